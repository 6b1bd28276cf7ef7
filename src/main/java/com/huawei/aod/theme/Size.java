/*
 * Holds a width and height that callers read and overwrite through getters and setters; the
 * no-argument constructor leaves both at zero until set.
 */
package com.huawei.aod.theme;

/**
 * A mutable width and height in pixels.
 */
public class Size {
    private int mWidth;

    private int mHeight;

    public Size() {
    }

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
