/*
 * On locked or full boot broadcasts, gives the AOD switch a default when it is unset. Where online
 * AOD is supported, it also recomputes the online module flag from the theme preferences. For
 * every non-null intent, it then stops the AOD process on AP-solution devices and applies the
 * festival configuration.
 */
package com.huawei.aod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.CheckOnDisplayService;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BootReceiver";

    /**
     * Sentinel returned when aod_switch has never been written.
     */
    private static final int DEFAULT_SWITCH_STATE = -1;

    private AODPreferenceManager mAODPreferenceManager;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A new settings manager is created for each broadcast and passed to the festival setup at
        // the end.
        mAODPreferenceManager = new AODPreferenceManager(context);
        HwLog.info(TAG, "onReceive");
        if (intent == null) {
            HwLog.warn(TAG, "mBroadcastReceiver onReceive, the intent is null!");
            return;
        }
        String action = intent.getAction();

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
            // aod switch gets a default value when it has not been set yet
            int defaultValue = OsUtils.getSecurityInt(context, "aod_switch", DEFAULT_SWITCH_STATE);
            // Only an unset switch is written as 0; an existing value, on or off, is kept across
            // reboots.
            if (defaultValue == DEFAULT_SWITCH_STATE) {
                OsUtils.putSecurityInt(context, "aod_switch", 0);
            }

            if (CommonUtils.isSupportOnlineAod(context)) {
                HwAodResProviderClient aodResClient =
                        AodPreferenceManager.getInstance(context).getThemeSharePreferences(context);
                boolean showPreset = aodResClient.getBoolean("preseted", true);
                boolean showVmallCustomize = aodResClient.getBoolean("vmall_customized", false);
                boolean hasFestivalName = !TextUtils.isEmpty(aodResClient.getString("festival_name", ""));
                // True if any of the three flags is set. Example: preseted false, vmall_customized
                // false and festival_name empty give false.
                boolean onlineModuleInfo = showPreset || showVmallCustomize || hasFestivalName;
                CommonUtils.setOnlineAodModuleInfo(context, onlineModuleInfo);
            }
        }

        // Runs for every non-null intent, not only the boot actions.
        if (ApSolutionUtil.isSupportApSolution()) {
            HwLog.info(TAG, "to stopAodProcess after ACTION_BOOT_COMPLETED init");
            CheckOnDisplayService.stopAodProcess();
        }
        FestivalUtils.setFestivalConfigValue(context, mAODPreferenceManager);
    }
}
