/*
 * Enters the AOD with the battery level set to 10 and checks that nothing reaches the sensor hub:
 * no config is sent, the status stays stopped and the display manager is paused.
 */
package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import huawei.android.aod.HwAodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * At 10% and unplugged the battery counts as low: the AOD is not shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodLowBatteryTest extends SensorHubTestBase {
    @Test
    public void lowBatteryKeepsAodOff() {
        mDriver.setBattery(10);

        // The same going-to-sleep start that shows the AOD in other tests; here the low level must
        // keep it off.
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        assertNull(HwAodManager.getInstance().getAodConfig());
        assertEquals(HwAodManager.AOD_STATE_STOP, HwAodManager.getInstance().getAodStatus());
        assertTrue(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());
    }
}
