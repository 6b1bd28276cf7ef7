/*
 * Places cards left to right across mColumnCount columns. It tracks which columns of the current
 * row are taken and which columns of the next row are claimed by cards two or more rows tall.
 * checkSucceedColumn picks the column for the next card and updateCursorCommon records the card.
 * Either method can wrap to a new row: the claimed columns become the current row, the cursor
 * column resets to 0 and the cursor row moves past the last filled row.
 */
package com.huawei.aod.testutils;

import android.content.Context;

import com.huawei.aod.utils.HwLog;

/**
 * ApGridPositionPointer class which can update the cursor position.
 *
 */
public class ApGridPositionPointer extends Cursor {
    private static final String TAG = "GridPositionPointer";
    private int mFillRowIndex = -1;
    private int mCurrentRowIndex = 0;
    /**
     * Both status arrays are sized from mColumnCount as the superclass constructor leaves it,
     * since field initializers run after super(...) returns.
     */
    private boolean[] mCurrentRowUseStatus = new boolean[mColumnCount];

    // last update will use this row
    private boolean[] mWillRowUseStatus = new boolean[mColumnCount];

    /**
     * constructor
     *
     */
    public ApGridPositionPointer(Context context, int screenColumnCount, int clockCardColumn) {
        super(context, screenColumnCount, clockCardColumn);
        // With mFillRowIndex at -1 no row has been filled yet, so the current row starts as row 0.
        mCurrentRowIndex = mFillRowIndex + 1;
    }

    /**
     * checkSucceedColumn
     *
     */
    @Override
    public void checkSucceedColumn(int succeedColumn, int succeedRow) {
        // Leftmost start of a free run succeedColumn wide, or -1; with 4 columns and [T,T,F,F],
        // width 2 gives 2.
        int findStart = isHaveEnoughSpace(succeedColumn);
        HwLog.info(TAG, "findStart = " + findStart);
        if (findStart > -1 && isHaveEnoughSpace(findStart, findStart + succeedColumn)) {
            setmCursorY(findStart);
            return;
        }

        // No free run wide enough is left. Start a new row at column 0 and move to the row after
        // the last filled one.
        if (getmCursorY() + succeedColumn > mColumnCount || findStart == -1
            || getEmptySpaceCount() < succeedColumn) {
            // Wrap: column 0, roll the next-row claims into the current row, and put the cursor
            // row just after the newly filled row.
            setmCursorY(0);
            updateAllStatus();
            setCursorX(mFillRowIndex + 1);
        }
    }

    // 判断当前剩余空间
    private int getEmptySpaceCount() {
        int count = 0;
        for (int i = 0; i < mCurrentRowUseStatus.length; i++) {
            if (!mCurrentRowUseStatus[i]) {
                count++;
            }
        }
        return count;
    }

    private int isHaveEnoughSpace(int number) {
        if (getEmptySpaceCount() < number) {
            return -1; // 剩余空间小于卡片所需要的宽度, 不需要计算接下来的空间是否能放下
        }
        int index = -1;
        // Start positions stop at length minus number so a run never passes the row's end, and the
        // first fitting start wins.
        for (int start = 0; start < mCurrentRowUseStatus.length - number + 1; start++) {
            if (isHaveEnoughSpace(start, start + number)) {
                index = start;
                break;
            }
        }
        return index;
    }

    private boolean isHaveEnoughSpace(int start, int end) {
        // A run reaching past the row's end never fits, while an empty range, where start equals
        // end, counts as free.
        if (end > mCurrentRowUseStatus.length) {
            return false;
        }
        for (int index = start; index < end; index++) {
            if (mCurrentRowUseStatus[index]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void updateCursorCommon(int succeedColumn, int succeedRow) {
        setCurrentUseStatus(mCursorY, mCursorY + succeedColumn, true);

        int preCursorY = getmCursorY();
        setmCursorY(getmCursorY() + succeedColumn);
        HwLog.info(TAG, "updateCursorCommon1: " + "currentIndex = " + mCurrentRowIndex + " currentUseStatus = "
            + getPrintCurrentRowUseStatusString());

        // Cards at least two rows tall also claim the same columns in the next row.
        if (succeedRow >= 2) {
            setWillUseStatus(preCursorY, preCursorY + succeedColumn, true);
        }

        // Wraps when any cell from the cursor to the row's end is taken. It also wraps when the
        // cursor reaches the end, because that empty range counts as free. With 4 columns, a
        // 2-wide, 2-tall card at 0 leaves the cursor at 2 and no wrap. A 2-wide, 1-tall card then
        // moves the cursor to 4, and the row wraps with current set to [T,T,F,F].
        if (!isHaveEnoughSpace(getmCursorY(), mColumnCount) || mCursorY >= mColumnCount) {
            setmCursorY(0);
            updateAllStatus();
            HwLog.info(TAG, "condition check : " + "spanY = " + succeedRow + " cusorX = " + getCursorX()
                + " preCursorY = " + preCursorY);
            if (succeedRow >= 2) { // 把上一行占用的状态也更新
                setCurrentUseStatus(preCursorY, preCursorY + succeedColumn, true);
            }
            setCursorX(mFillRowIndex + 1);
            HwLog.info(TAG, "updateCursorCommon2: " + "currentIndex = " + mCurrentRowIndex + " currentUseStatus = "
                + getPrintCurrentRowUseStatusString());
        }
    }

    /**
     * Order matters: the current row is cleared before the next-row claims are copied in, and
     * those claims are cleared only after the copy.
     */
    private void updateAllStatus() {
        fillRowIndexIncrease();
        clearCurrentUseStatus();
        copyWillStatusToCurrent();
        clearWillUseStatus();
    }

    private void fillRowIndexIncrease() {
        // Advances the filled-row index and keeps the current row one past it: -1 becomes 0 and
        // the current row becomes 1.
        mCurrentRowIndex = ++mFillRowIndex + 1;
    }

    private void clearCurrentUseStatus() {
        setCurrentUseStatus(0, mColumnCount, false);
    }

    private void clearWillUseStatus() {
        setWillUseStatus(0, mColumnCount, false);
    }

    private void copyWillStatusToCurrent() {
        System.arraycopy(mWillRowUseStatus, 0, mCurrentRowUseStatus, 0,
            mWillRowUseStatus.length);
    }

    private void setCurrentUseStatus(int start, int end, boolean status) {
        for (int i = start; i < end; i++) {
            this.mCurrentRowUseStatus[i] = status;
        }
    }

    private void setWillUseStatus(int start, int end, boolean status) {
        for (int i = start; i < end; i++) {
            this.mWillRowUseStatus[i] = status;
        }
    }

    private String getPrintCurrentRowUseStatusString() {
        StringBuilder sb = new StringBuilder("[");
        for (boolean temp : mCurrentRowUseStatus) {
            sb.append(temp).append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
}
