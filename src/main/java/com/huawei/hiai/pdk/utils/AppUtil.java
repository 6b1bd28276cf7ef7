/*
 * Static helpers that answer questions about installed apps, running processes and the device, all
 * through Context, PackageManager, ActivityManager and the resource configuration. Most public
 * methods check for null or empty input first and then return a sentinel ("", 0, null, false,
 * Integer.MIN_VALUE or an empty Optional) instead of throwing. Package lookups go through the
 * private getPackageManager, getApplicationInfo and getPackageInfo helpers. Three pieces of static
 * state are shared across calls: a pid-uid to package-name cache, a package-info cache, and a
 * remembered on-device flag. getTopActivity serialises its work on a lock, and both foreground
 * checks build on it.
 */
package com.huawei.hiai.pdk.utils;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidException;
import android.util.LruCache;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Not instantiable; every member is static, so the caches and flags below are shared by all
 * callers in the process.
 */
public class AppUtil {
    private static final String TAG = AppUtil.class.getSimpleName();
    private static final int MAX_CACHE_SIZE = 8;
    private static final int INVALID_VERSION_CODE = 0;
    private static final String INVALID_STRING = "";
    private static final String ANDROID_PERMISSION_REAL_GET_TASKS = "android.permission.REAL_GET_TASKS";
    private static final String SYSTEM_APPLICATION = "android.uid.system";
    private static final String SHARED_UID_STRING = ":";
    private static final String SEPARATOR = "-";
    private static final String UNKNOW_PACKAGE_NAME = "unknow";
    /**
     * Maps "pid-uid" keys to resolved package names and holds at most eight entries. Only names
     * resolved through searchPkgName are stored here.
     */
    private static LruCache<String, String> sPkgNameCache = new LruCache<>(MAX_CACHE_SIZE);

    // package info cache
    private static LruCache<String, PackageInfo> sPackageInfoCache = new LruCache<>(MAX_CACHE_SIZE);
    /**
     * Guards sRunningTaskInfos so that concurrent getTopActivity calls do not overwrite each
     * other's task list.
     */
    private static final Object RUNNING_TASK_INFO_LOCK = new Object();
    /**
     * Set only once the metadata lookup in isOnDeviceType succeeds, and never cleared, so a
     * positive answer skips later lookups while a negative one is looked up again on every call.
     */
    private static String sOnDeviceType;
    /**
     * Holds a task list only while getTopActivity is inside its synchronized block; it is reset to
     * null before the block exits.
     */
    private static List<ActivityManager.RunningTaskInfo> sRunningTaskInfos;

    private AppUtil() {
    }

    /**
     * Uses the caller's own package name; a null context gives "" before any lookup.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return INVALID_STRING;
        }
        String pkgName = context.getPackageName();
        return getVersionName(context, pkgName);
    }

    /**
     * Reads versionName from a possibly cached PackageInfo, so a value can stay in the cache after
     * the package is updated until LRU eviction removes it.
     */
    public static String getVersionName(Context context, String packageName) {
        Optional<PackageInfo> optionalPackageInfo = getPackageInfo(context, packageName);
        if (!optionalPackageInfo.isPresent()) {
            return INVALID_STRING;
        }
        return optionalPackageInfo.get().versionName;
    }

    /**
     * Same flow as getVersionName(Context), with 0 as the failure value.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return INVALID_VERSION_CODE;
        }
        String pkgName = context.getPackageName();
        return getVersionCode(context, pkgName);
    }

    /**
     * Returns the int versionCode from the cached or freshly fetched PackageInfo, or 0 when the
     * lookup fails.
     */
    public static int getVersionCode(Context context, String packageName) {
        Optional<PackageInfo> optionalPackageInfo = getPackageInfo(context, packageName);
        if (!optionalPackageInfo.isPresent()) {
            return INVALID_VERSION_CODE;
        }
        return optionalPackageInfo.get().versionCode;
    }

    /**
     * 获取栈顶Activity 需要在AndroidManifest.xml中注册android.permission.REAL_GET_TASKS
     * 权限
     *
     * @return COMPONENT_NAME Object
     */
    public static ComponentName getTopActivity(Context context) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return null;
        }

        // Checked only on API 23 and later, where checkSelfPermission exists; on older releases
        // the code goes straight to the ActivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = context.checkSelfPermission(ANDROID_PERMISSION_REAL_GET_TASKS);
            if (result != PackageManager.PERMISSION_GRANTED) {
                HiAILog.e(TAG, "PERMISSION_GRANTED denied");
                return null;
            }
        }
        Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(object instanceof ActivityManager)) {
            HiAILog.e(TAG, "it's not instanceof ActivityManager");
            return null;
        }

        ActivityManager am = (ActivityManager) object;
        synchronized (RUNNING_TASK_INFO_LOCK) {
            // Requests at most one task, which is the foreground one, so index 0 below is the top
            // of the stack.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            sRunningTaskInfos = taskList;
            if (taskList == null || taskList.size() <= 0) {
                HiAILog.d(TAG, "runningTaskInfos empty");
                sRunningTaskInfos = null;
                return null;
            }
            taskList = sRunningTaskInfos;
            ComponentName componentName = taskList.get(0).topActivity;
            sRunningTaskInfos = null;
            return componentName;
        }
    }

    public static boolean isAppExists(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HiAILog.e(TAG, "packageName is empty");
            return false;
        }

        Optional<PackageManager> optionalPackageManager = getPackageManager(context);
        if (!optionalPackageManager.isPresent()) {
            return false;
        }

        PackageManager packageManager = optionalPackageManager.get();
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that are uninstalled but still have
            // data kept, so such packages count as existing here.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (AndroidException e) {
            HiAILog.e(TAG, "remote error");
            return false;
        }
        return true;
    }

    /**
     * Only positive uids are looked up; 0 and negative values return "" without consulting
     * PackageManager.
     */
    public static String getClientPackageName(Context context, int callingUid) {
        if (callingUid <= 0) {
            HiAILog.e(TAG, "illegal callingUid: " + callingUid);
            return INVALID_STRING;
        }

        Optional<PackageManager> optionalPackageManager = getPackageManager(context);
        if (!optionalPackageManager.isPresent()) {
            return INVALID_STRING;
        }

        // For a uid in a shared user id, Android returns the shared name followed by ":" and the
        // uid, not a package name.
        return optionalPackageManager.get().getNameForUid(callingUid);
    }

    public static Context getPackageContext(Context context, String packageName) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return null;
        }

        if (TextUtils.isEmpty(packageName)) {
            HiAILog.e(TAG, "packageName is empty");
            return null;
        }

        try {
            // CONTEXT_IGNORE_SECURITY lets the context be created without the usual security
            // restrictions on loading the other package's code; a missing package is logged and
            // gives null.
            return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            HiAILog.e(TAG, "createPackageContext packageName: " + packageName);
            return null;
        }
    }

    /**
     * Resolves ApplicationInfo first and then asks PackageManager for its user-visible label,
     * returning "" if either step or the label is missing.
     */
    public static String getClientAppName(Context context, String packageName) {
        Optional<ApplicationInfo> applicationInfo = getApplicationInfo(context, packageName);
        if (!applicationInfo.isPresent()) {
            return INVALID_STRING;
        }

        Optional<PackageManager> optionalPackageManager = getPackageManager(context);
        if (!optionalPackageManager.isPresent()) {
            return INVALID_STRING;
        }

        PackageManager pm = optionalPackageManager.get();
        CharSequence appName = pm.getApplicationLabel(applicationInfo.get());
        if (appName == null) {
            HiAILog.e(TAG, "appName is null!");
            return INVALID_STRING;
        }
        return appName.toString();
    }

    /**
     * True only when the current top activity's package equals packageName exactly; failing
     * permission or an empty task list gives false.
     */
    public static boolean isAppForeground(Context context, String packageName) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            HiAILog.e(TAG, "packageName is empty");
            return false;
        }
        ComponentName componentName = getTopActivity(context);
        if (componentName == null) {
            HiAILog.e(TAG, "componentName is null");
            return false;
        }
        return packageName.equals(componentName.getPackageName());
    }

    /**
     * Maps the uid to a name via getNameForUid and compares it with the top activity's package; a
     * shared-uid name such as "name:1000" can never equal a package name, so it yields false.
     */
    public static boolean isAppForeground(Context context, int callingUid) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return false;
        }
        if (callingUid <= 0) {
            HiAILog.e(TAG, "illegal callingUid: " + callingUid);
            return false;
        }
        String packageName = getClientPackageName(context, callingUid);
        if (TextUtils.isEmpty(packageName)) {
            HiAILog.e(TAG, "packageName is empty");
            return false;
        }
        ComponentName componentName = getTopActivity(context);
        if (componentName == null) {
            HiAILog.e(TAG, "componentName is null");
            return false;
        }
        return packageName.equals(componentName.getPackageName());
    }

    /**
     * A pid or uid of -1 means "use the current Binder caller's". The cache is read before the
     * context check, so cached entries are served even with a null context. Plain package names
     * are returned uncached; only shared-uid or system names are refined via searchPkgName and
     * then cached.
     */
    public static String getPkgName(Context context, int pid, int uid) {
        if (pid == -1) {
            pid = Binder.getCallingPid();
        }
        if (uid == -1) {
            uid = Binder.getCallingUid();
        }

        // Example: pid 1234 and uid 10056 give the key "1234-10056".
        String cacheKey = "" + pid + SEPARATOR + uid;
        String result = sPkgNameCache.get(cacheKey);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        if (context == null) {
            HiAILog.e(TAG, "getPkgName context is null");
            return UNKNOW_PACKAGE_NAME;
        }

        result = context.getPackageManager().getNameForUid(uid);
        if (TextUtils.isEmpty(result)) {
            // An empty or null name from getNameForUid is passed through as is and not cached.
            return result;
        }

        // Shared-uid names contain ":" and can cover several packages, so the process with this
        // pid is searched for a concrete package name.
        if (result.contains(SYSTEM_APPLICATION) || result.contains(SHARED_UID_STRING)) {
            result = searchPkgName(context, result, pid);
            sPkgNameCache.put(cacheKey, result);
            return result;
        }

        return result;
    }

    /**
     * Scans running processes for the first one whose pid matches, then returns the first entry of
     * its pkgList that contains neither the system marker nor ":". Whenever no process matches or
     * no entry qualifies, the caller's name is handed back.
     */
    private static String searchPkgName(Context context, String defaultPkg, int pid) {
        Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(object instanceof ActivityManager)) {
            HiAILog.e(TAG, "it's not instanceof ActivityManager");
            return defaultPkg;
        }

        ActivityManager am = (ActivityManager) object;
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList == null || appList.size() == 0) {
            return defaultPkg;
        }

        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
            if (appInfo.pid != pid) {
                continue;
            }
            String[] packages = appInfo.pkgList;
            if (packages == null || packages.length <= 0) {
                return defaultPkg;
            }
            for (String packageStr : packages) {
                if (packageStr.contains(SYSTEM_APPLICATION) || packageStr.contains(SHARED_UID_STRING)) {
                    continue;
                }
                return packageStr;
            }
            return defaultPkg;
        }
        return defaultPkg;
    }

    /**
     * True for LARGE and XLARGE screens, because the masked size bits are compared with >= and
     * XLARGE has the higher constant.
     */
    public static boolean isLargeScreen(Context context) {
        Configuration configuration = getConfiguration(context).orElse(null);
        if (configuration == null) {
            HiAILog.e(TAG, "configuration is null");
            return false;
        }

        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shared by the screen-size and orientation checks; an empty result makes both of them return
     * false.
     */
    private static Optional<Configuration> getConfiguration(Context context) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return Optional.empty();
        }

        Resources resources = context.getResources();
        if (resources == null) {
            HiAILog.e(TAG, "resources is null");
            return Optional.empty();
        }

        return Optional.ofNullable(resources.getConfiguration());
    }

    /**
     * ORIENTATION_LANDSCAPE and ORIENTATION_UNDEFINED both give false.
     */
    public static boolean isScreenOrientationPortrait(Context context) {
        Configuration configuration = getConfiguration(context).orElse(null);
        if (configuration == null) {
            HiAILog.e(TAG, "configuration is null");
            return false;
        }

        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Failure cases return "", but if no running process has this process's pid, the loop finishes
     * without a match and null is returned.
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return "";
        }

        Object activityManagerObject = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManagerObject == null) {
            HiAILog.e(TAG, "activityManagerObject is null");
            return "";
        }
        if (!(activityManagerObject instanceof ActivityManager)) {
            HiAILog.e(TAG, "activityManagerObject is not an instance of ActivityManager");
            return "";
        }

        ActivityManager am = (ActivityManager) activityManagerObject;
        int pid = android.os.Process.myPid();
        String processName = null;
        // Matches on android.os.Process.myPid(), so the result is the calling process's own name,
        // which can differ from the package name.
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Integer.MIN_VALUE marks failure, a value distinct from 0, which is itself a real uid.
     */
    public static int getUid(Context context, String packageName) {
        Optional<ApplicationInfo> optionalApplicationInfo = getApplicationInfo(context, packageName);
        if (!optionalApplicationInfo.isPresent()) {
            return Integer.MIN_VALUE;
        }

        return optionalApplicationInfo.get().uid;
    }

    /**
     * 获取应用metaData中的值
     *
     * @param context     context
     * @param packageName 应用包名
     * @param metaDataKey 获取meta data中的key
     * @return Optional<String> optional
     */
    public static Optional<String> getMetaData(Context context, String packageName, String metaDataKey) {
        HiAILog.i(TAG, "getMetaData method start");
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return Optional.empty();
        }

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(metaDataKey)) {
            HiAILog.e(TAG, "packageName or meta data key is null");
            return Optional.empty();
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return Optional.empty();
            }
            // GET_META_DATA is needed for appInfo.metaData to be filled. A missing package is
            // caught below as AndroidException, and a missing bundle or key ends in an empty
            // Optional.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                return Optional.ofNullable(metaData.getString(metaDataKey));
            }
        } catch (AndroidException e) {
            HiAILog.e(TAG, "remote error");
        }

        return Optional.empty();
    }

    /**
     * 判断是否是本地端
     *
     * @param context 上下文环境
     * @return 是否为本地
     */
    public static boolean isOnDeviceType(Context context) {
        // Reads the "voice_device_type" metadata of a fixed package and treats the exact value
        // "on_device_AI" as on-device.
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return false;
        }

        // 已经有值了就不需要获取了
        if ("on_device_AI".equals(sOnDeviceType)) {
            HiAILog.i(TAG, "It is on device Ai in buffer");
            return true;
        }

        String pkgName = "com.huawei.hiai";
        Optional<String> deviceTypeOptional = getMetaData(context, pkgName, "voice_device_type");
        if (deviceTypeOptional.isPresent() && deviceTypeOptional.get().equals("on_device_AI")) {
            HiAILog.d(TAG, "It is on device Ai");
            sOnDeviceType = "on_device_AI";
            return true;
        }
        HiAILog.d(TAG, "on device AI meta data value is null");
        return false;
    }

    /**
     * Empty when the context or the UI mode service is missing; if the service object is not a
     * UiModeManager, the result is Optional.of(false).
     */
    public static Optional<Boolean> isTvDeviceType(Context context) {
        if (context == null) {
            HiAILog.e(TAG, "AppUtil context is null");
            return Optional.empty();
        }
        Object uiModeManagerObject = context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManagerObject == null) {
            HiAILog.e(TAG, "AppUtil object is null");
            return Optional.empty();
        }
        boolean isTv = uiModeManagerObject instanceof UiModeManager
                && ((UiModeManager) uiModeManagerObject).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        return Optional.of(isTv);
    }

    /**
     * 根据进程id查询包名列表
     *
     * @param context Context
     * @param pid     进程pid
     * @return 包名列表
     */
    public static List<String> getPackageNameListByPid(Context context, int pid) {
        if (context == null) {
            HiAILog.i(TAG, "context is null");
            return Collections.emptyList();
        }
        Object activityManagerObject = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(activityManagerObject instanceof ActivityManager)) {
            HiAILog.i(TAG, "get ActivityManager failed");
            return Collections.emptyList();
        }
        ActivityManager am = (ActivityManager) activityManagerObject;
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos == null || appProcessInfos.isEmpty()) {
            HiAILog.i(TAG, "get RunningAppProcessInfo list is null or empty");
            return Collections.emptyList();
        }

        // 一般情况下根据pid只会查到某一个进程
        return appProcessInfos.stream().filter(appProcessInfo -> appProcessInfo.pid == pid)
            .map(appProcessInfo -> appProcessInfo.processName).collect(Collectors.toList());
    }

    /**
     * 根据进程id查询第一个包名
     *
     * @param context Context
     * @param pid 进程pid
     * @return 包名
     */
    public static String getFirstPackageNameByPid(Context context, int pid) {
        // "" when no process matches or when the lookup fails, otherwise the first collected name.
        List<String> packageNameList = getPackageNameListByPid(context, pid);
        return packageNameList.isEmpty() ? INVALID_STRING : packageNameList.get(0);
    }

    /**
     * Flag 0 asks for the plain ApplicationInfo without extra data. Null context, empty name,
     * missing PackageManager and unknown package all map to Optional.empty().
     */
    private static Optional<ApplicationInfo> getApplicationInfo(Context context, String packageName) {
        if (context == null) {
            HiAILog.e(TAG, "getClientAppName context is null");
            return Optional.empty();
        }

        if (TextUtils.isEmpty(packageName)) {
            HiAILog.e(TAG, "packageName is empty");
            return Optional.empty();
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            HiAILog.e(TAG, "packageManager is null");
            return Optional.empty();
        }

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                HiAILog.e(TAG, "applicationInfo is null");
                return Optional.empty();
            }
            return Optional.of(applicationInfo);
        } catch (AndroidException e) {
            HiAILog.e(TAG, "remote error");
            return Optional.empty();
        }
    }

    /**
     * Wraps context.getPackageManager() so callers only need to test isPresent() to cover a null
     * context or a null manager.
     */
    private static Optional<PackageManager> getPackageManager(Context context) {
        if (context == null) {
            HiAILog.e(TAG, "context is null");
            return Optional.empty();
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            HiAILog.e(TAG, "packageManager is null");
            return Optional.empty();
        }

        return Optional.of(packageManager);
    }

    /**
     * Cache first, then context: a package already cached is returned even when context is null. A
     * miss fetches with flag 0 and stores the result under the package name. Failed lookups are
     * not cached, so they are retried on the next call.
     */
    private static Optional<PackageInfo> getPackageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HiAILog.e(TAG, "packageName is empty");
            return Optional.empty();
        }

        PackageInfo packageInfo = sPackageInfoCache.get(packageName);
        if (packageInfo != null) {
            return Optional.of(packageInfo);
        }

        if (context == null) {
            HiAILog.e(TAG, "getClientAppName context is null");
            return Optional.empty();
        }

        Optional<PackageManager> optionalPackageManager = getPackageManager(context);
        if (!optionalPackageManager.isPresent()) {
            return Optional.empty();
        }

        PackageManager pm = optionalPackageManager.get();
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                HiAILog.e(TAG, "packageInfo is null");
                return Optional.empty();
            }
            sPackageInfoCache.put(packageName, packageInfo);
            return Optional.of(packageInfo);
        } catch (AndroidException e) {
            HiAILog.e(TAG, "remote error");
            return Optional.empty();
        }
    }
}
