/*
 * Stand-in for the app's native ComputingHelper library, which Utils loads and which does not load
 * on the JVM: the n-prefixed pixel helpers of Utils in Java. Registered in robolectric.properties;
 * Robolectric then makes Utils' System.loadLibrary a no-op.
 */
package com.huawei.aod.algorithm;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class ShadowUtils {
    private static final int OPAQUE_X = 2;

    /**
     * Number of pixels whose alpha is not zero.
     */
    @Implementation
    protected static int nComputeOpaqueNum(Bitmap bitmap) {
        int num = 0;
        for (int pixel : pixels(bitmap)) {
            if ((pixel >>> 24) != 0) {
                num++;
            }
        }
        return num;
    }

    /**
     * Left, top, right, bottom (right and bottom exclusive) of the non-transparent pixels; type 2
     * bounds the columns only and keeps the full height. A transparent bitmap gives 0, 0, 0, 0.
     */
    @Implementation
    protected static int[] nComputeOpaqueEdges(Bitmap bitmap, int type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return new int[] {0, 0, 0, 0};
        }
        if (type == OPAQUE_X) {
            return new int[] {left, 0, right + 1, height};
        }
        return new int[] {left, top, right + 1, bottom + 1};
    }

    /**
     * How far the second glyph may move left over the first one (both drawn side by side at the
     * same top) until the two shapes touch in some row. Rows where only one glyph has ink do not
     * limit it; without a shared row the glyphs are set box to box.
     */
    @Implementation
    protected static int nComputeRelatedLeft(Bitmap textBitmap, Bitmap iconBitmap, int startPaddingInHorizontal,
        int endPaddingInHorizontal) {
        int lastWidth = textBitmap.getWidth();
        int curWidth = iconBitmap.getWidth();
        int rows = Math.min(textBitmap.getHeight(), iconBitmap.getHeight());
        int[] last = pixels(textBitmap);
        int[] cur = pixels(iconBitmap);
        int overlap = Integer.MAX_VALUE;
        int lastRightMost = -1;
        int curLeftMost = curWidth;
        for (int y = 0; y < rows; y++) {
            int lastRight = -1;
            for (int x = lastWidth - 1; x >= 0; x--) {
                if ((last[y * lastWidth + x] >>> 24) != 0) {
                    lastRight = x;
                    break;
                }
            }
            int curLeft = -1;
            for (int x = 0; x < curWidth; x++) {
                if ((cur[y * curWidth + x] >>> 24) != 0) {
                    curLeft = x;
                    break;
                }
            }
            lastRightMost = Math.max(lastRightMost, lastRight);
            if (curLeft >= 0) {
                curLeftMost = Math.min(curLeftMost, curLeft);
            }
            if (lastRight >= 0 && curLeft >= 0) {
                overlap = Math.min(overlap, lastWidth - 1 - lastRight + curLeft);
            }
        }
        if (overlap == Integer.MAX_VALUE) {
            overlap = lastWidth - 1 - lastRightMost + curLeftMost;
        }
        return overlap;
    }

    /**
     * Bends a text line along a circle of the given radius centred over the bitmap: position 0
     * (top) squeezes each column down by the circle's drop at that column, position 1 (bottom)
     * squeezes it up, so the line follows the upper or lower arc.
     */
    @Implementation
    protected static void nCircleBitmap(Bitmap srcBitmap, Bitmap dstBitmap, int width, int height) {
        int radius = width;
        int position = height;
        int w = Math.min(srcBitmap.getWidth(), dstBitmap.getWidth());
        int h = Math.min(srcBitmap.getHeight(), dstBitmap.getHeight());
        int[] src = pixels(srcBitmap);
        int srcWidth = srcBitmap.getWidth();
        int[] out = new int[dstBitmap.getWidth() * dstBitmap.getHeight()];
        float center = w / 2.0f;
        for (int x = 0; x < w; x++) {
            float dx = Math.abs(x + 0.5f - center);
            float drop = dx >= radius ? h : (float) (radius - Math.sqrt((double) radius * radius - dx * dx));
            float span = h - drop;
            if (span <= 0) {
                continue;
            }
            float start = position == 0 ? drop : 0;
            for (int y = (int) Math.ceil(start); y < start + span && y < h; y++) {
                int srcY = (int) ((y - start) * h / span);
                if (srcY < h) {
                    out[y * dstBitmap.getWidth() + x] = src[srcY * srcWidth + x];
                }
            }
        }
        dstBitmap.setPixels(out, 0, dstBitmap.getWidth(), 0, 0, dstBitmap.getWidth(), dstBitmap.getHeight());
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
