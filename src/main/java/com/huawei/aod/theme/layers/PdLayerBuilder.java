/*
 * Static factories for layer type 13, each wrapping a fresh single-action list. One gives the
 * layer a show timeout; the other gives it an abi move action.
 */
package com.huawei.aod.theme.layers;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.ShowTimeOutAction;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;

public class PdLayerBuilder {
    private PdLayerBuilder() {
    }

    /**
     * timeOut is passed through unchecked.
     */
    public static Layer buildLayerShowTimeOut(int timeOut) {
        ArrayList<Action> playTimeOutAction = new ArrayList<>();
        playTimeOutAction.add(new ShowTimeOutAction(4, timeOut));
        return new Layer(13, 0, 255, 255, 255,
                null, playTimeOutAction);
    }

    /**
     * build porsche layer for abi move feature
     * @return Layer
     */
    public static Layer buildLayerPorscheAbiMove() {
        // The action gets only the value 2, with no start, end or step points, unlike the timer
        // builders that pass a full move range.
        ArrayList<Action> abiMoveAction = new ArrayList<>();
        abiMoveAction.add(new LayerAbiMoveAction(2));
        return new Layer(13, 0, 255, 255, 255,
                null, abiMoveAction);
    }
}
