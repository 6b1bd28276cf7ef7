/*
 * Manages numbered scratch directories named bitmap_res_tmp_N under the app's data directory in a
 * folder named bitmap. getMaxTmpIndex scans those names for the largest N. initBitmapRes creates
 * or clears directory N + 1 and reports its path and index to BitmapGenerator, and deleteAllTmpDir
 * removes every directory whose name has the prefix.
 */
package com.huawei.aod.hollowout.utils;

import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;

import java.io.File;

/**
 * 照片镂空文件操作工具类，管理镂空的临时资源目录
 */
public class HollowOutFileUtils {
    private static final String TAG = HollowOutFileUtils.class.getSimpleName();

    /**
     * 临时bitmap文件
     */
    private static final String BMP_TMP_PREFIX = "bitmap_res_tmp";

    /**
     * Position after splitting on "_": "bitmap_res_tmp_3" splits into bitmap, res, tmp, 3, so
     * index 3 holds the number.
     */
    private static final int TMP_NUM_INDEX = 3;

    /**
     * Returned when nothing matches, so initBitmapRes, which adds one, starts at index 0.
     */
    private static final int INVALID_TMP_INDEX = -1;

    private HollowOutFileUtils() {
    }

    /**
     * 删除所有临时资源目录
     */
    protected static void deleteAllTmpDir() {
        File bitmapFileDir = new File(GlobalContext.getContext().getDataDir().getPath(), "bitmap");
        if (bitmapFileDir.isDirectory() && bitmapFileDir.listFiles() != null) {
            for (File file : bitmapFileDir.listFiles()) {
                // Only entries with the prefix are removed; other files in the folder are kept.
                if (file.getName().startsWith(BMP_TMP_PREFIX)) {
                    // 删除原有的缓存
                    FileUtils.deleteDir(file, true);
                }
            }
        }
    }

    /**
     * 获取当前临时资源的最大值
     *
     * @return 最大临时index
     */
    protected static int getMaxTmpIndex() {
        File bitmapFileDir = new File(GlobalContext.getContext().getDataDir().getPath(), "bitmap");
        int maxTmpIndex = INVALID_TMP_INDEX;
        if (bitmapFileDir.isDirectory() && bitmapFileDir.listFiles() != null) {
            File[] tmpFileArray = bitmapFileDir.listFiles();
            for (File file : tmpFileArray) {
                if (file.getName().startsWith(BMP_TMP_PREFIX)) {
                    String[] strArray = file.getName().split("_");
                    if (strArray.length > TMP_NUM_INDEX) {
                        // A suffix that does not parse falls back to 0; a name with no suffix
                        // fails the length check and is skipped.
                        maxTmpIndex = Math.max(maxTmpIndex, LangUtils.parseInt(strArray[TMP_NUM_INDEX], 0));
                    }
                }
            }
        }
        return maxTmpIndex;
    }

    /**
     * 照片底图文件夹创建
     *
     * @hide
     */
    static File initBitmapRes() {
        // One above the current highest, so a new directory never reuses an index that is already
        // on disk.
        int maxTmpIndex = getMaxTmpIndex() + 1;
        File outFile = new File(GlobalContext.getContext().getDataDir().getPath(), "bitmap" + File.separator + BMP_TMP_PREFIX + "_" + maxTmpIndex);
        HwLog.info(TAG, "initBitmapRes maxTmpIndex " + maxTmpIndex);
        // mkdirs failure is only logged; the path is still passed on and returned.
        if (!outFile.exists()) {
            if (!outFile.mkdirs()) {
                HwLog.error(TAG, "initBitmapRes mkdirs fail");
            }
        } else {
            // 如果之前已经存在了，那么删除原有的缓存
            FileUtils.deleteDir(outFile, false);
        }
        // update picture path to BitmapGenerator
        BitmapGenerator.updatePicPath(outFile.getPath(), maxTmpIndex);
        return outFile;
    }
}
