/*
 * Validates string lists and string-keyed maps, logging and throwing IllegalArgumentException when
 * the input is null, empty, or holds an empty entry.
 */
package com.huawei.hiai.pdk.dataservice.util;

import android.text.TextUtils;

import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.List;
import java.util.Map;

/**
 * 检查参数的工具类
 *
 */
public class CheckParamUtil {

    private static final String TAG = "CheckParamUtil";

    private CheckParamUtil() {
    }

    /**
     * Rejects a null or empty list, and also any list where even one element is null or empty,
     * since TextUtils.isEmpty is true for both.
     */
    public static void checkListValues(List<String> values) throws IllegalArgumentException {
        if (values == null || values.isEmpty() || values.stream().anyMatch(TextUtils::isEmpty)) {
            HiAILog.e(TAG, "values is null or empty");
            throw new IllegalArgumentException("values is null or empty");
        }
    }

    /**
     * A map fails if any key is null or empty or any value is null; every failure case logs and
     * throws the same message.
     */
    public static <T> void checkMapValues(Map<String, T> values) throws IllegalArgumentException {
        if (values == null || values.isEmpty() ||
                values.entrySet().stream().
                        anyMatch(entry -> TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null)) {
            HiAILog.e(TAG, "values is null or empty");
            throw new IllegalArgumentException("values is null or empty");
        }
    }
}
