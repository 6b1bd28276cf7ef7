/*
 * Runs Job objects on one of three ThreadPoolExecutors, wrapping each in a Worker that is at once
 * the Runnable, the Future returned to the caller and the JobContext passed to the job. Before a
 * job runs, its Worker takes a slot from the ResourceCounter for its mode, and it blocks while
 * that counter is zero. These counters belong to the pool instance and are shared by workers on
 * all three executors. When the job ends, the Worker gives the slot back, stores the result, wakes
 * callers of get() and then tells the listener. Cancelling sets a flag, wakes a worker blocked on
 * a counter and fires the cancel listener.
 */
package com.huawei.aod.testutils;

import android.os.Process;

import com.huawei.aod.utils.HwLog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool.
 *
 */
public class ThreadPool {
    /**
     * Job context for thread pool.It use for support modification for the Job.
     */
    public interface JobContext {
        /**
         * the status to determine whether a task is cancelled.
         *
         * @return boolean
         */
        boolean isCancelled();

        /**
         * add a cancellation listener..
         *
         * @param listener the listener.
         */
        void setCancelListener(CancelListener listener);

        /**
         * set the mode for the limit resource.
         *
         * @param mode resource mode.
         * @return return true if can reset the mode succeed.
         */
        boolean setMode(int mode);
    }

    /** Used to cancel the work. */
    public interface CancelListener {
        /** when user cancel the job. this method will be called. */
        void onCancel();
    }

    /**
     * modeToCounter maps this mode to no counter, so a job in it never waits for a slot.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_CPU = 1;

    public static final int MODE_NETWORK = 2;

    public static final int MODE_IO = 3;

    public static final int MODE_VIRTUAL = 4;

    public static final int MODE_VIDEO = 5;

    /**
     * Starting slot counts for each mode; for example, at most 4 workers of this pool hold the CPU
     * slot at once, across all three executors.
     */
    private static final int MAX_CPU_JOB_LIMIT = 4;

    private static final int MAX_NETWORK_JOB_LIMIT = 2;

    private static final int MAX_IO_JOB_LIMIT = 2;

    private static final int MAX_VIRTUAL_JOB_LIMIT = 6;

    private static final int MAX_VIDEO_JOB_LIMIT = 2;

    private static final int CORE_VIDEO_POOL_SIZE = 2;

    private static final int MAX_VIDEO_POOL_SIZE = 2;

    private static final int CORE_HIGH_PRIORITY_POOL_SIZE = 2;

    private static final int MAX_HIGH_PRIORITY_POOL_SIZE = 2;

    private static final int INIT_POOL_SIZE = 4;

    private static final int MAX_POOL_SIZE = 8;

    /**
     * Seconds, since every executor here is built with TimeUnit.SECONDS.
     */
    private static final int KEEP_ALIVE_TIME = 10;

    private static final String TAG = ThreadPool.class.getSimpleName();

    /**
     * Milliseconds, compared against a difference of System.currentTimeMillis() readings.
     */
    private static final int JOB_RUN_WARNING_TIME = 5000;

    /**
     * Never reports cancellation and accepts any mode without blocking, so a Job's run can be
     * called outside the pool.
     */
    public static final JobContext JOB_CONTEXT_STUB = new JobContextStub();

    private final Executor mExecutor;

    private final Executor mVideoExecutor;

    private final Executor mHighPriorityExecutor;

    /**
     * Each value is the number of free slots, and the object doubles as the monitor that blocked
     * workers wait on.
     */
    private ResourceCounter mCpuCounter = new ResourceCounter(MAX_CPU_JOB_LIMIT);

    private ResourceCounter mNetworkCounter = new ResourceCounter(MAX_NETWORK_JOB_LIMIT);

    private ResourceCounter mIoCounter = new ResourceCounter(MAX_IO_JOB_LIMIT);

    private ResourceCounter mVirtualCounter = new ResourceCounter(MAX_VIRTUAL_JOB_LIMIT);

    private ResourceCounter mVideoCounter = new ResourceCounter(MAX_VIDEO_JOB_LIMIT);

    /** Constructor. */
    public ThreadPool() {
        this(INIT_POOL_SIZE, MAX_POOL_SIZE);
    }

    public ThreadPool(int corePoolSize, int maximumPoolSize) {
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues work instead of
        // starting threads beyond corePoolSize.
        mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("thread-pool",
                        Process.THREAD_PRIORITY_BACKGROUND));
        mVideoExecutor = new ThreadPoolExecutor(CORE_VIDEO_POOL_SIZE, MAX_VIDEO_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("thread-pool-video",
                        Process.THREAD_PRIORITY_BACKGROUND));
        // Foreground thread priority, unlike the background priority used by the other two
        // executors.
        mHighPriorityExecutor = new ThreadPoolExecutor(CORE_HIGH_PRIORITY_POOL_SIZE,
                MAX_HIGH_PRIORITY_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory("thread-pool-high-priority",
                        Process.THREAD_PRIORITY_FOREGROUND));
    }

    /**
     * submit one job to the pool.
     */
    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener, int mode) {
        // Returns null rather than a Future, so callers must check the result before calling get
        // or cancel.
        if (job == null) {
            HwLog.error(TAG, "submit failed for null job");
            return null;
        }

        Executor executor;

        // High priority is tested first, so a job that asks for both goes here and keeps the
        // caller's mode.
        if (job.needHighPriority()) {
            executor = mHighPriorityExecutor;
        } else if (job.needDecodeVideoFromOrigin()) {
            executor = mVideoExecutor;
            // Video jobs are always counted against the video counter, whatever mode the caller
            // passed.
            mode = MODE_VIDEO;
        } else {
            executor = mExecutor;
        }
        // The Worker is returned while still queued; cancelling it before it starts makes run skip
        // the job.
        Worker<T> w = new Worker<T>(job, listener, mode);
        executor.execute(w);
        return w;
    }

    /**
     * submit one job to the pool.
     */
    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        // Jobs default to the CPU counter, limited to 4 at once.
        return submit(job, listener, MODE_CPU);
    }

    /**
     * submit one job to the pool.
     */
    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null);
    }

    private class Worker<T> implements Runnable, Future<T>, JobContext {

        private final Object mLock = new Object();

        private Job<T> mJob;

        private FutureListener<T> mListener;

        private CancelListener mCancelListener;

        private int mMode;

        private boolean mIsDone;

        private T mResult;

        /**
         * Volatile so that isCancelled, which a job may poll from its own thread, reads the flag
         * without taking mLock.
         */
        private volatile boolean mIsCancelled;

        /**
         * The counter this worker is blocked on, kept so that cancel can wake it; read and written
         * under mLock.
         */
        private ResourceCounter mWaitOnResource;

        private int mStartMode;

        Worker(Job<T> job, FutureListener<T> listener, int startMode) {
            mJob = job;
            mListener = listener;
            mStartMode = startMode;
        }

        @Override
        public void run() {
            T result = null;
            // Fails only if the worker is cancelled while waiting for a slot; the job is then
            // skipped and the result stays null.
            boolean loadResult = setMode(mStartMode);

            if (loadResult && !isCancelled()) {
                try {
                    long startTime = System.currentTimeMillis();
                    // Any Throwable from the job is logged and swallowed, so get returns null
                    // instead of throwing.
                    result = mJob.run(this);
                    // A run longer than 5000 ms logs a warning unless the job reports itself as
                    // heavy.
                    if (System.currentTimeMillis() - startTime > JOB_RUN_WARNING_TIME) {
                        mJob.clazz();
                        mJob.workContent();
                        if (!mJob.isHeavyJob()) {
                            HwLog.warn(TAG, "running job too long.");
                        }
                    }
                } catch (Throwable throwable) {
                    // ignore for Throwable
                    HwLog.warn(TAG, "Exception in running a job.");
                }
            }
            // Returns whatever slot the worker holds, including one taken by a mode change during
            // the run, then publishes the result and the done flag together so that waiters in get
            // see both.
            synchronized (mLock) {
                setMode(MODE_NONE);
                mResult = result;
                mIsDone = true;
                mLock.notifyAll();
            }
            // Called on the worker thread, outside mLock and after done is set, so get() inside
            // the listener returns at once.
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }

        /**
         * Does not stop a running job, which must poll isCancelled. It takes mLock and then the
         * counter's monitor; acquireResource never holds both at once, so the two cannot deadlock.
         */
        public void cancel() {
            synchronized (mLock) {
                if (mIsCancelled) {
                    return;
                }
                mIsCancelled = true;
                if (mWaitOnResource != null) {
                    synchronized (mWaitOnResource) {
                        mWaitOnResource.notifyAll();
                    }
                }
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        }

        public boolean isCancelled() {
            return mIsCancelled;
        }

        public boolean isDone() {
            synchronized (mLock) {
                return mIsDone;
            }
        }

        /**
         * Blocks until run finishes. An interrupt is logged and the wait resumes, so it cannot end
         * this wait. It returns null for a cancelled or failed job.
         */
        public T get() {
            synchronized (mLock) {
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

        public void waitDone() {
            get();
        }

        /**
         * A listener registered after cancellation is fired at once, so a late registration still
         * sees the cancel.
         */
        public void setCancelListener(CancelListener listener) {
            synchronized (mLock) {
                mCancelListener = listener;
                if (mIsCancelled && mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        }

        /**
         * Releases the old slot before taking the new one, so a worker never holds two. For
         * example, going from MODE_CPU to MODE_IO moves the CPU count from 0 to 1 and the IO count
         * from 2 to 1. mMode is set to NONE in between, so a failed acquire leaves nothing to
         * release later.
         */
        public boolean setMode(int mode) {
            ResourceCounter oldCounter = modeToCounter(mMode);
            if (oldCounter != null) {
                releaseResource(oldCounter);
            }
            mMode = MODE_NONE;

            ResourceCounter newCounter = modeToCounter(mode);
            if (newCounter != null) {
                if (!acquireResource(newCounter)) {
                    return false;
                }
                mMode = mode;
            }
            return true;
        }

        /**
         * Unknown mode values also map to null, so they behave like MODE_NONE: no slot is taken
         * and setMode returns true.
         */
        private ResourceCounter modeToCounter(int mode) {
            switch (mode) {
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

        /**
         * Each pass checks the cancel flag under mLock and records the counter, then tries to take
         * a slot under the counter's monitor.
         */
        private boolean acquireResource(ResourceCounter counter) {
            while (true) {
                synchronized (mLock) {
                    if (mIsCancelled) {
                        mWaitOnResource = null;
                        return false;
                    }
                    mWaitOnResource = counter;
                }
                synchronized (counter) {
                    if (counter.value > 0) {
                        counter.value--;
                        break;
                    }
                    // Goes back to the top of the loop, where the check under mLock clears
                    // mWaitOnResource and returns false.
                    if (mIsCancelled) {
                        continue;
                    }
                    try {
                        // Woken by releaseResource or by cancel; the loop rechecks both the count
                        // and the cancel flag.
                        counter.wait();
                    } catch (InterruptedException ex) {
                        HwLog.warn(TAG, "Exception in acquire resource.");
                    }
                }
            }
            synchronized (mLock) {
                mWaitOnResource = null;
            }
            return true;
        }

        /**
         * notifyAll wakes every waiter, but only one can claim the freed slot; the rest see zero
         * and wait again.
         */
        private void releaseResource(ResourceCounter counter) {
            synchronized (counter) {
                counter.value++;
                counter.notifyAll();
            }
        }
    }

    /**
     * value is read and changed only while synchronized on this object.
     */
    private static class ResourceCounter {
        int value;

        ResourceCounter(int value) {
            this.value = value;
        }
    }

    private static class JobContextStub implements JobContext {
        public boolean isCancelled() {
            return false;
        }

        public void setCancelListener(CancelListener listener) {
        }

        public boolean setMode(int mode) {
            return true;
        }
    }

    /** An interface describing the Job which can be submitted to ThreadPool. */
    public interface Job<T> {
        /**
         * the method that will run with the background thread of the thread
         * pool
         *
         * @param jc User can use it to check whether the status is cancelled or
         *            not, or change the limit resource mode.
         * @return a generic type of Job.
         */
        T run(JobContext jc);

        /**
         * whether the job is expected to run long; heavy jobs get no warning for a long run.
         *
         * @return a boolean.
         */
        boolean isHeavyJob();

        /**
         * clazz.
         *
         * @return a String of class.
         */
        String clazz();

        /**
         * workContent.
         *
         * @return a String of workContent.
         */
        String workContent();

        /**
         * Read once in submit to route the job to the video executor and the video counter.
         */
        boolean needDecodeVideoFromOrigin();

        boolean needHighPriority();
    }
}
