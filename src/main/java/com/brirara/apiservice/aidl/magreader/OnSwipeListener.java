/*
 * Defines the Binder callback the stripe search reports through: Stub receives calls and its Proxy
 * sends them. The Proxy writes the interface token and arguments and transacts with a fixed code.
 * Stub.onTransact checks the token, reads the arguments in the same order, calls onSwiped or
 * onFail, then writes an empty success reply. asInterface returns the local stub in the same
 * process and a Proxy otherwise, and each call blocks until the reply arrives.
 */
package com.brirara.apiservice.aidl.magreader;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Callback of the magnetic stripe search (IndustryMagReader.search).
 */
public interface OnSwipeListener extends android.os.IInterface {
    /**
     * A card was swiped; tracks holds "track1", "track2", "track3" and "pan".
     */
    void onSwiped(Bundle tracks) throws RemoteException;

    /**
     * The search timed out or was stopped.
     */
    void onFail(int errorCode) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.brirara.apiservice.aidl.magreader.OnSwipeListener {
        /**
         * Shared by both sides as the interface token; a mismatch makes enforceInterface throw
         * SecurityException before either method runs.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.magreader.OnSwipeListener";
        /**
         * onSwiped and onFail are FIRST_CALL_TRANSACTION plus 0 and plus 1; sender and receiver
         * must use the same numbering.
         */
        static final int TRANSACTION_onSwiped = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a OnSwipeListener, generating a proxy if needed.
         */
        public static com.brirara.apiservice.aidl.magreader.OnSwipeListener asInterface(android.os.IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((binder == null)) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof com.brirara.apiservice.aidl.magreader.OnSwipeListener))) {
                return ((com.brirara.apiservice.aidl.magreader.OnSwipeListener) iInterface);
            }
            return new Stub.Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSwiped: {
                    data.enforceInterface(DESCRIPTOR);
                    // A zero flag from the Proxy stands for a null Bundle; any other value means
                    // the Bundle's contents follow.
                    Bundle arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onSwiped(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFail: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    this.onFail(arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Any other code, apart from INTERFACE_TRANSACTION above, is left to
                    // Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.brirara.apiservice.aidl.magreader.OnSwipeListener {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSwiped(Bundle tracks) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                // The try makes sure both pooled parcels are recycled even when transact throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((tracks != null)) {
                        data.writeInt(1);
                        tracks.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call wait until the listener's onTransact has finished.
                    mRemote.transact(Stub.TRANSACTION_onSwiped, data, reply, 0);
                    // Rethrows any exception the receiving side put in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFail(int errorCode) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The error code is the only argument, read back with readInt in the onFail
                    // case.
                    data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
