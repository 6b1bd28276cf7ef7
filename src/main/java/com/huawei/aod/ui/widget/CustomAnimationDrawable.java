/*
 * Adds start and end callbacks to a frame animation. Starting it notifies the listener, and frame
 * selection reports the end once, when the last frame of a multi-frame animation is shown. The
 * listener is held weakly, so this drawable does not keep it alive.
 */
package com.huawei.aod.ui.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public class CustomAnimationDrawable extends AnimationDrawable {
    private boolean isFinished;

    private WeakReference<IAnimationListener> mListener;

    public void setListener(IAnimationListener listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void start() {
        super.start();
        IAnimationListener listener = mListener == null ? null : mListener.get();
        if (listener != null) {
            listener.onAnimationStart();
            isFinished = false;
        }
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean isSelected = super.selectDrawable(index);
        // Index 0 is excluded, so a single-frame animation never reports an end; isFinished stops
        // repeated last-frame selections from firing again until start runs with a listener.
        if (index != 0 && index == getNumberOfFrames() - 1 && !isFinished) {
            isFinished = true;
            IAnimationListener listener = mListener == null ? null : mListener.get();
            if (listener != null) {
                Drawable.Callback callback = getCallback();
                // The host view is passed only when the callback is a View; otherwise the listener
                // gets null.
                listener.onAnimationEnd(this, callback instanceof View ? (View) callback : null);
            }
        }
        return isSelected;
    }

    public interface IAnimationListener {
        void onAnimationStart();

        void onAnimationEnd(CustomAnimationDrawable drawable, View view);
    }
}
