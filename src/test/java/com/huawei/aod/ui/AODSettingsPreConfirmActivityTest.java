/*
 * Exercises AODSettingsPreConfirmActivity, the screen that asks before turning AOD on. With
 * aod_switch at 0 it shows a dialog. The positive button sets aod_switch to 1, starts
 * StyleListActivity and finishes, while the negative button only finishes. With the switch already
 * 1, no dialog appears and the activity goes straight to the gallery. Each test writes aod_switch
 * before building the activity, because the activity's behaviour during setup depends on it.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.aod.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's gate asks to turn AOD on, turns it on with Open and opens the style gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class AODSettingsPreConfirmActivityTest {
    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
    }

    @Test
    public void openTurnsAodOnAndShowsGallery() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "aod_switch", 0);
        // setup() runs the activity through create, start and resume, so the dialog is already
        // showing when the test looks for it.
        AODSettingsPreConfirmActivity gate = Robolectric.buildActivity(AODSettingsPreConfirmActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work posted by the click, such as the settings write and the
        // activity start, is done before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "aod_switch", 0));
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(StyleListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void cancelLeavesAodOff() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "aod_switch", 0);
        AODSettingsPreConfirmActivity gate = Robolectric.buildActivity(AODSettingsPreConfirmActivity.class).setup().get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "aod_switch", 0));
        // A null next intent means no activity was started.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());
    }

    /**
     * A pause and resume, as on screen off and on, must keep the dialog rather than show another,
     * so the latest dialog is still the same instance.
     */
    @Test
    public void screenOffAndOnKeepsOneDialog() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "aod_switch", 0);
        ActivityController<AODSettingsPreConfirmActivity> gate =
            Robolectric.buildActivity(AODSettingsPreConfirmActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        gate.pause().resume();

        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchAlreadyOnSkipsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "aod_switch", 1);
        AODSettingsPreConfirmActivity gate = Robolectric.buildActivity(AODSettingsPreConfirmActivity.class).setup().get();

        // Robolectric clears dialog tracking between tests, so null means no dialog was shown in
        // this one.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(StyleListActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
