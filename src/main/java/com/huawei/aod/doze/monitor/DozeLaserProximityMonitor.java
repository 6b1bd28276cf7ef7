/*
 * Reads a laser proximity sensor and reports one reading as AOD_MSG_LASER_PROXIMITY. onSetup
 * registers the sensor through AbsShotMonitor with a period of 0. onSensorStateChange sends the
 * first reading, after which mIsProximitySend blocks further sends for the life of the object.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.monitor.AbsShotMonitor;
import com.huawei.aod.utils.HwLog;

/**
 * DozeLaserProximityMonitor
 */
public class DozeLaserProximityMonitor extends AbsShotMonitor implements IMonitor {
    private static final String TAG = "DozeLaserProximityMonitor";

    private static final int SENSOR_LASER_TYPE = 65569;

    private static final int DEFAULT_SENSOR_VALUE = -1;

    private Handler mMainHandler;

    /**
     * Set after the first send and never cleared here, so each instance sends at most one message.
     */
    private boolean mIsProximitySend;

    /**
     * Raw reading truncated to int; stays -1 until a laser event arrives.
     */
    private int mSubSensorValue = DEFAULT_SENSOR_VALUE;

    /**
     * DozeLaserProximityMonitor construction function
     *
     * @param context context
     * @param handler handler
     */
    public DozeLaserProximityMonitor(Context context, Handler handler) {
        super(context);
        mMainHandler = handler;
        mSensor = mSensorManager.getDefaultSensor(SENSOR_LASER_TYPE);
    }

    @Override
    public void startMonitor() {
    }

    @Override
    public boolean onSetup() {
        super.registerWithPeriod(0);
        return false;
    }

    @Override
    public void onShutdown() {
        super.unregister();
    }

    @Override
    protected void onSensorStateChange(SensorEvent event) {
        // An event of another type leaves the stored value unchanged, so the one send can carry -1
        // if such an event comes first.
        if (event.sensor.getType() == SENSOR_LASER_TYPE && event.values != null && event.values.length > 0) {
            mSubSensorValue = (int) event.values[0];
        }
        if (mIsProximitySend) {
            return;
        }
        HwLog.info(TAG, "proximity state change new state=" + mSubSensorValue);
        sendProximityEvent(mSubSensorValue);
        mIsProximitySend = true;
    }

    private void sendProximityEvent(int mSubSensorValue) {
        Message msg = Message.obtain();
        mMainHandler.removeMessages(Constants.AOD_MSG_LASER_PROXIMITY);
        msg.what = Constants.AOD_MSG_LASER_PROXIMITY;
        // arg1 carries the raw laser reading rather than a covered/uncovered flag.
        msg.arg1 = mSubSensorValue;
        mMainHandler.sendMessage(msg);
    }
}
