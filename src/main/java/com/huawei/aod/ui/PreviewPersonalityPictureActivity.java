package com.huawei.aod.ui;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.huawei.aod.R;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.CustomHwRecyclerView;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.ui.widget.ZoomMaskView;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import huawei.android.widget.HwToolbar;
import java.util.List;

/**
 * 个性图片详情播放
 *
 */
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity implements ZoomImageView.OnScaleListener,
    ArtScrollView.OnScrollChangeListener {
    private static final String TAG = "PreviewPersonalityPictureActivity";

    private static final String CLOUD_IMAGE_PATH = "emulated/0/.photoShare/thumb";

    private static final String PREVIEW_KEY_PATH = "path";

    private static final String PREVIEW_KEY_SCALE_VALUE = "scale_value";

    private static final String PREVIEW_KEY_WALLPAPER_SOURCE_TYPE = "wallpaper_source_type";

    private static final String PREVIEW_KEY_LAYOUT_TYPE = "layout_type";

    private static final String PREVIEW_KEY_DECORATION_PATH = "decoration_path";

    private static final String PREVIEW_KEY_TIME_MARGIN_TOP = "time_margin_top";

    private static final String PREVIEW_KEY_PREVIEW_MARGIN_TOP = "preview_margin_top";

    private static final String PREVIEW_KEY_CENTER_POINTX = "center_pointx";

    private static final String PREVIEW_KEY_CENTER_POINTY = "center_pointy";

    private static final int PREVIEW_VALUE_CUSTOM = 0;

    private static final int PREVIEW_VALUE_DESK = 1;

    private static final int MAX_FRAME_TIME = 3000;

    private static final int REQUEST_CLIP_IMG = 2;

    private static final int REQUEST_SYSTEM_PIC = 1;

    private static final int REQUEST_ALBUM_FOR_LONG_TAKE = 4;

    private static final int REQUEST_APPLY_FOR_LONG_TAKE = 5;

    private static final int MATRIX_LENGTH = 9; //矩阵

    private static final float MAX_CHROMA = 20f;

    private static final float DECORATION_MASK_TRANSLATION_Y = 400f;

    private static final String BIG_PATH = "/data/user_de/0/com.huawei.aod/bitmap/bgRes_big_0";

    private static final String CLASS_FOR_PREVIEW = "com.huawei.android.thememanager.theme.AodSuperWallpaperPreviewActivity";

    private static final String CLASS_FOR_APPLY = "com.huawei.android.thememanager.AodApplyActivity";

    private static final String COMPONENT_OF_THEME = "com.huawei.android.thememanager";

    private static final int SHOW_AVATAR_LOADING = 1;

    private static final int HIDE_AVATAR_LOADING = 2;

    private static final String AVATAR_OBSERVER_FAIL = "fail";

    private static final int MSG_REFRESH_AVATAR_AOD = 5;

    private static final int MSG_REFRESH_AVATAR_LOADING = 6;

    private static final int MSG_CONTINUE = 9;

    private static final int MSG_ONSCALE_ITEM = 11;
    /**
     * 下次可以允许点击头像所需要间隔的时间
     */
    private static final int MIN_AVATAR_CLICK_DELAY_TIME = 2000;

    private static final int MSG_SET_PREVIEW_BTN_ENABLED = 7;

    private static final int MSG_LONG_TAKE_GUIDE_ANI = 8;

    private static final String NEED_CHECK_USER_AGREEMENT_KEY = "need_check_user_agreement";

    /**
     * 个性图片主题 - 默认手势
     */
    private static final long GESTURE_NOTE_SHOW_TIME = 5000;

    private static final long DECORATION_DURATION = 900;

    private static final long DELAY_TIME_100MS = 100;

    private static final int ANIMATOR_DURATION = 350;

    private static final int FOREST_ANIMATION_DURATION_50MS = 50;

    private static final int IMAGE_PICK_NEW_TEXT_SIZE = 13;

    private static final float FONT_SIZE_LARGE = 2.0f;

    private static final int MAX_ALPHA = 255;

    private static final int MIN_ALPHA = 0;

    private static final float DIVISOR_TWO_FLOAT = 2f;

    private static final int DIVISOR_TWO = 2;

    private static final int NUMBER_0 = 0;

    private static final String LAUNCHER_MODE_NEWSIMPLE = "new_simple_mode";

    private static final String SHOW_ENABLE = "1";

    private static final String SHOW_DISABLE = "0";

    private static final int LOCATION_LENGTH = 2;

    private static final int BITMAP_URI_ID_SIZE = 9;

    private static final int REQUEST_CODE_LAUNCH_FROM_THIRD = 1;

    private static final int REQUEST_CODE_PIC_IMG = 2;

    private static final int MSG_HIDE_GESTURE_NOTE = 2;

    private static final int MSG_DISMISS_DIALOG = 3;

    private static final int MSG_ZOOM_IMAGE_VIEW_SET_BITMAP = 4;

    /**
     * Upper bound for the long take save polling in handleContinueMsg: 20 checks at 100 ms each,
     * about 2 s in total.
     */
    private static final int MAX_CHECK_TIMES = 20;
    /**
     * view
     */
    private HwToolbar mToolbar;

    private int mLastDisplayMode;

    private boolean mIsFoldFull;

    private boolean mIsDualClock = false;

    private boolean mIsFoldProduct = false;

    private CustomHwRecyclerView mStyleLayouRecyclerView;

    private CustomHwRecyclerView mDecorationRecyclerView;

    private CustomHwRecyclerView mColorRecyclerView;

    private CustomHwSubHeader mStyleLayoutListTitleView;

    private CustomHwSubHeader mDecorationTitleView;

    private CustomHwSubHeader mColorListTitleView;

    private ImageView mMotionDectorOne;

    private ImageView mMotionDectorTwo;

    private View mGuideTopMaskView;

    private View mGuideBottomMaskView;

    private ImageView mGuideCenterMaskView;

    private ImageView mGuideThemeImg;

    private ImageView mDefaultImageView;

    private HwButton mChangeImg;

    private View loadingView;

    private ZoomImageView mZoomImageView;

    private ZoomMaskView mZoomMaskView;

    private HwButton mPreviewBtnBottom;

    private LinearLayout mApplyContainer;

    private LinearLayout mApplyContainerHortail;

    private HwButton mApplyButtonBottom;

    private HwButton mPreviewBtn;

    private HwButton mEditeAvatar;

    private ImageView mDecorationMaskView;

    private AnimatorSet mAdmissionAnimatorSet;

    private AnimatorSet mRetirementAnimatorSet;

    private DiyLayoutAdapter mLayoutAdapter;

    private DiyLayoutAdapter mDecorationAdapter;

    private DiyColorAdapter mColorAdapter;

    /**
     * Parallel to mColorValues: entry i names the color resource at index i, so both arrays must
     * keep the same order and length (13).
     */
    private String[] mColorValuesNames = {"diy_color1", "diy_color2", "diy_color3", "diy_color4", "diy_color5",
        "diy_color6", "diy_color7", "diy_color8", "diy_color9", "diy_color10", "diy_color11", "diy_color12",
        "diy_color13"};

    private int[] mColorValues = {R.color.diy_color1, R.color.diy_color2, R.color.diy_color3, R.color.diy_color4,
        R.color.diy_color5, R.color.diy_color6, R.color.diy_color7, R.color.diy_color8, R.color.diy_color9,
        R.color.diy_color10, R.color.diy_color11, R.color.diy_color12, R.color.diy_color13};

    private List<AdapterItemInfo> mChildLayoutDatas;

    private List<AdapterItemInfo> mEntranceChildLayoutDatas;

    private List<AdapterItemInfo> mLongTakeChildLayoutDatas;

    private List<AdapterItemInfo> mChildDecorationData;

    private List<AdapterColorInfo> mColorDatas;

    private List<AdapterColorInfo> mEntranceColorDatas;

    private List<AdapterColorInfo> mLongTakeColorDatas;

    private DiyImgCacher mDiyImgCacher;

    private int[] mHeaderViewIds = {R.id.style_decoration_title, R.id.style_layout_list_title,
        R.id.style_color_list_title};

    private CustomHwSubHeader[] mHeaderViews = null;

    private AlertDialog mEditImgDialog;

    private AlertDialog mChangeImgDialog;

    private AlertDialog mApplyTipDialog;

    private boolean mIsChangeImgBtnInited = false;

    private int mCurrentScreenId;

    private int mOrientation;

    private int mTouchType = 3;

    private boolean mIsOldLivePhoto = true;

    private boolean mIsApplying = false;

    private boolean mIsClickable = true;

    private boolean mIsShowProgress = false;

    private boolean mIsDisableAllClick = false;

    private boolean mIsTransAnimRunning = false;

    private boolean mIsNewFile = false;

    private boolean mIsDiyUpdate = false;

    private boolean mIsButtonEnable = true;

    private Uri mUri;

    private boolean mIsResumeAsPickImg = false;

    private AlertDialog mPermissionGrantDialog = null;

    private Uri mBitMapUri = null;

    private DataManager.DiyData mDiyCache = new DataManager.DiyData();

    private DataManager.DiyData mDiyEntranceCache = new DataManager.DiyData();

    private boolean mIsUpdateDiyTheme = false;

    private boolean mIsUpdateLongTakeTheme = true;

    private long mLastAvatarClickTime;

    private int mLastAvatarAction;

    private String mAvatarVersion;

    private boolean isAvatarUpdateSuccess = false;

    private Handler mTimeOutHandler;

    private HwThemeInfo mFirstHwTheme = null;

    private HwThemeInfo mSecondHwTheme = null;

    private boolean maybeChangedWallpaperInLongTake = false;

    private boolean resumeFromAlbumInLongTake = false;

    private boolean wallpaperResetting = false;

    private boolean shouldResetWallpaperInUpdating = false;

    private boolean guideAnimationPlaying = false;

    private Intent continuePreviewIntent = null;

    private Intent continueApplyIntent = null;

    private int checkTimes = 0;

    private boolean mHasStopped = false;

    /**
     * Outcome passed to continuePreviewOrApply. handleContinueMsg uses OPERATE_CONTINUE once
     * saving ends and INTERRUPT when the check limit is reached.
     */
    private enum LoadingType {
        CONTINUE_PREVIEW,
        CONTINUE_APPLY,
        OPERATE_CONTINUE,
        INTERRUPT;
    }

    private final com.huawei.aod.diy.Callback mCallback = new com.huawei.aod.diy.Callback() {
        @Override
        public void onAllFramesReady(int type) {
            // Removing before sending leaves at most one pending "all frames parsed" message,
            // however often the callback fires.
            if (mHandler != null) {
                HwLog.info(TAG, "onFramesReady");
                // message 1: all frames parsed
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onFirstFrameReady(int type) {
            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            HwLog.info(TAG, "onFirstFrameReady type " + hwThemeInfo.getType() + ", flag " + type);
            // A non-entrance DIY style accepts only flag 1 and an entrance style accepts only flag
            // 2. Any other pairing is logged and dropped so that a first frame meant for the other
            // preview never reaches this one.
            if ((DiyUtils.isDiyStyle(hwThemeInfo.getType())
                && !DiyUtils.isDiyEntrance(hwThemeInfo.getType()) && type == 1)
                || (DiyUtils.isDiyEntrance(hwThemeInfo.getType()) && type == 2)) {
                if (mHandler != null) {
                    HwLog.info(TAG, "onFirstFrameReady inner");
                    // Same collapse for the first frame message, so handleFirstFrameReady runs
                    // once per pending batch.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(0);
                }
            } else {
                HwLog.warn(TAG, "onFirstFrameReady type not match");
            }
        }

        @Override
        public void onGifReady(int type) {
            if (mHandler != null) {
                HwLog.info(TAG, "onGifFramesReady");
                mHandler.removeMessages(MSG_DISMISS_DIALOG);
                mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
            }
        }
    };

    /**
     * Dispatches decode, avatar and polling work through message codes. The literal codes 0 (first
     * frame parsed) and 1 (all frames parsed) share this switch with the MSG_ constants 2 to 9 and
     * 11, so a new code must not reuse any of these values. The no-argument Handler binds to the
     * Looper of the thread that builds the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HwLog.warn(TAG, "handleMessage " + msg.what);
            HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
            boolean isEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
            switch (msg.what) {
                case 0: // 解析到第一帧
                    handleFirstFrameReady(isEntrance, hwThemeInfo);
                    break;
                case MSG_REFRESH_AVATAR_LOADING:
                    refreshAvatarLoading(msg.arg1);
                    break;
                case MSG_REFRESH_AVATAR_AOD:
                    refreshAvatar();
                    break;
                case MSG_CONTINUE:
                    handleContinueMsg();
                    break;
                case MSG_ONSCALE_ITEM:
                    notifyListItemRefresh("notify_user_custom_bg");
                    break;
                // While the loader for this image type is still parsing, the change-image button
                // stays unclickable. The ready handling runs only when the loader is idle.
                case 1: // 所有帧解析完毕
                    if (DiyImageLoaderManager.getLoader(hwThemeInfo.getInfoExtra().getImageType(), isEntrance)
                        .isWorking()) {
                        HwLog.info(TAG, "handle MSG FRAME_READY but frame is parsing");
                        mChangeImg.setClickable(false);
                    } else {
                        handleLivePhotoAllFramesReady(hwThemeInfo);
                    }
                    break;
                case MSG_SET_PREVIEW_BTN_ENABLED:
                    setPreviewBtnEnable(true);
                    break;
                case MSG_LONG_TAKE_GUIDE_ANI:
                    firstAnimation(hwThemeInfo);
                    break;
                case MSG_HIDE_GESTURE_NOTE:
                    updateGestureNote(mPreviewHolder.getHwThemeInfo(), true);
                    break;
                // Sent from onGifReady. The view is refreshed without animation before the GIF
                // display update.
                case MSG_DISMISS_DIALOG:
                    HwLog.info(TAG, "handle MSG FRAME_READY but frame is parsing");
                    updateWithoutAnim(hwThemeInfo);
                    displayGifUpdate(hwThemeInfo);
                    break;
                // Anything other than a Bitmap in obj is ignored. The entrance and long take flags
                // are set before the bitmap, so the view holds the current theme flags when it
                // receives the image.
                case MSG_ZOOM_IMAGE_VIEW_SET_BITMAP:
                    if (msg.obj instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) msg.obj;
                        mZoomImageView.setIsDiyEntrance(DiyUtils.isDiyEntrance(hwThemeInfo.getType()),
                            isDiySub3(hwThemeInfo));
                        mZoomImageView.setIsLongTakeTheme(isLongTake(hwThemeInfo));
                        mZoomImageView.setImageBitmap(bitmap);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The first frame is cached in DiyImgCacher first, then shown and refreshed, and the list
     * items are notified with "notify_user_custom_bg" after that.
     */
    private void handleFirstFrameReady(boolean isEntrance, HwThemeInfo hwThemeInfo) {
        Bitmap firstbmp = LivePhotoUtils.getLivePhotoFirstFrame(isEntrance);
        DiyImgCacher.getInstance().setDiyNormalBmp(firstbmp, isEntrance);
        setParseProgressIconShow();
        presetFirstFrameToView(firstbmp);
        updateWithoutAnim(hwThemeInfo);
        notifyListItemRefresh("notify_user_custom_bg");
        updateTouchState();
    }

    /**
     * Polls every DELAY_TIME_100MS while the long take origin bitmap is still being saved. For
     * example, saving that never finishes gives 20 retries of 100 ms, about 2 s, before INTERRUPT.
     * checkTimes is reset on both exits so the next poll starts from zero.
     */
    private void handleContinueMsg() {
        boolean isSaving = LongTakeImgCacher.getInstance().isSavingForLongTakeOriginBmp();
        HwLog.info(TAG, "handle saving: " + isSaving);
        HwLog.info(TAG, "handle checkTimes: " + checkTimes);
        if (isSaving) {
            // keep polling until the long take origin bitmap is saved, up to MAX_CHECK_TIMES
            if (checkTimes >= MAX_CHECK_TIMES) {
                // Gives up on waiting for the save; the counter reset follows.
                continuePreviewOrApply(LoadingType.INTERRUPT, null);
                checkTimes = 0;
            } else {
                checkTimes++;
                mHandler.sendEmptyMessageDelayed(MSG_CONTINUE, DELAY_TIME_100MS);
            }
        } else {
            continuePreviewOrApply(LoadingType.OPERATE_CONTINUE, null);
            checkTimes = 0;
        }
    }

    /**
     * Does nothing when there is no theme info. It restores the change-image button (clickable,
     * alpha 1.0), and re-shows the edit dialog through popEditImgDialog if it is open. It enables
     * apply only when the DIY entrance is set, and clears the stored matrix for this entrance or
     * long-take combination.
     */
    private void handleLivePhotoAllFramesReady(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return;
        }
        mChangeImg.setClickable(true);
        mChangeImg.setAlpha(1.0f);
        if (mEditImgDialog != null && mEditImgDialog.isShowing()) {
            popEditImgDialog();
        }
        if (!isDiyEntranceUnset(hwThemeInfo)) {
            mApplyButton.setEnabled(true);
        }
        setParseProgressIconGone();
        DataManager.getInstance(this).setMatrix(null, DiyUtils.isDiyEntrance(hwThemeInfo.getType()),
            isLongTake(hwThemeInfo));
        runUserCustomBgAnimation(hwThemeInfo, true);
        updateWidgetColor(false);
        HwLog.info(TAG, "handleLivePhotoAllFramesReady end");
    }

    /**
     * Applies only to the personalityPictureClock style or to long take themes. Returns quietly
     * when the color adapter or its current color is missing.
     */
    private void updateWidgetColor(boolean isForce) {
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName()) && !isLongTake(hwThemeInfo)) {
            return;
        }
        if (mColorAdapter == null) {
            HwLog.warn(TAG, "updateWidgetColor adapter is null");
            return;
        }
        AdapterColorInfo colorInfo = mColorAdapter.getCurrentColorInfo();
        if (colorInfo == null) {
            HwLog.warn(TAG, "updateWidgetColor color info is null");
            return;
        }
        // only the first color entry follows the wallpaper unless a refresh is forced
        if (colorInfo.getColorIndex() != 0 && !isForce) {
            return;
        }
        onItemColorChange(colorInfo);
    }

    /**
     * Waits for an avatar result. RESULT 0 means success and 1 means still working; anything else,
     * including the -1 used when RESULT is missing, is a failure that hides the loading state. The
     * observer unregisters itself after a final result or when no info comes back, and stays
     * registered only on code 1.
     */
    private ContentObserver mAvatarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            checkAvatarException(uri);
            Bundle avatarInfo = AvatarHelper.getInfo(PreviewPersonalityPictureActivity.this, mCurrentScreenId);
            if (avatarInfo == null) {
                HwLog.warn(TAG, "enter AvatarObserver onChange avatarInfo null");
                sendAvatarLoadingMsg(false);
                if (mAvatarObserver != null) {
                    getContentResolver().unregisterContentObserver(mAvatarObserver);
                }
                return;
            }
            int code = avatarInfo.getInt("RESULT", -1);
            HwLog.info(TAG, "enter AvatarObserver onChange code = " + code);
            if (code == 0) {
                isAvatarUpdateSuccess = true;
                String avatarUri = avatarInfo.getString("uri");
                int avatarAction = parseAvatarUriAction(avatarUri);
                String avatarVersion = avatarInfo.getString("VERSION");
                mAvatarVersion = avatarVersion;
                // One timestamp is passed to both parseData and handleAvatarInfo, so both use the
                // same time value.
                String time = Long.toString(System.currentTimeMillis());
                parseData(avatarUri, time, avatarAction);
                sendAvatarRefreshMsg();
                HwLog.info(TAG, "enter AvatarObserver onChange avatarUri:" + avatarUri +
                    " avatarAction: " + avatarAction + " avatarVersion:" + avatarVersion);
                handleAvatarInfo(avatarAction, time);
            } else if (code == 1) {
                HwLog.info(TAG, "enter AvatarObserver onChange code is 1:wait");
                // Returns before the unregister below so that a later change can deliver the final
                // result.
                return;
            } else {
                sendAvatarLoadingMsg(false);
            }
            if (mAvatarObserver != null) {
                getContentResolver().unregisterContentObserver(mAvatarObserver);
            }
        }
    };

    /**
     * Clears only the avatar loading flag; the observer stays registered.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            HwLog.info(TAG, "timeOutRunnable");
            setIsAvatarDataLoading(false);
        }
    };
}
