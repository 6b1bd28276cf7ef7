package com.huawei.aod.testutils;

import android.content.Context;

/**
 * for cursor
*/
public class ApCursor {
    /**
     * x is a row index and y a column index. If mColumnCount stays 0, every advance with a
     * positive card size wraps to a new row.
     */
    protected int mCursorY = 0;

    protected int mColumnCount = 0;

    private int mPreCursorX = 0;

    private int mPreCursorY = 0;

    private int mCursorX = 0;

    public ApCursor(Context context) {

    }

    public ApCursor(Context context, int cursorX, int cursorY) {
        this(context);
        mCursorX = cursorX;
        mCursorY = cursorY;
    }

    /**
     * checkSucceedColumn
     *
     * @param card_max_size columns needed after the cursor y position
     * @param card_row rows to advance the cursor x when wrapping
    */
    public void checkSucceedColumn(int card_max_size, int card_row) {
        // Wraps only when the card would pass the last column. With 4 columns, y = 3 and size 2
        // gives 5 > 4 and wraps, while y = 2 fits exactly.
        if (getmCursorY() + card_max_size > mColumnCount) {
            setmCursorY(0);
            setCursorX(mCursorX + card_row);
        }
    }

    /**
     * updateCursorCommon
     *
     * @param card_max_size columns to advance the cursor y
     * @param card_row rows to advance the cursor x when wrapping
    */
    public void updateCursorCommon(int card_max_size, int card_row) {
        // y is advanced directly, so after a wrap the previous y is the advanced value. With 4
        // columns, y = 2 and size 2, previous y is 4, y is 0 and x grows by card_row.
        mCursorY += card_max_size;
        if (mCursorY >= mColumnCount) {
            setmCursorY(0);
            setCursorX(mCursorX + card_row);
        }
    }

    /**
     * get cursor x value
     *
     * @return X value of the cursor
     */
    public int getCursorX() {
        return mCursorX;
    }

    /**
     * set cursor x value
     *
     * @param cursorX x value to be set
     */
    public void setCursorX(int cursorX) {
        // Each set keeps only the value from just before it, which getmPreCursorX reports.
        mPreCursorX = mCursorX;
        mCursorX = cursorX;
    }

    /**
     * get cursor y value
     *
     * @return Y value of the cursor
     */
    public int getmCursorY() {
        return mCursorY;
    }

    /**
     * set cursor y value
     *
     * @param cursorY y value to be set
     */
    public void setmCursorY(int cursorY) {
        mPreCursorY = mCursorY;
        this.mCursorY = cursorY;
    }

    /**
     * get pre cursor x value
     *
     * @return last X value of the cursor.
     */
    public int getmPreCursorX() {
        return mPreCursorX;
    }

    /**
     * get pre cursor y value
     *
     * @return last Y value of the cursor
     */
    public int getmPreCursorY() {
        return mPreCursorY;
    }
}
