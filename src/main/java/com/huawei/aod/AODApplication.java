package com.huawei.aod;

import android.app.Application;

import com.huawei.aod.utils.AnomalyDetector;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

/**
 * The application of the AOD package: records the global context and starts, at process start,
 * what the rest of the code expects to be running.
 */
public class AODApplication extends Application {
    private static final String TAG = "AODApplication";

    private static boolean sIsRealAodUIProcess = false;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalContext.setContext(this);
        // The AOD UI runs in the process named after the package; other processes only serve settings.
        sIsRealAodUIProcess = getPackageName().equals(Application.getProcessName());
        HwLog.info(TAG, "onCreate, real aod ui process: " + sIsRealAodUIProcess);
        AnomalyDetector.addCatchHandler();
        AodDisplayManager.getInstance(this).init(GlobalContext.getBackgroundHandler());
    }

    /**
     * Whether this process is the one that shows the AOD.
     *
     * @return true in the package's main process
     */
    public static boolean isRealAodUIProcess() {
        return sIsRealAodUIProcess;
    }
}
