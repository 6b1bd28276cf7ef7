package com.huawei.aod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.huawei.aod.utils.GlobalContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipOutputStream;

/**
 * J18: AodAvatarService fetches the avatar packages still missing from the account service's
 * avatar provider, one scene at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class AodAvatarServiceTest {
    private static final String HMS = "com.huawei.hms.contentprovider";

    private static final Uri AVATAR_CHANGE =
            Uri.parse("content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/AvatarChange");

    private Application mApp;

    private byte[] mZip;

    /**
     * The account service's avatar provider as this test plays it: getInfo answers with the
     * result code it is given and the address of the scene's package, which it serves.
     */
    public static class AvatarProvider extends ContentProvider {
        static volatile int sResult;

        static volatile File sPackage;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle info = new Bundle();
            info.putInt("RESULT", sResult);
            info.putString("VERSION", "2");
            info.putString("uri", "content://" + HMS + "/avatar/" + extras.getInt("sceneIdV2") + ".zip");
            return info;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(sPackage, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() throws Exception {
        Device.props(Device.SENSOR_HUB);
        mApp = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(AvatarProvider.class).create(HMS);
        avatarPreferences().edit().clear().commit();
        // A package without entries: its unpacking leaves the device's avatar folders alone.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ZipOutputStream(bytes).close();
        mZip = bytes.toByteArray();
        AvatarProvider.sPackage = new File(mApp.getFilesDir(), "served.zip");
        try (FileOutputStream out = new FileOutputStream(AvatarProvider.sPackage)) {
            out.write(mZip);
        }
    }

    private void start(String notDownloaded) {
        Intent intent = new Intent(mApp, AodAvatarService.class)
                .putExtra("current_screen_id", 10010002)
                .putExtra("aod_dir", "1700000000000")
                .putExtra("not_downloaded_action", notDownloaded);
        Robolectric.buildService(AodAvatarService.class, intent).create().startCommand(0, 1);
    }

    private static SharedPreferences avatarPreferences() {
        return GlobalContext.getContext().getSharedPreferences("avatar_preference", Context.MODE_PRIVATE);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void missingSceneIsFetchedAndTakenOffTheList() throws Exception {
        AvatarProvider.sResult = 0;
        start("10010002_10010003");
        await(() -> avatarPreferences().contains("not_downloaded_complete_avatar_action"));

        assertEquals("10010003", avatarPreferences().getString("not_downloaded_complete_avatar_action", ""));
        File copied = new File(mApp.getCacheDir(), "10010002.zip");
        assertArrayEquals(mZip, Files.readAllBytes(copied.toPath()));
    }

    @Test
    public void packageDeliveredLaterArrivesThroughTheChangeNotice() throws Exception {
        AvatarProvider.sResult = 1;
        start("10010002");
        await(() -> !shadowOf(mApp.getContentResolver()).getContentObservers(AVATAR_CHANGE).isEmpty());

        AvatarProvider.sResult = 0;
        mApp.getContentResolver().notifyChange(Uri.withAppendedPath(AVATAR_CHANGE, "ok"), null);
        await(() -> avatarPreferences().contains("not_downloaded_complete_avatar_action"));
        assertEquals("", avatarPreferences().getString("not_downloaded_complete_avatar_action", "x"));
        assertEquals("", avatarPreferences().getString("not_downloaded_complete_avatar_dir", "x"));
    }

    @Test
    public void failedRequestStopsTheService() throws Exception {
        AvatarProvider.sResult = 2;
        start("10010002");
        Intent[] stopped = new Intent[1];
        await(() -> (stopped[0] = shadowOf(mApp).getNextStoppedService()) != null);
        assertNotNull(stopped[0]);
        assertEquals(AodAvatarService.class.getName(), stopped[0].getComponent().getClassName());
    }
}
