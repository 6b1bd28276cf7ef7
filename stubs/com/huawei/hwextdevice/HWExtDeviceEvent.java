// Stand-in for the vendor extended-sensor event (HWExtDeviceEvent): the device type and its reported values.
package com.huawei.hwextdevice;

/**
 * One report of an extended sensor device.
 */
public class HWExtDeviceEvent {
    private final int mDeviceType;
    private final float[] mDeviceValues;

    public HWExtDeviceEvent(int deviceType, float[] deviceValues) {
        mDeviceType = deviceType;
        mDeviceValues = deviceValues;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public float[] getDeviceValues() {
        return mDeviceValues;
    }

    public int getDeviceValuesLen() {
        return mDeviceValues == null ? 0 : mDeviceValues.length;
    }
}
