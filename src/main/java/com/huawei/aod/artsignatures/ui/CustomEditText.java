/*
 * An edit field for art-signature text that ignores any saved instance state it is given.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;

/**
 * 艺术字体编辑框
 *
 */
public class CustomEditText extends HwEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // null is passed on in place of the saved state, so previously saved content never reaches
        // the superclass on restore.
        super.onRestoreInstanceState(null);
    }
}
