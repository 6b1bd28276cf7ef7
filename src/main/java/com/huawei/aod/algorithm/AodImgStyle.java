/*
 * Darkens always-on-display images with the native antiBurnIn routine. The one-argument
 * imageDarkening returns null for a null bitmap, hands the source back untouched unless the
 * grayscale policy asks for darkening, and otherwise runs the four-argument overload with the
 * class defaults and logs the elapsed milliseconds. Callers may get back the very bitmap they
 * passed in.
 */
package com.huawei.aod.algorithm;

import android.graphics.Bitmap;

import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.HwLog;

public class AodImgStyle {
    /**
     * Defaults for the one-argument overload, passed to the native call as the gray-scale bounds
     * and saturation.
     */
    private static final int DEFAULT_GRAY_SCALE_MAX = 135;

    private static final int DEFAULT_GRAY_SCALE_MIN = 0;

    private static final double DEFAULT_SATURATION = 0.8;

    private static final int NO_ERROR = 0;

    private static final String TAG = "AodImgStyle";

    static {
        // Runs at class initialization, so the first use fails if the library cannot be loaded.
        System.loadLibrary("aod_algo");
    }

    public static Bitmap imageDarkening(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            HwLog.error(TAG, "image darkening failed, srcBitmap is null");
            return null;
        }
        // Only the anti burn-in grayscale policy (1) darkens the image
        if (AodConfig.getAodImageGrayscalePolicy()
                != 1) {
            return srcBitmap;
        }
        long start = System.currentTimeMillis();
        Bitmap darkenedBitmap = imageDarkening(srcBitmap, DEFAULT_GRAY_SCALE_MAX,
                DEFAULT_GRAY_SCALE_MIN, DEFAULT_SATURATION);
        HwLog.info(TAG, "imageDarkening TOOK TIME: "
                + (System.currentTimeMillis() - start));
        return darkenedBitmap;
    }

    public static Bitmap imageDarkening(Bitmap srcBitmap, int grayScaleMax,
                                        int grayScaleMin, double saturation) {
        // Blank target of the same size and config, which the native routine fills.
        Bitmap darkenedBitmap = Bitmap.createBitmap(
                srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        int result = antiBurnIn(srcBitmap, darkenedBitmap,
                grayScaleMax, grayScaleMin, saturation);
        // Any nonzero status falls back to the source, and the new bitmap is not used.
        if (result != NO_ERROR) {
            HwLog.error(TAG, "image darkening failed, return to the original image");
            return srcBitmap;
        }
        return darkenedBitmap;
    }

    public static native int antiBurnIn(Bitmap srcBitmap, Bitmap darkenedBitmap,
                                        int grayScaleMax, int grayScaleMin, double saturation);
}
