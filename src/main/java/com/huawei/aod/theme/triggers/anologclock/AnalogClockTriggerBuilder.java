/*
 * Picks which trigger builders make up the analog clock, from the bits of themeType and from
 * device state. If any of bits 0x1, 0x2 or 0x10 is set, it adds exactly one timer builder, then a
 * show builder, then the work and FpDown builders for their own bits. A ring builder is added
 * whenever the volume bar is supported. The list order is the insertion order.
 */
package com.huawei.aod.theme.triggers.anologclock;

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

public class AnalogClockTriggerBuilder extends ComposedTriggerBuilder {

    /**
     * get builders
     *
     * @param themeType the type of sub theme
     * @return trigger builder list
     */
    @Override
    protected List<TriggerBuilder> getTriggerBuilders(int themeType) {
        List<TriggerBuilder> builders = new ArrayList<>();
        // Bit 0x1 is work, 0x2 is Fp and 0x10 is charge; for example, themeType 0x13 sets all
        // three, while 0x10 alone still adds a timer and a show builder.
        boolean flagWork = (themeType & 1) == 1;
        boolean flagFp = (themeType & 2) == 2;
        boolean isCharge = (themeType & 0x10)
                == 16;

        if (flagWork || flagFp || isCharge) {
            // Rotation applies only when the device is not half-folded; half-fold comes next, then
            // tablet, then the plain timer. For example, a rotation-capable device in half-fold
            // state gets HalfFoldTimerTriggerBuilder.
            if (RotationControl.isSupportRotation() && !HalfFoldUtil.isHalfFoldState()) {
                builders.add(new RotationTimerTriggerBuilder());
            } else if (HalfFoldUtil.isHalfFoldState()) {
                builders.add(new HalfFoldTimerTriggerBuilder());
            } else if (TabletUtils.isTabletProduct()) {
                builders.add(new TabletTimerTriggerBuilder());
            } else {
                builders.add(new TimerTriggerBuilder());
            }
            builders.add(new ShowTriggerBuilder());
            if (flagWork) {
                builders.add(new WorkTriggerBuilder());
            }
            if (flagFp) {
                builders.add(new FpDownTriggerBuilder());
            }
        }
        // This check is independent of the flags, so themeType 0 still yields a ring builder when
        // it is supported; otherwise the list is empty.
        if (VolumeBarHelper.supportVolumeBarDisplay()) {
            builders.add(new RingTriggerBuilder());
        }
        return builders;
    }
}
