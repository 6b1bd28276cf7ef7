/*
 * Parcelable set of query controls: encrypted mode, time-to-live, page size, next-page cursor and
 * extension JSON. It is built through the nested Builder and sent across processes. After
 * construction only the extension JSON can be changed. The Parcel constructor and writeToParcel
 * share one field order.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 端侧合图扩展接口参数
 *
 */
public class IdsControls implements Parcelable {
    /**
     * 查询来源 0：原始查询，可查询完整数据（原始数据、OCR、关联关系、有效期等） 1：端侧查询，可查询传递近来的数据 2：端侧查询，仅查询原始数据
     */
    private int mEncryptedMode;

    /**
     * 数据有效期
     */
    private long mTtl = 0;

    /**
     * 每一页返回的页数
     */
    private int mLimit;

    /**
     * 下一页游标信息
     */
    private int mNextCursor;

    /**
     * 其他扩展参数json串
     */
    private String mExtensionJson;

    /**
     * Reads int, long, int, int, string, the order writeToParcel uses; changing one side alone
     * shifts every later field.
     */
    protected IdsControls(Parcel in) {
        mEncryptedMode = in.readInt();
        mTtl = in.readLong();
        mLimit = in.readInt();
        mNextCursor = in.readInt();
        mExtensionJson = in.readString();
    }

    /**
     * 构造器
     *
     * @param builder
     *            对象builder
     */
    public IdsControls(final Builder builder) {
        // A null builder is accepted and leaves every field at its default: 0 for the numbers and
        // null for the extension.
        if (builder != null) {
            mEncryptedMode = builder.mEncryptedMode;
            mTtl = builder.mTtl;
            mLimit = builder.mLimit;
            mNextCursor = builder.mNextCursor;
            mExtensionJson = builder.mExtensionJson;
        }
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates, so its
     * entries stay null.
     */
    public static final Creator<IdsControls> CREATOR = new Creator<IdsControls>() {
        @Override
        public IdsControls createFromParcel(final Parcel in) {
            return new IdsControls(in);
        }

        @Override
        public IdsControls[] newArray(final int size) {
            return new IdsControls[size];
        }
    };

    public int getEncryptedMode() {
        return mEncryptedMode;
    }

    public long getTtl() {
        return mTtl;
    }

    public int getLimit() {
        return mLimit;
    }

    public int getNextCursor() {
        return mNextCursor;
    }

    public String getExtensionJson() {
        return mExtensionJson;
    }

    /**
     * The only setter on a built object, so the extension JSON can be replaced later while the
     * other controls stay fixed.
     */
    public void setExtensionJson(String extensionJson) {
        this.mExtensionJson = extensionJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mEncryptedMode);
        // TTL is written as a long and the other numbers as ints, so changing a field's type means
        // changing both the read side and the write side.
        dest.writeLong(mTtl);
        dest.writeInt(mLimit);
        dest.writeInt(mNextCursor);
        dest.writeString(mExtensionJson);
    }

    /**
     * The Builder's fields mirror the outer ones and start at 0 or null, so build() works even
     * with nothing set.
     */
    public static class Builder {
        /**
         * 查询来源 0：原始查询，可查询完整数据（原始数据、OCR、关联关系、有效期等） 1：端侧查询，可查询传递近来的数据 2：端侧查询，仅查询原始数据
         */
        private int mEncryptedMode;

        /**
         * 数据有效期
         */
        private long mTtl = 0;

        /**
         * 每一页返回的页数
         */
        private int mLimit;

        /**
         * 下一页游标信息
         */
        private int mNextCursor;

        /**
         * 其他扩展参数json串
         */
        private String mExtensionJson;

        /**
         * 查询来源 0：原始查询，可查询完整数据（原始数据、OCR、关联关系、有效期等） 1：端侧查询，可查询传递近来的数据 2：端侧查询，仅查询原始数据
         *
         * @param encryptedMode
         */
        public Builder setEncryptedMode(final int encryptedMode) {
            this.mEncryptedMode = encryptedMode;
            return this;
        }

        /**
         * ttl
         */
        public Builder setTTL(long ttl) {
            // There is no range check, so a zero or negative TTL passes through unchanged.
            this.mTtl = ttl;
            return this;
        }

        /**
         * 每一页返回的页数
         *
         * @param limit
         */
        public Builder setLimit(final int limit) {
            // Stored without validation, so a value of 0 or a negative value reaches the receiver
            // unchanged.
            this.mLimit = limit;
            return this;
        }

        /**
         * 下一页游标信息
         *
         * @param nextCursor
         */
        public Builder setNextCursor(final int nextCursor) {
            this.mNextCursor = nextCursor;
            return this;
        }

        /**
         * 其他扩展参数json串
         *
         * @param extensionJson
         */
        public Builder setExtensionJson(final String extensionJson) {
            this.mExtensionJson = extensionJson;
            return this;
        }

        public IdsControls build() {
            return new IdsControls(this);
        }
    }
}
