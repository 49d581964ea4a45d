/*
 * Lets one process ask another over Binder to start a connection or to report a state number.
 * UNetWorkManagerProxy packs connect's Bundle and listener binder, or a bare getState request,
 * into a Parcel and transacts it. UNetWorkManagerStub's onTransact unpacks these on the serving
 * side and calls the abstract methods. The listener travels as a binder, so the server receives an
 * OnConnectListener through which it can call back into the caller. UNetWorkManagerDefault does
 * nothing and reports state 0, and a process-wide fallback can be registered through
 * setDefaultImpl.
 */
package com.brirara.apiservice.aidl.networkmanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UNetWorkManager extends IInterface {
    int getState() throws RemoteException;
    void connect(Bundle bundle, OnConnectListener listener) throws RemoteException;


    /**
     * Local-side IPC implementation stub class.
     */
    abstract static class UNetWorkManagerStub extends Binder implements UNetWorkManager {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.networkmanager.UNetWorkManager";

        /**
         * connect is FIRST_CALL_TRANSACTION and getState the next code; the peer must number them
         * in the same way.
         */
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 0x1;

        /**
         * Construct the stub and attach it to the interface.
         */
        public UNetWorkManagerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an UNetWorkManager interface,
         * generating a proxy if needed.
         */
        public static UNetWorkManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof UNetWorkManager))) {
                return ((UNetWorkManager) iin);
            }
            return new UNetWorkManagerProxy(obj);
        }

        /**
         * Stores only the first non-null implementation; later calls return false. The field is
         * static in the proxy, so every proxy in the process shares it.
         */
        public static boolean setDefaultImpl(UNetWorkManager impl) {
            if (UNetWorkManagerProxy.sDefaultImpl == null && impl != null) {
                UNetWorkManagerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UNetWorkManager getDefaultImpl() {
            return UNetWorkManagerProxy.sDefaultImpl;
        }

        /**
         * Returns the native binder object.
         */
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
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);

                    Bundle bundle = null;
                    // A non-zero flag means the caller wrote a Bundle next; 0 means it sent null.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    // The binder read last goes through OnConnectListenerStub.asInterface. This
                    // gives null when the caller sent none, and the caller's own listener object
                    // when both ends share a process. Otherwise it gives a proxy whose calls
                    // travel back to the caller.
                    this.connect(bundle, OnConnectListener.OnConnectListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    int state = this.getState();
                    // The header must come before the int, because the proxy calls readException
                    // before readInt.
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        /**
         * Proxy implementation of the UNetWorkManager interface,
         * passing Remote Object IPC transactions to the remote process.
         */
        public static class UNetWorkManagerProxy implements UNetWorkManager {
            private IBinder mRemote;

            public static UNetWorkManager sDefaultImpl;

            public UNetWorkManagerProxy(IBinder remote) {
                this.mRemote = remote;
            }


            /**
             * Returns the native binder object.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the unique Remote Object descriptor for this proxy.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public int getState() throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Assigned on both paths before use: from the default implementation on fallback,
                // or from the int in the reply.
                int result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_getState, data, reply, 0);
                    // The fallback applies only when the remote did not handle the code and a
                    // default is set. Its value is returned, and the finally block still recycles
                    // both Parcels.
                    if (!status && UNetWorkManagerStub.getDefaultImpl() != null) {
                        result = UNetWorkManagerStub.getDefaultImpl().getState();
                        return result;
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public void connect(Bundle bundle, OnConnectListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here (flag, Bundle, then listener binder) must match the
                    // read order in onTransact.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    IBinder listenerBinder = null;
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    }

                    // A null listener, or one whose asBinder gives null, is written as a null
                    // binder. The stub reads it back as null and asInterface turns it into a null
                    // listener.
                    data.writeStrongBinder(listenerBinder);
                    boolean status = this.mRemote.transact(TRANSACTION_connect, data, reply, 0);
                    if (!status && UNetWorkManagerStub.getDefaultImpl() != null) {
                        UNetWorkManagerStub.getDefaultImpl().connect(bundle, listener);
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

    public static class UNetWorkManagerDefault implements UNetWorkManager {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int getState() {
            // Returns 0 without any IPC.
            return 0;
        }

        @Override
        public void connect(Bundle bundle, OnConnectListener listener)  {

        }
    }
}
