/*
 * Static factory for a layer of type 32 whose only action is a ShowTimeOutAction with the caller's
 * timeout.
 */
package com.huawei.aod.theme.layers;

import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.utils.HwLog;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;

public class OngoingNtyLayerBuilder {
    private static final String TAG = "OngoingNtyLayerBuilder";

    private OngoingNtyLayerBuilder() {
    }

    public static Layer buildLayerShowTimeOut(int timeOut) {
        ArrayList<Action> ngyLayerAction = new ArrayList<>();
        ngyLayerAction.add(new ShowTimeOutAction(4, timeOut));
        // The message is logged before the Layer is built, so it appears on every call even if
        // construction then fails.
        HwLog.info(TAG, "Ongoing Ntf buildLayerShowTimeOut successful");
        return new Layer(32, 0, 255,
                255, 255, null, ngyLayerAction);
    }
}
