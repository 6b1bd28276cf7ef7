/*
 * Gson-mapped holder for resource metadata: an origin id and two path strings, bound to the JSON
 * keys originId, resPath and resRealPath. The empty constructor leaves originId at 0 and both
 * paths null until a setter or Gson fills them.
 */
package com.huawei.hiai.pdk.dataservice.kv.bean;

import com.google.gson.annotations.SerializedName;

public class ResMetaQueryValue {

    @SerializedName("originId")
    private long originId;

    @SerializedName("resPath")
    private String resPath;

    @SerializedName("resRealPath")
    private String resRealPath;

    public ResMetaQueryValue() {
    }

    public long getOriginId() {
        return originId;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getResRealPath() {
        return resRealPath;
    }

    public void setResRealPath(String resRealPath) {
        this.resRealPath = resRealPath;
    }
}
