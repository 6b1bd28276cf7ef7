/*
 * Tests the binder service that darkens a caller's picture, calling it as another process would.
 * bind() wraps the service's binder so every call is marshalled through a proxy and parcels, and
 * picture() registers the caller's provider and image bytes with Robolectric's shadows. The
 * package mapped to the calling uid decides whether the answer is a file URI or an empty string.
 */
package com.huawei.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.aod.service.IAodImageStyleService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Another app binds AodImageStyleService and asks for a darkened copy of its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class AodImageStyleServiceTest {
    /**
     * Uid the service sees as the binder caller; picture() registers the caller's provider under
     * the same uid, so the caller and the provider's owner match.
     */
    private static final int CALLER_UID = 10123;

    private Application mApp;

    @BeforeClass
    public static void device() {
        Device.props(Device.SENSOR_HUB);
    }

    @Before
    public void setUp() {
        Device.props(Device.SENSOR_HUB);
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Binds the service as another app does: calls go through the interface's proxy and parcels.
     */
    private IAodImageStyleService bind() {
        Intent intent = new Intent().setClassName(mApp, AodImageStyleService.class.getName());
        IBinder service = Robolectric.buildService(AodImageStyleService.class, intent).create().get().onBind(intent);
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Rewinds the request parcel to its start before forwarding, so the service's stub
                // reads the interface token and arguments from the beginning.
                data.setDataPosition(0);
                return service.transact(code, data, reply, flags);
            }
        };
        // The anonymous Binder has no local interface attached, so asInterface wraps it in the
        // proxy instead of returning the service object itself.
        return IAodImageStyleService.Stub.asInterface(remote);
    }

    /**
     * The caller's own picture, served by the caller's own provider.
     */
    private Uri picture() throws Exception {
        Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // All white, so every colour channel starts at 255.
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.PNG, 100, out);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.example.gallery.files";
        provider.name = "com.example.gallery.FilesProvider";
        provider.packageName = "com.example.gallery";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = "com.example.gallery";
        provider.applicationInfo.uid = CALLER_UID;
        shadowOf(mApp.getPackageManager()).addOrUpdateProvider(provider);
        Uri uri = Uri.parse("content://com.example.gallery.files/photo.png");
        shadowOf(mApp.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    @Test
    public void callerGetsUriOfDarkenedJpeg() throws Exception {
        shadowOf(mApp.getPackageManager()).setPackagesForUid(CALLER_UID, "com.example.gallery");
        // Makes Binder.getCallingUid inside the service return the caller's uid, which the line
        // above maps to its package.
        ShadowBinder.setCallingUid(CALLER_UID);
        String result = bind().imageDarken(picture().toString());

        Uri uri = Uri.parse(result);
        assertEquals("com.huawei.aod.theme.fileprovider", uri.getAuthority());
        assertEquals("/darken/com.example.gallery.darken.jpg", uri.getPath());
        Bitmap dark = BitmapFactory.decodeFile(new File(mApp.getCacheDir(), "com.example.gallery.darken.jpg").getPath());
        assertNotNull(dark);
        // Centre pixel of the 40x40 image: white starts at red 255, so a value under 200 shows the
        // copy was darkened.
        assertTrue(Color.red(dark.getPixel(20, 20)) < 200);
    }

    @Test
    public void unknownCallerOrEmptyUriGetsEmptyAnswer() throws Exception {
        ShadowBinder.setCallingUid(CALLER_UID);
        // No package is mapped to the uid yet and no provider is registered, so this call gets the
        // empty answer.
        assertEquals("", bind().imageDarken("content://com.example.gallery.files/photo.png"));

        shadowOf(mApp.getPackageManager()).setPackagesForUid(CALLER_UID, "com.example.gallery");
        assertEquals("", bind().imageDarken(""));
        // A file URI naming a cache file that was never written also gets the empty string.
        assertEquals("", bind().imageDarken(Uri.fromFile(new File(mApp.getCacheDir(), "none.png")).toString()));
    }
}
