/*
 * Turns ambient light sensor readings into one of three brightness levels and posts level changes
 * to the main handler. The constructor takes the default light sensor through AbsShotMonitor;
 * onSetup registers it with a 350 ms sampling period, and onShutdown unregisters it.
 * onSensorStateChange reads the third event value as an int level and drops anything other than
 * the three known levels. It also skips a level that matches both the last posted one and the
 * level DozeService last applied. Accepted levels go out as AOD_MSG_LIGHT_CHANGE after a 50 ms
 * delay, replacing any queued one.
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

import java.util.Arrays;

/**
 *  The monitor of doze light monitor
 */
public class AodLightMonitor extends AbsShotMonitor implements IMonitor {
    private static final String TAG = "AodLightMonitor";

    public static final int ZERO_LEVEL = 0x7;
    /**
     * Starting value of mBrightLevel; it matches none of the accepted levels, so the first valid
     * reading is always posted.
     */
    public static final int DEFAULT_LEVEL = -1;

    /* Brightness levels */
    public static final int HIGH_LEVEL = 0x1;
    public static final int MIDDLE_LEVEL = 0x6;
    private static final int LOW_LEVEL = 0x3;

    private static final int SAMPLING_PERIOD_US = 350 * 1000; // 0.35s
    private static final int SENSOR_VALUE_SIZE = 2;
    private static final int MSG_SEND_DELAY_MS = 50;
    private int mBrightLevel = DEFAULT_LEVEL;
    private Handler mMainHandler;

    /**
     * Creates the light monitor.
     *
     * @param context Context
     * @param handler Handler
     */
    public AodLightMonitor(Context context, Handler handler) {
        super(context);
        mMainHandler = handler;
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    @Override
    public boolean onSetup() {
        super.registerWithPeriod(SAMPLING_PERIOD_US);
        return false;
    }

    @Override
    public void onShutdown() {
        super.unregister();
    }

    @Override
    public void startMonitor() {
    }

    @Override
    public void onSensorStateChange(SensorEvent event) {
        // event type is TYPE_LIGHT
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_LIGHT) {
            return;
        }

        if (event.values == null || event.values.length <= 0) {
            return;
        }

        // The cast truncates, so 6.7 becomes 6 and is accepted as MIDDLE_LEVEL, while 2.9 becomes
        // 2 and is rejected.
        int tmpVal = (int) event.values[2];
        if (tmpVal != HIGH_LEVEL && tmpVal != MIDDLE_LEVEL && tmpVal != LOW_LEVEL) {
            HwLog.warn(TAG, "new Sensor value invalid:" + Arrays.toString(event.values));
            return;
        }

        // A level is posted again when it equals the last post but DozeService reports a different
        // applied level: last post 6 with applied level 3 sends 6 again.
        if (tmpVal == mBrightLevel && tmpVal == DozeService.getLastSetBrightLevel()) {
            // level unchanged and already applied
            return;
        }
        mBrightLevel = tmpVal;
        sendLightChangeEvent(mBrightLevel);
    }

    private void sendLightChangeEvent(int brightLevel) {
        if (mMainHandler == null) {
            HwLog.warn(TAG, "sendPickUpEvent mMainHandler is null!");
            return;
        }
        Message m = Message.obtain();
        // clear pending light level messages
        mMainHandler.removeMessages(Constants.AOD_MSG_LIGHT_CHANGE);
        m.what = Constants.AOD_MSG_LIGHT_CHANGE;
        m.arg1 = brightLevel;
        // Each new reading removes the pending message first, so readings less than 50 ms apart
        // collapse into the last level.
        mMainHandler.sendMessageDelayed(m, MSG_SEND_DELAY_MS);
    }

    /**
     * Whether the light sensor is available.
     * @return true if the sensor exists
     */
    public boolean isSensorSupport() {
        return mSensor != null;
    }
}
