/*
 * Stores hollow-out bookkeeping in secure settings through OsUtils: the date, wallpaper timestamp
 * and wallpaper SHA-256 at last generation, the same three values for the image in use, and a
 * running flag. The check methods compare stored values with the current date from
 * BitmapGenerator's mask generator and the wallpaper file's hash or modification time, which tells
 * callers whether the cached images are stale. Times are written as whole seconds in an int. The
 * two sha256 setters skip null or empty values, so an empty stored hash means none has been
 * written.
 */
package com.huawei.aod.hollowout.utils;

import android.content.Context;

import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.StringUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HollowOutLocalUtils {
    /**
     * Stored under HOLLOW_OUT_RUNNING; any non-zero value read back counts as running.
     */
    private static final int RUNNING = 1;

    private static final int NO_RUNNING = 0;

    private static final String TAG = HollowOutBitmapUtils.class.getSimpleName();

    /**
     * 照片镂空最后生成的日期
     *
     * @hide
     */
    private static final String HOLLOW_OUT_DATE = "hollow_out_date";

    /**
     * 照片镂空时间
     *
     * @hide
     */
    private static final String HOLLOW_OUT_BG_TIME = "hollow_out_bg_time";

    /**
     * 照片镂空的sha256
     *
     * @hide
     */
    private static final String HOLLOW_OUT_BG_SHA256 = "hollow_out_bg_sha256";

    /**
     * 当前镂空图使用的sha256
     *
     * @hide
     */
    private static final String HOLLOW_OUT_USING_BG_SHA256 = "hollow_out_using_bg_sha256";

    /**
     * 当前镂空数字图使用的时间
     *
     * @hide
     */
    private static final String HOLLOW_OUT_USING_DATE = "hollow_out_using_date";

    /**
     * 当前镂空图使用的时间
     *
     * @hide
     */
    private static final String HOLLOW_OUT_USING_BG_TIME = "hollow_out_using_bg_time";

    /**
     * 镂空图是否正在生成中
     *
     * @hide
     */
    private static final String HOLLOW_OUT_RUNNING = "hollow_out_running";

    private HollowOutLocalUtils() {
    }

    /**
     * 获取本地保存的镂空生成日期
     *
     * @return String
     */
    public static String getDate() {
        return OsUtils.getSecureString(GlobalContext.getContext(), HOLLOW_OUT_DATE);
    }

    /**
     * 写入镂空生成日期
     *
     * @param date 日期
     */
    public static void setDate(String date) {
        OsUtils.putSecureString(GlobalContext.getContext(), HOLLOW_OUT_DATE, date);
    }

    /**
     * 获取本地镂空图更新时间，单位为秒
     *
     * @return int
     */
    public static int getHollowOutBgTime() {
        // Defaults to 0 when nothing has been stored.
        return OsUtils.getSecurityInt(GlobalContext.getContext(), HOLLOW_OUT_BG_TIME, 0);
    }

    /**
     * 设置本地镂空图更新时间
     * 以秒保存
     *
     * @param time 最后生成镂空时间
     */
    public static void setHollowOutBgTime(long time) {
        // Milliseconds are truncated to whole seconds before narrowing to int, e.g. 1700000123456
        // ms becomes 1700000123.
        int timeSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(time);
        OsUtils.putSecurityInt(GlobalContext.getContext(), HOLLOW_OUT_BG_TIME, timeSeconds);
    }

    /**
     * 获取最后生成镂空图时壁纸的sha256
     *
     * @return String
     */
    public static String getHollowOutBgSha256() {
        // Defaults to "", so before the first write the stored value differs from any non-empty
        // wallpaper hash.
        return OsUtils.getSecureString(GlobalContext.getContext(), HOLLOW_OUT_BG_SHA256, "");
    }

    /**
     * 设置最后生成镂空图时壁纸的sha256，空值不写入
     *
     * @param sha256 最后生成镂空sha256
     */
    public static void setHollowOutBgSha256(String sha256) {
        // Ignoring empty input keeps a previously stored hash instead of erasing it.
        if (sha256 == null || sha256.isEmpty()) {
            return;
        }
        OsUtils.putSecureString(GlobalContext.getContext(), HOLLOW_OUT_BG_SHA256, sha256);
    }

    /**
     * 获取本地镂空图使用壁纸的sha256的值
     *
     * @return String
     */
    public static String getHollowOutUsingBgSha256() {
        return OsUtils.getSecureString(GlobalContext.getContext(), HOLLOW_OUT_USING_BG_SHA256, "");
    }

    /**
     * 设置本地镂空图使用的壁纸sha256的值
     *
     * @param sha256 用户打开屏幕最后使用的壁纸值
     */
    public static void setHollowOutUsingBgSha256(String sha256) {
        // Same rule as setHollowOutBgSha256, except the rejected value is logged.
        if (sha256 == null || sha256.isEmpty()) {
            HwLog.warn(TAG, "setHollowOutUsingBgSha256, sha256 is invalid");
            return;
        }
        OsUtils.putSecureString(GlobalContext.getContext(), HOLLOW_OUT_USING_BG_SHA256, sha256);
    }

    /**
     * 获取最后使用的日期
     *
     * @return String
     */
    public static String getUsingDate() {
        return OsUtils.getSecureString(GlobalContext.getContext(), HOLLOW_OUT_USING_DATE);
    }

    /**
     * 设置最后使用的日期
     *
     * @param date 日期
     */
    public static void setUsingDate(String date) {
        OsUtils.putSecureString(GlobalContext.getContext(), HOLLOW_OUT_USING_DATE, date);
    }

    /**
     * 获取当前镂空图使用的时间，单位为秒
     *
     * @return int
     */
    public static int getHollowOutUsingBgTime() {
        return OsUtils.getSecurityInt(GlobalContext.getContext(), HOLLOW_OUT_USING_BG_TIME, 0);
    }

    /**
     * 设置镂空图更新时间
     *
     * @param time 时间
     */
    public static void setHollowOutUsingBgTime(long time) {
        int timeSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(time);
        OsUtils.putSecurityInt(GlobalContext.getContext(), HOLLOW_OUT_USING_BG_TIME, timeSeconds);
    }

    /**
     * 当前镂空是否运行中
     *
     * @return boolean
     */
    public static boolean isHollowOutRunning() {
        // Absent settings read as NO_RUNNING, so the flag counts as off until set.
        return OsUtils.getSecurityInt(GlobalContext.getContext(), HOLLOW_OUT_RUNNING, NO_RUNNING) != NO_RUNNING;
    }

    /**
     * 设置本地镂空图更新状态
     *
     * @param isRunning 镂空图更新状态
     */
    public static void setHollowOutRunning(boolean isRunning) {
        OsUtils.putSecurityInt(GlobalContext.getContext(), HOLLOW_OUT_RUNNING, isRunning ? RUNNING : NO_RUNNING);
    }

    /**
     * 检查本地的镂空日期
     * 对比与当前日期是否一致
     *
     * @return boolean
     */
    public static boolean checkLocalDateSame() {
        String date = getDate();
        // updateDate must run before getDateString so the comparison uses today's date rather than
        // one cached earlier.
        BitmapGenerator.getMaskGenerator().updateDate();
        String curDate = BitmapGenerator.getMaskGenerator().getDateString();
        HwLog.info(TAG, "checkLocalDateSame lastHollowOutDate " + date + " curDate " + curDate);
        // curDate is the receiver, so a date that was never stored (if getDate returns null)
        // compares unequal instead of throwing.
        return curDate.equals(date);
    }

    /**
     * 检查锁屏壁纸的修改时间与本地的镂空底图时间是否一致
     *
     * @return boolean
     */
    private static boolean checkLocalBgTimeSame() {
        File homeWallpaperFile = new File(FullScreenUtil.LOCK_WALLPAPER_PATH);
        // 保存的是秒，lastModified返回的是毫秒
        long wallPaperTime = TimeUnit.MILLISECONDS.toSeconds(homeWallpaperFile.lastModified());
        if (wallPaperTime == getHollowOutBgTime()) {
            HwLog.info(TAG, "checkLocalBgTimeSame same bgTime : " + wallPaperTime);
            return true;
        }
        return false;
    }

    /**
     * 检查本次更新的镂空sha256与最后一次生成镂空图时的sha256是否吻合
     *
     * @return boolean
     */
    public static boolean checkLocalBgSha256Same(Context context) {
        String newWallpaperSha256 = FileUtils.getFileHashSum(SerializeUtil.getFullScreenBgFileName(context));
        String oldHollowOutSha256 = getHollowOutBgSha256();
        // Unlike checkUsingDateAndBgSame, this does not reject an empty stored hash; it only
        // compares the two strings.
        if (oldHollowOutSha256.equals(newWallpaperSha256)) {
            HwLog.debug(TAG, "checkLocalBgSha256Same same sha256 : " + StringUtils.formatSha256(newWallpaperSha256));
            return true;
        } else {
            HwLog.info(TAG, "checkLocalBgSha256Same diff fullscreen:" + StringUtils.formatSha256(newWallpaperSha256)
                    + "hollow out:" + StringUtils.formatSha256(oldHollowOutSha256));
            return false;
        }
    }

    /**
     * 对用户打开屏幕的时候检测，检查当前日期与数字和壁纸的日期是否一致
     *
     * @return boolean
     */
    public static boolean checkUsingDateAndBgSame() {
        // Refreshes the generator's date first, as checkLocalDateSame does, so currentDate
        // reflects the time of this call.
        BitmapGenerator.getMaskGenerator().updateDate();
        String currentDate = BitmapGenerator.getMaskGenerator().getDateString();
        String usingDate = getUsingDate();
        // Fails fast on a date change; the wallpaper hash is computed only when the date matches.
        if (!currentDate.equals(usingDate)) {
            HwLog.info(TAG, "checkUsingDateAndBgSame date diff now : " + currentDate + " before : " + usingDate);
            return false;
        }
        String newWallpaperSha256 = FileUtils.getFileHashSum(SerializeUtil.getFullScreenBgFileName(GlobalContext.getContext()));
        String oldHollowOutSha256 = getHollowOutUsingBgSha256();
        // An empty stored hash means no using hash was ever written, so it counts as a mismatch
        // rather than a match.
        if (oldHollowOutSha256.isEmpty() || !oldHollowOutSha256.equals(newWallpaperSha256)) {
            HwLog.info(TAG, "checkUsingDateAndBgSame diff fullscreen:" + StringUtils.formatSha256(newWallpaperSha256)
                    + "hollow out:" + StringUtils.formatSha256(oldHollowOutSha256));
            return false;
        }
        HwLog.info(TAG, "checkUsingDateAndBgSame same sha256 : " + StringUtils.formatSha256(newWallpaperSha256));
        return true;
    }

    /**
     * 设置is_animationable
     * @param isAnimationable animationable
     */
    public static void setAnimationablePref(boolean isAnimationable) {
        // Writes through the resource provider client instead of OsUtils, so this flag lives in
        // that provider's store and not in secure settings.
        HwAodResProviderClient.EditorImpl editor = HwAodResProviderClient.getInstance(GlobalContext.getContext()).edit();
        editor.putBoolean("is_animationable", isAnimationable);
        editor.partialApply();
    }
}
