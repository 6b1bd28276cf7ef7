// Stand-in for the vendor extended-sensor listener (HWExtDeviceEventListener).
package com.huawei.hwextdevice;

/**
 * Receives the data reported by an extended sensor device.
 */
public interface HWExtDeviceEventListener {
    void onDeviceDataChanged(HWExtDeviceEvent event);
}
