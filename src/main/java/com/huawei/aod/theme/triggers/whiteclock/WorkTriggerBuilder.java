/*
 * Builds one trigger that refreshes the clock every 60 seconds, with a time refresh layer only
 * when the clock bit is set.
 */
package com.huawei.aod.theme.triggers.whiteclock;

import com.huawei.aod.theme.actions.TimeRefreshAction;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WorkTriggerBuilder implements TriggerBuilder {
    private static final int TRIGGER_TRIVALS_SECS = 60;

    @Override
    public List<Trigger> buildTriggers(int part, AodConfigInfo config, boolean isTablet) {
        ArrayList<Layer> layers = new ArrayList<>();
        if ((part & 1) == 1) {
            layers.add(buildBaseLayerClockTimeRefresh());
        }
        // The trigger is returned even without the clock bit, in which case it carries an empty
        // layer list.
        Trigger trigger = new Trigger(4, 0);
        trigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
        trigger.setLayerList(layers);
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove triggers.
        return Arrays.asList(new Trigger[]{trigger});
    }

    /**
     * One layer holding a single TimeRefreshAction created with argument 0.
     */
    private Layer buildBaseLayerClockTimeRefresh() {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new TimeRefreshAction(0));
        return new Layer(4, 0, 0, 0, 0, null,
            actions);
    }
}
