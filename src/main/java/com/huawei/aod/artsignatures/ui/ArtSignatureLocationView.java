/*
 * Draws the single or dual clocks of an art signature through a DateViewPainter. updateContent
 * takes the alignment and colors for the theme type from ArtSignatureManager and stores the colors
 * in the theme info before passing it on to ForestLocationView. onDraw picks the drawing call by
 * language and hour format. It then reports both the top and bottom clock areas to the
 * ConfigManager held in the tag.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.utils.DateViewPainter;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.ForestLocationView;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.UiUtils;

/**
 * 艺术签名单、双时钟播控
 *
 */
public class ArtSignatureLocationView extends ForestLocationView {
    private static final String TAG = "ArtSignatureLocationView";

    private static final int DEFAULT_VALUE = -1;

    private final DateViewPainter paint;

    /**
     * Null until updateContent has run; onDraw passes it to the painter as it stands.
     */
    private String alignment;

    private boolean mIsForPreview = false;

    public ArtSignatureLocationView(Context context) {
        super(context);
        paint = new DateViewPainter(getContext());
    }

    public ArtSignatureLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new DateViewPainter(getContext());
    }

    public ArtSignatureLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new DateViewPainter(getContext());
    }

    @Override
    public boolean updateContent(HwThemeInfo info, boolean isDrawable,
        boolean needBlur, boolean forStatusBar, boolean lockEnabled) {
        if (info == null) {
            return false;
        }
        int type = info.getType();
        HwLog.info(TAG, "type: " + type);
        // Kept in fields so onDraw can align the text; isDrawable also serves as the preview flag.
        alignment = ArtSignatureManager.getInstance().getSelectedAlignment(type, isDrawable);
        mIsForPreview = isDrawable;
        int fontColor = ArtSignatureManager.getInstance().getDateColor(type, isDrawable);
        int dateColor = ArtSignatureManager.getInstance().getNotificationColor(type, isDrawable);
        // The date color goes into the time-color slot and the notification color into the
        // font-color slot. Both are set before super.updateContent, so the info it receives
        // already carries them.
        info.setTimeColor(fontColor);
        info.setFontColor(dateColor);
        return super.updateContent(info, isDrawable, needBlur, forStatusBar, lockEnabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // -1 is opaque white, used when no theme info is set or when high text contrast is on.
        int clockTextColor = DEFAULT_VALUE;
        int dateTextColor = DEFAULT_VALUE;
        if (this.mThemeInfo != null) {
            clockTextColor = this.mThemeInfo.getTimeColor();
            dateTextColor = this.mThemeInfo.getFontColor();
        }
        if (DisplayUtil.isHighTextContrast(mContext)) {
            clockTextColor = -1;
            dateTextColor = -1;
        }
        // Right-to-left locales switch the text direction before painting; nothing here switches
        // it back.
        if (UiUtils.isRTL(mContext)) {
            setTextDirection(TEXT_DIRECTION_ANY_RTL);
        }

        boolean isChinese = MultiDpiUtil.isChinese(mContext);
        boolean isHourFormat24 = DateFormatEx.is24HourFormat(mContext, OsUtils.getCurrentUser());
        int viewWidth = getMeasuredWidth();
        // The AM/PM marker is left out when either condition holds: a Chinese locale, or a 24-hour
        // setting for the current user.
        if (isChinese || isHourFormat24) {
            // 中文或24小时制：不绘制上下午标识
            paint.drawNoAmPmDualClockLocationTime(canvas, viewWidth, clockTextColor, dateTextColor,
                alignment, mIsForPreview);
        } else {
            // 其他语言的12小时制：绘制上下午标识
            paint.drawDualClockLocationTime(canvas, viewWidth, clockTextColor, dateTextColor,
                alignment, mIsForPreview);
        }
        Object obj = getTag();
        // Reports two rects for the same width: the top dual-clock area (true, true) and the
        // bottom clock area (true, false).
        if (obj instanceof ConfigManager) {
            ConfigManager configManager = (ConfigManager) obj;
            // 设置顶部双时钟的的时钟区域
            configManager.setDigitalClockRect(
                paint.getClockNumberRectNew(viewWidth, true, true), true, true);
            // 设置底部时钟的时钟区域
            configManager.setDigitalClockRect(paint.getClockNumberRectNew(
                viewWidth, true, false), true, false);
        }
    }
}
