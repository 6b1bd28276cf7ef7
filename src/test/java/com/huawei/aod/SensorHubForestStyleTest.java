package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import huawei.android.aod.HwAodManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J10 with a forest style: the display gets clock type 7 and the forest clock's triggers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorHubForestStyleTest {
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
    public void forestStyleGoesToForestBuilders() {
        mDriver.chooseStyle("moonlightForestClock");

        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        HwAodManager aod = HwAodManager.getInstance();
        assertEquals(7, aod.getAodConfig().mDisplayMode);
        assertFalse(SensorHubDriver.layerTypes(SensorHubDriver.trigger(SensorHubDriver.TIMER_TRIGGER)).isEmpty());
    }
}
