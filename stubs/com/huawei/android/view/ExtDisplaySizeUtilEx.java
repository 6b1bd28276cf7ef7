// Stand-in for the vendor framework's ExtDisplaySizeUtilEx: safe insets of curved-side screens, handed on to the default display's waterfall cutout.
package com.huawei.android.view;

import android.graphics.Rect;
import android.hardware.display.DisplayManagerGlobal;
import android.view.Display;
import android.view.DisplayCutout;

/**
 * Sizes of the curved sides of the screen.
 */
public class ExtDisplaySizeUtilEx {
    /**
     * The insets that keep content off the curved sides: the waterfall insets of the default
     * display's cutout; all zero on a screen with flat sides.
     */
    public static Rect getDisplaySafeInsets() {
        Display display = DisplayManagerGlobal.getInstance().getRealDisplay(Display.DEFAULT_DISPLAY);
        DisplayCutout cutout = display == null ? null : display.getCutout();
        return cutout == null ? new Rect() : cutout.getWaterfallInsets().toRect();
    }
}
