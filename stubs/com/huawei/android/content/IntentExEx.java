// Stand-in for the vendor framework's IntentExEx: vendor intent flags, kept in an int extra of the intent.
package com.huawei.android.content;

import android.content.Intent;

/**
 * Vendor flags on intents.
 */
public class IntentExEx {
    /** The extra that carries the vendor flags. */
    private static final String EXTRA_HW_FLAGS = "com.huawei.android.content.extra.HW_FLAGS";

    /**
     * Adds flags to the vendor flags of the intent.
     */
    public static void addHwFlags(Intent intent, int flags) {
        intent.putExtra(EXTRA_HW_FLAGS, intent.getIntExtra(EXTRA_HW_FLAGS, 0) | flags);
    }
}
