/*
 * Creates an OpenGL ES 3 context in the constructor: the default display, an RGBA8 config with a
 * 16-bit depth buffer for pbuffers, and a pbuffer surface of the given size, made current on the
 * calling thread. If any step fails, it logs the error and leaves isCurrent false, and setRenderer
 * and requestRender then skip the renderer. Because a context is current only on the thread that
 * made it current, every later call must come from the constructing thread. release tears
 * everything down and resets the fields to the empty EGL values.
 */
package com.huawei.aod.algorithm.hollowcube.tools;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;

/**
 * OpenGL ES 3 environment without a window: an EGL context with a pbuffer surface, made current on
 * the creating thread. Renders run synchronously on that thread when requested.
 */
public class EGLOffScreenEnv {
    private static final String TAG = "EGLOffScreenEnv";

    private static final int GLES_VERSION = 3;

    private static final int COLOR_BITS = 8;

    private static final int DEPTH_BITS = 16;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;

    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;

    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    private EGLOffScreenRender renderer;

    /**
     * Readiness flag, true only when the context and surface were created and eglMakeCurrent
     * succeeded.
     */
    private boolean isCurrent = false;

    /**
     * 创建EGL环境并设为当前线程的上下文
     *
     * @param width:  pbuffer宽度
     * @param height: pbuffer高度
     **/
    public EGLOffScreenEnv(int width, int height) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version goes to version[0] and the minor version to version[1].
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            Log.e(TAG, "Could not initialize EGL display.");
            return;
        }
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, COLOR_BITS,
                EGL14.EGL_GREEN_SIZE, COLOR_BITS,
                EGL14.EGL_BLUE_SIZE, COLOR_BITS,
                EGL14.EGL_ALPHA_SIZE, COLOR_BITS,
                EGL14.EGL_DEPTH_SIZE, DEPTH_BITS,
                EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // At most one config is requested; numConfigs[0] equal to 0 means no config matched the
        // attributes.
        if (!EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] == 0) {
            Log.e(TAG, "Could not choose EGL config.");
            return;
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, GLES_VERSION, EGL14.EGL_NONE};
        // Passing EGL_NO_CONTEXT as the share context means this context shares no GL objects with
        // any other.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0], surfaceAttribs, 0);
        // Short-circuiting means eglMakeCurrent is attempted only when both the context and the
        // surface exist.
        isCurrent = eglContext != EGL14.EGL_NO_CONTEXT && eglSurface != EGL14.EGL_NO_SURFACE
                && EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        if (!isCurrent) {
            Log.e(TAG, "Could not make EGL context current, error " + EGL14.eglGetError());
        }
    }

    /**
     * 设置渲染器,并在当前上下文中初始化它
     *
     * @param renderer: 渲染器
     **/
    public void setRenderer(EGLOffScreenRender renderer) {
        this.renderer = renderer;
        // A renderer set while the context is not ready is stored but never gets onSurfaceCreated.
        if (renderer != null && isReady()) {
            renderer.onSurfaceCreated();
        }
    }

    /**
     * 同步渲染一帧
     **/
    public void requestRender() {
        if (renderer == null || !isReady()) {
            Log.w(TAG, "requestRender without renderer or EGL context");
            return;
        }
        renderer.onDrawFrame();
    }

    /**
     * 释放EGL环境
     **/
    public void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first means the surface and context are freed at once rather than deferred
            // while current.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        // Resetting the fields lets a second release skip all EGL calls and keeps isReady false
        // afterwards.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        renderer = null;
        isCurrent = false;
    }

    private boolean isReady() {
        return isCurrent;
    }
}
