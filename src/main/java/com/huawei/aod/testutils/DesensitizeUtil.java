/*
 * Turns values that may hold device identifiers, device names or file paths into strings fit for
 * logging. Plain strings go through hidePrivacy, which keeps about the last two thirds of the
 * characters and collapses the rest into one #. The path helpers mask either the final name only
 * or every segment. getPrintJsonObject rebuilds a JSONObject recursively and picks a rule per key
 * from four static key sets filled once in the static block. Keys found in no set keep their name
 * but get an empty value. Inputs are never modified; every public method returns a new string.
 */
package com.huawei.aod.testutils;

import android.text.TextUtils;

import com.huawei.aod.utils.HwLog;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesensitizeUtil {
    private static final String TAG = DesensitizeUtil.class.getSimpleName();

    private static final int VALID_MIN_INDEX = 0;

    private static final int DEFAULT_INDEX = 1;

    /**
     * Share of characters hidePrivacy leaves visible, counted from the end and rounded down by the
     * int cast. For example, a 10-character value keeps (int)(10 * 0.66f) = 6.
     */
    private static final float RESERVE_PERCENT = 0.66f;

    /**
     * One character stands for the whole hidden prefix, so the output does not show how long the
     * hidden part was.
     */
    private static final String MASK_STRING = "#";

    private static final String EMPTY_INFORMATION = "";

    /**
     * Prefix for values under RESERVE_SIZE_KEYS, which are logged only as a character count, e.g.
     * size is 2048.
     */
    private static final String SIZE_PREFIX = "size is ";

    /**
     * getPrintPath returns an empty string for paths longer than this many characters instead of
     * splitting them.
     */
    private static final int MAX_PATH_LENGTH_LIMIT = 4096;

    /**
     * Initial capacities for the key sets below. They are sizing hints only, and a HashSet grows
     * past them as keys are added.
     */
    private static final int RESERVE_KEYS_NUMBER = 17;

    private static final int RESERVE_SIZE_KEYS_NUMBER = 1;

    private static final int HIDE_PRIVACY_KEYS_NUMBER = 4;

    private static final int HIDE_FILE_KEYS_NUMBER = 3;

    private static final String HAND_OFF_PARAM_DATA_TYPE = "handoff_data_type";

    private static final String HAND_OFF_PARAM_REQUEST_DEVICE_ID = "request_device_id";

    private static final String HAND_OFF_PARAM_RESPONSE_DEVICE_ID = "response_device_id";

    private static final String HAND_OFF_PARAM_REQUEST_METHOD_NAME = "request_method_name";

    private static final String HAND_OFF_PARAM_RESPONSE_METHOD_NAME = "response_method_name";

    private static final String HAND_OFF_PARAM_SERIAL_NUMBER = "serial_number";

    private static final String HAND_OFF_PARAM_FILE_PATHS = "filePaths";

    private static final String HAND_OFF_PARAM_FILE_PATH = "filePath";

    private static final String HAND_OFF_PARAM_DIR_PATH = "dirPath";

    private static final String HAND_OFF_PARAM_IMAGE_NUMBER = "imageCount";

    private static final String HAND_OFF_PARAM_IMAGE_THUMBNAIL = "thumb";

    private static final String HAND_OFF_PARAM_THUMBNAIL_BEGIN = "begin";

    private static final String HAND_OFF_PARAM_THUMBNAIL_END = "end";

    private static final String HAND_OFF_PARAM_THUMBNAIL_WIDTH = "width";

    private static final String HAND_OFF_PARAM_THUMBNAIL_HEIGHT = "height";

    private static final String HAND_OFF_PARAM_THUMBNAIL_ORIENTATION = "orientation";

    private static final String HAND_OFF_PARAM_IS_NEED_THUMBNAIL = "isNeedThumb";

    private static final String HAND_OFF_PARAM_RESULT = "result";

    private static final String HAND_OFF_PARAM_DEVICE_ADDRESS = "deviceId";

    private static final String HAND_OFF_PARAM_DEVICE_NAME = "deviceName";

    private static final String HAND_OFF_PARAM_CHANGE_TYPE = "changeType";

    private static final String HAND_OFF_PARAM_DEVICE_ABILITY = "deviceAbility";

    private static final String HAND_OFF_PARAM_DEVICE_TYPE = "deviceType";

    private static final String HAND_OFF_PARAM_CAPABILITY = "capabilityBitmap";

    private static final String HAND_OFF_PARAM_CONNECT_STATE = "connectState";

    private static final String HAND_OFF_PARAM_DEVICE_CONNECT_STATE = "deviceConnectState";

    /**
     * getPrintValue(String, String) checks these sets in this order: reserve, size, privacy, then
     * file. A key placed in two sets therefore gets the first matching rule.
     */
    private static final HashSet<String> RESERVE_KEYS = new HashSet<>(RESERVE_KEYS_NUMBER);

    private static final HashSet<String> RESERVE_SIZE_KEYS = new HashSet<>(RESERVE_SIZE_KEYS_NUMBER);

    private static final HashSet<String> HIDE_PRIVACY_KEYS = new HashSet<>(HIDE_PRIVACY_KEYS_NUMBER);

    private static final HashSet<String> HIDE_FILE_KEYS = new HashSet<>(HIDE_FILE_KEYS_NUMBER);

    static {
        // Filled once at class initialisation and not changed anywhere afterwards. Keys are
        // matched exactly, case included, against JSON member names.
        RESERVE_KEYS.add(HAND_OFF_PARAM_DATA_TYPE);
        RESERVE_KEYS.add(HAND_OFF_PARAM_REQUEST_METHOD_NAME);
        RESERVE_KEYS.add(HAND_OFF_PARAM_RESPONSE_METHOD_NAME);
        RESERVE_KEYS.add(HAND_OFF_PARAM_SERIAL_NUMBER);
        RESERVE_KEYS.add(HAND_OFF_PARAM_IMAGE_NUMBER);
        RESERVE_KEYS.add(HAND_OFF_PARAM_THUMBNAIL_BEGIN);
        RESERVE_KEYS.add(HAND_OFF_PARAM_THUMBNAIL_END);
        RESERVE_KEYS.add(HAND_OFF_PARAM_THUMBNAIL_WIDTH);
        RESERVE_KEYS.add(HAND_OFF_PARAM_THUMBNAIL_HEIGHT);
        RESERVE_KEYS.add(HAND_OFF_PARAM_THUMBNAIL_ORIENTATION);
        RESERVE_KEYS.add(HAND_OFF_PARAM_IS_NEED_THUMBNAIL);
        RESERVE_KEYS.add(HAND_OFF_PARAM_RESULT);
        RESERVE_KEYS.add(HAND_OFF_PARAM_CHANGE_TYPE);
        RESERVE_KEYS.add(HAND_OFF_PARAM_DEVICE_ABILITY);
        RESERVE_KEYS.add(HAND_OFF_PARAM_DEVICE_TYPE);
        RESERVE_KEYS.add(HAND_OFF_PARAM_CAPABILITY);
        RESERVE_KEYS.add(HAND_OFF_PARAM_CONNECT_STATE);
        RESERVE_KEYS.add(HAND_OFF_PARAM_DEVICE_CONNECT_STATE);
        RESERVE_SIZE_KEYS.add(HAND_OFF_PARAM_IMAGE_THUMBNAIL);
        HIDE_PRIVACY_KEYS.add(HAND_OFF_PARAM_REQUEST_DEVICE_ID);
        HIDE_PRIVACY_KEYS.add(HAND_OFF_PARAM_RESPONSE_DEVICE_ID);
        HIDE_PRIVACY_KEYS.add(HAND_OFF_PARAM_DEVICE_ADDRESS);
        HIDE_PRIVACY_KEYS.add(HAND_OFF_PARAM_DEVICE_NAME);
        HIDE_FILE_KEYS.add(HAND_OFF_PARAM_DIR_PATH);
        HIDE_FILE_KEYS.add(HAND_OFF_PARAM_FILE_PATH);
        HIDE_FILE_KEYS.add(HAND_OFF_PARAM_FILE_PATHS);
    }

    private DesensitizeUtil() {
    }

    /**
     * get print privacy
     *
     * @param privacyData the data to be masked
     * @return masked data
     */
    public static String getPrintPrivacy(String privacyData) {
        // Null or empty input returns an empty string rather than a mask, so an absent value and
        // an empty one log the same way.
        if (TextUtils.isEmpty(privacyData)) {
            return EMPTY_INFORMATION;
        }

        // For example, device (6 characters) keeps (int)(6 * 0.66f) = 3 characters and becomes
        // #ice.
        return hidePrivacy(privacyData);
    }

    /**
     * get print json object
     *
     * @param jsonObject the json to be masked
     * @return masked data
     */
    public static String getPrintJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return EMPTY_INFORMATION;
        }

        // The input object is only read. Masking happens on a new JSONObject built by
        // getPrintValue.
        return getPrintValue(jsonObject).toString();
    }

    /**
     * get print file path
     *
     * @param filePath the file path to be masked
     * @return masked data
     */
    public static String getPrintFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return EMPTY_INFORMATION;
        }

        // File.separator is / on Android. Only the text after the last separator is kept and
        // masked, so directory names do not appear at all.
        int lastSeparatorIndex = filePath.lastIndexOf(File.separator);
        // With no separator, or one at the very end, there is no file name to isolate, so the
        // whole string is masked. For example, /a/b/ (5 characters) keeps 3 and becomes #/b/.
        if (lastSeparatorIndex < 0 || filePath.length() <= (lastSeparatorIndex + 1)) {
            return hidePrivacy(filePath);
        }

        // For example, /a/b/photo.jpg yields photo.jpg (9 characters), which keeps (int)(9 *
        // 0.66f) = 5 characters and becomes #o.jpg.
        return getPrintFileName(filePath.substring(lastSeparatorIndex + 1));
    }

    /**
     * get print file name
     *
     * @param fileName the name of file to be masked
     * @return masked data
     */
    public static String getPrintFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return EMPTY_INFORMATION;
        }

        return hidePrivacy(fileName);
    }

    /**
     * get print path
     *
     * @param filePathToDesensitize the path to be masked
     * @return masked data
     */
    public static String getPrintPath(String filePathToDesensitize) {
        if (TextUtils.isEmpty(filePathToDesensitize)) {
            return EMPTY_INFORMATION;
        }

        // The length check runs before any split, so an over-long path is neither split nor
        // masked, and the warning does not include the path.
        if (filePathToDesensitize.length() > MAX_PATH_LENGTH_LIMIT) {
            HwLog.warn(TAG, "path length is too long to handle for printing");
            return EMPTY_INFORMATION;
        }

        // String.split treats the separator as a regular expression; / has no special meaning
        // there. Leading, doubled and trailing separators produce empty segments, which the loop
        // skips.
        String[] folderList = filePathToDesensitize.split(File.separator);
        StringBuilder desensitizeFilePath = new StringBuilder(filePathToDesensitize.length());
        for (String folder : folderList) {
            if (TextUtils.isEmpty(folder)) {
                continue;
            }

            // Each kept segment gets a separator in front. So /data/user becomes /#ta/#er, a
            // relative a/b gains a leading separator as /#/#, and a trailing separator is dropped.
            desensitizeFilePath.append(File.separator).append(hidePrivacy(folder));
        }

        return desensitizeFilePath.toString();
    }

    /**
     * Copies every key into a new object, recursing into nested objects and arrays. Scalars are
     * converted with String.valueOf and passed to the per-key rule. JSONObject.NULL becomes the
     * string null, and numbers or booleans come out as strings.
     */
    private static JSONObject getPrintValue(JSONObject jsonObject) {
        JSONObject replaceValuesJson = new JSONObject();
        Iterator<?> keys = jsonObject.keys();
        try {
            for (; keys.hasNext();) {
                String key = (String) keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    replaceValuesJson.put(key, getPrintValue((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    replaceValuesJson.put(key, getPrintValue(key, (JSONArray) value));
                } else {
                    replaceValuesJson.put(key, getPrintValue(key, String.valueOf(value)));
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early and the keys copied so far are returned. The
            // output can be partial, with only this log line to show it.
            HwLog.error(TAG, "getPrintValue of JSONObject catch exception");
        }

        return replaceValuesJson;
    }

    /**
     * Array elements have no names of their own, so the enclosing key is passed down. Every string
     * in a filePaths array is masked as a file path, and nested arrays reuse the same key. Putting
     * at the same index keeps element order.
     */
    private static JSONArray getPrintValue(String key, JSONArray jsonArray) {
        JSONArray newJsonArray = new JSONArray();
        try {
            for (int index = VALID_MIN_INDEX; index < jsonArray.length(); index++) {
                Object value = jsonArray.get(index);
                if (value instanceof JSONObject) {
                    newJsonArray.put(index, getPrintValue((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    newJsonArray.put(index, getPrintValue(key, (JSONArray) value));
                } else {
                    newJsonArray.put(index, getPrintValue(key, String.valueOf(value)));
                }
            }
        } catch (JSONException e) {
            HwLog.error(TAG, "getPrintValue of JSONArray catch exception");
        }

        return newJsonArray;
    }

    /**
     * Returns the first matching rule's result. For example, {"deviceName":"phone","foo":1} logs
     * as {"deviceName":"#one","foo":""}.
     */
    private static String getPrintValue(String key, String value) {
        if (RESERVE_KEYS.contains(key)) {
            return value;
        }

        if (RESERVE_SIZE_KEYS.contains(key)) {
            // Only the length of the string form is logged, e.g. a 2048-character thumb value
            // becomes size is 2048.
            return SIZE_PREFIX + value.length();
        }

        if (HIDE_PRIVACY_KEYS.contains(key)) {
            return getPrintPrivacy(value);
        }

        if (HIDE_FILE_KEYS.contains(key)) {
            return getPrintFilePath(value);
        }

        // A key in no set keeps its name with an empty value, so field names still appear in the
        // log while their contents do not.
        return EMPTY_INFORMATION;
    }

    /**
     * hide the string data
     *
     * @param privacyData the string to be masked
     * @return masked data
     */
    private static String hidePrivacy(String privacyData) {
        if (TextUtils.isEmpty(privacyData)) {
            return EMPTY_INFORMATION;
        }

        // numberToBeMasked holds the count of trailing characters left visible. For abcdefghij it
        // is (int)(10 * 0.66f) = 6.
        int numberToBeMasked = (int) (privacyData.length() * RESERVE_PERCENT);
        if (numberToBeMasked >= privacyData.length()) {
            return privacyData;
        }

        StringBuilder privacyDataBuilder = new StringBuilder(privacyData);
        // Replaces the leading length minus numberToBeMasked characters with one #. So abcdefghij
        // becomes #efghij, and any 1-character value becomes #.
        return privacyDataBuilder.replace(VALID_MIN_INDEX, privacyData.length() - numberToBeMasked, MASK_STRING)
                .toString();
    }
}
