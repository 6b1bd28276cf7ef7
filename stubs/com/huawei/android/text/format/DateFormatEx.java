// Stand-in for the vendor framework's DateFormatEx: hands on to the hidden per-user calls of android.text.format.DateFormat.
package com.huawei.android.text.format;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * Time format of a given user.
 */
public class DateFormatEx {
    public static boolean is24HourFormat(Context context, int userId) {
        return DateFormat.is24HourFormat(context, userId);
    }

    /**
     * The hour-and-minute pattern for the user's locale and 12/24-hour choice.
     */
    public static String getTimeFormatString(Context context, int userId) {
        return DateFormat.getTimeFormatString(context, userId);
    }
}
