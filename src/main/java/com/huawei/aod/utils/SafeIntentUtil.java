package com.huawei.aod.utils;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Safe intent util
 *
 */
public class SafeIntentUtil {
    private static final String TAG = "SafeIntentUtil";
    /**
     * Returned by getStringExtra only for a null intent or a parse failure. A missing key still
     * yields null from Intent.getStringExtra.
     */
    private static final String DEFAULT_EMPTY_STRING = "";

    /**
     * Static helpers only; not instantiable.
     */
    private SafeIntentUtil() {
    }

    /**
     * Call intent.getBooleanExtra safely, to prevent BadParcelableException
     *
     * @param intent The intent
     * @param name The name of value
     * @param defaultValue The default value when exception occur
     * @return The boolean value
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        // A null intent is treated like a missing key and yields the default.
        if (intent == null) {
            return defaultValue;
        }
        // Only BadParcelableException is caught. Other unchecked exceptions from unparceling reach
        // the caller.
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (BadParcelableException e) {
            HwLog.error(TAG, "get boolean extra exception");
            return defaultValue;
        }
    }

    /**
     * Call intent.getStringExtra safely, to prevent BadParcelableException
     *
     * @param intent The intent
     * @param name The name of value
     * @return The String value
     */
    public static String getStringExtra(Intent intent, String name) {
        // Callers must handle both the empty string and null.
        if (intent == null) {
            return DEFAULT_EMPTY_STRING;
        }
        try {
            return intent.getStringExtra(name);
        } catch (BadParcelableException e) {
            HwLog.error(TAG, "get string extra exception");
            return DEFAULT_EMPTY_STRING;
        }
    }

    /**
     * Call intent.getIntExtra safely, to prevent BadParcelableException
     *
     * @param intent The intent
     * @param name The name of value
     * @param defaultInt The default value when exception occur
     * @return The int value
     */
    public static int getIntExtra(Intent intent, String name, int defaultInt) {
        if (intent == null) {
            return defaultInt;
        }
        try {
            return intent.getIntExtra(name, defaultInt);
        } catch (BadParcelableException e) {
            HwLog.error(TAG, "get int extra exception");
            return defaultInt;
        }
    }

    /**
     * Call intent.getLongExtra safely, to prevent BadParcelableException
     *
     * @param intent The intent
     * @param name The name of value
     * @param defaultLong The default value when exception occur
     * @return The long value
     */
    public static long getLongExtra(Intent intent, String name, long defaultLong) {
        if (intent == null) {
            return defaultLong;
        }
        try {
            return intent.getLongExtra(name, defaultLong);
        } catch (BadParcelableException e) {
            HwLog.error(TAG, "get long extra exception");
            return defaultLong;
        }
    }

    /**
     * Call intent.getParcelableArrayListExtra safely, to prevent BadParcelableException
     *
     * @param intent The intent
     * @param name The name of value
     * @return The ArrayList value
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String name) {
        // Returns null both for a null intent and for a parse failure, so callers must null-check.
        // The element type T is not verified here.
        if (intent == null) {
            return null;
        }
        try {
            return intent.getParcelableArrayListExtra(name);
        } catch (BadParcelableException e) {
            HwLog.error(TAG, "get parcelable array list extra exception");
            return null;
        }
    }

    /**
     * Call intent.getBundleExtra safely, to prevent BadParcelableException
     *
     * @param intent The intent
     * @param name The name of value
     * @return the bundle value
     */
    public static Bundle getBundleExtra(Intent intent, String name) {
        // Null covers a null intent, a missing key and a parse failure alike.
        if (intent == null) {
            return null;
        }
        try {
            return intent.getBundleExtra(name);
        } catch (BadParcelableException e) {
            HwLog.error(TAG, "get bundle extra exception");
            return null;
        }
    }

    /**
     * Call intent.getExtras safely, to prevent BadParcelableException
     *
     * @param intent The intent
     * @return The extras
     */
    public static Bundle getExtras(Intent intent) {
        // Null covers a null intent, an intent without extras and a parse failure alike.
        if (intent == null) {
            return null;
        }
        try {
            return intent.getExtras();
        } catch (BadParcelableException e) {
            HwLog.error(TAG, "get extras exception");
            return null;
        }
    }
}
