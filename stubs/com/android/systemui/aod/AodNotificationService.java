/*
 * Stand-in for the system UI's AOD notification service (another program on a device). It serves
 * IHwSystemuiNotificationManager from the notifications posted on this device as the
 * NotificationManager reports them, so the AOD lists real ones.
 */
package com.android.systemui.aod;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.huawei.aod.service.HwSystemUiAodBeans;
import com.huawei.aod.service.IHwSystemuiNotificationManager;
import com.huawei.aod.service.ISystemuiNotificationArrivedListener;

import java.util.ArrayList;
import java.util.List;

public class AodNotificationService extends Service {
    private static final String TAG = "AodNotificationService";

    /**
     * Icon flag of a notification that keeps its own colours; any other value is tinted.
     */
    private static final int COLOR_NOTIFICATION = 0;

    private static final int TINTED_NOTIFICATION = 1;

    private final RemoteCallbackList<ISystemuiNotificationArrivedListener> mListeners = new RemoteCallbackList<>();

    private List<String> mLastKeys = new ArrayList<>();

    private final IHwSystemuiNotificationManager.Stub mBinder = new IHwSystemuiNotificationManager.Stub() {
        @Override
        public List<HwSystemUiAodBeans> getNotificationList() {
            return collectNotifications();
        }

        @Override
        public void registerListener(ISystemuiNotificationArrivedListener listener) {
            if (listener != null) {
                mListeners.register(listener);
            }
        }

        @Override
        public void unregisterListener(ISystemuiNotificationArrivedListener listener) {
            if (listener != null) {
                mListeners.unregister(listener);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The current notifications; when they differ from the ones answered last, the listeners hear
     * of them too (an app gets no callback when something is posted, so changes show on a query).
     */
    private synchronized List<HwSystemUiAodBeans> collectNotifications() {
        List<HwSystemUiAodBeans> beans = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        NotificationManager manager = getSystemService(NotificationManager.class);
        StatusBarNotification[] active = manager == null ? null : manager.getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                Notification notification = sbn.getNotification();
                HwSystemUiAodBeans bean = new HwSystemUiAodBeans();
                bean.setPackageName(sbn.getPackageName());
                bean.setIcon(notification.getSmallIcon());
                boolean isColorized = notification.extras.getBoolean(Notification.EXTRA_COLORIZED);
                bean.setColorFlag(isColorized ? COLOR_NOTIFICATION : TINTED_NOTIFICATION);
                bean.setCapsule((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
                beans.add(bean);
                keys.add(sbn.getKey());
            }
        }
        if (!keys.equals(mLastKeys)) {
            mLastKeys = keys;
            Log.i(TAG, "notifications changed: " + keys);
            notifyListeners(beans);
        }
        return beans;
    }

    private void notifyListeners(List<HwSystemUiAodBeans> beans) {
        int count = mListeners.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                mListeners.getBroadcastItem(i).onNewNotificationArrived(beans);
            } catch (RemoteException e) {
                Log.w(TAG, "listener gone");
            }
        }
        mListeners.finishBroadcast();
    }
}
