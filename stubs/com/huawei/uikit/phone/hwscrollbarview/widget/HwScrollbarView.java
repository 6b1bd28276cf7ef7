// Stand-in for the vendor UI kit scroll bar view: draws a thumb for the scroll position of a bound view.
package com.huawei.uikit.phone.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical scroll bar drawn beside a scroll view: the thumb length is the visible share of the
 * content and its offset follows the scroll position.
 */
public class HwScrollbarView extends View {
    private static final float MIN_THUMB_DP = 24f;

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mThumb = new RectF();

    private View mScrollableView;

    public HwScrollbarView(Context context) {
        this(context, null);
    }

    public HwScrollbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwScrollbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbPaint.setColor(Color.argb(0x66, 0x80, 0x80, 0x80));
    }

    /**
     * Binds the view whose scroll position the bar shows (set by HwScrollbarHelper).
     *
     * @param view a scroll view with one content child
     */
    public void setScrollableView(View view) {
        mScrollableView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(mScrollableView instanceof ViewGroup) || ((ViewGroup) mScrollableView).getChildCount() == 0) {
            return;
        }
        int viewport = mScrollableView.getHeight();
        int content = ((ViewGroup) mScrollableView).getChildAt(0).getHeight();
        int track = getHeight() - getPaddingTop() - getPaddingBottom();
        if (content <= viewport || viewport <= 0 || track <= 0) {
            return;
        }
        float minThumb = MIN_THUMB_DP * getResources().getDisplayMetrics().density;
        float thumb = Math.min(track, Math.max(minThumb, (float) track * viewport / content));
        float offset = (track - thumb) * mScrollableView.getScrollY() / (content - viewport);
        float top = getPaddingTop() + Math.max(0f, Math.min(track - thumb, offset));
        mThumb.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + thumb);
        float radius = mThumb.width() / 2f;
        canvas.drawRoundRect(mThumb, radius, radius, mThumbPaint);
    }
}
