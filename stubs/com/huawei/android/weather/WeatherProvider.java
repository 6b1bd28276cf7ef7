// Stand-in for the weather app's content provider (authority com.huawei.android.weather), which is
// another program on the device. It holds the city and today's weather that are inserted into it,
// per city type, and answers the "query_home_city_weather" call with them as JSON.
package com.huawei.android.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WeatherProvider extends ContentProvider {
    /** Key of inserted values naming the city: 10 current location, 15 home city. */
    public static final String CITY_TYPE = "city_type";

    private static final String METHOD_QUERY_CITY_WEATHER = "query_home_city_weather";
    private static final String KEY_CITY_WEATHER = "key_home_city_weather";
    private static final String[] CITY_KEYS = {"city_en_name", "city_native_name", "time_zone", "db_time_zone"};
    private static final String[] WEATHER_KEYS = {"observation_time", "sunrise_time", "sunset_time",
            "weather_native_des", "weather_icon", "day_index"};

    private final Map<Integer, ContentValues> mCities = new HashMap<>();
    private final Map<Integer, Long> mSaveTimes = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Stores (replaces) the data of the city named by city_type and tells observers.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null || values.getAsInteger(CITY_TYPE) == null) {
            throw new IllegalArgumentException("city_type is required");
        }
        int cityType = values.getAsInteger(CITY_TYPE);
        synchronized (mCities) {
            mCities.put(cityType, new ContentValues(values));
            mSaveTimes.put(cityType, System.currentTimeMillis());
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(cityType));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_QUERY_CITY_WEATHER.equals(method) || extras == null) {
            return super.call(method, arg, extras);
        }
        int cityType = extras.getInt(CITY_TYPE);
        ContentValues values;
        long saveTime;
        synchronized (mCities) {
            values = mCities.get(cityType);
            saveTime = values == null ? 0L : mSaveTimes.get(cityType);
        }
        Bundle result = new Bundle();
        if (values == null) {
            return result;
        }
        try {
            JSONObject city = new JSONObject();
            for (String key : CITY_KEYS) {
                putIfHeld(city, values, key);
            }
            JSONObject today = new JSONObject();
            for (String key : WEATHER_KEYS) {
                putIfHeld(today, values, key);
            }
            JSONObject json = new JSONObject();
            json.put("cityinfo", city);
            json.put("weather", new JSONArray().put(today));
            json.put("save_time", saveTime);
            result.putString(KEY_CITY_WEATHER, json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static void putIfHeld(JSONObject json, ContentValues values, String key) throws JSONException {
        Object value = values.get(key);
        if (value != null) {
            json.put(key, value);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
