package com.huawei.hiai.pdk.unifiedaccess;

import android.text.TextUtils;

import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.Map;

/**
 * HiAI AccessInfo
 */

public class AccessInfo extends AuthInfo {
    /**
     *  TAG: AccessInfo
     */
    private static final String TAG = "AccessInfo";

    /**
     * token prefix for bearer
     */
    private static final String TOKEN_PREFIX = "Bearer ";

    /**
     * The messageName of the cloud service
     */
    private String mMessageName;

    /**
     * Cloud service Url
     */
    private String mSuffixUrl;

    /**
     * The person of the cloud service
     */
    private int mPerson;

    /**
     * Access token
     */
    private String mToken;

    /**
     * The body of the http request
     */
    private String mJsonBody;

    /**
     * Constructor
     */
    public AccessInfo() {
        this(null);
    }

    /**
     * The public constructor passes null, so only AuthInfo() runs. That leaves the default sender,
     * locate and app version, other strings null, and mPerson 0. The builder token already carries
     * the prefix and is copied unchanged. mJsonBody has no builder field and is set only by
     * setBody.
     */
    private AccessInfo(AccessInfo.Builder builder) {
        if (builder != null) {
            // mReceiver is protected in AuthInfo and assigned directly. The other inherited fields
            // are private and must go through the setters.
            mReceiver = builder.mReceiver;
            this.setDeviceId(builder.mDeviceId);
            this.setSender(builder.mSender);
            this.setLocate(builder.mLocate);
            this.setLanguage(builder.mLanguage);
            this.setAppVersion(builder.mAppVersion);
            this.setLanguage(builder.mLanguage);
            this.setAppName(builder.mAppName);
            this.setDeviceCategory(builder.mDeviceCategory);
            this.setGrsServiceKey(builder.mGrsServiceKey);
            this.setAk(builder.mAk);
            this.setSk(builder.mSk);
            // The setter ignores null or oversized maps. The builder applied the same limit, so a
            // map that reached the builder is taken as is.
            this.setExtensionHeadMap(builder.mExtensionHeadMap);
            mMessageName = builder.mMessageName;
            mPerson = builder.mPerson;
            mToken = builder.mToken;
            mSuffixUrl = builder.mSuffixUrl;
        }
    }

    /**
     * Set the message name
     * @param messageName the service's name
     */
    public void setMessageName(String messageName) {
        this.mMessageName = messageName;
    }

    /**
     * Get messageName
     * @return the message
     */
    public String getMessageName() {
        return mMessageName;
    }

    /**
     * Set Receiver
     * @param receiver The real service name for http request
     */
    public void setReceiver(String receiver) {
        this.mReceiver = receiver;
    }

    /**
     * Get Receiver
     * @return The receiver
     */
    public String getReceiver() {
        return mReceiver;
    }

    /**
     * Set Person
     *
     * @param person person
     */
    public void setPerson(int person) {
        this.mPerson = person;
    }

    /**
     * Get person
     *
     * @return person
     */
    public int getPerson() {
        return this.mPerson;
    }

    /**
     * Get Url
     *
     * @return Url
     */
    public String getUrl() {
        return mSuffixUrl;
    }

    /**
     * Set body
     *
     * @param jsonBody The body of http request
     */
    public void setBody(String jsonBody) {
        mJsonBody = jsonBody;
    }

    /**
     * Set Token
     *
     * @param token The access token
     */
    public void setToken(String token) {
        // The prefix is added here, so pass the bare token. For example, "abc" is stored as
        // "Bearer abc". A token that already starts with "Bearer " gets the prefix twice.
        mToken = TOKEN_PREFIX + token;
    }

    /**
     * Puts back a token in the stored form that getToken returned.
     *
     * @param token The stored token, or null
     */
    void restoreToken(String token) {
        mToken = token;
    }

    /**
     * Get the body of the http request
     *
     * @return The body of the http request
     */
    public String getJsonBody() {
        return mJsonBody;
    }

    /**
     * Get access token
     *
     * @return The access token
     */
    public String getToken() {
        // Returns the stored form, which includes the prefix.
        return mToken;
    }

    /**
     * Set URL for http request
     *
     * @param suffixUrl the url field for http request
     */
    public void setUrl(String suffixUrl) {
        mSuffixUrl = suffixUrl;
    }

    /**
     * Set to Access Head
     * @param headMap the input map
     * @return boolean true:success false:fail
     */
    boolean setToAccessHead(Map<String, String> headMap) {
        // The parent writes its headers into headMap before the checks below, so a false return
        // can leave headMap partly filled.
        HiAILog.i(TAG, "setToAccessHead");
        if (headMap == null) {
            HiAILog.e(TAG, "headMap is null");
            return false;
        }
        // The parent rejects an empty deviceId and adds the common headers plus the extension map.
        if (!super.setToAuthHead(headMap)) {
            HiAILog.e(TAG, "super error");
            return false;
        }
        // mPerson is not checked, so the default 0 is sent as "0".
        if (TextUtils.isEmpty(mMessageName)
            || TextUtils.isEmpty(mReceiver)
            || TextUtils.isEmpty(mToken)) {
            HiAILog.e(TAG, "params check error");
            return false;
        }
        // These puts run last, so they replace same-named keys from the parent or the extension
        // map. For example, an extension entry "token" is overwritten by mToken.
        headMap.put("messageName", mMessageName);
        headMap.put("receiver", mReceiver);
        headMap.put("person", String.valueOf(mPerson));
        headMap.put("token", mToken);
        return true;
    }

    /**
     * Set device type, has no effect
     *
     * @param deviceType device type
     */
    @Deprecated
    public void setDeviceType(int deviceType) {
    }

    /**
     * AccessInfo Builder class
     */
    public static class Builder {

        /**
         * The messageName of the AccessInfo
         */
        private String mMessageName;

        /**
         * The person of the AccessInfo
         */
        private int mPerson;

        /**
         * The token of the AccessInfo
         */
        private String mToken;

        /**
         * The sender of the AccessInfo
         */
        private String mSender = AuthInfo.DEFAULT_SENDER;

        /**
         * The locate of the AccessInfo
         */
        private String mLocate = AuthInfo.DEFAULT_LOCATE;

        /**
         * The appVersion of the AccessInfo
         */
        private String mAppVersion = AuthInfo.DEFAULT_APP_VERSION;

        private String mAppName;

        private String mDeviceCategory;

        private String mDeviceId;

        private String mLanguage;

        private String mGrsServiceKey;

        private String mAk;

        private String mSk;

        private Map<String, String> mExtensionHeadMap;

        /**
         * Left null unless set. setToAccessHead fails when receiver, message name or token is
         * empty.
         */
        private String mReceiver;

        private String mSuffixUrl;

        /**
         * The Builder's constructor
         */
        public Builder() {
        }


        /**
         * Set language
         *
         * @param language language
         * @return the current Builder instance
         */
        public AccessInfo.Builder setLanguage(String language) {
            this.mLanguage = language;
            return this;
        }

        /**
         * Set locate
         *
         * @param locate locate
         * @return the current Builder instance
         */
        public AccessInfo.Builder setLocate(String locate) {
            this.mLocate = locate;
            return this;
        }

        /**
         * Set device id
         *
         * @param deviceId deviceId
         * @return the current Builder instance
         */
        public AccessInfo.Builder setDeviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        /**
         * Set sender
         *
         * @param sender sender
         * @return the current Builder instance
         */
        public AccessInfo.Builder setSender(String sender) {
            this.mSender = sender;
            return this;
        }

        /**
         * Set app name
         *
         * @param appName appName
         * @return the current Builder instance
         */
        public AccessInfo.Builder setAppName(String appName) {
            this.mAppName = appName;
            return this;
        }

        /**
         * Set app version
         *
         * @param appVersion appVersion
         * @return the current Builder instance
         */
        public AccessInfo.Builder setAppVersion(String appVersion) {
            this.mAppVersion = appVersion;
            return this;
        }

        /**
         * Set device category
         *
         * @param deviceCategory deviceCategory
         * @return the current Builder instance
         */
        public AccessInfo.Builder setDeviceCategory(String deviceCategory) {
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
        public AccessInfo.Builder setGrsServiceKey(String grsServiceKey) {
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
        public AccessInfo.Builder setAk(String ak) {
            this.mAk = ak;
            return this;
        }

        /**
         * Set Sk
         *
         * @param sk sk
         * @return the current Builder instance
         */
        public AccessInfo.Builder setSk(String sk) {
            this.mSk = sk;
            return this;
        }

        /**
         * Set message name
         *
         * @param messageName messageName
         * @return the current Builder instance
         */
        public AccessInfo.Builder setMessageName(String messageName) {
            this.mMessageName = messageName;
            return this;
        }

        /**
         * Set receiver
         *
         * @param receiver receiver
         * @return the current Builder instance
         */
        public AccessInfo.Builder setReceiver(String receiver) {
            this.mReceiver = receiver;
            return this;
        }

        /**
         * Set person
         *
         * @param person person
         * @return the current Builder instance
         */
        public AccessInfo.Builder setPerson(int person) {
            this.mPerson = person;
            return this;
        }

        /**
         * Set token
         *
         * @param token The access token
         * @return this the current Builder instance
         */
        public AccessInfo.Builder setToken(String token) {
            // The builder adds the prefix when the value is set, and the AccessInfo constructor
            // copies it unchanged.
            this.mToken = TOKEN_PREFIX + token;
            return this;
        }

        /**
         * Set URL
         *
         * @param suffixUrl url
         * @return the current Builder instance
         */
        public AccessInfo.Builder setUrl(String suffixUrl) {
            this.mSuffixUrl = suffixUrl;
            return this;
        }

        /**
         * Set extension head map
         *
         * @param map map
         * @return the current Builder instance
         */
        public AccessInfo.Builder setExtensionHeadMap(Map<String, String> map) {
            // A null map or one with more than HEAD_MAP_SIZE_MAX (100) entries is ignored and any
            // earlier map is kept. The map is kept by reference, not copied.
            if (map != null && map.size() <= HEAD_MAP_SIZE_MAX) {
                this.mExtensionHeadMap = map;
            }
            return this;
        }

        /**
         * Build the AccessInfo
         *
         * @return an instance of AccessInfo
         */
        public AccessInfo build() {
            // Each call returns a new AccessInfo, so the builder can be reused.
            return new AccessInfo(this);
        }
    }
}
