/*
 * Callback interface whose single method receives a Future carrying a T.
 */
package com.huawei.aod.testutils;

public interface FutureListener<T> {
    void onFutureDone(Future<T> result);
}
