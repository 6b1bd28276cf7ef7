/*
 * Draws the view's text either as a normal TextView or, in vertical mode, in columns that run top
 * to bottom and fill from right to left, and can capture the view into a Bitmap. getDisplayText
 * splits the text into ordered fragments: single upright characters, line-break markers, and runs
 * of other characters. onMeasure sums each row's column length to size the width, and onDraw walks
 * the fragments with one shared Point cursor, drawing upright characters with drawText and runs as
 * rotated text along a vertical Path. Gradient colors set through setGradientColors are applied
 * lazily at the next onDraw.
 */
package com.huawei.aod.artsignatures.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

/**
 * message in vertical direction view
 *
 */
public class VerticalTextView extends TextView {
    /**
     * Instance initializers run after super() and before this body, so mTypeface is already built
     * when initTypeFace applies it.
     */
    public VerticalTextView(Context context) {
        super(context);
        initDimension();
        initTypeFace();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimension();
        initTypeFace();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimension();
        initTypeFace();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDimension();
        initTypeFace();
    }

    /**
     * Drawn in place of the remaining text when the last visible column runs out of room.
     */
    private static final String OMIT_TEXT = "...";
    private static final int INITIAL_INT_SIZE = 2;
    private static final String TAG = "VerticalTextView";

    /**
     * onMeasure splits rows on the whole separator but getDisplayText matches only its first char,
     * so the two agree only for a one-char separator.
     */
    private static final String LINE_SEPARATOR;
    private static final char LINE_SEPARATOR_CHAR;

    /**
     * maxHeight is the column length in vertical mode; maxWidth is the row length onMeasure uses
     * when not vertical.
     */
    private int maxHeight = 0;
    private int maxWidth = 0;
    private float wordSpacing = 0;
    /**
     * y at which every vertical column starts; it also shortens the usable column length in
     * onMeasure.
     */
    private int wordPaddingTop = 0;
    private boolean isShouldShowVertical = false;
    private Typeface mTypeface;

    // the gradient color of text
    private int[] colorSet = null;
    /**
     * Dirty flag: the paint color or shader is rebuilt only on the next onDraw after
     * setGradientColors.
     */
    private boolean isColorSetUpdated = false;
    // whether the animation is running or not
    private boolean mIsAnimationRun;

    /**
     * Return codes of the two column-drawing methods; DRAW_STOP ends the fragment loop in
     * drawVerticalText.
     */
    private static final int DRAW_CONTINUE = 0;
    private static final int DRAW_STOP = -1;

    static {
        LINE_SEPARATOR = System.lineSeparator();
        LINE_SEPARATOR_CHAR = LINE_SEPARATOR.charAt(0);
    }

    {
        mTypeface = new Typeface.Builder(ArtSignatureConstValues.getFile()).build();
    }

    /**
     * wordWidth is the column pitch (x step between columns), wordHeight the y step per upright
     * character.
     */
    private static class WordRect {
        final int wordWidth;
        final int wordHeight;

        private WordRect(int wordWidth, int wordHeight) {
            this.wordHeight = wordHeight;
            this.wordWidth = wordWidth;
        }
    }

    /**
     * No equals or hashCode override, so equal fragments stay separate keys in the LinkedHashMap.
     * A null content marks a line break.
     */
    private static class SingleStringWrap {
        private boolean isLastChar = false;
        private final String content;

        private SingleStringWrap(char sample) {
            this.content = String.valueOf(sample);
        }

        private SingleStringWrap(String content) {
            this.content = content;
        }
    }

    /**
     * One instance per draw, shared by every fragment; textRect is reused as scratch for text
     * bounds.
     */
    private static class DrawElement {
        final TextPaint paint;
        final Canvas canvas;
        final Rect textRect;
        int textViewHeight;
        int topMargin;

        DrawElement(TextPaint paint, Canvas canvas, Rect rect) {
            this.paint = paint;
            this.textRect = rect;
            this.canvas = canvas;
        }
    }

    private void initDimension() {
        this.maxWidth = ArtSignatureImageUtils.getMaxImageWidth();
        if (CommonUtils.isSupportHalfFold()) {
            this.maxHeight = (int) getContext().getResources().getDimension(R.dimen.art2_single_half_fold_height);
        } else {
            this.maxHeight = (int) getContext().getResources().getDimension(R.dimen.art_signature_height);
        }
        HwLog.info(TAG, "max width : " + this.maxWidth + ", max height: " + this.maxHeight);
    }

    private void initTypeFace() {
        TextPaint paint = getPaint();
        if (paint != null) {
            paint.setTypeface(mTypeface);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        HwLog.debug(TAG, "width: " + MeasureSpec.getSize(widthMeasureSpec) + ", height: "
            + MeasureSpec.getSize(heightMeasureSpec));
        setMinWidth((int) getResources().getDimension(R.dimen.art_signature_width));
        String text = getText() == null ? "" : getText().toString();

        int rowCount = 0;
        TextPaint paint = getPaint();
        String[] textRows = text.split(LINE_SEPARATOR);

        // Column length available per row: maxHeight minus the top padding in vertical mode.
        int imageHeight = isShouldShowVertical ? (maxHeight - wordPaddingTop) : maxWidth;
        FontMetricsInt fontMetricsInt = getPaint().getFontMetricsInt();
        for (String row : textRows) {
            float rowWidth = isShouldShowVertical ? getTextShowLengthInPixel(row, paint) : paint.measureText(row);
            HwLog.info(TAG, row + " need :" + rowWidth);
            // Columns per row are floor(length / imageHeight) + 1; for example, a 250px row with
            // imageHeight 100 needs 3 columns.
            rowCount += (int) (rowWidth / imageHeight + 1);
        }

        int rowHeight = fontMetricsInt.bottom - fontMetricsInt.ascent;
        if (isShouldShowVertical) {
            // top is at most ascent, so the added term is zero or negative; with 3 columns,
            // rowHeight 40, top -38 and ascent -35, the width is 120 - 3 = 117.
            int showWidth = rowCount * rowHeight + fontMetricsInt.top - fontMetricsInt.ascent;
            int clipWidth = getMaxWidth();
            // clip the bottom part to display, if the max width is less than view
            while (showWidth > clipWidth) {
                showWidth -= rowHeight;
            }
            if (showWidth < 0) {
                showWidth = clipWidth;
            }
            HwLog.info(TAG, "line count: " + rowCount + ", width: " + showWidth + ", max width: " + clipWidth
                + " line height: " + rowHeight);
            setMeasuredDimension(showWidth, maxHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (paint == null || canvas == null) {
            HwLog.error(TAG, "to draw the text but paint is null or canvas is null");
            return;
        }
        // Runs before both branches so a pending gradient applies in horizontal mode too.
        setTextColor(paint);

        if (!isShouldShowVertical) {
            super.onDraw(canvas);
            return;
        }
        drawVerticalText(canvas, paint);
        // Pairs with the canvas.save() inside drawVerticalText.
        canvas.restore();
    }

    private void drawVerticalText(Canvas canvas, TextPaint paint) {
        FontMetricsInt metricsInt = paint.getFontMetricsInt();
        HwLog.info(TAG, "on draw top: " + metricsInt.top + ", button:" + metricsInt.bottom + ", wordWidth: "
            + (metricsInt.bottom - metricsInt.top));
        // Same value as rowHeight in onMeasure, so the drawn column pitch matches the measured
        // width.
        int wordWidth = metricsInt.bottom - metricsInt.ascent;
        HwLog.info(TAG, "wordWidth: " + getHeight());
        int height1 = getWordOccupiedHeight(metricsInt);
        int textviewHeight = getMeasuredHeight();
        int topMargin = wordPaddingTop;
        // Adding top (negative) to the measured width puts the first column's x at the right edge.
        Point startPoint = new Point(getMeasuredWidth() - (-metricsInt.top), topMargin);
        WordRect wordRect = new WordRect(wordWidth, height1);
        HwLog.debug(TAG, "start x is " + startPoint.x);
        int breakRes;

        canvas.save();
        Rect rect = new Rect();
        DrawElement drawElement = new DrawElement(paint, canvas, rect);
        drawElement.textViewHeight = textviewHeight;
        drawElement.topMargin = topMargin;

        Map<SingleStringWrap, Boolean> displayText = getDisplayText(getText());
        for (Map.Entry<SingleStringWrap, Boolean> entry : displayText.entrySet()) {
            // True entries are upright chars or line-break markers; false entries are runs drawn
            // rotated.
            if (entry.getValue()) {
                breakRes = drawNormalTextInVerticalDirection(drawElement, entry.getKey(), startPoint, wordRect);
            } else {
                breakRes = drawRotateTextInVerticalDirection(drawElement, entry.getKey(), startPoint, wordWidth);
            }
            if (breakRes == DRAW_STOP) {
                break;
            }
        }
    }

    /**
     * Draws a run along vertical paths, splitting it across columns. breakText gives how many
     * leading chars fit in the rest of the column; while some but not all fit, that prefix is
     * drawn, the cursor moves one column left and the remainder is retried. Returns DRAW_STOP when
     * x goes below zero.
     */
    private int drawRotateTextInVerticalDirection(DrawElement drawElement, SingleStringWrap content, Point startPoint,
        int wordWidth) {
        String text = content.content;
        int drawLen = breakText(drawElement.paint, text, (drawElement.textViewHeight - startPoint.y));
        FontMetricsInt metricsInt = drawElement.paint.getFontMetricsInt();
        Rect rect = drawElement.textRect;

        while (drawLen < text.length() && drawLen > 0) {
            String temp = text.substring(0, drawLen);
            drawElement.paint.getTextBounds(text, 0, text.length(), rect);

            // In the leftmost visible column the prefix is swapped for an ellipsized form of the
            // whole remaining text.
            if (startPoint.x < wordWidth) {
                // the text may not fit in the last line, so ellipsize it
                HwLog.info(TAG, "it maybe the last line in visual area.");
                temp = getEllipsizeText(drawElement.paint, (drawElement.textViewHeight - startPoint.y), text);
            }

            showTextOnPath(drawElement.canvas, drawElement.paint,
                new float[] {startPoint.x + metricsInt.descent, startPoint.y},
                new float[] {startPoint.x + metricsInt.descent, drawElement.textViewHeight}, temp);

            HwLog.info(TAG, "the text position x: " + startPoint.x + ", wordWidth is: " + wordWidth);
            startPoint.x -= wordWidth;
            startPoint.y = drawElement.topMargin;
            text = text.substring(drawLen);
            drawLen = breakText(drawElement.paint, text, (drawElement.textViewHeight - startPoint.y));
            if (startPoint.x < 0) {
                HwLog.info(TAG, "there is no space for new line in latin word.");
                return DRAW_STOP;
            }
        }
        // Nothing fits below the cursor, so the run restarts at the top of the next column; it
        // recurses only if at least one char fits there.
        if (drawLen <= 0) {
            HwLog.info(TAG, "a new line in latin words.");
            startPoint.x -= wordWidth;
            startPoint.y = drawElement.topMargin;
            drawLen = breakText(drawElement.paint, text, (drawElement.textViewHeight - startPoint.y));
            if (drawLen > 0) {
                return drawRotateTextInVerticalDirection(drawElement, new SingleStringWrap(text), startPoint,
                    wordWidth);
            }
        }

        drawElement.paint.getTextBounds(text, 0, text.length(), rect);
        showTextOnPath(drawElement.canvas, drawElement.paint,
            new float[] {startPoint.x + metricsInt.descent, startPoint.y + metricsInt.descent},
            new float[] {startPoint.x + metricsInt.descent, drawElement.textViewHeight}, text);

        HwLog.info(TAG, text + " text bound: " + rect.left + ", " + rect.top + ", " + rect.bottom + ", " + rect.right);
        // Moves the cursor below the drawn run, plus the extra spacing, for the next fragment.
        startPoint.y += drawElement.paint.measureText(text) + wordSpacing;
        HwLog.info(TAG, "last show char at: " + drawLen + " text length: " + text.length());
        return DRAW_CONTINUE;
    }

    /**
     * Draws one upright char with its baseline one wordHeight below the cursor, wrapping to the
     * next column when it overflows.
     */
    private int drawNormalTextInVerticalDirection(DrawElement drawElement, SingleStringWrap content, Point startPoint,
        WordRect wordRect) {
        int wordWidth = wordRect.wordWidth;
        int wordHeight = wordRect.wordHeight;
        String text = content.content;
        if (text == null) {
            HwLog.info(TAG, "it should be a new line of user input");
            // A line-break marker moves to the top of the next column to the left.
            startPoint.x -= wordWidth;
            startPoint.y = drawElement.topMargin;
            return DRAW_CONTINUE;
        }

        startPoint.y += wordHeight;
        Rect wordRect1 = drawElement.textRect;
        drawElement.paint.getTextBounds(text, 0, 1, wordRect1);
        int textHeight = drawElement.textViewHeight;
        // Leftmost column, not enough height left, and more text follows: draw "..." instead and
        // stop all drawing. The final char skips this check.
        if (startPoint.x < wordWidth && wordHeight > (textHeight - startPoint.y) && !content.isLastChar) {
            FontMetricsInt metricsInt = drawElement.paint.getFontMetricsInt();
            showTextOnPath(drawElement.canvas, drawElement.paint,
                new float[] {startPoint.x + metricsInt.descent, startPoint.y + wordRect1.top},
                new float[] {startPoint.x + metricsInt.descent, textHeight + wordRect1.top}, OMIT_TEXT);
            HwLog.info(TAG, "show text end with show normal text. ");
            return DRAW_STOP;
        }
        if (startPoint.y > textHeight) {
            startPoint.x -= wordWidth;
            // The baseline in the new column is one char height below the top margin.
            startPoint.y = drawElement.topMargin + wordHeight;
        }
        HwLog.debug(TAG,
            text + " wordWidth: " + wordRect1.height() + " height1: " + wordHeight + " width: " + wordRect1.width()
                + " textBaseline y: " + startPoint.y);
        drawElement.canvas.drawText(text, startPoint.x, startPoint.y, drawElement.paint);
        return DRAW_CONTINUE;
    }

    private String getEllipsizeText(TextPaint paint, float length, String text) {
        String res = TextUtils.ellipsize(text, paint, length, TextUtils.TruncateAt.END).toString();
        // Falls back to "..." when the allowed length is too small for ellipsize to return any
        // text.
        if (TextUtils.isEmpty(res)) {
            res = OMIT_TEXT;
        }
        return res;
    }

    /**
     * A downward path makes drawTextOnPath lay the glyphs a quarter turn from upright.
     */
    private void showTextOnPath(Canvas canvas, TextPaint paint, float[] startPoint, float[] endPoint, String text) {
        Path path = new Path();
        path.moveTo(startPoint[0], startPoint[1]);
        path.lineTo(endPoint[0], endPoint[1]);
        canvas.drawTextOnPath(text, path, 0, 0, paint);
    }

    /**
     * Equals 2*bottom - ascent - 2*descent; with bottom 10, ascent -35 and descent 8, that is 45 +
     * 2 - 8 = 39.
     */
    private int getWordOccupiedHeight(FontMetricsInt metricsInt) {
        return (metricsInt.bottom - metricsInt.ascent) + (metricsInt.bottom - metricsInt.descent)
            - metricsInt.descent;
    }

    /**
     * Column length a row will use, following the drawing rules: upright chars and line-break
     * markers add one word height each, and runs add their width plus wordSpacing.
     */
    private int getTextShowLengthInPixel(String text, Paint paint) {
        FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int height = 0;
        Map<SingleStringWrap, Boolean> displayText = getDisplayText(text);
        for (Map.Entry<SingleStringWrap, Boolean> entry : displayText.entrySet()) {
            if (entry.getValue()) {
                height += getWordOccupiedHeight(metricsInt);
            } else {
                height += paint.measureText(entry.getKey().content) + wordSpacing;
            }
        }
        return height;
    }

    /**
     * Counts the leading chars whose summed widths fit allowedHeight. The int accumulator
     * truncates after each add: widths 30.5 each with 60 allowed give 30, 60, then 90 > 60, so it
     * returns 2. It returns 0 if the first char does not fit.
     */
    private int breakText(Paint paint, String text, float allowedHeight) {
        int textLength = text.length();
        float[] widths = new float[textLength];
        int measuredCount = paint.getTextWidths(text, widths);
        // Guards the widths array, which holds exactly textLength entries.
        if (measuredCount > textLength) {
            HwLog.info(TAG, "the returned width count is illegal!");
            return 0;
        }

        int drawnHeight = 0;

        for (int drawnCharCount = 0; drawnCharCount < measuredCount; drawnCharCount++) {
            drawnHeight += widths[drawnCharCount];
            if (drawnHeight > allowedHeight) {
                return drawnCharCount;
            }
        }
        return text.length();
    }

    /**
     * One color sets a plain color and clears any shader. Several colors make a gradient from the
     * top-right to the bottom-left corner, spaced evenly because positions are null. The first
     * color also becomes the view's text color.
     */
    private void setTextColor(TextPaint paint) {
        if (!this.isColorSetUpdated || this.colorSet == null) {
            return;
        }
        if (this.colorSet.length == 1) {
            setTextColor(colorSet[0]);
            paint.setColor(this.colorSet[0]);
            paint.setShader(null);
        } else {
            setTextColor(colorSet[0]);
            paint.setShader(new LinearGradient(this.getWidth(), 0.0f, 0.0f, this.getHeight(), this.colorSet, null,
                Shader.TileMode.CLAMP));
        }
        this.isColorSetUpdated = false;
    }

    /**
     * set extra word space
     *
     * @param wordSpacing extra word space
     */
    public void setWordSpacing(float wordSpacing) {
        // Only rotated runs get this spacing, in both measuring and drawing; no relayout is
        // requested here.
        this.wordSpacing = wordSpacing;
    }

    /* Whether the char is drawn upright in vertical mode: Han, Hiragana and common CJK punctuation. */
    private boolean shouldNormalDisplayInVertical(char sample) {
        Character.UnicodeScript unicodeScript = Character.UnicodeScript.of(sample);
        if (unicodeScript == Character.UnicodeScript.HAN || unicodeScript == Character.UnicodeScript.HIRAGANA
            || isChineseCommon(sample)) {
            return true;
        }
        return false;
    }

    private boolean isChineseCommon(char sample) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(sample);
        // Whole blocks count as upright, so punctuation from General Punctuation is drawn upright
        // as well.
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
            || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
            || ub == Character.UnicodeBlock.VERTICAL_FORMS) {
            return true;
        }
        return false;
    }

    /* get the display text split */
    private Map<SingleStringWrap, Boolean> getDisplayText(CharSequence text) {
        if (text == null) {
            return new LinkedHashMap<>(0);
        }
        // use this map to save the position of each text fragments
        Map<SingleStringWrap, Boolean> displayedText = new LinkedHashMap<>();
        StringBuilder temp = new StringBuilder();
        HwLog.info(TAG, "get display text with: " + text);
        int length = text.length();
        char word;
        for (int i = 0; i < length; i++) {
            word = text.charAt(i);
            if (word == LINE_SEPARATOR_CHAR) {
                // add the string before the line separator
                HwLog.info(TAG, "It is a new line!");
                // The pending run is flushed first so fragment order follows the text.
                if (temp.length() > 0) {
                    displayedText.put(new SingleStringWrap(temp.toString()), false);
                    temp.delete(0, temp.length());
                }

                // add the empty string as the line separator
                displayedText.put(new SingleStringWrap(null), true);
            } else {
                if (shouldNormalDisplayInVertical(word)) {
                    // add the string before the word need to put in the center
                    if (temp.length() > 0) {
                        displayedText.put(new SingleStringWrap(temp.toString()), false);
                        temp.delete(0, temp.length());
                    }

                    // save the word need to put in the center
                    SingleStringWrap singleString = new SingleStringWrap(word);
                    if (i == (length - 1)) {
                        singleString.isLastChar = true;
                    }
                    displayedText.put(singleString, true);
                } else {
                    // add the word into the temporary string
                    temp.append(word);
                }
            }
        }
        if (temp.length() > 0) {
            SingleStringWrap wrap = new SingleStringWrap(temp.toString());
            wrap.isLastChar = true;
            displayedText.put(wrap, false);
        }
        return displayedText;
    }

    /**
     * convert the text view to bitmap
     *
     * @param activity the activity of the signature
     * @return the bitmap of the text view
     */
    public Optional<Bitmap> toBitmap(Activity activity) {
        // A zero-size view cannot be copied, so no bitmap is produced.
        if (activity == null || this.getWidth() == 0 || this.getHeight() == 0) {
            return Optional.empty();
        }
        Bitmap bitmap;
        // Removes focus and pressed states so they do not show in the capture.
        this.clearFocus();
        this.setPressed(false);
        // PixelCopy is asynchronous. fillBitmapByPixelCopy waits for the listener, so the bitmap is
        // returned with its pixels ready. While an animation flag is set, the synchronous
        // drawing-cache path is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mIsAnimationRun) {
            bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888, true);
            fillBitmapByPixelCopy(activity.getWindow(), this, bitmap, copyResult -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    HwLog.info(TAG, "onPixelCopy success");
                } else {
                    HwLog.info(TAG, "onPixelCopy fail");
                }
            });
        } else {
            // The cache flags and background color are saved here and restored after the copy.
            final boolean willNotCache = this.willNotCacheDrawing();
            this.setWillNotCacheDrawing(false);
            final int color = this.getDrawingCacheBackgroundColor();
            this.setDrawingCacheBackgroundColor(0);

            // A cache built over a non-zero background is dropped so the rebuild uses the
            // transparent one set above.
            if (color != 0) {
                this.destroyDrawingCache();
            }
            this.buildDrawingCache();
            Bitmap cacheBitmap = this.getDrawingCache();
            // Copied because the cache bitmap is released by destroyDrawingCache just after.
            bitmap = Bitmap.createBitmap(cacheBitmap);
            this.destroyDrawingCache();
            this.setWillNotCacheDrawing(willNotCache);
            this.setDrawingCacheBackgroundColor(color);
        }
        // The flag is cleared after every capture, so the next capture uses PixelCopy unless
        // setAnimation(true) is called again.
        mIsAnimationRun = false;
        return Optional.of(bitmap);
    }

    /**
     * set the animation flag
     *
     * @param isAnimationRun the flag of the animation of the char show
     */
    public void setAnimation(boolean isAnimationRun) {
        mIsAnimationRun = isAnimationRun;
    }

    private void fillBitmapByPixelCopy(final Window window, final View view, final Bitmap bitmap,
        PixelCopy.OnPixelCopyFinishedListener listener) {
        int[] location = new int[2];
        // The source rect is the view's bounds in window coordinates.
        view.getLocationInWindow(location);
        // The listener runs on a thread of its own, so this thread can wait until the copy is done.
        HandlerThread listenerThread = new HandlerThread(TAG);
        listenerThread.start();
        CountDownLatch copyFinished = new CountDownLatch(1);
        try {
            PixelCopy.request(window, new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight()), bitmap, copyResult -> {
                    listener.onPixelCopyFinished(copyResult);
                    copyFinished.countDown();
                }, new Handler(listenerThread.getLooper()));
            // Blocks the caller until the listener counts down; if the request throws, the wait is
            // skipped.
            copyFinished.await();
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "fill bitmap argument error");
        } catch (InterruptedException e) {
            // Keeps the interrupt status for the caller.
            Thread.currentThread().interrupt();
        } finally {
            // The listener thread is stopped on every path, including failures.
            listenerThread.quitSafely();
        }
    }

    /**
     * set should draw text in vertical or not
     *
     * @param shouldShowVertical the flag of vertical direction
     */
    public void setShouldShowVertical(boolean shouldShowVertical) {
        // Read by both onMeasure and onDraw; no relayout is requested here.
        isShouldShowVertical = shouldShowVertical;
    }

    /**
     * set text view gradient color
     *
     * @param colorSet color array
     */
    public void setGradientColors(int[] colorSet) {
        // Cloned so later edits to the caller's array do not change the colors; the flag makes the
        // next onDraw apply them.
        this.colorSet = colorSet == null ? null : colorSet.clone();
        this.isColorSetUpdated = true;
    }

    /**
     * set text view padding top,
     *
     * @param paddingTop vertical top padding
     */
    public void setPaddingTopInVertical(int paddingTop) {
        this.wordPaddingTop = paddingTop;
    }
}
