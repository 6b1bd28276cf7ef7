// Stand-in for the vendor power-management kit (PowerKit): keeps the alarm actions exempted from power saving.
package com.huawei.android.pgmng.plug;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Client of the power-management service.
 */
public class PowerKit {
    private static final String TAG = "PowerKit";

    private static PowerKit sInstance;

    private final Set<String> mExemptedActions = new CopyOnWriteArraySet<>();

    private PowerKit() {
    }

    public static synchronized PowerKit getInstance() {
        if (sInstance == null) {
            sInstance = new PowerKit();
        }
        return sInstance;
    }

    /**
     * Exempts the alarms with these intent actions from power-saving alarm limits.
     *
     * @return whether the request was taken
     */
    public boolean applyForAlarmExemption(Context context, List<String> actions) throws RemoteException {
        if (context == null || actions == null || actions.isEmpty()) {
            return false;
        }
        mExemptedActions.addAll(actions);
        Log.i(TAG, context.getPackageName() + " alarm exemption: " + mExemptedActions);
        return true;
    }

    /**
     * Withdraws the exemption of these actions.
     *
     * @return whether any of them was exempted
     */
    public boolean unapplyForAlarmExemption(Context context, List<String> actions) throws RemoteException {
        if (context == null || actions == null || actions.isEmpty()) {
            return false;
        }
        boolean isRemoved = mExemptedActions.removeAll(actions);
        Log.i(TAG, context.getPackageName() + " alarm exemption: " + mExemptedActions);
        return isRemoved;
    }
}
