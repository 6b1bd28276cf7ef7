package com.huawei.aod.testutils;

import com.huawei.aod.utils.ThreadPool;

/**
 * base job
 *
 */
public abstract class BaseJob<T> implements ThreadPool.Job<T> {
    /**
     * need high priority
     *
     * @return false
     */
    @Override
    public boolean needHighPriority() {
        // Default for plain jobs; subclasses override when they differ.
        return false;
    }

    /**
     * is heavy job
     *
     * @return false
     */
    @Override
    public boolean isHeavyJob() {
        return false;
    }

    /**
     * class name
     *
     * @return class name
     */
    @Override
    public String clazz() {
        // getClass() is the runtime type, so each subclass reports its own fully qualified name.
        return getClass().getName();
    }

    /**
     * need decode video from origin
     *
     * @return false
     */
    @Override
    public boolean needDecodeVideoFromOrigin() {
        return false;
    }
}
