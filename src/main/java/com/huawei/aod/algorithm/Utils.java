/*
 * Bitmap and character helpers for building AOD images. Native routines from the ComputingHelper
 * library do per-bitmap computations, with Java wrappers such as computeOpaqueRect turning their
 * output into Android types. The Java methods scale, rotate, tint and size-limit bitmaps through
 * Matrix and Canvas, and classify characters by Unicode block or by the ASCII ranges in the
 * constants. The scaling, rotating and size-limiting methods return null for a null bitmap, and
 * the tinting methods simply do nothing. The fixed punctuation set is the only state.
 */
package com.huawei.aod.algorithm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Size;

import com.huawei.aod.R;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.GlobalContext;

import java.lang.Character.UnicodeBlock;
import java.util.Arrays;
import java.util.HashSet;

public class Utils {
    public static final int INVALID = -1;

    public static final int TWO = 2;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    /**
     * Type code for nComputeOpaqueEdges, next to OPAQUE_XY; the native routine decides how each
     * code is read.
     */
    public static final int OPAQUE_X = 2;

    private static final int NUMBER_ASCII_START = 48;

    private static final int NUMBER_ASCII_END = 57;

    private static final int LOWERCASE_ASCII_START = 97;

    private static final int LOWERCASE_ASCII_END = 122;

    private static final int UPPERCASE_ASCII_START = 65;

    private static final int UPPERCASE_ASCII_END = 90;

    private static final int NORMAL_ASCII_MAX = 127;

    private static final int EXTEND_ASCII_MAX = 255;

    /**
     * Built once and never modified; isSignatureAodPunctuation autoboxes its int argument to look
     * it up.
     */
    private static final HashSet<Integer> VALID_PUNCTUATION = new HashSet<>(Arrays.asList(
            10, 32, 33, 34, 35, 36, 38, 39,
            40, 41, 44, 45, 46, 47, 58, 59, 63, 64));

    private static final int OPAQUE_XY = 1;

    static {
        // Runs on first use of Utils, so even a plain character check needs the library to load.
        System.loadLibrary("ComputingHelper");
    }

    public static native int nComputeOpaqueNum(Bitmap bitmap);

    public static native int nComputeRelatedLeft(Bitmap textBitmap, Bitmap iconBitmap, int startPaddingInHorizontal, int endPaddingInHorizontal);

    public static native void nCircleBitmap(Bitmap srcBitmap, Bitmap dstBitmap, int width, int height);

    private static native int[] nComputeOpaqueEdges(Bitmap bitmap, int type);

    /**
     * The only null check on this path; the two-argument overload passes the bitmap straight to
     * native code.
     */
    public static Rect computeOpaqueRect(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return computeOpaqueRect(bitmap, OPAQUE_XY);
    }

    public static Rect computeOpaqueRect(Bitmap bitmap, int type) {
        // The array is read as left, top, right, bottom, so it must hold at least four entries.
        int[] edges = nComputeOpaqueEdges(bitmap, type);
        return new Rect(edges[0], edges[1], edges[2], edges[3]);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return scaleBitmap(bitmap, scale, scale);
    }

    /**
     * Scales about the origin and lets createBitmap size the result from the transformed bounds,
     * with filtering on; a 100x40 bitmap at scaleX 0.5 and scaleY 2 comes out 50x80.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmapHorizontal(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        return scaleBitmap(bitmap, scale, 1.0f);
    }

    public static Bitmap scaleBitmapVertical(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        return scaleBitmap(bitmap, 1.0f, scale);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Rotating about the center and letting createBitmap fit the rotated bounds makes a 100x50
        // bitmap turned 90 degrees come back 50x100; other angles enlarge the canvas to the
        // bounding box.
        matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Multiplies each pixel in place by the gradient's color at that point, so the bitmap must be
     * mutable for Canvas to draw on it.
     */
    public static void gradientBitmap(Bitmap bitmap, LinearGradient gradient) {
        if (bitmap == null || gradient == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        paint.setShader(gradient);
        canvas.drawRect(0F, 0F, bitmap.getWidth(), bitmap.getHeight(), paint);
    }

    /**
     * Same in-place multiply as gradientBitmap with one solid color: white leaves pixels as they
     * are and black turns them black.
     */
    public static void changeBitmapColor(Bitmap bitmap, int colorFilter) {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        paint.setColor(colorFilter);
        canvas.drawRect(0F, 0F, bitmap.getWidth(), bitmap.getHeight(), paint);
    }

    public static boolean isChineseChar(char c) {
        UnicodeBlock unicodeBlock = UnicodeBlock.of(c);
        return unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;
    }

    static boolean isChinesePunctuation(char c) {
        UnicodeBlock unicodeBlock = UnicodeBlock.of(c);
        return unicodeBlock == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || unicodeBlock == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || unicodeBlock == UnicodeBlock.GENERAL_PUNCTUATION;
    }

    static boolean isEnglishPunctuation(char c) {
        // Any ASCII character that is neither a letter nor a digit counts here.
        return !isEnglishChar(c) && !isNumberChar(c) && c <= '\u007F';
    }

    static boolean isSignatureAodPunctuation(int codePoint) {
        return VALID_PUNCTUATION.contains(codePoint);
    }

    /**
     * Only the two ASCII letter ranges count; accented or other-script letters return false.
     */
    public static boolean isEnglishChar(int codePoint) {
        return (codePoint >= UPPERCASE_ASCII_START && codePoint <= UPPERCASE_ASCII_END)
                || (codePoint >= LOWERCASE_ASCII_START && codePoint <= LOWERCASE_ASCII_END);
    }

    public static boolean isNumberChar(int codePoint) {
        return codePoint >= NUMBER_ASCII_START && codePoint <= NUMBER_ASCII_END;
    }

    static boolean isExtendAsciiChar(char c) {
        return c > NORMAL_ASCII_MAX && c <= EXTEND_ASCII_MAX;
    }

    /**
     * Returns at the first CJK ideograph or CJK-block punctuation char; null or empty text gives
     * false.
     */
    public static boolean hasChineseChar(String showText) {
        if (TextUtils.isEmpty(showText)) {
            return false;
        }
        for (int i = 0; i < showText.length(); i++) {
            char ch = showText.charAt(i);
            if (isChineseChar(ch) || isChinesePunctuation(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders the drawable at its intrinsic size onto a new ARGB_8888 bitmap. createBitmap rejects
     * sizes of zero or less, so the drawable must report a positive intrinsic width and height.
     */
    public static Bitmap getBitmapFromResId(Context context, int resId) {
        if (context == null) {
            return null;
        }
        Drawable drawable = context.getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        Bitmap drawableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawableCanvas = new Canvas(drawableBitmap);
        drawable.setBounds(0, 0, drawableCanvas.getWidth(), drawableCanvas.getHeight());
        drawable.draw(drawableCanvas);
        return drawableBitmap;
    }

    /**
     * Undoes the bounding-box growth of a rotation: a w0 by h0 box rotated by the angle spans w =
     * c*w0 + s*h0 and h = s*w0 + c*h0, and solving for w0 and h0 gives the lines below. At 0
     * degrees s is 0, c is 1 and the denominator -1, so w and h come back unchanged. The sign of
     * the angle is ignored and the casts truncate toward zero.
     */
    public static Size computeBeforeRotateSize(int w, int h, int rotate) {
        double arc = Math.abs(Math.toRadians(rotate));
        double s = Math.sin(arc);
        double c = Math.cos(arc);
        double denominator = s * s - c * c;
        int beforeWidth = (int) ((s * h - c * w) / denominator);
        int beforeHeight = (int) ((s * w - c * h) / denominator);
        return new Size(beforeWidth, beforeHeight);
    }

    /**
     * Only shrinks, keeping the aspect ratio, and returns the same bitmap when it already fits.
     * The smaller factor wins: 400x200 into 200 by 150 gives 0.5 and 0.75, so 0.5 and a 200x100
     * result.
     */
    public static Bitmap matchMaxSize(Bitmap bitmap, int maxWidth, int maxLimit) {
        if (bitmap == null) {
            return null;
        }
        // On tablets the width cap is lowered to art_signature_width when the caller's cap is
        // larger.
        if (TabletUtils.isTabletProduct()) {
            Resources resources = GlobalContext.getContext().getResources();
            int defaultMaxWidth = (int) resources.getDimension(R.dimen.art_signature_width);
            if (maxWidth > defaultMaxWidth) {
                maxWidth = defaultMaxWidth;
            }
        }
        if (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxLimit) {
            return bitmap;
        }
        float scaleX = (float) maxWidth / bitmap.getWidth();
        float scaleY = (float) maxLimit / bitmap.getHeight();
        float scale = Math.min(scaleX, scaleY);
        return scaleBitmap(bitmap, scale);
    }

    public static float getBiggerValue(float a, float b) {
        return a > b ? a : b;
    }

    public static float getSmallerValue(float a, float b) {
        return a < b ? a : b;
    }
}
