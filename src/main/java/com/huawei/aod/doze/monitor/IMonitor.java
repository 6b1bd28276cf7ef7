/*
 * Lifecycle contract shared by the doze monitors: onSetup, startMonitor and onShutdown. The
 * light-sensor and half-fold hooks default to doing nothing, so single monitors can ignore them
 * while the aggregating MonitorManager overrides them.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.os.Handler;

public interface IMonitor {
    /**
     * 配置回调接口
     *
     * @return 配置结果
     */
    boolean onSetup();

    /**
     * 释放回调接口
     */
    void onShutdown();

    /**
     * 启动回调接口
     */
    void startMonitor();

    /**
     * 查询是否支持光感
     * @return 结果
     */
    default boolean isSupportLightSensor() {
        // With no override, an implementation reports that it has no light sensor.
        return false;
    }

    /**
     * 注册虚拟光感监听
     */
    default void registerVirtualLightMonitor(Context context, Handler handler) {
    }

    /**
     * 关闭虚拟光感监听
     */
    default void shutdownVirtualLightMonitor() {
    }

    /**
     * 注册AOD折叠屏感应器
     */
    default void registerAodHalfFoldMonitor(Context context, Handler handler) {
    }

    /**
     * 关闭AOD折叠屏感应器
     */
    default void shutdownAodHalfFoldMonitor() {
    }
}
