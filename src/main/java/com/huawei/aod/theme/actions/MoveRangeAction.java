/*
 * Action that combines its own animation id and maximum X and Y offsets with step and range values
 * copied from a LayerAbiMoveBezierAction at construction. dumpOpts writes its own values under its
 * own keys and the copied ones under the Bezier action's public keys, so both actions emit entries
 * with matching names. toString prints only the type, id and offsets, and getActionSize reports
 * 30.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class MoveRangeAction extends Action {

    public static final int STRUCTION_LENGTH = 30;

    private static final String MOVE_ANIMATION_ID = "moveAnimationId";

    private static final String MOVE_MAX_OFFSET_X = "maxOffsetX";

    private static final String MOVE_MAX_OFFSET_Y = "maxOffsetY";

    /**
     * These three are this action's own values; the six fields below are a snapshot of the Bezier
     * action's ints and do not follow later changes to it.
     */
    private int mAnimationId;

    private int mMaxOffsetX;

    private int mMaxOffsetY;

    private int mMoveStepX;

    private int mMoveStepY;

    private int mMinRangeX;

    private int mMinRangeY;

    private int mMaxRangeX;

    private int mMaxRangeY;

    public MoveRangeAction(int actionType, int animationId, int maxOffsetX, int maxOffsetY,
            LayerAbiMoveBezierAction layerAbiMoveBeziaAction) {
        mActionType = actionType;
        mAnimationId = animationId;
        mMaxOffsetX = maxOffsetX;
        mMaxOffsetY = maxOffsetY;
        // A null Bezier action leaves all six copied fields at 0, and dumpOpts still writes them.
        if (layerAbiMoveBeziaAction != null) {
            mMoveStepX = layerAbiMoveBeziaAction.getMoveStepX();
            mMoveStepY = layerAbiMoveBeziaAction.getMoveStepY();
            mMinRangeX = layerAbiMoveBeziaAction.getMinRangeX();
            mMinRangeY = layerAbiMoveBeziaAction.getMinRangeY();
            mMaxRangeX = layerAbiMoveBeziaAction.getMaxRangeX();
            mMaxRangeY = layerAbiMoveBeziaAction.getMaxRangeY();
        }
    }

    @Override
    public Bundle dumpOpts() {
        Bundle bundle = super.dumpOpts();
        bundle.putInt(MOVE_ANIMATION_ID, mAnimationId);
        bundle.putInt(MOVE_MAX_OFFSET_X, mMaxOffsetX);
        bundle.putInt(MOVE_MAX_OFFSET_Y, mMaxOffsetY);
        // Reusing LayerAbiMoveBezierAction's key constants keeps these entries named the same as
        // in its dumpOpts.
        bundle.putInt(LayerAbiMoveBezierAction.ABI_MOVE_STEP_X, mMoveStepX);
        bundle.putInt(LayerAbiMoveBezierAction.ABI_MOVE_STEP_Y, mMoveStepY);
        bundle.putInt(LayerAbiMoveBezierAction.ABI_MIN_RANGE_X, mMinRangeX);
        bundle.putInt(LayerAbiMoveBezierAction.ABI_MIN_RANGE_Y, mMinRangeY);
        bundle.putInt(LayerAbiMoveBezierAction.ABI_MAX_RANGE_X, mMaxRangeX);
        bundle.putInt(LayerAbiMoveBezierAction.ABI_MAX_RANGE_Y, mMaxRangeY);
        return bundle;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "{action:%d, animationId:%d, maxOffsetX:%d, maxOffsetY:%d}", mActionType,
            mAnimationId, mMaxOffsetX, mMaxOffsetY);
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
