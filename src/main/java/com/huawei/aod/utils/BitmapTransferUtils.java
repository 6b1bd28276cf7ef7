/*
 * Bitmap helpers for conversion to and from PNG bytes and files, and for grey, black-and-white,
 * rotated, cropped and rounded copies. Every method is static, takes a source bitmap and leaves it
 * unmodified, returning a newly created bitmap or byte array. The morphology pair erode and dilate
 * is meant to run on the output of toBinary, since both test pixels for exact equality with opaque
 * black.
 */
package com.huawei.aod.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTransferUtils {
    /**
     * Red, green and blue weights for toBinary's grey value; they are divided by GRAY_DIVISOR_NUM
     * and sum to exactly 1000.
     */
    public static final int INT_NUM_299 = 299;

    public static final int INT_NUM_587 = 587;

    public static final int INT_NUM_114 = 114;

    public static final int GRAY_DIVISOR_NUM = 1000;

    /**
     * PNG is lossless, so the quality argument of 100 has no effect here; an empty array signals
     * an IOException.
     */
    public static byte[] bitmapToByteArray(Bitmap bmp) {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Returns null when the bytes are not a decodable image.
     */
    public static Bitmap byteArrayToBitmap(byte[] buffer) {
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    /**
     * Overwrites any existing file at filePath; false is returned only when opening or writing the
     * stream throws.
     */
    public static boolean saveBitmap(Bitmap bmp, String filePath) {
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap loadBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Zero saturation replaces each colour with its weighted luminance; unlike toGrayscale the
     * result is RGB_565, so any transparency is lost.
     */
    public static Bitmap toGray(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap resultBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBmp);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return resultBmp;
    }

    public static Bitmap toBinary(Bitmap bmp, int threshold) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int len = w * h;
        int[] pixels = new int[len];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < len; i++) {
            // Each weighted channel is truncated separately, so pure white gives 76 + 149 + 29 =
            // 254, not 255. For (200, 100, 50): 59 + 58 + 5 = 122, which turns black with
            // threshold 127 and white with threshold 100.
            int gray = Color.red(pixels[i]) * INT_NUM_299 / GRAY_DIVISOR_NUM + Color.green(pixels[i]) * INT_NUM_587
                    / GRAY_DIVISOR_NUM + Color.blue(pixels[i]) * INT_NUM_114 / GRAY_DIVISOR_NUM;
            // Only values strictly above threshold become white; a value equal to the threshold
            // becomes black.
            if (gray > threshold) {
                pixels[i] = 0xFFFFFFFF;
            } else {
                pixels[i] = 0xFF000000;
            }
        }
        Bitmap resultBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
        resultBmp.setPixels(pixels, 0, w, 0, 0, w, h);
        return resultBmp;
    }

    public static Bitmap erode(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int len = w * h;
        int[] pixels = new int[len];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] resultPixels = new int[len];
        // Loops skip the outer one-pixel ring because the 3x3 window would leave the array; those
        // cells stay 0, which shows as black in the opaque RGB_565 result.
        for (int i = 1; i < h - 1; i++) {
            for (int j = 1; j < w - 1; j++) {
                int index = i * w + j;
                int p1 = pixels[index - w - 1];
                int p2 = pixels[index - w];
                int p3 = pixels[index - w + 1];
                int p4 = pixels[index - 1];
                int p5 = pixels[index];
                int p6 = pixels[index + 1];
                int p7 = pixels[index + w - 1];
                int p8 = pixels[index + w];
                int p9 = pixels[index + w + 1];
                // A pixel stays white only if all nine window pixels differ from opaque black, so
                // black areas grow by one pixel and isolated white specks vanish.
                if (p1 != 0xFF000000 && p2 != 0xFF000000 && p3 != 0xFF000000 && p4 != 0xFF000000 && p5 != 0xFF000000
                        && p6 != 0xFF000000 && p7 != 0xFF000000 && p8 != 0xFF000000 && p9 != 0xFF000000) {
                    resultPixels[index] = 0xFFFFFFFF;
                } else {
                    resultPixels[index] = 0xFF000000;
                }
            }
        }

        Bitmap resultBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        resultBmp.setPixels(resultPixels, 0, w, 0, 0, w, h);
        return resultBmp;
    }

    public static Bitmap dilate(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int len = w * h;
        int[] pixels = new int[len];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] resultPixels = new int[len];
        // Neighbours are read from pixels but written to resultPixels, so one call grows the black
        // regions by exactly one pixel instead of spreading across the whole row.
        for (int i = 1; i < h - 1; i++) {
            for (int j = 1; j < w - 1; j++) {
                int index = i * w + j;
                int p1 = pixels[index - w - 1];
                int p2 = pixels[index - w];
                int p3 = pixels[index - w + 1];
                int p4 = pixels[index - 1];
                int p5 = pixels[index];
                int p6 = pixels[index + 1];
                int p7 = pixels[index + w - 1];
                int p8 = pixels[index + w];
                int p9 = pixels[index + w + 1];
                // Any black pixel in the window marks this cell as adjacent to black; the else
                // branch then blackens the full 3x3 block in the result.
                if (p1 != 0xFF000000 && p2 != 0xFF000000 && p3 != 0xFF000000 && p4 != 0xFF000000 && p5 != 0xFF000000
                        && p6 != 0xFF000000 && p7 != 0xFF000000 && p8 != 0xFF000000 && p9 != 0xFF000000) {
                    if (resultPixels[index] != 0xFF000000) {
                        resultPixels[index] = 0xFFFFFFFF;
                    }
                } else {
                    // This writes black into resultPixels, not pixels; white is never written back
                    // over a cell already painted black.
                    calcDilateMatrix(resultPixels, index, w);
                }
            }
        }
        Bitmap resultBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        resultBmp.setPixels(resultPixels, 0, w, 0, 0, w, h);
        return resultBmp;
    }

    // Paints the 3x3 neighbourhood around index black.
    private static void calcDilateMatrix(int[] pixels, int index, int w) {
        // The caller must keep index off the image border; otherwise these offsets fall outside
        // the array or wrap onto the neighbouring row.
        pixels[index - w - 1] = 0xFF000000;
        pixels[index - w] = 0xFF000000;
        pixels[index - w + 1] = 0xFF000000;
        pixels[index - 1] = 0xFF000000;
        pixels[index] = 0xFF000000;
        pixels[index + 1] = 0xFF000000;
        pixels[index + w - 1] = 0xFF000000;
        pixels[index + w] = 0xFF000000;
        pixels[index + w + 1] = 0xFF000000;
    }

    public static Bitmap rotate(Bitmap bmp, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filtering on and an angle that is not a multiple of 90 degrees, the result is the
        // enlarged bounding box of the rotated image.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    public static Bitmap crop(Bitmap bmp, int x, int y, int width, int height) {
        // Throws IllegalArgumentException if the rectangle does not fit inside bmp.
        return Bitmap.createBitmap(bmp, x, y, width, height);
    }

    public static Bitmap toRoundBitmap(Bitmap bmp) {
        // The circle's diameter is the shorter side; passing a null source rectangle below scales
        // the whole image into the square, so a 200x100 bitmap is squeezed to 100x100, not
        // cropped.
        int len = Math.min(bmp.getWidth(), bmp.getHeight());
        Bitmap resultBitmap = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, len, len);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The opaque oval must be drawn before the SRC_IN mode is set: SRC_IN keeps bitmap pixels
        // only where the canvas already has alpha.
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, null, rect, paint);
        return resultBitmap;
    }

    public static Bitmap toRoundCornerBitmap(Bitmap bmp, float roundPx) {
        Bitmap resultBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Same mask technique as toRoundBitmap, but source and destination rectangles are equal,
        // so no scaling happens.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);
        return resultBitmap;
    }

    public static Bitmap toGrayscale(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        // Same saturation filter as toGray, but ARGB_8888 keeps the source alpha.
        Bitmap resultBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBmp);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return resultBmp;
    }

    /**
     * Quality is ignored for PNG; for lossy formats it ranges from 0 to 100. An IOException yields
     * an empty array.
     */
    public static byte[] compress(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            bmp.compress(format, quality, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
