package com.huawei.aod.theme;

/**
 * Quick aod work mode
 */
public class WorkMode {
    //------------------------------------------------------------------
    //  Mode
    //------------------------------------------------------------------
    /** Aod invalid mode */
    public static final int AOD_MODE_INVALID = 0x0;

    /** Aod time only mode */
    public static final int AOD_MODE_TIME_ONLY = 0x1;

    /** Aod fingerprint icon only mode */
    public static final int AOD_MODE_FP_ONLY = 0x2;

    /** Aod fingerprint icon and time display mode */
    public static final int AOD_MODE_TIME_AND_FP = 0x3;

    /** Aod display porsche logo feature */
    public static final int AOD_MODE_PORSCHE_LOGO = 1 << 5;

    /** Aod display porsche logo and clock mode */
    public static final int AOD_MODE_PORSCHE_LOGO_AND_CLOCK = AOD_MODE_PORSCHE_LOGO | AOD_MODE_TIME_ONLY;

    /** Aod display volume bar feature */
    public static final int AOD_MODE_VOLUME_BAR = 1 << 6;

    /** Aod display charging tips feature */
    public static final int AOD_MODE_CHARGE_TIPS = 1 << 4;

    /** Aod display aod animation feature */
    public static final int AOD_MODE_ANIMATION = 1 << 7;
    /**
     * Each mode flag is a single bit, so modes combine with |. In the low bits, 0x1 is time, 0x2
     * is fingerprint and 0x3 is both.
     */
    public static final int AOD_MODE_FULLSCREEN = 1 << 8;
    public static final int AOD_MODE_SWING_FACE_FOLLOW = 1 << 9;
    public static final int AOD_MODE_TOUCH_FOLLOW = 1 << 10;
    public static final int AOD_MODE_INTELLIGENT_SHOW = 1 << 11;
    public static final int AOD_MODE_ONGOING_NTY = 1 << 12;
    public static final int AOD_MODE_HAS_MOTION = 1 << 13;
    public static final int AOD_MODE_FULL_SCREEN_FINGER_WITHOUT_BLACK = 1 << 14;
    public static final int AOD_MODE_DIMMING = 1 << 15;

    //------------------------------------------------------------------
    //  Action
    //------------------------------------------------------------------
    public static final int AOD_ACTION_ALL = 0;
    /**
     * Action values are consecutive codes, not single bits. Combining them with | does not give
     * distinct values.
     */
    public static final int AOD_ACTION_MOVE = 1;
    public static final int AOD_ACTION_TOUCH = 2;
    public static final int AOD_ACTION_SWING = 3;
    public static final int AOD_ACTION_SWING_REMOVE = 4;

    /**
     * IsSupportFeature Is XX Feature
     * mode & AOD_MODE_VOLUME_BAR == AOD_MODE_VOLUME_BAR
     *
     * @param mode      mode
     * @param protoMode mode AOD_MODE_XXX
     * @return boolean
     */
    public static boolean isSupportFeature(int mode, int protoMode) {
        // True only when mode has every bit of protoMode set. Example: mode 0x21 tested with
        // TIME_ONLY (0x1) is true, but with TIME_AND_FP (0x3) it is false. protoMode 0 always
        // passes.
        return (mode & protoMode) == protoMode;
    }
}
