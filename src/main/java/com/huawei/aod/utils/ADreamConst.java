/*
 * Groups fixed animation-style values: style ids, start, end and step indices for frame sequences,
 * per-frame durations, layer ids, orientation codes and one style name. The class holds no state
 * or logic.
 */
package com.huawei.aod.utils;

/**
 * Constants of aod animation styles
 */
public class ADreamConst {
    public static final int STYLE3_BG_START = 0;

    public static final int SMOKE_ANI_ID = 12;

    public static final int STYLE3_STEP = 1;

    public static final int STEAL_EAT_STYLE_ID = 10;

    public static final int STEAL_EAT_STYLE_INDEX_FROM = 0;

    public static final int STEAL_EAT_STYLE_STEP = 1;

    public static final int STYLE3_SMOKE_ANI_START = 0;

    public static final int STYLE1_ANI_UP_START = 0;

    /**
     * The up and down sequences share the same index bounds of 0 and 9, a step of 1 and a duration
     * of 50.
     */
    public static final int STYLE1_ANI_UP_END = 9;

    public static final int STYLE1_ANI_DOWN_START = 0;

    public static final int STYLE1_ANI_DOWN_END = 9;

    public static final int STYLE1_STEP = 1;

    public static final int STYLE1_ONCE_DURATION_UP = 50;

    public static final int STYLE1_ONCE_DURATION_DOWN = 50;

    public static final int LAYER_UP_ID = 0;

    public static final int LAYER_DOWN_ID = 1;

    public static final String STEAL_EAT_STYLE_NAME = "snack";

    public static final int ORIENTATION_UP_DOWN = 1;

    public static final int ORIENTATION_LEFT_RIGHT = 2;
}
