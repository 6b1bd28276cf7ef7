package com.huawei.aod.utils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.theme.HwThemeInfo;
import java.util.HashMap;
import java.util.Map;

public class UiUtils {

    public static ViewGroup createThemeView(Context context, ViewGroup parent, boolean lazyBinding,
            HwThemeInfo info, boolean allNotificationGone, boolean showBatteryAndNotification,
            boolean isAnimShown,
            boolean isShowStaticBg, boolean isForApDisplay) {
        if (context == null || info == null) {
            return null;
        }
        // A layout of -1 means the theme has no layout, and callers get null.
        int layout = BitmapTransManager.getThemeLayout(context, info, true,
                isShowStaticBg, isForApDisplay);
        if (layout == -1) {
            return null;
        }

        HwLog.info("UiUtils", "createThemeView layout name: " + getLayoutName(layout)
                + ", theme type " + info.getType());
        // With attachToRoot false, the parent only supplies layout params, and the caller is
        // responsible for attaching the view.
        View resultView = LayoutInflater.from(context).inflate(layout, parent, false);
        // Later steps look up children by id, so only a ViewGroup root is usable; any other root
        // yields null.
        if (!(resultView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup view = (ViewGroup) resultView;
        CapsuleAdjustmentUtils.revertBaseViewLayoutForOnlineTheme(context, info, view);
        BitmapTransManager.updateAltDecorate(context, view);

        // INVISIBLE keeps the notification line's space, whereas setNtfAndBatteryGone collapses it
        // with GONE.
        if (allNotificationGone) {
            hideNotificationGroup(view);
        }

        // Both crop previews and adapter previews drop the notification line and battery views.
        if (showBatteryAndNotification || lazyBinding) {
            // set notification line & battery container gone
            setNtfAndBatteryGone(view);
        }

        // Half-fold adjustments apply only to the live AP display, never to the static background.
        boolean isAfterHalfFoldAnim = ApFoldUtil.isHalfFoldState() && !isShowStaticBg
                && isForApDisplay;
        if (isAfterHalfFoldAnim && BitmapTransManager.isSupportFoldView(info)) {
            if (BitmapTransManager.isTimeAlwaysShow(info)) {
                // 时间一直显示，其余隐藏
                hideAllGoneExceptTime(view);
            } else {
                hideTimeAndBattery(info, view);
            }
        }

        // These flags are unboxed with casts in updateBackgroundView and loadBitmap, so every key
        // read there must be present or the unboxing throws. "isForCrop" carries lazyBinding and
        // "isFromAdapter" carries showBatteryAndNotification.
        Map<String, Boolean> viewUpdateMap = new HashMap<>();
        viewUpdateMap.put("isAnimShown", isAnimShown);
        viewUpdateMap.put("isShowStaticBg", isShowStaticBg);
        viewUpdateMap.put("isForApDisplay", isForApDisplay);
        viewUpdateMap.put("isForCrop", lazyBinding);
        viewUpdateMap.put("isFromAdapter", showBatteryAndNotification);
        updateBackgroundView(context, view, info, viewUpdateMap);

        // This runs after updateBackgroundView, so any layout params written to
        // base_view_area_parent during the background update are overwritten here.
        if (isAfterHalfFoldAnim) {
            updateFoldView(context, view, info);
        }
        // For non-long-take themes the size update returns at once, but updateLongTakeView still
        // hides the decorations and the guide animation.
        updateContainerSizeForLongTake(context, info, view, parent);
        updateLongTakeView(context, view, info, parent);
        return view;
    }

    /**
     * Time views are left untouched; date, notification and battery views are collapsed.
     */
    private static void hideAllGoneExceptTime(ViewGroup view) {
        // set date views gone
        View currentDateView = view.findViewById(R.id.current_date_view);
        if (currentDateView != null) {
            currentDateView.setVisibility(View.GONE);
        }

        View localDateView = view.findViewById(R.id.local_date_view);
        if (localDateView != null) {
            localDateView.setVisibility(View.GONE);
        }

        // set notification line & battery views gone
        setNtfAndBatteryGone(view);
    }

    /**
     * The container is resized to a square of long_take_container_size, and only when its parent
     * is a RelativeLayout.
     */
    private static void updateContainerSizeForLongTake(Context context, HwThemeInfo info, View view,
            ViewGroup parent) {
        if (!LongTakeUtils.isLongTakeTheme(info) || view == null) {
            return;
        }
        View container = view.findViewById(R.id.background_container);
        if (container == null) {
            return;
        }
        LayoutParams params = container.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams paramsRelative = (RelativeLayout.LayoutParams)
                    container.getLayoutParams();
            int dimension = context.getResources().getDimensionPixelSize(
                    R.dimen.long_take_container_size);
            paramsRelative.width = dimension;
            paramsRelative.height = dimension;
            container.setLayoutParams(paramsRelative);
        }
    }

    /**
     * Positions the base view area for the half-fold layout. A later assignment in each branch
     * replaces an earlier one, so for fold-view themes the date-hidden, battery-shown case wins
     * over the type-201 offset. Types not listed get a top margin of 0.
     */
    private static void updateFoldView(Context context, ViewGroup view, HwThemeInfo info) {
        View baseViewAreaParent = view.findViewById(R.id.base_view_area_parent);
        LayoutParams params = baseViewAreaParent.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams) params;
            paramsLinear.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            paramsLinear.gravity = Gravity.CENTER_HORIZONTAL;
            if (BitmapTransManager.isSupportFoldView(info)) {
                paramsLinear.topMargin = (int) context.getResources()
                        .getDimension(R.dimen.art3_dual_margin_top);
                if (info.getType() == 201) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art3_dual_margin_top)
                            + (int) context.getResources()
                            .getDimension(R.dimen.dual_time_body_height_mid);
                }
                if (!info.getInfoExtra().isShowDateAndTime() && info.getInfoExtra()
                        .isShowBatteryAndNotification()) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art2_single_half_fold_margin_top);
                }
            } else {
                if (info.getType() == 20
                        || info.getType() == 10) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.digital_single_half_fold_margin_top);
                } else if (isArtSign(info.getType())) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art2_single_half_fold_margin_top);
                } else if (info.getType() == 1000) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art2_single_half_fold_margin_top);
                } else if (info.getType() == 1021) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art_style_single_half_fold_margin_top);
                } else {
                    paramsLinear.topMargin = 0;
                }
            }
            baseViewAreaParent.setLayoutParams(paramsLinear);
            ViewParent viewParent = baseViewAreaParent.getParent();
            // For these types, the outer LinearLayout's own top margin is cleared, so the margin
            // set above is the only vertical offset.
            if (isArtSign(info.getType())
                    && viewParent != null && (viewParent instanceof LinearLayout)) {
                LinearLayout linerLayout = (LinearLayout) viewParent;
                LayoutParams linearLayoutParams = linerLayout.getLayoutParams();
                if (linearLayoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayoutParams;
                    layoutParams.topMargin = 0;
                    linerLayout.setLayoutParams(layoutParams);
                }
            }
        }
        updateImageWidth(context, view, info);
    }

    private static void updateImageWidth(Context context, ViewGroup view, HwThemeInfo info) {
        ImageView image = view.findViewById(R.id.background_theme_image);
        if (image == null) {
            return;
        }
        LayoutParams pictureParams = image.getLayoutParams();
        // The preseat width is applied only to preseated themes whose image sits in a
        // LinearLayout.
        if (pictureParams instanceof LinearLayout.LayoutParams && info.getPreseated()) {
            LinearLayout.LayoutParams layerParams = (LinearLayout.LayoutParams) pictureParams;
            layerParams.width = (int) context.getResources()
                    .getDimension(R.dimen.preseat_width);
            image.setLayoutParams(layerParams);
        }
    }

    /**
     * The whole base area is hidden only when the theme shows neither date and time nor battery
     * and notification. A missing extra leaves it visible.
     */
    private static void hideTimeAndBattery(HwThemeInfo info, ViewGroup view) {
        if (info == null || info.getInfoExtra() == null) {
            return;
        }

        if (info.getInfoExtra().isShowDateAndTime()
                || info.getInfoExtra().isShowBatteryAndNotification()) {
            return;
        }
        View group = view.findViewById(R.id.base_view_area);
        if (group != null) {
            group.setVisibility(View.GONE);
        }
    }

    /**
     * GONE collapses these views, so surrounding views move into their space.
     */
    private static void setNtfAndBatteryGone(ViewGroup view) {
        View notification = view.findViewById(R.id.notification_line);

        if (notification != null) {
            notification.setVisibility(View.GONE);
        }
        View batteryContainer = view.findViewById(R.id.battery_view_container);
        if (batteryContainer != null) {
            batteryContainer.setVisibility(View.GONE);
        }
        View batteryParent = view.findViewById(R.id.battery_view);
        if (batteryParent != null) {
            batteryParent.setVisibility(View.GONE);
        }
    }

    // hide notification group view
    private static void hideNotificationGroup(ViewGroup view) {
        View notification = view.findViewById(R.id.notification_line);
        if (notification != null) {
            notification.setVisibility(View.INVISIBLE);
        }
    }

    private static void updateLongTakeView(Context context, ViewGroup view, HwThemeInfo info,
            ViewGroup parent) {
        if (context == null || view == null || info == null) {
            HwLog.error("UiUtils", "updateLongTakeView get null params");
            return;
        }

        if (parent != null) {
            View root = parent.getRootView();
            // The guide layout is searched from the parent's root, so it is found outside the
            // inflated view.
            View animationLayout = root.findViewById(R.id.guide_animation_layout);
            if (animationLayout != null) {
                // INVISIBLE keeps the guide in place for later use. This happens only for a
                // long-take theme with decor 1901, a non-default picture and the first animation
                // not yet played; otherwise it is collapsed.
                if (LongTakeUtils.isLongTakeTheme(info)
                        && info.getDecor() == 1901
                        && !LongTakeUtils.getCurrentPicPath().equals("default")
                        && !LongTakeUtils.isFirstAnimationPlayed(context)) {
                    animationLayout.setVisibility(View.INVISIBLE);
                } else {
                    animationLayout.setVisibility(View.GONE);
                }
            }
        }

        int decor = info.getDecor();
        ImageView decoration = view.findViewById(R.id.decoration_theme_image);
        ImageView mask = view.findViewById(R.id.decoration_mask_image);
        if (decoration == null || mask == null) {
            return;
        }

        // Mask and decoration get the same scale type so they stay aligned: centered in half fold,
        // stretched otherwise.
        if (LongTakeUtils.isLongTakeTheme(info) && LongTakeUtils.DECORATION_CANDI.contains(decor)) {
            ImageView.ScaleType scaleType = ApFoldUtil.isHalfFoldState() ? ScaleType.CENTER
                    : ScaleType.FIT_XY;
            decoration.setScaleType(scaleType);
            mask.setScaleType(scaleType);
            setMaskAndDecor(decor, mask, decoration);
            mask.setVisibility(View.VISIBLE);
            decoration.setVisibility(View.VISIBLE);
            if (ApFoldUtil.isHalfFoldState()) {
                // 设置长按动图容器为居中，而不是默认的左上角
                setViewGravityForLongTake(decoration);
                setViewGravityForLongTake(mask);
                setViewGravityForLongTake(view.findViewById(R.id.long_take_theme_image));
            }
        } else {
            decoration.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * The params are changed in place without setLayoutParams, so the change is picked up by the
     * view's next layout.
     */
    private static void setViewGravityForLongTake(View view) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
    }

    private static void setMaskAndDecor(int type, ImageView mask, ImageView decoration) {
        LongTakeImgCacher imgCacher = LongTakeImgCacher.getInstance();

        // Decoration types are numbered from 1901, so this turns the type into a zero-based cache
        // index. For example, type 1901 gives index 0 and 1903 gives index 2. The cached mask and
        // decoration lists are both read at this index, so both must follow the same numbering.
        int index = type - 1900 - 1;
        // get mask
        if (imgCacher.getMasks() != null && !imgCacher.getMasks().isEmpty()
                && imgCacher.getMasks().get(index) != null) {
            mask.setBackground(new BitmapDrawable(imgCacher.getMasks().get(index)));
        } else {
            String maskPath = LongTakeUtils.getLongTakeMaskPath(type);
            if (!maskPath.equals("")) {
                mask.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(maskPath)));
            }
        }
        // get decoration
        if (imgCacher.getDecorations() != null && !imgCacher.getDecorations().isEmpty()
                && imgCacher.getDecorations().get(index) != null) {
            decoration.setBackground(new BitmapDrawable(imgCacher.getDecorations().get(index)));
        } else {
            String decorPath = LongTakeUtils.getLongTakeDecorationPath(type);
            if (!decorPath.equals("")) {
                decoration.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(decorPath)));
            }
        }

    }


    public static void updateBackgroundView(Context context, ViewGroup view,
            HwThemeInfo info,
            Map viewUpdateMap) {

        if (context == null || view == null || info == null) {
            HwLog.error("UiUtils", "updateBackgroundView get null params");
            return;
        }

        // Both keys must be present in the map, because unboxing a missing entry throws.
        boolean forApDisplay = (Boolean) viewUpdateMap.get("isForApDisplay");
        boolean isShowStaticBg = (Boolean) viewUpdateMap.get("isShowStaticBg");

        ImageView imageView = view.findViewById(R.id.background_theme_image);

        // Unlike isAfterHalfFoldAnim in createThemeView, this requires fold-view support and
        // leaves the half-fold state to be checked separately below.
        boolean isHalfOpenAnim = BitmapTransManager.isSupportFoldView(info) && !isShowStaticBg
                && forApDisplay;
        // in half fold state, switch to the long take image view
        if (LongTakeUtils.isLongTakeTheme(info) && isHalfOpenAnim
                && ApFoldUtil.isHalfFoldState()) {
            imageView.setVisibility(View.GONE);
            View longTakeImageView = view.findViewById(R.id.long_take_theme_image);
            imageView = longTakeImageView instanceof ImageView
                    ? (ImageView) longTakeImageView : imageView;
            imageView.setVisibility(View.VISIBLE);
        }
        // This swap runs after the long-take swap, so when both match, the avatar image is the one
        // that gets loaded.
        if (info.getType() == 201
                && isHalfOpenAnim
                && ApFoldUtil.isHalfFoldState()) {
            imageView.setVisibility(View.GONE);
            View avatarImageView = view.findViewById(R.id.background_avatar_image);
            imageView = avatarImageView instanceof ImageView
                    ? (ImageView) avatarImageView : imageView;
            imageView.setVisibility(View.VISIBLE);
        }

        updateAvatarBusyBackground(view, info);

        int styleType = info.getType();

        // Returning here leaves margins, signature and bitmap untouched, but the avatar state
        // above has already been applied.
        if (checkNoUpdateBackgroundView(context, view, info, forApDisplay, imageView)) {
            return;
        }

        View baseView = view.findViewById(R.id.base_view_area_parent);
        View baseView1 = view.findViewById(R.id.base_view_area);

        updateBaseMargin(context, styleType, baseView, info, forApDisplay);

        updateBaseAreaMargin(context, styleType, baseView1, info);


        setSignatureText(baseView1, context, info);

        adjustViewForBigBold(context, view, info);

        loadBitmap(context, view, info, viewUpdateMap, imageView);
    }

    private static void loadBitmap(Context context, ViewGroup view, HwThemeInfo info,
            Map viewUpdateMap, ImageView imageView) {
        boolean forApDisplay = (Boolean) viewUpdateMap.get("isForApDisplay");
        int styleType = info.getType();
        if (imageView != null) {
            if (DiyUtils.isDiyStyle(info.getType()) || LongTakeUtils.isLongTakeTheme(info)) {
                ThemeInfoExtra themeInfoExtra = info.getInfoExtra();
                if (forApDisplay && themeInfoExtra != null) {
                    // On the AP display, DIY and long-take themes whose image type is not 2 hand
                    // the image view to the animation. The return also skips the swing handling
                    // for type 18 below.
                    if (themeInfoExtra.getImageType() != 2) {
                        AnimationUtils.runAnimation(context, info,
                            imageView, null, true);
                        return;
                    }
                }
                Bitmap bitmap = null;
                if (LongTakeUtils.isLongTakeTheme(info)) {
                    bitmap = BitmapUtils.getLongTakeBgFromPath(context, false);
                } else {
                    bitmap = BitmapUtils.getUserCustomBgFromPath(context, false);
                }
                HwLog.info("UiUtils", "updateBackgroundView forCrop "
                        + ((Boolean) viewUpdateMap.get("isForCrop")).booleanValue() + ", bitmap " + bitmap);
                ShapeUtils.updateListItemShape(context, view, info, forApDisplay);
                imageView.setVisibility(View.VISIBLE);
                // The extra is created here because setBackGround reads getInfoExtra() without a
                // null check.
                if (info.getInfoExtra() == null) {
                    info.setInfoExtra(new ThemeInfoExtra(info));
                }
                setBackGround(info, bitmap, imageView, context);
            } else if (FullScreenUtil.isFullScreenWithoutDigitBg(info)
                    || ADreamUtils.isADreamStyle(info)) {
                fillFullScreenBackGround(context, info, viewUpdateMap,
                        imageView, forApDisplay);
            } else if (checkDrawVerticalTypeBackGround(context, imageView,
                    styleType, info.getStyleName())) {
                HwLog.info("UiUtils", "checkDrawVerticalTypeBackGround");
            } else if (HollowOutUtils.isHollowOutStyle(info)) {
                fillHollowOutBackGround(context, info, viewUpdateMap, imageView, forApDisplay);
            } else {
                fillBackground(context, info, imageView, viewUpdateMap);
            }
        }
        // This runs even when there is no background image view.
        if (info.getType() == 18) {
            boolean isAnimShown = (Boolean) viewUpdateMap.get("isAnimShown");
            // The swing layers are animated only when the animation is shown and the theme allows
            // it; otherwise they get static drawables.
            if (isAnimShown && info.getAnimationable()) {
                AnimationUtils.runAnimationSwingAod(context, info,
                        view, true);
            } else {
                setSwingAodBackground(context, info, view, isAnimShown);
            }
        }
    }

    private static void fillFullScreenBackGround(Context context, HwThemeInfo info,
            Map viewUpdateMap, ImageView imageView, boolean forApDisplay) {
        imageView.setVisibility(View.VISIBLE);
        SymbolStickFoldThemeUtil.setShowAodWhenApDisplay(
                forApDisplay && !(Boolean) viewUpdateMap.get("isShowStaticBg"));
        boolean needRoundCornerForBg = isNeedShowRoundCorner(info, forApDisplay,
                (Boolean) viewUpdateMap.get("isFromAdapter"));
        // Round corners apply only with AP solution support, a full-screen AOD theme, the notch
        // setting on, the AP display, and not in the adapter.
        if (needRoundCornerForBg) {
            imageView.setImageBitmap(getBitmapForRoundCorner(
                    FullScreenUtil.getCropPressDarkBitmap(false)));
        } else {
            imageView.setImageBitmap(getFullScreenBitmap(FullScreenUtil
                    .getCropPressDarkBitmap(false)));
        }
        // With grayscale policy 2, the full_screen_mask color is laid over the image as a
        // foreground.
        if (AodConfig.getAodImageGrayscalePolicy() == 2) {
            imageView.setForeground(new ColorDrawable(
                    context.getColor(R.color.full_screen_mask)));
        }
    }

    /**
     * The bitmap is cropped only on large foldable screens; a null bitmap is passed through.
     */
    private static Bitmap getFullScreenBitmap(Bitmap bitmap) {
        Bitmap bmp = bitmap;
        if (bitmap != null && ScreenParaUtils.isLargeFoldableScreen()) {
            bmp = FullScreenUtil.cropBitmapForFullScreen(bitmap, true, true);
        }
        return bmp;
    }

    private static boolean isNeedShowRoundCorner(HwThemeInfo info,
            boolean forApDisplay, boolean isFromAdapter) {
        boolean hasNotch = Settings.Secure.getInt(GlobalContext.getContext().getContentResolver(),
                "display_notch_status", 0) == 1;
        return ApSolutionUtil.isSupportApSolution()
                && FullScreenUtil.isFullScreenAod(info) && hasNotch && !isFromAdapter
                && forApDisplay;
    }

    /**
     * Copies the bitmap into a new RGB_565 bitmap of the same size and paints a black band of
     * status-bar height across the top. The source bitmap is not drawn on.
     */
    private static Bitmap getBitmapForRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }

        Bitmap bitmapWithStatusbar = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvasWithStatusbar = new Canvas(bitmapWithStatusbar);
        canvasWithStatusbar.drawBitmap(bitmap, 0f, 0f, null);

        // The status bar height is initialised lazily, the first time it is not positive.
        if (getStatusBarHeight() <= 0) {
            initStatusBarHeight(GlobalContext.getContext());
        }
        Bitmap statusBarBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                getStatusBarHeight(), Bitmap.Config.RGB_565);
        Canvas statusbarCanvas = new Canvas(statusBarBitmap);
        statusbarCanvas.drawColor(Color.BLACK);
        canvasWithStatusbar.drawBitmap(statusBarBitmap, 0f, 0f, null);

        return bitmapWithStatusbar;
    }

    private static void setSwingAodBackground(Context context, HwThemeInfo info,
            ViewGroup view, boolean isAnimShown) {
        if (context == null || info == null || view == null) {
            HwLog.error("UiUtils", "setSwingAodBackground() --> get null params!");
            return;
        }
        // The four layers use suffixed names. For example, bgRes "bg" loads "bg_1" through "bg_4";
        // the base name itself is never loaded.
        String bgInit = info.getBgRes();
        String bgFirst = bgInit + "_1";
        String bgFirstForeground = info.getBgRes() + "_2";
        String bgSecond = info.getBgRes() + "_3";
        String bgSecondForeground = info.getBgRes() + "_4";
        final Drawable bgDrawableInit = AnimationUtils.getAnimationDrawable(context, bgFirst, info);
        final Drawable bgDrawableFirst = AnimationUtils.getAnimationDrawable(context,
                bgFirstForeground, info);
        final Drawable bgDrawableSecond = AnimationUtils.getAnimationDrawable(context, bgSecond,
                info);
        final Drawable bgDrawableSecondForeground =
                AnimationUtils.getAnimationDrawable(context, bgSecondForeground, info);

        View initBackground = view.findViewById(R.id.foreground_theme_image0);
        View firstForeground = view.findViewById(R.id.foreground_theme_image1);
        View secondBackground = view.findViewById(R.id.foreground_theme_image2);
        View secondForeground = view.findViewById(R.id.foreground_theme_image3);
        // Drawables are applied only when all four views and all four drawables exist; otherwise
        // the views keep their current content.
        if (initBackground != null && firstForeground != null
                && secondBackground != null && secondForeground != null) {
            boolean isSwingAnimationable =
                    bgDrawableInit != null && bgDrawableFirst != null
                            && bgDrawableSecond != null && bgDrawableSecondForeground != null;
            if (isSwingAnimationable) {
                initBackground.setBackground(bgDrawableInit);
                firstForeground.setForeground(bgDrawableFirst);
                secondBackground.setForeground(bgDrawableSecond);
                secondForeground.setForeground(bgDrawableSecondForeground);
            }
        }
        // The animation is posted to the UI handler so it starts after the current pass. When it
        // is not shown, a pending interactive request triggers it once and is then cleared.
        if (isAnimShown) {
            GlobalContext.getUIHandler().post(() -> AnimationUtils.moveAnimation(info,
                    initBackground, firstForeground,
                    secondBackground, secondForeground));
        } else if (InteractiveStyleUtils.getAnimation()) {
            GlobalContext.getUIHandler().post(() -> AnimationUtils.moveAnimation(info,
                    initBackground, firstForeground,
                    secondBackground, secondForeground));
            InteractiveStyleUtils.setAnimation(false);
        }
    }

    private static void setBackGround(HwThemeInfo info, Bitmap bitmap,
            ImageView imageView, Context context) {
        // A user picture fills the view unless the fold view is in half fold. Placeholders are
        // centered: long-take themes show the edited desk picture or an add icon, and other themes
        // show a photo icon.
        if (bitmap != null && info.getInfoExtra().isUserSetPicture()) {
            ScaleType scaleType = ApFoldUtil.isHalfFoldState()
                    && BitmapTransManager.isSupportFoldView(info)
                    ? ScaleType.CENTER : ScaleType.FIT_XY;
            imageView.setScaleType(scaleType);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setScaleType(ScaleType.CENTER);
            if (LongTakeUtils.isLongTakeTheme(info)) {
                Bitmap imgBitmap = SerializeUtil.getDeskEditedPicForLongTake();
                if (imgBitmap != null) {
                    imageView.setImageBitmap(imgBitmap);
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.ic_public_add));
                }
            } else {
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_photo));
            }
        }
    }

    /**
     * For avatar themes the mask is shown by default. A path containing the marker shows the busy
     * background (only with AP solution support) and hides the mask. Any other non-empty path does
     * the reverse, and an empty path leaves both as they are.
     */
    private static void updateAvatarBusyBackground(ViewGroup view, HwThemeInfo info) {
        if (!info.getIsAvatar()) {
            return;
        }
        final ImageView avatarBusy = view.findViewById(R.id.avatar_busy_background);
        final ImageView mask = view.findViewById(R.id.avatar_mask);
        if (mask != null) {
            mask.setVisibility(View.VISIBLE);
        }
        if (avatarBusy == null || mask == null || !info.getIsAvatar()) {
            return;
        }
        String avatarPath = AvatarHelper.getNewAvatarActionPath(info.getStyleName());
        if (!TextUtils.isEmpty(avatarPath)) {
            HwLog.info("UiUtils", "updateBackgroundView avatarPath " + avatarPath);
            if (avatarPath.contains("10010001")) {
                if (ApSolutionUtil.isSupportApSolution()) {
                    avatarBusy.setVisibility(View.VISIBLE);
                }
                mask.setVisibility(View.GONE);
            } else {
                avatarBusy.setVisibility(View.GONE);
                mask.setVisibility(View.VISIBLE);
            }
        }
    }

}
