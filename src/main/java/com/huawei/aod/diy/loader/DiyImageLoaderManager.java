/*
 * Maps an image type to a loader singleton: GIF to GifLoaderImpl, live photo to the entrance or
 * default implementation by isForEntrance, and any other code, including IMAGE_TYPE_NORMAL, to
 * NormalImgLoaderImpl.
 */
package com.huawei.aod.diy.loader;

import com.huawei.aod.diy.DiyConstants;

public class DiyImageLoaderManager {
    private DiyImageLoaderManager() {
    }

    /**
     * 获取加载器
     *
     * @param type .
     * @param isForEntrance .
     * @return .
     */
    public static DiyImageLoader getLoader(int type, boolean isForEntrance) {
        if (type == DiyConstants.IMAGE_TYPE_GIF) {
            return GifLoaderImpl.getInstance();
        } else if (type == DiyConstants.IMAGE_TYPE_LIVE_PHOTO) {
            return isForEntrance ? LivePhotoLoaderEntranceImpl.getInstance()
                : LivephotoLoaderDefaultImpl.getInstance();
        } else {
            return NormalImgLoaderImpl.getInstance();
        }
    }
}
