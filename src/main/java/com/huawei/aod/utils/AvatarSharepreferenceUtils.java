package com.huawei.aod.utils;

import java.util.Map;

/**
 * Keeps the avatar style data (downloaded aod data, version, chosen action, unfinished downloads)
 * in the app's own shared preferences file.
 */
public final class AvatarSharepreferenceUtils {
    private static final String TAG = "AvatarSharepreferenceUtils";

    private static final String AVATAR_PREFERENCE = "avatar_preference";

    private AvatarSharepreferenceUtils() {
    }

    /**
     * Stores an int as an int; any other value is stored as its string form.
     *
     * @param key key
     * @param value value
     */
    public static void put(String key, Object value) {
        if (value instanceof Integer) {
            SharedPreferencesUtils.putInt(GlobalContext.getContext(), AVATAR_PREFERENCE, key, (Integer) value);
        } else {
            SharedPreferencesUtils.putString(GlobalContext.getContext(), AVATAR_PREFERENCE, key,
                    String.valueOf(value));
        }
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
        return SharedPreferencesUtils.getString(GlobalContext.getContext(), AVATAR_PREFERENCE, key, defaultValue);
    }

    /**
     * Returns the stored value with the type it was put with.
     *
     * @param key key
     * @param defaultValue returned when nothing is stored under key
     * @return stored value or defaultValue
     */
    public static Object getValueFromSp(String key, Object defaultValue) {
        Map<String, ?> all = SharedPreferencesUtils.getAll(GlobalContext.getContext(), AVATAR_PREFERENCE);
        Object value = all == null ? null : all.get(key);
        return value != null ? value : defaultValue;
    }
}
