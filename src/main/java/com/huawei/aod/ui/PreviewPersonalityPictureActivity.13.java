package com.huawei.aod.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.TextView;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.clip.ClipImgActivity;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.ActivityUtils;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.AvatarSharepreferenceUtils;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.io.IOException;
import java.util.Optional;

/**
 * previewScrollView Activity.
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
        implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {
    private boolean isAvatarUpdateSuccess = false;

    private HwButton mChangeImg;

    private boolean mIsApplying = false;

    // livephoto
    private boolean mIsOldLivePhoto = true;

    private DiyImgCacher mDiyImgCacher;

    private ZoomImageView mZoomImageView;

    private boolean mIsClickable = true;

    private String mAvatarVersion;

    private boolean mIsDisableAllClick = false;

    private boolean mIsNewFile = false;

    private int[] mHeaderViewIds = new int[] {R.id.style_decoration_title, R.id.style_layout_list_title,
            R.id.style_color_list_title};

    private CustomHwSubHeader[] mHeaderViews = null;

    private boolean wallpaperResetting = false;

    private boolean guideAnimationPlaying = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HwLog.info("PreviewPersonalityPictureActivity", "onDestroy");
        SerializeUtil.deSerialize(false, true);
        DataManager dataManager = DataManager.getInstance(this);
        dataManager.getDiyTypeDatas();
        // release memory
        DiyImgCacher.getInstance().clearCache();
        DiyImgCacher.getInstance().revertDiyBitmap();
        LongTakeImgCacher.getInstance().revertLongTakeBitmap();
        LongTakeImgCacher.getInstance().setCurrentDisplayedDesk(null);
        dataManager.updatePictureWhenHandleApply(true);
        dataManager.revertDiyBitmap();
        dataManager.revertMatrix();
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        // exit and release without apply
        if (hwThemeInfo != null) {
            resetIsUserSetPic(hwThemeInfo);
            // Live photo frame caches for slots 1 and 2 survive only an exit made while applying
            // the personalityPictureClock style. Every other exit with a theme clears both
            // directories.
            if (!mIsApplying || !"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
                HwLog.info("PreviewPersonalityPictureActivity", "clear saved frame cache as we do not need");
                BitmapUtils.clearDir(SerializeUtil.getLivePhotoFramesSaveCacheDir(this, 1));
                BitmapUtils.clearDir(SerializeUtil.getLivePhotoFramesSaveCacheDir(this, 2));
            }
        }
        removeHanderMessage();
        // These flags are reset only after the cache clearing above, because that step reads
        // mIsApplying.
        mIsApplying = false;
        mIsDisableAllClick = false;
        ActivityUtils.setActivityWeakReference(null);
        if (mAvatarObserver != null) {
            getContentResolver().unregisterContentObserver(mAvatarObserver);
            mAvatarObserver = null;
        }
    }

    /**
     * Clears the user-set-picture flag unless a DIY entrance item exists or the style is a long
     * take. In those two cases the picture stays marked as user set.
     */
    private void resetIsUserSetPic(HwThemeInfo hwThemeInfo) {
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        if (themeInfoExtra.isUserSetPicture() && !DataManager.getInstance(this).diyEntranceItemExist()
                && !isLongTake(hwThemeInfo)) {
            themeInfoExtra.setUserSetPicture(false);
        }
    }

    /**
     * After this the handler is null, so later sends, which all check mHandler for null first, do
     * nothing once the activity is destroyed.
     */
    private void removeHanderMessage() {
        if (mHandler != null) {
            HwLog.info("PreviewPersonalityPictureActivity", "remove all handle message.");
            mHandler.removeMessages(2);
            mHandler.removeMessages(4);
            mHandler.removeMessages(3);
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);

            mHandler.removeMessages(5);
            mHandler.removeMessages(6);

            // Passing null also drops posted Runnables and any message codes not listed above.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * The gesture hint shows only for DIY or long-take styles that have a user picture, outside
     * full screen and outside the guide animation. Every other path hides it.
     */
    private void updateGestureNote(HwThemeInfo hwThemeInfo, boolean isFullScreen) {
        int simpleMode = Settings.System.getInt(getContentResolver(), "new_simple_mode", 0);
        // Non-custom styles hide the hint at once without a fade and cancel message 2, which
        // animateToShow schedules.
        if ((!DiyUtils.isDiyStyle(hwThemeInfo.getType()) && !isLongTake(hwThemeInfo))) {
            HwLog.warn("PreviewPersonalityPictureActivity", "updateGestureNote ignore non user custom bg style");
            if (mHandler != null) {
                mHandler.removeMessages(2);
            }
            TextView gestureNoteHide = (TextView) findViewById(R.id.gesture_note);
            if (simpleMode == 1) {
                gestureNoteHide.setTextColor(getResources().getColor(R.color.colorOneOfMondrian));
            }
            if (gestureNoteHide != null) {
                gestureNoteHide.setVisibility(View.GONE);
            }
            return;
        }
        TextView gestureNote = (TextView) findViewById(R.id.gesture_note);
        if (simpleMode == 1) {
            gestureNote.setTextColor(getResources().getColor(R.color.colorOneOfMondrian));
        }
        if (gestureNote == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "updateGestureNote miss note view");
            return;
        }
        // For a long take, the hint stays hidden until the first animation has played and while
        // the current picture path is "default".
        boolean isShowTipsInShareCard = isLongTake(hwThemeInfo)
                && (!LongTakeUtils.isFirstAnimationPlayed(this)
                || LongTakeUtils.getCurrentPicPath().equals("default"));
        if (isFullScreen || isShowTipsInShareCard || guideAnimationPlaying) {
            animateToHide(gestureNote);
            HwLog.warn("PreviewPersonalityPictureActivity", "updateGestureNote force hide as in full screen preview");
            return;
        }
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        if (!themeInfoExtra.isUserSetPicture()) {
            animateToHide(gestureNote);
            HwLog.warn("PreviewPersonalityPictureActivity", "updateGestureNote user not set bg");
            return;

        }
        int imageType = themeInfoExtra.getImageType();
        String noteString = getResources().getString(R.string.preview_gesture_note);
        // Image type 2 gets the full-image wording, and every other type keeps the default note.
        // Long takes override both with tips_prompt.
        if (imageType == 2) {
            noteString = getResources().getString(R.string.preview_full_gesture_note);
        }

        gestureNote.setText(isLongTake(hwThemeInfo)
                ? getResources().getString(R.string.tips_prompt)
                : noteString);

        setViewMarquee(gestureNote);
        animateToShow(gestureNote);
    }

    /**
     * A marquee only scrolls while the view is single-line and selected, so these settings are
     * applied together.
     */
    private void setViewMarquee(TextView marqueeView) {
        marqueeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeView.setSingleLine(true);
        marqueeView.setSelected(true);
        marqueeView.setFocusable(true);
        marqueeView.setFocusableInTouchMode(true);
    }

    /**
     * Button text is "pick new" when no picture is set. Image type 2 or a long take gets
     * "replace". Other types get the clip text when launched from a third party and the edit text
     * otherwise.
     */
    private void updatePickImgBtnText(HwThemeInfo hwThemeInfo) {
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName()) && (!isLongTake(hwThemeInfo))) {
            HwLog.warn("PreviewPersonalityPictureActivity", "updatePickImgBtnText ignore non user custom bg style");
            return;
        }
        if (mChangeImg == null) {
            return;
        }

        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        boolean isUserSetPicture = themeInfoExtra.isUserSetPicture();
        String changeImgText = getResources().getString(R.string.preview_change_img_pick_new);

        if (isUserSetPicture || isLongTake(hwThemeInfo)) {
            int imageType = themeInfoExtra.getImageType();
            if (imageType == 2 || isLongTake(hwThemeInfo)) {
                changeImgText = getResources().getString(R.string.preview_change_img_replace);
            } else if (imageType != 2 && mIsFromThird) {
                changeImgText = getResources().getString(R.string.clip_dynamic_img_text);
            } else {
                changeImgText = getResources().getString(R.string.edit_dynamic_img_text);
            }

            mChangeImg.setBackground(getResources().getDrawable(R.drawable.btn_bg_selector));

            // A long take keeps the picture-set selector but makes its background fully
            // transparent.
            if (isLongTake(hwThemeInfo)) {
                Drawable drawable = mChangeImg.getBackground();
                drawable.setAlpha(0);
            }
        } else {
            mChangeImg.setBackground(getResources().getDrawable(R.drawable.btn_bg_no_pic_selector));
        }
        // set desired text size when use auto size text
        mChangeImg.setAutoSizeTextTypeUniformWithConfiguration(13, 14, 1, 1);
        mChangeImg.setText(changeImgText);
    }

    /**
     * Fades to 0 over 350 ms, starting from the current alpha, or from 0 if the view is not
     * visible, so a hidden view does not flash. At the end the view is set GONE and message 2 is
     * cancelled.
     */
    private void animateToHide(View view) {
        float alpha = 0;
        if (view.getVisibility() == View.VISIBLE) {
            alpha = view.getAlpha();
        }

        Interpolator interpolator = AnimationUtils.loadInterpolator(PreviewPersonalityPictureActivity.this,
                34078724);
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "alpha", alpha, 0f);
        animation.setDuration(350);
        animation.setInterpolator(interpolator);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mHandler != null) {
                    mHandler.removeMessages(2);
                }
                view.setVisibility(View.GONE);
            }
        });
        animation.start();
    }

    /**
     * Fades to 1 over 350 ms, starting from the current alpha, or from 0 if the view is not
     * visible.
     */
    private void animateToShow(View view) {
        float alpha = 0;
        if (view.getVisibility() == View.VISIBLE) {
            alpha = view.getAlpha();
        }

        Interpolator interpolator = AnimationUtils.loadInterpolator(PreviewPersonalityPictureActivity.this,
                34078724);
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "alpha", alpha, 1f);
        animation.setDuration(350);
        animation.setInterpolator(interpolator);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The style is checked again at the end because it may have changed during the
                // fade. Non-custom styles end GONE.
                boolean isDiyStyle = DiyUtils.isDiyStyle(mPreviewHolder.getHwThemeInfo().getType());
                if (isDiyStyle || isLongTake(mPreviewHolder.getHwThemeInfo())) {
                    view.setVisibility(View.VISIBLE);

                    if (mHandler != null) {
                        // Re-arms message 2 at 5000 ms and drops any earlier one, so at most one
                        // is pending.
                        mHandler.removeMessages(2);
                        mHandler.sendEmptyMessageDelayed(2, 5000L);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                // The view is made VISIBLE on the first frame past fraction 0 so the fade-in can
                // be seen.
                if (animation.getAnimatedFraction() > 0 && view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        animation.start();
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        String styleName = mPreviewHolder.getHwThemeInfo().getStyleName();
        if ("personalityPictureClock".equals(styleName) || isLongTake(mPreviewHolder.getHwThemeInfo())) {
            updateTitle(scrollY);
        }
    }

    /**
     * The title shows the text of the last visible header scrolled past, and the generic style
     * title before the first one.
     */
    private void updateTitle(int scrollY) {
        if (mStyleTitle != null) {
            initChildViews();
            CustomHwSubHeader title = getTargetView(scrollY);
            if (title == null) {
                mStyleTitle.setText(R.string.preview_item_title_style);
            } else {
                mStyleTitle.setText(title.getText());
            }
        }
    }

    /**
     * Headers are looked up once. A missing id leaves a null entry, which getTargetView skips.
     */
    private void initChildViews() {
        if (mHeaderViews == null) {
            mHeaderViews = new CustomHwSubHeader[mHeaderViewIds.length];
            for (int i = 0; i < mHeaderViewIds.length; i++) {
                mHeaderViews[i] = findViewById(mHeaderViewIds[i]);
            }
        }
    }

    /**
     * Returns the last visible header whose bottom is at or above scrollY + padding_m. It stops at
     * a header with bottom 0, which has not been laid out yet. For example, with padding 16 and
     * bottoms 200 and 600, scrollY 190 gives 206 and the first header, while scrollY 100 gives 116
     * and null.
     */
    private CustomHwSubHeader getTargetView(int scrollY) {
        if (mHeaderViews == null || mHeaderViews.length == 0) {
            return null;
        }
        int padding = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.padding_m);
        CustomHwSubHeader target = null;
        for (CustomHwSubHeader header : mHeaderViews) {
            if (header == null || header.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (header.getBottom() == 0 || (scrollY + padding) < header.getBottom()) {
                return target;
            }
            target = header;
        }
        return target;
    }

    /**
     * Runs only for third-party launches. It restores the matrix, and for image type 2 reloads the
     * original bitmap from the cache first, then from the user custom background path.
     */
    private void recoveryImgAfterFailedSet() {
        if (!mIsFromThird) {
            return;
        }
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (hwThemeInfo == null) {
            return;
        }
        ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
        if (themeInfoExtra == null) {
            return;
        }
        recoveryMatrix(hwThemeInfo);
        if (themeInfoExtra.getImageType() == 2) {
            Bitmap originBitmap = DiyImgCacher.getInstance()
                    .getDiyOriginNormalBmp(DiyUtils.isDiyEntrance(hwThemeInfo.getType()));
            if (originBitmap == null) {
                originBitmap = BitmapUtils.getUserCustomBgFromPath(this, true);
            }
            if (originBitmap != null) {
                // The density is set to MultiDpiUtil.SRC_DENSITY so the bitmap is scaled against
                // that density, not the decoder's.
                originBitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
                mZoomImageView.setIsDiyEntrance(DiyUtils.isDiyEntrance(hwThemeInfo.getType()), isDiySub3(hwThemeInfo));
                mZoomImageView.setImageBitmap(originBitmap);
            }
        }
    }

    /**
     * Stores the original bitmap and its view-scaled copy in the long-take cacher or the DIY
     * cacher, matching the style, then clears wallpaperResetting.
     */
    private void setCacheBitmap(HwThemeInfo hwThemeInfo, Bitmap originBitmap, boolean isOldCache) {
        if (isLongTake(hwThemeInfo)) {
            LongTakeImgCacher.getInstance().setLongTakeOriginNormalBmp(originBitmap);
            LongTakeImgCacher.getInstance().setLongTakeNormalBmp(mZoomImageView.getScaledBitmap(originBitmap));
        } else {
            mDiyImgCacher.setDiyOriginNormalBmp(originBitmap, isOldCache);
            mDiyImgCacher.setDiyNormalBmp(mZoomImageView.getScaledBitmap(originBitmap), isOldCache);
        }
        wallpaperResetting = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item maps to -1, which matches no id, so only the super call runs.
        int id = item != null ? item.getItemId() : -1;
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DataManager.getInstance(PreviewPersonalityPictureActivity.this).resetDiyEntrance();
        finish();
        // finish() only schedules closing, so this reset still runs.
        mPreviewHolder.getHwThemeInfo().setClipStartIndex(0);
    }

    /**
     * Launches the clip screen with request code 2. isOldLivePhoto is true only when not launched
     * from a third party and mIsOldLivePhoto is set. Event 214 is reported after the launch call.
     */
    private void startActivityToClipImg() {
        Intent intent = new Intent(PreviewPersonalityPictureActivity.this, ClipImgActivity.class);
        intent.putExtra("infoExtra", mPreviewHolder.getHwThemeInfo().getInfoExtra());
        intent.putExtra("startIndex", mPreviewHolder.getHwThemeInfo().getClipStartIndex());
        intent.putExtra("isOldLivePhoto", !mIsFromThird && mIsOldLivePhoto);
        intent.putExtra("IsNewFile", mIsNewFile);
        intent.putExtra("isDiyEntrance",
                DiyUtils.isDiyEntrance(mPreviewHolder.getHwThemeInfo().getType()));
        startActivityForResult(intent, 2);

        ArrayMap<String, String> bigData = new ArrayMap<>();
        bigData.put("targetPageId", "1");
        BigDataReporter.report(getApplicationContext(), 214, bigData);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only a call made while mIsClickable is true goes through. Later calls are dropped until
        // the flag is set back to true.
        if (mIsClickable) {
            mIsClickable = false;
            super.startActivityForResult(intent, requestCode);
        }
    }

    private Bitmap getBitmapFromDocumentCenterUri(Uri data) {
        Bitmap originBitmap = null;
        if (data == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "get document center uri is null");
            return null;
        }
        // Decodes only when the last path segment is longer than 9 characters. For example,
        // ".../abc" gives 3 characters and returns null.
        String[] path = data.toString().split("/");
        if (path[path.length - 1].length() > 9) {
            originBitmap = getBitmapFromUri(getContentResolver(), data).orElse(null);
            HwLog.info("PreviewPersonalityPictureActivity", "get bitmap from document center uri");

        }
        return originBitmap;
    }

    /**
     * An IOException and a null decode both produce an empty Optional.
     */
    private Optional<Bitmap> getBitmapFromUri(ContentResolver cr, Uri uri) {
        try {
            return Optional.ofNullable(MediaStore.Images.Media.getBitmap(cr, uri));
        } catch (IOException uriEx) {
            HwLog.warn("PreviewPersonalityPictureActivity", "the Uri is damage! ");
            return Optional.empty();
        }
    }

    /**
     * The status is the part after the last '/', split on ':'. Only a first field equal to "fail"
     * in any case reports failure and unregisters the observer. For example, ".../fail:3" fails,
     * while ".../ok" is only logged.
     */
    private void checkAvatarException(Uri uri) {
        if (uri == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "AvatarObserver uri == null");
            return;
        }
        String str = uri.toString();
        String statusInfo = str.substring(str.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(statusInfo)) {
            HwLog.warn("PreviewPersonalityPictureActivity", "statusInfo is empty");
            return;
        }
        String[] statusInfoArr = statusInfo.split(":");
        if (statusInfoArr == null) {
            return;
        }
        if (statusInfoArr.length <= 0 || !"fail".equalsIgnoreCase(statusInfoArr[0])) {
            HwLog.info("PreviewPersonalityPictureActivity", "AvatarObserver onChange = " + uri.toString());
            return;
        }
        sendAvatarLoadingMsg(false);
        if (mAvatarObserver != null) {
            getContentResolver().unregisterContentObserver(mAvatarObserver);
        }
    }

    /**
     * Message 6 carries arg1 1 for success and 2 for failure, and refreshAvatarLoading treats only
     * 1 as loading. It is dropped once the handler is gone.
     */
    private void sendAvatarLoadingMsg(boolean isSuccess) {
        Message msg = Message.obtain();
        msg.what = 6;
        if (isSuccess) {
            isAvatarUpdateSuccess = false;
            msg.arg1 = 1;
        } else {
            msg.arg1 = 2;
        }
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private void sendAvatarRefreshMsg() {
        if (mHandler != null) {
            // Removing first keeps at most one refresh message queued.
            mHandler.removeMessages(5);
            mHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Resets the animation index and preview. Animation resources are saved only when the chosen
     * theme is avatar0. Then it records the version and style name and passes the stored
     * avatar_aod_data value, or an empty string, to delRedundantAvatarAodDir.
     */
    private void refreshAvatar() {
        setAnimIndex(0);
        HwThemeInfo currentThemeInfo = ThemeParserUtils.getChosenThemeInfo(getApplicationContext());
        HwThemeInfo hwThemeInfo = null;
        if (mPreviewHolder != null) {
            hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            resetPreview(hwThemeInfo);
        }
        HwLog.info("PreviewPersonalityPictureActivity", "refreshAvatar stylename:" + hwThemeInfo.getStyleName());
        updateTipsImageView(hwThemeInfo);
        if ("avatar0".equals(currentThemeInfo.getStyleName())) {
            com.huawei.aod.utils.AnimationUtils.saveAnimationRes(hwThemeInfo, this);
        }
        mRecycleViewAdpter.notifyDataSetChanged();
        setIsAvatarDataLoading(false);
        AvatarSharepreferenceUtils.put("saved_avatar_version_code", mAvatarVersion);
        AvatarSharepreferenceUtils.put("save_avatar_style_name", "avatar0");
        AvatarHelper.delRedundantAvatarAodDir(AvatarSharepreferenceUtils
                .get("avatar_aod_data", ""));
    }

    private void refreshAvatarLoading(int arg1) {
        if (arg1 == 1) {
            setIsAvatarDataLoading(true);
        } else {
            setIsAvatarDataLoading(false);
        }
    }

    /**
     * Takes the second-to-last '/' segment, splits it on '-', and needs at least three parts to
     * use the second. For example, "x/a-avatar_aod-1/y" gives 1001. Numeric actions accepted by
     * isAvatarActionStr are parsed as ints, and everything else returns -1.
     */
    private int parseAvatarUriAction(String uri) {
        if (TextUtils.isEmpty(uri)) {
            HwLog.warn("PreviewPersonalityPictureActivity", "parseAvatarUriAction uri is empty");
            return -1;
        }
        String path = "";
        String avatarAction = "";
        String[] avatarArr = uri.split("/");
        if (avatarArr != null && avatarArr.length > 1) {
            path = avatarArr[avatarArr.length - 2];
        }
        String[] pathArr = path.split("-");
        if (pathArr != null && pathArr.length > 2) {
            avatarAction = pathArr[1];
        }
        if ("avatar_aod".equals(avatarAction)) {
            return 1001;
        } else if (AvatarHelper.isAvatarActionStr(avatarAction)) {
            return Integer.parseInt(avatarAction);
        } else {
            HwLog.info("PreviewPersonalityPictureActivity", "parseAvatarUriAction avatarAction:" + avatarAction);
            return -1;
        }
    }
}
