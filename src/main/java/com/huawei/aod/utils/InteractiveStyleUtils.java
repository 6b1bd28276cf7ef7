/*
 * Supplies default background resource names and offset strings for two interactive clock styles,
 * which are recognised by their theme style names. The style "watchYouInteractClock" uses the
 * WATCH_YOU tables. Any other style uses the SAUSAGE_MOUTH tables. The four getters return the
 * caller's value unchanged unless it is exactly the empty string, in which case they substitute a
 * fixed table entry. The "new" getters take entry 0, old backgrounds take entry 1 or 2 by style,
 * and old offsets take entry 1 or 2. A separate static flag records whether an interactive
 * animation is active.
 */
package com.huawei.aod.utils;

import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;

public class InteractiveStyleUtils {
    private static final String TAG = "InteractiveStyleUtils";
    public static final String[] WATCH_YOU_BG_RES = {
            "pattern_clock_background_interact_watch_you_emoji_1",
            "pattern_clock_background_interact_watch_you",
            "pattern_clock_background_interact_watch_you_emoji_3",
            "pattern_clock_background_interact_watch_you_emoji_4",
            "pattern_clock_background_interact_watch_you_emoji_5",
            "pattern_clock_background_interact_watch_you_emoji_6",
            "pattern_clock_background_interact_watch_you_emoji_7",
            "pattern_clock_background_interact_watch_you_emoji_8",
            "pattern_clock_background_interact_watch_you_emoji_9"
    };
    public static final String[] SAUSAGE_MOUTH_BG_RES = {
            "pattern_clock_background_interact_watch_you_sausage_mouth_sad_emoji_1",
            "pattern_clock_background_interact_watch_you_sausage_mouth_sad_emoji_2",
            "pattern_clock_background_interact_watch_you_sausage_mouth_sad"
    };

    /**
     * Each entry holds eight comma-separated integers and is aligned by index with
     * WATCH_YOU_BG_RES.
     */
    public static final String[] WATCH_YOU_BG_OFFSET_TABLET = {
            "0,0,19,20,0,0,6,4",
            "8,8,28,36,8,8,16,12",
            "0,0,16,24,0,0,8,8",
            "0,0,23,28,0,0,16,16",
            "0,0,32,16,0,0,8,8",
            "20,28,0,0,8,8,0,0",
            "0,0,23,33,-8,0,0,0",
            "8,4,20,25,0,0,8,4",
            "0,0,20,20,0,0,10,10"
    };

    /**
     * Chosen once, when the class loads: phones get the inline table and tablets reuse
     * WATCH_YOU_BG_OFFSET_TABLET. Later device checks do not change it.
     */
    public static final String[] WATCH_YOU_BG_OFFSET = !TabletUtils.isTabletProduct() ? new String[] {
            "0,0,25,28,0,0,6,4",
            "8,8,48,56,8,8,16,12",
            "0,0,16,24,0,0,8,8",
            "0,0,29,38,0,0,16,16",
            "0,0,32,16,0,0,8,8",
            "32,40,0,0,8,8,0,0",
            "0,0,23,33,-8,0,0,0",
            "8,8,20,25,0,0,8,8",
            "0,0,28,28,0,0,10,10"
    } : WATCH_YOU_BG_OFFSET_TABLET;

    public static final String[] SAUSAGE_MOUTH_BG_OFFSET = {
            "0,0,56,68,40,48,18,10",
            "0,0,56,68,40,48,18,10",
            "0,0,52,52,40,40,6,6"
    };

    /**
     * Process-wide flag, written only by setAnimation and read by getAnimation.
     */
    private static boolean isInteractiveAnimation = false;

    public static boolean getAnimation() {
        return isInteractiveAnimation;
    }

    public static void setAnimation(boolean isAnimation) {
        InteractiveStyleUtils.isInteractiveAnimation = isAnimation;
        HwLog.info(TAG, "setAnimation isAnimation = " + isAnimation);
    }

    public static boolean isInteractiveStyle(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.warn(TAG, "isInteractiveStyle hwThemeInfo is null");
            return false;
        }

        // Only these two exact style names count as interactive; any other name, including null,
        // returns false.
        return "watchYouInteractClock".equals(hwThemeInfo.getStyleName())
                || "sausageMouthSadWatchYouInteractClock".equals(hwThemeInfo.getStyleName());
    }

    /**
     * get old InteractiveBgRes
     *
     * @param hwThemeInfo hwThemeInfo
     * @param bgRes bgRes
     * @return old bgRes
     */
    public static String getOldInteractiveBgRes(HwThemeInfo hwThemeInfo, String bgRes) {
        // Unlike isInteractiveStyle, this method does not check hwThemeInfo for null. Any style
        // other than the watch-you one takes the sausage-mouth branch, including non-interactive
        // styles.
        if ("watchYouInteractClock".equals(hwThemeInfo.getStyleName())) {
            // Only the empty string is replaced; a null bgRes is returned as null. Example: the
            // watch-you style with "" gives WATCH_YOU_BG_RES[1],
            // "pattern_clock_background_interact_watch_you".
            if ("".equals(bgRes)) {
                return WATCH_YOU_BG_RES[1];
            }
        } else {
            if ("".equals(bgRes)) {
                return SAUSAGE_MOUTH_BG_RES[2];
            }
        }
        return bgRes;
    }

    /**
     * get new InteractiveBgRes
     *
     * @param hwThemeInfo hwThemeInfo
     * @param bgRes bgRes
     * @return new bgRes
     */
    public static String getNewInteractiveBgRes(HwThemeInfo hwThemeInfo, String bgRes) {
        if ("watchYouInteractClock".equals(hwThemeInfo.getStyleName())) {
            if ("".equals(bgRes)) {
                return WATCH_YOU_BG_RES[0];
            }
        } else {
            if ("".equals(bgRes)) {
                return SAUSAGE_MOUTH_BG_RES[0];
            }
        }
        return bgRes;
    }

    /**
     * get new InteractiveBgOffset
     *
     * @param hwThemeInfo hwThemeInfo
     * @param bgOffset bgOffset
     * @return new bgOffset
     */
    public static String getNewInteractiveBgOffset(HwThemeInfo hwThemeInfo, String bgOffset) {
        if ("watchYouInteractClock".equals(hwThemeInfo.getStyleName())) {
            if ("".equals(bgOffset)) {
                return WATCH_YOU_BG_OFFSET[0];
            }
        } else {
            if ("".equals(bgOffset)) {
                return SAUSAGE_MOUTH_BG_OFFSET[0];
            }
        }
        return bgOffset;
    }

    /**
     * get old InteractiveBgOffset
     *
     * @param hwThemeInfo hwThemeInfo
     * @param bgOffset bgOffset
     * @return old bgOffset
     */
    public static String getOldInteractiveBgOffset(HwThemeInfo hwThemeInfo, String bgOffset) {
        if ("watchYouInteractClock".equals(hwThemeInfo.getStyleName())) {
            if ("".equals(bgOffset)) {
                return WATCH_YOU_BG_OFFSET[1];
            }
        } else {
            if ("".equals(bgOffset)) {
                return SAUSAGE_MOUTH_BG_OFFSET[2];
            }
        }
        return bgOffset;
    }
}
