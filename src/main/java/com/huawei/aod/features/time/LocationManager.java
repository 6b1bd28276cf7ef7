/*
 * Caches the device location together with its current and home weather, and derives whether a
 * dual clock should be shown. The location is loaded at construction and on refresh. Weather
 * results arrive through queryWeatherCallback, which merges them into the cached LocationInfo and
 * recomputes the dual-clock flag. While listen is active, monitor updates go to a main-looper
 * handler that replaces the cached location with a copy.
 */
package com.huawei.aod.features.time;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.aod.monitor.AodMonitorManager;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.monitor.weather.WeatherClockHelper;
import com.huawei.aod.utils.ClockHelper;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;

public class LocationManager {
    private static final String TAG = LocationManager.class.getSimpleName();
    private static final int MSG_UPDATE_LOCATION = 1003;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile LocationManager sInstance;
    private Context mContext;
    private LocationInfo mLocationInfo;
    /**
     * Stays false until updateDualClockCache first runs.
     */
    private boolean mIsDualClock = false;
    private boolean mIsRegister = false;
    private long mLastUpdateTime = 0;
    private AodMonitorManager.DataUpdateCallback mUpdateCallback =
            new AodMonitorManager.DataUpdateCallback() {
        @Override
        public void onWeatherChange(LocationInfo info) {
            if (info == null) {
                HwLog.warn(TAG, "onWeatherChange info is null - no change happened");
                return;
            }
            // Dropping any pending update first means only the newest info is applied when several
            // arrive before the main thread handles them.
            mHandler.removeMessages(MSG_UPDATE_LOCATION);
            Message message = mHandler.obtainMessage(MSG_UPDATE_LOCATION);
            message.obj = info;
            // mHandler is declared below this field, but this body runs only when the callback
            // fires, after all fields are initialised.
            mHandler.sendMessage(message);
        }
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_LOCATION:
                    if (msg.obj instanceof LocationInfo) {
                        LocationInfo info = (LocationInfo) msg.obj;
                        HwLog.info(TAG, "handle update location message");
                        // A copy is stored so later changes to the sender's object don't reach the
                        // cache. The dual-clock flag is not recomputed on this path.
                        mLocationInfo = info.copy();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private final WeatherClockHelper.QueryWeatherCallback queryWeatherCallback = (currentWeatherInfo, homeWeatherInfo) -> {
        // Weather may arrive before any location is cached, so the location is queried lazily
        // here. Each weather part is merged only when present, and the previous value is kept
        // otherwise.
        if (mLocationInfo == null) {
            mLocationInfo = WeatherClockHelper.queryLocation();
        }
        if (mLocationInfo != null && currentWeatherInfo != null) {
            mLocationInfo.currentWeatherInfo = currentWeatherInfo;
        }
        if (mLocationInfo != null && homeWeatherInfo != null) {
            mLocationInfo.homeWeatherInfo = homeWeatherInfo;
        }
        // Runs even if the location is still null, which updateDualClockCache treats as a single
        // clock.
        updateDualClockCache(mContext, mLocationInfo);
    };

    private LocationManager(Context context) {
        mContext = context.getApplicationContext();
        mLocationInfo = WeatherClockHelper.queryLocation();
        // queryWeatherCallback is already assigned at this point, because field initialisers run
        // before the constructor body.
        WeatherClockHelper.initWeatherInfo(queryWeatherCallback, true);
    }

    private void updateDualClockCache(Context context, LocationInfo locationInfo) {
        mLastUpdateTime = System.currentTimeMillis();
        boolean isUnLock = OsUtils.isUserUnlocked(context);
        boolean isDualEnabled = ClockHelper.isDualClockEnabled(context);
        // Example: an unlocked user, dual clock enabled and isShowOneClock false give true. If any
        // of the three fails, or the location is null, the result is false.
        boolean isSameTimeZone = locationInfo != null ? locationInfo.isShowOneClock() : true;
        mIsDualClock = isUnLock && !isSameTimeZone && isDualEnabled;
        HwLog.info(TAG, "updateDualClockCache isSameTimeZone = " + isSameTimeZone
                + " isUnLock = " + isUnLock + " isDualEnabled = " + isDualEnabled
                + " isDualClock = " + mIsDualClock);
    }

    /**
     * 单例模式
     * @param context 上下文
     * @return LocationManager
     */
    public static LocationManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    // The context is used only for this first creation; later calls return the
                    // existing instance.
                    sInstance = new LocationManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取定位信息
     * @return locationInfo
     */
    public LocationInfo getLocationInfo() {
        if (mLocationInfo == null) {
            mLocationInfo = WeatherClockHelper.queryLocation();
        }
        // Returns a copy, so callers can't alter the cached info.
        return mLocationInfo.copy();
    }

    /**
     * 判断是否为双时钟
     * @return mIsDualClock
     */
    public boolean isDualClock() {
        return mIsDualClock;
    }

    /**
     * 刷新位置信息
     */
    public void refresh() {
        // update location info
        mLocationInfo = WeatherClockHelper.queryLocation();
        // The flag is recomputed from the new location at once. Weather is then requested again,
        // and its callback recomputes the flag when results arrive.
        updateDualClockCache(mContext, mLocationInfo);
        WeatherClockHelper.initWeatherInfo(queryWeatherCallback, false);
    }

    /**
     * 刷新天气
     */
    public void triggerRefreshWeather(boolean isForce) {
        WeatherClockHelper.triggerRefreshWeather(isForce);
    }

    public void listen() {
        // mIsRegister keeps repeated listen or stopListen calls from registering or unregistering
        // the callback more than once.
        if (!mIsRegister) {
            HwLog.debug(TAG, "listen");
            registerDataListener();
            mIsRegister = true;
        }
    }

    public void stopListen() {
        if (mIsRegister) {
            HwLog.debug(TAG, "stopListen");
            unregisterDataListener();
            mIsRegister = false;
        }
    }

    private void registerDataListener() {
        AodMonitorManager aodMonitorManager = AodMonitorManager.getInstance(mContext);
        aodMonitorManager.regeditDataUpdateCallback(mUpdateCallback);
    }

    private void unregisterDataListener() {
        AodMonitorManager aodMonitorManager = AodMonitorManager.getInstance(mContext);
        aodMonitorManager.unregeditDataUpdateCallback(mUpdateCallback);
    }

    /**
     * Wall-clock milliseconds of the latest updateDualClockCache run, or 0 before the first run.
     */
    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }
}
