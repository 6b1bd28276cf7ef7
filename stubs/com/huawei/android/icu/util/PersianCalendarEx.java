// Stand-in for the vendor framework's PersianCalendarEx: the ICU Persian calendar that android-all holds.
package com.huawei.android.icu.util;

import android.icu.util.Calendar;
import android.icu.util.PersianCalendar;

import java.util.Locale;

/**
 * Persian (solar hijri) calendar.
 */
public class PersianCalendarEx {
    public static Calendar getPersianCalendar(Locale locale) {
        return new PersianCalendar(locale);
    }
}
