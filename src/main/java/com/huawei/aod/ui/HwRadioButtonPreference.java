/*
 * A checkbox preference that restyles its row on each bind. A shared feature manager styles the
 * row, portrait screens get horizontal padding from the display safe insets, and the title,
 * summary and checkbox are dimmed when disabled. setEnable only stores a flag and calls
 * notifyChanged, so the new alpha shows once the row is bound again. Card type changes go to the
 * manager, which then re-binds the last bound row.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.stream.Stream;

public class HwRadioButtonPreference extends CheckBoxPreference implements ICardTypeChangeListener {
    private static final float DEFAULT_ALPHA = 1.0f;

    private static final float DISABLED_ALPHA = 0.4f;

    private View mRootView;

    /**
     * Set up in every constructor with the same attributes, and re-applied on each bind and on
     * card type change.
     */
    private PreferenceFeatureManager mFeatureManager = new PreferenceFeatureManager();

    /**
     * Drives only the alpha. setEnable never calls setEnabled, so a dimmed row still takes clicks.
     */
    private boolean mIsEnabled = true;

    public HwRadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mFeatureManager.init(context, attrs, defStyleAttr, defStyleRes);
    }

    public HwRadioButtonPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwRadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onBindView(View view) {
        if (view == null) {
            return;
        }
        super.onBindView(view);
        // Kept for notifyCardTypeChange, and null until the first bind.
        mRootView = view;
        mFeatureManager.onBindView(this, view);
        initForSideDistance(view);
        updateEnableStyle(view);
    }

    private void initForSideDistance(View view) {
        // In landscape the layout's own padding is left unchanged.
        if (DisplayUtil.isLandScreen(getContext())) {
            return;
        }
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        if (view != null) {
            // Safe-inset values are converted from product standard px to actual px; top and
            // bottom padding are kept.
            view.setPadding(MultiDpiUtil.productStandardPxToActualPx(getContext(), rect.left), view.getPaddingTop(),
                MultiDpiUtil.productStandardPxToActualPx(getContext(), rect.right), view.getPaddingBottom());
        }
    }

    private void updateEnableStyle(View view) {
        // For example, when disabled, each of the three views gets alpha 0.4; ids missing from the
        // layout are skipped.
        float alpha = mIsEnabled ? DEFAULT_ALPHA : DISABLED_ALPHA;
        Stream.of(android.R.id.title, android.R.id.summary, android.R.id.checkbox)
            .forEach(id -> updateViewAlpha(view, id, alpha));
    }

    private void updateViewAlpha(View rootView, int id, float alpha) {
        View view = rootView.findViewById(id);
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void setEnable(boolean enable) {
        mIsEnabled = enable;
        notifyChanged();
    }

    @Override
    public void notifyCardTypeChange(int type) {
        if (mFeatureManager != null) {
            mFeatureManager.onCardTypeChange(type);
            // mRootView is passed as is, so this may be null if no bind has happened yet.
            mFeatureManager.onBindView(this, mRootView);
        }
    }
}
