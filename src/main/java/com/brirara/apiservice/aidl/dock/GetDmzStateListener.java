/*
 * Binder callback interface that delivers a DMZ state or an error code to a listener, which may be
 * in another process. A sender gets a listener from Stub.asInterface. Each call on the resulting
 * Proxy writes the interface token and one int into a parcel and sends it under a transaction
 * code. The receiving Stub's onTransact checks the token, reads the int back and calls the
 * matching method on its own subclass. A default implementation, settable once per process,
 * receives calls that the remote side did not handle.
 */
package com.brirara.apiservice.aidl.dock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** 查询DMZ开关状态结果监听器 */
public interface GetDmzStateListener extends IInterface {

    /**
     * DMZ状态改变回调
     *
     * @param state DMZ状态
     */
    public void onDmzStateChanged(int state) throws RemoteException;

    /**
     * 错误回调
     *
     * @param code 错误码，见 {@link DockStatusCodes}
     */
    public void onError(int code) throws RemoteException;

    public static abstract class Stub extends Binder implements GetDmzStateListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.GetDmzStateListener";
        /**
         * Each code picks the method on both sides, so Proxy and onTransact must agree;
         * renumbering breaks callers built against the old values.
         */
        static final int TRANSACTION_onDmzStateChanged = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static GetDmzStateListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so the object is
            // returned directly and calls skip parceling; otherwise a Proxy forwards every call
            // across Binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof GetDmzStateListener)) {
                return (GetDmzStateListener) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy implements GetDmzStateListener {
            /**
             * Static, so one fallback is shared by every Proxy of this interface.
             */
            public static GetDmzStateListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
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
            public void onDmzStateChanged(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // Flags 0 make a two-way call that blocks until the receiver replies. Only
                    // when transact returns false and a default implementation exists does the
                    // call go to that default instead.
                    boolean _status = this.mRemote.transact(TRANSACTION_onDmzStateChanged, _data, _reply, 0);
                    if (!_status && GetDmzStateListener.Stub.getDefaultImpl() != null) {
                        GetDmzStateListener.Stub.getDefaultImpl().onDmzStateChanged(state);
                        return;
                    }

                    _reply.readException();
                } finally {
                    // Runs on every exit, including the early default return and a thrown
                    // exception, so both pooled parcels are always released.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // Same sequence as onDmzStateChanged, with code 2 and the error code as the
                    // only payload; for example onError(160) sends the token followed by 160.
                    boolean _status = this.mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && GetDmzStateListener.Stub.getDefaultImpl() != null) {
                        GetDmzStateListener.Stub.getDefaultImpl().onError(code);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is stored; later calls, or a null argument, leave
         * it unchanged and return false.
         */
        public static boolean setDefaultImpl(GetDmzStateListener impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static GetDmzStateListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);

            case TRANSACTION_onDmzStateChanged: {
                // Throws if the leading token is not DESCRIPTOR, so the read below matches the
                // Proxy's layout of token then one int, e.g. state 1 is read back as 1.
                data.enforceInterface(DESCRIPTOR);
                int state = data.readInt();
                this.onDmzStateChanged(state);
                // The empty exception header lets the Proxy's readException return normally.
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onError: {
                data.enforceInterface(DESCRIPTOR);
                int errorCode = data.readInt();
                this.onError(errorCode);
                reply.writeNoException();
                return true;
            }

            // Answers descriptor queries with the same string the Proxy reports from
            // getInterfaceDescriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            }
        }
    }

    /** 空实现 */
    public static class Default implements GetDmzStateListener {
        @Override
        public IBinder asBinder() {
            // No binder backs this no-op implementation, so null is returned.
            return null;
        }

        @Override
        public void onDmzStateChanged(int state) {
        }

        @Override
        public void onError(int code) {
        }
    }
}
