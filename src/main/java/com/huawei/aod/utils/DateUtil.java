/*
 * Builds the date, time, AM/PM and weekday strings for the always-on display, and adds festival,
 * solar-term and lunar text when the device language is Chinese. Two static calendars are shared:
 * sTimeZoneCalendar is injected through setCalendar, and sCalendar is repointed on each call
 * either to a fresh default-zone Calendar or to sTimeZoneCalendar before it is read. getDate runs
 * through getNewTime, getSolarDate and getLunarDate. The lunar step calls
 * getFestivalsAndSolarTerms, which checks the fixed-date holiday table before it asks
 * LunarCalendar. getDate, getAmPmString, getCurrentHourTime and setCalendar are synchronized on
 * the class, so their repoint-then-read of the shared calendars does not interleave.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.LunarCalendar;
import com.huawei.aod.ui.widget.TimeUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
    /**
     * Values returned by getTimeHourFormat. Any 12-hour setting or a null context gives
     * TIME_12_HOUR_NOPAD, the 24-hour formats "H:mm" and "H.mm" give TIME_24_HOUR_NOPAD, and every
     * other 24-hour format gives TIME_24_HOUR_PAD.
     */
    public static final int TIME_12_HOUR_NOPAD = 1;
    public static final int TIME_24_HOUR_NOPAD = 2;
    public static final int TIME_24_HOUR_PAD = 0;
    /**
     * Pads month and day to two digits, so getHolidayCalendar builds MMdd keys: March 5 becomes
     * "0305".
     */
    private static final String DATE_FORMAT = "%02d";
    private static final String TIME_FORMAT_HHMM = "HH:mm";
    private static final String TIME_FORMAT_HHMM_DOT = "HH.mm";
    private static final String TIME_FORMAT_HMM = "H:mm";
    private static final String TIME_FORMAT_HMM_DOT = "H.mm";
    /**
     * Used in two places: to locate the separator in getTimeFormatColon ("H:mm" is 4 characters,
     * "HH:mm" is 5), and to pad 4-character times such as "9:05" to "09:05".
     */
    private static final int TIME_FORMAT_LENGTH_4 = 4;
    private static final int TIME_FORMAT_LENGTH_5 = 5;
    /**
     * Thai 24-hour times are cut to at most this many characters, which is enough for "HH:mm".
     */
    private static final int TIME_SUBSTRING_END_INDEX = 5;
    private static final String DATE_SPACES = "  ";
    private static final String TAG = "DateUtil";
    private static final String DEFAULT_COLON = ":";
    private static final String DEFAULT_SYS_TIME_STR = "12:00";
    /**
     * getLocalDate drops this many leading characters from the local-calendar text, but only when
     * that text is a Chinese lunar date longer than three characters.
     */
    private static final int CHINESE_LUNAR_SUBSTRING_BEGIN_INDEX = 3;
    private static final String LANGAGE_TH = "TH";
    private static final String LANGAGE_TW = "TW";
    /**
     * The calendar that the time and AM/PM getters read. Each call repoints it, and when it is set
     * to sTimeZoneCalendar both names refer to the same object, so setTimeInMillis on sCalendar
     * also moves the injected calendar.
     */
    private static Calendar sCalendar = Calendar.getInstance();
    /**
     * Starts as a default-zone calendar and is replaced by setCalendar. Its time zone is what the
     * non-smooth paths use for display.
     */
    private static Calendar sTimeZoneCalendar = Calendar.getInstance();
    /**
     * getAmPmString creates a new instance on every call.
     */
    private static ClockHelper sClockHelper;

    /**
     * Get date.
     *
     * @param context the context
     * @return formatted date string.
     */
    public static synchronized String getDate(Context context, boolean isExtical,
                                              boolean isSupportHighBrightTransform, boolean isLocalDate) {
        // Delegates with isCnWeekLayout set to false, so the weekday comes from the system
        // DateUtils formatting rather than the fixed Chinese "E" pattern.
        return getDate(context, isExtical, isSupportHighBrightTransform, false, isLocalDate);
    }

    /**
     * Get date.
     *
     * @param isCnWeekLayout whether to use the Chinese week layout
     * @param context the application context
     * @return formatted date string.
     */
    public static synchronized String getDate(Context context, boolean isExtical,
                                              boolean isSupportHighBrightTransform, boolean isCnWeekLayout, boolean isLocalDate) {
        if (context == null) {
            return "";
        }

        // The shifted instant is formatted in the default zone, so the wall clock it shows belongs
        // to sCalendar's zone. Example: default zone UTC+8 and sCalendar zone UTC+1 give an offset
        // of -7 h, so 10:00 local is formatted as 03:00.
        long time = getNewTime(isSupportHighBrightTransform);
        // update calendar with specified time
        sCalendar.setTimeInMillis(System.currentTimeMillis());
        boolean isChinese = MultiDpiUtil.isChinese(context);
        // Display different date by language switch to Chinese or other.
        String datetime = getSolarDate(context, isCnWeekLayout, time, isChinese);
        // Removes every space, including the double space that getChineseDate puts between the
        // date and the weekday.
        if (!isLocalDate && isChinese) {
            datetime = datetime.replaceAll(" ", "");
        }
        // get lunar calendar.
        if (isChinese && !ApFoldUtil.isBalFoldState()) {
            datetime = datetime + " " + getLunarDate(context, isExtical, isCnWeekLayout, isLocalDate);
        }
        return datetime;
    }

    /**
     * With true, sCalendar is a fresh default-zone calendar, the offset difference is zero and the
     * current time is returned unchanged. With false, the injected calendar's zone decides the
     * shift.
     */
    public static long getNewTime(boolean isSupportHighBrightTransform) {
        if (isSupportHighBrightTransform) {
            sCalendar = Calendar.getInstance();
        } else {
            sCalendar = sTimeZoneCalendar;
        }
        return getNewTime();
    }

    /**
     * The non-Chinese branch asks DateUtils for an abbreviated weekday plus month and day with no
     * year; the exact wording follows the device locale.
     */
    public static String getSolarDate(Context context, boolean isCnWeekLayout, long time, boolean isChinese) {
        String datetime;
        if (isChinese) {
            // Display different date by language switch to Chinese or other.
            datetime = getChineseDate(context, time, isCnWeekLayout);
        } else {
            // English Style
            datetime = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY
                    | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
        }
        return datetime;
    }

    /**
     * Builds the text after the solar date: the optional local-calendar text first, then an early
     * return unless CommonUtils reports Chinese. In non-extical mode only the holiday is added,
     * and only when dual clock is off. In extical mode "(lunar day)" is added for the Chinese week
     * layout, and the holiday is added regardless of dual clock. Holidays are joined with two
     * spaces.
     */
    public static String getLunarDate(Context context, boolean isExtical, boolean isCnWeekLayout, boolean isLocalDate) {
        String datetime = "";
        String layout;
        if (isLocalDate) {
            // get local calendar.
            layout = getLocalDate(context);
            datetime = datetime + layout;
        }
        if (!CommonUtils.isChineseLanguage()) {
            return datetime;
        }
        // Passing true lets a TW locale use the Taiwan holiday table. Only index 0, the display
        // name, is used here.
        String[] holidaysAndTerms = getFestivalsAndSolarTerms(context, true);
        String holiday = holidaysAndTerms[0];
        // get Lunar date
        if (!isExtical) {
            if (!TextUtils.isEmpty(holiday) && !LocationManager.getInstance(context).isDualClock()) {
                datetime = datetime + DATE_SPACES + holiday;
            }
            return datetime;
        }

        if (isCnWeekLayout) {
            String lunarDay = getLunarDay(context);
            datetime = datetime + " (" + lunarDay + ")";
        }

        if (!TextUtils.isEmpty(holiday)) {
            datetime = datetime + DATE_SPACES + holiday;
        }

        return datetime;
    }

    /**
     * Returns the local-calendar text unchanged unless it is Chinese lunar. In that case, text
     * longer than three characters loses its first three.
     */
    private static String getLocalDate(Context context) {
        String layout;
        layout = LocalCalendar.getLocalCalender(context);// get local calendar.
        boolean isNeedSubString = LocalCalendar.isChineseLunarCalendar(context);
        if (isNeedSubString && layout != null && layout.length() > CHINESE_LUNAR_SUBSTRING_BEGIN_INDEX) {
            layout = layout.substring(CHINESE_LUNAR_SUBSTRING_BEGIN_INDEX);
        }
        return layout;
    }

    /**
     * Month and day without year, spaces stripped, then two spaces and the weekday. With the
     * Chinese week layout the weekday always comes from Locale.CHINESE with pattern "E", whatever
     * the device locale.
     */
    private static String getChineseDate(Context context, long time, boolean isCnWeekLayout) {
        String datetime = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_NO_YEAR
                | DateUtils.FORMAT_ABBREV_MONTH).replace(" ", "");

        String datetimeExt;
        if (isCnWeekLayout) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E", Locale.CHINESE);
            datetimeExt = simpleDateFormat.format(new Date(time));
        } else {
            datetimeExt = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY);
        }

        return datetime + DATE_SPACES + datetimeExt;
    }

    /**
     * Adds the difference between sCalendar's zone offset and the default zone offset, both taken
     * at the current instant, so daylight-saving time is included on each side.
     */
    private static long getNewTime() {
        long now = System.currentTimeMillis();
        final long newTime = now
                + (sCalendar.getTimeZone().getOffset(now) - TimeZone.getDefault().getOffset(now));
        return newTime;
    }

    /**
     * Reads today's date from a fresh default-zone calendar and ignores sCalendar and the injected
     * zone.
     */
    private static String getLunarDay(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LunarCalendar lunarCal = new LunarCalendar(context);
        lunarCal.setLunarDate(year, month, day);
        return lunarCal.getChineseDay();
    }

    /**
     * Get Festivals and SolarTerms.
     *
     * @param isTaiwan The Language.
     * @return A string array of holiday.
     */
    public static String[] getFestivalsAndSolarTerms(Context context, boolean isTaiwan) {
        // Always returns two elements. Index 0 is the display name and index 1 the key that goes
        // with it; both are empty when context is null. If getHolidayCalendar finds nothing, the
        // array comes from LunarCalendar instead.
        String[] festivalDate = new String[2];
        festivalDate[0] = "";
        festivalDate[1] = "";
        if (context == null) {
            return festivalDate;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Get the Date of Chinese festivals.
        String[] holiday = getHolidayCalendar(context, month, day, isTaiwan);
        if (!TextUtils.isEmpty(holiday[0])) {
            return holiday;
        }

        // Get the date of solar terms and lunar festivals
        LunarCalendar lunarCal = new LunarCalendar(context);
        lunarCal.setLunarDate(year, month, day);
        return lunarCal.getChineseMonthDay();
    }

    private static String[] getHolidayCalendar(Context context, int month, int day, boolean isTaiwan) {
        String key = String.format(Locale.US, DATE_FORMAT, month) + String.format(Locale.US, DATE_FORMAT, day);
        String[] callDay = new String[2];
        callDay[0] = "";
        callDay[1] = "";
        int holiday = 0;
        // The country, not the language, picks the table. "TW" selects the Taiwan list only when
        // the caller passes isTaiwan.
        String countryString = context.getResources().getConfiguration().locale.getCountry();
        try {
            if (LANGAGE_TW.equals(countryString) && isTaiwan) {
                holiday = LunarCalendar.getTWHoliday(key);
            } else {
                holiday = LunarCalendar.getCNHoliday(key);
            }
            // If the looked-up id names no string resource, getString throws NotFoundException and
            // the name stays empty.
            callDay[0] = context.getResources().getString(holiday);
        } catch (Resources.NotFoundException e) {
            callDay[0] = "";
        }
        // The key is returned only alongside a found name, so both elements are empty or both are
        // filled.
        callDay[1] = "".equals(callDay[0]) ? "" : key;
        return callDay;
    }

    /**
     * Set Calendar.
     *
     * @param calendar calendar.
     */
    public static synchronized void setCalendar(Calendar calendar) {
        // Stores the reference itself. Later non-smooth calls read this calendar's zone and also
        // overwrite its time.
        sTimeZoneCalendar = calendar;
    }

    /**
     * Get am pm String.
     *
     * @param context      the application context
     * @param isTimeSmooth whether to use a fresh calendar instead of the time zone calendar
     * @return formatted am pm string.
     */
    public static synchronized String getAmPmString(Context context, boolean isTimeSmooth) {
        String amPmString = "";
        sClockHelper = new ClockHelper();
        // In 24-hour mode the result is an empty string, and neither calendar is touched.
        if (DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser())) {
            return amPmString;
        }

        if (isTimeSmooth) {
            sCalendar = Calendar.getInstance();
        } else {
            sCalendar = sTimeZoneCalendar;
        }

        // The marker is read after the selected calendar is moved to the current time, so it
        // reflects now in that calendar's zone.
        sCalendar.setTimeInMillis(System.currentTimeMillis());
        if (sClockHelper != null) {
            amPmString = sClockHelper.getAmpmString(sCalendar);
        }
        if (!TextUtils.isEmpty(amPmString)) {
            // Uppercased with the default locale, so for example "am" becomes "AM".
            amPmString = amPmString.toUpperCase(Locale.getDefault());
        }
        return amPmString;
    }

    /**
     * Retrieve time string.
     *
     * @param isTimeSmooth whether to use a fresh calendar instead of the time zone calendar
     * @param context      the application context
     * @return time information for AOD
     */
    public static synchronized String getCurrentHourTime(Context context, boolean isTimeSmooth) {
        return getCurrentHourTime(context, isTimeSmooth, getCurrentTime());
    }

    /**
     * Formats the time with the user's system time pattern in the selected calendar's zone. A null
     * context returns "12:00". The padded 24-hour format is returned as formatted. Otherwise the
     * digits are extracted, Thai 24-hour text is trimmed, and 4-character results get a leading
     * zero.
     */
    public static synchronized String getCurrentHourTime(Context context, boolean isTimeSmooth, long time) {
        if (context == null) {
            return DEFAULT_SYS_TIME_STR;
        }

        if (isTimeSmooth) {
            sCalendar = Calendar.getInstance();
        } else {
            sCalendar = sTimeZoneCalendar;
        }

        // update calendar with specified time
        sCalendar.setTimeInMillis(time);
        TimeZone timeZone = sCalendar.getTimeZone();
        DateFormat dateFormat = new SimpleDateFormat(DateFormatEx.getTimeFormatString(context, OsUtils.getCurrentUser()));
        dateFormat.setTimeZone(timeZone);
        String timeString = dateFormat.format(sCalendar.getTime());
        if (getTimeHourFormat(context) == TIME_24_HOUR_PAD) {
            HwLog.debug(TAG, "getCurrentHourTime 24 Hour Format with time " + timeString);
            return timeString;
        }

        // keep only the digit part of the time string.
        Pattern pattern = Pattern.compile("\\D*(\\d+.\\d+).*");
        Matcher matcher = pattern.matcher(timeString);
        if (matcher.find()) {
            timeString = matcher.group(1);
        }
        if (TextUtils.isEmpty(timeString)) {
            return timeString;
        }
        // Uses the locale's country code, as returned by getLanguage.
        boolean isFix24TimeFormation = LANGAGE_TH.equals(getLanguage(context))
                && DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser());
        if (isFix24TimeFormation) {
            // keep only the hour and minute characters.
            timeString = timeString.trim();
            timeString = timeString.substring(0, Math.min(TIME_SUBSTRING_END_INDEX, timeString.length()));
        }
        // Example: a 12-hour "9:05" becomes "09:05", while "10:05" already has 5 characters and is
        // left as it is.
        if (timeString.length() == TIME_FORMAT_LENGTH_4) {
            timeString = "0" + timeString;
        }
        HwLog.debug(TAG, "getCurrentHourTime with time " + timeString);
        return timeString;
    }

    /**
     * A null context reports 12-hour format, matching getTimeHourFormat.
     */
    public static boolean is24HourFormat(Context context) {
        if (context == null) {
            return false;
        }
        return DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser());
    }

    /**
     * Reads the separator from the user's time pattern by its length: "HH:mm" or "HH.mm" gives the
     * character at index 2, and "H:mm" the one at index 1. Any other length, such as a 12-hour
     * pattern with a marker, keeps ":".
     */
    public static String getTimeFormatColon(Context context) {
        String colon = DEFAULT_COLON;
        if (context == null) {
            return colon;
        }
        String timeFormat = DateFormatEx.getTimeFormatString(context, OsUtils.getCurrentUser());
        int timeFormatLength = timeFormat.length();
        switch (timeFormatLength) {
            case TIME_FORMAT_LENGTH_5:
                colon = "" + timeFormat.charAt(2);
                break;
            case TIME_FORMAT_LENGTH_4:
                colon = "" + timeFormat.charAt(1);
                break;
            default:
                break;
        }
        return colon;
    }

    /**
     * judge is support four number clock format.
     *
     * @return result.
     */
    public static boolean isFourNumberClock(Context context, String time) {
        if (context == null || TextUtils.isEmpty(time)) {
            HwLog.error(TAG, "isFourNumberClock error: context is null or clock is empty");
            return false;
        }
        int timeHourFormat = getTimeHourFormat(context);
        // Formatting 0 with the default NumberFormat gives the locale's zero digit, so a padded
        // hour written in non-ASCII digits is also rejected.
        String defaultZeroStandard = NumberFormat.getNumberInstance().format(0);
        String maybeZero = time.charAt(0) + "";
        switch (timeHourFormat) {
            case TIME_12_HOUR_NOPAD:
            case TIME_24_HOUR_NOPAD:
                if (time.length() != 5) {
                    return false;
                }
                return !defaultZeroStandard.equals(maybeZero) && !"0".equals(maybeZero);
            case TIME_24_HOUR_PAD:
                return true;
            default:
                return false;
        }
    }

    /**
     * Get the hour format of the system time.
     *
     * @return the hour format type.
     */
    public static int getTimeHourFormat(Context context) {
        if (context == null) {
            return TIME_12_HOUR_NOPAD;
        }

        if (!is24HourFormat(context)) {
            return TIME_12_HOUR_NOPAD;
        }

        String timeFormatString = DateFormatEx.getTimeFormatString(context, OsUtils.getCurrentUser());
        switch (timeFormatString) {
            case TIME_FORMAT_HMM:
            case TIME_FORMAT_HMM_DOT:
                return TIME_24_HOUR_NOPAD;
            default:
                return TIME_24_HOUR_PAD;
        }
    }

    /**
     * Get current language information for AOD
     *
     * @param context the application context
     * @return current language
     */
    public static String getLanguage(Context context) {
        // Returns the configuration locale's country code, such as "TH" or "TW", and an empty
        // string when context, resources, configuration or locale is missing.
        String lan = "";
        if (context == null) {
            return lan;
        }

        Resources resouces = context.getResources();
        if (resouces != null) {
            Configuration config = resouces.getConfiguration();
            if (config != null && config.locale != null) {
                return config.locale.getCountry();
            }
        }
        return lan;
    }

    private static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Offset at the current instant, daylight-saving time included, converted from milliseconds to
     * minutes. UTC+5:30 gives 19800000 ms, which is 330.
     */
    public static int getTimeZoneMinute(Calendar cal) {
        if (cal == null) {
            HwLog.error(TAG, "getTimeZoneMinute error: calendar is null");
            return 0;
        }
        final TimeZone timeZone = cal.getTimeZone();
        return timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60;
    }

    /**
     * Hour 0 to 23 of the given instant in the default time zone.
     */
    public static int getDigitHour(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date(System.currentTimeMillis()));
        return calendar;
    }

    /**
     * Get current day of the week.
     *
     * @param context           the application context
     * @param isAbbreviation whether need to be abbreviated
     */
    public static String getWordWeek(Context context, boolean isAbbreviation) {
        return getWordWeek(context, getCurrentTime(), isAbbreviation);
    }

    /**
     * Get day of the week.
     *
     * @param context           the application context
     * @param target            calculate target
     * @param isAbbreviation whether need to be abbreviated
     */
    public static String getWordWeek(Context context, Long target, boolean isAbbreviation) {
        if (context == null) {
            return "";
        }

        String wordWeek;
        if (isAbbreviation) {
            wordWeek = getDateTimeByFormat(context, target, DateTimeFormat.FORMAT_ABBREV_WEEKDAY);
        } else {
            wordWeek = getDateTimeByFormat(context, target, DateTimeFormat.FORMAT_WEEKDAY);
        }
        return wordWeek;
    }

    /**
     * Get DateTime By Format
     *
     * @param context      the application context.
     * @param targetDate   the target date.
     * @param dateTimeType the date format type.
     * @return the date in string format.
     */
    public static String getDateTimeByFormat(Context context, long targetDate, DateTimeFormat dateTimeType) {
        if (context == null || dateTimeType == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, targetDate, dateTimeType.getDateTimeFormat());
    }

    /**
     * Get current day from calendar.
     *
     * @return current day value.
     */
    public static int getDigitDay() {
        return getCurrentCalendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar months start at 0, so 1 is added to give 1 to 12.
     */
    public static int getDigitMonth() {
        return getCurrentCalendar().get(Calendar.MONTH) + 1;
    }

    /**
     * Get current week of the DigitWeek day.
     *
     * @return Days of the week.
     */
    public static int getDigitWeek() {
        // Converts Calendar's Sunday=1 to Saturday=7 numbering into Monday=1 to Sunday=7: Sunday
        // (1) becomes 7, Monday (2) becomes 1.
        int weekDayInt = getCurrentCalendar().get(Calendar.DAY_OF_WEEK);
        if (weekDayInt == 1) {
            weekDayInt = 7;
        } else {
            --weekDayInt;
        }
        return weekDayInt;
    }

    public static boolean isUseBigBoldStyleDate(HwThemeInfo themeInfo) {
        // All three conditions must hold: full-screen AOD, a theme that is not dual-clock style,
        // and a product that CommonUtils does not report as ABC.
        return FullScreenUtil.isFullScreenAod(themeInfo)
                && !TimeUtils.isDualClockStyle(themeInfo) && !CommonUtils.isABCProduct();
    }
}
