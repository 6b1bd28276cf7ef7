package com.huawei.aod.utils;

import android.content.Context;
import android.net.Uri;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.provider.SettingsEx;
import com.huawei.aod.doze.ApSolutionUtil;

/**
 * Settings reads and writes here target the user from getCurrentUser, not the user this process
 * runs as.
 */
public class OsUtils {
    private static final String TAG = "OsUtils";
    // -1 means the current user has not been cached yet
    private static int sUserId = -1;

    /**
     * Get current user id.
     *
     * @return user id
     */
    public static int getCurrentUser() {
        if (ApSolutionUtil.isSupportSensorHubSolution()) {
            //keep original processing while using sensor hub solution
            return ActivityManagerEx.getCurrentUser();
        }
        // Outside the sensor hub solution, the first answer is cached. After a user switch,
        // callers see the old id until resetCurrentUser runs.
        if (sUserId == -1) {
            sUserId = ActivityManagerEx.getCurrentUser();
        }
        return sUserId;
    }

    /**
     * Refreshes the cache with the current user. getCurrentUser ignores the cache while the sensor
     * hub solution is on.
     */
    public static void resetCurrentUser() {
        sUserId = ActivityManagerEx.getCurrentUser();
    }

    /**
     * Retrieves an int value from the system settings.
     *
     * @param defValue the default value
     * @param context  the context
     * @return the system int value
     */
    public static int getSystemInt(Context context, String name, int defValue) {
        // A null context yields defValue without touching settings.
        if (context == null) {
            return defValue;
        }
        return SettingsEx.System.getIntForUser(context.getContentResolver(),
                name, defValue, getCurrentUser());
    }

    /**
     * Set an integer into the system settings.
     *
     * @param context the context
     * @param value   the integer value to write
     */
    public static void putSystemInt(Context context, String name, int value) {
        if (context == null) {
            return;
        }
        SettingsEx.System.putIntForUser(context.getContentResolver(), name, value, getCurrentUser());
    }

    /**
     * Retrieves a string value from the system settings.
     *
     * @param context the context
     * @return the system string value
     */
    public static String getSystemString(Context context, String name) {
        if (context == null) {
            return null;
        }
        return SettingsEx.System.getStringForUser(context.getContentResolver(), name, getCurrentUser());
    }

    /**
     * putSecureString.
     *
     * @param context context
     * @param name  name
     * @param value value of name
     */
    public static void putSecureString(Context context, String name, String value) {
        // An empty name is ignored without logging, while putSecurityInt accepts any name.
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        int processUser = UserHandleEx.myUserId();
        int currentUser = getCurrentUser();
        HwLog.info(TAG, "putSecureString [name:" + name + ", value:" + value + "], processUser:" +
                processUser + ", currentUser:" + currentUser);
        // check currentUser, aod may run under different user
        if (processUser != currentUser && processUser != UserHandle.USER_OWNER) {
            // Writes happen only from the current user's process or from the owner process (user
            // 0). A process of any other user stops here.
            HwLog.warn(TAG, "processUser " + processUser + " is different from currentUser " + currentUser);
            return;
        }
        SettingsEx.Secure.putStringForUser(context.getContentResolver(),
                name, value, getCurrentUser());
    }

    /**
     * getSecureString.
     *
     * @param name name
     */
    public static String getSecureString(Context context, String name) {
        String value = null;
        if (context != null && !TextUtils.isEmpty(name)) {
            value = SettingsEx.Secure.getStringForUser(context.getContentResolver(),
                    name, getCurrentUser());
        }
        return value;
    }

    /**
     * getSecureString.
     *
     * @param name name
     */
    public static String getSecureString(Context context, String name, String defaultValue) {
        String value = getSecureString(context, name);
        // Both null and "" fall back to defaultValue, so an empty stored string cannot be read
        // back through this overload.
        if (TextUtils.isEmpty(value)) {
            HwLog.warn(TAG, "get secure string is null");
            value = defaultValue;
        }
        return value;
    }

    /**
     * putSecurityInt.
     *
     * @param context context
     * @param name    name
     * @param value   value of name
     */
    public static void putSecurityInt(Context context, String name, int value) {
        if (context == null) {
            return;
        }
        int processUser = UserHandleEx.myUserId();
        int currentUser = getCurrentUser();
        HwLog.info(TAG, "putSecurityInt [name:" + name + ", value:" + value + "], processUser:" +
                processUser + ", currentUser:" + currentUser);
        // check currentUser, aod may run under different user
        if (processUser != currentUser && processUser != UserHandle.USER_OWNER) {
            // Same rule as putSecureString: only the current user's process or the owner process
            // writes.
            HwLog.warn(TAG, "processUser " + processUser + " is different from currentUser " + currentUser);
            return;
        }
        SettingsEx.Secure.putIntForUser(context.getContentResolver(), name, value, getCurrentUser());
    }

    /**
     * getSecurityInt.
     *
     * @param context context
     * @param name    name
     * @param value   default of name
     */
    public static int getSecurityInt(Context context, String name, int value) {
        if (context == null) {
            return value;
        }
        return SettingsEx.Secure.getIntForUser(context.getContentResolver(), name, value, getCurrentUser());
    }

    /**
     * get user uri
     *
     * @param name name
     */
    public static final Uri getUserUri(String name) {
        int currentUser = OsUtils.getCurrentUser();
        StringBuilder builder = new StringBuilder("content://");
        if (currentUser != 0) {
            builder.append(currentUser).append("@");
        }
        builder.append(name);
        return Uri.parse(builder.toString());
    }

    /**
     * is user unlocked
     *
     * @param context context
     */
    public static boolean isUserUnlocked(Context context) {
        if (context == null) {
            HwLog.info(TAG, "context is null");
            return false;
        }
        Object obj = context.getSystemService(Context.USER_SERVICE);
        if (obj instanceof UserManager) {
            UserManager userManager = (UserManager) obj;
            // Checks the user from getCurrentUser, not the calling process's user. A null context
            // or a non-UserManager service returns false.
            UserHandle userHandle = UserHandle.of(getCurrentUser());
            return userManager.isUserUnlocked(userHandle);
        }
        HwLog.info(TAG, "isUserUnlocked is not UserManager");
        return false;
    }
}
