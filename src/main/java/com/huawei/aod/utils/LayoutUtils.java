/*
 * Sizes and positions the digit clock view for magazine-style themes. Clock and colon pixel sizes
 * come from the theme's clock-size string, with dimension resources as the fallback, and are
 * scaled down for half-screen types. updateClockContent applies those sizes and, for full-screen
 * types only, a top margin scaled to the clock's own resources. updatePsdClockParams sets the top
 * margin from fixed tables, using the style and alignment stored in the "watch_face_config"
 * preferences. getNavigationBarHeight reads the system navigation bar dimension.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.theme.Size;
import com.huawei.aod.ui.widget.DigitClockView;

public class LayoutUtils {
    private static final String TAG = "LayoutUtils";

    private static final String EMPTY_STR = "";
    private static final String WIDTH_STR = "w";
    private static final String HEIGHT_STR = "h";
    private static final int CLOCK_SIZE_LENGTH = 2;
    private static final int CLOCK_INDEX = 0;
    private static final int COLON_INDEX = 1;
    private static final float HALF_SIZE_RATIO = 0.4f;
    public static final int MIN_SHOW_CLOCK_NUM = 3;
    public static final int CLOCK_NUM = 4;

    /**
     * The three margin tables are indexed by the stored "style_res" value. Their entries are
     * assigned to topMargin as raw pixels, without dp conversion.
     */
    private static final int[] CLOCK_HORIZONTAL_MARGIN_TOP = new int[] {
        60, 60, 74, 64, 66, 70, 48
    };

    private static final int[] CLOCK_VERTICAL_MARGIN_TOP = new int[] {
            96, 96, 118, 108, 96, 110
    };
    private static final int[] CLOCK_CENTER_MARGIN_TOP = new int[] {
            78, 78, 92, 70, 78, 86, 52
    };

    private LayoutUtils() {
    }

    public static Size getMagazineThemeColonSize(Context context, HwThemeInfo hwThemeInfo) {
        if (context == null || hwThemeInfo == null) {
            HwLog.error(TAG, "getMagazineThemeColonSize: params is invalid");
            // Invalid arguments get an empty Size instead of the resource defaults.
            return new Size();
        }
        Resources res = context.getResources();
        // Defaults come from dimension resources and stay in effect whenever the theme string is
        // missing, malformed or parses to a non-positive number.
        Size result = new Size(res.getDimensionPixelSize(R.dimen.
                fashion_theme_colon_width),
                res.getDimensionPixelSize(R.dimen.
                        fashion_theme_common_height));
        String colonSizeStr = getSizeStr(hwThemeInfo.getClockSize(), true);
        // On an invalid string the resource defaults are returned, still passed through the
        // half-screen scaling.
        if (isClockSizeInvalid(colonSizeStr)) {
            HwLog.error(TAG, "getMagazineThemeColonSize: clock is invalid");
            return getFinalSize(hwThemeInfo.getType(), result);
        }
        return getSize(context, hwThemeInfo.getType(), colonSizeStr, result);
    }

    public static Size getMagazineThemeClockSize(Context context, HwThemeInfo hwThemeInfo) {
        if (context == null || hwThemeInfo == null) {
            HwLog.error(TAG, "getMagazineThemeClockSize: params is invalid");
            return new Size();
        }
        Resources res = context.getResources();
        Size result = new Size(res.getDimensionPixelSize(R.dimen.
                fashion_theme_clock_width),
                res.getDimensionPixelSize(R.dimen.
                        fashion_theme_common_height));
        String clockSizeStr = getSizeStr(hwThemeInfo.getClockSize(), false);
        if (isClockSizeInvalid(clockSizeStr)) {
            HwLog.error(TAG, "getMagazineThemeClockSize: clock is invalid");
            return getFinalSize(hwThemeInfo.getType(), result);
        }
        return getSize(context, hwThemeInfo.getType(), clockSizeStr, result);
    }

    private static String getSizeStr(String clockSize, boolean isColon) {
        if (TextUtils.isEmpty(clockSize)) {
            HwLog.error(TAG, "getSizeStr: clockSize is null");
            return EMPTY_STR;
        }
        // Expects exactly one underscore, clock part first and colon part second. Example:
        // "h80w60_h80w20" gives the clock part "h80w60" and the colon part "h80w20". If either
        // part lacks 'h' or 'w', the result is empty for both callers.
        String[] clockIndexArr = clockSize.split("_");
        if (clockIndexArr.length != CLOCK_SIZE_LENGTH) {
            HwLog.error(TAG, "getSizeStr: clock size error");
            return EMPTY_STR;
        }
        String clockStr = clockIndexArr[CLOCK_INDEX];
        String colonStr = clockIndexArr[COLON_INDEX];
        if (isClockSizeInvalid(clockStr) || isClockSizeInvalid(colonStr)) {
            HwLog.error(TAG, "getSizeStr: clock is invalid");
            return EMPTY_STR;
        }

        if (isColon) {
            return colonStr;
        }
        return clockStr;
    }

    public static int getMagazineThemeLength(Context context, HwThemeInfo hwThemeInfo) {
        Size size = getMagazineThemeClockSize(context, hwThemeInfo);
        // Width times height of the clock size. A null context or theme gives the product of the
        // empty Size's dimensions.
        return size.getWidth() * size.getHeight();
    }

    private static Size getSize(Context context, int aodType, String sizeStr, Size size) {
        // The width is the text after the first 'w', converted from dp. For "h80w60" that is 60dp.
        int w = LangUtils.parseInt(sizeStr.substring(sizeStr.indexOf(WIDTH_STR)
                + 1, sizeStr.length()), 0);
        w = DisplayUtil.dp2px(context, w);
        if (w > 0) {
            size.setWidth(w);
        }
        // The height is the text between the first 'h' and the first 'w', so 'h' must come before
        // 'w'. For "h80w60" that is 80dp. "w60h80" would give an invalid substring range.
        int h = LangUtils.parseInt(sizeStr.substring(sizeStr.indexOf(HEIGHT_STR)
                + 1, sizeStr.indexOf(WIDTH_STR)), 0);
        h = DisplayUtil.dp2px(context, h);
        if (h > 0) {
            size.setHeight(h);
        }
        return getFinalSize(aodType, size);
    }

    private static Size getFinalSize(int aodType, Size size) {
        if (MagazineThemeUtil.isHalfScreenMagazineAodType(aodType)) {
            // Half-screen types shrink both sides to 40%, truncated: 200 becomes 80 and 55 becomes
            // 22.
            size.setHeight((int) (size.getHeight() * HALF_SIZE_RATIO));
            size.setWidth((int) (size.getWidth() * HALF_SIZE_RATIO));
        }
        return size;
    }

    private static boolean isClockSizeInvalid(String clockSize) {
        return TextUtils.isEmpty(clockSize)
                || !clockSize.contains(HEIGHT_STR)
                || !clockSize.contains(WIDTH_STR);
    }

    private static boolean isKeepNoChange(View view, HwThemeInfo hwThemeInfo) {
        if (view == null || hwThemeInfo == null) {
            return true;
        }
        // Views that are null, or themes that are not magazine types, are left untouched.
        return !MagazineThemeUtil.isMagazineAod(hwThemeInfo.getType());
    }

    public static void updateClockContent(DigitClockView clock, HwThemeInfo hwThemeInfo) {
        if (isKeepNoChange(clock, hwThemeInfo)) {
            return;
        }

        Size clockSize = getMagazineThemeClockSize(clock.getContext(), hwThemeInfo);
        Size colonSize = getMagazineThemeColonSize(clock.getContext(), hwThemeInfo);
        clock.updateClockSize(clockSize.getWidth(), clockSize.getHeight(),
                colonSize.getWidth(), colonSize.getHeight());

        // Half-screen magazine types get the new size but keep their current top margin.
        if (!MagazineThemeUtil.isFullScreenMagazineAod(hwThemeInfo.getType())) {
            return;
        }
        Resources res = GlobalContext.getContext().getResources();
        int resId = MagazineThemeUtil.isFullScreenFashionAod(hwThemeInfo) ?
                R.dimen.fashion_theme_clock_margin_top :
                R.dimen.pic_album_theme_clock_margin_top;
        // The base margin uses the GlobalContext resources: the margin dimension plus the status
        // bar height.
        float originAodMarginTop = res.getDimension(
                resId) + UiUtils.getStatusBarHeight(GlobalContext.getContext());
        try {
            // Scales the base margin by the ratio of the same dimension in the clock's resources
            // to the global one. Example: 100 in the global resources and 150 in the clock's
            // resources multiply the margin by 1.5.
            originAodMarginTop *= clock.getResources().getDimension(
                    resId) / res.getDimension(resId);
        } catch (ArithmeticException e) {
            HwLog.error(TAG, "updateClockContent: size error");
        }
        ViewGroup.LayoutParams layoutParams = clock.getLayoutParams();
        // Only MarginLayoutParams can carry a top margin; other params types keep their margin.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.topMargin = (int) originAodMarginTop;
            clock.setLayoutParams(params);
        }
    }

    public static void updatePsdClockParams(DigitClockView clock) {
        if (CommonUtils.isPSDProduct()) {
            PsdProductUtils.updateClockTopMargin(clock);
        }
        if (CommonUtils.isOuterScreenSpecialAod() && clock != null) {
            SharedPreferences sharedPreferences = GlobalContext.getContext().getSharedPreferences(
                    "watch_face_config", Context.MODE_PRIVATE);
            int resId = sharedPreferences.getInt("style_res", 0);
            int clockAlignment = sharedPreferences.getInt("clock_alignment", -1);
            // Alignment 4 leaves the margin unchanged. A missing key reads as -1 and reaches the
            // error branch below.
            if (clockAlignment
                    == 4) {
                return;
            }

            ViewGroup.LayoutParams layoutParams = clock.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                // Alignment 3 uses the horizontal table, 1 and 2 the vertical table, and 5 the
                // center table.
                if (3 == clockAlignment) {
                    params.topMargin = CLOCK_HORIZONTAL_MARGIN_TOP[resId];
                } else if (1 == clockAlignment
                        || 2 == clockAlignment) {
                    params.topMargin = CLOCK_VERTICAL_MARGIN_TOP[resId];
                } else if (5 == clockAlignment) {
                    params.topMargin = CLOCK_CENTER_MARGIN_TOP[resId];
                } else {
                    HwLog.error(TAG, "updateClockContent align type error");
                }

                // Reapplied even after the error branch, in which case the margin is not changed.
                clock.setLayoutParams(params);
            }
        }
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (context != null && context.getResources() != null) {
            Resources resources = context.getResources();
            // Looks up the platform's own "navigation_bar_height" dimension by name. A null
            // context, null resources or a missing identifier gives 0.
            int resourceId = resources.getIdentifier(
                    "navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
