/*
 * Holds two integer transition codes, for activity open and close.
 */
package com.huawei.aod.utils;

public class HwAnimationReflection {
    public static final int TRANSIT_ACTIVITY_OPEN = 1;
    public static final int TRANSIT_ACTIVITY_CLOSE = 2;
}
