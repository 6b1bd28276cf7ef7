/*
 * Checks two gallery rules, each in its own test with its own setup. With aod_switch at 0, tapping
 * the first analog style starts nothing and shows a dialog. Its positive button sets aod_switch to
 * 1 and starts AnalogClockActivity. Under a French locale the signature list shows two items, and
 * the category 2 data holds only commonSignature and commonSignatureTwo.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the style gallery: a style tapped while AOD is off asks to turn it on first, and
 * outside English and Chinese only the classic signatures are offered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleRulesTest {
    /**
     * This is set before each test from the Robolectric application.
     */
    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
        Device.props(StyleListActivityTest.LCD_DENSITY);
    }

    @Before
    public void setUp() {
        device();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void styleTappedWithAodOffAsksToTurnItOn() {
        // AOD is switched off so the tap has to ask first.
        Settings.Secure.putInt(mApp.getContentResolver(), "aod_switch", 0);
        StyleListActivity gallery = Robolectric.buildActivity(StyleListActivity.class).setup().get();
        RecyclerView analog = gallery.findViewById(R.id.recycler_view_analog_clock);

        analog.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started until the dialog is confirmed.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming lets the gallery switch AOD on and start the preview it held back.
        shadowOf(Looper.getMainLooper()).idle();

        // The default 0 makes a missing setting read as off, so only a stored 1 passes.
        assertEquals(1, Settings.Secure.getInt(mApp.getContentResolver(), "aod_switch", 0));
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(AnalogClockActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "fr")
    public void otherLanguagesOfferOnlyClassicSignatures() {
        // AOD is on here so the only rule under test is the language one.
        Settings.Secure.putInt(mApp.getContentResolver(), "aod_switch", 1);
        StyleListActivity gallery = Robolectric.buildActivity(StyleListActivity.class).setup().get();
        RecyclerView signatures = gallery.findViewById(R.id.recycler_view_art_signature);

        // The adapter count and the category 2 data are both checked, so the two must agree.
        assertEquals(2, signatures.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (AdapterItemInfo item : DataManager.getInstance(mApp).getDatasByCategory(2)) {
            shown.add(item.getHwThemeInfo().getStyleName());
        }
        assertEquals(Arrays.asList("commonSignature", "commonSignatureTwo"), shown);
    }
}
