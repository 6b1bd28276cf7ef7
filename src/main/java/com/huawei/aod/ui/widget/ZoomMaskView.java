/*
 * Draws an opaque-by-default black mask over the whole view, leaving a transparent rectangular
 * window centred horizontally. The constructor sets the window's top and its square size from
 * dimension resources, and onDraw fills everything outside the window with two mirrored paths.
 * setBaseMaskAlpha and setCropTop change the shared alpha and top fields and invalidate, so the
 * next onDraw uses the new values.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.aod.R;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.UiUtils;

public class ZoomMaskView extends View {
    private static final String TAG = "ZoomMaskView";

    private static final float DISTANCE_THRESHOLD = 1.0f;

    private static final int BASE_MASK_ALPHA = 255;

    private static final int DIVISOR_INDEX_TWO = 2;

    private int mMaskAlpha = BASE_MASK_ALPHA;

    private int mCropTop;

    private int mCropWidth;

    private int mCropHeight;

    public ZoomMaskView(Context context) {
        this(context, null);
    }

    public ZoomMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (context == null) {
            HwLog.warn(TAG, "context is null");
            return;
        }

        final int statusBarHeight = UiUtils.getStatusBarHeight();
        final int actionBarHeight = UiUtils.getActionBarHeight();
        final int clockTop = (int) getResources().getDimension(R.dimen.background_container_margin_top);
        // On phones the window starts below the background margin, status bar and action bar
        // combined.
        mCropTop = clockTop + statusBarHeight + actionBarHeight;
        if (TabletUtils.isTabletProduct()) {
            // Tablets replace the phone value entirely: a fixed 256 (plus the portrait offset in
            // portrait), less the extra-distance dimension.
            mCropTop = TabletUtils.isCurrentPortrait()
                    ? 256 + TabletUtils.PORTRAIT_EXTRA_OFFSET : 256;
            mCropTop -= (int) getResources().getDimension(R.dimen.style_personality_image_extra_distance);
        }

        // Width and height both come from the same dimension, so the window is always square.
        mCropWidth = getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
        mCropHeight = getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
        HwLog.info(TAG, "mCropTop = " + mCropTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // The alpha applies to the whole mask, so 255 hides everything outside the window and 0
        // shows it fully.
        paint.setAlpha(mMaskAlpha);
        drawOvalMask(canvas, paint, getWidth(), getHeight());
    }

    private void drawOvalMask(Canvas canvas, Paint paint, float width, float height) {
        // Half the leftover width, floored when the leftover is odd; for a 1081-wide view and a
        // 600 window, 481 / 2 = 240.5 becomes 240.
        float leftMargin = (getWidth() - mCropWidth) * DISTANCE_THRESHOLD / DIVISOR_INDEX_TWO;
        if ((getWidth() - mCropWidth) % DIVISOR_INDEX_TWO != 0) {
            leftMargin = (int) Math.floor(leftMargin);
        }
        // The seam where the two halves meet; continuing the example, 240 + 300 = 540, and the odd
        // view width applies ceil, which leaves 540.
        float middleWidth = leftMargin + mCropWidth * DISTANCE_THRESHOLD / DIVISOR_INDEX_TWO;
        if (getWidth() % DIVISOR_INDEX_TWO != 0) {
            middleWidth = (int) Math.ceil(middleWidth);
        }
        if (mCropWidth % DIVISOR_INDEX_TWO != 0) {
            middleWidth = (int) Math.floor(middleWidth);
        }

        float topHeight = mCropTop;
        float bottomHeight = mCropTop + mCropHeight;
        // Left half: from x = 0 to the seam, with a notch cut between leftMargin and the seam from
        // topHeight to bottomHeight.
        Path maskLeftPath = new Path();
        maskLeftPath.moveTo(0, 0);
        maskLeftPath.lineTo(middleWidth, 0);
        maskLeftPath.lineTo(middleWidth, topHeight);
        maskLeftPath.lineTo(leftMargin, topHeight);
        maskLeftPath.lineTo(leftMargin, bottomHeight);
        maskLeftPath.lineTo(middleWidth, bottomHeight);
        maskLeftPath.lineTo(middleWidth, height);
        maskLeftPath.lineTo(0, height);
        maskLeftPath.close();
        canvas.drawPath(maskLeftPath, paint);
        // Right half mirrors the left from the right edge, so the two notches form the window from
        // leftMargin to leftMargin + mCropWidth.
        Path maskRightPath = new Path();
        maskRightPath.moveTo(width, 0);
        maskRightPath.lineTo(middleWidth, 0);
        maskRightPath.lineTo(middleWidth, topHeight);
        maskRightPath.lineTo(leftMargin + mCropWidth, topHeight);
        maskRightPath.lineTo(leftMargin + mCropWidth, bottomHeight);
        maskRightPath.lineTo(middleWidth, bottomHeight);
        maskRightPath.lineTo(middleWidth, height);
        maskRightPath.lineTo(width, height);
        maskRightPath.close();
        canvas.drawPath(maskRightPath, paint);
    }

    /**
     * Set the transparency of background for canvas view.
     *
     * @param alpha transparency
     */
    public void setBaseMaskAlpha(int alpha) {
        // The value is stored without clamping and passed to Paint.setAlpha on the next draw.
        this.mMaskAlpha = alpha;
        invalidate();
    }

    /**
     * set top of clipped layer.
     *
     * @param cropTop clipped area top.
     */
    public void setCropTop(int cropTop) {
        // on Tah products the status bar height is subtracted from the top
        mCropTop = CommonUtils.isTahProduct() ? cropTop - UiUtils.getStatusBarHeight() : cropTop;
        invalidate();
    }
}
