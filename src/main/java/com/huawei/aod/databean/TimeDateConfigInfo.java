/*
 * Collects the screen regions and flags for up to two clocks, a home clock at index 0 and a
 * current clock at index 1, plus the lunar date and notification areas. Setters store copies of
 * the Rect objects passed in, and the array getters return freshly built copies, so callers cannot
 * alter the stored arrays through them. Digital and analog clock rectangles each share one flat
 * array, with a dual display's non-current set placed after the first set. Invalid input to the
 * clock, date and location setters is logged and ignored rather than thrown.
 */
package com.huawei.aod.databean;

import android.graphics.Rect;

import com.huawei.aod.utils.HwLog;

/**
 * Time date configuration information
 *
 */
public class TimeDateConfigInfo {
    private static final String TAG = TimeDateConfigInfo.class.getSimpleName();

    private static final boolean DEBUG = false;

    public static final int DIGITAL_CLOCK_HOUR_HIGH_BIT_INDEX = 0;

    public static final int DIGITAL_CLOCK_HOUR_LOW_BIT_INDEX = DIGITAL_CLOCK_HOUR_HIGH_BIT_INDEX + 1;

    public static final int DIGITAL_CLOCK_MINUTE_HIGH_BIT_INDEX = DIGITAL_CLOCK_HOUR_LOW_BIT_INDEX + 1;

    public static final int DIGITAL_CLOCK_MINUTE_LOW_BIT_INDEX = DIGITAL_CLOCK_MINUTE_HIGH_BIT_INDEX + 1;

    public static final int CLOCK_HOME_INDEX = 0;

    public static final int CLOCK_CURRENT_INDEX = 1;

    public static final int CLOCK_NUMBER_RECT_LENGTH = 5;

    public static final int ANALOG_CLOCK_RECT_LENGTH = 7;

    public static final int MAX_CLOCK_NUM = 2;

    /**
     * The dual-clock digit indices repeat the four single-clock digit indices shifted by
     * CLOCK_NUMBER_RECT_LENGTH, so the second clock's minute high digit sits at 2 + 5 = 7.
     */
    public static final int DUAL_DIGITAL_CLOCK_HOUR_HIGH_BIT_INDEX = CLOCK_NUMBER_RECT_LENGTH;
    
    public static final int DUAL_DIGITAL_CLOCK_HOUR_LOW_BIT_INDEX = DUAL_DIGITAL_CLOCK_HOUR_HIGH_BIT_INDEX + 1;
    
    public static final int DUAL_DIGITAL_CLOCK_MINUTE_HIGH_BIT_INDEX = DUAL_DIGITAL_CLOCK_HOUR_LOW_BIT_INDEX + 1;
    
    public static final int DUAL_DIGITAL_CLOCK_MINUTE_LOW_BIT_INDEX = DUAL_DIGITAL_CLOCK_MINUTE_HIGH_BIT_INDEX + 1;
    
    /**
     * Ten slots hold two digital clocks of CLOCK_NUMBER_RECT_LENGTH rectangles each: slots 0 to 4
     * for a single or current clock, and slots 5 to 9 for the non-current clock of a dual display;
     * slots never set stay null.
     */
    private final Rect[] mTimeRects = new Rect[10];

    private int mDualClock;
    
    private long mCurrentTime;
    
    private int mCurrentColorFlag;
    
    private int mHomeColorFlag;
    
    private int mTimeFormat;
    
    /**
     * Fourteen slots hold two analog clocks of ANALOG_CLOCK_RECT_LENGTH rectangles each, laid out
     * like mTimeRects, with the non-current dual clock at slots 7 to 13.
     */
    private Rect[] mAnalogTimeRects = new Rect[14];
    
    private boolean[] mIsThreeNumberClocks = new boolean[MAX_CLOCK_NUM];
    
    private Rect[] mDateRects = new Rect[MAX_CLOCK_NUM];
    
    private Rect mLunarDateRect = new Rect();
    
    private Rect mNotificationRect = new Rect();
    
    private Rect[] mLocationRects = new Rect[MAX_CLOCK_NUM];

    private boolean[] mIsVerticalClocks = new boolean[MAX_CLOCK_NUM];

    private int mTimeZone;

    private int mSecondTimeZone;

    private int mClockTextHeight;

    private int mClockTextWidth;

    /**
     * Set region of digital clock.
     * @param rect        {@link Rect}
     * @param isDualClock dual clock
     * @param isCurrent   current clock
     */
    public void setDigitalClockRect(Rect[] rect, boolean isDualClock, boolean isCurrent) {
        // Exactly five rectangles are required; a null array or any other length is logged and
        // leaves mTimeRects unchanged.
        if (rect == null || rect.length != CLOCK_NUMBER_RECT_LENGTH) {
            HwLog.error(TAG, "setDigitalClockRect() get invalid rect.");
            return;
        }
        // Only the non-current clock of a dual display is offset: with isDualClock true and
        // isCurrent false, rect[0] lands in slot 5, while every other combination overwrites slots
        // 0 to 4.
        if (isDualClock && !isCurrent) {
            for (int i = 0; i < rect.length; i++) {
                setRect(mTimeRects, rect, i, CLOCK_NUMBER_RECT_LENGTH);
            }
        } else {
            for (int i = 0; i < rect.length; i++) {
                setRect(mTimeRects, rect, i, 0);
            }
        }
    }

    public Rect[] getDigitalClockRect() {
        return copyRect(mTimeRects);
    }

    /**
     * Builds a new array with a new Rect per slot, so neither the array nor its rectangles are
     * shared with the stored state.
     */
    private Rect[] copyRect(Rect[] originRect) {
        Rect[] timeRect = new Rect[originRect.length];
        for (int i = 0; i < originRect.length; i++) {
            timeRect[i] = new Rect(originRect[i]);
        }
        return timeRect;
    }

    /**
     * Set the region of the analog clock.
     * @param rect        {@link Rect}
     * @param isDualClock dual clock
     * @param isCurrent   current clock
     */
    public void setAnalogClockRect(Rect[] rect, boolean isDualClock, boolean isCurrent) {
        if (rect == null || rect.length != ANALOG_CLOCK_RECT_LENGTH) {
            HwLog.error(TAG, "setAnalogClockRect() get invalid rect.");
            return;
        }

        // Follows the same placement rule as the digital setter with an offset of 7: rect[3] goes
        // to slot 10 for the non-current dual clock and to slot 3 otherwise.
        if (isDualClock && !isCurrent) {
            for (int i = 0; i < rect.length; i++) {
                setRect(mAnalogTimeRects, rect, i, ANALOG_CLOCK_RECT_LENGTH);
            }
        } else {
            for (int i = 0; i < rect.length; i++) {
                setRect(mAnalogTimeRects, rect, i, 0);
            }
        }
    }

    public Rect[] getAnalogClockRect() {
        return copyRect(mAnalogTimeRects);
    }
    
    /**
     * Writes a copy of destRects[destRectsIndex] into srcRects at srcRectsOffset + destRectsIndex,
     * so the first array is the one modified.
     */
    private void setRect(Rect[] srcRects, Rect[] destRects, int destRectsIndex, int srcRectsOffset) {
        srcRects[srcRectsOffset + destRectsIndex] = new Rect(destRects[destRectsIndex]);
    }

    private void printRect(Rect[] rect, int index, int offset) {
        HwLog.info(TAG, "rect[" + (offset + index) + "] : " + rect[index]);
    }

    public boolean getIsThreeNumberClockFlag(int index) {
        if (index >= mIsThreeNumberClocks.length || index < 0) {
            return false;
        }
        return mIsThreeNumberClocks[index];
    }

    public void setIsThreeNumberClock(boolean isThreeNumberClock, int index) {
        if (index >= mIsThreeNumberClocks.length || index < 0) {
            return;
        }
        mIsThreeNumberClocks[index] = isThreeNumberClock;
    }

    public void setIsVerticalClock(boolean isVerticalClock, int index) {
        if (index >= mIsVerticalClocks.length || index < 0) {
            return;
        }
        mIsVerticalClocks[index] = isVerticalClock;
    }

    public boolean getIsVerticalClockFlag(int index) {
        if (index >= mIsVerticalClocks.length || index < 0) {
            return false;
        }
        return mIsVerticalClocks[index];
    }

    @Override
    public String toString() {
        // Lists only the scalar fields and leaves out all rectangles and flags.
        StringBuilder sb = new StringBuilder();
        sb.append("Values -> mCurrentTime: ").append(mCurrentTime)
                .append(", mTimeZone: ").append(mTimeZone)
                .append(", mSecondTimeZone: ").append(mSecondTimeZone)
                .append(", mCurrentColorFlag: ").append(mCurrentColorFlag)
                .append(", mHomeColorFlag: ").append(mHomeColorFlag)
                .append(", mTimeFormat: ").append(mTimeFormat)
                .append(", mDualClock: ").append(mDualClock)
                .append(", mClockTextHeight: ").append(mClockTextHeight)
                .append(", mClockTextWidth: ").append(mClockTextWidth);
        return sb.toString();
    }

    public void setDateTrimRect(Rect rect, boolean isCurrent) {
        if (rect == null) {
            HwLog.error(TAG, "setDateTrimRect() get invalid rect.");
            return;
        }
        // The current clock's date area goes to slot 1 and the home clock's to slot 0; a second
        // call for the same clock replaces the earlier copy.
        if (isCurrent) {
            mDateRects[CLOCK_CURRENT_INDEX] = new Rect(rect);
        } else {
            mDateRects[CLOCK_HOME_INDEX] = new Rect(rect);
        }
    }

    public Rect[] getDateTrimRect() {
        return copyRect(mDateRects);
    }

    public void setLunarDateTrimRect(Rect rect) {
        mLunarDateRect = new Rect(rect);
    }

    /**
     * Returns the stored Rect itself rather than a copy, so changes the caller makes to it reach
     * this object.
     */
    public Rect getLunarDateTrimRect() {
        return mLunarDateRect;
    }

    public void setNotificationTrimRect(Rect rect) {
        mNotificationRect = new Rect(rect);
    }

    public Rect getNotificationTrimRect() {
        return mNotificationRect;
    }
    
    public void setLocationTrimRect(Rect rect, boolean isCurrent) {
        if (rect == null) {
            HwLog.error(TAG, "setDateTrimRect() get invalid rect.");
            return;
        }
        if (isCurrent) {
            mLocationRects[CLOCK_CURRENT_INDEX] = new Rect(rect);
        } else {
            mLocationRects[CLOCK_HOME_INDEX] = new Rect(rect);
        }
    }

    public Rect[] getLocationTrimRect() {
        return copyRect(mLocationRects);
    }
}
