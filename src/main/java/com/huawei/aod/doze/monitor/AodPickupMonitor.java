/*
 * Watches an external-device motion channel for pickup and posts AOD_MSG_PICK_UP to the main
 * handler, at most once per second. The constructor checks the sensor list once and creates the
 * motion object. onSetup registers one listener only when the user's motion pickup setting is not
 * enabled, and onShutdown removes any queued pickup message before unregistering. Events count
 * only when both the system property and the sensor check report support. In that case any
 * non-null value array calls sendPickUpEvent, whatever it holds. That method drops calls within
 * 1000 ms of the last accepted one and posts the message after a 50 ms delay.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.doze.Constants;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.hwextdevice.HWExtDeviceEvent;
import com.huawei.hwextdevice.HWExtDeviceEventListener;
import com.huawei.hwextdevice.HWExtDeviceManager;
import com.huawei.hwextdevice.devices.HWExtMotion;
import com.huawei.motiondetection.MRUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  The monitor of doze service
 */
public class AodPickupMonitor implements IMonitor {
    private static final String TAG = "AodPickupMonitor";
    private static final int MIN_MSG_INTERVAL = 1000; // 1s
    /**
     * Read once when the class loads, and false when the property is absent.
     */
    private static final boolean IS_SUPPORT_PICKUP_PROP = SystemPropertiesEx
                .getBoolean("ro.config.hw_wakeup_device", false);
    private static final String MOTION_PICKUP_WAKEUP_DEVICE = "motion_pickup_wakeup_device";
    /**
     * Every type listed here must appear in the sensor list for pickup to count as supported.
     */
    private static final int[] PICKUP_SENSORS = {1};
    private static final int MSG_SEND_DELAY_MS = 50;
    /**
     * Fixed in the constructor and combined with IS_SUPPORT_PICKUP_PROP in isSupportPickUp.
     */
    private boolean mIsSupportPickUpSensor = true;
    private HWExtDeviceManager mHwedManager = null;
    private HWExtMotion mHwExtMotion = null;
    private Context mContext;
    private HWExtDeviceEventListener mHwedListener = null;
    private Handler mMainHandler = null;
    /**
     * Time of the last accepted send; here it gates sending rather than only logging.
     */
    private long mLastSendTime = 0;

    /**
     * Creates the pickup monitor.
     *
     * @param context    Context
     * @param mainHandler Handler
     */
    public AodPickupMonitor(Context context, Handler mainHandler) {
        mContext = context;
        mMainHandler = mainHandler;
        mIsSupportPickUpSensor = isSupportPickUpSensor(mContext);
        mHwedManager = HWExtDeviceManager.getInstance(mContext);
        mHwExtMotion = new HWExtMotion(100);
    }

    @Override
    public boolean onSetup() {
        // register the pickup listener only when the motion pickup switch is off
        if (getPickupSwitchOn()) {
            return false;
        }
        if (mHwedListener == null) {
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
                // The queued pickup message is removed before unregistering, so no pickup is
                // delivered after shutdown.
                mMainHandler.removeMessages(Constants.AOD_MSG_PICK_UP);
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

    /**
     * Both must hold: the property is fixed for the process, and the sensor check is fixed per
     * instance.
     */
    private boolean isSupportPickUp() {
        return IS_SUPPORT_PICKUP_PROP && mIsSupportPickUpSensor;
    }

    /**
     * Returns true only if every PICKUP_SENSORS type is present, and false when a type is missing
     * or the sensor service is not a SensorManager.
     */
    private boolean isSupportPickUpSensor(Context context) {
        boolean isSensorSupport = false;
        Object sensorService = context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorService instanceof SensorManager) {
            List<Sensor> sensorList = ((SensorManager) sensorService).getSensorList(Sensor.TYPE_ALL);
            List<Integer> sensorTypes = new ArrayList<Integer>(sensorList.size());
            for (Sensor sensor : sensorList) {
                sensorTypes.add(sensor.getType());
            }
            isSensorSupport = true;
            for (int type : PICKUP_SENSORS) {
                if (!sensorTypes.contains(type)) {
                    isSensorSupport = false;
                    return isSensorSupport;
                }
            }
        }
        return isSensorSupport;
    }

    private boolean getPickupSwitchOn() {
        // Only a result of exactly 1 counts as on; any other value counts as off.
        boolean isOn = (MRUtils.getMotionEnableStateAsUser(mContext, MOTION_PICKUP_WAKEUP_DEVICE,
                OsUtils.getCurrentUser()) == 1);
        HwLog.info(TAG, "isPickupSwitchOn=" + isOn);
        return isOn;
    }

    private void sendPickUpEvent() {
        if (mMainHandler == null) {
            HwLog.warn(TAG, "sendPickUpEvent mMainHandler is null!");
            return;
        }
        // Calls within 1000 ms are dropped silently and do not move mLastSendTime: with calls at 0
        // and 600 ms the second is dropped, and the next one is accepted at 1000 ms or later.
        if (System.currentTimeMillis() - mLastSendTime < MIN_MSG_INTERVAL) {
            return;
        }
        mLastSendTime = System.currentTimeMillis();
        Message m = Message.obtain();
        // clear pending pickup messages
        mMainHandler.removeMessages(Constants.AOD_MSG_PICK_UP);
        m.what = Constants.AOD_MSG_PICK_UP;
        // The message carries no arguments; with the removal above, at most one pickup message is
        // pending at a time.
        mMainHandler.sendMessageDelayed(m, MSG_SEND_DELAY_MS);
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
            if (!isSupportPickUp()) {
                HwLog.info(TAG, "onDeviceDataChanged is not support pick up!");
                return;
            }
            float[] deviceValues = hwextDeviceEvent.getDeviceValues();
            if (deviceValues == null) {
                HwLog.error(TAG, "onDeviceDataChanged deviceValues is null");
                return;
            }
            // The values are not inspected, so any non-null array, even an empty one, counts as a
            // pickup.
            sendPickUpEvent();
        }
    }
}
