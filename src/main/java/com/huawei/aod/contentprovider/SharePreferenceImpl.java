/*
 * Keeps typed key–value settings in one private SharedPreferences file, reached by every method
 * through getSp. saveSp replaces the whole file from a serialized string, get reads one value back
 * as text, and getCursor exports every entry as a name/type/value cursor. Writes are synchronized
 * and committed synchronously.
 */
package com.huawei.aod.contentprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

/**
 * 用于sp数据存取.<br>
 *
 */
public class SharePreferenceImpl {
    private static final String TAG = "SharePreferenceImpl";

    private static final String THEME_PREFERENCE = "com.huawei.aod.theme_preferences";

    private static SharedPreferences getSp() {
        return GlobalContext.getContext().getSharedPreferences(THEME_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Input is items separated by ";", each "key:type:value", split into at most three fields so a
     * value may itself contain ":". For example, "dark:Boolean:true;label:String:a:b" stores the
     * boolean true and the string "a:b".
     */
    public static synchronized <T> void saveSp(String serializedItems) {
        if (serializedItems == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        // The file is cleared before writing, so keys absent from the string are deleted. A null
        // string returns earlier and leaves the file untouched.
        editor.clear();
        String[] items = serializedItems.split(";");
        HwLog.info(TAG, "items:" + Arrays.toString(items));
        for (String item : items) {
            String[] fields = item.split(":", 3);
            HwLog.debug(TAG, "item:" + item + ", field:" + Arrays.toString(fields));
            String key = fields[0];
            String dataType = fields[1];
            // A missing value becomes "", so "k:Boolean" stores false. Any type other than Boolean
            // or Integer, including unknown names, is stored as a string.
            String value = fields.length < 3 ? "" : fields[2];
            if (dataType.equals("Boolean")) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else if (dataType.equals("Integer")) {
                editor.putInt(key, LangUtils.parseInt(value, 0));
            } else {
                editor.putString(key, value);
            }
        }
        // commit writes synchronously, so reads made after saveSp returns see the new set.
        editor.commit();
    }

    public static String get(String key, String dateType) {
        // The concatenation turns a missing key or an unknown type into the text "Optional.empty"
        // rather than null.
        return "" + getValueFromSp(key, dateType);
    }

    private static Object getValueFromSp(String key, String dateType) {
        if (!getSp().contains(key)) {
            return Optional.empty();
        }
        // Type names are matched case-insensitively here, whereas saveSp compares them
        // case-sensitively.
        if (dateType.equalsIgnoreCase("String")) {
            return getSp().getString(key, "");
        } else if (dateType.equalsIgnoreCase("Boolean")) {
            return getSp().getBoolean(key, false);
        } else if (dateType.equalsIgnoreCase("Integer")) {
            return getSp().getInt(key, 0);
        }
        return Optional.empty();
    }

    public static Cursor getCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"cursor_name", "cursor_type", "cursor_value"});
        Map<String, ?> map = getSp().getAll();
        if (map == null) {
            return cursor;
        }
        for (Object obj : map.entrySet()) {
            if (!(obj instanceof Map.Entry)) {
                HwLog.info(TAG, "is not entry");
                continue;
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) obj;
            Object name = entry.getKey();
            Object value = entry.getValue();
            // Other stored types, such as Long, Float or string sets, are labelled "String" but
            // their values are added unchanged.
            Object type = "String";
            if (value instanceof Boolean) {
                type = "Boolean";
            } else if (value instanceof String) {
                type = "String";
            } else if (value instanceof Integer) {
                type = "Integer";
            }
            cursor.addRow(new Object[] {name, type, value});
        }
        return cursor;
    }

    public static synchronized void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static synchronized int getIntSp(String key) {
        // Returns 0 when the key is absent or was never written by saveInt.
        return getSp().getInt(key, 0);
    }
}
