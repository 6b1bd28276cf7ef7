// Stand-in for the vendor motion-recognition listener (MotionDetectionListener).
package com.huawei.motiondetection;

/**
 * Receives recognized motions.
 */
public interface MotionDetectionListener {
    void notifyMotionRecoResult(MotionRecoResult result);
}
