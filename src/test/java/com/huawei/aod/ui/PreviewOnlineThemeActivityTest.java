/*
 * Checks how an online theme goes from the theme app into the gallery. Each test writes a theme
 * package zip where the app reads it. AodThemeService is started with the theme-extra action to
 * import it. The gallery's online list must then show an item that opens
 * PreviewOnlineThemeActivity, and Apply there stores "onlineClock" as the style name. tearDown
 * deletes the package, the app's downloadtheme and backuptheme dirs, and then any parent dirs left
 * empty.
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.AodThemeService;
import com.huawei.aod.Device;
import com.huawei.aod.R;
import com.huawei.aod.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The theme app hands over an online AOD theme; the gallery lists it under online styles, and
 * Apply in its preview keeps it as the chosen style.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewOnlineThemeActivityTest {
    /** Where the theme app leaves the package, and where the app unpacks it (fixed in the code). */
    private static final File THEME_PACKAGE = new File("/data/themes/0/com.huawei.aod");

    /**
     * tearDown clears downloadtheme and backuptheme under this dir, then removes it and its
     * parents while they are empty.
     */
    private static final File APP_DIR = new File("/data/user_de/0/com.huawei.aod");

    @BeforeClass
    public static void device() {
        // These props mark a sensor-hub device with the same panel density as
        // StyleListActivityTest.
        Device.props(Device.SENSOR_HUB);
        Device.props(StyleListActivityTest.LCD_DENSITY);
    }

    @Before
    public void setUp() throws IOException {
        device();
        // With AOD on, tapping a style opens its preview instead of the turn-on dialog that
        // StyleRulesTest checks.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "aod_switch", 1);
        THEME_PACKAGE.getParentFile().mkdirs();
        // The package is a zip with a theme.xml giving style, clock number and font colour, plus
        // an empty xxhdpi drawable dir entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(THEME_PACKAGE))) {
            zip.putNextEntry(new ZipEntry("theme.xml"));
            zip.write("<theme style=\"digitclock\" clock=\"10\" fontcolor=\"#FFFFD700\" />"
                .getBytes(StandardCharsets.UTF_8));
            // A name ending in '/' is a directory entry, so it is closed with no data.
            zip.putNextEntry(new ZipEntry("res/drawable-xxhdpi/"));
            zip.closeEntry();
        }
    }

    @After
    public void tearDown() {
        FileUtils.deleteDir(THEME_PACKAGE, true);
        FileUtils.deleteDir(new File(APP_DIR, "downloadtheme"), true);
        FileUtils.deleteDir(new File(APP_DIR, "backuptheme"), true);
        // Directories left empty go too; File.delete keeps any that other code filled.
        for (File dir = THEME_PACKAGE.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
            continue;
        }
        // This walk starts at APP_DIR itself, since its theme subdirectories were deleted just
        // above.
        for (File dir = APP_DIR; dir != null && dir.delete(); dir = dir.getParentFile()) {
            continue;
        }
    }

    @Test
    public void onlineThemeIsListedAndApplied() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) delivers the action intent with no flags and start id 1. The service
        // imports the package from THEME_PACKAGE.
        Robolectric.buildService(AodThemeService.class, new Intent("com.huawei.aod.action.AOD_THEME_EXTRA"))
            .create().startCommand(0, 1);
        // idle() runs only tasks due now, which is enough for the import to post its results.
        shadowOf(Looper.getMainLooper()).idle();

        StyleListActivity gallery = Robolectric.buildActivity(StyleListActivity.class).setup().get();
        RecyclerView online = gallery.findViewById(R.id.recycler_view_online_theme);
        // The online list is visible only once a theme is available, so this checks that the
        // import worked.
        assertEquals(View.VISIBLE, online.getVisibility());
        online.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started activity without launching it, so the preview is built
        // from that intent.
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PreviewOnlineThemeActivity.class.getName(), open.getComponent().getClassName());

        PreviewOnlineThemeActivity preview = Robolectric.buildActivity(PreviewOnlineThemeActivity.class, open)
            .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.apply_style).performClick();

        // Apply must write the style name to Settings.Secure and to the theme_preferences shared
        // preferences.
        assertEquals("onlineClock", Settings.Secure.getString(app.getContentResolver(), "style_name"));
        assertEquals("onlineClock", app.getSharedPreferences("com.huawei.aod.theme_preferences",
            Context.MODE_PRIVATE).getString("style_name", ""));
        assertTrue(preview.isFinishing());
    }
}
