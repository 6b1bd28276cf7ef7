/*
 * Answers, for the rest of the app, which product family and colour AOD features the device has,
 * and reads device state such as calls, keyguard, fingerprint, charging, cover and navigation
 * settings. Most product and feature answers are system properties read once into static final
 * fields when the class loads, combined on each call with checks handed to ApSolutionUtil,
 * AodConfig, SwingConfig and ScreenParaUtils. The only mutable state is four volatile statics: the
 * charge mode string, the DIY fold-change flag, the block flag for theme module info, and a lazily
 * filled in-screen fingerprint answer. It also opens theme manager screens, reports entering AOD,
 * and prepares bitmaps and typefaces for clock views.
 */
package com.huawei.aod.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.VrManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.TextView;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.R;
import com.huawei.aod.algorithm.Utils;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.theme.HwThemeInfo;

import huawei.android.hardware.fingerprint.FingerprintManagerEx;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Product and feature checks, device state queries and small bitmap, font and navigation helpers
 * shared by the whole app.
 *
 * Product families are read from system properties once, when the class loads:
 * - the colour AOD feature word "hw_mc.aod.color_aod_type" (0 means black-and-white AOD; see the
 *   FEATURE_* bits below, the festival bits 0x1000/0x2000 are read by FestivalUtils);
 * - the fold display type, the hundreds digit of the ninth field of "ro.config.hw_fold_disp"
 *   (1 big fold, 2 dual display, 3 ABC, as ABCProductUtils reads it);
 * - named products by their board name in "ro.product.board".
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Bits of COLOR_AOD_TYPE, each tested with a bitwise AND: for a word of 0x26 the DIY (0x2),
     * Chinese (0x4) and full-screen (0x20) checks pass and the others fail.
     */
    private static final int FEATURE_ONLINE_AOD = 0x1;

    private static final int FEATURE_DIY_STYLE = 0x2;

    private static final int FEATURE_CHINESE_STYLE = 0x4;

    private static final int FEATURE_FOREST_STYLE = 0x8;

    private static final int FEATURE_INTERACT_ONLINE = 0x10;

    private static final int FEATURE_FULL_SCREEN_AOD = 0x20;

    private static final int FEATURE_DARK_MODE_AOD = 0x40;

    /**
     * Colour AOD feature word. Bit 0 is online AOD, bits 1 to 6 the FEATURE_* flags above.
     */
    public static final int COLOR_AOD_TYPE = SystemProperties.getInt("hw_mc.aod.color_aod_type", 0);

    /**
     * Any non-zero word turns colour AOD on, even one that carries only bits outside the FEATURE_*
     * set, such as the festival bits.
     */
    public static final boolean IS_COLOR_AOD_ENABLE = COLOR_AOD_TYPE != 0;

    /**
     * Like every static final flag here, this is computed once at class load, so a later change of
     * the property is not seen by this process.
     */
    public static final boolean SUPPORT_DIY_STYLE = IS_COLOR_AOD_ENABLE && (COLOR_AOD_TYPE & FEATURE_DIY_STYLE) != 0;

    public static final boolean SUPPORT_CHINESE_STYLE =
            IS_COLOR_AOD_ENABLE && (COLOR_AOD_TYPE & FEATURE_CHINESE_STYLE) != 0;

    public static final boolean SUPPORT_FOREST_STYLE =
            IS_COLOR_AOD_ENABLE && (COLOR_AOD_TYPE & FEATURE_FOREST_STYLE) != 0;

    public static final boolean SUPPORT_INTERACT_ONLINE =
            IS_COLOR_AOD_ENABLE && (COLOR_AOD_TYPE & FEATURE_INTERACT_ONLINE) != 0;

    private static final String HW_FOLD_DISP_PROP = "ro.config.hw_fold_disp";

    private static final int FOLD_TYPE_BIG_FOLD = 1;

    private static final int FOLD_TYPE_DUAL_DISPLAY = 2;

    private static final int FOLD_TYPE_ABC = 3;

    /**
     * Holds 0 when the property is missing or has fewer than nine fields, and no fold family check
     * matches 0.
     */
    private static final int FOLD_TYPE = readFoldType();

    /**
     * Upper-cased with Locale.US so the contains checks in isBoard compare against upper-case
     * names regardless of the device language.
     */
    private static final String BOARD = SystemProperties.get("ro.product.board", "").toUpperCase(Locale.US);

    /**
     * Static fields initialise in the order they are written; these board flags call isBoard,
     * which reads BOARD, so they must stay below BOARD or they would find it still null.
     */
    private static final boolean IS_TAH_PRODUCT = isBoard("TAH");

    private static final boolean IS_TET_PRODUCT = isBoard("TET");

    private static final boolean IS_PSD_PRODUCT = isBoard("PSD");

    private static final boolean IS_NSV_PLATE_PRODUCT = isBoard("NSV");

    /**
     * Compared ignoring case against the platform property, with an empty default that never
     * matches.
     */
    private static final boolean IS_KIRIN980_PRODUCT =
            "kirin980".equalsIgnoreCase(SystemProperties.get("ro.board.platform", ""));

    /**
     * Caches the result of isPalauProductInit, which matches "PAL" anywhere in the board name.
     */
    private static final boolean IS_PALAU_PRODUCT = isPalauProductInit();

    private static final String THEME_PACKAGE = "com.huawei.android.thememanager";

    private static final String ACTION_AOD_SELECTION = THEME_PACKAGE + ".action.AOD_SELECTION";

    private static final String ACTION_LOCAL_AOD = THEME_PACKAGE + ".action.LOCAL_AOD";

    /**
     * Theme manager module info table that setOnlineAodModuleInfo updates.
     */
    private static final Uri THEME_MODULE_INFO_URI =
            Uri.parse("content://" + THEME_PACKAGE + ".ContentProvider/moduleInfo");

    private static final String EMOJI_BALL_WALLPAPER_PACKAGE = "com.huawei.livewallpaper.emojiball";

    private static final String COVER_STATE_ACTION = "com.huawei.android.cover.STATE";

    private static final String KEY_EXTRA_WALLPAPER = "aod_support_extra_wallpaper";

    private static final String WATCH_FACE_CONFIG = "watch_face_config";

    /**
     * Online theme names of the fold styles that switch pictures with the fold state.
     */
    private static final String[] SUPER_SYMBOL_STYLE_NAMES = {"Geometry Party", "Mood Party"};

    /**
     * Clock categories returned by convertClockType; the values run from 2 to 8 and 1 is never
     * returned.
     */
    private static final int CLOCK_TYPE_DIGITAL = 2;

    private static final int CLOCK_TYPE_ANALOG = 3;

    private static final int CLOCK_TYPE_PATTERN = 4;

    private static final int CLOCK_TYPE_WHITE = 5;

    private static final int CLOCK_TYPE_CHINA = 6;

    private static final int CLOCK_TYPE_FOREST = 7;

    private static final int CLOCK_TYPE_HOLLOW_OUT = 8;

    /**
     * ARGB_8888 stores four bytes per pixel; isOctetAlignedHeight uses this to turn a byte count
     * into rows.
     */
    private static final int BYTES_PER_PIXEL = 4;

    private static final int HEIGHT_ALIGN = 8;

    /**
     * Value of the secure "navigation_mode" setting that isGestureNavigation treats as gesture
     * navigation.
     */
    private static final int NAV_BAR_MODE_GESTURAL = 2;

    /**
     * Written by setChargeMode and read by getChargeModeDrawable; the empty start value selects
     * the standard charging outline.
     */
    private static volatile String sChargeMode = "";

    private static volatile boolean sIsFoldDisplayChangeForDiy = false;

    /**
     * While true, setOnlineAodModuleInfo returns without touching the theme manager; only
     * setBlockOnlineModuleInfoFlag changes it.
     */
    private static volatile boolean sIsBlockOnlineModuleInfo = false;

    /**
     * Null until hasFpInScreen first runs, then holds its answer for the life of the process.
     */
    private static volatile Boolean sHasFpInScreen;

    private CommonUtils() {
    }

    /**
     * Takes the ninth comma-separated field and keeps its hundreds digit by integer division: a
     * field of "215" gives 2, the dual display type, while any value under 100 gives 0.
     */
    private static int readFoldType() {
        String[] fields = SystemProperties.get(HW_FOLD_DISP_PROP, "").split(",");
        // LangUtils.parseInt is given 0 as the fallback for the field, and a property with fewer
        // than nine fields yields 0 directly.
        return fields.length >= 9 ? LangUtils.parseInt(fields[8].trim(), 0) / 100 : 0;
    }

    /**
     * Substring match, so a short name also matches inside a longer board name; with several names
     * the first that occurs wins, and an empty board matches none.
     */
    private static boolean isBoard(String... names) {
        for (String name : names) {
            if (!BOARD.isEmpty() && BOARD.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean getSupportSensorHub() {
        return ApSolutionUtil.isSupportSensorHubSolution();
    }

    public static boolean isABCProduct() {
        return ABCProductUtils.IS_ABC_PRODUCT;
    }

    /**
     * A big fold product (ABC included) running the sensor hub solution.
     */
    public static boolean isSensorHubBigFoldProduct() {
        // FOLD_TYPE 1 or 3 with the sensor hub solution; the AP solution on the same hardware
        // returns false here.
        return (FOLD_TYPE == FOLD_TYPE_BIG_FOLD || FOLD_TYPE == FOLD_TYPE_ABC) && getSupportSensorHub();
    }

    public static boolean isSensorHubBigFoldProductExpandState() {
        // Adds the live fold state read from HwFoldScreenManagerEx, where state 1 is taken as
        // expanded; it is queried on each call, not cached.
        return isSensorHubBigFoldProduct() && HwFoldScreenManagerEx.getFoldableState() == 1;
    }

    /**
     * The big fold family other than ABC, on either AOD solution.
     */
    public static boolean isAltaProduct() {
        return FOLD_TYPE == FOLD_TYPE_BIG_FOLD;
    }

    public static boolean isAltbProduct() {
        return SymbolStickFoldThemeUtil.isAltbProduct();
    }

    /**
     * A foldable with an inner and a separate outer screen.
     */
    public static boolean isDualDisplayProduct() {
        return FOLD_TYPE == FOLD_TYPE_DUAL_DISPLAY;
    }

    public static boolean isSensorhubDualDisplayProduct() {
        return isDualDisplayProduct() && getSupportSensorHub();
    }

    /**
     * A dual-display product whose outer screen has its own customised AOD layouts.
     */
    public static boolean isOuterScreenSpecialAod() {
        // The property is read on every call, and it is ignored on products that are not dual
        // display.
        return isDualDisplayProduct() && SystemProperties.getBoolean("hw_mc.aod.outer_screen_special_aod", false);
    }

    public static boolean isPSDProduct() {
        return IS_PSD_PRODUCT;
    }

    /**
     * A plain foldable (no big fold, dual display or ABC type) whose AOD rotates with the screen.
     */
    public static boolean isFoldRotationProduct() {
        // FOLD_TYPE 0 excludes the big fold, dual display and ABC types, so only a plain foldable
        // with the rotate property set qualifies.
        return ScreenParaUtils.isFoldableScreen() && FOLD_TYPE == 0
                && SystemProperties.getBoolean("hw_mc.aod.support_aod_rotate", false);
    }

    public static boolean isSupportRotationForFullFold() {
        return RotationControl.IS_SUPPORT_AOD_ROTATE && ScreenParaUtils.isFoldableScreen();
    }

    public static boolean isSupportHalfFold() {
        return AodConfig.isSupportHalfFold();
    }

    public static boolean isApHalfFoldProduct() {
        // All three conditions are required: foldable screen, AP solution and half fold support in
        // AodConfig.
        return ScreenParaUtils.isFoldableScreen() && ApSolutionUtil.isSupportApSolution()
                && AodConfig.isSupportHalfFold();
    }

    public static boolean isChargingUnfoldTipsProduct() {
        return AodConfig.isChargingUnfoldTipsProduct();
    }

    public static boolean isTahProduct() {
        return IS_TAH_PRODUCT;
    }

    public static boolean isTetProduct() {
        return IS_TET_PRODUCT;
    }

    public static boolean isPalauProduct() {
        return IS_PALAU_PRODUCT;
    }

    /**
     * Reads the board again instead of the value cached at class load.
     */
    public static boolean isPalauProductInit() {
        // Reads the property again on each call, whereas IS_PALAU_PRODUCT holds the result of this
        // same method from class load.
        String board = SystemProperties.get("ro.product.board", "").toUpperCase(Locale.US);
        return board.contains("PAL");
    }

    /**
     * Unlike the cached IS_* flags, these board checks scan the board name on every call; BOARD
     * itself stays fixed from class load.
     */
    public static boolean isNohProduct() {
        return isBoard("NOH");
    }

    public static boolean isNopProduct() {
        return isBoard("NOP");
    }

    public static boolean isBRQProduct() {
        return isBoard("BRQ");
    }

    /**
     * Either spelling of the board name counts.
     */
    public static boolean isLayaProduct() {
        return isBoard("LYA", "LAYA");
    }

    public static boolean isSeaProduct() {
        return isBoard("SEA");
    }

    public static boolean isTonyProduct() {
        return isBoard("TNY", "TONY");
    }

    public static boolean isNSVPlateProduct() {
        return IS_NSV_PLATE_PRODUCT;
    }

    public static boolean isKirin980Product() {
        return IS_KIRIN980_PRODUCT;
    }

    /**
     * The switch layout of these boards changed, so their stored switch states are migrated once.
     */
    public static boolean isNeedOtaForSwitchByProduct() {
        // True for the BLA and LON boards only.
        return isBoard("BLA", "LON");
    }

    public static boolean isSensorhubNoColorProduct() {
        // Sensor hub solution with a zero colour AOD word, that is a black-and-white AOD on the
        // sensor hub.
        return getSupportSensorHub() && !IS_COLOR_AOD_ENABLE;
    }

    /**
     * The rebuilt AOD architecture, named by the sensor hub version in the AOD config.
     */
    public static boolean isSupportReconstruction() {
        // Any sensor hub version at or above the architecture version in AodConfig counts as the
        // rebuilt architecture.
        return AodConfig.getSensorhubVersion() >= AodConfig.SENSORHUB_ARCHITECTURE_VERSION;
    }

    public static boolean isSupportFullScreenAod() {
        return IS_COLOR_AOD_ENABLE && (COLOR_AOD_TYPE & FEATURE_FULL_SCREEN_AOD) != 0;
    }

    public static boolean isDarkModeAodEnable() {
        return IS_COLOR_AOD_ENABLE && (COLOR_AOD_TYPE & FEATURE_DARK_MODE_AOD) != 0;
    }

    /**
     * Animated user backgrounds (GIF, live photo) need the rebuilt sensor hub or the AP solution.
     */
    public static boolean isSupportUserBgAnim() {
        // Colour AOD is required first, then either the rebuilt sensor hub or the AP solution.
        return IS_COLOR_AOD_ENABLE && (isSupportReconstruction() || ApSolutionUtil.isSupportApSolution());
    }

    public static boolean isOnlySupportNudge() {
        // True only when nudge is on and tap, glance and presence are all off.
        return SwingConfig.isSupportNudge() && !SwingConfig.isSupportTap() && !SwingConfig.isSupportGlance()
                && !SwingConfig.isSupportPresence();
    }

    public static boolean isUseSpecialClockNum() {
        return SystemProperties.getBoolean("hw_mc.aod.special_clock_num", false);
    }

    public static boolean isDisableStartEvent() {
        return SystemProperties.getBoolean("hw_mc.aod.disable_start_event", false);
    }

    public static boolean isLiteVersion() {
        return SystemProperties.getBoolean("hw_mc.aod.lite_version", false);
    }

    public static boolean isEcotaVersion() {
        // A non-empty ECOTA_VERSION constant marks this build.
        return !TextUtils.isEmpty(AodConst.ECOTA_VERSION);
    }

    public static boolean isChinaVersion() {
        // Anything that CoverCfg does not report as an overseas build counts as the China version.
        return !CoverCfg.isOverSeaVersion();
    }

    public static boolean isChineseLanguage() {
        return MultiDpiUtil.isChinese(GlobalContext.getContext());
    }

    /**
     * Clock category handed to the display, the key of the trigger builders (Triggers): 3 analog
     * dials, 4 pattern clocks (11 to 13, as the AP path and PatternClockUtil group them), 5 the white
     * digital clock (10), 6 the China bird clock (101), 7 the forest clocks (14 and 201, which take the
     * forest layouts), 8 the hollow-out clock (3000), 2 every other digit style.
     */
    public static int convertClockType(int style) {
        // Style 1000 and the outer clock style from ApFoldUtil are checked before the switch and
        // both map to the analog category 3.
        if (style == 1000 || style == ApFoldUtil.BAL_OUTER_CLOCK_STYLE3) {
            return CLOCK_TYPE_ANALOG;
        }
        // For example style 12 gives 4, style 201 gives 7 and style 5 falls to the default 2.
        switch (style) {
            case 11:
            case 12:
            case 13:
                return CLOCK_TYPE_PATTERN;
            case 10:
                return CLOCK_TYPE_WHITE;
            case 101:
                return CLOCK_TYPE_CHINA;
            case 14:
            case 201:
                return CLOCK_TYPE_FOREST;
            case 3000:
                return CLOCK_TYPE_HOLLOW_OUT;
            default:
                return CLOCK_TYPE_DIGITAL;
        }
    }

    public static boolean isSupportOnlineAod(Context context) {
        // Needs the online bit and an installed theme manager; isSupportOnlineThemeStyle below
        // checks only the bit and a non-null context.
        return (COLOR_AOD_TYPE & FEATURE_ONLINE_AOD) != 0 && !isThemeUninstalled(context);
    }

    public static boolean isSupportOnlineThemeStyle(Context context) {
        return context != null && (COLOR_AOD_TYPE & FEATURE_ONLINE_AOD) != 0;
    }

    public static boolean isSupportLocalAod(Context context) {
        // resolveActivity is non-null only when some activity in the theme package answers the
        // local AOD action, so an installed theme manager without that screen still returns false.
        return !isThemeUninstalled(context)
                && new Intent(ACTION_LOCAL_AOD).setPackage(THEME_PACKAGE).resolveActivity(context.getPackageManager())
                != null;
    }

    public static boolean isThemeUninstalled(Context context) {
        return !PackageSupport.isPackageInstalled(context, THEME_PACKAGE);
    }

    public static boolean getMdmEnableFlag(Context context) {
        // Enabled only when the secure setting is exactly 1; missing counts as 0.
        return OsUtils.getSecurityInt(context, "aod_mdm_enable", 0) == 1;
    }

    public static boolean isPresetThemeInfo(String styleName, Context context) {
        return findPresetTheme(styleName, context) != null;
    }

    public static boolean isPresetNotCloudThemeInfo(String styleName, Context context) {
        // Preset themes flagged as also present on the cloud are excluded.
        HwThemeInfo info = findPresetTheme(styleName, context);
        return info != null && !info.getIsPreOnCloud();
    }

    /**
     * Linear scan of the preset themes by exact, case-sensitive style name; returns the first
     * match, or null for an empty name, a null context or no match.
     */
    private static HwThemeInfo findPresetTheme(String styleName, Context context) {
        if (TextUtils.isEmpty(styleName) || context == null) {
            return null;
        }
        for (HwThemeInfo info : ThemeParserUtils.getPresetThemeInfos(context)) {
            if (styleName.equals(info.getStyleName())) {
                return info;
            }
        }
        return null;
    }

    public static boolean isSuperWallPaper(Context context) {
        // Needs colour AOD and the super wallpaper switch in AodConfig; the context is only
        // checked for null.
        return context != null && IS_COLOR_AOD_ENABLE && AodConfig.getSuperWallpaperConfig();
    }

    public static boolean isAodSuperPaperMatch(Context context) {
        // Also requires the currently chosen theme to be marked as a super wallpaper theme.
        return isSuperWallPaper(context) && ThemeParserUtils.getChosenThemeInfo(context).getIsSuperWallPaper();
    }

    public static boolean isSuperSymbolTheme() {
        return isSuperSymbolTheme(getCurrentStyleName());
    }

    /**
     * Exact names are checked first; any other name falls back to the keyword search, so spelling
     * variants of "supersymbol" also match.
     */
    public static boolean isSuperSymbolTheme(String styleName) {
        if (TextUtils.isEmpty(styleName)) {
            return false;
        }
        for (String name : SUPER_SYMBOL_STYLE_NAMES) {
            if (name.equals(styleName)) {
                return true;
            }
        }
        return isStyleOfKind(styleName, "supersymbol");
    }

    public static boolean isStickerTheme() {
        return isStickerTheme(getCurrentStyleName());
    }

    public static boolean isStickerTheme(String styleName) {
        return isStyleOfKind(styleName, "sticker");
    }

    public static boolean isADreamGeometryTheme() {
        return isStyleOfKind(getCurrentStyleName(), "geometrygame");
    }

    public static boolean isTimeTravelTheme() {
        return isStyleOfKind(getCurrentStyleName(), "timetravel");
    }

    public static boolean isEmojiBallTheme() {
        return isStyleOfKind(getCurrentStyleName(), "emojiball");
    }

    /**
     * The emoji collision picture comes from the emoji ball live wallpaper, so it applies while
     * that wallpaper is set.
     */
    public static boolean isEmojiCollision() {
        // No global context means no wallpaper can be read, so the answer is false.
        Context context = GlobalContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            // Any RuntimeException from the wallpaper service is caught below and reported as
            // false rather than thrown to the caller.
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            return info != null && EMOJI_BALL_WALLPAPER_PACKAGE.equals(info.getPackageName());
        } catch (RuntimeException e) {
            HwLog.error(TAG, "isEmojiCollision fail to read wallpaper info");
            return false;
        }
    }

    /**
     * Read back from the flag FullScreenUtil.isSuperWallpaperKeyguard writes.
     */
    public static boolean isEmojiPicWallpaper() {
        Context context = GlobalContext.getContext();
        // Only the exact string "true" counts; a missing setting reads as null and gives false.
        return context != null
                && "true".equals(Settings.Secure.getString(context.getContentResolver(), "isEmojiPicAlbumTheme"));
    }

    public static void setExtraWallpaperFlag(boolean isSupport) {
        // Stored as 1 or 0 in secure settings, the value isSupportExtraWallpaper reads back.
        OsUtils.putSecurityInt(GlobalContext.getContext(), KEY_EXTRA_WALLPAPER, isSupport ? 1 : 0);
    }

    /**
     * The applied theme brings a second wallpaper for the other fold state.
     */
    public static boolean isSupportExtraWallpaper(Context context) {
        // The stored flag is ignored on screens that are not foldable.
        return ScreenParaUtils.isFoldableScreen() && OsUtils.getSecurityInt(context, KEY_EXTRA_WALLPAPER, 0) == 1;
    }

    public static boolean isTipViewShown(Context context, HwThemeInfo info) {
        // Decided by the theme type alone: styles whose type has a background.
        return context != null && info != null && UiUtils.isStyleHasBackground(info.getType());
    }

    /**
     * The outer-screen full display switch saved by the watch face service.
     */
    public static boolean checkIsOuterFullScreenSwitchOpen() {
        Context context = GlobalContext.getContext();
        // Opened with MODE_MULTI_PROCESS so a value written by another process is read fresh;
        // false when the key is absent.
        return context != null && context.getSharedPreferences(WATCH_FACE_CONFIG, Context.MODE_MULTI_PROCESS)
                .getBoolean("is_full_display", false);
    }

    /**
     * The outer-screen clock is aligned to the bottom edge.
     */
    public static boolean isUseBottomLayout(Context context) {
        // Products that are not dual display never use the bottom layout, whatever is saved.
        if (context == null || !isDualDisplayProduct()) {
            return false;
        }
        SharedPreferences config = context.getSharedPreferences(WATCH_FACE_CONFIG, Context.MODE_PRIVATE);
        // When no alignment is saved the default PsdProductUtils.ALIGN_ERROR is compared instead.
        return config.getInt("clock_alignment", PsdProductUtils.ALIGN_ERROR) == PsdProductUtils.ALIGN_BOTTOM;
    }

    public static void setBlockOnlineModuleInfoFlag(boolean isBlock) {
        sIsBlockOnlineModuleInfo = isBlock;
    }

    /**
     * Tells the theme manager that a local (preset or customised) style replaced its online AOD
     * by resetting its AOD module name to "default". Skipped while an online apply is in progress.
     */
    public static void setOnlineAodModuleInfo(Context context, boolean isPresetOrCustomized) {
        // Three cases skip the update: no context, a style that is neither preset nor customised,
        // and the block flag being set.
        if (context == null || !isPresetOrCustomized || sIsBlockOnlineModuleInfo) {
            HwLog.info(TAG, "setOnlineAodModuleInfo skip, block: " + sIsBlockOnlineModuleInfo);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("display_name_en", "default");
        try {
            // Updates only the row whose module_name is "aod"; the returned row count is logged,
            // and a missing provider or permission is caught and logged instead of thrown.
            int rows = context.getContentResolver().update(THEME_MODULE_INFO_URI, values, "module_name = ?",
                    new String[]{"aod"});
            HwLog.info(TAG, "setOnlineAodModuleInfo rows: " + rows);
        } catch (IllegalArgumentException | SecurityException e) {
            HwLog.error(TAG, "setOnlineAodModuleInfo fail: " + e.getClass().getSimpleName());
        }
    }

    /**
     * Reports the chosen theme's clock category, as convertClockType maps it, together with its
     * style name.
     */
    public static void bigDataReportEnterAod(Context context) {
        if (context == null) {
            return;
        }
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("ClockType", String.valueOf(convertClockType(info.getType())));
        // String.valueOf turns a null style name into the text "null", so the map never holds a
        // null value.
        map.put("StyleName", String.valueOf(info.getStyleName()));
        BigDataReporter.report(context, BigDataReporter.REPORTER_ENTER_AOD, map);
    }

    private static String getCurrentStyleName() {
        return OsUtils.getSecureString(GlobalContext.getContext(), "style_name");
    }

    /**
     * Removes whitespace, underscores and hyphens, lowercases, then looks for the keyword:
     * "Time_Travel 2" becomes "timetravel2", which contains "timetravel". Empty or null names give
     * false.
     */
    private static boolean isStyleOfKind(String styleName, String keyword) {
        if (TextUtils.isEmpty(styleName)) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing the same in every device language.
        return styleName.replaceAll("[\\s_-]", "").toLowerCase(Locale.ROOT).contains(keyword);
    }

    public static void startThemeAodSelectionActivity(Context context) {
        startThemeActivity(context, ACTION_AOD_SELECTION);
    }

    public static void startLocalAodActivity(Context context) {
        startThemeActivity(context, ACTION_LOCAL_AOD);
    }

    /**
     * A null context does nothing; a missing theme manager shows the restore dialog instead of
     * starting anything.
     */
    private static void startThemeActivity(Context context, String action) {
        if (context == null) {
            return;
        }
        if (isThemeUninstalled(context)) {
            startThemeRestoresDialog(context);
            return;
        }
        Intent intent = new Intent(action).setPackage(THEME_PACKAGE);
        // Android refuses to start an activity from a context that is not an Activity unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If the theme manager lacks an activity for the action, the ActivityNotFoundException is
        // logged and nothing opens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HwLog.error(TAG, "startThemeActivity not found: " + action);
        }
    }

    /**
     * Offers to reinstall the theme manager, which online and long-take styles need.
     */
    public static void startThemeRestoresDialog(Context context) {
        // A dialog needs a live activity window; an application context or a finishing activity
        // would not show it, so both return early.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            HwLog.warn(TAG, "startThemeRestoresDialog needs a running activity");
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.theme_restore_dialog_message)
                .setPositiveButton(R.string.theme_restore_dialog_positive, (dialog, which) -> {
                    // The market scheme opens the app store page of the theme manager; without a
                    // store app the error is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + THEME_PACKAGE));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        HwLog.error(TAG, "no app store to restore the theme manager");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static String getGalleryPackageName(Context context) {
        // Prefers the photos package when it is installed, otherwise falls back to the gallery
        // package.
        return PackageSupport.isPackageInstalled(context, PackageSupport.PHOTOS_PKG_NAME)
                ? PackageSupport.PHOTOS_PKG_NAME : PackageSupport.GALLERY_PKG_NAME;
    }

    public static boolean isDeviceProvisioned(Context context) {
        // The global provisioned setting must be non-zero; a null context gives false.
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0;
    }

    public static boolean isDeviceRemoteLocked(Context context) {
        // Remote lock counts only when the global setting is exactly 1.
        return context != null && Settings.Global.getInt(context.getContentResolver(), "device_remote_lock", 0) == 1;
    }

    public static boolean isKeyguardLocked(Context context) {
        // A null context or missing keyguard service counts as unlocked.
        KeyguardManager keyguardManager = context == null ? null : context.getSystemService(KeyguardManager.class);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * Asks the telecom service first; a null context gives false.
     */
    public static boolean isInCall(Context context) {
        if (context == null) {
            return false;
        }
        TelecomManager telecomManager = context.getSystemService(TelecomManager.class);
        try {
            if (telecomManager != null) {
                return telecomManager.isInCall();
            }
        } catch (SecurityException e) {
            HwLog.warn(TAG, "isInCall no permission, use audio mode");
        }
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        return audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_CALL;
    }

    /**
     * Another app holds the audio path for a call, as a video or voice chat does.
     */
    public static boolean checkFocusOcupied(Context context) {
        AudioManager audioManager = context == null ? null : context.getSystemService(AudioManager.class);
        if (audioManager == null) {
            return false;
        }
        int mode = audioManager.getMode();
        // Both a VoIP session (MODE_IN_COMMUNICATION) and a phone call (MODE_IN_CALL) count as
        // occupied.
        return mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL;
    }

    public static boolean isVRmode(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.VR_SERVICE);
        // Any service that is not a VrManager, including none, counts as not in VR; errors from
        // the service also give false.
        if (!(service instanceof VrManager)) {
            return false;
        }
        try {
            return ((VrManager) service).isVrModeEnabled();
        } catch (RuntimeException e) {
            HwLog.error(TAG, "isVRmode fail");
            return false;
        }
    }

    /**
     * A flip cover reports its state in a sticky broadcast; without one the cover counts as open.
     */
    public static boolean isCoverOpen() {
        // With no context the cover counts as open too, so callers treat the screen as uncovered.
        Context context = GlobalContext.getContext();
        if (context == null) {
            return true;
        }
        // Registering a null receiver registers nothing and returns the last sticky cover intent,
        // or null when none was sent.
        Intent intent = context.registerReceiver(null, new IntentFilter(COVER_STATE_ACTION));
        // A missing "coverOpen" extra defaults to open.
        return intent == null || SafeIntentUtil.getBooleanExtra(intent, "coverOpen", true);
    }

    public static boolean isGestureNavigation(Context context) {
        // Gesture navigation only when the secure setting equals NAV_BAR_MODE_GESTURAL.
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == NAV_BAR_MODE_GESTURAL;
    }

    public static boolean isGestureIndicatorHide() {
        Context context = GlobalContext.getContext();
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), "hide_gesture_indicator", 0) == 1;
    }

    public static boolean isNavigationBarHide() {
        Context context = GlobalContext.getContext();
        return context != null && Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 1;
    }

    /**
     * The hardware position is read as two corners; the sensor counts as in-screen only when the
     * second lies right of and below the first, so {100, 1800, 300, 2000} gives true and an
     * all-equal array gives false. Any other array length gives false.
     */
    public static boolean hasFpInScreen() {
        // Computed on the first call only; later calls return the cached answer without asking the
        // fingerprint hardware again.
        if (sHasFpInScreen == null) {
            int[] position = FingerprintManagerEx.getHardwarePosition();
            sHasFpInScreen = position != null && position.length == 4 && position[2] > position[0]
                    && position[3] > position[1];
            HwLog.info(TAG, "hasFpInScreen: " + sHasFpInScreen);
        }
        return sHasFpInScreen;
    }

    public static boolean hasFingerPrintInScreen() {
        return hasFpInScreen();
    }

    /**
     * A fingerprint sensor outside the display (side key or back).
     */
    public static boolean hasOutScreenFingerprint() {
        Context context = GlobalContext.getContext();
        // The device must declare the fingerprint feature and have no in-screen sensor.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                && !hasFpInScreen();
    }

    /**
     * The user has at least one enrolled fingerprint.
     */
    public static boolean isFingerprintSizeValid(Context context, int userId) {
        // Missing service, no enrolled fingerprint, or an error from the service all give false.
        Object service = context == null ? null : context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (!(service instanceof FingerprintManager)) {
            return false;
        }
        try {
            List<Fingerprint> fingerprints = ((FingerprintManager) service).getEnrolledFingerprints(userId);
            return fingerprints != null && !fingerprints.isEmpty();
        } catch (RuntimeException e) {
            HwLog.error(TAG, "isFingerprintSizeValid fail");
            return false;
        }
    }

    public static boolean isFpEnabled(Context context) {
        // Asks AodStateManager for the current user's fingerprint switch.
        return context != null && AodStateManager.getInstance(context).isFingerpritEnabled(OsUtils.getCurrentUser());
    }

    public static void setChargeMode(String chargeMode) {
        sChargeMode = chargeMode;
    }

    public static String getChargeMode() {
        return sChargeMode;
    }

    public static boolean isWirelessCharging() {
        Context context = GlobalContext.getContext();
        Intent battery = context == null ? null
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && SafeIntentUtil.getIntExtra(battery, BatteryManager.EXTRA_PLUGGED, 0)
                == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * Charging battery outline for the current charge mode ("2" quick, "3" super; "5" quick and
     * "6" super wireless).
     */
    public static int getChargeModeDrawable() {
        // Read once into a local so every comparison below sees the same mode even if
        // setChargeMode runs meanwhile.
        String mode = sChargeMode;
        // Wireless charging picks from the wireless outlines: "5" quick, "6" super, anything else
        // standard; so wireless with mode "2" still shows the standard wireless outline.
        if (isWirelessCharging()) {
            if ("5".equals(mode)) {
                return R.drawable.ic_charge_quick_wireless;
            }
            return "6".equals(mode) ? R.drawable.ic_aod_charge_super_wireless : R.drawable.ic_charge_standard_wireless;
        }
        // Wired: "3" super, "2" quick, and any other mode, including the empty start value, the
        // standard outline.
        if ("3".equals(mode)) {
            return R.drawable.ic_statusbar_battery_supercharge;
        }
        return "2".equals(mode) ? R.drawable.ic_battery_quick_charge_inside : R.drawable.ic_battery_charge_inside;
    }

    public static boolean getFoldDisplayChangeForDiy() {
        return sIsFoldDisplayChangeForDiy;
    }

    public static void setFoldDisplayChangeForDiy(boolean isChanged) {
        sIsFoldDisplayChangeForDiy = isChanged;
    }

    /**
     * Digit height of the dual clock on an unfolded screen.
     */
    public static int getDualClockNumberHeight(boolean isDiyMedium) {
        // Medium DIY styles use the mid dimension; the global context must be set before this is
        // called.
        return GlobalContext.getContext().getResources().getDimensionPixelSize(
                isDiyMedium ? R.dimen.fold_dual_num_height_mid : R.dimen.fold_dual_num_height);
    }

    public static int getDiy2DualClockNumberWidth() {
        return GlobalContext.getContext().getResources().getDimensionPixelSize(R.dimen.fold_dual_num_width_mid);
    }

    public static boolean isValidRect(Rect rect) {
        return rect != null && !rect.isEmpty();
    }

    /**
     * Rounds a length up to the bitmap width alignment.
     */
    public static int formatFixLength(int length) {
        // Width alignment is delegated to MultiDpiUtil.getAlignWidth.
        return MultiDpiUtil.getAlignWidth(length);
    }

    /**
     * The ARGB byte count holds whole rows of the given width, and the row count is a multiple of 8.
     */
    public static boolean isOctetAlignedHeight(int byteCount, int width) {
        // Zero or negative inputs give false rather than a division by zero.
        if (width <= 0 || byteCount <= 0) {
            return false;
        }
        int rowBytes = width * BYTES_PER_PIXEL;
        // With width 100 a row is 400 bytes: 3200 bytes is 8 rows and passes, 2800 bytes is 7 rows
        // and fails, 3300 bytes is not whole rows and fails.
        return byteCount % rowBytes == 0 && (byteCount / rowBytes) % HEIGHT_ALIGN == 0;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Null drawable or a non-positive size gives null, which callers must handle.
        if (drawable == null || width <= 0 || height <= 0) {
            HwLog.warn(TAG, "drawableToBitmap invalid: " + width + "x" + height);
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // getBounds returns the drawable's own Rect, which setBounds changes in place, so a copy
        // is taken to restore the caller's layout afterwards.
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // Restoring the bounds leaves a drawable shared with views unchanged after drawing.
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    public static Optional<Bitmap> zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return Optional.empty();
        }
        // Float division gives the scale factors; a 200x100 bitmap zoomed to 100x100 is scaled by
        // 0.5 and 1.0. Integer division would have given 0 for the first.
        return Optional.of(Utils.scaleBitmap(bitmap, (float) width / bitmap.getWidth(),
                (float) height / bitmap.getHeight()));
    }

    public static void setHarmonyOsTtf(Context context, TextView textView, String familyName) {
        if (textView != null) {
            // Uses the system font file when present, else the named family; a null view is
            // ignored.
            textView.setTypeface(getHarmonyTypeface(familyName));
        }
    }

    public static void setHarmonyOsTtf(Context context, Paint paint, String familyName) {
        if (paint != null) {
            paint.setTypeface(getHarmonyTypeface(familyName));
        }
    }

    /**
     * Clock digits: the UD font on full-screen UD layouts, the big bold clock font on big bold
     * full-screen styles, HarmonyOS Sans otherwise.
     */
    public static void setHarmonyOsTtf(Context context, Paint paint, int type, HwThemeInfo info) {
        // A null paint is ignored.
        if (paint == null) {
            return;
        }
        Typeface typeface = null;
        // The UD font wins over the big bold font; when neither applies, or the chosen font fails
        // to load, the regular sans family is used.
        if (UiUtils.isUseUdFont(info)) {
            typeface = Typefaces.get(Typefaces.ULTIMATE_DESIGN_FONT_FILE);
        } else if (FullScreenUtil.isFullScreenAodType(type) && BigBoldUtil.isSupportBigBoldClockStyle(info)) {
            typeface = Typefaces.getForAssets(context, Typefaces.HARMONY_OS_FONT_BIG_BOLD_CLOCK);
        }
        paint.setTypeface(typeface != null ? typeface : getHarmonyTypeface("sans-serif-regular"));
    }

    public static void setBigBoldNumTtf(Context context, TextView textView) {
        // Ultimate products use the UD bold digits, all others the big bold clock font from
        // assets.
        String font = CoverCfg.isUltimateProduct() ? Typefaces.UD_BOLD_NUM_TYPEFACE
                : Typefaces.HARMONY_OS_FONT_BIG_BOLD_CLOCK;
        setAssetTypeface(context, textView, font);
    }

    public static void setSpecialNumThemeTtf(Context context, TextView textView) {
        setAssetTypeface(context, textView, Typefaces.SPECIAL_NUM_THEME_TYPEFACE);
    }

    private static void setAssetTypeface(Context context, TextView textView, String font) {
        // If the asset font fails to load the view keeps its current typeface.
        Typeface typeface = Typefaces.getForAssets(context, font);
        if (textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    private static Typeface getHarmonyTypeface(String familyName) {
        // The font file is checked on disk first; if it is missing or Typefaces.get returns null,
        // a normal-weight typeface of the given family is created instead.
        if (new File(Typefaces.HARMONY_OS_FONT_FILE).exists()) {
            Typeface typeface = Typefaces.get(Typefaces.HARMONY_OS_FONT_FILE);
            if (typeface != null) {
                return typeface;
            }
        }
        return Typeface.create(familyName, Typeface.NORMAL);
    }
}
