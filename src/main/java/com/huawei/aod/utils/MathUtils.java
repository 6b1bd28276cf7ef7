package com.huawei.aod.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * <br> Math utils.
 */
public class MathUtils {
    /**
     * This is an absolute tolerance. Above 1.0 the float step is already about 1.19e-7, so there
     * the test acts as exact equality.
     */
    private static final float FLOAT_EQUALS_PRECISION = 0.0000001f;
    /**
     * Loops stop below 31 because 1 << 31 overflows to a negative int.
     */
    private static final int MAX_LOG_LIMIT = 31;
    private static final String SIGNED_NUMBER_REGEX_PATTERN = "^-?[0-9]+$";

    private MathUtils() {

    }

    /**
     * Get the largest number that is a power of two, which is less than x.
     *
     * @param x the origin number
     * @return the result number
     */
    public static int prevPowerOf2(int x) {
        // Zero and negative input throw. A power of two returns itself: 10 gives 8, and 8 gives 8.
        if (x <= 0) {
            throw new IllegalArgumentException();
        }
        return Integer.highestOneBit(x);
    }

    /**
     * Compare to float.
     *
     * @param a the origin
     * @param b compared to
     * @return true or false
     */
    public static boolean equal(float a, float b) {
        return Math.abs(a - b) < FLOAT_EQUALS_PRECISION;
    }

    /**
     * Get value format.
     *
     * @param value value
     * @return value format
     */
    public static String getValueFormat(long value) {
        return NumberFormat.getInstance().format(value);
    }

    /**
     * Judge the source if a signed integer number.
     *
     * @param source source
     * @return true is a signed integer number
     */
    public static boolean isInteger(String source) {
        if (source == null) {
            return false;
        }

        // Accepts an optional leading minus and digits only, with no range check. "99999999999"
        // passes here but fails Integer.parseInt.
        if (source.matches(SIGNED_NUMBER_REGEX_PATTERN)) {
            return true;
        }

        return false;
    }

    /**
     * Parse a string to decimal integer.
     *
     * @param source source
     * @param defaultValue if exception occurs will use this value
     * @return Decimal integer result
     */
    public static int parseIntSafely(String source, int defaultValue) {
        if (source == null) {
            return defaultValue;
        }
        try {
            // Null, non-numeric and out-of-int-range text all yield defaultValue.
            return Integer.parseInt(source);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parse a string.
     *
     * @param source source
     * @param radix  Base
     * @param defaultValue if exception occurs will use this value
     * @return result
     */
    public static int parseIntSafely(String source, int radix, int defaultValue) {
        if (source == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(source, radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Logical comparison of two float.
     *
     * @param a value 1
     * @param b value 2
     * @return comparison result
     */
    public static int compareFloat(float a, float b) {
        // Each float widens exactly, so the comparison has no tolerance. NaN or infinity makes the
        // BigDecimal constructor throw NumberFormatException.
        BigDecimal c = new BigDecimal(a);
        BigDecimal d = new BigDecimal(b);
        return c.compareTo(d);
    }

    /**
     * Get the ceiling value of the base-2 log of x.The input value of x is a natural number.
     *
     * @param x the value to take log
     * @return  the ceil log2 of x.
     */
    public static int ceilLog2(float x) {
        // Finds the smallest i with 2^i >= x. 5 gives 3, 8 gives 3, any x <= 1 gives 0, and x
        // above 2^30 gives 31.
        int result = MAX_LOG_LIMIT;

        for (int i = 0; i < MAX_LOG_LIMIT; i++) {
            if ((1 << i) >= x) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * float clamp.
     *
     * @param b value
     * @param min minimum value
     * @param max maximum value
     * @return clamped result
     */
    public static float clamp(float b, float min, float max) {
        if (b > max) {
            return max;
        }
        if (b < min) {
            return min;
        }
        return b;
    }

    /**
     * Integral clamp.
     *
     * @param b value
     * @param min minimum value
     * @param max maximum value
     * @return clamped result
     */
    public static int clamp(int b, int min, int max) {
        if (b > max) {
            return max;
        }
        if (b < min) {
            return min;
        }
        return b;
    }

    /**
     * Long clamp.
     *
     * @param b value
     * @param min minimum value
     * @param max maximum value
     * @return clamped result
     */
    public static long clamp(long b, long min, long max) {
        if (b > max) {
            return max;
        }
        if (b < min) {
            return min;
        }
        return b;
    }

    /**
     * Get the floor value of the base-2 log of x.The input value of x is a natural number.
     *
     * @param x the value to take log
     * @return the floor log2 of x
     */
    public static int floorLog2(float x) {
        // Finds the first i with 2^i > x, minus one. 5 gives 2, 8 gives 3, x below 1 gives -1, and
        // x >= 2^30 gives 30.
        int result = MAX_LOG_LIMIT - 1;

        for (int i = 0; i < MAX_LOG_LIMIT; i++) {
            if ((1 << i) > x) {
                result = i - 1;
                break;
            }
        }

        return result;
    }
}
