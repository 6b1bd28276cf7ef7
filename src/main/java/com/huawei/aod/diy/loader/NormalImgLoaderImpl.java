/*
 * Gives ordinary still pictures the same loader interface as live photos without doing any work:
 * preparing and parsing do nothing, isWorking is always false, and there are no parse params.
 * Callers can therefore switch loaders without special-casing still images.
 */
package com.huawei.aod.diy.loader;

import android.content.Context;
import android.net.Uri;

import com.huawei.aod.diy.Callback;
import com.huawei.aod.diy.bean.ImgParseParams;

import java.lang.ref.WeakReference;

/**
 * normal picture image loader
 */
public class NormalImgLoaderImpl implements DiyImageLoader {
    private static NormalImgLoaderImpl sInstance;

    /**
     * get singleton instance
     *
     * @return instance of NormalImgLoaderImpl
     */
    public static synchronized NormalImgLoaderImpl getInstance() {
        if (sInstance == null) {
            sInstance = new NormalImgLoaderImpl();
        }
        return sInstance;
    }

    @Override
    public void prepareParse(Context context, int flag, String imagePath, Uri imageUri,
        WeakReference<Callback> callback) {
        // do nothing
    }

    @Override
    public void parseFrames() {
        // do nothing
    }

    @Override
    public <T extends ImgParseParams> T getParseParams() {
        // Always null, so callers that use this loader must handle missing parse params.
        return null;
    }

    @Override
    public boolean isWorking() {
        return false;
    }

    @Override
    public void releaseRes(int from) {
        // do nothing
    }
}
