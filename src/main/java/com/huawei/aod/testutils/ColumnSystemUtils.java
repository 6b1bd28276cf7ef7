package com.huawei.aod.testutils;

import android.content.Context;

import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * utils for ColumnSystem
 *
 */
public class ColumnSystemUtils {
    private static final String TAG = "ColumnSystemUtils";

    // 双边两列
    private static final int TWO_SIDE_COLUMNS = 2;

    // 设置左右边距，则主界面两侧边距为8列时的两侧边距
    private static final int EIGHT_COLUMNS = 8;

    private ColumnSystemUtils() {
    }

    /**
     * 获取列表控件所需的左右边距
     *
     * @param context context
     * @return left or right margin
     */
    public static int getScrollListColumnMargin(Context context) {
        // Without a context no margin is applied.
        if (context == null) {
            return 0;
        }
        int screenColumnWidth = ScreenParaUtils.getRealScreenWidth();
        // A new column system is built per call, so setting the type here affects no other caller.
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context);
        hwColumnSystem.setColumnType(0);
        int requireColumnCount = getRequireColumnCount(hwColumnSystem);
        // The width is truncated to whole pixels.
        int requireWidth = (int) hwColumnSystem.getColumnWidth(requireColumnCount);
        // The leftover width is split evenly between both sides. A 1080 px screen and a 1000 px
        // required width give 40. Integer division drops an odd pixel.
        return (screenColumnWidth - requireWidth) / 2;
    }

    /**
     * 获取需要的有效列数
     * 当前仅当前总列数大于等于8列, 双边去掉两列
     *
     * @param columnSystem 列系统管理器
     * @return 需要的有效列数
     */
    public static int getRequireColumnCount(HwColumnSystem columnSystem) {
        if (columnSystem == null) {
            return 0;
        }
        // 总列数
        int columnCount = columnSystem.getTotalColumnCount();
        // At 8 or more columns two are removed, so 12 becomes 10; 4 stays 4.
        return columnCount >= EIGHT_COLUMNS ? columnCount - TWO_SIDE_COLUMNS : columnCount;
    }

    /**
     * 获取相应的列系统宽度控制值
     *
     * @param context    Activity上下文
     * @param columnType 列的方式 {@link HwColumnSystem#TYPE_NARROW TYPE_} 之一
     * @return 对应的列宽
     */
    public static int getRequireWidgetMinWidth(Context context, int columnType) {
        if (context == null) {
            HwLog.info(TAG, "the parameter context is null");
            return 0;
        }
        HwColumnSystem system = new HwColumnSystem(context);
        system.setColumnType(columnType);
        return system.getMinColumnWidth();
    }

    /**
     * 获取相应的列系统宽度控制值
     *
     * @param context 上下文
     * @param columnType 列的方式 {@link HwColumnSystem#TYPE_NARROW TYPE_} 之一
     * @return 对应的列宽
     */
    public static int getRequireWidgetMaxWidth(Context context, int columnType) {
        if (context == null) {
            HwLog.info(TAG, "the parameter context is null");
            return 0;
        }
        HwColumnSystem system = new HwColumnSystem(context);
        system.setColumnType(columnType);
        return system.getMaxColumnWidth();
    }
}
