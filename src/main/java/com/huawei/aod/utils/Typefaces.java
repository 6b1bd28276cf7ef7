/*
 * Loads typefaces from file paths or from app assets and keeps them in one static map keyed by the
 * path string, so repeated requests return the same instance. Both loaders lock the same object.
 * Because the two loaders share one key space, a name loaded by one method is served from the
 * cache when the other method asks for it.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * typefaces
 */

public class Typefaces {
    public static final String HWDIGIT_REGULAR_FONT_FILE = "/system/fonts/HWDigit-Regular.ttf";
    public static final String ROBOTO_REGULAR_FONT_FILE = "/system/fonts/Roboto-Regular.ttf";
    public static final String ULTIMATE_DESIGN_FONT_FILE = "/system/fonts/UltimateDesignFont.ttf";
    public static final String HARMONY_OS_FONT_FILE = "/system/fonts/HarmonyOS_Sans.ttf";
    public static final String PORSCHE_DESIGN_FONT_FILE = "/system/fonts/PorscheDesignFont.ttf";

    public static final String SPECIAL_NUM_THEME_TYPEFACE = "fonts/MilanSanSiro-BoldExtended.otf";
    public static final String UD_BOLD_NUM_TYPEFACE = "fonts/UltimateDesignFontBold.ttf";
    public static final String HARMONY_OS_FONT_BIG_BOLD_CLOCK = "fonts/HarmonyClock_01.ttf";

    /**
     * Only successful loads are stored. A failure leaves no entry, so every later call for that
     * name tries the load again. Hashtable rejects a null key with NullPointerException.
     */
    private static Hashtable<String, Typeface> sCache = new Hashtable<>();

    private static final String TAG = "Typefaces";

    private static final Object LOCK = new Object();

    public static Typeface get(String name) {
        synchronized (LOCK) {
            if (!sCache.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromFile(name);
                    sCache.put(name, t);
                    return t;
                } catch (IllegalStateException ex) {
                    HwLog.error(TAG, "get IllegalStateException.");
                } catch (RuntimeException rte) {
                    HwLog.error(TAG, "get RuntimeException.");
                } catch (Exception e) {
                    HwLog.error(TAG, "Could not get typeface '" + name + "' because Exception.");
                    return null;
                }
            }
            return sCache.get(name);
        }
    }

    public static Typeface getForAssets(Context context, String name) {
        // A null context returns null before the lock is taken. Any load failure also returns null
        // and is not cached.
        if (context == null) {
            return null;
        }
        synchronized (LOCK) {
            if (!sCache.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getResources().getAssets(), name);
                    sCache.put(name, t);
                } catch (Exception e) {
                    HwLog.error(TAG, "Could not get assets typeface: " + name);
                    return null;
                }
            }
            return sCache.get(name);
        }
    }
}
