/*
 * Renders the untinted fingerprint frames from FpConfig.FP_IMAGES at their intrinsic size, either
 * as a vertical strip of FP_IMAGE_COUNT frames copied into a caller's byte array or as a single
 * icon bitmap. Both draw and getFpIconByIndex go through drawFpBitmap. It measures the first
 * image, asks buildBitmapForDraw for a bitmap in the format SensorHubAodControl reports, and calls
 * drawFpImage once per frame. drawFpImage reads the measured size from fields, so it depends on
 * drawFpBitmap having set them first.
 */
package com.huawei.aod.features.fingerprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.FeaturePainter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SensorHubAodControl;

/**
 * fingerprint painter
 *
 */
public class FingerprintPainter implements FeaturePainter {
    private static final String TAG = "com.huawei.aod.features.fingerprint.FingerprintPainter";
    private static final int FP_DRAWABLE_SCALE = 2;

    private Context mContext;
    private int mDrawableWidth;
    private int mDrawableHeight;

    public FingerprintPainter(Context context) {
        mContext = context;
    }

    @Override
    public boolean draw(byte[] dest, int offset) {
        if (mContext == null || dest == null || offset < 0) {
            HwLog.error(TAG, "Invalid context, dest or offset");
            return false;
        }

        Bitmap b = drawFpBitmap(true, 0);
        boolean update = BitmapUtils.fillBitmapToArray(b, dest, offset, Bitmap.Config.RGB_565);
        // The strip is released right after its pixels are copied.
        b.recycle();
        return update;
    }

    @Override
    public int getFpByteCount() {
        Bitmap.Config bitmapConfig = SensorHubAodControl.getBitmapConfig(mContext);
        int reserveWidth;
        // Bytes per pixel follow the bitmap format: 4 for ARGB_8888 and 2 for any other; e.g. a
        // 192-pixel frame in ARGB_8888 needs 192 × 192 × 4 × 4 = 589824 bytes.
        if (bitmapConfig == Bitmap.Config.ARGB_8888) {
            reserveWidth = 4;
        } else {
            reserveWidth = 2;
        }
        return FpConfig.FP_IMAGE_WIDTH * FpConfig.FP_IMAGE_HEIGHT * FpConfig.FP_IMAGE_COUNT * reserveWidth;
    }

    private Bitmap buildBitmapForDraw(int count, boolean isSupportApSolution, int drawableWidth, int drawableHeight) {
        Bitmap.Config bitmapConfig = SensorHubAodControl.getBitmapConfig(mContext);
        int bitmapWidth = FpConfig.FP_IMAGE_WIDTH;
        int bitmapHeight = FpConfig.FP_IMAGE_HEIGHT;

        // a single icon on the AP solution uses the drawable size
        if (isSupportApSolution && count == 1) {
            bitmapWidth = drawableWidth;
            bitmapHeight = drawableHeight;
        }
        Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight * count, bitmapConfig);
        // The bitmap, the canvas and the loaded drawables all use MultiDpiUtil.SRC_DENSITY.
        bmp.setDensity(MultiDpiUtil.SRC_DENSITY);
        return bmp;
    }

    private void drawFpImage(int index, int left, int top, Canvas canvas) {
        if (index >= FpConfig.FP_IMAGES.size()) {
            return;
        }
        Drawable drawable = mContext.getResources().getDrawableForDensity(FpConfig.FP_IMAGES.get(index),
                MultiDpiUtil.SRC_DENSITY, null);
        // Bounds use the measured intrinsic size, so the drawable is drawn unscaled with its
        // top-left corner at (left, top).
        drawable.setBounds(new Rect(left, top, left + mDrawableWidth, top + mDrawableHeight));
        drawable.draw(canvas);
    }

    @Override
    public Bitmap getFpIconByIndex(int index) {
        // A negative index or a null context returns null instead of a bitmap.
        if (index < 0 || index > FpConfig.FP_IMAGES.size() || mContext == null) {
            HwLog.error(TAG, "getFpIconByIndex get invalid parameter index: " + index + ", mContext: " + mContext);
            return null;
        }
        return drawFpBitmap(false, index);
    }

    private Bitmap drawFpBitmap(boolean isFull, int index) {
        Drawable defaultDrawable = mContext.getResources().getDrawableForDensity(FpConfig.FP_IMAGES.get(0),
                MultiDpiUtil.SRC_DENSITY, null);
        // Measured from the first image on every call; every frame is drawn at this size.
        mDrawableWidth = defaultDrawable.getIntrinsicWidth();
        mDrawableHeight = defaultDrawable.getIntrinsicHeight();

        int count = isFull ? FpConfig.FP_IMAGE_COUNT : 1;
        boolean isSupportApSolution = ApSolutionUtil.isSupportApSolution();
        Bitmap bmp = buildBitmapForDraw(count, isSupportApSolution, mDrawableWidth, mDrawableHeight);
        Canvas canvas = new Canvas(bmp);
        canvas.setDensity(MultiDpiUtil.SRC_DENSITY);

        // Without AP solution support each image is centered in its frame slot; with it, the image
        // starts at the origin.
        int startX = isSupportApSolution ? 0 : (FpConfig.FP_IMAGE_WIDTH - mDrawableWidth) / 2;
        int startY = isSupportApSolution ? 0 : (FpConfig.FP_IMAGE_HEIGHT - mDrawableHeight) / 2;
        if (isFull) {
            for (int i = 0; i < FpConfig.FP_IMAGE_COUNT; i++) {
                drawFpImage(i, startX, startY, canvas);
                startY += FpConfig.FP_IMAGE_HEIGHT;
            }
        } else {
            drawFpImage(index, startX, startY, canvas);
        }
        return bmp;
    }
}
