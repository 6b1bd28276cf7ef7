package com.huawei.aod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.HwAodManager;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts AODService as the system does on a sensor-hub phone: AOD switch on and shown all day,
 * device set up, battery at 80%, screen off. The AOD keeps its window and virtual display for the
 * life of its process while Robolectric drops displays after each test, so a test class enters
 * the AOD in one test only (each class runs in its own process).
 */
final class SensorHubDriver {
    /** Trigger type of the timer that moves the layers. */
    static final int TIMER_TRIGGER = 5;

    final Application mApp;

    private ServiceController<AODService> mService;

    private int mStartId;

    SensorHubDriver() {
        device();
        mApp = RuntimeEnvironment.getApplication();
        Device.systemUi(mApp);
        ContentResolver resolver = mApp.getContentResolver();
        Settings.Global.putInt(resolver, Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Secure.putInt(resolver, "aod_switch", 1);
        Settings.Secure.putInt(resolver, "aod_display_mode", 2);
        Settings.Secure.putInt(resolver, "aod_scheduled_switch", 1);
        setBattery(80);
        screenOn(false);
    }

    /**
     * The sensor-hub phone; call from @BeforeClass too, the app reads these at class load.
     */
    static void device(String... more) {
        Device.props(Device.SENSOR_HUB);
        // the virtual display the AOD draws on takes the screen density
        Device.props("ro.sf.lcd_density", "480");
        Device.props(more);
    }

    ServiceController<AODService> start(String action) {
        return start(new Intent(action));
    }

    ServiceController<AODService> start(Intent intent) {
        if (mService == null) {
            mService = Robolectric.buildService(AODService.class, intent).create();
        }
        mService.withIntent(intent).startCommand(0, ++mStartId);
        idle();
        return mService;
    }

    static void idle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(GlobalContext.getBackgroundHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stores the style as applying it in the settings does.
     */
    void chooseStyle(String styleName) {
        for (HwThemeInfo info : ThemeParserUtils.getPresetThemeInfos(mApp)) {
            if (styleName.equals(info.getStyleName())) {
                AodPreferenceManager.getInstance(mApp).setSharePreferences(info, mApp, false);
            }
        }
        idle();
    }

    void setBattery(int level) {
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
            .putExtra("status", 3));
    }

    void screenOn(boolean isOn) {
        shadowOf(mApp.getSystemService(PowerManager.class)).turnScreenOn(isOn);
    }

    static Trigger trigger(int type) {
        List<Trigger> triggers = HwAodManager.getInstance().getAodTriggers();
        for (Trigger trigger : triggers) {
            if (trigger.getTriggerType() == type) {
                return trigger;
            }
        }
        throw new AssertionError("no trigger " + type + " in " + triggers);
    }

    static List<Integer> layerTypes(Trigger trigger) {
        List<Integer> types = new ArrayList<>();
        for (Layer layer : trigger.getLayerList()) {
            types.add(layer.getLayerType());
        }
        return types;
    }
}
