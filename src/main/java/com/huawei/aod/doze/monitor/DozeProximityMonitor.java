/*
 * Turns proximity sensor readings into covered or uncovered AOD_MSG_PROXIMITY messages. onSetup
 * and onShutdown register and unregister the default proximity sensor through AbsShotMonitor.
 * onSensorStateChange maps each reading to a pocket state and sends only on changes, tracked in
 * mIsProximityState.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.doze.DozeService;
import com.huawei.aod.monitor.AbsShotMonitor;
import com.huawei.aod.utils.HwLog;

/**
 * DozeProximityMonitor
 */
public class DozeProximityMonitor extends AbsShotMonitor implements IMonitor {
    private static final String TAG = "DozeProximityMonitor";

    private static final long PROXIMITY_WAKE_LOCK_TIMEOUT = 300;

    private Handler mMainHandler;

    /**
     * Starts false, so a first reading of 1 or more sends nothing.
     */
    private boolean mIsProximityState = false;

    /**
     * Stays 0 until a proximity event arrives, and 0 counts as covered.
     */
    private int mSensorValue;

    /**
     * DozeProximityMonitor construction function
     *
     * @param context context
     * @param handler handler
     */
    public DozeProximityMonitor(Context context, Handler handler) {
        super(context);
        mMainHandler = handler;
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void startMonitor() {
    }

    @Override
    public boolean onSetup() {
        super.register();
        return false;
    }

    @Override
    public void onShutdown() {
        super.unregister();
    }

    @Override
    protected void onSensorStateChange(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY && event.values != null && event.values.length > 0) {
            mSensorValue = (int) event.values[0];
        }
        boolean isPocket = false;
        // Any reading below 1 means covered: 0 gives pocket true and 5 gives false. Fractions are
        // cut first, so 0.5 becomes 0 and counts as covered.
        if (mSensorValue < 1) {
            isPocket = true;
        }
        if (isPocket == mIsProximityState) {
            return;
        }
        HwLog.info(TAG, "proximity state change new state=" + isPocket);
        mIsProximityState = isPocket;
        if (isPocket) {
            HwLog.info(TAG, "onEnterPocket.");
            sendProximityEvent(true);
        } else {
            HwLog.info(TAG, "onLeavePocket and acquireWakeLock.");
            // Only leaving the pocket takes a wake lock, bounded by PROXIMITY_WAKE_LOCK_TIMEOUT,
            // before the message is posted.
            DozeService.acquireWakeLock(PROXIMITY_WAKE_LOCK_TIMEOUT);
            sendProximityEvent(false);
        }
    }

    private void sendProximityEvent(boolean state) {
        Message msg = Message.obtain();
        // A queued older state is replaced, so the handler sees only the newest one.
        mMainHandler.removeMessages(Constants.AOD_MSG_PROXIMITY);
        msg.what = Constants.AOD_MSG_PROXIMITY;
        msg.arg1 = state ? Constants.PROXIMITY_COVERED : Constants.PROXIMITY_UNCOVERED;
        mMainHandler.sendMessage(msg);
    }

}
