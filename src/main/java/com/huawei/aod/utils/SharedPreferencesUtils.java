package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * Static wrapper over SharedPreferences. Reads fall back to defValue and writes return false when
 * the context is null. A null or empty file name selects one shared default file.
 */
public final class SharedPreferencesUtils
{

    private static final String TAG = "SharedPreferencesUtils";

    private static final String DEFAULT_SHARED_PREFERENCES_NAME = "default_shared_preferences";

    /**
     * 私有构造函数，防止外部实例化
     */
    private SharedPreferencesUtils()
    {
    }

    /**
     * 获取SharedPreferences名称
     *
     * @param name Shared Preferences
     * @return 有效名称
     */
    private static String getSharedPreferencesName(String name)
    {
        // A null or empty name maps to "default_shared_preferences", so both address the same
        // file.
        return TextUtils.isEmpty(name) ? DEFAULT_SHARED_PREFERENCES_NAME : name;
    }

    /**
     * 获取SharedPreferences对象
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @return sharedPreferences
     */
    private static SharedPreferences getSharedPreferences(Context context, String name)
    {
        if (context == null)
        {
            return null;
        }

        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);

    }

    /**
     * 获取SharedPreferences编辑器对象
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @return sharedPreferencesEditor
     */
    private static SharedPreferences.Editor getSharedPreferencesEditor(Context context, String name)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context, name);
        if (sharedPreferences == null)
        {
            return null;
        }

        return sharedPreferences.edit();
    }

    /**
     * 获取Long类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param defValue 默认值
     * @return Long结果
     */
    public static long getLong(Context context, String name, String key, long defValue)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context, getSharedPreferencesName(name));
        if (sharedPreferences != null)
        {
            try
            {
                // Returns defValue when the key is absent.
                return sharedPreferences.getLong(key, defValue);
            }
            catch (ClassCastException e)
            {
                HwLog.error(TAG, "getLong value failed");
            }
        }

        return defValue;
    }

    /**
     * 存入Long类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param value 存入的值
     * @return 存入结果
     */
    public static boolean putLong(Context context, String name, String key, long value)
    {
        // A null or empty key is rejected before the file is opened, so nothing is written.
        if (TextUtils.isEmpty(key))
        {
            return false;
        }
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context,
                getSharedPreferencesName(name));
        if (sharedPreferencesEditor == null)
        {
            return false;
        }

        // commit() writes synchronously and returns whether the write reached disk, so the calling
        // thread waits for the I/O.
        return sharedPreferencesEditor.putLong(key, value).commit();
    }

    /**
     * 获取int类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param defValue 默认值
     * @return int结果
     */
    public static int getInt(Context context, String name, String key, int defValue)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context, getSharedPreferencesName(name));
        if (sharedPreferences != null)
        {
            try
            {
                // Same fallback rules as getLong: a missing key or a stored value of another type
                // gives defValue.
                return sharedPreferences.getInt(key, defValue);
            }
            catch (ClassCastException e)
            {
                HwLog.error(TAG, "getInt value failed");
            }
        }

        return defValue;
    }

    /**
     * 存入int类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param value 存入的值
     * @return 存入结果
     */
    public static boolean putInt(Context context, String name, String key, int value)
    {
        if (TextUtils.isEmpty(key))
        {
            return false;
        }
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context,
                getSharedPreferencesName(name));
        if (sharedPreferencesEditor == null)
        {
            return false;
        }

        // Synchronous, like putLong. false means either a rejected key, a null context or a failed
        // write.
        return sharedPreferencesEditor.putInt(key, value).commit();
    }

    /**
     * 获取String类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param defValue 默认值
     * @return String结果
     */
    public static String getString(Context context, String name, String key, String defValue)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context, getSharedPreferencesName(name));
        if (sharedPreferences != null)
        {
            try
            {
                // A stored null or a missing key both give defValue.
                return sharedPreferences.getString(key, defValue);
            }
            catch (ClassCastException e)
            {
                HwLog.error(TAG, "getString value failed");
            }
        }

        return defValue;
    }

    /**
     * 存入String类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param value 存入的值
     * @return 存入结果
     */
    public static boolean putString(Context context, String name, String key, String value)
    {
        if (TextUtils.isEmpty(key))
        {
            return false;
        }
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context,
                getSharedPreferencesName(name));
        if (sharedPreferencesEditor == null)
        {
            return false;
        }

        // value may be null. Putting null under a key makes SharedPreferences remove that key.
        return sharedPreferencesEditor.putString(key, value).commit();
    }

    /**
     * 获取boolean类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param defValue 默认值
     * @return boolean结果
     */
    public static boolean getBoolean(Context context, String name, String key, boolean defValue)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context, getSharedPreferencesName(name));
        if (sharedPreferences != null)
        {
            try
            {
                // A value stored as a String such as "true" is not converted. It raises
                // ClassCastException and gives defValue.
                return sharedPreferences.getBoolean(key, defValue);
            }
            catch (ClassCastException e)
            {
                HwLog.error(TAG, "getBoolean value failed");
            }
        }

        return defValue;
    }

    /**
     * 存入boolean类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @param value 存入的值
     * @return 存入结果
     */
    public static boolean putBoolean(Context context, String name, String key, boolean value)
    {
        if (TextUtils.isEmpty(key))
        {
            return false;
        }
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context,
                getSharedPreferencesName(name));

        if (sharedPreferencesEditor == null)
        {
            return false;
        }

        return sharedPreferencesEditor.putBoolean(key, value).commit();
    }

    /**
     * 获取Map类型的值
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @return sharedPreferences结果
     */
    public static Map<String, ?> getAll(Context context, String name)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context, getSharedPreferencesName(name));
        if (sharedPreferences != null)
        {
            try
            {
                return sharedPreferences.getAll();
            }
            catch (ClassCastException e)
            {
                HwLog.error(TAG, "getAll value failed");
            }
        }

        // Returns null, not an empty map, when the context is null, so callers must check for
        // null.
        return null;
    }

    /**
     * 清除Shared Preferences文件中所有内容
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @return 清除结果
     */
    public static boolean clearAll(Context context, String name)
    {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context,
                getSharedPreferencesName(name));

        if (sharedPreferencesEditor != null)
        {
            // Removes every key in the named file, including keys written by other callers of the
            // same file.
            return sharedPreferencesEditor.clear().commit();
        }

        return false;
    }

    /**
     * 根据key值删除Shared Preferences文件中的相关内容
     *
     * @param context 应用程序上下文对象
     * @param name Shared Preferences
     * @param key 键值
     * @return 删除结果
     */
    public static boolean remove(Context context, String name, String key)
    {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferencesEditor(context,
                getSharedPreferencesName(name));

        if (sharedPreferencesEditor != null)
        {
            // The key is passed through without the emptiness check the put methods apply.
            return sharedPreferencesEditor.remove(key).commit();
        }

        return false;
    }
}
