/*
 * Keeps a process-wide cache of typed key/value settings read from a content provider and writes
 * edits back through the same provider. The constructor registers an observer on a sync URI and
 * loads the cache, and each change notification goes to refresh, which reloads everything and
 * resets the chosen theme info. Getters read the static map under a shared lock and fall back to
 * the caller's default. Edits collect in an EditorImpl, whose save packs them into one string,
 * sends it with a provider update and then reloads the cache. A RemoteException during save
 * schedules a delayed theme-info rewrite on the main looper, with a capped number of attempts.
 */
package com.huawei.aod.contentprovider;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class HwAodResProviderClient {
    private static final String TAG = "HwAodResProviderClient";

    /**
     * The message code the handler reacts to, posted 1000 ms after a failed save.
     */
    private static final int RECOVER_THEME_INFO = 1;
    private static final int DELAY_TIME_TO_RECOVER = 1000;

    // maximum number of theme info recovery attempts
    private static final int MAX_TRY_COUNT = 20;
    /**
     * Guards sSpMap and every editor's pending map. Java monitors are reentrant, so partialApply
     * can call updatesSpMap and save while it already holds the lock.
     */
    private static final Object LOCK = new Object();

    /**
     * Static, so every reader in the process shares one cache. Values are String, Boolean or
     * Integer, depending on the type column each row came with.
     */
    private static HashMap<String, Object> sSpMap = new HashMap<>();
    private static HwAodResProviderClient sInstance = null;

    /**
     * Only ever incremented, so across the instance's lifetime at most MAX_TRY_COUNT recoveries
     * are scheduled.
     */
    private int mRecoverTryCount = 0;
    private Context mContext;

    /**
     * Bound to the main looper, so refresh triggered by provider notifications runs on the main
     * thread.
     */
    private ContentObserver mObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    HwLog.info(TAG, "process data sync onchange ");
                    refresh();
                }
            };

    /**
     * Rewrites the currently chosen theme info into preferences after a save failed with a
     * RemoteException.
     */
    private Handler mHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == RECOVER_THEME_INFO) {
                        HwLog.warn(TAG, "save exception recover theme info");
                        AodPreferenceManager.getInstance(mContext).setSharePreferences(
                                ThemeParserUtils.getChosenThemeInfo(mContext), mContext, false);
                    }
                }
            };

    /**
     * Uses the application context, so the long-lived singleton does not keep a shorter-lived
     * context alive. It falls back to the given context if that is null.
     */
    private HwAodResProviderClient(Context context) {
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.registerContentObserver(Uri.parse("content://"
            + "com.huawei.aod.style" + "/sp/" + "process_data_sync" + "/"), false, mObserver);
        HwLog.info(TAG, "register process data sync observer ");
        updatesSpMap(false);
    }

    /**
     * The class-level lock ensures only one instance, and so only one registered observer, is ever
     * created.
     */
    public static synchronized HwAodResProviderClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HwAodResProviderClient(context);
        }

        return sInstance;
    }

    /**
     * Refresh all data
     */
    public synchronized void refresh() {
        // Passing true drops keys that the provider no longer returns. The avatar check below uses
        // the default "avatar", so a missing style_name never clears the parser.
        updatesSpMap(true);
        if (ProcessUtils.isMainProcess()
                && Objects.equals(getString("style_name", "avatar"), "avatar0")) {
            HwLog.info(TAG, "refresh avatar themeinfo update");
            ThemeParserUtils.clear();
        }
        // Runs on every refresh, whatever the process or style, so the chosen theme info is
        // recomputed from defaults each time.
        ThemeParserUtils.setChosenThemeInfo(ThemeParserUtils.getDefaultChosenThemeInfo(mContext));
    }

    /**
     * Update data sharepreference cache
     * @param hasChanged Whether to clear the cached data before reloading
     */
    private void updatesSpMap(boolean hasChanged) {
        synchronized (LOCK) {
            ContentProviderClient client = null;
            Cursor cursor = null;
            try {
                // If no client can be acquired, the rows come from SharePreferenceImpl's cursor
                // instead of a provider query.
                client = mContext.getContentResolver()
                    .acquireUnstableContentProviderClient(Uri.parse("content://"
                        + "com.huawei.aod.style" + "/sp" + "/"));
                if (client == null) {
                    cursor = SharePreferenceImpl.getCursor();
                } else {
                    cursor = client.query(
                        Uri.parse("content://" + "com.huawei.aod.style"
                            + "/sp" + "/" + "get_all" + "/"), null, null, null, null);
                }

                // The map is cleared only after the query has succeeded, so a RemoteException
                // leaves the old cache intact. With false, rows are merged over existing entries
                // and stale keys stay.
                if (hasChanged) {
                    HwLog.debug(TAG, "old value of sSpMap : " + sSpMap.toString());
                    sSpMap.clear();
                }

                if (cursor != null && cursor.moveToFirst()) {
                    int keyIndex = cursor.getColumnIndex("cursor_name");
                    int typeIndex = cursor.getColumnIndex("cursor_type");
                    int valueIndex = cursor.getColumnIndex("cursor_value");
                    do {
                        Object object;
                        // Unknown types are stored as strings. Boolean values are parsed from
                        // text, so "TRUE" gives true and any other text gives false.
                        String cursorType = cursor.getString(typeIndex);
                        if (cursorType.equalsIgnoreCase("String")) {
                            object = cursor.getString(valueIndex);
                        } else if (cursorType.equalsIgnoreCase("Boolean")) {
                            boolean cursorValue = Boolean.parseBoolean(cursor.getString(valueIndex));
                            object = cursorValue;
                        } else if (cursorType.equalsIgnoreCase("Integer")) {
                            int cursorValue1 = cursor.getInt(valueIndex);
                            object = cursorValue1;
                        } else {
                            object = cursor.getString(valueIndex);
                        }
                        String name = cursor.getString(keyIndex);
                        sSpMap.put(name, object);
                    } while (cursor.moveToNext());
                }
            } catch (RemoteException e) {
                HwLog.error(TAG, "updatesSpMap RemoteException.");
            } finally {
                // Runs on success and failure alike, so neither the cursor nor the provider
                // connection is left open.
                if (cursor != null) {
                    cursor.close();
                }
                if (client != null) {
                    client.release();
                    client.close();
                }
            }
            HwLog.debug(TAG, "updatesSpMap sSpMap:" + sSpMap.toString());
        }
    }

    /**
     * Get a String
     * @param key Key
     * @param defValue Default value
     * @return Target value
     */
    public String getString(String key, String defValue) {
        // A key that is absent or stored under another type yields the default. For example,
        // getInt on a key cached as the String "5" returns defValue.
        String value = defValue;
        synchronized (LOCK) {
            Object object = sSpMap.get(key);
            if (object instanceof String) {
                value = (String) object;
            }
        }
        return value;
    }

    /**
     * Get a Int
     * @param key Key
     * @param defValue Default value
     * @return Target value
     */
    public int getInt(String key, int defValue) {
        int value = defValue;
        synchronized (LOCK) {
            Object object = sSpMap.get(key);
            if (object instanceof Integer) {
                value = (Integer) object;
            }
        }
        return value;
    }

    /**
     * Get a Boolean
     * @param key Key
     * @param defValue Default value
     * @return Target value
     */
    public boolean getBoolean(String key, boolean defValue) {
        boolean value = defValue;
        synchronized (LOCK) {
            Object object = sSpMap.get(key);
            if (object instanceof Boolean) {
                value = (Boolean) object;
            }
        }
        return value;
    }

    /**
     * edit
     * @return edit object
     */
    public EditorImpl edit() {
        return new EditorImpl();
    }

    /**
     * Each edit call gives a fresh editor. Nothing reaches the provider until commit, apply or
     * partialApply.
     */
    public final class EditorImpl {
        private final Map<String, Object> mModifieds = new HashMap<>();

        /**
         * putString
         * @param key Key
         * @param value Value
         */
        public void putString(String key, String value) {
            synchronized (LOCK) {
                // A null value is stored as the literal string "null", so reading the key back
                // gives "null" rather than the default.
                mModifieds.put(key, value == null ? "null" : value);
            }
        }

        /**
         * putInt
         * @param key Key
         * @param value Value
         */
        public void putInt(String key, int value) {
            synchronized (LOCK) {
                mModifieds.put(key, value);
            }
        }

        /**
         * putBoolean
         * @param key Key
         * @param value Value
         */
        public void putBoolean(String key, boolean value) {
            synchronized (LOCK) {
                mModifieds.put(key, value);
            }
        }

        /**
         * commit
         */
        public void commit() {
            // commit and apply behave the same: both save synchronously while holding LOCK.
            synchronized (LOCK) {
                save();
            }
        }

        /**
         * apply
         */
        public void apply() {
            synchronized (LOCK) {
                save();
            }
        }

        /**
         * partialApply
         */
        public void partialApply() {
            synchronized (LOCK) {
                // Snapshots the pending edits so they can be laid back over the full cache and
                // take precedence.
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> entry : mModifieds.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }

                // The cache is loaded only when it is empty, so the snapshot sent below holds
                // every known key.
                if (sSpMap.size() <= 0) {
                    HwLog.info(TAG, "get all data first when partial save");
                    updatesSpMap(false);
                }

                // Example: with the cache {a:1, b:true} and a pending a=2, mModifieds ends as
                // {a:2, b:true}, and all of it is sent.
                for (Map.Entry<String, Object> entry : sSpMap.entrySet()) {
                    mModifieds.put(entry.getKey(), entry.getValue());
                }

                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    mModifieds.put(entry.getKey(), entry.getValue());
                }

                save();
            }
        }

        /**
         * save
         */
        private void save() {
            boolean hasException = false;
            ContentProviderClient client = null;
            try {
                ContentResolver contentResolver = mContext.getContentResolver();
                client = contentResolver.acquireUnstableContentProviderClient(
                    Uri.parse("content://" + "com.huawei.aod.style" + "/sp" + "/"));
                // Returning here still runs the finally block, so pending edits are discarded, and
                // the reload and recovery steps below are skipped.
                if (client == null) {
                    return;
                }

                StringBuilder value = new StringBuilder();
                for (Map.Entry<String, Object> entry : mModifieds.entrySet()) {
                    String key = entry.getKey();
                    Object sp = entry.getValue();
                    String type;
                    if (sp instanceof Boolean) {
                        type = "Boolean";
                    } else if (sp instanceof Integer) {
                        type = "Integer";
                    } else {
                        type = "String";
                    }
                    // Each entry becomes name:type:value followed by a semicolon. For example,
                    // {mode:3, on:true} gives "mode:Integer:3;on:Boolean:true;" in HashMap
                    // iteration order.
                    value.append(key).append(":").append(type).append(":").append(sp).append(";");
                }

                // Only the trailing semicolon is removed. An editor with no edits sends an empty
                // string.
                if (value.toString().contains(";")) {
                    int index = value.lastIndexOf(";");
                    value.deleteCharAt(index);
                }

                Uri uri = Uri.parse("content://" + "com.huawei.aod.style" + "/sp" + "/" + "insert"
                    + "/");
                ContentValues values = new ContentValues();
                values.put("value", value.toString());
                HwLog.info(TAG, "save sharePreference:" + values);
                // The whole batch travels as one "value" column through update on the insert URI.
                client.update(uri, values, null, null);
            } catch (RemoteException e) {
                hasException = true;
                HwLog.error(TAG, "save sharePreference occur RemoteException.");
            } finally {
                if (client != null) {
                    client.release();
                    client.close();
                }
                // Pending edits are cleared even when the update failed, so a failed save is not
                // retried from the editor.
                mModifieds.clear();
            }

            // Reloads without clearing, so the written values appear in the cache before the theme
            // mode setting is derived.
            updatesSpMap(false);
            AodPreferenceManager.setThemeModeSetting(mContext);

            // Each failed save schedules one recovery 1000 ms later, until 20 have been scheduled
            // in total.
            if (hasException && mRecoverTryCount < MAX_TRY_COUNT) {
                mRecoverTryCount++;
                mHandler.sendEmptyMessageDelayed(RECOVER_THEME_INFO, DELAY_TIME_TO_RECOVER);
            }
        }
    }
}
