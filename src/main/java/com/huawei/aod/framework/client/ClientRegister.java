/*
 * Builds, once, the map of client instances named in the config_client_components string array and
 * caches it for the process. Each entry is loaded by name and instantiated reflectively. Results
 * that implement IClient are kept in config order under their configured name; others are logged
 * and skipped.
 */
package com.huawei.aod.framework.client;

import android.content.Context;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AOD Client Register
 *
 */
class ClientRegister {
    private static final String TAG = "ClientRegister";

    private static volatile Map<String, IClient> sClients;

    /* Create Client cost  */
    private static final int CREATE_CLIENT_THRESHOLD_MS = 5;

    private ClientRegister() {
    }

    public static Map<String, IClient> getClientMap(Context context) {
        if (sClients != null) {
            return sClients;
        }
        // A null context returns an empty map without caching it, so a later call with a context
        // still builds the real one.
        if (context == null) {
            return Collections.emptyMap();
        }

        // Wrapped unmodifiable so callers cannot add or remove clients.
        sClients = Collections.unmodifiableMap(createClientsFromConfig(context));
        return sClients;
    }

    /**
     * create clients according to config
     * @param context Context
     * @return Map
     */
    private static Map<String, IClient> createClientsFromConfig(Context context) {
        String[] clientClzArray =
            context.getResources().getStringArray(R.array.config_client_components);
        int clientSize = clientClzArray.length;

        // LinkedHashMap keeps insertion order. A class name listed twice is instantiated twice,
        // and the later instance replaces the earlier one.
        Map<String, IClient> clients = new LinkedHashMap<>();
        HwLog.debug(TAG, "getClientMap clientSize = " + clientSize);

        for (String clsName : clientClzArray) {
            long beginTime = System.currentTimeMillis();
            // Only these three reflective exceptions are caught. Anything the constructor or class
            // initialization throws propagates out and aborts the whole build.
            try {
                Class<?> cls = Class.forName(clsName);
                HwLog.debug(TAG, "getClientMap clsName " + clsName + ", cls: " + cls);
                Object obj = cls.newInstance();
                if (obj instanceof IClient) {
                    HwLog.info(TAG, "getClientMap cache client " + clsName);
                    clients.put(clsName, (IClient)obj);
                } else {
                    HwLog.warn(TAG, "getClientMap cache client " + clsName + " failed. client: " + obj);
                }
            } catch (ClassNotFoundException e1) {
                HwLog.error(TAG, "create ' " + clsName + " ' get exception 1.");
            } catch (IllegalAccessException e2) {
                HwLog.error(TAG, "create ' " + clsName + " ' get exception 2.");
            } catch (InstantiationException e3) {
                HwLog.error(TAG, "create ' " + clsName + " ' get exception 3.");
            }

            long cost = System.currentTimeMillis() - beginTime;
            // Creation time above 5 ms is logged for each entry, including entries that failed.
            if (cost > CREATE_CLIENT_THRESHOLD_MS) {
                HwLog.warn(TAG, "create ' " + clsName + " ' cost " + cost + " ms.");
            }
        }

        return clients;
    }
}
