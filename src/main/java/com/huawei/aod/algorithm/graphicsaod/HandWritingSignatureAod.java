/*
 * Renders a handwritten-style signature as a tilted, two-tone AOD bitmap. The constructor turns
 * each source line's character resources into bitmaps. It derives the shadow offsets and the
 * decoration height from the first character's height. createAod sizes an unrotated layer and has
 * generateLayerBitmap lay the characters out row by row, ending the last fitting row with an
 * ellipsis when space runs out and hanging the decoration under the last row. It then stacks a
 * recolored shadow copy under a gradient or solid upper copy, rotates the result by ROTATE_DEGREE
 * and scales it to the target size. Rows are rebuilt from the inherited last-row cache fields, and
 * adding the ellipsis rewrites an entry of mAllCharBitmap.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Size;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.Utils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting signature aod
 *
 */
public class HandWritingSignatureAod extends NormalSignatureAod {

    /**
     * Two dimensional array, defines x-axis range proportion of inner of each character
     */
    private List<float[][]> mAllCharInnerXrangeScale;

    /**
     * Decoration resource id
     */
    private int mDecorationResId;

    /**
     * Height of decoration bitmap, use this value to scale it's height
     */
    private int mDecorationHeight;

    /**
     * Colors of the upper layer
     */
    private int[] mUpLayerColors;

    /**
     * Color of the shadow layer
     */
    private int mBackgroundColor;

    /**
     * The offset of the horizontal shadow, include decoration bitmap and line
     */
    private int mHorShadowOffset;

    /**
     * The offset of the vertical shadow, include decoration bitmap and line
     */
    private int mVerShadowOffset;

    /**
     * Scale principle parameter, defines decoration bitmap scale with shadow of each line
     */
    private static final float HOR_SHADOW_OFFSET_SCALE = 0.06f;

    /**
     * Scale principle parameter, defines decoration bitmap scale with shadow of each line
     */
    private static final float VER_SHADOW_OFFSET_SCALE = 0.04f;

    /**
     * Scale principle parameter, defines decoration height scale with each line
     */
    private static final float DECO_HEIGHT_SCALE = 0.4f;

    /**
     * Scale principle parameter, defines vertical offset scale of the decoration
     */
    private static final float DECO_DIS_SCALE = 0.0f;

    private static final String TAG = "HandWritingSignatureAod";

    /**
     * Defines rotation degrees
     */
    private static final int ROTATE_DEGREE = -8;

    /**
     * Inner x-range of the ellipsis glyph as fractions of its width; only index 0, its inner left
     * edge, is read, to butt the ellipsis against the preceding character.
     */
    private float[] mEllipsisXrangeScale;

    /**
     * Fraction of a row's height, measured from its top, at which the baseline sits; used both to
     * check that a row's decoration still fits and to place the decoration under the last row.
     */
    private float mBaseLineScale;

    /**
     * A null baseParameters skips all signature-specific setup, so the shadow offsets and
     * decoration height stay 0 and mUpLayerColors stays unset.
     */
    public HandWritingSignatureAod(SignatureAodParameters baseParameters, Context context, Size actualMaxSize,
            int screenWidth, List<int[]> allCharSignatureResId) {
        super(context, actualMaxSize, screenWidth, allCharSignatureResId);
        if (baseParameters == null) {
            return;
        }
        mAllCharResId = baseParameters.getAllCharResId();
        mLineSpacingScale = baseParameters.getLineSpacingScale();
        parseColors(baseParameters.getColors());
        mAllCharInnerXrangeScale = baseParameters.getAllCharInnerXrangeScale();
        mBaseLineScale = baseParameters.getBaseLineScale();
        mDecorationResId = baseParameters.getDecorationResId();
        mEllipsisCharResId = baseParameters.getEllipsisCharResId();
        mEllipsisXrangeScale = baseParameters.getEllipsisXrangeScale();
        // Everything below reads mAllCharBitmap, so this conversion has to happen after the
        // resource ids are stored and before the size fields are derived.
        convertCharResIdsToCharBitmaps();
        if (mAllCharBitmap.size() > 0) {
            float tempHeight = mAllCharBitmap.get(0)[0].getHeight();
            // Offsets scale with glyph height: a 100 px first character gives a 6 px horizontal
            // and a 4 px vertical shadow offset and a 40 px decoration height.
            mHorShadowOffset = (int) (HOR_SHADOW_OFFSET_SCALE * tempHeight);
            mVerShadowOffset = (int) (VER_SHADOW_OFFSET_SCALE * tempHeight);
            mDecorationHeight = (int) (tempHeight * DECO_HEIGHT_SCALE);
        }
    }

    /**
     * The last entry is the shadow color and all earlier ones are upper-layer colors, e.g. {A, B,
     * C} gives upper {A, B} and shadow C; a one-element array leaves no upper colors, and an empty
     * array throws NegativeArraySizeException.
     */
    private void parseColors(int[] colors) {
        mUpLayerColors = new int[colors.length - 1];
        if (mUpLayerColors.length > 0) {
            System.arraycopy(colors, 0, mUpLayerColors, 0, mUpLayerColors.length);
        }
        mBackgroundColor = colors[colors.length - 1];
    }

    /**
     * Returns null when resource parsing failed or when not even one row fits; otherwise returns
     * the rotated, shadowed signature that Utils.matchMaxSize fits to the expected width and
     * mActualMaxHeight.
     */
    @Override
    public Bitmap createAod() {
        if (!mIsParseResState) {
            return null;
        }
        Bitmap expectedSignatureBitmap = null;
        int shadowWidth = mHorShadowOffset;
        int shadowHeight = mVerShadowOffset;
        // Rotates the shadow offset vector by the tilt to find how much of the frame it takes
        // after rotation. With offsets 6 and 4: length ≈ 7.21, angle ≈ 33.7° + 8° = 41.7°, giving
        // shadowHeight 4 and shadowWidth 5 after truncation.
        double calculateHeight = Math.sqrt(Math.pow(shadowWidth, 2) + Math.pow(shadowHeight, 2));
        double calculateRadians = Math.abs(Math.toRadians(ROTATE_DEGREE));
        double calculateRadiansWithRatio = Math.asin(shadowHeight / calculateHeight) + calculateRadians;
        shadowHeight = (int) (calculateHeight * Math.abs(Math.sin(calculateRadiansWithRatio)));
        shadowWidth = (int) (calculateHeight * Math.abs(Math.cos(calculateRadiansWithRatio)));
        // The shadow's share is removed from the frame first; computeBeforeRotateSize then gives
        // the unrotated size whose rotation fills what remains.
        Size measureSize = new Size(mMaxSize.getWidth() - shadowWidth, mMaxSize.getHeight() - shadowHeight);
        Size upLayerSize = Utils.computeBeforeRotateSize(measureSize.getWidth(), measureSize.getHeight(),
                ROTATE_DEGREE);
        // When the allowed height differs from the frame height, the layer height is solved again
        // against mActualMaxHeight.
        if (mActualMaxHeight != mMaxSize.getHeight()) {
            upLayerSize = computeActualMaxLayerSize(upLayerSize, calculateRadians, shadowHeight);
        }

        // Spacing is a fraction of the first character's height, so this line and
        // generateLayerBitmap need at least one source line in mAllCharBitmap.
        int lineSpacing = (int) (mLineSpacingScale * mAllCharBitmap.get(0)[0].getHeight());
        // 1.create upper layer
        Bitmap upLayerBitmap = generateLayerBitmap(upLayerSize, lineSpacing);
        if (upLayerBitmap == null) {
            HwLog.warn(TAG, "createAod create aod failed because upLayerBitmap is null");
            return null;
        }

        // 2.create bottom layer
        Bitmap shadowBitmap = Bitmap.createBitmap(upLayerBitmap.getWidth() + mHorShadowOffset,
                upLayerBitmap.getHeight() + mVerShadowOffset, Bitmap.Config.ARGB_8888);
        // The canvas is enlarged by the unrotated offsets. The background copy is drawn
        // mVerShadowOffset down at x 0 and the upper copy mHorShadowOffset right at y 0, so the
        // two differ by both offsets.
        Canvas canvasShadowBitmap = new Canvas(shadowBitmap);
        // The copy is independent of upLayerBitmap, which is recolored in place below, so the
        // shadow keeps the glyph shapes and takes only mBackgroundColor.
        Bitmap bottomLayerBitmap = upLayerBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Utils.changeBitmapColor(bottomLayerBitmap, mBackgroundColor);
        canvasShadowBitmap.drawBitmap(bottomLayerBitmap, 0, mVerShadowOffset, mCommonPaint);

        // 3. Draw the upper bitmap
        if (mUpLayerColors.length > 1) {
            // Two or more colors give a diagonal gradient from the top-right corner to the
            // bottom-left, repeated beyond it; one color is a flat fill; with none, the upper
            // layer keeps its drawn colors.
            LinearGradient linearGradient = new LinearGradient(upLayerBitmap.getWidth(), 0,
                    0, upLayerBitmap.getHeight(), mUpLayerColors, null, Shader.TileMode.REPEAT);
            Utils.gradientBitmap(upLayerBitmap, linearGradient);
        } else if (mUpLayerColors.length == 1) {
            Utils.changeBitmapColor(upLayerBitmap, mUpLayerColors[0]);
        }
        canvasShadowBitmap.drawBitmap(upLayerBitmap, mHorShadowOffset, 0, mCommonPaint);
        // Rotation comes after compositing so the shadow tilts together with the text.
        Bitmap rotateBitmap = Utils.rotateBitmap(shadowBitmap, ROTATE_DEGREE);
        int expectWidth = mMaxSize.getWidth();
        // On tablets the target width comes from a dimension resource instead of the frame width.
        if (TabletUtils.isTabletProduct()) {
            expectWidth = (int) GlobalContext.getContext().getResources()
                    .getDimension(R.dimen.art_signature_width_handwriting);
        }
        expectedSignatureBitmap = Utils.matchMaxSize(rotateBitmap, expectWidth, mActualMaxHeight);
        return expectedSignatureBitmap;
    }

    /**
     * Keeps the width and solves the height so that the rotated layer plus shadow equals
     * mActualMaxHeight. The rotated height is w·sinθ + h·cosθ, so h = (H − w·sinθ −
     * shadowHeight)/cosθ. For w 500, θ 8°, shadow 4 and H 300: (300 − 69.6 − 4)/0.990 ≈ 228.
     */
    private Size computeActualMaxLayerSize(Size upLayerSize, double calculateRadians, int shadowHeight) {
        int width = upLayerSize.getWidth();
        double totalHeight = mActualMaxHeight - upLayerSize.getWidth() * Math.sin(calculateRadians) - shadowHeight;
        int height = (int) (totalHeight / Math.cos(calculateRadians));
        return new Size(width, height);
    }

    /**
     * Splits each source line through divideLineLefts into rows no wider than the layer and stacks
     * the rows with lineSpacing between them. It stops at the first row whose bottom or decoration
     * would reach the layer height, ellipsizing the previous row. It returns null if even the
     * first row does not fit.
     */
    private Bitmap generateLayerBitmap(Size layerSize, int lineSpacing) {
        List<Bitmap> lineBitmaps = new ArrayList<Bitmap>();
        int actualMaxWidth = 0;
        int totalHeight = 0;
        boolean isCanProcess = true;
        // the baseline of last line
        int baseLineOfLastLine = 0;
        for (int i = 0; i < mAllCharBitmap.size(); i++) {
            int[] lefts = computeLefts(i);
            List<List<Integer>> allDividedLines = divideLineLefts(i, layerSize.getWidth(), lefts);
            int startIndex = 0;
            // Reset for each source line and set true only once a row of this line is accepted, so
            // an empty split or a rejected row also ends the outer loop.
            isCanProcess = false;
            for (int j = 0; j < allDividedLines.size(); j++) {
                List<Integer> dividedLines = allDividedLines.get(j);
                Bitmap lineBitmap = createDividedLineBitmap(i, startIndex, dividedLines);
                int height = lineBitmap.getHeight();
                // yAxis is the bottom of this row in the stacked layer; spacing is added only once
                // a row already exists.
                int yAxis = totalHeight + height;
                if (totalHeight > 0) {
                    yAxis = totalHeight + lineSpacing + height;
                }
                // baseLine is the distance from the row's bottom up to its baseline; decoYAxis is
                // where the decoration's bottom would fall if this row were last. E.g. height 100,
                // scale 0.8, decoration 40, yAxis 100: baseLine 20, decoYAxis 120.
                int baseLine = (int) (height - height * mBaseLineScale);
                int decoYAxis = (int) (yAxis - baseLine + mDecorationHeight * 1.0f);

                boolean isTooLong = yAxis >= layerSize.getHeight() || decoYAxis >= layerSize.getHeight();
                if (lineBitmaps.size() < 1 && isTooLong) {
                    return null;
                }

                // The rejected row is dropped, the last accepted row is rebuilt with an ellipsis,
                // and totalHeight takes up any height change from the rebuild.
                if (isTooLong) {
                    int tempHeight = lineBitmaps.get(lineBitmaps.size() - 1).getHeight();
                    actualMaxWidth = reCreateLastDividedLineBitmap(lineBitmaps, actualMaxWidth, layerSize.getWidth());
                    totalHeight += lineBitmaps.get(lineBitmaps.size() - 1).getHeight() - tempHeight;
                    isCanProcess = false;
                    break;
                }

                totalHeight = yAxis;
                // Kept for addDecoration, which hangs the decoration from the last accepted row.
                baseLineOfLastLine = baseLine;
                if (actualMaxWidth < lineBitmap.getWidth()) {
                    actualMaxWidth = lineBitmap.getWidth();
                }
                lineBitmaps.add(lineBitmap);

                // cache the parameters of last line before dividing
                cacheParasOfLastDividedLine(i, startIndex, dividedLines);

                // The next row starts after the characters this row used.
                startIndex += dividedLines.size();
                isCanProcess = true;
            }
            if (!isCanProcess) {
                break;
            }
        }
        // Rows are merged at the widest row's width and the accumulated height; only the merged
        // bitmap is kept.
        Bitmap lineBitmap = mergeLinesBitmap(actualMaxWidth, totalHeight, lineSpacing, lineBitmaps);
        lineBitmaps.clear();
        return addDecoration(baseLineOfLastLine, lineBitmap);
    }

    /**
     * Places each character so its inner left edge meets the previous character's inner right
     * edge, letting glyphs overlap. E.g. previous left 0, width 100, range [0.1, 0.8] and current
     * width 80, range [0.2, 0.9]: 0 + 80 − 16 = 64. Needs at least one character; positions are
     * set only for as many characters as there are ranges.
     */
    private int[] computeLefts(int allCharBitmapIndex) {
        float[][] innerXrange = mAllCharInnerXrangeScale.get(allCharBitmapIndex);
        Bitmap[] charBitmaps = mAllCharBitmap.get(allCharBitmapIndex);
        int[] lefts = new int[charBitmaps.length];
        lefts[0] = 0;
        for (int j = 1; j < innerXrange.length; j++) {
            float[] range = innerXrange[j - 1];
            float[] curRang = innerXrange[j];
            lefts[j] = (int) (lefts[j - 1] + range[1] * charBitmaps[j - 1].getWidth()
                    - curRang[0] * charBitmaps[j].getWidth());
        }
        return lefts;
    }

    /**
     * Draws characters from charsBitmap[startIndex] on, at the x offsets in dividedLines. The
     * width is the last offset plus the last character's width and the height is the first
     * character's, so the last character is taken as rightmost and none as taller than the first.
     */
    private Bitmap createDividedLineBitmap(int charsIndex, int startIndex, List<Integer> dividedLines) {
        Bitmap[] charsBitmap = mAllCharBitmap.get(charsIndex);
        Bitmap lineBitmap = Bitmap.createBitmap(dividedLines.get(dividedLines.size() - 1)
                + charsBitmap[startIndex + dividedLines.size() - 1].getWidth(), charsBitmap[startIndex].getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(lineBitmap);
        Paint paint = new Paint();
        for (int k = startIndex; k < startIndex + dividedLines.size(); k++) {
            Bitmap tpBitmap = charsBitmap[k].copy(Bitmap.Config.ARGB_8888, true);
            canvas.drawBitmap(tpBitmap, dividedLines.get(k - startIndex), 0, paint);
        }
        return lineBitmap;
    }

    /**
     * Stretches the decoration to the text width and mDecorationHeight and puts its top at the
     * last row's baseline, the merged height minus that row's baseLine, shifted by DECO_DIS_SCALE
     * of its height. The result is taller than the text only if the decoration reaches past its
     * bottom.
     */
    private Bitmap addDecoration(int baseLineOfLastLine, Bitmap lineBitmap) {
        Bitmap dbDeco = Utils.getBitmapFromResId(mContext, mDecorationResId);
        Bitmap decoration = Utils.scaleBitmap(dbDeco,
                (float) lineBitmap.getWidth()/ dbDeco.getWidth(), (float) mDecorationHeight / dbDeco.getHeight());
        int decoYAxis = (int) (lineBitmap.getHeight() - baseLineOfLastLine + DECO_DIS_SCALE * decoration.getHeight());
        int height = lineBitmap.getHeight() > decoYAxis + decoration.getHeight() ? lineBitmap.getHeight()
                : (decoYAxis + decoration.getHeight());
        Bitmap totalBitmap = Bitmap.createBitmap(lineBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(totalBitmap);
        canvas.drawBitmap(lineBitmap, 0, 0, mCommonPaint);
        canvas.drawBitmap(decoration, 0, decoYAxis, mCommonPaint);
        return totalBitmap;
    }

    // re-create the last line bitmap added by ellipsis character
    private int reCreateLastDividedLineBitmap(List<Bitmap> dividedBitmaps, int actualMaxWidth,
            int containerWidth) {
        // Works from the cached last row: its offsets, source line index and start index. The
        // offsets must be present and the index must be valid in both lists, else the width comes
        // back unchanged.
        if (mLastDividedLineLefts == null) {
            return actualMaxWidth;
        }

        if (mLastOriginalLineIndex < 0 || mLastOriginalLineIndex >= mAllCharBitmap.size()) {
            return actualMaxWidth;
        }

        if (mLastOriginalLineIndex < 0 || mLastOriginalLineIndex >= mAllCharInnerXrangeScale.size()) {
            return actualMaxWidth;
        }

        Bitmap[] bitmapsOfLastLine = mAllCharBitmap.get(mLastOriginalLineIndex);
        float[][] innerXrangesOfLastLine = mAllCharInnerXrangeScale.get(mLastOriginalLineIndex);

        Bitmap ellipsisBitmap = Utils.getBitmapFromResId(mContext, mEllipsisCharResId);
        // Starts at the row's last character and walks back; each failed try removes that
        // character's offset, so the last offset always belongs to the character tried next.
        int index = mLastStartIndexOfDividedLine + mLastDividedLineLefts.size() - 1;
        // drop trailing characters until the ellipsis char fits into the container
        do {
            Bitmap curBitmap = bitmapsOfLastLine[index];
            float[] curRange = innerXrangesOfLastLine[index];
            // Butted as in computeLefts: the current character's inner right edge minus the
            // ellipsis's inner left edge.
            int ellipsisLeft = (int)(mLastDividedLineLefts.get(mLastDividedLineLefts.size() - 1) + curRange[1]
                    * curBitmap.getWidth() - mEllipsisXrangeScale[0] * ellipsisBitmap.getWidth());
            if (ellipsisLeft + ellipsisBitmap.getWidth() <= containerWidth) {
                // The ellipsis is inserted right after the kept characters, so the rebuilt row
                // draws them followed by it; characters dropped from the row stay in the array
                // after the ellipsis.
                mAllCharBitmap.set(mLastOriginalLineIndex, insertBitmap(bitmapsOfLastLine, ellipsisBitmap, index + 1));
                mLastDividedLineLefts.add(ellipsisLeft);

                Bitmap lastBitmap = createDividedLineBitmap(mLastOriginalLineIndex, mLastStartIndexOfDividedLine,
                        mLastDividedLineLefts);
                dividedBitmaps.set(dividedBitmaps.size() - 1, lastBitmap);
                if (actualMaxWidth < lastBitmap.getWidth()) {
                    actualMaxWidth = lastBitmap.getWidth();
                }
                return actualMaxWidth;
            }

            mLastDividedLineLefts.remove(mLastDividedLineLefts.size() - 1);
        } while (--index >= mLastStartIndexOfDividedLine);
        // No position fits: the row bitmap stays as it was, but mLastDividedLineLefts is now
        // empty.
        return actualMaxWidth;
    }
}
