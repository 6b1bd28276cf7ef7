/*
 * Chooses the trigger builders for the hollow-out clock screen from feature bits 1, 2 and 16 plus
 * volume-bar support. The timer and show builders join whenever any of the three bits is set. The
 * work builder also needs bit 1, and the fingerprint-down builder bit 2.
 */
package com.huawei.aod.theme.triggers.hollowoutclock;

import com.huawei.aod.theme.WorkMode;
import com.huawei.aod.theme.triggers.base.ComposedTriggerBuilder;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;
import com.huawei.aod.theme.triggers.common.FpDownTriggerBuilder;
import com.huawei.aod.theme.triggers.common.RingTriggerBuilder;
import com.huawei.aod.utils.VolumeBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 镂空表盘不灭屏待机界面触发器构造
 */
public class HollowOutClockTriggerBuilder extends ComposedTriggerBuilder {
    @Override
    protected List<TriggerBuilder> getTriggerBuilders(int feature) {
        List<TriggerBuilder> builders = new ArrayList<>();

        boolean isLockOff = WorkMode.isSupportFeature(feature, 1);
        boolean isFpDown = WorkMode.isSupportFeature(feature, 2);
        boolean isChargeTips = WorkMode.isSupportFeature(feature, 16);
        if (isLockOff || isFpDown || isChargeTips) {
            builders.add(new TimerTriggerBuilder());
            builders.add(new ShowTriggerBuilder());
            if (isLockOff) {
                builders.add(new WorkTriggerBuilder());
            }

            if (isFpDown) {
                builders.add(new FpDownTriggerBuilder());
            }
        }

        // Added regardless of feature bits. With none of them set, the list holds only this
        // builder or is empty.
        if (VolumeBarHelper.supportVolumeBarDisplay()) {
            builders.add(new RingTriggerBuilder());
        }

        return builders;
    }
}
