package com.huawei.aod.artsignatures;

import android.graphics.PointF;

import java.util.List;

/**
 * Base class of the touch status of decorate items.
 *
 */
public abstract class BaseStatus {
    /**
     * Indexes into the two-point list passed to onMove: the start point first, then the current
     * point.
     */
    static final int INDEX_OF_START = 0;

    static final int INDEX_OF_CURRENT = 1;

    public static final int POINT_SIZE = 2;

    /**
     * The action when there's a touching down on the screen.
     *
     * @param holderList holderList
     * @param holder     holder
     */
    public void onDown(List<DecorateHolder> holderList, DecorateHolder holder) {
    }

    /**
     * The action when there's a touching moving on the screen.
     *
     * @param holder      target item
     * @param points      the first one is the point of begin, the second one is the point of current.
     * @param pieceWidth  the width of piece
     * @param pieceHeight the height of piece
     */
    public void onMove(DecorateHolder holder, List<PointF> points, int pieceWidth, int pieceHeight) {
    }

    /**
     * The action when there's a touching up on the screen.
     *
     * @param invalidCallBack when the operation is finish, the function need be call.
     */
    public void onUp(Runnable invalidCallBack) {
    }

    /**
     * The max is applied before the min, so the min wins if they cross. clamp(5, 3, 1) gives 3,
     * and clamp(5, 1, 3) gives 3.
     */
    float clamp(float value, float maxLimit, float minLimit) {
        return Math.max(Math.min(value, maxLimit), minLimit);
    }
}
