package com.huawei.aod.utils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.theme.HwThemeInfo;

/**
 * Theme type groups and product switches that decide how a theme is laid out and which triggers
 * it gets.
 */
public final class AodThemeConst {
    /**
     * LCD products whose panel stays powered in AOD.
     */
    public static final boolean IS_LCD_NOPOWEROFF_PRODUCT =
            SystemPropertiesEx.getBoolean("hw_mc.aod.lcd_nopoweroff", false);

    /**
     * Products whose full-screen fingerprint area is shown without a black cover in AOD.
     */
    public static final boolean IS_AOD_FULL_SCREEN_FINGER_WITHOUT_BLACK =
            SystemPropertiesEx.getBoolean("hw_mc.aod.full_screen_finger_without_black", false);

    private static final boolean IS_SUPPORT_NUDGE_DISPLAY_FP_LOGO =
            SystemPropertiesEx.getBoolean("hw_mc.aod.nudge_display_fp_logo", false);

    private static final boolean IS_SUPPORT_AOD3_PLATFORM =
            SystemPropertiesEx.getBoolean("hw_mc.aod.aod3_platform", false);

    /**
     * Clock style (CommonUtils.convertClockType) built by the forest clock trigger builder.
     */
    private static final int FOREST_CLOCK_STYLE = 7;

    /**
     * Category of the art style list.
     */
    private static final int CATEGORY_ART_STYLE = 1;

    private AodThemeConst() {
    }

    /**
     * Art signature types, 105 to 110.
     *
     * @param type theme type
     * @return whether the type is an art signature
     */
    public static boolean isAodSignature(int type) {
        return UiUtils.isArtSign(type);
    }

    /**
     * Art style (pattern) types 102, 1021 and 103.
     *
     * @param type theme type
     * @return whether the type is an art style
     */
    public static boolean isAodArtStyle(int type) {
        return type == 102 || type == 1021 || type == 103;
    }

    /**
     * An art style type that also sits in the art style category; the same types in other
     * categories (online clocks) do not count.
     *
     * @param type theme type
     * @param category theme category
     * @return whether the theme is an art style
     */
    public static boolean isAodArtStyle(int type, int category) {
        return category == CATEGORY_ART_STYLE && isAodArtStyle(type);
    }

    /**
     * Themes drawn as the forest clock style.
     *
     * @param info theme
     * @return whether the theme's clock style is the forest clock
     */
    public static boolean isForestClock(HwThemeInfo info) {
        return info != null && CommonUtils.convertClockType(info.getType()) == FOREST_CLOCK_STYLE;
    }

    /**
     * Styles only brand (product customized) builds carry.
     *
     * @param styleName style name
     * @return whether the style is product customized
     */
    public static boolean isProductCustomizedStyles(String styleName) {
        return BrandPresetThemeUtils.PORSCHE_CLOCK.equals(styleName)
                || BrandPresetThemeUtils.PORSCHE_SPEED_CLOCK.equals(styleName);
    }

    /**
     * Whether the nudge (move) trigger shows the fingerprint logo.
     *
     * @return true when the product shows the logo on nudge
     */
    public static boolean isSupportNudgeDisplayFpLogo() {
        return IS_SUPPORT_NUDGE_DISPLAY_FP_LOGO;
    }

    /**
     * Products on the AOD 3 platform, where the fingerprint logo has a trigger of its own.
     *
     * @return true on the AOD 3 platform
     */
    public static boolean is1PdtSupportAod3Platform() {
        return IS_SUPPORT_AOD3_PLATFORM;
    }

    /**
     * Products that support nudge but do not show the fingerprint logo with it, so the logo gets
     * a trigger of its own.
     *
     * @return true for such products
     */
    public static boolean is2PdtNotSupportNudgeDisplayFpLogo() {
        return SwingConfig.isSupportNudge() && !IS_SUPPORT_NUDGE_DISPLAY_FP_LOGO;
    }
}
