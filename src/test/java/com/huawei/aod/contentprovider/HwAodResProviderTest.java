/*
 * Exercises the style provider by two routes, the client's editor and raw ContentResolver URIs,
 * and checks that each route sees what the other wrote. A query on sp/get_all/ returns rows of
 * key, type name and value. getType on sp/<Type>/<key> returns the stored value as text, or
 * "Optional.empty" when nothing is stored. Other tests cover the file/ and root/ paths, which
 * create a directory and open a file in it, and the get_aod_icon call. Each test commits a known
 * set of keys first, because commit replaces the whole store and later reads depend on that
 * baseline.
 */
package com.huawei.aod.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.huawei.aod.Device;
import com.huawei.aod.utils.GlobalContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The theme-preference provider com.huawei.aod.style and its client.
 */
@RunWith(RobolectricTestRunner.class)
public class HwAodResProviderTest {
    /**
     * Base URI of the preference store; the tests append get_all/, insert/ or <Type>/<key> to it.
     */
    private static final Uri SP = Uri.parse("content://com.huawei.aod.style/sp/");

    /**
     * The device profile is set before the class and again before each test, so every test runs
     * with the sensor-hub properties.
     */
    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
    }

    @Test
    public void clientEditsLandInProviderAndComeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HwAodResProviderClient client = HwAodResProviderClient.getInstance(app);
        HwAodResProviderClient.EditorImpl editor = client.edit();
        editor.putString("style_name", "analogClock");
        editor.putBoolean("preseted", false);
        editor.putInt("outer_screen_aod_type", 143);
        // The values are in the provider only after commit; the reads below go through the
        // resolver and not through the editor.
        editor.commit();

        ContentResolver resolver = app.getContentResolver();
        Map<String, String> rows = new HashMap<>();
        try (Cursor cursor = resolver.query(Uri.withAppendedPath(SP, "get_all/"), null, null, null, null)) {
            assertNotNull(cursor);
            while (cursor.moveToNext()) {
                // Column 0 is the key, 1 the type name and 2 the value, joined as "Type=value",
                // for example "Integer=143".
                rows.put(cursor.getString(0), cursor.getString(1) + "=" + cursor.getString(2));
            }
        }
        assertEquals("String=analogClock", rows.get("style_name"));
        assertEquals("Boolean=false", rows.get("preseted"));
        assertEquals("Integer=143", rows.get("outer_screen_aod_type"));
        // Here getType returns the stored value itself rather than a MIME type.
        assertEquals("analogClock", resolver.getType(Uri.withAppendedPath(SP, "String/style_name")));
        assertEquals(false, client.getBoolean("preseted", true));
        assertEquals(143, client.getInt("outer_screen_aod_type", 0));
    }

    @Test
    public void textWithColonComesBackWhole() {
        HwAodResProviderClient.EditorImpl editor =
            HwAodResProviderClient.getInstance(RuntimeEnvironment.getApplication()).edit();
        // The colon checks that the value is not cut at a separator: the whole "Meet at 12:30"
        // must come back, not "Meet at 12".
        editor.putString("dynamic_string", "Meet at 12:30");
        editor.commit();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("Meet at 12:30", resolver.getType(Uri.withAppendedPath(SP, "String/dynamic_string")));
    }

    @Test
    public void partialApplyKeepsOtherKeysWhileCommitReplacesAll() {
        HwAodResProviderClient client = HwAodResProviderClient.getInstance(RuntimeEnvironment.getApplication());
        HwAodResProviderClient.EditorImpl editor = client.edit();
        editor.putString("style_name", "analogClock");
        editor.putInt("outer_screen_aod_type", 143);
        editor.commit();

        editor = client.edit();
        editor.putInt("outer_screen_aod_type", 141);
        // partialApply merges into the store, so style_name stays "analogClock" from the commit
        // while the integer changes from 143 to 141.
        editor.partialApply();
        assertEquals("analogClock", client.getString("style_name", ""));
        assertEquals(141, client.getInt("outer_screen_aod_type", 0));

        editor = client.edit();
        editor.putString("style_name", "digitalClock");
        // A commit holding only style_name replaces the whole store, which is why the integer key
        // then reads as "Optional.empty".
        editor.commit();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals("digitalClock", resolver.getType(Uri.withAppendedPath(SP, "String/style_name")));
        assertEquals("Optional.empty", resolver.getType(Uri.withAppendedPath(SP, "Integer/outer_screen_aod_type")));
    }

    @Test
    public void unknownStoreOrNonTextValueIsIgnored() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        HwAodResProviderClient client = HwAodResProviderClient.getInstance(RuntimeEnvironment.getApplication());
        HwAodResProviderClient.EditorImpl editor = client.edit();
        editor.putString("style_name", "analogClock");
        editor.commit();

        // Only the sp store is served; a query on the db segment returns null.
        assertNull(resolver.query(Uri.parse("content://com.huawei.aod.style/db/get_all/"), null, null, null, null));
        ContentValues number = new ContentValues();
        number.put("value", 7);
        // An Integer under "value" is not text, so this insert is dropped and the stored
        // "analogClock" survives.
        resolver.insert(Uri.withAppendedPath(SP, "insert/"), number);
        assertEquals("analogClock", resolver.getType(Uri.withAppendedPath(SP, "String/style_name")));
        assertEquals("Optional.empty", resolver.getType(Uri.withAppendedPath(SP, "String/no_such_key")));
    }

    @Test
    public void fileOpenWritesUnderPreparedDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("value", "");
        // Inserting into file/prepare_fp_dir/ creates fpDynBitmap under the app's data directory;
        // the empty string is simply the value the insert carries.
        resolver.insert(Uri.parse("content://com.huawei.aod.style/file/prepare_fp_dir/"), values);
        File dir = new File(GlobalContext.getContext().getDataDir(), "fpDynBitmap");
        assertTrue(dir.isDirectory());

        // The root/ segment resolves against the data directory, so this URI names
        // fpDynBitmap/texture.svg inside the directory prepared above.
        Uri uri = Uri.parse("content://com.huawei.aod.style/root/fpDynBitmap/texture.svg");
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
            out.write("<svg/>".getBytes());
        }
        // "<svg/>" is 6 bytes, so a length of 6 shows that the write through the descriptor
        // reached that file.
        assertEquals(6, new File(dir, "texture.svg").length());
    }

    @Test
    public void aodIconComesBackEncoded() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle result = app.getContentResolver().call(Uri.parse("content://com.huawei.aod.style"),
                "get_aod_icon", null, null);
        // The call returns Base64 text under icon_data; decoding it must yield at least one byte.
        byte[] jpeg = Base64.decode(result.getString("icon_data"), Base64.DEFAULT);
        assertTrue(jpeg.length > 0);
    }
}
