/*
 * Computes tablet-specific screen sizes, rotated rectangles, margins and picture scale factors for
 * the always-on display and its preview. A static initializer fixes per-board constants from the
 * product board property, with PCE checks ahead of MRO checks and a default for the rest.
 * initRotation caches the display rotation in sRotation, and the Rect transforms, fillBaseRect and
 * baseRectCorrect read that cache through getRotation, so initRotation has to run before them or
 * they see ROTATION_INVALID. Most offsets are picked by the chosen theme's type, which several
 * methods fetch themselves through GlobalContext and ThemeParserUtils instead of taking it as a
 * parameter.
 */
package com.huawei.aod.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.Locale;

/**
 * tablet utils
 */
public class TabletUtils {
    public static final boolean DEBUG = false;

    // tag
    private static final String TAG = "TabletUtils";

    // PattenSet
    private static final int PATTEN5_WIDTH = 320;

    /**
     * Like PATTEN5_WIDTH, this is in dp and only becomes pixels through dp2Px when a type 16 theme
     * is sized in getCustomizedAodStyleWidth and getCustomizedAodStyleHeight.
     */
    private static final int PATTEN5_HEIGHT = 296;

    // rotation
    private static final int ROTATED_MINUS_90_DEGREE = -90;

    /**
     * Returned by both getBitmapRotationDegree overloads for ROTATION_90. transferAnalogClockRect
     * also passes it as the colorClockOffset argument of getBgTopOffsetRect, where 0 means no
     * color clock correction.
     */
    private static final int ROTATED_0_DEGREE = 0;

    private static final int ROTATED_90_DEGREE = 90;

    private static final int ROTATED_180_DEGREE = 180;

    /**
     * A divisor for centering: (axis length - item length) / 2, using integer division, so an odd
     * difference drops its half pixel.
     */
    private static final int NUMBER_TWO = 2;

    /**
     * Used in two ways: as the multiplier giving a dual analog clock four rect widths for
     * centering, and in baseRectCorrect to derive 1200 / 4 = 300 for type 10.
     */
    private static final int NUMBER_FOUR = 4;

    /**
     * Value held by sRotation until initRotation runs. No Surface rotation constant equals -1, so
     * with this value the transforms return their input unchanged, isPortrait is false and
     * fillBaseRect takes its upright branch.
     */
    public static final int ROTATION_INVALID = -1;

    // 图片放大因子
    public static final float ART_SIG_FACTOR2 = (float) 1.1;

    // 图片放大因子
    public static final float ART_SIG_FACTOR3 = (float) 1.2;

    // 1.0倍(不被放大)
    private static final float PICTURE_FACTOR = 1.0f;

    /**
     * getBgLeftOffsetRect270 subtracts the color clock offset from this value and its dual
     * counterpart, so at 270 a single-screen color clock is shifted only by that offset.
     */
    private static final int SINGLE_COLOR_CLOCK_LEFT_OFFSET_270 = 0;

    private static final int DUAL_COLOR_CLOCK_LEFT_OFFSET_270 = 20;

    private static final int SINGLE_ANALOG_CLOCK_LEFT_OFFSET_270 = 0;

    /**
     * At 270, getBgLeftOffsetRect270 adds this to the left edge of a dual analog clock. A single
     * analog clock gets 0.
     */
    private static final int DUAL_ANALOG_CLOCK_LEFT_OFFSET_270 = 233;

    // 模拟表盘单屏top偏移
    private static final int SINGLE_ANALOG_CLOCK_TOP_OFFSET = 180;

    // 模拟表盘双屏top偏移
    private static final int DUAL_ANALOG_CLOCK_TOP_OFFSET = -17;

    // 色彩时钟宽度
    private static final int DUAL_COLOR_CLOCK_WIDTH = 791;

    // 色彩时钟间距
    private static final int DUAL_COLOR_CLOCK_SPACE = 512;

    private static final int COLOR_CLOCK_BASE_OFFSET = 300;

    /**
     * getDgtDefaultHorzMarginTop subtracts this from the default digit clock start distance for
     * type 10.
     */
    private static final int AOD_POS_START = 300;

    // 屏幕长边
    public static final int TABLET_SCREEN_WIDTH;

    // 屏幕短边
    public static final int TABLET_SCREEN_HEIGHT;

    // 长宽差
    public static final int TABLET_SCREEN_DIFFERENCE;

    // 基准宽度
    public static final int TABLET_BASE_WIDTH;

    // 基准高度
    public static final int TABLET_BASE_HEIGHT = 1064;

    // 基准裁剪宽度
    public static final int TABLET_BASE_CROP_WIDTH = 1200;

    // slider样式的图片区域和数字钟区域留白
    public static final int TABLET_KEYBOARD_DELTA = 144;

    // 无背景的默认高度。用于处理样式进入高度的变化
    public static final int COMMON_HEIGHT = 204;

    // 自定义背景原高度。用于处理样式进入高度的变化
    public static final int CUSTOM_BASE_HEIGHT = 253;

    // 自定义照片原图高度。用于处理样式进入高度的变化
    public static final int DIY_BACKGROUND_HEIGHT = 384;

    // 更换按钮高度。用于处理样式进入高度的变化
    public static final int DIY_CHANGE_IMG_HEIGHT = 80;

    public static final int DIY_LOCATION = 256;

    // 自定义照片原图底边到屏幕底端的距离
    public static final int DIY_LOCATION_THRESHOLD = 300;

    /**
     * Region ids compared against the id argument of transferColorClockRect. RECT_10 centers the
     * rect by its own width; RECT_14 and RECT_15 take the two slots of a 791 px wide dual clock,
     * 512 px apart, and which id gets the later slot depends on rotation.
     */
    private static final int RECT_10 = 10;

    private static final int RECT_15 = 15;

    private static final int RECT_14 = 14;

    // slider样式的图片位置调整
    public static final int PORTRAIT_EXTRA_OFFSET_DP = 60;

    // 时间区域偏移
    public static final int NEW_TIME_ABI_OFFSET;

    // 数字锁屏时间显示，竖向样式1的margin top
    private static final int DIGITAL_VERTICAL_STYLE1_MARGIN = 130;

    // 状态栏偏移
    public static final int STATUSBAR_OFFSET;

    // 模拟表盘样式单屏margin top
    private static final int SINGLE_ANALOG_CLOCK_STYLE_MARGIN = 184;

    // 模拟表盘样式双屏margin top
    private static final int DUAL_ANALOG_CLOCK_STYLE_MARGIN = 216;

    // 数字锁屏时间显示，样式4的marginTop
    private static final int DIGITAL_HORIZONCAL_STYLE4_MARGIN = 88;

    // 数字锁屏时间显示，用户自定义图片marginTop阈值
    private static final int DIGITAL_USER_CUSTOM_PICTURE_THRESHOLD = 200;

    // 数字锁屏时间显示，用户自定义图片marginTop
    private static final int DIGITAL_USER_CUSTOM_PICTURE_MARGIN = 290;

    // 数字锁屏时间显示，样式1调节阈值，不超过此值时竖屏额外偏移为0
    private static final int DIGITAL_HORIZONCAL_STYLE1_THRESHOLD = 410;

    // 数字锁屏时间显示，样式1非线上壁纸时
    private static final int DIGITAL_HORIZONCAL_STYLE1_MARGIN = 180;

    // 数字锁屏时间显示，线上壁纸调节时
    private static final int DIGITAL_HORIZONCAL_STYLE1_ONLINE_MARGIN = 137;

    // 数字锁屏时间显示，线上双屏壁纸调节时
    private static final int DIGITAL_HORIZONCAL_STYLE1_DUAL_ONLINE_MARGIN = 141;

    // 单屏默认
    private static final int SINGLE_DIGITAL_DEFAULT_START_MARGIN = 180;

    // 双屏默认
    private static final int DUAL_DIGITAL_DEFAULT_START_MARGIN = 220;

    // 单屏样式3
    private static final int SINGLE_DIGITAL_HORIZONCAL_STYLE3_START_MARGIN = 172;

    // 双屏样式3
    private static final int DUAL_DIGITAL_HORIZONCAL_STYLE3_START_MARGIN = 218;

    // 竖向样式3
    private static final int DIGITAL_VERTICAL3_START_MARGIN = 160;

    // 数字锁屏时间显示，线上壁纸调节时的top偏移
    private static final int DIGITAL_ONLINE_OFFSET_TOP_DP = -45;

    // 数字锁屏时间显示，线上壁纸,fakeaod创建视图的位置需要在预留高度处
    private static final int FAKE_AOD_ONLINE_OFFSET_TOP_DP = 68;

    // 数字锁屏时间显示，线上壁纸,fakeaod创建视图横屏的位置需要在预留高度处
    private static final int FAKE_AOD_ONLINE_OFFSET_TOP_LAND_DP = 12;

    // 数字锁屏时间显示，线上壁纸外显的textview左移x为239dp
    private static final int DIGITAL_ONLINE_TRANSLATION_DP = 239;

    /**
     * 竖屏额外偏移(px)
     */
    public static final int PORTRAIT_EXTRA_OFFSET;

    // 数字锁屏时间显示，线上壁纸调节时
    private static final int DIGITAL_ONLINE_OFFSET_TOP;

    // 线上壁纸fakeaod创建视图的位置需要在预留高度处
    private static final int FAKE_AOD_ONLINE_OFFSET_TOP;

    // 线上壁纸fakeaod创建视图的位置需要在预留高度处
    private static final int FAKE_AOD_ONLINE_OFFSET_TOP_LAND;

    // 线上壁纸外显的textview左移x为239dp
    private static final int DIGITAL_ONLINE_TRANSLATION;

    /**
     * Holds the raw ro.carrier property, or "unknown" when it is not set. isWifiOnly compares it
     * exactly.
     */
    private static final String IS_WIFI;

    // 是否是平板设备
    private static final boolean IS_TABLET;

    /**
     * DEFAULT_WIDTH and DEFAULT_HEIGHT are the long and short side that getScreenSize returns when
     * it has no context or cannot get a WindowManager.
     */
    private static final int DEFAULT_WIDTH = 2560;

    private static final int DEFAULT_HEIGHT = 1600;

    // 记录刚锁屏时初始旋转的方向
    private static int sRotation = ROTATION_INVALID;

    // 旋转状态标志
    private static boolean sRotationStatus = false;

    // 旋转控制
    private static boolean isRotationInit = false;

    static {
        // 屏幕分辨率
        TABLET_SCREEN_WIDTH = getScreenLongSide();
        // getBaseWidth gives 1920 on PCE boards, 1840 on MRO boards and 1600 otherwise, so the
        // short side always has the same value as TABLET_BASE_WIDTH below.
        TABLET_SCREEN_HEIGHT = getBaseWidth();
        // With the three board tables the difference comes to 960 every time: 2560 - 1600, 2880 -
        // 1920 and 2800 - 1840.
        TABLET_SCREEN_DIFFERENCE = Math.abs(TABLET_SCREEN_HEIGHT - TABLET_SCREEN_WIDTH);
        TABLET_BASE_WIDTH = getBaseWidth();
        // This and the other dp-based constants below are converted to pixels once, when the class
        // is loaded, and are not recalculated afterwards.
        PORTRAIT_EXTRA_OFFSET = MultiDpiUtil.dp2Px(PORTRAIT_EXTRA_OFFSET_DP);
        // 0 on PCE and MRO boards, 36 on all other boards.
        NEW_TIME_ABI_OFFSET = getTimeOffset();
        // 0 on PCE boards and 16 on all others. fillBaseRect subtracts it from the bar height for
        // type 20 themes.
        STATUSBAR_OFFSET = getStatusbarOffset();
        // Read once, so isTabletProduct keeps reporting the value seen at class load. A missing
        // property reads as false.
        IS_TABLET = SystemPropertiesEx.getBoolean("lockscreen.rot_override", false);
        IS_WIFI = SystemPropertiesEx.get("ro.carrier", "unknown");
        DIGITAL_ONLINE_OFFSET_TOP = MultiDpiUtil.dp2Px(DIGITAL_ONLINE_OFFSET_TOP_DP);
        FAKE_AOD_ONLINE_OFFSET_TOP = MultiDpiUtil.dp2Px(FAKE_AOD_ONLINE_OFFSET_TOP_DP);
        FAKE_AOD_ONLINE_OFFSET_TOP_LAND = MultiDpiUtil.dp2Px(FAKE_AOD_ONLINE_OFFSET_TOP_LAND_DP);
        DIGITAL_ONLINE_TRANSLATION = MultiDpiUtil.dp2Px(DIGITAL_ONLINE_TRANSLATION_DP);
    }

    /**
     * Only static members, so the constructor is private to block instances.
     */
    private TabletUtils() {
    }

    /**
     * 判断是否平板设备
     * @return 是否平板
     */
    public static boolean isTabletProduct() {
        return IS_TABLET;
    }

    /**
     * 判断是否pce
     * @return 是否pce
     */
    public static boolean isPCE() {
        // Reads the board property again on every call; nothing is cached. The match ignores case
        // and accepts a substring, so a board name containing "pxxl" anywhere counts. Since
        // callers test isPCE before isMRO, a board matching both lists is handled as PCE.
        String board = SystemPropertiesEx.get("ro.product.board", "UNKNOWN");
        // A fixed Locale.ENGLISH keeps upper-casing independent of the device locale, which can
        // otherwise change letters such as i.
        String boardUp = board.toUpperCase(Locale.ENGLISH);
        return (boardUp.contains("PCE") || boardUp.contains("PXXL") || boardUp.contains("WEB")
                || boardUp.contains("WXZ"));
    }

    /**
     * 判断是否MRO
     * @return 是否MRO
     */
    public static boolean isMRO() {
        // Same substring match as isPCE, but against the MRO list. In every if/else chain here
        // this check only runs after isPCE has returned false.
        String board = SystemPropertiesEx.get("ro.product.board", "UNKNOWN");
        String boardUp = board.toUpperCase(Locale.ENGLISH);
        return (boardUp.contains("MRO") || boardUp.contains("MXZ")
                || boardUp.contains("MRDI") || boardUp.contains("MX1"));
    }

    /**
     * 判断是否WIFI设备
     * @return 是否WIFI设备
     */
    public static boolean isWifiOnly() {
        // Exact and case-sensitive, so the default "unknown" and any other carrier value give
        // false.
        return IS_WIFI.equals("wifi-only");
    }

    /**
     * 获取旋转状态标志
     * @return 旋转状态标志
     */
    public static boolean getRotationStatus() {
        // Set and returned here only. Nothing else in this class reads or changes it.
        return sRotationStatus;
    }

    /**
     * 设置旋转状态标志
     * @param rotationStatusInit 旋转状态标志
     */
    public static void setRotationStatus(boolean rotationStatusInit) {
        sRotationStatus = rotationStatusInit;
    }

    /**
     * 通过rotation将数字区域的Rect更新
     * @param rect 待处理数字区域
     * @return 处理完成的数字区域
     */
    public static Rect transferNumAreaRect(Rect rect) {
        // A null input gives null back, so callers must handle null themselves.
        if (rect == null) {
            return null;
        }
        // If the cached rotation is ROTATION_90 or ROTATION_INVALID, no branch runs and the caller
        // gets back the very object it passed in, not a copy.
        Rect tmpRect = rect;
        int rotation = getRotation();
        // The rect is turned a quarter turn: the old top becomes the left edge, and the x span is
        // mirrored inside the aligned crop width W, so width and height swap. Example: with W
        // 1200, Rect(100, 50, 300, 150) becomes Rect(50, 900, 150, 1100).
        if (rotation == Surface.ROTATION_0) {
            // 正向是90度旋转
            tmpRect = new Rect(tmpRect.top, ScreenParaUtils.getBaseBitmapCropAlignWidth()
                    - tmpRect.left - tmpRect.width(),
                    tmpRect.top + tmpRect.height(), ScreenParaUtils.getBaseBitmapCropAlignWidth()
                    - tmpRect.left - tmpRect.width() + tmpRect.width());
        } else if (rotation == Surface.ROTATION_180) {
            // 反向是-90度旋转
            tmpRect = new Rect(SensorHubAodControl.getDisplayAreaHeight()
                    - tmpRect.top - tmpRect.height(), tmpRect.left,
                    SensorHubAodControl.getDisplayAreaHeight() - tmpRect.top - tmpRect.height()
                            + tmpRect.height(), tmpRect.left + tmpRect.width());
        } else if (rotation == Surface.ROTATION_270) {
            // Both axes are mirrored and width and height stay as they were. Horizontally the
            // mirror is the crop width: x becomes W - left - width. Vertically it is the display
            // area height H: y becomes H - top - height.
            tmpRect = new Rect(ScreenParaUtils.getBaseBitmapCropAlignWidth() - tmpRect.left - tmpRect.width(),
                    SensorHubAodControl.getDisplayAreaHeight() - tmpRect.top - tmpRect.height(),
                    ScreenParaUtils.getBaseBitmapCropAlignWidth() - tmpRect.left - tmpRect.width()
                            + tmpRect.width(), SensorHubAodControl.getDisplayAreaHeight() - tmpRect.top
                    - tmpRect.height() + tmpRect.height());
        }
        // A new Rect is returned for the three rotations that are handled. For any other rotation
        // the input object is returned.
        return tmpRect;
    }

    /**
     * 设置背景图片，并用ImageView承载 本函数用于未线上取图得到的图片的放大处理
     * @param themeInfo  主题资源
     * @param drawable   设置背景
     * @param imageView 对应的View
     */
    public static void setBackGroundImageView(HwThemeInfo themeInfo, Drawable drawable,
            ImageView imageView) {
        // Any null argument makes this return early with nothing changed.
        if (themeInfo == null || drawable == null || imageView == null) {
            return;
        }
        // The factor is 1.0 for type 1000 and otherwise comes from a resource fraction. For a
        // super wallpaper with the online clock style and type 16 it is reset to 1.0, so that
        // image is not enlarged.
        float pictureEnlargeFactor = getPictureEnlargeFactor(themeInfo);
        if (CommonUtils.isSuperWallPaper(GlobalContext.getContext())
                && "onlineClock".equals(themeInfo.getStyleName()) && themeInfo.getType() == 16) {
            pictureEnlargeFactor = 1.0f;
        }
        // Target sizes are the intrinsic size times the factor, truncated to int. For example,
        // 1000 x 800 at 1.1 gives 1100 x 880, and both values then go through
        // MultiDpiUtil.getAlignWidth.
        int bitmapH = (int) (drawable.getIntrinsicHeight() * pictureEnlargeFactor);
        int bitmapW = (int) (drawable.getIntrinsicWidth() * pictureEnlargeFactor);
        // The bitmap is drawn at the drawable's intrinsic size first; the enlargement happens only
        // in the createScaledBitmap call below, with filtering on.
        Bitmap bitmap = CommonUtils.drawableToBitmap(drawable, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        int bmapW = MultiDpiUtil.getAlignWidth(bitmapW);
        int bmapH = MultiDpiUtil.getAlignWidth(bitmapH);
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, bmapW, bmapH, true);
        // The ImageView must already have layout params, because they are changed in place and set
        // back.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // For type 103 only the height is set, and the view's existing width is left as it was.
        if (themeInfo.getType() != 103) {
            layoutParams.width = bmapW;
        }
        layoutParams.height = bmapH;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(resizeBitmap);
    }

    /**
     * 本函数用于线上取图取到的原图的放大处理
     * @param themeInfo 主题资源
     * @param bitmap    取到的图片
     * @return 放大后的图片
     */
    public static Bitmap calcuMagnifyBitmap(HwThemeInfo themeInfo, Bitmap bitmap) {
        // With a null bitmap or null theme the input is returned as it is, possibly null.
        if (bitmap == null || themeInfo == null) {
            return bitmap;
        }
        // 原图的宽与放大后的高
        int originalWidth = bitmap.getWidth();
        // The factor is applied to both sides. For example, a 1000 x 500 bitmap at 1.2 gives 1200
        // x 600 before both are aligned.
        int originalHeight = (int) (bitmap.getHeight() * getPictureEnlargeFactor(themeInfo));

        // 放大后图片的长宽
        int enlargeWidth = (int) (originalWidth * getPictureEnlargeFactor(themeInfo));
        int enlargeHeight = originalHeight;

        // 对齐后图片的长宽
        int dstWidth = MultiDpiUtil.getAlignWidth(enlargeWidth);
        // Height goes through getAlignWidth as well, so both dimensions are rounded by the same
        // rule.
        int dstHeight = MultiDpiUtil.getAlignWidth(enlargeHeight);

        // The result of createScaledBitmap is returned. The input bitmap is not recycled here.
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    /**
     * 通过rotation将特效Rect更新
     * @param rect 特效区域
     * @return 处理后的特效区域
     */
    public static Rect transferPatternRect(Rect rect) {
        // A null rect gives null. Otherwise the pattern rect is centered on the short side in
        // portrait, or on the long side at 270.
        if (rect == null) {
            return null;
        }
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // PORTRAIT_EXTRA_OFFSET is only added when the cached rotation is 0 or 180. The 270 branch
        // never uses it.
        int extraOffset = 0;
        if (isPortrait()) {
            extraOffset = PORTRAIT_EXTRA_OFFSET;
        }

        // For ROTATION_90 or an invalid rotation the input object itself is returned.
        Rect tmpRect = rect;
        int rotation = getRotation();
        // Width and height swap. left = top + extra, and the rect is centered on the short side.
        // Example on the default board (short side 1600): a rect 400 wide and 300 tall at top 100
        // gives Rect(100 + extra, 600, 400 + extra, 1000).
        if (rotation == Surface.ROTATION_0) {
            // 正向是90度旋转
            tmpRect = new Rect(top + extraOffset,
                    (TABLET_SCREEN_HEIGHT - rect.width()) / NUMBER_TWO,
                    top + extraOffset + rect.height(),
                    (TABLET_SCREEN_HEIGHT - rect.width()) / NUMBER_TWO + rect.width());
        } else if (rotation == Surface.ROTATION_180) {
            // 反向是-90度旋转
            tmpRect = new Rect(TABLET_SCREEN_WIDTH - top - extraOffset - rect.height(),
                    (TABLET_SCREEN_HEIGHT - rect.width()) / NUMBER_TWO,
                    TABLET_SCREEN_WIDTH - top - extraOffset - rect.height() + rect.height(),
                    (TABLET_SCREEN_HEIGHT - rect.width()) / NUMBER_TWO + rect.width());
        } else if (rotation == Surface.ROTATION_270) {
            // Width and height stay as they were. The rect is centered on the long side and
            // mirrored vertically. Example: 400 x 300 at top 100 on 2560 x 1600 gives Rect(1080,
            // 1200, 1480, 1500).
            tmpRect = new Rect((TABLET_SCREEN_WIDTH - rect.width()) / NUMBER_TWO,
                    TABLET_SCREEN_HEIGHT - rect.height() - top, (TABLET_SCREEN_WIDTH - rect.width())
                    / NUMBER_TWO + rect.width(), TABLET_SCREEN_HEIGHT - rect.height() - top
                    + rect.height());
        }
        return tmpRect;
    }

    /**
     * 旋转ROTATION_180度的判断
     *
     * @param rect 色彩时钟区域
     * @param id   色彩时钟区域标识
     * @param top  top坐标点
     * @return top坐标点
     */
    private static int getRotation180(Rect rect, int id, int top) {
        // Gives the short-axis start for rotation 180. Example with short side 1600: id 14 gives
        // (1600 - 791) / 2 = 404, and id 15 gives 404 + 512 = 916. Any other id logs a warning and
        // keeps the top passed in.
        int topValue = top;
        if (id == RECT_10) {
            topValue = (TABLET_SCREEN_HEIGHT - rect.width()) / NUMBER_TWO;
        } else if (id == RECT_14) {
            topValue = (TABLET_SCREEN_HEIGHT - DUAL_COLOR_CLOCK_WIDTH) / NUMBER_TWO;
        } else if (id == RECT_15) {
            topValue = (TABLET_SCREEN_HEIGHT - DUAL_COLOR_CLOCK_WIDTH) / NUMBER_TWO
                    + DUAL_COLOR_CLOCK_SPACE;
        } else {
            HwLog.warn(TAG, "top do nothing");
        }
        return topValue;
    }

    /**
     * 旋转ROTATION_0度的判断
     *
     * @param rect 色彩时钟区域
     * @param id   色彩时钟区域标识
     * @param top  top坐标点
     * @return top坐标点
     */
    private static int getRotation0Top(Rect rect, int id, int top) {
        // Mirrors getRotation180: at rotation 0, id 14 takes the later slot (916 on a 1600 short
        // side) and id 15 the earlier one (404), so the two halves trade places between 0 and 180.
        int topValue = top;
        if (id == RECT_10) {
            topValue = (TABLET_SCREEN_HEIGHT - rect.width()) / NUMBER_TWO;
        } else if (id == RECT_14) {
            topValue = (TABLET_SCREEN_HEIGHT - DUAL_COLOR_CLOCK_WIDTH) / NUMBER_TWO
                    + DUAL_COLOR_CLOCK_SPACE;
        } else if (id == RECT_15) {
            topValue = (TABLET_SCREEN_HEIGHT - DUAL_COLOR_CLOCK_WIDTH) / NUMBER_TWO;
        } else {
            HwLog.warn(TAG, "top do nothing");
        }
        return topValue;
    }

    /**
     * 旋转ROTATION_270度的判断
     *
     * @param rect 色彩时钟区域
     * @param id   色彩时钟区域标识
     * @param left left坐标点
     * @return left坐标点
     */
    private static int getRotation270(Rect rect, int id, int left) {
        // At 270 the slots lie along the long side. On a 2560 long side, id 15 gives (2560 - 791)
        // / 2 = 884 and id 14 gives 884 + 512 = 1396. Id 10 centers the rect by its own width.
        int leftValue = left;
        if (id == RECT_10) {
            leftValue = (TABLET_SCREEN_WIDTH - rect.width()) / NUMBER_TWO;
        } else if (id == RECT_14) {
            leftValue = (TABLET_SCREEN_WIDTH - DUAL_COLOR_CLOCK_WIDTH) / NUMBER_TWO
                    + DUAL_COLOR_CLOCK_SPACE;
        } else if (id == RECT_15) {
            leftValue = (TABLET_SCREEN_WIDTH - DUAL_COLOR_CLOCK_WIDTH) / NUMBER_TWO;
        } else {
            HwLog.warn(TAG, "left do nothing");
        }
        return leftValue;
    }

    /**
     * 处理模拟表盘Rect的工具函数
     * @param rect 需要处理的模拟表盘区域
     * @param isSingleClock 双屏模拟表盘时是否按单个表盘宽度居中
     * @return 进入动画最终消失的区域
     */
    public static Rect transferAnalogClockRect(Rect rect, boolean isSingleClock) {
        // A null rect gives null. The method reads the chosen theme from the global context, which
        // has to be non-null for getType to be called.
        if (rect == null) {
            return null;
        }
        // 判断是否为双屏模拟时钟
        Context context = GlobalContext.getContext();
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // True only for a dual layout whose theme type is 1000. For such a clock, unless
        // isSingleClock is set, the rect is centered as if it were four widths wide. The width of
        // the returned rect is still one rect width.
        boolean isAnalogClock = MultiDpiUtil.isDual(context)
                && themeInfo.getType() == 1000;
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        Rect tmpRect = rect;
        int dualAnalogClockSize = 0;
        // Example: a dual type 1000 clock 200 px wide gives a centering size of 800. On a 1600
        // short side, (1600 - 800) / 2 = 400, and at rotation 0 the top offset of -17 is then
        // subtracted, which gives 417.
        if (isAnalogClock) {
            if (isSingleClock) {
                dualAnalogClockSize = rect.width();
            } else {
                dualAnalogClockSize = rect.width() * NUMBER_FOUR;
            }
        } else {
            dualAnalogClockSize = rect.width();
        }
        int extraOffset = 0;
        if (isPortrait()) {
            extraOffset = PORTRAIT_EXTRA_OFFSET;
        }
        int rotation = getRotation();
        // Width and height swap. The left edge moves by the type's background left offset, for
        // example 214 for a dual type 1000. The centered top has the background top offset
        // subtracted.
        if (rotation == Surface.ROTATION_0) {
            // 正向是90度旋转
            tmpRect = new Rect(top + extraOffset + getBgLeftOffsetRect(context, themeInfo),
                    (TABLET_SCREEN_HEIGHT - dualAnalogClockSize) / NUMBER_TWO
                            - getBgTopOffsetRect(context, themeInfo, ROTATED_0_DEGREE),
                    top + extraOffset + getBgLeftOffsetRect(context, themeInfo) + rect.height(),
                    (TABLET_SCREEN_HEIGHT - dualAnalogClockSize) / NUMBER_TWO
                            - getBgTopOffsetRect(context, themeInfo, ROTATED_0_DEGREE)
                            + rect.width());
        } else if (rotation == Surface.ROTATION_180) {
            // 反向是-90度旋转
            tmpRect = new Rect(TABLET_SCREEN_WIDTH - top - extraOffset - rect.height()
                    - getBgLeftOffsetRect(context, themeInfo),
                    (TABLET_SCREEN_HEIGHT - dualAnalogClockSize) / NUMBER_TWO
                            - getBgTopOffsetRect(context, themeInfo, 0),
                    TABLET_SCREEN_WIDTH - top - extraOffset - rect.height()
                            + rect.height() - getBgLeftOffsetRect(context, themeInfo),
                    (TABLET_SCREEN_HEIGHT - dualAnalogClockSize) / NUMBER_TWO
                            - getBgTopOffsetRect(context, themeInfo, 0)
                            + rect.width());
        } else if (rotation == Surface.ROTATION_270) {
            // The analog clock is centered along the long side.
            // SINGLE_ANALOG_CLOCK_LEFT_OFFSET_270 (0) goes in as the color clock offset, which
            // only type 20 uses. The vertical mirror also subtracts the type's 270 top offset.
            tmpRect = new Rect((TABLET_SCREEN_WIDTH - dualAnalogClockSize) / NUMBER_TWO
                    + getBgLeftOffsetRect270(context, themeInfo, SINGLE_ANALOG_CLOCK_LEFT_OFFSET_270),
                    TABLET_SCREEN_HEIGHT - rect.height() - top
                            - getBgTopOffsetRect270(context, themeInfo),
                    (TABLET_SCREEN_WIDTH - dualAnalogClockSize) / NUMBER_TWO
                            + getBgLeftOffsetRect270(context, themeInfo, SINGLE_ANALOG_CLOCK_LEFT_OFFSET_270)
                            + rect.width(),
                    TABLET_SCREEN_HEIGHT - rect.height() - top
                            + rect.height() - getBgTopOffsetRect270(context, themeInfo));
        }
        return tmpRect;
    }

    /**
     * 处理色彩时钟Rect的工具函数
     * @param rect 需要处理的色彩时钟区域
     * @param id   色彩时钟区域标识
     * @return 进入动画最终消失的区域
     */
    public static Rect transferColorClockRect(Rect rect, int id) {
        // A null rect gives null. Otherwise the slot is picked by id, and for type 20 a per-board
        // correction looked up by the rect's left edge is added.
        if (rect == null) {
            return null;
        }
        // 判断是否为单双屏
        Context context = GlobalContext.getContext();
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        boolean isDualScreen = MultiDpiUtil.isDual(context);
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        Rect tmpRect = rect;

        // The color clock correction is only looked up for type 20. All other types use 0.
        boolean isColorClock = themeInfo.getType() == 20;
        int colorClockOffset = 0;
        if (isColorClock) {
            colorClockOffset = getColorClockOffset(isDualScreen, left);
        }

        int extraOffset = 0;
        if (isPortrait()) {
            extraOffset = PORTRAIT_EXTRA_OFFSET;
        }
        int rotation = getRotation();
        // At rotation 0 the correction enters getBgTopOffsetRect with a plus sign, so rotatedTop =
        // slot - topOffset + correction. Example on the default board, single screen, left 900:
        // correction 61, top offset 200, slot 600 for a 400 px rect with id 10, so rotatedTop =
        // 461.
        if (rotation == Surface.ROTATION_0) {
            int rotatedLeft = top + extraOffset + getBgLeftOffsetRect(context, themeInfo);
            int rotatedTop = getRotation0Top(rect, id, top) - getBgTopOffsetRect(context, themeInfo, colorClockOffset);
            tmpRect = new Rect(rotatedLeft, rotatedTop, rotatedLeft + rect.height(), rotatedTop + rect.width());
        } else if (rotation == Surface.ROTATION_180) {
            int rotatedLeft = TABLET_SCREEN_WIDTH - top - extraOffset - rect.height()
                    - getBgLeftOffsetRect(context, themeInfo);
            int rotatedTop = getRotation180(rect, id, top) - getBgTopOffsetRect(context, themeInfo, -colorClockOffset);
            tmpRect = new Rect(rotatedLeft, rotatedTop, rotatedLeft + rect.height(), rotatedTop + rect.width());
        } else if (rotation == Surface.ROTATION_270) {
            int rotatedTop = TABLET_SCREEN_HEIGHT - rect.height() - top
                    - getBgTopOffsetRect270(context, themeInfo);
            int rotatedLeft = getRotation270(rect, id, left)
                    - getBgLeftOffsetRect270(context, themeInfo, colorClockOffset);
            tmpRect = new Rect(rotatedLeft, rotatedTop, rotatedLeft + rect.width(), rotatedTop + rect.height());
        }
        return tmpRect;
    }

    /**
     * On dual screens only exact left values give a correction; any other left gives 0. On single
     * screens there is a threshold: on PCE, left 1179 gives 59 and 1180 gives 0. MRO dual screens
     * use a separate table that also depends on rotation.
     */
    private static int getColorClockOffset(boolean isDualScreen, int left) {
        int colorClockOffset = 0;
        if (isPCE()) {
            if (isDualScreen) {
                if (left == 992 || left == 1506) {
                    colorClockOffset = 35;
                }
            } else if (left < 1180) {
                colorClockOffset = 59;
            }
        } else if (isMRO()) {
            if (isDualScreen) {
                colorClockOffset = getMiroDualOffSet(left);
            } else if (left < 1103) {
                colorClockOffset = 65;
            }
        } else {
            if (isDualScreen) {
                if (left == 832 || left == 1346) {
                    colorClockOffset = 35;
                }
            } else if (left < 1000) {
                colorClockOffset = 61;
            }
        }
        return colorClockOffset;
    }

    /**
     * Exact left values, looked up per cached rotation. An unknown left, ROTATION_90 or an invalid
     * rotation gives 0. Example: left 893 gives 30 at rotation 0, 120 at 180 and 60 at 270.
     */
    private static int getMiroDualOffSet(int left) {
        int miroDualLeftOffset = 0;
        int rotation = getRotation();
        if (rotation == Surface.ROTATION_0) {
            if (left == 933) {
                miroDualLeftOffset = -10;
            } else if (left == 1512) {
                miroDualLeftOffset = -78;
            } else if (left == 893) {
                miroDualLeftOffset = 30;
            } else if (left == 1472) {
                miroDualLeftOffset = -38;
            } else {
                miroDualLeftOffset = 0;
            }
        } else if (rotation == Surface.ROTATION_180) {
            if (left == 933) {
                miroDualLeftOffset = 75;
            } else if (left == 1512) {
                miroDualLeftOffset = 10;
            } else if (left == 893) {
                miroDualLeftOffset = 120;
            } else if (left == 1472) {
                miroDualLeftOffset = 48;
            } else {
                miroDualLeftOffset = 0;
            }
        } else if (rotation == Surface.ROTATION_270) {
            if (left == 933) {
                miroDualLeftOffset = 20;
            } else if (left == 1512) {
                miroDualLeftOffset = -45;
            } else if (left == 893) {
                miroDualLeftOffset = 60;
            } else if (left == 1472) {
                miroDualLeftOffset = -10;
            } else {
                miroDualLeftOffset = 0;
            }
        }
        return miroDualLeftOffset;
    }

    /**
     * Short-side pixel length per board, with PCE tested before MRO. The static initializer uses
     * it for both TABLET_SCREEN_HEIGHT and TABLET_BASE_WIDTH.
     */
    private static int getBaseWidth() {
        if (isPCE()) {
            return 1920;
        }
        if (isMRO()) {
            return 1840;

        }
        return 1600;
    }

    /**
     * Long-side pixel length per board, in the same order: 2880 for PCE, 2800 for MRO, 2560
     * otherwise.
     */
    private static int getScreenLongSide() {
        if (isPCE()) {
            return 2880;
        }
        if (isMRO()) {
            return 2800;

        }
        return 2560;
    }

    /**
     * Pixel value for NEW_TIME_ABI_OFFSET: 0 on PCE and MRO boards, 36 on all others.
     */
    private static int getTimeOffset() {
        if (isPCE()) {
            return 0;
        }
        if (isMRO()) {
            return 0;
        }
        return 36;
    }

    /**
     * Pixel value for STATUSBAR_OFFSET: PCE gives 0, and both remaining branches give 16.
     */
    private static int getStatusbarOffset() {
        if (isPCE()) {
            return 0;
        }
        if (isMRO()) {
            return 16;
        }
        return 16;
    }

    /**
     * Starts from the 2560 x 1600 defaults. The window manager overwrites them with the real
     * display size.
     */
    private static Point getScreenSize(Context context) {
        Point point = new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        if (context == null) {
            HwLog.warn(TAG, "Warning: context is null");
            return point;
        }
        // 确保x为长边，y为短边
        Object obj = context.getSystemService(Context.WINDOW_SERVICE);
        if (obj instanceof WindowManager) {
            ((WindowManager) obj).getDefaultDisplay().getSize(point);
            int rawWidth = point.x;
            int rawHeight = point.y;
            // The axes are sorted, not copied, so the result does not depend on orientation: a
            // 1600 x 2560 display still gives x 2560 and y 1600.
            point.x = Math.max(rawWidth, rawHeight);
            point.y = Math.min(rawWidth, rawHeight);
        }
        return point;
    }

    /**
     * Centers the aligned crop width on the axis it lies along: the short side at rotation 0 or
     * 180, the long side otherwise. Example with a 1200 crop: 200 in portrait on the default
     * board, 680 at 270. A crop at least as wide as the axis gives 0.
     */
    private static int getDisplayAreaStartXPos() {
        int offset = 0;
        int screenWidth = TABLET_SCREEN_WIDTH;
        if (getRotation() == Surface.ROTATION_0 || getRotation() == Surface.ROTATION_180) {
            screenWidth = TABLET_SCREEN_HEIGHT;
        }
        if (screenWidth > ScreenParaUtils.getBaseBitmapCropAlignWidth()) {
            offset = (screenWidth - ScreenParaUtils.getBaseBitmapCropAlignWidth()) / NUMBER_TWO;
        }
        return offset;
    }

    /**
     * 得到原图rotation应该旋转的角度
     *
     * @return int 旋转角度
     */
    public static int getBitmapRotationDegree() {
        // ROTATION_0 maps to -90, 90 to 0, 180 to 90 and 270 to 180. A cached ROTATION_INVALID
        // gives 0. This uses the same table as the overload that takes a rotation.
        int rotationDegree = 0;
        int rotation = getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDegree = ROTATED_MINUS_90_DEGREE;
                break;
            case Surface.ROTATION_90:
                rotationDegree = ROTATED_0_DEGREE;
                break;
            case Surface.ROTATION_180:
                rotationDegree = ROTATED_90_DEGREE;
                break;
            case Surface.ROTATION_270:
                rotationDegree = ROTATED_180_DEGREE;
                break;
            default:
                break;
        }
        return rotationDegree;
    }

    /**
     * The end is always start plus the crop width, so the span is exactly one crop width wide.
     */
    private static int getDisplayAreaEndXPos() {
        return getDisplayAreaStartXPos() + ScreenParaUtils.getBaseBitmapCropAlignWidth();
    }

    /**
     * 填充baseRect
     * @param baseRect baseRect数组
     */
    public static void fillBaseRect(Rect[] baseRect) {
        // Only baseRect[0] is written, so the array needs at least one slot. The theme from the
        // global context must be non-null.
        Context context = GlobalContext.getContext();
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // The vertical start is the status bar plus action bar height. Type 20 takes
        // STATUSBAR_OFFSET off it, and then the style's extra margin and online offset are added.
        // Types 105 to 110 return minus the bar sum as their extra margin, which brings their
        // start to 0 plus any online offset.
        int offsetY = UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
        if (themeInfo.getType() == 20) {
            offsetY = offsetY - STATUSBAR_OFFSET;
        }
        int extraMarginTop = getExtraMarginTop(themeInfo);
        int onlineOffsetTop = getOnlineOffsetTop(themeInfo, context);
        offsetY = offsetY + extraMarginTop + onlineOffsetTop;

        int extraOffset = 0;
        if (isPortrait()) {
            extraOffset = PORTRAIT_EXTRA_OFFSET;
        }
        int rotation = getRotation();
        // Width and height swap. The long-side position is offsetY plus the portrait offset, and
        // the display area height sets the extent along that axis. On the short axis the rect
        // spans the centered crop.
        if (rotation == Surface.ROTATION_0) {
            // 正向是90度旋转
            baseRect[0] = new Rect(offsetY + extraOffset, getDisplayAreaStartXPos(),
                    offsetY + extraOffset + SensorHubAodControl.getDisplayAreaHeight(),
                    getDisplayAreaStartXPos() + ScreenParaUtils.getBaseBitmapCropAlignWidth());
        } else if (rotation == Surface.ROTATION_180) {
            // 反向是-90度旋转
            baseRect[0] = new Rect(TABLET_SCREEN_WIDTH - offsetY - extraOffset
                    - SensorHubAodControl.getDisplayAreaHeight(), getDisplayAreaStartXPos(),
                    TABLET_SCREEN_WIDTH - offsetY - extraOffset - SensorHubAodControl.getDisplayAreaHeight()
                            + SensorHubAodControl.getDisplayAreaHeight(), getDisplayAreaStartXPos()
                    + ScreenParaUtils.getBaseBitmapCropAlignWidth());

        } else if (rotation == Surface.ROTATION_270) {
            // 横向旋转
            baseRect[0] = new Rect(getDisplayAreaStartXPos(), TABLET_SCREEN_HEIGHT - offsetY
                    - SensorHubAodControl.getDisplayAreaHeight(), getDisplayAreaEndXPos(),
                    TABLET_SCREEN_HEIGHT - offsetY - SensorHubAodControl.getDisplayAreaHeight()
                            + SensorHubAodControl.getDisplayAreaHeight());
        } else {
            // ROTATION_90 and an invalid rotation both land here: an upright rect at offsetY, with
            // no mirroring and no portrait offset.
            baseRect[0] = new Rect(getDisplayAreaStartXPos(), offsetY, getDisplayAreaEndXPos(),
                    offsetY + SensorHubAodControl.getDisplayAreaHeight());
        }
    }

    /**
     * 获取偏移值
     *
     * @param context 上下文用来获取资源
     * @param themeInfo 主题信息
     * @return 返回偏移Left
     */
    private static int getBgLeftOffsetRect(Context context, HwThemeInfo themeInfo) {
        // Only types 20 and 1000 get a left offset, and the value depends on the board and on
        // MultiDpiUtil.isDual. All other types get 0.
        boolean isMultiDpi = MultiDpiUtil.isDual(context);
        int bgLeftOffsetRect = 0;
        switch (themeInfo.getType()) {
            case 20:
                bgLeftOffsetRect = getColorClockLeftOffset(isMultiDpi);
                break;
            case 1000:
                bgLeftOffsetRect = getAnalogClockLeftOffset(isMultiDpi);
                break;
            default:
                bgLeftOffsetRect = 0;
                break;
        }
        return bgLeftOffsetRect;
    }

    /**
     * Pixel left offsets for type 1000: 214 on dual on every board, and 194 or 180 on single
     * depending on the board.
     */
    private static int getAnalogClockLeftOffset(boolean isMultiDpi) {
        int analogLeftOffset = 0;
        if (isPCE()) {
            analogLeftOffset = isMultiDpi ? 214 : 194;
        } else if (isMRO()) {
            analogLeftOffset = isMultiDpi ? 214 : 194;
        } else {
            analogLeftOffset = isMultiDpi ? 214 : 180;
        }
        return analogLeftOffset;
    }

    /**
     * Pixel left offsets for type 20 at rotations 0 and 180, per board, for dual and single.
     */
    private static int getColorClockLeftOffset(boolean isMultiDpi) {
        int colorLeftOffset = 0;
        if (isPCE()) {
            colorLeftOffset = isMultiDpi ? 350 : 344;
        } else if (isMRO()) {
            colorLeftOffset = isMultiDpi ? 402 : 390;
        } else {
            colorLeftOffset = isMultiDpi ? 331 : 324;
        }
        return colorLeftOffset;
    }

    /**
     * 获取偏移值
     *
     * @param context 上下文用来获取资源
     * @param themeInfo 主题信息
     * @param colorClockOffset 色彩时钟偏移值
     * @return 返回偏移Top
     */
    private static int getBgTopOffsetRect(Context context, HwThemeInfo themeInfo, int colorClockOffset) {
        // Callers subtract this value from the top, so a larger value moves the rect up. The dual
        // type 1000 value of -17 therefore moves it down by 17. colorClockOffset matters only for
        // type 20.
        boolean isMultiDpi = MultiDpiUtil.isDual(context);
        int bgTopOffsetRect = 0;
        switch (themeInfo.getType()) {
            case 20:
                bgTopOffsetRect = getColorClockTopOffset(isMultiDpi) - colorClockOffset;
                break;
            case 1000:
                bgTopOffsetRect = isMultiDpi ? DUAL_ANALOG_CLOCK_TOP_OFFSET : SINGLE_ANALOG_CLOCK_TOP_OFFSET;
                break;
            default:
                bgTopOffsetRect = 0;
                break;
        }
        return bgTopOffsetRect;
    }

    /**
     * Base top offsets for type 20 per board. MRO is the only board where the dual value (310) is
     * smaller than the single one (320).
     */
    private static int getColorClockTopOffset(boolean isMultiDpi) {
        int colorClockTopOffset = 0;
        if (isPCE()) {
            colorClockTopOffset = isMultiDpi ? 376 : 362;
        } else if (isMRO()) {
            colorClockTopOffset = isMultiDpi ? 310 : 320;
        } else {
            colorClockTopOffset = isMultiDpi ? 217 : 200;
        }
        return colorClockTopOffset;
    }

    /**
     * 获取偏移值
     *
     * @param context 上下文用来获取资源
     * @param themeInfo 主题信息
     * @return 返回偏移Top
     */
    private static int getBgTopOffsetRect270(Context context, HwThemeInfo themeInfo) {
        // The 270 top offset is subtracted after the vertical mirror. Type 20 uses one value per
        // board whatever the layout, while type 1000 tells dual and single apart.
        boolean isMultiDpi = MultiDpiUtil.isDual(context);
        int bgTopOffsetRect270 = 0;
        switch (themeInfo.getType()) {
            case 20:
                bgTopOffsetRect270 = getColorClockTopOffset270();
                break;
            case 1000:
                bgTopOffsetRect270 = getAnalogClockTopOffset270(isMultiDpi);
                break;
            default:
                bgTopOffsetRect270 = 0;
                break;
        }
        return bgTopOffsetRect270;
    }

    /**
     * At 270 a type 20 clock is moved up by 856, 776 or 538 pixels, depending on the board.
     */
    private static int getColorClockTopOffset270() {
        int colorClockTopOffset270 = 0;
        if (isPCE()) {
            colorClockTopOffset270 = 856;
        } else if (isMRO()) {
            colorClockTopOffset270 = 776;
        } else {
            colorClockTopOffset270 = 538;
        }
        return colorClockTopOffset270;
    }

    /**
     * Type 1000 at 270: 435 on dual for every board, and 360 or 370 on single.
     */
    private static int getAnalogClockTopOffset270(boolean isMultiDpi) {
        int analogClockTopOffset270 = 0;
        if (isPCE()) {
            analogClockTopOffset270 = isMultiDpi ? 435 : 360;
        } else if (isMRO()) {
            analogClockTopOffset270 = isMultiDpi ? 435 : 360;
        } else {
            analogClockTopOffset270 = isMultiDpi ? 435 : 370;
        }
        return analogClockTopOffset270;
    }

    /**
     * 获取偏移值
     *
     * @param context 上下文用来获取资源
     * @param themeInfo 主题信息
     * @param colorClockOffset 色彩时钟偏移值
     * @return 返回偏移Left
     */
    private static int getBgLeftOffsetRect270(Context context, HwThemeInfo themeInfo, int colorClockOffset) {
        // For type 20 the correction is subtracted from the base left offset, and callers then
        // subtract the result. The net effect is that the correction moves the rect right at 270.
        boolean isMultiDpi = MultiDpiUtil.isDual(context);
        int bgLeftOffsetRect270 = 0;
        switch (themeInfo.getType()) {
            case 20:
                bgLeftOffsetRect270 = isMultiDpi ? DUAL_COLOR_CLOCK_LEFT_OFFSET_270 - colorClockOffset
                        : SINGLE_COLOR_CLOCK_LEFT_OFFSET_270 - colorClockOffset;
                break;
            case 1000:
                bgLeftOffsetRect270 = isMultiDpi ? DUAL_ANALOG_CLOCK_LEFT_OFFSET_270
                        : SINGLE_ANALOG_CLOCK_LEFT_OFFSET_270;
                break;
            default:
                bgLeftOffsetRect270 = 0;
                break;
        }
        return bgLeftOffsetRect270;
    }

    /**
     * 本函数用于dynamiclockview给syslayout提供当前不同的样式标题栏以下与图片marginTop的距离
     * @param themeInfo 主题样式
     * @return extramargintop
     */
    public static int getExtraMarginTop(HwThemeInfo themeInfo) {
        // Returns 0 when there is no context or theme. Otherwise the value is a resource start
        // distance minus a style-specific constant. Types without a case also give 0.
        Context context = GlobalContext.getContext();
        if (context == null || themeInfo == null) {
            return 0;
        }
        boolean isMultiDpi = MultiDpiUtil.isDual(context);
        // 判断是否需要进入线上壁纸模式
        boolean isOnlineClock = "onlineClock".equals(themeInfo.getStyleName());
        switch (themeInfo.getType()) {
            case 101:
                return getDgtVerticalStyle1MarginTop(isMultiDpi, context);
            case 102:
            case 103:
            case 1021:
                return getDgtVerticalStyle3MarginTop(isMultiDpi, context);
            case 20:
                return getDgtColorHorzMarginTop(isMultiDpi, context);
            case 1000:
                return getAnalogStyleMarginTop(isMultiDpi, context);
            case 10:
                return getDgtDefaultHorzMarginTop(isMultiDpi, context);
            case 11:
                // Type 11 has three outcomes. Example, with the dimension resolving to 400 px: an
                // online dual clock gives 259, an online single clock gives 263, and any other
                // style gives 220.
                return isOnlineClock
                        ? isMultiDpi ? context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s1_base_start_distance)
                        - DIGITAL_HORIZONCAL_STYLE1_DUAL_ONLINE_MARGIN
                        : context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s1_base_start_distance)
                        - DIGITAL_HORIZONCAL_STYLE1_ONLINE_MARGIN : context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s1_base_start_distance)
                        - DIGITAL_HORIZONCAL_STYLE1_MARGIN;
            case 13:
                return getDgtHorzStyle3MarginTop(isMultiDpi, context);
            case 14:
            case 16:
            case 18:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_base_start_distance)
                        - DIGITAL_HORIZONCAL_STYLE4_MARGIN;
            case 15:
            case 17:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_usercust_base_start_distance)
                        - DIGITAL_USER_CUSTOM_PICTURE_MARGIN;
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
                // Minus the bar heights, so that in fillBaseRect the status and action bar heights
                // added for these types cancel out.
                return -(UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight());
            default:
                return 0;
        }
    }

    /**
     * Type 10: the start distance for the dual or single layout minus 300.
     */
    private static int getDgtDefaultHorzMarginTop(boolean isMultiDpi, Context context) {
        int marginTop = 0;
        if (isMultiDpi) {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.dual_digit_clock_base_start_distance);
        } else {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.single_digit_clock_base_start_distance);
        }
        return marginTop - AOD_POS_START;
    }

    /**
     * Type 20 uses the same dimensions as type 10, but subtracts 220 on dual and 180 on single.
     */
    private static int getDgtColorHorzMarginTop(boolean isMultiDpi, Context context) {
        int marginTop = 0;
        if (isMultiDpi) {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.dual_digit_clock_base_start_distance)
                    - DUAL_DIGITAL_DEFAULT_START_MARGIN;
        } else {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.single_digit_clock_base_start_distance)
                    - SINGLE_DIGITAL_DEFAULT_START_MARGIN;
        }
        return marginTop;
    }

    /**
     * Type 13 reads one dimension for both layouts; only the constant differs, 218 on dual and 172
     * on single.
     */
    private static int getDgtHorzStyle3MarginTop(boolean isMultiDpi, Context context) {
        return isMultiDpi ? context.getResources()
                .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_base_start_distance)
                - DUAL_DIGITAL_HORIZONCAL_STYLE3_START_MARGIN : context.getResources()
                .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_base_start_distance)
                - SINGLE_DIGITAL_HORIZONCAL_STYLE3_START_MARGIN;
    }

    /**
     * Types 102, 103 and 1021 each subtract 160 from their layout's start distance.
     */
    private static int getDgtVerticalStyle3MarginTop(boolean isMultiDpi, Context context) {
        int marginTop = 0;
        if (isMultiDpi) {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.dual_vertical3_digit_clock_base_start_distance);
        } else {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.single_vertical3_digit_clock_base_start_distance);
        }
        return marginTop - DIGITAL_VERTICAL3_START_MARGIN;
    }

    /**
     * Type 101 subtracts 130 from its layout's start distance.
     */
    private static int getDgtVerticalStyle1MarginTop(boolean isMultiDpi, Context context) {
        int marginTop = 0;
        if (isMultiDpi) {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.dual_china_bird_digit_clock_base_start_distance);
        } else {
            marginTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.single_china_bird_digit_clock_base_start_distance);
        }
        return marginTop - DIGITAL_VERTICAL_STYLE1_MARGIN;
    }

    /**
     * Type 1000: the analog base top margin minus 216 on dual or 184 on single.
     */
    private static int getAnalogStyleMarginTop(boolean isMultiDpi, Context context) {
        return isMultiDpi ? context.getResources()
                .getDimensionPixelSize(R.dimen.analog_clock_view_style_dual_base_margin_top)
                - DUAL_ANALOG_CLOCK_STYLE_MARGIN : context.getResources()
                .getDimensionPixelSize(R.dimen.analog_clock_view_style_single_base_margin_top)
                - SINGLE_ANALOG_CLOCK_STYLE_MARGIN;
    }

    /**
     * 针对各个样式获得在AOD场景下各个样式的宽度
     *
     * @param themeInfo 主题信息
     * @param styleWidth AOD宽度
     * @return 处理后的值
     */
    public static int getCustomizedAodStyleWidth(HwThemeInfo themeInfo, int styleWidth) {
        // Type 16 gets a fixed 320 dp width in pixels, whatever width is passed in. themeInfo must
        // be non-null.
        if (themeInfo.getType() == 16) {
            return MultiDpiUtil.dp2Px(PATTEN5_WIDTH);
        }
        return styleWidth;
    }

    /**
     * 针对各个样式获得在AOD场景下各个样式的高度
     * 计算AOD预览图片的显示大小
     *
     * @param themeInfo   主题信息
     * @param styleHeight AOD高度
     * @return 处理后的值
     */
    public static int getCustomizedAodStyleHeight(HwThemeInfo themeInfo, int styleHeight) {
        // Type 16 gets 296 dp in pixels. On an MRO board an animationable type 16 theme also gets
        // that value passed through getAlignWidth.
        int height = styleHeight;
        if (themeInfo.getType() == 16) {
            height = MultiDpiUtil.dp2Px(PATTEN5_HEIGHT);
        }
        if (isMRO() && themeInfo.getAnimationable() && themeInfo.getType() == 16) {
            return MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(PATTEN5_HEIGHT));
        }
        return height;
    }

    /**
     * 计算大图切换中，图片的放大比例
     *
     * @param themeInfo 主题信息
     * @return 放大比例
     */
    public static float getPictureEnlargeFactor(HwThemeInfo themeInfo) {
        // Without a context or a theme the factor is 1.0.
        Context context = GlobalContext.getContext();
        if (context == null || themeInfo == null) {
            return PICTURE_FACTOR;
        }
        float pictureEnlargeFactor = PICTURE_FACTOR;
        switch (themeInfo.getType()) {
            // 模拟表盘不放大
            case 1000:
                pictureEnlargeFactor = PICTURE_FACTOR;
                break;
            case 101:
            case 102:
            case 103:
            case 1021:
                // With base and parent base both 1, getFraction returns the fraction resource's
                // own value, so the resource sets the scale directly.
                pictureEnlargeFactor = context.getResources().getFraction(R.fraction.digit_clock_num_scale_factor, 1, 1);
                break;
            default:
                // Every type not listed, type 20 included, uses the style 3 background scale
                // fraction.
                pictureEnlargeFactor = context.getResources()
                    .getFraction(R.fraction.digit_clock_horizoncal_s3_background_image_scale_factor, 1, 1);
                break;
        }
        return pictureEnlargeFactor;
    }

    /**
     * 本函数用于dynamiclockview给syslayout提供当前不同的样式进入动画的高度调节
     * @param themeInfo 主题样式
     * @param nowTopMargin 当前
     * @return 本次修改最终的topmargin
     */
    public static int getExtraSettingMarginTop(HwThemeInfo themeInfo, int nowTopMargin) {
        // Returns the gap between the style's resource start distance and the current top margin.
        // Example: start distance 400 with a current margin of 350 gives 50. Missing context or
        // theme, and unlisted types such as 16 and 18, give 0.
        Context context = GlobalContext.getContext();
        if (context == null || themeInfo == null) {
            return 0;
        }
        boolean isMultiDpi = MultiDpiUtil.isDual(context);
        switch (themeInfo.getType()) {
            // Types 101, 102, 103 and 1021 always use the single-layout dimension, even on dual.
            case 101:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.single_china_bird_digit_clock_base_start_distance)
                        - nowTopMargin;
            case 102:
            case 103:
            case 1021:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.single_vertical3_digit_clock_base_start_distance)
                        - nowTopMargin;
            case 20:
                return isMultiDpi ? context.getResources()
                        .getDimensionPixelSize(R.dimen.dual_digit_clock_base_start_distance)
                        - nowTopMargin : context.getResources()
                        .getDimensionPixelSize(R.dimen.single_digit_clock_base_start_distance)
                        - nowTopMargin;
            case 1000:
                return isMultiDpi ? context.getResources()
                        .getDimensionPixelSize(R.dimen.analog_clock_view_style_dual_base_margin_top)
                        - nowTopMargin : context.getResources()
                        .getDimensionPixelSize(R.dimen.analog_clock_view_style_single_base_margin_top)
                        - nowTopMargin;
            case 10:
                return isMultiDpi ? context.getResources()
                        .getDimensionPixelSize(R.dimen.dual_digit_clock_base_start_distance)
                        - nowTopMargin : context.getResources()
                        .getDimensionPixelSize(R.dimen.single_digit_clock_base_start_distance)
                        - nowTopMargin;
            case 11:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s1_base_start_distance)
                        - nowTopMargin;
            // Type 13 also subtracts a settings bias dimension before taking off the current
            // margin.
            case 13:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_base_start_distance)
                        - context.getResources().getDimensionPixelSize(
                        R.dimen.digit_clock_horizoncal_s3_base_start_distance_setting_bias) - nowTopMargin;
            case 14:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_base_start_distance)
                        - nowTopMargin;
            case 15:
            case 17:
                return context.getResources()
                        .getDimensionPixelSize(R.dimen.digit_clock_horizoncal_usercust_base_start_distance)
                        - nowTopMargin;
            default:
                return 0;
        }
    }

    /**
     * 获取屏幕宽度(长边)
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        return TABLET_SCREEN_WIDTH;
    }

    /**
     * 获取屏幕高度(短边)
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        return TABLET_SCREEN_HEIGHT;
    }

    /**
     * AOD设置预览画面左偏移
     *
     * @return leftOffset
     */
    public static int getLeftOffset() {
        // Always centers on the long side, whatever the rotation, unlike getDisplayAreaStartXPos.
        // Example: (2560 - 1200) / 2 = 680. A crop wider than the long side makes the result
        // negative.
        return (TABLET_SCREEN_WIDTH - ScreenParaUtils.getBaseBitmapCropAlignWidth()) / 2;
    }

    /**
     * 用于设置动态线上外显界面的LayoutParams 避免在View中过多出现信息，全部统一交由Tabletutils处理
     * @param target 提供测距的View类
     * @param background 提供拉伸比例的图片
     * @param themeInfo 提升原始测距的themeinfo
     */
    public static void setLayoutParams(View target, Bitmap background, HwThemeInfo themeInfo) {
        // Any null argument logs a warning and returns with nothing changed.
        if (target == null || background == null || themeInfo == null) {
            HwLog.warn(TAG, "Warning: target or bitmap or themeInfo is null");
            return;
        }
        // The online clock style is checked before the type. Its current layout size is scaled by
        // the picture factor and aligned; the background bitmap is not used for it. Example: 500 x
        // 300 at 1.2 becomes 600 x 360 before alignment.
        if ("onlineClock".equals(themeInfo.getStyleName())) {
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // 得到拉伸后图片长宽
            int bitmapH = (int) (lp.height * getPictureEnlargeFactor(themeInfo));
            lp.height = MultiDpiUtil.getAlignWidth(bitmapH);
            int bitmapW = (int) (lp.width * getPictureEnlargeFactor(themeInfo));
            lp.width = MultiDpiUtil.getAlignWidth(bitmapW);
            target.setLayoutParams(lp);
        } else if (themeInfo.getType() != 1000) {
            // 其余统一处理
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            lp.height = background.getHeight();
            lp.width = background.getWidth();
            target.setLayoutParams(lp);
        }
    }

    /**
     * 在锁屏样式加载的时候进行一次定位调样所需的角度。
     */
    public static void initRotation() {
        // If the service is not a WindowManager, sRotation keeps its earlier value, which is
        // ROTATION_INVALID on the first call.
        Object obj = GlobalContext.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (obj instanceof WindowManager) {
            int rotation = ((WindowManager) obj).getDefaultDisplay().getRotation();
            // Logs the raw display rotation before the type 18 override, so after an override the
            // log can show a value different from the one stored.
            HwLog.info(TAG, "Init rotation from " + sRotation + " to " + rotation);
            int themeType = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getType();
            // Type 18 is always handled as ROTATION_90 whatever the physical orientation, so the
            // transforms return rects unchanged and isPortrait is false.
            if (themeType == 18) {
                rotation = Surface.ROTATION_90;
                HwLog.info(TAG, "Init rotation to ROTATION_90 when theme type is DIGITAL_CLOCK_HORIZONCAL_STYLE6 !");
            }
            if (rotation != sRotation) {
                sRotation = rotation;
            }
        }
    }

    /**
     * 用于fakaod界面刷新的旋转，会被不同状态改变
     */
    private static int getCurrentRotation() {
        // Asks the display on every call instead of using sRotation, so it ignores the type 18
        // override and any rotation change since initRotation.
        Object obj = GlobalContext.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (obj instanceof WindowManager) {
            return ((WindowManager) obj).getDefaultDisplay().getRotation();
        }
        HwLog.error(TAG, "can not get current rotation, just return ROTATION_INVALID !");
        return ROTATION_INVALID;
    }

    /**
     * The cached rotation from initRotation, ROTATION_INVALID before that. Every Rect transform in
     * this class reads it.
     */
    public static int getRotation() {
        return sRotation;
    }

    /**
     * 当前的方向是否是纵向
     *
     * @return true 纵向
     */
    public static boolean isPortrait() {
        // In this class ROTATION_0 and ROTATION_180 count as portrait. These are the two rotations
        // where the transforms swap width and height.
        return getRotation() == Surface.ROTATION_0 || getRotation() == Surface.ROTATION_180;
    }

    /**
     * 当前的方向是否是纵向,供fakeaod调用
     *
     * @return true 纵向
     */
    public static boolean isCurrentPortrait() {
        // Each comparison queries the display again. Unlike isPortrait, this follows the live
        // orientation.
        return getCurrentRotation() == Surface.ROTATION_0 || getCurrentRotation() == Surface.ROTATION_180;
    }

    /**
     * 按当前旋转方向对区域进行整体矫正
     *
     * @param context    上下文拿取ThemeInfo
     * @param originalRect 待矫正的区域
     * @param rectOffset 偏移值
     */
    public static void baseRectCorrect(Context context, Rect originalRect, int rectOffset) {
        // Changes originalRect in place and returns nothing. Type 10 ignores rectOffset and uses
        // 1200 / 4 = 300.
        int offset = rectOffset;
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        if (themeInfo.getType() == 10) {
            offset = TABLET_BASE_CROP_WIDTH / NUMBER_FOUR;
        }
        int extraOffset = getExtraPortOffset(themeInfo, offset);
        HwLog.info(TAG, "baseRectCorrect offset:" + offset + " extraPortOffset:" + extraOffset);
        int rotation = getRotation();
        // 正向是90度旋转
        if (rotation == Surface.ROTATION_0) {
            originalRect.top = originalRect.top - offset;
            originalRect.bottom = originalRect.bottom - offset;
            originalRect.left = originalRect.left + offset + extraOffset;
            originalRect.right = originalRect.right + offset + extraOffset;
        } else if (rotation == Surface.ROTATION_180) {
            // 反向是-90度旋转
            originalRect.top = originalRect.top - offset;
            originalRect.bottom = originalRect.bottom - offset;
            originalRect.left = originalRect.left - offset - extraOffset;
            originalRect.right = originalRect.right - offset - extraOffset;
        } else if (rotation == Surface.ROTATION_270) {
            // 横向旋转
            originalRect.top = originalRect.top - offset * NUMBER_TWO - extraOffset;
            originalRect.bottom = originalRect.bottom - offset * NUMBER_TWO - extraOffset;
        } else {
            // ROTATION_90 or an invalid rotation only adds the extra offset vertically.
            originalRect.top = originalRect.top + extraOffset;
            originalRect.bottom = originalRect.bottom + extraOffset;
        }
        // 将区域限制在显示范围内
        if (themeInfo.getType() == 15
                || themeInfo.getType() == 17) {
            // For types 15 and 17 the rect is kept TABLET_BASE_HEIGHT (1064) tall and its top is
            // not allowed above -offset. Example: offset 100 and top -150 give top -100 and bottom
            // 964.
            if ((originalRect.top + offset) < 0) {
                originalRect.top = -offset;
                originalRect.bottom = TABLET_BASE_HEIGHT + originalRect.top;
            }
            // The bottom is capped at TABLET_BASE_WIDTH - offset, and the top follows 1064 above
            // it. Example on the default board: bottom 1550 with offset 100 becomes 1500, with top
            // 436. If both limits fire, this one is applied last.
            if ((originalRect.bottom + offset) > TABLET_BASE_WIDTH) {
                originalRect.bottom = TABLET_BASE_WIDTH - offset;
                originalRect.top = originalRect.bottom - TABLET_BASE_HEIGHT;
            }
        }
    }

    /**
     * The online clock style always gives 0. Type 11 with an offset above 410, and types 15 or 17
     * with an offset above 200, give minus the portrait offset. All other cases give 0.
     */
    private static int getExtraPortOffset(HwThemeInfo themeInfo, int offset) {
        if ("onlineClock".equals(themeInfo.getStyleName())) {
            return 0;
        }
        if (themeInfo.getType() == 11 && offset > DIGITAL_HORIZONCAL_STYLE1_THRESHOLD) {
            return -PORTRAIT_EXTRA_OFFSET;
        } else {
            if ((themeInfo.getType() == 15
                    || themeInfo.getType() == 17)
                    && offset > DIGITAL_USER_CUSTOM_PICTURE_THRESHOLD) {
                return -PORTRAIT_EXTRA_OFFSET;
            }
            return 0;
        }
    }

    /**
     * 获取线上壁纸下的偏移位置 该偏移位置是为了保证外显可以对上edittext的图片
     *
     * @return topoffset
     */
    private static int getOnlineOffsetTop(HwThemeInfo themeInfo, Context context) {
        // Returns 0 when there is no context or theme. Only a super wallpaper with the online
        // clock style and type 16 takes the first branch.
        if (themeInfo == null || context == null) {
            return 0;
        }
        if (CommonUtils.isSuperWallPaper(context) && "onlineClock".equals(themeInfo.getStyleName())
                    && themeInfo.getType() == 16) {
            // MRO boards read DataStoreMRO's value, and other boards the -45 dp converted at class
            // load.
            if (isMRO()) {
                return DataStoreMRO.DIGITAL_ONLINE_OFFSET_TOP;
            }
            return DIGITAL_ONLINE_OFFSET_TOP;
        } else if (isMRO() && themeInfo.getType() == 15) {
            return 58;
        }
        return 0;
    }

    /**
     * 获取外显的时候height
     *
     * @return topoffset
     */
    public static int getOnlineInitOffsetTop(HwThemeInfo themeInfo, Context context) {
        // 0 unless the super wallpaper, online clock style and type 16 all apply. In that case the
        // offset comes from getOffsetTop, which depends on the live orientation.
        if (themeInfo == null || context == null) {
            return 0;
        }
        if (CommonUtils.isSuperWallPaper(context) && "onlineClock".equals(themeInfo.getStyleName())
                && themeInfo.getType() == 16) {
            return getOffsetTop();
        }
        return 0;
    }

    /**
     * The super symbol theme check comes before the board check, so on any board it uses the
     * DataStoreMRO super symbol values. Otherwise MRO and the rest choose portrait or landscape by
     * the live rotation.
     */
    private static int getOffsetTop() {
        if (CommonUtils.isSuperSymbolTheme()) {
            return isCurrentPortrait() ? DataStoreMRO.SUPER_SYMBOL_FAKE_AOD_ONLINE_OFFSET_TOP
                    : DataStoreMRO.SUPER_SYMBOL_FAKE_AOD_ONLINE_OFFSET_TOP_LAND;
        }
        if (isMRO()) {
            return isCurrentPortrait() ? DataStoreMRO.FAKE_AOD_ONLINE_OFFSET_TOP_MRO
                    : DataStoreMRO.FAKE_AOD_ONLINE_OFFSET_TOP_LAND_MRO;
        }
        return isCurrentPortrait() ? FAKE_AOD_ONLINE_OFFSET_TOP : FAKE_AOD_ONLINE_OFFSET_TOP_LAND;
    }

    /**
     * 获取线上壁纸draw的时候，外显textview需要左移一点
     *
     * @param themeInfo themeinfo
     * @param context   context
     * @param left      默认偏移
     * @return 偏移left
     */
    public static int getOnlineDigitalTranslation(HwThemeInfo themeInfo, Context context, int left) {
        // Returns the caller's left unless the super wallpaper, online clock style and type 16 all
        // apply, and then the board and orientation translation replaces it.
        if (themeInfo == null || context == null) {
            return left;
        }

        if (CommonUtils.isSuperWallPaper(context) && "onlineClock".equals(themeInfo.getStyleName())
                && themeInfo.getType() == 16) {
            return getTranslation();
        }
        return left;
    }

    /**
     * MRO boards choose between the super symbol and the plain DataStoreMRO values. Other boards
     * use 0 in live portrait and 239 dp in pixels otherwise.
     */
    private static int getTranslation() {
        if (isMRO()) {
            if (CommonUtils.isSuperSymbolTheme()) {
                return isCurrentPortrait() ? DataStoreMRO.SUPER_SYMBOL_DIGITAL_ONLINE_TRANSLATION_Y_MRO
                        : DataStoreMRO.SUPER_SYMBOL_DIGITAL_ONLINE_TRANSLATION_MRO;
            }
            return isCurrentPortrait() ? DataStoreMRO.DIGITAL_ONLINE_TRANSLATION_Y_MRO
                    : DataStoreMRO.DIGITAL_ONLINE_TRANSLATION_MRO;
        }
        return isCurrentPortrait() ? 0 : DIGITAL_ONLINE_TRANSLATION;
    }

    /**
     * 得到原图rotation应该旋转的角度
     *
     * @param rotation 屏幕旋转方向
     * @return int 旋转角度
     */
    public static int getBitmapRotationDegree(int rotation) {
        // Uses the same table as getBitmapRotationDegree() but with the caller's rotation, so the
        // result can differ from the cached one. Values outside the four Surface constants give 0.
        int rotationDegree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDegree = ROTATED_MINUS_90_DEGREE;
                break;
            case Surface.ROTATION_90:
                rotationDegree = ROTATED_0_DEGREE;
                break;
            case Surface.ROTATION_180:
                rotationDegree = ROTATED_90_DEGREE;
                break;
            case Surface.ROTATION_270:
                rotationDegree = ROTATED_180_DEGREE;
                break;
            default:
                break;
        }
        return rotationDegree;
    }
}
