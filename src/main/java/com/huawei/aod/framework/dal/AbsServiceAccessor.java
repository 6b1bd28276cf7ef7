/*
 * Manages the bind and unbind lifecycle of a remote service for a subclass, delegating
 * service-specific work to the IServiceAccessor it supplies. bindService builds an intent from
 * that accessor and binds with auto-create. On connection the accessor turns the binder into
 * mService, remote data is fetched and handed back, and a broadcast listener is registered that
 * retries binding. mIsBinding gates repeat binds and unbinds, and is cleared by unbinding, a dead
 * binding or a null binding.
 */
package com.huawei.aod.framework.dal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.aod.utils.HwLog;

import java.util.List;

/**
 * service accessor
 *
 */
public abstract class AbsServiceAccessor<S, L, D> {
    private IServiceAccessor<S, L, D> mAccessor;

    protected S mService = null;

    private boolean mIsBinding = false;

    protected Context mContext;

    /**
     * getAccessor
     * @return IServiceAccessor
     */
    protected abstract IServiceAccessor<S, L, D> getAccessor();

    /**
     * getAccessor is called during construction, after this class's field initializers but before
     * any subclass field initializer or constructor body runs, so it must not depend on subclass
     * instance state.
     */
    public AbsServiceAccessor(Context context) {
        mContext = context;
        mAccessor = getAccessorInner();
        if (mAccessor == null) {
            throw new IllegalArgumentException("getAccessor() can not return null.");
        }
    }

    private IServiceAccessor<S, L, D> getAccessorInner() {
        return getAccessor();
    }

    /**
     * get log tag
     * @return string
     */
    protected abstract String getLogTag();

    /**
     * Any broadcast that reaches this listener triggers bindService, which returns at once while
     * mIsBinding is still set.
     */
    private BroadcastEventAccessor.IOnReceive mServiceStatusListener = new BroadcastEventAccessor.IOnReceive() {
        public void onReceive(BroadcastAccessData.BroadcastEvent event, Context context, Intent intent) {
            bindService();
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            if (binder == null || componentName == null) {
                HwLog.error(getLogTag(), "onServiceConnected get invalid parameters. componentName: "
                    + componentName);
                return;
            }

            try {
                // This class only ever sets mService to null, so data is fetched only if something
                // assigned mService during this call. A false result only logs, and the steps
                // below still run.
                if (!mAccessor.onGetRemoteService(binder, mAccessor.getListener(), componentName)) {
                    HwLog.warn(getLogTag(), "onGetRemoteService failed.");
                }

                if (mService != null) {
                    List<D> remoteData = mAccessor.getDataFromRemote(mService);
                    mAccessor.onGetRemoteData(remoteData);
                } else {
                    HwLog.warn(getLogTag(), "forget init service?");
                }
                onBindServiceSuccess();
            } catch (RemoteException e) {
                // A RemoteException from either remote step skips onBindServiceSuccess, so no
                // listener is registered for this connection.
                HwLog.error(getLogTag(), "onServiceConnected get exception.");
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            HwLog.warn(getLogTag(), "service is disconnected.");
            // Neither mService nor the flag is cleared here; Android keeps the binding and calls
            // onServiceConnected again if the service comes back.
            mAccessor.onServiceGone(componentName);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            HwLog.warn(getLogTag(), "onBindingDied invoked.");
            resetBindFlag();
        }

        @Override
        public void onNullBinding(ComponentName name) {
            HwLog.warn(getLogTag(), "onNullBinding invoked.");
            resetBindFlag();
        }
    };

    /**
     * bindService
     * @return boolean
     */
    public boolean bindService() {
        // Once set, the flag makes later calls return true without binding again. Only unbinding,
        // a dead binding or a null binding clears it.
        if (mIsBinding) {
            return true;
        }

        boolean ret = false;
        Intent intent = buildServiceIntent();
        if (intent == null) {
            return ret;
        }

        try {
            ret = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            // Set to whatever bindService returned; a thrown exception leaves it unset.
            mIsBinding = ret;
        } catch (IllegalArgumentException e1) {
            HwLog.error(getLogTag(), "bindService failed. intent: " + intent);
        } catch (RuntimeException e2) {
            HwLog.error(getLogTag(), "bindService failed. intent: " + intent);
        }
        return ret;
    }

    /**
     * unbindService
     */
    public void unbindService() {
        if (!mIsBinding) {
            return;
        }
        try {
            // Unbinding a connection that is not registered throws IllegalArgumentException. It is
            // logged, and mService and the flag are still cleared below.
            mContext.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            HwLog.error(getLogTag(), "unbindService failed.");
        }
        mService = null;
        resetBindFlag();
    }

    private void onBindServiceSuccess() {
        BroadcastEventAccessor.getInstance(mContext).listen(null, mServiceStatusListener);
    }

    private Intent buildServiceIntent() {
        // A component from the accessor takes precedence. Otherwise both an action and a package
        // name are needed; if either is empty the result is null, so bindService returns false.
        ComponentName componentName = mAccessor.getServiceComponent();
        if (componentName != null) {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            return intent;
        }

        String action = mAccessor.getStartAction();
        String serviceName = mAccessor.getServiceName();
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(serviceName)) {
            HwLog.warn(getLogTag(), "forget set component or action?.");
            return null;
        }

        Intent intent = new Intent(action);
        intent.setPackage(mAccessor.getServiceName());
        return intent;
    }

    private void resetBindFlag() {
        mIsBinding = false;
    }
}
