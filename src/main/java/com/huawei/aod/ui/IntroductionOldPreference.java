/*
 * A preference row that shows an introduction image and, once a nonzero height is set, resizes the
 * image's parent to full width at that height each time the row is bound.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.aod.R;

/**
 * Preference for show image of plugin introduction.
 */

public class IntroductionOldPreference extends Preference {
    /**
     * 0 keeps the layout's own size; any other value is applied on bind.
     */
    private int mHeight = 0;

    private ImageView mImage;

    private RelativeLayout mImageContainer;

    public IntroductionOldPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntroductionOldPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IntroductionOldPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onBindView(final View view) {
        if (view == null) {
            return;
        }

        super.onBindView(view);
        // The row shows content only, so clicks are not handled.
        view.setClickable(false);
        if (mHeight != 0) {
            mImage = view.findViewById(R.id.introduction_old);
            if (mImage != null) {
                // The cast requires the image's parent to be a RelativeLayout; the width -1 below
                // is MATCH_PARENT.
                mImageContainer = (RelativeLayout) mImage.getParent();
                //设置图片的大小
                mImageContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, mHeight));
            }
        }
    }

    /**
     * notifyChanged makes the bound row rebind, so the new height is applied.
     */
    public void setHeight(int height) {
        mHeight = height;
        notifyChanged();
    }

}
