/*
 * Serves always-on-display preview images and settings operations to other processes through this
 * content provider's call and openFile entry points. call first runs initRotationIfNecessary, then
 * dispatches on the method string. Depending on the method it builds an icon or preview bundle,
 * darkens an image, schedules a wallpaper-change message, changes the global switch, or posts a
 * reset to the default large theme. The large preview is rendered to a Bitmap, written as PNG
 * through AOD_PREVIEW_URI, and that URI is handed back to the caller. openFile maps the same path
 * onto a file in device-protected storage. GlobalContext, set in onCreate, supplies the context
 * and handlers that the static helpers use.
 */
package com.huawei.aod.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.settings.AodSwitchConfigUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ThemeParserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Provider in the settings process that serves aod preview pictures and handles aod settings calls.<br>
 *
 */
public class HwAodResProviderSettings extends ContentProvider {
    private static final String TAG = "HwAodResProviderSettings";

    /**
     * Path matched in openFile and appended to the files directory in getAodPictureFile, so both
     * refer to the same preview file.
     */
    private static final String AOD_PREVIEW_PATH = "/aodPreview.png";

    /**
     * Returned to callers by getAodLargePicture and used by saveAodLargePictureBitmap as the
     * target of the PNG write.
     */
    private static final String AOD_PREVIEW_URI = "content://com.huawei.aod.style.settings/aodPreview.png";

    /**
     * PNG is lossless, so Bitmap.compress ignores this quality value for the format used here.
     */
    private static final int AOD_PREVIEW_QUALITY = 100;

    private static final String AOD_IMAGE_BITMAP_BASE64_KEY = "aod_image_bitmap_base64_key";

    private static final String AOD_IMAGE_BITMAP_KEY = "aod_image_bitmap_key";

    private static final String AOD_LARGE_PICTURE_KEY = "aod_large_picture_key";

    private static final String BUNDLE_KEY_ICON_DATA = "icon_data";

    private static final String GET_AOD_SMALL_PICTURE = "get_aod_small_picture";

    private static final String GET_AOD_LARGE_PICTURE = "get_aod_large_picture";

    private static final String IMAGE_DARKEN = "image_darken";

    private static final String DARKEN_PACKAGE_NAME = "packageName";

    private static final String DARKEN_URI_FOR_FILE = "uriForFile";

    private static final String DARKEN_URI_FOR_TARGET_FILE = "uriForTargetFile";

    private static final String METHOD_GET_AOD_ICON = "get_aod_icon";

    private static final String WALLPAPER_CHANGE_METHOD = "wallpaper_change";

    private static final String WALLPAPER_CHANGE_PARAM_ACTION = "action";

    private static final String METHOD_SET_AOD_GLOBAL_SWITCH_STATE = "SET_AOD_GLOBAL_SWITCH_STATE";

    private static final String PARAMS_AOD_GLOBAL_SWITCH_STATE = "AodGlobalSwitchState";

    private static final String PARAMS_SET_AOD_GLOBAL_SWITCH_STATE_RESULT = "setAodGlobalSwitchStateResult";

    private static final String METHOD_REFRESH_TO_BIG_THEME = "SET_REFRESH_TO_BIG_THEME";

    /**
     * Delays in milliseconds for the coalesced wallpaper message. The long one is used only on
     * isABCProduct devices when the extras carry no wallpaper_scale key.
     */
    private static final long WALLPAPER_CHANGE_DELAY_SHORT = 200L;

    private static final long WALLPAPER_CHANGE_DELAY_LONG = 400L;

    private static final String ACTION_KEYGUARD_STYLE_CHANGED = "com.huawei.android.thememanager.keyguard_style_changed";

    private static final String ACTION_THEME_APPLY = "com.huawei.android.thememanager.applytheme";

    @Override
    public boolean onCreate() {
        // Stores the provider context globally so the static helpers, such as
        // setAodGlobalSwitchState, can reach it without an instance.
        GlobalContext.setContext(getContext());
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        HwLog.info(TAG, "call " + method + " method");
        // Runs before dispatch so that rotation is initialised ahead of any picture rendering.
        initRotationIfNecessary(method);
        // Matched case-sensitively, as are the small picture and switch methods. The large
        // picture, darken and wallpaper methods use equalsIgnoreCase. initRotationIfNecessary is
        // always case-sensitive, so an upper-case "GET_AOD_LARGE_PICTURE" is served without
        // rotation init.
        if (METHOD_GET_AOD_ICON.equals(method)) {
            long startTime = System.currentTimeMillis();
            String iconData = BitmapUtils.transferAodIconPictureToEncodingString(getContext());
            if (!TextUtils.isEmpty(iconData)) {
                Bundle result = new Bundle();
                result.putString(BUNDLE_KEY_ICON_DATA, iconData);
                HwLog.info(TAG, "call " + method + " use " + (System.currentTimeMillis() - startTime));
                return result;
            }
        } else if (GET_AOD_SMALL_PICTURE.equals(method)) {
            Bundle result = getAodSmallPicture(method);
            if (result != null) {
                return result;
            }
        } else if (GET_AOD_LARGE_PICTURE.equalsIgnoreCase(method)) {
            // Only full-screen or ADream-style themes get the file-backed large preview. Other
            // themes fall back to the base64 small picture, whose bundle sets
            // AOD_LARGE_PICTURE_KEY to false so the caller can tell which one it received.
            Bundle result = isFullScreenAod() ? getAodLargePicture(method) : getAodSmallPicture(method);
            if (result != null) {
                return result;
            }
        } else if (IMAGE_DARKEN.equalsIgnoreCase(method)) {
            // Returns directly and never falls through to super.call. When darkening fails, the
            // caller's extras are echoed back.
            return imageDarken(extras);
        } else if (WALLPAPER_CHANGE_METHOD.equalsIgnoreCase(method)) {
            receiveWallpaperChange(extras);
            return new Bundle();
        } else if (METHOD_SET_AOD_GLOBAL_SWITCH_STATE.equals(method)) {
            return setAodGlobalSwitchState(extras);
        } else if (METHOD_REFRESH_TO_BIG_THEME.equals(method)) {
            return refreshToDefaultBigTheme(extras);
        } else {
            HwLog.info(TAG, "invalid method");
        }
        // Reached for unknown methods and whenever an icon or picture method produced no data. The
        // base ContentProvider.call returns null in that case.
        return super.call(method, arg, extras);
    }

    /**
     * 用于设置息屏显示的总开关状态.
     *
     * @param extras Bundle
     * @return android.os.Bundle
     */
    private static Bundle setAodGlobalSwitchState(Bundle extras) {
        Bundle bundle = new Bundle();
        // A result of -1 signals rejection, for null extras or for any state other than 0 or 1. On
        // success the accepted state is echoed back; for example, extras {AodGlobalSwitchState: 1}
        // yield a result of 1.
        if (extras == null) {
            bundle.putInt(PARAMS_SET_AOD_GLOBAL_SWITCH_STATE_RESULT, -1);
            return bundle;
        }
        int stateValue = extras.getInt(PARAMS_AOD_GLOBAL_SWITCH_STATE, -1);
        HwLog.info(TAG, "AodGlobalSwitchState is " + stateValue);
        if (stateValue != 1 && stateValue != 0) {
            bundle.putInt(PARAMS_SET_AOD_GLOBAL_SWITCH_STATE_RESULT, -1);
            return bundle;
        }
        AODPreferenceManager aodManager = new AODPreferenceManager(GlobalContext.getContext());
        // Set for both the on and the off request, before the switch change is handled.
        aodManager.setFreshToDefaultStyle(1);

        boolean isAodSwitchOn = stateValue == 1;
        AodSwitchConfigUtil.handleAodGlobalSwitchChange(GlobalContext.getContext(), aodManager, isAodSwitchOn);
        bundle.putInt(PARAMS_SET_AOD_GLOBAL_SWITCH_STATE_RESULT, stateValue);
        return bundle;
    }

    /**
     * 恢复为默认大图aod.<br>
     *
     * @param extras Bundle
     * @return android.os.Bundle
     */
    private static Bundle refreshToDefaultBigTheme(Bundle extras) {
        Bundle bundle = new Bundle();
        // The extras carry no data for this method, but null extras still skip the reset. The
        // returned empty bundle does not say whether the reset ran.
        if (extras == null) {
            return bundle;
        }
        // The reset is posted to the UI handler, so call returns before the theme has been
        // refreshed.
        GlobalContext.getUIHandler().post(() -> {
            AODPreferenceManager aodManager = new AODPreferenceManager(GlobalContext.getContext());
            ThemeParserUtils.refreshToDefaultBigTheme(GlobalContext.getContext(), aodManager,
                    ApSolutionUtil.isSupportApSolution(), true);
        });
        return bundle;
    }

    private Bundle getAodSmallPicture(String method) {
        long startTime = System.currentTimeMillis();
        // A null or empty encoding makes this method return null, which in turn makes call fall
        // through to super.call.
        String pictureBase64Encoded = BitmapUtils.getAodSmallPictueEncodingString(getContext());
        if (!TextUtils.isEmpty(pictureBase64Encoded)) {
            Bundle result = new Bundle();
            result.putString(AOD_IMAGE_BITMAP_BASE64_KEY, pictureBase64Encoded);
            result.putBoolean(AOD_LARGE_PICTURE_KEY, false);
            HwLog.info(TAG, "call " + method + " use " + (System.currentTimeMillis() - startTime));
            return result;
        }
        return null;
    }

    private boolean isFullScreenAod() {
        HwThemeInfo themeItemInfo = ThemeParserUtils.getThemeInfoChosenSettingsEntry(getContext());
        return FullScreenUtil.isFullScreenAod(themeItemInfo)
                || ADreamUtils.isADreamStyle(themeItemInfo);
    }

    private Bundle getAodLargePicture(String method) {
        long startTime = System.currentTimeMillis();
        Bitmap aodPictureBitmap = BitmapUtils.createSettingsPreviewBitmap(getContext(), false);
        if (aodPictureBitmap != null) {
            Bundle bundle = new Bundle();
            // The bundle carries the URI rather than the image data. The PNG is written by
            // saveAodLargePictureBitmap before this method returns, so the file is in place when
            // the caller receives the URI.
            bundle.putString(AOD_IMAGE_BITMAP_KEY, AOD_PREVIEW_URI);
            bundle.putBoolean(AOD_LARGE_PICTURE_KEY, true);
            // The bitmap is recycled inside this call on a successful write, so it must not be
            // used afterwards.
            saveAodLargePictureBitmap(aodPictureBitmap);
            HwLog.info(TAG, "call " + method + " use " + (System.currentTimeMillis() - startTime));
            return bundle;
        } else {
            HwLog.info(TAG, "aod picture not refreshed");
        }
        return null;
    }

    private Bundle imageDarken(Bundle extras) {
        String sourcePkg = extras.getString(DARKEN_PACKAGE_NAME);
        // Only the package name is validated; the source URI may be null when it reaches
        // imageDarkenExecute.
        String sourceFileUri = extras.getString(DARKEN_URI_FOR_FILE);
        if (TextUtils.isEmpty(sourcePkg)) {
            HwLog.error(TAG, "image darkening failed, source package name is empty");
            // On failure the caller's own extras come back unchanged, so callers detect success by
            // the presence of uriForTargetFile.
            return extras;
        }
        String resultFileUri = BitmapUtils.imageDarkenExecute(getContext(), sourceFileUri, sourcePkg);
        if (!TextUtils.isEmpty(resultFileUri)) {
            Bundle finalBundle = new Bundle();
            finalBundle.putString(DARKEN_URI_FOR_TARGET_FILE, resultFileUri);
            return finalBundle;
        } else {
            HwLog.error(TAG, "get dark image failed");
        }
        return extras;
    }

    private void saveAodLargePictureBitmap(Bitmap bitmap) {
        long startTime = System.currentTimeMillis();
        Uri contentUri = Uri.parse(AOD_PREVIEW_URI);
        // try-with-resources closes the stream even if compress fails. An IOException from opening
        // or closing is only logged, and the URI is still returned to the caller.
        try (OutputStream ops = getContext().getContentResolver().openOutputStream(contentUri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, AOD_PREVIEW_QUALITY, ops);
            bitmap.recycle();
        } catch (IOException e) {
            HwLog.error(TAG, "saveAodLargePictureBitmap error!");
        }
        HwLog.info(TAG, "saveAodLargePictureBitmap use " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The path comparison is case-insensitive. The requested mode is ignored, and the file is
        // always opened read-write so that both the writer and the readers of the preview can use
        // it.
        if (AOD_PREVIEW_PATH.equalsIgnoreCase(uri.getPath())) {
            return ParcelFileDescriptor.open(getAodPictureFile(), ParcelFileDescriptor.MODE_READ_WRITE);
        }
        return super.openFile(uri, mode);
    }

    private File getAodPictureFile() {
        // Device-protected storage is usable before the user first unlocks the device, unlike
        // credential-protected storage.
        Context deviceStorageContext = getContext().createDeviceProtectedStorageContext();
        String launcherFilePath = deviceStorageContext.getFilesDir().getAbsolutePath() + AOD_PREVIEW_PATH;
        File file = new File(launcherFilePath);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            // Creates an empty file when none exists, so ParcelFileDescriptor.open does not throw
            // FileNotFoundException on first use. A creation failure is only logged, and the File
            // is still returned.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            HwLog.error(TAG, "filed to create aodPreview.png file");
        }
        return file;
    }

    private void receiveWallpaperChange(Bundle extras) {
        if (extras == null) {
            HwLog.warn(TAG, "extras is null, ignore wallpaper change");
            return;
        }
        String action = extras.getString(WALLPAPER_CHANGE_PARAM_ACTION);
        HwLog.info(TAG, "receive wallpaper change, action is " + action);
        // Each check returns early, in this order: action accepted, full-screen support, device
        // provisioned. After that, non-isABCProduct devices schedule the short delay, and
        // isABCProduct devices branch on the extras.
        if (!shouldHandleAction(action)) {
            HwLog.warn(TAG, "invalid action, ignore wallpaper change");
            return;
        }
        if (!CommonUtils.isSupportFullScreenAod()) {
            HwLog.warn(TAG, "not support fullscreen aod, ignore wallpaper change");
            return;
        }
        if (!CommonUtils.isDeviceProvisioned(getContext())) {
            HwLog.warn(TAG, "device is in start up guide status, ignore wallpaper change");
            return;
        }
        if (!CommonUtils.isABCProduct()) {
            sendWallpaperChangeMsg(WALLPAPER_CHANGE_DELAY_SHORT);
            return;
        }
        handleActionForABCProduct(action, extras);
    }

    private void initRotationIfNecessary(String method) {
        // Only the icon and the two picture methods trigger rotation init, and only on
        // isSensorHubBigFoldProduct devices.
        if (!CommonUtils.isSensorHubBigFoldProduct()) {
            return;
        }
        if (METHOD_GET_AOD_ICON.equals(method) || GET_AOD_SMALL_PICTURE.equals(method)
                || GET_AOD_LARGE_PICTURE.equals(method)) {
            RotationControl.initRotation();
        }
    }

    /**
     * ABC products also handle keyguard style and theme apply actions besides wallpaper changes.
     */
    private boolean shouldHandleAction(String action) {
        if (CommonUtils.isABCProduct()) {
            return ACTION_KEYGUARD_STYLE_CHANGED.equals(action) || ACTION_THEME_APPLY.equals(action)
                    || Intent.ACTION_WALLPAPER_CHANGED.equals(action);
        } else {
            return Intent.ACTION_WALLPAPER_CHANGED.equals(action);
        }
    }

    private void handleActionForABCProduct(String action, Bundle extras) {
        // The presence of the key, not its value, selects the branch. When the key is present, the
        // flag is stored and a refresh is scheduled only for theme apply; for example, a keyguard
        // style change with wallpaper_scale=true stores true and schedules nothing. When the key
        // is absent, every accepted action schedules the 400 ms delay.
        if (extras.get("wallpaper_scale") != null) {
            boolean isWallpaperScaleState = extras.getBoolean("wallpaper_scale", false);
            FullScreenUtil.putBooleanValue(getContext(), "wallpaper_scale", isWallpaperScaleState);
            HwLog.info(TAG, "special fold product wallpaper_scale: " + isWallpaperScaleState);
            if (ACTION_THEME_APPLY.equals(action)) {
                sendWallpaperChangeMsg(WALLPAPER_CHANGE_DELAY_SHORT);
            }
        } else {
            sendWallpaperChangeMsg(WALLPAPER_CHANGE_DELAY_LONG);
        }
    }

    private void sendWallpaperChangeMsg(long delay) {
        Handler wallpaperHandler = GlobalContext.getWallpaperHandler();
        // Pending messages with the same code are removed first, so a burst of changes within the
        // delay yields one message, timed from the last call.
        wallpaperHandler.removeMessages(1001);
        wallpaperHandler.sendEmptyMessageDelayed(1001, delay);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Query, insert, delete and update are inert; this provider exposes data only through call
        // and openFile.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "";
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
