/*
 * Calls the com.huawei.aod.style.settings provider through ContentResolver.call the way the
 * settings app does, then checks the returned bundles, the secure settings and the files written.
 * The tests cover setting the global switch and refusing invalid values, exporting the small
 * picture and icon, darkening an image into a file shared through a FileProvider, and refreshing
 * to the big theme only while the switch is on. setUp marks the device as provisioned before each
 * test.
 */
package com.huawei.aod.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.huawei.aod.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The settings app's calls to com.huawei.aod.style.settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HwAodResProviderSettingsTest {
    private static final Uri SETTINGS = Uri.parse("content://com.huawei.aod.style.settings");

    private Application mApp;

    private ContentResolver mResolver;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
        mApp = RuntimeEnvironment.getApplication();
        mResolver = mApp.getContentResolver();
        Settings.Global.putInt(mResolver, Settings.Global.DEVICE_PROVISIONED, 1);
    }

    /**
     * Passes extras unchanged, so a null Bundle reaches the provider as null.
     */
    private Bundle call(String method, Bundle extras) {
        return mResolver.call(SETTINGS, method, null, extras);
    }

    @Test
    public void settingsSwitchesAodOnAndGetsItsPicture() {
        Bundle state = new Bundle();
        state.putInt("AodGlobalSwitchState", 1);
        // A state of 1 returns 1, writes aod_switch, and also sets fresh_to_default_big_theme to
        // 1.
        Bundle result = call("SET_AOD_GLOBAL_SWITCH_STATE", state);
        assertEquals(1, result.getInt("setAodGlobalSwitchStateResult"));
        assertEquals(1, Settings.Secure.getInt(mResolver, "aod_switch", -1));
        assertEquals(1, Settings.Secure.getInt(mResolver, "fresh_to_default_big_theme", -1));

        Bundle picture = call("get_aod_small_picture", null);
        // The picture comes back as a Base64 string of encoded image bytes; decoding it back into
        // a Bitmap proves it is a readable image.
        byte[] png = Base64.decode(picture.getString("aod_image_bitmap_base64_key"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(bitmap);
        // The default of true means this passes only if the key is present and false.
        assertFalse(picture.getBoolean("aod_large_picture_key", true));
        Bundle icon = call("get_aod_icon", null);
        assertTrue(icon.getString("icon_data").length() > 0);
    }

    @Test
    public void switchStateOtherThanZeroOrOneIsRefused() {
        Settings.Secure.putInt(mResolver, "aod_switch", 0);
        Bundle state = new Bundle();
        state.putInt("AodGlobalSwitchState", 2);
        // A state of 2 and a call with no extras both return -1, and aod_switch keeps its earlier
        // 0.
        assertEquals(-1, call("SET_AOD_GLOBAL_SWITCH_STATE", state).getInt("setAodGlobalSwitchStateResult"));
        assertEquals(-1, call("SET_AOD_GLOBAL_SWITCH_STATE", null).getInt("setAodGlobalSwitchStateResult"));
        assertEquals(0, Settings.Secure.getInt(mResolver, "aod_switch", -1));
    }

    @Test
    public void imageDarkenGivesFileProviderUriOfDarkerJpeg() throws Exception {
        // A 40x40 white PNG in the cache directory, passed to the provider as a file Uri.
        File source = new File(mApp.getCacheDir(), "wallpaper.png");
        Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle extras = new Bundle();
        extras.putString("packageName", "com.example.wallpaper");
        extras.putString("uriForFile", Uri.fromFile(source).toString());
        Bundle result = call("image_darken", extras);
        Uri target = Uri.parse(result.getString("uriForTargetFile"));
        assertEquals("com.huawei.aod.theme.fileprovider", target.getAuthority());
        // The target is named from packageName plus ".darken.jpg" and served under /darken by the
        // fileprovider authority, while the file itself sits in the cache directory.
        assertEquals("/darken/com.example.wallpaper.darken.jpg", target.getPath());
        Bitmap dark = BitmapFactory.decodeFile(new File(mApp.getCacheDir(), "com.example.wallpaper.darken.jpg").getPath());
        // The centre pixel's red channel, 255 in the white source, must drop below 200.
        assertTrue(Color.red(dark.getPixel(20, 20)) < 200);

        Bundle noPackage = new Bundle();
        noPackage.putString("uriForFile", Uri.fromFile(source).toString());
        // Without packageName the result carries no target Uri.
        assertNull(call("image_darken", noPackage).getString("uriForTargetFile"));
    }

    @Test
    public void refreshToBigThemeWaitsForTheSwitch() {
        Settings.Secure.putInt(mResolver, "aod_switch", 0);
        call("SET_REFRESH_TO_BIG_THEME", new Bundle());
        // The main looper is idled before reading, so any work the call posted has run; with the
        // switch at 0 the flag stays 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Settings.Secure.getInt(mResolver, "fresh_to_default_big_theme", 0));

        Settings.Secure.putInt(mResolver, "aod_switch", 1);
        call("SET_REFRESH_TO_BIG_THEME", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        // The same call with the switch at 1 sets the flag to 1.
        assertEquals(1, Settings.Secure.getInt(mResolver, "fresh_to_default_big_theme", 0));
    }
}
