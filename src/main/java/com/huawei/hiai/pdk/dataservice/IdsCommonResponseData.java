/*
 * Parcelable result of a provider call: a return code, a description and a list of string-keyed
 * maps. AbsCallImpl reads it out of the reply bundle. The shorter constructors fill in an empty
 * list and, when given only a code, an empty description.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 公共返回对象
 *
 */
public class IdsCommonResponseData implements Parcelable {
    /**
     * 返回结果
     */
    private int mRetCode;

    /**
     * 错误描述
     */
    private String mDescription;

    /**
     * 返回值
     */
    private List<Map<String, Object>> mDataValues;

    public IdsCommonResponseData() {

    }

    /**
     * 无返回数据
     */
    public IdsCommonResponseData(final int retCode) {
        // Collections.EMPTY_LIST cannot be modified, so a response built this way needs
        // setDataValues before anything can be added to its list.
        this(retCode, "", Collections.EMPTY_LIST);
    }

    /**
     * 无返回数据
     */
    public IdsCommonResponseData(final int retCode, final String description) {
        this(retCode, description, Collections.EMPTY_LIST);
    }

    /**
     * 默认构造方法
     *
     * @param retCode
     *            返回值
     * @param description
     *            错误描述
     * @param dataValues
     *            返回数据
     */
    public IdsCommonResponseData(final int retCode, final String description, final List<Map<String, Object>> dataValues) {
        this.mRetCode = retCode;
        this.mDescription = description;
        this.mDataValues = dataValues;
    }

    /**
     * The rebuilt list is always a fresh ArrayList filled by readList, not the list that was
     * written.
     */
    protected IdsCommonResponseData(final Parcel in) {
        mRetCode = in.readInt();
        mDescription = in.readString();

        mDataValues = new ArrayList<>();
        // Map values must be types that Parcel's writeValue supports, or writeList fails when the
        // response is parcelled.
        in.readList(mDataValues, Map.class.getClassLoader());
    }

    public static final Creator<IdsCommonResponseData> CREATOR = new Creator<IdsCommonResponseData>() {
        @Override
        public IdsCommonResponseData createFromParcel(final Parcel in) {
            return new IdsCommonResponseData(in);
        }

        @Override
        public IdsCommonResponseData[] newArray(final int size) {
            return new IdsCommonResponseData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order int, string, list must match the Parcel constructor.
        dest.writeInt(mRetCode);
        dest.writeString(mDescription);
        dest.writeList(mDataValues);
    }

    public int getRetCode() {
        return mRetCode;
    }

    public void setRetCode(final int retCode) {
        this.mRetCode = retCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(final String description) {
        this.mDescription = description;
    }

    public List<Map<String, Object>> getDataValues() {
        return mDataValues;
    }

    public void setDataValues(final List<Map<String, Object>> dataValues) {
        this.mDataValues = dataValues;
    }
}
