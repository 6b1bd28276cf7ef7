/*
 * Draws a horizontal clock with its date or location text onto a Canvas, either as one clock
 * beside the date or as two clocks (home and current location) with labels, a location icon and
 * optional AM/PM. Each digit and the colon is rendered into its own small bitmap and stamped at a
 * computed x position. One ViewInfo per clock holds the strings, measured widths and left
 * positions. updateDateSize shrinks the text size until both clocks fit, freshContentString cuts
 * what still overflows with an ellipsis, and algorithmLeft places the pieces by alignment key and
 * text direction. initDraw rebuilds the shared paints and digit geometry, and each draw records
 * where the hour units digit starts, so getClockNumberRectNew reads values from the last draw.
 */
package com.huawei.aod.artsignatures.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.text.TextUtils;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.ui.ArtSignatureConstValues;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.features.time.TimePainter;
import com.huawei.aod.screendisplay.utils.ScreenUtil;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DateUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;
import com.huawei.aod.utils.LocalCalendar;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.UiUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Every public entry point rewrites the shared paints, digit sizes, baselines and digit start
 * positions. Values read later therefore come from whichever layout ran last.
 */
public class DateViewPainter {
    private static final String TAG = "DateViewPainter";

    private static final String STRING_ELLIPSIS = "...";

    /**
     * Pixels subtracted from mBaselineForTime to get mBaselineForText, which raises the location
     * labels slightly above the digit baseline.
     */
    private static final int TEXT_BASE_EXTRA = 3;

    // dp
    private static final int TEXT_MIN_SIZE_DP = 9;

    // dp
    private static final int SING_CLOCK_NUM_WIDTH = 10;

    // dp
    private static final int SING_CLOCK_COLON_WIDTH = 5;

    // dp
    private static final int SING_HORIZONTAL_STYLE4_TIME_HEIGHT = 24;

    // dp
    private static final int AM_PM_TEXT_SIZE_DP = 14;

    /**
     * Date text size in dp for the single-clock layout, and for drawNumText when it is not sizing
     * for dual clocks; the digit paint is set 2 dp larger.
     */
    private static final int SINGLE_DATE_FONT = 16;

    /**
     * Starting size for the dual-clock shrink loop. updateDateSize decrements before its first
     * measurement, so the largest size actually tried is 14.
     */
    private static final int DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE = 15;

    /**
     * Characters dropped from a breakText fit count before "..." is appended. A fit of 12
     * characters keeps 9 plus the ellipsis; a fit under 3 leaves the string unchanged.
     */
    private static final int ELLIPSIS_LENGTH = 3;

    /**
     * Digit counts multiplied by the number width when sizing a time: 3 when
     * DateUtil.isFourNumberClock is false and 4 when true, plus one colon width.
     */
    private static final int SIMPLE_TIME_NUM = 3;

    /**
     * Slots in the rectangle array returned by getClockNumberRectNew. These pack the minute digits
     * into slots 2 and 3, unlike INDEX_OF_TEN_MIN and INDEX_OF_DIGITAL_MIN, which are character
     * positions in the time string.
     */
    private static final int INDEX_OF_DIGITAL_MIN_SIMPLY = 3;

    private static final int INDEX_OF_TEN_MIN_SIMPLY = 2;

    /**
     * Also sizes that rectangle array at five entries, of which slots 0 to 3 are filled.
     */
    private static final int TOTAL_TIME_NUM = 4;

    private static final int INDEX_OF_DIGITAL_MIN = 4;

    private static final int INDEX_OF_TEN_MIN = 3;

    /**
     * Positions 0 to 4 in the five-character time string read by drawTime, with the colon at 2.
     * Each position also selects the x offset used for that character.
     */
    private static final int INDEX_OF_COLON = 2;

    private static final int INDEX_OF_DIGITAL_HOUR = 1;

    private static final int INDEX_OF_TEN_HOUR = 0;

    /**
     * Loop bound for drawTime. Every draw walks all five positions, and drawTime itself skips the
     * ten-hour position for three-digit times.
     */
    private static final int LENGTH_OF_TIME = 5;

    // The absolute space px between normal clock and second world clock
    private static final int DUAL_CLOCK_DISTANCE =
            MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4);

    /**
     * Editor border in pixels. It is removed from the full width before that width is halved for
     * dual clocks, and half of it is the minimum left inset for centered alignment.
     */
    private static final int EDITOR_BOARDER =
            MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 3);

    /**
     * Extra height added in getTextHeight: 4 for text sizes under AM_PM_TEXT_SIZE_DP and 5
     * otherwise.
     */
    private static final int DISTANCE_FOR_SMALLER_SIZE = 4;

    private static final int DISTANCE_FOR_BIGGER_SIZE = 5;

    private static final int TRIPLE = 3;

    private static final int DOUBLE = 2;

    /**
     * Dp added to the date size for AM/PM text, matching the digit paint, which initDraw also sets
     * 2 dp larger.
     */
    private static final int BIGGER_SIZE = 2;

    private static final int HALF = 2;

    /**
     * Fixed gap between the digits and the date in the single-clock layout, used in place of a
     * measured space.
     */
    private static final int NUM_TEXT_WIDTH = MultiDpiUtil.dp2Px(8);

    /**
     * Alignment keys matched in ViewInfo.getLeft; every portrait key and the landscape left key
     * give no offset.
     */
    private static final String VERTICAL_LEFT = "ic_portrait_aglin_left";

    private static final String VERTICAL_MIDDLE = "ic_portrait_aglin_middle";

    private static final String VERTICAL_RIGHT = "ic_portrait_aglin_right";

    private static final String LANDSCAPE_LEFT = "ic_landscape_aglin_left";

    private static final String LANDSCAPE_MIDDLE = "ic_landscape_aglin_middle";

    private static final String LANDSCAPE_RIGHT = "ic_landscape_aglin_right";

    /**
     * Extra downward shift in pixels for location text in drawNoAmPmDualClockLocationTime, chosen
     * once in the constructor by product type.
     */
    private static final int TABLET_LOCATION_OFFSET_Y = 2;

    private static final int PHONE_LOCATION_OFFSET_Y = 0;

    /**
     * Layout record for one clock: its time, AM/PM and location or date strings, their measured
     * widths and computed left positions. freshWidth measures, freshContentString truncates to fit
     * and algorithmLeft places, and callers read the fields directly.
     */
    private static class ViewInfo {
        /**
         * With AM/PM present, three spaces are counted: one between time and AM/PM and two before
         * the text, as algorithmAmPmLeft lays them out. Without AM/PM only the single gap between
         * time and text is counted.
         */
        private static final int TOTAL_SPACE_COUNT = 3;

        private static final int SIMPLY_SPACE_COUNT = 1;

        private String mAmPmString;

        private String mTimeString;

        private String mConstString;

        private int mTimeWidth;

        private int mAmPmWidth;

        private int mSpaceWidth;

        private int mConstWidth;

        private int mTotalWidth;

        private int mTimeLeft;

        private int mAmPmLeft;

        private int mConstLeft;

        private boolean mIsTimeForNumber;

        /**
         * True for the current-location clock and false for home; passed to
         * BitmapUtils.getBitmapWidth to choose which icon width is counted.
         */
        private boolean mIsCurr;

        /**
         * Forwarded to the dp conversions so that sizes follow the preview density.
         */
        private boolean mIsForPreview;

        /**
         * The time string and its four-digit flag are captured here, so a ViewInfo reflects the
         * time at construction; every draw builds new ones.
         */
        private ViewInfo(boolean isCurr, String amPmString, String constString, boolean isForPreview) {
            Context context = GlobalContext.getContext();
            this.mTimeString = DateUtil.getCurrentHourTime(context, isCurr);
            this.mIsTimeForNumber = DateUtil.isFourNumberClock(context, mTimeString);
            this.mAmPmString = amPmString;
            this.mConstString = constString;
            this.mIsForPreview = isForPreview;
            this.mIsCurr = isCurr;
        }

        /**
         * Time width is the digit count times sClockNumberWidth plus one colon, e.g. 4 × 20 + 8 =
         * 88 px. AM/PM is measured with the digit paint because it is drawn at that size; spaces
         * and text use the date paint. The total also adds the location icon width.
         */
        private void freshWidth(Paint paint, Paint timePaint, int sClockNumWidth, int sClockColonWidth) {
            this.mTimeWidth = (this.mIsTimeForNumber ? DateViewPainter.TOTAL_TIME_NUM :
                    DateViewPainter.SIMPLE_TIME_NUM) * sClockNumWidth + sClockColonWidth;
            this.mAmPmWidth = (int) timePaint.measureText(this.mAmPmString);
            this.mSpaceWidth = (int) paint.measureText(" ");
            this.mConstWidth = (int) paint.measureText(this.mConstString);
            this.mTotalWidth = this.mTimeWidth + this.mAmPmWidth
                    + this.mSpaceWidth * getSpaceTime() + this.mConstWidth
                    + BitmapUtils.getBitmapWidth(this.mIsCurr);
        }

        private int getSpaceTime() {
            return TextUtils.isEmpty(mAmPmString)
                    ? ViewInfo.SIMPLY_SPACE_COUNT : ViewInfo.TOTAL_SPACE_COUNT;
        }

        /**
         * Chooses the truncation rule by whether an AM/PM string is present. freshWidth must run
         * first, because both branches read the stored widths.
         */
        private void freshContentString(Paint paint, int maxWidth, int dateDpSize) {
            if (TextUtils.isEmpty(mAmPmString)) {
                freshConstString(paint, maxWidth);
            } else {
                freshAmPmAndConstString(paint, maxWidth, dateDpSize);
            }
        }

        /**
         * Room for text is what remains after the time and one space. When the text is wider,
         * breakText counts the characters that fit, and the string becomes that count minus 3 plus
         * "...". It is then measured again, since the ellipsis may not match the width of the
         * dropped characters. The total is rebuilt without an AM/PM term.
         */
        private void freshConstString(Paint paint, int maxWidth) {
            int avaitw = maxWidth - this.mTimeWidth - this.mSpaceWidth;
            if (this.mConstWidth > avaitw) {
                int cubcnt = paint.breakText(this.mConstString, 0, this.mConstString.length(),
                        true, avaitw, null);
                if (cubcnt >= DateViewPainter.ELLIPSIS_LENGTH) {
                    this.mConstString = this.mConstString.substring(0,
                            cubcnt - DateViewPainter.ELLIPSIS_LENGTH) + DateViewPainter.STRING_ELLIPSIS;
                }
                this.mConstWidth = (int) paint.measureText(this.mConstString);
            }
            this.mTotalWidth = this.mTimeWidth + this.mSpaceWidth * getSpaceTime()
                    + this.mConstWidth + BitmapUtils.getBitmapWidth(this.mIsCurr);
        }

        /**
         * Runs only when the total exceeds maxWidth. The wider string is cut to what the other
         * leaves; when neither is wider, or the chosen budget is not positive, both are cut to
         * half of the space left after time and spaces. The paint size is switched to each
         * string's drawing size before breakText so the fit matches what is drawn, and it is
         * restored to the date size at the end because the same paint is reused afterwards.
         */
        private void freshAmPmAndConstString(Paint paint, int maxWidth, int dateDpSize) {
            if (this.mTotalWidth > maxWidth) {
                // constAvaitw keeps the current AM/PM width, and amAndPmAvaitw keeps the current
                // text width. Example: maxWidth 200, time 88, AM/PM 30, three 5 px spaces and text
                // 120 leave 67 for the text.
                int constAvaitw = maxWidth - this.mTimeWidth - this.mAmPmWidth
                        - this.mSpaceWidth * getSpaceTime();
                int amAndPmAvaitw = maxWidth - this.mTimeWidth - this.mSpaceWidth * getSpaceTime()
                        - this.mConstWidth;
                if (this.mConstWidth > this.mAmPmWidth && constAvaitw > 0) {
                    updateTextPaint(paint, dateDpSize);
                    int constcubcnt = paint.breakText(this.mConstString, 0,
                            this.mConstString.length(), true, constAvaitw, null);
                    if (constcubcnt >= DateViewPainter.ELLIPSIS_LENGTH) {
                        this.mConstString = this.mConstString.substring(0, constcubcnt
                                - DateViewPainter.ELLIPSIS_LENGTH) + DateViewPainter.STRING_ELLIPSIS;
                    }
                    this.mConstWidth = (int) paint.measureText(this.mConstString);
                } else if (this.mAmPmWidth > this.mConstWidth && amAndPmAvaitw > 0) {
                    updateAmPmPaint(paint, dateDpSize);
                    int ampmcubcnt = paint.breakText(this.mAmPmString, 0, this.mAmPmString.length(),
                            true, amAndPmAvaitw, null);
                    if (ampmcubcnt >= DateViewPainter.ELLIPSIS_LENGTH) {
                        this.mAmPmString = this.mAmPmString.substring(0, ampmcubcnt
                                - DateViewPainter.ELLIPSIS_LENGTH) + DateViewPainter.STRING_ELLIPSIS;
                    }
                    this.mAmPmWidth = (int) paint.measureText(this.mAmPmString);
                } else {
                    // Example: maxWidth 200 with time 88 and three 5 px spaces leaves 97, so each
                    // string gets 48 px.
                    int halfLen = (maxWidth - this.mTimeWidth
                            - this.mSpaceWidth * getSpaceTime()) / DateViewPainter.HALF;
                    updateTextPaint(paint, dateDpSize);
                    int constcubcnt = paint.breakText(this.mConstString, 0,
                            this.mConstString.length(), true, halfLen, null);
                    if (constcubcnt >= DateViewPainter.ELLIPSIS_LENGTH) {
                        this.mConstString = this.mConstString.substring(0, constcubcnt
                                - DateViewPainter.ELLIPSIS_LENGTH) + DateViewPainter.STRING_ELLIPSIS;
                    }
                    this.mConstWidth = (int) paint.measureText(this.mConstString);

                    updateAmPmPaint(paint, dateDpSize);
                    int ampmcubcnt = paint.breakText(this.mAmPmString, 0, this.mAmPmString.length(),
                            true, halfLen, null);
                    if (ampmcubcnt >= DateViewPainter.ELLIPSIS_LENGTH) {
                        this.mAmPmString = this.mAmPmString.substring(0, ampmcubcnt
                                - DateViewPainter.ELLIPSIS_LENGTH) + DateViewPainter.STRING_ELLIPSIS;
                    }
                    this.mAmPmWidth = (int) paint.measureText(this.mAmPmString);
                }
                this.mTotalWidth = this.mTimeWidth + this.mAmPmWidth + this.mSpaceWidth
                        * getSpaceTime() + this.mConstWidth + BitmapUtils.getBitmapWidth(
                        this.mIsCurr);
                updateTextPaint(paint, dateDpSize);
            }
        }

        /**
         * Sets the shared paint to the AM/PM size, dateDpSize + 2, which matches the digit paint
         * that measured mAmPmWidth.
         */
        private void updateAmPmPaint(Paint paint, int dateDpSize) {
            int value = dateDpSize + BIGGER_SIZE;
            paint.setTextSize(MultiDpiUtil.dp2RealDensityPx(GlobalContext.getContext(), value,
                    this.mIsForPreview));
        }

        private void updateTextPaint(Paint paint, int dateDpSize) {
            paint.setTextSize(MultiDpiUtil.dp2RealDensityPx(GlobalContext.getContext(), dateDpSize,
                    this.mIsForPreview));
        }

        /**
         * Chooses placement by whether AM/PM is present. Widths should be final, that is, after
         * freshContentString.
         */
        private void algorithmLeft(boolean useReverseLoc, int width, boolean isFirst,
                                   String alignsrc, Paint paint) {
            if (TextUtils.isEmpty(mAmPmString)) {
                algorithmNoAmPmLeft(useReverseLoc, width, isFirst, alignsrc, paint);
            } else {
                algorithmAmPmLeft(useReverseLoc, width, isFirst, alignsrc);
            }
        }

        /**
         * The left slot starts at 0 and the right one at width plus the dual gap. When
         * LocationManager reports a dual clock, the first clock takes the left slot in
         * left-to-right text and the right slot when mirrored; otherwise isFirst alone decides.
         * Inside the slot, left-to-right order is time, space, text, and mirrored order is text,
         * space, time.
         */
        private void algorithmNoAmPmLeft(boolean useReverseLoc, int width, boolean isFirst,
                                         String alignsrc, Paint paint) {
            int baseLeft = !isFirst ? width + DUAL_CLOCK_DISTANCE : 0;
            int base = LocationManager.getInstance(GlobalContext.getContext()).isDualClock() ?
                    !(isFirst ^ useReverseLoc) ?
                            width + DUAL_CLOCK_DISTANCE : 0 : baseLeft;
            int intervalLeft = base + getLeft(width, mTotalWidth, alignsrc);
            if (mTotalWidth <= width) {
                this.mTimeLeft = intervalLeft + (useReverseLoc ? mSpaceWidth + mConstWidth : 0);
                this.mConstLeft = intervalLeft + (!useReverseLoc ? mSpaceWidth + mTimeWidth : 0);
            } else {
                // When the content overflows the slot, the time is pinned to the slot's right edge
                // in mirrored mode. The text is cut with the ellipsis rule to the width left after
                // the time and one space.
                this.mTimeLeft = intervalLeft + (useReverseLoc ? width - mTimeWidth : 0);
                this.mConstLeft = intervalLeft + (useReverseLoc ? 0 : mSpaceWidth + mTimeWidth);
                int constcubcnt = paint.breakText(this.mConstString, 0, this.mConstString.length(),
                        true, width - this.mTimeWidth - mSpaceWidth, null);
                if (constcubcnt >= DateViewPainter.ELLIPSIS_LENGTH) {
                    this.mConstString = this.mConstString.substring(0, constcubcnt
                            - DateViewPainter.ELLIPSIS_LENGTH) + DateViewPainter.STRING_ELLIPSIS;
                }
            }
        }

        /**
         * Unlike the no-AM/PM case, mirroring always swaps the slot. Mirrored order is text, two
         * spaces, AM/PM, space, time. AM/PM-first languages use AM/PM, space, time, two spaces,
         * text; other languages use time, space, AM/PM, two spaces, text. Example: time at 10, 88
         * wide, with 5 px spaces puts AM/PM at 103; a 30 px AM/PM puts the text at 143.
         */
        private void algorithmAmPmLeft(boolean useReverseLoc, int width, boolean isFirst,
                                       String alignsrc) {
            boolean isAmPmLeftLong = UiUtils.isAmPmLeftLanguage(GlobalContext.getContext());
            int baseLeft = !(isFirst ^ useReverseLoc) ? width + DUAL_CLOCK_DISTANCE : 0;
            int intervalLeft = baseLeft + getLeft(width, mTotalWidth, alignsrc);
            if (useReverseLoc) {
                this.mConstLeft = intervalLeft;
                this.mAmPmLeft = this.mConstLeft + this.mConstWidth + mSpaceWidth * DOUBLE;
                this.mTimeLeft = this.mAmPmLeft + mAmPmWidth + mSpaceWidth;
            } else if (isAmPmLeftLong) {
                this.mAmPmLeft = intervalLeft;
                this.mTimeLeft = mAmPmLeft + mAmPmWidth + mSpaceWidth;
                this.mConstLeft = mTimeLeft + mTimeWidth + mSpaceWidth * DOUBLE;
            } else {
                this.mTimeLeft = intervalLeft;
                this.mAmPmLeft = mTimeLeft + mTimeWidth + mSpaceWidth;
                this.mConstLeft = mAmPmLeft + mAmPmWidth + mSpaceWidth * DOUBLE;
            }
        }

        /**
         * Returns the offset inside the slot for the alignment key; a null key is treated as
         * landscape middle.
         */
        private int getLeft(int width, int totalWidth, String alignsrc) {
            switch (alignsrc != null ? alignsrc.intern() : LANDSCAPE_MIDDLE) {
                case VERTICAL_LEFT:
                case LANDSCAPE_LEFT:
                    return 0;
                case VERTICAL_MIDDLE:
                    return 0;
                case VERTICAL_RIGHT:
                    return 0;
                // Centered alignment takes half the slack, but never less than half the editor
                // border, so overflowing content still starts inside the slot. Example: width 200
                // and total 150 give 25.
                case LANDSCAPE_MIDDLE:
                    int centerLeft = width - totalWidth;
                    if (centerLeft < DateViewPainter.EDITOR_BOARDER / DateViewPainter.HALF) {
                        return DateViewPainter.EDITOR_BOARDER / DateViewPainter.HALF;
                    }
                    return centerLeft / DateViewPainter.HALF;
                // Right alignment takes the slack itself, plus the dual-clock gap when the slack
                // is smaller than that gap. For example, a slack of 2 px with an 8 px gap gives
                // 10.
                case LANDSCAPE_RIGHT:
                    int rightLeft = width - totalWidth;
                    return rightLeft < DateViewPainter.DUAL_CLOCK_DISTANCE
                            ? rightLeft + DateViewPainter.DUAL_CLOCK_DISTANCE : rightLeft;
                // Unknown keys center without the border minimum, so the offset can be negative.
                default:
                    return (width - totalWidth) / DateViewPainter.DOUBLE;
            }
        }

    }

    /**
     * Refreshed from the RTL check on every initDraw; it flips element order and icon placement.
     */
    private boolean mIsMirrorLanguage;

    /**
     * Colon and digit sizes in pixels, written by initDraw and used for bitmap sizes, layout and
     * the rectangles from getClockNumberRectNew.
     */
    private int mClockColonWidth = 0;

    private int mClockNumberTop = 0;

    private int mClockNumberBottom = 0;

    private int mClockNumberHeight = 0;

    private int mClockNumberWidth = 0;

    /**
     * Added to the location text baseline only in drawNoAmPmDualClockLocationTime.
     */
    private final int mLocationOffsetY;

    private final Context mContext;

    /**
     * X of the hour units digit from the last single-clock draw; the ten-hour digit is drawn one
     * number width to its left. Read by getClockNumberRectNew.
     */
    private int mSingleSecondNumberStartX = 0;

    /**
     * Same anchor for the home and current clocks from the last dual draw; it stays zero until one
     * runs.
     */
    private int mDualHomeSecondNumberStartX = 0;

    private int mDualCurrentSecondNumberStartX = 0;

    /**
     * Baseline that vertically centers glyphs in the digit height. The single-layout date and the
     * AM/PM strings also use it.
     */
    private int mBaselineForTime = 0;

    private int mBaselineForText = 0;

    /** Default size 15, will refresh size according to view */
    private int mDualTextSize = 0;

    /**
     * Date and location paint. ViewInfo truncation resizes it, and drawLocation changes its color
     * and size.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Digit, colon and AM/PM paint, sized 2 dp above the date size.
     */
    private final Paint mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mIsForPreview = false;

    /**
     * Only fixes the location offset and context. Paints and digit sizes stay unset until a draw
     * or drawNumText calls initDraw.
     */
    public DateViewPainter(Context context) {
        mLocationOffsetY = TabletUtils.isTabletProduct() ? TABLET_LOCATION_OFFSET_Y :
                PHONE_LOCATION_OFFSET_Y;
        mContext = context;
    }

    /**
     * Lays out one clock with the date beside it within width. The preview flag is stored before
     * initDraw because the dp conversions read it. Widths are set here instead of by freshWidth:
     * the gap is NUM_TEXT_WIDTH, one gap is counted and no icon width is added. Truncation happens
     * only during placement, when the total exceeds width.
     */
    public void drawSingleClockTimeDate(Canvas canvas, int width, int timeColor, int dateColor,
                                        String alignKey, boolean isForPreview) {
        if (canvas == null) {
            return;
        }
        this.mIsForPreview = isForPreview;
        initDraw(SINGLE_DATE_FONT, false);
        mPaint.setColor(dateColor);
        mTimePaint.setColor(timeColor);
        Context context = GlobalContext.getContext();
        // Uses the lunar date only when the local calendar is on and set to the Chinese lunar
        // calendar.
        String constString = DateUtil.getDate(context,
                LocalCalendar.isLocalCalenderOn(context)
                        && LocalCalendar.isChineseLunarCalendar(context), true, true, false);
        // An empty AM/PM string selects the no-AM/PM placement.
        ViewInfo current = new ViewInfo(true, "", constString, mIsForPreview);
        current.mTimeWidth = (current.mIsTimeForNumber ? TOTAL_TIME_NUM :
                SIMPLE_TIME_NUM) * mClockNumberWidth + mClockColonWidth;
        current.mSpaceWidth = NUM_TEXT_WIDTH;
        current.mConstWidth = (int) mPaint.measureText(current.mConstString);
        current.mTotalWidth = current.mTimeWidth + current.mSpaceWidth + current.mConstWidth;
        current.algorithmLeft(mIsMirrorLanguage, width, true, alignKey, mPaint);
        // For a four-digit time, the start moves one number width right so it points at the hour
        // units digit, which drawTime uses as its anchor.
        mSingleSecondNumberStartX = current.mIsTimeForNumber ? current.mTimeLeft + mClockNumberWidth
                : current.mTimeLeft;
        mPaint.setColor(dateColor);
        for (int i = 0; i < LENGTH_OF_TIME; i++) {
            drawTime(canvas, mSingleSecondNumberStartX, i, current.mTimeString,
                    current.mIsTimeForNumber);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Drawn on the time baseline rather than mBaselineForText, so the date and the digits
        // share one baseline.
        canvas.drawText(current.mConstString, current.mConstLeft, mBaselineForTime, mPaint);
    }

    /**
     * Dual layout without AM/PM. updateDateSize finds one text size for both clocks; each clock is
     * then placed in its half, labeled with its location and icon, and its digits are drawn.
     */
    public void drawNoAmPmDualClockLocationTime(Canvas canvas, int width, int timeColor,
                                                int dateColor, String alignKey, boolean isForPreview) {
        if (canvas == null) {
            HwLog.error(TAG, "drawNoAmPmDualClockLocationTime() --> get null params");
            return;
        }
        this.mIsForPreview = isForPreview;
        // Reset before shrinking, because updateDateSize keeps decrementing from the current
        // value.
        mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;

        // no AM/PM in this state
        ViewInfo homeInfo = new ViewInfo(false, "", getHomeLocationText(), mIsForPreview);
        ViewInfo foreInfo = new ViewInfo(true, "", getCurrentLocationText(), mIsForPreview);
        // Each half is (width − gap − border) / 2, e.g. (400 − 8 − 6) / 2 = 193.
        updateDateSize(homeInfo, foreInfo,
                (width - DUAL_CLOCK_DISTANCE - EDITOR_BOARDER) / DOUBLE);
        mTimePaint.setColor(timeColor);
        mPaint.setColor(dateColor);
        int newWidth = (width - DUAL_CLOCK_DISTANCE - EDITOR_BOARDER) / DOUBLE;
        homeInfo.algorithmLeft(mIsMirrorLanguage, newWidth, true, alignKey, mPaint);
        foreInfo.algorithmLeft(mIsMirrorLanguage, newWidth, false, alignKey, mPaint);
        // SRC_IN tints the location icon bitmap with the date color; text drawn with this paint
        // already has that color.
        mPaint.setColorFilter(new PorterDuffColorFilter(dateColor, PorterDuff.Mode.SRC_IN));
        // Left-to-right: text at mConstLeft, with the icon after it plus 4 dp. Mirrored: icon at
        // mConstLeft, with the text shifted right by the icon width plus 4 dp. The icon sits a
        // fixed 7 dp from the top.
        float constStartX = mIsMirrorLanguage ? homeInfo.mConstLeft :
                homeInfo.mConstLeft + mPaint.measureText(homeInfo.mConstString) +
                        MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4);
        int imgStartX = mIsMirrorLanguage ? homeInfo.mConstLeft +
                BitmapUtils.getBitmapWidth(false) + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4)
                : homeInfo.mConstLeft;
        canvas.drawText(homeInfo.mConstString,
                imgStartX,
                mBaselineForText + mLocationOffsetY, mPaint);
        canvas.drawBitmap(BitmapUtils.drawableToBitamp(false),
                constStartX,
                MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(),
                        7), mPaint);

        float constCurrentX = mIsMirrorLanguage ? foreInfo.mConstLeft :
                foreInfo.mConstLeft + mPaint.measureText(foreInfo.mConstString) +
                        MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4);
        int imgStartX2 = mIsMirrorLanguage ? foreInfo.mConstLeft +
                BitmapUtils.getBitmapWidth(true) + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4)
                : foreInfo.mConstLeft;
        canvas.drawText(foreInfo.mConstString,
                imgStartX2,
                mBaselineForText + mLocationOffsetY, mPaint);
        canvas.drawBitmap(BitmapUtils.drawableToBitamp(true),
                constCurrentX,
                MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(),
                        7), mPaint);
        // Anchor for drawDualClockTime: time left plus one number width for four digits, as in the
        // single layout, plus one space when mirrored.
        mDualHomeSecondNumberStartX = homeInfo.mTimeLeft +
                (homeInfo.mIsTimeForNumber ? mClockNumberWidth : 0) +
                (mIsMirrorLanguage ? homeInfo.mSpaceWidth : 0);
        mDualCurrentSecondNumberStartX = foreInfo.mTimeLeft +
                (foreInfo.mIsTimeForNumber ? mClockNumberWidth : 0) +
                (mIsMirrorLanguage ? foreInfo.mSpaceWidth : 0);

        drawDualClockTime(homeInfo.mTimeString, canvas,
                homeInfo.mIsTimeForNumber, true);
        drawDualClockTime(foreInfo.mTimeString, canvas,
                foreInfo.mIsTimeForNumber, false);
    }

    /**
     * Same flow as the no-AM/PM version, except that each clock gets its own AM/PM string, which
     * takes part in sizing, truncation and placement. drawLocation draws the labels, icons and
     * AM/PM together.
     */
    public void drawDualClockLocationTime(Canvas canvas, int width, int timeColor, int dateColor,
                                          String alignKey, boolean isForPreview) {
        if (canvas == null) {
            HwLog.error(TAG, "drawDualClockLocationTime() --> get null params");
            return;
        }
        this.mIsForPreview = isForPreview;
        Context context = GlobalContext.getContext();
        String amPmString = DateUtil.getAmPmString(context, false);
        ViewInfo homeInfo = new ViewInfo(false, amPmString, getHomeLocationText(),
                mIsForPreview);
        String amPmCurrString = DateUtil.getAmPmString(context, true);
        ViewInfo foreInfo = new ViewInfo(true, amPmCurrString, getCurrentLocationText(),
                mIsForPreview);
        mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
        updateDateSize(homeInfo, foreInfo,
                (width - DUAL_CLOCK_DISTANCE - EDITOR_BOARDER) / DOUBLE);
        mTimePaint.setColor(timeColor);
        mPaint.setColor(dateColor);
        int newWidth = (width - DUAL_CLOCK_DISTANCE - EDITOR_BOARDER) / DOUBLE;
        homeInfo.algorithmLeft(mIsMirrorLanguage, newWidth, true, alignKey, mPaint);
        foreInfo.algorithmLeft(mIsMirrorLanguage, newWidth, false, alignKey, mPaint);
        mPaint.setColor(dateColor);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColorFilter(new PorterDuffColorFilter(dateColor, PorterDuff.Mode.SRC_IN));
        drawLocation(canvas, timeColor, context, homeInfo, foreInfo);
        mDualHomeSecondNumberStartX = homeInfo.mTimeLeft +
                (homeInfo.mIsTimeForNumber ? mClockNumberWidth : 0) +
                (mIsMirrorLanguage ? homeInfo.mSpaceWidth : 0);
        mDualCurrentSecondNumberStartX = foreInfo.mTimeLeft +
                (foreInfo.mIsTimeForNumber ? mClockNumberWidth : 0) +
                (mIsMirrorLanguage ? foreInfo.mSpaceWidth : 0);
        drawDualClockTime(homeInfo.mTimeString, canvas,
                homeInfo.mIsTimeForNumber, true);
        drawDualClockTime(foreInfo.mTimeString, canvas,
                foreInfo.mIsTimeForNumber, false);
    }

    /**
     * draw two locations and AM/PM strings
     *
     * @param canvas    canvas that will draw content text
     * @param timeColor time color
     * @param context   Context
     * @param homeInfo  home slot info need to draw
     * @param foreInfo  foreground slot info need to draw
     */
    private void drawLocation(Canvas canvas, int timeColor, Context context, ViewInfo homeInfo,
                              ViewInfo foreInfo) {
        // Mirrors the label and icon placement of drawNoAmPmDualClockLocationTime, but without the
        // tablet y offset.
        float constStartX = mIsMirrorLanguage ? homeInfo.mConstLeft :
                homeInfo.mConstLeft + mPaint.measureText(homeInfo.mConstString) +
                        MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4);
        int imgStartX = mIsMirrorLanguage ? homeInfo.mConstLeft +
                BitmapUtils.getBitmapWidth(false) + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4)
                : homeInfo.mConstLeft;
        canvas.drawText(homeInfo.mConstString,
                imgStartX,
                mBaselineForText, mPaint);
        canvas.drawBitmap(BitmapUtils.drawableToBitamp(false),
                constStartX,
                MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(),
                        7), mPaint);

        float constCurrentX = mIsMirrorLanguage ? foreInfo.mConstLeft :
                foreInfo.mConstLeft + mPaint.measureText(foreInfo.mConstString) +
                        MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4);
        int imgStartX2 = mIsMirrorLanguage ? foreInfo.mConstLeft +
                BitmapUtils.getBitmapWidth(true) + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4)
                : foreInfo.mConstLeft;
        canvas.drawText(foreInfo.mConstString,
                imgStartX2,
                mBaselineForText, mPaint);
        canvas.drawBitmap(BitmapUtils.drawableToBitamp(true),
                constCurrentX,
                MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(),
                        7), mPaint);
        // AM/PM strings are drawn with mTimePaint, so they take the time color set by the caller
        // and the size from initDraw. mPaint leaves this method in the time color at AM/PM size.
        mPaint.setColor(timeColor);
        updateAmPmPaint(context, mDualTextSize);
        // In mirrored text, AM/PM shifts right by the icon width plus 4 dp, like the location
        // label.
        int amPmHomeX = mIsMirrorLanguage?homeInfo.mAmPmLeft + BitmapUtils.getBitmapWidth(false) +
                MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4) : homeInfo.mAmPmLeft;
        canvas.drawText(homeInfo.mAmPmString,
                amPmHomeX,
                mBaselineForTime, mTimePaint);
        int amPmCurrentX = mIsMirrorLanguage?foreInfo.mAmPmLeft + BitmapUtils.getBitmapWidth(true) +
                MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4) : foreInfo.mAmPmLeft;
        canvas.drawText(foreInfo.mAmPmString,
                amPmCurrentX,
                mBaselineForTime, mTimePaint);
    }

    /**
     * Refresh date area size, try to refresh all content from max to min.
     *
     * @param homeInfo   Date info for home slot, contains content to draw
     * @param foreInfo   Date info for foreground slot, contains content to draw
     * @param widthLimit Available area width
     */
    private void updateDateSize(ViewInfo homeInfo, ViewInfo foreInfo, int widthLimit) {
        // Decrements before measuring, so from 15 the sizes tried are 14, 13 and so on. The loop
        // stops at the first size that fits, or after 9 is tried. Each pass calls initDraw to
        // rebuild paints and digit widths, then estimates both clocks as four digits plus icon and
        // 4 dp. The wider clock decides, so both share one size.
        do {
            mDualTextSize--;
            initDraw(mDualTextSize, true);
            homeInfo.freshWidth(mPaint, mTimePaint,
                    mClockNumberWidth, mClockColonWidth);
            foreInfo.freshWidth(mPaint, mTimePaint,
                    mClockNumberWidth, mClockColonWidth);
            // if amPm strings length is various, we need take long one to count and limit.
            int homeTotalWidth = (mClockNumberWidth * TOTAL_TIME_NUM) +
                    mClockColonWidth + homeInfo.mAmPmWidth + homeInfo.mSpaceWidth *
                    homeInfo.getSpaceTime() + homeInfo.mConstWidth +
                    BitmapUtils.getBitmapWidth(false) +
                    MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4);
            int foreTotalWidth = (mClockNumberWidth * TOTAL_TIME_NUM) +
                    mClockColonWidth + foreInfo.mAmPmWidth + foreInfo.mSpaceWidth *
                    foreInfo.getSpaceTime() + foreInfo.mConstWidth +
                    BitmapUtils.getBitmapWidth(true) +
                    MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 4);
            int maxWidth = Math.max(homeTotalWidth, foreTotalWidth);
            boolean needUpdate = maxWidth > widthLimit;
            if (!needUpdate) {
                break;
            }
        } while (this.mDualTextSize > TEXT_MIN_SIZE_DP);
        // Anything still overflowing at the final size is cut with ellipses against the same
        // limit.
        homeInfo.freshContentString(mPaint, widthLimit, mDualTextSize);
        foreInfo.freshContentString(mPaint, widthLimit, mDualTextSize);
    }

    /**
     * After clock refresh, the number rect should be updated.
     * This method should be called after clock draw.
     *
     * @param homeBaseX  width of the clock area
     * @param isDual     currently clock is dual clock?
     * @param isDataHome should get the home data?
     * @return rect array of clock numbers
     */
    public Rect[] getClockNumberRectNew(int homeBaseX, boolean isDual, boolean isDataHome) {
        // Picks the anchor from the last draw: home by default, swapped with current on full
        // foldable dual screens, the single anchor when not dual, and current when dual and not
        // home. It then adds half the gap between the reference width and homeBaseX, e.g. (1080 −
        // 800) / 2 = 140. The result is only meaningful after a draw has set the anchors and
        // initDraw the digit sizes.
        int baseX = mDualHomeSecondNumberStartX;
        int curBaseX = mDualCurrentSecondNumberStartX;
        if (ScreenParaUtils.isFullFoldableScreen() && isDual) {
            baseX = mDualCurrentSecondNumberStartX;
            curBaseX = mDualHomeSecondNumberStartX;
        }
        if (!isDual) {
            baseX = mSingleSecondNumberStartX;
        }
        if (isDual && !isDataHome) {
            baseX = curBaseX;
        }
        int basedWidth = TabletUtils.isTabletProduct()
                ? ScreenParaUtils.getBaseBitmapCropAlignWidth()
                : ScreenParaUtils.getTheDefaultWidth();
        baseX += (basedWidth - homeBaseX) / DOUBLE;
        Rect[] rect = new Rect[TOTAL_TIME_NUM + 1];
        // Full foldable screens mirror positions leftward from basedWidth − baseX, with the minute
        // digits on either side of that point. The hour pair lies a colon width further left, and
        // slot 1 starts where slot 0 ends.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            int translationY = HorizontalStyle4Utils.getBaseTranslationPx();

            int tenHourLeft = basedWidth - (mClockNumberWidth * TRIPLE + baseX)
                    - mClockColonWidth;
            int hourLeft = basedWidth - (mClockNumberWidth * DOUBLE + baseX) - mClockColonWidth;
            int tenMinLeft = basedWidth - (mClockNumberWidth * DOUBLE + baseX) - mClockColonWidth;
            int minLeft = basedWidth - (mClockNumberWidth + baseX) - mClockColonWidth;
            int digitalHourLeft = basedWidth - baseX;
            int digitalMinLeft = basedWidth - baseX;
            rect[INDEX_OF_TEN_HOUR] = new Rect(tenHourLeft, mClockNumberTop + translationY,
                    hourLeft, mClockNumberBottom + translationY);
            rect[INDEX_OF_DIGITAL_HOUR] = new Rect(tenMinLeft, mClockNumberTop + translationY,
                    minLeft, mClockNumberBottom + translationY);
            rect[INDEX_OF_DIGITAL_MIN_SIMPLY] = new Rect(digitalHourLeft, mClockNumberTop + translationY,
                    digitalHourLeft + mClockNumberWidth,
                    mClockNumberBottom + translationY);
            rect[INDEX_OF_TEN_MIN_SIMPLY] = new Rect(digitalMinLeft - mClockNumberWidth,
                    mClockNumberTop + translationY, digitalMinLeft,
                    mClockNumberBottom + translationY);
        } else {
            // Here baseX is the hour units digit: the ten-hour cell ends there, and the minute
            // tens start after one number and the colon. Example: baseX 100, number 20 and colon 8
            // give lefts 80, 100, 128 and 148.
            int translationY = HorizontalStyle4Utils.getBaseTranslationPx();

            int top = mClockNumberTop + translationY;
            int bottom = mClockNumberBottom + translationY;
            int tenHourLeft = baseX;
            int hourLeft = baseX;
            int tenMinLeft = baseX + mClockNumberWidth + mClockColonWidth;
            int minLeft = baseX + mClockNumberWidth * DOUBLE + mClockColonWidth;
            // Following are normal time clock.
            rect[INDEX_OF_TEN_HOUR] = new Rect(tenHourLeft - mClockNumberWidth, top,
                    tenHourLeft, bottom);
            rect[INDEX_OF_DIGITAL_HOUR] = new Rect(hourLeft, top,
                    hourLeft + mClockNumberWidth, bottom);
            rect[INDEX_OF_TEN_MIN_SIMPLY] = new Rect(tenMinLeft, top,
                    tenMinLeft + mClockNumberWidth, bottom);
            rect[INDEX_OF_DIGITAL_MIN_SIMPLY] = new Rect(minLeft, top,
                    minLeft + mClockNumberWidth, bottom);
        }
        HwLog.info(TAG, "getClockNumberRectNew:" + rect[INDEX_OF_TEN_HOUR] + rect[INDEX_OF_DIGITAL_HOUR]
                + rect[INDEX_OF_TEN_MIN_SIMPLY] + rect[INDEX_OF_DIGITAL_MIN_SIMPLY]);
        return rect;
    }

    /**
     * Draw one character of the time as bitmap.
     *
     * @param canvas        Canvas can draw bitmap
     * @param startX        start x
     * @param index         numbers will drawn, hour ten digital or hour digital; min ten, min digital
     * @param timeString    time string, hour and minute
     * @param isFourNumber  is time will show four numbers, true if yes, false if no.
     */
    private void drawTime(Canvas canvas, int startX, int index, String timeString,
                          boolean isFourNumber) {
        // The ten-hour position is skipped for three-digit times. Offsets from startX for
        // positions 0 to 4 are −w, 0, w, w + colon and 2w + colon; e.g. startX 100, w 20 and colon
        // 8 give 80, 100, 120, 128 and 148.
        if (canvas == null || (!isFourNumber && index == INDEX_OF_TEN_HOUR)) {
            return;
        }
        int sartXTem = startX - mClockNumberWidth;
        switch (index) {
            case INDEX_OF_TEN_HOUR:
                sartXTem = startX - mClockNumberWidth;
                break;
            case INDEX_OF_DIGITAL_HOUR:
                sartXTem = startX;
                break;
            case INDEX_OF_COLON:
                sartXTem = startX + mClockNumberWidth;
                break;
            case INDEX_OF_TEN_MIN:
                sartXTem = startX + mClockNumberWidth + mClockColonWidth;
                break;
            case INDEX_OF_DIGITAL_MIN:
                sartXTem = startX + DOUBLE * mClockNumberWidth + mClockColonWidth;
                break;
            default:
                break;
        }
        // Each character becomes a new bitmap drawn at y 0. A character that does not parse falls
        // back to 0, and a null bitmap caused by illegal sizes is skipped.
        Context context = GlobalContext.getContext();
        Bitmap bitmap = index != INDEX_OF_COLON
                ? drawNumText(LangUtils.parseInt(String.valueOf(timeString.charAt(index)), 0))
                : drawColonText(DateUtil.getTimeFormatColon(context));
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, sartXTem, 0, null);
        }
    }

    /**
     * initialize paint, bitmap height and width.
     *
     * @param dateDpSize date size in dp
     * @param isForDual  is draw dual clocks
     */
    private void initDraw(int dateDpSize, boolean isForDual) {
        // Rebuilds both paints and all digit geometry for a date size; every layout calls it
        // before measuring. Dual mode measures digits and colon with the time paint, while single
        // mode uses fixed 10 dp plus 1 px and 5 dp. The height is 24 dp in both modes.
        CommonUtils.setHarmonyOsTtf(mContext, mPaint, "sans-serif-regular");
        CommonUtils.setHarmonyOsTtf(mContext, mTimePaint, "sans-serif-regular");
        mPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(mContext, dateDpSize, mIsForPreview));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mTimePaint.setTextSize(
                MultiDpiUtil.dp2RealDensityPx(mContext, dateDpSize + DOUBLE, mIsForPreview));
        mTimePaint.setTextAlign(Paint.Align.LEFT);
        mClockNumberWidth = isForDual ? TimePainter.getClockNumberWidth(mTimePaint) : 1 +
                MultiDpiUtil.dp2RealDensityPx(mContext, SING_CLOCK_NUM_WIDTH, mIsForPreview);
        String clockColon = DateUtil.getTimeFormatColon(mContext);
        mClockColonWidth = isForDual ? (int) mTimePaint.measureText(clockColon) :
                MultiDpiUtil.dp2RealDensityPx(mContext, SING_CLOCK_COLON_WIDTH, mIsForPreview);
        mClockNumberHeight = MultiDpiUtil.dp2RealDensityPx(mContext, SING_HORIZONTAL_STYLE4_TIME_HEIGHT,
                mIsForPreview);
        mClockNumberTop = 0;
        mClockNumberBottom = mClockNumberHeight;
        Paint.FontMetricsInt fmi = mTimePaint.getFontMetricsInt();
        // Font top is negative, so (height − bottom − top) / 2 centers the glyph box. Example:
        // height 72, top −30 and bottom 8 give 47.
        mBaselineForTime = (mClockNumberHeight - fmi.bottom - fmi.top) / 2;
        mBaselineForText = mBaselineForTime - TEXT_BASE_EXTRA;
        mIsMirrorLanguage = UiUtils.isRTL(mContext);
    }

    /**
     * Falls back to the localized default label when LocationManager has no home location;
     * getCurrentLocationText does the same for the current location.
     */
    private String getHomeLocationText() {
        Context context = GlobalContext.getContext();
        String homeLocation = LocationManager.getInstance(context).getLocationInfo().getHomeLocation();
        if (TextUtils.isEmpty(homeLocation)) {
            homeLocation = context.getString(R.string.home_location);
        }
        return homeLocation;
    }

    private String getCurrentLocationText() {
        Context context = GlobalContext.getContext();
        String currentLocation = LocationManager.getInstance(context).getLocationInfo().getCurrentLocation();
        if (TextUtils.isEmpty(currentLocation)) {
            currentLocation = context.getString(R.string.current_location);
        }
        return currentLocation;
    }

    /**
     * Draws one dual clock from the anchor stored by the calling draw method.
     */
    private void drawDualClockTime(String timeString, Canvas canvas, boolean isFourNumberClock,
                                   boolean isHomeClock) {
        // attention number start X is not always the clock Left
        int numberStartX = isHomeClock ?
                mDualHomeSecondNumberStartX : mDualCurrentSecondNumberStartX;
        if (mIsMirrorLanguage) {
            // The flag is the ViewInfo isCurr value, false for home and true for current, so the
            // shift uses that clock's own icon width, as drawLocation does.
            numberStartX += BitmapUtils.getBitmapWidth(!isHomeClock);
        }
        for (int i = 0; i < LENGTH_OF_TIME; i++) {
            drawTime(canvas, numberStartX, i, timeString, isFourNumberClock);
        }
    }

    /**
     * Sets mPaint to dateDpSize + 2 dp at the stored preview density.
     */
    private void updateAmPmPaint(Context context, int dateDpSize) {
        mPaint.setTextSize(MultiDpiUtil.dp2RealDensityPx(context,
                dateDpSize + BIGGER_SIZE, mIsForPreview));
    }

    /**
     * *draw text bitmap, create bitmap at first , then draw local number
     *
     * @param themeInfo      theme info
     * @param number         number that will be drawn
     * @param needRefreshDef true to measure for dual clocks, false for single clock
     * @return Bitmap                   number text bitmap
     */
    public Bitmap drawNumText(HwThemeInfo themeInfo, int number, boolean needRefreshDef) {
        // Color 0 is fully transparent. It is used unless the theme shows date and time, in which
        // case ArtSignatureManager supplies the color.
        int dateColor = 0;
        if (themeInfo != null && themeInfo.getInfoExtra() != null
                && themeInfo.getInfoExtra().isShowDateAndTime()) {
            int styleType = themeInfo.getType();
            ArtSignatureManager manager = ArtSignatureManager.getInstance();
            dateColor = manager.getDateColor(styleType, false);
        }
        // Repeats dual sizing without a canvas. AM/PM is used only outside 24-hour mode, and
        // MultiDpiUtil.isChinese counts as 24-hour. The width comes from
        // ArtSignatureConstValues.WIDTH, converted with the screen-state flag as its density flag.
        // Otherwise the single-clock sizes are restored.
        if (needRefreshDef) {
            mDualTextSize = DUAL_HORIZONTAL_STYLE4_TIME_TEXT_SIZE;
            boolean isFullFoldable = ScreenUtil.getScreenState() == 2;
            String homeAmpm = "";
            String currentAmpm = "";
            boolean is24HourFormat = MultiDpiUtil.isChinese(mContext) ||
                    DateFormatEx.is24HourFormat(mContext,
                            OsUtils.getCurrentUser());
            if (!is24HourFormat) {
                homeAmpm = DateUtil.getAmPmString(mContext, false);
                currentAmpm = DateUtil.getAmPmString(mContext, true);
            }
            ViewInfo homeInfo = new ViewInfo(false, homeAmpm,
                    getHomeLocationText(), isFullFoldable);
            ViewInfo foreInfo = new ViewInfo(true, currentAmpm,
                    getCurrentLocationText(), isFullFoldable);
            int widthLimit = (MultiDpiUtil.dp2RealDensityPx(mContext, ArtSignatureConstValues.WIDTH,
                    isFullFoldable) - DUAL_CLOCK_DISTANCE - EDITOR_BOARDER) / DOUBLE;
            updateDateSize(homeInfo, foreInfo, widthLimit);
        } else {
            initDraw(SINGLE_DATE_FONT, false);
        }
        // Set last so the returned digit uses this color; initDraw does not touch colors.
        mTimePaint.setColor(dateColor);
        return drawNumText(number);
    }

    /**
     * *draw text bitmap, create bitmap at first , then draw local number
     *
     * @param number number that will be drawn
     * @return Bitmap                   number text bitmap
     */
    private Bitmap drawNumText(int number) {
        // Returns null rather than creating a bitmap, because Bitmap.createBitmap rejects zero or
        // negative sizes.
        if (isWidthHeightIllegal()) {
            HwLog.warn(TAG, "width or height is illegal");
            return null;
        }
        // create bitmap
        Bitmap bitmap = Bitmap.createBitmap(mClockNumberWidth, mClockNumberHeight,
                Bitmap.Config.ARGB_8888);
        // Digits come from a locale-aware NumberFormat: the device locale when localized numerals
        // are on, and English otherwise.
        String numTxt = (UiUtils.useLocalizedNum() ? NumberFormat.getInstance(Locale.getDefault()) :
                NumberFormat.getInstance(Locale.ENGLISH)).format(number);
        int textOffsetX = (int) mTimePaint.measureText(numTxt);
        Paint.FontMetricsInt fmi = mTimePaint.getFontMetricsInt();
        // Centers the glyph in its cell: a cell 20 wide and text 12 wide give x 4.
        int baseX = (int) mClockNumberWidth / HALF - textOffsetX / HALF;
        int baseY = (int) (mClockNumberHeight / HALF - (fmi.bottom + fmi.top) / HALF);
        HwLog.info(TAG, "drawNumText:number:" + number + ", baseX:" + baseX +
                "baseY:" + baseY + "color:" + Integer.toHexString(mTimePaint.getColor()));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(numTxt, baseX, baseY, mTimePaint);
        return bitmap;
    }

    /**
     * draw text colon bitmap
     *
     * @param txt text will be drawn
     * @return Bitmap width and height of colon text, the same as clock num
     */
    private Bitmap drawColonText(String txt) {
        // Same guard as for digits. The bitmap is colon-width wide and digit height tall, with the
        // glyph centered both ways.
        if (isWidthHeightIllegal()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mClockColonWidth, mClockNumberHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int offset = (int) mTimePaint.measureText(txt);
        Paint.FontMetricsInt fmi = mTimePaint.getFontMetricsInt();
        int baseX = (mClockColonWidth - offset) / HALF;
        int baseY = (mClockNumberHeight - fmi.bottom - fmi.top) / HALF;
        HwLog.debug(TAG, "drawColonText:sClockColonWidth:" + mClockColonWidth +
                ", textWidth:" + offset);
        canvas.drawText(txt, baseX, baseY, mTimePaint);
        return bitmap;
    }

    /**
     * True when the digit width or height is zero or negative, as it is before initDraw runs.
     */
    private boolean isWidthHeightIllegal() {
        return mClockNumberWidth <= 0 || mClockNumberHeight <= 0;
    }

    /**
     * Adds 4 below AM_PM_TEXT_SIZE_DP and 5 from it upward: 12 gives 16, and 14 gives 19.
     */
    private int getTextHeight(int textDpSize) {
        int i = (textDpSize < AM_PM_TEXT_SIZE_DP ? DISTANCE_FOR_SMALLER_SIZE : DISTANCE_FOR_BIGGER_SIZE);
        return textDpSize + i;
    }

}
