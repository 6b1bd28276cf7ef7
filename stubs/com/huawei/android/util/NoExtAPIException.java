// Stand-in for the vendor framework's NoExtAPIException: thrown when a vendor API is absent (unchecked).
package com.huawei.android.util;

/**
 * A vendor extension API is not available.
 */
public class NoExtAPIException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
