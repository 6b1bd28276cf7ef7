/*
 * Describes, for each content event, which URI to observe and whether descendant URIs count.
 * EVENT_MAP is built once, cannot be modified, and is keyed by ContentEvent.getEventId().
 * DBEventAccessor's observer reads its URI and descendant flag from this map. Each Event subclass
 * turns a settings key into a URI when it is constructed. The map holds a single entry: the
 * remote-lock key in the Global settings table.
 */
package com.huawei.aod.framework.dal;

import android.net.Uri;
import android.provider.Settings;

import com.huawei.aod.utils.OsUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Database Data Access
 */
public class DBAccessorData {
    /**
     * Ids are split into blocks of 1000 per source: System 1–1000, Secure 1001–2000, Global
     * 2001–3000, and app databases from 3001. The remote-lock id 2002 falls in the Global block.
     */
    private static final int SYS_DB_SYSTEM_BASE = 1;

    private static final int SYS_DB_SYSTEM_MAX = SYS_DB_SYSTEM_BASE + 999;

    private static final int SYS_DB_SECURE_BASE = 1001;

    private static final int SYS_DB_SECURE_MAX = SYS_DB_SECURE_BASE + 999;

    private static final int SYS_DB_GLOBAL_BASE = 2001;

    private static final int SYS_DB_GLOBAL_DEVICE_REMOTE_LOCK = 2002;

    private static final int SYS_DB_GLOBAL_MAX = SYS_DB_GLOBAL_BASE + 999;

    private static final int APP_DB_BASE = 3001;

    /**
     * Any ContentEvent missing from this map makes DbObserver.listen fail with an error log.
     */
    private static final Map<Integer, Event> EVENT_MAP =
            Collections.unmodifiableMap(new HashMap<Integer, Event>() {
                {
                    put(ContentEvent.SYS_GLOBAL_DEVICE_REMOTE_LOCK.getEventId(), new GlobalDBEvent(
                            ContentEvent.SYS_GLOBAL_DEVICE_REMOTE_LOCK, "device_remote_lock"));
                }
            });

    /**
     * Each constant carries the numeric id used as its EVENT_MAP key.
     */
    public enum ContentEvent {
        /**
         * device remote lock status
         */
        SYS_GLOBAL_DEVICE_REMOTE_LOCK(SYS_DB_GLOBAL_DEVICE_REMOTE_LOCK);

        private int mEvent;

        ContentEvent(int eventId) {
            mEvent = eventId;
        }

        public int getEventId() {
            return mEvent;
        }
    }

    static Map<Integer, Event> getEventMap() {
        return EVENT_MAP;
    }

    /**
     * The URI can be null at construction; subclasses set it with setUri after calling super.
     */
    static class Event {
        private ContentEvent mEvent;

        private Uri mUri;

        /**
         * Passed as notifyForDescendants to registerContentObserver. When true, changes to URIs
         * beneath mUri are reported as well.
         */
        private boolean mIsNotifyDescendants;

        Event(ContentEvent event, Uri uri) {
            this(event, uri, false);
        }

        Event(ContentEvent event, Uri uri, boolean isNotifyDescendants) {
            mEvent = event;
            mUri = uri;
            mIsNotifyDescendants = isNotifyDescendants;
        }

        protected void setUri(Uri uri) {
            mUri = uri;
        }

        public ContentEvent getEvent() {
            return mEvent;
        }

        public Uri getUri() {
            return mUri;
        }

        public boolean isNotifyDescendants() {
            return mIsNotifyDescendants;
        }
    }

    /**
     * Uses Settings.Secure.getUriFor, which builds the URI from the key alone without querying any
     * value.
     */
    private static class SecureDBEvent extends Event {
        SecureDBEvent(ContentEvent event, String key) {
            super(event, null);
            setUri(Settings.Secure.getUriFor(key));
        }
    }

    private static class GlobalDBEvent extends Event {
        GlobalDBEvent(ContentEvent event, String key) {
            super(event, null);
            setUri(Settings.Global.getUriFor(key));
        }
    }

    private static class SystemDBEvent extends Event {
        SystemDBEvent(ContentEvent event, String key) {
            super(event, null);
            setUri(Settings.System.getUriFor(key));
        }
    }

    /**
     * The only subclass that enables descendant notification. Its URI comes from
     * OsUtils.getUserUri.
     */
    private static class WeatherInfoDbEvent extends Event {
        WeatherInfoDbEvent(ContentEvent event, String key) {
            super(event, null, true);
            setUri(OsUtils.getUserUri("com.huawei.android.weather/" + key));
        }
    }
}
