package com.huawei.aod.features;

import android.graphics.Bitmap;

/**
 * the fp drawer
 *
 */
public interface FeaturePainter {

    /**
     * draw fp animation to bitmap and fill it into the array
     *
     * @param dest      fill the drawn result
     * @param offset    the fill start pos
     * @return true if success
     */
    boolean draw(byte[] dest, int offset);

    /**
     * return bitmap bytes
     *
     * @return bitmap bytes
     */
    int getFpByteCount();

    /**
     * get fp icon from resource file
     *
     * @param index index of the fp image
     * @return fp icon
     */
    Bitmap getFpIconByIndex(int index);
}
