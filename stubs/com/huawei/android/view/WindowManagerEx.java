// Stand-in for the vendor framework's WindowManagerEx (LayoutParamsEx): vendor window attributes on WindowManager.LayoutParams.
package com.huawei.android.view;

import android.view.WindowManager;

/**
 * Window manager extras.
 */
public class WindowManagerEx {
    /**
     * Wraps window layout params to set vendor attributes.
     */
    public static class LayoutParamsEx {
        /** Vendor private flag: hide the navigation bar; a bit the AOSP private flags leave unused. */
        private static final int PRIVATE_FLAG_HIDE_NAVI_BAR = 0x04000000;

        private final WindowManager.LayoutParams mParams;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            mParams = params;
        }

        public static int getPrivateFlagHideNaviBar() {
            return PRIVATE_FLAG_HIDE_NAVI_BAR;
        }

        public static int getPrivateFlagShowForAllUsers() {
            return WindowManager.LayoutParams.SYSTEM_FLAG_SHOW_FOR_ALL_USERS;
        }

        public void addPrivateFlags(int privateFlags) {
            mParams.privateFlags |= privateFlags;
        }

        /**
         * How the window uses the curved sides of the screen. AOSP windows have no such
         * attribute and this host has no curved sides, so there is nothing to set.
         */
        public void setDisplaySideMode(int mode) {
        }
    }
}
