/*
 * Produces the frames of the cube turning from 90 to -90 degrees by rendering off-screen and
 * handing each frame bitmap to a Callback. offScreenRender creates an EGL environment and an
 * OffScreenRenderer and gives it the cube, mask and wallpaper textures. It then requests one
 * render per angle in FRAME_ANGLES and finally releases both objects. Frames reach the callback
 * through the renderer's frame callback, which is registered before the angle loop.
 */
package com.huawei.aod.algorithm.hollowcube.generator;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.aod.algorithm.hollowcube.tools.EGLOffScreenEnv;
import com.huawei.aod.algorithm.hollowcube.tools.EGLOffScreenRender;
import com.huawei.aod.algorithm.hollowcube.tools.OffScreenRenderer;

public class SequenceGenerator {

    /**
     * 31 angles from 90 down to -90; the steps shrink near both ends and around 0, so the motion
     * eases in and out and slows when the cube faces front.
     */
    private static final float[] FRAME_ANGLES = new float[]{
            90.0f, 89.5f, 88f, 85f, 81f, 75f, 68f, 58f, 46f, 33.5f,
            20f, 11f, 4.5f, 1f, 0.5f,
            0f, -0.5f, -1f, -4.5f, -11f, -20f, -33.5f, -46f, -58f, -68f,
            -75f, -81f, -85f, -88f, -89.5f, -90f
    };

    private Callback callback;

    private final Context context;

    public SequenceGenerator(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void offScreenRender(Bitmap cubeTexture, Bitmap maskTexture, Bitmap wallpaperTexture, int dpSize) {
        EGLOffScreenEnv eglOffScreenEnv = new EGLOffScreenEnv(0, 0);
        OffScreenRenderer renderer = new OffScreenRenderer(context, dpSize, dpSize);
        renderer.setCubeTexture(cubeTexture, maskTexture);
        renderer.setWallpaperTexture(wallpaperTexture);
        eglOffScreenEnv.setRenderer(renderer);
        eglOffScreenEnv.requestRender();
        renderer.setFrameCallback(new EGLOffScreenRender.FrameCallback() {
            @Override
            public void onDraw(Bitmap bitmap) {
                if (callback != null) {
                    callback.onGenerate(bitmap);
                }
            }
        });
        for (float angle : FRAME_ANGLES) {
            // The first argument stays at 0 and only the second steps through the table, one
            // render per angle.
            renderer.setAngle(0, angle);
            eglOffScreenEnv.requestRender();
        }
        // The renderer is released before the EGL environment it was attached to.
        renderer.release();
        eglOffScreenEnv.release();
    }

    public interface Callback {
        void onGenerate(Bitmap bitmap);
    }

}
