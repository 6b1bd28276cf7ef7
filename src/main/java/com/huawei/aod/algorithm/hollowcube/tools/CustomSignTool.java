package com.huawei.aod.algorithm.hollowcube.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the signature as white text on a transparent texture the size of a cube side face. Lines
 * are broken at line separators and wherever the text would run past the face width; the block of
 * lines is centred on the face.
 */
public class CustomSignTool {
    private String inputStr;

    private final int dpCubeLength;

    private final float aspectRatio;

    private final float density;

    private final TextPaint textPaint = new TextPaint();

    public CustomSignTool(String inputStr, int dpCubeLength, float aspectRatio, float density) {
        this.inputStr = inputStr;
        this.dpCubeLength = dpCubeLength;
        this.aspectRatio = aspectRatio;
        this.density = density;
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    /**
     * 设置签名字号
     *
     * @param textSize: 字号,单位dp
     **/
    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize * density);
    }

    /**
     * 生成签名纹理
     *
     * @return 与立方体侧面等大的签名位图
     **/
    public Bitmap generateBitmap() {
        int width = (int) (dpCubeLength * aspectRatio * density);
        int height = (int) (dpCubeLength * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (inputStr == null || inputStr.isEmpty()) {
            return bitmap;
        }
        List<String> lines = breakLines(width);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // The baseline of the first line sits one ascent below the top of the centred block.
        float baseline = (height - lineHeight * lines.size()) / 2f - metrics.ascent;
        Canvas canvas = new Canvas(bitmap);
        for (String line : lines) {
            canvas.drawText(line, width / 2f, baseline, textPaint);
            baseline += lineHeight;
        }
        return bitmap;
    }

    private List<String> breakLines(int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : inputStr.split("\\R", -1)) {
            int start = 0;
            do {
                int count = textPaint.breakText(paragraph, start, paragraph.length(), true, width, null);
                // At least one character per line, so a glyph wider than the face cannot stall.
                count = Math.max(count, Math.min(1, paragraph.length() - start));
                lines.add(paragraph.substring(start, start + count));
                start += count;
            } while (start < paragraph.length());
        }
        return lines;
    }
}
