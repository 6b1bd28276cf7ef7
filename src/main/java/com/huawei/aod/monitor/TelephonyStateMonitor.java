package com.huawei.aod.monitor;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.aod.AODService;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;

import java.util.function.Consumer;

/**
 * Telephony State Monitor
 *
 */
public class TelephonyStateMonitor {
    private static final String TAG = "TelephonyStateMonitor";

    private static final String PHONE_STATE = "telephone_state_for_aod";

    private static final int UNKNOWN_STATE = -1;

    private static TelephonyStateMonitor sInstance;
    private Context mContext;

    private PowerManager mPowerManager = null;

    // whether the phone state observer is registered
    private boolean mIsRegisterFlag = false;

    /**
     * The main-looper handler makes onChange and telephonyIdleAction run on the main thread.
     */
    private ContentObserver mPhoneStateObserver =
        new ContentObserver(new Handler(Looper.getMainLooper())) {
            /**
             * when the call state becomes idle, handle the idle action
             * @param selfChange self change
             */
            @Override
            public void onChange(boolean selfChange) {
                HwLog.info(TAG, "phoneStateObserver onChange");
                // A missing setting reads as -1, which never equals CALL_STATE_IDLE, so it
                // triggers nothing.
                int phoneState = OsUtils.getSecurityInt(mContext, PHONE_STATE, UNKNOWN_STATE);
                // only for the owner user (id 0)
                if (OsUtils.getCurrentUser() == 0
                    && phoneState == TelephonyManager.CALL_STATE_IDLE) {
                    telephonyIdleAction(phoneState);
                }
            }
        };

    private TelephonyStateMonitor(Context context) {
        if (context == null) {
            HwLog.error(TAG, "TelephonyStateMonitor construct error: context is null");
            return;
        }

        mContext = context.getApplicationContext();
        // Falls back to the given context when no application context is available.
        if (mContext == null) {
            mContext = context;
        }

        Object pmObject = mContext.getSystemService(Context.POWER_SERVICE);
        if (pmObject instanceof PowerManager) {
            mPowerManager = (PowerManager) pmObject;
        } else {
            HwLog.warn(TAG, "TelephonyStateMonitor is not PowerManager");
        }
    }

    /**
     * register phone state monitor
     */
    public void register(Consumer<Integer> listener) {
        // Prevents registering the same observer twice. unregister clears the flag so registering
        // can happen again.
        if (mIsRegisterFlag) {
            HwLog.info(TAG, "already registered");
            return;
        }

        // For non-owner users nothing is registered and the flag stays false, so a later call
        // tries again.
        if (OsUtils.getCurrentUser() != 0) {
            return;
        }

        // Only need to listen to the event on AP solution
        if (ApSolutionUtil.isSupportApSolution()) {
            mStateChangeListener = listener;
        }

        mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(PHONE_STATE),
            true, mPhoneStateObserver);
        mIsRegisterFlag = true;
    }

    /**
     * unregister phone state monitor
     */
    public void unregister() {
        if (!mIsRegisterFlag) {
            return;
        }

        mIsRegisterFlag = false;

        // Only need to listen to the event on AP solution
        if (ApSolutionUtil.isSupportApSolution()) {
            mStateChangeListener = null;
        }

        mContext.getContentResolver().unregisterContentObserver(mPhoneStateObserver);
    }

    /**
     * get instance
     *
     * @param context context
     * @return TelephonyStateMonitor instance
     */
    public static synchronized TelephonyStateMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TelephonyStateMonitor(context);
        }
        return sInstance;
    }

    private void telephonyIdleAction(int phoneState) {
        if (ApSolutionUtil.isSupportApSolution()) {
            // on AP solution, notify the listener of the idle state
            if(mStateChangeListener != null) {
                mStateChangeListener.accept(phoneState);
            }
            return;
        }
        // quit aod when the screen is not interactive or the cast screen is off
        // mPowerManager could be null
        if (mPowerManager != null && !mPowerManager.isInteractive()
            || AodStateManager.getInstance(mContext).isCastScreenOff()) {
            HwLog.info(TAG, "handle telephonyIdleAction");
            Bundle sleepBundle = new Bundle();
            sleepBundle.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", 1);
            AODService.quitAodService(mContext, sleepBundle);
        }
    }

    private Consumer<Integer> mStateChangeListener;
}
