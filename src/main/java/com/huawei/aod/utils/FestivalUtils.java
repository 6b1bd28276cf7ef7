/*
 * Static helpers for festival display. They check whether the product and the theme app allow
 * festival themes, set the festival switch's initial value, and map day keys to festival names.
 * They also record that the user left a festival theme for the day, and give the fixed folders
 * where festival themes are unpacked. FestivalStateManager uses getFestivalName and
 * getFestivalThemeDstPath to find today's theme, and reads the saved_trans_date opt-out that
 * recordApplyOtherStyle writes.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;

import java.util.Calendar;
import java.util.HashMap;

public class FestivalUtils {
    /**
     * Flag returned by isSupportFestivalProduct; while it is false, isSupportFestivalDisplay and
     * recordApplyOtherStyle stop early and setFestivalConfigValue sets the switch to 0.
     */
    private static final boolean IS_ENABLE_AOD_FESTIVAL = false;

    // "_" unified definition
    public static final String SHORT_DIVIDER_LINE = "_";

    private static final String SPLASH = "/";

    private static final String SUPPORT_AOD_SPECIALDAY = "theme_aod_festival_enable";

    private static final String THEME_APP_PACKAGE_NAME = "com.huawei.android.thememanager";

    private static final String TAG = "FestivalUtils";

    public static final String SYSTEMUI_INTERACTION = "com.android.systemui.doze.hwaodremote";

    public static final Uri SYSTEMUI_CONTENT_URI = Uri.parse("content://" + SYSTEMUI_INTERACTION);

    /**
     * Maps day keys to festival names: "0" to "23" name the solar terms, month.day keys such as
     * "8.15" name lunar-calendar festivals, and four-digit MMDD keys such as "1001" name
     * fixed-date days. Lookups need an exact string match.
     */
    private static final HashMap<String, String> LUNAR_FESTIVAL_NAME = new HashMap<>();

    /**
     * Switch value before anything has set it; setFestivalConfigValue fills in a default only when
     * it sees this.
     */
    private static final int USER_UNSET = -1;

    /**
     * True when bit 0x1000 of COLOR_AOD_TYPE is clear.
     */
    private static final boolean SUPPORT_AOD_FESTIVAL_CONFIG =
            (CommonUtils.COLOR_AOD_TYPE & 0x1000) == 0;

    /**
     * True when bit 0x2000 is clear; setFestivalConfigValue then defaults the switch to 1 instead
     * of 0.
     */
    private static final boolean SWITCH_AOD_FESTIVAL_CONFIG =
            (CommonUtils.COLOR_AOD_TYPE & 0x2000) == 0;

    static {
        LUNAR_FESTIVAL_NAME.put("0", "lesser_cold");
        LUNAR_FESTIVAL_NAME.put("1", "greater_cold");
        LUNAR_FESTIVAL_NAME.put("2", "beginning_of_spring");
        LUNAR_FESTIVAL_NAME.put("3", "rain_water");
        LUNAR_FESTIVAL_NAME.put("4", "waking_of_insects");
        LUNAR_FESTIVAL_NAME.put("5", "spring_equinox");
        LUNAR_FESTIVAL_NAME.put("6", "pure_brightness");
        LUNAR_FESTIVAL_NAME.put("7", "grain_rain");
        LUNAR_FESTIVAL_NAME.put("8", "beginning_of_summer");
        LUNAR_FESTIVAL_NAME.put("9", "lesser_fullness_of_grain");
        LUNAR_FESTIVAL_NAME.put("10", "grain_in_beard");
        LUNAR_FESTIVAL_NAME.put("11", "summer_solstice");
        LUNAR_FESTIVAL_NAME.put("12", "lesser_heat");
        LUNAR_FESTIVAL_NAME.put("13", "greater_heat");
        LUNAR_FESTIVAL_NAME.put("14", "beginning_of_autumn");
        LUNAR_FESTIVAL_NAME.put("15", "end_of_heat");
        LUNAR_FESTIVAL_NAME.put("16", "white_dew");
        LUNAR_FESTIVAL_NAME.put("17", "autumn_equinox");
        LUNAR_FESTIVAL_NAME.put("18", "cold_dew");
        LUNAR_FESTIVAL_NAME.put("19", "frosts_descent");
        LUNAR_FESTIVAL_NAME.put("20", "beginning_of_winter");
        LUNAR_FESTIVAL_NAME.put("21", "lesser_snow");
        LUNAR_FESTIVAL_NAME.put("22", "greater_snow");
        LUNAR_FESTIVAL_NAME.put("23", "winter_solstice");

        LUNAR_FESTIVAL_NAME.put("1.1", "spring_day");
        LUNAR_FESTIVAL_NAME.put("1.15", "lanterns");
        LUNAR_FESTIVAL_NAME.put("5.5", "dragon_boat");
        LUNAR_FESTIVAL_NAME.put("7.7", "qixi");
        LUNAR_FESTIVAL_NAME.put("8.15", "mid_autumn");
        LUNAR_FESTIVAL_NAME.put("9.9", "chongyang");
        LUNAR_FESTIVAL_NAME.put("12.8", "laba");
        LUNAR_FESTIVAL_NAME.put("12.30", "chuxi");

        LUNAR_FESTIVAL_NAME.put("0101", "new_years_day");
        LUNAR_FESTIVAL_NAME.put("0214", "valentine_day");
        LUNAR_FESTIVAL_NAME.put("0308", "women_day");
        LUNAR_FESTIVAL_NAME.put("0501", "labor_day");
        LUNAR_FESTIVAL_NAME.put("0504", "youth_day");
        LUNAR_FESTIVAL_NAME.put("0601", "children_day");
        LUNAR_FESTIVAL_NAME.put("0910", "teachers_day");
        LUNAR_FESTIVAL_NAME.put("1001", "national_day");
        LUNAR_FESTIVAL_NAME.put("1225", "christmas");
    }

    public static boolean isSupportFestivalProduct() {
        return IS_ENABLE_AOD_FESTIVAL;
    }

    private static boolean isSupportAodFestivalConfig() {
        return SUPPORT_AOD_FESTIVAL_CONFIG;
    }

    private static boolean isAodFestivalSwitchDefult() {
        return SWITCH_AOD_FESTIVAL_CONFIG;
    }

    private static boolean isSupportOnlineAod() {
        // True when the lowest bit of COLOR_AOD_TYPE is set.
        return (CommonUtils.COLOR_AOD_TYPE & 1) != 0;
    }

    /**
     * A null context or the product flag being off gives false before the theme app's metadata is
     * read.
     */
    public static boolean isSupportFestivalDisplay(Context context) {
        if (context == null) {
            return false;
        }

        if (!isSupportFestivalProduct()) {
            return false;
        }

        return isThemeAppSupportFestival(context);
    }

    public static boolean isThemeAppSupportFestival(Context context) {
        if (context == null) {
            return false;
        }

        return getMetaDataValue(context, THEME_APP_PACKAGE_NAME, SUPPORT_AOD_SPECIALDAY);
    }

    /**
     * Reads a boolean metadata entry from an installed package. It returns false for empty
     * arguments, a missing package manager, info or metadata bundle, metadata without the festival
     * key, or a package that is not installed.
     */
    private static boolean getMetaDataValue(Context context, String packageName,
            String metaDataKey) {
        try {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(metaDataKey)
                    || context == null) {
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                HwLog.info(TAG, "packageManager is null");
                return false;
            }

            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return false;
            }

            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                HwLog.info(TAG, "metadata is null");
                return false;
            }

            if (bundle.containsKey(SUPPORT_AOD_SPECIALDAY)) {
                HwLog.info(TAG, "metadata to boolean:" + bundle.getBoolean(metaDataKey));
                return bundle.getBoolean(metaDataKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            HwLog.error(TAG, "getTheme fail as package name not found");
        }
        return false;
    }

    /**
     * When the product supports festivals, a switch still at USER_UNSET becomes 1 or 0 from the
     * default bit, and a value already chosen is kept; otherwise the switch is set to 0.
     */
    public static void setFestivalConfigValue(Context context, AODPreferenceManager deskManager) {
        if (context == null || deskManager == null) {
            return;
        }

        if (isSupportFestivalProduct()) {
            if (deskManager.getFestivalSwitchState() == USER_UNSET) {
                if (isAodFestivalSwitchDefult()) {
                    deskManager.setFestivalSwitchState(1);
                } else {
                    deskManager.setFestivalSwitchState(0);
                }
            }
        } else {
            deskManager.setFestivalSwitchState(0);
        }
        HwLog.info(TAG,
                "aod festival switch init:" + deskManager.getFestivalSwitchState());
    }

    /**
     * Empty for null, empty or unknown keys, and callers treat empty as no festival. Example:
     * "5.5" gives "dragon_boat", while "5.6" gives empty.
     */
    public static String getFestivalName(String lunar) {
        if (TextUtils.isEmpty(lunar)) {
            return "";
        }
        return LUNAR_FESTIVAL_NAME.getOrDefault(lunar, "");
    }

    /**
     * A name is valid only if it is one of the table's values; containsValue scans every entry.
     */
    public static boolean checkFestivalNameValid(String festivalName) {
        if (TextUtils.isEmpty(festivalName)) {
            return false;
        }

        if (LUNAR_FESTIVAL_NAME.containsValue(festivalName)) {
            return true;
        }
        return false;
    }

    /**
     * If a festival theme is showing, this stores today's date, in the same underscore format
     * transFestivalTheme builds, and clears saved_style_name. transFestivalTheme then skips the
     * festival switch for the rest of that day.
     */
    public static void recordApplyOtherStyle(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "recordApplyOtherStyle context is null");
            return;
        }

        if (!isSupportFestivalDisplay(context)) {
            return;
        }

        HwThemeInfo currentTheme = ThemeParserUtils.getChosenThemeInfo(context);
        String styleName = currentTheme.getStyleName();
        String festivalName = currentTheme.getFestivalName();
        if (("onlineClock".equals(styleName)
                && !TextUtils.isEmpty(festivalName))) {
            Calendar calendar = Calendar.getInstance();
            String nowNewDate = calendar.get(Calendar.YEAR) + FestivalUtils.SHORT_DIVIDER_LINE
                    + (calendar.get(Calendar.MONTH) + 1) + FestivalUtils.SHORT_DIVIDER_LINE
                    + calendar.get(Calendar.DAY_OF_MONTH);
            OsUtils.putSecureString(context, "saved_trans_date", nowNewDate);
            OsUtils.putSecureString(context, "saved_style_name", "");
        }
    }

    /**
     * Folder a festival theme unpacks into, ending in a slash; FestivalStateManager also uses it
     * to check whether a cached theme is still valid.
     */
    public static String getFestivalThemeDstPath(String festivalName) {
        return "/data/user_de/0/com.huawei.aod/downloadfestivaltheme/" + festivalName + SPLASH;
    }

    /**
     * Drawable folder inside the same unpacked festival theme.
     */
    public static String getFestivalResDir(String festivalName) {
        return "/data/user_de/0/com.huawei.aod/downloadfestivaltheme/" + festivalName
                + "/res/drawable-xxhdpi/";
    }

    public static String getFestivalThemeZipPath() {
        return "/data/user_de/0/com.huawei.aod/downloadfestivaltheme/com.huawei.aod";
    }
}
