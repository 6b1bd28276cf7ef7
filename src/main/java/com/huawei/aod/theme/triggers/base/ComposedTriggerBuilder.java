/*
 * Builds the trigger list by asking a subclass for sub-builders for the given trigger source and
 * joining their triggers in the order the builders are listed. A null builder list gives an empty
 * result.
 */
package com.huawei.aod.theme.triggers.base;

import com.huawei.aod.utils.HwLog;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract the combined approach to wallpaper time design
 *
 */
public abstract class ComposedTriggerBuilder implements TriggerBuilder {
    private static final String TAG = "TriggerBuilder";

    @SuppressWarnings("GuardedBy")
    @Override
    public List<Trigger> buildTriggers(int trigSrc, AodConfigInfo aodConfig, boolean isOverlap) {
        List<TriggerBuilder> builders = getTriggerBuilders(trigSrc);
        List<Trigger> ret = new ArrayList<>();
        if (builders != null) {
            for (TriggerBuilder builder : builders) {
                // Every sub-builder gets the same source, config and overlap flag. Its whole list
                // is appended, so a null return would throw in addAll.
                List<Trigger> triggers = builder.buildTriggers(trigSrc, aodConfig, isOverlap);
                ret.addAll(triggers);
                // Logs the builder class name and then each of its triggers, so the log shows
                // which builder made which triggers.
                HwLog.info(TAG, builder.getClass().getName());
                for (Trigger trigger : triggers) {
                    HwLog.warn(TAG, trigger.toString());
                }
            }
        }
        return ret;
    }

    /**
     * Get wallpaper time design declaration cycle wrapper
     *
     * @param trigSrc Source declaration cycle
     * @return packing cycle
     */
    protected abstract List<TriggerBuilder> getTriggerBuilders(int trigSrc);
}
