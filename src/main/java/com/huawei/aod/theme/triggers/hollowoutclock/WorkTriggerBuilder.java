/*
 * Supplies one periodic trigger, event 4 every 60 seconds. Its single possible layer refreshes the
 * time on clock base layer 4. That layer is added only when bit 1 is set; otherwise the trigger
 * has no layers.
 */
package com.huawei.aod.theme.triggers.hollowoutclock;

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
        if ((feature & 1) == 1) {
            layers.add(buildBaseTimerLayerTimeFresh());
        }

        Trigger trigger = new Trigger(4, 0);
        // 设置触发器周期刷新时间
        trigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
        trigger.setLayerList(layers);
        // Arrays.asList returns a fixed-size list, so callers cannot append to it.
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
