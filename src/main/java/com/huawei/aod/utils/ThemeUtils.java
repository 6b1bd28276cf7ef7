/*
 * Finds the custom theme directory for the "aodThemes" config entry once per process. It caches
 * the result as a path ending in the file separator, or as an empty string when none exists.
 */
package com.huawei.aod.utils;

import com.huawei.cust.HwCfgFilePolicy;

import java.io.File;
import java.util.List;

/**
 * 获取主题路径的工具类
 *
 */
public class ThemeUtils {
    private static final String TAG = "ThemeUtils";
    // cust预置路径根据此目录找到自定义路径
    private static final String AOD_THEMES = "aodThemes";
    // 自定义的路径缓存
    private static String sRealThemePath;

    /**
     * 通过hwCfgFilePolicy获取cust部分中系统定义的自带主题路径
     *
     * @return cust部分系统定义的自带主题路径
     */
    public static String getRealThemePath() {
        // Null means not looked up yet. The empty-string result is cached too, so a failed lookup
        // is not repeated.
        if (sRealThemePath == null) {
            List<File> list = HwCfgFilePolicy.getCfgFileList(AOD_THEMES, 0);
            if (list != null && list.size() > 0) {
                // Takes the last entry of the returned list and uses it only if it exists on disk.
                File file = list.get(list.size() - 1);
                if (file != null && file.exists()) {
                    sRealThemePath = file.getPath() + File.separator;
                    HwLog.warn(TAG, "theme define path is " + sRealThemePath);
                    return sRealThemePath;
                }
            }
            sRealThemePath = "";
        }
        return sRealThemePath;
    }
}
