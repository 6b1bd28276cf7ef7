/*
 * Movement action holding a step and a min and max range for each of the X and Y axes. Its
 * constructors fill either just the Y values or all six. dumpOpts writes all six into the
 * superclass bundle, toString prints them, and getActionSize reports 48.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class LayerAbiMoveAction extends Action {

    public static final int STRUCTION_LENGTH = 48;

    /**
     * Defaults used by the one-argument constructor: a Y range of 300 to 800 with a step of 30.
     */
    private static final int MIN_RANGE = 300;

    private static final int MAX_RANGE = 800;

    private static final int MOVE_STEP = 30;

    private static final String MAX_RANGE_Y = "maxRangeY";

    private static final String MIN_RANGE_Y = "minRangeY";

    private static final String MOVE_STEP_Y = "moveStepY";

    private static final String MAX_RANGE_X = "maxRangeX";

    private static final String MIN_RANGE_X = "minRangeX";

    private static final String MOVE_STEP_X = "moveStepX";

    private int mMaxRangeY;

    private int mMinRangeY;

    private int mMoveStepY;

    private int mMaxRangeX;

    private int mMinRangeX;

    private int mMoveStepX;

    /**
     * Delegates to the Y-only constructor, giving minRangeY 300, maxRangeY 800 and moveStepY 30,
     * while all X values stay 0.
     */
    public LayerAbiMoveAction(int actionType) {
        this(actionType, MIN_RANGE, MAX_RANGE, MOVE_STEP);
    }

    /**
     * 构造函数
     *
     * @param actionType actionType
     * @param minRangeY  minRangeY
     * @param maxRangeY  maxRangeY
     * @param moveStepY  moveStepY
     */
    public LayerAbiMoveAction(int actionType, int minRangeY, int maxRangeY, int moveStepY) {
        // The X step and ranges are not set here, so they keep their default 0 and dumpOpts writes
        // 0 for them.
        mActionType = actionType;
        mMoveStepY = moveStepY;
        mMinRangeY = minRangeY;
        mMaxRangeY = maxRangeY;
    }

    /**
     * 构造函数
     *
     * @param actionType actionType
     * @param moveStepX  moveStepX
     * @param moveStepY  moveStepY
     * @param minRangeX  minRangeX
     * @param minRangeY  minRangeY
     * @param maxRangeX  maxRangeX
     * @param maxRangeY  maxRangeY
     */
    public LayerAbiMoveAction(int actionType, int moveStepX, int moveStepY, int minRangeX, int minRangeY,
        int maxRangeX, int maxRangeY) {
        // Argument order is step X, step Y, then min X, min Y, then max X, max Y, which differs
        // from the Y-only constructor's min, max, step order.
        mActionType = actionType;
        mMoveStepX = moveStepX;
        mMoveStepY = moveStepY;
        mMinRangeX = minRangeX;
        mMinRangeY = minRangeY;
        mMaxRangeX = maxRangeX;
        mMaxRangeY = maxRangeY;
    }

    @Override
    public Bundle dumpOpts() {
        // All six values are written, including X values that are 0 when the Y-only constructor
        // was used.
        Bundle bundle = super.dumpOpts();
        bundle.putInt(MOVE_STEP_X, mMoveStepX);
        bundle.putInt(MOVE_STEP_Y, mMoveStepY);
        bundle.putInt(MIN_RANGE_X, mMinRangeX);
        bundle.putInt(MIN_RANGE_Y, mMinRangeY);
        bundle.putInt(MAX_RANGE_X, mMaxRangeX);
        bundle.putInt(MAX_RANGE_Y, mMaxRangeY);
        return bundle;
    }

    @Override
    public String toString() {
        return String
            .format(Locale.ENGLISH, "{action: %d, moveStepX: %d, moveStepY: %d, minRangeX: %d, "
                    + "minRangeY: %d, maxRangeX: %d, maxRangeY: %d}", mActionType, mMoveStepX, mMoveStepY, mMinRangeX,
                mMinRangeY, mMaxRangeX, mMaxRangeY);
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
