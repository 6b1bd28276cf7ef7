/*
 * Runs jobs on three executors and limits how many run at once in each resource mode. submit
 * routes a Job to the high-priority, video or general executor and wraps it in a Worker, which is
 * both the queued task and the returned Future. Before running, the Worker takes a slot from the
 * ResourceCounter for its mode, blocking while none is free, and releases it when done. cancel
 * wakes a worker blocked on a counter so it can give up. Jobs may switch mode while running
 * through the JobContext passed to them.
 */
package com.huawei.aod.utils;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool
 *
 */
public class ThreadPool {
    /**
     * MODE_CPU
     */
    public static final int MODE_CPU = 1;
    /**
     * MODE_NETWORK
     */
    public static final int MODE_NETWORK = 2;
    /**
     * MODE_IO
     */
    public static final int MODE_IO = 3;
    /**
     * MODE_VIRTUAL
     */
    public static final int MODE_VIRTUAL = 4;
    /**
     * MODE_VIDEO
     */
    public static final int MODE_VIDEO = 5;
    /**
     * MODE_NONE
     */
    public static final int MODE_NONE = 0;
    /**
     * JOB_CONTEXT_STUB
     */
    public static final JobContext JOB_CONTEXT_STUB = new JobContextStub();
    private static final int CORE_HIGH_PRIORITY_POOL_SIZE = 2;
    private static final int MAX_HIGH_PRIORITY_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_TIME = 10;
    /**
     * Per-mode limits: at most this many jobs of a mode hold a slot at once, counted across all
     * three executors of one instance.
     */
    private static final int MAX_CPU_JOB_LIMIT = 4;
    private static final int MAX_NETWORK_JOB_LIMIT = 2;
    private static final int MAX_IO_JOB_LIMIT = 2;
    private static final int MAX_VIRTUAL_JOB_LIMIT = 6;
    private static final int MAX_VIDEO_JOB_LIMIT = 2;
    private static final int CORE_VIDEO_POOL_SIZE = 2;
    private static final int MAX_VIDEO_POOL_SIZE = 2;
    /**
     * Because every executor uses an unbounded LinkedBlockingQueue, none grows past its core size,
     * so the general executor runs at most this many threads by default and extra tasks wait in
     * the queue.
     */
    private static final int INIT_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 8;
    /**
     * Milliseconds; a job running longer than this logs a warning unless it reports itself as
     * heavy.
     */
    private static final int JOB_RUN_WARNING_TIME = 5000;
    private static final String TAG = ThreadPool.class.getSimpleName();
    private final Executor mExecutor;
    private final Executor mVideoExecutor;
    private final Executor mHighPriorityExecutor;
    /**
     * Each counter holds the free slots for one mode and is also the monitor that waiting workers
     * block on. The counters are instance fields, so separate ThreadPool objects do not share
     * limits.
     */
    private ResourceCounter mCpuCounter = new ResourceCounter(MAX_CPU_JOB_LIMIT);
    private ResourceCounter mNetworkCounter = new ResourceCounter(MAX_NETWORK_JOB_LIMIT);
    private ResourceCounter mIoCounter = new ResourceCounter(MAX_IO_JOB_LIMIT);
    private ResourceCounter mVirtualCounter = new ResourceCounter(MAX_VIRTUAL_JOB_LIMIT);
    private ResourceCounter mVideoCounter = new ResourceCounter(MAX_VIDEO_JOB_LIMIT);


    /**
     * ThreadPool
     */
    public ThreadPool() {
        // Defaults to 4 core and 8 maximum threads for the general executor.
        this(INIT_POOL_SIZE, MAX_POOL_SIZE);
    }

    /**
     * ThreadPool
     *
     * @param corePoolSize Num of threads to keep in thread
     * @param maxPoolSize  Maximum num of threads to keep in thread
     */
    public ThreadPool(int corePoolSize, int maxPoolSize) {
        // Threads beyond corePoolSize are created only when the queue refuses a task, which an
        // unbounded LinkedBlockingQueue never does, so corePoolSize is the effective thread count.
        mExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_BACKGROUND));
        mVideoExecutor = new ThreadPoolExecutor(CORE_VIDEO_POOL_SIZE, MAX_VIDEO_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory("thread-pool-video",
                Process.THREAD_PRIORITY_BACKGROUND));
        // Uses foreground thread priority, unlike the background priority of the other two
        // executors; its jobs still count against the counter of the mode they were given.
        mHighPriorityExecutor = new ThreadPoolExecutor(CORE_HIGH_PRIORITY_POOL_SIZE, MAX_HIGH_PRIORITY_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("thread-pool-high-priority", Process.THREAD_PRIORITY_FOREGROUND));
    }

    /**
     * submit
     *
     * @param job      Job
     * @param listener FutureListener
     * @param mode     Mode
     * @param <T>      Job<T>
     * @return FutureListener<T>
     */
    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener, int mode) {
        // A null job is logged and returns null, so callers must check the returned Future.
        if (job == null) {
            HwLog.error(TAG, "submit failed for null job");
            return null;
        }
        Executor worker;
        // High priority takes precedence over video decoding. A video job has its mode forced to
        // MODE_VIDEO, ignoring the mode passed in, while other jobs keep the caller's mode.
        if (job.needHighPriority()) {
            worker = mHighPriorityExecutor;
        } else if (job.needDecodeVideoFromOrigin()) {
            worker = mVideoExecutor;
            mode = ThreadPool.MODE_VIDEO;
        } else {
            worker = mExecutor;
        }
        Worker<T> w = new Worker<>(job, listener, mode);
        worker.execute(w);
        // The Worker itself is the Future; its listener runs on the worker thread after the result
        // is published.
        return w;
    }

    /**
     * submit
     *
     * @param job      Job
     * @param listener FutureListener
     * @param <T>      Job<T>
     * @return FutureListener<T>
     */
    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        // Defaults to MODE_CPU, so these jobs share the limit of four CPU slots.
        return submit(job, listener, MODE_CPU);
    }

    /**
     * submit
     *
     * @param job Job
     * @param <T> Job<T>
     * @return FutureListener<T>
     */
    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null);
    }

    /**
     * Job
     *
     * @param <T> <T>
     */
    public interface Job<T> {
        /**
         * run
         *
         * @param jc JobContext
         * @return Date
         */
        T run(JobContext jc);

        /**
         * needHighPriority
         *
         * @return boolean
         */
        boolean needHighPriority();

        /**
         * isHeavyJob
         *
         * @return boolean
         */
        boolean isHeavyJob();

        /**
         * needDecodeVideoFromOrigin
         *
         * @return boolean
         */
        boolean needDecodeVideoFromOrigin();

        /**
         * clazz
         *
         * @return boolean
         */
        String clazz();

        /**
         * workContent
         *
         * @return boolean
         */
        String workContent();
    }


    /**
     * CancelListener
     */
    public interface CancelListener {
        /**
         * onCancel
         */
        void onCancel();
    }

    /**
     * JobContext
     */
    public interface JobContext {
        /**
         * setCancelListener
         *
         * @param listener CancelListener
         */
        void setCancelListener(CancelListener listener);


        /**
         * isCancelled
         *
         * @return boolean
         */
        boolean isCancelled();

        /**
         * setMode
         *
         * @param mode int
         * @return boolean
         */
        boolean setMode(int mode);
    }


    /**
     * ResourceCounter
     */
    private static class ResourceCounter {
        /**
         * Count of free slots, decremented on acquire and incremented on release, and guarded by
         * synchronizing on this object.
         */
        int value;

        ResourceCounter(int v) {
            value = v;
        }
    }

    /**
     * Context for running a job outside the pool: it never reports cancellation, ignores cancel
     * listeners and accepts any mode without taking a slot.
     */
    private static class JobContextStub implements JobContext {

        @Override
        public void setCancelListener(CancelListener listener) {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean setMode(int mode) {
            return true;
        }
    }

    /**
     * Ties one job to its mode slot, result and cancellation state. mLock guards the result, the
     * done flag, the cancel listener and the counter being waited on.
     */
    private class Worker<T> implements Runnable, Future<T>, JobContext {
        private final Object mLock = new Object();
        private Job<T> mJob;
        private FutureListener<T> mListener;
        private CancelListener mCancelListener;
        private ResourceCounter mWaitOnResource;
        private volatile boolean mIsCancelled;
        private boolean mIsDone;
        private T mResult;
        private int mMode;
        private int mStartMode;

        Worker(Job<T> job, FutureListener<T> listener, int mode) {
            mJob = job;
            mListener = listener;
            mStartMode = mode;
        }

        @Override
        public void run() {
            T result = null;
            // Blocks until a slot for the start mode is free. False means the worker was cancelled
            // while waiting, so the job is skipped and the result stays null.
            boolean setMode = setMode(mStartMode);
            if (setMode && !isCancelled()) {
                try {
                    long jobRunStartTime = System.currentTimeMillis();
                    // Passing this Worker lets the job poll isCancelled, register a cancel
                    // listener or change mode while it runs.
                    result = mJob.run(this);
                    long jobRunTime = System.currentTimeMillis() - jobRunStartTime;
                    if (jobRunTime > JOB_RUN_WARNING_TIME) {
                        mJob.clazz();
                        mJob.workContent();
                        if (!mJob.isHeavyJob()) {
                            HwLog.warn(TAG, "running job too long.");
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable from the job is logged and swallowed, leaving the result null,
                    // so the worker still completes and releases its slot.
                    HwLog.warn(TAG, "Exception in running a job.");
                }
            }
            synchronized (mLock) {
                // Releases the slot held by the current mode, which may differ from the start mode
                // if the job changed it.
                setMode(MODE_NONE);
                mResult = result;
                mIsDone = true;
                // Wakes every thread blocked in get or waitDone.
                mLock.notifyAll();
            }
            // The listener is called outside mLock, after isDone already reports true.
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }

        @Override
        public T get() {
            synchronized (mLock) {
                // Loops to guard against spurious wakeups. An interrupt is logged and waiting
                // continues, so get returns only after run has finished.
                while (!mIsDone) {
                    try {
                        mLock.wait();
                    } catch (Exception e) {
                        HwLog.warn(TAG, "Exception in get process.");
                    }
                }
                return mResult;
            }
        }

        @Override
        public void waitDone() {
            get();
        }

        @Override
        public boolean isDone() {
            synchronized (mLock) {
                return mIsDone;
            }
        }

        @Override
        public boolean isCancelled() {
            return mIsCancelled;
        }

        @Override
        public void cancel() {
            synchronized (mLock) {
                // Cancelling a second time has no further effect.
                if (mIsCancelled) {
                    return;
                }
                mIsCancelled = true;
                // A worker blocked in acquireResource waits on that counter's monitor, so the
                // counter is notified here to make it recheck the cancel flag.
                if (mWaitOnResource != null) {
                    synchronized (mWaitOnResource) {
                        mWaitOnResource.notifyAll();
                    }
                }
                // The listener runs while mLock is held.
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        }

        @Override
        public void setCancelListener(CancelListener listener) {
            synchronized (mLock) {
                mCancelListener = listener;
                // A listener set after cancellation is called at once, so a late registrant still
                // hears about it.
                if (mIsCancelled && mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        }

        @Override
        public boolean setMode(int mode) {
            // Release old resource
            ResourceCounter rc = modeToCounter(mMode);
            if (rc != null) {
                releaseResource(rc);
            }
            // Reset before acquiring, so a failed acquire leaves the worker holding no slot.
            mMode = MODE_NONE;
            // Acquire new resource
            rc = modeToCounter(mode);
            // MODE_NONE and unknown values map to no counter and always succeed.
            if (rc !=  null) {
                if (!acquireResource(rc)) {
                    return false;
                }
                mMode = mode;
            }
            return true;
        }

        private ResourceCounter modeToCounter(int mode) {
            switch (mode) {
                case MODE_NONE:
                    return null;
                case MODE_CPU:
                    return mCpuCounter;
                case MODE_NETWORK:
                    return mNetworkCounter;
                case MODE_IO:
                    return mIoCounter;
                case MODE_VIRTUAL:
                    return mVirtualCounter;
                case MODE_VIDEO:
                    return mVideoCounter;
                default:
                    return null;
            }
        }

        private void releaseResource(ResourceCounter counter) {
            synchronized (counter) {
                counter.value++;
                // Wakes all waiters; each rechecks the count, and only those that find a free slot
                // take one.
                counter.notifyAll();
            }
        }

        private boolean acquireResource(ResourceCounter counter) {
            while (true) {
                synchronized (mLock) {
                    // Checked under mLock, so a cancel is either seen here or, if it comes later,
                    // finds mWaitOnResource set and notifies the counter.
                    if (mIsCancelled) {
                        mWaitOnResource = null;
                        return false;
                    }
                    mWaitOnResource = counter;
                }
                synchronized (counter) {
                    // Example: with MAX_IO_JOB_LIMIT at 2 and both IO slots held, a third IO
                    // worker waits here until a release or a cancel wakes it.
                    if (counter.value <= 0) {
                        if (mIsCancelled) {
                            // Returns to the top of the loop, where the cancel check clears
                            // mWaitOnResource and reports failure.
                            continue;
                        }
                        try {
                            counter.wait();
                        } catch (InterruptedException ex) {
                            // An interrupt does not stop the wait; the loop simply retries.
                            HwLog.warn(TAG, "Exception in acquire resource.");
                        }
                    } else {
                        counter.value--;
                        break;
                    }
                }
            }
            synchronized (mLock) {
                // Cleared after success, so a later cancel does not notify a counter this worker
                // no longer waits on.
                mWaitOnResource = null;
            }
            return true;
        }
    }

}
