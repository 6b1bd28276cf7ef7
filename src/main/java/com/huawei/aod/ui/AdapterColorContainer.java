/*
 * FrameLayout that syncs its own selected state, each time it draws, from an AdapterColorInfo
 * stored as its view tag. onDraw reads the tag, sets selected to match the info's flag, then draws
 * as usual. A missing tag, or a tag of another type, leaves the selected state as it was.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdapterColorContainer extends FrameLayout {
    public AdapterColorContainer(Context context) {
        this(context, null);
    }

    public AdapterColorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterColorContainer(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs only when the view draws itself, which for a FrameLayout needs a background
        // or setWillNotDraw(false); otherwise this sync never happens.
        AdapterColorInfo itemInfo = null;
        if (getTag() instanceof AdapterColorInfo) {
            itemInfo = (AdapterColorInfo) this.getTag();
        }
        updateSelected(itemInfo);
        super.onDraw(canvas);
    }

    private void updateSelected(AdapterColorInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }

        if (itemInfo.getIsSelected()) {
            this.setSelected(true);
        } else {
            this.setSelected(false);
        }
    }
}
