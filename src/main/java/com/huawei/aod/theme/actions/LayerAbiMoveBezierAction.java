/*
 * Bezier-movement action holding an animation id, a duration, and a step and min/max range for
 * each axis. Four constructors fill these from ints or Points. The getters expose the step and
 * range values so MoveRangeAction can copy them, and dumpOpts writes all eight values under the
 * ABI_* keys, six of which MoveRangeAction reuses. getActionSize reports 24.
 */
package com.huawei.aod.theme.actions;

import android.graphics.Point;
import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class LayerAbiMoveBezierAction extends Action {

    public static final int STRUCTION_LENGTH = 24;

    /**
     * Public so MoveRangeAction can write its copied values under the same keys.
     */
    public static final String ABI_MAX_RANGE_Y = "abiMaxRangeY";

    public static final String ABI_MIN_RANGE_Y = "abiMinRangeY";

    public static final String ABI_MOVE_STEP_Y = "abiMoveStepY";

    public static final String ABI_MAX_RANGE_X = "abiMaxRangeX";

    public static final String ABI_MIN_RANGE_X = "abiMinRangeX";

    public static final String ABI_MOVE_STEP_X = "abiMoveStepX";

    /**
     * Defaults for the one-argument constructor: a Y range of 300 to 800 with a step of 60.
     */
    private static final int MIN_RANGE = 300;

    private static final int MAX_RANGE = 800;

    private static final int MOVE_STEP = 60;

    private static final String ABI_ANIMATION_ID = "abiAnimationId";

    private static final String ABI_DURATION = "abiDuration";

    private int mMaxRangeY;

    private int mMinRangeY;

    private int mMoveStepY;

    private int mMaxRangeX;

    private int mMinRangeX;

    private int mMoveStepX;

    private int mAnimationId;

    private int mDuration;

    /**
     * Resolves to the all-int overload, so the action gets animation id 4, duration 750, a Y range
     * of 300 to 800 and a Y step of 60, with the X range and step at 0.
     */
    public LayerAbiMoveBezierAction(int actionType) {
        this(actionType, 4, 750, MIN_RANGE, MAX_RANGE, MOVE_STEP);
    }

    /**
     * 构造方法
     *
     * @param actionType  actionType
     * @param animationId animationId
     * @param duration    duration
     * @param minRange    minRange
     * @param maxRange    maxRange
     * @param moveStepY   moveStepY
     */
    public LayerAbiMoveBezierAction(int actionType, int animationId, int duration, Point minRange, Point maxRange,
        int moveStepY) {
        // The X step is not taken here and stays 0; both Points must be non-null, or reading .x
        // throws NullPointerException.
        mActionType = actionType;
        mAnimationId = animationId;
        mDuration = duration;
        mMoveStepY = moveStepY;
        mMinRangeX = minRange.x;
        mMinRangeY = minRange.y;
        mMaxRangeX = maxRange.x;
        mMaxRangeY = maxRange.y;
    }

    /**
     * 构造方法
     *
     * @param actionType  actionType
     * @param animationId animationId
     * @param duration    duration
     * @param minRange    minRange
     * @param maxRange    maxRange
     * @param moveStep    moveStep
     */
    public LayerAbiMoveBezierAction(int actionType, int animationId, int duration,
            Point minRange, Point maxRange, Point moveStep) {
        // If any Point is null the constructor returns before assigning anything, so every int
        // field here stays 0 and this constructor does not set the action type.
        if (minRange == null || maxRange == null || moveStep == null) {
            return;
        }
        mActionType = actionType;
        mAnimationId = animationId;
        mDuration = duration;
        mMoveStepX = moveStep.x;
        mMoveStepY = moveStep.y;
        mMinRangeX = minRange.x;
        mMinRangeY = minRange.y;
        mMaxRangeX = maxRange.x;
        mMaxRangeY = maxRange.y;
    }

    /**
     * 构造方法
     *
     * @param actionType  actionType
     * @param animationId animationId
     * @param duration    duration
     * @param minRangeY   minRangeY
     * @param maxRangeY   maxRangeY
     * @param moveStepY   moveStepY
     */
    public LayerAbiMoveBezierAction(int actionType, int animationId, int duration,
             int minRangeY, int maxRangeY, int moveStepY) {
        // The X ranges are set to 0 explicitly, and the X step keeps its default 0.
        mActionType = actionType;
        mAnimationId = animationId;
        mDuration = duration;
        mMinRangeX = 0;
        mMinRangeY = minRangeY;
        mMaxRangeX = 0;
        mMaxRangeY = maxRangeY;
        mMoveStepY = moveStepY;
    }

    /**
     * Read by MoveRangeAction's constructor to copy this action's movement settings.
     */
    public int getMoveStepX() {
        return mMoveStepX;
    }

    public int getMoveStepY() {
        return mMoveStepY;
    }

    public int getMinRangeX() {
        return mMinRangeX;
    }

    public int getMinRangeY() {
        return mMinRangeY;
    }

    public int getMaxRangeX() {
        return mMaxRangeX;
    }

    public int getMaxRangeY() {
        return mMaxRangeY;
    }

    @Override
    public Bundle dumpOpts() {
        Bundle bundle = super.dumpOpts();
        // Unlike LayerAbiMoveAction's keys, these carry the abi prefix; MoveRangeAction reuses the
        // six step and range keys.
        bundle.putInt(ABI_ANIMATION_ID, mAnimationId);
        bundle.putInt(ABI_DURATION, mDuration);
        bundle.putInt(ABI_MOVE_STEP_X, mMoveStepX);
        bundle.putInt(ABI_MOVE_STEP_Y, mMoveStepY);
        bundle.putInt(ABI_MIN_RANGE_X, mMinRangeX);
        bundle.putInt(ABI_MIN_RANGE_Y, mMinRangeY);
        bundle.putInt(ABI_MAX_RANGE_X, mMaxRangeX);
        bundle.putInt(ABI_MAX_RANGE_Y, mMaxRangeY);
        return bundle;
    }

    @Override
    public String toString() {
        // Prints the ranges before the steps and leaves out the animation id and duration.
        return String.format(Locale.ENGLISH, "{action: %d, minRangeX: %d, maxRangeX: %d, minRangeY: %d, "
            + "maxRangeY: %d, mMoveStepX: %d, mMoveStepY: %d}", mActionType, mMinRangeX, mMaxRangeX,
            mMinRangeY, mMaxRangeY, mMoveStepX, mMoveStepY);
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
