/*
 * Walks the art style preview through picking album colours. A camera-button tap opens a dialog
 * whose gallery choice starts an ACTION_PICK. A red and blue picture is returned, and the preview
 * then starts ExtractColorActivity. That activity is built by hand, and its result is fed back to
 * the preview. The test checks that the colours are stored for the style, that Apply stores the
 * style and its bitmap, and that a redraw of the palette looks the same after the preview is
 * destroyed.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.ui.clip.ExtractColorActivity;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.GetColorBitmapFormAlgorithm;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The art style preview takes its colours from an album picture through ExtractColorActivity and
 * applies them; they are still drawn after the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PreviewArtStyleActivityTest extends PreviewTestBase {
    @Test
    public void albumColorsAreExtractedAndApplied() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PreviewArtStyleActivity.class)
            .putExtra("Style_Category", 1)
            .putExtra("style_name", "artStyleMondrianClock")
            .putExtra("is_diy_entrance", false)
            .putExtra("is_from_theme", false)
            .putExtra("clock_type", 102);
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<PreviewArtStyleActivity> controller =
            Robolectric.buildActivity(PreviewArtStyleActivity.class, intent).setup();
        PreviewArtStyleActivity activity = controller.get();
        idle();

        // camera button, then "pick from gallery" in the dialog
        RecyclerView colors = activity.findViewById(R.id.art_color_list);
        // Position 0 of the colour list is the camera button that opens the source dialog.
        colors.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Row 1 of the dialog list is the gallery choice, and clicking it must start an
        // ACTION_PICK for a result.
        choices.getAdapter().getView(1, null, choices).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the album returns a red and blue picture
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(app))));
        Intent extract = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExtractColorActivity.class.getName(), extract.getComponent().getClassName());
        // Robolectric only records started activities, so the extractor is built from the captured
        // intent and clicked directly.
        ExtractColorActivity extractor = Robolectric.buildActivity(ExtractColorActivity.class, extract).setup().get();
        extractor.findViewById(R.id.extract_color_button).performClick();
        assertTrue(extractor.isFinishing());
        // The extractor's result code and intent are passed back to the preview, just as a real
        // return would carry them.
        shadowOf(activity).receiveResult(extract, shadowOf(extractor).getResultCode(),
            shadowOf(extractor).getResultIntent());
        idle();
        // The extracted colours are kept by DataManager under the style name, and that entry must
        // not be null.
        int[] picked = DataManager.getInstance(app).getCameraColors("artStyleMondrianClock");
        assertNotNull(picked);

        activity.findViewById(R.id.apply_style).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals("artStyleMondrianClock", Settings.Secure.getString(app.getContentResolver(), "style_name"));
        assertEquals("artStyleMondrianClock", ThemeParserUtils.getChosenThemeInfo(app).getStyleName());
        // The applied style's bitmap is written to the path SerializeUtil gives for this style
        // name, and it must decode.
        Bitmap saved = BitmapFactory.decodeFile(SerializeUtil.getArtItemBitmapPath(app, "artStyleMondrianClock"));
        assertNotNull(saved);

        // leaving the screen drops the session's colours; a redraw of the applied palette still has them
        String layout = "artStyleMondrianClockOne";
        // The palette is drawn while the session is alive and compared pixel for pixel with a
        // redraw after destroy.
        Bitmap drawn = GetColorBitmapFormAlgorithm.getColorBitmap(app, layout, "art_camera_color");
        controller.pause().stop().destroy();
        assertTrue(drawn.sameAs(GetColorBitmapFormAlgorithm.getColorBitmap(app, layout, "art_camera_color")));
    }

    /**
     * Builds a 200 by 200 picture, red with the left half (x 0 to 100) blue, and saves it as a PNG
     * in the files dir. PNG keeps both colours exact.
     */
    private static File picture(Application app) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(0, 0, 100, 200, paint);
        File file = new File(app.getFilesDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        // One second of looper time runs delayed tasks as well as ready ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
