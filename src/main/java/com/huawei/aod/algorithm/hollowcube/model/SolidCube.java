/*
 * Draws three textured, lit faces of a box (front, left and right) with OpenGL ES 3.0. The
 * constructor builds the vertex and normal data, compiles the solid_light program and records the
 * attribute layout in a VAO, so it has to run where a GL context is current. Callers set the view
 * size, the angles and three texture ids. drawSelf then builds model, view and projection matrices
 * and draws each face with its own texture.
 */
package com.huawei.aod.algorithm.hollowcube.model;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.huawei.aod.algorithm.hollowcube.tools.BufferUtil;
import com.huawei.aod.algorithm.hollowcube.tools.ShaderHelper;

import java.nio.FloatBuffer;

public class SolidCube {

    private final Context context;

    private int[] vaoIds = new int[1];

    private int[] vboIds = new int[2];

    private FloatBuffer vertexBuffer;

    private FloatBuffer normalBuffer;

    private int programId;

    private int mvpMatrixLoc;

    private int modelMatrixLoc;

    private float[] mvpMatrix = new float[16];

    private float[] modelMatrix = new float[16];

    private float[] viewMatrix = new float[16];

    private float[] projectionMatrix = new float[16];

    private int viewWidth;

    private int viewHeight;

    /**
     * One texture per face, in the order front, left, right, matching the vertex order.
     */
    private int[] textureIds = new int[3];

    /**
     * Degrees; see drawSelf for the order in which the rotations apply.
     */
    private float xAngle = 0f;

    private float yAngle = 0f;

    public SolidCube(Context context) {
        this.context = context;
        initData();
        initShader();
    }

    public void setViewParameter(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setRotateAngle(float xAngle, float yAngle) {
        this.xAngle = xAngle;
        this.yAngle = yAngle;
    }

    /**
     * Adds to the current angles, whereas setRotateAngle replaces them.
     */
    public void updateRotateAngle(float xdAngle, float ydAngle) {
        this.xAngle = this.xAngle + xdAngle;
        this.yAngle = this.yAngle + ydAngle;
    }

    public void setTextureIds(int texture1, int texture2, int texture3) {
        textureIds[0] = texture1;
        textureIds[1] = texture2;
        textureIds[2] = texture3;
    }

    public void drawSelf() {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0f, 0.2f, 0f);
        // rotateM post-multiplies, so M = T * Rx * Ry; vertices are turned about y first, then
        // about x, then raised by 0.2.
        Matrix.rotateM(modelMatrix, 0, xAngle, 1f, 0f, 0f);
        Matrix.rotateM(modelMatrix, 0, yAngle, 0f, 1f, 0f);
        // The eye is at (0, 1.5, 10), looking at the origin with y up.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 1.5f, 10f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
        // Keeps the frustum 2 units wide at the near plane and scales its height by height/width,
        // for example 1 for a square view. setViewParameter must have been called, or the division
        // yields infinity or NaN.
        float ratio = (float) viewHeight / viewWidth;
        // The near plane at 8 and far plane at 20 enclose the cube, which sits about 10 units from
        // the eye.
        Matrix.frustumM(projectionMatrix, 0, -1f, 1f, -ratio, ratio, 8, 20f);
        float[] vmMatrix = new float[16];
        Matrix.multiplyMM(vmMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // mvp = projection * view * model; the model matrix is also sent separately, for lighting
        // in world space.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, vmMatrix, 0);
        GLES30.glUseProgram(programId);
        GLES30.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES30.glUniformMatrix4fv(modelMatrixLoc, 1, false, modelMatrix, 0);
        GLES30.glBindVertexArray(vaoIds[0]);
        // Each face is 4 consecutive vertices drawn as a fan starting at i * 4, with its texture
        // bound to whichever texture unit is active.
        for (int i = 0; i < 3; i++) {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureIds[i]);
            GLES30.glDrawArrays(GLES30.GL_TRIANGLE_FAN, i * 4, 4);
        }
        GLES30.glBindVertexArray(0);
    }

    private void initShader() {
        programId = ShaderHelper.buildProgramFromAsset(context, "shaders/solid_light.vert",
                "shaders/solid_light.frag");
        mvpMatrixLoc = GLES30.glGetUniformLocation(programId, "mvpMatrix");
        modelMatrixLoc = GLES30.glGetUniformLocation(programId, "modelMatrix");
        GLES30.glGenVertexArrays(1, vaoIds, 0);
        GLES30.glBindVertexArray(vaoIds[0]);
        GLES30.glGenBuffers(2, vboIds, 0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[0]);
        // The size is in bytes: 4 per float.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES30.GL_STATIC_DRAW);
        // Interleaved stride of 20 bytes: position (location 0) at offset 0, texture coordinates
        // (location 1) at offset 12.
        GLES30.glVertexAttribPointer(0, 3, GLES30.GL_FLOAT, false, 4 * 5, 0);
        GLES30.glEnableVertexAttribArray(0);
        GLES30.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, 4 * 5, 3 * 4);
        GLES30.glEnableVertexAttribArray(1);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vboIds[1]);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, normalBuffer.capacity() * 4, normalBuffer, GLES30.GL_STATIC_DRAW);
        // Normals live in their own tightly packed buffer at location 2, with one normal per
        // vertex in the same order as vertexData.
        GLES30.glVertexAttribPointer(2, 3, GLES30.GL_FLOAT, false, 4 * 3, 0);
        GLES30.glEnableVertexAttribArray(2);
        GLES30.glBindVertexArray(0);
    }

    private void initData() {
        // front, left and right faces; each vertex is x, y, z, u, v
        float vertexData[] = {
                -0.94f, -1f, 0.94f, 0f, 1f,
                0.94f, -1f, 0.94f, 1f, 1f,
                0.94f, 1f, 0.94f, 1f, 0f,
                -0.94f, 1f, 0.94f, 0f, 0f,

                -0.94f, 1f, -0.94f, 0f, 0f,
                -0.94f, -1f, -0.94f, 0f, 1f,
                -0.94f, -1f, 0.94f, 1f, 1f,
                -0.94f, 1f, 0.94f, 1f, 0f,

                0.94f, -1f, -0.94f, 1f, 1f,
                0.94f, 1f, -0.94f, 1f, 0f,
                0.94f, 1f, 0.94f, 0f, 0f,
                0.94f, -1f, 0.94f, 0f, 1f
        };
        vertexBuffer = BufferUtil.getFloatBuffer(vertexData);

        float normalData[] = {
                0f, 0f, 1f,
                0f, 0f, 1f,
                0f, 0f, 1f,
                0f, 0f, 1f,

                -1f, 0f, 0f,
                -1f, 0f, 0f,
                -1f, 0f, 0f,
                -1f, 0f, 0f,

                1f, 0f, 0f,
                1f, 0f, 0f,
                1f, 0f, 0f,
                1f, 0f, 0f
        };
        normalBuffer = BufferUtil.getFloatBuffer(normalData);
    }

}
