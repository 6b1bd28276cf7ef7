package com.huawei.aod.utils;

import android.os.BadParcelableException;
import android.os.Bundle;

/**
 * handle with bundle.
 *
 */
public class BundleUtils {
    private static final String TAG = "BundleUtils";

    private BundleUtils() {
    }

    /**
     * A null bundle or a missing key yields null. Unparcelling failures (BadParcelableException)
     * and IllegalArgumentException are logged and also yield null instead of propagating.
     */
    private static <T> T readDataSafely(Bundle bundle, String key, Class<T> type) {
        T value = null;
        if (bundle != null) {
            try {
                Object data = bundle.get(key);
                value = type.cast(data);
            } catch (BadParcelableException | IllegalArgumentException | ClassCastException e) {
                HwLog.warn(TAG, "read data error ! ");
            }
        }
        return value;
    }

    /**
     * 获取数据
     *
     * @param bundle 数据来源
     * @param key 键
     * @param defaultValue 默认值
     * @param clazz 数据类型
     * @return Bundle中的数据
     */
    public static <T> T getValue(Bundle bundle, String key, T defaultValue, Class<T> clazz) {
        // A non-null stored value wins. Otherwise defaultValue is returned and the key is logged.
        T value = defaultValue;
        T temp = readDataSafely(bundle, key, clazz);
        if (temp == null) {
            HwLog.warn(TAG, "value for " + key + " is null");
        } else {
            value = temp;
        }
        return value;
    }

    /**
     * 获取数据
     *
     * @param bundle 数据来源
     * @param key 键
     * @param clazz 数据类型
     * @return Bundle中的数据
     */
    public static <T> T getValue(Bundle bundle, String key, Class<T> clazz) {
        // Passes a null default, so the result can be null and callers must check it.
        return getValue(bundle, key, null, clazz);
    }

    /**
     * 获取数据
     *
     * @param bundle 数据来源
     * @param key 键
     * @return Bundle中的数据
     */
    public static boolean getBoolean(Bundle bundle, String key) {
        // A missing or unreadable key reads as false. getInt and getLong do the same with 0 and
        // 0L.
        return getBoolean(bundle, key, false);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        // The Boolean is unboxed only when non-null, so a missing key returns defaultValue instead
        // of throwing.
        Boolean value = getValue(bundle, key, Boolean.class);
        return value != null ? value : defaultValue;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        Integer value = getValue(bundle, key, Integer.class);
        return value != null ? value : defaultValue;
    }

    /**
     * 获取数据
     *
     * @param bundle 数据来源
     * @param key 键
     * @param defaultValue 默认值
     * @return Bundle中的数据
     */
    public static long getLong(Bundle bundle, String key, long defaultValue) {
        Long value = getValue(bundle, key, Long.class);
        return value != null ? value : defaultValue;
    }

    public static long getLong(Bundle bundle, String key) {
        return getLong(bundle, key, 0L);
    }

    /**
     * 获取数据
     *
     * @param bundle 数据来源
     * @param key 键
     * @return Bundle中的数据
     */
    public static String getString(Bundle bundle, String key) {
        // Returns null when the key is missing or unreadable.
        return getValue(bundle, key, String.class);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        return getValue(bundle, key, defaultValue, String.class);
    }
}
