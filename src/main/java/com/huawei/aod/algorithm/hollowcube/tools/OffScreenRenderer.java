/*
 * Renders into its own framebuffer, made of an RGBA color texture and a 16-bit depth renderbuffer
 * of width by height. The bitmaps must be set before onSurfaceCreated, which uploads them as
 * textures; the angles and the callback may change between frames. Each onDrawFrame draws the
 * wallpaper, then the rotated cube, then reads the pixels back into a new bitmap. That bitmap goes
 * to the callback, which then owns it, or is recycled when there is no callback. release deletes
 * the GL objects and must run while the context is still current.
 */
package com.huawei.aod.algorithm.hollowcube.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES30;
import android.util.Log;

import com.huawei.aod.algorithm.hollowcube.model.SolidCube;
import com.huawei.aod.algorithm.hollowcube.model.WallpaperRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Draws the wallpaper and, in front of it, the cube (date on the front face, signature on the
 * side faces) into a framebuffer of the given size, and hands each frame on as a bitmap.
 */
public class OffScreenRenderer implements EGLOffScreenRender {
    private static final String TAG = "OffScreenRenderer";

    private static final int BYTES_PER_PIXEL = 4;

    private final Context context;

    private final int width;

    private final int height;

    private Bitmap cubeTexture;

    private Bitmap maskTexture;

    private Bitmap wallpaperTexture;

    private SolidCube solidCube;

    private WallpaperRect wallpaperRect;

    private FrameCallback frameCallback;

    /**
     * Index 0 holds the front-face texture, 1 the side-face texture and 2 the wallpaper.
     */
    private int[] textureIds = new int[3];

    private int[] frameBufferIds = new int[1];

    private int[] colorTextureIds = new int[1];

    private int[] depthBufferIds = new int[1];

    /**
     * New angles take effect at the next onDrawFrame, through setRotateAngle.
     */
    private float xAngle = 0f;

    private float yAngle = 0f;

    public OffScreenRenderer(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * 设置立方体纹理
     *
     * @param cubeTexture: 正面(日期)纹理
     * @param maskTexture: 侧面(签名)纹理
     **/
    public void setCubeTexture(Bitmap cubeTexture, Bitmap maskTexture) {
        this.cubeTexture = cubeTexture;
        this.maskTexture = maskTexture;
    }

    public void setWallpaperTexture(Bitmap wallpaperTexture) {
        this.wallpaperTexture = wallpaperTexture;
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }

    public void setAngle(float xAngle, float yAngle) {
        this.xAngle = xAngle;
        this.yAngle = yAngle;
    }

    @Override
    public void onSurfaceCreated() {
        initFrameBuffer();
        solidCube = new SolidCube(context);
        wallpaperRect = new WallpaperRect(context);
        // Uploads happen only here, so bitmaps set after onSurfaceCreated are never shown.
        textureIds[0] = TextureHelper.loadTextureFromBitmap(cubeTexture);
        textureIds[1] = TextureHelper.loadTextureFromBitmap(maskTexture);
        textureIds[2] = TextureHelper.loadTextureFromBitmap(wallpaperTexture);
        // Both side faces show the same signature texture.
        solidCube.setTextureIds(textureIds[0], textureIds[1], textureIds[1]);
        solidCube.setViewParameter(width, height);
        wallpaperRect.setTextureId(textureIds[2]);
    }

    private void initFrameBuffer() {
        GLES30.glGenTextures(1, colorTextureIds, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, colorTextureIds[0]);
        // Null data allocates storage without uploading anything; the size must match the one
        // readFrame reads back.
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, width, height, 0, GLES30.GL_RGBA,
                GLES30.GL_UNSIGNED_BYTE, null);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glGenRenderbuffers(1, depthBufferIds, 0);
        GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, depthBufferIds[0]);
        // The depth attachment lets the nearer cube faces hide the farther ones.
        GLES30.glRenderbufferStorage(GLES30.GL_RENDERBUFFER, GLES30.GL_DEPTH_COMPONENT16, width, height);
        GLES30.glGenFramebuffers(1, frameBufferIds, 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBufferIds[0]);
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D,
                colorTextureIds[0], 0);
        GLES30.glFramebufferRenderbuffer(GLES30.GL_FRAMEBUFFER, GLES30.GL_DEPTH_ATTACHMENT,
                GLES30.GL_RENDERBUFFER, depthBufferIds[0]);
        // An incomplete framebuffer is only logged; setup and later drawing go on regardless.
        if (GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER) != GLES30.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "Framebuffer is not complete.");
        }
        // The default framebuffer is bound again so that GL work outside onDrawFrame does not land
        // in this one.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDrawFrame() {
        // Rebinding is needed every frame, because both initFrameBuffer and the previous frame end
        // with the default framebuffer bound.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, frameBufferIds[0]);
        GLES30.glViewport(0, 0, width, height);
        // The clear is transparent black, so pixels that nothing covers read back with alpha 0.
        GLES30.glClearColor(0f, 0f, 0f, 0f);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        // The wallpaper is the backdrop, so it is drawn without depth and the cube lies over it.
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        wallpaperRect.drawSelf();
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // Blending lets the transparent areas of the white-on-clear signature texture show what
        // lies behind them.
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        solidCube.setRotateAngle(xAngle, yAngle);
        solidCube.drawSelf();
        GLES30.glDisable(GLES30.GL_BLEND);
        Bitmap frame = readFrame();
        // Unbinding comes after readFrame, because glReadPixels reads whichever framebuffer is
        // bound.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        if (frameCallback != null) {
            frameCallback.onDraw(frame);
        } else {
            frame.recycle();
        }
    }

    private Bitmap readFrame() {
        // Four bytes per pixel: a 1080 by 2400 frame needs 10,368,000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * BYTES_PER_PIXEL)
                .order(ByteOrder.nativeOrder());
        GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixels);
        pixels.position(0);
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bytes are copied unchanged into the bitmap, row by row, starting from the bottom row
        // that GL returns first.
        upsideDown.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom, bitmap rows at the top.
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        // A vertical scale of -1 mirrors the rows, so the first GL row, the bottom of the image,
        // ends up as the last bitmap row.
        Bitmap frame = Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
        // Only the flipped copy is returned, so the intermediate bitmap is recycled right away.
        upsideDown.recycle();
        return frame;
    }

    /**
     * 释放纹理和帧缓冲,需在EGL上下文释放前调用
     **/
    public void release() {
        // The side texture id appears only once in textureIds, so deleting the array frees each
        // texture exactly once.
        GLES30.glDeleteTextures(textureIds.length, textureIds, 0);
        GLES30.glDeleteTextures(1, colorTextureIds, 0);
        GLES30.glDeleteRenderbuffers(1, depthBufferIds, 0);
        GLES30.glDeleteFramebuffers(1, frameBufferIds, 0);
        frameCallback = null;
    }
}
