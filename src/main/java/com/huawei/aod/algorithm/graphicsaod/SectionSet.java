/*
 * Groups ColorPicker.Section objects of one color type and keeps the sum of their num counts; the
 * first section sets the type.
 */
package com.huawei.aod.algorithm.graphicsaod;

import java.util.ArrayList;
import java.util.List;

/**
 * 色块集合类
 *
 */
class SectionSet {
    private int mNum = 0;
    private ColorType mColorType;
    private List<ColorPicker.Section> mSections = new ArrayList<>();

    SectionSet(ColorPicker.Section section) {
        mSections.add(section);
        mNum = section.num;
        mColorType = section.colorType;
    }

    public List<ColorPicker.Section> getSections() {
        return mSections;
    }

    public int getNum() {
        return mNum;
    }

    public boolean isGray() {
        return mColorType == ColorType.GRAY;
    }

    /**
     * Reports the first section's getH value; the constructor always adds one section, so the 0
     * branch is not reached through it.
     */
    public int getH() {
        if (mSections != null&&mSections.size()>0) {
            return mSections.get(0).getH();
        } else {
            return 0;
        }
    }

    /**
     * A section of another color type is rejected with false and leaves the set unchanged.
     */
    boolean addSection(ColorPicker.Section section) {
        if (mColorType == section.colorType) {
            mSections.add(section);
            mNum += section.num;
            return true;
        } else {
            return false;
        }
    }
}
