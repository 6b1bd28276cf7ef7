/*
 * Reports which app process the code is running in and whether the main or settings process is
 * alive, by matching names in ActivityManager's running-process list. It also lets the current
 * process mark itself foreground or kill itself. The main-process flag is computed once when the
 * class loads and is then cached, so GlobalContext must already hold a context at that point.
 */
package com.huawei.aod.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.huawei.android.app.ActivityManagerEx;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";
    private static final String MAIN_PROCESS_NAME = "com.huawei.aod";
    private static final String SETTINGS_PROCESS_NAME = "com.huawei.aod:settings";
    /**
     * Evaluated once during class initialization and never refreshed, so isMainProcess and
     * killServiceProcess always see this first answer.
     */
    private static boolean sIsMainProcess = checkIsMainProcess();

    /**
     * set service in foreground
     *
     * @param service instance
     * @param isForeground key
     */
    public static void setServiceForeGround(IBinder service, boolean isForeground) {
        try {
            // Targets the caller's own pid. Remote or permission failures are only logged, so
            // callers get no signal when the foreground state did not change.
            ActivityManagerEx.setProcessForeground(service, Process.myPid(), isForeground);
        } catch (RemoteException | SecurityException e) {
            HwLog.warn(TAG, "can not set to foreground.");
        }
    }

    /**
     * kill service process
     */
    public static void killServiceProcess() {
        // Only the main process may kill itself. In any other process, such as settings, the call
        // just logs and returns without killing anything.
        if (!sIsMainProcess) {
            HwLog.info(TAG, "current is settings process, don't need kill process");
            return;
        }
        try {
            Process.killProcess(Process.myPid());
        } catch (RuntimeException e) {
            HwLog.warn(TAG, "can not kill aodService.");
        }
    }

    /**
     * is current main process
     *
     * @return main process true, else false
     */
    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    private static boolean checkIsMainProcess() {
        String processName = "";
        int pid = Process.myPid();
        Object systemService = GlobalContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) systemService;
            // Scans every entry instead of stopping at the match. If no entry has this pid, or the
            // service is not an ActivityManager, the name stays empty and the result is false.
            for (RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        }
        boolean ret = MAIN_PROCESS_NAME.equals(processName);
        HwLog.info(TAG, "isMainProcess:" + ret);
        return ret;
    }

    /**
     * check whether specific process running
     *
     * @return true if the process is running
     */
    public static boolean isMainProcessRunning() {
        return isProcessRunning(MAIN_PROCESS_NAME);
    }

    public static boolean isSettingsProcessRunning() {
        return isProcessRunning(SETTINGS_PROCESS_NAME);
    }

    /**
     * Uses an exact name match, so the settings process (the main name plus ":settings") never
     * counts as the main process.
     */
    private static boolean isProcessRunning(String processName) {
        Object systemService = GlobalContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService instanceof ActivityManager) {
            ActivityManager activityManager = (ActivityManager) systemService;
            for (RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (processName.equals(appProcess.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
