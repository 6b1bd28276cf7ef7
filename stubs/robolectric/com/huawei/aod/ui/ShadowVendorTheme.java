/*
 * Stand-in for the vendor framework's theme attributes (package id 0x02), which the app reads by
 * number and which this host does not have: such an attribute resolves to a zero dimension
 * (R.dimen.vendor_theme_dimen_stand_in). Every other attribute resolves as usual. Registered in
 * robolectric.properties.
 */
package com.huawei.aod.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.util.TypedValue;

import com.huawei.aod.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.Theme.class)
public class ShadowVendorTheme {
    private static final int VENDOR_PACKAGE_ID = 0x02;

    @RealObject
    private Resources.Theme realTheme;

    @Implementation
    protected boolean resolveAttribute(int resid, TypedValue outValue, boolean resolveRefs) {
        if ((resid >>> 24) == VENDOR_PACKAGE_ID) {
            outValue.type = TypedValue.TYPE_DIMENSION;
            outValue.data = 0;
            outValue.resourceId = R.dimen.vendor_theme_dimen_stand_in;
            return true;
        }
        return reflector(ThemeReflector.class, realTheme).resolveAttribute(resid, outValue, resolveRefs);
    }

    @ForType(Resources.Theme.class)
    interface ThemeReflector {
        @Direct
        boolean resolveAttribute(int resid, TypedValue outValue, boolean resolveRefs);
    }
}
