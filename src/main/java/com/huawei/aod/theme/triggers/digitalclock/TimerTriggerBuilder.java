/*
 * Builds the timer-trigger layers for the default digital clock case from an x move range and an
 * end offset supplied by the caller. Layers 3, 7 (dual mode only) and 4 each get a move action, a
 * Bezier move when supported. The fingerprint, pd and charge layers then follow, taken from their
 * shared builders according to the theme option bits.
 */
package com.huawei.aod.theme.triggers.digitalclock;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.layers.PdLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字时钟亮屏时刷行为初始配置
 */
class TimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int themeOption, boolean isDual, int startRangeX, int endRangeX, int endOffset) {
        // A capacity of 4 is a starting size; the list grows when all six possible layers are
        // added.
        ArrayList<Layer> layers = new ArrayList<>(4);
        boolean needNormalLayer = (themeOption & 1) == 1;
        if (needNormalLayer) {
            layers.add(buildFirstBackGroundColorAbi(startRangeX, endRangeX, endOffset));

            if (isDual) {
                layers.add(buildSecondBackGroundColorAbi(startRangeX, endRangeX, endOffset));
            }
            layers.add(buildColorDigitalBaseAreaAbi(startRangeX, endRangeX, endOffset));
        }

        boolean needFpLayer = (themeOption & 2) == 2;
        if (needFpLayer) {
            layers.add(FpLayerBuilder.layerFpSwitchPicture());
        }

        // The 0x21 mask needs both bit 0x1 and bit 0x20 set.
        boolean needPdLayer = (themeOption & 0x21) == 0x21;
        if (needPdLayer) {
            layers.add(PdLayerBuilder.buildLayerPorscheAbiMove());
        }

        boolean needChargeLayer = (themeOption & 0x10) == 0x10;
        if (needChargeLayer) {
            layers.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }

        return layers;
    }

    private static Layer buildFirstBackGroundColorAbi(int startRangeX, int endRangeX, int endOffset) {
        ArrayList<Action> actions = new ArrayList<>();
        // Both action types receive the same range and end offset; only the Bezier form adds the
        // fixed arguments 17, 4 and 750.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4, 750,
                    startRangeX, endRangeX, endOffset));
        } else {
            actions.add(new LayerAbiMoveAction(2, startRangeX, endRangeX, endOffset));
        }
        return new Layer(3, 0, 255, 255,
                255, null, actions);

    }

    /**
     * Identical to the first background builder except for layer index 7.
     */
    private Layer buildSecondBackGroundColorAbi(int startRangeX, int endRangeX, int endOffset) {
        ArrayList<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4, 750,
                    startRangeX, endRangeX, endOffset));
        } else {
            actions.add(new LayerAbiMoveAction(2, startRangeX, endRangeX, endOffset));
        }
        return new Layer(7, 0, 255, 255,
                255, null, actions);

    }

    private static Layer buildColorDigitalBaseAreaAbi(int startRangeX, int endRangeX, int endOffset) {
        ArrayList<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4, 750,
                    startRangeX, endRangeX, endOffset));
        } else {
            actions.add(new LayerAbiMoveAction(2, startRangeX, endRangeX, endOffset));
        }
        // Layer 4 takes second argument 1 where the backgrounds take 0, matching the digit base
        // layer in the show trigger.
        return new Layer(4, 1, 255, 255,
                255, null, actions);

    }
}
