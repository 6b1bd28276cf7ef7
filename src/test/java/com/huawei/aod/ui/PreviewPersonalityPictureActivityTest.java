/*
 * Checks that the personality picture preview takes an album picture and applies it. pickPicture
 * opens the preview, taps the background and returns a generated photo as the pick result. The
 * test then picks layout 1 and colour 1 and applies. It checks the stored style, layout type and
 * font colour, and that the saved personality picture is blue in the middle. It also checks the
 * saved original keeps the 3:4 shape. A second red picture applied afterwards must replace the
 * saved personality picture. AsyncTasks run in place, and idle() gives two seconds of looper time.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The personality picture preview takes a picture from the album and applies it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PreviewPersonalityPictureActivityTest extends PreviewTestBase {
    /**
     * Storage read permission is granted on the shadow application before each test, so reading
     * the album picture is allowed.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void albumPictureWithLayoutAndColorIsApplied() throws IOException {
        // the picture is decoded and saved by AsyncTasks: run them in place
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // pickPicture returns the preview with a yellow photo holding a blue circle already
        // loaded.
        PreviewPersonalityPictureActivity activity = pickPicture(app, Color.BLUE);

        // second layout, second colour
        RecyclerView layouts = activity.findViewById(R.id.style_layout_list);
        // Adapter position 1 picks the second layout, which must give theme type 152.
        layouts.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        RecyclerView colors = activity.findViewById(R.id.style_color_list);
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // mPreviewHolder is read directly to get the theme being edited before Apply.
        HwThemeInfo edited = activity.mPreviewHolder.getHwThemeInfo();
        int layoutType = edited.getType();
        assertEquals(152, layoutType);
        // The colour is read from the edited theme, not fixed in the test, and then compared with
        // the applied one.
        int color = edited.getFontColor();

        activity.findViewById(R.id.apply_style).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals("personalityPictureClock", Settings.Secure.getString(app.getContentResolver(), "style_name"));
        HwThemeInfo applied = ThemeParserUtils.getChosenThemeInfo(app);
        assertEquals("personalityPictureClock", applied.getStyleName());
        assertEquals(layoutType, applied.getType());
        assertEquals(color, applied.getFontColor());
        Bitmap shown = BitmapFactory.decodeFile(SerializeUtil.getPersonalityPicPath(app));
        assertNotNull(shown);
        // the picture shows through the feathered frame
        assertCentre(Color.BLUE, shown);
        // The normal picture is the album photo scaled as a whole, unlike the framed personality
        // picture.
        Bitmap original = BitmapFactory.decodeFile(SerializeUtil.getNormalPicSavePath(app));
        // the album picture, scaled as a whole: 3:4 and blue in the middle
        assertEquals(0.75, original.getWidth() / (double) original.getHeight(), 0.01);
        int middle = original.getPixel(original.getWidth() / 2, original.getHeight() / 2);
        // The circle (centre 300,400, radius 200) covers the middle, and ranges are used because
        // JPEG does not keep exact colours.
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);

        // another picture applied saves another personality picture
        PreviewPersonalityPictureActivity second = pickPicture(app, Color.RED);
        // Applying a second preview writes a new picture to the same personality path, so its
        // centre must now be red.
        second.findViewById(R.id.apply_style).performClick();
        idle();
        assertCentre(Color.RED, BitmapFactory.decodeFile(SerializeUtil.getPersonalityPicPath(app)));
    }

    /**
     * Opens a fresh preview for category 5, clock type 15, taps the background to start an
     * ACTION_PICK, and returns a photo in the given colour as the result.
     */
    private static PreviewPersonalityPictureActivity pickPicture(Application app, int color) throws IOException {
        Intent intent = new Intent(app, PreviewPersonalityPictureActivity.class)
            .putExtra("Style_Category", 5)
            .putExtra("style_name", "personalityPictureClock")
            .putExtra("is_diy_entrance", false)
            .putExtra("is_from_theme", false)
            .putExtra("clock_type", 15);
        PreviewPersonalityPictureActivity activity =
            Robolectric.buildActivity(PreviewPersonalityPictureActivity.class, intent).setup().get();
        idle();

        // The background container is what starts the album pick for a result.
        activity.findViewById(R.id.background_container).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
            new Intent().setData(Uri.fromFile(picture(app, color))));
        idle();
        return activity;
    }

    /**
     * Each channel may differ by up to 40, so expected red 255 accepts 215 to 255 and expected
     * green 0 accepts 0 to 40.
     */
    private static void assertCentre(int expected, Bitmap bitmap) {
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertEquals(Color.red(expected), Color.red(centre), 40);
        assertEquals(Color.green(expected), Color.green(centre), 40);
        assertEquals(Color.blue(expected), Color.blue(centre), 40);
    }

    private static File picture(Application app, int color) throws IOException {
        // The picture is 600 by 800 yellow, with a circle of radius 200 in the given colour at its
        // centre, saved as JPEG quality 90.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.YELLOW);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawCircle(300, 400, 200, paint);
        // The colour is part of the file name, so the blue and red pictures go to separate files.
        File file = new File(app.getFilesDir(), "photo" + Integer.toHexString(color) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void idle() {
        // Two seconds of looper time, longer than in the other preview tests, let the decode and
        // save steps finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
