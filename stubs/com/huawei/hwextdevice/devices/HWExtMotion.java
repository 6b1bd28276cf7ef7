// Stand-in for the vendor extended-sensor motion device (HWExtMotion): names one motion type to listen to.
package com.huawei.hwextdevice.devices;

/**
 * A motion recognized by the sensor hub, such as pick-up or screen-down.
 */
public class HWExtMotion {
    private final int mMotionType;

    public HWExtMotion(int motionType) {
        mMotionType = motionType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HWExtMotion && ((HWExtMotion) other).mMotionType == mMotionType;
    }

    @Override
    public int hashCode() {
        return mMotionType;
    }
}
