/*
 * Holds one alignment option: two bitmap ids, a child name and a selection flag. Only the flag can
 * change after construction, and only code in this package can call the constructor.
 */
package com.huawei.aod.ui;

public class AdapterAlignmentInfo {

    private String mChildName;
    private int mBitmapId;
    private int mLightBitmapId;
    private boolean mIsSelected;

    AdapterAlignmentInfo(int bitmapId, int lightBitmapId, boolean isSelected, String childName) {
        mBitmapId = bitmapId;
        mLightBitmapId = lightBitmapId;
        mIsSelected = isSelected;
        mChildName = childName;
    }

    public int getBitmapId() {
        return mBitmapId;
    }

    public int getLightBitmapId() {
        return mLightBitmapId;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public String getChildName() {
        return mChildName;
    }
}
