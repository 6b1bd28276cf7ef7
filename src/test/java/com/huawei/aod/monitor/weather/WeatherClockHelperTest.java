/*
 * Drives the weather-backed dual clock end to end under Robolectric. Rows inserted into a locally
 * registered WeatherProvider, and JSON written to Settings.System, are read back through
 * WeatherClockHelper and LocationManager. Each test sets up its data first. It then either calls
 * initWeatherInfo and queryLocation directly, or starts AodMonitorManager and listens, polling
 * with await until the asynchronous update lands. The default time zone is pinned to Asia/Shanghai
 * in setUp, so a home city in another zone is what turns the second clock on.
 */
package com.huawei.aod.monitor.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;

import com.huawei.android.weather.WeatherProvider;
import com.huawei.aod.Device;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.AodMonitorManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUserManager;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The AOD's dual clock asks the weather app for the current and the home city, and follows the
 * weather app's changes through WeatherMonitor.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherClockHelperTest {
    /**
     * Insert target for weatherAppHas; its authority matches the one WeatherProvider is registered
     * under in setUp, so inserts resolve to that provider.
     */
    private static final Uri WEATHER = Uri.parse("content://com.huawei.android.weather/city");

    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    /**
     * Runs before every test as well as once per class, so the device properties, default zone,
     * user state and provider are in place for each test whatever order the tests run in.
     */
    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
        // Pinned so the zone comparisons see the same device zone on every machine, with the
        // Shanghai rows in the phone's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        mApp = RuntimeEnvironment.getApplication();
        // The owner has unlocked the phone since boot.
        shadowOf((UserManager) mApp.getSystemService(Context.USER_SERVICE))
                .setUserState(UserHandle.of(0), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        // Registers the provider under the weather authority, so the test's inserts and any query
        // the code under test makes on that authority reach this one in-process provider.
        Robolectric.buildContentProvider(WeatherProvider.class).create("com.huawei.android.weather");
    }

    /**
     * The weather app stores a city and today's weather there.
     */
    private void weatherAppHas(int cityType, String name, String nativeName, String zone) {
        // One timestamp feeds observation, sunrise and sunset, so the observation lies an hour
        // after sunrise and an hour before sunset, inside the daylight window.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(WeatherProvider.CITY_TYPE, cityType);
        values.put("city_en_name", name);
        values.put("city_native_name", nativeName);
        values.put("db_time_zone", zone);
        // Times are stored as strings of epoch milliseconds, not as numbers.
        values.put("observation_time", String.valueOf(now));
        values.put("sunrise_time", String.valueOf(now - 3_600_000L));
        values.put("sunset_time", String.valueOf(now + 3_600_000L));
        values.put("weather_native_des", "Sunny");
        values.put("weather_icon", 1);
        // Each call adds a row and nothing is deleted, so a test that calls this twice for one
        // city type leaves both rows in the provider.
        mApp.getContentResolver().insert(WEATHER, values);
    }

    /**
     * Checks the condition up to 100 times, sleeping 50 ms and draining the main looper between
     * checks so posted callbacks get to run, for at most about 5 s. On timeout it returns without
     * failing, and the assertion after it reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The current city is in the pinned zone and the home city is in London, a different zone, so
     * LocationManager must switch to two clocks after refresh; await covers the refresh finishing
     * asynchronously.
     */
    @Test
    public void homeCityInOtherZoneGivesDualClock() throws Exception {
        weatherAppHas(WeatherConst.CURRENT_LOCATION_TYPE, "Shanghai", "上海", "Asia/Shanghai");
        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "London", "London", "Europe/London");

        LocationManager location = LocationManager.getInstance(mApp);
        location.refresh();
        await(location::isDualClock);

        assertTrue(location.isDualClock());
        LocationInfo info = location.getLocationInfo();
        assertEquals("上海", info.getCurrentLocation());
        assertEquals("London", info.getHomeLocation());
        assertEquals("Sunny", info.homeWeatherInfo.weatherDayInfo.getWeatherNativeDes());
        // Compares raw offsets rather than the zones themselves, so only the standard UTC offset
        // has to match, not the ID or daylight-saving rules.
        assertEquals(TimeZone.getTimeZone("Europe/London").getRawOffset(), info.getHomeTimeZone().getRawOffset());
    }

    /**
     * The monitor is started and the listener attached before the Tokyo row is inserted, so the
     * new home city can only reach LocationManager through the change path, not through the first
     * read.
     */
    @Test
    public void weatherAppChangeReachesListenerThroughMonitor() throws Exception {
        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "London", "London", "Europe/London");
        // The AOD starts its monitors when it comes up (SensorhubImpl).
        AodMonitorManager.getInstance(mApp).startMonitor();
        LocationManager location = LocationManager.getInstance(mApp);
        location.listen();

        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "Tokyo", "東京", "Asia/Tokyo");
        await(() -> "東京".equals(location.getLocationInfo().getHomeLocation()));
        assertEquals("東京", location.getLocationInfo().getHomeLocation());
        // Detaches the listener so it does not keep receiving updates after the test.
        location.stopListen();
    }

    /**
     * Two clients watch the weather data: a registered DataUpdateCallback and LocationManager.
     * LocationManager listens and stops before the change, yet the callback must still receive the
     * Tokyo update, so stopping one client must not cut delivery to the other.
     */
    @Test
    public void otherClientKeepsWeatherChangesWhenOneStops() throws Exception {
        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "London", "London", "Europe/London");
        AodMonitorManager.getInstance(mApp).startMonitor();
        AtomicReference<LocationInfo> settings = new AtomicReference<>();
        AodMonitorManager.DataUpdateCallback callback = settings::set;
        AodMonitorManager.getInstance(mApp).regeditDataUpdateCallback(callback);
        LocationManager location = LocationManager.getInstance(mApp);
        location.listen();
        location.stopListen();

        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "Tokyo", "東京", "Asia/Tokyo");
        await(() -> settings.get() != null && "東京".equals(settings.get().getHomeLocation()));
        assertEquals("東京", settings.get().getHomeLocation());
        // Unregisters so the callback does not stay registered with the manager after this test.
        AodMonitorManager.getInstance(mApp).unregeditDataUpdateCallback(callback);
    }

    /**
     * A HOME_WEATHER_INFO string in Settings.System whose cityinfo names Paris takes precedence
     * over the provider's London row. Once that string is an empty JSON object, the provider's row
     * is used again.
     */
    @Test
    public void systemWeatherStringWinsOverWeatherApp() throws Exception {
        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "London", "London", "Europe/London");
        JSONObject city = new JSONObject().put("city_native_name", "Paris").put("db_time_zone", "Europe/Paris");
        Settings.System.putString(mApp.getContentResolver(), WeatherConst.HOME_WEATHER_INFO,
                new JSONObject().put("cityinfo", city).put("save_time", 5L).toString());
        // initWeatherInfo is called again after each settings write, before queryLocation is
        // checked.
        WeatherClockHelper.initWeatherInfo(null, true);
        assertEquals("Paris", WeatherClockHelper.queryLocation().getHomeLocation());

        Settings.System.putString(mApp.getContentResolver(), WeatherConst.HOME_WEATHER_INFO, "{}");
        WeatherClockHelper.initWeatherInfo(null, true);
        assertEquals("London", WeatherClockHelper.queryLocation().getHomeLocation());
    }

    /**
     * Covers three routes to one clock. JSON with a weather array but no cityinfo parses to a
     * WeatherInfo with null cityInfo, and an empty string parses to null. Home and current city in
     * the same zone give one clock. dual_clocks set to 0 gives one clock even with a London home
     * city.
     */
    @Test
    public void brokenOrSameZoneAnswersKeepOneClock() {
        WeatherInfo broken = WeatherClockHelper.getWeatherInfoFromJson("{\"weather\":[]}");
        assertNull(broken.cityInfo);
        assertNull(WeatherClockHelper.getWeatherInfoFromJson(""));

        weatherAppHas(WeatherConst.CURRENT_LOCATION_TYPE, "Shanghai", "上海", "Asia/Shanghai");
        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "Beijing", "北京", "Asia/Shanghai");
        WeatherClockHelper.initWeatherInfo(null, true);
        assertTrue(WeatherClockHelper.queryLocation().isShowOneClock());

        weatherAppHas(WeatherConst.HOME_LOCATION_TYPE, "London", "London", "Europe/London");
        Settings.System.putInt(mApp.getContentResolver(), "dual_clocks", 0);
        WeatherClockHelper.initWeatherInfo(null, true);
        assertTrue(WeatherClockHelper.queryLocation().isShowOneClock());
        Settings.System.putInt(mApp.getContentResolver(), "dual_clocks", 1);
        // No initWeatherInfo runs between the write and this check, so isShowOneClock picks up
        // dual_clocks at call time.
        assertFalse(WeatherClockHelper.queryLocation().isShowOneClock());
    }
}
