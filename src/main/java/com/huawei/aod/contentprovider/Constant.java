/*
 * Shared string keys, type names, separators, content URIs and array indexes that the providers
 * use to build content URIs and to split their paths back into segments.
 */
package com.huawei.aod.contentprovider;

public class Constant {
    public static final String CURSOR_NAME = "cursor_name";
    public static final String CURSOR_TYPE = "cursor_type";
    public static final String CURSOR_VALUE = "cursor_value";
    public static final String BOOLEAN = "Boolean";
    public static final String STRING = "String";
    public static final String INTEGER = "Integer";
    public static final String ITEM_SEPARATOR = ";";
    public static final String SEPARATOR = ":";
    public static final String PATH_SEPARATOR = "/";

    public static final String IMPL_SP = "sp";
    public static final String IMPL_FILE = "file";

    public static final String GET_ALL = "get_all";
    public static final String VALUE = "value";

    public static final String STYLE_NAME = "style_name";

    /**
     * 用于调用ContentProvider的方法为文件操作
     */
    public static final String PREPARE_FP_DIR = "prepare_fp_dir";

    /**
     * Paths of URIs built on this base start with the separator, so splitting "/sp/get_all/" gives
     * ["", "sp", "get_all"], which is why IMPL_PATH is 1 rather than 0.
     */
    public static final String URI_SP = "content://com.huawei.aod.style/sp/";
    public static final String URI_SP_INSERT = URI_SP + "insert" + PATH_SEPARATOR;
    public static final String URI_SP_GET_ALL = URI_SP + GET_ALL + PATH_SEPARATOR;

    /**
     * 通知aod进程进行进程间的数据同步
     */
    public static final String URI_PROCESS_DATA_SYNC = URI_SP + "process_data_sync" + PATH_SEPARATOR;

    /**
     * 解析形如"name:type:value"的Sp类型key
     */
    public static final int NAME_INDEX = 0;
    public static final int TYPE_INDEX = 1;
    public static final int VALUE_INDEX = 2;
    /**
     * Field count of a name:type:value key, one past VALUE_INDEX.
     */
    public static final int MAX_INDEX = 3;

    /**
     * uri路径中各段的下标
     */
    public static final int IMPL_PATH = 1;
    /**
     * A getType path such as "/sp/Boolean/k" puts the type at TYPE_PATH 2 and the key at KEY_PATH
     * 3.
     */
    public static final int TYPE_PATH = 2;
    public static final int KEY_PATH = 3;
}
