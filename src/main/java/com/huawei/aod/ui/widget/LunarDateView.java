/*
 * Shows the local calendar date text, which may be a lunar date, as a TextView whose visibility,
 * alignment and color follow the theme. Each updateContent call first resets the top margin on
 * half-fold products' main screen, then aligns the view, decides whether it should show, and fills
 * in and colors the text. Signature-type themes get an extra visibility rule that depends on the
 * calendar and the system language. After each layout the view reports its on-screen rectangle to
 * a ConfigManager held in its tag.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DateUtil;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LocalCalendar;

/**
 * huawei signature lunar date view
 */
public class LunarDateView extends TextView implements ICustomWidget {
    private static final String TAG = "LunarDateView";
    /**
     * Count of leading characters removed from a Chinese lunar calendar string in the non-bold
     * style.
     */
    private static final int CHINESE_LUNAR_SUBSTRING_BEGIN_INDEX = 3;
    /**
     * Alignment keys returned by ArtSignatureManager and matched in updateAlignment.
     */
    private static final String LANDSCAPE_LEFT = "ic_landscape_aglin_left";
    private static final String LANDSCAPE_RIGHT = "ic_landscape_aglin_right";
    private static final String VERTICAL_LEFT = "ic_portrait_aglin_left";
    private static final String VERTICAL_RIGHT = "ic_portrait_aglin_right";
    private static final String VERTICAL_MIDDLE = "ic_portrait_aglin_middle";
    /**
     * Sentinel placed in the location array before getLocationOnScreen overwrites it.
     */
    private static final int INVALID_CLOCK_VALUE = -100;

    public LunarDateView(Context context) {
        super(context);
        initView(context);
    }

    public LunarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LunarDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LunarDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        super.onLayout(isChanged, left, top, right, bottom);
        Object tag = getTag();
        // Bounds are reported only when a ConfigManager has been set as the tag.
        if (tag instanceof ConfigManager) {
            Rect lunarDateRect = calcLunarDateTrimRect();
            HwLog.debug(TAG, "onLayout() isChanged: " + isChanged + ", left: " + left + ", top: " + top
                    + ", right: " + right + ", bottom: " + bottom + "lunarDateRect:" + lunarDateRect);
            ((ConfigManager) tag).setLunarDateTrimRect(lunarDateRect);
        }
    }

    @Override
    public boolean updateContent(HwThemeInfo themeInfo, boolean isSubScreen, boolean isDateStyle,
            boolean isTemperatureHidden, boolean isShowLocationByWhole) {
        resetMarginTopForFoldableScreen(isSubScreen);
        updateView(getContext(), themeInfo, isSubScreen);
        return true;
    }

    private void initView(Context context) {
        setHorizontallyScrolling(false);
        // The view is excluded from accessibility services.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void resetMarginTopForFoldableScreen(boolean isSubScreen) {
        // Applies only on half-fold products and only on the main screen.
        if (CommonUtils.isApHalfFoldProduct()
                && !isSubScreen) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            HwLog.info(TAG, "reset margin top for palau.");
            // setMargins replaces all four margins: left, right and bottom become 0 and top comes
            // from the dimension resource. Calling it on every update therefore does not
            // accumulate.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, getResources()
				 .getDimensionPixelSize(R.dimen.palau_singal_digit_clock_diy_margin_to_top), 0, 0);
                setLayoutParams(layoutParams);
            }
        }
    }

    private void updateView(Context context, HwThemeInfo themeInfo, boolean isSubScreen) {
        // Alignment is set before the visibility checks, so it is updated even when the view ends
        // up hidden.
        updateAlignment(themeInfo, isSubScreen);
        if (!LocalCalendar.isLocalCalenderOn(context)) {
            setVisibility(View.GONE);
            return;
        }
        // The sub screen reads the theme's own show-date flag, while the main screen reads the
        // extra info. With no extra info the date stays shown.
        boolean isShowDate = true;
        if (isSubScreen) {
            isShowDate = themeInfo.isShowDate();
        } else {
            ThemeInfoExtra extra = themeInfo.getInfoExtra();
            if (extra != null) {
                isShowDate = extra.isShowDateAndTime();
            }
        }
        if (!isShowDate) {
            setVisibility(View.GONE);
        } else {
            updateTextContent(context, themeInfo);
            TimeUtils.setTextViewColor(getContext(), this, themeInfo);
            setVisibility(View.VISIBLE);
        }
        // For signature themes the view is hidden when the calendar is Chinese lunar and the
        // language is Chinese; otherwise it is shown. A false show-date flag hides it regardless.
        if (AodThemeConst.isAodSignature(themeInfo.getType())) {
            if (!LocalCalendar.isChineseLunarCalendar(context)
                    || (LocalCalendar.isChineseLunarCalendar(context)
                    && !CommonUtils.isChineseLanguage())) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }

            if (!isShowDate) {
                setVisibility(View.GONE);
            }
        }
    }
    private void updateTextContent(Context context, HwThemeInfo themeInfo) {
        String lunerDate;
        if (DateUtil.isUseBigBoldStyleDate(themeInfo)) {
            boolean isDualClock = TimeUtils.isDualClockStyle(themeInfo);
            // The lunar weekday is requested only for full-screen layouts that are not dual-clock.
            boolean needLunarWeekDay = FullScreenUtil.isFullScreenAod(themeInfo) && !isDualClock;

            lunerDate = DateUtil.getLunarDate(getContext(), true, false, needLunarWeekDay);
            setText(lunerDate);
        } else {
            lunerDate = LocalCalendar.getLocalCalender(context);
            // Example: a 7-character Chinese lunar string keeps its last four characters. Strings
            // of length 3 or less are shown unchanged.
            if (LocalCalendar.isChineseLunarCalendar(context)
                    && lunerDate != null
                    && lunerDate.length() > CHINESE_LUNAR_SUBSTRING_BEGIN_INDEX) {
                lunerDate = lunerDate.substring(CHINESE_LUNAR_SUBSTRING_BEGIN_INDEX);
            }
            CommonUtils.setHarmonyOsTtf(context, this, "sans-serif-regular");
            setText(lunerDate);
        }
    }

    private void updateAlignment(HwThemeInfo themeInfo, boolean isSubScreen) {
        String alignType = "";
        // Non-signature themes keep an empty alignType, which falls to the default branch and
        // centers the view.
        if (AodThemeConst.isAodSignature(themeInfo.getType())) {
            alignType = ArtSignatureManager.getInstance()
                    .getSelectedAlignment(themeInfo.getType(), isSubScreen);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            switch (alignType.intern()) {
                // Landscape-left and every portrait style align to the left; only landscape-right
                // aligns to the right.
                case LANDSCAPE_LEFT:
                case VERTICAL_LEFT:
                case VERTICAL_RIGHT:
                case VERTICAL_MIDDLE:
                    ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    break;
                case LANDSCAPE_RIGHT:
                    ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    break;
                default:
                    ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER;
                    break;
            }
            setLayoutParams(layoutParams);
        }
    }

    private Rect calcLunarDateTrimRect() {
        // get the location on screen
        int location[] = {INVALID_CLOCK_VALUE, INVALID_CLOCK_VALUE};
        getLocationOnScreen(location);
        int width = getWidth();
        int height = getHeight();
        // The rectangle is the view's on-screen top-left corner plus its current width and height.
        return new Rect(location[0], location[1], location[0] + width, location[1] + height);
    }
}
