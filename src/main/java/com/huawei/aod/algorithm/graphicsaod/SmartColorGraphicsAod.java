/*
 * Gives each graphics element whose color is still Color.TRANSPARENT a color taken from the
 * bitmap. ColorMatcher is asked for as many colors as there are such elements, and each element
 * takes the match at its own color index. Elements with any other color keep it.
 */
package com.huawei.aod.algorithm.graphicsaod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

public class SmartColorGraphicsAod extends GraphicsAod {
    public SmartColorGraphicsAod(Context context, int mDensity, List<GraphicsElement> mGraphicsElements) {
        super(context, mDensity, mGraphicsElements);
    }

    @Override
    public void computeElementsColor(Bitmap bitmap) {
        // count the elements whose color is still unset
        int count = 0;
        for (int i = 0; i < mGraphicsElements.size(); i++) {
            if (mGraphicsElements.get(i).getColor() == Color.TRANSPARENT) {
                count++;
            }
        }

        ColorMatcher colorMatcher = new ColorMatcher();
        int[] colorMatches = colorMatcher.computeColorsMatched(bitmap, count);

        for (int i = 0; i < mGraphicsElements.size(); i++) {
            if (mGraphicsElements.get(i).getColor() == Color.TRANSPARENT) {
                int colorIndex = mGraphicsElements.get(i).getColorIndex();
                // Clamps the index into the match array, e.g. with 3 matches an index of 5 uses 2
                // and −1 uses 0, so several elements can share one color.
                colorIndex = colorIndex < 0 ? 0 : colorIndex;
                colorIndex = colorIndex > colorMatches.length - 1 ? colorMatches.length - 1 : colorIndex;
                mGraphicsElements.get(i).setColor(colorMatches[colorIndex]);
            }
        }
    }
}
