/*
 * Defines the printer's two-event callback and the Binder plumbing that carries it between
 * processes. The Stub receives transactions on the implementing side and dispatches them to
 * onFinish or onError, while Proxy wraps a remote IBinder and turns each call into a Parcel
 * transaction. asInterface chooses between them: a binder in the same process yields the local
 * object directly, otherwise a Proxy is built. Both sides must agree on the descriptor, the
 * transaction codes and the order of arguments, because the Proxy writes them and the Stub reads
 * them back positionally.
 */
package com.brirara.apiservice.aidl.printer;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Callback of the printer (UPrinter.setCallback).
 */
public interface PrinterCallback extends android.os.IInterface {
    /**
     * Everything queued was printed.
     */
    void onFinish() throws RemoteException;

    /**
     * Printing stopped (out of paper, overheated...).
     */
    void onError(int errorCode, String message) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.brirara.apiservice.aidl.printer.PrinterCallback {
        /**
         * The descriptor is registered by attachInterface and matched by queryLocalInterface,
         * enforceInterface and writeInterfaceToken; changing it on one side only makes every call
         * fail the interface check.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.PrinterCallback";
        /**
         * Codes follow declaration order, with onFinish at FIRST_CALL_TRANSACTION and onError at
         * the next one; the Proxy and onTransact must use the same numbers.
         */
        static final int TRANSACTION_onFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it, so
            // callers in the same process skip the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a PrinterCallback, generating a proxy if needed.
         */
        public static com.brirara.apiservice.aidl.printer.PrinterCallback asInterface(android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof com.brirara.apiservice.aidl.printer.PrinterCallback))) {
                return ((com.brirara.apiservice.aidl.printer.PrinterCallback) iInterface);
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
                // A descriptor query from Binder is answered with the name alone, and no arguments
                // are read.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them, the int code first and
                    // then the message string.
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.onError(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.brirara.apiservice.aidl.printer.PrinterCallback {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFinish() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onFinish, data, reply, 0);
                    // If the reply carries an exception, readException throws it here on the
                    // caller's side.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool via obtain, and the finally block returns them
                    // even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, String message) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(message);
                    mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
