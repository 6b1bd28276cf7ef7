/*
 * Watches an external-device motion channel for fold posture and turns each valid reading into a
 * fold-change message on the main handler. The constructor picks one of two motion types based on
 * a product check. onSetup registers a single listener, and onShutdown drops any queued fold
 * message before unregistering it. The listener validates each event, truncates its second value
 * to an int, and calls sendFoldEvent only for 1, 2 or 3. sendFoldEvent replaces any queued
 * AOD_MSG_FOLD_CHANGE with one whose arg1 is 1 for half fold and 0 otherwise.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.hwextdevice.HWExtDeviceEvent;
import com.huawei.hwextdevice.HWExtDeviceEventListener;
import com.huawei.hwextdevice.HWExtDeviceManager;
import com.huawei.hwextdevice.devices.HWExtMotion;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 *  The monitor of doze service
 */
public class AodHalfFoldMonitor implements IMonitor {
    private static final String TAG = "AodHalfFoldMonitor";

    /**
     * Events must carry exactly this many values, and only the second one is read.
     */
    private static final int DEVICE_VALUES_LENGTH = 2;
    /**
     * Window for the repeated-report warning only; a send inside it is still delivered.
     */
    private static final int MIN_MSG_INTERVAL = 1000; // 1s
    private static final int HALF_FOLD_MOTION_TYPE = 2000;

    /**
     * Truncated second value that means half folded; 1 and 2 mean not half folded, and every other
     * value is ignored.
     */
    private static final int HALF_FOLD_STATUS = 3;

    private static final int HALF_FOLD_MOTION_TYPE_IDLE = 2300;

    private HWExtDeviceManager mHwedManager = null;

    private HWExtMotion mHwExtMotion = null;

    private Context mContext;

    /**
     * Wall-clock time of the last send, used only to decide whether to log the one-second warning.
     */
    private long mLastSendTime = 0;

    /**
     * Non-null exactly while registered, so repeated onSetup calls register once and onShutdown
     * unregisters once.
     */
    private HWExtDeviceEventListener mHwedListener = null;

    private Handler mMainHandler = null;

    /**
     * Creates the half fold monitor.
     *
     * @param context    Context
     * @param mainHandler Handler
     */
    public AodHalfFoldMonitor(Context context, Handler mainHandler) {
        HwLog.info(TAG, "AodHalfFoldMonitor instance.");
        mContext = context;
        mMainHandler = mainHandler;
        mHwedManager = HWExtDeviceManager.getInstance(mContext);
        // The motion object chosen here is passed to both register and unregister, so the same
        // instance must be used for both.
        if (CommonUtils.isSensorHubBigFoldProduct()) {
            mHwExtMotion = new HWExtMotion(HALF_FOLD_MOTION_TYPE_IDLE);
        } else {
            mHwExtMotion = new HWExtMotion(HALF_FOLD_MOTION_TYPE);
        }
    }

    @Override
    public boolean onSetup() {
        if (mHwedListener == null) {
            HwLog.info(TAG, "onSetup");
            mHwedListener = new DeviceMotionListener();
            mHwedManager.registerDeviceListener(mHwedListener, mHwExtMotion, null);
        }
        // Returns false in every case, whether or not a listener was just registered.
        return false;
    }

    @Override
    public void onShutdown() {
    	try {
            if (mHwedListener != null) {
                // The queued fold message is removed before unregistering, so no stale fold state
                // reaches the handler after shutdown.
                mMainHandler.removeMessages(Constants.AOD_MSG_FOLD_CHANGE);
                mHwedManager.unregisterDeviceListener(mHwedListener, mHwExtMotion);
                mHwedListener = null;
                HwLog.info(TAG, "unregister device listener");
            }
        } catch (StackOverflowError e) {
            HwLog.error(TAG, "onShutdown StackOverflowError");
        }
    }

    @Override
    public void startMonitor() {
    }
    /**
     * sendFoldEvent
     * @param isHalfFold boolean
     */
    private void sendFoldEvent(boolean isHalfFold) {
        if (mMainHandler == null) {
            HwLog.warn(TAG, "sendFoldEvent mMainHandler is null!");
            return;
        }

        // Logs only and does not block: a send at 500 ms after one at 0 ms warns but still goes
        // out.
        if (System.currentTimeMillis() - mLastSendTime < MIN_MSG_INTERVAL) {
            HwLog.warn(TAG, "sendFoldEvent report mutil times in 1 second!");
        }
        mLastSendTime = System.currentTimeMillis();
        HwLog.info(TAG, "sendFoldEvent AOD_MSG_HALF_FOLD_PROXIMITY isHalfFold =" + isHalfFold);

        Message m = Message.obtain();
        // clear pending half fold messages
        mMainHandler.removeMessages(Constants.AOD_MSG_FOLD_CHANGE);
        // The removal just above keeps at most one fold message queued, and it carries the newest
        // state.
        m.what = Constants.AOD_MSG_FOLD_CHANGE;
        m.arg1 = isHalfFold ? 1 : 0;
        mMainHandler.sendMessage(m);
    }

    private class DeviceMotionListener implements HWExtDeviceEventListener {
        /**
         * onDeviceDataChanged
         *
         * @param hwextDeviceEvent
         */
        @Override
        public void onDeviceDataChanged(HWExtDeviceEvent hwextDeviceEvent) {
            HwLog.info(TAG, "onDeviceDataChanged hwextDeviceEvent = " + hwextDeviceEvent);
            if (hwextDeviceEvent == null) {
                HwLog.error(TAG, "onDeviceDataChanged hwextDeviceEvent is null!");
                return;
            }
            float[] deviceValues = hwextDeviceEvent.getDeviceValues();
            int valueLen = hwextDeviceEvent.getDeviceValuesLen();
            int type = hwextDeviceEvent.getDeviceType();
            if (deviceValues == null) {
                HwLog.error(TAG, "onDeviceDataChanged deviceValues is null");
                return;
            }

            HwLog.info(TAG,
                "onDeviceDataChanged type = " + type + " len = " + valueLen +
                " deviceValues = " + Arrays.toString(deviceValues));
            // The negated comparison rejects a second value that is zero, negative or NaN, since
            // NaN > 0 is false.
            if ((valueLen != DEVICE_VALUES_LENGTH) || !(deviceValues[1] > 0)) {
                HwLog.info(TAG, "onDeviceDataChanged valuse is Invalid value.");
                return;
            }
            // intValue truncates toward zero, so 2.9 becomes 2 and 3.0 becomes 3, while 0.5
            // becomes 0 and 4.2 becomes 4, and both of those are then ignored.
            int round = new BigDecimal(deviceValues[1]).intValue();

            if (round == HALF_FOLD_STATUS || round == 1 || round == 2) {
                // status 3 means half folded; 1 and 2 mean not half folded
                boolean isHalfFold = (round == HALF_FOLD_STATUS);
                sendFoldEvent(isHalfFold);
            }
        }
    }
}
