/*
 * Takes PreviewPersonalityPictureActivity through a GIF pick, a clip and an apply. Activity
 * results are fed in by hand, and the controller is paused and restarted while the album and
 * ClipImgActivity would cover the screen. The GIF is built byte by byte: gif writes the header, a
 * four-colour global table, a looping extension and the frames. writeImage LZW-encodes each
 * frame's pixels, and writeShort writes little-endian 16-bit values. idle advances the paused main
 * looper by two seconds so delayed posts run.
 */
package com.huawei.aod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.huawei.aod.Device;
import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.clip.ClipImgActivity;
import com.huawei.aod.utils.SerializeUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * An animated GIF as personality picture, its frames clipped in ClipImgActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class PersonalityPictureGifTest {
    @BeforeClass
    public static void device() {
        // AP device with density 480, the density of the xxhdpi qualifier in @Config.
        Device.props(Device.AP);
        Device.props("ro.sf.lcd_density", "480");
    }

    @Before
    public void setUp() {
        device();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "aod_switch", 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // AsyncTasks run synchronously on the calling thread, so decoding and saving finish inside
        // each click or lifecycle call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void gifFramesAreClippedAndApplied() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PreviewPersonalityPictureActivity.class)
            .putExtra("Style_Category", 5)
            .putExtra("style_name", "personalityPictureClock")
            .putExtra("clock_type", 15);
        ActivityController<PreviewPersonalityPictureActivity> controller =
            Robolectric.buildActivity(PreviewPersonalityPictureActivity.class, intent).setup();
        PreviewPersonalityPictureActivity activity = controller.get();
        idle();
        activity.findViewById(R.id.background_container).performClick();
        // Only the pick request is recorded; its result is delivered by hand below with
        // receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the album is in front meanwhile
        controller.pause().stop();
        // A 12-frame GIF comes back as the picked file, which the preview must report as image
        // type 1 with 12 frames.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif(app, 12))));
        // The result is delivered while the activity is stopped, and it is then restarted and
        // resumed as on returning from the album.
        controller.restart().resume();
        idle();
        HwThemeInfo info = activity.mPreviewHolder.getHwThemeInfo();
        assertEquals(1, info.getInfoExtra().getImageType());
        assertEquals(12, info.getInfoExtra().getFramesNum());

        // change picture, then "clip"
        activity.findViewById(R.id.change_img_pick_new).performClick();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Item 0 of the change-picture list is the clip choice, as the ClipImgActivity intent it
        // starts shows.
        choices.getAdapter().getView(0, null, choices).performClick();
        Intent clip = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ClipImgActivity.class.getName(), clip.getComponent().getClassName());
        controller.pause().stop();
        ClipImgActivity clipper = Robolectric.buildActivity(ClipImgActivity.class, clip).setup().get();
        idle();
        // Clicking the action bar's custom view confirms the clip, which must set RESULT_OK and a
        // clip_start_index extra.
        clipper.getActionBar().getCustomView().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        int clipStart = shadowOf(clipper).getResultIntent().getIntExtra("clip_start_index", -1);
        // The clipper's own result intent goes to the preview unchanged, and the index it chose
        // must end up in the theme info.
        shadowOf(activity).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        controller.restart().resume();
        idle();
        assertEquals(clipStart, info.getClipStartIndex());

        activity.findViewById(R.id.apply_style).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("personalityPictureClock", Settings.Secure.getString(app.getContentResolver(), "style_name"));
        // After the apply, a GIF file must be stored at the path SerializeUtil gives and must
        // decode as an image.
        assertNotNull(BitmapFactory.decodeFile(SerializeUtil.getGifSavePath(app)));
    }

    /**
     * A GIF of the given number of 40x60 frames, each a different colour.
     */
    private static File gif(Application app, int frames) throws IOException {
        // The logical screen and every frame share this size, so each frame holds 40 x 60 = 2,400
        // pixels.
        int width = 40;
        int height = 60;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header, then the logical screen width and height little-endian, so 40 is written as 0x28
        // 0x00.
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        // global colour table of 4 entries
        out.write(0x81);
        out.write(0);
        out.write(0);
        // Index 0 is black and 1 to 3 are red, green and blue, each written as three bytes with
        // red first; frames only use indices 1 to 3.
        int[] table = {0x000000, 0xff0000, 0x00ff00, 0x0000ff};
        for (int rgb : table) {
            out.write(rgb >> 16);
            out.write((rgb >> 8) & 0xff);
            out.write(rgb & 0xff);
        }
        // loop forever
        out.write(new byte[] {0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[] {3, 1, 0, 0, 0});
        // Each frame is a graphic control extension, then an image descriptor (0x2c) at 0,0
        // covering the whole screen with no local table, then the image data.
        for (int frame = 0; frame < frames; frame++) {
            // graphic control: 100 ms
            out.write(new byte[] {0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0});
            out.write(0x2c);
            writeShort(out, 0);
            writeShort(out, 0);
            writeShort(out, width);
            writeShort(out, height);
            out.write(0);
            // 1 + frame % 3 cycles the colour index through 1, 2, 3, so 12 frames show each colour
            // four times and adjacent frames always differ.
            writeImage(out, width * height, 1 + frame % 3);
        }
        // 0x3b is the GIF trailer that ends the file.
        out.write(0x3b);
        // Fixed name in the app's files directory, so a later call overwrites the same file.
        File file = new File(app.getFilesDir(), "moving.gif");
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            fileOut.write(out.toByteArray());
        }
        return file;
    }

    /**
     * LZW data of 3-bit codes that never grow: a clear code before every second pixel.
     */
    private static void writeImage(ByteArrayOutputStream out, int pixels, int colorIndex) {
        // With the LZW minimum code size of 2 written below, the clear code is 4, the end code is
        // 5 and codes start 3 bits wide.
        final int clear = 4;
        final int end = 5;
        ByteArrayOutputStream codes = new ByteArrayOutputStream();
        int bits = 0;
        int bitCount = 0;
        // One code per pixel, one clear per pair of pixels rounded up, and one end code: 2,400
        // pixels give 2,400 + 1,200 + 1 = 3,601 codes.
        int[] sequence = new int[pixels + (pixels + 1) / 2 + 1];
        int n = 0;
        for (int i = 0; i < pixels; i++) {
            // After a clear, the first code adds no table entry and the second adds entry 6, so
            // the next free code never reaches 8 and the width stays 3 bits.
            if (i % 2 == 0) {
                sequence[n++] = clear;
            }
            sequence[n++] = colorIndex;
        }
        sequence[n++] = end;
        // Codes are packed least significant bit first: each 3-bit code is ORed in above the
        // pending bits, and whole bytes are flushed from the bottom. 3,601 codes take 10,803 bits,
        // 1,350 full bytes plus 3 bits.
        for (int i = 0; i < n; i++) {
            bits |= sequence[i] << bitCount;
            bitCount += 3;
            while (bitCount >= 8) {
                codes.write(bits & 0xff);
                bits >>= 8;
                bitCount -= 8;
            }
        }
        // Flushes the last partial byte, making 1,351 bytes for a 40x60 frame.
        if (bitCount > 0) {
            codes.write(bits & 0xff);
        }
        byte[] data = codes.toByteArray();
        // LZW minimum code size, which fixes the clear and end codes used above.
        out.write(2);
        // Data goes out in sub-blocks of at most 255 bytes, each led by its length: 1,351 bytes
        // become five full blocks and one of 76.
        for (int off = 0; off < data.length; off += 255) {
            int len = Math.min(255, data.length - off);
            out.write(len);
            out.write(data, off, len);
        }
        // A zero-length block ends the image data.
        out.write(0);
    }

    /**
     * Low byte first; write keeps only the low 8 bits of value >> 8.
     */
    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write(value >> 8);
    }

    /**
     * Advances the looper clock by two seconds and runs every message due in that time, including
     * delayed ones that a plain idle() would leave queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
