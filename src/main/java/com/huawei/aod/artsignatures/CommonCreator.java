/*
 * Produces the art signature bitmap by rendering an ArtSignatureDisplayView, scaling it by the
 * display scale and caching it until clear runs. It also builds the display view used for that
 * rendering and limits input to 352 characters. The parameter-based getBitmap only logs and
 * returns whatever is already cached.
 */
package com.huawei.aod.artsignatures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ui.ArtSignatureConstValues;
import com.huawei.aod.artsignatures.ui.ArtSignatureDisplayView;
import com.huawei.aod.artsignatures.ui.SupportVerticalDisplayView;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * The creator renders the art signature from its display view.
 *
 */
class CommonCreator extends ArtSignatureCreator {
    private static final String TAG = "CommonCreator";

    private static final int MAX_LENGTH = 352;

    private Bitmap mBitmap = null;

    CommonCreator() {
    }

    @Override
    void clear() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    @Override
    List<Bitmap> getBitmaps(Activity activity, View view, int width) {
        // Renders only when nothing is cached and the view is an ArtSignatureDisplayView;
        // otherwise the cached bitmap, or an empty list, is returned.
        if (mBitmap == null && view instanceof ArtSignatureDisplayView) {
            Optional<Bitmap> originBitmap = ((ArtSignatureDisplayView) view).toBitmap(activity, width);
            if (!originBitmap.isPresent()) {
                return new ArrayList<>(0);
            }

            // Scales both axes evenly with filtering, so at scale 2 a 300x100 render becomes
            // 600x200.
            float scale = ArtSignatureConstValues.getScale(null);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            mBitmap = Bitmap.createBitmap(originBitmap.get(), 0, 0, originBitmap.get().getWidth(),
                originBitmap.get().getHeight(), matrix, true);
        }

        return mBitmap != null ? Collections.singletonList(mBitmap) : new ArrayList<>(0);
    }

    @Override
    Bitmap getBitmap(ArtSignatureParam params, int width, int height) {
        HwLog.error(TAG, "getBitmap(ArtSignatureParam, int, int) is not used");
        return mBitmap;
    }

    @Override
    int isInputValid(String currentInput) {
        // 0 means valid, 1 means the input is too long
        if (currentInput.length() <= MAX_LENGTH) {
            return 0;
        }
        return 1;
    }

    @Override
    View getArtSignatureDisplayView(Context context) {
        // A null context yields no view.
        if (context == null) {
            return null;
        }
        View ret = new SupportVerticalDisplayView(context);
        int width = ArtSignatureImageUtils.getMaxImageWidth();
        // Half-fold devices take their own height dimension; the width is the maximum image width,
        // and the view is centered in its FrameLayout parent.
        float height = CommonUtils.isSupportHalfFold()
                ? context.getResources().getDimension(R.dimen.art2_single_half_fold_height)
                : context.getResources().getDimension(R.dimen.art_signature_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) height);
        params.gravity = Gravity.CENTER;
        ret.setLayoutParams(params);
        return ret;
    }
}
