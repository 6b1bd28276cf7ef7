package com.huawei.aod.doze;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.biometric.IFingerprintStateListener;
import com.huawei.aod.AODService;
import com.huawei.aod.Device;
import com.huawei.aod.R;
import com.huawei.aod.doze.ui.ViewContainer;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.ThemeParserUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUserManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AOD on the application processor, fingerprint state, notifications on the AOD: the
 * system starts DozeService as a doze dream on an AP device with AOD shown all day.
 */
@RunWith(RobolectricTestRunner.class)
public class DozeServiceTest {
    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.AP);
    }

    @Before
    public void setUp() {
        Device.props(Device.AP);
        mApp = RuntimeEnvironment.getApplication();
        DozeRun.prepareDevice(mApp, 2);
    }

    @Test
    public void dreamShowsTimeDateAndBatteryAndTicks() throws Exception {
        int minuteBefore = Calendar.getInstance().get(Calendar.MINUTE);
        DozeRun run = DozeRun.start(mApp);
        View window = run.window();

        assertTrue(window instanceof ViewContainer);
        assertEquals(Display.STATE_DOZE, run.screenState());
        // In doze the black mask lifts and the first brightness is set after the show delay.
        run.idleFor(600);
        assertEquals(View.GONE, window.findViewById(R.id.mask_layer_full).getVisibility());
        assertTrue(run.service().isAodFirstShowCompleted());
        assertMinuteShown(window, minuteBefore);
        String date = ((TextView) window.findViewById(R.id.current_date_view)).getText().toString();
        assertTrue(date, date.contains(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));
        assertEquals("76%", ((TextView) window.findViewById(R.id.outside_percent)).getText().toString());

        // The tick refreshes the clock and moves it against burn-in.
        View clock = window.findViewById(R.id.base_view_area_parent);
        int top = clock.getTop();
        minuteBefore = Calendar.getInstance().get(Calendar.MINUTE);
        assertTrue(run.tick());
        assertMinuteShown(window, minuteBefore);
        assertTrue(clock.getTop() != top);
    }

    @Test
    public void postedNotificationAppearsOnTheAod() throws Exception {
        DozeRun run = DozeRun.start(mApp);
        ViewGroup container = run.window().findViewById(R.id.notification_container);
        assertEquals(0, container.getChildCount());

        NotificationManager manager = mApp.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("mail", "Mail", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(1, new Notification.Builder(mApp, "mail").setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle("New mail").build());
        run.tick();

        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void fingerprintStateReachesTheAod() throws Exception {
        DozeRun run = DozeRun.start(mApp);
        ViewGroup window = (ViewGroup) run.window();
        IBinder binder = Robolectric.buildService(AODService.class).create().get().onBind(new Intent());
        IFingerprintStateListener listener = (IFingerprintStateListener) binder.queryLocalInterface(
                "com.huawei.android.biometric.IFingerprintStateListener");

        // Finger down: the AOD content hides and the screen turns on for the sensor.
        listener.onStateChange(0);
        run.idle();
        assertEquals(View.INVISIBLE, window.getChildAt(0).getVisibility());
        assertEquals(Display.STATE_ON, run.screenState());

        // Finger up without success: the AOD comes back after the recovery delay.
        listener.onStateChange(1);
        run.idleFor(300);
        assertEquals(View.VISIBLE, window.getChildAt(0).getVisibility());
        assertEquals(Display.STATE_DOZE, run.screenState());
    }

    @Test
    public void screenOnEndsTheAod() throws Exception {
        DozeRun run = DozeRun.start(mApp);

        run.screenOn();

        assertNull(run.window());
        assertTrue(run.isFinished);
    }

    @Test
    public void avatarStyleAnimationPlaysAgain() {
        // An avatar style has one animation group; each showing plays it.
        HwThemeInfo avatar = new HwThemeInfo();
        avatar.setStyleName("avatarClock");
        avatar.setIsAvatar(true);
        avatar.setAnimationRes("avatar_anim");

        AnimationUtils.runAnimation(mApp, avatar, new ImageView(mApp));
        AnimationUtils.runAnimation(mApp, avatar, new ImageView(mApp));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dualAnalogClockHandsKeepTheirOwnWidths() throws Exception {
        // The user applies an analog style, and the weather app's home city lies in another zone
        // than the phone: two clocks.
        HwThemeInfo chosen = ThemeParserUtils.getChosenThemeInfo(mApp);
        TimeZone zone = TimeZone.getDefault();
        for (HwThemeInfo info : ThemeParserUtils.getPresetThemeInfos(mApp)) {
            if ("blueAnalogClock".equals(info.getStyleName())) {
                applyStyle(info);
            }
        }
        shadowOf(mApp.getSystemService(UserManager.class)).setUserState(UserHandle.of(0),
                ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Settings.System.putString(mApp.getContentResolver(), "current_weather_info",
                "{\"cityinfo\":{\"city_native_name\":\"Shanghai\",\"db_time_zone\":\"Asia/Shanghai\"}}");
        Settings.System.putString(mApp.getContentResolver(), "home_weather_info",
                "{\"cityinfo\":{\"city_native_name\":\"London\",\"db_time_zone\":\"Europe/London\"}}");
        try {
            View clock = DozeRun.start(mApp).window().findViewById(R.id.home_analog_clock);

            // The hands as the clocks lay them out: hour then minute, the home clock's in 1 and 2,
            // the current clock's in 8 and 9. An hour hand is wider than a minute hand.
            Rect[] hands = ((ConfigManager) clock.getTag()).getAnalogClockRect();
            assertTrue(hands[1].width() > hands[2].width());
            assertTrue(hands[8].width() > hands[9].width());
        } finally {
            // The app keeps the applied style for its process: the other tests start from the one before.
            applyStyle(chosen);
            TimeZone.setDefault(zone);
        }
    }

    private void applyStyle(HwThemeInfo info) {
        ThemeParserUtils.setChosenThemeInfo(info);
        AodPreferenceManager.getInstance(mApp).setSharePreferences(info, mApp, false);
    }

    private static void assertMinuteShown(View window, int minuteBefore) {
        int minuteAfter = Calendar.getInstance().get(Calendar.MINUTE);
        ImageView lastDigit = window.findViewById(R.id.clock_image_5);
        int resId = shadowOf(lastDigit.getDrawable()).getCreatedFromResId();
        String shown = window.getResources().getResourceEntryName(resId);
        assertTrue(shown, shown.equals("ic_aod_number_" + minuteBefore % 10)
                || shown.equals("ic_aod_number_" + minuteAfter % 10));
    }
}
