/*
 * Draws one textured quad with the wallpaper shader. Like SolidCube, it builds its buffer and
 * program in the constructor, so a GL context must be current. The sampler is tied to texture unit
 * 0 once during setup, and drawSelf activates unit 0 before binding textureId so that the two
 * match.
 */
package com.huawei.aod.algorithm.hollowcube.model;

import android.content.Context;
import android.opengl.GLES30;

import com.huawei.aod.algorithm.hollowcube.tools.BufferUtil;
import com.huawei.aod.algorithm.hollowcube.tools.ShaderHelper;

import java.nio.FloatBuffer;

public class WallpaperRect {

    private final Context context;

    private int[] vaoIds = new int[1];

    private int[] vboIds = new int[1];

    private FloatBuffer vertexBuffer;

    private int programId;

    private int textureId;

    public WallpaperRect(Context context) {
        this.context = context;
        initData();
        initShader();
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void drawSelf() {
        GLES30.glUseProgram(programId);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glBindVertexArray(vaoIds[0]);
        // Four vertices as a fan form the quad's two triangles.
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_FAN, 0, 4);
        GLES30.glBindVertexArray(0);
    }

    private void initShader() {
        programId = ShaderHelper.buildProgramFromAsset(context, "shaders/wallpaper.vert",
                "shaders/wallpaper.frag");
        GLES30.glUseProgram(programId);
        // The sampler value stays stored in the program, so setting it once here is enough for
        // every draw.
        GLES30.glUniform1i(GLES30.glGetUniformLocation(programId, "sTexture"), 0);
        GLES30.glGenVertexArrays(1, vaoIds, 0);
        GLES30.glBindVertexArray(vaoIds[0]);
        GLES30.glGenBuffers(1, vboIds, 0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[0]);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES30.GL_STATIC_DRAW);
        GLES30.glVertexAttribPointer(0, 3, GLES30.GL_FLOAT, false, 4 * 5, 0);
        GLES30.glEnableVertexAttribArray(0);
        GLES30.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, 4 * 5, 3 * 4);
        GLES30.glEnableVertexAttribArray(1);
        GLES30.glBindVertexArray(0);
    }

    private void initData() {
        // Corners span -1 to 1 at z = 0, each given as x, y, z, u, v. v is 1 at the bottom and 0
        // at the top, so texture row 0 appears at the top edge.
        float vertexData[] = {
                -1f, -1f, 0f, 0f, 1f,
                1f, -1f, 0f, 1f, 1f,
                1f, 1f, 0f, 1f, 0f,
                -1f, 1f, 0f, 0f, 0f
        };
        vertexBuffer = BufferUtil.getFloatBuffer(vertexData);
    }

}
