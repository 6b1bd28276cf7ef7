/*
 * Tests DozeService through DozeRun on an application-processor device whose tap style shows the
 * AOD for 5 s. Each test reads the AOD content as child 0 of the window and reads the last screen
 * state the dream requested. setUp restores the device properties and all-day mode before every
 * test, and a test changes settings before DozeRun.start so that the dream reads them. Sensor
 * events go through ShadowSensorManager and battery levels through sticky broadcasts. Fingerprint
 * states go through the listener that AODService's binder exposes locally.
 */
package com.huawei.aod.doze;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.android.biometric.IFingerprintStateListener;
import com.huawei.aod.AODService;
import com.huawei.aod.Device;
import com.huawei.aod.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the AOD window on the application processor: timeouts and taps, the sensor and battery
 * monitors that quit or re-enter it, fingerprint branches, and a dream the settings forbid.
 */
@RunWith(RobolectricTestRunner.class)
public class AodApHostTest {
    /** Tap-to-show supported; the AOD and the finger view show for 5 s. */
    private static final String[] TAP_STYLE = {"hw_mc.aod.support_display_style", "2,5,5"};

    /**
     * Key code sent to the window as ACTION_DOWN events to act as a screen tap.
     */
    private static final int KEY_CODE_TAP = 716;

    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.AP);
        Device.props(TAP_STYLE);
    }

    @Before
    public void setUp() {
        Device.props(Device.AP);
        Device.props(TAP_STYLE);
        mApp = RuntimeEnvironment.getApplication();
        // Mode 2 (all day) is the default; a test that needs another mode overwrites it before
        // starting the run.
        DozeRun.prepareDevice(mApp, 2);
    }

    @Test
    public void tapModeTimesOutAndTapShowsAgainOncePerSecond() throws Exception {
        // Mode 0 is tap to show; it is written before start so the dream picks it up when it
        // attaches.
        Settings.Secure.putInt(mApp.getContentResolver(), "aod_display_mode", 0);
        DozeRun run = DozeRun.start(mApp);
        ViewGroup window = (ViewGroup) run.window();
        assertEquals(View.VISIBLE, window.getChildAt(0).getVisibility());

        // At 5100 ms the 5 s show time has passed and the content hides; 2100 ms later the dream
        // has asked for the display to be off.
        run.idleFor(5100);
        assertEquals(View.INVISIBLE, window.getChildAt(0).getVisibility());
        run.idleFor(2100);
        assertEquals(Display.STATE_OFF, run.screenState());

        // A tap brings back both the content and the doze state.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEY_CODE_TAP));
        run.idle();
        assertEquals(View.VISIBLE, window.getChildAt(0).getVisibility());
        assertEquals(Display.STATE_DOZE, run.screenState());

        // A second tap within a second is dropped, so the timeout still runs from the first tap.
        run.idleFor(500);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEY_CODE_TAP));
        // The run has idled 500 + 4700 = 5200 ms since the first tap, past 5 s; had the second tap
        // restarted the timer, only 4700 ms would have run and the content would still be visible.
        run.idleFor(4700);
        assertEquals(View.INVISIBLE, window.getChildAt(0).getVisibility());
    }

    @Test
    public void proximityCoverTurnsTheAodOffAndUncoverShowsItAgain() throws Exception {
        ShadowSensorManager sensors = shadowOf(mApp.getSystemService(SensorManager.class));
        // The sensor is added before start so the dream finds it when it registers its listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        DozeRun run = DozeRun.start(mApp);
        ViewGroup window = (ViewGroup) run.window();

        // A distance of 0 means covered: the content hides and the display goes off.
        sensors.sendSensorEventToListeners(proximity(0f));
        run.idle();
        assertEquals(View.INVISIBLE, window.getChildAt(0).getVisibility());
        assertEquals(Display.STATE_OFF, run.screenState());

        sensors.sendSensorEventToListeners(proximity(5f));
        // Uncovering at 5 brings the AOD back; the 100 ms covers any delay before it is shown
        // again.
        run.idleFor(100);
        assertEquals(View.VISIBLE, window.getChildAt(0).getVisibility());
        assertEquals(Display.STATE_DOZE, run.screenState());
    }

    @Test
    public void batteryChangeUpdatesTheAodAndLowBatteryQuitsIt() throws Exception {
        DozeRun run = DozeRun.start(mApp);
        TextView percent = run.window().findViewById(R.id.outside_percent);

        DozeRun.setBattery(mApp, 50);
        run.idle();
        assertEquals("50%", percent.getText().toString());

        // Level 5 quits the AOD: the window is removed, and isFinished shows the dream called
        // finishSelf.
        DozeRun.setBattery(mApp, 5);
        run.idle();
        assertNull(run.window());
        assertTrue(run.isFinished);
    }

    @Test
    public void fingerprintSuccessOnLockedKeyguardLeavesTheAodAtOnce() throws Exception {
        // The keyguard is locked before start, so the dream sees a locked device from the outset.
        shadowOf(mApp.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        DozeRun run = DozeRun.start(mApp);
        IFingerprintStateListener listener = fingerprintListener();

        // State 0 is finger down, as in DozeServiceTest; state 2 is the success this test names,
        // after which the window must be gone within 500 ms.
        listener.onStateChange(0);
        listener.onStateChange(2);
        run.idleFor(500);

        assertNull(run.window());
    }

    @Test
    public void unknownFingerprintStateChangesNothing() throws Exception {
        DozeRun run = DozeRun.start(mApp);
        ViewGroup window = (ViewGroup) run.window();

        // State 7 is not one the AOD acts on, so the window, the content and the doze state all
        // stay as they were.
        fingerprintListener().onStateChange(7);
        run.idle();

        assertNotNull(run.window());
        assertEquals(View.VISIBLE, window.getChildAt(0).getVisibility());
        assertEquals(Display.STATE_DOZE, run.screenState());
    }

    @Test
    public void aodSwitchedOffFinishesTheDreamWithoutWindow() throws Exception {
        // This overrides the switch that prepareDevice turned on.
        Settings.Secure.putInt(mApp.getContentResolver(), "aod_switch", 0);

        DozeRun run = DozeRun.start(mApp);

        assertNull(run.window());
        assertTrue(run.isFinished);
        // No screen states means startDozing was never called before the dream finished.
        assertTrue(run.screenStates.isEmpty());
    }

    /**
     * AODService runs in the same process, so queryLocalInterface returns its listener object
     * directly.
     */
    private IFingerprintStateListener fingerprintListener() {
        IBinder binder = Robolectric.buildService(AODService.class).create().get().onBind(new Intent());
        return (IFingerprintStateListener) binder.queryLocalInterface(
                "com.huawei.android.biometric.IFingerprintStateListener");
    }

    private SensorEvent proximity(float distance) {
        // getDefaultSensor finds the proximity sensor only after the test has added it; the event
        // carries the distance as its single value.
        Sensor sensor = mApp.getSystemService(SensorManager.class).getDefaultSensor(Sensor.TYPE_PROXIMITY);
        return SensorEventBuilder.newBuilder(sensor, new float[] {distance}).build();
    }
}
