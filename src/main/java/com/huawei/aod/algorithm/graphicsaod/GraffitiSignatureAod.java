package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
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
 * AOD for graffiti signature
 */
public class GraffitiSignatureAod extends NormalSignatureAod {
    private static final String TAG = "GraffitiSignatureAod";

    /**
     * Chars are measured at this common height so overlap results do not depend on resource
     * resolution. For example, a 200px tall char is measured at scale 0.25, and a 10px overlap
     * found there becomes 40px.
     */
    private static final float COMPUTE_LEFT_HEIGHT = 50f; // unified height for computing left of each char

    /**
     * The merged layers are rotated by this angle at the end, so layer sizes are computed for the
     * unrotated shape that still fits after rotation.
     */
    private static final int ROTATE_DEGREE = -5;

    /**
     * Share of a char width used to place chars next to a blank (fully transparent) char.
     */
    private static final float SPACE_RELATED_LEFT_SCALE = 0.75f;

    // shadow layer is drawn with the background bitmaps of the chars
    private static final int SHADOW = 2;

    // upper layer is drawn with the char and stroke bitmaps
    private static final int UPPER = 1;

    /**
     * One entry gives a flat fill; two or more give a gradient across each char.
     */
    private int mCharColors[];

    private int mStrokeColor;

    private int mBackgroundColor;

    /**
     * Layer of the last accepted divided line; the ellipsis rebuild only runs when it is SHADOW.
     */
    private int mLastLayerType;

    /*  =======================================several layers bitmaps of the specified char   ========= */
    private int mEllipsisStrokeResId;

    private List<Bitmap[]> mAllStrokeBitmap;

    private int mEllipsisBackgroundResId;
    private List<Bitmap[]> mAllBackgroundBitmap;
    /*  =============================end========================================================= */


    private List<List<List<Integer>>> mOriginalLinesDividedLineLefts;

    /**
     * construct
     *
     * @param parameters the signature parameters
     */
    public GraffitiSignatureAod(SignatureAodParameters parameters, Context context,
                                Size size, int aodWidth, List<int[]> secondAlphaResIds) {
        super(context, size, aodWidth, secondAlphaResIds);
        if (parameters == null) {
            return;
        }
        mAllCharResId = parameters.getAllCharResId();
        mLineSpacingScale = parameters.getLineSpacingScale();
        mEllipsisCharResId = parameters.getEllipsisCharResId();
        mEllipsisStrokeResId = parameters.getEllipsisStrokeResId();
        mEllipsisBackgroundResId = parameters.getEllipsisBackgroundResId();
        parseColors(parameters.getColors());
        convertCharResIdsToCharBitmaps();
        mAllStrokeBitmap = new ArrayList<>();
        mAllBackgroundBitmap = new ArrayList<>();
        // Each entry of mAllCharResId is one original line, so this counts lines, not chars.
        int charNumber = mAllCharResId.size();
        // Stroke and background bitmaps load only while parsing has succeeded. A line whose first
        // stroke or background bitmap fails to load clears the flag and stops loading, and
        // createAod then returns null.
        if (mIsParseResState) {
            for (int i = 0; i < charNumber; i++) {
                Bitmap[] strokeBitmaps = getBitmapsFromResIds(parameters.getAllStrokeResId().get(i));
                if (strokeBitmaps[0] == null) {
                    mIsParseResState = false;
                    break;
                }
                Bitmap[] backgroundBitmaps = getBitmapsFromResIds(parameters.getAllBackgroundResId().get(i));
                if (backgroundBitmaps[0] == null) {
                    mIsParseResState = false;
                    break;
                }
                mAllStrokeBitmap.add(strokeBitmaps);
                mAllBackgroundBitmap.add(backgroundBitmaps);
            }
        }
        // two layers' dividedLineLefts are same, just compute for the bottom layer
        mOriginalLinesDividedLineLefts = new ArrayList<>();
    }

    /**
     * The last two entries are the stroke and background colors and all before them are char
     * colors, so at least two entries are needed. For example, {c0, c1, s, b} gives a two-color
     * gradient for the chars.
     */
    private void parseColors(int[] colors) {
        mCharColors = new int[colors.length - 2]; // note: the last two numbers are reserved for stroke and background
        if (mCharColors.length > 0) {
            System.arraycopy(colors, 0, mCharColors, 0, mCharColors.length);
        }
        mStrokeColor = colors[colors.length - 2];
        mBackgroundColor = colors[colors.length - 1];
    }

    @Override
    public Bitmap createAod() {
        if (!mIsParseResState) {
            return null;
        }

        // Unrotated size whose rotation by ROTATE_DEGREE still fits mMaxSize.
        Size frontLayerSize = Utils.computeBeforeRotateSize(mMaxSize.getWidth(), mMaxSize.getHeight(), ROTATE_DEGREE);
        // When the usable height differs from mMaxSize, only the layer height is recomputed; the
        // width is kept.
        if (mActualMaxHeight != mMaxSize.getHeight()) {
            frontLayerSize = computeActualMaxLayerSize(frontLayerSize);
        }
        // Spacing scales with the first char of the first line; for example, a 100px char with
        // scale 0.2 gives 20px between divided lines.
        int lineSpacing = (int) (mAllCharBitmap.get(0)[0].getHeight() * mLineSpacingScale);
        // SHADOW must be generated first: it computes and caches the divided line lefts and may
        // insert the ellipsis, and UPPER reuses both.
        Bitmap shadowLayer = generateLayerBitmap(SHADOW, frontLayerSize, lineSpacing);
        Bitmap upperLayer = generateLayerBitmap(UPPER, frontLayerSize, lineSpacing);
        if (shadowLayer == null || upperLayer == null) {
            HwLog.warn(TAG, "createAod create aod failed because shadowLayer==null is "
                    + (shadowLayer == null) + " or upperLayer==null is " + (upperLayer == null));
            return null;
        }
        // Shadow is drawn before the upper layer so chars and strokes sit on top of their
        // backgrounds.
        Bitmap layerBitmap = Bitmap.createBitmap(shadowLayer.getWidth(),
                shadowLayer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layerBitmap);
        canvas.drawBitmap(shadowLayer, 0, 0, mCommonPaint);
        canvas.drawBitmap(upperLayer, 0, 0, mCommonPaint);
        Bitmap rotateBitmap = Utils.rotateBitmap(layerBitmap, ROTATE_DEGREE);
        int maxWidth;
        // Tablets use a fixed width from resources instead of the max width.
        if (TabletUtils.isTabletProduct()) {
            maxWidth = (int) GlobalContext.getContext()
                    .getResources().getDimension(R.dimen.art_signature_width_graffiti);
        } else {
            maxWidth = mMaxSize.getWidth();
        }
        return Utils.matchMaxSize(rotateBitmap, maxWidth, mActualMaxHeight);
    }

    private Size computeActualMaxLayerSize(Size frontLayerSize) {
        int width = frontLayerSize.getWidth();
        double rotateRadian = Math.abs(Math.toRadians(ROTATE_DEGREE));
        // A W x H box rotated by angle a has a bounding height of W*sin(a) + H*cos(a); solving for
        // H gives the tallest layer that fits. For example, W = 400, a = 5° and max height 200
        // give (200 - 34.9) / 0.996 ≈ 165.
        int height = (int) ((mActualMaxHeight - frontLayerSize.getWidth() * Math.sin(rotateRadian)) / Math.cos(rotateRadian));
        return new Size(width, height);
    }

    /**
     * generate different kinds of layer bitmap
     *
     * @param scaleType the type of the layer
     * @param maxSize   the max size of the layer bitmap
     * @param lineSpacing the line space
     * @return the layer bitmap
     */
    private Bitmap generateLayerBitmap(int scaleType, Size maxSize, int lineSpacing) {
        // each line of chars is divided to several short lines
        // each divided line contains max number of chars without beyond the max width
        List<Bitmap> patternsBitmap = new ArrayList<>(); // all divided lines bitmap
        int maxLineWidth = 0;
        int totalHeight = 0; // the computed total height of all divided lines
        // Divided lines are stacked top to bottom with lineSpacing between them, none above the
        // first. Once a divided line would reach the max height, it and all later lines are
        // dropped, and the previous divided line is rebuilt with the ellipsis.
        for (int i = 0; i < mAllCharResId.size(); i++) {
            // dividedLineLefts is two-dimensional array, the first dimension is the number of divided line
            // the second dimension is the left x-pos corresponding to each char
            List<List<Integer>> dividedLineLefts;
            if (scaleType == SHADOW) {
                int[] lefts = computeLefts(i);
                dividedLineLefts = divideLineLefts(i, maxSize.getWidth(), lefts);
                mOriginalLinesDividedLineLefts.add(dividedLineLefts);
            } else {
                // The upper layer covers exactly the lines the shadow pass recorded.
                if (i >= mOriginalLinesDividedLineLefts.size()) {
                    break;
                }
                dividedLineLefts = mOriginalLinesDividedLineLefts.get(i);
            }

            // dividedLineIndex is the divided line index of current line
            // startIndex is the index of last divided line starting char in the original line
            int startIndex = 0;
            // whether the last divided line of current line has been added
            boolean isLineCompleted = false;
            for (int dividedLineIndex = 0; dividedLineIndex < dividedLineLefts.size(); dividedLineIndex++) {
                List<Integer> lefts = dividedLineLefts.get(dividedLineIndex);
                Bitmap dividedLineBitmap = createDividedLineBitmap(i, startIndex, lefts, scaleType);
                // For example, totalHeight 180, a 40px line and 10px spacing give 230, which
                // overflows a max of 220. Reaching the max exactly also counts as overflow.
                int currentTotalHeight = totalHeight + dividedLineBitmap.getHeight();
                if (totalHeight > 0) {
                    currentTotalHeight += lineSpacing;
                }
                // If the first divided line alone does not fit, nothing can be shown, so the layer
                // fails.
                if (patternsBitmap.size() < 1 && currentTotalHeight >= maxSize.getHeight()) {
                    return null;
                }
                if (currentTotalHeight >= maxSize.getHeight()) {
                    // if current divided line bitmap exceeds the height, recreate the last divided line bitmap
                    // to make it contain ellipsis char (only for the SHADOW layer)
                    maxLineWidth = reCreateLastDividedLineBitmap(patternsBitmap, maxLineWidth,
                            maxSize.getWidth());
                    isLineCompleted = false;
                    break;
                }
                if (maxLineWidth < dividedLineBitmap.getWidth()) {
                    maxLineWidth = dividedLineBitmap.getWidth();
                }
                totalHeight = currentTotalHeight;
                patternsBitmap.add(dividedLineBitmap);
                // Remember this line so that an overflow of the next one can rebuild it with the
                // ellipsis.
                cacheParasOfLastDividedLine(i, startIndex, lefts, scaleType);
                // startIndex indexes the original line's char array; it advances by the chars just
                // placed.
                startIndex += lefts.size();
                isLineCompleted = true;
            }
            // Stops after an overflow, and also when a line yields no divided lines.
            if (!isLineCompleted) {
                break;
            }
        }

        return mergeLinesBitmap(maxLineWidth, totalHeight, lineSpacing, patternsBitmap);
    }

    private void cacheParasOfLastDividedLine(int oIndex, int dIndex, List<Integer> lefts,
                                             int layerType) {
        cacheParasOfLastDividedLine(oIndex, dIndex, lefts);
        mLastLayerType = layerType;
    }

    private int[] computeLefts(int lineIndex) {
        return computeLeftsForBitmaps(mAllCharBitmap.get(lineIndex));
    }

    /**
     * compute left for each signature character
     * <p>
     * the left of signature character is its visual left,
     * if current character opaque num is zero, its related left is computed from the visual right
     * of the previous character and 0.75 of current char width
     *
     * @param bitmaps bitmaps whose left needs to be computed
     * @return the left array for each character
     */
    private int[] computeLeftsForBitmaps(Bitmap[] bitmaps) {
        int[] lefts = new int[bitmaps.length];
        // Every char of the line uses the first char's scale.
        float scale = COMPUTE_LEFT_HEIGHT / bitmaps[0].getHeight();
        Bitmap lastBitmap = Utils.scaleBitmap(bitmaps[0], scale);
        int lastOpaqueNum = Utils.nComputeOpaqueNum(lastBitmap);
        lefts[0] = 0;
        for (int j = 1; j < bitmaps.length; j++) {
            Bitmap bitmap = Utils.scaleBitmap(bitmaps[j], scale);
            int currentOpaqueNum = Utils.nComputeOpaqueNum(bitmap);
            int relatedLeft;
            // A blank char after a visible one starts 0.75 of its width before the previous char's
            // visible right. For example, a previous visible right at 80 and a blank width of 40
            // give 80 - 30 = 50 past the previous left.
            if (currentOpaqueNum == 0) {
                if (lastOpaqueNum != 0) {
                    Rect lastRect = Utils.computeOpaqueRect(lastBitmap, 2);
                    relatedLeft = (int) ((lastBitmap.getWidth() + bitmap.getWidth() * SPACE_RELATED_LEFT_SCALE
                            - lastRect.right) / scale);
                } else {
                    // For two blanks in a row, advance by a quarter of the previous width, e.g.
                    // 10px for a 40px blank.
                    relatedLeft = (int) (bitmaps[j - 1].getWidth() * SPACE_RELATED_LEFT_SCALE);
                }
            } else {
                Rect currentRect;
                // A visible char after a blank has its visible left lined up with the blank's
                // right edge.
                if (lastOpaqueNum == 0) {
                    currentRect = Utils.computeOpaqueRect(bitmap, 2);
                    relatedLeft = currentRect.left;
                } else {
                    relatedLeft = Utils.nComputeRelatedLeft(lastBitmap, bitmap, lastOpaqueNum, currentOpaqueNum);
                }
                // Convert back to unscaled pixels.
                relatedLeft = (int) (relatedLeft / scale);
            }
            // Each left is the previous left plus the previous width minus the overlap; lefts[0]
            // is always 0.
            lefts[j] = lefts[j - 1] + bitmaps[j - 1].getWidth() - relatedLeft;
            lastOpaqueNum = currentOpaqueNum;
            lastBitmap = bitmap;
        }
        return lefts;
    }


    /**
     * create bitmap for specified divided line
     *
     * @param lineIndex           line index of all signature characters
     * @param startIndex          the index of start char of current divided line among all signature charater bitmap line
     * @param dividedLaneIndex    the lefts of the chars in current divided line
     * @param layerType           shadow layer or upper layer
     * @return the bitmap of the specified divided line
     */
    private Bitmap createDividedLineBitmap(int lineIndex, int startIndex, List<Integer> dividedLaneIndex,
                                           int layerType) {
        Bitmap[] patternBitMaps = mAllCharBitmap.get(lineIndex);
        // Width runs from 0 to the last char's left plus the last char's width, and height is the
        // start char's height. The lefts are positions within this divided line.
        Bitmap dividedLaneBitmap = Bitmap.createBitmap(
                dividedLaneIndex.get(dividedLaneIndex.size() - 1)
                        + patternBitMaps[startIndex + dividedLaneIndex.size() - 1].getWidth(),
                patternBitMaps[startIndex].getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dividedLaneBitmap);
        Paint paint = new Paint();
        if (layerType == SHADOW) {
            Bitmap[] backgroundBitmaps = mAllBackgroundBitmap.get(lineIndex);
            // draw from right to left in order to make left char covers its right neighbor char
            for (int i = startIndex + dividedLaneIndex.size() - 1; i >= startIndex; i--) {
                // Recolor a copy so the shared source bitmaps keep their pixels for later lines
                // and calls.
                Bitmap copy = backgroundBitmaps[i].copy(Bitmap.Config.ARGB_8888, true);
                Utils.changeBitmapColor(copy, mBackgroundColor);
                canvas.drawBitmap(copy, dividedLaneIndex.get(i - startIndex), 0, paint);
            }
        } else {
            Bitmap[] strokeBitmaps = mAllStrokeBitmap.get(lineIndex);
            // draw from right to left in order to make left char covers its right neighbor char
            for (int i = startIndex + dividedLaneIndex.size() - 1; i >= startIndex; i--) {
                Bitmap copy = patternBitMaps[i].copy(Bitmap.Config.ARGB_8888, true);
                // The gradient runs from the top-right to the bottom-left of the char's visible
                // area and repeats beyond it.
                if (mCharColors.length > 1) {
                    Rect opaqueRect = Utils.computeOpaqueRect(copy);
                    LinearGradient linearGradient = new LinearGradient(opaqueRect.right, opaqueRect.top, opaqueRect.left,
                            opaqueRect.bottom, mCharColors, null, Shader.TileMode.REPEAT);
                    Utils.gradientBitmap(copy, linearGradient);
                } else if (mCharColors.length == 1) {
                    Utils.changeBitmapColor(copy, mCharColors[0]);
                }

                canvas.drawBitmap(copy, dividedLaneIndex.get(i - startIndex), 0, paint);

                // The stroke is drawn right after its own fill, so a left char's fill and stroke
                // both cover its right neighbor.
                Bitmap copy1 = strokeBitmaps[i].copy(Bitmap.Config.ARGB_8888, true);
                Utils.changeBitmapColor(copy1, mStrokeColor);
                canvas.drawBitmap(copy1, dividedLaneIndex.get(i - startIndex), 0, paint);
            }
        }
        return dividedLaneBitmap;
    }

    private int reCreateLastDividedLineBitmap(List<Bitmap> patternsBitmap, int maxLineWidth,
                                              int maxLayerWidth) {
        // Only a shadow-pass rebuild is done; the upper pass then draws from the arrays changed
        // here. The index checks keep all three line arrays in range.
        if (mLastDividedLineLefts == null || mLastLayerType == UPPER
                || mLastOriginalLineIndex < 0 || mLastOriginalLineIndex >= mAllCharBitmap.size()
                || mLastOriginalLineIndex < 0 || mLastOriginalLineIndex >= mAllStrokeBitmap.size()
                || mLastOriginalLineIndex < 0 || mLastOriginalLineIndex >= mAllBackgroundBitmap.size()) {
            return maxLineWidth;
        }
        Bitmap[] bitmaps = mAllCharBitmap.get(mLastOriginalLineIndex);
        Bitmap[] strokeBitmaps = mAllStrokeBitmap.get(mLastOriginalLineIndex);
        Bitmap[] backgroundBitmaps = mAllBackgroundBitmap.get(mLastOriginalLineIndex);
        Bitmap ellipsesBitmap = Utils.getBitmapFromResId(mContext, mEllipsisCharResId);
        Bitmap ellipsesStrokeBitmap = Utils.getBitmapFromResId(mContext, mEllipsisStrokeResId);
        Bitmap ellipsesBackgroundBitmap = Utils.getBitmapFromResId(mContext, mEllipsisBackgroundResId);
        // Walk back from the last char of the cached divided line, trying to place the ellipsis
        // after char i. The last remaining left always belongs to char i.
        for (int i = mLastStartIndexOfDividedLine + mLastDividedLineLefts.size() - 1;
                i >= mLastStartIndexOfDividedLine; i--) {
            // The ellipsis left inside the divided line: char i's left plus its width minus their
            // overlap.
            int newLastLayerWidth = mLastDividedLineLefts.get(mLastDividedLineLefts.size() - 1)
                    + computeLeftsForBitmaps(new Bitmap[]{bitmaps[i], ellipsesBitmap})[1];
            // If the ellipsis would pass the layer width, drop char i and try the one before it.
            if (newLastLayerWidth + ellipsesBitmap.getWidth() > maxLayerWidth) {
                mLastDividedLineLefts.remove(mLastDividedLineLefts.size() - 1);
                continue;
            }
            // insert the ellipses bitmaps after the current char
            mAllCharBitmap.set(mLastOriginalLineIndex, insertBitmap(bitmaps, ellipsesBitmap, i + 1));
            mAllStrokeBitmap.set(mLastOriginalLineIndex, insertBitmap(strokeBitmaps, ellipsesStrokeBitmap, i + 1));
            mAllBackgroundBitmap.set(mLastOriginalLineIndex, insertBitmap(backgroundBitmaps, ellipsesBackgroundBitmap, i + 1));
            mLastDividedLineLefts.add(newLastLayerWidth);
            Bitmap lastDividedLineBitmap = createDividedLineBitmap(mLastOriginalLineIndex,
                    mLastStartIndexOfDividedLine, mLastDividedLineLefts, mLastLayerType);
            // replace the last divided line bitmap with new bitmap contain ellipses
            patternsBitmap.set(patternsBitmap.size() - 1, lastDividedLineBitmap);
            // The rebuilt line can be wider than before, so the max width is refreshed.
            if (maxLineWidth < lastDividedLineBitmap.getWidth()) {
                maxLineWidth = lastDividedLineBitmap.getWidth();
            }
            break;
        }
        return maxLineWidth;
    }
}
