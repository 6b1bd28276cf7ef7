/*
 * Finds and decodes PNG resources of downloaded AOD styles stored under a fixed data directory,
 * and builds the related download paths. A resource path is root + style + "/res/drawable-xxhdpi/"
 * + name, tried first with ".png" and then with ".PNG". The drawable loader redirects dual-display
 * type-141 themes to a second root with weather or interactive subfolders. Both decoders set the
 * shared display metrics' densityDpi to MultiDpiUtil.SRC_DENSITY under a class-wide lock, decode,
 * and then put the saved value back.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import com.huawei.aod.theme.HwThemeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

public class PreOnCloudUtils {
    public static final String PRE_ON_CLOUD_AUTHORITIES = "com.huawei.SettingsSplit.aodCopyCompleted";
    public static final Uri PRE_ON_CLOUD_URI = Uri.parse("content://" + PRE_ON_CLOUD_AUTHORITIES);
    public static final String COPY_COMPLETED_METHOD = "aodCopyCompleted";
    private static final String TAG = "PreOnCloudUtils";
    private static final String AOD_PACKAGE_NAME = "com.huawei.aod";
    private static final String RES_DIRECTORY = "/res/drawable-xxhdpi/";
    private static final String LEM_OUTER_RES_DIRECTORY = "/res/drawable-xxhdpi/weather_dark_all/";
    private static final String LEM_OUTER_INTERACTIVE_RES_DIRECTORY =
            "/res/drawable-xxhdpi/interactive_dark_all/";
    public static final String SETTINGS_PACKAGE_NAME = "com.android.settings";
    public static final String SETTINGS_THEME_PREVIEW_ACTIVITY =
            SETTINGS_PACKAGE_NAME + ".thememanager.theme.OnlineThemePreviewActivity";
    public static final String CLOUD_DOWNLOAD_STATE_PREFERENCE = "com.huawei.aod_cloud_download_state";
    /**
     * Tried in index order, because file names are case-sensitive and a resource may be saved with
     * either extension.
     */
    private static final String[] PNG_TYPES = new String[]{".png", ".PNG"};
    private static final String SPLASH = "/";
    /**
     * Scratch copies of the pre-override density values, written and read only inside synchronized
     * (PreOnCloudUtils.class) blocks.
     */
    private static int sDefaultDensity;
    private static int sDefaultDensityDpi;

    /**
     * For a style S, getPreOnCloudResDir gives
     * "/data/user_de/0/com.huawei.aod/downloadresource/S/res/drawable-xxhdpi/".
     */
    private static String sPreOnCloudResRootDir = "/data/user_de/0/com.huawei.aod/downloadresource/";
    private static String sLemPreOnCloudResRootDir = "/data/user_de/0/com.huawei.aod/lemdownloadresource/";

    /**
     * get drawable from pre on cloud path
     *
     * @param context context
     * @param name name
     * @param style style
     */
    public static Optional<Drawable> getDrawableFromPreCloudPath(Context context, HwThemeInfo themeInfo, String name,
            String style) {
        // Unlike the bitmap variant, this method needs a non-null themeInfo, because it reads the
        // theme type below.
        if (context == null || themeInfo == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(style)) {
            HwLog.error(TAG, "getDrawableFromPreCloudPath context or name is null");
            return Optional.empty();
        }

        String resPath = getPreOnCloudResDir(style);
        // type 141: interactive aod style
        if (CommonUtils.isDualDisplayProduct() && themeInfo.getType() == 141) {
            if (themeInfo.isWeatherAod()) {
                resPath = sLemPreOnCloudResRootDir + style + LEM_OUTER_RES_DIRECTORY;
            } else {
                resPath = sLemPreOnCloudResRootDir + style + LEM_OUTER_INTERACTIVE_RES_DIRECTORY;
            }
        }

        FileInputStream inputStream = null;
        Drawable drawable = null;
        try {
            // if png file is not exist, go to next step
            String path = resPath + name + PNG_TYPES[0];
            File dstFile = new File(path);
            // The lowercase name is checked first; the method falls back to ".PNG" and returns
            // empty only when neither file exists.
            if (!dstFile.exists()) {
                path = resPath + name + PNG_TYPES[1];
                dstFile = new File(path);
                if (!dstFile.exists()) {
                    HwLog.error(TAG, "getDrawableFromPreCloudPath file is not exist");
                    return Optional.empty();
                }
            }

            inputStream = new FileInputStream(dstFile);
            // fix density,Prevent image from being stretched
            synchronized (PreOnCloudUtils.class) {
                TypedValue tmpValue = new TypedValue();
                sDefaultDensity = tmpValue.density;
                tmpValue.density = MultiDpiUtil.SRC_DENSITY;
                Resources resources = context.getResources();
                sDefaultDensityDpi = resources.getDisplayMetrics().densityDpi;
                resources.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                // Giving both the TypedValue and the display metrics the source density makes the
                // PNG scale as if drawn for that density, which keeps it from being stretched.
                drawable = Drawable.createFromResourceStream(resources, tmpValue, inputStream, null);
                // recovery density
                tmpValue.density = sDefaultDensity;
                resources.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
            }
        } catch (IOException ignored) {
            HwLog.error(TAG, "getDrawableFromPreCloudPath IO exception");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    HwLog.error(TAG, "getDrawableFromPreCloudPath close inputStream IOException");
                }
            }
        }
        // A null from decoding becomes an empty Optional.
        return Optional.ofNullable(drawable);
    }

    /**
     * Update download cloud state
     *
     * @param context context
     */
    public static void updateStyleDownloadState(Context context, String styleName, boolean result) {
        if (context == null || TextUtils.isEmpty(styleName)) {
            HwLog.warn(TAG, "updateStyleDownloadState context or styleName is null");
            return;
        }

        // Only the first preset theme whose style name matches gets the flag; no match leads to a
        // warning.
        List<HwThemeInfo> presetThemeInfos = ThemeParserUtils.getPresetThemeInfos(context);
        for (HwThemeInfo themeInfo : presetThemeInfos) {
            if (themeInfo.getStyleName().equals(styleName)) {
                themeInfo.setIsDownloaded(result);
                return;
            }
        }
        HwLog.warn(TAG, "updateStyleDownloadState can't find match themeInfo");
    }

    /**
     * Same lookup as the drawable variant, but it always uses the default root and passes options,
     * such as a sample size, to decodeResourceStream.
     */
    public static Optional<Bitmap> getBitmapFromPreCloudPath(Context context, BitmapFactory.Options options,
            String name, String style) {
        if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(style)) {
            HwLog.error(TAG, "getBitmapFromPreCloudPath context or name is null");
            return Optional.empty();
        }

        String resPath = getPreOnCloudResDir(style);
        Bitmap bitmap = null;
        FileInputStream inputStream = null;
        try {
            // if png file is not exist, go to next step
            String path = resPath + name + PNG_TYPES[0];
            File dstFile = new File(path);
            if (!dstFile.exists()) {
                path = resPath + name + PNG_TYPES[1];
                dstFile = new File(path);
                if (!dstFile.exists()) {
                    HwLog.error(TAG, "getBitmapFromPreCloudPath file is not exist");
                    return Optional.empty();
                }
            }

            inputStream = new FileInputStream(dstFile);
            // fix density,Prevent image from being stretched
            synchronized (PreOnCloudUtils.class) {
                TypedValue tmpValue = new TypedValue();
                sDefaultDensity = tmpValue.density;
                tmpValue.density = MultiDpiUtil.SRC_DENSITY;
                Resources resources = context.getResources();
                sDefaultDensityDpi = resources.getDisplayMetrics().densityDpi;
                resources.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                // The finally block puts densityDpi back even when decoding throws, before the
                // outer catches run.
                try {
                    bitmap = BitmapFactory.decodeResourceStream(resources, tmpValue, inputStream, null, options);
                } finally {
                    // recovery density
                    tmpValue.density = sDefaultDensity;
                    resources.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
                }
            }
        } catch (IOException ignored) {
            HwLog.error(TAG, "getBitmapFromPreCloudPath IOException");
        } catch (IllegalArgumentException ignored) {
            HwLog.error(TAG, "getBitmapFromPreCloudPath IllegalArgumentException");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    HwLog.error(TAG, "getBitmapFromPreCloudPath close inputStream IOException");
                }
            }
        }

        return Optional.ofNullable(bitmap);
    }

    /**
     * find drawable from pre on cloud path
     *
     * @param context context
     * @param name name
     * @param style style
     */
    public static boolean findDrawableFromPreCloudPath(Context context, String name, String style) {
        // Checks only that the file exists under the default root, using the same
        // lowercase-then-uppercase order, and decodes nothing.
        if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(style)) {
            HwLog.error(TAG, "findDrawableFromPreCloudPath context or name is null");
            return false;
        }

        String resPath = getPreOnCloudResDir(style);

        // if png file is not exist, go to next step
        String path = resPath + name + PNG_TYPES[0];
        File dstFile = new File(path);
        if (!dstFile.exists()) {
            path = resPath + name + PNG_TYPES[1];
            dstFile = new File(path);
            return dstFile.exists();
        }
        return true;
    }

    public static String getPreOnCloudResDir(String style) {
        return sPreOnCloudResRootDir + style + RES_DIRECTORY;
    }

    /**
     * get preOnCloud zip package path
     *
     * @return path
     */
    public static String getPreOnCloudZipPath() {
        // Gives the root followed by "com.huawei.aod", with no file extension added.
        return sPreOnCloudResRootDir + AOD_PACKAGE_NAME;
    }

    /**
     * get preOnCloud dst path
     *
     * @return path
     */
    public static String getPreOnCloudDstPath(String path) {
        // Joins the root, the given path and a trailing "/", so callers can append file names
        // directly.
        return sPreOnCloudResRootDir + path + SPLASH;
    }
}
