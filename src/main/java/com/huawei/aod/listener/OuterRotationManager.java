/*
 * Tracks the outer screen's rotation on a foldable device by listening to external-device motion
 * events. getInstance builds one shared instance that holds the device manager, the motion
 * descriptor and the last accepted rotation. register attaches the listener only in the fold state
 * checked by ApFoldUtil and when the stored aod_type is not 143. Each event is then filtered, and
 * an accepted one updates mLastRotation and both flags and asks AodStateManager to refresh. Other
 * code reads the flags through the getters and clears the update flag with
 * getAndResetIsRotationUpdate.
 */
package com.huawei.aod.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Surface;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.hwextdevice.HWExtDeviceEvent;
import com.huawei.hwextdevice.HWExtDeviceEventListener;
import com.huawei.hwextdevice.HWExtDeviceManager;
import com.huawei.hwextdevice.devices.HWExtMotion;

public class OuterRotationManager {
    private static final String TAG = "OuterRotationManager";
    // 无效的旋转方向
    private static final int INVALIDED_ROTATION = -1;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile OuterRotationManager sRotationManager;

    private HWExtDeviceManager mDeviceManager;

    private HWExtMotion mMotion;

    // 折叠屏朝向变化记录值
    private int mLastRotation = RotationControl.getRotationForInitOuterListener();

    // 旋转方向是否变化
    private boolean mIsRotationChange = false;

    // 是否需要更新旋转方向
    private boolean mIsRotationUpdate = false;

    private OuterRotationManager() {
        mDeviceManager = HWExtDeviceManager.getInstance(GlobalContext.getContext());
        mMotion = new HWExtMotion(700);
        HwLog.debug(TAG, "OuterRotationListener: init outer rotation listener rotation = " + mLastRotation);
    }

    public int getMLastRotation() {
        return mLastRotation;
    }

    public void updateMLastRotation(int mLastRotation) {
        this.mLastRotation = mLastRotation;
    }

    public void setMIsRotationChange(boolean mIsRotationChange) {
        this.mIsRotationChange = mIsRotationChange;
    }

    public boolean getMIsRotationChange() {
        return mIsRotationChange;
    }

    public boolean isRotationUpdate() {
        return mIsRotationUpdate;
    }

    public void setIsRotationUpdate(boolean mIsRotationUpdate) {
        this.mIsRotationUpdate = mIsRotationUpdate;
    }

    // 使用旋转方向后，同时设置默认值
    public boolean getAndResetIsRotationUpdate() {
        // Returns and clears mIsRotationUpdate. The two flags are separate, and
        // only mIsRotationUpdate is reset here.
        boolean temp = mIsRotationUpdate;
        mIsRotationUpdate = false;
        return temp;
    }

    private HWExtDeviceEventListener mDeviceEventListener = new HWExtDeviceEventListener() {
        @Override
        public void onDeviceDataChanged(HWExtDeviceEvent hwExtDeviceEvent) {
            float[] floats = hwExtDeviceEvent.getDeviceValues();
            // Index 1 of the device values is read as the rotation, so arrays with fewer than two
            // entries are dropped before that read.
            if (floats == null || floats.length < 2) {
                return;
            }
            // Outside the fold state, or outside the main process, events are ignored and no
            // shared state changes.
            if (!ApFoldUtil.isBalFoldState() || !ProcessUtils.isMainProcess()) {
                return;
            }
            // The float is truncated to int, so 2.0f becomes 2, the value of Surface.ROTATION_180.
            int curRotation = (int) floats[1];
            if (curRotation == mLastRotation || curRotation == INVALIDED_ROTATION) {
                return;
            }
            // 90度和270度方向不处理
            if (curRotation == Surface.ROTATION_270 || curRotation == Surface.ROTATION_90) {
                return;
            }
            HwLog.info(TAG,
                    "onDeviceDataChanged: lastRotation = " + mLastRotation + ", curRotation = " + curRotation);
            // The rotation and both flags are written before updateAodBase runs, so anything
            // reading them during that refresh sees the new values.
            mLastRotation = curRotation;
            mIsRotationChange = true;
            mIsRotationUpdate = true;
            // 刷新控制分支
            AodStateManager.getInstance(GlobalContext.getContext()).updateAodBase(true, true);
        }
    };

    public void register() {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences(
                "watch_face_config", Context.MODE_PRIVATE);
        // aod_type falls back to 141 when it has never been stored.
        int aodType = preferences.getInt("aod_type", 141);
        // aod类型为143时不监听外屏旋转
        if (!ApFoldUtil.isBalFoldState() || aodType == 143) {
            HwLog.debug(TAG, "register: is not outer state, does not need register");
            return;
        }
        mDeviceManager.registerDeviceListener(mDeviceEventListener, mMotion);
        HwLog.info(TAG, "register: outer rotation listener");
    }

    public void unregister() {
        // Unlike register, this is gated by CommonUtils.isDualDisplayProduct, not by the fold
        // state or aod_type.
        if (!CommonUtils.isDualDisplayProduct()) {
            HwLog.info(TAG, "unregister: is not outer state, does not need unregister");
            return;
        }
        mDeviceManager.unregisterDeviceListener(mDeviceEventListener, mMotion);
        HwLog.info(TAG, "unregister: outer rotation listener");
    }

    public static OuterRotationManager getInstance() {
        // The unlocked null check skips the lock once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (sRotationManager == null) {
            synchronized (OuterRotationManager.class) {
                if (sRotationManager == null) {
                    sRotationManager = new OuterRotationManager();
                }
            }
        }
        return sRotationManager;
    }
}
