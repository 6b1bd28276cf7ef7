package com.huawei.hiai.pdk.unifiedaccess;

import com.huawei.hiai.pdk.utils.HiAILog;

/**
 * HiAI AuthTokenInfo
 */
public class AuthTokenInfo {
    /**
     * TAG: AuthTokenInfo
     */
    private static final String TAG = "AuthTokenInfo";

    /**
     * Authorization token
     */
    private String mToken;

    /**
     * The expired time for the token
     */
    private long mExpiredTime;

    /**
     * Set token
     * @param token the access token
     */
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Set expiredTime
     * @param expiredTime the time for the expired time
     */
    public void setExpiredTime(long expiredTime) {
        mExpiredTime = expiredTime;
    }

    /**
     * Get Token
     * @return the access token
     */
    public String getToken() {
        return mToken;
    }

    /**
     * Get expired time
     * @return the expired time
     */
    public long getExpiredTime() {
        return mExpiredTime;
    }

    /**
     * Check if current token is expired
     * @return true: expired  false: valid
     */
    public boolean isTokenExpired() {
        // mExpiredTime must be epoch milliseconds to match System.currentTimeMillis(). An unset
        // value of 0 always reads as expired. The comparison is strict, so a token is still valid
        // at exactly its expiry time.
        long curTime = System.currentTimeMillis();
        HiAILog.i(TAG, "check token,current time:" + curTime + "expireTime:" + mExpiredTime);
        if (curTime > mExpiredTime) {
            return true;
        }
        return false;
    }
}
