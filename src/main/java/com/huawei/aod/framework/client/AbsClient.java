/*
 * Base for clients that keeps the application context and handler passed to init, for subclasses
 * to read through the protected getters.
 */
package com.huawei.aod.framework.client;

import android.content.Context;
import android.os.Handler;

public abstract class AbsClient implements IClient {

    /* Caller Context */
    private Context mContext;
    /* Caller Handler */
    private Handler mHandler;

    protected abstract String getLogTag();

    /**
     * return context
     * @return Context
     */
    protected Context getContext() {
        return mContext;
    }

    /**
     * get handler
     * @return Handler
     */
    protected Handler getHandler() {
        return mHandler;
    }

    @Override
    public void init(Context context, Handler handler) {
        // A null argument returns without storing anything, so the getters keep returning null
        // until init gets valid arguments.
        if (context == null || handler == null) {
            return;
        }

        this.mContext = context.getApplicationContext();
        this.mHandler = handler;
    }
}
