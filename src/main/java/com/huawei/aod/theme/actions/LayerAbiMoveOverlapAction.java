/*
 * Action holding an X and Y start position for movement overlap, with defaults of X 300 and Y 800.
 * dumpOpts writes both under abiOverlapStartX and abiOverlapStartY, toString prints them, and
 * getActionSize reports 4.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class LayerAbiMoveOverlapAction extends Action {

    public static final int STRUCTION_LENGTH = 4;

    private static final int MOVE_OVERLAP_START_Y = 800;

    private static final int MOVE_OVERLAP_START_X = 300;

    private int mMoveOverlapStartY;

    private int mMoveOverlapStartX;

    public LayerAbiMoveOverlapAction(int actionType) {
        // Passes X before Y to match the two-value constructor's parameter order.
        this(actionType, MOVE_OVERLAP_START_X, MOVE_OVERLAP_START_Y);
    }

    /**
     * 构造方法
     *
     * @param actionType          actionType
     * @param moveOverlapStartX   moveOverlapStartX
     * @param moveOverlapStartY   moveOverlapStartY
     */
    public LayerAbiMoveOverlapAction(int actionType, int moveOverlapStartX, int moveOverlapStartY) {
        mActionType = actionType;
        mMoveOverlapStartX = moveOverlapStartX;
        mMoveOverlapStartY = moveOverlapStartY;
    }

    @Override
    public Bundle dumpOpts() {
        // Both start values are added to the superclass bundle; the same key strings also appear
        // as labels in toString.
        Bundle bundle = super.dumpOpts();
        bundle.putInt("abiOverlapStartX", mMoveOverlapStartX);
        bundle.putInt("abiOverlapStartY", mMoveOverlapStartY);
        return bundle;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "{action : %d, abiOverlapStartX : %d, abiOverlapStartY : %d}",
            mActionType, mMoveOverlapStartX, mMoveOverlapStartY);
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
