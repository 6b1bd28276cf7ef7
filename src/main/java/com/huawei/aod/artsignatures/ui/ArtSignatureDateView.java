/*
 * Draws the single-clock time and date of an art signature through its own painter; onDraw does
 * not call the parent's onDraw. updateView pulls the alignment and two colors for the theme type
 * from ArtSignatureManager, stores the colors in the theme info and the alignment and preview flag
 * in fields, then hands the info to ForestDateView. onDraw later reads those colors back from
 * mThemeInfo and passes them, the measured width and the alignment to a DateViewPainter created
 * once per view.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.utils.DateViewPainter;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.ForestDateView;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;

/**
 * 艺术签名日期显示
 *
 */
public class ArtSignatureDateView extends ForestDateView {
    private static final String TAG = "ArtSignatureDateView";

    private static final int DEFAULT_VALUE = -1;

    /**
     * One painter per view, created in every constructor after super so that getContext() is
     * already available.
     */
    private final DateViewPainter paint;

    private String alignment = "";

    private boolean mIsForPreview = false;

    public ArtSignatureDateView(Context context) {
        super(context);
        paint = new DateViewPainter(getContext());
    }

    public ArtSignatureDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new DateViewPainter(getContext());
    }

    public ArtSignatureDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new DateViewPainter(getContext());
    }

    public ArtSignatureDateView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint = new DateViewPainter(getContext());
    }

    @Override
    protected void updateView(HwThemeInfo info, boolean isDrawable) {
        if (info == null) {
            return;
        }
        int artSignatureType = info.getType();
        HwLog.warn(TAG, "type: " + artSignatureType);
        // Stored so that onDraw can align the text; isDrawable also serves as the preview flag.
        alignment = ArtSignatureManager.getInstance().getSelectedAlignment(artSignatureType, isDrawable);
        mIsForPreview = isDrawable;
        int timeColor =
            ArtSignatureManager.getInstance().getDateColor(artSignatureType, isDrawable);
        int notificationTimeColor =
            ArtSignatureManager.getInstance().getNotificationColor(artSignatureType, isDrawable);
        // The date color goes into the time-color slot and the notification color into the
        // font-color slot. Both are set before super.updateView, so the info it receives already
        // carries them.
        info.setTimeColor(timeColor);
        info.setFontColor(notificationTimeColor);
        super.updateView(info, isDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // -1 is the color int for opaque white, used when no theme info has been set yet.
        int clockTextColor = DEFAULT_VALUE;
        int dateColor = DEFAULT_VALUE;
        if (mThemeInfo != null) {
            clockTextColor = mThemeInfo.getTimeColor();
            dateColor = mThemeInfo.getFontColor();
        } else {
            HwLog.warn(TAG, "mThemeInfo is null");
        }
        // High text contrast overrides any theme colors with white for both the clock and the
        // date.
        if (DisplayUtil.isHighTextContrast(mContext)) {
            clockTextColor = -1;
            dateColor = -1;
        }
        int viewWidth = getMeasuredWidth();
        paint.drawSingleClockTimeDate(canvas, viewWidth, clockTextColor, dateColor, alignment,
            mIsForPreview);
        // When the tag is a ConfigManager, the clock area for the same measured width is reported
        // as the single-clock rect, with both flags false.
        Object obj = getTag();
        if (obj instanceof ConfigManager) {
            ConfigManager configManager = (ConfigManager) obj;
            configManager.setDigitalClockRect(paint.getClockNumberRectNew(viewWidth, false, false),
                false, false);
        }
    }
}
