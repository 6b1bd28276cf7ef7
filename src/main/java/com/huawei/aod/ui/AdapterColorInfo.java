/*
 * Data for one color swatch: its selection flag, the style it belongs to, a drawable, and either a
 * numeric color value with an index or a color name. Each full constructor fills one form and
 * leaves the other at its defaults: -1 for value and index, or null for the name. The no-argument
 * constructor builds an unselected item with an empty style and name and no drawable. Selection,
 * drawable, value and index can change later; style and name cannot.
 */
package com.huawei.aod.ui;

import android.graphics.drawable.Drawable;

public class AdapterColorInfo {
    private Drawable mColorDrawable;
    private int mColorValue = -1;
    private int mColorIndex = -1;
    private String mColorName;
    private String mStyleName;
    private boolean mIsSelected;

    public AdapterColorInfo(boolean isSelected, String style, Drawable drawable, int colorValue, int colorIndex) {
        mIsSelected = isSelected;
        mStyleName = style;
        mColorDrawable = drawable;
        mColorValue = colorValue;
        mColorIndex = colorIndex;
    }

    public AdapterColorInfo(boolean isSelected, String style, Drawable drawable, String colorString) {
        mIsSelected = isSelected;
        mStyleName = style;
        mColorDrawable = drawable;
        mColorName = colorString;
    }

    public AdapterColorInfo() {
        this(false, "", null, "");
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public boolean getIsSelected() {
        return mIsSelected;
    }

    public String getStyleName() {
        return mStyleName;
    }

    public String getColorName() {
        return mColorName;
    }

    public Drawable getColorDrawable() {
        return mColorDrawable;
    }

    public void setColorDrawable(Drawable drawable) {
        mColorDrawable = drawable;
    }

    public int getColorValue() {
        return mColorValue;
    }

    public void setColorValue(int colorValue) {
        mColorValue = colorValue;
    }

    public int getColorIndex() {
        return mColorIndex;
    }

    public void setColorIndex(int colorIndex) {
        mColorIndex = colorIndex;
    }
}
