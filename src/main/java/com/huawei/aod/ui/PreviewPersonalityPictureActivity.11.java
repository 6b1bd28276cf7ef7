package com.huawei.aod.ui;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.bean.GifParseParams;
import com.huawei.aod.diy.bean.ImgParseParams;
import com.huawei.aod.diy.bean.LivePhotoParseParams;
import com.huawei.aod.diy.loader.DiyImageLoader;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.diy.utils.GifUtils;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.clip.ClipSelectContainer;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.CustomHwRecyclerView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Optional;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 个性化图片预览界面
 *
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
    implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {
    // 布局列表适配器
    private DiyLayoutAdapter mLayoutAdapter;

    // 装饰列表适配器
    private DiyLayoutAdapter mDecorationAdapter;

    private CustomHwRecyclerView mDecorationRecyclerView;

    // 当前图片是否为旧实况图片
    private boolean mIsOldLivePhoto = true;

    // flag of whether the parsing progress is showing
    private boolean mIsShowProgress = false;

    private ZoomImageView mZoomImageView;

    // 用于记录是否选择了新的图片文件
    private boolean mIsNewFile = false;

    private boolean mIsDiyUpdate = false;

    private HwButton mApplyButtonBottom;

    private HwButton mChangeImg;

    // DIY图片缓存
    private DiyImgCacher mDiyImgCacher;

    private boolean mIsResumeAsPickImg = false;

    /**
     * 截取uri路径中从storage开始的部分。
     *
     * @param uri 图片uri
     * @return 截取后的路径，无法截取时返回空串
     */
    private String checkPathAgain(Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf("storage");
        // lastIndexOf keeps the last "storage" in the path, so "/x/storage/emulated/0/a.jpg"
        // becomes "storage/emulated/0/a.jpg". A path without "storage" gives the empty string.
        return index >= 0 && index < path.length() ? path.substring(index) : "";
    }

    /**
     * Checks run in order: null path, TIFF, then unsupported live photo. Each failure shows a
     * toast, disables the buttons and restores the previous image, so nothing half-set stays on
     * screen.
     */
    private void displaySeletedImage(String path, Uri uri) {
        HwLog.warn("PreviewPersonalityPictureActivity", "displaySeletedImage uri:" + uri);
        if (path == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "displaySeletedImage invalid path");
            toastImageNotAvailableText(R.string.aod_toast_picture_not_available);
            setButtonStatus(false);
            recoveryImgAfterFailedSet();
            return;
        }
        if (isInvalidFormat(path)) {
            toastImageNotAvailableText(R.string.aod_toast_picture_not_available_with_picture_format);
            setButtonStatus(false);
            recoveryImgAfterFailedSet();
            return;
        }
        // A live photo is rejected when it is an MTK HD live photo, or when the device has no HD
        // live photo support.
        if (LivePhotoUtils.isLivePhoto(path) && (LivePhotoUtils.isMtkHdLivePhoto(path) || !AodConfig.isSupportHdLivePhoto())) {
            // MTK高清实况图片或不支持高清实况时，不显示所选图片并弹toast提示。
            toastImageNotAvailableText(R.string.aod_toast_picture_larger);
            setButtonStatus(false);
            recoveryImgAfterFailedSet();
            return;
        }
        if (CommonUtils.isSupportUserBgAnim()) {
            // The GIF test runs before the live photo test, so a file passing isGif never reaches
            // live photo handling. A GIF whose frames are too slow drops to the normal picture
            // path below.
            if (isGif(path)) {
                mIsNewFile = true;
                // A new animated file starts from the default clip position instead of the one
                // kept for the previous image.
                ClipSelectContainer.setTempPositionToDefault(this);
                displayGif(path);
            } else if (LivePhotoUtils.isLivePhoto(path)) {
                mIsNewFile = true;
                ClipSelectContainer.setTempPositionToDefault(this);
                // The live photo uri is saved before parsing starts.
                ClipSelectContainer.saveLivePhotoImageUri(this, uri);
                displayLivePhoto(path, uri);
            } else {
                displayNormalPic(path, uri);
            }
        } else {
            displayNormalPic(path, uri);
        }
    }

    private boolean isGif(String path) {
        File fileTemp = new File(path);
        if (!fileTemp.exists()) {
            return false;
        }
        try {
            // Only the extension of the canonical path decides this. A missing file, or any
            // IOException (including from GifDrawable), gives false.
            String can = fileTemp.getCanonicalPath().toLowerCase(Locale.ENGLISH);
            boolean isGif = can.endsWith(".gif");
            if (isGif) {
                GifDrawable drawable = new GifDrawable(path);
                int orignalFrames = drawable.getNumberOfFrames();
                if (orignalFrames > 0) {
                    // Integer average frame time. For example, 20000 ms over 10 frames is 2000,
                    // which fails the 1500 limit, so this returns false and the file is shown as a
                    // normal picture. A GIF reporting 0 frames still counts as a GIF.
                    int oneFrameDuration = drawable.getDuration() / orignalFrames;
                    HwLog.info("PreviewPersonalityPictureActivity",
                        "isGif oneFrameDuration=" + oneFrameDuration + ", orignalFrames=" + orignalFrames);
                    return oneFrameDuration <= 1500;
                }
            }
            return isGif;
        } catch (IOException e) {
            HwLog.warn("PreviewPersonalityPictureActivity", "isGif IOException");
            return false;
        }
    }

    private boolean isInvalidFormat(String path) {
        File fileTemp = new File(path);
        if (!fileTemp.exists()) {
            // A file that does not exist is not treated as an invalid format. Only a ".tiff"
            // extension is rejected.
            return false;
        }
        String can;
        try {
            can = fileTemp.getCanonicalPath().toLowerCase(Locale.ENGLISH);
            return can.endsWith(".tiff");
        } catch (IOException exception) {
            HwLog.warn("PreviewPersonalityPictureActivity", "isInvalidFormat IOException");
            return false;
        }
    }

    /**
     * Parsing starts and the apply buttons are disabled before the style check. A style mismatch
     * therefore still leaves the parse running. It also leaves image type 3 written on an extra
     * already attached to the theme.
     */
    private void displayLivePhoto(String path, Uri uri) {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        ThemeInfoExtra extra = hwThemeInfo.getInfoExtra();
        if (extra == null) {
            extra = new ThemeInfoExtra(hwThemeInfo);
        }
        extra.setImageType(3);
        boolean isDiy = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
        DiyImageLoader loader = DiyImageLoaderManager.getLoader(3, isDiy);
        // The first argument after the path data depends on whether this is the DIY entrance (2)
        // or not (1), as in displayGif.
        loader.prepareParse(this,
            isDiy ? 2 : 1,
            path,
            uri,
            new WeakReference<>(mCallback));
        loader.parseFrames();
        mApplyButton.setEnabled(false);
        if (isLongTake(hwThemeInfo)) {
            mApplyButtonBottom.setEnabled(false);
        }
        mZoomImageView.setIsDiyEntrance(isDiy, isDiySub3(hwThemeInfo));
        mZoomImageView.setIsLongTakeTheme(isLongTake(hwThemeInfo));
        mZoomImageView.setImageType(3);
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            HwLog.warn("PreviewPersonalityPictureActivity", "onPostExecute style not match " + hwThemeInfo.getStyleName());
            return;
        }
        ImgParseParams paramsTmp = loader.getParseParams();
        // Later steps read live photo fields, so any other params type stops here.
        if (!(paramsTmp instanceof LivePhotoParseParams)) {
            return;
        }
        LivePhotoParseParams params = (LivePhotoParseParams) paramsTmp;
        // The theme gets the capped frame count. The extra keeps both the original count and the
        // capped one.
        hwThemeInfo.setAnimationable(true);
        int orignalFrames = params.mLivePhotoFramesNum;
        int oneFrameDuration = getLiveOneframeDuration(orignalFrames, params);
        hwThemeInfo.setOneAnimationDuration(oneFrameDuration);
        int animationFrames = getAnimationFrames(oneFrameDuration, orignalFrames);
        hwThemeInfo.setAnimationNum(animationFrames + "");
        HwLog.warn("PreviewPersonalityPictureActivity",
            "displayLivePhoto frames =" + animationFrames + ",duration=" + oneFrameDuration);
        extra.setStyleName("personalityPictureClock");
        extra.setUserSetPicture(true);
        extra.setLivePhotoPath(path);
        extra.setVideoLength(params.mVideoLength);
        extra.setOffset(params.mOffset);
        extra.setVideoWidth(params.mVideoWidth);
        extra.setVideoHeight(params.mVideoHeight);
        extra.setFramesNum(orignalFrames);
        extra.setAnimationNum(animationFrames);
        extra.setOneFrameDuration(oneFrameDuration);
        extra.setVideoDuration(params.mVideoDuration);
        hwThemeInfo.setInfoExtra(extra);
        // Only a picture chosen inside this screen clears the old live photo flag.
        if (!mIsFromThird) {
            mIsOldLivePhoto = false;
        }
    }

    /**
     * 加载实况图片的第一帧并显示。
     *
     * @param bitmap 实况图片的第一帧图片
     */
    private void presetFirstFrameToView(Bitmap bitmap) {
        if (bitmap == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "presetFirstFrameToView bitmap is null");
            return;
        }
        View backgroundView = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
        if (backgroundView instanceof ImageView) {
            backgroundView.setVisibility(View.VISIBLE);
            ImageView firstFrameView = (ImageView) backgroundView;
            // FIT_XY stretches the first frame to the view bounds, ignoring its aspect ratio.
            firstFrameView.setScaleType(ImageView.ScaleType.FIT_XY);
            firstFrameView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置解析进度图标的展示。
     */
    private void setParseProgressIconShow() {
        View progressConatiner = mPreviewHolder.getView().findViewById(R.id.background_progress_container);
        if (progressConatiner != null) {
            mZoomImageView.setTouchEnable(false);
            // INVISIBLE keeps the zoom view's layout space while the progress container covers it.
            // The flag only changes when the container exists.
            mZoomImageView.setVisibility(View.INVISIBLE);
            progressConatiner.setVisibility(View.VISIBLE);
            mIsShowProgress = true;
        }
    }

    /**
     * 隐藏解析进度图标并重新显示图片。
     */
    private void setParseProgressIconGone() {
        View progressConatiner = mPreviewHolder.getView().findViewById(R.id.background_progress_container);
        if (progressConatiner != null) {
            mZoomImageView.setTouchEnable(true);
            mZoomImageView.setVisibility(View.VISIBLE);
            progressConatiner.setVisibility(View.GONE);

            mIsShowProgress = false;
        }
    }

    /**
     * Average live photo frame time with a 50 ms floor and no upper cap. For example, 3000 ms over
     * 90 frames is 33, raised to 50. With no frames it falls back to 50.
     */
    private int getLiveOneframeDuration(int orignalFrames, LivePhotoParseParams params) {
        int defDuration = 50;
        if (orignalFrames > 0) {
            int duration = params.mVideoDuration / orignalFrames;
            HwLog.warn("PreviewPersonalityPictureActivity",
                "displayLivePhoto orignalFrames = " + orignalFrames + ", orignal duration = " + duration);
            duration = duration < 50 ? 50 : duration;
            return duration;
        }

        return defDuration;
    }

    private void displayNormalPic(String path, Uri uri) {
        int degree = BitmapUtils.getPictureDegree(path, this, uri);
        new DecodeBitmapTask()
            .execute(path, String.valueOf(degree));
    }

    private void displayGif(String path) {
        setButtonStatus(true);
        setParseProgressIconGone();
        mZoomImageView.setVisibility(View.VISIBLE);
        mZoomImageView.setImageType(1);
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            HwLog.warn("PreviewPersonalityPictureActivity", "onPostExecute style not match " + hwThemeInfo.getStyleName());
            return;
        }

        boolean isDiy = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
        // Same entrance-dependent value passed to the live photo loader.
        int postCompressScanType = isDiy
            ? 2
            : 1;
        DiyImageLoader loader = DiyImageLoaderManager.getLoader(1, isDiy);
        // prepareParse must run before getParseParams, which is read right after it. The cast
        // assumes the loader for type 1 returns GifParseParams.
        loader.prepareParse(this, postCompressScanType, path, null, new WeakReference<>(mCallback));
        GifParseParams params = (GifParseParams) loader.getParseParams();
        hwThemeInfo.setAnimationable(true);
        hwThemeInfo.setOneAnimationDuration(params.oneFrameDuration);
        hwThemeInfo.setAnimationNum(params.animationFrames + "");
        HwLog.warn("PreviewPersonalityPictureActivity",
            "displayGif frames = " + params.animationFrames + ", duration = " + params.oneFrameDuration
            + " mGifFramesNum = " + params.mGifFramesNum);

        ThemeInfoExtra infoExtra = hwThemeInfo.getInfoExtra();
        if (infoExtra == null) {
            infoExtra = new ThemeInfoExtra(hwThemeInfo);
        }
        infoExtra.setStyleName("personalityPictureClock");
        infoExtra.setUserSetPicture(true);
        infoExtra.setImageType(1);
        infoExtra.setGifPath(path);
        infoExtra.setFramesNum(params.mGifFramesNum);
        infoExtra.setAnimationNum(params.animationFrames);
        infoExtra.setOneFrameDuration(params.oneFrameDuration);
        // Total GIF length comes from the clamped frame time times the original frame count. For
        // example, 100 ms times 20 frames is 2000.
        infoExtra.setVideoDuration(params.oneFrameDuration * params.mGifFramesNum);
        hwThemeInfo.setInfoExtra(infoExtra);

        mZoomImageView.setIsDiyEntrance(isDiy, isDiySub3(hwThemeInfo));
        mZoomImageView.setIsLongTakeTheme(isLongTake(hwThemeInfo));
        HwLog.info("PreviewPersonalityPictureActivity", "displaySelectedImage gif hwThemeInfo = " + hwThemeInfo);
        GifUtils.gifToBitmaps(infoExtra,
            path,
            getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_width),
            getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_height),
            0, isDiy);
        // Frames are converted to bitmaps at the personality background size before frame parsing
        // starts.
        loader.parseFrames();
    }

    /**
     * 更新gif图片
     *
     * @param hwThemeInfo ThemeInfo
     */
    private void displayGifUpdate(HwThemeInfo hwThemeInfo) {
        boolean isDiyEntry = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
        HwLog.info("PreviewPersonalityPictureActivity", "displayGifUpdate hwThemeInfo = " + hwThemeInfo);
        // The cached first GIF frame also becomes the cached normal bitmap. The stored matrix is
        // cleared, so no earlier zoom or offset is applied.
        Bitmap bitmap = mDiyImgCacher.getDiyGifFirstFrame(isDiyEntry, isDiySub3(hwThemeInfo));

        // 将第一帧设为缓存的普通图片
        mDiyImgCacher.setDiyNormalBmp(bitmap, isDiyEntry);
        DataManager.getInstance(this).setMatrix(null, isDiyEntry, isLongTake(hwThemeInfo));

        runUserCustomBgAnimation(mPreviewHolder.getHwThemeInfo(), true);
        notifyListItemRefresh("notify_user_custom_bg");
        updateTouchState();
        updateWidgetColor(false);
    }

    /**
     * Same average as for live photos, clamped to 50..3000 ms. For example, 20000 ms over 4 frames
     * is 5000, lowered to 3000.
     */
    private int getGifOneframeDuration(int orignalFrames, GifDrawable drawable) {
        int defDuration = 50;
        int oneFrameDuration;
        if (orignalFrames > 0) {
            int duration = drawable.getDuration() / orignalFrames;
            HwLog.warn("PreviewPersonalityPictureActivity",
                "getOneframeDuration orignalFrames =" + orignalFrames + ",orignal duration =" + duration);
            oneFrameDuration = duration < 50 ? 50 : duration;
            oneFrameDuration = oneFrameDuration > 3000 ? 3000 : oneFrameDuration;
        } else {
            oneFrameDuration = defDuration;
        }

        return oneFrameDuration;
    }

    /**
     * Caps a loop at about 3000 ms and at most 60 frames. For example, 100 ms and 90 frames gives
     * 30 frames, 50 ms and 90 frames gives 60, and 200 ms and 10 frames stays at 10. The live
     * photo caller always passes a duration of at least 50, so the divisor is nonzero there.
     */
    private int getAnimationFrames(int oneFrameDuration, int orignalFrames) {
        int animationFrames = orignalFrames;
        if (oneFrameDuration * orignalFrames >= 3000) {
            animationFrames = 3000 / oneFrameDuration;
        }
        animationFrames = animationFrames > orignalFrames ? orignalFrames : animationFrames;
        animationFrames = animationFrames > 60 ? 60 : animationFrames;
        return animationFrames;
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        updateWidgitState(mPreviewHolder.getHwThemeInfo());
        updateTouchState();
        if (mLayoutAdapter != null) {
            mLayoutAdapter.notifyDataSetChanged();
        }
        if (mDecorationAdapter != null) {
            mDecorationAdapter.notifyDataSetChanged();
        }
        super.initDateViewScreenReader();
    }

    private void updateTouchState() {
        // Touch and border follow whether the content view is visible. A null content view counts
        // as hidden.
        updateTouchState(mContentView != null && mContentView.getVisibility() == View.VISIBLE);
    }

    private void updateTouchState(boolean isVisible) {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (hwThemeInfo.getIsAvatar() && !mIsFromThirdAvatar) {
            // INVISIBLE keeps the avatar editor's space while it is hidden. GONE removes it
            // entirely for non-avatar themes or themes opened from a third-party avatar flow.
            mEditAvatarContainer.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        } else {
            mEditAvatarContainer.setVisibility(View.GONE);
        }

        if ("personalityPictureClock".equals(hwThemeInfo.getStyleName())
            || isLongTake(hwThemeInfo)) {
            if (isVisible) {
                showDashBoarder();
                enableImageTouch();
            } else {
                hideDashBoarder();
                disableImageTouch();
            }
        }
    }

    private void setScaleListener() {
        if (mZoomImageView != null) {
            // A weak reference lets the zoom view hold the listener without keeping the activity
            // reachable.
            mZoomImageView.setOnScaleListener(new WeakReference<>(this));
            mZoomImageView.setOnClickListener(this);
        }
        HwLog.info("PreviewPersonalityPictureActivity", "setScaleListener view " + mZoomImageView);
        View backgroundContainer = mPreviewHolder.getView().findViewById(R.id.background_container);
        if (backgroundContainer != null) {
            backgroundContainer.setOnClickListener(this);
        }
    }

    /**
     * 选择框列表item点击事件监听.
     *
     * @param info 点击选项的信息
     */
    public void updateChildItem(AdapterItemInfo info) {
        if (info == null || info.getHwThemeInfo() == null) {
            return;
        }

        HwThemeInfo hwThemeInfo = info.getHwThemeInfo();
        int type = hwThemeInfo.getType();
        boolean isLongTake = isLongTake(hwThemeInfo);
        Optional<HwThemeInfo> oldThemeInfo = isLongTake
            ? DataManager.getInstance(this).getLongTakeThemeInfo()
            : DataManager.getInstance(this).getDiyThemeInfo(DiyUtils.isDiyEntrance(type));
        if (!oldThemeInfo.isPresent()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "updateChildItem no prev diy style");
            return;
        }
        HwThemeInfo oldHwThemeInfo = oldThemeInfo.get();
        int oldType = oldHwThemeInfo.getType();
        HwLog.info("PreviewPersonalityPictureActivity", "updateChildItem checkAnimationEnable type "
            + oldType + "->" + type + ", old style name " + oldHwThemeInfo.getStyleName()
            + ", mIsResumeAsPickImg " + mIsResumeAsPickImg);
        // Returning from the image picker with the same type skips the update, so the just-picked
        // image is not reset.
        if (oldType == type && mIsResumeAsPickImg) {
            // 类型未变且从选取图片返回时不再更新
            return;
        }

        // The stored theme info is changed in place and its extra is assumed non-null. The changes
        // are visible before the switch task runs.
        oldHwThemeInfo.setType(type);
        oldHwThemeInfo.getInfoExtra()
            .setChildStyleName(isLongTake
                ? LongTakeUtils.getLongTakeChildStyleName(hwThemeInfo)
                : DiyUtils.getDiyChildStyleName(hwThemeInfo));
        Runnable update = () -> {
            setPreViewToNull();
            updateWithoutAnim(oldHwThemeInfo);
            updateInLayoutClick(oldType, type, hwThemeInfo);
            runUserCustomBgAnimation(oldHwThemeInfo, true);
            updateCircleMaskLocation(false);
        };
        // Set before the switch task starts, so code running during the switch can see a DIY
        // update is in progress.
        mIsDiyUpdate = true;
        HwLog.debug("PreviewPersonalityPictureActivity", "mIsDiyUpdate is running.");
        executePreViewSwitchTask(update);
        updateSwitchPreferenceState(oldHwThemeInfo);
        updateChangeImage(hwThemeInfo);
    }

    private void updateInLayoutClick(int oldType, int newType, HwThemeInfo hwThemeInfo) {
        if (newType != oldType) {
            // Removing and re-setting the same adapter makes the list rebuild every item view for
            // the new type. When the type is unchanged, a data refresh is enough.
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            mRecyclerView.setAdapter(null);
            mRecyclerView.setAdapter(adapter);

            if (isLongTake(hwThemeInfo)) { // 类型改变时同步装饰列表的类型
                // Decoration items take on the new type before their list is rebuilt, so they
                // render for it.
                for (AdapterItemInfo info : mDecorationAdapter.getDatas()) {
                    info.getHwThemeInfo().setType(newType);
                }
                RecyclerView.Adapter decorationAdapte = mDecorationRecyclerView.getAdapter();
                mDecorationRecyclerView.setAdapter(null);
                mDecorationRecyclerView.setAdapter(decorationAdapte);
            }
        } else {
            mRecycleViewAdpter.notifyDataSetChanged();
            if (isLongTake(hwThemeInfo)) {
                mDecorationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * DIY时子列表更新操作的执行。
     */
    private void updateChildItemForDiy() {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName())
            && !isLongTake(hwThemeInfo)) {
            return;
        }

        // Tablets skip the refresh from the selected layout and decoration items.
        if (!TabletUtils.isTabletProduct() && mLayoutAdapter != null) {
            HwLog.info("PreviewPersonalityPictureActivity", "updateChildItemForDiy get select info.");
            // 按当前选中的布局项刷新
            updateChildItem(mLayoutAdapter.getCurrentItemInfo());
            if (isLongTake(hwThemeInfo)) { // 按当前选中的装饰项刷新
                onDecorationItemClick(mDecorationAdapter.getCurrentItemInfo());
            }
        }
    }

    @Override
    protected void updateWithoutAnim(HwThemeInfo hwThemeInfo) {
        super.updateWithoutAnim(hwThemeInfo);
        updateWidgitState(hwThemeInfo);
        updateGestureNote(hwThemeInfo, false);
        updatePickImgBtnText(hwThemeInfo);
    }

    @Override
    protected void afterAnimation(HwThemeInfo hwThemeInfo) {
        super.afterAnimation(hwThemeInfo);
        mChangeImg.setClickable(true);
        // The parameter is replaced by the holder's current theme info, so every later step uses
        // the displayed theme.
        hwThemeInfo = mPreviewHolder.getHwThemeInfo();

        checkChildItemVisibility(hwThemeInfo);
        updateWidgitState(hwThemeInfo);
        updateTouchState();
        runUserCustomBgAnimation(hwThemeInfo, true);
        longTakeWithDefaultInAfterAni(hwThemeInfo);
        updateGestureNote(hwThemeInfo, false);
        updatePickImgBtnText(hwThemeInfo);
        updateChangeImage(hwThemeInfo);
        setAdapterItemClickState(true);
        HwLog.info("PreviewPersonalityPictureActivity", "afterAnimation.");
    }

    private void longTakeWithDefaultInAfterAni(HwThemeInfo themeInfo) {
        boolean isFirstOpen = isLongTake(themeInfo)
            && themeInfo.getDecor() == 1901
            && !LongTakeUtils.isFirstAnimationPlayed(this);
        // The default picture starts only for a long take theme with decor 1901 whose first
        // animation has not yet played.
        if (LongTakeUtils.getCurrentPicPath().equals("default") && isFirstOpen) {
            longTakeWithDefaultPic();
        }
    }

    @Override
    protected void notifyListItemRefresh(String diy) {
        super.notifyListItemRefresh(diy);
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (DiyUtils.isDiyStyle(hwThemeInfo.getType()) || isLongTake(hwThemeInfo)) {
            // Only DIY styles and long take themes have a child list to refresh.
            refreshChildRcv(hwThemeInfo);
        }
    }
}
