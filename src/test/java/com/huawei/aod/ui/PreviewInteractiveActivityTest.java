/*
 * Checks that the interactive preview, opened for the hollow-out style (category 10, clock type
 * 3000), cuts a 65-character signature to 64. After Apply the activity must be finishing. The test
 * checks that the style is stored in Settings.Secure and the chosen theme, and that the cut text
 * is saved in the hollow_out_signature shared preferences.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.huawei.aod.R;
import com.huawei.aod.utils.ThemeParserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The interactive preview applies the hollow-out style with the signature typed for it. There
 * is no lock screen wallpaper here, so no frames are rendered (the code's own path for that).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PreviewInteractiveActivityTest extends PreviewTestBase {
    @Test
    public void applyHollowOutStoresSignatureCutToLimit() {
        Application app = RuntimeEnvironment.getApplication();
        // These extras match the gallery's intent for this style, so the preview sets itself up as
        // it would when opened from there.
        Intent intent = new Intent(app, PreviewInteractiveActivity.class)
            .putExtra("Style_Category", 10)
            .putExtra("style_name", "hollowOutClock")
            .putExtra("is_diy_entrance", false)
            .putExtra("is_from_theme", false)
            .putExtra("clock_type", 3000);
        PreviewInteractiveActivity activity = Robolectric.buildActivity(PreviewInteractiveActivity.class, intent)
            .setup().get();
        idle();

        // 65 characters: one more than the hollow-out signature takes
        StringBuilder text = new StringBuilder("SEE YOU");
        // "SEE YOU" is 7 characters, so 58 'o's are appended to make 65.
        while (text.length() < 65) {
            text.append('o');
        }
        EditText editor = activity.findViewById(R.id.editor_text_personalized_signature);
        editor.setText(text);
        idle();
        // The editor keeps the first 64 characters.
        assertEquals(text.substring(0, 64), editor.getText().toString());

        activity.findViewById(R.id.apply_style).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals("hollowOutClock", Settings.Secure.getString(app.getContentResolver(), "style_name"));
        assertEquals("hollowOutClock", ThemeParserUtils.getChosenThemeInfo(app).getStyleName());
        // Mode 0 is MODE_PRIVATE. The saved text must be the cut 64-character signature, and the
        // null default makes a missing key fail the test.
        assertEquals(text.substring(0, 64), app.getSharedPreferences("hollow_out_signature", 0)
            .getString("hollow_out_signature_text", null));
    }

    private static void idle() {
        // One second of looper time lets delayed work from typing and Apply finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
