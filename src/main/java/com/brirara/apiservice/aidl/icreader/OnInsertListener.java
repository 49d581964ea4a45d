/*
 * Binder callback for card insertion, with two one-way notices: transaction 1 calls onCardInserted
 * with no arguments, and transaction 2 calls onInsertStatus with one int. The stub runs in the
 * process that receives the notice and dispatches by code in onTransact. The proxy runs in the
 * process that sends it, packs the same data under the same codes and waits for the reply.
 * asInterface chooses between the local object and a proxy, and a process-wide default
 * implementation, which can be set only once, handles calls the remote does not answer.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnInsertListener extends IInterface {
    void onInsertStatus(int status) throws RemoteException;

    void onCardInserted() throws RemoteException;

    public abstract static class OnInsertListenerStub extends Binder implements OnInsertListener {
        /**
         * Written as a token by the proxy and checked by the stub, so both sides must use this
         * exact string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.OnInsertListener";

        public OnInsertListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnInsertListener asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
                // A local object is used directly when the binder belongs to this process.
                // Otherwise calls go through the proxy and are packed into parcels.
                return iface instanceof OnInsertListener ? (OnInsertListener) iface : new OnInsertListenerProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // Code 1 is onCardInserted and code 2 is onInsertStatus. The proxy methods send
                // these same numbers, so renumbering one side alone would route each call to the
                // other method.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCardInserted();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single int the proxy wrote after the token.
                    this.onInsertStatus(data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers the framework's request for the interface name without checking a token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class OnInsertListenerProxy implements OnInsertListener {
            public static OnInsertListener sDefaultImpl;
            private IBinder mRemote;

            public OnInsertListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInsertStatus(int integer) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeInt(integer);
                    // Code 2 must match the onInsertStatus case in onTransact.
                    boolean handled = this.mRemote.transact(2, request, reply, 0);
                    // The default implementation is used only when transact returns false and a
                    // default has been set. Otherwise readException rethrows any exception raised
                    // by the remote listener.
                    if(!handled && OnInsertListenerStub.getDefaultImpl() != null) {
                        OnInsertListenerStub.getDefaultImpl().onInsertStatus(integer);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels are recycled whether or not the call throws.
                    reply.recycle();
                    request.recycle();
                }

            }

            @Override
            public void onCardInserted() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the interface token, because onCardInserted has no arguments.
                    boolean handled = this.mRemote.transact(1, request, reply, 0);
                    if(!handled && OnInsertListenerStub.getDefaultImpl() != null) {
                        OnInsertListenerStub.getDefaultImpl().onCardInserted();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        public static OnInsertListener getDefaultImpl() {
            return OnInsertListenerStub.OnInsertListenerProxy.sDefaultImpl;
        }

        /**
         * Set once only: a second call, or a null argument, returns false and keeps the first
         * default.
         */
        public static boolean setDefaultImpl(OnInsertListener impl) {
            if(OnInsertListenerStub.OnInsertListenerProxy.sDefaultImpl == null && impl != null) {
                OnInsertListenerStub.OnInsertListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * An implementation in which every method does nothing and asBinder returns null.
     */
    class OnInsertListenerDefaultImpl implements OnInsertListener {

        @Override
        public void onInsertStatus(int status) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCardInserted() {

        }
    }
}
