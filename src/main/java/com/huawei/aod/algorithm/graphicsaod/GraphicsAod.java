/*
 * Builds an AOD image by stacking tinted element bitmaps. Construction sorts the elements by layer
 * index, loads each element's bitmap in that sorted order, and takes the size of the first bitmap
 * that loads as the design size. createAod gives each bitmap either a gradient or a flat color
 * from its element, then draws them all onto one canvas of that size. It finally scales the result
 * to the AOD width when one is set. elementBitmaps and mGraphicsElements are matched by index, so
 * both must keep the same order.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Size;

import com.huawei.aod.algorithm.BaseAod;
import com.huawei.aod.algorithm.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * AOD composed of graphics element layers
 */
public class GraphicsAod extends BaseAod {

    /**
     * Size of the first bitmap that loads. It sets the canvas size and the area the gradient
     * points are mapped onto.
     */
    private Size mDesignSize;

    List<GraphicsElement> mGraphicsElements;

    private List<Bitmap> elementBitmaps;

    public GraphicsAod(Context context, int aodWidth, List<GraphicsElement> graphicsElements) {
        super(context, aodWidth);
        init(graphicsElements);
    }

    private void init(List<GraphicsElement> list) {
        if (list == null) {
            return;
        }
        mGraphicsElements = list;
        // List.sort works in place, so the caller's list is also reordered by ascending layer
        // index. A null element compares as equal to any other element.
        mGraphicsElements.sort(new Comparator<GraphicsElement>() {
            @Override
            public int compare(GraphicsElement element1, GraphicsElement element2) {
                if (element1==null || element2==null) {
                    return 0;
                }
                return element1.getLayerIndex() - element2.getLayerIndex();
            }
        });
        elementBitmaps = new ArrayList<>();
        int graphicsElementsSize = mGraphicsElements.size();
        // A null bitmap is still added, so index i in elementBitmaps keeps pointing at element i.
        for (int i = 0; i < graphicsElementsSize; i++) {
            int resId = mGraphicsElements.get(i).getResId();
            Bitmap bitmap = Utils.getBitmapFromResId(mContext, resId);
            elementBitmaps.add(bitmap);
            if (bitmap != null && mDesignSize == null) {
                mDesignSize = new Size(bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    @Override
    public Bitmap createAod() {
        Bitmap bitmap = Bitmap.createBitmap(mDesignSize.getWidth(), mDesignSize.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Walking from the end draws the largest layer index first. Lower indexes therefore land
        // on top: layer 0 is drawn last and covers layer 2.
        for (int i = mGraphicsElements.size() - 1; i >= 0; i--) {
            GraphicsElement element = mGraphicsElements.get(i);
            Bitmap eleBitmap = elementBitmaps.get(i);
            if (eleBitmap == null) {
                continue;
            }
            // An element with a start point fades from its color to black across the design size;
            // any other element gets its flat color.
            if (element.getRelatedStartPoint() != null) {
                // gradient
                Utils.gradientBitmap(eleBitmap, element.createLinearGradient(mDesignSize));
            } else {
                // simple change color
                Utils.changeBitmapColor(eleBitmap, element.getColor());
            }
            canvas.drawBitmap(eleBitmap, 0, 0, mCommonPaint);
        }

        if (mAodWidth > 0) {
            // For example, an AOD width of 540 over a bitmap width of 1080 gives a scale of 0.5. A
            // width of zero or less returns the bitmap at design size.
            float scale = (float) mAodWidth / bitmap.getWidth();
            return Utils.scaleBitmap(bitmap, scale);
        }
        return bitmap;
    }

    public void computeElementsColor(Bitmap bgBitmap) {

    }

}
