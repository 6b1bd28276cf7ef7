package com.huawei.hiai.pdk.respackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable request for a resource package that is also mapped by Gson. The SerializedName keys
 * fix the JSON names, so renaming a Java field does not change the JSON.
 */
public class ResPackageLoadRequest implements Parcelable {
    /**
     * the resId of resource package, for special resource package, this parameter is required,
     * otherwise, this parameter is optional
     */
    @SerializedName("resId")
    private String resId;


    /**
     * the version of resource package required upgrade, for special resource package, this parameter
     * is required, otherwise, this parameter is optional
     */
    @SerializedName("resVersion")
    private String resVersion;

    /**
     * this parameter is required, the domain plugin represents the corresponding scene
     */
    @SerializedName("domain")
    private String domain;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("productName")
    private String productName;

    @SerializedName("romVersion")
    private String romVersion;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("appVersion")
    private String appVersion;



    public ResPackageLoadRequest(){
        super();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so adding or reordering a field needs the same change in both methods. Null strings
     * survive the round trip.
     */
    protected ResPackageLoadRequest(Parcel in) {
        resId = in.readString();
        resVersion = in.readString();
        domain = in.readString();
        deviceType = in.readString();
        productName = in.readString();
        romVersion = in.readString();
        osVersion = in.readString();
        appVersion = in.readString();
    }

    /**
     * Parcelable requires this Creator to rebuild the object on the receiving side.
     */
    public static final Creator<ResPackageLoadRequest> CREATOR = new Creator<ResPackageLoadRequest>() {
        @Override
        public ResPackageLoadRequest createFromParcel(Parcel in) {
            return new ResPackageLoadRequest(in);
        }

        @Override
        public ResPackageLoadRequest[] newArray(int size) {
            return new ResPackageLoadRequest[size];
        }
    };

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResVersion() {
        return resVersion;
    }

    public void setResVersion(String resVersion) {
        this.resVersion = resVersion;
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Set device type
     *
     * @param deviceType deviceType
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Set productName
     *
     * @param productName productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Set romVersion
     *
     * @param romVersion romVersion
     */
    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getRomVersion() {
        return romVersion;
    }

    /**
     * Set osVersion
     *
     * @param osVersion osVersion
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Set appVersion
     *
     * @param appVersion appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * flags are not used. All eight fields are written as plain strings, nulls included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resId);
        dest.writeString(resVersion);
        dest.writeString(domain);
        dest.writeString(deviceType);
        dest.writeString(productName);
        dest.writeString(romVersion);
        dest.writeString(osVersion);
        dest.writeString(appVersion);
    }

}
