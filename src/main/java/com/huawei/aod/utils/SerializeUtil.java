/*
 * Keeps one process-wide map from style name to ThemeInfoExtra, guarded by a single lock: addItem
 * fills it, serialize writes it with Java object serialization to a file under the app data
 * directory, and deSerialize reads it back. When asked to, deSerialize also pushes each saved
 * extra into the matching HwThemeInfo from DataManager, with separate handling for the picture,
 * long-take, interactive and signature styles. Long-take restoration falls back to the desktop
 * wallpaper, which is loaded through WallpaperManager, cropped, scaled and cached in
 * LongTakeImgCacher. The remaining methods build paths of the form dataDir/folder/name, creating
 * the folder on demand and returning "" when the context is null or the folder cannot be made.
 */
package com.huawei.aod.utils;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.aod.R;
import com.huawei.aod.SecureObjectInputStream;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.AdapterItemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关类对象的序列化和反序列化
 */
public class SerializeUtil {
    /**
     * getDataFilePath joins this folder and the file name below, giving
     * dataDir/serialize/serialize_file for the map snapshot.
     */
    private static final String SERIALIZE_DIR = "serialize";

    private static final String SERIALIZE_FILE_NAME = "serialize_file";

    private static final String TAG = "SerializeUtil";

    /**
     * Folder under the data directory that holds the image files named by the constants below; the
     * path getters pass it as the folder argument.
     */
    private static final String BITMAP_DIR = "bitmap";

    private static final String BITMAP_FILE_NAME = "personality_bitmap";

    private static final String GIF_FILE_NAME = "personality_gif.gif";

    private static final String LIVE_PHOTO_FILE_NAME = "personality_live_photo.jpg";

    /**
     * Nested paths such as bitmap/live_frames are created with a single mkdir, so they can only be
     * made once the bitmap folder already exists.
     */
    private static final String LIVE_PHOTO_DIR = BITMAP_DIR + "/" + "live_frames";

    private static final String LIVE_PHOTO_DIR_CACHE = BITMAP_DIR + "/" + "live_frames_cache";

    /**
     * getLivePhotoFramesSaveCacheDir picks this folder for every cacheType except 1.
     */
    private static final String LIVE_PHOTO_DIR_CACHE2 = BITMAP_DIR + "/" + "live_frames_cache2";

    private static final String ORIGIN_NORMAL_FILE_NAME = "personality_bitmap_origin";

    private static final String ORIGIN_NORMAL_LONG_TAKE_FILE_NAME = "long_take_bitmap_origin";

    private static final String FULL_SCREEN_BG_FILE_NAME = "full_screen_bitmap";

    private static final String LONG_TAKE_BITMAP_FILE_NAME = "long_take_bitmap";

    private static final String LONG_TAKE_HISI_AOD_BITMAP_FILE_NAME = "long_take_hisi_aod_bitmap";

    /**
     * Art bitmaps are stored one file per dualId, in this folder or in the temporary one below.
     */
    private static final String ART_COLOR_BITMAP_DIR = "color_bitmap";

    private static final String ART_COLOR_BITMAP_DIR_TEMPORARY = "art_temporary_bitmap";

    /**
     * Every access inside this class runs under ITEM_EXTRAS_LOCK; deSerialize can swap in a new
     * map object, so a reference taken earlier from getItemExtras may no longer be the current
     * map.
     */
    private static Map<String, ThemeInfoExtra> sItemExtras = new HashMap<>();

    /**
     * A separate final lock is needed because sItemExtras itself is reassigned, so synchronizing
     * on the map would not always use the same monitor.
     */
    private static final Object ITEM_EXTRAS_LOCK = new Object();

    /**
     * Static members only; the class is never instantiated.
     */
    private SerializeUtil() {
    }

    /**
     * 添加类到序列化对象中
     *
     * @param style   子样式名称
     * @param extraInfo 类
     */
    public static void addItem(String style, ThemeInfoExtra extraInfo) {
        // Keyed by style name, so adding a style again replaces its earlier extra; the next
        // serialize writes whatever is present at that moment.
        synchronized (ITEM_EXTRAS_LOCK) {
            sItemExtras.put(style, extraInfo);
        }
    }

    /**
     * 获取序列化对象中相关的类
     *
     * @return 样式名与扩展信息的映射
     */
    public static Map<String, ThemeInfoExtra> getItemExtras() {
        // Returns the live map, not a copy, so the lock only covers fetching the reference; later
        // changes through it are what serialize writes.
        synchronized (ITEM_EXTRAS_LOCK) {
            return sItemExtras;
        }
    }

    /**
     * 序列化对象
     */
    public static void serialize() {
        // Holding the lock for the whole write keeps addItem and deSerialize from changing the map
        // while it is being serialized.
        synchronized (ITEM_EXTRAS_LOCK) {
            // When getDataFilePath returns "", opening the empty path fails with an IOException
            // that the catch below logs, and nothing is written.
            String dataFilePathSerial = getDataFilePath(GlobalContext.getContext(), SERIALIZE_DIR, SERIALIZE_FILE_NAME);
            File serialFile = new File(dataFilePathSerial);
            // FileOutputStream truncates the file, so each call replaces the whole previous
            // snapshot; try-with-resources closes the object stream before the file stream.
            try (FileOutputStream fileOutputStream = new FileOutputStream(serialFile);
                 ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(sItemExtras);
            } catch (IOException e) {
                HwLog.warn(TAG, "serialize IOException");
            }
            // Logged after a failed write as well, since the catch does not return.
            HwLog.info(TAG, "serialize finish");
        }
    }

    /**
     * 反序列化Map对象
     *
     * @param isFromApply    是否应用主题直接反序列化
     * @param isDoSync 是否同步扩展信息
     */
    public static void deSerialize(boolean isFromApply, boolean isDoSync) {
        HwLog.info(TAG, "deSerialize start. isFromApply:" + isFromApply +
                ", isDoSync:" + isDoSync);
        synchronized (ITEM_EXTRAS_LOCK) {
            Context context = GlobalContext.getContext();
            // Clearing first means a missing, unreadable or wrongly typed file leaves the map
            // empty instead of holding stale entries; it also empties the old map object held by
            // earlier getItemExtras callers.
            sItemExtras.clear();
            String dataFilePathSerial = getDataFilePath(context, SERIALIZE_DIR, SERIALIZE_FILE_NAME);
            File serialFile = new File(dataFilePathSerial);
            DataManager instance = DataManager.getInstance(context);
            // With no snapshot file, resetInfo rebuilds the items from their own extras instead.
            if (serialFile.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(serialFile);
                     SecureObjectInputStream objectInputStream = new SecureObjectInputStream(fileInputStream)) {
                    Object deSerObject = objectInputStream.readObject();
                    // Only a HashMap result is taken; any other object leaves the map empty as
                    // cleared above.
                    if (deSerObject instanceof HashMap) {
                        sItemExtras = (Map<String, ThemeInfoExtra>) deSerObject;
                    }
                } catch (IOException e) {
                    HwLog.warn(TAG, "deSerialize IOException");
                } catch (ClassNotFoundException e) {
                    HwLog.warn(TAG, "deSerialize ClassNotFoundException");
                }
                // Runs even when reading failed, in which case the map is empty and every item
                // goes through the unsaved branches of syncExtraInfo.
                if (isDoSync) {
                    syncExtraInfo(instance.getAllDatas(), isFromApply);
                    // A saved personality picture is decoded and handed to DiyImgCacher;
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, and that
                    // null is passed on.
                    String personalityPicPath = getPersonalityPicPath(context);
                    File file = new File(personalityPicPath);
                    if (file.exists()) {
                        Bitmap decodeFile = BitmapFactory.decodeFile(personalityPicPath);
                        DiyImgCacher.getInstance().setDiyNormalBmp(decodeFile, false);
                    }
                }
                HwLog.info(TAG, "deSerialize finish");
            } else {
                // The lock is still held, so resetInfo runs without racing addItem or serialize.
                resetInfo(isFromApply, isDoSync, instance);
            }
        }
    }

    /**
     * Used when no snapshot file exists: with isDoSync each item's extra is rebuilt from the item,
     * then the style-specific helpers restore it from that rebuilt extra; without isDoSync it only
     * logs.
     */
    private static void resetInfo(boolean isFromApply, boolean isDoSync, DataManager dataManager) {
        if (isDoSync) {
            List<AdapterItemInfo> originDatas = dataManager.getAllDatas();
            clearOldExtraInfo(originDatas);
            for (AdapterItemInfo item : originDatas) {
                HwThemeInfo info = item.getHwThemeInfo();
                String style = info.getStyleName();

                // 科技感照片时钟样式信息复原
                if ("personalityPictureClock".equals(style) && info.getInfoExtra() != null) {
                    syncInfoForUserCustomBg(isFromApply, info, info.getInfoExtra());
                }

                // Outside an apply, signature styles and fluidFireAnalogClock copy the font color
                // from their extra back onto the theme info.
                if ("fluidFireAnalogClock".equals(style) || AodThemeConst.isAodSignature(info.getType())) {
                    if (!isFromApply) {
                        info.setFontColor(info.getInfoExtra().getFontColor());
                    }
                }

                // 科技感长图样式信息复原
                if ("longTakeClock".equals(style)) {
                    // Passes the extra that clearOldExtraInfo has just rebuilt from this item.
                    syncInfoForLongTake(isFromApply, info, info.getInfoExtra());
                }
                // 互动样式重置信息
                if ("watchYouInteractClock".equals(style)
                        || "sausageMouthSadWatchYouInteractClock".equals(info.getStyleName())) {
                    // Same style test as in syncInfoForEmojiItem, so this call always gets past
                    // its style guard.
                    syncInfoForEmojiItem(isFromApply, info, info.getInfoExtra());
                }
            }
        }

        HwLog.warn(TAG, "serialize not init yet");
    }

    /**
     * Applies the saved map to every DataManager item: saved styles get their extra, and unsaved
     * picture, long-take and interactive styles fall back to defaults or to their own rebuilt
     * extra.
     */
    private static void syncExtraInfo(List<AdapterItemInfo> originDatas, boolean isFromApply) {
        if (originDatas == null || originDatas.isEmpty()) {
            HwLog.warn(TAG, "syncExtraInfo no original datas");
            return;
        }
        // Rebuilding each existing extra from its own theme info first keeps a style with no saved
        // entry from carrying over values from an earlier sync.
        clearOldExtraInfo(originDatas);
        // Called while deSerialize holds ITEM_EXTRAS_LOCK; Java monitors are reentrant, so the
        // nested synchronized blocks in getItemExtras and printItems do not block.
        Map<String, ThemeInfoExtra> items = getItemExtras();
        printItems();
        for (AdapterItemInfo item : originDatas) {
            HwThemeInfo info = item.getHwThemeInfo();
            String style = info.getStyleName();
            if (items.containsKey(style)) {
                ThemeInfoExtra themeInfoExtra = items.get(style);
                // The four user-selected styles are skipped here because their helpers below set
                // the extra themselves when not applying; during an apply they keep the rebuilt
                // extra.
                if (isNotUserSelectedStyle(style)) {
                    info.setInfoExtra(themeInfoExtra);
                }
                // 科技感照片时钟样式信息复原
                syncInfoForUserCustomBg(isFromApply, info, themeInfoExtra);

                // 科技感长图样式信息复原
                syncInfoForLongTake(isFromApply, info, themeInfoExtra);

                // 互动样式重置信息
                syncInfoForEmojiItem(isFromApply, info, themeInfoExtra);

            }

            // 未保存扩展信息的照片时钟恢复默认颜色
            if ("personalityPictureClock".equals(style) && !items.containsKey(style)) {
                ThemeInfoExtra extraInfo = info.getInfoExtra();
                if (extraInfo == null || !extraInfo.isUserSetPicture()) {
                    info.setTimeColor(Color.WHITE);
                    info.setFontColor(Color.WHITE);
                    info.setAnimationable(false);
                }
            }

            // 科技感长图样式信息复原
            if ("longTakeClock".equals(style) && !items.containsKey(style)) {
                syncInfoForLongTake(isFromApply, info, info.getInfoExtra());
            }

            // 签名类
            if ("fluidFireAnalogClock".equals(style) || AodThemeConst.isAodSignature(info.getType())) {
                if (!isFromApply) {
                    info.setFontColor(info.getInfoExtra().getFontColor());
                }
            }

            // watchYouInteractClock passes even when it was saved, so it is synced a second time,
            // now with the extra the saved branch assigned; the sausage style passes only when
            // unsaved.
            if ("watchYouInteractClock".equals(style) ||
                    ("sausageMouthSadWatchYouInteractClock".equals(style) && !items.containsKey(style))) {
                syncInfoForEmojiItem(isFromApply, info, info.getInfoExtra());
            }
        }
        HwLog.info(TAG, "syncExtraInfo finish");
    }

    /**
     * Items with a null extra keep null, and resetInfo's null check depends on that.
     */
    private static void clearOldExtraInfo(List<AdapterItemInfo> originDatas) {
        for (AdapterItemInfo item : originDatas) {
            HwThemeInfo info = item.getHwThemeInfo();
            if (info.getInfoExtra() != null) {
                info.setInfoExtra(new ThemeInfoExtra(info));
            }
        }
    }

    /**
     * The styles whose sync helpers assign the extra themselves; the list must match the style
     * guards in those helpers.
     */
    private static boolean isNotUserSelectedStyle(String style) {
        return !"personalityPictureClock".equals(style) &&
                !"longTakeClock".equals(style) &&
                !"watchYouInteractClock".equals(style) &&
                !"sausageMouthSadWatchYouInteractClock".equals(style);
    }

    /**
     * Logs each saved style with its extra; ThemeInfoExtra's toString decides what appears.
     */
    private static void printItems() {
        synchronized (ITEM_EXTRAS_LOCK) {
            for (Map.Entry<String, ThemeInfoExtra> entry : sItemExtras.entrySet()) {
                HwLog.info(TAG, "printItems key " + entry.getKey() + ", value " + entry.getValue());
            }
        }
    }

    /**
     * Restores the picture clock from an extra, and does nothing when the style does not match or
     * during an apply.
     */
    private static void syncInfoForUserCustomBg(boolean isFromApply, HwThemeInfo info, ThemeInfoExtra themeInfoExtra) {
        if (!"personalityPictureClock".equals(info.getStyleName())) {
            return;
        }
        if (isFromApply) {
            return;
        }
        int imgType = themeInfoExtra.getImageType();
        HwLog.info(TAG, " syncInfoForUserCustomBg num="
                + themeInfoExtra.getAnimationNum() + "," + "oneframeduration=" + themeInfoExtra.getOneFrameDuration() +
                ", imageType " + imgType);
        // For a DIY entrance type the clock is reset to white with no animation, its type is
        // mapped from the child style through getDiyType and getDiyEntranceTypeFromDiy, and it
        // gets a new extra that keeps only the child style name and is marked as having no user
        // picture.
        if (DiyUtils.isDiyEntrance(info.getType())) {
            info.setTimeColor(Color.WHITE);
            info.setFontColor(Color.WHITE);
            info.setAnimationable(false);
            info.setType(DiyUtils.getDiyEntranceTypeFromDiy(DiyUtils.getDiyType(themeInfoExtra.getChildStyleName())));
            ThemeInfoExtra infoExtra = new ThemeInfoExtra();
            infoExtra.setChildStyleName(themeInfoExtra.getChildStyleName());
            infoExtra.setUserSetPicture(false);
            info.setInfoExtra(infoExtra);
        } else {
            // 图片类型1和3按动画处理
            if (imgType == 1 || imgType == 3) {
                info.setAnimationable(true);
                // The count is stored as a string; for example an animation number of 12 becomes
                // "12".
                info.setAnimationNum("" + themeInfoExtra.getAnimationNum());
                info.setOneAnimationDuration(themeInfoExtra.getOneFrameDuration());
            } else {
                info.setAnimationable(false);
            }
            // The time color is set from the font color too, so both end up equal.
            info.setFontColor(themeInfoExtra.getFontColor());
            info.setTimeColor(themeInfoExtra.getFontColor());
            info.setInfoExtra(themeInfoExtra);
            info.setType(DiyUtils.getDiyType(themeInfoExtra.getChildStyleName()));
        }
    }

    /**
     * Restores an interactive style and picks old or new background resources depending on which
     * style is currently chosen.
     */
    private static void syncInfoForEmojiItem(boolean isFromApply, HwThemeInfo info, ThemeInfoExtra themeInfoExtra) {
        if (!"watchYouInteractClock".equals(info.getStyleName()) &&
                !"sausageMouthSadWatchYouInteractClock".equals(info.getStyleName())) {
            return;
        }
        if (isFromApply) {
            return;
        }
        // When the chosen style equals this item's own style, the old background and offset are
        // used; for example, with watchYouInteractClock chosen, that item takes the old values and
        // the sausage item takes the new ones.
        String isInteractive = ThemeParserUtils.getStyleNameChosen(GlobalContext.getContext());
        boolean isFromOldInteractive = isInteractive.equals("watchYouInteractClock");
        boolean isFromOldSausage = isInteractive.equals("sausageMouthSadWatchYouInteractClock");
        // The extra is assigned before the background values are derived from it.
        info.setInfoExtra(themeInfoExtra);
        if (isFromOldInteractive && "watchYouInteractClock".equals(info.getStyleName())) {
            info.setBgRes(InteractiveStyleUtils.getOldInteractiveBgRes(info, themeInfoExtra.getBgRes()));
            info.setBgOffset(InteractiveStyleUtils.getOldInteractiveBgOffset(info, themeInfoExtra.getBgOffset()));
        } else if ("sausageMouthSadWatchYouInteractClock".equals(info.getStyleName()) && isFromOldSausage) {
            info.setBgRes(InteractiveStyleUtils.getOldInteractiveBgRes(info, themeInfoExtra.getBgRes()));
            info.setBgOffset(InteractiveStyleUtils.getOldInteractiveBgOffset(info, themeInfoExtra.getBgOffset()));
        } else {
            info.setBgRes(InteractiveStyleUtils.getNewInteractiveBgRes(info, themeInfoExtra.getBgRes()));
            info.setBgOffset(InteractiveStyleUtils.getNewInteractiveBgOffset(info, themeInfoExtra.getBgOffset()));
        }
    }

    /**
     * Restores a long-take item from its extra, then loads its bitmaps into LongTakeImgCacher,
     * falling back to the desktop wallpaper and finally to the default picture.
     */
    private static void syncInfoForLongTake(boolean isFromApply, HwThemeInfo info, ThemeInfoExtra themeInfoExtra) {
        if (!"longTakeClock".equals(info.getStyleName())) {
            return;
        }
        if (isFromApply) {
            return;
        }
        // This changes the object passed in, which can be the value held in the saved map.
        themeInfoExtra.setUserSetPicture(true);
        info.setFontColor(themeInfoExtra.getFontColor());
        info.setTimeColor(themeInfoExtra.getFontColor());
        info.setInfoExtra(themeInfoExtra);
        info.setType(LongTakeUtils.getLongTakeType(themeInfoExtra.getChildStyleName()));
        info.setDecor(LongTakeUtils.getLongTakeDecoration(themeInfoExtra.getDecor()));
        Context context = GlobalContext.getContext();
        // Two reads from BitmapUtils.getLongTakeBgFromPath: the false call fills originBmp and the
        // true call fills editBmp.
        Bitmap originBmp = BitmapUtils.getLongTakeBgFromPath(context, false);
        Bitmap editBmp = BitmapUtils.getLongTakeBgFromPath(context, true);
        if (editBmp != null) {
            // A saved edited image is resized by modifySizeForOldPic, and the current path points
            // at the long-take origin file.
            editBmp = LongTakeUtils.modifySizeForOldPic(context, editBmp, themeInfoExtra);
            LongTakeUtils.setCurrentPicPath(getLongTakeOriginPicPath(context));
        } else {
            // 桌面截屏壁纸
            editBmp = getDeskOriginPicForLongTake(true);
            originBmp = getDeskEditedPicForLongTake();
        }

        // 没有可用图片时使用默认长图
        if (editBmp == null) {
            // When no bitmap was found the path becomes "default" and the cacher's long-take
            // bitmaps are left untouched.
            LongTakeUtils.setCurrentPicPath("default");
            return;
        }

        // originBmp may still be null here, since only editBmp was checked.
        LongTakeImgCacher.getInstance().setLongTakeNormalBmp(originBmp);
        LongTakeImgCacher.getInstance().setLongTakeOriginNormalBmp(editBmp);
    }

    /**
     * Get edited desktop screenshot
     *
     * @return Bitmap
     */
    public static Bitmap getDeskEditedPicForLongTake() {
        // The result is kept in LongTakeImgCacher, so only the first call that finds no cached
        // value does the scaling.
        if (LongTakeImgCacher.getInstance().getLongTakeDeskNormalBmp() != null) {
            return LongTakeImgCacher.getInstance().getLongTakeDeskNormalBmp();
        }
        Context context = GlobalContext.getContext();
        // Passing false loads or reuses the cropped wallpaper without changing the current path or
        // the displayed desk.
        Bitmap deskOriginBmp = SerializeUtil.getDeskOriginPicForLongTake(false);
        if (deskOriginBmp == null) {
            return null;
        }
        // Both sides come from the same dimension, so the target is square.
        int viewWidth = context.getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
        int viewHeight = context.getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
        Bitmap editBmp = BitmapUtils.getScaleBitmap(deskOriginBmp, viewWidth, viewHeight, true);
        editBmp = BitmapUtils.getFitScreenDensityBitmap(editBmp);
        // Cached only on success; a null wallpaper returns above without caching, so later calls
        // try again.
        LongTakeImgCacher.getInstance().setLongTakeDeskNormalBmp(editBmp);
        return editBmp;
    }

    /**
     * Get original wallpaper from desktop
     *
     * @param isInitialization isInitialization
     * @return Bitmap
     */
    public static Bitmap getDeskOriginPicForLongTake(boolean isInitialization) {
        HwLog.info(TAG, "get Desk Origin isInitialization: " + isInitialization);
        // On a cache hit, only initialization updates the current path and the displayed desk.
        // isStatic records the kind of wallpaper last loaded.
        if (LongTakeImgCacher.getInstance().getLongTakeDeskOriginBmp() != null) {
            if (isInitialization) {
                if (LongTakeImgCacher.getInstance().isStatic()) {
                    LongTakeUtils.setCurrentPicPath("staticWallpaper");
                } else {
                    LongTakeUtils.setCurrentPicPath(LongTakeUtils.PREVIEW_WALLPAPER_PATH);
                }
                LongTakeImgCacher.getInstance().setCurrentDisplayedDesk(LongTakeImgCacher.getInstance()
                        .getLongTakeDeskOriginBmp());
            }
            HwLog.info(TAG, "current pic path1: " + LongTakeUtils.getCurrentPicPath());
            return LongTakeImgCacher.getInstance().getLongTakeDeskOriginBmp();
        }
        // Stays null unless one of the wallpaper loaders below returns a bitmap.
        Bitmap bitmapCache = null;
        Context context = GlobalContext.getContext();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        Bitmap editedBitmap;
        // WallpaperManager.getWallpaperInfo returns null when the current wallpaper is not a live
        // wallpaper, so this branch loads the static image.
        if (wallpaperInfo == null) {
            bitmapCache = LongTakeUtils.getDeskStaticWallpaper(context, wallpaperManager);
            if (bitmapCache != null) {
                LongTakeImgCacher.getInstance().setIsStatic(true);
                if (isInitialization) {
                    LongTakeUtils.setCurrentPicPath("staticWallpaper");
                }
            }
        } else {
            // A live wallpaper whose component fails this check returns null and leaves isStatic
            // and the cache unchanged.
            if (!LongTakeUtils.isValidLiveWallpaperComponent(wallpaperInfo)) {
                return null;
            }
            bitmapCache = LongTakeUtils.getDeskLiveWallpaper(context, wallpaperInfo);
            if (bitmapCache != null) {
                LongTakeImgCacher.getInstance().setIsStatic(false);
                if (isInitialization) {
                    LongTakeUtils.setCurrentPicPath(LongTakeUtils.PREVIEW_WALLPAPER_PATH);
                }
            }
        }
        HwLog.info(TAG, "current pic path2: " + LongTakeUtils.getCurrentPicPath());
        if (bitmapCache != null) {
            // Cut off width and height
            editedBitmap = LongTakeUtils.cropBitmapForDesk(context, bitmapCache);
            LongTakeImgCacher.getInstance().setLongTakeDeskOriginBmp(editedBitmap);
            if (isInitialization) {
                LongTakeImgCacher.getInstance().setCurrentDisplayedDesk(editedBitmap);
            }
            return editedBitmap;
        }

        // Nothing is cached on this path, so the next call loads the wallpaper again.
        return null;
    }

    /**
     * 获取科技感长图用户编辑图所在路径
     *
     * @param context context
     * @return String
     */
    public static String getLongTakeUserEditPicPath(Context context) {
        // Every path getter below returns "" for a null context, and callers get "" as well when
        // the folder cannot be made.
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, LONG_TAKE_BITMAP_FILE_NAME);
    }

    /**
     * 获取科技感长图压缩图路径
     *
     * @param context context
     * @return String
     */
    public static String getLongTakeHisiAodPath(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, LONG_TAKE_HISI_AOD_BITMAP_FILE_NAME);
    }

    /**
     * 获取科技感长图原图所在路径
     *
     * @param context context
     * @return String
     */
    public static String getLongTakeOriginPicPath(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, ORIGIN_NORMAL_LONG_TAKE_FILE_NAME);
    }

    /**
     * 获取异形屏裁剪图所在路径
     *
     * @param context context
     * @return String
     */
    public static String getFullScreenBgFileName(Context context) {
        if (context == null) {
            return "";
        }
        String fileName = FULL_SCREEN_BG_FILE_NAME;
        // In this case the file name comes from the fold display mode and current rotation, so
        // each combination gets its own file.
        if (CommonUtils.isABCProduct()) {
            fileName = ABCProductUtils.getFullScreenBitmapName(HwFoldScreenManagerEx.getDisplayMode(),
                    RotationUtils.getCurrentRotation());
        }
        return getDataFilePath(context, BITMAP_DIR, fileName);
    }

    /**
     * Path of the hollow-out background file in the bitmap folder.
     */
    public static String getHollowOutBgFileName(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, "hollow_out_bg_bitmap");
    }

    /**
     * Path of the hollow-out number background file in the bitmap folder.
     */
    public static String getHollowOutNumBgFileName(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, "hollow_out_num_bg_bitmap");
    }

    /**
     * Path of the sensor hub hollow-out background file in the bitmap folder.
     */
    public static String getHollowOutSensorHubBgFileName(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, "hollow_out_sensor_hub_bg_bitmap");
    }

    /**
     * Builds dataDir/fileFolder/filePath, for example dataDir/bitmap/personality_bitmap; only the
     * folder is created, with a single mkdir, and the file itself is not.
     */
    public static String getDataFilePath(Context context, String fileFolder, String filePath) {
        if (context == null || fileFolder == null || filePath == null) {
            return "";
        }
        String dirPathString = context.getDataDir().getPath();
        File dirPath = new File(dirPathString, fileFolder);
        if (!dirPath.exists()) {
            if (!dirPath.mkdir()) {
                // A failed mkdir gives "" rather than a path into a folder that does not exist.
                return "";
            }
        }
        return new File(dirPath, filePath).getPath();
    }

    /**
     * 获取个性化照片的路径
     *
     * @param context context
     * @return String
     */
    public static String getPersonalityPicPath(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, BITMAP_FILE_NAME);
    }

    /**
     * 获取gif保存地址
     *
     * @param context context
     * @return String
     */
    public static String getGifSavePath(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, GIF_FILE_NAME);
    }

    /**
     * 获取实况壁纸保存地址
     *
     * @param context context
     * @return String
     */
    public static String getLivePhotoSavePath(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, LIVE_PHOTO_FILE_NAME);
    }


    /**
     * 获取原版图片保存地址
     *
     * @param context context
     * @return String
     */
    public static String getNormalPicSavePath(Context context) {
        if (context == null) {
            return "";
        }
        return getDataFilePath(context, BITMAP_DIR, ORIGIN_NORMAL_FILE_NAME);
    }

    /**
     * 用户个性化背景保存的文件夹地址
     *
     * @param context context
     * @return String
     */
    public static String getBitmapSaveDir(Context context) {
        // Returns the bitmap folder itself, created on demand in the same way as getDataFilePath.
        if (context == null) {
            return "";
        }
        String dirPathString = context.getDataDir().getPath();
        File dirPath = new File(dirPathString, BITMAP_DIR);
        if (!dirPath.exists()) {
            if (!dirPath.mkdir()) {
                HwLog.warn(TAG, "getGifSaveDir mkdir error");
                return "";
            }
        }
        return dirPath.getPath();
    }


    /**
     * 获取实况壁纸帧动画保存地址
     *
     * @param context context
     * @return String
     */
    public static String getLivePhotoFramesSaveDir(Context context) {
        // Creates only the last segment of bitmap/live_frames, so it returns "" whenever the
        // bitmap folder is missing.
        if (context == null) {
            return "";
        }
        String dirPathString = context.getDataDir().getPath();
        File dirPath = new File(dirPathString, LIVE_PHOTO_DIR);
        if (!dirPath.exists()) {
            if (!dirPath.mkdir()) {
                HwLog.warn(TAG, "getLivePhotoSaveDir mkdir error");
                return "";
            }
        }
        return dirPath.getPath();
    }

    /**
     * 获取Live Photo帧动画缓存文件夹，最新文件夹 or 旧文件夹
     *
     * @param context context
     * @param cacheType cacheType
     * @return String
     */
    public static String getLivePhotoFramesSaveCacheDir(Context context, int cacheType) {
        if (context == null) {
            return "";
        }
        String dirPathString = context.getDataDir().getPath();
        // 1 selects live_frames_cache, and any other value, including 0 or negative values,
        // selects live_frames_cache2.
        String destString = cacheType == 1 ? LIVE_PHOTO_DIR_CACHE : LIVE_PHOTO_DIR_CACHE2;
        File dirPath = new File(dirPathString, destString);
        if (!dirPath.exists()) {
            if (!dirPath.mkdir()) {
                HwLog.warn(TAG, "getLivePhotoSaveDir mkdir error");
                return "";
            }
        }
        return dirPath.getPath();
    }

    /**
     * 获取编辑态位图存放地址
     *
     * @param context context
     * @param dualId dualId
     * @return String
     */
    public static String getArtItemBitmapPath(Context context, String dualId) {
        if (context == null) {
            return "";
        }
        // dualId is used as the file name, so a null dualId gives "".
        return getDataFilePath(context, ART_COLOR_BITMAP_DIR, dualId);
    }

    /**
     * 获取临时位图存放地址
     *
     * @param context context
     * @param dualId dualId
     * @return String
     */
    public static String getArtItemTemporaryBitmapPath(Context context, String dualId) {
        if (context == null) {
            return "";
        }
        // Same as the art path above, but in the temporary art folder.
        return getDataFilePath(context, ART_COLOR_BITMAP_DIR_TEMPORARY, dualId);
    }

    /**
     * 进入旧模式时，需要将艺术样式位图大小换成旧样式位图大小。
     *
     * @param styleName styleName
     */
    public static void setMainStyleArtBitmap(String styleName) {
        // Looks for a bitmap for the child style and stores it as the temporary bitmap of its main
        // art style, choosing the "_dual" file when MultiDpiUtil.isDual is true.
        if (styleName == null) {
            HwLog.warn(TAG, "styleName is null");
            return;
        }
        Context context = GlobalContext.getContext();
        // 是否是旧模式
        boolean isOldDpis = MultiDpiUtil.isDual(context);
        DataManager dataManager = DataManager.getInstance(context);
        String dualId = styleName;
        if (isOldDpis) {
            // For example, artStyleMemphisClock becomes artStyleMemphisClock_dual, and that name
            // selects the file in the color_bitmap folder.
            dualId += "_dual";
        }
        // The in-memory temporary bitmap, looked up by the plain style name, takes priority; the
        // file is read only when it is null.
        Bitmap bitmap = dataManager.getArtChildTemporaryBitmap(styleName);
        HwLog.info(TAG, "setMainStyleArtBitmap bitmap=" + bitmap + ",newStyleName=" + dualId);
        if (bitmap == null) {
            String path = getArtItemBitmapPath(context, dualId);
            File file = new File(path);
            if (file.exists()) {
                // If the file is missing or cannot be decoded, bitmap stays null and null is
                // stored below.
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        // 子样式名称与主样式名称不同，按子样式名称归到对应的主样式
        if (styleName.contains("artStyleMemphisClock")) {
            // Any style name not containing artStyleMemphisClock is stored under
            // artStyleMondrianClock, including names that belong to neither style.
            dataManager.setArtMainTemporaryBitmap(bitmap, "artStyleMemphisClock");
        } else {
            dataManager.setArtMainTemporaryBitmap(bitmap, "artStyleMondrianClock");
        }
    }
}
