/*
 * Builds charge-tip layers at LAYER_IDX_CHARGE_TIPS with the default brightness, saturation and
 * global alpha. Each of the two static factories wraps exactly one action in a fresh list: a
 * show-timeout action or an ABI-move action.
 */
package com.huawei.aod.theme.layers;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.ShowTimeOutAction;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;

/**
 * 构造充电提示的layer
 */
public class ChargeTipsLayerBuilder {
    private ChargeTipsLayerBuilder() {
    }

    /**
     * The showTimeOut value is passed on to ShowTimeOutAction unchecked, so zero or negative
     * values reach the layer as given.
     */
    public static Layer buildLayerShowTimeOut(int showTimeOut) {
        ArrayList<Action> actionList = new ArrayList<>();
        actionList.add(new ShowTimeOutAction(AodLayerConst.ACTION_SHOW_TIMEOUT, showTimeOut));
        return new Layer(AodLayerConst.LAYER_IDX_CHARGE_TIPS, 0, AodLayerConst.DEFAULT_BRIGHTNESS,
                AodLayerConst.DEFAULT_SATURATION, AodLayerConst.DEFAULT_GLBALPHA, null, actionList);
    }

    /**
     * Same layer slot and defaults as buildLayerShowTimeOut; only the single action differs.
     */
    public static Layer buildLayerAbiMove() {
        ArrayList<Action> actionList = new ArrayList<>();
        actionList.add(new LayerAbiMoveAction(AodLayerConst.ACTION_ABI_MOVE));
        return new Layer(AodLayerConst.LAYER_IDX_CHARGE_TIPS, 0, AodLayerConst.DEFAULT_BRIGHTNESS,
                AodLayerConst.DEFAULT_SATURATION, AodLayerConst.DEFAULT_GLBALPHA, null, actionList);
    }
}
