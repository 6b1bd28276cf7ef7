package com.huawei.aod.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base class for optional PreferenceFeatures that may optionally be included in
 * certain Preferences.
 */
public abstract class PreferenceFeature {
    /**
     * Performs initialization of the status.
     *
     * @param context The context for getting resources.
     * @param attrs A collection of styled attributes that provide values
     *     defined in the style resource.
     * @param defStyleAttr The attribute in the theme that contains a reference
     *     to a style resource containing default values for the view, or 0 for
     *     no style resource.
     * @param defStyleRes The resource identifier of a style resource that
     *     supplies default values for the view, used only if defStyleAttr is
     *     0 or cannot be found in the theme. Can be 0 to not look for defaults
     */
    void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    /**
     * Called by {@link Preference#onBindView} if this feature is enabled
     * @param view   The View for this Preference object in the list.
     */
    void onBindView(Preference preference, View view) {
    }

    /**
     * Set row at top or bottom or middle.
     *
     * @param cardType in top or bottom or middle.
     */
    void setCardType(int cardType) {
    }
}
