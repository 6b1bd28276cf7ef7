/*
 * Calls the ArtSignatureManager instance for two style ids to check which input text each style
 * accepts and keeps, and how many decorations a style takes before a reset clears them. The device
 * properties are set at class load and again before each test.
 */
package com.huawei.aod.artsignatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.aod.Device;
import com.huawei.aod.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The checks the art signature preview relies on: which text each style keeps, and how many
 * decorations it takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ArtSignatureManagerTest {
    /**
     * Style ids passed to the manager; the tests show that 105 rejects '%' while 108 accepts it.
     */
    private static final int HANDWRITING = 105;

    private static final int COMMON = 108;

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
    public void rejectedTextKeepsTheLastAcceptedOne() {
        ArtSignatureManager manager = ArtSignatureManager.getInstance();
        assertEquals(ArtSignatureCreator.VALID_INPUT, manager.setInputText(HANDWRITING, "Hello"));
        // 101 letters get the too-long result.
        assertEquals(ArtSignatureCreator.TOO_LONG_INPUT,
            manager.setInputText(HANDWRITING, new String(new char[101]).replace('\0', 'a')));
        assertEquals(ArtSignatureCreator.ILLEGAL_INPUT, manager.setInputText(HANDWRITING, "50%"));
        // Neither rejected text replaced the last text that was accepted.
        assertEquals("Hello", manager.getInputText(HANDWRITING));
        // the common style checks the length only
        assertEquals(ArtSignatureCreator.VALID_INPUT, manager.setInputText(COMMON, "50%"));
    }

    @Test
    public void atMostFourDecorationsUntilReset() {
        ArtSignatureManager manager = ArtSignatureManager.getInstance();
        // Adds the same decoration MAX_SIZE times, and each addition must succeed; the next one
        // must be refused.
        for (int i = 0; i < ArtSignatureCreator.MAX_SIZE; i++) {
            assertTrue(manager.addDecorate(HANDWRITING, R.drawable.art_decorate_1));
        }
        assertFalse(manager.addDecorate(HANDWRITING, R.drawable.art_decorate_2));
        // Once decorations have been added, the style no longer counts as unchanged.
        assertFalse(manager.isLikeOriginal(HANDWRITING));

        // Clears the decorations and returns the style to its original state.
        manager.aboundSettings(HANDWRITING);
        assertTrue(manager.getDecorate(HANDWRITING).isEmpty());
        assertTrue(manager.isLikeOriginal(HANDWRITING));
    }
}
