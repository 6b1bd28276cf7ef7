package com.huawei.aod.doze;

import com.huawei.aod.utils.HwLog;

import java.util.function.Consumer;

/**
 * Notifier for fingerprint state change
 */
public class FingerprintStateNotifier {
    private static final String TAG = "FingerprintStateNotifier";

    /**
     * Only one listener is held; each set replaces the previous one, and setting null removes it.
     */
    private static Consumer<Integer> sStateChangeListener;

    /**
     * Notify the state changed of fingerprint
     *
     * @param state current fingerprint state
     */
    public static void notifyStateChange(int state) {
        HwLog.info(TAG, "Fingerprint state change:" + state);
        // Read once into a local so the null check and the call use the same reference.
        Consumer<Integer> listener = sStateChangeListener;
        if (listener != null) {
            listener.accept(state);
        }
    }

    /**
     * Listener of fingerprint state change
     *
     * @param stateChangeListener fingerprint state change listener
     */
    public static void setStateChangeListener(Consumer<Integer> stateChangeListener) {
        sStateChangeListener = stateChangeListener;
    }
}
