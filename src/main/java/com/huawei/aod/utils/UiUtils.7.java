package com.huawei.aod.utils;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.DateViewPainter;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * ui utils
 *
 */
public class UiUtils {

    public static boolean isRTL(Context context) {
        if (context == null) {
            return false;
        }
        // RTL needs both the app's RTL support flag and an RTL default locale. Either alone gives
        // false.
        boolean isAppWithRTL = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL)
                == ApplicationInfo.FLAG_SUPPORTS_RTL;
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
        return isAppWithRTL && isRtl;
    }

    /**
     * set drawable auto mirror
     *
     * @param view view
     * @param <T> generic type
     */
    public static <T extends ImageView> void setDrawableAutoMirror(T view) {
        if (view == null) {
            HwLog.info("UiUtils", "setDrawableAutoMirror error: view is null");
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            drawable.setAutoMirrored(true);
        }
        view.setImageDrawable(drawable);
    }

    /**
     * Map adapteritem id from hwinfo id
     *
     * @param hwintInfoId HwintInfo id
     * @return adapteritem id
     */
    public static int mapAdapterItemIdFromHwInfoId(int hwintInfoId) {
        // Ids outside 1..12 are not in the style maps and are returned unchanged.
        if (hwintInfoId < 1 || hwintInfoId > 12) {
            return hwintInfoId;
        }
        int result = hwintInfoId;
        Set<Map.Entry<Integer, Integer>> entries;
        if (CoverCfg.isPorscheOrUdProduct()) {
            entries = THEME_STYLE_MAP_PORSCHE.entrySet();
        } else {
            entries = THEME_STYLE_MAP.entrySet();
        }
        // Returns the key of the first entry whose value equals the id. If none matches, the key
        // of the last entry visited is returned.
        for (Map.Entry<Integer, Integer> entry : entries) {
            HwLog.info("UiUtils", "AdapterItemId key= " + entry.getKey() + " and value= " + entry.getValue());
            result = entry.getKey();
            if (entry.getValue() == hwintInfoId) {
                break;
            }
        }
        return result;
    }

    /**
     * get style name from style id
     *
     * @param styleId styleId
     * @return name
     */
    public static String getStyleNameFromStyleId(int styleId) {
        String name;
        // Ids above 17 always come from the new-style table whatever the product. The result is
        // null when the table has no entry for the id.
        if (styleId > 17) {
            name = BrandPresetThemeUtils.getNewStyleThemeNameFromId().get(styleId);
        } else if (CoverCfg.isPorscheOrUdProduct()) {
            name = BrandPresetThemeUtils.getPorscheThemeNameFromId().get(styleId);
        } else {
            name = BrandPresetThemeUtils.getNoPorscheThemeNameFromId().get(styleId);
        }
        return name;
    }

    /**
     * Determine whether the selected clock is a porsche clock
     *
     * @param hwThemeInfo hwThemeInfo
     * @return boolean
     */
    public static boolean isUsePorscheClock(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return false;
        }
        // A no-color Porsche product uses Porsche digits even when the theme does not ask for the
        // Porsche font.
        if (isNoColorPorscheClock()) {
            return true;
        }
        // Localized digits always turn Porsche digits off.
        return CoverCfg.isPorscheOrUdProduct() && hwThemeInfo.getIsUsePorscheFont(hwThemeInfo) && !useLocalizedNum();
    }

    /**
     * Is it a noColor clock
     *
     * @return isNoColor
     */
    public static boolean isNoColorPorscheClock() {
        return CommonUtils.isSensorhubNoColorProduct() && CoverCfg.isPorscheOrUdProduct()
                && !useLocalizedNum();
    }

    /**
     * Determine if the style uses a mechanical clock
     *
     * @param hwThemeInfo hwThemeInfo
     */
    public static boolean isSpecialPorscheStyle(HwThemeInfo hwThemeInfo) {
        return CoverCfg.isPorscheProduct() && hwThemeInfo != null
                && ("digitAndEarthBackground".equals(hwThemeInfo.getStyleName())
                    || "digitAndPorscheSpeedClock".equals(hwThemeInfo.getStyleName()));
    }

    /**
     * Determine whether the charging prompt is displayed when
     * the charging fold screen is displayed
     *
     * @return isShow
     */
    public static boolean isShowChargingUnfoldTips(Context context) {
        boolean isPluggedIn = BatteryController.getInstance(context).getBatteryStatus().isPluggedIn();
        boolean isPlugougedWireless = BatteryController.getInstance(context).getBatteryStatus().isPluggedWireless();
        boolean isNeedHintUnfold = ScreenParaUtils.isFoldableMainScreen();
        boolean isAodScreenOn = AodApStateManager.getInstance(context).isTimeEnable();
        // Only wired charging counts, and only while AOD time display is enabled on the foldable
        // main screen.
        return CommonUtils.isChargingUnfoldTipsProduct() && isPluggedIn && isNeedHintUnfold
                && isAodScreenOn && !isPlugougedWireless;
    }

    /**
     * Is the porsche logo displayed on the preview screen?
     *
     * @return isShow
     */
    public static boolean isShowPorscheLogo(HwThemeInfo hwThemeInfo) {
        if (!CoverCfg.isPorscheProduct() || hwThemeInfo == null) {
            return false;
        }
        // The mechanical styles hide the logo when the digits are localized.
        if (isSpecialPorscheStyle(hwThemeInfo) && useLocalizedNum()) {
            return false;
        }
        return hwThemeInfo.getIsShowPorscheLogo() && hwThemeInfo.getPreseated();
    }

    /**
     * Determine whether to use localized numbers
     *
     * @return useLocalizedNum
     */
    public static boolean useLocalizedNum() {
        String language = Locale.getDefault().getLanguage();
        // These languages use their own digit shapes, so the fixed Porsche digit styles are turned
        // off for them.
        return "ar".equals(language) || "fa".equals(language) || "bn".equals(language)
                || "ne".equals(language) || "mr".equals(language) || "as".equals(language);
    }

    /**
     * Consistent with the am and pm layout positions in the settings-
     * date and time language, excluding Hebrew and Persian
     *
     * @return LeftAmPmNotMirrorLanguage
     */
    public static boolean isLeftAmPmNotMirrorLanguage() {
        String language = Locale.getDefault().getLanguage();
        return "ja".equals(language) || "ko".equals(language) || "si".equals(language)
                || "ta".equals(language) || "bo".equals(language) || "as".equals(language);
    }

    /**
     * Whether am and pm are laid out on the left
     *
     * @return AmPmLeftLanguage
     */
    public static boolean isAmPmLeftLanguage(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "isAmPmLeftLanguage() --> context is null!");
            return false;
        }
        // AM/PM goes on the left for the listed languages or for any RTL layout.
        return isLeftAmPmNotMirrorLanguage() || isRTL(context);
    }

    /**
     * Return the Number corresponding to the font drawable
     *
     * @param num num
     * @return drawable
     */
    public static Drawable getLocaleNumberDrawableByType(Context context, int num, boolean isDualClock,
            HwThemeInfo hwThemeInfo, boolean isUsePorscheClock, ConfigManager configManager) {
        // A null context, theme or config manager returns null, not a drawable.
        if (context == null || hwThemeInfo == null || configManager == null) {
            return null;
        }
        Optional<Drawable> optionalDrawable = getSmallDigitDrawable(context, num, isDualClock, hwThemeInfo,
                configManager);
        if (optionalDrawable.isPresent()) {
            return optionalDrawable.get();
        }

        int[] numberArray = getNumWidthAndHeight(context, num, isDualClock, hwThemeInfo, isUsePorscheClock);
        // Size the bitmap before drawing: the glyph is centered inside these bounds, so the bounds
        // alone decide how much room the digit gets.
        final int numberWidth = numberArray[0];
        final int numberHeight = numberArray[1];
        Bitmap bitmap = Bitmap.createBitmap(numberWidth, numberHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isUsePorscheClock) {
            if (CoverCfg.isUltimateProduct()) {
                paint.setTypeface(Typefaces.get("/system/fonts/UltimateDesignFont.ttf"));
            } else {
                paint.setTypeface(Typefaces.get("/system/fonts/PorscheDesignFont.ttf"));
            }
        }
        // Plain styles fill the bitmap black and draw with DST_OUT. The text then clears
        // transparent holes in the black, so only the paint's alpha matters here, not its color.
        // Styles with a background, the bird style and the default digit style draw the colored
        // glyph on a transparent bitmap instead.
        if (!isStyleHasBackground(hwThemeInfo.getType())
                && !isChinaBirdStyle(hwThemeInfo.getType())
                && !isDigitDefaultStyle(hwThemeInfo.getType())) {
            canvas.drawColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        setFontColor(hwThemeInfo, paint);
        int pixelSize = getNumSizeId(isDualClock, isUsePorscheClock, hwThemeInfo);
        paint.setTextSize(updateFontForNepal(context, context.getResources().getDimensionPixelSize(pixelSize),
                isDualClock, hwThemeInfo.getType()));
        if (isSingleFullScreenLocalized(isDualClock, hwThemeInfo)) {
            CommonUtils.setHarmonyOsTtf(context, paint, hwThemeInfo.getType(), hwThemeInfo);
        }

        // Formats with the default locale, so the digit glyphs follow the locale, which matters
        // when useLocalizedNum() is true.
        String mNumber = NumberFormat.getInstance(Locale.getDefault()).format(num);
        // 10 stands for the time colon
        if (num == 10) {
            mNumber = DateUtil.getTimeFormatColon(context);
        }
        // Centers the text: x is half the free width, and the baseline is set so the
        // ascent/descent box is centered. Example: height 100, top -40, bottom 10 gives y = 50 -
        // (-30 / 2) = 65.
        float numWidth = paint.measureText(mNumber);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(mNumber, (int) (numberWidth / 2f - numWidth / 2f),
                (int) (numberHeight / 2f - (fm.bottom + fm.top) / 2f), paint);
        return new BitmapDrawable(bitmap);
    }

    private static boolean isSingleFullScreenLocalized(boolean isDualClock, HwThemeInfo hwThemeInfo) {
        return !isDualClock && FullScreenUtil.isFullScreenAod(hwThemeInfo) && useLocalizedNum();
    }

    private static void setFontColor(HwThemeInfo hwThemeInfo, Paint paint) {
        boolean isFullLayout = FullScreenUtil.isUseFullScreenLayoutType(hwThemeInfo);
        // 全屏根据无障碍高对比度切换字体颜色
        if (isFullLayout && DisplayUtil.isHighTextContrast(GlobalContext.getContext())) {
            paint.setColor(Color.WHITE);
            return;
        }
        int type = hwThemeInfo.getType();
        boolean isDiyMedium = BrandPresetThemeUtils.isNeedReducePreviewSizeStyle(type)
                | (DiyUtils.isDiyStyle(type) || ApFoldUtil.isBalFoldState());
        isDiyMedium |= LongTakeUtils.isLongTakeTheme(hwThemeInfo);
        // Full-screen layouts, new base styles and the medium DIY/long-take cases take the theme's
        // font color. Every other style always draws white.
        boolean isNeedSetColor = isFullLayout | CapsuleAdjustmentUtils.newBaseStyleType.contains(
                type) | isDiyMedium;
        if (isNeedSetColor) {
            paint.setColor(hwThemeInfo.getFontColor());
        } else {
            paint.setColor(Color.WHITE);
        }
    }

    private static int getNumSizeId(boolean isDualClock, boolean isUsePorscheClock, HwThemeInfo hwThemeInfo) {
        // These three types, plus the new base styles, use the DIY2 font sizes when not drawn as a
        // Porsche clock.
        boolean isNeedUseDiy2Num = hwThemeInfo.getType() == 152
                || hwThemeInfo.getType() == 172
                || hwThemeInfo.getType() == 192;
        isNeedUseDiy2Num |= CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType());
        int pixelSize;
        // Order matters: types 141 and 142 win over the localized full-screen size, and that size
        // wins over the dual/single choice.
        if (hwThemeInfo.getType() == 141) {
            pixelSize = R.dimen.bal_outer_num_font;
        } else if (hwThemeInfo.getType() == 142) {
            pixelSize = R.dimen.bal_outer_style2_num_font;
        } else if (isSingleFullScreenLocalized(isDualClock, hwThemeInfo)) {
            pixelSize = R.dimen.full_screen_num_font_horizontal_localized;
        } else if (isDualClock) {
            if (isUsePorscheClock) {
                pixelSize = CoverCfg.isUltimateProduct() ? R.dimen.dual_time_view_textSize_ud
                    : R.dimen.dual_time_view_textSize_porsche;
            } else {
                pixelSize = isNeedUseDiy2Num ? R.dimen.diy2_dual_num_font : R.dimen.dual_time_view_textSize;
            }
        } else {
            if (isUsePorscheClock) {
                pixelSize = CoverCfg.isUltimateProduct() ? R.dimen.single_time_view_textSize_ud
                    : R.dimen.single_time_view_textSize_porsche;
            } else {
                pixelSize = isNeedUseDiy2Num ? R.dimen.diy2_single_num_font : R.dimen.single_time_view_textSize;
            }
        }
        return pixelSize;
    }

    private static Optional<Drawable> getSmallDigitDrawable(Context context, int num, boolean isDualClock,
            HwThemeInfo hwThemeInfo, ConfigManager configManager) {
        // In the half-fold state the small-digit painters are bypassed, and the caller renders the
        // digit itself.
        if (ApFoldUtil.isHalfFoldState()) {
            return Optional.empty();
        }
        HorizontalStyle4Utils horizontalStyle4Utils = configManager.getHorizontalStyle4Utils();
        if ((CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType())
                && "onlineClock".equals(hwThemeInfo.getStyleName()))
                || DiyUtils.isSmallDigitDiy(hwThemeInfo)) {
            // 数字自定义增加个性化设置，不展示时间、日期
            ThemeInfoExtra infoExtra = hwThemeInfo.getInfoExtra();
            // When the theme extra hides date and time, a transparent image is returned, so the
            // digit occupies its space without showing.
            if (infoExtra != null && !infoExtra.isShowDateAndTime()) {
                return Optional.ofNullable(new BitmapDrawable(horizontalStyle4Utils.drawTransparentNumText()));
            }
            return Optional.ofNullable(new BitmapDrawable(
                horizontalStyle4Utils.drawNumText(context, num, isDualClock)));
        } else if (AodThemeConst.isAodSignature(hwThemeInfo.getType())) {
            DateViewPainter painter = new DateViewPainter(context);
            return Optional.ofNullable(new BitmapDrawable(painter.drawNumText(hwThemeInfo, num, isDualClock)));
        }
        return Optional.empty();
    }

    private static int[] getNumWidthAndHeight(Context context, int num, boolean isDualClock, HwThemeInfo hwThemeInfo,
            boolean isPorsche) {
        // Start from the default size, then apply the style overrides. The fold override below
        // runs last, so it wins over both.
        int[] numWidthAndHeight = getNumWidthAndHeightDefault(context, num, isDualClock, hwThemeInfo, isPorsche);
        int numWidth = numWidthAndHeight[0];
        int numHeight = numWidthAndHeight[1];
        if (BrandPresetThemeUtils.isNeedReducePreviewSizeStyle(hwThemeInfo.getType())
                || CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType())) {
            final int type = hwThemeInfo.getType();
            if (type == 103 || type == 104) {
                numWidth = isDualClock ? context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_dual_num_width) : context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_single_num_width);
                numHeight = isDualClock ? context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_dual_num_height) : context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_single_num_height);
            } else {
                if (type == 152
                           || type == 172
                           || type == 192) {
                    numWidth = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.dual_numble_width_mid) : context.getResources()
                        .getDimensionPixelSize(R.dimen.single_numble_width_mid);
                    numHeight = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.dual_numble_height_mid) : context.getResources()
                        .getDimensionPixelSize(R.dimen.single_numble_height_mid);
                } else {
                    numWidth = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_dual_num_width) : context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_single_num_width);
                    numHeight = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_dual_num_height) : context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_single_num_height);
                    // New base styles on a single clock use the mid sizes instead of the vertical2
                    // sizes chosen just above.
                    if (CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType())
                            && !isDualClock) {
                        numWidth = context.getResources().getDimensionPixelSize(R.dimen.single_numble_width_mid);
                        numHeight = context.getResources().getDimensionPixelSize(R.dimen.single_numble_height_mid);
                    }
                }
            }
        }
        if (isDualClock && ScreenParaUtils.isFullFoldableScreen()) {
            boolean isDiyMedium = DiyUtils.isDiyMediumDigit(hwThemeInfo);
            // On a fully foldable screen with a dual clock the height is replaced, except for
            // Porsche digits that do not need the adjustment.
            if (!isPorsche || ScreenParaUtils.isNeedAdjustClockNumHeight(true)) {
                numHeight = CommonUtils.getDualClockNumberHeight(isDiyMedium);
            }
            if (isDiyMedium) {
                int foldDualWidth = CommonUtils.getDiy2DualClockNumberWidth();
                // A width of 0 means there is no fold-specific DIY2 width, so the width chosen
                // earlier is kept.
                if (foldDualWidth != 0) {
                    numWidth = foldDualWidth;
                }
            }
        }
        // Writes back into the array returned by the default lookup, not into a new one.
        numWidthAndHeight[0] = numWidth;
        numWidthAndHeight[1] = numHeight;
        return numWidthAndHeight;
    }

    private static int[] getNumWidthAndHeightDefault(Context context, int num, boolean isDualClock,
            HwThemeInfo hwThemeInfo, boolean isPorsche) {
        int type = hwThemeInfo.getType();
        final int numWidth = getNumWidthResId(isDualClock, isPorsche, type);
        int[] chinaBirdWidthAndHeight = getChinaBirdWidthAndHeight(context, hwThemeInfo, isDualClock,
                context.getResources().getDimensionPixelSize(numWidth),
                    getNumHeight(context, isDualClock, isPorsche, type));
        int resultWidth = chinaBirdWidthAndHeight[0];
        int numHeight = chinaBirdWidthAndHeight[1];
        // Number 10 is the time colon, so it takes the colon width and height instead of the digit
        // size.
        if (num == 10) {
            int numLeven2Width = getNum10WidthResId(isDualClock, isPorsche, numWidth, type);
            resultWidth = context.getResources().getDimensionPixelSize(numLeven2Width);
            numHeight = getNumber10Height(context, isDualClock, isPorsche, numHeight, type);
        }

        // Tablet color clocks (types 10 and 20) override every size computed above, the colon
        // included.
        if (isTableProductDigitalColorClock(hwThemeInfo)) {
            if (num == 10) {
                int clockColonSize = isDualClock ? (isPorsche ? R.dimen.dual_numble_colon_width_porsche
                        : R.dimen.dual_numble_colon_width1)
                        : (isPorsche ? R.dimen.single_numble_colon_width_porsche
                                : R.dimen.single_numble_colon_simple_width_tablet);
                resultWidth = context.getResources().getDimensionPixelSize(clockColonSize);
                numHeight = isDualClock
                        ? (isPorsche ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                        : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height1))
                        : context.getResources().getDimensionPixelSize(R.dimen.single_numble_simple_height_tablet);
            } else {
                int clockNumberSize = isDualClock
                        ? (isPorsche ? R.dimen.dual_numble_width_porsche : R.dimen.dual_numble_simple_width_tablet)
                        : (isPorsche ? R.dimen.single_numble_width_porsche : R.dimen.single_numble_simple_width_tablet);
                resultWidth = context.getResources().getDimensionPixelSize(clockNumberSize);
                if (isDualClock) {
                    numHeight = (isPorsche
                            ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                            : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_simple_height_tablet));
                } else {
                    numHeight = context.getResources().getDimensionPixelSize(R.dimen.single_numble_simple_height_tablet);
                }
            }
        }
        return new int[]{resultWidth, numHeight};
    }

    private static int getNumWidthResId(boolean isDualClock, boolean isPorsche, int type) {
        int numWidth;
        if (type == 141) {
            numWidth = R.dimen.bal_outer_num_width;
        } else if (type == 142) {
            numWidth = R.dimen.bal_outer_style2_num_width;
        } else {
            numWidth = isDualClock ? (isPorsche ? R.dimen.dual_numble_width_porsche : R.dimen.dual_numble_width)
                    : (isPorsche ? getSingleClockSingleNumWidthPorsche(type) : R.dimen.single_numble_width);
        }
        return numWidth;
    }

    /**
     * 获取单屏专业版ABC四强图集数字宽度
     *
     * @param type 样式Id
     * @return 专业版单屏数字宽度
     */
    public static int getSingleClockSingleNumWidthPorsche(int type) {
        int numWidthResId = R.dimen.single_numble_width_porsche;
        // Only type 2001 on an ABC product uses the full-screen Porsche width. Every other type
        // keeps the regular Porsche width.
        if (type == 2001 && CommonUtils.isABCProduct()) {
            numWidthResId = R.dimen.full_screen_single_numble_width_porsche;
        }
        return numWidthResId;
    }

    /**
     * 获取单屏ABC四强图集数字宽度，不包含专业版数字宽度
     *
     * @param hwThemeInf 表盘信息
     * @return 单屏ABC四强图集数字宽度
     */
    public static int getSingleClockFullScreenFoldSingleNumWidth(HwThemeInfo hwThemeInf) {
        // A null theme falls back to the fold width rather than failing.
        if (hwThemeInf == null) {
            return R.dimen.full_screen_fold_single_num_width;
        }
        if (hwThemeInf.getType() == 2001
                && isUseUdFont(hwThemeInf) && CommonUtils.isABCProduct()) {
            return R.dimen.full_screen_single_numble_width_porsche;
        }
        return R.dimen.full_screen_fold_single_num_width;
    }

    /**
     * 获取单屏ABC数字高度，不包含专业版数字高度
     *
     * @param isPorsche 是否使能专业版字体
     * @param type 当前样式Id值
     * @return 数字高度
     */
    public static int getSingleClockSingleNumHeight(boolean isPorsche, int type) {
        int numHeightResId = R.dimen.single_numble_height;
        // The Porsche full-screen height needs all three: type 2001, Porsche digits and an ABC
        // product.
        if (type == 2001 && isPorsche && CommonUtils.isABCProduct()) {
            numHeightResId = R.dimen.full_screen_single_num_height_porsche;
        }
        return numHeightResId;
    }

    /**
     * 获取单屏ABC高度，不包含专业版数字高度
     *
     * @param hwThemeInf 表盘信息
     * @return 单屏ABC数字高度
     */
    public static int getSingleClockFullScreenFoldSingleNumHeight(HwThemeInfo hwThemeInf) {
        // A null theme falls back to the fold height rather than failing.
        if (hwThemeInf == null) {
            return R.dimen.full_screen_fold_single_num_height;
        }
        if (hwThemeInf.getType() == 2001
                && isUseUdFont(hwThemeInf) && CommonUtils.isABCProduct()) {
            return R.dimen.full_screen_single_num_height_porsche;
        }
        return R.dimen.full_screen_fold_single_num_height;
    }

    private static int getNumHeight(Context context, boolean isDualClock, boolean isPorsche, int type) {
        int numHeight;
        if (type == 141) {
            numHeight = context.getResources().getDimensionPixelSize(R.dimen.bal_outer_num_height);
        } else if (type == 142) {
            numHeight = context.getResources().getDimensionPixelSize(R.dimen.bal_outer_style2_num_height);
        } else {
            numHeight = isDualClock
                    ? (isPorsche ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                    : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height))
                    : context.getResources().getDimensionPixelSize(getSingleClockSingleNumHeight(isPorsche, type));
        }
        return numHeight;
    }

    private static boolean isTableProductDigitalColorClock(HwThemeInfo hwThemeInfo) {
        return TabletUtils.isTabletProduct()
                && (hwThemeInfo.getType() == 10
                || hwThemeInfo.getType() == 20);
    }

    private static int getNumber10Height(Context context, boolean isDualClock, boolean isPorsche, int numHeight,
            int type) {
        // Only type 141 has its own colon height. Type 142 falls through to the generic digit
        // height.
        if (type == 141) {
            numHeight = context.getResources().getDimensionPixelSize(R.dimen.bal_outer_colon_height);
        } else {
            numHeight = isDualClock
                    ? (isPorsche ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                    : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height1))
                    : context.getResources().getDimensionPixelSize(getSingleClockSingleNumHeight(isPorsche, type));
        }
        return numHeight;
    }

    private static int[] getChinaBirdWidthAndHeight(Context context, HwThemeInfo hwThemeInfo, boolean isDualClock,
            int numWidth, int numHeight) {
        int[] numWidthAndHeight = new int[2];
        int resultWidth = numWidth;
        int resultHeight = numHeight;
        if (isChinaBirdStyle(hwThemeInfo.getType())) {
            resultWidth = isDualClock
                    ? context.getResources().getDimensionPixelSize(R.dimen.dual_vertical_numble_width)
                    : context.getResources().getDimensionPixelSize(R.dimen.single_vertical_numble_width);
            resultWidth = isDualClock
                    ? context.getResources().getDimensionPixelSize(R.dimen.dual_vertical_numble_height)
                    : context.getResources().getDimensionPixelSize(R.dimen.single_vertical_numble_height);
        }
        numWidthAndHeight[0] = resultWidth;
        numWidthAndHeight[1] = resultHeight;
        return numWidthAndHeight;
    }

    private static int updateFontForNepal(Context context, int pixelSize, boolean isDualClock, int type) {
        // 尼泊尼，数字变大
        if (!"ne".equals(Locale.getDefault().getLanguage())) {
            return pixelSize;
        }
        if (type == 10 || type == 20
                || type == 200) {
            if (isDualClock) {
                int neDualClockTextSize =
                        context.getResources().getDimensionPixelSize(R.dimen.dual_time_view_textSize_ne);
                return neDualClockTextSize;
            } else {
                return pixelSize;
            }
        }
        return pixelSize;
    }

    /**
     * Create a View, return bitmap
     *
     * @param context    Context
     * @param view       View
     * @param bgColor    bgColor
     * @param bitmapConfig bitmapConfig
     * @return Bitmap
     */
    public static Bitmap createBitmapFromView(Context context, View view, int bgColor, Bitmap.Config bitmapConfig) {
        if (view == null || bitmapConfig == null) {
            return null;
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        HwLog.info("UiUtils", "createBitmapFromView() viewWidth: " + viewWidth + ", viewHeight: " + viewHeight);
        // A view that has not been measured reports 0 here, and Bitmap.createBitmap rejects zero
        // sizes, so null is returned instead.
        if (viewWidth > 0 && viewHeight > 0) {
            Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, bitmapConfig);
            Canvas canvas = new Canvas(bm);
            int artSignatureDiff = SensorHubAodControl.getBaseMarginTopForNoColorPdtUpgrade(context);
            // Shifts the drawing down by the base margin. A value of 0 leaves the canvas
            // untouched.
            if (artSignatureDiff != 0) {
                canvas.translate(0, artSignatureDiff);
            }
            canvas.drawColor(bgColor);

            // Lays the view out at the origin with its current size, so it draws into the bitmap
            // from (0,0).
            view.layout(0, 0, viewWidth, viewHeight);
            view.draw(canvas);
            return bm;
        }
        return null;
    }

    /**
     * 获取表盘数字view
     *
     * @param context        Context
     * @param parent         ViewGroup
     * @param isDualClock    boolean
     * @param hwThemeInfo    hwThemeInfo
     * @param isUsePorsche   boolean
     * @param isChangeFont   boolean
     * @param isEve          boolean
     * @param isComfort      boolean
     * @return clockView ViewGroup
     */
    public static ViewGroup createThemeView(Context context, ViewGroup parent, boolean isDualClock,
            HwThemeInfo hwThemeInfo, boolean isUsePorsche, boolean isChangeFont, boolean isEve,
            boolean isComfort) {
        // Forwards to the fuller overload with false for the last argument.
        return createThemeView(context, parent, isDualClock, hwThemeInfo, isUsePorsche, isChangeFont, isEve,
                isComfort, false);
    }

}
