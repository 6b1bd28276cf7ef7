/*
 * Carries batches of notification records between processes over Binder for one callback,
 * onNewNotificationArrived. A caller turns an IBinder into this interface with Stub.asInterface; a
 * remote binder is wrapped in Proxy, which writes the interface token and the list into a Parcel
 * and sends transaction code 1. On the receiving side, Stub.onTransact checks the token, rebuilds
 * the list and passes it to the subclass implementation. Default supplies an implementation that
 * does nothing.
 */
package com.huawei.aod.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface ISystemuiNotificationArrivedListener extends IInterface {
    /**
     * Proxy writes this string as the interface token and Stub checks it; asInterface also uses it
     * to look up a local object.
     */
    static final String DESCRIPTOR = "com.huawei.aod.service.ISystemuiNotificationArrivedListener";

    void onNewNotificationArrived(List<HwSystemUiAodBeans> arg) throws RemoteException;

    class _Parcel {

        private static <T> T readTypedObject(Parcel p, Parcelable.Creator<T> c) {
            // A leading int of 0 means null; any other value means an object follows.
            if (p.readInt() == 0) {
                return null;
            }
            return c.createFromParcel(p);
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel p,
                                                                    T val, int parcelableFlags) {
            // The flag int comes before each object so a reader can tell null apart from data.
            if (val == null) {
                p.writeInt(0);
            } else {
                p.writeInt(1);
                val.writeToParcel(p, parcelableFlags);
            }
        }

        // A size of -1 marks a null list.
        private static <T extends Parcelable> void writeTypedList(Parcel p,
                                                                  List<T> val, int parcelableFlags) {
            if (val == null) {
                p.writeInt(-1);
                return;
            }
            // For example, a list of two beans writes 2, then 1 and the first bean, then 1 and the
            // second; a null element writes only 0.
            int n = val.size();
            p.writeInt(n);
            for (int i = 0; i < n; i++) {
                writeTypedObject(p, val.get(i), parcelableFlags);
            }
        }
    }

    static abstract class Stub extends Binder implements ISystemuiNotificationArrivedListener {
        static final int TRANSACTION_onNewNotificationArrived = 1;

        public Stub() {
            attachInterface(this,DESCRIPTOR);
        }

        /**
         * In the same process this returns the local object, so calls skip parceling; otherwise
         * calls go through a Proxy.
         */
        public static ISystemuiNotificationArrivedListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
                }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) &&
                (localInterface instanceof ISystemuiNotificationArrivedListener)) {
                return (ISystemuiNotificationArrivedListener)localInterface;
            }
            return new ISystemuiNotificationArrivedListener.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only codes in the user call range get the token check, so INTERFACE_TRANSACTION is
            // answered without one.
            if ((code >= 1) && (code <= 16777215)) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNewNotificationArrived:
                    // The list is rebuilt through the bean CREATOR before the implementation runs;
                    // writeNoException then lets the caller's readException return normally.
                    List<HwSystemUiAodBeans> beans = data.createTypedArrayList(HwSystemUiAodBeans.CREATOR);
                    this.onNewNotificationArrived(beans);
                    reply.writeNoException();
                    return true;
            }

            // Unknown codes fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISystemuiNotificationArrivedListener {
            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onNewNotificationArrived(List<HwSystemUiAodBeans> data) throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact
                // throws.
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(ISystemuiNotificationArrivedListener.DESCRIPTOR);
                    ISystemuiNotificationArrivedListener.
                            _Parcel.writeTypedList(request, data, 0);
                    // Flags of 0 make this a blocking call that waits for the reply.
                    this.mRemote.transact(ISystemuiNotificationArrivedListener.Stub.TRANSACTION_onNewNotificationArrived, request, reply, 0);
                    // Rethrows here any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return ISystemuiNotificationArrivedListener.DESCRIPTOR;
            }
        }
    }

    class Default implements ISystemuiNotificationArrivedListener {
        @Override
        public void onNewNotificationArrived(List<HwSystemUiAodBeans> info) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
