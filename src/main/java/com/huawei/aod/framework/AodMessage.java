/*
 * Defines the message ids and Bundle keys for AOD refresh, enter and quit requests, and builds
 * android.os.Message objects from pooled instances. Each builder puts the id in what, which is the
 * field that routers and handlers match on.
 */
package com.huawei.aod.framework;

import android.os.Bundle;
import android.os.Message;

public class AodMessage {
    public static final String EXTRA_FORCE_REFRESH = "extra_force_refresh";

    public static final String EXTRA_TIME_REFRESH = "extra_time_refresh";

    public static final int MESSAGE_AOD_AP_BASE = 100;

    /**
     * Evaluates to 101, which places this id above the low request ids 1 to 5.
     */
    public static final int MESSAGE_AOD_ON_NEW_NOTIFICATION = MESSAGE_AOD_AP_BASE + 1;

    public static final int MESSAGE_REQ_REFRESH_AOD = 1;

    /**
     * message to do refresh aod
     */
    public static final int MESSAGE_DO_REFRESH = 2;

    /**
     * request to enter aod
     */
    public static final int MESSAGE_REQ_ENTER_AOD = 3;

    /**
     * do enter aod
     */
    public static final int MESSAGE_DO_ENTER_AOD = 4;

    /**
     * request to quit aod
     */
    public static final int MESSAGE_REQ_QUIT_AOD = 5;

    /**
     * Both flags go into a fresh Bundle under the two EXTRA keys. The id is not checked, so any
     * value is stored.
     */
    public static Message buildRefreshAodMsg(int messageId, boolean forceRefresh, boolean timeRefresh) {
        Message message = Message.obtain();
        message.what = messageId;
        Bundle data = new Bundle();
        data.putBoolean(EXTRA_FORCE_REFRESH, forceRefresh);
        data.putBoolean(EXTRA_TIME_REFRESH, timeRefresh);
        message.setData(data);
        return message;
    }

    public static Message buildEnterAodMsg(int messageId) {
        Message message = Message.obtain();
        message.what = messageId;
        return message;
    }

    public static Message buildQuitAodMsg(int messageId) {
        Message message = Message.obtain();
        message.what = messageId;
        return message;
    }

}
