package com.huawei.aod.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.ui.widget.ZoomMaskView;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.TouchUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.util.Optional;

/**
 * Preview screen for picture-based clock styles, including DIY and long take styles. Touches are
 * routed either to the zoom image or to the normal view tree.
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
        implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {
    private DiyImgCacher mDiyImgCacher;

    private DiyLayoutAdapter mLayoutAdapter;

    private ImageView mDefaultImageView;
    private ZoomMaskView mZoomMaskView;

    private ZoomImageView mZoomImageView;

    private HwButton mPreviewBtn;
    private HwButton mPreviewBtnBottom;
    private HwButton mApplyButtonBottom;
    private int mLastAvatarAction;
    private View loadingView;

    // 0: zoom image area, 1: below the introduction text, 2: buttons, 3: elsewhere
    private int mTouchType = 3;
    /**
     * Set while an apply is in progress. handleApplyBtnOnclick ignores further apply clicks while
     * it is true.
     */
    private boolean mIsApplying = false;
    private boolean mIsDualClock = false;

    private boolean mIsClickable = true;
    private boolean mIsDisableAllClick = false;

    private boolean mIsTransAnimRunning = false;
    private boolean mIsDiyUpdate = false;
    private boolean mIsChangeImgBtnInited = false;
    private boolean mIsResumeAsPickImg = false;

    private HwThemeInfo mFirstHwTheme = null;
    private HwThemeInfo mSecondHwTheme = null;

    // set in onRestart, e.g. when coming back from another app
    private boolean maybeChangedWallpaperInLongTake = false;
    /**
     * Cleared on every resume by resetWallpaperForLongTake. While set, a resume on a non long take
     * style does not schedule a wallpaper reset.
     */
    private boolean resumeFromAlbumInLongTake = false;
    // set while the long take wallpaper is being reset
    private boolean wallpaperResetting = false;

    /**
     * Set on resume when the style is not long take but the wallpaper may have changed, so the
     * reset happens during the next update instead.
     */
    private boolean shouldResetWallpaperInUpdating = false;

    /**
     * Cleared at the end of each onResume. While set, long take styles also refresh their child
     * items on resume.
     */
    private boolean mHasStopped = false;

    private enum LoadingType {
        CONTINUE_PREVIEW, CONTINUE_APPLY, OPERATE_CONTINUE, INTERRUPT
    }

    /**
     * Copies the saved DIY selected color into the previous DIY theme's font, time and extra font
     * color. With no saved DIY theme it only logs. With no DIY data the colors stay as they are.
     */
    private void resetDiyFontColor() {
        int style = mPreviewHolder.getHwThemeInfo().getType();
        Optional<HwThemeInfo> sPrevDiyThemeInfo = DataManager.getInstance(this)
                .getDiyThemeInfo(DiyUtils.isDiyEntrance(style));

        if (!sPrevDiyThemeInfo.isPresent()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "resetDiyFontColor no prev diy style");
            return;
        }

        HwThemeInfo hwThemeInfo = sPrevDiyThemeInfo.get();
        DataManager.DiyData diyData = DataManager.getInstance(this).getDiyData(DiyUtils.isDiyEntrance(style));
        if (diyData != null) {
            HwLog.info("PreviewPersonalityPictureActivity", "resetDiyFontColor color:" + hwThemeInfo.getFontColor()
                    + " selectedColor:" + diyData.mSelectedColor);
            hwThemeInfo.setFontColor(diyData.mSelectedColor);
            hwThemeInfo.setTimeColor(diyData.mSelectedColor);
            hwThemeInfo.getInfoExtra().setFontColor(diyData.mSelectedColor);
        }
    }

    /**
     * The font color reset and adapter refresh run before super.onResume(). Keep this order when
     * moving code.
     */
    @Override
    protected void onResume() {
        // when set color then back, reset diy font color.
        resetDiyFontColor();

        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (mLayoutAdapter != null && hwThemeInfo != null) {
            mLayoutAdapter.refreshDatas(hwThemeInfo.getType());
        }

        super.onResume();
        HwLog.info("PreviewPersonalityPictureActivity", "onResume");

        mIsClickable = true;

        // guarantee latest clock status
        LocationManager.getInstance(this).refresh();

        // On a clock mode change the activity is recreated, and returning here keeps the rest of
        // the resume from running on the old layout.
        if (mIsDualClock != LocationManager.getInstance(this).isDualClock()) {
            // clock mode changed, rebuild the activity
            this.recreate();
            return;
        }

        mDiyImgCacher = DiyImgCacher.getInstance();
        setScaleListener();
        updateTouchState();

        // The change image container stays hidden until it has been initialized.
        if (!mIsChangeImgBtnInited) {
            mChangeImgContainer.setVisibility(View.INVISIBLE);
        }
        updateWidgetColor(true);
        // Long take styles refresh child items only when resuming after a stop. Non long take
        // styles refresh on every resume.
        if (!isLongTake(hwThemeInfo) || mHasStopped) {
            updateChildItemForDiy();
        }
        mHasStopped = false;

        mIsResumeAsPickImg = false;

        isAvatarCanApply(hwThemeInfo);

        // update avatar item
        if (hwThemeInfo != null && hwThemeInfo.getIsAvatar()) {
            int avatarAction = AvatarHelper.getCurrentAvatarAction();
            // The preview is rebuilt only when the avatar action differs from the one seen at the
            // last resume.
            if (mLastAvatarAction != avatarAction) {
                mLastAvatarAction = avatarAction;
                resetPreview(hwThemeInfo);
                HwLog.info("PreviewPersonalityPictureActivity", "onResume avatar resetPreview");
            }
        }

        resetWallpaperForLongTake(hwThemeInfo);

        HwLog.info("PreviewPersonalityPictureActivity", "onResume printDiyImgCacheInfo");
    }

    /**
     * Both flags are cleared on every call, so one restart affects only the next resume.
     */
    private void resetWallpaperForLongTake(HwThemeInfo hwThemeInfo) {
        if (isLongTake(hwThemeInfo)) {
            resetWallpaper(hwThemeInfo);
        } else if (!resumeFromAlbumInLongTake && maybeChangedWallpaperInLongTake) {
            // reset the wallpaper later, while updating
            shouldResetWallpaperInUpdating = true;
        }

        // update flag
        resumeFromAlbumInLongTake = false;
        maybeChangedWallpaperInLongTake = false;
    }

    private void resetWallpaper(HwThemeInfo hwThemeInfo) {
        HwLog.info("PreviewPersonalityPictureActivity", "reset wallpaper");
        // For a non long take style this proceeds only when the current picture path is the
        // preview wallpaper or "staticWallpaper".
        if (!isLongTake(hwThemeInfo)
                && !LongTakeUtils.getCurrentPicPath().equals(LongTakeUtils.PREVIEW_WALLPAPER_PATH)
                && !LongTakeUtils.getCurrentPicPath().equals("staticWallpaper")) {
            HwLog.info("PreviewPersonalityPictureActivity", "reset wallpaper return");
            return;
        }
        Bitmap currrentDisplayedPic = LongTakeImgCacher.getInstance().getCurrentDisplayedDesk();
        Bitmap originPic = SerializeUtil.getDeskOriginPicForLongTake(false);
        if (currrentDisplayedPic == null || originPic == null) {
            HwLog.info("PreviewPersonalityPictureActivity", "resetWallpaper null");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // sameAs compares pixel data, and its duration is logged. If the images are equal, nothing
        // is reset.
        boolean isSameDesk = originPic.sameAs(currrentDisplayedPic);
        HwLog.info("PreviewPersonalityPictureActivity", "resetWallpaperForLongTake same or not: " + isSameDesk
                + ", compare time: " + (System.currentTimeMillis() - currentTime));
        if (isSameDesk) {
            HwLog.info("PreviewPersonalityPictureActivity", "resetWallpaper same wallpaper");
            return;
        }

        beforeSetPicture();

        Bitmap mWallpaperBitmap = SerializeUtil.getDeskOriginPicForLongTake(true);
        mWallpaperBitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
        // Set before the decoded bitmap is handed on, so the result handling sees a reset in
        // progress.
        wallpaperResetting = true;

        DecodeBitmapTask decodeBitmapTask = new DecodeBitmapTask();

        // the bitmap is already decoded, so hand it over directly
        decodeBitmapTask.onPostExecute(mWallpaperBitmap);
    }

    /**
     * Does nothing unless the intent extras contain "aodSuperWallpaperPath". The task gets the
     * path and "0" as its two parameters.
     */
    private void decodePictureFromTheme(Intent data) {
        Bundle bundle = SafeIntentUtil.getExtras(data);
        if (bundle == null || !bundle.containsKey("aodSuperWallpaperPath")) {
            return;
        }
        HwLog.info("PreviewPersonalityPictureActivity",
                "aodSuperWallpaperPath\uff1a" + bundle.getString("aodSuperWallpaperPath"));
        String wallpagerName = bundle.getString("aodSuperWallpaperPath");
        DecodeBitmapTask decodeBitmapTask = new DecodeBitmapTask();
        decodeBitmapTask.execute(new String[]{wallpagerName, String.valueOf(0)});
    }

    @Override
    protected void onRestart() {
        // pick img from other app
        maybeChangedWallpaperInLongTake = true;
        super.onRestart();
        HwLog.info("PreviewPersonalityPictureActivity", "onRestart");
    }

    /**
     * A visible avatar view consumes every touch, even a null event. A visible loading view turns
     * any touch into an interrupt of the pending preview or apply.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View avatarView = findViewById(R.id.view_avatar);
        if (avatarView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (ev == null) {
            return false;
        }

        if (loadingView.getVisibility() == View.VISIBLE) {
            continuePreviewOrApply(LoadingType.INTERRUPT, null);
            return true;
        }

        if (mIsDisableAllClick) {
            return true;
        }

        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        // The touch target is chosen only on ACTION_DOWN, so the rest of the gesture goes to the
        // same target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setTouchType(ev, hwThemeInfo);
        }

        if (HwLog.isDebuggable()) {
            HwLog.info("PreviewPersonalityPictureActivity", "dispatchTouchEvent mTouchType " + mTouchType);
        }
        switch (mTouchType) {
            case 0:
                // The zoom image gets the on-screen Y of the introduction text as its threshold
                // before each event.
                int heightForEdit = TouchUtils.getViewLocationY(findViewById(R.id.introduction_text));
                mZoomImageView.setThresholdY(heightForEdit);
                return mZoomImageView.dispatchTouchEvent(ev);
            case 1:
            case 2:
            case 3:
                return super.dispatchTouchEvent(ev);
            default:
                HwLog.info("PreviewPersonalityPictureActivity", "mTouchType" + mTouchType);
                return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Later checks override earlier ones. A touch inside the content view is decided by the last
     * block, and anything unmatched stays 3.
     */
    private void setTouchType(MotionEvent ev, HwThemeInfo hwThemeInfo) {
        mTouchType = 3;
        final String fragmentKey = hwThemeInfo.getStyleName();
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        // The image is draggable only for the personality picture clock, or for a long take with a
        // non-default picture, and only when the user has set a picture.
        boolean canDragZoomImage = ("personalityPictureClock".equals(fragmentKey)
                || (isLongTake(hwThemeInfo) && !LongTakeUtils.getCurrentPicPath().equals("default")))
                && themeInfoExtra.isUserSetPicture();
        if (canDragZoomImage) {
            // Touches inside the status bar plus action bar height never go to the zoom image.
            int actionBarHeight = UiUtils.getActionBarHeight() + UiUtils.getStatusBarHeight();
            if (ev.getRawY() > actionBarHeight) {
                mTouchType = 0;
            }
        }

        if (TouchUtils.isTouchInView(ev, findViewById(R.id.change_img_container))
                || TouchUtils.isTouchInView(ev, findViewById(R.id.preview_button))) {
            mTouchType = 2;
        }
        if (TouchUtils.isTouchInView(ev, findViewById(R.id.content))) {
            if (TouchUtils.isTouchInView(ev, findViewById(R.id.change_img_pick_new))) {
                mTouchType = 2;
            } else if (TouchUtils.isTouchBelowView(ev, findViewById(R.id.introduction_text), false)) {
                mTouchType = 1;
            } else {
                mTouchType = 3;
            }
        }
    }

    private void enableZoomImage() {
        // load zoom bitmap, matrix and mask for the current style
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (DiyUtils.isDiyStyle(hwThemeInfo.getType())) {
            mFirstHwTheme = getDiyEntranceHwThemeInfo(true);
            mSecondHwTheme = getDiyEntranceHwThemeInfo(false);

            ThemeInfoExtra extra = hwThemeInfo.getInfoExtra();
            // Without extra info the default image is shown, the zoom views are hidden and apply
            // is disabled.
            if (extra == null) {
                mDefaultImageView.setVisibility(View.VISIBLE);
                mZoomImageView.setVisibility(View.GONE);
                mZoomMaskView.setVisibility(View.GONE);
                mApplyButton.setEnabled(false);
                return;
            }

            updateGestureNote(hwThemeInfo, false);
            updatePickImgBtnText(hwThemeInfo);
            boolean isUserSetPic = extra.isUserSetPicture();
            mApplyButton.setEnabled(isUserSetPic);

            setPicture(hwThemeInfo);
            // When opened from a third party, no matrix is restored and no animation runs.
            if (mIsFromThird) {
                return;
            }

            // The second DIY entrance restores its own matrix and animates. Otherwise the second
            // entrance's saved matrix is still loaded, if there is one.
            if (DiyUtils.isDiySecond(hwThemeInfo.getType())) {
                recoveryMatrix(hwThemeInfo);
                // zoom scaled animation
                mZoomImageView.post(() -> runUserCustomBgAnimation(hwThemeInfo, true));
            } else if (mSecondHwTheme != null) {
                recoveryMatrix(mSecondHwTheme);
            }
        } else {
            if (isLongTake(hwThemeInfo)) {
                enableZoomViewForLongTake(hwThemeInfo);
                mZoomMaskView.setVisibility(View.VISIBLE);
            } else {
                // entered from a non diy style, load the diy matrix
                mSecondHwTheme = getDiyEntranceHwThemeInfo(false);
                if (mSecondHwTheme != null) {
                    HwLog.info("PreviewPersonalityPictureActivity", "load diy matrix in enter from non diy.");
                    recoveryMatrix(mSecondHwTheme);
                    return;
                }
            }
        }
    }

    /**
     * With the "default" picture, apply and preview buttons are disabled until a picture is
     * picked.
     */
    private void enableZoomViewForLongTake(HwThemeInfo hwThemeInfo) {
        if (LongTakeUtils.getCurrentPicPath().equals("default")) {
            mApplyButton.setEnabled(false);
            mApplyButtonBottom.setEnabled(false);
            setPreviewBtnEnable(false);
        }
        updateGestureNote(hwThemeInfo, false);
        updatePickImgBtnText(hwThemeInfo);
        setPicture(hwThemeInfo);
        recoveryMatrixForLongTake(hwThemeInfo);
        // zoom scaled animation
        mZoomImageView.post(() -> runUserCustomBgAnimation(hwThemeInfo, true));
        // The listener is removed only when the picture is "default", or when a scaled matrix
        // (value[0] != 1), a drawable and the background container all exist. Until then it runs
        // on every layout, including when the matrix is null.
        mZoomImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (LongTakeUtils.getCurrentPicPath().equals("default")) {
                    longTakeWithDefaultPic();
                    mZoomImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                Matrix matrix = DataManager.getInstance(PreviewPersonalityPictureActivity.this)
                    .getMatrix(false, true);
                if (matrix == null) {
                    return;
                }
                float value[] = new float[9];
                matrix.getValues(value);
                if (mZoomImageView.getDrawable() != null && value[0] != 1
                        && mPreviewHolder.getView().findViewById(R.id.background_container) != null) {
                    if (mHandler == null) {
                        HwLog.warn("PreviewPersonalityPictureActivity", "mHandler is null ");
                        // Without a handler, the post-guide step runs directly instead of through
                        // message 8.
                        afterGuideAnimationForLongTake();
                    } else {
                        mHandler.sendEmptyMessage(8);
                    }
                    mZoomImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Rechecks the path so a change since the layout callback was queued skips the work.
     */
    private void longTakeWithDefaultPic() {
        if (!"default".equals(LongTakeUtils.getCurrentPicPath())) {
            return;
        }
        afterGuideAnimationForLongTake();
        // set flag isFirstAnimationPlayed to true
        LongTakeUtils.setFirstAnimationPlayed(this);
    }

    /**
     * In simple mode the preview buttons are left untouched. Disabled buttons get 0.4 alpha,
     * enabled ones 1.0.
     */
    private void setPreviewBtnEnable(boolean isEnable) {
        if (LongTakeUtils.isSimpleMode(this)) {
            return;
        }

        final float enableBtnImgAlpha = 1.0f;
        final float disableBtnImgAlpha = 0.4f;
        float btnImgAlpha;
        if (isEnable) {
            btnImgAlpha = enableBtnImgAlpha;
        } else {
            btnImgAlpha = disableBtnImgAlpha;
        }
        mPreviewBtn.setEnabled(isEnable);
        mPreviewBtn.setAlpha(btnImgAlpha);
        mPreviewBtnBottom.setEnabled(isEnable);
        mPreviewBtnBottom.setAlpha(btnImgAlpha);
    }

    @Override
    protected void onPause() {
        LongTakeImgCacher.getInstance().revertLongTakeBitmapForDesk();
        super.onPause();
    }

    /**
     * A picture read from its path is resized and cached. Otherwise the serialized desk original
     * is used, in its default variant when the path is "default". The result may be null.
     */
    private Bitmap getLongTakeBmp(HwThemeInfo hwThemeInfo) {
        Bitmap sourceBitmap = BitmapUtils.getLongTakeBgFromPath(this, true);
        Bitmap longTakeBmp2 = null;

        if (sourceBitmap == null) {
            String path = LongTakeUtils.getCurrentPicPath();
            longTakeBmp2 = SerializeUtil.getDeskOriginPicForLongTake(path.equals("default"));
        } else {
            longTakeBmp2 = LongTakeUtils.modifySizeForOldPic(this, sourceBitmap, hwThemeInfo.getInfoExtra());
            LongTakeImgCacher.getInstance().setLongTakeOriginNormalBmp(longTakeBmp2);
        }
        return longTakeBmp2;
    }

    /**
     * The cached original is preferred, and it is loaded from storage only when the cache returns
     * null.
     */
    private Bitmap getOriginNormalBmp(HwThemeInfo hwThemeInfo, boolean isCurrent) {
        Bitmap bitmap;
        if (isLongTake(hwThemeInfo)) {
            bitmap = LongTakeImgCacher.getInstance().getLongTakeOriginNormalBmp();
        } else {
            bitmap = mDiyImgCacher.getDiyOriginNormalBmp(isCurrent);
        }
        if (bitmap == null) {
            bitmap = isLongTake(hwThemeInfo)
                    ? getLongTakeBmp(hwThemeInfo)
                    : BitmapUtils.getUserCustomBgFromPath(this, true);
        }
        return bitmap;
    }

    /**
     * With no saved matrix array, the DataManager matrix is left unchanged.
     */
    private void recoveryMatrix(HwThemeInfo hwThemeInfo) {
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        float[] matrixArray = themeInfoExtra.getMatrixArray();

        if (matrixArray != null) {
            Matrix matrix = new Matrix();
            matrix.setValues(matrixArray);
            DataManager.getInstance(this).setMatrix(matrix, false, isLongTake(hwThemeInfo));
        }
    }

    /**
     * Restores the long take matrix, preferring the adjusted matrix over the saved one.
     */
    private void recoveryMatrixForLongTake(HwThemeInfo hwThemeInfo) {
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        float[] matrixArray = themeInfoExtra.getMatrixArray();
        float[] adjust = LongTakeUtils.getInfoExtraMatrixAdjust();

        // When neither array exists, the DataManager matrix keeps its previous value.
        Matrix matrix = new Matrix();
        if (adjust != null) {
            matrix.setValues(adjust);
            DataManager.getInstance(this).setMatrix(matrix, false, isLongTake(hwThemeInfo));
        } else if (matrixArray != null) {
            matrix.setValues(matrixArray);
            DataManager.getInstance(this).setMatrix(matrix, false, isLongTake(hwThemeInfo));
        } else {
            HwLog.info("PreviewPersonalityPictureActivity", "recovery matrix for long take null");
        }
    }

    private void setPicture(HwThemeInfo hwThemeInfo) {
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        if (themeInfoExtra == null) {
            return;
        }

        boolean isUserSetPic = themeInfoExtra.isUserSetPicture();
        if (!isUserSetPic) {
            return;
        }

        int imageType = themeInfoExtra.getImageType();
        HwLog.info("PreviewPersonalityPictureActivity", "setPicture imageType " + imageType);

        // Image types 1 and 3 show the default image under the zoom view without a mask. Every
        // other type is treated as type 2.
        if (imageType == 1) {
            mZoomImageView.setImageType(1);
            mZoomImageView.setVisibility(View.VISIBLE);
            mZoomMaskView.setVisibility(View.GONE);
            mDefaultImageView.setVisibility(View.VISIBLE);
        } else if (imageType == 3) {
            mZoomImageView.setImageType(3);
            mZoomImageView.setVisibility(View.VISIBLE);
            mZoomMaskView.setVisibility(View.GONE);
            mDefaultImageView.setVisibility(View.VISIBLE);
        } else {
            mZoomImageView.setVisibility(View.VISIBLE);
            // Long take shows the mask and keeps the default image's visibility as it was.
            if (!isLongTake(hwThemeInfo)) {
                mDefaultImageView.setVisibility(View.GONE);
                mZoomMaskView.setVisibility(View.GONE);
            } else {
                mZoomMaskView.setVisibility(View.VISIBLE);
            }

            mZoomImageView.setImageType(2);
            if (!mIsFromThird) {
                // For gesture editing, give the original image from the cache,
                // if not cached get bitmap from sdcard
                int diyType = DiyUtils.getDiyType(themeInfoExtra.getChildStyleName());
                boolean isCurrent = DiyUtils.isDiyEntrance(diyType);
                Bitmap bitmap = getOriginNormalBmp(hwThemeInfo, isCurrent);
                if (bitmap != null) {
                    // The density is set before the bitmap is posted as message 4 for gesture
                    // editing.
                    bitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = bitmap;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        HwLog.info("PreviewPersonalityPictureActivity", "onClick view " + v);

        switch (v.getId()) {
            case R.id.background_container: {
                // A new image can be picked for any non long take style, but for long take only
                // while its picture is "default".
                boolean canPickNewImg = !isLongTake(mPreviewHolder.getHwThemeInfo())
                        || LongTakeUtils.getCurrentPicPath().equals("default");
                if (v.getVisibility() == View.VISIBLE && !mIsFullScreenState && !mIsFromThird && canPickNewImg) {
                    handlePicNewImg();
                }
                // The base click handling runs only in full screen and only while the change image
                // container is hidden.
                if (mChangeImgContainer.getVisibility() != View.VISIBLE && mIsFullScreenState) {
                    super.onClick(v);
                }
                break;
            }
            case R.id.btn_preview_bottom:
            case R.id.preview_button:
                handlePreviewBtnOnclick();
                break;
            case R.id.apply_style:
            case R.id.apply_style_bottom:
                handleApplyBtnOnclick();
                break;
            case R.id.change_img_pick_new:
                handleChangeImgBtnOnclick();
                break;
            case R.id.edit_avatar_button:
                handleEditeAvatarBtnClick();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Long take with the theme uninstalled shows the restore dialog first. Then repeat clicks,
     * running transition animations and DIY updates block the apply.
     */
    protected void handleApplyBtnOnclick() {
        if (isLongTake(mPreviewHolder.getHwThemeInfo())
                && CommonUtils.isThemeUninstalled(getApplicationContext())) {
            CommonUtils.startThemeRestoresDialog(this);
            HwLog.info("PreviewPersonalityPictureActivity", "longTakeStyle apply startThemeRestoresDialog");
            return;
        }
        if (mIsApplying) {
            HwLog.info("PreviewPersonalityPictureActivity", "onClick ignore multi times click to apply");
            return;
        }

        if (mIsTransAnimRunning) {
            HwLog.info("PreviewPersonalityPictureActivity", "onClick layout not steady as anim is running");
            return;
        }

        if (mIsDiyUpdate) {
            HwLog.info("PreviewPersonalityPictureActivity", "onClick Diy layout not steady as layout is updating");
            return;
        }

        if (handleLongTakeClick()) {
            return;
        }

        handleApplyTheme();
    }

    /**
     * Returns true for every long take style, so the generic handleApplyTheme never runs for it.
     */
    private boolean handleLongTakeClick() {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (isLongTake(hwThemeInfo)) {
            if (LongTakeUtils.isNeedPromptAfterApplyInLongTake(this)) {
                buildApplyTipDialog();
            } else {
                handleApplyThemeForLongTake();
            }
            return true;
        }
        return false;
    }

}
