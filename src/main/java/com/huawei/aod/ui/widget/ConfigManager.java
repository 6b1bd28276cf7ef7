/*
 * Holds layout state shared by the always-on-display widgets and works out which clock style is
 * active. Drawing code stores the base bitmap, view rectangles, date and notification flags, and
 * clock number scale here through plain setters and getters. The bitmap and rect setters keep the
 * caller's objects exactly as passed. All clock, date, lunar, notification and location trim
 * rectangles, and the per-type clock flags, are forwarded to one TimeDateConfigInfo instance.
 * getStyle reads the saved theme item from preferences and maps it through UiUtils, and
 * onConfigReady passes configuration messages to MessageRouter for its listeners.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.AbsManager;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.TimeDateConfigInfo;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.MessageRouter;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.UiUtils;

public class ConfigManager extends AbsManager implements IConfiguration {
    public static final int INVALID_VALUE = -1;

    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * Backing store for every clock and trim rectangle and per-type clock flag; the rect and flag
     * accessors below forward to it unchanged.
     */
    private final TimeDateConfigInfo mTimeDateConfig = new TimeDateConfigInfo();

    /**
     * Created once per manager and returned by getHorizontalStyle4Utils, so every caller gets the
     * same instance.
     */
    private final HorizontalStyle4Utils mHorizontalStyle4Utils = new HorizontalStyle4Utils();

    private boolean mIsShowDate;

    private boolean mIsShowNtf;

    private Bitmap mBaseBitmap;

    private Rect mBaseViewRect;

    private Rect mBgViewRect;

    /**
     * Scale factor for clock digits; it stays 1f, meaning unscaled, until a caller sets another
     * value.
     */
    private float clockNumScale = 1f;

    public ConfigManager(Context context) {
        super(context);
    }

    public HorizontalStyle4Utils getHorizontalStyle4Utils() {
        return mHorizontalStyle4Utils;
    }

    @Override
    public void init(Handler handler) {
        super.init(handler);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * There is nothing to release here; the stored bitmap and rects stay in place.
     */
    @Override
    public void unInit() {
    }

    /**
     * Returns the bitmap last passed to setBaseBitmap, or null if none was set.
     */
    public Bitmap getBaseBitmap() {
        return mBaseBitmap;
    }

    public void setBaseBitmap(Bitmap baseBitmap) {
        mBaseBitmap = baseBitmap;
    }

    public void setBaseViewRect(Rect baseViewRect) {
        this.mBaseViewRect = baseViewRect;
    }

    public Rect getBaseViewRect() {
        return mBaseViewRect;
    }

    public void setBgViewRect(Rect bgViewRect) {
        mBgViewRect = bgViewRect;
    }

    public Rect getBgViewRect() {
        return mBgViewRect;
    }

    public boolean isShowDate() {
        return mIsShowDate;
    }

    public void setShowDate(boolean isShowDate) {
        mIsShowDate = isShowDate;
    }

    public boolean isShowNtf() {
        return mIsShowNtf;
    }

    public void setShowNtf(boolean isShowNtf) {
        this.mIsShowNtf = isShowNtf;
    }

    /**
     * isClearFlag and isPrimaryClock are passed through unchanged; TimeDateConfigInfo decides what
     * they do.
     */
    @Override
    public void setDigitalClockRect(Rect[] rect, boolean isClearFlag, boolean isPrimaryClock) {
        mTimeDateConfig.setDigitalClockRect(rect, isClearFlag, isPrimaryClock);
    }

    @Override
    public Rect[] getDigitalClockRect() {
        return mTimeDateConfig.getDigitalClockRect();
    }

    @Override
    public void setAnalogClockRect(Rect[] rect, boolean isClearFlag, boolean isPrimaryClock) {
        mTimeDateConfig.setAnalogClockRect(rect, isClearFlag, isPrimaryClock);
    }

    @Override
    public Rect[] getAnalogClockRect() {
        return mTimeDateConfig.getAnalogClockRect();
    }

    @Override
    public void onConfigReady(Message msg) {
        // inform listeners of the messages come from this method
        MessageRouter.getInstance().dispatchMessage(msg);
    }

    /**
     * Returns style 2 when either argument is null; otherwise locationInfo is only checked, not
     * read, so the result depends on preferences, the Chinese-language check and the dual-clock
     * flag.
     */
    @Override
    public int getStyle(Context context, LocationInfo locationInfo, boolean isDualClock) {
        if (context == null || locationInfo == null) {
            HwLog.warn(TAG, " getStyle() get invalid parameter, return 2");
            return 2;
        }
        return getCurrentStyle(context, MultiDpiUtil.isChinese(context), isDualClock);
    }

    @Override
    public int getStyle(Context context, LocationInfo locationInfo) {
        // This overload looks up the dual-clock flag itself from LocationManager before
        // delegating.
        boolean isDualClock = LocationManager.getInstance(context).isDualClock();
        return getStyle(context, locationInfo, isDualClock);
    }

    private int getCurrentStyle(Context context, boolean isChinese, boolean isDualClock) {
        // The preference manager is initialized before the theme preferences are taken from it.
        AodPreferenceManager.getInstance(context).initialize(context);
        HwAodResProviderClient spSettings = AodPreferenceManager.getInstance(
                context).getThemeSharePreferences(context);
        int hwInfoId = spSettings.getInt("adapteritem_position_id", 0);
        // A stored position of 0 or below, including the default 0 for a missing key, is treated
        // as position 1.
        hwInfoId = hwInfoId <= 0 ? 1 : hwInfoId;
        int currentStyle;
        // Online items read their type from the "style" key, defaulting to 20, and convert it to
        // an adapter item type; built-in items map their position id straight to an adapter item
        // id.
        if (SwitchTimeStyleActivity.isOnlineStyleItem(hwInfoId)) {
            currentStyle = UiUtils.getCurrentStyle(isChinese, isDualClock,
                    SwitchTimeStyleActivity.getAdapterItemTypeBySpType(
                            spSettings.getInt("style", 20)));
        } else {
            currentStyle = UiUtils.getCurrentStyle(isChinese, isDualClock,
                    UiUtils.mapAdapterItemIdFromHwInfoId(hwInfoId));
        }
        HwLog.info(TAG, " getCurrentStyle hwThemeInfoId = " + hwInfoId + ", currentStyle = " + currentStyle);
        return currentStyle;
    }

    @Override
    public void setIsThreeNumberClock(boolean isThreeNumberClock, int type) {
        // Clock flags are always forwarded together with their type, so each clock type's flag is
        // set and read separately.
        mTimeDateConfig.setIsThreeNumberClock(isThreeNumberClock, type);
    }

    @Override
    public boolean getIsThreeNumberClockFlag(int type) {
        return mTimeDateConfig.getIsThreeNumberClockFlag(type);
    }

    @Override
    public void setIsVerticalClock(boolean isVerticalClock, int type) {
        mTimeDateConfig.setIsVerticalClock(isVerticalClock, type);
    }

    @Override
    public boolean getIsVerticalClockFlag(int type) {
        return mTimeDateConfig.getIsVerticalClockFlag(type);
    }

    @Override
    public void setDateTrimRect(Rect trimRect, boolean isClearFlag) {
        mTimeDateConfig.setDateTrimRect(trimRect, isClearFlag);
    }

    @Override
    public Rect[] getDateTrimRect() {
        return mTimeDateConfig.getDateTrimRect();
    }

    /**
     * Lunar and notification trims hold a single Rect, while date and location trims return arrays
     * and take a clear flag.
     */
    @Override
    public void setLunarDateTrimRect(Rect trimRect) {
        mTimeDateConfig.setLunarDateTrimRect(trimRect);
    }

    @Override
    public Rect getLunarDateTrimRect() {
        return mTimeDateConfig.getLunarDateTrimRect();
    }

    @Override
    public void setNotificationTrimRect(Rect trimRect) {
        mTimeDateConfig.setNotificationTrimRect(trimRect);
    }

    @Override
    public Rect getNotificationTrimRect() {
        return mTimeDateConfig.getNotificationTrimRect();
    }

    @Override
    public void setLocationTrimRect(Rect trimRect, boolean isClearFlag) {
        mTimeDateConfig.setLocationTrimRect(trimRect, isClearFlag);
    }

    @Override
    public Rect[] getLocationTrimRect() {
        return mTimeDateConfig.getLocationTrimRect();
    }

    public float getClockNumScale() {
        return clockNumScale;
    }

    public void setClockNumScale(float clockNumScale) {
        this.clockNumScale = clockNumScale;
    }
}
