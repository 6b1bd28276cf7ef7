package com.huawei.aod.utils;

/**
 * the FutureListener
 *
 */
public interface FutureListener<T> {
    /**
     * every future finished do callback
     *
     * @param future future
     */
    void onFutureDone(Future<T> future);
}
