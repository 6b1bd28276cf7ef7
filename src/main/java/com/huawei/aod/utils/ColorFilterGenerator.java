/*
 * Recolors images by rotating their hue with a color matrix. adjustHue builds the rotation matrix,
 * and updateHue draws a bitmap through the resulting filter into a new bitmap. fontColorToHue maps
 * one of eight known font colors to its paired hue shift, which can then be passed to updateHue.
 */
package com.huawei.aod.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

public class ColorFilterGenerator {
    /**
     * Parallel to ANALOG_FONT_COLORS: the hue at index i belongs to the color at index i.
     */
    private static final int[] ANALOG_HGU_DATES = {-50, -20, 0, 15, 70, 137, 180, -135};
    
    private static final String[] ANALOG_FONT_COLORS = {"#FFCC93A6", "#FFCC948F", "#FFE1B594", "#FFCCBD8F",
            "#FFA9BF99", "#FF98B3B0","#FFA4B5CD", "#FFAF9DCC"};

    private ColorFilterGenerator() {
    }

    /**
     * 图像色相调整
     *
     * @param hue hue
     * @return color
     */
    public static ColorFilter adjustHue(float hue) {
        ColorMatrix cm = new ColorMatrix();
        adjustHue(cm, hue);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * 图像色相调整
     *
     * @param cm  matrix
     * @param hue hue
     */
    public static void adjustHue(ColorMatrix cm, float hue) {
        if (cm == null) {
            return;
        }
        // Clamps the hue to the range -180 to 180 degrees and converts it to radians; for example,
        // 90 becomes about 1.571.
        float value = cleanValue(hue, 180f) / 180f * 3.1415927f;
        // A zero rotation leaves cm as it is, so a hue of 0 yields an identity filter and
        // updateHue then produces an unchanged copy.
        if (value == 0) {
            return;
        }
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        // Rotates hue around the luminance axis using the weights 0.213, 0.715 and 0.072. At 180
        // degrees cos is -1 and sin is about 0, so the first entry is 0.213 - 0.787 = -0.574. The
        // fourth row keeps alpha unchanged.
        float[] mat = new float[]{
            lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG),
            lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
            lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
            lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
            lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG),
            lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
            0f, 0f, 0f, 1f, 0f,
            0f, 0f, 0f, 0f, 1f};
        ColorMatrix hueMatrix = new ColorMatrix(mat);
        // postConcat applies the rotation after any transform already held in cm.
        cm.postConcat(hueMatrix);
    }

    protected static float cleanValue(float val, float limit) {
        // For example, cleanValue(200, 180) gives 180 and cleanValue(-200, 180) gives -180.
        return Math.min(limit, Math.max(-limit, val));
    }

    public static Bitmap updateHue(Bitmap bitmap, int hguIndex) {
        if (bitmap == null) {
            return null;
        }
        // The value passed as hguIndex is used directly as a hue in degrees; the list holds the
        // same values as ANALOG_HGU_DATES.
        int hue = hguIndex;
        List<Integer> analogDateList = Arrays.asList(-50, -20, 0, 15, 70, 137, 180, -135);
        // only known analog hue values are applied, anything else means no hue shift
        if (!analogDateList.contains(hue)) {
            hue = 0;
        }
        ColorFilter filters = adjustHue(hue);
        Paint p = new Paint();
        p.setColorFilter(filters);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        // Giving the canvas and the source the same density keeps drawBitmap from scaling; the
        // second call also sets the density on the caller's bitmap.
        canvas.setDensity(MultiDpiUtil.SRC_DENSITY);
        bitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
        canvas.drawBitmap(bitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * @param fontColor fontcolor
     * @return int
     */
    public static int fontColorToHue(int fontColor) {
        int i = 0;
        for (; i < ANALOG_FONT_COLORS.length; i++) {
            if (fontColor == Color.parseColor(ANALOG_FONT_COLORS[i])) {
                break;
            }
        }
        // An unknown color falls back to index 2, whose hue is 0, so updateHue then makes no
        // shift; a match on "#FFCC93A6" stops at index 0 and gives -50.
        if (i == ANALOG_FONT_COLORS.length) {
            i = 2;
        }
        HwLog.info("mars", "color is " + fontColor + "hguIndex = " + i);
        return ANALOG_HGU_DATES[i];
    }
}
