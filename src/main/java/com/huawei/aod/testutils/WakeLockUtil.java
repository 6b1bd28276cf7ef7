package com.huawei.aod.testutils;

import android.content.Context;
import android.os.PowerManager;

import com.huawei.aod.utils.HwLog;

/**
 * For the application wake lock from the system.
 *
 */
public class WakeLockUtil {

    private static final String TAG = "WakeLockUtil";

    private static WakeLockUtil sWakeLockUtil = null;

    private PowerManager.WakeLock mWakeLock;

    private WakeLockUtil() {
        // empty implementation
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized WakeLockUtil getInstance() {
        if (sWakeLockUtil == null) {
            sWakeLockUtil = new WakeLockUtil();
        }
        return sWakeLockUtil;
    }

    /**
     * acquire lock, to keep screen alight.
     *
     * @param context context.
     * @param tag     wake lock tag.
     */
    public void acquireWakeLock(Context context, String tag) {
        HwLog.info(TAG, "acquireWakeLock");
        if (context == null) {
            // do nothing
            return;
        }
        // Only one wake lock exists at a time; while it is set, later calls are ignored, including
        // those with a different tag.
        if (mWakeLock == null) {
            PowerManager mPowerManager = (PowerManager)context.
                    getSystemService(Context.POWER_SERVICE);
            // Keeps the screen on at full brightness, turns it on when acquired, and restarts the
            // screen timeout on release.
            mWakeLock = mPowerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.ON_AFTER_RELEASE, tag);
            // Without reference counting, one release frees the lock however many times it was
            // acquired.
            mWakeLock.setReferenceCounted(false);
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * release the lock, so the screen can turn off.
     */
    public void releaseWakeLock() {
        HwLog.info(TAG, "releaseWakeLock");
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            // Clearing the field lets the next acquire create a fresh lock with its own tag.
            mWakeLock = null;
        }
    }
}
