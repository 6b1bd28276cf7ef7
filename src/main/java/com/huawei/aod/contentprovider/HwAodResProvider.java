/*
 * Content provider that routes URI paths to the shared-preference store and to FileProviderImpl.
 * Paths are split on the separator and dispatched by the segment at IMPL_PATH. For sp, paths read
 * preferences or save one and then notify observers of the data-sync URI, while for file they run
 * file commands. openFile delegates to FileProviderImpl, and call returns the encoded icon for
 * get_aod_icon.
 */
package com.huawei.aod.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.io.FileNotFoundException;

public class HwAodResProvider extends ContentProvider {
    private static final String TAG = "HwAodResProvider";

    /**
     * notifyChange使用的NOTIFY_NO_DELAY标志
     */
    private static final int NOTIFY_NO_DELAY = 0x8000;
    private static final String METHOD_GET_AOD_ICON = "get_aod_icon";
    private static final String BUNDLE_KEY_ICON_DATA = "icon_data";

    @Override
    public boolean onCreate() {
        // Stores the provider context in GlobalContext, which FileProviderImpl and other helpers
        // read back through GlobalContext.getContext().
        GlobalContext.setContext(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        if (path == null) {
            HwLog.error(TAG, "query return null path.");
            return null;
        }
        HwLog.info(TAG, "query uri: " + uri);
        String[] uriArray = path.split(Constant.PATH_SEPARATOR);
        String header = uriArray[Constant.IMPL_PATH];
        String type = uriArray[Constant.TYPE_PATH];
        // Only a get_all path under sp returns data: "/sp/get_all/" splits into ["", "sp",
        // "get_all"] and yields the preference cursor, and every other path returns null.
        if (type.equals(Constant.GET_ALL)) {
            switch (header) {
                case Constant.IMPL_SP:
                    return SharePreferenceImpl.getCursor();
                default:
                    HwLog.error(TAG, "query found unknown impl");
                    return null;
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            HwLog.error(TAG, "getType return null path.");
            return null;
        }
        String[] uriArray = path.split(Constant.PATH_SEPARATOR);
        String keyType = uriArray[Constant.TYPE_PATH];
        String spKey = uriArray[Constant.KEY_PATH];
        // Reads preference spKey, typed by keyType, from a path like "/sp/Integer/k".
        Object result = SharePreferenceImpl.get(spKey, keyType);
        // String concatenation turns a null result into the text "null" rather than a null return.
        return "" + result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        String path = uri.getPath();
        if (path == null || cv == null) {
            HwLog.error(TAG, "getType return null path.");
            return null;
        }
        HwLog.info(TAG, "insert uri: " + uri);
        String[] uriPath = path.split(Constant.PATH_SEPARATOR);
        String header = uriPath[Constant.IMPL_PATH];
        Object value = cv.get(Constant.VALUE);

        // An sp insert needs a String under the value key; any other value type falls to the error
        // branch.
        if (header.equals(Constant.IMPL_SP) && value instanceof String) {
            SharePreferenceImpl.saveSp((String) value);
            // Other processes are told to resync only after saveSp has stored the value.
            notifyProcessDataSync();
        } else if (header.equals(Constant.IMPL_FILE)) {
            FileProviderImpl.fileOperation(uriPath);
        } else {
            HwLog.error(TAG, "insert found unknown uriPath:" + path);
        }
        return null;
    }

    private void notifyProcessDataSync() {
        Uri notifyUri = Uri.parse(Constant.URI_PROCESS_DATA_SYNC);
        // Newer releases use the flags overload so the change is delivered without delay; older
        // ones use the two-argument form.
        if (ApSolutionUtil.isVersionBiggerThanQ()) {
            getContext().getContentResolver().notifyChange(notifyUri, null, getNotifyChangeFlag(true));
        } else {
            getContext().getContentResolver().notifyChange(notifyUri, null);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        HwLog.error(TAG, "unsupported operation.");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // An update is handled as an insert and always reports zero rows.
        insert(uri, contentValues);
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return FileProviderImpl.openFile(uri, mode);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_GET_AOD_ICON.equals(method)) {
            long start = System.currentTimeMillis();
            String iconData = BitmapUtils.transferAodIconPictureToEncodingString(getContext());
            // A bundle is returned only for non-empty icon data; otherwise, and for any other
            // method, super.call returns null.
            if (!TextUtils.isEmpty(iconData)) {
                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_KEY_ICON_DATA, iconData);
                HwLog.info(TAG, "call " + method + " use " + (System.currentTimeMillis() - start));
                return bundle;
            }
        }
        return super.call(method, arg, extras);
    }

    /**
     * Only called with true, giving NOTIFY_NO_DELAY combined with NOTIFY_SYNC_TO_NETWORK; false
     * yields NOTIFY_NO_DELAY alone.
     */
    private static int getNotifyChangeFlag(boolean sync) {
        return sync ? (NOTIFY_NO_DELAY | ContentResolver.NOTIFY_SYNC_TO_NETWORK)
                : (NOTIFY_NO_DELAY | 0);
    }
}
