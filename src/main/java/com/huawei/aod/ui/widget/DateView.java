/*
 * A text view that shows the AOD date in either the local or the home time zone, chosen by an XML
 * flag. The owner calls updateContent with a theme. updateView then decides visibility from the
 * theme, switches the calendar to the home zone when needed, picks a font and builds the text
 * through DateUtil. After each layout, if the view's tag holds a ConfigManager, the view's
 * on-screen bounds are passed to it together with the home-date flag.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DateUtil;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class DateView extends TextView implements ICustomWidget {
    private static final String TAG = DateView.class.getSimpleName();

    /**
     * Initial value of the location array; getLocationOnScreen overwrites both entries.
     */
    private static final int INVALID_CLOCK_VALUE = -100;

    /**
     * Starts in the default zone; it is replaced and handed to DateUtil only for a home date with
     * a known home zone.
     */
    protected Calendar mCalendar = Calendar.getInstance();

    protected boolean mIsHomeDate = false;

    protected boolean mIsShowLunar = true;

    private boolean mIsChinese = false;

    /**
     * This constructor skips initAttrs, so the flags keep their defaults: lunar shown and local
     * date.
     */
    public DateView(Context context) {
        super(context);
        initView(context);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
        // Only this constructor hides the view from accessibility services.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "onFinishInflate() appToken: " + getApplicationWindowToken() + ", windowToken: "
                + getWindowToken());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "onAttachedToWindow() appToken: " + getApplicationWindowToken() + ", windowToken: "
                + getWindowToken());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Object obj = getTag();
        // The tag acts as the link to the owning ConfigManager; with any other tag the bounds are
        // not reported.
        if (obj instanceof ConfigManager) {
            Rect rect = calcDateTrimRect();
            if (HwLog.isDebuggable()) {
                HwLog.info(TAG, "onLayout changed:" + changed + ", left:" + left + ", top:" + top + ""
                    + ", right:" + right + ", bottom: " + bottom + "DateRect:" + rect);
            }
            ((ConfigManager) obj).setDateTrimRect(rect, mIsHomeDate);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DateView);
        // In the DateView styleable, index 1 is the lunar flag (default true) and index 0 is the
        // home-date flag (default false).
        boolean bShowLunar = ta.getBoolean(1, true);
        boolean bHomeDate = ta.getBoolean(0, false);
        HwLog.info(TAG, "initAttrs() isShowLunar: " + bShowLunar + ", isHomeDate: " + bHomeDate);
        mIsShowLunar = bShowLunar;
        mIsHomeDate = bHomeDate;
        ta.recycle();
    }

    private void initView(Context context) {
        // Lets long dates wrap instead of scrolling on one line.
        setHorizontallyScrolling(false);
        mIsChinese = MultiDpiUtil.isChinese(context);
    }

    @Override
    public boolean updateContent(HwThemeInfo themeInfo, boolean isThemeInfo, boolean isImportWeather,
        boolean isSubStyle, boolean isReentrant) {
        updateView(themeInfo, isThemeInfo);
        return true;
    }

    protected void updateView(HwThemeInfo themeInfo, boolean isThemeInfo) {
        boolean isShowDateAndTime = true;
        if (themeInfo == null) {
            return;
        }
        // Theme-info themes use isShowDate; other themes read the flag from the extra info, and a
        // missing extra leaves the date shown.
        if (isThemeInfo) {
            isShowDateAndTime = themeInfo.isShowDate();
            if (HwLog.isDebuggable()) {
                HwLog.info(TAG, "updateView1 showDate:" + isShowDateAndTime);
            }
        } else {
            ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
            if (infoExtra != null) {
                isShowDateAndTime = infoExtra.isShowDateAndTime();
                if (HwLog.isDebuggable()) {
                    HwLog.info(TAG, "updateView2 showDate:" + isShowDateAndTime);
                }
            }
        }
        if (!isShowDateAndTime) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Runs before the text is built because the calendar is handed to DateUtil.
        updateCalendar(LocationManager.getInstance(getContext()).getLocationInfo());

        boolean isUseBigBoldStyleDate = DateUtil.isUseBigBoldStyleDate(themeInfo);
        // On large foldable screens with a full-screen or ADream style the weight is 500.
        // Otherwise, dates without the big bold style get the regular typeface through
        // CommonUtils, and the big bold style keeps the XML font.
        if (ScreenParaUtils.isLargeFoldableScreen()
            && (FullScreenUtil.isFullScreenAod(themeInfo) || ADreamUtils.isADreamStyle(themeInfo))) {
            this.getPaint().setFontVariationSettings("'wght' 500");
        } else if (!isUseBigBoldStyleDate) {
            CommonUtils.setHarmonyOsTtf(getContext(), this, "sans-serif-regular");
        } else {
            HwLog.info(TAG, "use xml config text ttf");
        }
        if (isUseBigBoldStyleDate) {
            // The home-date flag is passed inverted here, as in getDate below.
            setText(DateUtil.getSolarDate(getContext(), false, DateUtil.getNewTime(!mIsHomeDate),
                MultiDpiUtil.isChinese(getContext())));
        } else {
            boolean isClockStyle = TimeUtils.isDualClockStyle(themeInfo);
            setText(getDate(getContext(), isClockStyle, themeInfo));
        }

        TimeUtils.setTextViewColor(getContext(), this, themeInfo);
    }

    private void updateCalendar(LocationInfo info) {
        if (mIsHomeDate) {
            // A null home zone keeps the previous calendar.
            TimeZone timeZone = info.getHomeTimeZone();
            if (timeZone != null) {
                mCalendar = Calendar.getInstance(timeZone);
                DateUtil.setCalendar(mCalendar);
            }
        }
    }

    protected String getDate(Context context, boolean isClockStyle, HwThemeInfo themeInfo) {
        // Full-screen or ADream themes count as full-screen only when the clock is not dual style.
        boolean isFullScreenAod = (FullScreenUtil.isFullScreenAod(themeInfo) || ADreamUtils.isADreamStyle(themeInfo))
            && !isClockStyle;
        String date = DateUtil.getDate(context, mIsShowLunar, !mIsHomeDate, isFullScreenAod);
        if (themeInfo == null) {
            return date;
        }
        // In this fold state the lunar part is dropped and the local date is used, whatever the
        // XML flags say.
        if (ApFoldUtil.isBalFoldState()) {
            HwLog.info(TAG, "getDate bal outer screen");
            return DateUtil.getDate(context, false, true, isFullScreenAod);
        }
        if (themeInfo.getType() == 1000) {
            return date;
        }
        // The AM/PM marker is appended only when isChinese held at construction, the clock is
        // 12-hour and the clock is dual style, giving date + " " + marker.
        if (mIsChinese && !DateUtil.is24HourFormat(context) && isClockStyle) {
            return date + " " + DateUtil.getAmPmString(context, !mIsHomeDate);
        }
        return date;
    }

    /**
     * 获取日期视图中的文本
     *
     * @param isClockStyle 是否为时钟风格
     * @param themeInfo 主题信息
     * @return 日期视图中的文本
     */
    public String getDate(boolean isClockStyle, HwThemeInfo themeInfo) {
        return getDate(getContext(), isClockStyle, themeInfo);
    }

    private Rect calcDateTrimRect() {
        int[] location = new int[] {INVALID_CLOCK_VALUE, INVALID_CLOCK_VALUE};
        this.getLocationOnScreen(location);
        // Despite their names, these hold the right and bottom edges: x 40 and width 300 give a
        // right edge of 340.
        int width = location[0] + this.getWidth();
        int height = location[1] + this.getHeight();
        return new Rect(location[0], location[1], width, height);
    }

}
