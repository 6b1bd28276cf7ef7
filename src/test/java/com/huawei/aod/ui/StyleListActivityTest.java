/*
 * Runs the main gallery path. StyleListActivity is opened, and the test finds where
 * whiteDigitalClock sits in DataManager's category 4 list. It taps that row of the digit clock
 * list and builds the SwitchTimeStyleActivity the tap starts. After Apply it checks that the style
 * name is stored in Settings.Secure and the theme_preferences shared preferences. The LCD_DENSITY
 * prop is shared with the online theme and style rules tests.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.Device;
import com.huawei.aod.R;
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
 * In the gallery the user opens a digital clock style, and Apply in its preview stores it as
 * the chosen style.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleListActivityTest {
    /** The panel density the app scales its art by (MultiDpiUtil): that of the test display. */
    static final String[] LCD_DENSITY = {"ro.sf.lcd_density", "160"};

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        // A density of 160 matches the test display's default, so art is not rescaled.
        Device.props(LCD_DENSITY);
    }

    @Before
    public void setUp() {
        device();
        // AOD is on so the tap opens the preview directly.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "aod_switch", 1);
    }

    @Test
    public void applyStyleFromGallery() {
        Application app = RuntimeEnvironment.getApplication();
        StyleListActivity gallery = Robolectric.buildActivity(StyleListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView digits = gallery.findViewById(R.id.recycler_view_digit_clock);
        // The index in DataManager's category 4 list is used as the adapter position in the digit
        // clock list.
        List<AdapterItemInfo> items = DataManager.getInstance(app).getDatasByCategory(4);
        int position = indexOf(items, "whiteDigitalClock");

        digits.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric only records the start, so the preview is built from the captured intent.
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SwitchTimeStyleActivity.class.getName(), preview.getComponent().getClassName());
        SwitchTimeStyleActivity activity = Robolectric.buildActivity(SwitchTimeStyleActivity.class, preview)
            .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.apply_style).performClick();

        // Apply stores the name in both Settings.Secure and the theme_preferences shared
        // preferences.
        assertEquals("whiteDigitalClock", Settings.Secure.getString(app.getContentResolver(), "style_name"));
        assertEquals("whiteDigitalClock", app.getSharedPreferences("com.huawei.aod.theme_preferences",
            Context.MODE_PRIVATE).getString("style_name", ""));
        assertTrue(activity.isFinishing());
    }

    /**
     * This is a linear scan by style name. If the name is missing it throws an AssertionError
     * naming the style, so the test fails with that message instead of a later null view holder.
     */
    private static int indexOf(List<AdapterItemInfo> items, String styleName) {
        for (int i = 0; i < items.size(); i++) {
            if (styleName.equals(items.get(i).getHwThemeInfo().getStyleName())) {
                return i;
            }
        }
        throw new AssertionError(styleName + " not in the gallery");
    }
}
