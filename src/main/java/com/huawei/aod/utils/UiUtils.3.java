package com.huawei.aod.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.DateViewPainter;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.service.WatchFaceResService;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;

import java.io.File;

public class UiUtils {
    /**
     * Index 0, the lowercase suffix, is the one used when building file names below.
     */
    private static final String[] PNG_TYPES = {".png", ".PNG"};

    /**
     * Picks the general dual-digital layout. The first three checks cover every case with seconds
     * hidden, so the later branches run only when seconds are shown. Dynamic layouts are used only
     * when not animating and two clocks are shown.
     */
    private static int getDualDigitalGeneralLayout3(boolean isShowSecond, boolean isAnimationing, boolean isOnlineStyle,
        boolean isTwoClocks) {
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && !isShowDate()) {
            return R.layout.style_dual_digital_clock_general;
        }
        // With seconds hidden in the half-fold state, showing the date switches to the shared
        // forest layout. The China variant below uses the same layout.
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && isShowDate()) {
            return R.layout.style_dual_half_fold_forest_digital_clock;
        }
        if (!isShowSecond && !HalfFoldUtil.isHalfFoldState()) {
            return R.layout.style_dual_digital_clock_general;
        } else if (!isAnimationing && isTwoClocks) {
            if (isOnlineStyle) {
                return R.layout.setting_style_dual_digital_clock_general3_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_general3_dynamic;
        } else {
            return R.layout.setting_style_dual_digital_clock_general3;
        }
    }

    /**
     * Mirrors getDualDigitalGeneralLayout3 with the China layouts. Keep the branch order of both
     * methods in step.
     */
    private static int getDualDigitalChinaLayout3(boolean isShowSecond, boolean isAnimationing, boolean isOnlineStyle,
        boolean isTwoClocks) {
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && !isShowDate()) {
            return R.layout.style_dual_digital_clock_china;
        }
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && isShowDate()) {
            return R.layout.style_dual_half_fold_forest_digital_clock;
        }
        if (!isShowSecond && !HalfFoldUtil.isHalfFoldState()) {
            return R.layout.style_dual_digital_clock_china;
        } else if (!isAnimationing && isTwoClocks) {
            if (isOnlineStyle) {
                return R.layout.setting_style_dual_digital_clock_china3_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_china3_dynamic;
        } else {
            return R.layout.setting_style_dual_digital_clock_china3;
        }
    }

    /**
     * 获取当前系统屏幕的宽和高
     *
     * @param context 上下文
     * @return 返回屏幕的尺寸的point对象
     */
    public static Point getScreenSize(Context context) {
        Point pointSize = new Point();
        // A null context, or a service that is not a WindowManager, yields a zero Point rather
        // than null.
        if (context == null) {
            HwLog.error("UiUtils", "getScreenSize error: context is null.");
            return pointSize;
        }
        // Full foldable screens take their size from ScreenParaUtils instead of the window
        // manager, so no orientation swap is applied here. The source of y depends on whether the
        // product is an AP half-fold product.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            pointSize.x = ScreenParaUtils.getFoldMainScreenWidth();
            pointSize.y = CommonUtils.isApHalfFoldProduct() ? ScreenParaUtils.getRealScreenHeight() :
                ScreenParaUtils.getTheDefaultWidth();
        } else {
            Object displayObject = context.getSystemService(Context.WINDOW_SERVICE);
            if (!(displayObject instanceof WindowManager)) {
                HwLog.warn("UiUtils", "getScreenSize error: is not WindowManager");
                return pointSize;
            }
            WindowManager displaymanager = (WindowManager) displayObject;
            displaymanager.getDefaultDisplay().getSize(pointSize);
            // When this condition holds, x ends as the shorter side and y as the longer one. For
            // example, 2340x1080 becomes 1080x2340.
            if ((!isLandscape(context) && pointSize.x > pointSize.y)
                || (isLandscape(context) && pointSize.x < pointSize.y)) {
                // 翻转
                int temp = pointSize.x;
                pointSize.x = Math.min(pointSize.x, pointSize.y);
                pointSize.y = Math.max(temp, pointSize.y);
            }
        }
        return pointSize;
    }

    /**
     * 获取当前系统屏幕的RealSize
     *
     * @param context 上下文
     * @return 返回屏幕的尺寸
     */
    public static Point getScreenRealSize(Context context) {
        Point pointSize = new Point();
        if (context == null) {
            HwLog.error("UiUtils", "getScreenSize error: context is null.");
            return pointSize;
        }
        Object displayObject = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(displayObject instanceof WindowManager)) {
            HwLog.warn("UiUtils", "getScreenRealSize  is not WindowManager");
            return pointSize;
        }
        WindowManager windowManager = (WindowManager) displayObject;
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return pointSize;
        }
        // getRealSize includes the system decoration areas, unlike getSize used in getScreenSize.
        display.getRealSize(pointSize);
        if ((!isLandscape(context) && pointSize.x > pointSize.y)
            || (isLandscape(context) && pointSize.x < pointSize.y)) {
            // 翻转
            int temp = pointSize.x;
            pointSize.x = Math.min(pointSize.x, pointSize.y);
            pointSize.y = Math.max(temp, pointSize.y);
        }
        return pointSize;
    }

    /**
     * Returns 0 for any context that is not an Activity.
     */
    public static int getWindowWidth(Context context) {
        int windowWidth = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            android.view.WindowManager.LayoutParams wl = window.getAttributes();
            windowWidth = wl.width;
            // A width of 0 or less comes from a match-parent or wrap-content layout parameter, so
            // the real display width is used instead.
            if (windowWidth <= 0) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = ((Activity) context).getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(displayMetrics);
                windowWidth = displayMetrics.widthPixels;
            }
            // In multi-window mode the configured screen width in dp overrides both values above.
            if (activity.isInMultiWindowMode()) {
                windowWidth = MultiDpiUtil.dp2Px(activity.getResources().getConfiguration().screenWidthDp);
                HwLog.info("UiUtils", "multiWindowMode, windowWidth: " + windowWidth);
            }
        }
        return windowWidth;
    }

    /**
     * Returns null when the context is null or the service is not a DisplayManager, so callers
     * must check before use.
     */
    public static DisplayMetrics getDisplayRealMetrics(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "getDisplayRealMetrics error: context is null.");
            return null;
        }
        Object displayObject = context.getSystemService(Context.DISPLAY_SERVICE);
        if (!(displayObject instanceof DisplayManager)) {
            HwLog.warn("UiUtils", "getDisplayRealMetrics  is not DisplayManager");
            return null;
        }
        DisplayManager displaymanager = (DisplayManager) displayObject;
        Display display = displaymanager.getDisplay(Display.DEFAULT_DISPLAY);
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm;
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts. Portrait and undefined orientations both return false.
     */
    private static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isStyleHasBackground(int style) {
        return BrandPresetThemeUtils.getHasBackgroundStyles().contains(style);
    }

    public static boolean isChinaBirdStyle(int style) {
        return BrandPresetThemeUtils.getChinaBirdStyles().contains(style);
    }

    /**
     * A white background requires three things to be false: the style has a background, it is an
     * online no-background style, and it is a digit default style. Beyond those, either type 200
     * or localized numbers must apply, or the product must be a sensorhub no-colour product.
     */
    public static boolean needWhiteBackground(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return false;
        }
        // 有背景，在线，钟表，本地化数字，sensorhub无彩色显屏
        return !isStyleHasBackground(hwThemeInfo.getType()) && !isOnlineNoBackgroundStyle(hwThemeInfo)
            && !isDigitDefaultStyle(hwThemeInfo.getType()) && ((hwThemeInfo.getType() == 200
                || UiUtils.useLocalizedNum()) || CommonUtils.isSensorhubNoColorProduct());
    }

    public static boolean isOnlineNoBackgroundStyle(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.error("UiUtils", "isOnlineNoBackgroundStyle() --> get null params");
            return false;
        }
        // Only type 10 combined with the "onlineClock" style name counts.
        return hwThemeInfo.getType() == 10
            && "onlineClock".equals(hwThemeInfo.getStyleName());
    }

    public static boolean isOnlineStyle(String styleName) {
        if (styleName == null) {
            HwLog.error("UiUtils", "isOnlineStyle() --> get null params");
            return false;
        }
        return "onlineClock".equals(styleName);
    }

    /**
     * 叠加背景、有数字样式是否占满高度,适配预留虚拟导航栏
     *
     * @param scaleHeightWidth 缩放图片适配比例
     * @param type             预设主题样式
     * @return 预设主题样式是否占满高度
     */
    private static boolean fillHeightStyle(boolean scaleHeightWidth, int type) {
        // When scaling is on and the type fills height, the result is false before the list below
        // is consulted.
        if (scaleHeightWidth && isFillHeight(type)) {
            return false;
        }
        // 叠加背景、有数字样式，部分样式占满高度，不给虚拟导航栏留空
        return type == 1000 ||
                type == 14 ||
                type == 201 ||
                type == 16 ||
                type == 18 ||
                type == 101 ||
                type == 3000 ||
                type == 104 ||
                type == 13 ||
                type == 5001 ||
                type == 5002 ||
                type == 5003 ||
                type == 23;
    }

    /**
     * 获取数字对应的图片
     *
     * @param onlyHour        要获取的数字
     * @param isTwoClockStyle 是否是双钟表
     * @return 数字对应的Drawable
     */
    public static Drawable getNumDrawableByThemeInfo(int onlyHour, boolean isTwoClockStyle, HwThemeInfo hwThemeInfo,
                                                     Context context, ConfigManager configManager) {
        if (context == null || hwThemeInfo == null || configManager == null) {
            HwLog.error("UiUtils", "getNumDrawableByThemeInfo() --> get null params");
            return null;
        }
        // Types 141 and 142 load named images on the outer-screen special AOD, and draw the digit
        // at runtime otherwise.
        if (hwThemeInfo.getType() == 141 || hwThemeInfo.getType() == 142) {
            if (CommonUtils.isOuterScreenSpecialAod()) {
                String numPic = getThemeInfoPicName(onlyHour, getThemeInfoResString(isTwoClockStyle, hwThemeInfo));
                return getThemInfoDrawable(hwThemeInfo, context, numPic);
            }
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle,
                onlyHour));
        }

        HorizontalStyle4Utils horizontalStyle4Utils = configManager.getHorizontalStyle4Utils();
        // New base styles draw the digit only for a single clock. Dual clocks continue to the
        // checks below.
        if (CapsuleAdjustmentUtils.isNewBaseStyle(hwThemeInfo) && !isTwoClockStyle) {
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle, onlyHour));
        }
        if (isDigitalColorClockHorizontalStyle(hwThemeInfo)) {
            final ThemeInfoExtra infoExtra = hwThemeInfo.getInfoExtra();
            // When the theme hides date and time, a transparent digit is drawn so the layout keeps
            // its size.
            if (infoExtra != null && !infoExtra.isShowDateAndTime()) {
                return new BitmapDrawable(horizontalStyle4Utils.drawTransparentNumText());
            }
            // The HalfFoldUtil check must stay before the ApFoldUtil check. In that state, dual
            // clocks use the horizontal drawer and single clocks use DrawNumUtils.
            if (HalfFoldUtil.isHalfFoldState()) {
                return isTwoClockStyle ? new BitmapDrawable(horizontalStyle4Utils.drawNumText(context,
                    onlyHour, true)) : new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo,
                    isTwoClockStyle, onlyHour));
            }
            if (ApFoldUtil.isHalfFoldState()) {
                return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle,
                    onlyHour));
            }
            return new BitmapDrawable(horizontalStyle4Utils.drawNumText(context, onlyHour, isTwoClockStyle));
        } else if (AodThemeConst.isAodSignature(hwThemeInfo.getType())) {
            // A new DateViewPainter is created on every call.
            return new BitmapDrawable(new DateViewPainter(context).drawNumText(hwThemeInfo, onlyHour, isTwoClockStyle));
        } else {
            boolean isOnlineStyle = "onlineClock".equals(hwThemeInfo.getStyleName());
            // In the half-fold state, an online dual clock is drawn as text unless the type is
            // 101. Every other case falls through to the lookups below.
            if (HalfFoldUtil.isHalfFoldState() && isOnlineStyle && isTwoClockStyle
                && hwThemeInfo.getType() != 101) {
                return new BitmapDrawable(horizontalStyle4Utils.drawNumText(context, onlyHour, true));
            }
        }

        // drawDefaultNumber is set only when the date is shown, the clock is dual and the type is
        // not 10 or 11.
        boolean drawDefaultNumber = false;
        int numberHolder = 0;
        // Only type 20 without the online name gets a fixed drawable id. A numberHolder of 0 means
        // no fixed id, so the image name is resolved from the resource string instead.
        if (hwThemeInfo.getType() == 20
                && !"onlineClock".equals(hwThemeInfo.getStyleName())) {
            numberHolder = getDefaultStyleNumberDrawableId(onlyHour, isTwoClockStyle);
        } else if (isDigitalColorClockVerticalStyle(hwThemeInfo)) {
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle, onlyHour));
        } else if (isDigitalColorClockOtherHorizontalStyle(hwThemeInfo)) {
            if (isShowDate() && hwThemeInfo.getType() != 10
                && hwThemeInfo.getType() != 11
                && isTwoClockStyle) {
                drawDefaultNumber = true;
            }
            if (HalfFoldUtil.isHalfFoldState() && drawDefaultNumber) {
                return new BitmapDrawable(horizontalStyle4Utils.drawNumText(context, onlyHour, true));
            }
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo,
                isTwoClockStyle, onlyHour));
        } else {
            HwLog.debug("UiUtils", "getNumDrawableByThemeInfo no thing");
        }

        if (numberHolder != 0) {
            return context.getResources().getDrawable(numberHolder);
        }
        // 根据新拆分出来的资源串获取对应资源文件
        String numPic = getThemeInfoPicName(onlyHour, getThemeInfoResString(isTwoClockStyle, hwThemeInfo));
        return getThemInfoDrawable(hwThemeInfo, context, numPic);
    }

    private static boolean isDigitalColorClockHorizontalStyle(HwThemeInfo hwThemeInfo) {
        return hwThemeInfo.getType() == 14
            || hwThemeInfo.getType() == 3000
            || hwThemeInfo.getType() == 201
            || hwThemeInfo.getType() == 16
            || hwThemeInfo.getType() == 18
            || hwThemeInfo.getType() == 23
            || DiyUtils.isSmallDigitDiy(hwThemeInfo);
    }

    private static boolean isDigitalColorClockVerticalStyle(HwThemeInfo hwThemeInfo) {
        return hwThemeInfo.getType() == 102
            || hwThemeInfo.getType() == 1021
            || hwThemeInfo.getType() == 104;
    }

    /**
     * Full-screen styles without a digit background and ADream styles match regardless of style
     * name. The listed types match only when the style is not online.
     */
    private static boolean isDigitalColorClockOtherHorizontalStyle(HwThemeInfo hwThemeInfo) {
        // 无数字背景，使用默认数字资源图
        if (FullScreenUtil.isFullScreenWithoutDigitBg(hwThemeInfo)) {
            return true;
        }
        if (ADreamUtils.isADreamStyle(hwThemeInfo)){
            return true;
        }
        return (hwThemeInfo.getType() == 10
            || hwThemeInfo.getType() == 11
            || hwThemeInfo.getType() == 13
            || DiyUtils.isBigDigitDiy(hwThemeInfo))
            && !"onlineClock".equals(hwThemeInfo.getStyleName());
    }

    private static Drawable getThemInfoDrawable(HwThemeInfo hwThemeInfo, Context context, String numPic) {
        // Brand-customized themes always load from a path and skip the file check below.
        if (hwThemeInfo.getBrandCustomized()) {
            return BitmapUtils.getDrawableFromPath(numPic, context, true,
                false, hwThemeInfo.getFestivalName());
        }
        boolean isOnlinePreset = "onlineClock".equals(hwThemeInfo.getStyleName());

        String path = isOnlinePreset ? "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/"
            : ThemeUtils.getRealThemePath();
        boolean isOutSpecialAod = CommonUtils.isOuterScreenSpecialAod();
        if (isOutSpecialAod) {
            // The outer-screen special AOD path replaces both the online path and the theme path.
            path = WatchFaceResService.WATCH_FACE_THEME_NUM_PATH;
        }
        // Existence is checked with the lowercase suffix only.
        File file = new File(path + numPic + PNG_TYPES[0]);

        // 通过新拆分出来的资源串获取对应资源文件
        // 在线样式或外屏特殊aod且文件存在时从文件读取，否则使用内置资源
        if ((isOnlinePreset || isOutSpecialAod) && file.exists()) {
            return BitmapUtils.getDrawableFromPath(numPic, context, true,
                true, hwThemeInfo.getFestivalName());
        } else {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no drawable has this name.
            int drawNumId = resources.getIdentifier(numPic, "drawable", "com.huawei.aod");
            return resources.getDrawable(drawNumId);
        }
    }

    /**
     * 根据拆分出来的资源串获取数字对应的图片名
     */
    private static String getThemeInfoPicName(int onlyHour, String resStr) {
        // resStr lists image names where the index is the digit. For example, "n0,...,n9" splits
        // into 10 entries, so onlyHour 7 gives "n7". Zero, and any value outside 1..10, gives
        // entry 0.
        String[] nums = resStr.split(",");
        if (onlyHour >= 1 && onlyHour <= 9) {
            return nums[onlyHour];
        } else if (onlyHour == 10) {
            // 冒号单独存在时使用第11项
            return nums.length == 11 ? nums[10] : nums[0];
        } else {
            return nums[0];
        }
    }

    /**
     * 获取以逗号分隔的数字资源名串
     *
     * @param isTwoClockStyle 是否使用双钟表资源
     * @param hwThemeInfo     主题信息
     * @return 数字资源名串
     */
    private static String getThemeInfoResString(boolean isTwoClockStyle, HwThemeInfo hwThemeInfo) {
        String resStr = isTwoClockStyle ? hwThemeInfo.getDigitalDualRes() : hwThemeInfo.getDigitalSingleRes();
        // Only an empty string selects the built-in lists below. A non-empty string from the theme
        // is returned as is, so no colon is appended to it.
        if ("".equals(resStr)) {
            boolean isOnlinePreset = "onlineClock".equals(hwThemeInfo.getStyleName());
            if (isOnlinePreset) {
                resStr = isTwoClockStyle
                    ? "dual_number_0,dual_number_1,dual_number_2,dual_number_3,dual_number_4,dual_number_5,dual_number_6,dual_number_7,dual_number_8,dual_number_9"
                    : "single_number_0,single_number_1,single_number_2,single_number_3,single_number_4,single_number_5,single_number_6,single_number_7,single_number_8,single_number_9";
            } else if (hwThemeInfo.getType() == 101) {
                // Animatable type 101 uses the same vertical5 list for single and dual clocks.
                if (hwThemeInfo.getAnimationable()) {
                    resStr = "pre_vertical5_number_0,pre_vertical5_number_1,pre_vertical5_number_2,pre_vertical5_number_3,pre_vertical5_number_4,pre_vertical5_number_5,pre_vertical5_number_6,pre_vertical5_number_7,pre_vertical5_number_8,pre_vertical5_number_9";
                } else {
                    resStr = isTwoClockStyle
                        ? "pre_vertical_dual_number_0,pre_vertical_dual_number_1,pre_vertical_dual_number_2,pre_vertical_dual_number_3,pre_vertical_dual_number_4,pre_vertical_dual_number_5,pre_vertical_dual_number_6,pre_vertical_dual_number_7,pre_vertical_dual_number_8,pre_vertical_dual_number_9"
                        : "pre_vertical_single_number_0,pre_vertical_single_number_1,pre_vertical_single_number_2,pre_vertical_single_number_3,pre_vertical_single_number_4,pre_vertical_single_number_5,pre_vertical_single_number_6,pre_vertical_single_number_7,pre_vertical_single_number_8,pre_vertical_single_number_9";
                }
            } else if (hwThemeInfo.getType() == 103) {
                resStr = getResStr(hwThemeInfo, isTwoClockStyle);
            } else {
                resStr = isTwoClockStyle
                    ? "dual_number_0,dual_number_1,dual_number_2,dual_number_3,dual_number_4,dual_number_5,dual_number_6,dual_number_7,dual_number_8,dual_number_9"
                    : "single_number_0,single_number_1,single_number_2,single_number_3,single_number_4,single_number_5,single_number_6,single_number_7,single_number_8,single_number_9";
            }
            // The contains check keeps the colon from being added twice. The appended entry
            // becomes index 10, which getThemeInfoPicName uses for the colon.
            if (CommonUtils.isOuterScreenSpecialAod() && !resStr.contains("single_colon")) {
                resStr += ",single_colon";
            }
        }
        return resStr;
    }

    /**
     * The child type selects the art digit set. Any child type not listed uses the stereoscopic1
     * lists. Every list has 10 entries and no colon.
     */
    private static String getResStr(HwThemeInfo hwThemeInfo, boolean isTwoClockStyle) {
        String resStr;
        switch (hwThemeInfo.getChildType()) {
            case 2:
                resStr = isTwoClockStyle
                    ? "pic_art_style_stereoscopic2_dual_clock_number_0,pic_art_style_stereoscopic2_dual_clock_number_1,pic_art_style_stereoscopic2_dual_clock_number_2,pic_art_style_stereoscopic2_dual_clock_number_3,pic_art_style_stereoscopic2_dual_clock_number_4,pic_art_style_stereoscopic2_dual_clock_number_5,pic_art_style_stereoscopic2_dual_clock_number_6,pic_art_style_stereoscopic2_dual_clock_number_7,pic_art_style_stereoscopic2_dual_clock_number_8,pic_art_style_stereoscopic2_dual_clock_number_9"
                    : "pic_art_style_stereoscopic2_single_clock_number_0,pic_art_style_stereoscopic2_single_clock_number_1,pic_art_style_stereoscopic2_single_clock_number_2,pic_art_style_stereoscopic2_single_clock_number_3,pic_art_style_stereoscopic2_single_clock_number_4,pic_art_style_stereoscopic2_single_clock_number_5,pic_art_style_stereoscopic2_single_clock_number_6,pic_art_style_stereoscopic2_single_clock_number_7,pic_art_style_stereoscopic2_single_clock_number_8,pic_art_style_stereoscopic2_single_clock_number_9";
                break;
            case 3:
                resStr = isTwoClockStyle
                    ? "pic_art_style_stereoscopic3_dual_clock_number_0,pic_art_style_stereoscopic3_dual_clock_number_1,pic_art_style_stereoscopic3_dual_clock_number_2,pic_art_style_stereoscopic3_dual_clock_number_3,pic_art_style_stereoscopic3_dual_clock_number_4,pic_art_style_stereoscopic3_dual_clock_number_5,pic_art_style_stereoscopic3_dual_clock_number_6,pic_art_style_stereoscopic3_dual_clock_number_7,pic_art_style_stereoscopic3_dual_clock_number_8,pic_art_style_stereoscopic3_dual_clock_number_9"
                    : "pic_art_style_stereoscopic3_single_clock_number_0,pic_art_style_stereoscopic3_single_clock_number_1,pic_art_style_stereoscopic3_single_clock_number_2,pic_art_style_stereoscopic3_single_clock_number_3,pic_art_style_stereoscopic3_single_clock_number_4,pic_art_style_stereoscopic3_single_clock_number_5,pic_art_style_stereoscopic3_single_clock_number_6,pic_art_style_stereoscopic3_single_clock_number_7,pic_art_style_stereoscopic3_single_clock_number_8,pic_art_style_stereoscopic3_single_clock_number_9";
                break;
            case 4:
                resStr = isTwoClockStyle
                    ? "pic_art_style_bubble_clearblue_daul_clock_number_0,pic_art_style_bubble_clearblue_daul_clock_number_1,pic_art_style_bubble_clearblue_daul_clock_number_2,pic_art_style_bubble_clearblue_daul_clock_number_3,pic_art_style_bubble_clearblue_daul_clock_number_4,pic_art_style_bubble_clearblue_daul_clock_number_5,pic_art_style_bubble_clearblue_daul_clock_number_6,pic_art_style_bubble_clearblue_daul_clock_number_7,pic_art_style_bubble_clearblue_daul_clock_number_8,pic_art_style_bubble_clearblue_daul_clock_number_9"
                    : "pic_art_style_bubble_clearblue_single_clock_number_0,pic_art_style_bubble_clearblue_single_clock_number_1,pic_art_style_bubble_clearblue_single_clock_number_2,pic_art_style_bubble_clearblue_single_clock_number_3,pic_art_style_bubble_clearblue_single_clock_number_4,pic_art_style_bubble_clearblue_single_clock_number_5,pic_art_style_bubble_clearblue_single_clock_number_6,pic_art_style_bubble_clearblue_single_clock_number_7,pic_art_style_bubble_clearblue_single_clock_number_8,pic_art_style_bubble_clearblue_single_clock_number_9";
                break;
            case 5:
                resStr = isTwoClockStyle
                    ? "pic_art_style3_child5_dual_clock_number_0,pic_art_style3_child5_dual_clock_number_1,pic_art_style3_child5_dual_clock_number_2,pic_art_style3_child5_dual_clock_number_3,pic_art_style3_child5_dual_clock_number_4,pic_art_style3_child5_dual_clock_number_5,pic_art_style3_child5_dual_clock_number_6,pic_art_style3_child5_dual_clock_number_7,pic_art_style3_child5_dual_clock_number_8,pic_art_style3_child5_dual_clock_number_9"
                    : "pic_art_style3_child5_single_clock_number_0,pic_art_style3_child5_single_clock_number_1,pic_art_style3_child5_single_clock_number_2,pic_art_style3_child5_single_clock_number_3,pic_art_style3_child5_single_clock_number_4,pic_art_style3_child5_single_clock_number_5,pic_art_style3_child5_single_clock_number_6,pic_art_style3_child5_single_clock_number_7,pic_art_style3_child5_single_clock_number_8,pic_art_style3_child5_single_clock_number_9";
                break;
            default:
                resStr = isTwoClockStyle
                    ? "pic_art_style_stereoscopic1_dual_clock_number_0,pic_art_style_stereoscopic1_dual_clock_number_1,pic_art_style_stereoscopic1_dual_clock_number_2,pic_art_style_stereoscopic1_dual_clock_number_3,pic_art_style_stereoscopic1_dual_clock_number_4,pic_art_style_stereoscopic1_dual_clock_number_5,pic_art_style_stereoscopic1_dual_clock_number_6,pic_art_style_stereoscopic1_dual_clock_number_7,pic_art_style_stereoscopic1_dual_clock_number_8,pic_art_style_stereoscopic1_dual_clock_number_9"
                    : "pic_art_style_stereoscopic1_single_clock_number_0,pic_art_style_stereoscopic1_single_clock_number_1,pic_art_style_stereoscopic1_single_clock_number_2,pic_art_style_stereoscopic1_single_clock_number_3,pic_art_style_stereoscopic1_single_clock_number_4,pic_art_style_stereoscopic1_single_clock_number_5,pic_art_style_stereoscopic1_single_clock_number_6,pic_art_style_stereoscopic1_single_clock_number_7,pic_art_style_stereoscopic1_single_clock_number_8,pic_art_style_stereoscopic1_single_clock_number_9";
                break;
        }
        return resStr;
    }

}
