/*
 * Selects, crops, darkens and caches the wallpaper bitmaps drawn behind full-screen
 * always-on-display styles, and sorts theme info by category and type to decide which styles count
 * as full screen. Bitmap work starts from a source path chosen by theme, fold state and product
 * checks. It then passes through cover-scaling center crops and darkening into cached files. A
 * cache counts as fresh when its wallpaper file's modification time still equals a copy kept in
 * the "full_screen_sp" shared preferences, so a save and a time sync must go together, as
 * saveFullScreenBitmap does, for getCropPressDarkBitmap to reuse the cache. The class also writes
 * secure settings for battery, full-screen, follow-keyguard and color-mode switches, computes
 * clock top offsets from notch or status bar height, counts turn-on tips, and notifies registered
 * wallpaper change callbacks.
 */
package com.huawei.aod.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.R;
import com.huawei.aod.algorithm.AodImgStyle;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.superwallpaper.SuperWallpaperUtils;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * full screen utils.
 */
public class FullScreenUtil {
    /**
     * AOD theme adreamStyle name key.
     */
    public static final String ADREAM_THEME_NAME_KEY = "themeNameKey";

    /**
     * Bare file names like these are joined to WALLPAPER_PATH_PREFIX to locate a wallpaper.
     * UNLOCK_WALLPAPER_0 and its fold and land variants also serve as the shared preference keys
     * under which their last modification times are stored.
     */
    public static final String ADREAM_WALLPAPER_0 = "home_wallpaper_dark.jpg";

    public static final String UNLOCK_WALLPAPER_0 = "unlock_wallpaper_0.jpg";

    public static final String UNLOCK_WALLPAPER_0_FOLD = "unlock_wallpaper_0_fold.jpg";

    public static final String UNLOCK_WALLPAPER_0_LAND = "unlock_wallpaper_0_land.jpg";

    /**
     * theme path.
     */
    public static final String THEME_PATH = File.separator + "data" + File.separator + "skin";

    /**
     * lock wallpaper path.
     */
    public static final String LOCK_WALLPAPER_PATH = THEME_PATH + File.separator + "wallpaper" + File.separator
            + "unlock_wallpaper_0.jpg";

    /**
     * default adream wallpaper path.
     */
    public static final String ADREAM_WALLPAPER_PATH_DEFAULT = THEME_PATH + File.separator + "wallpaper"
        + File.separator + "dayhome_wallpaper_dark.jpg";

    /**
     * preview's root path.
     */
    public static final String ADREAM_WALLPAPER_PATH = THEME_PATH + File.separator + "wallpaper";

    /**
     * Wallpaper local prefix path.
     */
    public static final String WALLPAPER_PATH_PREFIX = THEME_PATH + File.separator + "wallpaper" + File.separator;

    /**
     * lock wallpaper fold path.
     */
    public static final String LOCK_WALLPAPER_FOLD_PATH = THEME_PATH + File.separator + "wallpaper" + File.separator
            + "unlock_wallpaper_0_fold.jpg";

    /**
     * lock wallpaper land path.
     */
    public static final String LOCK_WALLPAPER_LAND_PATH = THEME_PATH + File.separator + "wallpaper" + File.separator
            + "unlock_wallpaper_0_land.jpg";

    /**
     * moving photo path.
     */
    public static final String MOVING_PHOTO_PATH = THEME_PATH + File.separator + "wallpaper" + File.separator
            + "moving_photo_wallpaper_0.jpg";

    /**
     * Source image for type 19 (isFullScreenForPreset): getOriginLockWallpaper decodes this file
     * instead of the lock wallpaper when that type is chosen.
     */
    private static final String PATH_FOR_FULLSCREEN_LONGTAKE =
            "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/dynamic_0.png";

    /**
     * aod image path.
     */
    public static final String PATH_FOR_SUPER_SYMBOL =
            "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/aod_image_0.jpg";

    /**
     * aod play interesting scene theme path.
     */
    public static final String PATH_FOR_INTERESTING_SCENE =
            "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/playTennis_top.jpg";

    /**
     * Fallback file name used when the WEATHER_NAME secure setting is unset while the chosen theme
     * type is 22. It is appended to the downloaded theme drawable directory.
     */
    private static final String DEFUALT_WEATHER_NAME = "aod_sunny_front.jpg";

    /**
     * handleBatteryNotificationAlpha sets the battery fill to 0.85 alpha while a charger is
     * plugged in and to 1.0 otherwise. The notification line on full-screen styles is always set
     * to 0.85.
     */
    private static final float BATTERY_ALPHA = 0.85f;

    private static final float BATTERY_ALPHA_COMMON = 1.0f;

    private static final float NOTIFICATION_ALPHA = 0.85f;

    private static final String TAG = "FullScreenUtil";

    /**
     * Private shared preferences file that holds wallpaper modification times keyed by bare
     * wallpaper file name. It also holds boolean flags such as "wallpaper_scale", read by
     * processWallpaperBackground.
     */
    private static final String FULL_SCREEN_SP = "full_screen_sp";

    public static final String FULL_SCREEN_BG_FILE_NAME = "full_screen_bitmap";

    public static final String FULL_SCREEN_BG_FILE_NAME_LAND = FULL_SCREEN_BG_FILE_NAME + "_land";

    /**
     * Directory of the darkened background caches. EXPAND_FILE_NAME, LAND_FILE_NAME and
     * FOLD_FILE_NAME are absolute paths built by appending the cache file names to it.
     */
    public static final String FULL_SCREEN_BITMAP_DIR = "/data/user_de/0/com.huawei.aod/bitmap/";

    public static final String EXPAND_FILE_NAME = FULL_SCREEN_BITMAP_DIR + FULL_SCREEN_BG_FILE_NAME;

    public static final String LAND_FILE_NAME = FULL_SCREEN_BITMAP_DIR + FULL_SCREEN_BG_FILE_NAME_LAND;

    public static final String FULL_SCREEN_BG_FILE_NAME_MIDDLE_HORIZONTAL = FULL_SCREEN_BG_FILE_NAME + "_middle_horizontal";

    public static final String FULL_SCREEN_BG_FILE_NAME_MIDDLE_VERTICAL = FULL_SCREEN_BG_FILE_NAME + "_middle_vertical";

    public static final String FULL_SCREEN_BG_FILE_NAME_FOLD = FULL_SCREEN_BG_FILE_NAME + "_fold";

    public static final String FOLD_FILE_NAME = FULL_SCREEN_BITMAP_DIR + FULL_SCREEN_BG_FILE_NAME_FOLD;

    public static final String FULL_SCREEN_BG_FILE_NAME_LAND_HORIZONTAL = FULL_SCREEN_BG_FILE_NAME + "_land_horizontal";

    public static final String FULL_SCREEN_BG_FILE_NAME_LAND_VERTICAL = FULL_SCREEN_BG_FILE_NAME + "_land_vertical";

    /**
     * Tolerance in milliseconds, the unit of File.lastModified. isSuperWallpaperKeyguard treats
     * the unfold and fold wallpapers as written together when their times differ by at most 3000.
     */
    private static final long WALLPAPER_MODIFY_OFFSET = 3000;

    private static final int BATTERY_SWITCH_OFF = 0;

    private static final int BATTERY_SWITCH_ON = 1;

    /**
     * Default used when reading the battery switch. A stored value still equal to -1 means the
     * setting was never written, which is how initAodBatterySwitchForOta decides whether to seed
     * it.
     */
    private static final int BATTERY_SWITCH_NOT_INITIAL = -1;

    /**
     * Secure setting that setFullScreenAodConfig writes as 1 or 0.
     */
    private static final String SETTING_KEY_FULL_SCREEN_AOD = "aod_full_screen_switch";

    private static final int FULL_SCREEN_SWITCH_OFF = 0;

    private static final int FULL_SCREEN_SWITCH_ON = 1;

    /**
     * Written 1 or 0 by setFollowKeyguardStyleConfig. notifyThemeForOneTake also forces it to 1
     * before calling the theme manager.
     */
    public static final String SETTING_KEY_FOLLOW_KEYGUARD_STYLE = "aod_follow_keyguard_switch";

    private static final int FOLLOW_KEYGUARD_SWITCH_OFF = 0;

    private static final int FOLLOW_KEYGUARD_SWITCH_ON = 1;

    private static final String SETTING_KEY_AOD_BATTERY_SWITCH = "aod_battery_switch";

    /**
     * check isSuperWallpaper or isPicAlbumTheme.
     */
    public static final String IS_SUPER_WALLPAPER_KEYGUARD = "isSuperWallpaperKeyguard";

    /**
     * Secure key that isPicAlbumTheme rewrites on every call to mirror whether the land wallpaper
     * exists.
     */
    public static final String IS_PIC_ALBUM_THEME = "isPicAlbumTheme";

    /**
     * Listeners run by notifyWallpaperChange. A copy-on-write list lets callbacks be registered or
     * unregistered while a notification is iterating, without a ConcurrentModificationException.
     */
    private static List<WallpaperChangeCallback> sWallpaperChangeCallbacks = new CopyOnWriteArrayList<>();

    private static final String PACKAGE_NAME = "package_name";

    private static final String AOD_PACKAGE_NAME = "com.huawei.aod";

    /**
     * Content provider URI and method name used by notifyThemeForOneTake, which puts this app's
     * package name in the extras Bundle under the "package_name" key.
     */
    private static final String THEME_MANAGER_PROVIDER
            = "content://com.huawei.android.thememanager.SettingsPreviewContentProvider";

    private static final String METHOD_CALL_LIVE_WALLPAPER_ENGINE
            = "call_liveWallpaperEngine";

    private static final String WEATHER_NAME_KEY = "WEATHER_NAME";

    /**
     * Separate preferences file and key for the turn-on tips counter, kept apart from
     * FULL_SCREEN_SP.
     */
    private static final String AOD_TURN_ON_TIPS = "aod_turn_on_tips";

    private static final String AOD_TURN_ON_TIPS_COUNT = "aod_turn_on_tips_count";

    /**
     * Upper bound for the turn-on tips counter. increaseAodTurnOnScreenTipsCount stops
     * incrementing at 3, and shouldShowAodTurnOnScreenTips returns false once the count reaches
     * it.
     */
    private static final int AOD_TURN_ON_TIPS_COUNT_LIMIT = 3;

    /**
     * Read once when the class loads, with an empty string as the default when the property is
     * absent. An empty value sends both base top calculations to the status bar height instead of
     * the notch height.
     */
    private static final String NOTCH_SIZE = SystemPropertiesEx.get("ro.config.hw_notch_size", "");

    /**
     * Keys read from each entry of preview_config.json by getADreamWallpaperPathFromJson: the
     * theme name to match and the relative image path.
     */
    private static final String A_DREAM_PREVIEW_TYPE_KEY = "type";

    private static final String A_DREAM_PREVIEW_PATH_KEY = "path";

    /**
     * Cached notch height parsed from NOTCH_SIZE. A value of 0 also means "not parsed yet", so a
     * property that parses to 0 or fails to parse is parsed again on every base top call.
     */
    private static int sNotchHeight = 0;

    private static final int HALF_DIVIDER = 2;

    private static final String AOD_DISPLAY_COLOR_MODE = "aod_display_color_mode";

    /**
     * Values written to the "aod_display_color_mode" secure setting by setAodDisplayColorMode. The
     * value is 7 when the source wallpaper is sRGB or its color space cannot be read, and 9
     * otherwise.
     */
    private static final int AOD_DIAPLAY_MODE_SRGB = 7;

    private static final int AOD_DISPLAY_MODE_P3 = 9;

    /**
     * aod theme and monitor lock wallpaper modify time.
     */
    public interface WallpaperChangeCallback {
        /**
         * callback.
         */
        void onWallpaperChanged();
    }

    /**
     * Private so that this static-only helper cannot be instantiated from outside.
     */
    private FullScreenUtil() {

    }

    /**
     * is full screen aod.
     *
     * @param info hwTheme info
     * @return is full screen aod
     */
    public static boolean isFullScreenAod(HwThemeInfo info) {
        // Null theme info counts as not full screen. Category 9 qualifies on its own whatever the
        // type; otherwise the type must be 2001 or one accepted by isFullScreenOnlineAod (19, 22
        // or a magazine type per MagazineThemeUtil).
        if (info == null) {
            return false;
        }

        return info.getCategory() == 9 || isFullScreenAodType(info.getType());
    }

    /**
     * is use full screen layout type.
     *
     * @param info hwTheme info
     * @return is full screen aod
     */
    public static boolean isUseFullScreenLayoutType(HwThemeInfo info) {
        // Broader than isFullScreenAod in one way and narrower in another: ADream styles also use
        // the full-screen layout, while magazine types do not qualify here unless their category
        // is 9.
        if (info == null) {
            return false;
        }

        return info.getCategory() == 9
                || info.getType() == 2001
                || isFullscreenLongTake(info.getType())
                || ADreamUtils.isADreamStyle(info);
    }

    /**
     * is full screen aod.
     *
     * @param type style type
     * @return is full screen aod
     */
    public static boolean isFullScreenAodType(int type) {
        // Checks only the type. Category 9 is tested separately by isFullScreenAod.
        return type == 2001 || isFullScreenOnlineAod(type);
    }

    /**
     * is full screen online aod.
     *
     * @param type style type
     * @return is full screen online aod
     */
    public static boolean isFullScreenOnlineAod(int type) {
        // Accepts the long-take types 19 and 22, plus whatever
        // MagazineThemeUtil.isFullScreenMagazineAod accepts.
        return isFullscreenLongTake(type) || MagazineThemeUtil.isFullScreenMagazineAod(type);
    }

    /**
     * is weather fullscreen longtake theme.
     *
     * @param info theme info
     * @return true is weather fullscreen longtake theme
     */
    public static boolean isWeatherFullscreenLongTake(HwThemeInfo info) {
        if (info == null) {
            HwLog.warn(TAG, "theme info is null");
            return false;
        }

        // Only type 22 matches, not 19. getCropPressDarkBitmap relies on this to send the theme
        // through getOriginLockWallpaper, whose type 22 branch decodes the image named by the
        // WEATHER_NAME setting.
        return info.getType() == 22;
    }

    /**
     * is full screen without digit bg.
     *
     * @param info theme info
     * @return true is full screen theme without digit background
     */
    public static boolean isFullScreenWithoutDigitBg(HwThemeInfo info) {
        if (info == null) {
            return false;
        }

        // A fixed list: category 9, or type 2001, 19, 22, 5001, 5002 or 5003. getFullScreenBaseTop
        // returns 0 for every theme outside this list, so adding a type here also moves its clock.
        return info.getCategory() == 9
                || info.getType() == 2001
                || info.getType() == 19
                || info.getType() == 22
                || info.getType() == 5001
                || info.getType() == 5002
                || info.getType() == 5003;
    }

    /**
     * add full screen theme.
     *
     * @param list    theme list
     * @param context theme context
     */
    public static void addFullScreenTheme(List<HwThemeInfo> list, Context context) {
        // A null list or context is logged and ignored. Nothing is added when CommonUtils reports
        // that full-screen AOD is unsupported on the device.
        if (list == null || context == null) {
            HwLog.warn(TAG, "addFullScreenTheme, param list is null");
            return;
        }

        if (!CommonUtils.isSupportFullScreenAod()) {
            return;
        }

        // The appended entry uses category 9 and type 2001, so isFullScreenAod,
        // isUseFullScreenLayoutType and isFullScreenWithoutDigitBg all return true for it. It is
        // marked preset, is not chosen by default, and shows battery and date.
        HwThemeInfo info = new HwThemeInfo();
        info.setCategory(9);
        info.setType(2001);
        info.setName("digitclock");
        info.setStyleName("fullScreenPress");
        info.setFontColor(AodConfig.getAodThemeFontColor(context));
        info.setPreseated(true);
        info.setDefaultChosen(false);
        info.setShowBattery(true);
        info.setShowDate(true);
        list.add(info);
    }

    /**
     * get advanced signal full screen clock y position.
     *
     * @param context context
     * @param info    info
     * @return advanced signal full screen clock y position
     */
    public static int getFullScreenBaseTop(Context context, HwThemeInfo info) {
        // The result is in pixels: a base height plus a dimension resource picked by font style
        // and screen. A null context, or a theme outside isFullScreenWithoutDigitBg, yields 0.
        if (context == null) {
            HwLog.error(TAG, "getFullScreenBaseTop, context is null");
            return 0;
        }
        if (!FullScreenUtil.isFullScreenWithoutDigitBg(info)) {
            return 0;
        }

        int statusBarHeight;
        // When the notch property is set, the notch height replaces the status bar height. For
        // example, NOTCH_SIZE "1080,90,0,0" with a 300 px dimension gives 90 + 300 = 390.
        if (!NOTCH_SIZE.equals("")) {
            if (sNotchHeight == 0) {
                parseNotchSize();
            }

            statusBarHeight = sNotchHeight;
        } else {
            statusBarHeight = UiUtils.getStatusBarHeight(context);
        }
        final int baseTop;

        // Branch order matters: the font check wins over the vertical big bold check, so a theme
        // that is both gets the font-specific dimension. In the default branch, the dual resource
        // is used only when isUseSpecialClockNum is false as well.
        if (UiUtils.isUseUdFont(info)) {
            baseTop = MultiDpiUtil.isDual(context) ? R.dimen.full_screen_dual_base_top_rs
                    : getSingleFullScreenUDBaseTopRsId(info);
        } else if (BigBoldUtil.isVerticalClockStyle(info)) {
            baseTop = R.dimen.full_screen_base_top_vertical_big_bold;
        } else {
            boolean isSupportDualSuperSymbol = MultiDpiUtil.isDual(context) && !CommonUtils.isUseSpecialClockNum();
            baseTop = isSupportDualSuperSymbol ? R.dimen.full_screen_dual_base_top : R.dimen.full_screen_base_top;
        }
        return statusBarHeight + context.getResources().getDimensionPixelSize(baseTop);
    }

    /**
     * Picks the single-screen dimension for the font branch. Type 2001 on an ABC product is
     * checked first, then the ultimate product with a vertical or horizontal variant, and the
     * general resource covers everything else.
     */
    private static int getSingleFullScreenUDBaseTopRsId(HwThemeInfo info) {
        if (info.getType() == 2001 && CommonUtils.isABCProduct()) {
            return R.dimen.full_screen_single_base_top_rs_porsche;
        } else if (CoverCfg.isUltimateProduct()) {
            return BigBoldUtil.isVerticalClockStyle(info)
                    ? R.dimen.full_screen_base_top_big_bold_vertical_ud
                    : R.dimen.full_screen_base_top_big_bold_horizontal_ud;
        } else {
            return R.dimen.full_screen_base_top_rs;
        }
    }

    /**
     * get adream full screen base top y position.
     *
     * @param context context
     * @return adream full screen clock y position
     */
    public static int getADreamFullScreenBaseTop(Context context) {
        // Uses the same notch-or-status-bar height as getFullScreenBaseTop but has no theme check.
        // It adds the dream dimension for dual or single screens.
        if (context == null) {
            HwLog.error(TAG, "getADreamFullScreenBaseTop, context is null");
            return 0;
        }

        int statusBarHeight;
        if (!NOTCH_SIZE.equals("")) {
            if (sNotchHeight == 0) {
                parseNotchSize();
            }

            statusBarHeight = sNotchHeight;
        } else {
            statusBarHeight = UiUtils.getStatusBarHeight(context);
        }
        int baseTop = MultiDpiUtil.isDual(context) ? R.dimen.dream_dual_base_top : R.dimen.dream_base_top;
        return statusBarHeight + context.getResources().getDimensionPixelSize(baseTop);
    }

    /**
     * get adream normal theme clock y position.
     *
     * @param context context
     * @return adream normal theme clock y position
     */
    public static int getADreamBaseTop(Context context) {
        // Delegates, so normal and full-screen ADream themes share one clock top.
        return getADreamFullScreenBaseTop(context);
    }

    /**
     * get adream aod clock y position.
     *
     * @param context context
     * @return adream aod clock y position
     */
    public static int getADreamAodBaseTop(Context context) {
        // Computed in raw pixels from the real screen height, not from a resource. For example,
        // height 2400 gives 106 + 200 = 306, and a non-dual screen adds 26 for 332. Integer
        // division drops any remainder of height / 12.
        int height = ScreenParaUtils.getRealScreenHeight();
        int baseTop = 106 + height / 12;
        if (!MultiDpiUtil.isDual(context)) {
            baseTop += 26;
        }

        return baseTop;
    }

    /**
     * Parses only while the cached height is still 0; a successful non-zero parse makes later
     * calls return at once.
     */
    private static void parseNotchSize() {
        if (sNotchHeight != 0) {
            return;
        }

        if (TextUtils.isEmpty(NOTCH_SIZE)) {
            return;
        }

        try {
            // Only a value with exactly four comma-separated fields is used, and its second field
            // becomes the height, so "1080,90,0,0" yields 90. Any other field count leaves
            // sNotchHeight at 0. A non-numeric second field is logged and also leaves it at 0.
            String[] sizeStr = NOTCH_SIZE.split(",");
            if (sizeStr.length == 4) {
                sNotchHeight = Integer.parseInt(sizeStr[1]);
            }
        } catch (PatternSyntaxException | NumberFormatException exception) {
            HwLog.info(TAG, "parseNotchSize error");
        }
    }

    /**
     * put isShowBattery to settings.
     *
     * @param context context
     * @param info hwTheme info
     */
    public static void setAodBatterySwitch(Context context, HwThemeInfo info) {
        // Only full-screen themes write the battery switch; other themes leave the stored value
        // untouched. The theme's showBattery flag maps to 1 or 0.
        if (!isFullScreenAod(info)) {
            return;
        }

        int switchStatus = info.isShowBattery() ? BATTERY_SWITCH_ON : BATTERY_SWITCH_OFF;
        HwLog.info(TAG, "setAodBatterySwitch switchStatus:" + switchStatus);
        OsUtils.putSecurityInt(context, SETTING_KEY_AOD_BATTERY_SWITCH, switchStatus);
    }

    /**
     * ota时如果设置电池开关还是默认值，则设置一次电池开关.
     * @param context 上下文
     * @param info 锁屏风格
     */
    public static void initAodBatterySwitchForOta(Context context, HwThemeInfo info) {
        if (!isFullScreenAod(info)) {
            return;
        }

        // 如果电池开关不是默认值，说明升级前有设置过，则直接返回
        boolean isBatterySwitchNotInit = OsUtils.getSecurityInt(
            context, SETTING_KEY_AOD_BATTERY_SWITCH, BATTERY_SWITCH_NOT_INITIAL) == BATTERY_SWITCH_NOT_INITIAL;
        if (!isBatterySwitchNotInit) {
            return;
        }

        // The stored theme extras are deserialized before they are read. A style with no extra
        // entry, or whose extra reports false, seeds the switch as off.
        SerializeUtil.deSerialize(false, false);
        Map<String, ThemeInfoExtra> itemExtras = SerializeUtil.getItemExtras();
        ThemeInfoExtra extra = itemExtras.get(info.getStyleName());
        // The Optional chain turns a missing extra into false instead of a null dereference.
        int switchStatus = Optional.ofNullable(extra)
                .map(ThemeInfoExtra::isShowBatteryAndNotification)
                .orElse(false) ? BATTERY_SWITCH_ON : BATTERY_SWITCH_OFF;
        HwLog.info(TAG, "initAodBatterySwitchForOta switchStatus:" + switchStatus);
        OsUtils.putSecurityInt(context, SETTING_KEY_AOD_BATTERY_SWITCH, switchStatus);
    }

    /**
     * 设置锁屏风格.
     * @param info 锁屏风格
     */
    public static void setFullScreenAodConfig(HwThemeInfo info, Context context) {
        // Starts off and turns on for full-screen, hollow-out or ADream styles. info must be
        // non-null, because its type is read for the log line.
        int switchStatus = FULL_SCREEN_SWITCH_OFF;
        if (isFullScreenAod(info)
            || HollowOutUtils.isHollowOutStyle(info)
            || ADreamUtils.isADreamStyle(info)) {
            switchStatus = FULL_SCREEN_SWITCH_ON;
        }
        HwLog.info(TAG, "setFullScreenAodConfig theme type:" + info.getType() + ", switchStatus:" + switchStatus);
        OsUtils.putSecurityInt(context, SETTING_KEY_FULL_SCREEN_AOD, switchStatus);
    }

    /**
     * set aod follow keyguard style config.
     * @param info info
     * @param context context
     */
    public static void setFollowKeyguardStyleConfig(HwThemeInfo info, Context context) {
        // The written value also depends on screen type and the global AOD switch through
        // isFollowKeyguardStyle, not only on the theme.
        int switchStatus = isFollowKeyguardStyle(info) ? FOLLOW_KEYGUARD_SWITCH_ON : FOLLOW_KEYGUARD_SWITCH_OFF;
        HwLog.info(TAG, "setFollowKeyguardStyleConfig switchStatus is " + switchStatus);
        OsUtils.putSecurityInt(context, SETTING_KEY_FOLLOW_KEYGUARD_STYLE, switchStatus);
    }

    /**
     * True only for the "fullScreenPress" or "hollowOutClock" style names, and only when the theme
     * is non-null, the screen is not a large foldable and the global AOD switch is open. The
     * checks run in that order, and the first failure returns false.
     */
    private static boolean isFollowKeyguardStyle(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.warn(TAG, "isFollowKeyguardStyle themeInfo is null");
            return false;
        }
        if (ScreenParaUtils.isLargeFoldableScreen()) {
            HwLog.info(TAG, "isFollowKeyguardStyle isLargeFoldableScreen");
            return false;
        }
        // The global switch is read through the AodStateManager instance for the global context,
        // not through a context passed by the caller.
        boolean isAodGlobalSwitchOpen = AodStateManager
            .getInstance(GlobalContext.getContext()).isAodGlobalSwitchOpen();
        if (!isAodGlobalSwitchOpen) {
            HwLog.info(TAG, "isAodGlobalSwitchOpen is false");
            return false;
        }
        String style = themeInfo.getStyleName();
        HwLog.info(TAG, "isFollowKeyguardStyle style name is " + style);
        return "fullScreenPress".equals(style)
            || "hollowOutClock".equals(style);
    }

    /**
     * Decodes the source that getOriginLockWallpaper chooses for the currently chosen theme type,
     * then center-crops it to the screen. Returns null when decoding fails or the path is empty.
     * No darkening happens here.
     */
    private static Bitmap getCropWallpaper(boolean isPhysicalRealScreen, String lockWallpaperPath) {
        Context context = GlobalContext.getContext();
        int chosenThemeInfoType = ThemeParserUtils.getChosenThemeInfoType(context);
        Bitmap originLockWallpaper = getOriginLockWallpaper(
                isPhysicalRealScreen, lockWallpaperPath, chosenThemeInfoType);

        if (originLockWallpaper == null) {
            HwLog.error(TAG, "originLockWallpaper is null");
            return null;
        }

        return cropBitmapForFullScreen(originLockWallpaper, isPhysicalRealScreen);
    }

    private static Bitmap getOriginLockWallpaper(boolean isPhysicalRealScreen, String lockWallpaperPath,
                                                 int chosenThemeInfoType) {
        // An empty path returns null before any lookup. Otherwise the passed path is kept only for
        // the moving photo case, or for a super wallpaper keyguard in the last branch. Every other
        // branch replaces it with a theme- or device-specific file, and the first matching branch
        // wins.
        if (TextUtils.isEmpty(lockWallpaperPath)) {
            return null;
        }
        HwLog.info(TAG, "isPhysicalRealScreen=" + isPhysicalRealScreen + ", " +
                "chosenThemeInfo=" + chosenThemeInfoType);
        String styleName = OsUtils.getSecureString(GlobalContext.getContext(), "style_name");
        String filePath;
        if (MOVING_PHOTO_PATH.equals(lockWallpaperPath)) {
            filePath = lockWallpaperPath;
        } else if (chosenThemeInfoType == 22) {
            // Type 22 takes the image name from the WEATHER_NAME secure setting, defaulting to
            // DEFUALT_WEATHER_NAME, inside the downloaded theme drawable directory.
            String name = OsUtils.getSecureString(GlobalContext.getContext(),
                    WEATHER_NAME_KEY, DEFUALT_WEATHER_NAME);
            filePath = "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/" + name;
        } else if (CommonUtils.isSuperSymbolTheme() || CommonUtils.isStickerTheme()) {
            // Super symbol and sticker themes get their file from SymbolStickFoldThemeUtil, using
            // the "style_name" secure string read above.
            filePath = SymbolStickFoldThemeUtil.getFilePathForSymbolStickerTheme(styleName);
        } else if (CommonUtils.isADreamGeometryTheme()) {
            filePath = SymbolStickFoldThemeUtil.getFilePathForADream();
        } else if (isFullScreenForPreset(chosenThemeInfoType)) {
            filePath = PATH_FOR_FULLSCREEN_LONGTAKE;
        } else if (CommonUtils.isABCProduct()) {
            // ABC products choose the wallpaper by the current fold display mode through
            // ABCProductUtils.
            int mode = HwFoldScreenManagerEx.getDisplayMode();
            filePath = ABCProductUtils.getWallpaperPath(mode);
        } else if (CommonUtils.isSupportExtraWallpaper(GlobalContext.getContext())) {
            // get fold or unfold wallpaper
            String wallpaperName = isFoldState() ? FullScreenUtil.UNLOCK_WALLPAPER_0_FOLD :
                    FullScreenUtil.UNLOCK_WALLPAPER_0;
            // Extra wallpaper devices choose between the fold and unfold wallpaper by the live
            // fold state.
            filePath = FullScreenUtil.WALLPAPER_PATH_PREFIX + wallpaperName;
        } else {
            // super wallpaper keeps the given path, otherwise use unlock_wallpaper_0 path
            filePath = isSuperWallpaperKeyguard() ? lockWallpaperPath : LOCK_WALLPAPER_PATH;
        }
        HwLog.info(TAG, "getCropWallpaper decode filePath is " + filePath);
        long start = System.currentTimeMillis();
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // callers treat that as failure.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        HwLog.info(TAG, "decode origin lock wallpaper TOOK TIME: " + (System.currentTimeMillis() - start));
        return bitmap;
    }

    private static Bitmap getADreamCropWallpaper(Context context, boolean isPhysicalRealScreen) {
        String json = "";
        // A missing preview_config.json is logged and leaves json empty, so no theme entry can
        // match.
        File previewConfigFile =  new File(ADREAM_WALLPAPER_PATH + File.separator + "preview_config.json");
        try {
            json = getADreamJsonString(previewConfigFile);
        } catch (IOException e) {
            HwLog.error(TAG, "getADreamCropWallpaper IOException: json file not exist!");
        }

        String lockWallpaperPath = getADreamWallpaperPathFromJson(context, json);
        HwLog.info(TAG, "getADreamCropWallpaper decode filePath is " + lockWallpaperPath);
        Bitmap originLockWallpaper = BitmapFactory.decodeFile(lockWallpaperPath);

        if (originLockWallpaper == null) {
            HwLog.error(TAG, "originLockWallpaper is null");
            return null;
        }

        return cropBitmapForFullScreen(originLockWallpaper, isPhysicalRealScreen);
    }

    /**
     * Joins the file's lines without separators, which keeps JSON valid because line breaks there
     * are only whitespace. A missing file throws from the FileReader constructor, before the try
     * block, and the exception reaches the caller. Read errors inside the loop are only logged,
     * and the text read so far is returned.
     */
    private static String getADreamJsonString(File jsonFile) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        FileReader fileReader = new FileReader(jsonFile);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        String readString;
        try {
            while ((readString = bufferedReader.readLine()) != null) {
                stringBuilder.append(readString);
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getADreamJsonString IOException");
        } catch (Exception e) {
            HwLog.error(TAG, "getADreamJsonString Exception");
        } finally {
            bufferedReader.close();
            fileReader.close();
        }
        return stringBuilder.toString();
    }

    /**
     * get ADream wallpaper path from josn.
     * @param context  context
     * @param json jsonString
     * @return defaultFilePath
     */
    public static String getADreamWallpaperPathFromJson(Context context, String json) {
        // Empty input returns null. Entries are scanned in order, and the first whose "type"
        // equals the theme name secure setting wins, returning its "path" joined to the wallpaper
        // directory. No match, or a malformed array, returns ADREAM_WALLPAPER_PATH_DEFAULT. For
        // example, [{"type":"x","path":"a.jpg"}] with setting "x" gives
        // /data/skin/wallpaper/a.jpg.
        if (TextUtils.isEmpty(json)) {
            HwLog.warn(TAG, "getADreamWallpaperPathFromJson the jsonString is empty!");
            return null;
        }

        String themeList = OsUtils.getSecureString(context, ADREAM_THEME_NAME_KEY);
        String defaultFilePath = ADREAM_WALLPAPER_PATH_DEFAULT;
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // An entry without a type reads as an empty string, and equals against a null
                // setting is false, so such entries never match a missing setting.
                if (jsonObject.optString(A_DREAM_PREVIEW_TYPE_KEY).equals(themeList)) {
                    defaultFilePath = jsonObject.optString(A_DREAM_PREVIEW_PATH_KEY);
                    HwLog.info(TAG, "getADreamWallpaperPathFromJson: themeName matched, path: "
                            + ADREAM_WALLPAPER_PATH + File.separator + defaultFilePath);
                    return ADREAM_WALLPAPER_PATH + File.separator + defaultFilePath;
                }
            }
        } catch (JSONException e) {
            HwLog.warn(TAG, "getADreamWallpaperPathFromJson JSONException.");
        }
        HwLog.info(TAG, "getADreamWallpaperPathFromJson: themeName not matched, default path: "
                + defaultFilePath);
        return defaultFilePath;
    }

    /**
     * corp bitmap for full screen.
     *
     * @param originBitmap         original bitmap
     * @param isPhysicalRealScreen is physical real screen
     * @return corp result
     */
    public static Bitmap cropBitmapForFullScreen(Bitmap originBitmap, boolean isPhysicalRealScreen) {
        // Delegates with isNeedLarge false, which keeps the emoji picture no-crop shortcut active.
        return cropBitmapForFullScreen(originBitmap, isPhysicalRealScreen, false);
    }

    /**
     * corp bitmap for full screen.
     *
     * @param originBitmap         original bitmap
     * @param isPhysicalRealScreen is physical real screen
     * @param isNeedLarge          is need large size
     * @return corp result
     */
    public static Bitmap cropBitmapForFullScreen(Bitmap originBitmap,
                                                 boolean isPhysicalRealScreen, boolean isNeedLarge) {
        // Emoji picture wallpapers skip cropping unless a large size is requested. This check
        // comes before the null check, so a null input is returned as null either way.
        if (CommonUtils.isEmojiPicWallpaper() && !isNeedLarge) {
            HwLog.info(TAG, "cropBitmapForFullScreen, do not crop");
            return originBitmap;
        }

        if (originBitmap == null) {
            HwLog.error(TAG, "cropBitmapForFullScreen, param bitmap is empty");
            return originBitmap;
        }

        // The target defaults to the real screen size from UiUtils. For physical real screens, the
        // width and height from ScreenParaUtils replace it.
        Point point = UiUtils.getScreenRealSize(GlobalContext.getContext());
        if (isPhysicalRealScreen) {
            point.x = ScreenParaUtils.getRealScreenWidth();
            point.y = ScreenParaUtils.getRealScreenHeight();
        }

        boolean isAbcProduct = CommonUtils.isABCProduct();
        int targetWidth = point.x;
        int targetHeight = point.y;

        // Large foldables read the full-screen width into targetHeight and the height into
        // targetWidth, then swap them back, except for ABC products at rotation 90 or 270, which
        // keep that crosswise pair. For example, a non-ABC 2200-wide, 2480-high full screen is
        // read as width 2480 and height 2200, then swapped to 2200 by 2480.
        if (ScreenParaUtils.isLargeFoldableScreen()) {
            targetHeight = isAbcProduct ? ABCProductUtils.getScreenWidth() : ScreenParaUtils.getPalauFullScreenWidth();
            targetWidth = isAbcProduct ? ABCProductUtils.getScreenHeight()
                    : ScreenParaUtils.getPalauFullScreenHeight();

            int rotate = RotationUtils.getCurrentRotation();
            boolean isAbcPortrait = isAbcProduct && (rotate == Surface.ROTATION_90 || rotate == Surface.ROTATION_270);
            if (isAbcPortrait) {
                HwLog.info(TAG, "cropBitmapForFullScreen vertical state, swap width and height...");
            } else {
                int temp = targetWidth;
                targetWidth = targetHeight;
                targetHeight = temp;
            }

            // A large request replaces the size with getLargeFoldableScreenSize, discarding the
            // swap above.
            if (isNeedLarge) {
                Point size = getLargeFoldableScreenSize(isAbcProduct);
                targetWidth = size.x;
                targetHeight = size.y;
            }
        }

        return cropBitmap(originBitmap, targetWidth, targetHeight);
    }

    /**
     * crop bitmap.
     *
     * @param source       source bitmap
     * @param targetWidth  target width
     * @param targetHeight target height
     * @return bitmap size match target
     */
    public static Bitmap cropBitmap(Bitmap source, int targetWidth, int targetHeight) {
        // Cover-style crop: scales by the larger of the two ratios so the image fills the target
        // in both directions, then takes the centered target-size region. For example, 1080 by
        // 1920 into 1200 by 2400 gives ratios 1.111 and 1.25 and scale 1.25, so the bitmap becomes
        // 1350 by 2400 and the crop starts at x 75, y 0.
        if (source == null) {
            HwLog.error(TAG, "cropBitmap source is null");
            return null;
        }

        HwLog.info(TAG, "cropBitmap targetWidth:" + targetWidth + ",targetHeight:" + targetHeight);
        int bitmapWidth = source.getWidth();
        int bitmapHeight = source.getHeight();
        HwLog.info(TAG, "cropBitmap bitmapWidth:" + bitmapWidth + ",bitmapHeight:" + bitmapHeight);
        // An exact size match returns the same source object, so a caller cannot assume a new
        // bitmap came back when deciding what to recycle.
        if (targetWidth == bitmapWidth && targetHeight == bitmapHeight) {
            HwLog.info(TAG, "cropBitmap width and height match, no need crop");
            return source;
        }

        float widthScale = (float) targetWidth / bitmapWidth;
        float heightScale = (float) targetHeight / bitmapHeight;
        float maxScale = Math.max(widthScale, heightScale);
        Matrix matrix = new Matrix();
        matrix.postScale(maxScale, maxScale);
        // Scaling is filtered. The crop offsets use the scaled bitmap's size, not the source size.
        Bitmap wallPaperBmp = Bitmap.createBitmap(
                source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        return Bitmap.createBitmap(wallPaperBmp,
                (wallPaperBmp.getWidth() - targetWidth) / 2,
                (wallPaperBmp.getHeight() - targetHeight) / 2,
                targetWidth, targetHeight);
    }

    /**
     * crop scaled bitmap for full screen.
     *
     * @param originBitmap original bitmap
     * @return crop result
     */
    public static Bitmap cropScaledBitmapForFullScreen(Bitmap originBitmap) {
        // Null input is returned as is. Targets come from the ABC screen size, swapped at rotation
        // 90 or 270, then scaled 10 percent past the cover scale.
        if (originBitmap == null) {
            HwLog.error(TAG, "cropScaledBitmapForFullScreen, param bitmap is empty");
            return originBitmap;
        }

        int targetWidth = ABCProductUtils.getScreenWidth();
        int targetHeight = ABCProductUtils.getScreenHeight();
        boolean isPortrait =
                RotationUtils.getCurrentRotation() == Surface.ROTATION_90
                        || RotationUtils.getCurrentRotation() == Surface.ROTATION_270;
        if (isPortrait) {
            HwLog.info(TAG, "cropScaledBitmapForFullScreen vertical state, swap width and height...");
            int temp = targetWidth;
            targetWidth = targetHeight;
            targetHeight = temp;
        }

        return cropScaledBitmap(originBitmap, targetWidth, targetHeight, 1.1f);
    }

    /**
     * crop scaled bitmap.
     *
     * @param source       source bitmap
     * @param targetWidth  target width
     * @param targetHeight target height
     * @param scale        scale
     * @return bitmap size match target
     */
    public static Bitmap cropScaledBitmap(Bitmap source, int targetWidth, int targetHeight, float scale) {
        // Like cropBitmap, but the cover scale is multiplied by the given factor, so the center
        // crop drops more border and there is no same-size shortcut. For example, 1080 by 1920
        // into 1200 by 2400 at 1.1 gives scale 1.375, a 1485 by 2640 bitmap, and a crop from x
        // 142, y 120. The scaled intermediate is recycled before returning.
        if (source == null) {
            HwLog.error(TAG, "cropScaledBitmap source is null");
            return null;
        }

        HwLog.info(TAG, "cropScaledBitmap targetWidth:" + targetWidth + ",targetHeight:" + targetHeight);
        int bitmapWidth = source.getWidth();
        int bitmapHeight = source.getHeight();
        HwLog.info(TAG, "cropScaledBitmap bitmapWidth:" + bitmapWidth + ",bitmapHeight:" + bitmapHeight);
        float widthScale = (float) targetWidth / bitmapWidth;
        float heightScale = (float) targetHeight / bitmapHeight;
        float maxScale = Math.max(widthScale, heightScale) * scale;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(maxScale, maxScale);
        Bitmap wallPaperBmp = Bitmap.createBitmap(
                source, 0, 0, source.getWidth(), source.getHeight(), scaleMatrix, true);
        Bitmap resultWallPaperBmp = Bitmap.createBitmap(wallPaperBmp,
                (wallPaperBmp.getWidth() - targetWidth) / 2,
                (wallPaperBmp.getHeight() - targetHeight) / 2,
                targetWidth, targetHeight);
        wallPaperBmp.recycle();
        return resultWallPaperBmp;
    }

    /**
     * Full foldable screens use the full-screen size oriented by RotationUtils: width by height in
     * portrait, swapped otherwise. Other large foldables use the main screen size without regard
     * to rotation.
     */
    private static Point getLargeFoldableScreenSize(boolean isAbcProduct) {
        Point targetSize = new Point();
        if (ScreenParaUtils.isFullFoldableScreen()) {
            int fullScreenWidth = isAbcProduct ?
                    ABCProductUtils.getScreenWidth() : ScreenParaUtils.getPalauFullScreenWidth();
            int fullScreenHeight = isAbcProduct ?
                    ABCProductUtils.getScreenHeight() : ScreenParaUtils.getPalauFullScreenHeight();
            boolean isPortrait = RotationUtils.isCurrentPortrait();
            targetSize.x = isPortrait ? fullScreenWidth : fullScreenHeight;
            targetSize.y = isPortrait ? fullScreenHeight : fullScreenWidth;
        } else {
            targetSize.x = ScreenParaUtils.getPalauMainScreenWidth();
            targetSize.y = ScreenParaUtils.getPalauMainScreenHeight();
        }
        return targetSize;
    }

    /**
     * Compares the file's modification time with the value stored under the bare file name. A
     * missing file counts as modified. A time never stored reads as 0, so it differs and also
     * counts as modified; only exact equality counts as unchanged.
     */
    private static boolean isWallPaperModified(Context context, String wallpaperFile) {
        boolean isWallPaperModifyed = true;
        String name = WALLPAPER_PATH_PREFIX + wallpaperFile;
        File wallpaperFile1 = new File(name);
        // check wallpaper is exist
        if (!wallpaperFile1.exists()) {
            HwLog.error(TAG, "The lock screen wallpaper does not exist.");
            return true;
        }

        long modifiedTime = wallpaperFile1.lastModified();
        long lastModifyTime = getSpValue(context, wallpaperFile);
        if (lastModifyTime == modifiedTime) {
            isWallPaperModifyed = false;
        }
        HwLog.info(TAG, "isWallPaperModifyed, wallpaper changed : " + isWallPaperModifyed
                + ",modifiedTime=" + modifiedTime + ",name=" + wallpaperFile);
        return isWallPaperModifyed;
    }

    /**
     * process wallpaper background.
     *
     * @param context           context
     * @param isForceGetWallpaper is force get wallpaper
     */
    public static void processWallpaperBackground(Context context, boolean isForceGetWallpaper) {
        // A null context is ignored. The forced branch rebuilds the main darkened cache. The fold
        // and land block at the end runs on every call but saves only when forced.
        if (context == null) {
            HwLog.warn(TAG, "processWallpaperBackground, context is null");
            return;
        }

        // The "wallpaper_scale" flag in FULL_SCREEN_SP chooses cropScaledBitmapForFullScreen, with
        // its 1.1 factor, over the plain crop. It defaults to false.
        boolean isScaleWallpaper = getBooleanValue(context, "wallpaper_scale", false);
        HwLog.info(TAG, "processWallpaperBackground isSettingsProcess:"
            + isForceGetWallpaper + ", isScaleWallpaper:" + isScaleWallpaper);
        if (isForceGetWallpaper) {
            BitmapUtils.clearSdcardAodIcon(context);

            int chosenThemeInfoType =
                ThemeParserUtils.getChosenThemeInfoType(context);
            File movingPhotoFile = new File(MOVING_PHOTO_PATH);
            // The moving photo, when present, takes priority. Passing MOVING_PHOTO_PATH makes
            // getOriginLockWallpaper decode it directly instead of the theme-specific source.
            String filePath = movingPhotoFile.exists() ? MOVING_PHOTO_PATH : LOCK_WALLPAPER_PATH;
            Bitmap originLockWallpaper = getOriginLockWallpaper(true, filePath, chosenThemeInfoType);
            // The color mode is taken from the undarkened original before cropping, so it reflects
            // the source's color space. A failed decode records the sRGB value.
            setAodDisplayColorMode(originLockWallpaper, context);

            Bitmap wallPaperBmp = isScaleWallpaper
                ? cropScaledBitmapForFullScreen(originLockWallpaper)
                : cropBitmapForFullScreen(originLockWallpaper, true);
            if (wallPaperBmp == null) {
                HwLog.warn(TAG, "processWallpaperBackground cropWallpaper is null.");
                return;
            }
            // Long-take and ADream types keep their original brightness; every other type is
            // darkened before saving. This matches getDarkenedWallpaperBitmap, so cached and
            // freshly built backgrounds look alike.
            if (!isFullscreenLongTake(chosenThemeInfoType) && !ADreamUtils.isADreamType(chosenThemeInfoType)) {
                wallPaperBmp = AodImgStyle.imageDarkening(wallPaperBmp);
            }

            // The original is passed along because ABC products regenerate the other rotation
            // state from it.
            saveFullScreenBitmap(context, wallPaperBmp, originLockWallpaper, isScaleWallpaper);
            Optional.ofNullable(wallPaperBmp).ifPresent(Bitmap::recycle);
        }

        // Non-ABC sensor hub big fold products with an emoji picture wallpaper on a super
        // wallpaper keyguard also keep a fold cache, and a land cache for picture album themes.
        if (CommonUtils.isSensorHubBigFoldProduct() && !CommonUtils.isABCProduct()
                && CommonUtils.isEmojiPicWallpaper()
                && isSuperWallpaperKeyguard()) {
            processWallpaperBackground2(context, isForceGetWallpaper,
                LOCK_WALLPAPER_FOLD_PATH, UNLOCK_WALLPAPER_0_FOLD, FULL_SCREEN_BITMAP_DIR
                + FULL_SCREEN_BG_FILE_NAME_FOLD);
            if (isPicAlbumTheme()) {
                processWallpaperBackground2(context, isForceGetWallpaper,
                    LOCK_WALLPAPER_LAND_PATH, UNLOCK_WALLPAPER_0_LAND, FULL_SCREEN_BITMAP_DIR
                    + FULL_SCREEN_BG_FILE_NAME_LAND);
            }
        }
    }

    /**
     * A null bitmap or a missing color space falls back to the sRGB value.
     */
    private static void setAodDisplayColorMode(Bitmap originBitmap, Context context) {
        int colorMode = Optional.ofNullable(originBitmap)
                .map(Bitmap::getColorSpace)
                .map(ColorSpace::isSrgb)
                .map(isSrgb -> isSrgb ? AOD_DIAPLAY_MODE_SRGB : AOD_DISPLAY_MODE_P3)
                .orElse(AOD_DIAPLAY_MODE_SRGB);
        HwLog.info(TAG, "origin wallpaper color mode: " + colorMode);
        OsUtils.putSecurityInt(context, AOD_DISPLAY_COLOR_MODE, colorMode);
    }

    private static void saveFullScreenBitmap(Context context, Bitmap bgBitmap,
            Bitmap originBitmap, boolean isScaleWallpaper) {
        // The cache path and the wallpaper name both come from the same mode and product flags, so
        // the stored modification time belongs to the source that produced this cache.
        int mode = HwFoldScreenManagerEx.getDisplayMode();
        boolean isAbcProduct = CommonUtils.isABCProduct();

        boolean isSupportExtraWallpaper = CommonUtils.isSupportExtraWallpaper(context);
        int rotate = RotationUtils.getCurrentRotation();
        String bitmapName = getFullscreenBitmapSavePath(isAbcProduct, isSupportExtraWallpaper, mode, rotate);
        saveFullScreenBgCache(context, bgBitmap, bitmapName);

        String wallpaperName = getFullscreenWallpaperName(isAbcProduct, isSupportExtraWallpaper, mode);
        // This sync is what lets getCropPressDarkBitmap later see the wallpaper as unmodified and
        // reuse the cache.
        syncWallpaperModifyTime(context, wallpaperName);

        if (isAbcProduct) {
            generateOtherStateDarkenedBitmapForABC(mode, rotate, originBitmap, isScaleWallpaper);
        }

        if (CommonUtils.isSupportExtraWallpaper(context)) {
            generateExtraDarkenBitmap(context, mode);
        }
    }

    /**
     * ABC products defer to ABCProductUtils by mode and rotation. Extra wallpaper devices in fold
     * mode 2 use the fold cache, and all other cases use the expanded cache.
     */
    private static String getFullscreenBitmapSavePath(boolean isAbcProduct,
            boolean isSupportExtraWallpaper, int mode, int rotate) {
        if (isAbcProduct) {
            return ABCProductUtils.getFullScreenBitmapPath(mode, rotate);
        }

        if (isSupportExtraWallpaper && isFoldState(mode)) {
            return FOLD_FILE_NAME;
        }

        return EXPAND_FILE_NAME;
    }

    /**
     * Mirrors getFullscreenBitmapSavePath so that each cache path is paired with its source
     * wallpaper name.
     */
    private static String getFullscreenWallpaperName(boolean isAbcProduct, boolean isSupportExtraWallpaper, int mode) {
        if (isAbcProduct) {
            return ABCProductUtils.getWallpaperName(mode);
        }
        if (isSupportExtraWallpaper && isFoldState(mode)) {
            return FullScreenUtil.UNLOCK_WALLPAPER_0_FOLD;
        }

        return FullScreenUtil.UNLOCK_WALLPAPER_0;
    }

    /**
     * Builds the cache for the opposite fold state. If folded now, the unfold wallpaper goes into
     * the expanded cache; if unfolded now, the fold wallpaper goes into the fold cache. That
     * wallpaper's modification time is then synced, leaving both states fresh.
     */
    private static void generateExtraDarkenBitmap(Context context, int mode) {
        HwLog.info(TAG, "generateExtraDarkenBitmap start");
        boolean isFoldState = isFoldState(mode);
        String wallpaperName = isFoldState
                ? FullScreenUtil.UNLOCK_WALLPAPER_0
                : FullScreenUtil.UNLOCK_WALLPAPER_0_FOLD;
        String saveBitmapPath = isFoldState ? EXPAND_FILE_NAME : FOLD_FILE_NAME;
        HwLog.info(TAG, "generateExtraDarkenBitmap origin wallpaper name: " + wallpaperName);

        Bitmap originBitmap = BitmapFactory.decodeFile(WALLPAPER_PATH_PREFIX + wallpaperName);
        if (originBitmap == null) {
            HwLog.error(TAG, "generateExtraDarkenBitmap origin wallpaper is null");
            return;
        }

        Bitmap previewBitmap = cropBitmapForFullScreen(originBitmap, true);
        Bitmap darkenBitmap = AodImgStyle.imageDarkening(previewBitmap);
        BitmapUtils.saveFullScreenBgBitmap(context, darkenBitmap, saveBitmapPath);
        syncWallpaperModifyTime(context, wallpaperName);
    }

    private static void generateOtherStateDarkenedBitmapForABC(int mode, int rotate,
            Bitmap originBitmap, boolean isScaleWallpaper) {
        // A display mode whose screen size has a zero side is logged and skipped. Otherwise
        // ABCProductUtils builds the other rotation's bitmap from the original, then darkens and
        // saves it.
        Point screenSize = ABCProductUtils.getScreenSizeByDisplayMode(mode);
        if (screenSize.x == 0 || screenSize.y == 0) {
            HwLog.error(TAG, "saveFullScreenBitmap invalid size: " + screenSize);
            return;
        }

        ABCProductUtils.generateAnotherRotateStateBitmap(mode,
                rotate, screenSize, originBitmap, isScaleWallpaper);
        ABCProductUtils.darkenAndSaveBitmapForAnotherState(mode, rotate, isScaleWallpaper);
    }

    private static void processWallpaperBackground2(Context context, boolean isForceGetWallpaper,
        String wallpaperName, String paperName, String bitmapName) {
        // The crop is made with physical screen sizes for the chosen theme. It is always recycled
        // at the end, whether or not it was saved.
        Bitmap cropWallpaper = getCropWallpaper(true, wallpaperName);
        if (cropWallpaper == null) {
            HwLog.warn(TAG, "processWallpaperBackground cropWallpaper is null.");
            return;
        }
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // The chosen theme is dereferenced directly, so ThemeParserUtils must return a non-null
        // theme here.
        int type = themeInfo.getType();
        if (!isFullscreenLongTake(type) && !ADreamUtils.isADreamType(type)) {
            cropWallpaper = AodImgStyle.imageDarkening(cropWallpaper);
        }
        // Without force, the bitmap is built but neither saved nor synced.
        if (isForceGetWallpaper) {
            saveFullScreenBgCache(context, cropWallpaper, bitmapName);
            HwLog.info(TAG, "save full screen Bitmap success paperName="
                + paperName);
            syncWallpaperModifyTime(context, paperName);
        }
        cropWallpaper.recycle();
    }

    /**
     * lock wallpaper may be changed by other applications,
     * sync its modify time to the local cache.
     *
     * @param context     application context
     * @param wallpaperName wallpaper name
     */
    public static void syncWallpaperModifyTime(Context context, String wallpaperName) {
        // An empty name is logged without returning; the existence check below then decides
        // whether anything is stored.
        if (TextUtils.isEmpty(wallpaperName)) {
            HwLog.error(TAG, "lock screen wallpaper name empty.");
        }
        String wallpaperFile = WALLPAPER_PATH_PREFIX + wallpaperName;
        File file = new File(wallpaperFile);
        if (!file.exists()) {
            HwLog.error(TAG, "The lock screen wallpaper does not exist.");
            return;
        }
        long currentLastModifyTime = file.lastModified();
        long sputLastModifyTime =
            FullScreenUtil.getSpValue(context, wallpaperName);

        // Writes only when the times differ. The value is keyed by the bare wallpaper name, the
        // same key isWallPaperModified reads.
        boolean isChanged = sputLastModifyTime != currentLastModifyTime;
        // sync or set application cache modify time
        if (isChanged) {
            FullScreenUtil.setSpValue(GlobalContext.getContext(),
                wallpaperName, currentLastModifyTime);
            HwLog.info(TAG, "Synchronize the lock screen wallpaper modify time. " +
                    "lastModifyTime = " + currentLastModifyTime);
        }
    }

    /**
     * init WallpaperBackground.
     *
     * @param context application context
     */
    public static void initWallpaperBackground(Context context) {
        // Unlike processWallpaperBackground, this saves the crop without darkening and does not
        // sync any modification time.
        if (context == null) {
            HwLog.warn(TAG, "initWallpaperBackground, context is null");
            return;
        }
        String paperName = "";
        Bitmap cropWallpaper;
        // On sensor hub big fold products with an emoji picture wallpaper, the fold state or a
        // landscape picture album chooses the source and cache name. Everywhere else, the main
        // lock wallpaper fills the expanded cache.
        if (CommonUtils.isSensorHubBigFoldProduct() && CommonUtils.isEmojiPicWallpaper()) {
            if (isFoldState()) {
                cropWallpaper = getCropWallpaper(true, LOCK_WALLPAPER_FOLD_PATH);
                paperName = FULL_SCREEN_BITMAP_DIR + FULL_SCREEN_BG_FILE_NAME_FOLD;
            } else {
                cropWallpaper = getCropWallpaper(true, LOCK_WALLPAPER_PATH);
                if (isPicAlbumTheme() && DisplayUtil.isLandScreen(context)) {
                    // load land cache wallpaper
                    cropWallpaper = getCropWallpaper(true, LOCK_WALLPAPER_LAND_PATH);
                    paperName = FULL_SCREEN_BITMAP_DIR + FULL_SCREEN_BG_FILE_NAME_LAND;
                } else {
                    paperName = FULL_SCREEN_BITMAP_DIR + FULL_SCREEN_BG_FILE_NAME;
                }
            }
        } else {
            cropWallpaper = getCropWallpaper(true, LOCK_WALLPAPER_PATH);
            paperName = FULL_SCREEN_BITMAP_DIR + FULL_SCREEN_BG_FILE_NAME;
        }
        if (cropWallpaper == null) {
            HwLog.warn(TAG, "initWallpaperBackground cropWallpaper is null.");
            return;
        }
        saveFullScreenBgCache(context, cropWallpaper, paperName);
        cropWallpaper.recycle();
    }

    /**
     * get full screen darken bitmap.
     *
     * @param isPhysicalRealScreen is physical real screen
     * @return full screen darken bitmap
     */
    public static Bitmap getCropPressDarkBitmap(boolean isPhysicalRealScreen) {
        // Returns the background for the current theme through ordered special cases, each
        // returning at once. Only the final part uses the darkened cache and the modification-time
        // check.
        Context context = GlobalContext.getContext();
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        if (FullScreenUtil.isWeatherFullscreenLongTake(themeInfo)) {
            return getCropWallpaper(isPhysicalRealScreen, FullScreenUtil.LOCK_WALLPAPER_PATH);
        }

        if (ADreamUtils.isADreamStyle(themeInfo)) {
            return getADreamCropWallpaper(context, isPhysicalRealScreen);
        }

        boolean isSuperSymbol = CommonUtils.isSuperSymbolTheme();
        if (isSuperSymbol || CommonUtils.isStickerTheme()) {
            return getCropWallpaper(isPhysicalRealScreen, PATH_FOR_SUPER_SYMBOL);
        }

        // Emoji collision themes without sensor hub support take their bitmap from ApSolutionUtil.
        if (CommonUtils.isEmojiCollision() && !CommonUtils.getSupportSensorHub()) {
            return ApSolutionUtil.getEmojiCollisionAodAndDefault();
        }

        // Emoji ball or time travel themes on Altb products decode an image directly, without
        // darkening: the expanded variant when unfolded, the aod image when folded.
        if ((CommonUtils.isEmojiBallTheme() || CommonUtils.isTimeTravelTheme())
                && SymbolStickFoldThemeUtil.isAltbProduct()) {
            return BitmapFactory.decodeFile(!isFoldState() ? "/data/user_de/0/com.huawei.aod/downloadtheme/"
                + "res/drawable-xxhdpi/aod_image_0_expand.jpg" : PATH_FOR_SUPER_SYMBOL);
        }

        // Chooses the wallpaper whose modification time decides cache freshness, defaulting to the
        // unfold wallpaper.
        String wallpaperFile = FullScreenUtil.UNLOCK_WALLPAPER_0;
        if (CommonUtils.isSensorHubBigFoldProduct() && CommonUtils.isEmojiPicWallpaper()) {
            wallpaperFile = getEmojiPicWallpaperName(context);
        } else if (CommonUtils.isABCProduct()) {
            wallpaperFile = ABCProductUtils.getWallpaperName(HwFoldScreenManagerEx.getDisplayMode());
        } else if (CommonUtils.isSupportExtraWallpaper(context) && isFoldState()) {
            wallpaperFile = FullScreenUtil.UNLOCK_WALLPAPER_0_FOLD;
        }

        // When the wallpaper is unchanged and the cache file exists, the cache is decoded and
        // passed through cropBitmapForFullScreen, which returns it as is when the size already
        // matches. A missing cache file falls through to decoding and darkening again.
        if (!isWallPaperModified(context, wallpaperFile)) {
            String bitmapName = getFullScreenBgFilePath(context);
            HwLog.info(TAG, "bg read cache darken path =" + bitmapName);
            File bitmapFile = new File(bitmapName);
            if (bitmapFile.exists()) {
                Bitmap cropBitmap = BitmapFactory.decodeFile(bitmapName);
                HwLog.info(TAG, "wallpaper not modified, direct decode " + bitmapName);
                return cropBitmapForFullScreen(cropBitmap, isPhysicalRealScreen);
            }
        }

        return getDarkenedWallpaperBitmap(
            isPhysicalRealScreen, FullScreenUtil.WALLPAPER_PATH_PREFIX + wallpaperFile, themeInfo);
    }

    /**
     * Fold state takes priority. Otherwise a picture album theme on a landscape screen uses the
     * land wallpaper, and everything else uses the unfold one.
     */
    private static String getEmojiPicWallpaperName(Context context) {
        if (isFoldState()) {
            // get fold wallpaper
            return FullScreenUtil.UNLOCK_WALLPAPER_0_FOLD;
        }

        if (isPicAlbumTheme() && DisplayUtil.isLandScreen(context)) {
            // Get land wallpaper
            return FullScreenUtil.UNLOCK_WALLPAPER_0_LAND;
        } else {
            // Get expand wallpaper
            return FullScreenUtil.UNLOCK_WALLPAPER_0;
        }
    }

    /**
     * Returns null when decoding fails. Long-take and ADream styles skip darkening, as in
     * processWallpaperBackground.
     */
    private static Bitmap getDarkenedWallpaperBitmap(boolean isPhysicalRealScreen,
                                                     String wallpaperName, HwThemeInfo themeInfo) {
        Bitmap cropWallpaper = getCropWallpaper(isPhysicalRealScreen, wallpaperName);
        if (cropWallpaper == null) {
            HwLog.error(TAG, "bg read wallpaper failed");
            return null;
        }

        if (isFullscreenLongTake(themeInfo.getType())
            || ADreamUtils.isADreamStyle(themeInfo)) {
            return cropWallpaper;
        }

        return AodImgStyle.imageDarkening(cropWallpaper);
    }

    /**
     * Rejects a null context or bitmap, or an empty name, before writing through BitmapUtils.
     */
    private static void saveFullScreenBgCache(Context context, Bitmap wallPapaerBitmap, String wallpaperName) {
        if (context == null || wallPapaerBitmap == null || TextUtils.isEmpty(wallpaperName)) {
            HwLog.error(TAG, "saveFullScreenBgCache, invalid param");
            return;
        }

        BitmapUtils.saveFullScreenBgBitmap(context, wallPapaerBitmap, wallpaperName);
    }

    /**
     * is fold state.
     *
     * @return true if the device is folded
     */
    public static boolean isFoldState() {
        // Treats a foldable state of 2 from HwFoldScreenManagerEx as folded. The int overload
        // below applies the same value to a display mode passed in.
        return HwFoldScreenManagerEx.getFoldableState() == 2;
    }

    private static boolean isFoldState(int mode) {
        return mode == 2;
    }

    /**
     * super paper theme's lock is true
     * not supper paper theme's lock is false.
     *
     * @return supper keyguard
     */
    public static boolean isSuperWallpaperKeyguard() {
        // Each call writes both the IS_SUPER_WALLPAPER_KEYGUARD and "isEmojiPicAlbumTheme" secure
        // strings to match its result. If either wallpaper file is missing, the result is false.
        File wallpaper0File = new File(LOCK_WALLPAPER_PATH);
        if (!wallpaper0File.exists()) {
            HwLog.info(TAG, "isSuperWallpaperKeyguard, wallpaper0File is empty");
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    IS_SUPER_WALLPAPER_KEYGUARD, "false");
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    "isEmojiPicAlbumTheme", "false");
            return false;
        }
        File wallpaperFoldFile = new File(LOCK_WALLPAPER_FOLD_PATH);
        if (!wallpaperFoldFile.exists()) {
            HwLog.info(TAG, "isSuperWallpaperKeyguard, wallpaperFoldFile is empty");
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    IS_SUPER_WALLPAPER_KEYGUARD, "false");
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    "isEmojiPicAlbumTheme", "false");
            return false;
        }
        // unfold wallpaper isn't changed but fold wallpaper is changed
        if (!isWallPaperModified(GlobalContext.getContext(), FullScreenUtil.UNLOCK_WALLPAPER_0)
                && isWallPaperModified(GlobalContext.getContext(), FullScreenUtil.UNLOCK_WALLPAPER_0_FOLD)) {
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    IS_SUPER_WALLPAPER_KEYGUARD, "true");
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    "isEmojiPicAlbumTheme", "true");
            return true;
        }
        // fold or unfold status, wallpaper isn't change, and wallpaper lastModifyTime is same
        if (!isWallPaperModified(GlobalContext.getContext(), FullScreenUtil.UNLOCK_WALLPAPER_0)
                && !isWallPaperModified(GlobalContext.getContext(), FullScreenUtil.UNLOCK_WALLPAPER_0_FOLD)
                && Math.abs(wallpaper0File.lastModified() - wallpaperFoldFile.lastModified()) <= WALLPAPER_MODIFY_OFFSET) {
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    IS_SUPER_WALLPAPER_KEYGUARD, "true");
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    "isEmojiPicAlbumTheme", "true");
            return true;
        }
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
            IS_SUPER_WALLPAPER_KEYGUARD, "false");
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                "isEmojiPicAlbumTheme", "false");
        return false;
    }

    /**
     * records the PIC ALBUM theme state.
     *
     * @return PIC ALBUM theme
     */
    public static boolean isPicAlbumTheme() {
        // The only test is whether the land wallpaper file exists. The result is also written to
        // the IS_PIC_ALBUM_THEME secure string on every call.
        File wallpaperLandFile = new File(LOCK_WALLPAPER_LAND_PATH);

        boolean isPicAlbum = wallpaperLandFile.exists();
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(), IS_PIC_ALBUM_THEME,
                isPicAlbum ? "true" : "false");
        return isPicAlbum;
    }

    /**
     * full screen bg file path.
     *
     * @return full screen bg file path
     */
    public static String getFullScreenBgFilePath(Context context) {
        if (context == null) {
            HwLog.error(TAG, "context is null");
            return "";
        }

        // Picks a cache file name and resolves it in the "bitmap" data directory through
        // SerializeUtil. The emoji branch also requires a super wallpaper keyguard, and that check
        // rewrites the related secure settings. A null context returns an empty string.
        String bitmapName = FULL_SCREEN_BG_FILE_NAME;
        if (CommonUtils.isSensorHubBigFoldProduct()
                && CommonUtils.isEmojiPicWallpaper() && isSuperWallpaperKeyguard()) {
            if (isFoldState()) {
                // get fold wallpaper
                bitmapName = FULL_SCREEN_BG_FILE_NAME_FOLD;
            } else {
                if (isPicAlbumTheme() && DisplayUtil.isLandScreen(GlobalContext.getContext())) {
                    // Get land wallpaper
                    bitmapName = FULL_SCREEN_BG_FILE_NAME_LAND;
                }
            }
        } else if (CommonUtils.isABCProduct()) {
            // ABC products name the cache by display mode and current rotation.
            bitmapName = ABCProductUtils.getFullScreenBitmapName(
                    HwFoldScreenManagerEx.getDisplayMode(), RotationUtils.getCurrentRotation());
        } else if (CommonUtils.isSupportExtraWallpaper(context)) {
            // get fold or unfold wallpaper
            bitmapName = isFoldState() ? FULL_SCREEN_BG_FILE_NAME_FOLD : FULL_SCREEN_BG_FILE_NAME;
        }
        return SerializeUtil.getDataFilePath(context, "bitmap", bitmapName);
    }

    /**
     * clear full screen background cache.
     *
     * @param context application context
     */
    public static void clearCache(Context context) {
        // Deletes only the file that SerializeUtil names; an absent file is ignored.
        String filepath = SerializeUtil.getFullScreenBgFileName(context);
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A null context or an empty key returns 0, the same as a key never stored, so callers cannot
     * tell these cases apart.
     */
    private static long getSpValue(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            HwLog.error(TAG, "getLastModifyTime, context or key is null");
            return 0;
        }

        return Optional.of(context)
                .map(c -> c.getSharedPreferences(FULL_SCREEN_SP, Context.MODE_PRIVATE))
                .map(sp -> sp.getLong(fileName, 0))
                .orElse(0L);
    }

    private static void setSpValue(Context context, String fileName, long time) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            HwLog.error(TAG, "setLastModifyTime, context or key is null");
            return;
        }

        // Written synchronously with commit; the Optional chain is used only to reach the editor.
        Optional.of(context)
                .map(c -> c.getSharedPreferences(FULL_SCREEN_SP, Context.MODE_PRIVATE))
                .map(SharedPreferences::edit)
                .map(et -> et.putLong(fileName, time))
                .map(SharedPreferences.Editor::commit);
    }

    /**
     * Stores a boolean in the same preferences file as the modification times. A null context or
     * an empty key is logged and ignored.
     */
    public static void putBooleanValue(Context context, String key, boolean val) {
        if (context == null || TextUtils.isEmpty(key)) {
            HwLog.error(TAG, "setBooleanValPreferences failed, context or key is null");
            return;
        }

        Optional.of(context)
            .map(c -> c.getSharedPreferences(FULL_SCREEN_SP, Context.MODE_PRIVATE))
            .map(SharedPreferences::edit)
            .map(et -> et.putBoolean(key, val))
            .map(SharedPreferences.Editor::commit);
    }

    /**
     * Returns defaultVal when the context is null, the key is empty or the key is absent.
     */
    public static boolean getBooleanValue(Context context, String key, boolean defaultVal) {
        if (context == null || TextUtils.isEmpty(key)) {
            HwLog.error(TAG, "getBooleanValPreferences failed, context or key is null");
            return defaultVal;
        }

        return Optional.of(context)
            .map(c -> c.getSharedPreferences(FULL_SCREEN_SP, Context.MODE_PRIVATE))
            .map(sp -> sp.getBoolean(key, defaultVal))
            .orElse(defaultVal);
    }

    /**
     * notify wallpaper change callback.
     */
    public static void notifyWallpaperChange() {
        // Callbacks run synchronously on the caller's thread, in registration order.
        if (!sWallpaperChangeCallbacks.isEmpty()) {
            sWallpaperChangeCallbacks.forEach(WallpaperChangeCallback::onWallpaperChanged);
        }
    }

    /**
     * register wallpaper change callback.
     *
     * @param callback the WallpaperChangeCallback result
     */
    public static void registerWallpaperChange(WallpaperChangeCallback callback) {
        // Null is rejected, and a callback already present by equals is not added a second time.
        if (callback == null) {
            HwLog.error(TAG, "registerWallpaperChange, callback can not be null");
            return;
        }

        if (!sWallpaperChangeCallbacks.contains(callback)) {
            sWallpaperChangeCallbacks.add(callback);
        }
    }

    /**
     * unregister wallpaper change callback.
     *
     * @param callback the WallpaperChangeCallback result
     */
    public static void unregisterWallpaperChange(WallpaperChangeCallback callback) {
        if (callback == null) {
            HwLog.error(TAG, "unregisterWallpaperChange, callback can not be null");
            return;
        }

        sWallpaperChangeCallbacks.remove(callback);
    }

    /**
     * should skip black screen when awake.
     *
     * @return the result
     */
    public static boolean shouldSkipBlackScreenWhenAwake() {
        // True only when AodConfig allows skipping and the chosen theme is full screen. A missing
        // global context yields false.
        Context context = GlobalContext.getContext();
        if (context == null) {
            return false;
        }

        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        return AodConfig.shouldSkipBlackScreenWhenAwake() && isFullScreenAod(themeInfo);
    }

    /**
     * should skip showing black screen on devices with out-screen fingerprint.
     *
     * @return the result
     */
    public static boolean isSkipShowBlackScreen() {
        // Also requires an out-screen fingerprint on top of shouldSkipBlackScreenWhenAwake.
        return shouldSkipBlackScreenWhenAwake() && CommonUtils.hasOutScreenFingerprint();
    }

    /**
     * increase aod turn on screen tips count.
     */
    public static void increaseAodTurnOnScreenTipsCount() {
        Context context = GlobalContext.getContext();
        if (context == null) {
            return;
        }

        // Counts up from 0 and stops at the limit, so the stored count never exceeds three.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AOD_TURN_ON_TIPS,
                Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(AOD_TURN_ON_TIPS_COUNT, 0);
        HwLog.info(TAG, "increase aod turn on tips count: " + count);
        if (count < AOD_TURN_ON_TIPS_COUNT_LIMIT) {
            sharedPreferences.edit().putInt(AOD_TURN_ON_TIPS_COUNT, count + 1).commit();
        }
    }

    /**
     * should show aod turn on screen tips.
     *
     * @return the result
     */
    public static boolean shouldShowAodTurnOnScreenTips() {
        HwLog.info(TAG, "shouldShowAodTurnOnScreenTips: " + getAodTurnOnScreenTipsCount());
        // Shown only while AodConfig allows it and the count is still below 3.
        return AodConfig.shouldShowAodTurnOnScreenTips()
                && getAodTurnOnScreenTipsCount() < AOD_TURN_ON_TIPS_COUNT_LIMIT;
    }

    private static int getAodTurnOnScreenTipsCount() {
        Context context = GlobalContext.getContext();
        if (context == null) {
            return 0;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(AOD_TURN_ON_TIPS,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(AOD_TURN_ON_TIPS_COUNT, 0);
    }

    /**
     * notify theme manager to start the live wallpaper engine for one take animation.
     *
     * @param theme changed theme
     */
    public static void notifyThemeForOneTake(HwThemeInfo theme) {
        HwLog.info(TAG, "notify theme manager for one take animation");
        // Returns early unless the style follows the keyguard. Otherwise the follow switch is
        // forced on before the theme manager is called.
        if (!isFollowKeyguardStyle(theme)) {
            HwLog.info(TAG, "cant notify theme manager without follow keyguard aod style");
            return;
        }
        Context context = GlobalContext.getContext();
        OsUtils.putSecurityInt(context, SETTING_KEY_FOLLOW_KEYGUARD_STYLE, FOLLOW_KEYGUARD_SWITCH_ON);

        Uri uri = Uri.parse(THEME_MANAGER_PROVIDER);
        ContentResolver contentResolver = context.getContentResolver();
        Bundle extras = new Bundle();
        extras.putString(PACKAGE_NAME, AOD_PACKAGE_NAME);
        // Every exception from the provider call is caught and logged, so a missing or failing
        // provider does not reach the caller.
        try {
            contentResolver.call(uri, METHOD_CALL_LIVE_WALLPAPER_ENGINE,
                    "", extras);
        } catch (NoExtAPIException exception) {
            HwLog.warn(TAG, "call theme manager NoExtAPIException.");
        } catch (IllegalArgumentException exception) {
            HwLog.warn(TAG, "call theme manager IllegalArgumentException.");
        } catch (Exception exception) {
            HwLog.warn(TAG, "call theme manager exception.");
        }
    }

    /**
     * is adapt for unfold screen state.
     *
     * @param info hwTheme info
     * @return is full screen aod
     */
    public static boolean isAdaptForUnFoldStateFullScreenAod(HwThemeInfo info) {
        // All four checks must hold. The last one excludes the ABC A state.
        return ScreenParaUtils.isLargeFoldableScreen()
                && ScreenParaUtils.isFullFoldableScreen()
                && FullScreenUtil.isFullScreenAod(info)
                && !ABCProductUtils.isAState();
    }

    /**
     * handle battery notification alpha.
     *
     * @param view aod view
     */
    public static void handleBatteryNotificationAlpha(View view, HwThemeInfo themeInfo) {
        if (view == null) {
            return;
        }

        // Themes that are not full screen keep their alpha. The battery alpha reflects the plug
        // state at call time, so it must be applied again when charging changes.
        if (!isFullScreenAod(themeInfo)) {
            return;
        }

        boolean isCharging = BatteryController.getInstance(GlobalContext.getContext())
                .getBatteryStatus().isPluggedIn();
        View battery = view.findViewById(R.id.battery_level_fill);
        if (battery != null) {
            if (isCharging) {
                battery.setAlpha(BATTERY_ALPHA);
            } else {
                battery.setAlpha(BATTERY_ALPHA_COMMON);
            }
        }

        View notification = view.findViewById(R.id.notification_line);
        if (notification != null) {
            notification.setAlpha(NOTIFICATION_ALPHA);
        }
    }

    /**
     * judge full screen aod theme text is reverse or not.
     *
     * @param context application context
     * @return boolean
     */
    public static boolean isFullScreenAodNeedReverseColor(Context context) {
        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // Needs a full-screen theme, font reverse support from SuperWallpaperUtils, and no
        // keyguard animation support.
        boolean isFullScreenReverse = FullScreenUtil.isFullScreenAod(chosenThemeInfo)
                && SuperWallpaperUtils.isFullAodSupportFontReverse()
                && !BigBoldUtil.isSupportKeyguardAnimation();
        HwLog.info(TAG, "isFullScreenAodNeedReverseColor  isFullScreenReverse: " + isFullScreenReverse
                + " , " + SuperWallpaperUtils.isFullAodSupportFontReverse());
        return isFullScreenReverse;
    }

    /**
     * judge is full screen state for preset style.
     *
     * @param type theme info type
     * @return boolean
     */
    public static boolean isFullScreenForPreset(int type) {
        // Type 19 only, while isFullscreenLongTake accepts 22 as well.
        return type == 19;
    }

    /**
     * judge follow unlock wallpaper style in AOD.
     *
     * @param type theme info type
     * @return boolean
     */
    public static boolean isFollowUnlockWallpaperAod(int type) {
        // Type 2001 only.
        return type == 2001;
    }

    /**
     * judge is fullscreen long take style.
     *
     * @param type theme info type
     * @return boolean
     */
    public static boolean isFullscreenLongTake(int type) {
        // Types 19 and 22. Both keep their original brightness in processWallpaperBackground,
        // processWallpaperBackground2 and getDarkenedWallpaperBitmap.
        return type == 19 || type == 22;
    }

    /**
     * Prefers the fold wallpaper when folded, falling back to the main one when that file is
     * missing. The result is darkened but not cropped.
     */
    public static Bitmap getDarkenedWallpaperBitmapForAltb() {
        boolean isFoldState = isFoldState();
        String wallpaperPath = LOCK_WALLPAPER_PATH;
        if (isFoldState) {
            File foldWallpaperFile = new File(LOCK_WALLPAPER_FOLD_PATH);
            wallpaperPath = foldWallpaperFile.exists() ? LOCK_WALLPAPER_FOLD_PATH : LOCK_WALLPAPER_PATH;
        }

        String bitmapPath = isFoldState ? FOLD_FILE_NAME : EXPAND_FILE_NAME;
        HwLog.info(TAG, "getDarkenedWallpaperBitmapForAltb, wallpaperPath: "
                + wallpaperPath + ", bitmapName: " + bitmapPath);

        Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
        if (bitmap != null) {
            bitmap = AodImgStyle.imageDarkening(bitmap);
        }
        return bitmap;
    }

    /**
     * Does nothing outside Altb products. Builds the cache for the state not currently shown:
     * unfolded now sends the fold wallpaper, or the main one when it is missing, to the fold
     * cache, and folded now sends the main wallpaper to the expanded cache. The image is darkened
     * but not cropped.
     */
    public static void generateAnotherStateDarkenedBitmapForAltb(Context context) {
        if (!SymbolStickFoldThemeUtil.isAltbProduct()) {
            return;
        }

        boolean isFoldState = isFoldState();
        String wallpaperPath = LOCK_WALLPAPER_PATH;
        if (!isFoldState) {
            File foldWallpaperFile = new File(LOCK_WALLPAPER_FOLD_PATH);
            wallpaperPath = foldWallpaperFile.exists() ? LOCK_WALLPAPER_FOLD_PATH : LOCK_WALLPAPER_PATH;
        }

        String bitmapName = isFoldState ? EXPAND_FILE_NAME : FOLD_FILE_NAME;
        HwLog.info(TAG, "generateAnotherStateDarkenedBitmapForAltb, wallpaper: "
                + wallpaperPath + ", bitmapName: " + bitmapName);

        Bitmap originBitmap = BitmapFactory.decodeFile(wallpaperPath);
        if (originBitmap != null) {
            Bitmap darkenedBitmap = AodImgStyle.imageDarkening(originBitmap);
            BitmapUtils.saveFullScreenBgBitmap(context, darkenedBitmap, bitmapName);
        }
    }
}
