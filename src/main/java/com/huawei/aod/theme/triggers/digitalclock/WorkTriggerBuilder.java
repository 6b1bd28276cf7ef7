/*
 * Builds the one timer trigger for working mode. When bit 1 of modFlags is set, the trigger
 * carries a single layer whose only action refreshes the time. The trigger is set to repeat at
 * TRIGGER_TRIVALS_SECS.
 */
package com.huawei.aod.theme.triggers.digitalclock;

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
 * builde the trigger beans for the working mode
 *
 */

class WorkTriggerBuilder implements TriggerBuilder {
    private static final int TRIGGER_TRIVALS_SECS = 60;

    @Override
    public List<Trigger> buildTriggers(int modFlags, AodConfigInfo aodConfigInfo, boolean isDoSi) {
        List<Layer> layers = new ArrayList<>();
        //show the time
        if ((modFlags & 1) == 1) {
            layers.add(buildColorDigitalBaseAreaTimeFresh());
        }

        //time fresh trigger
        Trigger timerFreshTrigger = new Trigger(4, 0);
        timerFreshTrigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
        timerFreshTrigger.setLayerList(layers);

        // Arrays.asList returns a fixed-size list, so callers cannot add triggers to it.
        return Arrays.asList(timerFreshTrigger);
    }

    private static Layer buildColorDigitalBaseAreaTimeFresh() {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new TimeRefreshAction(0));
        return new Layer(4, 1, 255, 255, 255, null,
                actions);
    }
}
