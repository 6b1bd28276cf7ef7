/*
 * Builds the timer-driven move layer that WhiteClockTriggerBuilder selects when rotation is
 * supported and the device is in the half-fold state. A step point and start and end range points
 * come from HalfFoldControl, using the first item rect of the config. One move action is built
 * from them and wrapped in a single layer. Only the clock bit of part produces output.
 */
package com.huawei.aod.theme.triggers.whiteclock;

import android.graphics.Point;

import com.huawei.aod.halffold.HalfFoldControl;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class HalfFoldTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    /**
     * MIN_RANGE and MAX_RANGE are passed as the same bound pair to both range helpers, so start
     * and end are derived from one range.
     */
    private static final int MIN_RANGE = 300;

    private static final int MAX_RANGE = 800;

    /**
     * MOVE_STEP is passed to the step helper when Bezier movement is unsupported, and
     * MOVE_STEP_BEZIER when it is supported.
     */
    private static final int MOVE_STEP = 30;

    private static final int MOVE_STEP_BEZIER = 60;

    @Override
    public List<Layer> buildLayers(int part, boolean altPart, AodConfigInfo config) {
        List<Layer> layers = new ArrayList<>();
        // A null config returns an empty list, because mAodItemRect[0] is read below.
        if (config == null) {
            return layers;
        }
        if ((part & 1) == 1) {
            // The same flag picks both this step argument and the action type below, so a Bezier
            // action is always paired with the 60 step and a linear one with the 30 step.
            int res = AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER ? MOVE_STEP_BEZIER : MOVE_STEP;
            Point step = HalfFoldControl.getStepHalfDegree(res);
            Point startRange = HalfFoldControl.getHalfFoldMinRange(MIN_RANGE, MAX_RANGE, config.mAodItemRect[0]);
            Point endRange = HalfFoldControl.getHalfFoldMaxRange(MIN_RANGE, MAX_RANGE, config.mAodItemRect[0]);
            List<Action> actions = new ArrayList<>();
            if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
                actions.add(new LayerAbiMoveBezierAction(17,
                    4, 750, startRange, endRange, step));
            } else {
                actions.add(new LayerAbiMoveAction(2, step.x, step.y, startRange.x, startRange.y,
                    endRange.x, endRange.y));
            }
            layers.add(new Layer(4, 2, 0, 0, 0, null, new ArrayList<Action>(actions)));
        }
        return layers;
    }
}
