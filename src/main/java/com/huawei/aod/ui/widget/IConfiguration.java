package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import com.huawei.aod.monitor.weather.LocationInfo;

/**
 * Holds the screen rects of drawn clock, date, location and notification parts. Views reach it
 * through their tag: the date clock stores digit rects with (false, false), the location clock
 * with (true, true) and (true, false).
 */
public interface IConfiguration {

    /**
     * Get the style info.
     *
     * @param context Context
     * @param info    Location info
     * @return int
     */
    int getStyle(Context context, LocationInfo info);

    /**
     * Get the style info.
     *
     * @param context  Context
     * @param info     Location info
     * @param isSimple whether the simple style is used
     * @return int
     */
    int getStyle(Context context, LocationInfo info, boolean isSimple);

    /**
     * Config is ready.
     *
     * @param msg Message
     */
    void onConfigReady(Message msg);

    /**
     * Get date trim rect.
     *
     * @return Rect[]
     */
    Rect[] getDateTrimRect();

    /**
     * Get location trim rect.
     *
     * @return Rect[]
     */
    Rect[] getLocationTrimRect();

    /**
     * Set digital clock rect.
     *
     * @param rect The rect of digital clock.
     */
    void setDigitalClockRect(Rect[] rect, boolean selected, boolean isLocation);

    /**
     * Get digital clock rect.
     *
     * @return Rect[]
     */
    Rect[] getDigitalClockRect();

    /**
     * Set analog clock rect.
     *
     * @param rect The rect of analog clock.
     */
    void setAnalogClockRect(Rect[] rect, boolean selected, boolean isAdvertConfig);

    /**
     * Notification trim rect.
     *
     * @return Rect
     */
    Rect getNotificationTrimRect();

    /**
     * Get analog clock rect.
     *
     * @return Rect[]
     */
    Rect[] getAnalogClockRect();

    /**
     * Stores the rect later returned by getNotificationTrimRect.
     */
    void setNotificationTrimRect(Rect rect);

    /**
     * Set date trim rect.
     *
     * @param rect        Rect trim rect.
     * @param isAdvert trim rect for advert
     */
    void setDateTrimRect(Rect rect, boolean isAdvert);

    /**
     * is Vertical clock.
     *
     * @param isVerticalClock      true represent vertical clock.
     * @param displayWidgetPattern DisplayWidgetPattern mark
     */
    void setIsVerticalClock(boolean isVerticalClock, int displayWidgetPattern);

    /**
     * is Vertical clock.
     *
     * @param displayWidgetPattern DisplayWidgetPattern mark
     * @return boolean true represent vertical clock
     */
    boolean getIsVerticalClockFlag(int displayWidgetPattern);

    /**
     * is three number clock.
     *
     * @param threeNumberClock     true represent three number clock
     * @param displayWidgetPattern DisplayWidgetPattern mark
     */
    void setIsThreeNumberClock(boolean threeNumberClock, int displayWidgetPattern);

    /**
     * is three number clock flag.
     *
     * @param displayWidgetPattern DisplayWidgetPattern mark
     * @return Boolean true represent three number clock
     */
    boolean getIsThreeNumberClockFlag(int displayWidgetPattern);

    /**
     * Set location trim rect.
     *
     * @param rect  trim rect.
     * @param isAdvert trim rect for advert
     */
    void setLocationTrimRect(Rect rect, boolean isAdvert);

    /**
     * Stores the rect later returned by getLunarDateTrimRect.
     */
    void setLunarDateTrimRect(Rect trimRect);

    /**
     * Returns the rect stored by setLunarDateTrimRect.
     */
    Rect getLunarDateTrimRect();
}
