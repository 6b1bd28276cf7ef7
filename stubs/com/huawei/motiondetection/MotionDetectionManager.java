// Stand-in for the vendor motion-recognition client (MotionDetectionManager): keeps listeners and started motion types; this host has no recognition service.
package com.huawei.motiondetection;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Starts and stops the recognition of motions and passes results to listeners.
 */
public class MotionDetectionManager {
    private final Set<MotionDetectionListener> mListeners = new CopyOnWriteArraySet<>();
    private final Set<Integer> mStartedTypes = new CopyOnWriteArraySet<>();

    public MotionDetectionManager(Context context) {
    }

    /**
     * Whether the motion recognition service is installed; this host has none.
     */
    public static boolean isMotionRecoApkExist(Context context) {
        return false;
    }

    public void addMotionListener(MotionDetectionListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeMotionListener(MotionDetectionListener listener) {
        mListeners.remove(listener);
    }

    public void startMotionAppsReco(int motionType) {
        mStartedTypes.add(motionType);
    }

    public void stopMotionAppsReco(int motionType) {
        mStartedTypes.remove(motionType);
    }

    /**
     * Stops every recognition and drops the listeners.
     */
    public void destroy() {
        mStartedTypes.clear();
        mListeners.clear();
    }
}
