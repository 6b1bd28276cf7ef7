/*
 * Walks a user's path to the fluidFireAnalogClock style. It opens StyleListActivity, clicks the
 * style in the analog-clock list, and builds AnalogClockActivity from the intent the gallery
 * started. It then clicks a colour swatch and applies it. After each apply the test checks
 * style_name, the stored analog_color hue, that font_color converts back to the same hue, and that
 * reopening marks the same swatch selected, all with Robolectric's native graphics.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.Device;
import com.huawei.aod.R;
import com.huawei.aod.utils.ColorFilterGenerator;
import com.huawei.aod.utils.DataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The user opens the fluid-fire analog clock from the gallery, picks a colour and applies it:
 * the stored font colour reads back as the swatch's hue, and the reopened screen has that swatch chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockActivityTest {
    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        // Uses the same LCD density property as StyleListActivityTest, so the gallery is laid out
        // as in that test.
        Device.props(StyleListActivityTest.LCD_DENSITY);
    }

    @Before
    public void setUp() {
        // Repeats the class-level properties before each test, not only once per class.
        device();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "aod_switch", 1);
    }

    @Test
    public void appliedSwatchReopensWithItsHue() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences theme = app.getSharedPreferences("com.huawei.aod.theme_preferences", Context.MODE_PRIVATE);
        // Paired by index: swatch 1 must store hue -20 and swatch 5 hue 137. Applying them in turn
        // also checks that the second apply overwrites the first and that reopening follows the
        // latest one.
        int[] swatches = {1, 5};
        int[] hues = {-20, 137};
        for (int i = 0; i < swatches.length; i++) {
            AnalogClockActivity activity = openFromGallery(app);
            swatch(activity, swatches[i]).performClick();
            activity.findViewById(R.id.apply_style).performClick();
            assertTrue(activity.isFinishing());
            assertEquals("fluidFireAnalogClock", Settings.Secure.getString(app.getContentResolver(), "style_name"));
            assertEquals(hues[i], theme.getInt("analog_color", 0));
            // fontColorToHue on the stored font colour must return the same hue as analog_color,
            // so the two stored values agree.
            assertEquals(hues[i], ColorFilterGenerator.fontColorToHue(theme.getInt("font_color", 0)));

            View chosen = swatch(openFromGallery(app), swatches[i]);
            // The adapter entry is kept in the item view's tag; its selected flag shows the
            // reopened screen restored the applied swatch.
            assertTrue(((AnalogClockColorAdapter.Entry) chosen.getTag()).getIsSelected());
        }
    }

    /**
     * Finds the style's position by name in category 3 of DataManager and uses it as the analog
     * list's adapter position. The loop throws IndexOutOfBoundsException if the style is missing.
     */
    private static AnalogClockActivity openFromGallery(Application app) {
        StyleListActivity gallery = Robolectric.buildActivity(StyleListActivity.class).setup().get();
        RecyclerView analog = gallery.findViewById(R.id.recycler_view_analog_clock);
        List<AdapterItemInfo> items = DataManager.getInstance(app).getDatasByCategory(3);
        int position = 0;
        while (!"fluidFireAnalogClock".equals(items.get(position).getHwThemeInfo().getStyleName())) {
            position++;
        }
        // Scrolling and draining the looper lays the item out, since
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        analog.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        analog.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click only records the started intent, so the test builds the next activity from it
        // itself.
        Intent open = shadowOf(gallery).getNextStartedActivity();
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Same scroll-then-idle pattern for the colour list, returning the item view at the given
     * adapter position.
     */
    private static View swatch(AnalogClockActivity activity, int position) {
        RecyclerView colours = activity.findViewById(R.id.art_color_list);
        colours.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return colours.findViewHolderForAdapterPosition(position).itemView;
    }
}
