package com.huawei.aod.ui;

import android.provider.Settings;

import com.huawei.aod.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * The device the preview tests run on: a colour-AOD sensor-hub phone at xxhdpi density, AOD on.
 */
public abstract class PreviewTestBase {
    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        Device.props("ro.sf.lcd_density", "480");
    }

    @Before
    public void setUp() {
        device();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "aod_switch", 1);
    }
}
