/*
 * Drives AodAvatarService under Robolectric with sensor hub device properties. Each test may
 * insert a zipped one-frame package into the avatar provider, then starts the service with a
 * screen id, a directory name and an underscore-separated list of scenes still missing. It then
 * polls until the preferences or the service state show a result. Setup clears the avatar
 * preferences and teardown deletes the unpacked files, so no test sees another's results.
 */
package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.hms.avatar.AvatarProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * AodAvatarService fetches the avatar packages still missing from the account app's avatar
 * provider (its stand-in), one scene at a time, and unpacks them.
 */
@RunWith(RobolectricTestRunner.class)
public class AodAvatarServiceTest {
    private static final Uri AVATAR =
            Uri.parse("content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/Avatar");

    private static final Uri AVATAR_CHANGE =
            Uri.parse("content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/AvatarChange");

    /** Where the app unpacks the scenes' packages (fixed in the code). */
    private static final File AVATAR_DIR = new File("/data/user_de/0/com.huawei.aod/avatar2/1700000000000");

    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
        mApp = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the cleared state is in place before the service reads
        // it.
        avatarPreferences().edit().clear().commit();
    }

    @After
    public void tearDown() {
        FileUtils.deleteDir(AVATAR_DIR, true);
        // Directories left empty go too; File.delete keeps any that other code filled.
        for (File dir = AVATAR_DIR.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
            continue;
        }
    }

    /** The account app receives the scene's package (one frame), as another app would hand it over. */
    private void receive(int sceneId) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources finishes the zip before toByteArray reads the
        // bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("frame.png"));
            zip.write(new byte[] {1, 2, 3});
        }
        ContentValues values = new ContentValues();
        values.put(AvatarProvider.SCENE_ID, sceneId);
        values.put(AvatarProvider.PACKAGE, bytes.toByteArray());
        mApp.getContentResolver().insert(AVATAR, values);
    }

    private void start(String notDownloaded) {
        // "1700000000000" must match the last part of AVATAR_DIR, or the unpacked file is looked
        // for in the wrong place.
        Intent intent = new Intent(mApp, AodAvatarService.class)
                .putExtra("current_screen_id", 10010002)
                .putExtra("aod_dir", "1700000000000")
                .putExtra("not_downloaded_action", notDownloaded);
        // Flags 0 and start id 1.
        Robolectric.buildService(AodAvatarService.class, intent).create().startCommand(0, 1);
    }

    private static SharedPreferences avatarPreferences() {
        return GlobalContext.getContext().getSharedPreferences("avatar_preference", Context.MODE_PRIVATE);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. Idling the main looper runs work the
        // service posted there. A timeout does not fail by itself; the assertions that follow do.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void missingSceneIsUnpackedAndTakenOffTheList() throws Exception {
        receive(10010002);
        // Of the two listed scenes only 10010002 has a package, so 10010003 should be left on the
        // list.
        start("10010002_10010003");
        await(() -> avatarPreferences().contains("not_downloaded_complete_avatar_action"));

        assertEquals("10010003", avatarPreferences().getString("not_downloaded_complete_avatar_action", ""));
        assertTrue(new File(AVATAR_DIR, "10010002/frame.png").isFile());
    }

    @Test
    public void packageDeliveredLaterArrivesThroughTheChangeNotice() throws Exception {
        receive(10010003);
        start("10010002");
        // 10010002 is not yet available, so the test waits for the service to register an observer
        // on the change URI.
        await(() -> !shadowOf(mApp.getContentResolver()).getContentObservers(AVATAR_CHANGE).isEmpty());

        // This insert reaches the registered observer, and the list and directory preferences end
        // up empty. The "x" defaults show that the keys were written, not just absent.
        receive(10010002);
        await(() -> avatarPreferences().contains("not_downloaded_complete_avatar_action"));
        assertEquals("", avatarPreferences().getString("not_downloaded_complete_avatar_action", "x"));
        assertEquals("", avatarPreferences().getString("not_downloaded_complete_avatar_dir", "x"));
    }

    @Test
    public void failedRequestStopsTheService() throws Exception {
        start("10010002");
        Intent[] stopped = new Intent[1];
        // The one-element array lets the lambda store the stopped intent for the assertions.
        await(() -> (stopped[0] = shadowOf(mApp).getNextStoppedService()) != null);
        assertNotNull(stopped[0]);
        assertEquals(AodAvatarService.class.getName(), stopped[0].getComponent().getClassName());
    }

    @Test
    public void serviceStopsWhenTheAccountAppIsMissing() throws Exception {
        // With the provider unregistered, the service has nothing to query and is expected to
        // stop.
        shadowOf(mApp.getPackageManager()).removeProvider(new ComponentName(mApp, AvatarProvider.class));
        start("10010002");
        Intent[] stopped = new Intent[1];
        await(() -> (stopped[0] = shadowOf(mApp).getNextStoppedService()) != null);
        assertNotNull(stopped[0]);
    }
}
