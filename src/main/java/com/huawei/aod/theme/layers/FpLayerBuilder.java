/*
 * Static factories for layer type 5. Each call builds a fresh one-action list and wraps it in a
 * Layer with the same fixed arguments, so the two methods differ only in the action they add.
 */
package com.huawei.aod.theme.layers;

import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.actions.SwitchPictureAction;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;

public class FpLayerBuilder {
    /**
     * The private constructor leaves only the static factories usable.
     */
    private FpLayerBuilder() {
    }

    /**
     * The time value goes straight into the ShowTimeOutAction with no range check.
     */
    public static Layer buildLayerFpLogoShowTimeOut(int time) {
        ArrayList<Action> fpLayerAction = new ArrayList<>();
        fpLayerAction.add(new ShowTimeOutAction(4, time));
        return new Layer(5, 0, 255, 255, 255, null,
                fpLayerAction);
    }

    public static Layer layerFpSwitchPicture() {
        ArrayList<Action> switchPictureAction = new ArrayList<>();
        switchPictureAction.add(new SwitchPictureAction(3));
        return new Layer(5, 0, 255, 255, 255, null,
                switchPictureAction);
    }
}
