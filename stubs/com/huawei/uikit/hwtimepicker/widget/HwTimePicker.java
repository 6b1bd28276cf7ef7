// Stand-in for the vendor UI kit time picker: the Android TimePicker holding hour and minute.
package com.huawei.uikit.hwtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class HwTimePicker extends TimePicker {
    public HwTimePicker(Context context) {
        super(context);
    }

    public HwTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the given time.
     *
     * @param hour hour of day, 0 to 23
     * @param minute minute, 0 to 59
     */
    public void setCurrentTime(int hour, int minute) {
        setHour(hour);
        setMinute(minute);
    }

    /**
     * Chooses the 24-hour or the 12-hour (AM/PM) display.
     *
     * @param is24Hours true for 24 hours
     */
    public void setIs24HoursSystem(boolean is24Hours) {
        setIs24HourView(is24Hours);
    }
}
