/*
 * Bound service that returns a darkened copy of an image to the calling app. imageDarken finds the
 * caller's package by uid and checks that the caller can read the given content uri. It then loads
 * the bitmap, checks its size and darkens it with AodImgStyle. The result is saved as a JPEG in
 * the cache and returned as a FileProvider uri that the caller's package may read. Each failure
 * returns an empty string instead of throwing.
 */
package com.huawei.aod;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.aod.algorithm.AodImgStyle;
import com.huawei.aod.service.IAodImageStyleService;
import com.huawei.aod.ui.UriImage;
import com.huawei.aod.utils.HwLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Optional;

public class AodImageStyleService extends Service {
    private static final String TAG = "AodImageStyleService";
    /**
     * Limit on the decoded bitmap's allocation, not on the file size. 50 MiB is 52,428,800 bytes,
     * so a 4000x3000 image at 4 bytes per pixel (48,000,000 bytes) passes.
     */
    private static final int MAX_IMAGE_BYTE_COUNT = 50 * 1024 * 1024;
    /**
     * One cache file per caller package, for example "a.b.darken.jpg" for package "a.b". A later
     * call from the same package overwrites the earlier image.
     */
    private static final String DARKEN_IMAGE_FILE_NAME = ".darken.jpg";
    private static final int FULL_QUALITY = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here because binder calls can only arrive after onBind, which follows onCreate.
        mContext = getApplicationContext();
    }

    private Context mContext = null;

    private final IBinder mImageStyleBinder = new IAodImageStyleService.Stub() {
        @Override
        public String imageDarken(String uriString) {
            String sourcePackage = "";
            // Inside a binder call, getCallingUid is the remote caller's uid. When packages share
            // a uid, only the first listed package is used as the owner.
            String[] packages = getPackageManager().getPackagesForUid(getCallingUid());
            if (packages != null && packages.length > 0) {
                sourcePackage = packages[0];
            }
            if (TextUtils.isEmpty(sourcePackage)) {
                HwLog.error(TAG, "image darkening failed, source package name is empty");
                return "";
            }
            if (TextUtils.isEmpty(uriString)) {
                HwLog.error(TAG, "image darkening failed, uri is null.");
                return "";
            }
            HwLog.info(TAG, "start image darkening process.");
            Uri uri = Uri.parse(uriString);
            if (!isReadableByCaller(uri)) {
                HwLog.error(TAG, "image darkening failed, uri is not readable by caller.");
                return "";
            }
            Optional<Bitmap> bitmap = UriImage.getBitmapFromUri(mContext, uri);
            if (!bitmap.isPresent()) {
                HwLog.error(TAG, "image darkening failed, unable to get bitmap.");
                return "";
            }
            Bitmap srcBitmap = bitmap.get();
            int bitmapSize = srcBitmap.getAllocationByteCount();
            HwLog.info(TAG, "original bitmap size = " + bitmapSize + ","
                + "image height = " + srcBitmap.getHeight() + ","
                + "image width = " + srcBitmap.getWidth());
            // A bitmap over the limit is refused before it is darkened.
            if (bitmapSize > MAX_IMAGE_BYTE_COUNT) {
                HwLog.error(TAG, "image darkening failed, bitmap too large.");
                return "";
            }
            Bitmap darkenBitmap = AodImgStyle.imageDarkening(srcBitmap);
            HwLog.info(TAG, "image darkening success.");
            srcBitmap.recycle();
            return getDarkenImageUri(darkenBitmap, sourcePackage);
        }

        // The caller must reach the uri itself: its own provider, a grant, or an exported provider
        // whose read permission it holds. Files are read with this app's rights only, so they are refused.
        private boolean isReadableByCaller(Uri uri) {
            // Any scheme other than content, and any authority that resolves to no provider,
            // yields null and is refused.
            ProviderInfo provider = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? getPackageManager().resolveContentProvider(uri.getAuthority(), 0) : null;
            if (provider == null) {
                return false;
            }
            // Accepted at once if the caller owns the provider or holds a read grant for this uri.
            if (provider.applicationInfo.uid == getCallingUid() || checkCallingUriPermission(uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            // Otherwise the provider must be exported, and the caller must hold its read
            // permission if one is declared.
            return provider.exported && (provider.readPermission == null
                || checkCallingPermission(provider.readPermission) == PackageManager.PERMISSION_GRANTED);
        }

        private String getDarkenImageUri(Bitmap bitmap, String sourcePackage) {
            if (bitmap == null) {
                HwLog.error(TAG, "image darkening failed, target bitmap is null.");
                return "";
            }
            File darkenImageFile = new File(getCacheDir(), sourcePackage + DARKEN_IMAGE_FILE_NAME);
            try (FileOutputStream out = new FileOutputStream(darkenImageFile)) {
                // Saved as JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, FULL_QUALITY, out);
                out.flush();
            } catch (IOException e) {
                HwLog.error(TAG, "save darken image failed, " + e.getMessage());
                return "";
            }
            bitmap.recycle();
            // The authority is this app's package name followed by ".theme.fileprovider".
            Uri uri = FileProvider.getUriForFile(mContext,
                getPackageName() + ".theme.fileprovider", darkenImageFile);
            // Grants the source package read access, so it can open the returned uri.
            grantUriPermission(sourcePackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (TextUtils.isEmpty(uri.toString())) {
                HwLog.error(TAG, "save darken image failed, unable to get uri");
                return "";
            }
            return uri.toString();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        HwLog.info(TAG, "new bind has been established");
        return mImageStyleBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        HwLog.info(TAG, "unbind");
        // Returning true makes the system call onRebind for clients that bind again later.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
