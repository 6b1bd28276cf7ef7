/*
 * Holds the usage statistics for one reporting period as plain mutable fields: thirteen values
 * made up of accumulated durations, event counters and a last-seen brightness level. The class
 * applies no logic of its own; setters overwrite, and ApBigDataUtil does every increment by
 * reading a value, adding to it and writing it back. There is no synchronization here, so thread
 * safety rests on the callers. toString renders every field for logging.
 */
package com.huawei.aod.doze.apbigdata;

/**
 * Totals start at zero, so a new instance is an empty reporting period; ApBigDataUtil.init creates
 * one to reset all statistics at once.
 */
public class ApBigData {
    /**
     * Durations are held as long milliseconds, since ApBigDataUtil adds System.currentTimeMillis
     * differences here and divides by 1000 only when reporting.
     */
    private long mAnimationShowTime = 0;

    private int mAnimationCount = 0;

    private long mAodShowTotalTime = 0;

    private int mAodNudgeCount = 0;

    private int mAodTapCount = 0;

    private int mAodGlanceCount = 0;

    private long mTotalCoverTime = 0;

    private long mFpShowTotalTime = 0;

    private int mFpNudgeCount = 0;

    private int mFpTapCount = 0;

    private int mFpPickupCount = 0;

    private int mBrightnessChangeCount = 0;

    /**
     * Unlike the other fields this is not a total: each brightness change replaces it, so it holds
     * the latest level only.
     */
    private int mBrightLevel = 0;

    /**
     * Getters and setters pass values through unchanged, with no clamping or overflow check; a
     * negative duration passed to a setter is stored as given.
     */
    public long getAnimationShowTime() {
        return mAnimationShowTime;
    }

    public void setAnimationShowTime(long mAnimationShowTime) {
        this.mAnimationShowTime = mAnimationShowTime;
    }

    public int getAnimationCount() {
        return mAnimationCount;
    }

    public void setAnimationCount(int mAnimationCount) {
        this.mAnimationCount = mAnimationCount;
    }

    public long getAodShowTotalTime() {
        return mAodShowTotalTime;
    }

    public void setAodShowTotalTime(long mAodShowTotalTime) {
        this.mAodShowTotalTime = mAodShowTotalTime;
    }

    public int getAodNudgeCount() {
        return mAodNudgeCount;
    }

    public void setAodNudgeCount(int mAodNudgeCount) {
        this.mAodNudgeCount = mAodNudgeCount;
    }

    public int getAodTapCount() {
        return mAodTapCount;
    }

    public void setAodTapCount(int mAodTapCount) {
        this.mAodTapCount = mAodTapCount;
    }

    public int getAodGlanceCount() {
        return mAodGlanceCount;
    }

    public void setAodGlanceCount(int mAodGlanceCount) {
        this.mAodGlanceCount = mAodGlanceCount;
    }

    public long getTotalCoverTime() {
        return mTotalCoverTime;
    }

    public void setTotalCoverTime(long mTotalCoverTime) {
        this.mTotalCoverTime = mTotalCoverTime;
    }

    public long getFpShowTotalTime() {
        return mFpShowTotalTime;
    }

    public void setFpShowTotalTime(long mFpShowTotalTime) {
        this.mFpShowTotalTime = mFpShowTotalTime;
    }

    public int getFpNudgeCount() {
        return mFpNudgeCount;
    }

    public void setFpNudgeCount(int mFpNudgeCount) {
        this.mFpNudgeCount = mFpNudgeCount;
    }

    public int getFpTapCount() {
        return mFpTapCount;
    }

    public void setFpTapCount(int mFpTapCount) {
        this.mFpTapCount = mFpTapCount;
    }

    public int getFpPickupCount() {
        return mFpPickupCount;
    }

    public void setFpPickupCount(int mFpPickupCount) {
        this.mFpPickupCount = mFpPickupCount;
    }

    public int getBrightnessChangeCount() {
        return mBrightnessChangeCount;
    }

    public void setBrightnessChangeCount(int mBrightnessChangeCount) {
        this.mBrightnessChangeCount = mBrightnessChangeCount;
    }

    public int getBrightLevel() {
        return mBrightLevel;
    }

    public void setBrightLevel(int mBrightLevel) {
        this.mBrightLevel = mBrightLevel;
    }

    @Override
    public String toString() {
        // ApBigDataUtil logs this string before reporting, so it shows the raw millisecond totals
        // rather than the truncated seconds that are sent.
        return "ApBigData{" +
                "mAnimationShowTime=" + mAnimationShowTime +
                ", mAnimationCount=" + mAnimationCount +
                ", mAodShowTotalTime=" + mAodShowTotalTime +
                ", mAodNudgeCount=" + mAodNudgeCount +
                ", mAodTapCount=" + mAodTapCount +
                ", mAodGlanceCount=" + mAodGlanceCount +
                ", mTotalCoverTime=" + mTotalCoverTime +
                ", mFpShowTotalTime=" + mFpShowTotalTime +
                ", mFpNudgeCount=" + mFpNudgeCount +
                ", mFpTapCount=" + mFpTapCount +
                ", mFpPickupCount=" + mFpPickupCount +
                ", mBrightnessChangeCount=" + mBrightnessChangeCount +
                ", mBrightLevel=" + mBrightLevel +
                '}';
    }
}
