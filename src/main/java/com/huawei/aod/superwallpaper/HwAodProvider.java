/*
 * Answers one ContentProvider.call method, "isShowAod", by asking AodStateManager whether the
 * always-on display is ready to enter (passing true and false) and returning that boolean in a
 * Bundle under the same key. The query, insert, update, delete and getType operations do nothing
 * and return null or zero.
 */
package com.huawei.aod.superwallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.utils.HwLog;

public class HwAodProvider extends ContentProvider {
    private static final String IS_SHOULD_SHOW_AOD = "isShowAod";
    private static final String TAG = "HwAodCallBack";

    public boolean onCreate() {
        return true;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        HwLog.info(TAG, "HwAodProvider call " + method);
        Bundle reply = new Bundle();
        if (IS_SHOULD_SHOW_AOD.equals(method)) {
            boolean isShowAod = AodStateManager.getInstance(getContext()).isAODReadyToEnter(true, false);
            HwLog.info(TAG, "isShowAod " + isShowAod);
            reply.putBoolean(IS_SHOULD_SHOW_AOD, isShowAod);
            return reply;
        }
        // Any other method name, including null, gets null back rather than an empty Bundle. The
        // string constant is the receiver of equals, so a null method is handled here.
        return null;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
