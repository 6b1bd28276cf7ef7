/*
 * Describes one node of a layout tree for the always-on display: a container built with a fixed
 * number of child slots, or a text leaf carrying alignment, base text size, weight and a rendered
 * text bitmap. Each node stores its position, size, margins and eight edge constraints, each
 * naming another layout by integer id. Callers fill child slots by index, look children up by id,
 * and can size a text node from its bitmap. Cloning copies the whole child tree, so a copy's
 * layout values can be changed without touching the original nodes.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.graphics.Bitmap;
import android.text.Layout.Alignment;

class AodLayout implements Cloneable {
    /**
     * Key used by findChildAodLayoutById on the parent; an id of 0 can never be found that way.
     */
    private int mId;
    /**
     * Starts at -1 through init, marking the position as not yet assigned until setX or setY is
     * called.
     */
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    /**
     * These constraint ids stay 0 until set, and findChildAodLayoutById returns null for 0, so an
     * unset constraint resolves to no layout.
     */
    private int mLeftToLeftOf;
    private int mLeftToRightOf;
    private int mTopToTopOf;
    private int mTopToBottomOf;
    private int mRightToLeftOf;
    private int mRightToRightOf;
    private int mBottomToTopOf;
    private int mBottomToBottomOf;
    /**
     * Null for text layouts made by the second constructor; for containers its length is fixed at
     * construction.
     */
    private AodLayout[] mChildAodLayouts;

    private Alignment mAlignment;
    private float mPreTextSize;
    /**
     * Starts at 1.0f through init, so the text is unscaled until a caller sets it.
     */
    private float mTextSizeScale;
    private int mWeight;
    private Bitmap mTextBitmap;

    /**
     * Construction method.
     *
     * @param id : layout id
     * @param childAodLayoutNums : child layout number
     */
    AodLayout(int id, int childAodLayoutNums) {
        // Shared defaults go first so the field assignments that follow are not overwritten.
        init();
        mId = id;
        // Every slot starts null and is filled later through setChildAodLayouts.
        mChildAodLayouts = new AodLayout[childAodLayoutNums];
    }

    /**
     * Construction method.
     *
     * @param id : layout id
     * @param alignment : text alignment
     * @param preTextSize : text size
     * @param weight : text weight
     */
    AodLayout(int id, Alignment alignment, float preTextSize, int weight) {
        // No child array is created here, so child lookups on a text layout return null.
        init();
        mId = id;
        mAlignment = alignment;
        mPreTextSize = preTextSize;
        mWeight = weight;
    }

    private void init() {
        mX = -1;
        mY = -1;
        mTextSizeScale = 1.0f;
    }

    int getId() {
        return mId;
    }

    int getX() {
        return mX;
    }

    int getY() {
        return mY;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    int getMarginLeft() {
        return mMarginLeft;
    }

    int getMarginTop() {
        return mMarginTop;
    }

    int getMarginRight() {
        return mMarginRight;
    }

    int getMarginBottom() {
        return mMarginBottom;
    }

    int getLeftToLeftOf() {
        return mLeftToLeftOf;
    }

    int getLeftToRightOf() {
        return mLeftToRightOf;
    }

    int getTopToTopOf() {
        return mTopToTopOf;
    }

    int getTopToBottomOf() {
        return mTopToBottomOf;
    }

    int getRightToLeftOf() {
        return mRightToLeftOf;
    }

    int getRightToRightOf() {
        return mRightToRightOf;
    }

    int getBottomToTopOf() {
        return mBottomToTopOf;
    }

    int getBottomToBottomOf() {
        return mBottomToBottomOf;
    }

    Alignment getAlignment() {
        return mAlignment;
    }

    float getPreTextSize() {
        return mPreTextSize;
    }

    float getTextSizeScale() {
        return mTextSizeScale;
    }

    int getWeight() {
        return mWeight;
    }

    Bitmap getTextBitmap() {
        return mTextBitmap;
    }

    AodLayout[] getChildAodLayouts() {
        return mChildAodLayouts;
    }

    void setX(int x) {
        mX = x;
    }

    void setY(int y) {
        mY = y;
    }

    void setWidth(int width) {
        mWidth = width;
    }

    void setHeight(int height) {
        mHeight = height;
    }

    void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

    void setLeftToLeftOf(int leftToLeftOf) {
        mLeftToLeftOf = leftToLeftOf;
    }

    void setLeftToRightOf(int leftToRightOf) {
        mLeftToRightOf = leftToRightOf;
    }

    void setTopToTopOf(int topToTopOf) {
        mTopToTopOf = topToTopOf;
    }

    void setTopToBottomOf(int topToBottomOf) {
        mTopToBottomOf = topToBottomOf;
    }

    void setRightToLeftOf(int rightToLeftOf) {
        mRightToLeftOf = rightToLeftOf;
    }

    void setRightToRightOf(int rightToRightOf) {
        mRightToRightOf = rightToRightOf;
    }

    void setBottomToTopOf(int bottomToTopOf) {
        mBottomToTopOf = bottomToTopOf;
    }

    void setBottomToBottomOf(int bottomToBottomOf) {
        mBottomToBottomOf = bottomToBottomOf;
    }

    void setAlignment(Alignment alignment) {
        mAlignment = alignment;
    }

    void setPreTextSize(float preTextSize) {
        mPreTextSize = preTextSize;
    }

    void setTextSizeScale(float textSizeScale) {
        mTextSizeScale = textSizeScale;
    }

    void setWeight(int weight) {
        mWeight = weight;
    }

    void setTextBitmap(Bitmap textBitmap) {
        mTextBitmap = textBitmap;
    }

    /**
     * The index must be below the child count given to the container constructor; text layouts
     * have no array to write into.
     */
    void setChildAodLayouts(AodLayout childAodLayout, int index) {
        mChildAodLayouts[index] = childAodLayout;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields one to one, so the copy shares the same text bitmap object
        // with the original.
        Object obj = super.clone();
        if (!(obj instanceof AodLayout)) {
            return obj;
        }
        AodLayout aodLayout = (AodLayout) obj;
        if (mChildAodLayouts != null) {
            // A new array keeps the copy's children separate from the original's.
            aodLayout.mChildAodLayouts = new AodLayout[mChildAodLayouts.length];
            for (int index = 0; index < mChildAodLayouts.length; index++) {
                // Children are cloned recursively, and each slot is dereferenced, so all slots
                // must be filled before cloning.
                Object cloneObj = mChildAodLayouts[index].clone();
                if (cloneObj instanceof AodLayout) {
                    aodLayout.mChildAodLayouts[index] = (AodLayout) cloneObj;
                }
            }
        }
        return aodLayout;
    }

    AodLayout findChildAodLayoutById(int id) {
        // id 0 never matches a child layout
        if (id != 0 && mChildAodLayouts != null) {
            // Slots are searched in index order and the first child with a matching id is
            // returned.
            for (AodLayout childAodLayout : mChildAodLayouts) {
                if (id == childAodLayout.mId) {
                    return childAodLayout;
                }
            }
        }
        return null;
    }

    /**
     * Takes the layout size from the rendered text; for example a 120 by 40 bitmap gives width 120
     * and height 40, while a null bitmap leaves both values unchanged.
     */
    void setBitmapSizeToLayout() {
        if (mTextBitmap == null) {
            return;
        }
        mWidth = mTextBitmap.getWidth();
        mHeight = mTextBitmap.getHeight();
    }
}
