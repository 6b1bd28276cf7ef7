/*
 * Runs the always-on-display lifecycle for devices where a sensor hub draws the screen-off
 * display. Start intents arrive in onStartCommand, which records the action and posts message
 * codes to mSensorhubHandler on the main looper. The handler then runs the phases: going to sleep
 * sets up monitors and enters the display, screen-on tears them down and schedules a stop, and
 * stop may kill the process. Several fields carry state between phases. mLastAction drops repeated
 * sleep or wake actions, mIsNeedKillProcess permits the kill only after a screen-on,
 * mStopAodServiceNumber caps delayed stop retries, and mIsRegistered guards the half-fold monitor
 * against double setup.
 */
package com.huawei.aod;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.doze.monitor.AodHalfFoldMonitor;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.AodMessage;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.framework.MessageRouter;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.listener.OuterRotationManager;
import com.huawei.aod.monitor.AodMonitorManager;
import com.huawei.aod.monitor.AodUpdateMonitor;
import com.huawei.aod.monitor.MediaPlayerMonitor;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.ThemeDataMonitor;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FestivalStateManager;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.FoldDisplayModeManager;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HalfFoldUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.SymbolStickFoldThemeUtil;
import com.huawei.aod.utils.ThemeParserUtils;

import java.util.Optional;

public class SensorhubImpl implements AODPolicy {
    /**
     * Lazily created singleton returned by getInstance; it keeps the context of the first call.
     */
    private static SensorhubImpl mSensorhubImpl = null;
    private static final String CAST_SCREEN_OFF = "castScreenOff";
    /**
     * Read once at class load; only when the property equals 1 does the constructor create
     * mTurboKeyFeature, so every later use checks it for null.
     */
    private static final boolean IS_TURBO_KEY_SUPPORT = SystemPropertiesEx.getInt("ro.config.hw_game_key", 0) == 1;
    private static final String TAG = "AODSensorhubImpl";
    private static final int MIN_KILL_AOD_FOLD_DELAY = 5000;
    private static final int MIN_KILL_AOD_NORMAL_DELAY = 3000;
    /**
     * Re-entry delay in milliseconds, used when a quit intent lacks the delay extra or the message
     * carries a non-positive arg2.
     */
    private static final int MIN_ENTER_AOD_DELAY = 1000;
    /**
     * Cap on stop attempts while the resource lock is current. Screen-on sets the counter to 1,
     * and each handler pass adds one until it reaches 10. That is 10 delays in all, about 30 s on
     * a normal screen or 50 s on a foldable, before the stop is forced.
     */
    private static final int STOP_AOD_SERVICE_NUMBER = 10;
    /**
     * Chosen once from the screen type: 5000 ms on foldable screens, 3000 ms otherwise; it spaces
     * the delayed stop retries.
     */
    private static final int MIN_PROCESS_KILL_DELAY =
            ScreenParaUtils.isFoldableScreen() ? MIN_KILL_AOD_FOLD_DELAY : MIN_KILL_AOD_NORMAL_DELAY;
    private Context mContext;
    private IServiceCallback mCallback;
    /**
     * Set by screenOnHandle and cleared by goToSleepHandle or after a kill; while false,
     * stopAodService does nothing, so a stop message that arrives after a new sleep has no effect.
     */
    private boolean mIsNeedKillProcess = false;
    /**
     * Holds the last sleep or screen-on message code that was taken; it starts at -1, so the first
     * action of either kind is never treated as a repeat.
     */
    private int mLastAction = -1;
    private DeviceRemoteLockObserver mDeviceRemoteLockObserver;
    /**
     * True from a going-to-sleep action until a stop or keyguard-unlocked message; while true,
     * stopAodService only drops the callback and leaves the process alive.
     */
    private boolean mIsKeyGuardLocked = false;
    private TurboKeyFeature mTurboKeyFeature;
    private AODPreferenceManager mAODPreferenceManager;
    /**
     * Marks that the half-fold layout has already been applied, so goToSleepHandle does not
     * overwrite it from the fold sensor; it is cleared at screen-on when the screen is
     * interactive.
     */
    private boolean mFoldChange = false;
    private AodHalfFoldMonitor aodHalfFoldMonitor;
    /**
     * Tracks whether aodHalfFoldMonitor is set up; registration is refused while true, and
     * shutdown is skipped while false.
     */
    private boolean mIsRegistered = false;
    /**
     * Retry counter for postponed stops; see STOP_AOD_SERVICE_NUMBER for the range.
     */
    private int mStopAodServiceNumber = 0;
    private KeyGuardLockedListener mKeyGuardLockedListener;
    /**
     * Every phase runs on the main looper through this handler, which makes the phases sequential;
     * the monitors, the turbo-key feature and the content observer are also given this handler, so
     * their messages land here too.
     */
    private final Handler mSensorhubHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            HwLog.info(TAG, "mSensorhubHandler handleMessage:" + message.what);
            switch (message.what) {
                case AODService.MSG_ENTER_AOD:
                    enterAodHandle();
                    break;
                case AODService.MSG_QUIT_AOD:
                    quitAodHandle(message);
                    break;
                case TurboKeyFeature.MSG_STOP_AOD:
                    stopAodHandle();
                    break;
                // Message 14 carries the half-fold flag in arg1 (1 means half-folded); it is
                // ignored while the chosen theme is adapted for the unfolded full-screen display.
                case 14:
                    if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(
                            ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
                        return;
                    }
                    handleHalfFoldOrientation(message.arg1 == 1);
                    break;
                case AODService.MSG_AOD_MODE_SCREEN_ON:
                    screenOnHandle();
                    break;
                case AODService.MSG_RELEASE_WAKE_LOCK:
                    AodWakeLock aodWakeLock = AodWakeLock.getInstance(mContext);
                    aodWakeLock.releaseWakeLock();
                    break;
                case AODService.MSG_ADO_MODE_GOING_TO_SLEEP:
                    // The bundle may be missing, in which case the flag defaults to true; only the
                    // delayed re-entry posted by quitAodHandle sets it to false.
                    boolean isAcquireWakeLock = Optional.ofNullable(message.getData())
                        .map(bundle -> bundle.getBoolean("NEED_ACQUIRE_WAKE_LOCK", true))
                        .orElse(true);
                    goToSleepHandle(isAcquireWakeLock);
                    break;
                case AODService.MSG_START_AOD_SERVICE:
                    startAodService();
                    break;
                case AODService.MSG_STOP_AOD_SERVICE:
                // A keyguard unlock goes through the same stop path, because clearing
                // mIsKeyGuardLocked first lets stopAodService go on to the process kill.
                case AODService.MSG_KEYGUARD_UNLOCKED:
                    mIsKeyGuardLocked = false;
                    HwLog.info(TAG, "mSensorhubHandler mStopAodServiceNumber:"
                            + mStopAodServiceNumber);
                    // While the resource lock is current and the cap is not reached, the stop is
                    // postponed again; removing pending copies first keeps at most one delayed
                    // stop queued.
                    if (AodResLockManager.getInstance(mContext).isResLockCurrent()
                            && mStopAodServiceNumber < STOP_AOD_SERVICE_NUMBER) {
                        mStopAodServiceNumber += 1;
                        mSensorhubHandler.removeMessages(AODService.MSG_STOP_AOD_SERVICE);
                        mSensorhubHandler.sendEmptyMessageDelayed(AODService.MSG_STOP_AOD_SERVICE,
                                MIN_PROCESS_KILL_DELAY);
                    } else {
                        // Reset so that the next screen-on starts a fresh retry sequence.
                        mStopAodServiceNumber = 0;
                        stopAodService();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Binder token that identifies this service to the foreground-state calls and to the turbo-key
     * feature.
     */
    private final IBinder mToken = new Binder();

    /**
     * Touches the wake-lock singleton early and wires the remote-lock observer and the keyguard
     * listener to the shared handler. It binds the notification client at once and downloads the
     * avatar on the shared executor, off the main thread.
     */
    private SensorhubImpl(Context context) {
        mContext = context;
        AodWakeLock.getInstance(context);
        if (IS_TURBO_KEY_SUPPORT) {
            mTurboKeyFeature = new TurboKeyFeature(mToken, mContext, mSensorhubHandler);
        }
        mDeviceRemoteLockObserver = new DeviceRemoteLockObserver(mSensorhubHandler);
        mKeyGuardLockedListener = KeyGuardLockedListener.getInstance(mSensorhubHandler);
        mAODPreferenceManager = new AODPreferenceManager(mContext);
        AODNotificationClient.getInstance(mContext).bindService();

        GlobalContext.getExecutorService().execute(() -> {
            HwLog.debug(TAG, "downloadAvatarInBackground from AODSensorhubImpl");
            AvatarHelper.downloadAvatarInBackground(mContext);
        });
    }

    /**
     * Only the context from the first call is kept; later callers get the same instance whatever
     * context they pass.
     */
    public static SensorhubImpl getInstance(Context context) {
        if (mSensorhubImpl == null) {
            synchronized (SensorhubImpl.class) {
                mSensorhubImpl = new SensorhubImpl(context);
            }
        }
        return mSensorhubImpl;
    }

    /**
     * Marks the service as foreground first; the monitors and the notification binding start only
     * when the display switch is open.
     */
    private void startAodService() {
        HwLog.info(TAG, "MSG_START_AOD_SERVICE enter.");
        ProcessUtils.setServiceForeGround(mToken, true);
        if (AodStateManager.getInstance(mContext).isAodSwitchOpen()) {
            AodMonitorManager.getInstance(mContext).startMonitor();
            registerAodHalfFoldMonitor();
            MediaPlayerMonitor.getInstance().register();
            OuterRotationManager.getInstance().register();
            AODNotificationClient.getInstance(mContext).bindService();
        }
    }

    /**
     * Acts only after a screen-on has set mIsNeedKillProcess. With the keyguard locked it only
     * drops the callback and keeps the flag, so a later unlock message can finish the job.
     * Otherwise it unbinds, shuts the monitor, clears the flag, stops keyguard listening and drops
     * the callback, and it kills the process last.
     */
    private void stopAodService() {
        HwLog.info(TAG, "stopAodService mIsKeyGuardLocked:" + mIsKeyGuardLocked);
        if (mIsNeedKillProcess) {
            if (mIsKeyGuardLocked) {
                destroyService();
            } else {
                HwLog.info(TAG, "aod process is killed.");
                AODNotificationClient.getInstance(mContext).unbindService();
                shutdownAodHalfFoldMonitor();
                mIsNeedKillProcess = false;
                mKeyGuardLockedListener.listenKeyGuardLockedChange(mContext, false);
                destroyService();
                ProcessUtils.killServiceProcess();
            }
        }
    }

    /**
     * The callback is cleared after use, so onDestroyService fires at most once for each callback
     * set through setServiceCallback.
     */
    private void destroyService() {
        if (mCallback != null) {
            HwLog.info(TAG, "stopAodService");
            mCallback.onDestroyService();
            mCallback = null;
        }
    }

    /**
     * Reached on a turbo-key timeout or a remote-lock change. It dispatches a quit, sets the
     * sensor hub to waking and paused, and then stops observing the remote-lock setting.
     */
    private void stopAodHandle() {
        HwLog.info(TAG, "Turbokey mode time out, quit aod.");
        MessageRouter.getInstance().dispatchMessage(AodMessage.buildQuitAodMsg(5));
        SensorHubAodControl.setPowerStateWakingUp();
        SensorHubAodControl.pauseSensorHubAOD();
        mDeviceRemoteLockObserver.listenRemoteLockStatus(false);
    }

    /**
     * Does nothing when the fold state already matches. Otherwise it records the new state and
     * layout, sets mFoldChange so goToSleepHandle keeps it, and restarts the display by a quit
     * with screen state 1 followed by an enter.
     */
    private void handleHalfFoldOrientation(boolean isHalf) {
        HwLog.info(TAG, " handleHalfFoldOrientation ");
        if (HalfFoldUtil.isHalfFoldState() == isHalf) {
            return;
        }
        mFoldChange = true;
        HalfFoldUtil.setIsHalfFold(isHalf);
        LongTakeUtils.setAodHalfFoldLayout(isHalf);
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", 1);
        AODService.quitAodService(mContext, arguments);
        AODService.enterAodService(mContext, null);
    }

    /**
     * Tears down what the sleep phase set up, then sets mIsNeedKillProcess and either schedules
     * the stop retries or stops at once. The quit report runs on the shared executor, off the main
     * thread.
     */
    private void screenOnHandle() {
        updateOnlineThemes();
        AodMonitorManager.getInstance(mContext).stopMonitor();
        // The half-fold monitor and mFoldChange are reset only when the device is really
        // interactive; otherwise they survive into the next sleep.
        if (isScreenOn(mContext)) {
            mFoldChange = false;
            shutdownAodHalfFoldMonitor();
        }
        MediaPlayerMonitor.getInstance().unregister();
        OuterRotationManager.getInstance().setMIsRotationChange(false);
        OuterRotationManager.getInstance().unregister();
        ProcessUtils.setServiceForeGround(mToken, false);
        mDeviceRemoteLockObserver.listenRemoteLockStatus(false);
        ThemeDataMonitor.getInstance(mContext).onStop();
        FoldDisplayModeManager.getInstance(mContext).setFoldScreenDisplayModeChanged(false);
        mIsNeedKillProcess = true;
        if (AodResLockManager.getInstance(mContext).isResLockCurrent()) {
            // Starts the counter at 1 because this call already counts as the first delayed
            // attempt; the handler takes it on to 10.
            mStopAodServiceNumber = 1;
            mSensorhubHandler.removeMessages(AODService.MSG_STOP_AOD_SERVICE);
            mSensorhubHandler.sendEmptyMessageDelayed(AODService.MSG_STOP_AOD_SERVICE,
                    MIN_PROCESS_KILL_DELAY);
        } else {
            mStopAodServiceNumber = 0;
            // Without a current resource lock the stop runs now, and with the keyguard unlocked
            // that kills the process.
            stopAodService();
        }
        GlobalContext.getExecutorService().execute(() -> BigDataReporter.report(mContext,
                206, getQuitAodArrayMap()));
        BitmapTransManager.getInstance().cancelCustomTimeTicker();
    }

    /**
     * Builds the quit report from secure settings, with each value as a string. FoldStatus stays
     * -1 on devices that are not foldable, and StyleName may be null if the setting is absent.
     */
    private ArrayMap<String, String> getQuitAodArrayMap() {
        ArrayMap<String, String> map = new ArrayMap<>();
        int switchStatus = OsUtils.getSecurityInt(mContext, "aod_switch", 0);
        int displayMode = OsUtils.getSecurityInt(mContext, "aod_display_mode", 0);
        int foldStatus = -1;
        if (HwFoldScreenManagerEx.isFoldable()) {
            foldStatus = HwFoldScreenManagerEx.getFoldableState();
        }

        int aodTheme = ThemeParserUtils.getChosenThemeInfoType(mContext);
        String styleName = OsUtils.getSecureString(mContext, "style_name");
        int themeSource = getAodThemeSource(styleName);

        map.put("SwitchStatus", String.valueOf(switchStatus));
        map.put("DisplayMode", String.valueOf(displayMode));
        map.put("FoldStatus", String.valueOf(foldStatus));
        map.put("AodTheme", String.valueOf(aodTheme));
        map.put("StyleName", styleName);
        map.put("ThemeSource", String.valueOf(themeSource));
        return map;
    }

    /**
     * The checks run in order, so a preset theme returns 0 even if it also matches the super-paper
     * check; anything matching neither check returns 2.
     */
    private int getAodThemeSource(String styleName) {
        if (CommonUtils.isPresetThemeInfo(styleName, mContext)) {
            return 0; // 老内置主题
        }
        if (CommonUtils.isAodSuperPaperMatch(mContext)) {
            return 1; // novis主题
        }
        return 2; // 闪图主题
    }

    /**
     * Runs pending theme work only while the screen is interactive. The task code sits in a global
     * setting where 3 means none and is also the default. After any other value, including an
     * unrecognised one, the setting is written back to 3, so each task runs once.
     */
    private void updateOnlineThemes() {
        if (!isScreenOn(mContext)) {
            HwLog.info(TAG, "updateOnlineThemes: screen off state return!");
            return;
        }
        int delayedTask = Settings.Global.getInt(mContext.getContentResolver(),
            "theme_service_delayed_task", 3);
        HwLog.info(TAG, "update themes when screen on " + delayedTask);
        if (delayedTask != 3) {
            if (delayedTask == 1) {
                AodPreferenceManager.getInstance(mContext).updateOnlineThemes(mContext, null);
            }
            if (delayedTask == 2) {
                AodPreferenceManager.getInstance(mContext).deleteOnlineThemes(mContext);
            }
            if (delayedTask == 4) {
                // With the MDM setting off, the MDM themes are removed. When it is on, the apply
                // call gets the global switch (default on), the disable-change flag (default off)
                // and the display mode (default 0).
                boolean isMdmEnable = OsUtils.getSecurityInt(mContext, "aod_mdm_enable", 0) == 1;
                if (!isMdmEnable) {
                    AodPreferenceManager.getInstance(mContext).removeMdmThemes(mContext);
                } else {
                    boolean isSwitchStateOpen = OsUtils.getSecurityInt(mContext,
                            "aod_global_switchstate", 1) == 1;
                    int displayMode = OsUtils.getSecurityInt(mContext,
                            "aod_display_mode", 0);
                    boolean isDisableChangeStyle = OsUtils.getSecurityInt(mContext,
                            "aod_disable_changestyle", 0) == 1;
                    AodPreferenceManager.getInstance(mContext).applyMdmThemeIfNeeded(
                            mContext, isSwitchStateOpen, isDisableChangeStyle, displayMode);
                }
            }
            Settings.Global.putInt(mContext.getContentResolver(),
                "theme_service_delayed_task", 3);
        }
    }

    /**
     * Order matters. Fold state and display mode are settled, and the service made foreground,
     * before the readiness check. If not ready, foreground is dropped and nothing is entered.
     * Otherwise resources are saved before the wake lock and the registrations.
     */
    private void goToSleepHandle(boolean needAcquireWakeLock) {
        HwLog.info(TAG, "goToSleepHandle needAcquireWakeLock: " + needAcquireWakeLock);
        int foldState;
        // On dual-display products the current fold display mode is copied into a secure setting
        // each time the device goes to sleep.
        if (CommonUtils.isSensorhubDualDisplayProduct()) {
            Settings.Secure.putInt(mContext.getContentResolver(), "lem_aod_display_mode",
                    HwFoldScreenManagerEx.getDisplayMode());
            HwLog.info(TAG, "displayMode: " + HwFoldScreenManagerEx.getDisplayMode());
        }
        // On large foldables whose theme is not adapted for the unfolded full screen, the first
        // sleep after a reset reads the fold state. State 3 on a product that is not ABC gives the
        // half-fold layout, and any other state gives the normal one. mFoldChange then prevents
        // repeats.
        if (CommonUtils.isSensorHubBigFoldProduct()
                && !FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(
                        ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            foldState = HwFoldScreenManagerEx.getFoldableState();
            HwLog.info(TAG, "foldstate: " + foldState + " mFoldChange: " + mFoldChange);
            if (!mFoldChange) {
                if (foldState == 3 && !CommonUtils.isABCProduct()) {
                    HalfFoldUtil.setIsHalfFold(true);
                    LongTakeUtils.setAodHalfFoldLayout(true);
                } else {
                    HalfFoldUtil.setIsHalfFold(false);
                    LongTakeUtils.setAodHalfFoldLayout(false);
                }
                mFoldChange = true;
            }
            registerAodHalfFoldMonitor();
        }

        AodResLockManager.getInstance(mContext).recordLockState();
        ProcessUtils.setServiceForeGround(mToken, true);
        if (mAODPreferenceManager.getGlobalSwitchState() != 0) { // not off
            setDisplayMode();
        }
        if (!AodStateManager.getInstance(mContext).isAODReadyToEnter()) {
            ProcessUtils.setServiceForeGround(mToken, false);
            HwLog.info(TAG, "MSG_ADO_MODE_GOING_TO_SLEEP not ready");
            return;
        }
        handleFestivalProduct();
        LocationManager.getInstance(mContext).refresh();
        if (ApFoldUtil.isBalFoldState()) {
            saveLemOuterInteractiveAnimRes();
        }
        saveADreamFlashLightRes(); // 保存闪图资源
        // Only a false flag skips the lock; quitAodHandle sends false because it has already
        // acquired the lock itself.
        if (needAcquireWakeLock) {
            AodWakeLock.getInstance(mContext).acquireWakeLock();
        }
        // Clearing this makes any stop still queued from the last screen-on harmless, since
        // stopAodService then returns without acting.
        mIsNeedKillProcess = false;
        registerSomeThing();
    }

    /**
     * Last step of going to sleep. Theme and monitor setup run only with the switch open, but the
     * notification binding, the enter dispatch, the report and remote-lock observing always run.
     */
    private void registerSomeThing() {
        if (AodStateManager.getInstance(mContext).isAodSwitchOpen()) {
            AodMonitorManager.getInstance(mContext).startMonitor();
            SensorHubAodControl.initDualLocationInfo(mContext);
            AodThemeManager.getInstance(mContext).initPreferenceManager();
            AodStateManager.getInstance(mContext).preHandleAnimationRes();
        }

        MediaPlayerMonitor.getInstance().register();
        AODNotificationClient.getInstance(mContext).bindService();
        if (CommonUtils.isFoldRotationProduct()) {
            SensorHubAodControl.setFoldScreenMode(HwFoldScreenManagerEx.getDisplayMode());
        }
        MessageRouter.getInstance().dispatchMessage(AodMessage.buildEnterAodMsg(3));
        CommonUtils.bigDataReportEnterAod(mContext);
        mDeviceRemoteLockObserver.listenRemoteLockStatus(true);
        OuterRotationManager.getInstance().register();
    }

    /**
     * Applies only to large foldables or ABC products, and only when the user picked a display
     * mode (not 0) while the inner/outer selection is 0. Expanded devices are forced to 0, and
     * others follow the user's choice. For example, selection 2 with current 1 on a folded device
     * stores 2 and re-enters.
     */
    private void setDisplayMode() {
        if (CommonUtils.isSensorHubBigFoldProduct() || CommonUtils.isABCProduct()) {
            int userSelectedDisplayMode = OsUtils.getSecurityInt(mContext,
                    "user_selected_display_mode", 0);
            int userSelectedInnerOuterMode = OsUtils.getSecurityInt(mContext,
                    "user_selected_inner_outer_screen", 0);
            HwLog.info(TAG, "userSelectedDisplayMode=" + userSelectedDisplayMode
                    + ",userSelectedInnerOuterMode=" + userSelectedInnerOuterMode
                    + ",currentDisplayMode=" + mAODPreferenceManager.getDisplayMode());
            if (userSelectedDisplayMode != 0 && userSelectedInnerOuterMode == 0) {
                int currentDisplayMode = mAODPreferenceManager.getDisplayMode();
                if (CommonUtils.isSensorHubBigFoldProductExpandState()) {
                    if (currentDisplayMode != 0) {
                        HwLog.info(TAG, "setDisplayMode 0 reEnterAod");
                        mAODPreferenceManager.setDisplayMode(0);
                        new AodUpdateMonitor(mContext).reEnterAod();
                    }
                } else {
                    if (currentDisplayMode != userSelectedDisplayMode) {
                        HwLog.info(TAG, "setDisplayMode " + userSelectedDisplayMode + "reEnterAod");
                        mAODPreferenceManager.setDisplayMode(userSelectedDisplayMode);
                        new AodUpdateMonitor(mContext).reEnterAod();
                    }
                }
            }
        }
    }

    /**
     * Festival handling only on supported products. If the theme app supports festivals, the
     * festival theme is applied only when the festival switch is 1; otherwise the style is
     * returned to its original.
     */
    private void handleFestivalProduct() {
        if (FestivalUtils.isSupportFestivalProduct()) {
            if (FestivalUtils.isThemeAppSupportFestival(mContext)) {
                if (mAODPreferenceManager.getFestivalSwitchState() == 1) {
                    FestivalStateManager.getInstance(mContext).transFestivalTheme(null, false);
                }
            } else {
                FestivalStateManager.getInstance(mContext).transFestivalToOriginStyle(false);
            }
        }
    }

    /**
     * The wake lock is acquired on every quit, but only screen state 1 does more. With
     * reconstruction support it tears down the monitors, pauses, and queues one going-to-sleep
     * message after the delay; otherwise it asks for an async bitmap update. For example, arg2 = 0
     * gives a 1000 ms delay.
     */
    private void quitAodHandle(Message message) {
        AodWakeLock aodWakeLock = AodWakeLock.getInstance(mContext);
        aodWakeLock.acquireWakeLock();
        boolean isScreenOff = (message.arg1 == 1);
        int reenterDelay = message.arg2 > 0 ? message.arg2 : MIN_ENTER_AOD_DELAY;
        HwLog.info(TAG, "quitAodHandle isScreenOff:" + isScreenOff + " reenter delay:" + reenterDelay);
        if (isScreenOff) {
            if (CommonUtils.isSupportReconstruction()) {
                HwLog.info(TAG, "quitAodHandle");
                MessageRouter.getInstance().dispatchMessage(AodMessage.buildQuitAodMsg(5));
                AodMonitorManager.getInstance(mContext).stopMonitor();
                shutdownAodHalfFoldMonitor();
                MediaPlayerMonitor.getInstance().unregister();
                OuterRotationManager.getInstance().unregister();
                mDeviceRemoteLockObserver.listenRemoteLockStatus(false);
                ReflectUtil.pauseAodWithScreenState(1);
                if (mSensorhubHandler != null) {
                    // Removing pending sleep messages first means rapid quits leave only the
                    // latest delayed re-entry.
                    mSensorhubHandler.removeMessages(AODService.MSG_ADO_MODE_GOING_TO_SLEEP);
                    Message msg = Message.obtain();
                    msg.what = AODService.MSG_ADO_MODE_GOING_TO_SLEEP;
                    Bundle data = new Bundle();
                    data.putBoolean("NEED_ACQUIRE_WAKE_LOCK", false);
                    msg.setData(data);
                    mSensorhubHandler.sendMessageDelayed(msg, reenterDelay);
                }
            } else {
                AodStateManager.getInstance(mContext).updateBitmapForSensorHubAsync(true, false);
            }
        }
    }

    /**
     * The fold display-mode flag and the fold screen mode are synced before the readiness check,
     * so they update even when entry is refused. After the monitors are registered, entry goes
     * through the message router when reconstruction is supported or the display is paused;
     * otherwise it goes through a bitmap update.
     */
    private void enterAodHandle() {
        HwLog.info(TAG, "enterAodHandle enter.");
        FoldDisplayModeManager.getInstance(mContext).setFoldScreenDisplayModeChanged(false);
        if (CommonUtils.isFoldRotationProduct()) {
            SensorHubAodControl.setFoldScreenMode(HwFoldScreenManagerEx.getDisplayMode());
        }
        if (!AodStateManager.getInstance(mContext).isAODReadyToEnter()) {
            HwLog.info(TAG, "MSG_ENTER_AOD not ready");
            return;
        }
        if (mAODPreferenceManager.getGlobalSwitchState() != 0) { // not off
            setDisplayMode(); // 设定全面屏需要的显示模式（内屏/外屏）
        }
        AodWakeLock aodWakeLock = AodWakeLock.getInstance(mContext);
        aodWakeLock.acquireWakeLock();
        SensorHubAodControl.initDualLocationInfo(mContext);
        AodMonitorManager.getInstance(mContext).startMonitor();
        registerAodHalfFoldMonitor();
        MediaPlayerMonitor.getInstance().register();
        OuterRotationManager.getInstance().register();
        mDeviceRemoteLockObserver.listenRemoteLockStatus(true);
        doABCProductConfig();
        HwLog.info(TAG, "enterAodHandle MSG_ENTER_AOD not in normal mode, can update aod");

        if (CommonUtils.isSupportReconstruction()) {
            MessageRouter.getInstance().dispatchMessage(AodMessage.buildEnterAodMsg(3));
        } else {
            if (AodDisplayManager.getInstance(mContext).isAodPaused()) {
                MessageRouter.getInstance().dispatchMessage(AodMessage.buildEnterAodMsg(3));
            } else {
                AodStateManager.getInstance(mContext).updateBitmapForSensorHubAsync(true, true);
            }
        }
    }

    /**
     * Only ABC products with the display switch open set up the theme preference manager on enter.
     */
    private void doABCProductConfig() {
        if (!CommonUtils.isABCProduct()) {
            return;
        }
        if (AodStateManager.getInstance(mContext).isAodSwitchOpen()) {
            AodThemeManager.getInstance(mContext).initPreferenceManager();
        }
    }

    @Override
    public int onStartCommand(Intent intent) {
        if (intent == null) {
            HwLog.warn(TAG, "onStartCommand, intent is null");
            return Service.START_REDELIVER_INTENT;
        }
        String action = intent.getAction();
        if (mTurboKeyFeature != null) {
            mTurboKeyFeature.onStartCommand(action);
        }
        HwLog.info(TAG, "onStartCommand action = " + action);
        if ("com.huawei.aod.action.AOD_GOING_TO_SLEEP".equals(action)) {
            dealAodGoingToSleepAction(intent);
            if (mLastAction == AODService.MSG_ADO_MODE_GOING_TO_SLEEP) {
                HwLog.info(TAG, "MSG_ADO_MODE_GOING_TO_SLEEP again, return");
                return Service.START_STICKY;
            }
            //更新闪图
            SymbolStickFoldThemeUtil.setADreamThemeAodImage();
            setAodGoingToSleepAction();
        } else if ("com.huawei.aod.action.QUIT_AOD".equals(action)) {
            setAodQuitAction(intent);
        } else if ("com.huawei.aod.action.ENTER_AOD".equals(action)) {
            HwLog.info(TAG, "onStartCommand sendEmptyMessage AODService.AOD_ENTER_ACTION");
            //更新闪图
            SymbolStickFoldThemeUtil.setADreamThemeAodImage();
            SymbolStickFoldThemeUtil.setFoldedImage();
            // resendMessage collapses bursts of enter intents into one pending enter.
            resendMessage(AODService.MSG_ENTER_AOD);
            return Service.START_NOT_STICKY;
        } else if ("com.huawei.aod.action.AOD_WAKE_UP".equals(action)) {
            boolean castScreenOff = SafeIntentUtil.getBooleanExtra(intent, CAST_SCREEN_OFF, false);
            AodStateManager.getInstance(mContext).setCastScreenOff(castScreenOff);
            if (mLastAction == AODService.MSG_AOD_MODE_SCREEN_ON) {
                HwLog.info(TAG, "MSG_AOD_MODE_SCREEN_ON again, return");
                return Service.START_NOT_STICKY;
            }
            setAodWakeUpAction();
        } else if ("com.huawei.aod.action.AOD_COVER_STATE".equals(action)) {
            mSensorhubHandler.removeMessages(AODService.MSG_ADO_MODE_GOING_TO_SLEEP); // 涉及到贴膜交互变化，需移除gotosleep
            AodStateManager.getInstance(mContext).updateBitmapForSensorHubAsync(true, true);
        } else if ("com.huawei.aod.action.AODSERVICE_START".equals(action)) {
            resendMessage(AODService.MSG_START_AOD_SERVICE);
        } else if ("com.huawei.aod.action.RELEASE_WAKE_LOCK".equals(action)) {
            resendMessage(AODService.MSG_RELEASE_WAKE_LOCK);
        } else if ("com.huawei.aod.action.ORIENTATION_CHANGED".equals(action)) {
            HwLog.info(TAG, "onStartCommand action = com.huawei.aod.action.ORI_CHANGED");
            // The orientation action does not use the handler; reEnterAod acts directly and may do
            // nothing.
            reEnterAod();
        } else {
            HwLog.debug(TAG, "no thing");
        }
        return Service.START_STICKY;
    }

    /**
     * Besides stopping the monitors and unbinding, it clears every pending handler message,
     * including delayed stop retries and delayed re-entries; the singleton instance itself is left
     * in place.
     */
    public void destroy() {
        HwLog.info(TAG, " destroy");
        AodMonitorManager.getInstance(mContext).stopMonitor();
        shutdownAodHalfFoldMonitor();
        MediaPlayerMonitor.getInstance().unregister();
        OuterRotationManager.getInstance().unregister();
        AODNotificationClient.getInstance(mContext).unbindService();
        if (mSensorhubHandler != null) {
            mSensorhubHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setServiceCallback(IServiceCallback callback) {
        // Replaces any earlier callback; destroyService clears it after use.
        mCallback = callback;
    }

    /**
     * Runs even when the sleep action is a repeat, so the keyguard listener and the cast flag are
     * always refreshed.
     */
    private void dealAodGoingToSleepAction(Intent intent) {
        mIsKeyGuardLocked = true;
        mKeyGuardLockedListener.listenKeyGuardLockedChange(mContext, true);
        boolean castScreenOff = SafeIntentUtil.getBooleanExtra(intent, CAST_SCREEN_OFF, false);
        AodStateManager.getInstance(mContext).setCastScreenOff(castScreenOff);
    }

    /**
     * Records the action for deduplication and removes any queued screen-on, so one queued before
     * this sleep cannot run after it; the sleep work itself runs later on the handler.
     */
    private void setAodGoingToSleepAction() {
        HwLog.info(TAG, "handle going to sleep action");
        mLastAction = AODService.MSG_ADO_MODE_GOING_TO_SLEEP;
        if (CommonUtils.isAodSuperPaperMatch(mContext)) {
            BitmapTransManager.getInstance().generateFakeAodAsync();
        }
        AodStateManager.getInstance(mContext).setFocusOcupied(CommonUtils.checkFocusOcupied(mContext));
        AodStateManager.getInstance(mContext).registerAvailabilityCallback();
        ScreenUtil.setScreenState(1);
        HwLog.info(TAG, "onStartCommand sendEmptyMessage MSG_ADO_MODE_GOING_TO_SLEEP");
        mSensorhubHandler.removeMessages(AODService.MSG_AOD_MODE_SCREEN_ON);
        mSensorhubHandler.sendEmptyMessage(AODService.MSG_ADO_MODE_GOING_TO_SLEEP);
    }

    /**
     * The screen state defaults to 0, in which case quitAodHandle only acquires the wake lock. The
     * delay defaults to MIN_ENTER_AOD_DELAY.
     */
    private void setAodQuitAction(Intent intent) {
        HwLog.info(TAG, "AODService.AOD_QUIT_ACTION");
        mSensorhubHandler.removeMessages(AODService.MSG_AOD_MODE_SCREEN_OFF);
        Message msg = Message.obtain();
        msg.what = AODService.MSG_QUIT_AOD;
        msg.arg1 = SafeIntentUtil.getIntExtra(intent, "EXTRA_QUIT_AOD_SCREEN_STATE", 0);
        msg.arg2 = SafeIntentUtil.getIntExtra(intent, "EXTRA_QUIT_AOD_REENTER_DELAY", MIN_ENTER_AOD_DELAY);
        HwLog.info(TAG, "AODService.AOD_QUIT_ACTION EXTRA_QUIT_AOD_SCREEN_STATE:"
                + msg.arg1 + " delay:" + msg.arg2);
        mSensorhubHandler.sendMessage(msg);
    }

    /**
     * Records the action, drops any queued sleep so it cannot re-enter after waking, dispatches
     * the quit and queues the screen-on teardown. The display-mode reset and the focus cleanup
     * then run directly in this method.
     */
    private void setAodWakeUpAction() {
        HwLog.info(TAG, "onStartCommand sendEmptyMessage AODService.AOD_WAKE_UP_ACTION");
        mLastAction = AODService.MSG_AOD_MODE_SCREEN_ON;
        ScreenUtil.setScreenState(2);
        mSensorhubHandler.removeMessages(AODService.MSG_ADO_MODE_GOING_TO_SLEEP); // 唤醒则需要移除go to sleep 状态
        MessageRouter.getInstance().dispatchMessage(AodMessage.buildQuitAodMsg(5));
        mSensorhubHandler.sendEmptyMessage(AODService.MSG_AOD_MODE_SCREEN_ON);
        if (CommonUtils.isAodSuperPaperMatch(mContext)) {
            GlobalContext.getBackgroundHandler().post(BitmapTransManager::clearEnterAodFile);
        }
        resetDisplayMode();
        AodStateManager.getInstance(mContext).setFocusOcupied(false);
        AodStateManager.getInstance(mContext).unregisterAvailabilityCallback();
    }

    /**
     * Restores the user's display mode only on large foldables that are not ABC products, whose
     * theme is not full-screen and whose screen is interactive.
     */
    private void resetDisplayMode() {
        if (CommonUtils.isSensorHubBigFoldProduct()
                && !CommonUtils.isABCProduct()
                && !FullScreenUtil.isFullScreenAod(
                        ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))
                && isScreenOn(mContext)) {
            int userSelectedDisplayMode = OsUtils.getSecurityInt(mContext,
                    "user_selected_display_mode", 0);
            HwLog.info(TAG, "resetDisplayMode userSelectedDisplayMode=" + userSelectedDisplayMode);
            new AODPreferenceManager(mContext).setDisplayMode(userSelectedDisplayMode);
        }
    }

    /**
     * Requests a quit with screen state 1 only when rotation is supported, the super-paper check
     * matches and time display is enabled; otherwise orientation changes are ignored.
     */
    private void reEnterAod() {
        boolean isTimeEnable = AodStateManager.getInstance(mContext).isTimeEnable();
        if (RotationControl.isSupportRotation() && CommonUtils.isAodSuperPaperMatch(mContext)
                && isTimeEnable) {
            Bundle arguments = new Bundle();
            arguments.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", 1);
            AODService.quitAodService(mContext, arguments);
        }
    }

    /**
     * Display mode 2 is passed as the unfolded case, which blocks registration. Each allowed
     * registration builds a new monitor bound to the shared handler.
     */
    private void registerAodHalfFoldMonitor() {
        if (isRegisterHalfFoldMonitor(HwFoldScreenManagerEx.getDisplayMode() == 2)) {
            aodHalfFoldMonitor = new AodHalfFoldMonitor(mContext, mSensorhubHandler);
            aodHalfFoldMonitor.onSetup();
            mIsRegistered = true;
            HwLog.info(TAG, "registerAodHalfFoldMonitor");
        }
    }

    /**
     * Every condition must hold. Any one failing, such as an already registered monitor or a
     * closed switch, leaves things as they are.
     */
    private boolean isRegisterHalfFoldMonitor(boolean isUnFoldState) {
        return !mIsRegistered
                && AodStateManager.getInstance(mContext).isAodSwitchOpen()
                && CommonUtils.isSensorHubBigFoldProduct()
                && !isUnFoldState
                && !CommonUtils.isABCProduct();
    }

    /**
     * If the product check fails or no monitor exists, mIsRegistered stays true, and later
     * registrations stay blocked.
     */
    private void shutdownAodHalfFoldMonitor() {
        if (!mIsRegistered) {
            HwLog.info(TAG, "shutdownAodHalfFoldMonitor interrupt: monitor is not registered");
            return;
        }
        if (CommonUtils.isSensorHubBigFoldProduct() && aodHalfFoldMonitor != null) {
            aodHalfFoldMonitor.onShutdown();
            mIsRegistered = false;
            HwLog.info(TAG, "shutdownAodHalfFoldMonitor");
        }
    }

    /**
     * Returns false when the power service is missing or of another type, which stops
     * updateOnlineThemes and skips the screen-on resets.
     */
    private static boolean isScreenOn(Context context) {
        Object object = context.getSystemService(Context.POWER_SERVICE);
        PowerManager powerManager = object instanceof PowerManager ? (PowerManager) object : null;
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * 内外屏交互LEM动画资源预存储
     */
    public void saveLemOuterInteractiveAnimRes() {
        // Runs only for the interactive style. The saved secure value is compared with the freshly
        // queried resource, and only a difference, including a missing saved value, leads to the
        // update, the write and the save. Repeated sleeps with the same resource therefore write
        // nothing.
        HwThemeInfo curInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (curInfo != null && curInfo.getStyleName().equals("interactive")) {
            String savedAnim = Settings.Secure.getString(mContext.getContentResolver(),
                    "lem_interactive_anim");
            String queriedLemInteractiveAnim = AnimationUtils.getAnimResByLemOuterInteractive(curInfo, mContext);
            if (!queriedLemInteractiveAnim.equals(savedAnim)) {
                HwLog.info(TAG, "saveLemInteractiveAnimRes savedAnim:" + savedAnim + ",queriedLemInteractiveAnim:"
                        + queriedLemInteractiveAnim);
                curInfo.setAnimationRes(queriedLemInteractiveAnim);
                Settings.Secure.putString(mContext.getContentResolver(), "lem_interactive_anim",
                        queriedLemInteractiveAnim);
                AnimationUtils.saveAnimationRes(curInfo, mContext);
            }
        }
    }

    /**
     * Only for the ADream style. Resources are saved when the saved name differs from the current
     * theme and either the flashlight scene or the must-change name applies.
     */
    private void saveADreamFlashLightRes() {
        if (!ADreamUtils.isADreamStyle(ThemeParserUtils.getChosenThemeInfo(mContext))) {
            return;
        }

        String lastThemeName = Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                "lastThemeNameKey");
        String themeName = Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                "themeNameKey");

        if (isNeedSaveResource(themeName) && (isFlashLightScene(themeName, lastThemeName)
                || isMustChangeScene(themeName))) {
            HwLog.info(TAG, "FlashLight|mustChangeThemeName:" + themeName + ", lastName:" + lastThemeName);
            AnimationUtils.handleSwitchTheme(themeName, lastThemeName, mContext);
        }
    }

    private boolean isNeedSaveResource(String themeName) {
        String savedResource = Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                "aDreamSavedResource");
        // A missing or empty saved resource always counts as needing a save.
        return TextUtils.isEmpty(savedResource) || !savedResource.equals(themeName);
    }

    private boolean isFlashLightScene(String themeName, String lastThemeName) {
        // For example, last theme "flashlight" and current theme "x" returns true, as does the
        // reverse.
        return "flashlight".equals(lastThemeName) || "flashlight".equals(themeName);
    }

    private boolean isMustChangeScene(String themeName) {
        String mustChangeThemeName = Settings.Secure.getString(mContext.getContentResolver(),
                "AOD_MUST_CHANGE_THEME_NAME");
        // An empty or missing must-change name never matches.
        return !TextUtils.isEmpty(mustChangeThemeName) && mustChangeThemeName.equals(themeName);
    }

    /**
     * Removing before sending keeps at most one copy of that message code queued from this path.
     */
    private void resendMessage(int msg) {
        mSensorhubHandler.removeMessages(msg);
        mSensorhubHandler.sendEmptyMessage(msg);
    }

    /**
     * Its callbacks run on the shared handler. Whenever the remote-lock setting changes to a
     * locked device, it posts the same stop message that the turbo-key timeout uses.
     */
    class DeviceRemoteLockObserver extends ContentObserver {
        DeviceRemoteLockObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (CommonUtils.isDeviceRemoteLocked(mContext)) {
                mSensorhubHandler.sendEmptyMessage(TurboKeyFeature.MSG_STOP_AOD);
            }
        }

        /**
         * Registered when the display is entered or going to sleep, and unregistered on quit,
         * screen-on and remote-lock stop.
         */
        void listenRemoteLockStatus(boolean register) {
            if (mContext == null) {
                HwLog.info(TAG, "listenRemoteLockStatus mContext is null");
                return;
            }
            ContentResolver contentResolver = mContext.getContentResolver();
            if (register) {
                contentResolver.registerContentObserver(
                        Settings.Global.getUriFor("device_remote_lock"),
                        false, this);
            } else {
                contentResolver.unregisterContentObserver(this);
            }
        }
    }
}
