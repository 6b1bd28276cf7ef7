package com.huawei.aod.utils;

/**
 * String helpers.
 */
public final class StringUtils {
    /**
     * A hash is logged by its first characters only.
     */
    private static final int SHA256_LOG_LENGTH = 8;

    private StringUtils() {
    }

    /**
     * True for null, empty, or whitespace-only text.
     *
     * @param str text
     * @return whether the text is blank
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Shortens a sha256 hex string for logging, e.g. "3a7bd3e2...". Short or null values are
     * returned as they are.
     *
     * @param sha256 hash string
     * @return shortened hash
     */
    public static String formatSha256(String sha256) {
        if (sha256 == null || sha256.length() <= SHA256_LOG_LENGTH) {
            return sha256;
        }
        return sha256.substring(0, SHA256_LOG_LENGTH) + "...";
    }
}
