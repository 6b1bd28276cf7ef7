// Stand-in for the vendor image-blur kit: a three-pass box blur, close to a Gaussian blur, on the bitmap pixels.
package com.huawei.iimagekit.blur;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurAlgorithm {
    private static final int PASSES = 3;

    /**
     * The default radius is this share of the shorter side of the picture.
     */
    private static final int DEFAULT_RADIUS_DIVISOR = 40;

    /**
     * Blurs src into dst.
     *
     * @param context context
     * @param src picture to blur, read only
     * @param dst mutable bitmap of the same size that receives the result
     * @param radius blur radius in pixels; 0 or less picks one from the picture size
     * @return 0 on success, -1 for missing or unusable bitmaps
     */
    public int styleBlur(Context context, Bitmap src, Bitmap dst, int radius) {
        if (src == null || dst == null || !dst.isMutable() || src.getWidth() != dst.getWidth()
                || src.getHeight() != dst.getHeight()) {
            return -1;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int r = radius > 0 ? radius : Math.max(1, Math.min(width, height) / DEFAULT_RADIUS_DIVISOR);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, width, height, r);
            boxBlur(buffer, pixels, height, width, r);
        }
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
        return 0;
    }

    /**
     * Running-sum average over 2r+1 pixels along each row (edges repeat). Rows of in are written
     * as columns of out, so two calls blur both directions and restore the layout.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            long a = 0;
            long red = 0;
            long green = 0;
            long blue = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[row + Math.max(0, Math.min(width - 1, i))];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                int color = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (green / window) << 8 | (int) (blue / window);
                out[x * height + y] = color;
                int add = in[row + Math.min(width - 1, x + r + 1)];
                int remove = in[row + Math.max(0, x - r)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
