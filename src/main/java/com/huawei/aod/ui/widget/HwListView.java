/*
 * Forces the list to measure its full content height by replacing the height spec. The width spec
 * passes through unchanged.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import huawei.android.widget.ListView;

/**
 * Customize listview to adapt the height.
 *
 */
public class HwListView extends ListView {

    public HwListView(Context context) {
        super(context);
    }

    public HwListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec stores its mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits as a very large AT_MOST bound.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
