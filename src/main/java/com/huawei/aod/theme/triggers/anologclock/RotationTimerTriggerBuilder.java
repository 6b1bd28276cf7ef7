/*
 * Builds the abi move layers for the analog clock on rotation-capable devices. From the config's
 * item rects it computes a min and max point for the head layer (type 4) and for the clock layers
 * (8, 11, and 14 and 15 with animation). It uses ABCProductUtils in horizontal-move state and
 * RotationControl otherwise. It then offsets and clamps both ranges together and derives a step
 * from the time rect. Each layer gets one move action, either Bezier or linear, depending on a
 * constant flag.
 */
package com.huawei.aod.theme.triggers.anologclock;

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
    /**
     * Build layers
     *
     * @param themeType the type of sub theme
     * @param secondsEnabled true if the second hand is shown
     * @param config the aod configuration
     * @return list of layer
     */
    @Override
    public List<Layer> buildLayers(int themeType, boolean secondsEnabled, AodConfigInfo config) {
        List<Layer> layers = new ArrayList<>();
        // A null config, or themeType without bit 0x1, gives an empty list.
        if (config == null) {
            return layers;
        }

        if ((themeType & 1) != 1) {
            return layers;
        }

        // Index 26 is used with seconds and 17 without. If mAodItemRect is too short, an empty
        // Rect is used, so every derived width and the step become 0. Indexes 0, 12 and 16 are
        // read without a length check, so the array must contain them.
        int index = secondsEnabled ? 26
                : 17;
        Rect timeRect = config.mAodItemRect.length > index ? config.mAodItemRect[index] : new Rect();

        Point rotationDegreeMin;
        Point rotationDegreeMax;

        int layerType = secondsEnabled ? 16
                : 12;
        // The clock rect at index 12, or 16 with seconds, sets the start of the clock-layer range.
        int startPoint = RotationControl.getAnalogMinRange(config.mAodItemRect[layerType]);

        // With right 300, top 100 and startPoint 40, endPoint is 240. The head range below uses
        // the same span from left: with left 50 it runs from 50 to 250.
        int endPoint = startPoint + (timeRect.right - timeRect.top);
        // In horizontal-move state, the head min and max come only from mAodItemRect[0]. Otherwise
        // they come from the time-rect span measured against it.
        if (ABCProductUtils.isHorizontalMoveState()) {
            rotationDegreeMin = ABCProductUtils.getMinRange(config.mAodItemRect[0]);
        } else {
            rotationDegreeMin = RotationControl.getMinRangeRotationDegree(timeRect.left,
                    timeRect.right + timeRect.left - timeRect.top,
                    config.mAodItemRect[0]);
        }

        if (ABCProductUtils.isHorizontalMoveState()) {
            rotationDegreeMax = ABCProductUtils.getMaxRange(config.mAodItemRect[0]);
        } else {
            rotationDegreeMax = RotationControl.getMaxRangeRotationDegree(timeRect.left,
                    timeRect.right + timeRect.left - timeRect.top,
                    config.mAodItemRect[0]);
        }

        // shift both ranges by the vertical position offset
        RotationControl.addVerticalPositionOffset(timeRect.left, rotationDegreeMin);
        RotationControl.addVerticalPositionOffset(timeRect.left, rotationDegreeMax);

        // range of the clock background layers
        Point bgPointMin;
        // In horizontal-move state, the clock-layer points are derived from the head points after
        // the vertical offset calls. Otherwise they come from startPoint..endPoint against the
        // clock rect.
        Point bgPointMax;
        if (ABCProductUtils.isHorizontalMoveState()) {
            bgPointMin = ABCProductUtils.getAnalogClockBgMinRange(rotationDegreeMin, config, secondsEnabled);
        } else {
            bgPointMin = RotationControl.getMinRangeRotationDegree(startPoint, endPoint,
                    config.mAodItemRect[layerType]);
        }

        if (ABCProductUtils.isHorizontalMoveState()) {
            bgPointMax = ABCProductUtils.getAnalogClockBgMaxRange(rotationDegreeMax, config, secondsEnabled);
        } else {
            bgPointMax = RotationControl.getMaxRangeRotationDegree(startPoint, endPoint,
                    config.mAodItemRect[layerType]);
        }
        // keep both ranges within the allowed limits
        offsetMinRange(rotationDegreeMin, bgPointMin);
        // The head max is checked against rect 0 and the clock max against the clock rect, and
        // then both move by one shared offset. The min side is clamped first, so the max clamp
        // sees already shifted points.
        offsetMaxRange(config, layerType, rotationDegreeMax, bgPointMax);
        // The clock points are not passed, so only the head range goes through this adaptation.
        adaptRangeForABCProduct(rotationDegreeMin, rotationDegreeMax, null, null);

        // find the degree step of abi layer move
        int step = timeRect.bottom;
        // The step is taken from timeRect.bottom, not from a height; with the empty fallback Rect
        // it is 0.
        Point stepDegree = RotationControl.getStepRotationDegree(step);
        // head layer Abimove
        layers.add(buildAnalogAbiMove(4, rotationDegreeMin, rotationDegreeMax,
                stepDegree));
        // if current AOD theme has load animation, set the animation ABI move
        if ((themeType & 0x80) == 128) {
            // Bit 0x80 adds layers 14 and, with seconds, 15, both on the clock range. The list
            // order is then 4, 14, 15, 8, 11.
            layers.add(buildAnalogAbiMove(14, bgPointMin, bgPointMax,
                    stepDegree));
            if (secondsEnabled) {
                layers.add(buildAnalogAbiMove(15, bgPointMin, bgPointMax,
                        stepDegree));
            }
        }
        // clock ABI move
        layers.add(buildAnalogAbiMove(8, bgPointMin, bgPointMax, stepDegree));
        // Layer 11 is added only when secondsEnabled and shares the range of layer 8.
        if (secondsEnabled) {
            layers.add(buildAnalogAbiMove(11,
                    bgPointMin, bgPointMax, stepDegree));
        }
        return layers;
    }

    /**
     * Each point's overflow past the min limit is measured, one combined offset is chosen with
     * getMaxLimitOffset, and both Points are moved in place so the head and clock ranges keep
     * their spacing.
     */
    private static void offsetMinRange(Point point0, Point point1) {
        Point offset = RotationControl.getMaxLimitOffset(RotationControl.getOverLimitMinRange(point0),
                RotationControl.getOverLimitMinRange(point1));
        point0.offset(offset.x, offset.y);
        point1.offset(offset.x, offset.y);
    }

    /**
     * This mirrors offsetMinRange for the max side. index selects the rect the second point is
     * measured against, and getMinLimitOffset combines the two overflows.
     */
    private static void offsetMaxRange(AodConfigInfo config,
            int index, Point point0, Point point1) {
        Point offset = RotationControl.getMinLimitOffset(RotationControl.getOverLimitMaxRange(point0,
                config.mAodItemRect[0]), RotationControl.getOverLimitMaxRange(point1, config.mAodItemRect[index]));
        point0.offset(offset.x, offset.y);
        point1.offset(offset.x, offset.y);
    }

    /**
     * build analog abi move
     *
     * @param layerType the type of layer
     * @param point0 the start point of layer
     * @param point1 the end point of layer
     * @param point2 the step of abi move
     * @return layer of abi move
     */
    private Layer buildAnalogAbiMove(int layerType, Point point0, Point point1, Point point2) {
        ArrayList<Action> actions = new ArrayList<>();
        // The Bezier action gets fixed arguments 17, 4 and 750 plus the three points. The linear
        // fallback takes the step coordinates first, then the start, then the end.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17,
                    4,
                    750, point0, point1, point2));
        } else {
            actions.add(new LayerAbiMoveAction(2,
                    point2.x, point2.y, point0.x, point0.y, point1.x, point1.y));
        }
        // Only layer type 4 gets 1 as its second argument; every other type gets 0.
        if (layerType == 4) {
            return new Layer(layerType, 1, 255, 255, 255, null,
                    actions);
        } else {
            return new Layer(layerType, 0, 255, 255, 255, null, actions);
        }
    }
}
