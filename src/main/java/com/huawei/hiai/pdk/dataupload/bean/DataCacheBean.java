/*
 * Pairs a raw byte payload with its DataContentBean description as one value that offers only
 * getters. Callers fill a Builder and call build(), which copies the builder's two references into
 * a new object.
 */
package com.huawei.hiai.pdk.dataupload.bean;

/**
 * 数据缓存实体bean类
 *
 */
public class DataCacheBean {
    // 扩展字段
    private byte[] mDataValue;

    private DataContentBean mDataContentBean;

    /**
     * Only Builder.build() calls this, and it passes itself, so the null branch is not reached.
     * The array is kept by reference, not copied.
     */
    private DataCacheBean(Builder builder) {
        if (builder == null) {
            return;
        }
        mDataValue = builder.mDataValue;
        mDataContentBean = builder.mDataContentBean;
    }

    /**
     * Returns the array stored at build time, so changes made through it, or by whoever passed it
     * in, show here too.
     */
    public byte[] getDataValue() {
        return mDataValue;
    }

    public DataContentBean getDataContentBean() {
        return mDataContentBean;
    }

    public static class Builder {
        private byte[] mDataValue;

        private DataContentBean mDataContentBean;

        public Builder() {
        }

        public Builder setDataValue(byte[] dataValue) {
            mDataValue = dataValue;
            return this;
        }

        public Builder setDataContentBean(DataContentBean dataContentBean) {
            mDataContentBean = dataContentBean;
            return this;
        }

        public DataCacheBean build() {
            return new DataCacheBean(this);
        }
    }
}
