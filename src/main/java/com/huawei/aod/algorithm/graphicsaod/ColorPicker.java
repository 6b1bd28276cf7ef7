package com.huawei.aod.algorithm.graphicsaod;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Palette quantiser: samples the pixels of a bitmap, counts them in a coarse RGB histogram and
 * merges neighbouring bins of the same color type (CIELAB distance) into color sections, largest
 * first. Also holds the color conversions (sRGB, CIELAB D65, LCh) and the WCAG contrast ratio.
 */
public class ColorPicker {
    private static final String TAG = "ColorPicker";

    // 取色像素数的上限,超过时按步长抽样
    private static final int MAX_PICKED_PIXELS = 10000;

    // 直方图每个通道保留的位数
    private static final int QUANTIZE_BITS = 4;

    private static final int CHANNEL_BITS = 8;

    private static final int QUANTIZE_MASK = (1 << QUANTIZE_BITS) - 1;

    // 同类色块在Lab空间的距离低于此值时合并
    private static final double MERGE_DISTANCE = 12.0;

    // 浓度低于此值视为无彩色
    private static final float GRAY_CHROMA_THR = 10.0f;

    // 无彩色中亮度高于此值视为白色
    private static final float WHITE_LUM_THR = 90.0f;

    private static final float CIRCLE_ANGLE = 360.0f;

    // 各色相区间的上界(度),依次为红、橙、黄、绿、青、蓝、紫,最后回到红
    private static final float[] HUE_BOUNDS = {15.0f, 45.0f, 70.0f, 160.0f, 200.0f, 260.0f, 330.0f};

    private static final ColorType[] HUE_TYPES = {ColorType.RED, ColorType.ORANGE, ColorType.YELLOW,
        ColorType.GREEN, ColorType.CYAN, ColorType.BLUE, ColorType.PURPLE};

    private static final double CONTRAST_OFFSET = 0.05;

    private static int sPixelsPickedNum = 0;

    /**
     * Sections after merging, ordered by pixel count, largest first
     */
    List<Section> mergedSections = new ArrayList<>();

    /**
     * Number of pixels sampled by the last process call
     *
     * @return the picked pixel count
     */
    static int getPixelsPickedNum() {
        return sPixelsPickedNum;
    }

    /**
     * Samples the bitmap and fills mergedSections.
     *
     * @param bitmap the picture to pick colors from
     */
    void process(Bitmap bitmap) {
        mergedSections = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled()) {
            HwLog.warn(TAG, "process bitmap is invalid");
            sPixelsPickedNum = 0;
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int step = Math.max(1, (int) Math.ceil((double) pixels.length / MAX_PICKED_PIXELS));

        int binCount = 1 << (QUANTIZE_BITS * 3);
        int[] counts = new int[binCount];
        long[][] sums = new long[binCount][3];
        int picked = 0;
        for (int i = 0; i < pixels.length; i += step) {
            int pixel = pixels[i];
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int bin = (quantize(r) << (QUANTIZE_BITS * 2)) | (quantize(g) << QUANTIZE_BITS) | quantize(b);
            counts[bin]++;
            sums[bin][0] += r;
            sums[bin][1] += g;
            sums[bin][2] += b;
            picked++;
        }
        sPixelsPickedNum = picked;

        List<Section> sections = new ArrayList<>();
        for (int bin = 0; bin < binCount; bin++) {
            int num = counts[bin];
            if (num == 0) {
                continue;
            }
            int rgb = Color.rgb((int) (sums[bin][0] / num), (int) (sums[bin][1] / num),
                (int) (sums[bin][2] / num));
            sections.add(new Section(num, rgb));
        }
        sections.sort(BY_NUM);
        mergedSections = mergeSections(sections);
    }

    private static int quantize(int channel) {
        return (channel >> (CHANNEL_BITS - QUANTIZE_BITS)) & QUANTIZE_MASK;
    }

    private static final Comparator<Section> BY_NUM = new Comparator<Section>() {
        @Override
        public int compare(Section sec1, Section sec2) {
            return sec2.num - sec1.num;
        }
    };

    /**
     * Each section, largest first, joins the first kept section of the same color type that lies
     * within MERGE_DISTANCE in Lab; the kept section becomes the count-weighted mean color.
     */
    private static List<Section> mergeSections(List<Section> sections) {
        List<Section> merged = new ArrayList<>();
        for (Section section : sections) {
            boolean isMerged = false;
            for (int i = 0; i < merged.size(); i++) {
                Section kept = merged.get(i);
                if (kept.colorType == section.colorType
                        && ColorUtils.distanceEuclidean(kept.mLab, section.mLab) < MERGE_DISTANCE) {
                    merged.set(i, kept.mergeWith(section));
                    isMerged = true;
                    break;
                }
            }
            if (!isMerged) {
                merged.add(section);
            }
        }
        merged.sort(BY_NUM);
        return merged;
    }

    /**
     * sRGB to CIELAB (D65)
     *
     * @param rgb the color
     * @return L, a, b
     */
    static float[] rgbToLab(int rgb) {
        double[] lab = new double[3];
        ColorUtils.colorToLAB(rgb, lab);
        return new float[] {(float) lab[0], (float) lab[1], (float) lab[2]};
    }

    /**
     * CIELAB (D65) to an opaque sRGB color, clamped to the sRGB gamut
     */
    static int labToRgb(float l, float a, float b) {
        return ColorUtils.LABToColor(l, a, b);
    }

    /**
     * LCh (lightness, chroma, hue angle in degrees) to an opaque sRGB color
     */
    static int lchToRgb(float l, float c, float h) {
        double rad = Math.toRadians(h);
        return labToRgb(l, (float) (c * Math.cos(rad)), (float) (c * Math.sin(rad)));
    }

    /**
     * WCAG contrast ratio of two colors, from 1 (same luminance) to 21 (black on white)
     */
    static float computeContrast(int color1, int color2) {
        double lum1 = ColorUtils.calculateLuminance(color1);
        double lum2 = ColorUtils.calculateLuminance(color2);
        return (float) ((Math.max(lum1, lum2) + CONTRAST_OFFSET) / (Math.min(lum1, lum2) + CONTRAST_OFFSET));
    }

    /**
     * Color type by Lab chroma and lightness, else by hue
     */
    private static ColorType getColorType(float lum, float chroma, int hue) {
        if (chroma < GRAY_CHROMA_THR) {
            return lum > WHITE_LUM_THR ? ColorType.WHITE : ColorType.GRAY;
        }
        for (int i = 0; i < HUE_BOUNDS.length; i++) {
            if (hue < HUE_BOUNDS[i]) {
                return HUE_TYPES[i];
            }
        }
        return ColorType.RED;
    }

    /**
     * One color section: a color, the number of pixels it stands for and its color type
     */
    static class Section {
        int num;

        int rgb;

        ColorType colorType;

        private final double[] mLab = new double[3];

        private final float mChroma;

        private final float mLchHue;

        private final int mHue;

        Section(int num, int rgb) {
            this.num = num;
            this.rgb = rgb;
            ColorUtils.colorToLAB(rgb, mLab);
            mChroma = (float) Math.hypot(mLab[1], mLab[2]);
            float lchHue = (float) Math.toDegrees(Math.atan2(mLab[2], mLab[1]));
            mLchHue = lchHue < 0 ? lchHue + CIRCLE_ANGLE : lchHue;
            float[] hsl = new float[3];
            ColorUtils.colorToHSL(rgb, hsl);
            mHue = Math.round(hsl[0]) % (int) CIRCLE_ANGLE;
            colorType = getColorType(getL(), mChroma, mHue);
        }

        private Section mergeWith(Section other) {
            int total = num + other.num;
            int r = (Color.red(rgb) * num + Color.red(other.rgb) * other.num) / total;
            int g = (Color.green(rgb) * num + Color.green(other.rgb) * other.num) / total;
            int b = (Color.blue(rgb) * num + Color.blue(other.rgb) * other.num) / total;
            Section section = new Section(total, Color.rgb(r, g, b));
            // 合并后的色块保持原类别,以免均值跨过色相边界
            section.colorType = colorType;
            return section;
        }

        float getL() {
            return (float) mLab[0];
        }

        float getC() {
            return mChroma;
        }

        /**
         * Hue angle in LCh, degrees in [0, 360)
         */
        float getLchH() {
            return mLchHue;
        }

        /**
         * Hue of the color wheel (HSV/HSL), degrees in [0, 360)
         */
        int getH() {
            return mHue;
        }
    }
}
