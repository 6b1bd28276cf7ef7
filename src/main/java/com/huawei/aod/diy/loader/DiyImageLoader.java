package com.huawei.aod.diy.loader;

import android.content.Context;
import android.net.Uri;

import com.huawei.aod.diy.Callback;
import com.huawei.aod.diy.bean.ImgParseParams;

import java.lang.ref.WeakReference;

/**
 * diy 场景视频解析
 */
public interface DiyImageLoader {
    /**
     * 在加载具体图片前准备一些参数
     *
     * @param context .
     * @param flag .
     * @param imagePath .
     * @param imageUri .
     * @param callbackRef .
     */
    void prepareParse(Context context, int flag, String imagePath, Uri imageUri,
        WeakReference<Callback> callbackRef);

    /**
     * 解析具体图片，包括gif，livePhoto和floder等等..
     */
    void parseFrames();

    /**
     * 判断loader是否正在工作
     *
     * @return true or false
     */
    boolean isWorking();

    /**
     * 释放解析过程中产生的资源占用。
     *
     * @param flag .
     */
    void releaseRes(int flag);

    /**
     * 获取解析参数
     *
     * @param <T> .
     * @return .
     */
    <T extends ImgParseParams> T getParseParams();
}
