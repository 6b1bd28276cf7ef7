package com.huawei.aod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.HwAodManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J11: the screen comes on while the AOD shows, and goes off again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodWakeUpTest {
    private SensorHubDriver mDriver;

    @BeforeClass
    public static void device() {
        SensorHubDriver.device();
    }

    @Before
    public void setUp() {
        mDriver = new SensorHubDriver();
    }

    @Test
    public void wakeUpStopsAodUntilNextScreenOff() {
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);
        AodConfigInfo first = HwAodManager.getInstance().getAodConfig();
        assertFalse(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());

        mDriver.screenOn(true);
        AODService service = mDriver.start(AODService.AOD_WAKE_UP_ACTION).get();

        assertTrue(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());
        assertTrue(shadowOf(service).isStoppedBySelf());

        mDriver.screenOn(false);
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        assertFalse(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());
        assertNotSame(first, HwAodManager.getInstance().getAodConfig());
    }
}
