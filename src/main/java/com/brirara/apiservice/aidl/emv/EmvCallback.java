/*
 * Defines the Binder callback an EMV transaction reports through, with CallbackStub as the
 * receiving side and its Proxy as the sending side. A Proxy method writes the interface token and
 * its arguments into a Parcel and transacts with a fixed code. CallbackStub.onTransact checks the
 * token, reads the arguments back in the same order, calls the matching abstract method, then
 * writes an empty success reply. asInterface returns the local object when caller and callback
 * share a process, otherwise a Proxy around the binder. Every call waits for the reply before
 * returning.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Callback of an EMV transaction run by EmvService (startWithCallback, processBundle): the
 * kernel asks for online authorisation and reports the outcome.
 */
public interface EmvCallback extends android.os.IInterface {
    /**
     * The card asks for online authorisation; cardData holds its TLV data (key "tlv") and PAN.
     */
    void onRequestOnline(Bundle cardData) throws RemoteException;

    /**
     * The transaction ended with result (0 approved) and its final data.
     */
    void onFinish(int result, Bundle info) throws RemoteException;

    /**
     * The transaction failed.
     */
    void onError(int errorCode, String message) throws RemoteException;

    public static abstract class CallbackStub extends android.os.Binder implements com.brirara.apiservice.aidl.emv.EmvCallback {
        /**
         * Written as the interface token by the Proxy and checked by enforceInterface; if the two
         * sides disagree on this string, enforceInterface throws SecurityException and no callback
         * runs.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.EmvCallback";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, so a peer built with
         * a different order would run the wrong method.
         */
        static final int TRANSACTION_onRequestOnline = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public CallbackStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when
            // asInterface is called in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a EmvCallback, generating a proxy if needed.
         */
        public static com.brirara.apiservice.aidl.emv.EmvCallback asInterface(android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // Across processes queryLocalInterface returns null and the binder is wrapped in a
            // Proxy; in the same process the stub itself is returned and calls skip parceling.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof com.brirara.apiservice.aidl.emv.EmvCallback))) {
                return ((com.brirara.apiservice.aidl.emv.EmvCallback) iInterface);
            }
            return new CallbackStub.Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the platform's interface query with the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onRequestOnline: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy writes 1 before a Bundle and 0 for null, so a zero flag means
                    // nothing else follows for this argument.
                    Bundle arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onRequestOnline(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    // result comes first because the onFinish Proxy writes it before the Bundle
                    // flag.
                    int arg0 = data.readInt();
                    Bundle arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onFinish(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    this.onError(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder.onTransact, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.brirara.apiservice.aidl.emv.EmvCallback {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRequestOnline(Bundle cardData) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                // Both parcels are taken from the platform's pool and recycled in finally, so they
                // are returned even when transact or readException throws.
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((cardData != null)) {
                        data.writeInt(1);
                        cardData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the caller blocks until the callback's
                    // onTransact has finished.
                    mRemote.transact(CallbackStub.TRANSACTION_onRequestOnline, data, reply, 0);
                    // Rethrows an exception that the receiving side recorded in the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish(int result, Bundle info) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order is result, presence flag, then Bundle, which is how the onFinish
                    // case reads it.
                    data.writeInt(result);
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(CallbackStub.TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                } finally {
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
                    // A null message is written as a null string and read back as null by
                    // readString.
                    data.writeString(message);
                    mRemote.transact(CallbackStub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
