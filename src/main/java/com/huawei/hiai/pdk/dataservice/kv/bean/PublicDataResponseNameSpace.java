/*
 * Gson-mapped response shape for public data: a data type string plus a list of Values entries,
 * each holding a string-to-string map and an update-time string. The @SerializedName annotations
 * bind the m-prefixed fields to the JSON keys dataType, values, data and updateTime. Renaming a
 * field therefore leaves the wire format alone, but editing an annotation string changes it. The
 * outer toString embeds the list, whose entries render through the toString of Values.
 */
package com.huawei.hiai.pdk.dataservice.kv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class PublicDataResponseNameSpace {

    @SerializedName("dataType")
    private String mDataType;

    @SerializedName("values")
    private List<Values> mValues;

    /**
     * Static nested, so an entry can be created without an outer PublicDataResponseNameSpace
     * instance.
     */
    public static class Values {

        @SerializedName("data")
        private Map<String, String> mData;

        @SerializedName("updateTime")
        private String mUpdateTime;

        public Values(Map<String, String> data, String updateTime) {
            mData = data;
            mUpdateTime = updateTime;
        }

        public Map<String, String> getData() {
            return mData;
        }

        public void setData(Map<String, String> data) {
            mData = data;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            mUpdateTime = updateTime;
        }

        @Override
        public String toString() {
            return "Values{" + "mData=" + mData + ", mUpdateTime='" + mUpdateTime + '\'' + '}';
        }
    }

    public PublicDataResponseNameSpace(String dataType, List<Values> values) {
        mDataType = dataType;
        mValues = values;
    }

    public String getDataType() {
        return mDataType;
    }

    public void setDataType(String dataType) {
        mDataType = dataType;
    }

    public List<Values> getValues() {
        return mValues;
    }

    public void setValues(List<Values> values) {
        mValues = values;
    }

    @Override
    public String toString() {
        // The label reads PublicDataResponse, not the class name, and null fields print as the
        // text null.
        return "PublicDataResponse{" +
            "dataType='" + mDataType + '\'' + ", values=" + mValues + '}';
    }
}
