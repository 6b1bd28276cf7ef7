/*
 * Reports the notch height from the hw_notch_size system property, which is read once at class
 * load. An empty property means no notch support.
 */
package com.huawei.aod.utils;

import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;

public class NotchUtil {
    private static final int MIN_NOTCH_LENGTH = 4;

    private static final String TAG = "NotchUtil";

    private static final String HW_NOTCH_SIZE = SystemPropertiesEx.get("ro.config.hw_notch_size", "");

    private static final boolean SUPPORT_NOTCH = !TextUtils.isEmpty(HW_NOTCH_SIZE);

    private static int sNotchHeight = 0;

    /**
     * On unsupported devices this returns sNotchHeight, which is only assigned on the supported
     * path and so stays 0. Otherwise the second comma-separated field is parsed and cached; a
     * four-field value whose second field is 80 yields 80. Because 0 marks "not yet parsed", a
     * short or malformed property is re-parsed and logged on every call.
     */
    public static int getAddedHeightForDozch() {
        if (!isSupportNotch()) {
            return sNotchHeight;
        }
        if (sNotchHeight == 0) {
            try {
                String[] deviceNotchSize = HW_NOTCH_SIZE.split(",");
                // 刘海参数至少包含4项，第二项为刘海高度
                if (deviceNotchSize.length < MIN_NOTCH_LENGTH) {
                    HwLog.error(TAG, "hw_notch_size config error");
                    return 0;
                } else {
                    sNotchHeight = Integer.parseInt(deviceNotchSize[1]);
                    HwLog.info(TAG, "hw_notch_size height is : " + sNotchHeight);
                }
            } catch (NumberFormatException e) {
                sNotchHeight = 0;
                HwLog.error(TAG, "hw_notch_size config NumberFormatException");
            } catch (Exception e) {
                sNotchHeight = 0;
                HwLog.error(TAG, "hw_notch_size config Exception");
            }
        }

        return sNotchHeight;
    }

    /**
     * 判断当前设备是否支持刘海
     *
     * @return boolean
     */
    public static boolean isSupportNotch() {
        return SUPPORT_NOTCH;
    }
}
