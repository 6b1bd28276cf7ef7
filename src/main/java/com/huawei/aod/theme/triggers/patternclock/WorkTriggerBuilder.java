package com.huawei.aod.theme.triggers.patternclock;

import com.huawei.aod.theme.actions.TimeRefreshAction;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the single trigger that refreshes the clock time once every 60 seconds. The base layer
 * with the time refresh action is attached only when bit 1 of aodState is set. Otherwise the
 * trigger is still returned, with an empty layer list.
 */
class WorkTriggerBuilder implements TriggerBuilder {
    private static final int TRIGGER_TRIVALS_SECS = 60;

    @Override
    public List<Trigger> buildTriggers(int aodState, AodConfigInfo information, boolean isCharge) {
        // time refresh base layer
        List<Layer> layers = new ArrayList<Layer>();
        if ((aodState & 1) == 1) {
            layers.add(buildBaseLayerClockTimeRefresh());
        }

        Trigger clockRefreshTrigger = new Trigger(4, 0);
        // refresh time every 60 seconds
        clockRefreshTrigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
        clockRefreshTrigger.setLayerList(layers);
        // Arrays.asList returns a fixed-size list, so callers cannot add triggers to it or remove
        // them.
        return (Arrays.asList(clockRefreshTrigger));
    }

    private Layer buildBaseLayerClockTimeRefresh() {
        List<Action> actions = new ArrayList<>();
        actions.add(new TimeRefreshAction(0));
        return new Layer(4, 0, 0, 0, 0, null, actions);
    }
}
