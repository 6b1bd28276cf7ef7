/*
 * Applies a secure watermark in two ways. One sets a bit in a window's layout params through
 * reflection and reapplies them. The other asks HwSecureWaterMark to draw a watermark into a
 * bitmap, falling back to the input bitmap whenever that is disabled or fails.
 */
package com.huawei.aod.utils;

import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.util.HwSecureWaterMark;

import java.lang.reflect.Field;

/**
 * 水印工具类：为窗口设置安全水印标记，为位图添加水印
 */
public class WaterMaskUtils {
    private static final String TAG = "WaterMaskUtils";

    /**
     * OR-ed into the hwExtFlags field, leaving the field's other bits intact.
     */
    private static final int FLAG_EXT_WATER_MARK = 0x00100000;

    private WaterMaskUtils() {}

    /**
     * addSecurityTag
     *
     * @param window 窗口
     */
    public static void addSecurityTag(Window window) {
        if (window == null) {
            HwLog.warn(TAG, "addSecurityTag window is null");
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        try {
            Class<?> layoutParamsClass = params.getClass();
            // The field is reached by reflection, so any lookup or access failure is logged and
            // the flag is left unset.
            Field field = layoutParamsClass.getDeclaredField("hwExtFlags");
            field.setAccessible(true);
            int value = field.getInt(params);
            value |= FLAG_EXT_WATER_MARK;
            field.setInt(params, value);
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "addSecurityTag IllegalAccessException");
        } catch (NoSuchFieldException e) {
            HwLog.error(TAG, "addSecurityTag NoSuchFieldException");
        } catch (Exception e) {
            HwLog.error(TAG, "addSecurityTag Exception");
        }
        // Runs even if reflection failed, so the window then gets its unchanged params reapplied.
        window.setAttributes(params);
    }

    /**
     * addWaterMarkToBitmap
     *
     * @param bitmap 位图
     * @return 返回修改背景图
     */
    public static Bitmap addWaterMarkToBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            HwLog.warn(TAG, "addWaterMarkToBitmap bitmap is null");
            // A null input returns null, so callers must still check the result.
            return bitmap;
        }

        Bitmap reBitmap = bitmap;
        if (HwSecureWaterMark.isWatermarkEnable()) {
            try {
                // Any exception leaves reBitmap as the input bitmap, so the original is returned.
                reBitmap = HwSecureWaterMark.addWatermark(bitmap);
            } catch (IllegalArgumentException e) {
                HwLog.error(TAG, "addWaterMarkToBitmap IllegalArgumentException");
            } catch (Exception e) {
                HwLog.error(TAG, "addWaterMarkToBitmap Exception");
            }
            if (reBitmap != null) {
                HwLog.info(TAG, "addWaterMarkToBitmap success!");
                return reBitmap;
            } else {
                HwLog.warn(TAG, "addWaterMarkToBitmap failed because of null return!");
            }
        } else {
            HwLog.info(TAG, "addWaterMarkToBitmap watermark not ready!");
        }
        return bitmap;
    }
}
