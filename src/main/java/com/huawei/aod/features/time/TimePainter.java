/*
 * Computes the data the always-on-display clock is drawn from. It fills a byte bitmap through
 * TimeConfigManager. It fills an AodConfigInfo with time, time zones, buffer size and clock text
 * size. It also fills an array of Rect slots saying where each digit, digital colour clock image,
 * analog dial, hand and hand pivot sits. Each public fill method first calls
 * prepareDrawParameters, which re-reads single or dual clock mode, colour flags and the home time
 * zone from LocationManager into instance fields that the layout methods then read. In the Rect
 * array, cells 1 to 4 hold the first clock's digits and 5 to 8 the second's; later slots sit at
 * NUMBER_COUNTS_OF_ONE_CLOCK_TIME times the clock count plus a per-kind constant, and layout
 * branches on fold, half-fold, rotation, tablet and product states queried from static utilities.
 */
package com.huawei.aod.features.time;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Surface;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.AodDisplayManager;
import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.halffold.HalfFoldControl;
import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.theme.Size;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.utils.AnalogClockUtil;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DateUtil;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HalfFoldUtil;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LayoutUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.SymbolStickFoldThemeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import huawei.android.aod.AodConfigInfo;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Optional;
import java.util.TimeZone;

/**
 * Mode state in the fields below is overwritten on every public fill call, so each result reflects
 * the location and theme settings read at the moment of that call.
 */
public class TimePainter {
    private static final boolean IS_DEBUG_SWITCH = false; // the switch of debug info

    private static final String TAG = "TimePainter";

    private static final boolean DEBUG_RECT = false; // the switch of debug rect info

    // the max number of clocks
    private static final int MAX_CLOCK_NUM = 2;

    /**
     * Width in dp of the digital colour clock image in single-clock mode;
     * fillDigitalSingleClockRects converts it to pixels and aligns it before use.
     */
    private static final int SINGLE_COLOR_IMAGE_WIDTH_DP = 168;

    // the image width when it is dual clock
    private static final int DUAL_COLOR_IMAGE_WIDTH_DP = 108;

    // the single distance between locations' bottom and twin clocks' top
    private static final int Y_DISTANCE_LOCATION_DUAL_CLOCK_PX = MultiDpiUtil.dp2Px(-8);

    // the single distance between twin clocks' bottom and the date's top
    private static final int Y_DISTANCE_DUAL_CLOCK_DATE_PX = MultiDpiUtil.dp2Px(-2);

    // the single distance between the date's bottom and battery's top
    private static final int Y_DISTANCE_DATE_BATTERY_TOP_PX = MultiDpiUtil.dp2Px(22);

    // the single distance between the date's bottom and local date's top
    private static final int Y_DISTANCE_DATE_LOCALDATE_PX = MultiDpiUtil.dp2Px(7);

    // the single distance between the clock's bottom and date's top
    private static final int Y_DISTANCE_SINGLE_CLOCK_DATE_PX = MultiDpiUtil.dp2Px(-6);

    // the single distance between the local date's bottom and battery's top
    private static final int Y_DISTANCE_LOCOLDATE_BATTERY_TOP_PX = MultiDpiUtil.dp2Px(22);

    // the single height of local date in pixel
    private static final int SINGLE_LOCAL_DATE_HEIGHT_PX = MultiDpiUtil.dp2Px(18);

    // the single height of clock date in pixel
    private static final int SINGLE_DATE_HEIGHT_PX = MultiDpiUtil.dp2Px(23);

    /**
     * Height of the date line under the twin clocks; it feeds the DUAL_* vertical chain below.
     */
    private static final int DUAL_DATE_HEIGHT_PX = MultiDpiUtil.dp2Px(18);

    /**
     * Height of the location label drawn above the twin clocks, the first element of the dual
     * stack.
     */
    private static final int LOCATION_HEIGHT_PX = MultiDpiUtil.dp2Px(18);

    /**
     * The DUAL_* constants stack the dual-clock panel from top to bottom, each one starting where
     * the previous ends plus a spacing, so the negative spacings make neighbours overlap;
     * DUAL_CLOCK_BATTERY_BOTTOM is the total height that getBaseClockHeight compares with the
     * single-clock stack.
     */
    private static final int DUAL_LOCATION_TOP = 0;

    private static final int DUAL_LOCATION_BOTTOM = DUAL_LOCATION_TOP + LOCATION_HEIGHT_PX;

    /**
     * Starts at the location bottom moved up by the negative location-to-clock spacing, so the
     * clocks overlap the label slightly.
     */
    private static final int DUAL_CLOCK_TOP = DUAL_LOCATION_BOTTOM + Y_DISTANCE_LOCATION_DUAL_CLOCK_PX;

    private static final int DUAL_CLOCK_HEIGHT_PX = MultiDpiUtil.dp2Px(66);

    private static final int DUAL_CLOCK_BOTTOM = DUAL_CLOCK_TOP + DUAL_CLOCK_HEIGHT_PX;

    private static final int DUAL_CLOCK_DATE_TOP = DUAL_CLOCK_BOTTOM + Y_DISTANCE_DUAL_CLOCK_DATE_PX;

    private static final int DUAL_CLOCK_DATE_BOTTOM = DUAL_CLOCK_DATE_TOP + DUAL_DATE_HEIGHT_PX;

    private static final int DUAL_CLOCK_BATTERY_TOP = DUAL_CLOCK_DATE_BOTTOM + Y_DISTANCE_DATE_BATTERY_TOP_PX;

    /**
     * Bottom of the battery area, the last element of the dual stack and therefore the full dual
     * panel height.
     */
    private static final int DUAL_CLOCK_BATTERY_BOTTOM = DUAL_CLOCK_BATTERY_TOP + SensorHubAodControl.BATTERY_AREA_HEIGHT_PX;


    /**
     * Fixed pixel height that getClockWidthNtfAreaHeight returns on low-density screens;
     * fillTimeAndDateConfigInfo also uses it as the buffer width for portrait tablets.
     */
    private static final int CLOCK_WITH_NTF_AREA_HEIGHT_FOLDABLE = 1064;

    /**
     * Analog hand size in pixels for the outer display in BalFold state;
     * correctAnalogRectForOuterScreen uses the height as a rect's right and the width as its
     * bottom, halved for the pivot rects.
     */
    private static final int DUAL_DISPLAY_ANALOG_HAND_WIDTH = 40;

    private static final int DUAL_DISPLAY_ANALOG_HAND_HEIGHT = 336;

    /**
     * Clock text width and area height reported in AodConfigInfo while ApFoldUtil.isBalFoldState()
     * holds.
     */
    private static final int DUAL_DISPLAY_SUB_TEXT_WIDTH_RESERVE = 80;

    private static final int DUAL_DISPLAY_SUB_TEXT_HEIGHT_RESERVE = 100;

    /**
     * Variants of the outer-display hand size, chosen when CommonUtils.isPSDProduct() is true.
     */
    private static final int PSD_DUAL_DISPLAY_ANALOG_HAND_WIDTH = 50;

    private static final int PSD_DUAL_DISPLAY_ANALOG_HAND_HEIGHT = 480;

    /**
     * Text reserve used when CommonUtils.isOuterScreenSpecialAod() is true; fillClockTextSize
     * checks it before the BalFold reserve, so it wins when both hold.
     */
    private static final int PSD_DISPLAY_SUB_TEXT_WIDTH_RESERVE = 170;

    private static final int PSD_DISPLAY_SUB_TEXT_HEIGHT_RESERVE = 170;

    /**
     * Plain numbers used as array indexes, divisors and small pixel trims in the layout code.
     */
    private static final int CONST_NUMBER_1 = 1;

    private static final int CONST_NUMBER_2 = 2;

    private static final int CONST_NUMBER_3 = 3;

    private static final int CONST_NUMBER_4 = 4;

    private static final int CONST_NUMBER_5 = 5;

    private static final int CONST_NUMBER_6 = 6;

    private static final int CONST_NUMBER_7 = 7;

    private static final int CONST_NUMBER_8 = 8;

    /**
     * Coordinates of the placeholder squares that fillAnalogNumRects puts in the digit cells: four
     * 10 by 10 squares side by side along x from 10 to 50, all spanning y 10 to 20.
     */
    private static final int RECT_FOR_ANALOG_CLOCK_TOP = 10;

    private static final int RECT_FOR_ANALOG_CLOCK_BOTTOM = 20;

    private static final int RECT1_FOR_ANALOG_CLOCK_START = 10;

    private static final int RECT2_FOR_ANALOG_CLOCK_START = 20;

    private static final int RECT3_FOR_ANALOG_CLOCK_START = 30;

    private static final int RECT4_FOR_ANALOG_CLOCK_START = 40;

    private static final int RECT4_FOR_ANALOG_CLOCK_END = 50;

    /**
     * Digits per clock, and also the stride that shifts every slot after the digit cells: single
     * mode adds 4 and dual mode adds 8.
     */
    private static final int NUMBER_COUNTS_OF_ONE_CLOCK_TIME = 4;

    /**
     * Number of source cells in the dual digital layout from the config manager: two groups of
     * four digits, each followed by a colon cell at index 4 or 9, which the fill loops skip.
     */
    private static final int TOTAL_NUMBER_COUNTS = 10;

    /**
     * Count of the digits 0 to 9 measured by getClockNumberWidth.
     */
    private static final int TEXT_ARRAY_LENGTH = 10;

    /**
     * Analog slot offsets, added to the digit stride: base is the dial, then the hour and minute
     * hands and their pivot points; FIRST_* serve the first clock and SEC_* the second.
     * CONST_CLOCK_SEC_MIN is also used without the stride as the dual digital colour image slot.
     */
    private static final int CONST_CLOCK_FIRST_BASE = 8;

    private static final int CONST_CLOCK_FIRST_HOUR = 9;

    private static final int CONST_CLOCK_FIRST_MIN = 10;

    private static final int CONST_CLOCK_FIRST_HOUR_POINT = 11;

    private static final int CONST_CLOCK_FIRST_MIN_POINT = 12;

    private static final int CONST_CLOCK_SEC_BASE = 13;

    private static final int CONST_CLOCK_SEC_HOUR = 14;

    private static final int CONST_CLOCK_SEC_MIN = 15;

    private static final int CONST_CLOCK_SEC_HOUR_POINT = 16;

    private static final int CONST_CLOCK_SEC_MIN_POINT = 17;

    /**
     * Number of analog rects per clock that correctAnalogRectForTablet shifts sideways: indexes 0
     * to 2 for the first clock and 7 to 9 for the second.
     */
    private static final int TABLET_MAX_CORRECT_RECT_NUM = 3;

    /**
     * Single-colour palette; its length bounds the colour flags accepted in
     * onLocationGetColorFlag, and getSingleColorArray hands out this same array.
     */
    private static final int[] TIME_COLOR_SINGLE = {
            0xFFB3C5FF, // 179 197 255
            0xFFCFE6E6, // 207 230 230
            0xFFB6D9F2, // 182 217 242
            0xFFB6D9F2, // 182 217 242
            0xFFB6D9F2, // 182 217 242
            0xFFB6D9F2, // 182 217 242
            0xFFB6D9F2, // 182 217 242
            0xFFD9CEF2  // 217 206 242
    };

    private Context mContext;

    /**
     * Builds the base texture and the number area of the bitmap in fillBitmapArray, and supplies
     * the big-bold clock number size to getClockSize.
     */
    private TimeConfigManager mTimeConfig;

    /**
     * Set by prepareDrawParameters from LocationManager, then forced to false for themes that
     * support only a single clock; every rect and config method reads it.
     */
    private boolean mIsDualClock;

    // single or dual, current

    private int mCurrentColorFlag = 0;

    // single or dual, home

    private int mHomeColorFlag = 0;

    /**
     * Home time zone offset in minutes. It is refreshed only in dual mode when a home zone is
     * known; otherwise the previous value is kept.
     */
    private int mHomeTimeZone = 0;

    /**
     * Gathers the geometry shared by the single and dual digital colour clock rect builders;
     * prepare must be called before any getter, because until then the fields stay null or zero.
     */
    private class DigitalClockRectParam {
        /**
         * Horizontal adjustment added to the four-digit width when centring the colour image:
         * positive in dual mode, negative in single mode.
         */
        private int offsetNumberFour;

        private Rect[] timeRect;

        private int clockTop;

        private int clockBottom;

        /**
         * x is the home clock shift and y the current clock shift from getFoldClockTranslationX;
         * they stay at zero unless the screen is full-foldable.
         */
        private Point translationx;

        private boolean isRotation;

        private boolean isLowDensity;

        private boolean isDualClock;

        private ConfigManager configManager;

        /**
         * Only stores the inputs; all geometry is computed later by prepare.
         */
        public DigitalClockRectParam(boolean isDualClock, ConfigManager manager) {
            this.isDualClock = isDualClock;
            this.configManager = manager;
        }

        public int getOffsetNumberFour() {
            return offsetNumberFour;
        }

        public Rect[] getTimeRect() {
            return timeRect;
        }

        public int getClockTop() {
            return clockTop;
        }

        public int getClockBottom() {
            return clockBottom;
        }

        public void setClockBottom(int clockBottom) {
            this.clockBottom = clockBottom;
        }

        public Point getTranslationx() {
            return translationx;
        }

        public boolean isRotation() {
            return isRotation;
        }

        public boolean isLowDensity() {
            return isLowDensity;
        }

        /**
         * Reads the digital clock rects from the config manager and takes the vertical extent of
         * cell 0 as the band used for the whole clock.
         */
        public DigitalClockRectParam prepare() {
            offsetNumberFour = isDualClock ? MultiDpiUtil.dp2Px(4) : -MultiDpiUtil.dp2Px(10);
            timeRect = configManager.getDigitalClockRect();
            clockTop = timeRect[0].top;
            clockBottom = timeRect[0].bottom;
            translationx = new Point();
            isRotation = ScreenParaUtils.isFullFoldableScreen();
            isLowDensity = ScreenParaUtils.isLowDensityTeton();

            // On full-foldable screens the dual-clock band is trimmed or shifted per product; for
            // example, when CommonUtils.isABCProduct() holds, a band from 100 to 200 becomes 104
            // to 196.
            if (isRotation) {
                if (isDualClock) {
                    if (CommonUtils.isTahProduct()) {
                        clockTop += 2;
                        clockBottom += 2;
                    } else if (CommonUtils.isABCProduct()) {
                        clockTop += 4;
                        clockBottom -= 4;
                    } else if (isLowDensity || CommonUtils.isSensorHubBigFoldProduct()) {
                        clockTop += 5;
                        clockBottom -= 5;
                    } else {
                        clockBottom -= 2;
                    }
                }

                translationx = getFoldClockTranslationX(configManager, timeRect);
                HwLog.info(TAG, "fillDigitalClockRects translationx:" + translationx);
                for (Rect rect : timeRect) {
                    HwLog.info(TAG, "fillDigitalClockRects rect:" + rect);
                }
            }
            return this;
        }
    }

    /**
     * Creates the TimeConfigManager once; the mode fields are filled later by
     * prepareDrawParameters.
     */
    TimePainter(Context context) {
        this.mContext = context;
        this.mTimeConfig = new TimeConfigManager(context);
    }

    /**
     * Returns false without touching the array when it is null or empty or when no config manager
     * is given. Otherwise it writes the base texture and, for a digital clock only, the number
     * area, and returns true.
     */
    public boolean fillBitmapArray(byte[] toFillArray, ConfigManager configManager) {
        if (emptyArray(toFillArray) || configManager == null) {
            return false;
        }

        prepareDrawParameters();
        boolean isDigit = TimeUtils.isDigitClock(mContext);

        // Colour simulation is on only when the global colour AOD switch is set and the clock is
        // digital.
        boolean isSimulateColorAod = CommonUtils.IS_COLOR_AOD_ENABLE && isDigit;

        HwLog.info(TAG, "fillBitmapArray() , toFillArray.length:" + toFillArray.length);

        // Fill the background texture
        mTimeConfig.fillNormalBaseArea(toFillArray, isSimulateColorAod, configManager.getBaseBitmap());
        if (isDigit) {
            mTimeConfig.fillNumArea(toFillArray, isSimulateColorAod, configManager);
        }

        return true;
    }

    /**
     * Fills the time, zones, hour format, buffer size, clock text size, display mode and colour
     * flags; returns false only when configInfo is null.
     */
    public boolean fillTimeAndDateConfigInfo(AodConfigInfo configInfo) {
        if (configInfo == null) {
            HwLog.warn(TAG, "fillTimeAndDateConfigInfo() get null parameter.");
            return false;
        }
        HwLog.debug(TAG, "fillTimeAndDateConfigInfo() invocked. configInfo: " + configInfo);
        prepareDrawParameters();
        configInfo.mCurrentTime = System.currentTimeMillis();
        // Time zones are passed in minutes. In dual mode the first zone is the home zone and the
        // second is the current one, while single mode sets the second to 0.
        int currentTimeZoneMin = DateUtil.getTimeZoneMinute(Calendar.getInstance());
        if (mIsDualClock) {
            configInfo.mTimeZone = mHomeTimeZone;
            configInfo.mSecondTimeZone = currentTimeZoneMin;
        } else {
            configInfo.mTimeZone = currentTimeZoneMin;
            configInfo.mSecondTimeZone = 0;
        }

        // Hollowout style uses the current time zone for both mTimeZone and mSecondTimeZone
        if (HollowOutUtils.isHollowOutStyle()) {
            configInfo.mTimeZone = currentTimeZoneMin;
            configInfo.mSecondTimeZone = currentTimeZoneMin;
        }
        configInfo.mTimeFormat = DateUtil.getTimeHourFormat(mContext);
        // The buffer's short side is the base crop width, or the default width on foldable
        // screens; the long side is the clock-with-notification height.
        int baseWidth = ScreenParaUtils.getBaseBitmapCropAlignWidth();
        if (ScreenParaUtils.isFoldableScreen()) {
            baseWidth = ScreenParaUtils.getTheDefaultWidth();
        }
        configInfo.mDualClock = mIsDualClock ? 1 : 0;
        int ftwHeightFP = getClockWidthNtfAreaHeight();
        // Full-foldable screens lay the clock out sideways, so width and height are exchanged; for
        // example, a base width of 1000 and a clock height of 600 give a 600 by 1000 buffer
        // instead of 1000 by 600.
        configInfo.mBufferWidth = ScreenParaUtils.isFullFoldableScreen() ? ftwHeightFP : baseWidth;
        configInfo.mBufferHeight = ScreenParaUtils.isFullFoldableScreen() ? baseWidth : ftwHeightFP;

        // Portrait tablets override the result with the fixed 1064 width and the base width as
        // height.
        if (TabletUtils.isTabletProduct() && TabletUtils.isPortrait()) {
            configInfo.mBufferWidth = CLOCK_WITH_NTF_AREA_HEIGHT_FOLDABLE;
            configInfo.mBufferHeight = baseWidth;
        }

        // Rotation may swap the dimensions again after the tablet override, so the order of these
        // steps decides the final shape.
        if (RotationControl.isSupportRotation() && RotationControl.shouldSwapBufferSize()) {
            int tmp = configInfo.mBufferWidth;
            configInfo.mBufferWidth = configInfo.mBufferHeight;
            configInfo.mBufferHeight = tmp;
        }

        // In BalFold state this replaces the size computed above entirely, so it must stay after
        // the other size steps.
        swapDualDisplayBuffer(configInfo);

        // set the clock text size info
        fillClockTextSize(configInfo);

        // The colour flags copied here come from prepareDrawParameters and are already clamped to
        // the palette range.
        configInfo.mDisplayMode = AnalogClockUtil.getExtendClockType(mContext);
        configInfo.mCurrentColorFlag = mCurrentColorFlag;
        configInfo.mHomeColorFlag = mHomeColorFlag;

        return true;
    }

    /**
     * Uses the sub-display base size. When rotation is supported and the rotation is 0 or 180
     * degrees, the base height becomes the width and the base width the height; in every other
     * case, including no rotation support, the sizes are used as given.
     */
    private void swapDualDisplayBuffer(AodConfigInfo configInfo) {
        if (!ApFoldUtil.isBalFoldState()) {
            return;
        }
        boolean isVer = RotationControl.isSupportRotation()
                && (RotationControl.getRotation() == Surface.ROTATION_0
                || RotationControl.getRotation() == Surface.ROTATION_180);
        configInfo.mBufferWidth = isVer ?
                ScreenParaUtils.getDualDisplaySubBaseHeight()
                : ScreenParaUtils.getDualDisplaySubBaseWidth();
        configInfo.mBufferHeight = isVer ?
                ScreenParaUtils.getDualDisplaySubBaseWidth()
                : ScreenParaUtils.getDualDisplaySubBaseHeight();
    }

    /**
     * Takes the first matching source in this order: outer special screen, BalFold, hollow-out
     * style, then the theme-based size from getClockSize.
     */
    private void fillClockTextSize(AodConfigInfo configInfo) {
        if (CommonUtils.isOuterScreenSpecialAod()) {
            configInfo.mClockTextArrayAreaHeight = PSD_DISPLAY_SUB_TEXT_HEIGHT_RESERVE;
            configInfo.mClockTextWidth = PSD_DISPLAY_SUB_TEXT_WIDTH_RESERVE;
        } else if (ApFoldUtil.isBalFoldState()) {
            configInfo.mClockTextArrayAreaHeight = DUAL_DISPLAY_SUB_TEXT_HEIGHT_RESERVE;
            configInfo.mClockTextWidth = DUAL_DISPLAY_SUB_TEXT_WIDTH_RESERVE;
        } else if (HollowOutUtils.isHollowOutStyle()) {
            // [HollowOut] set hollowout style clock size
            configInfo.mClockTextArrayAreaHeight = HollowOutBitmapUtils.NUM_HEIGHT;
            configInfo.mClockTextWidth = HollowOutBitmapUtils.NUM_WIDTH;
        } else {
            Size size = getClockSize();

            configInfo.mClockTextArrayAreaHeight = size.getHeight();
            configInfo.mClockTextWidth = size.getWidth();
        }
        HwLog.info(TAG, "fillClockTextSize width:" + configInfo.mClockTextWidth
                + ", height:" + configInfo.mClockTextArrayAreaHeight);
    }

    /**
     * Starts from theme text metrics and returns them when no virtual display context exists;
     * otherwise magazine, big-bold and unfold full-screen themes replace them with their own size.
     */
    private Size getClockSize() {
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        int localArrayHeight = BigBoldUtil.getTextArrayByteWidth(hwThemeInfo);
        int localTextWidth = BigBoldUtil.getSingleClockHeightPx(hwThemeInfo);
        // On full-foldable screens the area height is the text array byte width and the width is
        // the single clock height; elsewhere the two values are used the other way round.
        int localArrayAreaHeight = ScreenParaUtils.isFullFoldableScreen() ? localArrayHeight : localTextWidth;
        localTextWidth = ScreenParaUtils.isFullFoldableScreen() ? localTextWidth : localArrayHeight;

        Size size = new Size(localTextWidth, localArrayAreaHeight);

        Optional<Context> contextOptional = AodDisplayManager.getInstance(mContext).getVirtualContext();
        if (!contextOptional.isPresent()) {
            return size;
        }

        Context context = contextOptional.get();

        if (MagazineThemeUtil.isFullScreenMagazineAod(hwThemeInfo.getType())) {
            size = LayoutUtils.getMagazineThemeClockSize(context, hwThemeInfo);
        } else if (BigBoldUtil.isSupportBigBoldClockStyle(hwThemeInfo)) {
            size = mTimeConfig.getClockNumberSize();
        } else if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(hwThemeInfo)) {
            // 2 is the folded state
            final boolean tabletAltbFlag = SymbolStickFoldThemeUtil.isAltbProduct()
                    && HwFoldScreenManagerEx.getFoldableState() != 2;
            if (CommonUtils.isUseSpecialClockNum() && tabletAltbFlag) {
                int heightResId = R.dimen.full_screen_fold_single_num_height_SpecialClockNum;
                // The resource id variables are overwritten with the pixel sizes they resolve to,
                // rounded to the nearest integer.
                heightResId = Math.round(context.getResources().getDimension(heightResId));

                int widthResId = R.dimen.full_screen_fold_single_num_width_SpecialClockNum;
                widthResId = Math.round(context.getResources().getDimension(widthResId));

                HwLog.info(TAG, "getClockSize widthResId: " + widthResId + ", heightResId: " + heightResId);

                size = new Size(heightResId, widthResId);
            } else {
                // Dual mode uses fixed dual-number dimensions; single mode uses the resource ids
                // that UiUtils picks for the theme.
                int widthResId = mIsDualClock ? R.dimen.full_screen_fold_dual_num_width :
                        UiUtils.getSingleClockFullScreenFoldSingleNumWidth(hwThemeInfo);
                widthResId = Math.round(context.getResources().getDimension(widthResId));

                int heightResId = mIsDualClock ? R.dimen.full_screen_fold_dual_num_height :
                        UiUtils.getSingleClockFullScreenFoldSingleNumHeight(hwThemeInfo);
                heightResId = Math.round(context.getResources().getDimension(heightResId));
                size = new Size(widthResId, heightResId);
            }
        }

        return size;
    }

    /**
     * Returns false for a null or empty array. Otherwise it fills the digit cells, the digital
     * colour image slots and the analog slots, then applies the vertical offset. Slots up to 16 in
     * single mode or 25 in dual mode are written in every mode, so a shorter array ends in
     * ArrayIndexOutOfBoundsException.
     */
    public boolean fillClockNumberRect(Rect[] toFillRects, ConfigManager configManager) {
        if (toFillRects == null || toFillRects.length == 0) {
            HwLog.warn(TAG, "fillTimeAndDateConfigInfo() get null rects.");
            return false;
        }
        HwLog.debug(TAG, "fillClockNumberRect() invocked. rects.length: " + toFillRects.length);
        prepareDrawParameters();

        // fill num area
        fillNumAreaRects(toFillRects, mIsDualClock, configManager);

        // fill digital clock
        fillDigitalClockRects(toFillRects, mIsDualClock, configManager);

        // fill analog clock
        boolean isFillSimple = fillAnalogClockRectSimple(toFillRects, mIsDualClock, configManager);
        // When the simple fill is skipped because the analog clock is not active, the analog slots
        // are still filled from AnalogClockUtil ids.
        if (!isFillSimple) {
            fillAnalogClockRects(toFillRects, mIsDualClock);
        }

        // Must run after the analog slots are filled, because it shifts those rects in place.
        addAnalogClockVerticalOffset(toFillRects);

        return true;
    }

    /**
     * Reads the left edge of the slot just past the analog ones (17 in single mode, 26 in dual)
     * and asks RotationControl for an offset. A positive offset is added to the dials and hands
     * but not to the pivot slots. Dual example: with a stride of 8, slots 21, 17, 18, 22, 23 and
     * finally 16 are shifted; single mode shifts 13, 14 and 12.
     */
    private void addAnalogClockVerticalOffset(Rect[] toFillRects) {
        int position = mIsDualClock ? 26 : 17;
        if (position >= toFillRects.length) {
            return;
        }
        // An unset slot means no offset is known, so nothing is shifted.
        if (toFillRects[position] == null) {
            return;
        }
        int vorizontal = toFillRects[position].left;
        int offset = RotationControl.getVerticalPositionOffset(vorizontal);
        if (offset <= 0) {
            return;
        }
        int clockNum = mIsDualClock ? 2 : 1;
        if (mIsDualClock) {
            int rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_SEC_BASE;
            RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
            rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_FIRST_HOUR;
            RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
            rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_FIRST_MIN;
            RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
            rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_SEC_HOUR;
            RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
            rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_SEC_MIN;
            RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
        } else {
            int rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_FIRST_HOUR;
            RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
            rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_FIRST_MIN;
            RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
        }
        int rectIndex = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockNum + CONST_CLOCK_FIRST_BASE;
        RotationControl.addVerticalPositionOffset(offset, toFillRects[rectIndex]);
    }

    /**
     * Type 3 with colour AOD on gives analog placeholders for the digits in every screen state.
     * Otherwise non-foldable screens take the config rects directly, and full-foldable or BalFold
     * states go through the reordered fold layout.
     */
    private void fillNumAreaRects(Rect[] toFillRects, boolean isDualClock, ConfigManager configManager) {
        // fill num area rect; extend clock type 3 is the analog clock
        boolean clockAll = CommonUtils.IS_COLOR_AOD_ENABLE
                && AnalogClockUtil.getExtendClockType(mContext) == 3;

        boolean isFoldableState = ScreenParaUtils.isFullFoldableScreen()
                || ApFoldUtil.isBalFoldState();
        if (!isFoldableState) {
            if (clockAll) {
                fillAnalogNumRects(toFillRects, isDualClock);
            } else {
                fillNormalNumRectSimple(toFillRects, isDualClock, configManager);
                // The no-colour margin adjustment applies only on the non-foldable digital path.
                if (CommonUtils.isSensorhubNoColorProduct()) {
                    updateNumRectForNoColorPdt(toFillRects, isDualClock);
                }
            }

            return;
        }

        if (clockAll) {
            fillAnalogNumRects(toFillRects, isDualClock);
        } else {
            fillFoldingScreenNumRectSimple(toFillRects, isDualClock, configManager);
        }
    }

    /**
     * Shifts cells 1 to 4, or 1 to 8 in dual mode, down by the margin; a zero margin leaves them
     * as they are. The cells must already hold rects from fillNormalNumRectSimple.
     */
    private void updateNumRectForNoColorPdt(Rect[] toFillRects, boolean isDualClock) {
        int marginTop = SensorHubAodControl.getBaseMarginTopForNoColorPdtUpgrade(mContext);
        if (marginTop == 0) {
            return;
        }
        int numberCount = (isDualClock ? 2 : 1) * NUMBER_COUNTS_OF_ONE_CLOCK_TIME;

        // shift each number rect down by the base margin
        for (int index = 0; index < numberCount; index++) {
            toFillRects[index + 1].top += marginTop;
            toFillRects[index + 1].bottom += marginTop;
        }
    }

    /**
     * Copies digit rects into cells starting at 1, with tablets replacing each copy by the
     * TabletUtils transform. Dual example: i from 1 to 4 copies sources 0 to 3 into cells 1 to 4,
     * i from 6 to 9 copies sources 5 to 8 into cells 5 to 8, and i of 5 and 10 are the colon cells
     * and are skipped.
     */
    private void fillNormalNumRectSimple(Rect[] toFillRects, boolean isDualClock, ConfigManager configManager) {
        Rect[] dstRect = configManager.getDigitalClockRect();

        int countsOfOneClockTime = NUMBER_COUNTS_OF_ONE_CLOCK_TIME;
        int totalNumberCounts = TOTAL_NUMBER_COUNTS;
        if (isDualClock) {
            int i = 0;
            while (i < totalNumberCounts) {
                i++;
                if (i % 5 != 0) {
                    // Ignore the colon in the center
                    int point = i - 1;
                    int position = point;
                    if (point < 5) {
                        position = i;
                    }
                    toFillRects[position] = new Rect(dstRect[point]);

                    if (TabletUtils.isTabletProduct()) {
                        toFillRects[position] = TabletUtils.transferNumAreaRect(dstRect[point]);
                    }
                }
            }
        } else {
            for (int i = 0; i < countsOfOneClockTime; i++) {
                toFillRects[i + 1] = new Rect(dstRect[i]);
                if (TabletUtils.isTabletProduct()) {
                    toFillRects[i + 1] = TabletUtils.transferNumAreaRect(dstRect[i]);
                }
            }
        }
    }

    /**
     * Logs the source rects, then passes them to the dual or single fold layout.
     */
    private void fillFoldingScreenNumRectSimple(Rect[] toFillRects, boolean isDualClock,
                                               ConfigManager configManager) {
        Rect[] dstRect = configManager.getDigitalClockRect();
        for (Rect rect : dstRect) {
            HwLog.info(TAG, "fillFoldingScreenNumRectSimple timeRect:" + rect);
        }
        if (isDualClock) {
            setDualClockRect(toFillRects, dstRect, configManager);
        } else {
            setSingleClockRect(toFillRects, dstRect, configManager);
        }
    }

    /**
     * Fills the eight digit cells from the ten source rects in reverse. Sources 0 to 3 go to cells
     * 8 to 5, shifted by the current clock's offset (translationx.y); sources 5 to 8 go to cells 4
     * to 1, shifted by the home clock's offset (translationx.x); sources 4 and 9 are skipped. In
     * the plain branch each new rect is built with top and left exchanged, so the layout is
     * transposed and the shift runs along the new vertical axis.
     */
    private void setDualClockRect(Rect[] toFillRectArray, Rect[] dstRect, ConfigManager configManager) {
        Point translationx = getFoldClockTranslationX(configManager, dstRect);

        int sourceFirstClockStart = translationx.x;
        int currentClockStart = translationx.y;
        int countsOfOneClockTime = NUMBER_COUNTS_OF_ONE_CLOCK_TIME;

        for (int i = TOTAL_NUMBER_COUNTS - 1; i >= 0; i--) {
            if ((i + 1) % 5 != 0) {
                // Ignore the center colon. Cell 0 is left as passed in.
                if (i < countsOfOneClockTime) {
                    // The current clock fills cells 5 to 8 in reverse order.
                    Rect rect;
                    if (HalfFoldUtil.isHalfFoldState()) {
                        rect = HalfFoldControl.transferHalfCurNumAreaRect(dstRect[i], currentClockStart);
                    } else if (RotationControl.isSupportRotation()) {
                        rect = RotationControl.transferNumAreaRect(dstRect[i], currentClockStart);
                    } else {
                        rect = new Rect(dstRect[i].top, dstRect[i].left + currentClockStart,
                                dstRect[i].bottom, dstRect[i].right + currentClockStart);
                    }
                    toFillRectArray[2 * countsOfOneClockTime - i] = rect;
                } else {
                    // The home clock fills cells 1 to 4 in reverse order.
                    Rect rect;
                    if (HalfFoldUtil.isHalfFoldState()) {
                        rect = HalfFoldControl.transferHalfHomNumAreaRect(dstRect[i], currentClockStart);
                    } else if (RotationControl.isSupportRotation()) {
                        rect = RotationControl.transferNumAreaRect(dstRect[i], sourceFirstClockStart);
                    } else {
                        rect = new Rect(dstRect[i].top, dstRect[i].left + sourceFirstClockStart,
                                dstRect[i].bottom, dstRect[i].right + sourceFirstClockStart);
                    }
                    toFillRectArray[TOTAL_NUMBER_COUNTS - 1 - i] = rect;
                }
            }
        }

        // Reordering runs only after all eight cells are set, because it pairs cells across both
        // clocks.
        swapDualClockRect(toFillRectArray, configManager);
    }

    /**
     * Acts only on full-foldable or BalFold screens. A vertical clock exchanges positions inside
     * each clock's digit group through correctRect (1 with 3, 2 with 4, 5 with 7, 6 with 8);
     * otherwise, for unfold full-screen themes or BalFold, swapRect reverses cells 1 to 8 end to
     * end.
     */
    private void swapDualClockRect(Rect[] toFillRectArray, ConfigManager configManager) {
        if (ScreenParaUtils.isFullFoldableScreen() || ApFoldUtil.isBalFoldState()) {
            boolean isVertical = configManager.getIsVerticalClockFlag(1);
            HwLog.info(TAG, "fillFoldingScreenNumRectSimple() isVertical " + isVertical);
            if (isVertical) {
                correctRect(toFillRectArray[1], toFillRectArray[3]);
                correctRect(toFillRectArray[2], toFillRectArray[4]);
                correctRect(toFillRectArray[5], toFillRectArray[7]);
                correctRect(toFillRectArray[6], toFillRectArray[8]);
            } else if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(ThemeParserUtils.getChosenThemeInfo(
                    GlobalContext.getContext())) || ApFoldUtil.isBalFoldState()) {
                swapRect(toFillRectArray[1], toFillRectArray[8]);
                swapRect(toFillRectArray[2], toFillRectArray[7]);
                swapRect(toFillRectArray[3], toFillRectArray[6]);
                swapRect(toFillRectArray[4], toFillRectArray[5]);
            }
        }
    }

    /**
     * Single-clock version: sources 3 down to 0 fill cells 1 to 4, so cell 1 gets source 3. Each
     * rect is shifted by the first cell's width when the clock is flagged as three-number, and by
     * 0 otherwise.
     */
    private void setSingleClockRect(Rect[] toFillRectArray, Rect[] dstRect,
                                    ConfigManager configManager) {
        int offset = getOffset(configManager, dstRect, CONST_NUMBER_1);
        int countsOfOneClockTime = NUMBER_COUNTS_OF_ONE_CLOCK_TIME;
        int currentCount = 1;

        for (int i = countsOfOneClockTime - 1; i >= 0; i--, currentCount++) {
            // Cell 0 is left as passed in; the clock fills cells 1 to 4 in reverse order.
            Rect rect;
            if (HalfFoldUtil.isHalfFoldState()) {
                rect = HalfFoldControl.transferHalfNumAreaRect(dstRect[i], offset);
            } else if (RotationControl.isSupportRotation()) {
                rect = RotationControl.transferNumAreaRect(dstRect[i], offset);
            } else {
                rect = new Rect(dstRect[i].top, dstRect[i].left + offset,
                        dstRect[i].bottom, dstRect[i].right + offset);
            }
            toFillRectArray[currentCount] = rect;
            printRect(rect, currentCount);
        }

        // The in-group exchange is skipped for themes that BigBoldUtil reports as a vertical clock
        // style; those fall through to the reversing branch, but only if the unfold full-screen or
        // BalFold test passes.
        if (ScreenParaUtils.isFullFoldableScreen() || ApFoldUtil.isBalFoldState()) {
            boolean isVertical = configManager.getIsVerticalClockFlag(1);
            HwLog.info(TAG, "fillFoldingScreenNumRectSimple() isVertical " + isVertical);
            if (isVertical
                    && !BigBoldUtil.isVerticalClockStyle(ThemeParserUtils.getChosenThemeInfo(mContext))) {
                correctRect(toFillRectArray[1], toFillRectArray[3]);
                correctRect(toFillRectArray[2], toFillRectArray[4]);
            } else if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(ThemeParserUtils.getChosenThemeInfo(
                    GlobalContext.getContext())) || ApFoldUtil.isBalFoldState()) {
                // Reverses the four cells by pairing 1 with 4 and 2 with 3.
                swapRect(toFillRectArray[1], toFillRectArray[4]);
                swapRect(toFillRectArray[2], toFillRectArray[3]);
            }
        }
    }

    /**
     * Exchanges the contents in place rather than the references, so every holder of either Rect
     * object sees the change; null input only logs.
     */
    private void swapRect(Rect r1, Rect r2) {
        if (r1 == null || r2 == null) {
            HwLog.info(TAG, "swapRect input invalid.");
            return;
        }
        Rect tmpRect = new Rect(r2);
        r2.set(r1);
        r1.set(tmpRect);
    }

    /**
     * Net effect traced through both set steps: in landscape rotation the two rects exchange only
     * top and bottom and keep their own left and right; otherwise they exchange only left and
     * right and keep their own top and bottom. Example without rotation: r1 (0,0,10,10) and r2
     * (20,30,30,40) become r1 (20,0,30,10) and r2 (0,30,10,40).
     */
    private void correctRect(Rect r1, Rect r2) {
        if (r1 == null || r2 == null) {
            HwLog.info(TAG, "correctRect input invalid.");
            return;
        }

        Rect tmpRect = new Rect(r2);
        r2.set(r1);
        r1.set(tmpRect);

        if (RotationControl.isSupportRotation() && !RotationControl.isPortrait()) {
            Point point = new Point(r1.left, r1.right);
            r1.set(new Rect(r2.left, r1.top, r2.right, r1.bottom));
            r2.set(new Rect(point.x, r2.top, point.y, r2.bottom));
        } else {
            Point point = new Point(r1.top, r1.bottom);
            r1.set(new Rect(r1.left, r2.top, r1.right, r2.bottom));
            r2.set(new Rect(r2.left, point.x, r2.right, point.y));
        }
    }

    /**
     * Returns the width of source cell 0 when the config manager flags the clock at index (1 for
     * the current clock, 0 for home) as three-number, and 0 otherwise, so a flagged clock is
     * shifted by one cell width.
     */
    private int getOffset(ConfigManager configManager, Rect[] dstRect, int index) {
        if (configManager.getIsThreeNumberClockFlag(index)) {
            return dstRect[0].right - dstRect[0].left;
        }
        return 0;
    }

    /**
     * Returns Point(home offset, current offset). When exactly one clock has a nonzero offset,
     * both get half of it: current 60 and home 0 give (30, 30), and an odd 61 also gives 30 each
     * through integer division. When both or neither are nonzero, the offsets are returned
     * unchanged.
     */
    private Point getFoldClockTranslationX(ConfigManager configManager, Rect[] dstRect) {
        /**
         * The difference between the width of the first empty number of the dual clock and
         * the actual horizontal translation parameter cannot be simply offset.
         * Should be translated by half of the width difference.
         */
        int currentClockOffset = getOffset(configManager, dstRect, CONST_NUMBER_1);
        int homeClockOffset = getOffset(configManager, dstRect, 0);

        HwLog.info(TAG, "getFoldClockTranslationX() 01 homeOffset " + homeClockOffset
                + ", currentOffset: " + currentClockOffset);
        if ((currentClockOffset != 0 && homeClockOffset == 0)
                || (currentClockOffset == 0 && homeClockOffset != 0)) {
            int currentRealOffset = currentClockOffset;
            if (currentClockOffset == 0) {
                currentRealOffset = homeClockOffset;
            }

            // Gives half the difference between the two clocks to each other.
            currentClockOffset = currentRealOffset / 2;
            homeClockOffset = currentClockOffset;
            HwLog.info(TAG, "getFoldClockTranslationX() 02 homeOffset " + homeClockOffset
                    + ", currentOffset: " + currentClockOffset);
        }

        return new Point(homeClockOffset, currentClockOffset);
    }

    /**
     * Writes four adjacent placeholder squares into each clock's digit cells: cells 1 to 4, plus 5
     * to 8 in dual mode.
     */
    private void fillAnalogNumRects(Rect[] toFillRectArray, boolean isDualClock) {
        int clockCount = isDualClock ? MAX_CLOCK_NUM : 1;

        for (int i = 0; i < clockCount; i++) {
            // Analog clocks get placeholder number rects.
            int currentStartPoint = i * NUMBER_COUNTS_OF_ONE_CLOCK_TIME;
            toFillRectArray[currentStartPoint + CONST_NUMBER_1] = new Rect(RECT_FOR_ANALOG_CLOCK_TOP,
                    RECT_FOR_ANALOG_CLOCK_TOP, RECT_FOR_ANALOG_CLOCK_BOTTOM, RECT_FOR_ANALOG_CLOCK_BOTTOM);
            toFillRectArray[currentStartPoint + CONST_NUMBER_2] = new Rect(RECT_FOR_ANALOG_CLOCK_BOTTOM,
                    RECT_FOR_ANALOG_CLOCK_TOP, RECT_FOR_ANALOG_CLOCK_BOTTOM + RECT_FOR_ANALOG_CLOCK_TOP,
                    RECT_FOR_ANALOG_CLOCK_BOTTOM);
            toFillRectArray[currentStartPoint + CONST_NUMBER_3] = new Rect(RECT3_FOR_ANALOG_CLOCK_START,
                    RECT_FOR_ANALOG_CLOCK_TOP, RECT4_FOR_ANALOG_CLOCK_START,
                    RECT_FOR_ANALOG_CLOCK_BOTTOM);
            toFillRectArray[currentStartPoint + CONST_NUMBER_4] = new Rect(RECT4_FOR_ANALOG_CLOCK_START,
                    RECT_FOR_ANALOG_CLOCK_TOP, RECT4_FOR_ANALOG_CLOCK_END, RECT_FOR_ANALOG_CLOCK_BOTTOM);
        }
    }

    /**
     * For any extend clock type other than 2, the colour image slots are cleared with empty rects:
     * 10 and 11 in single mode, 14 and 15 in dual. Type 2 fills slot 10 or 14 with the first
     * image, clears 11 in single mode, and in dual mode puts the second image in slot 15.
     */
    private void fillDigitalClockRects(Rect[] toFillRects, boolean dual, ConfigManager configManager) {
        int clockCount = dual ? MAX_CLOCK_NUM : 1;
        // extend clock type 2 is the digital clock
        if (AnalogClockUtil.getExtendClockType(mContext) != 2) {
            int firstIndex = clockCount * NUMBER_COUNTS_OF_ONE_CLOCK_TIME + CONST_CLOCK_FIRST_BASE;
            toFillRects[firstIndex - 1] = new Rect();
            toFillRects[firstIndex - CONST_NUMBER_2] = new Rect();
            return;
        }

        DigitalClockRectParam params = new DigitalClockRectParam(dual, configManager).prepare();
        int bottom = fillDigitalSingleClockRects(toFillRects, dual, configManager, params);
        if (!dual) {
            int index = clockCount * NUMBER_COUNTS_OF_ONE_CLOCK_TIME + CONST_CLOCK_FIRST_BASE;
            toFillRects[index - 1] = new Rect();
            return;
        }

        // The second image starts from the clock bottom returned by the first pass rather than the
        // bottom read in prepare.
        params.setClockBottom(bottom);
        fillDigitalDualClockRects(toFillRects, params);
    }

    /**
     * Fills slot 4 times clockCount plus 6 with the first digital colour image and returns the
     * clock bottom it used. Without rotation it centres a fixed-width image on the digits using
     * fwidth = 4*nwidth + twidth + offset. Example: nwidth 40, twidth 20 and offset -20 give an
     * fwidth of 160; with a pxSize of 176, left = timeRect[0].left - 8.
     */
    private int fillDigitalSingleClockRects(Rect[] toFillRects, boolean dual,
                                            ConfigManager configManager,
                                            DigitalClockRectParam params) {
        int clockCount = dual ? MAX_CLOCK_NUM : 1;
        int offsetNumberFour = params.getOffsetNumberFour();
        Rect[] timeRect = params.getTimeRect();
        int clockTop = params.getClockTop();
        int clockBottom = params.getClockBottom();
        boolean rotation = params.isRotation();
        int twidth = timeRect[CONST_NUMBER_4].right - timeRect[CONST_NUMBER_4].left;
        int nwidth = timeRect[0].right - timeRect[0].left;

        if (rotation) {
            fillRotationDigitalSingleClockRects(toFillRects, dual, configManager, params);
        } else {
            int fwidth = 4 * nwidth + twidth + offsetNumberFour;
            int dpSize = dual ? DUAL_COLOR_IMAGE_WIDTH_DP : SINGLE_COLOR_IMAGE_WIDTH_DP;
            int pxSize = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(dpSize));

            // Tablets size the image from the digits themselves instead of the dp constant;
            // single-clock tablets where TabletUtils.isMRO() holds shrink it by 8 and align it
            // again.
            if (TabletUtils.isTabletProduct()) {
                pxSize = MultiDpiUtil.getAlignWidth(fwidth - offsetNumberFour);

                if (TabletUtils.isMRO() && !dual) {
                    pxSize -= CONST_NUMBER_8;
                    pxSize = MultiDpiUtil.getAlignWidth(pxSize);
                }
            }

            int left = timeRect[0].left - (pxSize - fwidth) / 2;
            // For the digital clock type the band loses 2 pixels at the bottom.
            if (AnalogClockUtil.getExtendClockType(mContext) == 2) {
                clockBottom -= CONST_NUMBER_2;
            }

            if (TabletUtils.isTabletProduct()) {
                left += TabletUtils.getLeftOffset();

                // transfer height.
                int transferHeight = clockBottom - clockTop - CONST_NUMBER_8;
                transferHeight = MultiDpiUtil.getAlignWidth(transferHeight);

                int index = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockCount + CONST_NUMBER_6;
                toFillRects[index] = TabletUtils.transferColorClockRect(
                        new Rect(left, clockTop, left + pxSize, clockTop + transferHeight), index);
            } else {
                int index = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockCount + CONST_NUMBER_6;
                toFillRects[index] = new Rect(left, clockTop, left + pxSize, clockBottom);
            }
        }

        return clockBottom;
    }

    /**
     * Rotated variant: the rect runs from cell 0's left to cell 3's right along the digits,
     * shifted by the current clock offset in dual mode or by the three-number offset in single
     * mode. Without a RotationControl transform the rect is transposed, so the clock top becomes
     * its left edge.
     */
    private void fillRotationDigitalSingleClockRects(Rect[] toFillRects, boolean dual,
                                                     ConfigManager configManager,
                                                     DigitalClockRectParam params) {
        int clockCount = dual ? MAX_CLOCK_NUM : 1;
        Rect[] timeRect = params.getTimeRect();
        int clockTop = params.getClockTop();
        int clockBottom = params.getClockBottom();
        Point translationx = params.getTranslationx();
        boolean lowDensity = params.isLowDensity();

        int left = timeRect[0].left;
        int right = timeRect[3].right;
        int transWidth = dual ? translationx.y : getOffset(configManager, timeRect,
                CONST_NUMBER_1);

        // Fold-rotation products at normal density align both the band height and the digit span;
        // when rotation is supported, the transformed rect without the shift replaces that result.
        if (CommonUtils.isFoldRotationProduct() && !lowDensity) {
            int index = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockCount + CONST_NUMBER_6;
            toFillRects[index] = new Rect(clockTop,
                    left + transWidth,
                    clockTop + MultiDpiUtil.getAlignWidth(clockBottom - clockTop),
                    left + transWidth + MultiDpiUtil.getAlignWidth(right - left));
            if (RotationControl.isSupportRotation()) {
                toFillRects[index] = RotationControl.transferColorClockRect(
                        new Rect(left, clockTop, right, clockBottom));
            }
        } else {
            // Low density aligns only the band height; when CommonUtils.isABCProduct() holds and
            // rotation is supported, it uses the centred aligned rect transformed by
            // RotationControl instead.
            if (lowDensity) {
                int index = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockCount + CONST_NUMBER_6;
                toFillRects[index] = new Rect(clockTop,
                        left + transWidth,
                        clockTop + MultiDpiUtil.getAlignWidth(clockBottom - clockTop),
                        right + transWidth);

                if (CommonUtils.isABCProduct() && RotationControl.isSupportRotation()) {
                    toFillRects[index] = RotationControl.transferColorClockRect(
                            getRotationDigitalClockAlignedRect(new Rect(left, clockTop, right, clockBottom)));
                }
            } else {
                int index = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockCount + CONST_NUMBER_6;
                toFillRects[index] = RotationControl.isSupportRotation()
                        ? RotationControl.transferColorClockRect(
                        new Rect(left, clockTop, right, clockBottom))
                        : new Rect(clockTop,
                        left + transWidth,
                        clockBottom,
                        right + transWidth);
            }
        }

        int index = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockCount + CONST_NUMBER_6;
        HwLog.info(TAG, "fillDigitalClockRects from:" + left
                + " to:" + right
                + " offset:" + transWidth
                + " index:" + index
                + " rect:" + toFillRects[index]);
    }

    /**
     * Resizes the rect to aligned sizes while keeping its centre, and takes a further 8 pixels off
     * the height. Example: a 100 by 50 rect at (0,0), with getAlignWidth returning 104 and 56,
     * gives aw 104, ah 48, dx -2 and dy 1, so the result is (-2,1,102,49).
     */
    private Rect getRotationDigitalClockAlignedRect(Rect cr) {
        int cw = cr.right - cr.left;
        int ch = cr.bottom - cr.top;
        int aw = MultiDpiUtil.getAlignWidth(cw);
        int ah = MultiDpiUtil.getAlignWidth(ch) - CONST_NUMBER_8;
        int dx = (cw - aw) / 2;
        int dy = (ch - ah) / 2;
        int x = cr.left + dx;
        int y = cr.top + dy;

        return new Rect(x, y, x + aw, y + ah);
    }

    /**
     * Builds the second digital colour image into slot 15, without the clock-count stride. It
     * starts from cell 5's left edge and uses the same fwidth formula, with the dual dp width, or
     * on tablets the digit width plus 2.
     */
    private void fillDigitalDualClockRects(Rect[] toFillRects, DigitalClockRectParam params) {
        int offsetNumberFour = params.getOffsetNumberFour();
        Rect[] timeRect = params.getTimeRect();
        int clockTop = params.getClockTop();
        int clockBottom = params.getClockBottom();
        boolean rotation = params.isRotation();
        int left = timeRect[CONST_NUMBER_5].left;
        int twidth = timeRect[CONST_NUMBER_4].right - timeRect[CONST_NUMBER_4].left;
        int nwidth = timeRect[0].right - timeRect[0].left;

        if (rotation) {
            fillRotationDualDigitalClockRects(toFillRects, params);
        } else {
            int fwidth = 4 * nwidth + twidth + offsetNumberFour;
            int pxSize = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DUAL_COLOR_IMAGE_WIDTH_DP));
            if (TabletUtils.isTabletProduct()) {
                pxSize = MultiDpiUtil.getAlignWidth(fwidth - offsetNumberFour +
                        CONST_NUMBER_2);
            }
            // Centres the image on the second clock's digits by splitting the surplus of pxSize
            // over fwidth evenly between the two sides.
            int startX = left - (pxSize - fwidth) / 2;
            if (AnalogClockUtil.getExtendClockType(mContext) == 2) {
                clockBottom -= CONST_NUMBER_2;
            }

            if (TabletUtils.isTabletProduct()) {
                startX += TabletUtils.getLeftOffset();

                int transferHeight = clockBottom - clockTop - CONST_NUMBER_8;
                transferHeight = MultiDpiUtil.getAlignWidth(transferHeight);

                Rect rect = new Rect(startX, clockTop, startX + pxSize, clockTop + transferHeight);
                toFillRects[CONST_CLOCK_SEC_MIN] = TabletUtils.transferColorClockRect(rect, CONST_CLOCK_SEC_MIN);
            } else {
                toFillRects[CONST_CLOCK_SEC_MIN] = new Rect(startX, clockTop, startX + pxSize,
                        clockBottom);
            }
        }
    }

    /**
     * Same shapes as the single rotated case, but taken over source cells 5 to 8 and shifted by
     * the home offset translationx.x.
     */
    private void fillRotationDualDigitalClockRects(Rect[] toFillRects,
                                                   DigitalClockRectParam params) {
        Rect[] timeRect = params.getTimeRect();
        int clockTop = params.getClockTop();
        int clockBottom = params.getClockBottom();
        Point translationx = params.getTranslationx();
        boolean lowDensity = params.isLowDensity();

        int left = timeRect[CONST_NUMBER_5].left;
        int right = timeRect[CONST_NUMBER_8].right;
        int transWidth = translationx.x;
        if (CommonUtils.isFoldRotationProduct() && !lowDensity) {
            toFillRects[CONST_CLOCK_SEC_MIN] = new Rect(clockTop,
                    left + transWidth,
                    clockTop + MultiDpiUtil.getAlignWidth(clockBottom - clockTop),
                    left + transWidth + MultiDpiUtil.getAlignWidth(right - left));
            if (RotationControl.isSupportRotation()) {
                toFillRects[CONST_CLOCK_SEC_MIN] = RotationControl.transferColorClockRect(
                        new Rect(left, clockTop, right, clockBottom));
            }
        } else {
            if (lowDensity) {
                toFillRects[CONST_CLOCK_SEC_MIN] = new Rect(clockTop, left + transWidth,
                        clockTop + MultiDpiUtil.getAlignWidth(clockBottom - clockTop),
                        right + transWidth);
                if (CommonUtils.isABCProduct() && RotationControl.isSupportRotation()) {
                    toFillRects[CONST_CLOCK_SEC_MIN] = RotationControl.transferColorClockRect(
                            getRotationDigitalClockAlignedRect(new Rect(left, clockTop, right, clockBottom)));
                }
            } else {
                toFillRects[CONST_CLOCK_SEC_MIN] =
                        RotationControl.isSupportRotation() ?
                                RotationControl.transferColorClockRect(new Rect(left, clockTop, right, clockBottom))
                                : new Rect(clockTop, left + transWidth, clockBottom, right + transWidth);
            }
        }
        HwLog.info(TAG, "fillDigitalClockRects dual from:" + left
                + " to:" + right
                + " offset:" + transWidth
                + " index:" + CONST_CLOCK_SEC_MIN
                + " rect:" + toFillRects[CONST_CLOCK_SEC_MIN]);
    }

    /**
     * Returns false without writing when the extend clock type is not 3. Otherwise it maps the
     * config rects into the analog slots: in dual mode rects 1 to 4 go to the first clock's hands
     * and pivots and rects 8 to 11 to the second's, with dials from getAnalogDialRect; single mode
     * uses rects 1 to 4 only.
     */
    private boolean fillAnalogClockRectSimple(Rect[] toFillRects, boolean isDualClock,
                                              ConfigManager configManager) {
        if (AnalogClockUtil.getExtendClockType(mContext) != 3) {
            HwLog.debug(TAG, "fillAnalogClockRectSimple() no analog clock skip fill rect.");
            return false;
        }

        int clockCount = isDualClock ? MAX_CLOCK_NUM : 1;
        Rect[] dstAnalogRect = configManager.getAnalogClockRect();
        // Shifts the returned rects in place before they are read below, so the stored slots
        // already carry the tablet offset.
        correctAnalogRectForTablet(dstAnalogRect, isDualClock);
        if (isDualClock) {
            int startPoint = clockCount * NUMBER_COUNTS_OF_ONE_CLOCK_TIME;
            toFillRects[CONST_CLOCK_FIRST_BASE + startPoint] =
                    getAnalogDialRect(dstAnalogRect, true, true);
            toFillRects[CONST_CLOCK_FIRST_HOUR + startPoint] = dstAnalogRect[1];
            toFillRects[CONST_CLOCK_FIRST_MIN + startPoint] = dstAnalogRect[2];
            toFillRects[CONST_CLOCK_FIRST_HOUR_POINT + startPoint] = dstAnalogRect[3];
            toFillRects[CONST_CLOCK_FIRST_MIN_POINT + startPoint] = dstAnalogRect[4];

            toFillRects[CONST_CLOCK_SEC_BASE + startPoint] =
                    getAnalogDialRect(dstAnalogRect, true, false);
            toFillRects[CONST_CLOCK_SEC_HOUR + startPoint] = dstAnalogRect[8];
            toFillRects[CONST_CLOCK_SEC_MIN + startPoint] = dstAnalogRect[9];
            toFillRects[CONST_CLOCK_SEC_HOUR_POINT + startPoint] = dstAnalogRect[10];
            toFillRects[CONST_CLOCK_SEC_MIN_POINT + startPoint] = dstAnalogRect[11];
        } else {
            int startPoint = clockCount * NUMBER_COUNTS_OF_ONE_CLOCK_TIME;
            toFillRects[CONST_CLOCK_FIRST_BASE + startPoint] =
                    getAnalogDialRect(dstAnalogRect, false, false);
            toFillRects[CONST_CLOCK_FIRST_HOUR + startPoint] = dstAnalogRect[1];
            toFillRects[CONST_CLOCK_FIRST_MIN + startPoint] = dstAnalogRect[2];
            toFillRects[CONST_CLOCK_FIRST_HOUR_POINT + startPoint] = dstAnalogRect[3];
            toFillRects[CONST_CLOCK_FIRST_MIN_POINT + startPoint] = dstAnalogRect[4];
        }
        // In BalFold state the outer-screen sizes overwrite the first clock's slots that were just
        // written.
        correctAnalogRectForOuterScreen(toFillRects, clockCount);
        return true;
    }

    /**
     * Replaces only the first clock's five slots. The dial becomes a square from the plate start
     * to the plate end, the hands are anchored at 0,0, and the pivots are half the hand size.
     * Example without PSD: hands (0,0,336,40) and pivots (0,0,168,20).
     */
    private void correctAnalogRectForOuterScreen(Rect[] toFillRects, int clockCount) {
        if (!ApFoldUtil.isBalFoldState()) {
            return;
        }

        int analogHandHeight = CommonUtils.isPSDProduct() ?
                PSD_DUAL_DISPLAY_ANALOG_HAND_HEIGHT
                : DUAL_DISPLAY_ANALOG_HAND_HEIGHT;
        int analogHandWidth = CommonUtils.isPSDProduct() ?
                PSD_DUAL_DISPLAY_ANALOG_HAND_WIDTH
                : DUAL_DISPLAY_ANALOG_HAND_WIDTH;

        int startPoint = clockCount * NUMBER_COUNTS_OF_ONE_CLOCK_TIME;
        toFillRects[CONST_CLOCK_FIRST_BASE + startPoint] =
                new Rect(getAnalogPlateStartPos(), getAnalogPlateStartPos(),
                        getAnalogPlateEndPos(), getAnalogPlateEndPos());
        toFillRects[CONST_CLOCK_FIRST_HOUR + startPoint] = new Rect(0, 0,
                analogHandHeight, analogHandWidth);
        toFillRects[CONST_CLOCK_FIRST_MIN + startPoint] = new Rect(0, 0,
                analogHandHeight, analogHandWidth);
        toFillRects[CONST_CLOCK_FIRST_HOUR_POINT + startPoint] = new Rect(0, 0,
                analogHandHeight / 2, analogHandWidth / 2);
        toFillRects[CONST_CLOCK_FIRST_MIN_POINT + startPoint] = new Rect(0, 0,
                analogHandHeight / 2, analogHandWidth / 2);
    }

    /**
     * Centres the sub base inside the sub screen; for example, a sub screen 1200 wide and a base
     * 1000 wide give 100.
     */
    private static int getAnalogPlateStartPos() {
        return (ScreenParaUtils.getDualDisplaySubScreenWidth()
                - ScreenParaUtils.getDualDisplaySubBaseWidth()) / 2;
    }

    /**
     * The end is the start plus the default width, so the dial square uses the default width as
     * its side.
     */
    private static int getAnalogPlateEndPos() {
        return getAnalogPlateStartPos() + ScreenParaUtils.getTheDefaultWidth();
    }

    /**
     * Adds the tablet left offset to rects 0 to 2, and in dual mode also to 7 to 9. It does
     * nothing off tablets or for null input, and otherwise needs at least 3 rects, or 10 in dual
     * mode.
     */
    private void correctAnalogRectForTablet(Rect[] toFillRects, boolean isDualClock) {
        if (!TabletUtils.isTabletProduct() || (toFillRects == null)) {
            return;
        }

        int leftOffset = TabletUtils.getLeftOffset();

        for (int index = 0; index < TABLET_MAX_CORRECT_RECT_NUM; index++) {
            toFillRects[index].left += leftOffset;
            toFillRects[index].right += leftOffset;
        }

        if (isDualClock) {
            int startIndex = TABLET_MAX_CORRECT_RECT_NUM + CONST_NUMBER_4;
            for (int index = startIndex; index < startIndex + TABLET_MAX_CORRECT_RECT_NUM; index++) {
                toFillRects[index].left += leftOffset;
                toFillRects[index].right += leftOffset;
            }
        }
    }

    /**
     * Chooses the dial. Dual mode takes rect 0 for the source clock and rect 7 for the other, or a
     * computed rect on full-foldable screens; single mode takes rect 0, or AnalogClockUtil id 0 on
     * full-foldable screens. The rotation transform and then the tablet transform are applied in
     * that order.
     */
    private Rect getAnalogDialRect(Rect[] dstAnalogRect, boolean isDualClock, boolean isSourceClock) {
        Rect dialRect;
        if (isDualClock) {
            if (ScreenParaUtils.isFullFoldableScreen()) {
                dialRect = getAnalogDoubleBaseRectByRectInFoldScreen(dstAnalogRect[0],
                        dstAnalogRect[CONST_NUMBER_7], isSourceClock);
            } else if (isSourceClock) {
                dialRect = dstAnalogRect[0];
            } else {
                dialRect = dstAnalogRect[CONST_NUMBER_7];
            }
        } else {
            if (ScreenParaUtils.isFullFoldableScreen()) {
                dialRect = AnalogClockUtil.getAnalogRectById(mContext, 0);
            } else {
                dialRect = dstAnalogRect[0];
            }
        }

        if (RotationControl.isSupportRotation()) {
            // The gap from rect 7's right to rect 0's left is passed on as yOffset. It is computed
            // even in single mode and reads rect 7, so the config array needs at least 8 rects
            // whenever rotation is supported.
            int yOffset = dstAnalogRect[0].left - dstAnalogRect[CONST_NUMBER_7].right;
            if (HalfFoldUtil.isHalfFoldState()) {
                dialRect = HalfFoldControl.transferHalfAnalogClockRect(
                        dialRect, isDualClock, isSourceClock, yOffset, 250);
            } else {
                dialRect = RotationControl.transferAnalogClockRect(
                        dialRect, isDualClock, isSourceClock, yOffset);
            }
        }

        if (!TabletUtils.isTabletProduct()) {
            return dialRect;
        }

        Context context = GlobalContext.getContext();
        // Tablet dials are moved down by the status bar, the action bar and the theme's extra top
        // margin before the tablet transform.
        int actionBarHeight = UiUtils.getStatusBarHeight() +
                UiUtils.getActionBarHeight() +
                TabletUtils.getExtraMarginTop(ThemeParserUtils.getChosenThemeInfo(context));

        dialRect.top += actionBarHeight;
        dialRect.bottom += actionBarHeight;

        dialRect = TabletUtils.transferAnalogClockRect(new Rect(dialRect.left,
                dialRect.top, dialRect.right, dialRect.bottom), isSourceClock);
        return dialRect;
    }

    /**
     * Builds a transposed dial rect for dual clocks on full-foldable screens: x runs from the
     * hands base offset across the aligned hand width, and y starts at a position set either side
     * of the screen centre. Example without Tah: half width 500, hand width 200 and gap 40 give a
     * start of 500 + (100 + 20) = 620 for the source clock and 380 for the other.
     */
    private Rect getAnalogDoubleBaseRectByRectInFoldScreen(Rect firstRect,
                                                           Rect secondRect, boolean isSourceClock) {
        int analogHandWidth = MultiDpiUtil.getAlignWidth(firstRect.right - firstRect.left);
        int analogSpaceWidth = (secondRect.left - firstRect.right);
        int defaultScreenHalfWidth = ScreenParaUtils.getTheDefaultWidth() / CONST_NUMBER_2;
        int bitmapVerticalStart;
        // Tah products measure from half the fold full-screen width, so the source dial starts
        // half the gap after the centre and the other ends half the gap before it.
        if (CommonUtils.isTahProduct()) {
            int fullFoldableHalfSizeWidth = ScreenParaUtils.getFoldFullScreenWidth() / CONST_NUMBER_2;
            if (isSourceClock) {
                bitmapVerticalStart = fullFoldableHalfSizeWidth + analogSpaceWidth / CONST_NUMBER_2;
            } else {
                bitmapVerticalStart = fullFoldableHalfSizeWidth - analogSpaceWidth / CONST_NUMBER_2 - analogHandWidth;
            }
        } else {
            if (isSourceClock) {
                bitmapVerticalStart = defaultScreenHalfWidth + (analogHandWidth / CONST_NUMBER_2 + analogSpaceWidth / CONST_NUMBER_2);
            } else {
                bitmapVerticalStart = defaultScreenHalfWidth - (analogHandWidth / CONST_NUMBER_2 + analogSpaceWidth / CONST_NUMBER_2);
            }
        }

        int analogHandHeight = MultiDpiUtil.getAlignWidth(firstRect.bottom - firstRect.top);
        // The x start comes from the AnalogClockUtil hands base offset for the dual layout.
        int bitmapVerticalOffset = AnalogClockUtil.getAnalogHandsBaseOffset(true);

        return new Rect(bitmapVerticalOffset, bitmapVerticalStart,
                bitmapVerticalOffset + analogHandWidth,
                bitmapVerticalStart + analogHandHeight);
    }

    /**
     * Fallback fill from AnalogClockUtil ids, used whenever the simple fill did not run. Dual mode
     * takes ids 10 to 14 for the first clock and 20 to 24 for the second, with dials 31 and 32 on
     * full-foldable screens; single mode takes ids 0 to 4.
     */
    private void fillAnalogClockRects(Rect[] toFillRects, boolean isDualClock) {
        int clockCount = isDualClock ? MAX_CLOCK_NUM : 1;

        if (clockCount == MAX_CLOCK_NUM) {
            // If it is souce:first.
            int index = NUMBER_COUNTS_OF_ONE_CLOCK_TIME * clockCount;
            toFillRects[index + CONST_CLOCK_FIRST_BASE] = ScreenParaUtils.isFullFoldableScreen() ?
                    AnalogClockUtil.getAnalogRectById(mContext, 31) :
                    AnalogClockUtil.getAnalogRectById(mContext, 10);
            toFillRects[index + CONST_CLOCK_FIRST_HOUR] =
                    AnalogClockUtil.getAnalogRectById(mContext, 11);
            toFillRects[index + CONST_CLOCK_FIRST_MIN] =
                    AnalogClockUtil.getAnalogRectById(mContext, 12);
            toFillRects[index + CONST_CLOCK_FIRST_HOUR_POINT] =
                    AnalogClockUtil.getAnalogRectById(mContext, 13);
            toFillRects[index + CONST_CLOCK_FIRST_MIN_POINT] =
                    AnalogClockUtil.getAnalogRectById(mContext, 14);

            // homeplace
            toFillRects[index + CONST_CLOCK_SEC_BASE] =
                    ScreenParaUtils.isFullFoldableScreen() ?
                            AnalogClockUtil.getAnalogRectById(mContext, 32)
                            : AnalogClockUtil.getAnalogRectById(mContext, 20);
            toFillRects[index + CONST_CLOCK_SEC_HOUR] =
                    AnalogClockUtil.getAnalogRectById(mContext, 21);
            toFillRects[index + CONST_CLOCK_SEC_MIN] =
                    AnalogClockUtil.getAnalogRectById(mContext, 22);
            toFillRects[index + CONST_CLOCK_SEC_HOUR_POINT] =
                    AnalogClockUtil.getAnalogRectById(mContext, 23);
            toFillRects[index + CONST_CLOCK_SEC_MIN_POINT] =
                    AnalogClockUtil.getAnalogRectById(mContext, 24);
        } else {
            int startPoint = clockCount * NUMBER_COUNTS_OF_ONE_CLOCK_TIME;
            toFillRects[CONST_CLOCK_FIRST_BASE + startPoint] =
                    AnalogClockUtil.getAnalogRectById(mContext, 0);
            toFillRects[CONST_CLOCK_FIRST_HOUR + startPoint] =
                    AnalogClockUtil.getAnalogRectById(mContext, 1);
            toFillRects[CONST_CLOCK_FIRST_MIN + startPoint] =
                    AnalogClockUtil.getAnalogRectById(mContext, 2);
            toFillRects[CONST_CLOCK_FIRST_HOUR_POINT + startPoint] =
                    AnalogClockUtil.getAnalogRectById(mContext, 3);
            toFillRects[CONST_CLOCK_FIRST_MIN_POINT + startPoint] =
                    AnalogClockUtil.getAnalogRectById(mContext, 4);
        }
    }

    // Obtain the single color array of the clock

    static int[] getSingleColorArray() {
        // Returns the field itself, so a caller writing into it changes the palette this class
        // uses as well.
        return TIME_COLOR_SINGLE;
    }

    private boolean emptyArray(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Must run before any layout step. It sets mIsDualClock first, then the colour flags, then the
     * home time zone, and onLocationChange reads mIsDualClock, so this order matters.
     */
    private void prepareDrawParameters() {
        mIsDualClock = LocationManager.getInstance(mContext).isDualClock();
        // Magazine themes and theme types 141 and 143 support only single-clock mode.
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (mIsDualClock) {
            if (MagazineThemeUtil.isMagazineAod(themeInfo.getType())
                    || themeInfo.getType() == 141
                    || themeInfo.getType() == 143) {
                mIsDualClock = false;
            }
        }

        // Special clock numbers combined with the onlineClock style also force single mode.
        if (CommonUtils.isUseSpecialClockNum()
                && "onlineClock".equals(themeInfo.getStyleName())) {
            mIsDualClock = false;
        }

        // A null location info leaves the colour flags and home time zone from the previous call
        // in place.
        LocationInfo locationInfo = LocationManager.getInstance(mContext).getLocationInfo();
        onLocationGetColorFlag(locationInfo);
        onLocationChange(locationInfo);
    }

    /**
     * In dual mode with a known home zone, stores that zone's offset in minutes and hands the
     * calendar to DateUtil; single mode or a null home zone leaves mHomeTimeZone unchanged.
     */
    private void onLocationChange(LocationInfo info) {
        if (info == null) {
            HwLog.info(TAG, "onLocationChanged: info is null");
            return;
        }

        if (mIsDualClock) {
            TimeZone homeTimeZone = info.getHomeTimeZone();

            if (homeTimeZone != null) {
                Calendar tempCalendar = Calendar.getInstance(homeTimeZone);
                mHomeTimeZone = DateUtil.getTimeZoneMinute(tempCalendar);
                DateUtil.setCalendar(tempCalendar);
            }
        }
    }

    /**
     * Clamps each flag to a palette index: values below 0, or at or above the palette length of 8,
     * become 0, so 9 and -1 both give 0 while 7 stays 7.
     */
    private void onLocationGetColorFlag(LocationInfo info) {
        if (info == null) {
            HwLog.error(TAG, "onLocationGetColorFlag error: info is null");
            return;
        }

        int currentFlag = info.getCurrentColorFlag();
        mCurrentColorFlag = currentFlag < 0 || currentFlag >= TIME_COLOR_SINGLE.length ?
                0 : currentFlag;
        int homeFlag = info.getHomeColorFlag();
        mHomeColorFlag = homeFlag < 0 || homeFlag >= TIME_COLOR_SINGLE.length ?
                0 : homeFlag;
        HwLog.debug(TAG, "onLocationGetColorFlag: mCurrentColorFlag:" + mCurrentColorFlag
                + " mHomeColorFlag:" + mHomeColorFlag);
    }

    /**
     * Returns the widest of the digits 0 to 9 as formatted for the default locale and measured
     * with the paint, with each width aligned before the comparison; a null paint gives 0.
     */
    public static int getClockNumberWidth(Paint p) {
        int maxFigureWidth = 0;

        if (p == null) {
            return maxFigureWidth;
        }

        NumberFormat nf = NumberFormat.getNumberInstance();

        for (int i = 0; i < TEXT_ARRAY_LENGTH; i++) {
            int figureWidth = (int) p.measureText(nf.format(i));

            // Align the width to a multiple of 8 pixels.
            figureWidth = MultiDpiUtil.getAlignWidth8Pixel(figureWidth);
            maxFigureWidth = figureWidth > maxFigureWidth ? figureWidth : maxFigureWidth;
        }

        return maxFigureWidth;
    }

    // Obtain the height of a base clock panel.

    private static int getBaseClockHeight() {
        // The single stack is clock, date, local date and battery with their spacings. The result
        // is the largest of that stack, the dual stack bottom and the analog bottom constant, so
        // the buffer fits whichever layout is shown.
        int singleHeight = BigBoldUtil.getSingleClockHeightPx(ThemeParserUtils.
                getChosenThemeInfo(GlobalContext.getContext()))
                + Y_DISTANCE_SINGLE_CLOCK_DATE_PX
                + SINGLE_DATE_HEIGHT_PX
                + Y_DISTANCE_DATE_LOCALDATE_PX
                + SINGLE_LOCAL_DATE_HEIGHT_PX
                + Y_DISTANCE_LOCOLDATE_BATTERY_TOP_PX
                + SensorHubAodControl.BATTERY_AREA_HEIGHT_PX;
        int dualHeight = DUAL_CLOCK_BATTERY_BOTTOM;

        // pick the larger
        singleHeight = Math.max(singleHeight, dualHeight);

        // Also cover the single analog clock with local date and battery.
        return Math.max(AnalogClockUtil.SINGLE_ANALOG_BATTERY_WITH_LOCAL_DATE_BOTTOM,
                singleHeight);
    }

    /**
     * Low-density screens use the fixed height; otherwise the base clock height is aligned.
     * fillTimeAndDateConfigInfo uses this value as the buffer's long side.
     */
    public static int getClockWidthNtfAreaHeight() {
        if (ScreenParaUtils.isLowDensityTeton()) {
            return CLOCK_WITH_NTF_AREA_HEIGHT_FOLDABLE;
        }
        return MultiDpiUtil.getAlignWidth(getBaseClockHeight());
    }

    /**
     * Logs a rect only when both debug switches are on; both are constant false here, so the
     * method returns at once.
     */
    private void printRect(Rect rect, int index) {
        if (!IS_DEBUG_SWITCH || !DEBUG_RECT) {
            return;
        }

        HwLog.debug(TAG, "index = " + index + " rect = " + (rect != null ? rect.toString() : "null"));
    }
}
