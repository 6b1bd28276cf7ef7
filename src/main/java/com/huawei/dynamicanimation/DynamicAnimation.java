package com.huawei.dynamicanimation;

/**
 * physics based animation values
 *
 */
public class DynamicAnimation {
    /**
     * value and velocity of the animated mass at one moment
     */
    public static class MassState {
        float mValue;

        float mVelocity;
    }
}
