// Stand-in for the vendor extended-sensor manager (HWExtDeviceManager): keeps listeners per motion; this host has no motion sensors, so none report.
package com.huawei.hwextdevice;

import android.content.Context;
import android.os.Handler;

import com.huawei.hwextdevice.devices.HWExtMotion;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Registers listeners for extended sensor devices.
 */
public class HWExtDeviceManager {
    private static HWExtDeviceManager sInstance;

    private final Map<HWExtMotion, Set<HWExtDeviceEventListener>> mListeners = new ConcurrentHashMap<>();

    private HWExtDeviceManager() {
    }

    public static synchronized HWExtDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HWExtDeviceManager();
        }
        return sInstance;
    }

    public boolean registerDeviceListener(HWExtDeviceEventListener listener, HWExtMotion device) {
        return registerDeviceListener(listener, device, null);
    }

    /**
     * Listens to the device; the handler (may be null) names the thread for reports.
     *
     * @return whether the listener is registered
     */
    public boolean registerDeviceListener(HWExtDeviceEventListener listener, HWExtMotion device, Handler handler) {
        if (listener == null || device == null) {
            return false;
        }
        mListeners.computeIfAbsent(device, key -> new CopyOnWriteArraySet<>()).add(listener);
        return true;
    }

    public void unregisterDeviceListener(HWExtDeviceEventListener listener, HWExtMotion device) {
        if (listener == null || device == null) {
            return;
        }
        Set<HWExtDeviceEventListener> listeners = mListeners.get(device);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
