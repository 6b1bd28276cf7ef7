// Stand-in for the vendor framework's SettingsEx: hands on to the per-user calls of android.provider.Settings.
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Settings tables read and written for a given user.
 */
public class SettingsEx {
    /**
     * Settings.System for a user.
     */
    public static final class System {
        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return Settings.System.getIntForUser(resolver, name, def, userId);
        }

        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.System.putIntForUser(resolver, name, value, userId);
        }

        public static String getStringForUser(ContentResolver resolver, String name, int userId) {
            return Settings.System.getStringForUser(resolver, name, userId);
        }
    }

    /**
     * Settings.Secure for a user.
     */
    public static final class Secure {
        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return Settings.Secure.getIntForUser(resolver, name, def, userId);
        }

        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.Secure.putIntForUser(resolver, name, value, userId);
        }

        public static String getStringForUser(ContentResolver resolver, String name, int userId) {
            return Settings.Secure.getStringForUser(resolver, name, userId);
        }

        public static boolean putStringForUser(ContentResolver resolver, String name, String value, int userId) {
            return Settings.Secure.putStringForUser(resolver, name, value, userId);
        }
    }
}
