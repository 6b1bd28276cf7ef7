/*
 * Checks that the art signature preview cuts a signature one character over the handwriting limit
 * and then applies it. The activity is opened with the extras the gallery passes, and a
 * 101-character text is typed. The test then checks that 100 characters are kept and the
 * max-length hint is shown. After Apply it checks the stored style name, the chosen theme, the
 * cached input text for clock type 105 and the saved signature picture. PreviewTestBase's setup
 * turns AOD on first, and idle() lets posted work finish between steps.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.ArtSignatureCache;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.utils.ThemeParserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The art signature preview, opened as the style gallery opens it, applies the typed signature.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PreviewArtSignatureActivityTest extends PreviewTestBase {
    @Test
    public void applyStoresOverLongSignatureCutToLimit() {
        Application app = RuntimeEnvironment.getApplication();
        // the extras StyleBaseAdapter.startAodPreviewActivity passes for a category 2 style
        Intent intent = new Intent(app, PreviewArtSignatureActivity.class)
            .putExtra("Style_Category", 2)
            .putExtra("style_name", "handwritingSignature")
            .putExtra("is_diy_entrance", false)
            .putExtra("is_from_theme", false)
            .putExtra("clock_type", 105);
        // setup() drives the activity through create, start and resume, so its views exist before
        // the text is typed.
        PreviewArtSignatureActivity activity = Robolectric.buildActivity(PreviewArtSignatureActivity.class, intent)
            .setup().get();
        idle();

        // 101 characters: one more than the handwriting style takes
        StringBuilder text = new StringBuilder("Hello");
        // "Hello" has 5 characters, so 96 'a's are appended to reach 101.
        while (text.length() < 101) {
            text.append('a');
        }
        EditText editor = activity.findViewById(R.id.editor_text);
        editor.setText(text);
        idle();
        // The editor keeps only the first 100 characters and drops the one extra.
        assertEquals(text.substring(0, 100), editor.getText().toString());
        assertEquals(app.getString(R.string.preview_item_signature_input_text_box_max),
            ((CustomHwSubHeader) activity.findViewById(R.id.editor_introduction_text)).getText());

        activity.findViewById(R.id.apply_style).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals("handwritingSignature", Settings.Secure.getString(app.getContentResolver(), "style_name"));
        assertEquals("handwritingSignature", ThemeParserUtils.getChosenThemeInfo(app).getStyleName());
        // The cache is keyed by the clock type from the intent, 105 here.
        assertEquals(text.substring(0, 100), ArtSignatureCache.getInstance().getParams().get(105).getInputText());
        // The saved picture lives under the app data dir as bitmap/art_signature_0, and it must
        // decode to a non-empty bitmap.
        File picture = new File(new File(app.getDataDir(), "bitmap"), "art_signature_0");
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        assertNotNull(saved);
        assertTrue(saved.getWidth() > 0 && saved.getHeight() > 0);
    }

    private static void idle() {
        // idleFor advances the clock one second, so tasks posted with delays up to that run too,
        // not just the ones due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
