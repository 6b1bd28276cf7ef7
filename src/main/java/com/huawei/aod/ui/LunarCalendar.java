package com.huawei.aod.ui;

import android.content.Context;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class LunarCalendar {
    private static final String TAG = "LunarCalendar";
    private static final int BEGIN_CHINSEE_ERA = 36;
    private static final int YEAR_START = 1900;
    private static final int VALID_START_YEAR = 1901;
    private static final int VALID_END_YEAR = 2037;
    private static final int DAYS_IN_LEAP_YEAR_FEB_MONTH = 29;
    private static final int DAYS_IN_NOLEAP_YEAR_FEB_MONTH = 28;
    private static final int YEAR_END = 2099;
    private static final int DAYS_OF_YEAR = 365;
    private static final int MONTHS_OF_YEAR = 12;
    private static final int TWELFTH_LUNAR_MONTH = 12;
    private static final int CONST_NUMBER_2 = 2;
    private static final int DAYS_FROM_SOLAR_TO_LUNAR = 30;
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
    private static final int BASE_DAYS_PER_LUNAR_YEAR = 348;

    private static final int DAYS_IN_SOLAR_CALENDAR_BIG_MONTH = 31;
    private static final int DAYS_IN_SOLAR_CALENDAR_SMALL_MONTH = 30;
    private static final int INVALID_VALUE = -1;
    private static final int INIT_VALUE = 0;
    private int mLunarYear;
    private int mLunarMonth;
    private int mLunarDay;
    private boolean mIsLeap;
    private Context mContext;
    private int mTempLunarMonth;
    private int mTempLunarDay;
    private int mSolarYear;
    private int mSolarMonth;
    private int mSolarDay;
    private boolean mIsValidate;
    private int mDaysCounts;

    // 农历信息表
    private static final char LUNAR_DATE_INFO[] = {};
    // 农历节气信息表
    private static final char SOLAR_TERM_INFO[] = {};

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
        LUNAR_FESTIVAL_INFO.put("1.1", R.string.spring_day);
        LUNAR_FESTIVAL_INFO.put("1.15", R.string.lanterns);
        LUNAR_FESTIVAL_INFO.put("5.5", R.string.dragon_boat);
        LUNAR_FESTIVAL_INFO.put("7.7", R.string.qixi);
        LUNAR_FESTIVAL_INFO.put("8.15", R.string.mid_autumn);
        LUNAR_FESTIVAL_INFO.put("9.9", R.string.chongyang);
        LUNAR_FESTIVAL_INFO.put("12.8", R.string.laba);

        TYPE_CNHOLIDAY.put("0101", R.string.solar_calendar_jan_01);
        TYPE_CNHOLIDAY.put("0214", R.string.solar_calendar_feb_14);
        TYPE_CNHOLIDAY.put("0308", R.string.solar_calendar_mar_8);
        TYPE_CNHOLIDAY.put("0501", R.string.solar_calendar_may_01);
        TYPE_CNHOLIDAY.put("0504", R.string.solar_calendar_may_04);
        TYPE_CNHOLIDAY.put("0601", R.string.solar_calendar_jun_01);
        TYPE_CNHOLIDAY.put("0910", R.string.solar_calendar_sep_10);
        TYPE_CNHOLIDAY.put("1001", R.string.solar_calendar_oct_01);
        TYPE_CNHOLIDAY.put("1225", R.string.solar_calendar_dec_25);

        TYPE_TWHOLIDAY.put("0101", R.string.solar_calendar_jan_01);
        TYPE_TWHOLIDAY.put("0214", R.string.solar_calendar_feb_14);
        TYPE_TWHOLIDAY.put("0308", R.string.solar_calendar_mar_8);
        TYPE_TWHOLIDAY.put("0501", R.string.solar_calendar_may_01);
        TYPE_TWHOLIDAY.put("1225", R.string.solar_calendar_dec_25);
    }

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
        this.mContext = context;
        mIsValidate = false;
    }

    /**
     * 根据日期获取国历节日
     *
     * @param dateStr {@link String}
     * @return int
     */
    public static int getCNHoliday(String dateStr) {
        return TYPE_CNHOLIDAY.get(dateStr) == null ? INVALID_VALUE : TYPE_CNHOLIDAY.get(dateStr);
    }

    /**
     * 根据日期获取台湾节日
     *
     * @param dateStr {@link String}
     * @return int
     */
    public static int getTWHoliday(String dateStr) {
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
        validateDate(year, month, day);
        mSolarYear = year;
        mSolarMonth = month;
        mSolarDay = day;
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
        if (lunarYear < YEAR_START || lunarYear > YEAR_END) {
            return INIT_VALUE;
        }
        int totalDays = BASE_DAYS_PER_LUNAR_YEAR;
        for (int i = 0x8000; i > 8; i >>= 1) {
            totalDays += (LUNAR_DATE_INFO[lunarYear - YEAR_START] & i) == i ? 1 : 0;
        }
        int leapDays = LUNAR_DATE_INFO[lunarYear - YEAR_START] & 0xf;
        if (leapDays != 0 && leapDays != 0xf) {
            totalDays += (LUNAR_DATE_INFO[lunarYear - YEAR_START + 1] & 0xf) == 0xf ? DAYS_IN_LUNAR_BIG_MONTH
                    : DAYS_IN_LUNAR_SMALL_MONTH;
        }
        return totalDays;
    }

    /*
     * 验证公历输入数据的合法性
     */
    private void validateDate(int year, int month, int day) {
        mIsValidate = true;
        if (year < VALID_START_YEAR || year > VALID_END_YEAR) {
            mIsValidate = false;
        } else {
            switch (month) {
                case MONTH_FEB: {
                    if (!((GregorianCalendar) Calendar.getInstance(Locale.getDefault())).isLeapYear(year)) {
                        if (day < 1 || day > DAYS_IN_NOLEAP_YEAR_FEB_MONTH) {
                            mIsValidate = false;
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
        if (!mIsValidate) {
            return;
        }
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        mDaysCounts = (mSolarYear - YEAR_START) * DAYS_OF_YEAR;
        int feb = DAYS_IN_NOLEAP_YEAR_FEB_MONTH;
        if (((GregorianCalendar) calendar).isLeapYear(mSolarYear)) {
            feb = DAYS_IN_LEAP_YEAR_FEB_MONTH;
        }
        // 逐月向前累加之前各月的天数
        switch (mSolarMonth) {
            case TWELFTH_LUNAR_MONTH: {
                mDaysCounts += DAYS_FROM_SOLAR_TO_LUNAR;
            }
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
        mDaysCounts = mDaysCounts - 1;
        mDaysCounts = mDaysCounts + (mSolarYear - YEAR_START) / 4;
        if (((GregorianCalendar) calendar).isLeapYear(mSolarYear)) {
            mDaysCounts = mDaysCounts - 1;
        }
    }

    /**
     * 按公历日期求算所属农历年月日
     */
    private void solarDateToLunarDate() {
        if (!mIsValidate) {
            return;
        }
        mTempLunarMonth = 0;
        int daysPerLunarYear = 0;
        mTempLunarDay = mDaysCounts;
        mTempLunarDay = mTempLunarDay - DAYS_FROM_SOLAR_TO_LUNAR;
        for (mTempLunarMonth = YEAR_START; mTempLunarMonth < YEAR_END && mTempLunarDay > 0;
             mTempLunarMonth++) {
            daysPerLunarYear = getDaysPerLunarYear(mTempLunarMonth);
            mTempLunarDay = mTempLunarDay - daysPerLunarYear;
        }
        if (mTempLunarDay < 0) {
            mTempLunarDay = mTempLunarDay + daysPerLunarYear;
            mTempLunarMonth = mTempLunarMonth - 1;
        }
        mLunarYear = mTempLunarMonth;

        int leapMonth = getLeapMonth();
        mIsLeap = false;
        int tempBiDaysDays = correctByeDaysInPreLunarMonth(leapMonth);
        if (mTempLunarDay == INIT_VALUE && leapMonth > 0 && mTempLunarMonth == leapMonth + 1) {
            if (mIsLeap) {
                mIsLeap = false;
            } else {
                mIsLeap = true;
                mTempLunarMonth = mTempLunarMonth - 1;
            }
        }
        if (mTempLunarDay < 0) {
            mTempLunarDay += tempBiDaysDays;
            mTempLunarMonth -= 1;
        }
        mLunarMonth = mTempLunarMonth;
        mLunarDay = mTempLunarDay + 1;
    }

    private int correctByeDaysInPreLunarMonth(int leapMonth) {
        int uTmp = 0;
        int daysInPreLunarMonth = INIT_VALUE;
        for (mTempLunarMonth = 1; mTempLunarMonth <= TWELFTH_LUNAR_MONTH && mTempLunarDay > 0; mTempLunarMonth++) {
            if (leapMonth > 0 && mTempLunarMonth == leapMonth + 1 && !mIsLeap) {
                mTempLunarMonth = mTempLunarMonth - 1;
                mIsLeap = true;
                // 闰月大小由下一年信息的低四位决定
                daysInPreLunarMonth = (LUNAR_DATE_INFO[mLunarYear - YEAR_START + 1] & 0xf) == 0xf
                        ? DAYS_IN_LUNAR_BIG_MONTH : DAYS_IN_LUNAR_SMALL_MONTH;
            } else {
                uTmp = (LUNAR_DATE_INFO[mLunarYear - YEAR_START] & (0x10000 >> mTempLunarMonth));
                if (uTmp == INIT_VALUE) {
                    daysInPreLunarMonth = DAYS_IN_LUNAR_SMALL_MONTH;
                } else {
                    daysInPreLunarMonth = DAYS_IN_LUNAR_BIG_MONTH;
                }
            }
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
        if (mLunarMonth == TWELFTH_LUNAR_MONTH) {
            if ((0x10000 >> mLunarMonth & LUNAR_DATE_INFO[mLunarYear - YEAR_START]) == 0) {
                if (mLunarDay == DAYS_IN_LUNAR_SMALL_MONTH) {
                    return new String[] { mContext.getString(R.string.chuxi), "12.30" };
                }
            } else {
                if (mLunarDay == DAYS_IN_LUNAR_BIG_MONTH) {
                    return new String[] { mContext.getString(R.string.chuxi), "12.30" };
                }
            }
        }
        if (!mIsLeap) {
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
        char tmp = SOLAR_TERM_INFO[(mSolarYear - YEAR_START - 1) * 6 + (mSolarMonth - 1) / CONST_NUMBER_2];
        tmp = (char) (mSolarMonth % 2 == 0 ? tmp & 0xff : tmp >> 8);
        if (mSolarDay < 15) {
            if ((tmp >> 4) == SOLAR_TERM_INTERVAL - mSolarDay) {
                String str = String.valueOf((mSolarMonth - 1) * 2);
                return new String[] { mContext.getString(LUNAR_TERM[(mSolarMonth - 1) * 2]), str };
            }
        } else if (mSolarDay > SOLAR_TERM_INTERVAL) {
            if ((tmp & 0xf) == mSolarDay - SOLAR_TERM_INTERVAL) {
                String str = String.valueOf((mSolarMonth - 1) * 2 + 1);
                return new String[] { mContext.getString(LUNAR_TERM[(mSolarMonth - 1) * 2 + 1]), str };
            }
        }

        return new String[] { "", "" };
    }

    private String getChineseNum(int n) {
        String str = "";
        switch (n / 10) {
            case 0: {
                break;
            }
            case 1: {
                str = str + mContext.getString(CHINESE_NUM[9]);
                break;
            }
            case 2: {
                str = str + mContext.getString(R.string.chinese_twenty);
                break;
            }
            case 3: {
                str = str + mContext.getString(R.string.chinese_thirty);
                break;
            }
            default:
                break;
        }
        switch (n % 10) {
            case 0: {
                if ((n / 10) > 1) {
                    str = mContext.getString(CHINESE_NUM[n / 10 - 1]) + mContext.getString(CHINESE_NUM[9]);
                } else {
                    HwLog.info(TAG, "");
                }
                break;
            }
            default: {
                str = str + mContext.getString(CHINESE_NUM[n % 10 - 1]);
                break;
            }
        }
        return str;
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
        if (mIsLeap) {
            strTmp = strTmp + mContext.getString(R.string.run);
        }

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
        int tianGan = (mLunarYear - YEAR_START + BEGIN_CHINSEE_ERA) % HEAVENLY_STEMS.length;
        int diZhi = (mLunarYear - YEAR_START + BEGIN_CHINSEE_ERA) % EARTHLY_BRANCHES.length;
        String calendar = mContext.getString(HEAVENLY_STEMS[tianGan])
                + mContext.getString(EARTHLY_BRANCHES[diZhi])
                + mContext.getString(R.string.chinese_year);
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
        String[] festival = getLunarFestival();
        if (festival[0] != null && !"".equals(festival[0])) {
            return festival;
        }
        String[] term = getLunarTerm();
        if (term[0] != null && !"".equals(term[0])) {
            return term;
        }
        return new String[] { "", "" };
    }
}
