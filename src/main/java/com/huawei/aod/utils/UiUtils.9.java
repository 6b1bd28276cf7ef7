package com.huawei.aod.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.ui.widget.DateView;
import com.huawei.aod.ui.widget.LunarDateView;
import com.huawei.aod.ui.widget.TimeUtils;

import java.io.File;
import java.util.Map;

/**
 * UiUtil, provide some UI methods.
 */
public class UiUtils {

    private static boolean checkDrawVerticalTypeBackGround(Context context, ImageView backgroundView, int type,
            String itemName) {
        if (type != 102 && type != 1021) {
            return false;
        }
        String bitmapName;
        if (MultiDpiUtil.isDual(context)) {
            bitmapName = itemName + "_dual";
        } else {
            bitmapName = itemName;
        }
        // The memory cache is looked up by the plain item name, but the file on disk uses the name
        // with the "_dual" suffix on dual-screen devices.
        Bitmap artBitmap = DataManager.getInstance(context).getArtMainTemporaryBitmap(itemName);
        if (artBitmap == null) {
            artBitmap = BitmapFactory.decodeFile(SerializeUtil.getArtItemBitmapPath(context, bitmapName));
        }
        // If neither the cache nor the file gives a bitmap, the default is built and written to
        // the same path the file lookup reads, so later calls find it on disk.
        if (artBitmap == null) {
            // fall back to the default bitmap and cache it for later use
            artBitmap = GetColorBitmapFormAlgorithm.getDefaultBitmap(context, bitmapName);
            BitmapUtils.savePicToSdcard(artBitmap,
                    SerializeUtil.getArtItemBitmapPath(GlobalContext.getContext(), bitmapName));
        }
        if (artBitmap != null) {
            backgroundView.setImageBitmap(artBitmap);
        }
        // Returns true for types 102 and 1021 even when no bitmap could be loaded, so the caller
        // treats these types as handled either way.
        return true;
    }

    private static boolean checkNoUpdateBackgroundView(Context context, ViewGroup styleLayout, HwThemeInfo themeInfo,
            boolean isForApDisplay, ImageView backgroundView) {
        int type = themeInfo.getType();
        // Only the empty string counts as "no background" here; a null bgRes fails this check and
        // falls through to the normal background path.
        if ("".equals(themeInfo.getBgRes()) && !DiyUtils.isDiyStyle(type) && type != 102 && type != 1021
                && type != 103 && type != 101 && !LongTakeUtils.isLongTakeTheme(themeInfo)
                && !FullScreenUtil.isFullScreenAod(themeInfo)
                && !MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType())) {
            HwLog.info("UiUtils", "updateBackgroundView() -->has no bgReg");
            // With no background resource, only the base area's top margin is adjusted and the
            // background view is hidden (GONE).
            updateBaseMargin(context, type, styleLayout.findViewById(R.id.base_view_area_parent), themeInfo,
                    isForApDisplay);
            if (backgroundView != null) {
                backgroundView.setVisibility(8);
            }
            return true;
        }
        return false;
    }

    private static void fillHollowOutBackGround(Context context, HwThemeInfo themeInfo, Map params,
            ImageView backgroundView, boolean isForApDisplay) {
        // params must hold Boolean values for "isAnimShown" and "isFromAdapter"; a missing key
        // throws when it is unboxed.
        boolean isAnimShown = (Boolean) params.get("isAnimShown");
        boolean isFromAdapter = (Boolean) params.get("isFromAdapter");
        Drawable drawable = null;
        if (isAnimShown && HollowOutPreviewManager.getInstance().isNeedPlayAnim()) {
            if (ApSolutionUtil.isSupportApSolution()) {
                updateAnimationIndex(themeInfo, isForApDisplay);
                AnimationUtils.runAnimation(context, themeInfo, backgroundView, null, true);
            } else {
                AnimationUtils.runAnimation(context, themeInfo, backgroundView);
            }
        } else {
            // Outside the adapter, the side bitmap is shown at its own pixel size, and the method
            // returns before the square sizing below.
            if (!isFromAdapter) {
                Bitmap sideBitmap = HollowOutBitmapUtils.getSideBitmap(context);
                if (sideBitmap != null) {
                    backgroundView.setImageBitmap(sideBitmap);
                    ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
                    layoutParams.height = sideBitmap.getHeight();
                    layoutParams.width = sideBitmap.getWidth();
                    backgroundView.setLayoutParams(layoutParams);
                }
                return;
            }
            // On the animation path drawable stays null, so setBackgroundImageDrawable only logs
            // and leaves the animated image in place.
            drawable = BitmapUtils.getHollowDrawableFromPath(HollowOutUtils.getCoverPicName(themeInfo), context);
        }
        ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
        // The view is made square: both height and width use the generator's bitmap width.
        layoutParams.height = BitmapGenerator.getBitmapWidth();
        layoutParams.width = BitmapGenerator.getBitmapWidth();
        backgroundView.setLayoutParams(layoutParams);
        setBackgroundImageDrawable(themeInfo, drawable, backgroundView);
    }

    private static void fillBackground(Context context, HwThemeInfo themeInfo, ImageView backgroundView, Map params) {
        // params must hold Boolean values for "isAnimShown", "isForApDisplay" and
        // "isShowStaticBg"; a missing key throws when it is unboxed.
        boolean isAnimShown = (Boolean) params.get("isAnimShown");
        boolean isForApDisplay = (Boolean) params.get("isForApDisplay");
        boolean isShowStaticBg = (Boolean) params.get("isShowStaticBg");
        if (isAnimShown && themeInfo.getAnimationable()) {
            if (ApSolutionUtil.isSupportApSolution()) {
                updateAnimationIndex(themeInfo, isForApDisplay);
                AnimationUtils.runAnimation(context, themeInfo, backgroundView, null, true);
            } else {
                AnimationUtils.runAnimation(context, themeInfo, backgroundView);
            }
        } else {
            String bgRes = themeInfo.getBgRes();
            Drawable drawableFromPath;
            // The branch order sets precedence: a festival theme that is not preset wins over
            // brand, MDM, Vmall and avatar customization.
            if (!themeInfo.getPreseated() && !TextUtils.isEmpty(themeInfo.getFestivalName())) {
                drawableFromPath = BitmapUtils.getDrawableFromPath(bgRes, context, true, true,
                        themeInfo.getFestivalName());
            } else if (themeInfo.getBrandCustomized()) {
                drawableFromPath = themeInfo.isWeatherAod() && themeInfo.getIsDownloaded()
                        ? BitmapUtils.getWeatherDrawableFromPath(themeInfo, context, true)
                        : BitmapUtils.getDrawableFromPath(bgRes, context, true, false, themeInfo.getFestivalName());
            } else if (themeInfo.isMdmCustomized()) {
                drawableFromPath = BitmapUtils.getCustThemeDrawable(context,
                        BitmapUtils.getCustDrawablePath(context, bgRes, "/data/themes/mdm" + File.separator));
            } else if (themeInfo.isVmallCustomized()) {
                drawableFromPath = BitmapUtils.getCustThemeDrawable(context,
                        BitmapUtils.getCustDrawablePath(context, bgRes,
                        ThemeParserUtils.getVmallThemePath() + File.separator));
            } else if (themeInfo.getIsAvatar()) {
                // Tries the avatar's new action path first, then the real theme path; if neither
                // yields a drawable the result is null and nothing is set.
                drawableFromPath = (Drawable) AvatarHelper.getDrawableFromAvatarPath(context,
                        "pattern_clock_background_avatar", AvatarHelper.getNewAvatarActionPath(themeInfo.getStyleName()))
                        .orElse((Drawable) AvatarHelper.getDrawableFromAvatarPath(context,
                        "pattern_clock_background_avatar", ThemeUtils.getRealThemePath()).orElse(null));
            } else {
                if (isForApDisplay && !isShowStaticBg && CommonUtils.isSuperSymbolTheme()) {
                    // the super symbol image is loaded with a short delay
                    GlobalContext.getUIHandler().postDelayed(() -> {
                        Drawable superSymbolDrawable = BitmapUtils.getCustThemeDrawable(context,
                                "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/"
                                + Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                                "super_symbol_aod_image"));
                        setBackgroundImageDrawable(themeInfo, superSymbolDrawable, backgroundView);
                    }, 100L);
                    // Returning here skips the synchronous set below; the background is applied
                    // only by the posted task.
                    return;
                }
                drawableFromPath = getSimpleStyleBg(context, themeInfo);
            }
            setBackgroundImageDrawable(themeInfo, drawableFromPath, backgroundView);
        }
    }

    private static Drawable getSimpleStyleBg(Context context, HwThemeInfo themeInfo) {
        String bgRes = themeInfo.getBgRes();
        if (!TextUtils.isEmpty(bgRes)
                && bgRes.contains("/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/")) {
            return BitmapUtils.getCustThemeDrawable(context, bgRes);
        }
        int identifier = context.getResources().getIdentifier(bgRes, "drawable", "com.huawei.aod");
        // getIdentifier returns 0 when no drawable of that name exists in the package.
        if (identifier > 0) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            // Assigning 16 replaces the whole uiMode, which forces the "not night" mode, so the
            // drawable comes from non-night resources whatever the system setting is.
            configuration.uiMode = 16;
            return context.createConfigurationContext(configuration).getResources().getDrawable(identifier);
        }
        HwLog.error("UiUtils",
                "background res not existed for style:\t" + themeInfo.getName() + " with res id:\t" + bgRes);
        return null;
    }

    private static void setBackgroundImageDrawable(HwThemeInfo themeInfo, Drawable drawable, ImageView backgroundView) {
        // A null drawable leaves the view's current image unchanged.
        if (drawable == null) {
            HwLog.error("UiUtils", "background drawable is null");
            return;
        }
        // On tablets, scaling and setting the image are left entirely to TabletUtils.
        if (TabletUtils.isTabletProduct()) {
            TabletUtils.setBackGroundImageView(themeInfo, drawable, backgroundView);
            return;
        }
        // The scale type is changed only here; in every other case the view keeps whatever scale
        // type it already had.
        if (ApFoldUtil.isHalfFoldState() && MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType())) {
            backgroundView.setScaleType(ImageView.ScaleType.CENTER);
        }
        backgroundView.setImageDrawable(drawable);
    }

    private static void updateAnimationIndex(HwThemeInfo themeInfo, boolean isForApDisplay) {
        // On the AP display these styles restart their animation from index 0.
        if (isForApDisplay && ("moonlightForestClock".equals(themeInfo.getStyleName()) || themeInfo.getIsAvatar()
                || "weather".equals(themeInfo.getStyleName()))) {
            SwitchTimeStyleActivity.setAnimIndex(0);
        }
    }

    private static void updateBaseMargin(Context context, int type, View baseView, HwThemeInfo themeInfo,
            boolean isForApDisplay) {
        if (context != null && themeInfo != null && baseView != null) {
            if (needUpdateBaseMarginStyle(themeInfo, type, isForApDisplay)) {
                ViewGroup.LayoutParams layoutParams = baseView.getLayoutParams();
                // Only LinearLayout parents are adjusted; other layout params are left unchanged
                // without a log.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                    linearParams.topMargin = getBaseViewMarginTopByType(context, type, themeInfo, isForApDisplay);
                    baseView.setLayoutParams(linearParams);
                }
            }
            return;
        }
        HwLog.info("UiUtils", "updateBaseMargin() --> get null params! context: " + context + " themeInfo: "
                + themeInfo + " view: " + baseView);
    }

    private static boolean needUpdateBaseMarginStyle(HwThemeInfo themeInfo, int type, boolean isForApDisplay) {
        return type == 11 || type == 13 || type == 14 || type == 201 || type == 16 || type == 18 || type == 23
                || DiyUtils.isDiyStyle(themeInfo.getType()) || type == 20 || type == 10 || type == 1000
                || type == 102 || type == 1021 || type == 103 || type == 104 || type == 200 || type == 101
                || needUpdateTopMargin(type, isForApDisplay) || LongTakeUtils.isLongTakeTheme(themeInfo)
                || MagazineThemeUtil.isHalfScreenMagazineAodType(type);
    }

    private static void updateBaseAreaMargin(Context context, int type, View baseAreaView, HwThemeInfo themeInfo) {
        if (type == 102 || type == 1021 || type == 103 || type == 104 || type == 101
                || FullScreenUtil.isFullScreenWithoutDigitBg(themeInfo)) {
            ViewGroup.LayoutParams layoutParams = baseAreaView.getLayoutParams();
            // Only RelativeLayout parents are adjusted; other layout params are ignored.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.topMargin = getBaseAreaViewMarginTopByType(context, type, themeInfo);
                baseAreaView.setLayoutParams(relativeParams);
            }
        }
    }

    public static boolean isShowBatteryAndNotification(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "isShowBatteryAndNotification() --> get null params");
            return false;
        }
        // Without extra info the battery and notification area is shown by default, but a null
        // theme hides it.
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        if (infoExtra == null) {
            return true;
        }
        return infoExtra.isShowBatteryAndNotification();
    }

    public static int getFontColor(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "getFontColor() --> get null params");
            return 0;
        }
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        // 0 is returned both for a null theme and for missing extra info; as an ARGB color, 0 is
        // fully transparent.
        if (infoExtra == null) {
            return 0;
        }
        return infoExtra.getFontColor();
    }

    public static boolean isShowDateAndTime(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "isShowDateAndTime() --> get null params");
            return false;
        }
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        // Without extra info date and time are shown by default; a null theme returns false.
        if (infoExtra == null) {
            return true;
        }
        return infoExtra.isShowDateAndTime();
    }

    public static boolean isUserSetPicture(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "isUserSetPicture() --> get null params");
            return false;
        }
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        if (infoExtra == null) {
            return false;
        }
        return infoExtra.isUserSetPicture();
    }

    private static Bitmap createPreviewBitmapFromViewEx(Context context, ViewGroup realGroup, HwThemeInfo themeInfo,
            Point centerPoint, boolean isDoubleClockAndHasWallPaper, boolean adaptiveType, int longSide) {
        PreviewBitmapCropper cropper = new PreviewBitmapCropper(context, realGroup, themeInfo, centerPoint,
                isDoubleClockAndHasWallPaper, adaptiveType, longSide);
        // draw() must run before getTarget() so the returned bitmap holds the rendered preview.
        cropper.draw();
        return cropper.getTarget();
    }

    public static void showOrHidePorscheLogo(Context context, View porscheLogoView, boolean needAnimation,
            long duration, HwThemeInfo themeInfo) {
        // A negative duration is rejected here because ObjectAnimator.setDuration throws on
        // negative values.
        if (context != null && porscheLogoView != null && duration >= 0L && themeInfo != null) {
            boolean showPorscheLogo = isShowPorscheLogo(themeInfo);
            if (CoverCfg.isPorscheProduct() && showPorscheLogo) {
                if (!needAnimation) {
                    porscheLogoView.setVisibility(8);
                } else {
                    // Fades alpha from 0 to 1; the view is set VISIBLE only in onAnimationEnd.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(porscheLogoView, "alpha",
                            new float[]{0.0F, 1.0F});
                    animator.setInterpolator(
                            android.view.animation.AnimationUtils.loadInterpolator(context, 34078724));
                    animator.setDuration(duration);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            porscheLogoView.setVisibility(0);
                        }
                    });
                    animator.start();
                }
                return;
            }
            // The logo is hidden on non-Porsche products and for themes that do not show it.
            porscheLogoView.setVisibility(8);
            return;
        }
        HwLog.warn("UiUtils", " showOrHidePorscheLogo get invalid para. target: " + porscheLogoView
                + ", themeInfo: " + themeInfo);
    }

    public static boolean isDefaultMoveRange(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.warn("UiUtils", " themeInfo is null.");
            return false;
        }
        String styleName = themeInfo.getStyleName();
        HwLog.info("UiUtils", "isDefaultMoveRange styleName: " + styleName);

        // Only these three style names use the default move range; every other style, including a
        // null name, returns false.
        if ("colorDigitalClock".equals(styleName) || "porscheClock".equals(styleName) || "whiteDigitalClock".equals(styleName)) {
            HwLog.info("UiUtils", "isDefaultMoveRange is true.");
            return true;
        }
        return false;
    }

    public static int getSystemDimen(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute to the resource it points at, then reads that dimension
        // rounded to whole pixels.
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return context.getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    public static int getResIdentifier(String name, String defType, int defaultResId) {
        int identifier = GlobalContext.getContext().getResources().getIdentifier(name, defType, "com.huawei.aod");
        // getIdentifier returns 0 when the name is not found, so the caller's default is used
        // instead.
        if (identifier != 0) {
            return identifier;
        }
        return defaultResId;
    }

    public static void adjustViewForBigBold(Context context, View styleLayout, HwThemeInfo themeInfo) {
        if (context != null && themeInfo != null && styleLayout != null
                && BigBoldUtil.isSupportBigBoldClockStyle(themeInfo)) {
            // The lunar date is repositioned only for vertical clock styles, but the time body is
            // translated for every supported big-bold style.
            if (BigBoldUtil.isVerticalClockStyle(themeInfo)) {
                updateLunarDateViewLayoutPosition(context, styleLayout);
            }
            BigBoldUtil.translateTimeBody(styleLayout.findViewById(R.id.time_body));
        }
    }

    private static void updateLunarDateViewLayoutPosition(Context context, View styleLayout) {
        DateView dateView = (DateView) styleLayout.findViewById(R.id.current_date_view);
        LunarDateView lunarDateView = (LunarDateView) styleLayout.findViewById(R.id.current_lunar_date_view);
        if (dateView != null && lunarDateView != null) {
            TextView signatureView = (TextView) styleLayout.findViewById(R.id.lock_screen_signature);
            ViewGroup.LayoutParams dateParams = dateView.getLayoutParams();
            ViewGroup.LayoutParams lunarParams = lunarDateView.getLayoutParams();
            // With no signature, the lunar date sits below the date view and both are centered
            // horizontally.
            if (signatureView == null || TextUtils.isEmpty(signatureView.getText())) {
                if (lunarParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lunarLayoutParams = (RelativeLayout.LayoutParams) lunarParams;
                    // The side-by-side rules (align top, end of) are removed first so they never
                    // coexist with the stacked rules added next.
                    lunarLayoutParams.removeRule(6);
                    lunarLayoutParams.removeRule(17);
                    lunarLayoutParams.addRule(3, R.id.current_date_view);
                    lunarLayoutParams.addRule(14);
                }
                if (lunarParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lunarParams;
                    marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.full_screen_single_clock_lunar_date_margin_top);
                    marginLayoutParams.setMarginStart(0);
                }
                lunarDateView.setLayoutParams(lunarParams);
                if (dateParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) dateParams).addRule(14);
                }
                dateView.setLayoutParams(dateParams);
                return;
            }
            // With a signature, the lunar date sits on the same line, aligned to the top and end
            // of the date view, offset by the start margin.
            if (lunarParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lunarLayoutParams = (RelativeLayout.LayoutParams) lunarParams;
                // The stacked rules (below, center horizontal) are removed so the two layouts
                // never mix.
                lunarLayoutParams.removeRule(3);
                lunarLayoutParams.removeRule(14);
                lunarLayoutParams.addRule(6, R.id.current_date_view);
                lunarLayoutParams.addRule(17, R.id.current_date_view);
            }
            if (lunarParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) lunarParams;
                marginLayoutParams2.topMargin = 0;
                marginLayoutParams2.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.full_screen_single_clock_lunar_date_margin_start));
            }
            lunarDateView.setLayoutParams(lunarParams);
            if (dateParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) dateParams).removeRule(14);
            }
            dateView.setLayoutParams(dateParams);
        }
    }

    public static boolean isDisabledChangeStyle(Context context) {
        HwThemeInfo vmallThemeInfo;
        if (context == null || !CommonUtils.IS_COLOR_AOD_ENABLE) {
            return false;
        }
        // When the MDM flag is set, MDM policy alone decides, and the Vmall theme is never
        // consulted.
        if (CommonUtils.getMdmEnableFlag(context)) {
            return isMdmDisabledChangeStyle(context);
        }
        // The Vmall restriction applies only on Ecota versions, and only when a Vmall theme is
        // present that disables style changes.
        if (!CommonUtils.isEcotaVersion() || (vmallThemeInfo = ThemeParserUtils.getVmallThemeInfo(context)) == null || !vmallThemeInfo.isDisabledChangeStyle()) {
            return false;
        }
        return true;
    }

    public static boolean isMdmDisabledChangeStyle(Context context) {
        // Style changes are disabled only when the secure setting is exactly 1; if it is unset it
        // reads as 0 and changes stay allowed.
        return context != null && CommonUtils.getMdmEnableFlag(context) && OsUtils.getSecurityInt(context, "aod_disable_changestyle", 0) == 1;
    }

    public static void showVmallToast(Context context) {
        if (context == null) {
            return;
        }
        Context wrapper = new ContextThemeWrapper(context, 33947656);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast noStyleToast = Toast.makeText(wrapper, R.string.toast_disabled_change_style, 1);
        // Looks up the platform's "message" text view inside the toast so its text can be centered
        // (gravity 17 is Gravity.CENTER).
        TextView toastTextView = (TextView) noStyleToast.getView().findViewById(wrapper.getResources().getIdentifier("message", "id", "android"));
        if (toastTextView != null) {
            toastTextView.setGravity(17);
        }
        noStyleToast.show();
    }

    public static void setSignatureText(View styleLayout, Context context, HwThemeInfo themeInfo) {
        TextView signatureView;
        // The signature applies only to full-screen AOD themes whose layout contains a signature
        // view.
        if (styleLayout != null && context != null && themeInfo != null && FullScreenUtil.isFullScreenAod(themeInfo)
                && (signatureView = (TextView) styleLayout.findViewById(R.id.lock_screen_signature)) != null) {
            String lockScreenSignature = BigBoldUtil.getLockScreenSignature(context);
            if (TextUtils.isEmpty(lockScreenSignature)) {
                signatureView.setVisibility(8);
                return;
            }
            signatureView.setText(lockScreenSignature);
            // With high text contrast the text is white (-1 is 0xFFFFFFFF); otherwise the theme's
            // font color is used.
            signatureView.setTextColor(DisplayUtil.isHighTextContrast(context) ? -1 : themeInfo.getFontColor());
            signatureView.setVisibility(0);
            // Dual clocks get a fixed width from resources; single clocks size the signature to
            // the clock block.
            if (TimeUtils.isDualClockStyle(themeInfo)) {
                signatureView.setWidth((int) context.getResources().getDimension(R.dimen.full_screen_dual_clock_signature_width));
            } else {
                updateSignatureView(styleLayout);
            }
        }
    }

    private static void updateSignatureView(View styleLayout) {
        TextView signatureView = (TextView) styleLayout.findViewById(R.id.lock_screen_signature);
        if (signatureView == null) {
            return;
        }
        if (TextUtils.isEmpty(signatureView.getText())) {
            signatureView.setVisibility(8);
            return;
        }
        View timeBodyView = styleLayout.findViewById(R.id.time_body);
        View dateView = styleLayout.findViewById(R.id.current_date_view);
        View lunarDateView = styleLayout.findViewById(R.id.current_lunar_date_view);
        if (timeBodyView != null && dateView != null && lunarDateView != null) {
            // Mode 0 is MeasureSpec.UNSPECIFIED, so each view reports its natural size before it
            // has been laid out.
            int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            timeBodyView.measure(unspecifiedSpec, unspecifiedSpec);
            dateView.measure(unspecifiedSpec, unspecifiedSpec);
            lunarDateView.measure(unspecifiedSpec, unspecifiedSpec);
            // The width covers the wider of the time body and the date row, for example max(300,
            // 180 + 90 + 20) = 300 px.
            signatureView.setWidth(Math.max(timeBodyView.getMeasuredWidth(), dateView.getMeasuredWidth() + lunarDateView.getMeasuredWidth() + styleLayout.getContext().getResources().getDimensionPixelSize(R.dimen.full_screen_single_clock_lunar_date_margin_start)));
        }
    }

    public static SpannableString getSpannableString(String src, int color) {
        if (src == null) {
            HwLog.warn("UiUtils", "getSpannableString text is null");
            // A null source gives an empty span rather than null, so callers can set it on a view
            // directly.
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(src);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE: the color covers the whole text, but text inserted
        // at either edge does not take it.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 33);
        return spannableString;
    }
}
