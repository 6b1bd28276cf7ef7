/*
 * Static table that maps broadcast event ids to the IntentFilter and permission used to listen for
 * them. Each BroadcastEvent constant carries an id, and EVENT_MAP pairs that id with an EventInfo
 * subclass holding one action filter. The package-private lookups read the map and return null for
 * ids it lacks. A separate range check classifies ids as non-protected without consulting the map.
 */
package com.huawei.aod.framework.dal;

import android.content.Intent;
import android.content.IntentFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * broadcast access data
 *
 */
public class BroadcastAccessData {
    private static final int BROADCAST_PROTECTED_BASE = 0;

    /**
     * Evaluates to 101; the cover group constant below reuses this value.
     */
    private static final int BROADCAST_PROTECTED_MAX = BROADCAST_PROTECTED_BASE + 100 + 1;

    private static final int BROADCAST_NON_PROTECTED_BASE = 100;

    /**
     * Evaluates to 201, so isNonProtectedEvent accepts 101 through 200.
     */
    private static final int BROADCAST_NON_PROTECTED_MAX = BROADCAST_NON_PROTECTED_BASE + 100 + 1;

    private static final int BROADCAST_GROUP_SIZE = 100;

    private static final int BROADCAST_GROUP_EVENT_COVER = BROADCAST_PROTECTED_MAX;

    // #### EVENT COVER ####
    private static final class CoverStatusEvtInfo extends EventInfo {
        /**
         * Like the other EventInfo subclasses below, this pairs one action with a null permission;
         * the filter is a static shared instance.
         */
        private static final String COVER_STATE_CHANGED_ACTION = "com.huawei.android.cover.STATE";

        private static final IntentFilter COVER_STATE_FILTER =
            new IntentFilter(COVER_STATE_CHANGED_ACTION);

        CoverStatusEvtInfo() {
            super(null, COVER_STATE_FILTER);
        }
    }

    /**
     * get event map
     * @return map
     */
    private static Map<Integer, EventInfo> getEventMap() {
        return EVENT_MAP;
    }

    /**
     * Built once during class initialization by an anonymous HashMap initializer, then wrapped
     * unmodifiable. Each of the seven events has exactly one entry keyed by its id.
     */
    private static final Map<Integer, EventInfo> EVENT_MAP =
        Collections.unmodifiableMap(new HashMap<Integer, EventInfo>() {
            {
                put(BroadcastEvent.EVENT_COVER_STATE_CHANGED_ACTION.getEventId(), new CoverStatusEvtInfo());
                put(BroadcastEvent.EVENT_ACTION_QUICK_CHARGE.getEventId(), new QuickChargeEvtInfo());
                put(BroadcastEvent.EVENT_WIRELESS_TX_STATUS_CHANGE.getEventId(), new WirelessTxEvtInfo());
                put(BroadcastEvent.EVENT_BATTERY_CHANGED.getEventId(), new BatteryChangeEvtInfo());
                put(BroadcastEvent.EVENT_SCREEN_ON.getEventId(), new ScreenOnEvtInfo());
                put(BroadcastEvent.EVENT_POWER_CONNECT.getEventId(), new PowerConnectEvtInfo());
                put(BroadcastEvent.EVENT_POWER_DISCONNECT.getEventId(), new PowerDisConnectEvtInfo());
            }
        });

    /**
     * get IntentFilter according event id
     * @param eventId event id
     * @return IntentFilter
     */
    static IntentFilter getIntentFilter(int eventId) {
        // Returns the shared static filter of the matching EventInfo, not a copy, so a caller's
        // changes affect every later lookup. An unknown id yields null.
        EventInfo evtInfo = getEventMap().get(eventId);
        return evtInfo != null ? evtInfo.mIntentFiler : null;
    }

    /**
     * getEventPermission according event id
     * @param eventId event id
     * @return String
     */
    static String getEventPermission(int eventId) {
        // Every mapped EventInfo is built with a null permission, so this returns null for known
        // and unknown ids alike.
        EventInfo evtInfo = getEventMap().get(eventId);
        return evtInfo != null ? evtInfo.mPermission : null;
    }

    /**
     * isNonProtectedEvent according event id
     * @param eventId event id
     * @return boolean
     */
    static boolean isNonProtectedEvent(int eventId) {
        // Both bounds are exclusive: 100 and 201 are rejected and 150 is accepted. Every declared
        // event id, 1 through 7, returns false.
        return eventId > BROADCAST_NON_PROTECTED_BASE && eventId < BROADCAST_NON_PROTECTED_MAX;
    }

    /**
     * broadcast events
     *
     */
    public enum BroadcastEvent {
        /**
         * cover state change
         */
        EVENT_COVER_STATE_CHANGED_ACTION(BP_COVER_STATE_CHANGED_ACTION),

        /**
         * quick charge
         */
        EVENT_ACTION_QUICK_CHARGE(BP_ACTION_QUICK_CHARGE),
        EVENT_WIRELESS_TX_STATUS_CHANGE(BP_WIRELESS_TX_STATUS_CHANGE),
        /**
         * This and the next three events use standard Intent actions rather than custom action
         * strings, with ids 4 through 7.
         */
        EVENT_BATTERY_CHANGED(BP_BATTERY_CHANGED),
        EVENT_SCREEN_ON(BP_SCREEN_ON),
        EVENT_POWER_CONNECT(BP_POWER_CONNECT),
        EVENT_POWER_DISCONNECT(BP_POWER_DISCONNECT);

        private int mEventId;

        /**
         * The BP_ ids are compile-time constants, so declaring them after the enum is legal. Each
         * id must match a key put into EVENT_MAP for the lookups to find it.
         */
        BroadcastEvent(int eventId) {
            mEventId = eventId;
        }

        public int getEventId() {
            return mEventId;
        }
    }
    private static final int BP_COVER_STATE_CHANGED_ACTION = 0x1;

    private static final class QuickChargeEvtInfo extends EventInfo {
        private static final String ACTION_QUICK_CHARGE = "huawei.intent.action.BATTERY_QUICK_CHARGE";

        private static final IntentFilter SERVICE_START_FILTER =
            new IntentFilter(ACTION_QUICK_CHARGE);

        QuickChargeEvtInfo() {
            super(null, SERVICE_START_FILTER);
        }
    }

    private static final int BP_ACTION_QUICK_CHARGE = 0x2;

    private static final class WirelessTxEvtInfo extends EventInfo {
        private static final String WIRELESS_TX_STATUS_CHANGE =
                "huawei.intent.action.WIRELESS_TX_STATUS_CHANGE";

        private static final IntentFilter WIRELESS_TX_FILTER =
            new IntentFilter(WIRELESS_TX_STATUS_CHANGE);

        WirelessTxEvtInfo() {
            super(null, WIRELESS_TX_FILTER);
        }
    }

    private static final int BP_WIRELESS_TX_STATUS_CHANGE = 0x3;

    private static final class BatteryChangeEvtInfo extends EventInfo {
        private static final IntentFilter BATTERY_CHANGED_FILTER =
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        BatteryChangeEvtInfo() {
            super(null, BATTERY_CHANGED_FILTER);
        }
    }

    private static final int BP_BATTERY_CHANGED = 0x4;

    private static final class ScreenOnEvtInfo extends EventInfo {
        private static final IntentFilter SCREEN_ON_FILTER =
            new IntentFilter(Intent.ACTION_SCREEN_ON);

        ScreenOnEvtInfo() {
            super(null, SCREEN_ON_FILTER);
        }
    }

    private static final int BP_SCREEN_ON = 0x5;

    private static final class PowerConnectEvtInfo extends EventInfo {
        private static final IntentFilter POWER_CONNECT_FILTER =
                new IntentFilter(Intent.ACTION_POWER_CONNECTED);

        PowerConnectEvtInfo() {
            super(null, POWER_CONNECT_FILTER);
        }
    }

    private static final int BP_POWER_CONNECT = 0x6;

    private static final class PowerDisConnectEvtInfo extends EventInfo {
        private static final IntentFilter POWER_DISCONNECT_FILTER =
                new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);

        PowerDisConnectEvtInfo() {
            super(null, POWER_DISCONNECT_FILTER);
        }
    }

    private static final int BP_POWER_DISCONNECT = 0x7;

    /**
     * The fields are final and read directly by getIntentFilter and getEventPermission; subclasses
     * only choose the constructor arguments.
     */
    private static class EventInfo {
        final String mPermission;
        final IntentFilter mIntentFiler;

        EventInfo(String permission, IntentFilter intentFilter) {
            mPermission = permission;
            mIntentFiler = intentFilter;
        }
    }
}
