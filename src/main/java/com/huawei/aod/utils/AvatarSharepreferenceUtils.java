package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the avatar style data (downloaded aod data, version, chosen action, unfinished downloads)
 * in the app's own shared preferences file.
 */
public final class AvatarSharepreferenceUtils {
    private static final String TAG = "AvatarSharepreferenceUtils";

    private static final String AVATAR_PREFERENCE = "avatar_preference";

    private AvatarSharepreferenceUtils() {
    }

    private static SharedPreferences getPreferences() {
        return GlobalContext.getContext().getSharedPreferences(AVATAR_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Stores an int as an int; any other value is stored as its string form.
     *
     * @param key key
     * @param value value
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
        HwLog.debug(TAG, "put " + key);
    }

    /**
     * get
     *
     * @param key key
     * @param defaultValue returned when nothing is stored under key
     * @return stored string
     */
    public static String get(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Returns the stored value with the type it was put with.
     *
     * @param key key
     * @param defaultValue returned when nothing is stored under key
     * @return stored value or defaultValue
     */
    public static Object getValueFromSp(String key, Object defaultValue) {
        Object value = getPreferences().getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
