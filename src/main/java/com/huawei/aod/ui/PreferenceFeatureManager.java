package com.huawei.aod.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.aod.utils.HwLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Manager for PreferenceFeature.
 */

public class PreferenceFeatureManager {
    private static final String TAG = "PreferenceFeatureManager";
    /**
     * One instance per feature class, keyed by that exact class; use() looks features up by this
     * key, so asking for a subclass or superclass of a registered class finds nothing.
     */
    private final Map<Class, PreferenceFeature> mFeatures = new HashMap<Class, PreferenceFeature>();

    /**
     * Performs construction of PreferenceFeatureManager.
     */
    public PreferenceFeatureManager() {
        // If you want other preference feature, put into map below.
        mFeatures.put(CardStyleManager.class, new CardStyleManager());
    }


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
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Forwards to every registered feature. HashMap order is unspecified, so no feature may
        // depend on another having been initialised first.
        mFeatures.values().stream()
                .filter(f -> f != null)
                .forEach(item -> {
                    item.init(context, attrs, defStyleAttr, defStyleRes);
                });
    }

    /**
     * Called by {@link Preference#onBindView} if this feature is enabled
     *
     * @param view   The View for this Preference object in the list.
     */
    public void onBindView(Preference preference, View view) {
        mFeatures.values().stream()
                .filter(f -> f != null)
                .forEach(item -> {
                    item.onBindView(preference, view);
                });
    }

    /**
     * Use PreferenceFeature.
     *
     * @param feature the class of PreferenceFeature.
     * @return Optional of  PreferenceFeature object.
     */
    public <T extends PreferenceFeature> Optional<T> use(Class<T> feature) {
        // Exact-class lookup. Because each value is stored under its own class, the cast below
        // matches the requested type.
        PreferenceFeature item = mFeatures.get(feature);
        if (item == null) {
            HwLog.error(TAG, "feature null.");
            // An empty Optional lets callers such as onCardTypeChange use ifPresent and do nothing
            // when the feature is not registered.
            return Optional.ofNullable(null);
        }

        try {
            final T result = (T) item;
            return Optional.of(result);
        } catch (ClassCastException e) {
            HwLog.error(TAG, "Use PreferenceFeature error.");
            return Optional.ofNullable(null);
        }
    }

    /**
     * Passes the card type on to the card style feature.
     *
     * @param cardType the style of card type define in itemType's definition.
     */
    public void onCardTypeChange(int cardType) {
        // Does nothing when CardStyleManager is not in the map.
        use(CardStyleManager.class)
                .ifPresent(features -> features.setCardType(cardType));
    }
}
