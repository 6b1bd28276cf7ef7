/*
 * Creates threads named "HwAOD-", the given name and a per-factory counter starting at 0. Each
 * thread sets the configured Android process-level priority on itself before it runs its task.
 */
package com.huawei.aod.utils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    private static final String TAG = PriorityThreadFactory.class.getSimpleName();
    private final int mPriority;
    private final AtomicInteger mNumber = new AtomicInteger();
    private final String mName;

    public PriorityThreadFactory(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "HwAOD-" + mName + "-" + mNumber.getAndIncrement()) {
            @Override
            public void run() {
                try {
                    // This runs inside the new thread, so the priority applies to that thread. If
                    // the value is rejected or permission is missing, the failure is logged and
                    // the task still runs.
                    Process.setThreadPriority(mPriority);
                } catch (IllegalArgumentException | SecurityException e) {
                    HwLog.warn(TAG, "PriorityThreadFactory setThreadPriority catch exception");
                }
                super.run();
            }
        };
    }
}
