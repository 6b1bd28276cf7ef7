/*
 * Finishes a remembered activity when it is the base activity of the current foreground task. A
 * caller first registers the activity through the setter, and cleanTaskStack later reads it back.
 * The activity is held in a static WeakReference, so the reference never keeps it alive and may
 * already be cleared. A missing reference, null context, missing service or empty task list just
 * makes the method return early.
 */
package com.huawei.aod.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityUtils {
    private static final String TAG = ActivityUtils.class.getSimpleName();

    /**
     * Shared by all callers; stays null until the setter is called, and each new call replaces the
     * previous reference.
     */
    private static WeakReference<Activity> sActivityWeakReference;

    public static void setActivityWeakReference(WeakReference<Activity> activity) {
        sActivityWeakReference = activity;
    }

    public static void cleanTaskStack(Context context) {
        if (sActivityWeakReference == null || context == null) {
            HwLog.warn(TAG, "cleanTaskStack sActivityWeakReference or context is null");
            return;
        }
        final Activity activity = sActivityWeakReference.get();
        if (activity == null) {
            return;
        }
        try {
            final Object activityManager = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (!(activityManager instanceof ActivityManager)) {
                return;
            }
            // Asks only for the single most recent running task, which is the one compared below.
            final List<RunningTaskInfo> runningTaskInfos = ((ActivityManager) activityManager).getRunningTasks(1);
            if (runningTaskInfos == null || runningTaskInfos.size() == 0) {
                return;
            }
            final RunningTaskInfo taskInfo = runningTaskInfos.get(0);
            if (taskInfo == null) {
                return;
            }
            final String baseActivityClassName = taskInfo.baseActivity.getClassName();
            // The comparison uses class names only, so the activity is finished only when its
            // class is the base of that top task.
            if (activity.getComponentName().getClassName().equals(baseActivityClassName)) {
                activity.finish();
            }
        } catch (SecurityException e) {
            HwLog.info(TAG, "cleanTaskStack SecurityException");
        } catch (Exception e) {
            HwLog.info(TAG, "cleanTaskStack Exception");
        }
    }
}
