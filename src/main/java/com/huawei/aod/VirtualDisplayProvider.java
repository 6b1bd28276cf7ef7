/*
 * Owns one lazily created virtual display sized to the main screen and hands out a Context bound
 * to it. getContext and getVirtualDisplay create the display on first use and reuse it afterwards.
 * recreateVirtualDisplay only sets a flag, and the next getVirtualDisplay call releases the old
 * display and builds a new one. onUnInit releases the display when the owner shuts down.
 */
package com.huawei.aod;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Display;

import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;

import java.util.Optional;

public class VirtualDisplayProvider {

	private static final String TAG = "VirtualDisplayProvider";

	private DisplayManager mDisplayManager;

	private VirtualDisplay mVirtualDisplay;

	/**
	 * Holds the application context, so the provider keeps no Activity or Service context.
	 */
	private Context mOrigContext;

	private boolean mIsReCreate = false;

	private static final int DEFAULT_SCREEN_WIDTH_PX = 1080;

	private static final int DEFAULT_SCREEN_HEIGHT_PX = 2140;

	VirtualDisplayProvider(Context ctx) {
		mOrigContext = ctx.getApplicationContext();
		Object object = mOrigContext.getSystemService(Context.DISPLAY_SERVICE);
		if (object instanceof DisplayManager) {
			mDisplayManager = (DisplayManager) object;
		}
	}

	public void onUnInit() {
		if (mVirtualDisplay != null) {
			mVirtualDisplay.release();
		}
	}

	/**
	 * Returns empty when creation failed or the display has no Display object. Otherwise it
	 * returns a display context whose resources follow the virtual display's metrics.
	 */
	public Optional<Context> getContext() {
		if (mOrigContext == null) {
			return Optional.empty();
		}
		Optional<VirtualDisplay> virtualDisplay = getVirtualDisplay();
		if (virtualDisplay.isPresent()) {
			Display display = virtualDisplay.get().getDisplay();
			if (display != null) {
				return Optional.ofNullable(mOrigContext.createDisplayContext(display));
			}
		}
		return Optional.empty();
	}

	public Optional<VirtualDisplay> getVirtualDisplay() {
		// A pending recreate request releases the current display first, so the code below always
		// builds a new one.
		if (mIsReCreate) {
			HwLog.info(TAG, "release and recreate virtual display.");
			if (mVirtualDisplay != null) {
				mVirtualDisplay.release();
				mVirtualDisplay = null;
			}
			mIsReCreate = false;
		}
		// If creation fails the field stays null, and the next call tries again.
		if (mVirtualDisplay == null) {
			Optional<VirtualDisplay> virtualDisplay = createVDisplay();
			if (virtualDisplay.isPresent()) {
				mVirtualDisplay = virtualDisplay.get();
			}
		}
		return Optional.ofNullable(mVirtualDisplay);
	}

	public void recreateVirtualDisplay() {
		mIsReCreate = true;
		HwLog.info(TAG, "set recreateVirtualDisplay.");
	}

	private Optional<VirtualDisplay> createVDisplay() {
		if (mDisplayManager == null) {
			HwLog.warn(TAG, "createVDisplay mDisplayManager is null");
			return Optional.empty();
		}
		int screenW = DEFAULT_SCREEN_WIDTH_PX;
		int screenH = DEFAULT_SCREEN_HEIGHT_PX;
		// Width comes from the main screen on full-foldable devices and from the real screen width
		// otherwise. Height is always the real screen height, so a width of 1176 and a height of
		// 2400 give a 1176 x 2400 display.
		if (ScreenParaUtils.isFullFoldableScreen()) {
			screenW = ScreenParaUtils.getFoldMainScreenWidth();
			HwLog.debug(TAG, "createVDisplay getFoldMainScreenWidth screenW:" + screenW);
		} else {
			screenW = ScreenParaUtils.getRealScreenWidth();
			HwLog.debug(TAG, "createVDisplay getRealScreenWidth screenW:" + screenW);
		}
		Point screenSize = new Point(screenW, ScreenParaUtils.getRealScreenHeight());
		// If either queried size is 0 both sizes keep their defaults of 1080 x 2140.
		if (screenSize.x == 0 || screenSize.y == 0) {
			HwLog.error(TAG, "createVDisplay : getScreenPhysicalSize failed.");
			screenW = DEFAULT_SCREEN_WIDTH_PX;
		} else {
			screenW = screenSize.x;
			screenH = screenSize.y;
		}
		VirtualDisplay display;
		HwLog.info(TAG, "createVDisplay screenW:" + screenW + " screenH:" + screenH);
		try {
			// No surface is passed, so nothing is shown until a surface is set. OWN_CONTENT_ONLY
			// keeps other displays from being mirrored onto this one.
			display = mDisplayManager.createVirtualDisplay("AodVirtualDisplay", screenW,
					screenH, MultiDpiUtil.SRC_DENSITY, null,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, mDisplayCallback, null);
			HwLog.info(TAG, "createVDisplay finished");
		} catch (RuntimeException e) {
			HwLog.info(TAG, "createVDisplay RuntimeException");
			return Optional.empty();
		}
		return Optional.ofNullable(display);
	}

	/**
	 * These callbacks only log, and no state changes on pause, resume or stop.
	 */
	private VirtualDisplay.Callback mDisplayCallback = new VirtualDisplay.Callback() {
		@Override
		public void onPaused() {
			super.onPaused();
			HwLog.info(TAG, "mDisplayCallback.onPaused().");
		}

		@Override
		public void onResumed() {
			super.onResumed();
			HwLog.info(TAG, "mDisplayCallback.onResumed().");
		}

		@Override
		public void onStopped() {
			super.onStopped();
			HwLog.info(TAG, "mDisplayCallback().onStopped().");
		}
	};
}
