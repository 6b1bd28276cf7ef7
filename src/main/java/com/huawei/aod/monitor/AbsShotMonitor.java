/*
 * Base class for monitors driven by a single Android sensor. The constructor obtains the
 * SensorManager, and a subclass assigns mSensor. register or registerWithPeriod then attaches the
 * inner SensorListener, which forwards every reading to the overridable onSensorStateChange hook.
 * mIsRegisterFlag makes a second register or unregister in a row do nothing.
 */
package com.huawei.aod.monitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.aod.utils.HwLog;

public class AbsShotMonitor {
    /**
     * Joins the base and runtime class names, e.g. "AbsShotMonitor[ApAodSensorMonitor]", so log
     * lines show which subclass wrote them.
     */
    private final String TAG = AbsShotMonitor.class.getSimpleName() + "[" + getClass().getSimpleName() + "]";

    protected SensorManager mSensorManager = null;

    protected Sensor mSensor = null;
    protected boolean mIsRegisterFlag = false;

    protected SensorListener mSensorListener;

    public AbsShotMonitor(Context context) {
        // With a null context, mSensorListener and mSensorManager stay null, and register and
        // unregister never reach the manager.
        if (context == null) {
            return;
        }
        mSensorListener = new SensorListener();
        Object object = context.getSystemService(Context.SENSOR_SERVICE);
        if (object instanceof SensorManager) {
            mSensorManager = (SensorManager) object;
        } else {
            HwLog.warn(TAG, "AbsShotMonitor  is not SensorManager");
        }
    }

    public void register() {
        if (mSensor == null) {
            HwLog.warn(TAG, "mSensor is null");
            return;
        }
        if (!mIsRegisterFlag && mSensorManager != null) {
            mSensorManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            HwLog.info(TAG, "registerListener");
            mIsRegisterFlag = true;
        }
    }

    public void registerWithPeriod(int samplingPeriodUs) {
        if (mSensor == null) {
            HwLog.warn(TAG, "mSensor is null");
            return;
        }
        if (!mIsRegisterFlag && mSensorManager != null) {
            // The period is passed in microseconds, in place of the SENSOR_DELAY_NORMAL preset
            // that register uses.
            mSensorManager.registerListener(mSensorListener, mSensor, samplingPeriodUs);
            HwLog.info(TAG, "register listener with sampling period: " + samplingPeriodUs + "us.");
            mIsRegisterFlag = true;
        }
    }

    public void unregister() {
        if (mIsRegisterFlag && mSensorManager != null) {
            HwLog.info(TAG, "unregisterListener");
            mSensorManager.unregisterListener(mSensorListener);
            mIsRegisterFlag = false;
        }
    }

    /**
     * Does nothing here; subclasses override it to handle each reading.
     */
    protected void onSensorStateChange(SensorEvent event) {
    }

    public class SensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            onSensorStateChange(event);
        }
    }
}
