/*
 * Carries one contactless-reader event across Binder: onPass delivers an int result and an
 * optional Bundle of data. The Proxy writes the result, then a presence flag and the Bundle, and
 * sends them as one transaction; the Stub checks the interface token, reads them back in the same
 * order and calls the implementation. asInterface returns the in-process object when one is
 * registered under the descriptor, otherwise a Proxy around the remote binder.
 */
package com.brirara.apiservice.aidl.rfreader;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Callback of the contactless reader: a card passed the field (registerCardListener) or the
 * reader's information is ready (readReaderInfo).
 */
public interface OnPassListener extends android.os.IInterface {
    /**
     * result 0 with the card's or reader's data, else an error code.
     */
    void onPass(int result, Bundle info) throws RemoteException;

    public static abstract class OnPassListenerStub extends android.os.Binder implements com.brirara.apiservice.aidl.rfreader.OnPassListener {
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.rfreader.OnPassListener";
        /**
         * The single method takes the first user transaction code, which both Proxy and onTransact
         * use.
         */
        static final int TRANSACTION_onPass = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public OnPassListenerStub() {
            // Registering under the descriptor lets asInterface hand this object back directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a OnPassListener, generating a proxy if needed.
         */
        public static com.brirara.apiservice.aidl.rfreader.OnPassListener asInterface(android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof com.brirara.apiservice.aidl.rfreader.OnPassListener))) {
                return ((com.brirara.apiservice.aidl.rfreader.OnPassListener) iInterface);
            }
            return new OnPassListenerStub.Proxy(binder);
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
                case TRANSACTION_onPass: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // The int before the Bundle is a presence flag: 1 means a Bundle follows and
                    // is rebuilt by Bundle.CREATOR, 0 means the listener receives null.
                    Bundle arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onPass(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.brirara.apiservice.aidl.rfreader.OnPassListener {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPass(int result, Bundle info) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    // A null Bundle is sent as a 0 flag with no Bundle bytes, so onTransact must
                    // test the flag before reading.
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, and readException then rethrows any
                    // exception reported in the reply.
                    mRemote.transact(OnPassListenerStub.TRANSACTION_onPass, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels obtained from the pool are recycled in finally, on success and on
                    // failure alike.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
