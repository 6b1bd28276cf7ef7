/*
 * Binder interface with one call, imageDarken, which sends a string and gets a string back. Stub
 * is the server side: onTransact unpacks an incoming call, runs the subclass's imageDarken and
 * writes the result. Proxy is the client side and packs the same fields in the same order.
 * asInterface picks between them, and Default returns null for everything.
 */
package com.huawei.aod.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAodImageStyleService extends IInterface {
    String DESCRIPTOR = "com.huawei.aod.service.IAodImageStyleService";

    abstract class Stub extends Binder implements IAodImageStyleService {
        static final int TRANSACTION_imageDarken = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the Stub itself when the binder lives in this process, found through the
         * descriptor registered in the constructor; otherwise it wraps the binder in a Proxy. A
         * null binder gives null.
         */
        public static IAodImageStyleService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            return (iIn == null || !(iIn instanceof IAodImageStyleService))
                    ? new Proxy(obj) : (IAodImageStyleService) iIn;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call code from the first method code up to 16777215 must carry the interface
            // token that Proxy writes first; a token other than DESCRIPTOR is rejected before any
            // argument is read.
            if (code >= TRANSACTION_imageDarken && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // Code 1598968902 is answered with the descriptor string and nothing else.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_imageDarken) {
                String result = imageDarken(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAodImageStyleService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String imageDarken(String appId) throws RemoteException {
                Parcel data = null;
                Parcel reply = null;
                String result;

                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_imageDarken, data, reply, 0);
                    // Rethrows on this side any exception the server wrote in place of
                    // writeNoException, before the result string is read.
                    reply.readException();
                    result = reply.readString();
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

    class Default implements IAodImageStyleService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String imageDarken(String appId) throws RemoteException {
            return null;
        }
    }

    String imageDarken(String appId) throws RemoteException;
}
