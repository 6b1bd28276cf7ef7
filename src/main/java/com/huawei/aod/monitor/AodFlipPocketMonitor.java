/*
 * Listens for flip and pocket gestures through MotionDetectionManager and reports them to a
 * MotionEventListener. The constructor decides support once: the manager class must load and the
 * motion recognition service must be installed. startAlarmGestureListener creates a manager and a
 * ClockMotionDetectionListener and starts recognition of both gesture types.
 * stopAlarmGestureListener stops both, removes the listener and destroys the manager. The listener
 * maps each result's type and direction onto one of the four MotionEventListener methods.
 */
package com.huawei.aod.monitor;

import android.content.Context;

import com.huawei.aod.utils.HwLog;
import com.huawei.motiondetection.MotionDetectionListener;
import com.huawei.motiondetection.MotionDetectionManager;
import com.huawei.motiondetection.MotionRecoResult;

/**
 * 翻转静音和口袋模式监听
 */
public class AodFlipPocketMonitor {
    private static final String TAG = "AodFlipPocketMonitor";

    private static final String MOTION_CLASS_NAME = "com.huawei.motiondetection.MotionDetectionManager";

    public static final int MOTION_POCKET_ENTER = 1;

    public static final int MOTION_POCKET_LEAVE = 2;

    public static final int MOTION_POCKET_REVERSE = 3;

    /**
     * MOTION_FACE_UP and MOTION_POCKET_REVERSE share the value 3. The result type decides the
     * meaning, so direction 3 is face up only for a TYPE_FLIP_MUTE_AOD result.
     */
    private static final int MOTION_FACE_UP = 3;

    private static final int MOTION_FACE_DOWN = 4;

    private static final int TYPE_FLIP_MUTE_AOD = 203;

    private static final int TYPE_POCKET_AOD = 802;

    private final Object mLock = new Object();

    private Context mContext;

    private boolean mIsRegisterFlag = false;

    private MotionDetectionManager mAlarmMDManager;

    private ClockMotionDetectionListener mAlarmMotionDetectionListener;

    private boolean mIsSupportMotion;

    public AodFlipPocketMonitor(Context context) {
        // && short-circuits, so the installed-service check runs only when the manager class
        // loads.
        mIsSupportMotion = isMotionClassExists(MOTION_CLASS_NAME) && isMotionRecoApkExist(context);
        mContext = context;
    }

    /**
     * 判断该设备是否安装了动作识别服务
     *
     * @param context 上下文
     * @return 未安装时返回false
     */
    private static boolean isMotionRecoApkExist(Context context) {
        if (MotionDetectionManager.isMotionRecoApkExist(context)) {
            return true;
        } else {
            HwLog.info(TAG, "isMotionRecoApkExist : Motion service not installed, it can not do motion recognize.");
            return false;
        }
    }

    /**
     * 判断该设备是否含有动作识别类
     *
     * @param className 动作识别类名，如com.huawei.motiondetection.MotionDetectionManager
     * @return 返回false 则这个设备不能使用动作识别API
     */
    private static boolean isMotionClassExists(String className) {
        try {
            // If the class is absent, Class.forName throws ClassNotFoundException, which is turned
            // into false instead of escaping the constructor.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "isMotionClassExists : ClassNotFoundException.");
            return false;
        }
    }

    public void startAlarmGestureListener(MotionEventListener motionListener) {
        if (mIsSupportMotion) {
            if (!mIsRegisterFlag) {
                // This block and the one in stopAlarmGestureListener use the same lock, so
                // building the manager and tearing it down never run at the same time.
                synchronized (mLock) {
                    mAlarmMotionDetectionListener = new ClockMotionDetectionListener(motionListener);
                    mAlarmMDManager = new MotionDetectionManager(mContext);

                    mAlarmMDManager.addMotionListener(mAlarmMotionDetectionListener);
                    mAlarmMDManager.startMotionAppsReco(TYPE_FLIP_MUTE_AOD);
                    mAlarmMDManager.startMotionAppsReco(TYPE_POCKET_AOD);
                }
            }
        }
        // The flag is set even when motion is unsupported. stop then finds mAlarmMDManager null
        // and only clears the flag.
        mIsRegisterFlag = true;
    }

    public void stopAlarmGestureListener() {
        HwLog.info(TAG, "stopAlarmGestureListener");
        if (!mIsRegisterFlag) {
            return;
        }
        synchronized (mLock) {
            if (mAlarmMDManager != null) {
                mAlarmMDManager.stopMotionAppsReco(TYPE_FLIP_MUTE_AOD);
                mAlarmMDManager.stopMotionAppsReco(TYPE_POCKET_AOD);
                mAlarmMDManager.removeMotionListener(mAlarmMotionDetectionListener);
                mAlarmMDManager.destroy();
                // Clearing the field lets a later start build a fresh manager, and it makes a
                // repeated stop skip the calls on the destroyed one.
                mAlarmMDManager = null;
            }
        }
        mIsRegisterFlag = false;
    }

    /**
     * Being static, it holds only the MotionEventListener and no reference to the monitor that
     * created it.
     */
    public static class ClockMotionDetectionListener implements MotionDetectionListener {
        private MotionEventListener mMotionListener;

        public ClockMotionDetectionListener(MotionEventListener listener) {
            mMotionListener = listener;
        }

        @Override
        public void notifyMotionRecoResult(MotionRecoResult mrecoRes) {
            HwLog.info(TAG, "mrecoRes.mMotionType = " + mrecoRes.mMotionType
                    + " mrecoRes.mMotionDirection = " + mrecoRes.mMotionDirection);
            // Results of any other type fall through both branches and produce no callback.
            if (mrecoRes.mMotionType == TYPE_POCKET_AOD) {
                if (mMotionListener != null) {
                    // For pocket results, direction 1 means entering and 2 means leaving. Any
                    // other direction, such as MOTION_POCKET_REVERSE, is only logged.
                    if (mrecoRes.mMotionDirection == MOTION_POCKET_ENTER) {
                        mMotionListener.onEnterPocket();
                    } else if (mrecoRes.mMotionDirection == MOTION_POCKET_LEAVE) {
                        mMotionListener.onLeavePocket();
                    } else {
                        HwLog.debug(TAG, "no thing");
                    }
                }
            } else if (mrecoRes.mMotionType == TYPE_FLIP_MUTE_AOD) {
                if (mMotionListener != null) {
                    if (mrecoRes.mMotionDirection == MOTION_FACE_UP) {
                        mMotionListener.onFlipFaceUp();
                    } else if (mrecoRes.mMotionDirection == MOTION_FACE_DOWN) {
                        mMotionListener.onFlipFaceDown();
                    } else {
                        HwLog.debug(TAG, "no thing");
                    }
                }
            }
        }
    }

    public interface MotionEventListener {
        void onEnterPocket();

        void onLeavePocket();

        void onFlipFaceUp();

        void onFlipFaceDown();
    }
}
