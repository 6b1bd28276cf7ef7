package com.huawei.aod.testutils;

import android.content.Context;

/**
 * Card cursor.
 */
public class ApCardManagerCursor extends Cursor {
    private static final int INIT_CURSOR_INDEX = 0;

    private int mRowCount;

    private boolean[][] mCursorState;

    /**
     * The grid is indexed [row][column]: x is a row and y a column, so height spans rows and width
     * spans columns.
     */
    public ApCardManagerCursor(Context context, int startX, int startY, int columnCount, int rowCount) {
        super(context, startX, startY);
        mColumnCount = columnCount;
        mRowCount = rowCount;
        mCursorState = new boolean[rowCount][columnCount];
    }

    /**
     * Marks the cells of rows [x, x + height) and columns [y, y + width) as occupied.
     */
    public void setState(int x, int y, int width, int height) {
        // The caller must keep x + height <= rowCount and y + width <= columnCount, or an
        // ArrayIndexOutOfBoundsException is thrown. Marking a cell that is already taken changes
        // nothing.
        for (int i = x; i < x + height; i++) {
            for (int j = y; j < y + width; j++) {
                mCursorState[i][j] = true;
            }
        }
    }

    /**
     * Searches from the given position for a free area and moves the cursor there.
     *
     * @return true if a free area was found
     */
    public boolean checkCurrentLocationState(int x, int y, int width, int height) {
        // Scans row by row from (x, y), one recursive call per tried cell. An area too wide for
        // the rest of the row moves to column 0 of the next row, e.g. 4 columns, width 2 at y = 3
        // moves to (x + 1, 0). An area wider than the grid wraps at every step until it passes the
        // bottom, then fails.
        int row = x;
        int column = y;
        if ((column + width) > mColumnCount) {
            row += 1;
            column = 0;
        }
        if ((row + height) > mRowCount) {
            return false;
        }
        if (checkState(row, column, width, height)) {
            setCursorX(row);
            setmCursorY(column);
            return true;
        }
        return checkCurrentLocationState(row, column + 1, width, height);
    }

    /**
     * True only if every cell of the area is free.
     */
    private boolean checkState(int x, int y, int width, int height) {
        for (int i = x; i < x + height; i++) {
            for (int j = y; j < y + width; j++) {
                if (mCursorState[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * init cursor.
     */
    public void initCursor() {
        setCursorX(INIT_CURSOR_INDEX);
        setmCursorY(INIT_CURSOR_INDEX);
    }
}
