/*
 * Describes one layer of a graphics AOD: its drawable resource, its stacking index, a color slot
 * index, and optional relative start and end points for a gradient. setColor stores a color. If an
 * upper-layer color was set earlier, setColor first darkens the color in Lab space until it
 * contrasts enough with that upper color. For that reason setUpLayerColor must come before
 * setColor. createLinearGradient maps the relative points onto a given size and fades from the
 * stored color to opaque black.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.Size;

public class GraphicsElement {

    private static final float CONTRAST_THR = 1.5f; // threshold of contrast

    private static final int LUM_CHANGE_STEP = 2; // if element color contrast with background < CONTRAST_THR, lower its lum to enlarge contrast

    private static final int END_COLOR = 0XFF000000;

    private int mResId;

    private int mLayerIndex; // layer order index

    private int mColorIndex; // index of the corresponding color

    private int mColor;

    /**
     * The x and y values are fractions of the scene width and height. A null value means the
     * element is drawn in its flat color.
     */
    private float mRelatedStartPoint[]; // start point, x means related position in aod scene, [0, 1]

    private float mRelatedEndPoint[]; // end point

    private int mUpLayerColor;

    public GraphicsElement(int resId, int layerIndex, int colorIndex) {
        mResId = resId;
        mLayerIndex = layerIndex;
        mColorIndex = colorIndex;
    }

    public GraphicsElement(int resId, int layerIndex, int colorIndex, float relatedStartPoint[],
                           float relatedEndPoint[]) {
        this(resId, layerIndex, colorIndex);
        if (relatedStartPoint != null) {
            mRelatedStartPoint = relatedStartPoint.clone();
        } else {
            mRelatedStartPoint = null;
        }

        if (relatedEndPoint != null) {
            mRelatedEndPoint = relatedEndPoint.clone();
        } else {
            mRelatedEndPoint = null;
        }
    }

    public void setUpLayerColor(int upLayerColor) {
        mUpLayerColor = upLayerColor;
    }

    public void setColor(int color) {
        // Zero is the field's default and means no upper color was set, so the color is stored
        // unchanged.
        if (mUpLayerColor != 0) {
            mColor = modifyColorForContrast(color);
        } else {
            mColor = color;
        }
    }

    /**
     * Each try uses the original L minus i times 2, not the previous result. It stops once the
     * contrast reaches 1.5 or the next L would drop below 0, and returns the last color it tried.
     * For example, L 10 tries 8, 6, 4, 2 and 0, then stops at -2.
     */
    private int modifyColorForContrast(int color) {
        float contrast = ColorPicker.computeContrast(color, mUpLayerColor);
        float lab[] = ColorPicker.rgbToLab(color);
        int i = 0;
        while (contrast < CONTRAST_THR) {
            i++;
            float l = lab[0] - i * LUM_CHANGE_STEP;
            if (l < 0) {
                break;
            }
            color = ColorPicker.labToRgb(l, lab[1], lab[2]);
            contrast = ColorPicker.computeContrast(color, mUpLayerColor);
        }
        return color;
    }

    LinearGradient createLinearGradient(Size aodSize) {
        Point startPoint = getPoint(mRelatedStartPoint, aodSize);
        Point endPoint = getPoint(mRelatedEndPoint, aodSize);

        int startColor = mColor;
        int colors[] = {startColor, END_COLOR};

        // CLAMP keeps the start color before the start point and black beyond the end point.
        return new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                colors, null, Shader.TileMode.CLAMP);
    }

    /**
     * For example, {0.5, 0.25} on a 400 by 800 size gives (200, 200); the products are truncated
     * to int.
     */
    private Point getPoint(float pointPosition[], Size aodSize) {
        int x = (int) (pointPosition[0] * aodSize.getWidth());
        int y = (int) (pointPosition[1] * aodSize.getHeight());
        return new Point(x, y);
    }

    public int getResId() {
        return mResId;
    }

    public int getLayerIndex() {
        return mLayerIndex;
    }

    public int getColorIndex() {
        return mColorIndex;
    }

    public int getColor() {
        return mColor;
    }

    float[] getRelatedStartPoint() {
        return mRelatedStartPoint;
    }
}
