/*
 * Content provider that records always-on-display image and theme choices sent through call().
 * Each recognised method name reads an image or theme name from the extras bundle, falls back to a
 * default where one is defined, and writes the result into Settings.Secure. Some methods only act
 * when the matching theme is active. query, insert, update, delete and getType do nothing and
 * return null or 0.
 */
package com.huawei.aod.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SymbolStickFoldThemeUtil;

public class HwAodImageProvider extends ContentProvider {
    private static final String TAG = "HwAodImageProvider";
    private static final String SAVE_AOD_IMAGE_KEY = "super_symbol_aod_image";
    private static final String SAVE_A_DREAM_IMAGE_KEY = "dream_settings_key";
    private static final String AOD_IMAGE_KEY = "aod_image";
    private static final String A_DREAM_IMAGE_KEY = "dream_key";
    private static final String METHOD_SET_AOD_IMAGE = "supersymbol_image";
    private static final String METHOD_A_DREAM_IMAGE = "a_dream_image";
    private static final String METHOD_A_DREAM_FORCE = "a_dream_force";
    private static final String METHOD_A_DREAM_GEOMETRY_IMAGE = "geometrygame_image";
    private static final String DEFUALT_SPECIAL_AOD_IMAGE = "aod_image_0.jpg";
    private static final String A_DREAM_GEOMETRY_IMAGE_DEFAULT = "playTennis_top.jpg";

    private static final String LIVE_AOD_IMAGE_PATH_METHOD = "live_aod_image_path";
    private static final String IMAGE_SUFFIX_JPG = ".jpg";

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Every branch ends in super.call, so callers get no Bundle back and only the Settings.Secure
     * writes are visible.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        HwLog.info(TAG, "call " + method);
        // for super symbol theme
        if (METHOD_SET_AOD_IMAGE.equals(method)) {
            String aodImageName = "";
            if (extras != null) {
                aodImageName = extras.getString(AOD_IMAGE_KEY);
            }
            // TextUtils.isEmpty covers both a missing key and an empty string, so either falls
            // back to the default image.
            if (TextUtils.isEmpty(aodImageName)) {
                HwLog.warn(TAG, "set default aodImageName");
                aodImageName = DEFUALT_SPECIAL_AOD_IMAGE;
            }
            boolean isSuperSymbol = CommonUtils.isSuperSymbolTheme();
            // The cache and the setting are only updated while the super symbol theme is active;
            // otherwise the request has no effect.
            if (isSuperSymbol) {
                SymbolStickFoldThemeUtil.setAodImageCache(aodImageName);
                Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    SAVE_AOD_IMAGE_KEY, aodImageName);
            }
        }
        // for a dream image
        else if (METHOD_A_DREAM_IMAGE.equals(method)) {
            setADreamThemeSwitch(extras);
        } else if (METHOD_A_DREAM_FORCE.equals(method)) {
            forceADreamTheme(extras);
        } else if (METHOD_A_DREAM_GEOMETRY_IMAGE.equals(method)) {
            setADreamGeometryImage(extras);
        } else if (LIVE_AOD_IMAGE_PATH_METHOD.equals(method)) {
            setLiveAodImage(extras);
        }
        return super.call(method, arg, extras);
    }

    /**
     * Writes the same setting key as the super symbol branch, but only when the time travel theme
     * is active.
     */
    private void setLiveAodImage(final Bundle extras) {
        if (!CommonUtils.isTimeTravelTheme()) {
            return;
        }
        String liveImageName = DEFUALT_SPECIAL_AOD_IMAGE;
        if (extras != null) {
            // Bundle.getString with a default only substitutes it when the key is absent or mapped
            // to null, so an empty string is stored as is.
            liveImageName = extras.getString(AOD_IMAGE_KEY, DEFUALT_SPECIAL_AOD_IMAGE);
        }
        HwLog.info(TAG, "set live aod image name: " + liveImageName);
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    SAVE_AOD_IMAGE_KEY, liveImageName);
    }

    /**
     * The chosen name gets IMAGE_SUFFIX_JPG appended and is stored under the same setting key as
     * the other image methods.
     */
    private void setADreamGeometryImage(Bundle extras) {
        if (!CommonUtils.isADreamGeometryTheme()) {
            return;
        }
        String aDreamImageName = A_DREAM_GEOMETRY_IMAGE_DEFAULT;
        if (extras != null) {
            aDreamImageName = extras.getString(AOD_IMAGE_KEY, A_DREAM_GEOMETRY_IMAGE_DEFAULT);
        }
        // When the screen is full foldable and isAltbProduct is true, the extras are ignored and
        // the name follows orientation: landscape stores aod_image_expand_1.jpg, otherwise
        // aod_image_expand_0.jpg.
        if (ScreenParaUtils.isFullFoldableScreen() && SymbolStickFoldThemeUtil.isAltbProduct()) {
            if (DisplayUtil.isLandScreen(GlobalContext.getContext())) {
                aDreamImageName = "aod_image_expand_1";
            } else {
                aDreamImageName = "aod_image_expand_0";
            }
        }
        HwLog.info(TAG, "set adream image name: " + aDreamImageName);
        String imageName = aDreamImageName + IMAGE_SUFFIX_JPG;
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                SAVE_AOD_IMAGE_KEY, imageName);
    }

    /**
     * Stores the list as the forced theme name, then makes it the current theme and moves the
     * previous current theme to the last theme key; an empty or missing list changes nothing.
     */
    private void forceADreamTheme(Bundle extras) {
        String aDreamImageList = "";
        if (extras != null) {
            aDreamImageList = extras.getString(A_DREAM_IMAGE_KEY);
        }
        HwLog.info(TAG, "forceADreamTheme:" + aDreamImageList);
        if (!TextUtils.isEmpty(aDreamImageList)) {
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    "AOD_MUST_CHANGE_THEME_NAME", aDreamImageList);
            // The old themeNameKey value is read as an argument before saveCurrentAndLastTheme
            // overwrites it, so it becomes the last theme.
            saveCurrentAndLastTheme(aDreamImageList, Settings.Secure.getString(
                    GlobalContext.getContext().getContentResolver(), "themeNameKey"));
        }
    }

    /**
     * Saves the list, then keeps the stored current and last themes in step with the flashlight
     * animation.
     */
    private void setADreamThemeSwitch(Bundle extras) {
        String aDreamImageList = "";
        if (extras != null) {
            aDreamImageList = extras.getString(A_DREAM_IMAGE_KEY);
        }
        HwLog.info(TAG, "aDreamImageList:" + aDreamImageList);
        if (!TextUtils.isEmpty(aDreamImageList)) {
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    SAVE_A_DREAM_IMAGE_KEY, aDreamImageList);
            String curAnimName =
                    AnimationUtils.getAnimResByADreamInteractive(GlobalContext.getContext());
            String theme = Settings.Secure.getString(
                    GlobalContext.getContext().getContentResolver(), "themeNameKey");
            String lastTheme = Settings.Secure.getString(
                    GlobalContext.getContext().getContentResolver(), "lastThemeNameKey");
            // Entering flashlight sets flashlight as current and keeps the old theme as last;
            // leaving it restores the saved last theme and records flashlight as last. When both
            // values are flashlight, or neither is, nothing is written.
            if ("flashlight".equals(curAnimName)
                    && !"flashlight".equals(theme)) {
                saveCurrentAndLastTheme("flashlight", theme);
            } else if ("flashlight".equals(theme)
                    && !"flashlight".equals(curAnimName)) {
                saveCurrentAndLastTheme(lastTheme, "flashlight");
            }
        }
    }

    /**
     * Argument order is current theme first, then previous theme, written in that order.
     */
    private void saveCurrentAndLastTheme(final String theme, final String lastTheme) {
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                "themeNameKey", theme);
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                "lastThemeNameKey", lastTheme);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
