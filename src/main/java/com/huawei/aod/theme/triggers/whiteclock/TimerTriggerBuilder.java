/*
 * Default timer builder, used when neither rotation nor a tablet applies. It overrides the
 * five-argument buildLayers and never reads the position and width arguments. The clock bit yields
 * a move layer whose action depends on Bezier support and fold state. Further bits add layers from
 * the fingerprint, PD and charge tips builders.
 */
package com.huawei.aod.theme.triggers.whiteclock;

import com.huawei.aod.doze.util.ApFoldUtil;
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

class TimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int part, boolean altPart, int minLayerLeft, int maxLayerRight, int layerWidth) {
        List<Layer> layers = new ArrayList<Layer>();
        if ((part & 1) == 1) {
            List<Action> actions = new ArrayList<>();
            if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
                // The explicit arguments 0, 30 and 10 are the same numbers
                // RotationTimerTriggerBuilder chooses when isBalFoldState is true. Outside that
                // state, the one-argument constructor is used.
                if (ApFoldUtil.isBalFoldState()) {
                    actions.add(new LayerAbiMoveBezierAction(17,
                        4, 750, 0, 30, 10));
                } else {
                    actions.add(new LayerAbiMoveBezierAction(17));
                }
            } else {
                actions.add(new LayerAbiMoveAction(2));
            }
            layers.add(new Layer(4, 2, 0, 0, 0, null, new ArrayList<Action>(actions)));
        }
        // Unlike ShowTriggerBuilder, the fingerprint layer here depends on bit 1 alone, with no
        // theme check.
        if ((part & 2) == 2) {
            layers.add(FpLayerBuilder.layerFpSwitchPicture());
        }
        // As in ShowTriggerBuilder, bits 0 and 5 must both be set.
        if ((part & 0x21) == 0x21) {
            layers.add(PdLayerBuilder.buildLayerPorscheAbiMove());
        }
        if ((part & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }
        return layers;
    }
}
