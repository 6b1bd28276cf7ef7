/*
 * Tests the theme service's start commands and its binder. Each test writes any starting state
 * into settings or the resource provider, starts the service once with an action intent through
 * start(), and then reads back the secure and global settings, provider values or preferences that
 * the command changed. The binder is reached through a forwarding Binder, so calls go through the
 * proxy and parcels as they would from another app.
 */
package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.PowerManager;
import android.provider.Settings;

import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.service.IRemoteThemeService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The theme app and the device manager start AodThemeService with theme actions and bind it
 * for the theme mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AodThemeServiceTest {
    /**
     * Key and value pair for Device.props: the system property that
     * vmallThemeRecordsEcotaVersionOnce expects to find copied into a secure setting.
     */
    private static final String[] DEVICE = {"ro.product.EcotaVersion", "ECOTA_1.2"};

    private Application mApp;

    private ContentResolver mResolver;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        // Set here and again in setUp, since overrides are cleared after each test.
        Device.props(DEVICE);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
        Device.props(DEVICE);
        mApp = RuntimeEnvironment.getApplication();
        mResolver = mApp.getContentResolver();
    }

    private ServiceController<AodThemeService> start(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1; idling
        // the main looper then runs the work the command posted, so the asserts see its results.
        ServiceController<AodThemeService> controller =
                Robolectric.buildService(AodThemeService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void mdmPolicyIsAppliedAndBinderAnswers() throws Exception {
        Intent mdm = new Intent("com.huawei.aod.action.AOD_MDM_THEME")
                .putExtra("aod_mdm_enable", true)
                .putExtra("aod_global_switchstate", false)
                .putExtra("aod_display_mode", 2);
        ServiceController<AodThemeService> controller = start(mdm);

        assertEquals(1, Settings.Secure.getInt(mResolver, "aod_mdm_enable", -1));
        assertEquals(1, Settings.Secure.getInt(mResolver, "is_mdm_enable", -1));
        // The boolean extras are stored as 1 and 0: mdm enable true gives 1, and global switch
        // state false gives aod_switch 0.
        assertEquals(0, Settings.Secure.getInt(mResolver, "aod_switch", -1));
        assertEquals(2, Settings.Secure.getInt(mResolver, "aod_display_mode", -1));

        IBinder service = controller.get().onBind(mdm);
        // Another app's call: through the interface's proxy and parcels.
        IRemoteThemeService binder = IRemoteThemeService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Rewinds the parcel before forwarding so the stub reads it from the start.
                data.setDataPosition(0);
                return service.transact(code, data, reply, flags);
            }
        });
        assertEquals(0, binder.getVersionInfo());
        assertEquals(1, binder.getThemeMode());
    }

    @Test
    public void mdmOffRemovesPolicyAndRestoresPresetStyle() {
        HwAodResProviderClient client = HwAodResProviderClient.getInstance(mApp);
        HwAodResProviderClient.EditorImpl editor = client.edit();
        // A non-preset style selected in the provider, with the MDM flags already set, is the
        // state that turning MDM off must undo.
        editor.putBoolean("preseted", false);
        editor.putString("style_name", "mdmClock");
        editor.partialApply();
        Settings.Secure.putInt(mResolver, "is_mdm_enable", 1);
        Settings.Secure.putInt(mResolver, "aod_display_mode", 2);

        start(new Intent("com.huawei.aod.action.AOD_MDM_THEME").putExtra("aod_mdm_enable", false));
        assertEquals(0, Settings.Secure.getInt(mResolver, "aod_mdm_enable", -1));
        assertEquals(0, Settings.Secure.getInt(mResolver, "is_mdm_enable", -1));
        assertEquals(0, Settings.Secure.getInt(mResolver, "aod_display_mode", -1));
        // preseted true means the service switched back to a preset style.
        assertTrue(client.getBoolean("preseted", false));
    }

    @Test
    public void themeUpdateWaitsForScreenOnAndLaterStartResetsTask() {
        PowerManager power = (PowerManager) mApp.getSystemService(Context.POWER_SERVICE);
        // Screen off: the update is only recorded as a delayed task, and the wallpaper timestamp
        // is left unset.
        shadowOf(power).turnScreenOn(false);
        Intent extra = new Intent("com.huawei.aod.action.AOD_THEME_EXTRA").putExtra("online_aod_name_en", "Ocean");
        start(extra);
        assertEquals(AodThemeService.UPDATE,
                Settings.Global.getInt(mResolver, AodThemeService.THEME_SERVICE_DELAYED_TASK, -1));
        assertNull(Settings.Secure.getString(mResolver, "wallpaper_last_modified"));

        shadowOf(power).turnScreenOn(true);
        // Same intent with the screen on: the update runs now, the delayed task is reset to
        // NORMAL, and the timestamp setting is written.
        start(extra);
        assertEquals(AodThemeService.NORMAL,
                Settings.Global.getInt(mResolver, AodThemeService.THEME_SERVICE_DELAYED_TASK, -1));
        assertEquals("_", Settings.Secure.getString(mResolver, "wallpaper_last_modified"));
    }

    @Test
    public void deletedOnlineThemeFallsBackToPreset() {
        HwAodResProviderClient client = HwAodResProviderClient.getInstance(mApp);
        HwAodResProviderClient.EditorImpl editor = client.edit();
        editor.putBoolean("preseted", false);
        editor.putString("style_name", "onlineClock");
        editor.partialApply();

        // Deleting the online theme while it is selected falls back to the preset
        // colorDigitalClock style.
        start(new Intent("com.huawei.aod.action.AOD_THEME_DELETE"));
        assertTrue(client.getBoolean("preseted", false));
        assertEquals("colorDigitalClock", client.getString("style_name", ""));
    }

    @Test
    public void vmallThemeRecordsEcotaVersionOnce() {
        start(new Intent("com.huawei.aod.action.AOD_VMALL_THEME"));
        // The value comes from the system property set through DEVICE.
        assertEquals("ECOTA_1.2", Settings.Secure.getString(mResolver, "ecota_version_aod"));
    }

    @Test
    public void preCloudPackageOfUnknownStyleIsNotCopied() throws Exception {
        File zip = new File(mApp.getCacheDir(), "style.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            // Writes a tiny file so the URI points at something readable; the style name matches
            // no known style.
            out.write(new byte[] {'P', 'K', 5, 6});
        }
        start(new Intent("com.huawei.aod.action.AOD_PRE_CLOUD_DOWNLOADED")
                .putExtra("preCloudUri", Uri.fromFile(zip))
                .putExtra("preCloudStyleName", "no_such_style"));
        // No download-state entry is recorded for the unknown style name.
        assertFalse(mApp.getSharedPreferences("com.huawei.aod_cloud_download_state", Context.MODE_PRIVATE)
                .contains("no_such_style"));
    }
}
