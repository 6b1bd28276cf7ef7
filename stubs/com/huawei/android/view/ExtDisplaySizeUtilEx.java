// Stand-in for the vendor framework's ExtDisplaySizeUtilEx: safe insets of curved-side screens.
package com.huawei.android.view;

import android.graphics.Rect;

/**
 * Sizes of the curved sides of the screen.
 */
public class ExtDisplaySizeUtilEx {
    /**
     * The insets that keep content off the curved sides; this host's screen has flat sides, so
     * they are all zero.
     */
    public static Rect getDisplaySafeInsets() {
        return new Rect();
    }
}
