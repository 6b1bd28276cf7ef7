/*
 * Supplies one periodic trigger, event 4 repeating every 60 seconds. Its only possible layer
 * refreshes the time on clock base layer 4. When bit 0x01 is clear the trigger is still returned,
 * with an empty layer list.
 */
package com.huawei.aod.theme.triggers.forestclock;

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
    public List<Trigger> buildTriggers(int feature, AodConfigInfo info, boolean isParseAsset) {
        List<Layer> layers = new ArrayList<>();
        if ((feature & 0x01) == 0x01) {
            layers.add(buildBaseTimerLayerTimeFresh());
        }
        Trigger trigger = new Trigger(4, 0);
        trigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
        trigger.setLayerList(layers);
        // Arrays.asList gives a fixed-size list, so callers cannot add triggers to it.
        return Arrays.asList(trigger);
    }

    /**
     * 构建周期时间刷新图层
     *
     * @return 周期时间刷新图层
     */
    private Layer buildBaseTimerLayerTimeFresh() {
        List<Action> actions = new ArrayList<>();
        actions.add(new TimeRefreshAction(0));
        return new Layer(4, 1, 0, 0, 0, null, actions);
    }

}
