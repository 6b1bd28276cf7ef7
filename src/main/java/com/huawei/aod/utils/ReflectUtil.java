/*
 * Reaches platform features the app cannot call directly. Most methods look up vendor or hidden
 * framework classes by reflection; the rest call the fingerprint and power-kit APIs directly.
 * Failures are logged through HwLog and replaced by a default (an empty FileDescriptor, 0, false,
 * a fixed radius or no action) rather than thrown to the caller. Every method is static and
 * independent: no call needs another to run first, and the only shared state is the log tag and
 * one radius constant.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.RemoteException;

import com.huawei.android.pgmng.plug.PowerKit;

import huawei.android.hardware.fingerprint.FingerprintManagerEx;

import java.io.FileDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflect Util
 *
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";
    /**
     * Fallback logo radius, used only after two queries in a row return a non-positive value.
     */
    private static final int FP_CYCLE_DEF = 88;

    /**
     * Use to get FileDescriptor from MemoryFile
     *
     * @param memoryFile
     *          The MemoryFile object
     * @return The memoryFile's FileDescriptor
     */
    public static FileDescriptor getFileDescriptor(MemoryFile memoryFile) {
        Method method;
        try {
            // getDeclaredMethod is used without setAccessible, so an inaccessible method ends in
            // the IllegalAccessException branch and returns an empty descriptor.
            method = Class.forName("android.os.MemoryFile").getDeclaredMethod("getFileDescriptor");
            FileDescriptor descriptor = new FileDescriptor();
            // The method is invoked once for the type check and again to take the value. If the
            // result is not a FileDescriptor, the empty descriptor created just above is returned.
            if (method.invoke(memoryFile) instanceof FileDescriptor) {
                descriptor = (FileDescriptor) method.invoke(memoryFile);
            }
            HwLog.debug(TAG, "getFileDescriptor successes");
            return descriptor;
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "getFileDescriptor ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            HwLog.error(TAG, "getFileDescriptor NoSuchMethodException.");
        } catch (InvocationTargetException e) {
            HwLog.error(TAG, "getFileDescriptor InvocationTargetException.");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "getFileDescriptor IllegalAccessException.");
        }
        // Every failure returns a new, unopened FileDescriptor instead of null, so callers should
        // check it with valid() before use.
        return new FileDescriptor();
    }

    /**
     * Get fingerprint spot radius, changed on different devices
     *
     * @return fingerprint spot radius
     */
    public static int getFingerprintSpotRadius() {
        // A non-positive radius counts as a failed query and is retried once, with no delay
        // between tries.
        int radius = FingerprintManagerEx.getHighLightspotRadius();
        if (radius <= 0) {
            HwLog.info(TAG, "getHighLightSpotRadius call failed once, radius:" + radius);
            radius = FingerprintManagerEx.getHighLightspotRadius();
        }
        // After two failures the radius falls back to a fixed 95. For example, results of 0 and
        // then -1 give 95, while 0 and then 120 give 120.
        if (radius <= 0) {
            HwLog.info(TAG, "getHighLightSpotRadius call failed again, radius:" + radius);
            radius = 95;
        }
        // This success log also prints when the fallback value is the one returned.
        HwLog.debug(TAG, "getHighLightSpotRadius call succeed, radius:" + radius);
        return radius;
    }

    /**
     * Get fingerprint logo radius
     *
     * @return fingerprint logo radius
     */
    public static int getFingerprintLogoRadius() {
        // Follows the same retry-then-default pattern as the spot radius, but the default here is
        // FP_CYCLE_DEF. For example, two results of 0 return 88.
        int radius = FingerprintManagerEx.getFingerLogoRadius();
        if (radius <= 0) {
            HwLog.info(TAG, "getFingerLogoRadius call failed once, radius:" + radius);
            radius = FingerprintManagerEx.getFingerLogoRadius();
        }
        if (radius <= 0) {
            HwLog.info(TAG, "getFingerLogoRadius call failed again, radius:" + radius);
            radius = FP_CYCLE_DEF;
        }
        HwLog.debug(TAG, "getFingerLogoRadius call succeed, radius:" + radius);
        return radius;
    }

    /**
     * Get display height or width
     * @param isHeight Whether to get display height
     */
    public static int getDisplayHeightOrWidth(boolean isHeight) {
        // 0 is the result for every failure path, so callers must treat 0 as an unknown size.
        int result = 0;
        try {
            Class<?> surfaceControlClass = Class.forName("android.view.SurfaceControl");
            Class<?> physicalDisplayInfoClass = Class.forName("android.view.SurfaceControl$PhysicalDisplayInfo");
            // getBuiltInDisplay is called with id 0, and its result is fetched twice: once for the
            // type check and once for the value.
            Method getBuiltInDisplay = surfaceControlClass.getDeclaredMethod("getBuiltInDisplay", int.class);
            // If the call does not return an IBinder, null is passed on to getDisplayConfigs.
            IBinder binderObject = null;
            if (getBuiltInDisplay.invoke(null, 0) instanceof IBinder) {
                binderObject = (IBinder) getBuiltInDisplay.invoke(null, 0);
            }
            Method getDisplayConfigs = surfaceControlClass.getDeclaredMethod("getDisplayConfigs", IBinder.class);
            Object temp = getDisplayConfigs.invoke(null, binderObject);
            // Only a non-null, non-empty array is read, and only its first entry is used. A null
            // or empty result skips to the failure log and returns 0.
            if (temp != null && temp.getClass().isArray() && Array.getLength(temp) != 0) {
                Object configsObject = Array.get(temp, 0);
                if (isHeight) {
                    // height and width are read as public int fields of the PhysicalDisplayInfo
                    // entry. A missing field reaches the generic Exception branch.
                    result = physicalDisplayInfoClass.getField("height").getInt(configsObject);
                } else {
                    result = physicalDisplayInfoClass.getField("width").getInt(configsObject);
                }
                HwLog.warn(TAG, "getDisplayHeightOrWidth call succeed, height:" + result + ",isHeight:" + isHeight);
                return result;
            }
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "getDisplayHeightOrWidth ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            HwLog.error(TAG, "getDisplayHeightOrWidth NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "getDisplayHeightOrWidth IllegalAccessException.");
        } catch (InvocationTargetException e) {
            HwLog.error(TAG, "getDisplayHeightOrWidth InvocationTargetException.");
        } catch (Exception e) {
            HwLog.error(TAG, "getDisplayHeightOrWidth other Exception.");
        }
        HwLog.warn(TAG, "getDisplayHeightOrWidth call failed, height:" + result + ",isHeight:" + isHeight);
        return result;
    }

    /**
     * Pause or resume aod with screen state
     * @param screenState On or off
     */
    public static void pauseAodWithScreenState(int screenState) {
        HwLog.info(TAG, "pauseAodWithScreenState enter, screenState:" + screenState);
        try {
            //Get class, instance, method object through reflection
            Class<?> hwAodManagerClass = Class.forName("huawei.android.aod.HwAodManager");
            Method getInstance = hwAodManagerClass.getDeclaredMethod("getInstance");
            Object hwAodManagerInstance = getInstance.invoke(null);
            Method pauseAodWithScreenState = hwAodManagerClass.getDeclaredMethod("pauseAodWithScreenState", int.class);

            //Fuse method object with instance object, and call method with parameter
            pauseAodWithScreenState.invoke(hwAodManagerInstance, screenState);
            HwLog.info(TAG, "call pauseAodWithScreenState succeed");
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "pauseAodWithScreenState ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            HwLog.error(TAG, "pauseAodWithScreenState NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "pauseAodWithScreenState IllegalAccessException.");
        } catch (InvocationTargetException e) {
            HwLog.error(TAG, "pauseAodWithScreenState InvocationTargetException.");
        } catch (Exception e) {
            HwLog.error(TAG, "pauseAodWithScreenState exception.");
        }
    }

    /**
     * Call HwAodManager.preHandleAnimationRes when sensor hub is supported
     * @param isStartAnimation Whether start aod animation
     */
    public static void preHandleAnimationRes(boolean isStartAnimation) {
        // Does nothing at all on devices without sensor hub support.
        if (!CommonUtils.getSupportSensorHub()) {
            return;
        }
        // Only the four reflective exceptions are caught here. Unlike pauseAodWithScreenState
        // there is no catch-all, so runtime exceptions thrown during the lookup or invoke reach
        // the caller.
        try {
            //Get class, instance, method object through reflection
            Class<?> hwAodManagerClass = Class.forName("huawei.android.aod.HwAodManager");
            Method getInstance = hwAodManagerClass.getDeclaredMethod("getInstance");
            Object hwAodManagerInstance = getInstance.invoke(null);
            Method preHandleAnimationRes = hwAodManagerClass.getDeclaredMethod("preHandleAnimationRes", boolean.class);

            //Fuse method object with instance object, and call method with parameter
            preHandleAnimationRes.invoke(hwAodManagerInstance, isStartAnimation);
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "preHandleAnimationRes ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            HwLog.error(TAG, "preHandleAnimationRes NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "preHandleAnimationRes IllegalAccessException.");
        } catch (InvocationTargetException e) {
            HwLog.error(TAG, "preHandleAnimationRes InvocationTargetException.");
        }
    }

    /**
     * apply alarm exemption
     */
    public static boolean applyAlarmExemption(Context context, List<String> actions) {
        // false is returned when PowerKit is unavailable or the remote call throws. Otherwise
        // PowerKit's own result is passed through unchanged.
        boolean result = false;
        try {
            PowerKit powerKit = PowerKit.getInstance();
            if (powerKit == null) {
                HwLog.error(TAG, "applyAlarmExemption PowerKit instance is null.");
                return false;
            }
            result = powerKit.applyForAlarmExemption(context, actions);
            HwLog.info(TAG, "call applyAlarmExemption succeed, actions:" + actions + ", return:" + result);
        } catch (RemoteException e) {
            HwLog.error(TAG, "applyAlarmExemption ClassNotFoundException.");
        }
        return result;
    }

    /**
     * unapply alarm exemption
     */
    public static boolean unapplyAlarmExemption(Context context, List<String> actions) {
        // Mirrors applyAlarmExemption with the unapply call and has the same false defaults.
        boolean result = false;
        try {
            PowerKit powerKit = PowerKit.getInstance();
            if (powerKit == null) {
                HwLog.error(TAG, "unapplyAlarmExemption PowerKit instance is null.");
                return false;
            }
            result = powerKit.unapplyForAlarmExemption(context, actions);
            HwLog.info(TAG, "call unapplyForAlarmExemption succeed, actions:" + actions + ", return:" + result);
        } catch (RemoteException e) {
            HwLog.error(TAG, "unapplyForAlarmExemption ClassNotFoundException.");
        }
        return result;
    }

    /**
     * set power mode of the internal display
     *
     */
    public static void setDisplayPowerMode(int mode) {
        try {
            HwLog.info(TAG, "Set screen state on");
            // getMethod resolves only public methods, and both are called as static (null
            // receiver).
            Class<?> surfaceControlClass = Class.forName("com.huawei.screenrecorder.activities.SurfaceControlEx");
            Method getInternalDisplayToken = surfaceControlClass.getMethod("getInternalDisplayToken");
            // The display token is fetched first. The power mode is applied only when that token
            // is an IBinder; otherwise the call is just logged.
            Object binderObject = getInternalDisplayToken.invoke(null);
            Method setDisplayPowerModeMethod = surfaceControlClass.getMethod("setDisplayPowerMode", IBinder.class,
                int.class);
            if (binderObject instanceof IBinder) {
                setDisplayPowerModeMethod.invoke(null, (IBinder) binderObject, mode);
            } else {
                HwLog.info(TAG, "invoke getPhysicalDisplayTokenMethod not return IBinder!");
            }
        } catch (ReflectiveOperationException e) {
            HwLog.error(TAG, "setDisplayPowerMode ReflectiveOperationException");
        } catch (Exception e) {
            HwLog.error(TAG, "setDisplayPowerMode Exception");
        }
    }

    /**
     * clear paint cache
     */
    public static void clearPaintCache() {
        try {
            Class<?> canvasExClass = Class.forName("com.huawei.android.graphics.CanvasEx");
            Method freeCachesMethod = canvasExClass.getMethod("freeCaches");
            // Both methods are static, so the receiver argument passed to invoke is ignored.
            freeCachesMethod.invoke(canvasExClass);
            // Runs after freeCaches in the same try block, so a failure there skips clearing the
            // text layout caches.
            Method freeTextLayoutCachesMethod = canvasExClass.getMethod("freeTextLayoutCaches");
            freeTextLayoutCachesMethod.invoke(canvasExClass);
        } catch (ClassNotFoundException e) {
            HwLog.warn(TAG, "ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            HwLog.warn(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            HwLog.warn(TAG, "IllegalAccessException");
        } catch (Exception e) {
            HwLog.warn(TAG, "Exception");
        }
    }

    /**
     * update theme icon cache
     */
    public static void updateIconCache(Context context, String pkgName) {
        // Null arguments are rejected before any PackageManager lookup.
        if (context == null || pkgName == null) {
            HwLog.error(TAG, "invalid context or pkgName");
            return;
        }
        ApplicationInfo application;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 requests the basic ApplicationInfo with no extra metadata.
            application = packageManager.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            HwLog.error(TAG, "updateIconCache nameNotFound: " + pkgName);
            // An uninstalled or unknown package ends the call without touching the theme cache.
            return;
        }
        try {
            HwLog.info(TAG, "updateIconCache, pkgName: " + pkgName);
            Class<?> hwThemeManagerClass = Class.forName("android.hwtheme.HwThemeManager");
            Method updateIconCache = hwThemeManagerClass.getMethod("updateIconCache", PackageItemInfo.class,
                    String.class, String.class, int.class, int.class);
            // The static updateIconCache receives the ApplicationInfo, its name and package name,
            // and the icon resource id for both int parameters. ApplicationInfo.name is null when
            // the package declares no Application class.
            updateIconCache.invoke(null, application, application.name, application.packageName,
                    application.icon, application.icon);
        } catch (ClassNotFoundException e) {
            HwLog.error(TAG, "updateIconCache ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            HwLog.error(TAG, "updateIconCache NoSuchMethodException");
        } catch (SecurityException e) {
            HwLog.error(TAG, "updateIconCache SecurityException");
        } catch (IllegalAccessException e) {
            HwLog.error(TAG, "updateIconCache IllegalAccessException");
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "updateIconCache IllegalArgumentException");
        } catch (InvocationTargetException e) {
            HwLog.error(TAG, "updateIconCache InvocationTargetException");
        }
    }
}
