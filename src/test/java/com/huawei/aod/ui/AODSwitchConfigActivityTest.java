package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.aod.Device;
import com.huawei.uikit.hwtimepicker.widget.HwTimePickerDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * J3: on the AOD switch screen the user picks the scheduled mode and a start time: the mode, the
 * time and both schedule alarms are set.
 */
@RunWith(RobolectricTestRunner.class)
public class AODSwitchConfigActivityTest {
    /** Tap, nudge and scheduled/all-day modes: the screen shows its three radio buttons. */
    private static final String[] DISPLAY_STYLES = {"hw_mc.aod.support_display_style", "3,5,5"};

    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        Device.props(DISPLAY_STYLES);
    }

    @Before
    public void setUp() {
        device();
        mApp = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(mApp.getContentResolver(), "aod_switch", 1);
    }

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
        List<String> alarmTimes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
            : shadowOf(mApp.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            alarmTimes.add(at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        alarmTimes.sort(null);
        // The new start and the default end of the window (23:00).
        assertEquals(Arrays.asList("21:30", "23:0"), alarmTimes);
    }

    private static void pickTime(int hour, int minute) {
        HwTimePickerDialog dialog = (HwTimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getTimePicker().setCurrentTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AODSwitchConfigActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        Preference target = activity.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == target) {
                list.performItemClick(list.getChildAt(0), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key + " not on screen");
    }
}
