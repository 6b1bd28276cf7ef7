/*
 * Watches an external-device motion channel for a head-down posture and reports changes of that
 * posture to the main handler. The constructor checks once whether the sensor list holds every
 * type in HEAD_DOWN_SENSORS and creates the motion object. onSetup registers one listener, gated
 * by a switch that always reads on. Each event with exactly two values is head down when its
 * second value equals 1, and only a change from the last reported state is passed on.
 * sendHeadDownEvent takes a short wake lock when head down ends. It then replaces any queued
 * AOD_MSG_HEAD_DOWN_PROXIMITY message with one whose arg1 is 1 or 0.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.doze.DozeService;
import com.huawei.aod.utils.HwLog;
import com.huawei.hwextdevice.HWExtDeviceEvent;
import com.huawei.hwextdevice.HWExtDeviceEventListener;
import com.huawei.hwextdevice.HWExtDeviceManager;
import com.huawei.hwextdevice.devices.HWExtMotion;

import java.util.ArrayList;
import java.util.List;

/**
 *  The monitor of doze service
 */
public class AodHeadDownMonitor implements IMonitor {
    private static final String TAG = "AodHeadDownMonitor";
    private static final int DEVICE_VALUES_LENGTH = 2;
    /**
     * Only an exact second value of 1 means head down; 0, 2 or 1.5 all mean not head down.
     */
    private static final int HEAD_DOWN_STATUS = 1;
    private static final int MSG_SEND_DELAY_MS = 50;
    private static final int MIN_MSG_INTERVAL = 1000; // 1s
    /**
     * Timeout passed to DozeService.acquireWakeLock when a not-head-down state is sent.
     */
    private static final long PROXIMITY_WAKE_LOCK_TIMEOUT = 300;
    /**
     * Every type listed here must appear in the device sensor list, or events are dropped.
     */
    private static final int[] HEAD_DOWN_SENSORS = {1};

    private Context mContext;
    private HWExtDeviceManager mHwedManager = null;
    private HWExtMotion mHwExtMotion = null;
    /**
     * Fixed in the constructor; when false the listener still registers but ignores every event.
     */
    private boolean mIsSupportHeadDownSensor = true;

    private long mLastSendTime = 0;
    private HWExtDeviceEventListener mHwedListener = null;
    private Handler mMainHandler = null;

    // latest reported head down state
    private boolean mIsHeadDownState = false;

    /**
     * Creates the head down monitor.
     *
     * @param context    Context
     * @param mainHandler Handler
     */
    public AodHeadDownMonitor(Context context, Handler mainHandler) {
        HwLog.info(TAG, "AodHeadDownMonitor instance.");
        mContext = context;
        mMainHandler = mainHandler;
        mIsSupportHeadDownSensor = isSupportHeadDownSensor(mContext);

        mHwedManager = HWExtDeviceManager.getInstance(mContext);
        mHwExtMotion = new HWExtMotion(1300);
    }

    /**
     * Gathers the type of every listed sensor and returns true only if each HEAD_DOWN_SENSORS
     * entry is among them. It returns false when the sensor service is not a SensorManager.
     */
    private boolean isSupportHeadDownSensor(Context context) {
        HwLog.info(TAG, "isSupportHeadDownSensor begin.");
        boolean isSensorSupport = false;
        Object sensorService = context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorService instanceof SensorManager) {
            List<Sensor> sensorList = ((SensorManager)sensorService).getSensorList(Sensor.TYPE_ALL);
            List<Integer> sensorTypes = new ArrayList<Integer>(sensorList.size());
            for (Sensor sensor : sensorList) {
                sensorTypes.add(sensor.getType());
            }
            // Support is assumed until a required type is found missing, and the loop stops at the
            // first missing one.
            isSensorSupport = true;
            for (int type : HEAD_DOWN_SENSORS) {
                if (!sensorTypes.contains(type)) {
                    isSensorSupport = false;
                    break;
                }
            }
            HwLog.info(TAG, "isSupportHeadDownSensor isSensorSupport = " + isSensorSupport);
        }
        return isSensorSupport;
    }

    private boolean getHeadDownSwitchOn() {
        // the head down switch is treated as always on
        HwLog.info(TAG, "isHeadDownSwitchOn is open for default.");
        return true;
    }

    @Override
    public boolean onSetup() {
        // register the head down listener when the switch is on
        if (getHeadDownSwitchOn() && mHwedListener == null) {
            HwLog.info(TAG, "onSetup");
            mHwedListener = new DeviceMotionListener();
            mHwedManager.registerDeviceListener(mHwedListener, mHwExtMotion, null);
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public void onShutdown() {
    	try {
            if (mHwedListener != null) {
                // The queued head-down message is removed before unregistering, so no stale state
                // is delivered after shutdown.
                mMainHandler.removeMessages(Constants.AOD_MSG_HEAD_DOWN_PROXIMITY);
                mHwedManager.unregisterDeviceListener(mHwedListener, mHwExtMotion);
                mHwedListener = null;
                HwLog.info(TAG, "unregister device listener");
            }
        } catch (StackOverflowError e) {
            HwLog.error(TAG, "onShutdown StackOverflowError");
        }
    }

    @Override
    public void startMonitor() {
    }

    private void sendHeadDownEvent(boolean isHeadDown) {
        if (mMainHandler == null) {
            HwLog.warn(TAG, "sendHeadDownEvent mMainHandler is null!");
            return;
        }

        // Logs only: a report inside 1000 ms of the previous one is still sent.
        if (System.currentTimeMillis() - mLastSendTime < MIN_MSG_INTERVAL) {
            HwLog.warn(TAG, "sendHeadDownEvent report mutil times in 1 second!");
        }
        mLastSendTime = System.currentTimeMillis();
        HwLog.info(TAG, "sendHeadDownEvent AOD_MSG_HEAD_DOWN_PROXIMITY isHeadDown =" + isHeadDown);

        // hold a short wake lock when head down ends
        if (!isHeadDown) {
            DozeService.acquireWakeLock(PROXIMITY_WAKE_LOCK_TIMEOUT);
        }
        Message m = Message.obtain();
        // clear pending head down messages
        mMainHandler.removeMessages(Constants.AOD_MSG_HEAD_DOWN_PROXIMITY);
        m.what = Constants.AOD_MSG_HEAD_DOWN_PROXIMITY;
        // The removal just above keeps at most one head-down message queued, holding the newest
        // state.
        m.arg1 = isHeadDown ? 1 : 0;
        mMainHandler.sendMessage(m);
    }

    private class DeviceMotionListener implements HWExtDeviceEventListener {
        /**
         * onDeviceDataChanged
         *
         * @param hwextDeviceEvent
         */
        @Override
        public void onDeviceDataChanged(HWExtDeviceEvent hwextDeviceEvent) {
            HwLog.info(TAG, "onDeviceDataChanged");
            if (hwextDeviceEvent == null) {
                HwLog.error(TAG, "onDeviceDataChanged hwextDeviceEvent is null!");
                return;
            }
            // Checked before the values are read, so on unsupported devices mIsHeadDownState never
            // changes.
            if (!mIsSupportHeadDownSensor) {
                HwLog.warn(TAG, "onDeviceDataChanged is not support head down!");
                return;
            }
            float[] deviceValues = hwextDeviceEvent.getDeviceValues();
            int valueLen = hwextDeviceEvent.getDeviceValuesLen();
            int type = hwextDeviceEvent.getDeviceType();
            if (deviceValues == null) {
                HwLog.error(TAG, "onDeviceDataChanged deviceValues is null");
                return;
            }

            HwLog.info(TAG, "onDeviceDataChanged type = " + type + " len = " + valueLen);

            if (valueLen == DEVICE_VALUES_LENGTH) {
                // deviceValues[1] == 1 means head down
                boolean isHeadDown = (deviceValues[1] == HEAD_DOWN_STATUS);
                // Because the state starts false, a first not-head-down report is swallowed here
                // and only the first head-down report is sent.
                if (mIsHeadDownState == isHeadDown) {
                    HwLog.info(TAG, "the same head down value report, do not deal.");
                    return;
                }
                // State is updated before sending, so it records the new value even if
                // sendHeadDownEvent returns early on a null handler.
                mIsHeadDownState = isHeadDown;
                sendHeadDownEvent(mIsHeadDownState);
            } else {
                HwLog.info(TAG, "onDeviceDataChanged valuse is Invalid value.");
            }
        }
    }
}
