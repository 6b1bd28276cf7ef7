// Stand-in for the vendor framework's DevicePolicyManagerEx: hands on to the hidden per-user DevicePolicyManager call.
package com.huawei.android.app.admin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

/**
 * Device policy queries for a given user.
 */
public class DevicePolicyManagerEx {
    /**
     * Keyguard features disabled for the user, by the admin or, with a null admin, by all admins.
     */
    public static int getKeyguardDisabledFeatures(DevicePolicyManager dpm, ComponentName admin, int userId) {
        return dpm.getKeyguardDisabledFeatures(admin, userId);
    }
}
