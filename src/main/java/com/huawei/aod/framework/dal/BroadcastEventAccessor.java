/*
 * Routes Android broadcasts to registered callbacks, grouped by event id. listen first makes sure
 * one EventReceiver is registered for each requested event's id, then adds the callback to that
 * id's set in mCallbacks. When a broadcast arrives, the receiver looks up the same set and calls
 * each non-null callback with its event. stopListen only removes callbacks and leaves receivers
 * registered. destroy unregisters the receivers and empties their callback sets. mReceivers and
 * mCallbacks must therefore stay keyed by the same getEventId() value.
 */
package com.huawei.aod.framework.dal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.aod.utils.HwLog;

import java.util.HashSet;
import java.util.Set;

// sender can send self defined broadcast, must give permission.
public class BroadcastEventAccessor implements
        IEventAccessor<BroadcastAccessData.BroadcastEvent, BroadcastEventAccessor.IOnReceive> {
    private static final int CALLBACK_INIT_CAPACITY = 3;

    private static final int RECEIVER_INIT_CAPACITY = 5;

    private static final String TAG = "BroadcastEventAccessor";

    /**
     * Single process-wide instance, created on the first getInstance call.
     */
    private static volatile BroadcastEventAccessor sInstance = null;

    /**
     * Maps an event id to its callbacks. A HashSet means listening twice with the same callback
     * for one id keeps a single entry, so it is called once per broadcast.
     */
    private SparseArray<HashSet<IOnReceive>> mCallbacks = new SparseArray<>(CALLBACK_INIT_CAPACITY);

    /**
     * Application context, so the accessor and its receivers do not keep an Activity alive.
     */
    private Context mContext;

    /**
     * Maps an event id to at most one receiver, however many listen calls name that id.
     */
    private SparseArray<EventReceiver> mReceivers = new SparseArray<>(RECEIVER_INIT_CAPACITY);

    private BroadcastEventAccessor(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static BroadcastEventAccessor getInstance(Context context) {
        synchronized (BroadcastEventAccessor.class) {
            if (sInstance == null) {
                synchronized (BroadcastEventAccessor.class) {
                    sInstance = new BroadcastEventAccessor(context);
                }
            }
            return sInstance;
        }
    }

    @Override
    public void listen(BroadcastAccessData.BroadcastEvent[] eventType, IOnReceive callback) {
        // A null or empty array or a null callback rejects the whole call. Null entries inside the
        // array are skipped one by one.
        if (eventType == null || eventType.length == 0 || callback == null) {
            HwLog.warn(TAG, "get invalid parameters, callback: " + callback);
            return;
        }

        for (BroadcastAccessData.BroadcastEvent type : eventType) {
            if (type == null) {
                continue;
            }
            // The receiver is set up before the callback is added, so the id has a receiver
            // whenever it has callbacks.
            registerReceiver(type);
            addCallback(type, callback);
        }
    }

    private void registerReceiver(BroadcastAccessData.BroadcastEvent event) {
        // first: register receiver
        EventReceiver eventReceiver = mReceivers.get(event.getEventId());
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver(mContext, event);
            eventReceiver.register();
            mReceivers.put(event.getEventId(), eventReceiver);
        }
    }

    private void addCallback(BroadcastAccessData.BroadcastEvent event, IOnReceive callback) {
        int eventId = event.getEventId();

        // second: add callback
        HashSet<IOnReceive> callbacks = mCallbacks.get(eventId);
        if (callbacks == null) {
            callbacks = new HashSet<>();
            mCallbacks.put(eventId, callbacks);
            callbacks.add(callback);
        } else {
            callbacks.add(callback);
        }
    }

    @Override
    public boolean stopListen(BroadcastAccessData.BroadcastEvent[] eventType, IOnReceive callback) {
        // The result turns false if any single removal fails, but the loop still processes the
        // remaining events.
        boolean optRet = true;
        if (eventType == null || eventType.length == 0) {
            HwLog.warn(TAG, "get invalid parameters, eventType is empty.");
            return false;
        }

        for (BroadcastAccessData.BroadcastEvent type : eventType) {
            if (type == null) {
                continue;
            }
            boolean ret = removeCallback(type.getEventId(), callback);
            if (!ret) {
                optRet = ret;
            }
        }

        return optRet;
    }

    @Override
    public void destroy() {
        // For each registered receiver, this unregisters it and clears the callback set under its
        // key. The sets themselves stay in mCallbacks, empty, for a later listen to refill.
        int recNum = mReceivers.size();
        for (int loop = 0; loop < recNum; loop++) {
            EventReceiver receiver = mReceivers.valueAt(loop);
            if (receiver != null) {
                receiver.unRegister();
            }

            Set<IOnReceive> callbackSet = mCallbacks.get(mReceivers.keyAt(loop));
            if (callbackSet != null) {
                callbackSet.clear();
            }
        }

        mReceivers.clear();
    }

    /**
     * An id with no callback set counts as success. Only a set that lacks the callback returns
     * false. Example: a callback added for event A only, with some other callback on B, yields
     * true for A and false for B.
     */
    private boolean removeCallback(int eventId, IOnReceive callback) {
        Set<IOnReceive> callbackSet = mCallbacks.get(eventId);
        if (callbackSet != null) {
            boolean optRet = callbackSet.remove(callback);
            if (!optRet) {
                HwLog.warn(TAG, "event: " + eventId + ", removed failed.");
            }
            return optRet;
        }
        return true;
    }

    /**
     * Delivered on the process main thread, because register passes a null scheduler.
     */
    public interface IOnReceive {
        void onReceive(BroadcastAccessData.BroadcastEvent event, Context context, Intent intent);
    }

    /**
     * intent receiver
     */
    private class EventReceiver extends BroadcastReceiver {
        /**
         * Being an inner class, it reads the outer mCallbacks at delivery time, so callbacks added
         * after registration still receive broadcasts.
         */
        private BroadcastAccessData.BroadcastEvent mEvent;

        private boolean mIsRegister;

        private Context mContext;

        EventReceiver(Context context, BroadcastAccessData.BroadcastEvent event) {
            mEvent = event;
            mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            Set<IOnReceive> callbackSet = mCallbacks.get(mEvent.getEventId());
            if (callbackSet == null) {
                return;
            }

            for (IOnReceive callback : callbackSet) {
                if (callback != null) {
                    callback.onReceive(mEvent, context, intent);
                }
            }
        }

        /**
         * This is idempotent through mIsRegister. It returns false without registering when no
         * IntentFilter exists for the id, or when a non-protected event has no permission
         * configured.
         */
        boolean register() {
            if (mIsRegister) {
                return true;
            }

            IntentFilter intentFilter = BroadcastAccessData.getIntentFilter(mEvent.getEventId());
            if (intentFilter == null) {
                HwLog.warn(TAG, "forget add intent filter? do nothing.");
                return false;
            }

            // Protected events register with no required sender permission. Non-protected (custom)
            // events require senders to hold the configured permission.
            String permission = null;
            if (BroadcastAccessData.isNonProtectedEvent(mEvent.getEventId())) {
                permission = BroadcastAccessData.getEventPermission(mEvent.getEventId());
                if (TextUtils.isEmpty(permission)) {
                    HwLog.warn(TAG, "custom event must give permission. do nothing.");
                    return false;
                }
            }
            mContext.registerReceiver(this, intentFilter, permission, null);
            mIsRegister = true;
            return true;
        }

        void unRegister() {
            // The flag check keeps a receiver that was never registered from being passed to
            // unregisterReceiver, which would throw.
            if (mIsRegister) {
                mContext.unregisterReceiver(this);
                mIsRegister = false;
            }
        }
    }
}
