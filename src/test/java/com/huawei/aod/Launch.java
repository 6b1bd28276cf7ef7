package com.huawei.aod;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.dreams.DreamService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.aod.doze.DozeRun;
import com.huawei.aod.utils.GlobalContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts one component of the app under Robolectric as the system would and shows the result:
 * mvn -q test -Dtest=Launch -Dlaunch=NAME [-Drobolectric.logging=stdout]
 * NAME is an activity class (com.huawei.aod.ui.AODSettingsPreConfirmActivity) or an intent
 * action that a service or receiver of the manifest handles (com.huawei.aod.action.AOD_GOING_TO_SLEEP).
 * NAME may also be a service class that its callers start by class (com.huawei.aod.AodAvatarService).
 * -Dextras=KEY=VALUE,... (KEY:int=N, KEY:bool=B) gives an activity or service extras, -Dqualifiers=... the
 * device's resource qualifiers (e.g. w360dp-h780dp-xxhdpi).
 * -Dsysprop.KEY=VALUE sets the device's system property KEY (e.g. -Dsysprop.hw_mc.aod.color_aod_type=127).
 * Prints the visible texts of an activity and saves its window as target/launch.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @BeforeClass
    public static void deviceProperties() {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("sysprop.")) {
                ShadowSystemProperties.override(key.substring("sysprop.".length()), System.getProperty(key));
            }
        }
    }

    /**
     * -Dsecure.KEY=N / -Dglobal.KEY=N set the device's settings, -Dbattery=LEVEL sends the battery
     * state, -Dscreen=off|on turns the screen off or on before the first component starts.
     */
    private static void deviceState(Context context) {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("secure.")) {
                Settings.Secure.putInt(context.getContentResolver(), key.substring("secure.".length()),
                    Integer.getInteger(key));
            } else if (key.startsWith("global.")) {
                Settings.Global.putInt(context.getContentResolver(), key.substring("global.".length()),
                    Integer.getInteger(key));
            }
        }
        if (System.getProperty("battery") != null) {
            context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("battery")));
        }
        if (System.getProperty("screen") != null) {
            Shadows.shadowOf(context.getSystemService(PowerManager.class))
                .turnScreenOn("on".equals(System.getProperty("screen")));
        }
    }

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch", "com.huawei.aod.ui.AODSettingsPreConfirmActivity");
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Context context = RuntimeEnvironment.getApplication();
        deviceState(context);
        insertRows(context);
        Device.systemUi((Application) context);
        for (String one : name.split(",")) {
            start(context, one.trim());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Context context, String name) throws Exception {
        Intent intent = new Intent(name).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            // A service that its callers start by class (com.huawei.aod.AodAvatarService).
            Intent byClass = new Intent().setClassName(context, name);
            services = context.getPackageManager().queryIntentServices(byClass, 0);
            intent = services.isEmpty() ? intent : byClass;
        }
        if (!services.isEmpty()) {
            String cls = services.get(0).serviceInfo.name;
            System.out.println("service " + cls + " <- " + name);
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(cls);
            if (DreamService.class.isAssignableFrom(type)) {
                // A dream (AOD on the application processor): screen off, the system binds and attaches it.
                // -Daod.mode: 0 tap to show, 1 scheduled, 2 all day.
                DozeRun.prepareDevice((Application) context, Integer.getInteger("aod.mode", 2));
                show("dream " + cls, DozeRun.start((Application) context).window());
                return;
            }
            putExtras(intent, System.getProperty("extras", ""));
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            // What it queued on the app's thread pool (a download loop) runs to its end, up to a minute.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) GlobalContext.getExecutorService();
            for (int i = 0; i < 600 && (i == 0 || pool.getCompletedTaskCount() < pool.getTaskCount()); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            return;
        }
        if (!context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            System.out.println("broadcast " + name);
            context.sendBroadcast(intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Intent start = new Intent().setComponent(new ComponentName(context, type));
        putExtras(start, System.getProperty("extras", ""));
        Activity activity = Robolectric.buildActivity(type, start).setup().get();
        // Screens draw parts (the gallery's thumbnails) on background threads: give them a moment.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        show("activity " + name, activity.getWindow().getDecorView());
    }

    /**
     * -Dinsert.AUTHORITY/PATH=KEY=VALUE,... (typed as -Dextras) inserts a row into a provider as another
     * app would: the data a stand-in serves (com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/Avatar).
     */
    private static void insertRows(Context context) throws IOException {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("insert.")) {
                Intent row = new Intent();
                putExtras(row, System.getProperty(key));
                ContentValues values = new ContentValues();
                for (String name : row.getExtras().keySet()) {
                    values.putObject(name, row.getExtras().get(name));
                }
                context.getContentResolver().insert(Uri.parse("content://" + key.substring("insert.".length())), values);
            }
        }
    }

    /**
     * -Dextras=KEY=VALUE,...: string extras; KEY:int=N, KEY:bool=B and KEY:file=PATH (the file's bytes)
     * give typed ones.
     */
    private static void putExtras(Intent intent, String extras) throws IOException {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else if (key.endsWith(":file")) {
                intent.putExtra(key.substring(0, key.length() - 5), Files.readAllBytes(Paths.get(value)));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    private void show(String what, View root) throws Exception {
        System.out.println(what + " shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
            Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to " + file.getAbsolutePath());
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
