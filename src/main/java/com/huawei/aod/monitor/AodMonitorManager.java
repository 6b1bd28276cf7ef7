/*
 * Single shared entry point that starts and stops the weather data monitor and the update monitor
 * together. It passes data callbacks and screen-off queries on to AodDBMonitor only.
 */
package com.huawei.aod.monitor;

import android.content.Context;

import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.utils.HwLog;

public class AodMonitorManager {
    private static final String TAG = "AodMonitor";

    private static AodMonitorManager sInstance;

    private AodDBMonitor mAodDBMonitor;

    private AodUpdateMonitor mAodUpdateMonitor;

    private AodMonitorManager(Context context) {
        mAodDBMonitor = new AodDBMonitor(context);
        mAodUpdateMonitor = new AodUpdateMonitor(context);
    }

    /**
     * The lock prevents two threads from each building an instance. The context from the first
     * call is kept, and contexts passed later are ignored.
     */
    public static synchronized AodMonitorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AodMonitorManager(context);
        }
        return sInstance;
    }

    public void startMonitor() {
        HwLog.info(TAG, "start monitor");
        mAodDBMonitor.register();
        mAodUpdateMonitor.register();
    }

    public void stopMonitor() {
        HwLog.info(TAG, "stop monitor");
        // Stops the monitors in the reverse order of startMonitor.
        mAodUpdateMonitor.unregister();
        mAodDBMonitor.unregister();
    }

    public void regeditDataUpdateCallback(DataUpdateCallback callback) {
        // Registering a callback also registers the weather monitors again, so callbacks added
        // before startMonitor get them registered once it runs.
        mAodDBMonitor.registerCallback(callback);
    }

    public void unregeditDataUpdateCallback(DataUpdateCallback callback) {
        mAodDBMonitor.unRegisterCallback(callback);
    }

    public void queryDataWhileScreenOff() {
        if (mAodDBMonitor != null) {
            HwLog.info(TAG, "queryDataWhileScreenOff");
            mAodDBMonitor.queryData();
        }
    }

    public interface DataUpdateCallback {
        void onWeatherChange(LocationInfo info);
    }
}
