/*
 * Quits AOD whenever a cover state broadcast arrives. It subscribes through BroadcastMonitor to
 * the single cover-state event and acts as its own handler.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.Constants;
import com.huawei.aod.framework.dal.BroadcastAccessData;
import com.huawei.aod.framework.dal.BroadcastEventAccessor;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;

/**
 * CoverStateController
 */
public class CoverStateController extends BroadcastMonitor implements BroadcastEventAccessor.IOnReceive, IMonitor {
    private static final BroadcastAccessData.BroadcastEvent[] INTEREST_EVENT = new BroadcastAccessData.BroadcastEvent[]{
            BroadcastAccessData.BroadcastEvent.EVENT_COVER_STATE_CHANGED_ACTION
    };

    private static final String TAG = CoverStateController.class.getSimpleName();

    private Handler mHandler;

    /**
     * CoverStateController
     *
     * @param context context
     * @param handler handler
     */
    public CoverStateController(Context context, Handler handler) {
        super(context, handler);
        mHandler = handler;
    }

    @Override
    public void onReceive(BroadcastAccessData.BroadcastEvent event, Context context, Intent intent) {
        // The cover state is read only for the log: AOD is quit whether the cover is open or
        // closed. The event and intent are not checked, since only one event is subscribed.
        boolean isCoverOpen = CommonUtils.isCoverOpen();
        HwLog.info(TAG, "onReceive, isCoverOpen: " + isCoverOpen);
        ApSolutionUtil.quitAod(mHandler, Constants.OPT_REASON_COVER_EVENT);
    }

    @Override
    protected BroadcastAccessData.BroadcastEvent[] getEvents() {
        return INTEREST_EVENT;
    }

    @Override
    protected BroadcastEventAccessor.IOnReceive getEventHandle() {
        return this;
    }
}
