/*
 * Converts sizes between a standard density taken from system properties and the density of a live
 * display context, and adds width alignment, locale and dual-clock checks. SRC_DENSITY,
 * REAL_DENSITY and NEW_DENSITY are fixed at class load. dp2Px and getFixedLength scale by
 * NEW_DENSITY alone, while the product*Px methods convert between that scale and a Context's
 * density. sDefaultDensityDpi is a lazily filled cache shared by getDefaultDensityDpi and
 * dp2RealDensityPx.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.AodDisplayManager;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.time.LocationManager;

import java.util.Locale;
import java.util.Optional;

public class MultiDpiUtil {
    public static final int DENSITY_COMMON = 3;
    public static final float DPI_DIVIDER = 160.0f;
    public static final String DISPLAY_DENSITY_FORCED = "display_density_forced";
    private static final String TAG = "MultiDpiUtil";
    private static final int ALIGN_NUMBER_8_PIXEL = 8;
    private static final int ALIGN_NUMBER_4_PIXEL = 4;
    private static final int ALIGN_NUMBER_32_PIXEL = 32;
    // 当前真实DPI
    public static final int SRC_DENSITY = getLcdDensity();
    /**
     * 对应的standard density。
     */
    public static final int REAL_DENSITY = SRC_DENSITY / 160;
    // 当前DPI相比标准屏的倍数
    public static final float NEW_DENSITY = MultiDpiUtil.SRC_DENSITY / DPI_DIVIDER;
    /**
     * Cached densityDpi where 0 means unset: getDefaultDensityDpi fills it from GlobalContext on
     * first use, and setting it back to 0 forces a re-read.
     */
    private static int sDefaultDensityDpi = 0;

    /**
     * 设置默认DensityDpi，主题类中不一定存在context，所以使用该方法
     *
     * @param defaultDensityDpi 默认DensityDpi
     */
    public static void setDefaultDensityDpi(int defaultDensityDpi) {
        sDefaultDensityDpi = defaultDensityDpi;
    }

    /**
     * 获取默认DensityDpi
     *
     * @return DPI
     */
    public static int getDefaultDensityDpi() {
        if (sDefaultDensityDpi == 0) {
            DisplayMetrics originDm = GlobalContext.getContext().getResources().getDisplayMetrics();
            sDefaultDensityDpi = originDm.densityDpi;
        }

        return sDefaultDensityDpi;
    }

    /**
     * 将dp值转成px，以标准屏dpi为基准。
     *
     * @param dp dp
     * @return px
     */
    public static int dp2Px(int dp) {
        // A positive fractional result is rounded up by adding 1 and truncating. With NEW_DENSITY
        // 2.625 (density 420), 5dp is 13.125 and becomes 14, while a whole result such as 16dp at
        // 3.0 = 48 stays as is. The other int converters below round the same way.
        float px = NEW_DENSITY * dp;
        return (int) ((px % 1.0f != 0) ? (px + 1.0f) : px);
    }

    /**
     * 将dp根据屏幕DPI值转成px。
     *
     * @param context      context
     * @param dp           dp
     * @return px
     */
    public static int dp2ActualPx(Context context, int dp) {
        if (context == null) {
            HwLog.error(TAG, "dp2ActualPx() --> get null params");
            return 0;
        }
        DisplayMetrics originDm = context.getResources().getDisplayMetrics();
        int densityDpi = originDm.densityDpi;
        // Uses the context's own densityDpi instead of NEW_DENSITY: 10dp at 440 dpi is 27.5,
        // rounded up to 28.
        float px = dp * (densityDpi / DPI_DIVIDER);
        return (int) ((px % 1.0f != 0) ? (px + 1.0f) : px);
    }

    /**
     * 将标准dpi提供的像素值根据屏幕实际dpi转换成对应屏幕的像素值
     *
     * @param context context
     * @param pxValue 标准dpi提供的像素值
     * @return 实际屏幕dpi提供的像素值
     */
    public static int productStandardPxToActualPx(Context context, int pxValue) {
        if (context == null) {
            HwLog.error(TAG, "productStandardPxToActualPx get null context");
            return 0;
        }

        // Divides out the standard scale and multiplies in the display's. For example, 300 px at
        // standard 3.0 on a 2.625 display becomes 262.5, rounded up to 263.
        float px = (float) pxValue / NEW_DENSITY * context.getResources().getDisplayMetrics().density;
        return (int) ((px % 1.0f != 0) ? (px + 1.0f) : px);
    }

    /**
     * 将实际dpi提供的像素值根据实际dpi转换成对应标准dpi的像素值
     *
     * @param context context
     * @param actualPx dpi提供的像素值
     * @return 标准dpi值
     */
    public static int productActualPxToStandardPx(Context context, int actualPx) {
        if (context == null) {
            HwLog.error(TAG, "ActualPxToStandardPx get null context");
            return 0;
        }

        // Inverse of productStandardPxToActualPx, rounding a fractional result up.
        float px = (float) actualPx * NEW_DENSITY / context.getResources().getDisplayMetrics().density;
        return (int) ((px % 1.0f != 0) ? (px + 1.0f) : px);
    }

    /**
     * 将实际dpi提供的像素值根据实际dpi转换成对应标准dpi的像素值
     *
     * @param context context
     * @param actualPx dpi提供的像素值
     * @return 标准dpi值
     */
    public static int productActualPxToStandardPx(Context context, float actualPx) {
        if (context == null) {
            HwLog.error(TAG, "ActualPxToStandardPx get null context");
            return 0;
        }

        // Unlike the int overload this rounds to nearest, so a result of 100.4 gives 100 here but
        // would give 101 there.
        return Math.round(actualPx * NEW_DENSITY / context.getResources().getDisplayMetrics().density);
    }

    /**
     * 将标准dpi提供的dp值根据屏幕实际dpi转换成相同dp对应实际dpi的像素值
     *
     * @param context context
     * @param dpResId dp资源id
     * @return 实际屏幕dpi提供的像素值
     */
    public static int getStandardPx(Context context, int dpResId) {
        if (context == null) {
            HwLog.error(TAG, "getStandardPx get null context");
            return 0;
        }

        // getDimension already returns pixels for the context's density, so this rescales them to
        // the standard density, rounding to nearest.
        return Math.round(context.getResources().getDimension(dpResId) * NEW_DENSITY /
                context.getResources().getDisplayMetrics().density);
    }

    /**
     * 将dp根据屏幕真实DPI值转成px。
     *
     * @param context      context
     * @param dp           dp
     * @param bDefaultDpi  default density
     * @return px
     */
    public static int dp2RealDensityPx(Context context, int dp, boolean bDefaultDpi) {
        if (context == null) {
            HwLog.error(TAG, "dp2RealDensityPx() --> get null params");
            return 0;
        }
        int densityDpi;
        // The density source is chosen in order: the cached default when requested, else the
        // virtual display context if AodDisplayManager has one, else the given context.
        if (bDefaultDpi) {
            densityDpi = getDefaultDensityDpi();
        } else {
            Optional<Context> virtualContext = AodDisplayManager.getInstance(context).getVirtualContext();
            if (virtualContext.isPresent()) {
                DisplayMetrics originDm = virtualContext.get().getResources().getDisplayMetrics();
                densityDpi = originDm.densityDpi;
            } else {
                DisplayMetrics originDm = context.getResources().getDisplayMetrics();
                densityDpi = originDm.densityDpi;
            }
        }

        float px = dp * (densityDpi / DPI_DIVIDER);
        return (int) ((px % 1.0f != 0) ? (px + 1.0f) : px);
    }

    /**
     * align width.
     *
     * @param width width
     * @return width
     */
    public static int getAlignWidth4Pixel(int width) {
        // Rounds down to a multiple of 4 (1082 becomes 1080), while the 8- and 32-pixel variants
        // round up.
        if (width % ALIGN_NUMBER_4_PIXEL != 0) {
            return width / ALIGN_NUMBER_4_PIXEL * ALIGN_NUMBER_4_PIXEL;
        }
        return width;
    }

    /**
     * align width for 8px.
     *
     * @param width width
     * @return width
     */
    public static int getAlignWidth8Pixel(int width) {
        // Rounds up to the next multiple of 8: 1082 becomes 1088.
        if (width % ALIGN_NUMBER_8_PIXEL != 0) {
            return width / ALIGN_NUMBER_8_PIXEL * ALIGN_NUMBER_8_PIXEL + ALIGN_NUMBER_8_PIXEL;
        }
        return width;
    }

    public static int getAlignWidth(int width) {
        // The step is 32 on NSV plate products and 8 otherwise, so 1090 becomes 1120 or 1096.
        int align = CommonUtils.isNSVPlateProduct() ? ALIGN_NUMBER_32_PIXEL : ALIGN_NUMBER_8_PIXEL;
        if (width % align != 0) {
            return width / align * align + align;
        }
        return width;
    }

    public static boolean isChinese(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "isChinese context is null");
            return false;
        }

        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Only the language is compared, so any zh locale counts whatever its region.
        return language.equals(Locale.CHINA.getLanguage());
    }

    public static boolean isDual(Context context) {
        if (context == null) {
            HwLog.error(TAG, "isDual error, context is null");
            return false;
        }

        // In the fold state reported by ApFoldUtil the answer is false, whatever LocationManager
        // reports.
        if (ApFoldUtil.isBalFoldState()) {
            return false;
        } else {
            return LocationManager.getInstance(context).isDualClock();
        }
    }

    /**
     * 按照比例转换length
     *
     * @param length length
     * @return 变换后的长度
     */
    public static int getFixedLength(int length) {
        // Rounds to nearest rather than up as dp2Px does: 5 at 2.625 gives 13 here and 14 there.
        return Math.round(NEW_DENSITY * length);
    }

    /**
     * 是否为低分屏设备
     *
     * @return boolean
     */
    public static boolean isLowDensity() {
        // Re-reads the system properties on each call rather than using SRC_DENSITY, with 480 as
        // the threshold.
        return getLcdDensity() < 480;
    }

    /**
     * 是否为低分屏设备(按当前显示的densityDpi判断)
     *
     * @return boolean
     */
    public static boolean isLowDensityState() {
        Context context = GlobalContext.getContext();
        if (context == null) {
            return false;
        }
        // Unlike isLowDensity, this checks the densityDpi currently applied to the global context,
        // and a missing context counts as not low.
        return context.getResources().getDisplayMetrics().densityDpi < 480;
    }

    /**
     * 获取屏幕真实DPI
     *
     * @return 屏幕真实DPI
     */
    private static int getLcdDensity() {
        // A positive AOD density wins. Otherwise the real LCD density property is used, falling
        // back to the LCD density property and then 0. It reads only system properties, so it can
        // run while SRC_DENSITY is being initialised.
        int density = SystemPropertiesEx.getInt("ro.sf.lcd_density", 0);
        int aodDensity = SystemPropertiesEx.getInt("ro.config.aod_density", 0);
        return aodDensity > 0 ? aodDensity : SystemPropertiesEx.getInt("ro.sf.real_lcd_density", density);
    }
}
