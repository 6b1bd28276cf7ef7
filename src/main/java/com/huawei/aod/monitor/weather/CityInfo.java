package com.huawei.aod.monitor.weather;

import android.text.TextUtils;

import java.util.TimeZone;

/**
 * City part of a weather answer: names and time zone.
 */
public class CityInfo {
    private static final String GMT = "GMT";

    /**
     * English city name.
     */
    public String mCityName;

    /**
     * City name in the device language.
     */
    public String mCityNativeName;

    /**
     * Offset of the city, e.g. "+08:00".
     */
    public String mTimeZone;

    /**
     * Time zone database id of the city, e.g. "Asia/Shanghai".
     */
    public String mDBTimeZone;

    /**
     * copy
     *
     * @return a new CityInfo with the same values
     */
    public CityInfo copy() {
        CityInfo cityInfo = new CityInfo();
        cityInfo.mCityName = mCityName;
        cityInfo.mCityNativeName = mCityNativeName;
        cityInfo.mTimeZone = mTimeZone;
        cityInfo.mDBTimeZone = mDBTimeZone;
        return cityInfo;
    }

    /**
     * The native name, or the English name when there is none.
     *
     * @return city name to show
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(mCityNativeName) ? mCityName : mCityNativeName;
    }

    /**
     * The zone by its database id; without one, by the offset; without both, the device zone.
     *
     * @return time zone of the city
     */
    public TimeZone getTimeZone() {
        if (!TextUtils.isEmpty(mDBTimeZone)) {
            return TimeZone.getTimeZone(mDBTimeZone);
        }
        if (!TextUtils.isEmpty(mTimeZone)) {
            return TimeZone.getTimeZone(mTimeZone.startsWith(GMT) ? mTimeZone : GMT + mTimeZone);
        }
        return TimeZone.getDefault();
    }

    public String getDBTimeZone() {
        return mDBTimeZone;
    }
}
