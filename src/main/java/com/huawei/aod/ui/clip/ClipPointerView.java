/*
 * A draggable image pointer held horizontally between two border x positions, which reports its
 * centre x to a PointerChangedListener after a drag ends or a reset. Touch moves go through
 * layoutScrollBar, which clamps the new left edge to the borders and stores the bounds in
 * mLastLeft and mLastRight. The overridden layout then forces those stored bounds, so parent
 * layout passes don't snap the pointer back. setBorder should run before dragging, resetting or
 * playing, because the borders start at zero. playProgress animates translationX toward the far
 * border, then re-enables dragging and resets the pointer to its start edge.
 */
package com.huawei.aod.ui.clip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.UiUtils;

/**
 * Draggable pointer that marks a position between the clip borders
 * and can play a progress animation across them.
 *
 */
public class ClipPointerView extends ImageView {
    private static final String TAG = "ClipPointer";

    private static final int CONST_NUMBER_2 = 2;

    private float mPointerLastX = 0f;

    private int mOriLeft;

    private int mOriRight;

    private int mLastLeft;

    private int mLastRight;

    private int mLeftBorder;

    private int mRightBorder;

    private int mWidth;

    private boolean mIsPlaying;

    private boolean mIsMoveEnable;

    private boolean mIsPositionChanged = false;

    private PointerChangedListener mListener;

    private ObjectAnimator mAnimator;

    /**
     * RTL is read once, at construction. It swaps the borders in setBorder, chooses the start edge
     * in getResetArea and sets the animation direction in playProgress.
     */
    private boolean mIsRtL = UiUtils.isRTL(getContext());

    public ClipPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pixel width from the dimension resource is used before the view is measured and as
        // the inset at the end of the animation.
        mWidth = getResources().getDimensionPixelOffset(R.dimen.clip_pointer_width);
    }

    public ClipPointerView(Context context) {
        this(context, null);
    }

    public void setListener(PointerChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging is disabled by default and during playback. While it is disabled, any touch
        // first reverts an unreported move through resetLayout.
        if (!mIsMoveEnable) {
            if (mIsPositionChanged) {
                resetLayout();
            }
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPointerLastX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                // Raw screen coordinates keep the delta independent of the view moving under the
                // finger. Fractions are truncated, and a zero delta keeps the old mPointerLastX,
                // so sub-pixel movement builds up until it reaches a whole pixel.
                int deltaX = (int) (rawX - mPointerLastX);
                if (deltaX != 0) {
                    layoutScrollBar(deltaX);
                    mPointerLastX = rawX;
                    mIsPositionChanged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mPointerLastX = event.getRawX();
                if (mIsPositionChanged && mListener != null) {
                    // Reports the centre in parent coordinates. For example, a left edge of 200
                    // and a width of 40 give 220.
                    mListener.onPointerChanged(getLeft() + getWidth() / 2);
                    mIsPositionChanged = false;
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    private void layoutScrollBar(int dx) {
        int viewLeft = getLeft() + dx;
        // Example with borders 100 and 500 and a width of 40: a left edge of 470 moved by 50 gives
        // 520, which is over 460, so the bounds clamp to 460–500.
        if (viewLeft < mLeftBorder) {
            mOriLeft = mLeftBorder;
            mOriRight = mLeftBorder + getWidth();
        } else if (viewLeft > mRightBorder - getWidth()) {
            mOriLeft = mRightBorder - getWidth();
            mOriRight = mRightBorder;
        } else {
            mOriLeft = viewLeft;
            mOriRight = viewLeft + getWidth();
        }
        // Setting the stored bounds before calling layout makes the overridden layout apply
        // exactly these bounds.
        mLastLeft = mOriLeft;
        mLastRight = mOriRight;
        layout(mLastLeft, getTop(), mOriRight, getBottom());
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        int rectLeft = left;
        int rectRight = right;
        // Nonzero stored bounds override whatever the parent passes, so the dragged position
        // survives relayout. A stored edge of exactly 0 turns this override off.
        if (mLastLeft != 0 && mLastRight != 0) {
            rectLeft = mLastLeft;
            rectRight = mLastRight;
        }
        super.layout(rectLeft, top, rectRight, bottom);
    }

    /**
     * resetToStart
     */
    public void resetToStart() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // The start edge is the left border in LTR and the right border minus the pointer width in
        // RTL.
        int[] resetArea = getResetArea();
        mOriLeft = resetArea[0];
        mOriRight = resetArea[1];
        mLastLeft = resetArea[0];
        mLastRight = resetArea[1];
        layout(resetArea[0], getTop(), resetArea[1], getBottom());

        if (mListener != null) {
            mListener.onPointerChanged(getLeft() + getWidth() / CONST_NUMBER_2);
        }
        // Clearing the flag stops a later touch made while dragging is disabled from reporting
        // this position again.
        setIsPositionChanged(false);
    }

    /**
     * resetLayout
     */
    public void resetLayout() {
        if ((mLastLeft != mOriLeft || mLastRight != mOriRight)
                && mOriLeft != 0 && mOriRight != 0) {
            mLastLeft = mOriLeft;
            mLastRight = mOriRight;
            layout(mOriLeft, getTop(), mOriRight, getBottom());
        }
        // Reports the centre only if a move was recorded and not yet reported. The flag is then
        // cleared.
        if (isPositionChanged() && mListener != null) {
            mListener.onPointerChanged(getLeft() + getWidth() / CONST_NUMBER_2);
        }
        setIsPositionChanged(false);
    }

    /**
     * setBorder
     *
     * @param startPoint start point
     * @param endPoint   end point
     */
    public void setBorder(int startPoint, int endPoint) {
        HwLog.info(TAG, "start,end " + startPoint + "," + endPoint);
        if (mIsRtL) {
            mLeftBorder = endPoint;
            mRightBorder = startPoint;
        } else {
            mLeftBorder = startPoint;
            mRightBorder = endPoint;
        }
    }

    /**
     * playProgress
     *
     * @param duration duration
     * @param listener listener
     */
    public void playProgress(int duration, final AnimationStateChangedListener listener) {
        // A call made while an animation runs is ignored, so only the first listener receives
        // callbacks.
        if (mIsPlaying) {
            HwLog.warn(TAG, "playProgress is playing");
            return;
        }
        mIsPlaying = true;
        int translationDistance;
        if (mIsRtL) {
            translationDistance = mLeftBorder - getRight() + mWidth;
        } else {
            // In LTR, for example, right border 500, left edge 100 and mWidth 40 give 360, which
            // moves the pointer until its right edge meets the border. In RTL the value is
            // negative and moves the pointer toward the left border.
            translationDistance = mRightBorder - getLeft() - mWidth;
        }
        // Only the upper bound is capped, at the border span, so negative RTL distances pass
        // unchanged.
        mAnimator = ObjectAnimator.ofFloat(this, "translationX", 0F, translationDistance > mRightBorder - mLeftBorder ? mRightBorder
                        - mLeftBorder : translationDistance);
        mAnimator.setDuration(duration);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Dragging stays disabled for the whole animation and is re-enabled in
                // onAnimationEnd.
                mIsMoveEnable = false;
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationStop();
                }
                mIsPlaying = false;
                mIsMoveEnable = true;
                // The layout moves to the start edge first, then the translation is cleared, so
                // the pointer lands on the start edge. A cancelled animator also calls
                // onAnimationEnd, so cancelling resets the pointer as well.
                resetToStart();
                setTranslationX(0F);
            }
        });
        mAnimator.start();
    }

    public boolean isPositionChanged() {
        return mIsPositionChanged;
    }

    public void setIsPositionChanged(boolean isPositionChanged) {
        this.mIsPositionChanged = isPositionChanged;
    }

    private int[] getResetArea() {
        int[] resetArea = new int[CONST_NUMBER_2];
        // getWidth() is 0 before measurement, so the dimension width is used instead.
        int resetAreaWidth = getWidth() == 0 ? mWidth : getWidth();
        if (mIsRtL) {
            resetArea[0] = mRightBorder - resetAreaWidth;
            resetArea[1] = mRightBorder;
        } else {
            resetArea[0] = mLeftBorder;
            resetArea[1] = resetArea[0] + resetAreaWidth;
        }
        return resetArea;
    }

    public void setMoveEnable(boolean moveEnable) {
        this.mIsMoveEnable = moveEnable;
    }

    /**
     * AnimationStateChangedListener
     *
     */
    public interface AnimationStateChangedListener {
        void onAnimationStart();

        void onAnimationStop();
    }

    /**
     * PointerChangedListener
     *
     */
    public interface PointerChangedListener {
        /**
         * Receives the pointer's centre x in parent coordinates, as computed by the callers in
         * this class.
         */
        void onPointerChanged(int delX);
    }
}
