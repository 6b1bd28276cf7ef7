/*
 * Enters the AOD and checks that the wake lock is held, then sends the release action and checks
 * that it is no longer held.
 */
package com.huawei.aod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Entering the AOD holds a wake lock until the system asks to release it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodWakeLockTest extends SensorHubTestBase {
    @Test
    public void releaseWakeLockAfterEntering() {
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);
        // getLatestWakeLock returns the lock created most recently, here the one taken on
        // entering.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        mDriver.start(AODService.AOD_RELEASE_WAKE_LOCK_ACTION);

        assertFalse(wakeLock.isHeld());
    }
}
