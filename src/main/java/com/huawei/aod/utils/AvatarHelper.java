/*
 * Gathers the app's avatar helpers: synchronous ContentResolver.call queries to external providers
 * for support status, avatar presence and avatar info; a launcher for the account app's create or
 * edit screen; and builders that find downloaded four-state poster images on disk. Poster records
 * sit in shared preferences as one comma-separated string of underscore-joined dir, path and
 * version fields. getAodDir picks a record by the number in a style name, and the path builders
 * join it with a time-of-day action, falling back to an action folder that exists. Image loading
 * briefly rewrites the shared display density under a class-wide lock.
 */
package com.huawei.aod.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import com.huawei.android.util.NoExtAPIException;
import com.huawei.aod.AodAvatarService;
import com.huawei.aod.R;
import com.huawei.aod.databean.AvatarAodBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

/**
 * 动幻的 public 功能入口
 */
public class AvatarHelper {
    /**
     * Bundle keys sent to the provider calls and the launch intent; in getInfo KEY_SCENE_ID always
     * carries VALUE_SCENE_ID_OLD while KEY_SCENE_ID_V2 carries the caller's scene id.
     */
    public static final String KEY_HMS_CP = "hms_cp_bundle_key";
    public static final String KEY_APP_ID = "APPID";
    public static final String KEY_SERVICE_ID = "SERVICEID";
    public static final String KEY_SCENE_ID = "sceneId";
    public static final String KEY_SCENE_ID_V2 = "sceneIdV2";
    public static final String KEY_IS_SHOW_LOADING = "show_loading";
    /**
     * Keys read from provider result bundles: isSupportAvatar reads KEY_RESULT, and
     * downloadAvatarInBackground reads KEY_RESULT_VERSION from the hasAvatar result.
     */
    public static final String KEY_RESULT = "RESULT";
    public static final String KEY_RESULT_HAS_AVATAR = "HAS_AVATAR";
    public static final String KEY_RESULT_VERSION = "VERSION";
    public static final int RESULT_SUCCESS = 0;  // 动幻，获取动幻成功
    public static final int RESULT_WAIT = 1;  // 动幻，等待 hms 返回
    public static final int RESULT_CODE_FAILURE = 2; // 动幻，获取动幻失败
    public static final int LOADING_TIME_OUT = 30 * 1000; // wait result
    public static final int REQUEST_CODE_AVATAR = 3; // 调起动幻三方 activity 的 requestCode
    /**
     * Method names passed to ContentResolver.call; each pairs with the URI_ constant of the same
     * purpose below.
     */
    public static final String CALL_IS_SUPPORT_AVATAR = "isSupportAvatar";
    public static final String CALL_HAS_AVATAR = "hasAvatar";
    public static final String CALL_GET_INFO = "getInfo";
    /**
     * Provider address used both as the call target for hasAvatar and getInfo and as the
     * KEY_HMS_CP value inside their parameters.
     */
    public static final String VALUE_HMS_CP =
            "content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/Avatar";
    public static final String VALUE_APP_ID = "YOUR_APP_ID";
    public static final String VALUE_SERVICE_ID = "1";
    public static final int VALUE_SCENE_ID_OLD = 1;
    public static final String VALUE_CALL_PACKAGE_NAME = "com.huawei.aod";
    public static final String KEY_CALL_PACKAGE_NAME = "callerPackageName";
    /**
     * Cached support codes stored under IS_SUPPORT_AVATAR_SETTINGS; any other value, including the
     * default 2 used on every read here, means unsupported.
     */
    public static final int SUPPORT_AVATAR_LOGIN_IN = 0;
    public static final int SUPPORT_AVATAR_NOT_LOGIN_IN = 1;
    private static final String HWID_API_PROVIDER_URI =
            "content://com.huawei.hms.contentprovider/com.huawei.hwid.api.provider";
    /**
     * The support query goes to a different provider than the hasAvatar and getInfo queries, which
     * share VALUE_HMS_CP.
     */
    public static final String URI_SUPPORT_AVATAR = HWID_API_PROVIDER_URI;
    public static final String URI_HAS_AVATAR = VALUE_HMS_CP;
    public static final String URI_GET_INFO = VALUE_HMS_CP;
    public static final String URI_AVATAR_CHANGE =
            "content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/AvatarChange";
    /**
     * Settings.Secure key holding the support code that the background refresh in isSupportAvatar
     * writes and both support checks read.
     */
    public static final String IS_SUPPORT_AVATAR_SETTINGS = "is_support_avatar_settings";
    public static final String IS_SUPPORT_AVATAR_LAST_SETTINGS = "is_support_avatar_last_settings";
    private static final String TAG = "AvatarHelper";
    private static final String JUMP_AVATAR_PATH_PACKAGE = "com.huawei.hwid";
    /**
     * Thresholds for the account package's long version code in isSupportAvatarInSetting: a
     * version at or above the minimum, or exactly equal to the released value, counts as
     * supported.
     */
    private static final long HMS_SUPPORT_AVATAR_MIN_VERSION = 60700000L;
    private static final long HMS_SUPPORT_AVATAR_RELEASED_VERSION = 60600350L;
    // 传递给动幻的 sceneId
    public static final String BUSY_AVATAR_ACTION_STRING = "10010001";
    public static final String MORNING_AVATAR_ACTION_STRING = "10010002";
    public static final String REST_AVATAR_ACTION_STRING = "10010003";
    public static final String SLEEP_AVATAR_ACTION_STRING = "10010004";
    /**
     * Integer forms of the four action ids; they equal the string constants above, which
     * downloadAvatarInBackground parses into these ints. They are also consecutive, which the
     * wrap-around stepping in the existence search relies on.
     */
    public static final int BUSY_AVATAR_ACTION = 10010001;
    public static final int MORNING_AVATAR_ACTION = 10010002;
    public static final int REST_AVATAR_ACTION = 10010003;
    public static final int SLEEP_AVATAR_ACTION = 10010004;
    /**
     * Action passed for non-v2 records; spliceNewAvatarActionPath ignores the action for the v1
     * folder, so this value only needs to pass isAvatarAction.
     */
    public static final int V1_AVATAR_AOD_ACTION = 1001;
    public static final int ERROR_ACTION = -1;
    public static final int DEFAULT_AVATAR_ACTION = MORNING_AVATAR_ACTION;
    public static final String HAS_AVATAR_SETTINGS = "has_avatar_settings";
    private static final String DOWNLOAD_DIR = "com.huawei.aod/avatar/";
    public static final String KEY_AOD_DIR = "aod_dir";
    public static final int REMAIN_AOD_AVATAR_NUM = 3;
    /**
     * Parts joined as USER_DIR + 0 + SPLASH + NEW_DOWNLOAD_DIR + type + SPLASH; every builder here
     * fixes the user number at 0.
     */
    private static final String USER_DIR = "/data/user_de/";
    private static final String NEW_DOWNLOAD_DIR = "com.huawei.aod/";
    /**
     * Top-level folder names: v1 posters sit directly in AVATAR_DIR_V1, while v2 posters sit in
     * per-path subfolders of AVATAR_DIR_V2.
     */
    public static final String AVATAR_DIR_V1 = "avatar";
    public static final String AVATAR_DIR_V2 = "avatar2";
    /**
     * Version tags stored as the third field of each record; only AVATAR_VERSION_2 turns on
     * per-action folders and the existence fallback.
     */
    public static final String AVATAR_VERSION_1 = "v1";
    public static final String AVATAR_VERSION_2 = "v2";
    public static final String OLD_VERSION_SIGN = "avatar_aod";
    /**
     * 动幻储存包含 4 态海报的数据 sp 用的字段
     */
    public static final String AVATAR_AOD_DATA = "avatar_aod_data";
    /**
     * 动幻下载 4 态，部分分界符，如：由于需要下载到 avatar 的文件存在，采用了 _ 作为分界符，所以
     * 其他部分禁止使用 _
     */
    public static final String AVATAR_AOD_DATA_AVATAR_SPLIT = "_";
    /**
     * 多个海报数据之间的分界符
     */
    public static final String AVATAR_AOD_DATA_AOD_SPLIT = ",";
    /**
     * 保存 4 态
     */
    public static final String AOD_AVATAR_BG_NAME = "pattern_clock_background_avatar";
    /**
     * 保存静态图
     */
    public static final String DEFAULT_AVATAR_BG_PREVIEW = "default_avatar_background_preview";
    /**
     * OTA 升级后旧动幻数据是否已迁移的标记
     */
    private static final String OTA_AVATAR_UPDATE_CODE = "ota_avatar_update_code";
    /**
     * Values of the OTA_AVATAR_UPDATE_CODE flag: the default means the migration in
     * otaUpdateAvatarData has not run, the new code means it has.
     */
    private static final int AVATAR_UPDATE_DEFAULT_CODE = 0;
    private static final int AVATAR_UPDATE_NEW_CODE = 1;

    /**
     * Flag for createAvatar choosing the create or edit URL; AVATAR_CREATE also serves as the
     * action value that makes spliceNewAvatarActionPath return the folder without an action
     * subfolder.
     */
    public static final int AVATAR_CREATE = 0;
    public static final int AVATAR_EDIT = 1;
    public static final String SHOW_AOD_FOR_AVATAR = "show_aod_for_avatar";
    public static final String KEY_CURRENT_SCREEN_ID = "current_screen_id";
    public static final String AOD_AVATAR_ENTER_ACTION = "com.huawei.aod.action.ENTER_AVATAR_AOD";
    public static final String KEY_FROM_AVATAR = "from_avatar";
    public static final String KEY_NOT_DOWNLOADED_ACTION = "not_downloaded_action";
    public static final String SAVED_AVATAR_VERSION_CODE = "saved_avatar_version_code";
    public static final String SAVED_AVATAR_STYLE_NAME = "save_avatar_style_name";
    public static final String AVATAR_VERSION_CODE = "avatar_version_code";
    public static final String DEFAULT_AVATAR_STYLENAME = "avatar0";
    // 动幻后台下载服务的类名
    public static final String AOD_AVATAR_SERVICE = "com.huawei.aod.AodAvatarService";

    // 海报图片文件的后缀名，先查小写再查大写
    private static final String[] PNG_TYPES = {".png", ".PNG"};
    private static final String SPLASH = "/";
    /**
     * Number of actions probed when searching for an existing action folder.
     */
    private static final int AVATAR_ACTION_SIZE = 4;
    /**
     * Saved density values restored after image decoding; shared static state that is only touched
     * inside synchronized (AvatarHelper.class).
     */
    private static int sDefaultDensity = 0;
    private static int sDefaultDensityDpi = 0;
    /**
     * Runs the background support query queued by isSupportAvatar.
     */
    private static ExecutorService sExecutorService = GlobalContext.getExecutorService();

    /**
     * 动幻：获取动幻图，通过 URI 调用
     *
     * @param context Context
     * @return Bundle
     */
    public static Bundle getInfo(Context context, int sceneIdV2) {
        // Returns the provider's result bundle, or null when context is null, the call throws, or
        // the provider returns null; every exception is logged and swallowed, so callers only need
        // a null check. The call blocks the calling thread until the provider answers.
        Bundle bundle = null;
        if (context == null) {
            HwLog.warn(TAG, "getInfo context is null");
            return bundle;
        }
        HwLog.info(TAG, "getInfo getBundleByProvider");
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_GET_INFO);
        try {
            // The old scene id always goes along with the caller's sceneIdV2, plus the fixed app
            // id and this package as caller name.
            Bundle parameter = new Bundle();
            parameter.putString(KEY_HMS_CP, VALUE_HMS_CP);
            parameter.putInt(KEY_SCENE_ID, VALUE_SCENE_ID_OLD);
            parameter.putInt(KEY_SCENE_ID_V2, sceneIdV2);
            parameter.putString(KEY_APP_ID, VALUE_APP_ID);
            parameter.putString(KEY_CALL_PACKAGE_NAME, VALUE_CALL_PACKAGE_NAME);
            bundle = contentResolver.call(uri, CALL_GET_INFO, null, parameter);
        } catch (NoExtAPIException e) {
            HwLog.warn(TAG, "getInfo NoExtAPIException.");
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "getInfo IllegalArgumentException.");
        } catch (Exception e) {
            HwLog.warn(TAG, "getInfo exception.");
        }
        return bundle;
    }

    /**
     * 动幻:通过 URI 获取 hasAvatar 信息
     *
     * @param context Context
     * @return Bundle
     */
    public static Bundle hasAvatar(Context context) {
        // Same pattern as getInfo without scene ids: a blocking call that yields null on any
        // failure.
        Bundle bundle = null;
        if (context == null) {
            HwLog.error(TAG, "hasAvatar context is null");
            return bundle;
        }
        HwLog.info(TAG, "enter hasAvatar");
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(URI_HAS_AVATAR);
        try {
            Bundle parameter = new Bundle();
            parameter.putString(KEY_HMS_CP, VALUE_HMS_CP);
            parameter.putString(KEY_APP_ID, VALUE_APP_ID);
            parameter.putString(KEY_CALL_PACKAGE_NAME, VALUE_CALL_PACKAGE_NAME);
            bundle = contentResolver.call(uri, CALL_HAS_AVATAR, null, parameter);
        } catch (NoExtAPIException e) {
            HwLog.warn(TAG, "hasAvatar NoExtAPIException.");
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "hasAvatar IllegalArgumentException.");
        } catch (Exception e) {
            HwLog.warn(TAG, "hasAvatar exception.");
        }
        return bundle;
    }

    /**
     * 动幻-通过 URI 获取是否支持动幻 SUPPORT_AVATAR_LOGIN_IN = 0 SUPPORT_AVATAR_NOT_LOGIN_IN = 1
     *
     * @param context Context
     * @return support = true else = false
     */
    public static boolean isSupportAvatar(Context context) {
        // Answers from the cached Settings value without waiting, then refreshes the cache on
        // sExecutorService, so the refresh only affects later calls. With no cached value the
        // first call returns false even if the provider would report support.
        if (context == null) {
            HwLog.warn(TAG, "isSupportAvatar context is null");
            return false;
        }
        HwLog.info(TAG, "enter isSupportAvatar");
        ContentResolver contentResolver = context.getContentResolver();

        // 先读取 Settings 中缓存的支持状态（0 已登录，1 未登录，默认 2 不支持），
        // 再在线程池中异步查询最新结果并更新缓存
        int supportAvatarCode = Settings.Secure.getInt(contentResolver, IS_SUPPORT_AVATAR_SETTINGS, 2);

        sExecutorService.execute(() -> {
            Uri uri = Uri.parse(URI_SUPPORT_AVATAR);
            // Starts at 2 (unsupported), so a failed call, a null result or a bundle without the
            // RESULT key all end up caching 2.
            int supportAvatarLoginStatus = 2;
            try {
                Bundle parameter = new Bundle();
                parameter.putString(KEY_HMS_CP, HWID_API_PROVIDER_URI);
                Bundle resultBundle = contentResolver.call(uri, CALL_IS_SUPPORT_AVATAR, null,
                        parameter);
                HwLog.info(TAG, "isSupportAvatar resultBundle == " + resultBundle);
                if (resultBundle != null && resultBundle.containsKey(KEY_RESULT)) {
                    supportAvatarLoginStatus = resultBundle.getInt(KEY_RESULT, 2);
                }
            } catch (NoExtAPIException e) {
                HwLog.warn(TAG, "isSupportAvatar NoExtAPIException.");
            } catch (IllegalArgumentException e) {
                HwLog.warn(TAG, "isSupportAvatar IllegalArgumentException.");
            } catch (Exception e) {
                HwLog.warn(TAG, "isSupportAvatar exception.");
            }
            // Writes only when the fresh status differs from the value read before the task was
            // queued: with 2 cached and the provider returning 0, the setting becomes 0 and the
            // next call returns true; a failure while 0 is cached rewrites it to 2.
            if (supportAvatarCode != supportAvatarLoginStatus) {
                Settings.Secure.putInt(context.getContentResolver(), IS_SUPPORT_AVATAR_SETTINGS,
                        supportAvatarLoginStatus);
            }
        });
        HwLog.info(TAG, "isSupportAvatar supportAvatarCode " + supportAvatarCode);
        // Logged-in (0) and not-logged-in (1) both count as supported here, unlike
        // isSupportAvatarInSetting, which adds a version check for 1.
        return supportAvatarCode == SUPPORT_AVATAR_LOGIN_IN || supportAvatarCode ==
                SUPPORT_AVATAR_NOT_LOGIN_IN;
    }

    /**
     * 通过 Settings 中缓存的支持状态及 HMS 版本判断是否支持动幻
     *
     * @param context Context
     * @return isSupport true else false
     */
    public static boolean isSupportAvatarInSetting(Context context) {
        // Reads only the cached code and never refreshes it, so it stays false until
        // isSupportAvatar has cached 0 or 1. Code 0 is supported outright; code 1 only when the
        // account package's version passes the thresholds; any other code gives false.
        if (context == null) {
            HwLog.error(TAG, "isSupportAvatarInSetting context == null");
            return false;
        }
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            HwLog.error(TAG, "isSupportAvatarInSetting packageManager == null");
            return false;
        }
        int supportAvatarCode = Settings.Secure.getInt(context.getContentResolver(),
                IS_SUPPORT_AVATAR_SETTINGS, 2);
        if (supportAvatarCode == SUPPORT_AVATAR_NOT_LOGIN_IN) {
            try {
                long hmsVerionCode = manager.getPackageInfo(JUMP_AVATAR_PATH_PACKAGE, PackageManager
                        .GET_CONFIGURATIONS).getLongVersionCode();
                HwLog.info(TAG, "isSupportAvatarInSetting hmsVersionCode:" + hmsVerionCode);
                // A version at or above the minimum, or equal to the released value, returns true;
                // any other version returns false at once without reaching the final check.
                return (hmsVerionCode >= HMS_SUPPORT_AVATAR_MIN_VERSION) || (hmsVerionCode ==
                        HMS_SUPPORT_AVATAR_RELEASED_VERSION);
            } catch (PackageManager.NameNotFoundException exception) {
                // With the package missing, control falls through to the final check, which is
                // false for code 1.
                HwLog.error(TAG, "isSupportAvatarInSetting NameNotFoundException");
            }
        }
        HwLog.debug(TAG, "isSupportAvatarInSetting supportAvatarCode:" + supportAvatarCode);
        return supportAvatarCode == SUPPORT_AVATAR_LOGIN_IN;
    }

    /**
     * 动幻 : 调起华为帐号创建/编辑 avatar
     */
    public static void createAvatar(Activity activity, int flag, int requestCode) {
        // Opens the account app's avatar screen for a result that returns to the activity under
        // requestCode; any flag other than AVATAR_CREATE selects the edit URL. A null activity
        // throws inside the try and ends in the generic catch.
        HwLog.info(TAG, "enter createAvatar = " + flag + ",requestCode = " + requestCode);
        try {
            // 如果已创建海报，要跳到修改海报界面
            Uri avatarUri;
            if (flag == AVATAR_CREATE) {
                avatarUri = Uri.parse(activity.getString(R.string.avatar_main_url));
            } else {
                avatarUri = Uri.parse(activity.getString(R.string.avatar_edit_url));
            }
            Intent intent = new Intent();
            // The intent is limited to the account package and started only if that package
            // resolves it, so on a device without it nothing starts.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(avatarUri);
            intent.setPackage(JUMP_AVATAR_PATH_PACKAGE);
            intent.putExtra(KEY_APP_ID, VALUE_APP_ID);
            intent.putExtra(KEY_SERVICE_ID, VALUE_SERVICE_ID);
            intent.putExtra(KEY_IS_SHOW_LOADING, false);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (NoExtAPIException e) {
            HwLog.warn(TAG, "createAvatar NoExtAPIException.");
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "createAvatar IllegalArgumentException.");
        } catch (Exception e) {
            HwLog.warn(TAG, "createAvatar exception.");
        }
    }

    /**
     * 动幻 获取海报图文件是否存在
     *
     * @param context Context
     * @param name    filename
     * @return is exist true，else false
     */
    public static boolean findDrawableFromAvatarPath(Context context, String name, String
            avatarStyleName) {
        // 动幻
        if (context == null || TextUtils.isEmpty(name)) {
            HwLog.error(TAG, "findDrawableFromAvatarPath context or name is null");
            return false;
        }
        // 动幻：海报定制文件路径 文件名称 + png
        String aodDir = AvatarHelper.getNewAvatarActionPath(avatarStyleName);
        // The folder comes from getNewAvatarActionPath, which picks the stored record for the
        // style and, for v2 records, an existing action folder near the current time of day. The
        // lowercase .png file must pass FileUtils.isFileValid; only when it passes but is absent
        // is the uppercase .PNG name tried.
        String path = aodDir + name + PNG_TYPES[0];
        File targetFile = new File(path);
        if (!FileUtils.isFileValid(targetFile)) {
            HwLog.error(TAG, "findDrawableFromAvatarPath file not valid path:" + path);
            return false;
        }
        if (!targetFile.exists()) {
            // 再来试一下大写的 PNG
            String upperPath = aodDir + name + PNG_TYPES[1];
            return new File(upperPath).exists();
        }
        return true;
    }

    /**
     * 动幻,根据文件名和路径获取 bitmap
     *
     * @param context 上下文
     * @param options BitmapFactory.Options
     * @param name    文件名
     * @param path    海报图路径
     * @return Optional<Bitmap>
     */
    public static Optional<Bitmap> getBitmapFromAvatarPath(Context context,
                                                           BitmapFactory.Options options, String name, String path) {
        // Resolves path + name + .png, falling back to .PNG, then decodes it; returns empty for a
        // null context, empty name or path, an invalid or missing file, or an IO or argument error
        // during decoding.
        String filePath;
        File file;
        if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(path)) {
            HwLog.error(TAG, "getBitmapFromAvatarPath context or name is null");
            return Optional.empty();
        }
        // path + 文件名称 + png
        filePath = path + name + PNG_TYPES[0];
        file = new File(filePath);
        boolean isFileValid = FileUtils.isFileValid(file);
        if (!isFileValid) {
            // 文件非法，直接返回 null
            HwLog.error(TAG, "getBitmapFromAvatarPath file not valid");
            return Optional.empty();
        } else if (!file.exists()) {
            // path + 文件名称+PNG
            filePath = path + name + PNG_TYPES[1];
            file = new File(filePath);
            if (!file.exists()) {
                HwLog.error(TAG, "getBitmapFromAvatarPath file is not exist");
                return Optional.empty();
            }
        }
        Bitmap bitmap = null;
        try (InputStream inputStream = new FileInputStream(file)) {
            // The lock covers the shared DisplayMetrics of the app resources and the static save
            // fields; without it two concurrent decodes could save each other's temporary density
            // and leave it in place.
            synchronized (AvatarHelper.class) {
                TypedValue value = new TypedValue();
                sDefaultDensity = value.density;
                value.density = MultiDpiUtil.SRC_DENSITY;
                Resources resources = context.getResources();
                sDefaultDensityDpi = resources.getDisplayMetrics().densityDpi;
                // With both the TypedValue density and the display densityDpi set to
                // MultiDpiUtil.SRC_DENSITY, BitmapFactory sees equal source and target densities,
                // so the bitmap is not rescaled unless options sets its own target density.
                resources.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                try {
                    bitmap = BitmapFactory.decodeResourceStream(resources, value, inputStream, null,
                            options);
                } finally {
                    // Restored in finally so a decode error cannot leave the app's resources at
                    // the temporary density.
                    value.density = sDefaultDensity;
                    resources.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
                }
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getBitmapFromAvatarPath IOException");
        } catch (IllegalArgumentException exception) {
            HwLog.error(TAG, "getBitmapFromAvatarPath IllegalArgumentException");
        }
        return Optional.ofNullable(bitmap);
    }

    /**
     * 动幻 自定义海报图的 drawable
     *
     * @param context       上下文
     * @param avatarImageUrl 海报图路径
     * @param name          文件名称
     * @return 返回自定义海报
     */
    public static Optional<Drawable> getDrawableFromAvatarPath(Context context, String name, String
            avatarImageUrl) {
        // Same file lookup, lock and temporary density as getBitmapFromAvatarPath but builds a
        // Drawable; here only context is checked for null and only IOException is caught.
        String filePath;
        if (context == null) {
            HwLog.error(TAG, "getDrawableFromAvatarPath context or name is null");
            return Optional.empty();
        }
        // 文件的名字为： 海报名称 + png
        filePath = avatarImageUrl + name + PNG_TYPES[0];
        File file = new File(filePath);
        if (!FileUtils.isFileValid(file)) {
            // 文件非法，直接返回 null
            HwLog.error(TAG, "getDrawableFromAvatarPath file not valid");
            return Optional.empty();
        } else if (!file.exists()) {
            // 再找一找大写后缀 .PNG 的文件
            filePath = avatarImageUrl + name + PNG_TYPES[1];
            file = new File(filePath);
            if (!file.exists()) {
                HwLog.error(TAG, "getDrawableFromAvatarPath file is not exist:" + filePath);
                return Optional.empty();
            }
        }
        Drawable drawable = null;
        try (InputStream inputStream = new FileInputStream(file)) {
            synchronized (AvatarHelper.class) {
                TypedValue value = new TypedValue();
                sDefaultDensity = value.density;
                value.density = MultiDpiUtil.SRC_DENSITY;
                Resources resources = context.getResources();
                sDefaultDensityDpi = resources.getDisplayMetrics().densityDpi;
                resources.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                drawable = Drawable.createFromResourceStream(resources, value, inputStream, null);
                value.density = sDefaultDensity;
                resources.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getDrawableFromAvatarPath IO exception");
        }
        return Optional.ofNullable(drawable);
    }

    /**
     * 获取动幻图的存放地址， 动幻 :
     * TODO 多用户切换，需要修改此处
     *
     * @return String
     */
    public static String getAvatarFile() {
        // Builds the v1 poster folder for user 0; otaUpdateAvatarData checks it to detect
        // old-layout data that still needs a record.
        return USER_DIR + 0 + SPLASH + NEW_DOWNLOAD_DIR +
                AvatarHelper.AVATAR_DIR_V1 + SPLASH;
    }

    /**
     * 通过 AvatarStyleName 判断是否为新版本动幻
     *
     * @param avatarStyleName AvatarStyleName
     * @return boolean
     */
    public static boolean isNewAvatarStyleName(String avatarStyleName) {
        // Only the exact names avatar0 to avatar3 match; these are the names
        // getAvatarStylenameIndex turns into a record index other than the default.
        return DEFAULT_AVATAR_STYLENAME.equals(avatarStyleName) || "avatar1".equals(avatarStyleName)
                || "avatar2".equals(avatarStyleName) || "avatar3".equals(avatarStyleName);
    }

    /**
     * 动幻获取除默认动幻外其他动幻 StyleName
     *
     * @param avatarStyleName AvatarStyleName
     * @return boolean
     */
    public static boolean isOtherAvatarStyleName(String avatarStyleName) {
        // Same set as isNewAvatarStyleName without DEFAULT_AVATAR_STYLENAME.
        return "avatar1".equals(avatarStyleName) || "avatar2".equals(avatarStyleName) ||
                "avatar3".equals(avatarStyleName);
    }

    /**
     * 用于动幻拼接 新动幻的 aod 路径
     *
     * @param path   路径
     * @param action 四事件
     * @return 返回新动幻四态路径
     */
    public static String spliceNewAvatarActionPath(String type, String path, int action) {
        // Both type and path must be non-empty, or the result is an empty string. For the v1 type
        // the result is the bare type folder whatever the path and action. For other types
        // AVATAR_CREATE gives type/path/ and any other action gives type/path/action/; e.g. type
        // avatar2, path abc and action 10010003 end in avatar2/abc/10010003/.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(type)) {
            HwLog.warn(TAG, "spliceNewAvatarActionPath aodDir is empty");
            return "";
        }
        // 路径限定为 /data/user_de/0/com.huawei.aod/avatar/｜avatar2/
        String aodDir = USER_DIR + 0 + SPLASH + NEW_DOWNLOAD_DIR +
                type + SPLASH;
        if (action == AVATAR_CREATE) {
            //  最新的路径为 /data/user_de/0/com.huawei.aod/avatar2/path/
            if (!type.equals(AvatarHelper.AVATAR_DIR_V1)) {
                aodDir = aodDir + path + SPLASH;
            }
            // 老动幻海报图的类型是没有 path 的，而新的是有 path 的
        } else {
            if (!type.equals(AvatarHelper.AVATAR_DIR_V1)) {
                //  最新的路径为 /data/user_de/0/com.huawei.aod/avatar2/path/actionId/
                aodDir = aodDir + path + SPLASH + action + SPLASH;
            }
            // 老动幻海报图4态的类型是没有 path 的，而新的是有 path 的,最新的 4 态判别是看 actionId
        }
        return aodDir;
    }

    /***
     * 动幻,通过 styleName 获取存在的动幻图 4态的目录
     *
     * @param avatarStyleName AvatarStyleName
     * @return 通过styleName获取到的 4 态图的目录
     */
    public static String getNewAvatarActionPath(String avatarStyleName) {
        // A null record gives an empty string. For v2 records the search starts at the current
        // time's action; other versions pass V1_AVATAR_AOD_ACTION, which suits the v1 layout
        // without action folders. isNewAvatarFourAction reads the preference again, so the record
        // is parsed twice per call.
        AvatarAodBean avatarAodBean = AvatarHelper.getAodDir(avatarStyleName);
        if (avatarAodBean == null) {
            HwLog.warn(TAG, "getNewAvatarActionPath avatarAodBean is null");
            return "";
        }
        // 获取正确的动幻 四态目录
        return AvatarHelper.getExistAvatarActionPath(avatarAodBean, isNewAvatarFourAction
                (avatarStyleName) ? AvatarHelper.getCurrentAvatarAction() :
                AvatarHelper.V1_AVATAR_AOD_ACTION);
    }

    /***
     * 动幻,通过 styleName 获取存在的动幻图存在的 action
     *
     * @param avatarStyleName AvatarStyleName
     * @return 通过styleName获取到的存在的四态 action
     */
    public static int getExistAvatarAction(String avatarStyleName) {
        // Returns the current time's action when there is no record or the record is not v2;
        // otherwise the first action whose folder exists, starting from the current one and
        // wrapping, or the current action if none exists.
        AvatarAodBean avatarAodBean = AvatarHelper.getAodDir(avatarStyleName);
        int action = AvatarHelper.getCurrentAvatarAction();
        if (avatarAodBean == null) {
            HwLog.warn(TAG, "getNewAvatarActionPath avatarAodBean is null");
            return action;
        }
        if (!isNewAvatarFourAction(avatarStyleName)) {
            HwLog.warn(TAG, "v1 avatar, return current action");
            return action;
        }
        return AvatarHelper.getExistAvatarActionInner(avatarAodBean, action);
    }

    /**
     * 通过 styleName 判断是否存在新版本四态
     *
     * @param avatarStyleName String
     * @return boolean
     */
    public static boolean isNewAvatarFourAction(String avatarStyleName) {
        // True only when the style's record has exactly AVATAR_VERSION_2 as its version; a missing
        // record or v1 gives false.
        AvatarAodBean avatarAodBean = AvatarHelper.getAodDir(avatarStyleName);
        if (avatarAodBean == null) {
            HwLog.warn(TAG, "isNewAvatarFourAction avatarAodBean is null");
            return false;
        } else if (AVATAR_VERSION_2.equals(avatarAodBean.getAvatarVersion())) {
            return true;
        }
        return false;
    }

    /**
     * 根据 avatarDir 和 action，拼接路径返回图片Bean保存的路径
     *
     * @param avatarAodBean avatarAodBean
     * @param action        passin action
     * @return String
     */
    public static String getCurrentAvatarResPath(AvatarAodBean avatarAodBean, int action) {
        // Unlike getExistAvatarActionPath, this builds the path for exactly the given action
        // without checking the disk, so it may name a folder not yet downloaded. Empty record
        // fields or an action failing isAvatarAction give an empty string.
        String aodDir = "";
        if (avatarAodBean == null) {
            return aodDir;
        }
        String avatarDir = avatarAodBean.getAvatarDir();
        String avatarAodDir = avatarAodBean.getAvatarAodDir();
        String avatarVersion = avatarAodBean.getAvatarVersion();
        if (TextUtils.isEmpty(avatarDir) || TextUtils.isEmpty(avatarAodDir) ||
                TextUtils.isEmpty(avatarVersion) || !isAvatarAction(action)) {
            return aodDir;
        }
        aodDir = spliceNewAvatarActionPath(avatarDir, avatarAodDir, action);
        return aodDir;
    }

    /***
     * 在对应的 avatarDir下面找已经存在的,要判断动幻图存放的路径时动幻版本，再决定是遍历路径还是目录
     *
     * @param avatarAodBean AvatarAodBean
     * @param action        传入的 action
     * @return 通过styleName获取到的 4 态图的目录
     */
    private static String getExistAvatarActionPath(AvatarAodBean avatarAodBean, int action) {
        // The record must be non-null. v1 records return the spliced path directly; any other
        // version probes the folder for action and, if absent, tries the next action in the order
        // BUSY, MORNING, REST, SLEEP, wrapping after SLEEP.
        String avatarDir = avatarAodBean.getAvatarDir();
        String avatarAodDir = avatarAodBean.getAvatarAodDir();
        String avatarVersion = avatarAodBean.getAvatarVersion();
        String aodDir = "";
        if (TextUtils.isEmpty(avatarDir) || TextUtils.isEmpty(avatarAodDir) ||
                TextUtils.isEmpty(avatarVersion) || !isAvatarAction(action)) {
            return aodDir;
        } else if (AVATAR_VERSION_1.equals(avatarVersion)) {
            return spliceNewAvatarActionPath(avatarDir, avatarAodDir, action);
        }
        // 最新版本的动幻代表四态有 4 路径，所以需要根据 action 路径拼接四态目录
        aodDir = spliceNewAvatarActionPath(avatarDir, avatarAodDir, action);
        // 如果 aodDir 不存在代表对应的四态没有下载好，进行四态遍历，保证存在一个四态就行
        for (int i = 0; i < AVATAR_ACTION_SIZE; i++) {
            // Trace from REST 10010003: probe REST, then SLEEP 10010004, then BUSY 10010001, then
            // MORNING 10010002; after the fourth miss the step lands back on REST and the loop
            // ends, so with nothing on disk the original action's path is returned unchecked.
            if (new File(aodDir).exists()) {
                break;
            }
            action = action + 1 > SLEEP_AVATAR_ACTION ? BUSY_AVATAR_ACTION : (action + 1);
            aodDir = spliceNewAvatarActionPath(avatarDir, avatarAodDir, action);
        }
        return aodDir;
    }

    /***
     * 在对应的 avatarDir下面找已经存在的四态
     *
     * @param avatarAodBean AvatarAodBean
     * @param action        传入的 action
     * @return 存在的四态 action
     */
    private static int getExistAvatarActionInner(final AvatarAodBean avatarAodBean, int action) {
        // Same probing as getExistAvatarActionPath but returns the action instead of the path, and
        // does not branch on version; getExistAvatarAction only calls it for v2 records. When no
        // folder exists, the four steps bring action back to its starting value.
        String avatarDir = avatarAodBean.getAvatarDir();
        String avatarAodDir = avatarAodBean.getAvatarAodDir();
        String avatarVersion = avatarAodBean.getAvatarVersion();
        if (TextUtils.isEmpty(avatarDir) || TextUtils.isEmpty(avatarAodDir) ||
                TextUtils.isEmpty(avatarVersion) || !isAvatarAction(action)) {
            return action;
        }
        // 最新版本的动幻代表四态有 4 路径，所以需要根据 action 路径拼接四态目录
        String aodDir = spliceNewAvatarActionPath(avatarDir, avatarAodDir, action);
        // 如果 aodDir 不存在代表对应的四态没有下载好，进行四态遍历，保证存在一个四态就行
        for (int i = 0; i < AVATAR_ACTION_SIZE; i++) {
            if (new File(aodDir).exists()) {
                break;
            }
            action = action + 1 > SLEEP_AVATAR_ACTION ? BUSY_AVATAR_ACTION : (action + 1);
            aodDir = spliceNewAvatarActionPath(avatarDir, avatarAodDir, action);
        }
        return action;
    }

    /**
     * 通过 styleName 获取对应目录存放 4态的路径
     *
     * @param avatarStyleName AvatarStyleName
     * @return aodDir
     */
    public static AvatarAodBean getAodDir(String avatarStyleName) {
        // Record choice is by position: style avatarN reads entry N of the stored list, and any
        // other name maps to entry 0. A list shorter than index + 1, including one from an empty
        // preference, gives null.
        int index = getAvatarStylenameIndex(avatarStyleName);
        if (index == -1) {
            HwLog.warn(TAG, "getAodDir aodIndex is -1");
            return null;
        }
        String aodDataStr = AvatarSharepreferenceUtils.get(AVATAR_AOD_DATA, "");
        List<AvatarAodBean> list = stringToList(aodDataStr);
        // 通过 index 作为编号来鉴别
        if (list.size() > index && index > -1) {
            return list.get(index);
        }
        return null;
    }

    /***
     * 通过时间划分到不同的动幻图 4 态
     *
     * @return 返回动幻图不同的时间态
     */
    public static int getCurrentAvatarAction() {
        // Buckets by minute of day: 06:00-07:59 MORNING, 08:00-11:59 and 14:00-17:59 BUSY,
        // 12:00-13:59 and 18:00-21:59 REST, 22:00-05:59 SLEEP, and the final branch also returns
        // MORNING. E.g. 13:59 matches the end of 12:00-13:59 and gives REST, while 14:00 gives
        // BUSY.
        if (isWithinTime("06:00", "07:59")) {
            return MORNING_AVATAR_ACTION;
        } else if (isWithinTime("08:00", "11:59") || isWithinTime("14:00", "17:59")) {
            return BUSY_AVATAR_ACTION;
        } else if (isWithinTime("12:00", "13:59") || isWithinTime("18:00", "21:59")) {
            return REST_AVATAR_ACTION;
        } else if (isWithinTime("22:00", "23:59") || isWithinTime("00:00", "05:59")) {
            return SLEEP_AVATAR_ACTION;
        } else {
            return MORNING_AVATAR_ACTION;
        }
    }

    /**
     * 即满足 start.getTime() <= c.getTime() <= end.getTime()
     *
     * @param start 起始时间
     * @param end   结束时间
     * @return 满足条件返回 true 否则返回 false
     */
    private static boolean isWithinTime(String start, String end) {
        // Now and both bounds are parsed from HH:mm text, so all fall on the same day and seconds
        // are dropped: 07:59:45 becomes 07:59 and matches an end bound. Bounds are inclusive: an
        // exact match with either end returns true, otherwise the time must lie strictly between
        // them. A range cannot cross midnight, which is why the caller splits 22:00-05:59 into two
        // ranges.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date now = null;
        Date beginTime = null;
        Date endTime = null;
        try {
            now = sdf.parse(sdf.format(new Date()));
            beginTime = sdf.parse(start);
            endTime = sdf.parse(end);
        } catch (ParseException e) {
            HwLog.error(TAG, "isWithinTime ParseException");
        }
        if (now != null && beginTime != null && endTime != null && (now.getTime() ==
                beginTime.getTime() || now.getTime() == endTime.getTime())) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(now);
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(beginTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endTime);
        return date.after(startTime) && date.before(endCalendar);
    }

    /**
     * 当前动幻不同风格的海报数据 string 转成 List
     *
     * @param aodDataStr String
     * @return List
     */
    public static ArrayList<AvatarAodBean> stringToList(String aodDataStr) {
        // Records are separated by commas and fields inside a record by underscores, as
        // getAvatarSpResource writes them; e.g. avatar_123_v1,avatar2_abc_v2 yields two records.
        // Null or empty input gives an empty list. Each record must have at least three fields,
        // and no field may contain either separator.
        if (TextUtils.isEmpty(aodDataStr)) {
            HwLog.warn(TAG, "stringToList aodDataStr is empty");
            return new ArrayList<>();
        }
        String[] allAodDataLists = aodDataStr.split(AvatarHelper.AVATAR_AOD_DATA_AOD_SPLIT);
        ArrayList<AvatarAodBean> avatarAodBeans = new ArrayList<>();
        for (String aodData : allAodDataLists) {
            String[] aodDatas = aodData.split(AvatarHelper.AVATAR_AOD_DATA_AVATAR_SPLIT);
            // The three fields go to the constructor in the order they were written.
            avatarAodBeans.add(new AvatarAodBean(aodDatas[0], aodDatas[1], aodDatas[2]));
        }
        return avatarAodBeans;
    }

    /**
     * 如果路径存在返回 true 否则返回 false
     *
     * @param path String
     * @return boolean
     */
    public static boolean isPathExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 如果动幻 4 态海报资源文件存在返回 true 否则返回 false
     *
     * @param avatarStyleName String
     * @return boolean
     */
    public static boolean isAvatarAodDirExist(String avatarStyleName) {
        // Checks the record's base folder (the AVATAR_CREATE form without an action subfolder), so
        // a v2 poster counts as present once its path folder exists even if some action folders
        // are missing.
        AvatarAodBean avatarAodBean = AvatarHelper.getAodDir(avatarStyleName);
        if (avatarAodBean == null) {
            return false;
        }
        String aodDir = AvatarHelper.spliceNewAvatarActionPath(avatarAodBean.getAvatarDir(),
                avatarAodBean.getAvatarAodDir(),
                AvatarHelper.AVATAR_CREATE);
        HwLog.info(TAG, "isAvatarAodDirExist stylename:" + avatarStyleName + " aodDir:" + aodDir);
        return AvatarHelper.isPathExist(aodDir);
    }

    /**
     * 通过 styleName 返回海报的 index
     *
     * @param avatarStyleName avatarStyleName
     * @return 返回海报 index
     */
    public static int getAvatarStylenameIndex(String avatarStyleName) {
        // Takes the text after avatar as the index, e.g. avatar2 splits into an empty string and 2
        // and yields 2. Names outside avatar0 to avatar3, including null, yield 0 and so share the
        // record of avatar0.
        int index = 0;
        if (AvatarHelper.isNewAvatarStyleName(avatarStyleName)) {
            try {
                // 取 "avatar" 之后的数字作为 index
                index = Integer.parseInt(avatarStyleName.split("avatar")[1]);
            } catch (NumberFormatException exception) {
                HwLog.error(TAG, "parseInt NumberFormatException");
                return 0;
            }
        }
        return index;
    }

    /**
     * 根据当前用户四态目录和 sp 存储的真实的四态目录，比较后删除无效的四态图
     *
     * @param avatarAodDirStr 当前用户保存的四态海报信息
     */
    public static void delRedundantAvatarAodDir(String avatarAodDirStr) {
        // Expects at least one record. The first record decides whether the v1 folder stays:
        // unless its dir field is AVATAR_DIR_V1 the whole v1 folder is cleared. Then each child of
        // the v2 folder whose name matches no record's path field is cleared. E.g. record
        // avatar2_abc_v2 with v2 children abc and def: the v1 folder and def go, abc stays.
        List<AvatarAodBean> aodDataList = AvatarHelper.stringToList(avatarAodDirStr);
        String avatarV1Str = USER_DIR + 0 + SPLASH +
                NEW_DOWNLOAD_DIR + AVATAR_DIR_V1 + SPLASH;
        String avatarV2Str = USER_DIR + 0 + SPLASH +
                NEW_DOWNLOAD_DIR + AVATAR_DIR_V2 + SPLASH;
        File dir1 = new File(avatarV1Str);
        File dir2 = new File(avatarV2Str);
        // 如果老版本的动幻源文件没有被 sp 储存,就要删除
        if (dir1.exists() && !AVATAR_DIR_V1.equals(aodDataList.get(0).getAvatarDir())) {
            ZipUtil.clearFile(dir1);
        }
        File[] files = dir2.listFiles();
        // A missing v2 folder lists as null and ends the cleanup after the v1 step.
        if (files == null) {
            HwLog.warn(TAG, "delRedundantAvatarAodDir tempFile is null");
            return;
        }
        String path;
        boolean flag;
        HwLog.info(TAG, "delRedundantAvatarAodDir avatarAodDir:" + avatarAodDirStr);
        for (int i = 0; i < files.length; i++) {
            path = files[i].getName();
            flag = true;
            for (int j = 0; j < aodDataList.size(); j++) {
                if (path.equals(aodDataList.get(j).getAvatarAodDir())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                ZipUtil.clearFile(files[i]);
            }
        }
    }

    /**
     * 供 sp 存储的海报数据字符串
     *
     * @param avatarDir 存放海报的总目录
     * @param path      当前海报的路径 path
     * @param version   当前海报的版本 version
     * @return 供存储在 sp 用的字符串
     */
    public static String getAvatarSpResource(String avatarDir, String path, String version) {
        // Joins with the underscore separator, e.g. avatar2, abc and v2 give avatar2_abc_v2. Any
        // empty part returns an empty string, which stored alone reads back as an empty list in
        // stringToList.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(version) || TextUtils.isEmpty(avatarDir)) {
            return "";
        }
        StringBuffer avatarSourcePath = new StringBuffer();
        avatarSourcePath.append(avatarDir)
                .append(AvatarHelper.AVATAR_AOD_DATA_AVATAR_SPLIT)
                .append(path)
                .append(AvatarHelper.AVATAR_AOD_DATA_AVATAR_SPLIT)
                .append(version);
        return avatarSourcePath.toString();
    }

    /**
     * 根据参数判断是否在动幻四态内
     *
     * @param action 动幻图四态
     * @return boolean
     */
    public static boolean isAvatarActionStr(String action) {
        // Accepts only the four exact action id strings; downloadAvatarInBackground checks this
        // before parsing to int.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return BUSY_AVATAR_ACTION_STRING.equals(action) || MORNING_AVATAR_ACTION_STRING.equals
                (action) || REST_AVATAR_ACTION_STRING.equals(action) ||
                SLEEP_AVATAR_ACTION_STRING.equals(action);
    }

    /**
     * ota 升级后对旧属性更新成旧版本动幻并把 OTA_AVATAR_UPDATE_CODE 置为 1
     *
     * @param context 上下文
     */
    public static void otaUpdateAvatarData(Context context) {
        // One-time migration: when the v1 folder exists and the secure flag is still default, it
        // copies the version code from Settings into preferences, replaces AVATAR_AOD_DATA with a
        // single v1 record whose path field is the current time in milliseconds, a digits-only
        // value free of both separators, and sets the style to avatar0 so getAodDir picks that
        // record. The flag is set last; without the v1 folder it stays default and the check
        // repeats on the next call.
        if (context == null) {
            HwLog.warn(TAG, "otaUpdateAvatarData context is null");
            return;
        }
        int code = OsUtils.getSecurityInt(context, OTA_AVATAR_UPDATE_CODE,
                AVATAR_UPDATE_DEFAULT_CODE);
        // 判断老动幻海报地址是否存在
        if (isPathExist(AvatarHelper.getAvatarFile()) && code == AVATAR_UPDATE_DEFAULT_CODE) {
            // 读取旧版本号,key:SAVED_AVATAR_VERSION_CODE  name:AVATAR_VERSION_CODE
            String lastVersion = Settings.Secure.getString(context.getContentResolver(),
                    AvatarHelper.AVATAR_VERSION_CODE);
            HwLog.info(TAG, "otaAvatarData update avatar sp lastVersion:" + lastVersion);
            if (!TextUtils.isEmpty(lastVersion)) {
                // 将原动幻海报版本 code 写入 saved_avatar_version_code 属性
                AvatarSharepreferenceUtils.put(SAVED_AVATAR_VERSION_CODE, lastVersion);
            }
            // 旧版本目录为 avatar，版本为 v1
            String aodDate = AvatarHelper.getAvatarSpResource(AvatarHelper.AVATAR_DIR_V1,
                    Long.toString(System.currentTimeMillis()), AvatarHelper.AVATAR_VERSION_1);
            AvatarSharepreferenceUtils.put(AVATAR_AOD_DATA, aodDate);
            // 更新老版本动幻风格属性为 avatar0
            AvatarSharepreferenceUtils.put(SAVED_AVATAR_STYLE_NAME, DEFAULT_AVATAR_STYLENAME);
            OsUtils.putSecurityInt(context, OTA_AVATAR_UPDATE_CODE, AVATAR_UPDATE_NEW_CODE);
        }
    }

    /**
     * 每次下载成功动幻包就保存当前的版本 code
     *
     * @param avatarVersion 动幻查询版本号
     * @return 是否同版本 true: 查询版本口和已经下载的版本号一致
     */
    public static boolean isAvatarVersionSame(String avatarVersion) {
        // 读取上次保存的版本号
        String lastVersion = AvatarSharepreferenceUtils.get(SAVED_AVATAR_VERSION_CODE, "");
        // Returns false when either version is empty, so with nothing saved the provider version
        // is never treated as the same.
        HwLog.info(TAG, "isAvatarVersionSame lastVersion：" + lastVersion + " avatarVersion:" +
                avatarVersion);
        if (TextUtils.isEmpty(lastVersion) || TextUtils.isEmpty(avatarVersion)) {
            return false;
        }
        return avatarVersion.equals(lastVersion) ? true : false;
    }

    /**
     * 每次下载成功动幻风格取到对应的 styleName
     *
     * @return ture 判断是否为默认风格
     */
    public static boolean isSavedAvatarStyleName() {
        // True only when the saved style is exactly avatar0; an empty or other style gives false.
        String lastStyleName = AvatarSharepreferenceUtils.get(SAVED_AVATAR_STYLE_NAME, "");
        if (TextUtils.isEmpty(lastStyleName)) {
            // lastStyleName 如果为空,则直接返回 false
            HwLog.warn(TAG, "isSavedAvatarStyleName savedStyleName is empty");
            return false;
        }
        return DEFAULT_AVATAR_STYLENAME.equals(lastStyleName) ? true : false;
    }

    /**
     * 判断动幻的 service 服务是否已经开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // Scans running services for an exact class-name match; downloadAvatarInBackground passes
        // AOD_AVATAR_SERVICE to avoid starting a second download.
        if (context == null || TextUtils.isEmpty(serviceName)) {
            HwLog.warn(TAG, "isServiceRunning context is null or package is empty");
            return false;
        }
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager = service instanceof ActivityManager ? (ActivityManager)
                service : null;
        if (activityManager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (serviceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在动幻四态下载失败的情况下在后台拉起 service 继续下载
     *
     * @param context 上下文
     */
    public static void downloadAvatarInBackground(Context context) {
        // Guards run in this order and any failure returns without starting anything: null
        // context, unsupported per the cached setting, service already running, no saved
        // unfinished action or dir, null hasAvatar result, or a provider version differing from
        // the saved one or a saved style other than avatar0. The hasAvatar call blocks until the
        // provider answers.
        if (context == null) {
            HwLog.warn(TAG, "downloadAvatarInBackground context is null");
            return;
        }
        // 首先判断一下动幻的入口是否支持
        if (!isSupportAvatarInSetting(context)) {
            HwLog.info(TAG, "downloadAvatarInBackground is not support avatar");
            return;
        }
        // 首先判断一下服务是否已经开启
        if (isServiceRunning(context, AOD_AVATAR_SERVICE)) {
            HwLog.info(TAG, "downloadAvatarInBackground service is running");
            return;
        }
        String notDownloadedAcion = AvatarSharepreferenceUtils.get("not_downloaded_complete_avatar_action", "");
        String dir = AvatarSharepreferenceUtils.get("not_downloaded_complete_avatar_dir",
                "");
        if (TextUtils.isEmpty(notDownloadedAcion) || TextUtils.isEmpty(dir)) {
            HwLog.warn(TAG, "downloadAvatarInBackground acion or dir is empty");
            return;
        }
        Bundle avatarBundle = hasAvatar(context);
        if (avatarBundle == null) {
            HwLog.warn(TAG, "downloadAvatarInBackground avatarBundle is null");
            return;
        }
        String version = avatarBundle.getString(KEY_RESULT_VERSION);
        // 上次保存的动幻 code 与当前查询到的 code 是否一致，且保存的是默认风格
        boolean isSameVersion = isAvatarVersionSame(version) && isSavedAvatarStyleName();
        if (!isSameVersion) {
            HwLog.info(TAG, "downloadAvatarInBackground avatar version is not same");
            return;
        }
        // The first underscore-separated part of the saved action string becomes the screen id
        // only when it is one of the four action ids, e.g. 10010003_x gives 10010003; otherwise
        // the service receives 0.
        String actionStr = notDownloadedAcion.split("_")[0];
        int currentScreenId = 0;
        if (isAvatarActionStr(actionStr)) {
            try {
                currentScreenId = Integer.parseInt(actionStr);
            } catch (NumberFormatException exception) {
                HwLog.error(TAG, "screenIdStr parseInt NumberFormatException");
            }
        }
        // The service gets the screen id, the saved folder and the full unfinished-action string
        // as extras.
        Intent intent = new Intent(context.getApplicationContext(), AodAvatarService.class);
        intent.putExtra(AvatarHelper.KEY_CURRENT_SCREEN_ID, currentScreenId);
        intent.putExtra(AvatarHelper.KEY_AOD_DIR, dir);
        intent.putExtra(KEY_NOT_DOWNLOADED_ACTION, notDownloadedAcion);
        HwLog.info(TAG, " downloadAvatarInBackground startService screenId:" + currentScreenId +
                " aodDir:" + dir + " notDownloadedAction:" + notDownloadedAcion);
        context.startService(intent);
    }

    /**
     * 根据参数判断是否在动幻四态内,或者动幻老版本值
     *
     * @param action 动幻图四态,或者老版本
     * @return boolean
     */
    public static boolean isAvatarAction(int action) {
        // Accepts the four action ids plus V1_AVATAR_AOD_ACTION, so v1 lookups pass the checks in
        // the path builders; isAvatarNewVersion is the same test without the v1 value.
        if (action < 0) {
            return false;
        }
        return action == BUSY_AVATAR_ACTION || action == MORNING_AVATAR_ACTION || action ==
                REST_AVATAR_ACTION || action == SLEEP_AVATAR_ACTION || action ==
                V1_AVATAR_AOD_ACTION;
    }

    /**
     * 根据参数判断是否在动幻4态内
     *
     * @param action 动幻图四态
     * @return boolean
     */
    public static boolean isAvatarNewVersion(int action) {
        if (action < 0) {
            return false;
        }
        return action == BUSY_AVATAR_ACTION || action == MORNING_AVATAR_ACTION || action ==
                REST_AVATAR_ACTION || action == SLEEP_AVATAR_ACTION;
    }
}
