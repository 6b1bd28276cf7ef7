/*
 * Holds one shape entry for an adapter: an integer shape type, the drawable to show, and two
 * independent flags, selected and confirmed, each read and written through its own getter and
 * setter. The constructor sets selection, type and drawable, while the confirmed flag starts false
 * until setIsConfirmed is called.
 */
package com.huawei.aod.ui;

import android.graphics.drawable.Drawable;

/**
 * Shape information
 */
public class AdapterShapeInfo {
    /**
     * Shape type codes run from 0 to 5, but setShapeType and the constructor accept any int
     * without checking it against these.
     */
    public static final int SHAPE_TYPE_HORIZONTAL_RECTANGLE = 0;
    public static final int SHAPE_TYPE_VERTICAL_RECTANGLE = 1;
    public static final int SHAPE_TYPE_SQUARE = 2;
    public static final int SHAPE_TYPE_CIRCLE = 3;
    public static final int SHAPE_TYPE_VERTICAL_OVAL = 4;
    public static final int SHAPE_TYPE_HORIZONTAL_OVAL = 5;

    private boolean mIsSelected;
    private boolean mIsConfirmed;
    private int mShapeType;
    private Drawable mShapeDrawable;

    /**
     * The drawable is stored as passed, with no null check.
     */
    public AdapterShapeInfo(boolean isSelected, int shapeType, Drawable shapeDrawable) {
        mIsSelected = isSelected;
        mShapeType = shapeType;
        mShapeDrawable = shapeDrawable;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public int getShapeType() {
        return mShapeType;
    }

    public void setShapeType(int shapeType) {
        mShapeType = shapeType;
    }

    public Drawable getShapeDrawable() {
        return mShapeDrawable;
    }

    public void setShapeDrawable(Drawable shapeDrawable) {
        mShapeDrawable = shapeDrawable;
    }

    /**
     * Set whether the shape is confirmed
     *
     * @param isConfirmed Whether the shape is confirmed
     */
    public void setIsConfirmed(boolean isConfirmed) {
        mIsConfirmed = isConfirmed;
    }

    /**
     * Return whether the shape is confirmed
     *
     * @return Returns true if the shape is confirmed
     */
    public boolean getIsConfirmed() {
        return mIsConfirmed;
    }
}
