package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.ClockHelper;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.CoverCfg;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for the clock widgets: time text, AM/PM, digit drawables and theme tints. Not
 * meant to be instantiated.
 */
public class TimeUtils {

    private static final String TAG = "TimeUtils";

    public static final boolean AUTO_WIDGET = false;

    // default font color of fluid fire style
    private static final String FLUID_FIRE_ANALOG_DEFAULT_FONT_COLOR = "#E1BB9F";

    private TimeUtils() {
    }

    /**
     * Get time from time zone.
     *
     * @param context Context
     * @param cal     Calendar
     * @return time
     */
    public static String getTime(Context context, Calendar cal) {
        if (context == null || cal == null) {
            return "";
        }
        // Resets the caller's calendar to now but keeps its time zone, so the same calendar can
        // format another zone's clock.
        cal.setTimeInMillis(System.currentTimeMillis());
        final TimeZone timeZone = cal.getTimeZone();
        final DateFormat simpleDateFormatLocation = new SimpleDateFormat(DateFormatEx.getTimeFormatString(context,
                OsUtils.getCurrentUser()));
        simpleDateFormatLocation.setTimeZone(timeZone);
        final String strTime = simpleDateFormatLocation.format(cal.getTime());
        // Skips leading non-digits, then captures digits, any one separator and digits, dropping
        // any AM/PM text. For example "3:05 PM" gives "3:05". If nothing matches, the whole
        // formatted string is returned.
        final Pattern p = Pattern.compile("\\D*(\\d+.\\d+).*");
        final Matcher matcher = p.matcher(strTime);
        String time = strTime;
        if (matcher.find()) {
            time = matcher.group(1);
        }
        return time;
    }

    /**
     * Get the time text to display.
     *
     * @param context Context
     * @param minute  time text
     * @return time text
     */
    public static String getCurrentTime(Context context, String minute) {
        if (context == null || minute == null) {
            HwLog.error(TAG, "getCurrentTime() --> context or time is null!");
            return "";
        }
        String time = minute;
        final String deviceCountry = getLanguage(context);
        // getLanguage returns the locale's country code and may return null. Comparing from the
        // literal side keeps a null from throwing.
        if ("TH".equals(deviceCountry)) {
            // Thailand with 24-hour format: keep only the first five characters
            if (DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser())) {
                // The trimmed text must have at least five characters or substring throws. For
                // example "13:45 xx" becomes "13:45".
                time = minute.trim().substring(0, 5);
            }
        }
        return time;
    }

    /**
     * Get the AM/PM string, or null in 24-hour format.
     *
     * @param context     Context
     * @param cal         Calendar
     * @param clockHelper ClockHelper
     * @return upper-case AM/PM string, or null in 24-hour format
     */
    public static String getAmPmString(Context context, Calendar cal, ClockHelper clockHelper) {
        if (context == null || cal == null || clockHelper == null) {
            HwLog.error(TAG, "getAmPmString() --> get null parameter!");
            // Bad arguments yield "" while 24-hour format yields null, so callers must handle
            // both.
            return "";
        }
        final boolean isIn24Fmt = DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser());
        if (isIn24Fmt) {
            return null;
        }
        cal.setTimeInMillis(System.currentTimeMillis());
        String ampmStr = clockHelper.getAmpmString(cal);
        if (!TextUtils.isEmpty(ampmStr)) {
            ampmStr = ampmStr.toUpperCase(Locale.getDefault());
        }
        return ampmStr;
    }

    /**
     * Country of the configuration locale, or null if resources, configuration or locale is
     * missing. The context must be non-null.
     */
    private static String getLanguage(Context context) {
        final Resources resources = context.getResources();
        String deviceCountry = null;
        if (resources != null) {
            final Configuration config = resources.getConfiguration();
            if (config != null) {
                final Locale locale = config.locale;
                if (locale != null) {
                    deviceCountry = locale.getCountry();
                }
            }
        }
        return deviceCountry;
    }

    /**
     * Get drawable value for a digit.
     *
     * @param context       application context
     * @param digit         digit value
     * @param isAod         is aod
     * @param themeInfo     theme info
     * @param configManager config manager
     * @return drawable
     */
    public static Drawable getNumDrawable(Context context, int digit, boolean isAod, HwThemeInfo themeInfo,
                                          ConfigManager configManager) {
        if (context == null || themeInfo == null || configManager == null) {
            return null;
        }

        // Dimmed digits are used on AOD except for magazine styles and type 141.
        boolean isShowDim = false;
        int type = themeInfo.getType();
        if (isAod && !MagazineThemeUtil.isMagazineAod(type) && type != 141) {
            isShowDim = true;
        }

        // special clock numbers need no dim for the online clock style
        if (CommonUtils.isUseSpecialClockNum()) {
            if ("onlineClock".equals(themeInfo.getStyleName())) {
                isShowDim = false;
            }
        }
        Drawable drawable = null;
        // use the localized number drawable when enabled
        if (UiUtils.useLocalizedNum() && !MagazineThemeUtil.isMagazineAod(type)) {
            drawable = UiUtils.getLocaleNumberDrawableByType(context, digit, isShowDim,
                    themeInfo, false, configManager);
        }
        // otherwise get the number drawable according to the theme type
        if (drawable == null) {
            // Types 141 and 142 always take the theme drawable, skipping the Porsche and
            // fold-scaling branches.
            if (type == 141 || type == 142) {
                drawable = UiUtils.getNumDrawableByThemeInfo(digit, isShowDim, themeInfo, context, configManager);
            } else if (UiUtils.isUsePorscheClock(themeInfo) && !isUseBigBoldUdFont(themeInfo, isShowDim)) {
                drawable = UiUtils.getLocaleNumberDrawableByType(context, digit, isShowDim,
                        themeInfo, true, configManager);
            } else {
                drawable = UiUtils.getNumDrawableByThemeInfo(digit, isShowDim, themeInfo, context, configManager);
                // Scale the height for dualclock only
                if (isFullFoldDualStyle(type, isShowDim)) {
                    drawable = getScaledDrawableForFolder(context, drawable,
                            (DiyUtils.isDiyMediumDigit(themeInfo)));
                }
            }
        }
        return drawable;
    }

    private static boolean isUseBigBoldUdFont(HwThemeInfo themeInfo, boolean isShowDim) {
        return !CommonUtils.isABCProduct()
                && !isShowDim
                && CoverCfg.isUltimateProduct()
                && FullScreenUtil.isFullScreenAod(themeInfo);
    }

    private static boolean isFullFoldDualStyle(int type, boolean isAod) {
        return type == 20 && isAod && ScreenParaUtils.isFullFoldableScreen();
    }

    /**
     * Stretches only the height to the dual-clock digit height; the width is unchanged. For
     * example, a 100 px digit with a target of 80 scales by 0.8. The drawable must be non-null.
     */
    private static Drawable getScaledDrawableForFolder(Context context, Drawable drawable, boolean isDiyMedium) {
        int scaleHeight = CommonUtils.getDualClockNumberHeight(isDiyMedium);
        Bitmap bitmapOrin = drawableToBitmap(drawable);
        int width = bitmapOrin.getWidth();
        int height = bitmapOrin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(1f, (float) scaleHeight / height);
        Bitmap bitmapScale = Bitmap.createBitmap(bitmapOrin, 0, 0, width, height, matrix, true);
        // The intermediate bitmap is freed once the scaled copy exists. The returned drawable owns
        // only bitmapScale.
        if (!bitmapOrin.isRecycled()) {
            bitmapOrin.recycle();
        }
        return new BitmapDrawable(bitmapScale);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        // Drawables with no intrinsic size, such as plain colours reporting -1, get a 1x1
        // transparent bitmap instead of failing in createBitmap.
        if (width <= 0 || height <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // Opaque drawables use RGB_565 at half the memory, since they need no alpha channel.
        final Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        // This overwrites the drawable's bounds; anything else drawing the same instance sees them
        // too.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Set textView's color.
     *
     * @param context   application context
     * @param textView  TextView
     * @param themeInfo theme info
     * @return if successful return true, else return false
     */
    public static boolean setTextViewColor(Context context, TextView textView, HwThemeInfo themeInfo) {
        if (context == null) {
            return false;
        }
        return setTextViewColor(context, textView,
                LocationManager.getInstance(context).getLocationInfo(), themeInfo);
    }

    /**
     * Set textView's color.
     *
     * @param context      application context
     * @param textView     TextView
     * @param locationInfo location info
     * @param themeInfo    theme info
     * @return if successful return true, else return false
     */
    public static boolean setTextViewColor(Context context, TextView textView,
                                           LocationInfo locationInfo, HwThemeInfo themeInfo) {
        if (context == null || textView == null || locationInfo == null || themeInfo == null) {
            return false;
        }
        // replace the default font color of the fluid fire style with the saved one
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            int defaultFontColor = Color.parseColor(FLUID_FIRE_ANALOG_DEFAULT_FONT_COLOR);
            if (themeInfo.getFontColor() == defaultFontColor) {
                HwLog.info(TAG, "FontColor is defalut color from xml need to change");
                themeInfo.setFontColor(AodPreferenceManager.getInstance(context).getThemeSharePreferences(context)
                        .getInt("font_color", 0));
            }
        }
        final int colorValue = UiUtils.getCurrentColorValue(locationInfo, themeInfo);
        final boolean isPersonalityBg = "personalityPictureClock".equals(themeInfo.getStyleName());
        // -1 means "no colour", except for the personality picture style. There it is applied as
        // opaque white, since -1 is 0xFFFFFFFF.
        if (colorValue == -1 && !isPersonalityBg) {
            return false;
        }
        textView.setTextColor(colorValue);
        return true;
    }

    /**
     * Set imageView color.
     *
     * @param context   application context
     * @param imageView ImageView
     * @return if successful return true, else return false
     */
    public static boolean tintImageViewColor(Context context, ImageView imageView) {
        if (context == null) {
            return false;
        }
        return tintImageViewColor(context, imageView,
                LocationManager.getInstance(context).getLocationInfo(),
                ThemeParserUtils.getChosenThemeInfo(context));
    }

    /**
     * Set ImageView's color.
     *
     * @param context      application context
     * @param imageView    ImageView
     * @param locationInfo location info
     * @param themeInfo    theme info
     * @return if successful return true, else return false
     */
    public static boolean tintImageViewColor(Context context, ImageView imageView,
                                             LocationInfo locationInfo, HwThemeInfo themeInfo) {
        if (context == null || imageView == null) {
            return false;
        }

        final int colorValue = UiUtils.getCurrentColorValue(locationInfo, themeInfo);
        // DIY and long-take themes still apply a -1 result, tinting the image opaque white.
        if ((colorValue == -1)
                && (!DiyUtils.isDiyStyle(themeInfo.getType()) && !LongTakeUtils.isLongTakeTheme(themeInfo))) {
            return false;
        }
        // SRC_ATOP keeps the image's own alpha and replaces only its colour.
        imageView.setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP);
        return true;
    }

    public static boolean isDualClockStyle(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            return false;
        }
        // magazine styles, type 141 and special clock numbers never use the dual clock style
        boolean support = !MagazineThemeUtil.isMagazineAod(themeInfo.getType())
                && themeInfo.getType() != 141
                && !CommonUtils.isUseSpecialClockNum();
        return support && LocationManager.getInstance(GlobalContext.getContext()).isDualClock();
    }
}
