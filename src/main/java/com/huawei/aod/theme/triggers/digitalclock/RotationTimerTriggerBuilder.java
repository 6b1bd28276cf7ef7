/*
 * Builds the timer-trigger move layers for rotating devices. It derives start and end ranges from
 * the clock rect and the base rect at index 0, clamps them against the limits, and gives each
 * layer a move action that spans those ranges, with a step taken from the clock rect. The point
 * calculations go through RotationControl, and ABCProductUtils supplies the range in its
 * horizontal move state. The result is an empty list when configInfo is null or bit 0x1 is clear.
 */
package com.huawei.aod.theme.triggers.digitalclock;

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
 * 折叠屏数字时钟亮屏时刷行为初始配置
 */
class RotationTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int themeOption, boolean isDual, AodConfigInfo configInfo) {
        ArrayList<Layer> layers = new ArrayList<>();
        if (configInfo == null) {
            return layers;
        }

        boolean needNormalLayer = (themeOption & 1) == 1;
        if (needNormalLayer) {
            // The clock rect index is 26 in dual mode and 17 otherwise. If the array is too short
            // for that index, an empty Rect is used instead, and its zero fields feed the range
            // and step calls. Index 0 and rendRect are read directly, so mAodItemRect must reach
            // index 10, or 14 in dual mode.
            int indexClockRect = isDual ? 26 : 17;
            Rect rectClock = (configInfo.mAodItemRect.length > indexClockRect)
                    ? configInfo.mAodItemRect[indexClockRect] : new Rect();
            Point startMinPoint;
            // In the horizontal move state the range comes from the base rect alone; otherwise it
            // also uses the clock rect's top and right.
            if (ABCProductUtils.isHorizontalMoveState()) {
                startMinPoint = ABCProductUtils.getMinRange(configInfo.mAodItemRect[0]);
            } else {
                startMinPoint = RotationControl.getMinRangeRotationDegree(
                    rectClock.top, rectClock.right, configInfo.mAodItemRect[0]);
            }
            Point startMaxPoint;
            if (ABCProductUtils.isHorizontalMoveState()) {
                startMaxPoint =  ABCProductUtils.getMaxRange(configInfo.mAodItemRect[0]);
            } else {
                startMaxPoint = RotationControl.getMaxRangeRotationDegree(
                    rectClock.top, rectClock.right, configInfo.mAodItemRect[0]);
            }
            // Both start points get the clock rect's left offset before the end points are copied
            // from them, so the end points inherit this offset.
            RotationControl.addVerticalPositionOffset(rectClock.left, startMinPoint);
            RotationControl.addVerticalPositionOffset(rectClock.left, startMaxPoint);

            // These are copies, so the offsets applied to the end points below leave the start
            // points unchanged.
            Point endMinPoint = new Point(startMinPoint);
            Point endMaxPoint = new Point(startMaxPoint);
            // The end range is measured against rect 14 in dual mode and rect 10 otherwise.
            int rendRect = 0;
            if (isDual) {
                rendRect = 14;
            } else {
                rendRect = 10;
            }

            // Adds half the height difference to both end points. For example, a base height of
            // 400 and an end rect height of 300 moves both end points down by 50.
            if (ABCProductUtils.isHorizontalMoveState()) {
                int buffHeight = configInfo.mAodItemRect[0].height() - configInfo.mAodItemRect[rendRect].height();
                endMinPoint.y += buffHeight / 2;
                endMaxPoint.y += buffHeight / 2;
            }

            Point endOffset = RotationControl.getColorOffsetRotationDegree(configInfo.mAodItemRect[rendRect]);
            endMinPoint.offset(endOffset.x, endOffset.y);
            endMaxPoint.offset(endOffset.x, endOffset.y);

            // The same offset goes to the start and the end point, so the pair shifts together and
            // keeps its spacing. The max points then get the same treatment, each against its own
            // rect.
            Point minOffset = RotationControl.getMaxLimitOffset(RotationControl.getOverLimitMinRange(startMinPoint),
                    RotationControl.getOverLimitMinRange(endMinPoint));
            startMinPoint.offset(minOffset.x, minOffset.y);
            endMinPoint.offset(minOffset.x, minOffset.y);

            Point maxOffset = RotationControl.getMinLimitOffset(
                    RotationControl.getOverLimitMaxRange(startMaxPoint, configInfo.mAodItemRect[0]),
                    RotationControl.getOverLimitMaxRange(endMaxPoint, configInfo.mAodItemRect[rendRect]));
            startMaxPoint.offset(maxOffset.x, maxOffset.y);
            endMaxPoint.offset(maxOffset.x, maxOffset.y);
            // This runs after both clamps, so the product adaptation receives the limited ranges.
            adaptRangeForABCProduct(startMinPoint, startMaxPoint, endMinPoint, endMaxPoint);

            Point stepPoint = RotationControl.getStepRotationDegree(
                    rectClock.bottom);
            // Background layer 3, plus layer 7 in dual mode, moves between the end points, while
            // the digit base layer 4 moves between the start points.
            layers.add(buildBackGroundColorAbi(3, endMinPoint, endMaxPoint, stepPoint));
            if (isDual) {
                layers.add(buildBackGroundColorAbi(7, endMinPoint, endMaxPoint, stepPoint));
            }
            layers.add(buildColorDigitalBaseAreaAbi(startMinPoint, startMaxPoint, stepPoint));
        }
        return layers;
    }

    private static Layer buildBackGroundColorAbi(int layerIndex, Point startPoint, Point endPoint,
            Point stepPoint) {
        ArrayList<Action> actions = new ArrayList<>();
        // When Bezier moves are supported, the action takes the points directly along with the
        // fixed arguments 17, 4 and 750. Otherwise a plain move action receives the step and the
        // start and end coordinates unpacked.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4, 750,
                    startPoint, endPoint, stepPoint));
        } else {
            actions.add(new LayerAbiMoveAction(2, stepPoint.x, stepPoint.y,
                    startPoint.x, startPoint.y, endPoint.x, endPoint.y));
        }

        return new Layer(layerIndex, 0, 255, 255, 255,
                null, actions);
    }

    private static Layer buildColorDigitalBaseAreaAbi(Point startPoint, Point endPoint, Point stepPoint) {
        ArrayList<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4, 750,
                    startPoint, endPoint, stepPoint));
        } else {
            actions.add(new LayerAbiMoveAction(2, stepPoint.x, stepPoint.y,
                    startPoint.x, startPoint.y, endPoint.x, endPoint.y));
        }

        // Same action choice as the background layers, but always for layer 4 with second argument
        // 1.
        return new Layer(4, 1, 255,
            255, 255, null, actions);
    }
}
