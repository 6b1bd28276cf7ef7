package com.huawei.aod.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.OperationCanceledException;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.FileUtilsEx;
import com.huawei.aod.AodAvatarService;
import com.huawei.aod.AodResLockManager;
import com.huawei.aod.PermissionViewController;
import com.huawei.aod.R;
import com.huawei.aod.algorithm.graphicsaod.ColorMatcher;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.bean.GifParseParams;
import com.huawei.aod.diy.bean.ImgParseParams;
import com.huawei.aod.diy.bean.LivePhotoParseParams;
import com.huawei.aod.diy.loader.DiyImageLoader;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.diy.utils.GifUtils;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.hollowout.HollowOutLayoutManager;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.clip.ClipImgActivity;
import com.huawei.aod.ui.clip.ClipSelectContainer;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.CustomHwRecyclerView;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.ui.widget.ZoomMaskView;
import com.huawei.aod.utils.ActivityUtils;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.AvatarSharepreferenceUtils;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.PermissionUtils;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ShapeUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.ThemeUtils;
import com.huawei.aod.utils.TouchUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.aod.utils.WaterMaskUtils;
import com.huawei.aod.utils.ZipUtil;
import com.huawei.iimagekit.blur.BlurAlgorithm;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import huawei.android.widget.HwToolbar;
import huawei.android.widget.columnsystem.HwColumnSystem;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import pl.droidsonroids.gif.GifDrawable;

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

    private int mTouchType = TouchUtils.TOUCH_BLANK;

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

    /**
     * Builds the decoration items for the long-take clock
     *
     * @param hwThemeInfo Long take current theme info
     * @return decoration items, empty when not applicable
     */
    private List<AdapterItemInfo> getLongTakeDecorationData(HwThemeInfo hwThemeInfo) {
        // Long take only, and never on tablets. Callers get an empty list rather than null.
        if (!isLongTake(hwThemeInfo) || hwThemeInfo == null
            || TabletUtils.isTabletProduct()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getLongTakeDecorationData return");
            return new ArrayList<>(0);
        }

        ArrayList<AdapterItemInfo> arrayList = new ArrayList<>();

        int decor = getLongTakeSavedDecor(hwThemeInfo);

        boolean isLTChosen = "longTakeClock".equals(ThemeParserUtils.getStyleNameChosen(this));

        for (int currentDecor : LongTakeUtils.DECORATION_CANDI) {
            HwThemeInfo tempInfo;
            try {
                // Each candidate gets its own clone, so setting its decor does not change the
                // caller's theme info or the other items.
                Object deepCloneHwThemeInfo = hwThemeInfo.clone();
                if (!(deepCloneHwThemeInfo instanceof HwThemeInfo)) {
                    HwLog.error("PreviewPersonalityPictureActivity", "getTemplateData skip for " + currentDecor);
                    continue;
                }
                tempInfo = (HwThemeInfo) deepCloneHwThemeInfo;
                tempInfo.setDecor(currentDecor);
                boolean isChainSelect = currentDecor == tempInfo.getInfoExtra().getDecor();
                // An item is marked selected only when long take is also the chosen style.
                // isChainSelect alone only records a decor match.
                boolean isSelect = isChainSelect && isLTChosen;

                AdapterItemInfo adapterItemInfo = new AdapterItemInfo(isChainSelect, isSelect, tempInfo);
                // Confirmed marks the decor that was saved, which can differ from the selected
                // one.
                if (decor == currentDecor) {
                    adapterItemInfo.setIsConfirmed(true);
                }
                else {
                    adapterItemInfo.setIsConfirmed(false);
                }
                arrayList.add(adapterItemInfo);
            }
            catch (CloneNotSupportedException exception) {
                HwLog.error("PreviewPersonalityPictureActivity",
                    "getLongTakeDecorationData(): CloneNotSupportedException");
            }
        }
        // Must run after the list is built. It copies the selected decor into the preview theme
        // info, or falls back to the first item when nothing is selected.
        checkDecorRcvConfirmed(arrayList, isLTChosen);
        return arrayList;
    }

    private void checkDecorRcvConfirmed(ArrayList<AdapterItemInfo> arrayList, boolean isLTChosen) {
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        // The decor is written to the preview holder's theme info, not to the per-item clones.
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        boolean hasSelected = false;
        Iterator<AdapterItemInfo> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            AdapterItemInfo itemInfo = iterator.next();
            if (itemInfo.getIsSelected()) {
                hasSelected = true;
                info.setDecor(itemInfo.getHwThemeInfo().getInfoExtra().getDecor());
                break;
            }
        }
        if (!hasSelected) {
            // nothing selected: fall back to the first decoration
            AdapterItemInfo firstInfo = arrayList.get(0);
            info.setDecor(1901);
            firstInfo.setIsSelected(true);
            firstInfo.setIsConfirmed(isLTChosen);
        }
    }

    /**
     * choose color
     * @param colorAdapterData colorAdapterData
     * @return currentColor
     */
    private AdapterColorInfo getCurrentColorInfo(List<AdapterColorInfo> colorAdapterData) {
        // The list must not be empty, or get(0) throws. getColorData always returns at least the
        // auto-pick entry.
        int size = colorAdapterData.size();
        for (int i = 0; i < size; i++) {
            AdapterColorInfo temp = colorAdapterData.get(i);
            if (temp.getIsSelected()) {
                return temp;
            }
        }
        // Nothing selected: fall back to the first entry, which is the auto-pick entry in lists
        // built by getColorData.
        return colorAdapterData.get(0);
    }

    /**
     * get data for color adapter
     *
     * @return list of AdapterColorInfo
     */
    private List<AdapterColorInfo> getColorData() {
        List<AdapterColorInfo> colorInfoList = new ArrayList<>();

        for (int i = 0, length = mColorValues.length; i < length; i++) {
            Drawable drawableLoaded = getResources().getDrawable(R.drawable.ic_color_drawable_item);
            int color = getResources().getColor(mColorValues[i]);
            // SRC_IN keeps the drawable's shape and alpha but replaces its pixels with the palette
            // color.
            drawableLoaded.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            AdapterColorInfo colorInfo = new AdapterColorInfo(false, isLongTake(mPreviewHolder.getHwThemeInfo())
                    ? "longTakeClock" : "personalityPictureClock", drawableLoaded, color, i + 1);
            colorInfoList.add(colorInfo);
        }
        // The auto-pick entry is inserted at position 0 with color index 0. In onItemColorChange,
        // index 0 starts doAutoColorPick instead of applying a fixed color.
        AdapterColorInfo firstColor = new AdapterColorInfo();
        firstColor.setColorDrawable(getResources().getDrawable(R.drawable.ic_color_drawable_item_diy));
        firstColor.setColorIndex(0);
        colorInfoList.add(0, firstColor);
        // Must run after the auto-pick entry is inserted, so that position 0 can serve as the
        // default selection.
        checkColorConfirmState(colorInfoList);
        return colorInfoList;
    }

    private void checkColorConfirmState(List<AdapterColorInfo> colorInfoList) {
        boolean isDefault = true;
        int mColor = mPreviewHolder.getHwThemeInfo().getInfoExtra().getFontColor();
        int infoSize = colorInfoList.size();
        // The first entry whose value equals the current font color is selected. If none matches,
        // position 0 is selected instead.
        for (int i = 0; i < infoSize; ++i) {
            AdapterColorInfo colorInfo = colorInfoList.get(i);
            if (mColor == colorInfo.getColorValue()) {
                colorInfo.setIsSelected(true);
                isDefault = false;
                break;
            }
        }
        if (isDefault) {
            colorInfoList.get(0).setIsSelected(true);
        }
    }

    private void onItemColorChange(AdapterColorInfo itemCurrent) {
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        String styleName = info.getStyleName();
        if ("personalityPictureClock".equals(styleName)
            || "longTakeClock".equals(styleName)) {
            // Index 0 means auto-pick. It does nothing until the zoom view exists, because the
            // pick is posted to that view.
            if (itemCurrent.getColorIndex() == 0) {
                if (mZoomImageView == null) {
                    return;
                }
                doAutoColorPick(info);
            }
            else {
                int colorValue = itemCurrent.getColorValue();
                // A color value of 0 is treated as "no color" and ignored.
                if (colorValue == 0) {
                    return;
                }
                info.setFontColor(colorValue);
                info.setTimeColor(colorValue);
                info.getInfoExtra().setFontColor(colorValue);
                HwLog.info("PreviewPersonalityPictureActivity",
                    "onItemColorChange " + Integer.toHexString(info.getFontColor()));
                BitmapTransManager.updateViews(this, mPreviewHolder.getView(),
                    info, false, false,  false);
                if (mRecycleViewAdpter != null) {
                    mRecycleViewAdpter.notifyItemChanged(0);
                }
                refreshChildRcv(info);
                // Only the personality picture style writes the DIY cache. Long take updates the
                // views but not the cache.
                if ("personalityPictureClock".equals(styleName)) {
                    // The two leading -1 values and the null matrix leave the cached types and
                    // matrix untouched. Only the color index and value are stored.
                    modifyDiyCache(DiyUtils.isDiyEntrance(info.getType()), new DataManager.DiyData(-1,
                        -1, itemCurrent.getColorIndex(), colorValue, null));
                }
            }
        }
    }

    /**
     * diy cache
     *
     * @param isDiyEntrance whether the DIY entrance cache is updated
     * @param diy DIY data; -1 or null values are ignored
     */
    private void modifyDiyCache(boolean isDiyEntrance, DataManager.DiyData diy) {
        // A value of -1, or a null matrix, means "keep what the cache holds", so one call can
        // update only some fields. Because of this, a real -1 can never be written into the cache
        // through this method.
        DataManager.DiyData curDiyCache = isDiyEntrance ? mDiyEntranceCache : mDiyCache;

        if (diy.mSelectedType != -1) {
            curDiyCache.mSelectedType = diy.mSelectedType;
        }
        if (diy.mConfirmedType != -1) {
            curDiyCache.mConfirmedType = diy.mConfirmedType;
        }
        if (diy.mSelectedColorIndex != -1) {
            curDiyCache.mSelectedColorIndex = diy.mSelectedColorIndex;
        }
        if (diy.mSelectedColor != -1) {
            curDiyCache.mSelectedColor = diy.mSelectedColor;
        }
        if (diy.mMatrix != null) {
            curDiyCache.mMatrix = diy.mMatrix;
        }
    }

    private void doAutoColorPick(HwThemeInfo infoPass) {
        // The work is posted to the zoom view's queue, so the style is checked again inside the
        // task rather than at post time.
        mZoomImageView.post(() -> {
            Bitmap cachedBitmap = null;
            HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
            String styleName = info.getStyleName();
            if (!"personalityPictureClock".equals(styleName) && !isLongTake(infoPass)) {
                HwLog.info("PreviewPersonalityPictureActivity",
                    "doAutoColorPick cur selected theme info is not diy and not long take, return.");
                return;
            }
            // Frame sources in order: the long-take or DIY cached bitmap, then a crop taken from
            // the zoom view. A missing or recycled bitmap ends the pick.
            if (isLongTake(infoPass)) {
                cachedBitmap = LongTakeImgCacher.getInstance().getLongTakeNormalBmp();
            }
            else {
                cachedBitmap = DiyImgCacher.getInstance().getDiyNormalBmp(
                    DiyUtils.isDiyEntrance(info.getType()));
            }
            if (cachedBitmap == null) {
                HwLog.info("PreviewPersonalityPictureActivity", "onItemColorChange get frame from view");
                Optional<Bitmap> bmpOptional = getDiyColorPickFrame();
                if (bmpOptional.isPresent()) {
                    cachedBitmap = bmpOptional.get();
                }
            }
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                HwLog.info("PreviewPersonalityPictureActivity", "onItemColorChange no valid frame");
                return;
            }

            ColorMatcher setColor = new ColorMatcher();
            int color = setColor.computeColorMatchedForText(cachedBitmap, 20.0F);
            // A result of 0 means no usable text color, and the current colors are kept.
            if (color == 0) {
                return;
            }
            infoPass.setFontColor(color);
            infoPass.setTimeColor(color);
            infoPass.getInfoExtra().setFontColor(color);
            HwLog.info("PreviewPersonalityPictureActivity",
                "onItemColorChange " + Integer.toHexString(infoPass.getFontColor()));
            BitmapTransManager.updateViews(this, mPreviewHolder.getView(), infoPass,
                false, false, false);
            if (mRecycleViewAdpter != null) {
                mRecycleViewAdpter.notifyItemChanged(0);
            }
            refreshChildRcv(info);
            if ("personalityPictureClock".equals(styleName)) {
                // Color index 0 is stored so the cache records that the color was auto-picked.
                modifyDiyCache(DiyUtils.isDiyEntrance(infoPass.getType()), new DataManager.DiyData(-1,
                    -1, 0, color, null));
            }
        });
    }

    /**
     * Only long take has a decoration list. Its mask view is looked up again in the current
     * preview view before it is handed to the zoom view.
     */
    private void refreshChildRcv(HwThemeInfo info) {
        if (isLongTake(info)) {
            refreshChild(mDecorationAdapter);
            mDecorationMaskView = mPreviewHolder.getView().findViewById(R.id.decoration_mask_image);
            mZoomImageView.setDecorationMaskView(mDecorationMaskView);
        }
        refreshChild(mLayoutAdapter);
    }

    /**
     * Copies the preview theme's color and animation flag into every item, so the thumbnails match
     * the preview.
     */
    private void refreshChild(DiyLayoutAdapter adapter) {
        if (adapter == null) {
            return;
        }
        List<AdapterItemInfo> data = adapter.getDatas();
        if (data == null || data.size() == 0) {
            return;
        }
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        int color = info.getFontColor();
        HwLog.info("PreviewPersonalityPictureActivity", "refreshChild theme:" + info);
        int size = data.size();
        for (int i = 0; i < size; i++) {
            HwThemeInfo themeInfo = data.get(i).getHwThemeInfo();
            themeInfo.setFontColor(color);
            themeInfo.setTimeColor(color);
            themeInfo.getInfoExtra().setFontColor(color);
            themeInfo.setAnimationable(info.getAnimationable());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each missing piece gives an empty Optional rather than null. A frame is produced only when
     * the user has set a picture.
     */
    private Optional<Bitmap> getDiyColorPickFrame() {
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        if (info == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame theme info null");
            return Optional.empty();
        }
        ThemeInfoExtra extra = info.getInfoExtra();
        if (extra == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame extra info null");
            return Optional.empty();
        }
        if (!extra.isUserSetPicture()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame user not set");
            return Optional.empty();
        }
        if (mZoomImageView == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame zoom view is null");
            return Optional.empty();
        }

        Optional<Bitmap> resultOpt = mZoomImageView.getCropBitmapForColorPick();
        if (!resultOpt.isPresent()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame diy pic is null");
            return Optional.empty();
        }
        HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame");
        return BitmapUtils.cutCorners(resultOpt.get());
    }

    private void onChildTypeChange(AdapterItemInfo itemCurrent) {
        updateChildItem(itemCurrent);
    }

    /**
     * Keeps the date and battery flags of the layout and decoration thumbnails in line with the
     * preview. If the layout adapter is null, neither list is updated.
     */
    @Override
    protected void onDateOrNotificationChanged() {
        if (mLayoutAdapter == null) {
            return;
        }
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        String styleName = info.getStyleName();

        if (!"personalityPictureClock".equals(styleName)
            && !isLongTake(info)) {
            return;
        }
        boolean isChangedShowDate = info.isShowDate();
        boolean isChangedShowBattery = info.isShowBattery();

        List<AdapterItemInfo> data = mLayoutAdapter.getDatas();
        if (data != null) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                AdapterItemInfo itemInfo = data.get(i);
                HwThemeInfo hwInfo = itemInfo.getHwThemeInfo();
                hwInfo.setShowDate(isChangedShowDate);
                hwInfo.setShowBattery(isChangedShowBattery);
            }
        }
        mLayoutAdapter.notifyDataSetChanged();

        dateOrNotificationChangedForDecor(isChangedShowDate, isChangedShowBattery);

        if (mColorAdapter != null) {
            mColorAdapter.notifyDataSetChanged();
        }
    }

    private void dateOrNotificationChangedForDecor(boolean isChangedShowDate, boolean isChangedShowBattery) {
        if (mDecorationAdapter != null) {
            List<AdapterItemInfo> decorData = mDecorationAdapter.getDatas();
            if (decorData != null) {
                int decorsLen = decorData.size();
                for (int i = 0; i < decorsLen; i++) {
                    AdapterItemInfo itemInfo = decorData.get(i);
                    HwThemeInfo hwInfo = itemInfo.getHwThemeInfo();
                    hwInfo.setShowDate(isChangedShowDate);
                    hwInfo.setShowBattery(isChangedShowBattery);
                }
            }
            mDecorationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void startInfoChangeAnimation(HwThemeInfo toHwThemeInfo, boolean enableAnim) {
        if (toHwThemeInfo == null) {
            return;
        }
        // For these three types, the animation helper needs a bitmap of the current picture before
        // super starts the animation.
        if (toHwThemeInfo.getType() == 153
            || toHwThemeInfo.getType() == 173
            || toHwThemeInfo.getType() == 193) {
            int useType = toHwThemeInfo.getInfoExtra().getImageType();
            boolean isDiyEntrance = DiyUtils.isDiyEntrance(toHwThemeInfo.getType());
            Bitmap cachedBitmap = null;
            // When the type 3 loader is still working, the cached DIY bitmap is used; otherwise
            // the zoom view is snapshotted.
            if (useType == 3
                    && DiyImageLoaderManager.getLoader(useType, isDiyEntrance).isWorking()) {
                cachedBitmap = mDiyImgCacher.getDiyNormalBmp(isDiyEntrance);
            } else {
                cachedBitmap = getViewCachedBitmap(mZoomImageView);
            }
            mInfoChangeAnimHelper.setDiyBitmap(cachedBitmap);
        }
        super.startInfoChangeAnimation(toHwThemeInfo, enableAnim);
    }

    @Override
    protected void preHandleInfoChangeAnimation() {
        int fromType = mPreviewHolder.getHwThemeInfo().getType();

        // The circle mask position is updated only when the animation starts from one of these
        // three types.
        if (fromType == 153
            || fromType == 173
            || fromType == 193) {
            updateCircleMaskLocation(true);
        }
    }

    private void setAttrs(RecyclerView rcv) {
        if (rcv == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "setAttrs none");
            return;
        }
        // Horizontal lists of fixed size that never overscroll and do not take part in nested
        // scrolling.
        rcv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rcv.setNestedScrollingEnabled(false);
        rcv.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        rcv.setLayoutManager(layoutManager);
    }

    private void setViewSides(View view) {
        if (view == null) {
            return;
        }
        // The inset is added to the current start margin. Calling this twice on the same view adds
        // it twice.
        Rect safeRect = DisplayUtil.getDisplaySafeInsets();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
            // add the left safe inset of the display to the start margin
            relativeParams.setMarginStart(relativeParams.getMarginStart() + MultiDpiUtil
                .productStandardPxToActualPx(this, safeRect.left));
            view.setLayoutParams(relativeParams);
        }
    }

    private List<AdapterItemInfo> getChildLayoutDatas(HwThemeInfo hwThemeInfo) {
        // No child layouts on tablets or without theme info. Callers get an empty list.
        if (hwThemeInfo == null || TabletUtils.isTabletProduct()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "get child layout data empty");
            return new ArrayList<>(0);
        }
        String[] childStyles = {"personalityPictureClockOne", "personalityPictureClockTwo",
            "personalityPictureClockThree"};
        List<AdapterItemInfo> layoutList = new ArrayList<>(childStyles.length);
        String styleName = ThemeParserUtils.getStyleNameChosen(this);
        boolean isLongTake = isLongTake(hwThemeInfo);
        int saveType = getDiySavedStyleNumber(styleName);
        boolean isPesonalPic = "personalityPictureClock".equals(styleName);
        boolean isLongTakeStyle = "longTakeClock".equals(styleName);
        int length = childStyles.length;
        for (int j = 0; j < length; j++) {
            try {
                Object cloned = hwThemeInfo.clone();
                if (!(cloned instanceof HwThemeInfo)) {
                    HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas skip for " + j);
                    continue;
                }
                HwThemeInfo info = (HwThemeInfo) cloned;
                boolean isDiyEntrance = DiyUtils.isDiyEntrance(info.getType());
                int diyType = DiyUtils.getDiyType(childStyles[j]);
                HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas diyType "
                    + diyType + ", info type " + info.getType());
                // Type order matters: the DIY type is set first, then mapped to its entrance type,
                // and long take overrides both.
                info.setType(diyType);
                if (isDiyEntrance) {
                    info.setType(DiyUtils.getDiyEntranceTypeFromDiy(diyType));
                }
                if (isLongTake) {
                    info.setType(LongTakeUtils.getLongTakeType(childStyles[j]));
                }
                ThemeInfoExtra extra = info.getInfoExtra();
                // The first constructor flag is a plain match on the child style name. The
                // selected flag also requires the parent style, long take or personality picture,
                // to be the chosen one.
                boolean isSelected = childStyles[j].equals(extra.getChildStyleName());
                boolean selectedDependOnFather = isLongTake ? isLongTakeStyle : isPesonalPic;
                isSelected = isSelected && selectedDependOnFather;
                AdapterItemInfo itemInfo = new AdapterItemInfo(childStyles[j]
                        .equals(extra.getChildStyleName()), isSelected, info);
                // Confirmation compares against the saved style number, not against the selection.
                setLayoutItemConfirmed(itemInfo, isLongTake, saveType, j, diyType);
                layoutList.add(itemInfo);
            }
            catch (CloneNotSupportedException e) {
                HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas exception for " + j);
            }
        }
        checkConfirmState(layoutList, isPesonalPic, isLongTakeStyle);
        return layoutList;
    }

    /**
     * Entrance items are never confirmed. Long take compares the saved value with the long-take
     * type of the child style, and other cases compare it with the DIY type.
     */
    private void setLayoutItemConfirmed(AdapterItemInfo itemInfo, boolean isLongTake,
        int saveType, int j, int diyType) {
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(itemInfo.getHwThemeInfo().getType());
        String[] childStyles = {"personalityPictureClockOne", "personalityPictureClockTwo",
            "personalityPictureClockThree"};
        if (isDiyEntrance) {
            itemInfo.setIsConfirmed(false);
        }
        else if (isLongTake) {
            if (saveType == LongTakeUtils.getLongTakeType(childStyles[j])) {
                itemInfo.setIsConfirmed(true);
            }
            else {
                itemInfo.setIsConfirmed(false);
            }
        }
        else {
            if (saveType == diyType) {
                itemInfo.setIsConfirmed(true);
            }
            else if (saveType != diyType) {
                itemInfo.setIsConfirmed(false);
            }
            else {
                HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas : default");
            }
        }
    }

    // 根据子样式名称更新主题类型，未找到子样式时默认选中第一项
    private void checkConfirmState(List<AdapterItemInfo> viewList, boolean isResource, boolean isRecovery) {
        // A null or empty list leaves the type unchanged and selects nothing.
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        boolean hasSelected = false;
        HwThemeInfo updateThemeInfo = mPreviewHolder.getHwThemeInfo();
        // Both flags are read from the type before the loop or the fallback overwrites it, so
        // every branch below keys off the incoming type. Reading them after a setType call would
        // change which branch runs.
        boolean isDiyTheme = DiyUtils.isDiyEntrance(updateThemeInfo.getType());
        boolean isLongTake = isLongTake(updateThemeInfo);
        HwLog.warn("PreviewPersonalityPictureActivity", "checkConfirmState type " + updateThemeInfo.getType());
        int viewsize = viewList.size();
        for (int i = 0; i < viewsize; i++) {
            ThemeInfoExtra themeInfoExtra = viewList.get(i).getHwThemeInfo().getInfoExtra();
            HwLog.warn("PreviewPersonalityPictureActivity",
                    "checkConfirmState name " + themeInfoExtra.getChildStyleName());
            // Only the first item with a non-empty child style name sets the type. Items after it
            // are ignored.
            if (TextUtils.isEmpty(themeInfoExtra.getChildStyleName())) {
                continue;
            } else {
                int diyType = DiyUtils.getDiyType(themeInfoExtra.getChildStyleName());
                if (isDiyTheme) {
                    updateThemeInfo.setType(DiyUtils.getDiyEntranceTypeFromDiy(diyType));
                } else if (isLongTake) {
                    updateThemeInfo.setType(LongTakeUtils.getLongTakeType(themeInfoExtra.getChildStyleName()));
                } else {
                    updateThemeInfo.setType(diyType);
                }
                hasSelected = true;
                break;
            }
        }
        // When no item has a child style name, the first item is selected. An item matched in the
        // loop above is not marked selected here.
        if (!hasSelected) {
            AdapterItemInfo itemInfo = viewList.get(0);
            int type = 15;
            if (isDiyTheme) {
                type = 17;
            } else if (isLongTake) {
                type = 191;
            }
            updateThemeInfo.setType(type);
            itemInfo.setIsSelected(true);
            // The confirmed state follows isRecovery for long-take themes and isResource
            // otherwise. DIY entrance themes are never confirmed.
            boolean isConfirmed = isLongTake ? isRecovery : isResource;
            itemInfo.setIsConfirmed(isConfirmed && !isDiyTheme);
        }
    }

    private void initZoomImageView() {
        View zoomMaskView = findViewById(R.id.background_zoom_mask);
        mZoomMaskView = (ZoomMaskView) zoomMaskView;
        View zoomImageView = findViewById(R.id.background_zoom_image);
        mZoomImageView = (ZoomImageView) zoomImageView;
        if (mZoomImageView != null) {
            HwThemeInfo themeInfo = mPreviewHolder.getHwThemeInfo();
            mZoomImageView.setIsDiyEntrance(DiyUtils.isDiyEntrance(themeInfo.getType()), isDiySub3(themeInfo));
            mZoomImageView.setIsLongTakeTheme(isLongTake(themeInfo));
            // The decoration mask comes from the preview holder's view, not from this activity's
            // layout.
            mDecorationMaskView = mPreviewHolder.getView().findViewById(R.id.decoration_mask_image);
            mZoomImageView.setDecorationMaskView(mDecorationMaskView);
            mZoomImageView.setZoomMaskView(mZoomMaskView);
        }
        if (mZoomImageView != null) {
            // Each call subtracts the status bar height from the current top margin again. A 60 px
            // margin with an 80 px status bar becomes -20.
            if (!UiUtils.IS_NOTCH_PROP && mLayoutRoot != null && !TabletUtils.isTabletProduct()) {
                ViewGroup.LayoutParams layoutParams = mZoomImageView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    int navHeight = UiUtils.getStatusBarHeight();
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            (ViewGroup.MarginLayoutParams) layoutParams;
                    //顶部边距减去状态栏高度
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin,
                            marginLayoutParams.topMargin - navHeight, marginLayoutParams.rightMargin,
                            marginLayoutParams.bottomMargin);
                    mZoomImageView.setLayoutParams(marginLayoutParams);
                }
            }
        }
    }

    private void doOutDecorationAnimation(AnimatorSet.Builder builder) {
        //计算修饰物未放大时候应在的位置
        BigDecimal imageViewWithDecorationHeight = getCenterY();
        // getCenterY() returns an unscaled 0 only when the container view is missing. A computed
        // centre always has scale 2, so equals() never matches it, even at 0.00. The early return
        // fires only for that missing-container case.
        if (imageViewWithDecorationHeight.equals(new BigDecimal(0))) {
            return;
        }

        //第一个修饰物的目标位置：中心减去偏移量和它自己的高度/2
        float bigOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_big_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorOne.getHeight())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        //曲率系数为高度除以24
        BigDecimal coefficient = BigDecimal.valueOf(mZoomImageView.getHeight()).divide(BigDecimal.valueOf(24L), 2,
                BigDecimal.ROUND_HALF_UP);
        //上移量为曲率系数*7
        float bigMoveOffsetY = coefficient.multiply(BigDecimal.valueOf(7L)).floatValue();
        ObjectAnimator bigXObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorOne,
                        "translationY", bigMoveOffsetY, bigOffsetY);
        ObjectAnimator bigSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleX", 3.0f, 1f);
        ObjectAnimator bigAlphaAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "alpha", 0f, 1f);
        ObjectAnimator bigSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleY", 3.0f, 1f);
        // Timing: the large decoration moves and scales from 200 to 900 ms and fades in from 450
        // to 850 ms. The small one moves from 100 to 900 ms and fades from 300 to 700 ms, so both
        // settle at 900 ms.
        doOutAnimation1(bigXObjectAnimator, bigSizeXAnimator, bigAlphaAnimator, bigSizeYAnimator);


        //第二个修饰物的目标位置：中心减去偏移量和它自己的高度/2
        float smallOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_small_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorTwo.getHeight())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();

        float smallMoveOffsetY = coefficient.multiply(BigDecimal.valueOf(8L)).floatValue();
        ObjectAnimator smallXObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo,
                        "translationY", smallMoveOffsetY, smallOffsetY);
        smallXObjectAnimator.setStartDelay(100L);
        smallXObjectAnimator.setDuration(800L);
        smallXObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleX", 3.0f, 1f);
        smallSizeXAnimator.setStartDelay(100L);
        smallSizeXAnimator.setDuration(800L);
        smallSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleY", 3.0f, 1f);
        smallSizeYAnimator.setStartDelay(100L);
        smallSizeYAnimator.setDuration(800L);
        smallSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallAlphaAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "alpha", 0f, 1f);
        smallAlphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        smallAlphaAnimator.setStartDelay(300L);
        smallAlphaAnimator.setDuration(400L);
        // All eight animators join through with(), so they start together. The stagger comes only
        // from each animator's own start delay.
        builder.with(bigXObjectAnimator).with(smallXObjectAnimator).with(bigSizeXAnimator).with(smallSizeXAnimator)
                .with(bigSizeYAnimator).with(smallSizeYAnimator).with(bigAlphaAnimator).with(smallAlphaAnimator);
    }

    private void doOutAnimation1(ObjectAnimator bigXObjectAnimator, ObjectAnimator bigSizeXAnimator,
                                 ObjectAnimator bigAlphaAnimator, ObjectAnimator bigSizeYAnimator) {
        bigXObjectAnimator.setStartDelay(200L);
        bigXObjectAnimator.setDuration(700L);
        bigXObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigSizeXAnimator.setStartDelay(200L);
        bigSizeXAnimator.setDuration(700L);
        bigSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigAlphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigAlphaAnimator.setStartDelay(450L);
        bigAlphaAnimator.setDuration(400L);
        bigSizeYAnimator.setStartDelay(200L);
        bigSizeYAnimator.setDuration(700L);
        bigSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
    }

    private BigDecimal getCenterY() {
        //找到放大后图片的y轴中心位置
        View backgroundContain = mPreviewHolder.getView().findViewById(R.id.background_container);
        int[] backgroundContainPosition = new int[2];
        if (backgroundContain == null) {
            return new BigDecimal(0);
        }
        backgroundContain.getLocationOnScreen(backgroundContainPosition);
        // The result is the container's on-screen top plus half of long_take_container_size. A top
        // of 300 with a size of 900 gives 750.00.
        return BigDecimal.valueOf(backgroundContainPosition[1]).add(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_container_size))
                .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP));
    }

    private void doInDecorationAnimation(AnimatorSet.Builder builder) {
        //原长条中心的x坐标
        BigDecimal imageViewWithDecorationCenterX = BigDecimal.valueOf(mZoomImageView.getWidth())
                .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP);
        //找到放大后图片的y轴中心位置
        BigDecimal imageViewWithDecorationHeight = getCenterY();
        if (imageViewWithDecorationHeight.equals(new BigDecimal(0))) {
            return;
        }
        //小修饰物
        //先更新该修饰物位置为准确坐标，再开始进行动画
        float smallOffsetX = imageViewWithDecorationCenterX.add(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_small_offset_x)))
                .subtract(BigDecimal.valueOf(mMotionDectorTwo.getWidth())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        // Absolute X and Y are set before the animators are built, so the motion starts from the
        // resting position.
        mMotionDectorTwo.setX(smallOffsetX);
        //计算小修饰物未放大时候应在的位置，要减去其自身的高度/2
        float smallOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_small_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorTwo.getHeight()).divide(
                        BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        mMotionDectorTwo.setY(smallOffsetY);
        //曲率系数为高度除以24 上移量为曲率系数*8
        float smallMoveOffsetY = BigDecimal.valueOf(mZoomImageView.getHeight()).divide(
                BigDecimal.valueOf(24L), 2, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal.valueOf(8L)).floatValue();
        ObjectAnimator smallYObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "translationY",
                smallOffsetY, smallMoveOffsetY);
        // Timing: the small decoration moves from 50 to 750 ms and fades from 300 to 700 ms. The
        // large one moves from 0 to 700 ms and fades from 250 to 650 ms.
        smallYObjectAnimator.setStartDelay(50L);
        smallYObjectAnimator.setDuration(700L);
        smallYObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleX",
                1.0f, 3.0f);
        smallSizeXAnimator.setStartDelay(50L);
        smallSizeXAnimator.setDuration(700L);
        smallSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo, "scaleY",
                1.0f, 3.0f);
        smallSizeYAnimator.setStartDelay(50L);
        smallSizeYAnimator.setDuration(700L);
        smallSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator smallAlphaYAnimator = ObjectAnimator.ofFloat(mMotionDectorTwo,
                "alpha", 1.0f, 0.0f);
        smallAlphaYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        smallAlphaYAnimator.setStartDelay(300L);
        smallAlphaYAnimator.setDuration(400L);
        //大修饰物
        ArrayList<ObjectAnimator> bigAnimatorList = doInAnimation1(imageViewWithDecorationCenterX,
                imageViewWithDecorationHeight, smallOffsetY);
        ObjectAnimator bigYObjectAnimator = bigAnimatorList.get(0);
        ObjectAnimator bigSizeXAnimator = bigAnimatorList.get(1);
        ObjectAnimator bigSizeYAnimator = bigAnimatorList.get(2);
        ObjectAnimator bigAlphaAnimator = bigAnimatorList.get(3);
        builder.with(bigYObjectAnimator).with(smallYObjectAnimator).with(bigSizeXAnimator)
                .with(smallSizeXAnimator).with(bigSizeYAnimator).with(smallSizeYAnimator).with(bigAlphaAnimator)
                .with(smallAlphaYAnimator);
    }

    /**
     * The caller reads the result by index as Y, scaleX, scaleY, alpha, so this list order must
     * stay fixed.
     */
    private ArrayList<ObjectAnimator> doInAnimation1(BigDecimal imageViewWithDecorationCenterX,
                                                     BigDecimal imageViewWithDecorationHeight, float smallOffsetY) {
        // The large decoration sits left of centre by big_offset_x, and the small one right of
        // centre by small_offset_x. Both are corrected by half their own width.
        float bigOffsetX = imageViewWithDecorationCenterX.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_big_offset_x)))
                .subtract(BigDecimal.valueOf(mMotionDectorOne.getWidth())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        mMotionDectorOne.setX(bigOffsetX);
        //计算大修饰物未放大时候应在的位置，要减去偏移量和其自身高度/2
        float bigOffsetY = imageViewWithDecorationHeight.subtract(
                BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_decoration_big_offset_y)))
                .subtract(BigDecimal.valueOf(mMotionDectorOne.getHeight())
                        .divide(BigDecimal.valueOf(2L), 2, RoundingMode.HALF_UP)).floatValue();
        mMotionDectorOne.setY(bigOffsetY);
        mMotionDectorTwo.setY(smallOffsetY);
        //曲率系数为高度除以24
        BigDecimal coefficient = BigDecimal.valueOf(mZoomImageView.getHeight()).divide(BigDecimal.valueOf(24L), 2,
                BigDecimal.ROUND_HALF_UP);
        float bigMoveOffsetY = coefficient.multiply(BigDecimal.valueOf(7L)).floatValue();
        ObjectAnimator bigYObjectAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "translationY",
                bigOffsetY, bigMoveOffsetY);
        bigYObjectAnimator.setDuration(700L);
        bigYObjectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator bigSizeXAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleX", 1.0f, 3.0f);
        bigSizeXAnimator.setDuration(700L);
        bigSizeXAnimator.setInterpolator(new FastOutSlowInInterpolator());
        ObjectAnimator bigAlphaAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "alpha", 1f, 0f);
        bigAlphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
        bigAlphaAnimator.setStartDelay(250L);
        bigAlphaAnimator.setDuration(400L);
        ObjectAnimator bigSizeYAnimator = ObjectAnimator.ofFloat(mMotionDectorOne, "scaleY", 1.0f, 3.0f);
        bigSizeYAnimator.setDuration(700L);
        bigSizeYAnimator.setInterpolator(new FastOutSlowInInterpolator());
        return new ArrayList<>(Arrays.asList(bigYObjectAnimator, bigSizeXAnimator, bigSizeYAnimator, bigAlphaAnimator));
    }

    private void setMotionImg(HwThemeInfo updateThemeInfo) {
        // mMotionDectorOne is always looked up here, but mMotionDectorTwo is only looked up when
        // both paths are non-empty. The decoration animations use both views, so they depend on
        // that branch having run.
        mMotionDectorOne = findViewById(R.id.guide_motion_dector_one);
        String path1 = LongTakeUtils.getMotionPath(updateThemeInfo.getDecor(), 1);
        String path2 = LongTakeUtils.getMotionPath(updateThemeInfo.getDecor(), 2);
        // When either path is empty, neither image is replaced and the views keep their current
        // drawables.
        if (!path1.equals("") && !path2.equals("")) {
            Bitmap bt = BitmapFactory.decodeFile(path1);
            BitmapDrawable drawable = new BitmapDrawable(bt);
            ColorMatrix colorMatrix = new ColorMatrix();
            //RGB三个通道各乘0.9，透明度不变
            colorMatrix.setScale(0.9f, 0.9f, 0.9f, 1f);
            // One filter instance is shared by both decoration drawables.
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.setColorFilter(colorMatrixColorFilter);
            mMotionDectorOne.setImageDrawable(drawable);
            mMotionDectorTwo = findViewById(R.id.guide_metion_dector_two);
            Bitmap bt2 = BitmapFactory.decodeFile(path2);
            BitmapDrawable drawable2 = new BitmapDrawable(bt2);
            drawable2.setColorFilter(colorMatrixColorFilter);
            mMotionDectorTwo.setImageDrawable(drawable2);
        }
    }

    private Bitmap guideAnimationForThemeView(HwThemeInfo updateThemeInfo, Bitmap history, ViewGroup.LayoutParams lp) {
        //隐藏黑蒙
        findViewById(R.id.background_mask2).setVisibility(View.GONE);
        ImageView mainImage = findViewById(R.id.background_gaosi_image);
        // The unblurred bitmap is shown when blurring yields nothing.
        Optional<Bitmap> blurBitmap = gaussBlur(history);
        if (blurBitmap.isPresent()) {
            mainImage.setImageBitmap(blurBitmap.get());
        } else {
            mainImage.setImageBitmap(history);
        }
        mainImage.setVisibility(View.VISIBLE);
        boolean isDiyTheme = DiyUtils.isDiyEntrance(updateThemeInfo.getType());
        Matrix matrix = DataManager.getInstance(this).getMatrix(isDiyTheme,
                isLongTake(updateThemeInfo));
        // Without a stored matrix, the blurred background still shows, but the guide image is not
        // positioned. The unscaled bitmap is returned.
        if (matrix == null) {
            return history;
        }
        float[] matrixArray = new float[MATRIX_LENGTH];
        matrix.getValues(matrixArray);
        //获取偏移量
        float matrixOffsetX = matrixArray[2];
        float matrixOffsetY = matrixArray[5];
        //显示图宽度与原图宽度的比例
        float imageScaleIndex = new BigDecimal(mZoomImageView.getDrawable().getIntrinsicWidth()).divide(
                new BigDecimal(history.getWidth()), 6, BigDecimal.ROUND_HALF_UP).floatValue();
        float matrixRatio = new BigDecimal(matrixArray[0]).multiply(new BigDecimal(imageScaleIndex))
                .setScale(6, BigDecimal.ROUND_CEILING).floatValue();
        // Only X is mirrored for right-to-left layouts; Y keeps the matrix offset.
        mGuideThemeImg.setX(adjustForRtl(matrixOffsetX));
        mGuideThemeImg.setY(matrixOffsetY);
        // The cast truncates, so the laid-out size can be up to one pixel smaller than the scaled
        // bitmap.
        lp.width = (int) (history.getWidth() * matrixRatio);
        lp.height = (int) (history.getHeight() * matrixRatio);
        mGuideThemeImg.setLayoutParams(lp);
        Matrix reMeasureMatrix = new Matrix();
        reMeasureMatrix.postScale(matrixRatio, matrixRatio);
        // Filtering is on, so the downscaled guide bitmap is smoothed rather than nearest-sampled.
        Bitmap reSizeBitmap = Bitmap.createBitmap(history, 0, 0,
                history.getWidth(), history.getHeight(), reMeasureMatrix, true);
        mGuideThemeImg.setImageBitmap(reSizeBitmap);
        mGuideThemeImg.setVisibility(View.VISIBLE);
        return reSizeBitmap;
    }

    private int cropGuideCenterMaskViewBitmap(HwThemeInfo updateThemeInfo) {
        mGuideTopMaskView.setVisibility(View.VISIBLE);
        mGuideBottomMaskView.setVisibility(View.VISIBLE);
        Bitmap centerMaskBitmap = BitmapFactory.decodeFile (
                LongTakeUtils.getLongTakePreviewMask(updateThemeInfo.getDecor()));
        BigDecimal scaleFactor = BigDecimal.valueOf(getResources()
                        .getDimensionPixelSize(R.dimen.long_take_container_size))
                        .divide(BigDecimal.valueOf(centerMaskBitmap.getHeight()), 4, BigDecimal.ROUND_HALF_UP);
        Matrix centerMaskMatrix = new Matrix();
        centerMaskMatrix.postScale(scaleFactor.floatValue(), scaleFactor.floatValue());
        // Rescaling makes the mask height equal long_take_container_size in pixels. With a size of
        // 900 and a 1200x1600 mask, the factor is 0.7500 and the mask becomes 900x1200.
        centerMaskBitmap = Bitmap.createBitmap(centerMaskBitmap, 0, 0,
                centerMaskBitmap.getWidth(), centerMaskBitmap.getHeight(), centerMaskMatrix, true);
        int originCenterMaskWidth = centerMaskBitmap.getWidth();
        int originCenterMaskHeight = centerMaskBitmap.getHeight();
        int containerWidth = mZoomImageView.getWidth();
        // 水平居中裁剪为容器宽度
        centerMaskBitmap = Bitmap.createBitmap(centerMaskBitmap,
                (originCenterMaskWidth - containerWidth) / 2, 0,
                containerWidth, originCenterMaskHeight);
        int centerMaskHeight = centerMaskBitmap.getHeight();
        mGuideCenterMaskView.setImageBitmap(centerMaskBitmap);
        ViewGroup.LayoutParams layoutParams = mGuideCenterMaskView.getLayoutParams();
        // The view is sized to the cropped bitmap's exact pixels.
        layoutParams.height = centerMaskHeight;
        layoutParams.width = centerMaskBitmap.getWidth();
        mGuideCenterMaskView.setLayoutParams(layoutParams);
        mGuideCenterMaskView.setVisibility(View.VISIBLE);
        return centerMaskHeight;
    }

    private float adjustForRtl(float originOffsetX) {
        boolean isRTL = UiUtils.isRTL(com.huawei.aod.ui.PreviewPersonalityPictureActivity.this);
        // In a right-to-left layout the offset is negated, so 120 becomes -120.
        return !isRTL ? originOffsetX : -originOffsetX;
    }

    private ArrayList<ObjectAnimator> guideAnimationForTheme(HwThemeInfo updateThemeInfo,
                                                             ViewGroup.LayoutParams targetLayoutParams, Bitmap history) {
        float[] matrixArray = new float[MATRIX_LENGTH];
        boolean isDiyTheme = DiyUtils.isDiyEntrance(updateThemeInfo.getType());
        Matrix matrix = DataManager.getInstance(this).getMatrix(isDiyTheme,
                isLongTake(updateThemeInfo));
        // Without a stored matrix, no animators are returned. Otherwise there are four in the
        // order translationX, translationY, scaleX, scaleY, each lasting 800 ms with no delay.
        if (matrix == null) {
            return new ArrayList<>();
        }
        matrix.getValues(matrixArray);

        //动画需要的数据
        float matrixOffsetX = matrixArray[2];
        // This centres the laid-out image horizontally. A 1080-wide view with a 1296-wide image
        // gives -108.
        float targetOffsetX = ((float) mZoomImageView.getWidth() - targetLayoutParams.width) / 2f;
        ObjectAnimator translationAnimatorX = ObjectAnimator.ofFloat(mGuideThemeImg, "translationX",
                adjustForRtl(matrixOffsetX), adjustForRtl(targetOffsetX));
        translationAnimatorX.setInterpolator(new FastOutSlowInInterpolator());
        translationAnimatorX.setDuration(800L);

        float targetOffsetY = ((float) mZoomImageView.getHeight() - targetLayoutParams.height) / 2f;
        // A 1080-wide view and a 2160-wide bitmap give a ratio of 0.50, rounded to two decimals.
        float maxRatio = BigDecimal.valueOf(mZoomImageView.getWidth()).divide(
                        BigDecimal.valueOf(history.getWidth()), 2, RoundingMode.HALF_UP).floatValue();
        // On fold products, the real screen size replaces the view size, both for vertical
        // centring and for the scale ratio.
        if (mIsFoldProduct) {
            Point screenRealSize = LongTakeUtils.getFoldScreenSize();
            targetOffsetY = ((float) screenRealSize.y - targetLayoutParams.height) / 2f;
            maxRatio = BigDecimal.valueOf(screenRealSize.x).divide(
                        BigDecimal.valueOf(history.getWidth()), 2, RoundingMode.HALF_UP).floatValue();
        }
        float matrixOffsetY = matrixArray[5];
        ObjectAnimator translationAnimatorY = ObjectAnimator.ofFloat(mGuideThemeImg, "translationY", matrixOffsetY,
                targetOffsetY);
        translationAnimatorY.setInterpolator(new FastOutSlowInInterpolator());
        translationAnimatorY.setDuration(800L);

        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleX", 1.0f, maxRatio);
        scaleAnimatorX.setInterpolator(new FastOutSlowInInterpolator());
        scaleAnimatorX.setDuration(800L);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleY", 1.0f, maxRatio);
        scaleAnimatorY.setInterpolator(new FastOutSlowInInterpolator());
        scaleAnimatorY.setDuration(800L);
        return new ArrayList<>(Arrays.asList(translationAnimatorX, translationAnimatorY,
                scaleAnimatorX, scaleAnimatorY));
    }

    /**
     * Pixels removed from the center mask height whenever its scaled height exceeds the cropped
     * bitmap height.
     */
    private static final int GUIDE_CENTER_MASK_VIEW_CROP_OFFSET = 2;

    /**
     * Pause between the end of the entrance animation and the start of the departure.
     */
    private static final long START_DEPARTURE_ANIMATION_DELAY_TIME = 250L;

    private static final long DEPARTURE_GUIDE_ANIMATION_DURATION = 750L;

    private static final long GUIDE_ANIMATION_DURATION = 900L;

    private static final long GUIDE_END_MASK_ANIMATION_START_DELAY_TIME = 350L;

    private static final long GUIDE_END_MASK_ANIMATION_DURATION = 450L;

    /**
     * Length of the array built by getThemeAnimArgs and unpacked by doReverse. Both must change
     * together.
     */
    private static final int THEME_ANIMATION_COUNT = 5;

    private void doGuideWallpaperAnimation() {
        HwLog.info(TAG, "doGuideWallpaperAnimation()");
        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();

        // This runs before the checks, so it happens whether or not the guide animation plays.
        LongTakeUtils.setFirstAnimationPlayed(this);
        setMotionImg(hwThemeInfo);
        // The guide animation only runs for long take with a non-default picture shown as a bitmap
        if (isLongTake(hwThemeInfo) && !LongTakeUtils.getCurrentPicPath().equals("default")
                && mZoomImageView.getDrawable() instanceof BitmapDrawable) {
            // One third of the preview height
            float screenCameraPos = BigDecimal.valueOf(mZoomImageView.getHeight())
                .divide(BigDecimal.valueOf(3L), 2, RoundingMode.HALF_UP).floatValue();
            View container = mPreviewHolder.getView().findViewById(R.id.background_container);
            int[] location = new int[2];
            container.getLocationOnScreen(location);
            // Distance the masks move down
            int translationDistance = (int) Math.ceil(screenCameraPos
                - BigDecimal.valueOf(location[1])
                .add(BigDecimal.valueOf(getResources().getDimension(R.dimen.long_take_container_end_size)))
                .floatValue());

            ViewGroup.LayoutParams params = mGuideTopMaskView.getLayoutParams();
            // The top mask covers everything above the container's on-screen top.
            params.height = location[1];
            mGuideTopMaskView.setLayoutParams(params);

            Bitmap bitmap = ((BitmapDrawable) mZoomImageView.getDrawable()).getBitmap();

            ViewGroup.LayoutParams themeParams = mGuideThemeImg.getLayoutParams();
            Bitmap newThemeBitmap = guideAnimationForThemeView(hwThemeInfo, bitmap, themeParams);

            ArrayList<ObjectAnimator> animatorList = guideAnimationForTheme(hwThemeInfo, themeParams,
                newThemeBitmap);

            // The cropped height is reused by the center mask's layout-height listener in both
            // directions.
            int cropBitmapHeight = cropGuideCenterMaskViewBitmap(hwThemeInfo);

            // Theme animators are placed first, so the set is anchored on a theme animator and the
            // masks are added after them.
            guideTopMaskAnimation(animatorList, translationDistance);
            guideCenterMaskAnimation(animatorList, translationDistance, cropBitmapHeight);
            guideBottomMaskAnimation(animatorList, translationDistance);

            executeBootAnimation(animatorList, newThemeBitmap, hwThemeInfo, cropBitmapHeight, translationDistance);
        } else {
            // Without the guide, the long-take preview is finished straight away.
            afterGuideAnimationForLongTake();
        }
    }

    private void executeBootAnimation(ArrayList<ObjectAnimator> animatorList,
                                      Bitmap newThemeBitmap, HwThemeInfo hwThemeInfo,
                                      int cropBitmapHeight, int translationDistance) {
        // play() needs a first animator. With an empty list, nothing is started and no listener is
        // attached.
        if (animatorList == null || animatorList.isEmpty()) {
            return;
        }

        mAdmissionAnimatorSet = new AnimatorSet();
        // The first animator anchors the set, and with() starts all others together. Each
        // animator's own start delay still applies on top of that.
        AnimatorSet.Builder builder = mAdmissionAnimatorSet.play(animatorList.get(0));
        for (int index = 1; index < animatorList.size(); index++) {
            builder.with(animatorList.get(index));
        }
        doInDecorationAnimation(builder);

        // The handler is tied to the looper of the calling thread. It is shared with the listener
        // so the departure is posted on the same thread.
        final Handler handler = new Handler();
        addBootAnimationSetListener(handler, newThemeBitmap, hwThemeInfo, cropBitmapHeight, translationDistance);

        // The set is copied to a local so the posted runnable starts this set even if the field is
        // reassigned or cleared before the runnable runs. The departure listeners set the field to
        // null.
        AnimatorSet animatorSet = mAdmissionAnimatorSet;
        // A zero delay still defers start() to a later message on this handler's looper instead of
        // starting inside this call.
        handler.postDelayed(() -> animatorSet.start(), 0);
    }

    private void addBootAnimationSetListener(Handler handler, Bitmap newThemeBitmap,
                                             HwThemeInfo hwThemeInfo, int cropBitmapHeight, int translationDistance) {
        mAdmissionAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                HwLog.info(TAG, "mAdmissionAnimatorSet onAnimationCancel, mIsFoldFull = " + mIsFoldFull);
                // In fold-full mode, a cancel or end of the entrance finishes the guide directly
                // and the departure animation is never built.
                if (mIsFoldFull) {
                    afterGuideAnimationForLongTake();
                    mAdmissionAnimatorSet.removeAllListeners();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HwLog.info(TAG, "mAdmissionAnimatorSet onAnimationEnd, mIsFoldFull = " + mIsFoldFull);
                if (mIsFoldFull) {
                    afterGuideAnimationForLongTake();
                    mAdmissionAnimatorSet.removeAllListeners();
                    return;
                }

                // Outside fold-full mode, the departure starts 250 ms after the entrance ends. If
                // no matrix is stored, getThemeAnimArgs returns empty and the departure never
                // runs.
                handler.postDelayed(() -> {
                    Optional<float[]> result = getThemeAnimArgs(newThemeBitmap, hwThemeInfo);
                    if (!result.isPresent()) {
                        return;
                    }
                    doReverse(cropBitmapHeight, translationDistance, result.get());
                }, START_DEPARTURE_ANIMATION_DELAY_TIME);
                // Listeners are dropped so that a later end or cancel of the same set does not
                // trigger the departure or finish step again.
                mAdmissionAnimatorSet.removeAllListeners();
            }
        });
    }

    private Optional<float[]> getThemeAnimArgs(Bitmap newThemeBitmap, HwThemeInfo hwThemeInfo) {
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());

        DataManager dataManager = DataManager.getInstance(this);
        Matrix animMatrix = dataManager.getMatrix(isDiyEntrance, isLongTake(hwThemeInfo));
        if (animMatrix == null) {
            return Optional.empty();
        }
        // Slots in order: scale, matrix X, matrix Y, start X, start Y. doReverse reads them in
        // this same order.
        float[] theme = new float[THEME_ANIMATION_COUNT];
        Point p = LongTakeUtils.getFoldScreenSize();
        int foldScreenWidth = p.x;
        int foldScreenHeight = p.y;
        // Fold products measure against the fold screen size instead of the zoom view's own size.
        float currentWidth = mIsFoldProduct ? foldScreenWidth : mZoomImageView.getWidth();
        float currentHeight = mIsFoldProduct ? foldScreenHeight : mZoomImageView.getHeight();

        // Ratio of the target width to the theme bitmap width, rounded half-up to 2 places, for
        // example 1080 / 540 = 2.00. The bitmap width must be nonzero, because BigDecimal division
        // by zero throws.
        theme[0] = BigDecimal.valueOf(currentWidth).divide(BigDecimal.valueOf(newThemeBitmap.getWidth()), 2,
            RoundingMode.HALF_UP).floatValue();

        // Matrix.getValues fills 9 values in row-major order, so index 2 is the X translation and
        // index 5 is the Y translation.
        float[] matrixValues = new float[MATRIX_LENGTH];
        animMatrix.getValues(matrixValues);
        theme[1] = matrixValues[2];
        theme[2] = matrixValues[5];

        ViewGroup.LayoutParams params = mGuideThemeImg.getLayoutParams();
        // Offsets that centre the guide image in the view, for example (1080 - 540) / 2 = 270. The
        // horizontal offset always uses the zoom view width, while the vertical one uses the fold
        // screen height on fold products.
        theme[3] = ((float) mZoomImageView.getWidth() - params.width) / 2.0f;
        theme[4] = (currentHeight - params.height) / 2.0f;
        return Optional.of(theme);
    }

    private void guideTopMaskAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator topMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "translationY",
            0, translationDistance);
        topMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        topMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        ObjectAnimator topMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "alpha", 1, 0);
        topMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        // The fade starts 350 ms into the 900 ms move and lasts 450 ms, so it ends at 800 ms,
        // before the move finishes.
        topMaskImgAlphaAlphaAnimation.setStartDelay(GUIDE_END_MASK_ANIMATION_START_DELAY_TIME);
        topMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION);

        animatorList.addAll(Arrays.asList(topMaskImgTranslationAnimation, topMaskImgAlphaAlphaAnimation));
    }

    private void guideCenterMaskAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance,
                                          int cropBitmapHeight) {
        ObjectAnimator centerMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView,
            "translationY", 0, translationDistance);
        centerMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        // Every frame, the bottom mask is resized to fill from the center mask's bottom edge (getY
        // includes translationY) down to the bottom of the zoom view. This keeps it attached to
        // the moving center mask.
        centerMaskImgTranslationAnimation.addUpdateListener(animation -> {
            int centerMaskY = (int) mGuideCenterMaskView.getY();
            int centerImgHeight = mGuideCenterMaskView.getHeight();
            int bottomBarHeight = mZoomImageView.getHeight() - (centerMaskY + centerImgHeight);

            ViewGroup.LayoutParams params = mGuideBottomMaskView.getLayoutParams();
            params.height = bottomBarHeight;
            mGuideBottomMaskView.setLayoutParams(params);
        });

        // Both axes scale by the same factor, so the mask keeps its aspect ratio. Pivot is left at
        // the view default.
        ObjectAnimator centerMaskImgXScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleX", 1.0f,
            3.5f);
        ObjectAnimator centerMaskImgYScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleY", 1.0f,
            3.5f);
        centerMaskImgXScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgYScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgXScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        centerMaskImgYScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        // Besides the visual scale, this keeps the center mask's layout height at cropBitmapHeight
        // times the animated ratio, truncated. Once that exceeds cropBitmapHeight it is reduced by
        // GUIDE_CENTER_MASK_VIEW_CROP_OFFSET. For example, with crop 200: ratio 1.0 gives 200,
        // ratio 2.0 gives 398 and ratio 3.5 gives 698.
        centerMaskImgYScaleAnimation.addUpdateListener(animation -> {
            // getAnimatedValue returns Object, so the value is only used when it is a Float.
            if (animation.getAnimatedValue() instanceof Float) {
                float ratio = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mGuideCenterMaskView.getLayoutParams();
                int scaleHeight = BigDecimal.valueOf(cropBitmapHeight)
                    .multiply(BigDecimal.valueOf(ratio)).setScale(0, RoundingMode.DOWN)
                    .intValue();
                params.height = scaleHeight > cropBitmapHeight
                    ? scaleHeight - GUIDE_CENTER_MASK_VIEW_CROP_OFFSET : scaleHeight;
                mGuideCenterMaskView.setLayoutParams(params);
            }
        });

        ObjectAnimator centerMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "alpha", 1, 0);
        centerMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        centerMaskImgAlphaAlphaAnimation.setStartDelay(GUIDE_END_MASK_ANIMATION_START_DELAY_TIME);
        centerMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION);

        animatorList.addAll(Arrays.asList(centerMaskImgTranslationAnimation, centerMaskImgXScaleAnimation,
            centerMaskImgYScaleAnimation, centerMaskImgAlphaAlphaAnimation));
    }

    private void guideBottomMaskAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator bottomMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "translationY",
            0, translationDistance);
        bottomMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        bottomMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        Interpolator interpolator = AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724);
        ObjectAnimator bottomMaskAlphaAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "alpha", 1, 0);
        bottomMaskAlphaAnimation.setInterpolator(interpolator);
        bottomMaskAlphaAnimation.setStartDelay(GUIDE_END_MASK_ANIMATION_START_DELAY_TIME);
        bottomMaskAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION);

        animatorList.addAll(Arrays.asList(bottomMaskImgTranslationAnimation, bottomMaskAlphaAnimation));
    }

    /**
     * The departure mirrors the entrance. Theme animators come first, then top, center and bottom
     * masks, and all are started together through one builder.
     */
    private void doReverse(int cropBitmapHeight, int translationDistance, float[] theme) {
        ArrayList<ObjectAnimator> animatorList = reverseThemeAnimation(theme[0], theme[1], theme[2], theme[3],
            theme[4]);
        reverseGuideTopAnimation(animatorList, translationDistance);
        reverseGuideCenterAnimation(animatorList, translationDistance, cropBitmapHeight);
        reverseGuideBottomAnimation(animatorList, translationDistance);

        mRetirementAnimatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = mRetirementAnimatorSet.play(animatorList.get(0));
        doOutDecorationAnimation(builder);
        for (int index = 1; index < animatorList.size(); index++) {
            builder.with(animatorList.get(index));
        }

        // Cancel and end are handled the same way: the guide is finished, listeners are removed,
        // and both animator fields are cleared.
        mRetirementAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                afterGuideAnimationForLongTake();
                mRetirementAnimatorSet.removeAllListeners();
                mRetirementAnimatorSet = null;
                mAdmissionAnimatorSet = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                afterGuideAnimationForLongTake();
                mRetirementAnimatorSet.removeAllListeners();
                mRetirementAnimatorSet = null;
                mAdmissionAnimatorSet = null;
            }
        });
        mRetirementAnimatorSet.start();
    }

    private ArrayList<ObjectAnimator> reverseThemeAnimation(float xScale, float currentMatrixX, float currentMatrixY,
                                                            float currentPositionX, float currentPositionY) {
        ObjectAnimator themeImgXScaleAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleX", xScale, 1);
        themeImgXScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        // Theme animators wait 150 ms and run 750 ms, so they end at 900 ms.
        themeImgXScaleAnimation.setStartDelay(150L);
        themeImgXScaleAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        // The Y scale reuses the X ratio, so the theme image keeps its aspect ratio while
        // shrinking back to 1.
        ObjectAnimator themeImgYScaleAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "scaleY", xScale, 1);
        themeImgYScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        themeImgYScaleAnimation.setStartDelay(150L);
        themeImgYScaleAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        // Only horizontal positions pass through adjustForRtl. Vertical ones are used as computed.
        ObjectAnimator themeImgTranslationXAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "translationX",
            adjustForRtl(currentPositionX), adjustForRtl(currentMatrixX));
        themeImgTranslationXAnimation.setInterpolator(new FastOutSlowInInterpolator());
        themeImgTranslationXAnimation.setStartDelay(150L);
        themeImgTranslationXAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        ObjectAnimator themeImgTranslationYAnimation = ObjectAnimator.ofFloat(mGuideThemeImg, "translationY",
            currentPositionY, currentMatrixY);
        themeImgTranslationYAnimation.setInterpolator(new FastOutSlowInInterpolator());
        themeImgTranslationYAnimation.setStartDelay(150L);
        themeImgTranslationYAnimation.setDuration(DEPARTURE_GUIDE_ANIMATION_DURATION);

        return new ArrayList<>(Arrays.asList(themeImgXScaleAnimation, themeImgYScaleAnimation,
            themeImgTranslationXAnimation, themeImgTranslationYAnimation));
    }

    private void reverseGuideTopAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator topMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "translationY",
            translationDistance, 0);
        topMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        // Mask moves wait 50 ms and run 900 ms, ending at 950 ms. Their fade-in starts at once and
        // lasts 400 ms.
        topMaskImgTranslationAnimation.setStartDelay(50L);
        topMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        ObjectAnimator topMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideTopMaskView, "alpha", 0, 1);
        topMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        topMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION - 50);

        animatorList.addAll(Arrays.asList(topMaskImgTranslationAnimation, topMaskImgAlphaAlphaAnimation));
    }

    private void reverseGuideCenterAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance,
                                             int cropBitmapHeight) {
        ObjectAnimator centerMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView,
            "translationY", translationDistance, 0);
        centerMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgTranslationAnimation.setStartDelay(50L);
        centerMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        centerMaskImgTranslationAnimation.addUpdateListener(animation -> {
            int centerMaskY = (int) mGuideCenterMaskView.getY();
            int centerImgHeight = mGuideCenterMaskView.getHeight();
            int bottomBarHeight = mZoomImageView.getHeight() - (centerMaskY + centerImgHeight);

            ViewGroup.LayoutParams params = mGuideBottomMaskView.getLayoutParams();
            params.height = bottomBarHeight;
            mGuideBottomMaskView.setLayoutParams(params);
        });

        ObjectAnimator centerMaskImgXScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleX", 3.5f,
            1.0f);
        ObjectAnimator centerMaskImgYScaleAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "scaleY", 3.5f,
            1.0f);
        centerMaskImgXScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgYScaleAnimation.setInterpolator(new FastOutSlowInInterpolator());
        centerMaskImgXScaleAnimation.setStartDelay(50L);
        centerMaskImgYScaleAnimation.setStartDelay(50L);
        centerMaskImgXScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);
        centerMaskImgYScaleAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        centerMaskImgYScaleAnimation.addUpdateListener(animation -> {
            if (animation.getAnimatedValue() instanceof Float) {
                float ratio = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = mGuideCenterMaskView.getLayoutParams();
                int scaleHeight = BigDecimal.valueOf(cropBitmapHeight)
                    .multiply(BigDecimal.valueOf(ratio)).setScale(0, RoundingMode.DOWN)
                    .intValue();
                params.height = scaleHeight > cropBitmapHeight
                    ? scaleHeight - GUIDE_CENTER_MASK_VIEW_CROP_OFFSET : scaleHeight;
                mGuideCenterMaskView.setLayoutParams(params);
            }
        });

        ObjectAnimator centerMaskImgAlphaAlphaAnimation = ObjectAnimator.ofFloat(mGuideCenterMaskView, "alpha", 0, 1);
        centerMaskImgAlphaAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        centerMaskImgAlphaAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION - 50);

        animatorList.addAll(Arrays.asList(centerMaskImgTranslationAnimation, centerMaskImgXScaleAnimation,
            centerMaskImgYScaleAnimation, centerMaskImgAlphaAlphaAnimation));
    }

    private void reverseGuideBottomAnimation(ArrayList<ObjectAnimator> animatorList, int translationDistance) {
        ObjectAnimator bottomMaskImgTranslationAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "translationY",
            translationDistance, 0);
        bottomMaskImgTranslationAnimation.setInterpolator(new FastOutSlowInInterpolator());
        bottomMaskImgTranslationAnimation.setStartDelay(50L);
        bottomMaskImgTranslationAnimation.setDuration(GUIDE_ANIMATION_DURATION);

        ObjectAnimator bottomMaskAlphaAnimation = ObjectAnimator.ofFloat(mGuideBottomMaskView, "alpha", 0, 1);
        bottomMaskAlphaAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
            34078724));
        bottomMaskAlphaAnimation.setDuration(GUIDE_END_MASK_ANIMATION_DURATION - 50);

        animatorList.addAll(Arrays.asList(bottomMaskImgTranslationAnimation, bottomMaskAlphaAnimation));
    }

    private Optional<Bitmap> gaussBlur(Bitmap rawBitmap) {
        // Bitmap.copy returns null when it cannot produce the copy, and that case yields an empty
        // result. The copy is immutable and only read from.
        Bitmap originBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (originBitmap == null) {
            return Optional.empty();
        }

        Bitmap resultBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
        if (resultBitmap == null) {
            return Optional.empty();
        }

        BlurAlgorithm blurAlgorithm = new BlurAlgorithm();
        // Only a return of 0 is taken as success. Any other value yields an empty result.
        int result = blurAlgorithm.styleBlur(this, originBitmap, resultBitmap, -1);
        if (result != 0) {
            return Optional.empty();
        }
        return Optional.of(resultBitmap);
    }

    @SuppressWarnings("squid:S3032")
    private void respondLaunchFromThird() {
        if (!mIsFromThird) {
            return;
        }
        BigDataReporter.report(getApplicationContext(), 224, new ArrayMap<>());
        Intent intent = getIntent();
        if (intent == null) {
            HwLog.warn(TAG, "respondLaunchFromThird intent is null");
            return;
        }

        Uri data = getUriFromIntent(intent);
        if (data == null) {
            HwLog.warn(TAG, "respondLaunchFromThird no data");
            return;
        }

        // When this returns true, the uri is only kept in mUri and not loaded here. Otherwise the
        // stored matrix is reset before the new image is handled.
        if (PermissionUtils.checkAlbumPermission(this, REQUEST_CODE_LAUNCH_FROM_THIRD)) {
            HwLog.info(TAG, "respondLaunchFromThird check permission first");
            mUri = data;
        } else {
            HwLog.warn(TAG, "respondLaunchFromThird type " + mPreviewHolder.getHwThemeInfo().getType());
            DataManager.getInstance(this).setMatrix(null,
                DiyUtils.isDiyEntrance(mPreviewHolder.getHwThemeInfo().getType()),
                isLongTake(mPreviewHolder.getHwThemeInfo()));
            handleImageOnKitkat(data); // 4.4 and later handle image
            checkAodSwitchState();
        }

        // This runs after either permission branch, but not after the early returns for a null
        // intent or missing data.
        hideOthers();
    }

    private void hideOthers() {
        if (mChangeImg != null && mIsFromThird) {
            // Image type 3 shows the change button dimmed to 0.3 and not clickable. Type 1 shows
            // it clickable. Any other type hides it.
            if (getInfoExtraImageType() == 3) {
                mChangeImg.setClickable(false);
                mChangeImg.setAlpha(0.3f);
                mChangeImg.setVisibility(View.VISIBLE);
            } else if (getInfoExtraImageType() == 1) {
                mChangeImg.setClickable(true);
                mChangeImg.setVisibility(View.VISIBLE);
            } else {
                mChangeImg.setVisibility(View.GONE);
            }
        }
        if (mPreviewBtn != null && mIsFromThird) {
            mPreviewBtn.setVisibility(View.GONE);
        }
        // These views are hidden and the back board is resized whether or not the launch came from
        // a third party.
        findViewById(R.id.introduction_text).setVisibility(View.GONE);
        findViewById(R.id.style_list).setVisibility(View.GONE);

        View backBoard = findViewById(R.id.back_board);
        ViewGroup.LayoutParams layoutParams = backBoard.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.back_board_height2);
        backBoard.setLayoutParams(layoutParams);

        View scrollView = findViewById(R.id.scroll_view);
        ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
        // The top margin is only reset when the scroll view's parent is a RelativeLayout.
        if (scrollLayoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) scrollLayoutParams).topMargin = 0;
            scrollView.setLayoutParams(scrollLayoutParams);
        }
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
            case TouchUtils.TOUCH_ZOOM:
                // The zoom image gets the on-screen Y of the introduction text as its threshold
                // before each event.
                int heightForEdit = TouchUtils.getViewLocationY(findViewById(R.id.introduction_text));
                mZoomImageView.setThresholdY(heightForEdit);
                return mZoomImageView.dispatchTouchEvent(ev);
            case TouchUtils.TOUCH_BACK_BOARD:
            case TouchUtils.TOUCH_BUTTON:
            case TouchUtils.TOUCH_BLANK:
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
        mTouchType = TouchUtils.TOUCH_BLANK;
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
                mTouchType = TouchUtils.TOUCH_ZOOM;
            }
        }

        if (TouchUtils.isTouchInView(ev, findViewById(R.id.change_img_container))
                || TouchUtils.isTouchInView(ev, findViewById(R.id.preview_button))) {
            mTouchType = TouchUtils.TOUCH_BUTTON;
        }
        if (TouchUtils.isTouchInView(ev, findViewById(R.id.content))) {
            if (TouchUtils.isTouchInView(ev, findViewById(R.id.change_img_pick_new))) {
                mTouchType = TouchUtils.TOUCH_BUTTON;
            } else if (TouchUtils.isTouchBelowView(ev, findViewById(R.id.introduction_text), false)) {
                mTouchType = TouchUtils.TOUCH_BACK_BOARD;
            } else {
                mTouchType = TouchUtils.TOUCH_BLANK;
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
                float value[] = new float[MATRIX_LENGTH];
                matrix.getValues(value);
                if (mZoomImageView.getDrawable() != null && value[0] != 1
                        && mPreviewHolder.getView().findViewById(R.id.background_container) != null) {
                    if (mHandler == null) {
                        HwLog.warn("PreviewPersonalityPictureActivity", "mHandler is null ");
                        // Without a handler, the post-guide step runs directly instead of through
                        // message 8.
                        afterGuideAnimationForLongTake();
                    } else {
                        mHandler.sendEmptyMessage(MSG_LONG_TAKE_GUIDE_ANI);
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
                    message.what = MSG_ZOOM_IMAGE_VIEW_SET_BITMAP;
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
            mHandler.sendEmptyMessage(MSG_CONTINUE);
            return;
        }
        // Position and extra info are serialized only on the direct path, just before the apply
        // screen starts with request code 5. The deferred path starts the stored intent without
        // these two calls.
        calclateBaseViewPosition(hwThemeInfo);
        serializeExtraInfo(hwThemeInfo, true);
        startActivityForResult(intent, REQUEST_APPLY_FOR_LONG_TAKE);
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
            mHandler.sendEmptyMessage(MSG_CONTINUE);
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
                    startActivityForResult(continueApplyIntent, REQUEST_APPLY_FOR_LONG_TAKE);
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
        float[] f = new float[MATRIX_LENGTH];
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
        if (!PermissionUtils.checkAlbumPermission(PreviewPersonalityPictureActivity.this, REQUEST_CODE_PIC_IMG)) {
            HwLog.info("PreviewPersonalityPictureActivity", "openAlbum()");
            openAlbum();
        }
    }

    /**
     * Returns early while the tip is already showing, so repeated taps never stack dialogs.
     */
    private void buildApplyTipDialog() {
        if (mApplyTipDialog != null && mApplyTipDialog.isShowing()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "buildApplyTipDialog dialog is showing");
            return;
        }
        View applyTipPopContent = LayoutInflater.from(this).inflate(R.layout.apply_tips_dialog_layout, null);
        applyTipPopContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before adjustLayout runs, because adjustLayout may change layout params
                // and trigger another layout pass; keeping the listener would re-enter it.
                applyTipPopContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustLayout(applyTipPopContent);
            }
        });

        final CheckBox checkBox = applyTipPopContent.findViewById(R.id.checkbox_no_prompt);
        // Only the first time the tip is built is the box pre-checked; the flag is recorded at
        // once, so later dialogs start unchecked.
        if (LongTakeUtils.isFirstApplyTips(this)) {
            checkBox.setChecked(true);
            LongTakeUtils.setFirstApplyTips(this);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.poup_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog cannot be cancelled, so confirming is the only exit; no-prompt is
                // stored only when the box is still checked then.
                if (checkBox.isChecked()) {
                    LongTakeUtils.setNoPromptAfterApplyInLongTake(PreviewPersonalityPictureActivity.this);
                }
                handleApplyThemeForLongTake();
            }
        });
        builder.setView(applyTipPopContent);
        mApplyTipDialog = builder.create();
        mApplyTipDialog.setCancelable(false);
        mApplyTipDialog.setCanceledOnTouchOutside(false);
        mApplyTipDialog.show();
    }

    /**
     * Offers two choices: pick a new image, or reuse the given bitmap as the desktop origin
     * picture. The dialog cannot be cancelled except through its button.
     */
    private void buildChangeImgDialog(final Bitmap bitmap) {
        if (mChangeImgDialog != null && mChangeImgDialog.isShowing()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "buildChangeImgDialog dialog is showing");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preview_change_img_replace);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel
            }
        });
        View changImgPopContent = LayoutInflater.from(this).inflate(R.layout.change_img_pop_dialog, null);
        changImgPopContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                changImgPopContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustLayout(changImgPopContent);
            }
        });
        builder.setView(changImgPopContent);

        mChangeImgDialog = builder.create();
        mChangeImgDialog.setCancelable(false);
        mChangeImgDialog.setCanceledOnTouchOutside(false);
        setChangeImgPopSelection(changImgPopContent);
        LinearLayout selection1 = changImgPopContent.findViewById(R.id.selection1);
        selection1.setOnClickListener(view -> {
            mChangeImgDialog.dismiss();
            handlePicNewImg();
        });

        LinearLayout selection2 = changImgPopContent.findViewById(R.id.selection2);
        selection2.setOnClickListener(view -> {
            mChangeImgDialog.dismiss();
            beforeSetPicture();
            SerializeUtil.getDeskOriginPicForLongTake(true);
            // The density is set before the bitmap is handed on, so it is scaled as a SRC_DENSITY
            // image rather than the bitmap's own density.
            bitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
            // A direct call, so the completion step runs on this click thread with the bitmap
            // already held and nothing is decoded in the background.
            new DecodeBitmapTask().onPostExecute(bitmap);
            setPreviewBtnEnable(true);
        });
        mChangeImgDialog.show();
    }

    private void setChangeImgPopSelection(View view) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setPackage(CommonUtils.getGalleryPackageName(this));
        photoPickerIntent.setType("image/*");
        PackageManager packageManager = getPackageManager();
        // The icon comes from the first activity that resolves the picker intent for the gallery
        // package.
        Drawable icon = packageManager.getApplicationIcon(packageManager.queryIntentActivities(photoPickerIntent, 0).get(0).activityInfo.applicationInfo);
        ImageView imageView1 = view.findViewById(R.id.selection_icon1);
        imageView1.setBackground(icon);

        // The second option shows the edited desktop picture with rounded corners.
        Bitmap deskEditedPic = SerializeUtil.getDeskEditedPicForLongTake();
        RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), deskEditedPic);
        roundedBitmap.setAntiAlias(true);
        roundedBitmap.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.icon_corner));
        ImageView imageView2 = view.findViewById(R.id.selection_icon2);
        imageView2.setBackground(roundedBitmap);
    }

    /**
     * Caps the dialog content to the space above the button bar. Example: root 1000, button bar
     * 200, content 900; 900 > 800, so the height becomes 800 and overscroll is always on. Content
     * of 800 or less keeps its height with overscroll off.
     */
    private void adjustLayout(View contentView) {
        View rootView = contentView.getRootView();
        View btnLayout = rootView.findViewById(android.R.id.button1);
        // button1 is the dialog's positive button; without one there is no bar to measure, so the
        // layout is left unchanged.
        if (btnLayout == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "previewPersonalityPictureActivity adjustLayout root is null");
            return;
        }
        ViewGroup btnParent = null;
        if (btnLayout.getParent() instanceof ViewGroup) {
            btnParent = (ViewGroup) btnLayout.getParent();
        }
        View content = contentView.findViewById(R.id.content_container);
        if (content == null || btnParent == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "adjustLayout content is null");
            return;
        }
        int rootHeight = rootView.getHeight();
        int btnLayoutHeight = btnParent.getHeight();
        int contentViewHeight = content.getHeight();
        HwLog.info("PreviewPersonalityPictureActivity", "adjustLayout rootHeight " + rootHeight + ", btnLayoutHeight " + btnLayoutHeight + ", contentViewHeight " + contentViewHeight);
        if (rootHeight - btnLayoutHeight < contentViewHeight) {
            contentView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = rootHeight - btnLayoutHeight;
            contentView.setLayoutParams(params);
        } else {
            contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Only the settings button and cancel close this dialog; touches outside and back are ignored.
     */
    private void buildFinalPermissionGrantDialog(PermissionViewController permissionViewController) {
        if (mPermissionGrantDialog != null && mPermissionGrantDialog.isShowing()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "buildFinalPermissionGrantDialog dialog is showing");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.grant_dialog_button_goto_settings, (dialog, which) -> {
            goIntentSetting();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // cancel
        });
        builder.setCustomTitle(permissionViewController.createUserPermissionGrantView(2));
        mPermissionGrantDialog = builder.create();
        mPermissionGrantDialog.setCanceledOnTouchOutside(false);
        mPermissionGrantDialog.setCancelable(false);
        mPermissionGrantDialog.show();
    }

    /**
     * Opens this package's app details page; a failure to start it is only logged.
     */
    private void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        try {
            startActivity(intent);
        } catch (Exception e) {
            HwLog.info("PreviewPersonalityPictureActivity", "go to permission settings error");
        }
    }

    /**
     * Checks run in order: screen state 1 (logged as screen off), base view layout ready, DIY
     * picture set, live photo loaded. Any failure returns without touching the lock or saved
     * state.
     */
    private void handleApplyTheme() {
        HwLog.info("PreviewPersonalityPictureActivity", "enter handleApplyTheme");
        if (ScreenUtil.getScreenState() == 1) {
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyTheme not effect as screen is off");
            return;
        }

        if (!mIsBaseViewSteady) {
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyTheme not effect as base view layout not ready");
            return;
        }

        HwThemeInfo hwThemeInfo = mPreviewHolder.getHwThemeInfo();
        // 自定义入口没有设置图片，禁止进行套用。
        if (isDiyEntranceUnset(hwThemeInfo)) {
            return;
        }
        if (isLivePhotoReadyWaiting(hwThemeInfo)) {
            return;
        }

        // The weather animation is re-queried before saving so the stored theme uses the current
        // resource; the secure setting is written only without AP solution support.
        if (hwThemeInfo.isWeatherAod()) {
            String weatherAnimId = hwThemeInfo.getAnimationRes();
            String newWeatherAnimId = com.huawei.aod.utils.AnimationUtils.getAnimResByWeather(
                    hwThemeInfo, PreviewPersonalityPictureActivity.this, true, null);
            HwLog.warn("PreviewPersonalityPictureActivity", "handleApplyTheme animRes=" + weatherAnimId + ",queryRes=" + newWeatherAnimId);
            if (!weatherAnimId.equals(newWeatherAnimId)) {
                hwThemeInfo.setAnimationRes(newWeatherAnimId);
            }
            if (!ApSolutionUtil.isSupportApSolution()) {
                Settings.Secure.putString(getContentResolver(), "weather_anim", newWeatherAnimId);
            }
        }
        // Set only after every precondition passes, so a refused apply leaves clicks enabled.
        mIsApplying = true;
        mIsDisableAllClick = true;
        String styleName = hwThemeInfo.getStyleName();
        HwLog.info("PreviewPersonalityPictureActivity", "handleApplyTheme getStyleName:" + styleName + ", isShowDate:" + hwThemeInfo.isShowDate()
                + ", isShowBattery:" + hwThemeInfo.isShowBattery() + ", color " + Integer.toHexString(hwThemeInfo.getFontColor())
                + ", type " + hwThemeInfo.getType());

        AodResLockManager aodResLockManager = AodResLockManager.getInstance(this);
        handleApplyTheme2(hwThemeInfo, styleName, aodResLockManager);
    }

    /**
     * Holds the resource lock for the whole save; the finally block releases it on every exit,
     * including an exception or the early return after the intelligent-display tip.
     */
    private void handleApplyTheme2(HwThemeInfo hwThemeInfo, String styleName, AodResLockManager aodResLockManager) {
        aodResLockManager.lockRes();
        if (mIsFromThirdAvatar) {
            HwLog.info("PreviewPersonalityPictureActivity", "enter handleApplyTheme UriImage");
            toastImageNotAvailableText(R.string.aod_toast_applied_succeeded);
        }

        if (mIsFromThird) {
            toastImageNotAvailableText(R.string.aod_toast_picture_applied_succeeded);
        }
        try {
            // 非长镜头主题时计算底图位置
            if (!LongTakeUtils.isLongTakeTheme(hwThemeInfo)) {
                calclateBaseViewPosition(hwThemeInfo);
            }

            String gifPath = hwThemeInfo.getInfoExtra().getGifPath();
            String livePhotoPath = hwThemeInfo.getInfoExtra().getLivePhotoPath();
            // ------------------ 保存当前的动态图片
            saveCurrentDynamicPic(hwThemeInfo);
            savePicIfNeed(hwThemeInfo, gifPath, livePhotoPath);
            HwLog.info("PreviewPersonalityPictureActivity", "handleApplyTheme infoextra " + hwThemeInfo.getInfoExtra().getChildStyleName()
                    + ", color "+ Integer.toHexString(hwThemeInfo.getInfoExtra().getFontColor()));
            // 非长镜头主题时序列化扩展信息
            if (!LongTakeUtils.isLongTakeTheme(hwThemeInfo)) {
                serializeExtraInfo(hwThemeInfo, true);
            }

            // Moves the flag from 0 to 1 only; any other existing value is kept.
            if (OsUtils.getSecurityInt(this, "shape_ota_state", 0) == 0) {
                OsUtils.putSecurityInt(this, "shape_ota_state", 1);
            }
            // -------------长镜头主题保存当前屏幕显示模式-----------------
            if (isLongTake(hwThemeInfo)) {
                OsUtils.putSecurityInt(this, "long_take_current_display_mode",
                        HwFoldScreenManagerEx.getDisplayMode());
            }
            // The confirmed theme is written before the data refresh and adapter notify, so the
            // list redraws with the new selection.
            setMainChosenThemeInfo(styleName, hwThemeInfo);
            HwLog.info("PreviewPersonalityPictureActivity", "handleApplyTheme before clean.");
            refreshDataManagerFunctions(styleName);
            mRecycleViewAdpter.notifyDataSetChanged();
            // Cache files are cleared only after all pictures and extra info have been saved.
            BitmapUtils.clearCacheFile(this);
            isNeedResetClipStartIndex();
            // 保存完后，重置DataManager DiyEntrance。
            resetDiyEntranceCache(hwThemeInfo);
            // On this path the activity stays open; the lock is still released by the finally
            // block.
            if (isNeedShowOnlySupportIntelligentTip(hwThemeInfo)) {
                showOnlySupportIntelligentTips();
                mAODPreferenceManager.openIntelligentDisplay();
                // 常显配置切换到智能显示后，重置用户选择的显示模式
                if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                    OsUtils.putSecurityInt(this, "user_selected_display_mode", 0);
                }
                // 套用成功之后提示智能显示后，不需要直接finish界面
                return;
            }
            finish();
        } finally {
            HwLog.info("PreviewPersonalityPictureActivity", "setMainChosenThemeInfo res lock released");
            aodResLockManager.releaseRes();
        }
    }

    /**
     * Every style except personalityPictureClock resets the cached DIY entrance.
     */
    private void resetDiyEntranceCache(HwThemeInfo hwThemeInfo) {
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            DataManager dataManager = DataManager.getInstance(this);
            dataManager.resetDiyEntrance();
        }
    }

    /**
     * Only a DIY entrance can be blocked here; missing extra info counts as no picture set.
     */
    private boolean isDiyEntranceUnset(HwThemeInfo hwThemeInfo) {
        // 自定义入口没有设置图片，禁止进行套用。
        if (DiyUtils.isDiyEntrance(hwThemeInfo.getType())) {
            ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
            if (themeInfoExtra == null || !themeInfoExtra.isUserSetPicture()) {
                HwLog.warn("PreviewPersonalityPictureActivity", "the diy entrance do not set bg, do not save now.");
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks saving when a DIY style has no extra info, or when its type 3 (live photo) loader is
     * still working.
     */
    private boolean isLivePhotoReadyWaiting(HwThemeInfo hwThemeInfo) {
        // 如果是自定义壁纸图片类型是livePhoto，并且当前转换没有完成。
        if (DiyUtils.isDiyStyle(hwThemeInfo.getType())) {
            ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
            if (themeInfoExtra == null) {
                HwLog.warn("PreviewPersonalityPictureActivity", "the diy infoExtra is null, do not save now.");
                return true;
            }
            int imageType = themeInfoExtra.getImageType();
            boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());
            DiyImageLoader diyImageLoader = DiyImageLoaderManager.getLoader(imageType, isDiyEntrance);
            if (imageType == 3 && diyImageLoader.isWorking()) {
                HwLog.warn("PreviewPersonalityPictureActivity", "the diy entrance load livephoto not ready, do not save now.");
                return true;
            }
        }
        return false;
    }

    private void refreshDataManagerFunctions(String styleName) {
        DataManager dataManager = DataManager.getInstance(this);
        dataManager.updatePictureWhenHandleApply(false);
        dataManager.getDiyTypeDatas();
        if ("longTakeClock".equals(styleName)) {
            dataManager.setIsApplyInLongTake(true);
        }
        if ("watchYouInteractClock".equals(styleName)
                || "sausageMouthSadWatchYouInteractClock".equals(styleName)) {
            dataManager.setIsApplyInInteractiveStyle(true);
        }
        // The first DIY apply re-initialises the data so the DIY entrance is added to the list.
        if (dataManager.getFisrtSetDiyFlag() && "personalityPictureClock".equals(styleName)) {
            HwLog.info("PreviewPersonalityPictureActivity", "if first set diy, we need refresh datamanager initdata, add the diy entrance.");
            dataManager.initDatas(true);
            dataManager.refreshDiyOnce(true);
        }
    }

    /**
     * Marks every item whose style name matches as confirmed and clears the rest; each match
     * writes style_name, reports and persists.
     */
    private void setMainChosenThemeInfo(String styleName, HwThemeInfo hwThemeInfo) {
        if (CommonUtils.isAltaProduct()) {
            AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(this);
            aodPreferenceManager.setDisplayType(2);
        }
        for (AdapterItemInfo adapterItemInfo : mRecycleViewAdpter.getItemInfoList()) {
            if (adapterItemInfo.getHwThemeInfo().getStyleName().equals(styleName)) {
                adapterItemInfo.setIsConfirmed(true);
                if (adapterItemInfo.getHwThemeInfo() != null) {
                    // Save the chosen style name to the secure settings
                    String chosenStyle = adapterItemInfo.getHwThemeInfo().getStyleName();
                    OsUtils.putSecureString(this, "style_name", chosenStyle);
                    ArrayMap<String, String> map = new ArrayMap<>();
                    putArrayMap(adapterItemInfo.getHwThemeInfo(), map);
                    BigDataReporter.report(getApplicationContext(), 210, map);
                    HwLog.info("PreviewPersonalityPictureActivity", "setMainChosenThemeInfo getHwThemeInfo = " + adapterItemInfo.getHwThemeInfo());
                    setChosenThemeInfo(chosenStyle, adapterItemInfo, hwThemeInfo.getType());
                }
            } else {
                adapterItemInfo.setIsConfirmed(false);
            }
        }
    }

    /**
     * Stored only on Alta products, under a preferences file and key of the same name.
     */
    private void saveCurrentActionbarHeight() {
        if (CommonUtils.isAltaProduct()) {
            SharedPreferences sp = getSharedPreferences("actionBar_height",
                    Context.MODE_PRIVATE);
            int actionBarHeight = UiUtils.getActionBarHeight();
            sp.edit().putInt("actionBar_height", actionBarHeight).apply();
        }
    }

    /**
     * Runs only for personalityPictureClock with extra info. Type 1 crop frames go to the GIF
     * cache, type 3 to the live photo cache, other types cache nothing.
     */
    private void saveCurrentDynamicPic(HwThemeInfo hwThemeInfo) {
        // ------------------ 保存当前的动态图片
        if (!"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            return;
        }
        ThemeInfoExtra anExtra = hwThemeInfo.getInfoExtra();
        if (anExtra == null) {
            return;
        }
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(hwThemeInfo.getType());

        if (anExtra.getImageType() == 1) {
            DiyImgCacher.getInstance().setDiyGifFrames(mZoomImageView.getCropBitmaps(), isDiyEntrance);
        } else if (anExtra.getImageType() == 3) {
            DiyImgCacher.getInstance().setDiyLivePhotoFrames(mZoomImageView.getCropBitmaps(), isDiyEntrance);
        } else {
            HwLog.debug("PreviewPersonalityPictureActivity", "no thing");
        }
        // Recorded for every image type; setChosenThemeInfo reads it to choose between the
        // entrance and the second DIY item.
        mDiyImgCacher.setSaveDiyEntrance(isDiyEntrance);

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("ImageType", String.valueOf(hwThemeInfo.getInfoExtra().getImageType()));
        map.put("IsScale", String.valueOf(mZoomImageView.getIsUseScale()));
        BigDataReporter.report(getApplicationContext(), 217, map);
    }

    private void setChosenThemeInfo(String styleName, AdapterItemInfo adapterItemInfo, int type) {
        // Save the selected clock theme information
        if (adapterItemInfo == null) {
            return;
        }
        boolean isSpecialStyle = "personalityPictureClock".equals(styleName)
                || "avatar0".equals(styleName) || "weather".equals(styleName)
                || "longTakeClock".equals(styleName);
        // Persists when the style differs from sItemStyleName, is one of the listed special
        // styles, or is interactive; re-applying an ordinary unchanged style writes nothing.
        if ((sItemStyleName != null && !sItemStyleName.equals(styleName)) || isSpecialStyle
                || isInteractiveTheme(styleName)) {
            FestivalUtils.recordApplyOtherStyle(this);
            HwLog.info("PreviewPersonalityPictureActivity", "setChosenThemeInfo outside type = " + adapterItemInfo.getHwThemeInfo().getType());
            // For personalityPictureClock only the item matching the saved slot (entrance or
            // second) is persisted; any other style is always persisted.
            if ((mDiyImgCacher.getSaveDiyEntrance() && DiyUtils.isDiyEntrance(adapterItemInfo.getHwThemeInfo().getType()))
                            || (!mDiyImgCacher.getSaveDiyEntrance() && DiyUtils.isDiySecond(adapterItemInfo.getHwThemeInfo().getType()))
                            || !"personalityPictureClock".equals(styleName)) {
                HwLog.info("PreviewPersonalityPictureActivity", "setChosenThemeInfo type = " + type);
                checkAnimationEnable(adapterItemInfo.getHwThemeInfo());
                ThemeParserUtils.setChosenThemeInfo(adapterItemInfo.getHwThemeInfo());
                ThemeParserUtils.updateInfoExtra(adapterItemInfo.getHwThemeInfo());
                DiyUtils.setDiySizeUpdated(this);
                AodPreferenceManager.getInstance(this).setSharePreferences(adapterItemInfo.getHwThemeInfo(), this, false);
                BitmapUtils.setSettingsEntryImage(this, adapterItemInfo.getHwThemeInfo(), true);
            }
        }
    }

    /**
     * Null or empty names are never interactive.
     */
    private boolean isInteractiveTheme(String styleName) {
        if (styleName == null || styleName.length() == 0) {
            return false;
        }
        return "hollowOutClock".equals(styleName)
                || "watchYouInteractClock".equals(styleName)
                || "sausageMouthSadWatchYouInteractClock".equals(styleName);
    }

    /**
     * Applies only to personalityPictureClock with extra info; any other theme is left unchanged.
     */
    private void checkAnimationEnable(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null || !"personalityPictureClock".equals(hwThemeInfo.getStyleName())) {
            return;
        }
        ThemeInfoExtra anExtra = hwThemeInfo.getInfoExtra();
        if (anExtra == null) {
            return;
        }
        // 非类型2的图片（gif或livePhoto）强制开启动画
        if (!hwThemeInfo.getAnimationable() && anExtra.getImageType() != 2) {
            HwLog.info("PreviewPersonalityPictureActivity", "checkAnimationEnable enforce setAnimationable true for gif or live_photo.");
            hwThemeInfo.setAnimationable(true);
        }
        // The type is recomputed from the child style name even when animation was already
        // enabled.
        hwThemeInfo.setType(DiyUtils.getDiyType(anExtra.getChildStyleName()));
    }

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
        float[] m = new float[MATRIX_LENGTH];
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
                        mHandler.sendEmptyMessage(MSG_LONG_TAKE_GUIDE_ANI);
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
            mHandler.removeMessages(MSG_ONSCALE_ITEM);
            mHandler.sendEmptyMessage(MSG_ONSCALE_ITEM);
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
            startActivityForResult(intent, REQUEST_ALBUM_FOR_LONG_TAKE);
        } else {
            startActivityForResult(intent, REQUEST_SYSTEM_PIC);//open album
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_LAUNCH_FROM_THIRD) {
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

        if (requestCode == REQUEST_CODE_PIC_IMG) {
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
            if (requestCode == REQUEST_SYSTEM_PIC && data != null) {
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
            else if (requestCode == REQUEST_CLIP_IMG && data != null) {
                clipImg(data);
            }
            else if (requestCode == AvatarHelper.REQUEST_CODE_AVATAR) {
                // The avatar lookup runs on the shared executor, off the UI thread.
                GlobalContext.getExecutorService().execute(() -> getAvatarInfo(AvatarHelper.getCurrentAvatarAction()));
            }
            else if (requestCode == REQUEST_ALBUM_FOR_LONG_TAKE || requestCode == REQUEST_APPLY_FOR_LONG_TAKE) {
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
        if (requestCode == REQUEST_ALBUM_FOR_LONG_TAKE
                && isLongTake(mPreviewHolder.getHwThemeInfo())) {
            resumeFromAlbumInLongTake = true;
            decodePictureFromTheme(data);
        }
        if (requestCode == REQUEST_APPLY_FOR_LONG_TAKE) {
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
                int totalDuration = drawable.getDuration();
                drawable.recycle();
                if (orignalFrames > 0) {
                    // Integer average frame time. For example, 20000 ms over 10 frames is 2000,
                    // which fails the 1500 limit, so this returns false and the file is shown as a
                    // normal picture. A GIF reporting 0 frames still counts as a GIF.
                    int oneFrameDuration = totalDuration / orignalFrames;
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
            mHandler.removeMessages(MSG_HIDE_GESTURE_NOTE);
            mHandler.removeMessages(MSG_ZOOM_IMAGE_VIEW_SET_BITMAP);
            mHandler.removeMessages(MSG_DISMISS_DIALOG);
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);

            mHandler.removeMessages(MSG_REFRESH_AVATAR_AOD);
            mHandler.removeMessages(MSG_REFRESH_AVATAR_LOADING);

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
                mHandler.removeMessages(MSG_HIDE_GESTURE_NOTE);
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
                    mHandler.removeMessages(MSG_HIDE_GESTURE_NOTE);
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
                        mHandler.removeMessages(MSG_HIDE_GESTURE_NOTE);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GESTURE_NOTE, 5000L);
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
        startActivityForResult(intent, REQUEST_CLIP_IMG);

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
        String uriString = uri.toString();
        String statusInfo = uriString.substring(uriString.lastIndexOf("/") + 1);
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
        msg.what = MSG_REFRESH_AVATAR_LOADING;
        if (isSuccess) {
            isAvatarUpdateSuccess = false;
            msg.arg1 = SHOW_AVATAR_LOADING;
        } else {
            msg.arg1 = HIDE_AVATAR_LOADING;
        }
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private void sendAvatarRefreshMsg() {
        if (mHandler != null) {
            // Removing first keeps at most one refresh message queued.
            mHandler.removeMessages(MSG_REFRESH_AVATAR_AOD);
            mHandler.sendEmptyMessage(MSG_REFRESH_AVATAR_AOD);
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
        if (arg1 == SHOW_AVATAR_LOADING) {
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
            AvatarHelper.createAvatar(this, AvatarHelper.AVATAR_EDIT, AvatarHelper.REQUEST_CODE_AVATAR);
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
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SET_PREVIEW_BTN_ENABLED);
                }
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
                mHandler.removeMessages(MSG_ZOOM_IMAGE_VIEW_SET_BITMAP);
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
