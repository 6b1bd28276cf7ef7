package com.huawei.aod.features.time;

import android.content.Context;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AnalogClockUtil;
import com.huawei.aod.utils.CoverCfg;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

/**
 * Helpers for choosing how the time is shown.
 */
public class TimeUtils {
    private static final String TAG = "TimeUtils";
    private TimeUtils() {
    }

    /**
     * Whether the time should be shown with the Porsche font.
     *
     * @param context Context
     * @return true if the chosen preset theme uses the Porsche font
     */
    public static boolean showPorscheTime(Context context) {
        // False for a null context, products other than Porsche or UD, or localized numerals.
        if (context == null || !CoverCfg.isPorscheOrUdProduct() || UiUtils.useLocalizedNum()) {
            return false;
        }

        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        return themeInfo.getIsUsePorscheFont(themeInfo) && themeInfo.getPreseated();
    }

    public static boolean isDigitClock(Context context) {
        if (context == null) {
            return false;
        }
        // Only extend clock type 3 counts as non-digital.
        return AnalogClockUtil.getExtendClockType(context) != 3;
    }

    public static int[] getSingleColorArray() {
        return TimePainter.getSingleColorArray();
    }
}
