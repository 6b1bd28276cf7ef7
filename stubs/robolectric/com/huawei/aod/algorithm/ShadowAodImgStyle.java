/*
 * Stand-in for the app's native aod_algo library, which AodImgStyle loads and which does not load
 * on the JVM: its anti burn-in darkening in Java. Registered in robolectric.properties; the static
 * block that loads the library is skipped.
 */
package com.huawei.aod.algorithm;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AodImgStyle.class)
public class ShadowAodImgStyle {
    private static final double MAX_CHANNEL = 255.0;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Maps each pixel's grey level from 0..255 into grayScaleMin..grayScaleMax and keeps the given
     * share of its colour around that grey; alpha is kept. Returns 0 (no error).
     */
    @Implementation
    protected static int antiBurnIn(Bitmap srcBitmap, Bitmap darkenedBitmap, int grayScaleMax, int grayScaleMin,
        double saturation) {
        int width = Math.min(srcBitmap.getWidth(), darkenedBitmap.getWidth());
        int height = Math.min(srcBitmap.getHeight(), darkenedBitmap.getHeight());
        int[] pixels = new int[width * height];
        srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            double grey = 0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel);
            double newGrey = grayScaleMin + grey * (grayScaleMax - grayScaleMin) / MAX_CHANNEL;
            double scale = grey > 0 ? newGrey / grey : 0;
            pixels[i] = Color.argb(Color.alpha(pixel), channel(Color.red(pixel), scale, newGrey, saturation),
                channel(Color.green(pixel), scale, newGrey, saturation),
                channel(Color.blue(pixel), scale, newGrey, saturation));
        }
        darkenedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return 0;
    }

    private static int channel(int value, double scale, double grey, double saturation) {
        double out = grey + (value * scale - grey) * saturation;
        return (int) Math.max(0, Math.min(MAX_CHANNEL, Math.round(out)));
    }
}
