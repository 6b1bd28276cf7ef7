/*
 * Chooses which trigger builders make up the white clock style for a given part mask. When any of
 * the clock, fingerprint, charge or ongoing bits is set, it adds one timer builder chosen by
 * device state, then the show builder. It also adds the work builder for the clock and the
 * fingerprint-down builder for the fingerprint. The ring builder depends only on volume bar
 * support.
 */
package com.huawei.aod.theme.triggers.whiteclock;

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

public class WhiteClockTriggerBuilder extends ComposedTriggerBuilder {
    @Override
    protected List<TriggerBuilder> getTriggerBuilders(int part) {
        List<TriggerBuilder> builders = new ArrayList<TriggerBuilder>();
        boolean showClock = (part & 1) == 1;
        boolean showFP = (part & 2) == 2;
        boolean showHuaweiChargeStatus = (part & 0x10)
            == 0x10;
        boolean showHuaweiOngoingStatus =
            (part & 0x1000) == 0x1000;
        // For example, part 0x20 sets none of the four bits, so the list is empty or holds only
        // the ring builder.
        if (showClock || showFP || showHuaweiChargeStatus || showHuaweiOngoingStatus) {
            // Rotation support is tested first and splits on half-fold state. The tablet check is
            // reached only when rotation is unsupported.
            if (RotationControl.isSupportRotation() && !HalfFoldUtil.isHalfFoldState()) {
                builders.add(new RotationTimerTriggerBuilder());
            } else if (RotationControl.isSupportRotation() && HalfFoldUtil.isHalfFoldState()) {
                builders.add(new HalfFoldTimerTriggerBuilder());
            } else if (TabletUtils.isTabletProduct()) {
                builders.add(new TabletTimerTriggerBuilder());
            } else {
                builders.add(new TimerTriggerBuilder());
            }
            builders.add(new ShowTriggerBuilder());
            if (showClock) {
                builders.add(new WorkTriggerBuilder());
            }
            if (showFP) {
                builders.add(new FpDownTriggerBuilder());
            }
        }
        // This check is independent of part, so the ring builder can be the only entry.
        if (VolumeBarHelper.supportVolumeBarDisplay()) {
            builders.add(new RingTriggerBuilder());
        }
        return builders;
    }
}
