// Stand-in for the vendor framework's HwLogEx: power-statistics (dubai) log lines go to the Android log.
package com.huawei.android.util;

import android.util.Log;

/**
 * Vendor log channels.
 */
public class HwLogEx {
    private static final String DUBAI_PREFIX = "DUBAI_TAG_";

    /**
     * Writes a line to the power-statistics log.
     */
    public static void dubaie(String tag, String msg) {
        Log.e(DUBAI_PREFIX + tag, msg);
    }
}
