/*
 * Builds the timer-driven move layer for tablet products, with one linear move action between the
 * inherited mBaseMoveRangeMinX and mBaseMoveRangeMaxX. The bottom edge of a layout rect is passed
 * as the action's second argument, and every y argument is zero.
 */
package com.huawei.aod.theme.triggers.whiteclock;

import android.graphics.Rect;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TabletTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int part, boolean altPart, AodConfigInfo config) {
        List<Layer> layers = new ArrayList<>();
        // Without the clock bit, the result is an empty list.
        if ((part & 1) != 1) {
            return layers;
        }
        // Index 26 is used for altPart and 17 otherwise. If mAodItemRect is too short, the empty
        // Rect stays in place and bottom is 0.
        int minLayerPositionIndex = 17;
        if (altPart) {
            minLayerPositionIndex = 26;
        }
        Rect bounds = new Rect();
        if (config.mAodItemRect.length > minLayerPositionIndex) {
            bounds = config.mAodItemRect[minLayerPositionIndex];
        }
        int bottom = bounds.bottom;
        List<Action> actions = new ArrayList<>();
        actions.add(new LayerAbiMoveAction(2, bottom, 0, mBaseMoveRangeMinX, 0,
            mBaseMoveRangeMaxX, 0));
        layers.add(new Layer(4, 2, 0, 0, 0, null, new ArrayList<Action>(actions)));
        return layers;
    }
}
