/*
 * Keeps the DIY preview bitmaps in memory through one lazily created instance, with two parallel
 * slots per image kind: one for the DIY screen and one for the entrance preview, chosen by the
 * boolean passed to every getter and setter. Single bitmaps (normal, original, live-photo first
 * frame) are instance fields stored by reference, while the GIF and live-photo frame arrays are
 * static fields that setters and getters copy as new arrays holding the same Bitmap objects.
 * clearCache recycles every frame in the four arrays and nulls them, whereas revertDiyBitmap only
 * drops the single-bitmap references and the save flag. Apart from getInstance, nothing here is
 * synchronized.
 */
package com.huawei.aod.diy;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.aod.R;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.GlobalContext;

/**
 * 预览图片缓存类。
 */
public class DiyImgCacher {
    private static final String TAG = "DiyImgCacher";
    /**
     * Created on the first getInstance call under the class lock and never replaced afterwards.
     */
    private static DiyImgCacher sInstance;

    /**
     * The four frame arrays are static so the static setters can fill them without an instance;
     * each is null until set and again after clearCache.
     */
    private static Bitmap[] mDiyLivePhotoFrames;

    private static Bitmap[] mDiyGifFrames;

    private Bitmap mDiyNormalBmp;

    private Bitmap mDiyOriginNormalBmp;

    private static Bitmap[] mDiyEntranceLivePhotoFrames;

    private static Bitmap[] mDiyEntranceGifFrames;

    private Bitmap mDiyEntranceNormalBmp;

    private Bitmap mDiyEntranceOriginNormalBmp;

    private Bitmap mDiyEntranceLivePhotoFirstFrame;

    private Bitmap mDiyLivePhotoFirstFrame;


    /**
     * Stored and returned as given; revertDiyBitmap resets it to false.
     */
    private boolean isSaveDiyEntrance = false;

    private DiyImgCacher() {
    }

    public static synchronized DiyImgCacher getInstance() {
        if (sInstance == null) {
            sInstance = new DiyImgCacher();
        }

        return sInstance;
    }

    /**
     * 获取diy预览图
     *
     * @param isUseBackLightPreview
     * @return
     */
    public Bitmap getDiyNormalBmp(boolean isUseBackLightPreview) {
        // True selects the entrance slot, false the DIY-screen slot; either may be null if nothing
        // was set or revertDiyBitmap ran.
        if (isUseBackLightPreview) {
            return mDiyEntranceNormalBmp;
        } else {
            return mDiyNormalBmp;
        }
    }

    /**
     * 设置预览图bitmap
     *
     * @param diyNormalBmp diy 实时预览图
     * @param isEntrance 当前图片用于消息还是DIY应用
     */
    public void setDiyNormalBmp(Bitmap diyNormalBmp, boolean isEntrance) {
        // Null or recycled bitmaps are ignored and the previous value stays, so this setter cannot
        // clear a slot; revertDiyBitmap does that.
        if (diyNormalBmp == null || diyNormalBmp.isRecycled()) {
            return;
        }

        if (!isEntrance) {
            mDiyNormalBmp = diyNormalBmp;
        } else {
            mDiyEntranceNormalBmp = diyNormalBmp;
        }
    }

    /**
     * 获取diy 原始 非预览图
     *
     * @param isUseBackLightPreview
     * @return
     */
    public Bitmap getDiyOriginNormalBmp(boolean isUseBackLightPreview) {
        if (isUseBackLightPreview) {
            return mDiyEntranceOriginNormalBmp;
        } else {
            return mDiyOriginNormalBmp;
        }
    }

    /**
     * 设置原始图bitmap.
     *
     * @param diyOriginNormalBmp the diy original version image.
     * @param isEntrance true则是指的设置应用预览图，反之则是待应用图片的信息
     */
    public void setDiyOriginNormalBmp(Bitmap diyOriginNormalBmp, boolean isEntrance) {
        // Same rule as setDiyNormalBmp: rejected input leaves the stored original untouched.
        if (diyOriginNormalBmp == null || diyOriginNormalBmp.isRecycled()) {
            return;
        }

        if (!isEntrance) {
            mDiyOriginNormalBmp = diyOriginNormalBmp;
        } else {
            mDiyEntranceOriginNormalBmp = diyOriginNormalBmp;
        }
    }

    /**
     * 获取Gif的diy 预览图列表
     *
     * @param isUseBackLightPreview
     * @return
     */
    public Bitmap[] getDiyGifFrames(boolean isUseBackLightPreview) {
        // Starts with an empty array so callers get length 0, never null, for an empty slot; the
        // clone is a new array of the same Bitmap objects, so a caller may reorder it but
        // recycling its frames affects the cache.
        Bitmap[] diyGifFrames = new Bitmap[0];
        if (isUseBackLightPreview) {
            if (mDiyEntranceGifFrames != null) {
                diyGifFrames = mDiyEntranceGifFrames.clone();
            }
        } else {
            if (mDiyGifFrames != null) {
                diyGifFrames = mDiyGifFrames.clone();
            }
        }
        return diyGifFrames;
    }

    /**
     * 设置Gifbitmap.
     *
     * @param gifFrames 缓存图片
     * @param isEntranceValue 是否用于设置应用预览
     */
    public static void setDiyGifFrames(Bitmap[] gifFrames, boolean isEntranceValue) {
        // A null array is ignored and the old frames stay; an empty array is stored and later
        // reads as length 0.
        if (gifFrames == null) {
            return;
        }
        if (isEntranceValue) {
            mDiyEntranceGifFrames = gifFrames.clone();
        } else {
            mDiyGifFrames = gifFrames.clone();
        }
    }

    /**
     * 获取gif第一帧图片
     *
     * @param isUseBackLightPreview
     * @param isDiy3 DIY3界面 or 指定预览的view
     * @return
     */
    public Bitmap getDiyGifFirstFrame(boolean isUseBackLightPreview, boolean isDiy3) {
        // Returns null when the slot is empty, otherwise the first frame scaled by getFirstFrame.
        Bitmap diyGifFirstFrame = null;

        if (isUseBackLightPreview) {
            if (mDiyEntranceGifFrames != null) {
                diyGifFirstFrame = getFirstFrame(mDiyEntranceGifFrames, isDiy3);
            }
        } else {
            if (mDiyGifFrames != null) {
                diyGifFirstFrame = getFirstFrame(mDiyGifFrames, isDiy3);
            }
        }
        return diyGifFirstFrame;
    }

    /**
     * Gets diy gif frame length.
     *
     * @param isPreviewInChargerScreen is preview in charger screen
     * @return the length of diy gif frame
     */
    public int getDiyGifFrameLength(boolean isPreviewInChargerScreen) {
        // Reads the stored array directly, so the chosen slot must have been set and not cleared
        // by clearCache, otherwise the length access throws a NullPointerException.
        if (isPreviewInChargerScreen) {
            return mDiyEntranceGifFrames.length;
        } else {
            return mDiyGifFrames.length;
        }
    }

    /**
     * 获取第一帧图片
     *
     * @param frames 图片列表
     * @param isDiy3 DIY3界面 or 指定预览的view
     * @return
     */
    public Bitmap getFirstFrame(Bitmap[] frames, boolean isDiy3) {
        // Returns null for a null or empty array or a null first element; otherwise frame 0 is
        // passed through BitmapUtils.getScaleBitmap.
        Bitmap firstFrame = null;

        if (frames != null && frames.length > 0) {
            firstFrame = frames[0];
        }
        if (firstFrame != null) {
            Context context = GlobalContext.getContext();
            // Target size comes from resources: the DIY3 width and height when isDiy3 is true, the
            // standard personality background pair otherwise.
            firstFrame = BitmapUtils.getScaleBitmap(firstFrame,
                isDiy3 ? context.getResources().getDimensionPixelSize(
                    R.dimen.setting_style_personality_bg_width_diy3) : context.getResources()
                    .getDimensionPixelSize(R.dimen.setting_style_personality_bg_width),
                isDiy3 ? context.getResources().getDimensionPixelSize(
                    R.dimen.setting_style_personality_bg_height_diy3) : context.getResources()
                    .getDimensionPixelSize(R.dimen.setting_style_personality_bg_height), false);
        }
        return firstFrame;
    }

    /**
     * 获取Live photo（动态照片）的diy 预览图
     *
     * @param isUseBackLightPreview
     * @return
     */
    public Bitmap[] getDiyLivePhotoFrames(boolean isUseBackLightPreview) {
        // Same contract as getDiyGifFrames: an empty array for an empty slot, otherwise a new
        // array sharing the cached Bitmap objects.
        Bitmap[] diyLivePhotoFrames = new Bitmap[0];
        if (isUseBackLightPreview) {
            if (mDiyEntranceLivePhotoFrames != null) {
                diyLivePhotoFrames = mDiyEntranceLivePhotoFrames.clone();
            }
        } else {
            if (mDiyLivePhotoFrames != null) {
                diyLivePhotoFrames = mDiyLivePhotoFrames.clone();
            }
        }
        return diyLivePhotoFrames;
    }

    /**
     * 设置Live photo （动态照片）bitmap.
     *
     * @param frames 缓存图片
     * @param isEntranceValue 是否用于设置应用预览
     */
    public static void setDiyLivePhotoFrames(Bitmap[] frames, boolean isEntranceValue) {
        // Null is ignored; the stored array is a copy, so later changes to the caller's array do
        // not reach the cache, though the Bitmaps are shared.
        if (frames == null) {
            return;
        }

        if (isEntranceValue) {
            mDiyEntranceLivePhotoFrames = frames.clone();
        } else {
            mDiyLivePhotoFrames = frames.clone();
        }
    }

    /**
     * 获取diy 动态照片的首帧图片
     *
     * @param isUseBackLightPreview
     * @return
     */
    public Bitmap getDiyLivePhotoFirstFrame(boolean isUseBackLightPreview) {
        if (isUseBackLightPreview) {
            return mDiyEntranceLivePhotoFirstFrame;
        } else {
            return mDiyLivePhotoFirstFrame;
        }
    }

    /**
     * 设置livePhoto的首帧
     *
     * @param livePhotoFirstFrame live photo 首帧图片
     * @param isEntrance true：应用预览 false：other
     */
    public void setDiyLivePhotoFirstFrame(Bitmap livePhotoFirstFrame, boolean isEntrance) {
        // Unlike the normal-bitmap setters, only null is rejected, so a recycled frame can be
        // stored.
        if (livePhotoFirstFrame == null) {
            return;
        }

        if (!isEntrance) {
            mDiyLivePhotoFirstFrame = livePhotoFirstFrame;
        } else {
            mDiyEntranceLivePhotoFirstFrame = livePhotoFirstFrame;
        }
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // Recycles and nulls all four frame arrays; single bitmaps and the save flag are left for
        // revertDiyBitmap.
        clearLivePhotoCache();
        clearEntranceLivePhotoCache();
        clearGifCache();
        clearGifEntranceCache();
    }

    private void clearLivePhotoCache() {
        if (mDiyLivePhotoFrames != null) {
            // isRecycled is called on each element, so the array must hold no null entries;
            // already recycled frames are skipped.
            for (int cnt = 0; cnt < mDiyLivePhotoFrames.length; cnt++) {
                Bitmap bmp = mDiyLivePhotoFrames[cnt];
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        // Nulling the field makes getDiyLivePhotoFrames return an empty array instead of recycled
        // frames.
        mDiyLivePhotoFrames = null;
    }

    private void clearEntranceLivePhotoCache() {
        if (mDiyEntranceLivePhotoFrames != null) {
            for (int cnt = 0; cnt < mDiyEntranceLivePhotoFrames.length; cnt++) {
                Bitmap bmp = mDiyEntranceLivePhotoFrames[cnt];
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        mDiyEntranceLivePhotoFrames = null;
    }

    private void clearGifCache() {
        if (mDiyGifFrames != null) {
            for (int cnt = 0; cnt < mDiyGifFrames.length; cnt++) {
                Bitmap bmp = mDiyGifFrames[cnt];
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        // After this, getDiyGifFirstFrame(false) returns null and getDiyGifFrameLength(false) must
        // not be called until new frames are set.
        mDiyGifFrames = null;
    }

    private void clearGifEntranceCache() {
        if (mDiyEntranceGifFrames != null) {
            for (int cnt = 0; cnt < mDiyEntranceGifFrames.length; cnt++) {
                Bitmap bmp = mDiyEntranceGifFrames[cnt];
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        mDiyEntranceGifFrames = null;
    }

    /**
     * 重置diy图片状态
     */
    public void revertDiyBitmap() {
        // Drops the references without recycling them and leaves the frame arrays for clearCache.
        mDiyNormalBmp = null;
        mDiyEntranceNormalBmp = null;
        mDiyOriginNormalBmp = null;
        mDiyEntranceOriginNormalBmp = null;
        mDiyEntranceLivePhotoFirstFrame = null;
        mDiyLivePhotoFirstFrame = null;
        isSaveDiyEntrance = false;
    }

    /**
     * 设置是否保存DIY入口状态
     *
     * @param isSaveDiyEntrance .
     */
    public void setSaveDiyEntrance(boolean isSaveDiyEntrance) {
        this.isSaveDiyEntrance = isSaveDiyEntrance;
    }

    public boolean getSaveDiyEntrance() {
        return isSaveDiyEntrance;
    }
}
