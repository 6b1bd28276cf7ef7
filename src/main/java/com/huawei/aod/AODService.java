/*
 * Hosts the always-on-display service in one of two modes, chosen by
 * ApSolutionUtil.isSupportApSolution. In AP solution mode it only hands out a fingerprint-state
 * binder on bind and ignores start commands. Otherwise onCreate raises thread priority, registers
 * the service as the SensorhubImpl callback, runs preference migrations and main-user setup, and
 * every start intent is forwarded to SensorhubImpl. The static helpers build explicit intents with
 * one of the action constants and start this service as the owner user. SensorhubImpl later stops
 * the service through onDestroyService.
 */
package com.huawei.aod;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;

import com.huawei.android.biometric.IFingerprintStateListener;
import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.FingerprintStateNotifier;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.PatternClockUtil;
import com.huawei.aod.utils.ThemeParserUtils;

/**
 * Registered as the IServiceCallback of SensorhubImpl in onCreate and unregistered in onDestroy,
 * so the singleton points at this instance only between the two.
 */
public class AODService extends Service implements IServiceCallback {
    private static final String TAG = "AODService";

    /**
     * Actions set by startAodServiceImpl on intents to this service; onStartCommand itself tests
     * only AOD_WAKE_UP_ACTION, and the others reach SensorhubImpl through the forwarded intent.
     */
    public static final String AOD_COVER_STATE_ACTION = "com.huawei.aod.action.AOD_COVER_STATE";

    public static final String AOD_WAKE_UP_ACTION = "com.huawei.aod.action.AOD_WAKE_UP";

    public static final String AOD_GOING_TO_SLEEP_ACTION = "com.huawei.aod.action.AOD_GOING_TO_SLEEP";

    public static final String AOD_ROTATION_CHANGED_ACTION = "com.huawei.aod.action.ORIENTATION_CHANGED";

    public static final String AOD_ENTER_ACTION = "com.huawei.aod.action.ENTER_AOD";

    public static final String AOD_QUIT_ACTION = "com.huawei.aod.action.QUIT_AOD";

    /**
     * Keys for extras in the action intents; this class copies caller bundles into intents but
     * never reads these keys itself.
     */
    public static final String EXTRA_QUIT_AOD_REENTER_DELAY = "EXTRA_QUIT_AOD_REENTER_DELAY";

    public static final String EXTRA_AOD_MONITOR_STATE = "EXTRA_AOD_MONITOR_STATE";

    public static final String EXTRA_QUIT_AOD_SCREEN_STATE = "EXTRA_QUIT_AOD_SCREEN_STATE";

    public static final String AOD_RELEASE_WAKE_LOCK_ACTION = "com.huawei.aod.action.RELEASE_WAKE_LOCK";

    public static final String AOD_START_SERVICE = "com.huawei.aod.action.AODSERVICE_START";

    /*
     * Monitor state value meaning the aod UI monitor is paused.
     */
    public static final int AOD_MONITOR_STATE_PAUSE = 1;

    /*
     * Delay in milliseconds before the aod may be reentered after quitting.
     */
    public static final int AOD_QUIT_REENTER_DELAY = 2 * 1000;

    /*
     * Screen state values passed when quitting the aod.
     */
    public static final int QUIT_AOD_SCREEN_STATE_OFF = 1;

    public static final int QUIT_AOD_SCREEN_STATE_ON = 0;

    /*
     * Messages related to the aod operations.
     */
    public static final int MSG_AOD_MODE_SCREEN_INIT = -1;

    public static final int MSG_AOD_MODE_SCREEN_ON = 101;

    public static final int MSG_AOD_MODE_SCREEN_OFF = 102;

    public static final int MSG_STOP_AOD_SERVICE = 103;

    public static final int MSG_ADO_MODE_GOING_TO_SLEEP = 104;

    public static final int MSG_START_AOD_SERVICE = 105;

    public static final int MSG_KEYGUARD_UNLOCKED = 106;

    public static final int MSG_RELEASE_WAKE_LOCK = 108;

    public static final int MSG_ENTER_AOD = 120;

    public static final int MSG_QUIT_AOD = 121;

    /*
     * Extra key telling whether a wake lock should be acquired.
     */
    public static final String NEED_ACQUIRE_WAKE_LOCK = "NEED_ACQUIRE_WAKE_LOCK";
    /**
     * Application context set in onCreate; onStartCommand and onDestroy use it to reach the
     * SensorhubImpl singleton.
     */
    private Context mContext = null;

    /**
     * Handed out by onBind only in AP solution mode; each fingerprint state it receives is logged
     * and passed unchanged to FingerprintStateNotifier.
     */
    private final IBinder mFingerprintStateListener = new IFingerprintStateListener.Stub() {
        @Override
        public void onStateChange(int fingerprintState) {
            HwLog.info(TAG, "Fingerprint state changed: " + fingerprintState);
            FingerprintStateNotifier.notifyStateChange(fingerprintState);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Without AP solution support binding yields null, so clients can start the service but
        // not bind to it.
        if (ApSolutionUtil.isSupportApSolution()) {
            HwLog.info(TAG, "mFingerprintStateListener onBind");
            return mFingerprintStateListener;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Set before the mode check, so helpers that read GlobalContext have a context in both
        // modes.
        GlobalContext.setContext(mContext);
        // In AP solution mode setup ends here, with no sensorhub callback, no preference migration
        // and no alarms.
        if (ApSolutionUtil.isSupportApSolution()) {
            HwLog.warn(TAG, "onCreate in AP solution, do noting.");
            return;
        }
        // for Aod, all threads relative need higher priority
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        // Registering here lets SensorhubImpl stop the service later through onDestroyService.
        SensorhubImpl.getInstance(mContext).setServiceCallback(this);
        HwLog.warn(TAG, "onCreate bindService");
        AODPreferenceManager prefMgr = new AODPreferenceManager(mContext);
        // The migrations run before initForMainUser, so the switch states and theme it reads are
        // the migrated values.
        prefMgr.suitForBlaLonSwitchOta();
        prefMgr.suitForOverSeaPdLayaOta();
        prefMgr.updatePrefForDataClone();
        initForMainUser(mContext, prefMgr);
        FestivalUtils.setFestivalConfigValue(mContext, prefMgr);
    }

    /**
     * Initialize for main user
     *
     * @param context  Context
     * @param prefMgr  AODPreferenceManager
     */
    public static void initForMainUser(Context context, AODPreferenceManager prefMgr) {
        // Only user 0 is initialized; a null argument or any other current user makes the whole
        // method do nothing.
        if (context != null && prefMgr != null && OsUtils.getCurrentUser() == 0) {
            // Alarms are set only for global switch 1 with timer switch 0; for example, global 1
            // with timer 1 schedules nothing.
            if (prefMgr.getGlobalSwitchState() == 1
                && prefMgr.getTimerSwitchState() == 0) {
                ScheduledAlarmMonitor.getInstance(context).setStartAlarm();
                ScheduledAlarmMonitor.getInstance(context).setEndAlarm();
            }
            ThemeParserUtils.refreshToDefaultBigTheme(context, prefMgr, false, false);
            // Read after refreshToDefaultBigTheme, so FullScreenUtil receives the theme as it
            // stands after that refresh.
            HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
            setBackgroundInitPosition(context);
            FullScreenUtil.initAodBatterySwitchForOta(context, themeInfo);
        }
    }

    private static void setBackgroundInitPosition(Context context) {
        HwAodResProviderClient themePref = AodPreferenceManager.getInstance(context).getThemeSharePreferences(context);
        // Style falls back to 0 when the theme preferences hold no value.
        int style = themePref.getInt("style", 0);
        Rect initPos = PatternClockUtil.getBackgroundPositionRect(style, context, new ConfigManager(context));
        // Only a rect accepted by isValidRect is stored, its left and top going to the x and y
        // secure settings; otherwise the earlier values stay.
        if (CommonUtils.isValidRect(initPos)) {
            Settings.Secure.putInt(context.getContentResolver(),
                    "bg_init_picture_position_x", initPos.left);
            Settings.Secure.putInt(context.getContentResolver(),
                    "bg_init_picture_position_y", initPos.top);
            HwLog.debug(TAG, "setBackgroundInitPosition init picture position "
                    + initPos.left + " " + initPos.top);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commands are ignored in AP solution mode, and START_NOT_STICKY keeps the system from
        // recreating the service for them.
        if (ApSolutionUtil.isSupportApSolution()) {
            HwLog.warn(TAG, "onStartCommand stop self now.");
            return START_NOT_STICKY;
        }
        // START_REDELIVER_INTENT asks the system to deliver the last intent again if the process
        // is killed before the command completes.
        if (intent == null) {
            HwLog.warn(TAG, "onStartCommand, intent is null");
            return START_REDELIVER_INTENT;
        }
        // The theme check runs only for wake-up intents on builds where isEcotaVersion holds, and
        // before the intent is passed on.
        if (AOD_WAKE_UP_ACTION.equals(intent.getAction()) && CommonUtils.isEcotaVersion()) {
            AodPreferenceManager.getInstance(mContext).applyVmallThemeIfNeeded(mContext);
        }
        // SensorhubImpl handles the action and chooses the restart mode returned to the system.
        return SensorhubImpl.getInstance(mContext).onStartCommand(intent);
    }

    /**
     * Starts the service to enter the aod
     * @param context   context
     * @param params    the parameter for entering AOD ui
     */
    public static void enterAodService(Context context, Bundle params) {
        startAodServiceImpl(context, params, AOD_ENTER_ACTION);
    }

    /**
     * Starts the service to quit the aod
     * @param context  context
     * @param params   the parameter for quit AOD ui
     */
    public static void quitAodService(Context context, Bundle params) {
        startAodServiceImpl(context, params, AOD_QUIT_ACTION);
    }

    /**
     * Acquires the wake lock on the main thread
     * @param context    context
     */
    public static void acquireWakeLock(final Context context) {
        if (context == null) {
            return;
        }
        // The acquire is posted to the UI handler and runs later on that thread, not in the
        // caller; a null context is dropped.
        GlobalContext.getUIHandler().post(() -> AodWakeLock.getInstance(context).acquireWakeLock());
    }

    /**
     * callBack from SensorhubImpl: Destroy serivce
     */
    @Override
    public void onDestroyService() {
        // stopSelf leads to onDestroy, which clears this callback registration.
        stopSelf();
    }

    /**
     * Starts the service for the cover state of the aod
     * @param context    context
     */
    public static void enterCoverAodService(Context context) {
        // An empty bundle is passed, so the cover-state intent carries no extras.
        startAodServiceImpl(context, new Bundle(), AOD_COVER_STATE_ACTION);
    }

    private static void startAodServiceImpl(Context context, Bundle params, String action) {
        Intent bundleIntent = new Intent(action);
        // The explicit class means the action string only labels the request and plays no part in
        // routing.
        bundleIntent.setClass(context, AODService.class);
        // A null bundle simply leaves the intent without extras.
        if (params != null) {
            bundleIntent.putExtras(params);
        }

        // Started for the owner user, so callers running in another user's context still reach the
        // owner's service.
        ContextEx.startServiceAsUser(context, bundleIntent, UserHandleEx.OWNER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In AP solution mode no callback was registered, so only stopSelf runs; otherwise the
        // callback is cleared so SensorhubImpl no longer holds a destroyed service.
        if (ApSolutionUtil.isSupportApSolution()) {
            stopSelf();
            HwLog.warn(TAG, "onDestroy stop self now.");
            return;
        } else {
            SensorhubImpl.getInstance(mContext).setServiceCallback(null);
        }
    }
}
