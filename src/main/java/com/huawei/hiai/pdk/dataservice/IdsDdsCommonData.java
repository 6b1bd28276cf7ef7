package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Implement the Parcelable interface from the DDS side to transfer data between processes.Carries Ids common data
 */
public class IdsDdsCommonData implements Parcelable {
    /**
     * CREATOR
     * */
    public static final Creator<IdsDdsCommonData> CREATOR = new Creator<IdsDdsCommonData>() {
        @Override
        public IdsDdsCommonData createFromParcel(Parcel in) {
            return new IdsDdsCommonData(in);
        }

        @Override
        public IdsDdsCommonData[] newArray(int size) {
            return new IdsDdsCommonData[size];
        }
    };

    private IdsCommonData mIdsCommonData;
    private Map<String, Object> mValues;
    private String mStoreId;

    /*lint -save -e601*/
    /**
     * construction method
     * */
    public IdsDdsCommonData() {
        // The getters below call into common data, so this constructor creates an empty one.
        // mValues and mStoreId start null.
        mIdsCommonData = new IdsCommonData();
    }
    /*lint -restore*/

    /*lint -save -e601*/
    protected IdsDdsCommonData(Parcel in) {
        // Reads must follow writeToParcel's order exactly: common data, map, then store ID.
        // Reordering either side misreads every field after it.
        mIdsCommonData = in.readParcelable(IdsCommonData.class.getClassLoader());
        // A null map written by writeMap comes back null. Any other map comes back as a HashMap,
        // whatever Map type was sent.
        mValues = in.readHashMap(getClass().getClassLoader());
        mStoreId = in.readString();
    }
    /*lint -restore*/

    private IdsDdsCommonData(Builder builder) {
        // Fields are taken by reference and the map is not copied, so later changes to the
        // caller's map show here. If setIdsCommonData was never called, getCaller and getRequestId
        // throw NullPointerException.
        mIdsCommonData = builder.mIdsCommonData;
        mValues = builder.mValues;
        mStoreId = builder.mStoreId;
    }

    /**
     * caller
     *
     * @return caller
     */
    public String getCaller() {
        return mIdsCommonData.getCaller();
    }

    /**
     * requestId
     *
     * @return requestId
     */
    public String getRequestId() {
        return mIdsCommonData.getRequestId();
    }

    /**
     * values
     *
     * @return values
     */
    public Map<String, Object> getValues() {
        return mValues;
    }

    /**
     * storeId
     *
     * @return storeId
     */
    public String getStoreId() {
        return mStoreId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mIdsCommonData, flags);
        dest.writeMap(mValues);
        dest.writeString(mStoreId);
    }

    /**Builder
     * */
    public static class Builder {
        private IdsCommonData mIdsCommonData;
        private Map<String, Object> mValues;
        private String mStoreId;

        /**
         * setIdsCommonData
         *
         * @param idsCommonData idsCommonData
         * @return Builder
         */
        public Builder setIdsCommonData(IdsCommonData idsCommonData) {
            this.mIdsCommonData = idsCommonData;
            return this;
        }

        /**
         * setValues
         *
         * @param values values
         * @return Builder
         */
        public Builder setValues(Map<String, Object> values) {
            this.mValues = values;
            return this;
        }

        /**
         * setStoreId
         *
         * @param storeId storeId
         * @return Builder
         */
        public Builder setStoreId(String storeId) {
            this.mStoreId = storeId;
            return this;
        }

        /**
         * build
         *
         * @return IdsDdsCommonData
         */
        public IdsDdsCommonData build() {
            return new IdsDdsCommonData(this);
        }
    }
}
