/*
 * Holds fixed codes and sizes for a three-mode foldable display: four scaled/rotation combination
 * codes 0 to 3, the display-mode codes for the A, B and C states with their pixel sizes, a dp
 * offset, and the home and unlock wallpaper file names for the F, M and G modes. ABCProductUtils
 * compares the display mode reported by HwFoldScreenManagerEx with these codes.
 */
package com.huawei.aod.utils;

public class ABCProductConst {

    public static final int NOT_SCALED_NO_ROTATION = 0;

    public static final int NOT_SCALED_ROTATION = 1;

    public static final int SCALED_NO_ROTATION = 2;

    public static final int SCALED_ROTATION = 3;

    public static final int A_STATE_SCREEN_WIDTH_PX = 1008;

    public static final int A_STATE_SCREEN_HEIGHT_PX = 2232;

    public static final int B_STATE_SCREEN_WIDTH_PX = 2048;

    public static final int B_STATE_SCREEN_HEIGHT_PX = 2232;

    public static final int C_STATE_SCREEN_WIDTH_PX = 3184;

    public static final int C_STATE_SCREEN_HEIGHT_PX = 2232;

    /**
     * The mode codes are not ordered by screen size: B is 1, A is 2 and C is 7.
     */
    public static final int A_STATE = 2;

    public static final int B_STATE = 1;

    public static final int C_STATE = 7;

    public static final int B_STATE_OFFSET = 128;

    public static final int SCALED_VERTICAL_LOCALIZED_AOD_OFFSET_DP = 36;

    public static final String ABC_HOME_WALLPAPER_NAME_F_MODE = "home_fold_wallpaper_0.jpg";

    public static final String ABC_HOME_WALLPAPER_NAME_M_MODE = "home_middle_wallpaper_0.jpg";

    public static final String ABC_HOME_WALLPAPER_NAME_G_MODE = "home_land_wallpaper_0.jpg";

    public static final String ABC_UNLOCK_WALLPAPER_NAME_F_MODE = "unlock_fold_wallpaper_0.jpg";

    public static final String ABC_UNLOCK_WALLPAPER_NAME_M_MODE = "unlock_middle_wallpaper_0.jpg";

    public static final String ABC_UNLOCK_WALLPAPER_NAME_G_MODE = "unlock_land_wallpaper_0.jpg";
}
