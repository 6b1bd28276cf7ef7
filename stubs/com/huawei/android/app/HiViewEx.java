// Stand-in for the vendor framework's HiViewEx: statistics events are written to the Android log.
package com.huawei.android.app;

import android.util.Log;

/**
 * Reports statistics events.
 */
public class HiViewEx {
    private static final String TAG = "HiView";

    /**
     * An event whose payload is the given JSON text.
     */
    public static HiEventEx byJson(int eventId, String json) {
        return new HiEventEx(eventId, json);
    }

    public static void report(HiEventEx event) {
        if (event == null) {
            throw new IllegalArgumentException("event is null");
        }
        Log.i(TAG, "report " + event);
    }
}
