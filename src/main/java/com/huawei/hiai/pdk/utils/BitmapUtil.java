package com.huawei.hiai.pdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.util.Optional;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * 原点坐标X
     */
    private static final int ORIGIN_COORDINATES_X = 0;

    /**
     * 原点坐标Y
     */
    private static final int ORIGIN_COORDINATES_Y = 0;

    private BitmapUtil() {
    }

    /**
     * 缩放Bitmap
     *
     * @param bitmap       需要缩放的Bitmap bitmap
     * @param targetWidth  期望的Bitmap的宽度 int
     * @param targetHeight 期望的Bitmap的高度 int
     * @return 缩放后的Bitmap
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Filter false selects nearest-neighbour sampling. The source bitmap is not recycled.
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        return resizeBitmap;
    }

    /**
     * 缩放Bitmap并设置Bitmap的存储格式为指定的config
     *
     * @param bitmap       需要缩放的Bitmap Bitmap bitmap
     * @param targetWidth  期望的Bitmap的宽度 int
     * @param targetHeight 期望的Bitmap的长度 int
     * @param config       Bitmap的存储格式
     * @return 缩放后的Bitmap
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight, Bitmap.Config config) {
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        if (resizeBitmap == bitmap) {
            resizeBitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        // The config is applied to the scaled copy, not to the input.
        resizeBitmap.setConfig(config);

        return resizeBitmap;
    }

    /**
     * Bitmap转换为byte数组
     *
     * @param bitmap  待转换的Bitmap Bitmap bitmap
     * @param quality Bitmap压缩质量 int
     * @return Bitmap对应byte数组 byte[]
     */
    public static byte[] convertBitmapToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!BitmapUtil.isBitmapValid(bitmap)) {
            HiAILog.e(TAG,"convertBitmapToByte, bitmap is null or recycled");
            return new byte[0];
        }

        // Always JPEG, so any alpha channel is dropped; quality runs from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 裁剪bitmap
     *
     * @param bitmap 需要裁剪的Bitmap对象 Bitmap bitmap
     * @param startX 开始裁剪的x坐标 int
     * @param startY 开始裁剪的y坐标 int
     * @param width  裁剪后的宽度 int
     * @param height 裁剪后的高度 int
     * @return 裁剪后的Bitmap Bitmap bitmap
     */
    public static Optional<Bitmap> cropBitmap(Bitmap bitmap, int startX, int startY, int width, int height) {
        if (!BitmapUtil.isBitmapValid(bitmap)) {
            HiAILog.e(TAG,"cropBitmap, bitmap is null or recycled");
            return Optional.empty();
        }

        // The start point must lie inside the bitmap. Width and height are then clipped to its
        // edges. E.g. on a 100-pixel-wide bitmap, startX 80 with width 50 gives width 20.
        if (startX < 0 || startX >= bitmap.getWidth()) {
            HiAILog.e(TAG, "The startX and startY are incorrect");
            return Optional.empty();
        }

        if (startY < 0 || startY >= bitmap.getHeight()) {
            HiAILog.e(TAG, "The startY and startY are incorrect");
            return Optional.empty();
        }

        int widthTmp = width;
        int heightTmp = height;

        if ((startX + widthTmp) > bitmap.getWidth()) {
            widthTmp = bitmap.getWidth() - startX;
        }
        if ((startY + heightTmp) > bitmap.getHeight()) {
            heightTmp = bitmap.getHeight() - startY;
        }

        return Optional.ofNullable(Bitmap.createBitmap(bitmap, startX, startY, widthTmp, heightTmp));
    }

    /**
     * 旋转bitmap
     *
     * @param bitmap 需要旋转的Bitmap对象 Bitmap bitmap
     * @param angle  Bitmap旋转的角度 int
     * @return 旋转后的Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        // Angle 0 returns the input itself, still usable. For other angles the input is recycled
        // unless it is itself returned, so callers must keep only the returned bitmap.
        if (angle == 0) {
            return bitmap;
        }

        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(angle);

        // The result is sized to the rotated bounds, e.g. 90 degrees turns 640x480 into 480x640.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, ORIGIN_COORDINATES_X, ORIGIN_COORDINATES_Y,
                bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        // Recycled only after the rotated copy exists, since createBitmap reads from it.
        if (rotatedBitmap != bitmap) {
            recycleBitmap(bitmap);
        }
        return rotatedBitmap;
    }

    /**
     * 释放Bitmap
     *
     * @param bitmap 需要释放的Bitmap bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            HiAILog.e(TAG, "recycledBitmap, bitmap is null or recycled");
            return;
        }

        bitmap.recycle();
    }

    public static boolean isBitmapValid(Bitmap bitmap){
        if(bitmap == null || bitmap.isRecycled()){
            HiAILog.e(TAG, "isBitmapValid, bitmap is null or recycled");
            return false;
        }
        return true;
    }
}
