package com.huawei.aod.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.huawei.aod.R;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.diy.utils.GifUtils;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.clip.ClipSelectContainer;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.util.List;
import java.util.Optional;

/**
 * preview personality picture activity class
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
        implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {
    private HwButton mApplyButtonBottom;

    private HwButton mChangeImg;

    private DiyImgCacher mDiyImgCacher;

    private DiyLayoutAdapter mLayoutAdapter;

    private ZoomImageView mZoomImageView;

    private boolean mIsDiyUpdate = false;

    private boolean mIsButtonEnable = true;

    private boolean mIsChangeImgBtnInited = false;

    private DataManager.DiyData mDiyCache = new DataManager.DiyData();

    private DataManager.DiyData mDiyEntranceCache = new DataManager.DiyData();

    private boolean mIsUpdateDiyTheme = false;

    private boolean mIsUpdateLongTakeTheme = true;

    private View mGuideTopMaskView;

    private View mGuideBottomMaskView;

    private ImageView mGuideCenterMaskView;

    private ImageView mGuideThemeImg;

    private boolean guideAnimationPlaying = false;

    private boolean mHasStopped = false;

    /**
     * This positions only the change image button and clears a pending diy theme flag. Unlike
     * updateCircleMaskLocation, it never touches the crop and never applies the Tah status bar
     * adjustment.
     */
    private void initTabletCircleMaskLocation() {
        View view = findViewById(R.id.background_container);
        if (view == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "initTabletCircleMaskLocation view is null");
            return;
        }
        // After layout generation, obtain the view position
        Runnable updateCircleMaskTask = () -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // position of view whose y is > 0 can be obtained
            if (location[1] <= 0) {
                HwLog.warn("PreviewPersonalityPictureActivity", "initTabletCircleMaskLocation return as invalid params");
                return;
            }
            if (mIsUpdateDiyTheme) {
                mIsUpdateDiyTheme = false;
            }
            updatePickImgbtnLocation(view, location);
        };

        // After layout generation, obtain the view position
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateCircleMaskTask.run();
                // The listener removes itself after its first call, so each call of this method
                // positions the mask once and does not repeat on later layouts.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * When isLocateNow is true, the current on-screen position is read at once. Otherwise the read
     * waits for the next global layout pass, when the position is final.
     */
    private void updateCircleMaskLocation(boolean isLocateNow) {
        if (mZoomImageView == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "updateCircleMaskLocation view not init");
            return;
        }
        View view = findViewById(R.id.background_container);
        if (view == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "updateCircleMaskLocation view is null");
            return;
        }

        // After layout generation, obtain the view position
        Runnable updateCircleMaskTask = () -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            HwLog.info("PreviewPersonalityPictureActivity", "updateCircleMaskLocation " + location[0] + "-" + location[1]);
            // On tablets the orientation range check runs before the y > 0 check. Either one can
            // end the task before any crop or button update.
            if (TabletUtils.isTabletProduct() && !isNeedUpdateLocation(location[1])) {
                return;
            }
            if (location[1] <= 0) {
                HwLog.warn("PreviewPersonalityPictureActivity", "updateCircleMaskLocation return as invalid params");
                return;
            }
            // Both theme flags are passed before they are reset below, so ZoomImageView sees the
            // pending state for this one update only.
            mZoomImageView.updateCropTop(location[1], mIsUpdateDiyTheme, mIsUpdateLongTakeTheme);
            if (mIsUpdateDiyTheme) {
                mIsUpdateDiyTheme = false;
                mZoomImageView.updateCropTopForTheme(this, location[1]);
            }
            // This flag is inverted compared with mIsUpdateDiyTheme: false means a long take crop
            // refresh is pending. It is set back to true once that refresh is done.
            if (!mIsUpdateLongTakeTheme) {
                mIsUpdateLongTakeTheme = true;
                mZoomImageView.updateCropTopForTheme(this, location[1]);
            }
            HwLog.warn("PreviewPersonalityPictureActivity", "updateCircleMaskLocation mZoomImageView croptop = "
                    + location[1]);
            // adjustYForTah writes into the same array, so the crop top above has already used the
            // unadjusted y. Only the button position sees the Tah value. For example, y 400 with
            // an 80 px status bar places the button from 320.
            updatePickImgbtnLocation(view, adjustYForTah(location));
            mIsDiyUpdate = false;
            HwLog.debug("PreviewPersonalityPictureActivity", "mIsDiyUpdate is running finish.");
        };

        if (isLocateNow) {
            updateCircleMaskTask.run();
        } else {
            // After layout generation, obtain the view position
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateCircleMaskTask.run();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Mutates and returns the same array that the caller passed in.
     */
    private int[] adjustYForTah(int[] location) {
        // Tah products with a long take theme: subtract the status bar height
        if (CommonUtils.isTahProduct() && LongTakeUtils.isLongTakeTheme(mPreviewHolder.getHwThemeInfo())) {
            location[1] = location[1] - UiUtils.getStatusBarHeight();
        }

        return location;
    }

    private void updatePickImgbtnLocation(View view, int[] location) {
        if (mChangeImgContainer != null) {
            ViewGroup.LayoutParams layoutParams = mChangeImgContainer.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                // Extra distance on tablets
                int marginAdjust = TabletUtils.isTabletProduct()
                        ? (int) getResources().getDimension(R.dimen.style_personality_image_extra_distance) : 0;

                // Tah product extra distance
                marginAdjust = CommonUtils.isTahProduct()
                        ? (int) getResources().getDimension(R.dimen.style_personality_image_extra_distance_tah)
                        : marginAdjust;

                // Adjust extra distance for long take
                marginAdjust = isLongTake(mPreviewHolder.getHwThemeInfo())
                        ? -(int) getResources().getDimension(R.dimen.long_take_margin_top_for_change_button)
                        : marginAdjust;

                ((RelativeLayout.LayoutParams) layoutParams).topMargin = location[1] + view.getHeight()
                        - mChangeImgContainer.getHeight() - marginAdjust;
                mChangeImgContainer.setLayoutParams(layoutParams);

                // After layout, show the container if the content view is visible.
                mChangeImgContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This can only make the container visible, and only while the content
                        // view is visible. It never hides the container.
                        if (mChangeImgContainer.getVisibility() != View.VISIBLE && mContentView != null
                                && mContentView.getVisibility() == View.VISIBLE) {
                            mChangeImgContainer.setVisibility(View.VISIBLE);
                        }
                        mChangeImgContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                // This is set only when the container exists and uses RelativeLayout params; any
                // other case leaves it false.
                mIsChangeImgBtnInited = true;
            }
        }
    }

    @Override
    protected void runUserCustomBgAnimation(final HwThemeInfo hwThemeInfo, final boolean delayedAni) {
        HwLog.info("PreviewPersonalityPictureActivity", "runUserCustomBgAnimation");
        if (hwThemeInfo == null) {
            return;
        }
        final String name = hwThemeInfo.getStyleName();
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Only personality picture clocks and long take themes get a user background. Every other
        // style returns here with the zoom view untouched.
        if (!name.contains("personalityPictureClock") && !isLongTake(hwThemeInfo)) {
            return;
        }
        ThemeInfoExtra info = hwThemeInfo.getInfoExtra();
        final boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
        HwLog.warn("PreviewPersonalityPictureActivity", "runUserCustomBgAnimation matrixRunUser = "
                + DataManager.getInstance(this).getMatrix(isDiyEntrance, isLongTake(hwThemeInfo))
                + " getType = " + hwThemeInfo.getType());
        if (info != null && info.isUserSetPicture()) {
            mZoomImageView.setVisibility(View.VISIBLE);
            final int imageType = info.getImageType();

            // This must run before the animations below read getClipStartIndex. It fills a zero or
            // negative index from preferences.
            initClipIndex(hwThemeInfo);
            HwLog.info("PreviewPersonalityPictureActivity", "runUserCustomBgAnimation imageType " + imageType
                    + ", startIndex: " + hwThemeInfo + ", matrix = " + info);
            // Transmits the subtopic information to ZoomImageView.
            mZoomImageView.setIsDiyEntrance(isDiyEntrance, isDiySub3(hwThemeInfo));
            mZoomImageView.setIsLongTakeTheme(isLongTake(hwThemeInfo));
            // 1: gif, 3: live photo, 2: normal photo
            if (imageType == 1) {
                runGifAnimation(info, hwThemeInfo.getClipStartIndex(), isDiyEntrance);
            }
            if (imageType == 3) {
                runLivePhotoAnimation(info, hwThemeInfo.getClipStartIndex());
            }
            if (imageType == 2) {
                runNormalPhoto(hwThemeInfo, isDiyEntrance);
            }
        } else {
            HwLog.warn("PreviewPersonalityPictureActivity", "runUserCustomBgAnimation user not set");
            if (mZoomImageView != null) {
                mZoomImageView.setVisibility(View.GONE);
            }
        }
    }

    private void firstAnimation(final HwThemeInfo hwThemeInfo) {
        // The guide plays only for a long take theme with decor 1901 whose first animation has not
        // been recorded as played. Every other case goes straight to the final state.
        if (isLongTake(hwThemeInfo) && hwThemeInfo.getDecor() == 1901
                && !LongTakeUtils.isFirstAnimationPlayed(this)) {
            beforeGuideAnimation(hwThemeInfo);
            doGuideWallpaperAnimation();
        } else {
            afterGuideAnimationForLongTake();
        }
    }

    private void beforeGuideAnimation(HwThemeInfo hwThemeInfo) {
        guideAnimationPlaying = true;
        findViewById(R.id.guide_animation_layout).setVisibility(View.VISIBLE);
        updateGestureNote(hwThemeInfo, true);
        // Hide the change image button during the guide animation.
        mChangeImg.setVisibility(View.GONE);
    }

    private void afterGuideAnimationForLongTake() {
        guideAnimationPlaying = false;
        View backgroundMask2 = findViewById(R.id.background_mask2);
        if (backgroundMask2 != null) {
            backgroundMask2.setVisibility(View.VISIBLE);
        }
        ImageView imageView = findViewById(R.id.background_gaosi_image);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (mChangeImg != null) {
            mChangeImg.setVisibility(View.VISIBLE);
        }
        RelativeLayout guideLayout = findViewById(R.id.guide_animation_layout);
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
        if (mGuideCenterMaskView != null) {
            mGuideCenterMaskView.setVisibility(View.GONE);
        }

        if (mGuideBottomMaskView != null) {
            mGuideBottomMaskView.setVisibility(View.GONE);
        }
        if (mGuideTopMaskView != null) {
            mGuideTopMaskView.setVisibility(View.GONE);
        }
        if (mGuideThemeImg != null) {
            mGuideThemeImg.setVisibility(View.GONE);
        }
        // This reads the holder's current theme instead of the one that started the guide.
        updateGestureNote(mPreviewHolder.getHwThemeInfo(), false);
        mAodSpecialStyleTipsController.showPupupWindow();
    }

    /**
     * Shows the user's normal photo in the zoom view and hides the theme image behind it.
     * @param hwThemeInfo current page theme data
     * @param isDiyEntrance whether is Diy entrance
     */
    private void runNormalPhoto(HwThemeInfo hwThemeInfo, boolean isDiyEntrance) {
        if (mZoomImageView != null) {
            Bitmap bitmap = getOriginNormalBmp(hwThemeInfo, isDiyEntrance);

            if (bitmap != null) {
                // The density is set before the bitmap is handed to the view, so the view scales
                // it from MultiDpiUtil.SRC_DENSITY.
                bitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
                mZoomImageView.setImageBitmap(bitmap);
            }

            View classicBgMask = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
            if (classicBgMask instanceof ImageView) {
                // The theme image is hidden only when a bitmap was produced, so it stays as the
                // visible background if decoding yields null.
                if (bitmap != null) {
                    classicBgMask.setVisibility(View.GONE);
                }
            }
        }
    }

    private void isNeedResetClipStartIndex() {
        if (ClipSelectContainer.isClipPostionReturnDefault(this)) {
            HwAodResProviderClient prefs = AodPreferenceManager.getInstance(this).getThemeSharePreferences(this);
            // The shared value is written only when it is not already 0, which avoids an unneeded
            // provider write.
            if (prefs.getInt("clip_start_index", 0) != 0) {
                HwAodResProviderClient.EditorImpl editor = prefs.edit();
                editor.putInt("clip_start_index", 0);
                editor.partialApply();
            }
        }
    }

    // Saved style number of the personality picture and long take clocks.
    // Default sub-wallpaper 20.
    private int getDiySavedStyleNumber(String hwThemeInfoName) {
        // Returns 0 for any other style name. When nothing is saved, the stored style defaults to
        // 20.
        if ("personalityPictureClock".equals(hwThemeInfoName)
                || "longTakeClock".equals(hwThemeInfoName)) {
            HwAodResProviderClient prefs = AodPreferenceManager.getInstance(this).getThemeSharePreferences(this);
            return prefs.getInt("style", 20);
        }
        return 0;
    }

    // get the saved long take decor
    private int getLongTakeSavedDecor(HwThemeInfo hwThemeInfo) {
        // Returns -1 for a long take theme with no saved decor, and 0 for any other theme.
        if (isLongTake(hwThemeInfo)) {
            HwAodResProviderClient prefs = AodPreferenceManager.getInstance(this).getThemeSharePreferences(this);
            return prefs.getInt("long_take_decor", -1);
        }
        return 0;
    }

    /**
     * A 300 px threshold is applied. Portrait needs y above 300, and landscape needs y below 300.
     * Exactly 300 never updates in either orientation.
     */
    private boolean isNeedUpdateLocation(int locationY) {
        // The valid y range depends on the orientation.
        if (TabletUtils.isCurrentPortrait()) {
            if (locationY > 300) {
                return true;
            }
        } else if (locationY < 300) {
            return true;
        }
        return false;
    }

    private void initClipIndex(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "hwThemeInfo is null");
            return;
        }
        // A positive index already set on the theme is kept. Preferences are read only when it is
        // 0 or less.
        if (hwThemeInfo.getClipStartIndex() > 0) {
            HwLog.warn("PreviewPersonalityPictureActivity", "clip start index is not zero");
            return;
        }
        HwAodResProviderClient prefs = AodPreferenceManager.getInstance(this).getThemeSharePreferences(this);
        int startIndex = prefs.getInt("clip_start_index", 0);
        hwThemeInfo.setClipStartIndex(startIndex);
        HwLog.warn("PreviewPersonalityPictureActivity", "startIndex =" + startIndex);
    }

    private void runLivePhotoAnimation(ThemeInfoExtra info, int startIndex) {
        int width = getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_width);
        int height = getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_height);
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
        Bitmap[] livePhotoFrames = BitmapUtils.getRoundBitmaps(mDiyImgCacher.getDiyLivePhotoFrames(isDiyEntrance),
                width, height);
        // With no cached frames there are two paths. If the loader is still parsing, only the
        // first frame and a progress icon are shown and no animation starts. Otherwise the frames
        // are parsed synchronously from the saved bitmaps.
        if (livePhotoFrames == null || livePhotoFrames.length == 0) {
            if (DiyImageLoaderManager.getLoader(info.getImageType(),
                    isDiyEntrance).isWorking()) {
                HwLog.warn("PreviewPersonalityPictureActivity", "runLivePhotoAnimation is waiting for parsing");
                // Show the first frame and the progress icon while the frames are being parsed.
                presetFirstFrameToView(LivePhotoUtils.getLivePhotoFirstFrame(isDiyEntrance));
                setParseProgressIconShow();
            } else {
                HwLog.warn("PreviewPersonalityPictureActivity", "runLivePhotoAnimation parsing frames from saved bitmaps");
                livePhotoFrames = LivePhotoUtils.parseSavedLivePhotoFrames(
                        this, info, null, startIndex, false, isDiyEntrance);
                livePhotoFrames = BitmapUtils.getRoundBitmaps(livePhotoFrames, width, height);
                refreshLivePhotoWhenFileIntegrity();
                View classicBgMask = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
                if (classicBgMask instanceof ImageView) {
                    classicBgMask.setVisibility(View.INVISIBLE);
                }
                com.huawei.aod.utils.AnimationUtils.runUserCustomBgAnimation(info, livePhotoFrames, mZoomImageView);
            }
        } else {
            HwLog.warn("PreviewPersonalityPictureActivity", "runLivePhotoAnimation frames ready, just run");
            View classicBgMask = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
            if (classicBgMask instanceof ImageView) {
                classicBgMask.setVisibility(View.INVISIBLE);
            }
            // frames are ready, restore the apply button enable state.
            HwLog.info("PreviewPersonalityPictureActivity",
                    "runLivePhotoAnimation frames ready, mIsButtonEnable = " + mIsButtonEnable);
            // The apply buttons are re-enabled only on the frames-ready path. While parsing, they
            // keep whatever state beforeAnimation gave them.
            mApplyButton.setEnabled(mIsButtonEnable);
            if (isLongTake(hwThemeInfo)) {
                mApplyButtonBottom.setEnabled(mIsButtonEnable);
            }
            com.huawei.aod.utils.AnimationUtils.runUserCustomBgAnimation(info, livePhotoFrames, mZoomImageView);
        }
    }

    private void refreshLivePhotoWhenFileIntegrity() {
        // The reload runs only when getLivePhotoFileIntegrity returns true. The saved matrix is
        // cleared first so the reloaded image is not shown with the old transform.
        if (LivePhotoUtils.getLivePhotoFileIntegrity()) {
            Uri livePhotoUri = ClipSelectContainer.getLivePhotoImageUri(this);
            HwLog.warn("PreviewPersonalityPictureActivity",
                    "runLivePhotoAnimation file is missing need reload uri = " + livePhotoUri);
            if (livePhotoUri != null) {
                HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
                DataManager.getInstance(this).setMatrix(null,
                        DiyUtils.isDiyEntrance(hwThemeInfo.getType()), isLongTake(hwThemeInfo));
                handleImageOnKitkat(livePhotoUri);
            }
        }
    }

    private void runGifAnimation(ThemeInfoExtra info, int startIndex, boolean isDiyEntrance) {
        Bitmap[] diyGifFrames = mDiyImgCacher.getDiyGifFrames(isDiyEntrance);
        // An empty cache triggers a synchronous parse starting at startIndex, at the same bg width
        // and height used for live photos.
        if (diyGifFrames.length == 0) {
            HwLog.warn("PreviewPersonalityPictureActivity", "runGifAnimation retry parse frames");
            int width = getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_width);
            int height = getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_height);
            diyGifFrames = GifUtils.gifToBitmaps(info, info.getGifPath(), width, height, startIndex, isDiyEntrance);
        }
        View classicBgMask = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
        if (classicBgMask instanceof ImageView) {
            classicBgMask.setVisibility(View.INVISIBLE);
        }
        com.huawei.aod.utils.AnimationUtils.runUserCustomBgAnimation(info, diyGifFrames, mZoomImageView);
    }

    @Override
    protected void beforeAnimation(HwThemeInfo hwThemeInfo) {
        super.beforeAnimation(hwThemeInfo);
        if (hwThemeInfo == null) {
            return;
        }
        // Non-diy, non-long-take styles keep both apply buttons enabled. Diy and long take styles
        // enable them only for a user set picture that is not still being parsed.
        boolean isButtonEnable = true;
        mApplyButton.setEnabled(true);

        if (!DiyUtils.isDiyStyle(hwThemeInfo.getType()) && !isLongTake(hwThemeInfo)) {
            mChangeImg.setClickable(false);
            recordDiyData(mPreviewHolder.getHwThemeInfo());
        } else {
            // current is UserSet Resources
            boolean isUserset = UiUtils.isUserSetPicture(hwThemeInfo);
            boolean isParsering = DiyImageLoaderManager.getLoader(hwThemeInfo.getInfoExtra().getImageType(),
                    DiyUtils.isDiyEntrance(hwThemeInfo.getType())).isWorking();
            // is parsering then disabled click apply button
            mApplyButton.setEnabled(isUserset && !isParsering);
            isButtonEnable = isUserset && !isParsering;
            updateZoomView(hwThemeInfo);
        }
        // The bottom apply button exists only for long take and mirrors the top one's state.
        if (isLongTake(hwThemeInfo)) {
            mApplyButtonBottom.setEnabled(isButtonEnable);
        }
    }

    private void updateZoomView(HwThemeInfo hwThemeInfo) {
        if (mZoomImageView == null) {
            return;
        }
        ThemeInfoExtra info = hwThemeInfo.getInfoExtra();

        if (!info.isUserSetPicture()) {
            mZoomImageView.setVisibility(View.GONE);
        } else {
            mZoomImageView.setVisibility(View.VISIBLE);
        }
        mZoomImageView.setIsDiyEntrance(DiyUtils.isDiyEntrance(hwThemeInfo.getType()), isDiySub3(hwThemeInfo));
        mZoomImageView.setIsLongTakeTheme(isLongTake(hwThemeInfo));
        mZoomImageView.setImageType(info.getImageType());
        // Clears any image left from the previous theme before the new one is loaded.
        mZoomImageView.setImageDrawable(null);
        mZoomImageView.setIsOneLoad(true);
    }

    // Records the selected and confirmed types of the layout items into the diy cache.
    private void recordDiyData(HwThemeInfo hwThemeInfo) {
        // Diy entry
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
        if (mLayoutAdapter == null) {
            return;
        }

        // If several items are flagged, the last selected and the last confirmed win. If none is
        // flagged, the type stays -1.
        List<AdapterItemInfo> itemInfos = mLayoutAdapter.getDatas();
        int itemCount = itemInfos.size();
        int type = -1;
        int currentType = -1;
        for (int i = 0; i < itemCount; i++) {
            AdapterItemInfo itemInfo = itemInfos.get(i);
            HwThemeInfo item = itemInfo.getHwThemeInfo();
            if (itemInfo.getIsSelected()) {
                type = item.getType();
            }
            if (itemInfo.getIsConfirmed()) {
                currentType = item.getType();
            }
        }
        DataManager.DiyData data = new DataManager.DiyData(type, currentType, -1,
                -1, null);
        modifyDiyCache(isDiyEntrance, data);
        HwLog.warn("PreviewPersonalityPictureActivity", "record data type " + hwThemeInfo.getType() + ", data " + data);
        // The whole cache for this entrance is stored, not just the new record.
        if (isDiyEntrance) {
            DataManager.getInstance(this).setDiyData(true, mDiyEntranceCache);
        } else {
            DataManager.getInstance(this).setDiyData(false, mDiyCache);
        }
    }

    // Returns the previously saved diy theme info, or null if there is none.
    private HwThemeInfo getDiyEntranceHwThemeInfo(boolean isDiyEntrance) {
        // Returns null when DataManager holds no theme for this entrance.
        Optional<HwThemeInfo> optional = DataManager.getInstance(this).getDiyThemeInfo(isDiyEntrance);
        if (!optional.isPresent()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "updateChildItem no prev diy style");
            return null;
        }
        HwThemeInfo hwThemeInfo = optional.get();
        HwLog.info("PreviewPersonalityPictureActivity", "getDiyEntranceHwThemeInfo theme = " + hwThemeInfo);
        return hwThemeInfo;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recorded after super.onStop() so the flag reflects a stop that has already happened.
        mHasStopped = true;
        HwLog.info("PreviewPersonalityPictureActivity", "onStop");
    }
}
