/*
 * Loads a theme's animation frames and plays them one after another on an ImageView, as an
 * AsyncTask run with a theme info. Before the background work it shows frame 0 and sizes a
 * reusable decode buffer from it. In the background it only counts frames, by probing resources,
 * raw pixel files or a swing-style formula. Afterwards an AnimationRunnable is posted on the
 * target view; it decodes and shows one frame, then reposts itself with the next index until the
 * last frame, a repeat or a stop. Swing styles share one counter that every frame-name lookup
 * moves, so frames must be fetched in index order.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.PreviewInteractiveActivity;
import com.huawei.aod.ui.SwitchTimeStyleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * animation player.
 */
public class FrameAnimation extends AsyncTask<HwThemeInfo, Void, FrameAnimation.AnimationRecord> {
    private static final String TAG = FrameAnimation.class.getSimpleName();
    private static final int INVALID_VALUE = -1;
    /**
     * Delay in milliseconds used instead of the normal frame duration when the hollow-out middle
     * frame is posted, so the frame before it stays on screen for a second.
     */
    private static final int HOLLOW_OUT_MIDDLE_FRAME_DURATION = 1000;

    /**
     * Multiplier for a swing segment that plays forwards and then backwards.
     */
    private static final int DOUBLE_COUNT = 2;

    /**
     * Bytes per pixel in the raw RGB_565 frame files; used to size the read buffer to one frame.
     */
    private static final int DOUBLE_WIDTH_HEIGHT = 2;

    private HwThemeInfo mThemeInfo;
    private AnimationRunnable mAnimationRunnable;
    private String mAnimRes;
    /**
     * Weak references so a pending animation does not keep the listener or the view alive.
     */
    private WeakReference<IAnimationListener> mCallback;
    private WeakReference<View> mTarget;
    /**
     * Application context, so a long-running task holds no activity.
     */
    private Context mContext;
    private final int mDuration;
    private boolean mIsDualClock;
    /**
     * Decode options whose inBitmap is reused for frames; null until onPreExecute builds it from
     * frame 0, and once set it makes onPreExecute return early.
     */
    private BitmapFactory.Options mBitmapOption;
    /**
     * True when the theme extra exists and its image type is not 2; frames are then read from raw
     * pixel files in the app data directory instead of drawables.
     */
    private boolean mIsGifOrLivePhoto = false;
    //用来记录摇摆效果动画当前展示的帧数
    private int mSwingAnimHalfCount;

    /**
     * Takes the per-frame duration from the theme and reads the dual-clock state once, so every
     * later file path uses that snapshot. For swing styles it initialises the shared swing
     * parameters and seeds the frame counter from them.
     */
    public FrameAnimation(Context context, View target, HwThemeInfo info, String animRes,
                          IAnimationListener callback) {
        mContext = context.getApplicationContext();
        mTarget = new WeakReference<>(target);
        mAnimRes = animRes;
        mCallback = new WeakReference<>(callback);
        this.mThemeInfo = info;
        mDuration = AnimationUtils.getAnimationDuration(info);
        mIsDualClock = LocationManager.getInstance(context).isDualClock();

        ThemeInfoExtra extra = mThemeInfo.getInfoExtra();
        if (extra != null && extra.getImageType() != 2) {
            mIsGifOrLivePhoto = true;
        }
        if (SwingFrameStyleUtils.isSwingFrameStyle(info)) {
            SwingFrameStyleUtils.initSwingFrameParam(info);
            mSwingAnimHalfCount = SwingFrameStyleUtils.getSwingAnimHalfCount();
        }
    }

    @Override
    protected void onPreExecute() {
        // Returning here keeps an existing reuse buffer from being recycled and rebuilt.
        if (mBitmapOption != null) {
            return;
        }
        View view = mTarget.get();
        if (view instanceof ImageView) {
            // Frame 0 is decoded with isInAnimation false so the swing counter does not move, and
            // with no decode options yet.
            Bitmap bitmap = getFrameBitmapByIndex(mThemeInfo, 0, false);
            // The size of frame 0 sets the reusable buffer for all later frames.
            buildBitmapOption(bitmap);
            if (TabletUtils.isTabletProduct()) {
                TabletUtils.setLayoutParams(view, bitmap, mThemeInfo);
            }
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null) {
                imageView.setImageBitmap(null);
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected AnimationRecord doInBackground(HwThemeInfo... infos) {
        // Runs on the worker thread; only the frame count is computed here, while frames are
        // decoded later on the main thread as they play.
        int totalFrameSize = calcAllFramesSize(infos[0]);
        return new AnimationRecord(totalFrameSize, infos[0], mDuration);
    }

    @Override
    protected void onPostExecute(AnimationRecord record) {
        View targetView = mTarget.get();
        // With no view or at most one frame there is nothing to animate, so the listener is told
        // the animation ended with a null view and is dropped so it fires only once.
        if (targetView == null || record.mFrameSize <= 1) {
            IAnimationListener callback = mCallback == null ? null : mCallback.get();
            if (callback != null) {
                callback.onAnimationEnd(null);
                mCallback = null;
            }
            return;
        }
        // The runnable shows index 0 again after one frame duration, on top of the still frame set
        // in onPreExecute.
        startAnimation(record, targetView, 0);
        SwitchTimeStyleActivity.setAnimationRunning(true);
    }

    /**
     * Posts the shared runnable to show frame currentIndex after a delay. The runnable is created
     * on the first call with that record, target and callback and reused afterwards, so later
     * calls only change its index.
     */
    private void startAnimation(AnimationRecord record, View target, int currentIndex) {
        if (mAnimationRunnable == null) {
            mAnimationRunnable = new AnimationRunnable(target, record, mCallback.get());
        }
        if (target == null) {
            return;
        }
        mAnimationRunnable.updatePlayIndex(currentIndex);
        // For example, with a 100 ms duration and a hollow-out middle index of 5, index 5 is
        // posted after 1000 ms and every other index after 100 ms.
        int playTiming = isHollowOutMiddleFrame(currentIndex) ? HOLLOW_OUT_MIDDLE_FRAME_DURATION : mDuration;
        target.postDelayed(mAnimationRunnable, playTiming);
    }

    private boolean isHollowOutMiddleFrame(int currentPlayIndex) {
        return HollowOutUtils.isHollowOutStyle(mThemeInfo)
            && currentPlayIndex == HollowOutUtils.getMiddleFrameIndex();
    }

    private int calcAllFramesSize(HwThemeInfo themeInfo) {
        int size;
        if (SwingFrameStyleUtils.isSwingFrameStyle(themeInfo)) {
            return cacAllFramesSizeForSwingFrameStyle(themeInfo);
        }
        if (mIsGifOrLivePhoto) {
            File file;
            size = 0;
            // Counts animation0.txt, animation1.txt and so on until the first missing file; a gap
            // ends the count, so with files 0, 1 and 3 the result is 2.
            while (true) {
                file = getByteDirectory(mContext, mIsDualClock, size);
                if (!file.exists()) {
                    return size;
                }
                size++;
            }
        }
        size = getAnimResCount(themeInfo, mAnimRes);
        HwLog.info(TAG, "calcAllFramesSize index: " + size);
        return size;
    }

    /**
     * Probes prefix_0, prefix_1 and so on through findRes and returns the first missing index,
     * which is the number of consecutive frames; it returns 0 when prefix_0 is missing.
     */
    private int getAnimResCount(HwThemeInfo themeInfo, String animRes) {
        int index = 0;
        String pixmap = animRes + "_";
        String frameResName = pixmap + index;
        while (findRes(mContext, themeInfo, frameResName)) {
            index++;
            frameResName = pixmap + index;
        }
        return index;
    }

    private int cacAllFramesSizeForSwingFrameStyle(HwThemeInfo themeInfo) {
        int index = 0;
        // Dual example: 5 first-segment frames and 4 second-segment frames give 5 + 4 * 2 - 1 = 12
        // played frames, because the turning image is shown once.
        if (SwingFrameStyleUtils.isDualAnim()) {
            int dualAnimFirstNumCount = getAnimResCount(themeInfo, SwingFrameStyleUtils.getDualAnimFirstNamePrefix());
            int dualAnimSecondNumCount = getAnimResCount(themeInfo, SwingFrameStyleUtils.getDualAnimSecondNamePrefix());
            //双段动画： 第一段为正向播放，第二段正向播放再倒着播，中间图片需要减去
            index = dualAnimFirstNumCount + dualAnimSecondNumCount * DOUBLE_COUNT - 1;
        } else if (SwingFrameStyleUtils.isSingleAnim()) {
            // Single example: 6 images give 6 * 2 - 1 = 11 played frames.
            int singleAnimNumCount = getAnimResCount(themeInfo, SwingFrameStyleUtils.getSingleAnimNamePrefix());
            //单段动画： 正向播放再倒着播，中间图片需要减去
            index = singleAnimNumCount * DOUBLE_COUNT - 1;
        } else {
            // The count stays 0 here, which onPostExecute treats as nothing to play.
            HwLog.warn(TAG, "Not support type");
        }
        HwLog.info(TAG, "SwingFrameStyle calcAllFramesSize is : " + index);
        return index;
    }

    /**
     * Return bitmap of frame by index.
     *
     * @param index frame index
     * @return bitmap of frame by index
     */
    private Bitmap getFrameBitmapByIndex(HwThemeInfo themeInfo, int index, boolean isInAnimation) {
        // Chooses the frame source from the theme flags in the same order as findRes, so the
        // frames loaded match the frames counted.
        String animationResName;
        Bitmap bmp = null;
        if (mIsGifOrLivePhoto) {
            // Raw pixel files are addressed by index alone; theme flags and frame names are not
            // used.
            bmp = getDiyAnimationBitmapFromPath(mContext, mIsDualClock, index);
        } else {
            if (SwingFrameStyleUtils.isSwingFrameStyle(themeInfo)) {
                // In animation this lookup also moves the shared swing counter, so each index must
                // be requested once and in order.
                animationResName = getSwingFramePrePicNameByIndex(index, isInAnimation);
            } else {
                animationResName = mAnimRes + "_" + index;
            }

            if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
                // Hollow-out frames return here, so the colour change and the tablet and ABC
                // scaling below never apply to them.
                return getHollowOutBitmap(index, animationResName);
            }

            boolean isDefaultStyle = themeInfo.getPreseated();

            if (!isDefaultStyle) {
                bmp = BitmapUtils.getBitmapFromPath(animationResName, mContext, false,
                    true, mBitmapOption, themeInfo.getFestivalName());
            } else if (themeInfo.getIsPreOnCloud()) {
                bmp = (Bitmap) PreOnCloudUtils.getBitmapFromPreCloudPath(mContext, mBitmapOption,
                        animationResName, themeInfo.getStyleName()).orElse(null);
            } else if (themeInfo.getBrandCustomized()) {
                bmp = BitmapUtils.getBitmapFromPath(animationResName, mContext, false, false,
                    mBitmapOption, themeInfo.getFestivalName());
            } else if (themeInfo.getIsAvatar()) {
                bmp = getAvatarBitmap(themeInfo, animationResName);
            } else {
                // Bundled drawables are looked up by name in the app package; a missing name
                // leaves the bitmap null.
                int resId = mContext.getResources().getIdentifier(animationResName,
                    "drawable", "com.huawei.aod");
                if (resId > 0) {
                    Resources res = mContext.getResources();
                    int srcDensity = res.getDisplayMetrics().densityDpi;
                    // Overriding densityDpi makes decodeResource scale from that density instead
                    // of the device's; it is restored straight after, because this metrics object
                    // belongs to the Resources and is shared by every later lookup through it.
                    res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                    bmp = BitmapFactory.decodeResource(res, resId, mBitmapOption);
                    // reset DisplayMetrics
                    res.getDisplayMetrics().densityDpi = srcDensity;
                }
            }
        }
        // 多彩流萤：默认颜色时按字体颜色设置画笔颜色，否则按画笔颜色调整色相
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            // When the analog colour is -1, the theme gets a hue from its font colour and this
            // frame is returned unshifted; since the colour is then no longer -1, later frames
            // take the updateHue branch.
            if (themeInfo.getAnalogColor() == -1) {
                HwLog.info(TAG, "AnalogColor is default color need to change");
                themeInfo.setAnalogColor(ColorFilterGenerator.fontColorToHue(themeInfo.getFontColor()));
            } else {
                bmp = ColorFilterGenerator.updateHue(bmp, themeInfo.getAnalogColor());
            }
        }
        // Tablet and ABC scaling are applied one after the other, so both apply when both checks
        // are true.
        if (TabletUtils.isTabletProduct()) {
            bmp = TabletUtils.calcuMagnifyBitmap(themeInfo, bmp);
        }

        if (CommonUtils.isABCProduct()) {
            bmp = ABCProductUtils.calcuABCMagnifyBitmap(themeInfo, bmp);
        }
        return bmp;
    }

    private Bitmap getAvatarBitmap(HwThemeInfo themeInfo, String animationResName) {
        String path = AvatarHelper.getNewAvatarActionPath(themeInfo.getStyleName());
        Bitmap bmp = (Bitmap) AvatarHelper.getBitmapFromAvatarPath(mContext,
                mBitmapOption, animationResName, path).orElse(null);
        // The default background is used only when the frame is missing and its action directory
        // does not exist; if the directory exists but lacks the frame, null is returned.
        if (bmp == null && !AvatarHelper.isPathExist(path)) {
            String defaultFrameName = "default_avatar_background_preview";
            bmp = (Bitmap) AvatarHelper.getBitmapFromAvatarPath(mContext, mBitmapOption,
                    defaultFrameName, ThemeUtils.getRealThemePath()).orElse(null);
        }
        return bmp;
    }

    private Bitmap getHollowOutBitmap(int index, String animationResName) {
        // Blended frames are taken by index from the generator's list; the recycled check keeps a
        // freed bitmap from being shown, and the base image is used instead.
        Bitmap bitmap = BitmapGenerator.getBmpByIndexInList(index);
        // 融合不成功则用基准图
        if (Objects.nonNull(bitmap) && !bitmap.isRecycled()) {
            return bitmap;
        }
        return BitmapUtils.getHollowBitmapFromPath(animationResName, mContext);
    }

    /**
     * 使用 BitmapFactory.Options 来优化内存
     */
    private BitmapFactory.Options buildBitmapOption(Bitmap localBitmap) {
        // The previous reuse buffer is recycled before being replaced, so only one buffer is held
        // at a time.
        if (mBitmapOption != null) {
            if (mBitmapOption.inBitmap != null) {
                mBitmapOption.inBitmap.recycle();
                mBitmapOption.inBitmap = null;
            }

            mBitmapOption = null;
        }

        // With no frame 0 the options stay null, and every frame then decodes into a new bitmap.
        if (localBitmap == null) {
            return null;
        }

        Bitmap newBitmap = Bitmap.createBitmap(localBitmap.getWidth(), localBitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
        mBitmapOption = new BitmapFactory.Options();
        // A reused inBitmap must be mutable; where a decoder honours inBitmap, later frames of the
        // same size are written into this one ARGB_8888 bitmap instead of new allocations.
        mBitmapOption.inMutable = true;
        mBitmapOption.inBitmap = newBitmap;

        return mBitmapOption;
    }

    /**
     * Mirrors the source choice in getFrameBitmapByIndex, hollow-out first; if the two orders
     * differ, the frame count and the loaded frames no longer match.
     */
    private boolean findRes(Context context, HwThemeInfo themeInfo, String resName) {
        boolean isBrandCustoms = themeInfo.getBrandCustomized();
        boolean isDefaultStyle = themeInfo.getPreseated();
        boolean isPreOnCloud = themeInfo.getIsPreOnCloud();
        boolean isAvatar = themeInfo.getIsAvatar();
        String styleName = themeInfo.getStyleName();
        String styleFestivalName = themeInfo.getFestivalName();
        if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
            return BitmapUtils.getHollowDrawableFromPath(resName, context) != null;
        }
        if (!isDefaultStyle) {
            return BitmapUtils.findDrawableFromPath(resName, context, true, styleFestivalName);
        } else if (isPreOnCloud) {
            return PreOnCloudUtils.findDrawableFromPreCloudPath(context, resName, styleName);
        } else if (isBrandCustoms) {
            return BitmapUtils.findDrawableFromPath(resName, context, false, styleFestivalName);
        } else if (isAvatar) {
            return AvatarHelper.findDrawableFromAvatarPath(context, resName, styleName);
        } else {
            return context.getResources().getIdentifier(resName, "drawable", "com.huawei.aod")
                > 0;
        }
    }

    /**
     * Reads a whole raw RGB_565 pixel file and copies it into a new bitmap of the DIY size,
     * converted from dp to px and aligned. The read chunk is 2 * width * height bytes, for example
     * 40000 bytes for 100 by 200. Failures are logged, and null is returned when the file cannot
     * be opened.
     */
    private static Bitmap getDiyAnimationBitmapFromPath(Context context, boolean isDualClock, int index) {
        Bitmap bitmap = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = new FileInputStream(getByteDirectory(context, isDualClock, index));
            int screenWidth = MultiDpiUtil
                .getAlignWidth(MultiDpiUtil.dp2Px(AnimationUtils.DYNAMIC_PATTERN_USER_CUSTOM_PIC_WIDTH_DP));
            int screenHeight = MultiDpiUtil
                .getAlignWidth(MultiDpiUtil.dp2Px(AnimationUtils.DYNAMIC_PATTERN_USER_CUSTOM_PIC_HEIGHT_DP));
            // DIY 尺寸更新后使用新的高度
            if (DiyUtils.isDiySizeUpdated(context)) {
                // Once the DIY size has been updated, the newer height constant replaces the older
                // one; the width stays the same.
                screenHeight =
                    MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(
                        AnimationUtils.DYNAMIC_PATTERN_USER_CUSTOM_PIC_HEIGHT_DP_NEW));
            }
            byte[] array = new byte[DOUBLE_WIDTH_HEIGHT * screenWidth * screenHeight];
            int readLen = 0;
            bos = new ByteArrayOutputStream();
            // Reads are collected in a loop because a single read may return fewer bytes than the
            // chunk.
            while ((readLen = is.read(array)) != -1) {
                bos.write(array, 0, readLen);
            }
            array = bos.toByteArray();
            bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            ByteBuffer byteBuffer = ByteBuffer.wrap(array);
            // copyPixelsFromBuffer throws a RuntimeException when the buffer holds fewer bytes
            // than the bitmap needs; it is caught below.
            bitmap.copyPixelsFromBuffer(byteBuffer);
        } catch (IOException e) {
            HwLog.warn(TAG, "getPicFromStream IOException.");
        } catch (RuntimeException e) {
            HwLog.warn(TAG, "getPicFromStream RuntimeException.");
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                HwLog.warn(TAG, "close stream failed IOException.");
            }
        }
        return bitmap;
    }

    /**
     * Builds the path from the data directory, the directory for clock mode 1 when dual or 0
     * otherwise, and the index; index 3 names animation3.txt.
     */
    private static File getByteDirectory(Context context, boolean isDualClock, int index) {
        String dataPath = context.getDataDir().getPath();
        String fileName = (isDualClock ? AnimationUtils.getDirectory(1) : AnimationUtils.getDirectory(0))
                + "animation" + index + ".txt";
        return new File(dataPath, fileName);
    }

    //获取摇摆效果当前需要展示的帧数图片的名字
    private String getSwingFramePrePicNameByIndex(int index, boolean isInAnimation) {
        // A swing style that is neither single nor dual gets an empty frame name.
        String prePicName;
        if (SwingFrameStyleUtils.isSingleAnim()) {
            prePicName = getSingleAnimPicNameByIndex(index, isInAnimation);
        } else if (SwingFrameStyleUtils.isDualAnim()) {
            prePicName = getDualAnimPicNameByIndex(index);
        } else {
            HwLog.info(TAG, "Not support anim count");
            prePicName = "";
        }
        return prePicName;
    }

    private String getSingleAnimPicNameByIndex(int index, boolean isInAnimation) {
        String prePicName;
        // Up to the middle index the counter names the frame and then steps down, except at the
        // middle itself and outside animation. After that it steps up until the right index, then
        // down again. For example, with counter 3, middle 3 and right 6, indexes 0 to 3 give _3,
        // _2, _1, _0 and indexes 4 to 6 give _1, _2, _3.
        if (index <= SwingFrameStyleUtils.getSwingAnimMiddleIndex()) {
            prePicName = SwingFrameStyleUtils.getSingleAnimNamePrefix()
                + "_" + mSwingAnimHalfCount;
            if (isInAnimation && (index != SwingFrameStyleUtils.getSwingAnimMiddleIndex())) {
                mSwingAnimHalfCount--;
            }
        } else if (index <= SwingFrameStyleUtils.getSwingAnimRightIndex()) {
            mSwingAnimHalfCount++;
            prePicName = SwingFrameStyleUtils.getSingleAnimNamePrefix()
                + "_" + mSwingAnimHalfCount;
        } else {
            mSwingAnimHalfCount--;
            prePicName = SwingFrameStyleUtils.getSingleAnimNamePrefix()
                + "_" + mSwingAnimHalfCount;
        }

        return prePicName;
    }

    private String getDualAnimPicNameByIndex(int index) {
        String prePicName;
        // Indexes below the first segment's count name the first-segment frames directly. After
        // that the second segment runs like the single case, with the left index as the point
        // where the counter turns down. For example, with 5 first frames, counter 3 and middle 8,
        // indexes 5 to 8 give second_3 down to second_0.
        if (index < SwingFrameStyleUtils.getDualAnimFirstNum()) {
            prePicName = SwingFrameStyleUtils.getDualAnimFirstNamePrefix()
                + "_" + index;
        } else if (index <= SwingFrameStyleUtils.getSwingAnimMiddleIndex()) {
            prePicName = SwingFrameStyleUtils.getDualAnimSecondNamePrefix()
                + "_" + mSwingAnimHalfCount;
            if (index != SwingFrameStyleUtils.getSwingAnimMiddleIndex()) {
                mSwingAnimHalfCount--;
            }
        } else if (index < SwingFrameStyleUtils.getSwingAnimLeftIndex()) {
            mSwingAnimHalfCount++;
            prePicName = SwingFrameStyleUtils.getDualAnimSecondNamePrefix()
                + "_" + mSwingAnimHalfCount;
        } else {
            mSwingAnimHalfCount--;
            prePicName = SwingFrameStyleUtils.getDualAnimSecondNamePrefix()
                + "_" + mSwingAnimHalfCount;
        }
        return prePicName;
    }

    /**
     * Only sets a flag; the runnable still shows the frame it was posted for and then ends.
     */
    public void stopPlay() {
        if (mAnimationRunnable != null) {
            mAnimationRunnable.stopPlay();
        }
    }

    /**
     * onAnimationEnd receives null when nothing was played.
     */
    public interface IAnimationListener {
        void onAnimationStart();

        void onAnimationEnd(View view);
    }

    /**
     * One instance is reposted for every frame. The index is volatile and the stop flag is atomic
     * because stopPlay may be called from another thread than the one that runs the frames.
     */
    private class AnimationRunnable implements Runnable {
        private final int mFrameCount;
        private volatile int mCurrentPlayIndex;
        private AnimationRecord mAnimationRecord;
        private WeakReference<IAnimationListener> mCallback;
        private WeakReference<View> mTarget;
        private AtomicBoolean mStopPlay = new AtomicBoolean(false);
        private boolean mIsFirstPlay = true;

        AnimationRunnable(View view, AnimationRecord animationRecord, IAnimationListener callback) {
            mTarget = new WeakReference<>(view);
            mFrameCount = animationRecord.mFrameSize;
            mAnimationRecord = animationRecord;
            mCallback = new WeakReference<>(callback);
        }

        void updatePlayIndex(int currentPlayIndex) {
            mCurrentPlayIndex = currentPlayIndex;
        }

        @Override
        public void run() {
            // Start work and the listener's onAnimationStart happen on the first run only, one
            // frame duration after posting.
            if (mIsFirstPlay) {
                mIsFirstPlay = false;
                onFirstFramePlay();
            }
            View target = mTarget.get();
            // If the view has been collected, the loop just stops without calling onAnimationEnd.
            if (target == null) {
                return;
            }

            if (mCurrentPlayIndex >= 0 && mCurrentPlayIndex < mFrameCount) {
                onPlayOneFrame(target, mAnimationRecord, mCurrentPlayIndex);
            }

            // The repeat check comes before the stop flag, so a stop request on the last frame
            // does not end play while repeats are left. For example, with 4 frames and repeat
            // count 2, indexes 0 to 3 play twice, then the animation ends.
            if (mStopPlay.get() || mCurrentPlayIndex == mFrameCount - 1) {
                if (mCurrentPlayIndex == mFrameCount - 1
                        && mAnimationRecord.mRepeatCount > 1) {
                    startAnimation(mAnimationRecord, target, 0);
                    mAnimationRecord.mRepeatCount--;
                } else {
                    onAnimationEnd(target, this);
                }
                return;
            }
            startAnimation(mAnimationRecord, target, mCurrentPlayIndex + 1);
        }

        private void onFirstFramePlay() {
            HwLog.info(TAG, "onFirstFramePlay");
            if (mAnimationRecord != null) {
                // Grouping is: theme info present and (moonlight style or avatar), or weather
                // style.
                if ((null != mAnimationRecord.mThemeInfo
                    && ("moonlightForestClock".equals(mAnimationRecord.mThemeInfo.getStyleName())
                    || mAnimationRecord.mThemeInfo.getIsAvatar()))
                    || "weather".equals(mAnimationRecord.mThemeInfo.getStyleName())) {
                    SwitchTimeStyleActivity.setAnimationRunning(true);
                } else {
                    // The running state lasts for the whole play; for example 100 ms * (10 - 1) *
                    // 2 repeats = 1800 ms.
                    AnimationUtils.updateAnimationRunningState(mDuration * (mAnimationRecord.mFrameSize - 1)
                            * mAnimationRecord.mRepeatCount);
                }
            }
            IAnimationListener callback = mCallback == null ? null : mCallback.get();
            if (callback != null) {
                HwLog.info(TAG, "onAnimationStart callback invoke.");
                callback.onAnimationStart();
            }
            AodApStateManager.getInstance(mContext).setAnimationRunning(true);
        }

        private void onPlayOneFrame(View target, AnimationRecord animationRecord, int currentIndex) {
            SwitchTimeStyleActivity.setAnimationRunning(true);
            if (target instanceof ImageView) {
                Bitmap bmp = getFrameBitmapByIndex(animationRecord.mThemeInfo,
                    currentIndex, true);
                // A null frame leaves the previous bitmap on screen.
                if (bmp != null) {
                    ((ImageView) target).setImageBitmap(bmp);
                }
            }
        }

        private void onAnimationEnd(View target, Runnable task) {
            HwLog.info(TAG, "onAnimationEnd");
            if (target instanceof ImageView) {
                // Clearing the drawable callback and removing queued runs keeps no pending frame
                // from running after the end.
                Drawable drawable = ((ImageView) target).getDrawable();
                if (drawable != null) {
                    drawable.setCallback(null);
                }
                target.removeCallbacks(task);
            }
            IAnimationListener callback = mCallback == null ? null : mCallback.get();
            if (callback != null) {
                HwLog.info(TAG, "onAnimationEnd callback invoke.");
                callback.onAnimationEnd(target);
                // Nulled so the listener fires only once.
                mCallback = null;
            }
            SwitchTimeStyleActivity.setAnimationRunning(false);
            AodApStateManager.getInstance(mContext).setAnimationRunning(false);
            // For hollow-out styles the end also records that the first preview has been shown.
            if (HollowOutUtils.isHollowOutStyle(mThemeInfo)) {
                PreviewInteractiveActivity.handleFirstTimePreview();
                HollowOutPreviewManager.getInstance().recordHasPreviewed();
            }
        }

        public void stopPlay() {
            mStopPlay.set(true);
        }
    }

    /**
     * Holds the frame count, theme and repeat count that one playback needs.
     */
    public static class AnimationRecord {
        private static final int MAX_DIY_FRAME_TIME = 3000;
        int mFrameSize;
        HwThemeInfo mThemeInfo;
        int mRepeatCount = 1;
        int mOneFrameDuration;

        AnimationRecord(int animResCount, HwThemeInfo themeInfo, int duration) {
            mFrameSize = animResCount;
            mThemeInfo = themeInfo;
            mOneFrameDuration = duration;
            // For this style with raw pixel frames, short animations repeat to fill about 3000 ms.
            // For example, 6 frames * 100 ms = 600 gives 5 repeats, and 7 * 100 = 700 gives 4
            // repeats (2800 ms) by integer division. The zero checks prevent a division by zero.
            if ("personalityPictureClock".equals(mThemeInfo.getStyleName())) {
                ThemeInfoExtra extra = mThemeInfo.getInfoExtra();
                if (extra != null && extra.getImageType() != 2
                        && mFrameSize * mOneFrameDuration < MAX_DIY_FRAME_TIME
                        && mFrameSize != 0
                        && mOneFrameDuration != 0) {
                    mRepeatCount = MAX_DIY_FRAME_TIME / (mFrameSize * mOneFrameDuration);
                }
            }
        }
    }
}
