package com.huawei.aod.framework.dal;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Contract for binding a remote service. S is the status passed when querying, L the listener
 * handed over on connection, and D the item type of the returned data.
 */
public interface IServiceAccessor<S, L, D> {
    /**
     * bind service to internal apk
     *
     * @return component event
     */
    ComponentName getServiceComponent();

    /**
     * bind service to partner apk
     *
     * @return service name
     */
    String getServiceName();

    /**
     * start action
     *
     * @return start action
     */
    String getStartAction();

    /**
     * return listener
     *
     * @return listener
     */
    L getListener();

    /**
     * interface to get remote data
     *
     * @param status status
     * @return list of D
     * @throws RemoteException interface throws RemoteException
     */
    List<D> getDataFromRemote(S status) throws RemoteException;

    /**
     * when service connected
     *
     * @param service   service
     * @param listener  listener
     * @param component component
     * @return true if success
     * @throws RemoteException interface throws RemoteException
     */
    boolean onGetRemoteService(IBinder service, L listener, ComponentName component)
            throws RemoteException;

    /**
     * when service gone
     *
     * @param component component
     */
    void onServiceGone(ComponentName component);

    /**
     * when data received
     *
     * @param data data
     */
    void onGetRemoteData(List<D> data);

}
