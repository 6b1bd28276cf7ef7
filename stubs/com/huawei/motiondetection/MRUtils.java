// Stand-in for the vendor motion-recognition settings helper (MRUtils): motion switches are per-user system settings.
package com.huawei.motiondetection;

import android.content.Context;
import android.provider.Settings;

/**
 * Motion gesture switches.
 */
public class MRUtils {
    /**
     * The switch of a motion gesture for a user: 1 on, 0 off (the default).
     */
    public static int getMotionEnableStateAsUser(Context context, String motionKey, int userId) {
        return Settings.System.getIntForUser(context.getContentResolver(), motionKey, 0, userId);
    }
}
