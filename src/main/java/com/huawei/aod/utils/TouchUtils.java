/*
 * Hit-tests touch events against views in screen coordinates. Each check pairs the event's raw
 * position with the view's getLocationOnScreen origin, so both use the same coordinate space
 * whatever the parent layout. A null argument or a view that is not VISIBLE counts as no hit.
 */
package com.huawei.aod.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * touchUtils
 */

public class TouchUtils {
    private static final String TAG = "TouchUtils";
    public static final int TOUCH_ZOOM = 0;
    public static final int TOUCH_BACK_BOARD = 1;
    public static final int TOUCH_BUTTON = 2;
    public static final int TOUCH_BLANK = 3;

    private static final boolean DEBUG_TOUCH = true;
    private static final int INIT_VIEW_POS = 2;
    /**
     * The box is half-open and the raw floats are truncated to int first. A view at x=100 with
     * width 50 accepts raw x 100 through 149, and 150 already misses.
     */
    public static boolean isTouchInView(MotionEvent event, View view) {
        if (event == null || view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int px = (int) event.getRawX();
        int py = (int) event.getRawY();
        int[] location = new int[INIT_VIEW_POS];
        view.getLocationOnScreen(location);
        if (DEBUG_TOUCH) {
            HwLog.info(TAG, "isTouchInView X : " + px + " >> " +
                    location[0] + "<->" + (location[0] + view.getWidth()) +
                    "; Y:  " + py + " >> " + location[1] + "<->" + (location[1] + view.getHeight()));
        }
        return location[0] <= px && px < (location[0] + view.getWidth())
                && location[1] <= py && py < (location[1] + view.getHeight());
    }
    public static boolean isTouchBelowView(MotionEvent event, View view, boolean includeHeight) {
        if (event == null || view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int py = (int) event.getRawY();
        int[] location = new int[INIT_VIEW_POS];
        view.getLocationOnScreen(location);
        if (DEBUG_TOUCH) {
            HwLog.info(TAG, "isTouchBelowView py " + py + " >> " +
                    location[1] + "<->" + view.getHeight());
        }
        // The comparison is strict. With top 300 and height 100, py 301 counts as below without
        // includeHeight, but with it py must exceed 400.
        return location[1] + (includeHeight ? view.getHeight() : 0) < py;
    }

    public static int getViewLocationY(View view){
        if (view == null) {
            // A null view gives 0, the same value as a view whose top sits at the screen top.
            return 0;
        }
        int[] location = new int[INIT_VIEW_POS];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
