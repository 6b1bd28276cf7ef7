/*
 * Process-wide singleton that drives every client in the shared ClientRegister map. init hands
 * each client the application context and handler, unInit tears each one down, and getClient looks
 * one up by class. All three read the same cached map, so the instance getClient returns is the
 * one that was initialized. Each init or unInit call is timed and logged when it runs long.
 */
package com.huawei.aod.framework.client;

import android.content.Context;
import android.os.Handler;

import com.huawei.aod.utils.HwLog;

import java.util.Map;

/**
 * AOD Client Manager which is to make the implementation of resource setup more easier
 *
 */
public class ClientManager {
    private static final String TAG = "ClientManager";

    private static final int INIT_CLIENT_THRESHOLD_MS = 10;

    private static final int UNINIT_CLIENT_THRESHOLD_MS = 5;

    private Context mContext;

    private static volatile ClientManager sInstance;

    private ClientManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. A null context on the first call throws from the constructor.
     */
    public static ClientManager getInstance(Context context) {
        synchronized (ClientManager.class) {
            if (sInstance == null) {
                synchronized (ClientManager.class) {
                    sInstance = new ClientManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * init client
     * @param context Context
     * @param handler Handler
     */
    public void init(Context context, Handler handler) {
        if (context == null || handler == null) {
            HwLog.error(TAG, "get invalid parameters: context " + context + ", handler: " + handler);
            return;
        }
        int i = 0;
        // The map is built from mContext, not from the argument, and iterates in config order, so
        // clients start in the order they are listed.
        Map<String, IClient> clients = ClientRegister.getClientMap(mContext);
        for (IClient client : clients.values()) {
            ++i;
            if (client == null) {
                HwLog.error(TAG, "client " + i + " is null.");
                continue;
            }
            long beginTime = System.currentTimeMillis();
            client.init(context.getApplicationContext(), handler);
            long cost = System.currentTimeMillis() - beginTime;
            // The test is strictly greater: a client taking 10 ms passes silently, while 11 ms
            // logs a warning with its 1-based position i.
            if (cost > INIT_CLIENT_THRESHOLD_MS) {
                HwLog.warn(TAG, "init() client " + i + " init cost " + cost + " ms.");
            }
        }
    }

    public void unInit() {
        int i = 0;
        for (IClient client : ClientRegister.getClientMap(mContext).values()) {
            ++i;
            if (client == null) {
                HwLog.error(TAG, "unInit() client " + i + " is null.");
                continue;
            }
            long beginTime = System.currentTimeMillis();
            client.unInit();
            long cost = System.currentTimeMillis() - beginTime;
            if (cost > UNINIT_CLIENT_THRESHOLD_MS) {
                HwLog.warn(TAG, "unInit() client " + i + " uninit cost " + cost + " ms.");
            }
        }
    }

    public IClient getClient(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        // The lookup key is the canonical name, so a client is found only if its config entry
        // equals that string; otherwise the result is null.
        String clazzName = clazz.getCanonicalName();

        Map<String, IClient> clients = ClientRegister.getClientMap(mContext);
        HwLog.debug(TAG, "getClient() clazzName " + clazzName + ", clients.size() " + clients.size());
        return clients.get(clazzName);
    }
}
