/*
 * Turns a Bitmap, either given directly or decoded from a drawable resource, into an OpenGL ES 3.0
 * 2D texture and returns its handle, or 0 on failure. Both methods follow the same order: generate
 * a handle, bind it, set repeat wrapping and trilinear mipmap filtering, upload level 0, build the
 * mipmaps and unbind. As a result, the GL_TEXTURE_2D binding is left at 0 after either call. A
 * current GL context is required.
 */
package com.huawei.aod.algorithm.hollowcube.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * 纹理辅助类
 *
 */
public class TextureHelper {
    private static final String TAG = "TextureHelper";

    /**
     * 加载Bitmap为对象纹理
     *
     * @param bitmap: 对象bitmap
     * @return 对象纹理ID;0:失败
     **/
    public static int loadTextureFromBitmap(Bitmap bitmap) {
        // A null bitmap returns 0 before any texture name is generated.
        if (bitmap == null) {
            Log.e(TAG, "Bitmap is null.");
            return 0;
        }

        final int[] textureHandle = new int[1];

        GLES30.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] == 0) {
            Log.e(TAG, "Could not generate a new OpenGL texture object.");
            return 0;
        }

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureHandle[0]);

        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_REPEAT);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_REPEAT);

        // The minification filter samples mipmaps, so glGenerateMipmap after the upload is
        // required for the texture to be complete.
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);

        // GLUtils derives the internal format and pixel type from the bitmap itself. The final 0
        // is the border.
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);

        GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        // The caller keeps ownership of the bitmap, which this method does not recycle, unlike the
        // resource variant.
        return textureHandle[0];
    }

    /**
     * 加载Resource为对象纹理
     *
     * @param context:          上下文
     * @param resourceResultId: 对象资源ID
     * @return 对象纹理ID;0:失败
     **/
    public static int loadTextureByResource(Context context, int resourceResultId) {
        // The handle is generated before the resource is decoded, so a failed decode must delete
        // it again.
        final int[] textureHandle = new int[1];

        GLES30.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] == 0) {
            Log.e(TAG, "Could not generate a new OpenGL texture object.");
            return 0;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled off, the bitmap keeps the resource's pixel size rather than being scaled
        // for the screen density.
        options.inScaled = false; // No pre-scaling

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceResultId, options);

        if (bitmap == null) {
            Log.e(TAG, "Resource ID " + resourceResultId + " could not be decoded.");
            GLES30.glDeleteTextures(1, textureHandle, 0);
            return 0;
        }

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureHandle[0]);

        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_REPEAT);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_REPEAT);

        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);

        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);

        GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D);

        // The decoded bitmap is owned only by this method, and GL already holds its pixels, so it
        // is recycled here.
        bitmap.recycle();

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        return textureHandle[0];
    }

}
