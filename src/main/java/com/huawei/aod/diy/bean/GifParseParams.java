/*
 * Per-image GIF state shared between GifLoaderImpl's prepare and parse steps: path, callback flag,
 * weak callback, frame count and timing.
 */
package com.huawei.aod.diy.bean;

import com.huawei.aod.diy.Callback;
import com.huawei.aod.diy.DiyConstants;

import java.lang.ref.WeakReference;

public class GifParseParams extends ImgParseParams {
    public int mFlag = DiyConstants.FLAG_DIY;
    public String mImagePath;
    public WeakReference<Callback> mCallbackRef;
    public boolean mIsParsing = false;
    public int oneFrameDuration;
    public int mGifFramesNum;
    public int animationFrames;
}
