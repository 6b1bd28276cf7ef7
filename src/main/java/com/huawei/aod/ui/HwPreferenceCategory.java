/*
 * Preference category that can force its title to upper case and pads a title container by the
 * display's safe insets when not on a land screen. The caps flag is read once in the constructor
 * from the first attribute of the HwPreferenceCategory styleable; each onBindView applies it and
 * then pads the container again.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

public class HwPreferenceCategory extends PreferenceCategory {
    private static final String TAG = "HwPreferenceCategory";

    private boolean titleTextAllCapsEnable;

    private LinearLayout mTitleView = null;

    public HwPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Try-with-resources closes the TypedArray; any failure to read it leaves caps turned off.
        try (TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwPreferenceCategory)) {
            if (typedArray == null) {
                HwLog.error(TAG, "get title config failed");
                titleTextAllCapsEnable = false;
                return;
            }
            titleTextAllCapsEnable = typedArray.getBoolean(0, false);
        } catch (UnsupportedOperationException e) {
            titleTextAllCapsEnable = false;
            HwLog.error(TAG, "Failed to obtain styled attribute.");
        }
    }

    /**
     * Binds a {@link View} from the preference layout xml.
     *
     * @param view The {@link View} that shows this preference.
     */
    @Override
    protected void onBindView(View view) {
        if (view == null) {
            return;
        }
        super.onBindView(view);
        if (titleTextAllCapsEnable) {
            ((TextView) view.findViewById(android.R.id.title)).setAllCaps(true);
        }

        // Looked up on every bind; if the layout has no such view, the padding step is skipped.
        mTitleView = view.findViewById(R.id.aod_scheduled_title);
        initForSideDistance();
    }

    private void initForSideDistance() {
        if (DisplayUtil.isLandScreen(getContext())) {
            return;
        }
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        if (mTitleView != null) {
            // Left and right padding are replaced with the inset values rather than added to the
            // existing ones, so repeated binds do not make it grow; top and bottom are kept.
            mTitleView.setPadding(MultiDpiUtil.productStandardPxToActualPx(
                    getContext(), rect.left),
                    mTitleView.getPaddingTop(),
                    MultiDpiUtil.productStandardPxToActualPx(getContext(), rect.right),
                    mTitleView.getPaddingBottom());
        }
    }
}
