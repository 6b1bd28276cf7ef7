/*
 * Turns readings from a vendor AOD sensor into proximity, motion and light-level events for an
 * ApSensorEventListener. onSensorStateChange posts a copy of each reading to mHandler. There,
 * processSensorStateChange compares the reading with the stored cover, move and light values. For
 * each accepted change it either calls onProximityChange directly or posts a start, stop or light
 * message, which handleMessage turns into a listener call. unregister removes every pending
 * message of these four kinds. A listener must be set before readings arrive, since handleMessage
 * calls it without a null check.
 */
package com.huawei.aod.monitor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.utils.HwLog;

import java.util.Arrays;

public class ApAodSensorMonitor extends AbsShotMonitor {

    private static final int CONST_NUMBER_2 = 2;

    private static final int CONST_NUMBER_3 = 3;

    private static final int MSG_UPDATE_SENSOR = 1001;

    private static final int MSG_START_MOVING = 1002;

    private static final int MSG_STOP_MOVING = 1003;

    private static final int MSG_UPDATE_PROCESS_LEVEL = 1004;

    private static final int SENSOR_COVER_STATE = 5;

    private static final int ALPM_LIGHT_LEVEL_HIGH = 1;

    private static final int ALPM_LIGHT_LEVEL_LOW = 3;

    private static final String TAG = "ApAodSensorMonitor";

    private static final int SENSOR_TYPE_AOD = 65613;

    private static final boolean ENABLE_MOTION = true;

    private static final boolean ENABLE_LIGHT_LEVEL = true;

    private ApSensorEventListener mApSensorEventListener;

    // 移动状态：0为初始状态，1为开始移动，2为停止移动
    private int mMoveState = 0;

    /**
     * The stored states start at cover 5, light ALPM_LIGHT_LEVEL_HIGH and move 0, so the first
     * reading that differs in any field is processed.
     */
    private int mSensorCoverState = SENSOR_COVER_STATE;

    private int mLightLevelState = ALPM_LIGHT_LEVEL_HIGH;

    public ApAodSensorMonitor(Context context) {
        super(context);
        // getDefaultSensor returns null when the device lacks this sensor type, and register then
        // only logs a warning.
        mSensor = mSensorManager.getDefaultSensor(SENSOR_TYPE_AOD);
    }

    @Override
    public void onSensorStateChange(SensorEvent event) {
        if (event.sensor.getType() != SENSOR_TYPE_AOD) {
            return;
        }
        // Three values are required: index 0 is the move state, 1 the light level and 2 the cover
        // state.
        if (event.values == null || event.values.length < CONST_NUMBER_3) {
            return;
        }
        HwLog.info(TAG, "event.values = " + Arrays.toString(event.values));
        Message msg = mHandler.obtainMessage(MSG_UPDATE_SENSOR);
        // A copy of the event values is handed to mHandler, so state fields are only read and
        // written on the handler's thread.
        msg.obj = event.values.clone();
        mHandler.sendMessage(msg);
    }

    @Override
    public void unregister() {
        super.unregister();
        removeAllMessages();
        HwLog.info(TAG, "unregister");
    }

    public void setApSensorEventListener(ApSensorEventListener apSensorEventListener) {
        mApSensorEventListener = apSensorEventListener;
    }

    public int getCurrentMoveState() {
        return mMoveState;
    }

    public int getCurrentLightLevel() {
        return mLightLevelState;
    }

    private void processSensorStateChange(float[] values) {
        // Readings still queued after unregister cleared the flag are dropped here.
        if (!mIsRegisterFlag) {
            HwLog.info(TAG, "ignore as already unregister");
            return;
        }
        int moveState = (int) values[0];
        int lightLevel = (int) values[1];
        int sensorCoverState = (int) values[CONST_NUMBER_2];
        if (sensorCoverState == mSensorCoverState && moveState == mMoveState && lightLevel == mLightLevelState) {
            return;
        }
        // A cover change reports proximity and takes the new move state silently, with no motion
        // message and no light update. From cover 5, the reading [1, 3, 0] calls
        // onProximityChange(0) and sets mMoveState to 1, while the light level stays unchanged.
        if (mSensorCoverState != sensorCoverState) {
            mSensorCoverState = sensorCoverState;
            HwLog.info(TAG, "onSensorStateChange sensorCoverState = " + sensorCoverState);
            mApSensorEventListener.onProximityChange(sensorCoverState);
            mMoveState = moveState;
        } else if (sensorCoverState == 0) {
            // 传感器被遮挡
            HwLog.info(TAG, "onSensorStateChange ignore as sensorCovered");
        } else {
            // A stop reported while still in the initial state is not treated as movement. From
            // move state 0, the reading [2, 3, 5] leaves mMoveState at 0 but still sets the light
            // level to 3.
            if (mMoveState == 0 && moveState == 2) {
                HwLog.info(TAG, "onSensorStateChange ignore as initial move state is stop move");
                processLightLevelChange(lightLevel);
                return;
            }
            processMoveStateChange(moveState);
            processLightLevelChange(lightLevel);
        }
    }

    private void processLightLevelChange(int lightLevel) {
        if (lightLevel == mLightLevelState) {
            return;
        }
        // Only the high and low levels are stored; any other value leaves mLightLevelState
        // unchanged.
        if (lightLevel == ALPM_LIGHT_LEVEL_HIGH || lightLevel == ALPM_LIGHT_LEVEL_LOW) {
            mLightLevelState = lightLevel;
            if (mApSensorEventListener != null) {
                // The level is stored even when no listener is set; only the message is skipped.
                mHandler.sendEmptyMessage(MSG_UPDATE_PROCESS_LEVEL);
            }
        }
    }

    private void processMoveStateChange(int moveState) {
        if (moveState == mMoveState) {
            return;
        }
        mMoveState = moveState;
        HwLog.info(TAG, "onSensorStateChange moveState = " + moveState);
        if (mMoveState == 1) {
            mHandler.sendEmptyMessage(MSG_START_MOVING);
        } else if (mMoveState == 2) {
            mHandler.sendEmptyMessage(MSG_STOP_MOVING);
        } else {
            // An unknown value is still kept in mMoveState, so a repeat of it stops at the
            // equality check above.
            HwLog.info(TAG, "onSensorStateChange unknown moving state:" + mMoveState);
        }
    }

    private void removeAllMessages() {
        mHandler.removeMessages(MSG_UPDATE_SENSOR);
        mHandler.removeMessages(MSG_START_MOVING);
        mHandler.removeMessages(MSG_STOP_MOVING);
        mHandler.removeMessages(MSG_UPDATE_PROCESS_LEVEL);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * monitor, so all processing runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SENSOR:
                    if (msg.obj instanceof float[]) {
                        float[] values = (float[]) msg.obj;
                        processSensorStateChange(values);
                    }
                    break;
                case MSG_START_MOVING:
                    // Stop messages still queued when a start is handled are dropped, so they
                    // never produce onTriggerMotion(false).
                    removeMessages(MSG_STOP_MOVING);
                    mApSensorEventListener.onTriggerMotion(true);
                    break;
                case MSG_STOP_MOVING:
                    mApSensorEventListener.onTriggerMotion(false);
                    break;
                case MSG_UPDATE_PROCESS_LEVEL:
                    // Light messages queued behind this one are removed, so several quick level
                    // changes lead to a single onAlpmLightChange call.
                    removeMessages(MSG_UPDATE_PROCESS_LEVEL);
                    mApSensorEventListener.onAlpmLightChange();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public interface ApSensorEventListener {

        void onProximityChange(int alpmSensorState);

        void onTriggerMotion(boolean triggerMoveAlpm);

        void onAlpmLightChange();
    }
}
