/*
 * Keeps counting locks in secure settings, each stored as "count:timestamp" under a key. The key
 * is the first non-blank name passed, or aod_res_lock_state by default. lockRes increments the
 * count and stamps the current time, releaseRes decrements it without going below zero, and
 * isResLockCurrent reports whether the count is nonzero. recordLockState resets a lock held over
 * 60 s or stamped in the future. It also remembers whether the default lock was held, which
 * isResLockWhenSleep returns. Public methods synchronize on the singleton.
 */
package com.huawei.aod;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.StringUtils;

/**
 * Manager of the Aod resLock
 *
 */
public class AodResLockManager {
    private static final String TAG = "AodResLockManager";
    /**
     * 60,000 ms, the longest a lock may stay held before recordLockState resets it.
     */
    private static final long MAX_LOCK_LIMIT_TIME = 60 * 1000L;
    /**
     * Number of parts a stored value must have; a value with more or fewer parts is treated as
     * having no count.
     */
    private static final int RES_LOCK_LEN = 2;
    private static final String SEPARATOR = ":";
    private static final String INIT_LOCK_STATE = "1" + SEPARATOR + "0";
    private static final String INIT_UNLOCK_STATE = "0" + SEPARATOR + "0";
    private static final String RES_LOCK_STATE = "aod_res_lock_state";
    public static final String ANIM_FRAMES_RES_LOCK_STATE_KEY_NAME = "anim_frames_res_lock_state";

    private Context mContext;
    private static AodResLockManager sInstance = null;
    // whether the res lock was held at the last recordLockState
    private boolean mIsResLockWhenSleep = false;

    /**
     * With a null context, mContext stays null.
     */
    private AodResLockManager(Context context) {
        if (context == null) {
            HwLog.error(TAG, "AodResLockManager construct, context is null");
            return;
        }
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * The context matters only on the first call; later calls return the same instance.
     */
    public static synchronized AodResLockManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AodResLockManager(context);
        }
        return sInstance;
    }

    /**
     * 锁上资源
     *
     */
    public synchronized void lockRes(String... keyNames) {
        String resLockStateKeyName = geResLockStateKeyName(keyNames);
        String resLockState = OsUtils.getSecureString(mContext, resLockStateKeyName);
        // 当前未上锁时，锁持有时间均为0，lock_count为1
        String initResLockState = TextUtils.isEmpty(resLockState) ? INIT_UNLOCK_STATE : resLockState;
        String[] lockStateItems = initResLockState.split(SEPARATOR);
        int lockCount = 0;
        // A malformed value, or a count that does not parse, counts as 0, so the new count is 1.
        if (lockStateItems.length == RES_LOCK_LEN) {
            lockCount = LangUtils.parseInt(lockStateItems[0], 0);
        }
        // A negative stored count restarts at 1; for example, "2:t" becomes "3:now".
        lockCount = lockCount >= 0 ? lockCount + 1 : 1;
        long lockTime = System.currentTimeMillis();
        String newLockState = lockCount + SEPARATOR + lockTime;
        OsUtils.putSecureString(mContext, resLockStateKeyName, newLockState);
        HwLog.info(TAG, "lockRes:" + newLockState);
    }

    /**
     * Only the first name is used; any further names are ignored.
     */
    private static String geResLockStateKeyName(String[] keyNames) {
        return keyNames == null || keyNames.length == 0 || StringUtils.isBlank(keyNames[0])
            ? RES_LOCK_STATE : keyNames[0];
    }

    /**
     * 释放资源
     *
     */
    public synchronized void releaseRes(String... keyNames) {
        String resLockStateKeyName = geResLockStateKeyName(keyNames);
        String resLockState = OsUtils.getSecureString(mContext, resLockStateKeyName);
        // 当前锁使用默认1:0时，释放后会变为0:0
        String initResLockState = TextUtils.isEmpty(resLockState) ? INIT_LOCK_STATE : resLockState;
        String[] lockStateItems = initResLockState.split(SEPARATOR);
        int lockCount = 1;
        long lockTime = 0L;
        if (lockStateItems.length == RES_LOCK_LEN) {
            // A malformed value keeps the default count of 1 and time 0, so it is written back as
            // "0:0".
            lockCount = LangUtils.parseInt(lockStateItems[0], 0);
            lockTime = LangUtils.parseLong(lockStateItems[1], 0L);
        }
        // The count never goes below 0, and the time of the last lock is kept.
        lockCount = lockCount > 0 ? lockCount - 1 : 0;
        String newLockState = lockCount + SEPARATOR + lockTime;
        OsUtils.putSecureString(mContext, resLockStateKeyName, newLockState);
        HwLog.info(TAG, "releaseRes:" + newLockState);
    }

    /**
     * 存储拷贝资源锁的当前状态防止锁资源过久
     *
     */
    public synchronized void recordLockState() {
        recordLockState(RES_LOCK_STATE);
        // The animation-frames lock is checked only when a value is already stored under its key.
        if (!StringUtils.isBlank(OsUtils.getSecureString(mContext, ANIM_FRAMES_RES_LOCK_STATE_KEY_NAME))) {
            recordLockState(ANIM_FRAMES_RES_LOCK_STATE_KEY_NAME);
        }
    }

    private void recordLockState(String lockStateKeyName) {
        if (StringUtils.isBlank(lockStateKeyName)) {
            return;
        }
        String resLockState = OsUtils.getSecureString(mContext, lockStateKeyName);
        String initResLockState = TextUtils.isEmpty(resLockState) ? INIT_UNLOCK_STATE : resLockState;
        String[] lockStateItems = initResLockState.split(SEPARATOR);
        int lockCount = 0;
        long lockTime = 0L;
        if (lockStateItems.length == RES_LOCK_LEN) {
            lockCount = LangUtils.parseInt(lockStateItems[0], 0);
            lockTime = LangUtils.parseLong(lockStateItems[1], 0L);
        }
        // 已上锁时且锁持续时间超过限定时间，reset锁状态
        if (lockCount != 0) {
            long currentTime = System.currentTimeMillis();
            // A timestamp in the future, or one older than 60 s, resets the lock. For example, a
            // lock stamped at t and checked at t+61000 is 61000 ms old, which exceeds 60000, so it
            // is written back as "0:0".
            if (currentTime < lockTime || (currentTime - lockTime) > MAX_LOCK_LIMIT_TIME) {
                OsUtils.putSecureString(mContext, lockStateKeyName, INIT_UNLOCK_STATE);
                //重置锁状态
                lockCount = 0;
                HwLog.warn(TAG, "lock holding time exceeds the max lock limit time, reset lock");
            }
        }
        // Only the default key updates the remembered flag; resetting the animation-frames lock
        // does not change it.
        if (RES_LOCK_STATE.equals(lockStateKeyName)) {
            mIsResLockWhenSleep = lockCount == 0 ? false : true;
            HwLog.info(TAG, "recordLockState, isResLockWhenSleep:" + mIsResLockWhenSleep);
        }
    }

    /**
     * 检查当前的资源所的状态
     *
     */
    public synchronized boolean isResLockCurrent(String... keyNames) {
        String resLockStateKeyName = geResLockStateKeyName(keyNames);
        String resLockState = OsUtils.getSecureString(mContext, resLockStateKeyName);
        String initResLockState = TextUtils.isEmpty(resLockState) ? INIT_UNLOCK_STATE : resLockState;
        String[] lockStateItems = initResLockState.split(SEPARATOR);
        int lockCount = 0;
        if (lockStateItems.length == RES_LOCK_LEN) {
            lockCount = LangUtils.parseInt(lockStateItems[0], 0);
        }
        // Any nonzero count means locked, including a negative one.
        return lockCount != 0;
    }

    public synchronized boolean isResLockWhenSleep() {
        return mIsResLockWhenSleep;
    }
}
