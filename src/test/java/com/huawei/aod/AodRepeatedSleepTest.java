package com.huawei.aod;

import static org.junit.Assert.assertSame;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.HwAodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The system says the screen goes off twice: the second is dropped, the sensor hub keeps the AOD
 * it got.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodRepeatedSleepTest extends SensorHubTestBase {
    @Test
    public void secondGoingToSleepIsDropped() {
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);
        AodConfigInfo first = HwAodManager.getInstance().getAodConfig();

        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        assertSame(first, HwAodManager.getInstance().getAodConfig());
    }
}
