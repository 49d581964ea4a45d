/*
 * Carries contactless card-search results across Binder: onActive reports an activated card's type
 * and UID bytes, and onFail reports an error code. The Stub side decodes incoming transactions and
 * calls the implementation, while the Proxy encodes the same calls into Parcels for a remote
 * binder. asInterface returns the local object when the binder lives in this process and a Proxy
 * otherwise. Caller and receiver depend on the shared descriptor, the transaction codes and the
 * argument order, with the int always before the byte array.
 */
package com.brirara.apiservice.aidl.rfreader;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Callback of the contactless card search (setSearchListener): a card was found and activated.
 */
public interface OnPassAndActiveListener extends android.os.IInterface {
    /**
     * A card of cardType with this UID is active in the field.
     */
    void onActive(int cardType, byte[] uid) throws RemoteException;

    /**
     * The search ended without a card.
     */
    void onFail(int errorCode) throws RemoteException;

    public static abstract class OnPassAndActiveListenerStub extends android.os.Binder implements com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener {
        /**
         * This name is the interface token written by the Proxy and checked by enforceInterface;
         * both sides must carry the identical string.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener";
        /**
         * onActive is FIRST_CALL_TRANSACTION and onFail the next code, matching declaration order;
         * reordering the methods without updating both sides would swap the calls.
         */
        static final int TRANSACTION_onActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public OnPassAndActiveListenerStub() {
            // attachInterface makes queryLocalInterface find this object, which is what lets
            // asInterface skip the Proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a OnPassAndActiveListener, generating a proxy if needed.
         */
        public static com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener asInterface(android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Only an object that actually implements this interface is returned directly; any
            // other binder, including one from another process, gets a Proxy.
            if (((iInterface != null) && (iInterface instanceof com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener))) {
                return ((com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener) iInterface);
            }
            return new OnPassAndActiveListenerStub.Proxy(binder);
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
                case TRANSACTION_onActive: {
                    // The token check runs before any argument is read, so a parcel built for a
                    // different interface is rejected instead of misread.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // createByteArray reads the length that writeByteArray put first; a null UID
                    // sent by the Proxy arrives as null, and an empty one as a zero-length array.
                    byte[] arg1 = data.createByteArray();
                    this.onActive(arg0, arg1);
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
                    // Codes not handled above fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onActive(int cardType, byte[] uid) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cardType);
                    // The UID goes after the card type, the same order in which onTransact reads
                    // them back.
                    data.writeByteArray(uid);
                    // Flags 0 makes the call synchronous, so the caller waits for the reply before
                    // readException checks it.
                    mRemote.transact(OnPassAndActiveListenerStub.TRANSACTION_onActive, data, reply, 0);
                    reply.readException();
                } finally {
                    // The pooled parcels are recycled in finally so a failing transact does not
                    // leak them.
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
                    data.writeInt(errorCode);
                    mRemote.transact(OnPassAndActiveListenerStub.TRANSACTION_onFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
