/*
 * Holds the weather info of the current city and the home city, and derives city names, time
 * zones, whether one clock or two should show, and a background color flag from 0 to 7. The flag
 * comes from calculateColorFlagFromWeather, which splits the sunrise-to-sunset span into at most
 * seven slots and returns the slot holding the current time. When sunrise or sunset is missing,
 * calculateColorFlagForWeatherinfo uses a 7:00 to 23:00 window on today's date instead, but only
 * if either AodStateManager switch check is true. isShowOneClock combines a system setting with a
 * raw-offset comparison between the device time zone and the home time zone.
 */
package com.huawei.aod.monitor.weather;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.util.NoExtAPIException;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 地理位置信息
 */
public class LocationInfo {
    /**
     * Hour of day used as the substitute sunset in calculateColorFlagForWeatherinfo.
     */
    private static final int CONST_NUMBER_23 = 23;
    /**
     * Both the largest valid color flag and the largest number of slots the daylight span is split
     * into.
     */
    private static final int MAX_COUNTS = 7;
    private static final int MILLISENCONDS_PER_SENCOND = 1000;
    private static final int SENCONDS_PER_MINUTE = 60;
    /**
     * Default slot length in minutes; it is widened when the daylight span would need seven or
     * more slots.
     */
    private static final int MINUTES_PER_FREQUENCY = 30;
    private static final String TAG = "LocationInfo";
    /**
     * 当前城市的天气信息
     */
    public WeatherInfo currentWeatherInfo;

    /**
     * 默认主城市的天气信息
     */
    public WeatherInfo homeWeatherInfo;

    /**
     * Each non-null WeatherInfo is copied through its own copy(), and a null field stays null in
     * the result.
     */
    public LocationInfo copy() {
        LocationInfo locationInfo = new LocationInfo();

        if (null != currentWeatherInfo) {
            locationInfo.currentWeatherInfo = currentWeatherInfo.copy();
        }

        if (null != homeWeatherInfo) {
            locationInfo.homeWeatherInfo = homeWeatherInfo.copy();
        }
        return locationInfo;
    }

    /**
     * 获取当前城市所在地信息
     *
     * @return 获取到的当前城市所在地信息
     */
    public String getCurrentLocation() {
        // Returns an empty string, not null, when no current weather is held.
        String currentCity = "";
        if (null != currentWeatherInfo) {
            currentCity = currentWeatherInfo.getCityName();
        }
        return currentCity;
    }

    /**
     * 获取默认主城市所在地信息
     *
     * @return 获取到的默认主城市所在地信息
     */
    public String getHomeLocation() {
        String homeCity = "";
        if (null != homeWeatherInfo) {
            homeCity = homeWeatherInfo.getCityName();
        }
        return homeCity;
    }

    /**
     * 看是否前后两个城市时区是否一样
     *
     * @return 一样为true，否则false
     */
    public boolean isShowOneClock() {
        // Any of these early exits means a single clock, so an unreadable setting or missing data
        // never shows two clocks.
        if (!isDualClockEnabled(GlobalContext.getContext())) {
            HwLog.debug(TAG, "Dualclock not enabled");
            return true;
        }
        if (currentWeatherInfo == null || homeWeatherInfo == null) {
            HwLog.debug(TAG, "WeatherInfo not get");
            return true;
        }

        if (TextUtils.isEmpty(homeWeatherInfo.getCityName())) {
            HwLog.debug(TAG, "City info empty");
            return true;
        } else {
            Calendar calendar = Calendar.getInstance();
            TimeZone currentTimeZone = calendar.getTimeZone();
            // Only raw offsets are compared, so daylight saving differences are ignored; the
            // device side uses the default time zone from Calendar.getInstance().
            if (currentTimeZone.getRawOffset() == homeWeatherInfo.getTimeZone()
                    .getRawOffset()) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Whether dual clocks is enabled
     *
     * @param context Context
     * @return enabled true
     */
    private static boolean isDualClockEnabled(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "isDualClockEnabled context is null");
            return false;
        }
        try {
            // 1 is passed as the default, and only a read value of exactly 1 counts as enabled.
            int value = OsUtils.getSystemInt(context, "dual_clocks", 1);
            return value == 1;
        } catch (NoExtAPIException e) {
            HwLog.error(TAG, "isDualClockEnabled NoExtAPIException.");
            return false;
        } catch (Exception e) {
            HwLog.error(TAG, "isDualClockEnabled occur Exception");
            return false;
        }
    }

    /**
     * 获取默认城市时区
     *
     * @return 获取到的时区
     */
    public TimeZone getHomeTimeZone() {
        // Unlike the name getters, this returns null when no home weather is held.
        TimeZone timeZone = null;
        if (null != homeWeatherInfo) {
            timeZone = homeWeatherInfo.getTimeZone();
        }
        return timeZone;
    }

    /**
     * 获取当前城市时区的db值
     *
     * @return 获取到的当前城市时区的db值
     */
    public String getCurrentDBTimeZone() {
        String currentDBTimeZone = null;
        if (null != currentWeatherInfo) {
            currentDBTimeZone = currentWeatherInfo.getDBTimeZone();
        }
        return currentDBTimeZone;
    }

    /**
     * 获取当前城市背景颜色指示
     *
     * @return 日出日落时间精确计算渐变色 当前城市背景颜色指示
     */
    public int getCurrentColorFlag() {
        // When sunrise or sunset is missing, falls back to the fixed window so the display still
        // gets a flag.
        if (null != currentWeatherInfo && null != currentWeatherInfo.getSunRiseTime()
                && null != currentWeatherInfo.getSunSetTime()) {
            return calculateColorFlagFromWeather(currentWeatherInfo.getSunRiseTime(),
                    currentWeatherInfo.getSunSetTime());
        } else {
            return calculateColorFlagForWeatherinfo();
        }

    }

    /**
     * 获取home城市背景颜色指示
     *
     * @return Home城市背景颜色指示
     */
    public int getHomeColorFlag() {
        if (null != homeWeatherInfo && null != homeWeatherInfo.getSunRiseTime()
                && null != homeWeatherInfo.getSunSetTime()) {
            return calculateColorFlagFromWeather(homeWeatherInfo.getSunRiseTime(),
                    homeWeatherInfo.getSunSetTime());
        } else {
            return calculateColorFlagForWeatherinfo();
        }

    }

    /**
     * 上层传入Home或者当前城市的天气信息，计算出背景颜色
     *
     * @param sunRiseTimeStr 日出时间
     * @param sunSetTimeStr  日落时间
     * @return 背景颜色
     */
    public int calculateColorFlagFromWeather(String sunRiseTimeStr, String sunSetTimeStr) {
        if (sunRiseTimeStr == null || sunSetTimeStr == null) {
            HwLog.error(TAG, "calculateColorFlagFromWeather weatherInfo is null.");
            return 0;
        }
        long sunRiseTime = 0;
        long sunSetTime = 0;
        // Empty strings give 0 at once; a parse failure leaves both times at 0, so the span below
        // is 0 and the flag stays 0.
        if (!"".equals(sunRiseTimeStr) && !"".equals(sunSetTimeStr)) {
            try {
                // Inputs are epoch milliseconds, reduced to whole seconds.
                sunRiseTime = Long.parseLong(sunRiseTimeStr) / MILLISENCONDS_PER_SENCOND;
                sunSetTime = Long.parseLong(sunSetTimeStr) / MILLISENCONDS_PER_SENCOND;
            } catch (NumberFormatException ex) {
                HwLog.error(TAG, "NumberFormatException sunRiseTime="
                        + sunRiseTimeStr + ", sunSetTime=" + sunSetTimeStr);
            }
        } else {
            return 0;
        }
        long subStractTime = sunSetTime - sunRiseTime;
        int colorFlag = 0;
        final int secondsForTimeFrequency = (SENCONDS_PER_MINUTE * MINUTES_PER_FREQUENCY);
        if (subStractTime > 0) {
            int subSecond = (int) subStractTime;
            int perSeconds = secondsForTimeFrequency;
            // Example: a 12-hour span is 43200 s, and 43200 / 1800 = 24 ≥ 7, so each slot becomes
            // 43200 / 7 = 6171 s. A 3-hour span gives 10800 / 1800 = 6 < 7 and keeps 1800 s slots.
            if (subSecond / perSeconds >= MAX_COUNTS) {
                perSeconds = subSecond / MAX_COUNTS;
            }
            long curTime = System.currentTimeMillis() / MILLISENCONDS_PER_SENCOND;
            // Outside daylight the flag is 0.
            if (curTime < sunRiseTime || curTime > sunSetTime) {
                colorFlag = 0;
            } else {
                // Example: 2 hours after sunrise with 6171 s slots gives 7200 / 6171 = 1, plus 1,
                // which is flag 2.
                colorFlag = (int) (curTime - sunRiseTime) / perSeconds + 1;
            }
        }
        // Example: exactly at sunset with a 43200 s span, 43200 / 6171 = 7 (since 6171 × 7 =
        // 43197), plus 1 gives 8, which is reset to 0 here.
        if (colorFlag > MAX_COUNTS) {
            colorFlag = 0;
        }
        return colorFlag;
    }

    /**
     * 获取日出日落时间
     *
     * @param hour 时间
     * @return 时间
     */
    public String getCalendarTimeInMillis(int hour) {
        // Builds today's date in the default time zone at the given hour, with minutes and seconds
        // zeroed, and returns it as an epoch-millisecond string.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * 根据开关指示背景颜色
     *
     * @return 背景颜色
     */
    public int calculateColorFlagForWeatherinfo() {
        int colorFlag = 0;
        // Without a context neither switch can be read, so the flag is 0.
        if (GlobalContext.getContext() == null) {
            HwLog.warn(TAG, "calculateColorFlagForWeatherinfo context is null.");
            return colorFlag;
        }
        String sunRiseTime = null;
        String sunSetTime = null;
        boolean isAllSwitchOpen = AodStateManager.getInstance(GlobalContext.getContext()).isAodSwitchOpenOfAllDay();
        // If neither switch is open, both times stay null and calculateColorFlagFromWeather
        // returns 0.
        if (isAllSwitchOpen
                || AodStateManager.getInstance(GlobalContext.getContext()).isAodSwitchOpenOfInTimeRange()) {
            // Example: 7:00 to 23:00 is 57600 s, and 57600 / 1800 = 32 ≥ 7, so slots are 57600 / 7
            // = 8228 s. At 10:00 that gives 10800 / 8228 + 1 = 2.
            sunRiseTime = getCalendarTimeInMillis(7);
            sunSetTime = getCalendarTimeInMillis(CONST_NUMBER_23);
        }
        colorFlag = calculateColorFlagFromWeather(sunRiseTime, sunSetTime);
        return colorFlag;
    }
}
