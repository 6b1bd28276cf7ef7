package com.huawei.aod.monitor;

import android.content.Context;
import android.content.Intent;

public class MessageCenter {
    /**
     * Receives a forwarded intent and returns a boolean result to the caller that forwarded it.
     */
    public interface IEventReceiver {
        /**
         * onReceive
         *
         * @param context   context
         * @param intent    intent
         * @return true or false
         */
        boolean onReceive(Context context, Intent intent);
    }
}
