package com.huawei.aod.testutils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import com.huawei.aod.utils.HwLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource util.
 */
public class ResourceUtil {
    /**
     * Package names for getIdentifier(): the platform and its vendor extension.
     */
    public static final String ANDROID = "android";
    public static final String ANDROID_EXT = "androidhwext";
    private static final int MIN_DIM_OF_ARRAY_RES = 2;

    private static final String TAG = "Res ";

    private ResourceUtil() {
    }

    /**
     * Parse string array.
     *
     * @param ctx context.
     * @param id resource id.
     * @return map of key and value split at the first "|".
     */
    public static Map<String, String> parseStringArray(Context ctx, int id) {
        if (ctx == null) {
            return new HashMap<>(0);
        }
        // getStringArray throws Resources.NotFoundException for an unknown id. The null check does
        // not cover that case.
        String[] array = ctx.getResources().getStringArray(id);
        if (array == null) {
            HwLog.warn(TAG, "Null array resource. ID:" + id);
            return new HashMap<>(0);
        }
        Map<String, String> result = new HashMap<>(array.length);
        for (String item : array) {
            // Limit 2 splits at the first "|" only. Example: "a|b|c" gives key "a", value "b|c".
            // Items without "|" are skipped, and later duplicate keys win.
            String[] strs = item.split("\\|", MIN_DIM_OF_ARRAY_RES);
            if (strs.length >= MIN_DIM_OF_ARRAY_RES) {
                result.put(strs[0], strs[1]);
            }
        }
        return result;
    }

    /**
     * Get dimension by resource name.
     *
     * @param name resource name.
     * @param res resources.
     * @param packageName package name.
     * @return dimension.
     */
    public static int getDimenByName(String name, Resources res, String packageName) {
        if (name == null || res == null || packageName == null) {
            return 0;
        }
        // getIdentifier returns 0 when nothing is found. A missing name then yields 0, the same as
        // a zero dimension.
        int id = res.getIdentifier(name, "dimen", packageName);
        if (id == 0) {
            return 0;
        }
        return res.getDimensionPixelSize(id);
    }

    /**
     * Get string by resource name.
     *
     * @param name resource name.
     * @param res resources.
     * @param packageName package name.
     * @return string.
     */
    public static String getStringByName(String name, Resources res, String packageName) {
        if (name == null || res == null || packageName == null) {
            return "";
        }
        // A missing name yields "", so callers cannot tell it apart from an empty string resource.
        int id = res.getIdentifier(name, "string", packageName);
        if (id == 0) {
            return "";
        }
        return res.getString(id);
    }

    /**
     * Judge whether is LandScape by display orientation.
     *
     * @param context context
     * @return Is LandScape by display orientation
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "isLandscape context is null");
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Get the id of the attribute field.
     *
     * @param context Current page context
     * @param attr Android resource attr
     * @return Android resource id
     */
    public static int getAttrId(Context context, int attr) {
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        // If the attribute is missing, or resolves to a plain value, resourceId stays 0.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }
}
