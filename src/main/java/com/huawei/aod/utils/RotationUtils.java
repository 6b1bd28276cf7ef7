package com.huawei.aod.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.tablet.TabletUtils;

/**
 * Rotation utils
 *
 */
public class RotationUtils {
    private static final String TAG = "RotationUtils";
    private static final int ROTATION_INVALID = -1;

    /**
     * Get whether current state is portrait
     *
     * @return if current state is portrait
     */
    public static boolean isCurrentPortrait() {
        // Rotations 0 and 180 count as portrait. ROTATION_INVALID (-1) from a missing window
        // service therefore reads as not portrait.
        return getCurrentRotation() == Surface.ROTATION_0 || getCurrentRotation() == Surface.ROTATION_180;
    }

    /**
     * Get current rotation
     *
     * @return current rotation
     */
    public static int getCurrentRotation() {
        // Goes through the application context, so the result does not depend on which component
        // calls it.
        Object systemService = GlobalContext.getContext().getApplicationContext().getSystemService(
            Context.WINDOW_SERVICE);
        if (systemService instanceof WindowManager) {
            WindowManager wm = (WindowManager) systemService;
            return wm.getDefaultDisplay().getRotation();
        } else {
            HwLog.error(TAG, "can not get current rotation, just return ROTATION_INVALID !");
            return ROTATION_INVALID;
        }
    }

    /**
     * is current activity support rotation
     *
     * @return support rotation or not
     */
    public static boolean isActivitySupportRotation() {
        // True if any one holds: a tablet, a half-fold product off the foldable main screen, or
        // rotation support while isAState is false.
        return TabletUtils.isTabletProduct()
                || (CommonUtils.isApHalfFoldProduct() && !ScreenParaUtils.isFoldableMainScreen())
                || (RotationControl.isSupportRotation() && !ABCProductUtils.isAState());
    }
}
