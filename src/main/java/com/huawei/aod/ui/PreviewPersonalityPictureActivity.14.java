package com.huawei.aod.ui;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.AodAvatarService;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.AvatarSharepreferenceUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.aod.utils.ZipUtil;

public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
        implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {
    private boolean isAvatarUpdateSuccess = false;

    private Uri mBitMapUri = null;

    private int mCurrentScreenId;

    private String mAvatarVersion;

    private long mLastAvatarClickTime;

    private Handler mTimeOutHandler;

    private ZoomImageView mZoomImageView;

    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            HwLog.info("PreviewPersonalityPictureActivity", "timeOutRunnable");
            setIsAvatarDataLoading(false);
        }
    };

    /**
     * Shows or hides the avatar loading overlay. At most one timeout is pending at a time, and
     * hiding it also ends the wait for avatar changes.
     */
    private void setIsAvatarDataLoading(boolean isLoading) {
        HwLog.info("PreviewPersonalityPictureActivity", "enter setIsAvatarDataLoading isLoading = " + isLoading);
        RelativeLayout avatarRl = findViewById(R.id.background_progress_avatar_container);
        View avatarView = findViewById(R.id.view_avatar);
        if (isLoading) {
            avatarRl.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            avatarRl.bringToFront();
            // Drop any earlier timeout so a new load restarts the 30 second window instead of
            // stacking callbacks.
            if (mTimeOutHandler != null) {
                mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
                mTimeOutHandler = null;
            }
            mTimeOutHandler = new Handler();
            // If no result arrives in 30 seconds, the timeout runnable hides the overlay, and that
            // counts as a failed update.
            mTimeOutHandler.postDelayed(mTimeOutRunnable, 30000L);
        } else {
            avatarView.setVisibility(View.GONE);
            avatarRl.setVisibility(View.GONE);
            if (mTimeOutHandler != null) {
                mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
                mTimeOutHandler = null;
            }
            // The observer is only set while waiting on a pending avatar (result code 1), so this
            // branch ends that wait.
            if (mAvatarObserver != null) {
                getContentResolver().unregisterContentObserver(mAvatarObserver);
                // The flag is set to true after the toast, so a later hide does not show the
                // failure message again.
                if (!isAvatarUpdateSuccess) {
                    toastAvatarUpdateFailed(PreviewPersonalityPictureActivity.this);
                    isAvatarUpdateSuccess = true;
                }
                if (mPreviewHolder != null) {
                    isAvatarCanApply(mPreviewHolder.getHwThemeInfo());
                }
            }
        }
    }

    private void toastAvatarUpdateFailed(Context context) {
        Toast.makeText(context, context.getString(R.string.update_avatar_failed_tips),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Only avatar themes are affected: the apply button is enabled only when an unpacked avatar
     * data path has been saved. Other themes keep their button state.
     */
    private void isAvatarCanApply(HwThemeInfo info) {
        if (info == null) {
            return;
        }
        String dataPath = AvatarSharepreferenceUtils.get("avatar_aod_data", "");
        if (info.getIsAvatar()) {
            if (TextUtils.isEmpty(dataPath)) {
                setButtonStatus(false);
            } else {
                setButtonStatus(true);
            }
        }
    }

    /**
     * Returns without unpacking when the uri is empty, or when the version and style name match
     * the saved ones and no earlier download was left incomplete.
     */
    private void parseData(String uri, String dir, int avatarAction) {
        HwLog.info("PreviewPersonalityPictureActivity", "enter parseData = " + uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // This must be read before handleAvatarInfo overwrites it with the new directory.
        // getAvatarInfo keeps that order by calling parseData first.
        String lastDir = AvatarSharepreferenceUtils.get("not_downloaded_complete_avatar_dir", "");
        if (AvatarHelper.isAvatarVersionSame(mAvatarVersion)
                && AvatarHelper.isSavedAvatarStyleName() && TextUtils.isEmpty(lastDir)) {
            HwLog.info("PreviewPersonalityPictureActivity", "enter parseData avatar version is same from last");
            return;
        }
        updateNewAvatarDir(uri, dir, avatarAction);
    }

    private void updateNewAvatarDir(String uri, String dir, int avatarAction) {
        ZipUtil.unZipFileToCache(FileUtils.getFilePath(Uri.parse(uri), this),
                AvatarHelper.spliceNewAvatarActionPath("avatar2", dir, avatarAction), null);
        updateAvatarDirSp(uri, dir);
    }

    /**
     * Saves the avatar data path, with the v2 or v1 prefix chosen from the action in the uri, and
     * returns it. isAvatarCanApply checks this value.
     */
    private String updateAvatarDirSp(String uri, String dir) {
        String prefix;
        int action = parseAvatarUriAction(uri);
        if (AvatarHelper.isAvatarNewVersion(action)) {
            prefix = "v2";
        } else {
            prefix = "v1";
        }
        String updateAodDir = AvatarHelper.getAvatarSpResource("avatar2", dir, prefix);
        HwLog.info("PreviewPersonalityPictureActivity", "updateAvatarDirSp updateAodDir:" + updateAodDir
                + " newAodDir:" + dir + "mIsFromThirdAvatar:" + mIsFromThirdAvatar);
        AvatarSharepreferenceUtils.put("avatar_aod_data", updateAodDir);
        return updateAodDir;
    }

    private void respondFromAvatar() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if ("com.huawei.aod.action.ENTER_AVATAR_AOD".equals(intent.getAction())) {
            HwLog.info("PreviewPersonalityPictureActivity", "respondFromAvatar jump action from avatar");
            hideAvatarOthers();
            checkAodSwitchState();
        } else {
            Bundle bundle = SafeIntentUtil.getExtras(intent);
            if (bundle == null) {
                return;
            }
            if (AvatarHelper.isNewAvatarStyleName(bundle.getString("style_name"))
                    && bundle.getBoolean("from_avatar")) {
                HwLog.info("PreviewPersonalityPictureActivity",
                        "respondFromAvatar first time the default avatar jumps to the 3d image and returns");
                GlobalContext.getExecutorService().execute(() ->
                        getAvatarInfo(AvatarHelper.getCurrentAvatarAction()));
            }
        }
    }

    /**
     * Hands the remaining screen actions to AodAvatarService for download. Only new-version
     * avatars do this.
     */
    private void handleAvatarInfo(int action, String dir) {
        if (!AvatarHelper.isAvatarNewVersion(action)) {
            HwLog.warn("PreviewPersonalityPictureActivity", "handleAvatarInfo is not new avatar");
            return;
        }
        Intent startIntent = new Intent(getApplicationContext(), AodAvatarService.class);
        // Stop any running download first, so the restart below uses the new directory and action
        // list.
        stopService(startIntent);
        String notDownloadedActions = AvatarSharepreferenceUtils.get("not_downloaded_complete_avatar_action", "");
        // Nothing is left to download when the version and style match the saved ones and no
        // earlier actions are pending.
        if (AvatarHelper.isAvatarVersionSame(mAvatarVersion) && AvatarHelper.isSavedAvatarStyleName()
                && TextUtils.isEmpty(notDownloadedActions)) {
            HwLog.warn("PreviewPersonalityPictureActivity", "last not download action is empty");
            return;
        }
        notDownloadedActions = notDownloadedAvatarAction(action);
        // The pending actions and directory are saved before the service starts. If the download
        // is cut short, parseData sees a non-empty directory and unpacks again next time.
        AvatarSharepreferenceUtils.put("not_downloaded_complete_avatar_action", notDownloadedActions);
        AvatarSharepreferenceUtils.put("not_downloaded_complete_avatar_dir", dir);
        // The service starts at the screen after the one just fetched.
        ++action;
        startIntent.putExtra("current_screen_id", action);
        startIntent.putExtra("aod_dir", dir);
        startIntent.putExtra("not_downloaded_action", notDownloadedActions);
        HwLog.info("PreviewPersonalityPictureActivity", "handleAvatarInfo startService avatarAction:" + action
                + " aodDir:" + dir + " notDownloadedAction:" + notDownloadedActions);
        startService(startIntent);
    }

    // the next three actions after the given one, wrapping to 10010001 after 10010004, joined by "_"
    private String notDownloadedAvatarAction(int action) {
        // Worked example: 10010003 gives "10010004_10010001_10010002".
        int curAction = action;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            ++curAction;
            if (curAction > 10010004) {
                curAction = 10010001;
            }
            sb.append(curAction).append("_");
        }
        // Drops the trailing "_" added after the last entry.
        return sb.substring(0, sb.length() - 1).toString();
    }

    @Override
    protected void getAvatarInfo(int avatarAction) {
        super.getAvatarInfo(avatarAction);
        mCurrentScreenId = avatarAction;
        sendAvatarLoadingMsg(true);
        Bundle avatarInfo = AvatarHelper.getInfo(this, avatarAction);
        HwLog.info("PreviewPersonalityPictureActivity", "getAvatarInfo avatarInfo = " + avatarInfo);
        if (avatarInfo != null) {
            int code = avatarInfo.getInt("RESULT", -1);
            HwLog.info("PreviewPersonalityPictureActivity", "getAvatarInfo code = " + code);
            // Code 0 means the avatar is ready, code 1 means it is still being produced and a
            // change will be notified, and any other code ends loading.
            if (code == 0) {
                // Set before loading ends, so hiding the overlay does not report a failure.
                isAvatarUpdateSuccess = true;
                String uri = avatarInfo.getString("uri");
                int action = parseAvatarUriAction(uri);
                mAvatarVersion = avatarInfo.getString("VERSION");
                // A timestamp names the directory, so each fetch unpacks into a new directory
                // rather than over the one in use.
                String dir = Long.toString(System.currentTimeMillis());
                parseData(uri, dir, action);
                sendAvatarRefreshMsg();
                handleAvatarInfo(action, dir);
                HwLog.info("PreviewPersonalityPictureActivity", "getAvatarInfo uri" + uri + " version:" + mAvatarVersion
                        + " screneId:" + avatarAction + " avatarAction:" + action);
            } else if (code == 1) {
                Uri uri = Uri.parse(
                        "content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/AvatarChange");
                // Loading stays on. The observer or the 30 second timeout ends it.
                getContentResolver().registerContentObserver(
                        uri, true, mAvatarObserver);
            } else {
                sendAvatarLoadingMsg(false);
                HwLog.info("PreviewPersonalityPictureActivity", "getAvatarInfo else do nothing");
            }
        } else {
            sendAvatarLoadingMsg(false);
        }
    }

    private void handleEditeAvatarBtnClick() {
        long now = System.currentTimeMillis();
        // Two-second debounce. The time is updated even on ignored taps, so steady tapping keeps
        // extending the window.
        if (now - mLastAvatarClickTime < 2000) {
            mLastAvatarClickTime = now;
            return;
        } else {
            mLastAvatarClickTime = now;
        }

        if (AvatarHelper.isSupportAvatarInSetting(this)) {
            stopAvatarService();
            AvatarHelper.createAvatar(this, 1, 3);
        }
    }

    /**
     * Layout for entry from the avatar app: editing controls, introduction, style list and gesture
     * tip are hidden, and the back board and scroll view are adjusted to fit.
     */
    private void hideAvatarOthers() {
        if (mEditAvatarContainer != null) {
            mEditAvatarContainer.setVisibility(View.GONE);
        }
        findViewById(R.id.introduction_text).setVisibility(View.GONE);
        findViewById(R.id.style_list).setVisibility(View.GONE);
        View backBoard = findViewById(R.id.back_board);
        ViewGroup.LayoutParams backLayoutParams = backBoard.getLayoutParams();
        backLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.avatar_back_board_height);
        backBoard.setLayoutParams(backLayoutParams);
        TextView tipText = findViewById(R.id.gesture_note);
        if (tipText != null) {
            tipText.setVisibility(View.GONE);
        }
        View scrollView = findViewById(R.id.scroll_view);
        ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
        if (scrollLayoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) scrollLayoutParams).topMargin = 0;
            scrollView.setLayoutParams(scrollLayoutParams);
        }
    }

    private enum LoadingType {
        CONTINUE_PREVIEW,
        CONTINUE_APPLY,
        OPERATE_CONTINUE,
        INTERRUPT
    }

    /**
     * Decodes a picked picture scaled to the screen, with optional rotation, then shows it and
     * saves it to the theme. strings[0] is the file path and the optional strings[1] is a rotation
     * in degrees.
     */
    class DecodeBitmapTask extends AsyncTask<String, Void, Bitmap> {
        private final Context mContext = GlobalContext.getContext();

        DecodeBitmapTask() {
            // Runs on the thread that creates the task, so applying is disabled until decoding
            // finishes.
            setButtonStatus(false);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String filePath = strings[0];
            int result = 0;
            Point screenSize;

            if (HwFoldScreenManagerEx.isFoldable()) {
                screenSize = LongTakeUtils.getFoldScreenSize();
            } else {
                screenSize = UiUtils.getScreenSize(mContext);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image size, so the sample size can be chosen without
            // allocating the full bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            float scale = BitmapUtils.calculateSampleSize(options, screenSize);
            // The cast truncates. A scale below 1 becomes 0, which BitmapFactory treats like 1, so
            // the image is decoded at full size and enlarged below.
            options.inSampleSize = (int) scale;
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            if (strings.length > 1) {
                // Throws NumberFormatException if the second argument is not an integer.
                int degree = Integer.parseInt(strings[1]);
                bitmap = BitmapUtils.getTheRotatedBitmap(bitmap, degree);
            } else {
                bitmap = BitmapUtils.getTheRotatedBitmap(bitmap, 0);
            }

            // when sample size less than 1, such image have not been scaled,
            // scale up bitmap regarding its screen size
            if (scale < 1.0f) {
                bitmap = zoomInBitmap(bitmap, scale);
            }

            HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
            // Only personality picture style can read from documents center.
            boolean needReadFromSAF =
                    bitmap == null && !isLongTake(info);
            // Long-take themes never use this fallback. A null bitmap there is simply reported as
            // invalid.
            if (needReadFromSAF) {
                // maybe file from SAF document center, so read it by the uri.
                bitmap = getBitmapFromDocumentCenterUri(mBitMapUri);
            }

            HwLog.info("PreviewPersonalityPictureActivity", "SRC_DENSITY = " + MultiDpiUtil.SRC_DENSITY);

            if (bitmap != null) {
                bitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
            }

            HwLog.info("PreviewPersonalityPictureActivity",
                    "decode result size " + ((bitmap == null) ? "invalid"
                            : (bitmap.getWidth() + "-" + bitmap.getHeight())));

            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                result = 1;
            }

            // The picture path is stored and message 7 sent only for a valid long-take decode.
            if (isLongTake(info) && result == 0) {
                // remember the picked picture path
                LongTakeUtils.setCurrentPicPath(filePath);
                mHandler.sendEmptyMessage(7);
            }
            return bitmap;
        }

        private Bitmap zoomInBitmap(Bitmap bitmap, float scale) {
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                HwLog.info("PreviewPersonalityPictureActivity", "zoomInBitmap invalid params");
                return bitmap;
            }
            // Enlarges by 1/scale. For example, scale 0.5 turns 540x960 into 1080x1920.
            int targetWidth = (int) (bitmap.getWidth() * 1.0f / scale);
            int targetHeight = (int) (bitmap.getHeight() * 1.0f / scale);

            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect des = new Rect(0, 0, targetWidth, targetHeight);
            Bitmap targetBmp = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetBmp);
            canvas.drawBitmap(bitmap, src, des, null);
            return targetBmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // On an invalid result the button stays disabled and the previous image is restored.
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                HwLog.info("PreviewPersonalityPictureActivity", "onPostExecute bitmap invalid");
                toastImageNotAvailableText(R.string.aod_toast_picture_not_available);
                setButtonStatus(false);
                recoveryImgAfterFailedSet();
                return;
            }
            setParseProgressIconGone();
            setButtonStatus(true);
            mZoomImageView.setVisibility(View.VISIBLE);
            if (mHandler != null) {
                mHandler.removeMessages(4);
            }
            HwThemeInfo info = mPreviewHolder.getHwThemeInfo();

            boolean isDiyEntrance =
                    DiyUtils.isDiyEntrance(info.getType());
            // Passing null resets the stored matrix, so the new picture starts untransformed.
            DataManager.getInstance(mContext).setMatrix(null, isDiyEntrance,
                    isLongTake(info));
            mZoomImageView.setIsDiyEntrance(isDiyEntrance, isDiySub3(info));
            mZoomImageView.setIsLongTakeTheme(isLongTake(info));
            mZoomImageView.setImageBitmap(bitmap);
            mZoomImageView.setImageType(2);
            View bgView = mPreviewHolder.getView().findViewById(R.id.background_theme_image);
            if (bgView != null) {
                bgView.setVisibility(View.GONE);
            }

            String style = info.getStyleName();
            // The picture is already shown, but only personality-picture and long-take styles save
            // it into the theme extras.
            if (!"personalityPictureClock".equals(style) && !isLongTake(info)) {
                HwLog.warn("PreviewPersonalityPictureActivity", "onPostExecute style not match " + info.getStyleName());
                return;
            }

            info.setAnimationable(false);
            ThemeInfoExtra infoExtra = info.getInfoExtra();
            if (infoExtra == null) {
                // Theme extras are created when missing, so the style name and user picture flag
                // can always be stored.
                infoExtra = new ThemeInfoExtra(info);
            }
            String styleName = isLongTake(info)
                    ? "longTakeClock"
                    : "personalityPictureClock";
            infoExtra.setStyleName(styleName);
            infoExtra.setUserSetPicture(true);
            infoExtra.setImageType(2);
            info.setInfoExtra(infoExtra);
            updateWithoutAnim(info);
            HwLog.warn("PreviewPersonalityPictureActivity", "onPostExecute bitmap = " + bitmap
                    + " isDiyEntrance =" + isDiyEntrance);
            setCacheBitmap(info, bitmap, isDiyEntrance);
            notifyListItemRefresh("notify_user_custom_bg");
            updateTouchState();
            updateWidgetColor(false);
        }
    }

    /**
     * True only on rotation screens for these three theme types.
     */
    private boolean isDiySub3(HwThemeInfo info) {
        return ScreenParaUtils.isRotationScreen() && (
                (info.getType() == 153) ||
                        (info.getType() == 173) ||
                        (info.getType() == 193));
    }

    /**
     * Chooses the change-picture button width: the default, the diy3 width for isDiySub3, and the
     * long-take size when long take applies, since that check comes last. The width is set on
     * params even when the view is not a TextView.
     */
    private void updateImageText(HwThemeInfo info, RelativeLayout.LayoutParams params) {
        int width = getResources().getDimensionPixelSize(R.dimen.setting_style_personality_btn_width);
        if (isDiySub3(info)) {
            width = getResources()
                    .getDimensionPixelSize(R.dimen.setting_style_personality_btn_width_diy3);
        }
        View changeImagePick = findViewById(R.id.change_img_pick_new);
        if (changeImagePick instanceof TextView) {
            TextView textView = (TextView) changeImagePick;
            textView.setShadowLayer(0f, 0f, 0f, 0);
            changeImagePick.setPadding(MultiDpiUtil.dp2Px(36), 0, MultiDpiUtil.dp2Px(36),
                    MultiDpiUtil.dp2Px(5));

            // Long take uses wrap-content text, narrower padding and a text shadow instead of the
            // default flat style.
            if (isLongTake(info)) {
                width = getResources().getDimensionPixelSize(
                                R.dimen.long_take_container_end_size);
                changeImagePick.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                changeImagePick.setPadding(MultiDpiUtil.dp2Px(8), 0, MultiDpiUtil.dp2Px(8),
                        MultiDpiUtil.dp2Px(5));
                textView.setShadowLayer(10, 2, 2, Color.parseColor("#CC000000"));
            }
        }
        params.width = width;
    }

    /**
     * Sets the change-picture container width from updateImageText. It returns without change
     * unless the container and its layout params are RelativeLayout types.
     */
    private void updateChangeImage(HwThemeInfo info) {
        View changeButtonLayout = findViewById(R.id.change_img_container);
        if (!(changeButtonLayout instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout changeButtonContainer = (RelativeLayout) changeButtonLayout;
        if (changeButtonContainer == null) {
            return;
        }
        ViewGroup.LayoutParams changeImageLayoutParams = changeButtonContainer
                .getLayoutParams();
        if (!(changeImageLayoutParams instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) changeImageLayoutParams;
        updateImageText(info, containerLayoutParams);
        changeButtonContainer.setLayoutParams(containerLayoutParams);
    }
}
