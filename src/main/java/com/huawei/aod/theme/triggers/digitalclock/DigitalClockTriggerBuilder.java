/*
 * Chooses the trigger builders that make up the digital clock theme from the theme option bits and
 * from device capability checks, and returns them in the order they were added. The timer, show,
 * work and fingerprint builders depend on the option bits; the ring builder depends only on volume
 * bar support.
 */
package com.huawei.aod.theme.triggers.digitalclock;

import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.triggers.base.ComposedTriggerBuilder;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;
import com.huawei.aod.theme.triggers.common.FpDownTriggerBuilder;
import com.huawei.aod.theme.triggers.common.RingTriggerBuilder;
import com.huawei.aod.utils.VolumeBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字时钟模板触发事件构造类
 */
public class DigitalClockTriggerBuilder extends ComposedTriggerBuilder {
    @Override
    protected List<TriggerBuilder> getTriggerBuilders(int themeOption) {
        // Exactly one timer builder is added. Rotation support is checked first, so a device that
        // both rotates and counts as a tablet gets the rotation builder.
        List<TriggerBuilder> builders = new ArrayList<>();
        // bit 0x1: normal theme, bit 0x2: fingerprint animator, bit 0x10: charging
        if (((themeOption & 1) == 1)
                || ((themeOption & 2) == 2)
                || ((themeOption & 0x10) == 0x10)) {
            if (RotationControl.isSupportRotation()) {
                builders.add(new RotationTimerTriggerBuilder());
            } else if (TabletUtils.isTabletProduct()) {
                builders.add(new TabletTimerTriggerBuilder());
            } else {
                builders.add(new TimerTriggerBuilder());
            }
            builders.add(new ShowTriggerBuilder());
            // The work trigger needs bit 0x1 and the fingerprint trigger needs bit 0x2. With only
            // 0x10 set, just the timer and show builders are added.
            if ((themeOption & 1) == 1) {
                builders.add(new WorkTriggerBuilder());
            }
            if ((themeOption & 2) == 2) {
                builders.add(new FpDownTriggerBuilder());
            }
        }
        // With none of the option bits set, the list holds at most this ring builder, or is empty.
        if (VolumeBarHelper.supportVolumeBarDisplay()) {
            builders.add(new RingTriggerBuilder());
        }

        return builders;
    }
}
