/*
 * Formats the hour part of a Calendar with its localized AM/PM marker, and reports whether the
 * system's dual-clock setting is on. The context and AM/PM strings are fixed for each instance
 * when it is created. isDualClockEnabled is static and uses a context that the caller supplies.
 */
package com.huawei.aod.utils;

import android.content.Context;

import com.huawei.android.util.NoExtAPIException;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class ClockHelper {
    public static final String TAG = "ClockHelper";

    private final Context mContext = GlobalContext.getContext();
    /**
     * Indexed by Calendar.AM_PM, so element 0 is the morning marker and element 1 the afternoon
     * one, in the default locale when the instance was created.
     */
    private final String[] mAMPMStrings = new DateFormatSymbols().getAmPmStrings();

    /**
     * 获取上午,下午的AMPM结构
     *
     * @param cal
     * @return ampm string
     */
    public String getAmpmString(Calendar cal) {
        if (cal == null) {
            HwLog.error(TAG, "getAmpmString error: context is null");
            return "";
        }

        int timeAmpmValue = cal.get(Calendar.AM_PM);
        int timeHourValue = cal.get(Calendar.HOUR);
        // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12: a time of 00:30 gives "12:" with
        // the AM marker.
        String timeText = ((timeHourValue == 0 ? 12 : timeHourValue) + ":");
        return ClockUtil.getFormatChinaDateTimeAmpm(this.mContext, mAMPMStrings[timeAmpmValue], timeText);
    }

    /**
     * 设备是否支持双时区
     *
     * @param context
     * @return true or false
     */
    public static boolean isDualClockEnabled(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "isDualClockEnabled error: context is null");
            return false;
        }
        boolean isEnabled = false;
        try {
            // A missing setting counts as enabled through the default of 1, and either caught
            // exception leaves the result false.
            isEnabled = OsUtils.getSystemInt(context, "dual_clocks", 1) > 0;
        } catch (NoExtAPIException noExt) {
            HwLog.error(TAG, "isDualClockEnabled NoExtAPIException.");
        } catch (Exception ex) {
            isEnabled = false;
        }
        return isEnabled;
    }
}
