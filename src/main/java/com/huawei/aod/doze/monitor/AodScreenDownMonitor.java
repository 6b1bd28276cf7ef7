/*
 * Turns screen-down motion reports from the external device manager into
 * AOD_MSG_HEAD_DOWN_PROXIMITY messages on the main handler. The constructor gets the manager and
 * builds a motion descriptor. onSetup registers a DeviceMotionListener for that motion, and
 * onShutdown unregisters it and drops any queued message. Each report goes through the listener,
 * which keeps the last known state in mIsScreenDownState and calls sendScreenDownEvent only when
 * that state flips.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.doze.DozeService;
import com.huawei.aod.utils.HwLog;
import com.huawei.hwextdevice.HWExtDeviceEvent;
import com.huawei.hwextdevice.HWExtDeviceEventListener;
import com.huawei.hwextdevice.HWExtDeviceManager;
import com.huawei.hwextdevice.devices.HWExtMotion;

/**
 * AodScreenDownMonitor
 */
public class AodScreenDownMonitor implements IMonitor {
    private static final String TAG = "AodScreenDownMonitor";

    private static final int DEVICE_VALUES_LENGTH = 2;

    private static final int SCREEN_DOWN_STATUS = 1;

    /**
     * Milliseconds between two sends below which sendScreenDownEvent logs a warning; the message
     * is still sent either way.
     */
    private static final int MIN_MSG_INTERVAL = 1000;

    private static final long PROXIMITY_WAKE_LOCK_TIMEOUT = 300;

    private static final int MOTION_TYPE_SCREEN_DOWN = 2100;

    private HWExtDeviceManager mHwedManager = null;

    private HWExtMotion mHwExtMotion = null;

    private long mLastSendTime = 0;

    private Context mContext;

    /**
     * Non-null exactly while a listener is registered, so onSetup and onShutdown use it as the
     * registered flag.
     */
    private HWExtDeviceEventListener mHwedListener = null;

    private Handler mMainHandler = null;

    /**
     * Last state passed to sendScreenDownEvent; it starts false, so a first report of "not down"
     * is dropped as a repeat.
     */
    private boolean mIsScreenDownState = false;

    /**
     * AodScreenDownMonitor construction function
     *
     * @param context  context
     * @param mHandler handler
     */
    public AodScreenDownMonitor(Context context, Handler mHandler) {
        HwLog.info(TAG, "AodScreenDownMonitor instance.");
        mContext = context;
        mMainHandler = mHandler;
        mHwedManager = HWExtDeviceManager.getInstance(mContext);
        mHwExtMotion = new HWExtMotion(MOTION_TYPE_SCREEN_DOWN);
    }

    @Override
    public void startMonitor() {
    }

    @Override
    public boolean onSetup() {
        // A second onSetup before onShutdown returns here without registering a second listener.
        if (mHwedListener != null) {
            return false;
        }
        HwLog.info(TAG, "onSetup");
        mHwedListener = new DeviceMotionListener();
        boolean isRegistered = mHwedManager.registerDeviceListener(mHwedListener, mHwExtMotion, null);
        HwLog.info(TAG, "onSetup isRegistered = " + isRegistered);
        return false;
    }

    @Override
    public void onShutdown() {
        try {
            if (mHwedListener != null) {
                // The queued message is removed first, so a state reported before shutdown does
                // not reach the handler afterwards.
                mMainHandler.removeMessages(Constants.AOD_MSG_HEAD_DOWN_PROXIMITY);
                mHwedManager.unregisterDeviceListener(mHwedListener, mHwExtMotion);
                // Clearing the field lets a later onSetup register again and makes a repeated
                // onShutdown do nothing.
                mHwedListener = null;
                HwLog.info(TAG, "unregister device listener");
            }
        } catch (StackOverflowError e) {
            HwLog.error(TAG, "onShutdown StackOverflowError");
        }
    }

    private void sendScreenDownEvent(boolean isScreenDown) {
        if (mMainHandler == null) {
            HwLog.warn(TAG, "sendScreenDownEvent mMainHandler is null!");
            return;
        }
        if ((System.currentTimeMillis() - mLastSendTime) < MIN_MSG_INTERVAL) {
            HwLog.warn(TAG, "sendScreenDownEvent report mutil times in 1 second!");
        }
        mLastSendTime = System.currentTimeMillis();
        HwLog.info(TAG, "sendScreenDownEvent AOD_MSG_HEAD_DOWN_PROXIMITY isScreenDown ="
                + isScreenDown);
        // Only the change out of screen-down takes a wake lock, bounded by
        // PROXIMITY_WAKE_LOCK_TIMEOUT, before the message is posted.
        if (!isScreenDown) {
            DozeService.acquireWakeLock(PROXIMITY_WAKE_LOCK_TIMEOUT);
        }
        Message msg = Message.obtain();
        // Any older message of this kind still queued is removed, so the handler sees only the
        // newest state; arg1 is 1 for down and 0 for not down.
        mMainHandler.removeMessages(Constants.AOD_MSG_HEAD_DOWN_PROXIMITY);
        msg.what = Constants.AOD_MSG_HEAD_DOWN_PROXIMITY;
        msg.arg1 = isScreenDown ? 1 : 0;
        mMainHandler.sendMessage(msg);
    }

    private class DeviceMotionListener implements HWExtDeviceEventListener {
        @Override
        public void onDeviceDataChanged(HWExtDeviceEvent hwextDeviceEvent) {
            HwLog.info(TAG, "onDeviceDataChanged");
            if (hwextDeviceEvent == null) {
                HwLog.error(TAG, "onDeviceDataChanged hwextDeviceEvent is null!");
                return;
            }
            float[] devValues = hwextDeviceEvent.getDeviceValues();
            int devValuesLen = hwextDeviceEvent.getDeviceValuesLen();
            int type = hwextDeviceEvent.getDeviceType();
            if (devValues == null) {
                HwLog.error(TAG, "onDeviceDataChanged deviceValues is null");
                return;
            }
            HwLog.info(TAG, "onDeviceDataChanged type = " + type + " len = " + devValuesLen);
            // Only a report of exactly two values is used. The state is the second value: 1.0
            // means screen down, and any other value means not down. Example: values {x, 1} with
            // the previous state false set the state to true and send arg1 = 1, and a following
            // {x, 1} is ignored.
            if (devValuesLen == DEVICE_VALUES_LENGTH) {
                boolean isNewState = (devValues[1] == SCREEN_DOWN_STATUS);
                HwLog.info(TAG, "onDeviceDataChanged isNewState=" + isNewState);
                if (mIsScreenDownState == isNewState) {
                    HwLog.info(TAG, "the same screen down value report, do not deal.");
                    return;
                }
                mIsScreenDownState = isNewState;
                sendScreenDownEvent(mIsScreenDownState);
            } else {
                HwLog.info(TAG, "onDeviceDataChanged valuse is Invalid value.");
            }
        }
    }
}
