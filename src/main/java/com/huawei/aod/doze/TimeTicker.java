/*
 * Drives periodic always-on-display updates with one-shot exact alarms that re-arm themselves.
 * setup registers a permission-guarded receiver and creates the PendingIntent, and
 * scheduleTimeTicker arms the first alarm. Each delivery refreshes the AodApStateManager state,
 * runs the supplied action and schedules the next alarm, either aligned to the move period or at a
 * scheduled start time. cancelTimeTicker stops the chain and can block further ticks until the
 * next setup. shutdown cancels the alarm, unregisters the receiver and withdraws the alarm action
 * from the exemption list that setup added it to.
 */
package com.huawei.aod.doze;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.SafeIntentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * AOD time ticker driven by exact alarms.
 */
class TimeTicker {
    private static final String TAG = TimeTicker.class.getSimpleName();

    private static final String TICK_ALARM_ACTION = "com.android.dreams.alwaysondisplay.ACTION_AOD";

    private static final String PERMISSION_PENDING_INTENT =
            "com.huawei.aod.permission.PENDING_INTENT";

    private final Context mContext;

    private final Runnable mAction;

    private PendingIntent mAlarmIntent;

    private AlarmManager mAlarmManager;

    /**
     * True between setup and shutdown; shutdown does nothing unless it is set.
     */
    private boolean mIsAlarmRegister;

    /**
     * Tracks whether the alarm action is currently in the exemption list, so it is added at most
     * once and removed only if it was added.
     */
    private boolean mIsAddedAlarmPgList = false;

    /**
     * Set when an alarm is armed at a scheduled start time, and cleared by the next delivery,
     * which reports that event once.
     */
    private boolean mIsStartAodTimerTick = false;
    /**
     * Set by cancelTimeTicker(true) to drop later deliveries; setup resets it.
     */
    private boolean mIsDreamingStopped = false;

    TimeTicker(Context context, Runnable action) {
        mAction = action;
        mContext = context;
        Object alarm = context.getSystemService(Context.ALARM_SERVICE);
        if (alarm instanceof AlarmManager) {
            mAlarmManager = (AlarmManager) alarm;
        }
    }

    /**
     * Register time ticker.
     *
     */
    public void setup() {
        Intent intent = new Intent(TICK_ALARM_ACTION);
        // The package restriction sends the broadcast only to this app, and the receiver
        // registered below requires senders to hold PERMISSION_PENDING_INTENT.
        intent.setPackage(mContext.getPackageName());
        IntentFilter filter = new IntentFilter();
        filter.addAction(intent.getAction());
        if (AodConfig.isSupportAiSleepCloseAodProduct()) {
            filter.addAction("huawei.intent.action.PG_USER_MODE_NOT_CARE_CHARGE");
        }

        mContext.registerReceiver(mAlarmReceiver, filter, PERMISSION_PENDING_INTENT, null);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this intent, so repeated
        // setup calls leave only one live intent.
        mAlarmIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        mIsAlarmRegister = true;
        addActionToPgExceptionList();
        mIsDreamingStopped = false;
        HwLog.warn(TAG, "register AOD TimeTick alarm Receiver");
    }

    /**
     * Unregister time ticker.
     *
     */
    public void shutdown() {
        if (!mIsAlarmRegister || mAlarmIntent == null) {
            return;
        }
        mAlarmManager.cancel(mAlarmIntent);
        mContext.unregisterReceiver(mAlarmReceiver);
        rmActionFromPgExceptionList();
        mIsAlarmRegister = false;
    }

    private final BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                HwLog.warn(TAG, "onReceive context or intent is null");
                return;
            }
            HwLog.warn(TAG, "performTimeUpdate onReceive " + intent.getAction());
            // The power-mode broadcast first switches AI sleep mode from its isSleep extra; if
            // that leaves AOD outside scheduled or all-day mode it returns without a tick,
            // otherwise it falls through and ticks like an alarm.
            if ("huawei.intent.action.PG_USER_MODE_NOT_CARE_CHARGE".equals(intent.getAction())
                    && ApSolutionUtil.isSupportApSolution() && AodConfig.isSupportAiSleepCloseAodProduct()) {
                boolean isSleepValue = SafeIntentUtil.getBooleanExtra(intent, "isSleep", false);
                HwLog.info(TAG, "apSolution powergenius get intent isSleepValue:" + isSleepValue);
                AodStateManager.getInstance(context).switchAiSleepMode(isSleepValue);
                if (!AodStateManager.getInstance(mContext).isInScheduledOrAlldayMode()) {
                    return;
                }
            }
            if (mIsDreamingStopped) {
                return;
            }
            AodApStateManager.getInstance(mContext).refreshApState();
            if (mIsStartAodTimerTick) {
                BigDataReporter.report(context, 201,
                        new ArrayMap<>());
                mIsStartAodTimerTick = false;
            }
            mAction.run();
            // Alarms set with setExactAndAllowWhileIdle fire once, so each delivery must arm the
            // next one to keep ticking.
            scheduleTimeTicker();
        }
    };

    /**
     * Schedule time ticker.
     *
     */
    public void scheduleTimeTicker() {
        AodStateManager aodStateManager = AodStateManager.getInstance(mContext);
        long aodMovePeriod;
        long now;
        long start;

        // When time display is off but a scheduled start is due, the alarm is set for the absolute
        // start time from getStartTimeOfInTimeRange instead of the next period boundary.
        if (!aodStateManager.isTimeEnable()
                && aodStateManager.needStartScheduleTime()) {
            BigDataReporter
                    .report(mContext, 202, new ArrayMap<>());
            aodMovePeriod = aodStateManager.getStartTimeOfInTimeRange();
            scheduleTimeTicker(aodMovePeriod);
        } else {
            aodMovePeriod = TimeUnit.SECONDS.toMillis(AodConfig.getAbiMovePeriod());
            // In the fold state reported by isBalFoldState, the fold period replaces the normal
            // one.
            if (ApFoldUtil.isBalFoldState()) {
                aodMovePeriod = TimeUnit.SECONDS.toMillis(AodConfig.getAbiMovePeriodFold());
            }
            now = System.currentTimeMillis();
            // Rounds now down to a period boundary so ticks land on multiples of the period: with
            // a 60000 ms period and now at 125000 ms, start is 120000 and the alarm fires at
            // 180000.
            start = now - (now % aodMovePeriod);
            HwLog.warn(TAG, "send TimeTick Alarm ");
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    start + aodMovePeriod, mAlarmIntent);
        }
    }

    /**
     * Schedule time ticker at the given wall clock time.
     */
    public void scheduleTimeTicker(long aodMovePeriod) {
        HwLog.info(TAG, "set to timer start, startTimeOfInTimeRange:" + aodMovePeriod
                + ", now is:" + System.currentTimeMillis());
        // The argument is a wall-clock trigger time in milliseconds, not a duration.
        mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, aodMovePeriod, mAlarmIntent);
        mIsStartAodTimerTick = true;
    }

    /**
     * Cancel time ticker.
     *
     */
    public void cancelTimeTicker(boolean isDreamingStopped) {
        if (mAlarmIntent != null) {
            HwLog.info(TAG, "cancelTimeTicker");
            mAlarmManager.cancel(mAlarmIntent);
        }
        // The flag is stored even when no PendingIntent exists, and true makes the receiver return
        // before ticking until setup runs again.
        mIsDreamingStopped = isDreamingStopped;
    }

    private void addActionToPgExceptionList() {
        if (mIsAddedAlarmPgList) {
            return;
        }
        List<String> exceptionList = new ArrayList<>();
        exceptionList.add(TICK_ALARM_ACTION);
        mIsAddedAlarmPgList = ReflectUtil.applyAlarmExemption(mContext, exceptionList);
        HwLog.debug(TAG, "addActionToPgExceptionList result:" + mIsAddedAlarmPgList);
    }

    private void rmActionFromPgExceptionList() {
        if (!mIsAddedAlarmPgList) {
            return;
        }
        List<String> exceptionList = new ArrayList<>();
        exceptionList.add(TICK_ALARM_ACTION);
        // The flag clears only when unapply reports success, so a failed removal is tried again on
        // the next shutdown.
        mIsAddedAlarmPgList = !ReflectUtil.unapplyAlarmExemption(mContext, exceptionList);
        HwLog.debug(TAG, "rmActionFromPgExceptionList result:" + mIsAddedAlarmPgList);
    }
}
