/*
 * Watches a vendor virtual proximity sensor and turns its readings into covered or uncovered
 * pocket states for the main handler. Each sensor event from the base monitor arrives in
 * onSensorStateChange, which compares the reading with the last known state and reacts only when
 * it flips. A flip posts one proximity message, replacing any still queued. Leaving the pocket
 * also takes a short wake lock before posting. isSensorSupport reports whether the wake-up sensor
 * was found, so a caller can pick another proximity source.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.doze.DozeService;
import com.huawei.aod.monitor.AbsShotMonitor;
import com.huawei.aod.utils.HwLog;

public class DozeVirtualProximityMonitor extends AbsShotMonitor implements IMonitor {
    private static final int SENSOR_TYPE_VIRTUAL_PROX = 65581;

    private static final int VIRTUAL_PROXIMIYT_VALUE_INDEX = 0;
    private static final int VIRTUAL_PROXIMIYT_VALUE_COVERED = 1;
    private static final long PROXIMITY_WAKE_LOCK_TIMEOUT = 300;

    private static final String TAG = "DozeVirtualProximityMonitor";

    private Handler mMainHandler;

    private int mSensorValue;

    private boolean mIsProximityState = false;

    public DozeVirtualProximityMonitor(Context context, Handler handler) {
        super(context);
        mMainHandler = handler;
        // getDefaultSensor with true asks for the wake-up variant of this type and yields null
        // when the device has none.
        mSensor = mSensorManager.getDefaultSensor(SENSOR_TYPE_VIRTUAL_PROX, true);
    }

    @Override
    public boolean onSetup() {
        super.register();
        // Returns false after registering, whatever the result; MonitorManager ignores this value.
        return false;
    }

    @Override
    public void onShutdown() {
        super.unregister();
    }

    @Override
    public void startMonitor() {
        // nothing to do.
    }

    @Override
    protected void onSensorStateChange(SensorEvent event) {
        // Events of another type or with no values leave mSensorValue unchanged, so the last valid
        // reading is compared again.
        if ((event.sensor.getType() == SENSOR_TYPE_VIRTUAL_PROX) && (event.values != null) && (event.values.length > 0)) {
            mSensorValue = (int) event.values[VIRTUAL_PROXIMIYT_VALUE_INDEX];
        }
        // The float is truncated before comparing: 1.0f counts as covered, while 0.9f becomes 0
        // and counts as uncovered.
        boolean isCovered = (mSensorValue == VIRTUAL_PROXIMIYT_VALUE_COVERED);
        // Because the state starts false and the value starts 0, an uncovered first reading posts
        // nothing.
        if (isCovered == mIsProximityState) {
            return;
        }
        HwLog.info(TAG, "proximity state change new state=" + isCovered);
        mIsProximityState = isCovered;
        if (mIsProximityState) {
            HwLog.info(TAG, "onEnterPocket.");
            sendProximityEvent(true);
        } else {
            HwLog.info(TAG, "onLeavePocket and acquireWakeLock");
            // The wake lock is taken before posting so the device stays awake until the
            // leave-pocket message is handled.
            DozeService.acquireWakeLock(PROXIMITY_WAKE_LOCK_TIMEOUT);
            sendProximityEvent(false);
        }
    }

    private void sendProximityEvent(boolean isEnterPocket) {
        Message message = Message.obtain();
        // A proximity message not yet handled is dropped, so only the newest state reaches the
        // handler.
        mMainHandler.removeMessages(Constants.AOD_MSG_PROXIMITY);
        message.what = Constants.AOD_MSG_PROXIMITY;
        // arg1 carries the state, for example PROXIMITY_COVERED when entering the pocket.
        message.arg1 = (isEnterPocket ? Constants.PROXIMITY_COVERED : Constants.PROXIMITY_UNCOVERED);
        mMainHandler.sendMessage(message);
    }

    public boolean isSensorSupport() {
        return mSensor != null;
    }
}
