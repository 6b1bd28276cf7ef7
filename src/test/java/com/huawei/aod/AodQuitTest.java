package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.HwAodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Quitting with the screen still off (e.g. the settings changed) redraws the AOD in place on a
 * sensor hub without the rebuilt architecture, in the style chosen meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodQuitTest extends SensorHubTestBase {
    @Test
    public void quitWithScreenOffRefreshesPicture() {
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);
        AodConfigInfo entered = HwAodManager.getInstance().getAodConfig();
        mDriver.chooseStyle("moonlightForestClock");

        mDriver.start(new Intent(AODService.AOD_QUIT_ACTION)
            .putExtra(AODService.EXTRA_QUIT_AOD_SCREEN_STATE, AODService.QUIT_AOD_SCREEN_STATE_OFF));

        assertNotSame(entered, HwAodManager.getInstance().getAodConfig());
        assertEquals(HwAodManager.AOD_STATE_START, HwAodManager.getInstance().getAodStatus());
        // the forest style: clock type 7 and the forest clock's timer layers
        assertEquals(7, HwAodManager.getInstance().getAodConfig().mDisplayMode);
        assertFalse(SensorHubDriver.layerTypes(SensorHubDriver.trigger(SensorHubDriver.TIMER_TRIGGER)).isEmpty());
    }
}
