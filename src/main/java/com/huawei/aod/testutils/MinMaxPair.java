package com.huawei.aod.testutils;

import java.util.Locale;

/**
 * Min Max pair.
 */
public class MinMaxPair {
    private int mMin;
    private int mMax;

    /**
     * MinMaxPair.
     *
     * @param origin origin.
     */
    public MinMaxPair(MinMaxPair origin) {
        // Copies the two bounds. A null origin throws NullPointerException.
        this(origin.mMin, origin.mMax);
    }

    /**
     * MinMaxPair.
     *
     * @param min min number.
     * @param max max number.
     */
    public MinMaxPair(int min, int max) {
        mMin = min;
        mMax = max;
    }

    /**
     * Negative when min > max.
     */
    public int getDiff() {
        return mMax - mMin;
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    /**
     *  Limit value to specified range.
     * @param value which one will be limited
     * @return The value within specified range.
     */
    public int filterValue(int value) {
        // Max is applied before min, so for min 10, max 5, value 7 the result is 10.
        if (value > mMax) {
            value = mMax;
        }
        if (value < mMin) {
            value = mMin;
        }
        return value;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "MinMax(%d->%d)", mMin, mMax);
    }
}
