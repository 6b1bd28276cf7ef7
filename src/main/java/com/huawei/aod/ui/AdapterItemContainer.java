/*
 * FrameLayout for one theme preview tile that, on each draw, refreshes three things from an
 * AdapterItemInfo stored as its tag: its selected state, a confirmed marker image and a
 * dynamic-content icon. onFinishInflate finds the two child images once, so the layout must
 * contain both ids before a tagged draw. A missing tag, or one of another type, leaves all three
 * as they were.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.LongTakeUtils;

public class AdapterItemContainer extends FrameLayout {
    private static final String TAG = "ImageView";

    private ImageView mImageView;

    private ImageView mDynamicIcon;

    public AdapterItemContainer(Context context) {
        this(context, null);
    }

    public AdapterItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterItemContainer(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups happen once after inflation; updateConfirmed and updateDynamicIcon use the
        // results with no null check.
        mImageView = (ImageView) findViewById(R.id.preview_confirmed);
        mDynamicIcon = (ImageView) findViewById(R.id.preview_dynamic);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs only when this view draws itself, which for a FrameLayout needs a background
        // or setWillNotDraw(false).
        AdapterItemInfo itemInfo = null;
        if (this.getTag() instanceof AdapterItemInfo) {
            itemInfo = (AdapterItemInfo) this.getTag();
        }
        updateSelected(itemInfo);
        updateConfirmed(itemInfo);
        updateDynamicIcon(itemInfo);
        super.onDraw(canvas);
    }

    private void updateSelected(AdapterItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }

        if (itemInfo.getIsSelected()) {
            this.setSelected(true);
        } else {
            this.setSelected(false);
        }
    }

    private void updateConfirmed(AdapterItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }

        if (itemInfo.getIsConfirmed()) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    private void updateDynamicIcon(AdapterItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }

        // Without reconstruction support the icon keeps its current visibility, from the layout or
        // an earlier draw.
        if (!CommonUtils.isSupportReconstruction()) {
            return;
        }

        // Any one of animatable, long-take or interactive shows the icon. For example, a static,
        // non-interactive theme that is not long-take hides it. The theme info must be non-null to
        // reach this check.
        if (itemInfo.getHwThemeInfo().getAnimationable()
                || LongTakeUtils.isLongTakeTheme(itemInfo.getHwThemeInfo())
                || itemInfo.getHwThemeInfo().getIsInteract()) {
            mDynamicIcon.setVisibility(View.VISIBLE);
        } else {
            mDynamicIcon.setVisibility(View.GONE);
        }
    }
}
