/*
 * Enters the AOD, then turns on the global remote-lock setting and checks that the AOD status
 * becomes paused and the display manager reports paused.
 */
package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import huawei.android.aod.HwAodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone is locked remotely while the AOD shows: the AOD quits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodRemoteLockTest extends SensorHubTestBase {
    @Test
    public void remoteLockQuitsAod() {
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        Settings.Global.putInt(mDriver.mApp.getContentResolver(), "device_remote_lock", 1);
        // Runs the main-thread work that the setting change triggers, so the pause has happened
        // before the asserts.
        SensorHubDriver.idle();

        assertEquals(HwAodManager.AOD_STATE_PAUSE, HwAodManager.getInstance().getAodStatus());
        assertTrue(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());
    }
}
