/*
 * Returns an access token for the upload service, reusing the cached one while it is unexpired and
 * the device id, ak and sk match the last successful fetch. Otherwise it asks UnifiedAccessManager
 * synchronously, and only on success stores the new token and credentials. The public methods are
 * synchronized on the singleton, so the cached token and the remembered credentials change in one
 * step.
 */
package com.huawei.hiai.pdk.dataupload;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.pdk.unifiedaccess.AuthInfo;
import com.huawei.hiai.pdk.unifiedaccess.AuthTokenInfo;
import com.huawei.hiai.pdk.unifiedaccess.UnifiedAccessManager;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.pdk.utils.ProductTypeUtil;

/**
 * 安全签名管理
 * 单例
 *
 */
public class DataUploadAuthManager {
    private static final String TAG = "DataUploadAuthManager";
    private static final String DEFAULT_ACCESS_GRS_SERVICE_KEY = "DEFAULT_ROOT";
    private static final String ACCESS_GRS_SERVICE_KEY = "ROOT";
    private static final String ACCESS_GRS_SERVICE_KEY_MASTER_TV = "ROOTMASTERTV";
    private static final String AUTH_RECEIVER = "AS";
    /**
     * Ten minutes (600000 ms) are taken off the server's expiry time, so the cached token counts
     * as expired before the server's time runs out.
     */
    private static final int EXPIRED_TIME_MILLISECOND_THRESHOLD = 10 * 60 * 1000;

    private AuthTokenInfo mCachedAuthTokenInfo;
    /**
     * Credentials from the last successful fetch, compared against each new request.
     */
    private AuthInfo mLastAuthInfo;

    private DataUploadAuthManager() {
        mCachedAuthTokenInfo = new AuthTokenInfo();
        mLastAuthInfo = new AuthInfo();
    }

    public static DataUploadAuthManager getInstance() {
        return DataUploadAuthManager.InstanceHolder.INSTANCE;
    }

    /**
     * 获取安全token
     * 
     * @param context  [in]  android上下文
     * @param authInfo [in]  获取安全签名需要的信息 AuthInfo，
     *                  其中deviceId 设备唯一标识，
     *                  AccessKeyId（ak）和Secret access key（sk）是账号的密钥
     * @param url     [in]  自定义核心服务器地址，
     *                  不填该参数，则使用默认核心服务器地址
     * @return 安全签名token
     * 
     */
    public synchronized String getAccessToken(Context context, AuthInfo authInfo, String url) {
        // An empty string signals every failure, including a missing device id, ak or sk.
        if (authInfo == null || TextUtils.isEmpty(authInfo.getDeviceId()) ||
                TextUtils.isEmpty(authInfo.getAk()) || TextUtils.isEmpty(authInfo.getSk())) {
            HiAILog.e(TAG, "authInfo input parameter invalid");
            return "";
        }

        if (!mCachedAuthTokenInfo.isTokenExpired() && !isAuthInfoChanged(authInfo)) {
            HiAILog.i(TAG, "getAccessToken by cache");
            return mCachedAuthTokenInfo.getToken();
        }

        return getAccessTokenByUnifiedAccess(context, authInfo, url);
    }

    /**
     * After clearAuthData the stored values are null, and equals against null is false, so any
     * request then counts as changed.
     */
    private boolean isAuthInfoChanged(AuthInfo authInfo) {
        return !authInfo.getDeviceId().equals(mLastAuthInfo.getDeviceId()) ||
                !authInfo.getAk().equals(mLastAuthInfo.getAk()) ||
                !authInfo.getSk().equals(mLastAuthInfo.getSk());
    }

    private String getAccessTokenByUnifiedAccess(Context context, AuthInfo authInfo, String url) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return "";
        }

        // These setters change the caller's AuthInfo object itself.
        authInfo.setServiceName(AUTH_RECEIVER);
        authInfo.setDeviceCategory(ProductTypeUtil.getProductType());
        UnifiedAccessManager unifiedAccessManager = new UnifiedAccessManager(context);
        setAccessUrl(unifiedAccessManager, authInfo, url);
        AuthTokenInfo tokenInfo = unifiedAccessManager.getPkiAccessTokenSync(authInfo).orElse(null);
        // On failure nothing cached is touched, so any earlier token and credentials stay.
        if (tokenInfo == null) {
            HiAILog.e(TAG, "failed to get auth token");
            return "";
        }
        mLastAuthInfo.setDeviceId(authInfo.getDeviceId());
        mLastAuthInfo.setAk(authInfo.getAk());
        mLastAuthInfo.setSk(authInfo.getSk());
        String token = tokenInfo.getToken();
        mCachedAuthTokenInfo.setToken(token);
        long cachedExpiredTime = tokenInfo.getExpiredTime() - EXPIRED_TIME_MILLISECOND_THRESHOLD;
        mCachedAuthTokenInfo.setExpiredTime(cachedExpiredTime);
        return token;
    }

    /**
     * A url from the caller is registered under DEFAULT_ROOT and used. Otherwise the key depends
     * on the device type and is set on AuthInfo only when the GRS lookup for it returns a url.
     */
    private void setAccessUrl(UnifiedAccessManager manager, AuthInfo authInfo, String url) {
        if (!TextUtils.isEmpty(url)) {
            manager.setAccessUrl(DEFAULT_ACCESS_GRS_SERVICE_KEY, url);
            authInfo.setGrsServiceKey(DEFAULT_ACCESS_GRS_SERVICE_KEY);
            return;
        }

        String accessGrsServiceKey = ProductTypeUtil.isHomeVision() ?
                ACCESS_GRS_SERVICE_KEY_MASTER_TV : ACCESS_GRS_SERVICE_KEY;
        if (manager.grsAccessUrl(accessGrsServiceKey).isPresent()) {
            authInfo.setGrsServiceKey(accessGrsServiceKey);
        }
    }

    /**
     * 清除缓存的安全token
     */
    public synchronized void clearAuthData() {
        HiAILog.i(TAG, "clearAuthData");
        // The null credentials alone make the next getAccessToken fetch a new token, because
        // isAuthInfoChanged then returns true.
        mCachedAuthTokenInfo.setExpiredTime(0);
        mCachedAuthTokenInfo.setToken(null);
        mLastAuthInfo.setDeviceId(null);
        mLastAuthInfo.setAk(null);
        mLastAuthInfo.setSk(null);
    }

    private static final class InstanceHolder {
        private static final DataUploadAuthManager INSTANCE = new DataUploadAuthManager();
    }
}
