/*
 * Schedules exact wake-up broadcasts at the next start and end of the user's timed display window,
 * and tells whether the current time lies inside it. One process-wide instance from getInstance
 * listens for clock and time-zone changes. Each change re-arms both alarms from the stored hours
 * and minutes, and quits AOD if now falls outside the window. setStartAlarm and setEndAlarm keep a
 * PendingIntent and an exemption flag each, which cancelAlarm uses to cancel the alarms and
 * release the exemptions. getTimeRangeCalendar gives a boundary's next future occurrence, and
 * isInTimeRange rebuilds the window around now, including windows that cross midnight.
 */
package com.huawei.aod.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.SwingConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Scheduled Alarm Monitor
 *
 */
public class ScheduledAlarmMonitor {
    private static final String TAG = "ScheduledAlarmMonitor";

    private static final int INVALID_CALENDAR_TIME = -1;

    public static final int START_TIME_FLAG = 1;

    public static final int END_TIME_FLAG = 2;

    /**
     * Margin added past each boundary before its alarm fires: 2000 ms with sensor hub support,
     * otherwise 1000 ms.
     */
    private static final long END_DELAY_2000 = 2000;

    private static final long END_DELAY_1000 = 1000;

    private static ScheduledAlarmMonitor mScheduledAlarmMonitor;

    private Context mContext;

    private AlarmManager mAlarmManager;

    private AODPreferenceManager mPreferenceManager;

    private IntentFilter mFilter;

    /**
     * Start and end of the window last built by isInTimeRange, in epoch milliseconds.
     */
    private long startTimeInRange;

    private long endTimeInRange;

    /**
     * True once the exemption for the matching action was granted, so it is requested at most once
     * until cancelAlarm releases it; a failed release leaves it true.
     */
    private boolean mIsStartAlarmExemption = false;
    private boolean mIsEndAlarmExemption = false;

    /**
     * Null until the matching set method has run; kept so cancelAlarm can cancel that same alarm.
     */
    private PendingIntent mStartPendingIntent;

    private PendingIntent mEndPendingIntent;

    private final BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                HwLog.info(TAG, "mBroadcastReceiver onReceive, the intent is null!");
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                HwLog.info(TAG, "ACTION_TIME_CHANGED or ACTION_TIMEZONE_CHANGED" + action);
                if (HollowOutUtils.isHollowOutStyle()) {
                    // refresh hollowout picture when time changed
                    BitmapGenerator.generateBitmapOutside(false);
                }
                // The hollow-out picture has already been refreshed even when this check stops the
                // alarms from being re-armed.
                if (mPreferenceManager.shouldNotChangeAodStatusForTimeChange()) {
                    return;
                }
                setStartAlarm();
                setEndAlarm();
                // isInTimeRange can cancel the alarms just set and report true (swing style with
                // display mode 0 or 2), in which case AOD is not quit.
                if (!isInTimeRange()) {
                    mPreferenceManager.quitAodWithSetSwitchOff(context);
                }
            }
        }
    };

    private ScheduledAlarmMonitor(Context context) {
        // The application context is kept so the long-lived singleton does not hold a
        // shorter-lived component.
        mContext = context.getApplicationContext();
        mPreferenceManager = new AODPreferenceManager(mContext);
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mContext.registerReceiver(mTimeChangeReceiver, mFilter);
        Object alarm = mContext.getSystemService(Context.ALARM_SERVICE);
        // If the service is not an AlarmManager, mAlarmManager stays null and the set methods
        // create PendingIntents but schedule nothing.
        if (alarm instanceof AlarmManager) {
            mAlarmManager = (AlarmManager) alarm;
        }
    }

    /**
     * get ScheduledAlarmMonitor instance
     *
     * @param context context
     * @return ScheduledAlarmMonitor
     */
    public static synchronized ScheduledAlarmMonitor getInstance(Context context) {
        // Only the first caller's context is used; later calls get the same instance whatever
        // context they pass.
        if (mScheduledAlarmMonitor == null) {
            mScheduledAlarmMonitor = new ScheduledAlarmMonitor(context);
        }
        return mScheduledAlarmMonitor;
    }

    /**
     * unregister monitor
     */
    public void unregister() {
    }

    /**
     * set start alarm
     */
    public void setStartAlarm() {
        // for AP Solution, do not support alarm of time mode
        if (ApSolutionUtil.isSupportApSolution()) {
            return;
        }

        if (mPreferenceManager.shouldNotChangeAodStatusForTimeChange()) {
            return;
        }
        Intent startIntent = new Intent("com.huawei.aod.action.START_ALARM_ACTION");
        startIntent.setPackage("com.huawei.aod");
        // The same action, package and request code 0 yield the same PendingIntent each call, so
        // setExact replaces the earlier start alarm instead of adding one; the start and end
        // intents differ only by action.
        mStartPendingIntent = PendingIntent.getBroadcast(mContext, 0, startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = getTimeRangeCalendar(START_TIME_FLAG);
        long startAlarmTimer = 0;
        HwLog.info(TAG, "setStartAlarm() set start calendar = " + calendar.getTimeInMillis());
        if (mAlarmManager != null) {
            if (CommonUtils.getSupportSensorHub()) {
                startAlarmTimer = END_DELAY_2000;
            } else {
                startAlarmTimer = END_DELAY_1000;
            }
            // Example: window start 07:00, now 08:15, sensor hub supported: the calendar is
            // tomorrow 07:00:00 and the alarm fires at tomorrow 07:00:02.
            long startTime = calendar.getTimeInMillis() + startAlarmTimer;
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, mStartPendingIntent);
            if (!mIsStartAlarmExemption) {
                List<String> startActions = new ArrayList<>();
                startActions.add("com.huawei.aod.action.START_ALARM_ACTION");
                // Stays false if the request fails, so the next call asks again.
                mIsStartAlarmExemption = ReflectUtil.applyAlarmExemption(mContext, startActions);
                HwLog.debug(TAG,
                        "set start calendar succeed. mStartAlarmExemption:" + mIsStartAlarmExemption);
            }
        }
    }

    /**
     * set end alarm
     */
    public void setEndAlarm() {
        // to adapt with android AP solution, do not support alarm of time mode and return
        if (ApSolutionUtil.isSupportApSolution()) {
            return;
        }

        if (mPreferenceManager.shouldNotChangeAodStatusForTimeChange()) {
            return;
        }
        Intent endIntent = new Intent("com.huawei.aod.action.END_ALARM_ACTION");
        endIntent.setPackage("com.huawei.aod");
        mEndPendingIntent = PendingIntent.getBroadcast(mContext, 0, endIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Same steps as the start alarm, with its own action, PendingIntent and exemption flag.
        Calendar calendar = getTimeRangeCalendar(END_TIME_FLAG);
        long endAlarmTimer = 0;
        HwLog.info(TAG, "setEndAlarm() set end calendar = " + calendar.getTimeInMillis());
        if (mAlarmManager != null) {
            if (CommonUtils.getSupportSensorHub()) {
                endAlarmTimer = END_DELAY_2000;
            } else {
                endAlarmTimer = END_DELAY_1000;
            }
            long startTime = calendar.getTimeInMillis() + endAlarmTimer;
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, mEndPendingIntent);
            if (!mIsEndAlarmExemption) {
                List<String> endActions = new ArrayList<>();
                endActions.add("com.huawei.aod.action.END_ALARM_ACTION");
                mIsEndAlarmExemption = ReflectUtil.applyAlarmExemption(mContext, endActions);
                HwLog.debug(TAG, "set end calendar succeed. endAlarmExemption:" + mIsEndAlarmExemption);
            }
        }
    }

    /**
     * before quit aod, need to cancel the scheduled alarm
     */
    public void cancelAlarm() {
        if (mAlarmManager != null) {
            if (mStartPendingIntent != null) {
                mAlarmManager.cancel(mStartPendingIntent);
                HwLog.info(TAG, "cancel mStartPendingIntent");
            }

            if (mEndPendingIntent != null) {
                mAlarmManager.cancel(mEndPendingIntent);
                HwLog.info(TAG, "cancel mEndPendingIntent");
            }
            if (mIsStartAlarmExemption) {
                List<String> startActions = new ArrayList<>();
                startActions.add("com.huawei.aod.action.START_ALARM_ACTION");
                // The flag turns false only when the release succeeds; otherwise it stays true and
                // the next cancelAlarm tries again.
                mIsStartAlarmExemption = !ReflectUtil.unapplyAlarmExemption(mContext,
                        startActions);
                HwLog.debug(TAG, "cancelAlarm startAlarmExemption:" + mIsStartAlarmExemption);
            }

            if (mIsEndAlarmExemption) {
                List<String> endActions = new ArrayList<>();
                endActions.add("com.huawei.aod.action.END_ALARM_ACTION");
                mIsEndAlarmExemption = !ReflectUtil.unapplyAlarmExemption(mContext,
                        endActions);

                HwLog.debug(TAG, "cancelAlarm endAlarmExemption:" + mIsEndAlarmExemption);
            }
        }
    }

    /**
     * check whether the current time is in the time range
     *
     * @return true if the current time is in the time range
     */
    public boolean isInTimeRange() {
        boolean isNotTimeMode = mPreferenceManager.getDisplayMode() == 0
            || mPreferenceManager.getDisplayMode() == 2;
        // In swing style, display modes 0 and 2 count as always in range: alarms and exemptions
        // are dropped and the timer switch state is set to 1.
        if (SwingConfig.isSupportStyle() && isNotTimeMode) {
            // if support swing style, and displaymode is not time mode
            cancelAlarm(); // remove scheduled time
            // reset switch state
            mPreferenceManager.setTimerSwitchState(1);
            return true;
        }
        long currentTime = System.currentTimeMillis();

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(currentTime);
        startCalendar.set(Calendar.HOUR_OF_DAY, mPreferenceManager.getStartHour());
        startCalendar.set(Calendar.MINUTE, mPreferenceManager.getStartMinute());
        startCalendar.set(Calendar.SECOND, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(currentTime);
        endCalendar.set(Calendar.HOUR_OF_DAY, mPreferenceManager.getEndHour());
        endCalendar.set(Calendar.MINUTE, mPreferenceManager.getEndMinute());
        endCalendar.set(Calendar.SECOND, 0);

        // Start after end means the window crosses midnight. Example, 22:00 to 06:00: at 23:30 the
        // end moves to tomorrow 06:00, giving true; at 03:00 the start moves to yesterday 22:00,
        // giving true; at 12:00 the start also moves to yesterday, the window ends at 06:00 today,
        // giving false.
        if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            if (currentTime < startCalendar.getTimeInMillis()) {
                startCalendar.add(Calendar.DAY_OF_YEAR, -1);
            } else if (currentTime >= startCalendar.getTimeInMillis()) {
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            } else {
                HwLog.debug(TAG, "no thing");
            }
        }

        startTimeInRange = startCalendar.getTimeInMillis();
        endTimeInRange = endCalendar.getTimeInMillis();
        HwLog.info(TAG,"isInTimeRange with startTime : " + startTimeInRange
            + " endTime : " + endTimeInRange + " currentTime : " + currentTime);
        // Start is inclusive and end exclusive, so equal start and end times give an empty window
        // and false.
        if (startTimeInRange <= currentTime && endTimeInRange > currentTime) {
            return true;
        }
        return false;
    }

    /**
     * get time Calendar of the Scheduled time display mode
     *
     * @param timeRangeFlag the define of time
     * @return time Calendar
     */
    public Calendar getTimeRangeCalendar(int timeRangeFlag) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // An unknown flag keeps the current hour and minute; once the seconds are zeroed that time
        // is not after now, so a day is added.
        if (timeRangeFlag == START_TIME_FLAG) {
            // start time
            calendar.set(Calendar.HOUR_OF_DAY, mPreferenceManager.getStartHour());
            calendar.set(Calendar.MINUTE, mPreferenceManager.getStartMinute());
        } else if (timeRangeFlag == END_TIME_FLAG) {
            // end time
            calendar.set(Calendar.HOUR_OF_DAY, mPreferenceManager.getEndHour());
            calendar.set(Calendar.MINUTE, mPreferenceManager.getEndMinute());
        } else {
            HwLog.info(TAG, "flag is exception!");
        }

        calendar.set(Calendar.SECOND, 0);
        // Moving a boundary that is now or already past to the next day keeps the result strictly
        // in the future.
        if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        return calendar;
    }
}
