package com.huawei.aod.ui;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.R;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.CustomHwRecyclerView;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.ui.widget.ZoomMaskView;
import com.huawei.aod.utils.ActivityUtils;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.ThemeUtils;
import com.huawei.aod.utils.WaterMaskUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import huawei.android.widget.HwToolbar;
import huawei.android.widget.columnsystem.HwColumnSystem;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Optional;

/**
 * Preview screen for the personality picture and long-take clock styles. It listens to zoom
 * scaling on the picture and to scrolling of the settings list.
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
        implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {

    private View mGuideTopMaskView;

    private View mGuideBottomMaskView;

    private ImageView mGuideCenterMaskView;

    private ImageView mGuideThemeImg;

    private HwButton mChangeImg;

    private HwButton mEditeAvatar;

    private HwButton mApplyButtonBottom;

    private HwButton mPreviewBtnBottom;

    private ZoomImageView mZoomImageView;

    private ImageView mDefaultImageView;

    private boolean mIsFoldFull;

    private boolean mIsDualClock = false;

    private DiyImgCacher mDiyImgCacher;

    private int mOrientation;

    private int mLastDisplayMode;

    private int mLastAvatarAction;

    private List<AdapterColorInfo> mColorDatas;

    private List<AdapterColorInfo> mEntranceColorDatas;

    private List<AdapterColorInfo> mLongTakeColorDatas;

    private List<AdapterItemInfo> mChildLayoutDatas;

    private List<AdapterItemInfo> mEntranceChildLayoutDatas;

    private List<AdapterItemInfo> mLongTakeChildLayoutDatas;

    private List<AdapterItemInfo> mChildDecorationData;

    private HwButton mPreviewBtn;

    private CustomHwSubHeader mColorListTitleView;

    private CustomHwRecyclerView mColorRecyclerView;

    private DiyColorAdapter mColorAdapter;

    private CustomHwSubHeader mStyleLayoutListTitleView;

    private CustomHwRecyclerView mStyleLayouRecyclerView;

    // Recycler view for the personality decoration.
    private CustomHwRecyclerView mDecorationRecyclerView;

    private CustomHwSubHeader mDecorationTitleView;

    private DiyLayoutAdapter mLayoutAdapter;

    private DiyLayoutAdapter mDecorationAdapter;

    private HwToolbar mToolbar;

    private LinearLayout mApplyContainer;

    private LinearLayout mApplyContainerHortail;

    private ImageView mDecorationMaskView;

    private boolean mIsFoldProduct = false;

    private boolean mIsResumeAsPickImg = false;

    private AnimatorSet mAdmissionAnimatorSet;

    private AnimatorSet mRetirementAnimatorSet;

    private boolean mIsDiyUpdate = false;

    private boolean mIsUpdateDiyTheme = false;

    private boolean mIsUpdateLongTakeTheme = true;

    private ZoomMaskView mZoomMaskView;

    private View loadingView;

    /**
     * On a long-take theme in full display mode, the horizontal apply bar replaces the preview
     * button and the normal apply bar. Every other case uses the normal bar. The list container is
     * anchored above whichever bar is visible. If the container is not laid out in a
     * RelativeLayout, visibility is left untouched.
     */
    private void changeBottomLayout(HwThemeInfo info) {
        FrameLayout layout = findViewById(R.id.recycler_view_framelayout);
        if (!(layout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            HwLog.info("PreviewPersonalityPictureActivity",
                    "changeBottomLayout(): layoutparams is not instanceof ViewGroup.LayoutParams");
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (isLongTake(info)) {
            if (HwFoldScreenManagerEx.getDisplayMode() == HwFoldScreenManagerEx.DISPLAY_MODE_FULL) {
                mPreviewBtn.setVisibility(View.GONE);
                mApplyContainer.setVisibility(View.GONE);
                mApplyContainerHortail.setVisibility(View.VISIBLE);
                lp.addRule(RelativeLayout.ABOVE, R.id.apply_style_container_hortail);
            } else {
                mPreviewBtn.setVisibility(View.VISIBLE);
                mApplyContainer.setVisibility(View.VISIBLE);
                mApplyContainerHortail.setVisibility(View.GONE);
                lp.addRule(RelativeLayout.ABOVE, R.id.apply_style_container);
            }
        } else {
            mPreviewBtn.setVisibility(View.VISIBLE);
            mApplyContainer.setVisibility(View.VISIBLE);
            mApplyContainerHortail.setVisibility(View.GONE);
            lp.addRule(RelativeLayout.ABOVE, R.id.apply_style_container);
        }
    }

    /**
     * Acts only on foldable products showing a long-take theme. The display mode is compared with
     * the one recorded in initView. On any difference both animator sets are cancelled and
     * dropped, and mIsFoldFull is set.
     */
    private void changeBottomLayout() {
        mIsFoldProduct = HwFoldScreenManagerEx.isFoldable();
        if (mIsFoldProduct && isLongTake(mPreviewHolder.getHwThemeInfo())) {
            int mode = HwFoldScreenManagerEx.getDisplayMode();
            HwLog.info("PreviewPersonalityPictureActivity", "changeBottomLayout(): displayMode = " + mode
                    + "mLastDisplayMode = " + mLastDisplayMode);
            if (mLastDisplayMode != mode) {
                mIsFoldFull = true;
                // Listeners are removed as well, so the dropped admission set cannot call back
                // into this screen if it is referenced elsewhere.
                if (mAdmissionAnimatorSet != null) {
                    mAdmissionAnimatorSet.cancel();
                    mAdmissionAnimatorSet.removeAllListeners();
                    mAdmissionAnimatorSet = null;
                }
                if (mRetirementAnimatorSet != null) {
                    mRetirementAnimatorSet.cancel();
                    mRetirementAnimatorSet = null;
                }
            }
            changeBottomLayout(mPreviewHolder.getHwThemeInfo());
        } else {
            HwLog.info("PreviewPersonalityPictureActivity", "current phone is not foldable or is not long take");
        }
    }

    /**
     * The zoom view is told to load once more before the bottom layout is rebuilt. Half-fold,
     * big-fold and tablet products are also told the configuration changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info("PreviewPersonalityPictureActivity", "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
        if (mZoomImageView != null) {
            mZoomImageView.setIsOneLoad(true);
            if (CommonUtils.isApHalfFoldProduct() || CommonUtils.isSensorHubBigFoldProduct()
                    || TabletUtils.isTabletProduct()) {
                mZoomImageView.setConfigurationChanged(true);
            }
        }
        mOrientation = newConfig.orientation;
        changeBottomLayout();
    }

    /**
     * Caps the font scale at 2.0, so a system scale of 3.0 becomes 2.0 and 1.3 stays 1.3. On
     * tablets a blank Configuration carries only the font scale as an override. Other devices pass
     * the whole current configuration with the capped value.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (newBase == null) {
            HwLog.error("PreviewPersonalityPictureActivity", "attachBaseContext, context is null");
            return;
        }
        float scale = 2.0F;
        Configuration configuration = newBase.getResources().getConfiguration();
        float fontScale = configuration.fontScale;
        if (TabletUtils.isTabletProduct()) {
            configuration = new Configuration();
        }
        configuration.fontScale = Math.min(fontScale, scale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    /**
     * The online clock keeps its own panel and crop, so nothing here applies to it.
     */
    @Override
    protected void updateTabletViewsAndPanel() {
        if ("onlineClock".equals(mPreviewHolder.getHwThemeInfo().getStyleName())) {
            return;
        }
        updatePanelHeight(R.id.back_board, R.dimen.back_board_height);
        // Base crop top is 256, with the portrait offset added in portrait.
        int cropTop = 256;
        if (TabletUtils.isCurrentPortrait()) {
            cropTop += TabletUtils.PORTRAIT_EXTRA_OFFSET;
        }
        mZoomImageView.updateCropTop(cropTop, mIsUpdateDiyTheme, mIsUpdateLongTakeTheme);
        // The DIY flag is used only for this one crop update and then cleared, so later rotations
        // do not repeat it.
        mIsUpdateDiyTheme = false;
        if (mChangeImgContainer != null) {
            ViewGroup.LayoutParams lp = mChangeImgContainer.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lp;
                int portraitScreenMargin = (int) getResources()
                        .getDimension(R.dimen.style_personality_image_extra_distance);
                // Worked example in landscape: the image top is 256 + 384 = 640, and the change
                // button sits at 640 - 80 = 560 minus the dimension margin.
                int changeImageTop = cropTop + 384;
                rp.topMargin = changeImageTop - 80 - portraitScreenMargin;
                mChangeImgContainer.setLayoutParams(rp);
            }
        }
        TabletUtils.setRotationStatus(true);
    }

    /**
     * The display mode and avatar action captured here are the baselines for later comparisons.
     * The edit-avatar button may be missing from the layout, so it is null-checked everywhere.
     */
    private void initView() {
        mApplyContainerHortail = findViewById(R.id.apply_style_container_hortail);
        mApplyButtonBottom = findViewById(R.id.apply_style_bottom);
        mApplyButtonBottom.setOnClickListener(this);
        mLastDisplayMode = HwFoldScreenManagerEx.getDisplayMode();
        mApplyContainer = findViewById(R.id.apply_style_container);
        mIsDualClock = LocationManager.getInstance(this).isDualClock();
        mLastAvatarAction = AvatarHelper.getCurrentAvatarAction();
        mApplyButton = findViewById(R.id.apply_style);
        mApplyButton.setOnClickListener(this);
        mChangeImg = findViewById(R.id.change_img_pick_new);
        mEditeAvatar = findViewById(R.id.edit_avatar_button);
        mGuideThemeImg = findViewById(R.id.background_guide_theme_image);
        mGuideTopMaskView = findViewById(R.id.decoration_guide_mask_top);
        mGuideBottomMaskView = findViewById(R.id.decoration_guide_mask_buttom);
        mGuideCenterMaskView = findViewById(R.id.decoration_guide_mask);
        mChangeImg.setOnClickListener(this);
        loadingView = findViewById(R.id.layout_loading_long_take);
        if (mEditeAvatar != null) {
            mEditeAvatar.setOnClickListener(this);
        }
        if (DisplayUtil.isHighTextContrast(this)) {
            mChangeImg.setTextColor(Color.WHITE);
            if (mEditeAvatar != null) {
                mEditeAvatar.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * The multi-window check runs before super.onCreate; a toast is shown and finish is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isInMultiWindowMode()) {
            Toast.makeText(this, getString(R.string.can_not_apply_theme), Toast.LENGTH_LONG).show();
            finish();
        }
        super.onCreate(savedInstanceState);
        WaterMaskUtils.addSecurityTag(getWindow());
        HwLog.info("PreviewPersonalityPictureActivity", "enter onCreate");
        initView();
        initPreviewBtn();
        initZoomImageView();
        mDefaultImageView = findViewById(R.id.background_theme_image);
        ArtScrollView scrollView = findViewById(R.id.scroll_view);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(this);
        }
        mDiyImgCacher = DiyImgCacher.getInstance();
        // Setup after this point needs the change-image container, so the screen closes without
        // it.
        if (mChangeImgContainer == null) {
            finish();
            return;
        }
        mOrientation = getResources().getConfiguration().orientation;
        enableZoomImage();
        initChildLayout();
        respondLaunchFromThird();
        int titleId = mIsFromThird ? R.string.aod_settings_title_new
                : R.string.list_title_personality_picture;
        setTitle(titleId);
        mToolbar = findViewById(R.id.hw_toolbar);
        // mutate() keeps the zero alpha on this toolbar's drawable instead of on every view
        // sharing that drawable.
        mToolbar.getBackground().mutate().setAlpha(0);
        ActivityUtils.setActivityWeakReference(new WeakReference<>(this));
        respondFromAvatar();
        updateChangeImage(mPreviewHolder.getHwThemeInfo());
        HwLog.info("PreviewPersonalityPictureActivity", "realThemePath: " + ThemeUtils.getRealThemePath());
        mIsFoldProduct = HwFoldScreenManagerEx.isFoldable();
        // Runs last, after the theme info has been updated from third-party or avatar launches.
        changeBottomLayout();
    }

    /**
     * Only the top preview button is null-checked. The bottom preview button must exist whenever
     * the top one does.
     */
    private void initPreviewBtn() {
        mPreviewBtn = findViewById(R.id.preview_button);
        mPreviewBtnBottom = findViewById(R.id.btn_preview_bottom);
        if (mPreviewBtn != null) {
            mPreviewBtn.setOnClickListener(this);
            mPreviewBtnBottom.setOnClickListener(this);
            columnPreviewBtn();
            if (DisplayUtil.isHighTextContrast(this)) {
                mPreviewBtn.setTextColor(Color.WHITE);
            }
        }
    }

    private void columnPreviewBtn() {
        HwColumnSystem mGridSystem = new HwColumnSystem(this, 1);
        int width = mGridSystem.getSuggestWidth();
        mPreviewBtn.setWidth(width);
    }

    /**
     * The condition groups as (neither personality nor long-take) OR tablet. Tablets always take
     * the first branch and only place the circle mask, without list adapters. Phones with other
     * styles hide both the long-take widgets and the child lists.
     */
    private void initChildLayout() {
        mColorListTitleView = findViewById(R.id.style_color_list_title);
        mColorRecyclerView = findViewById(R.id.style_color_list);
        setAttrs(mColorRecyclerView);
        mStyleLayoutListTitleView = findViewById(R.id.style_layout_list_title);
        mStyleLayouRecyclerView = findViewById(R.id.style_layout_list);
        setAttrs(mStyleLayouRecyclerView);
        mDecorationTitleView = findViewById(R.id.style_decoration_title);
        mDecorationRecyclerView = findViewById(R.id.style_decoration_list);
        setAttrs(mDecorationRecyclerView);
        setViewSides(mDecorationTitleView);
        setViewSides(mStyleLayoutListTitleView);
        setViewSides(mColorListTitleView);

        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName()) && !isLongTake(hwThemeInfo)
                || TabletUtils.isTabletProduct()) {
            if (TabletUtils.isTabletProduct()) {
                initTabletCircleMaskLocation();
            } else {
                setLongTakeWidgetVisibility(View.GONE);
                setChildLayoutVisibility(View.GONE);
            }
        } else {
            initChildLayoutDataAndAdapter(hwThemeInfo);
            updateWidgetColor(false);
        }
    }

    /**
     * In simple long-take mode the preview container keeps its current visibility.
     */
    private void setLongTakeWidgetVisibility(int visibility) {
        if (mPreviewContainer != null && !LongTakeUtils.isSimpleMode(this)) {
            mPreviewContainer.setVisibility(visibility);
        }
        if (mDecorationTitleView != null) {
            mDecorationTitleView.setVisibility(visibility);
        }
        if (mDecorationRecyclerView != null) {
            mDecorationRecyclerView.setVisibility(visibility);
        }
        if (mZoomMaskView != null) {
            mZoomMaskView.setVisibility(visibility);
        }
    }

    /**
     * The decoration list is shown only for a long-take theme with non-empty decoration data.
     * Otherwise every long-take widget is hidden and no adapter is set.
     */
    private void initChildDecoration(HwThemeInfo hwThemeInfo) {
        if (!isLongTake(hwThemeInfo)) {
            HwLog.warn("PreviewPersonalityPictureActivity", "initChildDecoration is not LongTake");
            setLongTakeWidgetVisibility(View.GONE);
            return;
        }
        List<AdapterItemInfo> longTakeDecorData = getLongTakeDecorationData(hwThemeInfo);
        if (longTakeDecorData == null || longTakeDecorData.isEmpty()) {
            HwLog.warn("PreviewPersonalityPictureActivity",
                    "longTakeDecorData == null || longTakeDecorData.isEmpty()");
            setLongTakeWidgetVisibility(View.GONE);
            return;
        }
        mChildDecorationData = longTakeDecorData;
        setLongTakeWidgetVisibility(View.VISIBLE);
        mDecorationAdapter = new DiyLayoutAdapter(this, true);
        mDecorationAdapter.setData(longTakeDecorData);
        mDecorationRecyclerView.setAdapter(mDecorationAdapter);
        mDecorationAdapter.setChildTypeChangeListener(this::onDecorationItemClick);
    }

    /**
     * Decorations are initialised first, so they are set up even when layout or color data turns
     * out empty.
     */
    private void initChildLayoutDataAndAdapter(HwThemeInfo hwThemeInfo) {
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName()) && !isLongTake(hwThemeInfo)) {
            return;
        }
        initChildDecoration(hwThemeInfo);
        List<AdapterItemInfo> childLayoutDatas = getChildLayoutDatas(hwThemeInfo);
        HwLog.warn("PreviewPersonalityPictureActivity", "initChildLayoutDataAndAdapter hwThemeInfo " + hwThemeInfo);
        if (childLayoutDatas == null || childLayoutDatas.size() == 0) {
            HwLog.warn("PreviewPersonalityPictureActivity", "initChildLayout no data");
            setChildLayoutVisibility(View.GONE);
            return;
        }
        // Each theme kind keeps its own layout and color lists: DIY entrance, long-take, or plain.
        // Loading one kind does not overwrite the others.
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
        if (isDiyEntrance) {
            mEntranceChildLayoutDatas = childLayoutDatas;
        } else if (isLongTake(hwThemeInfo)) {
            mLongTakeChildLayoutDatas = childLayoutDatas;
        } else {
            mChildLayoutDatas = childLayoutDatas;
        }
        List<AdapterColorInfo> colorDatas = getColorData();
        // Empty color data hides the child lists, although the layout list above has already been
        // stored.
        if (colorDatas == null || colorDatas.size() == 0) {
            HwLog.warn("PreviewPersonalityPictureActivity", "init color layout no data");
            setChildLayoutVisibility(View.GONE);
            return;
        }
        if (isDiyEntrance) {
            mEntranceColorDatas = colorDatas;
        } else if (isLongTake(hwThemeInfo)) {
            mLongTakeColorDatas = colorDatas;
        } else {
            mColorDatas = colorDatas;
        }
        setChildLayoutVisibility(View.VISIBLE);
        mLayoutAdapter = new DiyLayoutAdapter(this, false);
        mLayoutAdapter.setData(childLayoutDatas);
        mStyleLayouRecyclerView.setAdapter(mLayoutAdapter);
        mLayoutAdapter.setChildTypeChangeListener(this::onChildTypeChange);
        mColorAdapter = new DiyColorAdapter(this);
        mColorAdapter.setData(colorDatas);
        mColorAdapter.setCurrentColorInfo(getCurrentColorInfo(colorDatas));
        mColorRecyclerView.setAdapter(mColorAdapter);
        mColorAdapter.setColorChangeListener(this::onItemColorChange);
        updateCircleMaskLocation(false);
        notifyListItemRefresh("notify_user_custom_bg");
    }

    /**
     * Writes the chosen decoration into the shared long-take theme info from DataManager, both the
     * info and its extra, before the preview switch. Every screen reading that instance sees the
     * new decor.
     */
    private void onDecorationItemClick(AdapterItemInfo item) {
        if (item == null || item.getHwThemeInfo() == null || !isLongTake(item.getHwThemeInfo())) {
            return;
        }
        HwThemeInfo info = item.getHwThemeInfo();
        final int decorRes = info.getDecor();
        Optional<HwThemeInfo> dataManagerDecorationInfo =
                DataManager.getInstance(this).getLongTakeThemeInfo();
        if (!dataManagerDecorationInfo.isPresent()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "onDecorationItemClick return");
            return;
        }
        final HwThemeInfo decorationInfo = dataManagerDecorationInfo.get();
        final int orgDecorRes = decorationInfo.getDecor();
        // Picking the decoration that is already applied does nothing only while resuming from the
        // image picker. Otherwise the preview is rebuilt even when the decor is unchanged.
        if (decorRes == orgDecorRes && mIsResumeAsPickImg) {
            return;
        }
        decorationInfo.setDecor(decorRes);
        decorationInfo.getInfoExtra().setDecor(info.getDecor());
        Runnable runnable = () -> {
            setPreViewToNull();
            updateWithoutAnim(decorationInfo);
            // Setting the adapter to null and back drops the existing view holders, so every item
            // is rebuilt with the new decor. notifyDataSetChanged in the other branch only rebinds
            // them, which is enough when the decor is the same.
            if (decorRes != orgDecorRes) {
                RecyclerView.Adapter previewAdapter = mRecyclerView.getAdapter();
                mRecyclerView.setAdapter(null);
                mRecyclerView.setAdapter(previewAdapter);
                List<AdapterItemInfo> layoutItemInfos = mLayoutAdapter.getDatas();
                // Layout thumbnails carry their own theme info, so each one gets the new decor.
                // Without this they would keep showing the old decoration.
                for (AdapterItemInfo itemInfo : layoutItemInfos) {
                    itemInfo.getHwThemeInfo().setDecor(decorRes);
                }
                RecyclerView.Adapter layoutAdapter = mStyleLayouRecyclerView.getAdapter();
                mStyleLayouRecyclerView.setAdapter(null);
                mStyleLayouRecyclerView.setAdapter(layoutAdapter);
            } else {
                mRecycleViewAdpter.notifyDataSetChanged();
                mLayoutAdapter.notifyDataSetChanged();
            }
            runUserCustomBgAnimation(decorationInfo, true);
            updateCircleMaskLocation(false);
        };

        // Set before the switch task is queued, so the flag is already true whenever the runnable
        // runs.
        mIsDiyUpdate = true;
        HwLog.info("PreviewPersonalityPictureActivity", "mIsDiyUpdate is running.");
        executePreViewSwitchTask(runnable);
        updateSwitchPreferenceState(decorationInfo);
        mDecorationMaskView = mPreviewHolder.getView().findViewById(R.id.decoration_mask_image);
        mZoomImageView.setDecorationMaskView(mDecorationMaskView);
    }

}
