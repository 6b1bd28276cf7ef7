/*
 * Answers fold-state questions for foldable devices and builds the clock theme for the outer
 * screen. isFoldableMainScreen, isBalFoldState and isExternalScreenAndSensorHub first require
 * IS_FOLDING_SCREEN and a dual-display product, then query HwFoldScreenManagerEx for the display
 * mode or foldable state. The outer-screen style lives in one secure setting shaped like
 * "id:color:color": getBalOuterStyleType reads the first field, getBalOuterStyleColor the second,
 * and getBalThemeInfo turns an id and a color into an HwThemeInfo. A static half-fold flag is set
 * by refreshHalfFold or setIsHalfFold and read by isHalfFoldState.
 */
package com.huawei.aod.doze.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.OsUtils;

import java.util.ArrayList;
import java.util.List;

public class ApFoldUtil {
    /**
     * BAL_OUTER_CLOCK_STYLE1 ID值.
     */
    public static final int BAL_OUTER_CLOCK_STYLE1 = 141;
    /**
     * BAL_OUTER_CLOCK_STYLE2 ID值.
     */
    public static final int BAL_OUTER_CLOCK_STYLE2 = 142;
    /**
     * BAL_OUTER_CLOCK_STYLE3 ID值.
     */
    public static final int BAL_OUTER_CLOCK_STYLE3 = 143;
    /**
     * BAL_OUTER_SCREEN ID值.
     */
    public static final int BAL_OUTER_SCREEN_ID = 1;
    /**
     * outer screen clock style type key.
     */
    public static final String BAL_OUTER_AOD_STYLE = "bal_outer_aod_style";

    public static final String BAL_OUTER_SCREEN = "balOuterScreen";

    public static final int BAL_OUTER_MIN_MOVE_TOP = 24;

    public static final int BAL_OUTER_MAX_MOVE_TOP = 152;

    public static final int BAL_OUTER_STYLE2_MIN_MOVE_TOP = 10;

    public static final int BAL_OUTER_STYLE2_MAX_MOVE_TOP = 152;

    public static final int BAL_OUTER_STYLE3_MIN_MOVE_TOP = 2;

    public static final int BAL_OUTER_STYLE3_MAX_MOVE_TOP = 24;

    public static final int BAL_OUTER_STYLE3_MOVE_STEP = 1;

    public static final String INIT_BAL_OUTER_AOD_STYLE = "141:#ffffff:#ffffff";

    /**
     * A non-empty value in either property marks the device as foldable; this is evaluated once,
     * when the class loads.
     */
    public static final boolean IS_FOLDING_SCREEN = !SystemPropertiesEx.get("ro.config.hw_fold_disp").isEmpty() ||
        !SystemPropertiesEx.get("persist.sys.fold.disp.size").isEmpty();

    private static final String TAG = ApFoldUtil.class.getSimpleName();

    private static final String HIGH_TEXT_CONTRAST_ENABLED = "high_text_contrast_enabled";

    /**
     * Filled by the static block with the three outer clock style ids; isOuterScreenAodType tests
     * membership, so 142 counts as outer and 140 does not.
     */
    private static final List<Integer> OUTER_AOD_TYPE_LIST = new ArrayList<>();

    private static final String SEPARATOR = ":";

    private static final int BAL_OUTER_SCREEN_THEME_DATA_LENGTH = 3;

    private static final String BAL_OUTER_SCREEN_DEFAULT_COLOR = "#ffffff";

    private static final String BAL_OUTER_ANALOG_RESOURCE = "bal_outer_screen_style3_analog_bg,"
        + "bal_outer_screen_style3_analog_hour,bal_outer_screen_style3_analog_minute";

    public static final int HALF_FOLD_MOVE_RIGHT = 0;

    public static final int HALF_FOLD_MOVE_LEFT = 1;

    /**
     * Changed only by refreshHalfFold and setIsHalfFold.
     */
    private static boolean isHalfFold = false;

    static {
        OUTER_AOD_TYPE_LIST.add(BAL_OUTER_CLOCK_STYLE1);
        OUTER_AOD_TYPE_LIST.add(BAL_OUTER_CLOCK_STYLE2);
        OUTER_AOD_TYPE_LIST.add(BAL_OUTER_CLOCK_STYLE3);
    }

    /**
     * 检测是否是大屏模式.
     *
     * @return true 大屏是主屏
     */
    public static boolean isFoldableMainScreen() {
        if (!IS_FOLDING_SCREEN) {
            return false;
        }
        if (!CommonUtils.isDualDisplayProduct()) {
            return false;
        }
        // 3: sub display mode
        return HwFoldScreenManagerEx.getDisplayMode() != 3;
    }

    public static boolean isBalFoldState() {
        if (!IS_FOLDING_SCREEN) {
            return false;
        }
        if (!CommonUtils.isDualDisplayProduct()) {
            return false;
        }
        // With a sensor hub, folded means display mode 3, the same value isFoldableMainScreen
        // treats as not the main screen; without one, the foldable state is checked instead.
        if (CommonUtils.getSupportSensorHub()) {
            return HwFoldScreenManagerEx.getDisplayMode()
                    == 3;
        } else {
            // 2: folded state
            return HwFoldScreenManagerEx.getFoldableState() == 2;
        }
    }

    /**
     * 大屏放在折叠桌面上并且支持SensorHub特征.
     *
     * @return true 支持
     */
    public static boolean isExternalScreenAndSensorHub() {
        if (!IS_FOLDING_SCREEN) {
            return false;
        }
        if (!CommonUtils.isDualDisplayProduct()) {
            return false;
        }
        // True only when a sensor hub is present and the display mode is 3, which matches
        // isBalFoldState's sensor-hub branch.
        return CommonUtils.getSupportSensorHub() && HwFoldScreenManagerEx.getDisplayMode() ==
            3;
    }

    /**
     * 判断大屏是否折叠.
     *
     * @return true 是折叠
     */
    public static boolean isFoldState() {
        // Unlike the checks above, this skips the foldable-device and dual-display guards and asks
        // the fold manager directly.
        return HwFoldScreenManagerEx.getFoldableState() == 2;
    }

    /**
     * 判断clockId是否外屏样式.
     *
     * @param clockId clockId
     * @return true 是外屏样式
     */
    public static boolean isOuterScreenAodType(int clockId) {
        return OUTER_AOD_TYPE_LIST.contains(clockId);
    }

    /**
     * get theme info.
     *
     * @param id theme id
     * @param typeColor theme color
     * @return theme info
     */
    public static HwThemeInfo getBalThemeInfo(int id, String typeColor) {
        HwThemeInfo hwThemeInfo = new HwThemeInfo();
        hwThemeInfo.setType(id);
        // Only style3 gets the comma-separated analog dial resources; the other styles are built
        // from the shared settings alone.
        if (id == ApFoldUtil.BAL_OUTER_CLOCK_STYLE3) {
            hwThemeInfo.setAnalogSingleRes(BAL_OUTER_ANALOG_RESOURCE);
        }
        hwThemeInfo.setStyleName(BAL_OUTER_SCREEN);
        hwThemeInfo.setShowBattery(true);
        hwThemeInfo.setShowDate(true);
        // Color.parseColor throws IllegalArgumentException for a malformed string, so typeColor
        // must be a parsable value such as "#ffffff".
        hwThemeInfo.setFontColor(Color.parseColor(typeColor));
        hwThemeInfo.setAnimationable(false);
        hwThemeInfo.setIsShowPorscheLogo(false);
        hwThemeInfo.setIsSuperWallPaper(false);
        return hwThemeInfo;
    }

    /**
     * get bal outer style color.
     *
     * @return color value
     */
    public static String getBalOuterStyleColor(Context context) {
        String typeColor = OsUtils.getSecureString(context, BAL_OUTER_AOD_STYLE);
        if (TextUtils.isEmpty(typeColor)) {
            HwLog.warn(TAG, "bal outer aod color is empty");
            typeColor = INIT_BAL_OUTER_AOD_STYLE;
        }
        // Example: "142:#ff0000:#ffffff" splits into three fields and yields "#ff0000"; a value
        // with no colon gives one field and falls back to white.
        String[] typeColors = typeColor.split(SEPARATOR);
        // High text contrast forces white, whatever color is stored.
        if (isHighTextContrast(context)) {
            return BAL_OUTER_SCREEN_DEFAULT_COLOR;
        } else {
            return typeColors.length > 1 ? typeColors[1] : BAL_OUTER_SCREEN_DEFAULT_COLOR;
        }
    }

    /**
     * get bal outer style.
     *
     * @return value int
     */
    public static int getBalOuterStyleType(Context context) {
        String typeColor = OsUtils.getSecureString(context, BAL_OUTER_AOD_STYLE);
        if (TextUtils.isEmpty(typeColor)) {
            HwLog.warn(TAG, "bal outer aod style is empty");
            typeColor = INIT_BAL_OUTER_AOD_STYLE;
        }
        String[] typeColors = typeColor.split(SEPARATOR);
        // Only a value with exactly three fields is parsed, with 141 as the parse default; for
        // example "143:#ffffff" has two fields and yields 141.
        if (typeColors != null && typeColors.length == BAL_OUTER_SCREEN_THEME_DATA_LENGTH) {
            return LangUtils.parseInt(typeColors[0], BAL_OUTER_CLOCK_STYLE1);
        }
        return BAL_OUTER_CLOCK_STYLE1;
    }

    /**
     * is high text contrast.
     *
     * @param context context
     * @return boolean high text contrast
     */
    public static boolean isHighTextContrast(Context context) {
        // A stored 1 means enabled; an absent setting reads as 0.
        return OsUtils.getSecurityInt(context, HIGH_TEXT_CONTRAST_ENABLED, 0) == 1;
    }

    /**
     * 是否处于半折叠状态.
     *
     * @return true 半折叠
     */
    public static boolean isHalfFoldState() {
        return isHalfFold;
    }

    public static void setIsHalfFold(boolean icHalf) {
        isHalfFold = icHalf;
        HwLog.info(TAG, "setIsHalfFold isHalfFold = " + isHalfFold);
    }

    /**
     * 初始化半折叠态势.
     */
    public static void refreshHalfFold() {
        // On products without half-fold support, the flag keeps its previous value and the layout
        // is not touched.
        if (CommonUtils.isSupportHalfFold()) {
            int foldState = HwFoldScreenManagerEx.getFoldableState();
            HwLog.warn(TAG, " foldState = " + foldState);
            // 3: half folded state
            isHalfFold = (foldState == 3);
            // The layout is pushed on every refresh, even when the state did not change.
            LongTakeUtils.setAodHalfFoldLayout(isHalfFold);
        }
    }
}
