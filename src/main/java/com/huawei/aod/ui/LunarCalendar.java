/*
 * Converts a Gregorian date in 1901–2037 into a Chinese lunar year, month, day and leap flag, and
 * formats the result as localized Chinese text, festival names and solar-term names. setLunarDate
 * validates the input and counts days from 1 January 1900. It then walks that count through
 * per-year and per-month lunar lengths read from LUNAR_DATE_INFO and stores the outcome in
 * instance fields. Every public instance getter reads those fields and returns empty output while
 * mIsValidate is false, which is the state after construction and after a rejected date, so
 * setLunarDate must run first. Solar terms are found separately in SOLAR_TERM_INFO by Gregorian
 * month and day, and the two static holiday lookups need no instance.
 */
package com.huawei.aod.ui;

import android.content.Context;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds one converted date at a time. Each setLunarDate call overwrites every result field and the
 * shared scratch fields, so concurrent calls on one instance would interleave writes to the same
 * state.
 */
public class LunarCalendar {
    private static final String TAG = "LunarCalendar";
    /**
     * Added to the years since 1900 before taking them modulo 10 and 12, so lunar year 1900 lands
     * on stem index 6 and branch index 0.
     */
    private static final int BEGIN_CHINSEE_ERA = 36;
    /**
     * Origin of both the LUNAR_DATE_INFO index and the day count in calcDaysFromBaseDate, where 1
     * January 1900 is day 0.
     */
    private static final int YEAR_START = 1900;
    /**
     * Only years 1901 to 2037 pass validateDate. SOLAR_TERM_INFO's first row is 1901, and the row
     * formula in getLunarTerm relies on this range.
     */
    private static final int VALID_START_YEAR = 1901;
    private static final int VALID_END_YEAR = 2037;
    private static final int DAYS_IN_LEAP_YEAR_FEB_MONTH = 29;
    private static final int DAYS_IN_NOLEAP_YEAR_FEB_MONTH = 28;
    /**
     * Upper bound for getDaysPerLunarYear and for the year loop in solarDateToLunarDate.
     * LUNAR_DATE_INFO carries one entry past it because leap-month sizes are read from the
     * following year's entry.
     */
    private static final int YEAR_END = 2099;
    private static final int DAYS_OF_YEAR = 365;
    private static final int MONTHS_OF_YEAR = 12;
    private static final int TWELFTH_LUNAR_MONTH = 12;
    private static final int CONST_NUMBER_2 = 2;
    /**
     * Used two ways: as the 30-day month length in calcDaysFromBaseDate, and as the offset in
     * solarDateToLunarDate that moves day 0 from 1 January to 31 January 1900.
     */
    private static final int DAYS_FROM_SOLAR_TO_LUNAR = 30;
    /**
     * Days up to this value get the chu prefix in getChineseDay; getChineseMonth uses this value
     * plus one to pick out the eleventh month.
     */
    private static final int DAYS_LUNAR_MONTH_TURN = 10;

    private static final int MONTH_JAN = 1;
    private static final int MONTH_FEB = 2;
    private static final int MONTH_MAR = 3;
    private static final int MONTH_APR = 4;
    private static final int MONTH_MAY = 5;
    private static final int MONTH_JUN = 6;
    private static final int MONTH_JUL = 7;
    private static final int MONTH_AUG = 8;
    private static final int MONTH_SEPT = 9;
    private static final int MONTH_OCT = 10;
    private static final int MONTH_NOV = 11;
    private static final int MONTH_DEC = 12;

    private static final int DAYS_IN_LUNAR_BIG_MONTH = 30;
    private static final int DAYS_IN_LUNAR_SMALL_MONTH = 29;
    private static final int SOLAR_TERM_INTERVAL = 15;
    /**
     * Twelve months of 29 days. getDaysPerLunarYear adds one day for each month flagged as 30
     * days, plus the leap month's length.
     */
    private static final int BASE_DAYS_PER_LUNAR_YEAR = 348;

    private static final int DAYS_IN_SOLAR_CALENDAR_BIG_MONTH = 31;
    private static final int DAYS_IN_SOLAR_CALENDAR_SMALL_MONTH = 30;
    /**
     * Returned by the holiday lookups when the key is absent, and written to the solar fields when
     * validateDate rejects a date.
     */
    private static final int INVALID_VALUE = -1;
    private static final int INIT_VALUE = 0;
    /**
     * Lunar result of the last accepted setLunarDate; mLunarDay is 1-based.
     */
    private int mLunarYear;
    private int mLunarMonth;
    private int mLunarDay;
    /**
     * True when mLunarMonth is the repeated (leap) month. correctByeDaysInPreLunarMonth also uses
     * it during the month walk to remember that the leap month has been consumed.
     */
    private boolean mIsLeap;
    private Context mContext;
    /**
     * Scratch value shared between solarDateToLunarDate and correctByeDaysInPreLunarMonth. It
     * holds a year during the year loop and a month during the month walk.
     */
    private int mTempLunarMonth;
    /**
     * Days still left to place. It goes negative once the walk overshoots, and it is 0-based
     * within the final month.
     */
    private int mTempLunarDay;
    private int mSolarYear;
    private int mSolarMonth;
    private int mSolarDay;
    /**
     * Gate for every getter; set by validateDate and false from construction until a valid date is
     * set.
     */
    private boolean mIsValidate;
    /**
     * Days from 1 January 1900 (day 0) to the current solar date; for example, 1901-03-05 gives
     * 428.
     */
    private int mDaysCounts;

    // 农历信息表
    // 1900-2100: bits 15-4 flag 30-day months 1-12, bits 3-0 the leap month; 0xf there marks a
    // 30-day leap month in the year before
    private static final char LUNAR_DATE_INFO[] = {
            0x4bd8, 0x4ae0, 0xa570, 0x54d5, 0xd260, 0xd950, 0x6554, 0x56af, 0x9ad0, 0x55d2, // 1900-1909
            0x4ae0, 0xa5b6, 0xa4d0, 0xd250, 0xd255, 0xb54f, 0xd6a0, 0xada2, 0x95b0, 0x4977, // 1910-1919
            0x497f, 0xa4b0, 0xb4b5, 0x6a50, 0x6d40, 0xab54, 0x2b6f, 0x9570, 0x52f2, 0x4970, // 1920-1929
            0x6566, 0xd4a0, 0xea50, 0x6e95, 0x5ad0, 0x2b60, 0x86e3, 0x92ef, 0xc8d7, 0xc95f, // 1930-1939
            0xd4a0, 0xd8a6, 0xb55f, 0x56a0, 0xa5b4, 0x25df, 0x92d0, 0xd2b2, 0xa950, 0xb557, // 1940-1949
            0x6ca0, 0xb550, 0x5355, 0x4daf, 0xa5b0, 0x4573, 0x52bf, 0xa9a8, 0xe950, 0x6aa0, // 1950-1959
            0xaea6, 0xab50, 0x4b60, 0xaae4, 0xa570, 0x5260, 0xf263, 0xd950, 0x5b57, 0x56a0, // 1960-1969
            0x96d0, 0x4dd5, 0x4ad0, 0xa4d0, 0xd4d4, 0xd250, 0xd558, 0xb540, 0xb6a0, 0x95a6, // 1970-1979
            0x95bf, 0x49b0, 0xa974, 0xa4b0, 0xb27a, 0x6a50, 0x6d40, 0xaf46, 0xab60, 0x9570, // 1980-1989
            0x4af5, 0x4970, 0x64b0, 0x74a3, 0xea50, 0x6b58, 0x5ac0, 0xab60, 0x96d5, 0x92e0, // 1990-1999
            0xc960, 0xd954, 0xd4a0, 0xda50, 0x7552, 0x56a0, 0xabb7, 0x25d0, 0x92d0, 0xcab5, // 2000-2009
            0xa950, 0xb4a0, 0xbaa4, 0xad50, 0x55d9, 0x4ba0, 0xa5b0, 0x5176, 0x52bf, 0xa930, // 2010-2019
            0x7954, 0x6aa0, 0xad50, 0x5b52, 0x4b60, 0xa6e6, 0xa4e0, 0xd260, 0xea65, 0xd530, // 2020-2029
            0x5aa0, 0x76a3, 0x96d0, 0x4afb, 0x4ad0, 0xa4d0, 0xd0b6, 0xd25f, 0xd520, 0xdd45, // 2030-2039
            0xb5a0, 0x56d0, 0x55b2, 0x49b0, 0xa577, 0xa4b0, 0xaa50, 0xb255, 0x6d2f, 0xada0, // 2040-2049
            0x4b63, 0x937f, 0x49f8, 0x4970, 0x64b0, 0x68a6, 0xea5f, 0x6b20, 0xa6c4, 0xaaef, // 2050-2059
            0x92e0, 0xd2e3, 0xc960, 0xd557, 0xd4a0, 0xda50, 0x5d55, 0x56a0, 0xa6d0, 0x55d4, // 2060-2069
            0x52d0, 0xa9b8, 0xa950, 0xb4a0, 0xb6a6, 0xad50, 0x55a0, 0xaba4, 0xa5b0, 0x52b0, // 2070-2079
            0xb273, 0x6930, 0x7337, 0x6aa0, 0xad50, 0x4b55, 0x4b6f, 0xa570, 0x54e4, 0xd160, // 2080-2089
            0xe968, 0xd520, 0xdaa0, 0x6aa6, 0x56df, 0x4ae0, 0xa9d4, 0xa4d0, 0xd150, 0xf252, // 2090-2099
            0xd520, // 2100-2100
    };
    // 农历节气信息表
    // 1901-2037, six per year: high byte odd month, low byte even month; high nibble 15 - day of
    // the first term, low nibble day - 15 of the second
    private static final char SOLAR_TERM_INFO[] = {
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1901
            0x96a4, 0x9696, 0x9787, 0x7979, 0x7969, 0x7878, // 1902
            0x96a5, 0x8796, 0x8787, 0x7969, 0x6969, 0x7878, // 1903
            0x86a5, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1904
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1905
            0x96a4, 0x9696, 0x9797, 0x7979, 0x7969, 0x7878, // 1906
            0x96a5, 0x8796, 0x8787, 0x7969, 0x6969, 0x7878, // 1907
            0x86a5, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1908
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1909
            0x96a4, 0x9696, 0x9797, 0x7979, 0x7969, 0x7878, // 1910
            0x96a5, 0x8796, 0x8787, 0x7969, 0x6969, 0x7878, // 1911
            0x86a5, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1912
            0x95b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1913
            0x96b4, 0x96a6, 0x9797, 0x7979, 0x7969, 0x7878, // 1914
            0x96a5, 0x9796, 0x9787, 0x7979, 0x6969, 0x7878, // 1915
            0x96a5, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1916
            0x95b4, 0x96a6, 0x9697, 0x7879, 0x7869, 0x7887, // 1917
            0x96b4, 0x96a6, 0x9797, 0x7979, 0x7969, 0x7877, // 1918
            0x96a5, 0x9796, 0x9787, 0x7979, 0x6969, 0x7878, // 1919
            0x96a5, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1920
            0x95b4, 0x96a5, 0x9697, 0x7879, 0x7869, 0x7887, // 1921
            0x96b4, 0x96a6, 0x9797, 0x7979, 0x7969, 0x7877, // 1922
            0x96a4, 0x9696, 0x9787, 0x7979, 0x6969, 0x7878, // 1923
            0x96a5, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1924
            0x95b4, 0x96a5, 0x9697, 0x7879, 0x7869, 0x7887, // 1925
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1926
            0x96a4, 0x9696, 0x9787, 0x7979, 0x7969, 0x7878, // 1927
            0x96a5, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1928
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1929
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1930
            0x96a4, 0x9696, 0x9787, 0x7979, 0x7969, 0x7878, // 1931
            0x96a5, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1932
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1933
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1934
            0x96a4, 0x9696, 0x9797, 0x7979, 0x7969, 0x7878, // 1935
            0x96a5, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1936
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1937
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1938
            0x96a4, 0x9696, 0x9797, 0x7979, 0x7969, 0x7878, // 1939
            0x96a5, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1940
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1941
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1942
            0x96a4, 0x9696, 0x9797, 0x7979, 0x7969, 0x7878, // 1943
            0x96a5, 0x96a5, 0xa696, 0x8878, 0x7878, 0x8787, // 1944
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1945
            0x95b4, 0x96a6, 0x9797, 0x7879, 0x7869, 0x7877, // 1946
            0x96b4, 0x96a6, 0x9797, 0x7979, 0x7969, 0x7878, // 1947
            0x96a5, 0xa6a5, 0xa696, 0x8888, 0x7878, 0x8787, // 1948
            0xa5b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1949
            0x95b4, 0x96a5, 0x9697, 0x7879, 0x7869, 0x7877, // 1950
            0x96b4, 0x96a6, 0x9797, 0x7979, 0x7969, 0x7878, // 1951
            0x96a5, 0xa6a5, 0xa696, 0x8888, 0x7878, 0x8787, // 1952
            0xa5b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1953
            0x95b4, 0x96a5, 0x9697, 0x7879, 0x7869, 0x7887, // 1954
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1955
            0x96a5, 0xa5a5, 0xa696, 0x8888, 0x7878, 0x8787, // 1956
            0xa5b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1957
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1958
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1959
            0x96a4, 0xa5a5, 0xa696, 0x8888, 0x8878, 0x8787, // 1960
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1961
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1962
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1963
            0x96a4, 0xa5a5, 0xa696, 0x8888, 0x8878, 0x8787, // 1964
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1965
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1966
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1967
            0x96a4, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 1968
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1969
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1970
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7969, 0x7877, // 1971
            0x96a4, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 1972
            0xa5b4, 0x96a5, 0xa696, 0x8878, 0x7878, 0x8787, // 1973
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1974
            0x96b4, 0x96a6, 0x9797, 0x7879, 0x7869, 0x7877, // 1975
            0x96a4, 0xa5b5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 1976
            0xa5b4, 0x96a5, 0xa696, 0x8888, 0x7878, 0x8787, // 1977
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7887, // 1978
            0x96b4, 0x96a6, 0x9697, 0x7879, 0x7869, 0x7877, // 1979
            0x96a4, 0xa5b5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 1980
            0xa5b4, 0x96a5, 0xa696, 0x8888, 0x7878, 0x8787, // 1981
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1982
            0x95b4, 0x96a5, 0x9697, 0x7879, 0x7869, 0x7877, // 1983
            0x96b4, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8787, // 1984
            0xa5b4, 0xa6a5, 0xa696, 0x8888, 0x7878, 0x8787, // 1985
            0xa5b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 1986
            0x95b4, 0x96a5, 0x9697, 0x8879, 0x7869, 0x7887, // 1987
            0x96b4, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 1988
            0xa5b4, 0xa5a5, 0xa696, 0x8888, 0x8878, 0x8787, // 1989
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7879, 0x7787, // 1990
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1991
            0x96b4, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 1992
            0xa5b3, 0xa5a5, 0xa696, 0x8888, 0x8878, 0x8787, // 1993
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1994
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1995
            0x96b4, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 1996
            0xa5b3, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 1997
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 1998
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 1999
            0x96b4, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 2000
            0xa5b3, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 2001
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 2002
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 2003
            0x96b4, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 2004
            0xa5b3, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 2005
            0xa5b4, 0x96a5, 0xa696, 0x8888, 0x7878, 0x8787, // 2006
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7869, 0x7887, // 2007
            0x96b4, 0xa5b5, 0xa6a6, 0x8788, 0x8778, 0x8786, // 2008
            0xa5b3, 0xa5b5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 2009
            0xa5b4, 0x96a5, 0xa696, 0x8888, 0x7878, 0x8787, // 2010
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7887, // 2011
            0x96b4, 0xa5b5, 0xa5a6, 0x8788, 0x8778, 0x8786, // 2012
            0xa5b3, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8787, // 2013
            0xa5b4, 0x96a5, 0xa696, 0x8888, 0x7878, 0x8787, // 2014
            0x95b4, 0x96a5, 0x9697, 0x8878, 0x7879, 0x7787, // 2015
            0x95b4, 0xa5b4, 0xa5a6, 0x8788, 0x8778, 0x8786, // 2016
            0xa5c3, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8787, // 2017
            0xa5b4, 0xa6a5, 0xa696, 0x8888, 0x7878, 0x8787, // 2018
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7879, 0x7787, // 2019
            0x95b4, 0xa5b4, 0xa5a6, 0x9787, 0x8778, 0x8786, // 2020
            0xa5c3, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 2021
            0xa5b4, 0xa5a5, 0xa696, 0x8888, 0x8878, 0x8787, // 2022
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7879, 0x7787, // 2023
            0x95b4, 0xa5b4, 0xa5a6, 0x9787, 0x8778, 0x8796, // 2024
            0xa5c3, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 2025
            0xa5b3, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 2026
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 2027
            0x95b4, 0xa5b4, 0xa5a6, 0x9787, 0x8778, 0x8796, // 2028
            0xa5c3, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 2029
            0xa5b3, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 2030
            0xa5b4, 0x96a5, 0x9696, 0x8878, 0x7878, 0x8787, // 2031
            0x95b4, 0xa5b4, 0xa5a6, 0x9787, 0x8778, 0x8796, // 2032
            0xa5c3, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 2033
            0xa5b3, 0xa5a5, 0xa6a6, 0x8888, 0x8878, 0x8787, // 2034
            0xa5b4, 0x96a5, 0xa696, 0x8888, 0x7878, 0x8787, // 2035
            0x95b4, 0xa5b4, 0xa5a6, 0x9787, 0x8778, 0x8796, // 2036
            0xa5c3, 0xa5b5, 0xa6a6, 0x8788, 0x8878, 0x8786, // 2037
    };

    // 天干
    private static final int[] HEAVENLY_STEMS = { R.string.gan_jia, R.string.gan_yi, R.string.gan_bing,
            R.string.gan_ding, R.string.gan_wu, R.string.gan_ji, R.string.gan_gen, R.string.gan_xin, R.string.gan_ren,
            R.string.gan_gui };
    // 地支
    private static final int[] EARTHLY_BRANCHES = { R.string.zhi_zi, R.string.zhi_chu, R.string.zhi_yin,
            R.string.zhi_mao, R.string.zhi_chen, R.string.zhi_si, R.string.zhi_wu, R.string.zhi_wei, R.string.zhi_shen,
            R.string.zhi_you, R.string.zhi_xu, R.string.zhi_hai };
    // 农历日期的中文
    private static final int[] CHINESE_NUM = { R.string.one, R.string.two, R.string.three, R.string.four,
            R.string.five, R.string.six, R.string.seven, R.string.eight, R.string.nine, R.string.ten };
    // 农历节日
    private static final HashMap<String, Integer> LUNAR_FESTIVAL_INFO = new HashMap<String, Integer>(7);
    // 国历节假日
    private static final HashMap<String, Integer> TYPE_CNHOLIDAY = new HashMap<String, Integer>(9);
    // 台湾节假日
    private static final HashMap<String, Integer> TYPE_TWHOLIDAY = new HashMap<String, Integer>(5);

    static {
        // Keys are "month.day" without leading zeros, the same form getLunarFestival builds from
        // mLunarMonth and mLunarDay.
        LUNAR_FESTIVAL_INFO.put("1.1", R.string.spring_day);
        LUNAR_FESTIVAL_INFO.put("1.15", R.string.lanterns);
        LUNAR_FESTIVAL_INFO.put("5.5", R.string.dragon_boat);
        LUNAR_FESTIVAL_INFO.put("7.7", R.string.qixi);
        LUNAR_FESTIVAL_INFO.put("8.15", R.string.mid_autumn);
        LUNAR_FESTIVAL_INFO.put("9.9", R.string.chongyang);
        LUNAR_FESTIVAL_INFO.put("12.8", R.string.laba);

        // Keys are zero-padded "MMDD" strings; a caller that passes "1.1" instead of "0101" gets
        // INVALID_VALUE.
        TYPE_CNHOLIDAY.put("0101", R.string.solar_calendar_jan_01);
        TYPE_CNHOLIDAY.put("0214", R.string.solar_calendar_feb_14);
        TYPE_CNHOLIDAY.put("0308", R.string.solar_calendar_mar_8);
        TYPE_CNHOLIDAY.put("0501", R.string.solar_calendar_may_01);
        TYPE_CNHOLIDAY.put("0504", R.string.solar_calendar_may_04);
        TYPE_CNHOLIDAY.put("0601", R.string.solar_calendar_jun_01);
        TYPE_CNHOLIDAY.put("0910", R.string.solar_calendar_sep_10);
        TYPE_CNHOLIDAY.put("1001", R.string.solar_calendar_oct_01);
        TYPE_CNHOLIDAY.put("1225", R.string.solar_calendar_dec_25);

        // Shares five keys and resource ids with TYPE_CNHOLIDAY; the other four mainland entries
        // are absent here.
        TYPE_TWHOLIDAY.put("0101", R.string.solar_calendar_jan_01);
        TYPE_TWHOLIDAY.put("0214", R.string.solar_calendar_feb_14);
        TYPE_TWHOLIDAY.put("0308", R.string.solar_calendar_mar_8);
        TYPE_TWHOLIDAY.put("0501", R.string.solar_calendar_may_01);
        TYPE_TWHOLIDAY.put("1225", R.string.solar_calendar_dec_25);
    }

    /**
     * Ordered two per Gregorian month from January, so index (month - 1) * 2 is the month's first
     * term and the next index is its second term.
     */
    private static final int[] LUNAR_TERM = { R.string.lesser_cold, R.string.greater_cold,
            R.string.beginning_of_spring, R.string.rain_water, R.string.waking_of_insects, R.string.spring_equinox,
            R.string.pure_brightness, R.string.grain_rain, R.string.beginning_of_summer,
            R.string.lesser_fullness_of_grain, R.string.grain_in_beard, R.string.summer_solstice, R.string.lesser_heat,
            R.string.greater_heat, R.string.beginning_of_autumn, R.string.end_of_heat, R.string.white_dew,
            R.string.autumn_equinox, R.string.cold_dew, R.string.frosts_descent, R.string.beginning_of_winter,
            R.string.lesser_snow, R.string.greater_snow, R.string.winter_solstice };

    /**
     * 构造农历计算器
     */
    public LunarCalendar(Context context) {
        // The context resolves every string resource id used by the getters.
        this.mContext = context;
        // Makes all getters return empty results until setLunarDate accepts a date.
        mIsValidate = false;
    }

    /**
     * 根据日期获取国历节日
     *
     * @param dateStr {@link String}
     * @return int
     */
    public static int getCNHoliday(String dateStr) {
        // Returns the string resource id for an "MMDD" key, or -1 when the key is absent.
        return TYPE_CNHOLIDAY.get(dateStr) == null ? INVALID_VALUE : TYPE_CNHOLIDAY.get(dateStr);
    }

    /**
     * 根据日期获取台湾节日
     *
     * @param dateStr {@link String}
     * @return int
     */
    public static int getTWHoliday(String dateStr) {
        // Same lookup as getCNHoliday against the smaller map.
        return TYPE_TWHOLIDAY.get(dateStr) == null ? INVALID_VALUE : TYPE_TWHOLIDAY.get(dateStr);
    }

    /**
     * 将公历年月日转换为农历
     *
     * @param year  int
     * @param month int
     * @param day   int
     */
    public void setLunarDate(int year, int month, int day) {
        // Order matters: validateDate sets mIsValidate, and the next two steps do nothing when it
        // is false.
        validateDate(year, month, day);
        // These assignments run even for rejected dates and overwrite the -1 values validateDate
        // wrote; validity is carried only by mIsValidate.
        mSolarYear = year;
        mSolarMonth = month;
        mSolarDay = day;
        // Cleared before conversion so a leap flag from the previous date cannot survive into this
        // one.
        mIsLeap = false;
        calcDaysFromBaseDate();
        solarDateToLunarDate();
    }

    /**
     * 农历年的总天数
     *
     * @param lunarYear int
     * @return int
     */
    private int getDaysPerLunarYear(int lunarYear) {
        // Out-of-range years count as 0 days. A 0-length year would not move the year loop in
        // solarDateToLunarDate forward.
        if (lunarYear < YEAR_START || lunarYear > YEAR_END) {
            return INIT_VALUE;
        }
        int totalDays = BASE_DAYS_PER_LUNAR_YEAR;
        // Masks 0x8000 down to 0x10 visit bits 15 to 4, one per month. For example, a year with
        // seven flagged months and no leap month totals 348 + 7 = 355.
        for (int i = 0x8000; i > 8; i >>= 1) {
            totalDays += (LUNAR_DATE_INFO[lunarYear - YEAR_START] & i) == i ? 1 : 0;
        }
        int leapDays = LUNAR_DATE_INFO[lunarYear - YEAR_START] & 0xf;
        // Low nibble 0 means no leap month. 0xf is the marker for the previous year's leap size,
        // not a month number.
        if (leapDays != 0 && leapDays != 0xf) {
            // The leap month's size is stored in the next year's low nibble: 0xf there means 30
            // days, anything else means 29.
            totalDays += (LUNAR_DATE_INFO[lunarYear - YEAR_START + 1] & 0xf) == 0xf ? DAYS_IN_LUNAR_BIG_MONTH
                    : DAYS_IN_LUNAR_SMALL_MONTH;
        }
        return totalDays;
    }

    /*
     * 验证公历输入数据的合法性
     */
    private void validateDate(int year, int month, int day) {
        // Assumes the date is valid, then clears the flag on any failing check. Months outside 1
        // to 12 fall to default and are rejected.
        mIsValidate = true;
        if (year < VALID_START_YEAR || year > VALID_END_YEAR) {
            mIsValidate = false;
        } else {
            switch (month) {
                case MONTH_FEB: {
                    // Gregorian leap rule from the platform calendar decides whether February
                    // allows day 29.
                    if (!((GregorianCalendar) Calendar.getInstance(Locale.getDefault())).isLeapYear(year)) {
                        if (day < 1 || day > DAYS_IN_NOLEAP_YEAR_FEB_MONTH) {
                            mIsValidate = false;
                            // Leaves the switch early; the trailing break below has the same
                            // effect.
                            break;
                        }
                    } else {
                        if (day < 1 || day > DAYS_IN_LEAP_YEAR_FEB_MONTH) {
                            mIsValidate = false;
                            break;
                        }
                    }
                    break;
                }
                case MONTH_JAN:
                case MONTH_MAR:
                case MONTH_MAY:
                case MONTH_JUL:
                case MONTH_AUG:
                case MONTH_OCT:
                case MONTH_DEC: {
                    if (day < 1 || day > DAYS_IN_SOLAR_CALENDAR_BIG_MONTH) {
                        mIsValidate = false;
                    }
                    break;
                }
                case MONTH_APR:
                case MONTH_JUN:
                case MONTH_SEPT:
                case MONTH_NOV: {
                    if (day < 1 || day > DAYS_IN_SOLAR_CALENDAR_SMALL_MONTH) {
                        mIsValidate = false;
                    }
                    break;
                }
                default:
                    mIsValidate = false;
                    break;
            }
        }
        // Marks the solar fields as unusable; setLunarDate then overwrites them.
        if (!mIsValidate) {
            mSolarYear = INVALID_VALUE;
            mSolarMonth = INVALID_VALUE;
            mSolarDay = INVALID_VALUE;
        }
    }

    /**
     * 计算出公历某年某月某日距离公历基准日的天数
     */
    private void calcDaysFromBaseDate() {
        // No day count for a rejected date; mDaysCounts keeps its previous value.
        if (!mIsValidate) {
            return;
        }
        // Used only for isLeapYear on the input year.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Counts every earlier year as 365 days; leap days are added after the switch.
        mDaysCounts = (mSolarYear - YEAR_START) * DAYS_OF_YEAR;
        int feb = DAYS_IN_NOLEAP_YEAR_FEB_MONTH;
        if (((GregorianCalendar) calendar).isLeapYear(mSolarYear)) {
            feb = DAYS_IN_LEAP_YEAR_FEB_MONTH;
        }
        // 逐月向前累加之前各月的天数
        switch (mSolarMonth) {
            // December adds November's 30 days, then falls through for October and earlier.
            case TWELFTH_LUNAR_MONTH: {
                mDaysCounts += DAYS_FROM_SOLAR_TO_LUNAR;
            }
            // November adds October's 31 days.
            case MONTH_OCT + 1: {
                mDaysCounts += DAYS_IN_SOLAR_CALENDAR_BIG_MONTH;
            }
            case MONTH_OCT: {
                mDaysCounts += DAYS_FROM_SOLAR_TO_LUNAR;
            }
            case MONTH_SEPT: {
                mDaysCounts += DAYS_IN_SOLAR_CALENDAR_BIG_MONTH;
            }
            case MONTH_AUG: {
                mDaysCounts += DAYS_IN_SOLAR_CALENDAR_BIG_MONTH;
            }
            case MONTH_JUL: {
                mDaysCounts += DAYS_FROM_SOLAR_TO_LUNAR;
            }
            case MONTH_JUN: {
                mDaysCounts += DAYS_IN_SOLAR_CALENDAR_BIG_MONTH;
            }
            case MONTH_MAY: {
                mDaysCounts += DAYS_FROM_SOLAR_TO_LUNAR;
            }
            case MONTH_APR: {
                mDaysCounts += DAYS_IN_SOLAR_CALENDAR_BIG_MONTH;
            }
            case MONTH_MAR: {
                // March adds February's length, which depends on the current year.
                mDaysCounts += feb;
            }
            case MONTH_FEB: {
                mDaysCounts += DAYS_IN_SOLAR_CALENDAR_BIG_MONTH;
            }
            case MONTH_JAN: {
                mDaysCounts += mSolarDay;
                break;
            }
            default: {
                break;
            }
        }
        // Makes 1 January of the year day 0 of that year rather than day 1.
        mDaysCounts = mDaysCounts - 1;
        // Adds one day per leap year from 1904 on. 1900 is not a leap year and 2000 is, so
        // dividing by 4 is exact across 1901–2037, but this count includes the current year when
        // it is itself leap.
        mDaysCounts = mDaysCounts + (mSolarYear - YEAR_START) / 4;
        // Removes the current year's own leap day counted just above, because February of this
        // year was already sized by feb. For 1904-03-01: 1460 + 29 + 31 + 1 - 1 + 1 - 1 = 1520.
        if (((GregorianCalendar) calendar).isLeapYear(mSolarYear)) {
            mDaysCounts = mDaysCounts - 1;
        }
    }

    /**
     * 按公历日期求算所属农历年月日
     */
    private void solarDateToLunarDate() {
        // Leaves the previous lunar fields untouched for a rejected date; the getters check
        // mIsValidate and never read them.
        if (!mIsValidate) {
            return;
        }
        mTempLunarMonth = 0;
        int daysPerLunarYear = 0;
        mTempLunarDay = mDaysCounts;
        // Moves day 0 to 31 January 1900, which the loop below treats as the first day of lunar
        // year 1900.
        mTempLunarDay = mTempLunarDay - DAYS_FROM_SOLAR_TO_LUNAR;
        // Subtracts whole lunar years until the remainder is 0 or negative. A remainder of exactly
        // 0 leaves the counter on the next year, whose first day it is.
        for (mTempLunarMonth = YEAR_START; mTempLunarMonth < YEAR_END && mTempLunarDay > 0;
             mTempLunarMonth++) {
            daysPerLunarYear = getDaysPerLunarYear(mTempLunarMonth);
            mTempLunarDay = mTempLunarDay - daysPerLunarYear;
        }
        // Overshoot: restores the last year's length and steps back, leaving a 0-based day offset
        // within mLunarYear.
        if (mTempLunarDay < 0) {
            mTempLunarDay = mTempLunarDay + daysPerLunarYear;
            mTempLunarMonth = mTempLunarMonth - 1;
        }
        mLunarYear = mTempLunarMonth;

        // Read before the month walk, because correctByeDaysInPreLunarMonth needs it to know where
        // to insert the extra month.
        int leapMonth = getLeapMonth();
        mIsLeap = false;
        // Consumes mTempLunarDay month by month and returns the length of the last month
        // subtracted, which is needed if the walk overshot.
        int tempBiDaysDays = correctByeDaysInPreLunarMonth(leapMonth);
        // Remainder 0 means the walk ended exactly on a month boundary with the counter on the
        // month after. If that month is leap+1 and the leap month was not the last one consumed,
        // the date is the first day of the leap month. If the leap month was the last one
        // consumed, it is the first day of the regular month leap+1.
        if (mTempLunarDay == INIT_VALUE && leapMonth > 0 && mTempLunarMonth == leapMonth + 1) {
            if (mIsLeap) {
                mIsLeap = false;
            } else {
                mIsLeap = true;
                mTempLunarMonth = mTempLunarMonth - 1;
            }
        }
        // Overshoot: restores the last month's length and steps back. If that month was the leap
        // month, mIsLeap stays true and the counter lands on the leap month number.
        if (mTempLunarDay < 0) {
            mTempLunarDay += tempBiDaysDays;
            mTempLunarMonth -= 1;
        }
        mLunarMonth = mTempLunarMonth;
        // Converts the 0-based offset to a day of month; for example, a remainder of 15 in month 2
        // gives day 16.
        mLunarDay = mTempLunarDay + 1;
    }

    /**
     * Walks months 1 to 12 of mLunarYear, subtracting each month's length from mTempLunarDay until
     * it is 0 or negative, and leaves the counter one past the last month subtracted. When the
     * counter first reaches leap+1, it steps back one, sets mIsLeap and subtracts the leap month's
     * length. On the next pass the regular month leap+1 is subtracted and mIsLeap is cleared. For
     * example, with 45 days left, a 30-day first month and a 29-day second month, the walk gives
     * 15, then -14, stops with the counter at 3 and returns 29.
     */
    private int correctByeDaysInPreLunarMonth(int leapMonth) {
        int uTmp = 0;
        int daysInPreLunarMonth = INIT_VALUE;
        // Stops as soon as the remainder is no longer positive; a remainder of 0 from the year
        // step skips the walk, leaves the counter at 1 and returns 0.
        for (mTempLunarMonth = 1; mTempLunarMonth <= TWELFTH_LUNAR_MONTH && mTempLunarDay > 0; mTempLunarMonth++) {
            // Fires once per year. The !mIsLeap test stops it re-firing when the counter returns
            // to leap+1 after the leap month.
            if (leapMonth > 0 && mTempLunarMonth == leapMonth + 1 && !mIsLeap) {
                mTempLunarMonth = mTempLunarMonth - 1;
                mIsLeap = true;
                // 闰月大小由下一年信息的低四位决定
                daysInPreLunarMonth = (LUNAR_DATE_INFO[mLunarYear - YEAR_START + 1] & 0xf) == 0xf
                        ? DAYS_IN_LUNAR_BIG_MONTH : DAYS_IN_LUNAR_SMALL_MONTH;
            } else {
                // 0x10000 >> month turns months 1 to 12 into masks for bits 15 to 4, matching the
                // table layout.
                uTmp = (LUNAR_DATE_INFO[mLunarYear - YEAR_START] & (0x10000 >> mTempLunarMonth));
                if (uTmp == INIT_VALUE) {
                    daysInPreLunarMonth = DAYS_IN_LUNAR_SMALL_MONTH;
                } else {
                    daysInPreLunarMonth = DAYS_IN_LUNAR_BIG_MONTH;
                }
            }
            // Only true on the pass after the leap month, when the regular month leap+1 is being
            // subtracted, so the flag reflects the month just consumed.
            if (mIsLeap && mTempLunarMonth == leapMonth + 1) {
                mIsLeap = false;
            }
            mTempLunarDay = mTempLunarDay - daysInPreLunarMonth;
        }
        return daysInPreLunarMonth;
    }

    /**
     * 计算农历 y 年闰哪个月 1-12 , 没闰返回 0
     *
     * @return month
     */
    private int getLeapMonth() {
        // 0xf in the low nibble marks a 30-day leap month belonging to the previous year, so it
        // reads as no leap month in this year.
        int leapMonth = LUNAR_DATE_INFO[mLunarYear - YEAR_START] & 0xf;
        return leapMonth == 0xf ? 0 : leapMonth;
    }

    /**
     * 获取农历节日
     *
     * @return lunarFestivalArr
     */
    public String[] getLunarFestival() {
        if (!mIsValidate) {
            return new String[] { "", "" };
        }
        // New Year's Eve is the last day of the twelfth month, so its day number depends on
        // whether that month is flagged as 30 days.
        if (mLunarMonth == TWELFTH_LUNAR_MONTH) {
            // The shift is evaluated before the &, so this tests month 12's size bit.
            if ((0x10000 >> mLunarMonth & LUNAR_DATE_INFO[mLunarYear - YEAR_START]) == 0) {
                if (mLunarDay == DAYS_IN_LUNAR_SMALL_MONTH) {
                    // Both branches report the key "12.30" even when the month has 29 days.
                    return new String[] { mContext.getString(R.string.chuxi), "12.30" };
                }
            } else {
                if (mLunarDay == DAYS_IN_LUNAR_BIG_MONTH) {
                    return new String[] { mContext.getString(R.string.chuxi), "12.30" };
                }
            }
        }
        // Festivals are never reported for a leap month, even when its month and day match a key.
        if (!mIsLeap) {
            // Builds the same unpadded "month.day" form used in LUNAR_FESTIVAL_INFO.
            String key = mLunarMonth + "." + mLunarDay;
            Integer id = LUNAR_FESTIVAL_INFO.get(key);
            if (id != null) {
                return new String[] { mContext.getString(id), key };
            }
        }

        return new String[] { "", "" };
    }

    /**
     * 返回当前公历日期是否为农历二十四节气
     *
     * @return 节气名称及其序号
     */
    public String[] getLunarTerm() {
        if (!mIsValidate) {
            return new String[] { "", "" };
        }
        // Row (year - 1901) has six entries, one for each pair of months; (month - 1) / 2 picks
        // the pair.
        char tmp = SOLAR_TERM_INFO[(mSolarYear - YEAR_START - 1) * 6 + (mSolarMonth - 1) / CONST_NUMBER_2];
        // Odd months read the high byte and even months the low byte.
        tmp = (char) (mSolarMonth % 2 == 0 ? tmp & 0xff : tmp >> 8);
        // The high nibble holds 15 minus the first term's day; for example, a nibble of 9 would
        // match day 6. Day 15 itself matches neither branch.
        if (mSolarDay < 15) {
            if ((tmp >> 4) == SOLAR_TERM_INTERVAL - mSolarDay) {
                String termIndex = String.valueOf((mSolarMonth - 1) * 2);
                return new String[] { mContext.getString(LUNAR_TERM[(mSolarMonth - 1) * 2]), termIndex };
            }
        } else if (mSolarDay > SOLAR_TERM_INTERVAL) {
            // The low nibble holds the second term's day minus 15; for example, a nibble of 6
            // would match day 21.
            if ((tmp & 0xf) == mSolarDay - SOLAR_TERM_INTERVAL) {
                String termIndex = String.valueOf((mSolarMonth - 1) * 2 + 1);
                return new String[] { mContext.getString(LUNAR_TERM[(mSolarMonth - 1) * 2 + 1]), termIndex };
            }
        }

        // No term on this date. Callers test the first element for an empty string.
        return new String[] { "", "" };
    }

    /**
     * Spells 1 to 39 in Chinese from resources. The tens digit gives a prefix for 10, 20 or 30;
     * the units digit appends a numeral, so 14 is ten + four and 23 is twenty + three. A value of
     * 0 returns an empty string.
     */
    private String getChineseNum(int n) {
        String chineseNum = "";
        switch (n / 10) {
            case 0: {
                break;
            }
            case 1: {
                chineseNum = chineseNum + mContext.getString(CHINESE_NUM[9]);
                break;
            }
            case 2: {
                chineseNum = chineseNum + mContext.getString(R.string.chinese_twenty);
                break;
            }
            case 3: {
                chineseNum = chineseNum + mContext.getString(R.string.chinese_thirty);
                break;
            }
            default:
                break;
        }
        switch (n % 10) {
            case 0: {
                // Round tens above ten are rebuilt as digit + ten, so 20 becomes two + ten and 30
                // becomes three + ten, replacing the single-word prefix chosen above.
                if ((n / 10) > 1) {
                    chineseNum = mContext.getString(CHINESE_NUM[n / 10 - 1]) + mContext.getString(CHINESE_NUM[9]);
                } else {
                    // Reached for 0 and 10; 10 keeps the ten prefix already chosen.
                    HwLog.info(TAG, "");
                }
                break;
            }
            default: {
                chineseNum = chineseNum + mContext.getString(CHINESE_NUM[n % 10 - 1]);
                break;
            }
        }
        return chineseNum;
    }

    /**
     * getChineseMonth
     *
     * @return month
     */
    public String getChineseMonth() {
        if (!mIsValidate) {
            return "";
        }
        String strTmp = "";
        // The leap prefix comes before the month name.
        if (mIsLeap) {
            strTmp = strTmp + mContext.getString(R.string.run);
        }

        // Months 1, 11 and 12 have their own names; the other months are spelled as number +
        // month.
        if (mLunarMonth == 1) {
            strTmp = strTmp + mContext.getString(R.string.zhengyue);
        } else if (mLunarMonth == DAYS_LUNAR_MONTH_TURN + 1) {
            strTmp = strTmp + mContext.getString(R.string.dongyue);
        } else if (mLunarMonth == TWELFTH_LUNAR_MONTH) {
            strTmp = strTmp + mContext.getString(R.string.layue);
        } else {
            strTmp = strTmp + getChineseNum(mLunarMonth);
            strTmp = strTmp + mContext.getString(R.string.chinese_month);
        }

        return strTmp;
    }

    /**
     * getChineseDay
     *
     * @return day
     */
    public String getChineseDay() {
        if (!mIsValidate) {
            return "";
        }
        String strTmp = "";
        // Days 1 to 10 get the chu prefix, so day 10 is chu + ten and day 11 has no prefix.
        if (mLunarDay <= DAYS_LUNAR_MONTH_TURN) {
            strTmp += mContext.getString(R.string.chinese_chu);
        }
        strTmp += getChineseNum(mLunarDay);
        return strTmp;
    }

    /**
     * getChineseMonthDate
     *
     * @return monthDate
     */
    public String getChineseMonthDate() {
        if (!mIsValidate) {
            return "";
        }
        // Year 1900 gives stem 36 % 10 = 6 and branch 36 % 12 = 0; each later year advances both
        // by one.
        int tianGan = (mLunarYear - YEAR_START + BEGIN_CHINSEE_ERA) % HEAVENLY_STEMS.length;
        int diZhi = (mLunarYear - YEAR_START + BEGIN_CHINSEE_ERA) % EARTHLY_BRANCHES.length;
        String calendar = mContext.getString(HEAVENLY_STEMS[tianGan])
                + mContext.getString(EARTHLY_BRANCHES[diZhi])
                + mContext.getString(R.string.chinese_year);
        // Returns empty month and day parts if called without a valid date, but the early return
        // above already covers that case.
        calendar = calendar + getChineseMonth();
        calendar = calendar + getChineseDay();
        return calendar;
    }

    /**
     * getChineseMonthDay
     *
     * @return 农历节日或节气，均无时为空
     */
    public String[] getChineseMonthDay() {
        // Festivals take priority over solar terms. Each result pairs a display name with its key
        // or term index.
        String[] festival = getLunarFestival();
        if (festival[0] != null && !"".equals(festival[0])) {
            return festival;
        }
        // Checked only when no festival matches, so a date that has both reports only the
        // festival.
        String[] term = getLunarTerm();
        if (term[0] != null && !"".equals(term[0])) {
            return term;
        }
        // Both lookups came back empty, or no valid date has been set.
        return new String[] { "", "" };
    }
}
