/*
 * Renders the graffiti-style signature as a single cached bitmap through AodTool. getBitmap scales
 * the requested size, raising both scale and height limit by 1.2 on tablets. It recycles the
 * cached bitmap when the scaled width, height or scale changes, and otherwise reuses it. On a miss
 * it checks the input, reads colors from a typed array and renders. isInputValid maps the input
 * state to 0, 1 or 2.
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

class GraffitiCreator extends ArtSignatureCreator {
    private static final String TAG = "GraffitiCreator";

    private static final float EPSILON = 0.000001f;

    private static final int START_INDEX_OF_COLOR = 1;

    private static final int SHIFT_FOR_IMAGE = 2;

    private static final int DECREASE_FOR_IMAGE = 3;

    private Size mLastSize = new Size(0, 0);

    private float mLastScale = 0f;

    private Bitmap mBitmap;

    GraffitiCreator() {
        mBitmap = null;
    }

    @Override
    void clear() {
        // Recycles before dropping the reference, so any bitmap handed out earlier must not be
        // drawn after this runs.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    @Override
    List<Bitmap> getBitmaps(Activity activity, View view, int index) {
        // Wraps the cached bitmap in a one-element list, or returns an empty list before the first
        // render; the arguments are not used.
        return mBitmap != null ? Collections.singletonList(mBitmap) : new ArrayList<>(0);
    }

    @Override
    Bitmap getBitmap(ArtSignatureParam params, int width, int height) {
        Context context = GlobalContext.getContext();
        float scale = ArtSignatureConstValues.getScale(context);
        float max = MAX_HEIGHT;
        if (TabletUtils.isTabletProduct()) {
            // On tablets both factors grow by 1.2: a base scale of 1.0 and a width of 300 give a
            // scaled width of 360.
            scale *= 1.2f;
            max *= 1.2f;
        }
        int oldWidth = mLastSize.getWidth();
        int oldHeight = mLastSize.getHeight();
        int newWidth = (int) (width * scale);
        int newHeight = (int) (height * scale);
        // Scale is compared within EPSILON rather than exactly, so float rounding does not force a
        // rebuild.
        if (oldWidth != newWidth || oldHeight != newHeight || Math.abs(mLastScale - scale) > EPSILON) {
            HwLog.info(TAG, "clear bitmap as size or scale change or new GraffitiCreator");
            clear();
        }
        mLastScale = scale;
        if (mBitmap != null) {
            return mBitmap;
        }
        int type = AodTool.getInputStrState(params.getInputText(), 1);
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
            // Uses entries 1 through length - 3, skipping the first entry and the last two: a
            // length of 8 gives 5 colors from entries 1 to 5.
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
        mLastSize = new Size((int) (width * scale), (int) (height * scale));
        HwLog.info(TAG, "params: " + params.toString() + " size: " + mLastSize.toString()
                + " scale: " + mLastScale);
        mBitmap = AodTool.createGraffitiAod(context, params.getInputText(), colors,
                mLastSize, (int) max);
        return mBitmap;
    }

    @Override
    int isInputValid(String text) {
        int type = AodTool.getInputStrState(text, START_INDEX_OF_COLOR);
        // START_INDEX_OF_COLOR and SHIFT_FOR_IMAGE serve here as the values 1 and 2: states 0 and
        // 1 give 0, state 100 gives 1, and others give 2.
        if (type == 0 || type == START_INDEX_OF_COLOR) {
            return 0;
        } else if (type == 100) {
            return START_INDEX_OF_COLOR;
        }
        return SHIFT_FOR_IMAGE;
    }
}
