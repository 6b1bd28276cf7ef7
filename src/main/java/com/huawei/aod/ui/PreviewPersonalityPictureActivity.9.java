package com.huawei.aod.ui;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.hollowout.HollowOutLayoutManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.clip.ClipSelectContainer;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.util.List;

public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
        implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {

    private List<AdapterItemInfo> mChildDecorationData;

    private List<AdapterItemInfo> mEntranceChildLayoutDatas;

    private List<AdapterColorInfo> mEntranceColorDatas;

    private List<AdapterItemInfo> mChildLayoutDatas;

    private List<AdapterColorInfo> mColorDatas;

    private List<AdapterItemInfo> mLongTakeChildLayoutDatas;

    private List<AdapterColorInfo> mLongTakeColorDatas;

    private ZoomImageView mZoomImageView;

    private int mOrientation;

    private boolean mIsFoldProduct = false;

    private boolean mIsUpdateDiyTheme = false;

    private boolean mIsUpdateLongTakeTheme = true;

    private DiyLayoutAdapter mLayoutAdapter;

    private HwButton mApplyButtonBottom;

    private DiyImgCacher mDiyImgCacher;

    private boolean wallpaperResetting = false;

    private boolean shouldResetWallpaperInUpdating = false;

    /**
     * Paired by index with mColorValuesNames; adding a color means adding its name at the same
     * position.
     */
    private int[] mColorValues = new int[] {
            R.color.diy_color1,
            R.color.diy_color2,
            R.color.diy_color3,
            R.color.diy_color4,
            R.color.diy_color5,
            R.color.diy_color6,
            R.color.diy_color7,
            R.color.diy_color8,
            R.color.diy_color9,
            R.color.diy_color10,
            R.color.diy_color11,
            R.color.diy_color12,
            R.color.diy_color13
    };

    private String[] mColorValuesNames = new String[] {
            "diy_color1",
            "diy_color2",
            "diy_color3",
            "diy_color4",
            "diy_color5",
            "diy_color6",
            "diy_color7",
            "diy_color8",
            "diy_color9",
            "diy_color10",
            "diy_color11",
            "diy_color12",
            "diy_color13"
    };

    /**
     * Does nothing when the map is null. Date and battery flags are written as "1" or "0". Child
     * style and color keys are added only for the personalityPictureClock style.
     */
    private void putArrayMap(HwThemeInfo hwThemeInfo, ArrayMap<String, String> arrayMap) {
        if (arrayMap == null) {
            return;
        }
        String newStyleName = hwThemeInfo.getStyleName();
        arrayMap.put("OldStyleType", sItemStyleName);
        arrayMap.put("NewStyleType", newStyleName);
        boolean isShowDate = hwThemeInfo.isShowDate();
        boolean isShowBattery = hwThemeInfo.isShowBattery();
        // key: "ShowDate",0-don't show;1-show.
        if (isShowDate) {
            arrayMap.put("ShowDate", "1");
        } else {
            arrayMap.put("ShowDate", "0");
        }
        // key: "ShowBattery",0-don't show;1-show.
        if (isShowBattery) {
            arrayMap.put("ShowBattery", "1");
        } else {
            arrayMap.put("ShowBattery", "0");
        }
        if ("personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            String childStyleName = hwThemeInfo.getInfoExtra().getChildStyleName();
            String colorName = getColorName(hwThemeInfo);
            arrayMap.put("CurrentChildStyleName", childStyleName);
            arrayMap.put("CurrentColorName", colorName);
        }
    }

    /**
     * Returns the name paired by index with the first color resource whose resolved value equals
     * the font color. If nothing matches, it returns "diy_color0", which has no entry in either
     * array.
     */
    private String getColorName(HwThemeInfo mHwThemeInfo) {
        int fontColor = mHwThemeInfo.getFontColor();
        int length = mColorValues.length;
        for (int i = 0; i < length; i++) {
            // The index check keeps the lookup inside mColorValuesNames even if that array is
            // shorter than mColorValues.
            if (fontColor == getResources().getColor(mColorValues[i])
                            && i < mColorValuesNames.length) {
                return mColorValuesNames[i];
            }
        }
        return "diy_color0";
    }

    @Override
    protected void serializeMatrixInfo(ThemeInfoExtra themeInfoExtra) {
        if (mZoomImageView == null || themeInfoExtra == null) {
            return;
        }

        boolean isLongTakeTheme = false;
        boolean isFoldPortState = false;

        Matrix currentMatrix = mZoomImageView.getImageMatrix();
        // Matrix.getValues fills nine values in row-major order, so the array needs at least nine
        // entries.
        float[] m = new float[9];
        currentMatrix.getValues(m);

        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (hwThemeInfo != null && isLongTake(hwThemeInfo)) {
            isLongTakeTheme = true;
        }
        if (mIsFoldProduct && mOrientation == 2
                && HwFoldScreenManagerEx.getDisplayMode() == 1) {
            isFoldPortState = true;
        }
        // In these cases the stored matrix has getLanPortDis() removed from its x translation, so
        // the saved value does not include that offset.
        if ((isLongTakeTheme && isFoldPortState) || TabletUtils.isTabletProduct()) {
            // index 2 holds the x translation of the matrix
            m[2] -= mZoomImageView.getLanPortDis();
        }
        themeInfoExtra.setMatrixArray(m);
    }

    private void calclateBaseViewPosition(HwThemeInfo themeInfo) {
        Runnable task = () -> {
            ViewGroup previewView = mPreviewHolder.getView();
            View baseView = previewView.findViewById(R.id.base_view_area);
            View bgView = getBackGroundView(themeInfo, previewView);
            if (baseView == null || bgView == null) {
                return;
            }

            if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
                // INVISIBLE keeps the view in layout, so the locations below are measured after
                // the hollow-out layout is restored.
                previewView.setVisibility(View.INVISIBLE);
                HollowOutLayoutManager.restoreHollowOutLayout(previewView);
            }

            int[] baseViewLocation = getLocationOnScreen(baseView);
            int[] bgViewLocation = getLocationOnScreen(bgView);

            Rect baseViewRect = new Rect(baseViewLocation[0], baseViewLocation[1],
                    baseViewLocation[0] + baseView.getWidth(),
                    baseViewLocation[1] + baseView.getHeight());
            Rect bgViewRect = new Rect(bgViewLocation[0], bgViewLocation[1],
                    bgViewLocation[0] + bgView.getWidth(),
                    bgViewLocation[1] + bgView.getHeight());
            HwLog.info("PreviewPersonalityPictureActivity", "calculateBaseViewPosition baseViewRect = "
                    + baseViewRect + ", bgViewRect = " + bgViewRect);

            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            String styleName = hwThemeInfo.getStyleName();

            // Non-animated DIY and long take styles replace the measured background rect with a
            // fixed-size rect built from dimensions.
            if (("personalityPictureClock".equals(styleName) || isLongTake(hwThemeInfo))
                    && !hwThemeInfo.getAnimationable()) {
                bgViewRect = correctDiyRect(previewView, bgView, bgViewLocation);
            }

            // Top and bottom move by the same offset, so the rect height stays the same.
            if (TabletUtils.isTabletProduct() && TabletUtils.isCurrentPortrait()) {
                bgViewRect.top -= TabletUtils.PORTRAIT_EXTRA_OFFSET;
                bgViewRect.bottom -= TabletUtils.PORTRAIT_EXTRA_OFFSET;
            }

            baseViewRect = fitScreen(this, baseViewRect);
            bgViewRect = fitScreen(this, bgViewRect);
            HwLog.info("PreviewPersonalityPictureActivity",
                    "calcBaseViewPosition base " + baseViewRect + ", bg " + bgViewRect);

            // The extra is created when absent, so the locations below are always stored on the
            // theme info.
            ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
            if (themeInfoExtra == null) {
                themeInfoExtra = new ThemeInfoExtra(hwThemeInfo);
                themeInfoExtra.setStyleName(styleName);
                hwThemeInfo.setInfoExtra(themeInfoExtra);
            }
            // Stored in the order left, top, right, bottom.
            themeInfoExtra.setBaseViewLocation(
                    new int[]{baseViewRect.left, baseViewRect.top,
                            baseViewRect.right, baseViewRect.bottom});
            themeInfoExtra.setBgViewLocation(
                    new int[]{bgViewRect.left, bgViewRect.top,
                            bgViewRect.right, bgViewRect.bottom});

            HwLog.info("PreviewPersonalityPictureActivity", "calcBaseViewPosition end themeInfo =  " + hwThemeInfo);
        };

        // If the base view is not steady, the measurement runs once, 100 ms later, on the UI
        // handler. It is not retried, so missing views at that time leave the stored locations
        // unchanged.
        if (mIsBaseViewSteady) {
            task.run();
        } else {
            HwLog.info("PreviewPersonalityPictureActivity", "calclateBaseViewPosition delayed");
            GlobalContext.getUIHandler().postDelayed(task, 100L);
        }
    }

    private int[] getLocationOnScreen(View baseView) {
        int[] baseViewLocation = new int[2];
        baseView.getLocationOnScreen(baseViewLocation);
        return baseViewLocation;
    }

    /**
     * Removes the view's translation so the location reflects its layout position. The result is
     * truncated, so a location of 300 with translationX 20.5 gives 279.
     */
    private void adjustViewLocation(View baseView, int[] baseViewLocation) {
        baseViewLocation[0] = (int) (baseViewLocation[0] - baseView.getTranslationX());
        baseViewLocation[1] = (int) (baseViewLocation[1] - baseView.getTranslationY());
    }

    private View getBackGroundView(HwThemeInfo themeInfo, ViewGroup previewView) {
        if (themeInfo.getType() == 18) {
            return previewView.findViewById(R.id.foreground_theme_image3);
        } else {
            return previewView.findViewById(R.id.background_theme_image);
        }
    }

    /**
     * Height comes from a dimension and the top is raised by the container margin. If the
     * background has not been laid out (width 0), the container width is used instead. For
     * example, location (0, 200), margin 24, height 600 and width 1080 give Rect(0, 176, 1080,
     * 800).
     */
    private Rect correctDiyRect(
            ViewGroup previewView, View bgView, int[] bgViewLocation) {
        int diyStyleHeight = (int) getResources()
                .getDimension(R.dimen.setting_style_personality_bg_height_for_config);
        int bgMarginTop = (int) getResources()
                .getDimension(R.dimen.background_container_margin_top);
        int bgWidth = bgView.getWidth();
        if (bgWidth <= 0) {
            View backgroundContainer = previewView.findViewById(R.id.background_container);
            if (backgroundContainer != null) {
                bgWidth = backgroundContainer.getWidth();
            }
        }
        Rect bgViewRect = new Rect(
                bgViewLocation[0],
                bgViewLocation[1] - bgMarginTop,
                bgViewLocation[0] + bgWidth,
                bgViewLocation[1] + diyStyleHeight);
        // On tablets the margin is ignored and the width also comes from a fixed dimension.
        if (TabletUtils.isTabletProduct()) {
            int diyStyleWidth = (int) getResources()
                    .getDimension(R.dimen.setting_style_personality_bg_width_for_config);
            bgViewRect = new Rect(
                    bgViewLocation[0],
                    bgViewLocation[1],
                    bgViewLocation[0] + diyStyleWidth,
                    bgViewLocation[1] + diyStyleHeight);
        }
        return bgViewRect;
    }

    /**
     * Styles that are neither DIY nor long take only clear the DIY cache. Nothing is saved when
     * the theme has no extra.
     */
    private void savePicIfNeed(HwThemeInfo themeInfo, String imagePath, String gifImagePath) {
        if (!DiyUtils.isDiyStyle(themeInfo.getType()) && !isLongTake(themeInfo)) {
            mDiyImgCacher.clearCache();
            return;
        }

        ThemeInfoExtra themeInfoExtra = themeInfo.getInfoExtra();
        if (themeInfoExtra == null) {
            return;
        }
        int imageType = themeInfoExtra.getImageType();
        HwLog.info("PreviewPersonalityPictureActivity", "savePicIfNeed imageType " + imageType
                + ", gifPath=" + imagePath +  " type =" + themeInfo.getType());
        if (imageType == 1) {
            saveGif(imagePath, DiyUtils.isDiyEntrance(themeInfo.getType()));
            ClipSelectContainer.saveApplyPosition(this);
        } else if (imageType == 3) {
            saveLivePhoto(gifImagePath, themeInfo);
            ClipSelectContainer.saveApplyPosition(this);
        } else {
            saveNormalPic(themeInfo);
        }
    }

    /**
     * Clears the live photo frame directory first, so frames from an earlier live photo are not
     * kept next to a still picture.
     */
    private void saveNormalPic(final HwThemeInfo themeInfo) {
        BitmapUtils.clearDir(SerializeUtil.getLivePhotoFramesSaveDir(this));
        Bitmap bitmap = getViewCachedBitmap((ZoomImageView) findViewById(R.id.background_zoom_image));
        HwLog.info("PreviewPersonalityPictureActivity", "savePicIfNeed before type =" + themeInfo.getType());

        Bitmap bitmapOrg;
        if (isLongTake(themeInfo)) {
            bitmapOrg = LongTakeImgCacher.getInstance().getLongTakeOriginNormalBmp();
            // While the wallpaper is resetting, both the original and the edited bitmap come from
            // the stored desk pictures, replacing the cropped view bitmap.
            if (wallpaperResetting) {
                bitmapOrg = SerializeUtil.getDeskOriginPicForLongTake(false);
                bitmap = SerializeUtil.getDeskEditedPicForLongTake();
            }
            LongTakeImgCacher.getInstance().setLongTakeNormalBmp(bitmap);
            LongTakeImgCacher.getInstance().setLongTakeNormalBmpFromFile(bitmap);
            LongTakeImgCacher.getInstance().setLongTakeOriginBmpFromFile(bitmapOrg);
            // Marks the long take save as in progress and holds both bitmaps in the cacher. The
            // flag and the cached bitmaps are released on the UI thread after the background
            // write.
            longTakeSavingCache(true, bitmapOrg, bitmap);
        } else {
            bitmapOrg = mDiyImgCacher.getDiyOriginNormalBmp(
                    DiyUtils.isDiyEntrance(themeInfo.getType()));
            mDiyImgCacher.setDiyNormalBmp(bitmap, false);
        }
        HwLog.info("PreviewPersonalityPictureActivity", "savePicIfNeed before bitmapOrg =" + bitmapOrg);

        // Parameter order must match execute(): params[0] is the edited bitmap and params[1] is
        // the original.
        new AsyncTask<Bitmap, Void, Void>() {
            @Override
            protected Void doInBackground(Bitmap... params) {
                // Only the edited bitmap is scaled to the screen density; the original is saved
                // unchanged.
                Bitmap targetBitmap = BitmapUtils.getFitScreenDensityBitmap(params[0]);
                if (isLongTake(themeInfo)) {
                    BitmapUtils.saveLongTakeBg(targetBitmap, GlobalContext.getContext());
                    BitmapUtils.saveLongTakeOriginBitmap(GlobalContext.getContext(), params[1]);

                    GlobalContext.getUIHandler().post(() -> {
                        longTakeSavingCache(false, null, null);
                    });
                } else {
                    BitmapUtils.saveUserCustomBg(targetBitmap, GlobalContext.getContext());
                    HwLog.info("PreviewPersonalityPictureActivity", "savePicIfNeed type =" + themeInfo.getType());
                    BitmapUtils.saveOriginBitmap(GlobalContext.getContext(), params[1]);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Refreshes with the holder's current theme info, not the themeInfo captured when
                // the task started.
                HwThemeInfo themeInfo1 = mPreviewHolder.getHwThemeInfo();
                HwLog.info("PreviewPersonalityPictureActivity", "savePicIfNeed onPostExecute type =" + themeInfo);
                updateWithoutAnim(themeInfo1);
            }
        }.execute(bitmap, bitmapOrg);
    }

    private void longTakeSavingCache(boolean isSaving, Bitmap originCache, Bitmap editedCache) {
        LongTakeImgCacher.getInstance().setIsSavingForLongTakeOriginBmp(isSaving);
        LongTakeImgCacher.getInstance().setSavingOriginBmpCache(originCache);
        LongTakeImgCacher.getInstance().setSavingNormalBmpCache(editedCache);
    }

    private void saveLivePhoto(String livePhotoPath, HwThemeInfo themeInfo) {
        Bitmap[] frames = mDiyImgCacher.getDiyLivePhotoFrames(DiyUtils.isDiyEntrance(themeInfo.getType()));
        // Without frames, nothing is written, not even the live photo path.
        boolean isFramesReady = frames != null && frames.length != 0;
        HwLog.info("PreviewPersonalityPictureActivity", "savePicIfNeed isFramesReady " + isFramesReady);
        if (!isFramesReady) {
            return;
        }
        // The entrance flag is read on the UI thread before posting, so the background job uses
        // this captured value.
        boolean saveDiyEntrance = mDiyImgCacher.getSaveDiyEntrance();

        GlobalContext.getBackgroundHandler().post(() -> {
            Bitmap bitmapDiyLivePhotoFirst = mDiyImgCacher.getDiyLivePhotoFirstFrame(saveDiyEntrance);
            if (bitmapDiyLivePhotoFirst != null) {
                BitmapUtils.saveUserCustomBg(bitmapDiyLivePhotoFirst, GlobalContext.getContext());
            }
            BitmapUtils.saveOriginLivePhoto(GlobalContext.getContext(), livePhotoPath);
            BitmapUtils.saveOriginLiveFrames(GlobalContext.getContext(), saveDiyEntrance ? 2 : 1);
        });
    }

    private void saveGif(String imagePath, final boolean saveDiyEntrance) {
        if (imagePath == null || imagePath.isEmpty()) {
            HwLog.info("PreviewPersonalityPictureActivity", "saveGif imagePath is null");
            return;
        }

        // The frame directory is cleared before the frame check, so it is emptied even when no GIF
        // frames are ready.
        BitmapUtils.clearDir(SerializeUtil.getLivePhotoFramesSaveDir(this));

        Bitmap[] frames = mDiyImgCacher.getDiyGifFrames(saveDiyEntrance);
        boolean isFramesReady = frames != null && frames.length > 0;

        if (isFramesReady) {
            // The first GIF frame becomes both the normal DIY bitmap and the saved custom
            // background.
            Bitmap bitmap = frames[0];
            HwLog.info("PreviewPersonalityPictureActivity", "saveGif imagePath and gifframes");
            mDiyImgCacher.setDiyNormalBmp(bitmap, saveDiyEntrance);
            GlobalContext.getBackgroundHandler().post(() -> {
                BitmapUtils.saveUserCustomBg(bitmap, GlobalContext.getContext());
                BitmapUtils.saveOriginGif(GlobalContext.getContext(), imagePath);
            });
        }
    }

    private Bitmap getViewCachedBitmap(ZoomImageView zoomImageView) {
        return zoomImageView.getCropBitmap(null);
    }

    /**
     * A null item returns before super.update. A null theme info returns after it.
     */
    @Override
    public void update(AdapterItemInfo adapterItemInfo) {
        if (adapterItemInfo == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "update info == null");
            return;
        }

        super.update(adapterItemInfo);
        HwThemeInfo hwThemeInfo = adapterItemInfo.getHwThemeInfo();
        if (hwThemeInfo == null) {
            return;
        }

        changeBottomLayout(hwThemeInfo);
        mZoomImageView.setThemeType(hwThemeInfo.getType());

        // Static DIY selection enables the buttons and disables item clicks on the adapter.
        if ("personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            mIsUpdateDiyTheme = true;
            setButtonStatus(true);
            setAdapterItemClickState(false);
        }
        if ("longTakeClock".equals(hwThemeInfo.getStyleName())) {
            mIsUpdateLongTakeTheme = false;
            if (CommonUtils.isThemeUninstalled(getApplicationContext())) {
                CommonUtils.startThemeRestoresDialog(this);
                HwLog.info("PreviewPersonalityPictureActivity", "longTakeStyle update startThemeRestoresDialog");
            }
        }
        // A matrix is recovered only when none is stored. DIY entrance themes without a stored
        // matrix are left without one.
        if (DataManager.getInstance(this)
                .getMatrix(DiyUtils.isDiyEntrance(hwThemeInfo.getType()), isLongTake(hwThemeInfo)) == null) {
            if (isLongTake(hwThemeInfo)) {
                recoveryMatrixForLongTake(hwThemeInfo);
            } else if (!DiyUtils.isDiyEntrance(hwThemeInfo.getType())) {
                recoveryMatrix(hwThemeInfo);
            }
        }

        updateForLongTake(hwThemeInfo);
        HwLog.info("PreviewPersonalityPictureActivity", "info.getHwThemeInfo()=" + hwThemeInfo.getStyleName() +
                " type" + hwThemeInfo.getType());
    }

    /**
     * The listener stays registered and runs on every layout pass until a stored long take matrix
     * and the background container both exist.
     */
    private void updateForLongTake(HwThemeInfo themeInfoUp) {
        if (!isLongTake(themeInfoUp)) {
            return;
        }
        // Waits for a layout pass with a stored long take matrix before refreshing the preview
        mZoomImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (LongTakeUtils
                        .isLongTakeTheme(mPreviewHolder.getHwThemeInfo())) {
                    PreviewPersonalityPictureActivity.this.resetWallpaperInUpdate();
                    if (DataManager.getInstance(PreviewPersonalityPictureActivity.this)
                            .getMatrix(false, true)
                            != null && mPreviewHolder.getView().findViewById(R.id.background_container)
                            != null) {
                        PreviewPersonalityPictureActivity.this.notDefaultInUpdate();
                        mHandler.sendEmptyMessage(8);
                        mZoomImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    private void resetWallpaperInUpdate() {
        // The flag is cleared after the reset, so one request resets the wallpaper only once.
        if (shouldResetWallpaperInUpdating) {
            resetWallpaper(mPreviewHolder.getHwThemeInfo());
            shouldResetWallpaperInUpdating = false;
        }
    }

    private void notDefaultInUpdate() {
        // With the "default" picture path, the apply and preview buttons keep their current state.
        if (!"default".equals(LongTakeUtils.getCurrentPicPath())) {
            setPreviewBtnEnable(true);
            mApplyButton.setEnabled(true);
            mApplyButtonBottom.setEnabled(true);
        }
    }

    /**
     * Copies the current layout item's type onto the first personalityPictureClock entry in the
     * list. The loop stops at that first match, whether or not the type changed.
     */
    private void correctThemeInfo() {
        if (mLayoutAdapter == null || mRecycleViewAdpter == null) {
            return;
        }

        AdapterItemInfo adapterItemInfo = mLayoutAdapter.getCurrentItemInfo();
        if (adapterItemInfo == null || adapterItemInfo.getHwThemeInfo() == null) {
            return;
        }

        List<AdapterItemInfo> adapterItemInfoList = mRecycleViewAdpter.getItemInfoList();
        if (adapterItemInfoList == null || adapterItemInfoList.size() == 0) {
            return;
        }

        for (int i = 0, size = adapterItemInfoList.size(); i < size; i++) {
            HwThemeInfo themeInfo = adapterItemInfoList.get(i).getHwThemeInfo();
            if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
                int currentThemeType = adapterItemInfo.getHwThemeInfo().getType();
                int personalityType = themeInfo.getType();
                if (personalityType != currentThemeType) {
                    HwLog.info("PreviewPersonalityPictureActivity", "correct type from "
                            + personalityType + " to " + currentThemeType);
                    themeInfo.setType(currentThemeType);
                }
                break;
            }
        }
    }

    /**
     * On tablets only the circle mask location is initialized, and the child layouts are left as
     * they are.
     */
    private void checkChildItemVisibility(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return;
        }
        // Computed before initChildLayoutDataAndAdapter, so the refresh runs only when the data
        // lists for this theme kind already existed before that call.
        boolean needHandlerChildAdaterData = false;
        if ("personalityPictureClock".equals(hwThemeInfo.getStyleName()) || isLongTake(hwThemeInfo)) {
            if (TabletUtils.isTabletProduct()) {
                initTabletCircleMaskLocation();
                return;
            }
            if (isLongTake(hwThemeInfo)) {
                setLongTakeWidgetVisibility(View.VISIBLE);
            } else {
                setLongTakeWidgetVisibility(View.GONE);
            }
            setChildLayoutVisibility(View.VISIBLE);
            if ((DiyUtils.isDiyEntrance(hwThemeInfo.getType())
                    && mEntranceChildLayoutDatas != null
                    && mEntranceColorDatas != null)
                    || (!DiyUtils.isDiyEntrance(hwThemeInfo.getType())
                        && !isLongTake(hwThemeInfo)
                        && mChildLayoutDatas != null
                        && mColorDatas != null)
                    || (isLongTake(hwThemeInfo)
                            && mChildDecorationData != null
                            && mLongTakeChildLayoutDatas != null
                            && mLongTakeColorDatas != null)) {
                needHandlerChildAdaterData = true;
            }
            initChildLayoutDataAndAdapter(hwThemeInfo);
            if (needHandlerChildAdaterData) {
                if (isLongTake(hwThemeInfo)) {
                    refreshChildRcv(hwThemeInfo);
                } else {
                    refreshChildLayoutData(hwThemeInfo);
                }
            }
        } else {
            setLongTakeWidgetVisibility(View.GONE);
            setChildLayoutVisibility(View.GONE);
        }

    }

}
