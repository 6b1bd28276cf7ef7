package com.huawei.aod.algorithm.hollowcube.tools;

import android.graphics.Bitmap;

/**
 * Renderer driven by {@link EGLOffScreenEnv}; both calls run on the thread that owns the EGL
 * context.
 */
public interface EGLOffScreenRender {
    /**
     * Called once the EGL context is current: create GL objects here.
     */
    void onSurfaceCreated();

    /**
     * Called for every requested render.
     */
    void onDrawFrame();

    /**
     * Receives each rendered frame
     */
    interface FrameCallback {
        void onDraw(Bitmap bitmap);
    }
}
