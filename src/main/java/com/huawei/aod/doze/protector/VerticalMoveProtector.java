/*
 * Moves a target view one step per onMove call by rewriting one margin of its MarginLayoutParams,
 * and reverses direction at limits taken from ProtectorParas. In the half-fold state a global
 * setting picks a right-margin or a left-margin path; otherwise the alignment from
 * setMoveAlignment picks the bottom-margin or top-margin path. Each path stores the margin it
 * wrote in mCurrentCoordinateX or mCurrentCoordinateY, and mMoveDirection keeps the direction
 * between calls. When the layer-move flag is on, each step is also played as a 750 ms translate
 * animation.
 */
package com.huawei.aod.doze.protector;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;

public class VerticalMoveProtector extends AbsBaseProtector {
    public static final int VIEW_ALIGNMENT_BOTTOM = 1;
    public static final int VIEW_ALIGNMENT_TOP = 0;
    /**
     * Size of the array that getLocationOnScreen fills, with x at index 0 and y at index 1.
     */
    private static final int INITIAL_INT_SIZE = 2;
    /**
     * Direction codes kept in mMoveDirection. The top and bottom paths use down and up, the
     * half-fold paths use right and left, and getTranslateAnimation maps each code to an axis.
     */
    private static final int MOVE_DOWN = 0;
    private static final int MOVE_LEFT = 2;
    private static final int MOVE_RIGHT = 3;
    private static final int MOVE_UP = 1;
    private static final float ORIGIN_DELTA = 0.0f;
    private static final String TAG = VerticalMoveProtector.class.getSimpleName();
    /**
     * Last right or left margin written by a half-fold move. At 0 or below, the next half-fold
     * move reads its starting margin from the layout params instead.
     */
    private int mCurrentCoordinateX;
    /**
     * Last top or bottom margin, written by the vertical paths or seeded by onSetParameter and
     * setNextMoveCoordinate. At 0 or below, the vertical paths fall back to the layout margin.
     */
    private int mCurrentCoordinateY;
    /**
     * Screen bounds of the fingerprint icon. They are read only while mFpViewVisibility is
     * View.VISIBLE.
     */
    private Rect mFpViewLocation;
    /**
     * Fixed when the object is built: right in the half-fold state, otherwise down. A later change
     * of fold state does not reset it.
     */
    private int mMoveDirection = ApFoldUtil.isHalfFoldState() ? MOVE_RIGHT : MOVE_DOWN;
    private int mViewAlignment = VIEW_ALIGNMENT_TOP;
    private int mFpViewVisibility = View.INVISIBLE;
    /**
     * Both sizes stay 0 until the constructor fills them. onVerticalMoveFromTop skips its
     * screen-bottom check while the height is 0.
     */
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;

    public VerticalMoveProtector(View view) {
        super(view);
        AodApStateManager instance = AodApStateManager.getInstance(GlobalContext.getContext());
        // On half-fold products the height field takes the full-screen width and the width field
        // takes the full-screen height.
        this.mScreenHeight = CommonUtils.isApHalfFoldProduct() ? ScreenParaUtils.getPalauFullScreenWidth() : instance.getScreenHeight();
        this.mScreenWidth = CommonUtils.isApHalfFoldProduct() ? ScreenParaUtils.getPalauFullScreenHeight() : instance.getScreenWidth();
    }

    protected void onVerticalMove() {
        // The private move paths rely on this check having passed before they use mTarget and
        // mParas.
        if (this.mTarget == null || !(this.mTarget.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) || this.mParas == null) {
            HwLog.warn(TAG, "onVerticalMove mTarget: " + this.mTarget + ", mParas: " + this.mParas);
        } else if (ApFoldUtil.isHalfFoldState()) {
            // Reads the global setting with a default of 0. A value of 0 selects the right-margin
            // path, and any other value selects the left-margin path.
            if (Settings.Global.getInt(GlobalContext.getContext().getContentResolver(), "aod_half_fold_move_right", 0) == 0) {
                onHorizontalMoveFromRight();
            } else {
                onMoveFromLeft();
            }
        } else if (this.mViewAlignment == VIEW_ALIGNMENT_BOTTOM) {
            onVerticalMoveFromBottom();
        } else {
            onVerticalMoveFromTop();
        }
    }

    public void setMoveAlignment(int alignment) {
        this.mViewAlignment = alignment;
    }

    /**
     * Seeds only the Y coordinate. X starts at 0 and changes only through the half-fold paths.
     */
    public void setNextMoveCoordinate(int coordinate) {
        this.mCurrentCoordinateY = coordinate;
    }

    public void setFpViewVisible(int visible) {
        this.mFpViewVisibility = visible;
    }

    public void setFpViewLocation(Rect rect) {
        this.mFpViewLocation = rect;
    }

    private void onHorizontalMoveFromRight() {
        int currentMargin;
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Continues from the margin written by the previous call. The first call reads rightMargin
        // from the layout.
        if (this.mCurrentCoordinateX > 0) {
            currentMargin = this.mCurrentCoordinateX;
        } else {
            currentMargin = marginLayoutParams.rightMargin;
        }
        int[] location = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(location);
        // In portrait the screen y coordinate is compared against the limits, in landscape the x
        // coordinate.
        boolean isPortrait = GlobalContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int viewCoordinate = location[0];
        if (isPortrait) {
            viewCoordinate = location[1];
        }
        HwLog.info(TAG, "onHorizoncalMovefromRight mTarget: " + this.mTarget + " targetViewPoint[0]: " + location[0] + "[1]" + location[1] + ", mParas: " + this.mParas);
        doFromRight(marginLayoutParams, currentMargin, isPortrait, viewCoordinate);
    }

    private void doFromRight(ViewGroup.MarginLayoutParams marginLayoutParams, int currentMargin, boolean isPortrait, int viewCoordinate) {
        int toMoveMargin;
        int step = this.mParas.getStep();
        int end = this.mParas.getEnd();
        if (isPortrait) {
            // in portrait the limit is shifted by half the difference of the screen sides
            end -= Math.abs(this.mScreenHeight - this.mScreenWidth) / 2;
        }
        // MOVE_RIGHT grows rightMargin by step, and the other direction shrinks it. On the call
        // that hits a limit, the direction flips and the margin stays where it is, so the reverse
        // move starts on the next call. Example: step 10, start 100, landscape x 105: 105 - 10 =
        // 95 <= 100, so the direction becomes MOVE_LEFT and the margin is unchanged.
        if (this.mMoveDirection == MOVE_RIGHT) {
            int increasedMargin = currentMargin + step;
            HwLog.info(TAG, "onHorizoncalMovefromRight viewCorrdinatex - step: " + (viewCoordinate - step));
            if (isPortrait ? viewCoordinate - step >= end : viewCoordinate - step <= this.mParas.getStart()) {
                this.mMoveDirection = MOVE_LEFT;
                toMoveMargin = currentMargin;
            } else {
                toMoveMargin = increasedMargin;
            }
        } else {
            int decreasedMargin = currentMargin - step;
            HwLog.info(TAG, "mTarget.getLeft() = " + this.mTarget.getLeft() + " mTarget.getWidth() = " + this.mTarget.getWidth() + " step = " + step + " all =" + ((this.mTarget.getLeft() + this.mTarget.getWidth()) + step));
            HwLog.info(TAG, " mParas.getEnd()=" + this.mParas.getEnd());
            // The far limit is tested with the view's right edge (getLeft plus getWidth) plus one
            // step against the adjusted end.
            if (this.mTarget.getLeft() + this.mTarget.getWidth() + step >= end) {
                this.mMoveDirection = MOVE_RIGHT;
                toMoveMargin = currentMargin;
            } else {
                toMoveMargin = decreasedMargin;
            }
        }
        HwLog.info(TAG, "onHorizoncalMovefromRight lP.rightMargin: " + marginLayoutParams.rightMargin + ", currentRightMargin: " + currentMargin + ", toMoveMargin: " + toMoveMargin + ", viewCorrdinatex: " + viewCoordinate + ", mMoveDirection: " + this.mMoveDirection);
        marginLayoutParams.rightMargin = toMoveMargin;
        this.mTarget.setLayoutParams(marginLayoutParams);
        // Stores the new margin so the next call continues from it instead of rereading the
        // layout.
        this.mCurrentCoordinateX = toMoveMargin;
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            // Passes old minus new margin, the opposite sign to doFromLeft, which passes new minus
            // old.
            animationApTranslate(this.mTarget, currentMargin - toMoveMargin, this.mMoveDirection);
        }
    }

    private void onMoveFromLeft() {
        int viewCoordinate;
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int currentMargin = this.mCurrentCoordinateX;
        int setTwoBitRangeIndex = ApSolutionUtil.getSetTwoBitRangeIndex(GlobalContext.getContext());
        boolean isDual = MultiDpiUtil.isDual(GlobalContext.getContext());
        // With no stored X, no-color dual-DPI products start from the two-bit range top-margin
        // value, and the others start from the layout leftMargin.
        if (currentMargin <= 0) {
            if (ApSolutionUtil.isApNoColorProduct() && isDual) {
                currentMargin = ApSolutionUtil.getTopMarginMoveRangeTwoBit(setTwoBitRangeIndex);
            } else {
                currentMargin = marginLayoutParams.leftMargin;
            }
        }
        int[] location = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(location);
        boolean isPortrait = GlobalContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            viewCoordinate = location[1];
        } else {
            viewCoordinate = location[0];
        }
        HwLog.info(TAG, "onHorizoncalMovefromLeft mTarget:  targetViewPoint[0]: " + location[0] + "[1]" + location[1] + ", mParas: " + this.mParas + ", currentLeftMargin: " + currentMargin + ", mCurrentCoordinateX: " + this.mCurrentCoordinateX);
        doFromLeft(marginLayoutParams, currentMargin, viewCoordinate, isPortrait);
    }

    private void doFromLeft(ViewGroup.MarginLayoutParams marginLayoutParams, int currentMargin, int viewCoordinate, boolean isPortrait) {
        int toMoveMargin;
        int step = this.mParas.getStep();
        int end = this.mParas.getEnd();
        if (isPortrait) {
            // in portrait the limit is shifted by half the difference of the screen sides
            end -= Math.abs(this.mScreenHeight - this.mScreenWidth) / 2;
        }
        // Mirrors doFromRight on leftMargin. MOVE_RIGHT grows the margin until the right edge plus
        // step reaches end. MOVE_LEFT shrinks it until the screen coordinate minus step passes
        // start (landscape) or reaches the adjusted end (portrait). A flip keeps the margin
        // unchanged for that call.
        if (this.mMoveDirection == MOVE_RIGHT) {
            int increasedMargin = currentMargin + step;
            HwLog.info(TAG, "mTarget.getLeft() = " + this.mTarget.getLeft() + " mTarget.getWidth() = " + this.mTarget.getWidth() + " toMoveMargin = " + increasedMargin + " all =" + ((this.mTarget.getLeft() + this.mTarget.getWidth()) + increasedMargin) + " mScreenWidth=" + this.mScreenHeight);
            HwLog.info(TAG, "viewCorrdinateX + step = " + (viewCoordinate + step) + " mParas.getEnd()=" + this.mParas.getEnd());
            if (this.mTarget.getLeft() + this.mTarget.getWidth() + step >= end) {
                this.mMoveDirection = MOVE_LEFT;
                toMoveMargin = currentMargin;
            } else {
                toMoveMargin = increasedMargin;
            }
        } else {
            int decreasedMargin = currentMargin - step;
            HwLog.info(TAG, "viewCorrdinateX - step = " + (viewCoordinate - step));
            if (isPortrait ? viewCoordinate - step >= end : viewCoordinate - step <= this.mParas.getStart()) {
                this.mMoveDirection = MOVE_RIGHT;
                toMoveMargin = currentMargin;
            } else {
                toMoveMargin = decreasedMargin;
            }
        }
        HwLog.info(TAG, "onHorizoncalMovefromLeft lP.leftMargin: " + marginLayoutParams.leftMargin + ", currentLeftMargin: " + currentMargin + ", toMoveMargin: " + toMoveMargin + ", viewCorrdinateX: " + viewCoordinate + ", mMoveDirection: " + this.mMoveDirection);
        marginLayoutParams.leftMargin = toMoveMargin;
        this.mTarget.setLayoutParams(marginLayoutParams);
        this.mCurrentCoordinateX = toMoveMargin;
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            // Passes new minus old margin, so a growing left margin gives a positive x offset.
            animationApTranslate(this.mTarget, toMoveMargin - currentMargin, this.mMoveDirection);
        }
    }

    private void onVerticalMoveFromBottom() {
        int currentMargin;
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // Continues from the stored bottom margin. The first call falls back to the layout's
        // bottomMargin.
        if (this.mCurrentCoordinateY > 0) {
            currentMargin = this.mCurrentCoordinateY;
        } else {
            currentMargin = marginLayoutParams.bottomMargin;
        }
        int[] location = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(location);
        int viewCoordinate = location[1];
        HwLog.info(TAG, "onVerticalMoveFromBottom mTarget: " + this.mTarget + " targetViewPoint[1]: " + location[1] + ", mParas: " + this.mParas);
        int step = this.mParas.getStep();
        int toMoveMargin;
        // MOVE_DOWN shrinks bottomMargin. Unlike the half-fold paths, a flip moves one step the
        // other way on the same call. Example: end 2000, y 1990, step 20: 2010 > 2000, so the
        // direction becomes MOVE_UP and a margin of 100 becomes 120.
        if (this.mMoveDirection == MOVE_DOWN) {
            toMoveMargin = currentMargin - step;
            if (viewCoordinate + step > this.mParas.getEnd()) {
                this.mMoveDirection = MOVE_UP;
                toMoveMargin = currentMargin + step;
            }
        } else {
            // MOVE_UP grows bottomMargin. If one step would put the top above start, the direction
            // flips to MOVE_DOWN and the margin shrinks instead.
            toMoveMargin = currentMargin + step;
            if (viewCoordinate - step < this.mParas.getStart()) {
                toMoveMargin = currentMargin - step;
                this.mMoveDirection = MOVE_DOWN;
            }
        }
        HwLog.info(TAG, "onVerticalMoveFromBottom lP.bottomMargin: " + marginLayoutParams.bottomMargin + ", currentBottomMargin: " + currentMargin + ", toMoveMargin: " + toMoveMargin + ", viewCorrdinatey: " + viewCoordinate + ", mMoveDirection: " + this.mMoveDirection);
        marginLayoutParams.bottomMargin = toMoveMargin;
        this.mTarget.setLayoutParams(marginLayoutParams);
        this.mCurrentCoordinateY = toMoveMargin;
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            // Passes old minus new margin, because a smaller bottom margin means a positive delta.
            animationApTranslate(this.mTarget, currentMargin - toMoveMargin, this.mMoveDirection);
        }
    }

    private void onVerticalMoveFromTop() {
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int currentMargin = this.mCurrentCoordinateY;
        int setTwoBitRangeIndex = ApSolutionUtil.getSetTwoBitRangeIndex(GlobalContext.getContext());
        boolean isDual = MultiDpiUtil.isDual(GlobalContext.getContext());
        // With no stored Y, no-color dual-DPI products start from the two-bit range value, and the
        // others start from the layout topMargin.
        if (currentMargin <= 0) {
            if (ApSolutionUtil.isApNoColorProduct() && isDual) {
                currentMargin = ApSolutionUtil.getTopMarginMoveRangeTwoBit(setTwoBitRangeIndex);
            } else {
                currentMargin = marginLayoutParams.topMargin;
            }
        }
        int[] location = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(location);
        int viewCoordinate = location[1];
        HwLog.info(TAG, "onVerticalMoveFromTop mTarget: " + this.mTarget + " targetViewPoint[1]: " + location[1] + ", mParas: " + this.mParas + ", currentTopMargin: " + currentMargin + ", mCurrentCoordinateY: " + this.mCurrentCoordinateY);
        int step = this.mParas.getStep();
        // The default next margin is one step larger. Only the MOVE_UP branch and a flip replace
        // it.
        int toMoveMargin = currentMargin + step;
        if (this.mMoveDirection == MOVE_DOWN) {
            // Any of three conditions turns the view around: its top passing end after a step,
            // overlap with the visible fingerprint icon, or its bottom at the new margin reaching
            // the screen height (this last check is skipped while mScreenHeight is 0). Example:
            // height 300, toMoveMargin 2100, screen 2400: 2400 >= 2400, so the direction flips and
            // the margin becomes currentMargin - step.
            if (viewCoordinate + step > this.mParas.getEnd() || baseViewOverlapFpLogo(viewCoordinate, step) || this.mScreenHeight > 0 && this.mTarget.getHeight() + toMoveMargin >= this.mScreenHeight) {
                this.mMoveDirection = MOVE_UP;
                toMoveMargin = currentMargin - step;
            }
        } else {
            toMoveMargin = currentMargin - step;
            if (viewCoordinate - step < this.mParas.getStart()) {
                toMoveMargin = currentMargin + step;
                this.mMoveDirection = MOVE_DOWN;
            }
        }
        HwLog.info(TAG, "onVerticalMoveFromTop lP.topMargin: " + marginLayoutParams.topMargin + ", currentTopMargin: " + currentMargin + ", toMoveMargin: " + toMoveMargin + ", viewCorrdinateY: " + viewCoordinate + ", mMoveDirection: " + (this.mMoveDirection == MOVE_DOWN ? "down" : "up"));
        marginLayoutParams.topMargin = toMoveMargin;
        this.mTarget.setLayoutParams(marginLayoutParams);
        this.mCurrentCoordinateY = toMoveMargin;
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            if (LongTakeImgCacher.getInstance().isLongTake()) {
                // For long-take images, the bottom padding is set to the step before the animation
                // starts.
                this.mTarget.setPadding(0, 0, 0, step);
            }
            animationApTranslate(this.mTarget, toMoveMargin - currentMargin, this.mMoveDirection);
        }
    }

    private boolean baseViewOverlapFpLogo(int viewCoordinate, int step) {
        // Precondition: setFpViewLocation must have run before visibility becomes VISIBLE, because
        // the rect is then read without a null check.
        if (this.mFpViewVisibility != View.VISIBLE) {
            return false;
        }
        // the moved view would reach the top of the visible fingerprint icon
        return viewCoordinate + this.mTarget.getHeight() + step >= this.mFpViewLocation.top;
    }

    protected void onSetParameter(ProtectorParas protectorParas) {
        // Records the target's current margin for the chosen alignment when parameters arrive.
        // Without a target the stored Y stays as it was.
        View view = this.mTarget;
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            this.mCurrentCoordinateY = this.mViewAlignment == VIEW_ALIGNMENT_BOTTOM ? marginLayoutParams.bottomMargin : marginLayoutParams.topMargin;
        }
    }

    /**
     * Public override so that warnings from the base onMove carry this class's tag.
     */
    public String getLogTag() {
        return TAG;
    }

    private void animationApTranslate(View view, int delta, int moveDirection) {
        // The listener only logs the animation's start and end.
        Interpolator interpolator = AnimationUtils.loadInterpolator(view.getContext().getApplicationContext(), 34078892);
        TranslateAnimation translateAnimation = getTranslateAnimation(moveDirection, delta);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                HwLog.info(VerticalMoveProtector.TAG, "onAnimationStart");
            }

            public void onAnimationEnd(Animation animation) {
                HwLog.info(VerticalMoveProtector.TAG, "onAnimationEnd");
            }
        });
        view.startAnimation(translateAnimation);
    }

    private TranslateAnimation getTranslateAnimation(int moveDirection, float delta) {
        TranslateAnimation translateAnimation;
        // Down runs the y offset from -delta back to 0, so the view starts at the previous
        // position and settles at 0. Example: delta 20 runs from -20 to 0. Up without a long-take
        // image runs from 0 to delta, and setFillAfter keeps that end offset.
        if (moveDirection == MOVE_DOWN) {
            translateAnimation = new TranslateAnimation(ORIGIN_DELTA, ORIGIN_DELTA, -delta, ORIGIN_DELTA);
        } else if (moveDirection == MOVE_UP) {
            if (LongTakeImgCacher.getInstance().isLongTake()) {
                translateAnimation = new TranslateAnimation(ORIGIN_DELTA, ORIGIN_DELTA, -delta, ORIGIN_DELTA);
            } else {
                translateAnimation = new TranslateAnimation(ORIGIN_DELTA, ORIGIN_DELTA, ORIGIN_DELTA, delta);
            }
        } else if (moveDirection == MOVE_RIGHT) {
            translateAnimation = new TranslateAnimation(ORIGIN_DELTA, delta, ORIGIN_DELTA, ORIGIN_DELTA);
        } else {
            translateAnimation = new TranslateAnimation(ORIGIN_DELTA, delta, ORIGIN_DELTA, ORIGIN_DELTA);
        }
        translateAnimation.setDuration(750);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private void animationTranslation(View view, int distance) {
        if (view == null) {
            return;
        }
        // Animates translationY from 0 to distance. The animator is attached as the CHANGING
        // animator of a new LayoutTransition only when the view is a ViewGroup.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", ORIGIN_DELTA, distance);
        animator.setInterpolator(AnimationUtils.loadInterpolator(view.getContext().getApplicationContext(), 34078724));
        animator.setDuration(750);
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.CHANGING, animator);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutTransition(layoutTransition);
        }
    }
}
