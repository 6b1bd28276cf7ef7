package com.huawei.aod.framework.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

/**
 * AOD IClient Container, Device Features Provider
 *
 */
public interface IClient {
    /**
     * init client
     * @param context Context
     * @param handler Handler
     */
    void init(Context context, Handler handler);

    /**
     * default unInit
     */
    void unInit();

    /**
     * default draw bitmap
     * @param context Context
     * @param paint Paint
     * @param canvas Canvas
     * @return int
     */
    default int drawBitmap(Context context, Paint paint, Canvas canvas) {
        // Clients with nothing to draw inherit this and return 0.
        return 0;
    }
}
