/*
 * Drives the AOD switch screen through Robolectric to check three rules: a scheduled start time
 * equal to the end time is refused with a toast, the hollow-out clock style keeps scheduled mode
 * from being chosen, and turning AOD off removes the display-mode rows. Each test seeds
 * Settings.Secure or the theme preferences before building the activity, so the screen reads them
 * at setup. It then taps rows through the base class's click and reads settings, toasts and
 * preferences back.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

import com.huawei.aod.R;
import com.huawei.uikit.hwtimepicker.widget.HwTimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules of the AOD switch screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigRulesTest extends SwitchConfigTestBase {
    @Test
    public void startTimeEqualToEndTimeIsRefused() {
        ContentResolver resolver = mApp.getContentResolver();
        // Seeds display mode 1 and an end of 6:15 before the activity is built, so picking 6:15 as
        // the start gives a start equal to the end.
        Settings.Secure.putInt(resolver, "aod_display_mode", 1);
        Settings.Secure.putInt(resolver, "aod_end_hour", 6);
        Settings.Secure.putInt(resolver, "aod_end_minute", 15);
        AODSwitchConfigActivity activity = Robolectric.buildActivity(AODSwitchConfigActivity.class).setup().get();

        click(activity, "aod_start_time");
        pickTime(6, 15);

        assertEquals(activity.getString(R.string.aod_scheduled_toast), ShadowToast.getTextOfLatestToast());
        // The start hour was never written, so the -1 default comes back, showing the refused time
        // was not stored.
        assertEquals(-1, Settings.Secure.getInt(resolver, "aod_start_hour", -1));
    }

    @Test
    public void hollowOutStyleOnlyAllowsSmartDisplay() {
        ContentResolver resolver = mApp.getContentResolver();
        Settings.Secure.putInt(resolver, "aod_display_mode", 0);
        // commit writes the style synchronously, so the activity built next already sees
        // hollowOutClock.
        mApp.getSharedPreferences("com.huawei.aod.theme_preferences", Context.MODE_PRIVATE).edit()
            .putString("style_name", "hollowOutClock").commit();
        AODSwitchConfigActivity activity = Robolectric.buildActivity(AODSwitchConfigActivity.class).setup().get();

        click(activity, "aod_scheduled_radiobutton");

        assertEquals(activity.getString(R.string.aod_full_style_tap_tips), ShadowToast.getTextOfLatestToast());
        // Mode stays 0 and the radio button stays unchecked, so the tap is undone and does more
        // than show a toast.
        assertEquals(0, Settings.Secure.getInt(resolver, "aod_display_mode", -1));
        assertFalse(((CheckBoxPreference) activity.findPreference("aod_scheduled_radiobutton")).isChecked());
    }

    @Test
    public void switchingAodOffHidesDisplayModes() {
        AODSwitchConfigActivity activity = Robolectric.buildActivity(AODSwitchConfigActivity.class).setup().get();

        // setUp stored aod_switch as 1, so this tap turns AOD off.
        click(activity, "aod_switch");

        assertEquals(0, Settings.Secure.getInt(mApp.getContentResolver(), "aod_switch", -1));
        // The rows are looked up on the preference screen, so null means they were removed from
        // it, not merely disabled.
        assertNull(activity.getPreferenceScreen().findPreference("aod_scheduled_radiobutton"));
        assertNull(activity.getPreferenceScreen().findPreference("aod_awake_intelligent_radiobutton"));
    }

    private static void pickTime(int hour, int minute) {
        HwTimePickerDialog dialog = (HwTimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getTimePicker().setCurrentTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work the positive button posts runs before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
