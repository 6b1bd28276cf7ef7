/*
 * Lazily created singleton of the live-photo loader that the manager returns for entrance
 * requests.
 */
package com.huawei.aod.diy.loader;

public class LivePhotoLoaderEntranceImpl extends LivephotoLoader {
    private static LivephotoLoader sInstance;

    public static synchronized LivephotoLoader getInstance() {
        if (sInstance == null) {
            sInstance = new LivePhotoLoaderEntranceImpl();
        }
        return sInstance;
    }
}
