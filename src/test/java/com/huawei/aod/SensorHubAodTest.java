package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.layers.AodLayerManager;
import com.huawei.aod.utils.ThemeParserUtils;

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
     * An ADream style (up-down, type 5001) shown without animation (0x80 clear): when the panel
     * turns swing on, the swing-remove trigger (16) shows the background once and the base, as the
     * swing-watch trigger does, and no up player.
     */
    @Test
    public void stillADreamSwingRemoveShowsBackgroundOnce() {
        HwThemeInfo aDream = new HwThemeInfo();
        aDream.setType(5001);
        ThemeParserUtils.setChosenThemeInfo(aDream);
        AodConfigInfo config = new AodConfigInfo();
        // pattern clock, time shown; the panel's lmt slot: swing (4), swing timeout 5
        config.mDisplayMode = 4;
        config.mAODWorkMode = 0x01;
        config.mAodItemRect[23] = new Rect(4, 0, 0, 5);

        List<Trigger> triggers = AodLayerManager.getTriggerUtilFromXml(config);
        ThemeParserUtils.setChosenThemeInfo(null);

        Trigger remove = triggers.stream().filter(trigger -> trigger.getTriggerType() == 16).findFirst().get();
        // ADream background (33), base (4)
        assertEquals(List.of(33, 4), SensorHubDriver.layerTypes(remove));
    }

    /**
     * RGB565 pixel of the base area.
     */
    private static int pixel(byte[] buffer, int width, int x, int y) {
        int offset = (y * width + x) * 2;
        return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8);
    }
}
