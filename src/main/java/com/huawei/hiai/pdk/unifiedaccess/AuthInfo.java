package com.huawei.hiai.pdk.unifiedaccess;

import android.text.TextUtils;

import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.pdk.utils.ProductTypeUtil;

import java.util.Map;

/**
 * HiAI Auth Info
 */

public class AuthInfo {
    /**
     * Http head map Max size
     */
    protected static final int HEAD_MAP_SIZE_MAX = 100;

    /**
     * DEFAULT_SENDER
     */
    public static final String DEFAULT_SENDER = "pdk";

    /**
     * DEFAULT_LOCATE
     */
    public static final String DEFAULT_LOCATE = "CN";

    /**
     * DEFAULT_APP_VERSION
     */
    public static final String DEFAULT_APP_VERSION = "11-1";

    /**
     *  TAG: AuthInfo
     */
    private static final String TAG = "AuthInfo";


    /**
     * Protected so AccessInfo can assign it directly. The same field backs both receiver and
     * serviceName.
     */
    protected String mReceiver;

    private String mSender;

    private String mLocate;

    private String mAppVersion;

    private String mAppName;

    private String mDeviceCategory;

    private String mDeviceId;

    private String mLanguage;

    private String mGrsServiceKey;

    private String mAk;

    private String mSk;

    private Map<String, String> mExtensionHeadMap;

    /**
     * Constructor
     */
    public AuthInfo() {
        // Everything is null here, but the six-argument constructor still applies the default
        // sender, locate and app version.
        this(null, null, null, null, null, null);
    }

    /**
     * Constructor
     *
     * @param deviceId deviceId
     * @param ak ak
     * @param sk sk
     */
    public AuthInfo(String deviceId, String ak, String sk) {
        this(null, deviceId, ak, sk, null, null);
    }

    /**
     * Constructor
     * @param receiver The receiver service name
     * @param deviceId The device id of the phone
     * @param ak The ak of the phone
     * @param sk The sk of the phone
     * @param appName The app name
     * @param deviceCategory device category
     */
    public AuthInfo(String receiver, String deviceId, String ak, String sk, String appName, String deviceCategory) {
        // Defaults are assigned first. Language, the GRS key and the extension map are not set by
        // this constructor and stay null.
        mSender = AuthInfo.DEFAULT_SENDER;
        mLocate = AuthInfo.DEFAULT_LOCATE;
        mAppVersion = DEFAULT_APP_VERSION;
        mReceiver = receiver;
        mDeviceId = deviceId;
        mAk = ak;
        mSk = sk;
        mAppName = appName;
        mDeviceCategory = deviceCategory;
    }

    /**
     * Private, and reached only through Builder.build. The builder fields start from the same
     * defaults, so the builder values always win. A builder setter called with null leaves null
     * here, not the default.
     */
    private AuthInfo(AuthInfo.Builder builder) {
        mSender = AuthInfo.DEFAULT_SENDER;
        mLocate = AuthInfo.DEFAULT_LOCATE;
        mAppVersion = DEFAULT_APP_VERSION;

        if (builder != null) {
            mReceiver = builder.mReceiver;
            mDeviceId = builder.mDeviceId;
            mSender = builder.mSender;
            mLocate = builder.mLocate;
            mAppVersion = builder.mAppVersion;
            mLanguage = builder.mLanguage;
            mAppName = builder.mAppName;
            mDeviceCategory = builder.mDeviceCategory;
            mGrsServiceKey = builder.mGrsServiceKey;
            mAk = builder.mAk;
            mSk = builder.mSk;
            mExtensionHeadMap = builder.mExtensionHeadMap;
        }
    }

    /**
     * Set language
     *
     * @param language original language
     */
    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    /**
     * Get language
     *
     * @return original language
     */
    public String getLanguage() {
        return this.mLanguage;
    }

    /**
     * Set locate
     *
     * @param locate original locate
     */
    public void setLocate(String locate) {
        this.mLocate = locate;
    }

    /**
     * Get locate
     *
     * @return original locate
     */
    public String getLocate() {
        return this.mLocate;
    }

    /**
     * Set the device id
     *
     * @param deviceId the device id, which is used for auth
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * Get the device id
     *
     * @return deviceId, it is used for auth
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Set the sender
     *
     * @param sender the sender name
     */
    public void setSender(String sender) {
        this.mSender = sender;
    }

    /**
     * Get the sender
     *
     * @return sender
     */
    public String getSender() {
        return mSender;
    }

    /**
     * Set the app name
     *
     * @param appName the apk's name
     */
    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    /**
     * Get the app name
     *
     * @return appName
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * Set appVersion
     *
     * @param appVersion the appVersion of the string
     */
    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    /**
     * Get appVersion
     *
     * @return appVersion
     */
    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * Set device category
     *
     * @param deviceCategory the device category
     */
    public void setDeviceCategory(String deviceCategory) {
        this.mDeviceCategory = deviceCategory;
    }

    /**
     * Get device category
     *
     * @return the device category
     */
    public String getDeviceCategory() {
        return mDeviceCategory;
    }

    /**
     * Set grsServiceKey
     *
     * @param grsServiceKey grsServiceKey
     */
    public void setGrsServiceKey(String grsServiceKey) {
        this.mGrsServiceKey = grsServiceKey;
    }

    /**
     * Set ak
     *
     * @param ak domainAk
     */
    public void setAk(String ak) {
        this.mAk = ak;
    }

    /**
     * Get ak
     *
     * @return ak
     */
    public String getAk() {
        return mAk;
    }

    /**
     * Set sk
     *
     * @param sk sk
     */
    public void setSk(String sk) {
        this.mSk = sk;
    }

    /**
     * Get sk
     *
     * @return sk
     */
    public String getSk() {
        return mSk;
    }

    /**
     * Set extension head map
     *
     * @param extensionHeadMap extension
     */
    public void setExtensionHeadMap(Map<String, String> extensionHeadMap) {
        // A null map or one with more than 100 entries is ignored and the previous map stays. The
        // map is stored by reference, so later changes the caller makes to it appear in the
        // headers.
        if (extensionHeadMap != null && extensionHeadMap.size() <= HEAD_MAP_SIZE_MAX) {
            this.mExtensionHeadMap = extensionHeadMap;
        }
    }

    /**
     * Get extension head map
     *
     * @return extensionHeadMap
     */
    public Map<String, String> getExtensionHeadMap() {
        return mExtensionHeadMap;
    }

    /**
     * Get grsServiceKey
     *
     * @return grsServiceKey
     */
    public String getGrsServiceKey() {
        // The default is filled in lazily on the first read when the key is null or empty:
        // "ROOTMASTERTV" when ProductTypeUtil.isHomeVision() is true, otherwise "ROOT". It is then
        // stored, so later calls return the same value.
        if (TextUtils.isEmpty(mGrsServiceKey)) {
            mGrsServiceKey = ProductTypeUtil.isHomeVision() ? "ROOTMASTERTV" : "ROOT";
        }
        return mGrsServiceKey;
    }

    /**
     * Set the service name
     *
     * @param serviceName service name
     */
    public void setServiceName(String serviceName) {
        this.mReceiver = serviceName;
    }

    /**
     * Get service name
     *
     * @return service name
     */
    public String getServiceName() {
        return mReceiver;
    }

    /**
     * Check headMap add signMap
     *
     * @param headMap headMap
     * @return boolean true:success false:fail
     */
    boolean setToAuthHead(Map<String, String> headMap) {
        // Only deviceId is required here. Every other header is optional.
        if (headMap == null) {
            HiAILog.e(TAG, "headMap is null");
            return false;
        }

        if (TextUtils.isEmpty(mDeviceId)) {
            HiAILog.e(TAG, "device error");
            return false;
        }

        headMap.put("deviceId", mDeviceId);

        // Null fields are skipped, but empty strings are still written.
        if (mSender != null) {
            headMap.put("sender", mSender);
        }

        if (mReceiver != null) {
            headMap.put("receiver", mReceiver);
        }

        if (mLocate != null) {
            headMap.put("locate", mLocate);
        }

        if (mAppVersion != null) {
            headMap.put("appVersion", mAppVersion);
        }

        if (mLanguage != null) {
            headMap.put("language", mLanguage);
        }

        if (mAppName != null) {
            headMap.put("appName", mAppName);
        }

        if (mDeviceCategory != null) {
            headMap.put("deviceCategory", mDeviceCategory);
        }

        // The extension map is applied last, so its entries replace the standard keys above. For
        // example, a "sender" entry replaces mSender.
        if (mExtensionHeadMap != null && !mExtensionHeadMap.isEmpty()) {
            headMap.putAll(mExtensionHeadMap);
        }
        return true;
    }

    /**
     * Check auth info is valid, include mDeviceId mSk mAk
     *
     * @return boolean true:success false:fail
     */
    public boolean checkParaIsValid() {
        // Only these three fields are checked, and an empty string counts as missing.
        if (TextUtils.isEmpty(mDeviceId) || TextUtils.isEmpty(mSk) || TextUtils.isEmpty(mAk)) {
            return false;
        }
        return true;
    }

    /**
     * AuthInfo Builder class
     */
    public static class Builder {

        private String mReceiver;

        /**
         * These defaults mirror the ones the constructors assign.
         */
        private String mSender = AuthInfo.DEFAULT_SENDER;

        private String mLocate = AuthInfo.DEFAULT_LOCATE;

        private String mAppVersion = DEFAULT_APP_VERSION;

        private String mAppName;

        private String mDeviceCategory;

        private String mDeviceId;

        private String mLanguage;

        private String mGrsServiceKey;

        private String mAk;

        private String mSk;

        private Map<String, String> mExtensionHeadMap;

        /**
         * Constructor
         */
        public Builder() {
        }

        /**
         * Set language
         *
         * @param language language
         * @return the current Builder instance
         */
        public AuthInfo.Builder setLanguage(String language) {
            this.mLanguage = language;
            return this;
        }

        /**
         * Set locate
         *
         * @param locate locate
         * @return the current Builder instance
         */
        public AuthInfo.Builder setLocate(String locate) {
            this.mLocate = locate;
            return this;
        }

        /**
         * Set device id
         *
         * @param deviceId deviceId
         * @return the current Builder instance
         */
        public AuthInfo.Builder setDeviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        /**
         * Set sender
         *
         * @param sender sender
         * @return the current Builder instance
         */
        public AuthInfo.Builder setSender(String sender) {
            this.mSender = sender;
            return this;
        }

        /**
         * Set app name
         *
         * @param appName appName
         * @return the current Builder instance
         */
        public AuthInfo.Builder setAppName(String appName) {
            this.mAppName = appName;
            return this;
        }

        /**
         * Set app version
         *
         * @param appVersion appVersion
         * @return the current Builder instance
         */
        public AuthInfo.Builder setAppVersion(String appVersion) {
            this.mAppVersion = appVersion;
            return this;
        }

        /**
         * Set device category
         *
         * @param deviceCategory deviceCategory
         * @return the current Builder instance
         */
        public AuthInfo.Builder setDeviceCategory(String deviceCategory) {
            this.mDeviceCategory = deviceCategory;
            return this;
        }

        /**
         * 设置grs key
         * Set grs service key
         *
         * @param grsServiceKey grsServiceKey
         * @return the current Builder instance
         */
        public AuthInfo.Builder setGrsServiceKey(String grsServiceKey) {
            this.mGrsServiceKey = grsServiceKey;
            return this;
        }

        /**
         * 设置Ak
         * Set Ak
         *
         * @param ak ak
         * @return the current Builder instance
         */
        public AuthInfo.Builder setAk(String ak) {
            this.mAk = ak;
            return this;
        }

        /**
         * Set Sk
         *
         * @param sk sk
         * @return the current Builder instance
         */
        public AuthInfo.Builder setSk(String sk) {
            this.mSk = sk;
            return this;
        }

        /**
         * Set extension head map
         *
         * @param map map
         * @return the current Builder instance
         */
        public AuthInfo.Builder setExtensionHeadMap(Map<String, String> map) {
            // Same rule as AuthInfo.setExtensionHeadMap: a null map or one over 100 entries is
            // ignored.
            if (map != null && map.size() <= HEAD_MAP_SIZE_MAX) {
                this.mExtensionHeadMap = map;
            }
            return this;
        }

        /**
         * Build the AuthInfo
         *
         * @return an instance of AuthInfo
         */
        public AuthInfo build() {
            return new AuthInfo(this);
        }
    }
}
