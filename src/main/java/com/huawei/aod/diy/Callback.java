package com.huawei.aod.diy;

/**
 * Receives parse progress; every method gets the flag telling the DIY and entrance pipelines
 * apart.
 */
public interface Callback {
    /**
     * 解析完第一帧后回调
     *
     * @param flag DiyConstants.FLAG_DIY or DiyConstants.FLAG_DIY_ENTRANCE
     */
    void onFirstFrameReady(int flag);

    /**
     * 解析完所有视频帧后会回调
     *
     * @param flag DiyConstants.FLAG_DIY or DiyConstants.FLAG_DIY_ENTRANCE
     */
    void onAllFramesReady(int flag);

    /**
     * gif解析完所有数据后回调
     *
     * @param flag DiyConstants.FLAG_DIY or DiyConstants.FLAG_DIY_ENTRANCE
     */
    void onGifReady(int flag);
}
