package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Implement the Parcelable interface to transfer data between processes. Carries KV storage
 * information
 */
public class IdsKvCommonData implements Parcelable {
    /*lint -save -e601*/
    private IdsCommonData mIdsCommonData;
    private Map<String, Object> mValues;

    /*lint -restore*/

    private BatchValues mBatchValues;

    /*lint -save -e601*/
    /**
     * Creates an instance with empty common data
     */
    public IdsKvCommonData() {
        // The getters delegate to common data, so this constructor creates an empty one. mValues
        // and mBatchValues start null.
        mIdsCommonData = new IdsCommonData();
    }

    /*lint -restore*/

    protected IdsKvCommonData(Parcel in) {
        // Order must match writeToParcel: common data, then map. mBatchValues is not parceled, so
        // a received instance has null batch data until setBatchValues is called.
        mIdsCommonData = in.readParcelable(getClass().getClassLoader());
        mValues = in.readHashMap(getClass().getClassLoader());
    }

    private IdsKvCommonData(Builder builder) {
        // If setIdsCommonData was never called, every delegating getter throws
        // NullPointerException.
        mIdsCommonData = builder.mIdsCommonData;
        mValues = builder.mValues;
        // The builder's list is always wrapped, so getBatchValues() is non-null after build even
        // when no list was set. In that case the inner list is null. The list is held by
        // reference, not copied.
        mBatchValues = new BatchValues(builder.mBatchValues);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mIdsCommonData, flags);
        dest.writeMap(mValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Return request ID
     *
     * @return Request ID
     */
    public String getRequestId() {
        return mIdsCommonData.getRequestId();
    }

    /**
     * Return caller
     *
     * @return Caller
     */
    public String getCaller() {
        return mIdsCommonData.getCaller();
    }

    /**
     * Return table name
     *
     * @return Table name
     */
    public String getTableName() {
        return mIdsCommonData.getTableName();
    }

    /**
     * Return extension
     *
     * @return Extension
     */
    public String getExtension() {
        return mIdsCommonData.getExtension();
    }

    /**
     * Return package name
     *
     * @return Package name
     */
    public String getPackageName() {
        return mIdsCommonData.getPackageName();
    }

    /**
     * Return values
     *
     * @return Values
     */
    public Map<String, Object> getValues() {
        return mValues;
    }

    /**
     * Return batch data
     *
     * @return Batch data
     */
    public BatchValues getBatchValues() {
        return mBatchValues;
    }

    /**
     * set batch data
     *
     * @param batchValues values
     */
    public void setBatchValues(BatchValues batchValues) {
        // This replaces the wrapper made by the Builder. Passing null makes getBatchValues return
        // null.
        mBatchValues = batchValues;
    }

    public static Creator<IdsKvCommonData> getCREATOR() {
        return CREATOR;
    }

    /**
     * CREATOR
     */
    public static final Creator<IdsKvCommonData> CREATOR = new Creator<IdsKvCommonData>() {
        @Override
        public IdsKvCommonData createFromParcel(Parcel in) {
            return new IdsKvCommonData(in);
        }

        @Override
        public IdsKvCommonData[] newArray(int size) {
            return new IdsKvCommonData[size];
        }
    };

    /**
     * Batch insert, batch update, and batch delete data
     */
    public static class BatchValues {
        /**
         * This pins the Gson JSON key, so renaming the field does not change the serialized form.
         */
        @SerializedName("batchValues")
        private List<Map<String, Object>> batchValues;

        BatchValues(List<Map<String, Object>> batchValues) {
            this.batchValues = batchValues;
        }

        public List<Map<String, Object>> getBatchValues() {
            return batchValues;
        }
    }

    /**
     * builder class
     */
    public static class Builder {
        private IdsCommonData mIdsCommonData;
        private Map<String, Object> mValues;

        private List<Map<String, Object>> mBatchValues;

        /**
         * common data
         *
         * @param idsCommonData common data
         * @return Builder
         */
        public Builder setIdsCommonData(IdsCommonData idsCommonData) {
            this.mIdsCommonData = idsCommonData;
            return this;
        }

        /**
         * Set values
         *
         * @param values values
         * @return Builder
         */
        public Builder setValues(Map<String, Object> values) {
            this.mValues = values;
            return this;
        }

        /**
         * Batch Data
         *
         * @param batchValues batch data
         * @return Builder
         */
        public Builder setBatchValues(List<Map<String, Object>> batchValues) {
            this.mBatchValues = batchValues;
            return this;
        }

        /**
         * Builds the IdsKvCommonData
         *
         * @return IdsKvCommonData
         */
        public IdsKvCommonData build() {
            return new IdsKvCommonData(this);
        }
    }
}
