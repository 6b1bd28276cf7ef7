/*
 * Builds the layers of the timer trigger for the half-fold state. When bit 1 of the source is set,
 * it reads the display rect at index 17 (26 when overlapping) and the background rect at 18 (27).
 * It gets a min/max background range and a step point from HalfFoldControl, then emits three
 * layers: background, the time layer shifted to the centre, then background again. Each layer
 * holds one move action. Bit 0x80 makes the two background layers types 24 and 25 built as anim
 * layers instead of static types 9 and 10.
 */
package com.huawei.aod.theme.triggers.chinaclock;

import android.graphics.Point;
import android.graphics.Rect;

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

/**
 * Timer trigger for semi folding foldable pile up
 *
 */
class HalfFoldTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    private static final int NUMBER_TWO = 2;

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
            // An index past the array end falls back to an empty Rect, so every coordinate read
            // from it below is zero.
            Rect outRect = aodConfig.mAodItemRect.length > index
                    ? aodConfig.mAodItemRect[index] : new Rect();
            int bgIndex = isOverlap
                    ? 27
                    : 18;
            Rect bgRect = aodConfig.mAodItemRect.length > bgIndex
                    ? aodConfig.mAodItemRect[bgIndex] : new Rect();

            Point timeMin = HalfFoldControl.getHalfFoldMinRange(outRect.left,
                    outRect.right - outRect.top + outRect.left,
                    aodConfig.mAodItemRect[0]);
            Point timeMax = HalfFoldControl.getHalfFoldMinRange(outRect.left,
                    outRect.right - outRect.top + outRect.left,
                    aodConfig.mAodItemRect[0]);

            // The background range is derived from outRect.top and outRect.right within bgRect,
            // with min and max coming from the paired helpers.
            Point bgMin = HalfFoldControl.getHalfFoldMinRange(outRect.top, outRect.right,
                    bgRect);
            Point bgMax = HalfFoldControl.getHalfFoldMaxRange(outRect.top, outRect.right,
                    bgRect);

            // The step point is derived from outRect.bottom. Its x and y become the step arguments
            // of the non-Bezier move action.
            Point config = HalfFoldControl.getStepHalfDegree(outRect.bottom);
            // Half the width difference between the background and time rects. For example, a
            // background 400 wide and a time rect 300 wide give 50, and a difference of 101 floors
            // to 50.
            int centerInset = (bgRect.width()
                    - aodConfig.mAodItemRect[0].width()) / NUMBER_TWO;

            // With bit 0x80 the outer pair is types 24 and 25 from buildAnimLayer; otherwise it is
            // static types 9 and 10.
            if ((trigSrc & 0x80) == 0x80) {
                ret.add(buildAnimLayer(24, bgMin, bgMax, config));
                // The shift is applied to the same bgMin and bgMax objects and undone right after,
                // so the middle layer gets the centred range and the third layer gets the original
                // range again.
                bgMin.offset(centerInset, 0);
                bgMax.offset(centerInset, 0);
                ret.add(buildStaticLayer(4, bgMin, bgMax, config));

                bgMin.offset(-centerInset, 0);
                bgMax.offset(-centerInset, 0);
                ret.add(buildAnimLayer(25, bgMin, bgMax, config));
            } else {
                ret.add(buildStaticLayer(9, bgMin, bgMax, config));
                bgMin.offset(centerInset, 0);
                bgMax.offset(centerInset, 0);
                ret.add(buildStaticLayer(4, bgMin, bgMax, config));

                bgMin.offset(-centerInset, 0);
                bgMax.offset(-centerInset, 0);
                ret.add(buildStaticLayer(10, bgMin, bgMax, config));
            }
        }
        return ret;
    }

    /**
     * Creates one move action: the Bezier action (type 17 with 4 and 750) when AodLayerConst
     * allows it, otherwise the plain action type 2 taking the step and the min/max coordinates. It
     * wraps the action in a layer with arguments 2, 255, 255, 255.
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
