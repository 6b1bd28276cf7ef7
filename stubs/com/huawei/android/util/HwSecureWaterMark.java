// Stand-in for the vendor framework's HwSecureWaterMark: the enterprise secure watermark, not configured on this host.
package com.huawei.android.util;

import android.graphics.Bitmap;

/**
 * Secure watermark on images shown on screen.
 */
public class HwSecureWaterMark {
    /**
     * Whether a device policy asks for a watermark; no such policy exists on this host.
     */
    public static boolean isWatermarkEnable() {
        return false;
    }

    /**
     * The bitmap with the watermark of the policy; without a policy it is the bitmap itself.
     */
    public static Bitmap addWatermark(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null");
        }
        return bitmap;
    }
}
