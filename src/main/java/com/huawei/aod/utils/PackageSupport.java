/*
 * Package-manager helpers. isPackageInstalled reports whether a package exists, and openAlbum uses
 * it to choose a gallery. disableDiyComponent turns the personalized-picture preview activity
 * alias on or off. The choice depends on the colour-AOD and DIY-style flags, the current user and
 * the style-change setting.
 */
package com.huawei.aod.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

public class PackageSupport {
    public static final String PHOTOS_PKG_NAME = "com.huawei.photos";
    public static final String GALLERY_PKG_NAME = "com.android.gallery3d";
    private static final String TAG = "PackageSupport";

    /**
     * Is package install.
     *
     * @param context Context
     * @param pkgName package name
     * @return return true if pkName is installed
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            // A missing package makes getPackageInfo throw NameNotFoundException, which is logged
            // and reported as false.
            PackageInfo info = packageManager.getPackageInfo(pkgName, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            HwLog.warn(TAG, pkgName + " is not installed.");
        }
        return false;
    }

    /**
     * disable diy entrance if solution doesn't support
     */
    public static void disableDiyComponent() {
        Context context = GlobalContext.getContext();
        if (context == null) {
            return;
        }
        // With colour AOD off, the alias is left in whatever state it already has.
        if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
            // no need for controlling the component of preview page
            return;
        }
        // The alias is disabled when DIY style is unsupported, when the current user is not the
        // owner, or when UiUtils reports style changes as disabled; otherwise it is enabled, so
        // every call rewrites the state.
        boolean disableComponent = !CommonUtils.SUPPORT_DIY_STYLE;
        int currentUser = OsUtils.getCurrentUser();
        // personalization is only supported for the main user
        if (currentUser != UserHandle.USER_OWNER) {
            disableComponent = true;
        }
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName("com.huawei.aod",
                "com.huawei.aod.PreviewPersonalityPictureActivityAlias");
        if (disableComponent || UiUtils.isDisabledChangeStyle(context)) {
            HwLog.info(TAG, "Disable diy entrance");
            // DONT_KILL_APP changes the component state without stopping the app's running
            // process.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            HwLog.info(TAG, "Enable diy entrance");
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
