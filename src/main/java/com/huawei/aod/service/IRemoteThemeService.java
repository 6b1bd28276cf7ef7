/*
 * Binder interface with two calls, getVersionInfo and getThemeMode, each taking no arguments and
 * returning an int. Stub dispatches incoming codes to the subclass's implementations and writes
 * each int after the no-exception marker. Proxy sends the interface token, waits for the reply and
 * reads that int back. asInterface chooses between the local Stub and a Proxy, and Default returns
 * 0 for both calls.
 */
package com.huawei.aod.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteThemeService extends IInterface {
    String DESCRIPTOR = "com.huawei.aod.service.IRemoteThemeService";

    int getThemeMode() throws RemoteException;

    int getVersionInfo() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteThemeService {
        /**
         * Codes follow these constants, not the order in which the methods are declared:
         * getVersionInfo is the first call code and getThemeMode the next, and both sides must
         * agree on this.
         */
        static final int TRANSACTION_getVersionInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getThemeMode = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteThemeService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);

            // Within one process queryLocalInterface finds the Stub registered by the constructor
            // and returns it directly, so calls skip parceling; otherwise the binder is wrapped in
            // a Proxy.
            return ((iIn != null) && (iIn instanceof IRemoteThemeService)) ? (IRemoteThemeService) iIn
                    : new com.huawei.aod.service.IRemoteThemeService.Stub.Proxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Calls from the first method code up to 16777215 must begin with the DESCRIPTOR token
            // that Proxy writes; any other token is rejected before dispatch.
            if ((code >= TRANSACTION_getVersionInfo) && (code <= 16777215)) {
                data.enforceInterface(DESCRIPTOR);
            }
            if ((code == 1598968902)) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch (code) {
                case TRANSACTION_getVersionInfo:
                    int result = getVersionInfo();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getThemeMode:
                    // Reuses the result variable declared in the previous case, which Java allows
                    // because both cases share the switch block's scope.
                    result = getThemeMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRemoteThemeService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public int getVersionInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVersionInfo, data, reply, 0);
                    // Rethrows any exception the server reported, so a server-side failure
                    // surfaces here before any int is read.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int getThemeMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getThemeMode, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }
    }

    /**
     * Returns 0 from both calls and has no binder, so it never makes a remote call.
     */
    class Default implements IRemoteThemeService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int getThemeMode() throws RemoteException {
            return 0;
        }

        @Override
        public int getVersionInfo() throws RemoteException {
            return 0;
        }
    }
}
