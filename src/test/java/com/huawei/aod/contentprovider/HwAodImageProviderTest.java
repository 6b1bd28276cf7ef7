/*
 * Calls the com.huawei.aod.image provider through ContentResolver.call and checks what it writes
 * to secure settings. Image names reach super_symbol_aod_image only when the current style_name
 * fits the called method, and the a_dream methods rewrite the theme name keys. Each test sets
 * style_name or themeNameKey before calling.
 */
package com.huawei.aod.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.aod.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Image names handed to the AOD through com.huawei.aod.image.
 */
@RunWith(RobolectricTestRunner.class)
public class HwAodImageProviderTest {
    private static final Uri IMAGE = Uri.parse("content://com.huawei.aod.image");

    private ContentResolver mResolver;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds the call's extras with a single string entry.
     */
    private static Bundle image(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        return extras;
    }

    @Test
    public void superSymbolImageIsStored() {
        Settings.Secure.putString(mResolver, "style_name", "supersymbol_2");
        // The style supersymbol_2 fits this method, so the name is stored exactly as given.
        mResolver.call(IMAGE, "supersymbol_image", null, image("aod_image", "aod_image_3.jpg"));
        assertEquals("aod_image_3.jpg", Settings.Secure.getString(mResolver, "super_symbol_aod_image"));
    }

    @Test
    public void imageOfAnotherStyleIsIgnoredAndMissingNameFallsBack() {
        Settings.Secure.putString(mResolver, "style_name", "analogClock");
        mResolver.call(IMAGE, "supersymbol_image", null, image("aod_image", "aod_image_3.jpg"));
        mResolver.call(IMAGE, "geometrygame_image", null, image("aod_image", "playTennis_left"));
        // Under analogClock neither the supersymbol call nor the geometry call stores anything.
        assertNull(Settings.Secure.getString(mResolver, "super_symbol_aod_image"));

        Settings.Secure.putString(mResolver, "style_name", "Geometry Party");
        mResolver.call(IMAGE, "supersymbol_image", null, new Bundle());
        // Under "Geometry Party", a call with no aod_image extra still stores a name,
        // aod_image_0.jpg, as the fallback.
        assertEquals("aod_image_0.jpg", Settings.Secure.getString(mResolver, "super_symbol_aod_image"));
    }

    @Test
    public void geometryAndLiveImagesAreStored() {
        Settings.Secure.putString(mResolver, "style_name", "geometrygame_1");
        mResolver.call(IMAGE, "geometrygame_image", null, image("aod_image", "playTennis_left"));
        // A geometry image name gets ".jpg" appended: playTennis_left is stored as
        // playTennis_left.jpg.
        assertEquals("playTennis_left.jpg", Settings.Secure.getString(mResolver, "super_symbol_aod_image"));

        Settings.Secure.putString(mResolver, "style_name", "timetravel");
        mResolver.call(IMAGE, "live_aod_image_path", null, image("aod_image", "live_1.jpg"));
        // A live image name that already ends in .jpg is stored unchanged.
        assertEquals("live_1.jpg", Settings.Secure.getString(mResolver, "super_symbol_aod_image"));
    }

    @Test
    public void dreamFlashlightHourSwapsThemesAndForceOverrides() throws Exception {
        JSONObject hours = new JSONObject();
        // Every hour from 0 to 23 maps to flashlight, so the result does not depend on the hour at
        // which the test runs.
        for (int hour = 0; hour < 24; hour++) {
            hours.put(String.valueOf(hour), "flashlight");
        }
        Settings.Secure.putString(mResolver, "themeNameKey", "dream_sea");
        mResolver.call(IMAGE, "a_dream_image", null, image("dream_key", hours.toString()));
        // The JSON is stored as given; the current theme becomes flashlight, and the theme it
        // replaced, dream_sea, moves to lastThemeNameKey.
        assertEquals(hours.toString(), Settings.Secure.getString(mResolver, "dream_settings_key"));
        assertEquals("flashlight", Settings.Secure.getString(mResolver, "themeNameKey"));
        assertEquals("dream_sea", Settings.Secure.getString(mResolver, "lastThemeNameKey"));

        mResolver.call(IMAGE, "a_dream_force", null, image("dream_key", "dream_forest"));
        // The forced name is written both as the must-change name and as the current theme, and
        // flashlight, the theme it replaced, becomes the last theme.
        assertEquals("dream_forest", Settings.Secure.getString(mResolver, "AOD_MUST_CHANGE_THEME_NAME"));
        assertEquals("dream_forest", Settings.Secure.getString(mResolver, "themeNameKey"));
        assertEquals("flashlight", Settings.Secure.getString(mResolver, "lastThemeNameKey"));
    }
}
