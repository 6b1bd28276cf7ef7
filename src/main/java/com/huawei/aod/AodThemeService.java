/*
 * Receives theme intents and a bound IPC interface, and runs each theme task as a message on one
 * Handler, so tasks never overlap. onStartCommand maps each action to a message code. In some
 * screen states it instead writes only a pending task code into the global setting
 * THEME_SERVICE_DELAYED_TASK and does not run the task now. The handler takes the shared AOD
 * resource lock for the four theme-changing messages, dispatches to handleThemeMessage, and then
 * releases the lock and the foreground state in a finally block. MDM values from the intent are
 * stored in fields and secure settings before the message that reads them is queued.
 */
package com.huawei.aod;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.CheckOnDisplayService;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.service.IRemoteThemeService;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.PreOnCloudUtils;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ZipUtil;

import java.io.File;

public class AodThemeService extends Service {
    private static final String TAG = "AODThemeService";

    /**
     * Intent actions accepted by onStartCommand; each one leads to one of the MSG_ codes below, or
     * to a deferred task code.
     */
    private static final String AOD_THEME_EXTRA = "com.huawei.aod.action.AOD_THEME_EXTRA";

    private static final String AOD_THEME_NAME = "aodThemeName";

    private static final String AOD_THEME_DELETE = "com.huawei.aod.action.AOD_THEME_DELETE";

    private static final String AOD_MDM_THEME = "com.huawei.aod.action.AOD_MDM_THEME";

    private static final String AOD_VMALL_THEME = "com.huawei.aod.action.AOD_VMALL_THEME";

    private static final String AOD_FESTIVAL_UPDATE = "com.huawei.aod.action.AOD_FESTIVAL_UPDATE";

    private static final String AOD_PRE_CLOUD_DOWNLOADED =
            "com.huawei.aod.action.AOD_PRE_CLOUD_DOWNLOADED";

    /**
     * Intent extra holding the theme name that aodThemeExtraAction puts into the
     * MSG_AOD_THEME_EXTRA bundle.
     */
    private static final String EXTRA_ONLINE_AOD_NAME_EN = "online_aod_name_en";

    private static final String PRE_CLOUD_URI = "preCloudUri";

    private static final String PRE_CLOUD_STYLE_NAME = "preCloudStyleName";

    private static final String FESTIVAL_URI = "festivalUri";

    private static final String FESTIVAL_NAME = "festivalName";

    /**
     * Returned unchanged by getVersionInfo to bound clients.
     */
    private static final int CURRENT_AOD_THEME_VERSION = 0;

    /**
     * Handler message codes. EXTRA, DELETE, VMALL and MDM hold the resource lock while they run;
     * FESTIVAL and PRE_CLOUD do not.
     */
    private static final int MSG_AOD_THEME_EXTRA = 0;

    private static final int MSG_AOD_THEME_DELETE = 1;

    private static final int MSG_AOD_VMALL_THEME = 2;

    private static final int MSG_AOD_FESTIVAL_UPDATE = 3;

    private static final int MSG_AOD_MDM_THEME = 4;

    private static final int MSG_AOD_PRE_CLOUD_DOWNLOADED = 5;

    /**
     * Global setting key. Every non-null start intent first resets it to NORMAL, and a deferred
     * action then overwrites it with UPDATE, DELETE or MDM_APPLY.
     */
    public static final String THEME_SERVICE_DELAYED_TASK = "theme_service_delayed_task";

    /**
     * Task codes stored under THEME_SERVICE_DELAYED_TASK.
     */
    public static final int UPDATE = 1;

    public static final int DELETE = 2;

    public static final int NORMAL = 3;

    public static final int MDM_APPLY = 4;

    /**
     * These names serve both as intent extra keys and as secure-setting keys in initMdmParameters.
     */
    public static final String MDM_KEY_AOD_GLOBAL_SWITCH_STATE = "aod_global_switchstate";

    public static final String MDM_KEY_AOD_MDM_ENABLE = "aod_mdm_enable";

    public static final String MDM_KEY_AOD_DISABLE_CHANGE_STYLE = "aod_disable_changestyle";

    /**
     * Results of getThemeMode: 1 when any preset-style flag is set, 0 otherwise.
     */
    private static final int AOD_CLOCK_PRESET = 1;

    private static final int AOD_CLOCK_ONLINE = 0;

    /**
     * The same token marks the service as foreground before each handled message and clears it
     * afterwards.
     */
    private final IBinder mForegroundToken = new Binder();

    /**
     * Set only in onCreate; handleThemeMessage returns early while it is null.
     */
    private Context mContext = null;

    /**
     * MDM state written by initMdmParameters when an MDM intent arrives, and read later when the
     * queued MSG_AOD_MDM_THEME is handled.
     */
    private boolean mIsGlobalSwitchOn;

    private int mAodDisplayMode;

    private boolean mIsDisableChangeStyle;

    private boolean mIsMdmEnable;

    // The theme mode is cached in the secure settings after the first computation.
    private IBinder mBinder = new IRemoteThemeService.Stub() {
        @Override
        public int getVersionInfo() throws RemoteException {
            return CURRENT_AOD_THEME_VERSION;
        }

        @Override
        public int getThemeMode() throws RemoteException {
            // -1 marks "not yet computed"; any stored value, including 0, is returned as is.
            int themeModeInMemory = OsUtils.getSecurityInt(mContext, "aod_theme_mode", -1);
            if (themeModeInMemory != -1) {
                return themeModeInMemory;
            }

            // Preset is chosen if any of the four flags is set, and online only if all are off.
            // Example: preseted false, vmall_customized false, festival_name empty and
            // is_mdm_enable 0 give 0. If is_mdm_enable has never been stored, its default of 1
            // alone yields 1.
            HwAodResProviderClient aodResClient =
                    AodPreferenceManager.getInstance(mContext).getThemeSharePreferences(mContext);
            boolean showPreset = aodResClient.getBoolean("preseted", true);
            boolean showVmallCustomize = aodResClient.getBoolean("vmall_customized", false);
            boolean hasFestivalName = !TextUtils.isEmpty(aodResClient.getString("festival_name", ""));
            boolean isMdmEnable = OsUtils.getSecurityInt(mContext, "is_mdm_enable", 1) == 1;
            int themeMode = (showPreset || showVmallCustomize || hasFestivalName || isMdmEnable)
                    ? AOD_CLOCK_PRESET : AOD_CLOCK_ONLINE;
            OsUtils.putSecurityInt(mContext, "aod_theme_mode", themeMode);

            return themeMode;
        }
    };

    /**
     * Missing extras fall back to: switch on, display mode 0, style change allowed, MDM off. Each
     * value is stored in a field and also under the same key in secure settings, so a missing
     * extra overwrites an earlier stored value with its default.
     */
    private void initMdmParameters(Intent intent) {
        mIsGlobalSwitchOn = SafeIntentUtil.getBooleanExtra(intent, MDM_KEY_AOD_GLOBAL_SWITCH_STATE, true);
        mAodDisplayMode = SafeIntentUtil.getIntExtra(
                intent, "aod_display_mode", 0);
        mIsDisableChangeStyle = SafeIntentUtil.getBooleanExtra(
                intent, MDM_KEY_AOD_DISABLE_CHANGE_STYLE, false);
        mIsMdmEnable = SafeIntentUtil.getBooleanExtra(intent, MDM_KEY_AOD_MDM_ENABLE, false);
        // store the MDM parameters to the secure settings
        OsUtils.putSecurityInt(mContext, MDM_KEY_AOD_GLOBAL_SWITCH_STATE, mIsGlobalSwitchOn ? 1 : 0);
        OsUtils.putSecurityInt(
                mContext, "aod_display_mode", mAodDisplayMode);
        OsUtils.putSecurityInt(
                mContext, MDM_KEY_AOD_DISABLE_CHANGE_STYLE, mIsDisableChangeStyle ? 1 : 0);
        OsUtils.putSecurityInt(mContext, MDM_KEY_AOD_MDM_ENABLE, mIsMdmEnable ? 1 : 0);
    }

    /**
     * Runs every queued task. Foreground is set before the work and cleared in finally, so it is
     * reset even when a task throws.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProcessUtils.setServiceForeGround(mForegroundToken, true);
            AodResLockManager aodResLockManager = AodResLockManager.getInstance(mContext);
            // Only the four theme-changing messages take the lock; festival and pre-cloud copies
            // write their own paths and run without it.
            boolean isNeedLockRes = (msg.what == MSG_AOD_THEME_EXTRA || msg.what == MSG_AOD_THEME_DELETE
                    || msg.what == MSG_AOD_MDM_THEME || msg.what == MSG_AOD_VMALL_THEME);
            if (isNeedLockRes) {
                HwLog.info(TAG, "updateOnlineThemes lock all res...");
                aodResLockManager.lockRes();
            }

            // lockRes and releaseRes stay paired because the release runs in finally and only when
            // the lock was taken.
            try {
                handleThemeMessage(msg);
            } finally {
                if (isNeedLockRes) {
                    HwLog.info(TAG, "updateOnlineThemes res lock released");
                    aodResLockManager.releaseRes();
                }
                ProcessUtils.setServiceForeGround(mForegroundToken, false);
            }
        }
    };

    /**
     * Dispatches on msg.what. Theme changes go through the AodPreferenceManager singleton, while
     * festival and pre-cloud messages copy and unzip files themselves.
     */
    private void handleThemeMessage(Message msg) {
        if (mContext == null) {
            HwLog.warn(TAG, "handleThemeMessage context is null");
            return;
        }

        switch (msg.what) {
            case MSG_AOD_THEME_EXTRA:
                AodPreferenceManager.getInstance(mContext).updateOnlineThemes(
                        mContext, msg.getData().getString(AOD_THEME_NAME));
                // After the online theme update, devices that support full-screen AOD also
                // reprocess the wallpaper background.
                saveBitmapForFullScreenLongTake(mContext);
                break;
            case MSG_AOD_THEME_DELETE:
                AodPreferenceManager.getInstance(mContext).deleteOnlineThemes(mContext);
                break;
            case MSG_AOD_MDM_THEME:
                // Uses the fields set by the latest initMdmParameters call. When MDM is disabled,
                // MDM themes are removed instead of applied.
                if (mIsMdmEnable) {
                    AodPreferenceManager.getInstance(mContext).applyMdmThemeIfNeeded(
                            mContext, mIsGlobalSwitchOn, mIsDisableChangeStyle, mAodDisplayMode);
                } else {
                    AodPreferenceManager.getInstance(mContext).removeMdmThemes(mContext);
                }
                break;
            case MSG_AOD_VMALL_THEME:
                AodPreferenceManager.getInstance(mContext).applyVmallThemeIfNeeded(mContext);
                break;
            case MSG_AOD_FESTIVAL_UPDATE:
                handleFestivalResource(msg);
                break;
            case MSG_AOD_PRE_CLOUD_DOWNLOADED:
                handlePreCloudCopy(msg);
                break;
            default:
                HwLog.info(TAG, "Unkown message = " + msg.what);
                break;
        }
    }

    private void saveBitmapForFullScreenLongTake(Context context) {
        if (CommonUtils.isSupportFullScreenAod()) {
            // Posted to the shared wallpaper handler, so the processing runs there and not on this
            // handler. The flag passed in is true when this is not the main process.
            GlobalContext.getWallpaperHandler().post(
                    () -> FullScreenUtil.processWallpaperBackground(context, !ProcessUtils.isMainProcess()));
        }
    }

    /**
     * Copies the festival zip from the URI to a fixed zip path, unpacks it into a folder for that
     * festival name, then deletes the zip. It stops early when the bundle, the URI or the name is
     * missing.
     */
    private void handleFestivalResource(Message msg) {
        Bundle data = msg.getData();
        if (data == null) {
            return;
        }
        Uri tmpFestivalUri = data.getParcelable(FESTIVAL_URI);
        String festivalName = data.getString(FESTIVAL_NAME, "");
        if (tmpFestivalUri == null || TextUtils.isEmpty(festivalName)) {
            HwLog.warn(TAG, "festival update festivalUri or festivalName is null");
            return;
        }

        HwLog.info(TAG, "festival update start, festivalName:" + festivalName);
        FileUtils.copyFileFromUri(mContext, FestivalUtils.getFestivalThemeZipPath(), tmpFestivalUri);
        // The existence of the zip file is the success test for the copy.
        if (!FileUtils.isPathExisted(FestivalUtils.getFestivalThemeZipPath())) {
            HwLog.warn(TAG, "festival update, festival theme path does not exist, festival name:" + festivalName);
            return;
        }

        ZipUtil.unZipFileToCache(
                FestivalUtils.getFestivalThemeZipPath(), FestivalUtils.getFestivalThemeDstPath(festivalName), null);
        // Clearing the zip means each later update reuses the same fixed zip path.
        ZipUtil.clearFile(new File(FestivalUtils.getFestivalThemeZipPath()));
        HwLog.info(TAG, "festival update end");
    }

    /**
     * Installs a downloaded pre-cloud style. It rejects a null URI or a name that is not a preset
     * theme, and skips the copy if the style is already recorded as downloaded. Otherwise it
     * copies and unzips the archive, checks that the style resource folder exists, records the
     * download and notifies the provider.
     */
    private void handlePreCloudCopy(Message msg) {
        Bundle data = msg.getData();
        if (data == null) {
            HwLog.warn(TAG, "handlePreCloudCopy data is null");
            return;
        }
        HwLog.info(TAG, "handlePreCloudCopy start");
        Uri preCloudUri = data.getParcelable(PRE_CLOUD_URI);
        String preCloudStyleName = data.getString(PRE_CLOUD_STYLE_NAME, "");
        if (preCloudUri == null || !CommonUtils.isPresetThemeInfo(preCloudStyleName, mContext)) {
            HwLog.warn(TAG, "handlePreCloudCopy, preCloudUri or preCloudStyleName is not valid");
            return;
        }

        SharedPreferences cloudSp =
                mContext.getSharedPreferences("com.huawei.aod_cloud_download_state", Context.MODE_PRIVATE);
        // One flag per style name in a private preferences file. True means an earlier run
        // finished, so only the completion notice is sent again.
        boolean isStyleDownload = cloudSp.getBoolean(preCloudStyleName, false);
        if (isStyleDownload) {
            notifyCopyCompleted(preCloudStyleName);
            HwLog.info(TAG, "preset resource has downloaded, does not need to be download");
            return;
        }

        String zipPath = PreOnCloudUtils.getPreOnCloudZipPath();
        String zipDst = PreOnCloudUtils.getPreOnCloudDstPath(preCloudStyleName);
        String styleRes = PreOnCloudUtils.getPreOnCloudResDir(preCloudStyleName);
        FileUtils.copyFileFromUri(mContext, zipPath, preCloudUri);
        if (!FileUtils.isPathExisted(zipPath)) {
            HwLog.warn(TAG, "handlePreCloudCopy, zip path does not exist");
            return;
        }

        ZipUtil.unZipFileToCache(zipPath, zipDst, null);
        ZipUtil.clearFile(new File(zipPath));
        // The downloaded flag is written only after the unpacked resource folder exists, so a
        // failed unzip leaves the style open to another attempt.
        if (!FileUtils.isPathExisted(styleRes)) {
            HwLog.warn(TAG, "handlePreCloudCopy, resource path does not exist");
            return;
        }
        // commit writes synchronously, so the flag is stored before the download state is updated
        // and the notice is sent.
        cloudSp.edit().putBoolean(preCloudStyleName, true).commit();

        PreOnCloudUtils.updateStyleDownloadState(mContext, preCloudStyleName, true);
        notifyCopyCompleted(preCloudStyleName);
        HwLog.info(TAG, "handlePreCloudCopy end");
    }

    /**
     * Calls the provider method aodCopyCompleted with the style name as its argument. Any
     * exception, such as an unknown provider or a denied permission, is logged and swallowed, so
     * the caller always continues.
     */
    private void notifyCopyCompleted(String styleName) {
        try {
            mContext.getContentResolver().
                    call(PreOnCloudUtils.PRE_ON_CLOUD_URI, "aodCopyCompleted", styleName, null);
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "notifyCopyCompleted IllegalArgumentException");
        } catch (SecurityException e) {
            HwLog.error(TAG, "notifyCopyCompleted SecurityException");
        } catch (Exception e) {
            HwLog.error(TAG, "notifyCopyCompleted Exception");
        }
    }

    /**
     * mContext must be set here, because every handler branch depends on it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    /**
     * Returns START_NOT_STICKY on every path, so the system does not restart the service with a
     * null intent after the process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        // Screen state 1 is the state the MDM branch logs as screen off; several branches defer
        // their work when it is 1.
        int screenState = ScreenUtil.getScreenState();
        // Reset before any branch can overwrite it, so the setting reflects only the action of
        // this intent.
        Settings.Global.putInt(
                getContentResolver(), THEME_SERVICE_DELAYED_TASK, NORMAL);
        HwLog.info(TAG, "Aod theme service on Start. action = " + action + ", screen " + screenState);

        // Read for every action, though only the AOD_THEME_EXTRA branch uses it.
        String aodNameEn = SafeIntentUtil.getStringExtra(intent, EXTRA_ONLINE_AOD_NAME_EN);
        if (AOD_THEME_EXTRA.equals(action)) {
            aodThemeExtraAction(screenState, aodNameEn);
        } else if (AOD_THEME_DELETE.equals(action)) {
            // Removing a queued message before sending collapses repeated requests into one
            // pending task.
            mHandler.removeMessages(MSG_AOD_THEME_DELETE);
            // On sensor-hub devices in screen state 1, the delete is only recorded as DELETE and
            // is not run now.
            if (CommonUtils.getSupportSensorHub() && screenState == 1) {
                Settings.Global.putInt(getContentResolver(), THEME_SERVICE_DELAYED_TASK, DELETE);
            } else {
                mHandler.sendEmptyMessage(MSG_AOD_THEME_DELETE);
            }
        } else if (AOD_MDM_THEME.equals(action)) {
            // MDM intents are ignored entirely unless color AOD is enabled.
            if (CommonUtils.IS_COLOR_AOD_ENABLE) {
                initMdmParameters(intent);
                mHandler.removeMessages(MSG_AOD_MDM_THEME);
                // Unlike update and delete, the MDM deferral does not depend on sensor hub
                // support.
                if (screenState == 1) {
                    HwLog.info(TAG, "apply mdm theme when screen off");
                    Settings.Global.putInt(
                            getContentResolver(), THEME_SERVICE_DELAYED_TASK, MDM_APPLY);
                } else {
                    mHandler.sendEmptyMessage(MSG_AOD_MDM_THEME);
                }
            }
        } else if (AOD_VMALL_THEME.equals(action)) {
            // Store theme requests are never deferred; only the duplicate queued message is
            // dropped.
            mHandler.removeMessages(MSG_AOD_VMALL_THEME);
            mHandler.sendEmptyMessage(MSG_AOD_VMALL_THEME);
        } else if (AOD_FESTIVAL_UPDATE.equals(action)
                && FestivalUtils.isSupportFestivalDisplay(mContext)) {
            // Reached only when festival display is supported; otherwise a festival intent falls
            // through to the final log branch.
            handleFestivalMessage(intent);
        } else if (AOD_PRE_CLOUD_DOWNLOADED.equals(action)) {
            handlePreCloudDownloadedMessage(intent);
        } else {
            HwLog.debug(TAG, "no thing");
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Sets the block flag first and drops any queued update. It then either records UPDATE for
     * later, or stores the wallpaper timestamp and queues MSG_AOD_THEME_EXTRA with the theme name.
     */
    private void aodThemeExtraAction(int screenState, String aodNameEn) {
        CommonUtils.setBlockOnlineModuleInfoFlag(true);
        mHandler.removeMessages(MSG_AOD_THEME_EXTRA);
        boolean isScreenOn = isScreenOn(mContext);
        // Deferred only on sensor-hub devices, when screen state is 1 or the power manager reports
        // non-interactive.
        if (CommonUtils.getSupportSensorHub()
                && (screenState == 1 || !isScreenOn)) {
            Settings.Global.putInt(
                    getContentResolver(), THEME_SERVICE_DELAYED_TASK, UPDATE);
        } else {
            // The file's modification time, in milliseconds since the epoch, is stored as a
            // string; "_" is stored when the file does not exist.
            File file = new File("/data/skin/wallpaper/unlock_wallpaper_0.jpg");
            String timeStamps = "_";
            if (file.exists()) {
                timeStamps = String.valueOf(file.lastModified());
            }
            OsUtils.putSecureString(mContext, "wallpaper_last_modified", timeStamps);
            HwLog.info(TAG, "refresh the wallpaper. timestamp:" + timeStamps + ", aod name:" + aodNameEn);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(AOD_THEME_NAME, aodNameEn);
            msg.what = MSG_AOD_THEME_EXTRA;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Returns false when the power service is not a PowerManager; otherwise it returns
     * isInteractive.
     */
    private static boolean isScreenOn(Context context) {
        Object service = context.getSystemService(Context.POWER_SERVICE);
        PowerManager powerManager = null;
        if (service instanceof PowerManager) {
            powerManager = (PowerManager) service;
        }
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * Only repackages the URI and style name into a message, with no checks; validation happens
     * later in handlePreCloudCopy.
     */
    private void handlePreCloudDownloadedMessage(Intent intent) {
        Uri tmpPreCloudUri = intent.getParcelableExtra(PRE_CLOUD_URI);
        String preCloudStyleName = SafeIntentUtil.getStringExtra(intent, PRE_CLOUD_STYLE_NAME);
        Message msg = Message.obtain();
        msg.what = MSG_AOD_PRE_CLOUD_DOWNLOADED;
        Bundle bundle = new Bundle();
        bundle.putParcelable(PRE_CLOUD_URI, tmpPreCloudUri);
        bundle.putString(PRE_CLOUD_STYLE_NAME, preCloudStyleName);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * A null URI is still queued; handleFestivalResource rejects it later.
     */
    private void handleFestivalMessage(Intent intent) {
        Uri tmpFestivalUri = intent.getParcelableExtra(FESTIVAL_URI);
        String festivalName = SafeIntentUtil.getStringExtra(intent, FESTIVAL_NAME);
        if (!FestivalUtils.checkFestivalNameValid(festivalName)) {
            HwLog.warn(TAG, "festival name not valid");
            return;
        }

        HwAodResProviderClient aodResClient =
                AodPreferenceManager.getInstance(mContext).getThemeSharePreferences(mContext);
        String previousFestivalName = aodResClient.getString("festival_name", "");
        // Skips the update when the stored festival name equals the incoming one, so the same
        // festival is not unpacked twice.
        if (!TextUtils.isEmpty(previousFestivalName) && previousFestivalName.equals(festivalName)) {
            HwLog.info(TAG, "it is on the festival day and does not need to be updated");
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_AOD_FESTIVAL_UPDATE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(FESTIVAL_URI, tmpFestivalUri);
            bundle.putString(FESTIVAL_NAME, festivalName);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Every binding client receives the same stub, which serves the version and theme mode.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * On AP-solution devices, every unbind stops the service and the AOD process. Otherwise the
     * process is killed only when the current user's AOD mode is 0. Returning true makes later
     * bindings call onRebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        HwLog.info(TAG, "onUnbind, stopSelf");
        if (ApSolutionUtil.isSupportApSolution()) {
            stopSelf();
            CheckOnDisplayService.stopAodProcess();
            return true;
        }
        int aodMode = AodStateManager.getInstance(mContext).getAodMode(OsUtils.getCurrentUser());
        if (aodMode == 0) {
            HwLog.info(TAG, "aod process is killed.");
            stopSelf();
            ProcessUtils.killServiceProcess();
        }
        return true;
    }
}
