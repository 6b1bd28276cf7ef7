/*
 * Carries the same eight immutable integers as TriggerADreamAnimAction plus an orientation value.
 * dumpOpts adds all nine to the superclass bundle, putting orientation before the layer id, and
 * toString prints them. getActionSize is not overridden here.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class TriggerADreamAnimTouchAction extends Action {

    private static final String ANIMATION_ID = "animationId";

    private static final String STEP = "step";

    private static final String INDEX_FROM = "indexFrom";

    private static final String INDEX_FROM_SECOND = "indexFromSecond";

    private static final String INDEX_END = "indexEnd";

    private static final String INDEX_END_SECOND = "indexEndSecond";

    private static final String LAYER_ID = "layerId";

    private static final String ONCE_DURATION = "once_duration";

    /**
     * The only key this action adds beyond those of TriggerADreamAnimAction.
     */
    private static final String ORIENTATION = "orientation";

    private final int mAnimationId;

    private final int mStep;

    private final int mIndexFrom;

    private final int mIndexEnd;

    private final int mIndexFromSecond;

    private final int mIndexEndSecond;

    private final int mLayerId;

    private final int mOnceDuration;

    /**
     * All fields are final and fixed at construction.
     */
    private final int mOrientation;

    /**
     * orientation comes just before layerId in the parameter list, so swapping those two int
     * arguments still compiles and stores each in the other's field.
     */
    public TriggerADreamAnimTouchAction(int actionsType, int animationId, int ondeDuration, int step,
            int indexFrom, int indexEnd, int indexFromSecond, int indexEndSecond,
            int orientation, int layerId) {
        mActionType = actionsType;
        mAnimationId = animationId;
        mOnceDuration = ondeDuration;
        mStep = step;
        mIndexFrom = indexFrom;
        mIndexEnd = indexEnd;
        mIndexFromSecond = indexFromSecond;
        mIndexEndSecond = indexEndSecond;
        mOrientation = orientation;
        mLayerId = layerId;
    }

    @Override
    public Bundle dumpOpts() {
        Bundle bundle = super.dumpOpts();
        bundle.putInt(ANIMATION_ID, mAnimationId);
        // These keys match TriggerADreamAnimAction's, including the snake-case once_duration.
        bundle.putInt(ONCE_DURATION, mOnceDuration);
        bundle.putInt(STEP, mStep);
        bundle.putInt(INDEX_FROM, mIndexFrom);
        bundle.putInt(INDEX_END, mIndexEnd);
        bundle.putInt(INDEX_FROM_SECOND, mIndexFromSecond);
        bundle.putInt(INDEX_END_SECOND, mIndexEndSecond);
        bundle.putInt(ORIENTATION, mOrientation);
        bundle.putInt(LAYER_ID, mLayerId);
        return bundle;
    }

    @Override
    public String toString() {
        // The format has nine %d placeholders for the nine values, ordered as in dumpOpts.
        return String.format(Locale.ENGLISH, "{action: %d, animationId: %d, onceDuration: %d, step: %d, "
            + "indexFrom: %d, indexEnd: %d, indexFromSecond: %d, indexEndSecond: %d, orientation:%d, reserved: %d}",
            mActionType, mAnimationId, mOnceDuration, mStep, mIndexFrom, mIndexEnd,
            mIndexFromSecond, mIndexEndSecond, mOrientation, mLayerId);
    }
}
