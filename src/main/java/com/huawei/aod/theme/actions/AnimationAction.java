/*
 * Animation action that holds five integer parameters beside its type, all set once in the
 * constructor. dumpOpts adds them to the bundle from Action.dumpOpts under fixed keys, toString
 * prints them, and getActionSize reports a fixed size of 8.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class AnimationAction extends Action {

    public static final int STRUCTION_LENGTH = 8;

    /**
     * Changing any of these key strings changes the keys dumpOpts writes into the bundle.
     */
    private static final String ANIMATION_ID = "animationId";

    private static final String DURATION = "duration";

    private static final String STEP = "step";

    private static final String INDEX_FROM = "indexFrom";

    private static final String FRAME_COUNT = "frameCount";

    private int mAnimationId;

    private int mDuration;

    private int mStep;

    private int mIndexFrom;

    private int mFrameCount;

    public AnimationAction(int actionType, int animationId, int duration, int step, int indexFrom, int frameCount) {
        mActionType = actionType;
        mAnimationId = animationId;
        mDuration = duration;
        mStep = step;
        mIndexFrom = indexFrom;
        mFrameCount = frameCount;
    }

    @Override
    public Bundle dumpOpts() {
        // Starts from the superclass bundle, so whatever Action.dumpOpts put there is kept and
        // these five entries are added next to it.
        Bundle bundle = super.dumpOpts();
        bundle.putInt(ANIMATION_ID, mAnimationId);
        bundle.putInt(DURATION, mDuration);
        bundle.putInt(STEP, mStep);
        bundle.putInt(INDEX_FROM, mIndexFrom);
        bundle.putInt(FRAME_COUNT, mFrameCount);
        return bundle;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "{action: %d, animationId: %d, duration: %d, step: %d, indexFrom: %d, "
            + "frameCount: %d}", mActionType, mAnimationId, mDuration, mStep, mIndexFrom, mFrameCount);
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
