/*
 * Holds the long-take bitmaps and flags in one lazily created, process-wide instance, so separate
 * callers can share them through getInstance. Each bitmap, list and flag sits in a plain field
 * with a getter and a setter that store and return the same reference. Bitmaps come in pairs
 * (normal and origin, for the main image, the desk and the file-loaded copy), and each pair has a
 * revert method that sets both fields to null. Only revertLongTakeBitmap reaches outside the
 * class, also clearing the matrix adjustment kept by LongTakeUtils.
 */
package com.huawei.aod.diy.utils;

import android.graphics.Bitmap;

import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;

import java.util.ArrayList;

public class LongTakeImgCacher {
    /**
     * Stays null until the first getInstance call creates the single instance.
     */
    private static LongTakeImgCacher sInstance;
    private Bitmap mLongTakeNormalBmp;
    private Bitmap mLongTakeOriginBmp;
    /**
     * The desk pair and the file pair below start null and are set back to null together by
     * revertLongTakeBitmapForDesk and revertLongTakeBitmapForFile.
     */
    private Bitmap mLongTakeDeskOriginBmp = null;
    private Bitmap mLongTakeDeskNormalBmp = null;
    private Bitmap mLongTakeOriginBmpFromFile = null;
    private Bitmap mLongTakeNormalBmpFromFile = null;
    /**
     * Starts as an empty list, so getMasks and getDecorations never return null unless a caller
     * passes null to the setter.
     */
    private ArrayList<Bitmap> mMasks = new ArrayList<>();
    private ArrayList<Bitmap> mDecorations = new ArrayList<>();
    private boolean mIsStatic = false;
    private boolean mIsLongTake = false;
    /**
     * Only stored and returned here; the class never reads it to decide anything itself.
     */
    private boolean mIsSavingLongTakeOriginBmp = false;
    private Bitmap mSavingOriginBmpCache = null;
    private Bitmap mSavingNormalBmpCache = null;
    private Bitmap currentDisplayedDesk = null;

    private LongTakeImgCacher() {
    }

    public Bitmap getCurrentDisplayedDesk() {
        return currentDisplayedDesk;
    }

    public void setCurrentDisplayedDesk(Bitmap currentDesk) {
        // Logs only whether the new desk bitmap is null, never its contents.
        HwLog.info("setCurrentDisplayedDesk", "currentDisplayedDesk is null: " + (currentDesk == null));
        currentDisplayedDesk = currentDesk;
    }

    public Bitmap getSavingNormalBmpCache() {
        return mSavingNormalBmpCache;
    }

    public void setSavingNormalBmpCache(Bitmap bitmap) {
        mSavingNormalBmpCache = bitmap;
    }

    public Bitmap getSavingOriginBmpCache() {
        return mSavingOriginBmpCache;
    }

    public void setSavingOriginBmpCache(Bitmap bitmap) {
        mSavingOriginBmpCache = bitmap;
    }

    public boolean isSavingForLongTakeOriginBmp() {
        return mIsSavingLongTakeOriginBmp;
    }

    public void setIsSavingForLongTakeOriginBmp(boolean flag) {
        mIsSavingLongTakeOriginBmp = flag;
    }

    public boolean isLongTake() {
        return mIsLongTake;
    }

    public void setIsLongTake(boolean longTake) {
        mIsLongTake = longTake;
    }

    public boolean isStatic() {
        return mIsStatic;
    }

    public void setIsStatic(boolean mIsStatic) {
        this.mIsStatic = mIsStatic;
    }

    public Bitmap getLongTakeOriginBmpFromFile() {
        return mLongTakeOriginBmpFromFile;
    }

    public void setLongTakeOriginBmpFromFile(Bitmap mLongTakeOriginBmpFromFile) {
        this.mLongTakeOriginBmpFromFile = mLongTakeOriginBmpFromFile;
    }

    public Bitmap getLongTakeNormalBmpFromFile() {
        return mLongTakeNormalBmpFromFile;
    }

    public void setLongTakeNormalBmpFromFile(Bitmap mLongTakeNormalBmpFromFile) {
        this.mLongTakeNormalBmpFromFile = mLongTakeNormalBmpFromFile;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes masks changes
     * what every other caller sees.
     */
    public ArrayList<Bitmap> getMasks() {
        return mMasks;
    }

    public void setMasks(ArrayList<Bitmap> mMasks) {
        this.mMasks = mMasks;
    }

    public ArrayList<Bitmap> getDecorations() {
        return mDecorations;
    }

    public void setDecorations(ArrayList<Bitmap> mDecorations) {
        this.mDecorations = mDecorations;
    }

    public Bitmap getLongTakeDeskOriginBmp() {
        return mLongTakeDeskOriginBmp;
    }

    public void setLongTakeDeskOriginBmp(Bitmap mLongTakeDeskOriginBmp) {
        this.mLongTakeDeskOriginBmp = mLongTakeDeskOriginBmp;
    }

    public Bitmap getLongTakeDeskNormalBmp() {
        return mLongTakeDeskNormalBmp;
    }

    public void setLongTakeDeskNormalBmp(Bitmap mLongTakeDeskNormalBmp) {
        this.mLongTakeDeskNormalBmp = mLongTakeDeskNormalBmp;
    }

    /**
     * singleton for ImgCacher
     *
     * @return ImgCacher
     */
    public synchronized static LongTakeImgCacher getInstance() {
        // The method is synchronized on the class, so two threads calling it at the same moment
        // still end up with one shared instance.
        if (sInstance == null) {
            sInstance = new LongTakeImgCacher();
        }
        return sInstance;
    }

    /**
     * get ImgCacher LongTakeNormalBmp
     *
     * @return LongTakeNormalBmp
     */
    public Bitmap getLongTakeNormalBmp() {
        return mLongTakeNormalBmp;
    }

    /**
     * get ImgCacher LongTakeOriginNormal Bmp
     *
     * @return LongTakeOriginBmp
     */
    public Bitmap getLongTakeOriginNormalBmp() {
        // Reads mLongTakeOriginBmp, the same field that setLongTakeOriginNormalBmp writes, so the
        // two methods form one pair.
        return mLongTakeOriginBmp;
    }

    /**
     * set ImgCacher LongTakeNormalBmp
     *
     * @param bitmap bitmap
     */
    public void setLongTakeNormalBmp(Bitmap bitmap) {
        this.mLongTakeNormalBmp = bitmap;
    }

    /**
     * set ImgCacher LongTakeOriginNormal Bmp
     *
     * @param bitmap bitmap
     */
    public void setLongTakeOriginNormalBmp(Bitmap bitmap) {
        this.mLongTakeOriginBmp = bitmap;
    }

    /**
     * Revert the long take bitmaps in cacher to null
     */
    public void revertLongTakeBitmap() {
        // Clears only the normal and origin pair; the desk, file and saving caches, the lists and
        // the flags keep their values.
        mLongTakeNormalBmp = null;
        mLongTakeOriginBmp = null;
        // Passing null resets the matrix adjustment so it is cleared together with the two bitmaps
        // it goes with.
        LongTakeUtils.setInfoExtraMatrixAdjust(null);
    }

    /**
     * Revert the long take desk bitmaps in cacher to null
     */
    public void revertLongTakeBitmapForDesk() {
        mLongTakeDeskOriginBmp = null;
        mLongTakeDeskNormalBmp = null;
    }

    /**
     * Revert the long take bitmaps from file in cacher to null
     */
    public void revertLongTakeBitmapForFile() {
        mLongTakeOriginBmpFromFile = null;
        mLongTakeNormalBmpFromFile = null;
    }
}
