/*
 * Quits AOD when the device becomes remotely locked. DbMonitor observes the global remote-lock
 * setting named in getEvent and calls back into onChange, the callback returned by getCallback.
 * Unlocking triggers nothing.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.os.Handler;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.Constants;
import com.huawei.aod.framework.dal.DBAccessorData;
import com.huawei.aod.framework.dal.DBEventAccessor;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;

public class RemoteLockMonitor extends DbMonitor implements DBEventAccessor.IOnContentChange {
    private static final String TAG = RemoteLockMonitor.class.getSimpleName();

    private static final DBAccessorData.ContentEvent[] EVENTS =
            { DBAccessorData.ContentEvent.SYS_GLOBAL_DEVICE_REMOTE_LOCK };

    public RemoteLockMonitor(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected DBAccessorData.ContentEvent[] getEvent() {
        return EVENTS;
    }

    @Override
    public void onChange(DBAccessorData.ContentEvent contentEvent, boolean selfChange) {
        // The notification carries no value, so the lock state is read again each time. A repeated
        // notification while locked calls quitAod again.
        boolean isLocked = CommonUtils.isDeviceRemoteLocked(getContext());
        HwLog.info(TAG, "onChange isLocked: " + isLocked);
        if (isLocked) {
            ApSolutionUtil.quitAod(getHandler(), Constants.OPT_REASON_REMOTE_LOCKED);
        }
    }

    @Override
    protected DBEventAccessor.IOnContentChange getCallback() {
        return this;
    }
}
