/*
 * Groups constants for wallpaper display, switch state, a default font color and a fixed set of
 * eight integers.
 */
package com.huawei.aod.utils;

import java.util.HashSet;
import java.util.Set;

public class LemConst {
    public static final String WALLPAPER_AOD_DISPLAY = "wallpaperAodDisplay";

    public static final int LEM_BG_SWITCH_OPEN = 1;

    public static final String DEFAULT_FONT_COLOR = "#DCDCDC";

    /**
     * A mutable HashSet, filled once in the static block below.
     */
    public static final Set<Integer> UPDATE_TIMES_SET = new HashSet<>();

    static {
        UPDATE_TIMES_SET.add(6);
        UPDATE_TIMES_SET.add(8);
        UPDATE_TIMES_SET.add(9);
        UPDATE_TIMES_SET.add(12);
        UPDATE_TIMES_SET.add(13);
        UPDATE_TIMES_SET.add(18);
        UPDATE_TIMES_SET.add(19);
        UPDATE_TIMES_SET.add(22);
    }
}
