/*
 * Copies a float array into a direct, native-order FloatBuffer rewound to position 0, the form
 * that OpenGL vertex calls read.
 */
package com.huawei.aod.algorithm.hollowcube.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 缓冲区辅助类
 *
 */
public class BufferUtil {
    private static final int BYTES_PER_FLOAT = 4;

    private BufferUtil() {
    }

    /**
     * 把float数组放入直接缓冲区,供OpenGL读取
     *
     * @param data: 顶点等数据
     * @return 位置为0的本机字节序缓冲区
     **/
    public static FloatBuffer getFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        // put leaves the position at the end; rewinding lets the reader start at the first value.
        buffer.position(0);
        return buffer;
    }
}
