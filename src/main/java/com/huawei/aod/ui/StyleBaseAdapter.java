/*
 * Feeds a RecyclerView of clock-style previews and opens a matching preview screen when an item is
 * tapped. Each list position is its own view type, so onCreateViewHolder picks the full-screen or
 * plain layout for that position's theme and wires a debounced click handler. onBindViewHolder
 * builds a fresh theme view, fixes its background and badges, and hands it to loadPreviewAsync.
 * Rendering runs on the injected preview handler: the view is drawn to a bitmap using the stored
 * screen size, scaled, cropped for full-screen styles, and then posted back to the item's
 * ImageView. A tap reads the global switch setting and either starts a preview activity chosen
 * from the style category and type, or first shows a dialog that turns the switch on. The static
 * preChosenAodStyle carries the last seen chosen type across binds and adapter instances.
 */
package com.huawei.aod.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.content.IntentExEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.R;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.hollowout.HollowOutPreviewState;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CardUtils;
import com.huawei.aod.utils.ColorFilterGenerator;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ListUtils;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.RotationUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ShapeUtils;
import com.huawei.aod.utils.SymbolStickFoldThemeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Optional;

/**
 * Adapter class
 *
 */
public class StyleBaseAdapter extends RecyclerView.Adapter<StyleBaseAdapter.ViewHolder> {
    /**
     * Minimum gap in milliseconds between two taps for the later one to open anything; it is
     * compared against differences of System.currentTimeMillis in the click listener.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Full-screen preview frame heights in dp: 256 for ordinary clocks and 280 (the next constant)
     * for vertical big-bold clocks. getScaleBitmap subtracts the 12 dp padding from the same value
     * to size the cropped bitmap.
     */
    private static final int FULL_SCREEN_PREVIEW_HEIGHT = 256;

    private static final int FULL_SCREEN_PREVIEW_HEIGHT_VERTICAL = 280;

    /**
     * Fraction of the rendered bitmap's height skipped at the top, used only when dark-mode AOD is
     * enabled; vertical big-bold clocks skip 13% instead of 4%.
     */
    private static final float FULL_SCREEN_PREVIEW_TOP_RATIO = 0.04f;

    private static final float FULL_SCREEN_PREVIEW_TOP_RATIO_VERTICAL_BIG_BOLD = 0.13f;

    /**
     * Padding plus margin, 36 dp together, are subtracted from the window width in
     * getFullScreenScale to get the width the preview must fit.
     */
    private static final int FULL_SCREEN_PREVIEW_PADDING = 12;
    private static final int FULL_SCREEN_PREVIEW_MARGIN = 24;
    private static final String TAG = "StyleBaseAdapter";
    /**
     * Scale factors returned by getScaleByStyleName and applied to both axes of the rendered
     * bitmap.
     */
    private static final float IMAGE_PERCENT_80 = 0.8f;
    private static final float IMAGE_PERCENT_90 = 0.9f;
    private static final float IMAGE_PERCENT_95 = 0.95f;
    private static final float IMAGE_PERCENT_100 = 1.0f;
    /**
     * Enlargement and crop-offset fractions used by scaleAndCropForUnfoldState. The dual values
     * apply when MultiDpiUtil.isDual holds and the style is not a magazine AOD; the big-bold
     * values replace only the vertical offset.
     */
    private static final float FULL_SCREEN_FOLD_SCALE = 1.6f;
    private static final float FULL_SCREEN_DUAL_FOLD_SCALE = 1.4f;
    private static final float FULL_SCREEN_FOLD_OFFSET_SCALE = 0.3f;
    
    private static final float FULL_SCREEN_FOLD_OFFSET_SCALE_HORIZONTAL_BIG_BOLD = 0.35f;
    
    private static final float FULL_SCREEN_FOLD_OFFSET_SCALE_VERTICAL_BIG_BOLD = 0.5f;
    
    private static final float FULL_SCREEN_DUAL_FOLD_OFFSET_SCALE = 0.2f;
    /**
     * Multipliers applied to the full-screen base top in changePreviewDateArea: 2.4 normally, 1.9
     * on dual screens.
     */
    private static final float FULL_SCREEN_FOLD_TOP_MARGIN_SCALE = 2.4f;
    private static final float FULL_SCREEN_DUAL_FOLD_TOP_MARGIN_SCALE = 1.9f;
    private static final int INDEX_ONE = 1;
    /**
     * Static, so every adapter instance shares it and it survives the list being rebuilt. It
     * starts at -1 and holds the chosen style type seen at the last bind of a full-screen or
     * ADream item.
     */
    private static int preChosenAodStyle = -1;
    /**
     * Indexed by view type as well as by position, because getItemViewType returns the position.
     */
    private List<AdapterItemInfo> mDatas;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Set by setDatas. The default 4 matches no case in getTargetClass, so previews open
     * SwitchTimeStyleActivity until a category is supplied.
     */
    private int mStyleCategory = 4;
    /**
     * Size used to render previews. loadPreviewAsync may replace it with the real screen size and
     * widen it in multi-window mode, and that change carries over to later items.
     */
    private Point mScreenSize;
    /**
     * Time of the last tap that got past the not-ready check; used to debounce clicks.
     */
    private long mLastClickTime;
    private String mDescription;
    /**
     * Most recently built open-switch dialog, kept so closeDialog can dismiss it.
     */
    private AlertDialog mOpenAodDialog;

    /**
     * Handler whose thread renders preview bitmaps in loadPreviewAsync; each finished bitmap is
     * posted back to its ImageView.
     */
    private final Handler mPreviewHander;

    /**
     * constructor
     *
     * @param context context
     * @param previewHander previewHander
     */
    public StyleBaseAdapter(Context context, Handler previewHander) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The screen size is read once here and refreshed later only for full-screen items on
        // fully foldable screens.
        mScreenSize = UiUtils.getScreenSize(mContext);
        mPreviewHander = previewHander;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position (see getItemViewType), so it indexes mDatas directly. A
        // missing entry yields a null info, which selects the plain layout and item type 0.
        HwThemeInfo info = Optional.ofNullable(ListUtils.getObjectOfIndex(mDatas, viewType)).map(AdapterItemInfo::getHwThemeInfo).orElse(null);
        boolean isFullScreen = FullScreenUtil.isFullScreenAod(info);
        View view;
        // Full-screen and ADream styles share the tall full-screen layout; all other styles use
        // the list item layout.
        if (isFullScreen || ADreamUtils.isADreamStyle(info)) {
            view = mLayoutInflater.inflate(R.layout.full_screen_item_view, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.list_item_view, parent, false);
        }
        // The first and last positions get extra start and end margins that include the display
        // safe insets. With a single item, both margins apply to the same view.
        if (viewType == 0) {
            updateFirstItemleftMargin(view);
        }
        if (viewType == (mDatas.size() - 1)) {
            updateLastItemRightMargin(view);
        }
        setImageViewPlaceholder(view, isFullScreen);
        view.setContentDescription(mDescription + (viewType + INDEX_ONE));
        // The listener keeps the info captured here. Because each position has its own view type,
        // this holder is only reused for the same position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hollow-out styles whose resources are not ready are ignored outright, before the
                // debounce timestamp is touched.
                if (isNeedIgnoreClick(info)) {
                    HwLog.info(TAG, "not ready, do not response click");
                    return;
                }
                // Runs before the debounce check, so a tap that is then rejected as too quick
                // still changes the hollow-out preview state.
                handleHollowOutPreview(info);
                long nowTime = System.currentTimeMillis();
                // A tap counts only if more than a second has passed since the previous one. The
                // timestamp is updated on every tap that reaches this point, so taps spaced under
                // a second apart keep being ignored. Example: taps at t, t+800 and t+1600 ms open
                // only the first.
                if (nowTime - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                    // Reads the secure setting aod_switch with a default of 0; any non-zero value
                    // counts as on.
                    int isSwitchOpen = OsUtils.getSecurityInt(mContext, "aod_switch", 0);
                    if (isSwitchOpen != 0) {
                        startStylePreviewActivity(info);
                    } else {
                        // The dialog is posted to the UI handler rather than shown inline.
                        GlobalContext.getUIHandler().post(() -> showOpenAodDialog(mContext, info));
                    }
                }
                mLastClickTime = nowTime;
            }
        });
        // The holder starts with the theme's type; onBindViewHolder may change it for the two DIY
        // clock styles.
        return new ViewHolder(view, info != null ? info.getType() : 0);
    }

    private void setImageViewPlaceholder(View view, boolean isFullScreen) {
        // Only full-screen items on ABC products get a placeholder background in the preview
        // ImageView before the async render arrives.
        if (!isFullScreen || !CommonUtils.isABCProduct()) {
            return;
        }
        ImageView previewImageView = view.findViewById(R.id.list_item_img);
        if (previewImageView == null) {
            return;
        }
        previewImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.list_item_full_screen_background));
    }

    private boolean isNeedIgnoreClick(HwThemeInfo info) {
        // True only for a hollow-out style whose resources are not ready. The same readiness check
        // makes onBindViewHolder stop early for that item.
        return HollowOutUtils.isHollowOutStyle(info) && !HollowOutUtils.resourceIsReady();
    }

    /**
     * prepare for hollow out preview
     *
     * @param info info
     */
    private void handleHollowOutPreview(HwThemeInfo info) {
        // The first preview of a hollow-out style switches the manager to PREVIEW and generates a
        // bitmap without saving it. Every other tap, of any style, sets EDIT.
        if (HollowOutUtils.isHollowOutStyle(info) && HollowOutPreviewManager.getInstance().isFirstTimePreview()) {
            HwLog.info(TAG, "onClick, hollow out isFirstTimePreview, set to PREVIEW state");
            HollowOutPreviewManager.getInstance().setCurrentState(HollowOutPreviewState.PREVIEW);
            BitmapGenerator.generateBitmapNoSave();
            return;
        }
        HollowOutPreviewManager.getInstance().setCurrentState(HollowOutPreviewState.EDIT);
    }

    /**
     * the adjustment height call interface
     *
     * @param view itemView
     * @param info style info
     */
    private void updateFullScreenAodPreviewSize(View view, HwThemeInfo info) {
        if (view == null) {
            return;
        }
        // Sets the full-screen frame height in actual pixels from the dp value chosen by
        // getFullScreenPreviewHeight. getScaleBitmap derives the bitmap height from the same dp
        // value, so the two line up.
        RelativeLayout viewBorader = view.findViewById(R.id.full_screen_preview);
        if (viewBorader == null) {
            return;
        }

        ViewGroup.LayoutParams lp = viewBorader.getLayoutParams();
        lp.height = MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), getFullScreenPreviewHeight(info));
        viewBorader.setLayoutParams(lp);
    }

    private static int getFullScreenPreviewHeight(HwThemeInfo info) {
        return BigBoldUtil.isVerticalClockStyle(info) ? FULL_SCREEN_PREVIEW_HEIGHT_VERTICAL : FULL_SCREEN_PREVIEW_HEIGHT;
    }

    /**
     * Gives the two DIY-style clocks a visible, centred placeholder in the theme view's
     * background. The picture clock gets a photo icon; the long-take clock gets the cached normal
     * bitmap, or an add icon when nothing is cached.
     */
    private void initBackGroundView(ViewGroup view, HwThemeInfo info) {
        ImageView background = view.findViewById(R.id.background_theme_image);
        if (background != null) {
            if ("personalityPictureClock".equals(info.getStyleName())) {
                background.setVisibility(View.VISIBLE);
                background.setScaleType(ImageView.ScaleType.CENTER);
                background.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
            }
        }
        if (background != null) {
            if ("longTakeClock".equals(info.getStyleName())) {
                background.setVisibility(View.VISIBLE);
                background.setScaleType(ImageView.ScaleType.CENTER);
                if (LongTakeImgCacher.getInstance().getLongTakeNormalBmp() != null) {
                    background.setImageBitmap(LongTakeImgCacher.getInstance().getLongTakeNormalBmp());
                } else {
                    background.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_public_add));
                }
            }
        }
    }

    private void showOpenAodDialog(Context context, HwThemeInfo hwThemeInfo) {
        // Returns without showing anything when the context or theme is null, or when the context
        // is a StyleListActivity that is finishing.
        if (context == null || hwThemeInfo == null) {
            HwLog.info(TAG, "context or hwThemeInfo is null !");
            return;
        }
        if (context instanceof StyleListActivity) {
            boolean isFinishing = ((StyleListActivity) context).isFinishing();
            if (isFinishing) {
                HwLog.warn(TAG, "Activity isFinishing so do not show dialog !");
                return;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.aod_detail_tips_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancel only logs. Open writes aod_switch = 1 and then starts the same preview that a tap
        // would start with the switch already on.
        builder.setTitle(R.string.dialog_title)
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HwLog.info(TAG, "cancel dialog by user");
                    }
                }).setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HwLog.info(TAG, "open global switch by user ");
                OsUtils.putSecurityInt(mContext, "aod_switch", 1);
                startStylePreviewActivity(hwThemeInfo);
            }
        });
        mOpenAodDialog = builder.create();
        // Neither a back press nor an outside touch closes the dialog, so the user has to pick a
        // button.
        mOpenAodDialog.setCanceledOnTouchOutside(false);
        mOpenAodDialog.setCancelable(false);
        if (!mOpenAodDialog.isShowing()) {
            mOpenAodDialog.show();
        }
    }

    /**
     * close dialog
     */
    public void closeDialog() {
        // Dismisses only a dialog that is showing, and clears the reference only in that case.
        if (mOpenAodDialog != null && mOpenAodDialog.isShowing()) {
            mOpenAodDialog.dismiss();
            mOpenAodDialog = null;
        }
    }

    /**
     * The end margin is the resolved dimension plus the right safe inset converted to actual
     * pixels. Example: a 16 px dimension and an inset that converts to 30 px give a 46 px end
     * margin. Views whose params are not RecyclerView.LayoutParams are left alone, and a missing
     * resource only logs.
     */
    private void updateLastItemRightMargin(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams recyclerViewLayoutParams = (RecyclerView.LayoutParams) layoutParams;
        Rect safeRect = DisplayUtil.getDisplaySafeInsets();
        try {
            int dimenPx = (int) mContext.getResources().getDimension(
                    CardUtils.resolveResource(mContext,
                            33620175));
            recyclerViewLayoutParams.setMarginEnd(dimenPx
                    + MultiDpiUtil.productStandardPxToActualPx(mContext, safeRect.right));
            view.setLayoutParams(recyclerViewLayoutParams);
        } catch (Resources.NotFoundException e) {
            HwLog.warn(TAG, "update end margin error");
        }
    }

    /**
     * set content description string
     *
     * @param description description string
     */
    public void setContentDescription(String description) {
        // onCreateViewHolder reads this once for each new view, so it must be set before items are
        // created.
        mDescription = description;
    }

    /**
     * Mirror of updateLastItemRightMargin for the first item, using the left safe inset for the
     * start margin.
     */
    private void updateFirstItemleftMargin(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams recyclerViewLayoutParams = (RecyclerView.LayoutParams) layoutParams;
        Rect safeRect = DisplayUtil.getDisplaySafeInsets();
        try {
            int dimenPx = (int) mContext.getResources().getDimension(
                    CardUtils.resolveResource(mContext, 33620174));
            recyclerViewLayoutParams.setMarginStart(dimenPx
                    + MultiDpiUtil.productStandardPxToActualPx(mContext, safeRect.left));
            view.setLayoutParams(recyclerViewLayoutParams);
        } catch (Resources.NotFoundException e) {
            HwLog.warn(TAG, "update start margin error");
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            HwLog.warn(TAG, "onBindViewHolder invalid view holder");
            return;
        }
        // Positions at or past the list size are skipped with a warning.
        if (mDatas == null || position >= mDatas.size()) {
            HwLog.warn(TAG, "onBindViewHolder position exceed data size");
            return;
        }
        HwThemeInfo info = mDatas.get(position).getHwThemeInfo();
        // A new theme view is built on every bind and stored in the holder;
        // refreshFullScreenBackground later reads it from there.
        ViewGroup preView = getPreView(viewHolder, info);
        // Hollow-out items whose resources are not ready stop here, so the item keeps whatever its
        // ImageView showed before.
        if (!checkHollowOutBackground(mContext, preView, info)) {
            return;
        }
        // Must run after getPreView, because it may replace the background of the view just stored
        // in the holder.
        checkFullScreenBackGround(viewHolder, info);
        // For the picture and long-take DIY clocks, the holder's type follows the theme's current
        // type. updateBackground then receives that type through loadPreviewAsync.
        if (("personalityPictureClock".equals(info.getStyleName())
                || "longTakeClock".equals(info.getStyleName()))
                && viewHolder.getItemType() != info.getType()) {
            HwLog.info(TAG, "diy layout changed from " + viewHolder.getItemType() + " to " + info.getType());
            viewHolder.setItemType(info.getType());
        }
        // The fluid-fire analog clock gets its analog colour as a hue derived from the font colour
        // before rendering.
        if ("fluidFireAnalogClock".equals(info.getStyleName())) {
            info.setAnalogColor(ColorFilterGenerator.fontColorToHue(info.getFontColor()));
        }
        View listItem = viewHolder.getListItem();
        ImageView previewImageView = listItem.findViewById(R.id.list_item_img);
        // Passes the holder's item type, not the theme type, to decide the DIY background
        // handling.
        loadPreviewAsync(preView, info, previewImageView, viewHolder.getItemType());
        // show check icon
        View checkedImageView = listItem.findViewById(R.id.list_item_confirmed);
        boolean isChosen = showConfirmView(info);
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(info.getType());
        // The checkmark and selected state appear only for the chosen style, and never on the DIY
        // entrance.
        int isDownViewGone = (isChosen && !isDiyEntrance) ? View.VISIBLE : View.GONE;
        checkedImageView.setVisibility(isDownViewGone);

        // show animation icon
        ImageView animationImageView = listItem.findViewById(R.id.list_item_dynamic);
        boolean isSupReConstruction = CommonUtils.isSupportReconstruction();
        // The animation badge shows for animatable styles on reconstruction-capable devices,
        // except the DIY entrance and ADream styles. It always shows for long-take, online
        // full-screen and interactive themes.
        int isAnimationViewGone = ((isSupReConstruction && info.getAnimationable() && !isDiyEntrance
                && !ADreamUtils.isADreamStyle(info))
                || LongTakeUtils.isLongTakeTheme(info)
                || FullScreenUtil.isFullScreenOnlineAod(info.getType())
                || info.getIsInteract()) ? View.VISIBLE : View.GONE;
        animationImageView.setVisibility(isAnimationViewGone);

        // show download icon
        View downImageView = listItem.findViewById(R.id.list_item_download);
        // The download badge marks cloud themes not yet downloaded; tapping one goes to the online
        // theme preview or the restore dialog.
        int downViewGone = (info.getIsPreOnCloud() && !info.getIsDownloaded()) ? View.VISIBLE : View.GONE;
        downImageView.setVisibility(downViewGone);
        listItem.setSelected(isChosen && !isDiyEntrance);
    }

    private ViewGroup getPreView(ViewHolder holder, HwThemeInfo info) {
        // Creates the theme view with fixed flags, applies the DIY placeholders, stores it in the
        // holder and, for full-screen styles, resizes the item's preview frame.
        ViewGroup view = UiUtils.createThemeView(mContext, 
            null, true, info, true, true, false, true);
        initBackGroundView(view, info);
        holder.setPreView(view);
        if (FullScreenUtil.isFullScreenAod(info)) {
            updateFullScreenAodPreviewSize(holder.getListItem(), info);
        }
        return view;
    }

    private void checkFullScreenBackGround(ViewHolder holder, HwThemeInfo info) {
        // Acts only when the chosen style has moved from an online full-screen or ADream type to
        // any other type since the last such bind. It then records that full screen follows the
        // unlock wallpaper, clears the full-screen cache, builds a darkened wallpaper (by a
        // separate path on Altb products), shows it in this item and saves it.
        if (!FullScreenUtil.isFullScreenAod(info) && !ADreamUtils.isADreamStyle(info)) {
            return;
        }
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        int currentStyle = hwThemeInfo.getType();
        if ((FullScreenUtil.isFullScreenOnlineAod(preChosenAodStyle) || ADreamUtils.isADreamType(preChosenAodStyle))
                && (!FullScreenUtil.isFullScreenOnlineAod(currentStyle) && !ADreamUtils.isADreamType(currentStyle))) {
            HwLog.info(TAG, "fullscreen display style current is follow unlock wallpaper type");
            OsUtils.putSecureString(mContext, "fullscreen_display_style", "fullscreen_follow_unlock_wallpaper_type");
            FullScreenUtil.clearCache(mContext);
            Bitmap cropWallpaper = SymbolStickFoldThemeUtil.isAltbProduct() ? FullScreenUtil.getDarkenedWallpaperBitmapForAltb() : FullScreenUtil.getCropPressDarkBitmap(true);
            if (cropWallpaper == null) {
                HwLog.warn(TAG, "checkFullScreenBackGround cropWallpaper is null.");
                // A null wallpaper returns before preChosenAodStyle is updated, so the next
                // full-screen bind tries the switch again.
                return;
            }
            refreshFullScreenBackground(holder, cropWallpaper);
            String wallpaperPath = getFullScreenBitmapSavePath();
            BitmapUtils.saveFullScreenBgBitmap(mContext, cropWallpaper, wallpaperPath); 
            FullScreenUtil.generateAnotherStateDarkenedBitmapForAltb(mContext);
        }
        // Updated on every full-screen or ADream bind, so each transition is handled once.
        preChosenAodStyle = currentStyle;
    }

    private static String getFullScreenBitmapSavePath() {
        String wallpaperPath = "/data/user_de/0/com.huawei.aod/bitmap/full_screen_bitmap";
        // Later checks win: the default path is replaced by the ABC path for the current display
        // mode and rotation, and then by the fold or unfold path on Altb products.
        if (CommonUtils.isABCProduct()) {
            wallpaperPath = ABCProductUtils.getFullScreenBitmapPath(HwFoldScreenManagerEx.getDisplayMode(),
                    RotationUtils.getCurrentRotation());
        }
        if (SymbolStickFoldThemeUtil.isAltbProduct()) {
            wallpaperPath = FullScreenUtil.isFoldState() ? "/data/user_de/0/com.huawei.aod/bitmap/full_screen_bitmap_fold"
                    : "/data/user_de/0/com.huawei.aod/bitmap/full_screen_bitmap";
        }
        return wallpaperPath;
    }

    private boolean checkHollowOutBackground(Context mContext, ViewGroup preView, HwThemeInfo info) {
        // Styles that are not hollow-out pass through untouched. For hollow-out styles, returns
        // false while resources are not ready; otherwise loads the style's cover picture into the
        // background image and returns true.
        if (!HollowOutUtils.isHollowOutStyle(info)) {
            return true;
        }
        if (!HollowOutUtils.resourceIsReady()) {
            return false;
        }
        ImageView background = preView.findViewById(R.id.background_theme_image);
        if (background != null) {
            background.setImageDrawable(BitmapUtils.getHollowDrawableFromPath(HollowOutUtils.getCoverPicName(info), mContext));
        }
        return true;
    }

    private void refreshFullScreenBackground(ViewHolder holder, Bitmap cropWallpaper) {
        // Puts the new darkened wallpaper into the holder's stored theme view; a missing view or
        // background image leaves the view unchanged.
        ViewGroup view = holder.getPreView();
        if (view == null) {
            return;
        }
        ImageView backgroundView = view.findViewById(R.id.background_theme_image);
        if (backgroundView == null) {
            return;
        }
        HwLog.info(TAG, "refreshFullScreenBackground");
        backgroundView.setImageBitmap(cropWallpaper);
    }

    private void loadPreviewAsync(ViewGroup view, HwThemeInfo info, ImageView previewImageView, int viewType) {
        // Everything inside runs on the preview handler's thread in this order: view update, date
        // area, art background, DIY background, then drawing. Only setImageBitmap is posted back
        // to the ImageView.
        mPreviewHander.post(() -> {
            BitmapTransManager.updateViews(mContext, view, info, true, false, true);
            changePreviewDateArea(view, info);
            changeArtBackground(info, view);
            updateBackground(viewType, view, info);
            // On fully foldable screens, full-screen items re-read the real screen size, and
            // multi-window mode then swaps in the real screen width. Both writes go to the shared
            // field and carry over to later renders.
            if (FullScreenUtil.isFullScreenAod(info) && ScreenParaUtils.isFullFoldableScreen()) {
                mScreenSize = UiUtils.getScreenRealSize(mContext);
                updateScreenSizeForMultiWindowMode();
            }
            Bitmap bitmap = UiUtils.createPreviewBitmapFromView(mContext, view, info, mScreenSize, false, true);
            // scale
            Bitmap scaleBitmap = getScaleBitmap(bitmap, getScaleByStyleName(info), info, mContext);
            // A null bitmap leaves the placeholder in place.
            if (scaleBitmap != null) {
                previewImageView.post(() -> previewImageView.setImageBitmap(scaleBitmap));
            }
        });
    }

    private void updateScreenSizeForMultiWindowMode() {
        if (mContext instanceof Activity) {
            boolean isInMultiWindowMode = ((Activity)mContext).isInMultiWindowMode();
            if (isInMultiWindowMode) {
                HwLog.info(TAG, "loadPreviewAsync multiWindowMode");
                mScreenSize.x = ScreenParaUtils.getRealScreenWidth();
            }
        }
    }

    private void changePreviewDateArea(ViewGroup view, HwThemeInfo info) {
        // For unfold-state full-screen styles, moves the base view down by the full-screen base
        // top times 2.4, or 1.9 on dual screens outside magazine styles. Example: a base top of
        // 100 px gives a top margin of 240 px, or 190 px on dual. Views without margin params are
        // left alone.
        if (!FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(info) || view == null) {
            return;
        }
        View baseView = view.findViewById(R.id.base_view_area);
        ViewGroup.LayoutParams layoutParam = null;
        if (baseView != null) {
            layoutParam = baseView.getLayoutParams();
        }

        if (layoutParam instanceof ViewGroup.MarginLayoutParams) {
            boolean isDual = MultiDpiUtil.isDual(view.getContext()) && !MagazineThemeUtil.isMagazineAod(info.getType());
            float scale = isDual ? FULL_SCREEN_DUAL_FOLD_TOP_MARGIN_SCALE : FULL_SCREEN_FOLD_TOP_MARGIN_SCALE;
            int baseTop = FullScreenUtil.getFullScreenBaseTop(view.getContext(), info);
            int topMargin = (int) (baseTop * scale);
            ((ViewGroup.MarginLayoutParams) layoutParam).topMargin = topMargin;
            baseView.setLayoutParams(layoutParam);
        }
    }

    private float getScaleByStyleName(HwThemeInfo info) {
        // A null info is drawn at 100%.
        if (info == null) {
            HwLog.info(TAG, "getScaleByStyleName param is null");
            return IMAGE_PERCENT_100;
        }
        int styleType = info.getType();
        // A missing extra counts as showing date and time.
        boolean isShowDateAndTime = true;
        ThemeInfoExtra themeInfoExtra = info.getInfoExtra();
        if (themeInfoExtra != null) {
            isShowDateAndTime = themeInfoExtra.isShowDateAndTime();
        }
        boolean isDuapFold = MultiDpiUtil.isDual(mContext);
        // The first group scales to fit the window width. The second uses 95% only when date and
        // time show on a non-dual screen, and 100% otherwise. Type 1000 uses 90% on dual screens
        // or when date and time show, and 80% otherwise. All other types use 90%.
        switch (styleType) {
            case 19:
            case 22:
            case 212:
            case 2001:
            case 5001:
            case 5002:
            case 5003:
                return getFullScreenScale();
            case 102:
            case 103:
            case 1021:
                if (isShowDateAndTime && !isDuapFold) {
                    return IMAGE_PERCENT_95;
                }
                return IMAGE_PERCENT_100;
            case 1000:
                if (isDuapFold || isShowDateAndTime) {
                    return IMAGE_PERCENT_90;
                }
                return IMAGE_PERCENT_80;
            default:
                break;
        }
        return IMAGE_PERCENT_90;
    }

    private float getFullScreenScale() {
        // Returns the usable window width divided by the screen width. Example: a 1080 px window
        // at 3 px per dp loses 36 dp, which is 108 px, leaving 972 px; on a 1080 px screen that
        // gives 0.9. Multi-window mode uses the real screen width as the divisor, and a zero width
        // yields 100%.
        int screenWidth = UiUtils.getScreenRealSize(mContext).x;
        if (mContext instanceof Activity) {
            boolean isInMultiWindowMode = ((Activity)mContext).isInMultiWindowMode();
            if (isInMultiWindowMode) {
                screenWidth = ScreenParaUtils.getRealScreenWidth();
                HwLog.info(TAG, "getFullScreenScale multiWindowMode, screenWidth: " + screenWidth);
            }
        }
        int aodWidth = UiUtils.getWindowWidth(mContext) - MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), FULL_SCREEN_PREVIEW_PADDING + FULL_SCREEN_PREVIEW_MARGIN);
        return screenWidth == 0 ? IMAGE_PERCENT_100 : ((float) aodWidth) / screenWidth;
    }

    private static Bitmap getScaleBitmap(Bitmap bitmap, float percent, HwThemeInfo info, Context context) {
        // Returns null for a null input. For full-screen and ADream styles, it keeps only enough
        // rows to fill the frame after scaling: the frame height minus 12 dp, divided by the scale
        // and rounded half-down. Example: a 256 dp frame gives 244 dp, say 732 px; at scale 0.5
        // that is 1464 rows, which the matrix halves back to 732.
        if (bitmap == null) {
            return null;
        }
        int scaleHeight = bitmap.getHeight();
        int yOffset = 0;
        if (FullScreenUtil.isFullScreenAod(info) || ADreamUtils.isADreamStyle(info)) {
            scaleHeight = BigDecimal.valueOf(MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), getFullScreenPreviewHeight(info) - FULL_SCREEN_PREVIEW_PADDING))
                    .divide(BigDecimal.valueOf(percent), RoundingMode.HALF_DOWN).intValue(); 
            if (CommonUtils.isDarkModeAodEnable()) {
                float topRatio = FULL_SCREEN_PREVIEW_TOP_RATIO;
                if (BigBoldUtil.isVerticalClockStyle(info)) {
                    topRatio = FULL_SCREEN_PREVIEW_TOP_RATIO_VERTICAL_BIG_BOLD;
                }
                // Under dark mode, the crop starts 4% (or 13%) down, for example 96 rows of 2400.
                // The height is then clamped to the rows left below that offset.
                yOffset = (int) (bitmap.getHeight() * topRatio);
            }
            if (yOffset + scaleHeight > bitmap.getHeight()) {
                HwLog.warn(TAG, "getScaleBitmap, height over bitmap height");
                scaleHeight = bitmap.getHeight() - yOffset;
            }
        }
        Bitmap scaleBitmap = bitmap;
        // The unfold crop returns a bitmap of the original size, so the offset and height computed
        // above still fit it. The input bitmap is recycled inside the crop and must not be used
        // afterwards.
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(info)) {
            scaleBitmap = scaleAndCropForUnfoldState(info, context, bitmap);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(percent, percent);
        // Scales the chosen window by percent on both axes with filtering; other styles pass the
        // whole bitmap.
        return Bitmap.createBitmap(scaleBitmap, 0, yOffset, scaleBitmap.getWidth(), scaleHeight, matrix, true);
    }

    private static Bitmap scaleAndCropForUnfoldState(HwThemeInfo info, Context context, Bitmap bitmap) {
        boolean isDual = MultiDpiUtil.isDual(context) && !MagazineThemeUtil.isMagazineAod(info.getType());
        float scale = isDual ? FULL_SCREEN_DUAL_FOLD_SCALE : FULL_SCREEN_FOLD_SCALE;
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        int finalWidth = (int) (originWidth * scale);
        int finalHeight = (int) (originHeight * scale);
        float xOffsetScale = isDual ? FULL_SCREEN_DUAL_FOLD_OFFSET_SCALE : FULL_SCREEN_FOLD_OFFSET_SCALE;
        float yOffsetScale = xOffsetScale;
        // Big-bold styles replace only the vertical offset: 0.5 for a vertical keyguard clock and
        // 0.35 otherwise. The horizontal offset keeps the fold value.
        if (BigBoldUtil.isSupportBigBoldFeature(info)) {
            yOffsetScale = BigBoldUtil.isVerticalKeyguardClockStyle() ? FULL_SCREEN_FOLD_OFFSET_SCALE_VERTICAL_BIG_BOLD : FULL_SCREEN_FOLD_OFFSET_SCALE_HORIZONTAL_BIG_BOLD;
        }
        // Enlarges by 1.6, or 1.4 on dual screens (magazine styles excluded), then cuts a window
        // of the original size back out. Example: 1000x2000 at 1.6 is 1600x3200; offsets 300 and
        // 600 cut (300,600)-(1300,2600). Bitmap.createBitmap throws if that window leaves the
        // scaled bitmap, so the vertical offset is capped at the scaled height minus the original.
        Bitmap startBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
        // The source is recycled right after scaling, which is why getScaleBitmap switches to the
        // bitmap returned here.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        int xOffset = (int) (originWidth * xOffsetScale);
        int yOffset = Math.min((int) (originHeight * yOffsetScale), finalHeight - originHeight);
        return Bitmap.createBitmap(startBitmap, xOffset, yOffset, originWidth, originHeight);
    }

    private void updateBackground(int viewType, ViewGroup view, HwThemeInfo info) {
        // Applies only to DIY view types or long-take themes. After the item is reshaped, the DIY
        // entrance gets a photo icon. The long-take clock tries its saved background, then the
        // desk-edited picture, then an add icon. Other DIY styles use the user's custom background
        // or a photo icon. Found bitmaps are stretched with FIT_XY, and icons are centred.
        if (!DiyUtils.isDiyStyle(viewType) && !LongTakeUtils.isLongTakeTheme(info)) {
            return;
        }
        // update shape
        ShapeUtils.updateListItemShape(mContext, view, info);
        View backgroundView = view.findViewById(R.id.background_theme_image);
        if (!(backgroundView instanceof ImageView)) {
            return;
        }
        if (DiyUtils.isDiyEntrance(info.getType())) {
            ImageView imageView = (ImageView) backgroundView;
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
        } else if ("longTakeClock".equals(info.getStyleName())) {
            Bitmap bitmap = BitmapUtils.getLongTakeBgFromPath(mContext, false);
            ImageView imageView = (ImageView) backgroundView;
            imageView.setVisibility(View.VISIBLE);
            if (bitmap != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
            } else {
                Bitmap deskEditBmp = SerializeUtil.getDeskEditedPicForLongTake();
                if (deskEditBmp != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(deskEditBmp);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_public_add));
                }
            }
        } else {
            Bitmap bitmap = BitmapUtils.getUserCustomBgFromPath(mContext, false);
            if (bitmap != null) {
                ImageView imageView = (ImageView) backgroundView;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
            } else {
                ImageView imageView = (ImageView) backgroundView;
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
            }
        }
    }

    private void changeArtBackground(HwThemeInfo info, ViewGroup view) {
        // Consumes a pending style-list background change for this style once. It uses the bitmap
        // kept in DataManager, or decodes the saved art bitmap, sets it when both bitmap and
        // background view exist, and then clears the pending flag.
        String artStyleName = info.getStyleName();
        DataManager dataManager = DataManager.getInstance(mContext);
        // The match uses the plain style name. The _dual suffix is added only for the file lookup
        // and for the clearing call.
        if (artStyleName.equals(dataManager.getStyleListChangeStyleName()) && dataManager.getIsStyleListChange()) {
            if (MultiDpiUtil.isDual(mContext)) {
                artStyleName = artStyleName + "_dual";
            }
            Bitmap bitmap = dataManager.getStyleListChangeBitmap();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(SerializeUtil.getArtItemBitmapPath(mContext, artStyleName));
            }
            ImageView backgroundView = (ImageView) view.findViewById(R.id.background_theme_image);
            HwLog.info(TAG, "changeArtBackground background=" + backgroundView + ",bitmap=" + bitmap);
            if (bitmap != null && backgroundView != null) {
                backgroundView.setImageBitmap(bitmap);
            }
            dataManager.changeStyleListBackgroud(false, artStyleName, null);
        }
    }

    private boolean showConfirmView(HwThemeInfo info) {
        // An empty chosen name means no item is marked. For the online clock, the festival name
        // stored in the theme preferences must also match the item's festival name.
        String styleName = ThemeParserUtils.getStyleNameChosen(mContext);
        if (TextUtils.isEmpty(styleName)) {
            return false;
        }
        if ("onlineClock".equals(styleName)) {
            HwAodResProviderClient sharedPreferences = AodPreferenceManager.getInstance(mContext).getThemeSharePreferences(mContext);
            String preFestivalName = sharedPreferences.getString("festival_name", "");
            return styleName.equals(info.getStyleName()) && preFestivalName.equals(info.getFestivalName());
        } else {
            return styleName.equals(info.getStyleName());
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as view types so that each item gets its own holder, letting
        // onCreateViewHolder choose a layout per theme and fix its margins and click target.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Zero until setDatas supplies a list.
        return (mDatas != null) ? mDatas.size() : 0;
    }

    private void startStylePreviewActivity(HwThemeInfo info) {
        // Routing order: cloud themes not yet downloaded go to the online theme preview, or to the
        // restore dialog when isThemeUninstalled reports true. Avatars go through
        // startPreviewAvatarActivity. Long-take themes are checked against the same restore
        // condition. Everything else opens the AOD preview directly.
        if (info == null) {
            return;
        }
        if (info.getIsPreOnCloud() && !info.getIsDownloaded()) {
            if (CommonUtils.isThemeUninstalled(mContext)) {
                CommonUtils.startThemeRestoresDialog(mContext);
                HwLog.info(TAG, "weatherAodStyle startThemeRestoresDialog");
            } else {
                startThemePreviewActivity(info);
            }
        } else if (info.getIsAvatar()) {
            HwLog.info(TAG, "startStylePreviewActivity jumpToPreviewActivity");
            startPreviewAvatarActivity(info);
        } else if (LongTakeUtils.isLongTakeTheme(info)) {
            if (CommonUtils.isThemeUninstalled(mContext)) {
                CommonUtils.startThemeRestoresDialog(mContext);
                HwLog.info(TAG, "longTakeAodStyle startThemeRestoresDialog");
            } else {
                HwLog.info(TAG, "startStylePreviewActivity long take");
                startAodPreviewActivity(info);
            }
        } else {
            startAodPreviewActivity(info);
        }
    }

    private void startPreviewAvatarActivity(HwThemeInfo info) {
        // Previews an avatar only when its directory exists. Otherwise a StyleListActivity starts
        // avatar creation for a result, and any other context does nothing.
        if (AvatarHelper.isAvatarAodDirExist(info.getStyleName())) {
            startAodPreviewActivity(info);
        } else {
            if (mContext instanceof StyleListActivity) {
                AvatarHelper.createAvatar((StyleListActivity) mContext, AvatarHelper.AVATAR_EDIT, AvatarHelper.REQUEST_CODE_AVATAR);
            }
        }
    }

    private void startThemePreviewActivity(HwThemeInfo info) {
        // Opens the online theme preview by explicit component in the settings package, passing
        // the category and style name; a missing activity is only logged.
        Intent intent = new Intent();
        String previewActivityStr = "com.android.settings.thememanager.theme.OnlineThemePreviewActivity";
        String basePkgName = "com.android.settings";
        ComponentName cn = new ComponentName(basePkgName, previewActivityStr);
        intent.setComponent(cn);
        HwLog.info(TAG, "startSettingsPreviewActivity styleName:" + info.getStyleName());
        Bundle bundle = new Bundle();
        bundle.putInt("Style_Category", mStyleCategory);
        bundle.putString("style_name", info.getStyleName());
        intent.putExtras(bundle);
        try {
            IntentExEx.addHwFlags(intent, 8);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HwLog.error(TAG, "startSettingsPreviewActivity ActivityNotFoundException.");
        }
    }

    private void startAodPreviewActivity(HwThemeInfo info) {
        int styleType = info.getType();
        Bundle bundle = new Bundle();
        bundle.putInt("Style_Category", mStyleCategory);
        bundle.putString("style_name", info.getStyleName());
        bundle.putBoolean("is_diy_entrance", DiyUtils.isDiyEntrance(info.getType()));
        bundle.putBoolean("is_from_theme", false);
        bundle.putInt("clock_type", info.getType());
        // The target activity depends on both the category and the clock type, see getTargetClass.
        Intent intent = new Intent(mContext, getTargetClass(mStyleCategory, styleType));
        intent.putExtras(bundle);
        try {
            IntentExEx.addHwFlags(intent, 8);
            mContext.startActivity(intent);
            // The long-take jump flag is set only after startActivity returns without
            // ActivityNotFoundException.
            LongTakeUtils.setIsJumpToPreview(true);
        } catch (ActivityNotFoundException e) {
            HwLog.error(TAG, "  startSwitchTimeStyleActivity ActivityNotFoundException.");
        }
    }

    private Class getTargetClass(int category, int clockType) {
        Class targetActivityClass;
        // Maps the category to a preview activity. Category 7 splits by clock type, and any
        // unlisted category, including the default 4, opens SwitchTimeStyleActivity.
        switch (category) {
            case 3:
                targetActivityClass = AnalogClockActivity.class;
                break;
            case 1:
                targetActivityClass = PreviewArtStyleActivity.class;
                break;
            case 2:
                targetActivityClass = PreviewArtSignatureActivity.class;
                break;
            case 10:
                targetActivityClass = PreviewInteractiveActivity.class;
                break;
            case 5:
                targetActivityClass = PreviewPersonalityPictureActivity.class;
                break;
            case 7:
                if (FullScreenUtil.isFullScreenOnlineAod(clockType) || ADreamUtils.isADreamType(clockType)) {
                    targetActivityClass = SwitchTimeStyleActivity.class;
                } else {
                    targetActivityClass = PreviewOnlineThemeActivity.class;
                }
                break;
            case 8:
                targetActivityClass = PreviewFestivalActivity.class;
                break;
            default:
                targetActivityClass = SwitchTimeStyleActivity.class;
                break;
        }
        return targetActivityClass;
    }

    /**
     * set ItemList data
     *
     * @param datas list datas
     * @param styleCategory category
     */
    public void setDatas(List<AdapterItemInfo> datas, int styleCategory) {
        // Stores the list reference and category without calling any notify method. The category
        // also decides isOnlineTheme and the preview activity.
        mDatas = datas;
        mStyleCategory = styleCategory;
    }

    /**
     * identification theme
     *
     * @param info HwThemeInfo
     * @return identification theme
     */
    public boolean isThemeInfoExist(HwThemeInfo info) {
        // Null input returns false; otherwise a linear scan with isSameTheme that skips entries
        // without theme info.
        if (info == null) {
            return false;
        }

        for (AdapterItemInfo iteminfo : mDatas) {
            HwThemeInfo hwThemeInfo = iteminfo.getHwThemeInfo();
            if (hwThemeInfo != null && hwThemeInfo.isSameTheme(info)) {
                return true;
            }
        }

        return false;
    }

    /**
     * check is online theme
     *
     * @return is online theme
     */
    public boolean isOnlineTheme() {
        // Category 7 is also the one that getTargetClass splits by clock type.
        return mStyleCategory == 7;
    }

    /**
     * viewHolder define
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mListItem;
        private ViewGroup mPreView;
        private int mItemType;

        public ViewHolder(View itemView, int itemType) {
            super(itemView);
            mListItem = itemView;
            mItemType = itemType;
        }

        public View getListItem() {
            return mListItem;
        }

        public ViewGroup getPreView() {
            return mPreView;
        }

        public int getItemType() {
            return mItemType;
        }

        public void setItemType(int itemType) {
            mItemType = itemType;
        }

        public void setPreView(ViewGroup preView) {
            mPreView = preView;
        }
    }
}
