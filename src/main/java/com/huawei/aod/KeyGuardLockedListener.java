/*
 * A process-wide receiver that turns a user-present broadcast into an unlock message on the
 * handler given at first creation. Callers switch listening on and off through
 * listenKeyGuardLockedChange, which tracks registration so that repeated requests are ignored.
 */
package com.huawei.aod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;

public class KeyGuardLockedListener extends BroadcastReceiver {
	private static final String TAG = "KeyGuardLockedListener";

	private static KeyGuardLockedListener sInstance;

	private boolean mIsListening = false;

	private IntentFilter mFilter = new IntentFilter();

	private Handler mHandler;

	private KeyGuardLockedListener(Handler handler) {
		mFilter.addAction(Intent.ACTION_USER_PRESENT);
		mHandler = handler;
	}

	/**
	 * Only the first call's handler is kept, and later handler arguments have no effect.
	 */
	public static synchronized KeyGuardLockedListener getInstance(Handler handler) {
		if (sInstance == null) {
			sInstance = new KeyGuardLockedListener(handler);
		}
		return sInstance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			HwLog.warn(TAG, "mBroadcastReceiver onReceive, the intent is null!");
			return;
		}
		boolean isRealLocked = CommonUtils.isKeyguardLocked(context);
		HwLog.info(TAG, "mBroadcastReceiver onReceive, isRealLocked=" + isRealLocked);
		// USER_PRESENT alone is not enough: the keyguard is queried again, and
		// MSG_KEYGUARD_UNLOCKED is sent only when it reports unlocked.
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && !isRealLocked) {
			HwLog.info(TAG, "KeyGuardLockedListener, keyguard locked is false");
			mHandler.sendEmptyMessage(AODService.MSG_KEYGUARD_UNLOCKED);
		}
	}

	public void listenKeyGuardLockedChange(Context context, boolean listenFlag) {
		if (context == null) {
			HwLog.warn(TAG, "listenRemoteLockStatus mContext is null");
			return;
		}
		// mIsListening guards both directions, because unregistering a receiver that is not
		// registered throws IllegalArgumentException. The flag is per instance, not per context,
		// so unregistering assumes the same context that registered.
		if (listenFlag && !mIsListening) {
			context.registerReceiver(this, mFilter);
			mIsListening = true;
		} else if (!listenFlag && mIsListening) {
			context.unregisterReceiver(this);
			mIsListening = false;
		} else {
			HwLog.debug(TAG, "do nothing");
		}
	}
}
