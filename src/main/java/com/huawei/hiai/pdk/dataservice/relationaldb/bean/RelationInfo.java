/*
 * Holds one where condition, made of a field name, a value and a relation tag string. It is
 * flattened to a Parcel in the fixed order name, value, relation.
 */
package com.huawei.hiai.pdk.dataservice.relationaldb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据库where条件中的单个关系信息
 *
 */
public class RelationInfo implements Parcelable {
    public static final Creator<RelationInfo> CREATOR = new Creator<RelationInfo>() {
        @Override
        public RelationInfo createFromParcel(Parcel parcel) {
            return new RelationInfo(parcel);
        }

        @Override
        public RelationInfo[] newArray(int i) {
            return new RelationInfo[i];
        }
    };
    private String mFieldName;
    private Object mValue;
    private String mRelation;

    /**
     * where条件信息
     *
     * @param fieldName 字段名称
     * @param value     字段值
     * @param relation  关系
     */
    public RelationInfo(String fieldName, Object value, String relation) {
        this.mFieldName = fieldName;
        this.mValue = value;
        this.mRelation = relation;
    }

    protected RelationInfo(Parcel parcel) {
        mFieldName = parcel.readString();
        // Must run between the two readString calls, matching the order writeToParcel used.
        // writeValue stores a type marker, so readValue restores the value's type, resolving
        // classes through this class's loader.
        mValue = parcel.readValue(this.getClass().getClassLoader());
        mRelation = parcel.readString();
    }

    public String getFieldName() {
        return mFieldName;
    }

    public Object getValue() {
        return mValue;
    }

    public String getRelation() {
        return mRelation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFieldName);
        // The value must be a type Parcel.writeValue can encode, such as a String, a boxed number
        // or another Parcelable; otherwise writing throws.
        dest.writeValue(mValue);
        dest.writeString(mRelation);
    }
}
