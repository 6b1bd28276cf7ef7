/*
 * Reads the user's calendar-display choice from system settings and turns it into a short date
 * string in that calendar. getLocalCalenderId supplies the ID, defaulting to Chinese lunar on
 * Chinese-language devices when nothing is stored. isLocalCalenderOn decides whether the setting
 * is on. getLocalCalender maps the ID through getInstanceByCalendarId and getInstance to an ICU
 * calendar, applies the Islamic day correction and formats the date. The Chinese lunar ID bypasses
 * ICU and goes through LunarCalendar instead. All methods are static, share no mutable state and
 * re-read the settings on each call.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.BuddhistCalendar;
import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.HebrewCalendar;
import android.icu.util.IndianCalendar;
import android.icu.util.IslamicCalendar;
import android.icu.util.JapaneseCalendar;
import android.text.TextUtils;

import com.huawei.android.icu.util.PersianCalendarEx;
import com.huawei.aod.ui.LunarCalendar;

import java.util.Locale;

public class LocalCalendar {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000. The trailing L makes the product long, and
     * getLocalCalender multiplies it by the day correction to shift an Islamic date by whole days.
     */
    private static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000L; // milliseconds of a day
    private static final String CALENDAR_ID_NO_CALENDAR_SELECTED = "0000"; // 无日历不显示
    private static final String CALENDAR_ID_DEFAULT = "-0001"; // 使用系统日历默认值
    private static final String CALENDAR_ID_CHINESE_LUNAR = "0001"; // 中国-农历
    private static final String CALENDAR_ID_ISLAMIC_ARABIC = "0010"; // 阿拉伯伊斯兰历
    private static final String CALENDAR_ID_ISLAMIC_CHINESE = "0011"; // 伊斯兰历
    private static final String CALENDAR_ID_ISLAMIC_ENGLISH = "0012"; // 伊斯兰历
    private static final String CALENDAR_ID_BUDDHIST = "0013"; // 佛历
    private static final String CALENDAR_ID_PERSIAN = "0014"; // 波斯历
    private static final String CALENDAR_ID_KOREAN = "0015"; // 朝鲜历
    private static final String CALENDAR_ID_JAPANESE = "0016"; // 日本历
    private static final String CALENDAR_ID_HEBREW = "0017";    // 希伯来历
    private static final String CALENDAR_ID_INDIAN = "0018";        // 印度历
    private static final String CALENDAR_ID_ISLAMIC = "0019";   // 伊斯兰历
    /**
     * Settings key read through OsUtils.getSystemString. Its value is compared with the
     * CALENDAR_ID_ codes above, and an empty value means no choice was stored.
     */
    private static final String KEY_CALENDAR_DISPLAY_ID = "subscription_calendar_display_id";
    /**
     * Settings key holding the Islamic day correction as a decimal integer string, read by
     * getIslamicLocalCorrection.
     */
    private static final String KEY_ISLAMIC_ERROR_CORRECTION = "error_correction_key";
    private static final String TAG = "LocalCalendar";

    /**
     * Calendar kinds that getInstance can build. The four Islamic IDs all map to ISLAMIC, and the
     * Korean, default and no-calendar IDs have no entry.
     */
    private enum CalendarType {
        CHINESE,
        JAPANESE,
        PERSIAN,
        HEBREW,
        ISLAMIC,
        BUDDHIST,
        INDIAN
    }

    /**
     * Returns the negated stored correction, so a stored "2" yields -2. getLocalCalender subtracts
     * days times this value, which moves the date two days later. Empty, non-numeric or zero
     * settings all give 0, meaning no shift.
     */
    private static int getIslamicLocalCorrection(Context context) {
        String correction = OsUtils.getSystemString(context, KEY_ISLAMIC_ERROR_CORRECTION);
        if (TextUtils.isEmpty(correction)) {
            return 0;
        }
        int iCorrection = 0;
        try {
            iCorrection = Integer.parseInt(correction);
        } catch (NumberFormatException e) {
            HwLog.error(TAG, "getIslamicLocalCorrection NumberFormatException.");
        } catch (Exception e) {
            HwLog.error(TAG, "getIslamicLocalCorrection Exception.");
        }
        return (iCorrection != 0) ? -iCorrection : 0;
    }

    /**
     * Get default calendar ID.
     *
     * @param context context
     * @return default calendar ID
     */
    private static String getLocalCalenderId(Context context) {
        String localCalenderId = OsUtils.getSystemString(context, KEY_CALENDAR_DISPLAY_ID);
        // The lunar fallback applies only when nothing is stored, so an explicit "0000" on a
        // Chinese-language device stays off. A non-Chinese device with no setting returns the
        // empty value, which callers treat as off.
        if (TextUtils.isEmpty(localCalenderId) && MultiDpiUtil.isChinese(context)) {
            HwLog.debug(TAG, "Use Lunar Calender in Chinese default.");
            localCalenderId = CALENDAR_ID_CHINESE_LUNAR; // 中国默认配置为农历，进行特殊处理
        }
        return localCalenderId;
    }

    /**
     * Get local calendar local setting state.
     *
     * @param context context
     * @return true - on/ false - off
     */
    public static boolean isLocalCalenderOn(Context context) {
        String localCalenderId = getLocalCalenderId(context);
        if (TextUtils.isEmpty(localCalenderId)) {
            HwLog.error(TAG, "invalid param calendarId. ");
            return false;
        }
        // The default, no-calendar and Korean IDs count as off. Any other non-empty value counts
        // as on, including one getInstanceByCalendarId does not recognise, for which
        // getLocalCalender yields an empty string.
        if (localCalenderId.equals(CALENDAR_ID_DEFAULT)
                || localCalenderId.equals(CALENDAR_ID_NO_CALENDAR_SELECTED)
                || localCalenderId.equals(CALENDAR_ID_KOREAN)) {
            HwLog.info(TAG, "CalendarId: " + localCalenderId + "LocalCalender Off");
            return false;
        }
        HwLog.info(TAG, "CalendarId: " + localCalenderId + ", LocalCalender On");
        return true;
    }

    private static boolean isExistClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            HwLog.warn(TAG, className + " class not found isExistClass ClassNotFoundException");
        }
        return false;
    }

    /**
     * Builds a calendar of the given kind. ICU calendar constructors start at the current time,
     * which getLocalCalender relies on. Returns null for PERSIAN when the vendor class cannot be
     * loaded, so callers must check for null.
     */
    private static Calendar getInstance(CalendarType type, Locale locale) {
        Calendar calendar = null;
        switch (type) {
            case CHINESE: {
                calendar = new ChineseCalendar(locale);
                break;
            }
            case JAPANESE: {
                calendar = new JapaneseCalendar(locale);
                break;
            }
            case PERSIAN: {
                // The class lookup guards the vendor Persian calendar: if the class is absent, the
                // calendar stays null instead of the call failing.
                if (isExistClass("com.huawei.android.icu.util.PersianCalendarEx")) {
                    calendar = PersianCalendarEx.getPersianCalendar(locale);
                }
                break;
            }
            case ISLAMIC: {
                calendar = new IslamicCalendar(locale);
                break;
            }
            case HEBREW: {
                calendar = new HebrewCalendar(locale);
                break;
            }
            case INDIAN: {
                calendar = new IndianCalendar(locale);
                break;
            }
            case BUDDHIST: {
                calendar = new BuddhistCalendar(locale);
                break;
            }
            default:
                break;
        }
        return calendar;
    }

    /**
     * Maps a settings ID to a calendar. The Korean, default, no-calendar and unknown IDs fall
     * through to null. The lunar case exists here, but getLocalCalender routes the lunar ID
     * elsewhere before calling this.
     */
    private static Calendar getInstanceByCalendarId(String calendarId, Locale locale) {
        if (calendarId == null || locale == null) {
            HwLog.error(TAG, "invalid param  " + calendarId);
            return null;
        }
        HwLog.info(TAG, "CalenderId: " + calendarId);
        Calendar calendar = null;
        switch (calendarId) {
            case CALENDAR_ID_CHINESE_LUNAR: {
                calendar = getInstance(CalendarType.CHINESE, locale);
                break;
            }
            case CALENDAR_ID_ISLAMIC_ARABIC:
            case CALENDAR_ID_ISLAMIC_CHINESE:
            case CALENDAR_ID_ISLAMIC_ENGLISH:
            case CALENDAR_ID_ISLAMIC: {
                calendar = getInstance(CalendarType.ISLAMIC, locale);
                break;
            }
            case CALENDAR_ID_BUDDHIST: {
                calendar = getInstance(CalendarType.BUDDHIST, locale);
                break;
            }
            case CALENDAR_ID_PERSIAN: {
                calendar = getInstance(CalendarType.PERSIAN, locale);
                break;
            }
            case CALENDAR_ID_JAPANESE: {
                calendar = getInstance(CalendarType.JAPANESE, locale);
                break;
            }
            case CALENDAR_ID_HEBREW: {
                calendar = getInstance(CalendarType.HEBREW, locale);
                break;
            }
            case CALENDAR_ID_INDIAN: {
                calendar = getInstance(CalendarType.INDIAN, locale);
                break;
            }
            default:
                break;
        }
        return calendar;
    }

    private static String formatDate(Calendar calendar) {
        if (calendar == null) {
            HwLog.error(TAG, "invalid param calendar. ");
            return null;
        }
        // A time style of -1 is ICU's DateFormat.NONE, so only the short date is produced. It uses
        // the default locale's patterns for the calendar's own system.
        return calendar.getDateTimeFormat(DateFormat.SHORT, -1, Locale.getDefault()).format(calendar);
    }

    private static boolean isIslamicCalendar(String calId) {
        return CALENDAR_ID_ISLAMIC.equals(calId) || CALENDAR_ID_ISLAMIC_ARABIC.equals(calId)
                || CALENDAR_ID_ISLAMIC_CHINESE.equals(calId) || CALENDAR_ID_ISLAMIC_ENGLISH.equals(calId);
    }

    /**
     * Get local calendar information.
     *
     * @param context context
     * @return date time
     */
    public static String getLocalCalender(Context context) {
        String localCalenderId = getLocalCalenderId(context);
        if (TextUtils.isEmpty(localCalenderId)) {
            HwLog.error(TAG, "invalid param calendarId. ");
            return "";
        }
        // Chinese lunar dates skip ICU and come from LunarCalendar via getChineseLocalDate.
        if (localCalenderId.equals(CALENDAR_ID_CHINESE_LUNAR)) {
            return getChineseLocalDate(context);
        }
        Calendar calendar = getInstanceByCalendarId(localCalenderId, Locale.getDefault());
        if (calendar == null) {
            HwLog.info(TAG, "getLocalCalender calendar is null. ");
            return "";
        }
        // Only the Islamic IDs get the settings-based correction. The calendar's instant moves by
        // whole days before formatting, so the shown day changes while the time of day is kept.
        if (isIslamicCalendar(localCalenderId)) {
            long currentTime = calendar.getTimeInMillis();
            int addedDays = getIslamicLocalCorrection(context);
            long correctTime = currentTime - (isIslamicCalendar(localCalenderId)
                    ? MILLISECONDS_PER_DAY * addedDays : 0);
            HwLog.info(TAG, "calendarId:" + localCalenderId + " addedDays:" + addedDays +
                    " currentTime:" + currentTime + " correctTime:" + correctTime);
            calendar.setTimeInMillis(correctTime);
        }
        String date = formatDate(calendar);
        HwLog.info(TAG, "LocalCalendar: " + date);
        return date;
    }

    /**
     * Check whether use Lunar Calendar.
     *
     * @param context context
     * @return whether use Lunar Calendar
     */
    public static boolean isChineseLunarCalendar(Context context) {
        if (context == null) {
            HwLog.error(TAG, "isChineseLunarCalendar get null context");
            return false;
        }
        // True both for an explicit lunar setting and for the Chinese-language default chosen by
        // getLocalCalenderId.
        return CALENDAR_ID_CHINESE_LUNAR.equals(getLocalCalenderId(context));
    }

    /**
     * Get chinese local date.
     *
     * @param context context
     * @return time string
     */
    public static String getChineseLocalDate(Context context) {
        // Takes today's fields from ICU's default calendar. MONTH is zero-based, hence the +1
        // (month 0 becomes 1), before year, month and day go to LunarCalendar, which builds the
        // text.
        Calendar currentTime = Calendar.getInstance();
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        int currentDate = currentTime.get(Calendar.DATE);
        LunarCalendar lunarCalendar = new LunarCalendar(context);
        lunarCalendar.setLunarDate(currentYear, currentMonth, currentDate);
        return lunarCalendar.getChineseMonthDate();
    }
}
