package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.aod.algorithm.ResBitmapGetterRunnable;
import com.huawei.aod.algorithm.ResIdAndBitmap;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Calculate bitmap color based on vector icon color matching.
 *
 */
public class AnimationGraphicsAod implements Runnable {
    private static final String TAG = "AnimationGraphicsAod";
    private ResourcesOverride mResourcesOverride;
    private Context mContext;
    private int[] mVectorResIds;
    private int[] mCustomColorValues;
    private String mStoragePath;
    private Bitmap[] mFirstCreatedBitmaps;

    /**
     * Construction method.
     *
     * @param context : used to get resources and its configuration
     * @param resourcesOverride : used to get bitmap
     * @param customColorValues :color array Expected to be set
     */
    public AnimationGraphicsAod(Context context, ResourcesOverride resourcesOverride,
                                int[] customColorValues) {
        mContext = context;
        mResourcesOverride = resourcesOverride;
        // The array is copied because computeElementsColor fills it in place, so the caller's
        // array is never changed. Null stays null.
        mCustomColorValues = customColorValues != null ? customColorValues.clone() : null;
        mResourcesOverride.setCustomColorValues(mCustomColorValues);
    }

    /**
     * Construction method.
     *
     * @param context : used to get resources and its configuration
     * @param resourcesOverride : used to get bitmap
     * @param vectorResIds : resource id array
     * @param customColorValues :color array Expected to be set
     * @param storagePath : file storage path
     */
    public AnimationGraphicsAod(Context context, ResourcesOverride resourcesOverride,
                                int[] vectorResIds, int[] customColorValues, String storagePath) {
        mContext = context;
        mResourcesOverride = resourcesOverride;
        mVectorResIds = vectorResIds != null ? vectorResIds.clone() : null;
        mCustomColorValues = customColorValues != null ? customColorValues.clone() : null;
        mStoragePath = storagePath;
        mResourcesOverride.setCustomColorValues(mCustomColorValues);
    }

    /**
     * Compute the matching color.
     *
     * @param bitmap : bitmap
     */
    public void computeElementsColor(Bitmap bitmap) {
        // A color of 0 marks a slot to be filled by matching, so 0 can never be requested as an
        // actual color. The array must not be null here.
        int nullValueCount = 0;
        for (int index = 0; index < mCustomColorValues.length; index++) {
            if (mCustomColorValues[index] == 0) {
                nullValueCount++;
            }
        }
        // Matched colors are requested only for the unset slots. For example, {red, 0, 0} asks for
        // two colors.
        int[] values = new ColorMatcher().computeColorsMatched(bitmap, nullValueCount);
        for (int index = 0, count = 0; index < mCustomColorValues.length; index++) {
            // Unset slots are filled in order from the matched values. With {red, 0, 0}, slot 1
            // gets values[0] and slot 2 gets values[1].
            if (mCustomColorValues[index] == 0 && count < nullValueCount) {
                mCustomColorValues[index] = values[count++];
            }
        }
        // This is sent again so the override sees the completed colors.
        mResourcesOverride.setCustomColorValues(mCustomColorValues);
    }

    /**
     * get frame bitmap.
     *
     * @param loadResIds : image's resource id array
     * @return bitmap's array
     */
    public Bitmap[] createAodFrames(int[] loadResIds) {
        List<Future<ResIdAndBitmap>> futureList = new ArrayList<Future<ResIdAndBitmap>>();
        for (Integer resId : loadResIds) {
            Future<ResIdAndBitmap> future = GlobalContext.getExecutorService()
                    .submit(new ResBitmapGetterRunnable(mContext, resId));
            futureList.add(future);
        }
        // This blocks until every submitted load has finished or failed.
        SparseArray<Bitmap> bitmapSparseArray = getBitmapSparseArray(futureList);
        int length = loadResIds.length;
        Bitmap[] bitmaps = new Bitmap[length];
        for (int i = 0; i < length; i++) {
            // The output follows the order of loadResIds, not completion order. A failed load
            // leaves null in its slot, and duplicate ids share one entry.
            bitmaps[i] = bitmapSparseArray.get(loadResIds[i]);
        }
        return bitmaps;
    }

    /**
     * Futures are awaited in list order. Failed loads are logged and skipped, so their ids are
     * missing from the result. An interrupt ends the wait and keeps the thread's interrupt status.
     */
    private SparseArray<Bitmap> getBitmapSparseArray(List<Future<ResIdAndBitmap>> futureList) {
        SparseArray<Bitmap> bitmapSparseArray = new SparseArray<Bitmap>();
        int size = futureList.size();
        for (int index = 0; index < size; index++) {
            try {
                ResIdAndBitmap resIdAndBitmap = futureList.get(index).get();
                // append is cheap when ids arrive in ascending order and otherwise behaves like
                // put.
                bitmapSparseArray.append(resIdAndBitmap.getResId(), resIdAndBitmap.getBitmap());
            } catch (ExecutionException e) {
                HwLog.info(TAG, "getBitmapSparseArray ExecutionException");
            } catch (InterruptedException e) {
                HwLog.info(TAG, "getBitmapSparseArray InterruptedException");
                Thread.currentThread().interrupt();
                break;
            }
        }
        return bitmapSparseArray;
    }

    @Override
    public void run() {
        int coreNum = GlobalContext.getCoreNum();
        // Ids are loaded in batches of coreNum, and each batch is awaited before the next starts.
        // For example, 10 ids with 4 cores run batches covering 0-3, 4-7 and 8-9. When the length
        // divides evenly, the last pass submits nothing.
        for (int loops = 0; loops < (mVectorResIds.length / coreNum + 1); loops++) {
            List<Future<ResIdAndBitmap>> futureList = new ArrayList<Future<ResIdAndBitmap>>();
            // In a partial batch, slots past the loaded ids stay 0.
            int[] loadResIds = new int[coreNum];
            int start = loops * coreNum;
            for (int index = start;
                    index < (loops + 1) * coreNum && index < mVectorResIds.length; index++) {
                Future<ResIdAndBitmap> future = GlobalContext.getExecutorService()
                        .submit(new ResBitmapGetterRunnable(mContext, mVectorResIds[index],
                                (mStoragePath + String.valueOf(loops))));
                futureList.add(future);
                loadResIds[index - start] = mVectorResIds[index];
            }
            SparseArray<Bitmap> bitmapSparseArray = getBitmapSparseArray(futureList);
            // Only the bitmaps from the first batch are kept on this object.
            if (loops == 0) {
                mFirstCreatedBitmaps = new Bitmap[futureList.size()];
                for (int index = 0; index < mFirstCreatedBitmaps.length; index++) {
                    mFirstCreatedBitmaps[index] = bitmapSparseArray.get(loadResIds[index]);
                }
            }
        }
    }

    /**
     * get bitmaps which are created at first
     *
     * @return bitmap array
     */
    public Bitmap[] getFirstCreatedBitmaps() {
        // This is only usable after run() has handled the first batch. The array is copied, but
        // the Bitmap objects are shared.
        return mFirstCreatedBitmaps.clone();
    }

}
