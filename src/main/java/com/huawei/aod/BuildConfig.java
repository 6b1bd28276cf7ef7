package com.huawei.aod;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.huawei.aod";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "14.5.0.105";

    public static final int VERSION_CODE = 140500105;
}
