package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.HwAodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The default digital style: the digit strip travels behind the base picture, the digit cells
 * tell the sensor hub where each digit goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorHubDigitalStyleTest extends SensorHubTestBase {
    @Test
    public void digitStripFollowsBase() {
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        AodConfigInfo config = HwAodManager.getInstance().getAodConfig();
        // clock type 2: digital
        assertEquals(2, config.mDisplayMode);
        // colour background (3) and base (4) move together
        assertEquals(List.of(3, 4), SensorHubDriver.layerTypes(SensorHubDriver.trigger(SensorHubDriver.TIMER_TRIGGER)));
        for (int i = 1; i < 4; i++) {
            assertTrue(config.mAodItemRect[i].right <= config.mAodItemRect[i + 1].left);
        }
        // behind the RGB565 base comes the strip of the ten digits
        byte[] bitmap = HwAodManager.getInstance().getAodBitmap();
        int digitBytes = 0;
        for (int i = config.mBufferWidth * config.mBufferHeight * 2; i < bitmap.length; i++) {
            digitBytes += bitmap[i] != 0 ? 1 : 0;
        }
        assertTrue(digitBytes > 0);
    }
}
