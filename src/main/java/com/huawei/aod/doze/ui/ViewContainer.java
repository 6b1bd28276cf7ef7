/*
 * A FrameLayout that logs its lifecycle callbacks and lets one registered OnKeyListener take over
 * key dispatch. Once a handler is set through setKeyEventHandler, dispatchKeyEvent passes each
 * non-null key event to it with this view as the source and returns its result, skipping the
 * superclass dispatch; with no handler the normal FrameLayout dispatch runs.
 */
package com.huawei.aod.doze.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.aod.utils.HwLog;

public class ViewContainer extends FrameLayout {
    private static final String TAG = "ViewContainer";

    /**
     * Null means default dispatch; a replacement takes effect on the next key event.
     */
    private View.OnKeyListener mKeyEventHandler;

    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        HwLog.info(TAG, "onLayout invoked.");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        HwLog.info(TAG, "onFinishInflate invoked.");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwLog.info(TAG, "onAttachedToWindow invoked.");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HwLog.info(TAG, "onDetachedFromWindow invoked.");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null event is reported as unhandled and reaches neither the handler nor the
        // superclass.
        if (event == null) {
            HwLog.warn(TAG, "dispatchKeyEvent event is null.");
            return false;
        }
        HwLog.info(TAG, "dispatchKeyEvent event: " + event + ", mKeyEventHandler: " + mKeyEventHandler);
        if (mKeyEventHandler != null) {
            return mKeyEventHandler.onKey(this, event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    public void setKeyEventHandler(View.OnKeyListener keyEventHandler) {
        this.mKeyEventHandler = keyEventHandler;
    }
}
