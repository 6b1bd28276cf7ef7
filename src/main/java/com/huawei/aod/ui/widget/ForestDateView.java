/*
 * Draws a single-clock time and date through the HorizontalStyle4Utils helper held by a
 * ConfigManager that is stored as the view's tag. updateView records the theme and preview flag,
 * picks visibility from the theme and, outside preview, shifts the top margin by the shared base
 * translation. onDraw then resolves colours from the stored theme, draws, and reports the digit
 * rects back to the ConfigManager. Because mThemeInfo and mIsPreview pass from updateView into
 * onDraw, theme colours appear only after updateView has run with a non-null theme.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.ClockHelper;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;

/**
 * 独立的数字钟view
 *
 */
public class ForestDateView extends DateView {
    private static final String TAG = ForestDateView.class.getSimpleName();

    /**
     * Length of the Rect array handed to the ConfigManager when the view is hidden, so that it
     * receives five null entries.
     */
    private static final int TIME_LENGTH = 5; //  表示HH:MM总长度为5
    protected Context mContext = getContext();
    private boolean mIsPreview = false;
    private ClockHelper mClockHelper;
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    private static final int DEFAULT_COLOR = -1;
    /**
     * Integer.MIN_VALUE is a sentinel meaning that no base margin has been captured yet.
     */
    private int mBaseTopMargin = Integer.MIN_VALUE;
    protected HwThemeInfo mThemeInfo;

    public ForestDateView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public ForestDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ForestDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForestDateView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mClockHelper = new ClockHelper();
    }

    @Override
    protected void updateView(HwThemeInfo themeInfo, boolean isForPreView) {
        // Stored before the null check, so even a call with a null theme changes the preview flag
        // that onDraw later passes to the helper.
        mIsPreview = isForPreView;
        if (themeInfo == null) {
            return;
        }
        mContext = getContext();
        mThemeInfo = themeInfo;
        // Defaults to shown, so a non-preview call whose theme has no extra info leaves the view
        // visible.
        boolean isShowDate = true;
        if (isForPreView) {
            HwLog.debug(TAG, "updateView1");
            isShowDate = themeInfo.isShowDate();
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams newLp = (LinearLayout.LayoutParams) lp;
                // The offset is added to the margin first seen here, so repeated non-preview calls
                // keep the view at the same place.
                if (mBaseTopMargin == Integer.MIN_VALUE) {
                    mBaseTopMargin = newLp.topMargin;
                }
                // Example: a captured base margin of 40 px and a translation of 12 px give 52 px
                // on every call, rather than 52, then 64.
                newLp.topMargin = mBaseTopMargin + HorizontalStyle4Utils.getBaseTranslationPx();
                setLayoutParams(newLp);
            }
            ThemeInfoExtra info = themeInfo.getInfoExtra();
            if (info != null) {
                HwLog.debug(TAG, "updateView2");
                isShowDate = info.isShowDateAndTime();
            }
        }
        HwLog.info(TAG, "updateView isForPreView:" + isForPreView + "showDate:" + isShowDate);
        if (!isShowDate) {
            setVisibility(View.GONE);
            Object tag = getTag();
            if (tag instanceof ConfigManager) {
                ConfigManager configManager = (ConfigManager) tag;
                // Replaces the single-clock digit rects (flags false, false) with five null slots,
                // so no stale positions remain while the view is gone.
                configManager.setDigitalClockRect(new Rect[TIME_LENGTH], false, false);
            }
        } else {
            setVisibility(View.VISIBLE);
            // An explicit redraw is requested only with AP solution support or in preview;
            // otherwise the visibility change is the only refresh triggered here.
            if (ApSolutionUtil.isSupportApSolution()) {
                invalidate();
            } else if (mIsPreview) {
                invalidate();
            }
        }
    }

    @Override
    protected void onLayout(boolean isBoolean, int left, int top, int right, int bottom) {
        super.onLayout(isBoolean, left, top, right, bottom);
        HwLog.debug(TAG, "onLayout() isChanged: " + isBoolean + ", left: " + left + ", top: " + top + ", right: "
                + right + ", bottom: " + bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The measured width is what gets passed as the helper's centerX argument.
        int centerX = getMeasuredWidth();
        int timeColor = DEFAULT_COLOR;
        int textColor = DEFAULT_COLOR;
        if (mThemeInfo != null) {
            timeColor = mThemeInfo.getFontColor();
            int themeTimeColor = mThemeInfo.getTimeColor();
            // A theme time colour of 0 counts as unset and falls back to the font colour; with
            // font 0xFFFFFFFF and time colour 0, the text colour is 0xFFFFFFFF.
            textColor = themeTimeColor == 0 ? timeColor : themeTimeColor;
        }
        // High text contrast overrides both theme colours with white, after the theme has been
        // read.
        if (DisplayUtil.isHighTextContrast(mContext)) {
            timeColor = DEFAULT_COLOR;
            textColor = DEFAULT_COLOR;
        }
        Object tag = getTag();
        if (tag instanceof ConfigManager) {
            ConfigManager configManager = (ConfigManager) tag;
            configManager.getHorizontalStyle4Utils().drawSingleClockTimeDate(
                    mContext, canvas, centerX, timeColor, textColor, mIsPreview);
            // The rects are fetched again on every draw, so the ConfigManager's single-clock
            // record follows the most recent frame.
            configManager.setDigitalClockRect(configManager.getHorizontalStyle4Utils().getClockNumberRectNew(false, false),
                    false, false);
        }
    }
}
