package com.huawei.aod.monitor;

import android.content.Context;

import com.huawei.aod.monitor.weather.WeatherClockHelper;
import com.huawei.aod.monitor.weather.WeatherConst;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;

/**
 * Watches the weather provider and, on each change, queries the weather again and reports the
 * new LocationInfo to its listener.
 */
public class WeatherMonitor extends MonitorImpl {
    private static final String TAG = "WeatherMonitor";

    public WeatherMonitor(Context context, MonitorChangeListener callback, int id) {
        super(context, callback, id);
    }

    /**
     * Register may be called once per data callback; the old observer is dropped first so only
     * one stays registered.
     */
    @Override
    public void register() {
        HwLog.info(TAG, "register");
        unRegister();
        registerContent(OsUtils.getUserUri(WeatherConst.AUTHORITY_WEATHER));
    }

    /**
     * Runs on the monitor executor, so the provider is queried synchronously here.
     */
    @Override
    Object onQueryDatabase() {
        WeatherClockHelper.initWeatherInfo(null, true);
        return WeatherClockHelper.queryLocation();
    }
}
