// Stand-in for the vendor motion-recognition result (MotionRecoResult).
package com.huawei.motiondetection;

/**
 * A recognized motion: its type and direction (e.g. face up / face down, into / out of a pocket).
 */
public class MotionRecoResult {
    public int mMotionType;
    public int mMotionDirection;
}
