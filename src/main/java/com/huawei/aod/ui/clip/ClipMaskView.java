/*
 * Draws two full-height bands in the theme's mask color, one from leftStart to leftEnd and one
 * from rightStart to rightEnd, and leaves the rest of the view transparent. updateLightArea stores
 * the four x positions and invalidates the view, so onDraw repaints with them. All positions start
 * at zero, so nothing is masked until the first update.
 */
package com.huawei.aod.ui.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.aod.R;

/**
 * The mask linearLayout for the Clip ImgList
 *
 */

public class ClipMaskView extends View {
    private Paint mPaint;

    private int mMaskColor;

    private int mLeftStart;

    private int mLeftEnd;

    private int mRightStart;

    private int mRightEnd;

    public ClipMaskView(Context context) {
        this(context, null);
    }

    public ClipMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // The mask color is resolved once, at construction, against the context's theme.
        mMaskColor = getResources().getColor(R.color.clip_mask_color, context.getTheme());
    }

    /**
     * makes the light area.
     *
     * @param startLeft   left region start position
     * @param endLeft     left region end position
     * @param startRight  right region start position
     * @param endRight    right region end position
     */
    public void updateLightArea(int startLeft, int endLeft, int startRight, int endRight) {
        mLeftStart = startLeft;
        mLeftEnd = endLeft;
        mRightStart = startRight;
        mRightEnd = endRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.TRANSPARENT);
        // A transparent fill leaves the canvas unchanged under the default paint mode, so only the
        // two masked bands are visible.
        canvas.drawRect(0, 0, mLeftStart, getHeight(), mPaint);

        mPaint.setColor(mMaskColor);
        // For example, positions 0, 100, 500 and 600 mask columns 0–100 and 500–600 and leave
        // 100–500 clear.
        canvas.drawRect(mLeftStart, 0, mLeftEnd, getHeight(), mPaint);

        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(mLeftEnd, 0, mRightStart, getHeight(), mPaint);

        mPaint.setColor(mMaskColor);
        canvas.drawRect(mRightStart, 0, mRightEnd, getHeight(), mPaint);

        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(mRightEnd, 0, getRight(), getHeight(), mPaint);
        canvas.save();
    }
}
