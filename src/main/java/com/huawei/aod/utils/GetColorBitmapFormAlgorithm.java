/*
 * Builds colored art-clock bitmaps for the always-on display from fixed layered drawables. A style
 * name picks a layout: Mondrian or Memphis, layout one to three, single or "_dual". Each layout is
 * an array of drawable ids plus a per-element color-index array, and a color name picks a palette.
 * getGraphicsFromColors pairs these position by position into GraphicsElement objects and renders
 * them through AodTool.createGraphicsAod at three quarters of the real screen width.
 * getGraphicsAodFromPicture renders the same layouts over a supplied picture and stores the
 * element colors in DataManager under per-style keys, which getCameraColors reads back when the
 * color name is "art_camera_color".
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.AodTool;
import com.huawei.aod.algorithm.graphicsaod.AnimationGraphicsAod;
import com.huawei.aod.algorithm.graphicsaod.GraphicsElement;
import com.huawei.aod.algorithm.graphicsaod.ResourcesOverride;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Obtaining and colorizing pictures
 *
 */
public class GetColorBitmapFormAlgorithm {
    private static final String TAG = "GetColorBitmapFormAlgorithm";

    /**
     * Opaque white in the ARGB int format; getGraphicsAodFromPicture uses it as the color of the
     * first Mondrian element and as the up-layer color of the other Mondrian elements.
     */
    private static final int DEFAULT_COLOR = 0xFFFFFFFF;

    /**
     * The same white with alpha 0xDB (219 of 255); getGraphicsAodFromPicture sets it as the
     * up-layer color of every Memphis element.
     */
    private static final int DEFAULT_COLOR_MEMPHIS = 0xDBFFFFFF;

    /**
     * Per-frame duration passed to AnimationDrawable.addFrame, in milliseconds, so n frames make
     * one pass last n * 50 ms.
     */
    private static final int DRAWABLE_DURATION = 50;

    /**
     * Bitmaps are rendered at this fraction of the display's real width, e.g. a real width of 1080
     * px gives (int) (1080 * 0.75) = 810 px.
     */
    private static final float ART_PATTERN_SCALE = 0.75f;

    /**
     * getColorBitmap and getDefaultBitmap test this suffix with contains, so it routes any name
     * holding it to the dual path, while the switches there still need an exact match.
     */
    private static final String STRING_DUAL = "_dual";

    /**
     * Length of the id array given to AnimationGraphicsAod.createAodFrames.
     */
    private static final int LENGTH_TEN = 10;

    /**
     * Length of the color array given to the AnimationGraphicsAod constructor.
     */
    private static final int LENGTH_FIVE = 5;

    /**
     * Mondrian layout one, single variant, with four drawables. An element's position here is also
     * its position in the palette and in the color-index array, so the listed order (shape03
     * before shape02) decides which color each shape receives.
     */
    private static final int[] ARTSTYLECLOCK_GRAPHIC_SVG_IDS_ONES = {
        R.drawable.aod_mondrian_layout01_shape00, R.drawable.aod_mondrian_layout01_shape01,
        R.drawable.aod_mondrian_layout01_shape03, R.drawable.aod_mondrian_layout01_shape02};

    private static final int[] ARTSTYLECLOCK_GRAPHIC_SVG_IDS_TWOS = {
        R.drawable.aod_mondrian_layout02_shape00, R.drawable.aod_mondrian_layout02_shape01,
        R.drawable.aod_mondrian_layout02_shape02, R.drawable.aod_mondrian_layout02_shape03};

    private static final int[] ARTSTYLECLOCK_GRAPHIC_SVG_IDS_THREES = {
        R.drawable.aod_mondrian_layout03_shape00, R.drawable.aod_mondrian_layout03_shape01,
        R.drawable.aod_mondrian_layout03_shape02, R.drawable.aod_mondrian_layout03_shape03};

    /**
     * Dual counterparts of the Mondrian layouts; each also holds four drawables so it lines up
     * with the four-entry Mondrian palettes and index array.
     */
    private static final int[] ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_ONES = {
        R.drawable.aod_mondrian_layout01_dual_shape00, R.drawable.aod_mondrian_layout01_dual_shape01,
        R.drawable.aod_mondrian_layout01_dual_shape02, R.drawable.aod_mondrian_layout01_dual_shape03};

    private static final int[] ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_TWOS = {
        R.drawable.aod_mondrian_layout02_dual_shape00, R.drawable.aod_mondrian_layout02_dual_shape01,
        R.drawable.aod_mondrian_layout02_dual_shape02, R.drawable.aod_mondrian_layout02_dual_shape03};

    private static final int[] ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_THREES = {
        R.drawable.aod_mondrian_layout03_dual_shape00, R.drawable.aod_mondrian_layout03_dual_shape01,
        R.drawable.aod_mondrian_layout03_dual_shape02, R.drawable.aod_mondrian_layout03_dual_shape03};

    /**
     * Memphis layouts hold three drawables each and pair with the three-entry Memphis palettes and
     * index arrays; the shape order differs per layout, e.g. layout one lists shape02, shape03,
     * shape01.
     */
    private static final int[] ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_ONES = {
        R.drawable.aod_memphis_layout01_single_shape02, R.drawable.aod_memphis_layout01_single_shape03,
        R.drawable.aod_memphis_layout01_single_shape01};

    private static final int[] ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_TWOS = {
        R.drawable.aod_memphis_layout02_single_shape03, R.drawable.aod_memphis_layout02_single_shape01,
        R.drawable.aod_memphis_layout02_single_shape02};

    private static final int[] ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_THREES = {
        R.drawable.aod_memphis_layout03_single_shape03, R.drawable.aod_memphis_layout03_single_shape02,
        R.drawable.aod_memphis_layout03_single_shape01};

    /**
     * Dual Memphis sets list their shapes in the same order as the matching single sets.
     */
    private static final int[] ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_ONES = {
        R.drawable.aod_memphis_layout01_dual_shape02, R.drawable.aod_memphis_layout01_dual_shape03,
        R.drawable.aod_memphis_layout01_dual_shape01};

    private static final int[] ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_TWOS = {
        R.drawable.aod_memphis_layout02_dual_shape03, R.drawable.aod_memphis_layout02_dual_shape01,
        R.drawable.aod_memphis_layout02_dual_shape02};

    private static final int[] ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_THREES = {
        R.drawable.aod_memphis_layout03_dual_shape03, R.drawable.aod_memphis_layout03_dual_shape02,
        R.drawable.aod_memphis_layout03_dual_shape01};

    /**
     * Mondrian palettes for "art_color_0" to "art_color_5"; each starts with opaque white for the
     * first element, and the other three entries are the palette's own hues.
     */
    private static final int[] GRAPHIC_SVG_IDS_COLORS_ZEROS = {0xFFFFFFFF, 0xFFFB5256, 0xFF3E5DAA, 0xFFFBC118};

    private static final int[] GRAPHIC_SVG_IDS_COLORS_ONES = {0xFFFFFFFF, 0xFF7298D9, 0xFF156132, 0xFF112C49};

    private static final int[] GRAPHIC_SVG_IDS_COLORS_TWOS = {0xFFFFFFFF, 0xFFE2A5AD, 0xFFE5665D, 0xFFFFC9A3};

    private static final int[] GRAPHIC_SVG_IDS_COLORS_THREES = {0xFFFFFFFF, 0xFFE8CDBA, 0xFF798E9C, 0xFFB7C5B4};

    private static final int[] GRAPHIC_SVG_IDS_COLORS_FOURS = {0xFFFFFFFF, 0xFFBFB3CE, 0xFF38375C, 0xFF9F9DE4};

    private static final int[] GRAPHIC_SVG_IDS_COLORS_FIVES = {0xFFFFFFFF, 0xFFB3B3B3, 0xFF737373, 0xFF404040};

    /**
     * Third GraphicsElement argument for each of the four Mondrian elements, by position; shared
     * by every Mondrian layout, single and dual.
     */
    private static final int[] GRAPHIC_SVG_MODRIAN_COLOR_INDEX = {0xFFFFFFFF, 0, 1, 2};

    /**
     * Used for Mondrian styles when the color name is not recognised, and by the default bitmaps;
     * it differs from the "art_color_0" palette only in its first entry.
     */
    private static final int[] GRAPHIC_SVG_IDS_DEFAULT_COLORS = {0xFFF2F2F2, 0xFFFB5256, 0xFF3E5DAA, 0xFFFBC118};

    /**
     * Memphis layout-one palettes reuse the three non-white hues of the Mondrian palette with the
     * same number, in their own order. The default equals the "art_color_0" palette, so an
     * unrecognised color name renders like "art_color_0".
     */
    private static final int[] GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_1 = {0xFF3E5DAA, 0xFFFBC118, 0xFFFB5256};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_1_1 = {0xFF3E5DAA, 0xFFFBC118, 0xFFFB5256};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_1_2 = {0xFF156132, 0xFF112C49, 0xFF7298D9};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_1_3 = {0xFFE5665D, 0xFFFFC9A3, 0xFFE2A5AD};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_1_4 = {0xFF798E9C, 0xFFB7C5B4, 0xFFE8CDBA};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_1_5 = {0xFF38375C, 0xFF9F9DE4, 0xFFBFB3CE};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_1_6 = {0xFF737373, 0xFF404040, 0xFFB3B3B3};

    /**
     * Per-element color-index argument for Memphis layout one, by position; same length as its
     * three drawables.
     */
    private static final int[] GRAPHIC_SVG_MEMPHIS_ONE_COLOR_INDEX = {1, 2, 0};

    /**
     * Layout-two palettes are layout one's rotated left by one, e.g. {0xFF3E5DAA, 0xFFFBC118,
     * 0xFFFB5256} becomes {0xFFFBC118, 0xFFFB5256, 0xFF3E5DAA}.
     */
    private static final int[] GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_2 = {0xFFFBC118, 0xFFFB5256, 0xFF3E5DAA};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_2_1 = {0xFFFBC118, 0xFFFB5256, 0xFF3E5DAA};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_2_2 = {0xFF112C49, 0xFF7298D9, 0xFF156132};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_2_3 = {0xFFFFC9A3, 0xFFE2A5AD, 0xFFE5665D};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_2_4 = {0xFFB7C5B4, 0xFFE8CDBA, 0xFF798E9C};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_2_5 = {0xFF9F9DE4, 0xFFBFB3CE, 0xFF38375C};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_2_6 = {0xFF404040, 0xFFB3B3B3, 0xFF737373};

    /**
     * Per-element color-index argument for Memphis layout two, by position.
     */
    private static final int[] GRAPHIC_SVG_MEMPHIS_TWO_COLOR_INDEX = {2, 0, 1};

    /**
     * Layout-three palettes are layout two's with the second and third entries swapped, e.g.
     * {0xFFFBC118, 0xFFFB5256, 0xFF3E5DAA} becomes {0xFFFBC118, 0xFF3E5DAA, 0xFFFB5256}.
     */
    private static final int[] GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_3 = {0xFFFBC118, 0xFF3E5DAA, 0xFFFB5256};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_3_1 = {0xFFFBC118, 0xFF3E5DAA, 0xFFFB5256};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_3_2 = {0xFF112C49, 0xFF156132, 0xFF7298D9};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_3_3 = {0xFFFFC9A3, 0xFFE5665D, 0xFFE2A5AD};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_3_4 = {0xFFB7C5B4, 0xFF798E9C, 0xFFE8CDBA};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_3_5 = {0xFF9F9DE4, 0xFF38375C, 0xFFBFB3CE};

    private static final int[] GRAPHIC_SVG_MEMPHIS_COLORS_3_6 = {0xFF404040, 0xFF737373, 0xFFB3B3B3};

    /**
     * Per-element color-index argument for Memphis layout three, by position.
     */
    private static final int[] GRAPHIC_SVG_MEMPHIS_THREE_COLOR_INDEX = {2, 1, 0};

    /**
     * Private so the class is used only through its static methods.
     */
    private GetColorBitmapFormAlgorithm() {
    }

    /**
     * Obtains the layered bitmap in a specified color based on the style and color parameters.
     *
     * @param context   Context of the application
     * @param styleName styleName
     * @param colorName colorName
     * @return the layered bitmap
     */
    public static Bitmap getColorBitmap(Context context, String styleName, String colorName) {
        HwLog.info(TAG, "getColorBitmap styleName=" + styleName + ",colorName =" + colorName);

        // A null style returns null before any lookup; an unknown non-null style still renders,
        // falling back to Mondrian layout one.
        if (styleName == null) {
            return null;
        }
        // For example, "artStyleMemphisClockTwo_dual" goes to getDualColorBitmap and selects the
        // dual Memphis layout-two drawables.
        if (styleName.contains(STRING_DUAL)) {
            return getDualColorBitmap(context, styleName, colorName);
        } else {
            return getSingleColorBitmap(context, styleName, colorName);
        }
    }

    /**
     * Resolves drawable ids, palette and color-index array for a dual style name, then renders
     * them. The initial values are the fallback for names matching no case: dual Mondrian layout
     * one with a Mondrian palette.
     */
    private static Bitmap getDualColorBitmap(Context context, String styleName, String colorName) {
        int[] imageIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_ONES;
        // Resolving the palette up front gives the default case Mondrian colors. colorName must
        // not be null, because each palette lookup switches on it and a switch on a null String
        // throws NullPointerException.
        int[] colors = getArtStyleClockColor(context, colorName);
        int[] colorIndexs = GRAPHIC_SVG_MODRIAN_COLOR_INDEX;
        switch (styleName) {
            case "artStyleMondrianClockOne" + STRING_DUAL:
                colors = getArtStyleClockColor(context, colorName);
                break;
            case "artStyleMondrianClockTwo" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_TWOS;
                colors = getArtStyleClockColor(context, colorName);
                break;
            case "artStyleMondrianClockThree" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_THREES;
                colors = getArtStyleClockColor(context, colorName);
                break;
            // Memphis cases replace all three arrays together. A three-entry Memphis palette left
            // beside the four Mondrian ids would make getGraphicsFromColors return null, since the
            // palette would be shorter than the id array.
            case "artStyleMemphisClockTwo" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_TWOS;
                colors = getArtStyleMemphisClockTwoColors(context, colorName);
                colorIndexs = GRAPHIC_SVG_MEMPHIS_TWO_COLOR_INDEX;
                break;
            case "artStyleMemphisClockThree" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_THREES;
                colors = getArtStyleMemphisClockThreeColors(context, colorName);
                colorIndexs = GRAPHIC_SVG_MEMPHIS_THREE_COLOR_INDEX;
                break;
            case "artStyleMemphisClockOne" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_ONES;
                colors = getArtStyleMemphisClockOneColors(context, colorName);
                colorIndexs = GRAPHIC_SVG_MEMPHIS_ONE_COLOR_INDEX;
                break;
            default:
                break;
        }
        return getGraphicsFromColors(context, imageIds, colors, colorIndexs);
    }

    /**
     * Single-variant counterpart of getDualColorBitmap. The exact-match switch sends a layout-less
     * "artStyleMondrianClock" or "artStyleMemphisClock" to the default Mondrian layout one,
     * whereas getSingleDefaultBitmap maps both names explicitly.
     */
    private static Bitmap getSingleColorBitmap(Context context, String styleName, String colorName) {
        int[] imageIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_ONES;
        int[] colors = getArtStyleClockColor(context, colorName);
        int[] colorIndexs = GRAPHIC_SVG_MODRIAN_COLOR_INDEX;
        switch (styleName) {
            case "artStyleMondrianClockOne":
                colors = getArtStyleClockColor(context, colorName);
                break;
            case "artStyleMondrianClockTwo":
                imageIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_TWOS;
                colors = getArtStyleClockColor(context, colorName);
                break;
            case "artStyleMondrianClockThree":
                imageIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_THREES;
                colors = getArtStyleClockColor(context, colorName);
                break;
            case "artStyleMemphisClockOne":
                imageIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_ONES;
                colors = getArtStyleMemphisClockOneColors(context, colorName);
                colorIndexs = GRAPHIC_SVG_MEMPHIS_ONE_COLOR_INDEX;
                break;
            case "artStyleMemphisClockTwo":
                imageIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_TWOS;
                colors = getArtStyleMemphisClockTwoColors(context, colorName);
                colorIndexs = GRAPHIC_SVG_MEMPHIS_TWO_COLOR_INDEX;
                break;
            case "artStyleMemphisClockThree":
                imageIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_THREES;
                colors = getArtStyleMemphisClockThreeColors(context, colorName);
                colorIndexs = GRAPHIC_SVG_MEMPHIS_THREE_COLOR_INDEX;
                break;
            default:
                break;
        }
        return getGraphicsFromColors(context, imageIds, colors, colorIndexs);
    }

    /**
     * Memphis layout-three palette by color name; an unrecognised name keeps the default, which
     * equals the "art_color_0" palette.
     */
    private static int[] getArtStyleMemphisClockThreeColors(Context context, String colorName) {
        int[] colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_3;
        switch (colorName) {
            case "art_color_0":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_3_1;
                break;
            case "art_color_1":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_3_2;
                break;
            case "art_color_2":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_3_3;
                break;
            case "art_color_3":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_3_4;
                break;
            case "art_color_4":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_3_5;
                break;
            case "art_color_5":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_3_6;
                break;
            // Reads camera colors under the key getGraphicsAodFromPicture writes for layout three;
            // the style name doubles as the fallback data file name.
            case "art_camera_color":
                colors = getCameraColors(context, "artStyleMemphisClockThree", "artStyleMemphisClockThree");
                break;
            default:
                break;
        }
        return colors;
    }

    /**
     * Memphis layout-one palette by color name, built the same way as the layout-three lookup.
     */
    private static int[] getArtStyleMemphisClockOneColors(Context context, String colorName) {
        int[] colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_1;
        switch (colorName) {
            case "art_color_0":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_1_1;
                break;
            case "art_color_1":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_1_2;
                break;
            case "art_color_2":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_1_3;
                break;
            case "art_color_3":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_1_4;
                break;
            case "art_color_4":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_1_5;
                break;
            case "art_color_5":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_1_6;
                break;
            // Uses the key getGraphicsAodFromPicture writes for Memphis layout one; the same
            // string is the fallback file name.
            case "art_camera_color":
                colors = getCameraColors(context, "artStyleMemphisClockOne", "artStyleMemphisClockOne");
                break;
            default:
                break;
        }
        return colors;
    }

    /**
     * Memphis layout-two palette by color name, built the same way as the layout-three lookup.
     */
    private static int[] getArtStyleMemphisClockTwoColors(Context context, String colorName) {
        int[] colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_2;
        switch (colorName) {
            case "art_color_0":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_2_1;
                break;
            case "art_color_1":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_2_2;
                break;
            case "art_color_2":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_2_3;
                break;
            case "art_color_3":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_2_4;
                break;
            case "art_color_4":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_2_5;
                break;
            case "art_color_5":
                colors = GRAPHIC_SVG_MEMPHIS_COLORS_2_6;
                break;
            // Uses the key getGraphicsAodFromPicture writes for Memphis layout two; the same
            // string is the fallback file name.
            case "art_camera_color":
                colors = getCameraColors(context, "artStyleMemphisClockTwo", "artStyleMemphisClockTwo");
                break;
            default:
                break;
        }
        return colors;
    }

    /**
     * Mondrian palette by color name; all three Mondrian layouts and their dual variants share it.
     */
    private static int[] getArtStyleClockColor(Context context, String colorName) {
        int[] colors = GRAPHIC_SVG_IDS_DEFAULT_COLORS;
        switch (colorName) {
            case "art_color_0":
                colors = GRAPHIC_SVG_IDS_COLORS_ZEROS;
                break;
            case "art_color_1":
                colors = GRAPHIC_SVG_IDS_COLORS_ONES;
                break;
            case "art_color_2":
                colors = GRAPHIC_SVG_IDS_COLORS_TWOS;
                break;
            case "art_color_3":
                colors = GRAPHIC_SVG_IDS_COLORS_THREES;
                break;
            case "art_color_4":
                colors = GRAPHIC_SVG_IDS_COLORS_FOURS;
                break;
            case "art_color_5":
                colors = GRAPHIC_SVG_IDS_COLORS_FIVES;
                break;
            // Every Mondrian layout shares the single key "artStyleMondrianClock", which matches
            // what getGraphicsAodFromPicture stores for any Mondrian style; the fallback file is
            // "art_camera_color_data_mondrian".
            case "art_camera_color":
                colors = getCameraColors(context, "artStyleMondrianClock", "art_camera_color_data_mondrian");
                break;
            default:
                break;
        }
        return colors;
    }

    /**
     * Returns the picture-derived colors for a style key. A non-empty array held by DataManager
     * comes back as is. Otherwise the colors are read from the named file through ArtStyleUtils
     * and stored under the same key, so the next call finds them in DataManager. The length is not
     * fixed here: getGraphicsFromColors rejects the array if it has fewer entries than the layout
     * has drawables.
     */
    private static int[] getCameraColors(Context context, String artstyle, String fileName) {
        DataManager dataManager = DataManager.getInstance(context);
        int[] cameraColorData = dataManager.getCameraColors(artstyle);
        if (cameraColorData == null || cameraColorData.length <= 0) {
            cameraColorData = ArtStyleUtils.getCameraColorDataFromFile(context, fileName);
            // The stored count is taken from the file result itself, so the count and the array
            // always agree.
            dataManager.setCameraExtractColors(cameraColorData.length, cameraColorData, artstyle);
        } else {
            return cameraColorData;
        }
        return cameraColorData;
    }

    /**
     * Obtains the layered bitmap in a default color based on the style and color parameters.
     *
     * @param context   Context of the application
     * @param styleName styleName
     * @return the layered bitmap
     */
    public static Bitmap getDefaultBitmap(Context context, String styleName) {
        HwLog.info(TAG, "getDefaultBitmap styleName=" + styleName);
        // A null style returns null; unknown names fall back to Mondrian layout one with the
        // default Mondrian palette.
        if (styleName == null) {
            return null;
        }
        // Uses the same suffix routing as getColorBitmap.
        if (styleName.contains(STRING_DUAL)) {
            return getDualDefaultBitmap(context, styleName);
        } else {
            return getSingleDefaultBitmap(context, styleName);
        }
    }

    /**
     * Default-color dual rendering: the palettes are fixed defaults with no color-name lookup, and
     * the layout-less dual names act as aliases for layout one.
     */
    private static Bitmap getDualDefaultBitmap(Context context, String styleName) {
        int[] imageIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_ONES;
        int[] colors = GRAPHIC_SVG_IDS_DEFAULT_COLORS;
        int[] colorIndexs = GRAPHIC_SVG_MODRIAN_COLOR_INDEX;
        switch (styleName) {
            // Mondrian layouts keep the default Mondrian palette and index array set above; only
            // the drawable ids change per layout.
            case "artStyleMondrianClockOne" + STRING_DUAL:
            case "artStyleMondrianClock" + STRING_DUAL:
                break;
            case "artStyleMondrianClockTwo" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_TWOS;
                break;
            case "artStyleMondrianClockThree" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_THREES;
                break;
            // Memphis cases swap ids, default palette and index array together, so the three
            // lengths keep matching.
            case "artStyleMemphisClockTwo" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_TWOS;
                colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_2;
                colorIndexs = GRAPHIC_SVG_MEMPHIS_TWO_COLOR_INDEX;
                break;
            case "artStyleMemphisClockThree" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_THREES;
                colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_3;
                colorIndexs = GRAPHIC_SVG_MEMPHIS_THREE_COLOR_INDEX;
                break;
            case "artStyleMemphisClockOne" + STRING_DUAL:
            case "artStyleMemphisClock" + STRING_DUAL:
                imageIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_ONES;
                colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_1;
                colorIndexs = GRAPHIC_SVG_MEMPHIS_ONE_COLOR_INDEX;
                break;
            default:
                break;
        }
        return getGraphicsFromColors(context, imageIds, colors, colorIndexs);
    }

    /**
     * Single-variant counterpart of getDualDefaultBitmap, with the same aliases for layout one.
     */
    private static Bitmap getSingleDefaultBitmap(Context context, String styleName) {
        int[] imageIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_ONES;
        int[] colors = GRAPHIC_SVG_IDS_DEFAULT_COLORS;
        int[] colorIndexs = GRAPHIC_SVG_MODRIAN_COLOR_INDEX;
        switch (styleName) {
            case "artStyleMondrianClockOne":
            case "artStyleMondrianClock":
                break;
            case "artStyleMondrianClockTwo":
                imageIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_TWOS;
                break;
            case "artStyleMondrianClockThree":
                imageIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_THREES;
                break;
            case "artStyleMemphisClockTwo":
                imageIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_TWOS;
                colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_2;
                colorIndexs = GRAPHIC_SVG_MEMPHIS_TWO_COLOR_INDEX;
                break;
            case "artStyleMemphisClockThree":
                imageIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_THREES;
                colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_3;
                colorIndexs = GRAPHIC_SVG_MEMPHIS_THREE_COLOR_INDEX;
                break;
            case "artStyleMemphisClock":
            case "artStyleMemphisClockOne":
                imageIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_ONES;
                colors = GRAPHIC_SVG_MEMPHIS_DEFAULT_COLORS_1;
                colorIndexs = GRAPHIC_SVG_MEMPHIS_ONE_COLOR_INDEX;
                break;
            default:
                break;
        }
        return getGraphicsFromColors(context, imageIds, colors, colorIndexs);
    }

    /**
     * Pairs each drawable id with the palette color and color index at the same position, then
     * renders the elements at three quarters of the real screen width. The color-index array must
     * be at least as long as the id array. Example: Memphis layout one single with "art_color_1"
     * gives (shape02, 0, index 1, 0xFF156132), (shape03, 1, index 2, 0xFF112C49) and (shape01, 2,
     * index 0, 0xFF7298D9).
     */
    private static Bitmap getGraphicsFromColors(Context context, int[] graphicSvgIds, int[] colors,
        int[] graphicSvgColorIndexs) {
        //when current color is null or empty return null
        if (colors == null || colors.length == 0) {
            HwLog.warn(TAG, "getGraphicsFromColors colors is null");
            return null;
        }
        // A longer palette is accepted and its extra entries are ignored, e.g. five camera colors
        // against four Mondrian drawables use only the first four.
        if (colors.length < graphicSvgIds.length) {
            HwLog.warn(TAG, "getGraphicsFromColors colors is error");
            return null;
        }
        List<GraphicsElement> es = new ArrayList<>();
        for (int index = 0; index < graphicSvgIds.length; index++) {
            GraphicsElement element =
                new GraphicsElement(graphicSvgIds[index], index, graphicSvgColorIndexs[index]);
            element.setColor(colors[index]);
            es.add(element);
        }
        // Stays null when no DisplayMetrics come back, so the caller gets null instead of a
        // zero-width render.
        Bitmap bitmap = null;
        Optional<DisplayMetrics> optionalDisplayMetrics = getDisplayRealMetrics(context);
        if (optionalDisplayMetrics.isPresent()) {
            int aodWidth = (int) (optionalDisplayMetrics.get().widthPixels * ART_PATTERN_SCALE);
            HwLog.info(TAG, "aodWidth=" + aodWidth);
            // The null last argument is where getGraphicsAodFromPicture passes its source picture.
            bitmap = AodTool.createGraphicsAod(context, aodWidth, es, null);
        }
        return bitmap;
    }

    /**
     * Reads the real metrics of display 0, the default display id. The result is empty only when
     * the display service is not a DisplayManager. If display 0 is missing, a fresh DisplayMetrics
     * with zero widthPixels is returned, which callers turn into a width of 0.
     */
    private static Optional<DisplayMetrics> getDisplayRealMetrics(Context context) {
        Display lastDisplay = null;
        Object displayManager = context.getSystemService(Context.DISPLAY_SERVICE);
        if (!(displayManager instanceof DisplayManager)) {
            HwLog.warn(TAG, "getDisplayRealMetrics is not DisplayManager");
            return Optional.empty();
        }
        lastDisplay = ((DisplayManager) displayManager).getDisplay(0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (lastDisplay != null) {
            lastDisplay.getRealMetrics(displayMetrics);
        }
        // ofNullable receives a newly constructed object here, so this result is always present.
        return Optional.ofNullable(displayMetrics);
    }

    /**
     * art style getDefaultAnimationDrawable.
     *
     * @param context          Context of the application
     * @param overrideRes      overrideRes
     * @param graphicsCacheMap graphicsCacheMap
     * @return AnimationDrawable
     */
    public static AnimationDrawable getDefaultAnimationDrawable(Context context, ResourcesOverride overrideRes,
        Bitmap graphicsCacheMap) {
        // Created before the argument check so that every return hands back an AnimationDrawable,
        // even one with no frames.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // A null in any argument returns the drawable without frames.
        if (context == null || overrideRes == null || graphicsCacheMap == null) {
            return animationDrawable;
        }
        int[] resourceMondrianIds = new int[LENGTH_TEN];
        for (int i = 0; i < LENGTH_TEN; i++) {
            resourceMondrianIds[i] = resourceMondrianIds[i];
        }
        int[] resourceMondrianColors = new int[LENGTH_FIVE];
        // The helper receives the five-entry color array. computeElementsColor reads
        // graphicsCacheMap before createAodFrames builds the frame bitmaps, and the code keeps
        // that order.
        AnimationGraphicsAod animationGraphicsAod =
            new AnimationGraphicsAod(context, overrideRes, resourceMondrianColors);
        animationGraphicsAod.computeElementsColor(graphicsCacheMap);
        Bitmap[] animationBitmaps = animationGraphicsAod.createAodFrames(resourceMondrianIds);
        // Frames are added in array order, each for DRAWABLE_DURATION ms, so eight frames run 400
        // ms per pass.
        for (int i = 0; i < animationBitmaps.length; i++) {
            animationDrawable.addFrame(new BitmapDrawable(context.getResources(), animationBitmaps[i]),
                DRAWABLE_DURATION);
        }
        return animationDrawable;
    }

    /**
     * get Art Clock Bitmap from picture.
     *
     * @param context   Context of the application
     * @param bitmap    bitmap
     * @param styleName styleName
     * @return the layered bitmap
     */
    public static Bitmap getGraphicsAodFromPicture(Context context, Bitmap bitmap, String styleName) {
        // Renders a style layout over the given picture, then records each element's color as the
        // camera colors that the palette lookups read later. A null context or style returns null;
        // the picture itself is not checked here and goes straight to AodTool.
        if (context == null || styleName == null) {
            HwLog.info(TAG, "getGraphicsAod styleName or context is null");
            return null;
        }
        int[] graphicSvgIds = getGraphicSvgIds(styleName);
        int[] graphicSvgColorIndexs = getSvgColorIndexs(styleName);
        // Because contains is used, single, dual and layout-less Mondrian names all take the
        // Mondrian branch; every other name is treated as Memphis.
        boolean isModrian = styleName.contains("artStyleMondrianClock");
        List<GraphicsElement> graphicsElementList = new ArrayList<>();
        for (int index = 0; index < graphicSvgIds.length; index++) {
            GraphicsElement element =
                new GraphicsElement(graphicSvgIds[index], index, graphicSvgColorIndexs[index]);
            // Among Mondrian elements only the first gets a fixed color and the rest get an
            // up-layer color; every Memphis element gets the translucent white up-layer color.
            if (isModrian) {
                if (index == 0) {
                    element.setColor(DEFAULT_COLOR);
                } else {
                    element.setUpLayerColor(DEFAULT_COLOR);
                }
            } else {
                element.setUpLayerColor(DEFAULT_COLOR_MEMPHIS);
            }
            graphicsElementList.add(element);
        }
        // Unlike getGraphicsFromColors, missing metrics do not stop rendering here:
        // createGraphicsAod is called with a width of 0.
        int aodWidth = 0;
        Optional<DisplayMetrics> optionalDisplayMetrics = getDisplayRealMetrics(context);
        if (optionalDisplayMetrics.isPresent()) {
            // the width passed on is three quarters of the real screen width
            aodWidth = (int) (optionalDisplayMetrics.get().widthPixels * ART_PATTERN_SCALE);
        }
        Bitmap graphicsAodBitmap =
            AodTool.createGraphicsAod(context, aodWidth, graphicsElementList, bitmap);
        // The colors are read from the elements after createGraphicsAod, so whatever that call
        // leaves in each element is what gets stored: one entry per drawable, e.g. four for a
        // Mondrian style and three for a Memphis one.
        int colorNumbers = graphicSvgIds.length;
        int[] camerasExtractColors = new int[colorNumbers];
        for (int index = 0; index < colorNumbers; index++) {
            camerasExtractColors[index] = graphicsElementList.get(index).getColor();
        }
        DataManager dataManager = DataManager.getInstance(context);
        // These keys must match those getCameraColors reads: all Mondrian styles share
        // "artStyleMondrianClock", and each Memphis layout has its own key. Since contains is
        // used, a dual name such as "artStyleMemphisClockOne_dual" writes the same key as its
        // single variant.
        if (isModrian) {
            dataManager.setCameraExtractColors(colorNumbers, camerasExtractColors, "artStyleMondrianClock");
        } else if (styleName.contains("artStyleMemphisClockOne")) {
            dataManager.setCameraExtractColors(colorNumbers, camerasExtractColors, "artStyleMemphisClockOne");
        } else if (styleName.contains("artStyleMemphisClockTwo")) {
            dataManager.setCameraExtractColors(colorNumbers, camerasExtractColors, "artStyleMemphisClockTwo");
        } else if (styleName.contains("artStyleMemphisClockThree")) {
            // Layout three also writes the layout-less "artStyleMemphisClock" key, so its colors
            // are stored under two keys.
            dataManager.setCameraExtractColors(colorNumbers, camerasExtractColors, "artStyleMemphisClock");
            dataManager.setCameraExtractColors(colorNumbers, camerasExtractColors, "artStyleMemphisClockThree");
        } else {
            // Reached by non-Mondrian names naming no Memphis layout, such as
            // "artStyleMemphisClock"; nothing is stored, but the rendered bitmap is still
            // returned.
            HwLog.info(TAG, "getGraphicsAodFromPicture do nothing");
        }
        return graphicsAodBitmap;
    }

    /**
     * Maps an exact style name to its drawable ids. Unknown and layout-less names fall back to
     * Mondrian layout one single, whose four drawables match the four-entry Mondrian index array
     * that getSvgColorIndexs returns for the same names.
     */
    private static int[] getGraphicSvgIds(String styleName) {
        int[] graphicSvgIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_ONES;
        switch (styleName) {
            case "artStyleMondrianClockOne":
                break;
            case "artStyleMondrianClockOne_dual":
                graphicSvgIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_ONES;
                break;
            case "artStyleMondrianClockTwo":
                graphicSvgIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_TWOS;
                break;
            case "artStyleMondrianClockTwo_dual":
                graphicSvgIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_TWOS;
                break;
            case "artStyleMondrianClockThree":
                graphicSvgIds = ARTSTYLECLOCK_GRAPHIC_SVG_IDS_THREES;
                break;
            case "artStyleMondrianClockThree_dual":
                graphicSvgIds = ARTSTYLECLOCK_GRAPHIC_DOUBLE_SVG_IDS_THREES;
                break;
            case "artStyleMemphisClockOne":
                graphicSvgIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_ONES;
                break;
            case "artStyleMemphisClockOne_dual":
                graphicSvgIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_ONES;
                break;
            case "artStyleMemphisClockTwo":
                graphicSvgIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_TWOS;
                break;
            case "artStyleMemphisClockTwo_dual":
                graphicSvgIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_TWOS;
                break;
            case "artStyleMemphisClockThree":
                graphicSvgIds = ARTSTYLECLOCK_MEMPHIS_SINGLE_SVG_IDS_THREES;
                break;
            case "artStyleMemphisClockThree_dual":
                graphicSvgIds = ARTSTYLECLOCK_MEMPHIS_DOUBLE_SVG_IDS_THREES;
                break;
            default:
                break;
        }
        return graphicSvgIds;
    }

    /**
     * Only Memphis layout names change the index array; every other name, including all Mondrian
     * ones, gets the four-entry Mondrian array.
     */
    private static int[] getSvgColorIndexs(String styleName) {
        int[] graphicSvgColorIndexs = GRAPHIC_SVG_MODRIAN_COLOR_INDEX;
        switch (styleName) {
            case "artStyleMemphisClockOne":
            case "artStyleMemphisClockOne_dual":
                graphicSvgColorIndexs = GRAPHIC_SVG_MEMPHIS_ONE_COLOR_INDEX;
                break;
            case "artStyleMemphisClockTwo":
            case "artStyleMemphisClockTwo_dual":
                graphicSvgColorIndexs = GRAPHIC_SVG_MEMPHIS_TWO_COLOR_INDEX;
                break;
            case "artStyleMemphisClockThree":
            case "artStyleMemphisClockThree_dual":
                graphicSvgColorIndexs = GRAPHIC_SVG_MEMPHIS_THREE_COLOR_INDEX;
                break;
            default:
                break;
        }
        return graphicSvgColorIndexs;
    }
}
