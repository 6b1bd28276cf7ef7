/*
 * Gathers weather updates from its monitors and hands them to registered callbacks. register fills
 * mMonitors with one WeatherMonitor under MONITOR_WEATHER. registerCallback adds a weakly held
 * callback and registers the monitors. The monitors report back through onMonitorChanged, which
 * keeps the LocationInfo and fans it out in notifyWeatherChanged. Because callbacks sit behind
 * WeakReference, one whose owner was collected reads as null and is pruned by clearCallback(null).
 * unregister drops the monitors but keeps the callbacks.
 */
package com.huawei.aod.monitor;

import android.content.Context;

import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.utils.HwLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AodDBMonitor implements MonitorImpl.MonitorChangeListener {
    private static final String TAG = "AodDBMonitor";

    private final Context mContext;

    private final ArrayList<WeakReference<AodMonitorManager.DataUpdateCallback>> mCallbacks = new ArrayList<>();

    private final ArrayList<MonitorImpl> mMonitors = new ArrayList<>();

    private LocationInfo mWeatherInfo = null;

    private static final int MONITOR_WEATHER = 2;

    public AodDBMonitor(Context context) {
        mContext = context;
    }

    /**
     * 注册监听函数,包括天气
     */
    public void register() {
        int size = mMonitors.size();
        HwLog.debug(TAG, "register,size " + size);
        // The size check means repeated calls add no second WeatherMonitor, while after unregister
        // empties the list a fresh one is created.
        if (size == 0) {
            mMonitors.add(new WeatherMonitor(mContext, this, MONITOR_WEATHER));
            // Callbacks kept over a stop get the new monitor registered for them again.
            if (!mCallbacks.isEmpty()) {
                registerMonitor(mContext);
            }
        }
    }

    public void unregister() {
        // Calls unRegister on the monitors before dropping them.
        unRegisterMonitor();
        mMonitors.clear();
        HwLog.info(TAG, "unregister, mMonitors is empty");
    }

    public void registerCallback(AodMonitorManager.DataUpdateCallback callback) {
        int size = mCallbacks.size();
        HwLog.info(TAG, "registerCallback " + callback + ", callback size = " + size);
        // Duplicates are matched by identity on the referent, so adding the same callback twice
        // keeps a single entry.
        for (int i = 0; i < size; i++) {
            if (mCallbacks.get(i).get() == callback) {
                HwLog.warn(TAG, "tried to add another callback " + callback);
                return;
            }
        }
        mCallbacks.add(new WeakReference<>(callback));
        clearCallback(null);

        // Each accepted callback calls register() on every monitor again, not only the first
        // callback.
        registerMonitor(mContext);
    }

    public void unRegisterCallback(AodMonitorManager.DataUpdateCallback listener) {
        HwLog.info(TAG, "unRegisterCallback,size" + mCallbacks.size());
        // Removes only the callback passed in, plus entries already collected. The monitors are
        // unregistered once no callback remains.
        clearCallback(listener);
        clearCallback(null);
        if (mCallbacks.isEmpty()) {
            unRegisterMonitor();
        }
    }

    public void clearCallback(AodMonitorManager.DataUpdateCallback callback) {
        int size = mCallbacks.size();
        // Walking backwards keeps the indices of unvisited entries valid when remove(i) shifts
        // later ones down. Passing null removes entries whose referent was collected.
        for (int i = size - 1; i >= 0; i--) {
            if (mCallbacks.get(i).get() == callback) {
                mCallbacks.remove(i);
            }
        }
    }

    private void registerMonitor(Context context) {
        int size = mMonitors.size();
        HwLog.debug(TAG, "registerMonitor" + size);
        for (int i = 0; i < size; i++) {
            mMonitors.get(i).register();
        }
    }

    private void unRegisterMonitor() {
        int tmpSize = mMonitors.size();
        HwLog.info(TAG, "unRegisterMonitor,tmpSize" + tmpSize);
        for (int i = 0; i < tmpSize; i++) {
            mMonitors.get(i).unRegister();
        }
    }

    @Override
    public void onMonitorChanged(int id, Object object) {
        HwLog.info(TAG, "onMonitorChanged");
        switch (id) {
            case MONITOR_WEATHER:
                HwLog.info(TAG, "MONITOR_WEATHER");
                // A payload that is not a LocationInfo, null included, is ignored and the cached
                // info stays as it was.
                if (object instanceof LocationInfo) {
                    mWeatherInfo = (LocationInfo) object;
                    notifyWeatherChanged(mWeatherInfo);
                }
                break;
            default:
                HwLog.warn(TAG, "onMonitorChanged, unknow monitor id = " + id);
                break;
        }
    }

    public void queryData() {
        // With no monitors, as before register or after unregister, nothing is queried and nothing
        // is logged.
        if (mMonitors != null && mMonitors.size() > 0) {
            int size = mMonitors.size();
            for (int i = 0; i < size; i++) {
                mMonitors.get(i).startAsyncQuery();
            }
            HwLog.info(TAG, "query Data finish!!!");
        }
    }

    private void notifyWeatherChanged(LocationInfo locationInfo) {
        if (locationInfo == null) {
            HwLog.warn(TAG, "notify weather info is null");
            return;
        }
        int size = mCallbacks.size();
        for (int i = 0; i < size; i++) {
            if (mCallbacks.get(i) == null) {
                continue;
            }
            AodMonitorManager.DataUpdateCallback callback = mCallbacks.get(i).get();
            if (callback != null) {
                callback.onWeatherChange(locationInfo);
            }
        }
    }
}
