/*
 * Draws the date and time of one location, home or local, for a dual fold clock and records where
 * the digits were placed. updateContent stores the theme and preview flag, shifts the top margin
 * outside preview, and shows or hides the view; when hidden, it clears the digit rectangles kept
 * by the ConfigManager set as the view's tag. onDraw reads the same tag, hands drawing to its
 * HorizontalStyle4Utils, then stores the resulting rectangles for this location.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;

public class FoldLocationView extends TextView implements ICustomWidget {
    private static final String TAG = "FoldLocationView";

    private static final int DEFAULT_COLOR = Color.WHITE;

    private static final int TIME_LENGTH = 5;

    private Context mContext = getContext();

    // true-at homeView false-at locationView
    private boolean isHomeLocation = false;

    private HwThemeInfo mThemeInfo;

    // if isForPreview is true, it mean current view add to aod preview
    private boolean isForPreview = false;

    // base translation currently included in topMargin
    private int mAppliedTranslationPx = 0;

    /**
     * This constructor reads no attributes, so isHomeLocation stays false and the view draws the
     * local location.
     */
    public FoldLocationView(Context context) {
        super(context);
    }

    public FoldLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FoldLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public FoldLocationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.TRANSPARENT);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldLocationView);
        // Index 0 is the first attribute of the FoldLocationView styleable; when it is absent, the
        // value is false.
        isHomeLocation = ta.getBoolean(0, false);
        ta.recycle();
    }

    @Override
    public boolean updateContent(HwThemeInfo hwThemeInfo, boolean isForPreview, boolean isNeedCache,
                                 boolean isNeedUpdate, boolean isUpdate) {
        if (hwThemeInfo == null) {
            return false;
        }
        mThemeInfo = hwThemeInfo;
        this.isForPreview = isForPreview;
        boolean isShow;
        if (isForPreview) {
            isShow = hwThemeInfo.isShowDate();
        } else {
            // The base translation is applied to topMargin once; later non-preview calls only
            // adjust it by any change in the translation.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                int translationPx = HorizontalStyle4Utils.getBaseTranslationPx();
                ((LinearLayout.LayoutParams) params).topMargin += translationPx - mAppliedTranslationPx;
                mAppliedTranslationPx = translationPx;
                setLayoutParams(params);
            }
            ThemeInfoExtra infoExtra = hwThemeInfo.getInfoExtra();
            // if themeInfoExtra is null, show the view
            // otherwise, judge by isShowDateAndTime flag
            isShow = infoExtra == null || infoExtra.isShowDateAndTime();
        }
        // A hidden view resets both the home and local rectangles to five-slot arrays of nulls,
        // whichever location this view draws.
        if (!isShow) {
            setVisibility(GONE);
            ConfigManager configManager = null;
            Object tag = getTag();
            if (tag instanceof ConfigManager) {
                configManager = (ConfigManager) tag;
                Rect[] digitalClockRects = new Rect[TIME_LENGTH];
                configManager.setDigitalClockRect(digitalClockRects, true, true);
                digitalClockRects = new Rect[TIME_LENGTH];
                configManager.setDigitalClockRect(digitalClockRects, true, false);
            }
        } else {
            setVisibility(VISIBLE);
            // When the view is visible, a redraw is requested only if ApSolutionUtil reports
            // support or in preview.
            if (ApSolutionUtil.isSupportApSolution()) {
                invalidate();
            } else if (this.isForPreview) {
                invalidate();
            }
        }
        // Returns false only for a null theme.
        return true;
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        super.onLayout(isChanged, l, t, r, b);
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "onLayout() isChanged: " + isChanged + ", left: " + l + ", top: " + t
                    + ", right: " + r + ", bottom: " + b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // init params
        int drawableWidth;
        int normalColor;
        int dimdownColor;
        if (mThemeInfo != null) {
            normalColor = mThemeInfo.getFontColor();
            dimdownColor = mThemeInfo.getTimeColor();
            // A zero time color falls back to the font color.
            if (dimdownColor == 0) {
                dimdownColor = normalColor;
            }
        } else {
            dimdownColor = DEFAULT_COLOR;
            normalColor = DEFAULT_COLOR;
        }
        // High text contrast overrides both theme colors with white.
        if (DisplayUtil.isHighTextContrast(mContext)) {
            dimdownColor = DEFAULT_COLOR;
            normalColor = DEFAULT_COLOR;
        }
        drawableWidth = getMeasuredWidth();
        ConfigManager configManager = null;
        Object tag = getTag();
        if (tag instanceof ConfigManager) {
            configManager = (ConfigManager) tag;
        }
        // Without the tag, onDraw returns before drawing anything, including the TextView's own
        // text, since super.onDraw is never called.
        if (configManager == null) {
            return;
        }
        HorizontalStyle4Utils clockUtils = configManager.getHorizontalStyle4Utils();
        Rect[] rect;
        // draw date and time
        if (MultiDpiUtil.isChinese(mContext) || DateFormatEx.is24HourFormat(
                mContext, OsUtils.getCurrentUser())) {
            clockUtils.drawDualFoldView(mContext, canvas, drawableWidth, normalColor,
                    dimdownColor, isForPreview, isHomeLocation);
        } else {
            clockUtils.drawDualClockLocationTime(mContext, canvas, drawableWidth, normalColor,
                    dimdownColor, isForPreview, isHomeLocation);
        }
        // Rectangles are fetched after the draw call and stored for this view's location only,
        // leaving the other location's entry as it was.
        if (isHomeLocation) {
            rect = clockUtils.getClockNumberRectNew(true, true);

            configManager.setDigitalClockRect(rect, true, true);
        } else {
            rect = clockUtils.getClockNumberRectNew(true, false);
            configManager.setDigitalClockRect(rect, true, false);
        }
    }
}
