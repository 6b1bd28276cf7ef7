/*
 * Fixed pixel offsets, start positions, a base width and a long side for placing analog and color
 * clocks on a tablet layout, held as package-private constants with no methods.
 */
package com.huawei.aod.tablet;

/**
 * DataStorePCE extends this class and redeclares most of these names, which hides these fields
 * rather than overriding them. DataStore.X and DataStorePCE.X can therefore hold different values.
 */
public class DataStore {
    static final int COLOR_CLOCK_TOP_OFFSET_270 = 538;
    static final int DUAL_ANALOG_CLOCK_LEFT_OFFSET = 214;
    static final int DUAL_ANALOG_CLOCK_TOP_OFFSET_270 = 435;
    static final int DUAL_COLOR_CLOCK_12_HOUR_LEFT_STARTX = 832;
    static final int DUAL_COLOR_CLOCK_12_HOUR_OFFSET = 35;
    static final int DUAL_COLOR_CLOCK_12_HOUR_RIGHT_TARTX = 1346;
    static final int DUAL_COLOR_CLOCK_LEFT_OFFSET = 331;
    static final int DUAL_COLOR_CLOCK_TOP_OFFSET = 217;
    static final int NEW_TIME_ABI_OFFSET = 36;
    static final int SINGLE_ANALOG_CLOCK_LEFT_OFFSET = 180;
    static final int SINGLE_ANALOG_CLOCK_TOP_OFFSET_270 = 370;
    static final int SINGLE_COLOR_CLOCK_12_HOUR_OFFSET = 61;
    static final int SINGLE_COLOR_CLOCK_24_HOUR_STARTX = 1000;
    static final int SINGLE_COLOR_CLOCK_LEFT_OFFSET = 324;
    static final int SINGLE_COLOR_CLOCK_TOP_OFFSET = 200;
    static final int STATUSBAR_OFFSET = 16;
    static final int TABLET_BASE_WIDTH = 1600;
    static final int TABLET_SCREEN_LONG_SIDE = 2560;
}
