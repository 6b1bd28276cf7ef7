/*
 * Base for monitors that re-read data off the main thread whenever a watched content URI changes,
 * then pass the result to a listener. A subclass calls registerContent, whose observer starts a
 * query at once and again on every change. Each query is a DbWork task on the shared executor that
 * calls onQueryDatabase in the background. On the main thread the task clears mWorker, then hands
 * a non-null result to onGetDatabase and to the callback with mMonitorId.
 */
package com.huawei.aod.monitor;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.huawei.aod.utils.HwLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Monitor Impl
 *
 */
public abstract class MonitorImpl {
    private static final String TAG = "MonitorImpl";

    private static final boolean DEBUG = false;

    /**
     * Shared by every monitor, so queries from all instances run one at a time in submission
     * order.
     */
    private static volatile Executor sMonitorExecutor = Executors.newSingleThreadExecutor();

    final Context mContext;

    protected MonitorChangeListener mCallback;

    protected int mMonitorId;

    /**
     * Query in flight, guarded by the instance lock; null once a task has posted its result.
     */
    private DbWork mWorker;

    private MonitorContentObserver mContentObserver;

    /**
     * A null context or callback is only logged. With a null context, registerContent and
     * unRegister do nothing; with a null callback, results still reach onGetDatabase.
     */
    public MonitorImpl(Context context, MonitorChangeListener callback, int id) {
        if (context == null || callback == null) {
            HwLog.warn(TAG, "MonitorImpl context = " + context + ", callback = " + callback);
        }
        mContext = context;
        mCallback = callback;
        mMonitorId = id;
    }

    /**
     * register monitor
     */
    public abstract void register();

    /**
     * unregister monitor
     */
    public void unRegister() {
        if (mContext == null) {
            HwLog.warn(TAG, "unRegister context is null");
            return;
        }
        if (mContentObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        }
    }

    /**
     * Each call replaces mContentObserver, so unRegister removes only the latest observer.
     */
    void registerContent(Uri uri) {
        HwLog.info(TAG, "registerContent " + uri + ", " + mContext);
        if (mContext != null) {
            // Creating the observer already starts a first query, so current data loads without
            // waiting for a change; with a null handler, onChange runs on a binder thread.
            mContentObserver = new MonitorContentObserver(null);
            mContext.getContentResolver().registerContentObserver(uri, true, mContentObserver);
        }
    }

    protected void startAsyncQuery() {
        synchronized (this) {
            HwLog.info(TAG, "startAsyncQuery");
            if (mWorker != null) {
                HwLog.warn(TAG, "database changes while still querying, cancel last query " + this);
                // A cancelled AsyncTask never reaches onPostExecute, so its result is dropped and
                // it cannot clear the newer mWorker.
                mWorker.cancel(true);
            }
            mWorker = new DbWork();
            mWorker.executeOnExecutor(sMonitorExecutor);
        }

    }

    protected boolean onPreBrocastReceive(Intent intent) {
        return true;
    }

    abstract Object onQueryDatabase();

    protected void onGetDatabase(Object object) {
    }

    private class MonitorContentObserver extends ContentObserver {
        public MonitorContentObserver(Handler handler) {
            super(handler);
            HwLog.info(TAG, "MonitorContentObserver");
            startAsyncQuery();
        }

        @Override
        public void onChange(boolean selfChange) {
            HwLog.info(TAG, "onChange " + MonitorImpl.this);
            startAsyncQuery();
        }
    }

    private class DbWork extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            HwLog.info(TAG, "doInBackground");
            return onQueryDatabase();
        }

        @Override
        protected void onPostExecute(Object result) {
            HwLog.info(TAG, "onPostExecute " + result + ", callback = " + mCallback);
            synchronized (MonitorImpl.this) {
                // Cleared before the null check, so a failed query also lets the next change start
                // without a cancel.
                mWorker = null;
            }
            if (result == null) {
                HwLog.warn(TAG, "onPostExecute query database fail: " + MonitorImpl.this);
                return;
            }
            onGetDatabase(result);

            if (mCallback != null) {
                mCallback.onMonitorChanged(mMonitorId, result);
            }
        }
    }

    public interface MonitorChangeListener {
        /**
         * monitor changed
         *
         * @param id     id of change
         * @param result result
         */
        void onMonitorChanged(int id, Object result);
    }
}
