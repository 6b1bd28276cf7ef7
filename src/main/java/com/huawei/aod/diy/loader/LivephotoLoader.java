/*
 * Pulls the video embedded near the end of a live-photo file and turns it into scaled, rotated
 * frames. prepareParse must run first: it replaces the worker executor and clears the frame cache
 * directory for the flag. It then finds the video's byte range and fills the one shared
 * LivePhotoParseParams with the frame count (capped at 60), size, duration and callback, and sets
 * the parsing flag. parseFrames reads those fields on the single worker thread and reports the
 * first frame, then all frames, through the weak callback. LOCK pairs the finishing steps with
 * interrupt checks, so a worker cancelled by a newer prepareParse does not publish results.
 */
package com.huawei.aod.diy.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.huawei.aod.R;
import com.huawei.aod.diy.Callback;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.bean.LivePhotoParseParams;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SerializeUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * livephoto loader
 */
public abstract class LivephotoLoader implements DiyImageLoader {
    private static final String TAG = "LivephotoLoaderImpl";

    /**
     * Static, so it is shared by every loader instance; workers hold it while they check for
     * interruption and then finish or mark failure.
     */
    private static final Object LOCK = new Object();

    /**
     * livephoto parse params
     */
    private LivePhotoParseParams mParseParams;

    /**
     * Replaced on every prepareParse, and parseFrames depends on it, so parseFrames must not run
     * before a prepareParse.
     */
    private ExecutorService mExecutorService;

    /**
     * constructor
     */
    protected LivephotoLoader() {
        mParseParams = new LivePhotoParseParams();
    }

    @Override
    public void prepareParse(Context context, int flag, String imagePath, Uri imageUri,
        WeakReference<Callback> callbackRef) {
        // Interrupts any worker still decoding an older file before the shared params are
        // overwritten; that worker then stops at its Thread.interrupted check.
        shutdownExecutor();
        BitmapUtils.clearDir(SerializeUtil.getLivePhotoFramesSaveCacheDir(context, flag));
        // The returned value is used as the video's byte length. A non-positive value means there
        // is no usable video, so the method returns and leaves the params and mIsParsing as they
        // were.
        long videoOffset = LivePhotoUtils.getVideoOffset(imagePath);
        if (videoOffset <= 0) {
            HwLog.warn(TAG, "prepareParse invalid videoLength");
            return;
        }
        FileInputStream fis = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File imgFile = new File(imagePath);
            fis = new FileInputStream(imgFile);
            // The video sits just before a trailing extra-info block, so start = file size − video
            // length − extra length; e.g. 5,000,000 − 3,000,000 − 100 = 1,999,900. A negative
            // result means the lengths exceed the file.
            long offset = fis.available() - videoOffset - LivePhotoUtils.getExtInfoLength();
            if (offset < 0) {
                HwLog.warn(TAG, "prepareParse offset is illegal.");
                return;
            }
            FileDescriptor fd = fis.getFD();
            // Restricts the retriever to the video's byte range inside the image file.
            retriever.setDataSource(fd, offset, videoOffset);
            String metaData = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            int ret = LivePhotoUtils.parseIntSafely(metaData, 0);
            // Caps decoding at 60 frames, so a 90-frame clip yields only frames 0–59; missing or
            // unparseable counts fall back to 0.
            if (ret > 60) {
                ret = 60;
            }

            setVideoParams(retriever);
            mParseParams.mFlag = flag;
            mParseParams.mLivePhotoFramesNum = ret;
            mParseParams.mVideoLength = videoOffset;
            mParseParams.mOffset = offset;
            // Set before any worker runs, so isWorking reports true from here until the worker
            // finishes or fails.
            mParseParams.mIsParsing = true;
            mParseParams.mImageUri = imageUri;
            mParseParams.mPictureDegree = BitmapUtils.getPictureDegree(imagePath, context, mParseParams.mImageUri);
            mParseParams.mImagePath = imagePath;
            mParseParams.mCallbackRef = callbackRef;
            HwLog.info(TAG, "prepareParse get params : " + ret + " " + videoOffset + " " + offset);
        } catch (FileNotFoundException e) {
            HwLog.warn(TAG, "prepareParse FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "prepareParse IOException");
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "prepareParse IllegalArgumentException");
        } finally {
            // Runs on every path, including the early returns, so the stream and the retriever are
            // always released.
            closeSilentlyFinally(fis);
            try {
                retriever.release();
            } catch (IOException e) {
                HwLog.error(TAG, "release: IOException");
            }
        }
    }

    /**
     * Values that are missing or unparseable are stored as 0.
     */
    private void setVideoParams(MediaMetadataRetriever retriever) {
        if (retriever == null) {
            return;
        }

        // width and height are read from the swapped metadata keys
        String videoWidthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String videoHeightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String videoDurationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        int videoWidth = LivePhotoUtils.parseIntSafely(videoWidthStr, 0);
        int videoHeight = LivePhotoUtils.parseIntSafely(videoHeightStr, 0);
        int videoDuration = LivePhotoUtils.parseIntSafely(videoDurationStr, 0);

        mParseParams.mVideoWidth = videoWidth;
        mParseParams.mVideoHeight = videoHeight;
        mParseParams.mVideoDuration = videoDuration;

        HwLog.info(TAG,
            "prepareParse get params : videoWidth " + videoWidth + ", videoHeight " + videoHeight
                + ", videoDuration " + videoDuration);
    }

    @Override
    public void parseFrames() {
        // The retriever from prepareParse has already been released, so the offset and byte range
        // are computed again from the stored path.
        long videoOffset = LivePhotoUtils.getVideoOffset(mParseParams.mImagePath);
        if (videoOffset <= 0) {
            HwLog.warn(TAG, "prepareParse invalid videoLength");
            return;
        }

        mExecutorService.execute(() -> {
            FileInputStream fis = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                File imgFile = new File(mParseParams.mImagePath);
                fis = new FileInputStream(imgFile);
                long offset = fis.available() - videoOffset - LivePhotoUtils.getExtInfoLength();
                if (offset < 0) {
                    HwLog.warn(TAG, "prepareParse offset is illegal.");
                    return;
                }
                FileDescriptor fd = fis.getFD();
                retriever.setDataSource(fd, offset, videoOffset);

                long startTime = System.currentTimeMillis();
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory
                // held by up to 60 decoded frames.
                Bitmap.Config config = Bitmap.Config.RGB_565;
                MediaMetadataRetriever.BitmapParams params = new MediaMetadataRetriever.BitmapParams();
                params.setPreferredConfig(config);

                // first frame callback
                parseFirstFrame(retriever, params);

                // get all frames
                List<Bitmap> rawFrames = retriever.getFramesAtIndex(0, mParseParams.mLivePhotoFramesNum, params);
                long frameObtainedTime = System.currentTimeMillis();
                synchronized (LOCK) {
                    // interrupted() also clears the flag. It is true when a newer prepareParse
                    // called shutdownNow, and then the stale frames are dropped and mIsParsing is
                    // left as that newer prepare set it.
                    if (Thread.interrupted()) {
                        return;
                    }

                    // callback & other work
                    updateParseData(mParseParams, startTime, rawFrames, frameObtainedTime);
                }
            } catch (FileNotFoundException e) {
                HwLog.warn(TAG, "prepareParse FileNotFoundException");
                // Each exception path clears mIsParsing through the lock, so isWorking stops
                // reporting true after a failure.
                markParseFailed();
            } catch (IOException e) {
                HwLog.warn(TAG, "prepareParse IOException");
                markParseFailed();
            } catch (IllegalArgumentException e) {
                HwLog.warn(TAG, "prepareParse IllegalArgumentException");
                markParseFailed();
            } finally {
                closeSilentlyFinally(fis);
                try {
                    retriever.release();
                } catch (IOException e) {
                    HwLog.error(TAG, "release: IOException");
                }
            }
        });
    }

    /**
     * Decodes frame 0 on its own so a preview can be shown before the longer all-frames decode
     * finishes. The frame is scaled to the background dimensions, rotated by the picture degree,
     * and stored by whether the flag equals 2; the callback fires only if its referent is still
     * alive.
     */
    private void parseFirstFrame(MediaMetadataRetriever retriever, MediaMetadataRetriever.BitmapParams params) {
        Resources resources = GlobalContext.getContext().getResources();
        int destWidth = resources.getDimensionPixelSize(R.dimen.setting_style_personality_bg_width);
        int destHeight = resources.getDimensionPixelSize(R.dimen.setting_style_personality_bg_height);
        Bitmap firstRawFrame = retriever.getFrameAtIndex(0, params);
        Bitmap firstFrame = BitmapUtils.getScaleBitmap(firstRawFrame, destWidth, destHeight, false);
        firstFrame = BitmapUtils.getTheRotatedBitmap(firstFrame, mParseParams.mPictureDegree);
        LivePhotoUtils.setLivePhotoFirstFrame(firstFrame, mParseParams.mFlag == 2);

        HwLog.warn(TAG, "parseFirstFrame mParseParams.mCallbackRef " + mParseParams.mCallbackRef);
        if (mParseParams.mCallbackRef != null) {
            Callback callback = mParseParams.mCallbackRef.get();
            if (callback != null) {
                callback.onFirstFrameReady(mParseParams.mFlag);
            }
        }
    }

    /**
     * Ends the current parse after the worker throws, unless a newer parse has interrupted it.
     */
    private void markParseFailed() {
        synchronized (LOCK) {
            // isInterrupted() leaves the flag set, unlike the interrupted() call used on the
            // success path.
            if (!Thread.currentThread().isInterrupted()) {
                mParseParams.mIsParsing = false;
            }
        }
    }

    /**
     * Stays true if the worker returns early, because only updateParseData and the worker's
     * exception handlers clear mIsParsing.
     */
    @Override
    public boolean isWorking() {
        return mParseParams != null && mParseParams.mIsParsing;
    }

    @SuppressWarnings("unchecked")
    @Override
    public LivePhotoParseParams getParseParams() {
        // Returns the live shared object, which later prepareParse calls keep modifying.
        return mParseParams;
    }

    @Override
    public void releaseRes(int from) {
        // do nothing
    }

    /**
     * Called with LOCK held. Each raw frame is scaled to the background dimensions, then rotated;
     * the array is cached, keyed by whether the flag equals 2, and saved to the cache dir. The log
     * shows decode time and post-processing time: start 1000, endTime 1800, now 2100 gives "800 --
     * 300".
     */
    private void updateParseData(LivePhotoParseParams livePhotoParams, long startTime, List<Bitmap> rawFrames,
        long endTime) {
        int frameSize = rawFrames.size();

        Resources resources = GlobalContext.getContext().getResources();
        int destWidth = resources.getDimensionPixelSize(R.dimen.setting_style_personality_bg_width);
        int destHeight = resources.getDimensionPixelSize(R.dimen.setting_style_personality_bg_height);

        Bitmap[] bitmaps = new Bitmap[frameSize];
        for (int i = 0; i < frameSize; ++i) {
            Bitmap bmp = BitmapUtils.getOriginalScaledBitmap(rawFrames.get(i), destWidth, destHeight, true);
            bitmaps[i] = BitmapUtils.getTheRotatedBitmap(bmp, livePhotoParams.mPictureDegree);
        }

        DiyImgCacher.getInstance()
            .setDiyLivePhotoFrames(bitmaps, livePhotoParams.mFlag == 2);

        BitmapUtils.saveOriginLiveFramesToCacheDir(GlobalContext.getContext(), livePhotoParams.mFlag);

        HwLog.info(TAG, "get frames use "
                + (endTime - startTime)
                + " -- "
                + (System.currentTimeMillis() - endTime)
                + ", size "
                + frameSize);
        // Cleared before the callback runs, so a callback that checks isWorking already sees
        // false.
        livePhotoParams.mIsParsing = false;
        
        if (livePhotoParams.mCallbackRef != null) {
            Callback callback = livePhotoParams.mCallbackRef.get();
            if (callback != null) {
                callback.onAllFramesReady(livePhotoParams.mFlag);
            }
        }
    }

    /**
     * awaitTermination(0) returns at once and is false for an executor that was never shut down,
     * so shutdownNow interrupts the running worker and drops queued tasks. A fresh single-thread
     * executor is created even when the wait is interrupted.
     */
    private void shutdownExecutor() {
        if (mExecutorService != null) {
            try {
                boolean isTerminated = mExecutorService.awaitTermination(0, TimeUnit.SECONDS);
                if (!isTerminated) {
                    mExecutorService.shutdownNow();
                }
            } catch (InterruptedException e) {
                HwLog.warn(TAG, "shut down service exception");
            }
        }
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Accepts null, for the case where the stream was never opened, and logs close failures
     * instead of throwing.
     */
    private static void closeSilentlyFinally(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            HwLog.warn(TAG, "close fail.");
        }
    }
}
