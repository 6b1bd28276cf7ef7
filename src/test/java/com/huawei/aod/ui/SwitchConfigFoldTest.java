package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The inner/outer screen choice of the AOD switch screen on a big foldable: offered with the
 * all-day mode only, and stored when picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigFoldTest {
    /** Display modes as in AODSwitchConfigActivityTest, on a big foldable (fold type field 100). */
    private static final String[] BIG_FOLD = {"hw_mc.aod.support_display_style", "3,5,5",
        "ro.config.hw_fold_disp", "1,1,1,1,1,1,1,1,100"};

    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        Device.props(BIG_FOLD);
    }

    @Before
    public void setUp() {
        device();
        mApp = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(mApp.getContentResolver(), "aod_switch", 1);
        // The phone lies open.
        HwFoldScreenManagerEx.processFoldStateChange(1);
    }

    @Test
    public void allDayOffersAndStoresScreenChoice() {
        AODSwitchConfigActivity activity = Robolectric.buildActivity(AODSwitchConfigActivity.class).setup().get();
        assertNull(activity.getPreferenceScreen().findPreference("aod_inner_and_outer_screen_radiobutton"));

        SwitchConfigTestBase.click(activity, "aod_allday_radiobutton");
        assertNotNull(activity.getPreferenceScreen().findPreference("aod_inner_and_outer_screen_radiobutton"));
        SwitchConfigTestBase.click(activity, "aod_inner_and_outer_screen_radiobutton");

        ContentResolver resolver = mApp.getContentResolver();
        assertEquals(2, Settings.Secure.getInt(resolver, "aod_display_mode", -1));
        assertEquals(2, Settings.Secure.getInt(resolver, "user_selected_display_mode", -1));
        assertEquals(1, Settings.Secure.getInt(resolver, "user_selected_inner_outer_screen", -1));
    }

    @Test
    public void onlyOuterScreenFollowsFoldState() {
        AODSwitchConfigActivity activity = Robolectric.buildActivity(AODSwitchConfigActivity.class).setup().get();
        ContentResolver resolver = mApp.getContentResolver();

        // Open, with only the outer screen chosen, that screen shows the AOD on a tap.
        SwitchConfigTestBase.click(activity, "aod_allday_radiobutton");
        SwitchConfigTestBase.click(activity, "aod_only_outer_screen_radiobutton");
        assertEquals(2, Settings.Secure.getInt(resolver, "aod_display_type", -1));

        // Folded, the outer screen is the one in use and shows the AOD all day, as chosen.
        HwFoldScreenManagerEx.processFoldStateChange(2);
        SwitchConfigTestBase.click(activity, "aod_only_outer_screen_radiobutton");
        assertEquals(0, Settings.Secure.getInt(resolver, "aod_display_type", -1));
    }
}
