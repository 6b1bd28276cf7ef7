/*
 * Shows toast messages in several styles: the platform default toast, a toast with a TextView
 * built in code, a toast using a named theme style, and a toast inflated from the app's toast
 * layout. Every method returns early, showing nothing, when the context or text is missing. The
 * Optional-returning methods hand back the shown Toast so callers can cancel it. showToast falls
 * back to the themed short toast when the layout cannot be inflated. A typeface given to
 * setTypeface is stored statically and applied only by the styled long toast.
 */
package com.huawei.aod.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.aod.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Optional;

/**
 * Toast工具类
 *
 */
public class ToastUtils {
    private static final int LINE_COUNT = 1;
    private static final int TOAST_MAX_LINES = 3;
    private static final int DEFAULT_VALUE = 0;
    private static final float TEXT_VIEW_WIDTH = 205;
    private static final String EMUI_TOAST_THEME = "androidhwext:style/Theme.Emui.Toast";
    private static Typeface sTypeface;

    private ToastUtils() {
        // Blocks instantiation, since all members are static.
        throw new UnsupportedOperationException();
    }

    /**
     * Null until setTypeface is called.
     */
    public static Typeface getTypeface() {
        return sTypeface;
    }

    /**
     * set Type Face
     *
     * @param typeface Typeface
     */
    public static void setTypeface(Typeface typeface) {
        sTypeface = typeface;
    }

    public static void showLongToast(Context context, String desc) {
        if (null == context || null == desc) {
            return;
        }
        Toast toast = Toast.makeText(context, desc, Toast.LENGTH_LONG);
        toast.setText(desc);
        toast.show();
    }

    public static void showLongToast(Context context, int tipResId) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, tipResId, Toast.LENGTH_LONG);
        toast.setText(tipResId);
        toast.show();
    }

    public static void showLongToast(Context context, String desc, int textColor, Drawable drawable, float textSize) {
        // The drawable is required because it becomes the text view's background.
        if (null == context || null == desc || null == drawable) {
            return;
        }
        TextView textView = new TextView(context);
        // The width is in pixels and is fixed at 205 on every device.
        textView.setWidth((int) TEXT_VIEW_WIDTH);
        textView.setTextColor(textColor);
        // textSize is read as raw pixels, not scaled units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackground(drawable);
        textView.setText(desc);

        if (null != sTypeface) {
            textView.setTypeface(sTypeface);
        }
        textView.setTypeface(ToastUtils.sTypeface);

        textView.setGravity(Gravity.CENTER);

        // Built with new Toast and a custom view instead of makeText, so the caller's colour, size
        // and background apply.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShortToast(Context context, String desc) {
        if (null == context || null == desc) {
            return;
        }
        Toast toast = Toast.makeText(context, desc, Toast.LENGTH_SHORT);
        toast.setText(desc);
        toast.show();
    }

    /**
     * show short toast with reasource id
     *
     * @param context  Context
     * @param tipResId tipResId
     */
    public static void showShortToast(Context context, int tipResId) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, tipResId, Toast.LENGTH_SHORT);
        toast.setText(tipResId);
        toast.show();
    }

    /**
     * Same as the styled long variant, but with a short duration and without the stored typeface.
     */
    public static void showShortToast(Context context,
                                      String desc, int textColor, Drawable drawable, float textSize) {
        if (null == context || null == desc || null == drawable) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setWidth((int) TEXT_VIEW_WIDTH);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackground(drawable);
        textView.setText(desc);
        textView.setGravity(Gravity.CENTER);

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * show short toast with desc and return toast instance
     *
     * @param context Context
     * @param desc    desc
     * @return optional toast
     */
    public static Optional<Toast> showShortToastReturnToast(Context context, String desc) {
        if (context == null || desc == null) {
            return Optional.empty();
        }
        // Resolves the style by its full resource name; getIdentifier returns 0 when no such style
        // exists.
        int styleId = context.getResources().getIdentifier(EMUI_TOAST_THEME, null, null);
        Context themeContext = new ContextThemeWrapper(context, styleId);
        Toast toast = Toast.makeText(themeContext, desc, Toast.LENGTH_SHORT);
        toast.show();
        return Optional.of(toast);
    }

    /**
     * 展示长Toast
     *
     * @param context    context
     * @param desc       内容
     * @param themeStyle 主题
     * @return optional toast
     */
    public static Optional<Toast> showLongToastReturnToast(Context context, String desc, String themeStyle) {
        // Unlike the short variant, this one also treats an empty string as missing text.
        if (context == null || TextUtils.isEmpty(desc)) {
            return Optional.empty();
        }
        String style = EMUI_TOAST_THEME;
        // A null or empty themeStyle falls back to the default toast style.
        if (!(TextUtils.isEmpty(themeStyle))) {
            style = themeStyle;
        }

        int styleId = context.getResources().getIdentifier(style, null, null);
        Context themeContext = new ContextThemeWrapper(context, styleId);
        Toast toast = Toast.makeText(themeContext, desc, Toast.LENGTH_LONG);
        toast.show();
        return Optional.of(toast);
    }


    /**
     * showToastReturnToast
     *
     * @param context  Context
     * @param desc     desc
     * @param duration duration
     * @return optional toast
     */
    public static Optional<Toast> showToastReturnToast(Context context, String desc, int duration) {
        if (context == null || TextUtils.isEmpty(desc)) {
            return Optional.empty();
        }
        // duration is passed straight to the platform, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, desc, duration);
        toast.setText(desc);
        toast.show();
        return Optional.of(toast);
    }

    /**
     * Display text toast
     *
     * @param context  Context
     * @param desc     desc
     * @param duration duration
     * @return optional toast
     */
    public static Optional<Toast> showToast(Context context, String desc, int duration) {
        if (context == null || desc == null) {
            return Optional.empty();
        }
        Optional<Toast> optionalToast = initToast(context, desc);
        if (optionalToast.isPresent()) {
            Toast toast = optionalToast.get();

            // Any duration other than LENGTH_LONG, including a custom value, becomes LENGTH_SHORT.
            if (duration == Toast.LENGTH_LONG) {
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            toast.show();
            return Optional.of(toast);
        }
        return showShortToastReturnToast(context, desc);
    }

    private static Optional<Toast> initToast(Context context, String desc) {
        if (context == null || desc == null) {
            return Optional.empty();
        }
        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without a LayoutInflater it returns the themed short toast, which has already been
        // shown.
        if (!(systemService instanceof LayoutInflater)) {
            return showShortToastReturnToast(context, desc);
        }
        LayoutInflater inflater = (LayoutInflater) systemService;
        // Inflated with no parent because the toast owns the view.
        @SuppressLint("InflateParams") View toastView = inflater.inflate(R.layout.toast_layout, null);
        View textView = toastView.findViewById(R.id.toast_text_view);
        // Text, width and centring are set only when the view with this id is an HwTextView;
        // otherwise the toast shows the layout as inflated.
        if (textView instanceof HwTextView) {
            HwTextView hwTextView = (HwTextView) textView;
            hwTextView.setMaxWidth((int) TEXT_VIEW_WIDTH);
            hwTextView.setText(desc);
            hwTextView.setGravity(Gravity.CENTER);
            // The line count is known only after layout, so the max-line check runs from a global
            // layout listener.
            hwTextView.getViewTreeObserver().addOnGlobalLayoutListener(() -> setMaxLines(hwTextView));
        }
        Toast toast = new Toast(context);
        toast.setView(toastView);
        return Optional.of(toast);
    }

    private static void setMaxLines(HwTextView hwTextView) {
        if (hwTextView == null) {
            return;
        }
        Layout layout = hwTextView.getLayout();
        if (layout == null) {
            return;
        }
        int lineCount = hwTextView.getLineCount();
        if (lineCount > DEFAULT_VALUE && layout.getEllipsisCount(lineCount - LINE_COUNT) > DEFAULT_VALUE) {
            hwTextView.setMaxLines(TOAST_MAX_LINES);
        }
    }
}
