/*
 * Reads the hardware and device-name system properties once, at class load, and turns them into
 * cached flags that the public is-methods only compare. setChipsetType maps the hardware string to
 * one chip code. It tries exact names first, then substring matches from the first list, then
 * prefix matches for two platform keys, and otherwise falls back to the default. The Baltimore
 * flag is computed separately from the chip code, so one device can report both an Orlando code
 * and Baltimore true.
 */
package com.huawei.hiai.pdk.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class ChipsetPlatformUtil {
    private static final String KIRIN970 = "kirin970";
    private static final String KIRIN980 = "kirin980";
    private static final String KIRIN990 = "kirin990";
    private static final String KIRIN990E = "kirin990E";
    private static final String REFLECT_HARDWARE = "ro.hardware";
    private static final String REFLECT_DEVICE_NAME = "persist.sys.device.name";
    private static final String HI3751V811 = "Hi3751V811";
    private static final String MTK_PLATFORM_KEY = "mt";
    private static final String QCOM_PLATFORM_KEY = "qcom";

    /**
     * orlando 芯片名称
     */
    private static final List<String> ORLANDO_LIST = Arrays.asList(
            "orlando", "kirin810", "kirin720", "kirin820", "kirin985", "denver",
            "kirin825", "baltimore", "kirin9000", "kirin9000E", "HexaCP");

    /**
     * baltimore 芯片名称
     */
    private static final List<String> BALTIMORE_LIST = Arrays.asList(
        "baltimore", "kirin9000", "kirin9000E");

    // 芯片定义
    private static final int CHIP_DEFAULT = 0;
    private static final int CHIP_KIRIN970 = 1;
    private static final int CHIP_KIRIN980 = 2;
    private static final int CHIP_ORLANDO = 3;
    private static final int CHIP_KIRIN990 = 4;
    private static final int CHIP_MTK = 6;
    private static final int CHIP_QCOM = 7;

    /**
     * Filled from the device-name property; only isHi3751V811 compares it, and it needs an exact
     * match.
     */
    private static String sChipsetName = "";
    /**
     * Starts as CHIP_DEFAULT from its field initializer; the static block then overwrites it
     * exactly once.
     */
    private static int sChipsetType = CHIP_DEFAULT;
    private static String sHardWareProperty = "";
    private static boolean isBaltimore;

    static {
        // An unset property gives "", which matches nothing in setChipsetType, so the chip code
        // stays CHIP_DEFAULT.
        sHardWareProperty = SystemPropertiesUtil.getProp(REFLECT_HARDWARE, "");
        isBaltimore = isBaltimoreType(sHardWareProperty);
        setChipsetType(sHardWareProperty);
        sChipsetName = SystemPropertiesUtil.getProp(REFLECT_DEVICE_NAME, "");
    }

    private ChipsetPlatformUtil() {
    }

    /**
     * Order matters: exact names are tested before the substring list. Example: "kirin9000E"
     * equals none of the exact names, contains the list entry "kirin9000", and so becomes
     * CHIP_ORLANDO.
     */
    private static void setChipsetType(String hardWareProperty) {
        if (KIRIN970.equals(hardWareProperty)) {
            sChipsetType = CHIP_KIRIN970;
        } else if (KIRIN980.equals(hardWareProperty)) {
            sChipsetType = CHIP_KIRIN980;
        } else if (KIRIN990.equals(hardWareProperty) || KIRIN990E.equals(hardWareProperty)) {
            sChipsetType = CHIP_KIRIN990;
        } else if (isOrlandoType(hardWareProperty)) {
            sChipsetType = CHIP_ORLANDO;
        } else if(isMtk(hardWareProperty)) {
            sChipsetType = CHIP_MTK;
        } else if (isQcom(hardWareProperty)){
            sChipsetType = CHIP_QCOM;
        } else {
            sChipsetType = CHIP_DEFAULT;
        }
    }

    /**
     * Substring match, so any hardware string that merely contains a listed name counts.
     */
    private static boolean isOrlandoType(String hardWareProperty) {
        if (TextUtils.isEmpty(hardWareProperty)) {
            return false;
        }
        for (String key : ORLANDO_LIST) {
            if (hardWareProperty.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBaltimoreType(String hardWareProperty) {
        if (TextUtils.isEmpty(hardWareProperty)) {
            return false;
        }
        for (String key : BALTIMORE_LIST) {
            if (hardWareProperty.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefix match: any hardware string starting with "mt" becomes CHIP_MTK, since no earlier
     * check matched.
     */
    private static boolean isMtk(String hardWareProperty){
        return hardWareProperty.startsWith(MTK_PLATFORM_KEY);
    }

    private static boolean isQcom(String hardWareProperty){
        return hardWareProperty.startsWith(QCOM_PLATFORM_KEY);
    }

    public static boolean isHi3751V811() {
        return HI3751V811.equals(sChipsetName);
    }

    public static boolean isKirin990() {
        return sChipsetType == CHIP_KIRIN990;
    }

    public static boolean isKirin980() {
        return sChipsetType == CHIP_KIRIN980;
    }

    public static boolean isKirin970() {
        return sChipsetType == CHIP_KIRIN970;
    }

    public static boolean isOrlando() {
        return sChipsetType == CHIP_ORLANDO;
    }

    public static boolean isMtkPlatform(){
        return sChipsetType == CHIP_MTK;
    }

    public static boolean isQcomPlatform(){
        return sChipsetType == CHIP_QCOM;
    }

    public static boolean isBaltimore() {
        return isBaltimore;
    }

    /**
     * True only when no branch in setChipsetType matched, including when the property is empty.
     */
    public static boolean isCpuOnly() {
        return sChipsetType == CHIP_DEFAULT;
    }

    /**
     * The two prefix-matched platform codes and the default code all give false here.
     */
    public static boolean isNpu(){
        return isKirin970() || isKirin980() || isOrlando() || isKirin990();
    }

    public static boolean isLite() {
        return ProductTypeUtil.isLite();
    }

    public static String getHardWareProperty() {
        return sHardWareProperty;
    }

}
