/*
 * Builds the work trigger for the China clock: a single Trigger of type 4 that repeats every
 * TRIGGER_TRIVALS_SECS seconds. When bit 1 of aodShowMode is set, it holds one layer 4 with a
 * TimeRefreshAction; otherwise it holds no layers. aodCfgInfo and isAlt are not read.
 */
package com.huawei.aod.theme.triggers.chinaclock;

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
    /**
     * Time refresh interval in seconds.
     */
    private static final int TRIGGER_TRIVALS_SECS = 60;

    @Override
    public List<Trigger> buildTriggers(int aodShowMode, AodConfigInfo aodCfgInfo, boolean isAlt) {
        ArrayList<Layer> workLayers = new ArrayList<>();
        if ((aodShowMode & 1) == 1) {
            workLayers.add(buildChinaDigitalBaseAreaTimeFresh());
        }

        // The trigger is returned even with an empty layer list.
        Trigger workRefreshTriggers = new Trigger(4, 0);
        workRefreshTriggers.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
        workRefreshTriggers.setLayerList(workLayers);
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove triggers.
        return Arrays.asList(workRefreshTriggers);
    }

    private static Layer buildChinaDigitalBaseAreaTimeFresh() {
        ArrayList<Action> baseRefreshActions = new ArrayList<>();
        baseRefreshActions.add(new TimeRefreshAction(0));
        // Uses the same layer id and constructor arguments as clock layer 4 in the show and timer
        // builders.
        return new Layer(4, 2, 255, 255, 255, null, baseRefreshActions);
    }
}
