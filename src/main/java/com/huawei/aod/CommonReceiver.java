/*
 * Handles three broadcasts that drive the always-on display: a scheduled start alarm, a scheduled
 * end alarm, and a power-management user-mode change that carries an isSleep extra. Each alarm
 * branch records the alarm with ScheduledAlarmMonitor. It then changes AOD state through
 * AODPreferenceManager or AODService and reports event 201 or 202 to BigDataReporter. The
 * user-mode branch runs only on products flagged for AI-sleep closing, and it passes the sleep
 * flag to quitAod. Any other action is only logged.
 */
package com.huawei.aod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SafeIntentUtil;

public class CommonReceiver extends BroadcastReceiver {
	private static final String TAG = "CommonReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			HwLog.warn(TAG, "CommonReceiver with the intent is null!");
			return;
		}
		String action = intent.getAction();
		AODPreferenceManager preferManager = new AODPreferenceManager(context);
		HwLog.info(TAG, "CommonReceiver get action : " + action);
		if ("com.huawei.aod.action.START_ALARM_ACTION".equals(action)) {
			ScheduledAlarmMonitor.getInstance(context).setStartAlarm();
			// On reconstruction-capable builds the start alarm quits AOD and turns its switch off.
			// Otherwise it enters AODService with a null second argument.
			if (CommonUtils.isSupportReconstruction()) {
				preferManager.quitAodWithSetSwitchOff(context);
			} else {
				AODService.enterAodService(context, null);
			}
			BigDataReporter.report(context, 201, new ArrayMap<String, String>());
		} else if ("com.huawei.aod.action.END_ALARM_ACTION".equals(action)) {
			// When a time change must not alter AOD status, the branch returns before the end
			// alarm is recorded or event 202 is reported.
			if (preferManager.shouldNotChangeAodStatusForTimeChange()) {
				return;
			}
			ScheduledAlarmMonitor.getInstance(context).setEndAlarm();
			preferManager.quitAodWithSetSwitchOff(context);
			BigDataReporter.report(context, 202, new ArrayMap<String, String>());
		} else if ("huawei.intent.action.PG_USER_MODE_NOT_CARE_CHARGE".equals(action)) {
			if (!AodConfig.isSupportAiSleepCloseAodProduct()) {
				return;
			}
			boolean isSleep = SafeIntentUtil.getBooleanExtra(intent, "isSleep", false);
			HwLog.info(TAG, "powergenius get intent isSleepValue:" + isSleep);
			quitAod(preferManager, context, isSleep);
		} else {
			HwLog.warn(TAG, "CommonReceiver action no processing.");
		}
	}

	/**
	 * On sensor-hub devices this pushes the sleep flag into AodStateManager and quits AOD if the
	 * background image is always shown or if scheduled or all-day mode is active. Both conditions
	 * can hold at once, and then quit is called twice.
	 */
	private void quitAod(AODPreferenceManager preferManager, Context context, boolean isSleep) {
		if (ApSolutionUtil.isSupportSensorHubSolution()) {
			AodStateManager.getInstance(context).switchAiSleepMode(isSleep);
			if (AodStateManager.getInstance(context).checkIsLemBgImageAlwaysShow()) {
				preferManager.quitAodWithSetSwitchOff(context);
			}
			if (!AodStateManager.getInstance(context).isInScheduledOrAlldayMode()) {
				// Outside scheduled and all-day mode the method returns here, so on sensor-hub
				// devices the AP branch below is reached only after quitting.
				return;
			}
			preferManager.quitAodWithSetSwitchOff(context);
		}
		// not quit aod, need to change ai-sleep state
		if (ApSolutionUtil.isSupportApSolution() && !isSleep) {
			AodStateManager.getInstance(context).switchAiSleepMode(false);
		}
	}
}
