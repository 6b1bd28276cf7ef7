/*
 * Live-photo parse state: source uri and path, callback flag and weak callback, rotation degree,
 * video size, length, duration, offset and frame count, defaulting to the DIY flag.
 */
package com.huawei.aod.diy.bean;

import android.net.Uri;

import com.huawei.aod.diy.Callback;
import com.huawei.aod.diy.DiyConstants;

import java.lang.ref.WeakReference;

public class LivePhotoParseParams extends ImgParseParams{
    public int mFlag = DiyConstants.FLAG_DIY;
    public Uri mImageUri;
    public String mImagePath;
    public WeakReference<Callback> mCallbackRef;
    public boolean mIsParsing = false;
    public int mPictureDegree = 0;
    public int mVideoWidth;
    public int mVideoHeight;
    public long mVideoLength;
    public int mVideoDuration;
    public long mOffset;
    public int mLivePhotoFramesNum;
}
