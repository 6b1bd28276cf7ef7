package com.huawei.aod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.HwAodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screen comes on while the AOD shows, and goes off again; the AOD then shows the
 * notification posted meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AodWakeUpTest extends SensorHubTestBase {
    @Test
    public void wakeUpStopsAodUntilNextScreenOff() {
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);
        AodConfigInfo first = HwAodManager.getInstance().getAodConfig();
        int lowestInk = lowestInkRow();
        assertFalse(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());

        mDriver.screenOn(true);
        AODService service = mDriver.start(AODService.AOD_WAKE_UP_ACTION).get();

        assertTrue(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A notification comes while the screen is on
        NotificationManager manager = mDriver.mApp.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("mail", "Mail", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(1, new Notification.Builder(mDriver.mApp, "mail").setSmallIcon(android.R.drawable.ic_dialog_email)
            .build());
        mDriver.screenOn(false);
        mDriver.start(AODService.AOD_GOING_TO_SLEEP_ACTION);

        assertFalse(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());
        assertNotSame(first, HwAodManager.getInstance().getAodConfig());
        // its icon is drawn in the notification row, the last one of the picture
        assertTrue(lowestInkRow() > lowestInk);
    }

    /**
     * Lowest row of the sensor hub's base picture (RGB565) with ink on its centre column.
     */
    private static int lowestInkRow() {
        AodConfigInfo config = HwAodManager.getInstance().getAodConfig();
        byte[] bitmap = HwAodManager.getInstance().getAodBitmap();
        int y = config.mBufferHeight - 1;
        while (y > 0 && bitmap[(y * config.mBufferWidth + config.mBufferWidth / 2) * 2] == 0
            && bitmap[(y * config.mBufferWidth + config.mBufferWidth / 2) * 2 + 1] == 0) {
            y--;
        }
        return y;
    }
}
