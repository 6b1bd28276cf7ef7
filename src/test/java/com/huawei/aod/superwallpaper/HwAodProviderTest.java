/*
 * Calls isShowAod on the com.huawei.aod.superwallpaper provider with the other settings fixed, so
 * the two answers differ only by screen state: false while the screen is on and true once it is
 * off.
 */
package com.huawei.aod.superwallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.huawei.aod.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The super wallpaper asks com.huawei.aod.superwallpaper whether the AOD would show now.
 */
@RunWith(RobolectricTestRunner.class)
public class HwAodProviderTest {
    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
    }

    @Test
    public void showAodFollowsScreenState() {
        Application app = RuntimeEnvironment.getApplication();
        // Provisioning, the AOD switch, the schedule switch and battery level 80 are set up front
        // and left unchanged between the two calls.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Secure.putInt(app.getContentResolver(), "aod_switch", 1);
        Settings.Secure.putInt(app.getContentResolver(), "aod_scheduled_switch", 1);
        // Sent sticky, so code that reads ACTION_BATTERY_CHANGED afterwards still gets this level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        Uri uri = Uri.parse("content://com.huawei.aod.superwallpaper");
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        shadowOf(power).turnScreenOn(true);
        Bundle screenOn = app.getContentResolver().call(uri, "isShowAod", null, null);
        // The default is the opposite of the expected answer, so a bundle without the key fails.
        assertFalse(screenOn.getBoolean("isShowAod", true));

        shadowOf(power).turnScreenOn(false);
        Bundle screenOff = app.getContentResolver().call(uri, "isShowAod", null, null);
        assertTrue(screenOff.getBoolean("isShowAod", false));
    }
}
