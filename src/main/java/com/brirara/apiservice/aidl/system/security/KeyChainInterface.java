/*
 * Defines a Binder call that sends an int mode, a string and a boolean flag to a service and
 * returns an int result. Callers get an implementation from asInterface. A local KeyChainStub
 * subclass is used directly, and any other binder is wrapped in KeyChainProxy. The proxy and
 * onTransact must read and write the fields in the same order: token, mode, string, then the flag
 * sent as an int. When the remote side does not handle the transaction, the proxy falls back to a
 * static default implementation, which can be set only once.
 */
package com.brirara.apiservice.aidl.system.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KeyChainInterface extends IInterface {

    int queryKey(int mode, String keyInfo, boolean isSaving) throws RemoteException;

    public abstract static class KeyChainStub extends Binder implements KeyChainInterface {
        /**
         * Token written by the proxy and verified by enforceInterface; the two sides must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.security.UKeyChain";

        static final int TRANSACTION_queryKey = 1;

        public KeyChainStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KeyChainInterface getDefaultImpl() {
            return KeyChainProxy.defaultImpl;
        }

        /**
         * Stores impl only when no default exists yet and impl is non-null, and returns true only
         * in that case.
         */
        public static boolean setDefaultImpl(KeyChainInterface impl) {
            if (KeyChainProxy.defaultImpl == null) {

                if (impl != null) {
                    KeyChainProxy.defaultImpl = impl;
                    return true;
                }
            }
            return false;
        }

        /**
         * Prefers the in-process object registered under DESCRIPTOR over wrapping the binder in a
         * proxy. A null binder yields null.
         */
        public static KeyChainInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof KeyChainInterface) {
                return (KeyChainInterface) queryLocalInterface;
            }

            return new KeyChainProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies to descriptor queries with the token string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_queryKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    String keyNo = data.readString();
                    // Any non-zero int counts as true. The proxy sends 1 or 0, so true round-trips
                    // as 1 and false as 0.
                    boolean isSaving = data.readInt() != 0;

                    int ret = queryKey(mode, keyNo, isSaving);
                    // Writes the no-exception header first, because the proxy reads it with
                    // readException before it reads the int result.
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class KeyChainProxy implements KeyChainInterface {

            private IBinder mRemote;
            public static KeyChainInterface defaultImpl;

            public KeyChainProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int queryKey(int mode, String keyNo, boolean isSaving) throws RemoteException {
                Parcel _dataIn = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The write order here must match the read order in onTransact: token, mode,
                    // string, flag.
                    _dataIn.writeInterfaceToken(DESCRIPTOR);
                    _dataIn.writeInt(mode);
                    _dataIn.writeString(keyNo);
                    _dataIn.writeInt(isSaving ? 1 : 0);

                    boolean status = mRemote.transact(TRANSACTION_queryKey, _dataIn, _reply, 0);
                    // Falls back to the local default only when transact reports the code was not
                    // handled and a default has been set. Otherwise the reply is read normally.
                    if (!status && KeyChainStub.getDefaultImpl() != null) {
                        return KeyChainStub.getDefaultImpl().queryKey(mode, keyNo, isSaving);
                    }
                    // Rethrows any exception the remote side wrote. Otherwise the next int is the
                    // result.
                    _reply.readException();

                    int _res = _reply.readInt();
                    return _res;
                } finally {
                    _reply.recycle();
                    _dataIn.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Returns 0 for every input and reports no binder.
     */
    public static class NullKeyChainImpl implements KeyChainInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int queryKey(int code, String param, boolean isSaving) {
            return 0;
        }
    }
}
