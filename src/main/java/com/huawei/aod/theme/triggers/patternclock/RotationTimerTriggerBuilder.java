/*
 * Builds the moving timer layers used when rotation is supported and the device is not
 * half-folded. It returns an empty list for a null config or a clear 0x01 bit. It computes start
 * and end points for the timer layer from item rect 0, and a matching range for the other layer
 * from rect 18 or 27. The same compensation offsets are applied to both, so they stay aligned. The
 * points are then passed to adaptRangeForABCProduct, and two layers are built: first type 12 or 2
 * on the range, then type 4 on the timer points.
 */
package com.huawei.aod.theme.triggers.patternclock;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;
import com.huawei.aod.utils.ABCProductUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class RotationTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int triggerBitmap, boolean alternatePosition, AodConfigInfo config) {
        List<Layer> layers = new ArrayList<>();
        if (config == null) {
            return layers;
        }

        if ((triggerBitmap & 0x01) != 0x01) {
            return layers;
        }

        int index = alternatePosition ? 26 : 17;
        // Index 26 goes with the alternate position and 17 otherwise. An array that is too short
        // falls back to an empty Rect.
        Rect timerMinRect = config.mAodItemRect.length > index ? config.mAodItemRect[index] : new Rect();
        // The second argument is right - top + left. For example, left 100, top 200 and right 500
        // give 400.
        Point minPos = ABCProductUtils.isHorizontalMoveState() ? ABCProductUtils.getMinRange(config.mAodItemRect[0])
                : RotationControl.getMinRangeRotationDegree(timerMinRect.left,
                        timerMinRect.right - timerMinRect.top + timerMinRect.left, config.mAodItemRect[0]);
        Point maxPos = ABCProductUtils.isHorizontalMoveState() ? ABCProductUtils.getMaxRange(config.mAodItemRect[0])
                : RotationControl.getMaxRangeRotationDegree(timerMinRect.left,
                        timerMinRect.right - timerMinRect.top + timerMinRect.left, config.mAodItemRect[0]);

        // The vertical offset is keyed by the timer rect's left and is applied to the timer points
        // before the background range is derived from them in the horizontal-move state.
        RotationControl.addVerticalPositionOffset(timerMinRect.left, minPos);
        RotationControl.addVerticalPositionOffset(timerMinRect.left, maxPos);

        Point minRange = ABCProductUtils.isHorizontalMoveState() ? ABCProductUtils.getBgMinRange(minPos, config,
                alternatePosition)
                : RotationControl.getMinRangeRotationDegree(timerMinRect.top, timerMinRect.right,
                        config.mAodItemRect[alternatePosition ? 27 : 18]);
        Point maxRange = ABCProductUtils.isHorizontalMoveState() ? ABCProductUtils.getBgMaxRange(maxPos, config,
                alternatePosition)
                : RotationControl.getMaxRangeRotationDegree(timerMinRect.top, timerMinRect.right,
                        config.mAodItemRect[alternatePosition ? 27 : 18]);

        // The compensation is taken from both start points together, so shifting each by the same
        // amount keeps their relative spacing.
        Point overMinCompensatePos = RotationControl.getMaxLimitOffset(
                RotationControl.getOverLimitMinRange(minPos),
                RotationControl.getOverLimitMinRange(minRange));
        minPos.offset(overMinCompensatePos.x, overMinCompensatePos.y);
        minRange.offset(overMinCompensatePos.x, overMinCompensatePos.y);
        // The end points get the same treatment against their own rects: item rect 0 for the timer
        // and 18 or 27 for the range.
        Point overMaxCompensatePos = RotationControl.getMinLimitOffset(
                RotationControl.getOverLimitMaxRange(maxPos, config.mAodItemRect[0]),
                RotationControl.getOverLimitMaxRange(maxRange, config.mAodItemRect[alternatePosition ? 27 : 18]));
        maxPos.offset(overMaxCompensatePos.x, overMaxCompensatePos.y);
        maxRange.offset(overMaxCompensatePos.x, overMaxCompensatePos.y);

        // This runs only after both compensations, so it receives the already clamped points.
        adaptRangeForABCProduct(new Point[] {minPos, maxPos, minRange, maxRange}, config, alternatePosition);

        // The step point comes from the timer rect's bottom alone and is shared by both layers.
        Point stepPos = RotationControl.getStepRotationDegree(timerMinRect.bottom);
        if ((triggerBitmap & 0x80) == 0x80) {
            layers.add(buildLayerWithAbiMoveAction(12, minRange, maxRange, stepPos));
        } else {
            layers.add(buildLayerWithAbiMoveAction(2, minRange, maxRange, stepPos));
        }

        layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        return layers;
    }

    /**
     * Same construction as the half-fold helper: a Bezier action when supported, otherwise a plain
     * move action with the step point first. Layer type 12 gets 0xFF values and every other type
     * gets 0x00.
     */
    private static Layer buildLayerWithAbiMoveAction(int layerType, Point pos1, Point pos2, Point pos3) {
        ArrayList<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4, 750, pos1, pos2, pos3));
        } else {
            actions.add(new LayerAbiMoveAction(2, pos3.x, pos3.y, pos1.x, pos1.y, pos2.x, pos2.y));
        }
        if (layerType == 12) {
            return new Layer(layerType, 0, 0xFF, 0xFF, 0xFF, null, actions);
        }
        return new Layer(layerType, 0, 0x00, 0x00, 0x00, null, actions);
    }
}
