/*
 * Theme helpers: one resolves a color against a theme, the other decides whether a fixed
 * lock-screen background drawable carries real content. isUseOnlineBackground treats the drawable
 * as custom unless it is exactly 16x16 and every rendered pixel is opaque white. For that pixel
 * check, drawableToBitmap renders the drawable into a bitmap and getDrawablePixels reads it back
 * with getPixels.
 */
package com.huawei.aod.testutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import com.huawei.aod.utils.HwLog;

import java.util.Locale;
import java.util.Optional;

/**
 * Theme tools
 *
 */
public class ThemUtils {
    private static final String TAG = "Themes";
    private static final int DEFAULT_COLOR = 0xffffffff;
    private static final int DEFAULT_WIDTH = 16;
    private static final int DEFAULT_HEIGHT = 16;

    /**
     * Private constructor: the class only offers static methods.
     */
    private ThemUtils() {
    }

    /**
     * Will use context theme color
     *
     * @param context Context
     * @param id      color id
     * @return color value
     */
    public static int getThemeColor(Context context, int id) {
        if (context == null) {
            HwLog.error(TAG, "context is null,unable to get the correct color value and return black");
            // A null context yields opaque black instead of throwing.
            return 0xff000000;
        }
        if (context instanceof Activity) {
            // An Activity resolves the color with its own theme.
            return context.getResources().getColor(id, context.getTheme());
        }
        // Other contexts are wrapped in a fixed theme resource so that theme-dependent colors
        // resolve.
        Context themeContext = new ContextThemeWrapper(context, 33947656);
        return themeContext.getColor(id);
    }

    /**
     * Is use online background(lock screen wallpaper)
     *
     * @param context Context
     * @return is use online background
     */
    public static boolean isUseOnlineBackground(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "isUseOnlineBackground context is null");
            return false;
        }
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(33751083);
        } catch (Resources.NotFoundException e) {
            HwLog.warn(TAG, "isUseOnlineBackground drawable is not found");
            return false;
        }
        if (drawable == null) {
            HwLog.warn(TAG, "isUseOnlineBackground drawable is null");
            return false;
        }
        int width = drawable.getIntrinsicWidth();
        int heigth = drawable.getIntrinsicHeight();
        // Any size other than 16x16 counts as a custom background without inspecting pixels.
        if (!isDefaultedBackgroundSize(width, heigth)) {
            return true;
        }
        // If rendering or reading fails, the array is empty, no pixel differs, and the method
        // returns false.
        int[] pixels = getDrawablePixels(drawable, width, heigth);
        for (int pixel : pixels) {
            if (pixel != DEFAULT_COLOR) {
                return true;
            }
        }

        return false;
    }

    private static int[] getDrawablePixels(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0) {
            HwLog.warn(TAG, String.format(Locale.ENGLISH,
                "getDrawablePixels width = %d,height=%d", width, height));
            return new int[0];
        }
        Optional<Bitmap> bitmapOptional = drawableToBitmap(drawable);
        if (!bitmapOptional.isPresent()) {
            return new int[0];
        }
        Bitmap bitmap = bitmapOptional.get();
        // The row stride equals the width, and the bitmap is built from the same intrinsic size,
        // so the whole image fits the array exactly.
        int[] pixels = new int[width * height];
        try {
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "get drawable pixels throw illegal argument error");
            return new int[0];
        } catch (ArrayIndexOutOfBoundsException e) {
            HwLog.warn(TAG, "get drawable pixels array index out of bounds error");
            return new int[0];
        } catch (IllegalStateException e) {
            HwLog.warn(TAG, "get drawable pixels illegal state error");
            return new int[0];
        }
        return pixels;
    }

    private static Optional<Bitmap> drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return Optional.empty();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return Optional.empty();
        }
        // Opaque drawables use RGB_565; pure white still reads back as 0xffffffff, so the white
        // check works for both configs.
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE)
            ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // Detaches the bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
        return Optional.of(bitmap);
    }

    private static boolean isDefaultedBackgroundSize(int width, int height) {
        return width == DEFAULT_WIDTH && height == DEFAULT_HEIGHT;
    }
}
