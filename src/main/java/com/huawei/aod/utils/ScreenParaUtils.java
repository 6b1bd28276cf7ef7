/*
 * Holds screen dimensions for always-on display drawing, computed once at class load and then
 * served through static getters. The static block reads the fold display property and the default
 * screen size property. If the default size property is empty, it reads the real display size
 * through ReflectUtil, and if that is not positive it uses per-product constants. It then applies
 * the current fold display mode and derives the aligned base width. Some getters return fixed
 * per-product values; others return mutable static fields, which updateScreenSize and
 * getTheDefaultHeight can rewrite later from the window metrics or the current display mode.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.tablet.TabletUtils;

import java.util.Locale;

public class ScreenParaUtils {
    private static final String HW_FOLD_DISP_PROP = "ro.config.hw_fold_disp";
    private static final String TAG = "ScreenParaUtils";
    /**
     * True when either fold display property is non-empty. It is evaluated once, so
     * isFoldableScreen, isLargeFoldableScreen and the fold mode checks never see later property
     * changes.
     */
    private static final boolean IS_FOLDING_SCREEN = !SystemPropertiesEx.get(HW_FOLD_DISP_PROP).isEmpty()
            || !SystemPropertiesEx.get("persist.sys.fold.disp.size").isEmpty();
    private static final int SCREEN_DEFAULT_WIDTH = 1440;
    private static final int SCREEN_DEFAULT_HEIGHT = 3120;
    private static final int SCREEN_DEFAULT_HEIGHT_FOR_EVER = 2240;
    public static final int TAH_MAIN_SCREEN_WIDTH = 1148;
    public static final int TAH_MAIN_SCREEN_HEIGHT = 2480;
    private static final int FOLDING_MAIN_SCREEN_WIDTH = 1136;
    private static final int FOLDING_FULL_SCREEN_WIDTH = 2200;
    private static final int FOLDING_FULL_SCREEN_WIDTH_LOW_DENSITY = 1916;
    private static final int FOLDING_FULL_SCREEN_HEIGHT_LOW_DENSITY = 2160;
    private static final int LEM_DENSITY = 520;
    private static final int DEFAULT = 0;
    private static final int DEFAULT_ALIGN_NUM = 8;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    /**
     * Alignment step for base widths: 32 on NSV plate products, 8 otherwise. For example, width
     * 1440 with step 32 stays 1440 (1440/32*32), while 1148 becomes 35*32 = 1120.
     */
    private static final int ALIGN_NUM = CommonUtils.isNSVPlateProduct() ? 32 : DEFAULT_ALIGN_NUM;
    private static final int DEFAULT_SCREEN_SIZE_STRING_LENGHT = 2;
    private static final int FOLDING_SCREEN_SIZE_STRING_LENGHT = 6;
    private static final int ALT_FOLDING_SCREEN_SIZE_STRING_LENGHT = 9;

    /**
     * Mutable defaults that the static block and the update methods overwrite; getters return
     * whatever the latest write left.
     */
    private static int sFoldScreenMainWidth = FOLDING_MAIN_SCREEN_WIDTH;
    private static int sDefaultWidth = SCREEN_DEFAULT_WIDTH;
    private static int sDefaultHeight = SCREEN_DEFAULT_HEIGHT;
    /**
     * Field initializers run before the static block, so this first value comes from the constant
     * default width; the block recomputes it once the real width is known.
     */
    private static int sBaseAlignWidth = sDefaultWidth / ALIGN_NUM * ALIGN_NUM;
    private static final int DPI_CONST = 360;

    private static final int ALT_MAIN_SCREEN_WIDTH = 1080;
    private static final int ALT_MAIN_SCREEN_HEIGHT = 2504;
    private static final int ALT_FULL_SCREEN_WIDTH = 2224;
    private static final int ALT_FULL_SCREEN_HEIGHT = 2496;

    public static final int TETON_MAIN_SCREEN_WIDTH = 1160;
    public static final int TETON_MAIN_SCREEN_HEIGHT = 2700;
    private static final int PALAU_MAIN_SCREEN_WIDTH = 1160;
    private static final int PALAU_MAIN_SCREEN_HEIGHT = 2480;
    private static final int PALAU_FULL_SCREEN_WIDTH = 2200;
    private static final int PALAU_FULL_SCREEN_HEIGHT = 2480;
    private static final int SUB_SCREEN_ANALOG_BASE_HEIGHT = 336;
    private static final int SUB_SCREEN_BASE_HEIGHT = 296;
    private static final int PSD_SUB_SCREEN_ANALOG_BASE_HEIGHT = 480;
    private static final int SUB_SCREEN_BASE_HEIGHT_PSD = 440;
    private static final int SUB_SCREEN_PSD_BASE_HEIGHT = 464;
    private static final int SUB_SCREEN_PSD_BASE_WIDTH = 440;

    private static int sPalauMainScreenWidth = PALAU_MAIN_SCREEN_WIDTH;
    private static int sPalauMainScreenHeight = PALAU_MAIN_SCREEN_HEIGHT;
    private static int sPalauFullScreenWidth = PALAU_FULL_SCREEN_WIDTH;
    private static int sPalauFullScreenHeight = PALAU_FULL_SCREEN_HEIGHT;
    private static final int SUB_SCREEN_WIDTH = 340;
    private static final int SUB_SCREEN_HEIGHT = 340;
    /**
     * PSD products start at 480 for both sub-screen sides, others at 340. A nine-field fold
     * property can replace both on dual-display products.
     */
    private static int sDualDisplaySubScreenWidth =
            CommonUtils.isPSDProduct() ? PSD_SUB_SCREEN_ANALOG_BASE_HEIGHT : SUB_SCREEN_WIDTH;
    private static int sDualDisplaySubScreenHeight =
            CommonUtils.isPSDProduct() ? PSD_SUB_SCREEN_ANALOG_BASE_HEIGHT : SUB_SCREEN_HEIGHT;
    /**
     * Integer division truncates to a multiple of 8, independent of ALIGN_NUM: 340 becomes 336,
     * and 480 stays 480.
     */
    private static int sDualDisplaySubBaseAlignWidth = sDualDisplaySubScreenWidth / DEFAULT_ALIGN_NUM
            * DEFAULT_ALIGN_NUM;
    private static int sDualDisplaySubPatternAlignHeight = sDualDisplaySubScreenHeight / DEFAULT_ALIGN_NUM
            * DEFAULT_ALIGN_NUM;

    private ScreenParaUtils() {
    }

    static {
        // The property is a comma-separated list whose field count alone decides how it is read;
        // any count other than six or nine leaves the defaults untouched.
        String prop = SystemPropertiesEx.get(HW_FOLD_DISP_PROP);
        if (!TextUtils.isEmpty(prop)) {
            String[] size = prop.split(",");
            // 6 means screen size str length
            if (size.length == FOLDING_SCREEN_SIZE_STRING_LENGHT) {
                try {
                    if (CommonUtils.isPalauProduct()) {
                        sPalauMainScreenWidth = Integer.parseInt(size[TWO]);
                        sPalauMainScreenHeight = Integer.parseInt(size[THREE]);
                        sPalauFullScreenWidth = Integer.parseInt(size[FOUR]);
                        sPalauFullScreenHeight = Integer.parseInt(size[FIVE]);
                    } else {
                        sFoldScreenMainWidth = Integer.parseInt(size[TWO]);
                        HwLog.warn(TAG, "sFoldScreenMainWidth=" + sFoldScreenMainWidth);
                    }
                } catch (NumberFormatException e) {
                    HwLog.error(TAG, "get fold screen size NumberFormatException");
                } catch (Exception e) {
                    HwLog.error(TAG, "get fold screen size Exception");
                }
            }
            // With nine fields, index 2 feeds both the main width and the fold main width, index 0
            // the main height, and indices 4 and 5 the full size. Dual-display products also reuse
            // indices 2 and 0 as the sub-screen size and realign both sides to multiples of 8.
            if (size.length == ALT_FOLDING_SCREEN_SIZE_STRING_LENGHT) {
                try {
                    sPalauMainScreenWidth = Integer.parseInt(size[TWO]);
                    sPalauMainScreenHeight = Integer.parseInt(size[DEFAULT]);
                    sPalauFullScreenWidth = Integer.parseInt(size[FOUR]);
                    sPalauFullScreenHeight = Integer.parseInt(size[FIVE]);
                    sFoldScreenMainWidth = Integer.parseInt(size[TWO]);
                    if (CommonUtils.isDualDisplayProduct()) {
                        sDualDisplaySubScreenWidth = Integer.parseInt(size[TWO]);
                        sDualDisplaySubScreenHeight = Integer.parseInt(size[DEFAULT]);
                        sDualDisplaySubBaseAlignWidth = sDualDisplaySubScreenWidth / DEFAULT_ALIGN_NUM
                                * DEFAULT_ALIGN_NUM;
                        sDualDisplaySubPatternAlignHeight = sDualDisplaySubScreenHeight / DEFAULT_ALIGN_NUM
                                * DEFAULT_ALIGN_NUM;
                    }
                } catch (NumberFormatException e) {
                    HwLog.error(TAG, "get fold screen size NumberFormatException");
                } catch (Exception e) {
                    HwLog.error(TAG, "get fold screen size Exception");
                }
            }
        }
        // Expects exactly "width,height". A parse error keeps the defaults or the half-written
        // values.
        String defaultScreenSize = SystemPropertiesEx.get("ro.config.default_screensize");
        if (!TextUtils.isEmpty(defaultScreenSize)) {
            String[] arr = defaultScreenSize.split(",");
            if (arr.length == DEFAULT_SCREEN_SIZE_STRING_LENGHT) {
                try {
                    sDefaultWidth = Integer.parseInt(arr[DEFAULT]);
                    sDefaultHeight = Integer.parseInt(arr[ONE]);
                    HwLog.debug(TAG, "getTheDefaultWidth get from prop : sDefaultWidth=" +
                            sDefaultWidth + "sDefaultHeight:" + sDefaultHeight);
                } catch (NumberFormatException e) {
                    HwLog.info(TAG, "getTheDefaultWidth: NumberFormatException");
                } catch (Exception e) {
                    HwLog.error(TAG, "get fold screen size occur Exception");
                }
            }
            // Runs whenever the property is non-empty, even when its field count is wrong and
            // nothing was parsed.
            updateDefaultWidth();
        } else {
            // Reached only when the default size property is empty; the true flag selects the
            // height.
            sDefaultHeight = ReflectUtil.getDisplayHeightOrWidth(true);
            sDefaultWidth = ReflectUtil.getDisplayHeightOrWidth(false);
            // fall back to defaults when the display size is not available
            if (sDefaultHeight <= 0 || sDefaultWidth <= 0) {
                // For tablet do not update to default aod width
                if (TabletUtils.isTabletProduct()) {
                    sDefaultHeight = TabletUtils.TABLET_SCREEN_HEIGHT;
                    sDefaultWidth = TabletUtils.TABLET_BASE_WIDTH;
                } else if (CommonUtils.isApHalfFoldProduct() || CommonUtils.isDualDisplayProduct()) {
                    // Half-fold and dual-display products fall back to the full-screen size,
                    // either parsed from the fold property or the defaults 2200 by 2480.
                    sDefaultHeight = sPalauFullScreenHeight;
                    sDefaultWidth = sPalauFullScreenWidth;
                } else if (CommonUtils.isFoldRotationProduct()) {
                    // Fold-rotation products read the width from the aps property and use the 2200
                    // full-screen fold width as the height.
                    sDefaultWidth = SystemPropertiesEx.getInt("persist.sys.aps.defaultWidth", SCREEN_DEFAULT_WIDTH);
                    sDefaultHeight = FOLDING_FULL_SCREEN_WIDTH;
                } else {
                    sDefaultWidth = SystemPropertiesEx.getInt("persist.sys.aps.defaultWidth", SCREEN_DEFAULT_WIDTH);
                    sDefaultHeight = SystemPropertiesEx.getInt(
                            "persist.sys.aps.defaultHeight", SCREEN_DEFAULT_HEIGHT);
                    // A missing board property yields "UNKOWN", which matches neither name. Only
                    // an unchanged 3120 height drops to 2240 on EVR or PANDA boards.
                    String board = SystemPropertiesEx.get("ro.product.board", "UNKOWN").toUpperCase(Locale.US);
                    if (sDefaultHeight == SCREEN_DEFAULT_HEIGHT
                            && (board.contains("EVR") || board.contains("PANDA"))) {
                        sDefaultHeight = SCREEN_DEFAULT_HEIGHT_FOR_EVER;
                    }
                }
            }
        }
        // Runs after every branch above, so on half-fold products the current display mode
        // overrides whichever size was chosen.
        updateFoldDefaultProperty();
        sBaseAlignWidth = sDefaultWidth / ALIGN_NUM * ALIGN_NUM;
        // Keeps the value aligned on the previous line, except on tablets, where it becomes the
        // fixed 1200.
        sBaseAlignWidth = getBaseBitmapFixAlignWidth();
        HwLog.info(TAG, "sDefaultWidth:" + sDefaultWidth + ",sDefaultHeight:" + sDefaultHeight +
                ", sBaseAlignWidth=" + sBaseAlignWidth);
    }

    /**
     * Chooses the main-screen size when the fold manager reports mode 2, the value
     * isFoldableMainScreen also tests, and the full-screen size for every other mode.
     */
    private static void updateFoldDefaultProperty() {
        if (!CommonUtils.isApHalfFoldProduct()) {
            return;
        }
        int displayMode = HwFoldScreenManagerEx.getDisplayMode();
        if (displayMode == TWO) {
            sDefaultHeight = sPalauMainScreenHeight;
            sDefaultWidth = sPalauMainScreenWidth;
        } else {
            sDefaultHeight = sPalauFullScreenHeight;
            sDefaultWidth = sPalauFullScreenWidth;
        }
    }

    /**
     * The checks run in order, so the first matching product type wins. A foldable screen that is
     * not dual-display returns REAL_DENSITY times 360 (density 3 gives 1080); anything left over
     * returns the current default width.
     */
    public static int getFixDefaultWidth() {
        if (CommonUtils.isTetProduct()) {
            return TETON_MAIN_SCREEN_WIDTH;
        }
        if (CommonUtils.isABCProduct()) {
            return 1008;
        }
        if (CommonUtils.isSensorHubBigFoldProduct()) {
            return ALT_MAIN_SCREEN_WIDTH;
        }
        if (CommonUtils.isAltaProduct()) {
            return ALT_FULL_SCREEN_WIDTH;
        }
        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.getScreenWidth();
        }
        if (isFoldableScreen() && !CommonUtils.isDualDisplayProduct()) {
            HwLog.info(TAG, "getTheDefaultWidth density:" + MultiDpiUtil.REAL_DENSITY);
            return MultiDpiUtil.REAL_DENSITY * DPI_CONST;
        }
        return sDefaultWidth;
    }

    public static int getPalauMainScreenWidth() {
        return sPalauMainScreenWidth;
    }

    public static int getPalauMainScreenHeight() {
        return sPalauMainScreenHeight;
    }

    public static int getPalauFullScreenWidth() {
        return sPalauFullScreenWidth;
    }

    public static int getPalauFullScreenHeight() {
        return sPalauFullScreenHeight;
    }

    public static int getDualDisplaySubScreenWidth() {
        return sDualDisplaySubScreenWidth;
    }

    public static int getDualDisplaySubScreenHeight() {
        return sDualDisplaySubScreenHeight;
    }

    /**
     * When the outer-screen special AOD is off, returns the sub-screen width truncated to a
     * multiple of 8.
     */
    public static int getDualDisplaySubBaseWidth() {
        // 外屏定制AOD时,外屏基准宽度为440
        return CommonUtils.isOuterScreenSpecialAod() ? SUB_SCREEN_PSD_BASE_WIDTH : sDualDisplaySubBaseAlignWidth;
    }

    /**
     * Theme type 143 selects the taller pair of bases (480 or 336) and any other type the shorter
     * pair (464 or 296); PSD products take the first value of each pair.
     */
    public static int getDualDisplaySubBaseHeight() {
        return (ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getType()
                == 143) ?
                (CommonUtils.isPSDProduct() ? PSD_SUB_SCREEN_ANALOG_BASE_HEIGHT : SUB_SCREEN_ANALOG_BASE_HEIGHT) :
                (CommonUtils.isPSDProduct() ? SUB_SCREEN_PSD_BASE_HEIGHT : SUB_SCREEN_BASE_HEIGHT);
    }

    public static int getDualDisplaySubPatternHeight() {
        return sDualDisplaySubPatternAlignHeight;
    }

    /**
     * Tah and ABC products count as rotation screens in every mode. Other rotation-capable
     * products count only while the display mode is 1.
     */
    public static boolean isRotationScreen() {
        if (CommonUtils.isTahProduct() || CommonUtils.isABCProduct()) {
            return true;
        } else if (isSupportRotation()) {
            return HwFoldScreenManagerEx.getDisplayMode() == ONE;
        }
        return false;
    }

    private static boolean isSupportRotation() {
        return CommonUtils.isFoldRotationProduct() || CommonUtils.isTahProduct()
                || AodConfig.isSupportRotation() || CommonUtils.isPalauProductInit();
    }

    public static boolean isFoldableScreen() {
        return IS_FOLDING_SCREEN;
    }

    public static boolean isLargeFoldableScreen() {
        return IS_FOLDING_SCREEN && !CommonUtils.isDualDisplayProduct();
    }

    /**
     * 泰山普通版本判断是否是泰山普通折叠屏
     *
     * @return true 泰山普通折叠屏
     */
    public static boolean isLowDensityTeton() {
        return CommonUtils.isFoldRotationProduct()
                && MultiDpiUtil.isLowDensity();
    }

    /**
     * 泰山RC手机判断是否是lem_density520
     *
     * @return true 泰山RC
     */
    public static boolean isLowDensityLem() {
        // True only on dual-display products whose source density is below 520.
        return CommonUtils.isDualDisplayProduct() && MultiDpiUtil.SRC_DENSITY < LEM_DENSITY;
    }

    public static boolean isFullFoldableScreen() {
        return IS_FOLDING_SCREEN && isRotationScreen();
    }

    /**
     * isFullFoldableScreen already requires the fold property and a rotation screen; this also
     * excludes the ABC A state.
     */
    public static boolean isFoldableProductExpandState() {
        return isFullFoldableScreen() && !ABCProductUtils.isAState();
    }

    public static boolean isNeedAdjustClockNumHeight(boolean isNeed) {
        return isNeed && isFoldableProductExpandState();
    }

    public static boolean isFoldableMainScreen() {
        if (!IS_FOLDING_SCREEN) {
            return false;
        }
        // Queried on every call, so the result follows the live fold state rather than a value
        // cached at class load.
        int curMode = HwFoldScreenManagerEx.getDisplayMode();
        return curMode == TWO;
    }

    public static boolean isFoldableFullScreen() {
        if (!IS_FOLDING_SCREEN) {
            return false;
        }
        int curMode = HwFoldScreenManagerEx.getDisplayMode();
        // Modes 1 and 7 count as full screen; mode 2 and every other value do not.
        return curMode == ONE || curMode == ONE
                || curMode == 7;
    }

    public static int getTheDefaultWidth() {
        // In the Bal fold state the width is the aligned sub-screen width; otherwise it comes from
        // getFixDefaultWidth's product chain.
        if (ApFoldUtil.isBalFoldState()) {
            return sDualDisplaySubBaseAlignWidth;
        } else {
            return getFixDefaultWidth();
        }
    }

    public static int getDesiredWidth() {
        return 1080;
    }

    /**
     * A non-null context only triggers updateDefaultWidth, which may rewrite the width; the
     * returned height is the stored default height in both cases.
     */
    public static int getTheDefaultHeight(Context context) {
        if (context != null) {
            updateDefaultWidth();
        }
        return getRealScreenHeight();
    }

    public static int getBaseAlignWidth() {
        return sBaseAlignWidth;
    }

    /**
     * trans super zoom bitmap aod crop pic
     *
     * @return baseAlignWidth
     */
    public static int getBaseBitmapCropAlignWidth() {
        // Same choice as getTheDefaultWidth, except that the non-Bal path returns the aligned base
        // width, or 1200 on tablets.
        if (ApFoldUtil.isBalFoldState()) {
            return sDualDisplaySubBaseAlignWidth;
        } else {
            return getBaseBitmapFixAlignWidth();
        }
    }

    private static int getBaseBitmapFixAlignWidth() {
        return TabletUtils.isTabletProduct() ? 1200 : sBaseAlignWidth;
    }

    public static int getRealScreenHeight() {
        return sDefaultHeight;
    }

    public static int getRealScreenWidth() {
        return sDefaultWidth;
    }

    /**
     * Refreshes the sizes from the window only for foldable screens, then returns the stored
     * width, possibly just rewritten.
     */
    public static int getFoldableScreenWidth(Context context) {
        if (context == null) {
            return getRealScreenWidth();
        }
        if (isFoldableScreen()) {
            updateScreenSize(context);
        }
        return getRealScreenWidth();
    }

    public static int getFoldMainScreenWidth() {
        return sFoldScreenMainWidth;
    }

    public static int getFoldFullScreenWidth() {
        if (CommonUtils.isTahProduct() || CommonUtils.isApHalfFoldProduct()) {
            return getRealScreenWidth();
        }
        // Tah and half-fold products use the live default width. Others use 1916 on low-density
        // Teton and 2200 otherwise.
        return isLowDensityTeton() ? FOLDING_FULL_SCREEN_WIDTH_LOW_DENSITY : FOLDING_FULL_SCREEN_WIDTH;
    }

    public static int getFoldFullScreenHeight() {
        HwFoldScreenManagerEx.getDisplayMode();
        // The three ABC states give the same height. Otherwise low-density Teton gets 2160 and
        // every other product 2480.
        if (ABCProductUtils.isCState()) {
            return 2232;
        }
        if (ABCProductUtils.isBState()) {
            return 2232;
        }
        if (ABCProductUtils.isAState()) {
            return 2232;
        }
        return isLowDensityTeton() ? FOLDING_FULL_SCREEN_HEIGHT_LOW_DENSITY : PALAU_FULL_SCREEN_HEIGHT;
    }

    public static int getRotationFoldFullScreenWidth() {
        HwFoldScreenManagerEx.getDisplayMode();
        // Each ABC state maps to its own width; the non-ABC fallback matches
        // getFoldFullScreenWidth's constants.
        if (ABCProductUtils.isCState()) {
            return 3184;
        }
        if (ABCProductUtils.isBState()) {
            return 2048;
        }
        if (ABCProductUtils.isAState()) {
            return 1008;
        }
        return isLowDensityTeton() ? FOLDING_FULL_SCREEN_WIDTH_LOW_DENSITY : FOLDING_FULL_SCREEN_WIDTH;
    }

    /**
     * The offset is full width minus default width: at normal density with a default width of 1080
     * it is 2200 - 1080 = 1120. Tah products subtract from the stored default width instead of a
     * constant.
     */
    public static int getFoldFullScreenOffset() {
        if (CommonUtils.isTahProduct()) {
            return sDefaultWidth - getTheDefaultWidth();
        }
        if (isLowDensityTeton()) {
            return FOLDING_FULL_SCREEN_WIDTH_LOW_DENSITY - getTheDefaultWidth();
        }
        return FOLDING_FULL_SCREEN_WIDTH - getTheDefaultWidth();
    }

    public static Rect getDisplayRect(Context context) {
        // A null context or a missing WindowManager yields an empty Rect, which callers read as
        // zero width and height.
        if (context == null) {
            return new Rect();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm == null) {
            return new Rect();
        }
        Display display = wm.getDefaultDisplay();
        // getRealMetrics reports the whole display size without subtracting system bars, so the
        // Rect covers the full panel.
        display.getRealMetrics(metrics);
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public static void updateScreenSize(Context context) {
        // Does nothing unless reconstruction is supported, so the sizes stay as computed at class
        // load.
        if (context == null || !CommonUtils.isSupportReconstruction()) {
            return;
        }
        if (isFullFoldableScreen() && CommonUtils.isFoldRotationProduct()) {
            // Full-screen fold-rotation products take a fixed width, 1916 or 2200, without reading
            // the window.
            sDefaultWidth = isLowDensityTeton() ? FOLDING_FULL_SCREEN_WIDTH_LOW_DENSITY : FOLDING_FULL_SCREEN_WIDTH;
        } else {
            Rect displayRect = ScreenParaUtils.getDisplayRect(context);
            if (CommonUtils.isTahProduct() || CommonUtils.isApHalfFoldProduct()) {
                // The shorter side becomes the width and the height is left unchanged, so a
                // landscape window still yields the portrait width.
                sDefaultWidth = Math.min(displayRect.width(), displayRect.height());
            } else if (isFoldableMainScreen()) {
                sDefaultWidth = Math.min(displayRect.width(), displayRect.height());
                // On the main fold screen the longer side also replaces the stored height.
                sDefaultHeight = Math.max(displayRect.width(), displayRect.height());
            } else {
                // Other cases take the raw window width, which is the long side when the window is
                // landscape.
                sDefaultWidth = displayRect.width();
            }
        }

        // Same two steps as the static block: align to ALIGN_NUM, then let tablets override the
        // result with 1200.
        sBaseAlignWidth = sDefaultWidth / ALIGN_NUM * ALIGN_NUM;
        sBaseAlignWidth = getBaseBitmapFixAlignWidth();
        HwLog.info(TAG, "updateScreenSize sDefaultWidth:" + sDefaultWidth + " sDefaultHeight:" + sDefaultHeight);
    }

    /**
     * Only Tah products change. With reconstruction the fold main width is used in mode 2 and the
     * width is kept in other modes; without reconstruction the constant 1136 is always forced.
     */
    private static void updateDefaultWidth() {
        if (!CommonUtils.isTahProduct()) {
            return;
        }
        if (CommonUtils.isSupportReconstruction()) {
            int displayMode = HwFoldScreenManagerEx.getDisplayMode();
            if (displayMode == TWO) {
                sDefaultWidth = sFoldScreenMainWidth;
            }
        } else {
            sDefaultWidth = FOLDING_MAIN_SCREEN_WIDTH;
        }
    }
}
