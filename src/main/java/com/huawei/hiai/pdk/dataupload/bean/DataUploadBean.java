/*
 * Gathers device, app, algorithm and timing fields, plus a list of DataContentBean items under key
 * "data", into one object for Gson conversion. It is made only through Builder: setters store
 * values and return the builder for chaining, and build() copies all fifteen values into a new
 * instance that exposes them through getters. The byte payload and the group count are marked
 * @Expose(serialize = false). A Gson that honours @Expose leaves them out when writing JSON but
 * still fills them when reading it. The list and array are held by reference, so later changes by
 * the caller show through.
 */
package com.huawei.hiai.pdk.dataupload.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 数据上传GSON实体类
 *
 */
public class DataUploadBean {
    /**
     * 设备标识
     */
    @Expose
    @SerializedName("deviceId")
    private String mDeviceId;

    /**
     * 应用版本
     */
    @Expose
    @SerializedName("appVer")
    private String mAppVersion;

    /**
     * 应用名称
     */
    @Expose
    @SerializedName("appName")
    private String mAppName;

    /**
     * 算法版本
     */
    @Expose
    @SerializedName("algorithmVer")
    private String mAlgorithmVersion;

    /**
     * 算法名称
     */
    @Expose
    @SerializedName("algorithmName")
    private String mAlgorithmName;

    /**
     * 客户端时间
     */
    @Expose
    @SerializedName("clientTime")
    private long mClientTime;

    /**
     * 设备类别
     */
    @Expose
    @SerializedName("deviceCategory")
    private String mDeviceCategory;

    /**
     * 设备型号
     */
    @Expose
    @SerializedName("deviceModel")
    private String mDeviceModel;

    /**
     * 系统版本
     */
    @Expose
    @SerializedName("romVer")
    private String mRomVersion;

    /**
     * 芯片平台
     */
    @Expose
    @SerializedName("chipsetPlatform")
    private String mChipPlatform;

    /**
     * 设备品牌
     */
    @Expose
    @SerializedName("deviceBrand")
    private String mDeviceBrand;

    /**
     * 操作系统版本号
     */
    @Expose
    @SerializedName("osVersion")
    private String mOsVersion;

    /**
     * 扩展字段
     */
    @Expose(serialize = false)
    @SerializedName("dataValue")
    private byte[] mDataValue;

    /**
     * 数据内容列表
     */
    @Expose
    @SerializedName("data")
    private List<DataContentBean> mDataContentList;

    /**
     * 上传分组数
     */
    @Expose(serialize = false)
    @SerializedName("uploadGroupCount")
    private int mUploadGroupCount;

    /**
     * Through build() the builder is never null. Gson does not run this constructor when reading
     * JSON, because the class has no no-argument constructor, so any field missing from the JSON
     * stays null or 0.
     */
    private DataUploadBean(Builder builder) {
        if (builder == null) {
            return;
        }
        mDeviceId = builder.mDeviceId;
        mAppVersion = builder.mAppVersion;
        mAppName = builder.mAppName;
        mAlgorithmVersion = builder.mAlgorithmVersion;
        mAlgorithmName = builder.mAlgorithmName;
        mClientTime = builder.mClientTime;
        mDeviceCategory = builder.mDeviceCategory;
        mDeviceModel = builder.mDeviceModel;
        mRomVersion = builder.mRomVersion;
        mChipPlatform = builder.mChipPlatform;
        mDeviceBrand = builder.mDeviceBrand;
        mOsVersion = builder.mOsVersion;
        // The array and list are stored exactly as given, not copied, so the built object and the
        // builder share them.
        mDataValue = builder.mDataValue;
        mDataContentList = builder.mDataContentList;
        mUploadGroupCount = builder.mUploadGroupCount;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAlgorithmVersion() {
        return mAlgorithmVersion;
    }

    public String getAlgorithmName() {
        return mAlgorithmName;
    }

    /**
     * Returns the number passed to setClientTime, or 0 if it was never set. Nothing here sets or
     * checks its unit.
     */
    public long getClientTime() {
        return mClientTime;
    }

    public String getDeviceCategory() {
        return mDeviceCategory;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getRomVersion() {
        return mRomVersion;
    }

    public String getChipPlatform() {
        return mChipPlatform;
    }

    public String getDeviceBrand() {
        return mDeviceBrand;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public byte[] getDataValue() {
        return mDataValue;
    }

    public List<DataContentBean> getDataContentList() {
        return mDataContentList;
    }

    public int getUploadGroupCount() {
        return mUploadGroupCount;
    }

    /**
     * Setters may be called in any order and more than once, and the last value wins. build() may
     * also be called more than once; each call makes a separate object, but they all share the
     * same array and list.
     */
    public static class Builder {
        // 需要上传服务器的字段
        private String mDeviceId;

        private String mAppVersion;

        private String mAppName;

        private String mAlgorithmVersion;

        private String mAlgorithmName;

        private long mClientTime;

        private String mDeviceCategory;

        private String mDeviceModel;

        private String mRomVersion;

        private String mChipPlatform;

        private String mDeviceBrand;

        private String mOsVersion;

        // 扩展字段
        private byte[] mDataValue;

        // 数据内容实体列表
        private List<DataContentBean> mDataContentList;

        // 上传服务器分组数
        private int mUploadGroupCount;

        public Builder() {
        }

        public Builder setDeviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            mAppVersion = appVersion;
            return this;
        }

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder setAlgorithmVersion(String algorithmVersion) {
            mAlgorithmVersion = algorithmVersion;
            return this;
        }

        public Builder setAlgorithmName(String algorithmName) {
            mAlgorithmName = algorithmName;
            return this;
        }

        public Builder setClientTime(long clientTime) {
            mClientTime = clientTime;
            return this;
        }

        public Builder setDeviceCategory(String deviceCategory) {
            mDeviceCategory = deviceCategory;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            mDeviceModel = deviceModel;
            return this;
        }

        public Builder setRomVersion(String romVersion) {
            mRomVersion = romVersion;
            return this;
        }

        public Builder setChipPlatform(String chipPlatform) {
            mChipPlatform = chipPlatform;
            return this;
        }

        public Builder setDeviceBrand(String deviceBrand) {
            mDeviceBrand = deviceBrand;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            mOsVersion = osVersion;
            return this;
        }

        public Builder setDataValue(byte[] dataValue) {
            mDataValue = dataValue;
            return this;
        }

        /**
         * The list is kept as passed, so adding to it after build() also changes the built bean's
         * content.
         */
        public Builder setDataContentList(List<DataContentBean> dataContentList) {
            mDataContentList = dataContentList;
            return this;
        }

        /**
         * No check is made here, so zero, a negative number or any other int is stored unchanged.
         */
        public Builder setUploadGroupCount(int uploadGroupCount) {
            mUploadGroupCount = uploadGroupCount;
            return this;
        }

        public DataUploadBean build() {
            return new DataUploadBean(this);
        }
    }
}
