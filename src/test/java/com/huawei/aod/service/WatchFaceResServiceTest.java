/*
 * Starts WatchFaceResService with WATCH_FACE_THEME_APPLY intents and checks what it leaves in the
 * watch_face_config preferences, the resource provider and the AOD directory. apply builds,
 * creates and starts the service with one intent, and each test then reads the stored values.
 * Extras arrive as strings or ints and come back typed. Defaults replace the values of a face the
 * service does not recognise, and an intent with another action writes nothing.
 */
package com.huawei.aod.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.huawei.aod.Device;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.utils.ThemeParserUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The watch-face app applies its theme to the AOD through WATCH_FACE_THEME_APPLY.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceResServiceTest {
    private static final String APPLY = "com.huawei.aod.action.WATCH_FACE_THEME_APPLY";

    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
        mApp = RuntimeEnvironment.getApplication();
        // The AOD has its chosen style stored, as on any device after its first start.
        ThemeParserUtils.getChosenThemeInfo(mApp);
        // Drains the main looper so work posted while reading the chosen style finishes before the
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WatchFaceResService apply(Intent intent) {
        // startCommand delivers the given intent to onStartCommand with flags 0 and start ID 1.
        ServiceController<WatchFaceResService> controller =
                Robolectric.buildService(WatchFaceResService.class, intent).create().startCommand(0, 1);
        return controller.get();
    }

    /**
     * A 30x30 all-white wallpaper is sent as PNG bytes; because white has red 255, a centre pixel
     * with red below 200 shows the saved face image was darkened.
     */
    @Test
    public void customWallpaperFaceIsSavedDarkened() {
        Bitmap wallpaper = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        wallpaper.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(APPLY)
                .putExtra("is_full_display", true)
                .putExtra("watch_home_theme_type", 12)
                .putExtra("aod_type", "142")
                .putExtra("clock_position_margin_top", "120")
                .putExtra("aod_image_byte_array", png.toByteArray());

        WatchFaceResService service = apply(intent);

        SharedPreferences config = mApp.getSharedPreferences("watch_face_config", Context.MODE_PRIVATE);
        assertTrue(config.getBoolean("is_full_display", false));
        assertEquals(12, config.getInt("watch_home_theme_type", -1));
        // aod_type arrives as the string "142" and is stored as the int 142, and the same value is
        // written to outer_screen_aod_type in the resource provider.
        assertEquals(142, config.getInt("aod_type", -1));
        assertEquals("120", config.getString("clock_position_margin_top", ""));
        assertEquals(142, HwAodResProviderClient.getInstance(mApp).getInt("outer_screen_aod_type", -1));
        File image = new File(WatchFaceResService.AOD_DIR, "watch_face_resource/watchface_image.png");
        Bitmap saved = BitmapFactory.decodeFile(image.getPath());
        assertNotNull(saved);
        assertTrue(Color.red(saved.getPixel(15, 15)) < 200);
        // The service stops itself once the intent is handled.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Each getter default is the opposite of the expected value, so each assert shows the key was
     * actually written. A non-numeric aod_type becomes 141, the missing theme type is stored as
     * -1, and the supplied start colour is replaced by the default gradient.
     */
    @Test
    public void unknownFaceGetsDefaultsAndBadTypeCountsAsPlainAod() {
        apply(new Intent(APPLY).putExtra("aod_type", "watch").putExtra("aod_color_start", "#FF0000"));
        SharedPreferences config = mApp.getSharedPreferences("watch_face_config", Context.MODE_PRIVATE);
        assertEquals(141, config.getInt("aod_type", -1));
        assertEquals(-1, config.getInt("watch_home_theme_type", 0));
        assertEquals("#A2C5FF", config.getString("aod_color_start", ""));
        assertEquals("#556EE5", config.getString("aod_color_end", ""));
        assertFalse(config.getBoolean("is_full_display", true));
    }

    @Test
    public void otherActionsAndBindsAreIgnored() {
        WatchFaceResService service = apply(new Intent("com.huawei.aod.action.OTHER").putExtra("aod_type", "143"));
        // contains shows the key is absent, not merely at its default.
        assertFalse(mApp.getSharedPreferences("watch_face_config", Context.MODE_PRIVATE).contains("aod_type"));
        // onBind returns null even for the apply action.
        assertEquals(null, service.onBind(new Intent(APPLY)));
    }
}
