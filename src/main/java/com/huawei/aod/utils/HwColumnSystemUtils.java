/*
 * Converts the column-grid layout of HwColumnSystem into pixel widths. Each call builds a fresh
 * HwColumnSystem for the given span and reads its suggested width or its margin, column and gutter
 * measurements.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import huawei.android.widget.columnsystem.HwColumnSystem;

public class HwColumnSystemUtils {
    private static final int HW_COLUMN_SYSTEM_TOTAL_COLUMN_8 = 8;
    private static final int HW_COLUMN_SYSTEM_TOTAL_COLUMN_12 = 12;

    private HwColumnSystemUtils() {
    }

    public static void adaptColumnSystemWidth(Context context, View view, int span) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams param = view.getLayoutParams();
        int suggestWidth = getColumnSystemWidth(context, span);
        // Writes into the view's existing layout params object; a view without params would fail
        // here.
        param.width = suggestWidth;
    }

    public static int getColumnSystemWidth(Context context, int span) {
        HwColumnSystem columnSystem = new HwColumnSystem(context, span);
        return columnSystem.getSuggestWidth();
    }

    public static int getColumnSystemSpaceWidth(Context context, int span) {
        int spaceWidth;
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, span);
        // 总栏数
        int columns = hwColumnSystem.getTotalColumnCount();
        // 边界宽度
        int margin = hwColumnSystem.getMargin();
        // 一份栏宽
        int columnWidth = (int) hwColumnSystem.getColumnWidth(1);
        int distance = hwColumnSystem.getGutter();
        // Only 8 and 12 total columns get the composite width. Example with margin 24, column 40
        // and gutter 12: 8 columns give 40+24+12 = 76, and 12 columns give 24+80+12+12 = 128. Any
        // other count returns the gutter alone.
        switch (columns) {
            case HW_COLUMN_SYSTEM_TOTAL_COLUMN_8:
                // 8分栏：边界宽度加上一份栏宽
                spaceWidth = columnWidth + margin;
                break;
            case HW_COLUMN_SYSTEM_TOTAL_COLUMN_12:
                // 12分栏：边界宽度加上两份栏宽和一份间隔宽度
                spaceWidth = margin + 2 * columnWidth + distance;
                break;
            default:
                // 其他栏数直接使用间隔宽度
                return distance;
        }

        // 8分栏和12分栏额外添加一份间隔宽度
        spaceWidth = spaceWidth + distance;

        return spaceWidth;
    }
}
