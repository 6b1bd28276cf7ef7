/*
 * Measures how long one playback of a custom animation drawable lasts. The start callback records
 * the wall-clock start time. The end callback records the end time, then adds one to the animation
 * count and adds the elapsed milliseconds to the big-data counters, but only when the AP solution
 * check passes.
 */
package com.huawei.aod.ui.widget;

import android.view.View;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.apbigdata.ApBigDataUtil;
import com.huawei.aod.utils.HwLog;

/**
 *  监听动画播放时间：动画播放过程时间（start-end）
 *  1.onAnimationStart()：设置动画开始时间
 *  2.onAnimationEnd()：设置动画结束时间，并上报大数据
 */
public class CustomAnimationDrawableListener implements CustomAnimationDrawable.IAnimationListener {

    private static final String TAG = CustomAnimationDrawableListener.class.getSimpleName();

    /**
     * Both timestamps begin at construction time, so an end with no start before it reports the
     * time since this listener was created.
     */
    private long mAnimationStartTime = System.currentTimeMillis();
    private long mAnimationEndTime = System.currentTimeMillis();

    @Override
    public void onAnimationStart() {
        HwLog.info(TAG, "CustomAnimationDrawableListener onAnimationStart().");
        mAnimationStartTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationEnd(CustomAnimationDrawable customAnimationDrawable, View rootView) {
        HwLog.info(TAG, "CustomAnimationDrawableListener onAnimationEnd().");
        mAnimationEndTime = System.currentTimeMillis();
        reportAnimationBigData();
    }

    private void reportAnimationBigData() {
        if (!ApSolutionUtil.isSupportApSolution()) {
            return;
        }
        ApBigDataUtil.addAnimationCount();
        ApBigDataUtil.addAnimationTime(mAnimationEndTime - mAnimationStartTime);
    }
}
