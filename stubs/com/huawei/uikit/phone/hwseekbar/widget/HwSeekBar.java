// Stand-in for the vendor UI kit widget com.huawei.uikit.phone.hwseekbar.widget.HwSeekBar: a plain android.widget.SeekBar.
package com.huawei.uikit.phone.hwseekbar.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwSeekBar extends android.widget.SeekBar {
    public HwSeekBar(Context context) {
        super(context);
    }

    public HwSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
