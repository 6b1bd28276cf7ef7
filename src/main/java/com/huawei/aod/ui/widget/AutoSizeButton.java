/*
 * Button that shrinks its text so the label fits. onMeasure measures once, runs autoText, then
 * measures again so the new size takes effect. autoText clamps the spec size to the max width and
 * height, subtracts padding, and steps the size down from the constructor value until the text
 * fits or the minimum is reached. With a bounded height and several lines allowed, measureHeight
 * may lower the max line count by one when the laid-out text is too tall.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.huawei.aod.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * 根据文本宽度自动调整字号的按钮
 *
 */
public class AutoSizeButton extends HwButton {
    /**
     * Value the TextView getters return when no pixel maximum is set.
     */
    private static final int MAX_INVALID = -1;

    private static final int INT_INITIALIZE = 0;

    private StaticLayout mStaticLayout;

    private TextPaint mTextPaint;

    private boolean mIsWrapFirst = false;

    /**
     * Starting size for every pass, read once so each measure retries from the full size rather
     * than from the last shrunk size.
     */
    private float mTextSize;

    /**
     * Minimum size and step size, both in pixels from dimension resources, read during field
     * initialisation.
     */
    private float mMinSize = getResources().getDimensionPixelSize(R.dimen.auto_size_btn_min_text_size);

    private float mSizeStep = getResources().getDimensionPixelSize(R.dimen.auto_size_btn_step_text_size);

    public AutoSizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        autoText(width, height, heightMode);
        // A second measure is needed because the first ran before the text size changed.
        super.onMeasure(widthSpec, heightSpec);
    }

    private void autoText(int width, int height, int heightMode) {
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();
        if (maxWidth != MAX_INVALID && maxWidth < width) {
            width = maxWidth;
        }
        if (maxHeight != MAX_INVALID && maxHeight < height) {
            height = maxHeight;
        }

        int availableWidth = width - getTotalPaddingLeft() - getTotalPaddingRight();
        if (availableWidth < INT_INITIALIZE) {
            return;
        }

        // A copy of the view's paint is used for trial sizes so the live paint is untouched during
        // the search.
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.set(getPaint());
        }
        adjustTextSize(heightMode, width, height, availableWidth);
    }

    private void adjustTextSize(int heightMode, int width, int height, int availableWidth) {

        // 优先换行且不限行数时不调整字号
        if (mIsWrapFirst && getMaxLines() == Integer.MAX_VALUE) {
            return;
        }

        // A zero or negative minimum or step is treated as a signal to leave the size unchanged,
        // and the loop is skipped.
        if (mMinSize <= INT_INITIALIZE || mSizeStep <= INT_INITIALIZE) {
            return;
        }

        float fontSize = mTextSize;

        CharSequence text = getText();
        TransformationMethod method = getTransformationMethod();
        // The transformed text is measured because that is what gets drawn, for example all-caps.
        if (method != null) {
            text = method.getTransformation(getText(), this);
        }
        mTextPaint.setTextSize(fontSize);
        float textWidth = mTextPaint.measureText(text.toString());

        // Example: start 16, step 1.5, min 12. If the text is still too wide, the size goes 14.5,
        // then 13, then 11.5; the loop ends because 11.5 is not above the minimum.
        while (needAutoSize(textWidth, availableWidth, fontSize)) {
            fontSize -= mSizeStep;
            mTextPaint.setTextSize(fontSize);
            textWidth = mTextPaint.measureText(text.toString());
        }

        // An overshoot such as 11.5 is raised back to the minimum, 12.
        if (fontSize < mMinSize) {
            fontSize = mMinSize;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // With an unspecified height there is no limit to fit, so the line check is skipped.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            return;
        }
        measureHeight(height, width);
    }

    private boolean needAutoSize(float textWidth, int availableWidth, float fontSize) {
        // 优先换行时按行数判断是否需要缩小字号
        if (mIsWrapFirst && getMaxLines() != 1) {
            int curLineCount = getCurLineCount(availableWidth);
            return curLineCount > getMaxLines() && fontSize > mMinSize;
        } else {
            return textWidth > availableWidth && fontSize > mMinSize;
        }
    }

    /**
     * Counts lines with the trial paint at the given width; null text counts as zero lines.
     */
    private int getCurLineCount(int width) {
        CharSequence sequence = getText();
        if (sequence == null) {
            return 0;
        }
        StaticLayout staticLayout = StaticLayout.Builder.obtain(sequence, 0, sequence.length(), mTextPaint, width)
                .build();
        return staticLayout.getLineCount();
    }

    /**
     * Only multi-line buttons are checked: the text is laid out with the live paint inside the
     * padding. If it is taller than the space and uses 2 to maxLines + 1 lines, the limit drops to
     * one below that count. For example, maxLines 3 with three lines that are too tall becomes
     * maxLines 2.
     */
    private void measureHeight(int height, int width) {
        int maxLines = getMaxLines();
        if (maxLines > 1) {
            int availableWidth = width - getTotalPaddingLeft() - getTotalPaddingRight();
            int availableHeight = height - getExtendedPaddingBottom() - getExtendedPaddingTop();
            if (availableHeight <= 0) {
                return;
            }
            mStaticLayout = new StaticLayout(getText(), getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            int curLine = mStaticLayout.getLineCount();
            if (mStaticLayout.getHeight() <= availableHeight) {
                return;
            }

            int canUseMaxLine = maxLines + 1;
            if (curLine > 1 && curLine <= canUseMaxLine) {
                setMaxLines(curLine - 1);
            }
        }
    }
}
