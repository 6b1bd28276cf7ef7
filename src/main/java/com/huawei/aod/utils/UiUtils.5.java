package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.TimeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * UI utility class for AOD
 */
public class UiUtils {
    private static final String[] PNG_TYPES = new String[]{".png", ".PNG"};

    private static final String WATCH_FACE_PRESET_THEME_DEST_PATH = AOD_DIR + "watch_face_resource" + SEPARATOR;

    /**
     * Eight colours, indexed by the location info's current colour flag for type 20 themes.
     */
    private static final int[] TIME_COLOR_SINGLE = new int[] {
        0xffb3c5ff,
        0xffcfe6e6,
        0xffb6d9f2,
        0xffb6d9f2,
        0xffb6d9f2,
        0xffb6d9f2,
        0xffb6d9f2,
        0xffd9cef2
    };

    /**
     * Cached in pixels. It is 0 until initStatusBarHeight runs, except on tablets, which fill it
     * lazily.
     */
    private static int sStatusBarHeight;

    private static int sActionBarHeight;

    /**
     * Fills rect in place with the clock's crop area below the status and action bars, and returns
     * the same object.
     */
    private static Rect getDgtHorzCropRect(Context context, HwThemeInfo info, Rect rect) {
        int top = getStatusBarHeight() + getActionBarHeight();
        boolean horzDual = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        int singleClockWidth = (int) context.getResources().getDimension(R.dimen.single_digital_clock_crop_width);
        int doubleClockWidth = (int) context.getResources().getDimension(R.dimen.dual_digital_clock_crop_width);
        // Left and right are set only when the screen is at least as wide as both clock widths.
        // Otherwise rect keeps the caller's values. The clock is centred: a screen of 1080 and a
        // width of 600 give left 240 and right 840.
        if (screenWidth >= singleClockWidth && screenWidth >= doubleClockWidth) {
            rect.left = (int) (horzDual ? (screenWidth - doubleClockWidth) / 2.0f
                    : (screenWidth - singleClockWidth) / 2.0f);
            rect.right = (int) (horzDual ? (screenWidth + doubleClockWidth) / 2.0f
                    : (screenWidth + singleClockWidth) / 2.0f);
        }
        int defaultClockHeight;
        if (horzDual) {
            defaultClockHeight = info.isShowDate() ? R.dimen.dual_digital_clock_date_height
                    : R.dimen.dual_digital_clock_height;
        } else {
            defaultClockHeight = info.isShowDate() ? LocalCalendar.isLocalCalenderOn(context)
                    ? R.dimen.single_digital_local_date_height : R.dimen.single_digital_date_height
                    : R.dimen.single_digital_height;
        }
        int clockHeight = (int) context.getResources().getDimension(defaultClockHeight);
        rect.top = top;
        rect.bottom = top + clockHeight;
        // Tablets replace top and bottom. Top shifts by the extra setting margin minus (start
        // distance - crop extra). With bars 100, margin 20, start 40 and extra 10, top is 100 + 20
        // - 30 = 90.
        if (TabletUtils.isTabletProduct()) {
            top = getStatusBarHeight() + getActionBarHeight();
            int defaultClockMarginStartRes;
            int defaultClockCropRes;
            if (horzDual) {
                defaultClockMarginStartRes = R.dimen.dual_digit_clock_base_start_distance;
                defaultClockCropRes = R.dimen.dual_digital_clock_crop_top_extra;
            } else {
                defaultClockMarginStartRes = R.dimen.single_digit_clock_base_start_distance;
                defaultClockCropRes = R.dimen.single_digital_clock_crop_top_extra;
            }
            int defaultClockMarginStart = context.getResources()
                    .getDimensionPixelSize(defaultClockMarginStartRes);
            int defaultClockCropTopExtra = context.getResources()
                    .getDimensionPixelSize(defaultClockCropRes);
            int marginDistance = defaultClockMarginStart - defaultClockCropTopExtra;
            rect.top = top + TabletUtils.getExtraSettingMarginTop(info, 0) - marginDistance;

            int widthTemp;
            if (info.isShowDate()) {
                widthTemp = horzDual
                        ? R.dimen.dual_digital_clock_crop_height : R.dimen.single_digital_clock_crop_height;
            } else {
                widthTemp = horzDual
                        ? R.dimen.dual_digital_clock_crop_height_without_date
                        : R.dimen.single_digital_clock_crop_height_without_date;
            }
            // Bottom uses the crop height resource, not the clock height used above.
            rect.bottom = rect.top + context.getResources().getDimensionPixelSize(widthTemp);
        }
        return rect;
    }

    private static Rect getPorscheDgtCropRect(Context context, HwThemeInfo info, Rect rect) {
        int top = getStatusBarHeight() + getActionBarHeight();
        boolean horzDual = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        int singleTopY = top + (int) context.getResources().getDimension(R.dimen.single_digital_clock_top_margin);
        boolean isUsePorscheClock = isUsePorscheClock(info);
        int singleHeightId;
        if (isUsePorscheClock) {
            if (info.isShowDate()) {
                singleHeightId = LocalCalendar.isLocalCalenderOn(context)
                        ? R.dimen.single_digital_clock_bottom_local_date_height_porsche
                        : R.dimen.single_digital_clock_bottom_date_height_porsche;
            } else {
                singleHeightId = R.dimen.single_digital_clock_bottom_height_porsche;
            }
        } else {
            if (info.isShowDate()) {
                singleHeightId = LocalCalendar.isLocalCalenderOn(context)
                        ? R.dimen.single_digital_local_date_height : R.dimen.single_digital_date_height;
            } else {
                singleHeightId = R.dimen.single_digital_height;
            }
        }
        int doubleTopY = top + (int) context.getResources().getDimension(R.dimen.dual_digital_clock_top_margin);
        int doubleHeightId;
        if (isUsePorscheClock) {
            doubleHeightId = info.isShowDate()
                    ? R.dimen.dual_digital_clock_bottom_date_height_porsche
                    : R.dimen.dual_digital_clock_bottom_height_porsche;
        } else {
            doubleHeightId = info.isShowDate()
                    ? R.dimen.dual_digital_clock_date_height : R.dimen.dual_digital_clock_height;
        }
        int singleHeight = (int) context.getResources().getDimension(singleHeightId);
        int doubleHeight = (int) context.getResources().getDimension(doubleHeightId);

        int singleClockWidth = (int) context.getResources()
                .getDimension(R.dimen.single_digital_clock_width_porsche);
        int doubleClockWidth = (int) context.getResources()
                .getDimension(R.dimen.dual_digital_clock_width_porsche);
        // As in the digital crop, left and right are set only when the screen fits both widths.
        if (screenWidth >= singleClockWidth && screenWidth >= doubleClockWidth) {
            rect.left = (int) (horzDual ? (screenWidth - doubleClockWidth) / 2.0f
                    : (screenWidth - singleClockWidth) / 2.0f);
            rect.right = (int) (horzDual ? (screenWidth + doubleClockWidth) / 2.0f
                    : (screenWidth + singleClockWidth) / 2.0f);
        }

        // Dual layouts use the dual top margin and height, and single layouts use the single pair.
        rect.top = horzDual ? doubleTopY : singleTopY;
        rect.bottom = horzDual ? doubleTopY + doubleHeight : singleTopY + singleHeight;
        return rect;
    }

    /**
     * get current preset style
     *
     * @param isDual boolean
     * @param isLocalKeepOn boolean
     * @param style int
     * @return int
     */
    public static int getCurrentStyle(boolean isDual, boolean isLocalKeepOn, int style) {
        int currentStyle;
        if (style == 13) {
            currentStyle = 14;
        } else {
            currentStyle = style;
        }
        if (!isLocalKeepOn) {
            // Without keep-on, only the remainder modulo 40 is returned: style 45 gives 5, and
            // style 13 stays 13.
            return style % 40;
        }
        // Dual: below 100 adds 200, so 5 becomes 205 and 13 becomes 213. Strictly between 100 and
        // 200 adds 100, so 150 becomes 250. Exactly 100, exactly 200 and anything above 200 stay
        // as given.
        if (isDual) {
            if (style < 100) {
                currentStyle = style + 200;
            } else if (style < 200 && style > 100) {
                currentStyle = style + 100;
            } else {
                HwLog.debug("UiUtils", "getCurrentStyle no thing");
            }
        } else {
            // Single: below 100 adds 100, so 13 becomes 113. Above 200 subtracts 100, so 250
            // becomes 150. Values from 100 through 200 stay as given.
            if (style < 100) {
                currentStyle = style + 100;
            } else if (style > 200) {
                currentStyle = style - 100;
            } else {
                HwLog.debug("UiUtils", "no thing");
            }
        }
        return currentStyle;
    }

    /**
     * Get analog clock bitmap
     *
     * @param context the context
     * @param calendar the time of current
     * @param isFold is horizontal fold screen
     * @param themeInfo current theme information
     * @param needDrawHand true if need to draw hands of analog clock, otherwise false
     * @return hwanalogclock bitmap
     */
    public static Bitmap drawAnalogClock(Context context, Calendar calendar, boolean isFold,
            HwThemeInfo themeInfo, boolean needDrawHand) {
        String time = TimeUtils.getTime(context, calendar);
        // This returns null instead of a bitmap, so callers must check the result.
        if (context == null || themeInfo == null || time == null) {
            HwLog.info("UiUtils", "drawAnalogClock error: context or themeInfo or time is null");
            return null;
        }
        // RGB_565 has no alpha channel, so the bitmap is opaque when colour AOD is off.
        Bitmap.Config bitmapFormat = (CommonUtils.IS_COLOR_AOD_ENABLE) ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        String[] analogPicNames = BitmapUtils.getAnalogPicNames(themeInfo, context);
        // The same density is set on the bitmap and the canvas and is used in getAnalogDrawable,
        // so resource drawables load and draw at one scale.
        int density = CommonUtils.isLayaProduct() ? 640 : 480;
        String styleName = themeInfo.getStyleName();
        boolean isOnlineClockStyle = "onlineClock".equals(styleName);

        Drawable analogPlateDrawable = getAnalogPlateDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        int width = analogPlateDrawable.getIntrinsicWidth();
        int height = analogPlateDrawable.getIntrinsicHeight();
        Rect rect = new Rect(0, 0, width, height);
        // The bitmap takes the plate drawable's intrinsic size, and every other part is placed
        // inside that area.
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapFormat);
        bitmap.setDensity(density);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDensity(density);
        drawClockBackground(themeInfo, analogPlateDrawable, rect, canvas);
        // Month, date and weekday overlays are drawn only in bal fold state. They are drawn after
        // the plate and before the hands, so the hands end up on top.
        if (ApFoldUtil.isBalFoldState()) {
            drawMonthImage(themeInfo, context, canvas, bitmapFormat, density);
            drawDateHighImage(themeInfo, context, canvas, bitmapFormat, density);
            drawDateLowImage(themeInfo, context, canvas, bitmapFormat, density);
            drawWeekImage(themeInfo, context, canvas, bitmapFormat, density);
        }
        // Without hands, the result holds only the plate and any overlays.
        if (!needDrawHand) {
            return bitmap;
        }
        drawHourMinuteSecond(context, calendar, isFold, themeInfo, canvas);
        return bitmap;
    }

    private static void drawMonthImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        String monthImgName  = "month_" + DateUtil.getDigitMonth();
        String monthRectInfo = AnalogClockUtil.getMonthRect();
        // Each overlay is skipped unless its PNG exists under the watch face resource directory
        // and a rect string is configured. This means getRect never receives empty input here.
        if (!isFileExist(monthImgName) || TextUtils.isEmpty(monthRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, monthImgName);
        Rect rect = getRect(monthRectInfo);
        drawWidget(drawable, rect, canvas, bitmapFormat, density);
    }

    private static void drawWeekImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        String weekImgName  = "week_" + DateUtil.getDigitWeek();
        String weekRectInfo = AnalogClockUtil.getWeekRect();

        if (!isFileExist(weekImgName) || TextUtils.isEmpty(weekRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, weekImgName);
        Rect rect = getRect(AnalogClockUtil.getWeekRect());
        drawWidget(drawable, rect, canvas, bitmapFormat, density);
    }

    private static void drawDateHighImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        int currentDate = DateUtil.getCurrentCalendar().get(Calendar.DATE);
        // The tens digit of the day of month picks the image, so the 27th loads "date_high_2".
        String dateHighImgName  = "date_high_" + getNumber(currentDate, 1);
        String dateHighRectInfo = AnalogClockUtil.getDateHighRect();

        if (!isFileExist(dateHighImgName) || TextUtils.isEmpty(dateHighRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, dateHighImgName);
        Rect rect = getRect(AnalogClockUtil.getDateHighRect());
        drawWidget(drawable, rect, canvas, bitmapFormat, density);

    }

    private static void drawDateLowImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        int currentDate = DateUtil.getCurrentCalendar().get(Calendar.DATE);
        // The ones digit picks the image, so the 27th loads "date_low_7".
        String dateLowImgName  = "date_low_" + getNumber(currentDate, 0);
        String dateLowRectInfo = AnalogClockUtil.getDateLowRect();

        if (!isFileExist(dateLowImgName) || TextUtils.isEmpty(dateLowRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, dateLowImgName);
        Rect rect = getRect(AnalogClockUtil.getDateLowRect());
        drawWidget(drawable, rect, canvas, bitmapFormat, density);
    }

    private static void drawWidget(Drawable drawable, Rect rect, Canvas canvas, Bitmap.Config bitmapFormat,
            int density) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, bitmapFormat);
        bitmap.setDensity(density);
        // The drawable is scaled to rect and painted onto the shared clock canvas.
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    private static boolean isFileExist(String fileName) {
        // Only the ".png" extension is checked.
        String filePath = WATCH_FACE_PRESET_THEME_DEST_PATH + fileName + PNG_TYPES[0];
        if (!(new File(filePath)).exists()) {
            return false;
        }
        return true;
    }

    /**
     * Description: get rect from String
     *
     * @param rectStr String rect info, like: 66,28,291,24
     * @return Rect
     */
    public static Rect getRect(String rectStr) {
        // Returns null when the string is empty or does not split into exactly four
        // comma-separated fields, so callers must handle null.
        Rect rect = null;
        if (TextUtils.isEmpty(rectStr)) {
            HwLog.warn("UiUtils", "getRect(), parameter info is null");
            return rect;
        }
        List<String> infoSplit = Arrays.asList(rectStr.trim().split(","));
        if (infoSplit.size() != 4) {
            HwLog.warn("UiUtils", "getRect() label, info format error");
            return rect;
        }
        int rectInfo[] = new int[4];
        // strict conversion of number
        for (int i = 0 ; i < 4 ; i++) {
            // An entry that does not parse becomes 0 instead of failing, and fractions round half
            // up, so "10.5" becomes 11.
            float curValue = LangUtils.parseFloat(infoSplit.get(i).trim(), 0.0f);
            rectInfo[i] = Math.round(curValue);
        }
        rect = new Rect();
        rect.left = rectInfo[0];
        rect.top = rectInfo[1];
        // The third and fourth fields are width and height, not right and bottom: "66,28,291,24"
        // gives left 66, top 28, right 357 and bottom 52.
        rect.right = rectInfo[0] + rectInfo[2];
        rect.bottom = rectInfo[1] + rectInfo[3];
        return rect;
    }

    private static int getNumber(int number, int index) {
        // A negative index yields -1 rather than a digit.
        if (index < 0) {
            return -1;
        }
        // Returns the decimal digit at position index, with 0 being the ones digit. For day 27,
        // index 1 gives 2 and index 0 gives 7. For day 5, index 1 gives 0.
        return (int) ((number / (Math.pow(10, index))) % 10);
    }

    private static void drawHourMinuteSecond(Context context, Calendar calendar, boolean isFold,
            HwThemeInfo themeInfo, Canvas canvas) {
        String time = TimeUtils.getTime(context, calendar);
        int currentSecond = calendar.get(Calendar.SECOND);
        String styleName = themeInfo.getStyleName();
        boolean isOnlineClockStyle = "onlineClock".equals(styleName);
        String[] analogPicNames = BitmapUtils.getAnalogPicNames(themeInfo, context);
        Drawable analogPlateDrawable = getAnalogPlateDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        int plateWidth = analogPlateDrawable.getIntrinsicWidth();
        int plateHeight = analogPlateDrawable.getIntrinsicHeight();
        Drawable hourHandDrawable = getHourHandDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        setHourColorFilter(themeInfo, hourHandDrawable);
        int hourHandWidth = hourHandDrawable.getIntrinsicWidth();
        int hourHandHeight = hourHandDrawable.getIntrinsicHeight();
        float plateWCY = plateWidth / 2.0f;
        float plateHCY = plateHeight / 2.0f;
        // This horizontal offset centres the hand on the plate: a plate width of 400 and a hand
        // width of 20 give 190.
        float temp = plateWCY - hourHandWidth / 2.0f;
        int clockRotateCentreId = isFold ? AnalogClockUtil.DOUBLE_CLOCK_ROTATE_CENTER_VER_ID
                : AnalogClockUtil.SINGLE_CLOCK_ROTATE_CENTER_VER_ID;
        // This is the vertical offset from the plate centre to the hand's pivot. It is read from
        // an integer resource that differs between fold and single layouts.
        float moveY = (plateHCY) - context.getResources().getInteger(clockRotateCentreId);
        float hourDegree = 0;
        float minuteDegree = 0;

        // calculate timeMap
        int hour = LangUtils.parseInt(time.split(":|\\.")[0], 0);
        int minute = LangUtils.parseInt(time.split(":|\\.")[1], 0);

        // The hour angle includes the minute fraction at 30 degrees per hour: 3:30 gives (3 + 0.5)
        // * 30 = 105, and 15:30 gives the same value. The result is truncated to whole degrees.
        hourDegree = ((float)((hour % 12) + (minute / 60.0f)) * 360f) / 12;
        hourDegree = (int) hourDegree;

        // This uses integer arithmetic at 6 degrees per minute, so minute 7 gives 42. Seconds
        // never move the minute hand.
        minuteDegree = 360 * minute / 60;
        minuteDegree = (int) minuteDegree;

        // Each hand rotates around the plate centre inside its own save/restore pair, so one
        // hand's rotation does not carry into the next.
        canvas.save();

        // draw hour
        Rect rect = new Rect(0, 0, hourHandWidth, hourHandHeight);
        canvas.rotate(hourDegree, plateWCY, plateHCY);
        canvas.translate(temp, moveY);
        hourHandDrawable.setBounds(rect);
        hourHandDrawable.draw(canvas);

        canvas.restore();
        canvas.save();

        // draw minute
        Drawable geMinuteHandDrawable = geMinuteHandDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        canvas.rotate(minuteDegree, plateWCY, plateHCY);
        canvas.translate(temp, moveY);

        setMinuteColorFilter(themeInfo, geMinuteHandDrawable);
        geMinuteHandDrawable.setBounds(rect);
        geMinuteHandDrawable.draw(canvas);

        canvas.restore();
        if (themeInfo.getShowSecond()) {
            canvas.save();
            Drawable getSecondHandDrawable = getSecondHandDrawable(context, themeInfo, analogPicNames,
                    isOnlineClockStyle);
            // The second hand moves 6 degrees per second, with no sub-second movement.
            canvas.rotate(currentSecond * 360 / 60, plateWCY, plateHCY);
            drawSecondDrawable(canvas, temp, moveY, getSecondHandDrawable, rect);
        }
    }

    private static void drawSecondDrawable(Canvas canvas, float dx, float dy,
            Drawable drawable, Rect rect) {
        canvas.translate(dx, dy);
        drawable.setBounds(rect);
        drawable.draw(canvas);
        // This restores the save the caller made before rotating. The caller must call save first
        // and must not restore again.
        canvas.restore();
    }

    private static Drawable getHourHandDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {
        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 1 ? analogPicNames[1] : "");
    }

    private static Drawable getAnalogPlateDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {

        // Index 0 is the plate, 1 the hour hand, 2 the minute hand and 3 the second hand. An empty
        // name is passed when the list is too short.
        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 0 ? analogPicNames[0] : "");
    }

    private static Drawable getAnalogDrawable(Context context, HwThemeInfo themeInfo,
            boolean isOnlineClockStyle, String name) {
        int density = CommonUtils.isLayaProduct() ? 640 : 480;
        // The first three branches read images from files rather than app resources, all using the
        // theme's festival name.
        if (ApFoldUtil.isBalFoldState()) {
            return BitmapUtils.getDrawableFromPath(name, context, true,
                    isOnlineClockStyle, themeInfo.getFestivalName());
        } else if (!themeInfo.getPreseated() && !TextUtils.isEmpty(themeInfo.getFestivalName())) {
            return BitmapUtils.getDrawableFromPath(name, context, true,
                    isOnlineClockStyle, themeInfo.getFestivalName());
        } else if (themeInfo.getBrandCustomized()) {
            return BitmapUtils.getDrawableFromPath(name, context, true,
                    isOnlineClockStyle, themeInfo.getFestivalName());
        } else {
            // By default, a drawable with the given name is loaded from this package at the same
            // density as the clock bitmap.
            return context.getResources().getDrawableForDensity(
                    context.getResources().getIdentifier(name, "drawable", "com.huawei.aod"), density, null);
        }
    }

    private static Drawable geMinuteHandDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {
        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 2 ? analogPicNames[2] : "");
    }

    private static Drawable getSecondHandDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {
        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 3 ? analogPicNames[3] : "");
    }

    private static void setHourColorFilter(HwThemeInfo themeInfo, Drawable drawable) {
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            HwLog.info("UiUtils", "analogPicNames HOUR_PIC is " + themeInfo.getAnalogColor());
            // There are two tint modes: a hue shift by the analog colour for this style, and a
            // flat font-colour tint over the opaque pixels for type 143.
            drawable.setColorFilter(ColorFilterGenerator.adjustHue(themeInfo.getAnalogColor()));
        } else if (themeInfo.getType() == 143) {
            HwLog.info("UiUtils", "bal outer analog hour color " + themeInfo.getFontColor());
            drawable.setColorFilter(themeInfo.getFontColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            HwLog.info("UiUtils", "setHourColorFilter do nothing");
        }
    }

    private static void setMinuteColorFilter(HwThemeInfo themeInfo, Drawable drawable) {
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            HwLog.info("UiUtils", "analogPicNames MINUTE_PIC is " + themeInfo.getAnalogColor());
            drawable.setColorFilter(ColorFilterGenerator.adjustHue(themeInfo.getAnalogColor()));
        } else if (themeInfo.getType() == 143) {
            HwLog.info("UiUtils", "bal outer analog minute color " + themeInfo.getFontColor());
            drawable.setColorFilter(themeInfo.getFontColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            HwLog.info("UiUtils", "setMinuteColorFilter do nothing");
        }
    }

    private static void drawClockBackground(HwThemeInfo themeInfo,
            Drawable analogPlateDrawable, Rect rect, Canvas canvas) {
        if (themeInfo.getAnimationable()) {
            // Animated themes clear the canvas to transparent instead of drawing the plate.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            analogPlateDrawable.setBounds(rect);
            // Type 143 plates are tinted to the font colour only on devices without sensor hub
            // support.
            if (themeInfo.getType() == 143
                    && !CommonUtils.getSupportSensorHub()) {
                analogPlateDrawable.setColorFilter(themeInfo.getFontColor(), PorterDuff.Mode.SRC_ATOP);
            }
            analogPlateDrawable.draw(canvas);
        }
    }

    /**
     * get analog clock png name
     *
     * @param clockType int
     * @param clockResId int
     * @return String
     */
    public static String getAnalogResNameByType(int clockType, int clockResId) {
        String analogRes = null;
        // Type 1 reads the plate map and type 2 the hour map. Type 3 and every other value read
        // the minute map.
        if (clockType == 1) {
            analogRes = PLATE_ANALOG_RES_NAMES_MAP.get(clockResId);
        } else if (clockType == 2) {
            analogRes = HOUR_ANALOG_RES_NAMES_MAP.get(clockResId);
        } else if (clockType == 3) {
            // Under type 3, these four ids get a shared second-hand name instead of a minute map
            // entry.
            if (clockResId == 113 || clockResId == 114
                    || clockResId == 214 || clockResId == 213) {
                analogRes = "dual_second_hand";
            } else {
                analogRes = MINUTE_ANALOG_RES_NAMES_MAP.get(clockResId);
            }
        } else {
            analogRes = MINUTE_ANALOG_RES_NAMES_MAP.get(clockResId);
        }
        // This never returns null: an id missing from the map gives an empty string.
        return analogRes != null ? analogRes : "";
    }

    /**
     * get the current color value of the theme, taken from the location info's color flag for some styles
     *
     * @param locationInfo location info
     * @param themeInfo theme info
     * @return color value
     */
    public static int getCurrentColorValue(LocationInfo locationInfo, HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "getCurrentColorValue() --> get null params");
            return 0;
        }
        int currentColor = themeInfo.getFontColor();
        // High text contrast overrides every theme colour with white, and it is checked before the
        // type.
        if (DisplayUtil.isHighTextContrast(GlobalContext.getContext())) {
            return Color.WHITE;
        }
        switch (themeInfo.getType()) {
            case 20:
                // Without location info, a type 20 theme keeps its font colour.
                if (locationInfo == null) {
                    return currentColor;
                }
                int currColorFlag = locationInfo.getCurrentColorFlag();
                // The flag indexes an 8-entry table, so it must be between 0 and 7.
                currentColor = TIME_COLOR_SINGLE[currColorFlag];
                break;
            case 101:
                currentColor = useLocalizedNum() ? Color.WHITE : themeInfo.getFontColor();
                break;
            default :
                break;
        }

        return currentColor;
    }

    private static int getSystemDimens(Context context) {
        Resources resources;
        int statusBarHeight = 0;
        try {
            // The status bar height is read by reflection from the platform's internal dimen
            // table. Any of the caught failures yields 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            String heightStr = clazz.getField("status_bar_height").get(null).toString();
            int resourceId = Integer.parseInt(heightStr);
            resources = context.getResources();
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } catch (ClassNotFoundException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
        HwLog.info("UiUtils", "getSystemDimens:" + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * initializes the height of the status bar and the ActionBar.
     *
     * @param context: the context
     */
    public static void initStatusBarHeight(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "initStatusBarHeight() --> get null params");
            return;
        }
        // This must run before getStatusBarHeight() and getActionBarHeight() on non-tablet
        // devices, because those return the cached fields, which stay 0 until then.
        sStatusBarHeight = getSystemDimens(context);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // If the theme defines no action bar size, sActionBarHeight keeps its previous value.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sActionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }
    }

    /**
     * get the height of the status bar
     *
     * @return the height value
     */
    public static int getStatusBarHeight() {
        // Tablets fill the cache lazily while it is still 0, so a 0 from reflection is retried on
        // each call.
        if (TabletUtils.isTabletProduct() && sStatusBarHeight == 0) {
            sStatusBarHeight = getStatusBarHeight(GlobalContext.getContext());
        }
        return sStatusBarHeight;
    }

    /**
     * get the height of the status bar
     *
     * @param context: the context
     * @return the height value
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "getStatusBarHeight() --> get null context.");
            return 0;
        }
        return getSystemDimens(context);
    }

    /**
     * get the height of the ActionBar
     *
     * @return the height value
     */
    public static int getActionBarHeight() {
        // These products use a fixed action bar height of 56 dp, whatever the theme says.
        if (TabletUtils.isTabletProduct() || CommonUtils.isAltaProduct()
                || CommonUtils.isSensorHubBigFoldProduct()) {
            return MultiDpiUtil.dp2Px(56);
        }
        if (CommonUtils.isAltaProduct()) {
            SharedPreferences spActionBar = GlobalContext.getContext()
                    .getSharedPreferences("actionBar_height", Context.MODE_PRIVATE);
            return spActionBar.getInt("actionBar_height",
                    getActionBarHeight(GlobalContext.getContext()));
        }
        return sActionBarHeight;
    }

    /**
     * Get the height of the action bar according to the context
     *
     * @param context: the context
     * @return the height value
     */
    public static int getActionBarHeight(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "getActionBarHeight() --> get null context.");
            return 0;
        }
        int actionBarHeight = 0;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Returns 0 when the theme does not define an action bar size.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }
        return actionBarHeight;
    }
}
