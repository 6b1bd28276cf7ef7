/*
 * Reads a comma-separated display-mode string once, when the class loads, and exposes its fields
 * through static getters. Field 0 is a bit mask of supported modes, fields 1 and 2 are display
 * times, and the optional field 3 is a protect time. If the string has fewer than three fields,
 * the mask stays 0 and both display times stay 5.
 */
package com.huawei.aod.utils;

public class SwingConfig
{

    private static final String TAG = SwingConfig.class.getSimpleName();

    private static final String[] CONFIGS = AodConst.DISPLAY_MODE_CONFIG.split(",");

    private static final int DISPLAY_MODE_TYPE_INDEX = 0;
    private static final int NUDGE_DISPLAY_TIME_INDEX = 1;
    private static final int FP_DISPLAY_TIME_INDEX = 2;
    private static final int GLANCE_PROTECT_TIME_INDEX = 3;

    /**
     * Minimum field count for the first three values to be read; with fewer fields, none of them
     * are read.
     */
    private static final int CONFIGS_SUPPORT_SWING = 3;
    /**
     * 二进制：00000000 00000000 00000000 00000001
     * bit0=1表时支持swing
     */
    private static final int DISPLAY_MODE_TYPE_SUPPORT_NUDGE = 0x1;
    private static final int DISPLAY_MODE_TYPE_SUPPORT_TAP = 0x2;
    private static final int DISPLAY_MODE_TYPE_SUPPORT_GLANCE = 0x4;
    private static final int DISPLAY_MODE_TYPE_SUPPORT_PRESENCE = 0x8;

    private static int sDisplayModeType = 0;
    private static int sNudgeDisplayTime = 5;
    private static int sFpDisplayTime = 5;
    private static int sGlanceProtectTime = 0;

    static
    {
        HwLog.debug(TAG, "SwingUtils:" + AodConst.DISPLAY_MODE_CONFIG + ", CONFIGS.length=" + CONFIGS.length);
        if (CONFIGS.length >= CONFIGS_SUPPORT_SWING)
        {
            // Each of the three fields is parsed with 0 passed as the fallback value.
            sDisplayModeType = LangUtils.parseInt(CONFIGS[DISPLAY_MODE_TYPE_INDEX], 0);
            sNudgeDisplayTime = LangUtils.parseInt(CONFIGS[NUDGE_DISPLAY_TIME_INDEX], 0);
            sFpDisplayTime = LangUtils.parseInt(CONFIGS[FP_DISPLAY_TIME_INDEX], 0);
            HwLog.debug(TAG, "SwingUtils CONFIGS[0]=" + CONFIGS[DISPLAY_MODE_TYPE_INDEX]
                    + ", CONFIGS[1]" + CONFIGS[NUDGE_DISPLAY_TIME_INDEX]
                    + ", CONFIGS[2]" + CONFIGS[FP_DISPLAY_TIME_INDEX]);
        }

        //若存在前向停留配置项，则获取配置信息
        if (CONFIGS.length > GLANCE_PROTECT_TIME_INDEX)
        {
            // Read whenever a fourth field exists, e.g. "5,5,5,3" gives 3; otherwise it stays 0.
            sGlanceProtectTime = LangUtils.parseInt(CONFIGS[GLANCE_PROTECT_TIME_INDEX], 0);
            HwLog.debug(TAG, "SwingUtils CONFIGS[3]=" + CONFIGS[GLANCE_PROTECT_TIME_INDEX]);
        }
    }

    /**
     * Each support check tests one bit of the mask; a mask of 5 sets bits 0 and 2, so nudge and
     * glance report true while tap and presence report false.
     */
    public static boolean isSupportNudge()
    {
        // bit0置位，则说明配置了支持nudge
        return (sDisplayModeType & DISPLAY_MODE_TYPE_SUPPORT_NUDGE) != 0;
    }

    public static boolean isSupportTap()
    {
        // bit1置位，则说明配置了支持tap
        return (sDisplayModeType & DISPLAY_MODE_TYPE_SUPPORT_TAP) != 0;
    }

    public static boolean isSupportGlance()
    {
        // bit2置位，则说明配置了支持glance
        return (sDisplayModeType & DISPLAY_MODE_TYPE_SUPPORT_GLANCE) != 0;
    }

    public static boolean isSupportPresence()
    {
        // bit3置位，则说明配置了支持presence
        return (sDisplayModeType & DISPLAY_MODE_TYPE_SUPPORT_PRESENCE) != 0;
    }

    public static boolean isSupportStyle()
    {
        // True when any of the four mode bits is set; higher bits of the mask play no part.
        return isSupportNudge() || isSupportTap() || isSupportGlance() || isSupportPresence();
    }

    public static int getNudgeDisplayTime()
    {
        return sNudgeDisplayTime;
    }

    public static int getFpDisplayTime()
    {
        return sFpDisplayTime;
    }

    public static int getGlanceProtectTime()
    {
        return sGlanceProtectTime;
    }

    public static int getDisplayModeType()
    {
        return sDisplayModeType;
    }
}
