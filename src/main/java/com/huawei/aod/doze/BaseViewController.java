/*
 * Moves the base AOD view upward when the fingerprint view becomes visible and would overlap it,
 * and drives a vertical-move protector that shifts the view on each time tick. onCreate must run
 * first: it stores the view and builds a top-aligned VerticalMoveProtector for it, and until then
 * visibility callbacks return early and onTimeTick does nothing. When the fingerprint view turns
 * visible, calcClockViewOffset compares the view's on-screen bottom with the fingerprint
 * rectangle's top. The negative offset it returns is added to the view's top margin, and the
 * resulting margin is handed to the protector as its next coordinate. The fingerprint rectangle is
 * given to the protector only once per controller.
 */
package com.huawei.aod.doze;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.aod.doze.fp.FingerPrintController;
import com.huawei.aod.doze.fp.IFingerController;
import com.huawei.aod.doze.protector.IProtectorPolicy;
import com.huawei.aod.doze.protector.ProtectorParas;
import com.huawei.aod.doze.protector.VerticalMoveProtector;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ThemeParserUtils;

import java.util.Arrays;

/**
 * Controller of the base AOD view, keeps it clear of the fingerprint view
 */
public class BaseViewController implements FingerPrintController.IOnViewStatusChange {
    /**
     * Length of the array filled by getLocationOnScreen: x at index 0, y at index 1.
     */
    private static final int INITIAL_INT_SIZE = 2;

    private static final String TAG = "BaseViewController";

    /**
     * 有指纹时，时钟上移距离为时钟view距离指纹Y轴坐标 + 此距离（单位px）
     */
    private static final int MOVE_FP_DISTANCE = 96;

    /**
     * Default Offset px.
     */
    private static final int DEFAULT_OFFSET_PX = 0;

    /**
     * Created in onCreate together with mCurrentBaseView, so a non-null view implies a protector
     * exists.
     */
    private IProtectorPolicy mBaseProtector;

    /**
     * Whether the location of the fp view has been passed to the protector
     */
    private boolean mIsFpViewLocationSet = false;

    private Context mContext;

    private View mCurrentBaseView;

    private IFingerController mFingerController;

    public BaseViewController(Context context, IFingerController fingerController) {
        mContext = context;
        mFingerController = fingerController;
    }

    /**
     * 根据创建的基础view，重建view
     *
     * @param baseView 基础view
     */
    public void onCreate(View baseView) {
        if (baseView == null) {
            return;
        }

        mCurrentBaseView = baseView;
        // The protector moves the same view instance whose margin this controller edits.
        mBaseProtector = new VerticalMoveProtector(mCurrentBaseView);
        mBaseProtector.setMoveAlignment(VerticalMoveProtector.VIEW_ALIGNMENT_TOP);
    }

    /**
     * set Protect parameters
     *
     * @param protectorParas protect parameters
     */
    public void onSetProtectorPara(ProtectorParas protectorParas) {
        if (mBaseProtector != null) {
            mBaseProtector.setPolicyParameter(protectorParas);
        }
    }

    @Override
    public void onVisibilityChange(int oldVisibility, int newVisibility) {
        HwLog.info(TAG, "onFingerViewVisibilityChanged " + oldVisibility + ", newVisibility: " + newVisibility);
        if (mCurrentBaseView == null) {
            return;
        }

        // 指纹view变为可见时，检测时钟和指纹是否重叠
        if (oldVisibility != View.VISIBLE && newVisibility == View.VISIBLE) {
            // 获取时钟view需要上移的距离
            int clockViewOffset = calcClockViewOffset();
            // Zero covers no overlap, fingerprint disabled, a full-screen AOD theme and an unknown
            // fingerprint location; in all of these the margin is left alone.
            if (clockViewOffset != 0) {
                ViewGroup.LayoutParams lp = mCurrentBaseView.getLayoutParams();
                // Only margin-based layout params can be shifted; any other params leave the view
                // in place and the protector's next coordinate unchanged.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
                    // The offset is negative, so adding it shrinks topMargin and moves the view
                    // up; the shift adds up again on each later invisible-to-visible transition.
                    layoutParams.topMargin += clockViewOffset;
                    mCurrentBaseView.setLayoutParams(layoutParams);
                    HwLog.info(TAG, "refreshAodInfo fpOverlap. layoutParams.topMargin: " + layoutParams.topMargin);
                    // Keeps the protector's next position in step with the new margin so its later
                    // moves start from there.
                    setBaseProtectorTopMargin(layoutParams.topMargin);
                }
            }
        }

        if (mBaseProtector != null) {
            // 如果指纹画出来了
            if (newVisibility == View.VISIBLE && !mIsFpViewLocationSet) {
                mBaseProtector.setFpViewLocation(mFingerController.getFpViewLocation());
                mIsFpViewLocationSet = true;
            }
            // Runs on every change, hiding included, so the protector always has the current
            // fingerprint visibility.
            mBaseProtector.setFpViewVisible(newVisibility);
        }
    }

    private void setBaseProtectorTopMargin(int topMargin) {
        if (mBaseProtector != null) {
            mBaseProtector.setNextMoveCoordinate(topMargin);
        }
    }

    public void onTimeTick() {
        if (mCurrentBaseView != null) {
            // Checking the view is enough because onCreate assigns the view and the protector
            // together.
            mBaseProtector.onMove();
        }
    }

    /**
     * 计算时钟view与指纹是否重叠，返回时钟view需要上移的px距离
     *
     * @return 重叠时返回时钟view需要上移的px距离，不重叠时返回0
     */
    private int calcClockViewOffset() {
        if (mCurrentBaseView == null || !mFingerController.isFpEnabled()) {
            HwLog.warn(TAG, "isClockViewOverlapFp null.");
            return 0;
        }

        // Full-screen AOD themes are never moved away from the fingerprint.
        boolean isFullscreen = FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(mContext));
        if (isFullscreen) {
            return 0;
        }

        Rect fpLocation = mFingerController.getFpViewLocation();
        if (fpLocation == null) {
            HwLog.error(TAG, "fpLocation null.");
            return 0;
        }
        int[] location = new int[INITIAL_INT_SIZE];
        mCurrentBaseView.getLocationOnScreen(location);
        HwLog.info(TAG, "onFingerViewVisibilityChanged location[]: " + Arrays.toString(location) + ", fpLocation: " + fpLocation
                + ", height() :" + mCurrentBaseView.getHeight());

        // Touching counts as overlap. Example: view top y=1500 and height 400 give a bottom of
        // 1900; with fingerprint top 1800 the offset is -(1900 - 1800 + 96) = -196, leaving the
        // view's bottom 96 px above the fingerprint.
        if (location[1] + mCurrentBaseView.getHeight() >= fpLocation.top) {
            int locationY = -(location[1] + mCurrentBaseView.getHeight() - fpLocation.top + MOVE_FP_DISTANCE);
            HwLog.info(TAG, "clockViewMoveOffset location: " + locationY);
            return locationY;
        }

        return 0;
    }
}
