/*
 * Supplies fixed lookup tables that turn numeric theme ids and display titles into clock
 * style-name strings, plus id lists that mark which styles belong to a group. Every table is a
 * static field filled once at class load by the initializer block of an anonymous HashMap or
 * ArrayList subclass. The getters hand out those same objects rather than copies, so every caller
 * shares them. The two legacy id maps give different clocks for the same id, so a caller must pick
 * the Porsche or non-Porsche map before looking up. The only method with logic is
 * isNeedReducePreviewSizeStyle, a membership test on one list.
 */
package com.huawei.aod.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * theme config for 1+n brand, such as porsche.
 *
 */
public class BrandPresetThemeUtils {
    /**
     * Style-name strings returned as values by the tables below. The private ones are used only
     * inside those tables, while the public ones are also read by other classes, as ONLINE_CLOCK
     * is when a theme's style name is compared against it.
     */
    public static final String COLOR_DIGITAL_CLOCK = "colorDigitalClock";
    public static final String WHITE_DIGITAL_CLOCK = "whiteDigitalClock";
    public static final String DIGITAL_EARTH_CLOCK = "digitAndEarthBackground";
    private static final String DIGITAL_HUMMINGBIRD_CLOCK = "digitAndHummingbirdBackground";
    private static final String BLUE_ANALOG_CLOCK = "blueAnalogClock";
    private static final String GOLDEN_ANALOG_CLOCK = "goldenAnalogClock";
    private static final String ICE_BLOCK_DIGITAL = "iceBlockDigital";
    private static final String WHITE_ANALOG_CLOCK = "whiteAnalogClock";
    private static final String STEREOSCOPIC_ANALOG_CLOCK = "stereoscopicAnalogClock";
    private static final String STEREO_ANALOG_CLOCK = "stereoAnalogClock";
    public static final String PORSCHE_CLOCK = "porscheClock";
    public static final String ONLINE_CLOCK = "onlineClock";
    private static final String FIFTH_DIGITAL_CLOCK = "5gDigitalClock";
    private static final String NOVA_DIGITAL_LOGO = "novaDigitalLogo";
    private static final String NOVA_DIGITAL_CRANE = "novaDigitalCrane";
    private static final String NOVA_DIGITAL_DANDELION = "novaDigitalDandelion";
    private static final String HONOR_ANALOG_GOLDEN = "honorGoldenAnalogClock";
    private static final String HONOR_ANALOG_RED = "honorRedAnalogClock";
    public static final String CHINA_BIRD_DIGITAL = "chinaBirdClock";
    public static final String CHINA_FISH_DIGITAL = "chinaFishClock";
    public static final String STATIC_FISH_DIGITAL = "staticFishClock";
    public static final String CHINA_BUTTERFLY_DIGITAL = "chinaButterflyClock";
    public static final String STATIC_BUTTERFLY_DIGITAL = "staticButterflyClock";
    public static final String MOON_LIGHT_DIGITAL = "moonlightForestClock";
    private static final String DIGITAL_ROBOT_CLOCK = "digitAndRobotBackground";
    private static final String DIGITAL_FEATHER_CLOCK = "digitAndFeatherBackground";
    private static final String HONOR_DIGITAL_JELLYFISH = "honorDigitalJellyfish";
    private static final String HONOR_DIGITAL_WHALE = "honorDigitalWhale";
    private static final String HONOR_DIGITAL_GALAXY = "honorDigitalGalaxy";
    private static final String HONOR_DIGITAL_POWER = "honorDigitalPower";
    private static final String HONOR_DIGITAL_LIXIAN = "honorDigitalLixian";
    public static final String WEATHER = "weather";
    public static final String AVATAR = "avatar";
    public static final String AVATAR_0 = "avatar0";
    public static final String AVATAR_1 = "avatar1";
    public static final String AVATAR_2 = "avatar2";
    public static final String AVATAR_3 = "avatar3";
    public static final String DYNAMIC_ART_SIGNATURE = "dynamicSignature";
    public static final String PERSONALITY_PICTURE_CLOCK = "personalityPictureClock";
    public static final String PERSONALITY_PICTURE_CLOCK_ONE = "personalityPictureClockOne";
    public static final String PERSONALITY_PICTURE_CLOCK_TWO = "personalityPictureClockTwo";
    public static final String PERSONALITY_PICTURE_CLOCK_THREE = "personalityPictureClockThree";
    public static final String LONG_TAKE_CLOCK = "longTakeClock";
    public static final String WATCH_YOU_CLOCK = "watchYouInteractClock";
    public static final String SAUSAGE_MOUTH_CLOCK = "sausageMouthSadWatchYouInteractClock";
    public static final String ART_STYLE_CLOCK = "artStyleMondrianClock";
    public static final String PORSCHE_SPEED_CLOCK = "digitAndPorscheSpeedClock";
    public static final String ART_STYLE_CLOCK_2 = "artStyleMemphisClock";
    public static final String ART_STYLE_CLOCK_3 = "artStyleMalpositionClock";
    public static final String ART_STYLE_CLOCK_4 = "artStyleMalpositionClock2";
    public static final String ART_STYLE_CLOCK_5 = "artStyleMalpositionClock3";
    public static final String ART_STYLE_CLOCK_6 = "blueGoldClock";
    public static final String ART_STYLE_CLOCK_7 = "purpleAmberClock";
    public static final String ART_STYLE_CLOCK_8 = "clearBlueClock";
    public static final String ART_STYLE_CLOCK_9 = "crushGreenClock";
    public static final String AUTUMN_POPULOUS = "autumnPopulusClock";
    public static final String BOUNDARY_CLOCK = "boundaryClock";
    private static final String STARRY_SKY_CLOCK = "starrySkyClock";
    private static final String LIGHT_WINGS_CLOCK = "lightWingsClock";
    private static final String RECONSTRUCTION_CLOCK = "reconstructionClock";
    public static final String FULL_SCREEN_PRESS = "fullScreenPress";
    public static final String HOLLOW_OUT_CLOCK = "hollowOutClock";
    public static final String FULL_SCREEN_GROUND_GLASS = "fullScreenGroundGlass";
    public static final String FULL_SCREEN_MOSAIC = "fullScreenMosaic";
    public static final String FLUID_FIRE_ANALOG = "fluidFireAnalogClock";
    public static final String FULL_SCREEN_DEFLECTION = "fullScreenDeflection";
    /**
     * Numeric ids of the newer styles. Several of them both key NEW_STYLE_THEME_NAME_FROM_ID and
     * fill NOT_ONLINE_STYLES, so changing one constant moves that id in both tables at once.
     */
    private static final int NUM_HONOR_DIGITAL_JELLYFISH = 22;
    private static final int NUM_HONOR_DIGITAL_WHALE = 23;
    private static final int NUM_HONOR_DIGITAL_GALAXY = 24;
    private static final int NUM_HONOR_DIGITAL_POWER = 25;
    private static final int NUM_HONOR_DIGITAL_LIXIAN = 26;
    private static final int NUM_HONOR_ANALOG_GOLDEN = 27;
    private static final int NUM_HONOR_ANALOG_RED = 28;
    private static final int NUM_CHINA_BIRD = 29;
    private static final int NUM_CHINA_FISH = 30;
    private static final int NUM_MOONLIGHT_FOREST = 31;
    private static final int NUM_DIGITAL_ICE_BLOCK = 34;
    private static final int NUM_AVATAR = 35;
    private static final int NUM_WEATHER = 36;
    private static final int NUM_AVATAR_1 = 37;
    private static final int NUM_NOVA_DIGITAL_DANDELION = 21;
    private static final int NUM_NOVA_DIGITAL_LOGO = 19;
    private static final int NUM_5G_CLOCK = 18;
    private static final int NUM_NOVA_DIGITAL_CRANE = 20;
    /**
     * Initial capacity for STATIC_UPDATE_TO_ANIM_STYLES, which holds two entries; a HashMap
     * capacity only presizes the table and never limits how many entries fit.
     */
    private static final int CAP_UPDATE_NUM = 2;
    /**
     * Plain ids 1 to 17 that serve as the keys of the two legacy id maps below.
     */
    private static final int CONST_NUMBER_1 = 1;
    private static final int CONST_NUMBER_2 = 2;
    private static final int CONST_NUMBER_3 = 3;
    private static final int CONST_NUMBER_4 = 4;
    private static final int CONST_NUMBER_5 = 5;
    private static final int CONST_NUMBER_6 = 6;
    private static final int CONST_NUMBER_7 = 7;
    private static final int CONST_NUMBER_8 = 8;
    private static final int CONST_NUMBER_9 = 9;
    private static final int CONST_NUMBER_10 = 10;
    private static final int CONST_NUMBER_11 = 11;
    private static final int CONST_NUMBER_12 = 12;
    private static final int CONST_NUMBER_13 = 13;
    private static final int CONST_NUMBER_14 = 14;
    private static final int CONST_NUMBER_15 = 15;
    private static final int CONST_NUMBER_16 = 16;
    private static final int CONST_NUMBER_17 = 17;
    /**
     * Id-to-name map that includes porscheClock. Ids 1 to 17 each map to a name, but in a
     * different order from NO_PORSCHE_THEME_NAME_FROM_ID: id 2 gives whiteDigitalClock here and
     * blueAnalogClock there, so looking up in the wrong map quietly returns another clock. Ids 13
     * to 17 all give onlineClock, so searching by that name cannot recover a single id.
     */
    private static final HashMap<Integer, String> PORSCHE_THEME_NAME_FROM_ID = new HashMap<Integer, String>() {
        {
            put(CONST_NUMBER_1, COLOR_DIGITAL_CLOCK);
            put(CONST_NUMBER_2, WHITE_DIGITAL_CLOCK);
            put(CONST_NUMBER_3, DIGITAL_EARTH_CLOCK);
            put(CONST_NUMBER_4, DIGITAL_FEATHER_CLOCK);
            put(CONST_NUMBER_5, DIGITAL_ROBOT_CLOCK);
            put(CONST_NUMBER_6, DIGITAL_HUMMINGBIRD_CLOCK);
            put(CONST_NUMBER_7, BLUE_ANALOG_CLOCK);
            put(CONST_NUMBER_8, GOLDEN_ANALOG_CLOCK);
            put(CONST_NUMBER_9, WHITE_ANALOG_CLOCK);
            put(CONST_NUMBER_10, STEREOSCOPIC_ANALOG_CLOCK);
            put(CONST_NUMBER_11, STEREO_ANALOG_CLOCK);
            // Id 12 is the only entry in either legacy map that yields porscheClock; the
            // non-Porsche map gives onlineClock for 12.
            put(CONST_NUMBER_12, PORSCHE_CLOCK);
            put(CONST_NUMBER_13, ONLINE_CLOCK);
            put(CONST_NUMBER_14, ONLINE_CLOCK);
            put(CONST_NUMBER_15, ONLINE_CLOCK);
            put(CONST_NUMBER_16, ONLINE_CLOCK);
            put(CONST_NUMBER_17, ONLINE_CLOCK);
        }
    };

    /**
     * Holds the same names as the Porsche map except porscheClock, in another id order. Ids 12 to
     * 17 all give onlineClock, which is one id more than in the Porsche map.
     */
    private static final HashMap<Integer, String> NO_PORSCHE_THEME_NAME_FROM_ID = new HashMap<Integer, String>() {
        {
            put(CONST_NUMBER_1, COLOR_DIGITAL_CLOCK);
            put(CONST_NUMBER_2, BLUE_ANALOG_CLOCK);
            put(CONST_NUMBER_3, GOLDEN_ANALOG_CLOCK);
            put(CONST_NUMBER_4, WHITE_ANALOG_CLOCK);
            put(CONST_NUMBER_5, WHITE_DIGITAL_CLOCK);
            put(CONST_NUMBER_6, DIGITAL_EARTH_CLOCK);
            put(CONST_NUMBER_7, DIGITAL_FEATHER_CLOCK);
            put(CONST_NUMBER_8, DIGITAL_ROBOT_CLOCK);
            put(CONST_NUMBER_9, STEREOSCOPIC_ANALOG_CLOCK);
            put(CONST_NUMBER_10, STEREO_ANALOG_CLOCK);
            put(CONST_NUMBER_11, DIGITAL_HUMMINGBIRD_CLOCK);
            put(CONST_NUMBER_12, ONLINE_CLOCK);
            put(CONST_NUMBER_13, ONLINE_CLOCK);
            put(CONST_NUMBER_14, ONLINE_CLOCK);
            put(CONST_NUMBER_15, ONLINE_CLOCK);
            put(CONST_NUMBER_16, ONLINE_CLOCK);
            put(CONST_NUMBER_17, ONLINE_CLOCK);
        }
    };

    /**
     * Id-to-name map for the newer styles, keyed by the NUM_ constants instead of 1 to 17. Ids
     * with no entry, such as 32, 33 or 35, make get return null, so a lookup here can yield no
     * name.
     */
    private static final HashMap<Integer, String> NEW_STYLE_THEME_NAME_FROM_ID = new HashMap<Integer, String>(22) {
        {
            put(NUM_5G_CLOCK, FIFTH_DIGITAL_CLOCK);
            put(NUM_NOVA_DIGITAL_LOGO, NOVA_DIGITAL_LOGO);
            put(NUM_NOVA_DIGITAL_CRANE, NOVA_DIGITAL_CRANE);
            put(NUM_NOVA_DIGITAL_DANDELION, NOVA_DIGITAL_DANDELION);
            put(NUM_HONOR_DIGITAL_JELLYFISH, HONOR_DIGITAL_JELLYFISH);
            put(NUM_HONOR_DIGITAL_WHALE, HONOR_DIGITAL_WHALE);
            put(NUM_HONOR_DIGITAL_GALAXY, HONOR_DIGITAL_GALAXY);
            put(NUM_HONOR_DIGITAL_POWER, HONOR_DIGITAL_POWER);
            put(NUM_HONOR_DIGITAL_LIXIAN, HONOR_DIGITAL_LIXIAN);
            put(NUM_HONOR_ANALOG_GOLDEN, HONOR_ANALOG_GOLDEN);
            put(NUM_HONOR_ANALOG_RED, HONOR_ANALOG_RED);
            put(NUM_CHINA_BIRD, CHINA_BIRD_DIGITAL);
            put(NUM_CHINA_FISH, CHINA_FISH_DIGITAL);
            put(NUM_CHINA_FISH, CHINA_BUTTERFLY_DIGITAL);
            put(NUM_MOONLIGHT_FOREST, MOON_LIGHT_DIGITAL);
            put(NUM_DIGITAL_ICE_BLOCK, ICE_BLOCK_DIGITAL);
            put(NUM_WEATHER, WEATHER);
            put(NUM_AVATAR_1, AVATAR_0);
        }
    };
    /**
     * Maps readable style titles to style names. Lookups match the exact, case-sensitive key, so
     * "boundary" misses "Boundary". Both Aerodynamism keys lead to porscheClock, and "Racing"
     * leads to the Porsche speed clock.
     */
    private static final HashMap<String, String> BIG_THEME_STYLES = new HashMap<String, String>(12) {
        {
            put("Blush Gold", ART_STYLE_CLOCK_6);
            put("Purple Amber", ART_STYLE_CLOCK_7);
            put("Clear Blue", ART_STYLE_CLOCK_8);
            put("Crush Green", ART_STYLE_CLOCK_9);
            put("Autumn Populus", AUTUMN_POPULOUS);
            put("Boundary", BOUNDARY_CLOCK);
            put("Starry Sky", STARRY_SKY_CLOCK);
            put("Light Wings", LIGHT_WINGS_CLOCK);
            put("Reconstruction", RECONSTRUCTION_CLOCK);
            put("Racing", PORSCHE_SPEED_CLOCK);
            put("Aerodynamism", PORSCHE_CLOCK);
            put("Aerodynamism II", PORSCHE_CLOCK);
        }
    };
    /**
     * Maps each static variant name to its animated counterpart, for example staticFishClock to
     * chinaFishClock. Calling get with any other name, including an animated one, returns null.
     */
    private static final HashMap<String, String> STATIC_UPDATE_TO_ANIM_STYLES = new HashMap<String, String>(CAP_UPDATE_NUM) {
        {
            put(STATIC_FISH_DIGITAL, CHINA_FISH_DIGITAL);
            put(STATIC_BUTTERFLY_DIGITAL, CHINA_BUTTERFLY_DIGITAL);
        }
    };

    /**
     * capacity for no online downloadable style ids.
     */
    private static final int CAP_NOT_ONLINE_STYLES = 13;

    /**
     * capacity for support background styles.
     */
    private static final int CAP_HAS_BACKGROUND_STYLES = 3;

    /**
     * capacity for china bird style.
     */
    private static final int CAP_CHINA_BIRD_STYLES = 1;

    /**
     * capacity for big signature types.
     */
    private static final int CAP_BIG_THEME_STYLES = 12;

    /**
     * capacity for theme names.
     */
    private static final int CAP_THEME_NAME_ITEM_NUM = 22;

    /**
     * new style need reduce preview size .
     */
    private static final List<Integer> NEED_REDUCE_PREVIEW_SIZE_STYLES = new ArrayList<Integer>() {
        {
            // Ids are boxed to Integer on add, and contains compares them by value. Several of
            // them, such as 102, 152 and 192, are also in HAS_BACKGROUND_STYLES, so membership in
            // one list is checked independently of the other.
            add(102);
            add(1021);
            add(103);
            add(104);
            add(101);
            add(1000);
            add(152);
            add(172);
            add(192);
        }
    };

    /**
     * Holds ids 18 to 29 and 31. The new-style ids 30, 34, 36 and 37 have names in
     * NEW_STYLE_THEME_NAME_FROM_ID but are absent here, so a containment test on them returns
     * false.
     */
    private static final List<Integer> NOT_ONLINE_STYLES = new ArrayList<Integer>(CAP_NOT_ONLINE_STYLES) {
        {
            add(NUM_5G_CLOCK);
            add(NUM_NOVA_DIGITAL_LOGO);
            add(NUM_NOVA_DIGITAL_CRANE);
            add(NUM_NOVA_DIGITAL_DANDELION);
            add(NUM_HONOR_DIGITAL_JELLYFISH);
            add(NUM_HONOR_DIGITAL_WHALE);
            add(NUM_HONOR_DIGITAL_GALAXY);
            add(NUM_HONOR_DIGITAL_POWER);
            add(NUM_HONOR_DIGITAL_LIXIAN);
            add(NUM_HONOR_ANALOG_GOLDEN);
            add(NUM_HONOR_ANALOG_RED);
            add(NUM_CHINA_BIRD);
            add(NUM_MOONLIGHT_FOREST);
        }
    };

    /**
     * Membership list of style ids, read through getHasBackgroundStyles. It mixes small ids such
     * as 11 with grouped ids such as 152, 1021 or 5001. The order carries no meaning for a
     * contains check, which scans the list linearly.
     */
    private static final List<Integer> HAS_BACKGROUND_STYLES = new ArrayList<Integer>(CAP_HAS_BACKGROUND_STYLES) {
        {
            add(2001);
            add(19);
            add(22);
            add(11);
            add(13);
            add(5001);
            add(5002);
            add(5003);
            add(14);
            add(16);
            add(18);
            add(23);
            add(15);
            add(152);
            add(153);
            add(17);
            add(172);
            add(173);
            add(201);
            add(102);
            add(1021);
            add(103);
            add(104);
            add(105);
            add(106);
            add(107);
            add(108);
            add(109);
            add(110);
            add(191);
            add(192);
            add(193);
            add(21);
            add(212);
            add(141);
        }
    };

    private static final List<Integer> CHINA_BIRD_STYLES = new ArrayList<Integer>(CAP_CHINA_BIRD_STYLES) {
        {
            // The single id 101, which also appears in NEED_REDUCE_PREVIEW_SIZE_STYLES.
            add(101);
        }
    };

    /**
     * The constructor is private because the class only carries static tables and cannot be
     * instantiated from outside.
     */
    private BrandPresetThemeUtils() {
    }

    /**
     * get new style theme name.
     *
     * @return HashMap<Integer, String>
     */
    public static HashMap<Integer, String> getNewStyleThemeNameFromId() {
        // Returns the live static map, not a copy, so a put or remove by any caller changes what
        // every later caller sees. The same holds for each getter below.
        return NEW_STYLE_THEME_NAME_FROM_ID;
    }

    /**
     * get no porsche theme name.
     *
     * @return HashMap<Integer, String>
     */
    public static HashMap<Integer, String> getNoPorscheThemeNameFromId() {
        return NO_PORSCHE_THEME_NAME_FROM_ID;
    }

    /**
     * get porsche theme name.
     *
     * @return HashMap<Integer, String>
     */
    public static HashMap<Integer, String> getPorscheThemeNameFromId() {
        return PORSCHE_THEME_NAME_FROM_ID;
    }

    /**
     * get big theme styles.
     *
     * @return HashMap<String, String>
     */
    public static HashMap<String, String> getBigThemeStyles() {
        return BIG_THEME_STYLES;
    }

    /**
     * get static update to anim styles.
     *
     * @return HashMap<String, String>
     */
    public static HashMap<String, String> getStaticUpdateToAnimStyles() {
        return STATIC_UPDATE_TO_ANIM_STYLES;
    }

    public static List<Integer> getNotOnlineStyles() {
        return NOT_ONLINE_STYLES;
    }

    public static List<Integer> getHasBackgroundStyles() {
        return HAS_BACKGROUND_STYLES;
    }

    public static List<Integer> getChinaBirdStyles() {
        return CHINA_BIRD_STYLES;
    }

    public static List<Integer> getNeedReducePreviewSizeStyles() {
        return NEED_REDUCE_PREVIEW_SIZE_STYLES;
    }

    /**
     * Boxes style to Integer and tests membership. For example, 152 returns true, while 153, which
     * is only in HAS_BACKGROUND_STYLES, returns false.
     */
    public static boolean isNeedReducePreviewSizeStyle(int style) {
        return getNeedReducePreviewSizeStyles().contains(style);
    }
}
