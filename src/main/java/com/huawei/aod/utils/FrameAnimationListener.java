/*
 * Times each frame animation from its start callback to its end callback. On AP-solution devices
 * it adds one to the animation count and adds the elapsed milliseconds to ApBigDataUtil whenever
 * an animation ends.
 */
package com.huawei.aod.utils;

import android.view.View;

import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.apbigdata.ApBigDataUtil;

/**
 * The Frame Animation Listener
 *
 */
public class FrameAnimationListener implements FrameAnimation.IAnimationListener {
    private final static String TAG = "FrameAnimationListener";
    private long mAnimationStartTime;
    private long mAnimationEndTime;

    /**
     * Both times start at construction, so an end without a prior start reports about the
     * listener's age.
     */
    public FrameAnimationListener() {
        mAnimationStartTime = System.currentTimeMillis();
        mAnimationEndTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationStart() {
        HwLog.info(TAG, "onAnimationStart().");
        mAnimationStartTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationEnd(View view) {
        HwLog.info(TAG, "onAnimationEnd().");
        mAnimationEndTime = System.currentTimeMillis();
        reportAnimationBigData();
    }

    /**
     * report animation bigdata info
     */
    private void reportAnimationBigData() {
        if (!ApSolutionUtil.isSupportApSolution()) {
            return;
        }
        ApBigDataUtil.addAnimationCount();
        // The duration uses the latest start; if start fires twice before an end, only the second
        // one counts.
        ApBigDataUtil.addAnimationTime(mAnimationEndTime - mAnimationStartTime);
    }
}
