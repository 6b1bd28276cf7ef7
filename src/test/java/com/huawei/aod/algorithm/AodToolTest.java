/*
 * Checks how AodTool sorts input text for each signature style into empty, valid, too long or
 * containing a rejected character, and checks that the handwriting bitmap stays within the
 * requested size. Tests run on a sensor-hub device with density 480 and an xxhdpi 360x780dp
 * screen. The device properties are set once at class load and again before each test.
 */
package com.huawei.aod.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import com.huawei.aod.Device;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The signature text checks and the handwriting bitmap the art signature styles rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AodToolTest {
    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        Device.props("ro.sf.lcd_density", "480");
    }

    @Before
    public void setUp() {
        device();
    }

    @Test
    public void signatureStylesCheckLengthBeforeCharacters() {
        // Text made only of spaces counts as empty rather than as invalid.
        assertEquals(AodTool.EMPTY, AodTool.getInputStrState("  ", AodTool.HANDWRITING_AOD));
        assertEquals(AodTool.VALID, AodTool.getInputStrState("Hi, you!", AodTool.HANDWRITING_AOD));
        assertEquals(AodTool.HAS_INVALID_CHAR, AodTool.getInputStrState("50%", AodTool.HANDWRITING_AOD));
        // 101 copies of '%' give the length result rather than HAS_INVALID_CHAR, which, as the
        // test name says, means length is checked before characters.
        assertEquals(AodTool.MAX_LENGTH_100, AodTool.getInputStrState(repeat('%', 101), AodTool.GRAFFITI_AOD));
        // The circle style's limit is 30, so 31 letters are one too many.
        assertEquals(AodTool.MAX_LENGTH_30, AodTool.getInputStrState(repeat('A', 31), AodTool.CIRCLE_AOD));
    }

    @Test
    public void dynamicStyleChecksCharactersFirstAndLimitsChineseTo30() {
        // Sixty letters plus one emoji exceed the 50 limit, yet the invalid-character result wins,
        // so this style checks characters before length.
        assertEquals(AodTool.HAS_INVALID_CHAR, AodTool.getInputStrState(repeat('a', 60) + "\uD83D\uDE00",
            AodTool.DYNAMIC_AOD));
        assertEquals(AodTool.MAX_LENGTH_50, AodTool.getInputStrState(repeat('a', 51), AodTool.DYNAMIC_AOD));
        // 31 Chinese characters are under the general 50 limit but over the 30 allowed for Chinese
        // text.
        assertEquals(AodTool.MAX_LENGTH_30, AodTool.getInputStrState(repeat('\u4e2d', 31), AodTool.DYNAMIC_AOD));
        // without the Chinese elements the same text is not allowed at all
        assertEquals(AodTool.HAS_INVALID_CHAR, AodTool.getInputStrState("\u4e2d", AodTool.DYNAMIC_AOD, false));
    }

    @Test
    public void handwritingBitmapFitsTheGivenSize() {
        int[] colors = {Color.WHITE, Color.YELLOW, Color.DKGRAY};
        Bitmap shortText = AodTool.createHandWritingAod(RuntimeEnvironment.getApplication(), "Hello", colors,
            new Size(900, 400), 400);
        assertNotNull(shortText);
        // Both sides must stay within the 900x400 size passed in.
        assertTrue(shortText.getWidth() <= 900 && shortText.getHeight() <= 400);
        // 100 letters need more lines than fit: the text is cut with an ellipsis, still in size
        Bitmap longText = AodTool.createHandWritingAod(RuntimeEnvironment.getApplication(), repeat('w', 100),
            colors, new Size(900, 400), 400);
        assertNotNull(longText);
        assertTrue(longText.getWidth() <= 900 && longText.getHeight() <= 400);
    }

    private static String repeat(char c, int count) {
        // new char[count] is all '\0', and each of those is replaced by c; a count of 0 gives an
        // empty string.
        return new String(new char[count]).replace('\0', c);
    }
}
