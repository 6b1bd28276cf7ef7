/*
 * Drives the always-on display window: it builds a full-screen overlay view, adds it to the window
 * manager, and then reacts to taps, fingerprint states, proximity, light, fold, telephony and
 * scheduled-time events. In response it shows or hides the clock and fingerprint views and moves
 * the doze service between the ON, DOZE, DOZE_SUSPEND and OFF screen states. Most events are
 * funnelled through mMainHandler on the main looper, so the handle* methods it dispatches run one
 * at a time on that thread and share fields such as mIsFingerDown, mIsSensorCovered and the
 * pending timeout runnables. The expected order is construction (inflates the root view), onCreate
 * (monitors, UI provider, controllers, first timeout), setupWindow(true) (adds the window and
 * creates mLayoutParams), onStart, and finally onDestroy or a fast exit. scheduleTimeoutTask is
 * the shared place where display paths re-arm the delayed hide runnables.
 */
package com.huawei.aod.doze;

import android.animation.Animator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Choreographer;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.aod.AODNotificationClient;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.utils.ArtSignatureCache;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.doze.apbigdata.ApBigDataUtil;
import com.huawei.aod.doze.fp.FingerPrintController;
import com.huawei.aod.doze.fp.IFingerController;
import com.huawei.aod.doze.monitor.AodOuterScreenLightMonitor;
import com.huawei.aod.doze.monitor.DozeLaserProximityMonitor;
import com.huawei.aod.doze.monitor.IMonitor;
import com.huawei.aod.doze.monitor.MonitorManager;
import com.huawei.aod.doze.superwallpaper.SuperWallpaperUtils;
import com.huawei.aod.doze.ui.ViewContainer;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.IMessageHandler;
import com.huawei.aod.framework.MessageRouter;
import com.huawei.aod.monitor.ApAodSensorMonitor;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.monitor.TelephonyStateMonitor;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FoldDisplayModeManager;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SwingConfig;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

/**
 * Serves as the DozeUi for the doze service and as a MessageRouter subscriber; router messages
 * arrive in handleMessage and are re-posted to the main handler.
 */
class AodApHost implements DozeUi, IMessageHandler {
    private static final String TAG = AodApHost.class.getSimpleName();

    /**
     * Message ids passed to MessageRouter.subscribe in onCreate; handleMessage needs a case for
     * each of them, otherwise they are only logged as unknown.
     */
    private static final Integer[] SUBSCRIBE_MESSAGES = {
        101
    };

    /**
     * Delay before continueDisplayBaseView re-checks visibility and reveals the clock parent for
     * long-take themes after a fold change.
     */
    private static final int DISPLAY_TIME_DELAY = 750;

    /**
     * Key codes compared in the root view's key handler; only KEY_CODE_TAP with ACTION_DOWN leads
     * to any action, the two finger codes are only logged.
     */
    private static final int KEY_CODE_FINGER_DOWN = 735;

    private static final int KEY_CODE_FINGER_UP = 736;

    private static final int KEY_CODE_TAP = 716;

    /**
     * Wait after fingerprint HBM exit or a failed auth before recoverAodDisplay restores the AOD
     * views; handleFpEnterHbm cancels it if a new press arrives first.
     */
    private static final int RECOVER_MSG_DELAYED_TIME = 250;

    /**
     * Fallback delay after which mHideOverLayTimeoutRunnable removes the mask overlay if nothing
     * else has removed it by then.
     */
    private static final int HIDE_MASKOVERLAY_MSG_DELAYED_TIME = 400;

    /**
     * Debounce for proximity changes: sendProximityEvent drops any pending proximity message, so
     * only the last state within 50 ms reaches handProximityMsg.
     */
    private static final int PROXIMITY_MSG_DELAYED_TIME = 50;

    private static final int HALF_DIVISOR = 2;

    private static final int ONE_SECONDS_TIME_MILLS = 1000;

    /**
     * How long registerLaserSensors waits for a laser proximity reading before
     * handTimeoutUngisterLaserProximity gives up and refreshes the display without it.
     */
    private static final int UNGISTER_LASER_PROXIMITY_TIME_OUT = 200;

    /**
     * Window type written into mLayoutParams by createLayoutParams.
     */
    private static final int WINDOW_TYPE_COVER_SCREEN = 2100;

    /**
     * Static, so it is shared by every instance and holds the service passed to the most recently
     * constructed host; the runnables and callbacks below reach the service through it.
     */
    private static DozeService mDozeService;

    /**
     * Fingerprint states delivered by FingerprintStateNotifier and dispatched in
     * onFingerStateChange, together with ENTER_HBM and EXIT_HBM below.
     */
    private static final int AUTH_SUCCESS = 2;

    private static final int AUTH_FAILED = 3;

    private static final int ENTER_HBM = 0;

    private static final int EXIT_HBM = 1;

    /**
     * Compared with AodApStateManager.getDisplayMode() in expandToFoldState to decide whether the
     * scheduled time range gates showing the clock.
     */
    private static final int DISPLAY_MODE_SCHEDULE = 1;

    /**
     * Wake lock length taken when the sensor reports uncovered, long enough to span the 50 ms
     * delayed proximity message.
     */
    private static final long PROXIMITY_WAKE_LOCK_TIMEOUT = 300;

    private static final int LOCATION_LENGTH = 2;

    /**
     * Slot layout of mTargetViews: the UI provider fills index 0 with the parent group that is
     * added to the root view at index 0, and index 1 with the clock view that becomes
     * mCurrentTargetView.
     */
    private static final int TARGET_VIEW_COUNT = 2;

    private static final int TARGET_VIEW_INDEX = 1;

    private static final int TARGET_VIEW_PARENT_INDEX = 0;

    private static final int INT_INVALID = -1;

    /**
     * Private message id handled by handleScreenOn when a fingerprint press enters HBM.
     */
    private static final int MSG_SCREEN_ON = 4;

    /**
     * Rotation applied by enterLandscape: -90 degrees while half folded, 0 otherwise.
     */
    private static final float HALF_FOLD_ROTATION_ANGLE = -90;

    private static final float UNFOLD_ROTATION_ANGLE = 0;

    /**
     * Fixed wallpaper position saved by savePositionInHalfFold when the view still reports
     * location (0, 0).
     */
    private static final int HALF_FOLD_POSITION_Y = 162;

    private static final int HALF_FOLD_POSITION_X = 0;

    /**
     * Marker for no laser proximity reading; handLaserProximityMsg and the timeout path reset
     * mLaserSensorValue to it.
     */
    private static final int DEFAULT_SENSOR_VALUE = -1;

    /**
     * Short delay used to coalesce telephony idle callbacks and to defer the brightness message in
     * onScreenDoze.
     */
    private static final int MIN_UPDATE_DELAY = 50;

    /**
     * Super wallpaper fade: the view waits duringTime minus 400 ms, then fades in over 200 ms.
     * With duringTime 1000 it starts at 600 ms and is opaque at 800 ms; a duringTime below 400
     * gives a negative start delay, which ViewPropertyAnimator rejects with an exception.
     */
    private static final int SUPER_ANIMATION_DURING_CHANGE = 400;

    private static final int SUPER_ANIMATION_SET_DURING = 200;

    /**
     * Time after showView posts SUSPEND_AOD_MSG, moving the screen to DOZE_SUSPEND three seconds
     * after the clock is shown.
     */
    private static final long SUSPEND_DELAY = 3000;

    /**
     * Filled by the UI provider in initAodView and again in onHalfFoldRefresh; see
     * TARGET_VIEW_COUNT for what each slot holds.
     */
    private ViewGroup[] mTargetViews = new ViewGroup[TARGET_VIEW_COUNT];

    /**
     * Created in onCreate only when mIsOwner is true, so it stays null on a non-owner host.
     */
    private IDozeUiProvider mUiProvider;

    private Context mContext;

    /**
     * Bound to the display chosen by getWindowManagerService at construction; when it is null,
     * setupWindow(true) adds nothing.
     */
    private WindowManager mWindowManager;

    private final AodApStateManager mAodStateManager;

    /**
     * Root view inflated in createRootView and added as the window; setupWindow(false) removes it
     * and sets the field to null, which is why many methods check it first.
     */
    private ViewContainer mDisplayOnscreenView;

    private IFingerController mFingerController;

    private BaseViewController mBasicViewController;

    private PorscheLogoController mPorscheLogoController;

    private ChargingUnfoldTipsController mChargingUnfoldTipsController;

    private RelativeLayout mAodTurnOnScreenTipsView;

    /**
     * Black layer shown when the screen must look off, for example during window removal and in
     * showFullMaskView; onScreenDoze hides it and then applies brightness.
     */
    private View mFullMaskView; // just used to full mask

    /**
     * Overlay covering the screen during fingerprint authentication: made visible in
     * hideAodForAuth, hidden in hideMaskOverlay or by the overlay timeout, and sized in initViews.
     */
    private MaskOverlay mMaskOverlay;

    /**
     * Time of the last proximity cover, used to report how long the sensor stayed covered once it
     * is uncovered.
     */
    private long mLastCoverTime = 0;

    /**
     * Time of the last accepted tap; handleTapEvent drops taps within one second of it.
     */
    private long mLastTapTime = 0;

    /**
     * Whether the clock or finger view was visible when the proximity sensor was last covered;
     * decides whether uncovering brings the display back.
     */
    private int mLastVisibility = View.VISIBLE;

    /**
     * False while the super wallpaper's fake AOD still runs: the window is then transparent with
     * the wallpaper flag, and the clock stays hidden until onStart makes the window opaque. Stays
     * true when ApFoldUtil.isBalFoldState() holds, because the constructor then skips the query.
     */
    private boolean mIsNeedFinishFakeAod = true;

    /**
     * Cleared by setBrightness or by the layout listener in onScreenDoze; once false, a queued
     * AOD_MSG_SET_BRIGHTNESS does nothing.
     */
    private boolean mIsNeedSetBrightness = true;

    /**
     * Passed to showClockView by handleShowAODMsg; expandToFoldState sets it false outside the
     * scheduled time range and showView sets it true.
     */
    private boolean mIsShowAod = true;

    /**
     * Main-looper handler that monitors, sensors and delayed tasks post to, so the handlers
     * dispatched here run on the main thread one after another. The timeout runnables are posted
     * here too, which lets removeCallbacks and removeCallbacksAndMessages(null) cancel them.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HwLog.info(TAG, "get message: " + msg.what);
            switch (msg.what) {
                case Constants.AOD_MSG_EXIT:
                    handleExitMsg(msg);
                    break;
                case Constants.AOD_MSG_UPDATE:
                    handleUpdateMsg(msg);
                    break;
                case MSG_SCREEN_ON:
                    handleScreenOn();
                    break;
                case Constants.AOD_MSG_PROXIMITY:
                case Constants.AOD_MSG_HEAD_DOWN_PROXIMITY:
                    handProximityMsg(msg);
                    break;
                case Constants.AOD_MSG_PICK_UP:
                    handlePickUpMsg(msg);
                    break;
                case Constants.AOD_MSG_LIGHT_CHANGE:
                    handleLightChangeMsg(msg);
                    break;
                case Constants.AOD_MSG_TELEPHONY_IDLE:
                    handleTelephonyIdleMsg();
                    break;
                case Constants.AOD_MSG_TAP:
                    onTapScreen();
                    break;
                case Constants.AOD_MSG_LASER_PROXIMITY:
                    handLaserProximityMsg(msg);
                    break;
                case Constants.AOD_MSG_LASER_UNGISTER_PROXIMITY:
                    handTimeoutUngisterLaserProximity();
                    break;
                case Constants.AOD_MSG_BAL_OUTER_LIGHT_CHANGE:
                    handleBalOuterLightChangeMsg(msg);
                    break;
                case Constants.AOD_MSG_FOLD_CHANGE:
                    handleFoldChangeMsg(msg);
                    break;
                case Constants.AOD_MSG_SET_BRIGHTNESS:
                    handleSetBrightnessMsg();
                    break;
                case Constants.AOD_MSG_PRESENCE:
                    handlePresenceMsg();
                    break;
                case Constants.SHOW_AOD_MSG:
                    handleShowAODMsg();
                    break;
                case Constants.SUSPEND_AOD_MSG:
                    handleSuspendAODMsg();
                    break;
                case Constants.AOD_MSG_POWER_CONNECT:
                case Constants.AOD_MSG_POWER_DISCONNECT:
                    handlePowerConnectMsg();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * MonitorManager created in initMonitor with mMainHandler; it also registers and shuts down
     * the half-fold and virtual light monitors.
     */
    private IMonitor mMonitor;

    /**
     * True between a fingerprint press entering HBM and its exit or an auth failure; together with
     * mIsSensorCovered it makes forbiddenRefreshUi block most UI refreshes. volatile so reads see
     * the latest write from any thread.
     */
    private volatile boolean mIsFingerDown;

    private volatile boolean mIsKeyguardLocked;

    /**
     * Mirrors the last proximity message; written only by handProximityMsg.
     */
    private volatile boolean mIsSensorCovered;

    /**
     * Once true, recoverAodDisplay returns at once, so a success that arrives before the recover
     * delay keeps the AOD views hidden.
     */
    private volatile boolean mIsAuthSuccess;

    /**
     * Last laser proximity reading; 0 leads to the full-off path in handLaserProximityMsg.
     */
    private volatile int mLaserSensorValue = DEFAULT_SENSOR_VALUE;

    private KeyguardManager mKeyguardManager;

    /**
     * Fingerprint icon enabled; read first in onCreate because initMonitor passes it to
     * MonitorManager.
     */
    private boolean mIsFpEnabled = false;

    /**
     * Tap-show mode: content appears on a tap and always gets a timeout afterwards.
     */
    private boolean mIsTabOn = false;

    /**
     * Whether the last motion trigger started; mHideFpRunnable passes it on as the finger
     * visibility when isJscProduct() is true.
     */
    private boolean mIsMoving = false;

    /**
     * Only the owner builds the clock UI, theme views, notification binding and message
     * subscription; a non-owner still handles fingerprint, sensors and timeouts.
     */
    private boolean mIsOwner = true;

    private boolean mIsAodEnabled;

    private boolean mIsGlobalSwitchOn;

    /**
     * Time-range state seen by the previous handleScheduledChanged call, seeded in onCreate so the
     * first comparison is against the state at entry.
     */
    private boolean mLastIsTimeRange = false;

    /**
     * Fade animators from playTargetViewAnimation, kept so onDestroy can cancel them.
     */
    private ViewPropertyAnimator mSuperAnimator;

    private ViewPropertyAnimator mFingerSuperAnimator;

    /**
     * Set by fastExit after it has torn everything down; makes onStart and any later onDestroy
     * return early.
     */
    private boolean mIsFastExit = false;

    /**
     * Set by hideMaskOverlay and cleared by handleScreenOn; mHideOverLayTimeoutRunnable acts only
     * while it is false.
     */
    private boolean isRemovedMaskOverlay = false;

    /**
     * Created by createLayoutParams during setupWindow(true); its pixel format doubles as the flag
     * read by isInSuperAnimation.
     */
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * Clock view taken from mTargetViews[1] and replaced on each half-fold refresh; its isShown()
     * is the test for AOD visibility.
     */
    private View mCurrentTargetView;

    private DozeLaserProximityMonitor mDozeLaserProximityMonitor;

    private AodOuterScreenLightMonitor mAodOuterScreenLightMonitor;

    /**
     * Restores the AOD after a fingerprint press; posted with RECOVER_MSG_DELAYED_TIME and
     * cancelled when a new press enters HBM.
     */
    private Runnable mRecoverRunnable = () -> recoverAodDisplay();

    /**
     * Full AOD timeout: hides the turn-on hint, hides the clock (the finger view is untouched
     * because toUpdateAod is false) and suspends doze, immediately on LCD screens.
     */
    private Runnable mAodTimeoutRunnable = () -> {
        if (mAodTurnOnScreenTipsView != null && mAodTurnOnScreenTipsView.getVisibility() == View.VISIBLE) {
            mAodTurnOnScreenTipsView.setVisibility(View.GONE);
        }
        enableTapIfNeed();
        refreshAodInfo(true, false, false, false, "TIME_OUT");
        if (AodConfig.isLcdScreen()) {
            //suspend doze immediately for lcd screen
            mDozeService.suspendDozeStateImmediately();
        } else {
            mDozeService.suspendDozeState();
        }
    };

    /**
     * Finger-icon timeout: hides only the finger view, since the clock argument is false, and
     * returns to DOZE before suspending; when isJscProduct() holds, the finger view follows
     * mIsMoving instead.
     */
    private Runnable mHideFpRunnable = () -> {
        enableTapIfNeed();
        mDozeService.updateDozeScreenState(Display.STATE_DOZE);
        if (ApSolutionUtil.isJscProduct()) {
            refreshAodInfo(false, false, true, mIsMoving, "TIME_OUT");
        } else {
            refreshAodInfo(false, false, true, false, "TIME_OUT");
        }
        mDozeService.suspendDozeState();
    };

    /**
     * Full-off: an owner cancels the time ticker, then clock and finger views are hidden and the
     * screen goes OFF. Before the first AOD show completes it goes OFF only if the screen is in
     * DOZE, cancelling the pending first-brightness step first.
     */
    private Runnable mHideAllRunnable = () -> {
        if (mIsOwner) {
            TimeTicker timeTicker = mDozeService.getTimeTicker();
            if (timeTicker != null) {
                timeTicker.cancelTimeTicker(false);
            }
        }
        refreshAodInfo(true, false, true, false, "TIME_OUT");
        if (!mDozeService.isAodFirstShowCompleted()) {
            if (mDozeService.getScreenState() != Display.STATE_DOZE) {
                return;
            }
            mDozeService.cancelSetFirstBrightnessWithDelay();
        }
        mDozeService.updateDozeScreenState(Display.STATE_OFF);
    };

    /**
     * Fallback when the overlay was not removed within HIDE_MASKOVERLAY_MSG_DELAYED_TIME: restores
     * default brightness, hides the overlay and passes 1 to notifyBrightLevelChange.
     */
    private Runnable mHideOverLayTimeoutRunnable = () -> {
        HwLog.warn(TAG, "mHideOverLayTimeoutRunnable isRemovedMaskOverlay = " + isRemovedMaskOverlay);
        if (!isRemovedMaskOverlay) {
            mDozeService.setDefaultBrightness();
            hideMaskOverlay();
            mDozeService.notifyBrightLevelChange(1);
        }
    };

    private ApAodSensorMonitor mApAodSensorMonitor;

    /**
     * Receives events from ApAodSensorMonitor, which initSensors registers only when
     * isApNoColorProduct() is true.
     */
    private ApAodSensorMonitor.ApSensorEventListener mSensorListener = new ApAodSensorMonitor.ApSensorEventListener() {
        // Acts only in fingerprint or tap-show mode, with nudge supported and UI refresh allowed.
        // A start shows the finger view when fingerprint is enabled; a stop re-arms only the
        // finger timeout through isOnlyFinger, leaving any full AOD timeout as it is.
        @Override
        public void onTriggerMotion(boolean startTrigger) {
            if (!mIsFpEnabled && !mIsTabOn) {
                return;
            }
            if (!SwingConfig.isSupportNudge() || forbiddenRefreshUi()) {
                return;
            }
            mIsMoving = startTrigger;
            HwLog.info(TAG, "on Trigger Motion isMoving:" + startTrigger);
            mDozeService.updateDozeScreenState(Display.STATE_DOZE);
            if (mIsFpEnabled) {
                ApBigDataUtil.addFpNudgeCount();
            }
            if (startTrigger) {
                refreshAodInfo(false, false, mIsFpEnabled, true, "NUDGE_TRIGGER");
            } else {
                scheduleTimeoutTask(false, false, true);
            }
        }

        // Forwards the light level only when it differs from the service's current level, so equal
        // readings cause no brightness update.
        @Override
        public void onAlpmLightChange() {
            if (mApAodSensorMonitor != null) {
                int lightLevel = mApAodSensorMonitor.getCurrentLightLevel();
                HwLog.info(TAG, "onAlpmLightChange is " + lightLevel);
                if (lightLevel != mDozeService.getBrightLevel()) {
                    mDozeService.notifyBrightLevelChange(lightLevel);
                }
            }
        }

        // A state below 1 counts as covered: 0 takes the covered path, 1 or more the uncovered
        // path.
        @Override
        public void onProximityChange(int state) {
            HwLog.info(TAG, "onProximityChange is " + state);
            if (state < 1) {
                HwLog.info(TAG, "onEnterPocket.");
                sendProximityEvent(true);
            } else {
                HwLog.info(TAG, "onLeavePocket.");
                sendProximityEvent(false);
            }
        }

        // Only uncovering takes DozeService.acquireWakeLock with PROXIMITY_WAKE_LOCK_TIMEOUT. A
        // pending proximity message is removed before posting, so a cover followed by an uncover
        // within 50 ms delivers only the uncover.
        private void sendProximityEvent(boolean isCovered) {
            if (!isCovered) {
                DozeService.acquireWakeLock(PROXIMITY_WAKE_LOCK_TIMEOUT);
            }
            Message msg = Message.obtain();
            mMainHandler.removeMessages(Constants.AOD_MSG_PROXIMITY);
            msg.what = Constants.AOD_MSG_PROXIMITY;
            msg.arg1 = isCovered ? Constants.PROXIMITY_COVERED : Constants.PROXIMITY_UNCOVERED;
            mMainHandler.sendMessageDelayed(msg, PROXIMITY_MSG_DELAYED_TIME);
        }
    };

    /**
     * Used by handleScreenOn when isApNoColorProduct() holds, to switch the screen ON at the next
     * frame rather than at once.
     */
    private Choreographer.FrameCallback mChoreographerFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (mDozeService != null) {
                mDozeService.updateDozeScreenState(Display.STATE_ON);
            } else {
                HwLog.warn(TAG, "Doze Service is null, can't set screen ON!");
            }
        }
    };

    private FoldDisplayModeManager.DisplayModeChangeCallback mDisplayModeChangeCallback =
        new FoldDisplayModeManager.DisplayModeChangeCallback() {
        // Runs before the fold display mode changes: leaves half-fold layout, stops the time-style
        // animation, forces the window back to portrait, recomputes the unfold tip visibility and
        // stops the half-fold monitor.
        public void onPrepareChange() {
            if (ApFoldUtil.isHalfFoldState()) {
                handleFoldOrientation(false);
            }
            SwitchTimeStyleActivity.setAnimationRunning(false);
            if (mWindowManager != null && mLayoutParams != null) {
                mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                mWindowManager.updateViewLayout(mDisplayOnscreenView, mLayoutParams);
            }
            if (mChargingUnfoldTipsController != null) {
                mChargingUnfoldTipsController.setChargingUnfoldTipsVisibility(
                        UiUtils.isShowChargingUnfoldTips(mContext));
            }
            if (CommonUtils.isSupportHalfFold()) {
                mMonitor.shutdownAodHalfFoldMonitor();
            }
            HwLog.info(TAG, "onPrepareChange");
        }
    };

    /**
     * Resolves the window and keyguard services, reads whether the super wallpaper's fake AOD is
     * finished, and inflates the root view. createRootView must come last because it reads
     * mIsNeedFinishFakeAod to decide whether the root and mask start transparent.
     */
    public AodApHost(Context context, DozeService dozeService, boolean isOwner) {
        mContext = context;
        mDozeService = dozeService;
        mAodStateManager = AodApStateManager.getInstance(context);
        mIsOwner = isOwner;
        mWindowManager = getWindowManagerService();
        mKeyguardManager = getKeyguardService();
        if (!ApFoldUtil.isBalFoldState()) {
            mIsNeedFinishFakeAod = SuperWallpaperUtils.isFinishSuperWallpaper(mContext);
        }
        HwLog.warn(TAG, "mIsNeedFinishFakeAod " + mIsNeedFinishFakeAod);
        createRootView();
    }

    /**
     * @return whether the fake aod of the super wallpaper needs to be finished
     */
    public boolean isNeedFinishFakeAod() {
        return mIsNeedFinishFakeAod;
    }

    /**
     * @param duringTime is the super wallpaper's during time
     */
    public void startAnimForSuperWallpaper(final int duringTime) {
        // Fades in the clock view, and the finger icon when fingerprint is enabled, near the end
        // of the super wallpaper animation; does nothing when
        // BigBoldUtil.isSupportKeyguardAnimation() is true, in which case onStart makes the clock
        // visible directly.
        if (BigBoldUtil.isSupportKeyguardAnimation()) {
            return;
        }
        playTargetViewAnimation(duringTime, mCurrentTargetView, mSuperAnimator);
        if (mIsFpEnabled && mFingerController != null) {
            playTargetViewAnimation(duringTime, mFingerController.getFingerIconView(), mFingerSuperAnimator);
        }
    }

    /**
     * Starts the view fully transparent, resets theme font colours for a reversed full-screen AOD,
     * and stores the new animator in the field that matches the view so onDestroy can cancel it.
     * The listener makes the view visible at start and forces alpha 1 at end or cancel, so a
     * cancelled fade never leaves it transparent.
     */
    private void playTargetViewAnimation(int duringTime, final View targetView,
            ViewPropertyAnimator animator) {
        if (targetView == null) {
            return;
        }
        targetView.setAlpha(0);
        if (FullScreenUtil.isFullScreenAodNeedReverseColor(mContext) && mUiProvider != null) {
            mUiProvider.resetThemeFontColor(mContext, mDisplayOnscreenView, mTargetViews, true);
        }
        animator = targetView.animate();
        if (targetView == mCurrentTargetView) {
            mSuperAnimator = animator;
        } else {
            mFingerSuperAnimator = animator;
        }
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                targetView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setAlpha(1);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                targetView.setVisibility(View.VISIBLE);
                targetView.setAlpha(1);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        HwLog.warn(TAG, "duration is " + duringTime);
        animator.setDuration(SUPER_ANIMATION_SET_DURING)
                .setStartDelay(duringTime - SUPER_ANIMATION_DURING_CHANGE).alpha(1);
    }

    /**
     * Skipped after a fast exit. While the fake AOD still runs, a UI-thread task turns mask and
     * root black, shows wallpaper and long-take layers, and switches the window from transparent
     * to opaque without the wallpaper flag, which also ends isInSuperAnimation. In tap-show mode
     * it then runs the timeout runnables at once so nothing stays shown until a tap.
     */
    public void onStart() {
        if (mIsFastExit) {
            HwLog.info(TAG, "onStart ignored as fast exit " + mIsFastExit);
            return;
        }
        if (!mIsNeedFinishFakeAod) {
            GlobalContext.getUIHandler().post(() -> {
                mFullMaskView.setBackgroundColor(Color.BLACK);
                if (mDisplayOnscreenView != null) {
                    mDisplayOnscreenView.setBackgroundColor(Color.BLACK);
                    if (FullScreenUtil.isFullScreenAodNeedReverseColor(mContext) && mUiProvider != null) {
                        mUiProvider.resetThemeFontColor(mContext, mDisplayOnscreenView, mTargetViews,
                                false);
                    }
                    ImageView wallpaper = (ImageView) mDisplayOnscreenView.findViewById(
                            R.id.background_theme_image);
                    if (wallpaper != null) {
                        wallpaper.setVisibility(View.VISIBLE);
                        setVisibilityForLongTake(View.VISIBLE);
                    }
                    if (BigBoldUtil.isSupportKeyguardAnimation()) {
                        mCurrentTargetView.setVisibility(View.VISIBLE);
                    }
                    // mLayoutParams exists only after setupWindow(true), so this task relies on
                    // the window having been added first.
                    mLayoutParams.format = PixelFormat.OPAQUE;
                    mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
                    mWindowManager.updateViewLayout(mDisplayOnscreenView, mLayoutParams);
                }
                if (mIsTabOn) {
                    HwLog.info(TAG, "after superwallpaper animation direct to off in case tabon switch on");
                    scheduleTimeoutTask(true, false, false);
                }
            });
        }
        enableTapIfNeed();
    }

    /**
     * Re-enables the touch tap area whenever a tap can show something, that is in tap-show or
     * fingerprint mode.
     */
    private void enableTapIfNeed() {
        if (mIsTabOn || mIsFpEnabled) {
            TpControlHelper.enableTapArea(mContext);
        }
    }

    /**
     * Order matters: mIsFpEnabled is read before initMonitor uses it, mUiProvider exists before
     * initAodView fills mTargetViews, and intFingerController runs before initViews, whose
     * controllers take mFingerController. When the time is not enabled the owner hides the clock
     * at once.
     */
    public void onCreate() {
        mIsFpEnabled = mAodStateManager.getFpEnable();
        mLastIsTimeRange = ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
        initMonitor();
        if (mIsOwner) {
            LocationManager.getInstance(mContext).refresh();
            mIsAodEnabled = mAodStateManager.isAodSwitchOpen();
            mIsGlobalSwitchOn = mAodStateManager.isAodGlobalSwitchOpen();
            mIsTabOn = mAodStateManager.isTapshowSwitchOpen();
            boolean shouldInit = mAodStateManager.isTimeEnable();
            HwLog.info(TAG, "isAodSwitchOpen is " + mIsAodEnabled
                    + ", isFpEnabled is " + mIsFpEnabled
                    + ", aod ready to show:" + shouldInit);
            if (shouldInit) {
                AodThemeManager.getInstance(mContext).initPreferenceManager();
            }
            mUiProvider = new UiProviderImpl(mContext);
            ArtSignatureCache.getInstance().refreshData();
            ArtSignatureManager.getInstance().clear(null);
            HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
            LongTakeImgCacher.getInstance().setIsLongTake(LongTakeUtils.isLongTakeTheme(chosenThemeInfo));
            LongTakeImgCacher.getInstance().revertLongTakeBitmapForFile();
            initAodView();
            MessageRouter.getInstance().subscribe(TAG, this, SUBSCRIBE_MESSAGES);
            AODNotificationClient.getInstance(mContext).bindService();
            if (!shouldInit) {
                showClockView(false, 3);
            }
            ApBigDataUtil.setAodShowingFlag(shouldInit, "SCREEN_OFF");
        }
        //get finger icon switch control
        intFingerController(mAodStateManager);
        ApBigDataUtil.setFpShowingFlag(mIsFpEnabled, "SCREEN_OFF");
        initViews();
    }

    /**
     * Builds the controllers, arms the first timeout, registers sensors, key handler, fingerprint,
     * telephony and fold callbacks, and sizes the mask overlay. On half-fold products the overlay
     * is a square whose side is the full-screen height; otherwise it matches the real screen size.
     */
    private void initViews() {
        if (mIsOwner) {
            initAodBaseView();
            initPorscheLogoController();
            initChargingUnfoldTipsController();
        }
        scheduleTimeoutTask(false, false, false);
        initSensors();
        initOnTouchListener();
        FingerprintStateNotifier.setStateChangeListener(state -> onFingerStateChange(state));
        TelephonyStateMonitor.getInstance(mContext).register(state -> onPhoneStateIdle(state));
        registerFoldDisplayChange();

        if (CommonUtils.isApHalfFoldProduct()) {
            int size = ScreenParaUtils.getPalauFullScreenHeight();
            mMaskOverlay = new MaskOverlay(new Point(0, 0), new Point(size, size));
        } else {
            Point size = UiUtils.getScreenRealSize(mContext);
            mMaskOverlay = new MaskOverlay(new Point(0, 0), new Point(size.x, size.y));
        }
        saveSuperWallpaperPosition(true);
        // Writes an empty single_hand_mode value to global settings on each entry.
        Settings.Global.putString(mContext.getContentResolver(), "single_hand_mode", "");
    }

    /**
     * Only foldable screens that are not dual-display products listen for display-mode changes;
     * unregisterFoldDisplayChange uses the same test so the two calls stay paired.
     */
    private void registerFoldDisplayChange() {
        if (!ScreenParaUtils.isFoldableScreen() ||
                CommonUtils.isDualDisplayProduct()) {
            return;
        }
        FoldDisplayModeManager.getInstance(mContext).registerDisplayModeChangeCallback(
            mDisplayModeChangeCallback);
    }

    private void unregisterFoldDisplayChange() {
        if (!ScreenParaUtils.isFoldableScreen() ||
                CommonUtils.isDualDisplayProduct()) {
            return;
        }
        FoldDisplayModeManager.getInstance(mContext).unRegisterDisplayModeChangeCallback(
            mDisplayModeChangeCallback);
    }

    /**
     * Attaches the fingerprint controller to the root view; while the fake AOD still runs and
     * fingerprint is enabled, it also calls showFingerView(false) at once.
     */
    private void intFingerController(AodApStateManager aodStateManager) {
        mFingerController = new FingerPrintController(mContext, aodStateManager);
        mFingerController.onCreate(mDisplayOnscreenView);
        if (!mIsNeedFinishFakeAod) {
            if (mIsFpEnabled) {
                mFingerController.showFingerView(false);
            }
        }
    }

    /**
     * The logo controller is created only when the chosen theme asks for the logo and then listens
     * to finger view changes; onClockViewVisableChanged and porscheLogoTimeTickRefresh repeat the
     * same theme test before using the field.
     */
    private void initPorscheLogoController() {
        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (UiUtils.isShowPorscheLogo(chosenThemeInfo)) {
            mPorscheLogoController = new PorscheLogoController(mContext, mFingerController);
            //set porsche logo controller's root view and porsche logo para
            mPorscheLogoController.onCreate(mDisplayOnscreenView);
            mPorscheLogoController.onGetProtectorPara(mUiProvider.getPorscheProtectorPara());
            if (mFingerController != null) {
                mFingerController.addViewStatusListener(mPorscheLogoController);
            }
        }
    }

    /**
     * Created only when isChargingUnfoldTipsProduct() is true; it gets the root view and its
     * protector parameters from the UI provider.
     */
    private void initChargingUnfoldTipsController() {
        if (CommonUtils.isChargingUnfoldTipsProduct()) {
            mChargingUnfoldTipsController = new ChargingUnfoldTipsController(mContext);
            //set mChargingUnfoldTipsController root view and mChargingUnfoldTipsController para
            mChargingUnfoldTipsController.onCreate(mDisplayOnscreenView);
            mChargingUnfoldTipsController.onGetProtectorPara(mUiProvider.getChargingUnfoldTipsProtectorPara());
        }
    }

    /**
     * Creates and starts MonitorManager on the main handler with the fingerprint flag read in
     * onCreate.
     */
    private void initMonitor() {
        mMonitor = new MonitorManager(mContext, mMainHandler, mIsFpEnabled);
        mMonitor.onSetup();
        mMonitor.startMonitor();
        //clean pre brightness value in dozeservice when enter doze mode.
        if (mMonitor.isSupportLightSensor()) {
            HwLog.info(TAG, "initMonitor setDefaultBrightness to -1");
            mDozeService.setDefaultBrightness();
        }
    }

    /**
     * Delays are SwingConfig seconds times 1000, or 0 when immediately is true; a nudge time of 5
     * gives a 5000 ms AOD timeout. isFullOff cancels the partial timeouts and runs or posts
     * mHideAllRunnable. Otherwise, with tap-show off, the global switch on or fingerprint off, and
     * the schedule started, only the finger view may time out; in the other cases the finger
     * timeout and, unless isOnlyFinger, the full AOD timeout are armed. The run-inline-or-post
     * choice is keyed on timeout in both branches.
     */
    private void scheduleTimeoutTask(boolean immediately, boolean isFullOff, boolean isOnlyFinger) {
        int timeout = (immediately ? 0 : SwingConfig.getNudgeDisplayTime()) * ONE_SECONDS_TIME_MILLS;
        int fpTimeout = (immediately ? 0 : SwingConfig.getFpDisplayTime()) * ONE_SECONDS_TIME_MILLS;
        HwLog.info(TAG, "scheduleTimeoutTask isOnlyFinger:" + isOnlyFinger
                + ", timeout=" + timeout + ", fpTimeout=" + fpTimeout);
        if (isFullOff) {
            mMainHandler.removeCallbacks(mAodTimeoutRunnable);
            mMainHandler.removeCallbacks(mHideFpRunnable);
            if (timeout == 0) {
                mHideAllRunnable.run();
            } else {
                mMainHandler.postDelayed(mHideAllRunnable, timeout);
            }
            return;
        }
        // A true result here forces the screen-off branch below.
        boolean isNotStartScheduleTime = mAodStateManager.isNotStartAODScheduleTime();
        // only the finger view times out, otherwise the screen goes off
        if (!mIsTabOn && (mIsGlobalSwitchOn || !mIsFpEnabled) && !isNotStartScheduleTime) {
            if (mIsFpEnabled) {
                HwLog.info(TAG, "Hide fingerprint scheduled");
                mMainHandler.removeCallbacks(mHideFpRunnable);
                if (timeout == 0) {
                    mHideFpRunnable.run();
                } else {
                    mMainHandler.postDelayed(mHideFpRunnable, fpTimeout);
                }
            } else {
                HwLog.debug(TAG, "scheduleTimeoutTask do nothing.");
            }
        } else {
            HwLog.info(TAG, "Screen off scheduled");
            if (timeout == 0) {
                mMainHandler.removeCallbacks(mHideFpRunnable);
                mHideFpRunnable.run();
                if (!isOnlyFinger) {
                    mMainHandler.removeCallbacks(mAodTimeoutRunnable);
                    mAodTimeoutRunnable.run();
                }
            } else {
                if (!isOnlyFinger) {
                    mMainHandler.removeCallbacks(mAodTimeoutRunnable);
                    mMainHandler.postDelayed(mAodTimeoutRunnable, timeout);
                }
                mMainHandler.removeCallbacks(mHideFpRunnable);
                mMainHandler.postDelayed(mHideFpRunnable, fpTimeout);
            }
        }
    }

    /**
     * Maps fingerprint states from FingerprintStateNotifier to the handlers below; other values
     * are only logged.
     */
    private void onFingerStateChange(int fingerState) {
        switch (fingerState) {
            case ENTER_HBM: // Prepare turn on screen for HBM
                handleFpEnterHbm();
                break;
            case EXIT_HBM: // Prepare for turning off screen after HBM
                handleFpExitHbm();
                break;
            case AUTH_SUCCESS: // After HBM, the authentication is succeeded
                handleFpAuthSuccess();
                break;
            case AUTH_FAILED: // After HBM, the authentication is failed
                handleFpAuthFailed();
                break;
            default:
                HwLog.error(TAG, "Fingerprint state change:\t");
                break;
        }
    }

    /**
     * Ignored while a finger is already down or the sensor is covered. Records the keyguard lock
     * state at press time for handleFpAuthSuccess, cancels a pending recovery and replaces any
     * queued MSG_SCREEN_ON so the screen is turned on once.
     */
    private void handleFpEnterHbm() {
        if (forbiddenRefreshUi()) {
            HwLog.warn(TAG, "TP Finger abnormal down or Proximity Sensor Covered, skip...");
            return;
        }
        mIsFingerDown = true;
        mIsKeyguardLocked = isKeyguardLocked();
        mMainHandler.removeCallbacks(mRecoverRunnable);
        mMainHandler.removeMessages(MSG_SCREEN_ON);
        mMainHandler.sendEmptyMessage(MSG_SCREEN_ON);
    }

    /**
     * Marks the finger up and restarts the recovery delay, so several exits within 250 ms lead to
     * one recoverAodDisplay.
     */
    private void handleFpExitHbm() {
        HwLog.info(TAG, "FingerprintService prepare to exit HBM, recover...");
        mIsFingerDown = false;
        mMainHandler.removeCallbacks(mRecoverRunnable);
        mMainHandler.postDelayed(mRecoverRunnable, RECOVER_MSG_DELAYED_TIME);
    }

    /**
     * With the keyguard locked at press time, all pending tasks and messages are dropped and an
     * exit with the fingerprint reason is requested, which handleExitMsg maps to fastExit. For an
     * out-of-screen sensor whose press was never seen, the screen was not turned on, so only the
     * success is recorded. Without a locked keyguard it only cancels recovery and records success,
     * which makes a later recoverAodDisplay return early.
     */
    private void handleFpAuthSuccess() {
        if (mIsKeyguardLocked) {
            HwLog.info(TAG, "FingerprintService auth success, exit...");
            mIsAuthSuccess = true;
            if (mAodStateManager.getOutScreenFpEnable() && !mIsFingerDown) {
                HwLog.info(TAG, "Finger is not down before, so the screen is not ON, "
                        + "AOD can't quit fast...");
                return;
            }
            mMainHandler.removeCallbacksAndMessages(null);
            ApSolutionUtil.quitFastFingerAod(mMainHandler, Constants.OPT_REASON_AUTHORIZATION_FP);
        } else {
            HwLog.info(TAG, "FingerprintService auth success, but keyguard is not locked, skip...");
            mMainHandler.removeCallbacks(mRecoverRunnable);
            mIsAuthSuccess = true;
        }
    }

    public boolean isAuthSuccess() {
        return mIsAuthSuccess;
    }

    /**
     * Only for an out-of-screen sensor: treats the failure as a finger lift and schedules recovery
     * as handleFpExitHbm does.
     */
    private void handleFpAuthFailed() {
        if (mAodStateManager.getOutScreenFpEnable()) {
            HwLog.info(TAG, "FingerprintService auth failed, exit...");
            mIsFingerDown = false;
            mMainHandler.removeCallbacks(mRecoverRunnable);
            mMainHandler.postDelayed(mRecoverRunnable, RECOVER_MSG_DELAYED_TIME);
        } else {
            HwLog.error(TAG, "Fingerprint state change:\t");
        }
    }

    /**
     * Collapses bursts of telephony callbacks into one AOD_MSG_TELEPHONY_IDLE handled 50 ms after
     * the last one; the state value itself is not used.
     */
    private void onPhoneStateIdle(int phoneCallState) {
        if (mMainHandler.hasMessages(Constants.AOD_MSG_TELEPHONY_IDLE)) {
            mMainHandler.removeMessages(Constants.AOD_MSG_TELEPHONY_IDLE);
        }
        mMainHandler.sendEmptyMessageDelayed(Constants.AOD_MSG_TELEPHONY_IDLE, MIN_UPDATE_DELAY);
    }

    /**
     * Exit after a successful fingerprint unlock: drops all queued work and the fingerprint
     * listener, removes the window without the black-mask step, tears down, and only then sets
     * mIsFastExit, so this onDestroy runs fully while later calls return early. If the fake AOD
     * still runs, the service is told to run dozing immediately.
     */
    private void fastExit() {
        mMainHandler.removeCallbacksAndMessages(null);
        FingerprintStateNotifier.setStateChangeListener(null);
        setupWindow(false, true);
        onDestroy();
        mIsFastExit = true;
        if (!mIsNeedFinishFakeAod && mDozeService != null) {
            mDozeService.runDozingImmediately();
        }
    }

    /**
     * Router callback for SUBSCRIBE_MESSAGES; the notification refresh is posted to the main
     * handler so the UI provider runs on the main thread.
     */
    @Override
    public boolean handleMessage(Message msg) {
        HwLog.info(TAG, "handleMessage get message: " + msg.what);
        switch (msg.what) {
            case 101:
                mMainHandler.post(() -> mUiProvider.onNewNotification());
                break;
            default:
                HwLog.warn(TAG, "handleMessage get unknown message: " + msg.what);
                break;
        }
        return false;
    }

    /**
     * Inflates the root without a parent; setupWindow(true) attaches it later. The turn-on hint is
     * sized to status bar plus action bar height and counted each time it is shown. While the fake
     * AOD runs, root and mask start transparent so the wallpaper below shows through.
     */
    private void createRootView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDisplayOnscreenView = (ViewContainer) inflater.inflate(R.layout.ap_aod_info_view, null);
        mFullMaskView = mDisplayOnscreenView.findViewById(R.id.mask_layer_full);
        mAodTurnOnScreenTipsView = mDisplayOnscreenView.findViewById(R.id.aod_turn_on_screen_hint);
        if (FullScreenUtil.shouldShowAodTurnOnScreenTips()) {
            if (UiUtils.getStatusBarHeight() <= 0) {
                UiUtils.initStatusBarHeight(mContext);
            }
            int height = UiUtils.getStatusBarHeight() + UiUtils.getActionBarHeight();
            ViewGroup.LayoutParams layoutParam = mAodTurnOnScreenTipsView.getLayoutParams();
            layoutParam.height = height;
            mAodTurnOnScreenTipsView.setLayoutParams(layoutParam);
            mAodTurnOnScreenTipsView.setVisibility(View.VISIBLE);
            FullScreenUtil.increaseAodTurnOnScreenTipsCount();
        } else if (mAodTurnOnScreenTipsView.getVisibility() == View.VISIBLE) {
            mAodTurnOnScreenTipsView.setVisibility(View.GONE);
        }
        if (!mIsNeedFinishFakeAod) {
            mDisplayOnscreenView.setBackgroundColor(Color.TRANSPARENT);
            mFullMaskView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The key handler is installed only when shouldRegisterTipListener allows it; only a tap
     * ACTION_DOWN is acted on and consumed, other keys return false.
     */
    private void initOnTouchListener() {
        HwLog.info(TAG, "initOnTouchListener mIsFpEnabled: " + mIsFpEnabled + ", mIsTabOn: " + mIsTabOn);
        if (shouldRegisterTipListener()) {
            mDisplayOnscreenView.setKeyEventHandler((view, keyCode, event) -> {
                if(view == null || event == null){
                    HwLog.warn(TAG, "onKey, view or KeyEvent is null");
                    return false;
                }
                if (keyCode == KEY_CODE_FINGER_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    HwLog.info(TAG, "TP FingerPrint down");
                } else if (keyCode == KEY_CODE_FINGER_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    HwLog.warn(TAG, "TP FingerPrint up");
                } else if (keyCode == KEY_CODE_TAP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return handleTapEvent();
                } else {
                    HwLog.debug(TAG, "onKey, keyCode: " + keyCode + ", event: " + event);
                }
                return false;
            });
        }
    }

    /**
     * Accepts at most one tap per second. mLastTapTime starts at 0, so the first tap passes; taps
     * at 0, 600 and 1200 ms post AOD_MSG_TAP for the first and third only. Dropped taps are still
     * reported as consumed.
     */
    private boolean handleTapEvent() {
        long now = System.currentTimeMillis();
        if (now - mLastTapTime > ONE_SECONDS_TIME_MILLS) {
            mLastTapTime = now;
            mMainHandler.removeMessages(Constants.AOD_MSG_TAP);
            mMainHandler.sendEmptyMessage(Constants.AOD_MSG_TAP);
        }
        return true;
    }

    /**
     * A listener is needed when the owner's theme preferences mark the theme animatable, or when
     * fingerprint or tap-show mode is on; a missing preference counts as not animatable.
     */
    private boolean shouldRegisterTipListener() {
        HwAodResProviderClient sharedPreferences = AodPreferenceManager.getInstance(mContext)
                .getThemeSharePreferences(mContext);
        boolean isAnimationable = sharedPreferences.getBoolean("is_animationable", false);
        boolean hasFolded = mIsOwner && isAnimationable;
        return hasFolded || mIsFpEnabled || mIsTabOn;
    }

    /**
     * isTapShow false leaves tap-show mode and drops its pending hide tasks. In scheduled display
     * mode outside the time range it posts SHOW_AOD_MSG with mIsShowAod false, which hides the
     * clock, and only restarts the ticker; otherwise showView shows the clock and later suspends.
     */
    public void expandToFoldState(boolean isTapShow) {
        int displayMode = mAodStateManager.getDisplayMode();
        HwLog.info(TAG, "expandToFoldState isTapShow=" + isTapShow + ",displayMode=" + displayMode);
        if (!isTapShow) {
            mIsTabOn = false;
            mMainHandler.removeCallbacks(mHideAllRunnable);
            mMainHandler.removeCallbacks(mAodTimeoutRunnable);
        }
        if (displayMode == DISPLAY_MODE_SCHEDULE) {
            if (!ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange()) {
                mIsShowAod = false;
                mMainHandler.sendEmptyMessage(Constants.SHOW_AOD_MSG);
                TimeTicker timeTicker = mDozeService.getTimeTicker();
                if (timeTicker != null) {
                    timeTicker.scheduleTimeTicker();
                }
                return;
            }
        }
        showView();
    }

    /**
     * Starts the ticker, shows the clock through SHOW_AOD_MSG and queues SUSPEND_AOD_MSG three
     * seconds later.
     */
    private void showView() {
        TimeTicker timeTicker = mDozeService.getTimeTicker();
        if (timeTicker != null) {
            timeTicker.scheduleTimeTicker();
        }
        mIsShowAod = true;
        mMainHandler.sendEmptyMessage(Constants.SHOW_AOD_MSG);
        mMainHandler.sendEmptyMessageDelayed(Constants.SUSPEND_AOD_MSG, SUSPEND_DELAY);
    }

    /**
     * Runs after the tap debounce. Ignored while covered, while a finger is down, or while a
     * fingerprint recovery is still pending. When ApFoldUtil.isBalFoldState() holds with tap-show
     * on, an owner asks the laser proximity sensor first and continues in handLaserProximityMsg or
     * its timeout. Otherwise the display refreshes when fingerprint is on, or when the time is
     * enabled and within the scheduled range.
     */
    private void onTapScreen() {
        if (forbiddenRefreshUi()) {
            HwLog.warn(TAG, "TP Finger tap ignored as sensor covered");
            return;
        }
        if (ApSolutionUtil.hasCallbacks(mMainHandler, mRecoverRunnable)) {
            HwLog.warn(TAG, "TP Finger tap ignored as mRecoverRunnable has not run");
            return;
        }
        if (ApFoldUtil.isBalFoldState() && mIsTabOn && mIsOwner) {
            registerLaserSensors();
            return;
        }
        if (mIsTabOn && CommonUtils.isSupportHalfFold() && !ApFoldUtil.isFoldState() && mMonitor != null) {
            HwLog.info(TAG, "tapscreen register AodHalfFoldMonitor when tabOn mode");
            mMonitor.registerAodHalfFoldMonitor(mContext, mMainHandler);
        }
        boolean showTime = mAodStateManager.getTimeEnable();
        if (mIsFpEnabled || (showTime && ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange())) {
            HwLog.info(TAG, "TP Finger tap");
            mDozeService.updateDozeScreenState(Display.STATE_DOZE);
            mIsAodEnabled = mAodStateManager.isAodSwitchOpen();
            if (mIsAodEnabled && showTime) {
                ApBigDataUtil.addAodTapCount();
            }
            if (mIsFpEnabled) {
                ApBigDataUtil.addFpTapCount();
            }
            //show turn on screen hint when user tap screen
            showAodTurnOnScreenTips();
            // With showTime true the clock is shown with animation; the finger view is shown when
            // fingerprint is on.
            refreshAodInfo(showTime, true, mIsFpEnabled, true, true, "TAP_TRIGGER");
            // Tap-show and fingerprint modes get a fresh timeout; otherwise doze is suspended at
            // once when bit 0x80 of the AOD mode is set.
            if (mIsTabOn || mIsFpEnabled) {
                scheduleTimeoutTask(false, false, false);
            } else if ((mAodStateManager.getAodMode() & 0x80) == 0x80) {
                mDozeService.suspendDozeState();
            }
        } else {
            HwLog.warn(TAG, "tap return: is not inTimeRange ");
        }
    }

    /**
     * Shows the hint again only if it is hidden, so the shown count grows once per reappearance.
     */
    private void showAodTurnOnScreenTips() {
        if (FullScreenUtil.shouldShowAodTurnOnScreenTips()) {
            if (mAodTurnOnScreenTipsView != null && mAodTurnOnScreenTipsView.getVisibility() != View.VISIBLE) {
                mAodTurnOnScreenTipsView.setVisibility(View.VISIBLE);
                FullScreenUtil.increaseAodTurnOnScreenTipsCount();
            }
        }
    }

    /**
     * Flips aod_half_fold_move_right between 0 and 1 each time half-fold layout is entered; a
     * missing value counts as 0, so the first call writes 1.
     */
    private void saveHalfMoveDirect() {
        int direct = Settings.Global.getInt(mContext.getContentResolver(),
                "aod_half_fold_move_right", 0);
        Settings.Global.putInt(mContext.getContentResolver(), "aod_half_fold_move_right",
                direct == 0 ? 1 : 0);
    }

    /**
     * Only isApNoColorProduct devices use ApAodSensorMonitor; elsewhere the field stays null and
     * unregisterAodMonitor skips it.
     */
    private void initSensors() {
        if (!ApSolutionUtil.isApNoColorProduct()) {
            return;
        }
        mApAodSensorMonitor = new ApAodSensorMonitor(mContext);
        mApAodSensorMonitor.setApSensorEventListener(mSensorListener);
        HwLog.info(TAG, "mApAodSensorMonitor.register");
        mApAodSensorMonitor.register();
    }

    /**
     * Reuses an existing monitor and sets it up again on each call; when the sensor is supported,
     * the previous brightness is reset so the outer-screen reading decides.
     * handleBalOuterLightChangeMsg shuts the monitor down after its first reading.
     */
    private void initBalOuterLight() {
        if (mAodOuterScreenLightMonitor == null) {
            mAodOuterScreenLightMonitor = new AodOuterScreenLightMonitor(mContext, mMainHandler);
        }
        //register bal outer light sensor
        mAodOuterScreenLightMonitor.onSetup();
        if (mAodOuterScreenLightMonitor.isSensorSupport()) {
            HwLog.info(TAG, "initBalOuterLight setDefaultBrightness to -1");
            mDozeService.setDefaultBrightness();
        }
    }

    /**
     * A new monitor is created for each tap, and the timeout message is replaced so only the
     * latest registration's 200 ms window counts.
     */
    private void registerLaserSensors() {
        mDozeLaserProximityMonitor = new DozeLaserProximityMonitor(mContext, mMainHandler);
        HwLog.info(TAG, "DozeLaserProximityMonitor register");
        mDozeLaserProximityMonitor.onSetup();
        //only wait 200 ms for the laser proximity sensor
        Message msg = Message.obtain();
        mMainHandler.removeMessages(Constants.AOD_MSG_LASER_UNGISTER_PROXIMITY);
        msg.what = Constants.AOD_MSG_LASER_UNGISTER_PROXIMITY;
        mMainHandler.sendMessageDelayed(msg, UNGISTER_LASER_PROXIMITY_TIME_OUT);
    }

    /**
     * Ignored while a finger is down. Cancels the timeout and unregisters the sensor; a reading of
     * 0 turns everything off at once and resets the stored value, any other reading shows the
     * display as a tap would.
     */
    private void handLaserProximityMsg(Message message) {
        if (mIsFingerDown) {
            return;
        }
        mLaserSensorValue = message.arg1;
        mMainHandler.removeMessages(Constants.AOD_MSG_LASER_UNGISTER_PROXIMITY);
        if (mDozeLaserProximityMonitor != null) {
            mDozeLaserProximityMonitor.unregister();
        }
        //can be uncovered if user tap at the sides the screen.
        // So only covered order can quit aod, as covered is most because of tap.
        HwLog.info(TAG, "get laser sensor value " + mLaserSensorValue);
        if (mLaserSensorValue == 0) {
            scheduleTimeoutTask(true, true, false);
            mLaserSensorValue = DEFAULT_SENSOR_VALUE;
        } else {
            refreshAodSchedule();
        }
    }

    /**
     * No reading in time: the tap is treated as uncovered and the display is shown.
     */
    private void handTimeoutUngisterLaserProximity() {
        if (mDozeLaserProximityMonitor != null) {
            mDozeLaserProximityMonitor.unregister();
        }
        mLaserSensorValue = DEFAULT_SENSOR_VALUE;
        refreshAodSchedule();
    }

    /**
     * Shared show path after the laser check: DOZE, the clock with animation when the time is
     * enabled, the finger view when fingerprint is on, then a fresh timeout.
     */
    private void refreshAodSchedule() {
        boolean isTimeEnable = mAodStateManager.getTimeEnable();
        mDozeService.updateDozeScreenState(Display.STATE_DOZE);
        refreshAodInfo(isTimeEnable, true, mIsFpEnabled, true, true, "TAP_TRIGGER");
        scheduleTimeoutTask(false, false, false);
    }

    /**
     * Handles MSG_SCREEN_ON after a press. hideAodForAuth blanks the AOD first, then every hide
     * timeout including the overlay fallback is cancelled and isRemovedMaskOverlay is reset so the
     * next fallback can act. The screen goes ON at the next frame on isApNoColorProduct devices,
     * at once with an in-screen sensor or when black screen on wake is not skipped, and stays as
     * it is otherwise.
     */
    private void handleScreenOn() {
        HwLog.info(TAG, "FingerprintService prepare to enter HBM, turn on the screen");
        hideAodForAuth();
        mMainHandler.removeCallbacks(mHideFpRunnable);
        mMainHandler.removeCallbacks(mAodTimeoutRunnable);
        mMainHandler.removeCallbacks(mHideAllRunnable);
        mMainHandler.removeCallbacks(mHideOverLayTimeoutRunnable);
        isRemovedMaskOverlay = false;
        if (ApSolutionUtil.isApNoColorProduct()) {
            Choreographer.getInstance().postFrameCallback(mChoreographerFrameCallback);
        } else if (CommonUtils.hasFingerPrintInScreen() || !FullScreenUtil.shouldSkipBlackScreenWhenAwake()) {
            mDozeService.updateDozeScreenState(Display.STATE_ON);
        }
    }

    /**
     * Ignored while a finger is down, so the covered flag is not updated then either. Covering
     * records time and visibility, switches touch to low power and turns everything off at once.
     */
    private void handProximityMsg(Message msg) {
        if (mIsFingerDown) {
            return;
        }
        if (msg.arg1 == Constants.PROXIMITY_COVERED) {
            mIsSensorCovered = true;
        } else {
            mIsSensorCovered = false;
        }
        HwLog.info(TAG, "handProximityMsg msg.arg1: " + msg.arg1 + ", mIsSensorCovered: " + mIsSensorCovered);
        if (msg.arg1 == Constants.PROXIMITY_COVERED) {
            mLastCoverTime = System.currentTimeMillis();
            mLastVisibility = getVisibilityWhenProxCover();
            ApBigDataUtil.setAodShowingFlag(false, "PROXIMITY_COVERED");
            ApBigDataUtil.setFpShowingFlag(false, "PROXIMITY_COVERED");
            TpControlHelper.enableTpLowPowerForProximity(true);
            scheduleTimeoutTask(true, true, false);
        } else {
            // Uncovering: checks schedule edges, starts the first brightness step if the first
            // show is still pending, and restores normal touch.
            handleScheduledChanged();
            if (!mDozeService.isAodFirstShowCompleted()) {
                mDozeService.setFirstBrightnessWithDelay();
            }
            enableTapIfNeed();
            TpControlHelper.enableTpLowPowerForProximity(false);
            // Stays dark when nothing was visible at cover time and the mode shows content only on
            // demand: tap-show, or fingerprint with the global switch off, or with the schedule on
            // and the time outside its range.
            if ((mIsTabOn || mIsFpEnabled && (!mIsGlobalSwitchOn || mAodStateManager.isScheduledShowSwitchOpen()
                            && !ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange()))
                    && mLastVisibility != View.VISIBLE) {
                HwLog.info(TAG, "handProximityMsg PROXIMITY_UNCOVERED do nothing.");
                return;
            }
            ApBigDataUtil.addCoverTime(System.currentTimeMillis() - mLastCoverTime);
            mDozeService.updateDozeScreenState(Display.STATE_DOZE);

            // Otherwise switches are re-read, state is reloaded if a schedule edge passed while
            // covered, clock and finger views are shown, timeouts re-armed and the ticker
            // restarted when needed.
            mIsAodEnabled = mAodStateManager.isAodSwitchOpen();
            boolean shouldShowTime = mAodStateManager.getTimeEnable();
            if (isScheduledShowNeedForceRefresh()) {
                shouldShowTime = mAodStateManager.getTimeEnable();
            }
            refreshAodInfo(mIsAodEnabled, shouldShowTime, mIsFpEnabled, true, true, "PROXIMITY_FAR_AWAY");
            scheduleTimeoutTask(false, false, false);
            // Parsed as (shouldShowTime && !mIsTabOn) || needStartScheduleTime().
            if (shouldShowTime && !mIsTabOn || mAodStateManager.needStartScheduleTime()) {
                TimeTicker timeTicker = mDozeService.getTimeTicker();
                if (timeTicker != null) {
                    timeTicker.scheduleTimeTicker();
                }
            }
            mDozeService.suspendDozeState();
        }
    }

    /**
     * Ends the provider's play animation, then shows or hides the clock according to mIsShowAod.
     */
    private void handleShowAODMsg() {
        mUiProvider.onPlayAnimationEnd();
        showClockView(mIsShowAod, 1);
    }

    private void handleSuspendAODMsg() {
        mDozeService.updateDozeScreenState(Display.STATE_DOZE_SUSPEND);
    }

    /**
     * arg1 equal to 1 is passed on as the half-fold flag.
     */
    private void handleFoldChangeMsg(Message msg) {
        //skip the half fold change while the full mask is shown
        if (mFullMaskView != null && mFullMaskView.getVisibility() == View.VISIBLE) {
            return;
        }
        handleFoldOrientation(msg.arg1 == 1);
    }

    /**
     * Runs only if the layout listener in onScreenDoze has not already applied brightness.
     */
    private void handleSetBrightnessMsg() {
        if (mIsNeedSetBrightness) {
            setBrightness();
        }
    }

    /**
     * Same show-and-rearm sequence as a tap, without tap counting or the turn-on hint.
     */
    private void handlePresenceMsg() {
        if (forbiddenRefreshUi()) {
            HwLog.warn(TAG, "handlePresenceMsg: ignored as sensor covered");
            return;
        }
        mDozeService.updateDozeScreenState(Display.STATE_DOZE);
        mIsAodEnabled = mAodStateManager.isAodSwitchOpen();
        refreshAodInfo(mIsAodEnabled, true, mIsFpEnabled, true, true, "PRESENCE");

        if (mIsTabOn || mIsFpEnabled) {
            scheduleTimeoutTask(false, false, false);
        } else if ((mAodStateManager.getAodMode() & 0x80) == 0x80) {
            mDozeService.suspendDozeState();
        }
    }

    private void handlePowerConnectMsg() {
        if (AodConfig.shouldPartialAodFastShowFullMask()) {
            showFullMaskView();
        }
    }

    /**
     * With the schedule on, returns true and reloads state when the cached AOD switch and time
     * flag disagree with the range: both off inside it, or both on outside it; mIsAodEnabled is
     * re-read in those cases.
     */
    private boolean isScheduledShowNeedForceRefresh() {
        if (!mAodStateManager.isScheduledShowSwitchOpen()) {
            return false;
        }
        boolean shouldShowTime = mAodStateManager.getTimeEnable();
        if (ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange()) {
            if (!mIsAodEnabled && !shouldShowTime) {
                mAodStateManager.refreshApState();
                mIsAodEnabled = mAodStateManager.isAodSwitchOpen();
                HwLog.info(TAG, "isScheduledShowNeedForceRefresh inTimeRange mIsAodEnabled:" + mIsAodEnabled);
                return true;
            }
        } else {
            if (mIsAodEnabled && shouldShowTime) {
                mAodStateManager.refreshApState();
                mIsAodEnabled = mAodStateManager.isAodSwitchOpen();
                HwLog.info(TAG, "isScheduledShowNeedForceRefresh not inTimeRange mIsAodEnabled:" + mIsAodEnabled);
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isAodOrFpVisible but as a View visibility; INVISIBLE only when neither clock
     * nor finger view is shown.
     */
    private int getVisibilityWhenProxCover() {
        boolean isAodVisibleWhenProxCover = false;
        boolean isFpVisibleWhenProxCover = false;

        if (mCurrentTargetView != null && mCurrentTargetView.isShown()) {
            isAodVisibleWhenProxCover = true;
        }

        if (mFingerController != null) {
            isFpVisibleWhenProxCover = mFingerController.isVisible();
        }

        if (!isAodVisibleWhenProxCover && !isFpVisibleWhenProxCover) {
            return View.INVISIBLE;
        }

        return View.VISIBLE;
    }

    /**
     * Shows the finger view on pick-up whenever the controller exists; isOnlyFinger true re-arms
     * just the finger timeout, leaving any full AOD timeout in place.
     */
    private void handlePickUpMsg(Message msg) {
        if (forbiddenRefreshUi()) {
            return;
        }

        mDozeService.updateDozeScreenState(Display.STATE_DOZE);
        if (mFingerController != null) {
            ApBigDataUtil.setFpShowingFlag(true, "PICK_UP");
            mFingerController.showFingerView(true);
        }
        //should stop current time_out timer when user pick up phone for enter finger password
        scheduleTimeoutTask(false, false, true);
    }

    /**
     * Forwards only changed levels; a reading equal to the current level is ignored.
     */
    private void handleLightChangeMsg(Message msg) {
        int lightLevel = msg.arg1;
        HwLog.info(TAG, "handleLightChangeMsg lightLevel is " + lightLevel);
        if (lightLevel != mDozeService.getBrightLevel()) {
            mDozeService.notifyBrightLevelChange(lightLevel);
        }
    }

    /**
     * The outer-screen monitor is shut down on its first reading, so each registerBalOuterLight
     * call yields at most one brightness update from it.
     */
    private void handleBalOuterLightChangeMsg(Message msg) {
        if (mAodOuterScreenLightMonitor != null) {
            mAodOuterScreenLightMonitor.onShutdown();
        }
        int lightLevel = msg.arg1;
        HwLog.info(TAG, "handleBalOuterLightChangeMsg lightLevel is " + lightLevel);
        if (lightLevel != mDozeService.getBrightLevel()) {
            //set brightness and user light
            mDozeService.notifyBrightLevelChange(lightLevel);
        }
    }

    /**
     * No-op when already in the requested state. Otherwise stores the state, detaches the clock
     * parent, rotates the root, rebuilds mTargetViews through the provider and re-adds the parent
     * at index 0 with the visibility seen before. The screen is woken to DOZE before and suspended
     * after, unless forbiddenEnterLandscape keeps it dark; in tap-show mode visible content gets a
     * full-off timeout.
     */
    private void handleFoldOrientation(boolean isHalf) {
        if (ApFoldUtil.isHalfFoldState() == isHalf) {
            return;
        }
        ApFoldUtil.setIsHalfFold(isHalf);
        if (mDisplayOnscreenView == null) {
            HwLog.error(TAG, "mDisplayOnscreenView is null");
            return;
        }
        HwLog.info(TAG, "Fold Orientation ");
        boolean aodOrFpVisible = isAodOrFpVisible();
        // The parent leaves the root before the provider rebuild; initAodFoldView later re-binds
        // the base controller to the new target.
        mDisplayOnscreenView.removeView(mTargetViews[TARGET_VIEW_PARENT_INDEX]);
        enterLandscape();
        if (ApFoldUtil.isHalfFoldState()) {
            saveHalfMoveDirect();
        }
        boolean isForbiddenEnterLandscape = forbiddenEnterLandscape(aodOrFpVisible);
        if (!isForbiddenEnterLandscape) {
            HwLog.info(TAG, "aod visible doze");
            mDozeService.updateDozeScreenState(Display.STATE_DOZE);
            if (AodApStateManager.getInstance(mContext).isTapshowSwitchOpen()) {
                mMainHandler.removeCallbacks(mHideAllRunnable);
                scheduleTimeoutTask(false, true, false);
            }
        }
        mUiProvider.onHalfFoldRefresh(mDisplayOnscreenView, mTargetViews);
        mCurrentTargetView = mTargetViews[TARGET_VIEW_INDEX];
        mDisplayOnscreenView.addView(mTargetViews[TARGET_VIEW_PARENT_INDEX], TARGET_VIEW_PARENT_INDEX);
        mDisplayOnscreenView.getChildAt(TARGET_VIEW_PARENT_INDEX).setVisibility(aodOrFpVisible ? View.VISIBLE : View.INVISIBLE);
        continueDisplayBaseView(aodOrFpVisible);
        initAodFoldView();
        if (!isForbiddenEnterLandscape) {
            HwLog.info(TAG, "aod visible suspendDoze");
            mDozeService.suspendDozeState();
        }
    }

    /**
     * For long-take themes hidden at fold time, reveals the clock parent after DISPLAY_TIME_DELAY
     * unless something became visible, the time range ended, or the window is gone.
     */
    private void continueDisplayBaseView(boolean aodOrFpVisible) {
        HwLog.info(TAG, "continueDisplayBaseView isAodVisible: " + aodOrFpVisible);
        if (LongTakeImgCacher.getInstance().isLongTake() && !aodOrFpVisible) {
            GlobalContext.getUIHandler().postDelayed(() -> {
                if (isAodOrFpVisible()) {
                    HwLog.warn(TAG, "the view is Visible");
                    return;
                }
                if (!ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange()) {
                    HwLog.warn(TAG, "not showing view when not in time range");
                    return;
                }
                if (mDisplayOnscreenView == null) {
                    HwLog.warn(TAG, "continueDisplayBaseView mDisplayOnscreenView is null ");
                    return;
                }
                mDisplayOnscreenView.getChildAt(TARGET_VIEW_PARENT_INDEX).setVisibility(View.VISIBLE);
            }, DISPLAY_TIME_DELAY);
        }
    }

    /**
     * True when the UI is blocked, when tap-show is on and nothing is visible, or when fingerprint
     * and time are both off and the time is outside the range.
     */
    private boolean forbiddenEnterLandscape(boolean aodOrFpVisible) {
        boolean isTimeEnable = mAodStateManager.getTimeEnable();
        if (forbiddenRefreshUi() ||
                (AodApStateManager.getInstance(mContext).isTapshowSwitchOpen() && !aodOrFpVisible)) {
            HwLog.info(TAG, "forbiddenEnterLandscape forbiddenRefreshUi or aod is invisible");
            return true;
        } else if (!mIsFpEnabled && !isTimeEnable &&
                !ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange()) {
            HwLog.info(TAG, "forbiddenEnterLandscape aod is not in timeRange");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only while the configuration is portrait. Rotates the root about its centre and, when
     * half folded, pads the top by half the width-height difference: a 1080 x 2340 view gets -90
     * degrees about (540, 1170) and 630 px top padding; unfolded, rotation and padding go back to
     * 0.
     */
    private void enterLandscape() {
        if (mDisplayOnscreenView == null) {
            return;
        }
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = mDisplayOnscreenView.getWidth();
            int height = mDisplayOnscreenView.getHeight();
            HwLog.info(TAG, "width: " + width + " height : " + height);
            mDisplayOnscreenView.setRotation(
                    ApFoldUtil.isHalfFoldState() ?
                            HALF_FOLD_ROTATION_ANGLE : UNFOLD_ROTATION_ANGLE);
            mDisplayOnscreenView.setPivotX(width / HALF_DIVISOR);
            mDisplayOnscreenView.setPivotY(height / HALF_DIVISOR);
            mDisplayOnscreenView.requestLayout();
            int paddingTop = ApFoldUtil.isHalfFoldState() ?
                    Math.abs(width - height) / HALF_DIVISOR : 0;
            mDisplayOnscreenView.setPadding(0, paddingTop, 0, 0);
        }
    }

    /**
     * Reloads state; when AOD is no longer ready and no schedule is on, an exit with the telephony
     * reason is requested, which handleExitMsg turns into destroy and finish. The refresh below
     * still runs unless the UI is blocked.
     */
    private void handleTelephonyIdleMsg() {
        mAodStateManager.refreshApState();
        if (!AodApStateManager.getInstance(mContext).isAODReadyToEnter()
                && !mAodStateManager.isScheduledShowSwitchOpen()) {
            ApSolutionUtil.quitAod(mMainHandler, Constants.OPT_REASON_TELEPHONY_IDLE);
        }
        if (forbiddenRefreshUi()) {
            HwLog.warn(TAG, "handleTelephonyIdleMsg ignored as sensor covered");
            return;
        }
        HwLog.info(TAG, "handleTelephonyIdleMsg");
        mDozeService.updateDozeScreenState(Display.STATE_DOZE);
        mIsAodEnabled = mAodStateManager.isAodSwitchOpen();
        boolean isShowTimeEnable = mAodStateManager.getTimeEnable();
        refreshAodInfo(isShowTimeEnable, true, mIsFpEnabled, true, true, "TELEPHONY_TRIGGER");
        if (isShowTimeEnable && !mIsTabOn || mAodStateManager.needStartScheduleTime()) {
            TimeTicker timeTicker = mDozeService.getTimeTicker();
            if (timeTicker != null) {
                timeTicker.scheduleTimeTicker();
            }
        }
        if (mIsTabOn || mIsFpEnabled) {
            scheduleTimeoutTask(false, false, false);
        } else if ((mAodStateManager.getAodMode() & 0x80) == 0x80) {
            mDozeService.suspendDozeState();
        }
    }

    /**
     * Picks the display whose WindowManager hosts the window: display 1 when
     * ApFoldUtil.isBalFoldState() holds and it exists, otherwise display 0, keeping the original
     * context if neither is found.
     */
    private WindowManager getWindowManagerService() {
        Context displayContext = mContext;
        DisplayManager displayManager = null;
        Object display = mContext.getApplicationContext().getSystemService(
                Context.DISPLAY_SERVICE);
        if (display instanceof DisplayManager) {
            displayManager = (DisplayManager) display;
        }
        if (displayManager != null) {
            Display subDisplay = displayManager.getDisplay(1);
            Display mainDisplay = displayManager.getDisplay(0);
            if (ApFoldUtil.isBalFoldState() && subDisplay != null) {
                displayContext = mContext.createDisplayContext(subDisplay);
            } else if (mainDisplay != null) {
                displayContext = mContext.createDisplayContext(mainDisplay);
            } else {
                HwLog.warn(TAG, "get getDisplayContext failed");
            }
        }
        if (displayContext == null) {
            HwLog.warn(TAG, "getDisplayContext displayContext null ");
            return null;
        }
        Object windowManager = displayContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager instanceof WindowManager) {
            return (WindowManager) windowManager;
        } else {
            HwLog.warn(TAG, "get getSystemService failed");
        }
        return null;
    }

    private KeyguardManager getKeyguardService() {
        if (null == mContext) {
            return null;
        }
        Object keyguard = mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard instanceof KeyguardManager) {
            return (KeyguardManager) keyguard;
        }
        return null;
    }

    /**
     * Returns false when the service is unavailable, which sends an auth success down the
     * not-locked path.
     */
    private boolean isKeyguardLocked() {
        if (null == mKeyguardManager) {
            return false;
        }
        return mKeyguardManager.isKeyguardLocked();
    }

    private void showClockView(boolean isToShow, int mode) {
        showClockView(isToShow, false, mode);
    }

    /**
     * Needs both root and clock view. Refreshes the provider's content before showing, toggles the
     * parent at index 0, and updates the long-take half-fold layout plus the logo and tip views to
     * match.
     */
    private void showClockView(boolean isToShow, boolean isTick, int mode) {
        HwLog.info(TAG, "showClockView " + isToShow + ", isAnimate: " + isTick);
        if (mDisplayOnscreenView == null || mCurrentTargetView == null) {
            HwLog.warn(TAG, "showClockView view is null");
            return;
        }
        if (isToShow) {
            refreshAllBaseView(isTick, mode);
        }
        mDisplayOnscreenView.getChildAt(TARGET_VIEW_PARENT_INDEX).setVisibility(
                isToShow ? View.VISIBLE : View.INVISIBLE);
        LongTakeUtils.setAodHalfFoldLayout(ApFoldUtil.isHalfFoldState() && isToShow);
        onClockViewVisableChanged(isToShow);
        HwLog.info(TAG, "showClockView refresh end");
    }

    /**
     * Logo visibility follows the clock only when the theme asks for the logo, the same test that
     * decides whether the logo controller is created.
     */
    private void onClockViewVisableChanged(boolean isToShow) {
        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (UiUtils.isShowPorscheLogo(chosenThemeInfo)) {
            mPorscheLogoController.setPorscheLogoVisibility(isToShow);
        }
        if (mChargingUnfoldTipsController != null) {
            mChargingUnfoldTipsController.setChargingUnfoldTipsVisibility(
                    isToShow && UiUtils.isShowChargingUnfoldTips(mContext));
        }
    }

    /**
     * isTick selects the animated refresh command for onTimeTick; mode is passed through
     * unchanged.
     */
    private void refreshAllBaseView(boolean isTick, int mode) {
        if (null == mUiProvider) {
            return;
        }
        mUiProvider.onTimeTick(isTick ? "refresh_with_animation" : "refresh", mode);
    }

    /**
     * Owner-only step of onCreate. Half-fold layout is posted so it runs after the root has a
     * measured size. The provider fills mTargetViews and the parent goes in first in the root;
     * while the fake AOD runs, clock, wallpaper and long-take layers start invisible until onStart
     * reveals them.
     */
    private void initAodView() {
        if (ApFoldUtil.isHalfFoldState()) {
            mDisplayOnscreenView.post(() -> enterLandscape());
            saveHalfMoveDirect();
        }
        mUiProvider.onViewCreated(mContext, mDisplayOnscreenView, mTargetViews);
        mCurrentTargetView = mTargetViews[TARGET_VIEW_INDEX];
        mDisplayOnscreenView.addView(mTargetViews[TARGET_VIEW_PARENT_INDEX], TARGET_VIEW_PARENT_INDEX);
        //when started get wallpaper, we need to hide base clock view and display full mask view
        if (!mIsNeedFinishFakeAod) {
            ImageView wallpaper = (ImageView) mDisplayOnscreenView.findViewById(
                    R.id.background_theme_image);
            if (wallpaper != null) {
                mCurrentTargetView.setVisibility(View.INVISIBLE);
                wallpaper.setVisibility(View.INVISIBLE);
                setVisibilityForLongTake(View.INVISIBLE);
            }
        }
        adjustOriginalLocation();
    }

    /**
     * adjust the long take original location.
     * The long screen shape needs to be offset due to differences in long screens.
     */
    private void adjustOriginalLocation() {
        // Skipped in half fold; afterwards the shift is computed only once the background image
        // has been laid out.
        if (AodConfig.isSupportHalfFold() && ApFoldUtil.isHalfFoldState()) {
            return;
        }
        Context context = GlobalContext.getContext();
        HwThemeInfo hwInfo = ThemeParserUtils.getChosenThemeInfo(context);
        // Only long-take themes whose type equals 193 are shifted.
        boolean isSuitTheme = LongTakeUtils.isLongTakeTheme(hwInfo)
                && 193 == hwInfo.getType();
        if (!isSuitTheme) {
            return;
        }
        ImageView bgImageView = mDisplayOnscreenView.findViewById(R.id.background_theme_image);
        if (bgImageView == null) {
            return;
        }
        bgImageView.post(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[2];
                bgImageView.getLocationInWindow(locations);
                final int viewLocationY = LongTakeUtils.pxToDp(locations[1]);
                final int offset = LongTakeUtils.getOffsetForLongTakeApply(GlobalContext.getContext());
                // we cannot use viewLocationY to apply it, calculate appliedOffset instead.
                HwLog.info(TAG, "initAodView post dp locations get: " + viewLocationY);
                HwLog.info(TAG, "initAodView post dp locations appliedOffset: " + offset);
                // Example: an image top at 100 dp and a required offset of 120 dp add dp2Px(20) to
                // the clock's top margin; an offset of 0 or one equal to the position changes
                // nothing.
                if (offset == 0 || offset == viewLocationY) {
                    return;
                }

                ViewGroup.LayoutParams params = mCurrentTargetView.getLayoutParams();
                if (!(params instanceof ViewGroup.MarginLayoutParams)) {
                    return;
                }

                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.topMargin += MultiDpiUtil.dp2Px(offset - viewLocationY);
                mCurrentTargetView.setLayoutParams(marginParams);
                // Saves the shifted position through saveWallPosition.
                saveWallPosition(bgImageView);
            }
        });
    }

    /**
     * No-op for themes that are not long-take. The decoration layers always follow the given
     * visibility; the base and long-take containers do so only in half fold.
     */
    private void setVisibilityForLongTake(int visibility) {
        if (!LongTakeUtils.isLongTakeTheme(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            return;
        }
        ImageView maskImage = mDisplayOnscreenView.findViewById(R.id.decoration_mask_image);
        if (maskImage != null) {
            maskImage.setVisibility(visibility);
        }
        ImageView themeImage = mDisplayOnscreenView.findViewById(R.id.decoration_theme_image);
        if (themeImage != null) {
            themeImage.setVisibility(visibility);
        }
        View baseContainer = mDisplayOnscreenView.findViewById(R.id.base_view_area);
        if (baseContainer != null && ApFoldUtil.isHalfFoldState()) {
            baseContainer.setVisibility(visibility);
        }
        View longTakeContainer = mDisplayOnscreenView.findViewById(R.id.long_take_theme_image);
        if (longTakeContainer != null && ApFoldUtil.isHalfFoldState()) {
            longTakeContainer.setVisibility(visibility);
        }
    }

    /**
     * Must run after initAodView because it binds the controller to mCurrentTargetView. On
     * isApNoColorProduct devices it writes the screen RAM bits from the dual-clock flag and the
     * stored index, which onDestroy advances by one per session, then draws the first tick.
     */
    private void initAodBaseView() {
        final boolean isDualClock = LocationManager.getInstance(mContext).isDualClock();
        mBasicViewController = new BaseViewController(mContext, mFingerController);
        mBasicViewController.onCreate(mCurrentTargetView);
        mBasicViewController.onSetProtectorPara(mUiProvider.getProtectorPara(new ConfigManager(mContext)));
        if (mFingerController != null) {
            mFingerController.addViewStatusListener(mBasicViewController);
        }
        if (ApSolutionUtil.isApNoColorProduct()) {
            ApSolutionUtil.setDozeScreenRamBit(isDualClock, ApSolutionUtil.getSetTwoBitRangeIndex(mContext));
            mBasicViewController.onTimeTick();
        }
    }

    /**
     * Re-binds the base view controller to the new clock view after a half-fold rebuild.
     */
    private void initAodFoldView() {
        if (mBasicViewController != null) {
            mBasicViewController.onCreate(mCurrentTargetView);
            mBasicViewController.onSetProtectorPara(mUiProvider.getProtectorPara(new ConfigManager(mContext)));
        }
    }

    /**
     * Per-tick refresh, skipped while blocked. Wakes to DOZE and checks schedule edges; once time
     * display has ended it posts the AOD timeout and stops. Otherwise the clock is refreshed,
     * animated if it was hidden, the controllers tick unless the window is still transparent from
     * the fake AOD, and doze is suspended again.
     */
    public void onTimeTick() {
        HwLog.info(TAG, "onTimeTick");
        if (forbiddenRefreshUi()) {
            HwLog.warn(TAG, "TP Finger abnormal down or Proximity Sensor Covered, skip...");
            return;
        }
        if (mDisplayOnscreenView != null && !mIsFingerDown) {
            mDozeService.updateDozeScreenState(Display.STATE_DOZE);
            handleScheduledChanged();
            if (!AodApStateManager.getInstance(mContext).isTimeEnable()) {
                ApBigDataUtil.setAodShowingFlag(false, "SCHEDULED_END");
                mMainHandler.removeCallbacks(mAodTimeoutRunnable);
                mMainHandler.post(mAodTimeoutRunnable);
                return;
            }
            ApBigDataUtil.setAodShowingFlag(true, "SCHEDULED_START");
            if (mCurrentTargetView != null && mCurrentTargetView.isShown()) {
                showClockView(true, 2);
            } else {
                showClockView(true, true, 2);
            }
            if (!isInSuperAnimation()) {
                mBasicViewController.onTimeTick();
                porscheLogoTimeTickRefresh(mContext);
                chargingUnfoldTipsTimeTickRefresh(mContext);
                saveSuperWallpaperPosition(false);
            }
            enableTapIfNeed();
            mDozeService.suspendDozeState();
        } else {
            HwLog.warn(TAG, "Null clock view, do nothing");
        }
    }

    private void porscheLogoTimeTickRefresh(Context context) {
        final HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        boolean isOpenPorscheColor = UiUtils.isShowPorscheLogo(chosenThemeInfo);
        if (!isOpenPorscheColor) {
            return;
        }
        mPorscheLogoController.onTimeTick();
    }

    private void chargingUnfoldTipsTimeTickRefresh(Context context) {
        final boolean isOpenChargingUnfoldTips = UiUtils.isShowChargingUnfoldTips(context);
        if (!isOpenChargingUnfoldTips) {
            return;
        }
        mChargingUnfoldTipsController.onTimeTick();
    }

    /**
     * Stores where the wallpaper image sits; in simulate mode, as called from initViews, a
     * half-folded layout is not saved.
     */
    private void saveSuperWallpaperPosition(boolean isSimulateMode) {
        if (mDisplayOnscreenView != null) {
            ImageView wallpaper = (ImageView) mDisplayOnscreenView.findViewById(
                    R.id.background_theme_image);
            if (wallpaper != null) {
                if (isSimulateMode && ApFoldUtil.isHalfFoldState()) {
                    HwLog.info(TAG, "current is half fold state..");
                } else {
                    saveWallPosition(wallpaper);
                }
            }
        }
    }

    /**
     * Saves the location right away and again after the next layout pass, since the first read can
     * come before layout. Long-take themes store dp values, others raw pixels.
     */
    private void saveWallPosition(ImageView wallpaper) {
        int[] locations = new int[LOCATION_LENGTH];
        wallpaper.getLocationInWindow(locations);
        if (LongTakeImgCacher.getInstance().isLongTake()) {
            SuperWallpaperUtils.saveCurrentAodPosition(mContext,
                LongTakeUtils.pxToDp(locations[0]), LongTakeUtils.pxToDp(locations[1]));
            HwLog.info(TAG, "dp locations1 " + LongTakeUtils.pxToDp(locations[0])
                + " " + LongTakeUtils.pxToDp(locations[1]));
        } else {
            SuperWallpaperUtils.saveCurrentAodPosition(mContext, locations[0], locations[1]);
        }
        wallpaper.post(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[2];
                wallpaper.getLocationInWindow(locations);
                HwLog.info(TAG, "locations " + locations[0] + " " + locations[1]);
                if (LongTakeImgCacher.getInstance().isLongTake()) {
                    saveWallPositionForLongTake(locations);
                } else {
                    SuperWallpaperUtils.saveCurrentAodPosition(mContext, locations[0], locations[1]);
                }
            }
        });
    }

    /**
     * Converts to dp and saves only while the chosen theme is still long-take; otherwise the
     * posted pass saves nothing.
     */
    private void saveWallPositionForLongTake(int[] locations) {
        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        if (!LongTakeUtils.isLongTakeTheme(chosenThemeInfo)) {
            return;
        }
        SuperWallpaperUtils.saveCurrentAodPosition(mContext, LongTakeUtils.pxToDp(locations[0]),
                LongTakeUtils.pxToDp(locations[1]));
        HwLog.info(TAG, "dp locations2 " + LongTakeUtils.pxToDp(locations[0])
                + " " + LongTakeUtils.pxToDp(locations[1]));
    }

    /**
     * Half-fold variant: a (0, 0) location, as before layout, saves the fixed half-fold position;
     * the posted pass then saves the measured y with the fixed x.
     */
    private void savePositionInHalfFold(ImageView wallpaper) {
        int[] locations = new int[2];
        wallpaper.getLocationInWindow(locations);
        if (locations[0] == 0 && locations[1] == 0) {
            SuperWallpaperUtils.saveCurrentAodPosition(mContext, HALF_FOLD_POSITION_X, HALF_FOLD_POSITION_Y);
        }
        wallpaper.post(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[2];
                wallpaper.getLocationInWindow(locations);
                SuperWallpaperUtils.saveCurrentAodPosition(mContext, HALF_FOLD_POSITION_X, locations[1]);
            }
        });
    }

    /**
     * True while the window is still transparent from the fake AOD setup; onStart's switch to
     * OPAQUE ends it. Without layout params it counts as not animating.
     */
    private boolean isInSuperAnimation() {
        if (mLayoutParams == null) {
            return false;
        }
        return mLayoutParams.format == PixelFormat.TRANSPARENT;
    }

    /**
     * Reports both views hidden even after a fast exit, then returns early in that case so
     * teardown is not repeated. Otherwise stops sensors, drops every queued task, releases owner
     * resources, the fingerprint controller, monitors and listeners, destroys the overlay,
     * advances the RAM bit index for the next session and cancels the fade animators.
     */
    public void onDestroy() {
        ApBigDataUtil.setAodShowingFlag(false, "QUIT_AOD");
        ApBigDataUtil.setFpShowingFlag(false, "QUIT_AOD");
        if (mIsFastExit) {
            HwLog.warn(TAG, "Destroyed already, skip...");
            return;
        }
        unregisterAodMonitor();
        mMainHandler.removeCallbacksAndMessages(null);

        if (mIsOwner) {
            AODNotificationClient.getInstance(mContext).unbindService();
            MessageRouter.getInstance().unsubscribe(TAG);
            if (mUiProvider != null) {
                mUiProvider.onViewDestroy();
            }
        }
        if (mFingerController != null) {
            mFingerController.onDestroy();
        }
        if (mMonitor != null) {
            mMonitor.onShutdown();
        }
        TelephonyStateMonitor.getInstance(mContext).unregister();
        unregisterFoldDisplayChange();
        FingerprintStateNotifier.setStateChangeListener(null);
        if (mMaskOverlay != null) {
            mMaskOverlay.setVisible(false);
            mMaskOverlay.hide();
            mMaskOverlay.destroy();
            mMaskOverlay = null;
        }
        if (ApSolutionUtil.isApNoColorProduct()) {
            int index = ApSolutionUtil.getSetTwoBitRangeIndex(mContext);
            index = index + 1;
            ApSolutionUtil.setSetTwoBitRangeIndex(mContext, index);
        }
        if (mSuperAnimator != null) {
            mSuperAnimator.cancel();
        }
        if (mFingerSuperAnimator != null) {
            mFingerSuperAnimator.cancel();
        }
    }

    /**
     * setup true adds the root with new layout params when a window manager exists. setup false
     * removes it: unless this is a fast exit, a sub-screen AOD with the screen ON, or one of the
     * skip and partial-mask configs applies, the mask is shown and brightness zeroed first. The
     * root is then detached and set to null.
     */
    public void setupWindow(boolean setup, boolean fastExit) {
        HwLog.info(TAG, "setupWindow: " + setup + " isFastExit: " + fastExit);
        if (setup) {
            if (mWindowManager != null) {
                if (!ApSolutionUtil.isVersionBiggerThanQ()) {
                    // before android Q, set SYSTEM_UI_FLAG_LOW_PROFILE
                    mDisplayOnscreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                mWindowManager.addView(mDisplayOnscreenView, createLayoutParams());
            }
        } else {
            try {
                if (mDisplayOnscreenView != null) {
                    boolean isSubScreenAodOpen = ApFoldUtil.isBalFoldState()
                            && mDozeService.getScreenState() == Display.STATE_ON;
                    if (!fastExit && !isSubScreenAodOpen
                            && !FullScreenUtil.shouldSkipBlackScreenWhenAwake()
                            && !AodConfig.shouldPartialAodFastShowFullMask()) {
                        mFullMaskView.setVisibility(View.VISIBLE);
                        ApSolutionUtil.setDozeScreenBrightnessZero();
                        mFullMaskView.setVisibility(View.GONE);
                    }
                    ApFoldUtil.setIsHalfFold(false);
                    mDisplayOnscreenView.setKeyEventHandler(null);
                    mDisplayOnscreenView.setVisibility(View.GONE);
                    // removeViewImmediate throws IllegalArgumentException when the view is not
                    // attached; the catch below ends the service process in that case.
                    mWindowManager.removeViewImmediate(mDisplayOnscreenView);
                    mDisplayOnscreenView = null;
                    HwLog.info(TAG, "mWindowManager removeView");
                }
            } catch (IllegalArgumentException exception) {
                HwLog.warn(TAG, "setupWindow IllegalArgumentException.");
                ProcessUtils.killServiceProcess();
            }
        }
    }

    /**
     * show full mask immediately
     */
    @Override
    public void showFullMaskView() {
        // Zeros brightness at once, then puts the black mask at the front of the main queue so it
        // is shown before other pending work.
        if (mFullMaskView == null) {
            return;
        }
        ApSolutionUtil.setDozeScreenBrightnessZero();
        mMainHandler.postAtFrontOfQueue(() -> {
            mFullMaskView.setBackgroundColor(Color.BLACK);
            mFullMaskView.setVisibility(View.VISIBLE);
            mFullMaskView.invalidate();
            HwLog.info(TAG, "showFullMaskView Immediately end");
        });
    }

    /**
     * Only isShow true does anything: it covers the AOD with the black mask at the front of the
     * queue.
     */
    @Override
    public void setViewShowState(boolean isShow) {
        if (isShow) {
            mMainHandler.postAtFrontOfQueue(() -> {
                mFullMaskView.setVisibility(View.VISIBLE);
                mFullMaskView.setBackgroundColor(Color.BLACK);
                HwLog.info(TAG, "aod view hide");
            });
        }
    }

    /**
     * Builds a full-screen window with no animation, laid out over the cutout, with a fresh Binder
     * token. Portrait is forced except on half-fold products off the main foldable screen and when
     * isBalFoldState holds. While the fake AOD runs the window is transparent and shows the
     * wallpaper, which isInSuperAnimation relies on.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WINDOW_TYPE_COVER_SCREEN;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        int orientation = (CommonUtils.isApHalfFoldProduct() && !ScreenParaUtils.isFoldableMainScreen()) ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mLayoutParams.screenOrientation = ApFoldUtil.isBalFoldState() ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : orientation;
        mLayoutParams.windowAnimations = -1;
        mLayoutParams.setTitle("AOD");
        mLayoutParams.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        if (!mIsNeedFinishFakeAod) {
            mLayoutParams.format = PixelFormat.TRANSPARENT;
            mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
            mLayoutParams.systemUiVisibility |= WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
        }
        if (!ApSolutionUtil.isVersionBiggerThanQ()) {
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(mLayoutParams);
            layoutParamsEx.addPrivateFlags(WindowManagerEx.LayoutParamsEx.getPrivateFlagHideNaviBar()
                    | WindowManagerEx.LayoutParamsEx.getPrivateFlagShowForAllUsers());
        }
        mLayoutParams.token = new Binder();
        return mLayoutParams;
    }

    /**
     * Shorthand without animation; see the full form for what each flag does.
     */
    private void refreshAodInfo(boolean shouldShowTimeEnable, boolean shouldShowFingerView,
            boolean toUpdateAod, boolean aodViewVisible, String reason) {
        refreshAodInfo(shouldShowTimeEnable, shouldShowFingerView, toUpdateAod, aodViewVisible, false, reason);
    }

    /**
     * shouldShowTimeEnable gates the clock update and shouldShowFingerView then chooses shown or
     * hidden; toUpdateAod gates the finger update and aodViewVisible chooses its visibility.
     * Example: (true, false, false, false) only hides the clock, as mAodTimeoutRunnable does.
     */
    private void refreshAodInfo(boolean shouldShowTimeEnable, boolean shouldShowFingerView,
            boolean toUpdateAod, boolean aodViewVisible, boolean isTick, String reason) {
        HwLog.info(TAG, "refreshAodInfo isToUpdateClockView: " + shouldShowTimeEnable
            + " isToUpdateFinger: " + toUpdateAod);

        if (shouldShowTimeEnable) {
            ApBigDataUtil.setAodShowingFlag(shouldShowFingerView, reason);
            showClockView(shouldShowFingerView, isTick, 1);
        }
        if (toUpdateAod && mFingerController != null) {
            ApBigDataUtil.setFpShowingFlag(aodViewVisible, reason);
            mFingerController.showFingerView(aodViewVisible);
        }
    }

    /**
     * Blanks the AOD for fingerprint auth: hides the turn-on hint, shows the mask overlay, hides
     * the clock parent and tips, and hides the finger icon through the controller. Hint, overlay
     * and clock steps are skipped when isSkipShowBlackScreen is true.
     */
    private void hideAodForAuth() {
        if (mDisplayOnscreenView == null) {
            HwLog.warn(TAG, "mDisplayOnscreenView null");
            return;
        }
        if (FullScreenUtil.shouldShowAodTurnOnScreenTips() && !FullScreenUtil.isSkipShowBlackScreen()) {
            if (mAodTurnOnScreenTipsView != null && mAodTurnOnScreenTipsView.getVisibility() == View.VISIBLE) {
                mAodTurnOnScreenTipsView.setVisibility(View.GONE);
            }
        }
        if (mMaskOverlay != null && !FullScreenUtil.isSkipShowBlackScreen()) {
            HwLog.warn(TAG, "hideAodForAuth   setVisible");
            mMaskOverlay.setVisible(true);
        }
        if (mDisplayOnscreenView.getChildAt(TARGET_VIEW_PARENT_INDEX) != null
                && !FullScreenUtil.isSkipShowBlackScreen()) {
            mDisplayOnscreenView.getChildAt(TARGET_VIEW_PARENT_INDEX).setVisibility(View.INVISIBLE);
            ApBigDataUtil.setAodShowingFlag(false, "FP_START_AUTH");
        }

        if (CommonUtils.isChargingUnfoldTipsProduct() && UiUtils.isShowChargingUnfoldTips(mContext)
                && mChargingUnfoldTipsController != null) {
            mChargingUnfoldTipsController.setChargingUnfoldTipsVisibility(false);
        }
        if (mFingerController != null) {
            mFingerController.hideFpForAuth();
            ApBigDataUtil.setFpShowingFlag(false, "FP_START_AUTH");
        }
    }

    /**
     * Returns at once after auth success. For an out-of-screen sensor it goes OFF then DOZE (OFF
     * skipped when black screen is skipped) and drops the overlay while the fake AOD runs.
     * Otherwise it returns to DOZE, except on isApNoColorProduct devices, and leaves the overlay
     * to the 400 ms fallback. An owner re-shows clock, animated if it was hidden, and finger; a
     * non-owner only the finger. A fresh timeout follows.
     */
    private void recoverAodDisplay() {
        if (mIsAuthSuccess) {
            HwLog.warn(TAG, "Fingerprint already auth success, no need recover aod display.");
            return;
        }
        boolean outScreenFpEnable = mAodStateManager.getOutScreenFpEnable();
        if (outScreenFpEnable) {
            if (!FullScreenUtil.isSkipShowBlackScreen()) {
                HwLog.warn(TAG, "recoverAodDisplay to off state");
                mDozeService.updateDozeScreenState(Display.STATE_OFF);
            }
            HwLog.warn(TAG, "recoverAodDisplay to doze state");
            mDozeService.updateDozeScreenState(Display.STATE_DOZE);
            if (!mIsNeedFinishFakeAod) {
                hideMaskOverlay();
            }
        } else {
            if (!ApSolutionUtil.isApNoColorProduct()) {
                mDozeService.updateDozeScreenState(Display.STATE_DOZE);
            }
            mMainHandler.postDelayed(mHideOverLayTimeoutRunnable, HIDE_MASKOVERLAY_MSG_DELAYED_TIME);
        }
        if (mIsOwner && mCurrentTargetView != null) {
            refreshAodInfo(mAodStateManager.getTimeEnable(), true, mIsFpEnabled,
                    true, !mCurrentTargetView.isShown(), "FP_AUTH_FAILED");
        } else {
            refreshAodInfo(false, false, mIsFpEnabled, true, "FP_AUTH_FAILED");
        }
        //show the turn on tip again after a failed auth
        if (FullScreenUtil.shouldShowAodTurnOnScreenTips() && mAodTurnOnScreenTipsView != null
                && mAodTurnOnScreenTipsView.getVisibility() != View.VISIBLE) {
            mAodTurnOnScreenTipsView.setVisibility(View.VISIBLE);
        }
        scheduleTimeoutTask(false, false, false);
    }

    /**
     * Marks the overlay removed so the fallback runnable does nothing, even when no overlay
     * exists.
     */
    public void hideMaskOverlay() {
        isRemovedMaskOverlay = true;
        if (mMaskOverlay != null) {
            HwLog.warn(TAG, "recoverAodDisplay hideMaskOverlay");
            mMaskOverlay.setVisible(false);
        }
    }

    /**
     * Partial-AOD products that fast-show the mask cover a non-full-screen theme with black once
     * the screen is on, unless the fake AOD still runs.
     */
    @Override
    public void onScreenOn() {
        if (AodConfig.shouldPartialAodFastShowFullMask() && mIsNeedFinishFakeAod
                && !FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(mContext))) {
            showFullMaskView();
        }
    }

    /**
     * When the screen reaches DOZE behind a visible mask, the mask is hidden and brightness
     * applied through two paths: a layout listener that fires once the mask is really GONE, and a
     * delayed message; the message path does nothing once the listener has run.
     */
    @Override
    public void onScreenDoze() {
        if (mFullMaskView != null && mFullMaskView.getVisibility() == View.VISIBLE) {
            HwLog.warn(TAG, "onScreenDoze mFullMaskView gone");
            //should not setBrightness synchronously because of mIsSensorCovered not synchronized
            mMainHandler.sendEmptyMessageDelayed(Constants.AOD_MSG_SET_BRIGHTNESS, MIN_UPDATE_DELAY);
            //setBrightness when the full mask have been removed
            mFullMaskView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mFullMaskView != null && mFullMaskView.getVisibility() == View.GONE) {
                        mFullMaskView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mIsNeedSetBrightness = false;
                        // keep the screen off while the sensor is covered
                        if (mIsSensorCovered) {
                            mDozeService.updateDozeScreenState(Display.STATE_OFF);
                        } else {
                            mDozeService.setFirstBrightnessWithDelay();
                        }
                    }
                }
            });
            mFullMaskView.setVisibility(View.GONE);
            mFullMaskView.invalidate();
        }
    }

    /**
     * Turns the screen fully OFF on suspend when neither clock nor finger view is visible.
     */
    @Override
    public void onScreenDozeSuspend() {
        if (mDisplayOnscreenView == null) {
            HwLog.warn(TAG, "onScreenDozeSuspend, mDisplayOnscreenView is null, return.");
            return;
        }
        if (!isAodOrFpVisible()) {
            HwLog.info(TAG, "onScreenDozeSuspend aod and fp all invisible, set screen to OFF.");
            mDozeService.updateDozeScreenState(Display.STATE_OFF);
        }
    }

    public boolean isFingerDown() {
        return mIsFingerDown;
    }

    /**
     * The clock counts only when isShown(), meaning it and its ancestors are visible and attached;
     * the finger view's state comes from the controller.
     */
    public boolean isAodOrFpVisible() {
        boolean isAodViewVisible = false;
        boolean isFingerViewVisible = false;

        if (mCurrentTargetView != null && mCurrentTargetView.isShown()) {
            isAodViewVisible = true;
        }

        if (mFingerController != null) {
            isFingerViewVisible = mFingerController.isVisible();
        }
        return isAodViewVisible || isFingerViewVisible;
    }

    /**
     * True while any of the four hide or recovery runnables is still queued; in that case the
     * handler queue is dumped to the log.
     */
    public boolean haveJobTodo() {
        boolean exist = false;
        Runnable[] runnables = {mHideAllRunnable, mHideFpRunnable, mAodTimeoutRunnable, mRecoverRunnable};
        for (Runnable runnable : runnables) {
            if (ApSolutionUtil.hasCallbacks(mMainHandler, runnable)) {
                exist = true;
                break;
            }
        }
        if (exist) {
            HwLog.warn(TAG, "haveJobTodo has some thing todo.");
            mMainHandler.dump(new LogPrinter(Log.INFO, TAG), TAG);
        }
        return exist;
    }

    /**
     * Reports the same flag as isFingerDown.
     */
    @Override
    public boolean isFpAuthorizing() {
        return mIsFingerDown;
    }

    /**
     * Applies the deferred brightness and clears the flag so the other path in onScreenDoze does
     * not repeat it.
     */
    private void setBrightness() {
        mIsNeedSetBrightness = false;
        // keep the screen off while the sensor is covered
        if (mIsSensorCovered) {
            mDozeService.updateDozeScreenState(Display.STATE_OFF);
        } else {
            mDozeService.setFirstBrightnessWithDelay();
        }
    }

    /**
     * Cover, low battery, remote lock and telephony idle tear down and finish the service;
     * fingerprint authorization takes fastExit; screen-on destroys the service directly. A missing
     * bundle or any other reason is ignored.
     */
    private void handleExitMsg(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        int reason = bundle.getInt(Constants.AOD_MSG_OPT_REASON, Constants.OPT_REASON_UNKNOWN);
        HwLog.info(TAG, "handleExitMsg get exit reason: " + reason);
        switch (reason) {
            case Constants.OPT_REASON_COVER_EVENT:
            case Constants.OPT_REASON_BATTERY_LOW_EVENT:
            case Constants.OPT_REASON_REMOTE_LOCKED:
            case Constants.OPT_REASON_TELEPHONY_IDLE:
                onDestroy();
                mDozeService.finish();
                break;
            case Constants.OPT_REASON_AUTHORIZATION_FP:
                fastExit();
                break;
            case Constants.OPT_REASON_SCREEN_ON:
                mDozeService.onDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * Applies only while the clock is visible and the UI is not blocked. Battery updates refresh
     * the provider; closing the base turns everything off at once. The screen is woken to DOZE
     * before the work and suspended after.
     */
    private void handleUpdateMsg(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            return;
        }
        if (forbiddenRefreshUi()) {
            return;
        }
        boolean isBaseViewVisible = mCurrentTargetView != null && mCurrentTargetView.isShown();
        if (!isBaseViewVisible) {
            HwLog.info(TAG, "handleUpdateMsg return for aod base not visible");
            return;
        }
        int reason = bundle.getInt(Constants.AOD_MSG_OPT_REASON, Constants.OPT_REASON_UNKNOWN);
        HwLog.info(TAG, "handleUpdateMsg get update reason: " + reason);
        mDozeService.updateDozeScreenState(Display.STATE_DOZE);
        switch (reason) {
            case Constants.OPT_REASON_UPDATE_BATTERY_EVENT:
                mUiProvider.onBatteryChange();
                break;
            case Constants.OPT_REASON_CLOSE_AOD_BASE_EVENT:
                ApBigDataUtil.setAodShowingFlag(false, "LOW_BATTERY");
                ApBigDataUtil.setFpShowingFlag(false, "LOW_BATTERY");
                scheduleTimeoutTask(true, true, false);
                break;
            default:
                HwLog.info(TAG, "handleUpdateMsg get unknown reason: " + reason);
                break;
        }
        mDozeService.suspendDozeState();
    }

    /**
     * Single gate used by most event handlers: true while a finger is down or the proximity sensor
     * is covered.
     */
    private boolean forbiddenRefreshUi() {
        return mIsFingerDown || mIsSensorCovered ? true : false;
    }

    /**
     * Public entry that sets up the outer-screen light monitor again.
     */
    public void registerBalOuterLight() {
        initBalOuterLight();
    }

    /**
     * Stops the sensor, laser and outer-light monitors; MonitorManager itself is shut down
     * separately in onDestroy.
     */
    private void unregisterAodMonitor() {
        if (mApAodSensorMonitor != null) {
            mApAodSensorMonitor.unregister();
        }
        if (mDozeLaserProximityMonitor != null) {
            mDozeLaserProximityMonitor.unregister();
        }
        if (mAodOuterScreenLightMonitor != null) {
            mAodOuterScreenLightMonitor.onShutdown();
        }
    }

    /**
     * Acts only with the schedule on and while the service still needs the check. When the time
     * range state differs from the last call, the virtual light monitor is restarted; the state is
     * stored either way, so leaving the range restarts it once and later ticks do nothing.
     */
    private void handleScheduledChanged() {
        if (mMonitor  == null) {
            HwLog.info(TAG, "handleScheduledChanged mMonitor is null.");
            return;
        }
        if (!mAodStateManager.isScheduledShowSwitchOpen()) {
            return;
        }
        if (!mDozeService.isNeedCheckScheduledChanged()) {
            HwLog.info(TAG, "handleScheduledChanged on Dreaming stopped, no need handle scheduled changed.");
            return;
        }
        boolean isInTimeRange = ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
        HwLog.info(TAG, "handleScheduledChanged mLastIsTimeRange:" + mLastIsTimeRange
                + " isInTimeRange:" + isInTimeRange);
        if (mLastIsTimeRange != isInTimeRange) {
            mMonitor.shutdownVirtualLightMonitor();
            mMonitor.registerVirtualLightMonitor(mContext, mMainHandler);
        }
        mLastIsTimeRange = isInTimeRange;
    }

    /**
     * Stops the half-fold monitor only in tap-show mode, where onTapScreen may have registered it.
     */
    public void unregisiterAodHalfFoldMonitor() {
        if (mIsTabOn && mMonitor != null) {
            mMonitor.shutdownAodHalfFoldMonitor();
            HwLog.info(TAG, "unregisiterAodHalfFoldMonitor.");
        }
    }
}
