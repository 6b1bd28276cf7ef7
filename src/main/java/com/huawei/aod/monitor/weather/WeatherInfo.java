/*
 * Holds one city's weather snapshot: city data, a current-day record, hourly and daily forecast
 * lists, and the time it was saved. The city name, time zone and sun time getters read through to
 * cityInfo or weatherDayInfo, so those must be set before the getters give real values. When
 * either is null they log only in debuggable builds and return null, except getTimeZone, which
 * falls back to the device default zone.
 */
package com.huawei.aod.monitor.weather;

import com.huawei.aod.utils.HwLog;

import java.util.List;
import java.util.TimeZone;

/**
 * weather info class.
 *
 */
public class WeatherInfo {
    private static final String TAG = "WeatherInfo";

    private List<WeatherHourInfo> weatherHourInfoList;

    private List<WeatherDayInfo> weatherDayInfoList;

    public CityInfo cityInfo;

    public WeatherDayInfo weatherDayInfo;

    /**
     * Zero until a caller sets it; copy() carries the value over unchanged.
     */
    public long weatherSaveTime = 0;

    public List<WeatherDayInfo> getWeatherDayInfoList() {
        return this.weatherDayInfoList;
    }

    public void setWeatherDayInfoList(List<WeatherDayInfo> weatherDayInfoList) {
        this.weatherDayInfoList = weatherDayInfoList;
    }

    public List<WeatherHourInfo> getWeatherHourInfoList() {
        return this.weatherHourInfoList;
    }

    public void setWeatherHourInfoList(List<WeatherHourInfo> weatherHourInfoList) {
        this.weatherHourInfoList = weatherHourInfoList;
    }

    /**
     * Builds a new snapshot in which cityInfo and weatherDayInfo are copied through their own
     * copy() methods, while the hour and day lists are shared by reference, so later changes to
     * either list's contents are seen through both objects.
     */
    public WeatherInfo copy() {
        WeatherInfo ret = new WeatherInfo();
        if (this.cityInfo != null) {
            ret.cityInfo = this.cityInfo.copy();
        }
        if (this.weatherDayInfo != null) {
            ret.weatherDayInfo = this.weatherDayInfo.copy();
        }
        if (this.weatherDayInfoList != null) {
            ret.weatherDayInfoList = this.weatherDayInfoList;
        }
        if (this.weatherHourInfoList != null) {
            ret.weatherHourInfoList = this.weatherHourInfoList;
        }
        ret.weatherSaveTime = this.weatherSaveTime;

        return ret;
    }

    public String getCityName() {
        if (cityInfo == null) {
            if (HwLog.isDebuggable()) {
                HwLog.info(TAG, "getCityName : cityInfo is null ");
            }
            return null;
        }
        return cityInfo.getDisplayName();
    }

    public TimeZone getTimeZone() {
        if (cityInfo == null) {
            if (HwLog.isDebuggable()) {
                HwLog.info(TAG, "get : cityInfo is null ");
            }
            // Unlike the other getters this never returns null, so callers can format times
            // without a null check.
            return TimeZone.getDefault();
        }
        return cityInfo.getTimeZone();
    }

    public String getDBTimeZone() {
        if (cityInfo == null) {
            if (HwLog.isDebuggable()) {
                HwLog.error(TAG, "getDB : cityInfo is null ");
            }
            return null;
        }
        return cityInfo.getDBTimeZone();
    }

    public String getSunRiseTime() {
        if (weatherDayInfo == null) {
            if (HwLog.isDebuggable()) {
                HwLog.error(TAG, "getSunRiseTime : weatherDayInfo is null ");
            }
            return null;
        }
        return weatherDayInfo.getSunRiseTime();
    }

    public String getSunSetTime() {
        if (weatherDayInfo == null) {
            if (HwLog.isDebuggable()) {
                HwLog.error(TAG, "getSunSetTime : weatherDayInfo is null ");
            }
            return null;
        }
        return weatherDayInfo.getSunSetTime();
    }
}
