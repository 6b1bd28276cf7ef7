/*
 * LinearLayout that, when DisplayUtil.isLandScreen is false, adds the display's left and right
 * safe insets to its own horizontal padding once inflation finishes.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.MultiDpiUtil;

public class HwLinearLayout extends LinearLayout {
    public HwLinearLayout(Context context) {
        super(context);
    }

    public HwLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once per inflation and adds to the XML padding; insets are converted from product
        // standard pixels by MultiDpiUtil first.
        if (!DisplayUtil.isLandScreen(getContext())) {
            Rect rect = DisplayUtil.getDisplaySafeInsets();
            setPadding(getPaddingLeft() + MultiDpiUtil.productStandardPxToActualPx(getContext(), rect.left),
                    getPaddingTop(),
                    getPaddingRight() + MultiDpiUtil.productStandardPxToActualPx(getContext(), rect.right),
                    getPaddingBottom());
        }
    }
}
