// Stand-in for the vendor UI kit column system: splits the screen width into columns, margins and gutters.
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Responsive column grid. Below 600 dp of screen width there are 4 columns with 16 dp margins and
 * gutters, below 840 dp 8 columns, otherwise 12, both with 24 dp margins and gutters. The column
 * type says how many columns a widget spans: content spans all, a button 2 / 3 / 4 (up to 4 / 4 /
 * 6), a card 4 / 6 / 8.
 */
public class HwColumnSystem {
    private static final int TYPE_CONTENT = 0;

    private static final int TYPE_BUTTON = 1;

    private static final int TYPE_CARD = 3;

    private static final int MEDIUM_WIDTH_DP = 600;

    private static final int LARGE_WIDTH_DP = 840;

    private final int mWidth;

    private final int mColumns;

    private final int mMargin;

    private final int mGutter;

    private int mColumnType = TYPE_CONTENT;

    public HwColumnSystem(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        float widthDp = metrics.widthPixels / metrics.density;
        mColumns = widthDp < MEDIUM_WIDTH_DP ? 4 : (widthDp < LARGE_WIDTH_DP ? 8 : 12);
        int spacing = Math.round((mColumns == 4 ? 16 : 24) * metrics.density);
        mMargin = spacing;
        mGutter = spacing;
    }

    public void setColumnType(int columnType) {
        mColumnType = columnType;
    }

    public int getTotalColumnCount() {
        return mColumns;
    }

    public int getMargin() {
        return mMargin;
    }

    public int getGutter() {
        return mGutter;
    }

    public float getSingleColumnWidth() {
        return Math.max(0f, (float) (mWidth - 2 * mMargin - (mColumns - 1) * mGutter) / mColumns);
    }

    /**
     * Width of the given number of adjacent columns with the gutters between them.
     *
     * @param count number of columns, capped at the total
     * @return width in pixels, 0 for no columns
     */
    public float getColumnWidth(int count) {
        int columns = Math.min(count, mColumns);
        if (columns <= 0) {
            return 0f;
        }
        return columns * getSingleColumnWidth() + (columns - 1) * mGutter;
    }

    public int getSuggestWidth() {
        return getMinColumnWidth();
    }

    public int getMinColumnWidth() {
        return (int) getColumnWidth(getSpan(false));
    }

    public int getMaxColumnWidth() {
        return (int) getColumnWidth(getSpan(true));
    }

    private int getSpan(boolean isMax) {
        int grid = mColumns == 4 ? 0 : (mColumns == 8 ? 1 : 2);
        switch (mColumnType) {
            case TYPE_BUTTON:
                return isMax ? new int[] {4, 4, 6}[grid] : new int[] {2, 3, 4}[grid];
            case TYPE_CARD:
                return new int[] {4, 6, 8}[grid];
            default:
                return mColumns;
        }
    }
}
