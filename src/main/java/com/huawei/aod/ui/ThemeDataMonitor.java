/*
 * Keeps one process-wide monitor that passes time, weather and battery changes on to registered
 * callbacks. Callbacks are held through weak references, so a collected listener is skipped on
 * dispatch and pruned on the next registration. onStart registers the time and battery receivers
 * and the AodMonitorManager weather callback, and onStop removes them and drops queued weather
 * messages; the mIsListening flag turns repeated calls into no-ops. Weather updates are re-posted
 * through a Handler, while broadcasts arrive on the main thread.
 */
package com.huawei.aod.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.monitor.AodMonitorManager;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SafeIntentUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Listen data change when theme is showing
 */
public class ThemeDataMonitor {
    /**
     * Listener for theme data change
     */
    public interface Callback {
        /**
         * Time change call
         */
        void onTimeChange();

        /**
         * Receives the non-null LocationInfo from AodMonitorManager, delivered through mHandler.
         */
        void onWeatherInfoChange(LocationInfo info);

        /**
         * The charge state change call
         */
        void onChargeChanged();
    }

    private static final String TAG = ThemeDataMonitor.class.getSimpleName();

    private static final int MSG_UPDATE_LOCATION = 1;

    /**
     * When this broadcast carries a quick_charge_status extra, that value is handed to
     * CommonUtils.setChargeMode.
     */
    private static final String ACTION_BATTERY_QUICK_CHARGE = "huawei.intent.action.BATTERY_QUICK_CHARGE";

    private static final String EXTRA_QUICK_CHARGE_STATUS = "quick_charge_status";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ThemeDataMonitor sInstance;

    /**
     * Always the GlobalContext context, never the one passed to getInstance.
     */
    private Context mContext;

    /**
     * Entries may hold cleared references; every dispatch loop skips those.
     */
    private final ArrayList<WeakReference<Callback>> mCallbacks = new ArrayList<>();

    /**
     * Changed only inside the synchronized listening and unListening methods, so receivers are
     * registered at most once between stops.
     */
    private boolean mIsListening = false;

    /**
     * A Handler built without an explicit Looper binds to the thread that creates the monitor, so
     * onWeatherInfoChange runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_LOCATION:
                    if (msg.obj instanceof LocationInfo) {
                        onLocationChange((LocationInfo) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                HwLog.warn(TAG, "TimeReceiver.onReceive get null intent!");
                return;
            }
            String action = intent.getAction();
            HwLog.info(TAG, "TimeReceiver.onReceive get action: " + action);
            // All three actions are reported the same way; listeners are not told which one fired.
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIME_TICK.equals(action)) {
                for (int i = 0; i < mCallbacks.size(); i++) {
                    WeakReference<Callback> weakReference = mCallbacks.get(i);
                    Callback callback = weakReference.get();
                    if (callback != null) {
                        callback.onTimeChange();
                    }
                }
            }
        }
    };

    private AodMonitorManager.DataUpdateCallback mUpdateCallback = new AodMonitorManager.DataUpdateCallback() {
        @Override
        public void onWeatherChange(LocationInfo info) {
            // Null infos are dropped before queuing, so onLocationChange always receives a
            // LocationInfo.
            if (info == null) {
                HwLog.warn(TAG, "onWeatherChange info is null - no change happened");
                return;
            }
            Message msg = mHandler.obtainMessage(MSG_UPDATE_LOCATION);
            msg.obj = info;
            mHandler.sendMessage(msg);
        }
    };

    private BroadcastReceiver mBatteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                HwLog.warn(TAG, "mBatteryChangeReceiver onReceive, get null intent!");
                return;
            }
            String action = intent.getAction();
            // The charge mode is updated only when the extra is present, but onChargeChanged fires
            // either way.
            if (ACTION_BATTERY_QUICK_CHARGE.equals(action)) {
                String quickChargeStatus = SafeIntentUtil.getStringExtra(intent, EXTRA_QUICK_CHARGE_STATUS);
                HwLog.info(TAG, "mBatteryChangeReceiver quickChargeStatus = " + quickChargeStatus);
                if (quickChargeStatus != null) {
                    CommonUtils.setChargeMode(quickChargeStatus);
                }
                onBatteryChange();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // BatteryController's status is refreshed before listeners are notified, so they
                // read the new values.
                BatteryController.getInstance(mContext).updateBatteryStatus(false);
                onBatteryChange();
            } else {
                HwLog.warn(TAG, "mBatteryChangeReceiver get unhandled action = " + action);
            }
        }
    };

    ThemeDataMonitor(Context context) {
        mContext = context;
    }

    /**
     * Get the ThemeDataMonitor instance with given context
     *
     * @param context context
     * @return ThemeDataMonitor
     */
    public static ThemeDataMonitor getInstance(Context context) {
        // The context argument is not used; the singleton is always built from GlobalContext.
        Context globalContext = GlobalContext.getContext();
        if (sInstance == null) {
            synchronized (ThemeDataMonitor.class) {
                if (sInstance == null) {
                    sInstance = new ThemeDataMonitor(globalContext);
                }
            }
        }
        return sInstance;
    }

    /**
     * Register callback to the monitor
     *
     * @param callback callback for change
     */
    public void registerCallback(Callback callback) {
        HwLog.info(TAG, "registerCallback current size " + mCallbacks.size());
        // Duplicates are detected by identity against live references, and a repeat registration
        // returns before adding.
        for (int i = 0; i < mCallbacks.size(); i++) {
            if (mCallbacks.get(i).get() == callback) {
                HwLog.info(TAG, "registerCallback ignore the same");
                return;
            }
        }
        mCallbacks.add(new WeakReference<Callback>(callback));
        // Passing null prunes entries whose referent was collected, because a cleared
        // WeakReference returns null.
        clearCallback(null);
    }

    /**
     * unregister a callback
     *
     * @param callback callback for change
     */
    public void unRegisterCallback(Callback callback) {
        HwLog.info(TAG, "unRegisterCallback current size" + mCallbacks.size());
        WeakReference<Callback> weakReference = null;
        // Removes only the first match, which is enough because registerCallback keeps at most one
        // entry per live callback.
        for (int i = 0; i < mCallbacks.size(); i++) {
            if (mCallbacks.get(i).get() == callback) {
                HwLog.info(TAG, "registerCallback ignore the same");
                weakReference = mCallbacks.get(i);
                break;
            }
        }
        if (weakReference != null) {
            mCallbacks.remove(weakReference);
        }
    }

    private void clearCallback(Callback callback) {
        // Walks backwards so that removing by index does not skip the element that shifts into the
        // freed slot.
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            if (mCallbacks.get(i).get() == callback) {
                mCallbacks.remove(i);
            }
        }
    }

    /**
     * Call this when activity on start, will resume listen monitor
     */
    public void onStart() {
        listening();
    }

    /**
     * Call this when activity on stop, will pause listen monitor
     */
    public void onStop() {
        unListening();
        // Also drops weather messages queued before the stop, so no onWeatherInfoChange arrives
        // after onStop.
        mHandler.removeCallbacksAndMessages(null);
    }

    private synchronized void listening() {
        if (!mIsListening) {
            registerTimeListener();
            registerLocationListener();
            registerBatteryListener();
            mIsListening = true;
        }
    }

    private synchronized void unListening() {
        if (mIsListening) {
            unRegisterTimeListener();
            unRegisterLocationListener();
            unRegisterBatteryListener();
            mIsListening = false;
        }
    }

    private void registerTimeListener() {
        IntentFilter bootFilter = new IntentFilter();
        bootFilter.addAction(Intent.ACTION_TIME_TICK);
        bootFilter.addAction(Intent.ACTION_TIME_CHANGED);
        bootFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered on the monitor's own context, so the receiver stays active until onStop,
        // whichever activity started it.
        mContext.registerReceiver(mTimeReceiver, bootFilter);
    }

    private void unRegisterTimeListener() {
        try {
            // Context throws IllegalArgumentException for a receiver that is not registered; here
            // it is logged and ignored.
            mContext.unregisterReceiver(mTimeReceiver);
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "unRegisterTimeListener exception.");
        }
    }

    private void onBatteryChange() {
        for (int i = 0; i < mCallbacks.size(); i++) {
            WeakReference<ThemeDataMonitor.Callback> weakReference = mCallbacks.get(i);
            ThemeDataMonitor.Callback callback = weakReference.get();
            if (callback != null) {
                callback.onChargeChanged();
            }
        }
    }

    private void registerBatteryListener() {
        IntentFilter bootFilter = new IntentFilter();
        bootFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        bootFilter.addAction(ACTION_BATTERY_QUICK_CHARGE);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering can deliver the current
        // battery status right away.
        mContext.registerReceiver(mBatteryChangeReceiver, bootFilter);
    }

    private void unRegisterBatteryListener() {
        mContext.unregisterReceiver(mBatteryChangeReceiver);
    }

    private void registerLocationListener() {
        // Weather changes arrive through mUpdateCallback, which forwards them to mHandler.
        AodMonitorManager.getInstance(mContext).regeditDataUpdateCallback(mUpdateCallback);
    }

    private void unRegisterLocationListener() {
        AodMonitorManager.getInstance(mContext).unregeditDataUpdateCallback(mUpdateCallback);
    }

    private void onLocationChange(LocationInfo info) {
        // Runs on mHandler's thread and skips callbacks that have already been collected.
        for (int i = 0; i < mCallbacks.size(); i++) {
            WeakReference<ThemeDataMonitor.Callback> weakReference = mCallbacks.get(i);
            ThemeDataMonitor.Callback callback = weakReference.get();
            if (callback != null) {
                callback.onWeatherInfoChange(info);
            }
        }
    }
}
