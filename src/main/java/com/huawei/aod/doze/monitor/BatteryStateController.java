/*
 * Listens through BroadcastMonitor for battery, quick-charge, wireless transmit and power
 * connection broadcasts. It turns them into AOD updates, AOD quits, or power messages on the
 * shared handler. onReceive dispatches by event. Battery changes refresh BatteryController and
 * then compare the low bit of the user's AOD mode against mIsAodBaseShow, which startMonitor seeds
 * from the current mode. Without startMonitor, that comparison starts from the default true.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.Constants;
import com.huawei.aod.framework.dal.BroadcastAccessData;
import com.huawei.aod.framework.dal.BroadcastEventAccessor;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.SafeIntentUtil;

/**
 * BatteryStateController
 */
public class BatteryStateController extends BroadcastMonitor implements BroadcastEventAccessor.IOnReceive, IMonitor {
    /**
     * The broadcasts that onSetup subscribes to and onShutdown unsubscribes from, returned by
     * getEvents.
     */
    private static final BroadcastAccessData.BroadcastEvent[] INTEREST_EVENT = new BroadcastAccessData.BroadcastEvent[]{
            BroadcastAccessData.BroadcastEvent.EVENT_ACTION_QUICK_CHARGE,
            BroadcastAccessData.BroadcastEvent.EVENT_BATTERY_CHANGED,
            BroadcastAccessData.BroadcastEvent.EVENT_WIRELESS_TX_STATUS_CHANGE,
            BroadcastAccessData.BroadcastEvent.EVENT_POWER_CONNECT,
            BroadcastAccessData.BroadcastEvent.EVENT_POWER_DISCONNECT
    };

    private static final String TAG = BatteryStateController.class.getSimpleName();

    private Handler mHandler;

    private Context mContext;

    /**
     * Whether the AOD base was last seen shown; only startMonitor and batteryChangedAction change
     * it.
     */
    private boolean mIsAodBaseShow = true;

    private AODPreferenceManager mAodPreferenceManager;

    public BatteryStateController(Context context, Handler handler) {
        super(context, handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onReceive(BroadcastAccessData.BroadcastEvent event, Context context, Intent intent) {
        // A null in any argument drops the broadcast with no side effects.
        if (event == null || context == null || intent == null) {
            HwLog.warn(TAG, "onReceive event, context or intent is null");
            return;
        }

        if (event == BroadcastAccessData.BroadcastEvent.EVENT_BATTERY_CHANGED) {
            batteryChangedAction(context);
        } else if (event == BroadcastAccessData.BroadcastEvent.EVENT_ACTION_QUICK_CHARGE) {
            quickChargeAction(intent);
        } else if (event == BroadcastAccessData.BroadcastEvent.EVENT_WIRELESS_TX_STATUS_CHANGE) {
            // Wireless transmit status changes are only logged.
            HwLog.info(TAG, "AP mode time tick is 60 sec, no need to change time tick.");
        } else if (event == BroadcastAccessData.BroadcastEvent.EVENT_POWER_CONNECT) {
            handlePowerConnectAction();
        } else if (event == BroadcastAccessData.BroadcastEvent.EVENT_POWER_DISCONNECT) {
            handlePowerDisConnectAction();
        } else {
            HwLog.info(TAG, "received unknown event:" + event.getEventId());
        }
    }

    private void handlePowerConnectAction() {
        HwLog.info(TAG, "handlePowerConnectAction");
        Message powerMsg = Message.obtain();
        powerMsg.what = Constants.AOD_MSG_POWER_CONNECT;
        mHandler.sendMessage(powerMsg);
    }

    private void handlePowerDisConnectAction() {
        HwLog.info(TAG, "handlePowerDisConnectAction");
        Message powerMsg = Message.obtain();
        powerMsg.what = Constants.AOD_MSG_POWER_DISCONNECT;
        mHandler.sendMessage(powerMsg);
    }

    private void quickChargeAction(Intent intent) {
        if (intent == null) {
            HwLog.warn(TAG, "quickChargeStatus intent is null");
            return;
        }
        // A missing quick_charge_status extra leaves the charge mode and AOD untouched. Otherwise
        // the mode is stored, battery status is refreshed with false, and AOD is updated for a
        // battery event.
        String chgMode = SafeIntentUtil.getStringExtra(intent, "quick_charge_status");
        HwLog.info(TAG, "quickChargeStatus = " + chgMode);
        if (chgMode != null) {
            CommonUtils.setChargeMode(chgMode);
            BatteryController.getInstance(mContext).updateBatteryStatus(false);
            ApSolutionUtil.updateAod(mHandler, Constants.OPT_REASON_UPDATE_BATTERY_EVENT);
        }
    }

    private void batteryChangedAction(Context context) {
        HwLog.info(TAG, "batteryChangedAction");
        BatteryController.getInstance(context).updateBatteryStatus(true);
        boolean isBaseShow = isCurrAodBaseShow();
        // Cases, with isBaseShow taken from the mode's low bit. Shown now, whatever it was before:
        // mark shown and update AOD. Hidden now and hidden before: do nothing. Hidden now but
        // shown before: fall through to choose between closing the base and quitting.
        if (isBaseShow || isBaseShow == mIsAodBaseShow) {
            if (isBaseShow) {
                mIsAodBaseShow = true;
                ApSolutionUtil.updateAod(mHandler, Constants.OPT_REASON_UPDATE_BATTERY_EVENT);
            } else {
                HwLog.debug(TAG, "batteryChangedAction do nothing.");
            }
            return;
        }
        // The preference manager is built on first need and then reused.
        if (mAodPreferenceManager == null) {
            mAodPreferenceManager = new AODPreferenceManager(context);
        }
        int wallPaperType = mAodPreferenceManager.getDisplayMode();
        // mIsAodBaseShow is set to false only on this branch. After quitAod it keeps its old value, so
        // the next battery change repeats this check.
        if (AodApStateManager.getInstance(mContext).isAODReadyToEnter() || wallPaperType == 1) {
            // Recording false here sends later battery changes, while the base stays hidden, down
            // the do-nothing path.
            mIsAodBaseShow = isBaseShow;
            ApSolutionUtil.updateAod(mHandler, Constants.OPT_REASON_CLOSE_AOD_BASE_EVENT);
        } else {
            ApSolutionUtil.quitAod(mHandler, Constants.OPT_REASON_BATTERY_LOW_EVENT);
        }
    }

    private boolean isCurrAodBaseShow() {
        // Bit 0 of the current user's AOD mode: mode 3 gives 3 & 1 = 1, meaning shown; mode 2
        // gives 0, meaning hidden.
        return (AodApStateManager.getInstance(mContext).getAodMode(OsUtils.getCurrentUser()) & 1) == 1;
    }

    @Override
    protected BroadcastAccessData.BroadcastEvent[] getEvents() {
        return INTEREST_EVENT;
    }

    @Override
    protected BroadcastEventAccessor.IOnReceive getEventHandle() {
        return this;
    }

    @Override
    public void startMonitor() {
        // Seeds the baseline that batteryChangedAction compares against.
        mIsAodBaseShow = isCurrAodBaseShow();
    }
}
