/*
 * Builds the timer layers for tablets, which slide the clock within a horizontal range. When bit 1
 * of aodState is set, it reads the clock height and a horizontal offset from the config's item
 * rectangles: indices 26 and 27 with charge orchestration, 17 and 18 without. It then adds a
 * shifted animation or background layer and an unshifted base layer. Without that bit, the list is
 * empty.
 */
package com.huawei.aod.theme.triggers.patternclock;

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
    public List<Layer> buildLayers(int aodState, boolean isChargeOrchestration, AodConfigInfo information) {
        List<Layer> layers = new ArrayList<Layer>();
        if ((aodState & 1) != 1) {
            return layers;
        }

        int clockHeight;
        if (isChargeOrchestration) {
            // Any index past the end of the array falls back to an empty Rect, so its bottom, and
            // with it the height, is 0.
            clockHeight = (information.mAodItemRect.length > 26 ? information.mAodItemRect[26]
                : new Rect()).bottom;
        } else {
            clockHeight = (information.mAodItemRect.length > 17 ? information.mAodItemRect[17]
                : new Rect()).bottom;
        }
        int index = isChargeOrchestration ? 27 : 18;
        // The offset is the left edge of the chosen item minus the left edge of item 0. For
        // example, 100 − 40 shifts the animated or background range by 60.
        int xChange = (information.mAodItemRect.length > index ? information.mAodItemRect[index]
            : new Rect()).left - information.mAodItemRect[0].left;
        int minX = mBaseMoveRangeMinX + xChange;
        int maxX = mBaseMoveRangeMaxX + xChange;
        if ((aodState & 0x80) == 128) {
            layers.add(buildLayerWithAbiMoveAction(12, minX, maxX, clockHeight));
        } else {
            layers.add(buildLayerWithAbiMoveAction(2, minX, maxX, clockHeight));
        }
        layers.add(buildLayerWithAbiMoveAction(4, mBaseMoveRangeMinX, mBaseMoveRangeMaxX,
            clockHeight));
        return layers;
    }

    private static Layer buildLayerWithAbiMoveAction(int layerPriority, int minx, int maxx, int posy) {
        List<Action> layerActions = new ArrayList<Action>();
        layerActions.add(new LayerAbiMoveAction(2, posy, 0, minx, 0, maxx, 0));

        if (layerPriority == 12) {
            // Only layer value 12 gets the three 255 values.
            return new Layer(layerPriority, 0, 255, 255, 255, null, layerActions);
        } else {
            return new Layer(layerPriority, 0, 0, 0, 0, null, layerActions);
        }
    }
}
