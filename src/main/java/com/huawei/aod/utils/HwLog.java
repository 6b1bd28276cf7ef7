/*
 * Wraps android.util.Log. Each message goes out under one process-wide tag, with the caller's tag
 * prefixed as "tag:msg". Verbose and debug output depend on sHwDebug and info output on sHwInfo;
 * warn and error always log. Both flags are read once in the static block from boolean fields on
 * Log found by reflection. If any of those fields is missing or unreadable, both flags stay false
 * and the tag stays the main-process label.
 */
package com.huawei.aod.utils;

import android.util.Log;

import java.lang.reflect.Field;

public final class HwLog {
    private static final boolean DEBUG = false;
    private static final String MAIN_PROCESS_LABEL = "HwAOD";
    private static final String SETTINGS_PROCESS_LABEL = "HwAODSettings";
    private static final String TAG = "Log";
    private static boolean sHwDebug = false;
    private static boolean sHwInfo = false;
    private static String sModuleTag = MAIN_PROCESS_LABEL;
    private static boolean sHwModuleDebug = false;

    static {
        try {
            // All three lookups happen before any flag is assigned, so a missing field leaves
            // every flag at false.
            Field logField = Log.class.getField("HWLog");
            Field moduleLogField = Log.class.getField("HWModuleLog");
            Field infoField = Log.class.getField("HWINFO");
            sHwDebug = logField.getBoolean(null);
            sHwInfo = infoField.getBoolean(null);
            sHwModuleDebug = moduleLogField.getBoolean(null);
            sHwDebug = sHwDebug || (sHwModuleDebug && Log.isLoggable(TAG, Log.DEBUG));
            sHwInfo = sHwInfo || (sHwModuleDebug && Log.isLoggable(TAG, Log.INFO));
            sModuleTag = ProcessUtils.isMainProcess() ? MAIN_PROCESS_LABEL : SETTINGS_PROCESS_LABEL;
            // Runs after the flags are set, so this line prints only when info logging ended up
            // enabled.
            info(TAG, "HwDebug:" + sHwDebug + " HwModuleDebug:" + sHwModuleDebug);
        } catch (IllegalArgumentException iae) {
            error(TAG, "error:getLogField--IllegalArgumentException.");
        } catch (IllegalAccessException ilae) {
            error(TAG, "error:getLogField--IllegalAccessException.");
        } catch (NoSuchFieldException nfe) {
            error(TAG, "error:getLogField--NoSuchFieldException.");
        }
    }

    public static void verbose(String tag, String msg) {
        if (sHwDebug) {
            Log.v(sModuleTag, tag + ":" + msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (sHwDebug) {
            Log.d(sModuleTag, tag + ":" + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (sHwInfo) {
            Log.i(sModuleTag, tag + ":" + msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(sModuleTag, tag + ":" + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(sModuleTag, tag + ":" + msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(sModuleTag, tag + ":" + msg, throwable);
    }

    public static boolean isDebuggable() {
        // Returns the compile-time constant DEBUG, independent of the reflected flags.
        return DEBUG;
    }
}
