package com.huawei.aod.framework;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * AOD message router
 **/
public class MessageRouter {

    private static final String TAG = "MessageRouter";

    private static final int CLIENT_CAPACITY_INIT = 3;

    private static volatile MessageRouter sInstance;

    private final List<SubscriberInfo> mSubscriberTable = new ArrayList<>(CLIENT_CAPACITY_INIT);

    private MessageRouter() {

    }

    public static MessageRouter getInstance() {
        synchronized (MessageRouter.class) {
            if (sInstance == null) {
                synchronized (MessageRouter.class) {
                    sInstance = new MessageRouter();
                }
            }
            return sInstance;
        }
    }

    /**
     * register a subscriber
     *
     * @param subscriber class full name
     * @param msgHandler msgHandler
     * @param msgArray msg array
     * @return true if successfully subscribe, otherwise return false
     */
    public boolean subscribe(String subscriber, IMessageHandler msgHandler, Integer[] msgArray) {
        boolean ret = true;

        // A subscriber must list at least one message ID; an empty array is rejected rather than
        // stored.
        if (TextUtils.isEmpty(subscriber) || msgHandler == null || msgArray == null || msgArray.length == 0) {
            HwLog.warn(TAG, "subscribe() get invalid parameters.");
            return false;
        }

        HwLog.debug(TAG, "subscribe() subscriber: " + subscriber + ", sub msg: " + Arrays.toString(msgArray));
        synchronized (mSubscriberTable) {
            for (SubscriberInfo subscriberInfo : mSubscriberTable) {
                // Names are compared ignoring case, so a second subscription differing only in
                // case is refused and the first handler is kept.
                if (subscriber.equalsIgnoreCase(subscriberInfo.mSubscriber)) {
                    HwLog.warn(TAG, "subscribe() subscriber = " + subscriber + " is already subscribed.");
                    ret = false;
                    break;
                }
            }

            if (ret) {
                mSubscriberTable.add(new SubscriberInfo(subscriber, msgHandler, msgArray));
            }
        }
        return ret;
    }

    /**
     * un-register a subscriber
     *
     * @param subscriber subscriber
     * @return true if successfully un-register subscriber, otherwise return false
     */
    public boolean unsubscribe(String subscriber) {
        if (TextUtils.isEmpty(subscriber)) {
            HwLog.warn(TAG, "unsubscribe() get invalid parameters.");
            return false;
        }

        synchronized (mSubscriberTable) {
            Iterator<SubscriberInfo> iterator = mSubscriberTable.iterator();

            while (iterator.hasNext()) {
                SubscriberInfo subscriberInfo = iterator.next();

                if (subscriber.equalsIgnoreCase(subscriberInfo.mSubscriber)) {
                    HwLog.warn(TAG, "unsubscribe() subscriber = " + subscriber);
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Distribute message to subscriber
     *
     * @param message msg
     * @return return false if get an error, otherwise return true
     */
    public boolean dispatchMessage(Message message) {
        if (message == null) {
            HwLog.error(TAG, "dispatchMessage() get null message.");
            return false;
        }

        // Handlers run on the caller's thread while the table lock is held, in subscription order.
        // Iteration runs over a snapshot, so a handler may subscribe or unsubscribe from the same
        // thread; such changes apply to later messages.
        synchronized (mSubscriberTable) {
            for (SubscriberInfo subscriberInfo : new ArrayList<>(mSubscriberTable)) {
                for (int msg : subscriberInfo.mMsgIDs) {
                    if (message.what == msg && subscriberInfo.mMsgHandler != null) {
                        subscriberInfo.mMsgHandler.handleMessage(message);
                        HwLog.debug(TAG, "dispatchMessage() dispatch message to "
                            + subscriberInfo.mSubscriber + ", msg = " + msg);
                        // Stop at the first matching ID so a subscriber gets each message at most
                        // once, even if its array repeats the ID.
                        break;
                    }
                }
            }
        }

        // True even when no subscriber took the message.
        return true;
    }

    /**
     * A piece of subscriber information
     */
    private static class SubscriberInfo {

        /* subscriber class name */
        final String mSubscriber;

        /* subscriber message handler */
        final IMessageHandler mMsgHandler;

        /* message ids  */
        final List<Integer> mMsgIDs;

        SubscriberInfo(String subscriber, IMessageHandler msgHandler, Integer[] msgIDs) {
            mSubscriber = subscriber;
            mMsgHandler = msgHandler;
            // Arrays.asList is backed by the caller's array, so writing to that array after
            // subscribing changes the IDs matched.
            mMsgIDs = Arrays.asList(msgIDs);
        }
    }
}
