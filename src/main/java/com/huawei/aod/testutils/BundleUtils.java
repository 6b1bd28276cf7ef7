package com.huawei.aod.testutils;

import android.os.BadParcelableException;
import android.os.Bundle;

import com.huawei.aod.utils.HwLog;

/**
 * BundleUtils
 *
 */
public class BundleUtils {
    private static final String TAG = "BundleUtils";

    private BundleUtils() {
    }

    /**
     * Returns null for a null bundle or a missing key. It also returns null when reading throws
     * BadParcelableException or IllegalArgumentException.
     */
    private static <T> T readDataSafely(Bundle storeData, String key, Class<T> clazz) {
        Object result = null;
        try {
            if (storeData != null) {
                result = storeData.get(key);
            }
        } catch (BadParcelableException | IllegalArgumentException e) {
            HwLog.warn(TAG, "read data error ! ");
        }
        // A value of another type makes cast throw ClassCastException, which is not caught here.
        // For example, reading an Integer entry with Long.class throws. A null result casts to
        // null.
        return clazz.cast(result);
    }

    /**
     * getValue from bundle
     *
     * @param bundle       bundle
     * @param key          key
     * @param defaultValue getValue
     * @param clazz        clazz
     * @return getValue
     */
    public static <T> T getValue(Bundle bundle, String key, T defaultValue, Class<T> clazz) {
        T originResult = readDataSafely(bundle, key, clazz);
        // A key explicitly stored as null also falls back to the default.
        if (originResult == null) {
            HwLog.warn(TAG, "value for " + key + " is null");
            return defaultValue;
        } else {
            return originResult;
        }
    }

    /**
     * getValue from bundle
     *
     * @param bundle bundle
     * @param key    key
     * @param clazz  clazz
     * @return value
     */
    public static <T> T getValue(Bundle bundle, String key, Class<T> clazz) {
        // With no default given, an absent value comes back as null.
        return getValue(bundle, key, null, clazz);
    }

    public static boolean getBoolean(Bundle bundle, String key) {
        return getBoolean(bundle, key, false);
    }

    /**
     * getValue from bundle
     *
     * @param bundle       bundle
     * @param key          key
     * @param defaultValue getValue
     * @return boolean getValue
     */
    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        // The null check guards unboxing: a missing entry returns defaultValue instead of throwing
        // NullPointerException.
        Boolean originResult = getValue(bundle, key, Boolean.class);
        if (originResult != null) {
            return originResult;
        } else {
            return defaultValue;
        }
    }

    /**
     * getValue from bundle
     *
     * @param bundle  bundle
     * @param key     key
     * @return int getValue
     */
    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    /**
     * getValue from bundle
     *
     * @param bundle       bundle
     * @param key          key
     * @param defaultValue getValue
     * @return int getValue
     */
    public static int getInt(Bundle bundle, String key, int defaultValue) {
        Integer originResult = getValue(bundle, key, Integer.class);
        if (originResult != null) {
            return originResult;
        } else {
            return defaultValue;
        }
    }

    /**
     * getValue from bundle
     *
     * @param bundle       bundle
     * @param key          key
     * @param defaultValue getValue
     * @return long getValue
     */
    public static long getLong(Bundle bundle, String key, long defaultValue) {
        Long originResult = getValue(bundle, key, Long.class);
        if (originResult != null) {
            return originResult;
        } else {
            return defaultValue;
        }
    }

    /**
     * getValue from bundle
     *
     * @param bundle   bundle
     * @param key      key
     * @return long getValue
     */
    public static long getLong(Bundle bundle, String key) {
        return getLong(bundle, key, 0L);
    }

    /**
     * getValue from bundle
     *
     * @param bundle  bundle
     * @param key     key
     * @param defaultValue getValue
     * @return String getValue
     */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        return getValue(bundle, key, defaultValue, String.class);
    }

    /**
     * getValue from bundle
     *
     * @param bundle bundle
     * @param key key
     * @return key value
     */
    public static String getString(Bundle bundle, String key) {
        return getValue(bundle, key, String.class);
    }
}
