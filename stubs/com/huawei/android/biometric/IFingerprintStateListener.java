// Stand-in for the vendor framework's IFingerprintStateListener binder interface (AIDL-style, with its Stub).
package com.huawei.android.biometric;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the fingerprint service when the fingerprint state changes.
 */
public interface IFingerprintStateListener extends IInterface {
    void onStateChange(int fingerprintState) throws RemoteException;

    /**
     * Receiving side: unpacks the calls coming through the binder.
     */
    abstract class Stub extends Binder implements IFingerprintStateListener {
        private static final String DESCRIPTOR = "com.huawei.android.biometric.IFingerprintStateListener";
        private static final int TRANSACTION_ON_STATE_CHANGE = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_ON_STATE_CHANGE) {
                data.enforceInterface(DESCRIPTOR);
                onStateChange(data.readInt());
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
