/*
 * Bundles one relational-database request for transfer as a Parcelable: a shared IdsCommonData
 * part, a list of row maps and a SearchCriteria, written and read back in that order. Instances
 * come from the Builder or from a Parcel. The request id, package name, caller, table name and
 * extension getters all read through the IdsCommonData part.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hiai.pdk.dataservice.relationaldb.bean.SearchCriteria;

import java.util.List;
import java.util.Map;

/**
 * 功能说明：broadcast 和返回给应用的data字段，关系型数据库相关操作数据对象.
 *
 */
public class IdsRdbCommonData implements Parcelable {
    public IdsRdbCommonData() {
    }

    /**
     * 数据值
     */
    private List<Map<String, Object>> mValues;

    /**
     * 公共请求数据
     */
    private IdsCommonData mIdsCommonData;

    /**
     * 查询条件
     */
    private SearchCriteria mSearchCriteria;

    public static final Creator<IdsRdbCommonData> CREATOR = new Creator<IdsRdbCommonData>() {
        @Override
        public IdsRdbCommonData createFromParcel(Parcel in) {
            return new IdsRdbCommonData(in);
        }

        @Override
        public IdsRdbCommonData[] newArray(int size) {
            return new IdsRdbCommonData[size];
        }
    };

    /**
     * Order must match writeToParcel: common data, row list, search criteria. Each value inside a
     * row map must be a type Parcel can write, or writing fails at runtime.
     */
    protected IdsRdbCommonData(Parcel in) {
        this.mIdsCommonData = in.readParcelable(getClass().getClassLoader());
        this.mValues = in.readArrayList(getClass().getClassLoader());
        this.mSearchCriteria = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Copies references without a null check; build() is the only caller and always passes itself.
     */
    private IdsRdbCommonData(Builder builder) {
        this.mIdsCommonData = builder.mIdsCommonData;
        this.mValues = builder.mValues;
        this.mSearchCriteria = builder.mSearchCriteria;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mIdsCommonData, flags);
        dest.writeList(mValues);
        dest.writeParcelable(mSearchCriteria, flags);
    }

    /**
     * These delegating getters need mIdsCommonData. If it was never set, or arrived from a parcel
     * as null, they throw NullPointerException.
     */
    public String getRequestId() {
        return mIdsCommonData.getRequestId();
    }

    public String getPackageName() {
        return mIdsCommonData.getPackageName();
    }

    public String getCaller() {
        return mIdsCommonData.getCaller();
    }

    public String getTableName() {
        return mIdsCommonData.getTableName();
    }

    public String getExtension() {
        return mIdsCommonData.getExtension();
    }

    public List<Map<String, Object>> getValues() {
        return mValues;
    }

    public SearchCriteria getSearchCriteria() {
        return mSearchCriteria;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters chain, and any field left unset is null in the built object.
     */
    public static class Builder {
        private IdsCommonData mIdsCommonData;
        private List<Map<String, Object>> mValues;
        private SearchCriteria mSearchCriteria;

        public Builder setIdsCommonData(IdsCommonData idsCommonData) {
            this.mIdsCommonData = idsCommonData;
            return this;
        }

        public Builder setValues(List<Map<String, Object>> values) {
            this.mValues = values;
            return this;
        }

        public Builder setSearchCriteria(SearchCriteria searchCriteria) {
            this.mSearchCriteria = searchCriteria;
            return this;
        }

        public IdsRdbCommonData build() {
            return new IdsRdbCommonData(this);
        }
    }
}
