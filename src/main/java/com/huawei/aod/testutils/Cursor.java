package com.huawei.aod.testutils;

import android.content.Context;

/**
 * Card scanning position class
 *
 */
public class Cursor {

    protected int mCursorY = 0;

    private int mPreCursorX = 0;

    private int mPreCursorY = 0;

    private int mCursorX = 0;

    /**
     * This is the limit for both update methods. While it stays 0, updateCursorCommon wraps on
     * every call.
     */
    protected int mColumnCount = 0;

    /**
     * constructor
     *
     * @param context the self-context
     */
    public Cursor(Context context) {

    }

    /**
     * constructor
     *
     * @param context the self-context
     * @param x define cursor
     * @param y define cursor
     */
    public Cursor(Context context, int x, int y) {
        this(context);
        mCursorX = x;
        mCursorY = y;
    }

    /**
     * define the scan for succeed column
     *
     * @param index the cursor position
     * @param size  the view size
     */
    public void checkSucceedColumn(int index, int size) {
        // This wraps only when the item would pass the limit, and it does not advance Y. With
        // mColumnCount 4 and Y 3, index 2 wraps (5 > 4) but index 1 does not.
        if (getmCursorY() + index > mColumnCount) {
            setmCursorY(0);
            setCursorX(mCursorX + size);
        }
    }

    /**
     * define the scan for common column
     *
     * @param index the cursor position
     * @param size  the view size
     */
    public void updateCursorCommon(int index, int size) {
        // Y advances first, then wraps once it reaches the limit. With mColumnCount 4, Y 3 plus
        // index 1 gives 4, so Y returns to 0 and X moves on by size.
        mCursorY += index;
        if (mCursorY >= mColumnCount) {
            setmCursorY(0);
            setCursorX(mCursorX + size);
        }
    }

    public int getCursorX() {
        return mCursorX;
    }

    public void setCursorX(int x) {
        // The pre values keep only the position before the latest set call, one step of history.
        mPreCursorX = mCursorX;
        mCursorX = x;
    }

    public int getmCursorY() {
        return mCursorY;
    }

    public void setmCursorY(int cursorY) {
        mPreCursorY = mCursorY;
        mCursorY = cursorY;
    }

    public int getmPreCursorX() {
        return mPreCursorX;
    }

    public int getmPreCursorY() {
        return mPreCursorY;
    }
}
