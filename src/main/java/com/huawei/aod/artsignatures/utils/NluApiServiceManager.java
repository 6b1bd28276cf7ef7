/*
 * Wraps one-time initialization of the NLU API service and lets callers wait for it. init starts
 * the service asynchronously; when the service reports back, the ready flag is set and each queued
 * listener is removed and notified. addListener notifies at once when the service is already ready
 * and otherwise queues the listener. releaseNLUAPIService destroys the service if it was ready,
 * drops waiting listeners and clears the flag, so init can run again.
 */
package com.huawei.aod.artsignatures.utils;

import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.hiai.nlu.sdk.NLUAPIService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nlu Api Service Manager
 */
public class NluApiServiceManager {
    private static final String TAG = "NluApiServiceManager";
    /**
     * A copy-on-write list lets the callback iterate over the listeners while other threads add or
     * remove them.
     */
    private final List<NluApiServiceListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a flag set on the callback's thread is seen by threads calling addListener or
     * init.
     */
    private volatile boolean mIsInit = false;

    private NluApiServiceManager() {
    }

    /**
     * init
     */
    public void init() {
        // The guard reads only the ready flag, which is set in the result callback, not when the
        // request is started.
        if (mIsInit) {
            return;
        }
        HwLog.info(TAG, "init");
        NLUAPIService.getInstance().init(GlobalContext.getContext(), integer -> {
            HwLog.info(TAG, "onResult" + integer);
            mIsInit = true;
            for (NluApiServiceListener listener : mListeners) {
                // A listener is notified only by whoever removes it from the list, so it fires
                // once even if addListener's recheck runs at the same time.
                if (mListeners.remove(listener)) {
                    listener.onResult();
                }
            }
        }, true);
    }

    /**
     * 获取当前实例
     * @return NluApiServiceManager
     */
    public static NluApiServiceManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * 添加监听器
     * @param listener 监听器
     */
    public void addListener(NluApiServiceListener listener) {
        HwLog.info(TAG, "mIsInit:" + mIsInit);
        if (mIsInit) {
            listener.onResult();
            return;
        }
        if (listener != null) {
            mListeners.add(listener);
            // The recheck covers a callback that finishes between the first check and the add;
            // whichever side removes the listener is the one that notifies it.
            if (mIsInit && mListeners.remove(listener)) {
                listener.onResult();
            }
        }
    }

    /**
     * release
     */
    public void releaseNLUAPIService() {
        HwLog.info(TAG, "releaseNLUAPIService");
        if (mIsInit) {
            // onDestroy is called only when initialization has reported back.
            NLUAPIService.getInstance().onDestroy();
        }
        mListeners.clear();
        mIsInit = false;
    }

    private static class ClassHolder {
        private static final NluApiServiceManager INSTANCE = new NluApiServiceManager();
    }

    /**
     * 回调接口
     */
    public interface NluApiServiceListener {
        /**
         * onResult
         */
        void onResult();
    }
}
