package com.huawei.dynamicanimation;

/**
 * common resource and string in android project
 *
 */
public final class R {
    private R() {
    }

    /**
     * string resource
     *
     */
    public static final class string {
        /**
         * id of app_name string
         */
        public static final int app_name = 2131755119;

        private string() {
        }
    }
}
