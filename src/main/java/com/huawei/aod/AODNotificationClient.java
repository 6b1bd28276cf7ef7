/*
 * Keeps a local copy of the notifications that a bound notification service reports, and announces
 * each change by dispatching MESSAGE_AOD_ON_NEW_NOTIFICATION through MessageRouter. The accessor
 * from getAccessor sets mService and registers mListener when a binder arrives, and clears
 * mService when the service goes away. getNotificationList pulls fresh data whenever mService is
 * set. The list is only ever replaced under mLock and never edited in place, and callers always
 * get a copy. unbindService unregisters the listener before the base class drops the binding.
 */
package com.huawei.aod;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.aod.framework.AodMessage;
import com.huawei.aod.framework.MessageRouter;
import com.huawei.aod.framework.dal.AbsServiceAccessor;
import com.huawei.aod.framework.dal.IServiceAccessor;
import com.huawei.aod.service.HwSystemUiAodBeans;
import com.huawei.aod.service.IHwSystemuiNotificationManager;
import com.huawei.aod.service.ISystemuiNotificationArrivedListener;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the system UI notification service: binds it, keeps the notifications it reports for
 * the AOD views and tells the AOD when new ones arrive.
 */
public class AODNotificationClient extends AbsServiceAccessor<IHwSystemuiNotificationManager,
        ISystemuiNotificationArrivedListener, HwSystemUiAodBeans> {
    private static final String TAG = "AODNotificationClient";

    private static final String ACTION_AOD_NOTIFICATION = "com.huawei.aod.action.SYSTEMUI_AOD_NOTIFICATION";

    private static final String SYSTEMUI_PACKAGE = "com.android.systemui";

    private static AODNotificationClient sInstance;

    /**
     * Guards mNotificationList, which binder callbacks and callers on other threads replace and
     * read concurrently.
     */
    private final Object mLock = new Object();

    private List<HwSystemUiAodBeans> mNotificationList = new ArrayList<>();

    /**
     * Binder callback supplied to the service through getListener and registerListener, and
     * removed again in unbindService.
     */
    private final ISystemuiNotificationArrivedListener mListener =
            new ISystemuiNotificationArrivedListener.Stub() {
                @Override
                public void onNewNotificationArrived(List<HwSystemUiAodBeans> notifications) {
                    onNotificationsChanged(notifications);
                }
            };

    private AODNotificationClient(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is used, as its application context.
     */
    public static synchronized AODNotificationClient getInstance(Context context) {
        // The synchronized method makes concurrent first calls create a single instance.
        if (sInstance == null) {
            // The singleton lives as long as the process, so it keeps the application context; it
            // falls back to the given context when that is null.
            Context appContext = context.getApplicationContext();
            sInstance = new AODNotificationClient(appContext == null ? context : appContext);
        }
        return sInstance;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Asks the bound service for its current notifications and falls back to the last known ones
     * when it is not bound or does not answer.
     *
     * @return a copy of the notification list, never null
     */
    public List<HwSystemUiAodBeans> getNotificationList() {
        // The check and the remote call use one local reference, so onServiceGone clearing
        // mService in between cannot turn the call into a null dereference.
        IHwSystemuiNotificationManager service = mService;
        if (service != null) {
            try {
                // A successful call replaces the cache, and a null answer empties it; on
                // RemoteException the last cached list is returned instead.
                setNotificationList(service.getNotificationList());
            } catch (RemoteException e) {
                HwLog.error(TAG, "getNotificationList RemoteException");
            }
        }
        synchronized (mLock) {
            // A copy is returned, so callers can neither alter the cache nor see later
            // replacements.
            return new ArrayList<>(mNotificationList);
        }
    }

    /**
     * Stops listening for new notifications before the binding is dropped.
     */
    @Override
    public void unbindService() {
        IHwSystemuiNotificationManager service = mService;
        if (service != null) {
            try {
                // Unregistering happens while the binder is still held, before the base class
                // drops it.
                service.unregisterListener(mListener);
            } catch (RemoteException e) {
                HwLog.error(TAG, "unregisterListener RemoteException");
            }
        }
        super.unbindService();
    }

    private void setNotificationList(List<HwSystemUiAodBeans> notifications) {
        synchronized (mLock) {
            // A null list becomes empty, and a non-null one is copied so the cache no longer
            // depends on the list that was handed in.
            mNotificationList = notifications == null ? new ArrayList<>() : new ArrayList<>(notifications);
        }
    }

    private void onNotificationsChanged(List<HwSystemUiAodBeans> notifications) {
        setNotificationList(notifications);
        HwLog.info(TAG, "notifications changed, size: " + (notifications == null ? 0 : notifications.size()));
        // The message carries only its what code, so receivers read the data by calling
        // getNotificationList.
        Message message = Message.obtain();
        message.what = AodMessage.MESSAGE_AOD_ON_NEW_NOTIFICATION;
        MessageRouter.getInstance().dispatchMessage(message);
    }

    /**
     * Runs from the base constructor, so it only creates the accessor; the accessor reads the
     * fields later, once the service connects.
     */
    @Override
    protected IServiceAccessor<IHwSystemuiNotificationManager, ISystemuiNotificationArrivedListener,
            HwSystemUiAodBeans> getAccessor() {
        return new IServiceAccessor<IHwSystemuiNotificationManager, ISystemuiNotificationArrivedListener,
                HwSystemUiAodBeans>() {
            @Override
            public ComponentName getServiceComponent() {
                // No explicit component is given; only the package name and the start action
                // identify the service.
                return null;
            }

            @Override
            public String getServiceName() {
                return SYSTEMUI_PACKAGE;
            }

            @Override
            public String getStartAction() {
                return ACTION_AOD_NOTIFICATION;
            }

            @Override
            public ISystemuiNotificationArrivedListener getListener() {
                return mListener;
            }

            @Override
            public List<HwSystemUiAodBeans> getDataFromRemote(IHwSystemuiNotificationManager service)
                    throws RemoteException {
                return service.getNotificationList();
            }

            @Override
            public boolean onGetRemoteService(IBinder service, ISystemuiNotificationArrivedListener listener,
                    ComponentName component) throws RemoteException {
                // asInterface yields null for a null binder; returning false then skips listener
                // registration.
                mService = IHwSystemuiNotificationManager.Stub.asInterface(service);
                if (mService == null) {
                    return false;
                }
                mService.registerListener(listener);
                HwLog.info(TAG, "connected to " + component);
                return true;
            }

            @Override
            public void onServiceGone(ComponentName component) {
                // Clearing the field makes getNotificationList and unbindService skip remote calls
                // until the next connection.
                mService = null;
            }

            @Override
            public void onGetRemoteData(List<HwSystemUiAodBeans> data) {
                // Data fetched at connect time goes through the same null-to-empty copy as
                // listener updates.
                setNotificationList(data);
            }
        };
    }
}
