// Stand-in for the vendor framework's UsbManagerEx: the hidden USB state broadcast names of android.hardware.usb.UsbManager.
package com.huawei.android.hardware.usb;

import android.hardware.usb.UsbManager;

/**
 * USB state broadcast.
 */
public class UsbManagerEx {
    /**
     * The sticky broadcast action of USB state changes.
     */
    public static String getActiobUsbState() {
        return UsbManager.ACTION_USB_STATE;
    }

    /**
     * The boolean extra of that broadcast telling whether USB is connected.
     */
    public static String getUsbConnected() {
        return UsbManager.USB_CONNECTED;
    }
}
