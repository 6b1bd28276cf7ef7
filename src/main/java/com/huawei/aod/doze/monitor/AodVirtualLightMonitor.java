/*
 * Reads a virtual ambient light sensor and forwards its brightness level as AOD_MSG_LIGHT_CHANGE
 * messages. The constructor picks the wake-up or non-wake-up variant of the sensor from the AOD
 * switch states. onSetup and onShutdown register and unregister that sensor through the
 * AbsShotMonitor base. Each sensor event passes through onSensorStateChange, which filters and
 * deduplicates levels before sendLightChangeEvent posts them. isSensorSupport and
 * isNeedCloseVirtualSensor report the outcome of the sensor choice.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.Constants;
import com.huawei.aod.doze.DozeService;
import com.huawei.aod.monitor.AbsShotMonitor;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.utils.HwLog;

import java.util.Arrays;

/**
 * AodVirtualLightMonitor
 */
public class AodVirtualLightMonitor extends AbsShotMonitor implements IMonitor {
    /**
     * high level
     */
    public static final int HIGH_LEVEL = 1;

    /**
     * middle level
     */
    public static final int MIDDLE_LEVEL = 6;

    /**
     * zero level
     */
    public static final int ZERO_LEVEL = 7;

    /**
     * default level
     */
    public static final int DEFAULT_LEVEL = -1;

    private static final String TAG = "AodVirtualLightMonitor";

    private static final int LOW_LEVEL = 3;

    private static final int VIRTUAL_LIGHT_VALUE_INDEX = 0;

    private static final int SENSOR_VALUE_SIZE = 2;

    private static final int SENSOR_TYPE_VIRTUAL_ALS = 65580;

    private static final int MSG_SEND_DELAY_MS = 50;

    private Handler mMainHandler;

    /**
     * Last level sent; DEFAULT_LEVEL until the first valid reading.
     */
    private int mBrightLevel = DEFAULT_LEVEL;

    /**
     * Set only when neither variant was chosen but a non-wake-up virtual light sensor exists.
     */
    private boolean mIsNeedCloseVirtualSensor = false;

    /**
     * AodVirtualLightMonitor.
     *
     * @param context context
     * @param handler handler
     */
    public AodVirtualLightMonitor(Context context, Handler handler) {
        super(context);
        mMainHandler = handler;
        initLightSensor(context);
    }

    private void initLightSensor(Context context) {
        AodApStateManager manager = AodApStateManager.getInstance(context);
        boolean isTabOn = manager.isTapshowSwitchOpen();
        boolean isFpEnabled = manager.getFpEnable();
        boolean isGlobalOpen = manager.isAodGlobalSwitchOpen();
        boolean isAlldayShow = manager.isAlldayShowSwitchOpen();
        boolean isTimeOk = false;
        if (isGlobalOpen) {
            isTimeOk = ScheduledAlarmMonitor.getInstance(context).isInTimeRange();
        }
        HwLog.warn(TAG, "isTabOn:" + isTabOn + " isFpEnabled:" + isFpEnabled + " isAlldayShow:"
                + isAlldayShow);
        // The non-wake-up sensor is chosen when tap-show is on, or when fingerprint is on while
        // AOD is globally off or outside its scheduled time. Otherwise, all-day show or being
        // inside the scheduled time selects the wake-up sensor. Example: tap off, fingerprint on,
        // global on and in range makes the first test false and the second true, so the wake-up
        // sensor is used.
        if (isTabOn || ((isFpEnabled && (!isGlobalOpen || !isTimeOk)))) {
            mSensor = mSensorManager.getDefaultSensor(SENSOR_TYPE_VIRTUAL_ALS, false);
            HwLog.warn(TAG, "initLightSensor get non-wakeup virtual light sensor.");
        } else if (isAlldayShow || isTimeOk) {
            mSensor = mSensorManager.getDefaultSensor(SENSOR_TYPE_VIRTUAL_ALS, true);
            HwLog.warn(TAG, "initLightSensor get wakeup virtual light sensor.");
        } else {
            // This branch does not assign mSensor, so isSensorSupport reports whatever the base
            // class holds.
            if (mSensorManager.getDefaultSensor(SENSOR_TYPE_VIRTUAL_ALS, false) != null) {
                mIsNeedCloseVirtualSensor = true;
            }
            HwLog.warn(TAG, "initLightSensor aod close and no fp, do nothing.");
        }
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
    public void onSensorStateChange(SensorEvent event) {
        if (event.sensor.getType() == SENSOR_TYPE_VIRTUAL_ALS && event.values != null
                && event.values.length > 0) {
            int value = (int) event.values[VIRTUAL_LIGHT_VALUE_INDEX];
            // Only levels 1, 3 and 6 pass; ZERO_LEVEL 7 and anything else are logged and dropped.
            // The float is truncated first, so 6.9 counts as 6.
            if (value != HIGH_LEVEL && value != MIDDLE_LEVEL && value != LOW_LEVEL) {
                HwLog.warn(TAG, "new Sensor value invalid:" + Arrays.toString(event.values));
                return;
            }
            // A repeat is dropped only when it matches both the last sent level and the level
            // DozeService last set. A level equal to mBrightLevel but different from the service's
            // level is therefore sent again.
            if (value == mBrightLevel && value == DozeService.getLastSetBrightLevel()) {
                return;
            }
            mBrightLevel = value;
            sendLightChangeEvent(value);
        }
    }

    private void sendLightChangeEvent(int value) {
        if (mMainHandler == null) {
            HwLog.warn(TAG, "sendLightChangeEvent mMainHandler is null!");
            return;
        }
        Message msg = Message.obtain();
        // Removing the pending message before a 50 ms delayed send means a burst of changes inside
        // that window delivers only the last level.
        mMainHandler.removeMessages(Constants.AOD_MSG_LIGHT_CHANGE);
        msg.what = Constants.AOD_MSG_LIGHT_CHANGE;
        msg.arg1 = value;
        mMainHandler.sendMessageDelayed(msg, MSG_SEND_DELAY_MS);
    }

    /**
     * check if sensor is supported
     *
     * @return is supported
     */
    public boolean isSensorSupport() {
        return mSensor != null;
    }

    /**
     * check if need close virtual sensor
     *
     * @return is need close virtual sensor
     */
    public boolean isNeedCloseVirtualSensor() {
        return mIsNeedCloseVirtualSensor;
    }
}
