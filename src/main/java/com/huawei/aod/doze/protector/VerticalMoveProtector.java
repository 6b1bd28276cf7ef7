package com.huawei.aod.doze.protector;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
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

/**
 * Moves the target by changing one margin on each onMove, and reverses the direction at the start
 * and end limits. In the half-fold state it moves horizontally, otherwise vertically.
 */
public class VerticalMoveProtector extends AbsBaseProtector {
    /**
     * Values accepted by setMoveAlignment. Bottom moves the view by its bottom margin; any other
     * value uses the top margin.
     */
    public static final int VIEW_ALIGNMENT_BOTTOM = 1;
    public static final int VIEW_ALIGNMENT_TOP = 0;
    /**
     * Holds the x and y that getLocationOnScreen fills in.
     */
    private static final int INITIAL_INT_SIZE = 2;
    private static final int MOVE_DOWN = 0;
    private static final int MOVE_LEFT = 2;
    private static final int MOVE_RIGHT = 3;
    private static final int MOVE_UP = 1;
    private static final float ORIGIN_DELTA = 0.0f;
    private static final String TAG = VerticalMoveProtector.class.getSimpleName();
    private int mCurrentCoordinateX;
    private int mCurrentCoordinateY;
    private Rect mFpViewLocation;
    /**
     * The direction is picked once, at construction. A later fold-state change does not reset it.
     */
    private int mMoveDirection = ApFoldUtil.isHalfFoldState() ? MOVE_RIGHT : MOVE_DOWN;
    private int mViewAlignment = VIEW_ALIGNMENT_TOP;
    private int mFpViewVisibility = View.INVISIBLE;
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;

    public VerticalMoveProtector(View view) {
        super(view);
        AodApStateManager instance = AodApStateManager.getInstance(GlobalContext.getContext());
        // On half-fold products the sides are taken swapped: mScreenHeight gets the full-screen
        // width and mScreenWidth gets the height.
        this.mScreenHeight = CommonUtils.isApHalfFoldProduct() ? ScreenParaUtils.getPalauFullScreenWidth() : instance.getScreenHeight();
        this.mScreenWidth = CommonUtils.isApHalfFoldProduct() ? ScreenParaUtils.getPalauFullScreenHeight() : instance.getScreenWidth();
    }

    protected void onVerticalMove() {
        // Every path writes a margin, so the target needs MarginLayoutParams.
        if (this.mTarget == null || !(this.mTarget.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) || this.mParas == null) {
            HwLog.warn(TAG, "onVerticalMove mTarget: " + this.mTarget + ", mParas: " + this.mParas);
        } else if (ApFoldUtil.isHalfFoldState()) {
            // A setting of 0, or no setting at all, selects the right-margin path. Any other value
            // selects the left-margin path.
            if (Settings.Global.getInt(GlobalContext.getContext().getContentResolver(), "aod_half_fold_move_right", 0) == 0) {
                onHorizoncalMovefromRight();
            } else {
                onMoveFromLeft();
            }
        } else if (this.mViewAlignment == 1) {
            onVerticalMoveFromBottom();
        } else {
            onVerticalMoveFromTop();
        }
    }

    public void setMoveAlignment(int i) {
        this.mViewAlignment = i;
    }

    /**
     * Only Y can be set from outside. X is carried over from the previous horizontal move.
     */
    public void setNextMoveCoordinate(int i) {
        this.mCurrentCoordinateY = i;
    }

    public void setFpViewVisible(int i) {
        this.mFpViewVisibility = i;
    }

    public void setFpViewLocation(Rect rect) {
        this.mFpViewLocation = rect;
    }

    private void onHorizoncalMovefromRight() {
        int i;
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int i2 = this.mCurrentCoordinateX;
        // X starts at 0, so the first move falls back to the current right margin. Later moves
        // continue from the stored margin.
        if (i2 > 0) {
            i = i2;
        } else {
            i = marginLayoutParams.rightMargin;
        }
        int[] iArr = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(iArr);
        // orientation 1 is portrait. In portrait the limits are checked against the screen y,
        // otherwise against x.
        boolean z = GlobalContext.getContext().getResources().getConfiguration().orientation == 1;
        int i3 = iArr[0];
        if (z) {
            i3 = iArr[1];
        }
        HwLog.info(TAG, "onHorizoncalMovefromRight mTarget: " + this.mTarget + " targetViewPoint[0]: " + iArr[0] + "[1]" + iArr[1] + ", mParas: " + this.mParas);
        doFromRight(marginLayoutParams, i, z, i3);
    }

    private void doFromRight(ViewGroup.MarginLayoutParams marginLayoutParams, int i, boolean z, int i2) {
        int i3;
        int step = this.mParas.getStep();
        int end = this.mParas.getEnd();
        // Example: end 2000 with sides 2480 and 1860 gives a limit of 2000 - 310 = 1690.
        if (z) {
            // in portrait the limit is shifted by half the difference of the screen sides
            end -= Math.abs(this.mScreenHeight - this.mScreenWidth) / 2;
        }
        // MOVE_RIGHT grows the right margin by step, and MOVE_LEFT (2) shrinks it. On reaching a
        // limit only the direction flips and the margin stays, so a reversal costs one move
        // without motion.
        if (this.mMoveDirection == MOVE_RIGHT) {
            int i4 = i + step;
            String str = TAG;
            HwLog.info(str, "onHorizoncalMovefromRight viewCorrdinatex - step: " + (i2 - step));
            // In portrait the direction reverses once coordinate minus step reaches the shifted
            // end. In landscape it reverses once that value falls to start.
            if (z ? i2 - step >= end : i2 - step <= this.mParas.getStart()) {
                this.mMoveDirection = 2;
                i3 = i;
            } else {
                i3 = i4;
            }
        } else {
            int i5 = i - step;
            String str2 = TAG;
            HwLog.info(str2, "mTarget.getLeft() = " + this.mTarget.getLeft() + " mTarget.getWidth() = " + this.mTarget.getWidth() + " step = " + step + " all =" + ((this.mTarget.getLeft() + this.mTarget.getWidth()) + step));
            HwLog.info(str2, " mParas.getEnd()=" + this.mParas.getEnd());
            // Reverses when the view's right edge (left + width) plus step reaches the limit.
            if (this.mTarget.getLeft() + this.mTarget.getWidth() + step >= end) {
                this.mMoveDirection = MOVE_RIGHT;
                i3 = i;
            } else {
                i3 = i5;
            }
        }
        HwLog.info(TAG, "onHorizoncalMovefromRight lP.rightMargin: " + marginLayoutParams.rightMargin + ", currentRightMargin: " + i + ", toMoveMargin: " + i3 + ", viewCorrdinatex: " + i2 + ", mMoveDirection: " + this.mMoveDirection);
        marginLayoutParams.rightMargin = i3;
        this.mTarget.setLayoutParams(marginLayoutParams);
        // Kept so the next move continues from this margin instead of re-reading the layout.
        this.mCurrentCoordinateX = i3;
        int i6 = this.mMoveDirection;
        // Without the bezier flag the view jumps to its new margin with no animation.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            animationApTranslate(this.mTarget, i - i3, i6);
        }
    }

    private void onMoveFromLeft() {
        int i;
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int i2 = this.mCurrentCoordinateX;
        int setTwoBitRangeIndex = ApSolutionUtil.getSetTwoBitRangeIndex(GlobalContext.getContext());
        boolean isDual = MultiDpiUtil.isDual(GlobalContext.getContext());
        // On the first move, no-color dual products start from a range value read from
        // ApSolutionUtil. All other products start from the current left margin.
        if (i2 <= 0) {
            if (ApSolutionUtil.isApNoColorProduct() && isDual) {
                i2 = ApSolutionUtil.getTopMarginMoveRangeTwoBit(setTwoBitRangeIndex);
            } else {
                i2 = marginLayoutParams.leftMargin;
            }
        }
        int[] iArr = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(iArr);
        boolean z = GlobalContext.getContext().getResources().getConfiguration().orientation == 1;
        if (z) {
            i = iArr[1];
        } else {
            i = iArr[0];
        }
        HwLog.info(TAG, "onHorizoncalMovefromLeft mTarget:  targetViewPoint[0]: " + iArr[0] + "[1]" + iArr[1] + ", mParas: " + this.mParas + ", currentLeftMargin: " + i2 + ", mCurrentCoordinateX: " + this.mCurrentCoordinateX);
        doFromLeft(marginLayoutParams, i2, i, z);
    }

    private void doFromLeft(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2, boolean z) {
        int i3;
        int step = this.mParas.getStep();
        int end = this.mParas.getEnd();
        if (z) {
            // in portrait the limit is shifted by half the difference of the screen sides
            end -= Math.abs(this.mScreenHeight - this.mScreenWidth) / 2;
        }
        // On this path MOVE_RIGHT grows the left margin. It reverses when the right edge plus step
        // reaches the limit.
        if (this.mMoveDirection == MOVE_RIGHT) {
            int i4 = i + step;
            String str = TAG;
            HwLog.info(str, "mTarget.getLeft() = " + this.mTarget.getLeft() + " mTarget.getWidth() = " + this.mTarget.getWidth() + " toMoveMargin = " + i4 + " all =" + ((this.mTarget.getLeft() + this.mTarget.getWidth()) + i4) + " mScreenWidth=" + this.mScreenHeight);
            HwLog.info(str, "viewCorrdinateX + step = " + (i2 + step) + " mParas.getEnd()=" + this.mParas.getEnd());
            if (this.mTarget.getLeft() + this.mTarget.getWidth() + step >= end) {
                this.mMoveDirection = 2;
                i3 = i;
            } else {
                i3 = i4;
            }
        } else {
            int i5 = i - step;
            String str2 = TAG;
            HwLog.info(str2, "viewCorrdinateX - step = " + (i2 - step));
            if (z ? i2 - step >= end : i2 - step <= this.mParas.getStart()) {
                this.mMoveDirection = MOVE_RIGHT;
                i3 = i;
            } else {
                i3 = i5;
            }
        }
        HwLog.info(TAG, "onHorizoncalMovefromLeft lP.leftMargin: " + marginLayoutParams.leftMargin + ", currentLeftMargin: " + i + ", toMoveMargin: " + i3 + ", viewCorrdinateX: " + i2 + ", mMoveDirection: " + this.mMoveDirection);
        marginLayoutParams.leftMargin = i3;
        this.mTarget.setLayoutParams(marginLayoutParams);
        this.mCurrentCoordinateX = i3;
        int i6 = this.mMoveDirection;
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            // The delta is positive when the left margin grew. Example: 30 to 50 gives 20.
            animationApTranslate(this.mTarget, i3 - i, i6);
        }
    }

    private void onVerticalMoveFromBottom() {
        int i;
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // A positive stored value is used as the current bottom margin. Otherwise the layout's
        // bottom margin is used.
        int i2 = this.mCurrentCoordinateY;
        if (i2 > 0) {
            i = i2;
        } else {
            i = marginLayoutParams.bottomMargin;
        }
        int[] iArr = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(iArr);
        int i3 = iArr[1];
        String str = TAG;
        HwLog.info(str, "onVerticalMoveFromBottom mTarget: " + this.mTarget + " targetViewPoint[1]: " + iArr[1] + ", mParas: " + this.mParas);
        int step = this.mParas.getStep();
        int i4;
        // MOVE_DOWN shrinks the bottom margin. Unlike the horizontal paths, a reversal still moves
        // the view by step in the new direction. Example: y 1900, step 20, end 1910 gives 1920 >
        // 1910, so the view flips up and the margin grows by 20.
        if (this.mMoveDirection == 0) {
            i4 = i - step;
            if (i3 + step > this.mParas.getEnd()) {
                this.mMoveDirection = 1;
                i4 = i + step;
            }
        } else {
            i4 = i + step;
            if (i3 - step < this.mParas.getStart()) {
                i4 = i - step;
                this.mMoveDirection = MOVE_DOWN;
            }
        }
        HwLog.info(str, "onVerticalMoveFromBottom lP.bottomMargin: " + marginLayoutParams.bottomMargin + ", currentBottomMargin: " + i + ", toMoveMargin: " + i4 + ", viewCorrdinatey: " + i3 + ", mMoveDirection: " + this.mMoveDirection);
        marginLayoutParams.bottomMargin = i4;
        this.mTarget.setLayoutParams(marginLayoutParams);
        this.mCurrentCoordinateY = i4;
        int i6 = this.mMoveDirection;
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            animationApTranslate(this.mTarget, i - i4, i6);
        }
    }

    private void onVerticalMoveFromTop() {
        int i;
        ViewGroup.LayoutParams layoutParams = this.mTarget.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int i2 = this.mCurrentCoordinateY;
        int setTwoBitRangeIndex = ApSolutionUtil.getSetTwoBitRangeIndex(GlobalContext.getContext());
        boolean isDual = MultiDpiUtil.isDual(GlobalContext.getContext());
        // On the first move, no-color dual products start from a range value read from
        // ApSolutionUtil. All other products start from the current top margin.
        if (i2 <= 0) {
            if (ApSolutionUtil.isApNoColorProduct() && isDual) {
                i2 = ApSolutionUtil.getTopMarginMoveRangeTwoBit(setTwoBitRangeIndex);
            } else {
                i2 = marginLayoutParams.topMargin;
            }
        }
        int[] iArr = new int[INITIAL_INT_SIZE];
        this.mTarget.getLocationOnScreen(iArr);
        int i3 = iArr[1];
        String str = TAG;
        HwLog.info(str, "onVerticalMoveFromTop mTarget: " + this.mTarget + " targetViewPoint[1]: " + iArr[1] + ", mParas: " + this.mParas + ", currentTopMargin: " + i2 + ", mCurrentCoordinateY: " + this.mCurrentCoordinateY);
        int step = this.mParas.getStep();
        int i4 = i2 + step;
        if (this.mMoveDirection == 0) {
            // A downward move reverses on any of three conditions: passing end, overlapping a
            // visible fingerprint icon, or the bottom edge reaching the screen height. The screen
            // check is skipped when the height is not positive. Example: height 300 and margin
            // 1700 + 20 give 2020 ≥ 2000, so the view reverses.
            if (i3 + step > this.mParas.getEnd() || baseViewOverlapFpLogo(i3, step) || (i = this.mScreenHeight) > 0 && this.mTarget.getHeight() + i4 >= i) {
                this.mMoveDirection = 1;
                i4 = i2 - step;
            }
        } else {
            i4 = i2 - step;
            if (i3 - step < this.mParas.getStart()) {
                i4 = i2 + step;
                this.mMoveDirection = 0;
            }
        }
        HwLog.info(str, "onVerticalMoveFromTop lP.topMargin: " + marginLayoutParams.topMargin + ", currentTopMargin: " + i2 + ", toMoveMargin: " + i4 + ", viewCorrdinateY: " + i3 + ", mMoveDirection: " + (this.mMoveDirection == 0 ? "down" : "up"));
        marginLayoutParams.topMargin = i4;
        this.mTarget.setLayoutParams(marginLayoutParams);
        this.mCurrentCoordinateY = i4;
        int i5 = this.mMoveDirection;
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            if (LongTakeImgCacher.getInstance().isLongTake()) {
                this.mTarget.setPadding(0, 0, 0, step);
            }
            // The delta is positive when the top margin grew, that is, when the view moved down.
            animationApTranslate(this.mTarget, i4 - i2, i5);
        }
    }

    private boolean baseViewOverlapFpLogo(int i, int i2) {
        // Only a View.VISIBLE (0) icon is checked, and mFpViewLocation must be set by then.
        if (this.mFpViewVisibility != 0) {
            return false;
        }
        // the moved view would reach the top of the visible fingerprint icon
        return i + this.mTarget.getHeight() + i2 >= this.mFpViewLocation.top;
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

    public String getLogTag() {
        return TAG;
    }

    private void animationApTranslate(View view, int i, int i2) {
        Interpolator loadInterpolator = AnimationUtils.loadInterpolator(view.getContext().getApplicationContext(), 34078892);
        TranslateAnimation translateAnimation = getTranslateAnimation(i2, (float) i);
        translateAnimation.setInterpolator(loadInterpolator);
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

    /**
     * A downward move starts displaced by minus the delta and ends at 0, which offsets the margin
     * change that was already applied. fillAfter keeps the last frame, and the duration is in
     * milliseconds.
     */
    private TranslateAnimation getTranslateAnimation(int i, float f) {
        TranslateAnimation translateAnimation;
        if (i == 0) {
            translateAnimation = new TranslateAnimation(ORIGIN_DELTA, ORIGIN_DELTA, -f, ORIGIN_DELTA);
        } else if (i == MOVE_UP) {
            if (LongTakeImgCacher.getInstance().isLongTake()) {
                translateAnimation = new TranslateAnimation(ORIGIN_DELTA, ORIGIN_DELTA, -f, ORIGIN_DELTA);
            } else {
                translateAnimation = new TranslateAnimation(ORIGIN_DELTA, ORIGIN_DELTA, ORIGIN_DELTA, f);
            }
        } else if (i == MOVE_RIGHT) {
            translateAnimation = new TranslateAnimation(ORIGIN_DELTA, f, ORIGIN_DELTA, ORIGIN_DELTA);
        } else {
            translateAnimation = new TranslateAnimation(ORIGIN_DELTA, f, ORIGIN_DELTA, ORIGIN_DELTA);
        }
        translateAnimation.setDuration(750);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private void animationTranslation(View view, int i) {
        if (view == null) {
            return;
        }
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", ORIGIN_DELTA, (float) i);
        ofFloat.setInterpolator(AnimationUtils.loadInterpolator(view.getContext().getApplicationContext(), 34078724));
        ofFloat.setDuration(750);
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(4, ofFloat);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutTransition(layoutTransition);
        }
    }
}
