/*
 * Computes pixel geometry for vertical clock layouts, branching on clock types 104 and 101. It
 * produces a move-range descriptor, the background rectangle for the centre item, and the digits
 * of the current hour. getBackgroundPositionRect is the entry point for backgrounds and routes to
 * the divide-4 builder, the animated divide-1 builder, or getRect, which uses getRotateBgRect on
 * full-foldable screens. Several results use android.graphics.Rect as a container for four numbers
 * rather than as a box. Shared state is limited to constants, with PATTERN_WIDTH_PX fixed once at
 * class load, plus the status-bar height kept in UiUtils, which the divide-4 paths initialize when
 * it is still negative.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Rect;

import com.huawei.aod.R;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;

/**
 * For vertical clock rect position. According to vertical product design.
 */
public class VerticalClockUtils {
    private static final String TAG = "VerticalClockUtils";
    /**
     * Returned by getNumByBgFgType when it does not recognize the display position.
     */
    private static final int INVALID_VALUE = -1;

    ///////////////////////// common //////////////////////////
    private static final int NUMBER_2 = 2;
    /**
     * Display positions read by getNumByBgFgType: the static slot, the tens digit of the hour and
     * the ones digit of the hour.
     */
    private static final int DISP_POS_STATIC = 0;
    private static final int DISP_POS_HOUR_TEN = 1;
    private static final int DISP_POS_HOUR_SING = 2;
    private static final int TABLET_EXTRA_MARGIN_TOP_DP = 10;
    /**
     * Used directly as pixels, without dp2Px, for the left and right insets of the divide-4
     * background.
     */
    private static final int SAFE_PADDING = 24;

    ///////////////////////// vertical divide 4 //////////////////////////
    private static final int PATTERN4_HEIGHT_DP = 200;
    private static final int VERTICAL4_DUAL_NUM_MARGIN_TOP = 56;
    private static final int VERTICAL4_SINGLE_NUM_MARGIN_TOP = 16;
    ///////////////////////// vertical divide 4 //////////////////////////

    ///////////////////////// vertical divide 1 //////////////////////////
    // animation background, single
    private static final int BUTTERFLY_SINGLE_TOP_DP = 69;
    private static final int DYNAMIC_SINGLE_TOP_DP = 84;
    private static final int DYNAMIC_SINGLE_WIDTH_DP = 192;
    private static final int DYNAMIC_SINGLE_HEIGHT_DP = 184;
    private static final int VERTICAL_CHINA_SINGLE_OFFSET = 516;
    // animation background, dual
    private static final int BUTTERFLY_DUAL_TOP_DP = 62;
    private static final int DYNAMIC_DUAL_TOP_DP = 84;
    private static final int DYNAMIC_DUAL_WIDTH_DP = 200;
    private static final int DYNAMIC_DUAL_HEIGHT_DP = 168;

    // common background, single
    private static final int PATTERN_TOP_INIT_POS_DP = 64;
    private static final int PATTERN_HEIGHT_DP = 248;
    private static final int PATTERN_TOP_OFFSET = 4;
    // support large screen
    private static final int MIN_BASE_MOVE_RANGE_DP = 108;
    // separate for low density
    private static final int PATTERN_WIDTH_DP = 360;
    /**
     * Assigned once in the static block below, so the density branch is decided at class load and
     * never evaluated again.
     */
    private static final int PATTERN_WIDTH_PX;

    private static final int FOLDING_FULL_SCREEN_WIDTH_LOW_DENSITY = 1916;
    static {
        // On the low-density device checked here the width comes from a fixed pixel count; on all
        // others it comes from the dp width, converted and then aligned.
        if (ScreenParaUtils.isLowDensityLem()) {
            PATTERN_WIDTH_PX = MultiDpiUtil.getAlignWidth(1170);
        } else {
            PATTERN_WIDTH_PX = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_WIDTH_DP));
        }
    }

    private static final int CHINA_CLOCK_PATTERN_WIDTH = 1008;

    // max step
    private static final int STEP_MOVE_PX = MultiDpiUtil.dp2Px(9);

    /**
     * Used for vertical clock position.
     *
     * @param clockType  int, clock type.
     * @param halfSize   boolean, is dual view or not.
     * @param context    current context.
     * @return Rect holding min move range, initial y, initial y plus height and step.
     */
    public static Rect getMoveRangeRect(int clockType, boolean halfSize, Context context) {
        int top;
        int minRange;
        int height;
        // The theme info is fetched for every clock type, but it is dereferenced only on the 101
        // path and only when reconstruction is supported, because the && conditions stop
        // evaluation early.
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // 104: vertical divide 4 clock
        if (clockType == 104) {
            // A negative status bar height means it has not been measured yet, so it is
            // initialized before being added to the action bar height.
            if (UiUtils.getStatusBarHeight() < 0) {
                UiUtils.initStatusBarHeight(GlobalContext.getContext());
            }
            int statusBarHeight = UiUtils.getStatusBarHeight();
            int actionBarHeight = UiUtils.getActionBarHeight();
            int minTop = statusBarHeight + actionBarHeight;
            int margin = halfSize ? VERTICAL4_DUAL_NUM_MARGIN_TOP : VERTICAL4_SINGLE_NUM_MARGIN_TOP;
            top = minTop;
            // For 104 the range floor sits a dp margin below the bars. With bars totalling 230 px
            // and dp2Px(56) equal to 168, top is 230 and minRange is 398. A single view uses the
            // 16 dp margin instead.
            minRange = MultiDpiUtil.dp2Px(margin) + minTop;
            height = MultiDpiUtil.dp2Px(PATTERN4_HEIGHT_DP);
        } else {
            // 101: vertical divide 1 clock
            if (clockType == 101 &&
                    CommonUtils.isSupportReconstruction() && hwThemeInfo.getAnimationable()) {
                int margin;
                // Only the butterfly style separates dual from single. Other animated styles use
                // the single top value in both cases, and that value equals the dual one.
                if ("chinaButterflyClock".equals(hwThemeInfo.getStyleName())) {
                    margin = halfSize ? BUTTERFLY_DUAL_TOP_DP : BUTTERFLY_SINGLE_TOP_DP;
                } else {
                    margin = DYNAMIC_SINGLE_TOP_DP;
                }
                top = MultiDpiUtil.dp2Px(margin);
            } else {
                top = MultiDpiUtil.dp2Px(PATTERN_TOP_INIT_POS_DP);
            }
            // Outside type 104 the range floor is a fixed 108 dp, whatever the top.
            minRange = MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP);
            height = MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
        }
        // Packed as left = minimum range, top = start y, right = start y plus pattern height, and
        // bottom = step size. Callers must read the fields with these meanings, not as a box.
        return new Rect(minRange, top, height + top, STEP_MOVE_PX);
    }

    /**
     * Does it work in vertical divide 4 style?
     *
     * @param defaultWidth  default width of device
     * @param isRotateAngle is adaptive angle rotating scene.
     * @return Rect.
     */
    private static Rect getVertical4BgPosRect(int defaultWidth, boolean isRotateAngle) {
        if (UiUtils.getStatusBarHeight() < 0) {
            UiUtils.initStatusBarHeight(GlobalContext.getContext());
        }
        int statusBarHeight = UiUtils.getStatusBarHeight();
        int actionBarHeight = UiUtils.getActionBarHeight();
        int topOffset = statusBarHeight + actionBarHeight;
        // The horizontal insets are symmetric: a defaultWidth of 1080 gives left 24 and right 24 +
        // 1032 = 1056.
        int thePatternWidth = defaultWidth - SAFE_PADDING * 2;
        int thePatternHeight = MultiDpiUtil.dp2Px(PATTERN4_HEIGHT_DP);
        int theRotateBgHeight = 0;
        // Rotating-angle mode uses the aligned height; otherwise the raw dp conversion is kept, so
        // the two bottoms can differ by the alignment.
        if (isRotateAngle) {
            // get aligned height for rotating angle
            theRotateBgHeight = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN4_HEIGHT_DP));
        }
        int bgLeft = SAFE_PADDING;
        int bgTop = topOffset;
        int bgRight = SAFE_PADDING + thePatternWidth;
        int bgBottom = topOffset + (isRotateAngle ? theRotateBgHeight : thePatternHeight);
        return new Rect(bgLeft, bgTop, bgRight, bgBottom);
    }

    /**
     * Get background rect which is used for vertical divide 1 animation type.
     *
     * @param hwThemeInfo theme info
     * @param defaultWidth default width
     * @param isHalfSize is dual view or not
     * @return .
     */
    private static Rect getVertical1AnimationBgRect(HwThemeInfo hwThemeInfo, int defaultWidth,
                                                     boolean isHalfSize) {
        if (hwThemeInfo == null) {
            // A null theme yields an empty rect.
            return new Rect();
        }
        int bgWidth;
        int bgHeight;
        int bgTop;
        if (isHalfSize) {
            // Every size and top here goes through getAlignWidth after dp2Px, which the divide-4
            // path does only for its rotating height.
            bgWidth = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_DUAL_WIDTH_DP));
            bgHeight = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_DUAL_HEIGHT_DP));
            if ("chinaButterflyClock".equals(hwThemeInfo.getStyleName())) {
                bgTop = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(BUTTERFLY_DUAL_TOP_DP));
            } else {
                bgTop = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_DUAL_TOP_DP));
            }
        } else {
            bgWidth = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_SINGLE_WIDTH_DP));
            bgHeight = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_SINGLE_HEIGHT_DP));
            if ("chinaButterflyClock".equals(hwThemeInfo.getStyleName())) {
                bgTop = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(BUTTERFLY_SINGLE_TOP_DP));
            } else {
                bgTop = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_SINGLE_TOP_DP));
            }
        }
        // Centred horizontally with integer halving. A defaultWidth of 1080 and a bgWidth of 600
        // give left 240 and right 840. A background wider than the screen gets a negative left.
        int bgLeft = (defaultWidth - bgWidth) / 2;
        int bgRight = bgLeft + bgWidth;
        int bgBottom = bgTop + bgHeight;
        return new Rect(bgLeft, bgTop, bgRight, bgBottom);
    }

    /**
     * Maybe only for vertical divide 1 background.(support rotating angle)
     *
     * @param rotateBgPatternWidth pattern width
     * @param defaultWidth         default width
     * @return iRect
     */
    private static Rect getRotateBgRect(int rotateBgPatternWidth, int defaultWidth) {
        int bgLeft;
        int bgRight;
        // On these fold products the rect is shifted by half the fold offset and spans
        // defaultWidth, and the pattern width is ignored.
        if (CommonUtils.isTahProduct() || CommonUtils.isApHalfFoldProduct()) {
            bgLeft = ScreenParaUtils.getFoldFullScreenOffset() / NUMBER_2;
            bgRight = bgLeft + defaultWidth;
        } else if (ScreenParaUtils.isLowDensityTeton()) {
            // In this branch the pattern is centred within a fixed full-screen width, so
            // rotateBgPatternWidth sets both the margin and the span.
            bgLeft = (FOLDING_FULL_SCREEN_WIDTH_LOW_DENSITY - rotateBgPatternWidth) / NUMBER_2;
            bgRight = bgLeft + rotateBgPatternWidth;
        } else {
            // In all other cases the left edge is a fixed pixel offset. The span is the pattern
            // width only when AOD rotation is supported, otherwise it is defaultWidth.
            bgRight = (RotationControl.IS_SUPPORT_AOD_ROTATE ? rotateBgPatternWidth : defaultWidth)
                    + VERTICAL_CHINA_SINGLE_OFFSET;
            bgLeft = VERTICAL_CHINA_SINGLE_OFFSET;
        }
        int bgTop = MultiDpiUtil.dp2Px(PATTERN_TOP_INIT_POS_DP);
        // The top is raised by PATTERN_TOP_OFFSET pixels for isABCProduct, and the bottom below
        // follows the shifted top.
        if (CommonUtils.isABCProduct()) {
            bgTop -= PATTERN_TOP_OFFSET;
        }
        // The height here is aligned, whereas the non-tablet branch of getRect uses the unaligned
        // dp value.
        int bgBottom = bgTop + MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP));
        return new Rect(bgLeft, bgTop, bgRight, bgBottom);
    }

    /**
     * Popup page center item location.
     *
     * @param clockType   int, clock type.
     * @param mainContext current context.
     * @param configPara  ConfigManager.
     * @return Rect.
     */
    public static Rect getBackgroundPositionRect(int clockType, Context mainContext,
                                                 ConfigManager configPara) {
        // Both the context and the configuration must be non-null; if either is null an error is
        // logged and an empty rect is returned.
        if (mainContext != null && configPara != null) {
            int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
            boolean isFullFoldable = ScreenParaUtils.isFullFoldableScreen();
            HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(mainContext);
            boolean isHalfSize = MultiDpiUtil.isDual(mainContext);
            // 104: vertical divide 4 clock, 101: vertical divide 1 clock
            if (clockType == 104) {
                // The full-foldable flag serves as the rotating-angle flag for the divide-4
                // background.
                return getVertical4BgPosRect(defaultWidth, isFullFoldable);
            } else if (clockType == 101 &&
                    CommonUtils.isSupportReconstruction() && hwThemeInfo.getAnimationable()) {
                return getVertical1AnimationBgRect(hwThemeInfo, defaultWidth, isHalfSize);
            } else {
                return getRect(mainContext, defaultWidth, isFullFoldable);
            }
        } else {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
    }

    private static Rect getRect(Context context, int defaultWidth, boolean isFullFoldable) {
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // The width overrides apply in order, so the fold-rotation value of 1160 replaces the
        // isABCProduct value when both conditions hold.
        int thePatternWidth = PATTERN_WIDTH_PX;
        if (CommonUtils.isABCProduct()) {
            thePatternWidth = CHINA_CLOCK_PATTERN_WIDTH;
        }
        if (!isFullFoldable && CommonUtils.isFoldRotationProduct() && !ScreenParaUtils.isLowDensityTeton()) {
            thePatternWidth = 1160;
        }
        Rect rotateBgRect;
        // Full-foldable screens hand off to getRotateBgRect and skip the tablet handling below.
        if (isFullFoldable) {
            rotateBgRect = getRotateBgRect(thePatternWidth, defaultWidth);
        } else {
            int offsetStart = 0;
            int bgTop = MultiDpiUtil.dp2Px(PATTERN_TOP_INIT_POS_DP);
            int bgBottom;
            int bgRight;
            int bgLeft;
            // A screen wider than the pattern centres it: a width of 1440 with a pattern of 1160
            // gives left 140 and right 1300. Otherwise the background spans the whole width from
            // 0.
            if (defaultWidth > thePatternWidth) {
                bgLeft = (defaultWidth - thePatternWidth) / NUMBER_2;
                bgRight = bgLeft + thePatternWidth;
            } else {
                bgLeft = offsetStart;
                bgRight = defaultWidth;
            }
            bgBottom = bgTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
            // Tablets replace the top with the bars plus a theme-adjusted margin and take the size
            // from dimension resources. If the screen is not wider than the resource width, the
            // left and right computed above are kept.
            if (TabletUtils.isTabletProduct()) {
                int extraSettingMarginTop = MultiDpiUtil.dp2Px(TABLET_EXTRA_MARGIN_TOP_DP);
                extraSettingMarginTop = TabletUtils.getExtraSettingMarginTop(hwThemeInfo, extraSettingMarginTop);
                int statusBarHeight = UiUtils.getStatusBarHeight();
                int actionBarHeight = UiUtils.getActionBarHeight();
                bgTop = statusBarHeight + actionBarHeight + extraSettingMarginTop;
                // amount = R.dimen.single_vertical_clock_bg_width
                int amount = context.getResources().getDimensionPixelSize(R.dimen.single_vertical_clock_bg_width);
                amount = MultiDpiUtil.getAlignWidth(amount);
                if (defaultWidth > amount) {
                    bgLeft = (defaultWidth - amount) / NUMBER_2;
                    bgRight = bgLeft + amount;
                }
                // amount = R.dimen.single_vertical_clock_bg_height;
                amount = MultiDpiUtil.getAlignWidth(MultiDpiUtil.getAlignWidth(context.getResources()
                        .getDimensionPixelSize(R.dimen.single_vertical_clock_bg_height)));
                bgBottom = bgTop + amount;
                // The tablet rect is passed through TabletUtils.transferPatternRect and returned
                // at once, without going through rotateBgRect.
                return TabletUtils.transferPatternRect(new Rect(bgLeft, bgTop, bgRight, bgBottom));
            }
            rotateBgRect = new Rect(bgLeft, bgTop, bgRight, bgBottom);
        }
        return rotateBgRect;
    }

    /**
     * Get position of vertical hour number using current hour time.
     *
     * @param context     current context.
     * @param isHalfSize  is dual view or not.
     * @param clockType   int, clock type.
     * @return Rect
     */
    public static Rect getVerticalHourRect(Context context, boolean isHalfSize, int clockType) {
        // Another Rect used as a container: each field holds one digit, not a coordinate. Clock
        // types other than 101 and 104 get all zeros.
        Rect hourRect = new Rect();
        // 101: vertical divide 1 clock, 104: vertical divide 4 clock
        if (clockType == 101 || clockType == 104) {
            if (isHalfSize) {
                boolean isRtl = UiUtils.isRTL(context);
                // Each string must have at least two characters, since charAt(0) and charAt(1) are
                // read without a check. A shorter string throws StringIndexOutOfBoundsException.
                String hhCharSeq = DateUtil.getCurrentHourTime(context, false);
                String eeCharSeq = DateUtil.getCurrentHourTime(context, true);
                // Right-to-left layouts swap which string fills left and top and which fills right
                // and bottom.
                if (!isRtl) {
                    hourRect.left = LangUtils.parseInt(String.valueOf(hhCharSeq.charAt(0)), 0);
                    hourRect.top = LangUtils.parseInt(String.valueOf(hhCharSeq.charAt(1)), 0);
                    hourRect.right = LangUtils.parseInt(String.valueOf(eeCharSeq.charAt(0)), 0);
                    hourRect.bottom = LangUtils.parseInt(String.valueOf(eeCharSeq.charAt(1)), 0);
                } else {
                    hourRect.left = LangUtils.parseInt(String.valueOf(eeCharSeq.charAt(0)), 0);
                    hourRect.top = LangUtils.parseInt(String.valueOf(eeCharSeq.charAt(1)), 0);
                    hourRect.right = LangUtils.parseInt(String.valueOf(hhCharSeq.charAt(0)), 0);
                    hourRect.bottom = LangUtils.parseInt(String.valueOf(hhCharSeq.charAt(1)), 0);
                }
            } else {
                // A single view reads only the string for the true argument into left and top;
                // right and bottom stay 0.
                String hoursStr = DateUtil.getCurrentHourTime(context, true);
                hourRect.left = LangUtils.parseInt(String.valueOf(hoursStr.charAt(0)), 0);
                hourRect.top = LangUtils.parseInt(String.valueOf(hoursStr.charAt(1)), 0);
            }
        }
        return hourRect;
    }

    /**
     * Get digit of the hour number for the display position.
     *
     * @param hourNumber hour int number.
     * @param iDispPos   int, for start and end.
     * @return num 0 to 10, or -1 for an unexpected position.
     */
    public static int getNumByBgFgType(int hourNumber, int iDispPos) {
        int num;
        // For hour 17 the tens position gives 1 and the ones position gives 7. The static position
        // always gives 10. Hours are not range-checked, so for -7 Java's truncating division gives
        // 0 and -7.
        switch (iDispPos) {
            case DISP_POS_STATIC:
                num = 10;
                break;
            case DISP_POS_HOUR_TEN:
                num = hourNumber / 10;
                break;
            case DISP_POS_HOUR_SING:
                num = hourNumber % 10;
                break;
            default:
                num = INVALID_VALUE;
                HwLog.warn(TAG, "unexpected bgFgType, bgFgType = " + iDispPos);
                break;
        }
        return num;
    }

}
