/*
 * Watches charging, cover, USB, battery and wireless reverse-charge broadcasts, and drives a
 * self-rescheduling exact alarm that fires a private time-tick broadcast back into the same
 * receiver. Each tick schedules the next one, then refreshes the AOD image through
 * AodStateManager, re-enters AOD by quitting AODService with a screen-state extra, or notifies the
 * registered AodTimeChangeCallback listeners. register() must run before ticks can be scheduled:
 * it seeds the USB, reverse-charge and plug state from current values, builds the tick intent,
 * arms the first alarm and registers the receiver. unregister() cancels the alarm, releases any
 * held alarm exemption and unregisters. On sensor-hub devices that are not charging, the tick
 * stretches to every 15 or 30 minutes, and the exemption is applied or released depending on each
 * slot.
 */
package com.huawei.aod.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.huawei.android.hardware.usb.UsbManagerEx;
import com.huawei.aod.AODService;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DateUtil;
import com.huawei.aod.utils.FestivalStateManager;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LemConst;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.ThemeParserUtils;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Monitor some system events for aodService
 */
public class AodUpdateMonitor {

    private static final String TAG = "AodUpdateMonitor";

    /**
     * Resolved once when the class loads; used both as a receiver filter action and to read the
     * current USB state in register().
     */
    private static final String ACTION_USB_STATE = UsbManagerEx.getActiobUsbState();
    private static final String USB_CONNECTED = UsbManagerEx.getUsbConnected();

    /**
     * 1 hour
     */
    private static final int ONE_HOUR = 1;

    /**
     * 0 minute
     */
    private static final int TIME_OF_MINUTE_ZERO = 0;

    /**
     * 0 hour
     */
    private static final int TIME_OF_HOUR_ZERO = 0;

    /**
     * 12 hour
     */
    private static final int TIME_OF_HOUR_TWELVE = 12;

    /**
     * 10 hour
     */
    private static final int TIME_OF_HOUR_TEN = 10;

    /**
     * 1 hour
     */
    private static final int TIME_OF_HOUR_ONE = 1;

    /**
     * hour begin index
     */
    private static final int HOUR_BEGIN_INDEX = 0;

    /**
     * hour end index
     */
    private static final int HOUR_END_INDEX = 2;

    /**
     * minute begin index
     */
    private static final int MINUTE_BEGIN_INDEX = 3;

    /**
     * 快充状态变化广播 Action
     */
    public static final String ACTION_QUICK_CHARGE = "huawei.intent.action.BATTERY_QUICK_CHARGE";

    /**
     * 心跳广播 Action
     */
    private static final String TIME_TICK_ACTION = "com.huawei.aod.action.TIME_TICK_ACTION";

    /**
     * wireless tx status change action
     */
    private static final String WIRELESS_TX_STATUS_CHANGE =
            "huawei.intent.action.WIRELESS_TX_STATUS_CHANGE";

    /**
     * wireless reverse set key
     */
    private static final String WIRELESS_REVERSE_CHANGE_STATUS = "status";


    /**
     * Constant for the 14th minute.
     */
    private static final int CALENDAR_MINUTE_14 = 14;

    /**
     * Constant for the 15th minute.
     */
    private static final int CALENDAR_MINUTE_15 = 15;

    /**
     * Constant for the 29th minute.
     */
    private static final int CALENDAR_MINUTE_29 = 29;

    /**
     * Constant for the 30th minute.
     */
    private static final int CALENDAR_MINUTE_30 = 30;

    /**
     * Constant for the 44th minute.
     */
    private static final int CALENDAR_MINUTE_44 = 44;

    /**
     * Constant for the 45th minute.
     */
    private static final int CALENDAR_MINUTE_45 = 45;

    /**
     * Constant for the 59th minute.
     */
    private static final int CALENDAR_MINUTE_59 = 59;

    /**
     * Used as a count of seconds: adding 60 minus the current second moves a calendar to the start
     * of the next minute.
     */
    private static final int CALENDAR_MINUTE_60 = 60;

    /**
     * 半秒时间
     */
    private static final int HALF_SECOND_TIME_MILL = 500;
    /**
     * 一秒时间
     */
    private static final int ONE_SECONDS_TIME_MILL = 1000;

    /**
     * 一分钟时间
     */
    private static final long ONE_MINUTE_TIME_MILL = 60000L;
    /**
     * pending Intent 广播权限
     */
    private static final String PERMISSION_PENDING_INTENT = "com.huawei.aod.permission.PENDING_INTENT";
    /**
     * cover状态变化
     */
    private static final String COVER_STATE_CHANGED_ACTION = "com.huawei.android.cover.STATE";

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 广播过滤器
     */
    private IntentFilter mFilter;

    /**
     * pendingIntent过滤器
     */
    private IntentFilter mPendingFilter;

    /**
     * 闹钟服务
     */
    private AlarmManager mAlarmManager;

    /**
     * 心跳广播 Intent
     */
    private Intent mTimeTickIntent;

    /**
     * 是否注册了系统广播
     */
    private boolean mIsRegisterFlag = false;

    /**
     * 判断当前usb是否连接
     */
    private boolean mIsUsbConnected = false;

    /**
     * 是否强制刷新 AOD，每分钟需要刷新两次时为 true
     */
    private boolean mIsForceUpdate = false;

    /**
     * 无线反充中
     */
    private int mWirelessReverseCharge = 0;

    /**
     * pendingintent
     */
    private PendingIntent mTimeTickPendingIntent;

    /**
     * 电源管理
     */
    private PowerManager mPowerManager = null;

    /**
     * 时间变化回调
     */
    private final ArrayList<WeakReference<AodTimeChangeCallback>> mCallbacks = new ArrayList<>();

    /**
     * 时间广播接收器
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // One receiver instance is registered twice, once for the system actions and once,
        // permission-guarded, for the tick action. On a sensor-hub device a USB broadcast fails
        // its own condition, matches no later branch and reaches the final logging branch.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                HwLog.warn(TAG, "mBroadcastReceiver onReceive, the intent is null!");
                return;
            }
            String action = intent.getAction();
            if (TIME_TICK_ACTION.equals(action)) {
                timeTickAction(context);
            } else if (ACTION_QUICK_CHARGE.equals(action)) {
                String quickChargeStatus = SafeIntentUtil.getStringExtra(intent, "quick_charge_status");
                HwLog.info(TAG, "quickChargeStatus = " + quickChargeStatus);
                // A missing status extra leaves the stored charge mode as it was.
                if (quickChargeStatus != null) {
                    CommonUtils.setChargeMode(quickChargeStatus);
                }
            } else if (COVER_STATE_CHANGED_ACTION.equals(action)) {
                coverStateChangedAction(context);
            } else if (ACTION_USB_STATE.equals(action) && !CommonUtils.getSupportSensorHub()) {
                boolean usbContect = SafeIntentUtil.getBooleanExtra(intent, USB_CONNECTED, false);
                HwLog.info(TAG, "ACTION_USB_STATE_CHANGE usbContect=" + usbContect);
                // Only real transitions reach doUsbStateChange: a repeated "connected" or a
                // repeated "disconnected" broadcast returns here without side effects.
                if (usbContect && mIsUsbConnected || !usbContect && !mIsUsbConnected) {
                    return;
                }
                mIsUsbConnected = usbContect;
                doUsbStateChange();
            } else if (WIRELESS_TX_STATUS_CHANGE.equals(action)) {
                mWirelessReverseCharge = SafeIntentUtil.getIntExtra(intent, WIRELESS_REVERSE_CHANGE_STATUS, 0);
                HwLog.info(TAG, "WirelessReverseCharge = " + mWirelessReverseCharge);
                // Rescheduled because updateAlarmForSensorHub treats any non-zero reverse-charge
                // status like charging and keeps a per-minute tick.
                scheduleNextAlarm();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                batteryChangedAction();
            } else {
                HwLog.debug(TAG, "no thing");
            }
        }
    };

    /**
     * 当前 AOD 模式是否包含基础显示，变化时重新进入 aod
     */
    private boolean mIsAodBaseShow = true;

    /**
     * aod偏好设置
     */
    private AODPreferenceManager mAODPreferenceManager;

    // 调度心跳时当前时间的毫秒部分
    private static int sTimeTickMilliseconds = HALF_SECOND_TIME_MILL;

    /**
     * 是否正在充电
     */
    private boolean mIsPluggedState = false;

    /**
     * TimeTickAction 是否申请了 exemption
     */
    private boolean mIsTimeTickActionExemption = false;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AodUpdateMonitor(Context context) {
        if (context == null) {
            HwLog.error(TAG, "AodUpdateMonitor construct error: context is null");
            return;
        }
        // The application context is kept instead of the caller's context, so the monitor does not
        // hold on to a shorter-lived context.
        mContext = context.getApplicationContext();
        mFilter = new IntentFilter();
        mPendingFilter = new IntentFilter();
        // The tick action is left out of this filter and goes into mPendingFilter, which
        // register() installs with a permission requirement.
        mFilter.addAction(ACTION_QUICK_CHARGE);
        mFilter.addAction(COVER_STATE_CHANGED_ACTION);
        mFilter.addAction(ACTION_USB_STATE);
        mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mFilter.addAction(WIRELESS_TX_STATUS_CHANGE);

        Object systemService = context.getSystemService(Context.ALARM_SERVICE);
        if (systemService instanceof AlarmManager) {
            mAlarmManager = ((AlarmManager) systemService);
        }
        // These alarms are set when the monitor is built, whether or not register() is ever
        // called.
        ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
        ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
        systemService = mContext.getSystemService(Context.POWER_SERVICE);
        if (systemService instanceof PowerManager) {
            mPowerManager = ((PowerManager) systemService);
        }

        mAODPreferenceManager = new AODPreferenceManager(mContext);
    }

    /**
     * 注册
     */
    public void register() {
        // Prevents a second registration of the same receiver and a second round of state seeding.
        if (mIsRegisterFlag) {
            HwLog.info(TAG, "already registered");
            return;
        }
        // 首先读取当前充电状态
        IntentFilter filter = new IntentFilter(ACTION_USB_STATE);
        // A null receiver does not register anything. It only returns the current sticky broadcast
        // matching the filter, or null, which seeds the state before the first change arrives.
        // Each field is read from the sticky intent of its own action.
        Intent stateIntent = mContext.registerReceiver(null, filter);
        Intent txStateIntent = mContext.registerReceiver(null, new IntentFilter(WIRELESS_TX_STATUS_CHANGE));

        if (stateIntent != null) {
            mIsUsbConnected = SafeIntentUtil.getBooleanExtra(stateIntent, USB_CONNECTED, false);
        }
        if (txStateIntent != null) {
            mWirelessReverseCharge = SafeIntentUtil.getIntExtra(txStateIntent,
                    WIRELESS_REVERSE_CHANGE_STATUS, 0);
        }
        HwLog.info(TAG, "AodUpdateMonitor mUsbConnected=" + mIsUsbConnected + ", mWirelessReverseCharge="
                + mWirelessReverseCharge);
        HwLog.debug(TAG, "register TIME_TICK_ACTION");
        // Must exist before scheduleNextAlarm, which builds its PendingIntent from this intent.
        mTimeTickIntent = new Intent(TIME_TICK_ACTION);
        // The battery status is refreshed first so that updateAlarmForSensorHub reads the current
        // level and plug state, and so that batteryChangedAction has a correct baseline to compare
        // against.
        BatteryController.getInstance(mContext).updateBatteryStatus(true);
        mIsPluggedState = BatteryController.getInstance(mContext).getBatteryStatus().isPluggedIn();
        // Baseline for the AOD-mode bit; batteryChangedAction re-enters AOD when this bit later
        // differs.
        mIsAodBaseShow = isCurrAodBaseShow();
        // Arms the first tick before the receiver is registered; later ticks are armed from
        // timeTickAction.
        scheduleNextAlarm();
        mContext.registerReceiver(mBroadcastReceiver, mFilter);
        mPendingFilter.addAction(mTimeTickIntent.getAction());
        // 心跳广播只接收持有权限的发送方
        mContext.registerReceiver(mBroadcastReceiver, mPendingFilter, PERMISSION_PENDING_INTENT,
                null);
        TelephonyStateMonitor.getInstance(mContext).register(null);
        mIsRegisterFlag = true;
    }

    /**
     * 注销
     */
    public void unregister() {
        // Makes the call a no-op when not registered, so unregisterReceiver is never called for a
        // receiver that is not registered, which would throw IllegalArgumentException.
        if (!mIsRegisterFlag) {
            return;
        }
        TelephonyStateMonitor.getInstance(mContext).unregister();
        mIsRegisterFlag = false;
        // Reset so that the next register() starts from the current broadcast value instead of a
        // stale status.
        mWirelessReverseCharge = 0;
        // 取消报警服务
        if (mTimeTickPendingIntent != null && mAlarmManager != null) {
            mAlarmManager.cancel(mTimeTickPendingIntent);
        }
        // 释放心跳广播的闹钟豁免
        if (mIsTimeTickActionExemption) {
            List<String> actionList = new ArrayList<>();
            actionList.add(TIME_TICK_ACTION);
            // The flag stays true if the release call reports failure, so a later
            // scheduleNextAlarm can still release the exemption.
            mIsTimeTickActionExemption = !ReflectUtil.unapplyAlarmExemption(
                    mContext, actionList);
            HwLog.debug(TAG, "unregister, sTimeTickActionExemption: " + mIsTimeTickActionExemption);
        }
        // A single call removes both filter registrations of this receiver.
        mContext.unregisterReceiver(mBroadcastReceiver);

    }

    /**
     * 添加aod timeTick 回调
     *
     * @param callback 回调
     */
    public void registerCallback(AodTimeChangeCallback callback) {
        // Matching is by identity on the referent, so registering the same listener twice keeps
        // one entry.
        int count = mCallbacks.size();
        for (int i = 0; i < count; i++) {
            if (mCallbacks.get(i).get() == callback) {
                return;
            }
        }
        mCallbacks.add(new WeakReference<>(callback));
    }

    /**
     * 删除aod timeTick 回调
     *
     * @param callback 回调
     */
    public void removeCallback(AodTimeChangeCallback callback) {
        // Walks backwards so that removing an entry does not shift indices that are still to be
        // visited; every matching entry is removed.
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            if (mCallbacks.get(i).get() == callback) {
                mCallbacks.remove(i);
            }
        }
    }

    /**
     * cover状态变化广播接收
     *
     * @param context 上下文
     */
    private void coverStateChangedAction(Context context) {
        // Only a closed cover triggers work; opening the cover does nothing here.
        boolean isCoverOpen = CommonUtils.isCoverOpen();
        HwLog.info(TAG, "COVER_STATE_CHANGED_ACTION, isCoverOpen ? " + isCoverOpen);
        if (!isCoverOpen) {
            if (CommonUtils.isSupportReconstruction()) {
                new AODPreferenceManager(context).quitAodWithSetSwitchOff(context);
            } else {
                AODService.enterCoverAodService(context);
            }
        }
    }

    /**
     * 心跳处理：调度下一次心跳并刷新 AOD
     *
     * @param context 上下文
     */
    private void timeTickAction(Context context) {
        HwLog.info(TAG, "TIME_TICK_ACTION");

        // Scheduling runs before the refresh because scheduleNextAlarm also sets mIsForceUpdate,
        // which the refresh calls below read for this tick.
        scheduleNextAlarm();

        // The scenarios are tried in order and only the first match re-enters AOD. Because of
        // short-circuit evaluation, saveADreamRes, which switches themes, runs only after
        // checkIsADreamReEnter returns true. If none matches, only the base layer is refreshed.
        if (CommonUtils.getSupportSensorHub()
                && AodStateManager.getInstance(context).isAodSwitchOpen()) {
            SensorHubAodControl.initDualLocationInfo(mContext);
            if (CommonUtils.isSupportReconstruction()) {
                if (FestivalUtils.isSupportFestivalDisplay(mContext)
                        && mAODPreferenceManager.getFestivalSwitchState() == 1
                        && FestivalStateManager.getInstance(mContext).adjustFestivalDateChange()) {
                    // 1.FestivalDateChange 场景
                    reEnterAod();
                } else if (AvatarHelper.isSupportAvatarInSetting(mContext)
                        && FestivalStateManager.getInstance(mContext).adjustAvatarHourChange()) {
                    // 2.avatarChange 场景
                    reEnterAod();
                } else if (checkIsADreamReEnter() && saveADreamRes()) {
                    // 3.ADreamChange 场景
                    HwLog.info(TAG, "timeTickAction: do ADreamReEnter");
                    reEnterAod();
                } else if (checkIsLemReEnter(context)) {
                    // 4.LemChange 场景
                    HwLog.info(TAG, "timeTickAction: do LemReEnter");
                    reEnterAod();
                } else {
                    // 刷新 AOD 基础图层
                    AodStateManager.getInstance(mContext).updateAodBase(mIsForceUpdate, true);
                }
            } else {
                // Sensor-hub devices without reconstruction support rebuild the sensor-hub bitmap
                // instead of re-entering AOD.
                AodStateManager.getInstance(mContext).updateBitmapForSensorHubAsync(mIsForceUpdate, true);
            }
        } else {
            // 通知时间变化回调
            handleTimeUpdate();
        }
    }

    /**
     * 切换 ADream 交互主题资源
     *
     * @return true，已切换；false，无需切换
     */
    private boolean saveADreamRes() {
        // A null name means no interactive resource applies, so nothing is switched.
        String switchThemeName = AnimationUtils.getAnimResByADreamInteractive(mContext);
        if (switchThemeName == null) {
            return false;
        }
        String currentThemeName = Settings.Secure.getString(GlobalContext.getContext()
                .getContentResolver(), "themeNameKey");
        HwLog.info(TAG, "switchThemeName:" + switchThemeName
                + ",currentThemeName:" + currentThemeName);
        // Switches when the names differ, unless both names contain "changeClothes". For example,
        // moving from one changeClothes resource to another is skipped. A null current name always
        // switches, since switchThemeName is non-null here and cannot equal null.
        if (!switchThemeName.equals(currentThemeName)
                && (currentThemeName == null || !currentThemeName.contains("changeClothes")
                || !switchThemeName.contains("changeClothes"))) {
            AnimationUtils.handleSwitchTheme(switchThemeName, currentThemeName, mContext);
            ADreamUtils.sendActionToLauncher(mContext);
            return true;
        }
        return false;
    }

    /**
     * 检测ADreamTheme是否需要重新进入AOD
     *
     * @return true或false
     */
    private boolean checkIsADreamReEnter() {
        // Non-ADream themes never re-enter; for ADream themes the result depends only on whether
        // the current time is on the hour.
        if (!ADreamUtils.isADreamStyle(ThemeParserUtils.getChosenThemeInfo(mContext))) {
            HwLog.info(TAG, "checkIsADreamReEnter: themeInfo isReEnter = false");
            return false;
        }
        // 返回是否在整点时刻
        return AnimationUtils.isIntegralPoint();
    }

    /**
     * 检测sensorhub下可变形主题是否需要重新进入AOD
     *
     * @param context 上下文
     * @return true或false
     */
    private boolean checkIsLemReEnter(Context context) {
        boolean isReEnter = false;

        // The interactive-theme choice is read from the private "watch_face_config" preferences
        // and defaults to false.
        boolean isInteractiveChosen = context.getSharedPreferences("watch_face_config", Context.MODE_PRIVATE)
                .getBoolean("is_interactive_theme", false);
        // The hour comes from DateUtil.getDigitHour and the minute from a default-zone Calendar
        // built from the same timestamp.
        long time = DateUtil.getCurrentCalendar().getTimeInMillis();
        int hour = DateUtil.getDigitHour(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int minute = calendar.get(Calendar.MINUTE);

        // True only at minute 0 of an hour listed in LemConst.UPDATE_TIMES_SET, while in the fold
        // state and with the interactive theme chosen. For example, at 08:00 with 8 in the set.
        if (ApFoldUtil.isBalFoldState()
                && isInteractiveChosen
                && LemConst.UPDATE_TIMES_SET.contains(hour)
                && minute == TIME_OF_MINUTE_ZERO) {
            isReEnter = true;
        }
        HwLog.info(TAG, "checkIsLemReEnter: isLemReEnter = " + isReEnter);
        return isReEnter;
    }

    /**
     * 充电状态变化处理
     */
    private void doUsbStateChange() {
        // By operator precedence this reads as (power manager present and not interactive) or cast
        // screen off. When the power manager is null, only the cast state decides.
        if (mPowerManager != null
                && !mPowerManager.isInteractive()
                || AodStateManager.getInstance(mContext).isCastScreenOff()) {
            HwLog.warn(TAG, "Screen is off, ap solution return ");
            if (CommonUtils.getSupportSensorHub()) {
                HwLog.warn(TAG,
                        "wireless charge, disconnect screen will not on, need update the battery icon");
                if (CommonUtils.isSupportReconstruction()) {
                    // Screen-off path: AOD is not quit; on a sensor hub the image is
                    // force-refreshed so the charging icon changes.
                    AodStateManager.getInstance(mContext).updateAodBase(true, false);
                } else {
                    AodStateManager.getInstance(mContext).updateBitmapForSensorHubAsync(true, false);
                }
            }
            return;
        }
        // Screen-on path: AOD is quit with screen state 0, while reEnterAod passes 1.
        Bundle extra = new Bundle();
        extra.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", 0);
        AODService.quitAodService(mContext, extra);
    }

    /**
     * 调度到下一分钟更新时间
     */
    private void scheduleNextAlarm() {
        // Request code 0 and the same intent give an equal PendingIntent each time, so setting the
        // alarm below replaces the previous tick instead of adding another.
        mTimeTickPendingIntent = PendingIntent.getBroadcast(mContext,
                0, mTimeTickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Stores the milliseconds within the current second. For example, at 12:07:23.340 this is
        // 340. The calendar keeps the same milliseconds, which the color-AOD branch later
        // subtracts.
        sTimeTickMilliseconds = (int) (System.currentTimeMillis() % ONE_SECONDS_TIME_MILL);
        calendar.setTimeInMillis(System.currentTimeMillis());

        //判断需不需要豁免
        boolean isNeedExemption = true;
        // On a sensor hub the calendar may first be moved forward to minute 14, 29, 44 or 59; the
        // seconds round-up below then lands on the next quarter or half hour.
        if (CommonUtils.getSupportSensorHub()) {
            isNeedExemption = updateAlarmForSensorHub(calendar);
        }

        // 下一分钟的秒为0
        int second = calendar.get(Calendar.SECOND);
        // Example: 12:07:23.340 plus 37 s gives 12:08:00.340. On a sensor hub, unplugged and at
        // 50% battery, the minute first moves to 12:29:23.340 and then rounds to 12:30:00.340.
        calendar.add(Calendar.SECOND, CALENDAR_MINUTE_60 - second);
        long nextTimeTickInMillis = calendar.getTimeInMillis();
        // 下一个用户闹钟的触发时间
        long nextTriggerTime = getNextAlarmClock();
        HwLog.info(TAG, "nextTimeTickInMillis,nextTriggerTime: "
                + nextTimeTickInMillis + "," + nextTriggerTime);
        // With no user alarm clock, nextTriggerTime is 0, so the difference is never small. When
        // the tick falls within 500 ms of an alarm clock, it is shifted 500 ms later, and
        // mIsForceUpdate and the sensor-hub offsets are left untouched for this tick.
        if (Math.abs(nextTimeTickInMillis - nextTriggerTime) < HALF_SECOND_TIME_MILL) {
            // 与闹钟时间过近时延迟0.5s
            nextTimeTickInMillis += HALF_SECOND_TIME_MILL;
        } else {
            // mIsForceUpdate becomes true only on a sensor hub when needRefreshTwicePerMinute says
            // so; timeTickAction reads it right after this call.
            if (CommonUtils.getSupportSensorHub()
                    && needRefreshTwicePerMinute()) {
                // 整点等场景下，数据需要更新两次
                HwLog.info(TAG, "force beginupdate later");
                mIsForceUpdate = true;
            } else {
                mIsForceUpdate = false;
            }

            if (CommonUtils.getSupportSensorHub()) {
                if (CommonUtils.IS_COLOR_AOD_ENABLE) {
                    // Removes the stored milliseconds so the tick lands on the second boundary:
                    // 12:30:00.340 becomes 12:30:00.000. The other branch instead fires at
                    // 12:30:01.340.
                    nextTimeTickInMillis -= sTimeTickMilliseconds;
                } else {
                    // 延后1秒再刷新
                    nextTimeTickInMillis += ONE_SECONDS_TIME_MILL;
                }
            }
        }

        if (mAlarmManager != null) {
            // An exact wake-up alarm that may fire while the device is idle; without an
            // AlarmManager no further tick is scheduled.
            mAlarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, nextTimeTickInMillis, mTimeTickPendingIntent);
        }
        List<String> actionList = new ArrayList<>();
        actionList.add(TIME_TICK_ACTION);
        // The exemption is requested only once while held; the flag records whether the request
        // succeeded.
        if (!mIsTimeTickActionExemption && isNeedExemption) {
            mIsTimeTickActionExemption = ReflectUtil.applyAlarmExemption(mContext, actionList);
            HwLog.debug(TAG, "scheduleNextAlarm applyAlarmExemption "
                    + "sTimeTickActionExemption: " + mIsTimeTickActionExemption);
        }
        // 不再需要豁免时取消豁免
        if (mIsTimeTickActionExemption && !isNeedExemption) {
            // Released when the next slot does not need it. The flag stays true if the release
            // fails.
            mIsTimeTickActionExemption = !ReflectUtil.unapplyAlarmExemption(mContext, actionList);
            HwLog.debug(TAG, "scheduleNextAlarm unapplyAlarmExemption "
                    + "sTimeTickActionExemption: " + mIsTimeTickActionExemption);
        }
    }

    /**
     * 根据电量调整闹钟节点
     *
     * @param calendar 调整节点
     * @return true需要豁免，false不允许豁免
     */
    private boolean updateAlarmForSensorHub(Calendar calendar) {
        // Reads the cached battery status that updateBatteryStatus last refreshed; the calendar
        // passed in is moved forward in place.
        BatteryController.BatteryStatus batteryStatus = BatteryController.getInstance(mContext).getBatteryStatus();
        int level = batteryStatus.getBatteryLevel();
        boolean plugged = batteryStatus.isPluggedIn();
        boolean isNeedExemption = true;
        int minute = calendar.get(Calendar.MINUTE);
        boolean isDualClock = LocationManager.getInstance(mContext).isDualClock();
        // While charging or reverse charging, the calendar is left alone, so the caller ticks
        // every minute with the exemption requested.
        if (plugged || mWirelessReverseCharge != 0) {
            // 充电或无线反充时每分钟更新
            isNeedExemption = true;
        } else {
            // 非充电状态下，低于20%电量时每15分钟更新一次，否则每30分钟更新一次
            if (level < 20) {
                // Below 20%, the calendar moves to the last minute of the current quarter hour.
                // For example, minute 20 plus 9 gives 29, which rounds up to :30. Minute 14 adds 0
                // and rounds up to :15.
                isNeedExemption = false;
                if (minute < CALENDAR_MINUTE_15) {
                    calendar.add(Calendar.MINUTE, CALENDAR_MINUTE_14 - minute);
                } else if (minute < CALENDAR_MINUTE_30) {
                    calendar.add(Calendar.MINUTE, CALENDAR_MINUTE_29 - minute);
                    // The exemption per slot: :15 and :45 need none, :30 needs one only for a dual
                    // clock, and :00 always needs one.
                    isNeedExemption = isDualClock;
                } else if (minute < CALENDAR_MINUTE_45) {
                    calendar.add(Calendar.MINUTE, CALENDAR_MINUTE_44 - minute);
                } else {
                    calendar.add(Calendar.MINUTE, CALENDAR_MINUTE_59 - minute);
                    isNeedExemption = true;
                }
            } else {
                // At 20% or above, only the :30 and :00 slots are used, with the same exemption
                // rule as the low-battery path.
                if (minute < CALENDAR_MINUTE_30) {
                    calendar.add(Calendar.MINUTE, CALENDAR_MINUTE_29 - minute);
                    isNeedExemption = isDualClock;
                } else {
                    calendar.add(Calendar.MINUTE, CALENDAR_MINUTE_59 - minute);
                    isNeedExemption = true;
                }
            }
        }
        HwLog.info(TAG, "scheduleNextAlarm,level=" + level + ",plugged="
                + plugged + ",isWirelessReverseCharge=" + mWirelessReverseCharge
                + ",isDualClock=" + isDualClock + ",isNeedExemption=" + isNeedExemption);
        return isNeedExemption;
    }

    /**
     * 获取下一报警时间
     *
     * @return 时间戳，0则表示无报警时间
     */
    private long getNextAlarmClock() {
        // Returns the trigger time of the next user alarm clock, or 0 when there is no
        // AlarmManager or no alarm is set; the caller relies on 0 never being close to a tick
        // time.
        AlarmManager alarmManager = null;
        Object systemService = mContext.getSystemService(Context.ALARM_SERVICE);
        if (systemService instanceof AlarmManager) {
            alarmManager = (AlarmManager) systemService;
        }
        if (alarmManager != null) {
            AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
            if (alarmClockInfo != null) {
                return alarmClockInfo.getTriggerTime();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 通知时间变化回调
     */
    private void handleTimeUpdate() {
        // Entries whose listener has been garbage-collected are skipped, not removed.
        int size = mCallbacks.size();
        for (int i = 0; i < size; i++) {
            AodTimeChangeCallback callback = mCallbacks.get(i).get();
            if (callback != null) {
                callback.onTimeChanged();
            }
        }
    }

    /**
     * 是否需要每分钟更新多次
     *
     * @return true或false
     */
    private boolean needRefreshTwicePerMinute() {
        // `full` is never changed, so the method returns true only through the checks below.
        boolean full = false;
        int hourFormat = DateUtil.getTimeHourFormat(mContext);
        HwLog.debug(TAG, "timeFormat:" + hourFormat);
        try {
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            // The true and false variants of getCurrentHourTime give the two clocks compared here;
            // the javadoc of isWinterOrSummer calls the false variant the other clock. The strings
            // are assumed to hold the hour in characters 0-1 and the minute from index 3.
            String currentTime = DateUtil.getCurrentHourTime(mContext, true);
            String minutesStr = currentTime.substring(MINUTE_BEGIN_INDEX);
            int minuteInt = format.parse(minutesStr).intValue();

            // Times from one minute earlier let isWinterOrSummer detect an hour that repeated or
            // jumped.
            long preTimer = System.currentTimeMillis() - ONE_MINUTE_TIME_MILL;
            String preTime = DateUtil.getCurrentHourTime(mContext, true, preTimer);
            String nextTime = DateUtil.getCurrentHourTime(mContext, false, preTimer);
            int preHour = format.parse(preTime.substring(HOUR_BEGIN_INDEX, HOUR_END_INDEX)).intValue();
            // nowHour is parsed from the string a minute earlier and is passed on as otherPreHour.
            int nowHour = format.parse(nextTime.substring(HOUR_BEGIN_INDEX, HOUR_END_INDEX)).intValue();

            String hourStr = currentTime.substring(HOUR_BEGIN_INDEX, HOUR_END_INDEX);
            int hourInt = format.parse(hourStr).intValue();

            String afterTime = DateUtil.getCurrentHourTime(mContext, false);
            int nextHour = format.parse(afterTime.substring(HOUR_BEGIN_INDEX, HOUR_END_INDEX)).intValue();
            int afternextTime = format.parse(afterTime.substring(MINUTE_BEGIN_INDEX, afterTime.length())).intValue();
            // The daylight-saving check runs first and overrides the hour-format rules.
            if (isWinterOrSummer(hourInt, minuteInt, nextHour, afternextTime, preHour, nowHour)) {
                return true;
            }
            // 时间格式 0：只在 0 点整刷新两次
            if (hourFormat == 0) {
                return hourInt == TIME_OF_HOUR_ZERO && TIME_OF_MINUTE_ZERO == minuteInt
                        || nextHour == TIME_OF_HOUR_ZERO && TIME_OF_MINUTE_ZERO == afternextTime;
            }
            if (hourFormat == 2 && (hourInt == TIME_OF_HOUR_ZERO && TIME_OF_MINUTE_ZERO == minuteInt
                    || nextHour == TIME_OF_HOUR_ZERO && TIME_OF_MINUTE_ZERO == afternextTime)) {
                return true;
            }
            if (is12HourFormat(hourInt, minuteInt, nextHour, afternextTime)) {
                return true;
            }
        } catch (ParseException e) { // 异常时候返回false
            HwLog.error(TAG, "parse string meet error ParseException");
        } catch (Exception e) {  // 除去ParseException之外的异常场景，暂时不处理
            HwLog.error(TAG, "parse string meet error Exception");
        }
        return full;
    }

    /**
     * 判断是否为12小时制下需要刷新两次的整点
     *
     * @param hourInt        当前小时
     * @param minuteInt      当前分钟
     * @param nextHour       另一时钟的小时
     * @param afternextTime  另一时钟的分钟
     * @return true 是，false 不是
     */
    private boolean is12HourFormat(int hourInt, int minuteInt, int nextHour, int afternextTime) {
        // Delegates to checkIs12HourFormat.
        if (checkIs12HourFormat(hourInt, minuteInt, nextHour, afternextTime)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否冬令时夏令时场景
     *
     * @param hourInt 当前小时
     * @param minuteInt 当前分钟
     * @param nextHour 另一时钟的小时
     * @param afternextTime 另一时钟的分钟
     * @param preHour 一分钟前的小时
     * @param otherPreHour 一分钟前另一时钟的小时
     * @return true 是，false 不是
     */
    private boolean isWinterOrSummer(int hourInt, int minuteInt, int nextHour, int afternextTime, int preHour, int otherPreHour) {
        // Fall back: at minute 0, the hour equals the hour one minute earlier, for example 02:59
        // followed by 02:00. Spring forward: the hour rose by more than one, for example 01:59
        // followed by 03:00, where 3 - 1 = 2. A midnight or 12-to-1 wrap gives a negative
        // difference and is not flagged.
        if (minuteInt == TIME_OF_MINUTE_ZERO && hourInt == preHour || afternextTime == TIME_OF_MINUTE_ZERO && nextHour == otherPreHour) {
            HwLog.info(TAG, "now is winner time");
            return true;
        }else if (minuteInt == TIME_OF_MINUTE_ZERO && hourInt - preHour > ONE_HOUR || afternextTime == TIME_OF_MINUTE_ZERO && nextHour - otherPreHour > ONE_HOUR) {
            HwLog.info(TAG, "now is summer time");
            return true;
        }
        return false;
    }

    /**
     * 监听电池状态变化广播
     */
    private void batteryChangedAction() {
        // The status is refreshed first so that both the plug state and the AOD-mode bit reflect
        // this broadcast.
        BatteryController.getInstance(mContext).updateBatteryStatus(true);
        boolean isPluggedState = BatteryController.getInstance(mContext).getBatteryStatus().isPluggedIn();
        boolean isCurrAodBaseShow = isCurrAodBaseShow();
        // A changed AOD-mode bit, with reconstruction support, re-enters AOD and skips the plug
        // check; the plug baseline is only updated in the else branch.
        if (isCurrAodBaseShow != mIsAodBaseShow && CommonUtils.isSupportReconstruction()) {
            mIsAodBaseShow = isCurrAodBaseShow;
            reEnterAod();
        } else {
            // A plug change is handled like a USB transition, and the alarm is rescheduled because
            // the sensor-hub interval depends on the plug state.
            if (isPluggedState != mIsPluggedState) {
                doUsbStateChange();
                scheduleNextAlarm();
            }
            mIsPluggedState = isPluggedState;
        }
    }

    /**
     * 重新进入aod
     */
    public void reEnterAod() {
        Bundle extra = new Bundle();
        // Quits AOD with screen state 1; doUsbStateChange uses 0.
        extra.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", 1);
        AODService.quitAodService(mContext, extra);
    }

    /**
     * 当前 AOD 模式是否包含基础显示位
     *
     * @return true为包含，否则为不包含
     */
    private boolean isCurrAodBaseShow() {
        // Tests only the lowest bit of the current user's AOD mode. For example, mode 3 gives true
        // and mode 2 gives false.
        return (AodStateManager.getInstance(mContext).getAodMode(OsUtils.getCurrentUser())
                & 1) == 1;
    }

    /**
     * 时间变化回调
     */
    public interface AodTimeChangeCallback {
        /**
         * 时间心跳变化
         */
        void onTimeChanged();
    }

    /**
     * 是否为12小时制的正常情况
     *
     * @param hour1   变更小时
     * @param minute1 变更分钟
     * @param hour2   原始小时
     * @param minute2 原始分钟
     * @return true 是，false不是
     */
    private static boolean checkIs12HourFormat(int hour1, int minute1, int hour2, int minute2) {
        // True when either clock is at minute 0 and its hour is 10, 1 or 12; for example, 1:00 on
        // the first clock or 12:00 on the second.
        return ((hour1 == TIME_OF_HOUR_TEN || hour1 == TIME_OF_HOUR_ONE || hour1 == TIME_OF_HOUR_TWELVE)
                && TIME_OF_MINUTE_ZERO == minute1) || ((hour2 == TIME_OF_HOUR_TEN
                || hour2 == TIME_OF_HOUR_ONE || hour2 == TIME_OF_HOUR_TWELVE) && TIME_OF_MINUTE_ZERO == minute2);
    }
}
