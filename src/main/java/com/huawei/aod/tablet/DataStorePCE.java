/*
 * Tablet layout constants for a third variant, giving its own clock offsets, start positions, base
 * width and long side.
 */
package com.huawei.aod.tablet;

/**
 * Fields declared here hide the DataStore ones. NEW_TIME_ABI_OFFSET and STATUSBAR_OFFSET are not
 * redeclared, so through DataStorePCE they resolve to the inherited 36 and 16.
 */
public class DataStorePCE extends DataStore {
    static final int COLOR_CLOCK_TOP_OFFSET_270 = 856;
    static final int DUAL_ANALOG_CLOCK_LEFT_OFFSET = 214;
    static final int DUAL_ANALOG_CLOCK_TOP_OFFSET_270 = 435;
    static final int DUAL_COLOR_CLOCK_12_HOUR_LEFT_STARTX = 992;
    static final int DUAL_COLOR_CLOCK_12_HOUR_OFFSET = 35;
    static final int DUAL_COLOR_CLOCK_12_HOUR_RIGHT_TARTX = 1506;
    static final int DUAL_COLOR_CLOCK_LEFT_OFFSET = 350;
    static final int DUAL_COLOR_CLOCK_TOP_OFFSET = 376;
    static final int SINGLE_ANALOG_CLOCK_LEFT_OFFSET = 194;
    static final int SINGLE_ANALOG_CLOCK_TOP_OFFSET_270 = 360;
    static final int SINGLE_COLOR_CLOCK_12_HOUR_OFFSET = 59;
    static final int SINGLE_COLOR_CLOCK_24_HOUR_STARTX = 1180;
    static final int SINGLE_COLOR_CLOCK_LEFT_OFFSET = 344;
    static final int SINGLE_COLOR_CLOCK_TOP_OFFSET = 362;
    static final int TABLET_BASE_WIDTH = 1920;
    static final int TABLET_SCREEN_LONG_SIDE = 2880;
}
