/*
 * Keeps the super-wallpaper state that this module learns from SystemUI, and talks to SystemUI
 * through a single content-provider URI. isFinishSuperWallpaper calls the provider's finishFakeAod
 * method. Only when the reply says the fake AOD is still running does it cache the animation
 * duration and the font-reverse flag in static fields. getSuperAnimDuration and
 * isFullAodSupportFontReverse return those fields, so they give 1000 and false, or the last cached
 * values, until such a reply arrives. notifySystemUIFakeAodReady sends enterAod, and
 * saveCurrentAodPosition writes the position to secure settings.
 */
package com.huawei.aod.doze.superwallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;

import java.io.File;

/**
 * SuperWallpaperUtils.
 */
public class SuperWallpaperUtils {
    /**
     * AOD_POSITION_X_SETTINGS_KEY.
     */
    public static final String AOD_POSITION_X_SETTINGS_KEY = "aod_PositionX";
    /**
     * AOD_POSITION_Y_SETTINGS_KEY.
     */
    public static final String AOD_POSITION_Y_SETTINGS_KEY = "aod_PositionY";
    /**
     * SYSTEMUI_CONTENT_URI.
     */
    public static final Uri SYSTEMUI_CONTENT_URI =
        Uri.parse("content://com.android.systemui.doze.hwaodremote");
    /**
     * Returned by getSuperAnimDuration until a positive duration arrives from SystemUI.
     */
    private static final int SUPERWALLPAPER_ANIM_DURATION_DEFAULT = 1000;
    private static final String TAG = "SuperWallpaperUtils";
    private static final String KEYGUARD_CLOCK_COLOR_BLACK = "KeyGuardClockColorBlack";
    private static final String CONFIG_DOZE_COMPONENT =
            "com.android.systemui/com.huawei.keyguard.doze.FakeDreamService";

    private static int sSuperWpAnimDuration = SUPERWALLPAPER_ANIM_DURATION_DEFAULT;
    private static boolean sIsFullAodSupportFontReverse = false;

    private SuperWallpaperUtils() {
    }

    /**
     * get superWallpaper anim duration.
     *
     * @return anim duration, default 1000ms
     */
    public static int getSuperAnimDuration(Context context) {
        return sSuperWpAnimDuration;
    }

    /**
     * check support fullAod font reverse.
     *
     * @return true supported font reverse
     */
    public static boolean isFullAodSupportFontReverse() {
        return sIsFullAodSupportFontReverse;
    }

    /**
     * 判断超级壁纸是否结束.
     *
     * @param context 上下文
     * @return true超级壁纸结束
     */
    public static boolean isFinishSuperWallpaper(Context context) {
        // Starts as finished, so a null context, a non-matching product, a null reply or a failed
        // call all report the super wallpaper as ended.
        boolean isFinishSuper = true;
        if (context != null && CommonUtils.isAodSuperPaperMatch(context)) {
            try {
                final Bundle bundle = context.getContentResolver()
                        .call(SYSTEMUI_CONTENT_URI, "finishFakeAod", "null", null);
                if (bundle != null) {
                    // A reply without the key also counts as finished; the duration and font flag
                    // are refreshed only while the fake AOD is still running.
                    isFinishSuper = bundle.getBoolean("finishFakeAod", true);
                    if (!isFinishSuper) {
                        // Bundle.getInt gives 0 for a missing key, which setSuperWpAnimDuration
                        // rejects, so the previous duration stays.
                        setSuperWpAnimDuration(bundle.getInt("animationDuration"));
                        sIsFullAodSupportFontReverse = bundle.getBoolean(KEYGUARD_CLOCK_COLOR_BLACK, false);
                    }
                }
            } catch (IllegalArgumentException e) {
                HwLog.error(TAG, "getContentResolverFailed");
            }
        }
        return isFinishSuper;
    }

    private static void setSuperWpAnimDuration(int superWpAnim) {
        // Only positive values are kept; for example 0 or -5 is logged, and the field keeps its
        // old value (1000 at start).
        if (superWpAnim > 0) {
            sSuperWpAnimDuration = superWpAnim;
        } else {
            HwLog.warn(TAG, "invalid superWpAnimDuration:" + superWpAnim);
        }
    }

    /**
     * 保存当前Aod位置.
     *
     * @param context 上下文
     * @param x x坐标
     * @param y y坐标
     */
    public static void saveCurrentAodPosition(Context context, int x, int y) {
        if (context == null) {
            return;
        }
        // The two coordinates are separate secure-settings entries written one after the other,
        // not as one unit.
        OsUtils.putSecurityInt(context, AOD_POSITION_X_SETTINGS_KEY, x);
        OsUtils.putSecurityInt(context, AOD_POSITION_Y_SETTINGS_KEY, y);
        HwLog.info(TAG, "saveCurrentAodPosition(" + x + "," + y + ")");
    }

    /**
     * Notify systemui that fake aod is ready.
     *
     * @param context context
     * @param file fake aod file, nothing is sent when null
     * @param isWalpaper value passed to systemui as call argument
     * @param extraData extra data passed to systemui
     */
    public static void notifySystemUIFakeAodReady(Context context, File file, int isWalpaper, Bundle extraData) {
        // The file only gates the call and is not sent; SystemUI receives isWalpaper as the string
        // argument and extraData as extras.
        if (context == null || file == null) {
            return;
        }
        try {
            context.getContentResolver()
                    .call(SYSTEMUI_CONTENT_URI, "enterAod", String.valueOf(isWalpaper), extraData);
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "getContentResolverFailed");
        }
    }

    /**
     * isSupportSuperWallpaper.
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isSupportSuperWallpaper(Context context) {
        if (context == null) {
            return false;
        }
        // On the sensor hub solution, support depends on the framework string config_dozeComponent
        // equalling CONFIG_DOZE_COMPONENT; otherwise it needs both the version check and the
        // super-wallpaper config.
        if (ApSolutionUtil.isSupportSensorHubSolution()) {
            Resources resources = context.getResources();
            String configDoze = resources
                    .getString(resources.getIdentifier("config_dozeComponent", "string", "android"));
            HwLog.info(TAG, "doze configDoze " + configDoze);
            if (configDoze != null && configDoze.equals(CONFIG_DOZE_COMPONENT)) {
                return true;
            }
        } else if (ApSolutionUtil.isVersionBiggerThanQ() && AodConfig.getSuperWallpaperConfig()) {
            return true;
        }
        return false;
    }
}
