/*
 * Lets callers observe content URIs through ContentEvent values. The accessor keeps one DbObserver
 * per event in mObservers. On first use, listen creates the observer, which registers itself with
 * the ContentResolver using the URI from DBAccessorData's map, and then appends the callback. Each
 * onChange then passes the event to every callback on that observer. stopListen only removes
 * callbacks, while destroy unregisters listening observers and empties the map. mObservers is
 * guarded by its own monitor and each observer's list by another.
 */
package com.huawei.aod.framework.dal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.android.util.NoExtAPIException;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database Content Data Access
 */
public class DBEventAccessor implements
        IEventAccessor<DBAccessorData.ContentEvent, DBEventAccessor.IOnContentChange> {
    private static final String TAG = "DBEventAccessor";

    private static final int OBSERVER_INIT_CAPACITY = 3;

    /**
     * Every read and write happens inside getInstance's class lock.
     */
    private static DBEventAccessor sInstance;

    /**
     * Guarded by synchronized (mObservers). There is one observer per event.
     */
    private final Map<DBAccessorData.ContentEvent, DbObserver> mObservers =
            new HashMap<>(OBSERVER_INIT_CAPACITY);

    private Context mContext;

    private DBEventAccessor(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Once the instance exists, the context passed to later calls is ignored.
     */
    public static DBEventAccessor getInstance(Context context) {
        synchronized (DBEventAccessor.class) {
            if (sInstance == null) {
                synchronized (DBEventAccessor.class) {
                    sInstance = new DBEventAccessor(context);
                }
            }
            return sInstance;
        }
    }

    @Override
    public void listen(DBAccessorData.ContentEvent[] eventType,
                       IOnContentChange callback) {
        // A null or empty array or a null callback rejects the call. Null entries are skipped
        // individually.
        if (eventType == null || eventType.length == 0 || callback == null) {
            HwLog.warn(TAG, "listen() get invalid parameters.");
            return;
        }

        for (DBAccessorData.ContentEvent type : eventType) {
            if (type == null) {
                continue;
            }
            addCallback(type, callback);
        }
    }

    /**
     * A new observer is stored only if its first listen returns true, so a failure such as the
     * event missing from EVENT_MAP leaves nothing behind. The next listen then tries to create it
     * again.
     */
    private boolean addCallback(DBAccessorData.ContentEvent event, IOnContentChange callback) {
        DbObserver observer;
        boolean optRet = true;
        synchronized (mObservers) {
            observer = mObservers.get(event);
            // first: add observer if not exist
            if (observer == null) {
                // With a null Handler, onChange runs directly on the thread that delivers the
                // change rather than on a Looper.
                observer = new DbObserver(mContext, event, null);
                optRet = observer.listen(callback);
                if (!optRet) {
                    return optRet;
                }
                mObservers.put(event, observer);
            } else {
                optRet = observer.listen(callback);
            }
        }

        return optRet;
    }

    @Override
    public boolean stopListen(DBAccessorData.ContentEvent[] eventType,
                              IOnContentChange callback) {
        // After validation the result is true whatever the individual removals returned.
        if (eventType == null || eventType.length == 0) {
            HwLog.warn(TAG, "stopListen() get invalid parameters.");
            return false;
        }

        for (DBAccessorData.ContentEvent type : eventType) {
            if (type == null) {
                continue;
            }
            removeCallback(type, callback);
        }

        return true;
    }

    private boolean removeCallback(DBAccessorData.ContentEvent eventType, IOnContentChange callback) {
        boolean optRet = true;
        DbObserver observer;
        // Only the lookup holds the map lock. Removal is guarded by the observer's own lock.
        synchronized (mObservers) {
            observer = mObservers.get(eventType);
        }
        if (observer != null) {
            optRet = observer.stopListen(false, callback);
        }

        return optRet;
    }

    @Override
    public void destroy() {
        // Observers that are not currently registered keep their callbacks, since stopListen(true)
        // acts only when mIsListening is set. The map is cleared regardless.
        synchronized (mObservers) {
            Collection<DbObserver> observers = mObservers.values();
            for (DbObserver observer : observers) {
                if (observer != null) {
                    observer.stopListen(true, null);
                }
            }
            mObservers.clear();
        }
    }

    public interface IOnContentChange {
        /**
         * callback when content changed
         *
         * @param event        event
         * @param isSelfChange is self changed
         */
        void onChange(DBAccessorData.ContentEvent event, boolean isSelfChange);
    }

    /**
     * content observer
     */
    private static class DbObserver extends ContentObserver {
        private static final int CALLBACK_INIT_CAPACITY = 3;

        /**
         * A list with a contains check keeps callbacks in insertion order and without duplicates.
         */
        private final List<IOnContentChange> mCallbacks =
                new ArrayList<>(CALLBACK_INIT_CAPACITY);

        private DBAccessorData.ContentEvent mEvent;

        private boolean mIsListening;

        private Context mContext;

        public DbObserver(Context context, DBAccessorData.ContentEvent event,
                          Handler handler) {
            super(handler);
            mContext = context;
            mEvent = event;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The list is iterated under its lock, so callbacks must not add or remove listeners
            // on this same observer from within onChange.
            synchronized (mCallbacks) {
                for (IOnContentChange callback : mCallbacks) {
                    if (callback != null) {
                        callback.onChange(mEvent, selfChange);
                    }
                }
            }
        }

        boolean listen(IOnContentChange callback) {
            DBAccessorData.Event event;
            // Registration is tried only while not listening. If it threw earlier, mIsListening is
            // still false and the next listen tries again.
            if (!mIsListening) {
                event = DBAccessorData.getEventMap().get(mEvent.getEventId());
                if (event == null) {
                    HwLog.error(TAG, "event " + mEvent + " is not register in DBAccessorData.EVENT_MAP");
                    return false;
                }
                HwLog.info(TAG, "listen() register event " + mEvent + ", observer: " + this
                    + ", uri: " + event.getUri());
                try {
                    mContext.getContentResolver().registerContentObserver(event.getUri(),
                        event.isNotifyDescendants(), this);
                    mIsListening = true;
                } catch (NoExtAPIException e) {
                    HwLog.warn(TAG, "registerContentObserver NoExtAPIException.");
                } catch (IllegalArgumentException e) {
                    HwLog.warn(TAG, "registerContentObserver IllegalArgumentException.");
                } catch (Exception exception) {
                    HwLog.warn(TAG, "registerContentObserver exception.");
                }
            }

            // The result reflects only whether the callback was accepted, whatever the
            // registration outcome.
            boolean optLater = addCallback(callback);
            HwLog.info(TAG, "addCallback event: " + mEvent + " optRet: " + optLater);
            return optLater;
        }

        /**
         * A null callback returns false. A duplicate is not added again but still returns true.
         */
        private boolean addCallback(IOnContentChange callback) {
            if (callback == null) {
                HwLog.error(TAG, "addCallback() get null callback.");
                return false;
            }

            synchronized (mCallbacks) {
                if (!mCallbacks.contains(callback)) {
                    mCallbacks.add(callback);
                }
            }

            return true;
        }

        /**
         * With isDestroy set, the callback argument is ignored and the observer is unregistered.
         * Otherwise only the given callback is removed, returning whether it was present, and a
         * null callback returns true.
         */
        boolean stopListen(boolean isDestroy, IOnContentChange callback) {
            boolean optRet = true;
            synchronized (mCallbacks) {
                // if set true, unregister all callback
                if (isDestroy) {
                    if (mIsListening) {
                        ContentResolver resolver = mContext.getContentResolver();
                        resolver.unregisterContentObserver(this);
                        mCallbacks.clear();
                        mIsListening = false;
                    }
                } else {
                    if (callback != null) {
                        optRet = mCallbacks.remove(callback);
                    }
                }
            }
            return optRet;
        }
    }
}
