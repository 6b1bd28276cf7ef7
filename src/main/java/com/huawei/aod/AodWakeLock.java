/*
 * Keeps one partial wake lock, shared through a lazily created singleton, that keeps the CPU awake
 * for up to five seconds per acquire. Each acquire restarts that timeout. releaseWakeLock frees
 * the lock early, but only while it is held and the display manager reports that the AOD status
 * allows it.
 */
package com.huawei.aod;

import android.content.Context;
import android.os.PowerManager;

import com.huawei.aod.utils.HwLog;

public class AodWakeLock {
    private static final String TAG = "AodWakeLock";

    private static final String AOD_PARTIAL_WAKELOCK = "com.huawei.aod:AOD_Partial_WakeLock";

    private static final int WAKE_LOCK_DURATION_5000MS = 5000;

    /**
     * Created by the first getInstance call with that caller's context; later calls ignore their
     * argument.
     */
    private static AodWakeLock sInstance = null;

    /**
     * Stays null when the power service is not a PowerManager, which makes both public methods do
     * nothing.
     */
    private PowerManager.WakeLock mWakeLock = null;

    private final Context mContext;

    private AodWakeLock(Context context) {
        mContext = context;
        Object obj = context.getSystemService(Context.POWER_SERVICE);
        if (obj instanceof PowerManager) {
            PowerManager pm = (PowerManager) obj;
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AOD_PARTIAL_WAKELOCK);
            // The wake lock is not reference counted: no matter how many times it has been
            // acquired, a single call to release() unlocks it.
            mWakeLock.setReferenceCounted(false);
        }
    }

    public static AodWakeLock getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AodWakeLock(context);
        }
        return sInstance;
    }

    public void acquireWakeLock() {
        if (mWakeLock == null) {
            HwLog.info(TAG, "wake lock is null.");
            return;
        }

        HwLog.info(TAG, "acquireWakeLock");
        // acquire 5s wake lock
        mWakeLock.acquire(WAKE_LOCK_DURATION_5000MS);
    }

    public void releaseWakeLock() {
        if (mWakeLock == null) {
            return;
        }

        if (mWakeLock.isHeld()
                && AodDisplayManager.getInstance(mContext).isAodStatusAllowReleaseLock()) {
            HwLog.info(TAG, "releaseWakeLock");
            mWakeLock.release();
        }
    }
}
