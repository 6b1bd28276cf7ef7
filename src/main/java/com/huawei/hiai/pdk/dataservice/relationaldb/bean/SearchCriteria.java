/*
 * Carries the full description of a relational request: selected columns, ascending and descending
 * sort columns, where conditions with their connector flags, a row limit and a start row. Builders
 * fill it through setters. It is flattened to a Parcel field by field, and the parcel constructor
 * reads the fields back in the same order.
 */
package com.huawei.hiai.pdk.dataservice.relationaldb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchCriteria implements Parcelable {
    public static final Creator<SearchCriteria> CREATOR = new Creator<SearchCriteria>() {
        @Override
        public SearchCriteria createFromParcel(Parcel parcel) {
            return new SearchCriteria(parcel);
        }

        @Override
        public SearchCriteria[] newArray(int i) {
            return new SearchCriteria[i];
        }
    };
    private List<String> mSelectColumn;
    private String mOrderBy;
    private String mDescBy;
    private List<RelationInfo> mRelationInfoList;
    private List<Boolean> mAndList;
    /**
     * Both default to 0 and are always written to the parcel, so an unset limit or start row
     * arrives as 0.
     */
    private int mLimit = 0;
    private int mStartRow = 0;

    public SearchCriteria() {
    }

    /**
     * The read order must mirror writeToParcel exactly. A new field must be added at the same
     * position in both.
     */
    protected SearchCriteria(Parcel parcel) {
        mSelectColumn = parcel.createStringArrayList();
        mOrderBy = parcel.readString();
        mDescBy = parcel.readString();
        // readArrayList returns a raw list, so element types are not checked here. The
        // RelationInfo entries are rebuilt through their CREATOR, and the connector flags come
        // back as Boolean values.
        mRelationInfoList = parcel.readArrayList(this.getClass().getClassLoader());
        mAndList = parcel.readArrayList(this.getClass().getClassLoader());
        mLimit = parcel.readInt();
        mStartRow = parcel.readInt();
    }

    public List<RelationInfo> getRelationInfoList() {
        return mRelationInfoList;
    }

    /**
     * Stores the reference as given. The builders' setWhere calls set this and setAndList
     * together, so the two lists stay paired by index.
     */
    public void setRelationInfoList(List<RelationInfo> relationInfoList) {
        mRelationInfoList = relationInfoList;
    }

    public List<Boolean> getAndList() {
        return mAndList;
    }

    public void setAndList(List<Boolean> andList) {
        this.mAndList = andList;
    }

    public List<String> getSelectColumn() {
        return mSelectColumn;
    }

    /**
     * 查询的特定列的内容。
     *
     * @param selectColumn 需要查找的列名称
     */
    public void setSelectColumn(List<String> selectColumn) {
        mSelectColumn = selectColumn;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    /**
     * 查询结果根据orderBy列进行升序，可以通过setDescBy重置为降序。
     *
     * @param orderBy 需要升序操作的列
     */
    public void setOrderBy(String orderBy) {
        mOrderBy = orderBy;
    }

    public String getDescBy() {
        return mDescBy;
    }

    /**
     * 调整setOrderBy的升序为降序。
     *
     * @param descBy 需要降序操作的列
     */
    public void setDescBy(String descBy) {
        mDescBy = descBy;
    }

    public int getLimit() {
        return mLimit;
    }

    /**
     * 查询的最大数据条数，默认值：0。
     *
     * @param limit 最大数据条数
     */
    public void setLimit(int limit) {
        mLimit = limit;
    }

    public int getStartRow() {
        return mStartRow;
    }

    /**
     * 查询的开始索引，默认值：0。
     *
     * @param startRow 开始行数
     */
    public void setStartRow(int startRow) {
        mStartRow = startRow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null lists are allowed. writeStringList and writeList record a null marker, which
        // createStringArrayList and readArrayList turn back into null.
        dest.writeStringList(mSelectColumn);
        dest.writeString(mOrderBy);
        dest.writeString(mDescBy);
        dest.writeList(mRelationInfoList);
        dest.writeList(mAndList);
        dest.writeInt(mLimit);
        dest.writeInt(mStartRow);
    }
}
