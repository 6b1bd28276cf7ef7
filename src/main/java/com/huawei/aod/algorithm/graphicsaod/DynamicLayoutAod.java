/*
 * Turns a text string into one or more always-on-display bitmaps by cutting it into words and
 * laying the pieces out in constraint-based templates. createAods drives the work. It segments the
 * input through the NLU service, a cached segmentation or a character-class splitter, cuts
 * overlong words, types each word, then queues one task per candidate template on the shared
 * executor. Each task takes a cloned template, renders every statement to a cropped text bitmap,
 * scales children to match their siblings and the parent, resolves positions from the constraints,
 * scales to mAodWidth, and draws and colors the result. Three-module layouts come first;
 * two-module merge, equal split and single-module rendering follow only while at most one bitmap
 * exists.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Size;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.Utils;
import com.huawei.aod.artsignatures.utils.ArtSignatureCache;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.hiai.nlu.model.ResponseResult;
import com.huawei.hiai.nlu.sdk.NLUAPIService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dynamic mode
 *
 */
public class DynamicLayoutAod {
    private static final String TAG = "DynamicLayoutAod";

    /**
     * Canvas size is the measured text width and font height times this factor, i.e. 20% larger;
     * the transparent margin this adds is cut off again by the opaque-rect crop in
     * createTextBitmap.
     */
    private static final float TEXT_SIZE_SCALE = 1.2f;

    /**
     * Maximum allowed length ratio between the two statements beside the big word.
     */
    private static final float STATEMENTS_MAX_TIMES = 4.0f;

    /**
     * Target length ratio between the two statements when splitting the words.
     * The split whose ratio is closest to this value is chosen.
     */
    private static final float STATEMENTS_OPT_TIMES = 2.0f;

    /**
     * Input length above which the input is also split equally and only the first two
     * two-module layouts are used
     */
    private static final int SINGLE_LINE_MAX_LEN = 25;

    /**
     * Words of this length or longer are cut into pieces of this length.
     */
    private static final int SINGLE_WORD_MAX_LEN = 15;

    /**
     * Maximum allowed length ratio between the two lines of a multi-line statement.
     */
    private static final float MULTILINE_MAX_TIMES = 3.0f;

    /**
     * Target length ratio between the two lines of a multi-line statement.
     */
    private static final float MULTILINE_OPT_TIMES = 1.0f;

    /**
     * Threshold for controlling the height between layouts
     */
    private static final float MODULES_HEIGHT_MAX_TIMES = 10.0f;

    /**
     * Chinese type: the word consists of Chinese characters only.
     */
    private static final int CHINESE = 1;

    /**
     * English type: the word consists of letters and numbers only.
     */
    private static final int ENGLISH = 2;

    /**
     * Any other word: punctuation, special characters or mixed content.
     */
    private static final int PUNCTUATION_AND_SPECIALCHAR = 3;

    /**
     * Typeface for mInputStr, Thread safe
     */
    private static volatile Typeface sFontTypeface;

    /**
     * Merge input string to two word group, and show them on (aodLayout)
     */
    private static final int MERGE = 1;

    /**
     * Split input string to two equal parts, and show them on (aodLayout)
     */
    private static final int SPLIT_EQUALLY = 2;

    /**
     * Max number of future supported
     */
    private static final int MAX_FUTURE_SIZE = 10;

    /**
     * Constraint id that refers to the parent layout
     */
    private static final int PARENT = 1;

    /**
     * Line spacing multiplier for single-line text
     */
    private static final float ONE_LINE_SPACING = 1.5f;

    /**
     * Part of the screen width used for the AOD
     */
    private static final float WIDTH_SCALE = 0.85f;

    /**
     * Line spacing multiplier for two-line text
     */
    private static final float TWO_LINE_SPACING = 0.9f;

    /**
     * Add threads according to the number and type of segmented words so
     * that each future is responsible for one type of combination.
     */
    private class DynamicAodRunnable implements Callable<Bitmap> {
        /**
         * Each task gets its own clone of a template, so tasks running in parallel on the executor
         * never write to the same AodLayout instance.
         */
        private AodLayout mAodLayout;

        /**
         * Index in mWords of the word drawn in the big module; the two-module constructor passes
         * 0, which getBigModuleIndex maps to child slot 0.
         */
        private int mTextSizeBiggestIndex;

        /**
         * One string per child layout, in child order; each task receives a private copy, so
         * chooseStatementToMultiLine can replace an entry without affecting other tasks.
         */
        private List<String> mStatements;

        /**
         * Three inclusive [first, last] index pairs into mWords, one per statement and in the same
         * order; null marks a two-module task.
         */
        private List<List<Integer>> mSubWordsIndexRange;

        /**
         * Constructor for three-module layout
         *
         * @param aodLayout Unique layout
         * @param statements String after merging
         * @param index The index of mTextSizeBiggestIndex
         * @param subWordsIndexRange Mapping between strings and source string indexes
         */
        DynamicAodRunnable(AodLayout aodLayout, List<String> statements, int index,
                           List<List<Integer>> subWordsIndexRange) {
            mAodLayout = aodLayout;
            mStatements = statements;
            mTextSizeBiggestIndex = index;
            mSubWordsIndexRange = subWordsIndexRange;
        }

        /**
         * Constructor for two-module layout
         *
         * @param aodLayout Unique layout
         * @param statements Two words after merging
         */
        DynamicAodRunnable(AodLayout aodLayout, List<String> statements) {
            // Passing a null range is what makes call take the two-module path.
            this(aodLayout, statements, 0, null);
        }

        @Override
        public Bitmap call() {
            // Either path may return null when the layout is rejected; addAodBitmaps skips null
            // results.
            if (mSubWordsIndexRange != null) {
                return createThrModuleBitmap(mAodLayout, mTextSizeBiggestIndex, mStatements,
                        mSubWordsIndexRange);
            } else {
                return createTwoModuleBitmap(mAodLayout, mStatements);
            }
        }
    }

    /**
     * List of Future, used to complete asynchronous tasks
     */
    private List<Future<Bitmap>> mFutures;

    /**
     * String to be drawn
     */
    private String mInputStr;

    /**
     * Display color of mInputStr
     */
    private int[] mColors;

    /**
     * The segmented words of the input string
     */
    private List<String> mWords;

    /**
     * Type of each element in mWords: Chinese, English (letters and numbers) or other
     */
    private List<Integer> mWordTypes;

    /**
     * the size of mWords
     */
    private int mWordSize;

    /**
     * Maximum AOD width, a part of the screen width
     */
    private int mAodWidth;

    /**
     * Maximum AOD height
     */
    private int mMaxHeight;

    /**
     * Three-module layouts with the big word at the start
     */
    private AodLayout[] mStartBigLayouts;

    /**
     * Three-module layouts with the big word in the middle
     */
    private AodLayout[] middleBigLayouts;

    /**
     * Three-module layouts with the big word at the end
     */
    private AodLayout[] mEndBigLayouts;

    /**
     * Simple layout with two-modules
     */
    private AodLayout[] mTwoModuleLayouts;

    /**
     * Whether variation font is used
     */
    private boolean mIsVariationFont;

    /**
     * Whether the version is china version
     */
    private boolean mIsChinaVersion;

    /**
     * Chinese maximum word length
     */
    private static final int CHINESE_WORD_LEN_THR = 5;

    /**
     * English maximum word length
     */
    private static final int ENGLISH_WORD_LEN_THR = 8;

    /**
     * Comma-joined segmentation result handed to the cache
     */
    private StringBuilder syncWord;

    /**
     * Wait time for each future task in milliseconds
     */
    private static final int CREATE_AOD_WAIT_TIME = 1000;

    /**
     * Dynamic Aod layout, get data through a list of Bitmap containing layout
     * related information
     *
     * @param inputStr String to be drawn
     * @param file The file path of the font
     * @param colors Display color of mInputStr
     * @param dimensions Screen parameters
     * @param maxHeight Maximum AOD height
     * @param isChinaVersion Whether the version is china version
     * @param isVariationFont Whether variation font is used
     */
    public DynamicLayoutAod(String inputStr, File file, int[] colors, Size dimensions,
                            int maxHeight, boolean isChinaVersion, boolean isVariationFont) {
        // On null or blank input the constructor returns before any field is assigned, leaving the
        // word list, layout arrays and future list null.
        if (inputStr == null || file == null || colors == null || dimensions == null) {
            return;
        }
        if (inputStr.trim().isEmpty()) {
            return;
        }
        mIsChinaVersion = isChinaVersion;
        mIsVariationFont = isVariationFont;
        // The typeface is static and built only while it is still null, so the font file of the
        // first instance that gets here is the one used by all later instances.
        createFontTypeface(file);

        // Normalizing first matters because every later length test and split works on the
        // trimmed, uppercased, space-collapsed string.
        mInputStr = preHandleInputStr(inputStr);
        // The color array is cloned so later changes by the caller do not affect bitmaps rendered
        // by worker tasks.
        mColors = colors.clone();
        // Keep the aodWidth within 85% of the screen width
        mAodWidth = (int) (dimensions.getWidth() * WIDTH_SCALE);
        mMaxHeight = maxHeight;

        // The array lengths fix how many templates are tried per position: two with the big word
        // first, three with it in the middle, two with it last.
        mStartBigLayouts = new AodLayout[2];
        middleBigLayouts = new AodLayout[3];
        mEndBigLayouts = new AodLayout[2];
        // With a variation font four two-module templates are tried instead of two, though
        // createTwoModuleAodBitmaps uses only the first two for input longer than
        // SINGLE_LINE_MAX_LEN.
        if (mIsVariationFont) {
            mTwoModuleLayouts = new AodLayout[4];
        } else {
            mTwoModuleLayouts = new AodLayout[2];
        }
        // Holds the futures of the current layout mode; createAods clears it before each fallback
        // mode.
        mFutures = new ArrayList<Future<Bitmap>>();
    }

    private void createFontTypeface(File file) {
        // The null test and the assignment both happen under the class lock, so concurrent
        // constructors build the shared typeface at most once.
        synchronized (DynamicLayoutAod.class) {
            if (sFontTypeface == null) {
                createFontTypefaceUnsafe(file);
            }
        }
    }

    /**
     * Must be called with the class lock held, as createFontTypeface does; a missing font file
     * falls back to Typeface.DEFAULT with a warning.
     */
    private void createFontTypefaceUnsafe(File file) {
        if (file.exists()) {
            sFontTypeface = new Typeface.Builder(file).build();
        } else {
            sFontTypeface = Typeface.DEFAULT;
            HwLog.warn(TAG, "createFontTypefaceUnsafe font path not exist");
        }
    }

    private String preHandleInputStr(String inputStr) {
        // Uppercasing uses Locale.ENGLISH so the result does not depend on the device locale. The
        // loop drops a space only when the next character is also a space, so a run of spaces
        // keeps just its last one: "A   B" becomes "A B".
        inputStr = inputStr.trim().toUpperCase(Locale.ENGLISH);
        StringBuilder tempSb = new StringBuilder();
        int length = inputStr.length();
        // Consecutive spaces are drawn as a single space
        for (int i = 0; i < length - 1; i++) {
            if (inputStr.charAt(i) == ' ' && inputStr.charAt(i + 1) == ' ') {
                continue;
            } else {
                tempSb.append(inputStr.charAt(i));
            }
        }
        // The last character is appended outside the loop because the loop stops one short to read
        // charAt(i + 1); the string has at least one character because the constructor rejected
        // blank input, and after trim it never ends in a space.
        tempSb.append(inputStr.charAt(length - 1));
        return tempSb.toString();
    }

    /**
     * Get list of Bitmap containing layout information; split string first, then create bitmap
     *
     * @return list of bitmap containing layout info
     */
    public List<Bitmap> createAods() {
        // Initialize layout of aod
        InitAodLayouts.initAodLayouts(mStartBigLayouts, middleBigLayouts, mEndBigLayouts, mTwoModuleLayouts);
        List<Bitmap> aodBitmaps = new ArrayList<Bitmap>();
        // Segmentation fills mWords and mWordSize through the NLU service, the cached preferences
        // value or the character-class splitter.
        segmentInputStr();
        // With no word list there is nothing to lay out, and an empty bitmap list is returned.
        if (mWords == null) {
            return aodBitmaps;
        }
        // Order matters: long words are cut before types are computed, because mWordTypes must be
        // index-aligned with the final mWords and the three-module search reads both.
        handleTooLongWord();
        computeWordTypes();
        // Only queues tasks on the shared executor; their results are collected by addAodBitmaps
        // below.
        createAllThrModuleAodBitmaps();

        // If the layout of the three modules fails, try the two modules.
        if (!addAodBitmaps(aodBitmaps)) {
            // A failed wait keeps the bitmaps collected so far and goes on to the later modes.
            HwLog.warn(TAG, "createAods three-module layouts incomplete");
        }
        // The two-module fallback runs when at most one bitmap came out, so a single three-module
        // result is kept and further variants are added after it.
        if (aodBitmaps.size() <= 1) {
            // Clearing drops futures already waited on, so addAodBitmaps waits only for the tasks
            // of this mode.
            mFutures.clear();
            createTwoModuleAodBitmaps(MERGE);
            addAodBitmaps(aodBitmaps);
        }
        // Split the input equally
        if (aodBitmaps.size() <= 1 && mInputStr.length() > 25) {
            // Equal splitting is tried only for input longer than 25 characters, the same value as
            // SINGLE_LINE_MAX_LEN.
            mFutures.clear();
            createTwoModuleAodBitmaps(SPLIT_EQUALLY);
            addAodBitmaps(aodBitmaps);
        }
        // Two modules failed, one module can always succeed.
        if (aodBitmaps.size() <= 1) {
            // Adds one bitmap, or one per weight with a variation font, without any template, so
            // the list is not empty after this.
            addOneModuleAodBitmap(aodBitmaps);
        }

        // Support tablet
        for (int i = 0; i < aodBitmaps.size(); i++) {
            Bitmap bitmap = aodBitmaps.get(i);
            int aodWidth = mAodWidth;
            // On tablets the width limit comes from the art_signature_width_dynamic dimension
            // resource instead of 85% of the screen width.
            if (TabletUtils.isTabletProduct()) {
                aodWidth = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.art_signature_width_dynamic);
            }
            // Each bitmap is replaced by the result of Utils.matchMaxSize with the chosen width
            // and mMaxHeight.
            aodBitmaps.set(i, Utils.matchMaxSize(bitmap, aodWidth, mMaxHeight));
        }
        return aodBitmaps;
    }

    /**
     * Limit the length of characters, reduce the probability of exceeding the drawing line,
     * and cut super long text
     */
    private void handleTooLongWord() {
        // Words shorter than SINGLE_WORD_MAX_LEN pass through; longer ones are cut into
        // 15-character pieces with the rest in the last piece. Example: a 32-character word gives
        // splitNum = ceil(32 / 15) = 3 and pieces [0,15), [15,30), [30,32); a 15-character word
        // gives splitNum 1 and stays whole.
        List<String> newWords = new ArrayList<String>();
        for (int i = 0; i < mWords.size(); i++) {
            String word = mWords.get(i);
            int len = word.length();
            if (len < SINGLE_WORD_MAX_LEN) {
                newWords.add(word);
            } else {
                int splitNum = (int) Math.ceil((float) len / SINGLE_WORD_MAX_LEN);
                for (int j = 0; j < splitNum; j++) {
                    int begin = j * SINGLE_WORD_MAX_LEN;
                    // The last group
                    int end = (j == splitNum - 1) ? len : (j + 1 ) * SINGLE_WORD_MAX_LEN;
                    newWords.add(word.substring(begin, end));
                }
            }
        }
        mWords = newWords;
        // mWordSize is refreshed here because the cut changes the word count that later loops and
        // index ranges rely on.
        mWordSize = mWords.size();
    }

    private void computeWordTypes() {
        // Builds mWordTypes in the same order as mWords, so index i of one always describes index
        // i of the other.
        mWordTypes = new ArrayList<Integer>();
        for (int i = 0; i < mWordSize; i++) {
            String word = mWords.get(i);
            int type = getWordType(word);
            mWordTypes.add(type);
        }
    }

    private void createAllThrModuleAodBitmaps() {
        boolean needCreateThrModuleBitmap;
        int nChineseNum;
        int nEnglishNum;
        for (int i = 0; i < mWordSize; i++) {
            // A word can be the big module only if it is the last word, or the next word is a
            // space or not a punctuation word; this keeps a word and a directly following
            // punctuation mark together.
            needCreateThrModuleBitmap = i >= mWordSize - 1 || mWords.get(i + 1).equals(" ")
                    || mWordTypes.get(i + 1) != PUNCTUATION_AND_SPECIALCHAR;
            if (!needCreateThrModuleBitmap) {
                continue;
            }

            String word = mWords.get(i);
            int wordLen = word.length();
            int wordType = mWordTypes.get(i);
            // Only short Chinese or English words are used as the big module
            nChineseNum = (wordType == CHINESE && wordLen > 1 && wordLen < CHINESE_WORD_LEN_THR) ? 1 : 0;
            // Chinese words need 2 to 4 characters and English words 1 to 7 to qualify; mixed and
            // punctuation words never do.
            nEnglishNum = (wordType == ENGLISH && wordLen < ENGLISH_WORD_LEN_THR) ? 1 : 0;
            if (nChineseNum != 0 || nEnglishNum != 0) {
                // Queues up to one task per template for this position; createThrModuleAodBitmaps
                // stops adding once MAX_FUTURE_SIZE tasks are pending, so later candidates may get
                // none.
                createThrModuleAodBitmaps(i);
            }
        }
    }

    /**
     * Add each bitmap containing layout information in Future to bitmapList
     *
     * @param bitmapList List of bitmap containing layout information
     * @return true add bitmap succeed; false failed
     */
    private boolean addAodBitmaps(List<Bitmap> bitmapList) {
        // Futures are awaited in submission order with up to CREATE_AOD_WAIT_TIME each, so the
        // whole wait can reach one second times the number of futures. Null results are skipped.
        // The first exception or timeout returns false at once; bitmaps added before it stay in
        // the list and the remaining futures are left unread.
        HwLog.info(TAG, "addAodBitmaps start for " + mFutures.size() + " future task");
        for (Future<Bitmap> future : mFutures) {
            try {
                Bitmap bitmap = future.get(CREATE_AOD_WAIT_TIME, TimeUnit.MILLISECONDS);
                if (bitmap != null) {
                    bitmapList.add(bitmap);
                }
            } catch (ExecutionException e) {
                HwLog.warn(TAG, "addAodBitmaps ExecutionException");
                return false;
            } catch (InterruptedException e) {
                HwLog.warn(TAG, "addAodBitmaps InterruptedException");
                return false;
            } catch (TimeoutException e) {
                HwLog.warn(TAG, "addAodBitmaps TimeoutException");
                return false;
            }
        }
        HwLog.info(TAG, "addAodBitmaps end for " + mFutures.size() + " future task");
        return true;
    }

    private void addOneModuleAodBitmap(List<Bitmap> aodBitmaps) {
        // Draws the whole input as one text block, once per weight: 300, 600 and 1000 with a
        // variation font, otherwise 600 only.
        int[] weight;
        if (mIsVariationFont) {
            weight = new int[] {300, 600, 1000};
        } else {
            weight = new int[] {600};
        }
        for (int w : weight) {
            // A first render at text size 100 measures the block; the second render applies the
            // factor that fits it into mAodWidth by mMaxHeight. Example: a 1000 x 200 block with
            // mAodWidth 850 and mMaxHeight 400 gives min(0.85, 2.0) = 0.85, so the text is redrawn
            // at size 85.
            Bitmap bitmap = createTextBitmap(mInputStr, w, 100, Layout.Alignment.ALIGN_NORMAL);
            float scale =
                    Math.min((float) mAodWidth / bitmap.getWidth(), (float) mMaxHeight / bitmap.getHeight());
            bitmap = createTextBitmap(mInputStr, w, 100 * scale, Layout.Alignment.ALIGN_NORMAL);
            // One color tints the bitmap; several colors form a repeating gradient from the
            // top-right to the bottom-left corner, spread evenly because the positions argument is
            // null.
            if (mColors.length == 1) {
                Utils.changeBitmapColor(bitmap, mColors[0]);
            } else {
                Utils.gradientBitmap(bitmap,
                        new LinearGradient(bitmap.getWidth(), 0, 0, bitmap.getHeight(), mColors, null,
                                Shader.TileMode.REPEAT));
            }
            aodBitmaps.add(bitmap);
        }
    }

    private void segmentInputStr() {
        // The NLU service is used only on the China version and only when the input holds a
        // Chinese character; any other input goes to the character-class splitter.
        if (!mIsChinaVersion || !Utils.hasChineseChar(mInputStr)) {
            segmentInputStrDefault();
            return;
        }
        // Line breaks become spaces, then backslashes are doubled before quotes are escaped, so
        // the backslashes added for quotes are not doubled again; O'K becomes O\'K inside the
        // single-quoted text field.
        String text = mInputStr.replace(System.lineSeparator(), " ");
        text = text.replace("\\", "\\\\");
        text = text.replace("'", "\\'");
        String structuredData = "{text:'" + text + "',type:1}";
        HwLog.info(TAG, "start calling getWordSegment of NLU");
        ResponseResult response = NLUAPIService.getInstance().getWordSegment(structuredData, 0);
        HwLog.info(TAG, "end calling getWordSegment of NLU");
        // A missing response or a non-zero code falls back to the cached segmentation, which
        // itself falls back to the default splitter.
        if (response == null || response.getCode() != 0) {
            HwLog.warn(TAG, "segmentInputStr segment input string failed.");
            if (response != null && response.getCode() != 0) {
                HwLog.warn(TAG, "The code of NLU ResponseResult: " + response.getCode()
                        + ", the message of NLU ResponseResult: " + response.getMessage());
            }
            // read spf once
            recoverSegmentStrFromSpf();
            return;
        }
        String segmentStr = response.getJsonRes();
        // A null result also triggers a new init of the service, whose callback only logs; this
        // call still uses the cached or default segmentation.
        if (segmentStr == null) {
            // read spf once
            recoverSegmentStrFromSpf();

            // The segment service returned no result, so initialize it again.
            NLUAPIService.getInstance().init(GlobalContext.getContext(),
                    integer -> HwLog.info(TAG, "onResult" + integer), true);
            return;
        }

        try {
            // The result must hold a "words" array; each word goes to mWords and to syncWord
            // followed by a comma, so ["AB", "C"] yields "AB,C,", the comma-separated form that
            // recoverSegmentStrFromSpf parses.
            JSONObject jsonObject = new JSONObject(segmentStr);
            JSONArray wordsArray = jsonObject.getJSONArray("words");
            mWords = new ArrayList<String>();
            syncWord = new StringBuilder();
            for (int i = 0, length = wordsArray.length(); i < length; i++) {
                mWords.add(wordsArray.getString(i));
                syncWord.append(wordsArray.getString(i) + ",");
            }
            mWordSize = mWords.size();
            ArtSignatureCache.syncDynamicSegmentStr(syncWord);
        } catch (JSONException e) {
            // A malformed result falls back as well; recoverSegmentStrFromSpf replaces any partly
            // filled mWords.
            HwLog.warn(TAG, "segmentInputStr JSONException");
            recoverSegmentStrFromSpf();
        }
    }

    private String syncDynamicSegmentFromSharedPreferences() {
        // Reads key dynamic_string from the private preferences file aod_dynamic_default_segment,
        // giving an empty string when it is absent.
        SharedPreferences spf = GlobalContext.getContext().getSharedPreferences("aod_dynamic_default_segment",
                Context.MODE_PRIVATE);
        return spf.getString("dynamic_string", "");
    }

    private void recoverSegmentStrFromSpf() {
        // String.split drops the trailing empty piece, so a stored "AB,C," gives the words AB and
        // C. The cached words are kept only when their joined length equals the input length, 3
        // for input "ABC"; lengths alone are compared. Otherwise, and when nothing is stored, the
        // default splitter runs.
        mWords = new ArrayList<String>();
        String segmentStr = syncDynamicSegmentFromSharedPreferences();
        if (!"".equals(segmentStr)) {
            String[] arr = segmentStr.split(",");
            int len = arr.length;
            StringBuilder recoverStr = new StringBuilder();
            for (int i = 0; i < len; i++) {
                String word = arr[i];
                mWords.add(word);
                recoverStr.append(word);
            }

            HwLog.info(TAG, "segmentInputStrDefault spf len = " + recoverStr.length()
                    + ", input len=" + mInputStr.length());
            if (recoverStr.length() == mInputStr.length()) {
                mWordSize = mWords.size();
                return;
            } else {
                HwLog.info(TAG, "the recover string unequals to inputStr");
                mWords.clear();
            }
        }

        segmentInputStrDefault();
    }

    /**
     * When the result parsed by the segmentation service is empty,
     * use the following segmentation method to perform has Chinese segmentation.
     */
    private void segmentInputStrDefault() {
        // Runs of Chinese characters, letters and digits form one word even when the kinds are
        // mixed, and such a mixed word later gets the punctuation type; any other character is a
        // word of its own. Example: "HI, YOU" gives "HI", ",", " " and "YOU".
        mWords = new ArrayList<String>();
        StringBuilder wordSb = new StringBuilder();
        for (int i = 0; i < mInputStr.length(); i++) {
            char item = mInputStr.charAt(i);
            // Chinese characters, letters and numbers are collected into one word;
            // every other character, such as a space, becomes a word of its own.
            if (Utils.isChineseChar(item) || Utils.isEnglishChar(item) || Utils.isNumberChar(item)) {
                wordSb.append(item);
            } else {
                if (wordSb.length() > 0) {
                    mWords.add(wordSb.toString());
                    wordSb.delete(0, wordSb.length());
                }
                mWords.add("" + item);
            }
        }

        // A word still being collected when the input ends is flushed here.
        if (wordSb.length() > 0) {
            mWords.add(wordSb.toString());
        }
        mWordSize = mWords.size();
        HwLog.warn(TAG, "use segmentInputStrDefault");
    }

    /**
     * Judgment of typesetting type
     * Chinese only                  -> CHINESE
     * Letters and numbers only      -> ENGLISH
     * Anything else                 -> PUNCTUATION_AND_SPECIALCHAR
     *
     * @param word typesetting words
     * @return int
     */
    private int getWordType(String word) {
        // Counts Chinese characters and letter-or-digit characters; any other character counts
        // toward neither, so one space or comma makes a word the punctuation type. Digits count as
        // English, so "A1" is ENGLISH, and an empty word returns CHINESE because 0 equals 0.
        int len = word.length();
        int nEngNodeLen = 0;
        int nChineseNodeLen = 0;
        for (int i = 0; i < len; i++) {
            char item = word.charAt(i);
            if (Utils.isChineseChar(item)) {
                nChineseNodeLen++;
            } else if (!Utils.isEnglishChar(item) && !Utils.isNumberChar(item)) {
                // Punctuation
            } else {
                nEngNodeLen++;
            }
        }

        if (nChineseNodeLen == len) {
            return CHINESE;
        }
        if (nEngNodeLen == len) {
            return ENGLISH;
        }
        return PUNCTUATION_AND_SPECIALCHAR;
    }

    private void createTwoModuleAodBitmaps(int twoModuleType) {
        // Builds two statements either at the best word boundary (MERGE) or at the middle
        // character (SPLIT_EQUALLY), then queues one task per usable two-module template.
        List<String> statements = new ArrayList<String>();
        if (twoModuleType == MERGE) {
            mergeWords(statements);
        } else {
            splitStringEqully(statements);
        }
        // An empty list means mergeWords found no boundary within STATEMENTS_MAX_TIMES, so no task
        // is queued.
        if (statements.size() == 0) {
            return;
        }
        for (String statement : statements) {
            // When the statement length is 0, the bitmap cannot be created.
            if (statement.length() == 0) {
                return;
            }
        }

        for (int i = 0; i < mTwoModuleLayouts.length; i++) {
            // For long input only the first two layouts are used.
            if (mInputStr.length() > SINGLE_LINE_MAX_LEN && i >= 2) {
                continue;
            }
            AodLayout aodLayout = mTwoModuleLayouts[i];
            try {
                // Each task gets a cloned template and its own copy of the statements, so tasks
                // can change both while running in parallel.
                Object cloneObj = aodLayout.clone();
                if (cloneObj instanceof AodLayout) {
                    AodLayout copyAodLayout = (AodLayout) cloneObj;
                    List<String> statementsList = new ArrayList<String>(statements);
                    Future<Bitmap> future =
                            GlobalContext.getExecutorService().submit(new DynamicAodRunnable(copyAodLayout, statementsList));
                    mFutures.add(future);
                }
            } catch (CloneNotSupportedException e) {
                HwLog.warn(TAG, "createTwoModuleAodBitmaps CloneNotSupportedException");
            }
        }
    }

    private void createThrModuleAodBitmaps(int biggerTextSizeIndex) {
        AodLayout[] layouts;
        // The big word's position picks the template set: first word, last word, or any word
        // between.
        if (biggerTextSizeIndex == 0) {
            layouts = mStartBigLayouts;
        } else if (biggerTextSizeIndex == mWordSize - 1) {
            layouts = mEndBigLayouts;
        } else {
            layouts = middleBigLayouts;
        }
        List<String> statements = new ArrayList<String>();
        // Mapping between strings and source string indexes
        List<List<Integer>> subWordsIndexRange = new ArrayList<List<Integer>>();
        // Fills statements in child order and subWordsIndexRange with the matching word ranges;
        // both stay empty when no split meets STATEMENTS_MAX_TIMES.
        mergeWords(biggerTextSizeIndex, statements, subWordsIndexRange);
        if (statements.size() == 0) {
            return;
        }
        for (String statement : statements) {
            if (statement.length() == 0) {
                return;
            }
        }
        int len = layouts.length;
        for (int i = 0; i < len; i++) {
            AodLayout aodLayout = layouts[i];
            // Limit the number of pending tasks.
            if (mFutures.size() >= MAX_FUTURE_SIZE) {
                // The cap counts three-module tasks over all big-word candidates; with two, three
                // and two templates per position it is reached after a few candidates.
                return;
            }
            try {
                Object cloneObj = aodLayout.clone();
                if (cloneObj instanceof AodLayout) {
                    AodLayout copyAodLayout = (AodLayout) cloneObj;
                    // Statements are copied per task because chooseStatementToMultiLine replaces
                    // an entry; the index ranges are shared and only read.
                    List<String> statementsCopy = new ArrayList<String>(statements);
                    Future<Bitmap> future =
                            GlobalContext.getExecutorService().submit(
                                    new DynamicAodRunnable(copyAodLayout, statementsCopy, biggerTextSizeIndex, subWordsIndexRange));
                    mFutures.add(future);
                }
            } catch (CloneNotSupportedException e) {
                HwLog.warn(TAG, "createThrModuleAodBitmaps CloneNotSupportedException");
            }
        }
    }

    private void mergeWords(List<String> statements) {
        // Cuts the full word list in two; getSplitIndex gives the last word of the first
        // statement. Trimming removes the space left at the cut, so a cut after "AB " gives "AB"
        // and "CDEF".
        int splitIndex = getSplitIndex(mWords, mWordTypes, mInputStr.length(),
                STATEMENTS_OPT_TIMES, STATEMENTS_MAX_TIMES);
        if (splitIndex == -1) {
            return;
        }
        List<StringBuilder> statementsBuilder = getStringBuilders(mWords, splitIndex);
        statements.add(statementsBuilder.get(0).toString().trim());
        statements.add(statementsBuilder.get(1).toString().trim());
    }

    private void mergeWords(int biggerTextSizeIndex, List<String> statements,
                            List<List<Integer>> subWordsIndexRange) {
        // The big word is left out and the other words form two statements, placed before, around
        // or after it to match child slots 0, 1 and 2 as getBigModuleIndex assigns them.
        List<StringBuilder> statementsBuilder = new ArrayList<StringBuilder>();
        if (biggerTextSizeIndex == 0) {
            // For the first word, the words after it are split at their best boundary.
            statementsBuilder = splitToTwoStatement(biggerTextSizeIndex,
                    mWords.subList(biggerTextSizeIndex + 1, mWordSize),
                    mWordTypes.subList(biggerTextSizeIndex + 1, mWordTypes.size()),
                    subWordsIndexRange);
            if (statementsBuilder.size() == 0) {
                return;
            }
            statements.add(mWords.get(biggerTextSizeIndex));
            statements.add(statementsBuilder.get(0).toString().trim());
            statements.add(statementsBuilder.get(1).toString().trim());
        } else if (biggerTextSizeIndex == mWordSize - 1) {
            // For the last word, the words before it are split at their best boundary.
            statementsBuilder = splitToTwoStatement(biggerTextSizeIndex, mWords.subList(0, biggerTextSizeIndex),
                    mWordTypes.subList(0, biggerTextSizeIndex), subWordsIndexRange);
            if (statementsBuilder.size() == 0) {
                return;
            }
            statements.add(statementsBuilder.get(0).toString().trim());
            statements.add(statementsBuilder.get(1).toString().trim());
            statements.add(mWords.get(biggerTextSizeIndex));
        } else {
            // For a middle word no boundary is searched: the words before and after it are the two
            // statements.
            statementsBuilder = splitToTwoStatement(biggerTextSizeIndex, subWordsIndexRange);
            if (statementsBuilder.size() == 0) {
                return;
            }
            statements.add(statementsBuilder.get(0).toString().trim());
            statements.add(mWords.get(biggerTextSizeIndex));
            statements.add(statementsBuilder.get(1).toString().trim());
        }
    }

    private void splitStringEqully(List<String> statements) {
        // Splits by characters, not words, so a word may be cut: a 27-character input gives 13 and
        // 14 characters.
        statements.add(mInputStr.substring(0, mInputStr.length() / 2));
        statements.add(mInputStr.substring(mInputStr.length() / 2));
    }

    private List<StringBuilder> splitToTwoStatement(int biggerTextSizeIndex,
                                                    List<List<Integer>> subWordsIndexRange) {
        // Joins the words before and after the big word. An empty list rejects the split when one
        // side is empty or the longer side is over four times the shorter: 3 and 13 characters
        // give 4.33 and are rejected, 4 and 12 give 3.0 and pass.
        List<StringBuilder> statementsBuilder =
                new ArrayList<StringBuilder>(Arrays.asList(new StringBuilder(), new StringBuilder()));
        for (int i = 0; i < mWordSize; i++) {
            if (i < biggerTextSizeIndex) {
                statementsBuilder.get(0).append(mWords.get(i));
            } else if (i > biggerTextSizeIndex) {
                statementsBuilder.get(1).append(mWords.get(i));
            }
        }

        float maxLen = Utils.getBiggerValue(statementsBuilder.get(0).length(), statementsBuilder.get(1).length());
        float minLen = Utils.getSmallerValue(statementsBuilder.get(0).length(), statementsBuilder.get(1).length());
        if (minLen == 0 || maxLen / minLen > STATEMENTS_MAX_TIMES) {
            return new ArrayList<StringBuilder>();
        }
        // Ranges follow statement order: words before, the big word, words after, all inclusive
        // indexes into mWords.
        subWordsIndexRange.add(Arrays.asList(0, biggerTextSizeIndex - 1));
        subWordsIndexRange.add(Arrays.asList(biggerTextSizeIndex, biggerTextSizeIndex));
        subWordsIndexRange.add(Arrays.asList(biggerTextSizeIndex + 1, mWordSize - 1));

        return statementsBuilder;
    }

    private List<StringBuilder> splitToTwoStatement(int biggerTextSizeIndex, List<String> words,
                                                    List<Integer> wordTypes, List<List<Integer>> subWordsIndexRange) {
        // The length total is the input length minus the big word's length, matching the sublist
        // that leaves the big word out.
        int splitIndex = getSplitIndex(words, wordTypes,
                mInputStr.length() - mWords.get(biggerTextSizeIndex).length(),
                STATEMENTS_OPT_TIMES, STATEMENTS_MAX_TIMES);
        if (splitIndex == -1) {
            return new ArrayList<StringBuilder>();
        }
        List<StringBuilder> statementsBuilder = getStringBuilders(words, splitIndex);
        // For a first big word the sublist starts at mWords index 1, so the split index is shifted
        // by one: six words with splitIndex 1 give [0,0], [1,2], [3,5]. For a last big word the
        // sublist starts at 0: splitIndex 1 and big word 5 give [0,1], [2,4], [5,5].
        if (biggerTextSizeIndex == 0) {
            int newIndex = splitIndex + 1;
            subWordsIndexRange.add(Arrays.asList(0, 0));
            subWordsIndexRange.add(Arrays.asList(1, newIndex));
            subWordsIndexRange.add(Arrays.asList(newIndex + 1, mWordSize - 1));
        } else {
            subWordsIndexRange.add(Arrays.asList(0, splitIndex));
            subWordsIndexRange.add(Arrays.asList(splitIndex + 1, biggerTextSizeIndex - 1));
            subWordsIndexRange.add(Arrays.asList(biggerTextSizeIndex, biggerTextSizeIndex));
        }

        return statementsBuilder;
    }

    private List<StringBuilder> getStringBuilders(List<String> words, int splitIndex) {
        // Words up to and including splitIndex go to the first builder and the rest to the second;
        // the result always holds two builders.
        List<StringBuilder> statementsBuilder =
                new ArrayList<StringBuilder>(Arrays.asList(new StringBuilder(), new StringBuilder()));
        for (int i = 0, length = words.size(); i < length; i++) {
            if (i <= splitIndex) {
                statementsBuilder.get(0).append(words.get(i));
            } else {
                statementsBuilder.get(1).append(words.get(i));
            }
        }
        return statementsBuilder;
    }

    private int getSplitIndex(List<String> words, List<Integer> wordTypes, int lenSum,
                              float lenTimes, float maxLenTimes) {
        // Tries each cut after word i: preLen is the length before it and lenSum is counted down
        // to the length after it. A cut is skipped when nothing follows it, or when the next word
        // is punctuation and the current word is not a space. The cut whose longer-to-shorter
        // ratio is closest to lenTimes wins, earlier cuts on ties; -1 comes back when that ratio
        // exceeds maxLenTimes or no cut is allowed, since diffTimes then stays Float.MAX_VALUE.
        int len = words.size();
        int splitIndex = 0;
        int preLen = 0;
        float diffTimes = Float.MAX_VALUE;
        float curDiffTimes;
        for (int i = 0; i < len; i++) {
            int length = words.get(i).length();
            preLen += length;
            lenSum -= length;
            // The second part must not be empty
            if (lenSum == 0) {
                continue;
            }
            // Example with "AB", " ", "CDEF" and lenSum 7: the cut after AB is skipped because a
            // space word has the punctuation type, the cut after the space gives 4 / 3 = 1.33, and
            // the last cut leaves nothing, so index 1 is returned.
            float maxLen = Utils.getBiggerValue(preLen, lenSum);
            float minLen = Utils.getSmallerValue(preLen, lenSum);
            curDiffTimes = maxLen / minLen;
            // Do not split right before a punctuation word unless the current word is a space
            if (!words.get(i).equals(" ") && i < len - 1
                    && wordTypes.get(i + 1) == PUNCTUATION_AND_SPECIALCHAR) {
                continue;
            }
            if (Math.abs(curDiffTimes - lenTimes) < Math.abs(diffTimes - lenTimes)) {
                splitIndex = i;
                diffTimes = curDiffTimes;
            }
        }

        if (diffTimes > maxLenTimes) {
            return -1;
        }
        return splitIndex;
    }

    private Bitmap createTwoModuleBitmap(AodLayout aodLayout, List<String> statements) {
        // Two-module layouts pass big word index 0, so child 0 is sized from its bitmap first.
        return createAodBitmap(aodLayout, 0, statements);
    }

    private Bitmap createThrModuleBitmap(AodLayout aodLayout, int biggerTextSizeIndex,
                                         List<String> statements, List<List<Integer>> subWordsIndexRange) {
        // A template is rejected with null when it has full-width children but the longest
        // statement is in none of them; otherwise one statement is broken into two lines before
        // drawing.
        if (isMaxLenNotBelongToMaxWidth(aodLayout, statements, aodLayout.getChildAodLayouts())) {
            return null;
        }
        chooseStatementToMultiLine(aodLayout, biggerTextSizeIndex, statements, subWordsIndexRange);
        return createAodBitmap(aodLayout, biggerTextSizeIndex, statements);
    }

    /**
     * create bitmap, combine text bitmap to One module
     *
     * @param aodLayout First word layout
     * @param biggerTextSizeIndex The index of the character corresponding to the maximum word spacing factor
     * @param statements String after merging
     * @return AOD bitmap of dynamic mode
     */
    private Bitmap createAodBitmap(AodLayout aodLayout, int biggerTextSizeIndex,
                                   List<String> statements) {
        // Order of steps: render each statement, fix the big module's size, scale siblings to it,
        // derive the parent size, scale unsized children to fill the parent, reject uneven
        // heights, derive any parent size still missing, place children, scale all to mAodWidth,
        // render again and draw.
        AodLayout[] childLayouts = aodLayout.getChildAodLayouts();
        createTextBitmaps(statements, childLayouts);
        setBigModuleLayoutSize(aodLayout, biggerTextSizeIndex);
        scaleBitmapToMatchBrother(aodLayout);
        computeAodLayoutSize(aodLayout);
        scaleBitmapsToMatchParent(aodLayout);
        if (isModulesHeightTooDiff(aodLayout)) {
            return null;
        }
        computeAodLayoutSize(aodLayout);
        computeChildAodLayoutsPosition(aodLayout);
        adjustAodLayoutToMatchAodWidth(aodLayout);
        // Text is rendered again at preTextSize times the accumulated textSizeScale, so the drawn
        // glyphs come from the font at final size instead of from resampled bitmaps.
        createTextBitmaps(statements, childLayouts);
        // The canvas takes the parent size after adjustAodLayoutToMatchAodWidth, so it is about
        // mAodWidth wide.
        Bitmap bitmap = Bitmap.createBitmap(aodLayout.getWidth(), aodLayout.getHeight(), Bitmap.Config.ARGB_8888);
        drawChildBitmapsOnCanvas(new Canvas(bitmap), aodLayout);
        if (mColors.length == 1) {
            Utils.changeBitmapColor(bitmap, mColors[0]);
        } else {
            Utils.gradientBitmap(bitmap, new LinearGradient(bitmap.getWidth(), 0, 0,
                    bitmap.getHeight(), mColors, null, Shader.TileMode.REPEAT));
        }
        return bitmap;
    }

    private void createTextBitmaps(List<String> statements, AodLayout[] childScreens) {
        // Child i is drawn from statement i, so the statement list must be at least as long as the
        // child array; trimming removes spaces at the ends but keeps a line break inserted in the
        // middle.
        for (int i = 0; i < childScreens.length; i++) {
            Bitmap bitmap = createTextBitmap(statements.get(i).trim(), childScreens[i]);
            childScreens[i].setTextBitmap(bitmap);
        }
    }

    /**
     * Judging whether the line to be reset belongs to the maximum width of the entire screen.
     *
     * @param parentLayout the entire screen layout in dynamic mode
     * @param statements three word-to-word mappings
     * @param childScreens the layout of each word
     * @return Whether the line to be reset belongs to the maximum width of the entire screen
     */
    private boolean isMaxLenNotBelongToMaxWidth(AodLayout parentLayout, List<String> statements,
                                                AodLayout[] childScreens) {
        // Children bound to both parent side edges span the full width. The first child with the
        // longest statement wins ties. The result is true, meaning reject, only when such
        // full-width children exist and the longest statement is in none of them; with no
        // full-width child nothing is rejected.
        int maxLen = Integer.MIN_VALUE;
        int indexOfMaxLen = 0;
        Set<Integer> brothers = new HashSet<Integer>();
        for (int i = 0; i < childScreens.length; i++) {
            AodLayout lay = childScreens[i];
            if (lay.getLeftToLeftOf() == parentLayout.getId() && lay.getRightToRightOf() == parentLayout.getId()) {
                brothers.add(childScreens[i].getId());
            }
            int len = statements.get(i).length();
            if (len > maxLen) {
                maxLen = len;
                indexOfMaxLen = childScreens[i].getId();
            }
        }
        return !brothers.isEmpty() && !brothers.contains(indexOfMaxLen);
    }

    private void chooseStatementToMultiLine(AodLayout parentLayout, int biggerTextSizeIndex,
                                            List<String> statements, List<List<Integer>> subWordsIndexRange) {
        // Picks the longest statement that is neither full width nor the big module, first on
        // ties, and replaces it with a two-line form built from its word range, whose index
        // matches the child's. If every child is excluded, nothing changes.
        AodLayout[] childScreens = parentLayout.getChildAodLayouts();
        // Pick the longest statement that is neither full width nor the big module.
        int maxLenIndex = -1;
        int maxLen = 0;
        for (int i = 0; i < childScreens.length; i++) {
            AodLayout lay = childScreens[i];
            // Skip the layout that occupies the maximum screen width
            if (lay.getLeftToLeftOf() == parentLayout.getId() && lay.getRightToRightOf() == parentLayout.getId()) {
                continue;
            }
            // Skip big font
            if (i == getBigModuleIndex(biggerTextSizeIndex)) {
                continue;
            }
            if (maxLen < statements.get(i).length()) {
                maxLen = statements.get(i).length();
                maxLenIndex = i;
            }
        }
        if (maxLenIndex != -1) {
            statements.set(maxLenIndex,
                    multiLineStatement(statements.get(maxLenIndex).length(), subWordsIndexRange.get(maxLenIndex)));
        }
    }

    /**
     * Broken sentence
     *
     * @param statementLen Before broken sentence
     * @param indexList first and last index of the statement's words in mWords
     * @return After broken sentence
     */
    private String multiLineStatement(int statementLen,
                                      List<Integer> indexList) {
        // Ranges are inclusive, hence the +1. The cut aims at equal halves and is dropped beyond a
        // 3:1 ratio, leaving the words on one line. Example: "GOOD", " ", "MORNING" totals 12; the
        // cut after GOOD is skipped before the space word and the cut after the space gives 7 / 5
        // = 1.4, so the break follows the space.
        List<String> words = mWords.subList(indexList.get(0), indexList.get(1) + 1);
        List<Integer> wordTypes = mWordTypes.subList(indexList.get(0), indexList.get(1) + 1);
        int splitIndex = getSplitIndex(words, wordTypes, String.join("", words).length(), MULTILINE_OPT_TIMES,
                MULTILINE_MAX_TIMES);
        StringBuilder builder = new StringBuilder();
        int length = words.size();
        // Insert a line break after the word at the split index.
        for (int i = 0; i < length; i++) {
            // The break goes before word splitIndex + 1, so the first line ends with the split
            // word; createTextBitmap detects the line separator to size two lines.
            if (splitIndex != -1 && i == splitIndex + 1) {
                builder.append(System.lineSeparator());
            }
            builder.append(words.get(i));
        }

        return builder.toString();
    }

    private Bitmap createTextBitmap(String statement, AodLayout layout) {
        // Text size is the template's base size times the scale gathered through sibling, parent
        // and width matching.
        float size = layout.getPreTextSize() * layout.getTextSizeScale();
        return createTextBitmap(statement, layout.getWeight(), size, layout.getAlignment());
    }

    private Bitmap createTextBitmap(String text, int weight, float textSize, Layout.Alignment aigment) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(sFontTypeface);
        // The weight is applied through the 'wght' font variation setting.
        textPaint.setFontVariationSettings("'wght' " + weight);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        float spaceTimes = ONE_LINE_SPACING;
        // The canvas is the measured text width and the font's ascent-plus-descent height, both
        // times 1.2: width 200 and height 50 give 240 x 60. Empty text would give width 0, which
        // Bitmap.createBitmap rejects, which is why callers drop empty statements.
        int width = (int) (textPaint.measureText(text) * TEXT_SIZE_SCALE);
        int height = (int) ((Math.abs(textPaint.descent()) + Math.abs(textPaint.ascent())) * TEXT_SIZE_SCALE);
        // Text with a line separator gets twice the height and 0.9 spacing instead of 1.5; the
        // width stays that of the whole measured string, so both lines fit the layout width.
        if (text.contains(System.lineSeparator())) {
            spaceTimes = TWO_LINE_SPACING;
            height *= 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StaticLayout.Builder staticLayoutBuilder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint,
                bitmap.getWidth());
        staticLayoutBuilder.setAlignment(aigment)
                .setLineSpacing(0f, spaceTimes)
                .setIncludePad(true);
        StaticLayout staticLayout = staticLayoutBuilder.build();
        staticLayout.draw(canvas);
        // The result is cropped to its non-transparent area; when nothing visible was drawn, such
        // as text of spaces only, the uncropped bitmap is returned.
        Rect truncatedRect = getOpaqueRect(bitmap);

        if (truncatedRect.width() <= 0 || truncatedRect.height() <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, truncatedRect.left, truncatedRect.top, truncatedRect.width(),
                truncatedRect.height());
    }

    private Rect getOpaqueRect(Bitmap bitmap) {
        // A bitmap larger than the AOD box is shrunk to fit it before the opaque area is measured,
        // and the rectangle is mapped back by dividing by the ratio. Example: a 2000 x 100 bitmap
        // with mAodWidth 850 and mMaxHeight 400 uses 0.425, and a left edge of 10 maps back to
        // (int) 23.5 = 23, so edges can be a pixel off.
        Bitmap bmp = bitmap;
        float stretchRatio = 1;
        if (bitmap.getWidth() > mAodWidth || bitmap.getHeight() > mMaxHeight) {
            stretchRatio = Math.min((float) mAodWidth / bitmap.getWidth(), (float) mMaxHeight / bitmap.getHeight());
            bmp = Utils.scaleBitmap(bitmap, stretchRatio);
        }
        Rect truncatedRect = Utils.computeOpaqueRect(bmp);
        if (bmp.getWidth() != bitmap.getWidth()) {
            truncatedRect.left = (int) (truncatedRect.left / stretchRatio);
            truncatedRect.right = (int) (truncatedRect.right / stretchRatio);
            truncatedRect.top = (int) (truncatedRect.top / stretchRatio);
            truncatedRect.bottom = (int) (truncatedRect.bottom / stretchRatio);
        }
        return truncatedRect;
    }

    /**
     * Get main layout index in statements
     *
     * @param biggerTextSizeIndex The character index corresponding to the largest word spacing factor
     */
    private int getBigModuleIndex(int biggerTextSizeIndex) {
        // Maps the big word's position in mWords to its child slot: first word to 0, last word to
        // 2, any other to 1, matching the statement order built by mergeWords.
        int index = 1;
        if (biggerTextSizeIndex == 0) {
            index = 0;
        } else if (biggerTextSizeIndex == mWordSize - 1) {
            index = 2;
        } else {
            index = 1;
        }
        return index;
    }

    private void setBigModuleLayoutSize(AodLayout parentLayout, int biggerTextSizeIndex) {
        // The big module's layout size is set from its bitmap first, making it the fixed size from
        // which sibling and parent sizes are derived.
        int bigModuleIndex = getBigModuleIndex(biggerTextSizeIndex);
        parentLayout.getChildAodLayouts()[bigModuleIndex].setBitmapSizeToLayout();
    }

    /**
     * Scale the bitmap of the child node to the same height as the sibling node.
     *
     * @param parentLayout the entire screen layout in dynamic mode
     */
    private void scaleBitmapToMatchBrother(AodLayout parentLayout) {
        AodLayout[] childScreens = parentLayout.getChildAodLayouts();
        // Layouts that were already scaled; a ratio of 1 only counts for layouts not scaled yet.
        Set<AodLayout> lastZoomLayouts = new HashSet<AodLayout>();
        // Goes round the children until childScreens.length children in a row need no zoom. A
        // child bound on both sides to a sibling is scaled to that sibling's width, one bound on
        // top and bottom to its height. Example: sibling 300 wide and child bitmap 200 wide give
        // zoom 1.5, a 300-wide bitmap and textSizeScale times 1.5.
        for (int i = 0, continueZoomTimes = 0; continueZoomTimes < childScreens.length;
                i = (i + 1) % childScreens.length) {
            AodLayout currentLayout = childScreens[i];
            boolean isZoomed = false;
            for (int j = 0; j < childScreens.length; j++) {
                if (i == j) {
                    continue;
                }
                AodLayout brotherLayout = childScreens[j];
                float zoomTimes = 0;
                int brotherId = brotherLayout.getId();
                if (currentLayout.getLeftToLeftOf() == brotherId
                        && currentLayout.getRightToRightOf() == brotherId) {
                    zoomTimes =
                            (float) brotherLayout.getTextBitmap().getWidth()
                                    / currentLayout.getTextBitmap().getWidth();
                } else if (currentLayout.getTopToTopOf() == brotherId
                        && currentLayout.getBottomToBottomOf() == brotherId) {
                    zoomTimes =
                            (float) brotherLayout.getTextBitmap().getHeight()
                                    / currentLayout.getTextBitmap().getHeight();
                }
                // No zoom for a ratio of 0, meaning the sibling does not constrain this child, nor
                // for a ratio of 1 on a child already zoomed; a first ratio of 1 still zooms once
                // so the child's size gets set.
                boolean needZoom = (zoomTimes != 0 && zoomTimes != 1)
                        || (zoomTimes == 1 && !lastZoomLayouts.contains(currentLayout));
                if (needZoom) {
                    currentLayout.setTextBitmap(Utils.scaleBitmap(currentLayout.getTextBitmap(), zoomTimes));
                    currentLayout.setTextSizeScale((float) currentLayout.getTextSizeScale() * zoomTimes);
                    // Width and height are copied only where the sibling already has that
                    // dimension, so sizes spread outward from the big module one constraint at a
                    // time; any zoom resets the run of quiet children.
                    int width = brotherLayout.getWidth() != 0 ? currentLayout.getTextBitmap().getWidth() : 0;
                    int height = brotherLayout.getHeight() != 0 ? currentLayout.getTextBitmap().getHeight() : 0;
                    currentLayout.setWidth(width);
                    currentLayout.setHeight(height);
                    lastZoomLayouts.add(currentLayout);
                    continueZoomTimes = 0;
                    isZoomed = true;
                }
            }
            // continueZoomTimes counts consecutive children without change; reaching the child
            // count means a full round passed with nothing scaled.
            if (!isZoomed) {
                continueZoomTimes += 1;
            }
        }
    }

    /**
     * Calculate the layout size of an AodLayout.
     *
     * @param aodLayout unique AodLayout
     */
    private void computeAodLayoutSize(AodLayout aodLayout) {
        // Only dimensions still zero are computed, so the second call in createAodBitmap fills
        // just what the first could not.
        if (aodLayout.getWidth() == 0) {
            computeAodLayoutWidth(aodLayout);
        }
        if (aodLayout.getHeight() == 0) {
            computeAodLayoutHeight(aodLayout);
        }
    }

    private void computeAodLayoutHeight(AodLayout parentLayout) {
        // Uses the first sized child whose vertical chain reaches both parent edges: a child bound
        // to both gives its height plus top and bottom margins, others go through getHeight. If no
        // child qualifies, the height stays zero.
        for (AodLayout childLayout : parentLayout.getChildAodLayouts()) {
            if (childLayout.getHeight() == 0) {
                continue;
            }
            int heightSum = childLayout.getMarginTop() + childLayout.getHeight() + childLayout.getMarginBottom();
            if (childLayout.getTopToTopOf() == parentLayout.getId()
                    && childLayout.getBottomToBottomOf() == parentLayout.getId()) {
                parentLayout.setHeight(heightSum);
                return;
            }
            heightSum = getHeight(parentLayout, childLayout, heightSum);
            if (heightSum != 0) {
                parentLayout.setHeight(heightSum);
                return;
            }
        }
    }

    private int getHeight(AodLayout parentLayout, AodLayout childLayout, int heightSum) {
        // From a child attached to one parent edge, walks the layouts stacked against its other
        // side, adding each one's height and far-side margin until one touches the opposite edge.
        // Example: child B, 100 high with margins 10 and 10, gives 120; below A, 80 high with top
        // margin 5 and top-attached, the total is 205. An unsized link, a broken chain or no
        // parent edge gives 0.
        if (childLayout.getTopToTopOf() != parentLayout.getId()) {
            if (childLayout.getBottomToBottomOf() != parentLayout.getId()) {
                return 0;
            }
            for (AodLayout pre = parentLayout.findChildAodLayoutById(childLayout.getTopToBottomOf());
                    pre != null && pre.getHeight() != 0;
                 pre = parentLayout.findChildAodLayoutById(pre.getTopToBottomOf())) {
                heightSum += pre.getHeight() + pre.getMarginTop();
                if (pre.getTopToTopOf() == parentLayout.getId()) {
                    return heightSum;
                }
            }
        } else {
            for (AodLayout pre = parentLayout.findChildAodLayoutById(childLayout.getBottomToTopOf());
                    pre != null && pre.getHeight() != 0;
                 pre = parentLayout.findChildAodLayoutById(pre.getBottomToTopOf())) {
                heightSum += pre.getHeight() + pre.getMarginBottom();
                if (pre.getBottomToBottomOf() == parentLayout.getId()) {
                    return heightSum;
                }
            }
        }
        return 0;
    }

    private void computeAodLayoutWidth(AodLayout parentLayout) {
        // Horizontal counterpart of computeAodLayoutHeight: a child bound to both parent sides
        // sets the width directly, otherwise getWidth sums the row.
        for (AodLayout childLayout : parentLayout.getChildAodLayouts()) {
            if (childLayout.getWidth() == 0) {
                continue;
            }
            int widthSum = childLayout.getMarginLeft() + childLayout.getWidth() + childLayout.getMarginRight();
            if (childLayout.getLeftToLeftOf() == parentLayout.getId()
                    && childLayout.getRightToRightOf() == parentLayout.getId()) {
                parentLayout.setWidth(widthSum);
                return;
            }
            widthSum = getWidth(parentLayout, childLayout, widthSum);
            if (widthSum != 0) {
                parentLayout.setWidth(widthSum);
                return;
            }
        }
    }

    private int getWidth(AodLayout parentLayout, AodLayout childLayout, int widthSum) {
        // Same walk as getHeight along a row: from a right-attached child leftward through
        // leftToRightOf adding width and left margin, or from a left-attached child rightward
        // through rightToLeftOf adding width and right margin, ending at a layout on the opposite
        // parent side; 0 when the chain breaks or meets an unsized layout.
        if (childLayout.getLeftToLeftOf() != parentLayout.getId()) {
            if (childLayout.getRightToRightOf() != parentLayout.getId()) {
                return 0;
            }
            for (AodLayout pre = parentLayout.findChildAodLayoutById(childLayout.getLeftToRightOf());
                    pre != null && pre.getWidth() != 0;
                 pre = parentLayout.findChildAodLayoutById(pre.getLeftToRightOf())) {
                widthSum += pre.getWidth() + pre.getMarginLeft();
                if (pre.getLeftToLeftOf() == parentLayout.getId()) {
                    return widthSum;
                }
            }
        } else {
            for (AodLayout pre = parentLayout.findChildAodLayoutById(childLayout.getRightToLeftOf());
                    pre != null && pre.getWidth() != 0;
                 pre = parentLayout.findChildAodLayoutById(pre.getRightToLeftOf())) {
                widthSum += pre.getWidth() + pre.getMarginRight();
                if (pre.getRightToRightOf() == parentLayout.getId()) {
                    return widthSum;
                }
            }
        }
        return 0;
    }

    private void scaleBitmapsToMatchParent(AodLayout parentLayout) {
        AodLayout[] childScreens = parentLayout.getChildAodLayouts();
        // Children already sized count as processed. The loop cycles over unsized children, sizing
        // whole rows against the parent width and whole columns against its height, and ends once
        // every child has a size.
        int processedLayoutSize = 0;
        for (AodLayout aodLayout : childScreens) {
            if (aodLayout.getWidth() != 0 || aodLayout.getHeight() != 0) {
                processedLayoutSize += 1;
            }
        }

        for (int i = 0; processedLayoutSize < childScreens.length; i = (i + 1) % childScreens.length) {
            AodLayout aodLayout = childScreens[i];
            if (aodLayout.getWidth() != 0 || aodLayout.getHeight() != 0) {
                continue;
            }
            // Width matching is tried only once the parent width is known, and height matching
            // below likewise.
            if (parentLayout.getWidth() != 0) {
                processedLayoutSize += getScaledCountWithWidth(aodLayout, parentLayout);
                if (processedLayoutSize >= childScreens.length) {
                    return;
                }
            }
            if (parentLayout.getHeight() != 0) {
                processedLayoutSize += getScaledCountWithHeight(aodLayout, parentLayout);
                if (processedLayoutSize >= childScreens.length) {
                    return;
                }
            }
        }
    }

    private int getScaledCountWithWidth(AodLayout startLayout, AodLayout parentLayout) {
        // Sizes a row so it exactly fills the parent width and returns how many layouts were
        // sized. A child on both parent sides gets (parent width - its margins) / bitmap width,
        // e.g. (800 - 20) / 390 = 2.
        int sumWidth = startLayout.getTextBitmap().getWidth();
        int margin = startLayout.getMarginLeft() + startLayout.getMarginRight();
        float ratio = 0;
        List<AodLayout> processLayouts = new ArrayList<AodLayout>();
        processLayouts.add(startLayout);
        // The current layout is the maximum screen width
        if (startLayout.getLeftToLeftOf() == parentLayout.getId()
                && startLayout.getRightToRightOf() == parentLayout.getId()) {
            ratio = (float) (parentLayout.getWidth() - margin) / sumWidth;
            return scaleBitmapsAndSetSize(ratio, processLayouts);
        }
        // Neither edge is attached to the parent, so nothing can be scaled here.
        if (startLayout.getLeftToLeftOf() != parentLayout.getId()
                && startLayout.getRightToRightOf() != parentLayout.getId()) {
            processLayouts.clear();
            return scaleBitmapsAndSetSize(ratio, processLayouts);
        }

        AodLayout processLayout;
        // Otherwise the row is followed from the attached side toward the other, summing bitmap
        // widths and each sibling's outer margin, and one common ratio is applied. Example: a
        // left-attached 300-wide bitmap with margins 10 and 20 and a right-attached 200-wide
        // sibling with right margin 10 in a 1000-wide parent give (1000 - 40) / 500 = 1.92.
        if (startLayout.getLeftToLeftOf() == parentLayout.getId()) {
            processLayout = parentLayout.findChildAodLayoutById(startLayout.getRightToLeftOf());
        } else {
            processLayout = parentLayout.findChildAodLayoutById(startLayout.getLeftToRightOf());
        }
        while (true) {
            if (processLayout == null) {
                // Clear all the set contents to ensure that the data of the aod layouts
                // to be processed will not change at the end.
                processLayouts.clear();
                return 0;
            }

            sumWidth += processLayout.getTextBitmap().getWidth();
            // Calculate the marginLeft and marginRight of all brothers.
            margin += startLayout.getLeftToLeftOf() == parentLayout.getId() ? processLayout.getMarginRight()
                    : processLayout.getMarginLeft();
            processLayouts.add(processLayout);
            // After adding the marginRight of the leftmost layout and the marginLeft of
            // the rightmost layout, the sum width + sum margin is exactly the width
            // of the parent layout.
            if ((startLayout.getLeftToLeftOf() == parentLayout.getId()
                    && processLayout.getRightToRightOf() == parentLayout.getId())
                    || (startLayout.getRightToRightOf() == parentLayout.getId()
                    && processLayout.getLeftToLeftOf() == parentLayout.getId())) {
                break;
            }
            // If there are two or more brothers of unknown size, the sibling node to be
            // processed should continue to expand.
            if (startLayout.getLeftToLeftOf() == parentLayout.getId()) {
                processLayout = parentLayout.findChildAodLayoutById(processLayout.getRightToLeftOf());
            } else {
                processLayout = parentLayout.findChildAodLayoutById(processLayout.getLeftToRightOf());
            }
        }
        // The common ratio makes the summed widths plus the counted margins equal the parent
        // width.
        ratio = (float) (parentLayout.getWidth() - margin) / sumWidth;
        return scaleBitmapsAndSetSize(ratio, processLayouts);
    }

    private int getScaledCountWithHeight(AodLayout startLayout, AodLayout parentLayout) {
        // Vertical counterpart of getScaledCountWithWidth: sizes a column to fill the parent
        // height with one common ratio, counting each following sibling's bottom or top margin by
        // which parent edge the start layout touches, and returns 0 when the chain breaks.
        int sumHeight = startLayout.getTextBitmap().getHeight();
        int margin = startLayout.getMarginTop() + startLayout.getMarginBottom();
        float ratio = 0;
        AodLayout processLayout;
        List<AodLayout> processLayouts = new ArrayList<AodLayout>();
        processLayouts.add(startLayout);
        if (startLayout.getTopToTopOf() == parentLayout.getId()
                && startLayout.getBottomToBottomOf() == parentLayout.getId()) {
            ratio = (float) (parentLayout.getHeight() - margin) / sumHeight;
            return scaleBitmapsAndSetSize(ratio, processLayouts);
        }
        if (startLayout.getTopToTopOf() != parentLayout.getId()
                && startLayout.getBottomToBottomOf() != parentLayout.getId()) {
            processLayouts.clear();
            return scaleBitmapsAndSetSize(ratio, processLayouts);
        }

        if (startLayout.getTopToTopOf() == parentLayout.getId()) {
            processLayout = parentLayout.findChildAodLayoutById(startLayout.getBottomToTopOf());
        } else {
            processLayout = parentLayout.findChildAodLayoutById(startLayout.getTopToBottomOf());
        }
        while (true) {
            if (processLayout == null) {
                processLayouts.clear();
                return 0;
            }
            sumHeight += processLayout.getTextBitmap().getHeight();
            margin += startLayout.getTopToTopOf() == parentLayout.getId() ? processLayout.getMarginBottom()
                    : processLayout.getMarginTop();
            processLayouts.add(processLayout);
            if (startLayout.getTopToTopOf() == parentLayout.getId()
                    && processLayout.getBottomToBottomOf() == parentLayout.getId()) {
                break;
            }
            if (startLayout.getBottomToBottomOf() == parentLayout.getId()
                    && processLayout.getTopToTopOf() == parentLayout.getId()) {
                break;
            }
            if (startLayout.getTopToTopOf() == parentLayout.getId()) {
                processLayout = parentLayout.findChildAodLayoutById(processLayout.getBottomToTopOf());
            } else {
                processLayout = parentLayout.findChildAodLayoutById(processLayout.getTopToBottomOf());
            }
        }
        ratio = (float) (parentLayout.getHeight() - margin) / sumHeight;
        return scaleBitmapsAndSetSize(ratio, processLayouts);
    }

    private int scaleBitmapsAndSetSize(float ratio, List<AodLayout> processLayouts) {
        // Each layout's bitmap and textSizeScale are scaled by the same ratio and its size set
        // from the new bitmap; an empty list returns 0, which is how rows that cannot be sized
        // report that nothing was done.
        int processedCount = 0;
        for (int i = 0, length = processLayouts.size(); i < length; i++) {
            AodLayout layout = processLayouts.get(i);
            layout.setTextBitmap(Utils.scaleBitmap(layout.getTextBitmap(), ratio));
            layout.setTextSizeScale((float) layout.getTextSizeScale() * ratio);
            layout.setBitmapSizeToLayout();
            processedCount += 1;
        }
        return processedCount;
    }

    private boolean isModulesHeightTooDiff(AodLayout aodLayout) {
        // Rejects the layout when any child has zero height, or the tallest child is more than
        // MODULES_HEIGHT_MAX_TIMES times the shortest: heights 300 and 25 give 12 and are
        // rejected, 300 and 40 give 7.5 and pass.
        AodLayout[] aodLayouts = aodLayout.getChildAodLayouts();
        int maxHeight = Integer.MIN_VALUE;
        int minHeight = Integer.MAX_VALUE;
        for (AodLayout subAodLayout : aodLayouts) {
            if (maxHeight < subAodLayout.getHeight()) {
                maxHeight = subAodLayout.getHeight();
            }
            if (minHeight > subAodLayout.getHeight()) {
                minHeight = subAodLayout.getHeight();
            }
        }

        return minHeight == 0 || (float) maxHeight / minHeight > MODULES_HEIGHT_MAX_TIMES;
    }

    private void computeChildAodLayoutsPosition(AodLayout parentLayout) {
        // The parent sits at the origin. A child x or y of -1 is unresolved; each round resolves
        // what the dependencies allow, and processedLayoutNum counts coordinates set, so the loop
        // stops once all 2 * n are known.
        parentLayout.setX(0);
        parentLayout.setY(0);
        AodLayout[] aodLayouts = parentLayout.getChildAodLayouts();
        // Every child needs an x and a y coordinate
        int maxRecursiveTimes = aodLayouts.length * 2;
        // Whether all coordinates have been computed
        boolean hasRecursiveTooManyTimes = false;
        for (int i = 0, processedLayoutNum = 0; !hasRecursiveTooManyTimes; i = (i + 1) % aodLayouts.length) {
            if (processedLayoutNum >= maxRecursiveTimes) {
                hasRecursiveTooManyTimes = true;
                break;
            }
            AodLayout processAodLayout = aodLayouts[i];
            if (processAodLayout.getX() == -1) {
                processedLayoutNum += computeChildAodLayoutX(parentLayout, processAodLayout);
            }
            if (processAodLayout.getY() == -1) {
                processedLayoutNum += computeChildAodLayoutY(parentLayout, processAodLayout);
            }
        }
    }

    /**
     * Calculate the x coordinate of the relative position of the subnode
     *
     * @param parentLayout root node
     * @param childLayout child node in root node
     * @return 1 if the x coordinate was set, otherwise 0
     */
    private int computeChildAodLayoutX(AodLayout parentLayout, AodLayout childLayout) {
        // A constraint value 0 means unset, PARENT means the parent, any other value is a sibling
        // id. leftToLeftOf wins over rightToRightOf, then leftToRightOf, then rightToLeftOf.
        // Example: leftToRightOf a sibling at x 40, 200 wide, with marginLeft 16 gives x 256. If
        // that sibling has no x yet the result is -1, nothing is set and the caller retries.
        int x;
        // While the layout this one depends on has no x yet, x stays -1 and the
        // calculation is retried later.
        // Analyze the position of the x coordinate according to the bundling
        // relationship of the leftToLeftOf, rightToRightOf, leftToRightOf,
        // and rightToLeftOf properties.
        if (childLayout.getLeftToLeftOf() == 0) {
            if (childLayout.getRightToRightOf() != 0) {
                if (childLayout.getRightToRightOf() == PARENT) {
                    x = parentLayout.getWidth() - childLayout.getWidth() - childLayout.getMarginRight();
                } else {
                    AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getRightToRightOf());
                    x = dependencyLayout.getX() == -1 ? -1 : dependencyLayout.getX()
                            + dependencyLayout.getWidth() - childLayout.getWidth() - childLayout.getMarginRight();
                }
            } else if (childLayout.getLeftToRightOf() != 0) {
                AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getLeftToRightOf());
                x = dependencyLayout.getX() == -1 ? -1 : dependencyLayout.getX()
                        + dependencyLayout.getWidth() + childLayout.getMarginLeft();
            } else if (childLayout.getRightToLeftOf() != 0) {
                AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getRightToLeftOf());
                x = dependencyLayout.getX() == -1 ? -1 : dependencyLayout.getX()
                        - childLayout.getMarginRight() - childLayout.getWidth();
            } else {
                // No horizontal constraint: x stays -1 and 0 is returned.
                return 0;
            }
        } else if (childLayout.getLeftToLeftOf() == PARENT) {
            x = childLayout.getMarginLeft();
        } else {
            AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getLeftToLeftOf());
            x = dependencyLayout.getX() == -1 ? -1 : dependencyLayout.getX() + childLayout.getMarginLeft();
        }
        if (x != -1) {
            childLayout.setX(x);
            return 1;
        }
        return 0;
    }

    private int computeChildAodLayoutY(AodLayout parentLayout, AodLayout childLayout) {
        // Vertical counterpart of computeChildAodLayoutX, with topToTopOf, bottomToBottomOf,
        // topToBottomOf and bottomToTopOf in that priority. Example: bottom-attached to a 500-high
        // parent, a 120-high child with marginBottom 20 gets y 360.
        int y;
        if (childLayout.getTopToTopOf() == 0) {
            if (childLayout.getBottomToBottomOf() != 0) {
                if (childLayout.getBottomToBottomOf() == PARENT) {
                    y = parentLayout.getHeight() - childLayout.getHeight() - childLayout.getMarginBottom();
                } else {
                    AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getBottomToBottomOf());
                    y = dependencyLayout.getY() == -1 ? -1 : dependencyLayout.getY()
                            + dependencyLayout.getHeight() - childLayout.getHeight() - childLayout.getMarginBottom();
                }
            } else if (childLayout.getTopToBottomOf() != 0) {
                AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getTopToBottomOf());
                y = dependencyLayout.getY() == -1 ? -1 : dependencyLayout.getY()
                        + dependencyLayout.getHeight() + childLayout.getMarginTop();
            } else if (childLayout.getBottomToTopOf() != 0) {
                AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getBottomToTopOf());
                y = dependencyLayout.getY() == -1 ? -1 : dependencyLayout.getY()
                        - childLayout.getMarginBottom() - childLayout.getHeight();
            } else {
                return 0;
            }
        } else if (childLayout.getTopToTopOf() == PARENT) {
            y = childLayout.getMarginTop();
        } else {
            AodLayout dependencyLayout = parentLayout.findChildAodLayoutById(childLayout.getTopToTopOf());
            y = dependencyLayout.getY() == -1 ? -1 : dependencyLayout.getY() + childLayout.getMarginTop();
        }
        if (y != -1) {
            childLayout.setY(y);
            return 1;
        }
        return 0;
    }

    /**
     * Scale the Aod layout and its children so that the layout width equals the Aod width
     *
     * @param parentLayout the entire screen layout in dynamic mode
     */
    private void adjustAodLayoutToMatchAodWidth(AodLayout parentLayout) {
        // Every size, position and textSizeScale is multiplied by mAodWidth / parent width, so the
        // parent becomes about mAodWidth wide and the second text render matches the new scale.
        // Example: a 600-wide layout with mAodWidth 918 gets 1.53. The height may exceed
        // mMaxHeight; createAods passes the result through Utils.matchMaxSize with mMaxHeight.
        float ratio = (float) mAodWidth / parentLayout.getWidth();

        parentLayout.setWidth((int) (parentLayout.getWidth() * ratio));
        parentLayout.setHeight((int) (parentLayout.getHeight() * ratio));
        for (AodLayout childLayout : parentLayout.getChildAodLayouts()) {
            childLayout.setWidth((int) (childLayout.getWidth() * ratio));
            childLayout.setHeight((int) (childLayout.getHeight() * ratio));
            childLayout.setX((int) (childLayout.getX() * ratio));
            childLayout.setY((int) (childLayout.getY() * ratio));
            childLayout.setTextSizeScale((float) childLayout.getTextSizeScale() * ratio);
        }
    }

    /**
     * Draw singleBitmaps to canvas according to the parentLayout
     *
     * @param canvas A Canvas to host bitmap of each word
     * @param parentLayout Layout of the entire AOD
     */
    private void drawChildBitmapsOnCanvas(Canvas canvas, AodLayout parentLayout) {
        AodLayout[] childScreens = parentLayout.getChildAodLayouts();
        // Children with an empty bitmap are skipped. A bitmap reaching past the parent's right or
        // bottom edge is shrunk to the room left: parent width 900, x 700 and a 250-wide bitmap
        // give a width factor of 200 / 250 = 0.8, and the smaller of the width and height factors
        // is used; a child starting outside the parent is skipped.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (AodLayout childLayout : childScreens) {
            Bitmap bitmap = childLayout.getTextBitmap();
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                continue;
            }
            int x = childLayout.getX();
            int y = childLayout.getY();
            if (bitmap.getWidth() + x > parentLayout.getWidth() || bitmap.getHeight() + y > parentLayout.getHeight()) {
                if (parentLayout.getWidth() - x <= 0 || parentLayout.getHeight() - y <= 0) {
                    continue;
                }
                float scale = Math.min((float) (parentLayout.getWidth() - x) / bitmap.getWidth(),
                        (float) (parentLayout.getHeight() - y) / bitmap.getHeight());
                bitmap = Utils.scaleBitmap(bitmap, scale);
            }
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }
}
