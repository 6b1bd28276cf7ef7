/*
 * Produces one bitmap per clock glyph (a digit 0-9 or a colon) sized for the active clock theme.
 * getDrawnNum picks a font size, then either renders the glyph through an off-screen TextView for
 * big-bold themes, or paints it centred on a canvas. That canvas's width and height come from
 * per-theme-type dimension lookups. Each size lookup switches on the theme type from HwThemeInfo
 * and on the dual-clock flag, falls through to a second helper, and then uses default dimensions
 * for unlisted types. getHollowOutDrawnNum is a separate digit-only path that uses an asset font
 * and fixed hollow-out dimensions. The class keeps no state, and each drawing call builds its own
 * paint or view and bitmap.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Draws single clock digits and colons into bitmaps sized for the current theme type.
 */
public class DrawNumUtils {
    private static final String TAG = "DrawNumUtils";

    /**
     * Halves widths and heights so a glyph can be centred.
     */
    private static final int DIVISOR = 2;

    private static final int CONST_ZERO = 0;

    /**
     * Halves the sum of the font-metric top and bottom offsets to find the glyph's vertical middle
     * relative to the baseline.
     */
    private static final int SCALE_FACTOR_TWO = 2;

    /**
     * Sentinel for the colon glyph. It sits just past the digit range 0-9, so every width, height
     * and text lookup checks for it before treating the value as a digit.
     */
    private static final int NUM_COLON = 10;

    /**
     * Static helpers only; no instances are created.
     */
    private DrawNumUtils() {
    }

    /**
     * Draws a clock digit, or the colon when temp is 10, for the given theme.
     *
     * @param context context
     * @param info theme info
     * @param isDual whether the dual clock layout is used
     * @param temp digit 0-9, or 10 for the colon
     * @return the drawn bitmap, or null on null params
     */
    public static Bitmap getDrawnNum(Context context, HwThemeInfo info, boolean isDual,
            int temp) {
        // Both are dereferenced right away for resources and the theme type, so a missing one ends
        // the call with null instead of throwing.
        if (context == null || info == null) {
            HwLog.error(TAG, "getDrawnNum() --> get null params");
            return null;
        }
        // The font size is resolved before the branch because both rendering paths use it.
        int fontSize = getFontSize(context, info, isDual);
        boolean isBigBoldTheme = BigBoldUtil.isSupportBigBoldClockStyle(info);
        String scaleText = getNumText(context, temp, isBigBoldTheme);
        // Big-bold themes skip the fixed-size canvas entirely. Their bitmap takes its size from
        // the TextView's measured text, so the per-theme width and height tables are not
        // consulted.
        if (isBigBoldTheme) {
            return createNumBitmapByTextView(context, scaleText, fontSize, info);
        }
        // Width and height come from dimension tables, not from the text, so every digit of a
        // theme gets an identical cell and digits can be swapped without the layout shifting.
        int widthdraw = getNumWidth(context, temp, info, isDual);
        int heighthdraw = getNumHeight(context, temp, info, isDual);
        if (HwLog.isDebuggable()) {
            HwLog.info(TAG, "getDrawnNum(), width:" + widthdraw + ", height:" + heighthdraw
                    + ", fontSize:" + fontSize + ", theme type " + info.getType());
        }

        Bitmap source = Bitmap.createBitmap(widthdraw, heighthdraw, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // On these products the bitmap starts fully black, and DST_OUT makes the text erase
        // destination alpha in proportion to the paint's alpha. The result is an opaque black cell
        // with a transparent glyph-shaped hole, and the paint's RGB no longer affects the output.
        if (CommonUtils.isSensorhubNoColorProduct()) {
            canvas.drawColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        int fontColor = getNumFontColor(info);
        paint.setColor(fontColor);
        paint.setTextSize(fontSize);
        // The font setup has to run before measureText and getFontMetricsInt below, because both
        // depend on the paint's typeface and text size.
        CommonUtils.setHarmonyOsTtf(context, paint, info.getType(), info);
        int scaleTextWidth = (int) (paint.measureText(scaleText));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the glyph vertically using integer arithmetic. For example, height 100 with
        // metrics top -80 and bottom 20 gives 50 - (-60)/2 = 80 as the baseline, so the glyph's
        // extent from baseline-80 to baseline+20 fills 0..100.
        float y = heighthdraw / DIVISOR - (fontMetrics.bottom + fontMetrics.top) / SCALE_FACTOR_TWO;

        // Centres horizontally on the measured advance width. For example, a 60 px cell and 40 px
        // text give x = 30 - 20 = 10, leaving 10 px on each side.
        canvas.drawText(scaleText, widthdraw / DIVISOR - scaleTextWidth / DIVISOR, y, paint);

        // Runs after drawing and before returning the bitmap.
        ReflectUtil.clearPaintCache();
        return source;
    }

    /**
     * Returns white only when the high-contrast rule below applies; otherwise it returns the
     * theme's own font colour. Both rendering paths share this choice.
     */
    private static int getNumFontColor(HwThemeInfo info) {
        if (isUseHighContrastTextAodFontColor(info)) {
            return Color.WHITE;
        }
        return info.getFontColor();
    }

    /**
     * Needs two things to be true: the system high-text-contrast setting reported for the global
     * context, and a theme that is full-screen layout, second DIY or long-take. The setting alone
     * does not change the colour for other themes.
     */
    private static boolean isUseHighContrastTextAodFontColor(HwThemeInfo info) {
        if (!DisplayUtil.isHighTextContrast(GlobalContext.getContext())) {
            return false;
        }
        if (FullScreenUtil.isUseFullScreenLayoutType(info)
                || DiyUtils.isDiySecond(info.getType())
                || LongTakeUtils.isLongTakeTheme(info.getType())) {
            return true;
        }
        return false;
    }

    /**
     * Produces the string to draw. For num 10 it returns a colon, and for anything else it returns
     * the number formatted by NumberFormat for the chosen locale.
     */
    private static String getNumText(Context context, int num, boolean isBigBoldTheme) {
        if (num == NUM_COLON) {
            // Big-bold themes always get a plain ASCII colon; the others take their colon text
            // from DateUtil for the context.
            if (isBigBoldTheme) {
                return ":";
            }
            return DateUtil.getTimeFormatColon(context);
        }
        Locale locale = isBigBoldTheme ? Locale.CHINA : Locale.ROOT;
        // Values are formatted, not concatenated, so NumberFormat's grouping rules would apply to
        // values above 999. The public methods document only 0-9, so in practice this yields a
        // single digit.
        return NumberFormat.getInstance(locale).format(num);
    }

    /**
     * Renders text by laying out a real TextView and drawing it into a bitmap, so the bitmap's
     * size follows the font's measured text instead of a fixed cell.
     */
    private static Bitmap createNumBitmapByTextView(Context context, String text, int fontSize,
            HwThemeInfo info) {
        TextView clockNumTextView = new TextView(context);
        // Special numbers are chosen only when CommonUtils enables them and the CoverCfg product
        // check is false; every other case uses the big-bold typeface.
        boolean useSpecialClockNum = CommonUtils.isUseSpecialClockNum()
                && !CoverCfg.isPorscheOrUdProduct();
        if (useSpecialClockNum) {
            CommonUtils.setSpecialNumThemeTtf(context, clockNumTextView);
        } else {
            CommonUtils.setBigBoldNumTtf(context, clockNumTextView);
        }
        clockNumTextView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Without font padding the measured height hugs the font's ascent and descent instead of
        // adding extra top and bottom space, which keeps the later crop amount predictable.
        clockNumTextView.setIncludeFontPadding(false);
        clockNumTextView.setText(text);
        clockNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        clockNumTextView.setTextColor(getNumFontColor(info));
        clockNumTextView.setBackgroundColor(Color.TRANSPARENT);
        // UNSPECIFIED lets the view take its natural text size. layout must then be called with
        // that size, or draw would paint into a zero-sized view.
        clockNumTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = clockNumTextView.getMeasuredWidth();
        int height = clockNumTextView.getMeasuredHeight();
        clockNumTextView.layout(0, 0, width, height);
        Bitmap clockNumBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Tags the bitmap with the display density so density-aware drawing does not rescale it.
        clockNumBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        Canvas clockNumBitmapCanvas = new Canvas(clockNumBitmap);
        clockNumTextView.draw(clockNumBitmapCanvas);

        // Special clock numbers are cropped at top and bottom
        int cropHeight = context.getResources()
                .getDimensionPixelOffset(R.dimen.full_screen_horizontal_num_crop_height);
        // Trims cropHeight from both top and bottom. For example, a height of 200 and crop of 20
        // leave 160 rows starting at row 20. newHeight must stay above zero and within the source
        // bitmap, or Bitmap.createBitmap throws.
        int newHeight = useSpecialClockNum ? height - 2 * cropHeight : height;
        int top = useSpecialClockNum ? cropHeight : 0;
        HwLog.debug(TAG, "clockNumBitmap top: " + top +  ", width: " + width + ", height: "
                + newHeight);
        // Makes a new bitmap from the chosen region of the drawn one. When nothing is cropped, the
        // region is the whole bitmap.
        return Bitmap.createBitmap(clockNumBitmap, 0, top, width, newHeight);
    }

    /**
     * Looks up the digit cell width in pixels. Colons are delegated, and each listed theme type
     * picks its dual or single dimension. getDimension returns a float that the cast truncates, so
     * 52.75 px becomes 52. Unlisted types go to getSecondNumWidth. A new theme type should also be
     * added to the matching height, colon and font-size lookups, or it will fall through to their
     * default sizes.
     */
    private static int getNumWidth(Context context, int temp, HwThemeInfo info, boolean isDual) {
        int result;
        if (temp == NUM_COLON) {
            result = getNumColonWidth(context, info, isDual);
        } else {
            int themeType = info.getType();
            switch (themeType) {
                case 152:
                case 172:
                case 192:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.dual_numble_width_mid) :
                            context.getResources().getDimension(
                                    R.dimen.single_numble_width_mid));
                    break;
                case 153:
                case 173:
                case 193:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.dual_numble_width) :
                            context.getResources().getDimension(
                                    R.dimen.single_numble_width));
                    break;
                case 104:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.vertical4_dual_num_width) :
                            context.getResources().getDimension(
                                    R.dimen.vertical4_single_num_width));
                    break;
                case 102:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.vertical2_dual_num_width) :
                            context.getResources().getDimension(
                                    R.dimen.vertical2_single_num_width));
                    break;
                // Only the dual width has a small variant here; the single width is the same
                // vertical2 value that type 102 uses.
                case 1021:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.vertical2_dual_num_width_small) :
                            context.getResources().getDimension(
                                    R.dimen.vertical2_single_num_width));
                    break;
                case 10:
                case 11:
                case 13:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.horizoncal1_dual_num_width) :
                            context.getResources().getDimension(R.dimen.horizoncal1_single_num_width));
                    break;
                case 141:
                    // Types 141 and 142 ignore the dual flag and always return one width.
                    result = getBalStyle1Width(context);
                    break;
                case 142:
                    result = (int) context.getResources().getDimension(R.dimen.bal_outer_style2_num_width);
                    break;
                default:
                    result = getSecondNumWidth(context, info, isDual);
                    break;
            }
        }
        return result;
    }

    /**
     * Checks in priority order: PSD products first, then the bottom layout, then the default. The
     * bottom-layout branch uses getDimensionPixelSize, which rounds instead of truncating like the
     * other branches.
     */
    private static int getBalStyle1Width(Context context) {
        if (CommonUtils.isPSDProduct()) {
            return (int) context.getResources().getDimension(R.dimen.psd_outer_num_width);
        }
        if (CommonUtils.isUseBottomLayout(context)) {
            return context.getResources().getDimensionPixelSize(R.dimen.lem_outer_num_width);
        }
        return (int) context.getResources().getDimension(R.dimen.bal_outer_num_width);
    }

    /**
     * Handles the full-screen types and the magazine types 21 and 212. Anything else falls back to
     * the vertical2 sizes, which is also the overall default for getNumWidth.
     */
    private static int getSecondNumWidth(Context context, HwThemeInfo info, boolean isDual) {
        int themeType = info.getType();
        int result;
        switch (themeType) {
            case 19:
            case 22:
            case 2001:
            case 5001:
            case 5002:
            case 5003:
                // On a foldable in its expanded state, the single width comes from a resource id
                // chosen by UiUtils for the theme instead of a fixed dimension.
                if (ScreenParaUtils.isFoldableProductExpandState()) {
                    result = (int) (isDual ? context.getResources()
                            .getDimension(R.dimen.full_screen_fold_dual_num_width)
                            : context.getResources()
                            .getDimension(UiUtils.getSingleClockFullScreenFoldSingleNumWidth(info)));
                } else {
                    result = (int) (isDual ? context.getResources().getDimension(
                            R.dimen.full_screen_dual_num_width)
                            : context.getResources().getDimension(
                            BigBoldUtil.isVerticalClockStyle(info)
                                    ? R.dimen.full_screen_num_width_vertical_big_bold
                                    : R.dimen.full_screen_num_width));
                }
                break;
            case 21:
            case 212:
                // Magazine themes take the width from a computed clock size instead of a dimension
                // resource.
                result = LayoutUtils.getMagazineThemeClockSize(context, info).getWidth();
                break;
            default:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.vertical2_dual_num_width) :
                        context.getResources().getDimension(
                                R.dimen.vertical2_single_num_width));
                break;
        }
        return result;
    }

    /**
     * Resolves the colon cell width. Only the 152/172/192 group and type 141 are listed. Every
     * other type, including 153/173/193, is tested in order: magazine, then full-screen, and
     * finally the horizontal colon width.
     */
    private static int getNumColonWidth(Context context, HwThemeInfo info, boolean isDual) {
        int result;
        switch (info.getType()) {
            case 152:
            case 172:
            case 192:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.dual_numble_colon_width_mid) :
                        context.getResources().getDimension(
                                R.dimen.single_numble_colon_width_mid));
                break;
            case 141:
                result = getBalStyle1ColonWidth(context);
                break;
            default:
                if (MagazineThemeUtil.isMagazineAod(info.getType())) {
                    result = LayoutUtils.getMagazineThemeColonSize(context, info).getWidth();
                } else if (FullScreenUtil.isFullScreenAodType(info.getType())) {
                    // The fold state changes only the dual width; the single width uses the same
                    // resource id in both states.
                    if (ScreenParaUtils.isFoldableProductExpandState()) {
                        result = (int) (isDual ? context.getResources().getDimension(
                                    R.dimen.full_screen_fold_dual_colon_width)
                                : context.getResources().getDimension(getSingleFullScreenColonWidthResId(info)));
                    } else {
                        result = (int) (isDual ? context.getResources().getDimension(
                                    R.dimen.full_screen_dual_colon_width)
                                : context.getResources().getDimension(getSingleFullScreenColonWidthResId(info)));
                    }
                } else {
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.horizoncal1_dual_colon_width) :
                            context.getResources().getDimension(
                                    R.dimen.horizoncal1_single_colon_width));
                }
                break;
        }
        return result;
    }

    /**
     * Returns the alternate single colon width only when the theme uses the UD font, the product
     * is ABC, and the type is 2001. Every other combination yields full_screen_colon_width.
     */
    private static int getSingleFullScreenColonWidthResId(HwThemeInfo info) {
        if (UiUtils.isUseUdFont(info)) {
            if (!CommonUtils.isABCProduct()) {
                return R.dimen.full_screen_colon_width;
            }
            return info.getType() == 2001
                    ? R.dimen.full_screen_single_colon_width_porsche : R.dimen.full_screen_colon_width;
        }
        return R.dimen.full_screen_colon_width;
    }

    /**
     * Same PSD, bottom-layout and default priority as getBalStyle1Width, with the same rounding
     * difference in the bottom-layout branch.
     */
    private static int getBalStyle1ColonWidth(Context context) {
        if (CommonUtils.isPSDProduct()) {
            return (int) context.getResources().getDimension(R.dimen.psd_outer_colon_width);
        }
        if (CommonUtils.isUseBottomLayout(context)) {
            return context.getResources().getDimensionPixelSize(R.dimen.lem_outer_colon_width);
        }
        return (int) context.getResources().getDimension(R.dimen.bal_outer_colon_width);
    }

    /**
     * Mirrors getNumWidth with height dimensions and the same type groups, so the two stay paired
     * when a type is added. As in the width lookup, type 1021 has a small dual height but shares
     * the single height of type 102.
     */
    private static int getNumHeight(Context context, int temp, HwThemeInfo info, boolean isDual) {
        int result;
        if (temp == NUM_COLON) {
            result = getNumColonHeight(context, info, isDual);
        } else {
            int themeType = info.getType();
            switch (themeType) {
                case 152:
                case 172:
                case 192:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.dual_numble_height_mid) :
                            context.getResources().getDimension(R.dimen.single_numble_height_mid));
                    break;
                case 153:
                case 173:
                case 193:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.dual_numble_height) :
                            context.getResources().getDimension(R.dimen.single_numble_height));
                    break;
                case 104:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.vertical4_dual_num_height) :
                            context.getResources().getDimension(R.dimen.vertical4_single_num_height));
                    break;
                case 102:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.vertical2_dual_num_height) :
                            context.getResources().getDimension(R.dimen.vertical2_single_num_height));
                    break;
                case 1021:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.vertical2_dual_num_height_small) :
                            context.getResources().getDimension(R.dimen.vertical2_single_num_height));
                    break;
                case 10:
                case 11:
                case 13:
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.horizoncal1_dual_num_height) :
                            context.getResources().getDimension(R.dimen.horizoncal1_single_num_height));
                    break;
                case 141:
                    result = getBalStyle1NumHeight(context);
                    break;
                case 142:
                    result = (int) context.getResources().getDimension(R.dimen.bal_outer_style2_num_height);
                    break;
                default:
                    result = getSecondNumHeight(context, info, isDual);
                    break;
            }
        }
        return result;
    }

    /**
     * Nested ternary with PSD checked first, then the bottom layout. Unlike the width helper, all
     * three branches are truncated by the cast, including the bottom-layout one.
     */
    private static int getBalStyle1NumHeight(Context context) {
        return (int) (CommonUtils.isPSDProduct()
                ? context.getResources().getDimension(R.dimen.psd_outer_num_height)
                : CommonUtils.isUseBottomLayout(context)
                    ? context.getResources().getDimension(R.dimen.lem_outer_num_height)
                    : context.getResources().getDimension(R.dimen.bal_outer_num_height));
    }

    /**
     * The height counterpart of getSecondNumWidth. The non-fold single height has no vertical
     * big-bold variant, even though the width has one.
     */
    private static int getSecondNumHeight(Context context, HwThemeInfo info, boolean isDual) {
        int themeType = info.getType();
        int result;
        switch (themeType) {
            case 19:
            case 22:
            case 2001:
            case 5001:
            case 5002:
            case 5003:
                if (ScreenParaUtils.isFoldableProductExpandState()) {
                    result = (int) (isDual ? context.getResources().getDimension(
                            R.dimen.full_screen_fold_dual_num_height)
                            : context.getResources().getDimension(
                            UiUtils.getSingleClockFullScreenFoldSingleNumHeight(info)));
                } else {
                    result = (int) (isDual ? context.getResources().getDimension(
                            R.dimen.full_screen_dual_num_height)
                            : context.getResources().getDimension(
                            R.dimen.full_screen_num_height));
                }
                break;
            case 21:
            case 212:
                result = LayoutUtils.getMagazineThemeClockSize(context, info).getHeight();
                break;
            default:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.vertical2_dual_num_height) :
                        context.getResources().getDimension(R.dimen.vertical2_single_num_height));
                break;
        }
        return result;
    }

    /**
     * For the 152/172/192 group, type 141 and the full-screen types, the colon cell reuses the
     * digit height. getDrawnNum centres vertically on cell height, so equal heights place the
     * colon on the same baseline as the digits. Only the magazine and horizontal cases have
     * separate colon heights.
     */
    private static int getNumColonHeight(Context context, HwThemeInfo info, boolean isDual) {
        int result;
        switch (info.getType()) {
            case 152:
            case 172:
            case 192:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.dual_numble_height_mid) :
                        context.getResources().getDimension(R.dimen.single_numble_height_mid));
                break;
            case 141:
                result = getBalStyle1NumHeight(context);
                break;
            default:
                if (MagazineThemeUtil.isMagazineAod(info.getType())) {
                    result = LayoutUtils.getMagazineThemeColonSize(context, info).getHeight();
                } else if (FullScreenUtil.isFullScreenAodType(info.getType())) {
                    if (ScreenParaUtils.isFoldableProductExpandState()) {
                        result = (int) (isDual ? context.getResources().getDimension(
                                R.dimen.full_screen_fold_dual_num_height)
                                : context.getResources().getDimension(
                                UiUtils.getSingleClockFullScreenFoldSingleNumHeight(info)));
                    } else {
                        result = (int) (isDual ? context.getResources().getDimension(
                                R.dimen.full_screen_dual_num_height)
                                : context.getResources().getDimension(
                                R.dimen.full_screen_num_height));
                    }
                } else {
                    result = (int) (isDual ? context.getResources().
                            getDimension(R.dimen.horizoncal1_dual_colon_height) :
                            context.getResources().getDimension(
                                    R.dimen.horizoncal1_single_colon_height));
                }
                break;
        }
        return result;
    }

    /**
     * Selects the text size in pixels by theme type, truncating like the other lookups. Types 141,
     * 142 and 3000 ignore the dual flag; 3000 uses the hollow-out font size. Unlisted types go to
     * getSecondFontSize.
     */
    private static int getFontSize(Context context, HwThemeInfo info, boolean isDual) {
        int result;
        int themeType = info.getType();
        switch (themeType) {
            case 10:
            case 11:
            case 13:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.horizoncal3_dual_num_font) :
                        context.getResources().getDimension(R.dimen.horizoncal3_single_num_font));
                break;
            case 152:
            case 172:
            case 192:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.diy2_dual_num_font) :
                        context.getResources().getDimension(R.dimen.diy2_single_num_font));
                break;
            case 153:
            case 173:
            case 193:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.diy3_dual_num_font) :
                        context.getResources().getDimension(R.dimen.diy3_single_num_font));
                break;
            case 104:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.vertical4_dual_num_font) :
                        context.getResources().getDimension(R.dimen.vertical4_single_num_font));
                break;
            case 102:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.vertical2_dual_num_font) :
                        context.getResources().getDimension(R.dimen.vertical2_single_num_font));
                break;
            case 1021:
                result = (int) (isDual ? context.getResources().
                        getDimension(R.dimen.vertical2_dual_num_font_small) :
                        context.getResources().getDimension(R.dimen.vertical2_single_num_font));
                break;
            case 141:
                result = getBalStyle1FontSize(context);
                break;
            case 142:
                result = (int) context.getResources().getDimension(R.dimen.bal_outer_style2_num_font);
                break;
            case 3000:
                result = (int) context.getResources().getDimension(R.dimen.single_numble_font_size_hollow_out);
                break;
            default:
                result = getSecondFontSize(context, info, isDual);
                break;
        }
        return result;
    }

    /**
     * Same PSD, bottom-layout and default priority as the other style-1 helpers.
     */
    private static int getBalStyle1FontSize(Context context) {
        return (int) (CommonUtils.isPSDProduct()
                ? context.getResources().getDimension(R.dimen.psd_outer_num_font)
                : CommonUtils.isUseBottomLayout(context)
                    ? context.getResources().getDimension(R.dimen.lem_outer_num_font)
                    : context.getResources().getDimension(R.dimen.bal_outer_num_font));
    }

    /**
     * For full-screen types: dual picks the fold or non-fold dual size. Single picks the UD
     * vertical or horizontal size when the product is ultimate and not ABC. Otherwise single picks
     * vertical big-bold, then the special-number size, then horizontal big-bold. Other types get
     * the horizontal style-3 sizes, with a separate default dual entry.
     */
    private static int getSecondFontSize(Context context, HwThemeInfo info, boolean isDual) {
        int themeType = info.getType();
        switch (themeType) {
            case 19:
            case 22:
            case 2001:
            case 5001:
            case 5002:
            case 5003:
                int fontSizeId = isDual ? (ScreenParaUtils.isFoldableProductExpandState()
                        ? R.dimen.full_screen_fold_dual_num_font
                        : R.dimen.full_screen_dual_num_font) : CoverCfg.isUltimateProduct()
                        && !CommonUtils.isABCProduct()
                        ? (BigBoldUtil.isVerticalClockStyle(info)
                            ? R.dimen.full_screen_num_font_vertical_big_bold_ud
                                : R.dimen.full_screen_num_font_horizontal_big_bold_ud)
                        : (BigBoldUtil.isVerticalClockStyle(info)
                            ? R.dimen.full_screen_num_font_vertical_big_bold
                                : (CommonUtils.isUseSpecialClockNum()
                                            ? R.dimen.full_screen_num_font_special_num
                                            : R.dimen.full_screen_num_font_horizontal_big_bold));
                return (int) context.getResources().getDimension(fontSizeId);
            default:
                return (int) (isDual ? context.getResources().
                        getDimension(R.dimen.default_horizoncal3_dual_num_font) :
                        context.getResources().getDimension(
                                R.dimen.horizoncal3_single_num_font));
        }
    }

    /**
     * Draws a digit for the hollow-out clock style.
     *
     * @param context context
     * @param temp digit 0-9
     * @return the drawn bitmap, or null on invalid params
     */
    public static Bitmap getHollowOutDrawnNum(Context context, int temp) {
        // Rejects the colon and every value outside 0-9. The check matters because only the first
        // character of the text is measured further down.
        if (context == null || (temp < 0 || temp >= 10)) {
            HwLog.error(TAG, "getDrawnNum() --> get null params");
            return null;
        }
        // Width, height and font size are fixed hollow-out dimensions converted by MultiDpiUtil,
        // independent of theme type and dual layout.
        int width = MultiDpiUtil.getStandardPx(context, R.dimen.single_numble_width_hollow_out);
        int height = MultiDpiUtil.getStandardPx(context, R.dimen.single_numble_height_hollow_out);
        int fontSize = MultiDpiUtil.getStandardPx(context, R.dimen.single_numble_font_size_hollow_out);
        HwLog.info(TAG, "getHollowOutDrawnNum(), width:" + width + ", height:" + height + ", fontSize:" + fontSize);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 获取字体文件
        AssetManager am = context.getAssets();
        String fontPath = "fonts/AlfaSlabOne-Regular.ttf";
        // The typeface is loaded from assets again on every call; it is not kept between calls.
        Typeface fontFace = Typeface.createFromAsset(am, fontPath);
        paint.setTypeface(fontFace);
        paint.setTextSize(fontSize);
        // Always white, without the theme colour, the high-contrast rule or the black-fill path
        // used in getDrawnNum.
        paint.setColor(Color.WHITE);

        String scaleText = String.valueOf(temp);
        Rect rect = new Rect();
        // Uses the tight glyph bounds instead of font metrics, so the digit's inked area is
        // centred rather than its line box.
        paint.getTextBounds(scaleText, 0, 1, rect);
        // Subtracts the bounds' centre from the cell's centre. For example, width 100 with bounds
        // 5..65 gives x = 50 - 35 = 15, so the ink spans 20..80. Likewise, height 120 with bounds
        // -90..0 gives y = 60 + 45 = 105, so the ink spans 15..105.
        int x = width / DIVISOR - (rect.left + rect.right) / DIVISOR;
        int y = height / DIVISOR - (rect.bottom + rect.top) / DIVISOR;
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawText(scaleText, x, y, paint);
        ReflectUtil.clearPaintCache();
        return source;
    }
}
