/*
 * Builds the timer-driven move layer for rotation-capable devices that are not half folded. A
 * start point and an end point are derived from the first item rect, with different sources
 * depending on the horizontal-move checks. Both points are then shifted by a vertical offset and
 * by over-limit corrections, and finally adapted by the inherited adaptRangeForABCProduct. A step
 * point is computed from a frame count, and one Bezier or linear move action spans the two points.
 */
package com.huawei.aod.theme.triggers.whiteclock;

import android.graphics.Point;

import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.PsdProductUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class RotationTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    private static final int MIN_RANGE = 300;

    private static final int MAX_RANGE = 800;

    private static final int MOVE_STEP = 30;

    private static final int MOVE_STEP_BEZIER = 60;

    @Override
    public List<Layer> buildLayers(int part, boolean altPart, AodConfigInfo config) {
        List<Layer> layers = new ArrayList<>();
        if (config == null) {
            return layers;
        }
        if ((part & 1) == 1) {
            // A type of 1 marks the isBalFoldState case, which narrows the degree range to 0..30
            // and later forces a frame count of 10.
            int type = 0;
            if (ApFoldUtil.isBalFoldState()) {
                type = 1;
            }
            int minRangeDegree = MIN_RANGE;
            int maxRangeDegree = MAX_RANGE;
            if (type == 1) {
                minRangeDegree = 0;
                maxRangeDegree = MOVE_STEP;
            }
            // In horizontal-move state the start point comes from ABCProductUtils and ignores the
            // degree bounds. Otherwise RotationControl derives it from them.
            Point startRange = ABCProductUtils.isHorizontalMoveState()
                ? ABCProductUtils.getMinRange(config.mAodItemRect[0])
                : RotationControl.getMinRangeRotationDegree(minRangeDegree, maxRangeDegree, config.mAodItemRect[0]);
            Point endRange = getMaxRange(config, minRangeDegree, maxRangeDegree);
            // The rect at index 16 (altPart) or 12 supplies the left edge for the vertical offset.
            // The length and null checks skip the offset when the config has no such rect.
            int postionIndex = altPart ? 16 : 12;
            if (postionIndex < config.mAodItemRect.length && config.mAodItemRect[postionIndex] != null) {
                RotationControl.addVerticalPositionOffset(config.mAodItemRect[postionIndex].left, startRange);
                RotationControl.addVerticalPositionOffset(config.mAodItemRect[postionIndex].left, endRange);
            }
            // The over-limit corrections are computed from the already offset points and applied
            // in place with offset, so this order matters. The start point is corrected from
            // itself alone, while the end point also uses the first item rect.
            Point minRange = RotationControl.getOverLimitMinRange(startRange);
            startRange.offset(minRange.x, minRange.y);
            Point maxRange = RotationControl.getOverLimitMaxRange(endRange, config.mAodItemRect[0]);
            endRange.offset(maxRange.x, maxRange.y);
            // Both extra arguments are null, so only the start and end points are passed in for
            // adaptation.
            adaptRangeForABCProduct(startRange, endRange, null, null);
            // For example, in the isBalFoldState case the frame count is 10. Otherwise it is 60
            // with Bezier support and 30 without.
            int frameCount = type == 1 ? 10 : AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER ? MOVE_STEP_BEZIER : MOVE_STEP;
            Point step = RotationControl.getStepRotationDegree(frameCount);
            List<Action> actions = new ArrayList<>();
            if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
                actions.add(new LayerAbiMoveBezierAction(17,
                    4, 750, startRange, endRange, step));
            } else {
                actions.add(new LayerAbiMoveAction(2, step.x, step.y, startRange.x,
                    startRange.y, endRange.x, endRange.y));
            }
            layers.add(new Layer(4, 2, 0, 0, 0, null, new ArrayList<Action>(actions)));
        }
        return layers;
    }

    /**
     * Picks the end point source in priority order: ABCProductUtils in horizontal-move state, then
     * PsdProductUtils for its horizontal move, and otherwise RotationControl with the given degree
     * bounds. Only the first of these checks is mirrored for the start point.
     */
    private Point getMaxRange(AodConfigInfo config, int minRangeDegree, int maxRangeDegree) {
        if (ABCProductUtils.isHorizontalMoveState()) {
            return ABCProductUtils.getMaxRange(config.mAodItemRect[0]);
        }
        if (PsdProductUtils.isPsdHorizontalMove()) {
            return PsdProductUtils.getPsdMaxRange(config.mAodItemRect[0]);
        }
        return RotationControl.getMaxRangeRotationDegree(minRangeDegree, maxRangeDegree, config.mAodItemRect[0]);
    }
}
