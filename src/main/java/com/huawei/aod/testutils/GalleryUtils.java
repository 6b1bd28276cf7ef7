package com.huawei.aod.testutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.huawei.aod.utils.HwLog;

import java.util.Locale;

public class GalleryUtils {
    private static final int BIG_SAMPLE_SIZE_THRESHOLD = 8;
    private static final int ORIGINAL_SAMPLE_SIZE = 1;
    private static final String HEIF_MIME_TYPE = "image/heif";
    private static final String HEIC_MIME_TYPE = "image/heic";
    private static final String MIME_TYPE_START_IMAGE = "image/";
    private static final String MIME_TYPE_IMAGE_GIF = "image/gif";
    private static final String MIME_TYPE_END_BMP = "bmp";
    private static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
    private static final String MIME_TYPE_IMAGE_PNG = "image/png";
    private static final String MIME_TYPE_IMAGE_BMP = "image/bmp";
    private static final String MIME_TYPE_IMAGE_X_MS_BMP = "image/x-ms-bmp";
    private static final String MIME_TYPE_IMAGE_WBMP = "image/wbmp";
    private static final String MIME_TYPE_IMAGE_VND_WAP_WBMP = "image/vnd.wap.wbmp";
    private static final float HALF_OFF_F = 2.0f;
    private static final int MAX_LOG_LIMIT = 31;
    private static final String TAG = "GalleryUtils";

    private GalleryUtils() {
    }

    /**
     * Rotate the input bitmap according to the rotation degrees.
     *
     * @param bitmap The bitmap to be rotated
     * @param rotation The rotation degrees for the input bitmap
     * @param needRecycle True if source input bitmap need to be recycled.
     * @return A rotated bitmap, or the input 'bitmap' if rotation is 0 or bitmap is null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation, boolean needRecycle) {
        // Returns the same instance for rotation 0 or a null bitmap, and needRecycle is ignored
        // then, so callers must not recycle the result separately from the source.
        if (rotation == 0 || bitmap == null) {
            return bitmap;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final Matrix m = new Matrix();
        m.postRotate(rotation);
        // With a rotation matrix the new bitmap takes the rotated bounds, e.g. 400x300 turned by
        // 90 becomes 300x400; filtering smooths angles that are not multiples of 90.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        // The source is only recycled after its pixels have been copied into rotatedBitmap.
        if (needRecycle) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Scale the input bitmap to cover the target size and crop the center of the bitmap.
     *
     * @param bitmap The bitmap to be resized.
     * @param targetWidth The width of the target bitmap.
     * @param targetHeight The height of the target bitmap.
     * @param needRecycle True if needed recycle the input bitmap object.
     * @return A resized bitmap.
     */
    public static Bitmap resizeAndCropCenter(
        Bitmap bitmap, final int targetWidth, final int targetHeight, boolean needRecycle) {
        if (bitmap == null) {
            HwLog.error(TAG, "error the bitmap is null");
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An exact size match returns the input itself, and it is not recycled even if needRecycle
        // is true.
        if (width == targetWidth && height == targetHeight) {
            return bitmap;
        }
        // The larger ratio makes the scaled image cover both target sides. Example: 400x200 into
        // 100x100 gives scale max(0.25, 0.5) = 0.5, so 200x100.
        float scale =
            Math.max((float) targetWidth / width, (float) targetHeight / height);
        Bitmap.Config config = getConfig(bitmap);
        // Keeps the source config and color space so drawing does not convert pixel format.
        Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, config, true,
            getColorSpace(bitmap));
        int width2 = Math.round(scale * bitmap.getWidth());
        int height2 = Math.round(scale * bitmap.getHeight());
        Canvas canvas = new Canvas(target);
        // Translating before scaling keeps the offsets in target pixels. In the example above,
        // (100 - 200) / 2 = -50, so 50 pixels are cropped from each side horizontally.
        canvas.translate((targetWidth - width2) / HALF_OFF_F, (targetHeight - height2) / HALF_OFF_F);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (needRecycle) {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * Bitmap.getConfig can return null; ARGB_8888 is used then so createBitmap always gets a valid
     * config.
     */
    private static Bitmap.Config getConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    /**
     * Get the color space for the pixels.
     * If the input bitmap has no color space, return the sRGB color space.
     *
     * @param bitmap A Bitmap object
     * @return A ColorSpace used for decoding.
     */
    public static ColorSpace getColorSpace(Bitmap bitmap) {
        if (bitmap == null) {
            HwLog.error(TAG, "error bitmap is null");
            return null;
        }
        ColorSpace sourceColorSpace = bitmap.getColorSpace();
        if (sourceColorSpace == null) {
            sourceColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
        }
        return sourceColorSpace;
    }

    /**
     * Resize the bitmap down if any side is longer than maxSideLength.
     *
     * @param maxSideLength The longest side size of the expected bitmap.
     * @param needRecycle Whether recycle the source bitmap object.
     * @return A resized bitmap, or the source bitmap if no resizing is needed.
     */
    public static Bitmap resizeDownBySideLength(
        Bitmap bitmap, int maxSideLength, boolean needRecycle) {
        if (bitmap == null) {
            HwLog.error(TAG, "error the Bitmap is null");
            return null;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // The smaller ratio limits the longer side. Example: 4000x3000 with maxSideLength 1000
        // gives min(0.25, 0.33) = 0.25, so 1000x750. A scale of 1 or more returns the source
        // unchanged, so this never enlarges.
        float scale = Math.min(
            (float) maxSideLength / srcWidth, (float) maxSideLength / srcHeight);
        if (scale >= 1.0f) {
            return bitmap;
        }
        return resizeBitmapByScale(bitmap, scale, needRecycle);
    }

    /**
     * Rescale the input bitmap according to the desired scale.
     *
     * @param bitmap The bitmap to be resized.
     * @param scale The rescale desired scale.
     * @param needRecycle True if needed recycle the source bitmap.
     * @return A scaled bitmap.
     */
    public static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean needRecycle) {
        if (bitmap == null) {
            HwLog.error(TAG, "error Bitmap is null");
            return null;
        }
        // If rounding leaves both sides unchanged, the source is returned and not recycled. A
        // scale that rounds a side to 0 makes createBitmap throw IllegalArgumentException.
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap.Config config = getConfig(bitmap);
        Bitmap target = Bitmap.createBitmap(width, height, config, true,
            getColorSpace(bitmap));
        Canvas canvas = new Canvas(target);
        // Scaling the canvas lets the source be drawn at its own size at the origin.
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (needRecycle) {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * Compute an appropriate sampling size for the input scale,
     * a power of 2 up to 8, otherwise a multiple of 8.
     *
     * @param scale The decoded scale for the original bitmap
     * @return A sampling size for bitmap decoding.
     */
    public static int computeSampleSizeLarger(float scale) {
        // Floor keeps the sample size from shrinking the image below the requested scale. Example:
        // scale 0.3 gives 3, then 2; scale 0.05 gives 20, then 16.
        int initialSize = (int) Math.floor(1.0 / scale);
        if (initialSize <= 1) {
            return ORIGINAL_SAMPLE_SIZE;
        }
        return initialSize <= BIG_SAMPLE_SIZE_THRESHOLD
            ? com.huawei.aod.utils.MathUtils.prevPowerOf2(initialSize)
            : initialSize / BIG_SAMPLE_SIZE_THRESHOLD * BIG_SAMPLE_SIZE_THRESHOLD;
    }

    /**
     * Calculate a small sampling size for the target bitmap with up bound target size.
     *
     * @param w The original width of the decoded bitmap.
     * @param h The original height of the decoded bitmap.
     * @param targetSize The target size of the target bitmap.
     * @return A sampling size for bitmap decoding.
     */
    public static int computeSampleSizeShorter(int w, int h, int targetSize) {
        // Integer division, so targetSize 0 throws ArithmeticException. Example: 4000x3000 with
        // targetSize 500 gives min(8, 6) = 6, then 4, keeping the shorter side at least
        // targetSize.
        int initialSize = Math.min(w / targetSize, h / targetSize);
        if (initialSize <= 1) {
            return ORIGINAL_SAMPLE_SIZE;
        }
        return initialSize <= BIG_SAMPLE_SIZE_THRESHOLD
            ? com.huawei.aod.utils.MathUtils.prevPowerOf2(initialSize)
            : initialSize / BIG_SAMPLE_SIZE_THRESHOLD * BIG_SAMPLE_SIZE_THRESHOLD;
    }

    /**
     * Compute an appropriate sampling size for the input scale,
     * a power of 2 up to 8, otherwise rounded up to a multiple of 8.
     *
     * @param scale The decoded scale of the image.
     * @return The sampling size to be set for the image bitmap decoding.
     */
    public static int computeSampleSize(float scale) {
        // Ceil rounds toward more downsampling, and max(1, ...) covers scales above 1. Example:
        // scale 0.07 gives ceil(14.3) = 15, then (15 + 7) / 8 * 8 = 16.
        int initialSize = Math.max(1, (int) Math.ceil(1.0 / scale));
        return initialSize <= BIG_SAMPLE_SIZE_THRESHOLD
            ? nextPowerOf2(initialSize)
            : (initialSize + BIG_SAMPLE_SIZE_THRESHOLD - 1)
            / BIG_SAMPLE_SIZE_THRESHOLD
            * BIG_SAMPLE_SIZE_THRESHOLD;
    }

    // Rounds val up to the nearest power of 2
    private static int nextPowerOf2(int val) {
        // Values above 1 << 30 are rejected because the next power of two would overflow int.
        if (val <= 0 || val > 1 << 30) {
            throw new IllegalArgumentException("val is invalid: " + val);
        }
        // Subtracting 1 first lets exact powers of two map to themselves. Example: 5 gives n = 4,
        // smeared to 7, returns 8; 8 gives 7, returns 8.
        int n = val - 1;
        n |= n >> 16;
        n |= n >> 8;
        n |= n >> 4;
        n |= n >> 2;
        n |= n >> 1;
        return n + 1;
    }

    private static boolean isHeifImage(String mimeType) {
        if (mimeType == null) {
            return false;
        }

        return HEIF_MIME_TYPE.equalsIgnoreCase(mimeType)
            || HEIC_MIME_TYPE.equalsIgnoreCase(mimeType);
    }

    /**
     * Get whether this type mime is supported by region decoder.
     *
     * @param mimeType Image mime type.
     * @return True if type mime is supported by region decoder, false otherwise.
     */
    public static boolean isSupportedByRegionDecoder(String mimeType) {
        if (mimeType == null) {
            HwLog.warn(
                TAG, "return false from isSupportedByRegionDecoder as mimeType is null");
            return false;
        }
        // English locale keeps the lowercasing independent of the device locale.
        mimeType = mimeType.toLowerCase(Locale.ENGLISH);
        boolean isImage = mimeType.startsWith(MIME_TYPE_START_IMAGE)
            && !isHeifImage(mimeType);
        // endsWith("bmp") also matches image/x-ms-bmp, image/wbmp and image/vnd.wap.wbmp, so every
        // one of those returns false here.
        boolean isAnimated = mimeType.equals(MIME_TYPE_IMAGE_GIF)
            || mimeType.endsWith(MIME_TYPE_END_BMP);
        return isImage && !isAnimated;
    }

    /**
     * Get whether this type mime is supported rotation.
     *
     * @param mimeType Image mime type.
     * @return True if this type mime is supported rotation, false otherwise.
     */
    public static boolean isRotationSupported(String mimeType) {
        if (mimeType == null) {
            HwLog.warn(TAG, "return false from isRotationSupported as mimeType is null");
            return false;
        }
        mimeType = mimeType.toLowerCase(Locale.ENGLISH);
        // The flag names group types loosely: isJpeg also covers image/bmp, and isPng also covers
        // image/x-ms-bmp.
        boolean isJpeg = mimeType.equals(MIME_TYPE_IMAGE_JPEG)
            || mimeType.equals(MIME_TYPE_IMAGE_BMP);
        if (isJpeg) {
            return true;
        }
        boolean isPng = mimeType.equals(MIME_TYPE_IMAGE_PNG)
            || mimeType.equals(MIME_TYPE_IMAGE_X_MS_BMP);
        if (isPng) {
            return true;
        }
        boolean isWbmp = mimeType.equals(MIME_TYPE_IMAGE_WBMP)
            || mimeType.equals(MIME_TYPE_IMAGE_VND_WAP_WBMP);
        return isWbmp || isHeifImage(mimeType);
    }
}
