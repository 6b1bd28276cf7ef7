package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import java.math.BigDecimal;

public class UiUtils {
    /**
     * Index 10 selects the colon drawable and any other index selects the digit of that number.
     * For example, 7 gives "ic_aod_number_7", 10 gives "ic_aod_colon", and the dual set gives
     * "ic_aod_dual_colon". The number-0 drawable of the same set is passed as the third argument.
     */
    private static int getDefaultStyleNumberDrawableId(int i, boolean z) {
        String str;
        String str2;
        int idx = i;
        if (z) {
            str = i == 10 ? "ic_aod_dual_" : "ic_aod_dual_number_";
            if (idx == 10) {
                str2 = "colon";
            } else {
                str2 = "" + idx;
            }
            return getResIdentifier(str + str2, "drawable", R.drawable.ic_aod_dual_number_0);
        }
        str = i == 10 ? "ic_aod_" : "ic_aod_number_";
        if (idx == 10) {
            str2 = "colon";
        } else {
            str2 = "" + idx;
        }
        return getResIdentifier(str + str2, "drawable", R.drawable.ic_aod_number_0);
    }

    private static Rect getCropRectByType(Point size, ViewGroup rootView, Context context, HwThemeInfo theme) {
        // Every per-type branch adds getStatusBarHeight() to its top edge, so the height must be
        // initialised before dispatch, or all tops would sit too high.
        if (getStatusBarHeight() <= 0) {
            initStatusBarHeight(GlobalContext.getContext());
        }
        // The starting rectangle spans the full width and has zero height. Each branch then sets
        // top and bottom, but only sets left and right when it centres or when it is running on a
        // tablet, so an uncentred crop keeps 0..size.x.
        Rect cropRect = getAllCropRect(rootView, context, theme, new Rect(0, 0, size.x, 0));
        // Only getHollowOutCropRect can still give bottom 0, and only when both of its dimens are
        // 0. Any other bottom of 0 means an unknown type fell through to the initial zero-height
        // rectangle, and null tells the caller there is nothing to crop.
        if (cropRect.bottom == 0) {
            return null;
        }
        return cropRect;
    }

    private static Rect getAllCropRect(ViewGroup rootView, Context context, HwThemeInfo theme, Rect cropRect) {
        // getHeight() is 0 until the info area has been laid out. Branches that take this value as
        // defaultBottom fall back to a dimen resource when it is not positive.
        int infoHeight = rootView.findViewById(R.id.base_view_area_parent).getHeight();
        int type = theme.getType();
        // The order of the checks matters. Custom-picture types are tested first, and 153, 173 and
        // 193 are routed on to the style 3 crop from there. The hollow-out test comes after the
        // style 4 types, so a hollow-out theme with type 14, 201, 18 or 23 still gets the style 4
        // crop.
        if (isCustomPicture(type)) {
            return getCustPicCropRect(context, theme, cropRect, infoHeight);
        }
        if (isDigitalDefault(type)) {
            return getDgtHorzCropRect(context, theme, cropRect);
        }
        if (FullScreenUtil.isFullScreenAodType(type) || ADreamUtils.isADreamType(type)) {
            return getFullScreenCropRect();
        }
        if (type == 11) {
            return getDgtHorzStyle1CropRect(context, theme, cropRect);
        }
        if (type == 13) {
            return getDgtHorzStyle3CropRect(context, theme, cropRect, infoHeight);
        }
        if (type == 14 || type == 201 || type == 18 || type == 23) {
            return getDgtHorzStyle4CropRect(context, theme, cropRect, infoHeight);
        }
        if (HollowOutUtils.isHollowOutStyle(theme)) {
            return getHollowOutCropRect(context, cropRect);
        }
        if (type == 16) {
            return getDgtHorzStyle5CropRect(context, cropRect, infoHeight);
        }
        if (type == 101) {
            return getDgtVerticalCropRec(context, theme, cropRect);
        }
        if (type == 102) {
            return getDgtVerticalStyle2CropRect(context, theme, cropRect);
        }
        if (type == 1021) {
            return getDgtVerticalStyle2SmallCropRect(context, theme, cropRect);
        }
        if (type == 103) {
            return getDgtVerticalStyle3(context, theme, cropRect);
        }
        if (type == 104) {
            return getDgtVerticalStyle4(context, cropRect);
        }
        if (isArtSignatures(type)) {
            return getArtSignCropRect(context, cropRect);
        }
        if (type == 1000) {
            return getAnalogCropRect(context, theme, cropRect);
        }
        if (type == 200) {
            return getPorscheDgtCropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    /**
     * Half-screen magazine types count as custom pictures too, so they take the custom-picture
     * crop ahead of every other type check.
     */
    private static boolean isCustomPicture(int aodIndex) {
        return aodIndex == 15 || aodIndex == 152 || aodIndex == 153 || aodIndex == 17 || aodIndex == 172 || aodIndex == 173 || aodIndex == 191 || aodIndex == 192 || aodIndex == 193 || MagazineThemeUtil.isHalfScreenMagazineAodType(aodIndex);
    }

    private static Rect getArtSignCropRect(Context context, Rect cropRect) {
        int actualW = ArtSignatureImageUtils.getMaxImageWidth();
        // The image is centred with no width check, so an image wider than the screen gives a
        // negative left edge.
        cropRect.left = (int) (((float) (getScreenSize(context).x - actualW)) / 2.0F);
        cropRect.right = (int) (((float) (getScreenSize(context).x + actualW)) / 2.0F);
        cropRect.bottom = (int) context.getResources().getDimension(R.dimen.art_signature_bottom);
        return cropRect;
    }

    private static Rect getDgtVerticalStyle4(Context context, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? R.dimen.vertical4_dual_crop_height : R.dimen.vertical4_single_crop_height);
        cropRect.bottom = cropRect.top + dgtHeight;
        return cropRect;
    }

    private static Rect getDgtVerticalStyle3(Context context, HwThemeInfo theme, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        // The extra top margin applies only in single-window mode.
        if (!isDualWindow) {
            baseTopExtra += (int) context.getResources().getDimension(R.dimen.vertical3_single_crop_margin_top);
        }
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? theme.isShowDate() ? R.dimen.vertical3_dual_crop_height : R.dimen.vertical3_dual_crop_height_without_date : theme.isShowDate() ? R.dimen.vertical3_single_crop_height_with_date : R.dimen.vertical3_single_crop_height_without_date);
        int digitalViewWidth = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.vertical3_dual_crop_width) : context.getResources().getDimension(R.dimen.vertical3_single_crop_width));
        if (screenWidth >= digitalViewWidth) {
            // Centring only happens when the view fits on the screen. For example, width 1080 and
            // view 601 give left (int) 239.5 = 239 and right (int) 840.5 = 840, which keeps the
            // width at 601. Otherwise left and right stay at 0..screen width.
            cropRect.left = (int) (((float) (screenWidth - digitalViewWidth)) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + digitalViewWidth)) / 2.0F);
        }
        cropRect.bottom = cropRect.top + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            setTabletVertical3CropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    private static Rect getDgtVerticalStyle2SmallCropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        // The extra top margin applies only in single-window mode.
        if (!isDualWindow) {
            baseTopExtra += (int) context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? theme.isShowDate() ? R.dimen.vertical2_dual_crop_height : R.dimen.vertical2_dual_crop_height_without_date : theme.isShowDate() ? R.dimen.vertical2_small_single_crop_height_with_date : R.dimen.vertical2_small_single_crop_height_without_date);
        int digitalViewWidth = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.vertical2_dual_crop_width) : context.getResources().getDimension(R.dimen.vertical2_single_crop_width));
        if (screenWidth >= digitalViewWidth) {
            cropRect.left = (int) (((float) (screenWidth - digitalViewWidth)) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + digitalViewWidth)) / 2.0F);
        }
        cropRect.bottom = cropRect.top + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            setTabletVertical3CropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    private static Rect getDgtVerticalStyle2CropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        // The extra top margin applies only in single-window mode.
        if (!isDualWindow) {
            baseTopExtra += (int) context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? theme.isShowDate() ? R.dimen.vertical2_dual_crop_height : R.dimen.vertical2_dual_crop_height_without_date : theme.isShowDate() ? R.dimen.vertical2_single_crop_height_with_date : R.dimen.vertical2_single_crop_height_without_date);
        int digitalViewWidth = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.vertical2_dual_crop_width) : context.getResources().getDimension(R.dimen.vertical2_single_crop_width));
        if (screenWidth >= digitalViewWidth) {
            cropRect.left = (int) (((float) (screenWidth - digitalViewWidth)) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + digitalViewWidth)) / 2.0F);
        }
        cropRect.bottom = cropRect.top + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            setTabletVertical3CropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    /**
     * This method overwrites all four edges, so the non-tablet values set by its callers do not
     * survive.
     */
    private static void setTabletVertical3CropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        int screenWidth = getScreenSize(context).x;
        float mDistance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_vertical_s3_crop_width);
        cropRect.left = (int) ((((float) screenWidth) - mDistance) / 2.0F);
        cropRect.right = (int) ((((float) screenWidth) + mDistance) / 2.0F);
        // The base value 0 means no dual-window bias is added, unlike the style 3 horizontal crop.
        cropRect.top = topExtra + TabletUtils.getExtraSettingMarginTop(theme, 0);
        cropRect.bottom = cropRect.top + ((int) context.getResources().getDimension(theme.isShowDate() ? R.dimen.digit_clock_vertical_s3_crop_height : R.dimen.digit_clock_vertical_s3_crop_height_without_date));
    }

    private static Rect getCustPicCropRect(Context context, HwThemeInfo theme, Rect cropRect, int defaultBottom) {
        int digitalViewHeight;
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDual = MultiDpiUtil.isDual(context) && !MagazineThemeUtil.isMagazineAod(theme.getType());
        // Magazine types always use the single-window margin and heights, even in dual mode,
        // because isDual is forced false for them.
        cropRect.top = topExtra + (isDual ? getDiyBaseParentDualExtraMargin(context, theme.getType(), false) : getDiyBaseParentSingleExtraMargin(context, theme.getType(), false));
        int digitalEndMargin = 0;
        // Until the branch below, digitalViewHeight holds a dimen resource id, not a pixel height.
        switch (theme.getType()) {
            case 15:
            case 17:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height : R.dimen.single_user_custom_pic_digital_clock_crop_height;
                break;
            case 153:
            case 193:
                return getDgtHorzStyle3CropRect(context, theme, cropRect, defaultBottom);
            case 21:
            case 152:
            case 172:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height_diy2 : R.dimen.single_user_custom_pic_digital_clock_crop_height_diy2;
                digitalEndMargin = (int) context.getResources().getDimension(R.dimen.single_digital_clock_extra_height_diy2);
                break;
            case 173:
                return getDgtHorzStyle3CropRect(context, theme, cropRect, defaultBottom);
            case 191:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height : R.dimen.single_user_custom_pic_digital_clock_crop_height;
                break;
            case 192:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height_diy2 : R.dimen.single_user_custom_pic_digital_clock_crop_height_diy2;
                digitalEndMargin = (int) context.getResources().getDimension(R.dimen.single_digital_clock_extra_height_diy2);
                break;
            default:
                digitalViewHeight = 0;
                break;
        }
        // A laid-out info area wins over the resource height. Only the diy2 types (152, 172, 192
        // and 21) add a non-zero end margin to it.
        if (defaultBottom > 0) {
            digitalViewHeight = defaultBottom + digitalEndMargin;
        } else {
            digitalViewHeight = (int) context.getResources().getDimension(digitalViewHeight);
        }
        cropRect.bottom = cropRect.top + digitalViewHeight;
        // On a tablet, all four edges are replaced with tablet dimens, and everything computed
        // above is discarded.
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float mDistance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_usercust_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - mDistance) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + mDistance) / 2.0F);
            cropRect.top = getStatusBarHeight() + getActionBarHeight() + TabletUtils.getExtraSettingMarginTop(theme, 0);
            cropRect.bottom = cropRect.top + context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_usercust_crop_height);
        }
        return cropRect;
    }

    private static Rect getDgtHorzStyle5CropRect(Context context, Rect cropRect, int defaultBottom) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        cropRect.top = topExtra;
        int dgtHeight = isDualWindow ? R.dimen.dual_moonlight_forest_digital_clock_crop_height : R.dimen.single_moonlight_forest_digital_clock_crop_height;
        if (defaultBottom <= 0) {
            defaultBottom = (int) context.getResources().getDimension(dgtHeight);
        }
        cropRect.bottom = cropRect.top + defaultBottom;
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            int mDistance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_crop_width);
            // This branch centres through halfCalculat, while the sibling branches use float
            // division and an int cast. Both truncate a .5 result.
            cropRect.left = halfCalculat(screenWidth, (float) mDistance, false);
            cropRect.right = halfCalculat(screenWidth, (float) mDistance, true);
        }
        return cropRect;
    }

    // Half of the sum (or difference) of the two values, rounded half-up to two decimals, then truncated.
    private static int halfCalculat(int screenWidth, float mDistance, boolean isShouldBothRight) {
        if (isShouldBothRight) {
            // BigDecimal rounding mode 4 is ROUND_HALF_UP at scale 2, and intValue then drops the
            // fraction toward zero. So width 1080 and distance 501 give 1581 / 2 = 790.50, which
            // becomes 790. A distance wider than the screen, such as 100 - 101 = -1, gives -0.50
            // and a left edge of 0 rather than -1.
            return new BigDecimal(String.valueOf(screenWidth)).add(new BigDecimal(String.valueOf(mDistance))).divide(new BigDecimal(String.valueOf(2.0F)), 2, 4).intValue();
        }
        return new BigDecimal(String.valueOf(screenWidth)).subtract(new BigDecimal(String.valueOf(mDistance))).divide(new BigDecimal(String.valueOf(2.0F)), 2, 4).intValue();
    }

    private static Rect getDgtHorzStyle4CropRect(Context context, HwThemeInfo theme, Rect cropRect, int defaultBottom) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int dgtHeight = isDualWindow ? R.dimen.dual_moonlight_forest_digital_clock_crop_height : R.dimen.single_moonlight_forest_digital_clock_crop_height;
        if (defaultBottom <= 0) {
            defaultBottom = (int) context.getResources().getDimension(dgtHeight);
        }
        // Style 4 sits 8 dp lower than the plain status bar and action bar top.
        cropRect.top = topExtra + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
        cropRect.bottom = cropRect.top + defaultBottom;
        // An online clock with exactly three comma-separated animation resources shifts both edges
        // down by the same amount, so the crop height is unchanged.
        if ("onlineClock".equals(theme.getStyleName()) && theme.getAnimationRes().split(",").length == 3) {
            int extraHeight = (int) context.getResources().getDimension(R.dimen.moonlight_online3_extra_height);
            cropRect.top += extraHeight;
            cropRect.bottom += extraHeight;
        }
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float distance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - distance) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + distance) / 2.0F);
            int topExtra2 = getStatusBarHeight() + getActionBarHeight();
            int mStart = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_base_start_distance);
            // The tablet top is pulled up by the base start distance, unlike the other tablet
            // crops, which only add the extra setting margin.
            cropRect.top = (topExtra2 + TabletUtils.getExtraSettingMarginTop(theme, 0)) - mStart;
            cropRect.bottom = cropRect.top + context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_crop_height);
        }
        return cropRect;
    }

    private static Rect getHollowOutCropRect(Context context, Rect cropRect) {
        int timeMarginToTop = (int) context.getResources().getDimension(R.dimen.hollow_out_time_margin_to_top);
        int dgtHeight = (int) context.getResources().getDimension(R.dimen.hollow_out_digital_clock_crop_height);
        // This crop starts at the screen top and does not add the status bar or action bar height.
        cropRect.top = 0;
        cropRect.bottom = timeMarginToTop + dgtHeight;
        return cropRect;
    }

    private static Rect getDgtVerticalCropRec(Context context, HwThemeInfo theme, Rect cropRect) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        int dgtHeight = isDualWindow ? theme.isShowDate() ? R.dimen.dual_vertical_date_height : R.dimen.dual_vertical_height : theme.isShowDate() ? LocalCalendar.isLocalCalenderOn(context) ? R.dimen.single_vertical_local_date_height : R.dimen.single_vertical_date_height : R.dimen.single_vertical_height;
        int singleDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.single_vertical_clock_crop_width);
        int dualDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.dual_vertical_clock_crop_width);
        // Centring requires the screen to fit both the single and the dual width, even though only
        // one of them is used.
        if (screenWidth >= singleDigitalViewWidth && screenWidth >= dualDigitalViewWidth) {
            int digitalClockExpectWidth = isDualWindow ? dualDigitalViewWidth : singleDigitalViewWidth;
            if (isDualWindow) {
                cropRect.left = (int) (((float) (screenWidth - digitalClockExpectWidth)) / 2.0F);
                cropRect.right = (int) (((float) (screenWidth + digitalClockExpectWidth)) / 2.0F);
            } else {
                cropRect.left = (int) (((float) (screenWidth - singleDigitalViewWidth)) / 2.0F);
                cropRect.right = (int) (((float) (screenWidth + singleDigitalViewWidth)) / 2.0F);
            }
        }
        cropRect.top = topExtra;
        cropRect.bottom = cropRect.top + ((int) context.getResources().getDimension(dgtHeight));
        // On a tablet, all four edges are recomputed from the s1 tablet dimens.
        if (TabletUtils.isTabletProduct()) {
            float dgtClockCropWeight;
            if (isDualWindow) {
                dgtClockCropWeight = (float) context.getResources().getDimensionPixelSize(R.dimen.dual_digit_clock_vertical_s1_crop_width);
            } else {
                dgtClockCropWeight = (float) context.getResources().getDimensionPixelSize(R.dimen.digit_clock_vertical_s1_crop_width);
            }
            cropRect.left = (int) ((((float) screenWidth) - dgtClockCropWeight) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + dgtClockCropWeight) / 2.0F);
            cropRect.top = getStatusBarHeight() + getActionBarHeight() + TabletUtils.getExtraSettingMarginTop(theme, 0);
            int tabletHeight = isDualWindow ? theme.isShowDate() ? R.dimen.dual_digit_clock_vertical_s1_crop_height : R.dimen.dual_digit_clock_vertical_s1_crop_height_without_date : theme.isShowDate() ? R.dimen.digit_clock_vertical_s1_crop_height : R.dimen.digit_clock_vertical_s1_crop_height_without_date;
            cropRect.bottom = cropRect.top + ((int) context.getResources().getDimension(tabletHeight));
        }
        return cropRect;
    }

    private static Rect getDgtHorzStyle3CropRect(Context context, HwThemeInfo theme, Rect cropRect, int defaultBottom) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int singleModeHeight = (int) context.getResources().getDimension(R.dimen.single_theme3_digital_clock_crop_height);
        int dualModeHeight = (int) context.getResources().getDimension(R.dimen.dual_theme3_digital_clock_crop_height);
        // A positive laid-out height replaces both the single and dual resource heights.
        if (defaultBottom > 0) {
            dualModeHeight = defaultBottom;
            singleModeHeight = dualModeHeight;
        }
        int dgtOffsetTop = (int) context.getResources().getDimension(isDualWindow ? R.dimen.digital_clock_view_style3_dual_bg_margin_top : R.dimen.single_user_custom_pic_digital_clock_bg_margin_top_diy3);
        cropRect.top = topExtra;
        cropRect.bottom = (isDualWindow ? topExtra + singleModeHeight : topExtra + dualModeHeight) + dgtOffsetTop;
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float horizontalCropWidth = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - horizontalCropWidth) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + horizontalCropWidth) / 2.0F);
            int topExtra2 = getStatusBarHeight() + getActionBarHeight();
            int mTopExtra = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3__crop_top_extra);
            int dualTopExtra = isDualWindow ? (int) context.getResources().getDimension(R.dimen.digital_clock_view_style3_dual_crop_bias) : 0;
            if (!theme.isShowDate()) {
                // Without a date, the trimmed amount grows by a factor of 1.8, for example 50 px
                // becomes (int) 90.0 = 90, so the crop gets shorter.
                mTopExtra = (int) (((double) mTopExtra) * 1.8d);
            }
            cropRect.top = topExtra2 + TabletUtils.getExtraSettingMarginTop(theme, dualTopExtra);
            cropRect.bottom = cropRect.top + (context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_crop_height) - mTopExtra);
        }
        return cropRect;
    }

    private static Rect getDgtHorzStyle1CropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        int dgtHeight = (int) context.getResources().getDimension(R.dimen.single_theme1_digital_clock_crop_height);
        cropRect.top = topExtra;
        cropRect.bottom = topExtra + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float distance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - distance) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + distance) / 2.0F);
            cropRect.top = getStatusBarHeight() + getActionBarHeight() + TabletUtils.getExtraSettingMarginTop(theme, 0);
            cropRect.bottom = cropRect.top + context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s1_crop_height);
        }
        return cropRect;
    }

    private static Rect getAnalogCropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        boolean isTabletProduct = TabletUtils.isTabletProduct();
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        int topExtraExtra = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.dual_analog_clock_crop_extra_top) : context.getResources().getDimension(R.dimen.single_analog_clock_crop_extra_top));
        // The extra top offset is computed in every case but applied only on tablets.
        if (isTabletProduct) {
            topExtra += topExtraExtra;
        }
        int screenWidth = getScreenSize(context).x;
        int dgtHeight = (int) (isDualWindow ? theme.isShowDate() ? context.getResources().getDimension(R.dimen.dual_analog_clock_crop_height) : context.getResources().getDimension(R.dimen.dual_analog_clock_crop_height_without_date) : theme.isShowDate() ? context.getResources().getDimension(R.dimen.single_analog_clock_crop_height) : context.getResources().getDimension(R.dimen.single_analog_clock_crop_height_without_date));
        int singleDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.single_analog_clock_crop_width);
        int dualDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.dual_analog_clock_crop_width);
        // Like the vertical crop, centring requires the screen to fit both widths.
        if (screenWidth >= singleDigitalViewWidth && screenWidth >= dualDigitalViewWidth) {
            cropRect.left = (int) (((float) (screenWidth - (isDualWindow ? dualDigitalViewWidth : singleDigitalViewWidth))) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + (isDualWindow ? dualDigitalViewWidth : singleDigitalViewWidth))) / 2.0F);
        }
        cropRect.top = topExtra;
        cropRect.bottom = cropRect.top + dgtHeight;
        return cropRect;
    }

    /**
     * This crop ignores the passed rectangle and screen size and covers the real screen height and
     * width. Its bottom is non-zero whenever that height is.
     */
    private static Rect getFullScreenCropRect() {
        Rect cropRect = new Rect();
        cropRect.top = 0;
        cropRect.left = 0;
        cropRect.right = ScreenParaUtils.getRealScreenWidth();
        cropRect.bottom = ScreenParaUtils.getRealScreenHeight();
        return cropRect;
    }
}
