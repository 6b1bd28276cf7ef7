/*
 * Builds an always-on-display signature bitmap whose lines of character images are stacked into a
 * roughly round shape. The constructor splits a single long line into two or three lines, then has
 * the base class turn the resource ids into character bitmaps. createAod joins each line's
 * characters and computes a diameter. With one or two lines it draws them over a scaled background
 * image; with three it bends the outer lines into arcs, adds corner decorations, blurs the result
 * and halves it. The result is then tinted with a gradient or a single color and fitted to the
 * maximum size.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Size;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.Utils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.GlobalContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature Aod laid out in a circle
 *
 */

public class CircleSignatureAod extends SignatureAod {
    /**
     * A single line is split only when it holds more than this many characters.
     */
    private static final int DIVIDE_THR = 8;

    /**
     * In a three-line split, a line at most this fraction of a longer neighbor's length is merged
     * into another line.
     */
    private static final float SHORTEST_THR = 0.5f;

    /**
     * Arc direction flags passed to Utils.nCircleBitmap; they also index the top and bottom
     * lengths in the three-line search.
     */
    private static final int TOP = 0;

    private static final int BOTTOM = 1;

    /**
     * Width limits for the first, middle and last of three lines, as fractions of the diameter;
     * addFlowers reads only entries 0 and 2.
     */
    private static final float[] EDGE_LINE_WIDTH_SCALE = {0.75f, 1.0f, 0.75f};

    private static final float ARC_RADIUS_SCALE = 0.5f;

    /**
     * The middle line uses a radius about four times the outer lines' radius, so its halves bend
     * less.
     */
    private static final float MIDDLE_ARC_RADIUS_SCALE = 2.1f;

    private static final float MIDDLE_BITMAP_SCALE = 1.3f;

    private static final float FLOWER_MAX_WIDTH_SCALE = 0.9f;

    private static final float FLOWER_X_BIG_FACTOR = 1.1f;

    private static final float FLOWER_X_SMALL_FACTOR = 0.1f;

    /**
     * The three-line layout is drawn at this factor and scaled by 0.5 at the end, returning it to
     * about the diameter.
     */
    private static final float ZOOM_IN_SCALE = 2.0f;

    private static final float BLUR_RADIUS = 3.0f;

    private int mBackgroundDecorationResId;

    /**
     * One entry means a flat tint; more than one means a diagonal gradient.
     */
    private int[] mColors;

    /**
     * Read in pairs by addFlowers: entries 0 and 1 decorate the top line, entries 2 and 3 the
     * bottom line.
     */
    private int[] mCornerDecorationResIds;

    public CircleSignatureAod(SignatureAodParameters parameters, Context context, Size maxSize, int aodInterval,
        List<int[]> charAscii) {
        super(context, maxSize, aodInterval, charAscii);
        // With null parameters the fields of this class stay unset.
        if (parameters == null) {
            return;
        }
        // Lines must be split before the conversion below, because the bitmaps are built from the
        // final mAllCharResId layout.
        mAllCharResId = divideLine(parameters.getAllCharResId());
        mColors = parameters.getColors();
        mLineSpacingScale = parameters.getLineSpacingScale();
        mBackgroundDecorationResId = parameters.getBackgroundDecorationResId();
        mCornerDecorationResIds = parameters.getCornerDecorationResIds();
        convertCharResIdsToCharBitmaps();
    }

    /**
     * Needs a non-empty list; allRes.get(0) is read without a check.
     */
    private List<int[]> divideLine(List<int[]> allRes) {
        if (allRes.size() > 1) {
            return allRes;
        }
        int[] charRes = allRes.get(0);
        if (charRes.length <= DIVIDE_THR) {
            return allRes;
        }
        // The lengths from segment must add up to at most charRes.length, or the copy loop below
        // reads past the array.
        List<Integer> segmentLens = segment(0);
        if (segmentLens.size() == 1) {
            return allRes;
        }
        segmentLens = reSegment(segmentLens);
        List<int[]> result = new ArrayList<>();
        int count = 0;
        // Characters are copied in order, so the new lines keep the text sequence. For example, 12
        // characters in segments [5,2,5] become [7,5] in reSegment, giving lines of 7 and 5
        // characters.
        for (int segmentCount = 0; segmentCount < segmentLens.size(); segmentCount++) {
            int[] each = new int[segmentLens.get(segmentCount)];
            for (int i = 0; i < each.length; i++) {
                each[i] = charRes[count];
                count++;
            }
            result.add(each);
        }
        return result;
    }

    private List<Integer> reSegment(List<Integer> segmentLens) {
        int[] decode = mAllCharAscii.get(0);
        List<Integer> newSegmentLens = new ArrayList<>();
        // Lists of up to three segments are kept as they are; longer lists are regrouped into
        // exactly three by the variance search.
        if (segmentLens.size() <= 3) {
            newSegmentLens.addAll(segmentLens);
        } else {
            reComputeSegmentLens(decode, segmentLens, Float.MAX_VALUE, newSegmentLens);
        }

        // 分为3段时，若某段相对过短，则与相邻段合并
        if (newSegmentLens.size() == 3) {
            if (newSegmentLens.get(1) <= (Utils.getBiggerValue(newSegmentLens.get(0), newSegmentLens.get(2))
                * SHORTEST_THR)) {
                if (newSegmentLens.get(0) > newSegmentLens.get(2)) {
                    mergeTwoSegment(newSegmentLens, 1, 2);
                } else {
                    mergeTwoSegment(newSegmentLens, 0, 1);
                }
            } else {
                // Otherwise, the last two merge when both are at most half the first; failing
                // that, the first two merge when both are at most half the last.
                if (Utils.getBiggerValue(newSegmentLens.get(1), newSegmentLens.get(2))
                    <= (newSegmentLens.get(0) * SHORTEST_THR)) {
                    mergeTwoSegment(newSegmentLens, 1, 2);
                } else if (Utils.getBiggerValue(newSegmentLens.get(0), newSegmentLens.get(1))
                    <= (newSegmentLens.get(2) * SHORTEST_THR)) {
                    mergeTwoSegment(newSegmentLens, 0, 1);
                }
            }
        }
        return newSegmentLens;
    }

    /**
     * 计算三段划分中每段的长度
     *
     * @param decode     字符的ascii码。
     * @param allSegment 已有的各分段长度。
     * @param minVar     初始的最小方差值。
     * @param newRes     用于存放三段长度的结果列表。
     */
    private void reComputeSegmentLens(int[] decode, List<Integer> allSegment, float minVar, List<Integer> newRes) {
        // 默认的三个部分的长度
        int[] newSegments = new int[]{0, 0, 0};
        // 当前尝试的三段长度
        int[] currentSegments = new int[]{0, 0, 0};
        // Tries every pair of cut points that fall on segment boundaries and keeps the three
        // lengths closest to a third of the text each. For [2,3,4,3] and 12 characters, the
        // average is 4: [2,3,7] and [2,7,3] score 14, while [5,4,3] scores 2 and wins.
        int segmentsLen = allSegment.size();
        for (int i = 0; i < segmentsLen - 2; i++) {
            // 累加赋值。
            currentSegments[TOP] += allSegment.get(i);
            currentSegments[BOTTOM] = 0;
            for (int j = i + 1; j < segmentsLen - 1; j++) {
                currentSegments[BOTTOM] += allSegment.get(j);
                // The last length is the remainder of all characters, not a sum of the leftover
                // segments.
                currentSegments[2] = decode.length - currentSegments[0] - currentSegments[1];
                float temp = computeVar(currentSegments, ((float) decode.length) / 3);
                // 确保比最小值更小
                if (temp < minVar) {
                    minVar = temp;
                    // 进行深拷贝。
                    newSegments = currentSegments.clone();
                }
            }
        }
        newRes.add(newSegments[0]);
        newRes.add(newSegments[1]);
        newRes.add(newSegments[2]);
    }

    /**
     * 计算指定数组的方差值
     *
     * @param segmentLens 数组
     * @param avg         数组 平均值
     * @return 计算方差值
     */
    private float computeVar(int[] segmentLens, float avg) {
        // Returns the sum of squared deviations without dividing by the count; it is only used to
        // compare splits of the same text.
        float result = 0.0f;
        for (int length : segmentLens) {
            result += ((float) length - avg) * ((float) length - avg);
        }
        return result;
    }

    /**
     * Adds the second length into the first and then removes the second, so index2 must follow
     * index1 for the indexes to stay valid.
     */
    private void mergeTwoSegment(List<Integer> id, int index1, int index2) {
        id.set(index1, id.get(index1) + id.get(index2));
        id.remove(index2);
    }

    @Override
    public Bitmap createAod() {
        // Returns null when the base class did not parse the resources.
        if (!mIsParseResState) {
            return null;
        }

        Bitmap[] oneLineBitmaps = new Bitmap[mAllCharResId.size()];
        for (int i = 0; i < mAllCharResId.size(); i++) {
            // 对每个数组进行处理
            oneLineBitmaps[i] = createOneLineBitmap(i);
        }
        adjustMiddleBitmapHeight(oneLineBitmaps);

        // Line spacing comes from the height of the first line, taken after the middle line has
        // been stretched.
        int space = (int) (oneLineBitmaps[0].getHeight() * mLineSpacingScale);
        // The name radius holds the diameter from computeDiameter, and every later call uses it as
        // a diameter.
        int radius = computeDiameter(oneLineBitmaps, space);

        adjustBitmapsWidth(oneLineBitmaps, radius);

        Bitmap outBitmap;
        if (oneLineBitmaps.length == 1 || oneLineBitmaps.length == 2) {
            outBitmap = createCircleBitmapByResource(oneLineBitmaps, space, radius);
        } else {
            outBitmap = createCircleBitmapByTransform(oneLineBitmaps, space, radius);
        }

        if (mColors.length > 1) {
            // The gradient runs from the top-right corner to the bottom-left corner of the output.
            LinearGradient linearGradient = new LinearGradient(outBitmap.getWidth(), 0, 0, outBitmap.getHeight(),
                mColors, null, Shader.TileMode.REPEAT);
            Utils.gradientBitmap(outBitmap, linearGradient);
        } else {
            Utils.changeBitmapColor(outBitmap, mColors[0]);
        }

        int maxWidth = mMaxSize.getWidth();
        // On tablets, a dimension resource replaces the maximum width.
        if (TabletUtils.isTabletProduct()) {
            maxWidth = (int) GlobalContext.getContext().getResources().getDimension(
                R.dimen.art_signature_width_circle);
        }
        return Utils.matchMaxSize(outBitmap, maxWidth, mActualMaxHeight);
    }

    private void adjustMiddleBitmapHeight(Bitmap[] bitmaps) {
        // Only the middle of exactly three lines is stretched, by MIDDLE_BITMAP_SCALE, before
        // spacing and diameter are computed.
        if (bitmaps.length != 3) {
            return;
        }
        bitmaps[1] = Utils.scaleBitmapVertical(bitmaps[1], MIDDLE_BITMAP_SCALE);
    }

    private int computeDiameter(Bitmap[] oneLineBitmaps, int lineSpace) {
        int boxHeight = 0;
        if (oneLineBitmaps.length == 1) {
            boxHeight += oneLineBitmaps[0].getHeight();
            boxHeight += lineSpace * 2;
        } else if (oneLineBitmaps.length == 2) {
            boxHeight += oneLineBitmaps[0].getHeight() + oneLineBitmaps[1].getHeight();
            boxHeight += lineSpace * 3;
        } else {
            for (Bitmap line : oneLineBitmaps) {
                boxHeight += line.getHeight();
            }
            boxHeight += lineSpace * 2;
            return boxHeight;
        }
        return boxHeight * 2;
    }

    private void adjustBitmapsWidth(Bitmap[] oneLineBitmaps, int diameter) {
        int maxWidth;
        // Lines are only ever narrowed, never widened. With a diameter of 400 and three lines, a
        // 350-wide top line is limited to 300 and scaled by 300/350 ≈ 0.857.
        for (int i = 0; i < oneLineBitmaps.length; i++) {
            if ((oneLineBitmaps.length == 3) && (i == 0 || i == oneLineBitmaps.length - 1)) {
                maxWidth = (int) (diameter * EDGE_LINE_WIDTH_SCALE[i]);
            } else {
                maxWidth = diameter;
            }
            if (oneLineBitmaps[i].getWidth() > maxWidth) {
                float rate = (float) maxWidth / oneLineBitmaps[i].getWidth();
                oneLineBitmaps[i] = Utils.scaleBitmapHorizontal(oneLineBitmaps[i], rate);
            }
        }
    }

    private Bitmap createCircleBitmapByResource(Bitmap[] oneLineBitmaps, int space, int diameter) {
        // The canvas is a square with the diameter as its side, and the background is scaled to
        // match that height.
        Bitmap outBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Bitmap bgBitmap = Utils.getBitmapFromResId(mContext, mBackgroundDecorationResId);
        Bitmap accurateBgBitmap = Utils.scaleBitmap(bgBitmap, (float) diameter / bgBitmap.getHeight());
        canvas.drawBitmap(accurateBgBitmap, 0, 0, mCommonPaint);

        // 用线条进行计算
        int last = space + (accurateBgBitmap.getHeight() / 4);
        for (Bitmap each : oneLineBitmaps) {
            canvas.drawBitmap(each, (diameter - each.getWidth()) / 2, last, mCommonPaint);
            last += (each.getHeight() + space);
        }

        float maxDecorationWidth = 3.3f * oneLineBitmaps[0].getHeight() + space * 2;
        if (outBitmap.getWidth() > maxDecorationWidth) {
            outBitmap = Utils.scaleBitmap(outBitmap, maxDecorationWidth / outBitmap.getWidth());
        }
        return outBitmap;
    }

    private Bitmap createCircleBitmapByTransform(Bitmap[] oneLineBitmaps, int space, int diameter) {
        // All drawing here happens on a square twice the diameter. The text and the spacing are
        // doubled to match.
        int requiredWidthForEachBitmap = (int) (diameter * ZOOM_IN_SCALE);
        Bitmap outBitmap =
            Bitmap.createBitmap(requiredWidthForEachBitmap, requiredWidthForEachBitmap, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);

        int last = 0;

        // 首先将文字直接放大再取形变
        for (int index = 0; index < oneLineBitmaps.length; index++) {
            oneLineBitmaps[index] = Utils.scaleBitmap(oneLineBitmaps[index], ZOOM_IN_SCALE);
        }

        // 先形变
        int arcAreaRadius = (int) (requiredWidthForEachBitmap * ARC_RADIUS_SCALE);
        oneLineBitmaps[0] = arcBitmap(oneLineBitmaps[0], arcAreaRadius, TOP);
        oneLineBitmaps[2] = arcBitmap(oneLineBitmaps[2], arcAreaRadius, BOTTOM);

        // 对中间行需要特殊处理，因为需要先切割，再形变，再拼图。
        int middleArcAreaRadius = (int) (requiredWidthForEachBitmap * MIDDLE_ARC_RADIUS_SCALE);
        oneLineBitmaps[1] = arcMiddleLineBitmap(oneLineBitmaps[1], middleArcAreaRadius);

        int lineGap = (int) (space * ZOOM_IN_SCALE);

        // Lines are stacked from the top edge with no top margin and are centered horizontally.
        // Decorations go only beside the first and last lines.
        for (int index = 0; index < oneLineBitmaps.length; index++) {
            int left = (requiredWidthForEachBitmap - oneLineBitmaps[index].getWidth()) / 2;
            canvas.drawBitmap(oneLineBitmaps[index], left, last, mCommonPaint);
            last += (oneLineBitmaps[index].getHeight() + lineGap);

            if (index == 0 || index == oneLineBitmaps.length - 1) {
                addFlowers(index, oneLineBitmaps[index], canvas, mCommonPaint, lineGap);
            }
        }

        outBitmap = gaussBlur(outBitmap);
        return Utils.scaleBitmap(outBitmap, 0.5f);
    }

    private Bitmap arcMiddleLineBitmap(Bitmap bitmap, int arcRadius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Cuts the line at half its height, bends the top half one way and the bottom half the
        // other, and restacks the two halves. With an odd height, the last row stays transparent.
        Bitmap originTopBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height / 2);
        Bitmap originBottomBitmap = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2);
        Bitmap topBitmap = arcBitmap(originTopBitmap, arcRadius, TOP);
        Bitmap bottomBitmap = arcBitmap(originBottomBitmap, arcRadius, BOTTOM);

        Bitmap middleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(middleBitmap);
        canvas.drawBitmap(topBitmap, 0, 0, mCommonPaint);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), mCommonPaint);
        return middleBitmap;
    }

    private Bitmap createOneLineBitmap(int id) {
        // 只需要合并所有的文字就可以
        Bitmap[] chars = mAllCharBitmap.get(id);
        int[] accumulativeLens = new int[chars.length];
        int totalLen = 0;
        int totalHeight = 0;

        // 计算所有的大小
        for (int i = 0; i < chars.length; i++) {
            accumulativeLens[i] = totalLen;
            totalLen += chars[i].getWidth();
            // The line's height is taken from the first character only, so taller characters are
            // clipped at the bottom.
            if (i == 0) {
                totalHeight = chars[i].getHeight();
            }
        }

        Bitmap outBitmap = Bitmap.createBitmap(totalLen, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        for (int i = 0; i < chars.length; i++) {
            canvas.drawBitmap(chars[i], accumulativeLens[i], 0, mCommonPaint);
        }
        // Crops to the opaque area so the layout spacing ignores transparent padding; if nothing
        // is opaque, the uncropped bitmap is returned.
        Rect bound = Utils.computeOpaqueRect(outBitmap);
        if (bound.width() <= 0 || bound.height() <= 0) {
            return outBitmap;
        }
        return Bitmap.createBitmap(outBitmap, bound.left, bound.top, bound.width(), bound.height());
    }

    private Bitmap arcBitmap(Bitmap oriBitmap, int radius, int position) {
        // The output is the same size as the input, so the bent line keeps its place in the
        // layout.
        Bitmap outBitmap = Bitmap.createBitmap(oriBitmap.getWidth(), oriBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.nCircleBitmap(oriBitmap, outBitmap, radius, position);
        return outBitmap;
    }

    private Bitmap gaussBlur(Bitmap bmp) {
        Bitmap bitmap = Bitmap.createBitmap(bmp);
        RenderScript rs = RenderScript.create(mContext);
        // If RenderScript or the U8_4 element is unavailable, the bitmap is returned unblurred.
        if (rs == null) {
            return bmp;
        }
        Element element = Element.U8_4(rs);
        if (element == null) {
            rs.destroy();
            return bmp;
        }
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, element);
        Allocation inAlloc = Allocation.createFromBitmap(rs, bmp);
        Allocation outAlloc = Allocation.createFromBitmap(rs, bitmap);
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(inAlloc);
        blurScript.forEach(outAlloc);
        outAlloc.copyTo(bitmap);
        // Native allocations, the script and the context are released once the blurred pixels are
        // copied back.
        inAlloc.destroy();
        outAlloc.destroy();
        blurScript.destroy();
        rs.destroy();
        return bitmap;
    }

    private void addFlowers(int position, Bitmap targetBitmap, Canvas canvas, Paint paint, int interval) {
        // 总宽度是一个方形的宽度
        float totalWidth = canvas.getWidth() * FLOWER_MAX_WIDTH_SCALE;

        // 最大的可以停靠范围
        float flowerMaxWidth = totalWidth * (1 - EDGE_LINE_WIDTH_SCALE[position]) / 2.0f;
        float flowerMaxHeight = targetBitmap.getHeight() / 2.0f;

        // 装饰资源不足时退出。
        if (mCornerDecorationResIds.length < position + 2) {
            return;
        }
        if (position == 0) {
            Bitmap leftBitmap = getFlowerBitmap(flowerMaxWidth, flowerMaxHeight, mCornerDecorationResIds[position]);
            // The left decoration ends 1.1 of its own width outside the span of the 0.75-wide
            // line. The right one starts 0.1 of its width outside it. Both bottoms sit where the
            // next line begins.
            canvas.drawBitmap(leftBitmap, canvas.getWidth() / 2 - (int) (canvas.getWidth() * EDGE_LINE_WIDTH_SCALE[
                    position] / 2f) - (int) (leftBitmap.getWidth() * FLOWER_X_BIG_FACTOR),
                targetBitmap.getHeight() + interval - leftBitmap.getHeight(), paint);
            Bitmap rightBitmap =
                getFlowerBitmap(flowerMaxWidth, flowerMaxHeight, mCornerDecorationResIds[position + 1]);
            canvas.drawBitmap(rightBitmap,
                canvas.getWidth() / 2 + (int) (canvas.getWidth() * EDGE_LINE_WIDTH_SCALE[position] / 2f) + (int) (
                    rightBitmap.getWidth() * FLOWER_X_SMALL_FACTOR),
                targetBitmap.getHeight() + interval - rightBitmap.getHeight(), paint);
        } else {
            // The bottom pair is placed from the canvas bottom edge, not from where the last line
            // was drawn.
            int offset = canvas.getHeight() - (targetBitmap.getHeight() + interval);

            Bitmap leftBitmap = getFlowerBitmap(flowerMaxWidth, flowerMaxHeight, mCornerDecorationResIds[position]);
            canvas.drawBitmap(leftBitmap, canvas.getWidth() / 2 - (int) (canvas.getWidth() * EDGE_LINE_WIDTH_SCALE[
                    position] / 2f) - (int) (leftBitmap.getWidth() * FLOWER_X_BIG_FACTOR),
                offset, paint);
            Bitmap rightBitmap =
                getFlowerBitmap(flowerMaxWidth, flowerMaxHeight, mCornerDecorationResIds[position + 1]);
            canvas.drawBitmap(rightBitmap,
                canvas.getWidth() / 2 + (int) (canvas.getWidth() * EDGE_LINE_WIDTH_SCALE[position] / 2f) + (int) (
                    rightBitmap.getWidth() * FLOWER_X_SMALL_FACTOR), offset, paint);
        }
    }

    private Bitmap getFlowerBitmap(float expectAreaWidth, float expectAreaHeight, int flowerResId) {
        Bitmap originBitmap = Utils.getBitmapFromResId(mContext, flowerResId);
        float xShrinkRatio = expectAreaWidth / originBitmap.getWidth();
        float yShrinkRatio = expectAreaHeight / originBitmap.getHeight();

        // 选择一个合适的压缩比例。
        return Utils.scaleBitmap(originBitmap, Utils.getSmallerValue(xShrinkRatio, yShrinkRatio));
    }
}
