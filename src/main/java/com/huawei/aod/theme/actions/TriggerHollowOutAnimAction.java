/*
 * Builds a hollow-out animation Action from an id, a duration, a three-element index array and
 * three ordering values. The constructor checks the array and splits it into start, middle and end
 * indexes. It sets indexFrom to the middle index and fixes step at 1. dumpOpts writes all ten
 * settings into the bundle from the base Action, and toString prints them for logs.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

/**
 * Trigger hollow_out_animation.
 */
public class TriggerHollowOutAnimAction extends Action {
    private static final String ANIMATION_ID = "animationId";
    private static final String DURATION = "duration";
    private static final String STEP = "step";
    private static final String START_INDEX = "startIndex";
    private static final String MIDDLE_INDEX = "middleIndex";
    private static final String END_INDEX = "endIndex";
    private static final String INDEX_FROM = "indexFrom";
    private static final String TOUCH_ORDER = "touchOrder";
    private static final String SWING_ORDER = "swingOrder";
    private static final String RESERVED = "reserved";

    private final int id;
    private final int onceDuration;
    /**
     * Set to 1 here and never taken from the caller, so every bundle from this class carries step
     * = 1.
     */
    private final int step = 1;
    private final int startIndex;
    private final int middleIndex;
    private final int endIndex;
    private final int indexFrom;
    private final int touchOrder;
    private final int swingOrder;
    private final int reserved;

    /**
     * Unlike the other fields, the three indexes arrive as one array, so their meaning depends on
     * position: index[0] is start, index[1] middle, index[2] end.
     */
    public TriggerHollowOutAnimAction(int type, int id, int onceDuration, int[] index, int touchOrder,
                                      int swingOrder, int reserved) {
        mActionType = type;
        this.id = id;
        this.onceDuration = onceDuration;
        // Rejects a null array or one of any length but 3 before any index is read, so a short
        // array throws IllegalArgumentException instead of ArrayIndexOutOfBoundsException.
        if (index == null || index.length != 3) {
            throw new IllegalArgumentException("fd_index is invalid");
        }
        startIndex = index[0];
        middleIndex = index[1];
        endIndex = index[2];
        // The starting frame always equals the middle index: for index {0, 15, 30}, startIndex is
        // 0, middleIndex 15, endIndex 30 and indexFrom 15.
        indexFrom = middleIndex;
        this.touchOrder = touchOrder;
        this.swingOrder = swingOrder;
        this.reserved = reserved;
    }

    @Override
    public Bundle dumpOpts() {
        // The bundle holds both MIDDLE_INDEX and INDEX_FROM, and given the constructor they always
        // carry the same number.
        Bundle bundle = super.dumpOpts();
        bundle.putInt(ANIMATION_ID, id);
        bundle.putInt(DURATION, onceDuration);
        bundle.putInt(STEP, step);
        bundle.putInt(START_INDEX, startIndex);
        bundle.putInt(MIDDLE_INDEX, middleIndex);
        bundle.putInt(END_INDEX, endIndex);
        bundle.putInt(INDEX_FROM, indexFrom);
        bundle.putInt(TOUCH_ORDER, touchOrder);
        bundle.putInt(SWING_ORDER, swingOrder);
        bundle.putInt(RESERVED, reserved);
        return bundle;
    }

    @Override
    public String toString() {
        return "{action: " + mActionType
                + ", id=" + id
                + ", once_duration=" + onceDuration
                + ", step=" + step
                + ", startIndex=" + startIndex
                + ", middleIndex=" + middleIndex
                + ", endIndex=" + endIndex
                + ", touchOrder=" + touchOrder
                + ", swingOrder=" + swingOrder
                + ", reserved=" + reserved
                + "}";
    }
}
