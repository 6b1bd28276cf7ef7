package com.huawei.aod.ui.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.UiUtils;

/**
 * select picture frame view
 *
 */
public class ClipSelectView extends View {
    private static final String TAG = "ClipView";
    private static final int UNKNOWN = -1;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int MULTIPLY_INDEX = 2;

    private int mLeftBorder;
    private int mRightBorder;
    private int mLastX;
    private boolean mIsMoveEnable;
    private int dragDirection;
    private int mHotWidth;
    private SelectAreaChangeListener mAreaChangeListener;
    private boolean mIsAreaChanged;
    private int mLastLeft;
    private int mLastRight;
    private int mOriLeft;
    private int mOriRight;
    /**
     * In right-to-left layouts the start and end of the selection swap view sides.
     */
    private boolean mIsRtL = UiUtils.isRTL(getContext());
    private int mMinWidth;

    public ClipSelectView(Context context) {
        this(context, null);
    }

    public ClipSelectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mHotWidth = getResources().getDimensionPixelOffset(R.dimen.clip_select_bar_hot_width);
    }

    /**
     * get select area left boundary
     *
     * @return left border
     */
    public int getSelectAreaStart() {
        return mIsRtL ? getRightArea() : getLeftArea();
    }

    /**
     * get select area right boundary
     *
     * @return right border
     */
    public int getSelectAreaEnd() {
        return mIsRtL ? getLeftArea() : getRightArea();
    }

    /**
     * A left of 0 falls back to the border from setMoveArea. Adding the handle width makes the
     * selection edge the inner edge of the handle.
     */
    private int getLeftArea() {
        int left = getLeft() == 0 ? mLeftBorder : getLeft();
        return left + mHotWidth;
    }

    private int getRightArea() {
        int right = getRight() == 0 ? mRightBorder : getRight();
        return right - mHotWidth;
    }

    /**
     * area chagne listener
     *
     * @param listener SelectAreaChangeListener
     */
    public void setAreaChangeListener(SelectAreaChangeListener listener) {
        mAreaChangeListener = listener;
    }

    /**
     * if dragging into the hot area,we can move the view
     *
     * @param event MotionEvent
     * @return true or false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is off, any pending drag position is applied and reported before the event
        // is passed on.
        if (!mIsMoveEnable) {
            resetLayout();
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The bounds are copied into working values. left() and right() change only these,
                // and layout applies them.
                mOriLeft = getLeft();
                mOriRight = getRight();
                // Deltas use raw screen X because getX is relative to this view, which moves while
                // dragging.
                mLastX = (int) event.getRawX();

                // judging where the position
                dragDirection = getDirection((int) event.getX());
                boolean isDrag = dispatchTouchEvent(dragDirection);
                if (isDrag && mAreaChangeListener != null) {
                    mAreaChangeListener.onAreaChanging();
                }
                // Returning false for touches outside both handles leaves the rest of the gesture
                // to other views.
                return isDrag;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - mLastX;
                if (offsetX == 0) {
                    return false;
                }
                switch (dragDirection) {
                    case LEFT:
                        // left hot area drag operation
                        left(offsetX);
                        break;
                    case RIGHT:
                        // right hot area drag operation
                        right(offsetX);
                        break;
                    default:
                        break;
                }
                // New bounds are applied only while both stay inside the move area. Storing them
                // in mLastLeft and mLastRight makes later layout passes keep them.
                if (dragDirection != UNKNOWN && mOriLeft >= mLeftBorder && mOriRight <= mRightBorder) {
                    mLastLeft = mOriLeft;
                    mLastRight = mOriRight;
                    layout(mOriLeft, getTop(), mOriRight, getBottom());
                    mIsAreaChanged = true;

                    // notify change only if test position changes
                    if (mAreaChangeListener != null) {
                        mAreaChangeListener.onAreaChanging();
                    }
                }
                //re mLastX
                mLastX = (int) event.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports onAreaChanged once per drag that moved an edge, then clears the handle
                // choice.
                setAreaChangeListenerOnChanged();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setAreaChangeListenerOnChanged() {
        if (mIsAreaChanged && mAreaChangeListener != null) {
            mAreaChangeListener.onAreaChanged();
            mIsAreaChanged = false;
        }
        dragDirection = UNKNOWN;
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        // After a drag, layout passes keep the dragged horizontal bounds and take only top and
        // bottom from the caller. A stored 0 counts as unset.
        if (mLastLeft != 0 && mLastRight != 0) {
            left = mLastLeft;
            right = mLastRight;
        }

        super.layout(left, top, right, bottom);
    }

    private void right(int offsetX) {
        mOriRight += offsetX;

        // right can not less than left, except outside the boundary
        if (mOriRight - mOriLeft - MULTIPLY_INDEX * mHotWidth < getMinWidth()) {
            mOriRight = mOriLeft + MULTIPLY_INDEX * mHotWidth + getMinWidth();
        }

        if (mOriRight > mRightBorder) {
            mOriRight = mRightBorder;
        }
    }

    private void left(int offsetX) {
        mOriLeft += offsetX;

        // if the view is less than the minimum width set by layout
        if (mOriRight - mOriLeft - MULTIPLY_INDEX * mHotWidth < getMinWidth()) {
            mOriLeft = mOriRight - MULTIPLY_INDEX * mHotWidth - getMinWidth();
        }

        if (mOriLeft < mLeftBorder) {
            mOriLeft = mLeftBorder;
        }

    }

    /**
     * x is view-local. The left handle is tested first, so it wins when the view is narrower than
     * two handles.
     */
    private int getDirection(int x) {
        int left = getLeft();
        int right = getRight();

        if (x < mHotWidth) {
            // left drag direction
            return LEFT;
        }
        if (right - left - x < mHotWidth) {
            // right drag direction
            return RIGHT;
        }
        return UNKNOWN;
    }

    /**
     * when the view is on left border, left will be 0
     * so set the right view border by hand
     *
     * @param left  left clip select border
     * @param right right clip select border
     */
    public void setMoveArea(int left, int right) {
        HwLog.info(TAG, "left,right:" + left + "," + right);
        mLeftBorder = left;
        mRightBorder = right;
    }

    /**
     * set move enable
     *
     * @param moveEnable true:move enable;false:move disable
     */
    public void setMoveEnable(boolean moveEnable) {
        mIsMoveEnable = moveEnable;
    }

    /**
     * mIsAreaChanged
     *
     * @return mIsAreaChanged
     */
    public boolean isAreaChanged() {
        return mIsAreaChanged;
    }

    /**
     * mIsAreaChanged
     *
     * @param isAreaChanged isAreaChanged
     */
    public void setIsAreaChanged(boolean isAreaChanged) {
        mIsAreaChanged = isAreaChanged;
    }

    /**
     * reset clip view to origin selected border
     */
    public void resetLayout() {
        // set last and origin border
        if ((mLastLeft != mOriLeft || mLastRight != mOriRight) && mOriLeft != 0 && mOriRight != 0) {
            mLastLeft = mOriLeft;
            mLastRight = mOriRight;
            layout(mOriLeft, getTop(), mOriRight, getBottom());
        }

        // set origin data to history
        if (isAreaChanged() && mAreaChangeListener != null) {
            mAreaChangeListener.onAreaChanged();
        }
        setIsAreaChanged(false);
    }

    private int getMinWidth() {
        return mMinWidth;
    }

    /**
     * set min width
     * @param minWidth
     */
    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
    }

    /**
     * Private overload taking a handle, not View's dispatchTouchEvent. Only the two handles start
     * a drag.
     */
    private boolean dispatchTouchEvent(int dragDirection) {
        return dragDirection == LEFT || dragDirection == RIGHT;
    }

    public interface SelectAreaChangeListener {
        void onAreaChanging();

        void onAreaChanged();
    }
}
