/*
 * Enumerates named date and time format choices, each with a fixed int value that callers read
 * through getDateTimeFormat. The enum only stores these values and does no formatting itself.
 */
package com.huawei.aod.utils;

/**
 * 时间格式的枚举类
 */
public enum DateTimeFormat {
    /**
     * 星期
     */
    FORMAT_WEEKDAY(0x00000002),

    /**
     * 缩写星期
     */
    FORMAT_ABBREV_WEEKDAY(0x00008002),

    /**
     * 年
     */
    FORMAT_YEAR(0x00000004),

    /**
     * 无月份的年
     */
    FORMAT_YEAR_NO_MONTH(0x00000024),

    /**
     * 无月份的日
     */
    FORMAT_NO_MONTH_DAY(0x00000020),

    /**
     * 无月份的日期
     */
    FORMAT_NO_MONTH_DAY_ABBR(0x00010020),

    /**
     * 简写月份
     */
    FORMAT_ABBREV_MONTH(0x00010018),

    /**
     * 月份
     */
    FORMAT_MONTH(0x00000018);

    /**
     * 格式化时间
     */
    private final int mDateTimeFormat;

    /**
     * @param type type
     */
    DateTimeFormat(int type) {
        // Each constant keeps the value from its declaration. Several values share bits, such as
        // 0x20, so compare them as whole values.
        mDateTimeFormat = type;
    }

    /**
     * 获取格式
     *
     * @return mDateTimeFormat
     */
    public int getDateTimeFormat() {
        return mDateTimeFormat;
    }
}
