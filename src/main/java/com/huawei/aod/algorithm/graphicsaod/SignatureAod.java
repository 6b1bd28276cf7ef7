/*
 * Base for images built from per-line character data. mAllCharAscii holds each line's character
 * codes, mAllCharResId the matching resource ids, and mAllCharBitmap the bitmaps loaded from them.
 * mAllCharResId must be set before convertCharResIdsToCharBitmaps runs, and mIsParseResState shows
 * whether loading succeeded. segment() gives the letter-or-digit runs used for line breaking.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.util.SparseArray;

import com.huawei.aod.algorithm.BaseAod;
import com.huawei.aod.algorithm.ResBitmapGetterRunnable;
import com.huawei.aod.algorithm.ResIdAndBitmap;
import com.huawei.aod.algorithm.Utils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class SignatureAod extends BaseAod {
    private static final String TAG = "SignatureAod";

    /**
     * 等待单个资源解析结果的超时时长(毫秒)
     */
    private static final int PARSE_ONE_RES_WAIT_TIME = 1000;

    Size mMaxSize;
    int mActualMaxHeight;
    float mLineSpacingScale;
    List<int[]> mAllCharResId;
    List<int[]> mAllCharAscii;
    List<Bitmap[]> mAllCharBitmap;
    boolean mIsParseResState;

    SignatureAod(Context context, Size size, int actualMaxHeight, List<int[]> allCharAscii) {
        super(context);
        // With a null size or ascii list the fields stay unset, so mAllCharBitmap is null and
        // mIsParseResState is false.
        if (null == size || null == allCharAscii) {
            return;
        }
        mMaxSize = size;
        mActualMaxHeight = actualMaxHeight;
        mAllCharAscii = allCharAscii;
        mLineSpacingScale = 0.0f;
        mAllCharBitmap = new ArrayList<>();
        mIsParseResState = true;
    }

    /**
     * Each maximal run of letters or digits becomes one segment, every other character is a
     * segment of length 1, and the lengths add up to the line length. Example: "ab c" gives 2, 1,
     * 1.
     */
    List<Integer> segment(int lineIndex) {
        int[] ascii = mAllCharAscii.get(lineIndex);
        List<Integer> segList = new ArrayList<>();
        int lastBreakableCharIndex = -1;
        boolean lastCharIsBreakable = true;
        for (int i = 0; i < ascii.length; i++) {
            boolean isCurrentCharUnbrekable = Utils.isNumberChar(ascii[i]) || Utils.isEnglishChar(ascii[i]);
            if (!isCurrentCharUnbrekable) {
                if (lastCharIsBreakable) {
                    segList.add(i - lastBreakableCharIndex);
                } else {
                    // The run that just ended spans from after the last breakable character to
                    // i−1, and the current character follows as its own segment.
                    segList.add(i - 1 - lastBreakableCharIndex);
                    segList.add(1);
                }
                lastBreakableCharIndex = i;
            }
            lastCharIsBreakable = !isCurrentCharUnbrekable;
        }
        // A trailing run of letters or digits is still open here; an empty line gives an empty
        // list.
        if (lastBreakableCharIndex != ascii.length - 1) {
            segList.add(ascii.length - 1 - lastBreakableCharIndex);
        }
        return segList;
    }

    /**
     * Loading stops at the first line whose first bitmap is missing and clears mIsParseResState.
     * Lines loaded before it stay in mAllCharBitmap.
     */
    void convertCharResIdsToCharBitmaps() {
        int len = mAllCharResId.size();
        for (int i = 0; i < len; i++) {
            Bitmap[] charBitmaps = getBitmapsFromResIds(mAllCharResId.get(i));
            if (charBitmaps[0] == null) {
                mIsParseResState = false;
                break;
            }
            mAllCharBitmap.add(charBitmaps);
        }
    }

    /**
     * Each distinct id is loaded once as a parallel task on the shared executor, and the results
     * are awaited one after another for up to 1000 ms each, so the worst-case wait grows with the
     * number of distinct ids. Repeated ids share one Bitmap in the result.
     */
    Bitmap[] getBitmapsFromResIds(int[] resIds) {
        Bitmap[] bitmaps = new Bitmap[resIds.length];
        Set<Integer> resIdSet = new HashSet<Integer>();
        for (int resId : resIds) {
            resIdSet.add(resId);
        }
        List<Future<ResIdAndBitmap>> futures = new ArrayList<Future<ResIdAndBitmap>>();
        for (Integer resId : resIdSet) {
            Future<ResIdAndBitmap> future = GlobalContext.getExecutorService().submit(
                    new ResBitmapGetterRunnable(mContext, resId));
            futures.add(future);
        }
        SparseArray<Bitmap> map = new SparseArray<Bitmap>();
        int size = futures.size();
        HwLog.info(TAG, "getBitmapsFromResIds start for " + size + " future task");
        for (int i = 0; i < size; i++) {
            try {
                ResIdAndBitmap result = futures.get(i).get(PARSE_ONE_RES_WAIT_TIME, TimeUnit.MILLISECONDS);
                map.put(result.getResId(), result.getBitmap());
            } catch (ExecutionException e) {
                HwLog.warn(TAG, "getBitmapsFromResIds ExecutionException");
                // Any failure returns before the copy loop below, so the array is all null, which
                // the caller detects through index 0.
                return bitmaps;
            } catch (InterruptedException e) {
                HwLog.warn(TAG, "getBitmapsFromResIds InterruptedException");
                return bitmaps;
            } catch (TimeoutException e) {
                HwLog.warn(TAG, "getBitmapsFromResIds TimeoutException");
                return bitmaps;
            }
        }
        for (int bi = 0; bi < resIds.length; bi++) {
            if (bitmaps[bi] == null) {
                bitmaps[bi] = map.get(resIds[bi]);
            }
        }
        return bitmaps;
    }

    @Override
    public abstract Bitmap createAod();

}
