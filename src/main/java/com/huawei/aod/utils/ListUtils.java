/*
 * Null-tolerant list helpers.
 */
package com.huawei.aod.utils;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isIndexOutOfRange(List<?> list, int index) {
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        // Valid indexes run from 0 to size-1.
        return index < 0 || index >= list.size();
    }

    public static <T> T getObjectOfIndex(List<T> list, int index) {
        if (ListUtils.isIndexOutOfRange(list, index)) {
            return null;
        }
        // Returns null for any invalid index; callers cannot tell that apart from a stored null
        // element.
        return list.get(index);
    }

    private ListUtils() {
    }
}
