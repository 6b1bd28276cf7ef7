/*
 * Supplies the fixed sizes of the art-signature area and the path of the font file it draws with.
 * The base dp sizes are picked once, when the class loads, by whether the device is a tablet.
 * getWidth and getScale both widen that width by half of the display's left safe inset. getWidth
 * and getHeight turn dp into pixels through MultiDpiUtil, using a context-free conversion when no
 * context is given. getFile and isVariationFont read the same multi-process preference file and
 * key, trying a product path before a system path.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.MultiDpiUtil;

import java.io.File;

/**
 * 艺术签名字体所需要的常量
 *
 */
public class ArtSignatureConstValues {
    private static final String FONT_PREFERENCES_NAME = "frontPath";

    private static final String FONT_KEY = "front";

    private static final String BASE_PATH = "system/fonts/HarmonyOS_Sans.ttf";

    public static final int SCALED_WIDTH_PHONE = 374;

    public static final int WIDTH_PHONE = 312;

    public static final int WIDTH_TABLET = 456;

    /**
     * Evaluated once at class load, so a later change in TabletUtils' answer is not seen; the same
     * holds for HEIGHT.
     */
    public static final int WIDTH = TabletUtils.isTabletProduct() ? WIDTH_TABLET : WIDTH_PHONE;

    public static final int HEIGHT_PHONE = 356;

    public static final int SCALED_HEIGHT_PHONE = 427;

    public static final int HEIGHT_TABLET = 400;

    private static final int HEIGHT = TabletUtils.isTabletProduct() ? HEIGHT_TABLET : HEIGHT_PHONE;

    public static final int HALF = 2;

    public static final int DEFAULT_VALUE = -1;

    private static final String BASE_PATH_PRODUCT = "hw_product/etc/fonts/HarmonyOS_Sans.ttf";

    private ArtSignatureConstValues() {
    }

    /**
     * 获取动态壁纸的实际宽度
     *
     * @param context 上下文
     * @return 动态壁纸的宽度
     */
    public static int getWidth(Context context) {
        int width = WIDTH;
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        int left = 0;
        // Only a nonzero left inset widens the area: the inset is divided by NEW_DENSITY and by
        // HALF in float math, then truncated. For example, an inset of 90 with a density of 3.0
        // gives 15, so the phone width becomes 327 dp.
        if (rect.left != 0) {
            float newDensity = MultiDpiUtil.NEW_DENSITY;
            left = (int) (rect.left / newDensity / HALF);
        }
        width = left + width;
        // A null context falls back to MultiDpiUtil.dp2Px instead of dp2ActualPx; getHeight makes
        // the same choice.
        if (context != null) {
            return MultiDpiUtil.dp2ActualPx(context, width);
        }
        return MultiDpiUtil.dp2Px(width);
    }

    /**
     * 获取动态壁纸的实际高度
     *
     * @param context 上下文
     * @return 动态壁纸的高度
     */
    public static int getHeight(Context context) {
        if (context != null) {
            return MultiDpiUtil.dp2ActualPx(context, HEIGHT);
        }
        return MultiDpiUtil.dp2Px(HEIGHT);
    }

    /**
     * 获取动态壁纸的缩放比
     *
     * @param context 上下文
     * @return 缩放比
     */
    public static float getScale(Context context) {
        Context curContext;
        if (context == null) {
            curContext = GlobalContext.getContext();
        } else {
            curContext = context;
        }
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        int left = 0;
        if (rect.left != 0) {
            float newDensity = MultiDpiUtil.NEW_DENSITY;
            left = (int) (rect.left / newDensity / HALF);
        }
        // Converts the same widened width as getWidth both ways and divides the dp2Px size by the
        // dp2ActualPx size. The 1.0F factor makes this a float division, so the ratio is not
        // truncated to an integer.
        return (1.0F * MultiDpiUtil.dp2Px(WIDTH + left))
            / MultiDpiUtil.dp2ActualPx(curContext, WIDTH + left);
    }

    /**
     * 获取File对象
     *
     * @return File对象
     */
    public static File getFile() {
        Context context = GlobalContext.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FONT_PREFERENCES_NAME,
            Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // The product path is only the default: when a path is stored under the key, this lookup
        // and the next one both return that stored path.
        String path = sharedPreferences.getString(FONT_KEY, BASE_PATH_PRODUCT);
        File file = new File(path);
        if (!file.exists()) {
            // Reached when the first path does not exist; with nothing stored this switches to the
            // system path, which is returned even if it does not exist either.
            path = sharedPreferences.getString(FONT_KEY, BASE_PATH);
        }
        file = new File(path);
        return file;
    }

    /**
     * 获取是否是可变更字体
     *
     * @return boolean 是否是可变字体
     */
    public static boolean isVariationFont() {
        Context context = GlobalContext.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FONT_PREFERENCES_NAME,
            Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String path = sharedPreferences.getString(FONT_KEY, BASE_PATH_PRODUCT);
        File file = new File(path);
        // An existing file at the stored path, or at the product default when nothing is stored,
        // gives true. Otherwise an existing system fallback yields CommonUtils.isChinaVersion()
        // and a missing one yields false.
        if (file.exists()) {
            return true;
        }
        path = sharedPreferences.getString(FONT_KEY, BASE_PATH);
        file = new File(path);
        if (file.exists()) {
            return CommonUtils.isChinaVersion();
        } else {
            return false;
        }
    }
}
