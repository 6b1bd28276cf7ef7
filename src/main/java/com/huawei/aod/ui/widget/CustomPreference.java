/*
 * A preference that hands its feature handling to a PreferenceFeatureManager. The manager is
 * initialised from the same constructor arguments and runs on every bind. It runs again on the
 * last bound view when the card type changes. After each bind in portrait, the row's left and
 * right padding are replaced with the display safe insets, converted from product-standard to
 * actual pixels.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.aod.ui.ICardTypeChangeListener;
import com.huawei.aod.ui.PreferenceFeatureManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.MultiDpiUtil;

/**
 * class for customized preference
 *
 *
 */
public class CustomPreference extends Preference implements ICardTypeChangeListener {
    private PreferenceFeatureManager mFeatureManager = new PreferenceFeatureManager();

    private View mRootView;

    /**
     * 构造函数
     *
     * @param context 当前上下文
     * @param attributeSet 属性
     * @param defStyleAttr 缺省style
     * @param defStyleRes 缺省style
     */
    public CustomPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        mFeatureManager.init(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * 构造函数
     *
     * @param context 当前上下文
     * @param attributeSet 属性
     * @param defStyleAttr 缺省style
     */
    public CustomPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * 构造函数
     *
     * @param context 当前上下文
     * @param attributeSet 属性
     */
    public CustomPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * 构造函数
     *
     * @param context 当前上下文
     */
    public CustomPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        mFeatureManager.onBindView(this, view);

        // Kept so a later card-type change can reapply the manager without a fresh bind; it is
        // null until the first onBindView.
        mRootView = view;

        initForSideDistance(view);
    }

    private void initForSideDistance(View view) {
        // In landscape the padding is left as the layout set it.
        if (DisplayUtil.isLandScreen(getContext())) {
            return;
        }

        Rect safePadding = DisplayUtil.getDisplaySafeInsets();
        if (view != null) {
            // Top and bottom padding are kept; only the horizontal sides follow the safe insets.
            view.setPadding(MultiDpiUtil.productStandardPxToActualPx(getContext(), safePadding.left),
                    view.getPaddingTop(),
                    MultiDpiUtil.productStandardPxToActualPx(getContext(), safePadding.right),
                    view.getPaddingBottom());
        }
    }

    /**
     * 卡类型变化通知
     *
     *
     * @param cardType card Type
     */
    @Override
    public void notifyCardTypeChange(int cardType) {
        if (mFeatureManager != null) {
            mFeatureManager.onCardTypeChange(cardType);
            // Reapplies the manager to the last bound row so the new card type shows at once;
            // before any bind this passes a null view.
            mFeatureManager.onBindView(this, mRootView);
        }
    }
}
