package com.huawei.aod.utils;

/**
 * Handle of a job submitted to ThreadPool.
 *
 * @param <T> result type of the job
 */
public interface Future<T> {
    /**
     * Asks the job to stop. A job not yet started is skipped.
     */
    void cancel();

    /**
     * isCancelled
     *
     * @return whether cancel was called
     */
    boolean isCancelled();

    /**
     * isDone
     *
     * @return whether the job has finished, with or without a result
     */
    boolean isDone();

    /**
     * Blocks until the job has finished.
     *
     * @return the job result, null if it failed or was cancelled
     */
    T get();

    /**
     * Blocks until the job has finished.
     */
    void waitDone();
}
