package com.huawei.aod.features.fingerprint;

import com.huawei.aod.R;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ReflectUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * fp related config
 *
 */
public class FpConfig {
    /**
     * value of invalid fp icon
     */
    public static final int INVALID_FP_WIDTH = 2;

    private static final String TAG = "FpConfig";

    /**
     * 4 fp images
     */
    public static final int FP_IMAGE_COUNT = 4;

    /**
     * fp icon size aligned with 16
     */
    private static final int FP_IMAGE_ALIGN = 16;

    /**
     * 192, default fp icon size
     */
    private static final int FP_IMAGE_SIZE_DEF = 192;

    /**
     * ratio from radius to image size
     */
    private static final int FP_IMAGE_RADIUS_SCALE = 2;

    /**
     * fp cycle default size
     */
    private static final int FP_CYCLE_DEF = 88;

    /**
     * src fp icon density
     */
    public static final int DESIRED_DPI = MultiDpiUtil.SRC_DENSITY;

    /**
     * if color aod enabled
     */
    public static final boolean IS_COLOR_AOD_ENABLE = CommonUtils.IS_COLOR_AOD_ENABLE;

    /**
     * calc fp icon size through spot radius
     */
    public static final int FP_IMAGE_WIDTH = CommonUtils.hasFpInScreen() ? getFpImageSize() : INVALID_FP_WIDTH;

    /**
     * calc fp icon size through spot radius
     */
    public static final int FP_IMAGE_HEIGHT = FP_IMAGE_WIDTH;

    /**
     * 4 fp image ids
     */
    public static final List<Integer> FP_IMAGES = Collections.unmodifiableList(Arrays.stream(
            new int[]{R.drawable.ic_fingerprint_1, R.drawable.ic_fingerprint_2, R.drawable.ic_fingerprint_3,
                R.drawable.ic_fingerprint_4}).boxed().collect(Collectors.toList()));

    /**
     * 4 fp gradation image ids
     */
    public static final List<Integer> FP_GRADATION_IMAGES = Collections.unmodifiableList(Arrays.stream(
            new int[]{R.drawable.ic_fingerprint_gradation_1, R.drawable.ic_fingerprint_gradation_2,
                R.drawable.ic_fingerprint_gradation_3, R.drawable.ic_fingerprint_gradation_4}).boxed()
            .collect(Collectors.toList()));

    /**
     * calc fp logo icon size through cycle radius
     */
    public static final int FP_LOGO_WIDTH = CommonUtils.hasFpInScreen() ? getFpLogoImageSize() : INVALID_FP_WIDTH;

    private FpConfig() {
    }

    /**
     * This runs once, during class initialization, and only when the fingerprint sensor is in the
     * screen. Otherwise the width is INVALID_FP_WIDTH (2).
     */
    private static int getFpImageSize() {
        int radius = ReflectUtil.getFingerprintSpotRadius();
        int size;
        // A radius of zero or less counts as unknown, and the 192 default is used.
        if (radius > 0) {
            size = radius * FP_IMAGE_RADIUS_SCALE;
        } else {
            size = FP_IMAGE_SIZE_DEF;
        }
        // The size is rounded up to a multiple of 16. A radius of 100 gives 200, which becomes 13
        // * 16 = 208. The 192 default is already aligned.
        int align = size / FP_IMAGE_ALIGN;
        if (size % FP_IMAGE_ALIGN != 0) {
            align = align + 1;
            size = align * FP_IMAGE_ALIGN;
        }
        HwLog.info(TAG, "fingerprint radius:" + radius + ", image width:" + size);
        return size;
    }

    /**
     * Unlike the frame size, the logo size is not aligned to 16. ColorFingerprintPainter caps it
     * at FP_IMAGE_WIDTH.
     */
    private static int getFpLogoImageSize() {
        int radius = ReflectUtil.getFingerprintLogoRadius();
        int size;
        // A radius of 44 gives 88, the same as the default used when no radius is reported.
        if (radius > 0) {
            size = radius * FP_IMAGE_RADIUS_SCALE;
        } else {
            size = FP_CYCLE_DEF;
        }
        HwLog.info(TAG, "fingerprint logo radius:" + radius);
        return size;
    }
}
