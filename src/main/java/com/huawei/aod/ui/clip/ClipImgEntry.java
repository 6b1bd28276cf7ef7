package com.huawei.aod.ui.clip;

import android.graphics.Bitmap;

/**
 * The bean entity for The image in Horizontal ListView
 *
 */
public class ClipImgEntry {
    /**
     * Bitmap shown in one list cell; the adapter binds it unchanged to the cell's ImageView.
     */
    private Bitmap mScaledBitmap;

    public Bitmap getScaledBitmap() {
        return mScaledBitmap;
    }

    public void setScaledBitmap(Bitmap scaledBitmap) {
        mScaledBitmap = scaledBitmap;
    }
}
