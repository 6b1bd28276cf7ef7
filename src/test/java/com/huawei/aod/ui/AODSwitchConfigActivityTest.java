/*
 * Drives AODSwitchConfigActivity through its radio button and start-time picker, using the click
 * helper and mApp inherited from SwitchConfigTestBase. Choosing the scheduled mode writes
 * aod_display_mode 1. Confirming a start time writes the hour and minute and leaves exactly two
 * scheduled alarms, one at the new start and one at the window's end.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.uikit.hwtimepicker.widget.HwTimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * On the AOD switch screen the user picks the scheduled mode and a start time: the mode, the
 * time and both schedule alarms are set.
 */
@RunWith(RobolectricTestRunner.class)
public class AODSwitchConfigActivityTest extends SwitchConfigTestBase {
    @Test
    public void scheduledStartTimeSetsTimesAndAlarms() {
        AODSwitchConfigActivity activity = Robolectric.buildActivity(AODSwitchConfigActivity.class).setup().get();
        click(activity, "aod_scheduled_radiobutton");
        ContentResolver resolver = mApp.getContentResolver();
        assertEquals(1, Settings.Secure.getInt(resolver, "aod_display_mode", -1));

        click(activity, "aod_start_time");
        pickTime(21, 30);

        assertEquals(21, Settings.Secure.getInt(resolver, "aod_start_hour", -1));
        assertEquals(30, Settings.Secure.getInt(resolver, "aod_start_minute", -1));
        // Each alarm's trigger time becomes hour:minute in the default zone; minutes are not
        // zero-padded, so 23:00 turns into "23:0".
        List<String> alarmTimes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
            : shadowOf(mApp.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            alarmTimes.add(at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        // Sorted as strings so the check does not depend on the order the alarms were set; "21:30"
        // sorts before "23:0" because '1' comes before '3'.
        alarmTimes.sort(null);
        // The new start and the default end of the window (23:00).
        assertEquals(Arrays.asList("21:30", "23:0"), alarmTimes);
    }

    /**
     * Sets the time on the latest dialog's picker, confirms with the positive button, then drains
     * the main looper so the resulting writes and alarms are done before the caller checks them.
     */
    private static void pickTime(int hour, int minute) {
        HwTimePickerDialog dialog = (HwTimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getTimePicker().setCurrentTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
