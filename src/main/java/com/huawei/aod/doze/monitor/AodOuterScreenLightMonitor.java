/*
 * Maps readings of a color sensor, looked up by a numeric type, to two brightness levels and posts
 * every accepted level to the main handler. The constructor looks up the sensor through
 * AbsShotMonitor; onSetup registers it with the base class defaults, and onShutdown unregisters
 * it. onSensorStateChange passes the value at index SENSOR_VALUE_SIZE to caculateLightLevel. That
 * method applies a threshold band whose memory sits in a static field shared by all instances.
 * Each level is sent at once as AOD_MSG_BAL_OUTER_LIGHT_CHANGE, replacing any queued one, and
 * repeated levels are not filtered out.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.monitor.AbsShotMonitor;
import com.huawei.aod.utils.HwLog;

import java.util.Arrays;

/**
 *  The monitor of doze outer and inner screen light monitor
 */
public class AodOuterScreenLightMonitor extends AbsShotMonitor implements IMonitor {
    private static final String TAG = "AodSubScreenLightMonitor";

    private static final int SENSOR_VALUE_SIZE = 10;
    private static final int DEFAULT_LEVEL = -1;

    /* Brightness levels */
    public static final int MIDDLE_LEVEL = 0x6;
    public static final int LOW_LEVEL = 0x3;

    /* color sensor type */
    private static final int TYPE_COLOR_SENSOR = 65554;

    /**
     * Only the first two entries are read: below 5 gives LOW_LEVEL, 5 up to below 10 keeps the
     * previous level, and 10 or more gives MIDDLE_LEVEL.
     */
    private static final int[] BAL_OUTER_SCREEN_LIGHT_LEVEL = {5, 10, 15, 40};

    /**
     * Static, so the remembered level is shared by every instance and survives a new monitor; it
     * starts at LOW_LEVEL.
     */
    private static int mLastLightLevel = LOW_LEVEL;

    /**
     * Set on each accepted reading and only used as the argument to sendLightChangeEvent.
     */
    private int mBrightLevel = DEFAULT_LEVEL;
    private Handler mMainHandler;

    /**
     * Creates the outer screen light monitor.
     *
     * @param context Context
     * @param handler Handler
     */
    public AodOuterScreenLightMonitor(Context context, Handler handler) {
        super(context);
        mMainHandler = handler;
        mSensor = mSensorManager.getDefaultSensor(TYPE_COLOR_SENSOR);
    }

    /**
     * register sensor event listener
     *
     * @return boolean
     */
    @Override
    public boolean onSetup() {
        super.register();
        return false;
    }

    @Override
    public void startMonitor() {
    }

    @Override
    public void onShutdown() {
        super.unregister();
    }

    @Override
    public void onSensorStateChange(SensorEvent event) {
        if (event.sensor.getType() != TYPE_COLOR_SENSOR) {
            return;
        }
        if (event.values == null || event.values.length <= 0) {
            return;
        }

        // SENSOR_VALUE_SIZE is used here as an index, so the eleventh value of the event is the
        // one converted.
        int level = caculateLightLevel(event.values[SENSOR_VALUE_SIZE]);
        if (level != MIDDLE_LEVEL && level != LOW_LEVEL) {
            HwLog.warn(TAG, "new Sensor value invalid:" + Arrays.toString(event.values));
            return;
        }

        mBrightLevel = level;
        sendLightChangeEvent(mBrightLevel);
    }

    private void sendLightChangeEvent(int level) {
        if (mMainHandler == null) {
            HwLog.warn(TAG, "sendLightChangeEvent mMainHandler is null!");
            return;
        }
        Message m = Message.obtain();
        // clear pending outer screen light messages
        mMainHandler.removeMessages(Constants.AOD_MSG_BAL_OUTER_LIGHT_CHANGE);
        m.what = Constants.AOD_MSG_BAL_OUTER_LIGHT_CHANGE;
        m.arg1 = level;
        // Sent with no delay, unlike the ambient light monitor.
        mMainHandler.sendMessage(m);
    }

    /**
     * caculate outer screen light level
     *
     * @param value value
     * @return int
     */
    private int caculateLightLevel(float value) {
        int lightLevel;
        if (value < AodOuterScreenLightMonitor.BAL_OUTER_SCREEN_LIGHT_LEVEL[0]) {
            lightLevel = LOW_LEVEL;
        } else if (value >= AodOuterScreenLightMonitor.BAL_OUTER_SCREEN_LIGHT_LEVEL[0]
                && value < AodOuterScreenLightMonitor.BAL_OUTER_SCREEN_LIGHT_LEVEL[1]) {
            // Inside the band the previous level is kept, so values between 5 and 10 never flip
            // it: 12 gives middle, 7 stays middle, 3 gives low, and then 7 stays low.
            lightLevel = mLastLightLevel;
        } else {
            // A NaN value fails both comparisons above and also lands here as MIDDLE_LEVEL.
            lightLevel = MIDDLE_LEVEL;
        }
        // Updated on every call, so each reading sets the memory used for the next one.
        mLastLightLevel = lightLevel;
        return lightLevel;
    }

    /**
     * Whether the color sensor is available.
     *
     * @return true if the sensor exists
     */
    public boolean isSensorSupport() {
        return mSensor != null;
    }

}
