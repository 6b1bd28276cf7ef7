/*
 * Classifies the current or a given theme by its numeric type (5001, 5002, 5003) or by its name,
 * and notifies a wallpaper package when theme info changes. Each no-argument check re-reads the
 * chosen theme through ThemeParserUtils with the global context, then delegates to the matching
 * overload that takes a theme. A null theme makes every type and name check return false. Combined
 * checks such as up-down and full-screen are OR-ed unions of different subsets of the three type
 * checks.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.aod.theme.HwThemeInfo;

public class ADreamUtils {
    private static final String ACTION_CHANGE_THEME_INFO = "com.huawei.aod.action.CHANGE_THEME_INFO";

    private static final String BROADCAST_PERMISSION = "com.huawei.commonwallpaper.permission.RECEIVE_AOD_CHANGE";

    private static final String PACKAGE_NAME = "com.huawei.commonwallpaper";

    private static final String TAG = "ADreamUtils";

    /**
     * True when the theme's type is any of 5001, 5002 or 5003; a null theme gives false.
     */
    public static boolean isADreamStyle(HwThemeInfo info) {
        return isADreamStyle1(info) || isADreamStyle2(info) || isADreamStyle3(info);
    }

    /**
     * Each sub-check fetches the chosen theme again, so up to three lookups can happen.
     */
    public static boolean isADreamStyle() {
        return isADreamStyle1() || isADreamStyle2() || isADreamStyle3();
    }

    /**
     * 是否上下滑动动画
     */
    public static boolean isADreamUpDownStyle() {
        return isADreamStyle1() || isADreamStyle3();
    }

    public static boolean isADreamUpDownStyle(HwThemeInfo info) {
        return isADreamStyle1(info) || isADreamStyle3(info);
    }

    /**
     * 是否支持上下全屏
     */
    public static boolean isADreamFullScreenAniStyle() {
        // Covers types 5001 and 5002 but not 5003, unlike the up-down check, which covers 5001 and
        // 5003.
        return isADreamStyle1() || isADreamStyle2();
    }

    public static boolean isADreamStyle1(HwThemeInfo info) {
        if (info == null) {
            return false;
        }
        return 5001 == info.getType();
    }

    public static boolean isADreamStyle1() {
        return isADreamStyle1(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()));
    }

    public static boolean isADreamStyle2(HwThemeInfo info) {
        if (info == null) {
            return false;
        }
        return 5002 == info.getType();
    }

    public static boolean isADreamStyle2() {
        return isADreamStyle2(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()));
    }

    public static boolean isADreamStyle3(HwThemeInfo info) {
        if (info == null) {
            return false;
        }
        return 5003 == info.getType();
    }

    public static boolean isADreamStyle3() {
        return isADreamStyle3(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()));
    }

    /**
     * Whether the theme is the "snack" theme.
     */
    public static boolean isSidewaysStyle(HwThemeInfo info) {
        if (info == null) {
            return false;
        }
        return "snack".equals(info.getName());
    }

    /**
     * Whether the chosen theme is the "snack" theme.
     */
    public static boolean isSidewaysStyle() {
        return isSidewaysStyle(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()));
    }

    /**
     * Maps the chosen theme to 1 for type 5001 and 2 for type 5002. A 5003 theme, any other type
     * and no chosen theme all give 0.
     */
    public static int getFrameAnimOrientation() {
        int value = 0;
        if (isADreamStyle1()) {
            value = 1;
        } else if (isADreamStyle2()) {
            value = 2;
        }
        return value;
    }

    /**
     * Reads the secure setting "themeNameKey"; for example "changeClothes2" gives 2. A missing
     * setting (null) or any other text falls back to index 0.
     */
    public static int getBgChangeIndex() {
        int index = 0;
        String value = Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                "themeNameKey");
        if ("changeClothes0".equals(value)) {
            index = 0;
        } else if ("changeClothes1".equals(value)) {
            index = 1;
        } else if ("changeClothes2".equals(value)) {
            index = 2;
        }
        return index;
    }

    /**
     * A null context is only logged and nothing is sent.
     */
    public static void sendActionToLauncher(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "sendBroadcast failed");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_CHANGE_THEME_INFO);
        // Restricting the intent to one package makes the broadcast go only to that app.
        intent.setPackage(PACKAGE_NAME);

        // 发送广播
        context.sendBroadcast(intent, BROADCAST_PERMISSION);
        HwLog.info(TAG, "sendBroadcast to commonwallpaper");
    }

    /**
     * Tests a raw type code against the same three values the style checks use.
     */
    public static boolean isADreamType(int type) {
        return type == 5001 || type == 5002 || type == 5003;
    }
}
