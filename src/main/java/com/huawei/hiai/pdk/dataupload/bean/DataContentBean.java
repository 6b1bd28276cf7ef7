/*
 * Describes one data item for Gson conversion: a file name, a label, an id carried under JSON key
 * "type", and a cost time. Instances come only from Builder.build(), which copies the builder's
 * four current values. Each build() call gives a separate snapshot, so one builder can be reused.
 * Every field carries @Expose, so a Gson that skips unannotated fields still writes and reads all
 * four.
 */
package com.huawei.hiai.pdk.dataupload.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 数据内容GSON实体类
 *
 */
public class DataContentBean {
    /**
     * 文件名称
     */
    @Expose
    @SerializedName("fileName")
    private String mFileName;

    /**
     * 自定义标签
     */
    @Expose
    @SerializedName("label")
    private String mDataLabel;

    /**
     * 关联ID
     */
    @Expose
    @SerializedName("type")
    private String mCorrelativeId;

    /**
     * 耗时
     */
    @Expose
    @SerializedName("costTime")
    private long mCostTime;

    private DataContentBean(Builder builder) {
        if (builder == null) {
            return;
        }
        mFileName = builder.mFileName;
        mDataLabel = builder.mDataLabel;
        mCorrelativeId = builder.mCorrelativeId;
        // A cost time never set on the builder stays 0, because long fields default to zero.
        // Strings never set stay null, and Gson leaves null fields out of its output unless
        // serializeNulls is enabled.
        mCostTime = builder.mCostTime;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getDataLabel() {
        return mDataLabel;
    }

    public String getCorrelativeId() {
        return mCorrelativeId;
    }

    public long getCostTime() {
        return mCostTime;
    }

    public static class Builder {
        private String mFileName;

        private String mDataLabel;

        private String mCorrelativeId;

        private long mCostTime;

        public Builder() {
        }

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder setDataLabel(String dataLabel) {
            mDataLabel = dataLabel;
            return this;
        }

        public Builder setCorrelativeId(String correlativeId) {
            mCorrelativeId = correlativeId;
            return this;
        }

        public Builder setCostTime(long costTime) {
            mCostTime = costTime;
            return this;
        }

        public DataContentBean build() {
            return new DataContentBean(this);
        }
    }
}
