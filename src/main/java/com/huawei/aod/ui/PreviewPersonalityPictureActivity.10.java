package com.huawei.aod.ui;
import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.OperationCanceledException;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.huawei.aod.PermissionViewController;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.loader.DiyImageLoader;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.CustomHwRecyclerView;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.ui.widget.ZoomMaskView;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
        implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {
    private boolean mIsTransAnimRunning = false;

    private boolean mIsNewFile = false;
    private boolean mIsButtonEnable = true;
    private boolean mIsResumeAsPickImg = false;
    private Uri mBitMapUri = null;

    private boolean resumeFromAlbumInLongTake = false;

    private Uri mUri;

    private ZoomImageView mZoomImageView;

    //for style layout List in Cus Mode
    private DiyLayoutAdapter mLayoutAdapter;
    private CustomHwRecyclerView mStyleLayouRecyclerView;
    private CustomHwSubHeader mStyleLayoutListTitleView;

    //for color List in Cus Mode
    private CustomHwRecyclerView mColorRecyclerView;
    private CustomHwSubHeader mColorListTitleView;

    //for image in Cus Mode
    private ZoomMaskView mZoomMaskView;
    private HwButton mChangeImg;

    //DIY Image Cacher
    private DiyImgCacher mDiyImgCacher;

    private HwButton mApplyButtonBottom;

    /**
     * Does nothing on an empty list or missing DIY data. Otherwise every item takes the selected
     * colour and the theme's animation flag.
     */
    private void refreshChildLayoutData(HwThemeInfo info) {
        List<AdapterItemInfo> datas = mLayoutAdapter.getDatas();
        if (datas == null || datas.size() == 0) {
            return;
        }
        boolean isDiyLayout = DiyUtils.isDiyEntrance(info.getType());
        DataManager.DiyData diyData = DataManager.getInstance(this).getDiyData(isDiyLayout);
        HwLog.warn("PreviewPersonalityPictureActivity",
                "refreshChildLayoutData type " + info.getType() + ", data " + diyData);
        if (diyData != null) {
            for (int i = 0, size = datas.size(); i < size; i++) {
                AdapterItemInfo item = datas.get(i);
                HwThemeInfo themeInfo = item.getHwThemeInfo();
                themeInfo.setFontColor(diyData.mSelectedColor);
                themeInfo.setTimeColor(diyData.mSelectedColor);
                themeInfo.getInfoExtra().setFontColor(diyData.mSelectedColor);
                themeInfo.setAnimationable(info.getAnimationable());
                // Only items whose type equals the stored selected type are marked selected.
                item.setIsSelected(themeInfo.getType() == diyData.mSelectedType);
            }
            mLayoutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each view is null-checked, so any subset of them may be present.
     */
    private void setChildLayoutVisibility(int visible) {
        if (mStyleLayoutListTitleView != null) {
            mStyleLayoutListTitleView.setVisibility(visible);
        }

        if (mStyleLayouRecyclerView != null) {
            mStyleLayouRecyclerView.setVisibility(visible);
        }

        if (mColorListTitleView != null) {
            mColorListTitleView.setVisibility(visible);
        }

        if (mColorRecyclerView != null) {
            mColorRecyclerView.setVisibility(visible);
        }
    }

    private void updateWidgitState(HwThemeInfo info) {
        if (info == null) {
            return;
        }

        if (DiyUtils.isDiyStyle(info.getType()) || isLongTake(info)) {
            int imageType = info.getInfoExtra().getImageType();
            boolean isLongTakeLayoutNeedHidePicker = false;

            // long take layout whose first animation has not been played yet
            if (info.getDecor() == 1901
                    && !LongTakeUtils.isFirstAnimationPlayed(this)) {
                isLongTakeLayoutNeedHidePicker = true;
            }

            if ((mIsFromThird && getInfoExtraImageType() == 2)
                    || (isLongTakeLayoutNeedHidePicker
                    && !LongTakeUtils.getCurrentPicPath().equals("default"))) {
                mChangeImg.setVisibility(View.GONE);
            }

            boolean isUserSetPicture = UiUtils.isUserSetPicture(info);
            boolean isDiyStyle = DiyUtils.isDiyEntrance(info.getType());
            DiyImageLoader imageParser = DiyImageLoaderManager.getLoader(imageType, isDiyStyle);
            // Only image type 3 counts as parsing. A busy loader for other types does not block
            // apply.
            boolean isParsing = imageParser.isWorking() && (imageType == 3);
            HwLog.info("PreviewPersonalityPictureActivity", "updateWidgitState isParsing " + imageParser.isWorking()
                    + ", userSetPicture " + isUserSetPicture + ", imageType " + imageType);
            // mIsButtonEnable is cleared after an invalid pick, so apply stays disabled here until
            // setButtonStatus(true) is called.
            mApplyButton.setEnabled(isUserSetPicture && !isParsing && mIsButtonEnable);

            View imageContainer = mPreviewHolder.getView().findViewById(R.id.background_container);
            if  (imageContainer != null) {
                // Clicks on the preview reopen the picker only while no picture is set, or while a
                // long-take theme still shows the default picture.
                if (isUserSetPicture
                        && (!isLongTake(info) || !LongTakeUtils.getCurrentPicPath().equals("default"))) {
                    imageContainer.setOnClickListener(null);
                }
                else {
                    imageContainer.setOnClickListener(this);
                }
            }

        }
        else {
            // For styles that are neither DIY nor long-take, the picker is hidden. Apply depends
            // on the style: avatar rules, non-empty hollow-out signature text, or always enabled.
            mChangeImgContainer.setVisibility(View.GONE);
            if (info.getIsAvatar()) {
                isAvatarCanApply(info);
            }
            else if (HollowOutUtils.isHollowOutStyle(info)) {
                mApplyButton.setEnabled(!TextUtils.isEmpty(HollowOutPreviewManager.getInstance().getSignatureText()));
            }
            else {
                mApplyButton.setEnabled(true);
            }
            if (mZoomImageView != null) {
                mZoomImageView.setVisibility(View.GONE);
            }
        }

        // For long-take themes this overrides the apply state set above. Both apply buttons and
        // preview depend only on a non-default picture.
        if (!isLongTake(info)) {
            mPreviewContainer.setVisibility(View.GONE);
        } else {
            // buttons stay disabled until a picture other than the default one is set
            String currentImgPath = LongTakeUtils.getCurrentPicPath();
            boolean noPicBackground = currentImgPath.equals("default");

            mApplyButton.setEnabled(!noPicBackground);
            mApplyButtonBottom.setEnabled(!noPicBackground);

            setPreviewBtnEnable(!noPicBackground);
        }
    }

    @Override
    public void onScale() {
        if (mHandler != null) {
            // Any pending message 11 is removed first, so a burst of scale events leaves only one
            // queued.
            mHandler.removeMessages(11);
            mHandler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onScaleEnd() {
        // Posted to the UI thread because the widget colour update touches views.
        runOnUiThread(() -> updateWidgetColor(false));
    }

    @Override
    public void notifyTransAnimRunning(boolean isRunning) {
        mIsTransAnimRunning = isRunning;
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setPackage(CommonUtils.getGalleryPackageName(this));
        intent.setType("image/*");

        // Long-take picks use request code 4 and ask the gallery to crop for a wallpaper. Other
        // styles use request code 1.
        if (isLongTake(mPreviewHolder.getHwThemeInfo())) {
            Bundle imagePickerBundle = new Bundle();
            imagePickerBundle.putString("businessCode", "aodSuperWallpaper");
            imagePickerBundle.putBoolean("get-content", true);
            imagePickerBundle.putString("crop", "wallpaper");

            intent.putExtras(imagePickerBundle);
            startActivityForResult(intent, 4);
        } else {
            startActivityForResult(intent, 1);//open album
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Continuing also needs mUri. The matrix is cleared before the new image is loaded so
            // an old zoom is not applied to it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mUri != null) {
                DataManager.getInstance(this).setMatrix(null, false, isLongTake(mPreviewHolder.getHwThemeInfo()));
                handleImageOnKitkat(mUri);
                hideOthers();
                checkAodSwitchState();
            } else {
                boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // If the rationale can still be shown, the activity finishes. If the denial is
                // permanent, the final grant dialog is shown instead.
                if (shouldShowRequestPermission) {
                    finish();
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermission) {
                    buildFinalPermissionGrantDialog(new PermissionViewController(this));
                }
            }
        }

        if (requestCode == 2) {
            // Granted opens the album. The permanent-denial check below runs whether or not access
            // was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
            boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                    && !shouldShowRequestPermission) {
                buildFinalPermissionGrantDialog(new PermissionViewController(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HwLog.info("PreviewPersonalityPictureActivity",
                "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode);
        // Set for every result, including cancel and failure.
        mIsResumeAsPickImg = true;

        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    HwLog.warn("PreviewPersonalityPictureActivity", "add image invalid uri");
                    toastImageNotAvailableText(R.string.aod_toast_picture_not_available);
                    // Invalid picks persist the disabled state through mIsButtonEnable, not just
                    // the current button state.
                    setButtonStatus(false);
                    return;
                }

                HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
                // The matrix is cleared for the current style before the new image is handled.
                DataManager.getInstance(this).setMatrix(null, DiyUtils.isDiyEntrance(info.getType()), isLongTake(info));
                handleImageOnKitkat(uri);
            }
            else if (requestCode == 2 && data != null) {
                clipImg(data);
            }
            else if (requestCode == 3) {
                // The avatar lookup runs on the shared executor, off the UI thread.
                GlobalContext.getExecutorService().execute(() -> getAvatarInfo(AvatarHelper.getCurrentAvatarAction()));
            }
            else if (requestCode == 4 || requestCode == 5) {
                onActivityForResultForLongTake(requestCode, data);
            }
            else {
                HwLog.info("PreviewPersonalityPictureActivity", "requestCode:" + requestCode);
            }
        }
        else if (resultCode == RESULT_CANCELED) {
            // album closed without a pick: show mZoomMaskView again
            HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
            // Only long-take themes react to a cancelled pick. Other styles keep their current
            // state.
            if (isLongTake(info) && mZoomMaskView != null) {
                HwLog.info("PreviewPersonalityPictureActivity", "onActivityResult: enableZoomViewForLongTake");
                enableZoomViewForLongTake(info);
                mZoomMaskView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clipImg(Intent data) {
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        ThemeInfoExtra themeInfoExtra = info.getInfoExtra();
        int clipStartIndex = SafeIntentUtil.getIntExtra(data, "clip_start_index", 0);
        info.setClipStartIndex(clipStartIndex);
        int curImageType = themeInfoExtra.getImageType();
        boolean isDiyStyle = DiyUtils.isDiyEntrance(info.getType());

        if (curImageType == 1) {
            selectedGif(info, themeInfoExtra, clipStartIndex, isDiyStyle);
        }
        else if (curImageType == 3) {
            // The animation count is the number of cached live photo frames. It is stored as a
            // string on the theme info and as an int on the extra.
            int liveFrameNum = mDiyImgCacher.getDiyLivePhotoFrames(isDiyStyle).length;
            info.setAnimationNum("" + liveFrameNum);
            themeInfoExtra.setAnimationNum(liveFrameNum);
            Bitmap firstFrameBmp = mDiyImgCacher.getDiyLivePhotoFirstFrame(isDiyStyle);
            HwLog.info("PreviewPersonalityPictureActivity", "getDiyLivePhotoFirstFrame bitmap " + firstFrameBmp);
            mDiyImgCacher.setDiyNormalBmp(firstFrameBmp, isDiyStyle);
            // The first frame is cached and shown before the list refresh and animation start, so
            // the preview is not blank meanwhile.
            presetFirstFrameToView(firstFrameBmp);
            notifyListItemRefresh("notify_user_custom_bg");
            runLivePhotoAnimation(themeInfoExtra, clipStartIndex);
            mIsNewFile = true;
        }
        else {
            HwLog.warn("PreviewPersonalityPictureActivity", "unknow type:" + curImageType);
        }
        updateWidgetColor(false);
    }

    private void onActivityForResultForLongTake(int requestCode, Intent data) {
        // A request 4 result is decoded only if the previewed theme is still long-take.
        if (requestCode == 4
                && isLongTake(mPreviewHolder.getHwThemeInfo())) {
            resumeFromAlbumInLongTake = true;
            decodePictureFromTheme(data);
        }
        if (requestCode == 5) {
            // Request 5 resets the wallpaper first and then applies the theme.
            resetWallpaper(mPreviewHolder.getHwThemeInfo());
            handleApplyTheme();
        }
    }

    /**
     * Clears the stored matrix for the current style and long-take mode.
     */
    private void beforeSetPicture() {
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        DataManager.getInstance(this).setMatrix(null, DiyUtils.isDiyEntrance(info.getType()), isLongTake(info));
    }

    private void selectedGif(HwThemeInfo info, ThemeInfoExtra themeInfoExtra,
                                    int clipStartIndex, boolean isDiyStyle) {
        int oneFrameDuration = themeInfoExtra.getOneFrameDuration();
        // The count comes from the per-frame duration and the cached GIF frame length.
        int repeatCount = getAnimationFrames(oneFrameDuration,
                mDiyImgCacher.getDiyGifFrameLength(isDiyStyle));
        info.setAnimationNum("" + repeatCount);
        themeInfoExtra.setAnimationNum(repeatCount);
        Bitmap firstFrameBmp = mDiyImgCacher.getDiyGifFirstFrame(isDiyStyle, isDiySub3(info));
        mDiyImgCacher.setDiyNormalBmp(firstFrameBmp, isDiyStyle);
        presetFirstFrameToView(firstFrameBmp);
        notifyListItemRefresh("notify_user_custom_bg");
        runGifAnimation(themeInfoExtra, clipStartIndex, isDiyStyle);
        mIsNewFile = true;
    }

    private void handleImageOnKitkat(Uri uri) {
        String imagePath = null;
        if (isDocumentUri(uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                HwLog.warn("PreviewPersonalityPictureActivity", "handleImageOnKitkat()-->1");
                // A media document id has the form "type:id"; only the part after the colon is
                // used as the _ID in the selection. An id without a colon throws here.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            }
            else if("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    HwLog.warn("PreviewPersonalityPictureActivity", "handleImageOnKitkat()-->2");
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(
                            "content://downloads/public_downloads"), Long.parseLong(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    HwLog.warn("PreviewPersonalityPictureActivity", "docId is not number");
                }
            }
            else {
                HwLog.info("PreviewPersonalityPictureActivity", "nothing fit");
            }
            // This runs for every document authority, so imagePath can be null here when no branch
            // matched or parsing failed.
            displaySeletedImage(imagePath, uri);
        }
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Cloud thumbnails (paths containing ".photoShare/thumb") are rejected and the
            // previous image is restored.
            if (isCloudImage(uri)) {
                toastImageNotAvailableText(R.string.aod_toast_cloud_picture_not_available);
                recoveryImgAfterFailedSet();
                return;
            }

            mBitMapUri = uri;
            imagePath = UriImage.getOriginPath(this.getApplicationContext(), uri);
            HwLog.warn("PreviewPersonalityPictureActivity", "handleImageOnKitkat()-->3");
            // With no local path, the image is copied into the cache on a background thread.
            // Display happens later on the UI thread, not before this method returns.
            if (TextUtils.isEmpty(imagePath)) {
                // no local path: copy the image into the cache in the background
                downloadImageAndShow(uri);
                HwLog.warn("PreviewPersonalityPictureActivity", "imagePath is empty, reset imagePath");
            } else {
                displaySeletedImage(imagePath, uri);
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            HwLog.info("PreviewPersonalityPictureActivity", "handleImageOnKitkat()-->4");
            displaySeletedImage(uri.getPath(), uri);
        }
        else {
            HwLog.info("PreviewPersonalityPictureActivity", "handleImageOnKitkat nothing found");
        }
    }

    private void downloadImageAndShow(Uri uri) {
        setParseProgressIconShow();
        // The copy and resize work runs off the UI thread. Only the display and the hiding of the
        // progress icon are posted back to it.
        GlobalContext.getExecutorService().execute(() -> {
            String imagePath = getImagePath(uri);
            runOnUiThread(() -> {
                displaySeletedImage(imagePath, uri);
                setParseProgressIconGone();
            });
        });
    }

    private String getImagePath(Uri uri) {
        String attachmentPath = UriImage.getNewAttachmentNameByUri(this.getApplicationContext(), uri);
        UriImage uriImage = getUriImage(uri, new File(attachmentPath), attachmentPath);

        // resize the image and store the bytes in the cache dir
        int[] imageWH = new int[2];
        byte[] resizeImgData = UriImage.getResizeImageBytes(this.getApplicationContext(), uriImage);
        UriImage.decodeByteArray(resizeImgData, imageWH);
        String suffix = UriImage.getUniqueAttachmentPrefix();
        String copyPath = UriImage.copyBytesToCache(this.getApplicationContext(),
                resizeImgData, UriImage.constructImageFileName(suffix, imageWH[0], imageWH[1], uri));

        return copyPath;
    }

    /**
     * Reads the data column for the uri and selection, falling back to checkPathAgain when it is empty.
     * @param uri uri
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = null;
        try {
            // Only the first row is read. Any query failure is logged and leaves path null, so the
            // checkPathAgain fallback still runs.
            cursor = getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index1 = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(index1);
            }
        } catch (SQLiteException exception) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getImagePath get SQLiteException");
        } catch (OperationCanceledException exception) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getImagePath get OperationCanceledException");
        } catch (IllegalStateException exception) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getImagePath get IllegalStateException");
        } catch (Exception e) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getImagePath get Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached when the query threw or returned no rows.
        if (TextUtils.isEmpty(path)) {
            path = checkPathAgain(uri);
        }
        return path;
    }

    private UriImage getUriImage(Uri uri, File decodeFile, String attachmentNameByUri) {
        UriImage uriImage = null;
        String originPath = UriImage.getOriginPath(this.getApplicationContext(), uri);
        // For HEIF images, the image is converted to JPEG at the attachment path when the platform
        // supports it. If HEIF is unsupported this returns null.
        if (UriImage.isHeifFormatImage(originPath)) {
            HwLog.info("PreviewPersonalityPictureActivity", "isHeifFormatImage");
            if (!UriImage.supportHeif()) {
                return null;
            }
            int rst = -1;
            try {
                rst = UriImage.convertHeifToJgp(originPath, attachmentNameByUri);
            } catch (IOException e) {
                HwLog.error("PreviewPersonalityPictureActivity", "IOException");
            }
            // A result of 0 means the conversion succeeded and the converted file is decoded. Any
            // other result falls back to the original uri. A null decodeFile leaves the result
            // null.
            if (rst == 0) {
                if (decodeFile != null) {
                    uriImage = new UriImage(this.getApplicationContext(), Uri.fromFile(decodeFile));
                }
            } else {
                uriImage = new UriImage(this.getApplicationContext(), uri);
            }
        } else {
            uriImage = new UriImage(this.getApplicationContext(), uri);
        }
        return uriImage;
    }

    /**
     * Determine if it is a cloud photo path
     * @param uri uri
     * @return boolean
     */
    private boolean isCloudImage(Uri uri) {
        String path = uri.getPath();
        return !TextUtils.isEmpty(path) && path.contains("emulated/0/.photoShare/thumb");
    }

    /**
     * toast image not available text
     * @param toastTextId toastTextId
     */
    private void toastImageNotAvailableText(int toastTextId) {
        Toast.makeText(this, getResources().getText(toastTextId), Toast.LENGTH_LONG).show();
    }

    /**
     * this function used to disable preview apply button if user selects invalid file.
     * @param buttonFlag
     */
    private void setButtonStatus(boolean buttonFlag) {
        // The flag is kept so that later calls to updateWidgitState respect it.
        mIsButtonEnable = buttonFlag;
        mApplyButton.setEnabled(mIsButtonEnable);
        mApplyButtonBottom.setEnabled(mIsButtonEnable);
    }

    private boolean isDocumentUri(Uri uri) {
        // Null uris and uris without an authority are never treated as documents.
        if (null == uri) {
            return false;
        }
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return false;
        }
        return DocumentsContract.isDocumentUri(this, uri);
    }
}
