/*
 * Reads AOD tuning values once, when the class loads, from aod_config.xml in the real theme path.
 * Each recognised element overwrites one static field, and any field without an element keeps its
 * initial value. If the file is absent, product-based defaults are applied instead; these defaults
 * are skipped whenever the file exists. The getters only return the stored fields. Most of them
 * add no logic, except the all-day and scheduled flags, which products can force on, and the font
 * color, which falls back to a resource.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.aod.R;
import com.huawei.aod.doze.ApSolutionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Some configuration and properties.
 */
public class AodConfig {
    /**
     * Values for the grayscale policy returned by getAodImageGrayscalePolicy; DARKEN is also the
     * fallback when the element cannot be parsed.
     */
    public static final int AOD_IMAGE_GRAYSCALE_DARKEN = 1;

    public static final int AOD_IMAGE_GRAYSCALE_MASK = 2;

    public static final int SENSORHUB_ARCHITECTURE_VERSION = 3;

    private static final String TAG = "AodConfig";

    private static final String AOD_CONFIG_FILE = "aod_config.xml";

    private static final int ABI_MOVE_PERIOD_HALF_MINUTE = 30;

    private static final int ABI_MOVE_PERIOD_DEFAULT = 60;

    private static final int ABI_MOVE_STEP_DEFAULT = 42;

    private static final int ABI_MOVE_STEP_BAL_FOLD = 8;

    private static final int FIRST_BOOT_SHOW_DELAY_DEFAULT = 500;

    private static final int BOOT_SHOW_DELAY_DEFAULT = 400;

    private static final int BOOT_SHOW_DELAY_BAL_FOLD = 200;

    private static final int EXIT_AOD_DELAY_DEFAULT = 20;

    private static final int FOLD_SCREEN_TYPE_DEFAULT = 0;

    private static final int FOLD_SCREEN_MODE = 2;

    /**
     * Kept in a field so the finally block in parseAodConfigXml can close it after parsing,
     * whether or not parsing succeeded.
     */
    private static InputStream inputStream;

    /**
     * Each setting below has a normal and a Fold copy; which copy an element writes depends on
     * sScreenType at the moment that element is parsed.
     */
    private static int sAbiMovePeriod = ABI_MOVE_PERIOD_DEFAULT;

    private static int sAbiMovePeriodFold = ABI_MOVE_PERIOD_DEFAULT;

    private static int sAbiMoveStep = ABI_MOVE_STEP_DEFAULT;

    private static int sAbiMoveStepFold = ABI_MOVE_STEP_DEFAULT;

    private static long sBootShowDelay = BOOT_SHOW_DELAY_DEFAULT;

    private static long sBootShowDelayFold = BOOT_SHOW_DELAY_DEFAULT;

    private static long sFirstBootShowDelay = FIRST_BOOT_SHOW_DELAY_DEFAULT;

    private static long sFirstBootShowDelayFold = FIRST_BOOT_SHOW_DELAY_DEFAULT;

    private static int sExitAodDelay = EXIT_AOD_DELAY_DEFAULT;

    /**
     * Set from the Screen element's type attribute; the value 2 sends the following fold-sensitive
     * elements into the Fold fields.
     */
    private static int sScreenType = FOLD_SCREEN_TYPE_DEFAULT;

    private static String sAodThemeFontColor = "";

    private static boolean sSuperWallpaperSupport = true;

    private static boolean sIsUltrasonicProximity;

    private static boolean sIsAllDaySupport = true;

    private static boolean sIsAwakeScheduledSupport = true;

    private static boolean sIsSupportHalfFold;

    private static boolean sIsSupportRotation;

    private static boolean sIsSupportFullScreenAllDayShow;

    private static boolean sIsChargingUnfoldTipsProduct;

    private static boolean sIsShowAodTurnOnScreenTips;

    private static boolean sIsSupportAiSleepCloseAodProduct;

    private static boolean sSkipBlackScreenWhenAwake;

    private static boolean sPartialAodFastShowFullMask;

    private static boolean sIsSupportHdLivePhoto = true;

    private static boolean sIsLcdScreen;

    private static boolean sShouldSetBrightnessZero = true;

    /**
     * Stays 0 when the element is absent; an unparsable value throws and is caught in parseTag, so
     * the field keeps 0.
     */
    private static int sFastFingerAuthDelay;

    private static int sPartialAodExitAodDelay;

    private static int sSensorhubVersion;

    /**
     * -1 means no element was present; -2 is the fallback used when the element is present but
     * cannot be parsed.
     */
    private static int sDefaultDisplayMode = -1;

    private static int sAodImageGrayscalePolicy = AOD_IMAGE_GRAYSCALE_DARKEN;

    private static boolean sFullscreenWork60hz;

    static {
        // Runs once on first use of the class, so every getter sees the parsed values; later
        // changes to the file are not re-read.
        parseAodConfigXml();
    }

    /**
     * Used only when the config file is missing. Dual-display products get a 30-second period, a
     * fold step of 8 and a fold boot delay of 200. RNA products also get the 30-second period.
     */
    private static void aodConfigInitDefault() {
        if (CommonUtils.isDualDisplayProduct()) {
            sAbiMovePeriod = ABI_MOVE_PERIOD_HALF_MINUTE;
            sAbiMoveStepFold = ABI_MOVE_STEP_BAL_FOLD;
            sBootShowDelayFold = BOOT_SHOW_DELAY_BAL_FOLD;
        }
        if (ApSolutionUtil.isRnaProduct()) {
            sAbiMovePeriod = ABI_MOVE_PERIOD_HALF_MINUTE;
        }
    }

    private static void parseAodConfigXml() {
        XmlPullParser parser = null;
        try {
            String path = ThemeUtils.getRealThemePath() + AOD_CONFIG_FILE;
            File file = new File(path);
            if (file.exists()) {
                try {
                    // If opening the file or setting up the parser fails, parser stays null and
                    // nothing is parsed. The fallback defaults are not applied either, so every
                    // field keeps its initial value.
                    inputStream = new FileInputStream(file);
                    parser = Xml.newPullParser();
                    parser.setInput(inputStream, null);
                    HwLog.warn(TAG, "aod config from product: " + path);
                } catch (FileNotFoundException e) {
                    HwLog.error(TAG, "ThemeParserUtils() --> FileNotFoundException");
                } catch (XmlPullParserException e) {
                    HwLog.error(TAG, "ThemeParserUtils() --> XmlPullParserException");
                }
            } else {
                aodConfigInitDefault();
            }
            if (parser != null) {
                parseXml(parser);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    HwLog.error(TAG, "ThemeParserUtils() --> close input stream makes IOException");
                }
            }
        }
    }

    private static void parseXml(XmlPullParser parser) {
        int eventType;
        String nodeName;
        try {
            // Only start tags are dispatched. A handler that calls nextText moves the parser to
            // the matching end tag, so the loop's next() continues after that element.
            for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
                 eventType = parser.next()) {
                nodeName = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    parseTag(nodeName, parser);
                }
            }
        } catch (XmlPullParserException e) {
            HwLog.error(TAG, "parse() --> XmlPullParserException");
        } catch (IOException e) {
            HwLog.error(TAG, "parse() --> IOException");
        }
    }

    /**
     * Errors are handled per element: a bad value is logged and that element is skipped, while the
     * loop in parseXml goes on with the next tag.
     */
    private static void parseTag(String nodeName, XmlPullParser parser) {
        try {
            parseStartTagOnPhase(nodeName, parser);
        } catch (NumberFormatException e) {
            HwLog.error(TAG, "ThemeParserUtils() --> NumberFormatException");
        } catch (XmlPullParserException e) {
            HwLog.error(TAG, "ThemeParserUtils() --> XmlPullParserException");
        } catch (IOException e) {
            HwLog.error(TAG, "ThemeParserUtils() --> IOException");
        }
    }

    /**
     * Elements are matched in two chained methods; anything not matched here is passed on to
     * parseStartTagOnPhaseTwo.
     */
    private static void parseStartTagOnPhase(String nodeName, XmlPullParser parser)
            throws NumberFormatException, XmlPullParserException, IOException {
        if ("Screen".equals(nodeName)) {
            sScreenType = LangUtils.parseInt(parser.getAttributeValue(null, "type"),
                    FOLD_SCREEN_TYPE_DEFAULT);
        } else if ("abi_move_period".equals(nodeName)) {
            // Order matters. With Screen type="2" before an abi_move_period of 30,
            // sAbiMovePeriodFold becomes 30. If Screen comes after it, sAbiMovePeriod becomes 30
            // instead.
            int abiMovePeriod = LangUtils.parseInt(parser.nextText(), ABI_MOVE_PERIOD_DEFAULT);
            if (isFoldScreenMode()) {
                sAbiMovePeriodFold = abiMovePeriod;
            } else {
                sAbiMovePeriod = abiMovePeriod;
            }
        } else if ("abi_move_step".equals(nodeName)) {
            int abiMoveStep = LangUtils.parseInt(parser.nextText(), ABI_MOVE_STEP_DEFAULT);
            if (isFoldScreenMode()) {
                sAbiMoveStepFold = abiMoveStep;
            } else {
                sAbiMoveStep = abiMoveStep;
            }
        } else if ("first_boot_show_delay".equals(nodeName)) {
            int firstBootShowDelay = LangUtils.parseInt(parser.nextText(), FIRST_BOOT_SHOW_DELAY_DEFAULT);
            if (isFoldScreenMode()) {
                sFirstBootShowDelayFold = firstBootShowDelay;
            } else {
                sFirstBootShowDelay = firstBootShowDelay;
            }
        } else if ("boot_show_delay".equals(nodeName)) {
            int bootShowDelay = LangUtils.parseInt(parser.nextText(), BOOT_SHOW_DELAY_DEFAULT);
            if (isFoldScreenMode()) {
                sBootShowDelayFold = bootShowDelay;
            } else {
                sBootShowDelay = bootShowDelay;
            }
        } else if ("super_wallpaper_support".equals(nodeName)) {
            // Boolean.parseBoolean yields true only for "true" in any case, so any other text,
            // including a typo, turns this default-true flag off.
            sSuperWallpaperSupport = Boolean.parseBoolean(parser.nextText());
        } else if ("ultrasonic_proximity".equals(nodeName)) {
            sIsUltrasonicProximity = Boolean.parseBoolean(parser.nextText());
        } else if ("all_day_support".equals(nodeName)) {
            sIsAllDaySupport = Boolean.parseBoolean(parser.nextText());
        } else if ("awake_scheduled_support".equals(nodeName)) {
            sIsAwakeScheduledSupport = Boolean.parseBoolean(parser.nextText());
        } else if ("support_hd_live_photo".equals(nodeName)) {
            sIsSupportHdLivePhoto = Boolean.parseBoolean(parser.nextText());
        } else {
            parseStartTagOnPhaseTwo(nodeName, parser);
        }
    }

    private static void parseStartTagOnPhaseTwo(String nodeName, XmlPullParser parser)
            throws NumberFormatException, XmlPullParserException, IOException {
        if ("support_halffold".equals(nodeName)) {
            sIsSupportHalfFold = Boolean.parseBoolean(parser.nextText());
        } else if ("support_rotation".equals(nodeName)) {
            sIsSupportRotation = Boolean.parseBoolean(parser.nextText());
        } else if ("isChargingUnfoldTipsProduct".equals(nodeName)) {
            sIsChargingUnfoldTipsProduct = Boolean.parseBoolean(parser.nextText());
        } else if ("fast_finger_auth_delay".equals(nodeName)) {
            // Integer.parseInt throws NumberFormatException on malformed text; parseTag catches it
            // and the field keeps its previous value.
            sFastFingerAuthDelay = Integer.parseInt(parser.nextText());
        } else if ("sensorhubversion".equals(nodeName)) {
            sSensorhubVersion = Integer.parseInt(parser.nextText());
        } else if ("is_lcd_screen".equals(nodeName)) {
            sIsLcdScreen = Boolean.parseBoolean(parser.nextText());
        } else if ("should_set_brightness_zero".equals(nodeName)) {
            sShouldSetBrightnessZero = Boolean.parseBoolean(parser.nextText());
        } else if ("support_aisleep_close_aod".equals(nodeName)) {
            sIsSupportAiSleepCloseAodProduct = Boolean.parseBoolean(parser.nextText());
        } else if ("skip_black_screen_when_awake".equals(nodeName)) {
            sSkipBlackScreenWhenAwake = Boolean.parseBoolean(parser.nextText());
        } else if ("exit_aod_delay".equals(nodeName)) {
            sExitAodDelay = LangUtils.parseInt(parser.nextText(), EXIT_AOD_DELAY_DEFAULT);
        } else if ("partial_aod_fast_show_fullmask".equals(nodeName)) {
            sPartialAodFastShowFullMask = Boolean.parseBoolean(parser.nextText());
        } else if ("partial_aod_exit_aod_delay".equals(nodeName)) {
            // A malformed value falls back to the full-screen exit delay default of 20, while a
            // missing element leaves the field at 0.
            sPartialAodExitAodDelay = LangUtils.parseInt(parser.nextText(), EXIT_AOD_DELAY_DEFAULT);
        } else if ("show_aod_turn_on_screen_tips".equals(nodeName)) {
            sIsShowAodTurnOnScreenTips = Boolean.parseBoolean(parser.nextText());
        } else if ("aod_theme_font_color".equals(nodeName)) {
            // Stored as raw text; getAodThemeFontColor parses it only when it is read.
            sAodThemeFontColor = parser.nextText();
        } else if ("aod_image_grayscale_policy".equals(nodeName)) {
            sAodImageGrayscalePolicy = LangUtils.parseInt(parser.nextText(),
                    AOD_IMAGE_GRAYSCALE_DARKEN);
        } else if ("Support_fullScreen_allDayShow".equals(nodeName)) {
            sIsSupportFullScreenAllDayShow = Boolean.parseBoolean(parser.nextText());
        } else if ("default_display_mode".equals(nodeName)) {
            sDefaultDisplayMode = LangUtils.parseInt(parser.nextText(), -2);
        } else if ("fullscreen_work_60hz".equals(nodeName)) {
            sFullscreenWork60hz = Boolean.parseBoolean(parser.nextText());
        } else {
            // Tags that match no setting, including the root element, are logged and ignored.
            HwLog.info(TAG, "nothing fit: " + nodeName);
        }
    }

    private static boolean isFoldScreenMode() {
        return sScreenType == FOLD_SCREEN_MODE;
    }

    /**
     * getSuperWallpaperConfig
     *
     * @return boolean
     */
    public static boolean getSuperWallpaperConfig() {
        return sSuperWallpaperSupport;
    }

    public static boolean isLcdScreen() {
        return sIsLcdScreen;
    }

    public static boolean isShouldSetBrightnessZero() {
        return sShouldSetBrightnessZero;
    }

    public static int getAbiMovePeriod() {
        return sAbiMovePeriod;
    }

    public static int getAbiMoveStep() {
        return sAbiMoveStep;
    }

    public static long getFirstBootShowDelay() {
        return sFirstBootShowDelay;
    }

    public static long getBootShowDelay() {
        return sBootShowDelay;
    }

    public static int getAbiMovePeriodFold() {
        return sAbiMovePeriodFold;
    }

    public static int getAbiMoveStepFold() {
        return sAbiMoveStepFold;
    }

    public static long getFirstBootShowDelayFold() {
        return sFirstBootShowDelayFold;
    }

    public static long getBootShowDelayFold() {
        return sBootShowDelayFold;
    }

    public static boolean isUltrasonicProximity() {
        return sIsUltrasonicProximity;
    }

    public static boolean isSupportHdLivePhoto() {
        return sIsSupportHdLivePhoto;
    }

    public static boolean isAwakeScheduledSupport() {
        // Alta and sensor-hub big-fold products always report support, whatever the config file
        // says; isAllDaySupport below works the same way.
        if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
            return true;
        }
        return sIsAwakeScheduledSupport;
    }

    public static boolean isAllDaySupport() {
        if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
            return true;
        }
        return sIsAllDaySupport;
    }

    public static boolean isfullScreenAodAllDayShow() {
        return sIsSupportFullScreenAllDayShow;
    }

    public static int getDefaultDisplayMode() {
        return sDefaultDisplayMode;
    }

    public static boolean isSupportHalfFold() {
        return sIsSupportHalfFold;
    }

    public static boolean isSupportRotation() {
        return sIsSupportRotation;
    }

    public static boolean isChargingUnfoldTipsProduct() {
        return sIsChargingUnfoldTipsProduct;
    }

    public static boolean isSupportAiSleepCloseAodProduct() {
        return sIsSupportAiSleepCloseAodProduct;
    }

    public static int getFastFingerAuthDelay() {
        return sFastFingerAuthDelay;
    }

    public static int getSensorhubVersion() {
        return sSensorhubVersion;
    }

    public static boolean shouldSkipBlackScreenWhenAwake() {
        return sSkipBlackScreenWhenAwake;
    }

    public static int getExitAodDelay() {
        return sExitAodDelay;
    }

    public static boolean shouldShowAodTurnOnScreenTips() {
        return sIsShowAodTurnOnScreenTips;
    }

    /**
     * Get Aod Theme Font Color
     *
     * @param context context
     * @return int
     */
    public static int getAodThemeFontColor(Context context) {
        // An empty or missing value falls back to the full-screen text color resource. Otherwise
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // text it cannot parse.
        if (TextUtils.isEmpty(sAodThemeFontColor)) {
            return context.getColor(R.color.full_screen_text_color);
        }
        return Color.parseColor(sAodThemeFontColor);
    }


    /**
     * Get Aod Image Grayscale Policy
     *
     * @return int
     */
    public static int getAodImageGrayscalePolicy() {
        return sAodImageGrayscalePolicy;
    }

    public static boolean shouldPartialAodFastShowFullMask() {
        return sPartialAodFastShowFullMask;
    }

    public static int getPartialAodExitAodDelay() {
        return sPartialAodExitAodDelay;
    }

    public static boolean isSupportFullscreenWork60hz() {
        return sFullscreenWork60hz;
    }
}
