/*
 * Paints solid-colour bitmaps with native graphics and checks the colours ColorMatcher picks from
 * them: the order of colours for a picture with two regions, and the text colour for a dark
 * picture.
 */
package com.huawei.aod.algorithm.graphicsaod;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Colours picked from a picture, as the art style and the personality picture take them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorMatcherTest {
    @Test
    public void colorsFollowTheLargestAreas() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(220, 30, 30));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(30, 60, 220));
        // The top 30 rows become blue and the other 70 stay red, so red covers the larger area.
        canvas.drawRect(0, 0, 100, 30, paint);

        int[] colors = new ColorMatcher().computeColorsMatched(picture, 2);

        // Two colours were requested; the red of the larger area comes first and the blue second.
        assertTrue(Color.red(colors[0]) > Color.blue(colors[0]));
        assertTrue(Color.blue(colors[1]) > Color.red(colors[1]));
    }

    @Test
    public void textColorIsLightEvenOnADarkPicture() {
        Bitmap picture = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(16, 16, 48));

        int color = new ColorMatcher().computeColorMatchedForText(picture, 100f);

        // Index 0 of the Lab value is lightness; at least 49 means the text colour is no darker
        // than one below the midpoint of 50.
        assertTrue(ColorPicker.rgbToLab(color)[0] >= 50f - 1f);
    }
}
