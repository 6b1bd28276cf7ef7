/*
 * Drives the app's broadcast receivers on a sensor-hub device profile by sending intents through
 * the Robolectric application and draining the main looper, then checks the secure settings,
 * started services and scheduled alarms they leave behind. Each test writes the secure settings it
 * depends on before sending, and every broadcast goes through send() so the receiver has run
 * before the assertions read its effects.
 */
package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Boot completed reaches BootReceiver; the schedule's alarms and the AI-sleep broadcast reach
 * CommonReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * The scheduled start alarm's action, also compared with the action saved in the PendingIntent
     * of the alarm that gets re-armed.
     */
    private static final String START_ALARM = "com.huawei.aod.action.START_ALARM_ACTION";

    private static final String END_ALARM = "com.huawei.aod.action.END_ALARM_ACTION";

    private Application mApp;

    private ContentResolver mResolver;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        // Repeats the class-level device properties before every test so each test runs with the
        // sensor-hub profile.
        Device.props(Device.SENSOR_HUB);
        mApp = RuntimeEnvironment.getApplication();
        mResolver = mApp.getContentResolver();
    }

    private void send(Intent intent) {
        mApp.sendBroadcast(intent);
        // sendBroadcast only queues the delivery on the main looper, so idling it runs the
        // receiver before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootGivesSwitchItsDefaultOnlyWhileUnset() {
        send(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        // The default of -1 separates "never written" from a stored 0: the locked-boot broadcast
        // must write 0 to both switches.
        assertEquals(0, Settings.Secure.getInt(mResolver, "aod_switch", -1));
        assertEquals(0, Settings.Secure.getInt(mResolver, "aod_festival_switch", -1));

        // With the switch already at 1, the later boot broadcast must keep it at 1, so the default
        // is written only while the key is unset.
        Settings.Secure.putInt(mResolver, "aod_switch", 1);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, Settings.Secure.getInt(mResolver, "aod_switch", -1));
    }

    @Test
    public void scheduledStartEntersAodAndArmsNextStart() {
        Settings.Secure.putInt(mResolver, "aod_switch", 1);
        Settings.Secure.putInt(mResolver, "aod_scheduled_switch", 0);
        Settings.Secure.putInt(mResolver, "aod_display_mode", 1);
        // Captured before sending, so the re-armed alarm's trigger time has to fall strictly after
        // the moment the start alarm arrived.
        long now = System.currentTimeMillis();

        send(new Intent(START_ALARM).setPackage(mApp.getPackageName()));

        Intent started = shadowOf(mApp).getNextStartedService();
        assertNotNull(started);
        assertEquals("com.huawei.aod.action.ENTER_AOD", started.getAction());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // The alarm that is left scheduled lies in the future and carries the start action again,
        // so the schedule re-arms itself.
        assertTrue(next.getTriggerAtMs() > now);
        assertEquals(START_ALARM, shadowOf(next.operation).getSavedIntent().getAction());
    }

    @Test
    public void endAlarmLeavesAllDayAodAlone() {
        Settings.Secure.putInt(mResolver, "aod_switch", 1);
        // aod_scheduled_switch at 1 is the all-day case named by the test, so the end alarm must
        // start no service.
        Settings.Secure.putInt(mResolver, "aod_scheduled_switch", 1);
        send(new Intent(END_ALARM).setPackage(mApp.getPackageName()));
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void aiSleepIsIgnoredOnProductWithoutIt() {
        // isSleep is true, yet on this device profile neither the AI-sleep state changes nor any
        // service starts.
        send(new Intent("huawei.intent.action.PG_USER_MODE_NOT_CARE_CHARGE").putExtra("isSleep", true));
        assertFalse(AodStateManager.getInstance(mApp).isInAiSleepMode());
        assertNull(shadowOf(mApp).getNextStartedService());
    }
}
