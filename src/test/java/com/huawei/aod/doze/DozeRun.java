package com.huawei.aod.doze;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.view.Display;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.huawei.aod.AODNotificationClient;
import com.huawei.aod.Device;
import com.huawei.aod.framework.dal.BroadcastEventAccessor;
import com.huawei.aod.framework.dal.DBEventAccessor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts DozeService as the system starts a doze dream (bind, attach, onDreamingStarted) and plays
 * the system's part around it: the dream manager applies the requested screen state to the
 * display, the system UI serves the AOD notifications, the AOD tick alarm goes off, the screen
 * turns on. Used by the doze tests and the launcher.
 */
public final class DozeRun {
    private static final String TICK_PERMISSION = "com.huawei.aod.permission.PENDING_INTENT";

    /** Screen states the dream asked the system for, in order. */
    public final List<Integer> screenStates = new ArrayList<>();

    /** Whether the dream asked the system to finish it. */
    public boolean isFinished;

    private final Application mApp;

    private ServiceController<DozeService> mController;

    private DozeService mService;

    private DozeRun(Application app) {
        mApp = app;
    }

    /**
     * The device state a run starts from: set up, AOD switched on in the given display mode
     * (0 tap to show, 1 scheduled, 2 all day), battery at 76 % and not charging.
     */
    public static void prepareDevice(Application app, int displayMode) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Secure.putInt(app.getContentResolver(), "aod_switch", 1);
        Settings.Secure.putInt(app.getContentResolver(), "aod_display_mode", displayMode);
        Settings.Secure.putInt(app.getContentResolver(), "aod_scheduled_switch", 1);
        setBattery(app, 76);
    }

    /** The battery reports a new level (not charging). */
    public static void setBattery(Application app, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * Screen off: the system binds the dream and attaches it as a doze dream.
     */
    public static DozeRun start(Application app) throws RemoteException {
        DozeRun run = new DozeRun(app);
        run.startDream();
        return run;
    }

    private void startDream() throws RemoteException {
        newProcess();
        Handler main = new Handler(Looper.getMainLooper());
        ShadowServiceManager.addBinderService(DreamService.DREAM_SERVICE, IDreamManager.class,
                new IDreamManager.Default() {
                    @Override
                    public void startDozing(IBinder token, int state, int reason, int brightness) {
                        // An unknown state lets the system pick doze.
                        int screenState = state == Display.STATE_UNKNOWN ? Display.STATE_DOZE : state;
                        main.post(() -> setScreenState(screenState));
                    }

                    @Override
                    public void finishSelf(IBinder token, boolean immediate) {
                        // The system stops the dream: it unbinds, and the service is destroyed.
                        if (!isFinished) {
                            isFinished = true;
                            main.post(() -> mController.unbind().destroy());
                        }
                    }
                });
        Device.systemUi(mApp);
        shadowOf(mApp.getSystemService(PowerManager.class)).setIsInteractive(false);

        Intent dream = new Intent(DreamService.SERVICE_INTERFACE);
        mController = Robolectric.buildService(DozeService.class, dream).create();
        mService = mController.get();
        IDreamService binder = IDreamService.Stub.asInterface(mService.onBind(dream));
        binder.attach(new Binder(), true, false, new IRemoteCallback.Stub() {
            @Override
            public void sendResult(Bundle data) {
            }
        });
        idle();
    }

    /**
     * Each test starts in a new process on a device: the singletons that keep receivers,
     * observers and bindings of an earlier test's application are dropped.
     */
    private static void newProcess() {
        for (Class<?> type : new Class<?>[] {BroadcastEventAccessor.class, DBEventAccessor.class,
            AODNotificationClient.class, AodApStateManager.class}) {
            ReflectionHelpers.setStaticField(type, "sInstance", null);
        }
    }

    private void setScreenState(int state) {
        screenStates.add(state);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(state);
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "");
    }

    public DozeService service() {
        return mService;
    }

    /** The last screen state the dream asked for. */
    public int screenState() {
        return screenStates.isEmpty() ? Display.STATE_UNKNOWN : screenStates.get(screenStates.size() - 1);
    }

    /** The AOD window's root view, or null when no window is shown. */
    public View window() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /**
     * The AOD tick alarm goes off. Its receiver requires the app's own permission, which the
     * system grants to the app's pending intent; Robolectric delivers it only when the broadcast
     * names that permission.
     */
    public boolean tick() {
        ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null || alarm.operation == null) {
            return false;
        }
        mApp.sendBroadcast(shadowOf(alarm.operation).getSavedIntent(), TICK_PERMISSION);
        idle();
        return true;
    }

    /** The user wakes the device: it becomes interactive and the screen-on broadcast goes out. */
    public void screenOn() {
        shadowOf(mApp.getSystemService(PowerManager.class)).setIsInteractive(true);
        mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
    }

    /** Lets time pass on the main looper and runs what became due on every looper. */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /** Runs what is due on the main looper and the display worker, until both are quiet. */
    public void idle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                boolean isQuitting = ReflectionHelpers.getField(looper.getQueue(), "mQuitting");
                if (!isQuitting && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }
}
