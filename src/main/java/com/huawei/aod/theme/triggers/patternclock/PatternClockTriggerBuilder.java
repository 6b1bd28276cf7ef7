/*
 * Puts together the trigger builders for the pattern clock from the trigger bitmap and the device
 * state. If any of bits 0x01, 0x02 or 0x10 is set, a show builder and exactly one timer builder
 * are added. The timer builder is the half-fold one when rotation is supported and the device is
 * half-folded, the rotation one when rotation is supported otherwise, and the tablet or plain one
 * when rotation is not supported. Bits 0x01 and 0x02 each add one more builder. The ring builder
 * depends only on volume-bar support, not on the bitmap.
 */
package com.huawei.aod.theme.triggers.patternclock;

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

public class PatternClockTriggerBuilder extends ComposedTriggerBuilder {
    @Override
    protected List<TriggerBuilder> getTriggerBuilders(int triggerBitmap) {
        List<TriggerBuilder> builders = new ArrayList<>();
        boolean work = (triggerBitmap & 0x01) == 0x01;
        boolean down = (triggerBitmap & 0x02) == 0x02;
        boolean ring = (triggerBitmap & 0x10) == 0x10;
        // A bitmap of 0x10 alone yields the show and timer builders but neither the work builder
        // nor the down builder.
        if (work || down || ring) {
            builders.add(new ShowTriggerBuilder());
            /* RT:rotation */
            if (RotationControl.isSupportRotation() && !HalfFoldUtil.isHalfFoldState()) {
                builders.add(new RotationTimerTriggerBuilder());
            } else if (RotationControl.isSupportRotation() && HalfFoldUtil.isHalfFoldState()) {
                builders.add(new HalfFoldTimerTriggerBuilder());
            } else {
                if (TabletUtils.isTabletProduct()) {
                    builders.add(new TabletTimerTriggerBuilder());
                } else {
                    builders.add(new TimerTriggerBuilder());
                }
            }
            /* work */
            if (work) {
                builders.add(new WorkTriggerBuilder());
            }
            /* down */
            if (down) {
                builders.add(new FpDownTriggerBuilder());
            }
        }
        // This check sits outside the bitmap test, so a bitmap of 0 can still return a list
        // holding the ring builder.
        if (VolumeBarHelper.supportVolumeBarDisplay()) {
            builders.add(new RingTriggerBuilder());
        }
        return builders;
    }
}
