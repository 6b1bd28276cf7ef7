/*
 * Shared keys and numbers for the weather code: the provider authority and call method, bundle and
 * JSON keys the parsers read, system setting names, location type codes and time units. Most are
 * protected, so only classes in this package or subclasses can use them.
 */
package com.huawei.aod.monitor.weather;

import android.net.Uri;

import com.huawei.aod.utils.OsUtils;

/**
 * define weather const
 *
 */
public class WeatherConst {
    /**
     * Turned into a per-user URI by OsUtils.getUserUri to obtain the provider client.
     */
    public static final String AUTHORITY_WEATHER = "com.huawei.android.weather";

    public static final String UPDATE_STATUS = "status";

    /**
     * System string names that queryLocation parses first; ten characters or fewer count as
     * absent.
     */
    public static final String CURRENT_WEATHER_INFO = "current_weather_info";

    public static final String HOME_WEATHER_INFO = "home_weather_info";

    public static final int DISPLAY_ID = 9999;

    /**
     * Sent as city_type to the provider; WEATHER_CITY_TYPE holds the same value.
     */
    public static final int CURRENT_LOCATION_TYPE = 10;

    public static final int HOME_LOCATION_TYPE = 15;

    protected static final int WEATHER_CITY_TYPE = 10;

    protected static final String QUERY_HOME_DATA_TYPE_PARA = "dayAndNightWeather";

    protected static final String QUERY_WEATHER_HOUR_PARA = "weather_24hour";

    public static final int STATUS_DATA_OK = 1;

    public static final int STATUS_UNKNOW = 0;

    protected static final int HOUR_PER_DAY = 24;

    protected static final int MINUTE_PER_HOUR = 60;

    protected static final int WEATHER_DAY_INFO_MAX = 5;

    protected static final int WEATHER_DAY_INFO_MAX_WITH_PRESSURE = 6;

    /**
     * 86,400,000 still fits in int arithmetic before being widened to long.
     */
    protected static final long ONE_DAY_IN_MS = 24 * 60 * 60 * 1000;

    protected static final int DEFAULT_DAY_INDEX = 0;

    protected static final int CURRENT_DAYINDEX = 1;

    /**
     * Built once when the class is initialized.
     */
    protected static final Uri CONTENT_URI_WEATHER = OsUtils.getUserUri(AUTHORITY_WEATHER);

    protected static final int SWITCH_OFF = 1;

    protected static final int SWITCH_ON = 2;

    protected static final String QUERY_HOME_CITY_TYPE_PARA = "city_type";

    /**
     * Method name passed to ContentProviderClient.call; the answer bundle carries JSON under
     * KEY_HOME_CITY_WEATHER.
     */
    protected static final String QUERY_HOME_CITY_WEATHER = "query_home_city_weather";

    protected static final String KEY_HOME_CITY_WEATHER = "key_home_city_weather";

    /**
     * Read with optLong, so a missing key yields 0.
     */
    protected static final String WEATHER_SAVE_TIME = "save_time";

    protected static final String TEMP_FLAG = "temp_flag";

    protected static final String CITY_INFO_ITEM_DB_TIME_ZONE = "db_time_zone";

    protected static final String CITY_INFO_ITEM_EN_NAME = "city_en_name";

    protected static final String CITY_INFO_ITEM_NATIVE_NAME = "city_native_name";

    protected static final String CITY_INFO_ITEM_STATE_NAME = "state_name";

    protected static final String CITY_INFO_ITEM_TIME_ZONE = "time_zone";

    protected static final String CITY_INFO_ITEM = "cityinfo";

    /**
     * Array read both for today's entry and for the daily list.
     */
    protected static final String WEATHER_ITEM = "weather";

    protected static final String DUAL_CLOCK_SWITCH = "is_mylocation_visible";

    protected static final String SWITCH_STATE = "state";

    /**
     * Holds a decimal millisecond count, which getJsonJobIndex parses with Long.parseLong.
     */
    protected static final String WEATHER_ITEM_OBSERVATION_TIME = "observation_time";

    /**
     * Besides the sunrise time itself, this value gives the daily entry its yyyyMMdd observation
     * date.
     */
    protected static final String WEATHER_ITEM_SUNRISE_TIME = "sunrise_time";

    protected static final String WEATHER_ITEM_SUNSET_TIME = "sunset_time";

    protected static final String WEATHER_NATIVE_DES = "weather_native_des";

    protected static final String WEATHER_DAY_INFO_ITEM = "weatherDayInfo";

    // weather icon flag
    protected static final String WEATHER_ICON = "weather_icon";

    // weather icon flag for future 24hrs
    protected static final String FORECAST_24HOUR = "forecast_24hour";

    protected static final String FORCASE_DATE_TIME = "forcase_date_time";

    protected static final int ONE_HOUR_IN_SECOND = 60 * 60;

    protected static final int ONE_MINUTE = 60 * 1000;

    protected static final int ONE_SECOND = 1000;

    /**
     * 3,600,000 ms.
     */
    protected static final int ONE_HOUR_IN_MILLISECOND = 60 * 60 * 1000;

    /**
     * Only weather elements with this key enter the daily list.
     */
    protected static final String DAY_INDEX = "day_index";

    protected static final float TEMPERTURE_MODIFIER = 0.5f;

    public static final int INVAILD_TEMPERTURE = -20000;

    protected static final int TEMPERATURE_UNIT_C = 0;

    // weather is day and night
    protected static final int WEATHER_DAY_AND_NIGHT = 1;

    protected static final String IS_TWC_VERSION = "is_twc_version";

    protected static final String PRIVATE = "protected";
}
