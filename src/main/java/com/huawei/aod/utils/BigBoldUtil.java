/*
 * Decides whether the big bold clock style applies for the chosen theme and lock screen setting,
 * and adapts the AOD clock layout to match. A style check feeds the sizing helpers that pick clock
 * glyph dimensions. A remote call to the system UI content provider decides whether the keyguard
 * animation is supported; the answer is cached in a static flag that is computed at class load and
 * refreshed by updateIsSupportKeyguardAnimation. The flag drives scaleBaseView, which shrinks the
 * root view and stores the factor in ConfigManager, so scaleClockNumRect must run after it to
 * resize the digit rects to match; the flag also drives translateTimeBody.
 */
package com.huawei.aod.utils;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.huawei.aod.doze.superwallpaper.SuperWallpaperUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.TimeUtils;

/**
 * Content: 全天候大字号 - Util
 */
public class BigBoldUtil {
    public static final float DEFAULT_SCALE_FACTOR = 1.0f;
    /**
     * Used by scaleBaseView only when the cached keyguard animation flag is set; a factor of
     * exactly 1.0 makes both scale methods return early without changing anything.
     */
    public static final float KEYGUARD_SCALE_FACTOR = 0.95f;

    private static final String TAG = "BigBoldUtil";

    private static final String METHOD_GET_KEYGUARD_SIGNATURE = "getKeyguardSignature";
    private static final String METHOD_IS_BIG_BOLD_ANIMATION = "isBigBoldAnimation";

    private static final String EMPTY_STR = "";
    private static final String KEYGUARD_SIGNATURE = "keyguardSignature";
    private static final String KEYGUARD_ANIMATION = "keyguardAnimation";
    /**
     * Values of the secure keyguard_clock_style setting; horizontal is also the fallback when the
     * setting is absent.
     */
    private static final int BIG_BOLD_HORIZONTAL = 0;
    private static final int BIG_BOLD_VERTICAL = 1;
    private static final String KEYGUARD_CLOCK_STYLE_KEY = "keyguard_clock_style";
    /**
     * Halving the real screen size gives the center pivot used by scaleBaseView.
     */
    private static final float HALF_DIVIDER = 2.0f;
    /**
     * Computed once when the class loads, using the global context, and changed afterwards only by
     * updateIsSupportKeyguardAnimation; scaleBaseView and isNeedTranslateTimeBody read this cached
     * value instead of asking the provider again.
     */
    private static boolean sIsSupportKeyguardAnimation = isSupportKeyguardAnimation(GlobalContext.getContext());

    private BigBoldUtil() {
    }

    public static boolean isSupportKeyguardAnimation() {
        return sIsSupportKeyguardAnimation;
    }

    /**
     * Call after the chosen theme changes; when the theme lacks big bold support the flag is
     * forced false without any provider call, otherwise the provider is asked again.
     */
    public static void updateIsSupportKeyguardAnimation(Context context) {
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        if (!isSupportBigBoldClockStyle(hwThemeInfo)) {
            sIsSupportKeyguardAnimation = false;
            HwLog.info(TAG, "updateIsSupportKeyguardAnimation not big bold clock style");
            return;
        }

        sIsSupportKeyguardAnimation = isSupportKeyguardAnimation(context);
        HwLog.info(TAG, "updateIsSupportKeyguardAnimation sIsSupportKeyguardAnimation: " + sIsSupportKeyguardAnimation);
    }

    /**
     * 获取时钟字符图片高度（单位像素）
     */
    public static int getSingleClockHeightPx(HwThemeInfo hwThemeInfo) {
        // The vertical size takes priority; the special-number choice applies only to the
        // horizontal layout.
        if (isVerticalClockStyle(hwThemeInfo)) {
            return AodConst.SINGLE_CLOCK_HEIGHT_VERTICAL_BIG_BOLD_PX;
        } else {
            return CommonUtils.isUseSpecialClockNum()
                    ? AodConst.SINGLE_CLOCK_HEIGHT_SPECIAL_NUM_PX
                    : AodConst.SINGLE_CLOCK_HEIGHT_PX;
        }
    }

    /**
     * 获取时钟字符图片的宽度（单位像素）
     */
    public static int getTextArrayByteWidth(HwThemeInfo hwThemeInfo) {
        if (isVerticalClockStyle(hwThemeInfo)) {
            return AodConst.SINGLE_CLOCK_WIDTH_VERTICAL_BIG_BOLD_PX;
        } else {
            return CommonUtils.isUseSpecialClockNum()
                    ? AodConst.SINGLE_CLOCK_WIDTH_SPECIAL_NUM_PX
                    : 200;
        }
    }

    /**
     * 判断使用是否为竖着时钟样式
     */
    public static boolean isVerticalClockStyle(HwThemeInfo hwThemeInfo) {
        // The theme check and the secure setting must both agree, so a vertical setting on a theme
        // without big bold support still yields false.
        return isSupportBigBoldClockStyle(hwThemeInfo) && isVerticalKeyguardClockStyle();
    }

    /**
     * 获取锁屏竖着大字号时钟样式
     *
     * @return true：竖着大字号时钟样式；否则横着大字号
     */
    public static boolean isVerticalKeyguardClockStyle() {
        // Localized numerals always use the horizontal style, whatever the setting holds.
        if (UiUtils.useLocalizedNum()) {
            return false;
        }
        Context context = GlobalContext.getContext();
        ContentResolver cr = context.getContentResolver();
        // An unset value reads as horizontal (0); only exactly 1 means vertical, so any other
        // stored value is treated as horizontal.
        int bigBoldClockStyle = Settings.Secure.getInt(cr, KEYGUARD_CLOCK_STYLE_KEY, BIG_BOLD_HORIZONTAL);
        return bigBoldClockStyle == BIG_BOLD_VERTICAL;
    }

    public static boolean isSupportBigBoldClockStyle(HwThemeInfo hwThemeInfo) {
        return FullScreenUtil.isFullScreenAod(hwThemeInfo) && isSupportBigBoldFeature(hwThemeInfo);
    }

    public static boolean isSupportBigBoldFeature(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return false;
        }
        // Dual clock themes and products flagged by CoverCfg are excluded even when the AOD is
        // full screen.
        return !TimeUtils.isDualClockStyle(hwThemeInfo) && !CoverCfg.isPorscheProduct();
    }

    /**
     * 获取锁屏签名
     *
     * @return 锁屏签名
     */
    public static String getLockScreenSignature(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "getLockScreenSignature invalid context, return empty");
            return EMPTY_STR;
        }

        // An unstable client means a crash in the provider process surfaces here as
        // DeadObjectException instead of also ending this process; try-with-resources closes the
        // client on every path.
        try (ContentProviderClient contentProviderClient = context.getContentResolver()
            .acquireUnstableContentProviderClient(SuperWallpaperUtils.SYSTEMUI_CONTENT_URI)) {
            if (contentProviderClient == null) {
                return EMPTY_STR;
            }

            // The empty string covers every failure: no client, no bundle, a missing key or any
            // caught exception, so callers cannot tell a failure from an empty signature.
            Bundle result = contentProviderClient.call(METHOD_GET_KEYGUARD_SIGNATURE, "null", null);
            if (result == null) {
                return EMPTY_STR;
            }
            return result.getString(KEYGUARD_SIGNATURE, EMPTY_STR);
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "getLockScreenSignature failed, illegal argument");
        } catch (DeadObjectException e) {
            HwLog.error(TAG, "getLockScreenSignature failed, dead object!");
        } catch (RemoteException e) {
            HwLog.error(TAG, "getLockScreenSignature failed, remote error!");
        } catch (Exception e) {
            HwLog.error(TAG, "getLockScreenSignature failed, exception!");
        }
        return EMPTY_STR;
    }

    private static boolean isSupportKeyguardAnimation(Context context) {
        if (context == null) {
            return false;
        }

        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // Returns before any IPC when the theme lacks big bold support; after that, a missing
        // client, a missing bundle, a missing key or any exception all give false.
        if (!isSupportBigBoldClockStyle(hwThemeInfo)) {
            return false;
        }

        try (ContentProviderClient contentProviderClient = context.getContentResolver()
            .acquireUnstableContentProviderClient(SuperWallpaperUtils.SYSTEMUI_CONTENT_URI)) {
            if (contentProviderClient == null) {
                return false;
            }

            Bundle result = contentProviderClient.call(METHOD_IS_BIG_BOLD_ANIMATION, "null", null);
            if (result == null) {
                return false;
            }
            return result.getBoolean(KEYGUARD_ANIMATION, false);
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "isSupportKeyguardAnimation failed, illegal argument");
        } catch (DeadObjectException e) {
            HwLog.error(TAG, "isSupportKeyguardAnimation failed, dead object!");
        } catch (RemoteException e) {
            HwLog.error(TAG, "isSupportKeyguardAnimation failed, remote error!");
        } catch (Exception e) {
            HwLog.error(TAG, "isSupportKeyguardAnimation failed, exception!");
        }
        return false;
    }

    public static void scaleBaseView(Context context, View view, ConfigManager configManager, boolean isFoldParent) {
        // Fold parent views are never scaled.
        if (context == null || view == null || isFoldParent) {
            return;
        }

        // With the flag false the factor is 1.0 and the method returns below before touching the
        // view or ConfigManager, so the stored clock scale keeps its previous value.
        float scaleFactor = sIsSupportKeyguardAnimation ? KEYGUARD_SCALE_FACTOR : DEFAULT_SCALE_FACTOR;
        HwLog.info(TAG, "scaleFactor: " + scaleFactor);

        // 缩放值为1.0时无需进行缩放
        if (Float.compare(scaleFactor, DEFAULT_SCALE_FACTOR) == 0) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getDisplay(context);
        if (display == null) {
            return;
        }
        // Real metrics cover the whole panel, so the pivot is its center: on a 1080 x 2340 screen
        // the pivot is (540, 1170) and the view shrinks to 95% toward that point.
        display.getRealMetrics(displayMetrics);
        float pivotX = displayMetrics.widthPixels / HALF_DIVIDER;
        float pivotY = displayMetrics.heightPixels / HALF_DIVIDER;
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        // 设置缩放系数
        if (configManager != null) {
            // Storing the factor here lets scaleClockNumRect later size the digit rects to match
            // the shrunken view.
            configManager.setClockNumScale(scaleFactor);
        }
    }

    private static Display getDisplay(Context context) {
        Display display = null;
        try {
            // In low density state the caller's context is used, otherwise the global context; a
            // missing WindowManager or any exception yields null, and scaleBaseView then skips
            // scaling.
            Context tmpContext = MultiDpiUtil.isLowDensityState() ? context : GlobalContext.getContext();
            WindowManager manager = tmpContext.getSystemService(WindowManager.class);
            if (manager == null) {
                return null;
            }
            display = manager.getDefaultDisplay();
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "Get default display catch IllegalArgumentException");
        } catch (Exception e) {
            HwLog.error(TAG, "Get default display catch Exception");
        }
        return display;
    }

    public static void scaleClockNumRect(ConfigManager configManager) {
        if (configManager == null) {
            return;
        }
        // Reads the factor stored by scaleBaseView, so if that method never ran or returned early,
        // no rects are changed.
        float scaleFactor = configManager.getClockNumScale();
        if (Float.compare(scaleFactor, DEFAULT_SCALE_FACTOR) == 0) {
            HwLog.info(TAG, "scaleFactor 1.0f, no need to do scale action");
            return;
        }
        // Every rect gets the first rect's size, scaled, while keeping its own top-left corner: a
        // 100 x 150 first rect at 0.95 becomes 95 x 143 (142.5 rounds up) for all five entries, so
        // the array must hold at least five rects.
        Rect[] originalDigRects = configManager.getDigitalClockRect();
        Rect[] scaledDigRects = new Rect[5];
        int originalDigWidth = originalDigRects[0].right - originalDigRects[0].left;
        int originalDigHeight = originalDigRects[0].bottom - originalDigRects[0].top;
        int scaledDigWidth = Math.round(originalDigWidth * scaleFactor);
        int scaledDigHeight = Math.round(originalDigHeight * scaleFactor);

        for (int index = 0; index < 5; index++) {
            Rect rect = originalDigRects[index];
            scaledDigRects[index] = new Rect(rect.left, rect.top, rect.left + scaledDigWidth, rect.top + scaledDigHeight);
            HwLog.info(TAG, "scaleNumRect() originalRect: " + rect + ", scaledRect: " + scaledDigRects[index]);
        }
        configManager.setDigitalClockRect(scaledDigRects, false, false);
    }

    public static void translateTimeBody(View timeBodyView) {
        if (timeBodyView != null && isNeedTranslateTimeBody()) {
            HwLog.info(TAG, "timeBody setTranslationX 1.0f ");
            // Shifts the time body one pixel right only when the keyguard animation flag is set on
            // an LCD no-power-off product that is not an NSV plate product.
            timeBodyView.setTranslationX(1.0f);
        }
    }

    private static boolean isNeedTranslateTimeBody() {
        return !CommonUtils.isNSVPlateProduct() && AodThemeConst.IS_LCD_NOPOWEROFF_PRODUCT
            && sIsSupportKeyguardAnimation;
    }
}
