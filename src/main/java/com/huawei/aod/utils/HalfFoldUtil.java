/*
 * Holds a process-wide half-fold flag in one static boolean. It is false until setIsHalfFold sets
 * it, logging each write, and it is read through isHalfFoldState.
 */
package com.huawei.aod.utils;

/**
 * 用于只处理半折环境的业务逻辑
 *
 */
public class HalfFoldUtil {
    private static final String TAG = "HalfFoldUtil";
    private static boolean isHalfFold = false;

    /**
     * 判断是否为半折
     *
     * @return 半折为true, 非半折false
     */
    public static boolean isHalfFoldState() {
        return isHalfFold;
    }

    /**
     * 设置是否为半折状态
     *
     * @param half 半折为true，非半折为false
     */
    public static void setIsHalfFold(boolean half) {
        isHalfFold = half;
        HwLog.info(TAG, "setIsHalfFold isHalfFold = " + isHalfFold);
    }
}
