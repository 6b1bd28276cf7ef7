/*
 * Gives each AOD switch screen test the same start: device properties applied once per class and
 * again before each test, aod_switch stored as 1, and the application kept in mApp. click taps a
 * preference by finding its row in the list adapter, so a preference missing from the screen fails
 * the test.
 */
package com.huawei.aod.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.aod.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * The AOD switch screen's tests: a colour-AOD sensor-hub phone with tap, nudge and scheduled/all-day
 * modes (the screen shows its three radio buttons), AOD on; a tap on a preference row.
 */
public abstract class SwitchConfigTestBase {
    private static final String[] DISPLAY_STYLES = {"hw_mc.aod.support_display_style", "3,5,5"};

    protected Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        Device.props(DISPLAY_STYLES);
    }

    @Before
    public void setUp() {
        device();
        mApp = RuntimeEnvironment.getApplication();
        // Each test starts with AOD on unless it overwrites this before building the activity.
        Settings.Secure.putInt(mApp.getContentResolver(), "aod_switch", 1);
    }

    static void click(AODSwitchConfigActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        Preference target = activity.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity, so the row must hold the very Preference the activity returns
            // for the key.
            if (adapter.getItem(i) == target) {
                list.performItemClick(list.getChildAt(0), i, adapter.getItemId(i));
                // Runs posted work so the click's effects are in place when click returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the key's preference is not in the adapter, for example after it was
        // removed from the screen.
        throw new AssertionError(key + " not on screen");
    }
}
