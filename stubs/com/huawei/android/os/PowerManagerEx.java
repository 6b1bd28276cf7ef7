/*
 * Stand-in for the vendor framework's com.huawei.android.os.PowerManagerEx (not available
 * off-device). ApSolutionUtil reaches it by reflection: keep the public no-argument constructor
 * and setAodBrightness(int). On a device it sets the panel level while the screen dozes; here it
 * checks and logs the level, so a run shows the levels the AOD asked for.
 */
package com.huawei.android.os;

import android.util.Log;

public class PowerManagerEx {
    private static final String TAG = "PowerManagerEx";

    /**
     * Sets the doze brightness level of the panel.
     *
     * @param level the level (the AOD light levels, or packed move-range values); negative is invalid
     * @return 0 when applied, -1 for a level that cannot be applied
     */
    public int setAodBrightness(int level) {
        if (level < 0) {
            Log.w(TAG, "setAodBrightness invalid level " + level);
            return -1;
        }
        Log.i(TAG, "setAodBrightness " + level);
        return 0;
    }
}
