/*
 * Renders the handwriting-style signature as a single cached bitmap through AodTool. Scale and
 * height limit grow by 1.1 on tablets. The bitmap is recycled and rebuilt when the scaled size or
 * scale changes, and otherwise reused. The color array passed to the renderer holds the stroke
 * colors followed by one shadow color in its final slot. isInputValid maps the input state to 0, 1
 * or 2.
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
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class HandWritingCreator extends ArtSignatureCreator {
    private static final String TAG = "HandWritingCreator";

    private static final float EPSILON = 0.000001f;

    private static final int START_INDEX_OF_COLOR = 1;

    private static final int SHIFT_FOR_IMAGE = 4;

    private static final int DECREASE_FOR_IMAGE = 4;

    private static final int SHIFT_OF_SHADOW = 3;

    private Size mLastSize = new Size(0, 0);

    private float mLastScale = 0f;

    private Bitmap mBitmap;

    HandWritingCreator() {
        mBitmap = null;
    }

    @Override
    void clear() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    @Override
    List<Bitmap> getBitmaps(Activity activity, View view, int index) {
        return mBitmap != null ? Collections.singletonList(mBitmap) : new ArrayList<>(0);
    }

    @Override
    Bitmap getBitmap(ArtSignatureParam params, int width, int height) {
        Context context = GlobalContext.getContext();
        float scale = ArtSignatureConstValues.getScale(context);
        float max = MAX_HEIGHT;
        if (TabletUtils.isTabletProduct()) {
            // Tablets raise scale and height limit by 1.1; a base scale of 1.0 and a width of 300
            // give a scaled width of 330.
            scale *= 1.1f;
            max *= 1.1f;
        }
        int oldWidth = mLastSize.getWidth();
        int oldHeight = mLastSize.getHeight();
        int newWidth = (int) (width * scale);
        int newHeight = (int) (height * scale);
        // A change in scaled width or height, or a scale difference beyond EPSILON, recycles the
        // cached bitmap before rebuilding.
        if (oldWidth != newWidth || oldHeight != newHeight || Math.abs(mLastScale - scale) > EPSILON) {
            HwLog.info(TAG, "clear bitmap as size or scale change or new HandWritingCreator");
            clear();
        }
        mLastScale = scale;
        if (mBitmap != null) {
            return mBitmap;
        }
        // State 0 returns null without rendering or caching anything.
        int type = AodTool.getInputStrState(params.getInputText(), 2);
        if (type == 0) {
            return mBitmap;
        }

        int[] colors = {};
        Resources resources = context.getResources();
        if (resources == null) {
            HwLog.warn(TAG, "resources is null");
            return mBitmap;
        }
        TypedArray colorId = null;
        try {
            colorId = resources.obtainTypedArray(params.getColorResourceId());
            // The array is one slot longer than the loop fills: a length of 10 gives 6 slots,
            // entries 1 to 5 fill slots 0 to 4, and slot 5 stays free for the shadow.
            colors = new int[colorId.length() - DECREASE_FOR_IMAGE];
            int index = START_INDEX_OF_COLOR;
            for (; index < colorId.length() - SHIFT_FOR_IMAGE; index++) {
                colors[index - START_INDEX_OF_COLOR] = ContextCompat.getColor(context,
                        colorId.getResourceId(index, 0));
            }
            // 最后一位存放阴影颜色
            colors[colors.length - 1] = ContextCompat.getColor(context,
                    colorId.getResourceId(colorId.length() - SHIFT_OF_SHADOW, 0));
        } finally {
            if (colorId != null) {
                colorId.recycle();
            }
        }
        // Recorded only after the early returns, so a skipped render leaves the previous size in
        // place for the next comparison.
        mLastSize = new Size((int) (width * scale), (int) (height * scale));
        HwLog.info(TAG, "params: " + params.toString() + " size: " + mLastSize.toString()
                + " scale: " + mLastScale);
        mBitmap = AodTool.createHandWritingAod(context, params.getInputText(), colors,
                mLastSize, (int) max);
        return mBitmap;
    }

    @Override
    int isInputValid(String text) {
        // SHIFT_FOR_IMAGE / 2 is 2, the same state argument getBitmap passes; states 0 and 1 give
        // 0, state 100 gives 1, and others give 2.
        int type = AodTool.getInputStrState(text, SHIFT_FOR_IMAGE / 2);
        if (type == 0 || type == 1) {
            return 0;
        } else if (type == 100) {
            return 1;
        }
        return 2;
    }
}
