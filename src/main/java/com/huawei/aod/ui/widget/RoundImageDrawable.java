package com.huawei.aod.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners. The corner radius is given in bitmap pixels and scales with
 * the bitmap when the drawable is stretched to its bounds.
 */
public class RoundImageDrawable extends Drawable {
    private final Bitmap mBitmap;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final RectF mBitmapRect;

    private int mRadius;

    public RoundImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mBitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * set corner radius
     *
     * @param radius corner radius in bitmap pixels; half the bitmap side gives a circle
     */
    public void setBound(int radius) {
        mRadius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / mBitmapRect.width(), bounds.height() / mBitmapRect.height());
        canvas.drawRoundRect(mBitmapRect, mRadius, mRadius, mPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
