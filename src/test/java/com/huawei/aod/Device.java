package com.huawei.aod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.systemui.aod.AodNotificationService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The device a test class runs on: system properties the app reads, often into statics at class
 * load. Call from the test class's @BeforeClass (each test class runs in its own process) and
 * again in @Before, since Robolectric clears the overrides after each test.
 */
public final class Device {
    /** A colour-AOD phone whose AOD runs on the sensor hub. */
    public static final String[] SENSOR_HUB = {"hw_mc.aod.color_aod_type", "127", "ro.config.support_aod", "1"};

    /** A colour-AOD phone whose AOD runs on the application processor (DozeService). */
    public static final String[] AP = {"hw_mc.aod.color_aod_type", "127", "ro.config.support_aod", "2"};

    private Device() {
    }

    /**
     * Sets system properties.
     *
     * @param keyValues key, value, key, value ...
     */
    public static void props(String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            ShadowSystemProperties.override(keyValues[i], keyValues[i + 1]);
        }
    }

    /**
     * The system UI runs beside the app: its AOD notification service (stand-in in stubs/) answers
     * the app's bind. Every run (launcher, SensorHubDriver, DozeRun) sets this up for its application.
     */
    public static void systemUi(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            new Intent("com.huawei.aod.action.SYSTEMUI_AOD_NOTIFICATION").setPackage("com.android.systemui"),
            new ComponentName("com.android.systemui", AodNotificationService.class.getName()),
            Robolectric.setupService(AodNotificationService.class).onBind(null));
    }
}
