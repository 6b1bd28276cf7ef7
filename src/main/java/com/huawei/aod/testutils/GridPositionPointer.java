package com.huawei.aod.testutils;

import android.content.Context;

import com.huawei.aod.utils.HwLog;

/**
 * The grid position pointer will determine the position that the current cell display should start.
 * It means that what position of the cell will display on the grid if it can be put on the grid.
 */
public class GridPositionPointer extends Cursor {
    private static final String TAG = "GridPositionPointer";

    /**
     * Both arrays hold one flag per column. The current array marks used columns in the row being
     * filled. The will array marks columns in the next row already taken by cells that span two or
     * more rows.
     */
    private boolean[] mCurrentRowUseStatus;
    private boolean[] mWillRowUseStatus;

    /**
     * -1 means no row has been completed yet; mCurrentRowIndex is kept at mFillRowIndex + 1.
     */
    private int mFillRowIndex = -1;
    private int mCurrentRowIndex = 0;

    public GridPositionPointer(Context context, int columnCount, int rowCount) {
        super(context, columnCount, rowCount);
        mCurrentRowUseStatus = new boolean[mColumnCount];
        mWillRowUseStatus = new boolean[mColumnCount];
        mCurrentRowIndex = mFillRowIndex + 1;
    }

    @Override
    public void checkSucceedColumn(int spanX, int spanY) {
        // Leftmost start column of a free run of spanX columns in the current row, or -1.
        int findStart = isHaveEnoughSpace(spanX);
        HwLog.info(TAG, "findStart = " + findStart);
        // If the spanX column size cell contained with current row and the
        // start position will not occupy the used position, then we can put it 直接填下去
        if (findStart > -1 && isHaveEnoughSpace(findStart, findStart + spanX)) {
            setmCursorY(findStart);
            return;
        }
        // If current X is less than columnCount, but there is no space now
        if (getmCursorY() + spanX <= mColumnCount) {
            // If there is no candidate position, we find the position yield from last
            // row, not next row yet
            if (findStart != -1) {
                if (getEmptySpaceCount() >= spanX) {
                    return;
                }
            }
        }
        // No fitting run: the column resets to 0, the next row's reservations become current, and
        // the row cursor moves to the row after the last filled one.
        setmCursorY(0);

        updateAllStatus();

        // step forward to next row
        setCursorX(mFillRowIndex + 1);
    }

    private int getEmptySpaceCount() {
        int result = 0;
        for (int i = 0; i < mCurrentRowUseStatus.length; i++) {
            if (!mCurrentRowUseStatus[i]) {
                result++;
            }
        }
        return result;
    }

    /**
     * The empty-count check rejects early when the row has too few free columns in total. Example:
     * [used, free, free, used, free] with spanX 2 returns 1.
     */
    private int isHaveEnoughSpace(int spanX) {
        if (getEmptySpaceCount() < spanX) {
            return -1;
        }
        for (int i = 0; i < mCurrentRowUseStatus.length - spanX + 1; i++) {
            if (isHaveEnoughSpace(i, i + spanX)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Half-open range [startIndex, endIndex); a range reaching past the row returns false.
     */
    private boolean isHaveEnoughSpace(int startIndex, int endIndex) {
        if (endIndex > mCurrentRowUseStatus.length) {
            return false;
        }
        for (int i = startIndex; i < endIndex; i++) {
            if (mCurrentRowUseStatus[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void updateCursorCommon(int spanX, int spanY) {
        // ---ooo-----
        // current cursory --- currentY+spanX
        setCurrentUseStatus(mCursorY, mCursorY + spanX, true);
        int tempY = getmCursorY();
        setmCursorY(getmCursorY() + spanX);
        HwLog.info(TAG, "updateCursorCommon1: currentIndex = " + mCurrentRowIndex
            + " currentUseStatus = " + getPrintCurrentRowUseStatusString());
        // Only one row ahead is tracked, so a cell with spanY 3 reserves just the next row.
        if (spanY >= 2) {
            // next row position && space range
            setWillUseStatus(tempY, tempY + spanX, true);
        }
        // 下一个cell的初始固定位置大于currentY,但是再次进行判断是否有足够空间进行容纳,
        // 如果超过每一行实际大小或者无法找到合适的容纳的空间
        // 其实这里也有个假设是每个cell的item都进行了隔断,分割的,如果出现倒A,底行无法容纳情况,也需要在这里换到下一行的
        if (!isHaveEnoughSpace(getmCursorY(), mColumnCount) || mCursorY >= mColumnCount) {
            setmCursorY(0);
            // 更新，需要新的一行的数据了
            updateAllStatus();
            // step forward to next row
            HwLog.info(TAG, "condition check : spanY = " + spanY + " cusorX = " + getCursorX()
                + " preCursorY = " + tempY);
            if (spanY >= 2) {
                setCurrentUseStatus(tempY, tempY + spanX, true);
            }
            // The row cursor moves to the row after the last filled one, not by spanY.
            setCursorX(mFillRowIndex + 1);
            HwLog.info(TAG, "updateCursorCommon2: currentIndex = " + mCurrentRowIndex
                + " currentUseStatus = " + getPrintCurrentRowUseStatusString());
        }
    }

    /**
     * Order matters: the will flags must be copied before they are cleared, or next-row
     * reservations are lost.
     */
    private void updateAllStatus() {
        fillRowIndexIncrease();
        clearCurrentUseStatus();
        // pass will row to current row
        copyWillStatusToCurrent();
        clearWillUseStatus();
    }

    private void fillRowIndexIncrease() {
        mFillRowIndex++;
        mCurrentRowIndex = mFillRowIndex + 1;
    }

    private void clearCurrentUseStatus() {
        setCurrentUseStatus(0, mColumnCount, false);
    }

    private void clearWillUseStatus() {
        setWillUseStatus(0, mColumnCount, false);
    }

    private void copyWillStatusToCurrent() {
        System.arraycopy(mWillRowUseStatus, 0, mCurrentRowUseStatus, 0, mWillRowUseStatus.length);
    }

    /**
     * Half-open range; indexes past mColumnCount throw ArrayIndexOutOfBoundsException.
     */
    private void setCurrentUseStatus(int startIndex, int endIndex, boolean used) {
        for (int i = startIndex; i < endIndex; i++) {
            mCurrentRowUseStatus[i] = used;
        }
    }

    private void setWillUseStatus(int startIndex, int endIndex, boolean used) {
        for (int i = startIndex; i < endIndex; i++) {
            mWillRowUseStatus[i] = used;
        }
    }

    private String getPrintCurrentRowUseStatusString() {
        StringBuilder builder = new StringBuilder("[");
        for (boolean used : mCurrentRowUseStatus) {
            builder.append(used).append(", ");
        }
        builder.append("]");
        return builder.toString();
    }
}
