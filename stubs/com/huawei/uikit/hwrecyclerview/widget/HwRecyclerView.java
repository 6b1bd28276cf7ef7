// Stand-in for the vendor UI kit widget com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView: a plain androidx.recyclerview.widget.RecyclerView.
package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public HwRecyclerView(Context context) {
        super(context);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
