/*
 * Exposes the time-drawing interface by forwarding each fill call unchanged to a TimePainter and
 * returning its boolean result. The client's lifecycle comes from AbsClient: init builds the
 * painter from the client's context, and unInit does nothing.
 */
package com.huawei.aod.features.time;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.huawei.aod.framework.client.AbsClient;
import com.huawei.aod.ui.widget.ConfigManager;

import huawei.android.aod.AodConfigInfo;

public class TimeClient extends AbsClient implements ITimeClient {
    private TimePainter mTimePainter;

    @Override
    protected String getLogTag() {
        return TimeClient.class.getSimpleName();
    }

    @Override
    public void init(Context context, Handler handler) {
        super.init(context, handler);
        // init must run before any fill method, because mTimePainter is only created here, from
        // the context that super.init sets up.
        mTimePainter = new TimePainter(getContext());
    }

    @Override
    public void unInit() {

    }

    @Override
    public boolean fillBitmapArray(byte[] buffer, ConfigManager configManager) {
        return mTimePainter.fillBitmapArray(buffer, configManager);
    }

    @Override
    public boolean fillTimeAndDateConfigInfo(AodConfigInfo aodConfigInfo) {
        return mTimePainter.fillTimeAndDateConfigInfo(aodConfigInfo);
    }

    @Override
    public boolean fillClockNumberRect(Rect[] outerClockNumberRectList, ConfigManager configManager) {
        return mTimePainter.fillClockNumberRect(outerClockNumberRectList, configManager);
    }
}
