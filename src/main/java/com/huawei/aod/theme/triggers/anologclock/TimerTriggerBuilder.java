/*
 * Builds the layer lists for the phone analog clock timer trigger, covering both the main list and
 * the overlap list. buildLayers computes offsets from the clock rectangle and from the rectangle
 * at index 12 (16 for dual style). It passes them to per-layer helpers, then appends fingerprint
 * and charge-tip layers according to their own flag bits. Each move helper uses a
 * LayerAbiMoveBezierAction when AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER is set and a plain
 * LayerAbiMoveAction otherwise, so that one constant sets the action kind for all of them.
 * buildOverlapLayers gives layers 4, 14, 15, 8 and 11 a LayerAbiMoveOverlapAction that shares one
 * vertical start.
 */
package com.huawei.aod.theme.triggers.anologclock;

import android.graphics.Rect;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.actions.LayerAbiMoveOverlapAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int flags, boolean isDualStyle, AodConfigInfo config) {
        int indexI = 17; // 模拟钟位置坐标
        if (isDualStyle) {
            indexI = 26; // 模拟钟平板双联屏位置坐标
        }
        // An index past the end of the array falls back to an empty Rect, whose coordinates are
        // all 0.
        Rect coordinate = config.mAodItemRect.length > indexI ? config.mAodItemRect[indexI] : new Rect();
        int baseTop = coordinate.top;
        int baseRight = coordinate.right;
        int baseBottom = coordinate.bottom;

        int indexIconRect = 12; // 电量异常坐标
        if (isDualStyle) {
            indexIconRect = 16; // 平板双联屏 电量异常坐标
        }
        Rect baseChargeTip = config.mAodItemRect.length > indexIconRect ? config.mAodItemRect[indexIconRect] : new Rect();

        // offsetY adds the other rect's top to the clock top, and offsetX adds that same top to
        // the clock right. For example, clock top 200, right 600 and other top 40 give offsetY 240
        // and offsetX 640.
        int offsetY = baseTop + baseChargeTip.top;
        int offsetX = baseRight + baseChargeTip.top;

        List<Layer> layers = new ArrayList<>();
        // gif 部分
        if ((flags & 1) == 1) {
            // The base area layer takes the raw clock coordinates, while the animation and hand
            // layers below take the offset values.
            layers.add(buildLayerAnalogBaseAreaAbi(baseTop, baseRight, baseBottom));
            // Animation layers need both bit 1 and bit 0x80, and the dual style adds a second one
            // with id 15.
            if ((flags & 0x80) == 0x80) {
                layers.add(buildAnalogAnimationAbi(false, offsetY, offsetX, baseBottom));
                if (isDualStyle) {
                    layers.add(buildAnalogAnimationAbi(true, offsetY, offsetX, baseBottom));
                }
            }
            layers.add(buildAnalogHandsAbiMove(offsetY, offsetX, baseBottom));
            if (isDualStyle) {
                layers.add(buildAnalogSecondHandsAbiMove(offsetY, offsetX, baseBottom));
            }
        }

        // 指纹除上划解锁部分
        if ((flags & 2) == 2) {
            layers.add(FpLayerBuilder.layerFpSwitchPicture());
        }

        // 电量异常提示部分
        if ((flags & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }

        return layers;
    }

    @Override
    protected List<Layer> buildOverlapLayers(int flags, boolean isDualStyle, AodConfigInfo config) {
        int rectXX = 5;
        if (isDualStyle) {
            rectXX = 9;
        }
        // The reference top comes from rect 5 (rect 9 for dual) and is moved up by 96.
        int overLapY = config.mAodItemRect[rectXX].top - 96; // overlap 动效叠加距离上边界距离
        List<Layer> layers = new ArrayList<>();
        if ((flags & 1) == 1) { // gif 部分
            int leftX = 12;
            if (isDualStyle) {
                leftX = 16;
            }
            int leftLeft = config.mAodItemRect[leftX].left;
            // Rect 21's left is read in both styles but is used only for the dual layers 15 and
            // 11.
            int leftLeftDual = config.mAodItemRect[21].left;

            int baseLeftDxLeft = config.mAodItemRect[0].left;

            int indexAod = config.mAodItemRect[0].bottom;
            int baseLeftDy = config.mAodItemRect[0].top;
            // This equals overLapY minus rect 0's height. For example, rect 5 top 800 gives
            // overLapY 704, and rect 0 spanning 100..500 gives 304.
            int verticalMoveBegin = overLapY - indexAod + baseLeftDy;

            // Layer 4 starts at rect 0's left, while the other layers start at the leftX rect or
            // at rect 21.
            layers.add(buildMoveOverlap(4, baseLeftDxLeft, verticalMoveBegin));

            if ((flags & 0x80) == 0x80) {
                layers.add(buildMoveOverlap(14, leftLeft, verticalMoveBegin));
                if (isDualStyle) {
                    layers.add(buildMoveOverlap(15, leftLeftDual, verticalMoveBegin));
                }
            }

            layers.add(buildMoveOverlap(8, leftLeft, verticalMoveBegin));
            if (isDualStyle) {
                layers.add(buildMoveOverlap(11, leftLeftDual, verticalMoveBegin));
            }
        }
        return layers;
    }

    private static Layer buildMoveOverlap(int layerId, int vertical, int verticalMove) {
        List<Action> actions = new ArrayList<>();
        // The overlap action uses flag 18 with the horizontal start and the vertical start, and
        // every overlap layer gets flag type 0.
        actions.add(new LayerAbiMoveOverlapAction(18, vertical, verticalMove));
        int flagType = 0;
        return new Layer(layerId, flagType, 255, 255, 255, null, actions);
    }

    /**
     * 模拟钟底图层动效配置
     */
    private Layer buildLayerAnalogBaseAreaAbi(int start, int top, int end) {
        // Arguments pass through in order as start, top, end; buildLayers supplies the clock top,
        // right and bottom.
        int layerId = 4;
        List<Action> actions = new ArrayList<>();
        // Bezier mode puts flag 17 and the values 4 and 750 ms ahead of the coordinates; otherwise
        // flag 2 is followed only by the coordinates.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) { // 判断背景移动是否配置为贝塞尔模式
            int flagBezier = 17;
            int aodHighLevelVersion = 4;
            int startTimeMs = 750;
            actions.add(new LayerAbiMoveBezierAction(flagBezier, aodHighLevelVersion, startTimeMs,
                    start, top, end));
        } else {
            int flagNormal = 2;
            actions.add(new LayerAbiMoveAction(flagNormal, start, top, end));
        }
        // Unlike the hand and animation layers, this base layer gets flag type 1.
        return new Layer(layerId, 1, 255, 255, 255, null, actions);
    }

    private Layer buildAnalogHandsAbiMove(int start, int top, int end) {
        int layerId = 8;
        List<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) { // 判断背景移动是否配置为贝塞尔模式
            int flagBezier = 17;
            int aodHighLevelVersion = 4;
            int startTimeMs = 750;
            actions.add(new LayerAbiMoveBezierAction(flagBezier, aodHighLevelVersion, startTimeMs,
                    start, top, end));
        } else {
            int flagNormal = 2;
            actions.add(new LayerAbiMoveAction(flagNormal, start, top, end));
        }
        return new Layer(layerId, 0, 255, 255, 255, null, actions);
    }

    private Layer buildAnalogSecondHandsAbiMove(int start, int top, int end) {
        // Apart from layer id 11, this matches buildAnalogHandsAbiMove; buildLayers adds it only
        // in the dual style.
        int layerId = 11;
        List<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) { // 判断背景移动是否配置为贝塞尔模式
            int flagBezier = 17;
            int aodHighLevelVersion = 4;
            int startTimeMs = 750;
            actions.add(new LayerAbiMoveBezierAction(flagBezier, aodHighLevelVersion, startTimeMs,
                    start, top, end));
        } else {
            int flagNormal = 2;
            actions.add(new LayerAbiMoveAction(flagNormal, start, top, end));
        }
        return new Layer(layerId, 0, 255, 255, 255, null, actions);
    }

    private static Layer buildAnalogAnimationAbi(boolean isDual, int start, int top, int end) {
        List<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) { // 判断背景移动是否配置为贝塞尔模式
            int flagBezier = 17;
            int aodHighLevelVersion = 4;
            int startTimeMs = 750;
            actions.add(new LayerAbiMoveBezierAction(flagBezier, aodHighLevelVersion, startTimeMs,
                    start, top, end));
        } else {
            int flagNormal = 2;
            actions.add(new LayerAbiMoveAction(flagNormal, start, top, end));
        }
        int flagType = 0;
        int layerId = 14;
        // The dual copy gets id 15, the single one 14.
        if (isDual) {
            layerId = 15;
        }
        return new Layer(layerId, flagType, 255, 255, 255, null, actions);
    }
}
