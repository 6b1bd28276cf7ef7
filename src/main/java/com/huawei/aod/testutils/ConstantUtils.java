/*
 * Holds constants for a media gallery screen: a content-provider authority with its base and
 * reload URIs, intent extra keys for media, album and selection, bit-shift counts, time
 * conversions and thread-pool sizing. Only the two Uri fields run code at class load, through
 * Uri.parse; every other field is a compile-time constant, and the private constructor keeps the
 * holder static-only. The file sort codes pair ascending with descending as name 1 and 4, modified
 * date 2 and 5, size 3 and 6, and category 7 and 8.
 */
package com.huawei.aod.testutils;

import android.net.Uri;

/**
 * 通用的常量类
 */
public final class ConstantUtils {

    public static final String AUTHORITY = "com.huawei.gallery.provider";

    public static final String BASE_URI_STR = "content://" + AUTHORITY + "/";

    /**
     * 菜单图标unicode码:0xe891
     */
    public static final int MENU_ICON_UNICODE = 0xe891;

    /**
     * uri
     */
    public static final Uri RELOAD_URI_ALBUMSET = Uri
            .parse("content://com.huawei.gallery.provider/reload/albumset");

    /**
     * uri
     */
    public static final Uri RELOAD_URI_ALBUM = Uri
            .parse("content://com.huawei.gallery.provider/reload/album");

    /**
     * 1024 is 2 to the power of 10, the same as 1 << 10.
     */
    public static final int TEN_POWER_OF_TWO = 1024;


    /**
     * bit
     */
    public static final int SHIFT_BIT_13 = 13;

    /**
     * bit
     */
    public static final int SHIFT_BIT_11 = 11;


    /**
     * bit
     */
    public static final int SHIFT_BIT_14 = 14;
    /**
     * bit
     */
    public static final int SHIFT_BIT_16 = 16;
    /**
     * bit
     */
    public static final int SHIFT_BIT_17 = 17;
    /**
     * bit
     */
    public static final int SHIFT_BIT_18 = 18;
    /**
     * bit
     */
    public static final int SHIFT_BIT_19 = 19;

    /**
     * bit
     */
    public static final int SHIFT_BIT_4 = 4;

    /**
     * bit
     */
    public static final int SHIFT_BIT_27 = 27;

    /**
     * bit
     */
    public static final int SHIFT_BIT_22 = 22;

    /**
     * bit
     */
    public static final int SHIFT_BIT_25 = 25;

    /**
     * bit
     */
    public static final int SHIFT_BIT_26 = 26;

    /**
     * bit
     */
    public static final int SHIFT_BIT_2 = 2;

    /**
     * bit
     */
    public static final int SHIFT_BIT_8 = 8;

    /**
     * bit
     */
    public static final int SHIFT_BIT_20 = 20;

    /**
     * bit
     */
    public static final int SHIFT_BIT_21 = 21;

    /**
     * bit
     */
    public static final int SHIFT_BIT_23 = 23;

    /**
     * bit
     */
    public static final int SHIFT_BIT_24 = 24;

    /**
     * 每分钟有多少秒
     */
    public static final int SECONDS_PER_MINUTE = 60;

    /**
     * 每小时有多少秒
     */
    public static final int SECONDS_PER_HOUR = 60 * 60;

    /**
     * 每小时有多少分钟
     */
    public static final int MINUTES_PER_HOUR = 60;

    /**
     * 相册智能排序的key:ORDER_TYPE
     */
    public static final String KEY_ORDER_TYPE = "order-type";

    /**
     * 智能排序默认的排序方式，默认为0
     */
    public static final int DEFAULT_ORDER = 0;

    /**
     * dataLoader的cache大小
     */
    public static final int DATA_LOADER_CACHE_SIZE = 256;

    /**
     * 按照文件类型降序排序
     */
    public static final int FILE_CATEGORY_DESC_ORDER = 8;

    /**
     * 按照文件类型升序排序
     */
    public static final int FILE_CATEGORY_ORDER = 7;

    /**
     * 按照文件大小降序排序
     */
    public static final int FILE_SIZE_DESC_ORDER = 6;

    /**
     * 按照文件最后修改日期降序排序
     */
    public static final int LAST_MODIFIED_DESC_ORDER = 5;

    /**
     * 按照文件名称降序排序
     */
    public static final int FILE_NAME_DESC_ORDER = 4;

    /**
     * 按照文件大小升序排序
     */
    public static final int FILE_SIZE_ORDER = 3;

    /**
     * 按照文件最后修改日期升序排序
     */
    public static final int LAST_MODIFIED_ORDER = 2;

    /**
     * 按照文件名称升序排序
     */
    public static final int FILE_NAME_ORDER = 1;

    public static final int MAX_RECYCLE_SLOT_VIEW = 64;

    public static final int DELAY_SECOND_FIFTEEN = 150;

    private ConstantUtils() {

    }

    public static final String KEY_MEDIA_ITEM_PATH = "media-item-path";

    public static final String KEY_SHOW_PHOTO_WITH_ANIM = "show-photo-with-anim";

    public static final String KEY_OPEN_ANIMATION_RECT = "open-animation-rect";

    public static final String KEY_MEDIA_SET_PATH = "media-set-path";

    /**
     * Unlike the hyphenated keys around it, this key text is camel case, "mediaTypes", and keys
     * must match character for character.
     */
    public static final String KEY_MEDIA_TYPES = "mediaTypes";

    /**
     * "media-path" is a different key from KEY_MEDIA_ITEM_PATH and KEY_MEDIA_SET_PATH above, since
     * all three are distinct strings.
     */
    public static final String KEY_MEDIA_PATH = "media-path";

    /**
     * 查看本地图片uri
     */
    public static final String KEY_VIEW_AS_URI_IMAGE = "view-as-uri-image";
    /**
     * KEY_INDEX_HINT and KEY_RETURN_INDEX_HINT differ only by the "return-" prefix, so they are
     * separate keys, not aliases of one another.
     */
    public static final String KEY_INDEX_HINT = "index-hint";
    public static final String KEY_RETURN_INDEX_HINT = "return-index-hint";
    public static final String KEY_ALBUM_NAME = "album-name";
    public static final String KEY_ALBUM_URI = "album-uri";
    public static final String KEY_IS_SINGLE_PHOTO_MODE = "is-single-photo-mode";
    public static final String KEY_MAX_SELECT_COUNT = "max-select-count";

    /**
     * -1 is below any non-negative count, so it can be told apart from a real limit read under
     * KEY_MAX_SELECT_COUNT.
     */
    public static final int INVALID_MAX_SELECT_COUNT = -1;
    /**
     * 无图像时是否结束
     */
    public static final String KEY_IS_FINISH_WHEN_NO_ITEM = "is-finish-when-no-items";
    /**
     * 单线程池大小
     */
    public static final int SINGLE_THREAD_POOL_SIZE = 1;

    /**
     * 线程池超时
     */
    public static final long THREAD_KEEP_ALIVE_TIME = 0;

    /**
     * HUAWEI_SHARE
     */
    public static final String HUAWEI_SHARE = "/Huawei Share";
}
