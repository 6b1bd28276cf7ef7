package com.huawei.aod;

import android.content.Intent;

/**
 * What AODService hands its start commands to.
 */
public interface AODPolicy {
    /**
     * Handles a start command of the service.
     *
     * @param intent start intent, may be null
     * @return the restart mode for Service.onStartCommand
     */
    int onStartCommand(Intent intent);

    /**
     * Sets the callback through which the policy can stop the service; null clears it.
     *
     * @param callback service callback
     */
    void setServiceCallback(IServiceCallback callback);
}
