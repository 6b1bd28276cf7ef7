/*
 * Display helpers for the AOD screens: a cached high-text-contrast setting, dp/px conversion with
 * rounding, an orientation check, the display safe insets, and side-mode adjustments to an
 * activity's window and action bar.
 */
package com.huawei.aod.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.util.NoExtAPIException;
import com.huawei.android.view.ExtDisplaySizeUtilEx;
import com.huawei.android.view.WindowManagerEx;

public class DisplayUtil {
    private static final String TAG = "DisplayUtil";
    private static final String HIGH_TEXT_CONTRAST_ENABLED = "high_text_contrast_enabled";

    /**
     * Cached value of the secure setting. It is read once and reused until setInitializedToFalse
     * clears sIsInitialized.
     */
    private static boolean sIsHighTextContrast = false;
    private static boolean sIsInitialized = false;

    public static boolean isHighTextContrast(Context context) {
        if (!sIsInitialized) {
            int highTxtContrast = OsUtils.getSecurityInt(context, DisplayUtil.HIGH_TEXT_CONTRAST_ENABLED, 0);
            // Only a stored 1 counts as enabled; 0, the default when the setting is absent, or any
            // other value means disabled.
            sIsHighTextContrast = (1 == highTxtContrast);
            sIsInitialized = true;
        }
        return sIsHighTextContrast;
    }

    /**
     * The next isHighTextContrast call reads the setting again, so call this after the setting
     * changes.
     */
    public static void setInitializedToFalse() {
        sIsInitialized = false;
    }

    public static int px2dip(Context context, int pxValue) {
        if (context == null) {
            HwLog.error(TAG, "px2dip error: context is null");
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        HwLog.debug(TAG, "px2dip scale:" + scale);
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 50 px at
        // density 3.0 is 16.67 + 0.5 = 17.17, which becomes 17.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        if (context == null) {
            HwLog.error(TAG, "dp2px error: context is null");
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        HwLog.debug(TAG, "dp2px scale:" + scale);
        // Example: 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isLandScreen(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * get Display Safe Insets.
     *
     * @return Rect.
     */
    public static Rect getDisplaySafeInsets() {
        // If the extension API is missing, the result stays an empty Rect with all four insets
        // zero.
        Rect rect = new Rect();
        try {
            rect = ExtDisplaySizeUtilEx.getDisplaySafeInsets();
        } catch (NoExtAPIException e) {
            HwLog.error(TAG, "getDisplaySafeInsets -> NoExtAPIException .");
        }
        return rect;
    }

    public static void setDisplaySideMode(Activity activity) {
        if (activity == null) {
            HwLog.error(TAG, "setDisplaySideMode -> activity is null");
            return;
        }
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(winParams);
        // Mode 1 is passed to a LayoutParamsEx that wraps the window's current attributes.
        layoutParamsEx.setDisplaySideMode(1);
    }

    public static void setActionSideMode(Activity activity) {
        if (activity == null) {
            return;
        }
        View contentView = activity.getWindow().getDecorView();
        Rect rect = getDisplaySafeInsets();
        if (contentView != null) {
            // Finds the platform's action bar container by resource name. Its left and right
            // padding grow by the safe insets, converted from product-standard px to actual px,
            // and top and bottom stay as they are. Because the inset is added to the current
            // padding, each call adds it again.
            int id = activity.getResources().getIdentifier("action_bar_container", "id", "android");
            View actionBar = contentView.findViewById(id);
            if (actionBar != null) {
                actionBar.setPadding(actionBar.getPaddingLeft()
                        + MultiDpiUtil.productStandardPxToActualPx(activity, rect.left),
                        actionBar.getPaddingTop(), actionBar.getPaddingRight()
                                + MultiDpiUtil.productStandardPxToActualPx(activity, rect.right),
                        actionBar.getPaddingBottom());
            }
        }
    }
}
