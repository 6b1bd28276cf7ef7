// Stand-in for the vendor framework's ActionBarEx: an end (trailing) icon on a plain android.app.ActionBar.
package com.huawei.android.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

/**
 * Action bar extras.
 */
public class ActionBarEx {
    /**
     * Shows or hides a clickable icon at the end of the action bar. A null icon shows the
     * framework's default confirm icon.
     */
    public static void setEndIcon(ActionBar actionBar, boolean isVisible, Drawable icon,
            View.OnClickListener listener) {
        if (actionBar == null) {
            return;
        }
        if (!isVisible) {
            actionBar.setDisplayShowCustomEnabled(false);
            return;
        }
        ImageButton button = new ImageButton(actionBar.getThemedContext());
        if (icon != null) {
            button.setImageDrawable(icon);
        } else {
            button.setImageResource(android.R.drawable.ic_menu_save);
        }
        button.setBackground(null);
        button.setOnClickListener(listener);
        actionBar.setCustomView(button, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
