/*
 * Runs queued Runnables one at a time, in the order they were put, on a single background thread.
 * Callers add tasks with put, which can happen before or after startTakeLoop. startTakeLoop starts
 * one TakeRunnable that repeatedly takes from the shared queue and runs each task. stopTakeLoop
 * sets that loop's stop flag and interrupts its thread. The queue outlives the loop, so tasks left
 * in it wait for the next startTakeLoop.
 */
package com.huawei.hiai.pdk.dataupload.image;

import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Image upload dispatch in order
 */
public class ImageUploadDispatcher {
    private static final String TAG = "ImageUploadDispatcher";
    /**
     * Unbounded FIFO queue shared with the TakeRunnable, so put does not wait for free space.
     */
    private BlockingQueue<Runnable> mBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * A single worker thread keeps queued tasks from overlapping and keeps their order.
     */
    private Executor mSingleExecutors = Executors.newSingleThreadExecutor();
    /**
     * Non-null only while a loop has been started; read and written only inside the synchronized
     * start and stop methods.
     */
    private TakeRunnable mTakeRunnable;

    /**
     * Blocking put Runnable to queue
     *
     * @param runnable put Runnable
     */
    public void put(Runnable runnable) {
        try {
            // If the calling thread is interrupted here, the runnable is not queued and only a log
            // line records it.
            mBlockingQueue.put(runnable);
        } catch (InterruptedException e) {
            HiAILog.e(TAG, "Put occurs InterruptedException.");
        }
    }

    /**
     * Get BlockingQueue size
     *
     * @return BlockingQueue size
     */
    public int getQueueSize() {
        return mBlockingQueue.size();
    }

    /**
     * Clear BlockingQueue
     */
    public void clear() {
        // Drops tasks not yet taken; a task already handed to the worker keeps running.
        mBlockingQueue.clear();
    }

    /**
     * Start take the task and execute it in the single thread pool
     */
    public synchronized void startTakeLoop() {
        // Repeated calls while a loop exists do nothing, so at most one loop is started per
        // start/stop cycle.
        if (mTakeRunnable == null) {
            mTakeRunnable = new TakeRunnable(mBlockingQueue);
            mSingleExecutors.execute(mTakeRunnable);
        }
    }

    /**
     * Stop take the task from the single thread pool
     */
    public synchronized void stopTakeLoop() {
        if (mTakeRunnable != null) {
            mTakeRunnable.stop();
            // Clearing the field lets a later startTakeLoop submit a fresh loop to the same
            // executor.
            mTakeRunnable = null;
        }
    }

    /**
     * Take runnable from the BlockingQueue
     */
    private class TakeRunnable implements Runnable {
        private static final String TAG = "TakeRunnable";

        /**
         * Volatile so that stop, called from another thread, sees the worker thread set in run.
         */
        private volatile Thread mThread;
        private volatile boolean isStop = false;
        private BlockingQueue<Runnable> mBlockingQueue;

        TakeRunnable(BlockingQueue<Runnable> bq) {
            mBlockingQueue = bq;
        }

        @Override
        public void run() {
            try {
                // The thread is recorded before the first take so that stop can interrupt a take
                // that is blocked on an empty queue.
                mThread = Thread.currentThread();
                while (!isStop) {
                    // Blocks until a task is available. An interrupt here jumps to the catch and
                    // ends the loop. If the interrupt arrives while a task is running, the loop
                    // ends at the next flag check instead.
                    Runnable runnable = mBlockingQueue.take();
                    HiAILog.i(TAG, "TakeRunnable loop next.");
                    runnable.run();
                }
            } catch (InterruptedException e) {
                HiAILog.e(TAG, "TakeRunnable run  occurs InterruptedException");
            }

            HiAILog.i(TAG, "TakeRunnable run end.");
        }

        /**
         * Stop while loop
         */
        public void stop() {
            isStop = true;
            // Reads the volatile field once, so the null check and the interrupt act on the same
            // value.
            Thread thread = mThread;
            if (thread != null) {
                thread.interrupt();
            }
        }
    }
}
