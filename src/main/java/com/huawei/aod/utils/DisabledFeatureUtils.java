/*
 * Reports whether device policy disables fingerprint unlock on the keyguard for a given user.
 * getFingerprintDisabled passes the fingerprint flag to a private helper, which reads the keyguard
 * disabled-features bitmask through DevicePolicyManagerEx with a null admin component. A null
 * context, a missing policy service, a SecurityException or a NullPointerException all give false.
 */
package com.huawei.aod.utils;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.huawei.android.app.admin.DevicePolicyManagerEx;

public class DisabledFeatureUtils {
    private static final String TAG = "DisabledFeatureUtils";

    private static boolean getDisabledFeatures(Context context, int features, int userId) {
        if (context == null) {
            HwLog.error(TAG, "getDisabledFeatures with null context", new Exception());
            return false;
        }

        boolean disabledFeature = false;
        try {
            Object policyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            DevicePolicyManager dpm = null;
            if (policyManager != null && policyManager instanceof DevicePolicyManager) {
                dpm = (DevicePolicyManager) policyManager;
            }
            if (dpm != null) {
                // The result is true when any of the requested bits is set in the bitmask.
                disabledFeature = (DevicePolicyManagerEx.getKeyguardDisabledFeatures(dpm,
                        null, userId) & features) != 0;
            }
        } catch (SecurityException e) {
            HwLog.error(TAG, "getKeyguardDisabledFeatures got SecurityException.");
        } catch (NullPointerException e) {
            HwLog.error(TAG, "getKeyguardDisabledFeatures got NullPointerException");
        }
        return disabledFeature;
    }

    public static boolean getFingerprintDisabled(Context context, int userId) {
        return getDisabledFeatures(context, DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT, userId);
    }
}
