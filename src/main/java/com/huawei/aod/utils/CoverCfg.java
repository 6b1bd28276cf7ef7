/*
 * Exposes device and product traits, read once from system properties when the class loads, and
 * builds theme paths. The traits include product line, tablet mode and whether the build targets a
 * market outside China. The static block depends on the porsche flag and board string being set
 * first, and their declaration order above it ensures this. concat joins path pieces, adding a
 * separator between them unless the text so far already ends with one.
 */
package com.huawei.aod.utils;

import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;

import java.io.File;
import java.util.Locale;

public class CoverCfg {
    private static final String TAG = "CoverCfg";

    private static final String SEPARATOR = File.separator;

    private static final int LEN_SEP = File.separator.length();

    /**
     * Each flag below is read once at class load, so a later change to the property is not seen
     * while the process runs.
     */
    private static final boolean IS_PORSCHE_PRODUCT = SystemPropertiesEx.getBoolean(
            "ro.config.pd_font_enable", false);

    private static final boolean IS_ULTIMATE_PRODUCT = SystemPropertiesEx.getBoolean(
            "hw_sc.is_ultimate_type", false);

    private static final boolean IS_TABLET = SystemPropertiesEx.getBoolean("lockscreen.rot_override", false);

    /**
     * If the locale properties are missing, they default to zh and CN, which count as a domestic
     * build.
     */
    private static final boolean IS_CHINESE_LANGUAGE = "zh".equals(
            SystemPropertiesEx.get("ro.product.locale.language", "zh"));

    private static final boolean IS_CHINA_REGION = "CN".equals(
            SystemPropertiesEx.get("ro.product.locale.region", "CN"));

    private static final String PRODUCT_BRAND_STRING = SystemPropertiesEx.get("ro.product.board", "UNKNOWN");

    private static boolean sIsLayaPorscheProduct = false;

    static {
        if (IS_PORSCHE_PRODUCT) {
            // The board name is matched regardless of case, and Locale.US keeps the upper-casing
            // independent of the device language.
            String brand = PRODUCT_BRAND_STRING.toUpperCase(Locale.US);
            if (brand.contains("LYA") || brand.contains("LAYA")) {
                sIsLayaPorscheProduct = true;
            }
            HwLog.info(TAG, "CoverCfg sIsLayaPorscheProduct" + sIsLayaPorscheProduct);
        }
    }

    /**
     * if is LYA porsche product
     *
     * @return boolean
     */
    public static boolean isLYAPorscheProduct() {
        return sIsLayaPorscheProduct;
    }

    /**
     * if is oversea version
     *
     * @return boolean
     */
    public static boolean isOverSeaVersion() {
        // The build counts as overseas unless the language is zh and the region is CN; for
        // example, zh with TW counts as overseas.
        return !(IS_CHINESE_LANGUAGE && IS_CHINA_REGION);
    }

    /**
     * if is tablet
     *
     * @return boolean
     */
    public static boolean isTablet() {
        return IS_TABLET;
    }

    /**
     * 是否是Porsche或者Ultimate的产品
     *
     * @return true or false
     */
    public static boolean isPorscheOrUdProduct() {
        return IS_PORSCHE_PRODUCT || isUltimateProduct();
    }

    /**
     * if is porsche product
     *
     * @return true or false
     */
    public static boolean isPorscheProduct() {
        return IS_PORSCHE_PRODUCT;
    }

    /**
     * if is ultimate product
     *
     * @return boolean
     */
    public static boolean isUltimateProduct() {
        return IS_ULTIMATE_PRODUCT;
    }

    /**
     * 获取当前主题下基路径地址
     *
     * @return 路径
     */
    public static String getBaseDir() {
        // Joins the theme root, the current user's id and a trailing separator through concat.
        return concat("/data/themes/", String.valueOf(OsUtils.getCurrentUser()), SEPARATOR);
    }

    /**
     * 字符串拼接
     *
     * @param contents 字符串
     * @return 字符串
     */
    public static String concat(String... contents) {
        StringBuilder sb = new StringBuilder();
        for (String content : contents) {
            // Null and empty pieces are skipped, so a call with no usable pieces returns an empty
            // string.
            if (!TextUtils.isEmpty(content)) {
                final int len = sb.length();
                // A separator is added only when text already exists and does not end with one:
                // concat("a", "b") gives "a/b", and concat("a/", "b") also gives "a/b".
                if (len > 0 && sb.lastIndexOf(SEPARATOR) + LEN_SEP < len) {
                    sb.append(SEPARATOR);
                }
                sb.append(content);
            }
        }
        return sb.toString();
    }
}
