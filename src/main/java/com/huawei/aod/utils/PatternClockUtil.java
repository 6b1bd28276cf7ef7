/*
 * Computes the pixel rectangles that place always-on-display clock patterns: where the background
 * picture sits and the ranges within which the clock base and pattern may be moved. A numeric
 * pattern type is matched against fixed type numbers and theme predicates to pick a helper, most
 * often on the ConfigManager's HorizontalStyle4Utils. Otherwise the private PatternBgRect builder
 * derives the rect from the stored background rect, status and action bar heights and the screen
 * width. Device form then reshapes the result: half-fold and rotation transforms, an x/y swap on
 * full foldable screens, and a vertical bias plus a Settings.Secure write on tablets. The
 * move-range rects are four packed values rather than geometry, and the status bar height is
 * measured lazily wherever it is read.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;

import com.huawei.aod.R;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.fingerprint.FpConfig;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.halffold.HalfFoldControl;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.ui.widget.ConfigManager;

/**
 * Pattern Clock Util
 *
 */
public class PatternClockUtil {
    /**
     * tag
     */
    private static final String TAG = "PatternClockUtil";
    /**
     * Settings.Secure keys under which the tablet branch of getDefaultRect stores the background's
     * initial x and y before the tablet transform.
     */
    private static final String BG_INIT_PICTURE_POSITION_X = "bg_init_picture_position_x";
    private static final String BG_INIT_PICTURE_POSITION_Y = "bg_init_picture_position_y";

    /**
     * Multiplier used by getPatten3HeightPx to turn a dp value straight into pixels on full
     * foldable screens that lack fold rotation.
     */
    private static final int REAL_DENSITY = MultiDpiUtil.REAL_DENSITY;

    private static final int PATTERN_WIDTH_DP = 360;

    private static final int PATTERN_WIDTH_DP_DYNAMIC = 272;

    private static final int PATTERN_WIDTH_DP_DYNAMIC_ONLINE = 270;

    /**
     * These pixel constants are computed once, at class initialisation, from the dp values beside
     * them. They never track later density changes. On low-density Lem screens a fixed pixel width
     * is aligned instead of a dp width.
     */
    private static final int PATTERN_WIDTH_PX = ScreenParaUtils.isLowDensityLem() ?
            MultiDpiUtil.getAlignWidth(1170) : MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_WIDTH_DP));

    private static final int PATTERN_WIDTH_PX_DYNAMIC = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(
            PATTERN_WIDTH_DP_DYNAMIC));

    private static final int PATTERN_WIDTH_PX_DYNAMIC_ONLINE = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(
            PATTERN_WIDTH_DP_DYNAMIC_ONLINE));

    /**
     * Default background top for non-type-11 patterns, dual and single variants, used when no
     * valid stored background rect exists.
     */
    private static final int PATTERN3_TOP_DP = 273;

    private static final int PATTERN3_TOP_DP_SINGLE = 282;

    private static final int PATTERN3_TOP_PX = MultiDpiUtil.dp2Px(PATTERN3_TOP_DP);

    private static final int PATTERN3_TOP_PX_SINGLE = MultiDpiUtil.dp2Px(PATTERN3_TOP_DP_SINGLE);

    /**
     * Upper bound of the pattern 2 move range in getPattern2OffsetRect, before any long-take or
     * adjustLoc shift.
     */
    private static final int PATTERN3_END_DP = 462;

    private static final int PATTERN3_END_PX = MultiDpiUtil.dp2Px(PATTERN3_END_DP);

    /**
     * Move step packed into the bottom of several move-range rects.
     */
    private static final int PATTERN3_MOVE_DP = 5;

    private static final int PATTERN3_MOVE_PX = MultiDpiUtil.dp2Px(PATTERN3_MOVE_DP);

    /**
     * Background height of type 11, used for its bottom edge and, doubled, to derive a top from
     * the fingerprint start in getPattern1OffsetRect.
     */
    private static final int PATTERN1_HEIGHT_DP = 248;

    private static final int PATTERN1_HEIGHT_PX = MultiDpiUtil.dp2Px(PATTERN1_HEIGHT_DP);

    /**
     * Height of the art/vertical background (types 102, 1021, 103) and the upper sign-name bound
     * in their offset rect.
     */
    private static final int VERTICAL3_HEIGHT_DP = 200;

    private static final int VERTICAL3_HEIGHT_PX = MultiDpiUtil.dp2Px(VERTICAL3_HEIGHT_DP);

    private static final int PATTERN3_HEIGHT_DP = 164;

    /**
     * Default base top of type 11 for single and dual layouts, used when the stored base rect is
     * invalid or absent.
     */
    private static final int PATTERN1_BASE_START_DP = 130;

    private static final int PATTERN1_BASE_START_PX = MultiDpiUtil.dp2Px(PATTERN1_BASE_START_DP);

    private static final int PATTERN1_DUAL_BASE_START_DP = 150;

    private static final int PATTERN1_DUAL_BASE_START_PX = MultiDpiUtil.dp2Px(PATTERN1_DUAL_BASE_START_DP);

    /**
     * Default top of the type 11 background range, replaced by the stored background top when
     * valid.
     */
    private static final int PATTERN1_START_DP = 56;

    private static final int PATTERN1_START_PX = MultiDpiUtil.dp2Px(PATTERN1_START_DP);

    private static final int PATTERN1_END_DP = 312;

    private static final int PATTERN1_END_PX = MultiDpiUtil.dp2Px(PATTERN1_END_DP);

    private static final int PATTERN1_MOVE_DP = 8;

    private static final int PATTERN1_MOVE_PX = MultiDpiUtil.dp2Px(PATTERN1_MOVE_DP);

    /**
     * Digital defaults packed as (default, min, max, step) by getPatternOffsetRectFinal; single
     * and dual use different values.
     */
    private static final int DIGITAL_SINGLE_DEFAULT_DP = 90;

    private static final int DIGITAL_SINGLE_DEFAULT_PX = MultiDpiUtil.dp2Px(DIGITAL_SINGLE_DEFAULT_DP);

    private static final int DIGITAL_SINGLE_START_DP = 90;

    private static final int DIGITAL_SINGLE_START_PX = MultiDpiUtil.dp2Px(DIGITAL_SINGLE_START_DP);

    private static final int DIGITAL_SINGLE_END_DP = 158;

    private static final int DIGITAL_SINGLE_OFFSET_DP = 16;

    private static final int DIGITAL_SINGLE_END_PX = MultiDpiUtil.dp2Px(DIGITAL_SINGLE_END_DP);

    /**
     * Maximum used instead of DIGITAL_SINGLE_END_PX for single-layout full-screen themes when
     * CoverCfg reports an ultimate product.
     */
    private static final int DIGITAL_SINGLE_VERTICAL_BIG_BOLD_UD_END_DP = 208;

    private static final int DIGITAL_SINGLE_VERTICAL_BIG_BOLD_UD_END_PX = MultiDpiUtil.dp2Px(
            DIGITAL_SINGLE_VERTICAL_BIG_BOLD_UD_END_DP);

    private static final int DIGITAL_DUAL_DEFAULT_DP = 110;

    private static final int DIGITAL_DUAL_DEFAULT_PX = MultiDpiUtil.dp2Px(DIGITAL_DUAL_DEFAULT_DP);

    private static final int DIGITAL_DUAL_START_DP = 110;

    private static final int DIGITAL_DUAL_START_PX = MultiDpiUtil.dp2Px(DIGITAL_DUAL_START_DP);

    private static final int DIGITAL_DUAL_END_DP = 174;

    private static final int DIGITAL_DUAL_END_PX = MultiDpiUtil.dp2Px(DIGITAL_DUAL_END_DP);

    private static final int DIGITAL_MOVE_DP = 2;

    private static final int DIGITAL_MOVE_PX = MultiDpiUtil.dp2Px(DIGITAL_MOVE_DP);

    /**
     * Minimum gap kept between the bottom of the notification area and the fingerprint start in
     * getPattern1OffsetRect.
     */
    private static final int NOTIFICATION_TO_FP_MIN_DP = 8;

    private static final int NOTIFICATION_TO_FP_MIN_PX = MultiDpiUtil.dp2Px(NOTIFICATION_TO_FP_MIN_DP);

    /**
     * Slack between the lowest pattern bottom and highest top: in dp terms 312 - 56 - 248 = 8,
     * subject to each conversion's rounding. It marks the middle band of the fingerprint clamp.
     */
    private static final int PATTERN1_MIN_BOTTOM_TO_MAX_TOP = PATTERN1_END_PX - PATTERN1_START_PX - PATTERN1_HEIGHT_PX;

    /**
     * Minimum gap under the notch when the type 11 top is derived from the fingerprint position;
     * the notch's added height is added on top.
     */
    private static final int MIN_PATTERN1_TOP_TO_NOTCH_BOTTOM_DP = 4;

    private static final int MIN_PATTERN1_TOP_TO_NOTCH_BOTTOM_PX = MultiDpiUtil.dp2Px(
            MIN_PATTERN1_TOP_TO_NOTCH_BOTTOM_DP);

    /**
     * Step packed into the art-type offset rect.
     */
    private static final int STEP_MOVE_PX = MultiDpiUtil.dp2Px(9);

    /**
     * Fallback base top for the DIY sub type 2 range when the stored base rect is invalid; the
     * pattern height is subtracted from it.
     */
    private static final int DIY_SUB2_DEFAULT_TOP_DP = 288;

    private static final int DIY_SUB2_DEFAULT_TOP_PX = MultiDpiUtil.dp2Px(DIY_SUB2_DEFAULT_TOP_DP);

    /**
     * Default background range for DIY sub type 2 when no valid background rect is stored.
     */
    private static final int DIY_SUB2_BG_TOP_DP = 82;

    private static final int DIY_SUB2_BG_TOP_PX = MultiDpiUtil.dp2Px(DIY_SUB2_BG_TOP_DP);

    private static final int DIY_SUB2_BG_END_DP = 276;

    private static final int DIY_SUB2_BG_END_PX = MultiDpiUtil.dp2Px(DIY_SUB2_BG_END_DP);

    private static final int DIVIDER_FACTOR = 2;

    private static final int NUMBER_TWO = 2;

    /**
     * Sentinel for totalFpStartY: when passed, getPattern1OffsetRect skips all fingerprint
     * clamping.
     */
    private static final int INVALID_FP_START_Y = 3;

    /**
     * Extra top margin, in dp, added to the type 103 background in single layout.
     */
    private static final int VERTICAL_STYLE3_HEIGHT_DP = 12;

    /**
     * Gets the Position Rect of background.
     *
     * @param type    pattern type
     * @param context context
     * @return the Position Rect of background.
     */
    public static Rect getBackgroundPositionRect(int type, Context context,
                                                 ConfigManager configuration) {
        // Missing inputs give an all-zero Rect instead of an exception.
        if (context == null || configuration == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        // Fetched once up front because most type branches below delegate to this helper.
        HorizontalStyle4Utils utils = configuration.getHorizontalStyle4Utils();
        // Vertical types are computed elsewhere and then only transformed. Half-fold state is
        // checked before the general rotation transfer so it wins on rotating devices.
        if (type == 101 || type == 104) {
            Rect rect = VerticalClockUtils.getBackgroundPositionRect(type, context, configuration);
            if (RotationControl.isSupportRotation()) {
                if (HalfFoldUtil.isHalfFoldState()) {
                    return HalfFoldControl.transferHalfPatternRect(rect);
                }
                return RotationControl.transferPatternRect(rect);
            }
            // Full foldable screens without rotation support get the rect transposed in place, the
            // same x/y swap getDefaultRect applies.
            if (ScreenParaUtils.isFullFoldableScreen()) {
                swapRectRotation(rect);
            }
            return rect;
        }
        if (type == 14 || type == 23 || type == 201) {
            return utils.getBackgroundPositionRect(context, configuration);
        }
        if (type == 16) {
            return getStarrySkyBackgroundPositionRect(context, configuration);

        }
        if (type == 18) {
            return getInteractBackgroundPositionRect(context, configuration);
        }
        // Predicate checks run after the exact type numbers, and the first match wins. A type
        // matching several predicates takes the earliest branch, and anything unmatched falls to
        // getDefaultRect.
        if (AodThemeConst.isAodSignature(type)) {
            return utils.getArtBackgroundPositionRect(configuration);
        }
        if (DiyUtils.isDiyStyle(type)) {
            return utils.getUserCustomBgPositionRect(configuration, type);
        }
        if (LongTakeUtils.isLongTakeTheme(type)) {
            return utils.getLongTakeBgPositionRect(configuration, type);
        }
        if (FullScreenUtil.isFullScreenAodType(type)) {
            return utils.getFullScreenBgPositionRect(configuration);
        }
        if (type == 3000) {
            return utils.getHollowOutBgPositionRect(configuration);
        }
        if (MagazineThemeUtil.isHalfScreenMagazineAodType(type)) {
            return utils.getCenterDatetimeStyleBgPositionRect(configuration);
        }
        return getDefaultRect(type, context, configuration);
    }

    /**
     * Picks the starry-sky helper by device form: rotation support is tested before tablet, so a
     * rotating tablet takes the full-fold variant.
     */
    private static Rect getStarrySkyBackgroundPositionRect(Context context,
                                                           ConfigManager configuration) {
        if (context == null || configuration == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        HorizontalStyle4Utils utils = configuration.getHorizontalStyle4Utils();
        if (RotationControl.isSupportRotation()) {
            return utils.getStarrySkyBackgroundPositionRectForFullFold(context, configuration);
        } else if (TabletUtils.isTabletProduct()) {
            return utils.getStarrySkyBackgroundPositionRectForTablet(context, configuration);
        } else {
            return utils.getStarrySkyBackgroundPositionRect(context, configuration);
        }
    }

    /**
     * Same device split as the starry-sky case, but with no tablet-specific variant.
     */
    private static Rect getInteractBackgroundPositionRect(Context context,
                                                          ConfigManager configuration) {
        if (context == null || configuration == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        HorizontalStyle4Utils utils = configuration.getHorizontalStyle4Utils();
        if (RotationControl.isSupportRotation()) {
            return utils.getInteractBackgroundPositionRectForFullFold(context, configuration);
        } else {
            return utils.getInteractBackgroundPositionRect(context, configuration);
        }
    }

    /**
     * Builds the base edges with PatternBgRect, then adapts them to device form. Foldable checks
     * come first, in order: half fold, a scaled rect in ABC C state, then rotation transfer or a
     * plain x/y swap. Tablet handling is reached only on non-foldable screens.
     */
    private static Rect getDefaultRect(int type, Context context, ConfigManager configuration) {
        Rect bgViewRect = configuration.getBgViewRect();
        PatternBgRect patternBgRect = new PatternBgRect(type, context, bgViewRect).invoke();
        int startX = patternBgRect.getLeft();
        int startY = patternBgRect.getTop();
        int endX = patternBgRect.getRight();
        int endY = patternBgRect.getBottom();

        // Type 13 shifts top and bottom by adjustLoc before any device transform, so the shift is
        // applied in unrotated coordinates.
        if (type == 13) {
            startY += HorizontalStyle4Utils.adjustLoc(type);
            endY += HorizontalStyle4Utils.adjustLoc(type);
        }
        HwLog.info(TAG, "getDefaultRect final left:" + startX + " top:" + startY
                + " right:" + endX + " bottom:" + endY);
        if (ScreenParaUtils.isFullFoldableScreen()) {
            HwLog.info(TAG, "getBackgroundPositionRect rotate for foldable");
            if (HalfFoldUtil.isHalfFoldState()) {
                return HalfFoldControl.transferHalfPatternRect(new Rect(startX, startY,
                        endX, endY));
            }
            if (ABCProductUtils.isCState() && ABCProductUtils.isNeedScalePatternRect(type)) {
                return ABCProductUtils.getScaledPatternRect(new Rect(startX, startY, endX, endY));
            }
            // Without rotation support the axes are swapped by hand: (left, top, right, bottom) =
            // (10, 20, 110, 220) becomes (20, 10, 220, 110).
            return RotationControl.isSupportRotation() ? RotationControl.transferPatternRect(
                    new Rect(startX, startY, endX, endY)) : new Rect(startY, startX, endY, endX);
        }
        if (TabletUtils.isTabletProduct()) {
            // The bias is added before saving, so the stored initial position includes it. The
            // saved values are pre-transform coordinates, not those of the returned rect.
            int settingBias = getSettingBias(type, context);
            startY = startY + settingBias;
            endY = endY + settingBias;
            Settings.Secure.putInt(context.getContentResolver(), BG_INIT_PICTURE_POSITION_X, startX);
            Settings.Secure.putInt(context.getContentResolver(), BG_INIT_PICTURE_POSITION_Y, startY);
            return TabletUtils.transferPatternRect(new Rect(startX, startY, endX, endY));
        }
        return new Rect(startX, startY, endX, endY);
    }

    /**
     * Only type 13 has a tablet vertical bias, read from a dimension resource; every other type
     * gets 0.
     */
    private static int getSettingBias(int type, Context context) {
        if (type == 13) {
            return context.getResources()
                    .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_base_start_distance_setting_bias);
        }
        return 0;
    }

    /**
     * Get initial base top
     *
     * @return initial base top
     */
    public static int getGeneralInitBaseTop(Context context, ConfigManager configManager) {
        // Derives the base top by asking AnalogClockUtil for the type 103 offset rect and reading
        // its left, the packed base value. Notification height is zero and the fingerprint start
        // is the sensor centre minus half the image height. A null rect or negative left falls
        // back to the single-layout type 11 default.
        int initBaseTop = PATTERN1_BASE_START_PX;
        if (context == null || configManager == null) {
            HwLog.info(TAG, " getVerticalStyle3InitBaseTop context or configManager is null");
            return initBaseTop;
        }
        Rect baseViewRect = AnalogClockUtil.getAnalogOffsetRect(MultiDpiUtil.isDual(context),
                103, 0, SensorHubAodControl.FP_CENTER_Y - FpConfig.FP_IMAGE_HEIGHT / 2, context, configManager);
        if (baseViewRect == null || baseViewRect.left < 0) {
            return initBaseTop;
        }
        HwLog.info(TAG, " getGeneralInitBaseTop baseViewRect" + baseViewRect.left);
        initBaseTop = baseViewRect.left;
        return initBaseTop;
    }

    /**
     * Get initial base top for long take themes
     *
     * @return initial base top
     */
    public static int getLongTakeInitBaseTop(Context context, ConfigManager configManager,
                                             int type) {
        // Same derivation as getGeneralInitBaseTop but for the given long-take type. The
        // single-no-date capsule adjustment is added only on success, not to the fallback.
        int initBaseTop = PATTERN1_BASE_START_PX;
        HwLog.info(TAG, "getLongTakeInitBaseTop start");
        if (context == null || configManager == null) {
            HwLog.info(TAG, " getLongTakeInitBaseTop context or configManager is null");
            return initBaseTop;
        }
        Rect baseViewRect = AnalogClockUtil.getAnalogOffsetRect(MultiDpiUtil.isDual(context),
                type, 0, SensorHubAodControl.FP_CENTER_Y - FpConfig.FP_IMAGE_HEIGHT / 2, context, configManager);
        if (baseViewRect == null || baseViewRect.left < 0) {
            return initBaseTop;
        }
        HwLog.info(TAG, "getLongTakeInitBaseTop baseViewRect left: " + baseViewRect.left);
        initBaseTop = baseViewRect.left + CapsuleAdjustmentUtils.adjustForSingleNoDate();
        return initBaseTop;
    }

    /**
     * Returns the stored base top when valid; otherwise, and also for a null ConfigManager, the
     * dual or single type 11 default.
     */
    public static int getPattern1BaseTop(boolean dual, ConfigManager configManager) {
        if (configManager == null) {
            return dual ? PATTERN1_DUAL_BASE_START_PX : PATTERN1_BASE_START_PX;
        }
        Rect baseViewRect = configManager.getBaseViewRect();
        if (CommonUtils.isValidRect(baseViewRect)) {
            return baseViewRect.top;
        } else {
            return dual ? PATTERN1_DUAL_BASE_START_PX : PATTERN1_BASE_START_PX;
        }
    }

    /**
     * 半屏模式下时尚类编辑界面图片的位置
     *
     * @return Top
     */
    public static int getHalfScreenFashionBaseTop() {
        // A non-positive status bar height counts as not yet measured, so it is initialised before
        // use.
        if (UiUtils.getStatusBarHeight() <= 0) {
            UiUtils.initStatusBarHeight(GlobalContext.getContext());
        }

        Resources res = GlobalContext.getContext().getResources();
        int actionbarHeight = UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
        float padding = res.getDimension(R.dimen.background_container_margin_top);
        float infoMargin = res.getDimension(R.dimen.infoview_top_margin_personality_picture_2);
        // The px sum of bars and margins is converted to dp. The result is dp2Px(h + 170) minus
        // dp2Px(170), so each conversion's rounding applies to the larger value.
        int h = DisplayUtil.px2dip(GlobalContext.getContext(), (int) (actionbarHeight + padding + infoMargin));

        return MultiDpiUtil.dp2Px(h + 170) - MultiDpiUtil.dp2Px(170);
    }

    /**
     * Transposes the rect in place across the diagonal: new left/top/right/bottom are old
     * top/left/bottom/right. The Point names do not match the values they hold. A null rect is
     * ignored.
     */
    private static void swapRectRotation(Rect rect) {
        if (rect != null) {
            Point leftTop = new Point(rect.left, rect.right);
            Point rightBottom = new Point(rect.top, rect.bottom);
            rect.set(rightBottom.x, leftTop.x, rightBottom.y, leftTop.y);
        }
    }

    /**
     * Get Position Offset Rect of Content View.
     *
     * @param dual           dual or single.
     * @param type           pattern type.
     * @param notificationY  Y coordinate of notification.
     * @param totalFpStartY  start Y of the fingerprint area.
     * @param context        context
     * @param configuration  ConfigManager
     * @return Position Offset Rect of Content View.
     */
    public static Rect getPatternOffsetRect(boolean dual, int type, int notificationY,
                                            int totalFpStartY, Context context, ConfigManager configuration) {
        // Returns a packed move range, not geometry. In most branches left holds the default or
        // base position, top and right the lower and upper bounds, and bottom the move step. Null
        // inputs give an all-zero Rect.
        if (configuration == null) {
            HwLog.error(TAG, "null  configuration");
            return new Rect();
        }
        if (context == null) {
            HwLog.warn(TAG, "getPatternOffsetRect() get null context.");
            return new Rect();
        }
        if (UiUtils.getStatusBarHeight() <= 0) {
            UiUtils.initStatusBarHeight(GlobalContext.getContext());
        }
        // Bar height from the shared measurement; the pattern 2 path may replace it with a value
        // recomputed from the application context.
        int actionbarHeight = UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
        if (type == 11) {
            return getPattern1OffsetRect(dual, notificationY, totalFpStartY, configuration);
        } else if (type == 12 || type == 13 || type == 153 || type == 173 || type == 193) {
            return getPattern2OffsetRect(type, dual, context, configuration, actionbarHeight);
        } else if (type == 102 || type == 1021 || type == 103) {
            int numHeight = getArtNumHeight(type, dual, context) + actionbarHeight;
            int signNameHeight = MultiDpiUtil.dp2Px(VERTICAL3_HEIGHT_DP) + actionbarHeight;
            return new Rect(numHeight, actionbarHeight, signNameHeight, STEP_MOVE_PX);
        } else if (type == 152 || type == 172 || type == 192
                || CapsuleAdjustmentUtils.isNewBaseStyle(type, ThemeParserUtils.getStyleNameChosen(context))) {
            return getDiySubType2BaseMoveRange(type, configuration, context);
        } else if (ADreamUtils.isADreamStyle()) {
            return getSpecialClockBaseMoveRange();
        } else {
            return getPatternOffsetRectFinal(dual, type, context, configuration.getClockNumScale());
        }
    }

    /**
     * Full-screen themes take precedence over half-screen magazine themes. Full-screen magazine
     * themes are always treated as single layout. Anything else gets digital defaults, e.g. single
     * (90, 90, 158, 2) dp converted to px.
     */
    private static Rect getPatternOffsetRectFinal(boolean dual, int type, Context context,
                                                  float clockScale) {
        if (FullScreenUtil.isFullScreenAodType(type)) {
            return getFullScreenTypeBaseMoveRange(dual && !MagazineThemeUtil.isMagazineAod(type),
                    context, clockScale);
        } else if (MagazineThemeUtil.isHalfScreenMagazineAodType(type)) {
            return getHalfScreenFashionBaseMoveRange();
        } else {
            return dual ? new Rect(DIGITAL_DUAL_DEFAULT_PX, DIGITAL_DUAL_START_PX, DIGITAL_DUAL_END_PX,
                    DIGITAL_MOVE_PX)
                    : new Rect(
                            DIGITAL_SINGLE_DEFAULT_PX, DIGITAL_SINGLE_START_PX, DIGITAL_SINGLE_END_PX,
                            DIGITAL_MOVE_PX);
        }
    }

    /**
     * ADream range: default and minimum both equal the ADream base top, so the base can only move
     * down to the single digital maximum.
     */
    private static Rect getSpecialClockBaseMoveRange() {
        int top = FullScreenUtil.getADreamAodBaseTop(GlobalContext.getContext());
        return new Rect(top, top, DIGITAL_SINGLE_END_PX, DIGITAL_MOVE_PX);
    }

    /**
     * The base top is scaled by the clock number scale and rounded: 200 px at scale 0.9 gives 180.
     * Dual layout uses the dual maximum whatever the product; single uses the ultimate-product
     * maximum when applicable.
     */
    private static Rect getFullScreenTypeBaseMoveRange(boolean dual, Context context,
                                                       float clockScale) {
        int fullScreenBaseTop = FullScreenUtil.getFullScreenBaseTop(context,
                ThemeParserUtils.getChosenThemeInfo(context));
        int top = Math.round(fullScreenBaseTop * clockScale);
        final int endY = CoverCfg.isUltimateProduct() ? DIGITAL_SINGLE_VERTICAL_BIG_BOLD_UD_END_PX
                : DIGITAL_SINGLE_END_PX;
        return dual ? new Rect(top, top, DIGITAL_DUAL_END_PX, DIGITAL_MOVE_PX) : new Rect(top,
                top, endY, DIGITAL_MOVE_PX);
    }

    /**
     * Result is (title height, min, max, step). Title height is the bar height plus a dual or
     * single top margin from resources.
     */
    private static Rect getPattern2OffsetRect(int type, boolean dual, Context context,
                                              ConfigManager configManager, int actionbarHeight) {
        Rect bgViewRect = configManager.getBgViewRect();
        boolean validRect = CommonUtils.isValidRect(bgViewRect);
        // Off AP solutions and tablets, the bar height passed in is discarded. It is re-measured
        // from the application context and converted from product pixels to standard pixels.
        if (!ApSolutionUtil.isSupportApSolution() && !TabletUtils.isTabletProduct()) {
            Context appContext = GlobalContext.getContext();
            int statusBarHeightInActivity = UiUtils.getStatusBarHeight(appContext);
            actionbarHeight = statusBarHeightInActivity + UiUtils.getActionBarHeight(appContext);
            actionbarHeight = MultiDpiUtil.productActualPxToStandardPx(appContext, actionbarHeight);
        }
        int startY;
        int endY;
        // A valid stored background rect supplies the minimum; otherwise the dual or single
        // default top is used. The maximum is always the fixed pattern 3 end before shifts.
        if (validRect) {
            startY = bgViewRect.top;
        } else {
            if (dual) {
                startY = PATTERN3_TOP_PX;
            } else {
                startY = PATTERN3_TOP_PX_SINGLE;
            }
        }
        endY = PATTERN3_END_PX;
        // Type 193 off AP solutions shifts both bounds by the long-take offset, then every type
        // also takes the adjustLoc shift.
        if (type == 193 && !ApSolutionUtil.isSupportApSolution()) {
            startY += HorizontalStyle4Utils.LONG_TAKE_PATTERN_OFFSET;
            endY += HorizontalStyle4Utils.LONG_TAKE_PATTERN_OFFSET;
        }
        int dimentionId = dual ? R.dimen.digital_clock_view_style3_dual_bg_margin_top
                : R.dimen.digital_clock_view_style3_single_bg_margin_top;
        int titleHeight = actionbarHeight + (int) context.getResources().getDimension(dimentionId);
        startY = startY + HorizontalStyle4Utils.adjustLoc(type);
        endY = endY + HorizontalStyle4Utils.adjustLoc(type);
        return new Rect(titleHeight, startY, endY, PATTERN3_MOVE_PX);
    }

    /**
     * Left of the result is the highest base top: the stored base top, or a 288 dp default, minus
     * the DIY pattern height. The height uses the new dp constant once the DIY size has been
     * updated.
     */
    private static Rect getDiySubType2BaseMoveRange(int type, ConfigManager configuration,
                                                    Context context) {
        Rect baseViewRect = configuration.getBaseViewRect();
        Rect bgViewRect = configuration.getBgViewRect();
        HwLog.warn(TAG, "getDiySubType2BaseMoveRange baseViewRect " + baseViewRect + ", bgViewRect "
                + bgViewRect);
        int startY = DIY_SUB2_DEFAULT_TOP_PX;
        int endY;
        if (CommonUtils.isValidRect(baseViewRect)) {
            startY = baseViewRect.top;
        }
        boolean isUpdateDiy = DiyUtils.isDiySizeUpdated(context);
        int patternHeight = MultiDpiUtil.dp2Px(isUpdateDiy
                ? HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW
                : HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
        int topY = startY - patternHeight;
        // The pattern range is reset to its defaults here; startY now means the background top,
        // not the base top.
        startY = DIY_SUB2_BG_TOP_PX;
        endY = DIY_SUB2_BG_END_PX;
        // With a valid background rect the range spans 204 dp from its top. When the theme
        // preference marks animation and reconstruction is supported, it spans the DIY pattern
        // height instead.
        if (CommonUtils.isValidRect(bgViewRect)) {
            startY = bgViewRect.top;
            endY = startY + MultiDpiUtil.dp2Px(204);
            HwAodResProviderClient tmpSharedPreferences = AodPreferenceManager.getInstance(context).getThemeSharePreferences(context);
            boolean isAnimation = tmpSharedPreferences.getBoolean("is_animationable", false);
            if (isAnimation && CommonUtils.isSupportReconstruction()) {
                endY = startY + MultiDpiUtil.dp2Px(isUpdateDiy
                        ? HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW
                        : HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
            }
        }

        // Type 192 off AP solutions shifts only the pattern bounds; topY in the left slot is left
        // unshifted.
        if (type == 192 && !ApSolutionUtil.isSupportApSolution()) {
            startY += HorizontalStyle4Utils.LONG_TAKE_PATTERN_OFFSET;
            endY += HorizontalStyle4Utils.LONG_TAKE_PATTERN_OFFSET;
        }
        return new Rect(topY, startY, endY, PATTERN3_MOVE_PX);
    }

    /**
     * Result is (fashion base top, min, max, step). min and max round-trip pixel sums through dp
     * and dp2Px, and max adds 204 dp to the bar height alone.
     */
    private static Rect getHalfScreenFashionBaseMoveRange() {
        if (UiUtils.getStatusBarHeight() <= 0) {
            UiUtils.initStatusBarHeight(GlobalContext.getContext());
        }

        int actionbarHeight = UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
        float padding = GlobalContext.getContext().getResources().getDimension(
                R.dimen.background_container_margin_top);
        int statusHeight = MultiDpiUtil.dp2Px(DisplayUtil.px2dip(GlobalContext.getContext(),
                (int) actionbarHeight));
        int top = MultiDpiUtil.dp2Px(DisplayUtil.px2dip(GlobalContext.getContext(),
                (int) (actionbarHeight + padding)));
        int bottom = statusHeight + MultiDpiUtil.dp2Px(204);
        return new Rect(getHalfScreenFashionBaseTop(), top, bottom, PATTERN3_MOVE_PX);
    }

    /**
     * Picks the top margin of the number block by type and layout. Type 1021 single reuses the
     * type 102 single margin, and any other type gets the type 103 values. The float dimension is
     * truncated toward zero.
     */
    private static int getArtNumHeight(int type, boolean dual, Context context) {
        double topMargin;
        if (type == 102) {
            topMargin = dual ? context.getResources().getDimension(R.dimen.art2_dual_margin_top)
                    : context.getResources().getDimension(R.dimen.art2_single_margin_top);
        } else if (type == 103) {
            topMargin = dual ? context.getResources().getDimension(R.dimen.art3_dual_margin_top)
                    : context.getResources().getDimension(R.dimen.art3_single_margin_top);
            // Type 103 returns the plain margin unless the chosen theme's style is the online
            // clock, which has its own margins.
            HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
            if (!"onlineClock".equals(info.getStyleName())) {
                return (int) topMargin;
            }
            topMargin = dual ? context.getResources().getDimension(R.dimen.art3_dual_margin_top_online)
                    : context.getResources().getDimension(R.dimen.art3_single_margin_top_online);
        } else if (type == 1021) {
            topMargin = dual ? context.getResources().getDimension(R.dimen.art2_small_dual_margin_top)
                    : context.getResources().getDimension(R.dimen.art2_single_margin_top);
        } else {
            topMargin = dual ? context.getResources().getDimension(R.dimen.art3_dual_margin_top)
                    : context.getResources().getDimension(R.dimen.art3_single_margin_top);
        }
        return (int) topMargin;
    }

    /**
     * Result is (base start, pattern min, pattern max, step). The total height is pattern max
     * minus min, plus base start and notification height. It is then clamped so the layout ends at
     * or above totalFpStartY.
     */
    private static Rect getPattern1OffsetRect(boolean dual, int notificationY, int totalFpStartY,
                                              ConfigManager configuration) {
        Rect baseViewRect = configuration.getBaseViewRect();
        int start;
        if (CommonUtils.isValidRect(baseViewRect)) {
            start = baseViewRect.top;
        } else {
            if (dual) {
                start = PATTERN1_DUAL_BASE_START_PX;
            } else {
                start = PATTERN1_BASE_START_PX;
            }
        }
        int end = PATTERN1_END_PX;
        int startAvailableMargin = PATTERN1_START_PX;
        Rect bgViewRect = configuration.getBgViewRect();
        if (CommonUtils.isValidRect(bgViewRect)) {
            startAvailableMargin = bgViewRect.top;
        }
        // Single layout, no stored rects, no notification, in dp: 312 - 56 + 130 + 0 = 386. This
        // total is compared with the fingerprint start.
        int availableMarginHeight = end - startAvailableMargin + start + notificationY;

        // Limit the range only when a valid fingerprint start Y is given
        if (totalFpStartY != INVALID_FP_START_Y) {
            // Keep a minimum gap between the notification and the fingerprint area
            if (availableMarginHeight > totalFpStartY - NOTIFICATION_TO_FP_MIN_PX) {
                // Close to the fingerprint: only the maximum shrinks, leaving exactly the minimum
                // gap. With the totals above and fp 390: 386 > 382, so end = 390 - 0 - 8 - 130 +
                // 56 = 308 and the total becomes 382.
                if (availableMarginHeight < totalFpStartY) {
                    end = totalFpStartY - notificationY - NOTIFICATION_TO_FP_MIN_PX - start
                            + startAvailableMargin;
                } else if (availableMarginHeight < totalFpStartY + PATTERN1_MIN_BOTTOM_TO_MAX_TOP) {
                    end = totalFpStartY - notificationY - start + PATTERN1_START_PX;
                } else { // keep at least 4dp below the notch
                    // Far past the fingerprint, the whole range is rebuilt upward. With fp 300 in
                    // dp, min = 300 - 496 is clamped to 4 plus notch height, say 4. Base = 74 + 4
                    // = 78, and max = 300 - 0 - 78 + 4 = 226. The total is then exactly 300.
                    int minAvailableMargin = PATTERN1_BASE_START_PX - PATTERN1_START_PX;
                    startAvailableMargin = totalFpStartY - PATTERN1_HEIGHT_PX * 2;
                    if (startAvailableMargin < MIN_PATTERN1_TOP_TO_NOTCH_BOTTOM_PX
                            + NotchUtil.getAddedHeightForDozch()) {
                        startAvailableMargin = MIN_PATTERN1_TOP_TO_NOTCH_BOTTOM_PX
                                + NotchUtil.getAddedHeightForDozch();
                    }
                    start = minAvailableMargin + startAvailableMargin;
                    end = totalFpStartY - notificationY - start + startAvailableMargin;
                }
            }
        }
        HwLog.info(TAG, "pattern 1 minBaseMoveRange=" + start + ", minPatternMoveRange="
                + startAvailableMargin + ", maxPatternMoveRange=" + end);
        return new Rect(start, startAvailableMargin, end, PATTERN1_MOVE_PX);
    }

    /**
     * Mutable builder for the default background rect. The edges stay zero until invoke() runs, so
     * callers must chain invoke() before reading the getters as getDefaultRect does.
     */
    private static class PatternBgRect {
        private Rect bgViewRect;
        private int patternType;
        private Context context;
        private int left;
        private int top;
        private int right;
        private int bottom;

        public PatternBgRect(int type, Context context,
                             Rect rect) {
            this.patternType = type;
            this.context = context;
            this.bgViewRect = rect;
        }

        public int getTop() {
            return top;
        }

        public int getBottom() {
            return bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        /**
         * Type 11 height: aligned on full foldable screens; on tablets scaled by the theme's
         * picture enlarge factor, truncated, then aligned; otherwise the plain converted value.
         */
        private static int getPatten1HeightPx() {
            if (ScreenParaUtils.isFullFoldableScreen()) {
                return MultiDpiUtil.getAlignWidth(PATTERN1_HEIGHT_PX);
            }
            if (TabletUtils.isTabletProduct()) {
                Context context = GlobalContext.getContext();
                HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
                float enlargeFactor = TabletUtils.getPictureEnlargeFactor(themeInfo);
                return MultiDpiUtil.getAlignWidth((int) (enlargeFactor * PATTERN1_HEIGHT_PX));
            }
            return PATTERN1_HEIGHT_PX;
        }

        /**
         * Height for non-type-11 patterns. Foldables with fold rotation convert through dp2Px;
         * other foldables multiply dp by the fixed density. Tablets scale by the enlarge factor;
         * others use the plain dp conversion.
         */
        private static int getPatten3HeightPx() {
            if (ScreenParaUtils.isFullFoldableScreen()) {
                if (CommonUtils.isFoldRotationProduct()) {
                    return MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN3_HEIGHT_DP));
                } else {
                    return MultiDpiUtil.getAlignWidth(PATTERN3_HEIGHT_DP * REAL_DENSITY);
                }
            }
            if (TabletUtils.isTabletProduct()) {
                Context context = GlobalContext.getContext();
                HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
                float enlargeFactor = TabletUtils.getPictureEnlargeFactor(themeInfo);
                return MultiDpiUtil.getAlignWidth((int) (MultiDpiUtil.dp2Px(PATTERN3_HEIGHT_DP)
                        * enlargeFactor));
            }
            return MultiDpiUtil.dp2Px(PATTERN3_HEIGHT_DP);
        }

        /**
         * Steps run in a fixed order and later ones overwrite earlier edges. Top and bottom come
         * first, then left and right, then the low-density Teton width, and last the
         * animated-theme correction, which reads the top already computed.
         */
        public PatternBgRect invoke() {
            boolean isValidRect = CommonUtils.isValidRect(bgViewRect);
            boolean dual = MultiDpiUtil.isDual(context);
            if (UiUtils.getStatusBarHeight() <= 0) {
                UiUtils.initStatusBarHeight(GlobalContext.getContext());
            }
            int statusBarHeight = UiUtils.getStatusBarHeight();
            int actionbarHeight = UiUtils.getActionBarHeight();
            int totalHeight = actionbarHeight + statusBarHeight;
            // Bar heights are converted to standard pixels here, and only type 11 uses this value
            // as its top.
            int totalHeightStandardPx = MultiDpiUtil.productActualPxToStandardPx(context,
                    totalHeight);
            int screenWidth = ScreenParaUtils.getTheDefaultWidth();
            calculateTopAndBottom(isValidRect, dual, totalHeightStandardPx);
            calculateLeftAndRight(isValidRect, screenWidth);
            HwLog.info(TAG, "getBackgroundPositionRect init left:" + left + " top:" + top
                    + " right:" + right + " bottom:" + bottom + " patternType:" + patternType
                    + ",bgViewRect=" + bgViewRect);
            correctLeftAndRightForLowDensityTeton();
            HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
            if (CommonUtils.isSupportReconstruction() && themeInfo.getAnimationable()) {
                correctParamForAnimation(screenWidth, themeInfo);
            }
            return this;
        }

        /**
         * On tablets only the online-clock style is corrected; elsewhere any style of the types
         * accepted by judgeThemeType is. A zero resource width falls back to the dynamic width
         * constant, and the pattern is centred. Example: screen 1080 px, width 816 gives left 132
         * and right 948.
         */
        private void correctParamForAnimation(int screenWidth, HwThemeInfo themeInfo) {
            if (TabletUtils.isTabletProduct()) {
                String styleName = themeInfo.getStyleName();
                if (!"onlineClock".equals(styleName)) {
                    return;
                }
            }
            if (judgeThemeType()) {
                String styleName = themeInfo.getStyleName();
                if ("onlineClock".equals(styleName)) {
                    int foldPatternWidth = ThemeParserUtils.getStyleResWidth();
                    if (foldPatternWidth == 0) {
                        foldPatternWidth = PATTERN_WIDTH_PX_DYNAMIC_ONLINE;
                    }
                    // On full foldable screens the centring uses the fold's full width instead of
                    // screenWidth.
                    int leftMargin = (screenWidth - foldPatternWidth) / NUMBER_TWO;
                    if (ScreenParaUtils.isFullFoldableScreen()) {
                        leftMargin = (ScreenParaUtils.getFoldFullScreenWidth() - foldPatternWidth)
                                / NUMBER_TWO;
                    }
                    left = leftMargin;
                    right = this.left + foldPatternWidth;

                    // A height of 0 means none was given, so the bottom from calculateTopAndBottom
                    // stays.
                    int patternHeight = ThemeParserUtils.getStyleResHeight();
                    if (patternHeight != 0) {
                        bottom = patternHeight + this.top;
                    }
                } else {
                    int foldPatternWidth = ThemeParserUtils.getStyleResWidth();
                    if (foldPatternWidth == 0) {
                        foldPatternWidth = PATTERN_WIDTH_PX_DYNAMIC;
                    }
                    int marginLeftRight = (screenWidth - foldPatternWidth) / NUMBER_TWO;
                    if (ScreenParaUtils.isFullFoldableScreen()) {
                        marginLeftRight = (ScreenParaUtils.getFoldFullScreenWidth() - foldPatternWidth)
                                / NUMBER_TWO;
                    }
                    left = marginLeftRight;
                    right = this.left + foldPatternWidth;

                    // For non-online styles the resource height is applied only when both it and
                    // the byte count are non-zero and CommonUtils accepts the byte count as
                    // octet-aligned for this width. Otherwise the earlier bottom stays.
                    int patternHeight = ThemeParserUtils.getStyleResHeight();
                    int patternByteCount = ThemeParserUtils.getStyleResByteCount();
                    if (patternHeight != 0 && patternByteCount != 0) {
                        if (CommonUtils.isOctetAlignedHeight(patternByteCount, foldPatternWidth)) {
                            bottom = patternHeight + this.top;
                        }
                    }
                }
            }
        }

        /**
         * Types whose background width and height follow the chosen style's resource size when
         * animation applies.
         */
        private boolean judgeThemeType() {
            if (patternType == 11
                    || patternType == 13
                    || patternType == 5001
                    || patternType == 5002
                    || patternType == 5003
                    || patternType == 103) {
                return true;
            }
            return false;
        }

        /**
         * Starts as the full width from 0 to delWidth. On foldables it is shifted by half the fold
         * offset. If delWidth exceeds the pattern width, the pattern is centred within delWidth,
         * which also drops that fold offset. Example: 1080 and 1000 give left 40 and right 1040.
         */
        private void calculateLeftAndRight(boolean isValidRect, int delWidth) {
            left = 0;
            right = delWidth;
            // full fold width and height
            int patternWidth = PatternClockUtil.PATTERN_WIDTH_PX;

            if (ScreenParaUtils.isFullFoldableScreen()) {
                left = ScreenParaUtils.getFoldFullScreenOffset() / NUMBER_TWO;
            }
            if (ScreenParaUtils.isFullFoldableScreen()) {
                right = left + right;
            }
            // fold rotation products use the desired width
            if (CommonUtils.isFoldRotationProduct() && !ScreenParaUtils.isLowDensityTeton() && !ScreenParaUtils
                    .isFullFoldableScreen()) {
                patternWidth = ScreenParaUtils.getDesiredWidth();
            }

            // Tablets take the width of a valid stored background rect. Otherwise they use the
            // base pattern width scaled by the theme's enlarge factor, truncated and aligned.
            if (TabletUtils.isTabletProduct()) {
                if (isValidRect) {
                    patternWidth = bgViewRect.width();
                } else {
                    Context context = GlobalContext.getContext();
                    HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
                    patternWidth = MultiDpiUtil.getAlignWidth((int) (PatternClockUtil.PATTERN_WIDTH_PX
                            * TabletUtils.getPictureEnlargeFactor(themeInfo)));
                }
            }

            if (delWidth > patternWidth) {
                left = (delWidth - patternWidth) / NUMBER_TWO;
                right = left + patternWidth;
            }
        }

        /**
         * Top defaults to the converted bar height for type 11 and to the dual or single default
         * for other types, then a valid stored rect overrides it. Tablets with a valid rect also
         * copy its bottom and return before the art-type override below.
         */
        private void calculateTopAndBottom(boolean isValidRect, boolean dual,
                                           int totalHeightStandardPx) {
            top = totalHeightStandardPx;
            if (patternType != 11) {
                if (dual) {
                    top = PATTERN3_TOP_PX;
                } else {
                    top = PATTERN3_TOP_PX_SINGLE;
                }
            }
            if (isValidRect) {
                top = bgViewRect.top;
                if (TabletUtils.isTabletProduct()) {
                    bottom = bgViewRect.bottom;
                    return;
                }
            }
            // Bottom is top plus the type's background height, so a stored rect's top moves the
            // whole background without changing its height.
            if (patternType == 11) {
                bottom = top + getPatten1HeightPx();
            } else {
                bottom = top + getPatten3HeightPx();
            }
            // Art types always replace the top with the raw, unconverted bar height, even when a
            // stored rect was valid. Single-layout type 103 adds 12 dp, and the height is fixed at
            // 200 dp, aligned on foldables.
            if (patternType == 102
                    || patternType == 1021
                    || patternType == 103) {
                if (UiUtils.getStatusBarHeight() <= 0) {
                    UiUtils.initStatusBarHeight(GlobalContext.getContext());
                }
                top = UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
                if (patternType == 103) {
                    int margin = MultiDpiUtil.isDual(context) ? 0 : MultiDpiUtil.dp2Px(
                            VERTICAL_STYLE3_HEIGHT_DP);
                    top += margin;
                }
                bottom = top + VERTICAL3_HEIGHT_PX;
                if (ScreenParaUtils.isFullFoldableScreen()) {
                    bottom = top + MultiDpiUtil.getAlignWidth(VERTICAL3_HEIGHT_PX);
                }
            }
        }

        /**
         * On low-density Teton screens outside ABC products, left and right are replaced by the
         * base pattern width. It is centred in the fold's full width when unfolded and in its main
         * width otherwise.
         */
        private void correctLeftAndRightForLowDensityTeton() {
            if (ScreenParaUtils.isLowDensityTeton() && !CommonUtils.isABCProduct()) {
                int currentWidth = PATTERN_WIDTH_PX;
                int offset;
                if (ScreenParaUtils.isFullFoldableScreen()) {
                    offset = (ScreenParaUtils.getFoldFullScreenWidth() - currentWidth) / NUMBER_TWO;
                } else {
                    offset = (ScreenParaUtils.getFoldMainScreenWidth() - currentWidth) / NUMBER_TWO;
                }
                left = offset;
                right = left + currentWidth;
                HwLog.info(
                        TAG,
                        "getBackgroundPositionRect screen width:"
                                + ScreenParaUtils.getFoldFullScreenWidth() + " PATTERN_WIDTH_PX:"
                                + PATTERN_WIDTH_PX + " VERTICAL3_HEIGHT_PX:" + VERTICAL3_HEIGHT_PX
                                + " offset:" + offset + " left:" + left + " right:" + right);
            }
        }
    }

    /**
     * Only static helpers live here, so the class cannot be instantiated.
     */
    private PatternClockUtil() {
    }
}
