/*
 * Supplies one lazily created, process-wide loader that uses the base class behaviour unchanged;
 * getInstance is synchronized, so concurrent first calls share one instance.
 */
package com.huawei.aod.diy.loader;

/**
 * default livephoto Loader
 */
public class LivephotoLoaderDefaultImpl extends LivephotoLoader {
    private static final String TAG = "LivephotoLoaderDefaultImpl";
    private static LivephotoLoader sInstance;

    /**
     * get singleton instance
     *
     * @return instance of LivephotoLoaderDefaultImpl
     */
    public static synchronized LivephotoLoader getInstance() {
        if (sInstance == null) {
            sInstance = new LivephotoLoaderDefaultImpl();
        }
        return sInstance;
    }
}
