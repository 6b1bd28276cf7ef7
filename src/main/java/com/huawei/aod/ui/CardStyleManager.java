/*
 * Reads card-style flags from a preference's XML attributes and applies them each time the
 * preference's view is bound. The divider is shown except for card types 5 and 7. Preferences
 * other than categories then get a card background from CardUtils, unless card style is turned
 * off. The pressed background is used only when the preference is selectable and the flag allows
 * it.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.aod.R;
import com.huawei.aod.utils.CardUtils;
import com.huawei.aod.utils.HwLog;

/**
 * Dealing with the styling of the cards
 *
 *
 */
public class CardStyleManager extends PreferenceFeature {
    private static final String TAG = "CardStyleManager";
    private boolean mIsUseCardStyle = true;
    private boolean mIsUseCardSummary = true;
    private boolean mIsNeedPressBg = true;
    private int mCardType = 0;


    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The numeric indexes are positions in the R.styleable.Preference attribute array. Each
        // default applies when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);

        mIsUseCardStyle = a.getBoolean(2, true);
        mIsNeedPressBg = a.getBoolean(1, true);
        mIsUseCardSummary = a.getBoolean(3, true);
        mCardType = a.getInt(0, 0);
        // Recycling must come after all the reads, since the TypedArray cannot be used afterwards.
        a.recycle();
    }

    @Override
    public void setCardType(int type) {
        // Overrides the type read from XML; the new type takes effect on the next bind.
        mCardType = type;
    }

    @Override
    public void onBindView(Preference preference, View itemView) {
        if (preference == null || itemView == null) {
            HwLog.error(TAG, "params null");
            return;
        }

        // The divider is hidden for card types 5 and 7
        setDividerViewVisible(itemView, mCardType != 5
                && mCardType != 7);

        // Categories still follow the divider rule above but never get a card background.
        if (preference instanceof PreferenceCategory) {
            return;
        }

        if (!mIsUseCardStyle) {
            return;
        }
        int cardType = mCardType;
        HwLog.info(TAG, "onBindViewHolder preference key " + preference.getKey() + ", cardType " + cardType);
        CardUtils.setViewCardBackground(itemView, cardType, isNeedPressBackground(preference));
    }

    private boolean isNeedPressBackground(Preference preference) {
        // Both conditions must hold; a non-selectable preference gets no pressed background even
        // when the flag is set.
        return preference.isSelectable() && mIsNeedPressBg;
    }

    private void setDividerViewVisible(View itemView, boolean isVisible) {
        View dividerView = itemView.findViewById(R.id.divider_view);
        if (dividerView != null) {
            dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

}
