package com.huawei.hiai.nlu;

/**
 * Resource
 *
 */
public final class R {
    private R() {
    }

    /**
     * String resource
     *
     */
    public static final class string {
        /**
         * App name
         */
        public static final int app_name = 2131755119;

        private string() {
        }
    }
}
