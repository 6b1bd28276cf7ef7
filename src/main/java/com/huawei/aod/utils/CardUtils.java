/*
 * Chooses a card background drawable from a corner type and a press-effect flag and applies it to
 * a view's card_area child; it also resolves a theme attribute to a resource id.
 * setViewCardBackground finds the child and delegates the choice to getCardBackgroundResId.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.huawei.aod.R;

/**
 * card utils for set card background.
 *
 */
public class CardUtils {
    /**
     * Corner types are 1, 3, 5 and 7; 0 or any other value selects no drawable.
     */
    public static final int INVALID_TYPE = 0;
    public static final int NO_CORNER = 1;
    public static final int TOP_CORNER = 3;
    public static final int BOTTOM_CORNER = 5;
    public static final int FULL_CORNER = 7;
    private static final String TAG = "CardUtils";

    private CardUtils() {
    }

    /**
     * Logs and returns, leaving the background unchanged, when the container or its card_area
     * child is missing.
     */
    public static void setViewCardBackground(View containerView, int cardType, boolean hasPressEffect) {
        if (containerView == null) {
            HwLog.error(TAG, "setViewCardBackground view null.");
            return;
        }

        View cardArea = containerView.findViewById(R.id.card_area);
        if (cardArea == null) {
            HwLog.warn(TAG, "setViewCardBackground miss cardArea");
            return;
        }
        // For INVALID_TYPE or an unknown type the id is 0, and setBackgroundResource(0) removes
        // any existing background.
        cardArea.setBackgroundResource(getCardBackgroundResId(cardType, hasPressEffect));
    }

    public static int resolveResource(Context context, int attr) {
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return 0;
        }
        // Passing true follows attribute references to the final value. If the attribute is not
        // found, the new TypedValue keeps resourceId 0, the same result as a null context or
        // theme.
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Example: NO_CORNER with hasPressEffect false gives card_no_coner_no_press_bg.
     */
    public static int getCardBackgroundResId(int cardType, boolean hasPressEffect) {
        int resId = 0;
        switch (cardType) {
            case INVALID_TYPE:
                break;
            case NO_CORNER:
                resId = hasPressEffect ? R.drawable.card_no_coner_bg : R.drawable.card_no_coner_no_press_bg;
                break;
            case TOP_CORNER:
                resId = hasPressEffect ? R.drawable.card_top_coner_bg : R.drawable.card_top_coner_no_press_bg;
                break;
            case BOTTOM_CORNER:
                resId = hasPressEffect ? R.drawable.card_bottom_coner_bg : R.drawable.card_bottom_coner_no_press_bg;
                break;
            case FULL_CORNER:
                resId = hasPressEffect ? R.drawable.card_full_coner_bg : R.drawable.card_full_coner_no_press_bg;
                break;
            default:
                break;
        }
        return resId;
    }
}
