/*
 * Builds and caches a list of signature bitmaps from the input text through AodTool, then hands
 * them out one at a time, chosen by a rotating index. getBitmap drops the cache when the scaled
 * width or the scale changes and otherwise returns the cached entry. On a miss it checks the
 * input, reads a color list from a typed array and renders the whole list. onStyleClicked advances
 * the index, and isInputValid maps AodTool's input state to 0, 1 or 2.
 */
package com.huawei.aod.artsignatures;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.aod.algorithm.AodTool;
import com.huawei.aod.artsignatures.ui.ArtSignatureConstValues;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.List;

class DynamicCreator extends ArtSignatureCreator {
    private static final String TAG = "DynamicCreator";

    private static final int START_INDEX_OF_COLOR = 1;

    private static final int SHIFT_FOR_IMAGE = 4;

    private static final int DECREASE_FOR_IMAGE = 5;

    private Size mLastSize = new Size(0, 0);

    private float mLastScale = 0f;

    private List<Bitmap> mBitmaps;

    private int mIndex = 0;

    DynamicCreator() {
        mBitmaps = new ArrayList<>();
    }

    @Override
    void clear() {
        mBitmaps.clear();
    }

    @Override
    List<Bitmap> getBitmaps(Activity activity, View view, int index) {
        HwLog.info(TAG, "getBitmaps: size: " + mBitmaps.size());
        // Returns the cache list object itself, not a copy; the arguments are not used.
        return mBitmaps;
    }

    @Override
    Bitmap getBitmap(ArtSignatureParam params, int width, int height) {
        Context context = GlobalContext.getContext();
        float scale = ArtSignatureConstValues.getScale(context);
        int oldSize = (int) (width * scale);
        // Only the scaled width and an exact scale comparison decide invalidation, so a change in
        // height alone keeps the cache.
        if (mLastSize.getWidth() != oldSize || mLastScale != scale) {
            HwLog.info(TAG, "clear bitmaps as size or scale change or new DynamicCreator");
            mBitmaps.clear();
        }
        mLastScale = scale;
        // Cache hit: with three cached bitmaps and mIndex 4, this returns the one at position 1.
        Bitmap result = getBitmap(mBitmaps, mIndex);
        if (result != null) {
            HwLog.info(TAG, "get bitmap from cache");
            return result;
        }
        int type = AodTool.getInputStrState(params.getInputText(), SHIFT_FOR_IMAGE,
                CommonUtils.isChinaVersion());
        if (type == 0) {
            HwLog.warn(TAG, "input is empty");
            return result;
        }

        int[] colors = {};
        Resources resources = context.getResources();
        if (resources == null) {
            HwLog.warn(TAG, "resources is null");
            return result;
        }
        TypedArray colorId = null;
        try {
            colorId = resources.obtainTypedArray(params.getColorResourceId());
            // Takes typed-array entries 1 through length - 5, skipping the first entry and the
            // last four: a length of 10 gives 5 colors from entries 1 to 5.
            colors = new int[colorId.length() - DECREASE_FOR_IMAGE];
            for (int i = START_INDEX_OF_COLOR; i < colorId.length() - SHIFT_FOR_IMAGE; i++) {
                colors[i - START_INDEX_OF_COLOR] = ContextCompat.getColor(context,
                        colorId.getResourceId(i, 0));
            }
        } finally {
            if (colorId != null) {
                colorId.recycle();
            }
        }
        // Recorded only after the early returns, so an empty input or missing resources leaves the
        // previous size in place for the next comparison.
        mLastSize = new Size((int) (width * scale), (int) (height * scale));
        boolean isChinaVersion = CommonUtils.isChinaVersion();
        HwLog.info(TAG, "params: " + params.toString() + " size: " + mLastSize.toString()
                + " scale: " + mLastScale + ", isChinaVersion " + isChinaVersion);
        mBitmaps = AodTool.createDynamicLayoutAod(params.getInputText(),
                ArtSignatureConstValues.getFile(), colors, mLastSize, MAX_HEIGHT,
                isChinaVersion, ArtSignatureConstValues.isVariationFont());
        if (ApSolutionUtil.isSupportApSolution()) {
            // Under the AP solution, the index comes from the stored preference instead of the
            // count of style clicks.
            mIndex = refreshDynamicIndexForApSolution(context, mBitmaps.size());
        }
        HwLog.info(TAG, "getBitmap: size: " + mBitmaps.size() + " mIndex =" + mIndex);
        return getBitmap(mBitmaps, mIndex);
    }

    /**
     * 全时performance模式，指定私有主题内置签名图片
     *
     * @param context Context
     * @param count   签名图片数
     * @return 指定内置签名图片index
     */
    private int refreshDynamicIndexForApSolution(Context context, int count) {
        AODPreferenceManager pref = new AODPreferenceManager(context);
        int index = pref.getSignaturePicIndex();
        int clampedIndex = index < 0 ? 0 : index;
        // Clamps the stored index to the range 0 to count; getBitmap then takes it modulo the list
        // size, so count 3 with a stored 5 ends at position 0.
        return clampedIndex <= count ? clampedIndex : count;
    }

    private Bitmap getBitmap(List<Bitmap> bitmaps, int index) {
        if (bitmaps == null) {
            return null;
        }
        // An empty list gives position -1, which falls through to the warning and a null result.
        int position = bitmaps.size() > 0 ? index % bitmaps.size() : -1;
        if (position >= 0 && position < bitmaps.size()) {
            return bitmaps.get(position);
        }
        HwLog.warn(TAG, "position " + position + "is out of range");
        return null;
    }

    @Override
    int isInputValid(String text) {
        int type = AodTool.getInputStrState(text, SHIFT_FOR_IMAGE, CommonUtils.isChinaVersion());
        // Input states 0 and 1 map to 0, states 30 and 50 map to 1, and any other state maps to 2.
        if (type == 0 || type == 1) {
            return 0;
        } else if (type == 30 || type == 50) {
            return 1;
        }
        return 2;
    }

    @Override
    void onStyleClicked() {
        // Only advances the index; if size and scale are unchanged, the next getBitmap serves the
        // next cached bitmap without re-rendering, and the modulo wraps the index around.
        mIndex++;
    }
}
