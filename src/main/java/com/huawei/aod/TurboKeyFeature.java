/*
 * Runs a short always-on display session that a game-key start action triggers while the AOD
 * switch is off, and ends it early if the device wakes. The start action marks turbo-key mode in
 * AodStateManager, starts AOD through the sensor-hub or AP path, takes a wake lock and schedules
 * MSG_STOP_AOD five seconds later on the shared handler. The wake-up action cancels that message
 * and clears the mode.
 */
package com.huawei.aod;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.huawei.aod.listener.OuterRotationManager;
import com.huawei.aod.monitor.AodMonitorManager;
import com.huawei.aod.monitor.MediaPlayerMonitor;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.SensorHubAodControl;

public class TurboKeyFeature {
	private static final String TAG = "AODTurboKeyFeature";
	private static final String AOD_TURBO_KEY_START_ACTION = "com.huawei.gamekey.action_gamekey_service";
	public static final int MSG_STOP_AOD = 0x82;
	private static final int WAKE_LOCK_DURATION_5000MS = 5000;
	private Context mContext;
	private Handler mHandler;
	private PowerManager mPowerManager;
	private IBinder mToken;

	public TurboKeyFeature(IBinder token, Context context, Handler handler) {
		mToken = token;
		mContext = context;
		mHandler = handler;
		Object object = context.getSystemService(Context.POWER_SERVICE);
		if (object instanceof PowerManager) {
			mPowerManager = (PowerManager) object;
		}
	}

	private Runnable mQueryRunnable = new Runnable() {
		@Override
		public void run() {
			AodMonitorManager.getInstance(mContext).queryDataWhileScreenOff();
		}
	};

	public int onStartCommand(String action) {
		// Null, unknown and handled actions all return START_REDELIVER_INTENT. Only the start
		// action with the AOD switch on returns START_NOT_STICKY.
		int startResult = Service.START_REDELIVER_INTENT;
		if (action == null) {
			HwLog.info(TAG, "onStartCommand error: action is empty");
			return startResult;
		}
		if (AOD_TURBO_KEY_START_ACTION.equals(action)) {
			HwLog.info(TAG, "onStartCommand action = " + action);
			// Turbo-key mode applies only while the AOD secure setting reads 0, and any other
			// value leaves state untouched.
			if (OsUtils.getSecurityInt(mContext, "aod_switch", 0) != 0) {
				HwLog.info(TAG, "aod_switch is opened return");
				return Service.START_NOT_STICKY;
			}
			AodStateManager.getInstance(mContext).setTurboKeyMode(true);
			mHandler.removeMessages(AODService.MSG_AOD_MODE_SCREEN_OFF);
			if (CommonUtils.getSupportSensorHub()) {
				HwLog.warn(TAG, "Sensorhub solution, turbokey mode for 5s.");
				ProcessUtils.setServiceForeGround(mToken, true);
				SensorHubAodControl.setPowerStateGoingToSleep();
				turboKeyStartedGoingToSleep();
				mHandler.post(mQueryRunnable);
			} else {
				HwLog.warn(TAG, "AP solution, turbokey mode.");
				mHandler.sendEmptyMessageDelayed(AODService.MSG_AOD_MODE_SCREEN_OFF, 0);
			}
			AodWakeLock.getInstance(mContext).acquireWakeLock();
			// Removing before re-sending restarts the 5000 ms window on each repeated start. For
			// example, a second start 3 s in ends the session 8 s after the first.
			mHandler.removeMessages(MSG_STOP_AOD);
			mHandler.sendEmptyMessageDelayed(MSG_STOP_AOD, WAKE_LOCK_DURATION_5000MS);
		} else if ("com.huawei.aod.action.AOD_WAKE_UP".equals(action)) {
			// The session is cut short only when turbo-key mode is set and the screen is already
			// interactive. A null PowerManager keeps MSG_STOP_AOD queued.
			if (AodStateManager.getInstance(mContext).isTurboKeyMode() &&
					mPowerManager != null &&
					mPowerManager.isInteractive()) {
				mHandler.removeMessages(MSG_STOP_AOD);
				AodStateManager.getInstance(mContext).setTurboKeyMode(false);
			}
		} else {
			HwLog.debug(TAG, "no thing");
		}
		return startResult;
	}

	/**
	 * Keeps the service in the foreground and starts the monitors only when the AOD switch reads
	 * open. It queues a single MSG_ADO_MODE_GOING_TO_SLEEP by clearing earlier ones first.
	 */
	private void turboKeyStartedGoingToSleep() {
		HwLog.info(TAG, "ScreenStateCallback startedGoingToSleep ");
		if (CommonUtils.getSupportSensorHub()) {
			ProcessUtils.setServiceForeGround(mToken, true);
			if (AodStateManager.getInstance(mContext).isAodSwitchOpen()) {
				SensorHubAodControl.initDualLocationInfo(mContext);
				AodMonitorManager.getInstance(mContext).startMonitor();
				MediaPlayerMonitor.getInstance().register();
				OuterRotationManager.getInstance().register();
			}
			mHandler.removeMessages(AODService.MSG_ADO_MODE_GOING_TO_SLEEP);
			mHandler.sendEmptyMessage(AODService.MSG_ADO_MODE_GOING_TO_SLEEP);
		}
	}
}
