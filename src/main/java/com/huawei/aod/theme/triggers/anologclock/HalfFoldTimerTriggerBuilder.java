package com.huawei.aod.theme.triggers.anologclock;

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

class HalfFoldTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    /**
     * Build layers
     *
     * @param themeType the type of current theme
     * @param secondsEnabled true if the second hand is shown
     * @param config the aod configuration
     * @return list of layer
     */
    @Override
    public List<Layer> buildLayers(int themeType, boolean secondsEnabled, AodConfigInfo config) {

        List<Layer> layers = new ArrayList<>();
        // A null config gives an empty list.
        if (config == null) {
            return layers;
        }
        // time layer
        if ((themeType & 1) == 1) {
            int layerType = secondsEnabled ? 26
                    : 17;
            // Only the time rect has a length check. Entries 0 and index are read unchecked, so
            // the array must reach index 16 or 12.
            Rect timeRect = config.mAodItemRect.length > layerType ? config.mAodItemRect[layerType] : new Rect();
            int index = secondsEnabled ? 16
                    : 12;
            int startPoint = HalfFoldControl.getAnalogHalfMinRange(config.mAodItemRect[index]);
            // End is start plus right minus top of the time rect. For example, start 100, right
            // 300 and top 60 give 340.
            int endPoint = startPoint + (timeRect.right - timeRect.top);
            HalfFoldControl.getHalfFoldMinRange(startPoint, endPoint, config.mAodItemRect[index]);
            HalfFoldControl.getHalfFoldMaxRange(startPoint, endPoint, config.mAodItemRect[index]);

            // start and end point of the y-axis and the step of an half-fold degree
            int step = timeRect.bottom;
            int rectTop = timeRect.top;
            int rectLeft = timeRect.left;
            int rectRight = timeRect.right;
            Point stepDegree = HalfFoldControl.getStepHalfDegree(step);
            // The span end is right + left - top. For example, left 20, right 300 and top 60 give
            // 260.
            Point hourMinute = HalfFoldControl.getHalfFoldMinRange(rectLeft, rectRight - rectTop + rectLeft,
                    config.mAodItemRect[0]);
            Point hourMinuteEnd = HalfFoldControl.getHalfFoldMaxRange(rectLeft, rectRight + rectLeft
                    - rectTop, config.mAodItemRect[0]);
            layers.add(buildAnalogAbiMove(4, hourMinute, hourMinuteEnd,
                    stepDegree));

            // the clock layers are centered horizontally against the base layer
            int offsetX = (config.mAodItemRect[0].width()
                    - config.mAodItemRect[index]
                    .width()) / 2;
            int offset = 0;
            // Moves the shared points in place after head layer 4 is built, so the order matters.
            // Base width 400 and clock width 300 give offsetX 50. The vertical offset stays 0.
            hourMinute.offset(offsetX, offset);
            hourMinuteEnd.offset(offsetX, offset);

            // if current AOD theme has load animation, set the animation ABI move
            if ((themeType & 0x80) == 128) {
                layers.add(buildAnalogAbiMove(14, hourMinute, hourMinuteEnd,
                        stepDegree));
                if (secondsEnabled) {
                    layers.add(buildAnalogAbiMove(15, hourMinute,
                            hourMinuteEnd, stepDegree));
                }
            }
            // clock ABI move
            layers.add(buildAnalogAbiMove(8, hourMinute, hourMinuteEnd,
                    stepDegree));
            if (secondsEnabled) {
                layers.add(buildAnalogAbiMove(11, hourMinute, hourMinuteEnd,
                        stepDegree));
            }
        }
        return layers;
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
        // The Bezier action takes start, end and step, while the linear action takes the step
        // first and then the start and end coordinates.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17,
                    4, 750,
                    point0, point1, point2));
        } else {
            actions.add(new LayerAbiMoveAction(2, point2.x,
                    point2.y, point0.x, point0.y, point1.x, point1.y));
        }
        // Only layer 4 gets 1 as its second constructor argument. All other layers get 0.
        if (layerType == 4) {
            return new Layer(layerType, 1, 255, 255, 255, null,
                    actions);
        } else {
            return new Layer(layerType, 0, 255, 255, 255, null, actions);
        }
    }
}
