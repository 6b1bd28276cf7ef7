/*
 * Draws a dual-clock location time through the HorizontalStyle4Utils helper of a ConfigManager
 * that is stored as the view's tag. updateContent stores the theme and preview flag, decides
 * visibility, adjusts the top margin outside preview and requests a redraw. onDraw then draws with
 * colours derived from that stored theme and publishes two sets of digit rects. When the view is
 * hidden, both sets are cleared instead. The TextView's own text is not drawn, because onDraw
 * never calls super.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;

/**
 * 独立的数字钟view
 */
public class ForestLocationView extends TextView implements ICustomWidget {
    private static final String TAG = ForestLocationView.class.getSimpleName();

    private static final int TIME_LENGTH = 5;
    protected Context mContext = getContext();
    private boolean mIsForPreview = false;
    /**
     * A separate flag marks that the margin has been captured, so any captured value, negative
     * ones included, can act as the base.
     */
    private boolean mHasBaseTopMargin = false;
    private int mBaseTopMargin;
    protected HwThemeInfo mThemeInfo;
    private static final int DEFAULT_COLOR = -1;

    public ForestLocationView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public ForestLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ForestLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForestLocationView(Context context) {
        super(context);
    }

    /**
     * Returns false only for a null theme, leaving the earlier theme, flag and layout untouched;
     * otherwise it returns true whether the view ends up visible or gone.
     */
    @Override
    public boolean updateContent(HwThemeInfo themeInfo, boolean isForPreView, boolean isShowWeek, boolean isLiteMode, boolean isDisplayOnNight) {
        if (themeInfo == null) {
            return false;
        }
        mThemeInfo = themeInfo;
        mIsForPreview = isForPreView;
        // Defaults to shown, so a non-preview theme with no extra info keeps the view visible.
        boolean isShowLocation = true;
        if (isForPreView) {
            isShowLocation = themeInfo.isShowDate();
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams newLp = (LinearLayout.LayoutParams) lp;
                // The offset is added to the margin the view had before the first non-preview
                // call, so repeated calls keep the same position.
                if (!mHasBaseTopMargin) {
                    mBaseTopMargin = newLp.topMargin;
                    mHasBaseTopMargin = true;
                }
                // Example: a base of 30 px plus a translation of 10 px gives 40 px on every call,
                // with no accumulation.
                newLp.topMargin = mBaseTopMargin + HorizontalStyle4Utils.getBaseTranslationPx();
                setLayoutParams(newLp);
            }
            ThemeInfoExtra info = themeInfo.getInfoExtra();
            if (info != null) {
                isShowLocation = info.isShowDateAndTime();
            }
        }
        if (!isShowLocation) {
            setVisibility(View.GONE);
            Object tag = getTag();
            if (tag instanceof ConfigManager) {
                ConfigManager configManager = (ConfigManager) tag;
                // Both location rect sets, flagged (true, true) and (true, false), are cleared
                // with five null slots, matching the two sets that onDraw reports.
                configManager.setDigitalClockRect(new Rect[TIME_LENGTH], true, true);
                configManager.setDigitalClockRect(new Rect[TIME_LENGTH], true, false);
            }
        } else {
            setVisibility(View.VISIBLE);
            // Redraws explicitly only with AP solution support or in preview mode.
            if (ApSolutionUtil.isSupportApSolution()) {
                invalidate();
            } else if (mIsForPreview) {
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean isBoolean, int left, int top, int right, int bottom) {
        super.onLayout(isBoolean, left, top, right, bottom);
        // The log string is built only when debugging is enabled, so release builds skip the
        // concatenation.
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "onLayout() isChanged: " + isBoolean + ", left: " + left + ", top: " + top + ", right: "
                    + right + ", bottom: " + bottom);
        }
    }

    /**
     * This overrides TextView.onDraw despite having no annotation, and because it does not call
     * super, only the helper's drawing appears.
     */
    protected void onDraw(Canvas canvas) {
        int centerX = getMeasuredWidth();
        int timeColor = DEFAULT_COLOR;
        int locationColor = DEFAULT_COLOR;
        if (mThemeInfo != null) {
            timeColor = mThemeInfo.getFontColor();
            int themeTimeColor = mThemeInfo.getTimeColor();
            // A time colour of 0 means unset and falls back to the font colour; the high-contrast
            // check below can still force white.
            locationColor = themeTimeColor == 0 ? timeColor : themeTimeColor;
        }
        if (DisplayUtil.isHighTextContrast(mContext)) {
            timeColor = DEFAULT_COLOR;
            locationColor = DEFAULT_COLOR;
        }
        Object tag = getTag();
        if (tag instanceof ConfigManager) {
            ConfigManager configManager = (ConfigManager) tag;
            HorizontalStyle4Utils widgetStyleUtil = configManager.getHorizontalStyle4Utils();
            // A Chinese locale or a 24-hour setting for the current user selects the layout
            // without AM/PM; for example, an English locale on 12-hour time takes
            // drawDualClockLocationTime.
            if (MultiDpiUtil.isChinese(mContext) || DateFormatEx.is24HourFormat(mContext, OsUtils.getCurrentUser())) {
                widgetStyleUtil.drawNoAmPmDualClockLocationTime(mContext, canvas, centerX,
                        timeColor, locationColor, mIsForPreview);
            } else {
                widgetStyleUtil.drawDualClockLocationTime(mContext, canvas, centerX,
                        timeColor, locationColor, mIsForPreview);
            }
            // Both rect sets are read back from the helper after drawing, one per location flag,
            // and stored in the ConfigManager.
            configManager.setDigitalClockRect(widgetStyleUtil.getClockNumberRectNew(true, true),
                    true, true);
            configManager.setDigitalClockRect(widgetStyleUtil.getClockNumberRectNew(true, false),
                    true, false);
        }
    }
}
