/*
 * Turns an AOD config into the list of triggers. The static method getTriggerUtilFromXml reads the
 * display mode, the work mode and the dual-clock flag from the config and passes them on to
 * Triggers.of. It returns an empty list when there is no config or when the work mode is 0. The
 * singleton part only stores a context and does not affect that static path.
 */
package com.huawei.aod.theme.layers;

import android.content.Context;

import com.huawei.aod.theme.triggers.Triggers;
import com.huawei.aod.utils.HwLog;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责根据配置构建trigger列表
 *
 */
public class AodLayerManager {
    private static final String TAG = "AodLayerManager";

    private static AodLayerManager sInstance;

    private Context mContext;

    private AodLayerManager(Context context) {
        // Prefers the application context so the singleton doesn't hold on to a shorter-lived
        // context; it falls back to the given context when getApplicationContext returns null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * Synchronized so that two threads calling at once can't both create an instance. Only the
     * first caller's context is kept, and later calls ignore their argument.
     */
    public static synchronized AodLayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AodLayerManager(context);
        }
        return sInstance;
    }

    /**
     * Static, so it can be called without getInstance.
     */
    public static List<Trigger> getTriggerUtilFromXml(AodConfigInfo configInfo) {
        if (configInfo == null) {
            return new ArrayList<>();
        }
        List<Trigger> triggerList;
        int extendClockType = configInfo.mDisplayMode;
        int aodWorkMode = configInfo.mAODWorkMode;
        // Any non-zero mDualClock counts as dual, so values 1 and 2 both give isFullV2Mode = true.
        boolean isFullV2Mode = configInfo.mDualClock != 0;
        // 工作模式为0时不下发trigger
        if (aodWorkMode == 0) {
            return new ArrayList<>();
        }
        // The config is passed whole along with the three values taken from it, so Triggers.of can
        // read any other config fields itself.
        triggerList = Triggers.of(extendClockType, aodWorkMode, configInfo, isFullV2Mode);
        HwLog.info(TAG, "getTriggerUtilFromXml extendClockType:  " + extendClockType + " aodWorkMode: " + aodWorkMode
                + " triggerUtilListSize: " + triggerList.size());
        HwLog.info(TAG, "triggers dipatched to SensorHub: " + triggerList);
        return triggerList;
    }
}
