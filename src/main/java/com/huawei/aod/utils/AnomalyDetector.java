package com.huawei.aod.utils;

import android.os.Looper;

import com.huawei.aod.AODApplication;

import java.util.Arrays;
import java.util.List;

/**
 * This class implement for catch throwable exception.
 */

public class AnomalyDetector {
    private static final String TAG = "AnomalyDetector";

    private AnomalyDetector() {
        // nothing need to do.
    }

    /**
     * Wraps the previous default handler. In the real AOD UI process, listed exception types
     * re-enter the looper instead of ending the process.
     */
    private static class WrapperedExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler mHandler;
        private List<Class> mCatchList;

        private WrapperedExceptionHandler(Thread.UncaughtExceptionHandler handler,
                List<java.lang.Class> catchList) {
            mHandler = handler;
            mCatchList = catchList;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The previous handler receives the exception that ends selfLoop, or runs directly when
            // the exception was not caught or the thread has no looper to re-enter.
            if (checkException(thread, ex) && Looper.myLooper() != null) {
                selfLoop(thread, ex);
                return;
            }
            handleException(thread, ex);
        }

        private void selfLoop(Thread thread, Throwable ex) {
            while (true) {
                try {
                    while (true) {
                        Looper.getMainLooper();
                        // This loops the calling thread's looper, which uncaughtException has
                        // checked exists.
                        Looper.loop();
                    }
                } catch (Exception cause) {
                    // The match is by exact class, so subclasses are not caught. Listed exceptions
                    // are logged and the loop is re-entered; any other exception ends selfLoop.
                    if (mCatchList.contains(cause.getClass())) {
                        HwLog.error(TAG, "Exception uncaught: " + String.valueOf(cause.getClass()) + " in thread " + thread, cause);
                        continue;
                    }
                    handleException(thread, cause);
                }
                return;
            }
        }

        private void handleException(Thread thread, Throwable ex) {
            if (mHandler != null) {
                mHandler.uncaughtException(thread, ex);
            }
        }

        /**
         * Check exception.
         *
         * @param thread thread for catch exception.
         * @param ex exception thread for catch exception.
         * @return Returns true when exception is catched.
         */
        private boolean checkException(Thread thread, Throwable ex) {
            Class exClass = ex.getClass();
            if (AODApplication.isRealAodUIProcess()) {
                if (mCatchList.contains(exClass)) {
                    HwLog.error(TAG, "catch exception " + exClass.getName() + " in thread " + thread, ex);
                    return true;
                }
            } else {
                HwLog.warn(TAG, "other");
            }
            return false;
        }
    }

    public static void addCatchHandler() {
        HwLog.info(TAG, "addCatchHandler");
        Thread.UncaughtExceptionHandler handler;
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Only IllegalStateException is listed. If no default handler existed before, nothing runs
        // after selfLoop.
        Thread.setDefaultUncaughtExceptionHandler(new WrapperedExceptionHandler(handler, Arrays.asList(IllegalStateException.class)));
    }
}
