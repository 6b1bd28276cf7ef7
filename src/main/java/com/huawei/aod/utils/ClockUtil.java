package com.huawei.aod.utils;

import android.content.Context;
import android.icu.text.SimpleDateFormat;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Clock text helpers.
 */
public final class ClockUtil {
    private static final String TAG = "ClockUtil";

    /**
     * Flexible day period, e.g. early morning, forenoon, noon, afternoon, evening.
     */
    private static final String DAY_PERIOD_PATTERN = "B";

    private static final int HOURS_OF_HALF_DAY = 12;

    private ClockUtil() {
    }

    /**
     * Chinese shows the part of the day (early morning, forenoon, noon ...) instead of a plain
     * AM/PM. Other languages keep the given AM/PM string.
     *
     * @param context context whose configuration gives the language
     * @param ampm the AM or PM string of the default locale
     * @param timeText the 12-hour hour followed by ':', e.g. "12:"
     * @return the marker to show next to the time
     */
    public static String getFormatChinaDateTimeAmpm(Context context, String ampm, String timeText) {
        if (ampm == null || timeText == null || !MultiDpiUtil.isChinese(context)) {
            return ampm;
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        int separator = timeText.indexOf(':');
        String hourText = (separator >= 0 ? timeText.substring(0, separator) : timeText).trim();
        int hour;
        try {
            hour = Integer.parseInt(hourText) % HOURS_OF_HALF_DAY;
        } catch (NumberFormatException e) {
            HwLog.warn(TAG, "getFormatChinaDateTimeAmpm bad hour text");
            return ampm;
        }
        // ClockHelper passes the AM/PM strings of the default locale.
        if (ampm.equals(new DateFormatSymbols().getAmPmStrings()[Calendar.PM])) {
            hour += HOURS_OF_HALF_DAY;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return new SimpleDateFormat(DAY_PERIOD_PATTERN, locale).format(calendar.getTime());
    }
}
