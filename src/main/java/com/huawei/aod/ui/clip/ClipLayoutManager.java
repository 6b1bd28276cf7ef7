/*
 * Linear layout manager that never scrolls vertically and scrolls horizontally only after
 * setScrollable(true). The flag starts false, so a newly built manager stays locked until
 * scrolling is enabled.
 */
package com.huawei.aod.ui.clip;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * ClipLayoutManager
 *
 */
public class ClipLayoutManager extends LinearLayoutManager {

    private boolean mIsScrollable;

    public ClipLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Also requires the inherited orientation to allow horizontal scrolling.
        return mIsScrollable && super.canScrollHorizontally();
    }

    /**
     * setScrollable
     *
     * @param isScrollable makes scrollable by sets it to be true.
     */
    public void setScrollable(boolean isScrollable) {
        mIsScrollable = isScrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
