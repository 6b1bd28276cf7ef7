/*
 * Gathers the shared constants for the always-on display code: weather condition codes, clock view
 * ids, layout sizes in dp and px, switch states, display mode flags, settings keys, intent actions
 * and activity labels. Most fields are compile-time constants, which the Java compiler copies into
 * every class that reads them, so changing one means recompiling its users. A few are instead
 * computed when the class is initialized, from dp-to-px conversion or system property reads, and
 * stay fixed for the life of the process. No instance is ever created; every field is static.
 */
package com.huawei.aod.utils;

import com.huawei.android.os.SystemPropertiesEx;

public class AodConst {
    /**
     * PLAYING is a prefix of PLAYING_MUSIC, and SLEEPING of SLEEPING_IN, so a startsWith or
     * contains test would match both labels where equals matches one.
     */
    public static final String PLAYING_MUSIC = "playing_music";
    public static final String PLAYING = "playing";
    /**
     * Weather condition codes are scattered through the class out of numeric order, and each night
     * variant has its own code rather than a flag on the day code. The numbering skips some values
     * (for example 9, 10, 27 and 28), so a value not declared here matches none of these names.
     */
    public static final int THUNDER_STORMS_NIGHT = 90;
    public static final int THUNDER_SHOWER_WITH_HAIL_NIGHT = 93;
    public static final int THUNDER_SHOWER_WITH_HAIL = 45;
    public static final int LIGHT_RAIN_NIGHT = 79;
    public static final int STORM_NIGHT = 82;
    public static final int LIGHT_SNOW = 52;
    public static final String END_ALARM_ACTION = "com.huawei.aod.action.END_ALARM_ACTION";
    public static final String START_ALARM_ACTION = "com.huawei.aod.action.START_ALARM_ACTION";
    public static final int RAIN = 18;
    public static final int OVERCAST = 75;
    public static final int SNOW_STORM = 55;
    public static final int HEAVY_STORM = 50;
    public static final int MOSTLY_CLOUDY_WITH_FLURRIES_NIGHT = 43;
    public static final int SEVERE_STORM_NIGHT = 84;
    public static final int INTERMITTENT_CLOUDS = 4;
    public static final int FREEZING_RAIN_NIGHT = 78;
    public static final int HEAVY_SNOW = 54;
    public static final int PARTLY_CLOUDY_NIGHT = 35;
    public static final int LIGHT_TO_MODERATE_SNOW = 62;
    public static final int HEAVY_SNOW_TO_SNOW_STORM = 64;
    public static final int SEVERE_HAZE = 72;
    public static final int MODERATE_TO_HEAVY_SNOW = 63;
    public static final int SNOW = 22;
    public static final int SINGLE_LOCAL_DATE_HEIGHT_DP = 18;
    public static final int THUNDER_STORMS = 15;
    public static final float HUGE_FONT_SCALE_LEVEL2 = 2.0f;
    public static final int PARTLY_SUNNY_WITH_THUNDER_STORMS_NIGHT = 91;
    public static final int ICE = 24;
    public static final int MODERATE_TO_HEAVY_RAIN = 58;
    public static final int SIGNATURE_DEFAULT_INDEX = 0;
    public static final int TEXT_ARRAY_BYTE_WIDTH = 200;
    public static final String WEATHER_CLOUD = "cloud";
    public static final int LOCATION_HEIGHT_DP = 18;
    public static final int SHOWERS = 12;
    public static final int SHOWERS_NIGHT = 94;
    /**
     * The OTA markers come in pairs where 1 means done and 0 means undone, so a zero default reads
     * as undone.
     */
    public static final int AOD_BLA_LON_OTA_DONE = 1;
    /**
     * The EXTEND_ clock styles take the values 2 through 8 with nothing at 0 or 1, so an unset int
     * field holding 0 matches no style.
     */
    public static final int EXTEND_HOLLOW_OUT_CLOCK = 8;
    public static final int EXTEND_WHITE_CLOCK = 5;
    public static final int EXTEND_DIGITAL_CLOCK = 2;
    public static final int EXTEND_PATTERN_CLOCK = 4;
    public static final int SAND_STORM = 67;
    public static final int HAZY_MOON_LIGHT = 37;
    public static final String AOD_SWITCH = "aod_switch";
    public static final int FINGERPRINT_PICTURE_COUNT = 4;
    public static final int SINGLE_CLOCK_OFFSET_INDEX = 17;
    public static final int EXTRA_WALLPAPER_DISABLED = 0;
    public static final String ONGOING = "ongoing";
    public static final int HEAVY_RAIN = 48;
    public static final int LIGHT_TO_MODERATE_RAIN = 57;
    public static final String CHARGING = "charging";
    public static final int BIT_5 = 5;
    public static final int FONTSIZE_SINGLE_CLOCK_TIME = 72;
    public static final int MIDDLE_HAZE = 70;
    public static final int HEAVY_HAZE = 71;
    public static final int FINGERPRINT_DISPLAY_INTELLIGENT = 1;
    public static final String PG_USER_MODE_NOT_CARE_CHARGE_ACTION =
            "huawei.intent.action.PG_USER_MODE_NOT_CARE_CHARGE";
    public static final int PARTLY_CLOUDY_WITH_THUNDER_STORMS = 41;
    public static final int STRONG_FOG = 69;
    public static final int TARGET_DEVICE_UD = 1;
    public static final int MODERATE_RAIN_NIGHT = 80;
    public static final int AOD_FESTIVAL_SWITCH_CLOSE = 0;
    public static final int TAP_MODE_OFF = 0;
    public static final int DUAL_CLOCK_HEIGHT_DP = 66;
    public static final int CLOUDY = 7;
    public static final int INTELLI_SWITCH = 1;
    public static final int FONTSIZE_DUAL_CLOCK_LOCATION_TEXT = 13;
    public static final int AOD_OVERSEA_PD_LYA_OTA_DONE = 1;
    public static final int SINGLE_CLOCK_HEIGHT_DP = 96;
    public static final int STORM_TO_HEAVY_STORM = 60;
    public static final int DENSE_FOG = 68;
    public static final int DUAL_CLOCK_OFFSET_INDEX = 26;
    /**
     * Combined with ONE_MINUTE_SECONDS this gives 60 * 1000 = 60000 milliseconds per minute.
     */
    public static final int ONE_SECOND_MILLISECONDS = 1000;
    public static final int AOD_GLOBAL_SWITCH_OPEN = 1;
    public static final int MOSTLY_CLOUDY_WITH_SHOWERS_NIGHT = 40;
    public static final int AREA_BATTERY_HEIGHT_DP = 24;
    public static final int SLEET_NIGHT = 98;
    public static final int RAIN_AND_SNOW = 29;
    public static final int PARTLY_CLOUDY_WITH_THUNDER_STORMS_NIGHT = 92;
    /**
     * Touch or swing order uses 0 for sequence and 1 for inverse; any other value matches neither
     * constant.
     */
    public static final int TOUCH_OR_SWING_ORDER_INVERSE = 1;
    public static final int MOSTLY_CLOUDY_WITH_THUNDER_STORMS_NIGHT = 42;
    public static final int AOD_BLA_LON_OTA_UNDONE = 0;
    public static final int AOD_GLOBAL_SWITCH_DEFAULT = 0;
    public static final int CLEAR = 33;
    public static final int FP_SWITCH_ON = 1;
    public static final int MOSTLY_SUNNY = 2;
    public static final int HEAVY_TO_SEVERE_STORM_NIGHT = 89;
    public static final int AOD_OVERSEA_PD_LYA_OTA_UNDONE = 0;
    public static final int MOSTLY_CLOUDY = 6;
    public static final int FP_SWITCH_OFF = 0;
    public static final int STORM = 49;
    public static final int SLEET = 25;
    public static final int EYE_GLANCE_TIME = 0;
    public static final int PARTLY_SUNNY_WITH_SHOWERS_NIGHT = 95;
    public static final int MOSTLY_CLOUDY_WITH_THUNDER_STORMS = 16;
    public static final int EXTEND_ANALOG_CLOCK = 3;
    public static final int SINGLE_CLOCK_HEIGHT_VERTICAL_BIG_BOLD_DP = 120;
    /**
     * Unlike the dp constants beside it, this px value is computed by MultiDpiUtil.dp2Px when
     * AodConst is initialized. It is therefore not inlined, it reflects whatever density that
     * method uses at that moment, and reading it forces the class's whole static initializer to
     * run, including the system property reads.
     */
    public static final int SINGLE_CLOCK_HEIGHT_VERTICAL_BIG_BOLD_PX =
            MultiDpiUtil.dp2Px(SINGLE_CLOCK_HEIGHT_VERTICAL_BIG_BOLD_DP);
    public static final int HEAVY_TO_SEVERE_STORM = 61;
    public static final int MOSTLY_CLOUDY_WITH_SNOW = 23;
    public static final int LIGHT_RAIN = 46;
    public static final int FLURRIES = 19;
    public static final int FOG_NIGHT = 97;
    /**
     * Show modes share one range: TAP_TO_SHOW 0, SCHEDULED_SHOW 1, ALL_DAY_SHOW 2.
     */
    public static final int SCHEDULED_SHOW = 1;
    public static final int WINDY = 32;
    public static final int PARTLY_SUNNY_WITH_FLURRIES = 21;
    public static final int ALL_DAY_SHOW = 2;
    /**
     * The Y_DISTANCE_ values are signed, and several are negative, so any conversion or arithmetic
     * on them must keep the sign.
     */
    public static final int Y_DISTANCE_LOCATION_DUAL_CLOCK_DP = -8;
    public static final int SEVERE_STORM = 51;
    public static final int DISPLAY_MODE_TYPE = 0;
    /**
     * USER_UNSET (-2) and AOD_SWITCH_USER_DEPRECATE (-1) lie outside the 0/1 range used by the
     * switch states, so a stored value can be told apart from both open and closed.
     */
    public static final int USER_UNSET = -2;
    public static final float ART_PADDING_SCALE = 0.25f;
    public static final int AOD_GLOBAL_SWITCH_CHANGED = 1;
    public static final int EXTRA_WALLPAPER_ENABLED = 1;
    public static final float LEM_DENSITY = 3.25f;
    public static final int FOG = 11;
    public static final int NOT_OPEN_DEFAULT = 0;
    public static final int Y_DISTANCE_SINGLE_CLOCK_DATE_DP = -6;
    public static final int FINGERPRINT_TOUCH_TIME = 0;
    public static final int FP_RADIUS_DEF = 95;
    public static final int TOUCH_OR_SWING_ORDER_SEQUENCE = 0;
    /**
     * The two fold-screen double-clock ids, 31 and 32, sit above every id in the single and double
     * clock blocks (0 to 24), so they do not collide with them.
     */
    public static final int CONST_FOLD_SCREEN_DOUBLE_CLOCK1_BASE_ID = 31;
    public static final int CONST_FOLD_SCREEN_DOUBLE_CLOCK2_BASE_ID = 32;
    public static final int Y_DISTANCE_DATE_BATTERY_TOP_DP = 22;
    public static final int SEVERE_FOG = 74;
    public static final String SPORTING = "sporting";
    /**
     * This label is the two labels SPORTING and PLAYING joined by "_or_", like
     * CHILLING_OR_RELAXING, so comparing against either single label never matches it.
     */
    public static final String SPORTING_OR_PLAYING = "sporting_or_playing";
    public static final int HEAVY_FOG = 73;
    public static final int LIGHT_TO_MODERATE_RAIN_NIGHT = 85;
    public static final String EATING = "eating";
    public static final int PARTLY_CLOUDY_WITH_SHOWERS_NIGHT = 96;
    public static final int INTERMITTENT_CLOUDS_NIGHT = 36;
    public static final String PG_SLEEP_KEY = "isSleep";
    public static final int MOSTLY_CLEAR = 34;
    /**
     * The property is read only once, during class initialization; since the field is static
     * final, later changes to the property are not seen by this process.
     */
    public static final String DISPLAY_MODE_CONFIG =
            SystemPropertiesEx.get("hw_mc.aod.support_display_style");
    public static final String WEATHER_SUNNY_NIGHT = "sunnyNight";
    public static final int MOSTLY_CLOUDY_WITH_SHOWERS = 13;
    public static final int DISPLAY_TYPE_OPEN = 2;
    public static final int DREAM_BG_INDEX = 13;
    public static final int DREARY = 8;
    public static final String SLEEPING_IN = "sleeping_in";
    public static final int DUST_STORM = 56;
    /**
     * This pixel height is computed from the 96 dp constant at class load, so it uses the density
     * in effect then.
     */
    public static final int SINGLE_CLOCK_HEIGHT_PX = MultiDpiUtil.dp2Px(SINGLE_CLOCK_HEIGHT_DP);
    public static final int EXTEND_MOON_FOREST_CLOCK = 7;
    public static final int AOD_GLOBAL_SWITCH_CLOSE = 0;
    public static final String AOD_USER_SELECTED_INNER_OUTER_SCREEN =
            "user_selected_inner_outer_screen";
    /**
     * Clock view ids follow one scheme: the base id, then hour +1, minute +2, hour point +3 and
     * minute point +4. The single clock uses 0 to 4, double clock 1 uses 10 to 14 and double clock
     * 2 uses 20 to 24.
     */
    public static final int CONST_DOUBLE_CLOCK1_MINUTE_POINT_ID = 14;
    public static final int MODERATE_TO_HEAVY_RAIN_NIGHT = 86;
    public static final int BLOWING_SNOW = 76;
    public static final int CONST_DOUBLE_CLOCK2_MINUTE_POINT_ID = 24;
    public static final String WALLPAPER_FILE = "/data/skin/wallpaper/unlock_wallpaper_0.jpg";
    public static final String LOW_BATTERY = "low_battery";
    public static final int CONST_DOUBLE_CLOCK2_HOUR_POINT_ID = 23;
    public static final String ULTIMATE_PRODUCT = "hw_sc.is_ultimate_type";
    public static final String RELAXING = "relaxing";
    public static final int FREEZING_RAIN = 26;
    public static final String WEATHER_CLOUD_NIGHT = "cloudNight";
    public static final int HEAVY_RAIN_TO_STORM = 59;
    public static final String WEATHER_FOG = "fog";
    /**
     * The single analog offset ranges from 92 to 284, with the default equal to the minimum. With
     * the step of 6 in SINGLE_ANALOG_DP_VALUE_ONETIME, the 192 span is exactly 32 steps.
     */
    public static final int SINGLE_ANALOG_MAX_OFFSET = 284;
    public static final String WALLPAPER_LAST_MODIFIED = "wallpaper_last_modified";
    public static final int AOD_TOUCH_TIME = 0;
    public static final String AOD_DISPLAY_MODE = "aod_display_mode";
    /**
     * The dual analog step of 4 fits the 108 to 244 range exactly: the 136 span is 34 steps, and
     * the default offset 108 equals the minimum.
     */
    public static final int DUAL_ANALOG_DP_VALUE_ONETIME = 4;
    public static final int MODERATE_SNOW = 53;
    public static final String SLEEPING = "sleeping";
    public static final String WEATHER_SUNNY = "sunny";
    public static final int EXTEND_CHINA_CLOCK = 6;
    public static final String AOD_PACKAGE_NAME = "com.huawei.aod";
    public static final String NO_BEHAVIOR = "no_behavior";
    public static final int Y_DISTANCE_DUAL_CLOCK_DATE_DP = -2;
    public static final int HEAVY_RAIN_NIGHT = 81;
    public static final int CONST_SINGLE_CLOCK_HOUR_POINT_ID = 3;
    public static final int DUAL_ANALOG_MAX_OFFSET = 244;
    public static final int STORM_TO_HEAVY_STORM_NIGHT = 88;
    public static final int HOT = 30;
    public static final int SUNNY = 1;
    public static final int MODERATE_RAIN = 47;
    public static final int Y_DISTANCE_DATE_LOCAL_DATE_DP = 7;
    public static final int CONST_SINGLE_CLOCK_MINUTE_ID = 2;
    public static final int CONST_DOUBLE_CLOCK1_BASE_ID = 10;
    public static final int DUAL_ANALOG_MIN_OFFSET = 108;
    public static final int CONST_DOUBLE_CLOCK1_HOUR_ID = 11;
    public static final int AOD_MODE_INVALID = 0;
    public static final int PARTLY_SUNNY_WITH_THUNDER_STORMS = 17;
    /**
     * Division by this int constant truncates, so an odd length such as 7 gives 3, not 3.5.
     */
    public static final int HALF_LENGTH_DIVIDER = 2;
    public static final String CHILLING = "chilling";
    public static final String WEATHER_HEAVY_RAIN = "heavyRain";
    public static final int AOD_SWITCH_USER_DEPRECATE = -1;
    public static final int SAND = 66;
    public static final int CONST_DOUBLE_CLOCK1_MINUTE_ID = 12;
    public static final int SINGLE_DATE_HEIGHT_DP = 23;
    public static final int DUST = 65;
    public static final int MOSTLY_CLOUDY_WITH_SNOW_NIGHT = 44;
    public static final int CONST_DOUBLE_CLOCK1_HOUR_POINT_ID = 13;
    public static final int PARTLY_SUNNY_WITH_SHOWERS = 14;
    public static final int CONST_DOUBLE_CLOCK2_BASE_ID = 20;
    /**
     * The AOD_MODE_ values work as bit flags: TIME_AND_FP is 3, which is TIME_ONLY (1) | FP_ONLY
     * (2). The other modes (16, 32, 64, 128, 4096) are single distinct bits, and AOD_MODE_INVALID
     * is 0, so it sets no bit and can't be detected with a bitwise AND.
     */
    public static final int AOD_MODE_TIME_AND_FP = 3;
    public static final String AOD_ECOTA_VERSION = "ecota_version_aod";
    public static final int AOD_MODE_ONGOING_NTY = 4096;
    public static final int CONST_SINGLE_CLOCK_HOUR_ID = 1;
    public static final int AOD_MODE_TIME_ONLY = 1;
    public static final int SINGLE_CLOCK_HEIGHT_SPECIAL_NUM_DP = 100;
    public static final int SINGLE_CLOCK_HEIGHT_SPECIAL_NUM_PX =
            MultiDpiUtil.dp2Px(SINGLE_CLOCK_HEIGHT_SPECIAL_NUM_DP);
    public static final int HEAVY_RAIN_TO_STORM_NIGHT = 87;
    public static final int AOD_FESTIVAL_SWITCH_OPEN = 1;
    public static final int Y_DISTANCE_LOCAL_DATE_BATTERY_TOP_DP = 22;
    public static final int ONE_MINUTE_SECONDS = 60;
    public static final int AOD_MODE_ANIMATION = 128;
    public static final String CHILLING_OR_RELAXING = "chilling_or_relaxing";
    public static final int CONST_SINGLE_CLOCK_BASE_ID = 0;
    public static final int MOSTLY_CLOUDY_WITH_FLURRIES = 20;
    public static final String WEATHER_MID_RAIN = "midRain";
    public static final String FAKE_ERROR = "FAKE_STATE";
    public static final String WEATHER_HEAVY_SNOW = "heavySnow";
    public static final int AOD_MODE_CHARGE_TIPS = 16;
    public static final int AOD_MODE_PORSCHE_LOGO = 32;
    public static final int HEAVY_STORM_NIGHT = 83;
    public static final int ANALOG_SINGLE_CLOCK_HEIGHT = 800;
    public static final String FINGER_PRINT_ENABLE = "fp_keyguard_enable";
    public static final String AOD_USER_SELECTED_DISPLAY_MODE = "user_selected_display_mode";
    public static final int COLD = 31;
    public static final int DUAL_ANALOG_DEFAULT_OFFSET = 108;
    public static final int HOLLOW_OUT_NUM_BG_INDEX = 12;
    public static final int DREAM_ANIM_UP_INDEX = 14;
    public static final String EXTRA_WALLPAPER_KEY = "is_support_extra_wallpaper";
    public static final int SINGLE_ANALOG_DEFAULT_OFFSET = 92;
    public static final int AOD_MODE_VOLUME_BAR = 64;
    /**
     * The festival switch default of -1 is distinct from open (1) and close (0), so a stored value
     * can show that the switch was never set.
     */
    public static final int AOD_FESTIVAL_SWITCH_DEFAULT = -1;
    /**
     * NOT_MODIFIED and CHANGED reuse the numbers of AOD_GLOBAL_SWITCH_CLOSE and OPEN (0 and 1), so
     * a stored int cannot show which meaning it has; only the context it came from can.
     */
    public static final int AOD_GLOBAL_SWITCH_NOT_MODIFIED = 0;
    public static final int AOD_MODE_FP_ONLY = 2;
    public static final int AOD_TIMER_SWITCH_CLOSE = 0;
    public static final int AOD_TIMER_SWITCH_OPEN = 1;
    public static final int CONST_DOUBLE_CLOCK2_HOUR_ID = 21;
    public static final int CONST_DOUBLE_CLOCK2_MINUTE_ID = 22;
    public static final int CONST_SINGLE_CLOCK_MINUTE_POINT_ID = 4;
    public static final int DEFAULT_LIST_SIZE = 10;
    public static final int DUAL_DATE_HEIGHT_DP = 18;
    public static final int HAZY_SUNSHINE = 5;
    public static final int MOSTLY_CLOUDY_NIGHT = 38;
    public static final int PARTLY_CLOUDY_WITH_SHOWERS = 39;
    public static final int PARTLY_SUNNY = 3;
    public static final String PORSCHE_PRODUCT = "ro.config.pd_font_enable";
    public static final int RAIN_NIGHT = 77;
    public static final int SINGLE_ANALOG_DP_VALUE_ONETIME = 6;
    public static final int SINGLE_ANALOG_MIN_OFFSET = 92;
    public static final int SINGLE_CLOCK_WIDTH_SPECIAL_NUM_DP = 62;
    public static final int SINGLE_CLOCK_WIDTH_VERTICAL_BIG_BOLD_DP = 70;
    public static final int TAP_TO_SHOW = 0;
    public static final String WEATHER_LIGHT_RAIN = "lightRain";
    public static final String WEATHER_LIGHT_SNOW = "lightSnow";
    public static final String WEATHER_RAIN_LIGHTNING = "rainLightning";
    public static final int SINGLE_CLOCK_WIDTH_SPECIAL_NUM_PX =
            MultiDpiUtil.dp2Px(SINGLE_CLOCK_WIDTH_SPECIAL_NUM_DP);
    public static final int SINGLE_CLOCK_WIDTH_VERTICAL_BIG_BOLD_PX =
            MultiDpiUtil.dp2Px(SINGLE_CLOCK_WIDTH_VERTICAL_BIG_BOLD_DP);
    /**
     * Read once at class initialization, this falls back to 1 when the property is unset and is
     * fixed for the process from then on.
     */
    public static final int DISPLAY_DEFAULT_CONFIG =
            SystemPropertiesEx.getInt("hw_mc.aod.display_default_config", 1);
    /**
     * The two-argument get passes a default to use when the property is unset. Like the other
     * property reads, it happens only once, during class initialization.
     */
    public static final String ECOTA_VERSION = SystemPropertiesEx.get("ro.product.EcotaVersion", "");

    /**
     * The private constructor stops other classes from creating instances, so AodConst is used
     * only through its static fields.
     */
    private AodConst() {
    }
}
