/*
 * Builds one trigger of type 7 that holds a single layer 6, whose only action is an
 * FpDynamicAnimation. The theme, config and display-mode arguments are ignored, so every call
 * returns the same one-trigger result.
 */
package com.huawei.aod.theme.triggers.common;

import com.huawei.aod.theme.actions.FpDynamicAnimation;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 亮屏指纹触摸触发事件模板
 */
public class FpDownTriggerBuilder implements TriggerBuilder {
    /**
     * Passed as the second Trigger constructor argument, the same value the ring trigger builder
     * uses.
     */
    private static final int SIZE_OF_DINIMITOR = 12;

    @Override
    public List<Trigger> buildTriggers(int theme, AodConfigInfo info, boolean isDeviceDisplayMode) {
        // Arrays.asList returns a fixed-size list, so callers cannot add triggers to it or remove
        // them.
        return Arrays.asList(buildFingerDownTrigger());
    }

    private Trigger buildFingerDownTrigger() {
        ArrayList<Layer> arrayList = new ArrayList<>();

        arrayList.add(fpAnimatorlayer());

        Trigger result = new Trigger(7, SIZE_OF_DINIMITOR);
        result.setmTriggerTrivals(0);
        result.setLayerList(arrayList);

        return result;
    }

    private Layer fpAnimatorlayer() {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new FpDynamicAnimation(6, 5));
        return new Layer(6, 2,
                255, 255, 255, null, actions);
    }

}
