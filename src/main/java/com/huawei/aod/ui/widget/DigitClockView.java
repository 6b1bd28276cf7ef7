/*
 * Draws an hour:minute clock from five image views: two hour digits, a separator and two minute
 * digits, with an optional AM/PM label on either side. The constructors read sizes and flags from
 * XML attributes, and onFinishInflate binds the children and applies those sizes. Each refresh
 * enters through updateContent: updateClock may override the sizes, then updateViews re-binds,
 * formats the time from mCalendar, fills digit drawables, backgrounds and the AM/PM label, and
 * reports digit-count state to a ConfigManager held as the view tag. onLayout sends the digits'
 * on-screen rectangles to that same tag. Subclasses adjust behaviour through the protected hooks
 * near the end.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.utils.AnalogClockUtil;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CapsuleAdjustmentUtils;
import com.huawei.aod.utils.ClockHelper;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.CoverCfg;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HalfFoldUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.PsdProductUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DigitClockView extends RelativeLayout implements ICustomWidget {
    protected static final int DECIMALISM_BASE = 10;

    private static final String TAG = DigitClockView.class.getSimpleName();

    /**
     * Not read anywhere in this class.
     */
    protected static final int ESCAPE_VALUE = 0x80000000;

    protected static final int HOUR_INDEX = 0;

    protected static final int MINUTE_INDEX = 1;

    // Dual Clock Num index
    protected static final int INDEX_HOUR_HIGH = 0;

    protected static final int INDEX_HOUR_LOW = 1;

    protected static final int INDEX_MINUTE_HIGH = 2;

    protected static final int INDEX_MINUTE_LOW = 3;

    // Dual Clock Num index
    private static final int INDEX_COLON = 4;

    private static final int CLOCK_NUM_WIDTH = 62;

    private static final int CLOCK_NUM_HEIGHT = 80;

    private static final int COLON_WIDTH = 32;

    protected boolean mHideSpaceOrMargin = false;

    protected ImageView mStartMask;

    protected ImageView mClockNum1;

    protected ImageView mClockNum2;

    protected ImageView mClockSeparator;

    protected ImageView mClockNum4;

    protected ImageView mClockNum5;

    protected ImageView mEndMask;

    protected View mTimeBody;

    protected int mClockNumberHeight = INVALID_CLOCK_VALUE;

    protected int mClockNumberWidth = INVALID_CLOCK_VALUE;

    protected int mColonHeight = INVALID_CLOCK_VALUE;

    protected int mColonWidth = INVALID_CLOCK_VALUE;

    protected boolean mIsDualClock = false;

    protected TextView mAmPmEnd;

    protected boolean mIsHomeClock = false;

    protected boolean mIsVerticalClock = false;

    /**
     * Sentinel meaning "size not configured"; setClockElementSize skips any element whose width or
     * height equals it, leaving the inflated layout params untouched.
     */
    private static final int INVALID_CLOCK_VALUE = -100;

    /**
     * Returned by setTime when the time string is empty or does not split into exactly hour and
     * minute parts.
     */
    private static final int INVALID_LENGTH_TIME = -1;

    /**
     * A formatted time of this length, such as "9:05", has a single-digit hour, so the first digit
     * view is hidden or blanked and the time body is shifted.
     */
    private static final int FOUR_LENGTH_TIME = 4;

    private static final int DEFAULT_CLOCK_NUMBER_TYPE = 0;

    private static final int DEFAULT_CLOCK_NUMBER_SRC = 0;

    /**
     * Shared by getCurrentTime and getAmPmString; updateCalendarInner may replace it with a
     * home-time-zone instance, and nothing in this class switches it back.
     */
    private Calendar mCalendar = Calendar.getInstance();

    private Context mContext;

    private boolean mIsShowAmPm = false;

    private TextView mAmPmLeft;

    private int mClockNumberType = DEFAULT_CLOCK_NUMBER_TYPE;

    private int mClockNumberSrc = DEFAULT_CLOCK_NUMBER_SRC;

    private boolean mIsMediumNumDiyClock = false;

    /**
     * Integer.MIN_VALUE means the attribute was absent, in which case initAllViews leaves the
     * AM/PM margin alone.
     */
    private int mAmPmMarginStart = Integer.MIN_VALUE;

    /**
     * With only a Context, initAttrs never runs, so all sizes stay at INVALID_CLOCK_VALUE and
     * setClockElementSize keeps whatever sizes the layout inflated.
     */
    public DigitClockView(Context context) {
        super(context);
    }

    public DigitClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public DigitClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public DigitClockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        HwLog.debug(TAG, "onFinishInflate() begin.");
        super.onFinishInflate();
        initAllViews();
    }

    /**
     * Applies only to fold-rotation products showing the dual clock; the start mask width comes
     * from the expanded or folded dimension, depending on the fold state at call time.
     */
    protected void setStartMaskWidthForFoldableScreen(ImageView startMask) {
        if (startMask == null) {
            return;
        }
        if (CommonUtils.isFoldRotationProduct() && mIsDualClock) {
            ViewGroup.LayoutParams params = startMask.getLayoutParams();
            if (params == null) {
                return;
            }
            HwLog.info(TAG, "start Mask width = " + params.width);
            params.width = ScreenParaUtils.isFoldableProductExpandState()
                    ? getResources().
                            getDimensionPixelSize(R.dimen.teton_dual_digit_clock_start_mask_foldable_width) :
                    getResources().getDimensionPixelSize(R.dimen.teton_dual_digit_clock_start_mask_width);
            startMask.setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        HwLog.info(TAG, "onAttachedToWindow() begin.");
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Object tag = getTag();
        if (!(tag instanceof ConfigManager)) {
            return;
        }
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "onLayout() changed: " + changed + ", left: " + left
                + ", top: " + top + ", right: " + right + ", bottom: " + bottom);
        }

        Rect[] rects = new Rect[INDEX_COLON + 1];
        getNumberRect(rects);
        int extendClockType = AnalogClockUtil.getExtendClockType(getContext());
        if (HalfFoldUtil.isHalfFoldState()) {
            ((ConfigManager)tag).setDigitalClockRect(rects, mIsDualClock, mIsHomeClock);
        } else {
            HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
            if (extendClockType != 3 && isNeedClockRect(
                extendClockType, hwThemeInfo)) {
                ((ConfigManager)tag).setDigitalClockRect(rects, mIsDualClock, mIsHomeClock);
            }
        }
    }

    /**
     * Returns true for full-screen, magazine or type 141 themes. Otherwise it returns true for any
     * extend clock type except 7, and for type 7 only when the theme uses the new base style.
     */
    private boolean isNeedClockRect(int extendClockType, HwThemeInfo hwThemeInfo) {
        int themeType = hwThemeInfo.getType();
        boolean isFullScreenOrMagazineHome = FullScreenUtil
            .isFullScreenAod(hwThemeInfo)
            || MagazineThemeUtil.isMagazineAod(hwThemeInfo.getType())
            || themeType == 141;
        if (isFullScreenOrMagazineHome) {
            return true;
        }
        return extendClockType != 7
            || CapsuleAdjustmentUtils
            .isNewBaseStyle(themeType, hwThemeInfo.getStyleName());
    }

    /**
     * Reads each XML attribute, falling back to the dimension resources below when one is missing.
     * If shouldAdjustHeight holds, the number and colon heights are replaced by one shared value.
     * The TypedArray is recycled at the end and must not be read after that.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitClockView);
        mIsShowAmPm = a.getBoolean(R.styleable.DigitClockView_is_show_ampm, false);
        mClockNumberType = a.getInt(R.styleable.DigitClockView_clock_number_type, DEFAULT_CLOCK_NUMBER_TYPE);

        mClockNumberSrc = a.getInt(R.styleable.DigitClockView_clock_number_source, DEFAULT_CLOCK_NUMBER_SRC);
        mIsDualClock = a.getBoolean(R.styleable.DigitClockView_is_dual_clock, false);
        mIsHomeClock = a.getBoolean(R.styleable.DigitClockView_is_home_clock, false);

        mClockNumberHeight = a.getDimensionPixelSize(R.styleable.DigitClockView_clock_num_height,
            getDefaultClockNumberHeight(context));
        mClockNumberWidth = a.getDimensionPixelSize(R.styleable.DigitClockView_clock_num_width,
            getDefaultClockNumberWidth(context));
        mColonWidth = a.getDimensionPixelSize(R.styleable.DigitClockView_clock_colon_width,
            getDefaultColonWidth(context));
        mColonHeight = a.getDimensionPixelSize(R.styleable.DigitClockView_clock_colon_height,
            getDefaultColonHeight(context));
        mHideSpaceOrMargin = a.getBoolean(R.styleable.DigitClockView_hide_leading_space_or_margin, false);
        mAmPmMarginStart = a.getDimensionPixelSize(R.styleable.DigitClockView_am_pm_margin_start, Integer.MIN_VALUE);
        mIsVerticalClock = a.getBoolean(R.styleable.DigitClockView_is_vertical_clock, false);
        mIsMediumNumDiyClock = a.getBoolean(R.styleable.DigitClockView_is_medium_num_diy_clock, false);

        // The colon height is set equal to the number height, so the separator stays as tall as
        // the digits.
        if (shouldAdjustHeight()) {
            mColonHeight = mClockNumberHeight = CommonUtils.getDualClockNumberHeight(mIsMediumNumDiyClock);
        }
        mContext = context;
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "initAttrs() mIsShowAmPm: " + mIsShowAmPm + ", mClockNumberType: " + mClockNumberType
                + ", mClockNumberHeight: " + mClockNumberHeight + ", mClockNumberWidth: " + mClockNumberWidth);
            HwLog.info(TAG, "initAttrs() mClockNumberSrc: " + mClockNumberSrc + ", mIsDualClock: " + mIsDualClock
                + ", mIsHomeClock: " + mIsHomeClock + ", mColonWidth: " + mColonWidth + ", mColonHeight: "
                + mColonHeight
                + ", mHideSpaceOrMargin: " + mHideSpaceOrMargin);
        }
        a.recycle();
    }

    protected boolean shouldAdjustHeight() {
        return ScreenParaUtils.isNeedAdjustClockNumHeight(mIsDualClock);
    }

    private int getDefaultClockNumberHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.single_numble_height);
    }

    private int getDefaultClockNumberWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.single_numble_width);
    }

    private int getDefaultColonWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.single_numble_colon_width);
    }

    /**
     * Uses the same dimension as the digit height, so by default the colon matches the digits
     * vertically.
     */
    private int getDefaultColonHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.single_numble_height);
    }

    /**
     * Skips everything for a null theme. Sizes are re-applied first so that changes from
     * updateClock take effect. When the date and time are hidden on the new base style, the view
     * is set GONE and no digits are drawn. Otherwise the digits, AM/PM label and ConfigManager
     * state are refreshed in that order.
     */
    private void updateViews(LocationInfo locationInfo, HwThemeInfo hwThemeInfo, boolean
        isPreview, boolean isUseDynamicColor, boolean isHalfFoldState) {
        if (hwThemeInfo == null) {
            return;
        }
        Context context = getContext();
        // Re-apply the current element sizes to views that are already bound
        if (isViewInitialized()) {
            initAllViews();
        }
        // In preview the theme's own flag decides. Otherwise the time is shown when the theme has
        // no extra info, or when that extra info asks for date and time.
        boolean isShowDate = isPreview ? hwThemeInfo.isShowDate() : hwThemeInfo.getInfoExtra() == null
            || hwThemeInfo.getInfoExtra().isShowDateAndTime();
        if (!isShowDate && CapsuleAdjustmentUtils.isNewBaseStyle(hwThemeInfo)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Stays 0 when no location info is available; it is passed to setTime as the color flag.
        int currentFlag = 0;
        if (locationInfo != null) {
            currentFlag = locationInfo.getCurrentColorFlag();
        } else {
            HwLog.warn(TAG, "updateViews() get NULL Location info.");
        }
        String currentTimeStr = getCurrentTime(locationInfo);
        int timeLength = setTime(currentTimeStr, mIsDualClock, hwThemeInfo, currentFlag,
            isPreview, isUseDynamicColor, isHalfFoldState);
        int color = UiUtils.getCurrentColorValue(locationInfo, hwThemeInfo);
        // Formats the time a second time rather than reusing timeLength, so this is -1-safe; for
        // outer-screen special AOD the zero padding makes a "9:05" time length 5, so this is
        // false.
        boolean isFourLengthTime = FOUR_LENGTH_TIME == getCurrentTime(locationInfo).length();
        updateAmPmView(context, color, timeLength, hwThemeInfo, isFourLengthTime);
        onUpdateViews(timeLength);
    }

    @Override
    public boolean updateContent(HwThemeInfo hwThemeInfo, boolean isPreview, boolean showContent,
        boolean isUseDynamicColor, boolean isHalfFoldState) {
        // The location info supplies the color flag, the display color and the home time zone used
        // by the digits and AM/PM label.
        LocationInfo locationInfo = LocationManager.getInstance(getContext()).getLocationInfo();
        updateClock(hwThemeInfo);
        updateViews(locationInfo, hwThemeInfo, isPreview, isUseDynamicColor, isHalfFoldState);
        return true;
    }

    /**
     * The later branches overwrite the earlier ones, so on outer-screen special AOD its sizes win.
     * This runs before updateViews, which is what applies the new sizes through initAllViews.
     */
    private void updateClock(HwThemeInfo hwThemeInfo) {
        if (FullScreenUtil.isFullScreenAod(hwThemeInfo) && ScreenParaUtils.isFoldableProductExpandState()
            && mIsDualClock) {
            mColonHeight = mClockNumberHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.full_screen_fold_dual_num_height);
        }

        // The online clock style gets fixed dp sizes: digits of 62x80 dp and a colon of 32x80 dp,
        // converted to pixels for the current density.
        if (!CoverCfg.isPorscheOrUdProduct() && CommonUtils.isUseSpecialClockNum()
            && hwThemeInfo.getStyleName().equals("onlineClock")) {
            mColonWidth = DisplayUtil.dp2px(mContext, COLON_WIDTH);
            mColonHeight = DisplayUtil.dp2px(mContext, CLOCK_NUM_HEIGHT);
            mClockNumberWidth = DisplayUtil.dp2px(mContext, CLOCK_NUM_WIDTH);
            mClockNumberHeight = DisplayUtil.dp2px(mContext, CLOCK_NUM_HEIGHT);
        }
        if (CommonUtils.isOuterScreenSpecialAod()) {
            PsdProductUtils.adjustClockSize();
            resetPsdClockSize();
        }
    }

    private void resetPsdClockSize() {
        mClockNumberWidth = PsdProductUtils.getClockNumWidth();
        mClockNumberHeight = PsdProductUtils.getClockNumHeight();
        mColonWidth = PsdProductUtils.getColonWidth();
        mColonHeight = mClockNumberHeight;
    }

    /**
     * Does nothing without a ConfigManager tag. The clock index is 0 for the home clock and 1
     * otherwise. A four-character time like "9:05" marks a three-number clock, except for a
     * vertical clock on a full foldable screen, which is always reported as false.
     */
    private void onUpdateViews(int timeLength) {
        Object tag = getTag();
        if (!(tag instanceof ConfigManager)) {
            return;
        }
        final int isHomeClock = mIsHomeClock ? 0 : 1;
        final boolean isFourLengthTime = FOUR_LENGTH_TIME == timeLength;
        HwLog.debug(TAG, "onUpdateViews() mIsVerticalClock: " + mIsVerticalClock + ", index: " + isHomeClock);
        boolean isThreeNumberClock = false;

        if (mIsVerticalClock && ScreenParaUtils.isFullFoldableScreen()) {
            isThreeNumberClock = false;
        } else {
            isThreeNumberClock = isFourLengthTime;
        }
        ((ConfigManager)tag).setIsThreeNumberClock(isThreeNumberClock, isHomeClock);

        // Vertical-clock state is pushed only on full foldable screens.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            ((ConfigManager)tag).setIsVerticalClock(mIsVerticalClock, isHomeClock);
        }
    }

    /**
     * Only the home clock, in dual-clock mode, with location info and a non-null home zone,
     * switches mCalendar to a fresh instance in that zone. The new instance carries the current
     * time, and later calls keep using it.
     */
    private void updateCalendarInner(LocationInfo locationInfo) {
        if (mIsHomeClock && locationInfo != null) {
            if (!LocationManager.getInstance(getContext()).isDualClock()) {
                return;
            }
            TimeZone homeZone = locationInfo.getHomeTimeZone();
            HwLog.info(TAG, "updateCalendarInner()  homeZone:" + homeZone);
            if (homeZone != null) {
                mCalendar = Calendar.getInstance(homeZone);
            }
        }
    }

    /**
     * Safe to call repeatedly: it re-finds each child and re-applies the current sizes. Missing
     * children come back null and are skipped by setClockElementSize. Disabling horizontal
     * scrolling lets the AM/PM text wrap instead of scrolling on one line.
     */
    protected void initAllViews() {
        mStartMask = findViewById(R.id.space_start);
        setStartMaskWidthForFoldableScreen(mStartMask);
        mClockNum1 = findViewById(R.id.clock_image_1);
        setClockElementSize(mClockNum1, mClockNumberWidth, mClockNumberHeight);
        mClockNum2 = findViewById(R.id.clock_image_2);
        setClockElementSize(mClockNum2, mClockNumberWidth, mClockNumberHeight);
        mClockSeparator = findViewById(R.id.clock_image_3);
        setClockElementSize(mClockSeparator, mColonWidth, mColonHeight);

        mClockNum4 = findViewById(R.id.clock_image_4);
        setClockElementSize(mClockNum4, mClockNumberWidth, mClockNumberHeight);
        mClockNum5 = findViewById(R.id.clock_image_5);
        setClockElementSize(mClockNum5, mClockNumberWidth, mClockNumberHeight);
        mEndMask = findViewById(R.id.space_end);
        mAmPmEnd = findViewById(R.id.am_pm_view_end);
        if (mAmPmEnd != null) {
            mAmPmEnd.setHorizontallyScrolling(false);
        }
        mAmPmLeft = findViewById(R.id.am_pm_view_start);
        if (mAmPmLeft != null) {
            mAmPmLeft.setHorizontallyScrolling(false);
        }
        mTimeBody = findViewById(R.id.time_body);
        // A start margin is applied only when the am_pm_margin_start attribute was set.
        if (mAmPmMarginStart != Integer.MIN_VALUE) {
            setViewStartMargin(mAmPmEnd, mAmPmMarginStart, 0);
        }
    }

    /**
     * Both labels must exist. Each is hidden when the attribute disables AM/PM or when the current
     * user uses 24-hour format. Otherwise both get the same uppercase text and font, and
     * setAmPmVisibility shows only one of them.
     */
    private void updateAmPmView(Context context, int currentColor, int timeLength, HwThemeInfo hwThemeInfo,
        boolean isFourLengthTime) {
        if (mAmPmEnd == null || mAmPmLeft == null) {
            return;
        }
        if (!mIsShowAmPm) {
            setAmPmVisibility(false, context, timeLength, hwThemeInfo, isFourLengthTime);
            return;
        }
        if (DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser())) {
            setAmPmVisibility(false, context, timeLength, hwThemeInfo, isFourLengthTime);
            return;
        }
        String ampm = getAmPmString(context);
        CommonUtils.setHarmonyOsTtf(context, mAmPmEnd, "sans-serif-regular");
        CommonUtils.setHarmonyOsTtf(context, mAmPmLeft, "sans-serif-regular");
        mAmPmEnd.setText(ampm);
        mAmPmLeft.setText(ampm);
        // -1 is treated as "no color", in which case the labels keep their current text color.
        if (currentColor != -1) {
            mAmPmEnd.setTextColor(currentColor);
            mAmPmLeft.setTextColor(currentColor);
        }
        setAmPmVisibility(true, context, timeLength, hwThemeInfo, isFourLengthTime);
    }

    /**
     * Update Clock num size
     *
     * @param clockNumberWidth clock width
     * @param clockNumberHeight clock height
     * @param colonWidth colon width
     * @param colonHeight colon height
     */
    public void updateClockSize(int clockNumberWidth, int clockNumberHeight, int colonWidth, int colonHeight) {
        // Stores the new sizes and applies them at once through initAllViews; a later
        // updateContent may still overwrite them in updateClock.
        mClockNumberWidth = clockNumberWidth;
        mClockNumberHeight = clockNumberHeight;
        mColonWidth = colonWidth;
        mColonHeight = colonHeight;
        initAllViews();
    }

    /**
     * Languages that put AM/PM on the left, unmirrored, use the start label; all others use the
     * end label. The offset comes from getSpaceWidth, which returns 0 here, and is negated for the
     * end label in right-to-left layouts, e.g. 12 becomes -12.
     */
    protected void setAmPmVisibility(boolean visibility, Context context, int timeLength,
        HwThemeInfo hwThemeInfo, boolean isFourLengthTime) {
        if (mAmPmEnd == null) {
            return;
        }
        if (visibility) {
            if (UiUtils.isLeftAmPmNotMirrorLanguage()) {
                mAmPmEnd.setVisibility(GONE);
                mAmPmLeft.setVisibility(VISIBLE);
                mAmPmLeft.setTranslationX(getSpaceWidth(context, hwThemeInfo, isFourLengthTime, true));
            } else {
                mAmPmLeft.setVisibility(GONE);
                mAmPmEnd.setVisibility(VISIBLE);
                final boolean isRtl = UiUtils.isRTL(context);
                float translationX = getSpaceWidth(context, hwThemeInfo, isFourLengthTime, false);
                mAmPmEnd.setTranslationX(isRtl ? -translationX : translationX);
            }
        } else {
            mAmPmEnd.setVisibility(GONE);
            mAmPmLeft.setVisibility(GONE);
        }
    }

    /**
     * Resolves the width of one hour digit. Types 141 and 142 have fixed widths. Otherwise the
     * width is chosen by dual versus single clock and by the special clock style. On tablets,
     * types 10 and 20 switch to the tablet dimensions. setTimeBodyTrans uses the result to shift
     * by half a digit.
     */
    private int getClockNumberWidth(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo.getType() == 141) {
            return getContext().getResources().getDimensionPixelSize(R.dimen.bal_outer_num_width);
        }
        if (hwThemeInfo.getType() == 142) {
            return getContext().getResources().getDimensionPixelSize(R.dimen.bal_outer_style2_num_width);
        }
        boolean isPorsche = UiUtils.isUsePorscheClock(hwThemeInfo);
        int clockNum1WidthId = mIsDualClock ? (isPorsche ? R.dimen.dual_numble_width_porsche
            : R.dimen.dual_numble_width) : (isPorsche ? UiUtils.getSingleClockSingleNumWidthPorsche(
            hwThemeInfo.getType()) : R.dimen.single_numble_width);
        if (TabletUtils.isTabletProduct()
            && (hwThemeInfo.getType() == 10
            || hwThemeInfo.getType() == 20)) {
            clockNum1WidthId = mIsDualClock ? (isPorsche ? R.dimen.dual_numble_width_porsche
                : R.dimen.dual_numble_simple_width_tablet)
                : (isPorsche ? R.dimen.single_numble_width_porsche
                : R.dimen.single_numble_simple_width_tablet);
        }
        return getContext().getResources().getDimensionPixelSize(clockNum1WidthId);
    }

    private String getAmPmString(Context context) {
        // Resets the shared calendar to now while keeping its zone, so AM/PM follows the home time
        // zone when one was applied.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        String ampmString = new ClockHelper().getAmpmString(mCalendar);
        if (!TextUtils.isEmpty(ampmString)) {
            // Uppercased with the default locale; an empty or null string is returned unchanged.
            ampmString = ampmString.toUpperCase(Locale.getDefault());
        }
        return ampmString;
    }

    /**
     * Either sentinel dimension leaves the element as is, and Integer.MIN_VALUE means "keep the
     * current width or height".
     */
    protected void setClockElementSize(ImageView clockElement, int width, int height) {
        if (width == INVALID_CLOCK_VALUE || height == INVALID_CLOCK_VALUE) {
            return;
        }
        if (clockElement == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = clockElement.getLayoutParams();
        int viewWidth = layoutParams.width;
        int viewHeight = layoutParams.height;
        if (width == Integer.MIN_VALUE) {
            width = viewWidth;
        }
        if (height == Integer.MIN_VALUE) {
            height = viewHeight;
        }
        ViewParent viewParent = clockElement.getParent();
        // Inside a LinearLayout the params are replaced by fresh LinearLayout params, so margins
        // or weight on the old ones are not carried over. Inside a RelativeLayout the existing
        // params are edited in place, which keeps their layout rules. Any other parent leaves the
        // element unchanged.
        if (viewParent instanceof LinearLayout) {
            clockElement.setLayoutParams(
                new LinearLayout.LayoutParams(width, height));
        } else if (viewParent instanceof RelativeLayout) {
            layoutParams.height = height;
            layoutParams.width = width;
            clockElement.setLayoutParams(layoutParams);
        } else {
            HwLog.warn(TAG, "invalid parent type");
        }
    }

    private boolean isViewInitialized() {
        return mClockNum1 != null;
    }

    /**
     * Splits on ':' or '.': "9:05" gives ["9", "05"] with length 4, and "12.30" gives ["12", "30"]
     * with length 5. The returned length counts the separator and drives the single-digit-hour
     * handling downstream. Digits are set first, then margins, then backgrounds.
     */
    private int setTime(String currentTimeNotCorrect, boolean isDualClock,
        HwThemeInfo hwThemeInfo, int currentFlag, boolean isPreview,
        boolean isUseDynamicColor, boolean isHalfFoldState) {
        HwLog.info(TAG, "setTime() time: " + currentTimeNotCorrect + ", isDual: " + isDualClock
            + ", currentFlag: " + currentFlag);
        if (TextUtils.isEmpty(currentTimeNotCorrect)) {
            return INVALID_LENGTH_TIME;
        }
        String[] currentTimeArray = currentTimeNotCorrect.split(":|\\.");

        // Expect exactly an hour part and a minute part
        if (currentTimeArray.length != 2) {
            return INVALID_LENGTH_TIME;
        }
        final Context context = getContext();
        int timeLength = currentTimeNotCorrect.length();
        setUpClockViews(context, isDualClock, hwThemeInfo, currentTimeArray, timeLength);
        updateViewsMargin(context, hwThemeInfo);
        updateBackground(isDualClock, hwThemeInfo, currentFlag, isPreview, isUseDynamicColor, isHalfFoldState);
        return timeLength;
    }

    /**
     * Hour 12 and minute 47 give first digit 1 (through updateFirstNum), second digit 2, then 4
     * and 7. Values that do not parse become 0. The translation is applied last, after visibility
     * of the first digit has been decided.
     */
    protected void setUpClockViews(Context context, boolean isDualClock, HwThemeInfo hwThemeInfo,
        String[] currentTimeArray, int timeLength) {
        if (context == null || hwThemeInfo == null) {
            return;
        }
        // update hour
        int hour = LangUtils.parseInt(currentTimeArray[HOUR_INDEX], 0);
        final boolean isFourLengthTimeForNine = timeLength == FOUR_LENGTH_TIME;
        updateFirstNum(hour, isFourLengthTimeForNine, isDualClock, hwThemeInfo, mIsHomeClock);

        Object tag = getTag();
        // Passed as null to TimeUtils when the tag is not a ConfigManager.
        ConfigManager configManager = (tag instanceof ConfigManager) ? (ConfigManager)tag : null;
        Drawable drawable = TimeUtils.getNumDrawable(context, hour % DECIMALISM_BASE, isDualClock,
            hwThemeInfo, configManager);
        boolean isOuterCardAod = CommonUtils.isOuterScreenSpecialAod();

        // Digits default to white; the outer-screen special AOD reads its tint from the
        // "clock_color" preference instead.
        String color = "#FFFFFF";
        if (isOuterCardAod) {
            color = GlobalContext.getContext()
                .getSharedPreferences("watch_face_config", Context.MODE_PRIVATE)
                .getString("clock_color", "#FFFFFF");
        }
        boolean isSupportBigBoldClockStyle = BigBoldUtil.isSupportBigBoldClockStyle(hwThemeInfo);
        if (mClockNum2 != null) {
            setClockImageRes(isOuterCardAod, mClockNum2, drawable, color, isSupportBigBoldClockStyle);
        }

        // value 10 selects the colon drawable
        drawable = TimeUtils.getNumDrawable(context, 10, isDualClock, hwThemeInfo, configManager);
        if (mClockSeparator != null) {
            setClockImageRes(isOuterCardAod, mClockSeparator, drawable, color, isSupportBigBoldClockStyle);
            mClockSeparator.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        int minute = LangUtils.parseInt(currentTimeArray[MINUTE_INDEX], 0);
        drawable = TimeUtils.getNumDrawable(context, minute / DECIMALISM_BASE, isDualClock,
            hwThemeInfo, configManager);
        if (mClockNum4 != null) {
            setClockImageRes(isOuterCardAod, mClockNum4, drawable, color, isSupportBigBoldClockStyle);
        }

        drawable = TimeUtils.getNumDrawable(context, minute % DECIMALISM_BASE, isDualClock,
            hwThemeInfo, configManager);
        if (mClockNum5 != null) {
            setClockImageRes(isOuterCardAod, mClockNum5, drawable, color, isSupportBigBoldClockStyle);
        }
        setTimeBodyTrans(isFourLengthTimeForNine, hwThemeInfo);
    }

    /**
     * The outer-screen AOD gets a tinted bitmap copy. With the big bold style, a bitmap drawable
     * also resizes the view to the bitmap. Any other drawable is set as is, keeping the sizes from
     * setClockElementSize.
     */
    private void setClockImageRes(boolean isOuterCardAod, ImageView imageView,
        Drawable drawable, String color, boolean isSupportBigBoldClockStyle) {
        if (isOuterCardAod) {
            imageView.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(
                drawable), Color.parseColor(color)));
        } else {
            if (isSupportBigBoldClockStyle && drawable instanceof BitmapDrawable) {
                setClockBitmap(imageView, (BitmapDrawable) drawable);
            } else {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Makes the view exactly the bitmap's pixel size, overriding the size set earlier by
     * setClockElementSize.
     */
    protected void setClockBitmap(ImageView imageView, BitmapDrawable bitmapDrawable) {
        if (imageView == null || bitmapDrawable == null) {
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        imageView.setImageBitmap(bitmap);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = bitmap.getWidth();
        lp.height = bitmap.getHeight();
        imageView.setLayoutParams(lp);
    }

    /**
     * When the first digit is GONE it returns early, so the previous translation stays. Otherwise
     * a four-character time moves the body and both masks left by half an hour-digit width, e.g.
     * -60 for a 120 px digit, and any other length resets them to 0.
     */
    protected void setTimeBodyTrans(boolean isFourLengthTimeForNine, HwThemeInfo hwThemeInfo) {
        if (mClockNum1.getVisibility() == View.GONE) {
            return;
        }
        int hourImageWidth = getClockNumberWidth(hwThemeInfo);
        int transValue = 0;
        if (isFourLengthTimeForNine) {
            transValue = -hourImageWidth / 2;
        }

        mTimeBody.setTranslationX(transValue);
        if (mStartMask != null) {
            mStartMask.setTranslationX(transValue);
        }

        if (mEndMask != null) {
            mEndMask.setTranslationX(transValue);
        }
        HwLog.info(TAG, "setUpClockViews mTimeBody.setTranslationX: " + transValue);
    }

    /**
     * Type 20 themes set a color-flag background only in preview. White-font themes get a gradient
     * behind the digits. All other themes hide both masks. Every non-null theme then reaches
     * onUpdateBackground.
     */
    protected void updateBackground(boolean isDualClock, HwThemeInfo hwThemeInfo, int currentFlag,
        boolean isPreview, boolean isUseDynamicColor, boolean isHalfFoldState) {
        if (hwThemeInfo == null) {
            return;
        }
        Resources resources = getContext().getResources();
        if (hwThemeInfo.getType() == 20) {
            if (mTimeBody != null && isPreview) {
                int colorBackGroundResId = UiUtils.getColorBackGroundResId(isDualClock, currentFlag);
                Drawable drawable = resources.getDrawable(colorBackGroundResId);
                Bitmap bitmapBack = ((BitmapDrawable)drawable).getBitmap();
                // Tagging the bitmap with the source density tells the new BitmapDrawable how to
                // scale it for the display.
                bitmapBack.setDensity(MultiDpiUtil.SRC_DENSITY);
                Drawable newDrawableBack = new BitmapDrawable(resources, bitmapBack);
                mTimeBody.setBackground(newDrawableBack);
            }
        } else if (UiUtils.needWhiteBackground(hwThemeInfo)) { // 白色字体，需要设置背景
            boolean isPorsche = CoverCfg.isPorscheOrUdProduct() && !UiUtils.useLocalizedNum();
            int backGroundResId = isDualClock ? (isPorsche ? R.drawable.dual_clock_gradation_white_porsche
            : R.drawable.dual_clock_gradation_white)
                : R.drawable.single_clock_gradation_white;
            if (mTimeBody != null && resources.getDrawable(backGroundResId) instanceof BitmapDrawable) {
                Bitmap bitmapBack = ((BitmapDrawable)resources.getDrawable(backGroundResId)).getBitmap();
                bitmapBack.setDensity(MultiDpiUtil.SRC_DENSITY);
                Drawable newDrawableBack = new BitmapDrawable(resources, bitmapBack);
                mTimeBody.setBackground(newDrawableBack);
            }
        } else {
            if (mStartMask != null) {
                mStartMask.setVisibility(View.GONE);
            }
            if (mEndMask != null) {
                mEndMask.setVisibility(View.GONE);
            }
        }
        onUpdateBackground(isDualClock, hwThemeInfo, currentFlag);
    }

    protected void updateViewsMargin(Context context, HwThemeInfo hwThemeInfo) {
        if (CommonUtils.isOuterScreenSpecialAod()) {
            PsdProductUtils.updatePsdClockNumMargin(mClockNum2, mClockSeparator, mClockNum4, mClockNum5);
        }
    }

    /**
     * For a single-digit hour, styles with a background hide the first digit. Other styles get a
     * black block of digit size, so the width stays the same. Otherwise the tens digit is shown,
     * e.g. 1 for hour 12. Any non-null drawable makes the view visible again after an earlier
     * GONE.
     */
    protected void updateFirstNum(int hour, boolean isFourLengthTimeForNine, boolean isDualClock,
        HwThemeInfo hwThemeInfo, boolean isHomeClock) {
        if (mClockNum1 == null || hwThemeInfo == null) {
            return;
        }
        Drawable drawable = null;
        if (isFourLengthTimeForNine) {
            // Single-digit hour: hide the first digit or fill it with a black placeholder
            boolean needBackground = UiUtils.isStyleHasBackground(hwThemeInfo.getType());
            if (needBackground) {
                mClockNum1.setVisibility(View.GONE);
            } else {
                drawable = getBlackDrawable(isDualClock, getContext(), hwThemeInfo);
            }
        } else {
            Object tag = getTag();
            ConfigManager configManager = (tag instanceof ConfigManager) ? (ConfigManager)tag : null;
            drawable = TimeUtils.getNumDrawable(getContext(), hour / DECIMALISM_BASE, isDualClock,
                hwThemeInfo, configManager);
        }
        if (drawable != null) {
            mClockNum1.setVisibility(View.VISIBLE);
            if (CommonUtils.isOuterScreenSpecialAod()) {
                String color = GlobalContext.getContext()
                    .getSharedPreferences("watch_face_config", Context.MODE_PRIVATE)
                    .getString("clock_color", "#FFFFFF");
                mClockNum1.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(drawable),
                    Color.parseColor(color)));
            } else {
                mClockNum1.setImageDrawable(drawable);
            }

            mClockNum1.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Picks width and height by the same dual, single, special-style and tablet rules as the digit
     * width. shouldAdjustHeight forces the height to mClockNumberHeight. The result is an opaque
     * black ARGB_8888 bitmap of that size.
     */
    private Drawable getBlackDrawable(boolean isDualClock, Context context, HwThemeInfo hwThemeInfo) {
        if (context == null) {
            return null;
        }
        boolean isPorsche = UiUtils.isUsePorscheClock(hwThemeInfo);
        int clockNum1Width = isDualClock ? (isPorsche ? R.dimen.dual_numble_width_porsche
            : R.dimen.dual_numble_width) : (isPorsche ? UiUtils.getSingleClockSingleNumWidthPorsche(
            hwThemeInfo.getType()) : R.dimen.single_numble_width);
        int widthNum = context.getResources().getDimensionPixelSize(clockNum1Width);
        int heightNum;
        if (isDualClock) {
            heightNum = isPorsche
                ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height);
        } else {
            heightNum = context.getResources().getDimensionPixelSize(
                UiUtils.getSingleClockSingleNumHeight(UiUtils.isUseUdFont(hwThemeInfo),
                hwThemeInfo.getType()));
        }
        if (TabletUtils.isTabletProduct()
            && (hwThemeInfo.getType() == 10
            || hwThemeInfo.getType() == 20)) {
            clockNum1Width = isDualClock ? (isPorsche ? R.dimen.dual_numble_width_porsche
                : R.dimen.dual_numble_simple_width_tablet)
                : (isPorsche ? R.dimen.single_numble_width_porsche
                : R.dimen.single_numble_simple_width_tablet);
            heightNum = isDualClock ? (isPorsche
                ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_simple_height_tablet))
                : context.getResources().getDimensionPixelSize(R.dimen.single_numble_simple_height_tablet);
            widthNum = context.getResources().getDimensionPixelSize(clockNum1Width);
        }
        if (shouldAdjustHeight()) {
            heightNum = mClockNumberHeight;
        }
        HwLog.info(TAG, "getBlackDrawable with height is : " + heightNum + " width is : " + widthNum);
        final Bitmap bmp = Bitmap.createBitmap(widthNum, heightNum, Bitmap.Config.ARGB_8888);
        final Canvas tempCanvas = new Canvas(bmp);
        tempCanvas.drawColor(Color.BLACK);
        return new BitmapDrawable(bmp);

    }

    /**
     * The calendar zone is updated before formatting. On the outer-screen special AOD a
     * four-character time is padded, so "9:05" becomes "09:05"; setTime then sees length 5 and
     * shows 0 as the first digit.
     */
    private String getCurrentTime(LocationInfo locationInfo) {
        updateCalendarInner(locationInfo);
        Context context = getContext();
        String time = TimeUtils.getTime(context, mCalendar);
        String currentTime = TimeUtils.getCurrentTime(context, time);
        if (currentTime.length() == FOUR_LENGTH_TIME && CommonUtils.isOuterScreenSpecialAod()) {
            currentTime = "0" + currentTime;
        }
        return currentTime;
    }

    /**
     * Fills all five slots. When the first digit is not visible, its slot is derived from the
     * second digit's rect, moved left by one digit width plus the start margin. For a second digit
     * at 50..110 with margin 0, that gives -10..50. Because left is negative it becomes 50,
     * leaving an empty rect at x=50.
     */
    protected void getNumberRect(Rect[] rects) {
        calcRect(mClockNum2, rects, INDEX_HOUR_LOW);

        if (mClockNum1.getVisibility() != View.VISIBLE) {
            Rect rect1Tmp = new Rect(rects[INDEX_HOUR_LOW]);
            int width = mClockNum2.getWidth();
            int secondClockNumberMarginStart = getSecondClockNumberMarginStart();

            rect1Tmp.left = rect1Tmp.left - width - secondClockNumberMarginStart;
            rect1Tmp.right = rect1Tmp.right - width - secondClockNumberMarginStart;
            if (rect1Tmp.left < 0) {
                rect1Tmp.left = rect1Tmp.right;
            }
            rects[INDEX_HOUR_HIGH] = rect1Tmp;
        } else {
            calcRect(mClockNum1, rects, INDEX_HOUR_HIGH);
        }

        calcRect(mClockNum4, rects, INDEX_MINUTE_HIGH);
        calcRect(mClockNum5, rects, INDEX_MINUTE_LOW);

        calcRect(mClockSeparator, rects, INDEX_COLON);
    }

    /**
     * Tablets report screen coordinates. Other devices report window coordinates plus
     * getClockNumberRectOffset, which is 0 here. Width and height come from the view's last
     * layout.
     */
    protected void calcRect(View view, Rect[] rects, int index) {
        if (TabletUtils.isTabletProduct()) {
            Point pos = getViewLocationInScreen(view);
            rects[index] = new Rect(pos.x, pos.y, pos.x + view.getWidth(), pos.y + view.getHeight());
            HwLog.info(TAG, "ViewLocationInScreen[" + index + "] " + rects[index]);
        } else {
            Point pos = getViewLocationInWindow(view);
            pos.x += getClockNumberRectOffset();
            rects[index] = new Rect(pos.x, pos.y, pos.x + view.getWidth(), pos.y + view.getHeight());
            HwLog.info(TAG, "ViewLocationInWindow[" + index + "] " + rects[index]);
        }
    }

    /**
     * Only ABC products with margin-aware params contribute a start margin; everywhere else this
     * is 0.
     */
    private int getSecondClockNumberMarginStart() {
        if (CommonUtils.isABCProduct() && mClockNum2 != null) {
            ViewGroup.LayoutParams layoutParams = mClockNum2.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                return ((ViewGroup.MarginLayoutParams)layoutParams).getMarginStart();
            }
        }
        return 0;
    }

    private Point getViewLocationInScreen(View view) {
        // The placeholder values are overwritten by getLocationOnScreen.
        int[] position = new int[] {INVALID_CLOCK_VALUE, INVALID_CLOCK_VALUE};
        view.getLocationOnScreen(position);
        return new Point(position[0], position[1]);
    }

    private Point getViewLocationInWindow(View view) {
        int[] position = new int[] {INVALID_CLOCK_VALUE, INVALID_CLOCK_VALUE};
        view.getLocationInWindow(position);
        return new Point(position[0], position[1]);
    }

    /**
     * setMargins takes left, top, right and bottom, so startPx goes into the left margin and endPx
     * into the right, with top and bottom zeroed. Params without margins are wrapped in new
     * MarginLayoutParams first.
     */
    protected void setViewStartMargin(View view, int startPx, int endPx) {
        if (view == null) {
            return;
        }
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "setViewMargin() startPx: " + startPx + ", endPx: " + endPx);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        marginLayoutParams.setMargins(startPx, 0, endPx, 0);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * Added to every rect's x in non-tablet layouts; subclasses override it to shift the reported
     * positions.
     */
    protected int getClockNumberRectOffset() {
        return 0;
    }

    /**
     * The horizontal shift for the visible AM/PM label; 0 here, so the labels stay where the
     * layout places them.
     */
    protected float getSpaceWidth(Context context, HwThemeInfo hwThemeInfo, boolean isFourLengthTimeForNine,
        boolean isLeftAmPm) {
        return 0;
    }

    /**
     * Called at the end of updateBackground for every non-null theme, so subclasses can add their
     * own background work.
     */
    protected void onUpdateBackground(boolean isDualClock, HwThemeInfo hwThemeInfo, int currentFlag) {

    }

    /**
     * TimeBit
     */
    public enum TimeBit {
        /**
         * hour high
         */
        HOUR_HIGH(INDEX_HOUR_HIGH),
        /**
         * hour low
         */
        HOUR_LOW(INDEX_HOUR_LOW),
        /**
         * minute high
         */
        MINUTE_HIGH(INDEX_MINUTE_HIGH),
        /**
         * minute low
         */
        MINUTE_LOW(INDEX_MINUTE_LOW);

        final int index;

        TimeBit(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
