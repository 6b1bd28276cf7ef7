package com.huawei.aod.utils;

import android.util.SparseArray;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated. The tables
 * below are built once, when the class loads.
 */
public class UiUtils {
    private static final String TAG = "UiUtils";
    private static final boolean DEBUG = true;
    public static final int SCALE = 40;
    private static final int MAX_MINUTE_PER_HOUR = 60;
    private static final int MAX_HOUR = 12;
    /**
     * With the two limits above, one minute spans 360 / 60 = 6 degrees of a dial and one hour
     * spans 360 / 12 = 30 degrees.
     */
    private static final int MAX_CIRCLE_ANGLE = 360;
    /**
     * These are indexes 0 to 3 into a rect value array of RECT_VALUE_STANDARD_SIZE entries. An
     * array shorter than 4 has no slot for RECT_HIGH_POSITION.
     */
    private static final int RECT_LEFT_POSITION = 0;
    private static final int RECT_TOP_POSITION = 1;
    private static final int RECT_WIDTH_POSITION = 2;
    private static final int RECT_HIGH_POSITION = 3;
    private static final int DECIMAL_BASE = 10;
    private static final int CONST_TWO_DECIMAL = 2;
    private static final String SPLIT_COMMA = ",";

    public static final int PREVIEW_TYPE_SETTINGS_PREVIEW_OR_SETTINGS_ENTRY = 1;
    private static final int PREVIEW_TYPE_INVALID_VALUE = -1;

    private static final String SUFFIX_COLON = "colon";

    private static final String PICTURE_NAME_SPLIT = "_";

    /**
     * Eight ARGB colors, all with alpha 0xff and so fully opaque; valid indexes are 0 to 7.
     */
    private static final int[] TIME_COLOR_SINGLE = new int[]{
            0xffb3c5ff, 0xffcfe6e6, 0xffb6d9f2, 0xffb6d9f2,
            0xffb6d9f2, 0xffb6d9f2, 0xffb6d9f2, 0xffd9cef2
    };

    private static final String STATUS_BAR_HEIGHT = "status_bar_height";

    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private static final int HIDE_NOTCH_CLOSE = 0;
    private static final int HIDE_NOTCH_OPEN = 1;

    private static final int DESIRED_DPI = MultiDpiUtil.SRC_DENSITY;

    private static final int OFFSET_SCALE = 5;

    private static final int FOREST_OFFSET = 8;

    private static final int DELAY_100MS = 100;

    /**
     * Watch face types in the maps below step by this value: 7, 107 and 207 share the remainder 7
     * and resolve to the same style.
     */
    private static final int TYPE_NUMBER_RANGE = 100;

    private static final float ANIMATION_FACTOR = 1.0f;

    private static final String PREFIX_WEEK = "week_";
    private static final String PREFIX_MONTH = "month_";
    private static final String PREFIX_DATE_LOW = "date_low_";
    private static final String PREFIX_DATE_HIGH = "date_high_";
    private static final String PREFIX_IC_AOD = "ic_aod_";
    private static final String PREFIX_IC_AOD_DUAL = "ic_aod_dual_";
    private static final String PREFIX_IC_AOD_NUMBER = "ic_aod_number_";
    private static final String PREFIX_IC_AOD_DUAL_NUMBER = "ic_aod_dual_number_";
    private static final String STRING_DUAL = "_dual";

    public static final int INTERACT_BG1_INDEX = 1;
    public static final int INTERACT_BG2_INDEX = 2;
    public static final int INTERACT_BG3_INDEX = 3;
    public static final int INTERACT_BG4_INDEX = 4;

    public static final int INVALID_LAYOUT_ID_VALUE = -1;

    private static final int RECT_VALUE_STANDARD_SIZE = 4;
    private static final int INVALID_CASE_VALUE = -1;

    private static final int ACTIONBAR_DP = 56;
    /**
     * Static ints start at 0, so both heights read 0 until something assigns them.
     */
    private static int sActionBarHeight;
    private static int sStatusBarHeight;

    private static final float NUMBER_1 = 1.0f;
    private static final float NUMBER_2 = 2.0f;
    private static final int CONST_NUMBER_0 = 0;
    private static final int CONST_NUMBER_1 = 1;
    private static final int CONST_NUMBER_2 = 2;
    private static final int CONST_NUMBER_3 = 3;
    private static final int CONST_NUMBER_4 = 4;
    private static final int CONST_NUMBER_5 = 5;
    private static final int CONST_NUMBER_6 = 6;
    private static final int CONST_NUMBER_7 = 7;
    private static final int CONST_NUMBER_8 = 8;
    private static final int CONST_NUMBER_9 = 9;
    private static final int CONST_NUMBER_10 = 10;
    private static final int CONST_NUMBER_11 = 11;
    private static final int CONST_NUMBER_12 = 12;
    private static final int CONST_NUMBER_17 = 17;

    private static final String PROPERTY_ALPHA = "alpha";

    public static final int DRAWABLE_TYPE_MINUTE = 0;
    public static final int DRAWABLE_TYPE_PLATE = 1;
    public static final int DRAWABLE_TYPE_HOUR = 2;
    public static final int DRAWABLE_TYPE_SECOND = 3;

    private static final String SYSTEM_DIMEN_CLASSNAME = "com.android.internal.R$dimen";

    //Whether the phone has a notch
    public static final boolean IS_NOTCH_PROP = !SystemPropertiesEx.get("ro.config.hw_notch_size", "")
            .equals("");

    /**
     * String comparison is case-sensitive, so each spelling is listed; mixed forms such as ".Png"
     * are not covered.
     */
    private static final String[] PNG_TYPES = {".png",".PNG"};

    private static final int ERROR_CODE = -1;

    private static final int INIT_LAYOUT_CAPACITY = 16;
    /**
     * Maps layout resource ids to readable names. The capacity is only the starting size, and
     * SparseArray grows past it. Putting an id that is already present replaces its entry, so an
     * id listed twice still leaves a single entry.
     */
    private static final SparseArray<String> ID_LAYOUT_NAME_TABLE = new SparseArray<>(INIT_LAYOUT_CAPACITY);

    static {
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_digital_clock, "R.layout.style_single_digital_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_single_digital_clock,
                "R.layout.setting_style_single_digital_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_analog_clock, "R.layout.style_single_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_single_analog_clock,
                "R.layout.setting_style_single_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_digital_clock_porsche,
                "R.layout.style_single_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_single_digital_clock_porsche,
                "R.layout.setting_style_single_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_general,
                "R.layout.style_dual_digital_clock_general");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_general,
                "R.layout.setting_style_dual_digital_clock_general");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_china, "R.layout.style_dual_digital_clock_china");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_china,
                "R.layout.setting_style_dual_digital_clock_china");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_analog_clock, "R.layout.style_dual_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_analog_clock,
                "R.layout.setting_style_dual_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_porsche,
                "R.layout.style_dual_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_porsche,
                "R.layout.setting_style_dual_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_china_porsche,
                "R.layout.style_dual_digital_clock_china_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_china_porsche,
                "R.layout.setting_style_dual_digital_clock_china_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_hollow_out_clock, "R.layout.style_hollow_out_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_forest_digital_clock,
                "R.layout.style_single_forest_digital_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_full_screen_clock,
                "R.layout.setting_style_full_screen_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_full_screen_vertical_big_bold_clock,
                "R.layout.setting_style_full_screen_vertical_big_bold_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_full_screen_clock,
                "R.layout.setting_style_full_screen_clock");
    }

    private static final String SEPARATOR = File.separator;
    /**
     * On Android the separator is "/", so this yields "/data/user_de/0/com.huawei.aod/" with a
     * trailing slash. ONLINE_RES_DIR spells the same prefix out literally, so a change here does
     * not carry over to it.
     */
    private static final String AOD_DIR = SEPARATOR + "data"
            + SEPARATOR + "user_de" + SEPARATOR + "0" + SEPARATOR
            + "com.huawei.aod" + SEPARATOR;

    private static final String STRING_DRAWABLE = "drawable";

    private static final int TIME_NUMBER_TEN = 10;

    private static final String MDM_RESOURCE_PATH = "/data/themes/mdm";

    // public online picture path
    public static final String ONLINE_RES_DIR = "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/";
    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    private static final String WATCH_FACE_PRESET_THEME_DEST_PATH = AOD_DIR + "watch_face_resource" + SEPARATOR;

    private static final String DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME = "dual_dial_plate";
    private static final String DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME = "dual_hour_hand";
    private static final String DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME = "dual_minute_hand";
    private static final String DUAL_ANALOG_DEFAULT_THEME_SECOND_NAME = "dual_second_hand";

    private static final String SINGLE_ANALOG_DEFAULT_THEME_PLATE_NAME = "single_dial_plate";
    private static final String SINGLE_ANALOG_DEFAULT_THEME_HOUR_NAME = "single_hour_hand";
    private static final String SINGLE_ANALOG_DEFAULT_THEME_MINUTE_NAME = "single_minute_hand";

    private static final String SINGLE_ANALOG_STYLE1_PLATE_NAME = "single_watch_style1_dial_plate";
    private static final String SINGLE_ANALOG_STYLE1_HOUR_NAME = "single_watch_style1_hour_hand";
    private static final String SINGLE_ANALOG_STYLE1_MINUTE_NAME = "single_watch_style1_minute_hand";

    private static final String SINGLE_ANALOG_STYLE2_PLATE_NAME = "single_watch_style2_dial_plate";
    private static final String SINGLE_ANALOG_STYLE2_HOUR_NAME = "single_watch_style2_hour_hand";
    private static final String SINGLE_ANALOG_STYLE2_MINUTE_NAME = "single_watch_style2_minute_hand";

    private static final String SINGLE_ANALOG_STYLE3_PLATE_NAME = "single_watch_style3_dial_plate";
    private static final String SINGLE_ANALOG_STYLE3_HOUR_NAME = "single_watch_style3_hour_hand";
    private static final String SINGLE_ANALOG_STYLE3_MINUTE_NAME = "single_watch_style3_minute_hand";

    private static final String SINGLE_ANALOG_STYLE4_PLATE_NAME = "single_watch_style4_dial_plate";
    private static final String SINGLE_ANALOG_STYLE4_HOUR_NAME = "single_watch_style4_hour_hand";
    private static final String SINGLE_ANALOG_STYLE4_MINUTE_NAME = "single_watch_style4_minute_hand";

    private static final String SINGLE_ANALOG_STYLE5_PLATE_NAME = "single_watch_style5_dial_plate";
    private static final String SINGLE_ANALOG_STYLE5_HOUR_NAME = "single_watch_style5_hour_hand";
    private static final String SINGLE_ANALOG_STYLE5_MINUTE_NAME = "single_watch_style5_minute_hand";

    public static final String SINGLE_ANALOG_STYLE6_PLATE_NAME = "single_watch_style6_dial_plate";
    public static final String SINGLE_ANALOG_STYLE6_HOUR_NAME = "single_watch_style6_hour_hand";
    public static final String SINGLE_ANALOG_STYLE6_MINUTE_NAME = "single_watch_style6_minute_hand";

    public static final String SINGLE_ANALOG_STYLE7_PLATE_NAME = "single_watch_style7_dial_plate";
    public static final String SINGLE_ANALOG_STYLE7_HOUR_NAME = "single_watch_style7_hour_hand";
    public static final String SINGLE_ANALOG_STYLE7_MINUTE_NAME = "single_watch_style7_minute_hand";

    private static final String DUAL_ANALOG_STYLE1_PLATE_NAME = "dual_watch_style1_dial_plate";
    private static final String DUAL_ANALOG_STYLE1_HOUR_NAME = "dual_watch_style1_hour_hand";
    private static final String DUAL_ANALOG_STYLE1_MINUTE_NAME = "dual_watch_style1_minute_hand";

    private static final String DUAL_ANALOG_STYLE2_PLATE_NAME = "dual_watch_style2_dial_plate";
    private static final String DUAL_ANALOG_STYLE2_HOUR_NAME = "dual_watch_style2_hour_hand";
    private static final String DUAL_ANALOG_STYLE2_MINUTE_NAME = "dual_watch_style2_minute_hand";

    private static final String DUAL_ANALOG_STYLE3_PLATE_NAME = "dual_watch_style3_dial_plate";
    private static final String DUAL_ANALOG_STYLE3_HOUR_NAME = "dual_watch_style3_hour_hand";
    private static final String DUAL_ANALOG_STYLE3_MINUTE_NAME = "dual_watch_style3_minute_hand";

    private static final String DUAL_ANALOG_STYLE4_PLATE_NAME = "dual_watch_style4_dial_plate";
    private static final String DUAL_ANALOG_STYLE4_HOUR_NAME = "dual_watch_style4_hour_hand";
    private static final String DUAL_ANALOG_STYLE4_MINUTE_NAME = "dual_watch_style4_minute_hand";

    private static final String DUAL_ANALOG_STYLE5_PLATE_NAME = "dual_watch_style5_dial_plate";
    private static final String DUAL_ANALOG_STYLE5_HOUR_NAME = "dual_watch_style5_hour_hand";
    private static final String DUAL_ANALOG_STYLE5_MINUTE_NAME = "dual_watch_style5_minute_hand";

    public static final String DUAL_ANALOG_STYLE6_PLATE_NAME = "dual_watch_style6_dial_plate";
    public static final String DUAL_ANALOG_STYLE6_HOUR_NAME = "dual_watch_style6_hour_hand";
    public static final String DUAL_ANALOG_STYLE6_MINUTE_NAME = "dual_watch_style6_minute_hand";

    public static final String DUAL_ANALOG_STYLE7_PLATE_NAME = "dual_watch_style7_dial_plate";
    public static final String DUAL_ANALOG_STYLE7_HOUR_NAME = "dual_watch_style7_hour_hand";
    public static final String DUAL_ANALOG_STYLE7_MINUTE_NAME = "dual_watch_style7_minute_hand";

    /**
     * Keys 1 to 12 map to a reordering of the same numbers, each value used once; for example 2
     * gives 5 and 7 gives 2. get returns null for any key outside 1 to 12.
     */
    private static final Map<Integer, Integer> THEME_STYLE_MAP = new HashMap<Integer, Integer>() {
        {
            put(CONST_NUMBER_1, CONST_NUMBER_1);
            put(CONST_NUMBER_2, CONST_NUMBER_5);
            put(CONST_NUMBER_3, CONST_NUMBER_6);
            put(CONST_NUMBER_4, CONST_NUMBER_7);

            put(CONST_NUMBER_5, CONST_NUMBER_8);
            put(CONST_NUMBER_6, CONST_NUMBER_11);
            put(CONST_NUMBER_7, CONST_NUMBER_2);
            put(CONST_NUMBER_8, CONST_NUMBER_3);

            put(CONST_NUMBER_9, CONST_NUMBER_4);
            put(CONST_NUMBER_10, CONST_NUMBER_9);
            put(CONST_NUMBER_11, CONST_NUMBER_10);
            put(CONST_NUMBER_12, CONST_NUMBER_12);
        }
    };

    /**
     * This is an identity mapping over 1 to 12, so a style number passes through unchanged. It
     * covers the same key range as THEME_STYLE_MAP, so either table can be looked up with the same
     * key.
     */
    private static final Map<Integer, Integer> THEME_STYLE_MAP_PORSCHE = new HashMap<Integer, Integer>() {
        {
            put(CONST_NUMBER_1, CONST_NUMBER_1);
            put(CONST_NUMBER_2, CONST_NUMBER_2);
            put(CONST_NUMBER_3, CONST_NUMBER_3);
            put(CONST_NUMBER_4, CONST_NUMBER_4);

            put(CONST_NUMBER_5, CONST_NUMBER_5);
            put(CONST_NUMBER_6, CONST_NUMBER_6);
            put(CONST_NUMBER_7, CONST_NUMBER_7);
            put(CONST_NUMBER_8, CONST_NUMBER_8);

            put(CONST_NUMBER_9, CONST_NUMBER_9);
            put(CONST_NUMBER_10, CONST_NUMBER_10);
            put(CONST_NUMBER_11, CONST_NUMBER_11);
            put(CONST_NUMBER_12, CONST_NUMBER_12);
        }
    };

    // Keys are watch face types: below 100 single clock, 1xx and 2xx dual clock.
    private static final Map<Integer, String> MINUTE_ANALOG_RES_NAMES_MAP = new HashMap<Integer,String>() {
        {
            put(13, SINGLE_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(14, SINGLE_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(7, SINGLE_ANALOG_STYLE1_MINUTE_NAME);
            put(8, SINGLE_ANALOG_STYLE2_MINUTE_NAME);
            put(9, SINGLE_ANALOG_STYLE3_MINUTE_NAME);
            put(10, SINGLE_ANALOG_STYLE4_MINUTE_NAME);
            put(11, SINGLE_ANALOG_STYLE5_MINUTE_NAME);
            put(27, SINGLE_ANALOG_STYLE6_MINUTE_NAME);
            put(28, SINGLE_ANALOG_STYLE7_MINUTE_NAME);

            put(113, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(114, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(214, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(213, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(107, DUAL_ANALOG_STYLE1_MINUTE_NAME);
            put(207, DUAL_ANALOG_STYLE1_MINUTE_NAME);
            put(108, DUAL_ANALOG_STYLE2_MINUTE_NAME);
            put(208, DUAL_ANALOG_STYLE2_MINUTE_NAME);
            put(109, DUAL_ANALOG_STYLE3_MINUTE_NAME);
            put(209, DUAL_ANALOG_STYLE3_MINUTE_NAME);
            put(110, DUAL_ANALOG_STYLE4_MINUTE_NAME);
            put(210, DUAL_ANALOG_STYLE4_MINUTE_NAME);
            put(111, DUAL_ANALOG_STYLE5_MINUTE_NAME);
            put(211, DUAL_ANALOG_STYLE5_MINUTE_NAME);
            put(127, DUAL_ANALOG_STYLE6_MINUTE_NAME);
            put(227, DUAL_ANALOG_STYLE6_MINUTE_NAME);
            put(128, DUAL_ANALOG_STYLE7_MINUTE_NAME);
            put(228, DUAL_ANALOG_STYLE7_MINUTE_NAME);
        }
    };

    /**
     * Uses the same keys as MINUTE_ANALOG_RES_NAMES_MAP, with hour hand names.
     */
    private static final Map<Integer, String> HOUR_ANALOG_RES_NAMES_MAP = new HashMap<Integer,String>() {
        {
            put(13, SINGLE_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(14, SINGLE_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(7, SINGLE_ANALOG_STYLE1_HOUR_NAME);
            put(8, SINGLE_ANALOG_STYLE2_HOUR_NAME);
            put(9, SINGLE_ANALOG_STYLE3_HOUR_NAME);
            put(10, SINGLE_ANALOG_STYLE4_HOUR_NAME);
            put(11, SINGLE_ANALOG_STYLE5_HOUR_NAME);
            put(27, SINGLE_ANALOG_STYLE6_HOUR_NAME);
            put(28, SINGLE_ANALOG_STYLE7_HOUR_NAME);

            put(113, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(114, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(214, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(213, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(107, DUAL_ANALOG_STYLE1_HOUR_NAME);
            put(207, DUAL_ANALOG_STYLE1_HOUR_NAME);
            put(108, DUAL_ANALOG_STYLE2_HOUR_NAME);
            put(208, DUAL_ANALOG_STYLE2_HOUR_NAME);
            put(109, DUAL_ANALOG_STYLE3_HOUR_NAME);
            put(209, DUAL_ANALOG_STYLE3_HOUR_NAME);
            put(110, DUAL_ANALOG_STYLE4_HOUR_NAME);
            put(210, DUAL_ANALOG_STYLE4_HOUR_NAME);
            put(111, DUAL_ANALOG_STYLE5_HOUR_NAME);
            put(211, DUAL_ANALOG_STYLE5_HOUR_NAME);
            put(127, DUAL_ANALOG_STYLE6_HOUR_NAME);
            put(227, DUAL_ANALOG_STYLE6_HOUR_NAME);
            put(128, DUAL_ANALOG_STYLE7_HOUR_NAME);
            put(228, DUAL_ANALOG_STYLE7_HOUR_NAME);
        }
    };

    /**
     * Uses the same keys again, with dial plate names.
     */
    private static final Map<Integer, String> PLATE_ANALOG_RES_NAMES_MAP = new HashMap<Integer,String>() {
        {
            put(13, SINGLE_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(14, SINGLE_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(7, SINGLE_ANALOG_STYLE1_PLATE_NAME);
            put(8, SINGLE_ANALOG_STYLE2_PLATE_NAME);
            put(9, SINGLE_ANALOG_STYLE3_PLATE_NAME);
            put(10, SINGLE_ANALOG_STYLE4_PLATE_NAME);
            put(11, SINGLE_ANALOG_STYLE5_PLATE_NAME);
            put(27, SINGLE_ANALOG_STYLE6_PLATE_NAME);
            put(28, SINGLE_ANALOG_STYLE7_PLATE_NAME);

            put(113, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(114, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(214, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(213, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(107, DUAL_ANALOG_STYLE1_PLATE_NAME);
            put(207, DUAL_ANALOG_STYLE1_PLATE_NAME);
            put(108, DUAL_ANALOG_STYLE2_PLATE_NAME);
            put(208, DUAL_ANALOG_STYLE2_PLATE_NAME);
            put(109, DUAL_ANALOG_STYLE3_PLATE_NAME);
            put(209, DUAL_ANALOG_STYLE3_PLATE_NAME);
            put(110, DUAL_ANALOG_STYLE4_PLATE_NAME);
            put(210, DUAL_ANALOG_STYLE4_PLATE_NAME);
            put(111, DUAL_ANALOG_STYLE5_PLATE_NAME);
            put(211, DUAL_ANALOG_STYLE5_PLATE_NAME);
            put(127, DUAL_ANALOG_STYLE6_PLATE_NAME);
            put(227, DUAL_ANALOG_STYLE6_PLATE_NAME);
            put(128, DUAL_ANALOG_STYLE7_PLATE_NAME);
            put(228, DUAL_ANALOG_STYLE7_PLATE_NAME);
        }
    };

    /**
     * ARGB white with alpha 0xe5, which is 229 of 255 or about 90 percent opaque.
     */
    private static final int COLOR_ONLINE_STYLE = 0xe5ffffff;

    private UiUtils() {
    }

    // This helper chooses which single digital clock layout the UI should use.
    // It considers the settings page, dynamic effects, half-fold state, and whether the date is shown.
    private static int getSingleDigitalLayout3(boolean isSetting, boolean isStaticMode, boolean isOnline, boolean isDynamic) {
        // The theme info is read once up front, while the half-fold state is queried again in each
        // branch test.
        boolean isShowDate = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).isShowDate();
        // Outside the settings page, only the half-fold state and the theme's date flag decide the
        // result; isStaticMode, isOnline and isDynamic are ignored there. Only a half-folded
        // screen with the date shown gets the half-fold forest layout, and every other
        // non-settings case falls back to style_single_digital_clock.
        if (isSetting == false && HalfFoldUtil.isHalfFoldState() && isShowDate == false) {
            return R.layout.style_single_digital_clock;
        } else if (isSetting == false && HalfFoldUtil.isHalfFoldState() && isShowDate) {
            return R.layout.style_single_half_fold_forest_digital_clock;
        } else if (isSetting == false && !HalfFoldUtil.isHalfFoldState()) {
            return R.layout.style_single_digital_clock;
        } else {
            // Dynamic settings layouts need both a non-static mode and the dynamic flag; isOnline
            // only chooses between the two dynamic variants.
            if (!isStaticMode && isDynamic) {
                if (isOnline) {
                    return R.layout.setting_style_single_digital_clock3_dynamic_online;
                } else {
                    return R.layout.setting_style_single_digital_clock3_dynamic;
                }
            }
            // Reached on the settings page in static mode or without the dynamic flag; isOnline
            // has no effect on this branch.
            return R.layout.setting_style_single_digital_clock3;
        }
    }

    /**
     * This is the same lookup as the first line of getSingleDigitalLayout3, done afresh on every
     * call.
     */
    private static boolean isShowDate() {
        return ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).isShowDate();
    }
}
