/*
 * Layout constants for another tablet variant, kept in the same package as DataStore and using
 * many of the same field names. Most are raw offsets or dp sizes. Others are converted to pixels
 * through MultiDpiUtil.dp2Px, and some pattern sizes are then aligned with getAlignWidth. These
 * derived values are computed once, when the class is initialized, and stay fixed afterwards.
 */
package com.huawei.aod.tablet;

import com.huawei.aod.utils.MultiDpiUtil;

/**
 * This class does not extend DataStore, so no field falls back to a DataStore value. Every name
 * used through DataStoreMRO must be declared here.
 */
public class DataStoreMRO {
    static final int COLOR_CLOCK_TOP_OFFSET_270 = 776;
    public static final int CROP_TOP_OFFSET_TOP = 35;
    static final int DIGITAL_ONLINE_OFFSET_TOP_DP = 5;
    static final int DIGITAL_ONLINE_TRANSLATION_MRO_DP = 220;
    static final int DIGITAL_ONLINE_TRANSLATION_Y_MRO_DP = 5;
    static final int DUAL_ANALOG_CLOCK_LEFT_OFFSET = 214;
    static final int DUAL_ANALOG_CLOCK_TOP_OFFSET_270 = 435;
    /**
     * The 12-hour and 24-hour left and right offsets each come in three variants: no suffix, _180
     * and _270. Some of the values are negative.
     */
    static final int DUAL_COLOR_CLOCK_12_HOUR_LEFT_OFFSET = -10;
    static final int DUAL_COLOR_CLOCK_12_HOUR_LEFT_OFFSET_180 = 75;
    static final int DUAL_COLOR_CLOCK_12_HOUR_LEFT_OFFSET_270 = 20;
    static final int DUAL_COLOR_CLOCK_12_HOUR_LEFT_STARTX = 933;
    static final int DUAL_COLOR_CLOCK_12_HOUR_RIGHT_OFFSET = -78;
    static final int DUAL_COLOR_CLOCK_12_HOUR_RIGHT_OFFSET_180 = 10;
    static final int DUAL_COLOR_CLOCK_12_HOUR_RIGHT_OFFSET_270 = -45;
    static final int DUAL_COLOR_CLOCK_12_HOUR_RIGHT_TARTX = 1512;
    static final int DUAL_COLOR_CLOCK_24_HOUR_LEFT_OFFSET = 30;
    static final int DUAL_COLOR_CLOCK_24_HOUR_LEFT_OFFSET_180 = 120;
    static final int DUAL_COLOR_CLOCK_24_HOUR_LEFT_OFFSET_270 = 60;
    static final int DUAL_COLOR_CLOCK_24_HOUR_LEFT_STARTX = 893;
    static final int DUAL_COLOR_CLOCK_24_HOUR_RIGHT_OFFSET = -38;
    static final int DUAL_COLOR_CLOCK_24_HOUR_RIGHT_OFFSET_180 = 48;
    static final int DUAL_COLOR_CLOCK_24_HOUR_RIGHT_OFFSET_270 = -10;
    static final int DUAL_COLOR_CLOCK_24_HOUR_RIGHT_TARTX = 1472;
    static final int DUAL_COLOR_CLOCK_LEFT_OFFSET = 402;
    static final int DUAL_COLOR_CLOCK_TOP_OFFSET = 310;
    public static final int DYNAMIC_PATTERN_HEIGHT_DP_ONLINE_TABLET = 296;
    public static final int DYNAMIC_PATTERN_WIDTH_DP_ONLINE_TABLET = 320;
    /**
     * These are not compile-time constants. Loading DataStoreMRO runs dp2Px and then getAlignWidth
     * on 296 and 320 dp, which also initializes MultiDpiUtil.
     */
    public static final int DYNAMIC_PATTERN_HEIGHT_PX_ONLINE__TABLET = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(296));
    public static final int DYNAMIC_PATTERN_WIDTH_PX_ONLINE_TABLET = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(320));
    static final int FAKE_AOD_ONLINE_OFFSET_TOP_LAND_MRO_DP = 14;
    static final int FAKE_AOD_ONLINE_OFFSET_TOP_MRO_DP = 70;
    /**
     * This is 0 here, whereas DataStore uses 36.
     */
    static final int NEW_TIME_ABI_OFFSET = 0;
    public static final int PATTERN_HEIGHT_DP_ONLINE_TABLET = 279;
    public static final int PATTERN_WIDTH_DP_ONLINE_TABLET = 405;
    public static final int PATTERN_HEIGHT_PX_ONLINE__TABLET = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(279));
    public static final int PATTERN_WIDTH_PX_ONLINE_TABLET = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(405));
    static final int SINGLE_ANALOG_CLOCK_LEFT_OFFSET = 194;
    static final int SINGLE_ANALOG_CLOCK_TOP_OFFSET_270 = 360;
    static final int SINGLE_COLOR_CLOCK_12_HOUR_OFFSET = 65;
    static final int SINGLE_COLOR_CLOCK_24_HOUR_STARTX = 1103;
    static final int SINGLE_COLOR_CLOCK_LEFT_OFFSET = 390;
    static final int SINGLE_COLOR_CLOCK_TOP_OFFSET = 320;
    static final int STATUSBAR_OFFSET = 16;
    static final int SUPER_SYMBOL_DIGITAL_ONLINE_TRANSLATION_MRO_DP = 220;
    static final int SUPER_SYMBOL_DIGITAL_ONLINE_TRANSLATION_Y_MRO_DP = 5;
    static final int SUPER_SYMBOL_FAKE_AOD_ONLINE_OFFSET_TOP_LAND_MRO_DP = 20;
    static final int SUPER_SYMBOL_FAKE_AOD_ONLINE_OFFSET_TOP_MRO_DP = 70;
    public static final int SUPER_SYMBOL_PATTERN_HEIGHT_DP_ONLINE_TABLET = 288;
    public static final int SUPER_SYMBOL_PATTERN_WIDTH_DP_ONLINE_TABLET = 288;
    public static final int SUPER_SYMBOL_PATTERN_HEIGHT_PX_ONLINE__TABLET = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(288));
    public static final int SUPER_SYMBOL_PATTERN_WIDTH_PX_ONLINE__TABLET = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(288));
    static final int TABLET_BASE_WIDTH = 1840;
    static final int TABLET_SCREEN_LONG_SIDE = 2800;
    static final int USER_CUSTOM_PICTURE_ONLINE_OFFSET_TOP = 58;
    /**
     * The dp arguments below repeat the matching *_DP values as literals (5, 220, 70, 14, 20, 5),
     * except where a named constant is passed. A change to a dp constant must be copied here by
     * hand.
     */
    static final int DIGITAL_ONLINE_TRANSLATION_Y_MRO = MultiDpiUtil.dp2Px(5);
    static final int SUPER_SYMBOL_DIGITAL_ONLINE_TRANSLATION_Y_MRO = MultiDpiUtil.dp2Px(5);
    /**
     * This line passes the named dp constant, so its 220 dp value follows
     * DIGITAL_ONLINE_TRANSLATION_MRO_DP automatically.
     */
    static final int DIGITAL_ONLINE_TRANSLATION_MRO = MultiDpiUtil.dp2Px(DIGITAL_ONLINE_TRANSLATION_MRO_DP);
    static final int SUPER_SYMBOL_DIGITAL_ONLINE_TRANSLATION_MRO = MultiDpiUtil.dp2Px(220);
    static final int FAKE_AOD_ONLINE_OFFSET_TOP_MRO = MultiDpiUtil.dp2Px(70);
    static final int SUPER_SYMBOL_FAKE_AOD_ONLINE_OFFSET_TOP = MultiDpiUtil.dp2Px(70);
    static final int FAKE_AOD_ONLINE_OFFSET_TOP_LAND_MRO = MultiDpiUtil.dp2Px(14);
    /**
     * The landscape top offset for the super-symbol variant is 20 dp, while the plain one on the
     * line above is 14 dp.
     */
    static final int SUPER_SYMBOL_FAKE_AOD_ONLINE_OFFSET_TOP_LAND = MultiDpiUtil.dp2Px(20);
    static final int DIGITAL_ONLINE_OFFSET_TOP = MultiDpiUtil.dp2Px(5);
}
