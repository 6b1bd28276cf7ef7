/*
 * Schedules a chained exact wake-up alarm at sunrise or sunset and refreshes the AOD animation
 * resources each time it fires. setup registers a permission-protected receiver for a
 * package-scoped action, creates the PendingIntent and requests an alarm exemption.
 * scheduleTimeTicker then sets the alarm, and each receipt schedules the next one, so setup has to
 * run first or mAlarmIntent is null. Trigger times come from the current location's weather sun
 * times, then the home location's, then fixed 06:00 and 18:00 defaults. cancelTimeTicker cancels
 * the alarm, unregisters the receiver and withdraws the exemption.
 */
package com.huawei.aod.doze.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.aod.AodWakeLock;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.monitor.weather.WeatherDayInfo;
import com.huawei.aod.monitor.weather.WeatherInfo;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.ThemeParserUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Class that send ticker event when time changes, at sunrise and sunset.
 *
 */
public class CustomTimeTicker {
    /**
     * tag定义.
     */
    public static final String TAG = "CustomTimeTicker";

    /**
     * 默认日出时间.
     */
    public static final int DEFAULT_SUNRISE = 6;
    /**
     * 默认日落时间.
     */
    public static final int DEFAULT_SUNSET = 18;

    private static final String TICK_ALARM_ACTION = "com.android.dreams.alwaysondisplay.ACTION_AOD";

    private static final String PERMISSION_PENDING_INTENT = "com.huawei.aod.permission.PENDING_INTENT";

    /**
     * One day in milliseconds (86,400,000), used to move a past trigger time to the next day.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Each alarm is set 10 seconds after the computed sunrise or sunset moment.
     */
    private static final long OFFSET = 10000;

    private static final int INVALID_VALUE = -1;

    /**
     * Stays null if the system service is not an AlarmManager.
     */
    private AlarmManager mAlarmManager;
    private Context mContext;

    private PendingIntent mAlarmIntent;
    /**
     * True from setup until cancelTimeTicker, so cancel unregisters the receiver at most once per
     * setup.
     */
    private boolean mIsAlarmRegister;

    /**
     * True while the exemption is held; set from the apply result and cleared only when the
     * unapply call succeeds.
     */
    private boolean mIsAddedAlarmPgList = false;

    public CustomTimeTicker(Context context) {
        this.mContext = context;
        Object service = context.getSystemService(Context.ALARM_SERVICE);
        if (service instanceof AlarmManager) {
            mAlarmManager = (AlarmManager) service;
        }
    }

    private final BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                HwLog.warn(TAG, "onReceive context or intent is null");
                return;
            }
            // When the chosen theme is known but is not a weather AOD, the alarm is ignored and
            // not rescheduled, which ends the chain; a null theme goes on as if it were a weather
            // AOD.
            HwThemeInfo currentThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
            if (currentThemeInfo != null) {
                if (!currentThemeInfo.isWeatherAod()) {
                    HwLog.warn(TAG, "onReceive is not weather aod !");
                    return;
                }
            }
            HwLog.info(TAG, "mAlarmReceiver onReceive and updateAodAnimationRes action = " + intent.getAction());
            AodWakeLock aodWakeLock = AodWakeLock.getInstance(context);
            // The wake lock is taken before the resource update and the rescheduling.
            aodWakeLock.acquireWakeLock();
            BitmapTransManager.updateAodAnimationRes(mContext, true);
            // Rescheduling here lets each alarm set up the next one.
            scheduleTimeTicker();
        }
    };

    /**
     * 进行广播注册.
     */
    public void setup() {
        Intent intent = new Intent(TICK_ALARM_ACTION);
        // Limiting the intent to this package keeps the broadcast within this app.
        intent.setPackage(mContext.getPackageName());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(intent.getAction());
        // Broadcasts are accepted only from senders holding PERMISSION_PENDING_INTENT.
        mContext.registerReceiver(mAlarmReceiver, intentFilter, PERMISSION_PENDING_INTENT, null);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same intent, so a second
        // setup invalidates the one an older alarm may hold.
        mAlarmIntent = PendingIntent.getBroadcast(mContext, 0, intent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mIsAlarmRegister = true;
        addActionToPgExceptionList();
        HwLog.info(TAG, "register sensorhub AOD TimeTick alarm Receiver");
    }

    /**
     * 取消时间调度.
     */
    public void cancelTimeTicker() {
        // Does nothing unless setup has run since the last cancel, so repeated calls only log
        // nothing and return.
        if (mIsAlarmRegister && mAlarmIntent != null) {
            HwLog.info(TAG, "cancelTimeTicker");
            mAlarmManager.cancel(mAlarmIntent);
            mContext.unregisterReceiver(mAlarmReceiver);
            rmActionFromPgExceptionList();
            mIsAlarmRegister = false;
        }
    }

    /**
     * 根据日出日落时间调度下一次闹钟.
     */
    public void scheduleTimeTicker() {
        long triggerTime = 0L;
        long currentTime = System.currentTimeMillis();
        LocationInfo locationInfo = LocationManager
                .getInstance(mContext).getLocationInfo();
        if (locationInfo == null) {
            HwLog.warn(TAG, "locationInfo is null");
            triggerTime = getDefaultTriggerTime();
        } else {
            WeatherInfo currentWeatherInfo = locationInfo.currentWeatherInfo;
            if (currentWeatherInfo == null) {
                HwLog.warn(TAG, "currentWeatherInfo is null");
                WeatherInfo homeWeatherInfo = locationInfo.homeWeatherInfo;
                if (homeWeatherInfo == null) {
                    HwLog.warn(TAG, "homeWeatherInfo is null");
                    triggerTime = getDefaultTriggerTime();
                } else {
                    triggerTime = getTriggerTimeByWeather(homeWeatherInfo, currentTime);
                }
            } else {
                triggerTime = getTriggerTimeByWeather(currentWeatherInfo, currentTime);
            }
        }

        // Example: at 20:00, with today's sunrise 06:00 chosen, the time has passed, so one day is
        // added, giving 06:00 tomorrow.
        if (triggerTime < currentTime) {
            triggerTime += ONE_DAY;
        }
        // 时间过近，是否异常
        if (triggerTime <= currentTime) {
            // Reached when even a one-day shift leaves the time in the past, such as weather times
            // from two or more days ago; the defaults are then used without any further shift.
            HwLog.warn(TAG, "maybe time error triggerTime:" + triggerTime);
            triggerTime = getDefaultTriggerTime();
        }
        HwLog.info(TAG, "send TimeTick Alarm triggerTime:" + triggerTime);
        // RTC_WAKEUP with setExactAndAllowWhileIdle fires at wall-clock time even while the device
        // idles; the moment set is triggerTime plus OFFSET.
        mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime + OFFSET, mAlarmIntent);
    }

    /**
     * Sun times are parsed as epoch milliseconds; a parse failure leaves that time at 0, which
     * routes the result to the fixed defaults.
     */
    private long getTriggerTimeByWeather(WeatherInfo weatherInfo, long now) {
        long triggerTime = 0L;
        long sunRiseTime = 0L;
        long sunSetTime = 0L;
        WeatherDayInfo weatherDayInfo = weatherInfo.weatherDayInfo;
        if (weatherDayInfo == null) {
            triggerTime = getDefaultTriggerTime();
        } else {
            try {
                sunRiseTime = Long.parseLong(weatherDayInfo.getSunRiseTime());
            } catch (NumberFormatException e) {
                HwLog.error(TAG, "sunRiseTime NumberFormatException");
            }
            try {
                sunSetTime = Long.parseLong(weatherDayInfo.getSunSetTime());
            } catch (NumberFormatException e) {
                HwLog.error(TAG, "sunSetTime NumberFormatException");
            }
            HwLog.info(TAG, "sunRiseTime:" + sunRiseTime + ",sunSetTime:" + sunSetTime + ",currentTime:" + now);
            if (sunRiseTime <= 0 || sunSetTime <= 0) {
                triggerTime = getDefaultTriggerTime();
            } else if (now > sunRiseTime && now < sunSetTime) {
                triggerTime = sunSetTime;
            } else {
                triggerTime = sunRiseTime;
            }
        }
        return triggerTime;
    }

    /**
     * Builds today's 06:00 and 18:00 from the local calendar without clearing milliseconds. It
     * returns 18:00 when now is after 06:00 and up to 18:00, and otherwise today's 06:00; for
     * example 03:00 gives 06:00 the same day.
     */
    private long getDefaultTriggerTime() {
        long morningTime = 0L;
        long nightTime = 0L;
        long currentTime = System.currentTimeMillis();
        Calendar morning = Calendar.getInstance();
        morning.setTimeInMillis(currentTime);
        morning.set(Calendar.HOUR_OF_DAY, DEFAULT_SUNRISE);
        morning.set(Calendar.MINUTE, 0);
        morning.set(Calendar.SECOND, 0);
        Calendar night = Calendar.getInstance();
        night.setTimeInMillis(currentTime);
        night.set(Calendar.HOUR_OF_DAY, DEFAULT_SUNSET);
        night.set(Calendar.MINUTE, 0);
        night.set(Calendar.SECOND, 0);
        if (morning.getTimeInMillis() > night.getTimeInMillis()) {
            if (currentTime < morning.getTimeInMillis()) {
                morning.add(Calendar.DAY_OF_YEAR, -1);
            } else if (currentTime >= morning.getTimeInMillis()) {
                night.add(Calendar.DAY_OF_YEAR, +1);
            } else {
                HwLog.error(TAG, "no thing");
            }
        }
        morningTime = morning.getTimeInMillis();
        nightTime = night.getTimeInMillis();
        HwLog.info(TAG, "morningTime:" + morningTime + ",nightTime:" + nightTime + ",currentTime:" + currentTime);
        if (currentTime > morningTime && currentTime <= nightTime) {
            return nightTime;
        } else {
            return morningTime;
        }
    }

    private void addActionToPgExceptionList() {
        // The exemption is requested once; a failed request leaves the flag false, so the next
        // setup asks again.
        if (!mIsAddedAlarmPgList) {
            List<String> actionList = new ArrayList<String>();
            actionList.add(TICK_ALARM_ACTION);
            mIsAddedAlarmPgList = ReflectUtil.applyAlarmExemption(mContext, actionList);
            HwLog.info(TAG, "addActionToPgExceptionList result:" + mIsAddedAlarmPgList);
        }
    }

    private void rmActionFromPgExceptionList() {
        if (mIsAddedAlarmPgList) {
            List<String> actionList = new ArrayList<String>();
            actionList.add(TICK_ALARM_ACTION);
            // A failed removal leaves the flag set, so a later setup skips the request and the
            // next cancel tries the removal again.
            mIsAddedAlarmPgList = !ReflectUtil.unapplyAlarmExemption(mContext, actionList);
            HwLog.info(TAG, "rmActionFromPgExceptionList result:" + mIsAddedAlarmPgList);
        }
    }
}
