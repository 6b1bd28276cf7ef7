/*
 * Launches the system camera or an image picker so that the calling activity gets the result back
 * in onActivityResult. openCamera first checks the activity, free storage and that some app
 * handles ACTION_IMAGE_CAPTURE. It then inserts an empty MediaStore image row and hands that row's
 * URI to the camera as EXTRA_OUTPUT. The URI is kept in a static field, so the caller reads it
 * back through getCurrentPhotoUri once the camera returns. openAlbum sends an ACTION_PICK over
 * external images to a specific gallery package.
 */
package com.huawei.aod.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.huawei.aod.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenCameraUtils {
    public static final int REQUEST_SYSTEM_CAMERA_PIC = 112;
    public static final int REQUEST_SYSTEM_ALBUM_PIC = 114;
    private static final String TAG = "CameraAndAlbumUtils";

    /**
     * Overwritten by every camera launch and shared by all callers; it stays null until openCamera
     * reaches the launch step, and afterwards it keeps the last launch's URI.
     */
    private static Uri sCurrentPhotoUri;

    private OpenCameraUtils() {
    }

    /**
     * start system camera
     */
    public static void openCamera(Activity activity, int requestCode) {
        if (activity == null) {
            HwLog.warn(TAG, "activity is null");
            return;
        }
        // When storage is full, the user sees a short toast and nothing is launched.
        if (FileUtils.isStorageFull()) {
            Toast.makeText(activity, activity.getText(R.string.aod_toast_full_storage),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent systemCameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManager = activity.getPackageManager();
            // A null from resolveActivity means no installed app handles image capture, so the
            // method returns without a toast or a log.
            if (packageManager == null || systemCameraIntent.resolveActivity(packageManager) == null) {
                return;
            }

            File imageFile = null;
            try {
                imageFile = createImageFile(activity);
            } catch (IOException e) {
                HwLog.info(TAG, "openCamera createImageFile error");
            }
            // The temp file only acts as a gate here; the camera writes to the MediaStore URI, not
            // to this file.
            if (imageFile != null) {
                // The URI is stored before the launch so that it is already set when the result
                // comes back.
                sCurrentPhotoUri = createImageUri(activity);
                systemCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, sCurrentPhotoUri);
                activity.startActivityForResult(systemCameraIntent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getText(R.string.aod_toast_start_camere_fail),
                    Toast.LENGTH_LONG).show();
        } catch (IllegalArgumentException e) {
            HwLog.info(TAG, "maybe Failed to find configured root that contains");
        }
    }

    private static File createImageFile(Context activity) throws IOException {
        // Gives the prefix "JPEG_" plus the current time as yyyyMMdd_HHmmss and a trailing
        // underscore; createTempFile then adds unique characters and ".jpg".
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    private static Uri createImageUri(Context activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        Uri uri;
        // Inserts into the external images table when external storage is mounted, otherwise into
        // the internal one; the empty ContentValues adds a row with no metadata.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            uri = contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return uri;
    }

    /**
     * start system photo album component
     */
    public static void openAlbum(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Pins the pick intent to the photos package when it is installed, and otherwise to the
        // gallery package.
        if (PackageSupport.isPackageInstalled(activity, PackageSupport.PHOTOS_PKG_NAME)) {
            intent.setPackage(PackageSupport.PHOTOS_PKG_NAME);
        } else {
            intent.setPackage(PackageSupport.GALLERY_PKG_NAME);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getCurrentPhotoUri() {
        return sCurrentPhotoUri;
    }
}
