/*
 * Keeps one process-wide snapshot of battery level, charging state, plug type and a certified
 * flag, and acts on later battery broadcasts. getBatteryStatus creates the snapshot on first use
 * and fills it through updateBatteryStatus. That method reads the sticky fake-battery and
 * battery-changed intents, registering the shared receiver for both actions as it does so. The
 * receiver calls quitAodWithSetSwitchOff once when charging reaches full with charge tips enabled,
 * and it rewrites the certified flag. updateBatteryChargeMode reads the quick-charge sticky intent
 * only while the snapshot says plugged in.
 */
package com.huawei.aod.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SafeIntentUtil;

public class BatteryController {
    private static final String TAG = "BatteryController";
    /**
     * Action of a broadcast whose FAKE_STATE extra sets the certified flag: a missing extra or "1"
     * means certified, and any other value means not.
     */
    private static final String FAKE_BATTERY = "huawei.intent.action.BATTERY_FAKE_ERROR";

    private static final int BATTERY_PERCENT_LEVEL_EMPTY = 0;
    private static final int BATTERY_PERCENT_LEVEL_FULL = 100;

    private static BatteryController sInstance;

    /**
     * Static, so it is shared process-wide; only the receiver sets it and nothing in this class
     * clears it, so the full-charge switch-off happens at most once per process.
     */
    private static boolean sIsBatteryChangedToFull = false;


    private Context mContext = null;

    /**
     * Created lazily by getBatteryStatus and null until then, which is why the setters below check
     * it.
     */
    BatteryStatus batteryStatus;

    private BatteryController(Context context) {
        mContext = context;
    }

    /**
     * Only the context passed on the first call is kept; later calls ignore their argument.
     */
    public static synchronized BatteryController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BatteryController(context);
        }
        return sInstance;
    }

    public BatteryStatus getBatteryStatus() {
        // The field is assigned before updateBatteryStatus runs, so that method's nested call back
        // here through getBatteryCertifiedValue finds it non-null and does not recurse.
        if (batteryStatus == null) {
            batteryStatus = new BatteryStatus();
            updateBatteryStatus(true);
        }
        return batteryStatus;
    }

    /**
     * updateBatteryStatus
     *
     * @param isPrintInfo is whether print info
     */
    public void updateBatteryStatus(boolean isPrintInfo) {
        if (mContext == null) {
            return;
        }
        // Registering mReceiver subscribes it to future broadcasts of this action and also returns
        // the latest sticky broadcast for it, or null if there is none; that intent is read at
        // once to set the certified flag.
        Intent fakeIntent = mContext.registerReceiver(mReceiver,
                new IntentFilter(FAKE_BATTERY));
        getBatteryCertifiedValue(fakeIntent);

        // Battery-changed is a sticky broadcast, so this returns the current state at once; when
        // it is null, level, status and plugged stay 0, giving level 0, not plugged and no plug
        // type.
        Intent intent = mContext.registerReceiver(mReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0;
        int status = 0;
        int plugged = 0;
        if (intent != null) {
            level = SafeIntentUtil.getIntExtra(intent, "level", 0);
            status = SafeIntentUtil.getIntExtra(intent, "status", 0);
            plugged = SafeIntentUtil.getIntExtra(intent, "plugged", 0);
        }
        if (isPrintInfo) {
            HwLog.info(TAG, "updateBatteryStatus:" + level + ":" + status + ":" + plugged);
        }
        // Clamps the level to 0..100, e.g. a reported 105 becomes 100 and -3 becomes 0, so
        // isBatteryAtFullLevel's exact test against 100 also covers overshoot.
        if (level > BATTERY_PERCENT_LEVEL_FULL) {
            level = BATTERY_PERCENT_LEVEL_FULL;
        }
        if (level < BATTERY_PERCENT_LEVEL_EMPTY) {
            level = BATTERY_PERCENT_LEVEL_EMPTY;
        }
        // The plugged state comes from status, not from the plugged extra: CHARGING or FULL gives
        // true, so a status such as NOT_CHARGING gives false even with an AC plug; the type flag
        // is true for AC, USB or wireless.
        setBatteryStatus(level,
                status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL,
                plugged == BatteryManager.BATTERY_PLUGGED_AC
                        || plugged == BatteryManager.BATTERY_PLUGGED_USB
                        || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS,
                plugged == BatteryManager.BATTERY_PLUGGED_USB);
        // The wireless flag is set here because setBatteryStatus takes no parameter for it.
        if (batteryStatus != null) {
            batteryStatus.setPluggedWireless(plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
        }
    }

    private void setBatteryStatus(int level, boolean hasPlugged, boolean pluggedTypeEnable,
            boolean isUsbPlug) {
        if (batteryStatus == null) {
            return;
        }
        batteryStatus.setBatteryLevel(level);
        batteryStatus.setPluggedState(hasPlugged);
        batteryStatus.setPluggedTypeEnable(pluggedTypeEnable);
        batteryStatus.setIsUsbPlugin(isUsbPlug);
    }

    /**
     * Shared by both registrations in updateBatteryStatus, so it receives both battery-changed and
     * fake-battery broadcasts.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                HwLog.warn(TAG, "mReceiver onReceive get null params");
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = SafeIntentUtil.getIntExtra(intent, "level", 0);
                int status = SafeIntentUtil.getIntExtra(intent, "status", 0);
                // Only status CHARGING at level 100 or above gets past these checks; e.g. level
                // 100 with status FULL returns here, as does level 99 while charging.
                if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
                    return;
                }
                if (level < BATTERY_PERCENT_LEVEL_FULL) {
                    return;
                }
                // Needs charge tips enabled and the static flag unset, so repeated full-level
                // broadcasts call quitAodWithSetSwitchOff only once.
                if (AodStateManager.getInstance(mContext).isChargeTipsEnable()
                        && !sIsBatteryChangedToFull) {
                    AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(mContext);
                    aodPreferenceManager.quitAodWithSetSwitchOff(context);
                    sIsBatteryChangedToFull = true;
                }
            } else if (FAKE_BATTERY.equals(action)) {
                String fakeState = SafeIntentUtil.getStringExtra(intent, "FAKE_STATE");
                HwLog.info(TAG, "battery controller FAKE_BATTERY fakeState = " + fakeState);
                boolean isCertified = true;
                // Same rule as getBatteryCertifiedValue: a missing extra or "1" keeps certified
                // true, while e.g. "0" sets it false.
                if (fakeState != null && !"1".equals(fakeState)) {
                    isCertified = false;
                }
                // Makes sure the snapshot exists before the flag is written; on first use this
                // also runs a full refresh.
                getBatteryStatus();
                if (batteryStatus != null) {
                    batteryStatus.setBattertisCertified(isCertified);
                }
            } else {
                HwLog.debug(TAG, "no thing");
            }
        }
    };

    /**
     * Reads FAKE_STATE from the sticky intent passed in by updateBatteryStatus; a null intent is
     * treated like a missing extra, so the flag becomes true.
     */
    private void getBatteryCertifiedValue(Intent intent) {
        String fakeState = null;
        if (intent != null) {
            fakeState = SafeIntentUtil.getStringExtra(intent, "FAKE_STATE");
        }
        boolean isCertified = true;
        if (fakeState != null && !"1".equals(fakeState)) {
            isCertified = false;
            HwLog.warn(TAG,"FAKE_BATTERY fakeState = " + fakeState);
        }

        // Inside updateBatteryStatus the snapshot already exists, so this only returns it; called
        // any other way it would first create and refresh it.
        getBatteryStatus();
        if (batteryStatus != null) {
            batteryStatus.setBattertisCertified(isCertified);
        }
    }

    /**
     * Refreshes the charge mode only while the snapshot says plugged, meaning status was CHARGING
     * or FULL at the last update; getBatteryStatus may build the snapshot first.
     */
    public void updateBatteryChargeMode() {
        if (mContext == null) {
            return;
        }
        BatteryStatus batteryStatus = getBatteryStatus();
        if (!batteryStatus.isPluggedIn()) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("huawei.intent.action.BATTERY_QUICK_CHARGE");
        // A null receiver only returns the current sticky broadcast without subscribing; if there
        // is none, or the extra is missing, the charge mode stays as it was.
        Intent intent = mContext.registerReceiver(null, filter);
        if (intent != null) {
            String quickChargeStatus = SafeIntentUtil.getStringExtra(intent,
                    "quick_charge_status");
            HwLog.info(TAG, "updateChargeMode = " + quickChargeStatus);
            if (quickChargeStatus != null) {
                CommonUtils.setChargeMode(quickChargeStatus);
            }
        }
    }

    /**
     * Holds the last values pushed by BatteryController; fields keep their defaults of 0 and false
     * until the first update.
     */
    public static class BatteryStatus {
        int mBatteryLevel = 0;
        boolean mIsPluggedState = false;
        boolean mIsPluggedTypeEnable = false;
        boolean mIsUsbPlugin = false;
        boolean mIsBatterCertified = false;
        boolean mIsPluggedWireless = false;

        public void setPluggedState(boolean pluggedState) {
            mIsPluggedState = pluggedState;
        }

        public void setBatteryLevel(int batteryLevel) {
            mBatteryLevel = batteryLevel;
        }

        /**
         * getBatteryLevel
         *
         * @return mBatteryLevel
         */
        public int getBatteryLevel() {
            return mBatteryLevel;
        }

        /**
         * isBatteryAtFullLevel
         *
         * @return true or false
         */
        public boolean isBatteryAtFullLevel() {
            // updateBatteryStatus clamps levels to 0..100, so this is true only at the top of that
            // range.
            return mBatteryLevel == BATTERY_PERCENT_LEVEL_FULL;
        }

        /**
         * isPluggedIn
         *
         * @return mIsPluggedState
         */
        public boolean isPluggedIn() {
            return mIsPluggedState;
        }

        public void setPluggedTypeEnable(boolean pluggedTypeEnable) {
            mIsPluggedTypeEnable = pluggedTypeEnable;
        }

        public boolean isPluggedTypeEnable() {
            return mIsPluggedTypeEnable;
        }

        public void setIsUsbPlugin(boolean isUsbPlugin) {
            mIsUsbPlugin = isUsbPlugin;
        }

        public boolean isUsbPlugin() {
            return mIsUsbPlugin;
        }

        public void setBattertisCertified(boolean isBatterCertified) {
            mIsBatterCertified = isBatterCertified;
        }

        public boolean getBattertCertifiedStatus() {
            return mIsBatterCertified;
        }

        public boolean isPluggedWireless() {
            return mIsPluggedWireless;
        }

        public void setPluggedWireless(boolean plugWireless) {
            mIsPluggedWireless = plugWireless;
        }
    }
}
