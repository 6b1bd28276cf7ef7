/*
 * Caches the always-on-display state that the application-processor side reads. It covers the
 * switch, timer and display-mode preferences, fingerprint availability, battery and power-save
 * state, and a bit-packed mode word. One lazily created instance loads everything in its
 * constructor and reloads it in refreshApState, and most getters return these cached fields
 * without rereading preferences. getAodMode combines the time and fingerprint flags into a base
 * value from 0 to 3 and ORs in extra bits for the volume bar, animation, charge tips and
 * full-screen themes; isAODReadyToEnter builds its decision on that word. A user-switch observer
 * resets the switch preferences for non-owner users when color AOD is enabled.
 */
package com.huawei.aod.doze;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.RemoteException;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.UserSwitchObserverEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.AodResLockManager;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisabledFeatureUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.VolumeBarHelper;

import huawei.android.hardware.fingerprint.FingerprintManagerEx;

/**
 * AODScreen AP get And set Data Manager
 *
 */
public class AodApStateManager {
    private static final String TAG = "AodApStateManager";

    /**
     * Created once by getInstance and never replaced, so the first Context passed decides which
     * context is kept.
     */
    private static AodApStateManager sInstance;

    /**
     * User id cached at construction and at each refreshApState; isChargeTipsEnable and
     * isAODReadyToEnter read this cached value rather than querying the current user.
     */
    private int mUserId;

    private static final String FP_UNLOCK_PROTECTION_DB = "screen_lock_fingerprint_unlock_protection_db";

    /**
     * When the secure setting equals this value, the out-screen fingerprint counts as unavailable
     * (see isPressButtonUnlock).
     */
    private static final String PRESS_BUTTON_UNLOCK = "1";

    private final AODPreferenceManager mAODPreferenceManager;

    private FingerprintManager mFingerprintManager;

    private FingerprintManagerEx mFingerprintManagerEx;

    /**
     * Result of isAodSwitchOpenInit, refreshed only in the constructor and refreshApState, and
     * read by isTimeEnableEx and isChargeTipsEnable.
     */
    private boolean mIsSwitchOpen;

    /**
     * Last time-display result computed by getAodMode; getTimeEnable returns it without
     * recomputing.
     */
    private boolean mIsTimeEnable;

    private boolean mIsFpEnable;

    private boolean mIsOutScreenFpEnable;

    private Context mContext;

    /**
     * Writers are synchronized on the instance, like getAodMode, while the matching getters read
     * without locking.
     */
    private synchronized void setFpEnable(boolean enable) {
        mIsFpEnable = enable;
    }

    public boolean getFpEnable() {
        return mIsFpEnable;
    }

    private synchronized void setOutScreenFpEnable(boolean enable) {
        mIsOutScreenFpEnable = enable;
    }

    public boolean getOutScreenFpEnable() {
        return mIsOutScreenFpEnable;
    }

    /**
     * Copies of the global switch, timer switch and display-mode preferences, filled by
     * isAodSwitchOpenInit; while the global switch reads 0, the other two keep their previous
     * values.
     */
    private int mGlobalSwitchState;

    private int mTimerSwitchState;

    private int mDisplayMode;

    private AodApStateManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a shorter-lived
        // one, and falls back to the given context if that is null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        mAODPreferenceManager = new AODPreferenceManager(mContext);
        mUserId = OsUtils.getCurrentUser();
        // Order matters: the switch state and both fingerprint flags must be set before
        // getAodMode, which reads mIsSwitchOpen through isTimeEnable and reads mIsFpEnable
        // directly.
        mIsSwitchOpen = isAodSwitchOpenInit();
        mIsFpEnable = isFingerprintEnabled(mUserId, false);
        mIsOutScreenFpEnable = isFingerprintEnabled(mUserId, true);
        getAodMode(mUserId);
        BatteryController.getInstance(mContext).updateBatteryStatus(true);
        try {
            ActivityManagerEx.registerUserSwitchObserver(new UserSwitchObserverEx() {
                @Override
                public void onUserSwitchComplete(int newUserId) {
                    // handleUserSwitched is posted to the shared background handler rather than
                    // run inside the callback; if registration throws RemoteException, only a log
                    // is written and user switches go unhandled.
                    GlobalContext.getBackgroundHandler().post(AodApStateManager.this::handleUserSwitched);
                }
            }, TAG);
        } catch (RemoteException e) {
            HwLog.error(TAG, "AodApStateManager RemoteException");
        }
        // Screen size is read only here, so later changes in display size are not reflected by
        // getScreenHeight and getScreenWidth.
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
    }

    /**
     * Get the singleton instance
     *
     * @param context
     *      context
     * @return
     *      AodApStateManager instance
     */
    public static synchronized AodApStateManager getInstance(Context context) {
        // The whole method is synchronized, so concurrent first calls still build only one
        // instance.
        if (sInstance == null) {
            sInstance = new AodApStateManager(context);
        }
        return sInstance;
    }

    private void handleUserSwitched() {
        if (mContext == null) {
            HwLog.error(TAG, "handleUserSwitched mContext is null");
            return;
        }
        OsUtils.resetCurrentUser();
        HwLog.warn(TAG, "handleUserSwitched: " + OsUtils.getCurrentUser());
        // user 0 is the owner
        if (OsUtils.getCurrentUser() != 0 && CommonUtils.IS_COLOR_AOD_ENABLE) {
            // Only the stored preferences change here; this manager's cached fields keep their
            // values until refreshApState runs.
            setSwitchClosedForNotOwner();
        }
    }

    private void setSwitchClosedForNotOwner() {
        if (mAODPreferenceManager == null) {
            return;
        }
        // Writing 0 to both makes isAodSwitchOpenInit return false at its first check on the next
        // refresh.
        mAODPreferenceManager.setGlobalSwitchState(0);
        mAODPreferenceManager.setTimerSwitchState(0);
    }

    /**
     * refreshApState function
     */
    public void refreshApState() {
        // Recomputes the cached state for the current user in the same order as the constructor;
        // getAodMode must come after the switch and fingerprint updates.
        mUserId = OsUtils.getCurrentUser();
        mIsSwitchOpen = isAodSwitchOpenInit();
        setFpEnable(isFingerprintEnabled(mUserId, false));
        setOutScreenFpEnable(isFingerprintEnabled(mUserId, true));
        getAodMode(mUserId);
        BatteryController.getInstance(mContext).updateBatteryStatus(false);
    }

    /**
     * get switch status in AODScreen mGlobalSwitchState is AODScreen GlobalSwitch
     * status mTimerSwitchState is AODScreen TimeSetting GlobalSwitch status
     * mDisplayMode is AODScreen DisplayMode
     *
     * @return boolean
     */
    public boolean isAodSwitchOpen() {
        return mIsSwitchOpen;
    }

    /**
     * get GlobalSwitchState value
     *
     * @return int
     */
    public int getGlobalSwitchState() {
        return mGlobalSwitchState;
    }

    /**
     * get TimerSwitchState value
     *
     * @return int
     */
    public int getTimerSwitchState() {
        return mTimerSwitchState;
    }

    /**
     * Returns the effective on/off state. Example: global 1, timer 0, display mode 0, outside the
     * scheduled range gives false, and inside it gives true; global 1 and timer 1 give true unless
     * the display mode is 1 or 2 and the AI-sleep closing applies.
     */
    private boolean isAodSwitchOpenInit() {
        if (mAODPreferenceManager == null) {
            HwLog.error(TAG, "isAodSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        mGlobalSwitchState = mAODPreferenceManager.getGlobalSwitchState();
        // Returns before reading the timer switch and display mode, so those fields keep older
        // values while the global switch is 0.
        if (mGlobalSwitchState == 0) {
            return false;
        }

        // In AI sleep mode, products that support it close AOD for display modes 1 and 2
        mTimerSwitchState = mAODPreferenceManager.getTimerSwitchState();
        mDisplayMode = mAODPreferenceManager.getDisplayMode();
        boolean isInAiSleepMode = AodStateManager.getInstance(mContext).isInAiSleepMode();
        HwLog.info(TAG, "AP get displaymode:" + mDisplayMode + ",isInAiSleepMode:" + isInAiSleepMode);

        if ((mDisplayMode == 1 || mDisplayMode == 2)
                && isInAiSleepMode && AodConfig.isSupportAiSleepCloseAodProduct()) {
            HwLog.warn(TAG, "support ap powergenius close aod show");
            return false;
        }
        // A timer switch of 0 defers to the scheduled time window; any other value means AOD stays
        // on.
        if (mTimerSwitchState == 0) {
            return ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
        }
        return true;
    }

    /**
     * get AODSwitch status
     *
     * @return boolean
     */
    public boolean isAodGlobalSwitchOpen() {
        if (mAODPreferenceManager == null) {
            HwLog.error(TAG, "isAodGlobalSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        // Reads the cached global state, so it reflects preferences only as of the last refresh.
        return mGlobalSwitchState != 0;
    }

    /**
     * get isTapshowSwitchOpen status
     *
     * @return boolean
     */
    public boolean isTapshowSwitchOpen() {
        if (mAODPreferenceManager == null) {
            HwLog.error(TAG, "isTapshowSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        // Requires the global state to be exactly 1, whereas isAodGlobalSwitchOpen accepts any
        // non-zero value.
        return mGlobalSwitchState == 1 && mDisplayMode == 0;
    }

    /**
     * Set DisplayMode
     *
     * @param displayMode
     *      displayMode
     */
    public void setDisplayMode(int displayMode) {
        // Updates only the cached field; neither the stored preference nor mIsSwitchOpen changes,
        // so isAodSwitchOpen keeps its old answer until refreshApState.
        mDisplayMode = displayMode;
    }

    /**
     * get Current Display Mode
     *
     * @return mDisplayMode
     */
    public int getDisplayMode() {
        return mDisplayMode;
    }

    /**
     * get AlldayShowSwitch status
     *
     * @return boolean
     */
    public boolean isAlldayShowSwitchOpen() {
        if (mAODPreferenceManager == null) {
            HwLog.error(TAG, "isAlldayShowSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        return mGlobalSwitchState == 1 && mDisplayMode == 2;
    }

    /**
     * To judge whether to display the time
     *
     * @return boolean
     */
    public boolean isTimeEnable() {
        // The in-call rule applies only on AP-solution devices; isAODReadyToEnter calls
        // isTimeEnableEx directly at its last step, so that step does not apply this rule.
        if (ApSolutionUtil.isSupportApSolution() && CommonUtils.isInCall(mContext)) {
            HwLog.warn(TAG, "now is in call, do not show time in aod.");
            return false;
        }
        return isTimeEnableEx();
    }

    /**
     * Synchronized and reentrant when reached from getAodMode, which already holds the same lock;
     * the result depends on the cached switch state plus live battery, power-save and
     * resource-lock readings.
     */
    private synchronized boolean isTimeEnableEx() {
        boolean resLocked = AodResLockManager.getInstance(mContext).isResLockWhenSleep();
        boolean superPowerSave = isSuperPowerSavedMode();
        HwLog.info(TAG, "isTimeEnableEx"
                + "  isAodSwitchOpen = "
                + isAodSwitchOpen()
                + " !isLowBattery = "
                + !isLowBattery()
                + "  !mIsSuperPowerSavedMode = "
                + !superPowerSave
                + "  !isResLockWhenSleep = "
                + !resLocked);
        return isAodSwitchOpen() && !isLowBattery() && !superPowerSave && !resLocked;
    }

    /**
     * Judge whether it is currently low power consumption
     *
     * @return boolean
     */
    public boolean isLowBattery() {
        BatteryController.BatteryStatus status = BatteryController.getInstance(mContext).getBatteryStatus();
        int batteryLevel = status.getBatteryLevel();
        boolean isPlugged = status.isPluggedIn();
        // The threshold is inclusive and applies only when unplugged: level 10 unplugged is low,
        // 10 plugged is not, 11 unplugged is not.
        boolean isLow = batteryLevel <= 10 && !isPlugged;
        if (isLow) {
            HwLog.info(TAG, "isLowBattery," + "batteryLevel" + batteryLevel + ", isPluggedIn" + isPlugged);
        }
        return isLow;
    }

    /**
     * Judge whether it is super power save now
     *
     * @return true if super power save is on
     */
    private synchronized boolean isSuperPowerSavedMode() {
        // Reads the system property on each call and defaults to false when it is unset.
        return SystemPropertiesEx.getBoolean("sys.super_power_save", false);
    }

    /**
     * Bit-packed mode from the last getAodMode call; the low two bits carry time (1) and
     * fingerprint (2), and the check methods add higher bits.
     */
    private int mAodMode = 0;
    /**
     * get current ap mode
     *
     * @param userId
     *      userId
     * @return the ap mode
     */
    public synchronized int getAodMode(int userId) {
        // Reset to 0 first so bits from a previous call never carry over; each call also refreshes
        // mIsTimeEnable.
        mAodMode = 0;
        mIsTimeEnable = isTimeEnable();
        // Example: time and fingerprint both enabled give 3, time only gives 1, fingerprint only
        // gives 2, and neither gives 0 before the extra bits.
        if (mIsTimeEnable && mIsFpEnable) {
            mAodMode = 3;
        } else if (mIsTimeEnable) {
            mAodMode = 1;
        } else if (mIsFpEnable) {
            mAodMode = 2;
        } else {
            HwLog.debug(TAG, "no thing");
        }
        // The check methods only OR bits in. Example: time only, a volume stream shown, and
        // charging below full with charge tips allowed give 1 | 0x40 | 0x10 = 0x51 (81).
        checkAodModeOfVolumeBar();
        checkAodModeOfAnimation(mIsTimeEnable);
        checkAodModeOfChargeTips();
        checkAodModeOfFullScreen();

        HwLog.debug(TAG, "aod mode: "
                + mAodMode + " timeEnable:" + mIsTimeEnable + " fpEnable:" + mIsFpEnable);
        return mAodMode;
    }

    public boolean getTimeEnable() {
        return mIsTimeEnable;
    }

    private void checkAodModeOfVolumeBar() {
        int type = VolumeBarHelper.getInstance(mContext).getCurrentStreamType();
        if (type != -1) { // a volume stream is currently shown
            mAodMode |= 0x40;
        }
    }

    /**
     * The theme preference decides by default, and when ApFoldUtil.isBalFoldState() holds, the
     * outer-display theme info replaces it. The bit is set only together with time display, so a
     * fingerprint-only mode never carries it.
     */
    private void checkAodModeOfAnimation(boolean isTimeEnable) {
        boolean isAnimationEnable = AodPreferenceManager.getInstance(mContext)
                .getThemeSharePreferences(mContext).getBoolean("is_animationable", false);
        if (ApFoldUtil.isBalFoldState()) {
            isAnimationEnable = ThemeParserUtils.getDualDisplayOuterThemeInfo().getAnimationable();
        }

        if (isTimeEnable && isAnimationEnable) {
            mAodMode |= 0x80;
        }
    }

    /**
     * Bit 0x10 needs charge tips to be allowed, the charger plugged in and the battery not full; a
     * full battery on the charger leaves it clear.
     */
    private void checkAodModeOfChargeTips() {
        if (isChargeTipsEnable()) {
            boolean isPlugged = BatteryController.getInstance(mContext).getBatteryStatus().isPluggedIn();
            boolean isBatteryFull = BatteryController.getInstance(mContext).getBatteryStatus().isBatteryAtFullLevel();
            if (isPlugged && !isBatteryFull) {
                mAodMode |= 0x10;
            }
            HwLog.info(TAG, "foldable main screen, isPluggedIn:" + isPlugged + " charge tips mode:" + mAodMode);
        }
    }

    /**
     * Depends only on the chosen theme, not on the time or fingerprint flags, so it can be set
     * even when the base mode is 0.
     */
    private void checkAodModeOfFullScreen() {
        if (FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(mContext))) {
            mAodMode |= 0x100;
            HwLog.info(TAG, "ap add fullscreen mode:" + mAodMode);
        }
    }


    /**
     * get current ap mode
     *
     * @return the ap mode
     */
    public int getAodMode() {
        // Returns the cached word without recomputing; callers need an earlier getAodMode(int) or
        // refreshApState for current values.
        return mAodMode;
    }

    /**
     * charge tips condition: foldable main screen && user is owner && not in call
     * && (AOD global switch closed || AOD switch open)
     *
     * @return true if charge tips can be shown
     */
    public boolean isChargeTipsEnable() {
        if (!ScreenParaUtils.isFoldableMainScreen()) {
            return false;
        }
        // Uses the cached user id from the last refresh; only user 0 may get charge tips.
        if (mUserId != 0) {
            return false;
        }
        if (CommonUtils.isInCall(mContext)) {
            return false;
        }
        if (!isAodGlobalSwitchOpen()) {
            return true;
        } else {
            return isAodSwitchOpen();
        }
    }

    /**
     * isAODReadyToEnter
     *
     * @return boolean
     */
    public boolean isAODReadyToEnter() {
        return isAODReadyToEnter(false);
    }

    /**
     * check whether AOD is ready to enter
     *
     * @param skipAnimation [boolean]
     * @return True meaning the AOD process is ready to start
     */
    public boolean isAODReadyToEnter(boolean skipAnimation) {
        // Checks run in this order and the first one that decides returns: environment,
        // fingerprint, volume bar, charge tips, then time display. With skipAnimation true, the
        // three shortcuts are ignored, and the answer rests on mode validity and time display.
        if (aodShowConditionNotReady()) {
            return false;
        }

        // Uses the user from OsUtils rather than mUserId, and recomputes fingerprint availability
        // instead of reading mIsFpEnable.
        if (isFingerprintEnabled(OsUtils.getCurrentUser(), false) && !skipAnimation) {
            HwLog.info(TAG, "Need enter AOD as soon as finger print is enabled!");
            return true;
        }

        // Recomputes and stores mAodMode as a side effect, so a later getAodMode() returns this
        // value.
        int aodMode = getAodMode(mUserId);
        if (isAodModeInvalid(aodMode)) {
            return false;
        }

        // when the volume bar is displayed, it is allowed to lighten the AOD
        if (VolumeBarHelper.supportVolumeBarDisplay() && (aodMode & 0x40) == 0x40 && !skipAnimation) {
            return true;
        }

        // when the chargeTips is displayed, it is allowed to lighten the AOD
        if ((aodMode & 0x10) == 0x10 && !skipAnimation) {
            HwLog.info(TAG, "Need enter AOD as soon as show charge tips.");
            return true;
        }

        return isTimeEnableEx();
    }

    private boolean aodShowConditionNotReady() {
        // Any one of these blocks AOD: no context or remote lock, unfinished provisioning, neither
        // sensor hub nor AP solution, a closed cover, or VR mode.
        if (mContext == null || CommonUtils.isDeviceRemoteLocked(mContext)) {
            HwLog.info(TAG, "Context is null or DeviceRemoteLocked, not start service.");
            return true;
        }
        if (!CommonUtils.isDeviceProvisioned(mContext)) {
            HwLog.info(TAG, "Device is in start up guide process now, not start service.");
            return true;
        }
        if (!CommonUtils.getSupportSensorHub() && !ApSolutionUtil.isSupportApSolution()) {
            return true;
        }
        if (!CommonUtils.isCoverOpen()) {
            HwLog.info(TAG, "Now is in cover, not start service.");
            return true;
        }
        if (CommonUtils.isVRmode(mContext)) {
            HwLog.info(TAG, "Now is in VR mode, not start service.");
            return true;
        }
        return false;
    }

    private boolean isAodModeInvalid(int aodMode) {
        // A zero mode blocks entry only on reconstruction or AP-solution devices; elsewhere 0
        // falls through to the later checks.
        if (aodMode == 0) {
            if (CommonUtils.isSupportReconstruction() || ApSolutionUtil.isSupportApSolution()) {
                HwLog.info(TAG, "AodMode is invalid, not start service.");
                return true;
            }
        }
        return false;
    }

    /**
     * Checks stop at the first failure: AP solution support, matching hardware (out-screen also
     * needs press-button protection off), the keyguard fingerprint setting, the sys.bopd property,
     * then the fingerprint manager checks.
     */
    private boolean isFingerprintEnabled(int userId, boolean isOutScreen) {
        if (!ApSolutionUtil.isSupportApSolution()) {
            return false;
        }
        if (isOutScreen) {
            if (!CommonUtils.hasOutScreenFingerprint() || isPressButtonUnlock()) {
                return false;
            }
        } else if (!CommonUtils.hasFingerPrintInScreen()) {
            return false;
        }
        if (!isFingerprintEnabledBySettings()) {
            return false;
        }
        boolean isBopdEnabled = SystemPropertiesEx.getBoolean("sys.bopd", false);
        if (isBopdEnabled) {
            return false;
        }
        // The manager is fetched lazily and cached; if the service is absent or of another type,
        // it stays null and isUnlockWithFingerprintPossible returns false.
        if (mFingerprintManager == null) {
            Object service = mContext.getSystemService(Context.FINGERPRINT_SERVICE);
            if (service instanceof FingerprintManager) {
                mFingerprintManager = (FingerprintManager) service;
            }
        }
        return isUnlockWithFingerprintPossible(userId);
    }

    private boolean isFingerprintEnabledBySettings() {
        // Only an exact 1 counts, and a missing setting defaults to 0.
        return 1 == OsUtils.getSecurityInt(mContext, "fp_keyguard_enable", 0);
    }

    private boolean isPressButtonUnlock() {
        // Calling equals on the constant handles a null secure string without throwing.
        return PRESS_BUTTON_UNLOCK.equals(OsUtils.getSecureString(mContext, FP_UNLOCK_PROTECTION_DB));
    }

    private boolean isUnlockWithFingerprintPossible(int userId) {
        return mFingerprintManager != null && mFingerprintManager.isHardwareDetected()
                && !DisabledFeatureUtils.getFingerprintDisabled(mContext, userId)
                && CommonUtils.isFingerprintSizeValid(mContext, userId);
    }



    /**
     * If AOD is closed by Timer, Need to judge scheduletime
     *
     * @return boolean
     */
    public boolean isNotStartAODScheduleTime() {
        if (mAODPreferenceManager == null) {
            HwLog.error(TAG, "isNotStartAODScheduleTime() mAODPreferenceManager is null");
            return false;
        }
        // True only when the global switch is on, the timer switch is 0 and the time is outside
        // the scheduled window, which is the case where isAodSwitchOpenInit returns false through
        // the schedule.
        if (mGlobalSwitchState == 0) {
            return false;
        }
        if (mTimerSwitchState == 0) {
            return !ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
        }
        return false;
    }

    /**
     * need start ScheduleTime
     *
     * @return boolean needStartScheduleTime
     */
    public boolean needStartScheduleTime() {
        // Here the in-call block applies on sensor-hub devices as well as AP-solution ones, unlike
        // in isTimeEnable.
        if ((CommonUtils.getSupportSensorHub() || ApSolutionUtil.isSupportApSolution()) && CommonUtils.isInCall(mContext)) {
            HwLog.warn(TAG, "now is in call, do not show time in aod.");
            return false;
        }
        return isNotStartAODScheduleTime() && !isLowBattery() && !isSuperPowerSavedMode();
    }

    /**
     * get isScheduledShowSwitchOpen status
     *
     * @return boolean
     */
    public boolean isScheduledShowSwitchOpen() {
        if (mAODPreferenceManager == null) {
            HwLog.error(TAG, "isScheduledShowSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        // Requires the global state to be exactly 1, with either the timer switch at 0 or display
        // mode 1.
        return mGlobalSwitchState == 1
                && (mTimerSwitchState == 0 || mDisplayMode == 1);
    }

    /**
     * get the start time of the scheduled time range
     *
     * @return long
     */
    public long getStartTimeOfInTimeRange() {
        // Converts the calendar that the schedule monitor returns into milliseconds since the
        // epoch.
        return ScheduledAlarmMonitor.getInstance(mContext).getTimeRangeCalendar(1).getTimeInMillis();
    }

    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    /**
     * getScreenHeight
     * @return screen height
     */
    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * getScreenWidth
     * @return screen width
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Plain unsynchronized fields that callers set and read; nothing else in this class reads
     * them.
     */
    private boolean isAnimationRunning = false;
    /**
     * set Animation Type
     *
     * @param isAnimationRun whether the animation is running
     */
    public void setAnimationRunning(boolean isAnimationRun) {
        isAnimationRunning = isAnimationRun;
    }

    /**
     * get Animation Type
     *
     * @return isAnimationRunning
     */
    public boolean isAnimationRunning() {
        return isAnimationRunning;
    }

    private long mAnimationStartTime = 0;
    /**
     * setAnimationStartTime
     * @param startTime animation start time
     */
    public void setAnimationStartTime(long startTime){
        // Stored exactly as given; no unit or range is checked here.
        mAnimationStartTime = startTime;
    }

    /**
     * getAnimationStartTime
     * @return animation start time
     */
    public long getAnimationStartTime(){
        return mAnimationStartTime;
    }
}
