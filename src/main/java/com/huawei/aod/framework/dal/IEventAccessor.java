package com.huawei.aod.framework.dal;

/**
 * Common contract for accessors that deliver events of type T to callbacks of type V.
 */
interface IEventAccessor<T, V> {
    /**
     * listen event
     *
     * @param eventType eventType
     * @param callback  callback
     */
    void listen(T[] eventType, V callback);

    /**
     * stop listen event
     *
     * @param eventType eventType
     * @param callback  callback
     * @return true if success
     */
    boolean stopListen(T[] eventType, V callback);

    /**
     * destroy when exit
     */
    void destroy();
}
