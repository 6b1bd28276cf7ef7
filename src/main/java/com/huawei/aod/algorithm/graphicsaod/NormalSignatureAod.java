/*
 * Breaks one line of character bitmaps into display lines that fit a width, and stacks finished
 * line bitmaps into one centered image. divideLineLefts walks the segments from segment() and
 * measures each character from the current line's first character in the caller's left-x array. It
 * hands each overflow to addOneLineLefts, which closes the line and may carry a partly placed
 * letter-or-digit run onto the next line. Each result list holds one display line's left offsets,
 * relative to its first character.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Size;

import com.huawei.aod.algorithm.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class NormalSignatureAod extends SignatureAod {
    private static final int SPACE_ASCII = 32;

    List<Integer> mLastDividedLineLefts;
    int mLastOriginalLineIndex;
    int mLastStartIndexOfDividedLine;

    int mEllipsisCharResId;

    NormalSignatureAod(Context context, Size maxSize, int actualMaxHeight, List<int[]> allCharAscii) {
        super(context, maxSize, actualMaxHeight, allCharAscii);
    }

    /**
     * allCharLeftX needs one absolute left per character of the line, and it is changed in place
     * when an overflowing space is collapsed. Example: with max width 100, 20-wide characters and
     * lefts 0,30,60,90, the fourth character gives 90+20−0=110, so it starts a second line at
     * offset 0.
     */
    List<List<Integer>> divideLineLefts(int lineIndex, int lineMaxWidth, int[] allCharLeftX) {
        List<List<Integer>> dividedLinesLefts = new ArrayList<>();
        List<Integer> segments = segment(lineIndex);
        Bitmap[] charBitmaps = mAllCharBitmap.get(lineIndex);
        int[] ascii = mAllCharAscii.get(lineIndex);
        List<Integer> oneLineLefts = new ArrayList<>();
        int lineStartCharIndex = 0;
        int segStart = 0;
        boolean lastCharIsNotUnbrekable = false;
        for (int j = 0; j < segments.size(); j++) {
            int len = segments.get(j);
            for (int k = 0; k < len; k++) {
                int index = segStart + k;
                int bitmapWidth = charBitmaps[index].getWidth();
                // For example, a line starting at 40 and a character at 100 with a 20-wide bitmap
                // gives a width of 80.
                int width = allCharLeftX[index] - allCharLeftX[lineStartCharIndex] + bitmapWidth;
                boolean currentCharIsNotUnbrekable = true;
                if (width <= lineMaxWidth) {
                    oneLineLefts.add(allCharLeftX[index] - allCharLeftX[lineStartCharIndex]);
                    // The flag is cleared for a letter or digit only while it is already clear, so
                    // once a character that sets it has fit, later fitting characters keep it set.
                    if (!lastCharIsNotUnbrekable) {
                        boolean isCharUnbrekable = Utils.isEnglishChar(ascii[index]) || Utils.isNumberChar(ascii[index]);
                        if (isCharUnbrekable) {
                            currentCharIsNotUnbrekable = false;
                        }
                    }
                } else {
                    // A visible character that overflows closes the line; len and k tell
                    // addOneLineLefts how many of the run's characters are already placed.
                    if (ascii[index] != SPACE_ASCII) {
                        List<Integer> segRelatedData = new ArrayList<>(
                                Arrays.asList(len, k, index));
                        lineStartCharIndex = addOneLineLefts(dividedLinesLefts, oneLineLefts,
                                lastCharIsNotUnbrekable, segRelatedData);
                        oneLineLefts.add(allCharLeftX[index] - allCharLeftX[lineStartCharIndex]);
                        boolean isCurrentCharUnbrekable = Utils.isEnglishChar(ascii[index]) ||
                                Utils.isNumberChar(ascii[index]);
                        if (isCurrentCharUnbrekable) {
                            currentCharIsNotUnbrekable = false;
                        }
                        lastCharIsNotUnbrekable = currentCharIsNotUnbrekable;
                        continue;
                    } else {
                        // a space that overflows takes no width: reuse the previous left and shift the rest back
                        oneLineLefts.add(oneLineLefts.get(oneLineLefts.size() - 1));
                        // The space's width is the gap to the previous character's left, and
                        // subtracting it from this and every later left pulls the following
                        // characters back; e.g. lefts 20,30,45 with the space at 30 become
                        // 20,20,35.
                        int previewSpaceWidth = allCharLeftX[index] - allCharLeftX[index - 1];
                        modifyLefts(allCharLeftX, index, previewSpaceWidth);
                    }
                }
                lastCharIsNotUnbrekable = currentCharIsNotUnbrekable;
            }
            segStart += len;
        }
        // The last, possibly partial line is kept if it is not empty; an empty line of input
        // yields an empty result.
        if (oneLineLefts.size() > 0) {
            dividedLinesLefts.add(oneLineLefts);
        }
        return dividedLinesLefts;
    }

    private void modifyLefts(int[] leftsData, int index, int width) {
        for (int i = index; i < leftsData.length; i++) {
            leftsData[i] -= width;
        }
    }

    /**
     * Here allCharLeftX is the list of finished lines; the current line goes in as a copy, and the
     * return value is the character index that starts the new line.
     */
    private int addOneLineLefts(List<List<Integer>> allCharLeftX, List<Integer> oneLineLefts,
                                boolean lastCharIsNotUnbrekable, List<Integer> segRelatedData) {
        final int segRelatedData0 = 0;
        final int segRelatedData1 = 1;
        final int segRelatedData2 = 2;
        int len = segRelatedData.get(segRelatedData0);
        int k = segRelatedData.get(segRelatedData1);
        int index = segRelatedData.get(segRelatedData2);
        int lineStartCharIndex;
        // Example: with lefts 0,20,40,60 and k=2, the values 40 and 60 move to the new line as
        // 0,20, relative to the base 40, and the new line starts at index−2.
        if (len > 1 && k > 0 && lastCharIsNotUnbrekable) {
            // move the already placed part of the segment to the next line
            int moveLeftNum = k;
            List<Integer> replacementList = new ArrayList<>();
            int replacementListBase = oneLineLefts.get(oneLineLefts.size() - moveLeftNum);
            for (int index3 = 0; index3 < moveLeftNum; index3++) {
                int ret = oneLineLefts.remove(oneLineLefts.size() - 1);
                replacementList.add(0, ret - replacementListBase);
            }
            allCharLeftX.add(new ArrayList<>(oneLineLefts));
            oneLineLefts.clear();
            oneLineLefts.addAll(replacementList);

            lineStartCharIndex = index - moveLeftNum;
        } else {
            allCharLeftX.add(new ArrayList<>(oneLineLefts));
            oneLineLefts.clear();
            lineStartCharIndex = index;
        }
        return lineStartCharIndex;
    }

    /**
     * Each line is centered with integer halving, e.g. a 200-wide line on a 300-wide canvas is
     * drawn at x 50, and 40-high lines with spacing 10 start at y 0, 50, 100. A line wider than
     * the canvas gets a negative x and is clipped.
     */
    Bitmap mergeLinesBitmap(int bitmapWidth, int bitmapHeight, int lineSpacing,
                            List<Bitmap> linesBitmap) {
        final int positionX0 = 0;
        final int positionY0 = 0;
        final int halfDivisor = 2;
        Bitmap mergeLinesBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergeLinesBitmap);
        int positionY = positionY0;
        int positionX = positionX0;
        for (Bitmap lineBitmap : linesBitmap) {
            int lineWidth = lineBitmap.getWidth();
            int lineHeight = lineBitmap.getHeight();
            positionX = (bitmapWidth - lineWidth) / halfDivisor;
            canvas.drawBitmap(lineBitmap, positionX, positionY, mCommonPaint);
            positionY = positionY + lineHeight + lineSpacing;
        }
        return mergeLinesBitmap;
    }

    /**
     * Later elements shift right by one, so insertIndex must be between 0 and inputArr.length;
     * e.g. [A,B] with X at index 1 gives [A,X,B].
     */
    Bitmap[] insertBitmap(Bitmap[] inputArr, Bitmap insertBitmap, int insertIndex) {
        Bitmap[] outputArr = new Bitmap[inputArr.length + 1];
        for (int index = 0; index < outputArr.length; index++) {
            if (index < insertIndex) {
                outputArr[index] = inputArr[index];
            } else if (index == insertIndex) {
                outputArr[index] = insertBitmap;
            } else {
                outputArr[index] = inputArr[index - 1];
            }
        }
        return outputArr;
    }

    /**
     * The list reference itself is stored, so later changes to dividedLines show through
     * mLastDividedLineLefts.
     */
    void cacheParasOfLastDividedLine(int originalLineIndex, int startIndexOfDividedLine,
                                     List<Integer> dividedLines) {
        mLastOriginalLineIndex = originalLineIndex;
        mLastStartIndexOfDividedLine = startIndexOfDividedLine;
        mLastDividedLineLefts = dividedLines;
    }
}
