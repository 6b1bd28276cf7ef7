package com.huawei.aod.screendisplay.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.UiUtils;

/**
 * screen info utils
 *
 */
public class ScreenUtil {
    public static final int SCREEN_OFF = 1;

    public static final int SCREEN_ON = 2;

    private static final int NOH_ACTIONBAR_WIDTH_DP = 368;

    /**
     * Cached after the first positive value; 0 means not read yet.
     */
    private static int sStatusBarHeight;

    /**
     * Starts as SCREEN_ON. setScreenState stores any int without checking that it is one of the
     * two constants.
     */
    private static int sScreenState = SCREEN_ON;

    private ScreenUtil() {
    }

    /**
     * get Status Bar Height.
     *
     * @param context application context
     * @return Status Bar Height
     */
    public static int getStatusBarHeight(Context context) {
        // Only a positive height is cached, so a lookup that gave 0 or less is tried again on the
        // next call.
        if (sStatusBarHeight > 0) {
            return sStatusBarHeight;
        }
        sStatusBarHeight = UiUtils.getStatusBarHeight(context);
        return sStatusBarHeight;
    }

    /**
     * get Action Bar Height.
     *
     * @param context application context
     * @return Action Bar Height
     */
    public static int getActionBarHeight(Context context) {
        return UiUtils.getActionBarHeight(context);
    }

    /**
     * set The Current Screen State.
     *
     * @param state {@link #SCREEN_ON}
     * or {@link #SCREEN_OFF}
     */
    public static void setScreenState(int state) {
        sScreenState = state;
    }

    /**
     * get The Current Screen State.
     *
     * @return {@link #SCREEN_ON}
     * or {@link #SCREEN_OFF}
     */
    public static int getScreenState() {
        return sScreenState;
    }

    /**
     * get Action Bar Width Of Noh.
     *
     * @param context application context
     * @return Action Bar Width Of Noh
     */
    public static int getNohActionBarWidth(Context context) {
        // Converts a fixed width of 368 dp to pixels for this context.
        return MultiDpiUtil.dp2ActualPx(context, NOH_ACTIONBAR_WIDTH_DP);
    }

    /**
     * get Screen Height.
     *
     * @param context application context
     * @return Screen Height
     */
    public static int getScreenHeight(Context context) {
        // Returns 0 instead of throwing when the context or window manager is missing, so 0 means
        // the height could not be read.
        if (context == null) {
            return 0;
        }

        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * get Screen Width.
     *
     * @param context application context
     * @return Screen Width
     */
    public static int getScreenWidth(Context context) {
        // Same null handling as getScreenHeight: 0 means the width could not be read.
        if (context == null) {
            return 0;
        }

        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * get Screen Density.
     *
     * @param context application context
     * @return Screen Density
     */
    public static float getScreenDensity(Context context) {
        // Unlike the size getters, this has no null check, so the context must not be null.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }
}
