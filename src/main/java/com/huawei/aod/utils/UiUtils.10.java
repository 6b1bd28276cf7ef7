package com.huawei.aod.utils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * ui utils
 *
 */
public class UiUtils {

    /**
     * Falls back to the preview_item_title_style string when no header has been scrolled past,
     * including for a null or empty list.
     */
    public static String getCurrentTitle(List<CustomHwSubHeader> subHeaderList, int scrollY) {
        CustomHwSubHeader target = getTargetView(subHeaderList, scrollY);
        if (target != null) {
            return target.getText();
        } else {
            return GlobalContext.getContext().getResources().getString(R.string.preview_item_title_style);
        }
    }

    /**
     * Returns the last visible header whose bottom is at or above scrollY plus the padding_m
     * offset. Returns null when the list is null or empty or no header qualifies. Null and hidden
     * entries are skipped rather than ending the search. Example: padding 16, scrollY 100 and
     * bottoms 50, 110, 300 give 50 and 110 at most 116 while 300 is not, so the header with bottom
     * 110 is chosen.
     */
    private static CustomHwSubHeader getTargetView(List<CustomHwSubHeader> subHeaderList, int scrollY) {
        if (subHeaderList == null || subHeaderList.size() == 0) {
            return null;
        }
        CustomHwSubHeader result = null;
        int padding = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.padding_m);
        for (CustomHwSubHeader subHeader : subHeaderList) {
            if (subHeader == null || subHeader.getVisibility() != View.VISIBLE) {
                continue;
            }
            // stop at the first visible header that is not laid out yet or lies below the scroll position
            if (subHeader.getBottom() == 0 || scrollY + padding < subHeader.getBottom()) {
                break;
            }
            result = subHeader;
        }
        return result;
    }

    /**
     * hide keyboard with activity
     *
     * @param activity activity
     * @return is hide successful
     */
    public static boolean hideSoftInputWindow(Activity activity) {
        // Returns false without touching the input method when the activity is null.
        if (activity == null) {
            return false;
        }
        HwLog.info("UiUtils", activity + " hideSoftInputWindow");
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        Window window = activity.getWindow();

        // Hiding is only attempted when the input method manager exists, reports an active input
        // and the window is present; otherwise the result is false. HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown with SHOW_FORCED in place.
        boolean isKeyBoardActive = (imm != null) && (imm.isActive()) && (window != null);
        if (isKeyBoardActive) {
            View decorView = window.getDecorView();
            return imm.hideSoftInputFromWindow(decorView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Positions 0 to 7 map to their own gradation drawable. Any other value, including a negative
     * one, falls back to the position 0 drawable of the same single or dual family.
     */
    public static int getColorBackGroundResId(boolean isDualStyle, int pos) {
        switch (pos) {
            case 0:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_0 : R.drawable.single_clock_gradation_color_0;
            case 1:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_1 : R.drawable.single_clock_gradation_color_1;
            case 2:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_2 : R.drawable.single_clock_gradation_color_2;
            case 3:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_3 : R.drawable.single_clock_gradation_color_3;
            case 4:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_4 : R.drawable.single_clock_gradation_color_4;
            case 5:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_5 : R.drawable.single_clock_gradation_color_5;
            case 6:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_6 : R.drawable.single_clock_gradation_color_6;
            case 7:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_7 : R.drawable.single_clock_gradation_color_7;
            default:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_0 : R.drawable.single_clock_gradation_color_0;
        }
    }

    /**
     * Shortens size so that start plus size does not pass limit. Example: start 100, size 1000 and
     * limit 1080 give 980.
     */
    private static int getCropHeight(int start, int size, int limit) {
        return start + size > limit ? limit - start : size;
    }

    private static int getCropWidth(int start, int size, int limit) {
        return start + size > limit ? limit - start : size;
    }

    private static int getDualAnalogLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_analog_clock : R.layout.style_dual_analog_clock;
    }

    /**
     * For the setting layouts, a dynamic variant is used only when the preview is not static and
     * the style is dynamic. isOnline only chooses between the two dynamic variants. Outside
     * settings a single layout is returned whatever the other flags are. The Porsche, simple and
     * single digital builders below follow the same rule.
     */
    private static int getDualDigitalChinaLayout(boolean isSettingLayout, boolean isStaticPreview, boolean isOnline,
            boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_china;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_china_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_china_dynamic;
        }
        return R.layout.setting_style_dual_digital_clock_china;
    }

    private static int getDualDigitalPorscheChinaLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_china_porsche;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_china_porsche_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_china_porsche_dynamic;
        }
        return R.layout.setting_style_dual_digital_clock_china_porsche;
    }

    private static int getDualDigitalPorscheLayout(boolean isSettingLayout, boolean isStaticPreview, boolean isOnline,
            boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_porsche;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_porsche_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_porsche_dynamic;
        }
        return R.layout.setting_style_dual_digital_clock_porsche;
    }

    private static int getDualSimpleDigitalChinaLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_china_simple;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_china_dynamic_online_simple;
            }
            return R.layout.setting_style_dual_digital_clock_china_dynamic_simple;
        }
        return R.layout.setting_style_dual_digital_clock_china_simple;
    }

    private static int getDualSimpleDigitalGeneralLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_general_simple;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_general_dynamic_online_simple;
            }
            return R.layout.setting_style_dual_digital_clock_general_dynamic_simple;
        }
        return R.layout.setting_style_dual_digital_clock_general_simple;
    }

    private static int getDualVertical2DigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock_china
                : R.layout.style_dual_vertical2_clock_china;
    }

    private static int getDualVertical2DigitalChinaLayoutSmall(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock_china_small
                : R.layout.style_dual_vertical2_clock_china_small;
    }

    private static int getDualVertical2DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock : R.layout.style_dual_vertical2_clock;
    }

    private static int getDualVertical2DigitalLayoutSmall(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock_small
                : R.layout.style_dual_vertical2_clock_small;
    }

    /**
     * Here isOnline also selects an online layout outside settings, unlike most of the other
     * digital builders. A static setting preview still ignores it.
     */
    private static int getDualVertical3DigitalChinaLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            if (isOnline) {
                return R.layout.style_dual_vertical3_clock_china_online;
            }
            return R.layout.style_dual_vertical3_clock_china;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_vertical3_clock_china_dynamic_online;
            }
            return R.layout.setting_style_dual_vertical3_clock_china_dynamic;
        }
        return R.layout.setting_style_dual_vertical3_clock_china;
    }

    private static int getDualVertical3DigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            if (isOnline) {
                return R.layout.style_dual_vertical3_clock_online;
            }
            return R.layout.style_dual_vertical3_clock;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_vertical3_clock_dynamic_online;
            }
            return R.layout.setting_style_dual_vertical3_clock_dynamic;
        }
        return R.layout.setting_style_dual_vertical3_clock;
    }

    private static int getDualVertical4DigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical4_clock_china
                : R.layout.style_dual_vertical4_clock_china;
    }

    private static int getDualVertical4DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical4_clock : R.layout.style_dual_vertical4_clock;
    }

    private static int getDualVertical5DigitalButterflyLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical5_clock_butterfly
                : R.layout.style_dual_vertical5_clock_butterfly;
    }

    private static int getDualVertical5DigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical5_clock_china
                : R.layout.style_dual_vertical5_clock_china;
    }

    private static int getDualVertical5DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical5_clock : R.layout.style_dual_vertical5_clock;
    }

    private static int getDualVerticalDigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical_clock_china
                : R.layout.style_dual_vertical_clock_china;
    }

    private static int getDualVerticalDigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical_clock : R.layout.style_dual_vertical_clock;
    }

    /**
     * Clock type 141 returns the bal outer colon width regardless of isDual and isPorsche.
     * Otherwise the dimension is chosen by the dual and Porsche flags.
     */
    private static int getNum10WidthResId(boolean isDual, boolean isPorsche, int position, int clockType) {
        if (clockType == 141) {
            return R.dimen.bal_outer_colon_width;
        }
        return isDual ? isPorsche ? R.dimen.dual_numble_colon_width_porsche : R.dimen.dual_numble_colon_width1
                : isPorsche ? R.dimen.single_numble_colon_width_porsche : R.dimen.single_numble_colon_width;
    }

    private static int getSimpleSingleDigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_single_digital_clock_simple;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_single_digital_clock_dynamic_online_simple;
            }
            return R.layout.setting_style_single_digital_clock_dynamic_simple;
        }
        return R.layout.setting_style_single_digital_clock_simple;
    }

    private static int getSingleAnalogClockLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_analog_clock : R.layout.style_single_analog_clock;
    }

    private static int getSingleArtSignatureLayout(boolean isDual, boolean isSettingLayout) {
        if (isDual) {
            return isSettingLayout ? R.layout.settings_style_dual_art_signature : R.layout.style_dual_art_signature;
        }
        return isSettingLayout ? R.layout.settings_style_single_art_signature : R.layout.style_single_art_signature;
    }

    private static int getSingleDigitalLayout(boolean isSettingLayout, boolean isStaticPreview, boolean isOnline,
            boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_single_digital_clock;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_single_digital_clock_dynamic_online;
            }
            return R.layout.setting_style_single_digital_clock_dynamic;
        }
        return R.layout.setting_style_single_digital_clock;
    }

    private static int getSinglePorscheDigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_single_digital_clock_porsche;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_single_digital_clock_porsche_dynamic_online;
            }
            return R.layout.setting_style_single_digital_clock_porsche_dynamic;
        }
        return R.layout.setting_style_single_digital_clock_porsche;
    }

    private static int getSingleVertical2DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical2_digital_clock
                : R.layout.style_single_vertical2_digital_clock;
    }

    /**
     * isOnline and isOnlineStyle are combined with the non-short-circuit OR. Either flag selects
     * an online variant in every branch, including the static setting preview.
     */
    private static int getSingleVertical3DigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic, boolean isOnlineStyle) {
        if (!isSettingLayout) {
            if (isOnline | isOnlineStyle) {
                return R.layout.style_single_vertical3_digital_clock_online;
            }
            return R.layout.style_single_vertical3_digital_clock;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline | isOnlineStyle) {
                return R.layout.setting_style_single_vertical3_digital_clock_dynamic_online;
            }
            return R.layout.setting_style_single_vertical3_digital_clock_dynamic;
        }
        if (isOnline | isOnlineStyle) {
            return R.layout.setting_style_single_vertical3_digital_clock_online;
        }
        return R.layout.setting_style_single_vertical3_digital_clock;
    }

    private static int getSingleVertical4DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical4_digital_clock
                : R.layout.style_single_vertical2_digital_clock;
    }

    private static int getSingleVertical5DigitalButterflyLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical5_digital_clock_butterfly
                : R.layout.style_single_vertical5_digital_clock_butterfly;
    }

    private static int getSingleVertical5DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical5_digital_clock
                : R.layout.style_single_vertical5_digital_clock;
    }

    private static int getSingleVerticalDigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical_digital_clock
                : R.layout.style_single_vertical_digital_clock;
    }

    /**
     * True for types 105 through 110 inclusive.
     */
    public static boolean isArtSign(int type) {
        return type == 105 || type == 106 || type == 107 || type == 108 || type == 109 || type == 110;
    }

    private static boolean isArtSignatures(int type) {
        return type == 105 || type == 106 || type == 107 || type == 108 || type == 109 || type == 110;
    }

    private static boolean isDigitDefaultStyle(int type) {
        return type == 10;
    }

    /**
     * Accepts 10 and 20, while isDigitDefaultStyle accepts only 10.
     */
    private static boolean isDigitalDefault(int type) {
        return type == 10 || type == 20;
    }

    private static boolean isFillHeight(int type) {
        return type == 13 || type == 5001 || type == 5002 || type == 5003 || type == 14 || type == 201 || type == 16
                || type == 3000 || type == 18 || type == 23;
    }

    public static boolean isPorscheStyle(int type) {
        return type == 200;
    }

    /**
     * Uses the same 105 to 110 range as the art signature checks, gated by isNeedUpdate.
     */
    private static boolean needUpdateTopMargin(int type, boolean isNeedUpdate) {
        return isNeedUpdate && type >= 105 && type <= 110;
    }

    /**
     * Renders sourceView off screen at screen size, crops it to the area chosen for the theme and
     * scales the result to the item size of the calling list. Call draw before getTarget, since
     * target stays null until then. context, sourceView, themeInfo and screenSize are dereferenced
     * in draw and must not be null.
     */
    private static class PreviewBitmapCropper {
        private Context context;
        private ViewGroup sourceView;
        private HwThemeInfo themeInfo;
        private Point screenSize;
        private Bitmap target;
        private boolean isFromPreviewAdapter;
        private boolean isFromStyleListAdapter;
        private int startX;
        private int startY;
        private int cropWidth;
        private int cropHeight;
        private float dstWidth;
        private float dstHeight;

        /**
         * This is always replaced by the constructor argument. Only the value 1 changes the crop,
         * through getCropRectExtrasCropHeight.
         */
        private int preViewBitmapCropperType = -1;

        /**
         * PreviewBitmapCropper
         *
         * @param context context
         * @param sourceView sourceView
         * @param themeInfo themeInfo
         * @param screenSize screenSize
         * @param isFromPreviewAdapter isFromPreviewAdapter
         * @param isFromStyleListAdapter isFromStyleListAdapter
         * @param previewAodLayoutUtilsType previewAodLayoutUtilsType
         */
        public PreviewBitmapCropper(Context context, ViewGroup sourceView, HwThemeInfo themeInfo,
                                    Point screenSize, boolean isFromPreviewAdapter, boolean isFromStyleListAdapter,
                                    int previewAodLayoutUtilsType) {
            this.context = context;
            this.sourceView = sourceView;
            this.themeInfo = themeInfo;
            this.screenSize = screenSize;
            this.isFromPreviewAdapter = isFromPreviewAdapter;
            this.isFromStyleListAdapter = isFromStyleListAdapter;
            this.preViewBitmapCropperType = previewAodLayoutUtilsType;
        }

        public Bitmap getTarget() {
            return target;
        }

        /**
         * draw
         */
        public void draw() {
            int screenWidth = screenSize.x;
            int screenHeight = getHeight(themeInfo, screenSize);

            // EXACTLY specs force the view to the screen width and to the height from getHeight,
            // so its children lay out as they would on the display. The layout call at the origin
            // is needed before drawing, since getWidth and getHeight stay zero until then.
            int specW = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
            int specH = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY);
            sourceView.measure(specW, specH);
            sourceView.layout(0, 0, sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());

            if (!isFromPreviewAdapter && !isFromStyleListAdapter) {
                // outside the adapters the background container is drawn without its foreground
                View backgroundContainerView = sourceView.findViewById(R.id.background_container);
                if (backgroundContainerView != null) {
                    backgroundContainerView.setForeground(null);
                }
            }

            // A full-screen AOD keeps the whole screen at its native size, so dstWidth equals
            // cropWidth and the scale below is 1. The height used here is screenSize.y, not the
            // value returned by getHeight.
            if (FullScreenUtil.isFullScreenAod(themeInfo)) {
                startX = 0;
                startY = 0;
                cropWidth = screenSize.x;
                dstWidth = screenSize.x;
                cropHeight = screenSize.y;
                dstHeight = screenSize.y;
            } else {
                getCropWidthAndHeight(screenWidth, screenHeight);
                getDestWidthAndHeight();
            }

            // This is the ratio of target width to crop width. Example: a crop width of 1080 and a
            // target of 270 give 0.25. A zero target width would give 0, which is replaced by 1 so
            // the canvas is not collapsed.
            float scale = dstWidth / cropWidth;
            if (scale == 0) {
                scale = 1.0f;
            }

            // The bitmap has the full measured size of the view, but the canvas is scaled first,
            // so the drawing fills only its top-left part. It is filled black so transparent parts
            // of the view come out black.
            Bitmap origin = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(origin);
            c.drawColor(Color.BLACK);
            c.scale(scale, scale);
            sourceView.draw(c);

            Bitmap bitmapToDraw = origin;
            try {
                // The crop origin is in scaled coordinates, so startX and startY are multiplied by
                // scale, while the size is already the target size. If the region does not fit
                // inside origin, createBitmap throws IllegalArgumentException and the whole
                // uncropped bitmap is kept, which createScaledBitmap then squeezes to the target
                // size.
                bitmapToDraw = Bitmap.createBitmap(origin, (int) (startX * scale), (int) (startY * scale), (int) dstWidth,
                        (int) dstHeight, null, true);
            } catch (IllegalArgumentException e) {
                HwLog.error("UiUtils", " createAndCropBitmap error");
            }

            HwLog.info("UiUtils", " createScaledBitmap dstWidth:" + dstWidth + " dstHeight:" + dstHeight);
            target = Bitmap.createScaledBitmap(bitmapToDraw, (int) dstWidth, (int) dstHeight, true);
        }

        /**
         * Starts from the whole measured screen and replaces it with the theme's crop rect when
         * one exists. Width and height are then clamped so the crop never runs past the right or
         * bottom edge of the laid-out view. Example: a view height of 2400, startY 2000 and a crop
         * height of 600 give a crop height of 400.
         */
        private void getCropWidthAndHeight(int screenWidth, int screenHeight) {
            startX = 0;
            startY = 0;
            cropWidth = screenWidth;
            cropHeight = screenHeight;
            Rect rect = getCropRectByType(screenSize, sourceView, context, themeInfo);
            if (rect != null) {
                startX = rect.left;
                startY = rect.top;
                // The extra height is added to the bottom before cropHeight is derived, so it
                // lengthens the crop and is still limited by the clamp below.
                rect.bottom += getCropRectExtrasCropHeight(
                        this.preViewBitmapCropperType, themeInfo.getType());
                cropWidth = rect.right - rect.left;
                cropHeight = rect.bottom - rect.top;
            }
            if (startX + cropWidth > sourceView.getWidth()) {
                cropWidth = sourceView.getWidth() - startX;
            }
            if (startY + cropHeight > sourceView.getHeight()) {
                cropHeight = sourceView.getHeight() - startY;
            }
        }

        /**
         * Extra height is returned only on SensorHub big fold products, for cropper type 1, on a
         * single screen, outside the G horizontal state. In that case types 14 and 16 use
         * crop_rect_extras_crop_height_20dp, type 18 uses crop_rect_extras_crop_height_12dp, and
         * every other type gets 0.
         */
        private static int getCropRectExtrasCropHeight(int previewViewBitmapCropperType, int themeInfoType) {
            if (!CommonUtils.isSensorHubBigFoldProduct()) {
                return 0;
            }
            // extra height only applies to cropper type 1 on a single screen
            if (previewViewBitmapCropperType != 1
                    || MultiDpiUtil.isDual(GlobalContext.getContext())) {
                return 0;
            }
            if (ABCProductUtils.isGHorizontalState()) {
                return 0;
            }
            int res = 0;
            Context context = GlobalContext.getContext();
            if (themeInfoType == 14
                    || themeInfoType == 16) {
                res = context.getResources().getDimensionPixelOffset(R.dimen.crop_rect_extras_crop_height_20dp);
            }

            if (themeInfoType == 18) {
                res = context.getResources().getDimensionPixelOffset(R.dimen.crop_rect_extras_crop_height_12dp);
            }
            return res;
        }

        /**
         * Fixes one side of the target to the caller's item size and derives the other side from
         * the crop's aspect ratio.
         */
        private void getDestWidthAndHeight() {
            // from PreviewAdapter
            // 将目标尺寸分别设置为响应的固定尺寸
            final float previewLayoutWidth = context.getResources()
                    .getDimension(R.dimen.rv_item_width);
            final float previewBorderWidth = context.getResources()
                    .getDimension(R.dimen.stroke_line_width);
            // Example: an item width of 300 and a stroke of 2 give 300 - 2 * 5 = 290.
            final float previewBgWidth = previewLayoutWidth - previewBorderWidth * 5;

            // other callers
            final float diyStyleItemWidth = context.getResources()
                    .getDimension(R.dimen.introduction_width);
            final float diyStyleItemHeight = context.getResources()
                    .getDimension(R.dimen.introduction_height);

            // StyleListAdapter
            final float normalStyleListItemWidth = context.getResources()
                    .getDimension(R.dimen.style_list_item_width);

            // Portrait crops, and fill-height styles outside PreviewAdapter, fix the height;
            // square or landscape crops fix the width. Example: a 1080 x 2400 crop with a height
            // of 290 gives a width of 1080 * 290 / 2400 = 130.5, truncated to 130 when cast to int
            // in draw.
            if (cropHeight > cropWidth
                    || (!isFromPreviewAdapter && fillHeightStyle(this.isFromStyleListAdapter, themeInfo.getType()))) {
                if (isFromPreviewAdapter) {
                    dstHeight = previewBgWidth;
                } else if (isFromStyleListAdapter) {
                    dstHeight = normalStyleListItemWidth;
                } else {
                    dstHeight = diyStyleItemHeight;
                }
                dstWidth = cropWidth * dstHeight / cropHeight;
            } else {
                if (isFromPreviewAdapter) {
                    dstWidth = previewBgWidth;
                } else if (isFromStyleListAdapter) {
                    dstWidth = normalStyleListItemWidth;
                } else {
                    dstWidth = diyStyleItemWidth;
                }
                dstHeight = cropHeight * dstWidth / cropWidth;
            }
        }

        /**
         * Starts from screenSize.y. Half-screen styles, DIY, long-take and half-screen magazine
         * themes use the real screen height on Tah or fully foldable screens. The adjust-height
         * types then use the real height on fold-rotation products unless isLowDensityTeton holds.
         * ABC products always get 2232, and this check runs last, so it overrides the others.
         */
        private static int getHeight(HwThemeInfo themeInfo, Point screenSize) {
            int height = screenSize.y;
            Set<Integer> halfScreenStyles = Stream.of(14, 201, 16, 18, 23)
                    .collect(Collectors.toSet());
            if ((halfScreenStyles.contains(themeInfo.getType()) || DiyUtils.isDiyStyle(themeInfo.getType())
                    || LongTakeUtils.isLongTakeTheme(themeInfo) || MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType()))
                    && (CommonUtils.isTahProduct() || ScreenParaUtils.isFullFoldableScreen())) {
                height = ScreenParaUtils.getRealScreenHeight();
            }
            if (isShouldAdjustHeightClockType(themeInfo)) {
                if (CommonUtils.isFoldRotationProduct() && !ScreenParaUtils.isLowDensityTeton()) {
                    height = ScreenParaUtils.getRealScreenHeight();
                }
                if (CommonUtils.isABCProduct()) {
                    height = 2232;
                }
            }
            return height;
        }

        /**
         * True for DIY and long-take themes, half-screen magazine types and types 101, 1000, 102,
         * 1021, 103, 16, 18 and 23.
         */
        private static boolean isShouldAdjustHeightClockType(HwThemeInfo themeInfo) {
            return DiyUtils.isDiyStyle(themeInfo.getType())
                    || LongTakeUtils.isLongTakeTheme(themeInfo)
                    || themeInfo.getType() == 101
                    || themeInfo.getType() == 1000
                    || themeInfo.getType() == 102
                    || themeInfo.getType() == 1021
                    || themeInfo.getType() == 103
                    || themeInfo.getType() == 16
                    || themeInfo.getType() == 18
                    || themeInfo.getType() == 23
                    || MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType());
        }
    }
}
