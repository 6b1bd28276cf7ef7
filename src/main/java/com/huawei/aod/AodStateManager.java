/*
 * Decides whether the always-on display may start and which feature bits it runs with, by
 * combining power, display, cover, call, battery, fingerprint and stored switch state. One lazily
 * created instance holds the preference manager, the power and camera services and the flags set
 * from outside. isAODReadyToEnter runs aodShowConditionNotReady first, then getAodMode, then
 * isTimeEnableEx. getAodMode rebuilds the shared mAodMode bit mask on each call, and the sensorhub
 * setup and update methods pass that mask, a drawn bitmap and the fingerprint mode to
 * SensorHubAodControl. Camera availability callbacks fill a map of front and back camera states,
 * which feeds the video-call test used by the time and charge-tip checks.
 */
package com.huawei.aod;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.app.UserSwitchObserverEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.view.DisplayEx;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.ongoing.OngoingNtfController;
import com.huawei.aod.framework.AodMessage;
import com.huawei.aod.framework.MessageRouter;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisabledFeatureUtils;
import com.huawei.aod.utils.FoldDisplayModeManager;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.aod.utils.VolumeBarHelper;

import huawei.android.hardware.fingerprint.FingerprintManagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Management of AOD status
 *
 */
public class AodStateManager {
    private static final String TAG = "AodStateManager";

    /**
     * Settings.System key read only by checkIsShowLemBgAsAodInvisible; an unset value counts as
     * STATUS_SMART, and only STATUS_SAVING blocks that path.
     */
    private static final String SMART_MODE_STATUS = "SmartModeStatus";
    private static final int STATUS_SMART = 1;
    private static final int STATUS_SAVING = 4;
    /**
     * Created on the first getInstance call and then reused; the context passed to later calls is
     * ignored.
     */
    private static AodStateManager sInstance;
    private final AODPreferenceManager mAODPreferenceManager;
    private final PowerManager mPowerManager;
    private Context mContext;
    /**
     * Rebuilt from zero by every getAodMode call; the private checkAodMode methods OR bits into
     * it, so they are only valid inside that synchronized method.
     */
    private int mAodMode = 0;
    /**
     * Atomic so setTurboKeyMode and isTurboKeyMode can be called without taking the instance lock.
     */
    private final AtomicBoolean mTurboKeyMode = new AtomicBoolean(false);
    private final AtomicBoolean mIsCastScreenOff = new AtomicBoolean(false);
    /**
     * These two flags record that turbo key mode forced a switch from 0 to 1, so that leaving
     * turbo mode resets only the switches it changed itself.
     */
    private boolean mIsTimerSwitchChanged = false;
    private boolean mIsGlobalSwitchChanged = false;
    /**
     * Fetched in the constructor only when sensorhub is supported; otherwise isFingerpritEnabled
     * fetches it the first time it is needed.
     */
    private FingerprintManager mFingerprintManager;
    private FingerprintManagerEx mDFingerprintManager;
    private boolean mIsInAiSleepMode = false;
    private CameraManager mCameraManager = null;
    /**
     * Set only through setFocusOcupied; isInVideoCall requires it together with an open front or
     * back camera.
     */
    private boolean mIsFocusOcupied = false;
    /**
     * Maps a front or back camera id to true while that camera is unavailable (in use) and to
     * false once it is available again; cleared on each registerAvailabilityCallback.
     */
    private Map<String, Boolean> mCameraOpenedMap = new HashMap<>();
    /**
     * Filled once by initFrontBackCameraId during construction and only read afterwards.
     */
    private List<String> mFrontBackIdList = new ArrayList<>();

    /**
     * Give the cameraid is opened or not.
     */
    private CameraManager.AvailabilityCallback mAvailabilityCallback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String cameraId) {
            super.onCameraAvailable(cameraId);
            HwLog.debug(TAG, "onCameraAvailable() cameraId: " + cameraId);
            // Ids not in the front/back list are never stored, so other cameras cannot make
            // isHasCameraOpened true.
            if (isFrontBackCameraId(cameraId)) {
                mCameraOpenedMap.put(cameraId, false);
            }
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            super.onCameraUnavailable(cameraId);
            HwLog.debug(TAG, "onCameraUnavailable() cameraId: " + cameraId);
            // An unavailable front or back camera is counted as opened, which feeds the video-call
            // test.
            if (isFrontBackCameraId(cameraId)) {
                mCameraOpenedMap.put(cameraId, true);
            }
        }
    };

    /**
     * The application context is kept because the instance is a static singleton; the given
     * context is the fallback when the application context is null.
     */
    private AodStateManager(Context context) {
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }

        Object obj = mContext.getSystemService(Context.POWER_SERVICE);
        mPowerManager = obj instanceof PowerManager ? (PowerManager) obj : null;
        if (CommonUtils.getSupportSensorHub()) {
            Object objFp = mContext.getSystemService(Context.FINGERPRINT_SERVICE);
            if (objFp instanceof FingerprintManager) {
                mFingerprintManager = (FingerprintManager) objFp;
            }
        }
        mAODPreferenceManager = new AODPreferenceManager(mContext);
        try {
            // handleUserSwitched is posted to the background handler, so the preference writes and
            // service init do not run inside the observer callback.
            ActivityManagerEx.registerUserSwitchObserver(new UserSwitchObserverEx() {
                @Override
                public void onUserSwitchComplete(int newUserId) {
                    GlobalContext.getBackgroundHandler().post(() -> {
                        AodStateManager.this.handleUserSwitched();
                    });
                }
            }, "AodStateManager");
        } catch (RemoteException e) {
            // A failed registration is only logged; the instance is still built, but user switches
            // are then not handled here.
            HwLog.error(TAG, "AodStateManager RemoteException");
        }

        Object objCamera = mContext.getSystemService(Context.CAMERA_SERVICE);
        if (objCamera instanceof CameraManager) {
            mCameraManager = (CameraManager) objCamera;
        }
        // The camera list is read once here, so cameras reported later never enter
        // mFrontBackIdList.
        initFrontBackCameraId();
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized AodStateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AodStateManager(context);
        }
        return sInstance;
    }

    /**
     * Writes 0 to both the global and the timer switch; does nothing when the preference manager
     * is absent.
     */
    private void setSwitchClosedForNotOwner() {
        if (mAODPreferenceManager == null) {
            return;
        }
        mAODPreferenceManager.setGlobalSwitchState(0);
        mAODPreferenceManager.setTimerSwitchState(0);
    }

    /**
     * For a non-owner user on a sensorhub color-AOD device the switches are closed first;
     * AODService.initForMainUser is then called in every case once the context is present.
     */
    private void handleUserSwitched() {
        if (mContext == null) {
            HwLog.error(TAG, "handleUserSwitched mContext is null");
            return;
        }
        HwLog.warn(TAG, "handleUserSwitched: " + OsUtils.getCurrentUser());
        if (CommonUtils.getSupportSensorHub() && OsUtils.getCurrentUser() != 0 &&
                CommonUtils.IS_COLOR_AOD_ENABLE) {
            setSwitchClosedForNotOwner();
        }
        AODService.initForMainUser(mContext, mAODPreferenceManager);
    }

    /**
     * set if sensorhub turbo key mode is on
     *
     * @param isTurboKeyMode
     *            sensorhub turbo key mode is on
     */
    public void setTurboKeyMode(boolean isTurboKeyMode) {
        HwLog.info(TAG, "turbo key mode turns " + (isTurboKeyMode ? "on" : "off"));
        // Example: global 0, timer 1, turbo on sets global to 1 and marks it changed, leaving
        // timer alone; turbo off then resets only global to 0 and timer stays 1.
        if (isTurboKeyMode) {
            if (mAODPreferenceManager.getGlobalSwitchState() == 0) {
                mAODPreferenceManager.setGlobalSwitchState(1);
                mIsGlobalSwitchChanged = true;
            }
            if (mAODPreferenceManager.getTimerSwitchState() == 0) {
                mAODPreferenceManager.setTimerSwitchState(1);
                mIsTimerSwitchChanged = true;
            }
        } else {
            // Without a prior turbo-on that changed a switch, turning turbo off writes nothing, so
            // a switch the user opened stays open.
            if (mIsGlobalSwitchChanged) {
                mAODPreferenceManager.setGlobalSwitchState(0);
                mIsGlobalSwitchChanged = false;
            }
            if (mIsTimerSwitchChanged) {
                mAODPreferenceManager.setTimerSwitchState(0);
                mIsTimerSwitchChanged = false;
            }
        }
        mTurboKeyMode.set(isTurboKeyMode);
    }

    /**
     * get if sensorhub turbo key mode is on
     *
     * @return sensorhub turbo key mode is on
     */
    public boolean isTurboKeyMode() {
        return mTurboKeyMode.get();
    }

    /**
     * set if cast screen is off
     *
     * @param isCastScreenOff
     *            cast screen is off
     */
    public void setCastScreenOff(boolean isCastScreenOff) {
        HwLog.debug(TAG, "setCastScreenOff " + isCastScreenOff);
        // When set, the interactive-screen checks in aodShowConditionNotReady and
        // enableSensorHubConditionNotReady are skipped even while the screen is on.
        mIsCastScreenOff.set(isCastScreenOff);
    }

    /**
     * get if cast screen is off
     *
     * @return cast screen is off
     */
    public boolean isCastScreenOff() {
        return mIsCastScreenOff.get();
    }

    public void switchAiSleepMode(boolean  isAiSleepMode) {
        HwLog.info(TAG, "switchAiSleepMode: " + isAiSleepMode);
        // Read by isAodSwitchOpen, where it can turn the switch off for display modes 1 and 2 or
        // for the Lem wallpaper case.
        mIsInAiSleepMode = isAiSleepMode;
    }

    public boolean isInAiSleepMode() {
        return mIsInAiSleepMode;
    }

    public boolean isInScheduledOrAlldayMode() {
        if (mAODPreferenceManager == null) {
            return false;
        }
        // True only for display mode 1 or 2; a missing preference manager gives false.
        int displayMode = mAODPreferenceManager.getDisplayMode();
        return displayMode == 1 ||
                displayMode == 2;
    }

    /**
     * Check if AOD can be enabled.
     */
    public boolean isAODReadyToEnter() {
        // Treats the request as not coming from a key press and keeps the cover check.
        return isAODReadyToEnter(false, false);
    }

    /**
     * Check if AOD can be enabled, ignoring the cover status.
     */
    public boolean isAODReadyToEnterExceptCover() {
        // Passes exceptCover true, so a closed cover does not block entry.
        return isAODReadyToEnter(false, true);
    }

    /**
     * Check if AOD can be enabled.
     */
    public boolean isAODReadyToEnter(boolean bKeyEvent, boolean exceptCover) {
        // Hard blockers come first; the fingerprint, volume-bar and charge-tip shortcuts apply
        // only when bKeyEvent is false, so a key event always ends in isTimeEnableEx.
        if (aodShowConditionNotReady(exceptCover)) {
            return false;
        }
        // Support fingerprint scan and the event is not from key press, enter AOD soon
        if (isFingerpritEnabled(OsUtils.getCurrentUser()) && !bKeyEvent) {
            HwLog.info(TAG, "Need enter AOD as soon as finger print is enabled!");
            return true;
        }
        // getAodMode recomputes the whole mask and, through isTimeEnable, refreshes the battery
        // status as a side effect.
        int newAodMode = getAodMode(OsUtils.getCurrentUser());
        if (isAodModeInvalid(newAodMode)) {
            return false;
        }
        // Support volumebar , enter AOD soon.
        if (VolumeBarHelper.supportVolumeBarDisplay() && !bKeyEvent) {
            return true;
        }
        // Bit 0x10 is set by checkAodModeOfChargeTips only while plugged in and not full.
        if ((newAodMode & 0x10) == 0x10 && !bKeyEvent) {
            HwLog.info(TAG, "Need enter AOD as soon as show charge tips.");
            return true;
        }
        return isTimeEnableEx();
    }

    /**
     * Returns true on the first blocker found, checking in order: context and remote lock,
     * provisioning, solution support, interactive screen, cover, VR mode, external display.
     */
    private boolean aodShowConditionNotReady(boolean exceptCover) {
        if (mContext == null || CommonUtils.isDeviceRemoteLocked(mContext)) {
            HwLog.info(TAG, "Context is null or DeviceRemoteLocked, not start service.");
            return true;
        }
        // when the device is not provisioned
        if (!CommonUtils.isDeviceProvisioned(mContext)) {
            HwLog.info(TAG, "Device is in start up guide process now, not start service.");
            return true;
        }

        // Not supported SensorHub solution and ApSolution , not start service
        if (!CommonUtils.getSupportSensorHub() && !ApSolutionUtil.isSupportApSolution()) {
            // With neither sensorhub nor AP solution there is no way to show AOD, so entry is
            // refused without a log.
            return true;
        }

        // if the phone is interactive, not start service
        if (mPowerManager != null && mPowerManager.isInteractive() && !isCastScreenOff()) {
            HwLog.info(TAG, "Now screen is on, not start service.");
            return true;
        }

        if (!exceptCover && !CommonUtils.isCoverOpen()) {
            HwLog.info(TAG, "Now is in cover, not start service.");
            return true;
        }
        // if the phone is in VR mode, not start service
        if (CommonUtils.isVRmode(mContext)) {
            HwLog.info(TAG, "Now is in VR mode, not start service.");
            return true;
        }
        if (hasExternalDisplay()) {
            HwLog.info(TAG, "has external display do not enter aod.");
            return true;
        }

        return false;
    }

    /**
     * Scans every display the DisplayManager reports; any one of type 2 blocks AOD, and a missing
     * DisplayManager counts as none.
     */
    private boolean hasExternalDisplay() {
        Object obj = mContext.getSystemService(Context.DISPLAY_SERVICE);
        if (!(obj instanceof DisplayManager)) {
            return false;
        }
        DisplayManager displayManager = (DisplayManager) obj;
        Display[] displays = displayManager.getDisplays();
        for (Display display : displays) {
            // type 2 is an external display
            if (DisplayEx.getType(display) == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mode 0 is invalid only on reconstruction or AP devices; on other sensorhub devices mode 0
     * continues to the later checks.
     */
    private boolean isAodModeInvalid(int newAodMode) {
        if (newAodMode == 0 &&
                (CommonUtils.isSupportReconstruction() || ApSolutionUtil.isSupportApSolution())) {
            // sensorhub reconstruction and ap no need to refresh aod bitmap,
            // if aod mode is 0 , not start service
            HwLog.info(TAG, "AodMode is invalid, not start service.");
            return true;
        }
        return false;
    }

    /**
     * Requires the owner user, an open AOD switch, no low battery, no super power save, and then
     * either no resource lock while sleeping, saved animation frames, or a weather theme.
     */
    private boolean isTimeEnableEx() {
        if (OsUtils.getCurrentUser() != 0) {
            HwLog.info(TAG, "current user isn't owner, do not show aod");
            return false;
        }
        // Example: lock needed, frames not saved and not a weather theme gives false even with the
        // switch open.
        final boolean isNeedResLock = AodResLockManager.getInstance(mContext).isResLockWhenSleep();
        final boolean isAnimSave = isCurrentStateAnimSaved(isNeedResLock);
        boolean weatherAodFlag = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).isWeatherAod();
        return isAodSwitchOpen() && !isLowBattery() && !isSuperPowerSavedMode() && (!isNeedResLock || isAnimSave || weatherAodFlag);
    }

    /**
     * is current state animation saved
     * @param isNeedResLock 当前屏幕类型是否支持锁资源
     * @return 当前屏幕类型的动画是否保存
     */
    private boolean isCurrentStateAnimSaved(final boolean isNeedResLock) {
        // Without a resource lock no saved state is checked; the caller already accepts that case
        // through its own !isNeedResLock term.
        if (!isNeedResLock) {
            return false;
        }
        boolean isAnimFramesResLock =
                AodResLockManager.getInstance(mContext).isResLockCurrent("anim_frames_res_lock_state");
        HwLog.info(TAG, "isCurrentStateAnimSaved isAnimFramesResLock is " + isAnimFramesResLock);
        boolean isAnimSave = false;
        // True as soon as any current-state save directory is among the ready resource
        // directories; an empty list on either side gives false.
        if (isAnimFramesResLock) {
            List<String> currentStateAnimSaveDirs = AnimationUtils.getCurrentStateAnimSaveDirs();
            List<String> resPackDirs = AnimationUtils.getResReadyDir(mContext);
            for (final String animSaveDir : currentStateAnimSaveDirs) {
                if (resPackDirs.contains(animSaveDir)) {
                    isAnimSave = true;
                    break;
                }
            }
        }
        HwLog.info(TAG, "isCurrentStateAnimSaved is " + isAnimSave);
        return isAnimSave;
    }

    /**
     * Check if the system in low battery
     *
     * @return low power or not
     */
    public boolean isLowBattery() {
        BatteryController.BatteryStatus batteryStatus = BatteryController.getInstance(mContext).getBatteryStatus();
        int batteryLevel = batteryStatus.getBatteryLevel();
        boolean isPluggedIn = batteryStatus.isPluggedIn();
        // Example: level 10 unplugged is low; level 10 plugged in, or level 11 unplugged, is not.
        boolean isLowBattery = batteryLevel <= 10 && !isPluggedIn;
        if (isLowBattery) {
            HwLog.info(TAG, "isLowBattery,batteryLevel" + batteryLevel + ",isPluggedIn" + isPluggedIn);
        }
        return isLowBattery;
    }

    /**
     * Set up AOD view for sensorhub.
     */
    public void setupAodViewForSensorhub(ConfigManager configManager) {
        HwLog.info(TAG, "setupAodViewForSensorhub start");
        // isSetup is true, so the interactive-screen check is skipped on this path.
        if (enableSensorHubConditionNotReady(configManager, true)) {
            return;
        }
        int newAodMode = getAodMode(OsUtils.getCurrentUser());
        // Unlike updateBitmapForSensorhub, mode 0 always stops setup here.
        if (newAodMode == 0) {
            return;
        }

        boolean isFpMode = (newAodMode & 0x2)
                == 0x2;
        boolean isVBMode = (newAodMode & 0x40)
                == 0x40;

        // In super power save only the fingerprint bit 0x2 or the volume bar bit 0x40 lets the
        // view be built.
        if (isSuperPowerSavedMode() && !isFpMode && !isVBMode) { // do not show the fp icon in the superpowersave mode
            HwLog.info(TAG, "setupAodViewForSensorhub return for isSuperPowerSavedMode and not show the fp");
            return;
        }

        // when show next picture, the picture index should be updated first to get the right theme bitmap ,
        // so to pre-store the next picture index first
        ThemeParserUtils.updateShowPicIndex();

        // init sensorhub parameters
        SensorHubAodControl.paraInit();

        // draw aod bitmap array to send
        byte[] aodBitmapArray = SensorHubAodControl.getDrawAODBitmapArray(mContext, newAodMode, configManager);
        // Setup passes offset 0 and true, while the update path passes the battery area offset and
        // the caller's battery flag.
        SensorHubAodControl.updateNotificationPara(0, true);
        // Send AOD bitmap and AOD start to sensorhub
        // AOD mode bit zero is AOD switch, bit one is finger print

        if (ScreenParaUtils.isFoldableScreen()
                && FoldDisplayModeManager.getInstance(mContext).getFoldScreenDisplayModeChanged()
                && !CommonUtils.isABCProduct()) {
            // fold screen display mode has changed.
            HwLog.info(TAG, "setupAodViewForSensorhub return for teton displayMode changed");
            // This return comes after the bitmap is drawn but before enableSensorHub, and the
            // display-mode-changed flag is not cleared on this path.
            return;
        }

        // The two true arguments mark a forced refresh and a setup call; the update path passes
        // the caller's refresh flag and false.
        SensorHubAodControl.enableSensorHub(newAodMode, getFingerPrintMode(),
                aodBitmapArray, true, true,
                configManager);
        if (ScreenParaUtils.isFoldableScreen()) {
            // The display-mode-changed flag is cleared only after a successful enable on a
            // foldable screen.
            FoldDisplayModeManager.getInstance(mContext).setFoldScreenDisplayModeChanged(false);
        }

        HwLog.info(TAG, "setupAodViewForSensorhub finish");
    }

    /**
     * update tips in bitmap for sensorhub.
     */
    public void updateBitmapForSensorHubAsync(boolean isForceRefresh, boolean needUpdateBattery) {
        // Only queues a refresh message of type 1 with the two flags; no readiness check runs
        // here.
        MessageRouter.getInstance().dispatchMessage(AodMessage.buildRefreshAodMsg(1,
                isForceRefresh, needUpdateBattery));
    }

    /**
     * update aod base layer bitmap
     */
    public void updateAodBase(boolean isForceRefresh, boolean needUpdateBattery) {
        // Refresh is queued only when bit 0x1 is set, which getAodMode sets when time display is
        // enabled.
        boolean enableAOD =
                (getInstance(mContext).getAodMode(OsUtils.getCurrentUser()) & 0x1) == 0x1;
        if (!enableAOD) {
            HwLog.info(TAG, "updateAodBase: not show AOD, return.");
            return;
        }
        MessageRouter.getInstance().dispatchMessage(AodMessage.buildRefreshAodMsg(1,
                isForceRefresh, needUpdateBattery));
    }

    /**
     * update tips in bitmap for sensorhub.
     */
    public void updateBitmapForSensorhub(boolean isForceRefresh,
                                         boolean needUpdateBattery, ConfigManager configManager) {
        // isSetup is false, so a screen-on state blocks the update unless cast-screen-off is set.
        if (enableSensorHubConditionNotReady(configManager, false)) {
            return;
        }
        int newAodMode = getAodMode(OsUtils.getCurrentUser());
        // Mode 0 stops here only on reconstruction devices; elsewhere a mode-0 bitmap is still
        // drawn and sent.
        if (newAodMode == 0 && CommonUtils.isSupportReconstruction()) {
            return;
        }
        boolean isFpMode = (newAodMode & 0x2)
                == 0x2;
        boolean isVBMode = (newAodMode & 0x40)
                == 0x40;

        if (isSuperPowerSavedMode() && !isFpMode && !isVBMode) { // do not show the fp icon in the superpowersave mode
            HwLog.info(TAG, "updateBitmapForSensorhub return for isSuperPowerSavedMode and not show the fp");
            return;
        }

        // init sensorhub parameters
        SensorHubAodControl.paraInit();

        HwLog.info(TAG, "updateBitmapForSensorhub start");

        // update Sensorhub tips in bitmap
        byte[] aodBitmapArray = SensorHubAodControl.getDrawAODBitmapArray(mContext, newAodMode, configManager);

        SensorHubAodControl.updateNotificationPara(
                SensorHubAodControl.getBatteryAreaByteOffset(), needUpdateBattery);

        SensorHubAodControl.enableSensorHub(newAodMode, getFingerPrintMode(), aodBitmapArray,
                isForceRefresh, false, configManager);

        // Hollow-out themes also regenerate the outside bitmap after the sensorhub is updated.
        if (HollowOutUtils.isHollowOutStyle()) {
            BitmapGenerator.generateBitmapOutside(true);
        }
        HwLog.info(TAG, "updateBitmapForSensorhub finish");
    }

    /**
     * Shared guard for setup and update; returns true on a missing config, no sensorhub support, a
     * missing context or remote lock, and, for updates only, a screen that is on.
     */
    private boolean enableSensorHubConditionNotReady(ConfigManager configManager, boolean isSetup) {
        if (configManager == null) {
            HwLog.error(TAG, "null configration, skip");
            return true;
        }
        // not support sensorhub AOD.
        if (!CommonUtils.getSupportSensorHub()) {
            HwLog.warn(TAG, "updateBitmapForSensorhub return because of not support sensorhub aod");
            return true;
        }

        if (mContext == null || CommonUtils.isDeviceRemoteLocked(mContext)) {
            HwLog.info(TAG, "updateBitmapForSensorhub mContext is null or isDeviceRemoteLocked");
            return true;
        }

        // For updates a missing PowerManager blocks like a lit screen, but cast-screen-off
        // overrides both.
        if (!isSetup && (mPowerManager == null || mPowerManager.isInteractive()) && !isCastScreenOff()) {
            HwLog.warn(TAG, "mPowerManager is null or screen is on, donot update");
            return true;
        }
        return false;
    }

    /**
     * Get aod mode flags;
     */
    public synchronized int getAodMode(int currentUser) {
        // Starts from 0x1 for time and 0x2 for fingerprint, then each check ORs in more bits; the
        // dimming check must stay after the full-screen and intelligent-show checks because it
        // reads bits 0x100 and 0x2000 they set.
        mAodMode = 0;
        boolean isTimeEnabled = isTimeEnable();
        boolean isFingerPrintEnabled = isFingerpritEnabled(currentUser);
        // Example: time enabled, fingerprint off, hollow-out theme, no other check adding bits:
        // 0x1, then 0x100 from full screen, then 0x200 and 0x400, giving 0x701.
        if (isTimeEnabled && isFingerPrintEnabled) {
            mAodMode = 0x1 | 0x2;
        } else if (isTimeEnabled) {
            mAodMode = 0x1;
        } else if (isFingerPrintEnabled) {
            mAodMode = 0x2;
        } else {
            HwLog.debug(TAG, "no thing");
        }
        // checkAodModeOfOngoingNtf
        checkAodModeOfOngoingNtf();
        //checkAodModeOfPorscheStyle
        checkAodModeOfPorscheStyle(isTimeEnabled);
        // checkAodModeOfVolumeBar
        checkAodModeOfVolumeBar();

        // checkAodModeOfAnimation
        checkAodModeOfAnimation(isTimeEnabled);
        // checkAodModeOfChargeTips
        checkAodModeOfChargeTips();
        // checkAodModeOfFullScreen
        checkAodModeOfFullScreen(isTimeEnabled);
        // checkAodModeOfHollowOut
        checkAodModeOfHollowOut(isTimeEnabled);
        checkAodModeOfIntelligentShow(isTimeEnabled);
        // checkAodModeOfFullScreenFingerWithoutBlack
        checkAodModeOfFullScreenFingerWithoutBlack(isTimeEnabled);
        // checkAodModeDimming
        checkAodModeDimming(isTimeEnabled);

        HwLog.info(TAG, "aod mode:" + mAodMode + ", timeEnable:" + isTimeEnabled
                + ", fpEnable:" + isFingerPrintEnabled);
        return mAodMode;
    }

    private void checkAodModeOfOngoingNtf() {
        // Only for an external screen with sensorhub on a non-PSD product; bit 0x1000 is set
        // whenever an ongoing notification package name exists, whether or not time is enabled.
        if (ApFoldUtil.isExternalScreenAndSensorHub() && !CommonUtils.isPSDProduct()) {
            OngoingNtfController ongoingNtfController = OngoingNtfController.getInstance(mContext);
            if (ongoingNtfController == null) {
                HwLog.info(TAG, "ongoingNtfController is null");
                return;
            }
            String pkgName = ongoingNtfController.getNtfPackageName();
            HwLog.info(TAG, "checkAodModeOfOngoingNtf mAodMode: " + mAodMode);
            if (!TextUtils.isEmpty(pkgName)) {
                mAodMode |= 0x1000;
            }
        }
    }

    /**
     * The logo bit 0x20 needs time enabled, color AOD, and a chosen theme that UiUtils reports as
     * showing the logo.
     */
    private void checkAodModeOfPorscheStyle(boolean isTimeEnable) {
        boolean isPorscheStyle = false;
        if (isTimeEnable && CommonUtils.IS_COLOR_AOD_ENABLE && UiUtils.isShowPorscheLogo(
                ThemeParserUtils.getChosenThemeInfo(mContext))) {
            isPorscheStyle = true;
        }

        if (isPorscheStyle) {
            mAodMode |= 0x20;
            HwLog.info(TAG, "should show porsche logo");
        }
    }

    private void checkAodModeOfVolumeBar() {
        // Bit 0x40 is set whenever a volume stream type is current (not -1), independent of time
        // display.
        if (VolumeBarHelper.getInstance(mContext).getCurrentStreamType() != -1) {
            mAodMode |= 0x40;
        }
    }

    /**
     * The animation flag comes from the theme preferences, is replaced by the outer theme's flag
     * in isBalFoldState, and sets 0x80 only with time enabled.
     */
    private void checkAodModeOfAnimation(boolean isTimeEnable) {
        HwAodResProviderClient sharedPreferences = AodPreferenceManager.getInstance(mContext).
                getThemeSharePreferences(mContext);
        boolean isAnimationable = sharedPreferences.getBoolean("is_animationable",
                false);
        if (ApFoldUtil.isBalFoldState()) {
            isAnimationable = ThemeParserUtils.getDualDisplayOuterThemeInfo().getAnimationable();
        }
        if (isTimeEnable && isAnimationable) {
            mAodMode |= 0x80;
        }
    }

    /**
     * Does not depend on time display; bit 0x10 needs charge tips allowed, plugged in and battery
     * not full.
     */
    private void checkAodModeOfChargeTips() {
        if (isChargeTipsEnable()) {
            boolean isPluggedIn = BatteryController.getInstance(mContext).getBatteryStatus().isPluggedIn();
            boolean isBatteryFull = BatteryController.getInstance(mContext).getBatteryStatus().isBatteryAtFullLevel();
            if (isPluggedIn && !isBatteryFull) {
                mAodMode |= 0x10;
            }
            HwLog.info(TAG, "foldable main screen, isPluggedIn:" + isPluggedIn + " charge tips mode:" + mAodMode);
        }
    }

    private void checkAodModeOfFullScreen(boolean isTimeEnable) {
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (isTimeEnable &&
                isSupportFullScreen(info)) {
            mAodMode |= 0x100;
            HwLog.debug(TAG, "checkAodModeOfFullScreen add fullscreen mode:" + mAodMode);
        }
    }

    /**
     * Full screen counts as supported for a full-screen theme, a hollow-out theme, or any theme
     * while isBalFoldState is true.
     */
    private boolean isSupportFullScreen(HwThemeInfo info){
        return FullScreenUtil.isFullScreenAod(info) || HollowOutUtils.isHollowOutStyle(info) ||
                 ApFoldUtil.isBalFoldState();
    }

    /**
     * A hollow-out theme sets 0x200 and 0x400 together, and via isSupportFullScreen also gets
     * 0x100.
     */
    private void checkAodModeOfHollowOut(boolean isTimeEnable) {
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (isTimeEnable && HollowOutUtils.isHollowOutStyle(info)) {
            mAodMode = mAodMode | 0x200;
            mAodMode = mAodMode | 0x400;
        }
    }

    private void checkAodModeOfIntelligentShow(boolean isTimeEnable) {
        // Bit 0x800 needs the tap-show switch (global exactly 1 and display mode 0) and time
        // enabled; 0x2000 is added only on top of it on LCD no-power-off products whose start
        // event is disabled.
        if (getInstance(mContext).isTapshowSwitchOpen() && isTimeEnable) {
            mAodMode = mAodMode | 0x800;
            if (AodThemeConst.IS_LCD_NOPOWEROFF_PRODUCT && AbsShowTriggerBuilder.isDisableStartEvent()) {
                mAodMode = mAodMode | 0x2000;
            }
            HwLog.info(TAG, "checkAodModeOfIntelligentShow: mAodMode = " + mAodMode);
        }
    }

    /**
     * Bit 0x4000 follows the product constant and requires time enabled.
     */
    private void checkAodModeOfFullScreenFingerWithoutBlack(boolean isTimeEnable) {
        if (isTimeEnable && AodThemeConst.IS_AOD_FULL_SCREEN_FINGER_WITHOUT_BLACK) {
            mAodMode |= 0x4000;
        }
        HwLog.debug(TAG, "checkAodModeOfFullScreenFingerWithoutBlack, isAodFingerWithoutBlack: "
                + AodThemeConst.IS_AOD_FULL_SCREEN_FINGER_WITHOUT_BLACK + ", mAodMode = " + mAodMode);
    }

    /**
     * Example: with 0x2000 and 0x100 both set and time enabled, 0x8000 is added; missing either
     * bit leaves the mask unchanged.
     */
    private void checkAodModeDimming(boolean isTimeEnable) {
        boolean hasMotion = (mAodMode & 0x2000)
                == 0x2000;
        boolean isFullScreenAod = (mAodMode & 0x100)
                == 0x100;
        if (isTimeEnable && hasMotion && isFullScreenAod) {
            mAodMode |= 0x8000;
        }
        HwLog.info(TAG, "checkAodModeDimming isTimeEnable: " + isTimeEnable
                + " hasMotion: " + hasMotion + " isFullScreenAod: " + isFullScreenAod
                + " mAodMode: " + mAodMode);
    }

    /**
     * Skipped in isBalFoldState, ADream style, fold rotation products and full foldable screens;
     * otherwise resources are prepared only when the recomputed mask has 0x80.
     */
    public void preHandleAnimationRes() {
        if (ApFoldUtil.isBalFoldState()) {
            // fold device atfer fold cannot pre handle
            return;
        }
        if (ADreamUtils.isADreamStyle()) {
            return;
        }
        if(CommonUtils.isFoldRotationProduct()) {
            return;
        }
        if(RotationControl.isFullFoldableScreen()) {
            return;
        }

        int aodMode = getAodMode(OsUtils.getCurrentUser());
        boolean isShowAnimation = (aodMode & 0x80)
                == 0x80;
        if (!isShowAnimation) {
            return;
        }
        SensorHubAodControl.preHandleAnimationRes();
    }

    /**
     * @return is time enable or not
     */
    public boolean isTimeEnable() {
        // A voice or video call turns time display off on sensorhub and AP devices.
        if ((CommonUtils.getSupportSensorHub() || ApSolutionUtil.isSupportApSolution())
                && (CommonUtils.isInCall(mContext) || isInVideoCall())) {
            HwLog.info(TAG, "sensorHub solution, now is in call, do not show time in aod.");
            return false;
        }
        // Refreshes battery status first so that isLowBattery inside isTimeEnableEx reads current
        // values.
        BatteryController.getInstance(mContext).updateBatteryStatus(false);
        return isTimeEnableEx();
    }

    /**
     * don't show fingerprint icon when:
     * 1.don't support fingerprint
     * 2.fingerprint icon is disabed in setting
     * 3.sys.bopd is true
     * 4.fingerprint size is too small.
     *
     * @param userId user id
     * @return whether the fingerprint icon can be shown
     */
    public boolean isFingerpritEnabled(int userId) {
        // Each condition short-circuits to false; the system property and the fingerprint manager
        // are read only after the solution, in-screen sensor and settings checks pass.
        if (!CommonUtils.getSupportSensorHub() && !ApSolutionUtil.isSupportApSolution()) {
            return false;
        }
        if (!CommonUtils.hasFingerPrintInScreen()) {
            return false;
        }

        if (!isFingerprintEnabledBySettings()) {
            return false;
        }
        boolean bopdValue = SystemPropertiesEx.getBoolean("sys.bopd", false);
        if (bopdValue) {
            return false;
        }
        // Lazy fetch for devices where the constructor did not obtain the manager.
        if (mFingerprintManager == null) {
            Object obj = mContext.getSystemService(Context.FINGERPRINT_SERVICE);
            if (obj instanceof FingerprintManager) {
                mFingerprintManager = (FingerprintManager) obj;
            }
        }
        return isUnlockWithFingerprintPossible(userId);
    }

    /**
     * 在主屏折叠状态下，充电提示使能
     */
    public boolean isChargeTipsEnable() {
        // Charge tips are allowed only on a foldable main screen, for the owner, outside calls,
        // and not on fold rotation, Palau or dual-display products.
        if (CommonUtils.isFoldRotationProduct() || CommonUtils.isPalauProduct() ||
                CommonUtils.isDualDisplayProduct()) {
            return false;
        }
        if (!ScreenParaUtils.isFoldableMainScreen()) {
            return false;
        }
        if (OsUtils.getCurrentUser() != 0) {
            return false;
        }
        if (CommonUtils.isInCall(mContext) || isInVideoCall()) {
            return false;
        }

        // A closed global switch allows tips outright; an open one allows them only when
        // isAodSwitchOpen is true, so tips are hidden when AOD is on but outside its schedule.
        if (!isAodGlobalSwitchOpen()) {
            return true;
        }
        return isAodSwitchOpen();
    }

    private boolean isFingerprintEnabledBySettings() {
        // The secure setting defaults to 0, so an unset value means the fingerprint icon is off.
        return OsUtils.getSecurityInt(mContext, "fp_keyguard_enable", 0) == 1;
    }

    private boolean isUnlockWithFingerprintPossible(int userId) {
        // Short-circuit order means a null manager returns false before any hardware or policy
        // call.
        return mFingerprintManager != null &&
                mFingerprintManager.isHardwareDetected() &&
                !DisabledFeatureUtils.getFingerprintDisabled(mContext, userId) &&
                CommonUtils.isFingerprintSizeValid(mContext, userId);
    }

    private int getFingerPrintMode() {
        // Reads the preference each call; no caching.
        return mAODPreferenceManager.getGlobalFingerPrintMode();
    }

    /**
     * @return true: if user enabled AOD mode by switch
     */
    public boolean isAodSwitchOpen() {
        // Order: missing manager, Lem wallpaper in AI sleep, Lem invisible AOD, global switch,
        // AI-sleep close for display modes 1 and 2, then the timer switch.
        if (mAODPreferenceManager == null) {
            HwLog.warn(TAG, "isAodSwitchOpen: mAODPreferenceManager is null");
            return false;
        }

        // AI 睡眠模式下，鼓态Lem方案只显示壁纸，不显示aod
        if (checkIsLemBgImageAlwaysShow() && isInAiSleepMode()) {
            HwLog.warn(TAG, "isAodSwitchOpen: checkIsLemBgImageAlwaysShow ture and isInAiSleepMode ture");
            return false;
        }

        // 鼓态lem支持息屏显示桌面及待机非智能息屏模式
        if (checkIsShowLemBgAsAodInvisible()) {
            HwLog.info(TAG, "isAodSwitchOpen: checkIsShowLemBgAsAodInvisible ture");
            return true;
        }

        if (mAODPreferenceManager.getGlobalSwitchState() == 0) {
            return false;
        }
        int displayMode = mAODPreferenceManager.getDisplayMode();
        HwLog.debug(TAG, "isAodSwitchOpen displayMode:" + displayMode + ", isInAiSleepMode:" + isInAiSleepMode());
        // Example: global 1, display mode 2, AI sleep on, supported product gives false regardless
        // of the timer switch.
        if ((displayMode == 1
                || displayMode == 2)
                && isInAiSleepMode()
                && AodConfig.isSupportAiSleepCloseAodProduct()) {
            HwLog.warn(TAG, "support powergenius close aod show");
            return false;
        } else if (ApSolutionUtil.isSupportApSolution()) {
            // For either solution, timer 1 gives true and timer 0 defers to
            // ScheduledAlarmMonitor's time range.
            if (mAODPreferenceManager.getTimerSwitchState() == 0) {
                return ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
            } else {
                return true;
            }
        } else {
            if (mAODPreferenceManager.getTimerSwitchState() == 1) {
                return true;
            } else {
                return ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
            }
        }
    }

    /**
     * 针对鼓态Lem方案不进入睡眠状态时允许息屏可以显示桌面及壁纸（设置改为待机非智能息屏模式）
     *
     * @return 是否以不可见AOD显示Lem壁纸
     */
    public boolean checkIsShowLemBgAsAodInvisible() {
        // Only sensorhub dual-display products qualify; needs a closed global switch or time
        // outside the range, the Lem wallpaper always shown, and smart mode status not
        // STATUS_SAVING.
        if (!CommonUtils.isSensorhubDualDisplayProduct()) return false;
        boolean res = (mAODPreferenceManager.getGlobalSwitchState() == 0
                || !ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange())
                && checkIsLemBgImageAlwaysShow()
                && Settings.System.getInt(mContext.getContentResolver(), SMART_MODE_STATUS,
                STATUS_SMART) != STATUS_SAVING;
        HwLog.info(TAG, "checkIsShowLemBgAsAodInvisible: res = " + res);
        return res;
    }

    /**
     * 用于适配折叠屏外屏全穿透外镜yuv屏幕只显示壁纸
     *
     * @return 是否始终显示Lem壁纸
     */
    public boolean checkIsLemBgImageAlwaysShow() {
        // The secure setting defaults to 1, so an unset value counts as showing the wallpaper.
        int display = Settings.Secure.getInt(GlobalContext.getContext().getContentResolver(),
                "wallpaperAodDisplay", 1);
        return checkIsLemOuterFullScreen() && display == 1;
    }

    private boolean checkIsLemOuterFullScreen() {
        SharedPreferences preferences = GlobalContext.getContext().
                getSharedPreferences("watch_face_config", Context.MODE_PRIVATE);
        // is_full_display defaults to false, and the result also requires isBalFoldState.
        boolean isFullDisplay = preferences.getBoolean("is_full_display", false);
        return ApFoldUtil.isBalFoldState() && isFullDisplay;
    }

    /**
     * judge the aod switch is opened or closed
     *
     * @return true if the global aod switch is open
     */
    public boolean isAodGlobalSwitchOpen() {
        if (mAODPreferenceManager == null) {
            HwLog.info(TAG, "isAodGlobalSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        // Any non-zero state counts as open here, whereas several other methods require exactly 1.
        return mAODPreferenceManager.getGlobalSwitchState() != 0;
    }

    /**
     * whether to start monitoring schedule time
     *
     * @return true if schedule time monitoring should start
     */
    public boolean needStartScheduleTime() {
        // SensorHub or Ap solution and in call, not start
        if ((CommonUtils.getSupportSensorHub() || ApSolutionUtil.isSupportApSolution())
                && (CommonUtils.isInCall(mContext) || isInVideoCall())) {
            HwLog.info(TAG, "sensorHub solution, now is in call, do not show time in aod.");
            return false;
        }
        // Requires global on, timer 0 and current time outside the range, plus no low battery and
        // no super power save.
        return isNotStartAODScheduleTime() && !isLowBattery() && !isSuperPowerSavedMode();
    }

    /**
     * whether to start Alarm to monitoring schedule time
     *
     * @return true if the current time is outside the schedule time range
     */
    public boolean isNotStartAODScheduleTime() {
        // True only when the global switch is on, the timer switch is 0, and the current time is
        // outside the schedule range.
        if (mAODPreferenceManager == null) {
            HwLog.info(TAG, "isNotStartAODScheduleTime() mAODPreferenceManager is null");
            return false;
        }
        // Not Start AOD Monitor Alarm when switch is Close
        if (mAODPreferenceManager.getGlobalSwitchState() == 0) {
            return false;
        }
        // Not start schedule time monitor, if time radio button is checked for All day mode
        if (mAODPreferenceManager.getTimerSwitchState() == 0) {
            return !ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
        }
        return false;
    }

    /**
     * @return true: if user enabled AOD mode by switch
     */
    public boolean isTapshowSwitchOpen() {
        // True only for global state exactly 1 with display mode 0.
        if (mAODPreferenceManager == null) {
            HwLog.info(TAG, "isTapshowSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        return mAODPreferenceManager.getGlobalSwitchState() == 1
                && mAODPreferenceManager.getDisplayMode() == 0;
    }

    /**
     * @return true: if user enabled AOD mode by switch
     */
    public boolean isScheduledShowSwitchOpen() {
        // True for global state exactly 1 with either timer 0 or display mode 1.
        if (mAODPreferenceManager == null) {
            HwLog.info(TAG, "isScheduledShowSwitchOpen() mAODPreferenceManager is null");
            return false;
        }
        return mAODPreferenceManager.getGlobalSwitchState() == 1
                && (mAODPreferenceManager.getTimerSwitchState() == 0 ||
                mAODPreferenceManager.getDisplayMode() == 1);
    }

    /**
     * If the criteria is not enter schedule time,Get the start time for monitor.
     *
     * @return the start point in milliseconds
     */
    public long getStartTimeOfInTimeRange() {
        // Returns the calendar for index 1 from ScheduledAlarmMonitor as epoch milliseconds.
        return ScheduledAlarmMonitor.getInstance(mContext).
                getTimeRangeCalendar(1).getTimeInMillis();
    }

    /**
     * Reads the system property on each call; absent means false.
     */
    private synchronized boolean isSuperPowerSavedMode() {
        return SystemPropertiesEx.getBoolean("sys.super_power_save", false);
    }

    /**
     * @return true: if user enable rolling mode
     */
    public boolean isAodSwitchOpenOfAllDay() {
        // True only when both global and timer switches are exactly 1.
        if (mAODPreferenceManager == null) {
            HwLog.info(TAG, "isAodSwitchOpenOfAllDay() mAODPreferenceManager is null");
            return false;
        }
        // Open aod when switch is open AND rolling mode is checked
        return mAODPreferenceManager.getGlobalSwitchState() == 1
                && mAODPreferenceManager.getTimerSwitchState() == 1;
    }

    /**
     * @return true: if time is within schedule time
     */
    public boolean isAodSwitchOpenOfInTimeRange() {
        // Global must be exactly 1 and the current time inside the schedule range.
        if (mAODPreferenceManager == null) {
            HwLog.info(TAG, "isAodSwitchOpenOfInTimeRange() mAODPreferenceManager is null");
            return false;
        }
        // Open AOD when switch is open AND when current time is within schedule time
        return mAODPreferenceManager.getGlobalSwitchState() == 1
                && ScheduledAlarmMonitor.getInstance(mContext).isInTimeRange();
    }

    /**
     * True as soon as any stored front or back camera is marked unavailable; an empty map means no
     * callbacks recorded yet.
     */
    private boolean isHasCameraOpened() {
        if (mCameraOpenedMap.size() == 0) {
            return false;
        }

        for (Map.Entry<String, Boolean> entry : mCameraOpenedMap.entrySet()) {
            if (entry.getValue()) {
                HwLog.info(TAG, "isHasCameraOpened() cameraId: " + entry.getKey());
                return true;
            }
        }
        return false;
    }

    /**
     * Both an in-use front or back camera and the focus flag are required; either alone is not a
     * video call.
     */
    private boolean isInVideoCall() {
        if (isHasCameraOpened() && isFocusOcupied()) {
            HwLog.info(TAG, "isInVideoCall  current is in video call.");
            return true;
        }
        return false;
    }

    /**
     * Clears old states before registering; the null handler means callbacks use the calling
     * thread's looper, and registration reports current availability, which refills the map.
     */
    public void registerAvailabilityCallback() {
        if (mCameraManager != null) {
            HwLog.debug(TAG, "registerAvailabilityCallback");
            mCameraOpenedMap.clear();
            mCameraManager.registerAvailabilityCallback(mAvailabilityCallback, null);
        }
    }

    /**
     * Leaves mCameraOpenedMap as it is, so the last known states still drive isInVideoCall until
     * the next register clears them.
     */
    public void unregisterAvailabilityCallback() {
        if (mCameraManager != null) {
            HwLog.debug(TAG, "unregisterAvailabilityCallback");
            mCameraManager.unregisterAvailabilityCallback(mAvailabilityCallback);
        }
    }

    /**
     * Keeps only ids whose lens faces front or back; a missing facing or characteristics entry is
     * skipped, and an exception stops the loop with ids found so far kept.
     */
    private void initFrontBackCameraId() {
        HwLog.debug(TAG, "initFrontBackCameraId: start");
        if (mCameraManager == null) {
            HwLog.info(TAG, "initFrontBackCameraID mCameraManager is null.");
            return;
        }
        try {
            String[] cameraIdList = mCameraManager.getCameraIdList();
            if (cameraIdList == null || cameraIdList.length == 0) {
                HwLog.warn(TAG, "getFrontBackCameraID camera id list is empty.");
                return;
            }
            for (String id : cameraIdList) {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);
                if (characteristics == null) {
                    HwLog.info(TAG, "initFrontBackCameraId characteristics is null");
                    continue;
                }
                Integer lenFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lenFacing != null
                        && (lenFacing == CameraCharacteristics.LENS_FACING_BACK
                        || lenFacing == CameraCharacteristics.LENS_FACING_FRONT)) {
                    mFrontBackIdList.add(id);
                    HwLog.debug(TAG, "initFrontBackCameraId id " + id
                            + " is LENS_FACING_BACK OR LENS_FACING_FRONT");
                }
            }
        } catch (CameraAccessException e) {
            HwLog.error(TAG, "initFrontBackCameraID CameraAccessException");
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "initFrontBackCameraID IllegalArgumentException");
        } catch (NullPointerException e) {
            HwLog.error(TAG, "initFrontBackCameraID NullPointerException");
        }
    }

    /**
     * Null or empty ids return false; otherwise a linear scan of the front/back list.
     */
    private boolean isFrontBackCameraId(String cameraId) {
        if (TextUtils.isEmpty(cameraId)) {
            return false;
        }

        for (String id : mFrontBackIdList) {
            if (cameraId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored as given with no lock; read only by isInVideoCall.
     */
    public void setFocusOcupied(boolean occupied) {
        mIsFocusOcupied = occupied;
    }

    private boolean isFocusOcupied() {
        return mIsFocusOcupied;
    }
}
