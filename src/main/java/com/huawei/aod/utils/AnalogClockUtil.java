/*
 * Computes the rectangles used to draw analog clocks on the always-on display: where a dial plate
 * sits, how large a hand image is, and where a hand's rotation pivot lies. It also computes the
 * allowed movement range for each clock layout. getAnalogRectById maps a numeric id to one of the
 * private helpers. Each helper loads its drawable at SensorHubAodControl.DESIRED_DPI and then
 * branches on full foldable, tablet or ordinary screens. getAnalogOffsetRect chooses a
 * movement-range source by clock type. Four static strings hold shared rectangle descriptions,
 * reached only through plain getters and setters.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.huawei.aod.AodDisplayManager;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.ui.widget.ConfigManager;

import java.util.Optional;

/**
 * 模拟表工具类
 */
public class AnalogClockUtil {
    public static final int DOUBLE_ANALOG_CLOCK_TOP = 0;
    public static final int SINGLE_ANALOG_CLOCK_BOTTOM = 800;
    public static final int SINGLE_ANALOG_CLOCK_TOP = 0;
    public static final int REAL_DENSITY = MultiDpiUtil.REAL_DENSITY;
    /**
     * The single-clock date, local-date and battery bands are stacked downward from
     * SINGLE_ANALOG_CLOCK_BOTTOM, with each gap scaled by REAL_DENSITY. At REAL_DENSITY 3, the
     * date band runs from 782 to 851, the local date from 872 to 926, and the battery from 992 to
     * 1064.
     */
    public static final int SINGLE_ANALOG_DATE_TOP = SINGLE_ANALOG_CLOCK_BOTTOM - 6 * REAL_DENSITY;
    public static final int SINGLE_ANALOG_DATE_BOTTOM = SINGLE_ANALOG_DATE_TOP + 23 * REAL_DENSITY;
    public static final int SINGLE_ANALOG_LOCAL_DATE_TOP = SINGLE_ANALOG_DATE_BOTTOM + 7 * REAL_DENSITY;
    public static final int SINGLE_ANALOG_LOCAL_DATE_BOTTOM = SINGLE_ANALOG_LOCAL_DATE_TOP + 18 * REAL_DENSITY;
    public static final int SINGLE_ANALOG_BATTERY_WITH_LOCAL_DATE_TOP = SINGLE_ANALOG_LOCAL_DATE_BOTTOM
            + 22 * REAL_DENSITY;
    public static final int SINGLE_ANALOG_BATTERY_WITH_LOCAL_DATE_BOTTOM =
            SINGLE_ANALOG_BATTERY_WITH_LOCAL_DATE_TOP + 24 * REAL_DENSITY;
    public static final int SPACE_X_BETWEEN_TWO_CLOCK_DP = 40;
    /**
     * Horizontal gap between the two dials of the dual clock, converted to pixels once at class
     * load. The dual-dial helpers use it both whole and halved.
     */
    public static final int SPACE_X_BETWEEN_TWO_CLOCK_PX = MultiDpiUtil.dp2Px(SPACE_X_BETWEEN_TWO_CLOCK_DP);
    public static final int XXHDPI = 480;

    public static final int XXHDPI_DENSITY = 3;
    public static final int XXXHDPI = 640;

    public static final int CONST_VALUE_TWO = 2;

    private static final int CONST_VALUE_FIVE = 5;
    private static final int CONST_NUMBER_8 = 8;

    private static final String TAG = "AnalogClockUtil";
    /**
     * Fixed pixel offsets returned by getAnalogHandsBaseOffset, chosen by product and density.
     * SINGLE_CLOCK_HANDS_X_OFFSET is also the fixed left edge of both fold-screen dual dials.
     */
    private static final int LOW_TET_DOUBLE_CLOCK_HANDS_X_OFFSET = 315;
    private static final int LOW_TET_SINGLE_CLOCK_HANDS_X_OFFSET = 260;
    private static final int DOUBLE_CLOCK_HANDS_X_OFFSET = 368;
    private static final int TET_DUAL_DEFAULT = 330;
    private static final int SINGLE_CLOCK_HANDS_X_OFFSET = 300;
    private static final int SINGLE_CLOCK_HANDS_Y_OFFSET = 25;
    private static final int TAH_DOUBLE_CLOCK_HANDS_X_OFFSET = 340;
    private static final int TAH_SINGLE_CLOCK_HANDS_X_OFFSET = 280;

    /**
     * Type-1000 movement ranges packed into a Rect as (default, min, max, step) instead of edges.
     * For both the single and the dual clock, the default equals the minimum.
     */
    private static final int SINGLE_DEFAULT = MultiDpiUtil.dp2Px(92);
    private static final int SINGLE_MIN = MultiDpiUtil.dp2Px(92);
    private static final int SINGLE_MAX = MultiDpiUtil.dp2Px(284);
    private static final int SINGLE_MOVE = MultiDpiUtil.dp2Px(6);
    private static final int DUAL_DEFAULT = MultiDpiUtil.dp2Px(108);
    private static final int DUAL_MIN = MultiDpiUtil.dp2Px(108);
    private static final int DUAL_MAX = MultiDpiUtil.dp2Px(244);
    private static final int DUAL_MOVE = MultiDpiUtil.dp2Px(4);

    /**
     * Hand widths in dp, used on tablets in place of the drawable's own width.
     */
    private static final int DUAL_ANALOG_CLOCK_WIDTH = 20;
    private static final int SINGLE_ANALOG_CLOCK_WIDTH = 28;

    /**
     * Shared mutable strings that start empty. This class only stores them and returns them; it
     * never reads or parses them.
     */
    private static String mMonthRect = "";
    private static String mWeekRect = "";
    private static String mDateLowRect = "";
    private static String mDateHighRect = "";

    /**
     * Pivot resource ids chosen by whether REAL_DENSITY exceeds XXHDPI_DENSITY (3). Densities
     * above 3 get the _xxx variant; others get _xx.
     */
    public static final int SINGLE_CLOCK_ROTATE_CENTER_VER_ID = REAL_DENSITY > XXHDPI_DENSITY ?
            R.integer.single_clock_round_center_ver_xxx : R.integer.single_clock_round_center_ver_xx;
    public static final int DOUBLE_CLOCK_ROTATE_CENTER_VER_ID = REAL_DENSITY > XXHDPI_DENSITY ?
            R.integer.double_clock_round_center_ver_xxx : R.integer.double_clock_round_center_ver_xx;

    /**
     * Holds only static members, so the private constructor blocks instantiation.
     */
    private AnalogClockUtil() {
    }

    /**
     * 根据传入 ID 获取模拟表对应矩形区域
     *
     * @param context 上下文
     * @param id      id
     * @return 模拟表对应矩形区域
     */
    public static Rect getAnalogRectById(Context context, int id) {
        // A null context yields an empty Rect instead of an exception. Unmatched ids reach the
        // same empty Rect after the switch.
        if (context == null) {
            return new Rect();
        }
        switch (id) {
            // 单表盘
            case 0:
                return AnalogClockUtil.getAnalogSingleBaseRectByResId(context,
                        R.drawable.single_dial_plate);

            // 单时针
            case 1:
                // 单分针
            case 2:
                // Ids 1 and 2 are passed through unchanged, so getAnalogRectByResId can map them
                // to the single hour or minute hand drawable.
                return AnalogClockUtil.getAnalogRectByResId(context, id);

            // 单表盘正中心坐标
            case 3:
                // Ids 3 and 4 ask for the pivot rectangle of the single hour and minute hand
                // drawables.
                return AnalogClockUtil.getAnalogPointRectForSingleResId(context,
                        R.drawable.single_hour_hand);
            case 4:
                return AnalogClockUtil.getAnalogPointRectForSingleResId(context,
                        R.drawable.single_minute_hand);

            // 双表盘
            case 10:
                // Id 10 is the dual dial with isClockTopLeft false. Full foldable screens use the
                // fold layout; other screens place the two dials side by side.
                if (ScreenParaUtils.isFullFoldableScreen()) {
                    return AnalogClockUtil.getAnalogDoubleBaseRectByResIdInFoldScreen(context,
                            R.drawable.dual_dial_plate, false);
                } else {
                    return AnalogClockUtil.getAnalogDoubleBaseRectByResId(context,
                            R.drawable.dual_dial_plate, false);
                }
            case 11:
            case 12:
                return AnalogClockUtil.getAnalogRectByResId(context, id);
            case 13:
            case 14:
                return AnalogClockUtil.getAnalogPointRectForDoubleResId(context, id);
            case 20:
                // Id 20 is the same dial drawable with isClockTopLeft true, which gives the other
                // of the two dual positions.
                if (ScreenParaUtils.isFullFoldableScreen()) {
                    return AnalogClockUtil.getAnalogDoubleBaseRectByResIdInFoldScreen(context,
                            R.drawable.dual_dial_plate, true);
                } else {
                    return AnalogClockUtil.getAnalogDoubleBaseRectByResId(context,
                            R.drawable.dual_dial_plate, true);
                }
            case 21:
            case 22:
                return AnalogClockUtil.getAnalogRectByResId(context, id);
            case 23:
            case 24:
                return AnalogClockUtil.getAnalogPointRectForDoubleResId(context, id);
            // Ids 31 and 32 always use the fold-screen layout, whatever the screen type.
            case 31:
                return AnalogClockUtil.getAnalogDoubleBaseRectByResIdInFoldScreen(context,
                        R.drawable.dual_dial_plate, false);
            case 32:
                return AnalogClockUtil.getAnalogDoubleBaseRectByResIdInFoldScreen(context,
                        R.drawable.dual_dial_plate, true);
            default:
                break;
        }
        return new Rect();
    }

    /**
     * 获取模拟表偏移量
     *
     * @param isDual 是否是双模拟表
     * @return int 选择不同尺寸旋钮偏移量
     */
    public static int getAnalogHandsBaseOffset(boolean isDual) {
        // The product check comes before the density check, so a Tah product gets its offset even
        // on a low-density Teton screen. For example, a dual clock on a non-Tah low-density Teton
        // returns 315.
        boolean isTah = CommonUtils.isTahProduct();
        boolean isLowDensityTeton = ScreenParaUtils.isLowDensityTeton();
        if (isDual) {
            if (isTah) {
                return TAH_DOUBLE_CLOCK_HANDS_X_OFFSET;
            }
            return isLowDensityTeton ? LOW_TET_DOUBLE_CLOCK_HANDS_X_OFFSET : DOUBLE_CLOCK_HANDS_X_OFFSET;
        }
        if (isTah) {
            return TAH_SINGLE_CLOCK_HANDS_X_OFFSET;
        }
        return isLowDensityTeton ? LOW_TET_SINGLE_CLOCK_HANDS_X_OFFSET : SINGLE_CLOCK_HANDS_X_OFFSET;
    }

    public static String getWeekRect() {
        return mWeekRect;
    }

    public static void setWeekRect(String weekRect) {
        mWeekRect = weekRect;
    }

    public static String getMonthRect() {
        return mMonthRect;
    }

    public static void setMonthRect(String monthRect) {
        AnalogClockUtil.mMonthRect = monthRect;
    }

    public static String getDateHighRect() {
        return mDateHighRect;
    }

    public static void setDateHighRect(String dateHighRect) {
        AnalogClockUtil.mDateHighRect = dateHighRect;
    }

    public static String getDateLowRect() {
        return mDateLowRect;
    }

    public static void setDateLowRect(String dateLowRect) {
        AnalogClockUtil.mDateLowRect = dateLowRect;
    }

    // 获取屏幕横向居中的单表盘区域
    private static Rect getAnalogSingleBaseRectByResId(Context context, int resId) {
        Resources res = context.getResources();
        int dpi = SensorHubAodControl.DESIRED_DPI;
        Drawable drawable = res.getDrawableForDensity(resId, dpi, null);
        if (drawable == null) {
            return new Rect();
        }

        // Height also passes through getAlignWidth, the same alignment this class applies to
        // widths.
        int bitmapWidth = MultiDpiUtil.getAlignWidth(drawable.getIntrinsicWidth());
        int bitmapHeight = MultiDpiUtil.getAlignWidth(drawable.getIntrinsicHeight());
        int screenWidth = ScreenParaUtils.getTheDefaultWidth();
        // Centers the dial horizontally. For example, a 1080 px screen and a 400 px dial give a
        // left edge of 340.
        int margiLeft = (screenWidth - bitmapWidth) / 2;
        // On full foldable screens the centered left is ignored. The left edge comes from
        // getAnalogHandsBaseOffset(false), and the top is chosen so the dial's bottom edge lands
        // 25 px below half of getFoldFullScreenWidth.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            int screenHeight = ScreenParaUtils.getFoldFullScreenWidth();
            int top = screenHeight / CONST_VALUE_TWO - bitmapHeight + SINGLE_CLOCK_HANDS_Y_OFFSET;
            int foldScreenX = getAnalogHandsBaseOffset(false);
            return new Rect(foldScreenX, top, foldScreenX + bitmapWidth, top + bitmapHeight);
        } else {
            return new Rect(margiLeft, SINGLE_ANALOG_CLOCK_TOP, margiLeft + bitmapWidth,
                    AnalogClockUtil.SINGLE_ANALOG_CLOCK_TOP + bitmapHeight);

        }
    }

    // 获取屏幕横向居中的双表盘区域
    private static Rect getAnalogDoubleBaseRectByResId(Context context, int resId,
            boolean isClockTopLeft) {
        Resources res = context.getResources();
        int dpi = SensorHubAodControl.DESIRED_DPI;
        Drawable drawable = res.getDrawableForDensity(resId, dpi, null);
        if (drawable == null) {
            return new Rect();
        }
        int bitmapWidth = MultiDpiUtil.getAlignWidth(drawable.getIntrinsicWidth());
        int bitmapHeight = MultiDpiUtil.getAlignWidth(drawable.getIntrinsicHeight());
        int screenWidth = ScreenParaUtils.getTheDefaultWidth();
        // Puts the first dial's right edge half a gap left of the screen center. For example,
        // width 1080, dial 300 and gap 120 give left 180 and right 480. With isClockTopLeft set,
        // the dial moves to 600–900, mirroring the first across the center.
        int margiLeft =
                screenWidth / CONST_VALUE_TWO - bitmapWidth - (SPACE_X_BETWEEN_TWO_CLOCK_PX
                        / CONST_VALUE_TWO);
        int left = margiLeft;
        int right = left + bitmapWidth;
        if (isClockTopLeft) {
            left = right + SPACE_X_BETWEEN_TWO_CLOCK_PX;
            right = left + bitmapWidth;
        }
        // Both dials share the top DOUBLE_ANALOG_CLOCK_TOP and differ only horizontally.
        Rect rect = new Rect(left, DOUBLE_ANALOG_CLOCK_TOP, right, DOUBLE_ANALOG_CLOCK_TOP + bitmapHeight);
        HwLog.info(TAG, "getAnalogDoubleBaseRectByResId rect:" + rect + " left:" + left + " right:"
                + right + " margiLeft:" + margiLeft + " bitmapWidth:" + screenWidth);
        return rect;
    }

    private static Rect getAnalogDoubleBaseRectByResIdInFoldScreen(Context context, int resId,
            boolean isClockTopLeft) {
        Resources res = context.getResources();
        int dpi = SensorHubAodControl.DESIRED_DPI;
        Drawable drawable = res.getDrawableForDensity(resId, dpi, null);
        if (drawable == null) {
            return new Rect();
        }
        // bitHeight first holds the default screen width, used to compute a centered start. It is
        // later reassigned to the dial's aligned height, so the order of these statements matters.
        int bitHeight = ScreenParaUtils.getTheDefaultWidth();
        int bitWidth = MultiDpiUtil.getAlignWidth(drawable.getIntrinsicWidth());
        int margiLeft = bitHeight / CONST_VALUE_TWO - bitWidth - (SPACE_X_BETWEEN_TWO_CLOCK_PX / CONST_VALUE_TWO);
        // Half the difference between the fold full-screen offset and the default width is added
        // to the centered start, giving the base vertical position spaceRight.
        int offsetY = (ScreenParaUtils.getFoldFullScreenOffset() - bitHeight) / CONST_VALUE_TWO;
        int spaceRight = margiLeft + offsetY;
        HwLog.info(TAG, "getAnalogDoubleBaseRectByResIdInFoldScreen margiLeft:" + margiLeft
                + " offsetY:" + offsetY + " spaceRight:" + spaceRight + " bitmapWidth:" + bitHeight);
        // Both dials keep the same x and differ only in y. For example, with start 500, dial width
        // 300 and gap 120, isClockTopLeft gives a top of 230, otherwise 920.
        if (isClockTopLeft) {
            spaceRight = spaceRight - bitWidth / CONST_VALUE_TWO - SPACE_X_BETWEEN_TWO_CLOCK_PX;
        } else {
            spaceRight = spaceRight + bitWidth + SPACE_X_BETWEEN_TWO_CLOCK_PX;
        }
        bitHeight = MultiDpiUtil.getAlignWidth(drawable.getIntrinsicHeight());
        // Dial width is the horizontal extent and the aligned drawable height is the vertical
        // extent, starting at spaceRight.
        Rect rect = new Rect(SINGLE_CLOCK_HANDS_X_OFFSET, spaceRight, SINGLE_CLOCK_HANDS_X_OFFSET + bitWidth,
                spaceRight + bitHeight);
        HwLog.info(TAG, "getAnalogDoubleBaseRectByResIdInFoldScreen spaceRight:" + spaceRight + " rect:" + rect);
        return rect;
    }

    private static Rect getAnalogRectByResId(Context context, int id) {
        Resources res = context.getResources();
        int dpi = SensorHubAodControl.DESIRED_DPI;
        // resId 0 marks an id with no hand mapping, which returns an empty Rect before any
        // resource lookup.
        int resId = 0;
        switch (id) {
            case 11:
            case 21:
                resId = R.drawable.dual_hour_hand;
                break;
            case 12:
            case 22:
                resId = R.drawable.dual_minute_hand;
                break;
            case 1:
                resId = R.drawable.single_hour_hand;
                break;
            case 2:
                resId = R.drawable.single_minute_hand;
                break;
            default:
                break;
        }
        if (resId == 0) {
            return new Rect();
        }
        Drawable drawable = res.getDrawableForDensity(resId, dpi, null);
        if (drawable == null) {
            return new Rect();
        }
        // On full foldable screens the intrinsic size is swapped, unaligned: right holds the
        // height and bottom holds the width.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            return new Rect(0, 0, drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth());
        }
        // Tablets ignore the drawable's size. The width is 20 dp for dual or 28 dp for single, and
        // the height is five times the width. On MRO the width is aligned first, so the height
        // stays five times the aligned width.
        if (TabletUtils.isTabletProduct()) {
            boolean isDual = MultiDpiUtil.isDual(context);
            int dp2Px;
            if (isDual) {
                dp2Px = MultiDpiUtil.dp2Px(DUAL_ANALOG_CLOCK_WIDTH);
            } else {
                dp2Px = MultiDpiUtil.dp2Px(SINGLE_ANALOG_CLOCK_WIDTH);
            }
            // mro适配
            if (TabletUtils.isMRO()) {
                dp2Px = MultiDpiUtil.getAlignWidth(dp2Px);
            }
            return new Rect(0, 0, dp2Px, dp2Px * CONST_VALUE_FIVE);
        }

        // Default case: aligned width with the raw intrinsic height.
        int width = MultiDpiUtil.getAlignWidth(drawable.getIntrinsicWidth());
        return new Rect(0, 0, width, drawable.getIntrinsicHeight());
    }

    /**
     * Returns the pivot as a rectangle from the origin: right is half the hand width, and bottom
     * is the pivot's vertical distance.
     */
    private static Rect getAnalogPointRectForSingleResId(Context context, int resId) {
        Resources res = context.getResources();
        int dpi = SensorHubAodControl.DESIRED_DPI;
        Drawable drawable = res.getDrawableForDensity(resId, dpi, null);
        if (drawable == null) {
            return new Rect();
        }

        // The fold branch swaps the axes. right is the scaled _xx pivot value and bottom is half
        // the unaligned intrinsic width.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            int right =
                    context.getResources().getInteger(R.integer.single_clock_round_center_ver_xx)
                            * MultiDpiUtil.SRC_DENSITY / XXHDPI;
            Rect rect = new Rect(0, 0, right, drawable.getIntrinsicWidth() / CONST_VALUE_TWO);
            HwLog.info(TAG, "getAnalogPointRectForSingleResId right:" + right + " rect:" + rect);
            return rect;
        }

        boolean isTablet = TabletUtils.isTabletProduct();
        // The pivot integer is scaled by SRC_DENSITY / 480, multiplying before dividing to keep
        // integer precision. For example, a resource value of 120 with SRC_DENSITY 640 gives 160.
        // Tablets read a separate tablet resource.
        int top = (isTablet
                ? context.getResources().getInteger(R.integer.single_clock_round_center_ver_xx_tablet)
                : context.getResources().getInteger(R.integer.single_clock_round_center_ver_xx))
                * MultiDpiUtil.SRC_DENSITY / XXHDPI;
        // Tablets use 28 dp aligned instead of the drawable width. The pivot x is half of this
        // value.
        int width = MultiDpiUtil.getAlignWidth(
                isTablet ? MultiDpiUtil.dp2Px(SINGLE_ANALOG_CLOCK_WIDTH)
                        : drawable.getIntrinsicWidth());
        return new Rect(0, 0, width / CONST_VALUE_TWO, top);
    }

    /**
     * Dual-hand version of the pivot lookup: ids 13 and 23 map to the hour hand, and ids 14 and 24
     * to the minute hand.
     */
    private static Rect getAnalogPointRectForDoubleResId(Context context, int id) {
        Resources res = context.getResources();
        int dpi = SensorHubAodControl.DESIRED_DPI;
        int resId = 0;
        switch (id) {
            case 13:
            case 23:
                resId = R.drawable.dual_hour_hand;
                break;
            case 14:
            case 24:
                resId = R.drawable.dual_minute_hand;
                break;
            default:
                break;
        }
        if (resId == 0) {
            return new Rect();
        }
        Drawable drawable = res.getDrawableForDensity(resId, dpi, null);
        if (drawable == null) {
            return new Rect();
        }

        // Unlike the single-hand fold branch, this one reads DOUBLE_CLOCK_ROTATE_CENTER_VER_ID, so
        // the _xxx or _xx resource follows REAL_DENSITY.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            int right =
                    context.getResources().getInteger(DOUBLE_CLOCK_ROTATE_CENTER_VER_ID) * MultiDpiUtil.SRC_DENSITY
                            / XXHDPI;
            return new Rect(0, 0, right, drawable.getIntrinsicWidth() / CONST_VALUE_TWO);
        }

        boolean isTablet = TabletUtils.isTabletProduct();
        int top = (isTablet
                ? context.getResources().getInteger(R.integer.double_clock_round_center_ver_xx_tablet)
                : context.getResources().getInteger(R.integer.double_clock_round_center_ver_xx))
                * MultiDpiUtil.SRC_DENSITY / XXHDPI;
        int width = MultiDpiUtil.getAlignWidth(
                isTablet ? MultiDpiUtil.dp2Px(DUAL_ANALOG_CLOCK_WIDTH)
                        : drawable.getIntrinsicWidth());
        return new Rect(0, 0, width / CONST_VALUE_TWO, top);
    }

    /**
     * 获取表盘类型
     *
     * @param context 上下文
     * @return 表盘类型
     */
    public static int getExtendClockType(Context context) {
        // In the Bal fold state, the type comes from the outer display's theme, converted by
        // convertClockType. Otherwise it is the theme manager's current clock style.
        if (ApFoldUtil.isBalFoldState()) {
            return CommonUtils.convertClockType(ThemeParserUtils.getDualDisplayOuterThemeInfo().getType());
        }
        AodThemeManager aodThemeManager = AodThemeManager.getInstance(context);
        return aodThemeManager.getThemeClockStyle();
    }

    /**
     * 获取表盘移动区域
     *
     * @param isDual 是否是双模拟表
     * @param type 表盘类型
     * @param id 表盘id
     * @param style 表盘风格
     * @param context 上下文
     * @param configManager 布局配置类
     * @return 表盘偏移量
     */
    public static Rect getAnalogOffsetRect(boolean isDual, int type, int id, int style,
            Context context, ConfigManager configManager) {
        // A null configManager is logged and yields an empty Rect. Most branches below dereference
        // it or its HorizontalStyle4Utils.
        if (configManager == null) {
            HwLog.error(TAG, "null configuration");
            return new Rect();
        }

        HorizontalStyle4Utils horizontalStyle4Utils = configManager.getHorizontalStyle4Utils();
        // Type 1000 returns the packed (default, min, max, step) constants. On fold-rotation
        // products showing the foldable main screen, the dual default becomes the fixed raw-pixel
        // value 330 unless the screen is low-density Teton.
        if (type == 1000) {
            if (isDual) {
                int dualDefault = DUAL_DEFAULT;
                if (CommonUtils.isFoldRotationProduct() && !ScreenParaUtils.isLowDensityTeton()
                        && ScreenParaUtils.isFoldableMainScreen()) {
                    dualDefault = TET_DUAL_DEFAULT;
                }
                return new Rect(dualDefault, DUAL_MIN, DUAL_MAX, DUAL_MOVE);
            }
            return new Rect(SINGLE_DEFAULT, SINGLE_MIN, SINGLE_MAX, SINGLE_MOVE);
        } else if (type == 101 || type == 104) {
            return VerticalClockUtils.getMoveRangeRect(type, isDual, context);
        } else if (type == 14 || type == 201 || type == 23) {
            return horizontalStyle4Utils.getMoveRangeRect(isDual, configManager);
        } else if (type == 16) {
            return horizontalStyle4Utils.getStarrySkyMoveRangeRect();
        } else if (type == 18) {
            return horizontalStyle4Utils.getInteractMoveRangeRect();
        } else if (AodThemeConst.isAodSignature(type)) {
            return horizontalStyle4Utils.getArtMoveRangeRect(configManager);
        } else if (type == 15 || type == 191) {
            return horizontalStyle4Utils.getUserCustomBgMoveRangeRect(type, configManager);
        } else {
            return getOtherTypeMoveRangeRect(context, isDual, type, id, style, configManager);
        }
    }

    private static Rect getOtherTypeMoveRangeRect(Context context, boolean isDual, int type, int id,
            int style, ConfigManager configManager) {
        // Without AP-solution support, the display manager's virtual context is used when present.
        // Otherwise the caller's context is passed on.
        Context virtualContext = context;
        if (!ApSolutionUtil.isSupportApSolution()) {
            Optional<Context> virtualContextOptional = AodDisplayManager.getInstance(context).getVirtualContext();
            if (virtualContextOptional.isPresent()) {
                virtualContext = virtualContextOptional.get();
            }
        }

        return PatternClockUtil.getPatternOffsetRect(isDual, type, id, style, virtualContext, configManager);
    }
}
