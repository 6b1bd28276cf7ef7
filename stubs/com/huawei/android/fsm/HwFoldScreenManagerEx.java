// Stand-in for the vendor framework's fold-screen manager (HwFoldScreenManagerEx): a host with no fold screen.
package com.huawei.android.fsm;

import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fold state and display mode of a foldable screen. This host has no hinge: it is not foldable,
 * its fold state and display mode are unknown (0), and registered listeners are kept but never
 * called, since the state never changes.
 */
public class HwFoldScreenManagerEx {
    /** Unfolded, the whole screen is used. */
    public static final int DISPLAY_MODE_FULL = 1;

    /** Display mode unknown / not a foldable screen. */
    private static final int DISPLAY_MODE_UNKNOWN = 0;

    /** Fold state unknown / not a foldable screen. */
    private static final int FOLD_STATE_UNKNOWN = 0;

    private static final String TAG = "HwFoldScreenManagerEx";

    private static final List<FoldableStateListener> FOLDABLE_STATE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<FoldStateListener> FOLD_STATE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<FoldDisplayModeListener> DISPLAY_MODE_LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * Fold state changes, delivered as a bundle.
     */
    public interface FoldableStateListener {
        void onStateChange(Bundle extra);
    }

    /**
     * Fold state changes.
     */
    public interface FoldStateListener {
        void onFoldStateChange(int foldState);
    }

    /**
     * Display mode changes.
     */
    public interface FoldDisplayModeListener {
        void onScreenDisplayModeChange(int displayMode);
    }

    public static boolean isFoldable() {
        return false;
    }

    public static boolean isInwardFoldDevice() {
        return false;
    }

    public static int getDisplayMode() {
        return DISPLAY_MODE_UNKNOWN;
    }

    public static int getFoldableState() {
        return FOLD_STATE_UNKNOWN;
    }

    /**
     * Asks the fold manager to process a fold state change; with no hinge there is nothing to do.
     */
    public static void processFoldStateChange(int foldState) {
        Log.i(TAG, "processFoldStateChange " + foldState + " ignored: not a foldable screen");
    }

    public static boolean registerFoldableState(FoldableStateListener listener, int type) {
        return listener != null && FOLDABLE_STATE_LISTENERS.add(listener);
    }

    public static boolean unregisterFoldableState(FoldableStateListener listener) {
        return FOLDABLE_STATE_LISTENERS.remove(listener);
    }

    public static boolean registerFoldStateListener(FoldStateListener listener, int type) {
        return listener != null && FOLD_STATE_LISTENERS.add(listener);
    }

    public static boolean unregisterFoldStateListener(FoldStateListener listener) {
        return FOLD_STATE_LISTENERS.remove(listener);
    }

    public static boolean registerFoldDisplayMode(FoldDisplayModeListener listener) {
        return listener != null && DISPLAY_MODE_LISTENERS.add(listener);
    }

    public static boolean unregisterFoldDisplayMode(FoldDisplayModeListener listener) {
        return DISPLAY_MODE_LISTENERS.remove(listener);
    }
}
