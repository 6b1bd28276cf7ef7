/*
 * Computes pixel geometry for a horizontal always-on clock style and draws its clock faces digit
 * by digit. Static dp constants become aligned pixel sizes once, at class load. Move-range methods
 * pack vertical limits into a Rect: left is the minimum base top, top the minimum pattern top,
 * right the maximum pattern top and bottom the step. Background methods center a pattern
 * horizontally, then swap axes or hand the rect to fold, rotation or tablet transforms. The inner
 * drawers measure and lay out text and store digit metrics and anchors in instance fields, which
 * drawDualClockTime, getNumberBitmap and getClockNumberRectNew then read.
 */
package com.huawei.aod.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Surface;

import com.huawei.aod.AodDisplayManager;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ui.ArtSignatureConstValues;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.features.time.TimePainter;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.halffold.HalfFoldControl;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.SingleDigitClockView;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

/**
 * Instance methods share mutable layout fields that each drawer's prepare step overwrites, so a
 * rect query returns values from whichever drawer ran last. The static helpers read only screen,
 * theme and display state.
 */
public class HorizontalStyle4Utils {

    /**
     * Converted to pixels and subtracted from BASE_TRANSLATION_PX in the default branch of
     * getBaseTranslationPx.
     */
    public static final int CAPSULE_ADJUSTMENT_DP = 33;

    private static final int BASE_ADJUSTMENT_DP = 5;

    /**
     * Dynamic pattern height = 240 dp.
     */
    public static final int DYNAMIC_PATTERN_HEIGHT_DP = 240;

    /**
     * Dynamic pattern width = 160 dp.
     */
    public static final int DYNAMIC_PATTERN_WIDTH_DP = 160;

    /**
     * Tablet height of an animated pattern, turned into DYNAMIC_PATTERN_HEIGHT_PX_TABLET and used
     * as the rect height in getStarrySkyBackgroundPositionRectForTablet.
     */
    private static final int DYNAMIC_PATTERN_HEIGHT_DP_TABLET = 296;

    private static final int PATTERN_WIDTH_DP3 = 272;

    /**
     * Online pattern height on tablet = 296 dp.
     */
    private static final int DYNAMIC_PATTERN_HEIGHT_DP_ONLINE_TABLET = 296;

    /**
     * Online pattern width = 150 dp.
     */
    private static final int DYNAMIC_PATTERN_WIDTH_DP_ONLINE = 150;

    /**
     * Online pattern width = 270 dp.
     */
    public static final int DYNAMIC_PATTERN_WIDTH_DP_ONLINE_ONE = 270;

    /**
     * Online pattern width = 320 dp.
     */
    private static final int DYNAMIC_PATTERN_WIDTH_DP_TABLET = 320;

    /**
     * Width used by getPatternWidth(HwThemeInfo) for animated online patterns on a tablet, after
     * dp conversion and width alignment.
     */
    private static final int DYNAMIC_PATTERN_WIDTH_DP_ONLINE_TABLET = 320;

    /**
     * dynamic pattern move range min height = 264 dp.
     */
    private static final int MIN_BASE_MOVE_RANGE_DP_ONLINE_ONE = 264;

    /**
     * dynamic pattern move range min height = 182 dp.
     */
    private static final int MIN_BASE_MOVE_RANGE_DP_ONLINE_THREE = 182;

    /**
     * Fallback digit passed to LangUtils.parseInt when a character of the time string cannot be
     * parsed in getNumberBitmap.
     */
    private static final int NUM_0 = 0;

    /**
     * Small named integers serve as digit-slot indices in getSingleClockNumberStartX and as
     * multipliers and divisors in the layout math. Slot NUMBER_2 is always the colon, so
     * getNumberBitmap draws a colon bitmap for it instead of a digit.
     */
    private static final int NUMBER_1 = 1;

    private static final int NUMBER_5 = 5;

    private static final int NUMBER_4 = 4;

    private static final int NUMBER_3 = 3;

    private static final int NUMBER_2 = 2;

    private static final int NUMBER_0 = 0;

    private static final int CONST_NUMBER_4 = 4;

    private static final int CONST_NUMBER_8 = 8;

    /**
     * Pattern height = 248 dp.
     */
    public static final int PATTERN_HEIGHT_DP = 248;

    /**
     * width of User custom style img is 360dp.
     */
    private static final int PATTERN_WIDTH_DP = 360;

    /**
     * height of User custom style img is 204dp.
     */
    public static final int USER_CUSTOM_BG_HEIGHT_DP = 204;

    /**
     * long take pattern width = 360 dp.
     */
    private static final int LONG_TAKE_PATTERN_WIDTH_DP = 360;

    /**
     * long take pattern bg height = 234 dp.
     */
    private static final int LONG_TAKE_BG_VIEW_RECT_HEIGHT = 234;

    /**
     * Online tablet pattern height for non-animated themes, returned by
     * getPatternHeight(HwThemeInfo) after alignment.
     */
    private static final int PATTERN_HEIGHT_DP_ONLINE_TABLET = 248;

    /**
     * The base tablet pattern is 428 × 296 dp. Both sides pass through getAlignWidth, and the
     * results bound the centered rect in getStarrySkyBackgroundPositionRectForTablet.
     */
    private static final int PATTERN_HEIGHT_DP_TABLET = 296;

    private static final int PATTERN_WIDTH_DP_TABLET = 428;

    private static final int PATTERN_WIDTH_DP_ONLINE_TABLET = 360;

    /**
     * Fixed pixel bounds, not dp, used by setTabletBgRect for animated themes on a tablet when the
     * ConfigManager holds no valid background rect.
     */
    private static final int TABLET_FOREST_BG_INIT_TOP = 184;
    private static final int TABLET_FOREST_BG_INIT_BOTTOM = 752;
    private static final int TABLET_FOREST_BG_INIT_LEFT = 1088;
    private static final int TABLET_FOREST_BG_INIT_RIGHT = 1472;

    /**
     * Gap kept below the pattern when the lowest base position is derived. MoveRangeParam also
     * subtracts it once more for avatar themes.
     */
    private static final int MIN_BASE_MOVE_RANGE_DP = 16;

    /**
     * Indices into the eight-value array from checkBgOffset: four layers, each with an X and a Y
     * offset. Layer n uses index 2(n-1) for X and 2n-1 for Y, so BG3 reads indices 4 and 5.
     */
    public static final int INTERACT_LAYER_BG1_OFFSET_Y_INDEX = 1;

    public static final int INTERACT_LAYER_BG3_OFFSET_X_INDEX = 4;
    public static final int INTERACT_LAYER_BG4_OFFSET_X_INDEX = 6;

    private static final int BG_VIEW_RECT_HEIGHT = 204;
    /**
     * Fallback top, in dp, for pattern types 153, 173 and 193 when no background rect is stored.
     * The DUAL value applies when MultiDpiUtil.isDual reports true.
     */
    private static final int BG_VIEW_RECT_TOP_DUAL = 273;
    private static final int BG_VIEW_RECT_TOP_UNDUAL = 282;
    /**
     * Square edge, in dp, of the avatar image and of the centered picture in
     * getCenterDatetimeStyleBgPositionRect.
     */
    private static final int AVATAR_PIC_WIDTH = 170;

    /**
     * Vertical span, in dp, between the lowest and highest pattern positions in
     * getArtMoveRangeRect before screen clamping.
     */
    private static final int ART_BASE_MOVE_RANG_DP = 200;

    /**
     * Fallback minimum base top when the base view rect is invalid; the companion constant is the
     * fallback pattern top for the user custom style.
     */
    private static final int USER_CUSTOM_BG_MIN_BASE_MOVE_RANGE_DP = 284;

    private static final int USER_CUSTOM_BG_TOP_INIT_POS_DP = 80;

    private static final int AM_PM_TEXT_SIZE_DP = 14;

    /**
     * Height, in dp, of every digit and colon bitmap, and of the box the single-clock date is
     * vertically centered in.
     */
    private static final int SING_HORIZONTAL_STYLE4_TIME_HEIGHT = 24;

    /**
     * Lower bound for the shrinking loops in both dual drawers; the text size stops decreasing
     * once it reaches this value.
     */
    private static final int TEXT_MIN_SIZE_DP = 9;

    private static final int TEXT_BASE_EXTRA = 3;

    /**
     * Fixed single-clock slot widths; the number width gets one extra pixel in initNumDraw,
     * whereas the dual clock measures both widths from the paint.
     */
    private static final int SING_CLOCK_NUM_WIDTH = 11;

    private static final int SING_CLOCK_COLON_WIDTH = 6;

    /**
     * Single-clock digit text size, in dp; drawNumText uses the same value, 20, as a literal for
     * the non-dual case.
     */
    private static final int SINGLE_NUM_FONT = 20;

    private static final int SINGLE_DATE_FONT = 18;

    private static final int TEXT_MARGIN_PATTERN = 16;
    private static final int IMAGE_MARGIN_TOP = 24;

    /**
     * Starting dual-clock text size; digits use this plus 4 and the colon this plus 2, and the
     * resize loops lower it in steps of one.
     */
    private static final int DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE = 14;

    /**
     * the distance between home clock and current clock area.
     */
    private static final int DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT = 4;

    private static final boolean IS_DEBUG_SWITCH = false;
    private static final boolean IS_DEBUG_RECT = false;

    /**
     * Raw pixel shift, not converted from dp, applied to the base translation while the device is
     * in the half-fold state.
     */
    private static final int HALF_FOLD_OFFSET = 300;

    /**
     * The interact pattern keeps a PATTERN_INTERACT_MOVE_LIMIT margin both above and below, so the
     * margin is counted twice.
     */
    private static final int VERTICAL_MARGIN_COUNT = 2;

    /**
     * Truncation drops three characters and appends this three-character ellipsis, so a shortened
     * string keeps the character count breakText reported.
     */
    private static final int ELLIPSIS_LENGTH = 3;

    private static final String STRING_ELLIPSIS = "...";

    /**
     * Secure-settings keys where the background methods store the computed initial left and top of
     * the background picture.
     */
    private static final String BG_INIT_PICTURE_POSITION_X = "bg_init_picture_position_x";
    private static final String BG_INIT_PICTURE_POSITION_Y = "bg_init_picture_position_y";

    /**
     * Interact pattern size in dp; the width is turned into PATTERN_INTERACT_WIDTH_PX, which both
     * centers the pattern and limits the offsets in checkBgOffset.
     */
    public static final int PATTERN_INTERACT_HEIGHT_DP = 181;

    public static final int PATTERN_INTERACT_WIDTH_DP = 293;

    public static final int SWING_FRAME_WIDTH_DP = 270;

    public static final int SWING_FRAME_HEIGHT_DP = 248;

    public static final int PATTERN_INTERACT_LAYER_COUNT = 4;

    /**
     * Margin, in dp, that the interact pattern keeps from its move limits; it offsets the pattern
     * top and widens both interact move ranges.
     */
    private static final int PATTERN_INTERACT_MOVE_LIMIT = 33;

    /**
     * Time-area heights selected for TIME_AREA_HEIGHT_PX: low-density Teton, tablet (which reuses
     * the 204 dp custom background height) or the common case.
     */
    public static final int TIME_AREA_COMMON_HEIGHT_DP = 100;
    public static final int TIME_AREA_LOW_TETON_HEIGHT_DP = 102;

    public static final int FASHION_THEME_IMAGE_SIZE = 170;

    public static final int INTERACT_LAYER_BG1_OFFSET_X_INDEX = 0;
    public static final int INTERACT_LAYER_BG2_OFFSET_X_INDEX = 2;
    public static final int INTERACT_LAYER_BG2_OFFSET_Y_INDEX = 3;
    public static final int INTERACT_LAYER_BG3_OFFSET_Y_INDEX = 5;
    public static final int INTERACT_LAYER_BG4_OFFSET_Y_INDEX = 7;

    /**
     * Separator for HwThemeInfo.getAnimationRes; a count of exactly three parts selects the
     * smaller online animation sizes.
     */
    private static final String SPLIT_COMMA = ",";

    private static final String TAG = "HorizontalStyle4Utils";

    /**
     * Current time area height of Horizontal.
     */
    public static final int TIME_AREA_HEIGHT_PX = MultiDpiUtil.dp2Px(ScreenParaUtils.isLowDensityTeton()
            ? TIME_AREA_LOW_TETON_HEIGHT_DP
            : TabletUtils.isTabletProduct() ? USER_CUSTOM_BG_HEIGHT_DP : TIME_AREA_COMMON_HEIGHT_DP);

    /**
     * Read from resources during static initialization, so GlobalContext must already hold a
     * context when this class is first loaded.
     */
    public static final int BASE_AREA_HEIGHT_PX = (int)
            GlobalContext.getContext().getResources().getDimension(CommonUtils.isLayaProduct()
                    ? R.dimen.test_laya_baseline_height : R.dimen.test_baseline_height);

    /**
     * Distance between the base area and the time area; for example a 900 px base area with a 300
     * px time area gives 600 px.
     */
    public static final int BASE_TRANSLATION_PX = BASE_AREA_HEIGHT_PX - TIME_AREA_HEIGHT_PX;

    /**
     * Animated user-custom background heights: 192 dp on a tablet and otherwise 160 dp, or 170 dp
     * in the NEW variant chosen when DiyUtils reports an updated size.
     */
    public static final int DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP =
            TabletUtils.isTabletProduct() ? 192 : 160;

    public static final int DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW =
            TabletUtils.isTabletProduct() ? 192 : 170;

    public static final int DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_DP =
            TabletUtils.isTabletProduct() ? 284 : 240;

    /**
     * long take pattern offset = 5 dp.
     */
    public static final int LONG_TAKE_PATTERN_OFFSET = MultiDpiUtil.dp2Px(5);

    /**
     * Tablet user-custom time area; its translation replaces getBaseTranslationPx in
     * getUserCustomBgMoveRangeRect on a tablet.
     */
    private static final int TABLET_CUSTOM_TIME_AREA_HEIGHT_PX = MultiDpiUtil.dp2Px(253);

    private static final int TABLET_CUSTOM_BASE_TRANS_PX = BASE_AREA_HEIGHT_PX - TABLET_CUSTOM_TIME_AREA_HEIGHT_PX;

    /**
     * Density stamped on the bitmap and canvas from drawTransparentNumText.
     */
    private static final int DESIRED_DPI = MultiDpiUtil.SRC_DENSITY;

    /**
     * width is pixel.
     */
    private static final int PATTERN_INTERACT_WIDTH_PX = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_INTERACT_WIDTH_DP));

    /**
     * On low-density Lem screens the width is the fixed pixel value 1170 instead of 360 dp, both
     * passed through getAlignWidth.
     */
    private static final int PATTERN_WIDTH_PX = ScreenParaUtils.isLowDensityLem() ?
            MultiDpiUtil.getAlignWidth(1170) : MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_WIDTH_DP));

    private static final int LONG_TAKE_PATTERN_WIDTH_PX = ScreenParaUtils.isLowDensityLem()
            ? MultiDpiUtil.getAlignWidth(1170) :
            MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(LONG_TAKE_PATTERN_WIDTH_DP));

    /**
     * Art-signature pattern size comes from ArtSignatureConstValues with a null argument; the
     * height also goes through getAlignWidth.
     */
    private static final int PATTERN_WIDTH_PX2 = MultiDpiUtil.getAlignWidth(
            ArtSignatureConstValues.getWidth(null));

    private static final int PATTERN_HEIGHT_PX2 = MultiDpiUtil.getAlignWidth(
            ArtSignatureConstValues.getHeight(null));

    private static final int PATTERN_WIDTH_PX3 = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_WIDTH_DP3));

    /**
     * From here on each dp size is converted once and aligned with getAlignWidth, so later rect
     * math works in already-aligned pixels.
     */
    private static final int DYNAMIC_PATTERN_WIDTH_PX = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP));

    private static final int DYNAMIC_PATTERN_WIDTH_PX_ONLINE = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP_ONLINE));

    private static final int DYNAMIC_PATTERN_WIDTH_PX_ONLINE_ONE = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP_ONLINE_ONE));

    private static final int PATTERN_WIDTH_PX_TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_WIDTH_DP_TABLET));

    private static final int PATTERN_HEIGHT_PX_TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP_TABLET));

    private static final int PATTERN_WIDTH_PX_ONLINE_TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_WIDTH_DP_ONLINE_TABLET));

    private static final int DYNAMIC_PATTERN_WIDTH_PX_ONLINE_TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP_ONLINE_TABLET));

    private static final int PATTERN_HEIGHT_PX_ONLINE__TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP_ONLINE_TABLET));

    private static final int DYNAMIC_PATTERN_HEIGHT_PX_ONLINE__TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_HEIGHT_DP_ONLINE_TABLET));

    private static final int DYNAMIC_PATTERN_WIDTH_PX_TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP_TABLET));

    private static final int DYNAMIC_PATTERN_HEIGHT_PX_TABLET = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_HEIGHT_DP_TABLET));

    private static final int DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_PX = MultiDpiUtil
            .getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_DP));

    /**
     * Step size returned in the bottom field of every move-range Rect.
     */
    private static final int STEP_MOVE_PX = MultiDpiUtil.dp2Px(9);

    /**
     * Margin kept from the top of the screen and from the screen bottom when getArtMoveRangeRect
     * clamps its range.
     */
    private static final int LIMIT_MARGIN = MultiDpiUtil.dp2Px(9);

    /**
     * Gap between the time and the date in the single-clock layout.
     */
    private static final int NUM_TEXT_WIDTH = MultiDpiUtil.dp2Px(8);

    /**
     * Set from UiUtils.isRTL by initNumDraw. Layout code that reads it must run after initNumDraw
     * in the same pass.
     */
    private boolean mIsMirrorLanguage = false;

    /**
     * Filled by initDualLocationText on each dual prepare and possibly shortened with an ellipsis
     * afterwards, so the values persist between draws only until the next prepare.
     */
    private String mHomeLocationText = "";
    private String mCurrentLocationText = "";
    /**
     * Digit slot metrics set by initNumDraw. Bitmap creation and every X computation depend on
     * them; while width or height is zero, drawNumText and drawColonText return null.
     */
    private int mClockColonWidth = 0;
    private int mClockNumberTop = 0;
    private int mClockNumberBottom = 0;
    private int mClockNumberHeight = 0;
    private int mClockNumberWidth = 0;

    /**
     * X of the second digit slot for each layout. Slot 1 sits exactly here, slot 0 one number
     * width to the left, and the colon and later digits to the right.
     */
    private int mSingleSecondNumberStartX = 0;
    private int mDualHomeSecondNumberStartX = 0;
    private int mDualCurrentSecondNumberStartX = 0;
    /**
     * Width available to one dual-clock side: the whole view when folded, otherwise half the view
     * minus half of a 4 dp gap.
     */
    private int mDualClockAreaWidth = 0;
    /**
     * Vertical baselines inside the 24 dp box: digits and AM/PM use mBaselineForTime, location
     * text sits 3 px higher, and the single-clock date uses mSingleDateBaseline.
     */
    private int mBaselineForTime = 0;
    private int mBaselineForText = 0;
    private int mSingleDateBaseline = 0;
    /**
     * Current dual text size in dp; the resize loops lower it and the fold draw paths reset it to
     * the base size.
     */
    private int mDualTextSize = 0;
    /**
     * View width from the last drawer; getClockNumberRectNew uses it to shift anchors into the
     * default-width coordinate space.
     */
    private int mViewWidth = 0;

    /**
     * Digit and colon color, copied from the drawer arguments in prepare and read by drawNumText
     * and drawColonText.
     */
    private int mNumColor = Color.WHITE;

    /**
     * Chooses the density path in MultiDpiUtil.dp2RealDensityPx for every text size and fixed
     * width computed while drawing.
     */
    private boolean mIsForPreview = false;

    /**
     * Vertical shift applied to the clock area, chosen in priority order: half-fold state, DIY
     * medium digit theme, theme type 15 on a tablet, and otherwise the capsule-adjusted default.
     */
    public static int getBaseTranslationPx() {
        Context context = GlobalContext.getContext();
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
        // Half-fold wins over every theme check, so a DIY theme in half-fold still gets the raw
        // 300 px shift.
        if (HalfFoldUtil.isHalfFoldState()) {
            return BASE_TRANSLATION_PX - HALF_FOLD_OFFSET;
        } else if (DiyUtils.isDiyMediumDigit(info)) {
            return SingleDigitClockView.singleDigitMarginTop(context, info.getType());
        } else if (15 == info.getType() && TabletUtils.isTabletProduct()) {
            return BASE_TRANSLATION_PX;
        } else {
            // Default case: with a 33 dp capsule adjustment at density 3, a 600 px base
            // translation becomes 501 px.
            return BASE_TRANSLATION_PX - MultiDpiUtil.dp2Px(CAPSULE_ADJUSTMENT_DP);
        }
    }

    /**
     * Top of the content area below the status and action bars, measured on the main display when
     * the AP solution is supported and on the virtual display otherwise.
     */
    static int getBaseTop() {
        return ApSolutionUtil.isSupportApSolution() ? getCurrentBaseTop() : getVirtualBaseTop();
    }

    /**
     * Returns 0 when AodDisplayManager has no virtual display context, so every rect built on it
     * then starts at the screen top.
     */
    private static int getVirtualBaseTop() {
        Optional<Context> virtualContext =
                AodDisplayManager.getInstance(GlobalContext.getContext()).getVirtualContext();
        if (!virtualContext.isPresent()) {
            return 0;
        }
        return ScreenUtil.getStatusBarHeight(virtualContext.get()) + ScreenUtil.getActionBarHeight(virtualContext.get());
    }

    /**
     * The same sum as getVirtualBaseTop, measured with the application context.
     */
    private static int getCurrentBaseTop() {
        Context context = GlobalContext.getContext();
        // status bar and action bar height
        return ScreenUtil.getStatusBarHeight(context)
                + ScreenUtil.getActionBarHeight(context);
    }

    /**
     * Draws five time slots from the anchor that the layout step stored for this side; slot 0 is
     * skipped unless the time has four digits, and each digit or colon is a freshly created bitmap
     * placed at y = 0.
     */
    private void drawDualClockTime(
            Context context, String dualclockTime, Canvas canvas, boolean isTime4Numbers, boolean isHome) {
        int secondNumberStartX = isHome ? mDualHomeSecondNumberStartX : mDualCurrentSecondNumberStartX;

        // In mirror languages the digits shift right by this side's icon width; !isHome gives
        // false for home and true for current, the same flags used when drawing each side's icon.
        if (mIsMirrorLanguage) {
            secondNumberStartX += BitmapUtils.getBitmapWidth(!isHome);
        }

        for (int numberIndex = 0; numberIndex < 5; numberIndex++) {
            // Three-digit times leave slot 0 empty while the other slots keep their places, so the
            // time stays anchored on the second digit.
            if (isTime4Numbers || numberIndex != 0) {
                int numStartX = getDualClockNumberStartX(secondNumberStartX,
                        numberIndex);
                debugNumberStartX(dualclockTime, numStartX, numberIndex);
                // The colon is rendered two sizes above mDualTextSize, while drawNumText uses
                // mDualTextSize + 4 for the digits.
                Bitmap numBitmap = getNumberBitmap(context, dualclockTime, numberIndex, true, mDualTextSize + 2);
                if (numBitmap != null) {
                    canvas.drawBitmap(numBitmap, numStartX, 0.0F, null);
                    debugNumberBitmap(numBitmap);
                }
            }
        }
    }

    private void debugNumberBitmap(Bitmap bitmap) {
    }

    private void debugNumberStartX(String dualClockTime, int numStartX, int i) {
    }

    /**
     * Passes the anchor as baseStart; the precomputed baseStartX only reaches the switch default,
     * which indices 0 to 4 never hit.
     */
    private int getDualClockNumberStartX(int secondNumberStartX, int numberIndex) {
        int baseStartX = secondNumberStartX - mClockNumberWidth;
        return getSingleClockNumberStartX(baseStartX, numberIndex, secondNumberStartX);
    }

    /**
     * drawDualClockLocationTime.
     *
     * @param context the context
     * @param canvas the canvas
     * @param viewWidth Bitmap Width
     * @param fontColor Font Color
     * @param numColor num Color
     */
    public void drawDualClockLocationTime(Context context, Canvas canvas, int viewWidth, int fontColor, int numColor,
            boolean isForPreview) {
        // Returns silently after logging, so the caller's canvas stays untouched when either
        // argument is null.
        if (context == null || canvas == null) {
            HwLog.error(TAG, "drawDualClockLocationTime() --> get null params");
            return;
        }

        drawClockDebugRect(canvas, mClockNumberTop);

        // A new drawer is built on every call; prepareParameter(false) splits the view into two
        // halves before both sides are drawn.
        DualClockWithAmPmDrawer dualClock = new DualClockWithAmPmDrawer(context, viewWidth, fontColor, numColor,
                isForPreview);
        dualClock.prepareParameter(false);
        dualClock.draw(canvas);
    }

    private void drawClockDebugRect(Canvas canvas, int top) {
    }

    /**
     * drawDualClockLocationTimeHome.
     *
     * @param context the context
     * @param canvas the canvas
     * @param viewWidth Bitmap Width
     * @param fontColor Font Color
     * @param numColor num Color
     */
    public void drawDualClockLocationTime(Context context, Canvas canvas, int viewWidth, int fontColor, int numColor,
            boolean isForPreview, boolean isHome) {
        if (context == null || canvas == null) {
            HwLog.error(TAG, "drawDualClockLocationTime() --> get null params");
            return;
        }

        drawClockDebugRect(canvas, mClockNumberTop);

        DualClockWithAmPmDrawer dualClock = new DualClockWithAmPmDrawer(context, viewWidth, fontColor, numColor,
                isForPreview);
        // With true the whole view width serves as one clock area, and draw(canvas, isHome)
        // renders only the requested side.
        dualClock.prepareParameter(true);
        dualClock.draw(canvas, isHome);
    }

    /**
     * drawDualClockLocationTime.
     *
     * @param context the context
     * @param canvas the canvas
     * @param viewWidth Bitmap Width
     * @param fontColor Font Color
     * @param numColor num Color
     */
    public void drawNoAmPmDualClockLocationTime(Context context, Canvas canvas, int viewWidth, int fontColor,
            int numColor, boolean isForPreview) {
        if (context == null || canvas == null) {
            HwLog.error(TAG, "drawNoAmPmDualClockLocationTime() --> get null params");
            return;
        }
        // The non-AM/PM drawer uses two-space gaps; with false both locations are laid out side by
        // side.
        DualClockWithoutAmPmDrawer dualClock = new DualClockWithoutAmPmDrawer(context, canvas, viewWidth, fontColor,
                numColor, isForPreview);
        dualClock.prepareParameter(false);
        dualClock.draw(canvas);
    }

    /**
     * drawDualFoldView.
     *
     * @param context the context
     * @param canvas the canvas
     * @param viewWidth Bitmap Width
     * @param fontColor Font Color
     * @param numColor num Color
     */
    public void drawDualFoldView(Context context, Canvas canvas, int viewWidth, int fontColor,
            int numColor, boolean isForPreview, boolean isHome) {
        if (context == null || canvas == null) {
            HwLog.error(TAG, "drawNoAmPmDualClockLocationTime() --> get null params");
            return;
        }
        DualClockWithoutAmPmDrawer dualClock = new DualClockWithoutAmPmDrawer(context, canvas, viewWidth, fontColor,
                numColor, isForPreview);
        // Folded variant: one side fills the full view width, chosen by isHome.
        dualClock.prepareParameter(true);
        dualClock.draw(canvas, isHome);
    }

    /**
     * Reads both location names from LocationManager and substitutes localized default labels for
     * empty values, so layout code never measures an empty string.
     */
    private void initDualLocationText(Context context) {
        LocationInfo locationInfo = LocationManager.getInstance(context).getLocationInfo();
        mHomeLocationText = locationInfo.getHomeLocation();
        mCurrentLocationText = locationInfo.getCurrentLocation();

        if (TextUtils.isEmpty(mHomeLocationText)) {
            mHomeLocationText = context.getString(R.string.home_location);
        }
        if (TextUtils.isEmpty(mCurrentLocationText)) {
            mCurrentLocationText = context.getString(R.string.current_location);
        }
    }

    /**
     * drawSingleClockTime.
     *
     * @param context the context
     * @param canvas the canvas
     * @param viewWidth Bitmap Width
     * @param fontColor Font Color
     * @param numColor num Color
     */
    public void drawSingleClockTimeDate(Context context, Canvas canvas,
            int viewWidth, int fontColor, int numColor, boolean isForPreview) {
        if (context == null || canvas == null) {
            return;
        }

        // prepare must precede draw: it sets the shared metrics, the mirror flag and the start
        // positions that draw reads.
        SingleClockDrawer singleclock = new SingleClockDrawer(context, canvas, viewWidth, fontColor, numColor,
                isForPreview);
        singleclock.prepare();
        singleclock.draw();
    }

    /**
     * Lays out slots from mSingleSecondNumberStartX exactly as the dual path does, but always at
     * the fixed single-clock digit size.
     */
    private void drawSingleClockTime(Context context, Canvas canvas, String singleclockTime, boolean isTime4Numbers) {
        // Value for the switch default only; indices 0 to 4 never reach it.
        int start = mSingleSecondNumberStartX - mClockNumberWidth;
        for (int i = 0; i < 5; i++) {
            // Slot 0 is drawn only for four-digit times; slot 2 becomes a colon bitmap inside
            // getNumberBitmap.
            if (isTime4Numbers || i != 0) {
                int numStartX = getSingleClockNumberStartX(start, i,
                        mSingleSecondNumberStartX);
                debugNumberStartX(singleclockTime, numStartX, i);

                Bitmap numBitmap = getNumberBitmap(context, singleclockTime, i, false,
                        SINGLE_NUM_FONT);
                if (numBitmap != null) {
                    canvas.drawBitmap(numBitmap, numStartX, 0.0F, null);
                    debugNumberBitmap(numBitmap);
                }
            }
        }
    }

    /**
     * Maps a slot index to an X position around the second-digit anchor; with number width 30,
     * colon width 10 and anchor 100 the slots start at 70, 100, 130, 140 and 170.
     */
    private int getSingleClockNumberStartX(int start, int i, int baseStart) {
        int numStartX;
        switch (i) {
            case NUMBER_0:
                numStartX = baseStart - mClockNumberWidth;
                break;
            case NUMBER_1:
                numStartX = baseStart;
                break;
            case NUMBER_2:
                numStartX = baseStart + mClockNumberWidth;
                break;
            case NUMBER_3:
                numStartX = baseStart + mClockNumberWidth + mClockColonWidth;
                break;
            case NUMBER_4:
                baseStart += mClockNumberWidth * 2;
                numStartX = baseStart + mClockColonWidth;
                break;
            // Returns the caller's start for indices outside 0 to 4.
            default:
                numStartX = start;
                break;
        }
        return numStartX;
    }

    /**
     * Slot 2 always yields a colon bitmap, whatever character sits at index 2; every other slot
     * reads the character at that index, so the string must have at least five characters.
     */
    private Bitmap getNumberBitmap(Context context, String dualclockTime, int i, boolean isDualClock, int textSize) {
        Bitmap numBitmap;
        if (i != NUMBER_2) {
            String temp = String.valueOf(dualclockTime.charAt(i));
            // A character that does not parse falls back to digit 0 through NUM_0.
            numBitmap = drawNumText(context, LangUtils.parseInt(temp, NUM_0), isDualClock);
        } else {
            // The colon glyph comes from DateUtil for the current locale, so the separator can
            // differ from ':'.
            String text = DateUtil.getTimeFormatColon(context);
            numBitmap = drawColonText(context, text, textSize);
        }
        return numBitmap;
    }

    /**
     * Prepares a paint for date or location text and, as a side effect, recomputes
     * mSingleDateBaseline for whichever text size was passed.
     */
    private void initTextDraw(Context context, Paint textPaint, int textSize, int fontColor) {
        if (context == null || textPaint == null) {
            return;
        }

        // Applies the shared regular typeface before setting the size, so later measureText calls
        // use the same font as drawing.
        CommonUtils.setHarmonyOsTtf(context, textPaint, "sans-serif-regular");
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(fontColor);
        textPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, textSize, mIsForPreview));

        int dist = MultiDpiUtil.dp2ActualPx(context, SING_HORIZONTAL_STYLE4_TIME_HEIGHT);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers text vertically in the 24 dp box: with dist 72, ascent-side top -50 and bottom
        // 14 the baseline is (72 - 14 + 50) / 2 = 54.
        mSingleDateBaseline = (dist - fontMetrics.bottom - fontMetrics.top) / 2;
    }

    /**
     * Sets all digit slot metrics and both time baselines from the paint. Every drawer calls it
     * before computing widths, and the dual resize loops call it again on each text-size step.
     */
    private void initNumDraw(Context context, Paint numPaint, int textSize, boolean isDualClock) {
        if (context == null || numPaint == null) {
            return;
        }

        CommonUtils.setHarmonyOsTtf(context, numPaint, "sans-serif-regular");
        numPaint.setTextAlign(Paint.Align.LEFT);
        numPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, textSize, mIsForPreview));
        // Dual clocks measure a digit width from the paint through TimePainter, while single
        // clocks use the fixed 11 dp plus one pixel, so single layouts do not change width with
        // the font.
        mClockNumberWidth = isDualClock
                ? TimePainter.getClockNumberWidth(numPaint) : MultiDpiUtil.dp2RealDensityPx(context,
                        SING_CLOCK_NUM_WIDTH, mIsForPreview) + 1;

        String colonText = DateUtil.getTimeFormatColon(context);
        // The colon slot follows the same split: the measured colon glyph for dual clocks, fixed 6
        // dp for single clocks.
        mClockColonWidth = isDualClock
                ? (int) numPaint.measureText(colonText)
                : MultiDpiUtil.dp2RealDensityPx(context, SING_CLOCK_COLON_WIDTH, mIsForPreview);

        // Slot height uses the fixed 24 dp regardless of text size, so smaller dual text keeps the
        // same bitmap height.
        mClockNumberHeight = MultiDpiUtil.dp2RealDensityPx(context, SING_HORIZONTAL_STYLE4_TIME_HEIGHT, mIsForPreview);

        mClockNumberTop = 0;
        mClockNumberBottom = mClockNumberHeight;

        Paint.FontMetricsInt fontMetrics = numPaint.getFontMetricsInt();
        // Same centering formula as the date baseline, applied to the digit paint.
        mBaselineForTime = (mClockNumberHeight - fontMetrics.bottom - fontMetrics.top) / 2;
        // Location text is raised 3 px above the digit baseline.
        mBaselineForText = mBaselineForTime - 3;

        // Set here, so any code that branches on mIsMirrorLanguage must run after this method.
        mIsMirrorLanguage = UiUtils.isRTL(context);
    }

    /**
     * drawColonText.
     *
     * @param context the context
     * @param colonText colon Text
     * @return the result
     */
    private Bitmap drawColonText(Context context, String colonText, int textSize) {
        // Returns null until initNumDraw has produced positive slot sizes; callers skip drawing a
        // null bitmap.
        if (!isWidthHeightValid()) {
            return null;
        }

        final Paint colonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CommonUtils.setHarmonyOsTtf(context, colonPaint, "sans-serif-regular");
        colonPaint.setColor(mNumColor);
        colonPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, textSize, mIsForPreview));

        // The glyph is centered horizontally inside the colon slot: a 10 px slot and a 6 px glyph
        // give x = 5 - 3 = 2.
        int textWidth = (int) colonPaint.measureText(colonText);
        Paint.FontMetricsInt fontMetrics = colonPaint.getFontMetricsInt();
        int lineOffsetX = mClockColonWidth / NUMBER_2 - textWidth / NUMBER_2;
        // Vertical centering: slot height 72 with top -50 and bottom 14 gives 36 - (-36 / 2) = 54.
        int lineOffsetY = mClockNumberHeight / NUMBER_2 - (fontMetrics.bottom + fontMetrics.top) / NUMBER_2;
        HwLog.debug(TAG, "drawColonText:sClockColonWidth:" + mClockColonWidth + ", textWidth:" + textWidth);
        // Sized to the colon slot, not the glyph, so neighbouring digit bitmaps butt against it
        // without overlap.
        final Bitmap colonBitmap = Bitmap.createBitmap(mClockColonWidth, mClockNumberHeight, Bitmap.Config.ARGB_8888);
        final Canvas colonCanvas = new Canvas(colonBitmap);
        colonCanvas.drawText(colonText, lineOffsetX, lineOffsetY, colonPaint);
        return colonBitmap;
    }

    /**
     * Both metrics must be positive before any slot bitmap is created; creating a zero-size bitmap
     * would throw.
     */
    private boolean isWidthHeightValid() {
        return mClockNumberWidth > 0 && mClockNumberHeight > 0;
    }

    /**
     * drawNumText.
     *
     * @param context the context
     * @param num Number
     * @param isDualClock the is isDualClock
     * @return the result
     */
    public Bitmap drawNumText(Context context, int num, boolean isDualClock) {
        // Returns null until initNumDraw has set positive slot sizes.
        if (!isWidthHeightValid()) {
            return null;
        }

        // One bitmap per digit per call, sized to the slot so all digits share the same cell.
        final Bitmap numBitmap = Bitmap.createBitmap(mClockNumberWidth, mClockNumberHeight, Bitmap.Config.ARGB_8888);
        final Canvas numCanvas = new Canvas(numBitmap);
        final Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dual digits are four sizes above mDualTextSize; single digits use 20 dp.
        int textSize = isDualClock ? mDualTextSize + 4 : 20;
        CommonUtils.setHarmonyOsTtf(context, numPaint, "sans-serif-regular");
        numPaint.setColor(mNumColor);
        numPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, textSize, mIsForPreview));

        // Localized digits are used only when UiUtils.useLocalizedNum is true. Otherwise an
        // English NumberFormat instance is used, which gives Western digits.
        NumberFormat numberFormat = UiUtils.useLocalizedNum() ? NumberFormat.getInstance(Locale.getDefault())
                : NumberFormat.getInstance(Locale.ENGLISH);
        String textNum = numberFormat.format(num);
        // Centers the formatted glyph in the slot: a 30 px slot with an 18 px glyph gives x = 15 -
        // 9 = 6.
        int textWidth = (int) numPaint.measureText(textNum);
        Paint.FontMetricsInt fontMetrics = numPaint.getFontMetricsInt();
        // get x coordinate
        int lineOffsetX = mClockNumberWidth / NUMBER_2 - textWidth / NUMBER_2;
        // get y coordinate
        int lineOffsetY = mClockNumberHeight / NUMBER_2 - (fontMetrics.bottom + fontMetrics.top) / NUMBER_2;
        HwLog.debug(TAG, "drawNumText:number:" + num + ", textWidth:" + textWidth);
        numCanvas.drawText(textNum, lineOffsetX, lineOffsetY, numPaint);
        return numBitmap;
    }

    /**
     * drawTransparentNumText.
     *
     * @return the result
     */
    public Bitmap drawTransparentNumText() {
        // A blank bitmap the size of one digit slot, or null while the slot metrics are unset.
        if (!isWidthHeightValid()) {
            return null;
        }

        final Bitmap numBitmap = Bitmap.createBitmap(mClockNumberWidth, mClockNumberHeight, Bitmap.Config.ARGB_8888);
        // Bitmap and canvas both get DESIRED_DPI so the placeholder scales like the pattern
        // bitmaps.
        numBitmap.setDensity(DESIRED_DPI);
        final Canvas numCanvas = new Canvas(numBitmap);
        numCanvas.setDensity(DESIRED_DPI);
        numCanvas.drawColor(Color.TRANSPARENT);
        return numBitmap;
    }

    /**
     * get numText height.
     *
     * @return height
     */
    public int getClockNumberHeight() {
        return mClockNumberHeight;
    }

    /**
     * get numText width.
     *
     * @return width
     */
    public int getClockNumberWidth() {
        return mClockNumberWidth;
    }

    /**
     * Number Rect.
     *
     * @param isDualClock isDualClock
     * @param isHomeClock is home
     *
     * @return Rect
     */
    public Rect[] getClockNumberRectNew(boolean isDualClock, boolean isHomeClock) {
        // Five entries are allocated, but both branches fill only indices 0 to 3: the four digit
        // cells, in screen coordinates.
        Rect[] rects = new Rect[5];
        // Tablets measure against the crop-aligned base bitmap width; other devices use the
        // default screen width.
        int defaultWidth = TabletUtils.isTabletProduct()
                ? ScreenParaUtils.getBaseBitmapCropAlignWidth() : ScreenParaUtils.getTheDefaultWidth();
        int homeInitX = mDualHomeSecondNumberStartX;
        int currentInitX = mDualCurrentSecondNumberStartX;
        boolean isFullFoldableScreen = ScreenParaUtils.isFullFoldableScreen();
        // Full-fold layouts are mirrored, so home and current anchors swap before the side is
        // chosen.
        if (isFullFoldableScreen && isDualClock) {
            // The full-fold screen is mirrored.
            homeInitX = mDualCurrentSecondNumberStartX;
            currentInitX = mDualHomeSecondNumberStartX;
        }

        // The anchor is the second-digit X stored by the last draw, so this method depends on a
        // draw having run with the same view width.
        int beginStartX = !isDualClock ? mSingleSecondNumberStartX : homeInitX;
        if (isDualClock && !isHomeClock) {
            beginStartX = currentInitX;
        }

        // Moves the anchor from view coordinates to default-width coordinates: a 1080 px default
        // width with a 1000 px view adds 40 px.
        beginStartX += (defaultWidth - mViewWidth) / 2;
        // Full-fold rects mirror X around the default width and shift Y by the base translation,
        // even though the local is named offsetX.
        if (isFullFoldableScreen) {
            int offsetX = getBaseTranslationPx();
            // Example with width 1080, anchor 300, number width 30 and colon 10: the cells run 680
            // to 710, 710 to 740, 750 to 780 and 780 to 810, with the colon gap at 740 to 750.
            int digitStartX = defaultWidth - beginStartX - mClockNumberWidth * 3 - mClockColonWidth;
            rects[0] = new Rect(digitStartX, mClockNumberTop + offsetX,
                    digitStartX + mClockNumberWidth, mClockNumberBottom + offsetX);
            digitStartX = defaultWidth - beginStartX - mClockNumberWidth * 2 - mClockColonWidth;
            rects[1] = new Rect(digitStartX, mClockNumberTop + offsetX,
                    digitStartX + mClockNumberWidth, mClockNumberBottom + offsetX);
            digitStartX = defaultWidth - beginStartX;
            rects[2] = new Rect(digitStartX - mClockNumberWidth, mClockNumberTop + offsetX,
                    digitStartX, mClockNumberBottom + offsetX);
            rects[3] = new Rect(digitStartX, mClockNumberTop + offsetX,
                    digitStartX + mClockNumberWidth, mClockNumberBottom + offsetX);
            HwLog.info(TAG, "getClockNumberRectNew offsetX:" + offsetX + " mClockColonWidth:" + mClockColonWidth);
        } else {
            // Non-fold cells with anchor 100, number width 30 and colon 10: 70 to 100, 100 to 130,
            // 140 to 170 and 170 to 200, all shifted down by the base translation.
            int offsetY = getBaseTranslationPx();
            rects[0] = new Rect(beginStartX - mClockNumberWidth, mClockNumberTop + offsetY,
                    beginStartX, mClockNumberBottom + offsetY);
            rects[1] = new Rect(beginStartX, mClockNumberTop + offsetY,
                    beginStartX + mClockNumberWidth, mClockNumberBottom + offsetY);
            rects[2] = new Rect(beginStartX + mClockNumberWidth + mClockColonWidth, mClockNumberTop + offsetY,
                    beginStartX + mClockNumberWidth * 2 + mClockColonWidth, mClockNumberBottom + offsetY);
            rects[3] = new Rect(beginStartX + mClockNumberWidth * 2 + mClockColonWidth, mClockNumberTop + offsetY,
                    beginStartX + mClockNumberWidth * 3 + mClockColonWidth, mClockNumberBottom + offsetY);
        }
        HwLog.error(TAG, "getClockNumberRectNew:" + rects[0] + rects[1] + rects[NUMBER_2] + rects[3]);
        return rects;
    }


    /**
     * Digital move range.
     *
     * @param isDualClock is is dual clock
     * @return Rect
     */
    public Rect getMoveRangeRect(boolean isDualClock, ConfigManager configManager) {
        // MoveRangeParam does the work; its three values are packed into one Rect below rather
        // than returned as a real rectangle.
        MoveRangeParam param = new MoveRangeParam(configManager).invoke(isDualClock);
        int minUpMoveRange = param.getMinBaseMoveRange();
        int minDownMoveRange = param.getMinPatternMoveRange();
        int maxDownMoveRange = param.getMaxPatternMoveRange();

        // move step
        int step = STEP_MOVE_PX;
        HwLog.info(TAG, "getMoveRangeRect minB=" + minUpMoveRange + " minP=" + minDownMoveRange
                + " maxP=" + maxDownMoveRange + " step=" + step + " base=" + getBaseTranslationPx());
        // Packed as left = minimum base top, top = minimum pattern top, right = maximum pattern
        // top and bottom = step; callers must read the fields by these meanings.
        return new Rect(minUpMoveRange, minDownMoveRange, maxDownMoveRange, step);
    }

    /**
     * get initial base area top.
     *
     * @return initial base area top
     */
    public int getInitBaseTop() {
        // set position for first time
        int tempBaseTop = getBaseTop();
        // The chosen theme decides the first base position: pattern height plus 16 dp below it, or
        // a flat 264 dp for animated themes when reconstruction is supported.
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());

        // Example at density 3 with base top 200: 200 + 744 + 48 = 992 px before translation.
        int top = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP) + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP);
        if (CommonUtils.isSupportReconstruction() && info.getAnimationable()) {
            top = tempBaseTop + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP_ONLINE_ONE);
        }
        // Converts to the translated coordinate space and adds the capsule correction from
        // CapsuleAdjustmentUtils for single clocks without a date.
        top = top - getBaseTranslationPx() + CapsuleAdjustmentUtils.adjustForSingleNoDate();
        // Tablets add a theme-dependent offset from TabletUtils last, after the translation.
        if (TabletUtils.isTabletProduct()) {
            top += TabletUtils.getOnlineInitOffsetTop(info, GlobalContext.getContext());
        }
        return top;
    }

    /**
     * Starry sky move range rect.
     *
     * @return Rect
     */
    public Rect getStarrySkyMoveRangeRect() {
        // Starry-sky range: the pattern may sit anywhere from the content top to one pattern
        // height below it, and the base must stay below the lowest pattern plus 16 dp.
        int tempBaseTop = getBaseTop();
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());

        // Example at density 3 with base top 200: minimum base 200 + 744 + 48 = 992, pattern range
        // 200 to 944.
        int minBaseMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP) + MultiDpiUtil.dp2Px(
                MIN_BASE_MOVE_RANGE_DP);
        int minPatternMoveRange = tempBaseTop;
        int maxPatternMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
        if (CommonUtils.isSupportReconstruction() && info.getAnimationable()) {
            minBaseMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP_ONLINE_ONE);
            maxPatternMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
        }
        // Only the base limit is translated; the pattern limits stay in screen coordinates.
        minBaseMoveRange = minBaseMoveRange - getBaseTranslationPx();
        // move step
        int stepMove = STEP_MOVE_PX;
        HwLog.info(TAG, "getStarrySkyMoveRangeRect minB=" + minBaseMoveRange + " minP=" + minPatternMoveRange
                + " maxP=" + maxPatternMoveRange + " step=" + stepMove);
        // Packed the same way as getMoveRangeRect: left, top and right carry the three limits,
        // bottom the step.
        return new Rect(minBaseMoveRange, minPatternMoveRange, maxPatternMoveRange, stepMove);
    }

    /**
     * Interact move range rect.
     *
     * @return Rect
     */
    public Rect getInteractMoveRangeRect() {
        // Interact patterns keep a 33 dp margin above and below the 181 dp image, which widens
        // both the pattern range and the base limit.
        int tempBaseTop = getBaseTop();

        // In dp with base top 0: 181 + 2 × 33 + 16 = 263 dp for the lowest base, before the
        // translation is subtracted.
        int minBaseMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_INTERACT_HEIGHT_DP)
                + MultiDpiUtil.dp2Px(PATTERN_INTERACT_MOVE_LIMIT) * VERTICAL_MARGIN_COUNT
                + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP);
        // The pattern cannot rise above one margin below the content top, here 33 dp.
        int minPatternMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_INTERACT_MOVE_LIMIT);
        // Highest pattern top: 33 + 181 + 66 = 280 dp with base top 0.
        int maxPatternMoveRange = minPatternMoveRange + MultiDpiUtil.dp2Px(PATTERN_INTERACT_HEIGHT_DP)
                + MultiDpiUtil.dp2Px(PATTERN_INTERACT_MOVE_LIMIT) * VERTICAL_MARGIN_COUNT;
        // Only the base limit moves into the translated space, as in the other range methods.
        minBaseMoveRange = minBaseMoveRange - getBaseTranslationPx();
        // move step
        int stepMove = STEP_MOVE_PX;
        HwLog.info(TAG, "getInteractMoveRangeRect minB=" + minBaseMoveRange + " minP=" + minPatternMoveRange
                + " maxP=" + maxPatternMoveRange + " step=" + stepMove);
        return new Rect(minBaseMoveRange, minPatternMoveRange, maxPatternMoveRange, stepMove);
    }

    /**
     * Art move range rect.
     *
     * @return Rect
     */
    public Rect getArtMoveRangeRect(ConfigManager configManager) {
        // A null ConfigManager yields an all-zero Rect, so getArtBackgroundPositionRect then
        // places the art at top 0.
        if (configManager == null) {
            HwLog.error(TAG, "getArtMoveRangeRect null configuration");
            return new Rect();
        }
        Rect viewRect = configManager.getBaseViewRect();
        // A stored base view rect gives the upper limit; otherwise the date item top from
        // ThemeParserUtils stands in.
        int minUpMoveRange = CommonUtils.isValidRect(viewRect)
                ? viewRect.top : ThemeParserUtils.getDateItemTop();
        int tempBaseTop = getBaseTop();
        // Converts the stored top into screen coordinates by adding the content top and removing
        // the base translation.
        minUpMoveRange = minUpMoveRange + (tempBaseTop - getBaseTranslationPx());
        int minDownMoveRange = tempBaseTop;
        int maxDownMoveRange = minDownMoveRange + MultiDpiUtil.dp2Px(ART_BASE_MOVE_RANG_DP);

        // A negative upper limit would place the base off screen, so all three limits shift down
        // until it sits at LIMIT_MARGIN: -20 with a 27 px margin moves everything by 47.
        if (minUpMoveRange < 0) {
            int moveUnit = LIMIT_MARGIN - minUpMoveRange;
            minUpMoveRange += moveUnit;
            minDownMoveRange += moveUnit;
            maxDownMoveRange += moveUnit;
        }
        // Overflow of the base bottom at the lowest pattern position: upper limit 300, base height
        // 600, range 600 and screen 1400 give 100 px.
        int maxDownMoveRangeOffset = minUpMoveRange + BASE_AREA_HEIGHT_PX + maxDownMoveRange -
                minDownMoveRange - ScreenParaUtils.getRealScreenHeight();
        // The lower pattern limit shrinks by the overflow plus one margin, 127 px in the example
        // above.
        if (maxDownMoveRangeOffset > 0) {
            maxDownMoveRange = maxDownMoveRange - (maxDownMoveRangeOffset + LIMIT_MARGIN);
        }

        return new Rect(minUpMoveRange, minDownMoveRange, maxDownMoveRange, STEP_MOVE_PX);
    }

    /**
     * get initial background image position rect.
     *
     * @param context the context
     * @return Rect
     */
    public Rect getBackgroundPositionRect(Context context, ConfigManager configManager) {
        // Returns an empty Rect when either argument is null rather than throwing.
        if (context == null || configManager == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }

        // HorizontalBgRect computes the untransformed bounds from the theme and the stored config.
        HorizontalBgRect bgRect = new HorizontalBgRect(context, configManager).invoke();
        int left = bgRect.getLeft();
        int right = bgRect.getRight();
        int top = bgRect.getTop();
        int bottom = bgRect.getBottom();

        HwLog.info(TAG, "getBackgroundPositionRect() left: " + left + " right: " + right
                + " top: " + top + " bottom:" + bottom);
        // Fold state picks the transform: half-fold has its own mapping, rotation-capable
        // full-fold screens use RotationControl, and the rest swap the X and Y axes.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            // The full-fold screen is mirrored.
            if (HalfFoldUtil.isHalfFoldState()) {
                return HalfFoldControl.transferHalfPatternRect(new Rect(left, top, right, bottom));
            } else {
                // Without rotation support the rect is transposed, left becoming top and top
                // becoming left, because the full-fold screen is mirrored.
                return RotationControl.isSupportRotation() ?
                        RotationControl.transferPatternRect(new Rect(left, top, right, bottom)) :
                        new Rect(top, left, bottom, right);
            }
        } else if (TabletUtils.isTabletProduct()) {
            // Tablets convert the phone-style rect through TabletUtils.
            return TabletUtils.transferPatternRect(new Rect(left, top, right, bottom));
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * StarrySkyBackgroundPositionRect.
     *
     * @param context the context
     * @return Rect
     */
    public Rect getStarrySkyBackgroundPositionRect(Context context, ConfigManager configManager) {
        if (context == null || configManager == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        // Centers the 360 dp pattern when the screen is wider, for example 1200 px with a 1080 px
        // pattern gives left 60 and right 1140; narrower screens use the full width.
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        int left = 0;
        int right = defaultWidth;
        // the bmp is bigger than pattern view
        left = defaultWidth > PATTERN_WIDTH_PX ? (defaultWidth - PATTERN_WIDTH_PX) / NUMBER_2 : left;
        // Same width test as the line above, so left and right always describe either the centered
        // pattern or the whole screen.
        right = defaultWidth > PATTERN_WIDTH_PX ? PATTERN_WIDTH_PX + left : right;
        // get the top of the base
        int tempBaseTop = getBaseTop();

        // The pattern starts at the content top and spans one 248 dp pattern height.
        int top = tempBaseTop;
        int bottom = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
        // Animated themes under reconstruction are centered at the 270 dp online width instead;
        // the bottom stays one pattern height below the top.
        if (CommonUtils.isSupportReconstruction() && info.getAnimationable()) {
            left = (defaultWidth - DYNAMIC_PATTERN_WIDTH_PX_ONLINE_ONE) / NUMBER_2;
            right = left + DYNAMIC_PATTERN_WIDTH_PX_ONLINE_ONE;
            bottom = top + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
        }
        // The stored left and top are the unrotated values, written even when the returned rect is
        // swapped.
        ContentResolver resolver = context.getContentResolver();
        // save the left of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_X, left);
        // save the top of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_Y, top);
        HwLog.info(TAG, "getStarrySkyBackgroundPositionRect left=" + left + " right=" + right + " top=" + top
                + " bottom=" + bottom);
        // Rotating screens get the rect transposed, with X and Y exchanged.
        return ScreenParaUtils.isRotationScreen()
                ? new Rect(top, left, bottom, right) : new Rect(left, top, right, bottom);
    }

    /**
     * InteractBackgroundPositionRect.
     *
     * @param context the context
     * @return Rect
     */
    public Rect getInteractBackgroundPositionRect(Context context, ConfigManager configManager) {
        // Returns an empty Rect for null arguments without writing any setting.
        if (context == null || configManager == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        int left = 0;
        int right = defaultWidth;
        // the bmp is bigger than pattern view
        left = defaultWidth > PATTERN_INTERACT_WIDTH_PX ? (defaultWidth - PATTERN_INTERACT_WIDTH_PX) / NUMBER_2 : left;
        right = defaultWidth > PATTERN_INTERACT_WIDTH_PX ? PATTERN_INTERACT_WIDTH_PX + left : right;
        // get the top of the base
        int tempBaseTop = getBaseTop();

        // The image sits one interact margin below the content top and spans 181 dp.
        int top = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_INTERACT_MOVE_LIMIT);
        int bottom = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_INTERACT_HEIGHT_DP)
                + MultiDpiUtil.dp2Px(PATTERN_INTERACT_MOVE_LIMIT);
        ContentResolver resolver = context.getContentResolver();
        // save the left of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_X, left);
        // save the top of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_Y, top);
        HwLog.info(TAG, "getInteractBackgroundPositionRect left=" + left + " right=" + right + " top=" + top
                + " bottom=" + bottom);
        // Tablets skip the rotation swap and go through TabletUtils instead.
        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.transferPatternRect(new Rect(left, top, right, bottom));
        }
        // Non-tablet rotating screens transpose the rect as in the starry-sky variant.
        return ScreenParaUtils.isRotationScreen()
                ? new Rect(top, left, bottom, right) : new Rect(left, top, right, bottom);
    }

    /**
     * Parses and limits the interact layer offsets.
     *
     * @param offsetParam the offset values
     * @return offsets
     */
    public static int[] checkBgOffset(String[] offsetParam) {
        // Defaults to eight zeros, returned unchanged when the input is null, has any length other
        // than 8 or holds a non-integer.
        int[] offsets = {0, 0, 0, 0, 0, 0, 0, 0};
        if (offsetParam != null && offsetParam.length == 8) {
            try {
                // Parsing finishes before the assignment, so a bad entry leaves the zero array in
                // place instead of a half-filled one.
                offsets = Arrays.stream(offsetParam).mapToInt(offset -> Integer.parseInt(offset))
                        .toArray();
                // The largest magnitude decides the scale, so all offsets shrink by one shared
                // factor and keep their proportions.
                int maxOffset = Arrays.stream(offsets).map(offset -> Math.abs(offset)).max().getAsInt();
                // Half the free width beside the interact pattern: a 1080 px screen and an 880 px
                // pattern allow 100 px.
                int maxLimit = (ScreenParaUtils.getTheDefaultWidth() - PATTERN_INTERACT_WIDTH_PX) / NUMBER_2;
                // No scaling when the pattern fills the screen (limit 0 or less) or when every
                // offset already fits.
                if (maxLimit > 0 && maxOffset > maxLimit) {
                    float ratio = (float) maxLimit / maxOffset;
                    for (int i = 0; i < offsets.length; i++) {
                        // Example with limit 100 and largest offset 200: ratio 0.5 turns 150 into
                        // 75 and -37 into -18, since the int cast truncates toward zero.
                        offsets[i] = (int) (offsets[i] * ratio);
                    }
                }
            } catch (NumberFormatException e) {
                // Logged only; the method still returns the zero array.
                HwLog.error(TAG, " checkBgOffset " + "NumberFormatException");
            }
        }
        return offsets;
    }

    /**
     * StarrySkyBackgroundPositionRect.
     *
     * @param context the context
     * @return Rect
     */
    public Rect getStarrySkyBackgroundPositionRectForFullFold(Context context, ConfigManager configManager) {
        if (context == null || configManager == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        // Fold-rotation products replace the screen width with the aligned pattern width on the
        // full-fold screen and the fixed value 1160 otherwise.
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        boolean isRotationProduct = CommonUtils.isFoldRotationProduct();
        if (isRotationProduct) {
            defaultWidth = ScreenParaUtils.isFullFoldableScreen()
                    ? PATTERN_WIDTH_PX : 1160;
        }
        int left = 0;
        int right = defaultWidth;
        // On the full-fold screen the origin shifts by half the fold offset reported by
        // ScreenParaUtils.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            left = ScreenParaUtils.getFoldFullScreenOffset() / NUMBER_2;
            right = left + defaultWidth;
        }
        // A width larger than the pattern re-centers it, replacing the fold-offset origin set just
        // above.
        if (defaultWidth > PATTERN_WIDTH_PX) {
            // Online pattern parsing width adaptation
            left = (defaultWidth - PATTERN_WIDTH_PX) / NUMBER_2;
            right = left + PATTERN_WIDTH_PX;
        }
        // get the top of the base
        int tempBaseTop = getBaseTop();

        int top = tempBaseTop;
        int bottom = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
        // Rotation products align the pattern height with getAlignWidth, so the bottom may differ
        // slightly from the plain dp conversion.
        if (isRotationProduct) {
            bottom = tempBaseTop + MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP));
        }
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
        // Animated themes center the 270 dp online pattern, measured against the full fold width
        // on full-fold screens.
        if (CommonUtils.isSupportReconstruction() && info.getAnimationable()) {
            if (ScreenParaUtils.isFullFoldableScreen()) {
                left = (ScreenParaUtils.getFoldFullScreenWidth() - DYNAMIC_PATTERN_WIDTH_PX_ONLINE_ONE) / NUMBER_2;
            } else {
                left = (defaultWidth - DYNAMIC_PATTERN_WIDTH_PX_ONLINE_ONE) / NUMBER_2;
            }
            right = left + DYNAMIC_PATTERN_WIDTH_PX_ONLINE_ONE;
            bottom = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
            if (isRotationProduct) {
                bottom = tempBaseTop + MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP));
            }
        }
        // Secure settings receive the untransformed left and top before any fold transform.
        ContentResolver resolver = context.getContentResolver();
        // save the left of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_X, left);
        // save the top of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_Y, top);
        HwLog.info(TAG, "getStarrySkyBackgroundPositionRect left=" + left + " right=" + right + " top=" + top
                + " bottom=" + bottom);
        // Full-fold results go through the same half-fold, rotation or transpose choice as
        // getBackgroundPositionRect; other screens get the plain rect.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            // The full-fold screen is mirrored.
            if (HalfFoldUtil.isHalfFoldState()) {
                return HalfFoldControl.transferHalfPatternRect(new Rect(left, top, right, bottom));
            } else {
                return RotationControl.isSupportRotation() ?
                        RotationControl.transferPatternRect(new Rect(left, top, right, bottom)) :
                        new Rect(top, left, bottom, right);
            }
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * InteractBackgroundPositionRect.
     *
     * @param context the context
     * @return Rect
     */
    public Rect getInteractBackgroundPositionRectForFullFold(Context context, ConfigManager configManager) {
        if (context == null || configManager == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        // Width centering starts from the default width and is replaced by the full fold width on
        // full-fold screens.
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        int left = 0;
        int right = defaultWidth;
        // the bmp is bigger than pattern view
        left = defaultWidth > PATTERN_INTERACT_WIDTH_PX ? (defaultWidth - PATTERN_INTERACT_WIDTH_PX) / NUMBER_2 : left;
        right = defaultWidth > PATTERN_INTERACT_WIDTH_PX ? PATTERN_INTERACT_WIDTH_PX + left : right;
        // get the top of the base
        int tempBaseTop = getBaseTop();

        // Top sits one interact margin below the content top; the bottom is one interact height
        // below that.
        int top = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_INTERACT_MOVE_LIMIT);
        int bottom = top + MultiDpiUtil.dp2Px(PATTERN_INTERACT_HEIGHT_DP);
        // Full-fold screens recenter on the fold width and align the height before the mirrored
        // transform.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            left = (ScreenParaUtils.getFoldFullScreenWidth() - PATTERN_INTERACT_WIDTH_PX) / NUMBER_2;
            right = left + PATTERN_INTERACT_WIDTH_PX;
            bottom = top + MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_INTERACT_HEIGHT_DP));
        }
        ContentResolver resolver = context.getContentResolver();
        // save the left of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_X, left);
        // save the top of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_Y, top);
        HwLog.info(TAG, "getInteractBackgroundPositionRect left=" + left + " right=" + right + " top=" + top
                + " bottom=" + bottom);
        // The transform choice matches the other full-fold variants.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            // The full-fold screen is mirrored.
            if (HalfFoldUtil.isHalfFoldState()) {
                return HalfFoldControl.transferHalfPatternRect(new Rect(left, top, right, bottom));
            } else {
                return RotationControl.isSupportRotation() ?
                        RotationControl.transferPatternRect(new Rect(left, top, right, bottom)) :
                        new Rect(top, left, bottom, right);
            }
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * StarrySkyBackgroundPositionRect.
     *
     * @param context the context
     * @return Rect
     */
    public Rect getStarrySkyBackgroundPositionRectForTablet(Context context, ConfigManager configManager) {
        if (context == null || configManager == null) {
            HwLog.error(TAG, "null context or configuration");
            return new Rect();
        }
        // Tablet variant: centers the 428 dp pattern, 296 dp tall, within the default width.
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        int left = 0;
        int right = defaultWidth;
        // the bmp is bigger than pattern view
        left = defaultWidth > PATTERN_WIDTH_PX_TABLET ? (defaultWidth - PATTERN_WIDTH_PX_TABLET) / NUMBER_2 : left;
        right = defaultWidth > PATTERN_WIDTH_PX_TABLET ? PATTERN_WIDTH_PX_TABLET + left : right;
        // get the top of the base
        int tempBaseTop = getBaseTop();

        int top = tempBaseTop;
        int bottom = tempBaseTop + PATTERN_HEIGHT_PX_TABLET;
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
        // Animated themes under reconstruction use the 320 × 296 dp dynamic size instead.
        if (CommonUtils.isSupportReconstruction() && info.getAnimationable()) {
            left = (defaultWidth - DYNAMIC_PATTERN_WIDTH_PX_TABLET) / NUMBER_2;
            right = left + DYNAMIC_PATTERN_WIDTH_PX_TABLET;
            bottom = top + DYNAMIC_PATTERN_HEIGHT_PX_TABLET;
        }

        // Online clock themes of type 16 with a super wallpaper override both previous sizes with
        // the online tablet sizes chosen by animation state.
        if (CommonUtils.isSuperWallPaper(context) && "onlineClock".equals(info.getStyleName())
                && info.getType() == 16) {
            // Online pattern parsing width adaptation
            left = (defaultWidth - getPatternWidth(info)) / NUMBER_2;
            right = left + getPatternWidth(info);
            bottom = tempBaseTop + getPatternHeight(info);
        }

        // Both tablet values are saved before TabletUtils transforms the rect.
        ContentResolver resolver = context.getContentResolver();
        // save the left of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_X, left);
        // save the top of the background
        Settings.Secure.putInt(resolver, BG_INIT_PICTURE_POSITION_Y, top);
        HwLog.info(TAG, "getStarrySkyBackgroundPositionRectForTablet left=" + left + " right=" + right + " top="
                + top + " bottom=" + bottom);
        // Every tablet result passes through TabletUtils, with no fold or rotation branch.
        return TabletUtils.transferPatternRect(new Rect(left, top, right, bottom));
    }

    /**
     * 320 dp for animated online themes, 360 dp otherwise, both pre-aligned.
     */
    private int getPatternWidth(HwThemeInfo info) {
        return info.getAnimationable()
                ? DYNAMIC_PATTERN_WIDTH_PX_ONLINE_TABLET : PATTERN_WIDTH_PX_ONLINE_TABLET;
    }

    /**
     * 296 dp for animated online themes, 248 dp otherwise.
     */
    private int getPatternHeight(HwThemeInfo info) {
        return info.getAnimationable()
                ? DYNAMIC_PATTERN_HEIGHT_PX_ONLINE__TABLET : PATTERN_HEIGHT_PX_ONLINE__TABLET;
    }

    /**
     * ArtBackgroundPositionRect.
     *
     * @return Rect
     */
    public Rect getArtBackgroundPositionRect(ConfigManager configManager) {
        // Centers the art-signature width; the top comes from the art move range so the picture
        // starts at the lowest allowed pattern top.
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        int left = 0;
        int right = defaultWidth;
        // the bmp is bigger than pattern view
        left = defaultWidth > PATTERN_WIDTH_PX2 ? (defaultWidth - PATTERN_WIDTH_PX2) / NUMBER_2 : left;
        right = defaultWidth > PATTERN_WIDTH_PX2 ? PATTERN_WIDTH_PX2 + left : right;
        // Only moveRect.top is used, which is the minimum pattern position after the screen-top
        // clamp.
        Rect moveRect = getArtMoveRangeRect(configManager);
        int top = moveRect.top;
        int bottom = top + PATTERN_HEIGHT_PX2;
        // Full-fold screens recenter on the fold width and build a transposed rect whose sides are
        // rounded by CommonUtils.formatFixLength.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            left = (ScreenParaUtils.getFoldFullScreenWidth() - PATTERN_WIDTH_PX2) / NUMBER_2;
            right = left + PATTERN_WIDTH_PX2;
            Rect result = new Rect(top, left, top + CommonUtils.formatFixLength(bottom - top),
                    left + CommonUtils.formatFixLength(right - left));
            // Rotation-capable full-fold screens replace the transposed rect with the half-fold or
            // rotation transform of the unrotated one.
            if (RotationControl.isSupportRotation()) {
                // The full-fold screen is mirrored.
                if (HalfFoldUtil.isHalfFoldState()) {
                    result = HalfFoldControl.transferHalfPatternRect(new Rect(left, top, right, bottom));
                } else {
                    result = RotationControl.transferPatternRect(new Rect(left, top, right, bottom));
                }
            }
            HwLog.info(TAG, "getArtBackgroundPositionRect rect:" + result);
            return result;
        } else if (TabletUtils.isTabletProduct()) {
            return TabletUtils.transferPatternRect(new Rect(left, top, right, bottom));
        }
        Rect result = new Rect(left, top, right, bottom);
        HwLog.info(TAG, "getArtBackgroundPositionRect rect:" + result);
        return result;
    }

    /**
     * User custom style move range rect.
     *
     * @return Rect
     */
    public Rect getUserCustomBgMoveRangeRect(int patternType, ConfigManager configManager) {
        // A null ConfigManager yields an all-zero Rect.
        if (configManager == null) {
            HwLog.error(TAG, "getUserCustomBgMoveRangeRect null configuration");
            return new Rect();
        }
        Rect viewRect = configManager.getBaseViewRect();
        // Stored rects win; otherwise 284 dp for the base and 80 dp for the background top are the
        // defaults.
        int minUpMoveRange = CommonUtils.isValidRect(viewRect)
                ? viewRect.top : MultiDpiUtil.dp2Px(USER_CUSTOM_BG_MIN_BASE_MOVE_RANGE_DP);
        Rect viewBgRect = configManager.getBgViewRect();
        int minDownMoveRange = CommonUtils.isValidRect(viewBgRect)
                ? viewBgRect.top : MultiDpiUtil.dp2Px(USER_CUSTOM_BG_TOP_INIT_POS_DP);
        // The background can move down by one 204 dp background height.
        int maxDownMoveRange = minDownMoveRange + MultiDpiUtil.dp2Px(USER_CUSTOM_BG_HEIGHT_DP);

        Context context = GlobalContext.getContext();
        // The animation flag comes from the theme shared preferences and defaults to false, not
        // from HwThemeInfo.
        boolean isAnimationable = AodPreferenceManager.getInstance(context).getThemeSharePreferences(context).
                getBoolean("is_animationable", false);
        // Animated backgrounds under reconstruction narrow the range to the dynamic height, 170 dp
        // when DiyUtils reports an updated size and 160 dp otherwise on phones.
        if (isAnimationable && CommonUtils.isSupportReconstruction()) {
            maxDownMoveRange = minDownMoveRange + MultiDpiUtil.dp2Px(DiyUtils.isDiySizeUpdated(context)
                    ? DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW : DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
        }
        // Tablets subtract their own custom translation; other devices use getBaseTranslationPx.
        minUpMoveRange = minUpMoveRange - (TabletUtils.isTabletProduct()
                ? TABLET_CUSTOM_BASE_TRANS_PX : getBaseTranslationPx());
        // Pattern type 191 without the AP solution moves both pattern limits down by 5 dp.
        if (patternType == 191 && !ApSolutionUtil.isSupportApSolution()) {
            // long take signature bg move range offset 5dp
            minDownMoveRange = minDownMoveRange + LONG_TAKE_PATTERN_OFFSET;
            maxDownMoveRange = maxDownMoveRange + LONG_TAKE_PATTERN_OFFSET;
        }
        return new Rect(minUpMoveRange, minDownMoveRange, maxDownMoveRange, STEP_MOVE_PX);
    }

    /**
     * adjust position if notification is shown.
     */
    public static int adjustLoc(int patternType) {
        // Uses the virtual display context when the AP solution is off and that context exists;
        // otherwise the application context stays.
        Context context = GlobalContext.getContext();
        if (!ApSolutionUtil.isSupportApSolution()) {
            Optional<Context> virtualContext =
                    AodDisplayManager.getInstance(context).getVirtualContext();
            if (virtualContext.isPresent()) {
                context = virtualContext.get();
            }
        }
        // Guard for an absent context; the adjustment is then 0.
        if (context == null) {
            return 0;
        }
        boolean isThemeShowBatteryNtf = AodThemeManager.getInstance(context).getThemeShowBatteryAndNtf();
        // Adjusts only when the theme shows battery and notifications and the pattern type is one
        // of 12, 13, 153, 173 or 193.
        boolean isSupportAdjust = isThemeShowBatteryNtf
                && (patternType == 12 || patternType == 13 || patternType == 153
                || patternType == 173 || patternType == 193);
        // The adjustment equals one notification icon size plus its top padding, so the background
        // moves below the notification row.
        int adjustValue = isSupportAdjust ? adjustValue(context) : 0;
        HwLog.info(TAG, "adj loc Ntf: " + isThemeShowBatteryNtf + ", tp: " + patternType + ", v: " + adjustValue);
        return adjustValue;
    }

    /**
     * adjust value
     */
    public static int adjustValue(Context context) {
        // Returns 0 for a null context; otherwise the sum of two dimension resources in pixels.
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(R.dimen.notification_size)
                + context.getResources().getDimensionPixelSize(R.dimen.notification_icon_padding_top);
    }

    /**
     * User custom style bg rect.
     *
     * @return Rect
     */
    public Rect getUserCustomBgPositionRect(ConfigManager configManager, int patternType) {
        // Returns an empty Rect when no ConfigManager is given.
        if (configManager == null) {
            HwLog.error(TAG, "getUserCustomBgPositionRect null configuration");
            return new Rect();
        }
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        // the bmp is bigger than pattern view
        boolean isLowDensityTeton = ScreenParaUtils.isLowDensityTeton();
        // Width choice depends on density and fold state; see getPatternWidth(boolean).
        int bgW = getPatternWidth(isLowDensityTeton);
        // Centered when the screen is wider, for example 1200 px and a 1080 px pattern give left
        // 60; otherwise full width from 0.
        int left = defaultWidth > bgW ? (defaultWidth - bgW) / NUMBER_2 : 0;
        int right = defaultWidth > bgW ? bgW + left : defaultWidth;

        Context context = GlobalContext.getContext();
        Rect bgRect = configManager.getBgViewRect();
        HwLog.info(TAG, "getUserCustomBgPositionRect bgViewRect " + bgRect + ", patternType "
                + patternType);
        boolean isAnimationable = AodPreferenceManager.getInstance(context).getThemeSharePreferences(context).
                getBoolean("is_animationable", false);
        // Stored background top wins; without one the 80 dp default applies, and types 153, 173
        // and 193 use the dual or undual default instead.
        int top = CommonUtils.isValidRect(bgRect) ? bgRect.top : MultiDpiUtil.dp2Px(USER_CUSTOM_BG_TOP_INIT_POS_DP);
        if (!CommonUtils.isValidRect(bgRect)) {
            boolean isUnFold = MultiDpiUtil.isDual(context);
            if (patternType == 153 || patternType == 173 || patternType == 193) {
                top = MultiDpiUtil.dp2Px(isUnFold ? BG_VIEW_RECT_TOP_DUAL : BG_VIEW_RECT_TOP_UNDUAL);
            }
        }
        // Static backgrounds span 204 dp below the top.
        int bottom = top + MultiDpiUtil.dp2Px(USER_CUSTOM_BG_HEIGHT_DP);
        // Animated backgrounds under reconstruction use the dynamic width centered on screen and a
        // 160 or 170 dp height.
        if (isAnimationable && CommonUtils.isSupportReconstruction()) {
            left = (defaultWidth - DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_PX) / NUMBER_2;
            right = left + DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_PX;
            bottom = top + MultiDpiUtil.dp2Px(DiyUtils.isDiySizeUpdated(context) || DiyUtils.isFoldableScreenNeed170()
                    ? DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW : DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
        }

        // notification is shown and bg location should be adjusted
        int left1 = top + adjustLoc(patternType);
        // Despite the names, left1 and right1 are the top and bottom shifted by the notification
        // adjustment; adjustLoc runs once for each.
        int right1 = bottom + adjustLoc(patternType);
        HwLog.info(TAG, "getUserCustomBgPositionRect left:" + left + " top:" + left1
                + " right:" + right + " bottom:" + right1);
        // Full-fold screens rebuild the horizontal position against the fold width in
        // getRectForFolderScreen.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            return getRectForFolderScreen(isLowDensityTeton, bgW, left1, isAnimationable, right1);
        } else if (TabletUtils.isTabletProduct()) {
            return TabletUtils.transferPatternRect(new Rect(left, left1, right, right1));
        }
        return new Rect(left, left1, right, right1);
    }

    /**
     * LongTake Signature Bg rect.
     *
     * @return Rect
     */
    public Rect getLongTakeBgPositionRect(ConfigManager configManager, int patternType) {
        // Same flow as the user-custom rect, with the 360 dp long-take width and a 234 dp height.
        if (configManager == null) {
            HwLog.error(TAG, "getLongTakeBgPositionRect null configuration");
            return new Rect();
        }
        int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        // the bmp is bigger than pattern view
        int bgW = getLongTakePatternWidth(ScreenParaUtils.isLowDensityTeton());
        // Centered long-take width, or full width when the screen is narrower.
        int left = defaultWidth > bgW ? (defaultWidth - bgW) / NUMBER_2 : 0;
        int right = defaultWidth > bgW ? bgW + left : defaultWidth;

        Context context = GlobalContext.getContext();
        Rect bgRect = configManager.getBgViewRect();

        // Only pattern type 193 replaces the 80 dp default top when no background rect is stored.
        int top = CommonUtils.isValidRect(bgRect) ? bgRect.top : MultiDpiUtil.dp2Px(USER_CUSTOM_BG_TOP_INIT_POS_DP);
        if (!CommonUtils.isValidRect(bgRect)) {
            boolean isUnFold = MultiDpiUtil.isDual(context);
            if (patternType == 193) {
                top = MultiDpiUtil.dp2Px(isUnFold ? BG_VIEW_RECT_TOP_DUAL : BG_VIEW_RECT_TOP_UNDUAL);
            }
        }
        // Every long-take rect moves down by 5 dp before the height is added.
        top = top + LONG_TAKE_PATTERN_OFFSET;
        // Example at density 3 with top 240: after the 15 px shift the rect runs 255 to 957.
        int bottom = top + MultiDpiUtil.dp2Px(LONG_TAKE_BG_VIEW_RECT_HEIGHT);

        // notification is shown and bg location should be adjusted
        int left1 = top + adjustLoc(patternType);
        int right1 = bottom + adjustLoc(patternType);
        HwLog.info(TAG, "getLongTakeBgPositionRect left:" + left + " top:" + left1
                + " right:" + right + " bottom:" + right1);
        if (ScreenParaUtils.isFullFoldableScreen()) {
            // Full-fold screens go through getRectForFolderScreenOrigin with the adjusted top and
            // bottom.
            return getRectForFolderScreenOrigin(bgW, left1, right1);
        } else if (TabletUtils.isTabletProduct()) {
            return TabletUtils.transferPatternRect(new Rect(left, left1, right, right1));
        }
        return new Rect(left, left1, right, right1);
    }

    /**
     * Full Screen Bg rect.
     *
     * @return Rect
     */
    public Rect getFullScreenBgPositionRect(ConfigManager configManager) {
        // Returns an empty Rect for a null ConfigManager.
        if (configManager == null) {
            HwLog.error(TAG, "getFullScreenBgPositionRect null configuration");
            return new Rect();
        }
        int defaultWidth;
        int defaultHeight;
        // Large foldables take their size from the Palau getters; other devices use the real
        // screen size.
        if (ScreenParaUtils.isLargeFoldableScreen()) {
            if (ScreenParaUtils.isFullFoldableScreen()) {
                // At 90 or 270 degrees the full screen width and height are used as given;
                // otherwise they are swapped.
                if (RotationControl.getRotation() == Surface.ROTATION_90
                        || RotationControl.getRotation() == Surface.ROTATION_270) {
                    defaultWidth = ScreenParaUtils.getPalauFullScreenWidth();
                    defaultHeight = ScreenParaUtils.getPalauFullScreenHeight();
                } else {
                    defaultHeight = ScreenParaUtils.getPalauFullScreenWidth();
                    defaultWidth = ScreenParaUtils.getPalauFullScreenHeight();
                }
            } else {
                defaultWidth = ScreenParaUtils.getPalauMainScreenWidth();
                defaultHeight = ScreenParaUtils.getPalauMainScreenHeight();
                // For Altb products with an emoji wallpaper in fold state, the screen size is
                // refreshed and the real size used.
                if (CommonUtils.isAltbProduct() && CommonUtils.isEmojiPicWallpaper() && FullScreenUtil.isFoldState()) {
                    // 平台返回的是手机态的尺寸，组件需要使用折叠态的屏幕宽高，需要更新屏幕宽高
                    ScreenParaUtils.updateScreenSize(GlobalContext.getContext());
                    defaultWidth = ScreenParaUtils.getRealScreenWidth();
                    defaultHeight = ScreenParaUtils.getRealScreenHeight();
                }
            }
        } else {
            defaultWidth = ScreenParaUtils.getRealScreenWidth();
            defaultHeight = ScreenParaUtils.getRealScreenHeight();
        }

        // The rect spans the full height and a width aligned down to a multiple of four.
        return buildFullScreenBgPositionRect(defaultWidth, defaultHeight);
    }

    /**
     * Centers a four-aligned width, so 1083 px gives aligned 1080, left 1 and right 1081, while
     * 1080 px stays 0 to 1080.
     */
    private Rect buildFullScreenBgPositionRect(int defaultWidth, int defaultHeight) {
        int alignWidthForFullScreen = getAlignWidthForFullScreen(defaultWidth);
        int left = 0;
        int right = defaultWidth;
        // the bmp is bigger than pattern view
        if (defaultWidth > alignWidthForFullScreen) {
            left = (defaultWidth - alignWidthForFullScreen) / NUMBER_2;
            right = alignWidthForFullScreen + left;
        }
        int top = 0;
        int bottom = defaultHeight;
        HwLog.info(TAG, "getFullScreenBgPositionRect left:" + left + " top:" + top
                + " right:" + right + " bottom:" + bottom);
        // On the full-fold screen at 90 or 270 degrees the axes are transposed; at other rotations
        // the rect is returned unrotated.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            if (RotationControl.getRotation() == Surface.ROTATION_90
                    || RotationControl.getRotation() == Surface.ROTATION_270) {
                return new Rect(top, left, bottom, right);
            } else {
                return new Rect(left, top, right, bottom);
            }
        } else if (TabletUtils.isTabletProduct()) {
            // Tablets convert through TabletUtils.
            return TabletUtils.transferPatternRect(new Rect(left, top, right, bottom));
        } else {
            return new Rect(left, top, right, bottom);
        }
    }

    /**
     * getCenterDatetimeStyleBgPositionRect.
     *
     * @return Rect
     */
    public Rect getCenterDatetimeStyleBgPositionRect(ConfigManager configManager) {
        if (configManager == null) {
            HwLog.error(TAG, "getCenterDatetimeStyleBgPositionRect null configuration");
            return new Rect();
        }
        int defaultWidth;
        // Full-fold screens center against the real screen width; other screens use the default
        // width.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            defaultWidth = ScreenParaUtils.getRealScreenWidth();
        } else {
            defaultWidth = ScreenParaUtils.getTheDefaultWidth();
        }
        // Width align
        int alignWidthForFullScreen = getAlignWidthForFullScreen(defaultWidth);
        // The offset required to center the entire width
        int offsetX = defaultWidth > alignWidthForFullScreen ? (defaultWidth - alignWidthForFullScreen) / NUMBER_2 : 0;
        // The offset required by the image itself
        int patternWidth = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(AVATAR_PIC_WIDTH));
        // Adds the picture's own centering within the aligned width: 1082 px aligns to 1080 with
        // offset 1, and a 510 px picture adds 285, giving left 286.
        offsetX += (alignWidthForFullScreen - patternWidth) / NUMBER_2;
        int left = offsetX;
        int right = left + patternWidth;
        Context applicationContext = GlobalContext.getContext();
        // Initializes the status bar height lazily when UiUtils has not yet measured it.
        if (UiUtils.getStatusBarHeight() <= 0) {
            UiUtils.initStatusBarHeight(applicationContext);
        }
        // status bar height
        float statusHeight = UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
        // The top is status bar plus action bar plus a margin resource, all in pixels.
        float dimension = applicationContext.getResources().getDimension(R.dimen.background_container_margin_top);
        // margin top
        statusHeight = dimension + statusHeight;
        // The pixel top goes through px2dip and back through dp2Px, so it follows MultiDpiUtil's
        // density rather than the display's.
        int top = MultiDpiUtil.dp2Px(DisplayUtil.px2dip(applicationContext, (int) statusHeight));
        int bottom = top + MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(AVATAR_PIC_WIDTH));
        HwLog.info(TAG, "getCenterDatetimeStyleBgPositionRect left:" + left + " top:" + top
                + " right:" + right + " bottom:" + bottom);
        // Full-fold screens pass the Palau full-screen size to the origin transform.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            return getRectForFolderScreenOrigin(ScreenParaUtils.getPalauFullScreenWidth(),
                    ScreenParaUtils.getPalauFullScreenHeight(), new Rect(left, top, right, bottom));
        } else {
            return new Rect(left, top, right, bottom);
        }
    }

    /**
     * get hollow out background rect.
     *
     * @return Rect
     */
    public Rect getHollowOutBgPositionRect(ConfigManager configManager) {
        // The pattern is a square of BitmapGenerator's high-DPI width, centered horizontally.
        int defaultWidth = ScreenParaUtils.getRealScreenWidth();
        int defaultHeight = ScreenParaUtils.getRealScreenHeight();
        int patternSize = BitmapGenerator.getHighDpiBitmapWidth();
        // The screen height is aligned down to a multiple of four; the default places the square
        // flush with that bottom.
        int alignHeightForHollowOut = getAlignWidthForFullScreen(defaultHeight);
        int alignWidthForHollowOut = patternSize;
        int left = 0;
        int right = defaultWidth;
        // the bmp is bigger than pattern view
        if (defaultWidth > patternSize) {
            left = (defaultWidth - patternSize) / NUMBER_2;
            right = patternSize + left;
        }
        // Example with height 2403 and pattern 900: aligned 2400, so top 1500 and bottom 2400.
        int top = alignHeightForHollowOut - patternSize;
        int bottom = alignHeightForHollowOut;
        Rect bgRect = configManager.getBgViewRect();
        // A stored background rect overrides the default: its top is aligned down to a multiple of
        // four and the square hangs below it.
        if (CommonUtils.isValidRect(bgRect)) {
            top = getAlignWidthForFullScreen(bgRect.top);
            bottom = top + patternSize;
        }
        HwLog.info(TAG, "getHollowOutBgPositionRect left:" + left + " top:" + top
                + " right:" + right + " bottom:" + bottom + " alignWidthForHollowOut: "
                + alignWidthForHollowOut + " alignHeightForHollowOut: " + alignHeightForHollowOut);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Aligns the value down to a multiple of 4.
     */
    private int getAlignWidthForFullScreen(int src) {
        // Integer division truncates toward zero, so positives round down (1083 becomes 1080) and
        // negatives round toward zero (-5 becomes -4).
        int dw;
        if (src % NUMBER_4 != 0) {
            dw = src / NUMBER_4 * NUMBER_4;
        } else {
            dw = src;
        }
        return dw;
    }

    /**
     * Builds the full-fold background rect from an already adjusted top and bottom, centering
     * horizontally on the fold width before the fold transform.
     */
    private Rect getRectForFolderScreen(boolean isLowDensityTeton, int bgW, int top, boolean isAnimationable,
            int bottom) {
        Rect resultResult;
        // Animated backgrounds center the dynamic width and recompute the bottom from top plus the
        // aligned 160 or 170 dp height, ignoring the bottom passed in.
        if (isAnimationable) {
            int left = (ScreenParaUtils.getFoldFullScreenWidth() - DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_PX) / NUMBER_2;
            int right = left + DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_PX;
            bottom = MultiDpiUtil.getAlignWidth(
                    MultiDpiUtil.dp2Px(DiyUtils.isDiySizeUpdated(GlobalContext.getContext()) ||
                            DiyUtils.isFoldableScreenNeed170() ?
                            DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW :
                            DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP)) + top;
            // Half-fold and rotation-capable screens use their transforms; others get the
            // transposed rect.
            if (HalfFoldUtil.isHalfFoldState()) {
                // The full-fold screen is mirrored.
                resultResult = HalfFoldControl.transferHalfPatternRect(new Rect(left, top, right, bottom));
            } else {
                resultResult = RotationControl.isSupportRotation() ?
                        RotationControl.transferPatternRect(new Rect(left, top, right, bottom)) :
                        new Rect(top, left, bottom, right);
            }
        } else {
            // Static backgrounds center the given width on the fold width.
            int left = (ScreenParaUtils.getFoldFullScreenWidth() - bgW) / NUMBER_2;
            int right = left + bgW;
            if (HalfFoldUtil.isHalfFoldState()) {
                // The full-fold screen is mirrored.
                resultResult = HalfFoldControl.transferHalfPatternRect(new Rect(left, top, right, bottom));
            } else {
                // Without rotation support the transposed sides are rounded with
                // CommonUtils.formatFixLength and measured from the top and left.
                resultResult = RotationControl.isSupportRotation() ?
                        RotationControl.transferPatternRect(new Rect(left, top, right, bottom)) :
                        new Rect(top, left, CommonUtils.formatFixLength(bottom - top) + top,
                                CommonUtils.formatFixLength(right - left) + left);
            }
        }
        HwLog.info(TAG, "getUserCustomBgPositionRect rect:" + resultResult);
        return resultResult;
    }

    /**
     * Centers width bgW on the fold width; the second and third arguments are the top and bottom
     * of the rect despite their names.
     */
    private Rect getRectForFolderScreenOrigin(int bgW, int left1, int right1) {
        int left = (ScreenParaUtils.getFoldFullScreenWidth() - bgW) / NUMBER_2;
        int width = ScreenParaUtils.getRotationFoldFullScreenWidth();
        int height = ScreenParaUtils.getFoldFullScreenHeight();
        return getRectForFolderScreenOrigin(width, height, new Rect(left, left1, left + bgW, right1));
    }

    /**
     * Half-fold uses its own mapping; rotation-capable screens get RotationControl with the given
     * size; otherwise the rect is transposed with lengths rounded by formatFixLength.
     */
    private Rect getRectForFolderScreenOrigin(int width, int height, Rect bounds) {
        Rect resultResult;
        if (HalfFoldUtil.isHalfFoldState()) {
            // The full-fold screen is mirrored.
            resultResult = HalfFoldControl.transferHalfPatternRect(bounds);
        } else {
            resultResult = RotationControl.isSupportRotation() ?
                    RotationControl.transferPatternRect(width, height, bounds) :
                    new Rect(bounds.top, bounds.left, bounds.top + CommonUtils.formatFixLength(bounds.height()),
                            bounds.left + CommonUtils.formatFixLength(bounds.width()));
        }
        return resultResult;
    }

    /**
     * Starts from PATTERN_WIDTH_PX; low-density Teton recomputes 360 dp and fold-rotation main
     * screens scale 360 by REAL_DENSITY.
     */
    private int getPatternWidth(boolean isLowDensityTeton) {
        int value = PATTERN_WIDTH_PX;
        value = isLowDensityTeton ? MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_WIDTH_DP)) : value;
        // Fold-rotation products on the main screen size the image at the real density so it spans
        // the fold screen.
        if (!isLowDensityTeton && CommonUtils.isFoldRotationProduct()
                && !ScreenParaUtils.isFullFoldableScreen()) {
            // parse pattern img to fold screen full width
            value = MultiDpiUtil.getAlignWidth(MultiDpiUtil.REAL_DENSITY * PATTERN_WIDTH_DP);
        }
        return value;
    }

    /**
     * Same rule as getPatternWidth(boolean) for the long-take width, without the low-density
     * recompute.
     */
    private int getLongTakePatternWidth(boolean isLowDensityTeton) {
        int value = LONG_TAKE_PATTERN_WIDTH_PX;
        if (!isLowDensityTeton && CommonUtils.isFoldRotationProduct()
                && !ScreenParaUtils.isFullFoldableScreen()) {
            // parse pattern img to fold screen full width
            value = MultiDpiUtil.getAlignWidth(MultiDpiUtil.REAL_DENSITY * LONG_TAKE_PATTERN_WIDTH_DP);
        }
        return value;
    }

    /**
     * Lays out a dual clock with time, location text and a location icon per side.
     * prepareParameter must run before either draw method, because it sets the shared metrics and
     * every start X that the draws read.
     */
    private class DualClockWithoutAmPmDrawer {
        private Context context;
        private Canvas canvas;
        private boolean isForPreview;
        private int viewWidth;
        private int fontColor;
        private int numColor;

        /**
         * Start X positions computed by prepareParameter in view coordinates; the fold draw
         * methods recompute them for one side.
         */
        private int homeLocationStartX = 0;
        private int currLocationStartX = 0;
        private int homeTimeStartX = 0;
        private int currTimeStartX = 0;

        private Paint locationPaint;
        private Paint numAmPmPaint;
        private boolean homeIsTime4Numbers;
        private boolean currIsTime4Numbers;
        private int homeLocationTextWidth;
        private int currLocationTextWidth;
        private int spaceWidth;
        private int homeTimeWidth;
        private int currTimeWidth;

        private int totalHomeWidth;
        private int totalCurrWidth;
        private String homeClockTimeText;
        private String currClockTimeText;

        public DualClockWithoutAmPmDrawer(Context context, Canvas canvas, int viewWidth, int fontColor, int numColor,
                boolean isForPreview) {
            this.context = context;
            this.canvas = canvas;
            this.viewWidth = viewWidth;
            this.fontColor = fontColor;
            this.numColor = numColor;
            this.isForPreview = isForPreview;
        }

        /**
         * Measures, shrinks the text until both sides fit, truncates long locations, then places
         * each side in its half of the view.
         */
        private void prepareParameter(boolean isFold) {
            prepare(isFold);
            resizeTextSize();

            // Width left for the home location after the time and one gap.
            int residue = mDualClockAreaWidth - homeTimeWidth - spaceWidth;
            if (homeLocationTextWidth > residue) {
                // breakText returns how many characters fit; with 10 fitting the text keeps 7
                // characters plus the ellipsis. With fewer than three fitting, the text stays
                // whole.
                int homeBreakTextIndex = locationPaint.breakText(mHomeLocationText, 0,
                        mHomeLocationText.length(), true, residue, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    mHomeLocationText =
                            mHomeLocationText.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                homeLocationTextWidth = (int) locationPaint.measureText(mHomeLocationText);
            }

            // The home total includes the home icon width, used for centering below.
            totalHomeWidth = homeLocationTextWidth + homeTimeWidth + spaceWidth + BitmapUtils.getBitmapWidth(false);

            residue = mDualClockAreaWidth - currTimeWidth - spaceWidth;
            if (currLocationTextWidth > residue) {
                int currentBreakTextIndex = locationPaint.breakText(mCurrentLocationText, 0,
                        mCurrentLocationText.length(), true, residue, null);
                if (currentBreakTextIndex >= ELLIPSIS_LENGTH) {
                    mCurrentLocationText =
                            mCurrentLocationText.substring(0, currentBreakTextIndex - ELLIPSIS_LENGTH)
                                    + STRING_ELLIPSIS;
                }
                currLocationTextWidth = (int) locationPaint.measureText(mCurrentLocationText);
            }

            totalCurrWidth = currLocationTextWidth + currTimeWidth + spaceWidth + BitmapUtils.getBitmapWidth(true);

            // Mirror languages place each location before its time, current on the left half and
            // home on the right half, centered in the clock area.
            if (mIsMirrorLanguage) {
                 currLocationStartX = (mDualClockAreaWidth - totalCurrWidth) / NUMBER_2;
                 // The home side starts in the right half: half the view plus 2 px past its
                 // centered offset.
                 homeLocationStartX = (mDualClockAreaWidth - totalHomeWidth) / NUMBER_2 + viewWidth / NUMBER_2 + 2;
                 homeTimeStartX = homeLocationStartX + homeLocationTextWidth + spaceWidth;
                 currTimeStartX = currLocationStartX + currLocationTextWidth + spaceWidth;
            } else {
                 // Left-to-right layout centers home in the left half, for example half view 500
                 // and total 300 give 100.
                 homeTimeStartX = (viewWidth / NUMBER_2 - totalHomeWidth) / NUMBER_2;
                 // Current is centered in the right half, offset by half the view plus 2 px.
                 currTimeStartX = viewWidth / NUMBER_2 + (viewWidth / NUMBER_2 - totalCurrWidth) / NUMBER_2 + 2;
                 // Location text follows the time after one gap.
                 homeLocationStartX = homeTimeStartX + homeTimeWidth + spaceWidth;
                 currLocationStartX = currTimeStartX + currTimeWidth + spaceWidth;
            }
        }

        private void prepare(boolean isFold) {
            // Copies the arguments into the shared fields read by the bitmap helpers and
            // initNumDraw.
            mNumColor = numColor;
            mIsForPreview = isForPreview;
            initDualLocationText(context);
            drawClockDebugRect(canvas, mClockNumberTop);

            mViewWidth = viewWidth;
            // Folded views give one side the whole width; otherwise each side gets half minus half
            // the 4 dp gap.
            mDualClockAreaWidth = isFold ? mViewWidth : (mViewWidth / NUMBER_2
                    - MultiDpiUtil.dp2RealDensityPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT,
                            mIsForPreview) / NUMBER_2);

            homeClockTimeText = DateUtil.getCurrentHourTime(context, false);
            currClockTimeText = DateUtil.getCurrentHourTime(context, true);

            // Four-digit times widen the time by one number slot.
            homeIsTime4Numbers = DateUtil.isFourNumberClock(context, homeClockTimeText);
            currIsTime4Numbers = DateUtil.isFourNumberClock(context, currClockTimeText);

            mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
            locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            numAmPmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Location text starts at 14 dp and digits at 18 dp; initNumDraw also sets the mirror
            // flag used in prepareParameter.
            initTextDraw(context, locationPaint, mDualTextSize, fontColor);
            initNumDraw(context, numAmPmPaint, mDualTextSize + 4, true);

            // The gap is the measured width of two spaces at the current size.
            spaceWidth = (int) locationPaint.measureText("  ");
            homeLocationTextWidth = (int) locationPaint.measureText(mHomeLocationText);
            currLocationTextWidth = (int) locationPaint.measureText(mCurrentLocationText);

            // Time width: four slots plus colon for four-digit times, three slots plus colon
            // otherwise; with number width 30 and colon 10 that is 130 or 100.
            homeTimeWidth = homeIsTime4Numbers
                    ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                    : mClockNumberWidth * NUMBER_3 + mClockColonWidth;
            currTimeWidth = currIsTime4Numbers
                    ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                    : mClockNumberWidth * NUMBER_3 + mClockColonWidth;

            // Totals exclude the icon until prepareParameter adds it after truncation.
            totalHomeWidth = homeLocationTextWidth + homeTimeWidth + spaceWidth;
            totalCurrWidth = currLocationTextWidth + currTimeWidth + spaceWidth;
        }

        /**
         * Lowers the text size one dp at a time while either side's worst case does not fit its
         * area, stopping at 9 dp; every width is remeasured on each step.
         */
        private void resizeTextSize() {
            // Worst case assumes four digits for both sides and adds the icon width and the 4 dp
            // gap to each.
            int residue = homeLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + spaceWidth
                    + BitmapUtils.getBitmapWidth(false) + MultiDpiUtil.dp2ActualPx(context,
                    DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            int residue2 = currLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + spaceWidth
                    + BitmapUtils.getBitmapWidth(true);
            int patternSpace = MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            // Stops either when both sides fit or when the size reaches TEXT_MIN_SIZE_DP; at 9 dp
            // the text may still overflow and is left to truncation.
            while ((residue > mDualClockAreaWidth || (residue2 + patternSpace) > mDualClockAreaWidth)
                    && mDualTextSize > TEXT_MIN_SIZE_DP) {
                // in case of textSize is too large
                mDualTextSize--;
                // Both paints are reinitialized, which also recomputes the number width, colon
                // width and baselines.
                initTextDraw(context, locationPaint, mDualTextSize, fontColor);
                initNumDraw(context, numAmPmPaint, mDualTextSize + NUMBER_4, true);

                spaceWidth = (int) locationPaint.measureText("  ");
                homeLocationTextWidth = (int) locationPaint.measureText(mHomeLocationText);
                currLocationTextWidth = (int) locationPaint.measureText(mCurrentLocationText);

                homeTimeWidth = homeIsTime4Numbers
                        ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                        : mClockNumberWidth * NUMBER_3 + mClockColonWidth;
                currTimeWidth = currIsTime4Numbers
                        ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                        : mClockNumberWidth * NUMBER_3 + mClockColonWidth;

                totalHomeWidth = homeLocationTextWidth + homeTimeWidth + spaceWidth;
                totalCurrWidth = currLocationTextWidth + currTimeWidth + spaceWidth;
                residue = homeLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + spaceWidth
                        + BitmapUtils.getBitmapWidth(false) + MultiDpiUtil.dp2ActualPx(context,
                        DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
                residue2 = currLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + spaceWidth
                        + BitmapUtils.getBitmapWidth(true);
                patternSpace = MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            }
        }

        /**
         * Draws both location texts with their icons, stores each side's second-digit anchor, then
         * draws both times with drawDualClockTime.
         */
        private void draw(Canvas canvas) {
            // SRC_IN tints the icon bitmap to the font color when it is drawn with this paint.
            locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));
            // Left-to-right puts the icon after the text plus the 4 dp gap; mirror languages put
            // the icon at the start with the text after it.
            int drawableXOffset = mIsMirrorLanguage ? homeLocationStartX
                    : homeLocationStartX + homeLocationTextWidth
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            int lOffset = mIsMirrorLanguage ? homeLocationStartX + BitmapUtils.getBitmapWidth(false)
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT)
                    : homeLocationStartX;
            canvas.drawText(mHomeLocationText, lOffset, mBaselineForText, locationPaint);
            // Icons sit 7 dp below the top of the canvas, with false for home and true for
            // current.
            canvas.drawBitmap(BitmapUtils.drawableToBitamp(false), drawableXOffset,
                    MultiDpiUtil.dp2ActualPx(context, 7),
                    locationPaint);

            int currentDrawableXOffset = mIsMirrorLanguage ? currLocationStartX
                    : currLocationStartX + currLocationTextWidth
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            int currentLOffset = mIsMirrorLanguage
                    ? currLocationStartX + BitmapUtils.getBitmapWidth(true)
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT)
                    : currLocationStartX;
            canvas.drawText(mCurrentLocationText, currentLOffset, mBaselineForText, locationPaint);
            canvas.drawBitmap(BitmapUtils.drawableToBitamp(true), currentDrawableXOffset,
                    MultiDpiUtil.dp2ActualPx(context, 7),
                    locationPaint);

            // The anchor is one slot past the time start for four-digit times, so slot 0 lands on
            // the time start.
            mDualHomeSecondNumberStartX
                    = homeIsTime4Numbers ? homeTimeStartX + mClockNumberWidth : homeTimeStartX;
            mDualCurrentSecondNumberStartX = currIsTime4Numbers ? currTimeStartX + mClockNumberWidth : currTimeStartX;

            HwLog.info(TAG, "DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                    + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:" + numAmPmPaint.getColor()
                    + ", lColor:" + locationPaint.getColor()
                    + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX
                    + "], curr[T:" + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");

            // Both sides draw on the same canvas, home first.
            drawDualClockTime(context, homeClockTimeText, canvas, homeIsTime4Numbers, true);
            drawDualClockTime(context, currClockTimeText, canvas, currIsTime4Numbers, false);
        }

        /**
         * Fold path: draws only one side across the whole view.
         */
        private void draw(Canvas canvas, boolean isHome) {
            if (isHome) {
                drawHomeLayout(canvas);
            } else {
                drawCurrentLocation(canvas);
            }
        }

        /**
         * Draws the current side alone, right-aligned in mirror languages and from x = 0
         * otherwise.
         */
        private void drawCurrentLocation(Canvas canvas) {
            if (mIsMirrorLanguage) {
                // draw from right to left
                mDualCurrentSecondNumberStartX = viewWidth - currTimeWidth - spaceWidth;

                // Mirror layout: icon, location and time run right to left, with the icon
                // leftmost.
                currLocationStartX = mDualCurrentSecondNumberStartX - currLocationTextWidth - spaceWidth
                        - BitmapUtils.getBitmapWidth(true);

                // The base size is restored before drawing, while the widths measured at the
                // resized size stay unchanged.
                mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
                locationPaint.setTextSize(
                        MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));

                locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));

                canvas.drawText(mCurrentLocationText,
                        currLocationStartX + BitmapUtils.getBitmapWidth(true) + MultiDpiUtil.dp2ActualPx(context,
                                DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT), mBaselineForText, locationPaint);
                canvas.drawBitmap(BitmapUtils.drawableToBitamp(true), currLocationStartX,
                        MultiDpiUtil.dp2ActualPx(context, 7),
                        locationPaint);

                HwLog.info(TAG, "fold DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                        + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:"
                        + numAmPmPaint.getColor() + ", lColor:" + locationPaint.getColor()
                        + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX
                        + "], curr[T:"
                        + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");

                // drawDualClockTime adds the current icon width to this anchor in mirror
                // languages.
                drawDualClockTime(context, currClockTimeText, canvas, currIsTime4Numbers, false);
            } else {
                // Left-to-right fold: slot 0 starts at x = 0, so the anchor is one slot in for
                // four-digit times.
                mDualCurrentSecondNumberStartX = currIsTime4Numbers ? mClockNumberWidth : 0;

                // Location starts one gap after the time: with a 130 px time and a 20 px gap at
                // 150.
                currLocationStartX = mDualCurrentSecondNumberStartX + currTimeWidth + spaceWidth
                        - (currIsTime4Numbers ? mClockNumberWidth : 0);

                HwLog.info(TAG, "fold draw mDualCurrentSecondNumberStartX:" + mDualCurrentSecondNumberStartX
                        + ", currTimeWidth:" + currTimeWidth
                        + ", spaceWidth:" + spaceWidth
                        + ", currLocationStartX:" + currLocationStartX);

                // The base size is restored for location text after any shrinking.
                mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
                locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));
                locationPaint.setTextSize(
                        MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
                canvas.drawText(mCurrentLocationText, currLocationStartX, mBaselineForText, locationPaint);
                canvas.drawBitmap(BitmapUtils.drawableToBitamp(true), currLocationStartX + currLocationTextWidth
                                + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT),
                        MultiDpiUtil.dp2ActualPx(context, 7),
                        locationPaint);

                HwLog.info(TAG, "fold DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                        + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:"
                        + numAmPmPaint.getColor() + ", lColor:" + locationPaint.getColor()
                        + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX + "], curr[T:"
                        + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");
                drawDualClockTime(context, currClockTimeText, canvas, currIsTime4Numbers, false);
            }
        }

        /**
         * Home counterpart of drawCurrentLocation, with the home icon flag false.
         */
        private void drawHomeLayout(Canvas canvas) {
            if (mIsMirrorLanguage) {
                // draw from right to left
                mDualHomeSecondNumberStartX = viewWidth - homeTimeWidth - spaceWidth;

                homeLocationStartX =
                        mDualHomeSecondNumberStartX - homeLocationTextWidth - spaceWidth -
                        BitmapUtils.getBitmapWidth(false);

                mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
                locationPaint.setTextSize(
                        MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));

                locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));

                canvas.drawText(mHomeLocationText,
                        homeLocationStartX + BitmapUtils.getBitmapWidth(false) + MultiDpiUtil.dp2ActualPx(
                                context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT), mBaselineForText,
                        locationPaint);
                canvas.drawBitmap(BitmapUtils.drawableToBitamp(false), homeLocationStartX,
                        MultiDpiUtil.dp2ActualPx(context, 7),
                        locationPaint);

                HwLog.info(TAG, "fold DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                        + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:"
                        + numAmPmPaint.getColor() + ", lColor:" + locationPaint.getColor()
                        + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX
                        + "], curr[T:"
                        + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");

                drawDualClockTime(context, homeClockTimeText, canvas, homeIsTime4Numbers, true);
            } else {
                // Left-to-right fold: the home time starts at x = 0.
                mDualHomeSecondNumberStartX = homeIsTime4Numbers ? mClockNumberWidth : 0;

                // Location follows the time after one gap.
                homeLocationStartX = mDualHomeSecondNumberStartX + homeTimeWidth + spaceWidth
                        - (homeIsTime4Numbers ? mClockNumberWidth : 0);

                HwLog.info(TAG, "fold draw mDualHomeSecondNumberStartX:" + mDualHomeSecondNumberStartX
                        + ", homeTimeWidth:" + homeTimeWidth
                        + ", spaceWidth:" + spaceWidth
                        + ", homeLocationStartX:" + homeLocationStartX);

                mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
                locationPaint.setTextSize(
                        MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
                locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));

                canvas.drawText(mHomeLocationText, homeLocationStartX, mBaselineForText, locationPaint);
                canvas.drawBitmap(BitmapUtils.drawableToBitamp(false), homeLocationStartX + homeLocationTextWidth
                        + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT),
                        MultiDpiUtil.dp2ActualPx(context, 7),
                        locationPaint);

                HwLog.info(TAG, "fold DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                        + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:"
                        + numAmPmPaint.getColor() + ", lColor:" + locationPaint.getColor()
                        + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX
                        + "], curr[T:"
                        + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");
                drawDualClockTime(context, homeClockTimeText, canvas, homeIsTime4Numbers, true);
            }
        }

    }

    /**
     * Dual-clock layout that adds an AM/PM string per side. prepareParameter must run before
     * drawing, because it sets the shared metrics and every start X.
     */
    private class DualClockWithAmPmDrawer {
        private Context context;
        private boolean isForPreview;
        private int viewWidth;
        private int fontColor;
        private int numColor;

        private int homeLocationStartX = 0;
        private int homeTimeStartX = 0;
        private int homeAmPmStartX = 0;
        private int currLocationStartX = 0;
        private int currTimeStartX = 0;
        private int currAmPmStartX = 0;

        private Paint locationPaint;
        private Paint numAmPmPaint;
        private boolean homeIsTime4Numbers;
        private boolean currIsTime4Numbers;
        private int homeLocationTextWidth;
        private int currLocationTextWidth;
        private int spaceWidth;
        private int homeTimeWidth;
        private int currTimeWidth;
        private int homeAmPmWidth;
        private int currAmPmWidth;

        private int totalHomeWidth;
        private int totalCurrWidth;
        private String homeClockTimeText;
        private String currClockTimeText;
        private String homeAmPmString;
        private String currAmPmString;

        public DualClockWithAmPmDrawer(Context context, int viewWidth, int fontColor, int numColor,
                boolean isForPreview) {
            this.context = context;
            this.viewWidth = viewWidth;
            this.fontColor = fontColor;
            this.numColor = numColor;
            this.isForPreview = isForPreview;
        }

        /**
         * Measures, shrinks the text to fit, truncates sides that still overflow, then chooses the
         * layout order by language.
         */
        private void prepareParameter(boolean isFold) {
            prepare(isFold);

            resizeTextSize();

            // Truncation only runs when a side's total still exceeds its area after the shrink
            // loop.
            if (totalHomeWidth > mDualClockAreaWidth) {
                correctHomeWidth();
            }

            if (totalCurrWidth > mDualClockAreaWidth) {
                correctCurrentWidth();
            }

            // Mirror languages take priority over AM/PM-left languages; the rest use time, AM/PM,
            // location.
            boolean isAmPmOnLeft = UiUtils.isAmPmLeftLanguage(context);
            if (mIsMirrorLanguage) {
                calculateStartXForMirrorLanguage();
            } else if (isAmPmOnLeft) {
                calculateStartXForAmPmLeftLanguage();
            } else {
                calculateStartX();
            }
        }

        /**
         * Default order: time, gap, AM/PM, two gaps, location, centered per half; area 500 and
         * total 400 give a 50 px start.
         */
        private void calculateStartX() {
            homeTimeStartX = (mDualClockAreaWidth - totalHomeWidth) / NUMBER_2;

            // Current sits in the right half, offset by half the view plus 2 px.
            currTimeStartX = (mDualClockAreaWidth - totalCurrWidth) / NUMBER_2
                    + viewWidth / NUMBER_2 + 2;

            homeAmPmStartX = homeTimeStartX + homeTimeWidth + spaceWidth;
            currAmPmStartX = currTimeStartX + currTimeWidth + spaceWidth;

            homeLocationStartX = homeAmPmStartX + homeAmPmWidth + 2 * spaceWidth;
            currLocationStartX = currAmPmStartX + currAmPmWidth + 2 * spaceWidth;
        }

        /**
         * Mirror order: location, two gaps, AM/PM, gap, time; current in the left half and home in
         * the right.
         */
        private void calculateStartXForMirrorLanguage() {
            currLocationStartX = (mDualClockAreaWidth - totalCurrWidth) / NUMBER_2;
            homeLocationStartX = (mDualClockAreaWidth - totalHomeWidth) / NUMBER_2 + viewWidth / NUMBER_2 + 2;

            currAmPmStartX = currLocationStartX + currLocationTextWidth + spaceWidth * 2;
            homeAmPmStartX = homeLocationStartX + homeLocationTextWidth + spaceWidth * 2;

            currTimeStartX = currAmPmStartX + currAmPmWidth + spaceWidth;
            homeTimeStartX = homeAmPmStartX + homeAmPmWidth + spaceWidth;
        }

        /**
         * AM/PM-left order: AM/PM, gap, time, two gaps, location.
         */
        private void calculateStartXForAmPmLeftLanguage() {
            homeAmPmStartX = (mDualClockAreaWidth - totalHomeWidth) / NUMBER_2;
            currAmPmStartX = (mDualClockAreaWidth - totalCurrWidth) / NUMBER_2
                    + viewWidth / NUMBER_2 + 2;
            homeTimeStartX = homeAmPmStartX + homeAmPmWidth + spaceWidth;
            currTimeStartX = currAmPmStartX + currAmPmWidth + spaceWidth;

            homeLocationStartX = homeTimeStartX + homeTimeWidth + 2 * spaceWidth;
            currLocationStartX = currTimeStartX + currTimeWidth + 2 * spaceWidth;
        }

        /**
         * Same setup as the non-AM/PM drawer, plus both AM/PM strings measured with the digit
         * paint.
         */
        private void prepare(boolean isFold) {
            mNumColor = numColor;
            mIsForPreview = isForPreview;
            initDualLocationText(context);
            mViewWidth = viewWidth;
            mDualClockAreaWidth = isFold ? mViewWidth : (mViewWidth / NUMBER_2
                    - MultiDpiUtil.dp2RealDensityPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT,
                            mIsForPreview) / NUMBER_2);

            homeClockTimeText = DateUtil.getCurrentHourTime(context, false);
            currClockTimeText = DateUtil.getCurrentHourTime(context, true);

            homeAmPmString = DateUtil.getAmPmString(context, false);
            currAmPmString = DateUtil.getAmPmString(context, true);

            homeIsTime4Numbers = DateUtil.isFourNumberClock(context, homeClockTimeText);
            currIsTime4Numbers = DateUtil.isFourNumberClock(context, currClockTimeText);

            mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
            locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            numAmPmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            initTextDraw(context, locationPaint, mDualTextSize, fontColor);
            initNumDraw(context, numAmPmPaint, mDualTextSize + 4, true);

            // Single-space gap, narrower than the two-space gap of DualClockWithoutAmPmDrawer.
            spaceWidth = (int) locationPaint.measureText(" ");
            homeLocationTextWidth = (int) locationPaint.measureText(mHomeLocationText);
            currLocationTextWidth = (int) locationPaint.measureText(mCurrentLocationText);
            // AM/PM widths use the digit paint at digit size.
            homeAmPmWidth = (int) numAmPmPaint.measureText(homeAmPmString);
            currAmPmWidth = (int) numAmPmPaint.measureText(currAmPmString);

            homeTimeWidth = homeIsTime4Numbers
                    ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                    : mClockNumberWidth * NUMBER_3 + mClockColonWidth;
            currTimeWidth = currIsTime4Numbers
                    ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                    : mClockNumberWidth * NUMBER_3 + mClockColonWidth;

            // Total per side: location, time, AM/PM and three gaps, without the icon.
            totalHomeWidth = homeLocationTextWidth + homeTimeWidth + homeAmPmWidth + spaceWidth * NUMBER_3;
            totalCurrWidth = currLocationTextWidth + currTimeWidth + currAmPmWidth + spaceWidth * NUMBER_3;
        }

        /**
         * Same shrink loop as the non-AM/PM drawer, with AM/PM widths and three gaps in the worst
         * case.
         */
        private void resizeTextSize() {
            int residue = homeLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + homeAmPmWidth
                    + (spaceWidth * NUMBER_3) + BitmapUtils.getBitmapWidth(false) + MultiDpiUtil.dp2ActualPx(context,
                    DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            int residue2 = currLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + currAmPmWidth
                    + (spaceWidth * NUMBER_3) + BitmapUtils.getBitmapWidth(true);
            int patternSpace = MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            // Stops at 9 dp even if a side still overflows; correctHomeWidth or
            // correctCurrentWidth then truncates.
            while ((residue > mDualClockAreaWidth || (residue2 + patternSpace) > mDualClockAreaWidth)
                    && mDualTextSize > TEXT_MIN_SIZE_DP) {
                // in case of textSize is too large
                mDualTextSize--;
                initTextDraw(context, locationPaint, mDualTextSize, fontColor);
                initNumDraw(context, numAmPmPaint, mDualTextSize + NUMBER_4, true);

                spaceWidth = (int) locationPaint.measureText(" ");
                homeLocationTextWidth = (int) locationPaint.measureText(mHomeLocationText);
                currLocationTextWidth = (int) locationPaint.measureText(mCurrentLocationText);
                homeAmPmWidth = (int) numAmPmPaint.measureText(homeAmPmString);
                currAmPmWidth = (int) numAmPmPaint.measureText(currAmPmString);

                homeTimeWidth = homeIsTime4Numbers
                        ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                        : mClockNumberWidth * NUMBER_3 + mClockColonWidth;
                currTimeWidth = currIsTime4Numbers
                        ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                        : mClockNumberWidth * NUMBER_3 + mClockColonWidth;

                totalHomeWidth = homeLocationTextWidth + homeTimeWidth + homeAmPmWidth + spaceWidth * NUMBER_3;
                totalCurrWidth = currLocationTextWidth + currTimeWidth + currAmPmWidth + spaceWidth * NUMBER_3;
                residue = homeLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + homeAmPmWidth +
                        (spaceWidth * NUMBER_3) + BitmapUtils.getBitmapWidth(false) + MultiDpiUtil.dp2ActualPx(context,
                        DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
                residue2 = currLocationTextWidth + mClockNumberWidth * NUMBER_4 + mClockColonWidth + currAmPmWidth +
                        (spaceWidth * NUMBER_3) + BitmapUtils.getBitmapWidth(true);
                patternSpace = MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            }
        }

        /**
         * Shortens the current side's location text, AM/PM string or both, then recomputes the
         * total.
         */
        private void correctCurrentWidth() {
            // In case of extremely high zoom level
            int homeReside = mDualClockAreaWidth - currTimeWidth - currAmPmWidth - spaceWidth * NUMBER_3;
            int currentResidue = mDualClockAreaWidth - currTimeWidth;
            int widthCompare = currentResidue - currLocationTextWidth - spaceWidth * NUMBER_3;

            // Location wider than AM/PM and room left after time, AM/PM and gaps: only the
            // location is cut to that room.
            if (currLocationTextWidth > currAmPmWidth && homeReside > 0) {
                int homeBreakTextIndex = locationPaint.breakText(mCurrentLocationText, 0,
                        mCurrentLocationText.length(), true, homeReside, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    mCurrentLocationText =
                            mCurrentLocationText.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                currLocationTextWidth = (int) locationPaint.measureText(mCurrentLocationText);
            } else if (currAmPmWidth > currLocationTextWidth && widthCompare > 0) {
                // AM/PM wider: it is cut to the room left after time, location and gaps.
                int homeBreakTextIndex = numAmPmPaint.breakText(currAmPmString, 0,
                        currAmPmString.length(),
                        true, widthCompare, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    currAmPmString = currAmPmString.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                currAmPmWidth = (int) numAmPmPaint.measureText(currAmPmString);
            } else {
                // Otherwise both share half the space left after time and gaps: area 500, time 130
                // and gap 10 give 170 each.
                float halfOfDesWidth = (mDualClockAreaWidth - currTimeWidth - spaceWidth * NUMBER_3) / NUMBER_2;

                int homeBreakTextIndex = locationPaint.breakText(mCurrentLocationText, 0,
                        mCurrentLocationText.length(),
                        true, halfOfDesWidth, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    mCurrentLocationText =
                            mCurrentLocationText.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                currLocationTextWidth = (int) locationPaint.measureText(mCurrentLocationText);

                homeBreakTextIndex = numAmPmPaint.breakText(currAmPmString, 0, currAmPmString.length(),
                        true, halfOfDesWidth, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    currAmPmString = currAmPmString.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                currAmPmWidth = (int) numAmPmPaint.measureText(currAmPmString);
            }

            totalCurrWidth = currLocationTextWidth + currTimeWidth + currAmPmWidth + spaceWidth * NUMBER_3;
        }

        /**
         * Home counterpart of correctCurrentWidth with the same three cases.
         */
        private void correctHomeWidth() {
            // In case of extremely high zoom level
            int homeReside = mDualClockAreaWidth - homeTimeWidth - homeAmPmWidth - spaceWidth * NUMBER_3;
            int currentResidue = mDualClockAreaWidth - homeTimeWidth;
            int widthCompare = currentResidue - homeLocationTextWidth - spaceWidth * NUMBER_3;
            if (homeLocationTextWidth > homeAmPmWidth && homeReside > 0) {
                int homeBreakTextIndex = locationPaint.breakText(mHomeLocationText, 0,
                        mHomeLocationText.length(), true, homeReside, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    mHomeLocationText =
                            mHomeLocationText.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                homeLocationTextWidth = (int) locationPaint.measureText(mHomeLocationText);
            } else if (homeAmPmWidth > homeLocationTextWidth && widthCompare > 0) {
                int homeBreakTextIndex = numAmPmPaint.breakText(homeAmPmString, 0, homeAmPmString.length(),
                        true, widthCompare, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    homeAmPmString = homeAmPmString.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                homeAmPmWidth = (int) numAmPmPaint.measureText(homeAmPmString);
            } else {
                float halfOfDesWidth = (mDualClockAreaWidth - homeTimeWidth - spaceWidth * NUMBER_3) / NUMBER_2;

                int homeBreakTextIndex = locationPaint.breakText(mHomeLocationText, 0,
                        mHomeLocationText.length(),
                        true, halfOfDesWidth, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    mHomeLocationText =
                            mHomeLocationText.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                homeLocationTextWidth = (int) locationPaint.measureText(mHomeLocationText);

                homeBreakTextIndex = numAmPmPaint.breakText(homeAmPmString, 0, homeAmPmString.length(),
                        true, halfOfDesWidth, null);
                if (homeBreakTextIndex >= ELLIPSIS_LENGTH) {
                    homeAmPmString = homeAmPmString.substring(0, homeBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
                homeAmPmWidth = (int) numAmPmPaint.measureText(homeAmPmString);
            }

            totalHomeWidth = homeLocationTextWidth + homeTimeWidth + homeAmPmWidth + spaceWidth * NUMBER_3;
        }

        /**
         * Same as the non-AM/PM draw plus both AM/PM strings on the digit baseline; mirror
         * languages shift them by the icon width plus 4 dp.
         */
        private void draw(Canvas canvas) {
            locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));
            int drawableXOffset = mIsMirrorLanguage ? homeLocationStartX
                    : homeLocationStartX + homeLocationTextWidth
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            int lOffset = mIsMirrorLanguage ? homeLocationStartX + BitmapUtils.getBitmapWidth(false)
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT)
                    : homeLocationStartX;
            canvas.drawText(mHomeLocationText, lOffset, mBaselineForText, locationPaint);
            canvas.drawBitmap(BitmapUtils.drawableToBitamp(false), drawableXOffset,
                    MultiDpiUtil.dp2ActualPx(context, 7),
                    locationPaint);

            int currentDrawableXOffset = mIsMirrorLanguage ? currLocationStartX
                    : currLocationStartX + currLocationTextWidth
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT);
            int currentLOffset = mIsMirrorLanguage
                    ? currLocationStartX + BitmapUtils.getBitmapWidth(true)
                    + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT)
                    : currLocationStartX;
            canvas.drawText(mCurrentLocationText, currentLOffset, mBaselineForText, locationPaint);
            canvas.drawBitmap(BitmapUtils.drawableToBitamp(true), currentDrawableXOffset,
                    MultiDpiUtil.dp2ActualPx(context, 7),
                    locationPaint);

            numAmPmPaint.setColor(mNumColor);
            // The AM/PM offset uses the application context from GlobalContext for its dp
            // conversion.
            int homeAmPmDrawX =
                    mIsMirrorLanguage ? homeAmPmStartX + BitmapUtils.getBitmapWidth(false)
                            + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(),
                            DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT) : homeAmPmStartX;
            canvas.drawText(homeAmPmString, homeAmPmDrawX, mBaselineForTime, numAmPmPaint);
            int currentAmPmDrawX = mIsMirrorLanguage ? currAmPmStartX + BitmapUtils.getBitmapWidth(true)
                    + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(),
                    DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT) : currAmPmStartX;
            canvas.drawText(currAmPmString, currentAmPmDrawX, mBaselineForTime, numAmPmPaint);

            // Anchors are stored before drawDualClockTime reads them.
            mDualHomeSecondNumberStartX
                    = homeIsTime4Numbers ? homeTimeStartX + mClockNumberWidth : homeTimeStartX;
            mDualCurrentSecondNumberStartX = currIsTime4Numbers ? currTimeStartX + mClockNumberWidth : currTimeStartX;

            HwLog.info(TAG, "DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                    + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:" + numAmPmPaint.getColor()
                    + ", lColor:" + locationPaint.getColor()
                    + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX
                    + "], curr[T:" + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");

            drawDualClockTime(context, homeClockTimeText, canvas, homeIsTime4Numbers, true);
            drawDualClockTime(context, currClockTimeText, canvas, currIsTime4Numbers, false);
        }

        private void draw(Canvas canvas, boolean isHome) {
            if (isHome) {
                drawHomeLayout(canvas);
            } else {
                drawCurrentLocation(canvas);
            }
        }

        /**
         * Draws the current side alone, right-aligned in mirror languages, else through
         * drawCurrNoAPSHow.
         */
        private void drawCurrentLocation(Canvas canvas) {
            if (mIsMirrorLanguage) {
                // Recomputed here in case truncation changed nothing but other state did.
                currTimeWidth = currIsTime4Numbers
                        ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                        : mClockNumberWidth * NUMBER_3 + mClockColonWidth;

                // draw from right to left
                mDualCurrentSecondNumberStartX = viewWidth - currTimeWidth
                        + (currIsTime4Numbers ? mClockNumberWidth : 0);
                // AM/PM sits directly left of the time: view width minus time width minus AM/PM
                // width.
                int amPmStartX = mDualCurrentSecondNumberStartX - currAmPmWidth
                        -
                        (currIsTime4Numbers ? mClockNumberWidth : 0);
                numAmPmPaint.setColor(mNumColor);
                numAmPmPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
                canvas.drawText(currAmPmString, amPmStartX, mBaselineForTime, numAmPmPaint);

                // Location ends two gaps before AM/PM, and the icon is drawn left of the location.
                currLocationStartX = amPmStartX - currLocationTextWidth - spaceWidth * 2;

                mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
                locationPaint.setTextSize(
                        MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));

                locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));

                canvas.drawText(mCurrentLocationText, currLocationStartX, mBaselineForText, locationPaint);
                canvas.drawBitmap(BitmapUtils.drawableToBitamp(true),
                        currLocationStartX - BitmapUtils.getBitmapWidth(true)
                                - MultiDpiUtil.dp2ActualPx(context,
                                DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT),
                        MultiDpiUtil.dp2ActualPx(context, 7),
                        locationPaint);

                HwLog.info(TAG, "fold DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                        + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:"
                        + numAmPmPaint.getColor() + ", lColor:" + locationPaint.getColor()
                        + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX + "], curr[T:"
                        + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");
                // Cancels the icon-width shift that drawDualClockTime adds in mirror languages, so
                // the digits stay flush with the right edge.
                mDualCurrentSecondNumberStartX -= BitmapUtils.getBitmapWidth(true);
                drawDualClockTime(context, currClockTimeText, canvas, currIsTime4Numbers, false);
            } else {
                drawCurrNoAPSHow(canvas);
            }
        }

        /**
         * Left-to-right fold order: AM/PM at x = 0, gap, time, two gaps, location, icon.
         */
        private void drawCurrNoAPSHow(Canvas canvas) {
            // draw from left to right
            mDualCurrentSecondNumberStartX = 0;
            // Location starts after time, AM/PM and three gaps.
            currLocationStartX = mDualCurrentSecondNumberStartX + currTimeWidth + spaceWidth + currAmPmWidth
                    + 2 * spaceWidth;

            mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
            locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));
            locationPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
            canvas.drawText(mCurrentLocationText, currLocationStartX, mBaselineForText, locationPaint);

            canvas.drawBitmap(BitmapUtils.drawableToBitamp(true), currLocationStartX + currLocationTextWidth
                            + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT),
                    MultiDpiUtil.dp2ActualPx(context, 7), locationPaint);
            numAmPmPaint.setColor(mNumColor);
            // AM/PM is drawn at the base text size here, not at the digit size.
            numAmPmPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
            canvas.drawText(currAmPmString, mDualCurrentSecondNumberStartX, mBaselineForTime, numAmPmPaint);

            HwLog.info(TAG, "fold DualClockWithAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                    + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:" + numAmPmPaint.getColor()
                    + ", lColor:" + locationPaint.getColor()
                    + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX + "], curr[T:"
                    + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");
            // Moves the anchor past AM/PM and one gap, plus one slot for four-digit times.
            mDualCurrentSecondNumberStartX = mDualCurrentSecondNumberStartX + spaceWidth + currAmPmWidth
                    + (currIsTime4Numbers ? mClockNumberWidth : 0);
            drawDualClockTime(context, currClockTimeText, canvas, currIsTime4Numbers, false);
        }

        /**
         * Home counterpart of drawCurrentLocation, with the home icon flag false.
         */
        private void drawHomeLayout(Canvas canvas) {
            if (mIsMirrorLanguage) {
                homeTimeWidth = homeIsTime4Numbers
                        ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                        : mClockNumberWidth * NUMBER_3 + mClockColonWidth;

                // draw from right to left
                mDualHomeSecondNumberStartX = viewWidth - homeTimeWidth
                        + (homeIsTime4Numbers ? mClockNumberWidth : 0);
                int amPmStartX = mDualHomeSecondNumberStartX - homeAmPmWidth
                        - (homeIsTime4Numbers ? mClockNumberWidth : 0);
                numAmPmPaint.setColor(mNumColor);
                numAmPmPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
                canvas.drawText(homeAmPmString, amPmStartX, mBaselineForTime, numAmPmPaint);
                homeLocationStartX = amPmStartX - homeLocationTextWidth - spaceWidth * 2;

                mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
                locationPaint.setTextSize(
                        MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
                locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));
                canvas.drawText(mHomeLocationText, homeLocationStartX, mBaselineForText, locationPaint);
                canvas.drawBitmap(BitmapUtils.drawableToBitamp(false),
                        homeLocationStartX - BitmapUtils.getBitmapWidth(false)
                                - MultiDpiUtil.dp2ActualPx(context,
                                DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT),
                        MultiDpiUtil.dp2ActualPx(context, 7),
                        locationPaint);

                HwLog.info(TAG, "fold DualClockWithoutAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                        + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:"
                        + numAmPmPaint.getColor() + ", lColor:" + locationPaint.getColor()
                        + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX + "], curr[T:"
                        + currClockTimeText + ", startX:" + mDualCurrentSecondNumberStartX + "]");
                // Cancels the mirror shift in drawDualClockTime.
                mDualHomeSecondNumberStartX -= BitmapUtils.getBitmapWidth(false);
                drawDualClockTime(context, homeClockTimeText, canvas, homeIsTime4Numbers, true);
            } else {
                drawHomeNoAPShow(canvas);
            }
        }

        /**
         * Home counterpart of drawCurrNoAPSHow.
         */
        private void drawHomeNoAPShow(Canvas canvas) {
            // draw from left to right
            mDualHomeSecondNumberStartX = 0;
            homeLocationStartX = mDualHomeSecondNumberStartX + homeTimeWidth + spaceWidth + homeAmPmWidth
                    + 2 * spaceWidth;

            mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
            locationPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
            locationPaint.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN));
            canvas.drawText(mHomeLocationText, homeLocationStartX, mBaselineForText, locationPaint);
            canvas.drawBitmap(BitmapUtils.drawableToBitamp(false), homeLocationStartX + homeLocationTextWidth
                            + MultiDpiUtil.dp2ActualPx(context, DUAL_CLOCK_HOME_AREA_RIGHT_TO_CURRENT_AREA_LEFT),
                    MultiDpiUtil.dp2ActualPx(context, 7), locationPaint);

            numAmPmPaint.setColor(mNumColor);
            numAmPmPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context, mDualTextSize, mIsForPreview));
            canvas.drawText(homeAmPmString, mDualHomeSecondNumberStartX, mBaselineForTime, numAmPmPaint);

            HwLog.info(TAG, "fold DualClockWithAmPm w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                    + ", vW:" + mViewWidth + ", baseline:" + mBaselineForTime + ", nColor:" + numAmPmPaint.getColor()
                    + ", lColor:" + locationPaint.getColor()
                    + ", home[T:" + homeClockTimeText + ", startX:" + mDualHomeSecondNumberStartX
                    + "], curr[T:" + currClockTimeText + ", startX:"
                    + mDualCurrentSecondNumberStartX + "]");
            // Anchor after AM/PM and one gap, plus one slot for four-digit times.
            mDualHomeSecondNumberStartX = mDualHomeSecondNumberStartX + spaceWidth + homeAmPmWidth
                    + (homeIsTime4Numbers
                            ? mClockNumberWidth
                            : 0);
            drawDualClockTime(context, homeClockTimeText, canvas, homeIsTime4Numbers, true);
        }

    }

    /**
     * Lays out a single time followed by the date, mirrored for RTL, and draws both. prepare must
     * run before draw.
     */
    private class SingleClockDrawer {
        private Context context;
        private Canvas canvas;
        private boolean isForPreview;
        private int viewWidth;
        private int fontColor;
        private int numColor;
        private int singleClockTimeStartX = 0;
        private int singleDateStartX = 0;

        private Paint datePaint;
        private boolean isSingleClockTime4Numbers;
        private String nowTime;
        private String singleDateString;

        public SingleClockDrawer(Context context, Canvas canvas, int viewWidth, int fontColor, int numColor,
                boolean isForPreview) {
            this.context = context;
            this.canvas = canvas;
            this.viewWidth = viewWidth;
            this.fontColor = fontColor;
            this.numColor = numColor;
            this.isForPreview = isForPreview;
        }

        /**
         * Copies the arguments into the shared fields and measures the time and date widths.
         */
        private void prepare() {
            mNumColor = numColor;
            mViewWidth = viewWidth;
            mIsForPreview = isForPreview;

            datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Date paint first; initNumDraw after it sets the mirror flag that correctStartX
            // reads.
            initTextDraw(context, datePaint, SINGLE_DATE_FONT, fontColor);
            // Single clocks use fixed slot widths, so the time width depends only on density.
            initNumDraw(context, timePaint, SINGLE_NUM_FONT, false);
            drawClockDebugRect(canvas, 0);

            nowTime = DateUtil.getCurrentHourTime(context, true);
            isSingleClockTime4Numbers = DateUtil.isFourNumberClock(context, nowTime);
            // get the width of time, include two num, one colon, two num
            int singleClockTimeWidth = (isSingleClockTime4Numbers
                    ? mClockNumberWidth * NUMBER_4 + mClockColonWidth
                    : mClockNumberWidth * NUMBER_3 + mClockColonWidth);
            singleDateString = DateUtil.getDate(context, true, true, false);

            int singleDateWidth = (int) datePaint.measureText(singleDateString);

            int spaceWidth = NUM_TEXT_WIDTH;
            // Total width: time, 8 dp gap and date.
            int singleAreaWidth = singleClockTimeWidth + singleDateWidth + spaceWidth;
            correctStartX(singleClockTimeWidth, singleDateWidth, spaceWidth, singleAreaWidth);
        }

        /**
         * Centers time and date when they fit; otherwise pins the time to one edge and truncates
         * the date.
         */
        private void correctStartX(int singleClockTimeWidth, int singleDateWidth, int spaceWidth, int singleAreaWidth) {
            // Fitting case: view 1000, time 200, date 300 and gap 24 give time at 238 and date at
            // 462 left to right.
            if (singleAreaWidth < viewWidth) {
                singleClockTimeStartX = mIsMirrorLanguage
                        ? (viewWidth - singleAreaWidth) / NUMBER_2 + singleDateWidth + spaceWidth
                        : (viewWidth - singleAreaWidth) / NUMBER_2;
                singleDateStartX = mIsMirrorLanguage
                        ? (viewWidth - singleAreaWidth) / NUMBER_2
                        : (viewWidth - singleAreaWidth) / NUMBER_2 + singleClockTimeWidth + spaceWidth;
            } else {
                // Overflow: time at x = 0, or at the right edge in mirror languages, with the date
                // on the other side.
                singleClockTimeStartX = mIsMirrorLanguage ? viewWidth - singleClockTimeWidth : 0;
                singleDateStartX = mIsMirrorLanguage ? 0 : singleClockTimeWidth + spaceWidth;

                // The date is cut to the width left beside the time; with fewer than three
                // characters fitting it stays whole.
                int singleBreakTextIndex = datePaint.breakText(singleDateString, 0,
                        singleDateString.length(), true, viewWidth - singleClockTimeWidth - spaceWidth, null);
                if (singleBreakTextIndex >= ELLIPSIS_LENGTH) {
                    singleDateString = singleDateString.substring(0, singleBreakTextIndex - ELLIPSIS_LENGTH) + STRING_ELLIPSIS;
                }
            }
        }

        /**
         * Stores the single anchor, draws the time slots, then draws the date at the date
         * baseline.
         */
        private void draw() {
            // Four-digit times put the anchor one slot right of the time start.
            mSingleSecondNumberStartX = isSingleClockTime4Numbers
                    ? singleClockTimeStartX + mClockNumberWidth
                    : singleClockTimeStartX;
            HwLog.info(TAG, "drawSingleClockTime T:" + nowTime
                    + ", w:" + mClockNumberWidth + ", h:" + mClockNumberHeight
                    + ", startX:" + singleClockTimeStartX + ", baseline:" + mBaselineForTime
                    + ", color:" + datePaint.getColor() + ", vW:" + mViewWidth
                    + ", density:" + canvas.getDensity() + ", date:" + singleDateString
                    + ", dateStartX:" + singleDateStartX);

            drawSingleClockTime(context, canvas, nowTime, isSingleClockTime4Numbers);
            // mSingleDateBaseline comes from the date paint's initTextDraw call.
            canvas.drawText(singleDateString, singleDateStartX, mSingleDateBaseline, datePaint);
        }

    }

    /**
     * Computes the three move limits for getMoveRangeRect; invoke must run before the getters.
     */
    private static class MoveRangeParam {
        private int minBaseMoveRange;
        private int minPatternMoveRange;
        private int maxPatternMoveRange;
        private ConfigManager configManager;

        public MoveRangeParam(ConfigManager configManager) {
            this.configManager = configManager;
        }

        public int getMinBaseMoveRange() {
            return minBaseMoveRange;
        }

        public int getMinPatternMoveRange() {
            return minPatternMoveRange;
        }

        public int getMaxPatternMoveRange() {
            return maxPatternMoveRange;
        }

        /**
         * Resets the base limit, chooses a stored or default value, applies animation corrections,
         * translates, and returns this for chaining.
         */
        public MoveRangeParam invoke(boolean isDualClock) {
            minBaseMoveRange = 0;
            // get current base view rect
            Rect rect = configManager.getBaseViewRect();
            HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
            // get the top of base
            int tempBaseTop = getBaseTop();
            // Forest and weather styles ignore the stored base rect and use the default.
            boolean isMoonlightForestOrAvatar = "moonlightForestClock".equals(info.getStyleName()) ||
                    "weather".equals(info.getStyleName());
            // A valid stored base view rect supplies the base limit directly.
            if (CommonUtils.isValidRect(rect) && !isMoonlightForestOrAvatar) {
                minBaseMoveRange = rect.top;
            } else {
                // not get rect, set to init value
                minBaseMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP) + MultiDpiUtil.dp2Px(
                        MIN_BASE_MOVE_RANGE_DP);
            }

            // Default pattern range: content top to one 248 dp pattern height below.
            minPatternMoveRange = tempBaseTop;
            maxPatternMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
            // Animated themes under reconstruction replace the limits in correctForAnimation.
            if (CommonUtils.isSupportReconstruction() && info.getAnimationable()) {
                correctForAnimation(info, tempBaseTop);
            }
            // Converts the base limit into the translated coordinate space.
            minBaseMoveRange = minBaseMoveRange - getBaseTranslationPx();

            // avatar theme: reduce the min base range by 16 dp
            if (info.getIsAvatar()) {
                // Avatar themes lower the base limit by another 16 dp.
                minBaseMoveRange = minBaseMoveRange - MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP);
            }
            return this;
        }

        /**
         * Leaves avatar themes unchanged; others switch to the 240 dp dynamic height plus the 16
         * dp gap.
         */
        private void correctForAnimation(HwThemeInfo info, int tempBaseTop) {
            if (info.getIsAvatar()) {
                return;
            }
            // Overwrites any stored base rect value with the computed default.
            minBaseMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_HEIGHT_DP) + MultiDpiUtil.dp2Px(
                    MIN_BASE_MOVE_RANGE_DP);
            maxPatternMoveRange = minPatternMoveRange + MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_HEIGHT_DP);
            if ("onlineClock".equals(info.getStyleName())) {
                // Online clocks with three animation resources use a 182 dp base limit and a 150
                // dp pattern span; other online clocks use 264 dp and 248 dp.
                String[] resArr = info.getAnimationRes().split(SPLIT_COMMA);
                if (resArr.length == NUMBER_3) {
                    minBaseMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP_ONLINE_THREE);
                    maxPatternMoveRange = minPatternMoveRange + MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP_ONLINE);
                } else {
                    minBaseMoveRange = tempBaseTop + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP_ONLINE_ONE);
                    maxPatternMoveRange = minPatternMoveRange + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
                }
            }
        }
    }

    /**
     * Builds the untransformed background rect for getBackgroundPositionRect; invoke must run
     * before the getters.
     */
    private static class HorizontalBgRect {
        private Context context;
        private ConfigManager configManager;
        private int left;
        private int right;
        private int top;
        private int bottom;

        public HorizontalBgRect(Context context, ConfigManager configManager) {
            this.context = context;
            this.configManager = configManager;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getTop() {
            return top;
        }

        public int getBottom() {
            return bottom;
        }

        /**
         * Starts from the centered static rect, then overrides it for animated, online full-fold
         * and tablet cases in that order.
         */
        public HorizontalBgRect invoke() {
            HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(context);
            int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
            // Fold-rotation main screens showing an online clock use 1080 px as the pattern width.
            calculateHorizontal4Rect(info, defaultWidth, getPatternWidth(info));
            // Animated themes under reconstruction resize the rect from the style resources.
            if (CommonUtils.isSupportReconstruction() && info.getAnimationable()) {
                if ("onlineClock".equals(info.getStyleName())) {
                    correctParamForOnlineAnimation(info, defaultWidth);
                } else {
                    correctParamForPresetAnimation(info, defaultWidth);
                }
            }
            // Non-animated online clocks on the full-fold screen center the pattern on the fold
            // width with an aligned height.
            boolean isOnlineFullFold = CommonUtils.isSupportReconstruction() && !info.getAnimationable()
                    && ScreenParaUtils.isFullFoldableScreen()
                    && "onlineClock".equals(info.getStyleName());
            if (isOnlineFullFold) {
                bottom = top + MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP));
                // Online pattern parsing width adaptation
                left = (ScreenParaUtils.getFoldFullScreenWidth() - PATTERN_WIDTH_PX) / NUMBER_2;
                right = left + PATTERN_WIDTH_PX;
            }
            // Tablet handling runs last and can replace every earlier value.
            if (TabletUtils.isTabletProduct()) {
                setTabletBgRect(info);
            }
            return this;
        }

        /**
         * A stored rect wins on a tablet; otherwise animated themes get the fixed pixel bounds and
         * static themes an enlarged centered pattern.
         */
        private void setTabletBgRect(HwThemeInfo info) {
            int defaultWidth = ScreenParaUtils.getTheDefaultWidth();
            Rect rect = configManager.getBgViewRect();
            if (CommonUtils.isValidRect(rect)) {
                top = rect.top;
                bottom = rect.bottom;
                int tempWidth = rect.width();
                // The stored width is recentered when narrower than the screen; otherwise the left
                // and right from earlier steps remain.
                if (defaultWidth > tempWidth) {
                    left = (defaultWidth - tempWidth) / NUMBER_2;
                    right = left + tempWidth;
                }
                // Animated online clocks resize again from the stored top.
                if ("onlineClock".equals(info.getStyleName()) && info.getAnimationable()) {
                    correctParamForOnlineAnimation(info, defaultWidth);
                }
            } else if (info.getAnimationable()) {
                // Fixed pixel values, used when no stored rect exists.
                top = TABLET_FOREST_BG_INIT_TOP;
                bottom = TABLET_FOREST_BG_INIT_BOTTOM;
                left = TABLET_FOREST_BG_INIT_LEFT;
                right = TABLET_FOREST_BG_INIT_RIGHT;
            } else {
                // online pattern parsing width adaptation
                int initWidth = MultiDpiUtil
                        .getAlignWidth((int) (PATTERN_WIDTH_PX * TabletUtils.getPictureEnlargeFactor(info)));
                // The enlarged width comes from TabletUtils.getPictureEnlargeFactor and is
                // centered when it fits.
                if (defaultWidth > initWidth) {
                    left = (defaultWidth - initWidth) / NUMBER_2;
                    right = left + initWidth;
                }
                // get the top of the base
                int tempBaseTop = getBaseTop();

                top = tempBaseTop;
                // The height is scaled by the same factor and aligned.
                int initHeight = MultiDpiUtil
                        .getAlignWidth((int) (MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP)
                                * TabletUtils.getPictureEnlargeFactor(info)));
                bottom = tempBaseTop + initHeight;
            }
        }

        /**
         * Sizes animated preset patterns from the style resource, falling back to 160 × 240 dp.
         */
        private void correctParamForPresetAnimation(HwThemeInfo info, int defaultWidth) {
            int width = ThemeParserUtils.getStyleResWidth();
            // A zero resource width selects the default width.
            if (width == 0) {
                width = DYNAMIC_PATTERN_WIDTH_PX;
            }
            int height = MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_HEIGHT_DP);
            int byteCount = ThemeParserUtils.getStyleResByteCount();
            // The resource height is used only when both it and the byte count are nonzero and
            // CommonUtils.isOctetAlignedHeight accepts them.
            if (ThemeParserUtils.getStyleResHeight() != 0 && byteCount != 0
                    && CommonUtils.isOctetAlignedHeight(byteCount, width)) {
                height = ThemeParserUtils.getStyleResHeight();
            }
            // Avatar themes use a 170 dp square, with an aligned width.
            if (info.getIsAvatar()) {
                height = MultiDpiUtil.dp2Px(AVATAR_PIC_WIDTH);
                width = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(AVATAR_PIC_WIDTH));
            }
            left = (defaultWidth - width) / NUMBER_2;
            // Full-fold screens center on the fold width and align both sides.
            if (ScreenParaUtils.isFullFoldableScreen()) {
                left = (ScreenParaUtils.getFoldFullScreenWidth() - width) / NUMBER_2;
                right = left + MultiDpiUtil.getAlignWidth(width);
                bottom = top + MultiDpiUtil.getAlignWidth(height);
            } else {
                right = left + width;
                bottom = top + height;
            }

            HwLog.info(TAG, "getBackgroundPositionRect() width: " + width + ", Height: " + height + ", bottom:" + bottom
                    + ", top:" + top);
        }

        /**
         * Sizes online animated patterns from the style resource, falling back per case.
         */
        private void correctParamForOnlineAnimation(HwThemeInfo info, int defaultWidth) {
            String[] resArr = info.getAnimationRes().split(SPLIT_COMMA);
            // Three resources: default 150 dp square, moved down by a dimension offset.
            if (resArr.length == NUMBER_3) {
                int width = ThemeParserUtils.getStyleResWidth();
                if (width == 0) {
                    width = DYNAMIC_PATTERN_WIDTH_PX_ONLINE;
                }
                int height = ThemeParserUtils.getStyleResHeight();
                if (height == 0) {
                    height = MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP_ONLINE);
                }
                defaultWidth = ScreenParaUtils.isFullFoldableScreen() ? ScreenParaUtils.getFoldFullScreenWidth()
                        : defaultWidth;
                left = (defaultWidth - width) / NUMBER_2;
                right = left + width;
                // The offset shifts the top as well, so the bottom follows it.
                int offset = (int) context.getResources().getDimension(R.dimen.moonlight_online3_extra_height);
                top += offset;
                bottom = top + height;
            } else {
                // Otherwise the defaults are 270 dp wide and 248 dp tall.
                int width = ThemeParserUtils.getStyleResWidth();
                if (width == 0) {
                    width = DYNAMIC_PATTERN_WIDTH_PX_ONLINE_ONE;
                }
                int height = ThemeParserUtils.getStyleResHeight();
                if (height == 0) {
                    height = MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
                }
                defaultWidth = ScreenParaUtils.isFullFoldableScreen()
                        ? ScreenParaUtils.getFoldFullScreenWidth() : defaultWidth;
                left = (defaultWidth - width) / NUMBER_2;
                right = left + width;
                bottom = top + height;
            }
        }

        /**
         * Returns the 360 dp pattern width, or 1080 px for online clocks on fold-rotation main
         * screens at non-Teton density.
         */
        private int getPatternWidth(HwThemeInfo info) {
            int value = PATTERN_WIDTH_PX;
            if (CommonUtils.isFoldRotationProduct() && ScreenParaUtils.isFoldableMainScreen()
                    && !ScreenParaUtils.isLowDensityTeton() && "onlineClock".equals(info.getStyleName())) {
                // parse pattern img to fold screen full width
                value = 1080;
            }
            return value;
        }

        /**
         * Sets the static rect: centered width, top from the stored rect or the content top, and
         * height 248 dp.
         */
        private void calculateHorizontal4Rect(HwThemeInfo info, int defaultWidth, int patternWidth) {
            left = 0;
            this.right = defaultWidth;
            // the bmp is bigger than pattern view
            if (defaultWidth > patternWidth) {
                left = (defaultWidth - patternWidth) / NUMBER_2;
                right = patternWidth + left;
            }
            this.top = 0;
            Rect rect = configManager.getBgViewRect();
            // Forest, avatar and weather styles always start at the content top.
            boolean isForestOrAvatarOrWeather =
                    "moonlightForestClock".equals(info.getStyleName()) || info.getIsAvatar() ||
                            "weather".equals(info.getStyleName());
            if (CommonUtils.isValidRect(rect) && !isForestOrAvatarOrWeather) {
                this.top = rect.top;
            } else {
                // get the top of the base
                this.top = getBaseTop();
            }
            // The bottom is recomputed from whichever top was chosen.
            this.bottom = top + MultiDpiUtil.dp2Px(PATTERN_HEIGHT_DP);
        }
    }
}
