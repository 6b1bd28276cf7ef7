/*
 * Picks the sub-builders for the picture-clock design from bits of the trigger source and from
 * device state. If bit 1, 2 or 0x10 is set, it adds exactly one timer builder plus a
 * ShowTriggerBuilder. Bit 1 also adds a WorkTriggerBuilder, and bit 2 adds a FpDownTriggerBuilder.
 * A RingTriggerBuilder is added whenever volume bar display is supported, whatever the source bits
 * are.
 */
package com.huawei.aod.theme.triggers.chinaclock;

import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.triggers.base.ComposedTriggerBuilder;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;
import com.huawei.aod.theme.triggers.common.FpDownTriggerBuilder;
import com.huawei.aod.theme.triggers.common.RingTriggerBuilder;
import com.huawei.aod.utils.HalfFoldUtil;
import com.huawei.aod.utils.VolumeBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Building the switching cycle of picture clock and time design
 *
 */
public class ChinaClockTriggerBuilder extends ComposedTriggerBuilder {
    @Override
    protected List<TriggerBuilder> getTriggerBuilders(int trigSrc) {
        List<TriggerBuilder> builders = new ArrayList<>();
        boolean isWorkFile = (trigSrc & 1) == 1;
        boolean isDownOnFp = (trigSrc & 2) == 2;
        boolean isDownFpLong = (trigSrc & 0x10) == 0x10;
        // If none of the three bits is set, only the ring builder can be added. For example,
        // trigSrc 0x80 alone gives an empty list or just the ring builder.
        if (isWorkFile || isDownOnFp || isDownFpLong) {
            // Rotation support wins only outside the half-fold state, and half-fold is checked
            // before tablet. For example, a rotating device in half-fold state gets
            // HalfFoldTimerTriggerBuilder.
            if (RotationControl.isSupportRotation() && !HalfFoldUtil.isHalfFoldState()) {
                builders.add(new RotationTimerTriggerBuilder());
            } else {
                if (HalfFoldUtil.isHalfFoldState()) {
                    builders.add(new HalfFoldTimerTriggerBuilder());
                } else if (TabletUtils.isTabletProduct()) {
                    builders.add(new TabletTimerTriggerBuilder());
                } else {
                    builders.add(new TimerTriggerBuilder());
                }
            }
            // The order of the adds fixes the order of triggers in the composed result.
            builders.add(new ShowTriggerBuilder());
            if (isWorkFile) {
                builders.add(new WorkTriggerBuilder());
            }
            if (isDownOnFp) {
                builders.add(new FpDownTriggerBuilder());
            }
        }

        if (VolumeBarHelper.supportVolumeBarDisplay()) {
            builders.add(new RingTriggerBuilder());
        }

        return builders;
    }
}
