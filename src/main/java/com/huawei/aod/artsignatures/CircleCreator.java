/*
 * Builds and caches one circle-style signature bitmap from an ArtSignatureParam. getBitmap turns
 * the color array named by the param into color ints and passes them, with the input text and a
 * scaled size, to AodTool.createCircleAod; getBitmaps then hands back that cached result. The
 * cache lasts until clear runs or the scaled size or scale differs from the previous getBitmap
 * call, so getBitmap must run before getBitmaps returns anything.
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
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CircleCreator extends ArtSignatureCreator {
    private static final String TAG = "CircleCreator";

    // start index of color resource id
    private static final int START_INDEX_OF_COLOR = 1;

    // decrease amount of color resources to get image resources
    private static final int DECREASE_FOR_IMAGE = 5;

    // shift for get image index in color resource
    private static final int SHIFT_FOR_IMAGE = 4;

    // bitmap created by parameter
    private Bitmap mBitmap = null;

    /**
     * Scaled size of the last built bitmap; starting at (0, 0), the first call with a nonzero size
     * clears the cache and builds.
     */
    private Size mLastSize = new Size(0, 0);

    /**
     * Scale seen on the previous getBitmap call, compared with the current one to decide whether
     * the cached bitmap is stale.
     */
    private float mLastScale = 0.0f;

    CircleCreator() {
    }

    @Override
    void clear() {
        // An already recycled bitmap is not recycled again; mBitmap is nulled either way, so the
        // next getBitmap rebuilds.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    @Override
    List<Bitmap> getBitmaps(Activity activity, View view, int currentDate) {
        // The arguments are ignored: this returns the bitmap built by getBitmap, or an empty list
        // when none exists.
        return mBitmap != null ? Collections.singletonList(mBitmap) : new ArrayList<>(0);
    }

    @Override
    Bitmap getBitmap(ArtSignatureParam params, int width, int height) {
        Context context = GlobalContext.getContext();
        float scale = ArtSignatureConstValues.getScale(context);

        // Compares truncated scaled sizes, e.g. width 300 at scale 1.5 gives 450, so a change in
        // either the size or the scale drops the cached bitmap.
        if (mLastSize.getWidth() != (int) (width * scale) || mLastSize.getHeight() != (int) (height * scale)
                || mLastScale != scale) {
            HwLog.info(TAG, "clear bitmap as size or scale change or new CircleCreator");
            clear();
        }
        mLastScale = scale;
        if (mBitmap != null) {
            HwLog.info(TAG, "no need to change");
            return mBitmap;
        }

        // state 0 of the input check means the input is empty
        if (AodTool.getInputStrState(params.getInputText(), 3) == 0) {
            HwLog.warn(TAG, "input is null");
            return mBitmap;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            HwLog.warn(TAG, "resources is null");
            return mBitmap;
        }

        TypedArray value = null;
        int[] colorCodes;
        try {
            value = resources.obtainTypedArray(params.getColorResourceId());
            // Skips the first entry and the last four of the color array: with 10 entries,
            // colorCodes holds 5 colors read from indices 1 to 5.
            colorCodes = new int[value.length() - DECREASE_FOR_IMAGE];
            for (int i = START_INDEX_OF_COLOR; i < value.length() - SHIFT_FOR_IMAGE; i++) {
                colorCodes[i - START_INDEX_OF_COLOR] = ContextCompat.getColor(context, value.getResourceId(i, 0));
            }
        } finally {
            if (value != null) {
                value.recycle();
            }
        }

        // Recorded only when a build goes ahead, so the early returns keep the old size and the
        // next call tries again.
        mLastSize = new Size((int) (width * scale), (int) (height * scale));
        HwLog.info(TAG, "params: " + params.toString() + " size: " + mLastSize.toString() + " scale: " + mLastScale);
        mBitmap = AodTool.createCircleAod(context, params.getInputText(), colorCodes, mLastSize, MAX_HEIGHT);
        return mBitmap;
    }

    @Override
    int isInputValid(String currentInput) {
        // Maps the AodTool state to 0 for valid, 1 for state 30 and 2 for any other state.
        int state = AodTool.getInputStrState(currentInput, 3);
        // states 0 and 1 are valid, 30 is a recoverable problem, anything else is invalid
        switch (state) {
            case 0:
            case 1:
                return 0;
            case 30:
                return 1;
            default:
                return 2;
        }
    }
}
