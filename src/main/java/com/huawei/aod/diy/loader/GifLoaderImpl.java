/*
 * Prepares a GIF for the DIY screens through one process-wide instance and its single
 * GifParseParams. prepareParse opens the file with GifDrawable, derives a per-frame delay and a
 * frame budget, releases the drawable and marks the params as parsing; parseFrames decodes
 * nothing, it only clears that mark and calls onGifReady with the stored flag if the weakly held
 * callback is still alive. Each prepare overwrites the previous image's values, and on an
 * IOException the path is already replaced while the other fields and the parsing mark keep their
 * old values.
 */
package com.huawei.aod.diy.loader;

import android.content.Context;
import android.net.Uri;

import com.huawei.aod.diy.Callback;
import com.huawei.aod.diy.bean.GifParseParams;
import com.huawei.aod.utils.HwLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class GifLoaderImpl implements DiyImageLoader {
    private static final String TAG = "GifLoaderImpl";

    private static final int FOREST_ANIMATION_DURATION_50MS = 50;

    private static final int MAX_FRAME_TIME = 3000;

    private static GifLoaderImpl sInstance;

    private GifParseParams mParseParams = new GifParseParams();

    public static synchronized GifLoaderImpl getInstance() {
        if (sInstance == null) {
            sInstance = new GifLoaderImpl();
        }
        return sInstance;
    }

    @Override
    public void prepareParse(Context context, int flag, String imagePath, Uri imageUri,
        WeakReference<Callback> callbackRef) {
        try {
            mParseParams.mImagePath = imagePath;
            GifDrawable gifFromPath = new GifDrawable(mParseParams.mImagePath);
            mParseParams.mGifFramesNum = gifFromPath.getNumberOfFrames();
            mParseParams.oneFrameDuration = getGifOneframeDuration(mParseParams.mGifFramesNum,
                gifFromPath);
            gifFromPath.recycle();
            mParseParams.animationFrames = getAnimationFrames(mParseParams.oneFrameDuration,
                mParseParams.mGifFramesNum);
            // The stored frame count is capped at 60 only after animationFrames was computed from
            // the raw count.
            if (mParseParams.mGifFramesNum > 60) {
                mParseParams.mGifFramesNum = 60;
            }
            mParseParams.mFlag = flag;
            mParseParams.mCallbackRef = callbackRef;
            mParseParams.mIsParsing = true;
        } catch (IOException e) {
            HwLog.warn(TAG, "displaySelectedImage not gif");
        }
    }

    @Override
    public void parseFrames() {
        // Cleared before notifying, so isWorking is already false inside onGifReady.
        mParseParams.mIsParsing = false;
        if (mParseParams.mCallbackRef != null) {
            Callback callback = mParseParams.mCallbackRef.get();
            if (callback != null) {
                callback.onGifReady(mParseParams.mFlag);
            }
        }
    }

    @Override
    public boolean isWorking() {
        return mParseParams != null && mParseParams.mIsParsing;
    }

    @Override
    public void releaseRes(int flag) {
    }

    @Override
    public GifParseParams getParseParams() {
        return mParseParams;
    }

    private int getGifOneframeDuration(int frames, GifDrawable gifFromPath) {
        int duration = FOREST_ANIMATION_DURATION_50MS;
        // Zero frames keep the 50 ms default and skip the division. Example: 1000 ms over 40
        // frames gives 25, raised to 50; 8000 ms over 2 frames gives 4000, lowered to 3000.
        if (frames > 0) {
            int origDuration = gifFromPath.getDuration() / frames;
            HwLog.warn(TAG, "getOneframeDuration orignalFrames =" + frames
                + ",orignal duration =" + origDuration);
            duration = origDuration >= FOREST_ANIMATION_DURATION_50MS ? origDuration : duration;
            duration = duration <= MAX_FRAME_TIME ? duration : MAX_FRAME_TIME;
        }

        return duration;
    }

    private int getAnimationFrames(int duration, int numberOfFrames) {
        int frames = numberOfFrames;
        // 最多读取的帧数的时长不超过3秒
        if (duration * numberOfFrames >= MAX_FRAME_TIME) {
            frames = MAX_FRAME_TIME / duration;
        }

        // 帧数不能超过最多帧
        frames = frames <= numberOfFrames ? frames : numberOfFrames;

        // 限制帧数上限
        frames = frames > 60 ? 60 : frames;
        return frames;
    }
}
