/*
 * Watches fold-screen display mode changes and uses them to leave or re-enter AOD. register() runs
 * only on foldable devices that support reconstruction. It seeds the last known modes from the
 * global setting hw_fold_display_mode_prepare. It then listens for "prepare" signals, through
 * either a permission-guarded broadcast or a content observer depending on product type, and
 * registers a finished-mode listener with HwFoldScreenManagerEx. A prepare signal either notifies
 * weakly held DisplayModeChangeCallbacks or quits AOD and recreates the virtual display. A
 * finished-mode event may re-enter AOD, first sending a fold-state message to a signature-checked
 * content provider. unregister() must take the same product branch as register().
 */
package com.huawei.aod.utils;

import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.AODService;
import com.huawei.aod.AodDisplayManager;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.settings.AODPreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

/**
 * fold display mode manager
 *
 */
public class FoldDisplayModeManager {
    /**
     * DisplayModeChangeCallback
     */
    public interface DisplayModeChangeCallback {
        /**
         * onPrepareChange
         */
        void onPrepareChange();
    }

    private static final String TAG = "FoldDisplayModeManager";
    /**
     * Provider target of notifyCaFoldState; its authority is also what
     * isAwarenessProviderSignatureMatch resolves and checks.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hiai.awareness.externalData");
    private static final String FOLD_DISPLAY_CHANGE_PREPARE_ACTION = "com.huawei.fold.display_change_prepare";
    /**
     * Global setting both observed for prepare signals and read for the next display mode; read
     * with default 0 when absent.
     */
    private static final String HW_FOLD_DISPLAY_CHANGE_MODE = "hw_fold_display_mode_prepare";
    private static final String PERMISSION_MANAGE_FOLD_SCREEN = "com.huawei.permission.MANAGE_FOLD_SCREEN";

    /**
     * Created once by getInstance; the context of the first call is the one kept.
     */
    private static FoldDisplayModeManager sInstance = null;
    /**
     * Mode last seen by the prepare path; overwritten at the end of every
     * handleFoldDisplayModePrepare, whether or not a change was acted on.
     */
    private int mLastDisplayMode = 0;
    /**
     * Mode last reported by the finished-mode listener, seeded equal to mLastDisplayMode at
     * registration so the first report of the current mode is ignored.
     */
    private int mLastFinishDisplayMode = 0;
    private AODPreferenceManager mAODPreferenceManager;
    /**
     * Set to true by the prepare path; nothing in this class clears it, so callers reset it
     * through the setter.
     */
    private boolean mIsFoldDisplayModeChanged = false;
    private Context mContext;
    /**
     * Weak references let registrants be collected without unregistering; cleared entries are
     * pruned when a new callback registers.
     */
    private final ArrayList<WeakReference<DisplayModeChangeCallback>> mDisplayModeChangeCallbacks = new ArrayList<>();

    /**
     * Bound to the main looper, so handleFoldDisplayModePrepare runs on the main thread; used only
     * for products outside the broadcast group.
     */
    private final ContentObserver mDisplayModeObserver = new ContentObserver(
            new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            handleFoldDisplayModePrepare();
        }
    };

    private IntentFilter mFilter;

    /**
     * Used instead of the observer for ApHalfFold, Tah, FoldRotation and SensorhubDualDisplay
     * products; only senders holding PERMISSION_MANAGE_FOLD_SCREEN can reach it.
     */
    private final BroadcastReceiver mDisplayModePrepareBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                HwLog.warn(TAG, "mBroadcastReceiver onReceive, the intent is null!");
                return;
            }
            if (FOLD_DISPLAY_CHANGE_PREPARE_ACTION.equals(intent.getAction())) {
                handleFoldDisplayModePrepare();
            } else {
                HwLog.debug(TAG, "no thing");
            }
        }
    };

    private final HwFoldScreenManagerEx.FoldDisplayModeListener
        mFoldDisplayModeListener = new HwFoldScreenManagerEx.FoldDisplayModeListener() {
        @Override
        public void onScreenDisplayModeChange(final int displayMode) {
            HwLog.info(TAG, "onScreenDisplayModeChange displayMode:"
                + displayMode + ",mLastFinishDisplayMode=" + mLastFinishDisplayMode);
            if (mContext == null) {
                return;
            }
            // Repeated reports of the same finished mode are dropped, so AOD is not re-entered
            // twice for one change.
            if (mLastFinishDisplayMode == displayMode) {
                return;
            }
            // Computed before mLastFinishDisplayMode is overwritten, because it needs the previous
            // mode.
            boolean isReEnterAsDisplayChage = ABCProductUtils.isReEnterAsDisplayChange(mLastFinishDisplayMode,
                displayMode);
            mLastFinishDisplayMode = displayMode;
            // Example: a non-dual-display product reporting mode 2 after mode 1 gives true; mode 2
            // on a dual-display product gives false.
            boolean isSwitch2MainDisplay = displayMode == 2
                    && !CommonUtils.isDualDisplayProduct();
            // ABC products use the ABCProductUtils transition rule; all others use the mode-2 test
            // above.
            if (CommonUtils.isABCProduct() ? isReEnterAsDisplayChage : isSwitch2MainDisplay) {
                HwLog.info(TAG, "onScreenDisplayModeChange switch to main screen, and enter aod.");
                // On AP-solution products, or when AOD is not ready (cover state excluded), the
                // new mode stays recorded but AOD is not entered.
                if (ApSolutionUtil.isSupportApSolution()
                    || !AodStateManager.getInstance(mContext).isAODReadyToEnterExceptCover()) {
                    return;
                }
                // The fold-state message goes out only from the main process with the tap-show
                // switch open, and it is sent before AOD is entered.
                if (ProcessUtils.isMainProcess()
                        && AodStateManager.getInstance(mContext).isTapshowSwitchOpen()) {
                    notifyCaFoldState();
                }
                AODService.enterAodService(mContext, null);
            }
        }
    };

    /**
     * With a null context, mContext, mFilter and mAODPreferenceManager stay null, and the null
     * checks in the handlers then return early. Otherwise the application context is kept so the
     * singleton does not hold a shorter-lived context.
     */
    private FoldDisplayModeManager(Context context) {
        if (context == null) {
            HwLog.error(TAG, "FoldDisplayModeManager construct, context is null");
        } else {
            mContext = context.getApplicationContext();
            if (mContext == null) {
                mContext = context;
            }
            mFilter = new IntentFilter();
            mFilter.addAction(FOLD_DISPLAY_CHANGE_PREPARE_ACTION);
            mAODPreferenceManager = new AODPreferenceManager(mContext);
        }
    }

    /**
     * get instance
     *
     * @param context context
     * @return FoldDisplayModeManager instance
     */
    public static synchronized FoldDisplayModeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FoldDisplayModeManager(context);
        }
        return sInstance;
    }

    /**
     * register fold display mode listener
     */
    public void register() {
        // Same guard as unregister, so registration and unregistration pair up on the same
        // devices.
        if (!ScreenParaUtils.isFoldableScreen() || !CommonUtils.isSupportReconstruction()) {
            return;
        }
        // Runs before the listener is registered, so both last-mode fields are seeded before any
        // finished-mode event can arrive.
        registerDisplayModeObserver();
        HwFoldScreenManagerEx.registerFoldDisplayMode(mFoldDisplayModeListener);
    }

    /**
     * unregister fold display mode listener
     */
    public void unregister() {
        if (!ScreenParaUtils.isFoldableScreen() || !CommonUtils.isSupportReconstruction()) {
            return;
        }
        // Must take the same branch as registerDisplayModeObserver; Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        if (CommonUtils.isApHalfFoldProduct() || CommonUtils.isTahProduct() ||
                CommonUtils.isFoldRotationProduct() || CommonUtils.isSensorhubDualDisplayProduct()) {
            mContext.unregisterReceiver(mDisplayModePrepareBroadcastReceiver);
        } else {
            mContext.getContentResolver().unregisterContentObserver(mDisplayModeObserver);
        }
        HwFoldScreenManagerEx.unregisterFoldDisplayMode(mFoldDisplayModeListener);
    }

    public void setFoldScreenDisplayModeChanged(boolean isChanged) {
        mIsFoldDisplayModeChanged = isChanged;
    }

    public boolean getFoldScreenDisplayModeChanged() {
        return mIsFoldDisplayModeChanged;
    }

    /**
     * get mLastDisplayMode
     *
     * @return int mLastDisplayMode
     */
    public int getFoldDisplayMode() {
        // Returns the mode from the latest prepare signal, or the value seeded at registration; 0
        // before register().
        return mLastDisplayMode;
    }

    private void handleFoldDisplayModePrepare() {
        HwLog.info(TAG, "display mode observer mLastDisplayMode:" + mLastDisplayMode);
        if (mContext == null) {
            return;
        }
        // Defaults to 0 when the setting is absent.
        final int nextDisplayMode = Settings.Global.getInt(mContext.getContentResolver(),
                HW_FOLD_DISPLAY_CHANGE_MODE, 0);
        boolean isSwitch2MainDisplay;
        // Non-ABC example: last 2 and next 1 makes isSwitch2MainDisplay true, which blocks the AOD
        // quit below.
        if (CommonUtils.isABCProduct()) {
            isSwitch2MainDisplay = ABCProductUtils.isExtPanelToMaxPanel(mLastDisplayMode, nextDisplayMode);
        } else {
            isSwitch2MainDisplay = mLastDisplayMode == 2
                    && nextDisplayMode == 1;
        }
        boolean canFoldScreen;
        // The readiness source depends on the AP solution: the AP state manager, otherwise the AOD
        // state manager with the cover state excluded.
        if (ApSolutionUtil.isSupportApSolution()) {
            canFoldScreen = AodApStateManager.getInstance(mContext).isAODReadyToEnter();
        } else {
            canFoldScreen = AodStateManager.getInstance(mContext).isAODReadyToEnterExceptCover();
        }
        // Screen size is refreshed on every prepare signal, even when no mode change is acted on.
        ScreenParaUtils.updateScreenSize(mContext);
        // Example: last 1, next 2, AOD ready, non-dual-display product gives true. A repeated
        // signal with the same value fails the first test.
        if (mLastDisplayMode != nextDisplayMode && canFoldScreen
                && !isSwitch2MainDisplay && !CommonUtils.isDualDisplayProduct()) {
            setFoldScreenDisplayModeChanged(true);
            // AP-solution products only notify callbacks; others clear the half-fold flag, then
            // quit AOD.
            if (ApSolutionUtil.isSupportApSolution()) {
                onPrepareChange();
            } else {
                HalfFoldUtil.setIsHalfFold(false);
                handleScreenDisplayModeChanged();
            }
        }
        CommonUtils.setFoldDisplayChangeForDiy(true);
        HwLog.info(TAG, "display mode observer mLastDisplayMode:" + mLastDisplayMode
                + " nextDisplayMode:" + nextDisplayMode);
        // Updated last so the checks above compare against the previous mode.
        mLastDisplayMode = nextDisplayMode;
    }

    private void handleScreenDisplayModeChanged() {
        final Context context = mContext;
        if (context == null) {
            HwLog.error(TAG, "handleScreenDisplayModeChanged mContext is null");
            return;
        }
        HwLog.info(TAG, "handleScreenDisplayModeChanged quitAodService.");
        // On sensor-hub big fold products, a non-zero user-selected display mode is copied into
        // preferences only when the inner/outer selection is 0.
        if (CommonUtils.isSensorHubBigFoldProduct()) {
            final int userSelectedDisplayMode =
                    OsUtils.getSecurityInt(context, "user_selected_display_mode", 0);
            final int userSelectedInnerOuterMode =
                    OsUtils.getSecurityInt(context, "user_selected_inner_outer_screen", 0);
            HwLog.info(TAG, "handleScreenDisplayModeChanged userSelectedDisplayMode=" + userSelectedDisplayMode
                    + ",userSelectedInnerOuterMode=" + userSelectedInnerOuterMode);
            if (userSelectedDisplayMode != 0
                    && userSelectedInnerOuterMode == 0
                    && mAODPreferenceManager != null) {
                mAODPreferenceManager.setDisplayMode(userSelectedDisplayMode);
            }
        }
        // These extras tell AODService how to quit; their values are interpreted by AODService,
        // with 2000 passed as the re-enter delay.
        Bundle aodExtraDatas = new Bundle();
        aodExtraDatas.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", 1);
        aodExtraDatas.putInt("EXTRA_AOD_MONITOR_STATE", 1);
        aodExtraDatas.putInt("EXTRA_QUIT_AOD_REENTER_DELAY", 2000);
        AODService.quitAodService(context, aodExtraDatas);
        AodDisplayManager aodDisplayManager = AodDisplayManager.getInstance(context);
        // The virtual display is rebuilt only after the quit request has been issued.
        aodDisplayManager.recreateVirtualDisplay();
    }

    private void registerDisplayModeObserver() {
        Context context = mContext;
        if (context == null) {
            return;
        }
        // Both last-mode fields start from the current setting, so a first signal carrying the
        // unchanged value does nothing.
        mLastDisplayMode = Settings.Global.getInt(context.getContentResolver(),
                HW_FOLD_DISPLAY_CHANGE_MODE, 0);
        mLastFinishDisplayMode = mLastDisplayMode;
        if (CommonUtils.isApHalfFoldProduct() || CommonUtils.isTahProduct() ||
                CommonUtils.isFoldRotationProduct() || CommonUtils.isSensorhubDualDisplayProduct()) {
            // A null scheduler makes Android deliver onReceive on the main thread, as with the
            // observer.
            mContext.registerReceiver(mDisplayModePrepareBroadcastReceiver, mFilter,
                PERMISSION_MANAGE_FOLD_SCREEN, null);
        } else {
            // Registered with notifyForDescendants true on the setting's URI.
            mContext.getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor(HW_FOLD_DISPLAY_CHANGE_MODE),
                    true, mDisplayModeObserver);
        }
        HwLog.info(TAG, "register display mode listener and observer done, mLastDisplayMode:"
                + mLastDisplayMode);
    }

    /**
     * Calls callbacks in registration order and skips collected ones; pruning happens only in
     * registerDisplayModeChangeCallback.
     */
    private void onPrepareChange() {
        for (int i = 0; i < mDisplayModeChangeCallbacks.size(); i++) {
            DisplayModeChangeCallback cb = mDisplayModeChangeCallbacks.get(i).get();
            if (cb != null) {
                cb.onPrepareChange();
            }
        }
    }

    /**
     * register DisplayModeChangeCallback
     *
     * @param cb callback
     */
    public void registerDisplayModeChangeCallback(DisplayModeChangeCallback cb) {
        HwLog.info(TAG, "registerDisplayModeChangeCallback current size " + mDisplayModeChangeCallbacks.size());
        // Duplicates are detected by identity against live referents, so one callback is stored at
        // most once.
        for (int i = 0; i < mDisplayModeChangeCallbacks.size(); i++) {
            if (mDisplayModeChangeCallbacks.get(i).get() == cb) {
                HwLog.info(TAG, "registerDisplayModeChangeCallback ignore the same");
                return;
            }
        }
        mDisplayModeChangeCallbacks.add(new WeakReference<>(cb));
        // Passing null removes every entry whose referent was collected, since get() returns null
        // for those.
        clearCallback(null);
    }

    /**
     * unRegister DisplayModeChangeCallback
     *
     * @param cb callback
     */
    public void unRegisterDisplayModeChangeCallback(DisplayModeChangeCallback cb) {
        HwLog.info(TAG, "unRegisterDisplayModeChangeCallback current size" + mDisplayModeChangeCallbacks.size());
        WeakReference<DisplayModeChangeCallback> targetCallback = null;
        // Stops at the first match; because registration deduplicates, at most one entry can
        // match.
        for (int i = 0; i < mDisplayModeChangeCallbacks.size(); i++) {
            if (mDisplayModeChangeCallbacks.get(i).get() == cb) {
                HwLog.info(TAG, "unRegisterDisplayModeChangeCallback find the target");
                targetCallback = mDisplayModeChangeCallbacks.get(i);
                break;
            }
        }
        if (targetCallback != null) {
            mDisplayModeChangeCallbacks.remove(targetCallback);
        }
    }

    private void clearCallback(DisplayModeChangeCallback cb) {
        // Walks backwards so removing by index does not skip the element that shifts into the
        // freed slot.
        for (int i = mDisplayModeChangeCallbacks.size() - 1; i >= 0; i--) {
            WeakReference<DisplayModeChangeCallback> tempCallback = mDisplayModeChangeCallbacks.get(i);
            if (tempCallback.get() == cb) {
                mDisplayModeChangeCallbacks.remove(i);
            }
        }
    }

    private void notifyCaFoldState() {
        // Nothing is sent unless the provider's package signature matches.
        if (!isAwarenessProviderSignatureMatch()) {
            return;
        }
        HwLog.info(TAG, "notifyCaFoldState foldState: " + 2);
        Bundle bundle = new Bundle();
        // The session JSON carries a fresh random UUID as messageId and this app's package name.
        String session = String.format(Locale.ENGLISH,
                "{\"messageName\":\"sensorEvent\","
                        + "\"messageId\":\"%s\","
                        + "\"messageVersion\":\"1.1\","
                        + "\"packageName\":\"%s\"}",
                UUID.randomUUID().toString(), mContext.getPackageName());
        // The content JSON carries the default time zone's display name, the current epoch
        // milliseconds as createTime, and fold state 2.
        String content = String.format(Locale.ENGLISH,
                "{\"contentVersion\":\"2.1\","
                        + "\"contentDatas\":[{"
                        + "\"header\":{\"namespace\":\"event\",\"name\":\"foldStateChange\"},"
                        + "\"payload\":{\"eventCommonInfo\":{\"timeZone\":\"%s\",\"createTime\":\"%s\"},"
                        + "\"foldState\":{\"state\":\"%d\"}}}]}",
                TimeZone.getDefault().getDisplayName(), System.currentTimeMillis(),
                2);
        bundle.putString("session", session);
        bundle.putString("content", content);
        // With an unstable client, death of the provider process surfaces as an exception instead
        // of also killing this process.
        ContentProviderClient contentProviderClient = mContext.getContentResolver()
                .acquireUnstableContentProviderClient(Objects.requireNonNull(CONTENT_URI.getAuthority()));
        if (contentProviderClient == null) {
            HwLog.error(TAG, "contentProviderClient is null");
            return;
        }
        try {
            contentProviderClient.call("sendMessage", null, bundle);
        } catch (RemoteException e) {
            HwLog.error(TAG, "contentProviderClient call get exception");
        } finally {
            // Closed in finally, so the client is released whether the call succeeds or throws.
            contentProviderClient.close();
        }
    }

    /**
     * Resolves CONTENT_URI's authority to its provider and compares that provider package's
     * signature with the fixed package name. Returns false when there is no PackageManager, the
     * provider does not resolve, or there is no application info.
     */
    private boolean isAwarenessProviderSignatureMatch() {
        PackageManager pkgManager = mContext.getPackageManager();
        if (pkgManager == null) {
            HwLog.error(TAG, "pkgManager == null");
            return false;
        }
        ProviderInfo info = pkgManager.resolveContentProvider(CONTENT_URI.getAuthority(), 0);
        boolean isMatch = false;
        if (info != null) {
            ApplicationInfo applicationInfo = info.applicationInfo;
            if (applicationInfo != null) {
                String pkgName = applicationInfo.packageName;
                HwLog.info(TAG, "pkgName " + pkgName);
                if (PackageManager.SIGNATURE_MATCH == pkgManager.checkSignatures("com.huawei.hiai",
                        pkgName)) {
                    isMatch = true;
                }
            }
        }
        HwLog.info(TAG, "isAwarenessProviderSignatureMatch " + isMatch);
        return isMatch;
    }
}
