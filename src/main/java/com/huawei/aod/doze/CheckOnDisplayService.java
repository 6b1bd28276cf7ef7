/*
 * Stops this service once DozeService is no longer running and the AOD resource lock is released,
 * retrying after a delay a bounded number of times. A STOP_PROCESS_ACTION start command resets the
 * retry counter to 1 and posts an immediate stop check to the handler. Each check that finds the
 * lock still held posts itself again after 5 s on foldable screens or 3 s otherwise. The static
 * stopAodProcess kills the service process outright, but only if DozeService is not running and
 * the default display is neither off nor dozing.
 */
package com.huawei.aod.doze;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;

import com.huawei.aod.AODService;
import com.huawei.aod.AodResLockManager;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.ScreenParaUtils;

/**
 * CheckDisplayStateService
 */
public class CheckOnDisplayService extends Service {
    private static final String TAG = "CheckOnDisplayService";

    private static final int MIN_STOP_AOD_FOLD_DELAY = 5 * 1000;

    private static final int MIN_STOP_AOD_NORMAL_DELAY = 3 * 1000;

    /**
     * Retry cap: the counter starts at 1, so at most 9 delayed retries run before stopSelf is
     * called even with the lock still held.
     */
    private static final int STOP_AOD_SERVICE_NUMBER = 10;

    /**
     * 停止aod后台常驻service的延时时长
     */
    private static final int MIN_PROCESS_STOP_DELAY =
        ScreenParaUtils.isFoldableScreen() ? MIN_STOP_AOD_FOLD_DELAY : MIN_STOP_AOD_NORMAL_DELAY;

    /**
     * handle stop aod process
     */
    public static final String STOP_PROCESS_ACTION = "STOP_PROCESS_ACTION";

    /**
     * Number of stop attempts so far; reset to 1 by each STOP_PROCESS_ACTION.
     */
    private int mStopAodServiceNumber = 0;

    private final Handler mCheckAODHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HwLog.info(TAG, "mCheckAODHandler handleMessage:" + msg.what);
            switch (msg.what) {
                case AODService.MSG_STOP_AOD_SERVICE:
                    stopAodService();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HwLog.info(TAG, "onCreate CheckOnDisplayService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent ends the command with START_NOT_STICKY, so the system will not
            // recreate the service if it is killed.
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (STOP_PROCESS_ACTION.equals(action)) {
            mStopAodServiceNumber = 1;
            // Removing any pending check first means a new request replaces a delayed retry
            // instead of running beside it.
            mCheckAODHandler.removeMessages(AODService.MSG_STOP_AOD_SERVICE);
            mCheckAODHandler.sendEmptyMessage(AODService.MSG_STOP_AOD_SERVICE);
        } else {
            HwLog.debug(TAG, "do nothing");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void stopAodService() {
        HwLog.info(TAG, "stopAodService begin");
        // If DozeService is running, the check ends without posting another one, so the service
        // stays alive until a new STOP_PROCESS_ACTION arrives.
        if (isRunDozeService(this)) {
            HwLog.info(TAG, "DozeService is running.");
            return;
        }

        // 资源锁仍被持有时延时重试，最多重试有限次数
        if (AodResLockManager.getInstance(this).isResLockCurrent()
                && mStopAodServiceNumber < STOP_AOD_SERVICE_NUMBER) {
            // Example: the lock is held on every check, so the counter goes 1, 2 … 10 with a delay
            // between each step, and at 10 the condition fails and stopSelf runs.
            mStopAodServiceNumber++;
            mCheckAODHandler.removeMessages(AODService.MSG_STOP_AOD_SERVICE);
            mCheckAODHandler.sendEmptyMessageDelayed(AODService.MSG_STOP_AOD_SERVICE, MIN_PROCESS_STOP_DELAY);
            return;
        }
        HwLog.info(TAG, "stop AodService end");
        // Reached when the lock is free or when the retry cap has been hit.
        stopSelf();
    }

    /**
     * stopAodProcess
     *
     * 停止aod进程
     */
    public static void stopAodProcess() {
        Context context = GlobalContext.getContext();
        if (context != null) {
            // A null context, a running DozeService, or a display that is off or dozing all return
            // without killing the process.
            if (isRunDozeService(context) || isScreenOff(context)) {
                HwLog.info(TAG, "DozeService is running or not screen on");
                return;
            }
        } else {
            return;
        }
        HwLog.info(TAG, "aod process is killed.");
        ProcessUtils.killServiceProcess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending retry so it cannot fire after the service is destroyed.
        mCheckAODHandler.removeMessages(AODService.MSG_STOP_AOD_SERVICE);
        HwLog.info(TAG, "onDestroy release source");
    }

    private static boolean isRunDozeService(Context context) {
        if (context == null) {
            return false;
        }

        Object activityManagerObject = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManagerObject instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) activityManagerObject;
            // Integer.MAX_VALUE asks for every running service; a null list counts as DozeService
            // not running.
            if (activityManager.getRunningServices(Integer.MAX_VALUE) == null) {
                HwLog.warn(TAG, "getRunningServices is null.");
                return false;
            }
            for (ActivityManager.RunningServiceInfo serviceInfo :
                    activityManager.getRunningServices(Integer.MAX_VALUE)) {
                // Matched by the fully qualified class name string.
                if ("com.huawei.aod.doze.DozeService".equals(serviceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isScreenOff
     *
     * @param context context
     * @return isScreenOff
     */
    public static boolean isScreenOff(Context context) {
        if (context == null) {
            return false;
        }

        boolean notOnOrDoze = false;
        Object displayObject = context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayObject instanceof DisplayManager) {
            DisplayManager displayManager = (DisplayManager) displayObject;
            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            int curDisplayState = display.getState();
            HwLog.info(TAG, "isNotScreenOn, display state:" + curDisplayState);
            // Only OFF, DOZE and DOZE_SUSPEND count as off; any other state, a null context or a
            // missing DisplayManager all yield false.
            notOnOrDoze = curDisplayState == Display.STATE_OFF
                    || curDisplayState == Display.STATE_DOZE
                    || curDisplayState == Display.STATE_DOZE_SUSPEND;
        }
        return notOnOrDoze;
    }
}
