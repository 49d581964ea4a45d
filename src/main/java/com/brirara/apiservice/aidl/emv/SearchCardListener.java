/*
 * Defines a callback interface for a card search and the Binder plumbing that lets it be called
 * across processes. A receiver extends Stub and implements the five callbacks; Stub.onTransact
 * reads each incoming transaction, checks the interface token and calls the matching method. A
 * caller turns an IBinder into the interface with asInterface. That returns the local object when
 * it lives in the same process, and otherwise a Proxy that writes the arguments into a Parcel,
 * sends them with transact and waits for the reply.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.RemoteException;

/**
 * This interface is a callback for searching card procedure.
 */
public interface SearchCardListener extends android.os.IInterface {
    /**
     * Search succeeded.
     */
    public void onSuccess() throws RemoteException;

    /**
     * Card found.
     *
     * @param bundle The card data.
     */
    public void onCardFound(android.os.Bundle bundle) throws RemoteException;

    /**
     * Card status change.
     */
    public void onStatus(int status) throws RemoteException;

    /**
     * Card procedures error occur.
     */
    public void onError(int errorCode, String message) throws RemoteException;

    /**
     * Card procedures timeout.
     */
    public void onTimeout() throws RemoteException;

    /**
     * Abstract because it leaves the five callbacks to a subclass and supplies only the Binder
     * side.
     */
    public static abstract class Stub extends android.os.Binder implements com.brirara.apiservice.aidl.emv.SearchCardListener {
        /**
         * Proxy writes this first into every request and enforceInterface checks it on receipt, so
         * it must match exactly on both ends.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.SearchCardListener";
        /**
         * Codes follow this order, not the order the interface declares its methods: onCardFound
         * gets the first call code and onError the fifth. A peer built with a different numbering
         * would run the wrong callback for the same code.
         */
        static final int TRANSACTION_onCardFound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it and in-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Fallback used by the proxy when the remote side does not handle a transaction.
         */
        public static com.brirara.apiservice.aidl.emv.SearchCardListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the fallback once; returns false if one is already set or the argument is null.
         */
        public static boolean setDefaultImpl(com.brirara.apiservice.aidl.emv.SearchCardListener impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                // The field lives on Proxy as a static, so one fallback serves every proxy of this
                // interface in the process.
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.emv.SearchCardListener interface, generating a proxy if needed.
         */
        public static com.brirara.apiservice.aidl.emv.SearchCardListener asInterface(android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // A non-null result means the binder is a Stub in this process; the instanceof check
            // makes the cast below valid even if another interface is registered under the same
            // descriptor.
            android.os.IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof com.brirara.apiservice.aidl.emv.SearchCardListener))) {
                return ((com.brirara.apiservice.aidl.emv.SearchCardListener) iInterface);
            }
            // Any other binder, typically one from another process, is wrapped so that calls go
            // through transact.
            return new com.brirara.apiservice.aidl.emv.SearchCardListener.Stub.Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without calling any callback.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCardFound: {
                    // Throws SecurityException if the request does not begin with this interface's
                    // token, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle arg0;
                    // A leading int says whether a Bundle follows: 0 means null, and anything else
                    // means the Bundle was written right after it, matching Proxy.onCardFound.
                    if ((0 != data.readInt())) {
                        arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.onCardFound(arg0);
                    // Writes the empty exception header that Proxy's reply.readException consumes;
                    // if the callback throws, this line is not reached.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    this.onStatus(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onTimeout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    java.lang.String arg1;
                    // The message may be null, since readString returns null for a null written by
                    // writeString.
                    arg1 = data.readString();
                    this.onError(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder.onTransact, which returns false for codes
                    // it does not know, and that makes the caller's transact return false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.brirara.apiservice.aidl.emv.SearchCardListener {
            /**
             * Shared by every Proxy and written only through Stub.setDefaultImpl.
             */
            public static com.brirara.apiservice.aidl.emv.SearchCardListener sDefaultImpl;
            /**
             * The remote binder: all calls go through it, and asBinder hands it back so the proxy
             * can be passed on.
             */
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Search succeeded.
             */
            @Override
            public void onSuccess() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking two-way call. If transact returns false, the remote
                    // did not handle the code, and only then, if a fallback is set, is the call
                    // made on the fallback locally, with the reply left unread.
                    if (!mRemote.transact(Stub.TRANSACTION_onSuccess, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess();
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply, or returns
                    // quietly after writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the fallback
                    // return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Card found.
             *
             * @param bundle The card data.
             */
            @Override
            public void onCardFound(android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the null marker the Stub expects: 1 followed by the Bundle, or 0
                    // alone.
                    if ((bundle != null)) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!mRemote.transact(Stub.TRANSACTION_onCardFound, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback gets the original Bundle object, not one rebuilt from the
                        // parcel.
                        Stub.getDefaultImpl().onCardFound(bundle);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Card status change.
             */
            @Override
            public void onStatus(int status) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments follow the order the Stub reads them: the token, then status.
                    data.writeInt(status);
                    if (!mRemote.transact(Stub.TRANSACTION_onStatus, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStatus(status);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Card procedures timeout.
             */
            @Override
            public void onTimeout() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_onTimeout, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTimeout();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Card procedures error occur.
             */
            @Override
            public void onError(int errorCode, java.lang.String message) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // errorCode goes before message because the Stub reads an int and then a
                    // string, so swapping these would misread both.
                    data.writeInt(errorCode);
                    data.writeString(message);
                    if (!mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(errorCode, message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Default implementation for SearchCardListener.
     */
    class NoOpSearchCardListener implements com.brirara.apiservice.aidl.emv.SearchCardListener {

        @Override
        public void onSuccess() {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Returns null since no Binder stands behind this object; each callback here has an
            // empty body, so calls made on it have no effect.
            return null;
        }

        @Override
        public void onCardFound(android.os.Bundle bundle) {
        }

        @Override
        public void onStatus(int status) {
        }

        @Override
        public void onError(int errorCode, String message) {
        }

        @Override
        public void onTimeout() {
        }
    }
}
