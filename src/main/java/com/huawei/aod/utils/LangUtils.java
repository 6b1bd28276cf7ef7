/*
 * Parses int, long and float values from text, returning the caller's default instead of throwing
 * when the text is null, empty or malformed. Only malformed text is logged as an error.
 */
package com.huawei.aod.utils;

import android.text.TextUtils;

public class LangUtils {
    private static final String TAG = "LangUtils";

    public static int parseInt(String content, int defaultVal) {
        // Null or empty input returns the default silently, without the error log.
        if (TextUtils.isEmpty(content)) {
            return defaultVal;
        }
        try {
            // "12" gives 12. "12a", " 12" or "2147483648" (beyond int range) throws
            // NumberFormatException, which is logged, and then the default is returned.
            return Integer.parseInt(content);
        } catch (NumberFormatException nfe) {
            HwLog.error(TAG, " parseInt error with string:" + content);
        }

        return defaultVal;
    }

    public static long parseLong(String content, long defaultValue) {
        if (TextUtils.isEmpty(content)) {
            return defaultValue;
        }

        try {
            return Long.parseLong(content);
        } catch (NumberFormatException nfe) {
            HwLog.error(TAG, " parseLong error with string:" + content);
        }

        return defaultValue;
    }

    public static float parseFloat(final String content, float defaultValue) {
        if (TextUtils.isEmpty(content)) {
            return defaultValue;
        }

        try {
            // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3"
            // (1000.0), so it takes more inputs than the int and long parsers.
            return Float.parseFloat(content);
        } catch (NumberFormatException nfe) {
            HwLog.error(TAG, " parseFloat error with string:" + content);
        }

        return defaultValue;
    }
}
