/*
 * Starts AODService with the game-key action on a sensor-hub device that has the game-key
 * property, with the AOD switch turned off. It checks that the AOD starts in turbo-key mode and
 * then pauses once five seconds of main-looper time have passed.
 */
package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import huawei.android.aod.HwAodManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The game key on a phone with the AOD switch off shows the AOD for five seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurboKeyFeatureTest {
    private static final String GAME_KEY_ACTION = "com.huawei.gamekey.action_gamekey_service";

    private SensorHubDriver mDriver;

    @BeforeClass
    public static void device() {
        // Adds the game-key property to the sensor-hub properties that the app reads at class
        // load.
        SensorHubDriver.device("ro.config.hw_game_key", "1");
    }

    @Before
    public void setUp() {
        mDriver = new SensorHubDriver();
        // Runs after the driver's constructor, which sets the sensor-hub properties without the
        // game-key one, so the game-key property is in place again for this test.
        device();
        // The driver's constructor turned the switch on, so it is turned off here to test the game
        // key with AOD disabled.
        Settings.Secure.putInt(mDriver.mApp.getContentResolver(), "aod_switch", 0);
    }

    @Test
    public void gameKeyShowsAodForFiveSeconds() {
        mDriver.start(GAME_KEY_ACTION);

        assertTrue(AodStateManager.getInstance(mDriver.mApp).isTurboKeyMode());
        assertEquals(HwAodManager.AOD_STATE_START, HwAodManager.getInstance().getAodStatus());

        // Advances the main looper's clock by five seconds, which runs the delayed work that ends
        // the turbo-key display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(HwAodManager.AOD_STATE_PAUSE, HwAodManager.getInstance().getAodStatus());
        assertTrue(AodDisplayManager.getInstance(mDriver.mApp).isAodPaused());
    }
}
