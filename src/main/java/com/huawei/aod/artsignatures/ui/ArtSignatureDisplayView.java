/*
 * Hosts one child view per art-signature theme type and shows only the one matching the current
 * theme. updateContent looks the type up in a cache and asks ArtSignatureManager to create the
 * view on first use. It then adds that view as a centered child, hides every other child and
 * forwards the update to it. toBitmap later renders the cached child for a given type.
 */
package com.huawei.aod.artsignatures.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.utils.HwLog;

import java.util.Optional;

/**
 * 艺术签名播控，按主题类型切换显示的子视图
 *
 */
public class ArtSignatureDisplayView extends FrameLayout implements ICustomWidget {
    private static final String TAG = "ArtSignatureDisplayView";

    /**
     * Keyed by theme type. Entries are added on first use and never removed, so each type's view
     * is created and added to this layout only once.
     */
    private final SparseArray<View> childViews = new SparseArray<>();

    public ArtSignatureDisplayView(Context context) {
        super(context);
    }

    public ArtSignatureDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtSignatureDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArtSignatureDisplayView(
        Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean updateContent(HwThemeInfo info, boolean needBlur, boolean forStatusBar,
        boolean isDrawable, boolean isVisibility) {
        if (info == null) {
            HwLog.error(TAG, "update content but info is null");
            return false;
        }
        int type = info.getType();
        View view = childViews.get(type);
        if (view == null) {
            // An empty Optional from the manager ends the update with false and caches nothing, so
            // the next call for this type tries again.
            view = ArtSignatureManager.getInstance().getArtSignatureDisplayView(
                getContext(), type).orElse(null);
            if (view == null) {
                HwLog.error(TAG, "update content but child view is null");
                return false;
            }
            childViews.put(type, view);
            // Layout params already set by the creator are kept; only views without any get
            // wrap-content size, centered in this frame.
            if (view.getLayoutParams() == null) {
                FrameLayout
                    .LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
            }
            addView(view);
        }
        int childCount = getChildCount();
        // Every child, including those for other types, is set to GONE before the selected one is
        // made visible, so only one shows at a time.
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        if (view instanceof ICustomWidget) {
            // The child gets this view's tag so it can reach the same ConfigManager. A child that
            // is not an ICustomWidget is still shown, but the call returns false.
            view.setTag(getTag());
            return ((ICustomWidget) view)
                .updateContent(info, needBlur, forStatusBar, isDrawable, isVisibility);
        }
        return false;
    }

    /**
     * 获取子视图的Bitmap
     *
     * @param activity   context
     * @param themeType  theme type
     * @return the Bitmap of the child view, or empty
     */
    public Optional<Bitmap> toBitmap(Activity activity, int themeType) {
        if (activity == null) {
            return Optional.empty();
        }
        // Only a view already cached by updateContent for this type can be rendered, and only if
        // it is a SupportVerticalDisplayView.
        View view = childViews.get(themeType);
        if (view instanceof SupportVerticalDisplayView) {
            return ((SupportVerticalDisplayView) view).toBitmap(activity);
        }
        return Optional.empty();
    }
}
