/*
 * Callable task that renders a drawable resource to a bitmap through Utils.getBitmapFromResId and
 * returns it paired with its resource id, so results collected from an executor can be matched to
 * their ids. When built with a storage path it also writes the bitmap to that file as PNG first;
 * write failures are only logged and never change the returned pair.
 */
package com.huawei.aod.algorithm;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.aod.utils.HwLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ResBitmapGetterRunnable implements Callable<ResIdAndBitmap> {
    private static final int BITMAP_COMPRESS_QUALITY = 100;

    private static final String TAG = "ResBitmapGetterRunnable";

    private Context mContext;

    private int mResId;

    private String mBitmapStoragePath;

    public ResBitmapGetterRunnable(Context context, int resId, String bitmapStoragePath) {
        this.mContext = context;
        this.mResId = resId;
        this.mBitmapStoragePath = bitmapStoragePath;
    }

    /**
     * Leaves the storage path null, which makes call skip the file write.
     */
    public ResBitmapGetterRunnable(Context context, int resId) {
        this.mContext = context;
        this.mResId = resId;
    }

    @Override
    public ResIdAndBitmap call() {
        Bitmap bitmap = Utils.getBitmapFromResId(mContext, mResId);

        // A null bitmap, from a null context or missing drawable, is still returned in the pair.
        if (bitmap != null && mBitmapStoragePath != null) {
            saveBitmap(bitmap);
        }

        return new ResIdAndBitmap(mResId, bitmap);
    }

    /**
     * Overwrites any file at the path; PNG is lossless, so the quality value has no effect.
     */
    private void saveBitmap(Bitmap bitmap) {
        FileOutputStream outputStream = null;
        File bitmapFile = new File(mBitmapStoragePath);
        try {
            outputStream = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, BITMAP_COMPRESS_QUALITY, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException exception) {
            HwLog.warn(TAG, "saveBitmap FileNotFoundException");
        } catch (IOException exception) {
            HwLog.warn(TAG, "saveBitmap IOException");
        } finally {
            // Closing here releases the stream even when compress or flush threw.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                HwLog.warn(TAG, "close inputStream IOException");
            }
        }
    }
}
