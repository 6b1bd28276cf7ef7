/*
 * Builds one trigger that refreshes the analog hands every 60 seconds. It holds layer 8 and, in
 * the dual style, also layer 11. Both layers carry an AnalogHandsAction with the same argument 11,
 * and neither flags nor config is read.
 */
package com.huawei.aod.theme.triggers.anologclock;

import com.huawei.aod.theme.actions.AnalogHandsAction;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WorkTriggerBuilder implements TriggerBuilder {
    // 计算时分触发器刷新时间间隔,一分钟刚好60s，精确到秒
    private static final int TRIGGER_TRIVALS_SECS = 60;

    @Override
    public List<Trigger> buildTriggers(int flags, AodConfigInfo config, boolean isDualStyle) {
        List<Layer> layers = new ArrayList<>();
        // 工作外勤模拟钟
        layers.add(buildLayerAnalogHands());
        if (isDualStyle) {
            layers.add(buildLayerSecondAnalogHands());
        }
        // Type 4 with 0 as the second argument; the interval set next is in seconds.
        Trigger trigger = new Trigger(4, 0);
        // 触发类型为周期性触发, 设置触发器刷新时间间隔
        trigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
        // 层赋值
        trigger.setLayerList(layers);
        // Arrays.asList gives a fixed-size list, so callers cannot add triggers to it.
        return Arrays.asList(trigger);
    }

    // 秒钟
    private Layer buildLayerSecondAnalogHands() {
        int layerId = 11;
        List<Action> actions = new ArrayList<>();
        actions.add(new AnalogHandsAction(11));
        return new Layer(layerId, 0, 255, 255, 255, null, actions);
    }

    // 时分针
    private static Layer buildLayerAnalogHands() {
        int layerId = 8;
        List<Action> actions = new ArrayList<>();
        actions.add(new AnalogHandsAction(11));
        return new Layer(layerId, 0, 255, 255, 255, null, actions);
    }
}
