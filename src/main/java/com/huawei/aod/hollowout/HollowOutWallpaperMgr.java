/*
 * Caches the hollow-out wallpaper bitmap, keyed by the SHA-256 of the full-screen background file.
 * getCacheWallPaper returns the cached bitmap while it is unrecycled and the file hash is
 * unchanged. Otherwise it recycles the bitmap and rebuilds it from the first available source: the
 * saved hollow-out image when its hash matches, then the full-screen file passed through
 * maskWhite, then FullScreenUtil's bitmap passed through maskWhite. Both methods synchronize on
 * the instance, so a rebuild and a clear cannot interleave.
 */
package com.huawei.aod.hollowout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.hollowout.utils.HollowOutLocalUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.StringUtils;

import java.io.File;

public class HollowOutWallpaperMgr {
    private static final String TAG = HollowOutWallpaperMgr.class.getSimpleName();
    private Bitmap mWallPaper;
    /**
     * Hash of the file the cached bitmap was built from; it is compared against the current
     * full-screen file hash.
     */
    private String mSha256 = "";

    public HollowOutWallpaperMgr() {
    }

    /**
     * 获取壁纸并缓存
     *
     * @param context context
     * @return bitmap
     */
    public synchronized Bitmap getCacheWallPaper(Context context) {
        String newFileName = SerializeUtil.getFullScreenBgFileName(context);
        String fullScreenSha256 = FileUtils.getFileHashSum(newFileName);
        String hollowOutSha256 = HollowOutLocalUtils.getHollowOutBgSha256();
        File fullScreenBitmapFile = new File(newFileName);
        HwLog.info(TAG, "getCacheWallPaper " + (mWallPaper == null)
            + ", fullScreenSha256=" + StringUtils.formatSha256(fullScreenSha256)
            + ", hollowOutSha256=" + StringUtils.formatSha256(hollowOutSha256));
        // The returned bitmap is shared, and a later clear or rebuild recycles it while callers
        // may still hold it.
        if (mWallPaper != null && !mWallPaper.isRecycled() && mSha256.equals(fullScreenSha256)) {
            return mWallPaper;
        }
        clear();
        // The saved hollow-out image skips re-masking. It is chosen only when its recorded hash is
        // non-empty and equals the current full-screen file's hash.
        if (!hollowOutSha256.isEmpty() && hollowOutSha256.equals(fullScreenSha256)) {
            HwLog.info(TAG, "getCacheWallPaper from hollow out local paper");
            String hollowOutBgFileName = SerializeUtil.getHollowOutBgFileName(context);
            mWallPaper = BitmapFactory.decodeFile(hollowOutBgFileName);
            mSha256 = hollowOutSha256;
        } else if (fullScreenBitmapFile.exists()) {
            HwLog.info(TAG, "getCacheWallPaper from full screen local paper");
            Bitmap sourceBitmap = BitmapFactory.decodeFile(newFileName);
            mWallPaper = HollowOutBitmapUtils.maskWhite(sourceBitmap);
            mSha256 = fullScreenSha256;
        } else {
            HwLog.info(TAG, "getCacheWallPaper from util");
            Bitmap sourceBitmap = FullScreenUtil.getCropPressDarkBitmap(true);
            mWallPaper = HollowOutBitmapUtils.maskWhite(sourceBitmap);
        }
        if (mWallPaper != null) {
            HwLog.info(TAG, "update mWallPaper size = "
                + mWallPaper.getWidth() + ", " + mWallPaper.getHeight() + ", mSha256=" + StringUtils.formatSha256(mSha256));
        } else {
            HwLog.error(TAG, "mWallPaper is null");
        }
        return mWallPaper;
    }

    /**
     * 回收并清除缓存的壁纸
     */
    public synchronized void clear() {
        if (mWallPaper != null && !mWallPaper.isRecycled()) {
            mWallPaper.recycle();
        }
        mWallPaper = null;
    }
}
