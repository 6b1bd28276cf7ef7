package com.huawei.aod.utils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import com.huawei.aod.R;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import java.math.BigDecimal;

public class UiUtils {
    private static final int DESIRED_DPI = MultiDpiUtil.SRC_DENSITY;

    /**
     * Previews always use the settings layout. The half-fold forest layout is used only when
     * half-folded and the date is shown.
     */
    private static int getDualPersonalityPictureLayout(boolean isPreview) {
        if (isPreview) {
            return R.layout.setting_style_dual_personality_picture_clock;
        } else {
            if (!HalfFoldUtil.isHalfFoldState() || !isShowDate()) {
                return R.layout.style_dual_personality_picture_clock;
            }
            return R.layout.style_dual_half_fold_forest_digital_clock;
        }
    }

    private static int getSinglePersonalityPictureLayout(boolean isPreview) {
        if (isPreview) {
            return R.layout.setting_style_single_personality_picture_clock;
        } else {
            if (!HalfFoldUtil.isHalfFoldState() || !isShowDate()) {
                return R.layout.style_single_personality_picture_clock;
            }
            return R.layout.style_single_half_fold_forest_digital_clock;
        }
    }

    /**
     * Types 172 and 173 share the layouts of 152 and 153. isChinaStyle only matters for dual DIY
     * digital clocks. Unknown types log a warning and fall back to the picture clock layout.
     */
    public static int getApPersonalityPictureLayout(boolean isDual, int type, boolean isChinaStyle) {
        if (type == 15 || type == 17) {
            if (isDual) {
                return R.layout.ap_style_dual_personality_picture_clock;
            }
            return R.layout.ap_style_single_personality_picture_clock;
        } else if (type == 152) {
            if (isDual) {
                if (isChinaStyle) {
                    return R.layout.ap_style_dual_digital_clock_china_diy2;
                }
                return R.layout.ap_style_dual_digital_clock_general_diy2;
            } else {
                return R.layout.ap_style_single_digital_clock_diy2;
            }
        } else if (type == 153) {
            if (isDual) {
                if (isChinaStyle) {
                    return R.layout.ap_style_dual_digital_clock_china_diy3;
                }
                return R.layout.ap_style_dual_digital_clock_general_diy3;
            } else {
                return R.layout.ap_style_single_digital_clock_diy3;
            }
        } else if (type != 172) {
            if (type == 173) {
                if (isDual) {
                    if (isChinaStyle) {
                        return R.layout.ap_style_dual_digital_clock_china_diy3;
                    }
                    return R.layout.ap_style_dual_digital_clock_general_diy3;
                } else {
                    return R.layout.ap_style_single_digital_clock_diy3;
                }
            }
            HwLog.warn("UiUtils", "unknown Diy type for user custom.");
            if (!isDual) {
                return R.layout.ap_style_single_personality_picture_clock;
            } else {
                return R.layout.ap_style_dual_personality_picture_clock;
            }
        } else if (isDual) {
            if (isChinaStyle) {
                return R.layout.ap_style_dual_digital_clock_china_diy2;
            }
            return R.layout.ap_style_dual_digital_clock_general_diy2;
        } else {
            return R.layout.ap_style_single_digital_clock_diy2;
        }
    }

    /**
     * Returns 0 for a null context or an unlisted type. Types 19, 22, 2001 and 5001–5003 use the
     * full-screen base top. Type 101 ignores dual mode. Type 103 reads theme, so theme must be
     * non-null for it.
     */
    private static int getBaseAreaViewMarginTopByType(Context context, int type, HwThemeInfo theme) {
        if (context == null) {
            HwLog.error("UiUtils", "getBaseAreaViewMarginTopByType error: context is null");
            return 0;
        }
        boolean isDual = MultiDpiUtil.isDual(context);
        if (type != 19 && type != 22) {
            if (type == 101) {
                return (int) context.getResources().getDimension(R.dimen.vertical1_margin_top);
            }
            if (type != 102) {
                if (type != 103) {
                    if (type != 104) {
                        if (type != 1021) {
                            if (!(type == 2001 || type == 5001 || type == 5002)) {
                                if (type == 5003) {
                                    return FullScreenUtil.getFullScreenBaseTop(context, theme);
                                }
                                return 0;
                            }
                            return FullScreenUtil.getFullScreenBaseTop(context, theme);
                        }
                        return (int) (isDual ? context.getResources().getDimension(R.dimen.art2_small_dual_margin_top) : context.getResources().getDimension(R.dimen.art2_single_margin_top));
                    }
                    return (int) (isDual ? context.getResources().getDimension(R.dimen.art4_dual_margin_top) : context.getResources().getDimension(R.dimen.art4_single_margin_top));
                } else if ("onlineClock".equals(theme.getStyleName())) {
                    return (int) (isDual ? context.getResources().getDimension(R.dimen.art3_dual_margin_top_online) : context.getResources().getDimension(R.dimen.art3_single_margin_top_online));
                } else {
                    return (int) (isDual ? context.getResources().getDimension(R.dimen.art3_dual_margin_top) : context.getResources().getDimension(R.dimen.art3_single_margin_top));
                }
            } else {
                return (int) (isDual ? context.getResources().getDimension(R.dimen.art2_dual_margin_top) : context.getResources().getDimension(R.dimen.art2_single_margin_top));
            }
        }
        return FullScreenUtil.getFullScreenBaseTop(context, theme);
    }

    /**
     * extraAreaMargin works only as a flag: dual mode on a non-magazine style chooses the dual
     * branch.
     */
    private static int getBaseViewMarginTopByType(Context context, int type, HwThemeInfo theme, boolean isApplying) {
        int extraAreaMargin;
        if (context == null) {
            HwLog.error("UiUtils", "getBaseViewMarginTopByType error: context is null");
            return 0;
        }
        if (MultiDpiUtil.isDual(context) && !MagazineThemeUtil.isMagazineAod(type)) {
            extraAreaMargin = 1;
        } else {
            extraAreaMargin = 0;
        }
        // The status bar height is filled in lazily the first time it reads zero or less.
        if (getStatusBarHeight() <= 0) {
            initStatusBarHeight(context);
        }
        // Every branch below adds its margin on top of the status bar plus action bar height.
        int topGap = getStatusBarHeight() + getActionBarHeight();
        HwLog.info("UiUtils", "getStatusBarHeight() " + getStatusBarHeight() + ", action bar " + getActionBarHeight());
        if (extraAreaMargin != 0) {
            return getDualBaseViewMarginTopByType(context, type, theme, topGap, isApplying);
        }
        return getSingleBaseViewMarginTopByType(context, type, theme, topGap, isApplying);
    }

    /**
     * Tablets return early with their own extra margin. Types 14 and 201 need theme and its
     * animation resource to be non-null.
     */
    private static int getSingleBaseViewMarginTopByType(Context context, int type, HwThemeInfo theme, int topGap, boolean isApplying) {
        float margin;
        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.getExtraSettingMarginTop(theme, 0) + topGap;
        }
        if (type == 10) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_single_base_margin_top);
        } else if (type == 20) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_single_base_margin_top);
        } else if (type == 1000) {
            margin = context.getResources().getDimension(R.dimen.analog_clock_view_style_single_base_margin_top);
        } else if (type != 1021) {
            if (type != 13) {
                if (type != 14) {
                    if (type == 102) {
                        margin = context.getResources().getDimension(R.dimen.digital_clock_view_vertical_style2_single_margin_top);
                    } else if (type == 103) {
                        margin = context.getResources().getDimension(R.dimen.digital_clock_view_vertical_style3_single_margin_top);
                    } else if (type == 200) {
                        margin = context.getResources().getDimension(R.dimen.porsche_singleclock_bg_margin_top);
                    } else if (type == 201) {
                        // Online clocks with more than one animation resource use the forrest
                        // online3 margin. Otherwise an 8 dp gap is used.
                        if ("onlineClock".equals(theme.getStyleName()) && theme.getAnimationRes().split(",").length > 1) {
                            margin = context.getResources().getDimension(R.dimen.forrest_online3_margin_top);
                        } else {
                            return topGap + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
                        }
                    } else {
                        // Remaining types, including the DIY ones, are resolved in the final step.
                        return getSingleBaseViewMarginTopByTypeFinal(context, type, theme, topGap, isApplying);
                    }
                } else if (!"onlineClock".equals(theme.getStyleName()) || theme.getAnimationRes().split(",").length <= 1) {
                    return topGap + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
                } else {
                    margin = context.getResources().getDimension(R.dimen.forrest_online3_margin_top);
                }
            } else {
                margin = context.getResources().getDimension(R.dimen.digital_clock_view_style3_single_bg_margin_top);
            }
        } else {
            margin = context.getResources().getDimension(R.dimen.digital_clock_view_vertical_style2_single_margin_top);
        }
        return topGap + ((int) margin);
    }

    /**
     * DIY types add an extra margin keyed on the theme's own type, not on the type argument. All
     * other types get only the top gap.
     */
    private static int getSingleBaseViewMarginTopByTypeFinal(Context context, int type, HwThemeInfo theme, int topGap, boolean isApplying) {
        if (type == 15 || type == 17 || type == 21 || type == 212 || type == 152 || type == 153 || type == 172 || type == 173 || type == 191 || type == 192 || type == 193) {
            return topGap + getDiyBaseParentSingleExtraMargin(context, theme.getType(), isApplying);
        }
        return topGap;
    }

    /**
     * 15, 17 and 191 get no extra. 152, 172, 192 and half-screen magazine types use the container
     * margin. 193, and 153 or 173 when not applying, use the vertical2 crop margin. All other
     * types use the diy3 margin.
     */
    private static int getDiyBaseParentSingleExtraMargin(Context context, int type, boolean isApplying) {
        float margin;
        if (type == 15 || type == 17 || type == 191) {
            return 0;
        }
        if (type == 152 || type == 172 || type == 192 || MagazineThemeUtil.isHalfScreenMagazineAodType(type)) {
            margin = context.getResources().getDimension(R.dimen.background_container_margin_top);
        } else if ((isApplying || !(type == 153 || type == 173)) && type != 193) {
            margin = context.getResources().getDimension(R.dimen.single_user_custom_pic_digital_clock_bg_margin_top_diy3);
        } else {
            margin = context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        return (int) margin;
    }

    /**
     * The dual variant puts 21 in the container group instead of half-screen magazine types, and
     * uses the dual style3 margin as its default.
     */
    private static int getDiyBaseParentDualExtraMargin(Context context, int type, boolean isApplying) {
        float margin;
        if (type == 15 || type == 17 || type == 191) {
            return 0;
        }
        if (type == 152 || type == 172 || type == 192 || type == 21) {
            margin = context.getResources().getDimension(R.dimen.background_container_margin_top);
        } else if ((isApplying || !(type == 153 || type == 173)) && type != 193) {
            margin = context.getResources().getDimension(R.dimen.digital_clock_view_style3_dual_bg_margin_top);
        } else {
            margin = context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        return (int) margin;
    }

    /**
     * In dual mode, 14 is handled together with 201. Unlisted types return only the top gap, with
     * no extra margin.
     */
    private static int getDualBaseViewMarginTopByType(Context context, int type, HwThemeInfo theme, int topGap, boolean isApplying) {
        float margin;
        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.getExtraSettingMarginTop(theme, 0) + topGap;
        }
        if (type == 10) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_dual_base_margin_top);
        } else if (type == 20) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_dual_base_margin_top);
        } else if (type == 1000) {
            margin = context.getResources().getDimension(R.dimen.analog_clock_view_style_dual_base_margin_top);
        } else if (type != 13) {
            if (type == 15) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 17) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 152 || type == 172) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 153 || type == 173) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 200) {
                margin = context.getResources().getDimension(R.dimen.porsche_dualclock_bg_margin_top);
            } else if (type == 201 || type == 14) {
                if ("onlineClock".equals(theme.getStyleName()) && theme.getAnimationRes().split(",").length > 1) {
                    margin = context.getResources().getDimension(R.dimen.forrest_online3_margin_top);
                } else {
                    return topGap + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
                }
            } else if (type != 191 && type != 192 && type != 193) {
                return topGap;
            } else {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            }
        } else {
            margin = context.getResources().getDimension(R.dimen.digital_clock_view_style3_dual_bg_margin_top);
        }
        return topGap + ((int) margin);
    }

    public static Bitmap drawOnlineStyleTextBitmap(Context context) {
        if (context == null) {
            return null;
        }
        int switchRvHeight = context.getResources().getDimensionPixelSize(R.dimen.switch_style_rv_height);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.online_download_text_size);
        // The canvas is a square whose side comes from the switch list row height.
        int width = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, switchRvHeight));
        int textSizeDp = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, textSize));
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        TextPaint p = new TextPaint(1);
        p.setColor(-436207617);
        p.setTextSize((float) textSizeDp);
        CommonUtils.setHarmonyOsTtf(context, p, "sans-serif-regular");
        String downloadText = context.getResources().getString(R.string.online_style_title);
        float bodyLen = p.measureText(downloadText);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float halfWidth = width / 2.0f;
        int offsetX = (int) (halfWidth - (bodyLen / 2.0f));
        // (bottom + top) / 2 is the middle of the glyph box relative to the baseline. Subtracting
        // it centers the text vertically. With a top of -40 and a bottom of 10, the baseline sits
        // 15 px below the center.
        int offsetY = (int) (halfWidth - ((fontMetrics.bottom + fontMetrics.top) / 2.0f));
        // The icon is loaded at the fixed source density so its intrinsic width goes through the
        // same getFixedLength scaling as the square and the text size.
        Drawable drawable = context.getResources().getDrawableForDensity(R.drawable.ic_download_more, DESIRED_DPI, null);
        int iconSize = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, drawable.getIntrinsicWidth()));
        Bitmap bitmapDrawable = CommonUtils.drawableToBitmap(drawable, iconSize, iconSize);
        int innerHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        int iconMargin = context.getResources().getDimensionPixelSize(R.dimen.download_more_text_offset);
        int bitmapIconOffset = (int) (halfWidth - (iconSize / 2.0f));
        HwLog.info("UiUtils", "fixedWidth = " + width + " fixedTextSize = " + textSizeDp + " baseX = " + offsetX + " baseY = " + offsetY);
        // offsetX is half the horizontal space left beside the text. Zero or less means the label
        // is at least as wide as the square, so it has to wrap.
        if (offsetX > 0) {
            // Icon above a single line of text, both centered vertically
            cv.drawBitmap(bitmapDrawable, (float) bitmapIconOffset, (float) ((width - innerHeight - iconSize - iconMargin) / 2), p);
            cv.drawText(downloadText, (float) offsetX, (float) (offsetY + ((iconSize + iconMargin) / 2)), p);
        } else {
            // Text too wide for one line: wrap it with a centered layout below the icon
            StaticLayout myStaticLayout = new StaticLayout(downloadText, p, cv.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            // Same centering, but using the wrapped layout's full height in place of a single
            // line.
            int heightOffset = (width - myStaticLayout.getHeight() - iconSize - iconMargin) / 2;
            cv.drawBitmap(bitmapDrawable, (float) bitmapIconOffset, (float) heightOffset, p);
            cv.translate(0.0f, (float) (heightOffset + iconSize + iconMargin));
            myStaticLayout.draw(cv);
        }
        return bitmap;
    }

    public static Bitmap createPreviewBitmapFromView(Context context, ViewGroup sourceView, HwThemeInfo themeInfo, Point screenSize, boolean isApplying, boolean isListPreview) {
        return createPreviewBitmapFromView(context, sourceView, themeInfo, screenSize, isApplying, isListPreview, -1);
    }

    /**
     * Returns null for any null argument or any null child. Full-fold screens use a separate path.
     */
    public static Bitmap createPreviewBitmapFromView(Context context, ViewGroup sourceView, HwThemeInfo themeInfo, Point screenSize, boolean isApplying, boolean isListPreview, int previewSmallWidth) {
        if (context == null || sourceView == null || screenSize == null || themeInfo == null || checkInValidChildView(sourceView)) {
            return null;
        }
        setSourceViewLayoutDirection(context, sourceView);
        if (ScreenParaUtils.isFullFoldableScreen()) {
            return createPreviewBitmapFromViewEx(context, sourceView, themeInfo, screenSize, isApplying, isListPreview, previewSmallWidth);
        }
        return createPreviewBitmap(context, sourceView, themeInfo, screenSize, isApplying, isListPreview);
    }

    /**
     * Draws from the view origin at crop size, then scales to 0.45. The temporary full-size bitmap
     * is recycled once it has been copied.
     */
    private static Bitmap getHollowOutPreviewBitmap(View view, int cropWidth, int cropHeight) {
        Bitmap bitmapTemp = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmapTemp));
        Matrix matrix = new Matrix();
        matrix.postScale(0.45f, 0.45f);
        Bitmap bitmap = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrix, true);
        bitmapTemp.recycle();
        return bitmap;
    }

    private static Bitmap createPreviewBitmap(Context context, ViewGroup sourceView, HwThemeInfo themeInfo, Point screenSize, boolean isApplying, boolean isListPreview) {
        float dstWidth;
        float dstHeight;
        int viewSourceWidth = getScreenSize(context).x;
        int viewSourceHeight = getScreenSize(context).y;
        if (FullScreenUtil.isFullScreenAod(themeInfo) || HollowOutUtils.isHollowOutStyle(themeInfo) || ADreamUtils.isADreamStyle(themeInfo)) {
            // This overwrites the caller's screenSize point, so the caller sees the updated real
            // or foldable size afterwards.
            updateScreenSize(context, screenSize);
            viewSourceWidth = screenSize.x;
            viewSourceHeight = screenSize.y;
        }
        layoutSourceView(viewSourceWidth, viewSourceHeight, sourceView);
        Rect desCropRect = getCropRectByType(screenSize, sourceView, context, themeInfo);
        int desLeft = 0;
        int desTop = 0;
        int cropWidth = viewSourceWidth;
        int cropHeight = viewSourceHeight;
        if (desCropRect != null) {
            desLeft = desCropRect.left;
            desTop = desCropRect.top;
            cropWidth = desCropRect.right - desCropRect.left;
            cropHeight = desCropRect.bottom - desCropRect.top;
        }
        int sourceWidth = sourceView.getWidth();
        int sourceHeight = sourceView.getHeight();
        int cropWidth2 = getCropWidth(desLeft, cropWidth, sourceWidth);
        int cropHeight2 = getCropHeight(desTop, cropHeight, sourceHeight);
        // Hollow-out list previews skip the fit and crop offsets and use a fixed 0.45 scale.
        if (HollowOutUtils.isHollowOutStyle(themeInfo) && isListPreview) {
            return getHollowOutPreviewBitmap(sourceView, cropWidth2, cropHeight2);
        }
        // Full-screen and ADream previews keep the crop's own size, which makes the scale 1.
        if (FullScreenUtil.isFullScreenAod(themeInfo) || ADreamUtils.isADreamStyle(themeInfo)) {
            dstWidth = (float) cropWidth2;
            dstHeight = (float) cropHeight2;
        } else if (cropHeight2 > cropWidth2 || (!isApplying && fillHeightStyle(isListPreview, themeInfo.getType()))) {
            dstHeight = getDstHeight(context, isApplying, isListPreview);
            dstWidth = (((float) cropWidth2) * dstHeight) / ((float) cropHeight2);
        } else {
            dstWidth = getDstWidth(context, isApplying, isListPreview);
            dstHeight = (((float) cropHeight2) * dstWidth) / ((float) cropWidth2);
        }
        // A zero ratio would produce an empty bitmap, so it falls back to drawing at scale 1.
        float drawCanvasWidthScale = dstWidth / ((float) cropWidth2) == 0.0f ? 1.0f : dstWidth / ((float) cropWidth2);
        Bitmap bitmapTemp = createScaledBitmap((float) sourceWidth, (float) sourceHeight, drawCanvasWidthScale);
        drawScaledViewOnBitmap(bitmapTemp, sourceView, drawCanvasWidthScale);
        // Convert the float scale through its decimal string so the crop offset is scaled by the
        // value as printed, not by its binary expansion. intValue() then truncates: with a left of
        // 37 and a scale of 0.25, the result is 9. The offsets must use the same factor as the
        // scaled bitmap, or the crop drifts.
        return createCropBitmap(new BigDecimal(desLeft).multiply(new BigDecimal(String.valueOf(drawCanvasWidthScale))).intValue(), new BigDecimal(desTop).multiply(new BigDecimal(String.valueOf(drawCanvasWidthScale))).intValue(), (int) dstWidth, (int) dstHeight, bitmapTemp);
    }

    private static void updateScreenSize(Context context, Point screenSize) {
        if (ScreenParaUtils.isFoldableScreen()) {
            screenSize.x = ScreenParaUtils.getFoldableScreenWidth(context);
            screenSize.y = ScreenParaUtils.getFoldFullScreenHeight();
        } else {
            screenSize.x = getScreenRealSize(context).x;
            screenSize.y = getScreenRealSize(context).y;
        }
    }

    /**
     * While applying, width and height both come out as the item width minus five stroke widths.
     * List previews use the capsule width for both dimensions too.
     */
    private static float getDstWidth(Context context, boolean isApplying, boolean isListPreview) {
        float dstWidth = context.getResources().getDimension(R.dimen.rv_item_width);
        float dstLineWidth = context.getResources().getDimension(R.dimen.stroke_line_width);
        float dstCropWidth = context.getResources().getDimension(R.dimen.introduction_width);
        float dstCapsuleWidth = context.getResources().getDimension(R.dimen.style_list_item_width_crop);
        if (isApplying) {
            return dstWidth - (dstLineWidth * 5.0f);
        }
        if (isListPreview) {
            return dstCapsuleWidth;
        }
        return dstCropWidth;
    }

    private static float getDstHeight(Context context, boolean isApplying, boolean isListPreview) {
        float dstWidth = context.getResources().getDimension(R.dimen.rv_item_width);
        float dstLineWidth = context.getResources().getDimension(R.dimen.stroke_line_width);
        float dstCropHeight = context.getResources().getDimension(R.dimen.introduction_height);
        float dstCapsuleWidth = context.getResources().getDimension(R.dimen.style_list_item_width_crop);
        if (isApplying) {
            return dstWidth - (dstLineWidth * 5.0f);
        }
        if (isListPreview) {
            return dstCapsuleWidth;
        }
        return dstCropHeight;
    }

    private static void setSourceViewLayoutDirection(Context context, ViewGroup sourceView) {
        if (isRTL(context)) {
            // 1 is View.LAYOUT_DIRECTION_RTL. It is set before measuring so mirrored layouts are
            // captured in the bitmap.
            sourceView.setLayoutDirection(1);
        }
    }

    /**
     * A single null child marks the whole view as unusable for a preview.
     */
    private static boolean checkInValidChildView(ViewGroup sourceView) {
        for (int i = 0; i < sourceView.getChildCount(); i++) {
            if (sourceView.getChildAt(i) == null) {
                HwLog.error("UiUtils", "checkInValidChildView(): sourceView.getChildCount(): null");
                return true;
            }
        }
        return false;
    }

    private static Bitmap createCropBitmap(int desLeft, int desTop, int cropWidth, int cropHeight, Bitmap bitmapTemp) {
        Bitmap bitmap = null;
        // Shrink a crop that runs past the right edge to what remains. For example, a bitmap width
        // of 300, a left of 20 and a width of 290 gives a width of 280.
        if (!(bitmapTemp == null || desLeft + cropWidth <= bitmapTemp.getWidth() || bitmapTemp.getWidth() - desLeft == cropWidth)) {
            cropWidth = bitmapTemp.getWidth() - desLeft;
        }
        // Same clamp for the bottom edge.
        if (!(bitmapTemp == null || desTop + cropHeight <= bitmapTemp.getHeight() || bitmapTemp.getHeight() - desTop == cropHeight)) {
            cropHeight = bitmapTemp.getHeight() - desTop;
        }
        // Bounds that createBitmap still rejects are logged, and null is returned instead of
        // throwing.
        try {
            bitmap = Bitmap.createBitmap(bitmapTemp, desLeft, desTop, cropWidth, cropHeight);
        } catch (IllegalArgumentException e) {
            HwLog.error("UiUtils", "createPreviewBitmapFromView failed createBitmap2");
        }
        return bitmap;
    }

    /**
     * The canvas is scaled so that drawing the view at its laid-out size fills a bitmap created
     * with the same scale.
     */
    private static void drawScaledViewOnBitmap(Bitmap bitmapTemp, View sourceView, float scale) {
        Canvas canvas = new Canvas(bitmapTemp);
        canvas.scale(scale, scale);
        sourceView.draw(canvas);
    }

    /**
     * Sizes are truncated to int. A zero or negative size makes createBitmap throw, and null is
     * returned.
     */
    private static Bitmap createScaledBitmap(float width, float height, float scale) {
        int dstBitmapWidth = (int) (width * scale);
        int dstBitmapHeight = (int) (height * scale);
        try {
            return Bitmap.createBitmap(dstBitmapWidth, dstBitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            HwLog.error("UiUtils", "createPreviewBitmapFromView failed createBitmap");
            return null;
        }
    }

    private static void layoutSourceView(int viewSourceWidth, int viewSourceHeight, ViewGroup sourceView) {
        // 1073741824 is MeasureSpec.EXACTLY. The view is forced to exactly the given size before
        // layout, so the crop rectangle is computed against that size.
        sourceView.measure(View.MeasureSpec.makeMeasureSpec(viewSourceWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(viewSourceHeight, 1073741824));
        sourceView.layout(0, 0, sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
    }
}
