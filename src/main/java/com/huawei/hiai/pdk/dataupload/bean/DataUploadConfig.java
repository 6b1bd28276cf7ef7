/*
 * Holds the settings a data-upload client is configured with: auth info, an upload mode, app and
 * algorithm names and versions, platform details, and two URL strings. Values are set on Builder
 * in any order and copied into a new instance by build(), after which the object offers only
 * getters. No field is checked or given a default, so anything not set reads back as null. Unlike
 * the beans in this package, it carries no Gson annotations.
 */
package com.huawei.hiai.pdk.dataupload.bean;

import com.huawei.hiai.pdk.unifiedaccess.AuthInfo;

/**
 * 数据上传客户端配置类
 *
 */
public class DataUploadConfig {
    /**
     * 上传模式
     *
     */
    public enum UploadMode {
        /**
         * 效率优先
         */
        EFFICIENCY,
        /**
         * 功耗优先
         */
        POWER_CONSUMPTION
    }

    /**
     * 鉴权信息
     */
    private AuthInfo mAuthInfo;

    /**
     * 上传模式
     */
    private UploadMode mUploadMode;

    /**
     * 应用名称
     */
    private String mAppName;

    /**
     * 应用版本
     */
    private String mAppVersion;

    /**
     * 算法名称
     */
    private String mAlgorithmName;

    /**
     * 算法版本
     */
    private String mAlgorithmVersion;

    /**
     * 芯片平台
     */
    private String mChipPlatform;

    /**
     * 系统版本
     */
    private String mRomVersion;

    /**
     * 操作系统版本号
     */
    private String mOsVersion;

    /**
     * 设备品牌
     */
    private String mDeviceBrand;

    /**
     * 数据上传地址
     */
    private String mDataUploadUrl;

    /**
     * 鉴权地址
     */
    private String mAuthenticationUrl;

    /**
     * Only Builder.build() calls this, passing itself, so the null branch, which would leave all
     * twelve fields null, is not reached. References, including the AuthInfo object, are copied as
     * they are, so the builder and the config point to the same AuthInfo.
     */
    private DataUploadConfig(Builder builder) {
        if (builder == null) {
            return;
        }
        mAuthInfo = builder.mAuthInfo;
        mUploadMode = builder.mUploadMode;
        mAppName = builder.mAppName;
        mAppVersion = builder.mAppVersion;
        mAlgorithmName = builder.mAlgorithmName;
        mAlgorithmVersion = builder.mAlgorithmVersion;
        mChipPlatform = builder.mChipPlatform;
        mRomVersion = builder.mRomVersion;
        mOsVersion = builder.mOsVersion;
        mDeviceBrand = builder.mDeviceBrand;
        mDataUploadUrl = builder.mDataUploadUrl;
        mAuthenticationUrl = builder.mAuthenticationUrl;
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    /**
     * Returns null unless setUploadMode was called. A switch on a null enum throws
     * NullPointerException, so callers that switch on this result must handle null first.
     */
    public UploadMode getUploadMode() {
        return mUploadMode;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getAlgorithmName() {
        return mAlgorithmName;
    }

    public String getAlgorithmVersion() {
        return mAlgorithmVersion;
    }

    public String getChipPlatform() {
        return mChipPlatform;
    }

    public String getRomVersion() {
        return mRomVersion;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getDeviceBrand() {
        return mDeviceBrand;
    }

    /**
     * Returned exactly as set; this class does not check that the string is non-empty or a
     * well-formed address.
     */
    public String getDataUploadUrl() {
        return mDataUploadUrl;
    }

    /**
     * Like the upload address, this is a plain string with no check or default.
     */
    public String getAuthenticationUrl() {
        return mAuthenticationUrl;
    }

    /**
     * Each setter returns this, so calls can be chained. A builder can be reused: each build()
     * copies its current values into a new config, so later setter calls do not change configs
     * already built.
     */
    public static class Builder {
        /**
         * 鉴权信息
         */
        private AuthInfo mAuthInfo;

        /**
         * 上传模式
         */
        private UploadMode mUploadMode;

        /**
         * 应用名称
         */
        private String mAppName;

        /**
         * 应用版本
         */
        private String mAppVersion;

        /**
         * 算法名称
         */
        private String mAlgorithmName;

        /**
         * 算法版本
         */
        private String mAlgorithmVersion;

        /**
         * 芯片平台
         */
        private String mChipPlatform;

        /**
         * 系统版本
         */
        private String mRomVersion;

        /**
         * 操作系统版本号
         */
        private String mOsVersion;

        /**
         * 设备品牌
         */
        private String mDeviceBrand;

        /**
         * 数据上传地址
         */
        private String mDataUploadUrl;

        /**
         * 鉴权地址
         */
        private String mAuthenticationUrl;

        public Builder() {
        }

        /**
         * The AuthInfo reference is stored as is; changes to that object after build() are seen
         * through the config too.
         */
        public Builder setAuthInfo(AuthInfo authInfo) {
            mAuthInfo = authInfo;
            return this;
        }

        /**
         * Accepts EFFICIENCY, POWER_CONSUMPTION or null. The choice is only stored here, and
         * nothing in this class acts on it.
         */
        public Builder setUploadMode(UploadMode uploadMode) {
            mUploadMode = uploadMode;
            return this;
        }

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            mAppVersion = appVersion;
            return this;
        }

        public Builder setAlgorithmName(String algorithmName) {
            mAlgorithmName = algorithmName;
            return this;
        }

        public Builder setAlgorithmVersion(String algorithmVersion) {
            mAlgorithmVersion = algorithmVersion;
            return this;
        }

        public Builder setChipPlatform(String chipPlatform) {
            mChipPlatform = chipPlatform;
            return this;
        }

        public Builder setRomVersion(String romVersion) {
            mRomVersion = romVersion;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            mOsVersion = osVersion;
            return this;
        }

        public Builder setDeviceBrand(String deviceBrand) {
            mDeviceBrand = deviceBrand;
            return this;
        }

        public Builder setDataUploadUrl(String dataUploadUrl) {
            mDataUploadUrl = dataUploadUrl;
            return this;
        }

        public Builder setAuthenticationUrl(String authenticationUrl) {
            mAuthenticationUrl = authenticationUrl;
            return this;
        }

        /**
         * Each call makes a new DataUploadConfig from the builder's values at that moment.
         */
        public DataUploadConfig build() {
            return new DataUploadConfig(this);
        }
    }
}
