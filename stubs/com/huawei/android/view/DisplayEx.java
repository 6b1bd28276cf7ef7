// Stand-in for the vendor framework's DisplayEx: hands on to the hidden Display.getType.
package com.huawei.android.view;

import android.view.Display;

/**
 * Display extras.
 */
public class DisplayEx {
    /**
     * The display type: built-in, external (2), wifi, overlay, virtual.
     */
    public static int getType(Display display) {
        return display.getType();
    }
}
