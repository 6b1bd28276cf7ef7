/*
 * Applies a user's change to the global AOD switch. Turning it on writes the switch, picks a
 * display mode and type when none is set, reports the event, registers the schedule alarms in
 * scheduled mode and sets the follow-keyguard flag to on. Turning it off clears the switch and
 * display type, reports the event, cancels the alarms and sets that flag to off.
 * handleAodGlobalSwitchChange runs this only with non-null arguments and then records that the
 * switch has been changed.
 */
package com.huawei.aod.settings;

import android.content.Context;
import android.util.ArrayMap;

import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.SwingConfig;

public class AodSwitchConfigUtil {
    /**
     * Captured once at class initialisation from SwingConfig.isSupportStyle(), the same check that
     * makes setTimerSwitchState store -1.
     */
    public static final boolean IS_SUPPORT_INTELLIGENT_DISPLAY = SwingConfig.isSupportStyle();

    private static final String TAG = AodSwitchConfigUtil.class.getSimpleName();
    private static final int FOLLOW_KEYGUARD_SWITCH_OFF = 0;
    private static final int FOLLOW_KEYGUARD_SWITCH_ON = 1;

    /**
     * accept the context and aod preference manager
     * @param context the settings api context
     * @param aodPrefMgr aod preference manager
     * @param isChecked the global switch mode
     */
    public static void handleAodGlobalSwitchChange(Context context, AODPreferenceManager aodPrefMgr, boolean isChecked) {
        if (context != null && aodPrefMgr != null) {
            handleAodGlobalSwitchChangeCommonData(context, aodPrefMgr, isChecked);
            updateGlobalSwitchChangedFlag(aodPrefMgr);
        }
    }

    /**
     * mark the global switch as changed
     * @param aodPrefMgr aod preference manager
     */
    public static void updateGlobalSwitchChangedFlag(AODPreferenceManager aodPrefMgr) {
        if (aodPrefMgr == null) {
            return;
        }

        int globalChanged = aodPrefMgr.getGlobalSwitchChangedFlag();
        // Only a 0 flag is changed to 1; any other stored value is left as is.
        if (globalChanged == 0) {
            aodPrefMgr.setGlobalSwitchChanged(1);
        }
    }

    /**
     * handle common data
     * @param context the settings api context
     * @param aodPrefMgr aod preference manager
     * @param isChecked the global switch mode
     */
    public static void handleAodGlobalSwitchChangeCommonData(Context context, AODPreferenceManager aodPrefMgr, boolean isChecked) {
        // aodPrefMgr is dereferenced without a check, so direct callers must pass it non-null.
        if (isChecked) {
            aodPrefMgr.setGlobalSwitchState(1);
            // The raw read with -2 detects a mode that was never stored.
            // aodPrefMgr.getDisplayMode() below uses a derived fallback and cannot show this.
            int displayMode = OsUtils.getSecurityInt(context, "aod_display_mode", -2);
            HwLog.info(TAG, "OnPreferenceChangeListener displayMode=" + displayMode);
            if (aodPrefMgr.getDisplayMode() == 0) {
                if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
                    aodPrefMgr.setDisplayType(SwingConfig.getDisplayModeType());
                }
            } else {
                // With no stored mode and intelligent display supported, it switches to mode 0.
                // The timer value 1 is stored as -1 because style support is on.
                if (displayMode == -2) {
                    if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
                        aodPrefMgr.setTimerSwitchState(1);
                        aodPrefMgr.setDisplayMode(0);
                        aodPrefMgr.setDisplayType(SwingConfig.getDisplayModeType());
                    }
                } else {
                    HwLog.info(TAG, "do nothing");
                }
            }
            ArrayMap<String, String> eventMap = new ArrayMap<>();
            eventMap.put("AODEnable", "1");
            BigDataReporter.report(context, 100, eventMap);
            // Runs after the mode may have been set to 0, so alarms are registered only when the
            // final mode is scheduled mode 1.
            openAodSendAlarm(context, aodPrefMgr);
            OsUtils.putSecurityInt(context, "aod_follow_keyguard_switch", FOLLOW_KEYGUARD_SWITCH_ON);
        } else {
            aodPrefMgr.setGlobalSwitchState(0);
            // Display type 0 also zeroes the touch, fingerprint and glance times stored by
            // AODPreferenceManager.
            aodPrefMgr.setDisplayType(0);
            ArrayMap<String, String> eventMap = new ArrayMap<>();
            eventMap.put("AODEnable", "0");
            BigDataReporter.report(context, 100, eventMap);
            ScheduledAlarmMonitor.getInstance(context).cancelAlarm();
            OsUtils.putSecurityInt(context, "aod_follow_keyguard_switch", FOLLOW_KEYGUARD_SWITCH_OFF);
        }
    }

    private static void openAodSendAlarm(Context context, AODPreferenceManager aodPrefMgr) {
        if (context != null && aodPrefMgr != null) {
            if (aodPrefMgr.getDisplayMode() == 1) {
                ScheduledAlarmMonitor.getInstance(context).setStartAlarm();
                ScheduledAlarmMonitor.getInstance(context).setEndAlarm();
            }
        }
    }
}
