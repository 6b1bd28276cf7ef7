// Stand-in for the vendor UI kit widget huawei.android.widget.HwToolbar: a plain android.widget.Toolbar.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwToolbar extends android.widget.Toolbar {
    public HwToolbar(Context context) {
        super(context);
    }

    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
