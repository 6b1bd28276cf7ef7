package com.huawei.aod.theme.triggers;

import com.huawei.aod.theme.triggers.anologclock.AnalogClockTriggerBuilder;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;
import com.huawei.aod.theme.triggers.chinaclock.ChinaClockTriggerBuilder;
import com.huawei.aod.theme.triggers.digitalclock.DigitalClockTriggerBuilder;
import com.huawei.aod.theme.triggers.forestclock.ForestClockTriggerBuilder;
import com.huawei.aod.theme.triggers.hollowoutclock.HollowOutClockTriggerBuilder;
import com.huawei.aod.theme.triggers.patternclock.PatternClockTriggerBuilder;
import com.huawei.aod.theme.triggers.whiteclock.WhiteClockTriggerBuilder;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Triggers {
    /**
     * Keyed by style type. It is filled once in the static block and only read after that.
     */
    private static final Map<Integer, TriggerBuilder> BUILDERS = new HashMap<>();

    static {
        BUILDERS.put(5, new WhiteClockTriggerBuilder());
        BUILDERS.put(4, new PatternClockTriggerBuilder());
        BUILDERS.put(3, new AnalogClockTriggerBuilder());
        BUILDERS.put(2, new DigitalClockTriggerBuilder());
        BUILDERS.put(6, new ChinaClockTriggerBuilder());
        BUILDERS.put(7, new ForestClockTriggerBuilder());
        BUILDERS.put(8, new HollowOutClockTriggerBuilder());
    }

    private Triggers() {
    }

    /**
     * Gets triggers by style type
     * @param styleType the style type of current theme
     * @param themeType the type of sub theme
     * @param aodConfigInfo the configuration of aod
     * @param isLemBgImageSpecial true if the lem bg Image is special work-together
     * @return trigger list of aod element
     */
    public static List<Trigger> of(int styleType, int themeType, AodConfigInfo aodConfigInfo,
            boolean isLemBgImageSpecial) {
        List<Trigger> triggers;
        if (BUILDERS.containsKey(styleType)) {
            // The builder's result is copied into a new mutable list. A style type with no
            // registered builder gives an empty list, not null.
            triggers = new ArrayList<>(BUILDERS.get(styleType).buildTriggers(themeType, aodConfigInfo,
                    isLemBgImageSpecial));
        } else {
            triggers = new ArrayList<>();
        }
        return triggers;
    }
}
