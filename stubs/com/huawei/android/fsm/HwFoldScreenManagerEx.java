// Stand-in for the vendor framework's fold-screen manager (HwFoldScreenManagerEx): the fold state of the device's fold display.
package com.huawei.android.fsm;

import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fold state and display mode of a foldable screen. The device is foldable when its properties
 * name a fold display ("ro.config.hw_fold_disp" or "persist.sys.fold.disp.size" non-empty, as the
 * app's ScreenParaUtils reads them); its fold type is the hundreds digit of the ninth field of
 * "ro.config.hw_fold_disp" (2: dual display, an inner screen folding in behind an outer one).
 * A foldable starts expanded on its full display; processFoldStateChange sets the fold state (1
 * expanded, 2 folded, 3 half folded), the display mode follows it (full, or folded the main screen,
 * on a dual display the outer sub screen), and the registered listeners are told of each change.
 * Without a fold display both are unknown (0) and never change.
 */
public class HwFoldScreenManagerEx {
    /** Unfolded, the whole screen is used. */
    public static final int DISPLAY_MODE_FULL = 1;

    /** Display mode unknown / not a foldable screen. */
    private static final int DISPLAY_MODE_UNKNOWN = 0;

    /** Folded: the main screen. */
    private static final int DISPLAY_MODE_MAIN = 2;

    /** Folded dual display: the outer sub screen. */
    private static final int DISPLAY_MODE_SUB = 3;

    /** Fold state unknown / not a foldable screen. */
    private static final int FOLD_STATE_UNKNOWN = 0;

    private static final int FOLD_STATE_EXPAND = 1;

    private static final int FOLD_STATE_FOLDED = 2;

    private static final int FOLD_STATE_HALF_FOLDED = 3;

    private static final int FOLD_TYPE_DUAL_DISPLAY = 2;

    private static final String TAG = "HwFoldScreenManagerEx";

    private static final List<FoldableStateListener> FOLDABLE_STATE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<FoldStateListener> FOLD_STATE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<FoldDisplayModeListener> DISPLAY_MODE_LISTENERS = new CopyOnWriteArrayList<>();

    private static volatile int sFoldState = FOLD_STATE_EXPAND;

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
        return !SystemProperties.get("ro.config.hw_fold_disp").isEmpty()
                || !SystemProperties.get("persist.sys.fold.disp.size").isEmpty();
    }

    public static boolean isInwardFoldDevice() {
        String[] fields = SystemProperties.get("ro.config.hw_fold_disp").split(",");
        try {
            return fields.length >= 9 && Integer.parseInt(fields[8].trim()) / 100 == FOLD_TYPE_DUAL_DISPLAY;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int getDisplayMode() {
        if (!isFoldable()) {
            return DISPLAY_MODE_UNKNOWN;
        }
        if (sFoldState != FOLD_STATE_FOLDED) {
            return DISPLAY_MODE_FULL;
        }
        return isInwardFoldDevice() ? DISPLAY_MODE_SUB : DISPLAY_MODE_MAIN;
    }

    public static int getFoldableState() {
        return isFoldable() ? sFoldState : FOLD_STATE_UNKNOWN;
    }

    /**
     * The fold state changes (the hinge moved): keeps it and tells the listeners. Not a foldable
     * screen, or not one of the fold states: nothing changes.
     */
    public static void processFoldStateChange(int foldState) {
        if (!isFoldable() || foldState < FOLD_STATE_EXPAND || foldState > FOLD_STATE_HALF_FOLDED) {
            Log.i(TAG, "processFoldStateChange " + foldState + " ignored");
            return;
        }
        if (foldState == sFoldState) {
            return;
        }
        int oldMode = getDisplayMode();
        sFoldState = foldState;
        Log.i(TAG, "processFoldStateChange " + foldState);
        Bundle extra = new Bundle();
        extra.putInt("fold_state", foldState);
        for (FoldableStateListener listener : FOLDABLE_STATE_LISTENERS) {
            listener.onStateChange(extra);
        }
        for (FoldStateListener listener : FOLD_STATE_LISTENERS) {
            listener.onFoldStateChange(foldState);
        }
        int mode = getDisplayMode();
        if (mode != oldMode) {
            for (FoldDisplayModeListener listener : DISPLAY_MODE_LISTENERS) {
                listener.onScreenDisplayModeChange(mode);
            }
        }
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
