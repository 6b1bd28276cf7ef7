/*
 * Stand-in for the vendor framework's resource package (package id 0x02), which the app names by
 * number in AnimationUtils.loadInterpolator and which this host does not have: such ids load as the
 * platform's default interpolator. Every other id loads as usual. Registered in
 * robolectric.properties.
 */
package com.huawei.aod.ui;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(AnimationUtils.class)
public class ShadowAnimationUtils {
    private static final int VENDOR_PACKAGE_ID = 0x02;

    @Implementation
    protected static Interpolator loadInterpolator(Context context, int id) {
        if ((id >>> 24) == VENDOR_PACKAGE_ID) {
            return new AccelerateDecelerateInterpolator();
        }
        return reflector(AnimationUtilsReflector.class).loadInterpolator(context, id);
    }

    @ForType(AnimationUtils.class)
    interface AnimationUtilsReflector {
        @Static
        @Direct
        Interpolator loadInterpolator(Context context, int id);
    }
}
