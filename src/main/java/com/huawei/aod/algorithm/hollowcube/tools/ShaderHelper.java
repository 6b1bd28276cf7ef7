/*
 * Reads vertex and fragment shader source text from the app's assets, compiles each into an OpenGL
 * ES 3.0 shader, links them into a program and returns the program handle, with 0 meaning failure
 * at any step. buildProgramFromAsset reads both files first. buildProgram then compiles the vertex
 * shader before the fragment shader and passes both to linkProgram, which deletes the two shader
 * objects once a link has been attempted, whether it succeeded or not. Every GLES30 call needs a
 * current OpenGL ES context on the calling thread.
 */
package com.huawei.aod.algorithm.hollowcube.tools;

import android.content.Context;
import android.opengl.GLES30;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 着色器辅助类
 *
 */
public class ShaderHelper {
    private static final String TAG = "ShaderHelper";

    /**
     * 从assets读取顶点着色器脚本和片段着色器脚本，并编译链接为OpenGL着色器程序
     *
     * @param context:               上下文
     * @param vertexShaderFileName:  顶点着色器脚本
     * @param fragmentShaderFileName:片段着色器脚本
     * @return OpenGL着色器程序
     **/
    public static int buildProgramFromAsset(Context context, String vertexShaderFileName, String fragmentShaderFileName) {
        // A null result, from a null file name or a failed read, ends the build before any GL
        // object exists, so there is nothing to release.
        String vertexSource = readTextFileFromAssets(context, vertexShaderFileName);
        if (vertexSource == null) {
            Log.e(TAG, "Could not read shader file from assets.");
            return 0;
        }

        String fragmentSource = readTextFileFromAssets(context, fragmentShaderFileName);
        if (fragmentSource == null) {
            Log.e(TAG, "Could not read shader file from assets.");
            return 0;
        }

        // A failed compile or link reaches this point as 0, so 0 is the only failure value a
        // caller needs to check.
        int program = buildProgram(vertexSource, fragmentSource);
        if (program == 0) {
            Log.e(TAG, "Could not build program.");
        }
        return program;
    }


    /**
     * 编译链接为OpenGL着色器程序
     *
     * @param vertexShaderSource:  顶点着色器脚本
     * @param fragmentShaderSource:片段着色器脚本
     * @return OpenGL着色器程序
     **/
    private static int buildProgram(String vertexShaderSource, String fragmentShaderSource) {
        // If the vertex shader fails, no GL object is left behind, so the method returns at once.
        int vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, vertexShaderSource);
        if (vertexShader == 0) {
            return 0;
        }

        int fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderSource);
        if (fragmentShader == 0) {
            // The vertex shader compiled successfully, but no program will own it, so it must be
            // deleted here or it stays allocated.
            GLES30.glDeleteShader(vertexShader);
            return 0;
        }

        int program = linkProgram(vertexShader, fragmentShader);

        // Validation only logs its status and the info log. A program whose validation reports 0
        // is still returned.
        GLES30.glValidateProgram(program);
        int[] params = new int[1];
        GLES30.glGetProgramiv(program, GLES30.GL_VALIDATE_STATUS, params, 0);
        Log.v(TAG, "Results of validating program: " + params[0] + " Log:" + GLES30.glGetProgramInfoLog(program));

        return program;
    }

    /**
     * 链接OpenGL 着色器程序
     *
     * @param vertexShader:  顶点着色器
     * @param fragmentShader:片段着色器
     * @return OpenGL着色器程序
     **/
    private static int linkProgram(int vertexShader, int fragmentShader) {
        // A 0 handle from glCreateProgram is passed up unchanged as the failure value.
        final int programObject = GLES30.glCreateProgram();

        if (programObject == 0) {
            return 0;
        }

        GLES30.glAttachShader(programObject, vertexShader);
        GLES30.glAttachShader(programObject, fragmentShader);

        GLES30.glLinkProgram(programObject);

        final int[] linkStatus = new int[1];
        GLES30.glGetProgramiv(programObject, GLES30.GL_LINK_STATUS, linkStatus, 0);

        Log.v(TAG, "Results of linking program: " + GLES30.glGetProgramInfoLog(programObject));

        // On a failed link, the program and both shaders are deleted so that none of them outlives
        // this call.
        if (linkStatus[0] == 0) {
            GLES30.glDeleteProgram(programObject);
            GLES30.glDeleteShader(vertexShader);
            GLES30.glDeleteShader(fragmentShader);
            Log.e(TAG, "Linking of program failed.");
            return 0;
        }

        // Deleting shaders that are attached to a linked program only flags them. GL keeps them
        // until the program itself is deleted, so the returned program stays usable.
        GLES30.glDeleteShader(vertexShader);
        GLES30.glDeleteShader(fragmentShader);

        return programObject;
    }

    /**
     * 编译生成OpenGL着色器
     *
     * @param shaderType:  着色器类别
     * @param shaderSource:着色器脚本
     * @return OpenGL着色器
     **/
    private static int compileShader(int shaderType, String shaderSource) {
        int shader = GLES30.glCreateShader(shaderType);
        if (shader == 0) {
            Log.e(TAG, "Could not create new shader.");
            return 0;
        }

        // The source must be attached before glCompileShader. The compile result is then read back
        // from GL_COMPILE_STATUS, not from a return value.
        GLES30.glShaderSource(shader, shaderSource);
        GLES30.glCompileShader(shader);

        final int[] compileStatus = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);

        // This logs the whole shader source together with the compiler's info log at verbose
        // level, whether or not compilation succeeded.
        Log.v(TAG, "Results of compiling source:" + shaderSource + " :" + GLES30.glGetShaderInfoLog(shader));

        // A status of 0 means compilation failed. The shader object is deleted so the caller gets
        // only 0 and has nothing to clean up.
        if (compileStatus[0] == 0) {
            GLES30.glDeleteShader(shader);
            Log.e(TAG, "Compilation of shader failed.");
            return 0;
        }

        return shader;
    }

    /**
     * 从assets读取文件，以文本为读取，并转换为字符串
     *
     * @param fileName:文件名
     * @return 文件内容字符串
     **/
    private static String readTextFileFromAssets(Context mContext, String fileName) {
        // A null name returns null without touching the asset manager, and the caller treats that
        // as a read failure.
        if (fileName == null) {
            return null;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream byteOut;

        byte[] buffer;

        String fileContent = null;
        try {
            inputStream = mContext.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read() call. Those bytes
            // are all the content this method returns.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            byteOut = new ByteArrayOutputStream();
            byteOut.write(buffer);
            byteOut.close();
            inputStream.close();
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            fileContent = byteOut.toString();
        } catch (IOException e) {
            // Any IOException from opening or reading gives null. The finally block still runs, so
            // the stream is closed on this path too.
            return null;
        } finally {
            // On the success path the stream was already closed above. Closing it again here
            // covers the exception path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileContent;
    }

}
