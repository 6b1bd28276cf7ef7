/*
 * Answers device and build questions from system properties, the current configuration and
 * package-manager lookups, each by a fresh query at call time except for two cached values. The
 * static initializer runs once when the class loads: it splits the hidden-settings property into
 * sHideSettings and records whether the board platform is the emulator. getHideUsedStorage,
 * getHideTotalStorage and isX86Emulator only read these cached fields, so property changes after
 * class load are not seen by them. Chip checks compare the boot hardware property with fixed names
 * or prefixes, and activity checks ask whether an explicit component resolves.
 */
package com.huawei.aod.testutils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;

import java.util.Locale;
import java.util.Objects;

public class MediaTmpUtils {
    private static final String HUAWEI_SHARE_PACKAGE_NAME = "com.huawei.instantshare.tv";
    private static final String HUAWEI_SHARE_ACTIVITY_NAME =
        "com.huawei.android.hwshare.ui.ThirdShareActivity";
    private static final String VIDEO_CALL_PACKAGE_NAME =
        "com.huawei.homevision.videocall";
    private static final String VIDEO_CALL_ACTIVITY_NAME =
        "com.huawei.homevision.videocall.main.ShareActivity";
    private static final String CHINA_COUNTRY_CODE = "CN";
    private static final String RO_BUILD_HIDE_PROPERTY = "ro.build.hide";
    private static final String RO_BUILD_HARDWARE_EXPOSE_PROPERTY = "ro.build.hardware_expose";
    private static final String LOCALE_PROPERTY = "ro.product.locale";
    private static final String REGION_PROPERTY = "ro.product.locale.region";
    private static final String RO_BUILD_HIDE_SETTINGS_PROPERTY = "ro.build.hide.settings";
    private static final String DISTRIBUTED_FEATURE_ENABLE_PROPERTY =
        "hw_mc.homevision.distributed_features_enable";
    private static final String MEETIME_MASSAGE_MODE_PROPERTY = "hw_mc.meetime.message.mode";
    private static final String SPLIT_CHAR = ";";
    /**
     * Splitting this default on ";" gives exactly nine fields, equal to NUM_SETTINGS, with "5GB"
     * at index 3 and "8GB" at index 4, the two fields read by the storage getters.
     */
    private static final String DEFAULT_HIDE_SETTINGS =
        "2;1GHz;1GB;5GB;8GB;1280×720;xx;xx;0.2.1";
    /**
     * Minimum field count a parsed property must reach; anything shorter is replaced by the
     * default so reads at index 3 and 4 stay in bounds.
     */
    private static final int NUM_SETTINGS = 9;
    private static final int INDEX_USED_STORAGE_IN_HIDE_SETTINGS = 3;
    private static final int INDEX_TOTAL_STORAGE_IN_HIDE_SETTINGS = 4;
    private static final String DUAL_CAST_FEATURE =
        "hw_mc.homevision.dualcast.feature_enable";
    private static final String OVERLAY_KEY =
        "hw_sc.homevision.feature.backgroundoverlay";
    /**
     * Assigned in the static initializer and never null afterwards, since both branches there
     * assign the result of a split.
     */
    private static String[] sHideSettings;
    private static final String RO_BOARD_PLATFORM = "ro.board.platform";
    private static final String X86_EMULATOR_PLATFORM = "hmos_emulator";
    private static final String CHIP_HONGHU900_NAME = "tianqiong";
    private static final String CHIP_HONGHU_NAME_PREFIX = "honghu";
    private static final String CHIP_HONGHU560_NAME = "honghu560";
    private static final String CHIP_NOVATEK_NAME_PREFIX = "n82";
    private static final String CHIP_NOVATEK_TAISHAN_NAME = "n82002";
    private static final String CHIP_NOVATEK_HUASHAN_NAME = "n82001";
    private static final int MEETIEM_MESSAGE_MODE_SUPPORTED = 1;
    /**
     * Computed once at class load; see the static initializer.
     */
    private static boolean sIsX86Emulator;
    private static final String RO_BOOT_HARDWARE_PROPERTY = "ro.boot.hardware";
    private static final String IDEAHUB_PRODUCT_FLAG =
        "hw_mc.ideahub.deviceinteract.product.flag";

    private MediaTmpUtils() {
    }

    public static boolean isRtlMode(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        // Masks out only the layout-direction bits of screenLayout, so other layout flags do not
        // affect the result; a null context, resources or configuration gives false.
        return configuration != null
            && (configuration.screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK)
            == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
    }

    public static boolean isSupportOverLay() {
        return SystemPropertiesEx.getBoolean(OVERLAY_KEY, false);
    }

    public static boolean isSupportDualCast() {
        return SystemPropertiesEx.getBoolean(DUAL_CAST_FEATURE, false);
    }

    /**
     * The first non-empty source decides: region property, then locale property, then the default
     * locale's country. A region of "US" returns false even if the locale property holds "zh-CN".
     */
    public static boolean isChinaRom() {
        String strRegion = SystemPropertiesEx.get(MediaTmpUtils.REGION_PROPERTY);
        if (!TextUtils.isEmpty(strRegion)) {
            return CHINA_COUNTRY_CODE.equalsIgnoreCase(strRegion);
        }
        String strLocale = SystemPropertiesEx.get(MediaTmpUtils.LOCALE_PROPERTY);
        if (!TextUtils.isEmpty(strLocale)) {
            // A substring test on the upper-cased value, so "zh-CN" or "zh_cn" both count as
            // China.
            return strLocale.toUpperCase(Locale.ENGLISH).contains(CHINA_COUNTRY_CODE);
        }
        String strCountryCode = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(strCountryCode)) {
            return CHINA_COUNTRY_CODE.equalsIgnoreCase(strCountryCode);
        }
        return false;
    }

    public static boolean isHardwareExpose() {
        boolean hidden = SystemPropertiesEx.getBoolean(MediaTmpUtils.RO_BUILD_HIDE_PROPERTY, false);
        boolean exposed = SystemPropertiesEx.getBoolean(
            MediaTmpUtils.RO_BUILD_HARDWARE_EXPOSE_PROPERTY, false);
        // False only when the hide flag is true and the expose flag is false; an unset hide flag
        // always means exposed.
        return !hidden || exposed;
    }

    public static String getHideUsedStorage() {
        // Returns the raw text field, for example "5GB" when the default settings are in use.
        return sHideSettings[INDEX_USED_STORAGE_IN_HIDE_SETTINGS];
    }

    public static String getHideTotalStorage() {
        return sHideSettings[INDEX_TOTAL_STORAGE_IN_HIDE_SETTINGS];
    }

    public static boolean isX86Emulator() {
        return sIsX86Emulator;
    }

    public static boolean isHuaweiShareEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Needs the share activity to resolve and the device not to be the emulator.
        return MediaTmpUtils.isHuaweiShareActivityExist(context) && !MediaTmpUtils.isX86Emulator();
    }

    public static boolean isDistributedFeatureEnabled() {
        // Defaults to true, so the feature counts as enabled unless the property is explicitly
        // false.
        return SystemPropertiesEx.getBoolean(
            MediaTmpUtils.DISTRIBUTED_FEATURE_ENABLE_PROPERTY, true);
    }

    public static boolean isVideoCallShareSupported(Context context) {
        if (context == null) {
            return false;
        }
        return isVideoCallActivityExist(context)
            && MediaTmpUtils.isVideoCallMessageModeEnabled();
    }

    private static boolean isVideoCallActivityExist(Context context) {
        Intent intent = new Intent();
        intent.setClassName(VIDEO_CALL_PACKAGE_NAME, VIDEO_CALL_ACTIVITY_NAME);
        // With flags 0, resolveActivity returns null when no installed activity matches this
        // explicit package and class.
        return context.getPackageManager().resolveActivity(intent,
            0) != null;
    }

    public static boolean isNetworkDeviceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName("FILE_MANAGER_PACKAGE_NAME",
            "FILE_MANAGER_SAMBA_CLASS_NAME");
        return context.getPackageManager().resolveActivity(intent,
            0) != null;
    }

    private static boolean isVideoCallMessageModeEnabled() {
        // An unset property yields the default 1, so message mode counts as enabled unless the
        // property holds another value.
        return SystemPropertiesEx.getInt(MediaTmpUtils.MEETIME_MASSAGE_MODE_PROPERTY,
            MEETIEM_MESSAGE_MODE_SUPPORTED) == MEETIEM_MESSAGE_MODE_SUPPORTED;
    }

    private static boolean isHuaweiShareActivityExist(Context context) {
        Intent intent = new Intent();
        intent.setClassName(HUAWEI_SHARE_PACKAGE_NAME, HUAWEI_SHARE_ACTIVITY_NAME);
        return context.getPackageManager().resolveActivity(intent,
            0) != null;
    }

    public static boolean isHongHu560Device() {
        // Exact match, unlike the prefix checks below; the empty default keeps the value non-null
        // for the comparison.
        return MediaTmpUtils.CHIP_HONGHU560_NAME.equals(
            SystemPropertiesEx.get(MediaTmpUtils.RO_BOOT_HARDWARE_PROPERTY, ""));
    }

    public static boolean isNovatekDevice() {
        // Prefix "n82" covers both specific Novatek names checked further down.
        return SystemPropertiesEx.get(MediaTmpUtils.RO_BOOT_HARDWARE_PROPERTY,
            "").startsWith(MediaTmpUtils.CHIP_NOVATEK_NAME_PREFIX);
    }

    public static boolean isHongHuDevice() {
        String chip = SystemPropertiesEx.get(RO_BOOT_HARDWARE_PROPERTY, "");
        // Matches any name with the honghu prefix, plus one chip whose name lacks that prefix.
        return chip.startsWith(CHIP_HONGHU_NAME_PREFIX) || Objects.equals(chip, CHIP_HONGHU900_NAME);
    }

    public static boolean isNovatekHuaShanDevice() {
        return SystemPropertiesEx.get(RO_BOOT_HARDWARE_PROPERTY, "").startsWith(
                MediaTmpUtils.CHIP_NOVATEK_HUASHAN_NAME);
    }

    public static boolean isNovatekTaiShanDevice() {
        return SystemPropertiesEx.get(RO_BOOT_HARDWARE_PROPERTY, "").startsWith(
                MediaTmpUtils.CHIP_NOVATEK_TAISHAN_NAME);
    }

    /**
     * Whether the mount dialog is enabled; it is disabled on ideahub devices.
     * @return true if need show the mount dialog
     */
    public static boolean isMountDialogEnable() {
        // Exact inverse of isIdeahub, reading the same property.
        return !SystemPropertiesEx.getBoolean(IDEAHUB_PRODUCT_FLAG, false);
    }

    /**
     * Is ideahub device.
     *
     * @return true if the device is ideahub
     */
    public static boolean isIdeahub() {
        return SystemPropertiesEx.getBoolean(IDEAHUB_PRODUCT_FLAG, false);
    }

    /**
     * 华山平台相关适配，华山平台上不支持视频旋转。
     * @return true 说明支持视频进行旋转，华山平台上返回false
     */
    public static boolean isVideoPlayerRotationEnable() {
        // True on every device except those matched by isNovatekHuaShanDevice.
        return !isNovatekHuaShanDevice();
    }

    /**
     * whether is same language or not.
     *
     * @param context context
     * @param language language code
     * @return true if same language, otherwise false
     */
    public static boolean isLanguageEquals(Context context, String language) {
        if (null == context || null == language) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration curConfig = resources.getConfiguration();
        if (curConfig == null) {
            return false;
        }
        // Only the first locale of the configuration list is compared.
        Locale curLocale = curConfig.getLocales().get(0);
        if (curLocale == null) {
            return false;
        }
        String curLang = curLocale.getLanguage();
        if (curLang == null) {
            return false;
        }
        // Only language codes are compared; the Locale constructor lower-cases the argument, so
        // "EN" matches a configuration of en_US, but "en-US" becomes "en-us" and does not match.
        return curLang.equals(new Locale(language).getLanguage());
    }

    public static int getDefaultBackgroundId() {
        return R.drawable.astronaut_0;
    }

    public static int getLiteProductBackgroundId() {
        return R.color.id_fa_color_background;
    }

    static {
        // Falls back to the default string when the property is absent; a present but short value
        // is handled just below.
        sHideSettings =
            SystemPropertiesEx.get(MediaTmpUtils.RO_BUILD_HIDE_SETTINGS_PROPERTY,
                DEFAULT_HIDE_SETTINGS).split(MediaTmpUtils.SPLIT_CHAR);
        // A property with fewer than nine fields is discarded whole rather than merged with the
        // defaults.
        if (sHideSettings.length < NUM_SETTINGS) {
            sHideSettings = DEFAULT_HIDE_SETTINGS.split(SPLIT_CHAR);
        }
        // Exact equality with the platform name; TextUtils.equals also tolerates a null value.
        sIsX86Emulator =
            TextUtils.equals(X86_EMULATOR_PLATFORM,
                SystemPropertiesEx.get(RO_BOARD_PLATFORM, ""));
    }
}
