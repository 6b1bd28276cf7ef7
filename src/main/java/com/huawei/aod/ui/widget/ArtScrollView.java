/*
 * ScrollView that reports a scroll only after it stops, and that takes mostly vertical drags away
 * from its children. Each onScrollChanged queues a handler message if none is pending. The handler
 * re-reads the position every 100 ms, and once two reads match it calls callListenerScrollChanged,
 * which posts the settled position to the listener. Subclasses override that hook to act when
 * scrolling stops.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import huawei.android.widget.ScrollView;

public class ArtScrollView extends ScrollView {
    /**
     * Touch-down point; later moves are compared with it to choose whether to intercept.
     */
    private float mLastX;

    private float mLasty;

    private static final int LAST_SCROLL_INIT = -1;

    private static final long MESSAGE_DELAY_TIME = 100;

    private OnScrollChangeListener mOnScrollChangeListener;

    /**
     * Position seen at the previous poll; a stop is reported only when the current position equals
     * it.
     */
    private int mLastScrollX = LAST_SCROLL_INIT;

    private int mLastScrollY = LAST_SCROLL_INIT;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int x = getScrollX();
            int y = getScrollY();
            // No change across one 100 ms gap means scrolling has stopped. For example, reads of
            // 480 then 480 report, while 480 then 520 store 520 and poll again.
            if (mLastScrollX == x && mLastScrollY == y) {
                callListenerScrollChanged();
            } else {
                mLastScrollX = x;
                mLastScrollY = y;
                mHandler.sendEmptyMessageDelayed(0, MESSAGE_DELAY_TIME);
            }
        }
    };

    public ArtScrollView(Context context) {
        super(context);
        // Overscroll effects are kept on even when the content does not fill the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public ArtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public ArtScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 滚动过程中频繁触发, 等滚动停止后再回调listener
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 0);
        }
    }

    protected void callListenerScrollChanged() {
        if (mOnScrollChangeListener == null) {
            return;
        }
        // The settled offset is passed as both new and old values, since only the final position
        // is tracked.
        post(new Runnable() {
            @Override
            public void run() {
                int x = ArtScrollView.this.getScrollX();
                int y = ArtScrollView.this.getScrollY();
                mOnScrollChangeListener.onScrollChanged(x, y, x, y);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (hasFocus()) {
            clearFocus();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 上下 scroll拦截
        if (event == null) {
            return false;
        }
        boolean interceptTouched = false;
        // On DOWN the start point is stored and the base class sees the event, but its answer is
        // ignored, so DOWN never intercepts. MOVE intercepts when the drag is more vertical than
        // horizontal: dx 5, dy 12 intercepts, while dx 12, dy 5 leaves the event to the child. UP
        // and other actions never intercept.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLasty = event.getY();
                super.onInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(event.getX() - mLastX);
                float offsetY = Math.abs(event.getY() - mLasty);
                if ((offsetX > 0 || offsetY > 0) && offsetX < offsetY) {
                    interceptTouched = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return interceptTouched;
    }

    // 滚动停止后的回调接口
    public interface OnScrollChangeListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
