/*
 * A thin subclass of HwRecyclerView that adds no behaviour: each constructor passes its arguments
 * straight to the matching superclass constructor.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

/**
 * class for HwRecyclerView
 *
 */
public class CustomHwRecyclerView extends HwRecyclerView {
    public CustomHwRecyclerView(Context context) {
        super(context);
    }

    public CustomHwRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomHwRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
