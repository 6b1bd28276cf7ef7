/*
 * Base for builders whose createAod returns a bitmap; subclasses share the context, an
 * anti-aliased paint and a target width.
 */
package com.huawei.aod.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

public abstract class BaseAod {
    protected Context mContext;

    protected Paint mCommonPaint;

    protected int mAodWidth;

    protected BaseAod(Context context) {
        this(context, 0);
    }

    protected BaseAod(Context context, int aodWidth) {
        // A null context leaves every field at its default, including a null mCommonPaint.
        if (context == null) {
            return;
        }
        this.mContext = context;
        this.mAodWidth = aodWidth;
        mCommonPaint = new Paint();
        mCommonPaint.setAntiAlias(true);
    }

    public abstract Bitmap createAod();
}
