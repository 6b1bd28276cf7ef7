/*
 * Builds the set of doze monitors once, in the constructor, choosing each one by product type,
 * battery state, fold state and which sensors exist. It then forwards each lifecycle call to every
 * monitor in list order. Later, the light and half-fold hooks add or remove single monitors and
 * call their own onSetup or onShutdown directly, because bulk setup has already run. onShutdown
 * empties the list, so later start or setup calls reach no monitor unless a hook adds one again.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.os.Handler;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SwingConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MonitorManager implements IMonitor {
    private static final String TAG = MonitorManager.class.getSimpleName();

    /**
     * This is only a starting size; the constructor can add up to ten monitors and the list simply
     * grows.
     */
    private static final int INIT_CAPACITY = 7;
    private List<IMonitor> mIMonitors = new ArrayList<>(INIT_CAPACITY);

    public MonitorManager(Context context, Handler handler, boolean isLowBatteryState) {
        mIMonitors.add(new BatteryStateController(context, handler));
        mIMonitors.add(new CoverStateController(context, handler));
        mIMonitors.add(new RemoteLockMonitor(context, handler));
        // The pickup monitor is added only in the low-battery state and only on products that are
        // not JSC.
        if (!ApSolutionUtil.isJscProduct() && isLowBatteryState) {
            mIMonitors.add(new AodPickupMonitor(context, handler));
        }
        if (ApSolutionUtil.isSupportScreenDown(context)) {
            HwLog.info(TAG, "add AodScreenDownMonitor");
            mIMonitors.add(new AodScreenDownMonitor(context, handler));
        }
        // No-color products get no screen-on, proximity, half-fold or light monitor; the
        // proximity, half-fold and light monitors also require that isBalFoldState is false.
        if (!ApSolutionUtil.isApNoColorProduct()) {
            mIMonitors.add(new ScreenOnMonitor(context, handler));
            if (!ApFoldUtil.isBalFoldState()) {
                // Ultrasonic proximity devices use AodHeadDownMonitor. Otherwise the virtual
                // proximity monitor is preferred when its wake-up sensor exists, and
                // DozeProximityMonitor is the fallback.
                if (ApSolutionUtil.isUltrasonicProximity(context)) {
                    HwLog.info(TAG, "do AodHeadDownMonitor for proximity.");
                    mIMonitors.add(new AodHeadDownMonitor(context, handler));
                } else {
                    DozeVirtualProximityMonitor dozeVirtualProximityMonitor
                            = new DozeVirtualProximityMonitor(context, handler);
                    if (dozeVirtualProximityMonitor.isSensorSupport()) {
                        mIMonitors.add(dozeVirtualProximityMonitor);
                    } else {
                        mIMonitors.add(new DozeProximityMonitor(context, handler));
                    }
                }
                // The half-fold monitor needs half-fold support and a device that is not currently
                // folded.
                if (CommonUtils.isSupportHalfFold() && !ApFoldUtil.isFoldState()) {
                    HwLog.info(TAG, "do AodHalfFoldMonitor for proximity.");
                    mIMonitors.add(new AodHalfFoldMonitor(context, handler));
                }
                // Three outcomes: a supported virtual light sensor is used; otherwise, if the
                // virtual sensor must stay closed, no light monitor is added at all; otherwise the
                // physical AodLightMonitor is used.
                AodVirtualLightMonitor aodVirtualLightMonitor = new AodVirtualLightMonitor(context, handler);
                if (aodVirtualLightMonitor.isSensorSupport()) {
                    mIMonitors.add(aodVirtualLightMonitor);
                } else if (aodVirtualLightMonitor.isNeedCloseVirtualSensor()) {
                    HwLog.info(TAG, "no need register virtual light sensor, do nothing.");
                } else {
                    mIMonitors.add(new AodLightMonitor(context, handler));
                }
            }
        }
        if (SwingConfig.isSupportPresence()) {
            mIMonitors.add(new PresenceMonitor(context, handler));
        }
    }

    @Override
    public boolean onSetup() {
        // Each monitor's onSetup result is ignored and true is returned in every case.
        for (IMonitor monitor : mIMonitors) {
            monitor.onSetup();
        }
        return true;
    }

    @Override
    public void onShutdown() {
        for (IMonitor monitor : mIMonitors) {
            monitor.onShutdown();
        }
        // Clearing after shutdown keeps a second shutdown from unregistering the same monitors
        // again.
        mIMonitors.clear();
    }

    @Override
    public void startMonitor() {
        for (IMonitor monitor : mIMonitors) {
            monitor.startMonitor();
        }
    }

    @Override
    public boolean isSupportLightSensor() {
        // The first light monitor found in list order decides the answer. A log line is written
        // for each other monitor before it, and false is returned when the list has no light
        // monitor.
        for (IMonitor monitor : mIMonitors) {
            if (monitor instanceof AodVirtualLightMonitor) {
                return ((AodVirtualLightMonitor) monitor).isSensorSupport();
            } else if (monitor instanceof AodLightMonitor) {
                return ((AodLightMonitor) monitor).isSensorSupport();
            } else {
                HwLog.info(TAG, "is not support light sensor");
            }
        }
        return false;
    }

    @Override
    public void shutdownVirtualLightMonitor() {
        // Removing through the iterator allows deletion during the walk; every virtual light
        // monitor in the list is shut down and dropped.
        Iterator<IMonitor> iterator = mIMonitors.iterator();
        while (iterator.hasNext()) {
            IMonitor monitor = iterator.next();
            if (monitor instanceof AodVirtualLightMonitor) {
                HwLog.info(TAG, "shutdown virtual light monitor.");
                monitor.onShutdown();
                iterator.remove();
            }
        }
    }

    @Override
    public void shutdownAodHalfFoldMonitor() {
        // Same removal pattern as above, applied to each half-fold monitor.
        Iterator<IMonitor> iterator = mIMonitors.iterator();
        while (iterator.hasNext()) {
            IMonitor monitor = iterator.next();
            if (monitor instanceof AodHalfFoldMonitor) {
                HwLog.info(TAG, "shutdown aod half fold monitor.");
                monitor.onShutdown();
                iterator.remove();
            }
        }
    }

    @Override
    public void registerVirtualLightMonitor(Context context, Handler handler) {
        AodVirtualLightMonitor aodVirtualLightMonitor = new AodVirtualLightMonitor(context, handler);
        // An instance whose sensor is missing is never added or set up and is simply discarded.
        if (aodVirtualLightMonitor.isSensorSupport()) {
            mIMonitors.add(aodVirtualLightMonitor);
            boolean result = aodVirtualLightMonitor.onSetup();
            HwLog.info(TAG, "register virtual light monitor. result: " + result);
        }
    }

    @Override
    public void registerAodHalfFoldMonitor(Context context, Handler handler) {
        // The duplicate check keeps a second half-fold monitor from being registered alongside an
        // existing one.
        boolean isRegistered = isRegisteredAodHalfFoldMonitor();
        HwLog.info(TAG, "registerAodHalfFoldMonitor isRegistered: " + isRegistered);
        if (!isRegistered) {
            AodHalfFoldMonitor aodHalfFoldMonitor = new AodHalfFoldMonitor(context, handler);
            mIMonitors.add(aodHalfFoldMonitor);
            boolean result = aodHalfFoldMonitor.onSetup();
            HwLog.info(TAG, "register aodHalfFold monitor. result: " + result);
        }
    }

    private boolean isRegisteredAodHalfFoldMonitor() {
        for (IMonitor monitor : mIMonitors) {
            if (monitor instanceof AodHalfFoldMonitor) {
                return true;
            }
        }
        return false;
    }
}
