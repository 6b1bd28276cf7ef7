/*
 * Base for managers that hold an application-wide context and a Handler. The constructor takes the
 * application context, or the GlobalContext one when given null. getHandler returns null until
 * init is called. Subclasses supply a log tag and their own unInit.
 */
package com.huawei.aod;

import android.content.Context;
import android.os.Handler;

import com.huawei.aod.utils.GlobalContext;

public abstract class AbsManager {
    private Handler mHandler;

    protected Context mContext;

    public AbsManager(Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        } else {
            this.mContext = GlobalContext.getContext();
        }
    }

    /**
     * Init func.
     *
     * @param handler handler used by the manager
     */
    public void init(Handler handler) {
        this.mHandler = handler;
    }

    protected abstract String getLogTag();

    /**
     * get context for subclasses.
     *
     * @return the context
     */
    protected Context getContext() {
        return mContext;
    }

    protected Handler getHandler() {
        return mHandler;
    }

    public abstract void unInit();
}
