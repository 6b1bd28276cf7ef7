/*
 * Quits AOD when the screen turns on for real. BroadcastMonitor subscribes to the screen-on
 * broadcast named by getEvents and delivers it to onReceive, the handler returned by
 * getEventHandle; setup and shutdown come from that base class. onReceive also checks
 * PowerManager.isInteractive, so a screen-on broadcast alone does not end AOD.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.Constants;
import com.huawei.aod.framework.dal.BroadcastAccessData;
import com.huawei.aod.framework.dal.BroadcastEventAccessor;
import com.huawei.aod.utils.HwLog;

public class ScreenOnMonitor extends BroadcastMonitor implements BroadcastEventAccessor.IOnReceive, IMonitor {
    private static final String TAG = ScreenOnMonitor.class.getSimpleName();

    private Handler mHandler;
    private PowerManager mPowerManager;
    private static final BroadcastAccessData.BroadcastEvent[] INTEREST_EVENT = {
            BroadcastAccessData.BroadcastEvent.EVENT_SCREEN_ON
    };

    public ScreenOnMonitor(Context context, Handler handler) {
        super(context, handler);
        // With a null context or handler the fields stay null; mPowerManager is then never set,
        // isInteractive stays false and AOD is never quit.
        if (context == null || handler == null) {
            HwLog.warn(TAG, "context or handler is null");
            return;
        }
        mHandler = handler;
        Object powerManager = context.getSystemService(Context.POWER_SERVICE);
        // The instanceof test also handles a null system service.
        if (powerManager instanceof PowerManager) {
            mPowerManager = (PowerManager) powerManager;
        }
    }

    @Override
    public void onReceive(BroadcastAccessData.BroadcastEvent event, Context context, Intent intent) {
        if (event == null || context == null || intent == null) {
            HwLog.warn(TAG, "onReceive event, context or intent is null");
            return;
        }
        // Defaults to false, so a missing PowerManager counts as not interactive.
        boolean isInteractive = false;
        if (mPowerManager != null) {
            isInteractive = mPowerManager.isInteractive();
        }
        HwLog.info(TAG, "ScreenOnAction = " + intent + ", isInteractive:" + isInteractive);
        // Both conditions are required; a screen-on broadcast while not interactive goes to the
        // else branch and is logged like any other event.
        if (event == BroadcastAccessData.BroadcastEvent.EVENT_SCREEN_ON && isInteractive) {
            ApSolutionUtil.quitAod(mHandler, Constants.OPT_REASON_SCREEN_ON);
        } else {
            HwLog.info(TAG, "received unknown event:" + event.getEventId());
        }
    }

    @Override
    protected BroadcastAccessData.BroadcastEvent[] getEvents() {
        return INTEREST_EVENT;
    }

    @Override
    protected BroadcastEventAccessor.IOnReceive getEventHandle() {
        return this;
    }

    /**
     * Left empty because this monitor only reacts to broadcasts after setup.
     */
    @Override
    public void startMonitor() {
    }
}
