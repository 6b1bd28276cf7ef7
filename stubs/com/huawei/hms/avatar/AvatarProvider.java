// Stand-in for the account app's avatar provider (authority com.huawei.hms.contentprovider, path
// com.huawei.hms.avatar.avatarProvider), which is another program on the device. It keeps the avatar
// packages (zips of a scene's frames) inserted into it, one per scene id, and answers "getInfo" for a
// scene: RESULT 0 and the package's address while it holds that scene's package, RESULT 1 while it
// holds others only (the scene's package is still to come: AvatarChange observers hear when it is
// inserted), RESULT 2 while it holds none (no avatar). The addresses open for reading.
package com.huawei.hms.avatar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AvatarProvider extends ContentProvider {
    /** Keys of inserted values: the scene id (int) and the package's bytes. */
    public static final String SCENE_ID = "sceneIdV2";

    public static final String PACKAGE = "package";

    private static final String BASE = "content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/";

    private File mPackages;

    @Override
    public boolean onCreate() {
        mPackages = new File(getContext().getFilesDir(), "hms_avatar");
        return true;
    }

    private File packageFile(int sceneId) {
        return new File(mPackages, sceneId + ".zip");
    }

    /**
     * Keeps (replaces) the package of the scene and tells AvatarChange observers.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null || values.getAsInteger(SCENE_ID) == null || values.getAsByteArray(PACKAGE) == null) {
            throw new IllegalArgumentException("sceneIdV2 and package are required");
        }
        int sceneId = values.getAsInteger(SCENE_ID);
        mPackages.mkdirs();
        try (FileOutputStream out = new FileOutputStream(packageFile(sceneId))) {
            out.write(values.getAsByteArray(PACKAGE));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        getContext().getContentResolver().notifyChange(Uri.parse(BASE + "AvatarChange/" + sceneId), null);
        return Uri.parse(BASE + sceneId + ".zip");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"getInfo".equals(method) || extras == null) {
            return super.call(method, arg, extras);
        }
        int sceneId = extras.getInt(SCENE_ID);
        String[] held = mPackages.list();
        Bundle result = new Bundle();
        if (packageFile(sceneId).exists()) {
            result.putInt("RESULT", 0);
            result.putString("uri", BASE + sceneId + ".zip");
        } else {
            result.putInt("RESULT", held == null || held.length == 0 ? 2 : 1);
        }
        return result;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(mPackages, uri.getLastPathSegment()),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
