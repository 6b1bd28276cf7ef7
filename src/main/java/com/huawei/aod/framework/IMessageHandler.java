/*
 * Receives routed Messages; MessageRouter discards the returned boolean.
 */
package com.huawei.aod.framework;

import android.os.Message;

/**
 * message receiver
 *
 */
public interface IMessageHandler {
    boolean handleMessage(Message message);
}
