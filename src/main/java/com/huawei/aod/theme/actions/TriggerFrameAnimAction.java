/*
 * Describes a frame animation trigger as an Action. The constructor stores the action type and
 * eight animation settings, dumpOpts writes those eight into the bundle from the base Action, and
 * toString formats them for logs. getActionSize reports a fixed 28 instead of a size worked out
 * from the fields.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class TriggerFrameAnimAction extends Action {
    /**
     * Returned unchanged by getActionSize, so adding or removing fields doesn't change the
     * reported size until this value is edited too.
     */
    private static final int STRUCTION_LENGTH = 28;
    private static final String ANIMATION_ID = "animationId";
    private static final String ANIM_COUNT = "animCount";
    private static final String CURRENT_INDEX = "currentIndex";
    private static final String DURATION = "duration";
    private static final String STEP = "step";
    private static final String INDEX_FROM = "indexFrom";
    private static final String FRAME_COUNT1 = "frameCount1";
    private static final String FRAME_COUNT2 = "frameCount2";

    /**
     * These fields are not final, but nothing in this class writes them after the constructor.
     */
    private int mAnimationId;
    private int mAnimCount;
    private int mCurrentIndex;
    private int mDuration;
    private int mStep;
    private int mIndexFrom;
    private int mFrameCount1;
    private int mFrameCount2;

    public TriggerFrameAnimAction(int type, int id, int animCount, int currentIndex,
                                  int duration, int step, int indexFrom, int frameCount1, int frameCount2) {
        mActionType = type;
        mAnimationId = id;
        mAnimCount = animCount;
        mCurrentIndex = currentIndex;
        mDuration = duration;
        mStep = step;
        mIndexFrom = indexFrom;
        mFrameCount1 = frameCount1;
        mFrameCount2 = frameCount2;
    }

    /**
     * Copies the eight animation settings under their keys on top of the base bundle; the values
     * are not checked, so zero or negative counts pass through as given.
     */
    @Override
    public Bundle dumpOpts() {
        Bundle bundle = super.dumpOpts();
        bundle.putInt(ANIMATION_ID, mAnimationId);
        bundle.putInt(ANIM_COUNT, mAnimCount);
        bundle.putInt(CURRENT_INDEX, mCurrentIndex);
        bundle.putInt(DURATION, mDuration);
        bundle.putInt(STEP, mStep);
        bundle.putInt(INDEX_FROM, mIndexFrom);
        bundle.putInt(FRAME_COUNT1, mFrameCount1);
        bundle.putInt(FRAME_COUNT2, mFrameCount2);
        return bundle;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH,
                "{action: %d, animationId: %d, animCount：%d, currentIndex: %d, duration: %d, step: %d, "
                        + "indexFrom: %d, frameCount1: %d, frameCount2: %d}",
                mActionType, mAnimationId, mAnimCount, mCurrentIndex, mDuration, mStep, mIndexFrom, mFrameCount1,
                mFrameCount2);

    }

    /**
     * Overrides the base size with the constant; it stays 28 whatever values were passed in.
     */
    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
