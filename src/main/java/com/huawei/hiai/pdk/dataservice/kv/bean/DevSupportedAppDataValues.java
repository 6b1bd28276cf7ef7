/*
 * Mutable holder that pairs a DevSupportedAppOperateValue with an int data version; both come in
 * through the constructor and can be swapped later by setters, with no checks, so the value may be
 * null and the version may be any int.
 */
package com.huawei.hiai.pdk.dataservice.kv.bean;

public class DevSupportedAppDataValues {

    private DevSupportedAppOperateValue devSupportedAppQueryValue;

    private int dataVersion;

    public DevSupportedAppDataValues(DevSupportedAppOperateValue devSupportedAppQueryValue,
        int dataVersion) {
        this.devSupportedAppQueryValue = devSupportedAppQueryValue;
        this.dataVersion = dataVersion;
    }

    public DevSupportedAppOperateValue getDevSupportedAppQueryValue() {
        return devSupportedAppQueryValue;
    }

    public void setDevSupportedAppQueryValue(
        DevSupportedAppOperateValue devSupportedAppQueryValue) {
        this.devSupportedAppQueryValue = devSupportedAppQueryValue;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }
}
