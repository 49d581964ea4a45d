/*
 * Binder callback interface that reports a pairing outcome: onPaired on success or onError with a
 * code. A sender calls a Proxy from Stub.asInterface, which parcels the interface token and sends
 * it under transaction code 1 or 2. The receiving Stub's onTransact replays the call on its own
 * subclass. onPaired carries no payload and onError carries one int. When a transaction is not
 * handled, a default implementation registered once through setDefaultImpl receives the call
 * instead.
 */
package com.brirara.apiservice.aidl.dock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** 配对结果监听器 */
public interface PairResultListener extends IInterface {

    /**
     * 配对成功回调
     */
    public void onPaired() throws RemoteException;

    /**
     * 错误回调
     *
     * @param code 错误码，见 {@link DockStatusCodes}
     */
    public void onError(int code) throws RemoteException;

    public static abstract class Stub extends Binder implements PairResultListener {
        /**
         * Written first into every request and checked by enforceInterface on receipt, so both
         * ends must use this exact string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.PairResultListener";
        static final int TRANSACTION_onPaired = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PairResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A same-process binder yields the local Stub directly, so callbacks run without
            // parceling; a remote one is wrapped in a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof PairResultListener)) {
                return (PairResultListener) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy implements PairResultListener {
            public static PairResultListener sDefaultImpl;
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
            public void onPaired() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds only the token, and flags 0 wait for the reply. If the
                    // call was not handled and a default exists, that default's onPaired runs and
                    // the reply is not read.
                    boolean _status = this.mRemote.transact(TRANSACTION_onPaired, _data, _reply, 0);
                    if (!_status && PairResultListener.Stub.getDefaultImpl() != null) {
                        PairResultListener.Stub.getDefaultImpl().onPaired();
                        return;
                    }

                    _reply.readException();
                } finally {
                    // Pooled parcels are released even when transact throws or the default path
                    // returns early.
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
                    // The error code is the only payload; for example 164 is written after the
                    // token and read back by onTransact as errorCode.
                    _data.writeInt(code);
                    boolean _status = this.mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && PairResultListener.Stub.getDefaultImpl() != null) {
                        PairResultListener.Stub.getDefaultImpl().onError(code);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(PairResultListener impl) {
            // Keeps only the first non-null implementation and returns false in every other case.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static PairResultListener getDefaultImpl() {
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

            case TRANSACTION_onPaired: {
                // A token mismatch throws here before onPaired runs.
                data.enforceInterface(DESCRIPTOR);
                this.onPaired();
                // The empty exception header is what the Proxy's readException expects to find.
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

            // Returns the descriptor for interface queries.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            }
        }
    }

    /** 空实现 */
    public static class Default implements PairResultListener {
        @Override
        public void onPaired() {
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this no-op implementation, so null is returned.
            return null;
        }

        @Override
        public void onError(int code) {
        }
    }
}
