/*
 * Picks the trigger builders that make up the forest clock's trigger list, which the composed base
 * class then runs. Builders are only added when one of the flag bits 1, 2, 0x10 or 0x1000 is set.
 * In that case the list gets exactly one timer builder, chosen from rotation, half-fold and tablet
 * state, then ShowTriggerBuilder. WorkTriggerBuilder and FpDownTriggerBuilder follow for their own
 * bits. RingTriggerBuilder is added on volume bar support alone, and the list keeps insertion
 * order.
 */
package com.huawei.aod.theme.triggers.forestclock;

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
 * build trigger list for forest clock
 *
 */
public class ForestClockTriggerBuilder extends ComposedTriggerBuilder {
    @Override
    protected List<TriggerBuilder> getTriggerBuilders(int modFlags) {
        List<TriggerBuilder> triggerBuilders = new ArrayList<>();
        boolean isAnswerAngel = false;
        boolean isChangeRing = false;
        boolean isTelephony = false;
        boolean isWorkMode = false;
        isWorkMode = (modFlags & 1) == 1;
        isAnswerAngel = (modFlags & 2) == 2;
        isChangeRing = (modFlags & 0x10) == 0x10;
        isTelephony = (modFlags & 0x1000) == 0x1000;
        // For example, modFlags 0x10 alone passes this check but adds neither WorkTriggerBuilder
        // nor FpDownTriggerBuilder.
        if (isWorkMode || isAnswerAngel || isChangeRing || isTelephony) {
            // Rotation support without half fold selects the rotation timer, and rotation support
            // with half fold selects the half-fold timer. The tablet check is reached only when
            // rotation is unsupported.
            if (RotationControl.isSupportRotation() && !HalfFoldUtil.isHalfFoldState()) {
                triggerBuilders.add(new RotationTimerTriggerBuilder());
            } else if (RotationControl.isSupportRotation() && HalfFoldUtil.isHalfFoldState()) {
                triggerBuilders.add(new HalfFoldTimerTriggerBuilder());
            } else if (TabletUtils.isTabletProduct()) {
                triggerBuilders.add(new TabletTimerTriggerBuilder());
            } else {
                triggerBuilders.add(new TimerTriggerBuilder());
            }
            triggerBuilders.add(new ShowTriggerBuilder());
            if (isWorkMode) {
                triggerBuilders.add(new WorkTriggerBuilder());
            }
            if (isAnswerAngel) {
                triggerBuilders.add(new FpDownTriggerBuilder());
            }
        }
        // This sits outside the flag check, so with modFlags 0 the result is either just
        // RingTriggerBuilder or empty.
        if (VolumeBarHelper.supportVolumeBarDisplay()) {
            triggerBuilders.add(new RingTriggerBuilder());
        }

        return triggerBuilders;
    }
}
