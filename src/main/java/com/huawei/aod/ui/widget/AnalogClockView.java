/*
 * Renders an analog clock face for the always-on display as an ImageView. updateContent reads the
 * current location info and settles the calendar, using the home time zone for a home clock in
 * dual-clock mode. It then draws the clock bitmap through UiUtils, scales it to the configured
 * size and sets it as the foreground. In the unlocked-keyguard window it also either posts a theme
 * animation or loads a static dial background, tinting it for two styles. After each layout, if
 * the view's tag is a ConfigManager, it computes seven rectangles (dial, hands, pivots, background
 * range and position) and passes them to that manager.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AnalogClockUtil;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.ColorFilterGenerator;
import com.huawei.aod.utils.FrameAnimation;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.PatternClockUtil;
import com.huawei.aod.utils.UiUtils;

import java.util.Calendar;
import java.util.TimeZone;

/*
 * 模拟表盘的自定义控件
 *
 */
public class AnalogClockView extends ImageView implements ICustomWidget {
    private static final String TAG = AnalogClockView.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * 表盘各部分矩形在配置数组中的下标
     */
    public static final int INDEX_DIAL = 0;

    public static final int INDEX_HOUR_HAND = 1;

    public static final int INDEX_MIN_HAND = 2;

    public static final int INDEX_HOUR_ROTATE_POINT = 3;

    public static final int INDEX_MIN_ROTATE_POINT = 4;

    /**
     * Slot for the background move range; both rect builders fill it with an empty Rect.
     */
    private static final int INDEX_DIAL_BG_MOVE_RANGE = 5;

    /**
     * 表盘背景位置
     */
    private static final int INDEX_DIAL_BG_POSITION = 6;

    /**
     * Starting value of both screen-coordinate slots, overwritten by getLocationOnScreen.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Time source for drawing. It is created in the default zone at construction and replaced only
     * by updateCalendarInner, for a home clock in dual-clock mode.
     */
    private Calendar mCalendar;

    /**
     * Read from attribute index 0; it selects the dual rect set, the dual default size and the
     * plain animation path.
     */
    private boolean mIsDualClock = false;

    /**
     * Read from attribute index 1; in dual mode it picks the home rect group and the home time
     * zone.
     */
    private boolean mIsHomeClock = false;

    /**
     * Exact bitmap size in pixels; the drawn clock is scaled to these dimensions before it is
     * shown.
     */
    private int mClockHeight = 0;

    private int mClockWidth = 0;

    /**
     * Passed on only in the single-clock AP-solution animation branch.
     */
    private FrameAnimation.IAnimationListener mAnimationListener;

    /**
     * Instances built from code skip initAttrs, so the dual and home flags keep their false
     * defaults.
     */
    public AnalogClockView(Context context) {
        super(context);
        mCalendar = Calendar.getInstance();
    }

    public AnalogClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCalendar = Calendar.getInstance();
        initAttrs(context, attrs);
    }

    public AnalogClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCalendar = Calendar.getInstance();
        initAttrs(context, attrs);
    }

    public AnalogClockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCalendar = Calendar.getInstance();
        initAttrs(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setAnimationListener(FrameAnimation.IAnimationListener listener) {
        mAnimationListener = listener;
    }

    /**
     * isNightTheme is not used. The redraw runs synchronously, any animation is posted, and the
     * result is always true.
     */
    @Override
    public boolean updateContent(HwThemeInfo style, boolean isHighlight, boolean isNightTheme,
            boolean isAnimation, boolean isUnKeyguardWindow) {
        updateView(style, isHighlight, isAnimation, isUnKeyguardWindow);
        return true;
    }

    private void updateView(HwThemeInfo style, boolean isHighlight, boolean isAnimation,
                            boolean isUnKeyguardWindow) {
        // Location info is fetched on every update, so a changed home zone is picked up by the
        // next redraw.
        LocationInfo locationInfo = LocationManager.getInstance(getContext()).getLocationInfo();
        initView(locationInfo, style, isHighlight, isAnimation, isUnKeyguardWindow);
    }

    /**
     * Rects are rebuilt after layout because the dial rect depends on this view's screen position
     * and size, which are known only once it is laid out.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Object obj = getTag();
        if (obj instanceof ConfigManager) {
            // Length INDEX_DIAL_BG_POSITION + 1 = 7 gives every index constant from 0 to 6 a slot.
            Rect[] rectCfgs = new Rect[INDEX_DIAL_BG_POSITION + 1];
            calcConfigRect(getContext(), rectCfgs, mIsDualClock, (ConfigManager) obj);
            ((ConfigManager) obj).setAnalogClockRect(rectCfgs, mIsDualClock, mIsHomeClock);
        }
    }

    private void calcConfigRect(Context context, Rect[] rectCfgs, boolean isDualClock, ConfigManager config) {
        HwLog.info(TAG, "calcConfigRect() isDualClock : " + isDualClock + ", mIsHomeClock: " + mIsHomeClock);

        if (isDualClock) { // 双表盘
            calcDualClockRect(context, rectCfgs, config);
        } else { // 单表盘
            calcSingleClockRect(context, rectCfgs, config);
        }
    }

    /*
     * 双表盘配置
     */
    private void calcDualClockRect(Context context, Rect[] rectCfgs, ConfigManager config) {
        // 表盘
        rectCfgs[INDEX_DIAL] = getDialPlateLocation();

        // Home and remote clocks take their hand and pivot rects from separate ID groups. In both
        // cases the dial rect is this view's own screen bounds.
        if (mIsHomeClock) {
            // 小时指针
            rectCfgs[INDEX_HOUR_HAND] = AnalogClockUtil.getAnalogRectById(context, 11);

            // 分钟指针
            rectCfgs[INDEX_MIN_HAND] = AnalogClockUtil.getAnalogRectById(context, 12);

            // 小时指针旋转点
            rectCfgs[INDEX_HOUR_ROTATE_POINT] = AnalogClockUtil.getAnalogRectById(context, 13);

            // 分钟指针旋转点
            rectCfgs[INDEX_MIN_ROTATE_POINT] = AnalogClockUtil.getAnalogRectById(context, 14);
        } else {
            // 小时指针
            rectCfgs[INDEX_HOUR_HAND] = AnalogClockUtil.getAnalogRectById(context, 21);

            // 分钟指针
            rectCfgs[INDEX_MIN_HAND] = AnalogClockUtil.getAnalogRectById(context, 22);

            // 小时指针旋转点
            rectCfgs[INDEX_HOUR_ROTATE_POINT] = AnalogClockUtil.getAnalogRectById(context, 23);

            // 分钟指针旋转点
            rectCfgs[INDEX_MIN_ROTATE_POINT] = AnalogClockUtil.getAnalogRectById(context, 24);
        }

        // 背景移动范围
        rectCfgs[INDEX_DIAL_BG_MOVE_RANGE] = new Rect();

        // 背景位置
        rectCfgs[INDEX_DIAL_BG_POSITION] = PatternClockUtil.getBackgroundPositionRect(
                AodThemeManager.getInstance(context).getThemeOrigClockStyle(), context, config);
    }

    /*
     * 单表盘配置
     */
    private void calcSingleClockRect(Context context, Rect[] rectCfgs, ConfigManager config) {
        // rectOrig is used only in the log line; the stored dial rect is the on-screen one.
        Rect rectOrig = AnalogClockUtil.getAnalogRectById(context, INDEX_DIAL);
        Rect rectScreen = getDialPlateLocation();
        HwLog.info(TAG, "calcConfigRect() rectOrig : " + rectOrig
            + ", rectScreen: " + rectScreen);

        // 表盘
        rectCfgs[INDEX_DIAL] = rectScreen;

        // 小时指针
        rectCfgs[INDEX_HOUR_HAND] = AnalogClockUtil.getAnalogRectById(context, INDEX_HOUR_HAND);

        // 分钟指针
        rectCfgs[INDEX_MIN_HAND] = AnalogClockUtil.getAnalogRectById(context, INDEX_MIN_HAND);

        // 小时指针旋转点
        rectCfgs[INDEX_HOUR_ROTATE_POINT] = AnalogClockUtil.getAnalogRectById(context, INDEX_HOUR_ROTATE_POINT);

        // 分钟指针旋转点
        rectCfgs[INDEX_MIN_ROTATE_POINT] = AnalogClockUtil.getAnalogRectById(context, INDEX_MIN_ROTATE_POINT);

        // 背景移动范围
        rectCfgs[INDEX_DIAL_BG_MOVE_RANGE] = new Rect();

        // 背景位置
        rectCfgs[INDEX_DIAL_BG_POSITION] = PatternClockUtil.getBackgroundPositionRect(
            AodThemeManager.getInstance(context).getThemeOrigClockStyle(), context, config);
    }

    /**
     * Screen-space bounds of this view. The top-left comes from getLocationOnScreen; right and
     * bottom add the width and height, each passed through MultiDpiUtil.getAlignWidth. For
     * example, a view at (100, 200) with aligned size 300 gives (100, 200, 400, 500).
     */
    private Rect getDialPlateLocation() {
        int[] location = new int[] { INVALID_VALUE, INVALID_VALUE };
        getLocationOnScreen(location);
        int right = location[0] + MultiDpiUtil.getAlignWidth(getWidth());
        int bottom = location[1] + MultiDpiUtil.getAlignWidth(getHeight());
        return new Rect(location[0], location[1], right, bottom);
    }

    /**
     * Reads the styleable by raw index: 0 is the dual flag, 1 the home flag, 2 the height and 3
     * the width. The dual flag must be read first because the size defaults depend on it. recycle
     * releases the TypedArray.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.AnalogClockView);

        mIsDualClock = attrArray.getBoolean(0, false);
        mIsHomeClock = attrArray.getBoolean(1, false);

        mClockHeight = attrArray.getDimensionPixelSize(2,
            getDefaultClockHeight(context, mIsDualClock));

        mClockWidth = attrArray.getDimensionPixelSize(3,
            getDefaultClockWidth(context, mIsDualClock));

        attrArray.recycle();
    }

    /**
     * Resource dimension chosen by the dual flag and truncated to int; used only when the layout
     * gives no explicit size.
     */
    private int getDefaultClockHeight(Context context, boolean isDualClockType) {
        return isDualClockType
            ? (int) context.getResources().getDimension(R.dimen.dual_anlog_clock_width)
            : (int) context.getResources().getDimension(R.dimen.anlog_clock_width);
    }

    private int getDefaultClockWidth(Context context, boolean isDualClockType) {
        return isDualClockType
            ? (int) context.getResources().getDimension(R.dimen.dual_anlog_clock_width)
            : (int) context.getResources().getDimension(R.dimen.anlog_clock_width);
    }

    private void initView(LocationInfo locationInfo, HwThemeInfo style, boolean isHighlight, boolean isAnimation,
            boolean isUnKeyguardWindow) {
        // The calendar must be settled before drawing, because the bitmap shows the time held in
        // mCalendar.
        updateCalendarInner(getContext(), locationInfo);

        Bitmap bpAnalogClock = UiUtils.drawAnalogClock(getContext(), mCalendar, mIsDualClock, style, isHighlight);
        // Filtered scaling to the attribute size, whatever size the drawing step produced.
        bpAnalogClock = Bitmap.createScaledBitmap(bpAnalogClock, mClockWidth, mClockHeight, true);
        setForeground(new BitmapDrawable(bpAnalogClock));

        // Outside the unlocked-keyguard window only the foreground changes; the background and any
        // animation are left alone.
        if (isUnKeyguardWindow) {
            if (isAnimation && style.getAnimationable()) {
                // 运行动画
                post(() -> {
                    if (ApSolutionUtil.isSupportApSolution() && !mIsDualClock) {
                        AnimationUtils.runAnimation(getContext(), style, this, mAnimationListener, true);
                    } else {
                        AnimationUtils.runAnimation(getContext(), style, this);
                    }
                });
            } else {
                // Name of the dial background image for this style.
                String resName = BitmapUtils.getAnalogPicNameByType(style, INDEX_DIAL, getContext());

                Drawable drawableBg = null;
                // Preset styles, and styles without a festival name, load the dial either from a
                // brand path or from a packaged drawable. Festival styles load it from a path with
                // the fourth flag set.
                if (style.getPreseated() || TextUtils.isEmpty(style.getFestivalName())) {
                    if (style.getBrandCustomized()) {
                        drawableBg = BitmapUtils.getDrawableFromPath(resName, getContext(), true, false,
                                style.getFestivalName());
                    } else {
                        // Looks the drawable up by name in the app's own package and decodes it at
                        // MultiDpiUtil.SRC_DENSITY rather than the device density.
                        drawableBg = getResources().getDrawableForDensity(
                            getResources().getIdentifier(resName, "drawable", "com.huawei.aod"),
                            MultiDpiUtil.SRC_DENSITY, null);
                    }
                } else {
                    drawableBg = BitmapUtils.getDrawableFromPath(resName, getContext(), true, true,
                        style.getFestivalName());
                }

                // Only two cases are tinted: the fluid-fire style gets a hue shift from its analog
                // colour, and type 143 is painted in its font colour with SRC_ATOP, which keeps
                // the drawable's alpha. All others keep their own colours.
                if ("fluidFireAnalogClock".equals(style.getStyleName())) {
                    drawableBg.setColorFilter(ColorFilterGenerator.adjustHue(style.getAnalogColor()));
                } else if (style.getType() == 143) {
                    drawableBg.setColorFilter(style.getFontColor(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    HwLog.info(TAG, "analog not set color");
                }
                setBackground(drawableBg);
            }
        }
    }

    /**
     * The calendar changes only for a home clock that has location info, only while
     * LocationManager reports dual-clock mode, and only when the home zone is non-null. Otherwise
     * the existing calendar stays.
     */
    private void updateCalendarInner(Context context, LocationInfo locationInfo) {
        if (mIsHomeClock && locationInfo != null) {
            if (!LocationManager.getInstance(context).isDualClock()) {
                return;
            }
            TimeZone homeZone = locationInfo.getHomeTimeZone();
            HwLog.info(TAG, "updateCalendarInner() homeZone:" + homeZone);
            if (homeZone != null) {
                mCalendar = Calendar.getInstance(homeZone);
            }
        }
    }
}
