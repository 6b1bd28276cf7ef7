package com.huawei.aod.theme.triggers.base;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Trigger;

import java.util.List;

/**
 * Packaged interface for stratum creation wrapper
 *
 */
public interface TriggerBuilder {
    /**
     * Construction of receding cycle
     *
     * @param trigSrc   Source of tigger
     * @param aodConfig Enhance wallpaper parameters
     * @param isOverlap Are you superimposed on display
     * @return Collection of Layer
     */
    List<Trigger> buildTriggers(int trigSrc, AodConfigInfo aodConfig, boolean isOverlap);
}
