/*
 * Defines a Binder callback contract through which one process reports events to another:
 * signature bytes, cancellation, timeout and an error code. The Proxy writes the token and any
 * argument into a Parcel under the event's transaction code, and the stub's onTransact checks the
 * token, reads the argument and calls the matching method. None of the methods returns a value, so
 * each reply carries only the exception header. Calls are sent with flags 0, which means they are
 * not one-way, so the sender waits until the receiver's method has returned. OnSignListenerDefault
 * is a no-op implementation that can be registered as the fallback used when transact returns
 * false.
 */
package com.brirara.apiservice.aidl.signpanel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnSignListener extends IInterface {

    void onSignData(byte[] data) throws RemoteException;

    abstract class OnSignListenerStub extends Binder implements OnSignListener {

        /**
         * Written first by every Proxy call and checked by enforceInterface in each stub case, so
         * both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.signpanel.OnSignListener";

        /**
         * The Proxy and the stub must agree on these four codes, which run from 1 to 4.
         */
        static final int TRANSACTION_onCancel = 2;
        static final int TRANSACTION_onError = 4;
        static final int TRANSACTION_onSignData = 1;
        static final int TRANSACTION_onTimeout = 3;

        public static OnSignListener getDefaultImpl() {
            return OnSignListenerProxy.sDefaultImpl;
        }

        /**
         * A null binder gives null, a binder owned by this process gives back the listener itself,
         * and any other binder is wrapped in a new proxy.
         */
        public static OnSignListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof OnSignListener) {
                return (OnSignListener) iInterface;
            }
            return new OnSignListenerStub.OnSignListenerProxy(binder);
        }

        /**
         * Only the first non-null listener is stored; later calls and null arguments return false
         * and leave it as it was.
         */
        public static boolean setDefaultImpl(OnSignListener impl) {
            if (OnSignListenerProxy.sDefaultImpl == null && impl != null) {
                OnSignListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A descriptor query is answered with the name alone. The four known codes share the
            // writeNoException and true result after the switch, and any other code returns
            // Binder's own result before anything is written.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_onSignData: {
                        data.enforceInterface(DESCRIPTOR);
                        // createByteArray gives null when the sender wrote a null array, so
                        // onSignData can receive null.
                        onSignData(data.createByteArray());
                    }
                    break;
                    case TRANSACTION_onCancel: {
                        data.enforceInterface(DESCRIPTOR);
                        onCancel();
                    }
                    break;
                    case TRANSACTION_onTimeout: {
                        data.enforceInterface(DESCRIPTOR);
                        onTimeout();
                    }
                    break;
                    case TRANSACTION_onError: {
                        data.enforceInterface(DESCRIPTOR);
                        onError(data.readInt());
                    }
                    break;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
                reply.writeNoException();
                return true;
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class OnSignListenerProxy implements OnSignListener {

            /**
             * Static and shared by every proxy in the process; it is called only when transact
             * returns false and a default has been set.
             */
            public static OnSignListener sDefaultImpl;
            private IBinder mRemote;

            public OnSignListenerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSignData(byte[] signData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(signData);
                    // The reply is read when the transaction was handled or when no default
                    // exists. Otherwise the event is delivered to the default listener instead.
                    if (mRemote.transact(TRANSACTION_onSignData, data, reply, 0) || getDefaultImpl() == null)
                        reply.readException();
                    else
                        getDefaultImpl().onSignData(signData);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(TRANSACTION_onCancel, data, reply, 0) || getDefaultImpl() == null)
                        reply.readException();
                    else
                        getDefaultImpl().onCancel();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(error);
                    // The error code travels as a plain int, and the stub passes it to onError
                    // unchanged.
                    if (mRemote.transact(TRANSACTION_onError, data, reply, 0) || getDefaultImpl() == null)
                        reply.readException();
                    else
                        getDefaultImpl().onError(error);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onTimeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(TRANSACTION_onTimeout, data, reply, 0) || getDefaultImpl() == null)
                        reply.readException();
                    else
                        getDefaultImpl().onTimeout();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface lets asInterface in the same process return this object directly instead
         * of a proxy.
         */
        public OnSignListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }
    }

    /**
     * Every callback does nothing and asBinder returns null, so this listener can serve as a local
     * fallback but cannot be sent across Binder.
     */
    class OnSignListenerDefault implements OnSignListener {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onSignData(byte[] signData) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int error) {
        }

        @Override
        public void onTimeout() {
        }
    }

    void onCancel() throws RemoteException;

    void onError(int error) throws RemoteException;

    void onTimeout() throws RemoteException;
}
