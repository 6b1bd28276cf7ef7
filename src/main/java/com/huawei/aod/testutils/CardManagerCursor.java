package com.huawei.aod.testutils;

import android.content.Context;

/**
 * CardManagerCursor that tracks the occupied cells of a card grid.
 *
 */
public class CardManagerCursor extends Cursor {
    private static final int INIT_CURSOR_INDEX = 0;
    private int mRowCount;
    private boolean[][] mCursorState;

    /**
     * constructor
     *
     */
    public CardManagerCursor(Context context, int screenColumnCount, int clockCardColumn, int columnCount,
        int rowCount) {
        super(context, screenColumnCount, clockCardColumn);
        // Sets the grid width that checkCurrentLocationState uses to bound columns.
        mColumnCount = columnCount;
        mRowCount = rowCount;
        mCursorState = new boolean[rowCount][columnCount];
    }

    /**
     * set location state
     *
     * @param succeedColumn the succeedColumn column
     * @param succeedRow the succeedRow row
     * @param cardColumn card column
     * @param cardRow card row
     */
    public void setState(int succeedColumn, int succeedRow, int cardColumn, int cardRow) {
        // The first index of mCursorState is the row, taken from succeedColumn and cardRow. The
        // second is the column, taken from succeedRow and cardColumn. Cells past the grid throw
        // ArrayIndexOutOfBoundsException.
        for (int i = succeedColumn; i < succeedColumn + cardRow; i++) {
            for (int j = succeedRow; j < succeedRow + cardColumn; j++) {
                mCursorState[i][j] = true;
            }
        }
    }

    /**
     * update the location
     *
     * @param succeedColumn the succeedColumn column
     * @param succeedRow the succeedRow row
     * @param cardColumn card column
     * @param cardRow card row
     * @return whether a free location was found
     */
    public boolean checkCurrentLocationState(int succeedColumn, int succeedRow, int cardColumn, int cardRow) {
        // Scans row by row. If the card would overflow the row, the scan continues at column 0 of
        // the next row; with 4 columns, a card 2 wide at column 3 moves on. Recursion depth grows
        // with the number of cells scanned.
        if (succeedRow + cardColumn > mColumnCount) {
            succeedColumn += 1;
            succeedRow = 0;
        }
        if (succeedColumn + cardRow > mRowCount) {
            return false;
        }
        if (checkState(succeedColumn, succeedRow, cardColumn, cardRow)) {
            // Here X holds the row and Y the column.
            setCursorX(succeedColumn);
            setmCursorY(succeedRow);
            return true;
        } else {
            return checkCurrentLocationState(succeedColumn, succeedRow + 1, cardColumn, cardRow);
        }
    }

    private boolean checkState(int succeedColumn, int succeedRow, int cardColumn, int cardRow) {
        for (int i = succeedColumn; i < succeedColumn + cardRow; i++) {
            for (int j = succeedRow; j < succeedRow + cardColumn; j++) {
                if (mCursorState[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * init the cursor
     *
     */
    public void initCursor() {
        setCursorX(INIT_CURSOR_INDEX);
        setmCursorY(INIT_CURSOR_INDEX);
    }
}
