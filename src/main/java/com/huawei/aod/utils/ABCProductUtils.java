/*
 * Answers which fold display mode and rotation a three-mode foldable device is in, and derives
 * screen sizes, scaled pattern rectangles, vertical offsets and wallpaper files from that. Mode
 * checks read HwFoldScreenManagerEx.getDisplayMode() and compare it with the A, B and C codes in
 * ABCProductConst. Rotation checks read RotationControl or RotationUtils, and treat 1 and 3 as
 * vertical. Wallpaper work starts in darkenAndSaveBitmapForAnotherState, which calls
 * darkenAndSaveFullScreenBitmap once for each other mode. That method picks a source through
 * getWallpaperName, crops and darkens it for the rotation, and for B and C also writes the
 * opposite orientation. All members are static, and the only state is constants plus two type sets
 * filled once by the static initializer.
 */
package com.huawei.aod.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.algorithm.AodImgStyle;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.theme.HwThemeInfo;

import huawei.android.aod.AodConfigInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Utilities for ABC foldable products
 */
public class ABCProductUtils {
    private static final String TAG = ABCProductUtils.class.getSimpleName();

    private static final String HW_FOLD_DISP_PROP = "ro.config.hw_fold_disp";

    /**
     * Converted once when the class loads, from the 36 dp constant. getVerticalPositionOffset adds
     * it as the base offset.
     */
    private static final int SCALED_VERTICAL_LOCALIZED_AOD_OFFSET_PX
        = MultiDpiUtil.dp2Px(ABCProductConst.SCALED_VERTICAL_LOCALIZED_AOD_OFFSET_DP);

    /**
     * Theme types for which getVerticalPositionOffset returns the base offset plus the converted
     * initial offset times VERTICAL_ADD_OFFSET_FACTOR.
     */
    private static final Set<Integer> LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET =
        new HashSet<>(15);

    /**
     * Theme types for which getVerticalPositionOffset adds the full converted initial offset to
     * the base. This set is checked first, so a type in both sets would take this path.
     */
    private static final Set<Integer> LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET =
        new HashSet<>(5);

    public static final float SCALE_FACTOR = 1.2f;

    /**
     * Reads the ninth comma-separated field of the property, or "0" if it has fewer than nine
     * fields, and divides it by 100 as an integer. For example, a field of 305 gives 3, which
     * makes this true, and 250 gives 2, which makes it false. It is evaluated once at class load.
     */
    public static final boolean IS_ABC_PRODUCT = ((LangUtils.parseInt(SystemPropertiesEx.get(HW_FOLD_DISP_PROP)
            .split(",").length >= 9 ? SystemPropertiesEx.get(HW_FOLD_DISP_PROP).split(",")[8] : "0", 0) / 100) == 3);

    private static final float DEFAULT_FACTOR = 1.0f;

    public static final String[] PNG_TYPES = new String[] {".png", ".PNG"};

    private static final boolean DEBUG = false;

    private static final int SCREEN_WIDTH_DIVIDER = 2;

    public static final int INVALID_SIZE = 0;

    /**
     * Because the factor is 0, the initial offset adds nothing for types in the single-offset set.
     */
    private static final float VERTICAL_ADD_OFFSET_FACTOR = 0F;

    /**
     * Passed to FullScreenUtil.cropScaledBitmap when corpAndDarkenByRotation is asked to scale.
     */
    public static final float WALLPAPER_SCALE_FACTOR = 1.1F;

    static {
        // Fills the two type sets once at class load. After that, getVerticalPositionOffset only
        // reads them.
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(18);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(15);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(16);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(14);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(11);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(13);

        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(109);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(110);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(108);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(107);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(106);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(105);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(1021);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(102);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.add(103);

        // Types that take the base offset plus the full converted initial offset.
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET.add(1000);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET.add(200);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET.add(20);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET.add(10);
        LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET.add(101);
    }

    /**
     * checkIsCState ,
     *
     * @return boolean true if is c state
     */
    public static boolean isCState() {
        // Non-ABC devices return false without querying the fold manager.
        if (!CommonUtils.isABCProduct()) {
            return false;
        }

        // C_STATE is 7, the widest mode (3184 px in getScreenWidthByDisplayMode).
        return HwFoldScreenManagerEx.getDisplayMode() == ABCProductConst.C_STATE;
    }

    /**
     * checkIsBState
     *
     * @return boolean true if is b state
     */
    public static boolean isBState() {
        if (!CommonUtils.isABCProduct()) {
            return false;
        }

        // B_STATE is 1, the middle width of 2048 px.
        return HwFoldScreenManagerEx.getDisplayMode() == ABCProductConst.B_STATE;
    }

    /**
     * checkIsAState
     *
     * @return boolean true if is a state
     */
    public static boolean isAState() {
        if (!CommonUtils.isABCProduct()) {
            return false;
        }

        // A_STATE is 2, the narrowest width of 1008 px.
        return HwFoldScreenManagerEx.getDisplayMode() == ABCProductConst.A_STATE;
    }

    /**
     * getFoldableWidth
     *
     * @return int screen width
     */
    public static int getScreenWidth() {
        // Uses the cached IS_ABC_PRODUCT flag rather than CommonUtils.isABCProduct(). The result
        // is 0 both for non-ABC devices and for unknown display modes.
        if (!IS_ABC_PRODUCT) {
            // Invalid case
            return INVALID_SIZE;
        }

        return getScreenWidthByDisplayMode(HwFoldScreenManagerEx.getDisplayMode());
    }

    /**
     * getFoldableHeight
     *
     * @return int screen height
     */
    public static int getScreenHeight() {
        // Same gating as getScreenWidth. The height is 2232 for every known mode.
        if (!IS_ABC_PRODUCT) {
            // Invalid case
            return INVALID_SIZE;
        }

        return getScreenHeightByDisplayMode(HwFoldScreenManagerEx.getDisplayMode());
    }

    /**
     * isRotationState
     *
     * @return boolean true if screen is rotation state
     */
    public static boolean isRotationState() {
        // Only the A state is excluded, because B and C are the modes with separate rotation
        // bitmaps.
        return isCState() || isBState();
    }

    /**
     * isReEnterAsDisplayChange
     *
     * @param prevDisplayMode int
     * @param curDisplayMode  int
     * @return boolean true if re enter as display change
     */
    public static boolean isReEnterAsDisplayChange(int prevDisplayMode, int curDisplayMode) {
        if (!CommonUtils.isABCProduct()) {
            return false;
        }

        // Returns true for C→B, B→A and C→A, each of which moves to a narrower mode by the widths
        // in ABCProductConst. Widening moves and same-mode pairs give false.
        if (curDisplayMode == ABCProductConst.B_STATE) {
            return prevDisplayMode == ABCProductConst.C_STATE;
        }
        return curDisplayMode == ABCProductConst.A_STATE
            && (prevDisplayMode == ABCProductConst.B_STATE || prevDisplayMode == ABCProductConst.C_STATE);
    }

    /**
     * isExtPanelToMaxPanel
     *
     * @param prevDisplayMode int
     * @param curDisplayMode  int
     * @return boolean true if ext panel to max panel
     */
    public static boolean isExtPanelToMaxPanel(int prevDisplayMode, int curDisplayMode) {
        if (!CommonUtils.isABCProduct()) {
            return false;
        }

        // Returns true for A→B, B→C and A→C, each of which moves to a wider mode. This is the
        // mirror of isReEnterAsDisplayChange.
        if (curDisplayMode == ABCProductConst.B_STATE) {
            return prevDisplayMode == ABCProductConst.A_STATE;
        }
        return curDisplayMode == ABCProductConst.C_STATE
            && (prevDisplayMode == ABCProductConst.B_STATE || prevDisplayMode == ABCProductConst.A_STATE);
    }

    /**
     * G态横屏下，某些主题不能做移动
     *
     * @return boolean true if Horizontal Move
     */
    public static boolean isHorizontalMoveState() {
        // Both conditions must hold: the chosen theme permits moving, and the device is in C state
        // with rotation 0 or 2.
        return shouldAbiHorizontalMove() && isGHorizontalState();
    }

    private static boolean shouldAbiHorizontalMove() {
        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        // Without a chosen theme, moving is not permitted.
        if (chosenThemeInfo == null) {
            return false;
        }

        // Full-screen AOD themes and theme type 20 are excluded.
        return !FullScreenUtil.isFullScreenAod(chosenThemeInfo)
            && chosenThemeInfo.getType() != 20;
    }

    /**
     * getMinRange
     *
     * @param rect Rect
     * @return Point get min range
     */
    public static Point getMinRange(Rect rect) {
        Point minRange = new Point(0, 0);
        // x stays 0, and y is 1592 minus the rect height. For example, a rect 400 px tall gives y
        // = 1192.
        minRange.y = 1592 - rect.height();
        return minRange;
    }

    /**
     * getMaxRange
     *
     * @param rect Rect
     * @return Point get Max range
     */
    public static Point getMaxRange(Rect rect) {
        Point maxRange = new Point(0, 0);
        // The rect is not read, so y is always 1592 and x is always 0.
        maxRange.y = 1592;
        return maxRange;
    }

    /**
     * getBgMinRange
     *
     * @param rect    Point
     * @param info    AodConfigInfo
     * @param isGAxis boolean
     * @return Point get bgMin range
     */
    public static Point getBgMinRange(Point rect, AodConfigInfo info, boolean isGAxis) {
        // Uses item index 18 normally and 27 on the G axis. mAodItemRect therefore needs at least
        // 28 entries when isGAxis is true.
        int index = 18;
        if (isGAxis) {
            index = 27;
        }
        Point minRange = new Point(0, 0);
        // y is rect.y shifted by the distance between the chosen item's top and item 0's top. For
        // example, rect.y 500, item top 900 and item 0 top 300 give 1100.
        minRange.y = (rect.y + info.mAodItemRect[index].top) - info.mAodItemRect[0].top;
        return minRange;
    }

    /**
     * getBgMaxRange
     *
     * @param rect    Point
     * @param info    AodConfigInfo
     * @param isGAxis boolean
     * @return Point  Max range
     */
    public static Point getBgMaxRange(Point rect, AodConfigInfo info, boolean isGAxis) {
        int index = 18;
        if (isGAxis) {
            index = 27;
        }
        Point maxRange = new Point(0, 0);
        // Uses the same indices and formula as getBgMinRange, so both return the same point for
        // the same input.
        maxRange.y = (rect.y + info.mAodItemRect[index].top) - info.mAodItemRect[0].top;
        return maxRange;
    }

    /**
     * getAnalogClockBgMinRange
     *
     * @param rect    Point
     * @param info    AodConfigInfo
     * @param isGAxis boolean
     * @return Point Min inital range
     */
    public static Point getAnalogClockBgMinRange(Point rect, AodConfigInfo info, boolean isGAxis) {
        // Uses item index 12 normally and 16 on the G axis, so the array needs at least 17 entries
        // for the G axis.
        int index = 12;
        if (isGAxis) {
            index = 16;
        }
        Point minRange = new Point(0, 0);
        minRange.y = (rect.y + info.mAodItemRect[index].top) - info.mAodItemRect[0].top;
        return minRange;
    }

    /**
     * getAnalogClockBgMaxRange
     *
     * @param rect    Point
     * @param info    AodConfigInfo
     * @param isGAxis boolean
     * @return Point  Get Max range
     */
    public static Point getAnalogClockBgMaxRange(Point rect, AodConfigInfo info, boolean isGAxis) {
        int index = 12;
        if (isGAxis) {
            index = 16;
        }
        Point maxRange = new Point(0, 0);
        // Computes the same y as getAnalogClockBgMinRange for the same input.
        maxRange.y = (rect.y + info.mAodItemRect[index].top) - info.mAodItemRect[0].top;
        return maxRange;
    }

    /**
     * isMVerticalState
     *
     * @return boolean
     */
    public static boolean isMVerticalState() {
        int currentRotation = RotationControl.getRotation();
        // M vertical means B state with RotationControl rotation 1 or 3.
        return isBState() && (currentRotation == 1 || currentRotation == 3);
    }

    /**
     * isGVerticalState
     *
     * @return boolean
     */
    public static boolean isGVerticalState() {
        int currentRotation = RotationControl.getRotation();
        // G vertical means C state with RotationControl rotation 1 or 3.
        return isCState() && (currentRotation == 1
            || currentRotation == 3);
    }

    /**
     * isGHorizontalState
     *
     * @return boolean
     */
    public static boolean isGHorizontalState() {
        int currentRotation = RotationControl.getRotation();
        // G horizontal means C state with RotationControl rotation 0 or 2.
        return isCState() && (currentRotation == 0
            || currentRotation == 2);
    }

    /**
     * Multiplies both sides by getABCPictureEnlargeFactor and aligns them with
     * MultiDpiUtil.getAlignWidth. For example, a 500x300 bitmap of a scaled type becomes 600x360
     * before alignment. A null bitmap or theme returns the input unchanged.
     */
    public static Bitmap calcuABCMagnifyBitmap(HwThemeInfo info, Bitmap bitmap) {
        if (bitmap == null || info == null) {
            return bitmap;
        }
        int magnifyWidth = (int) (bitmap.getWidth() * getABCPictureEnlargeFactor(info));
        int magnifyHeight = (int) (bitmap.getHeight() * getABCPictureEnlargeFactor(info));
        return Bitmap.createScaledBitmap(bitmap, MultiDpiUtil.getAlignWidth(magnifyWidth),
                MultiDpiUtil.getAlignWidth(magnifyHeight), true);
    }

    /**
     * Returns 1.2 only when a context exists and the theme type passes isNeedScalePatternRect.
     * Every other case returns 1.0.
     */
    public static float getABCPictureEnlargeFactor(HwThemeInfo info) {
        if (GlobalContext.getContext() == null || info == null) {
            return DEFAULT_FACTOR;
        }
        int type = info.getType();
        if (!isNeedScalePatternRect(type)) {
            return DEFAULT_FACTOR;
        }
        return SCALE_FACTOR;
    }

    private static void isExit(String[] names, File file) {
        if (file.exists()) {
            return;
        }
        int length = names.length;
        for (int i = 1; i < length; ++i) {
            if (file.exists()) {
                break;
            }
        }
    }

    /**
     * getIsScalePatternRect
     *
     * @param type int
     * @return boolean true if is scale pattern rect
     */
    // 判断异形图片是否要需要放大
    public static boolean isNeedScalePatternRect(int type) {
        // Scaled types are 11, 13, 14, 16, 102, 1021 and 103, plus 15, 152 and 153 through
        // isNeedScaleUserCustomPicture.
        return type == 11 || type == 13
            || type == 14 || type == 16
            || type == 102 || type == 1021
            || type == 103
            || isNeedScaleUserCustomPicture(type);
    }

    /**
     * returns if type's baseView is below the pattern view
     *
     * @param type the type to do the judgement
     * @return type
     */
    public static boolean isBaseViewBelowPattern(int type) {
        // Covers types 14, 15, 16 and 152, plus types accepted by UiUtils.isArtSign through
        // isAddBaseViewRectTopMargin.
        return type == 14 || type == 16 || type == 15 || type == 152
                || isAddBaseViewRectTopMargin(type);
    }

    /**
     * getHeightOffset
     *
     * @param top    int
     * @param bottom int
     * @return int get top, bottom height offset
     */
    public static int getHeightOffset(int top, int bottom) {
        // Aligns the height, scales it by 1.2, aligns it again, and halves the growth so each side
        // gets an equal share. For example, if alignment leaves 200 and 240 unchanged, the offset
        // is (240 - 200) / 2 = 20.
        int rectHeight = MultiDpiUtil.getAlignWidth(bottom - top);
        int newRectHeight = MultiDpiUtil.getAlignWidth((int) (rectHeight * SCALE_FACTOR));
        return (newRectHeight - rectHeight) / SCREEN_WIDTH_DIVIDER;
    }

    /**
     * getWidthOffset
     *
     * @param left  int
     * @param right int
     * @return int get left right Offset
     */
    public static int getWidthOffset(int left, int right) {
        // Same calculation as getHeightOffset, applied to the horizontal span.
        int rectWidth = MultiDpiUtil.getAlignWidth(right - left);
        int newRectWidth = MultiDpiUtil.getAlignWidth((int) (rectWidth * SCALE_FACTOR));
        return (newRectWidth - rectWidth) / SCREEN_WIDTH_DIVIDER;
    }

    /**
     * getScaledPatternRect
     *
     * @param patternRect the pattern rect to be scaled
     * @return Rect Scaled pattern rect
     */
    public static Rect getScaledPatternRect(Rect patternRect) {
        // A null input yields an empty Rect rather than null.
        if (patternRect == null) {
            return new Rect();
        }
        int widthOffset = getWidthOffset(patternRect.left, patternRect.right);
        int heightOffset = getHeightOffset(patternRect.top, patternRect.bottom);
        int left;
        int right;
        int top;
        int bottom;
        // Grows the rect by the offsets on every side, which keeps its center fixed.
        left = patternRect.left - widthOffset;
        right = patternRect.right + widthOffset;
        top = patternRect.top - heightOffset;
        bottom = patternRect.bottom + heightOffset;
        HwLog.info(TAG, "getScaledPatternRect left: " + left + " right: " + right + " top: " + top + " bottom: "
                + bottom);
        // With rotation support, RotationControl maps the grown rect. Otherwise the result is
        // built with axes exchanged: top and bottom become the horizontal edges, and left and
        // right become the vertical edges.
        if (RotationControl.isSupportRotation()) {
            return RotationControl.transferPatternRect(new Rect(left, top, right, bottom));
        }

        return new Rect(top, left, bottom, right);
    }

    /**
     * get wallpaper path
     *
     * @param displayMode int, the display mode
     * @return String, the wallpaper path
     */
    public static String getWallpaperPath(int displayMode) {
        // Joins the FullScreenUtil prefix with the name chosen by getWallpaperName.
        String wallpaperName = getWallpaperName(displayMode);
        return FullScreenUtil.WALLPAPER_PATH_PREFIX + wallpaperName;
    }

    /**
     * get wallpaper name
     *
     * @param displayMode int, the display mode
     * @return String, the wallpaper name
     */
    public static String getWallpaperName(int displayMode) {
        // The lock screen wallpaper for the mode wins if its file exists, then the home wallpaper
        // for the mode, then a fixed default name.
        String unlockWallpaperName = getUnlockWallpaperName(displayMode);
        String unlockWallpaperPath = FullScreenUtil.WALLPAPER_PATH_PREFIX + unlockWallpaperName;
        if (new File(unlockWallpaperPath).exists()) {
            HwLog.info(TAG, "use lock screen wallpaper: " + unlockWallpaperName);
            return unlockWallpaperName;
        }

        String homeWallpaperName = getHomeWallpaperName(displayMode);
        String homeWallpaperPath = FullScreenUtil.WALLPAPER_PATH_PREFIX + homeWallpaperName;
        if (new File(homeWallpaperPath).exists()) {
            HwLog.info(TAG, "use home wallpaper: " + homeWallpaperName);
            return homeWallpaperName;
        }
        HwLog.info(TAG, "use default unlock wallpaper name: " + "unlock_wallpaper_0.jpg");
        return "unlock_wallpaper_0.jpg";
    }

    /**
     * get unlock wallpaper name
     *
     * @param displayMode int, the display mode
     * @return String, the wallpaper name
     */
    private static String getUnlockWallpaperName(int displayMode) {
        // Non-ABC devices and unknown modes get an empty name. A, B and C map to the F, M and G
        // unlock files.
        if (!CommonUtils.isABCProduct()) {
            HwLog.error(TAG, "not abc product, unlock wallpaper name return empty!");
            return "";
        }

        String unlockWallpaperName = "";
        if (displayMode == ABCProductConst.A_STATE) {
            unlockWallpaperName = ABCProductConst.ABC_UNLOCK_WALLPAPER_NAME_F_MODE;
        } else if (displayMode == ABCProductConst.B_STATE) {
            unlockWallpaperName = ABCProductConst.ABC_UNLOCK_WALLPAPER_NAME_M_MODE;
        } else if (displayMode == ABCProductConst.C_STATE) {
            unlockWallpaperName = ABCProductConst.ABC_UNLOCK_WALLPAPER_NAME_G_MODE;
        } else {
            HwLog.error(TAG, "invalid display mode, unlock wallpaper name return empty!");
        }

        return unlockWallpaperName;
    }

    private static String getHomeWallpaperName(int displayMode) {
        // Uses the same mode mapping and empty-name cases as getUnlockWallpaperName, but for the
        // home files.
        if (!CommonUtils.isABCProduct()) {
            HwLog.error(TAG, "not abc product, home wallpaper name return empty!");
            return "";
        }

        String homeWallpaperName = "";
        if (displayMode == ABCProductConst.A_STATE) {
            homeWallpaperName = ABCProductConst.ABC_HOME_WALLPAPER_NAME_F_MODE;
        } else if (displayMode == ABCProductConst.B_STATE) {
            homeWallpaperName = ABCProductConst.ABC_HOME_WALLPAPER_NAME_M_MODE;
        } else if (displayMode == ABCProductConst.C_STATE) {
            homeWallpaperName = ABCProductConst.ABC_HOME_WALLPAPER_NAME_G_MODE;
        } else {
            HwLog.error(TAG, "invalid display mode, home wallpaper name return empty!");
        }

        return homeWallpaperName;
    }

    public static String getFullScreenBitmapPath(int displayMode, int currentRotation) {
        // Appends the name from getFullScreenBitmapName to a fixed bitmap directory. Non-ABC
        // devices get an empty path.
        if (!CommonUtils.isABCProduct()) {
            HwLog.error(TAG, "not abc product, bitmap path return empty!");
            return "";
        }

        String bitmapName = getFullScreenBitmapName(displayMode, currentRotation);
        return "/data/user_de/0/com.huawei.aod/bitmap/" + bitmapName;
    }

    public static String getFullScreenBitmapName(int displayMode, int currentRotation) {
        if (!CommonUtils.isABCProduct()) {
            HwLog.error(TAG, "not abc product, bitmap name return empty!");
            return "";
        }

        String bitmapName = "";
        // A state has one file. B and C keep separate vertical (rotation 1 or 3) and horizontal
        // files, so rotation changes the name only for those two modes.
        if (displayMode == ABCProductConst.A_STATE) {
            bitmapName = "full_screen_bitmap_fold";
        } else if (displayMode == ABCProductConst.B_STATE) {
            if (isVerticalRotateState(currentRotation)) {
                bitmapName = "full_screen_bitmap_middle_vertical";
            } else {
                bitmapName = "full_screen_bitmap_middle_horizontal";
            }
        } else if (displayMode == ABCProductConst.C_STATE) {
            if (isVerticalRotateState(currentRotation)) {
                bitmapName = "full_screen_bitmap_land_vertical";
            } else {
                bitmapName = "full_screen_bitmap_land_horizontal";
            }
        } else {
            HwLog.error(TAG, "invalid display mode, bitmap name return empty!");
        }

        return bitmapName;
    }

    public static void darkenAndSaveBitmapForAnotherState(int curDisplayMode, int currentRotation, boolean showBitmap) {
        HwLog.info(TAG, "darkenAndSaveBitmapForAnotherState---------start");
        int displayMode1;
        int displayMode2;
        // Selects the two modes other than the current one. For example, from B it processes C and
        // then A. An unknown mode logs and returns without writing anything.
        if (curDisplayMode == ABCProductConst.A_STATE) {
            displayMode1 = ABCProductConst.B_STATE;
            displayMode2 = ABCProductConst.C_STATE;
        } else if (curDisplayMode == ABCProductConst.B_STATE) {
            displayMode1 = ABCProductConst.C_STATE;
            displayMode2 = ABCProductConst.A_STATE;
        } else if (curDisplayMode == ABCProductConst.C_STATE) {
            displayMode1 = ABCProductConst.A_STATE;
            displayMode2 = ABCProductConst.B_STATE;
        } else {
            HwLog.error(TAG, "invalid curDisplayMode: " + curDisplayMode + ", return.");
            return;
        }

        HwLog.info(TAG, "another display mode, displayMode1: " + displayMode1 + " ,displayMode2: " + displayMode2);
        // showBitmap is forwarded to corpAndDarkenByRotation as its scaling flag.
        darkenAndSaveFullScreenBitmap(displayMode1, currentRotation, showBitmap);
        darkenAndSaveFullScreenBitmap(displayMode2, currentRotation, showBitmap);
        HwLog.info(TAG, "darkenAndSaveBitmapForAnotherState---------ended");
    }

    /**
     * process unlock wallpaper: darken, corp and save bitmaps to file.
     */
    private static void darkenAndSaveFullScreenBitmap(int displayMode, int currentRotation, boolean showBitmap) {
        // The source file is chosen by getWallpaperName, so this mode's lock, home or default
        // wallpaper is used.
        String unlockWallpaperName = getWallpaperName(displayMode);
        String unlockWallpaperPath = FullScreenUtil.WALLPAPER_PATH_PREFIX + unlockWallpaperName;
        Bitmap wallpaperBitmap = BitmapFactory.decodeFile(unlockWallpaperPath);
        String bitmapPath = getFullScreenBitmapPath(displayMode, currentRotation);
        Point screenSize = getScreenSizeByDisplayMode(displayMode);
        // An unknown mode gives a zero size, so nothing is written for it.
        if (screenSize.x == INVALID_SIZE || screenSize.y == INVALID_SIZE) {
            HwLog.error(TAG, "darkenAndSaveFullScreenBitmap invalid size: " + screenSize);
            return;
        }

        // Process current state unlock wallpaper
        corpAndDarkenByRotation(currentRotation, wallpaperBitmap, screenSize, bitmapPath, showBitmap);

        // Syncs the wallpaper's modification time through FullScreenUtil after the
        // current-rotation file is written.
        FullScreenUtil.syncWallpaperModifyTime(GlobalContext.getContext(), unlockWallpaperName);

        // Process the other rotation unlock wallpaper of B and C state
        generateAnotherRotateStateBitmap(displayMode, currentRotation, screenSize, wallpaperBitmap, showBitmap);
    }

    /**
     * Unknown modes give (0, 0).
     */
    public static Point getScreenSizeByDisplayMode(int displayMode) {
        return new Point(getScreenWidthByDisplayMode(displayMode), getScreenHeightByDisplayMode(displayMode));
    }

    /**
     * generate B and C state another rotation unlock wallpaper bitmap.
     *
     * @param state         display state mode
     * @param rotation      current screen rotation
     * @param screenSize    state screen size
     * @param wallpaperBmp  unlock wallpaper bitmap before crop
     * @param shouldScaling whether the wallpaper is scaled before cropping
     */
    public static void generateAnotherRotateStateBitmap(int state, int rotation, Point screenSize, Bitmap wallpaperBmp,
                                                        boolean shouldScaling) {
        // A null wallpaper or size logs and skips.
        if (wallpaperBmp == null || screenSize == null) {
            HwLog.info(TAG, "generateAnotherRotateStateBitmap invalid param");
            return;
        }

        // A state keeps a single bitmap, so only B and C get a second orientation.
        if (state != ABCProductConst.C_STATE && state != ABCProductConst.B_STATE) {
            return;
        }

        // Adding 1 modulo 4 always flips between vertical (1, 3) and horizontal (0, 2): 0→1, 1→2,
        // 2→3 and 3→0. This writes the file for the opposite orientation.
        int anotherRotation = (rotation + 1) % 4;
        String bitmapPath = getFullScreenBitmapPath(state, anotherRotation);
        HwLog.info(TAG, "generateAnotherRotateStateBitmap, bitmapPath: " + bitmapPath);
        corpAndDarkenByRotation(anotherRotation, wallpaperBmp, screenSize, bitmapPath, shouldScaling);
    }

    private static void corpAndDarkenByRotation(int rotation, Bitmap wallpaperBmp, Point screenSize, String bitmapPath,
                                                boolean shouldScaling) {
        int cropWidth = screenSize.x;
        int cropHeight = screenSize.y;
        // Vertical rotation swaps the crop size. For example, C state 3184x2232 at rotation 1 is
        // cropped to 2232x3184.
        if (isVerticalRotateState(rotation)) {
            cropWidth = screenSize.y;
            cropHeight = screenSize.x;
        }

        Bitmap cropWallpaperBmp;
        // When scaling, FullScreenUtil crops after enlarging by WALLPAPER_SCALE_FACTOR (1.1).
        // Otherwise it crops directly to the target size.
        if (shouldScaling) {
            cropWallpaperBmp = FullScreenUtil.cropScaledBitmap(wallpaperBmp, cropWidth, cropHeight,
                ABCProductUtils.WALLPAPER_SCALE_FACTOR);
        } else {
            cropWallpaperBmp = FullScreenUtil.cropBitmap(wallpaperBmp, cropWidth, cropHeight);
        }

        // The cropped image is darkened by AodImgStyle and then saved to bitmapPath.
        Bitmap darkenBitmap = AodImgStyle.imageDarkening(cropWallpaperBmp);
        BitmapUtils.saveFullScreenBgBitmap(GlobalContext.getContext(), darkenBitmap, bitmapPath);
    }

    public static boolean isAddBaseViewRectTopMargin(int type) {
        // Delegates to UiUtils.isArtSign. isBaseViewBelowPattern also counts these types.
        return UiUtils.isArtSign(type);
    }

    /**
     * get Aod state method
     *
     * @return int Aod state
     */
    public static int getCurrentState() {
        // Maps mode and rotation to a number from 0 to 3: C vertical gives 2, C horizontal gives
        // 3, any other mode with vertical rotation gives 0, and otherwise 1. Rotation here comes
        // from RotationUtils, not RotationControl.
        boolean rotationStatus = false;
        int state = 1;
        int curRotation = RotationUtils.getCurrentRotation();
        if (isVerticalRotateState(curRotation)) {
            rotationStatus = true;
        }
        if (ABCProductUtils.isCState()) {
            if (rotationStatus) {
                state = 2;
            } else {
                state = 3;
            }
        } else {
            if (rotationStatus) {
                state = 0;
            }
        }
        HwLog.info(TAG, "getCurrentState is :" + state);
        return state;
    }

    /**
     * 根据G态不同的rotation和LocalizedAod需要的offset类型返回G态下的偏移值
     *
     * @param initOffset 原始偏移值
     * @return 计算后的偏移值
     */
    public static int getVerticalPositionOffset(int initOffset) {
        // Returns zero unless every condition holds: C state with vertical RotationControl
        // rotation, a chosen theme that is not full-screen AOD, and a type in one of the two sets.
        if (!isCState() || !isVerticalRotateState(RotationControl.getRotation())) {
            return 0;
        }

        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        if (chosenThemeInfo == null || FullScreenUtil.isFullScreenAod(chosenThemeInfo)) {
            return 0;
        }

        int aodType = chosenThemeInfo.getType();
        if (!LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_OFFSET.contains(aodType) && !LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET.contains(aodType)) {
            return 0;
        }
        // RotationControl.convertOffset adjusts the caller's offset for this type before it is
        // added.
        int initOffsetAdjust = RotationControl.convertOffset(initOffset, aodType);
        HwLog.info(TAG,
            String.format(Locale.ROOT, "SCALED_VERTICAL_LOCALIZED_AOD_OFFSET_PX : %d, initOffset : %d, aodType : %d.",
                SCALED_VERTICAL_LOCALIZED_AOD_OFFSET_PX, initOffsetAdjust, aodType));

        // Example with an adjusted offset of 50: a twice-set type gets base + 50, while a
        // single-set type gets base + 50 × 0, which is just the base.
        if (LOCALIZED_AOD_TYPES_SCALED_VERTICAL_ADD_TWICE_OFFSET.contains(aodType)) {
            return SCALED_VERTICAL_LOCALIZED_AOD_OFFSET_PX + initOffsetAdjust;
        }

        return SCALED_VERTICAL_LOCALIZED_AOD_OFFSET_PX + (int) (initOffsetAdjust * VERTICAL_ADD_OFFSET_FACTOR);
    }

    /**
     * A, B and C give widths of 1008, 2048 and 3184. Any other code gives INVALID_SIZE, which is
     * 0.
     */
    public static int getScreenWidthByDisplayMode(int displayMode) {
        int screenWidth;
        if (displayMode == ABCProductConst.A_STATE) {
            screenWidth = ABCProductConst.A_STATE_SCREEN_WIDTH_PX;
        } else if (displayMode == ABCProductConst.B_STATE) {
            screenWidth = ABCProductConst.B_STATE_SCREEN_WIDTH_PX;
        } else if (displayMode == ABCProductConst.C_STATE) {
            screenWidth = ABCProductConst.C_STATE_SCREEN_WIDTH_PX;
        } else {
            // Invalid case
            screenWidth = INVALID_SIZE;
        }

        return screenWidth;
    }

    /**
     * All three known modes share a height of 2232, and other codes give 0.
     */
    public static int getScreenHeightByDisplayMode(int displayMode) {
        int screenHeight;
        if (displayMode == ABCProductConst.A_STATE) {
            screenHeight = ABCProductConst.A_STATE_SCREEN_HEIGHT_PX;
        } else if (displayMode == ABCProductConst.B_STATE) {
            screenHeight = ABCProductConst.B_STATE_SCREEN_HEIGHT_PX;
        } else if (displayMode == ABCProductConst.C_STATE) {
            screenHeight = ABCProductConst.C_STATE_SCREEN_HEIGHT_PX;
        } else {
            // Invalid case
            screenHeight = INVALID_SIZE;
        }

        return screenHeight;
    }

    /**
     * Only types 13 and 153. Type 13 is also a scaled type in isNeedScalePatternRect.
     */
    public static boolean isBaseViewAbovePattern(int type) {
        return type == 13 || type == 153;
    }

    /**
     * Types 15, 152 and 153. isNeedScalePatternRect also treats these as scaled.
     */
    public static boolean isNeedScaleUserCustomPicture(int type) {
        return type == 15 || type == 152 || type == 153;
    }

    /**
     * Only 1 and 3 count as vertical. Callers treat every other value, including 0 and 2, as
     * horizontal.
     */
    private static boolean isVerticalRotateState(int currentRotation) {
        return (currentRotation == 1) || (currentRotation == 3);
    }
}
