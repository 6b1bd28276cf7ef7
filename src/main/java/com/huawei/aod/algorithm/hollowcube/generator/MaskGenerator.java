/*
 * Renders text into bitmaps that serve as textures: a date texture sized to one cube face, an
 * inverted time mask, and sign textures, which are passed on to CustomSignTool. Both the date
 * texture and the time mask first call updateDate to refresh the cached strings. They then draw
 * those strings centred on stacked lines with one shared TextPaint, whose size is reset on each
 * call. The time mask is opaque black with the digits cut out as transparent holes. Either
 * typeface setter can be called at any time before generating.
 */
package com.huawei.aod.algorithm.hollowcube.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.huawei.aod.algorithm.hollowcube.tools.CustomSignTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MaskGenerator {

    /**
     * Text sizes and line metrics below are multiplied by display density only, so the user's font
     * scale has no effect.
     */
    private static final int TIME_NUM_SP = 175;

    private static final int TIME_LINE_HEIGHT_DP = 150;

    private static final int TIME_TOP_PADDING_DP = 15;

    private static final int TIME_BOTTOM_PADDING_DP = 15;

    private static final int DATE_LETTER_SP = 104;

    private static final int DATE_LINE_HEIGHT_DP = 106;

    /**
     * Height of a cube face in dp; the face width is this times aspectRatio, which matches the
     * 0.94 to 1 face proportions in SolidCube.
     */
    private int dpCubeLength = 318;

    private float aspectRatio = 0.94f;

    private float density;

    private CustomSignTool customSignTool;

    private final Context context;

    private TextPaint textPaint = new TextPaint();

    /**
     * Sample values; the generate methods overwrite them before drawing, but getDateString returns
     * them as they are if called first.
     */
    private String hour = "14", minute = "36", mEEE = "WED", mMM = "APR", mDD = "05";

    public MaskGenerator(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // Starts with an empty string; generateSignTexture supplies the real text before each
        // bitmap is built.
        customSignTool = new CustomSignTool("", dpCubeLength, aspectRatio, density);

        initTextPaint();
    }

    public void setDateTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setSignTypeface(Typeface typeface) {
        customSignTool.setTypeface(typeface);
    }

    private void initTextPaint() {
        // Weight 900 is the heaviest standard weight.
        setDateTypeface(Typeface.create(Typeface.DEFAULT, 900, false));
        setSignTypeface(Typeface.create(Typeface.DEFAULT, 900, false));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Only an initial size; drawDate and drawTime each set their own size before drawing.
        textPaint.setTextSize(density * DATE_LETTER_SP);
    }

    public Bitmap generateSignTexture(String inputStr, int textSize) {
        customSignTool.setInputStr(inputStr);
        customSignTool.setTextSize(textSize);
        return customSignTool.generateBitmap();
    }

    public Bitmap generateDateTexture() {
        updateDate();
        // With density 3, the width is (int)(318 * 0.94 * 3) = 896 and the height is 954 pixels.
        Bitmap bitmap = Bitmap.createBitmap((int) (dpCubeLength * aspectRatio * density),
                (int) (dpCubeLength * density),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawDate(canvas);
        return bitmap;
    }

    private void drawDate(Canvas canvas) {
        // Three lines of 106 dp fill 318 dp, which is exactly the texture height, so each line's
        // centre sits at 0.5, 1.5 and 2.5 line heights.
        float lineOffset = DATE_LINE_HEIGHT_DP * density;
        textPaint.setTextSize(DATE_LETTER_SP * density);
        // Moves x = 0 to the horizontal centre, so the centred text alignment in drawTextOnCenter
        // can use x = 0.
        canvas.translate(canvas.getWidth() / 2f, 0);
        drawTextOnCenter(canvas, mEEE, 0, lineOffset * 0.5f, textPaint);
        drawTextOnCenter(canvas, mMM, 0, lineOffset * 1.5f, textPaint);
        drawTextOnCenter(canvas, mDD, 0, lineOffset * 2.5f, textPaint);
    }

    public Bitmap generateTimeMask(int width, float density) {
        updateDate();
        // Uses the density argument, not the field. With density 3 this is (300 + 30) * 3 = 990
        // pixels.
        int realHeight = (int) ((TIME_LINE_HEIGHT_DP * 2 + TIME_TOP_PADDING_DP + TIME_BOTTOM_PADDING_DP) * density);
        Bitmap colorBitmap = Bitmap.createBitmap(width, realHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(colorBitmap);
        drawTime(canvas, density);
        Bitmap maskBitmap = Bitmap.createBitmap(width, realHeight, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskBitmap);
        // DST_OUT keeps the black only where the source is transparent, so the white digits become
        // holes and the empty areas stay opaque.
        maskCanvas.drawColor(0xff000000);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(colorBitmap, 0, 0, maskPaint);
        return maskBitmap;
    }

    private void drawTime(Canvas canvas, float density) {
        float paddingOffset = TIME_TOP_PADDING_DP * density;
        float lineOffset = TIME_LINE_HEIGHT_DP * density;
        textPaint.setTextSize(TIME_NUM_SP * density);
        canvas.translate(canvas.getWidth() / 2f, 0);
        // The hour is centred 15 + 75 = 90 dp from the top and the minute at 240 dp, which leaves
        // 15 dp of padding at the bottom.
        drawTextOnCenter(canvas, hour, 0, paddingOffset + lineOffset * 0.5f, textPaint);
        drawTextOnCenter(canvas, minute, 0, paddingOffset + lineOffset * 1.5f, textPaint);
    }

    public void updateDate() {
        // Every field is formatted from the same Date, so hour, minute and date stay consistent.
        // The English locale makes names like WED and APR independent of device language, and HH
        // gives a 24-hour clock.
        SimpleDateFormat smm = new SimpleDateFormat("mm", Locale.ENGLISH);
        Date now = new Date();
        hour = new SimpleDateFormat("HH", Locale.ENGLISH).format(now);
        minute = smm.format(now);
        mEEE = new SimpleDateFormat("EEE", Locale.ENGLISH).format(now).toUpperCase(Locale.ENGLISH);
        SimpleDateFormat smmm = new SimpleDateFormat("MMM", Locale.ENGLISH);
        SimpleDateFormat sdd = new SimpleDateFormat("dd", Locale.ENGLISH);
        mMM = smmm.format(now).toUpperCase(Locale.ENGLISH);
        mDD = sdd.format(now);
    }

    private void drawTextOnCenter(Canvas c, String string, float x, float y, Paint paint) {
        Paint cPaint = new Paint(paint);
        cPaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so subtracting their half-sum centres the glyph
        // box on y; for example, ascent -100 and descent 30 put the baseline at y + 35.
        c.drawText(string, x, y - (cPaint.descent() + cPaint.ascent()) / 2.0f, cPaint);
    }

    public int getDpCubeLength() {
        return dpCubeLength;
    }

    public String getDateString() {
        return mEEE + " " + mMM + " " + mDD;
    }

}
