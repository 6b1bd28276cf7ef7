/*
 * Per-tile state for a theme list: the theme shown plus selected and confirmed flags, which
 * AdapterItemContainer reads on each draw to set its selected state and confirmed marker. The
 * theme is fixed at construction; only the two flags change.
 */
package com.huawei.aod.ui;

import com.huawei.aod.theme.HwThemeInfo;

public class AdapterItemInfo {
    private HwThemeInfo mHwThemeInfo;
    private boolean mIsConfirmed;
    private boolean mIsSelected;

    public AdapterItemInfo(boolean isSelected, boolean isConfirmed, HwThemeInfo hwThemeInfo) {
        mIsSelected = isSelected;
        mIsConfirmed = isConfirmed;
        mHwThemeInfo = hwThemeInfo;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public boolean getIsSelected() {
        return mIsSelected;
    }

    public void setIsConfirmed(boolean isConfirmed) {
        mIsConfirmed = isConfirmed;
    }

    public boolean getIsConfirmed() {
        return mIsConfirmed;
    }

    public HwThemeInfo getHwThemeInfo() {
        return mHwThemeInfo;
    }
}
