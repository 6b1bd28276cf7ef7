package com.huawei.aod.testutils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Cal util.
 *
 */
public class MathUtils {
    private static final float FLOAT_EQUALS_PRECISION = 0.0000001f;
    private static final int MAX_LOG_LIMIT = 31;
    private static final String SIGNED_NUMBER_REGEX_PATTERN = "^-?[0-9]+$";

    private MathUtils() {
    }

    /**
     * Get the largest power of two that is not greater than 'n'.
     *
     * @param n The magnitude number.
     * @return the largest power of two not greater than n.
     */
    public static int prevPowerOf2(int n) {
        // Example: 20 returns 16, and 8 returns 8.
        if (n <= 0) {
            throw new IllegalArgumentException();
        }
        return Integer.highestOneBit(n);
    }

    /**
     * Compare the two float value, whether them equal or not.
     * Here the precision has been limitation, not strictness.
     *
     * @param value1 Float value 1.
     * @param value2 Float value 2.
     * @return true if them are equal in range of the fixed precision, false otherwise.
     */
    public static boolean equal(float value1, float value2) {
        // The tolerance is absolute. Near 1.0 the float spacing is about 1.2e-7, so from there up
        // only identical values compare equal. NaN never equals anything.
        return Math.abs(value1 - value2) < FLOAT_EQUALS_PRECISION;
    }

    /**
     * Format a long value with the default locale's number format,
     * so that it can be easy to read.
     *
     * @param value The value that need to be formatted.
     * @return The value after formatting.
     */
    public static String getValueFormat(long value) {
        // Uses the default locale's grouping, e.g. 1234567 becomes "1,234,567" in an English
        // locale.
        NumberFormat format = NumberFormat.getInstance();
        return format.format(value);
    }

    /**
     * Whether it is an signed number represented by a kind of string.
     *
     * @param str The str that will be decided whether to be a signed number.
     * @return true if the str is a signed number, false otherwise.
     */
    public static boolean isInteger(String str) {
        if (str == null) {
            return false;
        } else {
            // Whole-string match of an optional minus sign and ASCII digits. An empty string or a
            // leading '+' fails, and there is no length limit, so values outside int range still
            // pass.
            return str.matches(SIGNED_NUMBER_REGEX_PATTERN);
        }
    }

    public static int parseIntSafely(String number, int defVal) {
        if (number == null) {
            return defVal;
        }
        try {
            // parseInt accepts a leading '+', unlike isInteger, and an overflow falls back to
            // defVal.
            return Integer.parseInt(number);
        } catch (NumberFormatException ex) {
            return defVal;
        }
    }

    /**
     * Parse int with the given radix safely.
     *
     * @param number number.
     * @param radius the radix to parse with.
     * @param defVal default value.
     * @return the parsed value, or defVal if number is null or cannot be parsed.
     */
    public static int parseIntSafely(String number, int radius, int defVal) {
        if (number == null) {
            return defVal;
        }
        try {
            // A radix outside Character.MIN_RADIX..MAX_RADIX also throws NumberFormatException and
            // returns defVal.
            return Integer.parseInt(number, radius);
        } catch (NumberFormatException ex) {
            return defVal;
        }
    }

    /**
     * Compare value1 and value2.
     *
     * @param value1 value1.
     * @param value2 value2.
     * @return when it is lager, it equals 1.
     * when value1 and value2 are equal, it equals 0 or is little, it equals -1.
     */
    public static int compareFloat(float value1, float value2) {
        // Compares exact binary values with no tolerance, unlike equal(). NaN or infinite input
        // throws NumberFormatException.
        return new BigDecimal(value1).compareTo(new BigDecimal(value2));
    }

    /**
     * Return the smallest integer greater or equal to log x of base 2.
     * x must be not less than 0.
     *
     * @param x x.
     * @return ceil of log.
     */
    public static int ceilLog2(float x) {
        int i = 0;
        // The cap keeps 1 << i inside int range. Example: 5 returns 3; any x of 1 or less returns
        // 0; x above 2^30 returns 31.
        for (; i < MAX_LOG_LIMIT; ++i) {
            if ((1 << i) >= x) {
                break;
            }
        }
        return i;
    }

    /**
     * Clamp value x to [min, max].
     *
     * @param x x.
     * @param min min.
     * @param max max.
     * @return the float that have been clamped.
     */
    public static float clamp(float x, float min, float max) {
        // max is tested first, so with min > max the result depends on which bound x crosses. A
        // NaN x is returned unchanged.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Clamp value x to [min, max].
     *
     * @param x x.
     * @param min min.
     * @param max max.
     * @return the int that have been clamp.
     */
    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Clamp value x to [min, max].
     *
     * @param x x.
     * @param min min.
     * @param max max.
     * @return the long that have been clamp.
     */
    public static long clamp(long x, long min, long max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Return the largest integer smaller or equal to log x of base 2.
     * x must be not less than 0.
     *
     * @param x x.
     * @return floor of log.
     */
    public static int floorLog2(float x) {
        int i = 0;
        // Example: 5 returns 2, because 8 > 5 at i = 3. Any x below 1 returns -1, and x of 2^30 or
        // more returns 30.
        for (; i < MAX_LOG_LIMIT; ++i) {
            if ((1 << i) > x) {
                break;
            }
        }
        return i - 1;
    }
}
