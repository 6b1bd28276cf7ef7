/*
 * Lets the user trim a GIF or live-photo frame sequence for the always-on display background and
 * returns the chosen start frame to the caller. onCreate sizes the preview, reads the intent and
 * starts DataLoader, whose onPreExecute builds ClipSelectData with this activity as listener and
 * binds it to the thumbnail container. The background step decodes and scales the frames into
 * videoFrames, and onPostExecute turns them into thumbnail entries. ClipSelectData callbacks then
 * keep mStartIndex, mEndIndex and mPointerIndex in sync, drive preview playback and mark the clip
 * dirty. Confirming copies the selected frames into DiyImgCacher, while leaving a dirty clip asks
 * whether to discard it.
 */
package com.huawei.aod.ui.clip;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.app.ActionBarEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.GifUtils;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 省电显示个性化背景裁剪主界面
 */
public class ClipImgActivity extends Activity implements View.OnClickListener, ClipSelectData.DataChangeListener,
    ClipPointerView.AnimationStateChangedListener {
    private static final String TAG = "ClipImg";

    /**
     * Height-to-width ratio of the preview; a 1000 px wide frame gets round(1000 * 16 / 9) = 1778
     * px height.
     */
    private static final float VIDEO_WIDTH_HEIGHT_RATE = 16 / 9f;

    /**
     * Sentinel passed to resetListData when calculateAddData computes no display count.
     */
    private static final float DEFAULT_DISPLAY_FRAME_DURING = -1.0f;

    private static final int CONST_NUMBER_2 = 2;

    private static final int CONST_NUMBER_30 = 30;

    private static final int CONST_NUMBER_10 = 10;

    private static final float QUANTITY_TIME_SCALE = 1000.0f;

    private static final int CONST_NUMBER_100 = 100;

    /**
     * mVideoType stays at this value until onPreExecute reads the image type, and any type other
     * than 1 (GIF) or 3 (live photo) is rejected by loading and saving.
     */
    private static final int INVALID_VIDEO_TYPE = -1;

    /**
     * Inclusive frame indices into videoFrames; calculateListData sets them to the full range, and
     * ClipSelectData callbacks overwrite them from mSelectFrame.
     */
    private int mStartIndex;

    private int mEndIndex;

    /**
     * Frame last shown by the pointer; playback starts here when it lies inside the selected
     * range.
     */
    private int mPointerIndex;

    private int mVideoType = INVALID_VIDEO_TYPE;

    private TextView mSelectTime;

    private Bitmap[] videoFrames = null;

    private ImageView mPreView;

    private ImageView mPlay;

    private AlertDialog mInfoDialog;

    private boolean mIsPlayingAnimation = false;

    /**
     * Chooses which directory live-photo frames are loaded from in DataLoader.
     */
    private boolean mIsOldLivePhoto = true;

    /**
     * Set by every selection change after the first; while true, back and home show the discard
     * dialog instead of leaving.
     */
    private boolean mIsNeedSave = false;

    /**
     * Lets the first onSelectDataChanged (the initial layout) pass without marking the clip dirty.
     */
    private boolean mIsFirstLoad = true;

    /**
     * 显示框的宽度
     */
    private int mVideoWidth;

    /**
     * 显示框的高度
     */
    private int mVideoHeight;

    private ClipSelectData mSelectData;

    private ClipSelectContainer mClipSelectContainer;

    private DataLoader mDataLoader;

    private ThemeInfoExtra mInfoExtra;

    private boolean mIsNewFile = false;

    // 是否从diy入口进入AOD
    private boolean mIsDiyEntrance = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clip_img);
        Rect displaySafeInsets = DisplayUtil.getDisplaySafeInsets();
        // 裁剪界面宽度 = 屏幕宽度 - 左右安全距离 - 两侧边距
        int clipViewWidth = UiUtils.getScreenSize(GlobalContext.getContext()).x - MultiDpiUtil.productStandardPxToActualPx(this, displaySafeInsets.left)
                - MultiDpiUtil.productStandardPxToActualPx(this, displaySafeInsets.right) - UiUtils.getSystemDimen(this,
                33620168) * CONST_NUMBER_2;
        // The resulting size is used both for decoding frames in the background and for scaling
        // them, so every frame matches the preview area.
        mVideoWidth = clipViewWidth;
        mVideoHeight = Math.round(clipViewWidth * VIDEO_WIDTH_HEIGHT_RATE);

        // mListener, used by initActionBar, is a field initializer and is therefore already set
        // when onCreate runs.
        initActionBar();
        initSideMode();
        initViews();

        // 初始化数据
        initData();
        initOrientation();
    }

    /**
     * Shows the up arrow and an end (confirm) icon whose click runs mListener to save and finish.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBarEx.setEndIcon(actionBar, true, null, mListener);
    }

    private void initSideMode() {
        // Side-mode layout is only applied in portrait.
        if (DisplayUtil.isLandScreen(this)) {
            return;
        }
        DisplayUtil.setActionSideMode(this);
        DisplayUtil.setDisplaySideMode(this);
    }

    private void initViews() {
        mPreView = findViewById(R.id.iv_content);
        mPreView.setOnClickListener(this);
        mSelectTime = findViewById(R.id.clip_select_time_tips);
        mPlay = findViewById(R.id.iv_play);
    }

    /**
     * Called from onPreExecute, after mSelectData exists, so the container is bound to the same
     * selection object that reports back to this activity.
     */
    private void initRecycleView() {
        mClipSelectContainer = findViewById(R.id.clip_select_list);
        mClipSelectContainer.bindData(mSelectData);
        mClipSelectContainer.setIsNewFile(mIsNewFile);
    }

    /**
     * 初始化数据（intent及list的数据）
     */
    private void initData() {
        Intent intent = getIntent();
        // DataLoader is only created once mInfoExtra holds a valid ThemeInfoExtra, so the loader's
        // methods can use it without null checks; a missing or wrong extra leaves the screen
        // without data.
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("infoExtra");
            if (!(serializable instanceof ThemeInfoExtra)) {
                HwLog.warn(TAG, "invalid infoExtra");
                return;
            }
            mInfoExtra = (ThemeInfoExtra) serializable;

            mIsOldLivePhoto = SafeIntentUtil.getBooleanExtra(intent, "isOldLivePhoto", false);
            mIsNewFile = SafeIntentUtil.getBooleanExtra(intent, "IsNewFile", false);
            mIsDiyEntrance = SafeIntentUtil.getBooleanExtra(intent, "isDiyEntrance", false);
            HwLog.warn(TAG, "initData mIsNewFile = " + mIsNewFile + ", mIsOldLivePhoto = " + mIsOldLivePhoto
                    + ", mIsDiyEntrance = " + mIsDiyEntrance);
            mDataLoader = new DataLoader(this);
            mDataLoader.executeOnExecutor(GlobalContext.getExecutorService());
        } else {
            HwLog.warn(TAG, "intent is null");
        }
    }

    /**
     * 列表计算数据处理（初始化列表）
     */
    private void calculateListData() {
        // Runs after loading; an empty or null result leaves the thumbnail list unset.
        if (videoFrames == null || videoFrames.length == 0) {
            HwLog.warn(TAG, "videoFrames is empty");
            return;
        }
        mStartIndex = 0;
        mEndIndex = videoFrames.length - 1;
        int framesNum = videoFrames.length;

        // Average duration per frame, e.g. 6000 / 60 = 100.
        float framesNumTime = mInfoExtra.getVideoDuration() * 1.0f / framesNum;
        // More than 6 frames with a duration of at least 3000 samples one thumbnail per 500 (3000
        // / 6) and stops at the duration; shorter clips aim at 6 thumbnails spread over the whole
        // duration; 6 frames or fewer give one thumbnail per frame.
        if (framesNum > 6) {
            if (mInfoExtra.getVideoDuration() >= 3000) {
                calculateAddData(3000 * 1.0f / 6, framesNumTime, true);
            } else {
                calculateAddData(mInfoExtra.getVideoDuration() * 1.0f / 6, framesNumTime, false);
            }
        } else {
            calculateAddData(framesNumTime, framesNumTime, false);
        }
        HwLog.warn(TAG, "framesNum,duration:" + framesNum + "\t" + mInfoExtra.getVideoDuration());
    }

    /**
     * 列表数据计算添加
     *
     * @param addTime       每个大图对应的时间
     * @param framesNumTime 每帧对应的时间
     * @param isHightLevel  需要处理的等级（true=高、false=低）
     */
    private void calculateAddData(float addTime, float framesNumTime, boolean isHightLevel) {
        // Picks thumbnails by walking frames in order, always keeping frame 0 and then taking the
        // first frame whose elapsed time reaches the next multiple of addTime. For 60 frames at
        // 100 each with addTime 500 this keeps frames 0, 5, 10 … 55 (12 entries); for 20 frames at
        // 100 with addTime 2000 / 6 the low level keeps 0, 4, 7, 10, 14, 17 and then stops because
        // indexJ reached 6.
        List<ClipImgEntry> listData = new ArrayList<ClipImgEntry>();
        int indexJ = 1;
        for (int index = 0; index < videoFrames.length; index++) {
            if (index == 0) {
                ClipImgEntry rgifview = new ClipImgEntry();
                rgifview.setScaledBitmap(videoFrames[index]);
                listData.add(rgifview);
                continue;
            }
            // Elapsed time of this frame from the clip start.
            float totalTime = index * framesNumTime;
            if (isHightLevel) {
                if (totalTime >= mInfoExtra.getVideoDuration()) {
                    HwLog.warn(TAG, "totalTime,index:" + totalTime + ":" + index);
                    break;
                }
            } else {
                if (indexJ >= 6) {
                    HwLog.warn(TAG, "totalTime,indexJ:" + totalTime + ":" + indexJ);
                    break;
                }
            }
            // indexJ counts thumbnails taken after frame 0, so this marks the boundary of the next
            // addTime slot.
            if (totalTime >= addTime * indexJ) {
                ClipImgEntry rgifview = new ClipImgEntry();
                rgifview.setScaledBitmap(videoFrames[index]);
                listData.add(rgifview);
                indexJ++;
            }
        }
        float disPlayNum = DEFAULT_DISPLAY_FRAME_DURING;
        // Only a low-level list whose total time reaches 3000 gets a count: the number of frames
        // covering 3000, e.g. 5 frames over 5000 give 5 * 3000 / 5000 = 3.0; any other list passes
        // -1.
        if (!isHightLevel && videoFrames.length * framesNumTime >= 3000) {
            disPlayNum = videoFrames.length * 3000 * 1.0f / mInfoExtra.getVideoDuration();
            HwLog.info(TAG, "disPlayNum:" + disPlayNum);
        }
        if (mClipSelectContainer != null) {
            mClipSelectContainer.resetListData(listData, disPlayNum);
        }
    }

    private void initOrientation() {
        // Locks portrait on a foldable's main screen and otherwise leaves orientation free;
        // onConfigurationChanged calls this again so a screen switch updates the lock.
        if (CommonUtils.isSupportRotationForFullFold()) {
            setRequestedOrientation(ScreenParaUtils.isFoldableMainScreen()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
        initOrientation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home follows the same discard rule as back; the superclass is called directly because
        // the dirty check has already been made.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (mIsNeedSave) {
                showDialog();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mIsNeedSave) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the discard dialog once and reuses it; it cannot be cancelled by touch or back, so
     * the user must pick discard (finish) or cancel.
     */
    private void showDialog() {
        if (mInfoDialog == null) {
            Context dialogContext = new ContextThemeWrapper(this, R.style.progress_dialog_style);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setPositiveButton(R.string.discard, (dialog, which) -> finish());
            builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
            builder.setMessage(R.string.discard_or_not);
            mInfoDialog = builder.create();
            mInfoDialog.setCanceledOnTouchOutside(false);
            mInfoDialog.setCancelable(false);
            mInfoDialog.setInverseBackgroundForced(true);
            // Thumbnail container activity is paused while the dialog is up and resumed when it
            // closes.
            mInfoDialog.setOnDismissListener(dialog -> {
                if (mClipSelectContainer != null) {
                    mClipSelectContainer.onResume(true);
                }
            });
            mInfoDialog.setOnShowListener(dialog -> {
                if (mClipSelectContainer != null) {
                    mClipSelectContainer.onPause();
                }
            });
        }

        if (!mInfoDialog.isShowing()) {
            mInfoDialog.show();
        }
    }

    private void hideDialog() {
        if (mInfoDialog != null && mInfoDialog.isShowing()) {
            mInfoDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mClipSelectContainer != null) {
            mClipSelectContainer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mClipSelectContainer != null) {
            mClipSelectContainer.onResume(false);
        }
    }

    /**
     * Dismissing the dialog here keeps it from outliving the window, and cancelling the loader
     * stops a pending onPostExecute from touching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsNeedSave = false;
        hideDialog();
        // Clears the animation-running flag shared with SwitchTimeStyleActivity.
        SwitchTimeStyleActivity.setAnimationRunning(false);
        if (mDataLoader != null) {
            mDataLoader.cancel(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.iv_content) {
            return;
        }
        // The play icon is hidden during loading and playback, so taps then are ignored.
        if (mPlay.getVisibility() == View.VISIBLE) {
            playAnimation();
        }
    }

    /**
     * Confirm action: with no frames it returns RESULT_CANCELED; otherwise it saves and returns
     * RESULT_OK with clip_start_index only if saveClipChange succeeded, then always finishes.
     */
    private View.OnClickListener mListener = view -> {
        if (mInfoExtra == null || videoFrames == null || videoFrames.length == 0) {
            HwLog.warn(TAG, "frames is empty");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (saveClipChange()) {
            Intent intent = new Intent();
            intent.putExtra("clip_start_index", mStartIndex);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    };

    /**
     * Turns the selected time into a tip by rounding it to steps of 100: 3000 gives 30, a multiple
     * of 30, so the long tip gets "3" twice; 2000 gives 20, a multiple of 10, so the plural tip
     * gets "2"; 2300 gives 23, so the plural tip gets "2.3" from selectTime / 1000.
     */
    private void refreshSelectInfo() {
        float selectTime = mSelectData.getSelectTime();
        int compareNum = Math.round(selectTime / CONST_NUMBER_100);
        String selectTimeNeedShow = "";

        // A selected time below 50 rounds to 0 and also takes this branch, showing "0".
        if (compareNum % CONST_NUMBER_30 == 0) {
            String compareNumNeedShow = String.format("%d", compareNum / CONST_NUMBER_10);
            selectTimeNeedShow = getResources().getString(R.string.clip_select_time_long_tips, compareNumNeedShow, compareNumNeedShow);
        } else if (compareNum % CONST_NUMBER_10 == 0) {
            selectTimeNeedShow = getResources().getQuantityString(R.plurals.clip_select_time_tips, compareNum / CONST_NUMBER_10,
                    String.format("%d", compareNum / CONST_NUMBER_10));
        } else {
            HwLog.info(TAG, "time=" + selectTime);
            selectTimeNeedShow = getResources().getQuantityString(R.plurals.clip_select_time_tips, (int) selectTime,
                    String.format("%.1f", selectTime / QUANTITY_TIME_SCALE));
        }
        mSelectTime.setText(selectTimeNeedShow);
    }

    /**
     * 保存变动并退出判断
     *
     * @return 变动是否保存成功
     */
    private Boolean saveClipChange() {
        // Returns false without saving while loading, on an inverted or out-of-range selection, or
        // for an unknown type.
        HwLog.info(TAG, "startIndex,endIndex:" + mStartIndex + "," + mEndIndex);
        View progressContainer = findViewById(R.id.background_progress_container);
        // The progress container is visible only between onPreExecute and onPostExecute, so it
        // serves as the loading flag.
        if (progressContainer.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (mEndIndex - mStartIndex < 0 || mEndIndex > videoFrames.length - 1) {
            HwLog.warn(TAG, "index error");
            return false;
        }

        int framesNum = mEndIndex - mStartIndex + 1;
        Bitmap[] tempGifFrames = new Bitmap[framesNum];

        // 裁剪(存数据要按照时间顺序)
        for (int index = 0; index < framesNum; index++) {
            tempGifFrames[index] = videoFrames[mStartIndex + index];
        }
        // Rounds the copies to the size of the settings background.
        Bitmap[] tempGifFramesResult = BitmapUtils.getRoundBitmaps(tempGifFrames,
                getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_width),
                getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_height));
        // GIF frames and live-photo frames go to separate cache slots, each keyed by whether the
        // entry was DIY.
        if (mVideoType == 1) {
            DiyImgCacher.getInstance().setDiyGifFrames(tempGifFramesResult, mIsDiyEntrance);
        } else if (mVideoType == 3) {
            DiyImgCacher.getInstance().setDiyLivePhotoFrames(tempGifFramesResult, mIsDiyEntrance);
        } else {
            HwLog.warn(TAG, "unknown type:" + mVideoType);
            return false;
        }
        if (mClipSelectContainer != null) {
            mClipSelectContainer.saveTempPosition();
        }
        reportBigData();
        return true;
    }

    /**
     * Reports the kept frame count times the per-frame duration together with the range bounds and
     * the total frame count.
     */
    private void reportBigData() {
        ArrayMap<String, Object> bigData = new ArrayMap<>();
        int sendFrameNum = mEndIndex - mStartIndex + 1;
        bigData.put("duration", sendFrameNum * mInfoExtra.getOneFrameDuration());
        bigData.put("frameFrom", mStartIndex);
        bigData.put("frameTo", mEndIndex);
        bigData.put("frameTotal", videoFrames.length);
        HiViewEx.report(HiViewEx.byJson(990070215,
                new JSONObject(bigData).toString()).putAppInfo(getApplicationContext()));
    }

    private boolean isSelectAreaValid() {
        if (mEndIndex - mStartIndex < 0) {
            HwLog.warn(TAG, "data invalid:" + mEndIndex + ":" + mStartIndex);
            return false;
        }
        if (mInfoExtra == null) {
            HwLog.warn(TAG, "InfoExtra invalid");
            return false;
        }
        return true;
    }

    /**
     * Plays the selected range in the preview and moves the pointer in step; this activity is
     * passed as the animation listener so onAnimationStart and onAnimationStop toggle the play
     * icon and mIsPlayingAnimation.
     */
    private void playAnimation() {
        if (mIsPlayingAnimation) {
            return;
        }

        if (videoFrames == null || videoFrames.length == 0) {
            HwLog.warn(TAG, "videoFrames is empty");
            return;
        }

        if (!isSelectAreaValid()) {
            return;
        }
        HwLog.info(TAG, "start,point,end:" + mStartIndex + "," + mPointerIndex + "," + mEndIndex);
        int startIndex = mStartIndex;
        // Start 2, end 9 and pointer 5 play frames 5 to 9 (5 frames); a pointer outside the range
        // replays from start.
        if (mPointerIndex >= mStartIndex && mPointerIndex <= mEndIndex) {
            // 从游标开始播放
            startIndex = mPointerIndex;
        }
        // isSelectAreaValid guarantees startIndex <= mEndIndex, so listNum is at least 1.
        int listNum = mEndIndex - startIndex + 1;
        Bitmap[] animationFrames = new Bitmap[listNum];
        for (int tempIndex = 0; tempIndex < listNum; tempIndex++) {
            int sourceIndex = startIndex + tempIndex;
            if (sourceIndex < 0 || sourceIndex > videoFrames.length - 1) {
                HwLog.warn(TAG, "invalid tempIndex:" + sourceIndex);
                // Stops copying at the first index past the loaded frames, leaving later slots
                // null.
                break;
            }
            animationFrames[tempIndex] = videoFrames[sourceIndex];
        }

        if (listNum > 0) {
            if (mInfoExtra != null) {
                mInfoExtra.setAnimationNum(listNum);
            }
            AnimationUtils.runUserCustomBgAnimation(mInfoExtra, animationFrames, mPreView);
            // Pointer progress lasts one selection step's duration per played frame.
            int duration = (int) (listNum * mSelectData.getOneDurationTime());
            mClipSelectContainer.getPointer().playProgress(duration, this);
        }
    }

    @Override
    public void onAnimationStart() {
        HwLog.info(TAG, "onAnimationStart");
        mPlay.setVisibility(View.GONE);
        mIsPlayingAnimation = true;
        mClipSelectContainer.onStartAnimation();
    }

    @Override
    public void onAnimationStop() {
        HwLog.info(TAG, "onAnimationStop");
        mPlay.setVisibility(View.VISIBLE);
        mIsPlayingAnimation = false;
        mClipSelectContainer.onStopAnimation();
    }

    @Override
    public void onSelectDataChanged(boolean isUpdateUI) {
        HwLog.info(TAG, "onSelectDataChanged isUpdateUI=" + isUpdateUI);
        mStartIndex = mSelectData.mSelectFrame[0];
        mEndIndex = mSelectData.mSelectFrame[1];
        if (mPreView != null) {
            mPreView.setClickable(true);
        }
        if (isUpdateUI) {
            refreshSelectInfo();
        }

        if (mIsFirstLoad) {
            mIsFirstLoad = false;
        } else {
            mIsNeedSave = true;
        }
    }

    @Override
    public void onDataInit() {
        HwLog.info(TAG, "onDataInit mStartIndex,mEndIndex=" + mStartIndex + "," + mEndIndex);
        mStartIndex = mSelectData.mSelectFrame[0];
        mEndIndex = mSelectData.mSelectFrame[1];
        refreshSelectInfo();
        playAnimation();
    }

    @Override
    public void onSelectDataChanging() {
        if (mPreView != null) {
            mPreView.setClickable(false);
        }
    }

    @Override
    public void onPointerToPosition(int position) {
        HwLog.info(TAG, "onPointerToPosition:" + position);
        // Pointer moves are ignored during playback so they do not override the animation frames;
        // out-of-range positions are only logged.
        if (mIsPlayingAnimation) {
            return;
        }
        if (mPreView != null) {
            if (videoFrames != null && position >= 0 && videoFrames.length > position) {
                mPointerIndex = position;
                mPreView.setImageBitmap(videoFrames[mPointerIndex]);
            } else {
                HwLog.warn(TAG, "invalid point");
            }
        }
    }

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the main thread around doInBackground,
     * which fills videoFrames and updates mInfoExtra before calculateListData reads them.
     */
    private class DataLoader extends AsyncTask {
        private ClipImgActivity mContext;

        public DataLoader(ClipImgActivity context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The selection model and container are created before frames exist, and the progress
            // view stays up until onPostExecute.
            setIsDataLoading(true);
            mSelectData = new ClipSelectData(mContext, mInfoExtra);
            mSelectData.setDataChangeListener(mContext);
            mVideoType = mInfoExtra.getImageType();
            initRecycleView();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // GIF: decodes at preview size, scales each non-null frame again, then derives
            // duration as frame count times per-frame duration (e.g. 40 * 50 = 2000).
            if (mVideoType == 1) {
                videoFrames = GifUtils.originalGifToBitmaps(mInfoExtra.getGifPath(), mVideoWidth, mVideoHeight);
                for (int index = 0; index < videoFrames.length; index++) {
                    Bitmap temp = videoFrames[index];
                    if (temp != null) {
                        videoFrames[index] = BitmapUtils.getOriginalScaledBitmap(temp, mVideoWidth, mVideoHeight, true);
                    }
                }
                mInfoExtra.setVideoDuration(videoFrames.length * mInfoExtra.getOneFrameDuration());
                mInfoExtra.setFramesNum(videoFrames.length);
                HwLog.info(TAG, "loading gif mIsDiyEntrance = " + mIsDiyEntrance);
            } else if (mVideoType == 3) {
                // Live photo: uses the stored frame count as the animation count and reads frames
                // from the old save directory or from the cache directory selected by 2 for DIY
                // entry and 1 otherwise.
                mInfoExtra.setAnimationNum(mInfoExtra.getFramesNum());
                String loadPath =
                        mIsOldLivePhoto ? SerializeUtil.getLivePhotoFramesSaveDir(mContext) :
                            SerializeUtil.getLivePhotoFramesSaveCacheDir(mContext, mIsDiyEntrance ? CONST_NUMBER_2 : 1);
                HwLog.warn(TAG, "mIsOldLivePhoto:" + mIsOldLivePhoto + " path = " + loadPath);
                videoFrames = LivePhotoUtils.parseSavedLivePhotoFrames(mContext, mInfoExtra, loadPath, 0, false, mIsDiyEntrance);
                videoFrames = LivePhotoUtils.getOriginalScaledFrames(videoFrames, mVideoWidth, mVideoHeight);
                HwLog.info(TAG, "loading livephoto mIsDiyEntrance =" + mIsDiyEntrance);
            } else {
                HwLog.warn(TAG, "unknown type:" + mVideoType);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // Skipped if the task was cancelled in onDestroy, since AsyncTask then calls
            // onCancelled instead.
            setIsDataLoading(false);
            calculateListData();
        }
    }

    /**
     * Swaps the bottom controls and the progress overlay; when loading ends the play icon returns
     * only if no animation is running.
     */
    private void setIsDataLoading(boolean status) {
        View bottomView = findViewById(R.id.bottom_container);
        View progressView = findViewById(R.id.background_progress_container);
        if (status) {
            bottomView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            mPlay.setVisibility(View.GONE);
            progressView.bringToFront();
        } else {
            bottomView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            if (!mIsPlayingAnimation) {
                mPlay.setVisibility(View.VISIBLE);
            }
        }
    }
}
