/*
 * Holds a device id and device category under the JSON keys "deviceId" and "deviceCategory", built
 * once through its Builder. Unlike the other beans here, its fields carry no @Expose. A Gson set
 * to exclude fields without that annotation therefore drops both, while a default Gson writes
 * them.
 */
package com.huawei.hiai.pdk.dataupload.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 数据删除GSON实体类
 *
 */
public class DataDeleteBean {
    /**
     * 设备标识
     */
    @SerializedName("deviceId")
    private String mDeviceId;

    /**
     * 设备类别
     */
    @SerializedName("deviceCategory")
    private String mDeviceCategory;

    /**
     * Builder.build() always passes itself, so both fields take whatever the builder held, null if
     * never set.
     */
    private DataDeleteBean(Builder builder) {
        if (builder == null) {
            return;
        }
        mDeviceId = builder.mDeviceId;
        mDeviceCategory = builder.mDeviceCategory;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceCategory() {
        return mDeviceCategory;
    }

    public static class Builder {
        private String mDeviceId;

        private String mDeviceCategory;

        public Builder() {
        }

        public Builder setDeviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        public Builder setDeviceCategory(String deviceCategory) {
            mDeviceCategory = deviceCategory;
            return this;
        }

        public DataDeleteBean build() {
            return new DataDeleteBean(this);
        }
    }
}
