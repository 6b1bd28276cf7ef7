/*
 * Pair of a resource id and the bitmap rendered from it, which may be null; only this package can
 * create one.
 */
package com.huawei.aod.algorithm;

import android.graphics.Bitmap;

public class ResIdAndBitmap {
    private Bitmap mBitmap;

    private int mResId;

    ResIdAndBitmap(int resId, Bitmap bitmap) {
        this.mResId = resId;
        this.mBitmap = bitmap;
    }

    public int getResId() {
        return mResId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
