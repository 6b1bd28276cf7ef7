// Stand-in for the vendor framework's ActivityEx: activity open/close transitions with the framework's animations.
package com.huawei.android.app;

import android.app.Activity;

/**
 * Activity transition helpers.
 */
public class ActivityEx {
    private static final int TRANSITION_OPEN = 1;
    private static final int TRANSITION_CLOSE = 2;

    /**
     * Overrides the pending transition of the activity: 1 opening, 2 closing.
     */
    public static void overrideTransition(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        String enter;
        String exit;
        if (type == TRANSITION_OPEN) {
            enter = "activity_open_enter";
            exit = "activity_open_exit";
        } else if (type == TRANSITION_CLOSE) {
            enter = "activity_close_enter";
            exit = "activity_close_exit";
        } else {
            return;
        }
        activity.overridePendingTransition(frameworkAnim(activity, enter), frameworkAnim(activity, exit));
    }

    private static int frameworkAnim(Activity activity, String name) {
        // 0 when the framework lacks it, which means no animation
        return activity.getResources().getIdentifier(name, "anim", "android");
    }
}
