/*
 * Carries connection-outcome callbacks between processes over Android Binder. A sender holds an
 * OnConnectListenerProxy, which packs each call into a Parcel and transacts it. The receiver
 * extends OnConnectListenerStub, whose onTransact unpacks the Parcel and calls the matching
 * abstract method. Both ends must agree on the descriptor, the transaction codes and the order in
 * which arguments are written and read. A process-wide fallback, held statically in the proxy, is
 * called when the remote side does not handle a code, and OnConnectListenerDefault gives no-op
 * callbacks.
 */
package com.brirara.apiservice.aidl.networkmanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 网络连接监听器
 */
public interface OnConnectListener extends IInterface {
    void onDisconnected() throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onConnected(Bundle bundle) throws RemoteException;

    public static abstract class OnConnectListenerStub extends Binder implements OnConnectListener {
        /**
         * The proxy writes this as an interface token before every call and enforceInterface
         * checks it on receipt, so both ends must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.networkmanager.OnConnectListener";

        /**
         * Codes reach methods only through this switch and the proxy's transact calls, not through
         * declaration order: onConnected is FIRST_CALL_TRANSACTION although it is declared last.
         * Renumbering one end alone sends calls to the wrong method.
         */
        static final int TRANSACTION_onConnectEvent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDisconnectEvent = IBinder.FIRST_CALL_TRANSACTION + 0x1;
        static final int TRANSACTION_onErrorEvent = IBinder.FIRST_CALL_TRANSACTION + 0x2;

        public OnConnectListenerStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and listener share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object found by queryLocalInterface is returned as is,
         * so its calls skip Parcels entirely. Any other binder is wrapped in a new proxy.
         */
        public static OnConnectListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return iInterface != null && iInterface instanceof OnConnectListener ? (OnConnectListener) iInterface : new OnConnectListenerProxy(binder);
            }
        }

        /**
         * Stores only the first non-null implementation; later calls return false and change
         * nothing. The field is static, so every proxy in the process shares it.
         */
        public static boolean setDefaultImpl(OnConnectListener impl) {
            if (OnConnectListenerProxy.sDefaultImpl == null && impl != null) {
                OnConnectListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnConnectListener getDefaultImpl() {
            return OnConnectListenerProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnectEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = null;
                    // The proxy writes 1 before a non-null Bundle and 0 for null, so the listener
                    // receives null when the flag is 0.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.onConnected(bundle);
                    // The caller's reply.readException consumes this header; it must be written
                    // before anything else goes into the reply.
                    reply.writeNoException();

                    return true;
                }
                case TRANSACTION_onDisconnectEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onErrorEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                default:
                    // Unknown codes go to Binder's own handling, which returns false, and the
                    // proxy may then fall back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class OnConnectListenerProxy implements OnConnectListener {
            private IBinder mRemote;

            public static OnConnectListener sDefaultImpl;

            public OnConnectListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return OnConnectListenerStub.DESCRIPTOR;
            }

            @Override
            public void onConnected(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(OnConnectListenerStub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 make this a two-way call, so the sender blocks until the remote
                    // onConnected returns.
                    boolean status = this.mRemote.transact(OnConnectListenerStub.TRANSACTION_onConnectEvent, data, reply, 0);
                    // The fallback runs only when the remote did not handle the code and a default
                    // has been set; otherwise the method goes on to readException.
                    if (!status && OnConnectListenerStub.getDefaultImpl() != null) {
                        OnConnectListenerStub.getDefaultImpl().onConnected(bundle);
                        return;
                    }

                    // Rethrows in this process any exception that the remote method reported in
                    // the reply header.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool on every path, including the early return
                    // and any thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(OnConnectListenerStub.DESCRIPTOR);
                    boolean status = this.mRemote.transact(OnConnectListenerStub.TRANSACTION_onDisconnectEvent, data, reply, 0);
                    if (!status && OnConnectListenerStub.getDefaultImpl() != null) {
                        OnConnectListenerStub.getDefaultImpl().onDisconnected();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(OnConnectListenerStub.DESCRIPTOR);
                    data.writeInt(errorCode);
                    boolean status = this.mRemote.transact(OnConnectListenerStub.TRANSACTION_onErrorEvent, data, reply, 0);
                    if (!status && OnConnectListenerStub.getDefaultImpl() != null) {
                        OnConnectListenerStub.getDefaultImpl().onError(errorCode);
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
     * asBinder returns null, so when an instance is passed to UNetWorkManager's proxy connect, a
     * null binder is sent and the server gets a null listener.
     */
    public static class OnConnectListenerDefault implements OnConnectListener {
        @Override
        public IBinder asBinder() {
            return null;
        }
        @Override
        public void onConnected(Bundle bundle) {

        }

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onError(int errorCode) {

        }

    }
}
