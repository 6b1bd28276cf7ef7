/*
 * Gson-mapped holder of device and resource-package attributes: district, device type, product
 * name, ROM and OS version, an optional sub-resource name and version, and a flag for sub-resource
 * support. Each string field is bound to a JSON key of its own name through @SerializedName. The
 * flag is the exception: its field is called isSupportSubRes but maps to the key supportSubRes.
 * All strings start null and no setter validates its input.
 */
package com.huawei.hiai.pdk.dataservice.kv.bean;

import com.google.gson.annotations.SerializedName;

public class ResPackageUpdateValue {
    @SerializedName("district")
    private String district;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("productName")
    private String productName;

    @SerializedName("romVersion")
    private String romVersion;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("subResName")
    private String subResName;

    @SerializedName("subResVersion")
    private String subResVersion;

    /**
     * Starts false; because the class has a no-arg constructor, Gson runs this initializer, so a
     * JSON body without supportSubRes leaves the flag false.
     */
    @SerializedName("supportSubRes")
    private boolean isSupportSubRes = false;

    public ResPackageUpdateValue() {
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * The accessors use the JSON key's name rather than the field's is-prefix, so JavaBeans-style
     * tools see a boolean property called supportSubRes.
     */
    public boolean getSupportSubRes() {
        return this.isSupportSubRes;
    }

    public void setSupportSubRes(boolean supportSubRes) {
        this.isSupportSubRes = supportSubRes;
    }

    public String getSubResName() {
        return subResName;
    }

    public void setSubResName(String subResName) {
        this.subResName = subResName;
    }

    public String getSubResVersion() {
        return subResVersion;
    }

    public void setSubResVersion(String subResVersion) {
        this.subResVersion = subResVersion;
    }
}
