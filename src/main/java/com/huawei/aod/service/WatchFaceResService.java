/*
 * Applies a watch-face theme when started with the WATCH_HOME_THEME_APPLY action, using the
 * settings carried in the intent extras. It first saves the common settings to the private
 * "watch_face_config" preferences and writes the outer-screen type to the theme preferences. It
 * then takes one branch chosen by the theme flags and type: extract filtered or full resources
 * from the theme skin path, darken and store a wallpaper image, unpack clock font zips, or fall
 * back to default settings. Every branch writes into directories under AOD_DIR, and the service
 * stops itself after the work finishes.
 */
package com.huawei.aod.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.securityprofile.policy.Policy;
import android.text.TextUtils;

import com.huawei.aod.algorithm.AodImgStyle;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ZipUtil;

import java.io.File;
import java.io.IOException;

/**
 * Theme application Service.
 */
public class WatchFaceResService extends Service {
    /**
     * Platform file separator; every path constant below is built with it.
     */
    public static final String SEPARATOR = File.separator;

    /**
     * The app's device-protected data dir (/data/user_de/0/com.huawei.aod/ for the owner, whose
     * process writes it), ending with a separator.
     */
    public static final String AOD_DIR = GlobalContext.getContext().createDeviceProtectedStorageContext()
            .getDataDir().getPath() + SEPARATOR;

    /**
     * Res subfolder under the same watch_face_num directory that upZipFontFile extracts the chosen
     * font zip into.
     */
    public static final String WATCH_FACE_THEME_NUM_PATH =
            AOD_DIR + "watch_face_num" + SEPARATOR + "watchface"
                    + SEPARATOR + "res" + SEPARATOR;

    /**
     * Name of the private SharedPreferences file that saveConfig writes with a single commit.
     */
    public static final String WATCH_FACE_CONFIG = "watch_face_config";

    /**
     * Property key read from both the system prop file and its copy in AOD_DIR to decide whether
     * the clock-style resources must be extracted again.
     */
    private static final String VERSION_KEY = "Version";

    /**
     * Read-only zip of numbered clock styles, extracted into WATCH_FACE_THEME_DUST_PATH when 0.zip
     * is missing there or the system prop file holds a newer version.
     */
    private static final String STYLE_CLOCK_SOURCE_PATH = SEPARATOR + "hw_product" + SEPARATOR
            + "etc" + SEPARATOR + "screenlock" + SEPARATOR + "assistantscreen" + SEPARATOR
            + "watchface_themes" + SEPARATOR + "styleclock.zip";

    /**
     * Source prop file whose Version is compared with the copy kept at AOD_DIR +
     * STYLECLOCK_PROP_FILE_NAME.
     */
    private static final String STYLECLOCK_PROP_PATH = SEPARATOR + "hw_product" + SEPARATOR
            + "etc" + SEPARATOR + "screenlock" + SEPARATOR + "assistantscreen" + SEPARATOR
            + "watchface_themes" + SEPARATOR + "styleclock_config.prop";

    private static final String STYLECLOCK_PROP_FILE_NAME = "styleclock_config.prop";

    private static final String TAG = WatchFaceResService.class.getSimpleName();

    /**
     * Fallback theme source, used only when WATCH_HOME_THEME_SOURCE_PATH does not exist.
     */
    private static final String WATCHFACE_THEME_SOURCE_PATH = SEPARATOR + "data" + SEPARATOR
            + "skin" + SEPARATOR + "com.huawei.watchface";

    /**
     * Preferred theme source checked first in applyWatchHomeTheme.
     */
    private static final String WATCH_HOME_THEME_SOURCE_PATH = SEPARATOR + "data" + SEPARATOR
            + "skin" + SEPARATOR + "com.huawei.watch.home";

    /**
     * The only action onStartCommand acts on; other actions are logged and ignored.
     */
    private static final String WATCH_HOME_THEME_APPLY = "com.huawei.aod.action"
            + ".WATCH_FACE_THEME_APPLY";

    /**
     * Holds the extracted style zips 0.zip to 6.zip; the WATCH_FACE_THEME_FONT_STYLE constants
     * below point into it.
     */
    private static final String WATCH_FACE_THEME_DUST_PATH =
            AOD_DIR + "watch_face_style_clock" + SEPARATOR;

    /**
     * Target directory for whichever single font zip upZipFontFile selects.
     */
    private static final String WATCH_FACE_NUM_DUST_PATH =
            AOD_DIR + "watch_face_num" + SEPARATOR;

    /**
     * Index 0 in upZipFontFile; its existence also serves as the marker that styleclock.zip has
     * already been extracted.
     */
    private static final String WATCH_FACE_THEME_FONT_STYLE1_PATH =
            WATCH_FACE_THEME_DUST_PATH + "0.zip";

    private static final String WATCH_FACE_THEME_FONT_STYLE2_PATH =
            WATCH_FACE_THEME_DUST_PATH + "1.zip";

    private static final String WATCH_FACE_THEME_FONT_STYLE3_PATH =
            WATCH_FACE_THEME_DUST_PATH + "2.zip";

    private static final String WATCH_FACE_THEME_FONT_STYLE4_PATH =
            WATCH_FACE_THEME_DUST_PATH + "3.zip";

    private static final String WATCH_FACE_THEME_FONT_STYLE5_PATH =
            WATCH_FACE_THEME_DUST_PATH + "4.zip";

    private static final String WATCH_FACE_THEME_FONT_STYLE6_PATH =
            WATCH_FACE_THEME_DUST_PATH + "5.zip";

    private static final String WATCH_FACE_THEME_FONT_STYLE7_PATH =
            WATCH_FACE_THEME_DUST_PATH + "6.zip";

    /**
     * Receives only theme entries whose names start with "weather_dark_all".
     */
    private static final String WATCH_FACE_WHETHER_THEME_DEST_PATH =
            AOD_DIR + "lemdownloadresource/weather/res/drawable-xxhdpi/";

    /**
     * Receives only theme entries whose names start with "interactive_dark_all".
     */
    private static final String WATCH_FACE_INTERACTIVE_THEME_DEST_PATH =
            AOD_DIR + "lemdownloadresource/interactive/res/drawable-xxhdpi/";

    /**
     * Shared target for full theme extraction, the "background" entries and the saved
     * watchface_image.png.
     */
    private static final String WATCH_FACE_PRESET_THEME_DEST_PATH =
            AOD_DIR + "watch_face_resource" + SEPARATOR;

    /**
     * Used when the bundle has no aod_color_start, and written back by setDefaultStyle.
     */
    private static final String DEFAULT_AOD_COLOR_START = "#A2C5FF";

    /**
     * Counterpart of DEFAULT_AOD_COLOR_START for aod_color_end.
     */
    private static final String DEFAULT_AOD_COLOR_END = "#556EE5";

    /**
     * Background image name used when prop_back_color is empty; ".png" is appended, giving
     * "blue.png".
     */
    private static final String DEFAULT_BG_PNG = "blue";

    // 锁屏表盘设置项
    // watch home主题类型
    public static final String WATCH_HOME_THEME_TYPE = "watch_home_theme_type";

    // 是否为天气主题
    public static final String IS_WEATHER_THEME = "is_weather_theme";

    // 是否为交互式主题
    private static final String IS_INTERACTIVE_THEME = "is_interactive_theme";

    // 是否为特殊字体
    public static final String IS_SPECIAL_FONT_STYLE = "is_special_font_style";

    /**
     * watch home表盘，true表示壁纸自适应，否则为折射
     */
    public static final String IS_FULL_DISPLAY = "is_full_display";

    /**
     * watch home表盘，表盘类型
     */
    private static final String AOD_TYPE = "aod_type";

    // watch home预览界面watchface背景图片
    private static final String WATCH_FACE_IMAGE = "clock_wallpaper";

    // 特殊色卡主题背景色
    private static final String PROP_BACK_COLOR = "prop_back_color";

    /**
     * 杂志锁屏色值
     */
    private static final String AOD_COLOR_START = "aod_color_start";

    /**
     * Read and saved together with AOD_COLOR_START as a plain string.
     */
    private static final String AOD_COLOR_END = "aod_color_end";

    /**
     * 是否需要压暗，true表示需要压暗，否则不需要
     */
    private static final String IS_NEED_PRESS_DARK = "is_need_press_dark";

    // 表盘对齐方式
    public static final String ALIGN_TYPE = "clock_alignment";

    // 无主题类型
    private static final int NO_THEME_WATCH = -1;

    // 自定义壁纸WATCH表盘
    private static final int CUSTOM_WALLPAPER_WATCH = 12;

    // 默认WATCH表盘
    private static final int DEFAULT_THEME_WATCH = 0;

    // 第三方在线主题WATCH表盘
    private static final int ONLINE_THEME_WATCH = 2;

    // 标准水印WATCH表盘
    private static final int TYPE_INTELLIJ_WALLPAPER_WATCH = 10;

    // 杂志锁屏
    public static final int OUTER_SCREEN_MAGAZINE_AOD = 14;

    // 表盘偏移量，屏内外都共用
    public static final String CLOCK_POSITION = "clock_position_margin_top";

    /**
     * Saved only on PSD products for magazine or special-font themes, defaulting to false.
     */
    public static final String IS_SHOW_NOTIFICATION = "clock_is_system_status_visible";

    public static final String IS_SHOW_DATE = "clock_is_date_visible";

    public static final String FONT_COLOR = "clock_color";

    public static final String FONT_STYLE = "style_res";

    private static final String AOD_IMAGE_BYTE_ARRAY = "aod_image_byte_array";

    private static final String AOD_IMAGE_NAME = "watchface_image.png";

    public static final String DEFAULT_AOD_FONT_COLOR = "#FFFFFF";

    /**
     * The four rect keys are copied from the bundle to preferences as strings, defaulting to "".
     */
    public static final String MONTH_RECT = "month_rect";

    public static final String WEEK_RECT = "week_rect";

    public static final String DATE_HIGH_RECT = "date_high_rect";

    public static final String DATE_LOW_RECT = "date_low_rect";

    // 外屏有无单个资源
    public static final String OUTER_SCREEN_ANALOG_SINGLE_RES = "outer_screen_analog_single_res";

    // 外屏启用的单个资源
    public static final String OUTER_SCREEN_ANALOG_RESOURCE = "single_dial_plate" + ","
            + "single_hour_hand" + ","
            + "single_minute_hand";

    /**
     * Key under which saveOuterScreenAodType stores the parsed aod_type integer.
     */
    public static final String OUTER_SCREEN_AOD_TYPE = "outer_screen_aod_type";

    /**
     * The five alignment strings map to 1 through 5 in convertAlignType; anything else maps to -1.
     */
    private static final String ALIGN_LEFT = "left";

    private static final String ALIGN_RIGHT = "right";

    private static final String ALIGN_TOP = "top";

    private static final String ALIGN_BOTTOM = "bottom";

    private static final String ALIGN_CENTER = "center";

    /**
     * Only logs; no state is prepared here.
     */
    @Override
    public void onCreate() {
        HwLog.info(TAG, "onCreate");
        super.onCreate();
    }

    /**
     * Binding is refused by returning null, so this service works only through startService
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        HwLog.warn(TAG, "binding mode is not supported");
        return null;
    }

    /**
     * The work runs synchronously inside this call, and START_NOT_STICKY keeps the system from
     * restarting the service with a null intent after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        HwLog.info(TAG, "watch home resService on start. action = " + action);
        if (WATCH_HOME_THEME_APPLY.equals(action)) {
            applyWatchHomeTheme(intent);
        }

        return START_NOT_STICKY;
    }

    /**
     * 设置watch home表盘主题
     */
    private void applyWatchHomeTheme(Intent intent) {
        // A missing extras bundle ends the request before anything is saved.
        Bundle bundle = SafeIntentUtil.getExtras(intent);
        if (bundle == null) {
            HwLog.info(TAG, "applyWatchHomeTheme intent bundle is null");
            return;
        }

        // Logs every extra, including any image byte arrays, as key and value.
        for (String key : bundle.keySet()) {
            HwLog.info(TAG, "bundle: " + key + " = " + bundle.get(key));
        }

        // 根据不同的主题类型设置锁屏表盘属性
        boolean isFullDisplay = bundle.getBoolean(IS_FULL_DISPLAY, false);
        // Missing flags default to false and a missing type defaults to NO_THEME_WATCH (-1).
        boolean isWeatherTheme = bundle.getBoolean(IS_WEATHER_THEME, false);
        boolean isInteractiveTheme = bundle.getBoolean(IS_INTERACTIVE_THEME, false);
        boolean isSpecialFontStyle = bundle.getBoolean(IS_SPECIAL_FONT_STYLE, false);
        int themeType = bundle.getInt(WATCH_HOME_THEME_TYPE, NO_THEME_WATCH);
        // aod_type arrives as a string; a missing or non-numeric value becomes 141 through
        // parseType2Int.
        int aodType = parseType2Int(bundle.getString(AOD_TYPE,
                String.valueOf(141)));

        // 保存通用属性值
        saveConfig(bundle);

        // 获取主题资源路径
        String resPath = WATCH_HOME_THEME_SOURCE_PATH;
        // If the watch home skin path is absent, the watchface skin path is used, whether or not
        // it exists.
        File locServerFile = new File(WATCH_HOME_THEME_SOURCE_PATH);
        if (!locServerFile.exists()) {
            resPath = WATCHFACE_THEME_SOURCE_PATH;
        }

        // 对不同的主题类型分别处理
        if (isInteractiveTheme) {
            // Branches are tried in order, so interactive wins over weather. Example:
            // isFullDisplay true, type 0, no special font takes the full preset extraction. Type 2
            // with aod_type "143" takes it too. Type 10 or 12 with full display and image bytes
            // saves a darkened image. Type 14 or a special font unpacks fonts, and all other
            // inputs reset to defaults.
            handleInteractiveTheme(resPath, bundle);
        } else if (isWeatherTheme) {
            // 解压天气主题资源，包括watch home和watchface两种
            ZipUtil.unZipFileToCache(resPath, WATCH_FACE_WHETHER_THEME_DEST_PATH, (file, name)
                    -> name != null && name.startsWith("weather_dark_all"));
            // Only the weather branch stores the outer weather animation resources and sets the
            // secure "lem_weather_anim" setting to "cloud".
            AnimationUtils.saveLemOuterWeatherAnimationRes(GlobalContext.getContext());
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                    "lem_weather_anim", "cloud");
        } else if (((isFullDisplay && themeType == DEFAULT_THEME_WATCH)
                || (themeType == ONLINE_THEME_WATCH && aodType == 143)) && !isSpecialFontStyle) {
            // 解压预置背景图资源、在线主题时的杂志锁屏主题，包含watch home和watch face两种
            ZipUtil.unZipFileToCache(resPath, WATCH_FACE_PRESET_THEME_DEST_PATH, null);
        } else if (isFullDisplay && bundle.getByteArray(AOD_IMAGE_BYTE_ARRAY) != null
                && (themeType == TYPE_INTELLIJ_WALLPAPER_WATCH || themeType == CUSTOM_WALLPAPER_WATCH)) {
            // 自定义壁纸和在线主题时的标准水印主题, 保存壁纸头像图片
            byte[] imageByteArray = bundle.getByteArray(AOD_IMAGE_BYTE_ARRAY);
            // The byte array is non-null here because the branch condition checked it.
            Bitmap image = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            // The darkened result, not the original, is written as watchface_image.png in the
            // preset directory.
            Bitmap res = AodImgStyle.imageDarkening(image);
            BitmapUtils.savePicToSdcard(res, WATCH_FACE_PRESET_THEME_DEST_PATH + AOD_IMAGE_NAME);
            // Only the decoded source bitmap is recycled here; the darkened bitmap is left to the
            // caller of savePicToSdcard's reference.
            BitmapUtils.recycleBitmap(image);
        } else if (themeType == OUTER_SCREEN_MAGAZINE_AOD || isSpecialFontStyle) {
            // 解压特殊风格字体和主题
            if (isSpecialFontStyle) {
                // A special font style also extracts the whole theme; a plain magazine theme skips
                // this but passes isFirst true, so its wallpaper bytes get saved.
                ZipUtil.unZipFileToCache(resPath, WATCH_FACE_PRESET_THEME_DEST_PATH, null);
            }
            adaptSpecialStyleAod(bundle, !isSpecialFontStyle);
        } else {
            // Overwrites four bundle values with defaults and saves the configuration a second
            // time.
            setDefaultStyle(bundle);
        }

        // Reached by every branch once its files are written, so each start runs to completion and
        // then ends the service.
        stopSelf();
    }

    /**
     * Extracts the interactive animation entries and the background images, then copies the chosen
     * background. The background extraction must come first because copyBackColorImage reads from
     * that folder. Afterwards it stores the animation resources and sets "lem_interactive_anim" to
     * "charging".
     */
    private void handleInteractiveTheme(String resPath, Bundle bundle) {
        // 解压交互式主题资源
        ZipUtil.unZipFileToCache(resPath, WATCH_FACE_INTERACTIVE_THEME_DEST_PATH, (file, name)
                -> name != null && name.startsWith("interactive_dark_all"));
        ZipUtil.unZipFileToCache(resPath, WATCH_FACE_PRESET_THEME_DEST_PATH,
                (file, name) -> name != null && name.startsWith("background"));
        copyBackColorImage(bundle);
        AnimationUtils.saveLemOuterInteractiveAnimationRes(GlobalContext.getContext());
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                "lem_interactive_anim", "charging");
    }

    /**
     * Makes sure the style and number directories exist, refreshes the extracted style zips when
     * needed, and unpacks the selected font. When isFirst is true it also saves the darkened
     * clock_wallpaper image.
     */
    private void adaptSpecialStyleAod(Bundle bundle, boolean isFirst) {
        File fontZipFile = new File(WATCH_FACE_THEME_DUST_PATH);
        // mkdirs returns false when the directory already exists, so these error logs also appear
        // on later runs, not only on real failures.
        boolean isContainZip = fontZipFile.mkdirs();
        boolean isContainZipFile = new File(WATCH_FACE_NUM_DUST_PATH).mkdirs();
        if (!isContainZip) {
            HwLog.error(TAG, "make watch_face_style_clock failed");
        }
        if (!isContainZipFile) {
            HwLog.error(TAG, "make watch_face_num failed");
        }
        // 没有字体，或者新增了字体时，解压字体文件
        if (!(new File(WATCH_FACE_THEME_FONT_STYLE1_PATH).exists())
                    || isOuterScreenHasNewResource()) {
            // Extracts every style zip again when 0.zip is missing or isOuterScreenHasNewResource
            // reports a newer version.
            ZipUtil.unZipFileToCache(STYLE_CLOCK_SOURCE_PATH, WATCH_FACE_THEME_DUST_PATH, null);
            // Keeps a copy of the prop file in AOD_DIR, the copy that isOuterScreenHasNewResource
            // reads as its destination for the next comparison.
            FileUtils.copyFileFromFile(AOD_DIR + STYLECLOCK_PROP_FILE_NAME, STYLECLOCK_PROP_PATH);
        } else {
            HwLog.error(TAG, "styleclock.zip has been unzip");
        }
        // Runs whether or not extraction happened, so the chosen font is always unpacked again.
        upZipFontFile(bundle);

        // 保存压暗后的表盘壁纸图片
        if (isFirst) {
            // isFirst is true only for a magazine theme without a special font; without wallpaper
            // bytes nothing is saved.
            byte[] imageByteArray = bundle.getByteArray(WATCH_FACE_IMAGE);
            if (imageByteArray == null) {
                return;
            }
            Bitmap image = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            Bitmap res = AodImgStyle.imageDarkening(image);
            String imagePath = WATCH_FACE_PRESET_THEME_DEST_PATH + AOD_IMAGE_NAME;
            BitmapUtils.savePicToSdcard(res, imagePath);
            image.recycle();
        }
    }

    /**
     * Returns true only when the system prop file exists and the AOD_DIR copy is missing, has no
     * Version, or has an older Version. A missing source or a source without Version returns
     * false.
     */
    private boolean isOuterScreenHasNewResource() {
        File originFile = new File(STYLECLOCK_PROP_PATH);
        File destFile = new File(AOD_DIR + STYLECLOCK_PROP_FILE_NAME);
        if (!originFile.exists()) {
            return false;
        }

        if (!destFile.exists()) {
            return true;
        }

        String originVersion = FileUtils.getPropertiesValue(originFile.getPath(), VERSION_KEY, "");
        if (TextUtils.isEmpty(originVersion)) {
            return false;
        }

        String destVersion = FileUtils.getPropertiesValue(destFile.getPath(), VERSION_KEY, "");
        if (TextUtils.isEmpty(destVersion)) {
            return true;
        }

        // compareTo greater than zero means the system copy is newer; equal versions return false,
        // so nothing is extracted again.
        Policy.Version currentVersion = Policy.Version.fromPersistString(originVersion);
        Policy.Version destStyleClockConfVersion = Policy.Version.fromPersistString(destVersion);
        return currentVersion.compareTo(destStyleClockConfVersion) > 0;
    }

    /**
     * A name starting with a letter is treated as a zip in the style directory, for example "bold"
     * becomes watch_face_style_clock/bold.zip. Such a path is rejected if it resolves outside that
     * directory, as "../x" would. Other names are parsed as an index: "3" picks 3.zip (STYLE4),
     * while "3a" parses to 141 and only logs a warning.
     */
    private void upZipFontFile(Bundle bundle) {
        String fontFileName = bundle.getString(FONT_STYLE);
        if (TextUtils.isEmpty(fontFileName)) {
            HwLog.error(TAG, "fontZipFile isEmpty ");
            return;
        }

        // charAt(0) is valid here because empty and null names returned above.
        if (Character.isLetter(fontFileName.charAt(0))) {
            String path = WATCH_FACE_THEME_DUST_PATH + fontFileName + ".zip";
            if (!isInsideDir(path, WATCH_FACE_THEME_DUST_PATH)) {
                HwLog.error(TAG, "font file path is outside of style clock dir");
                return;
            }
            ZipUtil.unZipFileToCache(path, WATCH_FACE_NUM_DUST_PATH, null);
            return;
        }

        int indexType = parseType2Int(fontFileName);
        switch (indexType) {
            case 0:
                ZipUtil.unZipFileToCache(WATCH_FACE_THEME_FONT_STYLE1_PATH,
                        WATCH_FACE_NUM_DUST_PATH, null);
                break;
            case 1:
                ZipUtil.unZipFileToCache(WATCH_FACE_THEME_FONT_STYLE2_PATH,
                        WATCH_FACE_NUM_DUST_PATH, null);
                break;
            case 2:
                ZipUtil.unZipFileToCache(WATCH_FACE_THEME_FONT_STYLE3_PATH,
                        WATCH_FACE_NUM_DUST_PATH, null);
                break;
            case 3:
                ZipUtil.unZipFileToCache(WATCH_FACE_THEME_FONT_STYLE4_PATH,
                        WATCH_FACE_NUM_DUST_PATH, null);
                break;
            case 4:
                ZipUtil.unZipFileToCache(WATCH_FACE_THEME_FONT_STYLE5_PATH,
                        WATCH_FACE_NUM_DUST_PATH, null);
                break;
            case 5:
                ZipUtil.unZipFileToCache(WATCH_FACE_THEME_FONT_STYLE6_PATH,
                        WATCH_FACE_NUM_DUST_PATH, null);
                break;
            case 6:
                ZipUtil.unZipFileToCache(WATCH_FACE_THEME_FONT_STYLE7_PATH,
                        WATCH_FACE_NUM_DUST_PATH, null);
                break;
            default:
                HwLog.warn(TAG, "unzip default");
                break;
        }
    }

    /**
     * 设置默认的锁屏表盘主题
     */
    private void setDefaultStyle(Bundle bundle) {
        // The bundle is changed in place before saving, so the defaults override whatever the
        // caller sent for these four keys.
        HwLog.info(TAG, "set default aod style");

        // Puts the defaults into the passed Bundle and saves them to the preferences.
        bundle.putBoolean(IS_FULL_DISPLAY, false);
        bundle.putString(AOD_TYPE, String.valueOf(141));
        bundle.putString(AOD_COLOR_START, DEFAULT_AOD_COLOR_START);
        bundle.putString(AOD_COLOR_END, DEFAULT_AOD_COLOR_END);
        saveConfig(bundle);
    }

    /**
     * 存储特殊色卡主题图片
     */
    private void copyBackColorImage(Bundle bundle) {
        HwLog.info(TAG, "copyBackColorImage");
        // handleInteractiveTheme is reached only with this flag set, so this guard passes for that
        // caller.
        if (!bundle.getBoolean(IS_INTERACTIVE_THEME, false)) {
            return;
        }

        String imageName = bundle.getString(PROP_BACK_COLOR, null);
        HwLog.info(TAG, "copyBackColorImage: bundle imageName = " + imageName);
        // Null or empty names fall back to "blue", so the path becomes background/blue.png.
        if (TextUtils.isEmpty(imageName)) {
            imageName = DEFAULT_BG_PNG;
        }

        imageName = imageName.concat(".png");
        HwLog.info(TAG, "copyBackColorImage: imageName = " + imageName);
        String wallPaperFilePath = WATCH_FACE_PRESET_THEME_DEST_PATH + AOD_IMAGE_NAME;
        String backColorDir = WATCH_FACE_PRESET_THEME_DEST_PATH + "background";
        String backColorPath = backColorDir + SEPARATOR + imageName;
        // Rejects names such as "../x" that would resolve outside the background folder.
        if (!isInsideDir(backColorPath, backColorDir)) {
            HwLog.error(TAG, "copyBackColorImage: image path is outside of background dir");
            return;
        }
        // The argument order matches the prop copy in adaptSpecialStyleAod, where the first path
        // is the AOD_DIR copy.
        FileUtils.copyFileFromFile(wallPaperFilePath, backColorPath);
    }

    /**
     * Both paths are canonicalised, which resolves ".." and symbolic links. The separator appended
     * to the base stops "/dir/background2/x" from matching "/dir/background". Any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String path, String baseDir) {
        try {
            String basePath = new File(baseDir).getCanonicalPath() + SEPARATOR;
            return new File(path).getCanonicalPath().startsWith(basePath);
        } catch (IOException exception) {
            HwLog.error(TAG, "fail to resolve canonical path");
            return false;
        }
    }

    /**
     * Reads each setting with a default, writes them all in one synchronous commit, then stores
     * the outer-screen type separately.
     */
    private void saveConfig(Bundle bundle) {
        // 需要保存的watch home配置
        boolean isFullDisplay = bundle.getBoolean(IS_FULL_DISPLAY, false);
        boolean isWeatherTheme = bundle.getBoolean(IS_WEATHER_THEME, false);
        boolean isInteractiveTheme = bundle.getBoolean(IS_INTERACTIVE_THEME, false);
        boolean isNeedPressDark = bundle.getBoolean(IS_NEED_PRESS_DARK, false);
        boolean isSpecialFontStyle = bundle.getBoolean(IS_SPECIAL_FONT_STYLE, false);
        int aodType = parseType2Int(bundle.getString(AOD_TYPE,
                String.valueOf(141)));
        int type = bundle.getInt(WATCH_HOME_THEME_TYPE, NO_THEME_WATCH);
        String aodColorStart = bundle.getString(AOD_COLOR_START, DEFAULT_AOD_COLOR_START);
        String aodColorEnd = bundle.getString(AOD_COLOR_END, DEFAULT_AOD_COLOR_END);
        String positionTop = bundle.getString(CLOCK_POSITION, "");

        // 保存watch home配置
        SharedPreferences config = getSharedPreferences(WATCH_FACE_CONFIG, MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putString(CLOCK_POSITION, positionTop);
        editor.putBoolean(IS_FULL_DISPLAY, isFullDisplay);
        editor.putBoolean(IS_WEATHER_THEME, isWeatherTheme);
        editor.putBoolean(IS_INTERACTIVE_THEME, isInteractiveTheme);
        editor.putBoolean(IS_NEED_PRESS_DARK, isNeedPressDark);
        editor.putBoolean(IS_SPECIAL_FONT_STYLE, isSpecialFontStyle);
        editor.putInt(AOD_TYPE, aodType);
        editor.putInt(WATCH_HOME_THEME_TYPE, type);
        editor.putString(AOD_COLOR_START, aodColorStart);
        editor.putString(AOD_COLOR_END, aodColorEnd);

        String monthLeft = bundle.getString(MONTH_RECT, "");
        String weekLeft = bundle.getString(WEEK_RECT, "");
        String dateTop = bundle.getString(DATE_LOW_RECT, "");
        // DATE_HIGH_RECT is read into timeTop and DATE_LOW_RECT into dateTop, and each is written
        // back under its own key.
        String timeTop = bundle.getString(DATE_HIGH_RECT, "");
        editor.putString(MONTH_RECT, monthLeft);
        editor.putString(WEEK_RECT, weekLeft);
        editor.putString(DATE_HIGH_RECT, timeTop);
        editor.putString(DATE_LOW_RECT, dateTop);

        // The extra clock options are stored only on PSD products for a magazine theme or a
        // special font style.
        if (CommonUtils.isPSDProduct()
                    && (type == OUTER_SCREEN_MAGAZINE_AOD || isSpecialFontStyle)) {
            boolean isShowDate = bundle.getBoolean(IS_SHOW_DATE, false);
            boolean isShowNotify = bundle.getBoolean(IS_SHOW_NOTIFICATION, false);
            String alignType = bundle.getString(ALIGN_TYPE, "0");
            String fontColor = bundle.getString(FONT_COLOR, DEFAULT_AOD_FONT_COLOR);
            editor.putBoolean(IS_SHOW_DATE, isShowDate);
            editor.putBoolean(IS_SHOW_NOTIFICATION, isShowNotify);
            // getFontStyle gives -1 for no font, 6 for a letter-led name, and otherwise the parsed
            // index.
            editor.putInt(FONT_STYLE, getFontStyle(bundle));
            // The default "0" is not a known alignment, so it maps to -1.
            editor.putInt(ALIGN_TYPE, convertAlignType(alignType));
            editor.putString(FONT_COLOR, fontColor);
            // Overrides the is_full_display value put earlier in this same edit.
            editor.putBoolean(IS_FULL_DISPLAY, true);
        }
        editor.commit();

        // 保存外屏配置
        saveOuterScreenAodType(aodType, bundle);
    }

    /**
     * A letter-led name maps to 6, the same slot as 6.zip, and a non-numeric digit-led name such
     * as "2x" maps to 141.
     */
    private int getFontStyle(Bundle bundle) {
        String fontFileName = bundle.getString(FONT_STYLE);
        if (TextUtils.isEmpty(fontFileName)) {
            HwLog.error(TAG, "fontFileName isEmpty ");
            return -1;
        }

        if (Character.isLetter(fontFileName.charAt(0))) {
            return 6;
        }
        return parseType2Int(fontFileName);
    }

    /**
     * Exact, case-sensitive matches only; "Left" or "0" returns -1.
     */
    private int convertAlignType(String alignType) {
        if (ALIGN_LEFT.equals(alignType)) {
            return 1;
        } else if (ALIGN_RIGHT.equals(alignType)) {
            return 2;
        } else if (ALIGN_TOP.equals(alignType)) {
            return 3;
        } else if (ALIGN_BOTTOM.equals(alignType)) {
            return 4;
        } else if (ALIGN_CENTER.equals(alignType)) {
            return 5;
        } else {
            return -1;
        }
    }

    /**
     * Writes the parsed aod type and the fixed three-item analog resource list to the theme
     * preferences.
     */
    private void saveOuterScreenAodType(int outerAodType, Bundle bundle) {
        HwAodResProviderClient.EditorImpl editor = AodPreferenceManager.getInstance(GlobalContext.getContext()).
                getThemeSharePreferences(GlobalContext.getContext()).edit();
        editor.putInt(OUTER_SCREEN_AOD_TYPE, outerAodType);
        editor.putString(OUTER_SCREEN_ANALOG_SINGLE_RES, OUTER_SCREEN_ANALOG_RESOURCE);
        editor.partialApply();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null too, so null, empty or non-numeric
     * input all return 141.
     */
    private static int parseType2Int(String type) {
        int number;
        try {
            number = Integer.parseInt(type);
        } catch (NumberFormatException exception) {
            number = 141; // 141 is the type of Aod, set it to default
            HwLog.info(TAG, "fail to parse to int");
        }
        return number;
    }

    @Override
    public void onDestroy() {
        HwLog.info(TAG, "service onDestroy");
        super.onDestroy();
    }
}
