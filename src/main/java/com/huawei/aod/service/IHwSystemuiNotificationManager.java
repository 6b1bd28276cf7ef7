/*
 * Binder interface through which a caller fetches a list of HwSystemUiAodBeans and registers or
 * unregisters ISystemuiNotificationArrivedListener callbacks. Stub decodes incoming calls by code
 * and runs the subclass's methods, and Proxy encodes the same calls on the client side. The codes
 * are FIRST_CALL_TRANSACTION plus 0, 1 and 2. Both sides must agree on these codes and on the
 * field order in each parcel. _Parcel holds the list encoding the server uses for replies.
 */
package com.huawei.aod.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IHwSystemuiNotificationManager extends IInterface {
    String DESCRIPTOR = "com.huawei.aod.service"
            + ".IHwSystemuiNotificationManager";

    public static abstract class Stub extends Binder
            implements IHwSystemuiNotificationManager {
        /**
         * Renumbering or reordering these codes breaks any peer built against the old numbers,
         * since only the integer travels with the call.
         */
        static final int TRANSACTION_getNotificationList = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Callers in the same process get the Stub itself through the descriptor registered in the
         * constructor; others get a Proxy over the binder, and a null binder stays null.
         */
        public static IHwSystemuiNotificationManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            return (iIn == null || !(iIn instanceof IHwSystemuiNotificationManager))
                    ? new Proxy(obj) : (IHwSystemuiNotificationManager) iIn;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls from the first method code up to 16777215 must start with the interface token;
            // a token other than DESCRIPTOR is rejected before any argument is read.
            if (code >= TRANSACTION_getNotificationList && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_getNotificationList) {
                List<HwSystemUiAodBeans> result = getNotificationList();
                reply.writeNoException();
                // The list is written as a count followed by one marked entry per bean, the layout
                // Proxy reads back with createTypedArrayList; flag 1 is passed through to each
                // bean's writeToParcel.
                _Parcel.writeTypedList(reply, result, 1);
                return true;
            } else if (code == TRANSACTION_registerListener) {
                // The incoming binder is turned back into a listener interface before the subclass
                // sees it; the reply holds only the no-exception marker.
                registerListener(ISystemuiNotificationArrivedListener.Stub
                        .asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_unregisterListener) {
                unregisterListener(ISystemuiNotificationArrivedListener.Stub
                        .asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IHwSystemuiNotificationManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public List<HwSystemUiAodBeans> getNotificationList() throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                List<HwSystemUiAodBeans> result;

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNotificationList, data, reply, 0);
                    reply.readException();
                    // Rebuilds each entry through HwSystemUiAodBeans.CREATOR, so the bean's read
                    // order must match its write order.
                    result = reply.createTypedArrayList(HwSystemUiAodBeans.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public void registerListener(ISystemuiNotificationArrivedListener listener) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the listener's binder is written; the server rebuilds a listener
                    // interface from it with
                    // ISystemuiNotificationArrivedListener.Stub.asInterface.
                    data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterListener(ISystemuiNotificationArrivedListener listener) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Fallback implementation: the list call returns null and the register and unregister calls do
     * nothing.
     */
    class Default implements IHwSystemuiNotificationManager {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<HwSystemUiAodBeans> getNotificationList() throws RemoteException {
            return null;
        }

        @Override
        public void registerListener(ISystemuiNotificationArrivedListener listener) throws RemoteException {
        }

        @Override
        public void unregisterListener(ISystemuiNotificationArrivedListener listener) throws RemoteException {
        }
    }

    List<HwSystemUiAodBeans> getNotificationList() throws RemoteException;

    void registerListener(ISystemuiNotificationArrivedListener listener) throws RemoteException;

    void unregisterListener(ISystemuiNotificationArrivedListener listener) throws RemoteException;

    /**
     * Local helpers for the typed encoding, which writes a presence marker before each object.
     */
    class _Parcel {
        /**
         * Reads the marker first; 0 means the object was null, and any other value means its
         * fields follow.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(
                Parcel parcel, T val, int parcelableFlags) {
            if (val != null) {
                parcel.writeInt(1);
                val.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

        /**
         * A null list is written as -1. Otherwise the size comes first, then each element: a list
         * of two beans whose second entry is null becomes 2, then 1 and the first bean's fields,
         * then 0.
         */
        private static <T extends Parcelable> void writeTypedList(Parcel parcel,
                List<T> val, int parcelableFlags) {
            if (val == null) {
                parcel.writeInt(-1);
                return;
            }
            int N = val.size();
            parcel.writeInt(N);
            for (int i = 0; i < N; i++) {
                writeTypedObject(parcel, val.get(i), parcelableFlags);
            }
        }
    }
}
