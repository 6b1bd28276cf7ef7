/*
 * Runs the always-on doze display as a window-less DreamService. onCreate checks whether AOD may
 * start, builds the AodApHost UI and starts a display worker thread, then posts the rest of setup
 * to the UI handler: the eligibility recheck, the time ticker, the wake lock, and the display and
 * fold listeners. When dreaming starts, startDozing is called by reflection, either at once or
 * after a wallpaper animation. The display listener keeps the real panel state in mCurrentState,
 * and that state gates brightness writes, suspend transitions and wake lock release. doDestroy
 * tears everything down once and is reached from dreaming stop, service destroy or a fold event,
 * while an 8 s watchdog kills the process if dreaming never starts.
 */
package com.huawei.aod.doze;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.dreams.DreamService;
import android.view.Display;

import com.huawei.android.content.ContextEx;
import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.aod.AodResLockManager;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.utils.NluApiServiceManager;
import com.huawei.aod.doze.apbigdata.ApBigDataUtil;
import com.huawei.aod.doze.superwallpaper.SuperWallpaperUtils;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.ThemeParserUtils;

import java.lang.reflect.Method;

public class DozeService extends DreamService {
    /**
     * Listener type passed when registering mFoldFinishedChangeLister.
     */
    private static final int LISTENER_TYPE_FOLD_FINISHED = 4;

    /**
     * Fold state value that mRemoveAodLister ignores and that the inward-fold branch of
     * mFoldChangeLister treats as the target of a change from state 2.
     */
    private static final int FOLD_STATE_ON = 1;

    private static final String TAG = DozeService.class.getSimpleName();

    private static final long SET_BRIGHTNESS_TRY_DELAY_MS = 10L;

    private static final long SET_BRIGHTNESS_TRY_TIMES = 5L;

    /**
     * Delay in ms after suspendDozeState before mSuspendStateRunnable requests DOZE_SUSPEND.
     */
    private static final long SUSPEND_STATE_TIMER = 2000L;

    /**
     * Static, so the static acquireWakeLock can reach it; created in createDozeInit as
     * non-reference-counted, so one release drops it however many times it was acquired.
     */
    private static PowerManager.WakeLock mWakeLock;

    private DozeUi mDozeUi;

    private TimeTicker mTimeTicker;

    /**
     * Goes through updateDozeScreenState, so the ignore rules in ignoreDisplayStateOperation still
     * apply when the timer fires.
     */
    private Runnable mSuspendStateRunnable = () -> updateDozeScreenState(Display.STATE_DOZE_SUSPEND);

    private Context mContext;

    /**
     * Level that updateDozeScreenBrightness writes; -1, set by setDefaultBrightness(), makes
     * setFirstBrightnessRunnable wait for a real value.
     */
    private int mBrightLevel = 1;

    /**
     * Last level written, compared in notifyBrightLevelChange to skip writing the same value
     * again.
     */
    private static int mLastSetBrightLevel = 1;

    /**
     * Written by the display listener and read on the display worker, hence volatile; UNKNOWN
     * until the first onDisplayChanged.
     */
    private volatile int mCurrentState = Display.STATE_UNKNOWN;

    /**
     * Handler of mDisplayWorker, null until createAodApHost; several public methods use it without
     * a null check, so they must not run before onCreate creates it.
     */
    private Handler mDisplayHandler;

    /**
     * Once true, the watchdog runnable does nothing even if it is already queued.
     */
    private boolean mIsDreamserviceUnattached = false;

    // register display callbacks onetime
    private boolean mIsRegstDisplay = false;

    // register foldable callbacks onetime
    private boolean mIsRegstFoldableState = false;

    /**
     * False until setFirstBrightnessRunnable has run once; gates autoSetBrightness and
     * notifyBrightLevelChange, and is cleared again for the outer screen in
     * displayDozeStateForDozeUiFunction.
     */
    private boolean mIsNeedAutoSetBrightness = false;

    /**
     * Set by mRemoveAodLister; stops the half-fold monitor from being unregistered when the screen
     * goes OFF after removal.
     */
    private boolean mIsRemoveAod = false;

    /**
     * Started only in createAodApHost and quit in doDestroy; a HandlerThread cannot be started
     * twice.
     */
    private final HandlerThread mDisplayWorker = new HandlerThread("Display worker");

    /**
     * Retry count for mSetBrightnessRunnable.
     */
    private int mBrightnessSetCounter = 0;

    /**
     * Retry count for setFirstBrightnessRunnable while the level is still -1.
     */
    private int mFirstBrightnessSetCounter = 0;

    /**
     * One-shot guard for doDestroy, reset only in onCreate.
     */
    private boolean mIsDoDestroy = false;

    /**
     * Delay in ms before the first brightness write, chosen by initFirstAodDelayShow.
     */
    private long mFirstDelayShow = 0L;

    private AODPreferenceManager mAODPreferenceManager = null;

    /**
     * Stays null if the power service is not a PowerManager; then no wake lock is created and
     * isScreenOn always returns false.
     */
    private PowerManager mPowerManager = null;

    // whether need to check schedule changed or not
    // need to check schedule changed if current is AOD
    private boolean mIsNeedCheckScheduledChanged = false;

    /**
     * Set when a state change was skipped while the screen was not OFF; the display listener then
     * turns the screen OFF once it reaches DOZE with nothing visible.
     */
    private boolean mIsPowerDelay = false;

    /**
     * Set in onDreamingStopped; blocks brightness writes and the fold-driven display mode switch.
     */
    private boolean mIsDreamingStopped = false;

    /**
     * Previous fold_state value, seeded in registerFoldableListener so the first change has a
     * baseline.
     */
    private int mLastFoldState = 0;

    /**
     * Applies mBrightLevel on the display worker and retries failures. The first attempt (counter
     * 0) runs in any screen state, but a retry stops once the screen has left DOZE. At most
     * SET_BRIGHTNESS_TRY_TIMES retries follow, 10 ms apart, so a failure that persists costs six
     * calls over about 50 ms. The counter returns to 0 on success, on a skipped retry or when the
     * retries run out.
     */
    private Runnable mSetBrightnessRunnable = new Runnable() {
        @Override
        public void run() {
            // A counter above 0 marks a retry, so the first attempt runs in any state and only
            // retries are dropped outside DOZE.
            if (Display.STATE_DOZE != mCurrentState && mBrightnessSetCounter > 0) {
                HwLog.warn(TAG, "skip set brightness because of not in doze mCurrentState: " + mCurrentState);
                mBrightnessSetCounter = 0;
                return;
            }

            int result = updateDozeScreenBrightness();
            HwLog.info(TAG, "set brightness result: " + result + ", try times: " + mBrightnessSetCounter);
            // A negative result counts as a failure; 0, also returned when brightness writes are
            // blocked, ends the loop.
            if (result < 0 && mBrightnessSetCounter < SET_BRIGHTNESS_TRY_TIMES) {
                if (mDisplayHandler != null) {
                    mBrightnessSetCounter++;
                    // Removing before posting keeps at most one copy queued when autoSetBrightness
                    // and a retry overlap.
                    mDisplayHandler.removeCallbacks(mSetBrightnessRunnable);
                    mDisplayHandler.postDelayed(mSetBrightnessRunnable, SET_BRIGHTNESS_TRY_DELAY_MS);
                }
            } else {
                mBrightnessSetCounter = 0;
            }
        }
    };

    /**
     * After a fold transition finishes, reapplies brightness only when the reported display_state
     * matches mCurrentState and is DOZE or DOZE_SUSPEND; autoSetBrightness then does nothing until
     * the first brightness has been set.
     */
    private final HwFoldScreenManagerEx.FoldableStateListener mFoldFinishedChangeLister = bundle -> {
        if (bundle == null) {
            HwLog.info(TAG, "foldable state change null error");
            return;
        }

        int state = 0;
        // A bad parcel leaves state at 0, which matches neither branch, so the event is ignored.
        try {
            state = bundle.getInt("display_state", 0);
        } catch (BadParcelableException e) {
            HwLog.info(TAG, "foldable state change,get int error");
        }

        if (state == Display.STATE_DOZE) {
            HwLog.info(TAG, "foldable doze state change");
            if (mCurrentState == Display.STATE_DOZE) {
                autoSetBrightness();
            }
        }

        if (state == Display.STATE_DOZE_SUSPEND) {
            HwLog.info(TAG, "foldable doze_suspend state change");
            if (mCurrentState == Display.STATE_DOZE_SUSPEND) {
                autoSetBrightness();
            }
        }
    };

    /**
     * Records every fold_state change; state 2 reapplies the display mode through
     * setAodDisplayMode(true) unless dreaming has stopped, the UI is gone or a finger is down.
     */
    private final HwFoldScreenManagerEx.FoldableStateListener mFoldChangeLister = bundle -> {
        if (bundle == null) {
            HwLog.info(TAG, "foldable state change null error");
            return;
        }

        int state = bundle.getInt("fold_state");
        int lastState = mLastFoldState;
        mLastFoldState = state;
        HwLog.info(TAG, "fold state change from:" + lastState + " to: " + state);
        if (state == 2 && !mIsDreamingStopped && mDozeUi != null && !mDozeUi.isFingerDown()) {
            setAodDisplayMode(true);
        }

        // The view re-show below applies only to inward-fold devices.
        if (!HwFoldScreenManagerEx.isInwardFoldDevice()) {
            return;
        }

        // For example, a change from 2 to FOLD_STATE_ON (1) makes the view visible again.
        if (lastState == 2 && state == FOLD_STATE_ON) {
            if (mDozeUi != null) {
                mDozeUi.setViewShowState(true);
            }
        }
    };

    /**
     * Every fold state except FOLD_STATE_ON removes the AOD on the UI handler: the screen goes
     * OFF, doDestroy runs, and the fold manager is told state 0. mIsRemoveAod is set before the
     * null check, so the flag is recorded even after teardown.
     */
    private final HwFoldScreenManagerEx.FoldStateListener mRemoveAodLister =
            new HwFoldScreenManagerEx.FoldStateListener() {
        @Override
        public void onFoldStateChange(int state) {
            HwLog.info(TAG, "fold state change" + state);
            if (state == FOLD_STATE_ON) {
                return;
            }

            final Handler handler = GlobalContext.getUIHandler();
            handler.post(() -> {
                try {
                    HwLog.info(TAG, "remove aod start");
                    mIsRemoveAod = true;
                    if (mDozeUi == null || mIsDoDestroy) {
                        return;
                    }

                    updateDozeScreenState(Display.STATE_OFF);
                    doDestroy();
                    HwFoldScreenManagerEx.processFoldStateChange(0);
                    HwLog.info(TAG, "remove aod end");
                } catch (Exception e) {
                    HwLog.info(TAG, "remove aod exc");
                }
            });
        }
    };

    private DisplayManager mDisplayManager;

    private DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            // The displayId argument is ignored; each change re-reads display 1 in the bal fold
            // state, otherwise display 0, and state stays UNKNOWN if neither exists.
            int state = Display.STATE_UNKNOWN;
            if (mDisplayManager != null) {
                if (ApFoldUtil.isBalFoldState() && mDisplayManager.getDisplay(1) != null) {
                    HwLog.info(TAG, "bal outer screen");
                    state = mDisplayManager.getDisplay(1).getState();
                } else if (mDisplayManager.getDisplay(0) != null) {
                    state = mDisplayManager.getDisplay(0).getState();
                } else {
                    HwLog.debug(TAG, "onDisplayChanged state unknown.");
                }
            }

            if (mDozeUi != null && state == Display.STATE_ON) {
                mDozeUi.onScreenOn();
            } else if (mDozeUi != null && state == Display.STATE_DOZE) {
                mDozeUi.onScreenDoze();
                // Completes a change that updateDozeScreenStateDelay skipped earlier: once DOZE is
                // reached and nothing is shown, OFF is posted to the worker and the flag cleared.
                if (!mDozeUi.isAodOrFpVisible() && mIsPowerDelay) {
                    HwLog.info(TAG, "power is delay, turn off the screen");
                    mIsPowerDelay = false;
                    mDisplayHandler.postDelayed(() -> setDozeScreenState_2(Display.STATE_OFF), 0);
                }
            } else if (mDozeUi != null && state == Display.STATE_DOZE_SUSPEND) {
                mDozeUi.onScreenDozeSuspend();
            } else {
                HwLog.debug(TAG, "onDisplayChanged do no thing.");
            }

            // Compared before mCurrentState is updated at the end, so this runs only on entry into
            // DOZE and the mask logic still sees the previous state.
            if (mCurrentState != state && state == Display.STATE_DOZE) {
                HwLog.info(TAG, "Display state change from " + mCurrentState + " to " + state);
                displayDozeStateForDozeUiFunction();
                autoSetBrightness();
            }

            // The wake lock is meant only for DOZE; every other state, UNKNOWN included, releases
            // it.
            if (state != Display.STATE_DOZE) {
                HwLog.warn(TAG, "onDisplayChanged to " + state + ", release the wakelock");
                releaseWakeLock();
            }
            mCurrentState = state;
        }
    };

    /**
     * Writes the first brightness after the boot delay. While the level is -1 it re-posts itself
     * every 100 ms up to 5 times, then falls back to 6 in the bal fold state or 1 otherwise. If
     * the level arrives after 3 retries, the logged delay is 3 * 100 + mFirstDelayShow; after the
     * fallback the counter is already 0, so only mFirstDelayShow is logged.
     */
    private Runnable setFirstBrightnessRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBrightLevel == -1) {
                if (mFirstBrightnessSetCounter < FIRST_SHOW_RETRY_COUNT) {
                    mDisplayHandler.removeCallbacks(setFirstBrightnessRunnable);
                    mDisplayHandler.postDelayed(setFirstBrightnessRunnable, FIRST_SHOW_RETRY_DELAY);
                    mFirstBrightnessSetCounter++;
                    return;
                } else {
                    if (ApFoldUtil.isBalFoldState()) {
                        setDefaultBrightness(6);
                    } else {
                        setDefaultBrightness(1);
                    }
                    mFirstBrightnessSetCounter = 0;
                }
            }

            // Runs whatever the screen state; only the brightness write depends on DOZE.
            TpControlHelper.aodWindowReady(mContext);
            if (mCurrentState == Display.STATE_DOZE) {
                int result = updateDozeScreenBrightness();
                long delayMs = mFirstBrightnessSetCounter * FIRST_SHOW_RETRY_DELAY + getFirstBootShowDelay();
                HwLog.info(TAG, "Set first brightness delay: " + delayMs + "ms, result:" + result);
            } else {
                HwLog.warn(TAG, "Need not to set brightness, skip, mCurrentState:" + mCurrentState);
            }

            // set mIsNeedAutoSetBrightness true, means first screen displayed.
            mIsNeedAutoSetBrightness = true;
        }
    };

    /**
     * Posted by onDreamingStarted; starts dozing, then tells the UI to start.
     */
    private Runnable mStartDozingRunnable = new Runnable() {
        @Override
        public void run() {
            startDozing_2();
            if (mDozeUi != null) {
                mDozeUi.onStart();
            }
        }
    };

    /**
     * Watchdog posted in onCreate; if dreaming never starts within 8 s, the service process is
     * killed.
     */
    private Runnable dreamServiceUnAttached = () -> {
        if (!mIsDreamserviceUnattached) {
            HwLog.info(TAG, "Stopping dream when dozeservice unattached in 8s");
            ProcessUtils.killServiceProcess();
        }
    };

    /**
     * Starts dozing without calling mDozeUi.onStart.
     */
    private Runnable mStartDozingRunnableFastExit = new Runnable() {
        @Override
        public void run() {
            HwLog.info(TAG, "mStartDozingRunnableFastExit");
            startDozing_2();
        }
    };

    /**
     * Second half of creation on the UI handler. If AOD is not ready and no call is active, it
     * finishes only when the timer switch state is nonzero and the AOD mode is not 1, otherwise it
     * goes on. The screen is checked after UI creation because it may have turned on meanwhile,
     * and only a still-dark screen reaches createDozeInit.
     */
    private Runnable mCreateDozeServiceRunnable = new Runnable() {
        @Override
        public void run() {
            HwLog.info(TAG, "createDozeService begin");
            initPowerManager();

            AodApStateManager manager = AodApStateManager.getInstance(mContext);
            if (!manager.isAODReadyToEnter() && !CommonUtils.isInCall(mContext)) {
                if (mAODPreferenceManager == null) {
                    mAODPreferenceManager = new AODPreferenceManager(mContext);
                }
                int timeSwitchState = manager.getTimerSwitchState();
                int displayMode = manager.getAodMode();
                HwLog.warn(TAG,
                        "not start DozeService. timeSwitchState=" + timeSwitchState + ", displayMode=" + displayMode);
                if (timeSwitchState != 0 && displayMode != 1) {
                    HwLog.warn(TAG, "AOD is not allowed to entered.");
                    removeUnAttachedMsg();
                    finish();
                    return;
                }
            }

            ArtSignatureManager.getInstance().clear(null);

            initFirstAodDelayShow();
            HwLog.info(TAG, "createDozeService step1 end");
            if (mDozeUi != null) {
                mDozeUi.onCreate();

                // With a fake AOD pending, onCreate skipped setupWindow, so the window is set up
                // here, unless the screen is already on.
                if (mDozeUi.isNeedFinishFakeAod()) {
                    if (isScreenOn()) {
                        return;
                    }

                    mDozeUi.setupWindow(true, false);
                }

                HwLog.info(TAG, "createDozeService step2 end");
                if (isScreenOn()) {
                    return;
                }

                createDozeInit();
            } else {
                HwLog.warn(TAG, "dozeUI is null, finish.");
                removeUnAttachedMsg();
                finish();
            }
        }
    };

    private static final int ENTER_EMERGENCY_MODE = 1;

    private static final int EXIT_EMERGENCY_MODE = 0;

    private static final int DREAMSERVICE_UNATTACHED_TIMEOUT = 8000;

    private static final long WAKELOCK_HELD_TIMEOUT = 8000;

    private static final int FIRST_SHOW_RETRY_COUNT = 5;

    private static final long FIRST_SHOW_RETRY_DELAY = 100L;

    /**
     * 2 minutes, that is 120000 ms of uptime since boot.
     */
    private static final long ELASPED_TIME_MILLS_THRESHOLD = 2 * 60 * 1000L;
    // delay time
    private static final int POST_TIME_DELAY = 1000;

    /**
     * Copies the saved user_selected_display_mode (default 0) back into the AOD preferences;
     * doDestroy calls it for the product family that setAodDisplayMode serves.
     */
    public void resetDisplayMode() {
        int userSelectedDisplayMode =
                OsUtils.getSecurityInt(mContext, "user_selected_display_mode", 0);
        HwLog.info(TAG, "resetDisplayMode userSelectedDisplayMode=" + userSelectedDisplayMode);
        new AODPreferenceManager(mContext).setDisplayMode(userSelectedDisplayMode);
    }

    /**
     * Applies the user's display mode for one product family and does nothing when the saved mode
     * is 0. States 1 and 3 write mode 0 if the inner/outer choice is 0, and the user mode
     * otherwise. State 2 acts only when called from the fold listener, which forces that value: it
     * requests DOZE, writes the mode to both stores, clears the pending power delay and collapses
     * the UI. Any other state is only logged.
     */
    private void setAodDisplayMode(boolean isFromFsmListener) {
        if (!CommonUtils.isAltaProduct()) {
            return;
        }

        int userSelectedDisplayMode =
                OsUtils.getSecurityInt(mContext, "user_selected_display_mode", 0);
        int userSelectedInnerOuterMode =
                OsUtils.getSecurityInt(mContext, "user_selected_inner_outer_screen", 0);
        AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(mContext);
        HwLog.info(TAG, "setAodDisplayMode userSelectedDisplayMode=" + userSelectedDisplayMode
                + ",userSelectedInnerOuterMode=" + userSelectedInnerOuterMode
                + ",displayType=" + aodPreferenceManager.getDisplayType());
        if (userSelectedDisplayMode == 0) {
            return;
        }

        int foldState = HwFoldScreenManagerEx.getFoldableState();
        if (isFromFsmListener) {
            foldState = 2;
        }
        HwLog.info(TAG, "foldState = " + foldState);
        switch (foldState) {
            case 1: // fallthrough
            case 3:
                if (userSelectedInnerOuterMode == 0) {
                    aodPreferenceManager.setDisplayMode(0);
                } else {
                    aodPreferenceManager.setDisplayMode(userSelectedDisplayMode);
                }
                break;
            case 2:
                if (!isFromFsmListener) {
                    break;
                }
                updateDozeScreenState(Display.STATE_DOZE);
                aodPreferenceManager.setDisplayMode(userSelectedDisplayMode);
                AodApStateManager.getInstance(mContext).setDisplayMode(userSelectedDisplayMode);
                if (userSelectedDisplayMode != 0) {
                    mIsPowerDelay = false;
                    if (mDozeUi != null) {
                        mDozeUi.expandToFoldState(false);
                    }
                }
                break;
            default:
                HwLog.warn(TAG, "half fold");
                break;
        }
    }

    /**
     * Sets the flag as well as removing the callback, so a watchdog run that is already in
     * progress is also a no-op.
     */
    private void removeUnAttachedMsg() {
        mIsDreamserviceUnattached = true;
        GlobalContext.getUIHandler().removeCallbacks(dreamServiceUnAttached);
    }

    /**
     * Reruns the brightness retry loop once the first brightness has been shown; before that the
     * first-show path owns the write.
     */
    private void autoSetBrightness() {
        if (mIsNeedAutoSetBrightness) {
            HwLog.info(TAG, "Set brightness automatic");
            mDisplayHandler.removeCallbacks(mSetBrightnessRunnable);
            mDisplayHandler.post(mSetBrightnessRunnable);
        }
    }

    /**
     * The time ticker is set up only for user 0. Each call replaces the static wake lock, holds it
     * for 8 s, and registers the display and fold listeners.
     */
    private void createDozeInit() {
        if (OsUtils.getCurrentUser() == 0) {
            setupTimeTicker();
        }

        if (mPowerManager != null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            mWakeLock.setReferenceCounted(false);
        }
        acquireWakeLock(WAKELOCK_HELD_TIMEOUT);

        registerDisplayListener();
        registerFoldableListener();
        ApBigDataUtil.init();
        HwLog.info(TAG, "createDozeService end");
    }

    /**
     * Besides answering, finishes the service when the device is interactive, so callers only have
     * to return.
     */
    private boolean isScreenOn() {
        if (mPowerManager != null && mPowerManager.isInteractive()) {
            HwLog.warn(TAG, "now screen is ON, ignore enter AOD.");
            removeUnAttachedMsg();
            if (mDozeUi != null) {
                exitAod();
            }
            finish();
            return true;
        }
        return false;
    }

    private void initPowerManager() {
        Object object = getSystemService(Context.POWER_SERVICE);
        if (object instanceof PowerManager) {
            mPowerManager = (PowerManager) object;
        }
    }

    /**
     * The order matters: mContext is set before setAodDisplayMode reads settings, state is
     * refreshed before the eligibility check, and createAodApHost starts the worker before
     * anything can post to mDisplayHandler.
     */
    @Override
    public void onCreate() {
        setDebug_2(true);
        HwLog.info(TAG, "onCreate start");
        super.onCreate();
        if (CommonUtils.isLiteVersion()) {
            // Raises this thread's priority on lite builds; a more negative value means higher
            // priority.
            android.os.Process.setThreadPriority(-19);
        }

        mIsDoDestroy = false;
        mContext = getApplicationContext();
        setAodDisplayMode(false);
        AodResLockManager.getInstance(mContext).recordLockState();
        AodApStateManager manager = AodApStateManager.getInstance(mContext);

        if (CommonUtils.isEcotaVersion()) {
            AodPreferenceManager.getInstance(mContext).applyVmallThemeIfNeeded(mContext);
        }
        ApFoldUtil.refreshHalfFold();
        OsUtils.resetCurrentUser();
        manager.refreshApState();
        // On this path no host or worker is created and the watchdog is never posted.
        if (isForbiddenToEnterAod(manager)) {
            finish();
            return;
        }

        if ("dynamicSignature".equals(ThemeParserUtils.getChosenThemeInfo(mContext).getStyleName())) {
            HwLog.info(TAG, "current is dynamicSignature, init NluApiService.");
            NluApiServiceManager.getInstance().init();
        }

        createAodApHost();
        if (mDozeUi != null && !mDozeUi.isNeedFinishFakeAod()) {
            mDozeUi.setupWindow(true, false);
        }

        // The rest of creation runs later on the UI handler, after onCreate returns.
        GlobalContext.getUIHandler().post(mCreateDozeServiceRunnable);
        GlobalContext.getExecutorService().execute(() -> {
            HwLog.info(TAG, "downloadAvatarInBackground from DozeService");
            AvatarHelper.downloadAvatarInBackground(mContext);
        });
        GlobalContext.getUIHandler().postDelayed(dreamServiceUnAttached, DREAMSERVICE_UNATTACHED_TIMEOUT);
        ApSolutionUtil.setFeatureConfig(mContext);
        HwLog.info(TAG, "onCreate end");
    }

    /**
     * Destroys any earlier UI first, then starts the worker and marks the dream window-less before
     * AodApHost is built; the last argument says whether the current user is 0.
     */
    private void createAodApHost() {
        if (mDozeUi != null) {
            mDozeUi.setupWindow(false, false);
            mDozeUi.onDestroy();
            mDozeUi = null;
        }

        mDisplayWorker.start();
        mDisplayHandler = new Handler(mDisplayWorker.getLooper());
        setWindowless();
        mDozeUi = new AodApHost(mContext, this, OsUtils.getCurrentUser() == 0);
    }

    /**
     * Each tick is forwarded to mDozeUi.onTimeTick. Periodic ticks are scheduled only when time is
     * enabled and tap-to-show is off, and a separate tick is set for the start of the scheduled
     * range when one is needed.
     */
    private void setupTimeTicker() {
        mTimeTicker = new TimeTicker(mContext, () -> mDozeUi.onTimeTick());
        mTimeTicker.setup();
        AodApStateManager aodApStateManager = AodApStateManager.getInstance(getApplicationContext());
        boolean isTapshowSwitchOpen = aodApStateManager.isTapshowSwitchOpen();
        HwLog.warn(TAG, "mAodStateManagerInstance.isTapshowSwitchOpen() is " + isTapshowSwitchOpen);
        if (aodApStateManager.getTimeEnable() && !isTapshowSwitchOpen) {
            mTimeTicker.scheduleTimeTicker();
        }

        if (aodApStateManager.needStartScheduleTime()) {
            mTimeTicker.scheduleTimeTicker(aodApStateManager.getStartTimeOfInTimeRange());
        }
    }

    /**
     * For example, at 90 s of uptime the first-boot delay is used; at 10 minutes the fold delay is
     * used in the bal fold state, otherwise the normal boot delay.
     */
    private void initFirstAodDelayShow() {
        if (SystemClock.elapsedRealtime() < ELASPED_TIME_MILLS_THRESHOLD) {
            setFirstDelayShow(AodConfig.getFirstBootShowDelay());
        } else {
            if (ApFoldUtil.isBalFoldState()) {
                setFirstDelayShow(AodConfig.getBootShowDelayFold());
            } else {
                setFirstDelayShow(AodConfig.getBootShowDelay());
            }
        }
    }

    private void setFirstDelayShow(long delayShow) {
        HwLog.info(TAG, "set mFirstDelayShow " + delayShow);
        mFirstDelayShow = delayShow;
    }

    /**
     * Checks run in order and the first match forbids entry: emergency mode, unsupported or
     * shut-down AP solution, switch, battery or plug state, unprovisioned device, a call on one
     * product, then demo lock.
     */
    private boolean isForbiddenToEnterAod(AodApStateManager manager) {
        if (Settings.Global.getInt(mContext.getContentResolver(), "emergency_mode", EXIT_EMERGENCY_MODE)
                == ENTER_EMERGENCY_MODE) {
            HwLog.warn(TAG, "emergencyMode not allowed to enter aod.");
            return true;
        }

        boolean isNotSupportApSolution = !ApSolutionUtil.isSupportApSolution()
                || ApSolutionUtil.isActualShutdown()
                || !ApSolutionUtil.isReadyToDisplayAod(mContext);
        if (isNotSupportApSolution) {
            HwLog.warn(TAG, "Finish for not support Ap Solution or isActualShutdown is true");
            return true;
        }

        // With fingerprint enabled, the global switch, low battery and plugged-in wake checks are
        // all bypassed.
        if (!manager.getFpEnable() && (!manager.isAodGlobalSwitchOpen() || manager.isLowBattery()
                || ApSolutionUtil.isAwakeOnpluggedIn(mContext))) {
            HwLog.warn(TAG, "Not allowed to entered for aod switch close or low battery or awake but plugin in on");
            return true;
        }

        if (!CommonUtils.isDeviceProvisioned(mContext)) {
            HwLog.warn(TAG, "Device is in start up guide process now, not start service.");
            return true;
        }

        if (ApSolutionUtil.isJscProduct() && CommonUtils.isInCall(mContext)) {
            HwLog.warn(TAG, "Device is in calling, not start service.");
            return true;
        }

        if (ApSolutionUtil.isDemoVersionLockDisable(mContext)) {
            HwLog.warn(TAG, "is Demo Version and Lockscreen disable");
            return true;
        }
        return false;
    }

    /**
     * doDestroy returns at once if dreaming already stopped; then listeners and the wake lock are
     * released and CheckOnDisplayService is asked to stop the process.
     */
    @Override
    public void onDestroy() {
        HwLog.info(TAG, "onDestroy");
        super.onDestroy();
        doDestroy();
        unregisterDisplayListener();
        unregisterFoldableListener();
        releaseWakeLock();
        stopProcess();
    }

    /**
     * Cancels the watchdog and turns on schedule checking. Without a fake AOD it runs the
     * wallpaper animation and starts dozing on the worker after the animation plus 1000 ms, so 500
     * ms of animation gives 1500 ms. Otherwise dozing starts at once on the calling thread.
     */
    @Override
    public void onDreamingStarted() {
        HwLog.info(TAG, "onDreamingStarted");
        super.onDreamingStarted();
        removeUnAttachedMsg();
        BigBoldUtil.updateIsSupportKeyguardAnimation(mContext);
        mIsNeedCheckScheduledChanged = true;
        if (ApSolutionUtil.isActualShutdown()) {
            HwLog.warn(TAG, "onDreamingStarted, do nothing because of isActualShutdown true.");
            return;
        }

        if (mDozeUi != null && !mDozeUi.isNeedFinishFakeAod()) {
            int animTime = SuperWallpaperUtils.getSuperAnimDuration(mContext);
            mDozeUi.startAnimForSuperWallpaper(animTime);
            mDisplayHandler.postDelayed(mStartDozingRunnable, animTime + POST_TIME_DELAY);
        } else {
            mStartDozingRunnable.run();
        }
        CommonUtils.bigDataReportEnterAod(getApplicationContext());
    }

    /**
     * The null check allows a call before the worker exists; the call is then ignored.
     */
    public void runDozingImmediately() {
        if (mDisplayHandler != null) {
            mDisplayHandler.removeCallbacks(mStartDozingRunnableFastExit);
            mDisplayHandler.post(mStartDozingRunnableFastExit);
        }
    }

    /**
     * Needs mDisplayHandler; the delay is mFirstDelayShow from initFirstAodDelayShow.
     */
    public void setFirstBrightnessWithDelay() {
        HwLog.info(TAG, "Set brightness delay scheduled");
        mDisplayHandler.removeCallbacks(setFirstBrightnessRunnable);
        mDisplayHandler.postDelayed(setFirstBrightnessRunnable, getFirstBootShowDelay());
    }

    /**
     * The flags are set before teardown so worker tasks still running stop writing brightness.
     */
    @Override
    public void onDreamingStopped() {
        HwLog.info(TAG, "onDreamingStopped");
        super.onDreamingStopped();
        mIsNeedCheckScheduledChanged = false;
        mIsDreamingStopped = true;
        doDestroy();
        stopDozing_2();
    }

    /**
     * Runs at most once. Clearing the worker queue before quitting drops pending state and
     * brightness tasks, and later posts to mDisplayHandler are not run.
     */
    private void doDestroy() {
        if (mIsDoDestroy) {
            return;
        }

        GlobalContext.getUIHandler().removeCallbacks(mCreateDozeServiceRunnable);

        if (mDisplayWorker.isAlive()) {
            mDisplayHandler.removeCallbacksAndMessages(null);
            mDisplayWorker.quit();
        }

        if (CommonUtils.isAltaProduct()) {
            resetDisplayMode();
        }

        if (mDozeUi != null) {
            if (ApSolutionUtil.isApNoColorProduct()) {
                ReflectUtil.setDisplayPowerMode(2);
            }
            boolean shouldSkipBlackScreenWhenAwake = FullScreenUtil.shouldSkipBlackScreenWhenAwake();
            // Three exit paths: a delayed exit when the black screen is skipped on wake and a
            // delay is configured, a delayed exit with an optional full mask for partial AOD, or
            // an immediate exit.
            if (shouldSkipBlackScreenWhenAwake && AodConfig.getExitAodDelay() > 0) {
                GlobalContext.getUIHandler().postDelayed(this::exitAod, AodConfig.getExitAodDelay());
            } else if (!shouldSkipBlackScreenWhenAwake && AodConfig.getPartialAodExitAodDelay() > 0) {
                int partialAodExitAodDelay = AodConfig.getPartialAodExitAodDelay();
                HwLog.info(TAG, "partialAod exitAod delay: " + partialAodExitAodDelay);
                if (AodConfig.shouldPartialAodFastShowFullMask()) {
                    mDozeUi.showFullMaskView();
                }
                GlobalContext.getUIHandler().postDelayed(this::exitAod, partialAodExitAodDelay);
            } else {
                HwLog.info(TAG, "exitAod Immediately");
                exitAod();
            }
        }

        if (mTimeTicker != null) {
            mTimeTicker.cancelTimeTicker(true);
            mTimeTicker.shutdown();
        }
        TpControlHelper.enableTpLowPowerForProximity(false);
        ApBigDataUtil.apReportQuitAod(getApplicationContext());
        mIsDoDestroy = true;
    }

    /**
     * Does nothing once mDozeUi is null, so a delayed call after an earlier exit has no effect.
     */
    private void exitAod() {
        if (mDozeUi != null) {
            mDozeUi.setupWindow(false, false);
            mDozeUi.onDestroy();
            mDozeUi = null;
        }
    }

    /**
     * Sends STOP_PROCESS_ACTION to CheckOnDisplayService as the current user.
     */
    private void stopProcess() {
        final Intent stopProcessAction = new Intent("STOP_PROCESS_ACTION");
        stopProcessAction.setClass(this, CheckOnDisplayService.class);
        ContextEx.startServiceAsUser(this, stopProcessAction, UserHandleEx.CURRENT);
        HwLog.info(TAG, "stopProcess");
    }

    /**
     * getMethod finds the public inherited DreamService method; a lookup or call failure is only
     * logged, and dozing then does not start.
     */
    private void startDozing_2() {
        HwLog.warn(TAG, "startDozing");
        try {
            Class clazz = this.getClass();
            Method method = clazz.getMethod("startDozing");
            method.invoke(this);
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "startDozing ReflectiveOperationException.");
        }
    }

    private void stopDozing_2() {
        try {
            Class clazz = this.getClass();
            Method method = clazz.getMethod("stopDozing");
            method.invoke(this);
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "stopDozing ReflectiveOperationException.");
        }
    }

    /**
     * Runs on the worker and repeats the ignore check, because the state may have changed since
     * posting. DOZE_SUSPEND with nothing visible becomes OFF, and ON or OFF cancel a pending
     * suspend. OFF from DOZE_SUSPEND passes through DOZE first. Example: a suspend request in DOZE
     * with nothing shown sets OFF directly and writes isAODShow 0.
     */
    private void setDozeScreenState_2(int state) {
        try {
            if (state == Display.STATE_ON && mDozeUi != null) {
                mDozeUi.onScreenOn();
            }
            if (ignoreDisplayStateOperation(state)) {
                HwLog.warn(TAG, "setDozeScreenState ignore set DOZE_SUSPEND as now state is "
                        + mCurrentState + ", skip dest state: " + state);
                return;
            }

            Class clazz = this.getClass();
            Method method = clazz.getMethod("setDozeScreenState", int.class);
            if (state == Display.STATE_DOZE_SUSPEND && mDozeUi != null && !mDozeUi.isAodOrFpVisible()) {
                HwLog.warn(TAG, "change DOZE_SUSPEND to OFF for no view show.");
                state = Display.STATE_OFF;
            }

            if (state == Display.STATE_ON || state == Display.STATE_OFF) {
                cancelSuspendDozeState();
            }

            if (state == Display.STATE_OFF && mCurrentState == Display.STATE_DOZE_SUSPEND) {
                method.invoke(this, Display.STATE_DOZE);
                HwLog.warn(TAG, "DOZE_SUSPEND is not permit to OFF, first switch to DOZE");
            }
            method.invoke(this, state);

            HwLog.warn(TAG, "set screen state to:\t" + state);
            Settings.Secure.putInt(getContentResolver(), "isAODShow",
                    state == Display.STATE_OFF ? 0 : 1);

            boolean isNotOpenTapshow = mIsDoDestroy || mIsDreamingStopped || mIsRemoveAod;
            if (CommonUtils.isSupportHalfFold() && mDozeUi != null
                    && AodStateManager.getInstance(mContext).isTapshowSwitchOpen()
                    && state == Display.STATE_OFF && !isNotOpenTapshow) {
                mDozeUi.unregisiterAodHalfFoldMonitor();
            }
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "setDozeScreenState ReflectiveOperationException, state:\t" + state);
        }
    }

    /**
     * True when suspend is asked outside DOZE, when a fingerprint check is running and the target
     * is not ON, or when suspend is asked while the UI has pending jobs.
     */
    private boolean ignoreDisplayStateOperation(int state) {
        boolean ignoreChange = false;

        // when state is DOZE_SUSPEND and current state isn't DOZE, ignore it
        if (mCurrentState != Display.STATE_DOZE && state == Display.STATE_DOZE_SUSPEND) {
            ignoreChange = true;
        }

        // When dozeUi is null, we do not have to care about the fp authorizing state.
        if (mDozeUi != null && mDozeUi.isFpAuthorizing() && (state != Display.STATE_ON)) {
            ignoreChange = true;
        }

        return ignoreChange | haveSomethingTodo(state);
    }

    private boolean haveSomethingTodo(int state) {
        // when state is DOZE_SUSPEND and there are some jobs todo, ignore it
        return state == Display.STATE_DOZE_SUSPEND && (mDozeUi != null && mDozeUi.haveJobTodo());
    }

    /**
     * A skipped request sets mIsPowerDelay unless the screen is already OFF. A DOZE request takes
     * the 8 s wake lock and drops any pending suspend so the timer cannot override it; the real
     * change runs on the worker after delayMs.
     */
    private void updateDozeScreenStateDelay(int state, final long delayMs) {
        if (ignoreDisplayStateOperation(state)) {
            if (mCurrentState != Display.STATE_OFF) {
                mIsPowerDelay = true;
            }
            HwLog.warn(TAG, "updateDozeScreenState ignore set DOZE_SUSPEND as now state is "
                    + mCurrentState + ", skip dest state: " + state);
            return;
        }

        if (state == Display.STATE_DOZE) {
            HwLog.warn(TAG, "updateDozeScreenState to Doze, hold the wakelock");
            acquireWakeLock(WAKELOCK_HELD_TIMEOUT);
        }

        if (state == Display.STATE_DOZE && ApSolutionUtil.hasCallbacks(mDisplayHandler, mSuspendStateRunnable)) {
            mDisplayHandler.removeCallbacks(mSuspendStateRunnable);
        }

        mDisplayHandler.postDelayed(() -> setDozeScreenState_2(state), delayMs);
    }

    /**
     * Calls setWindowless(true) by reflection; failures are only logged.
     */
    private void setWindowless() {
        try {
            Class clazz = this.getClass();
            Method method = clazz.getMethod("setWindowless", boolean.class);
            method.invoke(this, true);
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "setWindowless ReflectiveOperationException.");
        }
    }

    /**
     * Calls setDebug by reflection before super.onCreate; failures are only logged.
     */
    private void setDebug_2(boolean enable) {
        try {
            Class clazz = this.getClass();
            Method method = clazz.getMethod("setDebug", boolean.class);
            method.invoke(this, enable);
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "setDebug ReflectiveOperationException.");
        }
    }

    /**
     * A null handler delivers callbacks on the calling thread's looper, here the UI thread. The
     * flag is set even when no manager was found, so unregister checks both.
     */
    private void registerDisplayListener() {
        mDisplayManager = getDisplayService();
        if (mDisplayManager != null) {
            HwLog.info(TAG, "registerDisplayListener");
            mDisplayManager.registerDisplayListener(mDisplayListener, null);
        }
        mIsRegstDisplay = true;
    }

    private void unregisterDisplayListener() {
        if (mDisplayManager != null && mIsRegstDisplay) {
            HwLog.info(TAG, "unRegisterDisplayListener");
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
            mIsRegstDisplay = false;
        }
    }

    /**
     * Seeds mLastFoldState between the two foldable registrations so the first fold event compares
     * against the real state.
     */
    private void registerFoldableListener() {
        HwFoldScreenManagerEx.registerFoldableState(mFoldFinishedChangeLister, LISTENER_TYPE_FOLD_FINISHED);
        mLastFoldState = HwFoldScreenManagerEx.getFoldableState();
        HwFoldScreenManagerEx.registerFoldableState(mFoldChangeLister, 3);

        // remove aod for unfold foldable device
        HwFoldScreenManagerEx.registerFoldStateListener(mRemoveAodLister, 0);
        mIsRegstFoldableState = true;
    }

    private void unregisterFoldableListener() {
        if (mIsRegstFoldableState) {
            HwFoldScreenManagerEx.unregisterFoldableState(mFoldFinishedChangeLister);
            HwFoldScreenManagerEx.unregisterFoldableState(mFoldChangeLister);

            HwFoldScreenManagerEx.unregisterFoldStateListener(mRemoveAodLister);
            mIsRegstFoldableState = false;
        }
    }

    private DisplayManager getDisplayService() {
        final Context displayContext = getApplicationContext();
        Object object = displayContext.getSystemService(Context.DISPLAY_SERVICE);
        if (object instanceof DisplayManager) {
            return (DisplayManager) object;
        } else {
            HwLog.info(TAG, "get getSystemService DisplayManager failed");
            return null;
        }
    }

    /**
     * Called on entry into DOZE while mCurrentState still holds the previous state. In the bal
     * fold state it turns off auto brightness, so the autoSetBrightness call after it does
     * nothing. The mask is hidden for out-screen fingerprint, or when coming from ON or OFF
     * without a successful authentication.
     */
    private void displayDozeStateForDozeUiFunction() {
        if (ApFoldUtil.isBalFoldState()) {
            if (mDozeUi != null) {
                mDozeUi.registerBalOuterLight();
                // stop to auto set brightness for outer screen
                mIsNeedAutoSetBrightness = false;
            }
        }
        if (AodApStateManager.getInstance(mContext).getOutScreenFpEnable() && mDozeUi != null) {
            mDozeUi.hideMaskOverlay();
        }
        if ((mCurrentState == Display.STATE_ON || mCurrentState == Display.STATE_OFF)
                && mDozeUi != null && !mDozeUi.isAuthSuccess()) {
            mDozeUi.hideMaskOverlay();
        }
    }

    /**
     * Public entry with no delay.
     */
    public void updateDozeScreenState(int state) {
        updateDozeScreenStateDelay(state, 0L);
    }

    /**
     * Restarts the 2 s timer, so calls at 0 s and 1.5 s suspend at 3.5 s.
     */
    public void suspendDozeState() {
        mDisplayHandler.removeCallbacks(mSuspendStateRunnable);
        mDisplayHandler.postDelayed(mSuspendStateRunnable, SUSPEND_STATE_TIMER);
    }

    public void suspendDozeStateImmediately() {
        // remove delayed runnable and run immediately
        mDisplayHandler.removeCallbacks(mSuspendStateRunnable);
        mDisplayHandler.post(mSuspendStateRunnable);
    }

    /**
     * Only removes a queued suspend; one already running still completes.
     */
    public void cancelSuspendDozeState() {
        mDisplayHandler.removeCallbacks(mSuspendStateRunnable);
    }

    public TimeTicker getTimeTicker() {
        return mTimeTicker;
    }

    /**
     * In the bal fold state the level is stored and written through the retry runnable right away.
     * Otherwise, on the worker, only a new level after the first show acts: in DOZE it is written,
     * and in DOZE_SUSPEND the screen goes back to DOZE so the listener's autoSetBrightness writes
     * it, then suspends after 2 s. In other states it waits for the next DOZE entry.
     */
    public void notifyBrightLevelChange(final int value) {
        if (ApFoldUtil.isBalFoldState()) {
            mBrightLevel = value;
            mDisplayHandler.removeCallbacks(mSetBrightnessRunnable);
            mDisplayHandler.post(mSetBrightnessRunnable);
        } else {
            mDisplayHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBrightLevel = value;
                    if (mLastSetBrightLevel != mBrightLevel && mIsNeedAutoSetBrightness) {
                        if (mCurrentState == Display.STATE_DOZE) {
                            updateDozeScreenBrightness();
                        } else if (mCurrentState == Display.STATE_DOZE_SUSPEND) {
                            updateDozeScreenState(Display.STATE_DOZE);
                            suspendDozeState();
                        } else {
                            HwLog.info(TAG, "Not in doze or doze_suspend,so update in next time to enter doze");
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes only while dreaming and before a successful authentication, and records the level
     * even when the write fails; otherwise it returns 0, which callers treat as success.
     */
    private int updateDozeScreenBrightness() {
        if (!mIsDreamingStopped && (mDozeUi == null || !mDozeUi.isAuthSuccess())) {
            int result = ApSolutionUtil.setDozeScreenBrightness(mBrightLevel);
            HwLog.info(TAG, "updateDozeScreenBrightness with " + mBrightLevel + ", result is " + result);
            mLastSetBrightLevel = mBrightLevel;
            return result;
        }

        HwLog.info(TAG, "now dream stopped do not set brightness mBrightLevel:" + mBrightLevel);
        return 0;
    }

    public int getBrightLevel() {
        return mBrightLevel;
    }

    public static int getLastSetBrightLevel() {
        return mLastSetBrightLevel;
    }

    /**
     * True once the first brightness runnable has run.
     */
    public boolean isAodFirstShowCompleted() {
        return mIsNeedAutoSetBrightness;
    }

    public int getScreenState() {
        return mCurrentState;
    }

    /**
     * mIsNeedAutoSetBrightness stays false, so the automatic brightness paths stay off until the
     * delay is scheduled again.
     */
    public void cancelSetFirstBrightnessWithDelay() {
        HwLog.info(TAG, "cancel set brightness delay scheduled for proximity covered");
        mDisplayHandler.removeCallbacks(setFirstBrightnessRunnable);
    }

    public long getFirstBootShowDelay() {
        HwLog.info(TAG, "mFirstDelayShow " + mFirstDelayShow);
        return mFirstDelayShow;
    }

    /**
     * The timeout releases the lock automatically; this does nothing before createDozeInit creates
     * the lock.
     */
    public static void acquireWakeLock(long time) {
        if (mWakeLock == null) {
            HwLog.info(TAG, "wake lock is null.");
            return;
        }

        HwLog.info(TAG, "acquireWakeLock");
        mWakeLock.acquire(time);
    }

    /**
     * The isHeld check avoids releasing a lock that was never acquired or has already timed out.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            HwLog.info(TAG, "releaseWakeLock");
            mWakeLock.release();
        }
    }

    /**
     * -1 makes setFirstBrightnessRunnable wait for a real level or fall back.
     */
    public void setDefaultBrightness() {
        setDefaultBrightness(-1);
    }

    private void setDefaultBrightness(int level) {
        mBrightLevel = level;
        mLastSetBrightLevel = level;
    }

    /**
     * True between onDreamingStarted and onDreamingStopped.
     */
    public boolean isNeedCheckScheduledChanged() {
        return mIsNeedCheckScheduledChanged;
    }
}
