/*
 * Maps always-on display layout onto the current screen rotation on foldable devices. The static
 * sRotation caches the raw Surface rotation and is filled by initRotation from the display
 * service. getRotation then reinterprets that value by fold state and product checks, and every
 * other helper switches on its result. The helpers build base rectangles for the drawing area,
 * turn clock, number and pattern rectangles into rotated coordinates, and derive step, range and
 * offset Points used for moving content. Until initRotation runs, sRotation keeps its default of
 * 0, which is Surface.ROTATION_0, so layout computed earlier uses that orientation.
 */
package com.huawei.aod.fullfold;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.listener.OuterRotationManager;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HalfFoldUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.PsdProductUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.ThemeParserUtils;

import java.util.Locale;

/**
 * Every member is static, so all callers share the one cached rotation and the constants below.
 */
public class RotationControl {
    private static final String TAG = RotationControl.class.getSimpleName();

    /**
     * Raw rotation constant from Display.getRotation. It is written only by initRotation and read
     * by getRotation and getRotationForInitOuterListener.
     */
    private static int sRotation;

    /**
     * Pixels taken off the aligned sizes in transferColorClockRect. For Tah products it is also
     * added to top in ROTATION_270 and to left in ROTATION_180.
     */
    private static final int ROTATION_OFFSET = 8;

    /**
     * Fixed left edge used by getLeftValue for ROTATION_0 when bottom layout is on and the product
     * is not PSD.
     */
    private static final int LEM_BOTTOM_LAYOUT_ROTATION0 = 40;

    /**
     * Fixed left edge used for ROTATION_180 in fillBaseRectForDualDisplayFoldState when bottom
     * layout is on; a PSD bottom layout replaces it with 0.
     */
    private static final int LEM_BOTTOM_LAYOUT_ROTATION180 = 4;

    private static final int ROTATED_0_DEGREE = 0;

    private static final int ROTATED_90_DEGREE = 90;

    private static final int ROTATED_180_DEGREE = 180;

    private static final int ROTATED_MINUS_90_DEGREE = -90;

    private static final int LIMIT_DP = 8;

    /**
     * LIMIT_DP is converted to pixels once, at class load. getOverLimitMinRange and
     * getOverLimitMaxRange use it as the edge margin.
     */
    private static final int LIMIT = MultiDpiUtil.dp2Px(LIMIT_DP);

    /**
     * Offset that convertOffset returns instead of the caller's offset when the theme type is 10.
     */
    private static final int DEFAULT_HORIZONCAL_STYLE_BASE_OFFSET = 300;

    /**
     * Read once at class load and false when the property is absent. Together with
     * isFullFoldableScreen it forms the first branch of isSupportRotation.
     */
    public static final boolean IS_SUPPORT_AOD_ROTATE = SystemPropertiesEx.getBoolean("hw_mc.aod.support_aod_rotate", false);

    /**
     * Sensorhub dual-display products read the display with ID 1 through DisplayManager; others
     * read the default display through WindowManager. If the service lookup returns an unexpected
     * type, sRotation is left unchanged. If display 1 is missing, the old sRotation is written
     * back.
     */
    public static void initRotation() {
        int rotation = sRotation;
        if (CommonUtils.isSensorhubDualDisplayProduct()) {
            Object object = GlobalContext.getContext().getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
            if (object instanceof DisplayManager) {
                DisplayManager displayManager = (DisplayManager) object;
                Display display = displayManager.getDisplay(1);
                if (display != null) {
                    rotation = display.getRotation();
                    HwLog.info(TAG, "Init rotation from " + sRotation + " to " + rotation);
                } else {
                    HwLog.error(TAG, "Failed to obtain the display whose display ID is 1.");
                }
                // In Bal fold state the fresh rotation becomes the outer manager's last rotation
                // only while no rotation change is flagged there. This keeps a flagged value,
                // which getRotation returns instead of sRotation.
                if (ApFoldUtil.isBalFoldState()) {
                    OuterRotationManager outerRotationManager = OuterRotationManager.getInstance();
                    if (!outerRotationManager.getMIsRotationChange()) {
                        HwLog.info(TAG, "updateOuterRotation: rotation = " + rotation);
                        outerRotationManager.updateMLastRotation(rotation);
                    }
                }
                // Assigned after the outer manager update and only when the DisplayManager lookup
                // succeeded.
                sRotation = rotation;
            }
        } else {
            Object object = GlobalContext.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (object instanceof WindowManager) {
                WindowManager windowManager = (WindowManager) object;
                rotation = windowManager.getDefaultDisplay().getRotation();
                HwLog.info(TAG, "Init rotation from " + sRotation + " to " + rotation);
                sRotation = rotation;
            }
        }
    }

    /**
     * The checks run in a fixed priority order and the first match wins. Half fold collapses 0 and
     * 270 to ROTATION_270 and 90 and 180 to ROTATION_90. ABC rotation state turns the value by two
     * quarter turns, and A state pins ROTATION_180. PSD products take the outer manager's last
     * rotation turned by two quarter turns. Bal fold with a flagged change takes that last
     * rotation unchanged. Otherwise the cached value is returned.
     */
    public static int getRotation() {
        if (HalfFoldUtil.isHalfFoldState() && (sRotation == Surface.ROTATION_0 || sRotation == Surface.ROTATION_270)) {
            return Surface.ROTATION_270;
        }
        if (HalfFoldUtil.isHalfFoldState() && (sRotation == Surface.ROTATION_90 || sRotation == Surface.ROTATION_180)) {
            return Surface.ROTATION_90;
        }
        if (ABCProductUtils.isRotationState()) {
            // Adding 2 modulo 4 is a half turn, for example ROTATION_270 (3) becomes (3 + 2) % 4 =
            // 1, which is ROTATION_90.
            return (sRotation + 2) % 4;
        }
        if (ABCProductUtils.isAState()) {
            return Surface.ROTATION_180;
        }
        if (CommonUtils.isPSDProduct()) {
            return (OuterRotationManager.getInstance().getMLastRotation() + 2) % 4;
        }
        if (ApFoldUtil.isBalFoldState() && OuterRotationManager.getInstance().getMIsRotationChange()) {
            return OuterRotationManager.getInstance().getMLastRotation();
        }
        return sRotation;
    }

    /**
     * Returns the raw cached value and skips every fold and product mapping in getRotation.
     */
    public static int getRotationForInitOuterListener() {
        return sRotation;
    }

    /**
     * ROTATION_90 is the reference orientation with 0 degrees. ROTATION_0 gives -90, ROTATION_180
     * gives 90, ROTATION_270 gives 180, and any unknown value is treated like ROTATION_90.
     */
    public static int getBitmapRotationDegree() {
        int degree;
        switch (getRotation()) {
            case Surface.ROTATION_0:
                degree = ROTATED_MINUS_90_DEGREE;
                break;
            case Surface.ROTATION_180:
                degree = ROTATED_90_DEGREE;
                break;
            case Surface.ROTATION_270:
                degree = ROTATED_180_DEGREE;
                break;
            case Surface.ROTATION_90:
            default:
                degree = ROTATED_0_DEGREE;
                break;
        }
        return degree;
    }

    public static Rect fillBaseRectForFullFold() {
        //  前置和非全背景匹配上述流程，全背景规避流程
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(
                ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            return fillFullScreenBaseRectForFullFold();
        }
        // Horizontal extent comes from getFoldFullScreenHeight and vertical extent from
        // getRotationFoldFullScreenWidth. The base band is the default width by the display area
        // height and sits against one edge. For example, with horizontal extent 2000, base width
        // 1200 and area height 600, ROTATION_90 gives left (2000 - 1200) / 2 = 400 and the rect
        // (400, 0, 1600, 600).
        int rotationFoldFullScreenWidth = ScreenParaUtils.getRotationFoldFullScreenWidth();
        int foldFullScreenHeight = ScreenParaUtils.getFoldFullScreenHeight();
        int horizontalStyleBaseWidth = ScreenParaUtils.getTheDefaultWidth();
        int horizontalStyleBaseHeight = SensorHubAodControl.getDisplayAreaHeight();
        int left;
        int top;
        int right;
        int bottom;
        switch (getRotation()) {
            case Surface.ROTATION_270:
                left = (foldFullScreenHeight - horizontalStyleBaseWidth) / 2;
                // The band is centred horizontally and pushed to the bottom, so its bottom equals
                // rotationFoldFullScreenWidth.
                top = rotationFoldFullScreenWidth - horizontalStyleBaseHeight;
                right = left + horizontalStyleBaseWidth;
                bottom = top + horizontalStyleBaseHeight;
                break;
            case Surface.ROTATION_180:
                // In ROTATION_180 and ROTATION_0 the band lies on its side: it is centred
                // vertically, and width and height swap roles, so right uses the area height.
                top = (rotationFoldFullScreenWidth - horizontalStyleBaseWidth) / 2;
                left = foldFullScreenHeight - horizontalStyleBaseHeight;
                right = left + horizontalStyleBaseHeight;
                bottom = top + horizontalStyleBaseWidth;
                break;
            case Surface.ROTATION_0:
                left = 0;
                top = (rotationFoldFullScreenWidth - horizontalStyleBaseWidth) / 2;
                right = left + horizontalStyleBaseHeight;
                bottom = top + horizontalStyleBaseWidth;
                break;
            case Surface.ROTATION_90:
            default:
                left = (foldFullScreenHeight - horizontalStyleBaseWidth) / 2;
                top = 0;
                right = left + horizontalStyleBaseWidth;
                bottom = top + horizontalStyleBaseHeight;
                break;
        }
        return new Rect(left, top, right, bottom);
    }

    public static Rect fillBaseRectForDualDisplayFoldState() {
        int top;
        int left;
        int right;
        int bottom;
        boolean isPsdBottomLayout = PsdProductUtils.isPsdBottomLayout();
        // Same edge placement as fillBaseRectForFullFold, but on the dual-display sub screen with
        // the sub base sizes.
        switch (getRotation()) {
            case Surface.ROTATION_270:
                left = (ScreenParaUtils.getDualDisplaySubScreenHeight() - ScreenParaUtils.getDualDisplaySubBaseWidth()) / 2;
                top = ScreenParaUtils.getDualDisplaySubScreenWidth() - ScreenParaUtils.getDualDisplaySubBaseHeight();
                right = left + ScreenParaUtils.getDualDisplaySubBaseWidth();
                bottom = top + ScreenParaUtils.getDualDisplaySubBaseHeight();
                break;
            case Surface.ROTATION_180:
                top = (ScreenParaUtils.getDualDisplaySubScreenWidth() - ScreenParaUtils.getDualDisplaySubBaseWidth()) / 2;
                left = ScreenParaUtils.getDualDisplaySubScreenHeight() - ScreenParaUtils.getDualDisplaySubBaseHeight();
                if (CommonUtils.isUseBottomLayout(GlobalContext.getContext())) {
                    left = LEM_BOTTOM_LAYOUT_ROTATION180;
                }
                // Checked after the bottom-layout override, so a PSD bottom layout wins and the
                // band starts at the left edge with right equal to the sub base height.
                if (isPsdBottomLayout) {
                    left = 0;
                }
                bottom = top + ScreenParaUtils.getDualDisplaySubBaseWidth();
                right = isPsdBottomLayout ? ScreenParaUtils.getDualDisplaySubBaseHeight() : left + ScreenParaUtils.getDualDisplaySubBaseHeight();
                break;
            case Surface.ROTATION_0:
                top = (ScreenParaUtils.getDualDisplaySubScreenWidth() - ScreenParaUtils.getDualDisplaySubBaseWidth()) / 2;
                // Right for a PSD bottom layout is the full sub screen height, because
                // getLeftValue then aligns the band to that far edge.
                left = getLeftValue(isPsdBottomLayout);
                right = isPsdBottomLayout ? ScreenParaUtils.getDualDisplaySubScreenHeight() : left + ScreenParaUtils.getDualDisplaySubBaseHeight();
                bottom = top + ScreenParaUtils.getDualDisplaySubBaseWidth();
                break;
            case Surface.ROTATION_90:
            default:
                left = (ScreenParaUtils.getDualDisplaySubScreenHeight() - ScreenParaUtils.getDualDisplaySubBaseWidth()) / 2;
                top = 0;
                right = left + ScreenParaUtils.getDualDisplaySubBaseWidth();
                bottom = top + ScreenParaUtils.getDualDisplaySubBaseHeight();
                break;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Only for ROTATION_0. A PSD bottom layout gives sub screen height minus sub base height,
     * which puts the band flush with the far edge. A non-PSD product with bottom layout gives the
     * fixed constant. Otherwise the band starts at 0.
     */
    private static int getLeftValue(boolean isPsdBottomLayout) {
        int left = 0;
        if (CommonUtils.isUseBottomLayout(GlobalContext.getContext()) && !CommonUtils.isPSDProduct()) {
            left = LEM_BOTTOM_LAYOUT_ROTATION0;
        }

        return isPsdBottomLayout ? ScreenParaUtils.getDualDisplaySubScreenHeight() - ScreenParaUtils.getDualDisplaySubBaseHeight() : left;
    }

    //  前置和非全背景匹配上述流程，全背景规避流程
    private static Rect fillFullScreenBaseRectForFullFold() {
        // Full-screen variant. The horizontal extent comes from the ABC or Palau height getter and
        // the vertical extent from the width getter. A band as thick as the display area height
        // spans one whole side: top for ROTATION_90, bottom for ROTATION_270, left for ROTATION_0
        // and right for ROTATION_180. For example, a 2400 horizontal extent, 1080 vertical extent
        // and band 500 give (0, 580, 2400, 1080) for ROTATION_270.
        int foldFullScreenHeight = (CommonUtils.isABCProduct()) ?
                ABCProductUtils.getScreenWidth() : ScreenParaUtils.getPalauFullScreenWidth();
        int rotationFoldFullScreenWidth = (CommonUtils.isABCProduct()) ?
                ABCProductUtils.getScreenHeight() : ScreenParaUtils.getPalauFullScreenHeight();
        int horizontalStyleBaseWidth = SensorHubAodControl.getDisplayAreaHeight();
        Rect baseRect;
        switch (getRotation()) {
            case Surface.ROTATION_90:
                int left = 0;
                int top = 0;
                int right = rotationFoldFullScreenWidth;
                int bottom = horizontalStyleBaseWidth;
                baseRect = new Rect(left, top, right, bottom);
                break;
            case Surface.ROTATION_180:
                top = 0;
                left = rotationFoldFullScreenWidth - horizontalStyleBaseWidth;
                right = rotationFoldFullScreenWidth;
                bottom = foldFullScreenHeight;
                baseRect = new Rect(left, top, right, bottom);
                break;
            case Surface.ROTATION_0:
                left = 0;
                top = 0;
                right = horizontalStyleBaseWidth;
                bottom = foldFullScreenHeight;
                baseRect = new Rect(left, top, right, bottom);
                break;
            case Surface.ROTATION_270:
            default:
                left = 0;
                top = foldFullScreenHeight - horizontalStyleBaseWidth;
                right = rotationFoldFullScreenWidth;
                bottom = foldFullScreenHeight;
                baseRect = new Rect(left, top, right, bottom);
                break;
        }
        return baseRect;
    }


    /**
     * With a full-screen theme, landscape rotations (90 and 270) use the Palau full screen height
     * and portrait ones use its width. Otherwise the default width is used.
     */
    private static int getBaseWidth() {

        int baseWidth;
        //  前置和非全背景匹配上述流程，全背景规避流程
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(
                ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            if (getRotation() == Surface.ROTATION_90 || getRotation() == Surface.ROTATION_270) {
                baseWidth = ScreenParaUtils.getPalauFullScreenHeight();
            } else {
                baseWidth = ScreenParaUtils.getPalauFullScreenWidth();
            }
        } else {
            baseWidth = ScreenParaUtils.getTheDefaultWidth();
        }
        return baseWidth;
    }

    /**
     * A null rect yields an empty Rect. Bal fold and full-screen themes go to the variants below,
     * which do not use offset. Otherwise the rect is mapped into the rotated base area, and offset
     * moves it along the original horizontal axis.
     */
    public static Rect transferNumAreaRect(Rect originalRect, int offset) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferNumAreaRect Warning: originalRect is null");
            return new Rect();
        }
        if (ApFoldUtil.isBalFoldState()) {
            return transferDualDisplayNumAreaRect(originalRect);
        }
        //  前置和非全背景匹配上述流程，全背景规避流程
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(
                ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            return transferNumAreaRect(originalRect);
        }
        int baseWidth = getBaseWidth();
        int baseHeight = SensorHubAodControl.getDisplayAreaHeight();
        int left;
        int top;
        int right;
        int bottom;
        switch (getRotation()) {
            case Surface.ROTATION_0:
                // Transposes the rect: the original x becomes y, plus the offset, and the original
                // y becomes x.
                top = originalRect.left + offset;
                left = originalRect.top;
                bottom = top + originalRect.width();
                right = left + originalRect.height();
                break;
            case Surface.ROTATION_180:
                // Transposes and mirrors on both axes, so the offset is subtracted on the side
                // that the ROTATION_0 case adds it.
                left = baseHeight - originalRect.top - originalRect.height();
                top = baseWidth - originalRect.left - originalRect.width() - offset;
                right = left + originalRect.height();
                bottom = top + originalRect.width();
                break;
            case Surface.ROTATION_270:
                left = originalRect.left + offset;
                top = baseHeight - originalRect.bottom;
                bottom = top + originalRect.height();
                right = left + originalRect.width();
                break;
            case Surface.ROTATION_90:
            default:
                // Mirrors horizontally across the base width. For example, base width 1200, rect
                // (100, 50, 300, 150) and offset 10 give left 1200 - 100 - 200 - 10 = 890 and the
                // rect (890, 50, 1090, 150).
                left = baseWidth - originalRect.left - originalRect.width() - offset;
                top = originalRect.top;
                right = left + originalRect.width();
                bottom = top + originalRect.height();
                break;
        }
        return new Rect(left, top, right, bottom);
    }

    //  前置和非全背景匹配上述流程，全背景规避流程
    private static Rect transferNumAreaRect(Rect originalRect) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferNumAreaRect Warning: originalRect is null");
            return new Rect();
        }

        // ROTATION_90 keeps the rect as is. ROTATION_270 mirrors both axes, x across the screen
        // height getter and y across the display area height. ROTATION_180 transposes with x
        // mirrored across the area height. ROTATION_0 transposes with y mirrored across the screen
        // width getter.
        int baseHeight = SensorHubAodControl.getDisplayAreaHeight();
        int left;
        int top;
        int right;
        int bottom;
        switch (getRotation()) {
            case Surface.ROTATION_270: // 规避异性屏流程
            default:
                // For example, screen height 2400, area height 500 and rect (100, 50, 300, 150)
                // give (2100, 350, 2300, 450).
                left = (CommonUtils.isABCProduct()) ?
                        ABCProductUtils.getScreenHeight() - originalRect.right :
                        ScreenParaUtils.getPalauFullScreenHeight() - originalRect.right;
                right = (CommonUtils.isABCProduct()) ?
                        ABCProductUtils.getScreenHeight() - originalRect.left :
                        ScreenParaUtils.getPalauFullScreenHeight() - originalRect.left;
                top = baseHeight - originalRect.bottom;
                bottom = baseHeight - originalRect.top;
                break;
            case Surface.ROTATION_180:
                left = baseHeight - originalRect.bottom;
                right = baseHeight - originalRect.top;
                top = originalRect.left;
                bottom = originalRect.right;
                break;
            case Surface.ROTATION_90:
                left = originalRect.left;
                right = originalRect.right;
                top = originalRect.top;
                bottom = originalRect.bottom;
                break;
            case Surface.ROTATION_0:
                left = originalRect.top;
                top = (CommonUtils.isABCProduct()) ?
                        ABCProductUtils.getScreenWidth() - originalRect.right :
                        ScreenParaUtils.getPalauFullScreenWidth() - originalRect.right;
                right = originalRect.bottom;
                bottom = (CommonUtils.isABCProduct()) ?
                        ABCProductUtils.getScreenWidth() - originalRect.left :
                        ScreenParaUtils.getPalauFullScreenWidth() - originalRect.left;
                break;
        }
        return new Rect(left, top, right, bottom);
    }

    private static Rect transferDualDisplayNumAreaRect(Rect originalRect) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferNumAreaRect Warning: originalRect is null");
            return new Rect();
        }
        // Same mapping pattern as the full-screen variant, inside the sub base area. The default
        // label is grouped with ROTATION_270, so unknown rotations get the point mirror.
        int baseWidth = ScreenParaUtils.getDualDisplaySubBaseWidth();
        int baseHeight = ScreenParaUtils.getDualDisplaySubBaseHeight();
        int left;
        int top;
        int right;
        int bottom;
        switch (getRotation()) {
            case Surface.ROTATION_0:
                left = originalRect.top;
                top = baseWidth - originalRect.right;
                right = originalRect.bottom;
                bottom = baseWidth - originalRect.left;
                break;
            case Surface.ROTATION_270:
            default:
                // Point mirror across the base box. For example, base 1000 by 400 and rect (100,
                // 50, 300, 150) give (700, 250, 900, 350).
                left = baseWidth - originalRect.right;
                top = baseHeight - originalRect.bottom;
                right = baseWidth - originalRect.left;
                bottom = baseHeight - originalRect.top;
                break;
            case Surface.ROTATION_180:
                left = baseHeight - originalRect.bottom;
                top = originalRect.left;
                right = baseHeight - originalRect.top;
                bottom = originalRect.right;
                break;
            case Surface.ROTATION_90:
                left = originalRect.left;
                top = originalRect.top;
                right = originalRect.right;
                bottom = originalRect.bottom;
                break;
        }
        return new Rect(left, top, right, bottom);
    }

    public static Rect transferColorClockRect(Rect basedRect) {
        if (basedRect == null) {
            HwLog.warn(TAG, "transferColorClockRect Warning: originalRect is null");
            return new Rect();
        }
        int width;
        int length;
        //折叠屏中判断是否低密度，低密度不进行适配。
        if ((CommonUtils.isFoldRotationProduct() && !MultiDpiUtil.isLowDensity()) || CommonUtils.isTahProduct()) {
            // Here width is the rect height and length is the rect width. Both are aligned and
            // then reduced, so if getAlignWidth returned 300 the extent would be 292.
            width = MultiDpiUtil.getAlignWidth(basedRect.bottom - basedRect.top) - ROTATION_OFFSET;
            length = MultiDpiUtil.getAlignWidth(basedRect.right - basedRect.left) - ROTATION_OFFSET;
        } else {
            width = basedRect.bottom - basedRect.top;
            length = basedRect.right - basedRect.left;
        }
        int targetWidth = ScreenParaUtils.getTheDefaultWidth();
        int colorClockHorizontalStyleBaseHeight = SensorHubAodControl.getDisplayAreaHeight();
        int left;
        int top;
        int right;
        int bottom;
        switch (getRotation()) {
            // ROTATION_270 mirrors across the default width and the area height, and Tah products
            // move the result down by ROTATION_OFFSET. ROTATION_0 and ROTATION_180 transpose, so
            // width and length swap on the right and bottom edges.
            case Surface.ROTATION_270:
                left = targetWidth - basedRect.right;
                top = colorClockHorizontalStyleBaseHeight - basedRect.bottom;
                if (CommonUtils.isTahProduct()) {
                    top += ROTATION_OFFSET;
                }
                right = left + length;
                bottom = top + width;
                break;
            case Surface.ROTATION_180:
                top = basedRect.left;
                left = colorClockHorizontalStyleBaseHeight - basedRect.top - basedRect.height();
                if (CommonUtils.isTahProduct()) {
                    left += ROTATION_OFFSET;
                }
                right = left + width;
                bottom = top + length;
                break;
            case Surface.ROTATION_0:
                left = basedRect.top;
                top = targetWidth - basedRect.right;
                right = left + width;
                bottom = top + length;
                break;
            case Surface.ROTATION_90:
            default:
                left = basedRect.left;
                top = basedRect.top;
                right = left + length;
                bottom = top + width;
                break;
        }
        return new Rect(left, top, right, bottom);
    }

    public static Rect transferAnalogClockRect(Rect originalRect, boolean isLandDate, boolean isLeftLayout, int type) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferAnalogClockRect Warning: originalRect is null");
            return new Rect();
        }

        // Preset to the original left because the ROTATION_0 case keeps it unchanged.
        int left = originalRect.left;
        int top;
        int right;
        int bottom;

        // Sizes are swapped because the clock is laid out on its side.
        int width = originalRect.height();
        int height = originalRect.width();

        int offset;
        if (isLandDate) {
            // The sign is applied before the integer division, so odd sums round toward zero the
            // same way on both sides. For example, width 401 and type 0 give -200 or 200.
            offset = isLeftLayout ? -(width + type) / 2 : (width + type) / 2;
        } else {
            offset = 0;
        }

        int rotationFoldFullScreenWidth = ScreenParaUtils.getRotationFoldFullScreenWidth();
        int foldFullScreenHeight = ScreenParaUtils.getFoldFullScreenHeight();
        switch (getRotation()) {
            case Surface.ROTATION_0:
                top = (rotationFoldFullScreenWidth - width) / 2 + offset;
                right = left + width;
                bottom = top + height;
                break;
            case Surface.ROTATION_180:
                left = foldFullScreenHeight - left - originalRect.width();
                top = (rotationFoldFullScreenWidth - width) / 2 - offset;
                right = left + width;
                bottom = top + height;
                break;
            case Surface.ROTATION_270:
                // Must run before left is reassigned, because it mirrors the original left still
                // held in left.
                top = rotationFoldFullScreenWidth - left - originalRect.width();
                left = (foldFullScreenHeight - width) / 2 + offset;
                right = left + width;
                bottom = top + height;
                break;
            case Surface.ROTATION_90:
            default:
                top = originalRect.left;
                left = (foldFullScreenHeight - width) / 2 - offset;
                right = left + width;
                bottom = top + height;
                break;
        }
        return new Rect(left, top, right, bottom);
    }

    public static Rect transferPatternRect(Rect originalRect) {
        // Uses the fold full-screen sizes as the phone width and height.
        return transferPatternRect(ScreenParaUtils.getRotationFoldFullScreenWidth(),
                ScreenParaUtils.getFoldFullScreenHeight(), originalRect);
    }

    public static Rect transferPatternRect(int phoneScreenWidth, int phoneScreenHeight, Rect originalRect) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferPatternRect Warning: originalRect is null");
            return new Rect();
        }
        int left;
        int top;
        int right;
        int bottom;
        // Sizes are aligned first. ROTATION_0 and ROTATION_180 centre along phoneScreenWidth with
        // the sizes swapped. ROTATION_90 and ROTATION_270 centre along phoneScreenHeight, for
        // example (2000 - 600) / 2 = 700. ROTATION_180 mirrors x from the original bottom and
        // ROTATION_270 mirrors y.
        int width = MultiDpiUtil.getAlignWidth(originalRect.width());
        int height = MultiDpiUtil.getAlignWidth(originalRect.height());
        int rotation = getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                left = originalRect.top;
                top = (phoneScreenWidth - width) / 2;
                right = left + height;
                bottom = top + width;
                break;
            case Surface.ROTATION_180:
                top = (phoneScreenWidth - width) / 2;
                left = phoneScreenHeight - originalRect.bottom;
                right = left + height;
                bottom = top + width;
                break;
            case Surface.ROTATION_270:
                left = (phoneScreenHeight - width) / 2;
                top = phoneScreenWidth - originalRect.bottom;
                right = left + width;
                bottom = top + height;
                break;
            case Surface.ROTATION_90:
            default:
                left = (phoneScreenHeight - width) / 2;
                top = originalRect.top;
                right = left + width;
                bottom = top + height;
                break;
        }
        HwLog.info(TAG, "transferPatternRect rotation:" + rotation + " screenWidth:" + phoneScreenWidth
                + " screenHeight:" + phoneScreenHeight + ". " + originalRect + "-> " +
                new Rect(left, top, right, bottom));
        return new Rect(left, top, right, bottom);
    }

    public static int getVerticalPositionOffset(int defaultOffset) {
        // 非ABC产品返回0，否则按ABC产品规则返回
        if (!CommonUtils.isABCProduct()) {
            return 0;
        }

        return ABCProductUtils.getVerticalPositionOffset(defaultOffset);
    }

    /**
     * Changes the point in place. It does nothing for null, for a non-positive result, which
     * includes every non-ABC product, and for ROTATION_0 and ROTATION_180. ROTATION_270 moves the
     * point up and ROTATION_90 moves it down.
     */
    public static void addVerticalPositionOffset(int defaultOffset, Point targetPoint) {
        if (targetPoint == null) {
            return;
        }
        int verticalPositionOffset = getVerticalPositionOffset(defaultOffset);
        if (verticalPositionOffset <= 0) {
            return;
        }
        switch (getRotation()) {
            case Surface.ROTATION_270:
                targetPoint.y -= verticalPositionOffset;
                break;
            case Surface.ROTATION_90:
                targetPoint.y += verticalPositionOffset;
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Shifts the rect in place without resizing it: down for ROTATION_90, right for ROTATION_0,
     * left for ROTATION_180 and up for ROTATION_270. It is skipped for null, for a non-positive
     * offset, and when rotation is not supported. For example, ROTATION_180 with offset 30 turns
     * left 100 and right 300 into 70 and 270.
     */
    public static void addVerticalPositionOffset(int defaultOffset, Rect originalRect) {
        if (originalRect == null || defaultOffset <= 0) {
            return;
        }
        if (!isSupportRotation()) {
            return;
        }
        int rotation = getRotation();
        int left = originalRect.left;
        int top = originalRect.top;
        int right = originalRect.right;
        int bottom = originalRect.bottom;

        switch (rotation) {
            case Surface.ROTATION_180:
                left -= defaultOffset;
                right -= defaultOffset;
                break;
            case Surface.ROTATION_270:
                top -= defaultOffset;
                bottom -= defaultOffset;
                break;
            case Surface.ROTATION_0:
                left += defaultOffset;
                right += defaultOffset;
                break;
            case Surface.ROTATION_90:
            default:
                top += defaultOffset;
                bottom += defaultOffset;
                break;
        }
        originalRect.left = left;
        originalRect.top = top;
        originalRect.right = right;
        originalRect.bottom = bottom;
        HwLog.info(TAG, String.format(Locale.ROOT,
                "addVerticalPositionOffset detail is " +
                        "verticalPositionOffset: %d,rotation: %d,left:%d,top:%d,right:%d,bottom:%d.",
                defaultOffset, rotation, left, top, right, bottom));
    }

    /**
     * The offset first goes through convertOffset with the chosen theme type. ROTATION_270 moves
     * the rect left by offset and up by offset plus the vertical position offset. ROTATION_90
     * moves it left and down by the same amounts. ROTATION_180 moves it left by twice the offset,
     * and ROTATION_0 is untouched. For example, with offset 20 on a non-ABC product, ROTATION_270
     * turns top 500 into 480.
     */
    public static void baseRectCorrect(Context context, Rect baseRect, int defaultOffset) {
        if (context == null || baseRect == null) {
            HwLog.warn(TAG, "baseRectCorrect Warning: context is null or rect is null");
            return;
        }
        int offset = convertOffset(defaultOffset, ThemeParserUtils.getChosenThemeInfo(context).getType());
        switch (getRotation()) {
            case Surface.ROTATION_270:
                baseRect.left -= offset;
                baseRect.right -= offset;
                baseRect.top -= offset + getVerticalPositionOffset(offset);
                baseRect.bottom -= offset + getVerticalPositionOffset(offset);
                break;
            case Surface.ROTATION_180:
                baseRect.left -= 2 * offset;
                baseRect.right -= 2 * offset;
                break;
            case Surface.ROTATION_90:
                baseRect.left -= offset;
                baseRect.right -= offset;
                baseRect.top += offset + getVerticalPositionOffset(offset);
                baseRect.bottom += offset + getVerticalPositionOffset(offset);
                break;
            case Surface.ROTATION_0:
            default:
                //do nothing
                break;
        }
    }

    public static boolean isPortrait() {
        return getRotation() == Surface.ROTATION_0 || getRotation() == Surface.ROTATION_180;
    }

    public static boolean isSupportRotation() {
        // True when the property is set and the screen is fully foldable, or when the device is in
        // Bal fold state with sensor hub support.
        return (IS_SUPPORT_AOD_ROTATE && isFullFoldableScreen()) || (ApFoldUtil.isBalFoldState() && CommonUtils.getSupportSensorHub());
    }

    public static boolean isFullFoldableScreen() {
        // Tah products also require the fold screen manager display mode to equal 1.
        if (CommonUtils.isTahProduct()) {
            boolean isContinuityMode = HwFoldScreenManagerEx.getDisplayMode() == 1;
            return ScreenParaUtils.isFullFoldableScreen() && isContinuityMode;
        }
        return ScreenParaUtils.isFullFoldableScreen();
    }

    /**
     * Landscape rotations (90 and 270) need the buffer width and height swapped.
     */
    public static boolean shouldSwapBufferSize() {
        int rotation = getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /**
     * ABC horizontal move state returns (0, defaultDegree) before anything else, and PSD products
     * use the PSD step. Otherwise portrait rotations step along x and landscape ones along y.
     * Bottom layout or a reversed full-screen move flips the sign, so ROTATION_270 with a
     * full-screen theme and defaultDegree 4 gives (0, -4).
     */
    public static Point getStepRotationDegree(int defaultDegree) {
        if (ABCProductUtils.isHorizontalMoveState()) {
            return new Point(0, defaultDegree);
        }
        if (CommonUtils.isPSDProduct()) {
            return PsdProductUtils.getPsdStep();
        }

        Point stepRotationDegree = new Point();
        int rotation = getRotation();
        switch (rotation) {
            case Surface.ROTATION_180:
            case Surface.ROTATION_0:
                stepRotationDegree.x = defaultDegree;
                break;
            case Surface.ROTATION_270:
            case Surface.ROTATION_90:
            default:
                stepRotationDegree.y = defaultDegree;
                break;
        }
        if (CommonUtils.isUseBottomLayout(GlobalContext.getContext()) || isReverseMoveFullScreenAod(rotation)) {
            stepRotationDegree.x *= -1;
            stepRotationDegree.y *= -1;
        }
        return stepRotationDegree;
    }

    public static boolean isReverseMoveFullScreenAod(int rotation) {
        // Reversal applies only to full-screen themes at ROTATION_180 or ROTATION_270.
        return FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))
                && ((rotation == Surface.ROTATION_180) || (rotation == Surface.ROTATION_270));
    }

    /**
     * A null rect returns (defaultRangeDegree, 0). Bal fold uses the sub screen sizes.
     * ROTATION_270 and ROTATION_180 take the free space left after the rect and the margin, for
     * example 1080 - 400 - 50 = 630 on y. ROTATION_0 and ROTATION_90 use the default on x or y.
     */
    public static Point getMinRangeRotationDegree(int defaultRangeDegree, int rotationMargin, Rect baseRect) {
        if (baseRect == null) {
            HwLog.warn(TAG, "getMinRangeRotationDegree Warning: rect is null");
            return new Point(defaultRangeDegree, 0);
        }
        boolean isDualDisplayFoldState = ApFoldUtil.isBalFoldState();
        int width = ScreenParaUtils.getRotationFoldFullScreenWidth();
        if (isDualDisplayFoldState) {
            width = ScreenParaUtils.getDualDisplaySubScreenWidth();
        }

        int height = ScreenParaUtils.getFoldFullScreenHeight();
        if (isDualDisplayFoldState) {
            height = ScreenParaUtils.getDualDisplaySubScreenHeight();
        }

        Point minRangeRotationDegree = new Point();
        switch (getRotation()) {
            case Surface.ROTATION_270:
                minRangeRotationDegree.y = width - baseRect.height() - rotationMargin;
                break;
            case Surface.ROTATION_180:
                minRangeRotationDegree.x = height - baseRect.width() - rotationMargin;
                break;
            case Surface.ROTATION_0:
                minRangeRotationDegree.x = defaultRangeDegree;
                break;
            case Surface.ROTATION_90:
            default:
                minRangeRotationDegree.y = defaultRangeDegree;
                break;
        }

        // Only x is clamped, and only for PSD products on the external screen with sensor hub. For
        // example, 500 - 600 - 20 = -120 becomes 0, while a negative y is kept.
        if (CommonUtils.isPSDProduct() && ApFoldUtil.isExternalScreenAndSensorHub()) {
            if (minRangeRotationDegree.x < 0) {
                minRangeRotationDegree.x = 0;
            }
        }

        return minRangeRotationDegree;
    }

    /**
     * The parameter order differs from getMinRangeRotationDegree, with the margin first. The
     * values are computed the same way but without the PSD clamp.
     */
    public static Point getMaxRangeRotationDegree(int rotationMargin, int defaultRangeDegree, Rect baseRect) {
        if (baseRect == null) {
            HwLog.warn(TAG, "getMaxRangeRotationDegree Warning: rect is null");
            return new Point(defaultRangeDegree, 0);
        }

        boolean isDualDisplayFoldState = ApFoldUtil.isBalFoldState();
        int width = ScreenParaUtils.getRotationFoldFullScreenWidth();
        if (isDualDisplayFoldState) {
            width = ScreenParaUtils.getDualDisplaySubScreenWidth();
        }

        int height = ScreenParaUtils.getFoldFullScreenHeight();
        if (isDualDisplayFoldState) {
            height = ScreenParaUtils.getDualDisplaySubScreenHeight();
        }

        Point maxRangeDegree = new Point();
        switch (getRotation()) {
            case Surface.ROTATION_270:
                maxRangeDegree.y = width - baseRect.height() - rotationMargin;
                break;
            case Surface.ROTATION_180:
                maxRangeDegree.x = height - baseRect.width() - rotationMargin;
                break;
            case Surface.ROTATION_0:
                maxRangeDegree.x = defaultRangeDegree;
                break;
            case Surface.ROTATION_90:
            default:
                maxRangeDegree.y = defaultRangeDegree;
                break;
        }
        return maxRangeDegree;
    }

    /**
     * Like getMinRangeRotationDegree, but the sizes always come from the ABC or Palau full-screen
     * getters: the width getter for ROTATION_270 and the height getter for ROTATION_180.
     */
    public static Point getRangeRotationDegree(int defaultRangeMinDegree, int rotationMargin, Rect rect) {
        if (rect == null) {
            HwLog.warn(TAG, "getRangeRotationDegree Warning: rect is null");
            return new Point(defaultRangeMinDegree, 0);
        }
        Point rotationDegree = new Point();
        int width = 0;
        switch (getRotation()) {
            case Surface.ROTATION_270:
                width = (CommonUtils.isABCProduct()) ? ABCProductUtils.getScreenWidth() : ScreenParaUtils.getPalauFullScreenWidth();
                rotationDegree.y = width - rect.height() - rotationMargin;
                break;
            case Surface.ROTATION_180:
                width = (CommonUtils.isABCProduct()) ? ABCProductUtils.getScreenHeight() : ScreenParaUtils.getPalauFullScreenHeight();
                rotationDegree.x = width - rect.width() - rotationMargin;
                break;
            case Surface.ROTATION_0:
                rotationDegree.x = defaultRangeMinDegree;
                break;
            case Surface.ROTATION_90:
            default:
                rotationDegree.y = defaultRangeMinDegree;
                break;
        }
        return rotationDegree;
    }

    /**
     * Landscape rotations copy the rect top into y. Portrait and unknown rotations copy its left
     * into x.
     */
    public static Point getColorOffsetRotationDegree(Rect originalRect) {
        if (originalRect == null) {
            HwLog.warn(TAG, "getColorOffsetRotationDegree Warning: rect is null");
            return new Point();
        }
        Point rotationDegree = new Point();
        switch (getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                rotationDegree.y = originalRect.top;
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
            default:
                rotationDegree.x = originalRect.left;
        }
        return rotationDegree;
    }

    /**
     * Distance from the rect to the screen edge it is measured from: top for ROTATION_90, left for
     * ROTATION_0 and unknown values, and the gap to the far edge for ROTATION_180 and
     * ROTATION_270.
     */
    public static int getAnalogMinRange(Rect originalRect) {
        if (originalRect == null) {
            HwLog.warn(TAG, "getAnalogMinRange Warning: rect is null");
            return 0;
        }
        int minRange;
        switch (getRotation()) {
            case Surface.ROTATION_90:
                minRange = originalRect.top;
                break;
            case Surface.ROTATION_180:
                minRange = ScreenParaUtils.getFoldFullScreenHeight() - originalRect.right;
                break;
            case Surface.ROTATION_270:
                minRange = ScreenParaUtils.getRotationFoldFullScreenWidth() - originalRect.bottom;
                break;
            case Surface.ROTATION_0:
            default:
                minRange = originalRect.left;
        }
        return minRange;
    }

    /**
     * Only ROTATION_270 gives a correction. If minRange.y is under LIMIT the positive shortfall is
     * returned, so a LIMIT of 24 px and y 10 give 14. Otherwise the point stays (0, 0).
     */
    public static Point getOverLimitMinRange(Point minRange) {
        if (minRange == null) {
            HwLog.warn(TAG, "getOverLimitMinRange Warning: minRange is null");
            return new Point();
        }
        Point overRange = new Point();
        switch (getRotation()) {
            case Surface.ROTATION_270:
                overRange.y = minRange.y < LIMIT ? LIMIT - minRange.y : 0;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
            case Surface.ROTATION_0:
            default:
                //do nothing
                break;
        }
        return overRange;
    }

    /**
     * Only ROTATION_90 is checked. The extent is 3184 in B state and otherwise the rotation fold
     * full screen width. A negative delta is returned as y. For example, 2000 - 24 - 1700 - 300 =
     * -24. A zero or positive delta leaves (0, 0).
     */
    public static Point getOverLimitMaxRange(Point maxRange, Rect originalRect) {
        if (maxRange == null || originalRect == null) {
            HwLog.warn(TAG, "getOverLimitMaxRange Warning: maxRange or rect is null");
            return new Point();
        }
        Point overRange = new Point();
        switch (getRotation()) {
            case Surface.ROTATION_90:
                int offset = (ABCProductUtils.isBState()) ? 3184 :
                        ScreenParaUtils.getRotationFoldFullScreenWidth();
                int delta = offset - LIMIT - maxRange.y - originalRect.height();
                overRange.y = delta >= 0 ? 0 : delta;
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
            case Surface.ROTATION_0:
            default:
                //do nothing
                break;
        }
        return overRange;
    }

    /**
     * Component-wise minimum, so (3, -5) and (1, 2) give (1, -5). A null argument gives (0, 0).
     */
    public static Point getMinLimitOffset(Point offset1, Point offset2) {
        if (offset1 == null || offset2 == null) {
            HwLog.warn(TAG, "getMinLimitOffset Warning: offset1 or offset2 is null");
            return new Point();
        }
        Point min = new Point();
        min.x = Math.min(offset1.x, offset2.x);
        min.y = Math.min(offset1.y, offset2.y);
        return min;
    }

    /**
     * Component-wise maximum, so (3, -5) and (1, 2) give (3, 2). A null argument gives (0, 0).
     */
    public static Point getMaxLimitOffset(Point offset1, Point offset2) {
        if (offset1 == null || offset2 == null) {
            HwLog.warn(TAG, "getMaxLimitOffset Warning: offset1 or offset2 is null");
            return new Point();
        }
        Point max = new Point();
        max.x = Math.max(offset1.x, offset2.x);
        max.y = Math.max(offset1.y, offset2.y);
        return max;
    }

    /**
     * Theme type 10 replaces the offset with the fixed base offset; any other type passes it
     * through unchanged.
     */
    public static int convertOffset(int offset, int type) {
        return type == 10 ? DEFAULT_HORIZONCAL_STYLE_BASE_OFFSET : offset;
    }
}
