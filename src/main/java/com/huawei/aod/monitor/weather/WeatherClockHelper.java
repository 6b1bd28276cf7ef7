/*
 * Loads weather for the current and home locations and turns it into the weather animation shown
 * on the always-on display. doInitWeatherInfo queries the weather content provider only for a
 * location whose system string is empty or at most ten characters long. It caches those results in
 * two LOCK-guarded static fields and passes them to a callback, either inline or posted to the UI
 * handler. queryLocation prefers the system strings, falls back to the cached fields and, unless
 * the AP solution is supported, writes the matching animation to secure settings.
 * triggerRefreshWeather asks the weather app to refresh, throttled to one broadcast per three
 * hours by a timestamp kept in secure settings.
 */
package com.huawei.aod.monitor.weather;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.android.util.NoExtAPIException;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherClockHelper {
    /**
     * Guards sCurrentWeatherInfo and sHomeWeatherInfo, which doInitWeatherInfo may write from an
     * executor thread while queryLocation reads them.
     */
    private static final Object LOCK = new Object();
    private static final String TAG = "WeatherClockHelper";
    private static final String ACTION_WIDGET_AUTO_REFRESH = "com.huawei.android.totemweather.action.WIDGET_AUTO_REFRESH";
    private static final String PROVIDER_READ_PERMISSION = "com.huawei.android.totemweather.permission.ACCESS_WEATHERCLOCK_PROVIDER";
    /**
     * Secure settings key that holds the wall-clock millis of the last refresh broadcast.
     */
    private static final String LAST_TRIGGER_REFRESH_WEATHER_TIME = "lastTriggerRefreshWeather";

    /**
     * 3 h = 10,800,000 ms, the shortest gap allowed between two refresh broadcasts.
     */
    private static final long TRIGGER_REFRESH_WEATHER_MIN_TIME = 3L * 60L * 60L * 1000L;
    private static final long DEFAULT_VALUE = -1L;
    /**
     * A system weather string must be longer than this to be parsed; a shorter one counts as
     * absent and the provider or cache path is used instead.
     */
    private static final int WEATHER_LENGTH_MIN = 10;
    private static final int SECONDS_IN_DAY = 24 * 60 * 60;
    /**
     * 86,400,000 ms, used by the same-day test and by toDay.
     */
    private static final long MILLIS_IN_DAY = SECONDS_IN_DAY * 1000L;
    private static final String DATE_FORMAT = "yyyyMMdd";
    /**
     * Captured once when the class loads; every method here uses this context.
     */
    private static Context sContext = GlobalContext.getContext();
    /**
     * Last provider result for the home location; stays null until doInitWeatherInfo finds the
     * system string unusable, and is null again if that query fails.
     */
    private static WeatherInfo sHomeWeatherInfo;
    private static WeatherInfo sCurrentWeatherInfo;

    /**
     * The result may be partly filled: a parse that lacks today's entry or a save time only logs a
     * warning and is still kept. A location with no usable system string takes the cached value,
     * which is null if init has not run or its query failed.
     */
    public static LocationInfo queryLocation() {
        LocationInfo locationInfo = new LocationInfo();
        String currentWeatherInfoString = OsUtils.getSystemString(sContext, WeatherConst.CURRENT_WEATHER_INFO);
        if (!TextUtils.isEmpty(currentWeatherInfoString) && currentWeatherInfoString.length() > WEATHER_LENGTH_MIN) {
            locationInfo.currentWeatherInfo = WeatherClockHelper.getWeatherInfoFromJson(currentWeatherInfoString);
            if (locationInfo.currentWeatherInfo == null
                    || locationInfo.currentWeatherInfo.weatherDayInfo == null) {
                HwLog.warn(TAG, "system current weather info is null.");
            }
        } else {
            // Read under LOCK because doInitWeatherInfo may replace the field at the same moment.
            synchronized (LOCK) {
                locationInfo.currentWeatherInfo = sCurrentWeatherInfo;
                HwLog.debug(TAG, "currentWeatherInfoString is null, query currentWeatherInfo from weather result: "
                        + (sCurrentWeatherInfo == null));
            }
        }
        String homeWeatherInfoString = OsUtils.getSystemString(sContext, WeatherConst.HOME_WEATHER_INFO);
        if (!TextUtils.isEmpty(homeWeatherInfoString) && homeWeatherInfoString.length() > WEATHER_LENGTH_MIN) {
            locationInfo.homeWeatherInfo = WeatherClockHelper.getWeatherInfoFromJson(homeWeatherInfoString);
            // optLong yields 0 when save_time is missing or parsing stopped before it, so 0 here
            // means the home data is incomplete.
            if (locationInfo.homeWeatherInfo == null || locationInfo.homeWeatherInfo.weatherSaveTime == 0L) {
                HwLog.warn(TAG, "system home weather info is null");
            }
        } else {
            synchronized (LOCK) {
                locationInfo.homeWeatherInfo = sHomeWeatherInfo;
                HwLog.debug(TAG, "homeWeatherInfoString is null, query homeWeatherInfo from weather result: "
                        + (sHomeWeatherInfo == null));
            }
        }
        // Animation resources are written to settings only when the AP solution is not supported.
        if (!ApSolutionUtil.isSupportApSolution()) {
            saveWeatherAnimRes(locationInfo);
        }
        return locationInfo;
    }

    /**
     * Recomputes the animation for the chosen theme from locationInfo and writes it only when it
     * differs from the stored string, so repeated queries with unchanged weather cause no writes.
     * It returns early when the fresh-to-default flag is 1 and the saved style is onlineClock, or
     * when no theme is chosen or it is not a weather AOD theme.
     */
    private static void saveWeatherAnimRes(LocationInfo locationInfo) {
        if (new AODPreferenceManager(sContext).getFreShToDefaultStyle() == 1) {
            String styleName = AodPreferenceManager.getInstance(sContext)
                    .getThemeSharePreferences(sContext).getString("style_name", "");
            if ("onlineClock".equals(styleName)) {
                return;
            }
        }
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(sContext);
        if (themeInfo == null || !themeInfo.isWeatherAod()) {
            return;
        }
        // Type 141 themes keep their animation under lem_weather_anim and save it through
        // AnimationUtils. Every other type uses weather_anim, shared preferences and a refreshed
        // settings entry image.
        if (themeInfo.getType() != 141) {
            String weatherAnim = Settings.Secure.getString(sContext.getContentResolver(), "weather_anim");
            String newWeatherAnim = AnimationUtils.getAnimResByWeather(themeInfo, sContext, false, locationInfo);
            // newWeatherAnim is dereferenced, so getAnimResByWeather must return non-null; a null
            // stored value simply counts as changed.
            if (!newWeatherAnim.equals(weatherAnim)) {
                HwLog.info(TAG, "saveWeatherAnimRes savedAnim:" + weatherAnim + ",queriedWeatherAnim:"
                        + newWeatherAnim);
                themeInfo.setAnimationRes(newWeatherAnim);
                Settings.Secure.putString(sContext.getContentResolver(),
                        "weather_anim", newWeatherAnim);
                AodPreferenceManager.getInstance(sContext).setSharePreferences(themeInfo, sContext, false);
                BitmapUtils.setSettingsEntryImage(sContext, themeInfo);
            }
        } else {
            String weatherAnim = Settings.Secure.getString(sContext.getContentResolver(),
                    "lem_weather_anim");
            String newWeatherAnim = AnimationUtils.getAnimResByWeather(themeInfo,
                    sContext, false, locationInfo);
            if (!newWeatherAnim.equals(weatherAnim)) {
                HwLog.info(TAG, "saveLemWeatherAnimRes savedAnim:" + weatherAnim + ",queriedLemWeatherAnim:"
                        + newWeatherAnim);
                themeInfo.setAnimationRes(newWeatherAnim);
                Settings.Secure.putString(sContext.getContentResolver(),
                        "lem_weather_anim", newWeatherAnim);
                AnimationUtils.saveAnimationRes(themeInfo, sContext);
            }
        }
    }

    public static void triggerRefreshWeather(boolean isForceRefresh) {
        long lastTriggerTime = Settings.Secure.getLong(sContext.getContentResolver(),
                LAST_TRIGGER_REFRESH_WEATHER_TIME, 0L);
        // Example: with a stored value of 1,000,000, a call at 11,799,999 returns early and a call
        // at 11,800,000 sends the broadcast.
        long current = System.currentTimeMillis();
        // With no stored time the default 0 lets the first call through. If the wall clock moves
        // back, the difference is negative and the call goes through.
        if (current >= lastTriggerTime && current - lastTriggerTime < TRIGGER_REFRESH_WEATHER_MIN_TIME) {
            return;
        }
        try {
            Intent intent = new Intent(ACTION_WIDGET_AUTO_REFRESH);
            intent.setPackage("com.huawei.android.totemweather");
            // The state extra is fixed at 1 and the caller's force flag rides along as
            // isForceRefresh.
            intent.putExtra(WeatherConst.SWITCH_STATE, 1);
            intent.putExtra("isForceRefresh", isForceRefresh);
            intent.putExtras(new Bundle());
            // Only receivers holding the weather provider permission can get this broadcast.
            sContext.sendBroadcast(intent, PROVIDER_READ_PERMISSION);
            HwLog.info(TAG, "triggerRefreshWeather");
        } catch (Exception e) {
            HwLog.info(TAG, "triggerRefreshWeather err: " + e);
        }
        // Written after the try block, so a send that threw still starts a new three-hour window.
        Settings.Secure.putLong(sContext.getContentResolver(), LAST_TRIGGER_REFRESH_WEATHER_TIME, current);
    }

    /**
     * With isSync true, the provider queries and the callback run on the calling thread. Otherwise
     * the work goes to the shared executor and the callback is posted to the UI handler.
     */
    public static void initWeatherInfo(QueryWeatherCallback callback, boolean isSync) {
        HwLog.info(TAG, "initWeatherInfo isSync: " + isSync);
        if (isSync) {
            doInitWeatherInfo(callback, true);
            return;
        }
        GlobalContext.getExecutorService().submit(() -> doInitWeatherInfo(callback, false));
    }

    /**
     * A location with a usable system string is not queried: its local result stays null, its
     * cached field keeps the old value, and the callback gets null for it.
     */
    private static void doInitWeatherInfo(QueryWeatherCallback callback, boolean isSync) {
        String currentWeatherInfoString = OsUtils.getSystemString(sContext, WeatherConst.CURRENT_WEATHER_INFO);
        WeatherInfo currentWeatherInfo = null;
        if (TextUtils.isEmpty(currentWeatherInfoString) || currentWeatherInfoString.length() <= WEATHER_LENGTH_MIN) {
            currentWeatherInfo = queryWeatherInfo(WeatherConst.CURRENT_LOCATION_TYPE);
            synchronized (LOCK) {
                // Overwrites the cache even with null when the query fails, so queryLocation then
                // falls back to null.
                sCurrentWeatherInfo = currentWeatherInfo;
            }
        }
        printWeatherInfo(currentWeatherInfo);
        String homeWeatherInfoString = OsUtils.getSystemString(sContext, WeatherConst.HOME_WEATHER_INFO);
        WeatherInfo homeWeatherInfo = null;
        if (TextUtils.isEmpty(homeWeatherInfoString) || homeWeatherInfoString.length() <= WEATHER_LENGTH_MIN) {
            homeWeatherInfo = queryWeatherInfo(WeatherConst.HOME_LOCATION_TYPE);
            synchronized (LOCK) {
                sHomeWeatherInfo = homeWeatherInfo;
            }
        }
        printWeatherInfo(homeWeatherInfo);
        if (callback == null) {
            return;
        }
        if (isSync) {
            callback.onQueryFinished(currentWeatherInfo, homeWeatherInfo);
        } else {
            // Effectively final copies, needed because the lambda cannot capture the reassigned
            // locals.
            WeatherInfo currentWeatherInfoCopy = currentWeatherInfo;
            WeatherInfo homeWeatherInfoCopy = homeWeatherInfo;
            GlobalContext.getUIHandler()
                    .postAtFrontOfQueue(() -> callback.onQueryFinished(currentWeatherInfoCopy, homeWeatherInfoCopy));
        }
    }

    /**
     * Logs the icon and native description of today's entry; does nothing when either level is
     * null.
     */
    private static void printWeatherInfo(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
        WeatherDayInfo dayInfo = weatherInfo.weatherDayInfo;
        if (dayInfo != null) {
            HwLog.info(TAG, "queryLocation weatherIcon:" + dayInfo.getWeatherIcon()
                    + " ,weatherNativeDes:" + dayInfo.getWeatherNativeDes());
        }
    }

    /**
     * weatherinfo, the object is from result of other apk
     */
    private static WeatherInfo queryWeatherInfo(int cityType) {
        // Calls query_home_city_weather on the weather provider with the city type and the 24-hour
        // flag, then parses the returned bundle. Each failure (no client, a null bundle or any
        // exception) is logged and yields null, and try-with-resources closes the client even on
        // the early returns.
        Bundle extras = new Bundle();
        extras.putInt(WeatherConst.QUERY_HOME_CITY_TYPE_PARA, cityType);
        extras.putBoolean(WeatherConst.QUERY_WEATHER_HOUR_PARA, true);
        WeatherInfo weatherInfo = null;
        try (ContentProviderClient cpClient = sContext.getContentResolver()
                .acquireUnstableContentProviderClient(OsUtils.getUserUri(WeatherConst.AUTHORITY_WEATHER))) {
            if (cpClient == null) {
                HwLog.error(TAG, "client is null!!");
                return null;
            }
            Bundle bundle = cpClient.call(WeatherConst.QUERY_HOME_CITY_WEATHER, null, extras);
            if (bundle == null) {
                HwLog.error(TAG, "bundle is null!!");
                return null;
            }
            weatherInfo = parseWeatherInfoBundle(bundle);
        } catch (NoExtAPIException err) {
            HwLog.warn(TAG, "queryWeatherInfo NoExtAPIException.");
        } catch (IllegalArgumentException err) {
            HwLog.warn(TAG, "queryWeatherInfo IllegalArgumentException.");
        } catch (Exception err) {
            HwLog.warn(TAG, "queryHomeCityWeatherIcon exception.");
        }
        HwLog.info(TAG, "queryWeatherInfo finished, cityType: " + cityType);
        return weatherInfo;
    }

    /**
     * Parser WeatherInfo
     */
    public static WeatherInfo parseWeatherInfoBundle(Bundle bundle) {
        // Returns null for a null bundle or an empty or missing JSON string under
        // key_home_city_weather; otherwise the result of getWeatherInfoFromJson.
        if (bundle == null) {
            HwLog.warn(TAG, "parseWeatherInfoBundle the bundle is null!");
            return null;
        }
        String weatherInfoString = bundle.getString(WeatherConst.KEY_HOME_CITY_WEATHER, "");
        if (TextUtils.isEmpty(weatherInfoString)) {
            HwLog.warn(TAG, "parseWeatherInfoBundle the weatherInfo is empty!");
            return null;
        }
        return getWeatherInfoFromJson(weatherInfoString);
    }

    /**
     * Returns null only for an empty string, so any non-empty input yields a WeatherInfo. A
     * JSONException is logged and the object keeps only the fields set before it: malformed JSON
     * or a missing cityinfo leaves every field unset, and a bad today entry keeps cityInfo but
     * drops the day entry, both lists and the save time.
     */
    public static WeatherInfo getWeatherInfoFromJson(String weatherInfoString) {
        if (TextUtils.isEmpty(weatherInfoString)) {
            HwLog.warn(TAG, "getWeatherInfoFromJson the weatherInfoString is empty!");
            return null;
        }
        WeatherInfo weatherInfo = new WeatherInfo();
        JSONObject json;
        try {
            json = new JSONObject(weatherInfoString);
            CityInfo cityInfo = new CityInfo();
            JSONObject item = json.getJSONObject("cityinfo");
            // optString gives an empty string for a missing city key, so these four never fail the
            // parse.
            cityInfo.mCityName = item.optString("city_en_name");
            cityInfo.mCityNativeName = item.optString("city_native_name");
            cityInfo.mTimeZone = item.optString("time_zone");
            cityInfo.mDBTimeZone = item.optString("db_time_zone");
            weatherInfo.cityInfo = cityInfo;
            weatherInfo.weatherDayInfo = getWeatherInfo(json);
            weatherInfo.setWeatherHourInfoList(getWeatherHourInfos(json));
            weatherInfo.setWeatherDayInfoList(getWeatherDayInfos(json));
            weatherInfo.weatherSaveTime = json.optLong(WeatherConst.WEATHER_SAVE_TIME);
            HwLog.warn(TAG, "getWeatherInfoFromJson weatherSaveTime:" + weatherInfo.weatherSaveTime);
        } catch (JSONException err) {
            HwLog.debug(TAG, "getWeatherInfoFromJson exception.");
        }
        return weatherInfo;
    }

    /**
     * Picks today's element of the weather array through getJsonJobIndex, and returns null when
     * the array is absent or no element matches. The strict getters make a matched element that
     * lacks any of the five fields throw JSONException to the caller.
     */
    private static WeatherDayInfo getWeatherInfo(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray(WeatherConst.WEATHER_ITEM);
        if (array == null) {
            return null;
        }
        WeatherDayInfo weatherDayInfo = null;
        int jsonJobIndex = getJsonJobIndex(array);
        if (jsonJobIndex < 0) {
            return null;
        }
        weatherDayInfo = new WeatherDayInfo();
        weatherDayInfo.setObservationTime(array.getJSONObject(jsonJobIndex).getString(WeatherConst
                .WEATHER_ITEM_OBSERVATION_TIME));
        weatherDayInfo.setSunRiseTime(array.getJSONObject(jsonJobIndex)
                .getString(WeatherConst.WEATHER_ITEM_SUNRISE_TIME));
        weatherDayInfo.setSunSetTime(array.getJSONObject(jsonJobIndex)
                .getString(WeatherConst.WEATHER_ITEM_SUNSET_TIME));
        weatherDayInfo.setWeatherNativeDes(array.getJSONObject(jsonJobIndex).getString(WeatherConst.WEATHER_NATIVE_DES));
        weatherDayInfo.setWeatherIcon(array.getJSONObject(jsonJobIndex).getInt(WeatherConst.WEATHER_ICON));
        return weatherDayInfo;
    }

    /**
     * Maps each forecast_24hour element in order to its date-time text and icon; missing fields
     * become an empty string and 0. Returns null when the array is absent.
     */
    private static List<WeatherHourInfo> getWeatherHourInfos(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray(WeatherConst.FORECAST_24HOUR);
        if (array == null) {
            return null;
        }
        List<WeatherHourInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject hourItem = array.optJSONObject(i);
            WeatherHourInfo weatherHourInfo = new WeatherHourInfo();
            weatherHourInfo.setForcaseDateTime(hourItem.optString(WeatherConst.FORCASE_DATE_TIME));
            weatherHourInfo.setWeatherIcon(hourItem.optInt(WeatherConst.WEATHER_ICON));
            list.add(weatherHourInfo);
        }
        return list;
    }

    /**
     * Reads the same weather array as getWeatherInfo, but keeps every element that has day_index,
     * in array order, using lenient getters. Elements without day_index are skipped, so the list
     * can be shorter than the array.
     */
    private static List<WeatherDayInfo> getWeatherDayInfos(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray(WeatherConst.WEATHER_ITEM);
        if (array == null) {
            return null;
        }
        List<WeatherDayInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject hourItem = array.optJSONObject(i);
            WeatherDayInfo weatherDayInfo = new WeatherDayInfo();
            if (hourItem.has(WeatherConst.DAY_INDEX)) {
                weatherDayInfo.setDayIndex(hourItem.optString(WeatherConst.DAY_INDEX));
                weatherDayInfo.setObservationTime(hourItem.optString(WeatherConst.WEATHER_ITEM_OBSERVATION_TIME));
                // The observation date comes from the sunrise time, not from observation_time.
                weatherDayInfo.setObservationDate(convertDate(hourItem
                        .optString(WeatherConst.WEATHER_ITEM_SUNRISE_TIME)));
                weatherDayInfo.setSunRiseTime(hourItem.optString(WeatherConst.WEATHER_ITEM_SUNRISE_TIME));
                weatherDayInfo.setSunSetTime(hourItem.optString(WeatherConst.WEATHER_ITEM_SUNSET_TIME));
                weatherDayInfo.setWeatherNativeDes(hourItem.optString(WeatherConst.WEATHER_NATIVE_DES));
                weatherDayInfo.setWeatherIcon(hourItem.optInt(WeatherConst.WEATHER_ICON));
                list.add(weatherDayInfo);
            }
        }
        return list;
    }

    /**
     * Parses time as decimal milliseconds and formats it in the default time zone as eight digits
     * of year, month and day. Empty or non-numeric text gives an empty string.
     */
    private static String convertDate(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            long timeBylong = new Long(time);
            return format.format(new Date(timeBylong));
        } catch (NumberFormatException err) {
            HwLog.warn(TAG, "convertDate time is null.");
            return "";
        }
    }

    /**
     * get JsonJobIndex
     */
    public static int getJsonJobIndex(JSONArray observationTimes) {
        // Returns the index of the first element whose observation_time is on the same local day
        // as now. It returns -1 for a null or empty array, for no match, or when an element before
        // any match is not an object, lacks the field or holds a non-number.
        int index = -1;
        if (observationTimes == null || observationTimes.length() <= 0) {
            return -1;
        }
        try {
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < observationTimes.length(); i++) {
                String observationTime = observationTimes.getJSONObject(i).getString(WeatherConst
                        .WEATHER_ITEM_OBSERVATION_TIME);
                if (observationTime != null && WeatherClockHelper.isSameDayOfMillis(currentTime,
                        Long.parseLong(observationTime))) {
                    return i;
                }
            }
        } catch (JSONException err) {
            HwLog.debug(TAG, "getJsonData of observationTime exception.");
        } catch (NumberFormatException err) {
            HwLog.debug(TAG, "getJsonData of NumberFormatException.");
        }
        return index;
    }

    /**
     * judge whether same day or not
     */
    private static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        // True only when the instants are less than one day apart and have the same local day
        // number. Example in UTC+8: local 23:30 and 00:30 the next day are 1 h apart but toDay
        // differs, so the result is false.
        final long interval = ms1 - ms2;
        return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY && toDay(ms1) == toDay(ms2);
    }

    /**
     * convert millis to day
     */
    private static long toDay(long millis) {
        // Adds the default zone's offset at that instant (daylight saving included), then counts
        // whole days, so days break at local midnight. Example with +8 h: day k at 16:00 UTC plus
        // 8 h lands exactly on day k+1.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }

    /**
     * Receives both results from doInitWeatherInfo; either may be null.
     */
    public interface QueryWeatherCallback {
        void onQueryFinished(WeatherInfo currentWeatherInfo, WeatherInfo homeWeatherInfo);
    }
}
