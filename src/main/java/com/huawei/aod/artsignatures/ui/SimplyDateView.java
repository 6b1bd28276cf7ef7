/*
 * Shows date text whose alignment and colors follow the art signature settings for the current
 * theme type and display mode. updateView chooses a gravity from the selected alignment key. It
 * then writes the notification color into the theme info as both time and font color. Only after
 * that does it hand over to DateView, so the parent renders with those values. getDate appends an
 * AM/PM marker when the locale check reports Chinese and the clock is in 12-hour form.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.DateView;
import com.huawei.aod.utils.DateUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

/**
 * Simply data view
 *
 */
public class SimplyDateView extends DateView {
    private static final String TAG = "SimplyDateView";

    private static final String VERTICAL_LEFT = "ic_portrait_aglin_left";

    private static final String VERTICAL_MIDDLE = "ic_portrait_aglin_middle";

    private static final String LANDSCAPE_LEFT = "ic_landscape_aglin_left";

    private static final String LANDSCAPE_RIGHT = "ic_landscape_aglin_right";

    private static final String VERTICAL_RIGHT = "ic_portrait_aglin_right";

    public SimplyDateView(Context context) {
        super(context);
    }

    public SimplyDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplyDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimplyDateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void updateView(HwThemeInfo themeInfo, boolean isAmbient) {
        // With no theme, nothing changes, not even the parent's update.
        if (themeInfo == null) {
            return;
        }
        int type = themeInfo.getType();
        HwLog.info(TAG, "type: " + type);
        // Every listed portrait key and left landscape aligns left, only LANDSCAPE_RIGHT aligns
        // right, and any other key, such as a landscape middle value, is centered.
        switch (ArtSignatureManager.getInstance().getSelectedAlignment(type, isAmbient).intern()) {
            case VERTICAL_LEFT:
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case LANDSCAPE_RIGHT:
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case VERTICAL_RIGHT:
                // if it is vertical right style, show aligned left
            case LANDSCAPE_LEFT:
                // if it is landscape left, show aligned left
            case VERTICAL_MIDDLE:
                // it is vertical middle, show aligned left
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        int notificationColor = ArtSignatureManager.getInstance().getNotificationColor(type, isAmbient);
        // Both colors are set before super.updateView, which reads them from this theme info.
        themeInfo.setTimeColor(notificationColor);
        themeInfo.setFontColor(notificationColor);
        super.updateView(themeInfo, isAmbient);
    }

    @Override
    protected String getDate(Context context, boolean isAod, HwThemeInfo info) {
        String date = DateUtil.getDate(context, false, !mIsHomeDate, true, false);
        // Returns the date unchanged for non-Chinese locales or 24-hour clocks; otherwise it
        // appends a space and the AM/PM string.
        if (!MultiDpiUtil.isChinese(context) || DateUtil.is24HourFormat(context)) {
            return date;
        }
        return date + " " + DateUtil.getAmPmString(context, !mIsHomeDate);
    }
}
