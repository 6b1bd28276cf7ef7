/*
 * Checks that the hollow-out signature editor refuses a character it cannot draw. A plain "HI" is
 * typed first, then "HI" plus one more character. The editor and the HollowOutPreviewManager
 * singleton must still hold "HI", and a toast must show the only-Chinese-and-English message.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.aod.R;
import com.huawei.aod.hollowout.HollowOutPreviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The hollow-out signature refuses a character the style cannot draw (the app's own
 * check), keeping the text typed before. Own class: the app keeps the signature in statics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PreviewInteractiveInputTest extends PreviewTestBase {
    @Test
    public void signatureWithAnUnsupportedCharacterIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Only category, style name and clock type are passed here, which is enough to open the
        // hollow-out editor.
        Intent intent = new Intent(app, PreviewInteractiveActivity.class)
            .putExtra("Style_Category", 10)
            .putExtra("style_name", "hollowOutClock")
            .putExtra("clock_type", 3000);
        PreviewInteractiveActivity activity = Robolectric.buildActivity(PreviewInteractiveActivity.class, intent)
            .setup().get();
        idle();
        EditText editor = activity.findViewById(R.id.editor_text_personalized_signature);
        // Typing an accepted text first gives the baseline that the refused input must fall back
        // to.
        editor.setText("HI");
        idle();

        // The escape pair is one character written as two UTF-16 units outside the Basic
        // Multilingual Plane, and the style has no glyph for it.
        editor.setText("HI\uD83D\uDE00");
        idle();

        assertEquals("HI", editor.getText().toString());
        assertEquals("HI", HollowOutPreviewManager.getInstance().getSignatureText());
        // ShadowToast returns the text of the last toast shown.
        assertEquals(app.getString(R.string.toast_only_chinese_english), ShadowToast.getTextOfLatestToast());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
