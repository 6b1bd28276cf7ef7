package com.huawei.aod.diy.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.HwLog;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Static helpers that decode GIF files into arrays of scaled frame bitmaps. This class cannot be
 * instantiated.
 */
public class GifUtils {
    private static final String TAG = "GifUtils";

    private GifUtils() {
    }

    /**
     * gif convert to bitmaps
     *
     * @param extra        extra
     * @param gifPath      file to gif
     * @param outWidth     outWidth
     * @param outHeight    outHeight
     * @param frameStart   index of the first frame to take
     * @param aodOperation true when the theme is created from the diy entrance
     * @return gif to bitmaps
     */
    public static Bitmap[] gifToBitmaps(ThemeInfoExtra extra, String gifPath, int outWidth, int outHeight,
                                        int frameStart, boolean aodOperation) {
        // Bad arguments yield an empty array rather than null, so callers can rely on the length
        // alone.
        if (extra == null || TextUtils.isEmpty(gifPath) || outWidth <= 0 || outHeight <= 0) {
            return new Bitmap[0];
        }
        try {
            GifDrawable gifDrawable = new GifDrawable(gifPath);
            int framesNum = gifDrawable.getNumberOfFrames();
            int framesCount = extra.getAnimationNum();
            // If the requested window would run past the last frame, taking restarts at frame 0.
            // Example: with 10 frames, frameStart 7 and animationNum 5, the last index would be 11
            // > 9, so frames 0 to 4 are taken.
            if (frameStart + framesCount - 1 > framesNum - 1) {
                frameStart = 0;
            }
            HwLog.warn(TAG, "gifToBitmaps animationNum = " + framesCount + " isDiyEntrance =" + aodOperation);
            Bitmap[] bitmaps = new Bitmap[framesCount];
            for (int index = 0; index < framesCount; index++) {
                int frameIndex = frameStart + index;
                Bitmap frameBitmap = gifDrawable.seekToFrameAndGet(frameIndex);
                frameBitmap = BitmapUtils.getOriginalScaledBitmap(frameBitmap, outWidth, outHeight, true);
                bitmaps[index] = frameBitmap;
            }
            // must get bitmap first,then recycle.
            gifDrawable.recycle();
            // Only a fully built array is cached. On IOException nothing is cached and an empty
            // array is returned.
            DiyImgCacher.setDiyGifFrames(bitmaps, aodOperation);
            return bitmaps;
        } catch (IOException exception) {
            HwLog.warn(TAG, "gifToBitmaps IOException");
        }
        return new Bitmap[0];
    }

    /**
     * origin gif convert to bitmap
     *
     * @param gifPath   file to gif
     * @param outWidth  outWidth
     * @param outHeight outHeight
     * @return gif to bitmaps
     */
    public static Bitmap[] originalGifToBitmaps(String gifPath, int outWidth, int outHeight) {
        if (TextUtils.isEmpty(gifPath) || outWidth <= 0 || outHeight <= 0) {
            HwLog.warn(TAG, "gifPath:" + gifPath);
            return new Bitmap[0];
        }
        try {
            GifDrawable gifDrawable = new GifDrawable(gifPath);
            int framesNum = gifDrawable.getNumberOfFrames();
            HwLog.warn(TAG, "framesNum:" + framesNum);
            // at most 120 frames are taken
            if (framesNum >= 120) {
                framesNum = 120;
            }
            Bitmap[] bitmaps = new Bitmap[framesNum];
            for (int index = 0; index < framesNum; index++) {
                gifDrawable.seekToFrame(index);
                gifDrawable.invalidateSelf();
                Bitmap frameBitmap = gifDrawable.seekToFrameAndGet(index);
                // A frame that fails to decode leaves a null slot, so the returned array may hold
                // nulls.
                if (frameBitmap != null) {
                    bitmaps[index] = frameBitmap;
                } else {
                    HwLog.error(TAG, "originalGifToBitmaps get bitmap error index:" + index);
                }
            }
            // must get bitmap first,then recycle.
            gifDrawable.recycle();
            return bitmaps;
        } catch (IOException exception) {
            HwLog.warn(TAG, "gifToBitmaps IOException");
        }
        return new Bitmap[0];
    }
}
