/*
 * Loads clock-face theme descriptions from XML and decides which theme is current, caching the
 * results in static fields guarded by the class monitor. A pull-parser loop sends each start tag
 * through three dispatch phases that fill a scratch HwThemeInfo, and each closing Theme tag adds
 * that object to a list. The preset list comes from a product file when one exists, otherwise from
 * bundled resources. Selection follows a fixed priority: MDM theme, vmall theme, online theme,
 * matching preset, a static-to-animated migration, then a built-in default, and most branches
 * write the winner back to preferences and secure settings. A parallel set of SettingsEntry
 * methods repeats that lookup for the settings screen and clones matched presets, while separate
 * helpers parse a weather configuration, apply an installed big theme once, and read stored layout
 * numbers.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;

import com.huawei.aod.R;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.AvatarAodBean;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.superwallpaper.SuperWallpaperUtils;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.monitor.weather.WeatherConfig;
import com.huawei.aod.monitor.weather.WeatherResource;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.cust.HwCfgFilePolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser theme xml file.
 *
 */
public class ThemeParserUtils {
    /**
     * Ten comma-separated resource names listed by suffix from 0 to 9, so splitting on commas puts
     * the name ending in digit i at index i. The other ten-name lists below follow the same layout
     * with their own prefixes.
     */
    public static final String ART3_CHILD1_DUAL = "pic_art_style_stereoscopic1_dual_clock_number_0"
        + ",pic_art_style_stereoscopic1_dual_clock_number_1"
        + ",pic_art_style_stereoscopic1_dual_clock_number_2"
        + ",pic_art_style_stereoscopic1_dual_clock_number_3"
        + ",pic_art_style_stereoscopic1_dual_clock_number_4"
        + ",pic_art_style_stereoscopic1_dual_clock_number_5"
        + ",pic_art_style_stereoscopic1_dual_clock_number_6"
        + ",pic_art_style_stereoscopic1_dual_clock_number_7"
        + ",pic_art_style_stereoscopic1_dual_clock_number_8"
        + ",pic_art_style_stereoscopic1_dual_clock_number_9";

    public static final String ART3_CHILD1_SINGLE = "pic_art_style_stereoscopic1_single_clock_number_0"
        + ",pic_art_style_stereoscopic1_single_clock_number_1"
        + ",pic_art_style_stereoscopic1_single_clock_number_2"
        + ",pic_art_style_stereoscopic1_single_clock_number_3"
        + ",pic_art_style_stereoscopic1_single_clock_number_4"
        + ",pic_art_style_stereoscopic1_single_clock_number_5"
        + ",pic_art_style_stereoscopic1_single_clock_number_6"
        + ",pic_art_style_stereoscopic1_single_clock_number_7"
        + ",pic_art_style_stereoscopic1_single_clock_number_8"
        + ",pic_art_style_stereoscopic1_single_clock_number_9";

    public static final String ART3_CHILD2_DUAL = "pic_art_style_stereoscopic2_dual_clock_number_0"
        + ",pic_art_style_stereoscopic2_dual_clock_number_1"
        + ",pic_art_style_stereoscopic2_dual_clock_number_2"
        + ",pic_art_style_stereoscopic2_dual_clock_number_3"
        + ",pic_art_style_stereoscopic2_dual_clock_number_4"
        + ",pic_art_style_stereoscopic2_dual_clock_number_5"
        + ",pic_art_style_stereoscopic2_dual_clock_number_6"
        + ",pic_art_style_stereoscopic2_dual_clock_number_7"
        + ",pic_art_style_stereoscopic2_dual_clock_number_8"
        + ",pic_art_style_stereoscopic2_dual_clock_number_9";

    public static final String ART3_CHILD2_SINGLE = "pic_art_style_stereoscopic2_single_clock_number_0"
        + ",pic_art_style_stereoscopic2_single_clock_number_1"
        + ",pic_art_style_stereoscopic2_single_clock_number_2"
        + ",pic_art_style_stereoscopic2_single_clock_number_3"
        + ",pic_art_style_stereoscopic2_single_clock_number_4"
        + ",pic_art_style_stereoscopic2_single_clock_number_5"
        + ",pic_art_style_stereoscopic2_single_clock_number_6"
        + ",pic_art_style_stereoscopic2_single_clock_number_7"
        + ",pic_art_style_stereoscopic2_single_clock_number_8"
        + ",pic_art_style_stereoscopic2_single_clock_number_9";

    public static final String ART3_CHILD3_DUAL = "pic_art_style_stereoscopic3_dual_clock_number_0"
        + ",pic_art_style_stereoscopic3_dual_clock_number_1"
        + ",pic_art_style_stereoscopic3_dual_clock_number_2"
        + ",pic_art_style_stereoscopic3_dual_clock_number_3"
        + ",pic_art_style_stereoscopic3_dual_clock_number_4"
        + ",pic_art_style_stereoscopic3_dual_clock_number_5"
        + ",pic_art_style_stereoscopic3_dual_clock_number_6"
        + ",pic_art_style_stereoscopic3_dual_clock_number_7"
        + ",pic_art_style_stereoscopic3_dual_clock_number_8"
        + ",pic_art_style_stereoscopic3_dual_clock_number_9";

    public static final String ART3_CHILD3_SINGLE = "pic_art_style_stereoscopic3_single_clock_number_0"
        + ",pic_art_style_stereoscopic3_single_clock_number_1"
        + ",pic_art_style_stereoscopic3_single_clock_number_2"
        + ",pic_art_style_stereoscopic3_single_clock_number_3"
        + ",pic_art_style_stereoscopic3_single_clock_number_4"
        + ",pic_art_style_stereoscopic3_single_clock_number_5"
        + ",pic_art_style_stereoscopic3_single_clock_number_6"
        + ",pic_art_style_stereoscopic3_single_clock_number_7"
        + ",pic_art_style_stereoscopic3_single_clock_number_8"
        + ",pic_art_style_stereoscopic3_single_clock_number_9";

    public static final String ART3_CHILD4_DUAL = "pic_art_style_bubble_clearblue_daul_clock_number_0"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_1"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_2"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_3"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_4"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_5"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_6"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_7"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_8"
        + ",pic_art_style_bubble_clearblue_daul_clock_number_9";

    public static final String ART3_CHILD4_SINGLE = "pic_art_style_bubble_clearblue_single_clock_number_0"
        + ",pic_art_style_bubble_clearblue_single_clock_number_1"
        + ",pic_art_style_bubble_clearblue_single_clock_number_2"
        + ",pic_art_style_bubble_clearblue_single_clock_number_3"
        + ",pic_art_style_bubble_clearblue_single_clock_number_4"
        + ",pic_art_style_bubble_clearblue_single_clock_number_5"
        + ",pic_art_style_bubble_clearblue_single_clock_number_6"
        + ",pic_art_style_bubble_clearblue_single_clock_number_7"
        + ",pic_art_style_bubble_clearblue_single_clock_number_8"
        + ",pic_art_style_bubble_clearblue_single_clock_number_9";

    public static final String ART3_CHILD5_DUAL = "pic_art_style3_child5_dual_clock_number_0"
        + ",pic_art_style3_child5_dual_clock_number_1"
        + ",pic_art_style3_child5_dual_clock_number_2"
        + ",pic_art_style3_child5_dual_clock_number_3"
        + ",pic_art_style3_child5_dual_clock_number_4"
        + ",pic_art_style3_child5_dual_clock_number_5"
        + ",pic_art_style3_child5_dual_clock_number_6"
        + ",pic_art_style3_child5_dual_clock_number_7"
        + ",pic_art_style3_child5_dual_clock_number_8"
        + ",pic_art_style3_child5_dual_clock_number_9";

    public static final String ART3_CHILD5_SINGLE = "pic_art_style3_child5_single_clock_number_0"
        + ",pic_art_style3_child5_single_clock_number_1"
        + ",pic_art_style3_child5_single_clock_number_2"
        + ",pic_art_style3_child5_single_clock_number_3"
        + ",pic_art_style3_child5_single_clock_number_4"
        + ",pic_art_style3_child5_single_clock_number_5"
        + ",pic_art_style3_child5_single_clock_number_6"
        + ",pic_art_style3_child5_single_clock_number_7"
        + ",pic_art_style3_child5_single_clock_number_8"
        + ",pic_art_style3_child5_single_clock_number_9";

    /**
     * Same digit-order layout as the ART3 lists: after splitting on commas, index i holds the
     * entry ending in digit i.
     */
    public static final String DUAL_NUM_ONLINE = "dual_number_0,dual_number_1,dual_number_2,dual_number_3,"
        + "dual_number_4,dual_number_5,dual_number_6,dual_number_7,dual_number_8,dual_number_9";

    public static final String DUAL_VERTICAL5_FGBG = "fish_dual_44,fish_dual_89";

    /**
     * Each static pair lists the background name before the foreground name, so after splitting,
     * index 0 is the bg entry and index 1 is the fg entry.
     */
    public static final String DUAL_VERTICAL5_FGBG_STATIC_CURRENT = "static_fish_dual_right_bg,static_fish_dual_right_fg";

    public static final String DUAL_VERTICAL5_FGBG_STATIC_HOME = "static_fish_dual_left_bg,static_fish_dual_left_fg";

    public static final String DUAL_VERTICAL6_FGBG = "butterfly_dual_44,butterfly_dual_89";

    public static final String DUAL_VERTICAL6_FGBG_STATIC_CURRENT =
        "static_butterfly_dual_right_bg,static_butterfly_dual_right_fg";

    public static final String DUAL_VERTICAL6_FGBG_STATIC_HOME =
        "static_butterfly_dual_left_bg,static_butterfly_dual_left_fg";

    /**
     * Twelve names covering digits 0 to 2 only. Each digit has four entries in the order dual1 bg,
     * dual1 fg, dual2 bg, dual2 fg, so digit d's dual2 fg sits at index 4d+3; for example,
     * pre_dual2_digit2_fg is at 11.
     */
    public static final String DUAL_VERTICAL_FGBG = "pre_dual1_digit0_bg,pre_dual1_digit0_fg,"
        + "pre_dual2_digit0_bg,pre_dual2_digit0_fg,pre_dual1_digit1_bg,pre_dual1_digit1_fg,"
        + "pre_dual2_digit1_bg,pre_dual2_digit1_fg,pre_dual1_digit2_bg,pre_dual1_digit2_fg,"
        + "pre_dual2_digit2_bg,pre_dual2_digit2_fg";

    /**
     * Forty-four names: four per digit 0 to 9 in the order dual1 bg, dual1 fg, dual2 bg, dual2 fg,
     * then four digit-less entries at indices 40 to 43. Digit d, display k (1 or 2) and layer (bg
     * 0, fg 1) sit at 4d + 2(k-1) + layer; for example, dual2_digit3_fg is at 12 + 2 + 1 = 15.
     */
    public static final String DUAL_VERTICAL_FGBG_ONLINE = "dual1_digit0_bg,dual1_digit0_fg,dual2_digit0_bg,"
        + "dual2_digit0_fg,dual1_digit1_bg,dual1_digit1_fg,dual2_digit1_bg,dual2_digit1_fg,"
        + "dual1_digit2_bg,dual1_digit2_fg,dual2_digit2_bg,dual2_digit2_fg,"
        + "dual1_digit3_bg,dual1_digit3_fg,dual2_digit3_bg,dual2_digit3_fg,"
        + "dual1_digit4_bg,dual1_digit4_fg,dual2_digit4_bg,dual2_digit4_fg,"
        + "dual1_digit5_bg,dual1_digit5_fg,dual2_digit5_bg,dual2_digit5_fg,"
        + "dual1_digit6_bg,dual1_digit6_fg,dual2_digit6_bg,dual2_digit6_fg,"
        + "dual1_digit7_bg,dual1_digit7_fg,dual2_digit7_bg,dual2_digit7_fg,"
        + "dual1_digit8_bg,dual1_digit8_fg,dual2_digit8_bg,dual2_digit8_fg,"
        + "dual1_digit9_bg,dual1_digit9_fg,dual2_digit9_bg,dual2_digit9_fg,"
        + "dual1_bg,dual1_fg,dual2_bg,dual2_fg";

    public static final String DUAL_VERTICAL_NUM = "pre_vertical_dual_number_0,pre_vertical_dual_number_1,"
        + "pre_vertical_dual_number_2,pre_vertical_dual_number_3,pre_vertical_dual_number_4,"
        + "pre_vertical_dual_number_5,pre_vertical_dual_number_6,pre_vertical_dual_number_7,"
        + "pre_vertical_dual_number_8,pre_vertical_dual_number_9";

    /**
     * Also the element name that parseStartTagOnPhaseTwo matches to set the MDM flag on a parsed
     * theme.
     */
    public static final String MDM_CUSTOMIZED = "mdmCustomized";

    public static final String SINGLE_NUM_ONLINE = "single_number_0,single_number_1,single_number_2,"
        + "single_number_3,single_number_4,single_number_5,single_number_6,single_number_7,"
        + "single_number_8,single_number_9";

    public static final String SINGLE_VERTICAL5_FGBG = "fish_single_44,fish_single_89";

    public static final String SINGLE_VERTICAL5_FGBG_STATIC = "static_fish_single_bg,static_fish_single_fg";

    public static final String SINGLE_VERTICAL6_FGBG = "butterfly_single_44,butterfly_single_89";

    public static final String SINGLE_VERTICAL6_FGBG_STATIC = "static_butterfly_single_bg,static_butterfly_single_fg";

    /**
     * Six names, bg then fg for digits 0 to 2, so digit d's bg is at 2d and its fg at 2d+1.
     */
    public static final String SINGLE_VERTICAL_FGBG = "pre_single_digit0_bg,pre_single_digit0_fg,"
        + "pre_single_digit1_bg,pre_single_digit1_fg,pre_single_digit2_bg,pre_single_digit2_fg";

    /**
     * Twenty-two names: bg then fg for each digit 0 to 9, at indices 2d and 2d+1 (single_digit7_fg
     * is at 15). The digit-less single_bg and single_fg follow at 20 and 21.
     */
    public static final String  SINGLE_VERTICAL_FGBG_ONLINE = "single_digit0_bg,"
        + "single_digit0_fg,single_digit1_bg,single_digit1_fg,single_digit2_bg,single_digit2_fg,"
        + "single_digit3_bg,single_digit3_fg,"
        + "single_digit4_bg,single_digit4_fg,single_digit5_bg,single_digit5_fg,single_digit6_bg,"
        + "single_digit6_fg,single_digit7_bg,single_digit7_fg,"
        + "single_digit8_bg,single_digit8_fg,single_digit9_bg,single_digit9_fg,single_bg,single_fg";

    public static final String SINGLE_VERTICAL_NUM = "pre_vertical_single_number_0,pre_vertical_single_number_1,"
        + "pre_vertical_single_number_2,pre_vertical_single_number_3,pre_vertical_single_number_4,"
        + "pre_vertical_single_number_5,pre_vertical_single_number_6,pre_vertical_single_number_7,"
        + "pre_vertical_single_number_8,pre_vertical_single_number_9";

    public static final String VERTICAL5_NUM = "pre_vertical5_number_0,pre_vertical5_number_1,"
        + "pre_vertical5_number_2,pre_vertical5_number_3,pre_vertical5_number_4,"
        + "pre_vertical5_number_5,pre_vertical5_number_6,pre_vertical5_number_7,"
        + "pre_vertical5_number_8,pre_vertical5_number_9";

    /**
     * updateToDefaultBigTheme resolves both the big-theme package directory and its
     * description.xml under this prefix by plain concatenation, for example
     * data/skin/description.xml.
     */
    private static final String THEME_DIR = "data/skin/";
    private static final String DESCRIPTION_FILE = "description.xml";
    /**
     * parserThemeXml appends this file name to the product theme path, and parserVmallCustThemeXml
     * appends it to the vmall directory.
     */
    private static final String THEME_FILE = "aod_themes.xml";
    private static final String TAG = "ThemeParserUtils";
    /**
     * Key passed to HwCfgFilePolicy.getCfgFile to locate the vmall theme configuration.
     */
    private static final String VMALL_AOD_THEMES = "vmallAodThemes";
    private static final String VMALL_CUSTOMIZED = "vmallCustomized";
    /**
     * VMALL_CUSTOMIZED and DISABLED_CHANGE_STYLE hold element names matched in
     * parseStartTagOnPhaseTwo, not values.
     */
    private static final String DISABLED_CHANGE_STYLE = "disabledChangeStyle";
    /**
     * Public for other callers. Here it is also the directory name under THEME_DIR whose presence
     * updateToDefaultBigTheme requires.
     */
    public static final String AOD_PACKAGE_NAME = "com.huawei.aod";
    /**
     * Element name handled last, in parserWeather, after every other theme tag has failed to
     * match.
     */
    private static final String WEATHER_AOD = "weather_aod";
    private static final String AOD_THEME_PACKAGE = "com.huawei.aod";
    /**
     * Absolute location of the weather config read by parserThemeConfigXml. If the file is
     * missing, that method returns an empty list.
     */
    private static final String WEATHER_CONFIG_DIR = "/data/user_de/0/com.huawei.aod/downloadresource/weather/aod_weather_config.xml";
    /**
     * current theme info.
     */
    private static volatile HwThemeInfo sChosenThemeInfo;

    /**
     * the theme info can be chosen.
     */
    private static volatile List<HwThemeInfo> sPresetThemeInfos;

    /**
     * Built once by getDualDisplayOuterThemeInfo from the outer-screen preferences and kept for
     * the process. Nothing here resets it, so it reflects those preferences as they were at first
     * use.
     */
    private static volatile HwThemeInfo sDualDisplayOuterThemeInfo;

    /**
     * Static-only utility; the private constructor prevents instances.
     */
    private ThemeParserUtils() {
    }
    /**
     * aod vmall customized theme info.
     */
    private static HwThemeInfo sVmallThemeInfo;

    /**
     * mdm customized aod theme info.
     */
    private static Optional<HwThemeInfo> sMdmThemeInfo = Optional.empty();

    /**
     * Configuration file temporary object.
     */
    private static HwThemeInfo sThemeInfo;
    /**
     * Scratch objects for the weather parser. A Weather start tag replaces sWeatherConfig and a
     * Resource start tag replaces sWeatherRes, and the matching end tag appends the current object
     * to its list, so child tags always write into the most recently opened element.
     */
    private static WeatherConfig sWeatherConfig;
    private static WeatherResource sWeatherRes;
    /**
     * This is shared by parserThemeXml and parserThemeConfigXml, and each
     * closes it in its own finally. Closing an already closed FileInputStream has no effect.
     */
    private static InputStream sInputStream;
    /**
     * getParameterFromSharePreference and updateShowPicIndex each assign a fresh instance before
     * use, so neither call depends on an instance left by the other.
     */
    private static AODPreferenceManager sAodPreferenceManager;
    /**
     * Starts true so checkAvatar writes show_aod_for_avatar = 0 only once per process, before any
     * isAvatar tag can set it to 1.
     */
    private static boolean sIsFirstSetAvatarAod = true;

    /**
     * Drops only the preset list; the chosen, vmall, MDM and outer-screen caches stay. The list is
     * emptied in place before the field is nulled, so a caller still holding the list from
     * getPresetThemeInfos sees it empty, and the next getPresetThemeInfos call parses the XML
     * again.
     */
    public static void clear() {
        synchronized (ThemeParserUtils.class) {
            if (sPresetThemeInfos != null) {
                sPresetThemeInfos.clear();
                sPresetThemeInfos = null;
            }
        }
    }

    /**
     * vamll theme file path.
     *
     * @return String vmall theme file path
     */
    public static String getVmallThemePath() {
        // Both a null result and a path that does not exist give an empty string rather than null,
        // so callers can append to the result without a null check.
        File file = HwCfgFilePolicy.getCfgFile(VMALL_AOD_THEMES, 0);
        if (file == null) {
            return "";
        } else {
            if (file.exists()) {
                return file.getPath();
            } else {
                return "";
            }
        }
    }

    /**
     * get preset theme infos from aod_theme.xml.
     *
     * @param context cotext
     * @return List<HwThemeInfo>
     */
    public static List<HwThemeInfo> getPresetThemeInfos(Context context) {
        // Double-checked lazy load: the volatile field is read once outside the lock and again
        // inside it, so threads racing here parse only once. An empty list counts as not loaded,
        // so if parsing yields nothing, every later call parses again. Callers get the cached
        // CopyOnWriteArrayList itself, not a copy, so changes to its elements change the cache.
        List<HwThemeInfo> presetThemeInfos = sPresetThemeInfos;
        if (presetThemeInfos == null || presetThemeInfos.size() == 0) {
            synchronized (ThemeParserUtils.class) {
                presetThemeInfos = sPresetThemeInfos;
                if (presetThemeInfos == null || presetThemeInfos.size() == 0) {
                    presetThemeInfos = new CopyOnWriteArrayList<>(parserThemeXml(context));
                    sPresetThemeInfos = presetThemeInfos;
                }
            }
        }
        return presetThemeInfos;
    }

    /**
     * get vmall theme info from aod_themes.xml in the vmall theme path.
     *
     * @return HwThemeInfo
     */
    public static HwThemeInfo getVmallThemeInfo(Context context) {
        // With color AOD off this returns null even if a vmall theme was cached. A null context
        // returns whatever is cached, possibly null, without parsing. Otherwise the file is parsed
        // under the class lock until it yields a theme, so an absent file is looked up again on
        // every call.
        if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
            return null;
        }
        if (context == null) {
            return sVmallThemeInfo;
        }
        synchronized (ThemeParserUtils.class) {
            if (sVmallThemeInfo == null) {
                sVmallThemeInfo = parserVmallCustThemeXml(
                    context, getVmallThemePath() + File.separator);
            }
        }
        return sVmallThemeInfo;
    }

    /**
     * mdm customized aod theme info.
     * @return HwThemeInfo
     */
    public static Optional<HwThemeInfo> getMdmThemeInfo(Context context) {
        // Unlike getVmallThemeInfo, the null-context check comes before the color flag, so a null
        // context returns the cached Optional even with color AOD off. An empty result is not
        // final: each call with a context and color AOD on parses mdm_aod_themes again until a
        // theme is found.
        if (context == null) {
            return sMdmThemeInfo;
        }
        if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
            return Optional.empty();
        }
        synchronized (ThemeParserUtils.class) {
            if (!sMdmThemeInfo.isPresent()) {
                sMdmThemeInfo = parserMdmCustThemeXml(context);
            }
        }
        return sMdmThemeInfo;
    }

    /**
     * get current theme info.
     *
     * @param context cotext
     * @return HwThemeInfo
     */
    public static HwThemeInfo getChosenThemeInfo(Context context) {
        // The first call resolves the theme through getDefaultChosenThemeInfo and then initialises
        // the theme mode, both under the class lock, so the pair runs once. Resolving can write
        // preferences and secure settings as a side effect. In the BAL fold state the outer-screen
        // theme is returned instead, but sChosenThemeInfo is still resolved first.
        if (sChosenThemeInfo == null) {
            synchronized (ThemeParserUtils.class) {
                if (sChosenThemeInfo == null) {
                    sChosenThemeInfo = getDefaultChosenThemeInfo(context);
                    AodPreferenceManager.initThemeMode(context);
                }
            }
        }
        if(ApFoldUtil.isBalFoldState()) {
            return getDualDisplayOuterThemeInfo();
        }
        return sChosenThemeInfo;
    }

    public static int getChosenThemeInfoType(Context context) {
        // Returns -1 when no theme is available; otherwise it returns the type of whatever
        // getChosenThemeInfo picks, including the outer-screen theme in the fold state.
        return Optional.ofNullable(getChosenThemeInfo(context)).map(HwThemeInfo::getType).orElse(-1);
    }

    public static HwThemeInfo getDualDisplayOuterThemeInfo() {
        // Always takes the class lock, unlike the double-checked getChosenThemeInfo, and builds
        // the outer theme only on first use.
        synchronized (ThemeParserUtils.class) {
            if (sDualDisplayOuterThemeInfo == null) {
                sDualDisplayOuterThemeInfo = getDualDisplayOuterDefaultStyle();
            }
        }
        return sDualDisplayOuterThemeInfo;
    }

    /**
     * set current theme info.
     * @param themeInfo HwThemeInfo
     */
    public static void setChosenThemeInfo(HwThemeInfo themeInfo) {
        // Passing null makes the next getChosenThemeInfo call resolve and persist a default again.
        sChosenThemeInfo = themeInfo;
        HwLog.error(TAG, "setChosenThemeInfo themeInfo is " + themeInfo);
    }

    /**
     * parser aod_theme.xml.
     *
     * @param context context
     * @return List<HwThemeInfo>
     */
    private static List<HwThemeInfo> parserThemeXml(Context context) {
        // Picks one source. The product file is used when it exists; otherwise the bundled
        // white-clock resource is used when color AOD is off, or the full default resource when it
        // is on. If opening the product file fails, xmlParser stays null and the bundled resources
        // are not tried, so the result is an empty list and getPresetThemeInfos retries on its
        // next call.
        HwLog.info(TAG, "parse preset theme xml start");
        List<HwThemeInfo> themeInfos = new ArrayList<>();
        boolean isDefaultTheme = false;
        try {
            String path = ThemeUtils.getRealThemePath() + THEME_FILE;
            XmlPullParser xmlParser = null;
            // check current product whether has config file
            File file = new File(path);
            if (file.exists()) {
                try {
                    sInputStream = new FileInputStream(file);
                    xmlParser = Xml.newPullParser();
                    xmlParser.setInput(sInputStream, null);
                    HwLog.warn(TAG, "theme config from product " + path);
                } catch (FileNotFoundException exception) {
                    HwLog.error(TAG, "parserThemeXml makes FileNotFoundException");
                } catch (XmlPullParserException exception) {
                    HwLog.error(TAG, "parserThemeXml makes XmlPullParserException");
                }
            } else {
                // if product does not have theme file, use the theme file in apk
                if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
                    HwLog.warn(TAG, "theme config from apk aod_theme_white_clock");
                    xmlParser = context.getResources().getXml(R.xml.aod_theme_white_clock);
                } else {
                    HwLog.warn(TAG, "theme config from apk default aod_theme");
                    xmlParser = context.getResources().getXml(R.xml.aod_theme);
                    isDefaultTheme = true;
                }
            }
            // Resource parsers are XmlResourceParser and need their own close. The pull parser
            // over sInputStream does not, because its stream is closed in the outer finally.
            if (xmlParser != null) {
                try {
                    parse(xmlParser, themeInfos, context);
                } finally {
                    if (xmlParser instanceof XmlResourceParser) {
                        ((XmlResourceParser) xmlParser).close();
                    }
                }
            }

            // isDefaultTheme is true only for the bundled aod_theme resource, so product files and
            // the white-clock resource never get super-wallpaper themes, even on devices that
            // support them.
            if (isDefaultTheme && SuperWallpaperUtils.isSupportSuperWallpaper(context)) {
                XmlResourceParser superParser = context.getResources().getXml(R.xml.aod_theme_superwallpaper);
                try {
                    parse(superParser, themeInfos, context);
                } finally {
                    superParser.close();
                }
                HwLog.warn(TAG, "theme config add superwallpaper themes from apk aod_theme_superwallpaper");
            }
            // Order matters: avatar filtering sees every parsed theme from all sources, and
            // addFullScreenTheme then works on the filtered list.
            themeInfos = checkIsShowAvatar(context, themeInfos);
            FullScreenUtil.addFullScreenTheme(themeInfos, context);
            HwLog.info(TAG, "parse preset theme xml finished");
        } finally {
            if (sInputStream != null) {
                try {
                    sInputStream.close();
                } catch (IOException exception) {
                    HwLog.error(TAG, "close input stream makes IOException");
                }
            }
        }
        return themeInfos;
    }

    /**
     * When avatars are not supported, this removes the first theme flagged as avatar. The break
     * ends the for-each right after the removal, so the iterator is not advanced over the modified
     * ArrayList, and any later avatar entry stays in the list.
     */
    private static List<HwThemeInfo> checkIsShowAvatar(Context context, List<HwThemeInfo> themeInfos) {
        boolean isSupportAvatar = AvatarHelper.isSupportAvatarInSetting(context);
        HwLog.info(TAG, "checkIsShowAvatar isSupportAvatar " + isSupportAvatar);
        if (isSupportAvatar) {
            return themeInfos;
        }
        for (HwThemeInfo theme : themeInfos) {
            if (theme.getIsAvatar()) {
                themeInfos.remove(theme);
                break;
            }
        }
        return themeInfos;
    }

    /**
     * parse Xml Resource, save theme info, set current style if has choosed before.
     *
     * @param xmlParser xmlParser xmlParser
     * @param themeInfos themeInfos
     * @param context context
     */
    private static void parse(XmlPullParser xmlParser, List<HwThemeInfo> themeInfos, Context context) {
        // Event loop over the document. START_TAG events go to parseStartTag. Leaf handlers call
        // nextText, which leaves the parser on that element's END_TAG, and the following next()
        // steps past it, so the END_TAG branch sees only closing tags of container elements such
        // as Theme. On a closing Theme tag the download state is refreshed before the scratch
        // sThemeInfo is added, so the flag is already on the stored object.
        try {
            int type = xmlParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String name = xmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        parseStartTag(context, name, xmlParser);
                        break;
                    case XmlPullParser.END_TAG:
                        if ("Theme".equals(name)) {
                            refreshDownloadState(context);
                            addThemeList(themeInfos, context);
                        }
                        break;
                    default:
                        break;
                }
                type = xmlParser.next();
            }
        } catch (XmlPullParserException exception) {
            HwLog.error(TAG, "parse() --> XmlPullParserException");
        } catch (IOException exception) {
            HwLog.error(TAG, "parse() --> IOException");
        }
    }

    private static void addThemeList(List<HwThemeInfo> themeInfos, Context context) {
        // A dynamicSignature theme is kept when the locale supports it or when the user already
        // has that style stored, so a stored dynamicSignature choice still finds its theme under
        // any locale. Every other style is kept. The same sThemeInfo object is added each time,
        // which is why each Theme start tag must allocate a fresh one.
        if ("dynamicSignature".equals(sThemeInfo.getStyleName())) {
            if (isDynamicSignatureSupported() || isDynamicStyleChosen(context)) {
                themeInfos.add(sThemeInfo);
            }
        } else {
            themeInfos.add(sThemeInfo);
        }
    }

    /**
     * Tries three handler groups in order and stops at the first that claims the tag; the final
     * group handles the tag or logs it. A number or XML error in one tag is logged and swallowed
     * here, so parsing continues with the next event and that field keeps its previous value.
     */
    private static void parseStartTag(Context context, String name, XmlPullParser xmlParser) {
        try {
            if (parseStartTagOnPhaseOne(name, xmlParser)) {
                return;
            }
            if (parseStartTagOnPhaseTwo(name, xmlParser)) {
                return;
            }
            parseStartTagFinal(context, name, xmlParser);
        } catch (NumberFormatException exception) {
            HwLog.error(TAG, "ThemeParserUtils() --> NumberFormatException");
        } catch (XmlPullParserException exception) {
            HwLog.error(TAG, "ThemeParserUtils() --> XmlPullParserException");
        } catch (IOException exception) {
            HwLog.error(TAG, "ThemeParserUtils() --> IOException");
        }
    }

    /**
     * A Theme start tag must come before its child tags: it replaces sThemeInfo with a fresh
     * object and reads its style attribute, which is null when absent. Note the two meanings of
     * style: the Theme attribute becomes the style name, while a child element named style is
     * parsed with Integer.parseInt into the numeric type.
     */
    private static boolean parseStartTagOnPhaseOne(String name, XmlPullParser xmlParser)
        throws NumberFormatException, XmlPullParserException, IOException {
        if ("Theme".equals(name)) {
            sThemeInfo = new HwThemeInfo();
            String attrValue = xmlParser.getAttributeValue(null, "style");
            sThemeInfo.setStyleName(attrValue);
        } else if ("name".equals(name)) {
            String nameValue = xmlParser.nextText();
            sThemeInfo.setName(nameValue);
        } else if ("preseted".equals(name)) {
            String preseteValue = xmlParser.nextText();
            sThemeInfo.setPreseated(Boolean.parseBoolean(preseteValue));
        } else if ("defaultChosen".equals(name)) {
            String isDefaultValue = xmlParser.nextText();
            sThemeInfo.setDefaultChosen(Boolean.parseBoolean(isDefaultValue));
        } else if ("style".equals(name)) {
            String typeValue = xmlParser.nextText();
            sThemeInfo.setType(Integer.parseInt(typeValue));
        } else if ("font_color".equals(name)) {
            String colorValue = xmlParser.nextText();
            int fontColor = getColorByFontColor(colorValue);
            sThemeInfo.setFontColor(fontColor);
        } else if ("time_color".equals(name)) {
            String timeColorValue = xmlParser.nextText();
            int timeColor = getColorByFontColor(timeColorValue);
            sThemeInfo.setTimeColor(timeColor);
        } else if ("category".equals(name)) {
            String categoryValue = xmlParser.nextText();
            sThemeInfo.setCategory(Integer.parseInt(categoryValue));
        } else {
            return false;
        }
        return true;
    }

    /**
     * The literal -1 stays the int -1, which as an ARGB value is 0xFFFFFFFF, opaque white. Any
     * other text goes to Color.parseColor, which accepts forms such as #RRGGBB and #AARRGGBB; for
     * example, "#FF0000" gives 0xFFFF0000.
     */
    private static int getColorByFontColor(String fontColor) throws NumberFormatException {
        int fontColorInt;
        if ("-1".equals(fontColor)) {
            fontColorInt = Integer.parseInt(fontColor);
        } else {
            fontColorInt = Color.parseColor(fontColor);
        }
        return fontColorInt;
    }

    /**
     * Flags use Boolean.parseBoolean, so any text other than a case-insensitive true gives false
     * and never throws. Resource strings are stored exactly as written in the element, without
     * validation.
     */
    private static boolean parseStartTagOnPhaseTwo(String name, XmlPullParser xmlParser)
        throws XmlPullParserException, IOException {
        if ("productCustomized".equals(name)) {
            String customizedValue = xmlParser.nextText();
            sThemeInfo.setBrandCustomized(Boolean.parseBoolean(customizedValue));
        } else if (VMALL_CUSTOMIZED.equals(name)) {
            String customizedValue = xmlParser.nextText();
            sThemeInfo.setVmallCustomized(Boolean.parseBoolean(customizedValue));
        } else if (MDM_CUSTOMIZED.equals(name)) {
            String customizedValue = xmlParser.nextText();
            sThemeInfo.setMdmCustomized(Boolean.parseBoolean(customizedValue));
        } else if (DISABLED_CHANGE_STYLE.equals(name)) {
            String isDisabledChangeStyle = xmlParser.nextText();
            sThemeInfo.setDisabledChangeStyle(Boolean.parseBoolean(isDisabledChangeStyle));
        } else if ("digit_single_res".equals(name)) {
            String resValue = xmlParser.nextText();
            sThemeInfo.setDigitalSingleRes(resValue);
        } else if ("digit_dual_res".equals(name)) {
            String resValue = xmlParser.nextText();
            sThemeInfo.setDigitalDualRes(resValue);
        } else if ("bg_res".equals(name)) {
            String resValue = xmlParser.nextText();
            sThemeInfo.setBgRes(resValue);
        } else if ("single_bg_fg".equals(name)) {
            String resValue = xmlParser.nextText();
            sThemeInfo.setSingleBgFg(resValue);
        } else if ("dual_bg_fg".equals(name)) {
            String resValue = xmlParser.nextText();
            sThemeInfo.setDualBgFg(resValue);
        } else if ("analog_single_res".equals(name)) {
            String resValue = xmlParser.nextText();
            sThemeInfo.setAnalogSingleRes(resValue);
        } else if ("analog_dual_res".equals(name)) {
            String resValue = xmlParser.nextText();
            sThemeInfo.setAnalogDualRes(resValue);
        } else {
            return false;
        }
        return true;
    }

    /**
     * checkAvatar runs before dispatch for every tag that reaches this phase, including unknown
     * ones. So the first such tag in the process resets show_aod_for_avatar to 0 ahead of any
     * isAvatar tag setting it to 1. Integer fields throw NumberFormatException on non-numeric
     * text, and anything not matched here falls through to parserWeather.
     */
    private static void parseStartTagFinal(Context context, String name, XmlPullParser xmlParser)
        throws NumberFormatException, XmlPullParserException, IOException {
        checkAvatar(context);
        if ("bg_type".equals(name)) {
            String bgTypeValue = xmlParser.nextText();
            sThemeInfo.setBgType(Integer.parseInt(bgTypeValue));
        } else if ("fg_type".equals(name)) {
            String fgTypeValue = xmlParser.nextText();
            sThemeInfo.setFgType(Integer.parseInt(fgTypeValue));
        } else if ("item_style_name".equals(name)) {
            String styleName = xmlParser.nextText();
            sThemeInfo.setItemSyleName(styleName);
        } else if ("child_type".equals(name)) {
            String childTypeValue = xmlParser.nextText();
            sThemeInfo.setChildType(Integer.parseInt(childTypeValue));
        } else if ("animationable".equals(name)) {
            String value = getAnimationAble(xmlParser);
            sThemeInfo.setAnimationable(Boolean.parseBoolean(value));
        } else if ("anim_res".equals(name)) {
            String animRes = xmlParser.nextText();
            sThemeInfo.setAnimationRes(animRes);
        } else if ("anim_num".equals(name)) {
            String animRes = xmlParser.nextText();
            sThemeInfo.setAnimationNum(animRes);
        } else if ("hasSecond".equals(name)) {
            String showSecond = xmlParser.nextText();
            sThemeInfo.setShowSecond(Boolean.parseBoolean(showSecond));
        } else if ("superWallPaper".equals(name)) {
            String isSuperWallPaper = xmlParser.nextText();
            sThemeInfo.setIsSuperWallPaper(Boolean.parseBoolean(isSuperWallPaper));
        } else if ("isShowPorscheLogo".equals(name)) {
            String isShowPorscheLogo = xmlParser.nextText();
            sThemeInfo.setIsShowPorscheLogo(Boolean.parseBoolean(isShowPorscheLogo));
        } else if ("use_porsche_font".equals(name)) {
            sThemeInfo.setIsUsePorscheFont(Boolean.parseBoolean(xmlParser.nextText()));
        } else if ("preOnCloudAod".equals(name)) {
            sThemeInfo.setIsPreOnCloud(Boolean.parseBoolean(xmlParser.nextText()));
        } else if ("isAvatar".equals(name)) {
            parseAvatar(xmlParser, context);
        } else if ("isInteract".equals(name)) {
            String isInteract = xmlParser.nextText();
            sThemeInfo.setIsInteract(Boolean.parseBoolean(isInteract));
        } else if ("bgOffset".equals(name)) {
            String interactBgOffset = xmlParser.nextText();
            sThemeInfo.setBgOffset(interactBgOffset);
        } else {
            parserWeather(xmlParser, name);
        }
    }

    /**
     * Runs once per process because nothing sets the flag back to true. clear() does not reset it,
     * so a reparse after clear keeps the earlier setting unless an isAvatar tag writes 1 again.
     */
    private static void checkAvatar(Context context) {
        if (sIsFirstSetAvatarAod) {
            Settings.Secure.putInt(context.getContentResolver(), "show_aod_for_avatar", 0);
            sIsFirstSetAvatarAod = false;
        }
    }

    /**
     * Writes 1 whenever an isAvatar element is present, even when its text is false; only the
     * theme's own flag follows the text.
     */
    private static void parseAvatar(XmlPullParser xmlParser, Context context) throws IOException, XmlPullParserException {
        String isAvatar = xmlParser.nextText();
        sThemeInfo.setIsAvatar(Boolean.parseBoolean(isAvatar));
        Settings.Secure.putInt(context.getContentResolver(), "show_aod_for_avatar", 1);
    }

    /**
     * Last step of the tag dispatch: only weather_aod is recognised. Every other unmatched tag,
     * including container tags such as Theme and the root, is logged at debug level and ignored.
     */
    private static void parserWeather(XmlPullParser xmlParser, String name) throws IOException, XmlPullParserException {
        if (WEATHER_AOD.equals(name)) {
            String isWeather = xmlParser.nextText();
            sThemeInfo.setIsWeatherAod(Boolean.parseBoolean(isWeather));
        } else {
            HwLog.debug(TAG, "nothing fit : " + name);
        }
    }

    /**
     * The element text is always consumed with nextText first, even when the result is forced to
     * false, so the parser stays aligned on the element's END_TAG.
     */
    private static String getAnimationAble(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
        String value = xmlParser.nextText();
        if (!CommonUtils.isSupportReconstruction()) {
            value = "false";
        }
        return value;
    }

    /**
     * get current style name.
     *
     * @param context context
     * @return String
     */
    public static String getStyleNameChosen(Context context) {
        // Reads style_name from the theme preferences and migrates avatar names. Plain avatar
        // becomes avatar0. Any other avatar style name first stores its avatar resource and then
        // also becomes avatar0. Both cases are written back with partialApply before returning.
        String styleName = "";
        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
            .getInstance(context).getThemeSharePreferences(context);
        styleName = hwAodResProviderClient.getString("style_name", "");
        HwLog.info(TAG, "getStyleNameChosen from sp: " + styleName);
        if ("avatar".equals(styleName)) {
            HwAodResProviderClient.EditorImpl editor = hwAodResProviderClient.edit();
            editor.putString("style_name", "avatar0");
            editor.partialApply();
            return "avatar0";
        }else if (AvatarHelper.isOtherAvatarStyleName(styleName)) {
            AvatarAodBean avatarAodBean = AvatarHelper.getAodDir(styleName);
            if (avatarAodBean != null) {
                String avatarResource = AvatarHelper.getAvatarSpResource(avatarAodBean.getAvatarDir(),
                                                                         avatarAodBean.getAvatarAodDir(),
                                                                         avatarAodBean.getAvatarVersion());
                HwLog.info(TAG, "getStyleNameChosen avatarResource:" + avatarResource);
                AvatarSharepreferenceUtils.put("avatar_aod_data", avatarResource);
            }
            HwAodResProviderClient.EditorImpl editor = hwAodResProviderClient.edit();
            editor.putString("style_name", "avatar0");
            editor.partialApply();
            return "avatar0";
        }
        if ("".equals(styleName)) {
            HwLog.info(TAG, "setupViews() -- > styleName is null");
            // With no stored name, the adapter position id is the fallback: an id of 0 or less
            // returns the empty string, and a positive id is mapped through
            // UiUtils.getStyleNameFromStyleId, with a null mapping giving an empty string.
            int hwThemeInfoId = hwAodResProviderClient.getInt(
                "adapteritem_position_id", 0);
            if (hwThemeInfoId <= 0) {
                HwLog.info(TAG, "setupViews() -- > hwThemeInfoId is not valid");
                return styleName;
            }
            styleName = UiUtils.getStyleNameFromStyleId(hwThemeInfoId);
            HwLog.info(TAG, "setupViews() -- > now styleName is:" + styleName);
            if (styleName == null) {
                return "";
            }
            // The returned name does not depend on whether a preset matches; the loop only writes
            // the first matching preset to the preferences.
            List<HwThemeInfo> themeInfos = getPresetThemeInfos(context);
            if (themeInfos == null) {
                return styleName;
            }
            for (HwThemeInfo themeInfo : themeInfos) {
                if (styleName.equals(themeInfo.getStyleName())) {
                    HwLog.warn(TAG, "styleName match, setSharePreferences.");
                    AodPreferenceManager
                        .getInstance(context).setSharePreferences(themeInfo, context, false);
                    break;
                }
            }
        }
        return styleName;
    }

    /**
     * get original current style info.
     *
     * @param context context
     * @return HwThemeInfo
     */
    public static HwThemeInfo getDefaultChosenThemeInfo(Context context) {
        // Priority order, first hit wins: an MDM theme when MDM is enabled, the vmall theme when
        // no style is stored or the stored style matches it, the online theme for onlineClock, the
        // stored preset, the static-to-animated migration when CommonUtils.isSeaProduct() holds,
        // and finally getDefaultStyle. A null context returns a blank HwThemeInfo without touching
        // any storage.
        if (context == null) {
            HwLog.warn(TAG, "context is null");
            return new HwThemeInfo();
        }
        if (CommonUtils.getMdmEnableFlag(context)) {
            Optional<HwThemeInfo> mdmThemeInfo = getMdmChosenThemeInfo(context);
            if (mdmThemeInfo.isPresent()) {
                return mdmThemeInfo.get();
            }
        }
        String styleName = getStyleNameChosen(context);
        // vmall customized aod
        HwThemeInfo vmallThemeInfo = getVmallThemeInfo(context);
        if (vmallThemeInfo != null) {
            // With no stored style, the vmall theme is also passed to updateVmallThemes before
            // being returned. A stored style that names a different theme skips vmall entirely.
            if (TextUtils.isEmpty(styleName)) {
                AodPreferenceManager.getInstance(context).updateVmallThemes(context);
            }

            if (TextUtils.isEmpty(styleName) || styleName.equals(vmallThemeInfo.getStyleName())) {
                HwLog.info(TAG, "get vmallThemeInfo");
                return vmallThemeInfo;
            }
        }
        // online wallpaper
        if ("onlineClock".equals(styleName)) {
            // If the online lookup yields nothing, selection continues with the presets, which
            // match onlineClock only if a preset uses that style name.
            Optional<HwThemeInfo> themeInfo = getOnlineChosenThemeInfo(context, styleName);
            HwThemeInfo info = themeInfo.orElse(null);
            if (info != null) {
                return info;
            }
        }
        HwThemeInfo presetThemeInfo = getChosenPresetThemeInfo(context, styleName);
        if (presetThemeInfo != null) {
            return presetThemeInfo;
        }
        if (CommonUtils.isSeaProduct()) {
            HwThemeInfo themeInfo = getShouldUpdateThemeInfo(context);
            if (themeInfo != null) {
                return themeInfo;
            }
        }
        HwLog.info(TAG, "getDefaultStyle");
        return getDefaultStyle(context);
    }

    /**
     * get theme info by type.
     * @param context context
     * @param type    type
     * @return HwThemeInfo
     */
    public static Optional<HwThemeInfo> getThemeInfo(Context context, int type) {
        // Returns the first preset whose numeric type equals type, taken from the cached list
        // itself, so changes to the returned object change the cached theme.
        List<HwThemeInfo> themeInfos = ThemeParserUtils.getPresetThemeInfos(context);
        if (themeInfos != null) {
            for (HwThemeInfo eachThemeInfo : themeInfos) {
                if (eachThemeInfo.getType() == type) {
                    return Optional.<HwThemeInfo>ofNullable(eachThemeInfo);
                }
            }
        }
        HwLog.error(TAG, "getThemeInfo failed");
        return Optional.empty();
    }

    /**
     * On sensorhub no-color products this returns the default preset through getDefaultAodStyle,
     * which also persists it. Otherwise a stored festival name selects the festival parser, else
     * the general online parser is used. A parsed theme is returned only when its style name
     * equals styleName; a null parse falls back to the default preset, while a non-matching parse
     * gives empty.
     */
    private static Optional<HwThemeInfo> getOnlineChosenThemeInfo(Context context, String styleName) {
        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
            .getInstance(context).getThemeSharePreferences(context);
        String festName = hwAodResProviderClient.getString("festival_name", "");
        if (CommonUtils.isSensorhubNoColorProduct()) {
            // psensor product isn't support online wallpaper.
            return Optional.ofNullable(getDefaultAodStyle(context));
        }
        HwThemeInfo themeInfo = null;
        if (TextUtils.isEmpty(festName)) {
            themeInfo = AodPreferenceManager.getInstance(context).parseOnThemeStyle(false);
        } else {
            themeInfo = FestivalStateManager.getInstance(context).parseOnFestivalThemeStyle(festName);
        }
        if (themeInfo != null) {
            if (Objects.equals(styleName, themeInfo.getStyleName())) {
                HwLog.info(TAG, "getOnlineChosenThemeInfo: " + themeInfo);
                return Optional.of(themeInfo);
            }
        } else {
            HwLog.info(TAG, "getDefaultAodStyle");
            return Optional.ofNullable(getDefaultAodStyle(context));
        }
        return Optional.empty();
    }

    /**
     * Same acceptance rule as the vmall branch. The MDM theme is used when no style is stored
     * (after being passed to updateMdmThemes) or when the stored style matches it. Any other
     * stored style leaves the MDM theme unused.
     */
    private static Optional<HwThemeInfo> getMdmChosenThemeInfo(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        Optional<HwThemeInfo> themeInfo = getMdmThemeInfo(context);
        if (themeInfo.isPresent()) {
            String styleName = getStyleNameChosen(context);
            if (TextUtils.isEmpty(styleName)) {
                AodPreferenceManager.getInstance(context).updateMdmThemes(context, themeInfo);
                return themeInfo;
            } else if (styleName.equals(themeInfo.get().getStyleName())) {
                return themeInfo;
            } else {
                HwLog.info(TAG, "getDefaultMdmThemeInfo mdmThemeInfo error");
            }
        }
        HwLog.info(TAG, "getDefaultMdmThemeInfo failed");
        return Optional.empty();
    }

    /**
     * Parses the bundled mdm_aod_themes resource with the common parse loop and keeps only the
     * first theme. Its disabledChangeStyle flag is then overwritten from
     * UiUtils.isMdmDisabledChangeStyle, so any value in the XML is ignored. Parsing goes through
     * the shared scratch sThemeInfo, and getMdmThemeInfo calls this while holding the class lock.
     */
    private static Optional<HwThemeInfo> parserMdmCustThemeXml(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        List<HwThemeInfo> themeInfos = new ArrayList<>(10);
        XmlResourceParser xmlParser = context.getResources().getXml(R.xml.mdm_aod_themes);
        if (xmlParser != null) {
            HwLog.warn(TAG, "parserMdmThemeXml : parse");
            try {
                parse(xmlParser, themeInfos, context);
            } finally {
                xmlParser.close();
            }
        }
        if (themeInfos.isEmpty()) {
            return Optional.empty();
        }
        boolean isMdmDisabledChangeStyle = UiUtils.isMdmDisabledChangeStyle(context);
        Optional<HwThemeInfo> themeInfo = Optional.ofNullable(themeInfos.get(0));
        if (themeInfo.isPresent()) {
            themeInfo.get().setDisabledChangeStyle(isMdmDisabledChangeStyle);
            return themeInfo;
        } else {
            return Optional.empty();
        }
    }

    /**
     * Migrates a stored static style to its animated counterpart. Example: if
     * getStaticUpdateToAnimStyles maps A to B and style_name is A, the preset named B is found.
     * A's saved date and battery flags are copied into a fresh extra for B, which is stored under
     * B's name and serialized, and B is persisted as the chosen style. Returns null when no name
     * is stored, the name is not a key, the mapped value is empty, or no preset is named B.
     */
    private static HwThemeInfo getShouldUpdateThemeInfo(Context context) {
        String styleName = getStyleNameChosen(context);
        if (TextUtils.isEmpty(styleName)) {
            return null;
        }
        HashMap<String, String> staticUpdateToAnimStyles = BrandPresetThemeUtils.getStaticUpdateToAnimStyles();
        if (!staticUpdateToAnimStyles.containsKey(styleName)) {
            return null;
        }
        String animStyleName = staticUpdateToAnimStyles.get(styleName);
        if (TextUtils.isEmpty(animStyleName)) {
            return null;
        }
        List<HwThemeInfo> themeInfos = getPresetThemeInfos(context);
        if (themeInfos != null && themeInfos.size() > 0) {
            for (HwThemeInfo themeInfo : themeInfos) {
                if (animStyleName.equals(themeInfo.getStyleName())) {
                    SerializeUtil.deSerialize(true, true);
                    ThemeInfoExtra infoExtra = SerializeUtil.getItemExtras().get(styleName);
                    if (infoExtra != null) {
                        ThemeInfoExtra newInfoExtra = new ThemeInfoExtra(themeInfo);
                        newInfoExtra.setShowDateAndTime(infoExtra.isShowDateAndTime());
                        newInfoExtra.setShowBatteryAndNotification(infoExtra.isShowBatteryAndNotification());
                        // Mutates the cached preset object itself, so the migrated flags are
                        // visible to every later lookup of that preset.
                        themeInfo.setInfoExtra(newInfoExtra);
                        themeInfo.setShowDate(newInfoExtra.isShowDateAndTime());
                        themeInfo.setShowBattery(newInfoExtra.isShowBatteryAndNotification());
                        SerializeUtil.addItem(themeInfo.getStyleName(), newInfoExtra);
                        SerializeUtil.serialize();
                    }
                    AodPreferenceManager.getInstance(context).setSharePreferences(themeInfo, context, false);
                    OsUtils.putSecureString(context, "style_name", themeInfo.getStyleName());
                    return themeInfo;
                }
            }
        }
        return null;
    }

    /**
     * Two modes in one loop. With an empty styleName, the first preset marked defaultChosen wins
     * and is written to the preferences. With a name, the first preset carrying that name wins and
     * has its extras decoded. In both cases the name goes to the secure style_name setting unless
     * it is empty or equals default ignoring case, so Default is also skipped.
     */
    private static HwThemeInfo getChosenPresetThemeInfo(Context context, String styleName) {
        List<HwThemeInfo> themeInfos = getPresetThemeInfos(context);
        if (themeInfos == null) {
            return null;
        }
        for (HwThemeInfo themeInfo : themeInfos) {
            String presetStyleName = themeInfo.getStyleName();
            if ("".equals(styleName)) {
                if (themeInfo.getDefaultChosen()) {
                    HwLog.info(TAG, "getChosenPresetThemeInfo style name is null, set default chosen");
                    AodPreferenceManager.getInstance(context).setSharePreferences(themeInfo, context, false);
                    if (!TextUtils.isEmpty(presetStyleName) && !"default".equalsIgnoreCase(presetStyleName)) {
                        OsUtils.putSecureString(context, "style_name", presetStyleName);
                    }
                    return themeInfo;
                }
            } else if (styleName.equals(presetStyleName)) {
                if (!TextUtils.isEmpty(presetStyleName) && !"default".equalsIgnoreCase(presetStyleName)) {
                    OsUtils.putSecureString(context, "style_name", presetStyleName);
                }
                HwLog.info(TAG, "getChosenPresetThemeInfo style name: " + themeInfo.getStyleName());
                decodeInfoExtra(themeInfo);
                return themeInfo;
            }
        }
        return null;
    }

    /**
     * Applies only on ABC products and only to personalityPictureClock. The saved extra for that
     * style, when present, replaces the theme's extra; otherwise the theme is left unchanged.
     */
    private static void decodeInfoExtra(HwThemeInfo themeInfo) {
        if (!CommonUtils.isABCProduct() || themeInfo == null) {
            return;
        }
        if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            SerializeUtil.deSerialize(false, false);
            ThemeInfoExtra infoExtra = SerializeUtil.getItemExtras().get("personalityPictureClock");
            if (infoExtra != null) {
                themeInfo.setInfoExtra(infoExtra);
            }
        }
    }

    /**
     * Counterpart of decodeInfoExtra with the same product and style checks, ending in a write of
     * the serialized extras. themeInfo must not be null on ABC products, because its style name is
     * read without a check.
     */
    public static void updateInfoExtra(HwThemeInfo themeInfo) {
        if (!CommonUtils.isABCProduct()) {
            return;
        }
        if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            SerializeUtil.serialize();
        }
    }

    /**
     * Fallback chain that also persists: MDM theme, vmall theme, the ecota-based preset default,
     * then a built-in digital style. The built-in pick is color digital only on non-foldable
     * screens with color AOD on; every other case gets white digital. The MDM and vmall returns
     * skip the final writes. Every other result becomes the chosen theme, is written to the
     * preferences, updates the settings entry image and sets the secure style_name.
     */
    public static HwThemeInfo getDefaultStyle(Context context) {
        HwThemeInfo themeInfo = new HwThemeInfo();
        if (context == null) {
            HwLog.warn(TAG, "getDefaultStyle context is null");
            return themeInfo;
        }
        if (CommonUtils.getMdmEnableFlag(context)) {
            Optional<HwThemeInfo> mdmThemeInfo = getMdmChosenThemeInfo(context);
            if (mdmThemeInfo.isPresent()) {
                return mdmThemeInfo.get();
            }
        }
        HwThemeInfo vmallThemeInfo = getVmallThemeInfo(context);
        if (vmallThemeInfo != null) {
            AodPreferenceManager.getInstance(context).updateVmallThemes(context);
            return vmallThemeInfo;
        }

        themeInfo = getVmallDefaultStyle(context);
        if (themeInfo == null) {
            if (!ScreenParaUtils.isFoldableScreen() && CommonUtils.IS_COLOR_AOD_ENABLE) {
                themeInfo = getColorDigitalStyle();
            } else {
                themeInfo = getWhiteDigitalStyle();
            }
        }

        setChosenThemeInfo(themeInfo);
        AodPreferenceManager.getInstance(context).setSharePreferences(themeInfo, context, false);
        BitmapUtils.setSettingsEntryImage(context, themeInfo);
        OsUtils.putSecureString(context, "style_name", themeInfo.getStyleName());
        return themeInfo;
    }

    /**
     * Compares the ecota version stored in secure settings with AodConst.ECOTA_VERSION. If the
     * stored value is non-empty and the build value is empty, the preset default is returned. If
     * the build value is non-empty, differs from the stored one and no vmall theme exists, the
     * preset default is also returned. Equal versions, both empty, or a differing version with a
     * vmall theme all return null, so the caller falls through to a built-in style.
     */
    private static HwThemeInfo getVmallDefaultStyle(Context context) {
        HwThemeInfo themeInfo = null;
        String preInstalledEcotaVersion = OsUtils.getSecureString(context, "ecota_version_aod");
        if (preInstalledEcotaVersion == null) {
            preInstalledEcotaVersion = "";
        }
        if (!TextUtils.isEmpty(preInstalledEcotaVersion)
                && TextUtils.isEmpty(AodConst.ECOTA_VERSION)) {
            HwLog.info(TAG, "Empty ecota package, which is restored to the default style.");
            themeInfo = getRealDefaultStyle(context);
        } else if (!TextUtils.isEmpty(AodConst.ECOTA_VERSION)
                   && !AodConst.ECOTA_VERSION.equals(preInstalledEcotaVersion)) {
            if (getVmallThemeInfo(context) == null) {
                HwLog.info(TAG, "Eota AOD erasing package, which restores the default style.");
                themeInfo = getRealDefaultStyle(context);
            }
        }
        return themeInfo;
    }

    /**
     * Returns the first preset with defaultChosen set, or null; unlike getDefaultAodStyle it
     * writes nothing.
     */
    private static HwThemeInfo getRealDefaultStyle(Context context) {
        if (context == null) {
            return null;
        }
        List<HwThemeInfo> themeInfos = getPresetThemeInfos(context);
        if (themeInfos != null) {
            for (HwThemeInfo themeInfo : themeInfos) {
                if (themeInfo.getDefaultChosen()) {
                    HwLog.info(TAG, "getRealDefaultStyle in themeInfo = " + themeInfo.getStyleName());
                    return themeInfo;
                }
            }
        }
        return null;
    }

    /**
     * get the color digital clock style.
     * @return HwThemeInfo
     */
    public static HwThemeInfo getColorDigitalStyle() {
        // Built from constants rather than from the XML, so it does not depend on the preset list.
        // The font color -1 is opaque white.
        HwThemeInfo themeInfo = new HwThemeInfo();
        themeInfo.setStyleName("colorDigitalClock");
        themeInfo.setType(20);
        themeInfo.setFontColor(-1);
        themeInfo.setCategory(4);
        return themeInfo;
    }

    /**
     * get the default chosen preset style and save it as current style.
     *
     * @param context context
     * @return HwThemeInfo
     */
    public static HwThemeInfo getDefaultAodStyle(Context context) {
        // Unlike getRealDefaultStyle, this does not stop at the first default-chosen preset. Each
        // one is applied in turn (chosen theme, preferences, entry image, background position,
        // secure style name), so with several the last is returned and its writes win. With none,
        // a blank HwThemeInfo is returned and nothing is written.
        HwThemeInfo themeInfo = new HwThemeInfo();
        if (context == null) {
            HwLog.warn(TAG, "null context");
            return themeInfo;
        }
        for (HwThemeInfo info : getPresetThemeInfos(context)) {
            if (info.getDefaultChosen()) {
                HwLog.info(TAG, "getDefaultAodStyle et default chosen");
                setChosenThemeInfo(info);
                AodPreferenceManager.getInstance(context).setSharePreferences(info, context, false);
                BitmapUtils.setSettingsEntryImage(context, info);
                // The initial background position is stored only when PatternClockUtil returns a
                // rect that CommonUtils.isValidRect accepts; otherwise the earlier secure values
                // stay as they are.
                Rect positionRect = PatternClockUtil.getBackgroundPositionRect(info.getType(),
                        context, new ConfigManager(context));
                if (CommonUtils.isValidRect(positionRect)) {
                    Settings.Secure.putInt(context.getContentResolver(),
                            "bg_init_picture_position_x", positionRect.left);
                    Settings.Secure.putInt(context.getContentResolver(),
                            "bg_init_picture_position_y", positionRect.top);
                    HwLog.info(TAG, "bg init picture position pre "
                            + positionRect.left + " " + positionRect.top);
                }
                String presetStyleName = info.getStyleName();
                if (!TextUtils.isEmpty(presetStyleName)
                        && !"default".equalsIgnoreCase(presetStyleName)) {
                    OsUtils.putSecureString(context, "style_name", presetStyleName);
                }
                themeInfo = info;
            }
        }
        return themeInfo;
    }

    /**
     * Same shape as getColorDigitalStyle with type 10 instead of 20; getDefaultStyle picks it on
     * foldable screens or when color AOD is off.
     */
    private static HwThemeInfo getWhiteDigitalStyle() {
        HwThemeInfo themeInfo = new HwThemeInfo();
        themeInfo.setStyleName("whiteDigitalClock");
        themeInfo.setType(10);
        themeInfo.setFontColor(-1);
        themeInfo.setCategory(4);
        return themeInfo;
    }

    /**
     * Builds the outer-screen theme from the multi-process watch_face_config preferences. The
     * stored aod_type is used only when the outer full-screen switch is on; otherwise, and when
     * nothing is stored, the type is 141. Weather wins over interactive, which wins over the
     * special-clock branch, and only that last branch reads the clock color and visibility flags.
     * The analog widget rects are copied out on every build.
     */
    private static HwThemeInfo getDualDisplayOuterDefaultStyle() {
        HwThemeInfo theme = new HwThemeInfo();
        theme.setStyleName("balOuterScreen");
        SharedPreferences outerScreenSharedPreferences =
                GlobalContext.getContext().getSharedPreferences(
                "watch_face_config", Context.MODE_MULTI_PROCESS);
        int type = outerScreenSharedPreferences.getInt("aod_type", 141);
        boolean isWeatherTheme = outerScreenSharedPreferences.getBoolean("is_weather_theme", false);
        boolean isInteractiveTheme = outerScreenSharedPreferences
                .getBoolean("is_interactive_theme", false);
        theme.setType(CommonUtils.checkIsOuterFullScreenSwitchOpen() ? type : 141);
        theme.setFontColor(Color.parseColor("#DCDCDC"));
        String analogResource = "single_dial_plate,single_hour_hand,single_minute_hand";
        theme.setAnalogSingleRes(analogResource);
        setOuterAnalogWidgetRect(outerScreenSharedPreferences);
        if (isWeatherTheme) {
            theme.setStyleName("weather");
            theme.setIsWeatherAod(true);
            theme.setAnimationable(true);
            theme.setAnimationRes("cloud");
            theme.setAnimationNum("60");
            theme.setIsPreOnCloud(true);
            theme.setPreseated(true);
        } else if (isInteractiveTheme) {
            theme.setStyleName("interactive");
            theme.setAnimationable(true);
            theme.setAnimationRes("charging");
            theme.setAnimationNum("150");
            theme.setIsPreOnCloud(true);
            theme.setPreseated(true);
        } else if (CommonUtils.isOuterScreenSpecialAod()) {
            String clockColor = outerScreenSharedPreferences
                    .getString("clock_color", "#FFFFFF");
            boolean isDateVisible = outerScreenSharedPreferences
                    .getBoolean("clock_is_date_visible", false);
            boolean isStatusVisible = outerScreenSharedPreferences
                    .getBoolean("clock_is_system_status_visible", false);
            theme.setFontColor(Color.parseColor(clockColor));
            ThemeInfoExtra themeInfoExtra = new ThemeInfoExtra();
            int horizontalAlignment = outerScreenSharedPreferences.getInt(
                "clock_alignment", -1);
            int styleRes = outerScreenSharedPreferences.getInt("style_res", -1);
            // Alignment 5 together with style resource 6 forces the date off regardless of
            // clock_is_date_visible. Both read with a default of -1, so unset values never match
            // that pair.
            if (horizontalAlignment == 5 && styleRes == 6) {
                themeInfoExtra.setShowDateAndTime(false);
            } else {
                themeInfoExtra.setShowDateAndTime(isDateVisible);
            }
            themeInfoExtra.setShowBatteryAndNotification(isStatusVisible);
            theme.setInfoExtra(themeInfoExtra);
        }
        return theme;
    }

    /**
     * Passes each stored rect string to AnalogClockUtil unchanged, or an empty string when it is
     * missing; parsing is left to AnalogClockUtil.
     */
    private static void setOuterAnalogWidgetRect(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            return;
        }
        String monthRect = sharedPreferences.getString("month_rect", "");
        AnalogClockUtil.setMonthRect(monthRect);
        String weekRect = sharedPreferences.getString("week_rect", "");
        AnalogClockUtil.setWeekRect(weekRect);
        String dateHighRect = sharedPreferences.getString("date_high_rect", "");
        AnalogClockUtil.setDateHighRect(dateHighRect);
        String dateLowRect = sharedPreferences.getString("date_low_rect", "");
        AnalogClockUtil.setDateLowRect(dateLowRect);
    }

    /**
     * get current style resource's width.
     *
     * @return int
     */
    public static int getStyleResWidth() {
        // Reads from the theme preferences through the global context; returns 0 when nothing has
        // been stored.
        Context context = GlobalContext.getContext();
        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
                .getInstance(context).getThemeSharePreferences(context);
        return hwAodResProviderClient.getInt("drawable_width", 0);
    }

    /**
     * get current style resource's height.
     *
     * @return int
     */
    public static int getStyleResHeight() {
        // Same source and default as getStyleResWidth, for the drawable_height key.
        Context context = GlobalContext.getContext();
        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
                .getInstance(context).getThemeSharePreferences(context);
        return hwAodResProviderClient.getInt("drawable_height", 0);
    }

    /**
     * get current style resource's byte count.
     *
     * @return int
     */
    public static int getStyleResByteCount() {
        // Same source and default as getStyleResWidth, for the bitmap_byte_count key.
        Context context = GlobalContext.getContext();
        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
                .getInstance(context).getThemeSharePreferences(context);
        return hwAodResProviderClient.getInt("bitmap_byte_count", 0);
    }

    /**
     * get data item top.
     * @return int
     */
    public static int getDateItemTop() {
        // Returns the date_top entry for the current signature picture; see
        // getParameterFromSharePreference for the index rules.
        return getParameterFromSharePreference("date_top");
    }

    /**
     * get dynamic pic height.
     * @return int
     */
    public static int getDynamicPicHeight() {
        return getParameterFromSharePreference("dynamic_pic_height");
    }

    /**
     * This method get the parameter from theme share preference.
     * @return int
     */
    private static int getParameterFromSharePreference(String type) {
        // The stored value is a comma-separated list with one number per signature picture, and
        // the current picture index picks one, clamped to the list bounds. Example: stored
        // "120,240" with index 5 gives 240, index -1 gives 120, and a missing value gives 0.
        // String.split drops trailing empty pieces, so "120,240," still has two entries.
        Context context = GlobalContext.getContext();
        sAodPreferenceManager = new AODPreferenceManager(context);
        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
                .getInstance(context).getThemeSharePreferences(context);
        String stringTop = hwAodResProviderClient.getString(type, "");
        if ("".equals(stringTop)) {
            return 0;
        }
        String[] top = stringTop.split(",");
        int index = sAodPreferenceManager.getSignaturePicIndex();
        index = index < 0 ? 0 : index;
        index = index > top.length -1 ? top.length -1 : index;
        HwLog.info(TAG, "index: " + index + "tops: " + stringTop);
        try {
            // Entries that are not all digits, such as -5, give 0. Entries that pass the digit
            // check but still fail parsing, such as 99999999999, which exceeds int, land in the
            // catch and also give 0.
            return TextUtils.isDigitsOnly(top[index]) ? Integer.parseInt(top[index]) : 0;
        } catch (NumberFormatException exception) {
            HwLog.error(TAG, "getDateItemTop NumberFormatException.");
            return 0;
        }
    }

    /**
     * update showing picture's index.
     */
    public static void updateShowPicIndex() {
        // Advances the signature picture index only when the chosen theme's type is 110, wrapping
        // to 0. Example with bitmap_length 3: index 0 becomes 1, 1 becomes 2, and 2 gives 3, which
        // is divisible by 3, so it becomes 0. A stored length of 0 gives 0, and so does a stored
        // index of 5, since 6 is divisible by 3.
        Context context = GlobalContext.getContext();
        if (getChosenThemeInfo(context).getType() != 110) {
            HwLog.debug(TAG, "updateShowPicIndex do nothing");
            return;
        }
        sAodPreferenceManager = new AODPreferenceManager(context);
        int index = sAodPreferenceManager.getSignaturePicIndex();

        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
                .getInstance(context).getThemeSharePreferences(context);
        int bitmapLength = hwAodResProviderClient.getInt("bitmap_length", 1);
        int newIndex = index + 1;
        // If the incorrect data is saved in the SP of the index of the displayed image,
        // newIndex will recalculate and restore.
        newIndex = (bitmapLength == 0
                || (newIndex % bitmapLength) == 0
                || newIndex > bitmapLength || newIndex < 0) ? 0 : newIndex;
        sAodPreferenceManager.setSignaturePicIndex(newIndex);
    }

    /**
     * Applies the style named by an installed big theme. It requires both the package directory
     * and description.xml under THEME_DIR, takes the first title from the description, and maps it
     * through getBigThemeStyles, falling back to the title itself. It then looks for a preset with
     * the resulting style name. A null online result in the branch below aborts without changing
     * anything.
     */
    private static void updateToDefaultBigTheme(Context context, boolean isInitApDefBigTheme) {
        if (context == null) {
            HwLog.error(TAG, "updateToDefaultBigTheme get null context or theme sp file is exist, return.");
            return;
        }
        HwLog.info(TAG, "updateToDefaultBigTheme start");
        File aodPackageFile = new File(THEME_DIR + AOD_PACKAGE_NAME);
        File descriptionFile = new File(THEME_DIR + DESCRIPTION_FILE);
        if (!aodPackageFile.exists() || !descriptionFile.exists()) {
            HwLog.warn(TAG, "updateToDefaultBigTheme !aodPackageFile.exists():" + !aodPackageFile.exists()
                + " !descriptionFile.exists():" + !descriptionFile.exists());
            return;
        }
        String aodName = getBigThemeStyleName(descriptionFile);
        if (TextUtils.isEmpty(aodName)) {
            HwLog.warn(TAG, "updateToDefaultBigTheme get empty styleName");
            return;
        }
        // Records whether the title had a mapping. An unmapped title is used directly as a style
        // name, and the matching preset is then usable only if it is a super-wallpaper theme.
        boolean hasStyleNameFromMap = true;
        String styleName = BrandPresetThemeUtils.getBigThemeStyles().get(aodName);
        if (TextUtils.isEmpty(styleName)) {
            hasStyleNameFromMap = false;
            styleName = aodName;
            HwLog.warn(TAG, "updateToDefaultBigTheme get null styleName from hash map, use theme name instead");
        }

        HwLog.info(TAG, "updateToDefaultBigTheme aodName:" + aodName + ", styleName:" + styleName);

        HwThemeInfo theme = null;
        List<HwThemeInfo> themeInfos = getPresetThemeInfos(context);
        for (HwThemeInfo hwThemeInfo : themeInfos) {
            if (styleName.equals(hwThemeInfo.getStyleName())) {
                theme = hwThemeInfo;
                break;
            }
        }
        boolean isNeedParseOnlineTheme = false;
        // Decision table: no preset found means online; an unmapped title on a non-super-wallpaper
        // preset means online; an otherwise usable preset marked preOnCloud also means online.
        // Only the remaining case uses the preset directly.
        if (theme == null || (!hasStyleNameFromMap && !theme.getIsSuperWallPaper())) {
            isNeedParseOnlineTheme = true;
        } else if (theme.getIsPreOnCloud()) {
            isNeedParseOnlineTheme = true;
        }
        if (isNeedParseOnlineTheme) {
            HwLog.info(TAG, "updateToDefaultBigTheme is need parse on theme style");
            theme = AodPreferenceManager.getInstance(context).parseOnThemeStyle(true);
            if (theme == null) {
                HwLog.warn(TAG, "updateToDefaultBigTheme set online super wall paper style failed");
                return;
            } else {
                // The extra wallpaper flag is set only on the online path; a preset used directly
                // leaves it unchanged.
                CommonUtils.setExtraWallpaperFlag(theme.isSupportExtraWallpaper());
            }
        }
        // The secure style_name written here is the mapped or title name, not the style name of an
        // online theme that replaced the preset.
        setChosenStyle(theme, context, isInitApDefBigTheme, styleName);
        updateFullscreenDisplayStyle(context, theme);
    }

    /**
     * The secure mode follows the theme type only when FullScreenUtil reports that type as a
     * full-screen preset; every other theme follows the unlock wallpaper.
     */
    private static void updateFullscreenDisplayStyle(Context context, HwThemeInfo theme) {
        if (FullScreenUtil.isFullScreenForPreset(theme.getType())) {
            OsUtils.putSecureString(context, "fullscreen_display_style",
                    "fullscreen_follow_theme_type");
        } else {
            OsUtils.putSecureString(context, "fullscreen_display_style",
                    "fullscreen_follow_unlock_wallpaper_type");
        }
        HwLog.info(TAG, "updateToDefaultBigTheme finish");
    }

    /**
     * Three writes in order: the in-memory chosen theme, the theme preferences through the
     * big-theme init variant, then the secure style name.
     */
    private static void setChosenStyle(HwThemeInfo theme, Context context,
            boolean isInitApDefBigTheme, String styleName) {
        setChosenThemeInfo(theme);
        AodPreferenceManager.getInstance(context).setSharePreferencesForDefBigThemeInit(theme,
                context, false, isInitApDefBigTheme);
        OsUtils.putSecureString(context, "style_name", styleName);
    }

    /**
     * Runs the big-theme update at most once, tracked by the fresh-to-default flag. Guards, in
     * order: non-null arguments, user 0, flag not already 1, AOD switch on, device provisioned
     * unless isForceUpdate, MDM disabled, and not an ecota build that has a vmall theme. A failing
     * guard returns without touching the flag, so a later call can try again.
     */
    public static void refreshToDefaultBigTheme(Context context, AODPreferenceManager aodPreferenceManager,
            boolean isInitApDefBigTheme, boolean isForceUpdate) {
        if (context == null || aodPreferenceManager == null) {
            HwLog.error(TAG, "refreshToDefaultBigTheme context or aodPreferenceManager is null");
            return;
        }
        if (OsUtils.getCurrentUser() != 0) {
            HwLog.warn(TAG, "refreshToDefaultBigTheme not owner user");
            return;
        }
        if (aodPreferenceManager.getFreShToDefaultStyle() == 1) {
            HwLog.warn(TAG, "has already been executed refreshToDefaultBigTheme");
            return;
        }
        if (aodPreferenceManager.getGlobalSwitchState() == 0) {
            HwLog.warn(TAG, "refreshToDefaultBigTheme aod switch is closed");
            return;
        }

        if (!CommonUtils.isDeviceProvisioned(context) && !isForceUpdate) {
            HwLog.warn(TAG, "device is in start up guide process and not force update");
            return;
        }
        if (CommonUtils.getMdmEnableFlag(context)) {
            return;
        }
        if (CommonUtils.isEcotaVersion() && getVmallThemeInfo(context) != null) {
            return;
        }
        HwLog.info(TAG, "refreshToDefaultBigTheme isInitApDefBigTheme: "
                + isInitApDefBigTheme + ", isForceRefresh: " + isForceUpdate);
        // The flag is set to 1 after updateToDefaultBigTheme returns, even if that method stopped
        // early on a missing file or a failed online parse, so no retry follows. A flag value
        // other than 0 or 1 skips the update and leaves the flag as it is.
        if (aodPreferenceManager.getFreShToDefaultStyle() == 0) {
            updateToDefaultBigTheme(context, isInitApDefBigTheme);
            aodPreferenceManager.setFreshToDefaultStyle(1);
        }
    }

    /**
     * Returns the text of the first title element anywhere in the file. A missing file, a parse
     * error or no title gives an empty string. The return inside the loop still runs the finally,
     * which closes the stream.
     */
    private static String getBigThemeStyleName(File descriptionXmlFile) {
        String styleName = "";
        XmlPullParser xmlParser = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(descriptionXmlFile);
            xmlParser = Xml.newPullParser();
            xmlParser.setInput(inputStream, null);

            int type = xmlParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String name = xmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("title".equals(name)) {
                            styleName = xmlParser.nextText();
                            return styleName;
                        }
                        break;
                    default:
                        break;
                }
                type = xmlParser.next();
            }
        } catch (FileNotFoundException exception) {
            HwLog.error(TAG, "getBigThemeStyleName() --> FileNotFoundException");
        } catch (XmlPullParserException exception) {
            HwLog.error(TAG, "getBigThemeStyleName() --> XmlPullParserException");
        } catch (IOException exception) {
            HwLog.error(TAG, "getBigThemeStyleName() --> IOException");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    HwLog.error(TAG, "getBigThemeStyleName() --> close input stream makes IOException");
                }
            }
        }
        return styleName;
    }

    /**
     * refresh download status.
     * @param context context
     */
    private static void refreshDownloadState(Context context) {
        // Applies only outside the main process, and only to themes marked preOnCloud. A true
        // value for the theme's style name in the cloud download state preferences marks the
        // parsed theme as downloaded; in the main process the flag is not set here.
        if (!ProcessUtils.isMainProcess()
            && sThemeInfo.getIsPreOnCloud() && context
                .getSharedPreferences("com.huawei.aod_cloud_download_state", 0)
                .getBoolean(sThemeInfo.getStyleName(), false)) {
            sThemeInfo.setIsDownloaded(true);
        }
    }

    /**
     * Lite versions never support dynamic signatures. China versions accept an English or Chinese
     * default locale, and every other version accepts English only. The check uses the language
     * code alone, so en-GB and zh-TW both count.
     */
    private static boolean isDynamicSignatureSupported() {
        if (CommonUtils.isLiteVersion()) {
            return false;
        }

        String language = Locale.getDefault().getLanguage();
        if (CommonUtils.isChinaVersion()) {
            return "en".equals(language) || "zh".equals(language);
        } else {
            return "en".equals(language);
        }
    }

    /**
     * Lets addThemeList keep a dynamicSignature theme the user already chose, even when the locale
     * check rejects it.
     */
    private static boolean isDynamicStyleChosen(Context context) {
        HwAodResProviderClient hwAodResProviderClient =
            AodPreferenceManager.getInstance(context).getThemeSharePreferences(context);
        String styleName = hwAodResProviderClient.getString("style_name", "");
        return "dynamicSignature".equals(styleName);
    }

    /**
     * Parses aod_themes.xml in the given directory. The path must end with a separator, because
     * the file name is appended directly. Only the first theme is kept. The result is null when
     * the path is empty, the file is absent, opening or parser setup fails, or the file has no
     * Theme element. try-with-resources closes the stream on every exit.
     */
    private static HwThemeInfo parserVmallCustThemeXml(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null) {
            HwLog.warn(TAG, "parserVmallThemeXml : vmallThemePath is null!");
            return null;
        }
        List<HwThemeInfo> themeInfo = new ArrayList<>(10);
        String xmlPath = path + THEME_FILE;
        File vmallCustThemeFile = new File(xmlPath);
        // check vmall config file has exists ?
        if (vmallCustThemeFile.exists()) {
            try (InputStream inputStream = new FileInputStream(vmallCustThemeFile)) {
                XmlPullParser xmlParser = null;
                if (vmallCustThemeFile.exists()) {
                    xmlParser = Xml.newPullParser();
                    xmlParser.setInput(inputStream, null);
                }
                if (xmlParser != null) {
                    parse(xmlParser, themeInfo, context);
                }
            } catch (XmlPullParserException | IOException exception) {
                HwLog.error(TAG, "parserCustThemeXml:The file is not found.");
            }
        }
        return themeInfo.isEmpty() ? null : themeInfo.get(0);
    }

    /**
     * Settings-screen counterpart of getDefaultChosenThemeInfo with the same sources but a
     * different order: presets are checked before the online theme. It reads the stored style
     * without the avatar migration of getStyleNameChosen. A matched preset is cloned before its
     * extras are applied, so the cached preset list is not modified on that path.
     */
    public static HwThemeInfo getThemeInfoChosenSettingsEntry(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "getThemeInfoChosenSettingsEntry context is null");
            return new HwThemeInfo();
        }
        if (CommonUtils.getMdmEnableFlag(context)) {
            Optional<HwThemeInfo> mdmThemeInfo = getMdmChosenThemeInfoSettingsEntry(context);
            if (mdmThemeInfo.isPresent()) {
                return mdmThemeInfo.get();
            }
        }
        HwThemeInfo vmallSettingsEntryThemeInfo = getVmallThemeInfo(context);
        if (vmallSettingsEntryThemeInfo != null) {
            // getStyleNameChosenSettingsEntry is called again for each comparison, so each reads
            // the stored value from the provider at that moment.
            if (TextUtils.isEmpty(getStyleNameChosenSettingsEntry(context))) {
                AodPreferenceManager.getInstance(context).updateVmallThemesSettingsEntry(context);
                return vmallSettingsEntryThemeInfo;
            } else if (getStyleNameChosenSettingsEntry(context).equals(vmallSettingsEntryThemeInfo.getStyleName())) {
                return vmallSettingsEntryThemeInfo;
            } else {
                HwLog.info(TAG, "getThemeInfoChosenSettingsEntry other branch");
            }
        }

        Optional<HwThemeInfo> presetSettingsEntryThemeInfo = getChosenPresetThemeInfoSettingsEntry(context);
        if (presetSettingsEntryThemeInfo.isPresent()) {
            return presetSettingsEntryThemeInfo.get();
        }
        if ("onlineClock".equals(getStyleNameChosenSettingsEntry(context))) {
            Optional<HwThemeInfo> themeInfo = getOnlineThemeInfoChosenSettingsEntry(context);
            if (themeInfo.isPresent()) {
                return themeInfo.get();
            }
        }
        if (CommonUtils.isSeaProduct()) {
            HwThemeInfo shouldUpdateThemeInfo = getShouldUpdateThemeInfoSettingsEntry(context);
            if (shouldUpdateThemeInfo != null) {
                return shouldUpdateThemeInfo;
            }
        }
        HwLog.info(TAG, "getThemeInfoChosenSettingsEntry to getDefaultStyle");
        return getDefaultStyleSettingsEntry(context);
    }

    /**
     * Mirrors getMdmChosenThemeInfo, but reads the style name through
     * getStyleNameChosenSettingsEntry and hands an accepted empty-style case to
     * updateMdmThemesSettingsEntry.
     */
    private static Optional<HwThemeInfo> getMdmChosenThemeInfoSettingsEntry(Context context) {
        if (context == null) {
            return Optional.empty();
        }
        Optional<HwThemeInfo> mdmThemeInfo = getMdmThemeInfo(context);
        if (mdmThemeInfo.isPresent()) {
            if (TextUtils.isEmpty(getStyleNameChosenSettingsEntry(context))) {
                AodPreferenceManager.getInstance(context).updateMdmThemesSettingsEntry(context, mdmThemeInfo);
                return mdmThemeInfo;
            } else if (getStyleNameChosenSettingsEntry(context).equals(mdmThemeInfo.get().getStyleName())) {
                return mdmThemeInfo;
            } else {
                HwLog.info(TAG, "getMdmChosenThemeInfoSettingsEntry mdmThemeInfo error");
            }
        }
        HwLog.info(TAG, "getMdmChosenThemeInfoSettingsEntry failed");
        return Optional.empty();
    }

    /**
     * Iterates a snapshot copy of the cached presets. With no stored style, the first
     * default-chosen preset is returned as the cached object itself. With a stored style, the
     * matching preset is cloned and filled, and three style families reload saved extras into the
     * clone: personalityPictureClock, longTakeClock and the two watch-you interact styles. A
     * failed clone returns empty rather than the cached object.
     */
    private static Optional<HwThemeInfo> getChosenPresetThemeInfoSettingsEntry(Context context) {
        HwLog.warn(TAG, "getChosenPresetThemeInfoSettingsEntry");
        List<HwThemeInfo> themeInfosCopy = new CopyOnWriteArrayList<>(getPresetThemeInfos(context));
        for (HwThemeInfo themeInfo : themeInfosCopy) {
            // Read inside the loop, so each preset is compared against the value stored when that
            // iteration runs.
            String styleName = getStyleNameChosenSettingsEntry(context);
            if ("".equals(styleName)) {
                if (themeInfo.getDefaultChosen()) {
                    return Optional.<HwThemeInfo>ofNullable(themeInfo);
                }
            } else if (styleName.equals(themeInfo.getStyleName())) {
                HwThemeInfo hwThemeInfo = cloneTheme(themeInfo);
                if (hwThemeInfo == null) {
                    return Optional.empty();
                }
                if ("personalityPictureClock".equals(styleName)) {
                    loadDiyThemeInfoFromSerialize(hwThemeInfo);
                }
                if ("longTakeClock".equals(styleName)) {
                    loadLongTakeThemeInfoFromSerialize(hwThemeInfo);
                }
                if ("watchYouInteractClock".equals(styleName)
                        || "sausageMouthSadWatchYouInteractClock".equals(styleName)) {
                    loadInteractiveThemeInfoFromSerialize(hwThemeInfo);
                }
                return Optional.<HwThemeInfo>ofNullable(hwThemeInfo);
            } else {
                HwLog.debug(TAG, "getChosenPresetThemeInfoSettingsEntry no thing");
            }
        }
        return Optional.empty();
    }

    /**
     * Relies on HwThemeInfo.clone. fillThemeInfo then applies saved extras by setting fields on
     * the clone. A clone that is not an HwThemeInfo, or a CloneNotSupportedException, yields null.
     */
    private static HwThemeInfo cloneTheme(HwThemeInfo themeInfo) {
        if(themeInfo == null){
            return null;
        }
        HwThemeInfo clonedThemeInfo = null;
        try {
            Object clone = themeInfo.clone();
            if (clone instanceof HwThemeInfo) {
                clonedThemeInfo = (HwThemeInfo) clone;
                fillThemeInfo(clonedThemeInfo);
                HwLog.info(TAG, "cloneTheme info: " + clonedThemeInfo);
            } else {
                HwLog.warn(TAG, "cloneTheme not instanceof");
            }
        } catch (CloneNotSupportedException e) {
            HwLog.error(TAG, "cloneTheme e: " + e.getMessage());
        }
        return clonedThemeInfo;
    }

    /**
     * static synchronized locks ThemeParserUtils.class, the same monitor as the synchronized
     * blocks above, so loading extras cannot interleave with preset parsing. The extra is attached
     * whenever one is saved, but the type, decor, colors and flags change only when it names a
     * child style; the time color copies the font color.
     */
    private static synchronized void loadLongTakeThemeInfoFromSerialize(HwThemeInfo hwThemeInfo) {
        SerializeUtil.deSerialize(false, false);
        ThemeInfoExtra infoExtra = SerializeUtil.getItemExtras().get(hwThemeInfo.getStyleName());
        if (infoExtra != null) {
            hwThemeInfo.setInfoExtra(infoExtra);
            if (!TextUtils.isEmpty(infoExtra.getChildStyleName())) {
                int longTakeType = LongTakeUtils.getLongTakeType(infoExtra.getChildStyleName());
                HwLog.info(TAG, "loadLongTakeThemeInfoFromSerialize longTakeType =" + longTakeType);
                hwThemeInfo.setType(longTakeType);
                hwThemeInfo.setDecor(infoExtra.getDecor());
                hwThemeInfo.setFontColor(infoExtra.getFontColor());
                hwThemeInfo.setTimeColor(infoExtra.getFontColor());
                hwThemeInfo.setShowDate(infoExtra.isShowDateAndTime());
                hwThemeInfo.setShowBattery(infoExtra.isShowBatteryAndNotification());
            }
        }
    }

    /**
     * Attaches the saved extra and maps its background resource and offset through
     * InteractiveStyleUtils, together with the theme, before copying the date and battery flags.
     * With no saved extra the clone keeps its preset values.
     */
    private static synchronized void loadInteractiveThemeInfoFromSerialize(HwThemeInfo hwThemeInfo) {
        SerializeUtil.deSerialize(false, false);
        ThemeInfoExtra infoExtra = SerializeUtil.getItemExtras().get(hwThemeInfo.getStyleName());
        if (infoExtra != null) {
            hwThemeInfo.setInfoExtra(infoExtra);
            hwThemeInfo.setBgRes(InteractiveStyleUtils.getOldInteractiveBgRes(hwThemeInfo, infoExtra.getBgRes()));
            hwThemeInfo.setBgOffset(InteractiveStyleUtils.getOldInteractiveBgOffset(hwThemeInfo, infoExtra.getBgOffset()));
            hwThemeInfo.setShowDate(infoExtra.isShowDateAndTime());
            hwThemeInfo.setShowBattery(infoExtra.isShowBatteryAndNotification());
        }
    }

    /**
     * Same shape as the long-take loader, except that the type comes from DiyUtils for the saved
     * child style and no decor is copied.
     */
    private static synchronized void loadDiyThemeInfoFromSerialize(HwThemeInfo hwThemeInfo) {
        SerializeUtil.deSerialize(false, false);
        ThemeInfoExtra infoExtra = SerializeUtil.getItemExtras().get(hwThemeInfo.getStyleName());
        if (infoExtra != null) {
            hwThemeInfo.setInfoExtra(infoExtra);
            if (!TextUtils.isEmpty(infoExtra.getChildStyleName())) {
                int diyType = DiyUtils.getDiyType(infoExtra.getChildStyleName());
                HwLog.info(TAG, "loadDiyThemeInfoFromSerialize diyType =" + diyType);
                hwThemeInfo.setType(diyType);
                hwThemeInfo.setFontColor(infoExtra.getFontColor());
                hwThemeInfo.setTimeColor(infoExtra.getFontColor());
                hwThemeInfo.setShowDate(infoExtra.isShowDateAndTime());
                hwThemeInfo.setShowBattery(infoExtra.isShowBatteryAndNotification());
            }
        }
    }

    /**
     * Settings variant of getOnlineChosenThemeInfo. The null-parse fallback uses
     * getDefaultAodStyleSettingsEntry, which writes nothing, while the sensorhub branch still goes
     * through getDefaultAodStyle, which persists its result.
     */
    private static Optional<HwThemeInfo> getOnlineThemeInfoChosenSettingsEntry(Context context) {
        HwAodResProviderClient hwAodResProviderClient = AodPreferenceManager
                .getInstance(context).getThemeSharePreferences(context);
        String festName = hwAodResProviderClient.getString("festival_name", "");
        if (CommonUtils.isSensorhubNoColorProduct()) {
            return Optional.ofNullable(getDefaultAodStyle(context));
        }
        HwThemeInfo themeInfo = null;
        if (TextUtils.isEmpty(festName)) {
            themeInfo = AodPreferenceManager.getInstance(context).parseOnThemeStyle(false);
        } else {
            themeInfo = FestivalStateManager.getInstance(context).parseOnFestivalThemeStyle(festName);
        }
        if (themeInfo != null) {
            if (getStyleNameChosenSettingsEntry(context).equals(themeInfo.getStyleName())) {
                return Optional.ofNullable(themeInfo);
            }
        } else {
            HwLog.info(TAG, "getOnlineThemeInfoChosenSettingsEntry getDefaultAodStyle");
            return Optional.<HwThemeInfo>ofNullable(getDefaultAodStyleSettingsEntry(context));
        }
        return Optional.empty();
    }

    /**
     * Returns the last preset with defaultChosen set, or a blank theme when there is none, without
     * writing anything.
     */
    private static HwThemeInfo getDefaultAodStyleSettingsEntry(Context context) {
        HwThemeInfo themeInfo = new HwThemeInfo();
        if (context == null) {
            HwLog.warn(TAG, "getDefaultAodStyleSettingsEntry null context");
            return themeInfo;
        }
        for (HwThemeInfo info : getPresetThemeInfos(context)) {
            if (info.getDefaultChosen()) {
                themeInfo = info;
            }
        }

        return themeInfo;
    }

    /**
     * Same migration as getShouldUpdateThemeInfo, including the change to the cached preset and
     * the serialized extras, but without the preference and secure style name writes.
     */
    private static HwThemeInfo getShouldUpdateThemeInfoSettingsEntry(Context context) {
        String styleName = getStyleNameChosenSettingsEntry(context);
        if (TextUtils.isEmpty(styleName)) {
            return null;
        }
        HashMap<String, String> staticUpdateToAnimStyles = BrandPresetThemeUtils.getStaticUpdateToAnimStyles();
        if (!staticUpdateToAnimStyles.containsKey(styleName)) {
            return null;
        }
        String animStyleName = staticUpdateToAnimStyles.get(styleName);
        if (TextUtils.isEmpty(animStyleName)) {
            return null;
        }
        List<HwThemeInfo> themeInfos = getPresetThemeInfos(context);
        if (themeInfos != null && themeInfos.size() > 0) {
            for (HwThemeInfo themeInfo : themeInfos) {
                if (animStyleName.equals(themeInfo.getStyleName())) {
                    SerializeUtil.deSerialize(true, true);
                    ThemeInfoExtra infoExtra = SerializeUtil.getItemExtras().get(styleName);
                    if (infoExtra != null) {
                        ThemeInfoExtra newInfoExtra = new ThemeInfoExtra(themeInfo);
                        newInfoExtra.setShowDateAndTime(infoExtra.isShowDateAndTime());
                        newInfoExtra.setShowBatteryAndNotification(infoExtra.isShowBatteryAndNotification());
                        themeInfo.setInfoExtra(newInfoExtra);
                        themeInfo.setShowDate(newInfoExtra.isShowDateAndTime());
                        themeInfo.setShowBattery(newInfoExtra.isShowBatteryAndNotification());
                        SerializeUtil.addItem(themeInfo.getStyleName(), newInfoExtra);
                        SerializeUtil.serialize();
                    }
                    return themeInfo;
                }
            }
        }
        return null;
    }

    /**
     * Same chain as getDefaultStyle without the final writes; the vmall branch still calls
     * updateVmallThemesSettingsEntry.
     */
    private static HwThemeInfo getDefaultStyleSettingsEntry(Context context) {
        HwThemeInfo themeInfo = new HwThemeInfo();
        if (context == null) {
            HwLog.warn(TAG, "getDefaultStyleSettingsEntry context is null");
            return themeInfo;
        }
        if (CommonUtils.getMdmEnableFlag(context)) {
            Optional<HwThemeInfo> mdmThemeInfo = getMdmChosenThemeInfoSettingsEntry(context);
            if (mdmThemeInfo.isPresent()) {
                return mdmThemeInfo.get();
            }
        }
        HwThemeInfo vmallThemeInfo = getVmallThemeInfo(context);
        if (vmallThemeInfo != null) {
            AodPreferenceManager.getInstance(context).updateVmallThemesSettingsEntry(context);
            return vmallThemeInfo;
        }

        themeInfo = getVmallDefaultStyle(context);
        if (themeInfo == null) {
            if (!ScreenParaUtils.isFoldableScreen() && CommonUtils.IS_COLOR_AOD_ENABLE) {
                themeInfo = getColorDigitalStyle();
            } else {
                themeInfo = getWhiteDigitalStyle();
            }
        }
        return themeInfo;
    }

    /**
     * Like getStyleNameChosen but without the avatar migration and preset write-back. An empty
     * stored name falls back to the adapter position id, and an unmapped id gives an empty string
     * instead of null.
     */
    private static String getStyleNameChosenSettingsEntry(Context context) {
        String styleName = "";
        HwAodResProviderClient hwAodResProviderClient =
                AodPreferenceManager.getInstance(context).getThemeSharePreferences(context);
        styleName = hwAodResProviderClient.getString("style_name", "");
        if ("".equals(styleName)) {
            int hwThemeInfoId = hwAodResProviderClient.getInt(
                "adapteritem_position_id", 0);
            if (hwThemeInfoId <= 0) {
                return styleName;
            }
            styleName = UiUtils.getStyleNameFromStyleId(hwThemeInfoId);
            styleName = styleName == null ? "" : styleName;
        }
        return styleName;
    }

    /**
     * static synchronized, so it holds the class monitor while using sInputStream. parserThemeXml
     * is called from getPresetThemeInfos inside its synchronized block, so the two do not use the
     * shared stream at the same time. A missing file or an open error leaves both lists empty, and
     * the result is empty.
     */
    public static synchronized List<WeatherConfig> parserThemeConfigXml(Context context) {
        List<WeatherConfig> configList = new ArrayList<>();
        List<WeatherResource> resList = new ArrayList<>();
        try {
            String path = WEATHER_CONFIG_DIR;
            XmlPullParser xmlParser = null;
            // check current product whether has config file
            File file = new File(path);
            if (file.exists()) {
                try {
                    sInputStream = new FileInputStream(file);
                    xmlParser = Xml.newPullParser();
                    xmlParser.setInput(sInputStream, null);
                    HwLog.warn(TAG, "weather theme config from product " + path);
                } catch (FileNotFoundException exception) {
                    HwLog.error(TAG, "weather ThemeParserUtils() --> FileNotFoundException");
                } catch (XmlPullParserException exception) {
                    HwLog.error(TAG, "weather ThemeParserUtils() --> XmlPullParserException");
                }
            }

            if (xmlParser != null) {
                parseWeatherConfig(xmlParser, configList, resList, context);
            }
        } finally {
            if (sInputStream != null) {
                try {
                    sInputStream.close();
                } catch (IOException exception) {
                    HwLog.error(TAG, "ThemeParserUtils() --> close input stream makes IOException");
                }
            }
        }

        // Joins each config to the first resource whose name equals its resKey as text; for
        // example, resKey 3 matches a Resource named "3". Configs with no matching resource are
        // dropped, and each matched config object is returned with its resource attached.
        HwLog.error(TAG, "weather weatherConfigs " + configList.size() + " weatherRess " + resList.size());
        // compose weather infomation together
        return configList.stream()
                .map(configInfo -> resList.stream().filter(resInfo -> Objects.equals(
                    String.valueOf(configInfo.getResKey()), resInfo.getName()))
                     .findFirst().map(resInfo -> {
                         configInfo.setWeatherResource(resInfo);
                         return configInfo;
                     }).orElse(null)
                ).filter(obj -> Objects.nonNull(obj))
                .collect(Collectors.toList());
    }

    /**
     * Same event loop as parse, but every END_TAG goes to parseEndTag. Leaf END_TAGs are stepped
     * over for the same nextText reason, so only closing Weather and Resource tags append.
     */
    private static void parseWeatherConfig(XmlPullParser xmlParser, List<WeatherConfig> weatherConfigs,
            List<WeatherResource> weatherRess, Context context) {
        try {
            int type = xmlParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String name = xmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        parseWeatherStartTag(context, name, xmlParser);
                        break;
                    case XmlPullParser.END_TAG:
                        parseEndTag(weatherConfigs, weatherRess, name);
                        break;
                    default:
                        break;
                }
                type = xmlParser.next();
            }
        } catch (XmlPullParserException exception) {
            HwLog.error(TAG, "parse() --> XmlPullParserException");
        } catch (IOException exception) {
            HwLog.error(TAG, "parse() --> IOException");
        }
    }

    /**
     * Each closing Weather or Resource tag appends the object created by its opening tag, so every
     * list entry is a distinct object.
     */
    private static void parseEndTag(List<WeatherConfig> configList, List<WeatherResource> resList, String name) {
        if ("Weather".equals(name)) {
            configList.add(sWeatherConfig);
        } else if ("Resource".equals(name)) {
            resList.add(sWeatherRes);
        } else {
            HwLog.debug(TAG, "parse end");
        }
    }

    /**
     * Weather fields are tried first and resource fields second. A tag matched by neither is
     * ignored without logging, because the result of parseStartResTagFinal is discarded.
     */
    private static void parseWeatherStartTag(Context context, String name, XmlPullParser xmlParser) {
        try {
            if (parseStartWeatherTagOnPhaseOne(name, xmlParser)) {
                return;
            }
            parseStartResTagFinal(name, xmlParser);
        } catch (NumberFormatException exception) {
            HwLog.error(TAG, "ThemeParserUtils() --> NumberFormatException");
        } catch (XmlPullParserException exception) {
            HwLog.error(TAG, "ThemeParserUtils() --> XmlPullParserException");
        } catch (IOException exception) {
            HwLog.error(TAG, "ThemeParserUtils() --> IOException");
        }
    }

    /**
     * A Weather tag starts a new config and takes its style name from the style attribute. The
     * integer fields throw NumberFormatException on non-numeric text, which parseWeatherStartTag
     * logs, leaving that field as it was.
     */
    private static boolean parseStartWeatherTagOnPhaseOne(String name, XmlPullParser xmlParser)
            throws NumberFormatException, XmlPullParserException, IOException {
        if ("Weather".equals(name)) {
            sWeatherConfig = new WeatherConfig();
            String attrValue = xmlParser.getAttributeValue(null, "style");
            sWeatherConfig.setStyleName(attrValue);
        } else if ("desc".equals(name)) {
            String nameValue = xmlParser.nextText();
            sWeatherConfig.setDesc(nameValue);
        } else if ("weatherIcon".equals(name)) {
            String preseteValue = xmlParser.nextText();
            sWeatherConfig.setWeatherIcon(Integer.parseInt(preseteValue));
        } else if ("resKey".equals(name)) {
            String isDefaultValue = xmlParser.nextText();
            sWeatherConfig.setResKey(Integer.parseInt(isDefaultValue));
        } else if ("category".equals(name)) {
            String typeValue = xmlParser.nextText();
            sWeatherConfig.setCategory(Integer.parseInt(typeValue));
        } else if ("defaultWeather".equals(name)) {
            String defaultWeather = xmlParser.nextText();
            sWeatherConfig.setDefaultWeather(Integer.parseInt(defaultWeather));
        } else {
            return false;
        }
        return true;
    }

    /**
     * A Resource tag takes its key from the name attribute, which the join in parserThemeConfigXml
     * compares against resKey. The day and night animation counts must parse as integers.
     */
    private static boolean parseStartResTagFinal(String name, XmlPullParser xmlParser)
            throws NumberFormatException, XmlPullParserException, IOException {
        if ("Resource".equals(name)) {
            sWeatherRes = new WeatherResource();
            String nameValue = xmlParser.getAttributeValue(null, "name");
            sWeatherRes.setName(nameValue);
        } else if ("animRes".equals(name)) {
            String animRes = xmlParser.nextText();
            sWeatherRes.setAnimRes(animRes);
        } else if ("animDesc".equals(name)) {
            String animDesc = xmlParser.nextText();
            sWeatherRes.setAnimDesc(animDesc);
        } else if ("animNum".equals(name)) {
            String animNum = xmlParser.nextText();
            sWeatherRes.setAnimNum(Integer.parseInt(animNum));
        } else if ("nightAnimRes".equals(name)) {
            String animRes = xmlParser.nextText();
            sWeatherRes.setNightAnimRes(animRes);
        } else if ("nightAnimDesc".equals(name)) {
            String animNum = xmlParser.nextText();
            sWeatherRes.setNightAnimDesc(animNum);
        } else if ("nightAnimNum".equals(name)) {
            String animNum = xmlParser.nextText();
            sWeatherRes.setNightAnimNum(Integer.parseInt(animNum));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Applies saved extras to a theme. personalityPictureClock and longTakeClock return at once,
     * because their own loaders handle them. If the extras map lacks the style name, it is
     * deserialized once and read again. A theme with neither a saved extra nor its own extra is
     * left unchanged. When only the theme's own extra exists it is reused, so the date and battery
     * flags are refreshed from it.
     */
    private static synchronized void fillThemeInfo(HwThemeInfo themeInfo) {
        boolean isDiyThemeInfo = "personalityPictureClock".equals(themeInfo.getStyleName());
        boolean isLongTakeInfo = "longTakeClock".equals(themeInfo.getStyleName());
        if (isDiyThemeInfo || isLongTakeInfo) {
            return;
        }
        Map<String, ThemeInfoExtra> itemExtras = SerializeUtil.getItemExtras();
        if (!itemExtras.containsKey(themeInfo.getStyleName())) {
            HwLog.info(TAG, "itemExtras not contains infoExtra, styleName: " + themeInfo.getStyleName());
            SerializeUtil.deSerialize(false, false);
            itemExtras = SerializeUtil.getItemExtras();
        }

        ThemeInfoExtra infoExtraRes = itemExtras.get(themeInfo.getStyleName());
        if (infoExtraRes == null && themeInfo.getInfoExtra() == null) {
            return;
        }
        if (infoExtraRes == null) {
            HwLog.info(TAG, "infoExtraRes is null !!");
            infoExtraRes = themeInfo.getInfoExtra();
        }
        themeInfo.setInfoExtra(infoExtraRes);
        themeInfo.setShowDate(infoExtraRes.isShowDateAndTime());
        themeInfo.setShowBattery(infoExtraRes.isShowBatteryAndNotification());
        // Only fluidFireAnalogClock also takes its font color from the extra and derives its
        // analog color as a hue through ColorFilterGenerator.fontColorToHue.
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            themeInfo.setFontColor(infoExtraRes.getFontColor());
            themeInfo.setAnalogColor(ColorFilterGenerator.fontColorToHue(infoExtraRes.getFontColor()));
        }
    }
}
