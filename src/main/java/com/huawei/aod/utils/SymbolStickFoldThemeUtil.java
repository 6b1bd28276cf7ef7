/*
 * Picks which always-on-display image file to show for the sticker, super symbol and A-dream
 * geometry themes on one class of fold device, and records the chosen image name under one Secure
 * settings key. setFoldedImage and setADreamThemeAodImage store a file name under
 * SAVE_AOD_IMAGE_KEY. getFilePathForSymbolStickerTheme reads that name back once, after
 * setShowAodWhenApDisplay(true) arms a one-shot flag. The folded-style check reads a wallpaper
 * JSON config whose text is cached against the file's modification time. All state is static and
 * shared by every caller.
 */
package com.huawei.aod.utils;

import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 超级符号贴纸机型上需要使用
 *
 */
public class SymbolStickFoldThemeUtil {
    // 折叠态存入数据库的图片路径
    public static final String AOD_IMAGE_FOLDED_0 = "aod_image_folded_0.jpg";
    // 部分折叠态存入数据库的图片路径
    public static final String AOD_IMAGE_FOLDED_1 = "aod_image_folded_1.jpg";
    // 部分展开态存入数据库的图片路径
    public static final String AOD_IMAGE_EXPAND_0 = "aod_image_expand_0";
    // 展开态存入数据库的图片路径
    public static final String AOD_IMAGE_EXPAND_1 = "aod_image_expand_1";
    private static final String TAG = "SymbolStickFoldThemeUtil";
    // 在线主题图片根目录
    public static final String PATH_FOR_ONLINE_ROOT = "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/";
    // 图片名后缀
    public static final String IMAGE_SUFFIX_0 = "_0";
    // 折叠态图片路径
    public static final String PATH_FOR_SUPER_SYMBOL_PART_FOLD = PATH_FOR_ONLINE_ROOT + AOD_IMAGE_FOLDED_0;
    // 展开态图片路径
    public static final String PATH_FOR_SUPER_SYMBOL_EXPAND = PATH_FOR_ONLINE_ROOT + "aod_image" + IMAGE_SUFFIX_0 +
            "_expand" + ".jpg";
    // 记录展开、折叠状态图片路径
    public static final String SAVE_AOD_IMAGE_KEY = "super_symbol_aod_image";
    // 图片扩展名
    public static final String IMAGE_SUFFIX_JPG = ".jpg";
    // a梦几何的默认图片
    public static final String A_DREAM_GEOMETRY_IMAGE_DEFAULT = "playTennis_top";
    // 缓存当前图片名
    private static String aodImageCache = "";
    // 为true时下次获取超级符号主题图片路径读取数据库记录的图片
    private static boolean sShowAodWhenApDisplay = false;
    // 壁纸配置文件
    public static final String WALLPAPER_CONFIG = "/data/skin/wallpaper/livewallpaper_config.json";
    // 文件修改时间
    private static long lastModifyTime;
    // 缓存json字符串
    private static String lastJsonString;
    // 数字4
    private static final int CONST_NUMBER_4 = 4;

    /**
     * 设置标志位，AP亮屏时读取数据库记录的图片
     *
     * @param needSetShow true读取数据库记录的图片，false反之
     */
    public static void setShowAodWhenApDisplay(boolean needSetShow) {
        // Consumed by getFilePathForSymbolStickerTheme, which clears it after one read, so each
        // true value arms a single lookup of the stored image.
        sShowAodWhenApDisplay = needSetShow;
    }

    /**
     * 折叠态把需要显示的图片名写入数据库
     */
    public static void setFoldedImage() {
        // The name is written only on the device class from isAltbProduct, without a full foldable
        // screen, with style "Geometry Party" or "Mood Party" and a wallpaper config of type 4;
        // otherwise the stored name is left unchanged.
        if (isFoldedChangeImage()) {
            // 需要更改图片名称
            String imageName;
            // Example: a cached name ending in "_1" selects the partly folded image, while a name
            // ending in "_0" or a blank cache selects the folded image.
            if (!StringUtils.isBlank(getAodImageCache()) && !getAodImageCache().endsWith(IMAGE_SUFFIX_0)) {
                imageName = AOD_IMAGE_FOLDED_1;
            } else {
                imageName = AOD_IMAGE_FOLDED_0;
            }
            // 存入数据库
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(), SAVE_AOD_IMAGE_KEY, imageName);
        }
    }

    /**
     * 判断是否为altb机器
     *
     * @return 是altb机器返回true
     */
    public static boolean isAltbProduct() {
        // True for sensor-hub big-fold devices that CommonUtils does not report as ABC products.
        return CommonUtils.isSensorHubBigFoldProduct() && !CommonUtils.isABCProduct();
    }

    /**
     * 设置a梦几何主题中altb机型的图片
     */
    public static void setADreamThemeAodImage() {
        // Landscape maps to the expand_0 name and portrait to expand_1; ".jpg" is appended when
        // storing because these two constants carry no extension.
        if (CommonUtils.isADreamGeometryTheme() && isAltbProduct()) {
            String imageName;
            if (DisplayUtil.isLandScreen(GlobalContext.getContext())) {
                imageName = AOD_IMAGE_EXPAND_0;
            } else {
                imageName = AOD_IMAGE_EXPAND_1;
            }

            HwLog.info(TAG, "set adream image name: " + imageName);
            // 存入数据库
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(), SAVE_AOD_IMAGE_KEY,
                    imageName + IMAGE_SUFFIX_JPG);
        }
    }

    /**
     * 返回当前缓存文件
     *
     * @return 缓存文件path
     */
    public static String getAodImageCache() {
        return aodImageCache;
    }

    /**
     * 超级符号贴纸主题获取图片
     *
     * @param styleName 主题
     * @return 返回图片path
     */
    public static String getFilePathForSymbolStickerTheme(String styleName) {
        // The default path is the root plus "aod_image_0.jpg". The checks below run in order, and
        // each later match overwrites the earlier path.
        boolean oldCondition = isAltbProduct();
        String path = PATH_FOR_ONLINE_ROOT + "aod_image" + IMAGE_SUFFIX_0 + ".jpg";
        // altb机型贴纸主题非折叠态使用展开态图片
        if (oldCondition && CommonUtils.isStickerTheme(styleName) && !FullScreenUtil.isFoldState()) {
            path = PATH_FOR_SUPER_SYMBOL_EXPAND;
        }

        // altb机型折叠样式主题使用折叠态图片
        if (oldCondition && isStyleFoldedChangeImage(styleName)) {
            path = PATH_FOR_SUPER_SYMBOL_PART_FOLD;
        }

        // 超级符号主题且AP亮屏时读取数据库记录的图片
        if (CommonUtils.isSuperSymbolTheme(styleName) && sShowAodWhenApDisplay) {
            String savedImage = Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                    SAVE_AOD_IMAGE_KEY);
            if (savedImage != null) {
                path = PATH_FOR_ONLINE_ROOT + savedImage;
            }
            // Cleared whether or not a value was found, so only the first call after arming reads
            // the setting.
            sShowAodWhenApDisplay = false;
        }
        return path;
    }

    /**
     * 当主题为A梦几何主题时，获取altb屏幕状态图片
     *
     * @return 返回图片path
     */
    public static String getFilePathForADream() {
        // Off that device class the path is always the default tennis image; on it, landscape
        // gives expand_1.jpg and portrait gives expand_0.jpg.
        String path = PATH_FOR_ONLINE_ROOT + A_DREAM_GEOMETRY_IMAGE_DEFAULT + IMAGE_SUFFIX_JPG;
        if (isAltbProduct()) {
            if (DisplayUtil.isLandScreen(GlobalContext.getContext())) {
                path = PATH_FOR_ONLINE_ROOT + AOD_IMAGE_EXPAND_1 + IMAGE_SUFFIX_JPG;
            } else {
                path = PATH_FOR_ONLINE_ROOT + AOD_IMAGE_EXPAND_0 + IMAGE_SUFFIX_JPG;
            }
        }
        return path;
    }

    /**
     * 缓存当前壁纸文件名
     *
     * @param cache 当前图片名
     */
    public static void setAodImageCache(String cache) {
        SymbolStickFoldThemeUtil.aodImageCache = cache;
    }

    /**
     * 文件转换为String
     *
     * @param filePath 文件路径
     * @return 返回文件转换为String
     */
    private static String convertFileContentToString(String filePath) {
        File file = new File(filePath);
        // A missing file or a directory falls through to an empty string, which callers treat as
        // no config.
        if (file.exists() && !file.isDirectory()) {
            // Reuses the cached text while the file's modification time is unchanged; a blank
            // cache forces a re-read.
            if (lastModifyTime == file.lastModified() && !StringUtils.isBlank(lastJsonString)) {
                return lastJsonString;
            }
            try (InputStream inputStream = new FileInputStream(file)) {
                // Sizes the buffer from available(), fills it with one read call and decodes it as
                // UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                lastModifyTime = file.lastModified();
                lastJsonString = new String(buffer, StandardCharsets.UTF_8);
                return lastJsonString;
            } catch (IOException e) {
                HwLog.error(TAG, "convertAssetFileToString IOException!");
            }

        }
        // Also reached after an IOException; in that case the previous cache is left untouched.
        return "";
    }

    /**
     * 检查对应主题适配类型
     *
     * @return 返回当前主题折叠状态
     */
    private static boolean isFoldedStyle() {
        String jsonString = convertFileContentToString(WALLPAPER_CONFIG);
        if (StringUtils.isBlank(jsonString)) {
            HwLog.error(TAG, "fileContent is empty");
            return false;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            if (Objects.isNull(jsonObject)) {
                HwLog.error(TAG, "jsonObj is null");
                return false;
            }
            // A missing or non-integer "type" throws JSONException and yields false; only an exact
            // value of 4 counts as folded style.
            return CONST_NUMBER_4 == jsonObject.getInt("type");
        } catch (JSONException e) {
            HwLog.error(TAG, "isFoledStyle JSONException");
        }
        return false;
    }

    /**
     * 根据样式名称检查是否需要变更图片
     *
     * @param styleName 主题名称
     * @return 是否需要变化图片
     */
    private static boolean isStyleFoldedChangeImage(String styleName) {
        // Any other style name, including null, returns false without reading the config file.
        if (!"Geometry Party".equals(styleName) &&
                !"Mood Party".equals(styleName)) {
            return false;
        }

        return isFoldedStyle();
    }

    /**
     * 检查折叠态是否需要变化图片
     *
     * @return 是否需要变化图片
     */
    private static boolean isFoldedChangeImage() {
        // 非altb机器
        if (!isAltbProduct()) {
            return false;
        }

        // 全面屏机器
        if (ScreenParaUtils.isFullFoldableScreen()) {
            // Full foldable screens never change the image.
            return false;
        }

        // 获取对应主题
        String currentStyle = OsUtils.getSecureString(GlobalContext.getContext(), "style_name");
        return isStyleFoldedChangeImage(currentStyle);
    }

}
