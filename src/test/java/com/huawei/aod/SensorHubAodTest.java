package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.HwAodManager;
import huawei.android.aod.Trigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The screen goes off with an analog style chosen; the sensor hub gets that style's layers
 * and the picture of its theme view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorHubAodTest extends SensorHubTestBase {
    @Test
    public void screenOffHandsChosenStyleToSensorHub() {
        mDriver.chooseStyle("blueAnalogClock");

        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        HwAodManager aod = HwAodManager.getInstance();
        assertEquals(HwAodManager.AOD_STATE_START, aod.getAodStatus());
        AodConfigInfo config = aod.getAodConfig();
        // clock type 3: analog
        assertEquals(3, config.mDisplayMode);
        // the analog builders move the base (4) and the hands (8) within the style's move range
        Trigger timer = SensorHubDriver.trigger(SensorHubDriver.TIMER_TRIGGER);
        assertEquals(List.of(4, 8), SensorHubDriver.layerTypes(timer));
        Rect range = config.mAodItemRect[17];
        Bundle move = timer.getLayerList().get(0).getActionList().get(0).dumpOpts();
        assertEquals(range.top, move.getInt("minRangeY"));
        assertEquals(range.right, move.getInt("maxRangeY"));
        assertTrue(range.top < range.right && move.getInt("moveStepY") > 0);
        // the buffer starts with the theme view's snapshot: the dial where its rect says, black
        // around it
        Rect dial = config.mAodItemRect[12];
        byte[] bitmap = aod.getAodBitmap();
        assertNotEquals(0, pixel(bitmap, config.mBufferWidth, dial.centerX(), dial.centerY()));
        assertEquals(0, pixel(bitmap, config.mBufferWidth, 0, 0));
    }

    /**
     * RGB565 pixel of the base area.
     */
    private static int pixel(byte[] buffer, int width, int x, int y) {
        int offset = (y * width + x) * 2;
        return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8);
    }
}
