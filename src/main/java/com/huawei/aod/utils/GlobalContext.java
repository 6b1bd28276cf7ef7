/*
 * Process-wide holder of one Context, three lazily created Handlers (a background thread, the main
 * looper and a wallpaper thread), and a fixed pool of eight threads. The wallpaper handler
 * processes MSG_DARKING_AOD_FULLSCREEN_BG by re-deriving full-screen AOD styling from the unlock
 * wallpaper. It records the wallpaper's last-modified time in secure settings so the same file is
 * not processed twice. Handler getters synchronize on the class, so each handler thread is started
 * once.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.AdapterItemInfo;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * the Global Context, only record context global
 *
 */
public class GlobalContext {
    private static final String TAG = "GlobalContext";
    /**
     * Also returned by getCoreNum, so callers can size work to the pool.
     */
    private static final int MAX_THREAD = 8;
    public static final int MSG_DARKING_AOD_FULLSCREEN_BG = 1001;
    private static Context sContext;
    private static Handler sBackgroundHandler;
    private static Handler sUIHandler;
    private static Handler sWallpaperHandler;
    /**
     * Created when the class loads, not when first requested.
     */
    private static ExecutorService sExecutorService = Executors.newFixedThreadPool(MAX_THREAD);

    /**
     * set context
     *
     * @param context context
     */
    public static void setContext(Context context) {
        // The first non-null context wins and later calls are ignored; a null argument leaves the
        // slot open for the next call.
        if (sContext == null) {
            sContext = context;
        }
    }

    /**
     * get context
     *
     * @return Context sContext
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * get Handler
     *
     * @return Handler sBackgroundHandler
     */
    public static Handler getBackgroundHandler() {
        synchronized (GlobalContext.class) {
            if (sBackgroundHandler == null) {
                // Started once under the class lock, and the thread keeps running for the life of
                // the process.
                HandlerThread thread = new HandlerThread("AOD_Background_Handler_Thread", Process.THREAD_PRIORITY_DEFAULT);
                thread.start();
                sBackgroundHandler = new Handler(thread.getLooper());
            }
            return sBackgroundHandler;
        }
    }

    /**
     * get Wallpaper Background Handler
     *
     * @return Handler sWallpaperHandler
     */
    public static Handler getWallpaperHandler() {
        synchronized (GlobalContext.class) {
            if (sWallpaperHandler == null) {
                HandlerThread thread = new HandlerThread(
                    "AOD_Wallpaper_Handler_Thread", Process.THREAD_PRIORITY_DEFAULT);
                thread.start();
                // The callback returns true for every message, so Handler.handleMessage is never
                // reached.
                sWallpaperHandler = new Handler(thread.getLooper(), message -> {
                    return handleWallpaperMsg(message);
                });
            }
            return sWallpaperHandler;
        }
    }

    private static boolean handleWallpaperMsg(Message message) {
        // only the owner user (id 0) handles wallpaper changes
        if (OsUtils.getCurrentUser() != 0) {
            HwLog.warn(TAG, "current user is not owner, do not handle wallpaper change");
            return true;
        }
        switch (message.what) {
            case MSG_DARKING_AOD_FULLSCREEN_BG:
                HwLog.info(TAG, "unlock wallpaper process begin");
                // In the main process, the work is skipped while the settings process is running.
                if (ProcessUtils.isMainProcess() && ProcessUtils.isSettingsProcessRunning()) {
                    HwLog.info(TAG, "isSettingsProcessRunning, no need aod process handle");
                    return true;
                }
                // handle wallpaper first whatever fullscreen preset
                handleWallpaperChangeForFullScreen(getContext());
                // Hollow-out bitmaps are regenerated after the wallpaper processing, so they use
                // the updated state.
                if (HollowOutUtils.isHollowOutStyleExist()) {
                    BitmapGenerator.generateBitmapOutside(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static void handleWallpaperChangeForFullScreen(Context context) {
        final String unlockWallpaperPath = "/data/skin/wallpaper/unlock_wallpaper_0.jpg";
        File unlockWallpaperFile = new File(unlockWallpaperPath);
        // skip a wallpaper whose timestamp was already processed
        if (unlockWallpaperFile.exists() && String.valueOf(unlockWallpaperFile.lastModified()).equals(
            OsUtils.getSecureString(context, "wallpaper_last_modified", ""))) {
            HwLog.info(TAG, "already process the same wallpaper, ignore wallpaper change");
            return;
        }
        HwLog.info(TAG, "wallpaper changed, reset extra wallpaper flag to false");
        CommonUtils.setExtraWallpaperFlag(false);
        boolean isMpExists = new File(FullScreenUtil.MOVING_PHOTO_PATH).exists();
        // "_" is stored when the file is missing or a moving photo exists. It never equals a
        // numeric lastModified string, so the next message is processed again.
        String timestamp = (unlockWallpaperFile.exists() && !isMpExists)
            ? String.valueOf(unlockWallpaperFile.lastModified()) : "_";
        // refresh wallpaper timestamp
        OsUtils.putSecureString(context, "wallpaper_last_modified", timestamp);
        int clockType = ThemeParserUtils.getChosenThemeInfoType(context);
        HwLog.info(TAG, "refresh wallpaper timestamp:" + timestamp + ", clockType: " + clockType + ", isMpExists: " + isMpExists);
        // For full-screen online or ADream clock types, the chosen theme becomes the first
        // category-9 entry, loading data first when that category is empty.
        if (FullScreenUtil.isFullScreenOnlineAod(clockType) || ADreamUtils.isADreamType(clockType)) {
            DataManager dataManager = DataManager.getInstance(context);
            if (ThemeParserUtils.getPresetThemeInfos(context).isEmpty()) {
                HwLog.error(TAG, "presetThemeInfos isEmpty");
            }
            if (dataManager.getDatasByCategory(9).isEmpty()) {
                dataManager.initDatas(true);
            }
            HwThemeInfo fullScreenFollowWallpaperStyle = ((AdapterItemInfo) dataManager.getDatasByCategory(
                9).get(0)).getHwThemeInfo();
            HwLog.error(TAG, "handle wallpaper change for full screen: " + fullScreenFollowWallpaperStyle);
            ThemeParserUtils.setChosenThemeInfo(fullScreenFollowWallpaperStyle);
            OsUtils.putSecureString(context, "style_name", "fullScreenPress");
            AodPreferenceManager.getInstance(context).setSharePreferences(fullScreenFollowWallpaperStyle, context, false);
        }
        // fixed back as follow wallpaper
        OsUtils.putSecureString(context, "fullscreen_display_style", "fullscreen_follow_unlock_wallpaper_type");
        // Any process other than the main one is treated as the settings process, which also
        // refreshes the settings entry image.
        boolean isSettingsProcessRunning = !ProcessUtils.isMainProcess();
        FullScreenUtil.processWallpaperBackground(getContext(), isSettingsProcessRunning);
        if (isSettingsProcessRunning) {
            BitmapUtils.setSettingsEntryImage(getContext(), ThemeParserUtils.getChosenThemeInfo(getContext()));
        }
        FullScreenUtil.notifyWallpaperChange();
    }

    /**
     * get Handler
     *
     * @return Handler sUIHandler
     */
    public static Handler getUIHandler() {
        synchronized (GlobalContext.class) {
            if (sUIHandler == null) {
                // Posts to the main thread; created on first request under the class lock.
                sUIHandler = new Handler(Looper.getMainLooper());
            }
            return sUIHandler;
        }
    }

    /**
     * get ExecutorService
     *
     * @return ExecutorService sExecutorService
     */
    public static ExecutorService getExecutorService() {
        return sExecutorService;
    }

    /**
     * get ExecutorService Thread Number
     *
     * @return int MAX_THREAD
     */
    public static int getCoreNum() {
        return MAX_THREAD;
    }
}
