/*
 * Holds the resources and scales of one signature style and is created only through Builder. The
 * character resource list, line spacing and colors are passed to the Builder constructor; every
 * other value is set by a chained setter, and build copies each builder field into the matching
 * final field. A value the style never sets keeps its Java default, which is null for lists and
 * arrays and 0 for ints and floats. Lists and arrays are stored and returned by reference, not
 * copied, so changing their contents after build also changes what every getter returns.
 */
package com.huawei.aod.algorithm.graphicsaod;

import java.util.List;

/**
 * Parameters of a signature aod: the character resources per line, the line spacing, the colors
 * and the optional decoration and ellipsis resources of each signature style.
 */
public class SignatureAodParameters {
    /**
     * Character resource ids, one int array per entry; the same list object the Builder received.
     */
    private final List<int[]> mAllCharResId;

    private final float mLineSpacingScale;

    private final int[] mColors;

    /**
     * Null unless the style calls setAllCharInnerXrangeScale.
     */
    private final List<float[][]> mAllCharInnerXrangeScale;

    private final float mBaseLineScale;

    /**
     * Zero unless set, like the other optional resource ids.
     */
    private final int mDecorationResId;

    private final int mEllipsisCharResId;

    private final float[] mEllipsisXrangeScale;

    /**
     * The stroke and background lists stay null for styles that never set them.
     */
    private final List<int[]> mAllStrokeResId;

    private final List<int[]> mAllBackgroundResId;

    private final int mEllipsisStrokeResId;

    private final int mEllipsisBackgroundResId;

    private final int mBackgroundDecorationResId;

    /**
     * The number of ids is not fixed here; it is whatever array the style passes in.
     */
    private final int[] mCornerDecorationResIds;

    /**
     * Private, so Builder.build is the only way to make an instance; reassigning a builder field
     * after build does not affect this object.
     */
    private SignatureAodParameters(Builder builder) {
        mAllCharResId = builder.mAllCharResId;
        mLineSpacingScale = builder.mLineSpacingScale;
        mColors = builder.mColors;
        mAllCharInnerXrangeScale = builder.mAllCharInnerXrangeScale;
        mBaseLineScale = builder.mBaseLineScale;
        mDecorationResId = builder.mDecorationResId;
        mEllipsisCharResId = builder.mEllipsisCharResId;
        mEllipsisXrangeScale = builder.mEllipsisXrangeScale;
        mAllStrokeResId = builder.mAllStrokeResId;
        mAllBackgroundResId = builder.mAllBackgroundResId;
        mEllipsisStrokeResId = builder.mEllipsisStrokeResId;
        mEllipsisBackgroundResId = builder.mEllipsisBackgroundResId;
        mBackgroundDecorationResId = builder.mBackgroundDecorationResId;
        mCornerDecorationResIds = builder.mCornerDecorationResIds;
    }

    /**
     * Returns the shared list itself, so a caller that edits it changes these parameters.
     */
    public List<int[]> getAllCharResId() {
        return mAllCharResId;
    }

    public float getLineSpacingScale() {
        return mLineSpacingScale;
    }

    /**
     * Returns the array held by the builder's caller, not a copy.
     */
    public int[] getColors() {
        return mColors;
    }

    public List<float[][]> getAllCharInnerXrangeScale() {
        return mAllCharInnerXrangeScale;
    }

    public float getBaseLineScale() {
        return mBaseLineScale;
    }

    public int getDecorationResId() {
        return mDecorationResId;
    }

    public int getEllipsisCharResId() {
        return mEllipsisCharResId;
    }

    public float[] getEllipsisXrangeScale() {
        return mEllipsisXrangeScale;
    }

    public List<int[]> getAllStrokeResId() {
        return mAllStrokeResId;
    }

    public List<int[]> getAllBackgroundResId() {
        return mAllBackgroundResId;
    }

    public int getEllipsisStrokeResId() {
        return mEllipsisStrokeResId;
    }

    public int getEllipsisBackgroundResId() {
        return mEllipsisBackgroundResId;
    }

    public int getBackgroundDecorationResId() {
        return mBackgroundDecorationResId;
    }

    public int[] getCornerDecorationResIds() {
        return mCornerDecorationResIds;
    }

    /**
     * Builder of the signature parameters; the character resources, line spacing and colors are
     * required, everything else is set by the style that needs it.
     */
    public static class Builder {
        /**
         * The three required values are final and fixed in the Builder constructor, so no setter
         * can change them.
         */
        private final List<int[]> mAllCharResId;

        private final float mLineSpacingScale;

        private final int[] mColors;

        /**
         * Every optional field starts at null or 0 and changes only through its setter.
         */
        private List<float[][]> mAllCharInnerXrangeScale;

        private float mBaseLineScale;

        private int mDecorationResId;

        private int mEllipsisCharResId;

        private float[] mEllipsisXrangeScale;

        private List<int[]> mAllStrokeResId;

        private List<int[]> mAllBackgroundResId;

        private int mEllipsisStrokeResId;

        private int mEllipsisBackgroundResId;

        private int mBackgroundDecorationResId;

        private int[] mCornerDecorationResIds;

        /**
         * No checks are made here, so null lists or arrays are stored as given.
         */
        public Builder(List<int[]> allCharResId, float lineSpacingScale, int[] colors) {
            mAllCharResId = allCharResId;
            mLineSpacingScale = lineSpacingScale;
            mColors = colors;
        }

        public Builder setAllCharInnerXrangeScale(List<float[][]> allCharInnerXrangeScale) {
            mAllCharInnerXrangeScale = allCharInnerXrangeScale;
            return this;
        }

        public Builder setBaseLineScale(float baseLineScale) {
            mBaseLineScale = baseLineScale;
            return this;
        }

        public Builder setDecorationResId(int decorationResId) {
            mDecorationResId = decorationResId;
            return this;
        }

        public Builder setEllipsisCharResId(int ellipsisCharResId) {
            mEllipsisCharResId = ellipsisCharResId;
            return this;
        }

        public Builder setEllipsisXrangeScale(float[] ellipsisXrangeScale) {
            mEllipsisXrangeScale = ellipsisXrangeScale;
            return this;
        }

        public Builder setAllStrokeResId(List<int[]> allStrokeResId) {
            mAllStrokeResId = allStrokeResId;
            return this;
        }

        public Builder setAllBackgroundResId(List<int[]> allBackgroundResId) {
            mAllBackgroundResId = allBackgroundResId;
            return this;
        }

        public Builder setEllipsisStrokeResId(int ellipsisStrokeResId) {
            mEllipsisStrokeResId = ellipsisStrokeResId;
            return this;
        }

        /**
         * Sets mEllipsisBackgroundResId.
         */
        public Builder setEllipsisBackgroudResId(int ellipsisBackgroundResId) {
            mEllipsisBackgroundResId = ellipsisBackgroundResId;
            return this;
        }

        public Builder setBackgroundDecorationResId(int backgroundDecorationResId) {
            mBackgroundDecorationResId = backgroundDecorationResId;
            return this;
        }

        public Builder setCornerDecorationResIds(int[] cornerDecorationResIds) {
            mCornerDecorationResIds = cornerDecorationResIds;
            return this;
        }

        /**
         * Each call returns a new object, but all of them share the same lists and arrays.
         */
        public SignatureAodParameters build() {
            return new SignatureAodParameters(this);
        }
    }
}
