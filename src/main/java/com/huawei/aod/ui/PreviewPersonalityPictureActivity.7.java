package com.huawei.aod.ui;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.FileUtilsEx;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.loader.DiyImageLoader;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.PermissionUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ShapeUtils;

import huawei.android.widget.HwToolbar;

import java.io.File;
import java.util.Locale;

/**
 * Preview screen for picture-based clock styles and long-take themes. It handles changing the
 * picture, zoom and scroll callbacks, and handing the current crop to the theme manager for
 * preview or apply.
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity implements ZoomImageView.OnScaleListener,
        ArtScrollView.OnScrollChangeListener {
    private AlertDialog mEditImgDialog;

    private int mOrientation;

    private HwToolbar mToolbar;

    private ZoomImageView mZoomImageView;

    private boolean mIsShowProgress = false;

    private boolean mIsFoldProduct = false;

    private boolean mIsUpdateDiyTheme = false;

    private Intent continuePreviewIntent;
    private Intent continueApplyIntent;

    private View loadingView;

    /**
     * States for a preview or apply launch that is held back while the long-take original is still
     * being saved.
     */
    private enum LoadingType {
        CONTINUE_PREVIEW, CONTINUE_APPLY, OPERATE_CONTINUE, INTERRUPT,
    }

    /**
     * A long-take theme whose theme is uninstalled only gets the restore dialog. The picture flow
     * is never entered.
     */
    private void handleChangeImgBtnOnclick() {
        // 判断超级壁纸主题是否卸载，如果卸载，弹窗提示恢复主题
        if (isLongTake(mPreviewHolder.getHwThemeInfo()) && CommonUtils.isThemeUninstalled(getApplicationContext())) {
            CommonUtils.startThemeRestoresDialog(this);
            HwLog.info("PreviewPersonalityPictureActivity", "longTakeStyle changeImage startThemeRestoresDialog");
            return;
        }
        clickChangeImg();
    }

    /**
     * Same uninstall guard as the change-picture button, then the long-take preview launch.
     */
    private void handlePreviewBtnOnclick() {
        HwLog.info("PreviewPersonalityPictureActivity", "preview onClicked");
        // 判断超级壁纸主题是否卸载，如果卸载，弹窗提示恢复主题
        if (isLongTake(mPreviewHolder.getHwThemeInfo()) && CommonUtils.isThemeUninstalled(getApplicationContext())) {
            CommonUtils.startThemeRestoresDialog(this);
            HwLog.info("PreviewPersonalityPictureActivity", "longTakeStyle preview startThemeRestoresDialog");
            return;
        }
        startActivityToPreview();
    }

    /**
     * 更换背景按钮的点击
     */
    private void clickChangeImg() {
        // Ordinary picture styles take the normal change-picture flow. The rest of this method
        // applies only to long-take themes.
        if (!isLongTake(mPreviewHolder.getHwThemeInfo())) {
            handleChangeImgBtnClick();
            return;
        }
        // 还原长截屏的桌面图片
        LongTakeImgCacher.getInstance().revertLongTakeBitmapForDesk();
        // The original is read before resetWallpaper runs. If it exists the edit dialog is built
        // from it, otherwise the album picker opens directly.
        Bitmap longTakeOriginPic = SerializeUtil.getDeskOriginPicForLongTake(false);
        resetWallpaper(mPreviewHolder.getHwThemeInfo());
        if (longTakeOriginPic != null) {
            buildChangeImgDialog(longTakeOriginPic);
        } else {
            handlePicNewImg();
        }
    }

    /**
     * Apply entry for long-take themes. It does nothing unless the current picture path is
     * something other than "default".
     */
    private void handleApplyThemeForLongTake() {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (!isLongTake(hwThemeInfo) || (isLongTake(hwThemeInfo) && LongTakeUtils.getCurrentPicPath()
            .equals("default"))) {
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyThemeForLongTake is not longTake");
            return;
        }
        Bundle bundle = getBundleForJumpTheme(true);
        if (bundle == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyThemeForLongTake bundle null");
            return;
        }
        ComponentName componentName = new ComponentName("com.huawei.android.thememanager",
                "com.huawei.android.thememanager.AodApplyActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtras(bundle);
        boolean isLongTakeSaving = LongTakeImgCacher.getInstance().isSavingForLongTakeOriginBmp();
        HwLog.info("PreviewPersonalityPictureActivity", "apply is saving: " + isLongTakeSaving);
        // 当前壁纸是长截屏的时，判断长截屏是否保存完成
        if (isLongTakeSaving && LongTakeUtils.getCurrentPicPath()
            .equals(SerializeUtil.getLongTakeOriginPicPath(this))) {
            continuePreviewOrApply(LoadingType.CONTINUE_APPLY, intent);
            mHandler.sendEmptyMessage(9);
            return;
        }
        // Position and extra info are serialized only on the direct path, just before the apply
        // screen starts with request code 5. The deferred path starts the stored intent without
        // these two calls.
        calclateBaseViewPosition(hwThemeInfo);
        serializeExtraInfo(hwThemeInfo, true);
        startActivityForResult(intent, 5);
    }

    /**
     * Preview entry for long-take themes. It has the same "default" guard and deferral rule as the
     * apply entry.
     */
    private void startActivityToPreview() {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (!isLongTake(hwThemeInfo) || (isLongTake(hwThemeInfo) && LongTakeUtils.getCurrentPicPath()
            .equals("default"))) {
            HwLog.warn("PreviewPersonalityPictureActivity", "startActivityToPreview is not longTake");
            return;
        }
        ComponentName componentName = new ComponentName("com.huawei.android.thememanager",
                "com.huawei.android.thememanager.theme.AodSuperWallpaperPreviewActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        Bundle bundle = getBundleForJumpTheme(false);
        if (bundle == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "startActivityToPreview bundle null");
            return;
        }
        intent.putExtras(bundle);
        boolean isLongTakeSaving = LongTakeImgCacher.getInstance().isSavingForLongTakeOriginBmp();
        HwLog.info("PreviewPersonalityPictureActivity", "preview is saving: " + isLongTakeSaving);
        // 当前壁纸是长截屏的时，判断是否保存完成
        if (isLongTakeSaving && LongTakeUtils.getCurrentPicPath()
            .equals(SerializeUtil.getLongTakeOriginPicPath(this))) {
            continuePreviewOrApply(LoadingType.CONTINUE_PREVIEW, intent);
            mHandler.sendEmptyMessage(9);
            return;
        }
        // The wallpaper is reset only after the preview screen has been started, and not on the
        // deferred path.
        startActivity(intent);
        resetWallpaper(hwThemeInfo);
    }

    /**
     * Holds at most one pending preview intent and one pending apply intent. OPERATE_CONTINUE
     * starts only one of them, preview first, and clears it so it runs once. If both are set, the
     * apply intent stays pending. INTERRUPT hides the loading view and drops both intents.
     */
    private void continuePreviewOrApply(LoadingType loadingType, Intent intent) {
        switch (loadingType) {
            case CONTINUE_PREVIEW:
                HwLog.info("PreviewPersonalityPictureActivity", "CONTINUE_PREVIEW");
                loadingView.setVisibility(View.VISIBLE);
                continuePreviewIntent = intent;
                break;
            case CONTINUE_APPLY:
                HwLog.info("PreviewPersonalityPictureActivity", "CONTINUE_APPLY");
                loadingView.setVisibility(View.VISIBLE);
                continueApplyIntent = intent;
                break;
            case OPERATE_CONTINUE:
                HwLog.info("PreviewPersonalityPictureActivity", "OPERATE_CONTINUE");
                loadingView.setVisibility(View.GONE);
                if (continuePreviewIntent != null) {
                    HwLog.info("PreviewPersonalityPictureActivity", "continue preview not null");
                    startActivity(continuePreviewIntent);
                    continuePreviewIntent = null;
                    break;
                }
                if (continueApplyIntent != null) {
                    HwLog.info("PreviewPersonalityPictureActivity", "continue apply not null");
                    startActivityForResult(continueApplyIntent, 5);
                    continueApplyIntent = null;
                    break;
                }
                break;
            case INTERRUPT:
                HwLog.info("PreviewPersonalityPictureActivity", "INTERRUPT");
                loadingView.setVisibility(View.GONE);
                continuePreviewIntent = null;
                continueApplyIntent = null;
                break;
            default:
                break;
        }
    }

    /**
     * Builds the extras for the theme manager. It prefers the cached clipped bitmap and otherwise
     * crops either the system static wallpaper ("staticWallpaper") or the file at the current
     * path. It returns null only when no bitmap can be produced, and callers then abort.
     */
    private Bundle getBundleForJumpTheme(boolean isComeFromApply) {
        String currentPicPath = LongTakeUtils.getCurrentPicPath();
        Bitmap clippedBitmap = LongTakeImgCacher.getInstance().getLongTakeOriginNormalBmp();
        if (clippedBitmap == null) {
            if ("staticWallpaper".equals(currentPicPath)) {
                clippedBitmap = LongTakeUtils.cropBitmapForDesk(this,
                    LongTakeUtils.getDeskStaticWallpaper(this, WallpaperManager.getInstance(this)));
            } else {
                clippedBitmap = LongTakeUtils.cropBitmapForDesk(this, BitmapFactory.decodeFile(currentPicPath));
            }
            if (clippedBitmap == null) {
                HwLog.warn("PreviewPersonalityPictureActivity", "getBundleForJumpTheme bitmap null");
                return null;
            }
        }
        // The sentinel "staticWallpaper" is not a file, so permissions are granted only for real
        // paths.
        if (!"staticWallpaper".equals(currentPicPath)) {
            // 自定义壁纸需要更改权限，长截屏壁纸给主题另存
            grantPermissionForLongTake();
        }
        // 将当前图片的裁切框的位置参数传给主题
        Bundle bundle = new Bundle();
        setBundleOne(bundle, currentPicPath);
        setBundleTwo(bundle, clippedBitmap, isComeFromApply);
        // 将图标区域的截屏裁切框的位置信息传给主题
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        bundle.putString("decoration_path",
                LongTakeUtils.getLongTakeDecorationPathHead(hwThemeInfo.getDecor()));
        bundle.putInt("layout_type", hwThemeInfo.getType());

        // 获取图标区域预览框在屏幕上的位置
        ViewGroup previewBase = mPreviewHolder.getView();
        View previewContainer = previewBase.findViewById(R.id.background_container);
        int[] previewLocationOnWindow = new int[2];
        // 获取视图相对于屏幕左上角的位置
        previewContainer.getLocationOnScreen(previewLocationOnWindow);
        // 由于applyActivity有一个拆分条占用了一定的位置，所以预览框的距离需要加上调整值
        int shiftPx = isComeFromApply ? adjustForSplitNtf(hwThemeInfo) : 0;
        // preview_margin_top is sent in dp after adding the split-bar shift, which is applied only
        // for apply. time_margin_top is sent as raw screen pixels with no shift.
        int previewTopDis = previewLocationOnWindow[1] + shiftPx;
        // 将预览图片的y轴距离从px转成dp
        int previewDpY = LongTakeUtils.pxToDp(previewTopDis);
        bundle.putInt("preview_margin_top", previewDpY);
        // 绘制时钟区域的位置
        View baseView = previewBase.findViewById(R.id.base_view_area);
        int[] timeLocationOnWindow = new int[2];
        baseView.getLocationOnScreen(timeLocationOnWindow);
        bundle.putInt("time_margin_top", timeLocationOnWindow[1]);
        HwLog.info("PreviewPersonalityPictureActivity", "long take applied offset: " + previewDpY);
        // Only the apply path stores the dp offset.
        if (isComeFromApply) {
            LongTakeUtils.setOffsetForLongTakeApply(this, previewDpY);
        }

        bundle.putBoolean("need_check_user_agreement", true);
        return bundle;
    }

    /**
     * applyActivity由于增加了一个拆分条，拆分条的高度占用了一定的位置
     *
     * @return
     *     拆分条占据位置的调整值
     */
    private int adjustForSplitNtf(HwThemeInfo hwThemeInfo) {
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        if (themeInfoExtra == null) {
            themeInfoExtra = new ThemeInfoExtra();
            themeInfoExtra.setStyleName(hwThemeInfo.getStyleName());
            hwThemeInfo.setInfoExtra(themeInfoExtra);
        }
        int shiftPx = 0;
        if (!ApSolutionUtil.isSupportApSolution() && themeInfoExtra.isShowBatteryAndNotification()
            && 193 == hwThemeInfo.getType()) {
            int diffPix = HorizontalStyle4Utils.adjustValue(this);
            shiftPx += diffPix;
            HwLog.info("PreviewPersonalityPictureActivity", "adjustment: " + diffPix);
        }
        return shiftPx;
    }

    /**
     * Static wallpaper is sent as a null path with source type 0. Any other picture is sent as its
     * path with source type 1.
     */
    private void setBundleOne(Bundle bundle, String currentPicPath) {
        HwLog.info("PreviewPersonalityPictureActivity", "set bundle imagePath: " + currentPicPath);
        if ("staticWallpaper".equals(currentPicPath)) {
            bundle.putString("path", null);
            bundle.putInt("wallpaper_source_type", 0);
        } else {
            bundle.putString("path", currentPicPath);
            bundle.putInt("wallpaper_source_type", 1);
        }
    }

    /**
     * 将图片实际的缩放值，中心点位置等参数保存到bundle中
     *
     * @param bundle     要传给主题的参数
     * @param bitmap     桌面壁纸
     * @param fromApply  是否是来自应用主题
     */
    private void setBundleTwo(Bundle bundle, Bitmap bitmap, boolean fromApply) {
        DataManager dataManager = DataManager.getInstance(this);
        Matrix currentMatrix = dataManager.getMatrix(false, true);
        if (currentMatrix == null) {
            return;
        }
        float[] f = new float[9];
        currentMatrix.getValues(f);

        Drawable drawableOfImageView = mZoomImageView.getDrawable();
        if (drawableOfImageView == null) {
            return;
        }
        float wallpaperBmpWidth = drawableOfImageView.getIntrinsicWidth();
        float widthTimesForAdjustment = wallpaperBmpWidth / bitmap.getWidth();
        HwLog.info("PreviewPersonalityPictureActivity", "adjustment scale: " + widthTimesForAdjustment);
        float scaleValue = f[Matrix.MSCALE_X] * widthTimesForAdjustment;
        float scaleCenterPointX = f[Matrix.MTRANS_X] + bitmap.getWidth() * scaleValue / 2;
        // 获取预览框的布局bound
        View previewView = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
        int[] previewLocationOnWindow = new int[2];
        // 获取视图相对于屏幕左上角的位置
        previewView.getLocationOnScreen(previewLocationOnWindow);
        float previewWidth = getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
        float previewXPointOnWindow = previewLocationOnWindow[0] + previewWidth / 2;
        // 折叠屏展开且横屏时，以缩放视图提供的距离为基准计算水平偏移
        if (mIsFoldProduct && HwFoldScreenManagerEx.getDisplayMode() == 1 && mOrientation == 2) {
            scaleCenterPointX -= bitmap.getWidth() / 2f;
            previewXPointOnWindow = mZoomImageView.getLanPortDis();
        }
        float xDis = scaleCenterPointX - previewXPointOnWindow;
        float scaleCenterPointY = f[Matrix.MTRANS_Y] + bitmap.getHeight() * scaleValue / 2;
        // The preview is treated as square, so its width dimension is reused for the vertical
        // centre.
        float previewYPointOnWindow =
            previewLocationOnWindow[1] + previewWidth / 2;
        float yDis = scaleCenterPointY - previewYPointOnWindow;
        bundle.putFloat("scale_value", scaleValue);
        bundle.putFloat("center_pointx", LongTakeUtils.pxToDp((int) xDis));
        bundle.putFloat("center_pointy", LongTakeUtils.pxToDp((int) yDis));
    }

    /**
     * 主题需要读取图片，所以变更图片及其上两级目录的文件权限
     */
    private void grantPermissionForLongTake() {
        File directory = new File(LongTakeUtils.getCurrentPicPath());
        FileUtilsEx.setPermissions(directory.getPath(),
                FileUtilsEx.getSIRWXU() | FileUtilsEx.getSIRWXG() | FileUtilsEx.getSIROTH(),
                android.os.Process.myUid(), 1023);
        FileUtilsEx.setPermissions(directory.getParentFile().getPath(),
                FileUtilsEx.getSIRWXU() | FileUtilsEx.getSIRWXG() | FileUtilsEx.getSIROTH(),
                android.os.Process.myUid(), 1023);
        FileUtilsEx.setPermissions(directory.getParentFile().getParentFile().getPath(),
                FileUtilsEx.getSIRWXU() | FileUtilsEx.getSIRWXG() | FileUtilsEx.getSIROTH(),
                android.os.Process.myUid(), 1023);
    }

    private void handleClipImg() {
        float videoDuration = mPreviewHolder.getHwThemeInfo().getInfoExtra().getVideoDuration();
        // Durations below 100 are rejected. The tip always shows the fixed value 0.1, formatted
        // with one decimal place.
        if (videoDuration < 100.0F) {
            String seconds = String.format(Locale.ENGLISH, "%.1f", 0.1F);
            Toast.makeText(this, String.format(Locale.ENGLISH,
                            getResources().getString(R.string.clip_time_short_tips), seconds), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityToClipImg();
    }

    /**
     * Returns 2 when the theme has no extra info. Type 2 is the one that goes straight to the
     * album picker on change-picture.
     */
    private int getInfoExtraImageType() {
        ThemeInfoExtra themeInfoExtra = mPreviewHolder.getHwThemeInfo().getInfoExtra();
        if (themeInfoExtra == null) {
            return 2;
        }
        return themeInfoExtra.getImageType();
    }

    /**
     * 更换背景图片的的点击事件
     */
    private void handleChangeImgBtnClick() {
        ThemeInfoExtra themeInfoExtra = mPreviewHolder.getHwThemeInfo().getInfoExtra();
        boolean isUserSetPicture = themeInfoExtra.isUserSetPicture();
        // 如果diy主题正在更新中，则不响应点击事件。
        if (mIsUpdateDiyTheme) {
            HwLog.warn("PreviewPersonalityPictureActivity", "diy updating, do not response btn click.");
            return;
        }
        if (isUserSetPicture) {
            int imageType = themeInfoExtra.getImageType();
            if (imageType == 2) {
                handlePicNewImg();
            } else if (mIsFromThird) {
                HwLog.info("PreviewPersonalityPictureActivity", "handleChangeImgBtnClick for third.");
                handleClipImg();
            } else {
                popEditImgDialog();
            }
        } else {
            handlePicNewImg();
        }
    }

    /**
     * Adapter clicks are disabled while the dialog is up and re-enabled only by its dismiss
     * listener. Each dialog action dismisses first, which re-enables clicks. Picking is offered
     * only while the loader is not working.
     */
    private void popEditImgDialog() {
        if (mEditImgDialog != null && mEditImgDialog.isShowing()) {
            mEditImgDialog.dismiss();
        }

        setAdapterItemClickState(false);

        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        DiyImageLoader diyImageLoader = DiyImageLoaderManager.getLoader(hwThemeInfo.getInfoExtra().getImageType(),
                DiyUtils.isDiyEntrance(hwThemeInfo.getType()));
        ButtonActionPopup.createAlertDialog(this, new ButtonActionPopup.Listener() {
            @Override
            public void onPickImg() {
                mEditImgDialog.dismiss();
                handlePicNewImg();
            }

            @Override
            public void onClipImg() {
                mEditImgDialog.dismiss();
                handleClipImg();
            }
        }, !diyImageLoader.isWorking()).ifPresent(dialog -> {
            mEditImgDialog = dialog;
            mEditImgDialog.show();
            mEditImgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setAdapterItemClickState(true);
                }
            });
        });
    }

    @Override
    protected void onContentViewFadingAnimationEnd(boolean visible) {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        // Touch is toggled only for the personality picture style and long-take themes.
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName()) && !isLongTake(hwThemeInfo)) {
            return;
        }
        if (visible) {
            enableImageTouch();
        } else {
            disableImageTouch();
        }
    }

    /**
     * 个性照片控制栏淡入动画View显示或隐藏结束情况的处理
     *
     * @param visible
     *     true表示开始动画之前，个性照片的更换背景view呈现不可见，在动画结束后变为可见；
     *     false表示开始之前处于可见状态，在动画结束后，变为不可见。
     */
    @Override
    protected void onContentViewFadingAnimationStart(boolean visible) {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (hwThemeInfo.getIsAvatar() && mEditAvatarContainer != null && !mIsFromThirdAvatar) {
            mEditAvatarContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        // The avatar container is updated first, for any style. The toolbar and border changes
        // below apply only to picture and long-take styles.
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName()) && !isLongTake(hwThemeInfo)) {
            return;
        }

        if (visible) {
            // mutate() keeps the alpha change from reaching other users of the same drawable
            // state. The toolbar is transparent while the controls are visible and opaque when
            // they are hidden.
            mToolbar.getBackground().mutate().setAlpha(0);
            showDashBoarder();
        } else {
            mToolbar.getBackground().mutate().setAlpha(255);
            disableImageTouch();
            hideDashBoarder();
        }
    }

    private void enableImageTouch() {
        View imageView = findViewById(R.id.background_zoom_image);
        if (imageView instanceof ZoomImageView) {
            // Touch stays off while progress is shown.
            if (!mIsShowProgress) {
                ((ZoomImageView) imageView).setTouchEnable(true);
            }
        }
    }

    private void disableImageTouch() {
        View imageView = findViewById(R.id.background_zoom_image);
        if (imageView instanceof ZoomImageView) {
            ((ZoomImageView) imageView).setTouchEnable(false);
        }
    }

    /**
     * 显示虚线
     */
    private void showDashBoarder() {
        View previewContainerView = mPreviewHolder.getView().findViewById(R.id.background_container);
        ThemeInfoExtra themeInfoExtra = mPreviewHolder.getHwThemeInfo().getInfoExtra();
        if (previewContainerView != null) {
            previewContainerView.setForeground(ShapeUtils.getDashBoarder(this));
        }
        // Long-take themes clear the dashed border that was just set.
        if (isLongTake(mPreviewHolder.getHwThemeInfo())) {
            previewContainerView.setForeground(null);
        }
        View zoomView = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
        if (zoomView != null && !themeInfoExtra.isUserSetPicture()) {
            zoomView.setVisibility(View.VISIBLE);
        }
        updateGestureNote(mPreviewHolder.getHwThemeInfo(), false);
        mChangeImgContainer.setVisibility(View.VISIBLE);
        // The long-take preview button is hidden in simple mode.
        if (isLongTake(mPreviewHolder.getHwThemeInfo()) && !LongTakeUtils.isSimpleMode(this)) {
            mPreviewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏虚线
     */
    private void hideDashBoarder() {
        View previewContainerView = mPreviewHolder.getView().findViewById(R.id.background_container);
        if (previewContainerView != null) {
            previewContainerView.setForeground(null);
        }
        View zoomView = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
        ThemeInfoExtra themeInfoExtra = mPreviewHolder.getHwThemeInfo().getInfoExtra();
        if (zoomView != null && !themeInfoExtra.isUserSetPicture()) {
            zoomView.setVisibility(View.GONE);
        }
        updateGestureNote(mPreviewHolder.getHwThemeInfo(), true);
        mChangeImgContainer.setVisibility(View.GONE);
        if (mEditAvatarContainer != null) {
            mEditAvatarContainer.setVisibility(View.GONE);
        }
        if (isLongTake(mPreviewHolder.getHwThemeInfo())) {
            mPreviewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 检查相册权限后打开相册，为更换图片做准备
     */
    private void handlePicNewImg() {
        // Nothing happens without an application context.
        if (getApplicationContext() == null) {
            HwLog.info("PreviewPersonalityPictureActivity", "add context == null");
            return;
        }
        if (!PermissionUtils.checkAlbumPermission(PreviewPersonalityPictureActivity.this, 2)) {
            HwLog.info("PreviewPersonalityPictureActivity", "openAlbum()");
            openAlbum();
        }
    }
}
