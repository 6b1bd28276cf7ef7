/*
 * Parcelable holder for the common request fields: request id, caller, package name, table name
 * and extension JSON. It can be filled through its setters, through the nested Builder, or rebuilt
 * from a Parcel via CREATOR. writeToParcel and the Parcel constructor must keep the same
 * five-string order, or fields land in the wrong slots after transfer.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据服务公共参数对象
 *
 */
public class IdsCommonData implements Parcelable {
    /**
     * 请求id
     */
    private String mRequestId;

    /**
     * 调用者标识
     */
    private String mCaller;

    /**
     * 包名
     */
    private String mPackageName;

    /**
     * 表名称
     */
    private String mTableName;

    /**
     * 其他扩展参数json串
     */
    private String mExtension;

    public IdsCommonData() {

    }

    /**
     * Copies the builder's five fields. A builder left untouched gives all-null fields, which
     * AbsCallImpl.checkBasicInfo rejects.
     */
    public IdsCommonData(final Builder builder) {
        mRequestId = builder.mRequestId;
        mCaller = builder.mCaller;
        mPackageName = builder.mPackageName;
        mTableName = builder.mTableName;
        mExtension = builder.mExtension;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setCaller(String caller) {
        this.mCaller = caller;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setTableName(String tableName) {
        this.mTableName = tableName;
    }

    public void setExtension(String extension) {
        this.mExtension = extension;
    }

    /**
     * Reads in exactly the order writeToParcel writes: request id, caller, package name, table
     * name, extension. A null that was written is read back as null.
     */
    protected IdsCommonData(final Parcel in) {
        mRequestId = in.readString();
        mCaller = in.readString();
        mPackageName = in.readString();
        mTableName = in.readString();
        mExtension = in.readString();
    }

    /**
     * Parcel looks up this public static final field by name to rebuild instances, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<IdsCommonData> CREATOR = new Creator<IdsCommonData>() {
        @Override
        public IdsCommonData createFromParcel(final Parcel in) {
            return new IdsCommonData(in);
        }

        @Override
        public IdsCommonData[] newArray(final int size) {
            return new IdsCommonData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mRequestId);
        dest.writeString(mCaller);
        dest.writeString(mPackageName);
        dest.writeString(mTableName);
        dest.writeString(mExtension);
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getCaller() {
        return mCaller;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getTableName() {
        return mTableName;
    }

    public String getExtension() {
        return mExtension;
    }

    /**
     * The Builder keeps its own values until build(), so setter calls made after build() do not
     * affect data already built.
     */
    public static class Builder {
        private String mRequestId;

        private String mCaller;

        private String mPackageName;

        private String mTableName;

        private String mExtension;

        public Builder setRequestId(final String requestId) {
            this.mRequestId = requestId;
            return this;
        }

        public Builder setCaller(final String caller) {
            this.mCaller = caller;
            return this;
        }

        public Builder setPackageName(final String packageName) {
            this.mPackageName = packageName;
            return this;
        }

        public Builder setTableName(final String tableName) {
            this.mTableName = tableName;
            return this;
        }

        public Builder setExtension(final String extension) {
            this.mExtension = extension;
            return this;
        }

        public IdsCommonData build() {
            return new IdsCommonData(this);
        }
    }
}
