/*
 * Base for content-change monitors. onSetup registers the subclass's getEvent() with getCallback()
 * on the shared DBEventAccessor, and onShutdown removes them again. The context and handler are
 * kept for subclasses through getContext and getHandler.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.os.Handler;

import com.huawei.aod.framework.dal.DBAccessorData;
import com.huawei.aod.framework.dal.DBEventAccessor;

/**
 * DbMonitor
 */
public abstract class DbMonitor implements IMonitor {
    private Context mContext;
    private Handler mHandler;

    /**
     * DbMonitor
     *
     * @param context context
     * @param handler handler
     */
    public DbMonitor(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public boolean onSetup() {
        DBEventAccessor.getInstance(mContext).listen(getEvent(), getCallback());
        return false;
    }

    @Override
    public void startMonitor() {
    }

    @Override
    public void onShutdown() {
        // Both abstract methods are called anew here, so stopListen receives whatever they return
        // at shutdown.
        DBEventAccessor.getInstance(mContext).stopListen(getEvent(), getCallback());
    }

    protected abstract DBAccessorData.ContentEvent[] getEvent();

    protected abstract DBEventAccessor.IOnContentChange getCallback();

    /**
     * getHandler
     *
     * @return Handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * getContext
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }
}
