/*
 * Runtime permission helpers for the camera and album flows. Each check method returns true when
 * it has just issued a request. In that case the caller must wait for onRequestPermissionsResult
 * and pass the arrays to handleRequestResult. False means nothing was requested, either because
 * the permissions are already granted or because the activity is null. handleRequestResult calls
 * the handler only when every result is granted.
 */
package com.huawei.aod.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final int REQUEST_CHECK_CAMERA_PERMISSION = 109;
    public static final int REQUEST_CHECK_EXTERNAL_PERMISSION = 110;
    public static final int TYPE_CAMERA_DIALOG = 1;
    public static final int TYPE_STORAGE_DIALOG = 2;
    private static final String TAG = "PermissionUtils";

    private PermissionUtils() {
    }

    public static boolean checkCameraPermission(Activity activity, int requestCode) {
        // A null activity also returns false, which looks the same to the caller as already
        // granted.
        if (activity == null) {
            return false;
        }
        HwLog.info(TAG, "checkCameraPermission");
        int cameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
        int storagePermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The capacity of 2 matches the at most two permissions this method can add.
        List<String> permissions = new ArrayList<>(2);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Only the missing permissions are requested; for example, with camera granted and storage
        // denied, the array holds just READ_EXTERNAL_STORAGE and the method returns true.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || storagePermission != PackageManager.PERMISSION_GRANTED) {
            // Request camera and storage permission.
            activity.requestPermissions(permissions.toArray(new String[0]),
                    requestCode);
            return true;
        }
        return false;
    }

    public static boolean checkAlbumPermission(Activity activity, int requestCode) {
        if (activity == null) {
            return false;
        }

        HwLog.info(TAG, "checkAlbumPermission");
        int permission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Asks for read access to external storage only when it is not yet granted; a true return
        // means the album should open only after the result arrives.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Request storage permission.
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestCode);
            return true;
        }
        return false;
    }

    /**
     * handleRequestResult
     */
    public static void handleRequestResult(Activity activity, String[] permissions, int[] grantResults,
            OnPermissionGrantedHandler handler) {
        // Empty arrays, which Android delivers when a request is interrupted, fail this check, and
        // the handler is not called.
        boolean isValidParameter = permissions != null && permissions.length > 0
                && grantResults != null && grantResults.length > 0;
        boolean isValidCallback = activity != null && isValidParameter;
        if (isValidCallback) {
            boolean isPermissionGranted = true;
            // The loop keeps going after a denial, and any single denial makes the whole result
            // count as not granted.
            for (int code : grantResults) {
                if (code != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = false;
                }
            }

            if (isPermissionGranted && handler != null) {
                // Only the first requested permission name is passed on; after a combined camera
                // and storage request, this is whichever was added to the list first.
                handler.onPermissionGranted(permissions[0]);
            }
        }
    }

    /**
     * Callback run once every permission in a request has been granted.
     */
    public interface OnPermissionGrantedHandler {
        void onPermissionGranted(String permission);
    }
}
