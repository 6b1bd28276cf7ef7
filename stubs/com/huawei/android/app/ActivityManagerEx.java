// Stand-in for the vendor framework's ActivityManagerEx: hands on to the hidden calls of android.app.ActivityManager.
package com.huawei.android.app;

import android.app.ActivityManager;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Current user, user-switch observers and process importance.
 */
public class ActivityManagerEx {
    public static int getCurrentUser() {
        return ActivityManager.getCurrentUser();
    }

    public static void registerUserSwitchObserver(UserSwitchObserverEx observer, String name)
            throws RemoteException {
        ActivityManager.getService().registerUserSwitchObserver(observer, name);
    }

    /**
     * Marks the process pid as foreground (important) or not, tied to the lifetime of token.
     */
    public static void setProcessForeground(IBinder token, int pid, boolean isForeground)
            throws RemoteException {
        ActivityManager.getService().setProcessImportant(token, pid, isForeground, "setProcessForeground");
    }
}
