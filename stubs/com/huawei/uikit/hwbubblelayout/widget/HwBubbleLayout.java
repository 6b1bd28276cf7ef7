// Stand-in for the vendor UI kit bubble layout: a FrameLayout drawn as a rounded bubble with an arrow.
package com.huawei.uikit.hwbubblelayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Bubble container: the content sits inside a rounded body, and a triangular arrow on the chosen
 * side points at the anchor. Padding keeps the content clear of the arrow.
 */
public class HwBubbleLayout extends FrameLayout {
    private static final float ARROW_DP = 8f;

    private static final float RADIUS_DP = 16f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path mPath = new Path();

    private final float mArrowSize;

    private final float mRadius;

    private ArrowDirection mArrowDirection = ArrowDirection.TOP;

    public HwBubbleLayout(Context context) {
        this(context, null);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mArrowSize = ARROW_DP * density;
        mRadius = RADIUS_DP * density;
        mPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
        applyArrowPadding();
    }

    /**
     * Puts the arrow on the given side.
     *
     * @param direction side of the arrow
     */
    public void setArrowDirection(ArrowDirection direction) {
        if (direction == null || direction == mArrowDirection) {
            return;
        }
        mArrowDirection = direction;
        applyArrowPadding();
        invalidate();
    }

    private void applyArrowPadding() {
        int arrow = (int) mArrowSize;
        setPadding(mArrowDirection == ArrowDirection.LEFT ? arrow : 0,
                mArrowDirection == ArrowDirection.TOP ? arrow : 0,
                mArrowDirection == ArrowDirection.RIGHT ? arrow : 0,
                mArrowDirection == ArrowDirection.BOTTOM ? arrow : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        float a = mArrowSize;
        RectF body = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        mPath.reset();
        mPath.addRoundRect(body, mRadius, mRadius, Path.Direction.CW);
        switch (mArrowDirection) {
            case TOP:
                addTriangle(cx - a, body.top, cx + a, body.top, cx, 0);
                break;
            case BOTTOM:
                addTriangle(cx - a, body.bottom, cx + a, body.bottom, cx, h);
                break;
            case LEFT:
                addTriangle(body.left, cy - a, body.left, cy + a, 0, cy);
                break;
            default:
                addTriangle(body.right, cy - a, body.right, cy + a, w, cy);
                break;
        }
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }

    private void addTriangle(float x1, float y1, float x2, float y2, float tipX, float tipY) {
        mPath.moveTo(x1, y1);
        mPath.lineTo(tipX, tipY);
        mPath.lineTo(x2, y2);
        mPath.close();
    }

    /**
     * Side of the bubble the arrow is on.
     */
    public enum ArrowDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
