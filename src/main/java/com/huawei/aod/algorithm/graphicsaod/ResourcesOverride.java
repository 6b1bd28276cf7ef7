/*
 * Wraps another Resources, sharing its assets, display metrics and configuration, and can answer
 * getColor for five fixed color names in one package with values set by the caller, matched by
 * position. setCustomColorValues stores a copy of the values, and null turns the override off.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.res.Resources;

public class ResourcesOverride extends Resources {
    private static final String[] CUSTOM_COLOR_NAMES = {
            "colorOneOfAnimationAod",
            "colorTwoOfAnimationAod",
            "colorThreeOfAnimationAod",
            "colorFourOfAnimationAod",
            "colorFiveOfAnimationAod"
    };
    private static final String DEF_TYPE = "color";
    private String mPackageName;
    private int[] mCustomColorValues;

    public ResourcesOverride(Resources resources, String pkg) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        mPackageName = pkg;
    }

    public void setCustomColorValues(int[] customColorValues) {
        if (customColorValues != null) {
            mCustomColorValues = customColorValues.clone();
        } else {
            mCustomColorValues = null;
        }
    }

    /**
     * Every name is resolved with getIdentifier on each call. With three values, only the first
     * three names are overridden, and any other id goes to the normal lookup.
     */
    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        if (mCustomColorValues == null) {
            return super.getColor(id, theme);
        }
        for (int i = 0; i < CUSTOM_COLOR_NAMES.length && i < mCustomColorValues.length; i++) {
            if (id == getIdentifier(CUSTOM_COLOR_NAMES[i], DEF_TYPE, mPackageName)) {
                return mCustomColorValues[i];
            }
        }
        return super.getColor(id, theme);
    }
}
