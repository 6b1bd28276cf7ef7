/*
 * Base for broadcast-driven monitors. onSetup asks the shared BroadcastEventAccessor to deliver
 * the subclass's getEvents() to its getEventHandle(), and onShutdown stops with the same two
 * calls. The subclasses in this package return a constant array and themselves, so both calls pass
 * the same pair.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.os.Handler;

import com.huawei.aod.framework.dal.BroadcastAccessData;
import com.huawei.aod.framework.dal.BroadcastEventAccessor;

/**
 * BroadcastMonitor
 */
public abstract class BroadcastMonitor implements IMonitor {
    private Context mContext;

    /**
     * BroadcastMonitor
     *
     * @param context context
     * @param handler handler
     */
    public BroadcastMonitor(Context context, Handler handler) {
        mContext = context;
    }

    @Override
    public boolean onSetup() {
        BroadcastEventAccessor.getInstance(mContext).listen(getEvents(), getEventHandle());
        return false;
    }

    @Override
    public void startMonitor() {
    }

    @Override
    public void onShutdown() {
        BroadcastEventAccessor.getInstance(mContext).stopListen(getEvents(), getEventHandle());
    }

    /**
     * Called on both setup and shutdown.
     */
    protected abstract BroadcastAccessData.BroadcastEvent[] getEvents();

    protected abstract BroadcastEventAccessor.IOnReceive getEventHandle();

    protected Context getContext() {
        return mContext;
    }
}
