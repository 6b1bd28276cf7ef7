/*
 * Builds the layers of the timer trigger for rotating foldable screens. When bit 1 of the source
 * is set, it derives min and max points for the time rect (index 0) and the second rect (index 18,
 * or 27 when overlapping). These come from ABCProductUtils in horizontal-move state and from
 * RotationControl otherwise. It then shifts each min pair and max pair by a shared inset and
 * applies the ABC vertical adaptation from the base class. Finally it emits background, time,
 * background layers, each with one move action, using anim types 24 and 25 for the outer pair when
 * bit 0x80 is set.
 */
package com.huawei.aod.theme.triggers.chinaclock;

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

/**
 * Support trigger for foldable rotations with built-in folding screen
 */
class RotationTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int trigSrc, boolean isOverlap, AodConfigInfo aodConfig) {
        List<Layer> ret = new ArrayList<>();
        // A null config gives an empty list rather than an exception.
        if (aodConfig == null) {
            return ret;
        }
        // Only bit 1 of the source produces layers; any other source returns an empty list.
        if ((trigSrc & 1) == 1) {
            int index = isOverlap
                    ? 26
                    : 17;
            // An index past the array end falls back to an empty Rect, so its coordinates read as
            // zero.
            Rect outRect = aodConfig.mAodItemRect.length > index
                    ? aodConfig.mAodItemRect[index] : new Rect();
            // secIndex picks the second rect. It serves both as the background bounds passed to
            // RotationControl and as the limit rect in offsetMaxRange.
            int secIndex = isOverlap
                    ? 27
                    : 18;

            Point timeMin;
            // The horizontal-move test is repeated for each of the four points. In that state the
            // background points come from timeMin and timeMax, so the time points must be computed
            // first.
            if (ABCProductUtils.isHorizontalMoveState()) {
                timeMin = ABCProductUtils.getMinRange(aodConfig.mAodItemRect[0]);
            } else {
                // The second argument is right - top + left; for example left 20, top 50 and right
                // 300 give 270.
                timeMin = RotationControl.getMinRangeRotationDegree(outRect.left,
                        outRect.right - outRect.top + outRect.left,
                        aodConfig.mAodItemRect[0]);
            }
            Point timeMax;
            if (ABCProductUtils.isHorizontalMoveState()) {
                timeMax = ABCProductUtils.getMaxRange(aodConfig.mAodItemRect[0]);
            } else {
                timeMax = RotationControl.getMaxRangeRotationDegree(outRect.left,
                        outRect.right - outRect.top + outRect.left,
                        aodConfig.mAodItemRect[0]);
            }
            Point backgroundMin;
            if (ABCProductUtils.isHorizontalMoveState()) {
                backgroundMin = ABCProductUtils.getBgMinRange(timeMin, aodConfig, isOverlap);
            } else {
                backgroundMin = RotationControl.getMinRangeRotationDegree(outRect.top,
                        outRect.right, aodConfig.mAodItemRect[secIndex]);
            }
            Point backgroundMax;
            if (ABCProductUtils.isHorizontalMoveState()) {
                backgroundMax = ABCProductUtils.getBgMaxRange(timeMax, aodConfig, isOverlap);
            } else {
                backgroundMax = RotationControl.getMaxRangeRotationDegree(outRect.top,
                        outRect.right, aodConfig.mAodItemRect[secIndex]);
            }

            // Each call shifts a time point and its background point by one inset, so the pair
            // keeps its relative spacing. Min is corrected before max.
            offsetMinRange(timeMin, backgroundMin);
            offsetMaxRange(aodConfig, secIndex, timeMax, backgroundMax);

            // This calls the base overload with four points, which acts only in the M vertical
            // state and adds 128 to each y.
            adaptRangeForABCProduct(timeMin, timeMax, backgroundMin, backgroundMax);

            // The step point is derived from outRect.bottom and is shared by all three layers.
            Point config = RotationControl.getStepRotationDegree(outRect.bottom);


            // With bit 0x80 the outer pair is anim types 24 and 25; otherwise it is static types 9
            // and 10. The time layer is type 4 in both cases.
            if ((trigSrc & 0x80) == 0x80) {
                ret.add(buildAnimLayer(24,
                        backgroundMin, backgroundMax, config));
                ret.add(buildStaticLayer(4,
                        timeMin, timeMax, config));
                ret.add(buildAnimLayer(25,
                        backgroundMin, backgroundMax, config));
            } else {
                ret.add(buildStaticLayer(9,
                        backgroundMin, backgroundMax, config));
                ret.add(buildStaticLayer(4,
                        timeMin, timeMax, config));
                ret.add(buildStaticLayer(10,
                        backgroundMin, backgroundMax, config));
            }
        }
        return ret;
    }

    /**
     * Gets an over-limit value for each min point from RotationControl and merges the two with
     * getMaxLimitOffset. It then shifts both points in place by the merged inset.
     */
    private static void offsetMinRange(Point timeMin, Point backgroundMin) {
        Point minInset = RotationControl.getMaxLimitOffset(RotationControl.getOverLimitMinRange(timeMin),
                RotationControl.getOverLimitMinRange(backgroundMin));
        timeMin.offset(minInset.x, minInset.y);
        backgroundMin.offset(minInset.x, minInset.y);
    }

    /**
     * Works like offsetMinRange but for the max points, using the time rect and the secIndex rect
     * as limits and merging with getMinLimitOffset.
     */
    private static void offsetMaxRange(AodConfigInfo aodConfig, int secIndex, Point timeMax, Point backgroundMax) {
        Point maxInset = RotationControl.getMinLimitOffset(RotationControl.getOverLimitMaxRange(timeMax,
                aodConfig.mAodItemRect[0]),
                RotationControl.getOverLimitMaxRange(backgroundMax, aodConfig.mAodItemRect[secIndex]));
        timeMax.offset(maxInset.x, maxInset.y);
        backgroundMax.offset(maxInset.x, maxInset.y);
    }

    /**
     * Creates the Bezier action (type 17 with 4 and 750) when supported, otherwise the plain type
     * 2 action taking the step and min/max coordinates. It wraps the action in a layer with
     * arguments 2, 255, 255, 255.
     */
    private Layer buildStaticLayer(int type, Point min, Point max, Point config) {
        ArrayList<Action> actions = new ArrayList<>(1);
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            LayerAbiMoveBezierAction layerMoveBezierAction = new LayerAbiMoveBezierAction(
                    17, 4, 750, min, max, config);
            actions.add(layerMoveBezierAction);
        } else {
            LayerAbiMoveAction layerMoveAction = new LayerAbiMoveAction(2,
                    config.x, config.y, min.x, min.y, max.x, max.y);
            actions.add(layerMoveAction);
        }
        return new Layer(type, 2, 255, 255, 255, null, actions);
    }

    /**
     * Uses the same action choice as buildStaticLayer; only the layer arguments differ (1, 0, 0,
     * 0).
     */
    private Layer buildAnimLayer(int type, Point min, Point max, Point config) {
        ArrayList<Action> actions = new ArrayList<>(1);
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            LayerAbiMoveBezierAction layerMoveBezierAction = new LayerAbiMoveBezierAction(
                    17, 4, 750, min, max, config);
            actions.add(layerMoveBezierAction);
        } else {
            LayerAbiMoveAction layerMoveAction = new LayerAbiMoveAction(2,
                    config.x, config.y, min.x, min.y, max.x, max.y);
            actions.add(layerMoveAction);
        }
        return new Layer(type, 1, 0, 0, 0, null, actions);
    }
}
