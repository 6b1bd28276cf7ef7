/*
 * Shrinks the font of a one-line text view until its current text fits the width. After each draw,
 * refitText measures the text with a copied paint at falling sizes and applies the first size that
 * fits, so the change shows on a later draw. Each pass starts from the current size, so the font
 * never grows back.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import huawei.android.widget.HwTextView;

import java.math.BigDecimal;

public class SingleLineTextView extends HwTextView
{
    private Paint mPaint;

    public SingleLineTextView(Context context)
    {
        super(context);
    }

    public SingleLineTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void refitText(String text, int viewWidth)
    {
        if (viewWidth > 0)
        {
            mPaint = new Paint();
            mPaint.set(this.getPaint());
            Drawable[] drawables = getCompoundDrawables();
            int drawableTotalWidth = 0;
            for (Drawable drawable : drawables)
            {
                if (drawable != null)
                {
                    drawableTotalWidth += drawable.getBounds().width();
                }
            }
            // Width left for the text is the view width minus both paddings, one drawable gap and
            // the bound widths of all compound drawables, e.g. 300 - 10 - 10 - 8 - 32 = 240.
            int availableWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight()
                    - getCompoundDrawablePadding() - drawableTotalWidth;
            // Starting at 40 px with text measuring 260 against 240, the loop tries 39, 38 and so
            // on until the text measures at most 240 or the size is no longer above 1.
            float trySize = getTextSize();
            BigDecimal textLength = getTextLength(trySize, text);

            // shrink the text size until the text fits into the available width
            while (textLength.compareTo(BigDecimal.valueOf(availableWidth)) > 0 && trySize > 1)
            {
                // The size drops by 1 px per round until the measured width fits or the size
                // cannot drop by another whole pixel.
                mPaint.setTextSize(--trySize);
                textLength = getTextLength(trySize, text);
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    private BigDecimal getTextLength(float textSize, String text)
    {
        mPaint.setTextSize(textSize);
        float w = mPaint.measureText(text);
        return BigDecimal.valueOf(w);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        String text = getText().toString();
        int viewWidth = this.getWidth();
        refitText(text, viewWidth);
    }
}
